// Stand-in for Room's RoomOpenHelper: runs the generated delegate when the database is created, upgraded or opened.
package b.u;

import android.database.Cursor;
import android.database.DatabaseUtils;

public class h_2 extends b.w.a.c_2.Callback {
    private final a_2 delegate;
    private final String identityHash;
    private final String legacyHash;

    public h_2(b.u.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        this.delegate = delegate;
        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    @Override
    public void onCreate(b.w.a.b_2 db) {
        delegate.a(db);
        delegate.e(db);
    }

    // No migrations are kept, so any version change drops and recreates the tables.
    @Override
    public void onUpgrade(b.w.a.b_2 db, int oldVersion, int newVersion) {
        delegate.d(db);
        delegate.b(db);
        delegate.a(db);
        delegate.e(db);
        delegate.c(db);
    }

    @Override
    public void onOpen(b.w.a.b_2 db) {
        b.w.a.g.a_2 frameworkDb = (b.w.a.g.a_2) db;
        if (DatabaseUtils.queryNumEntries(frameworkDb.b, "sqlite_master", "name = 'room_master_table'") == 0) {
            // A database made without the stored hash: check the tables, then let a(..) store the hash.
            delegate.e(db);
            delegate.a(db);
            return;
        }
        String hash = null;
        try (Cursor cursor = frameworkDb.a("SELECT identity_hash FROM room_master_table WHERE id = 42")) {
            if (cursor.moveToFirst()) {
                hash = cursor.getString(0);
            }
        }
        if (!identityHash.equals(hash) && !legacyHash.equals(hash)) {
            throw new IllegalStateException("The schema changed but the version did not: expected identity hash "
                    + identityHash + ", found " + hash);
        }
    }

    // Delegate written by the generated database: a creates, b drops, c after and d before a migration, e validates.
    public abstract static class a_2 {
        private final int version;

        public a_2(int version) {
            this.version = version;
        }

        public abstract void a(b.w.a.b_2 db);

        public abstract void b(b.w.a.b_2 db);

        public abstract void c(b.w.a.b_2 db);

        public abstract void d(b.w.a.b_2 db);

        public abstract void e(b.w.a.b_2 db);
    }
}
