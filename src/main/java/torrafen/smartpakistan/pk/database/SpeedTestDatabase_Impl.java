package torrafen.smartpakistan.pk.database;

import android.content.Context;
import android.database.Cursor;

import b.u.e_2;
import b.u.h_2;

import app.speedtest.core.dao.ResultDao;
import app.speedtest.core.dao.SpeedTestDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SpeedTestDatabase_Impl extends SpeedTestDatabase {
  /**
   * Volatile so that the unlocked first read in getSpeedTestDao sees an instance fully built by
   * another thread.
   */
  public volatile SpeedTestDao _speedTestDao;

  // builds the open helper for the database
  @Override
  public b.w.a.c_2 a(b.u.a_2 configuration) {
    // The first hash argument passed below is the same value written into room_master_table when
    // the schema is created. The two must stay identical.
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(2) {
      // creates the schema and stores its identity hash
      @Override
      public void a(b.w.a.b_2 _db) {
        ((b.w.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS `SpeedTestTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ping` TEXT, `download_speed` TEXT, `upload_speed` TEXT, `network_type` TEXT, `provider` TEXT, `signal_strength` TEXT, `latitude` TEXT, `longitude` TEXT, `date` TEXT, `time` TEXT, `wifi_name` TEXT)");
        ((b.w.a.g.a_2) _db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((b.w.a.g.a_2) _db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39b47630447b1d1c993368336849c0f2')");
      }

      // drops all tables
      @Override
      public void b(b.w.a.b_2 _db) {
        ((b.w.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `SpeedTestTable`");
      }

      @Override
      public void c(b.w.a.b_2 _db) {
      }

      // removes leftover FTS content sync triggers
      @Override
      public void d(b.w.a.b_2 _db) {
        // Trigger names are collected first and dropped only after the cursor closes, so the
        // schema does not change while sqlite_master is still being read.
        final List<String> _triggers = new ArrayList<String>();
        final b.w.a.g.a_2 _frameworkDb = (b.w.a.g.a_2) _db;
        final Cursor _cursor = _frameworkDb.a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with this prefix are dropped; any other trigger is left in place.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _frameworkDb.b.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // checks that the existing table matches the expected schema
      @Override
      public void e(b.w.a.b_2 _db) {
        // These entries must match the CREATE TABLE statement column for column. The last argument
        // is the primary-key position: 1 for id and 0 for every other column.
        final HashMap<String, b.u.m.a_2.a_3> _columnsspeedTestTable = new HashMap<String, b.u.m.a_2.a_3>(12);
        _columnsspeedTestTable.put("id", new b.u.m.a_2.a_3("id", "INTEGER", false, 1));
        _columnsspeedTestTable.put("ping", new b.u.m.a_2.a_3("ping", "TEXT", false, 0));
        _columnsspeedTestTable.put("download_speed", new b.u.m.a_2.a_3("download_speed", "TEXT", false, 0));
        _columnsspeedTestTable.put("upload_speed", new b.u.m.a_2.a_3("upload_speed", "TEXT", false, 0));
        _columnsspeedTestTable.put("network_type", new b.u.m.a_2.a_3("network_type", "TEXT", false, 0));
        _columnsspeedTestTable.put("provider", new b.u.m.a_2.a_3("provider", "TEXT", false, 0));
        _columnsspeedTestTable.put("signal_strength", new b.u.m.a_2.a_3("signal_strength", "TEXT", false, 0));
        _columnsspeedTestTable.put("latitude", new b.u.m.a_2.a_3("latitude", "TEXT", false, 0));
        _columnsspeedTestTable.put("longitude", new b.u.m.a_2.a_3("longitude", "TEXT", false, 0));
        _columnsspeedTestTable.put("date", new b.u.m.a_2.a_3("date", "TEXT", false, 0));
        _columnsspeedTestTable.put("time", new b.u.m.a_2.a_3("time", "TEXT", false, 0));
        _columnsspeedTestTable.put("wifi_name", new b.u.m.a_2.a_3("wifi_name", "TEXT", false, 0));
        // Both sets are empty because the expected table declares no foreign keys and no indices.
        final HashSet<b.u.m.a_2.b_2> _foreignKeysspeedTestTable = new HashSet<b.u.m.a_2.b_2>(0);
        final HashSet<b.u.m.a_2.d_2> _indicesspeedTestTable = new HashSet<b.u.m.a_2.d_2>(0);
        final b.u.m.a_2 _infospeedTestTable = new b.u.m.a_2("SpeedTestTable", _columnsspeedTestTable, _foreignKeysspeedTestTable, _indicesspeedTestTable);
        final b.w.a.g.a_2 _frameworkDb = (b.w.a.g.a_2) _db;

        // columns of the existing table
        final Cursor _columnCursor = _frameworkDb.a("PRAGMA table_info(`" + "SpeedTestTable" + "`)");
        final Map<String, b.u.m.a_2.a_3> _existingColumns = new HashMap<String, b.u.m.a_2.a_3>();
        try {
          if (_columnCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnCursor.getColumnIndex("name");
            final int _typeIndex = _columnCursor.getColumnIndex("type");
            final int _notNullIndex = _columnCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnCursor.getColumnIndex("pk");
            while (_columnCursor.moveToNext()) {
              final String _name = _columnCursor.getString(_nameIndex);
              final String _type = _columnCursor.getString(_typeIndex);
              final boolean _notNull = _columnCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnCursor.getInt(_pkIndex);
              _existingColumns.put(_name, new b.u.m.a_2.a_3(_name, _type, _notNull, _primaryKeyPosition));
            }
          }
        } finally {
          _columnCursor.close();
        }

        // foreign keys of the existing table
        final Set<b.u.m.a_2.b_2> _existingForeignKeys = new HashSet<b.u.m.a_2.b_2>();
        final Cursor _foreignKeyCursor = _frameworkDb.a("PRAGMA foreign_key_list(`" + "SpeedTestTable" + "`)");
        try {
          final int _idIndex = _foreignKeyCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeyCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeyCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeyCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeyCursor.getColumnIndex("on_update");
          final List<b.u.m.a_2.c_2> _mappings = b.u.m.a_2.a(_foreignKeyCursor);
          // Each row is positioned explicitly, because the cursor was already passed to
          // b.u.m.a_2.a above.
          final int _count = _foreignKeyCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeyCursor.moveToPosition(_position);
            // A multi-column foreign key spans several rows that share one id. Only the seq 0 row
            // creates an entry, and it gathers columns from every mapping with that id. For
            // example, a two-column key has rows with seq 0 and seq 1 under the same id and yields
            // one entry with two from/to columns.
            if (_foreignKeyCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeyCursor.getInt(_idIndex);
              final List<String> _fromColumns = new ArrayList<String>();
              final List<String> _toColumns = new ArrayList<String>();
              for (b.u.m.a_2.c_2 _mapping : _mappings) {
                if (_mapping.b == _id) {
                  _fromColumns.add(_mapping.d);
                  _toColumns.add(_mapping.e);
                }
              }
              _existingForeignKeys.add(new b.u.m.a_2.b_2(_foreignKeyCursor.getString(_tableIndex), _foreignKeyCursor.getString(_onDeleteIndex),
                  _foreignKeyCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeyCursor.close();
        }

        // indices of the existing table; null when they cannot be read
        final Cursor _indexCursor = _frameworkDb.a("PRAGMA index_list(`" + "SpeedTestTable" + "`)");
        Set<b.u.m.a_2.d_2> _existingIndices = null;
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex != -1 && _originIndex != -1 && _uniqueIndex != -1) {
            final Set<b.u.m.a_2.d_2> _indices = new HashSet<b.u.m.a_2.d_2>();
            boolean _complete = true;
            while (_indexCursor.moveToNext()) {
              // Only indices with origin "c", those made by CREATE INDEX, are compared. Indices
              // that SQLite creates for UNIQUE or PRIMARY KEY constraints are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final b.u.m.a_2.d_2 _index = b.u.m.a_2.a(_frameworkDb, _indexCursor.getString(_nameIndex),
                  _indexCursor.getInt(_uniqueIndex) == 1);
              // If one index cannot be read, the whole set is treated as unknown and stays null
              // rather than partial.
              if (_index == null) {
                _complete = false;
                break;
              }
              _indices.add(_index);
            }
            if (_complete) {
              _existingIndices = _indices;
            }
          }
        } finally {
          _indexCursor.close();
        }

        final b.u.m.a_2 _existingspeedTestTable = new b.u.m.a_2("SpeedTestTable", _existingColumns, _existingForeignKeys, _existingIndices);
        // A mismatch throws while the database is being opened, so no queries run against a table
        // shaped differently from the expected one.
        if (! _infospeedTestTable.equals(_existingspeedTestTable)) {
          throw new IllegalStateException("Migration didn't properly handle SpeedTestTable(torrafen.smartpakistan.pk.database.SpeedTestTable).\n"
                  + " Expected:\n" + _infospeedTestTable + "\n"
                  + " Found:\n" + _existingspeedTestTable);
        }
      }
    }, "39b47630447b1d1c993368336849c0f2", "f3fc8aecfa1ce3342ed054766d32753f");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The context is checked before the helper configuration is built; a null context throws here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final b.w.a.c_2.b_2 _sqliteConfig = new b.w.a.c_2.b_2(_context, _name, _openCallback);
    final b.w.a.c_2 _helper = ((b.w.a.g.c_2) configuration.a).a(_sqliteConfig);
    return _helper;
  }

  // tracks changes to SpeedTestTable
  @Override
  public e_2 d() {
    // No shadow tables or views are mapped; SpeedTestTable is the only table passed in.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new e_2(this, _shadowTablesMap, _viewTables, "SpeedTestTable");
  }

  @Override
  public SpeedTestDao getSpeedTestDao() {
    // This is double-checked locking. The unlocked read is the fast path, and the second null
    // check inside the lock ensures only one ResultDao is created when threads race.
    if (_speedTestDao != null) {
      return _speedTestDao;
    } else {
      synchronized(this) {
        if(_speedTestDao == null) {
          _speedTestDao = new ResultDao(this);
        }
        return _speedTestDao;
      }
    }
  }
}
