// Stand-in for FrameworkSQLiteOpenHelperFactory: a SQLiteOpenHelper that hands its events to the callback.
package b.w.a.g;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class c_2 implements b.w.a.c_2.Factory {
    @Override
    public b.w.a.c_2 a(b.w.a.c_2.b_2 configuration) {
        b.w.a.c_2.Callback callback = configuration.callback;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(configuration.context, configuration.name, null,
                callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(new a_2(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new a_2(db), oldVersion, newVersion);
            }

            // Destructive either way, so a downgrade runs like an upgrade.
            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(new a_2(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(new a_2(db));
            }
        };
        // Each call wraps the database in a new a_2, and each callback event does the same, unlike
        // AndroidX's framework helper, which keeps one wrapper per database.
        return () -> new a_2(helper.getWritableDatabase());
    }
}
