// Stand-in for FrameworkSQLiteDatabase: wraps android.database.sqlite.SQLiteDatabase.
package b.w.a.g;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Unlike FrameworkSQLiteDatabase, offers only raw queries.
 */
public class a_2 implements b.w.a.b_2 {
    public final SQLiteDatabase b;

    public a_2(SQLiteDatabase database) {
        b = database;
    }

    public Cursor a(String sql) {
        return b.rawQuery(sql, null);
    }
}
