// Stand-in for Room's RoomDatabase: owns the open helper and runs transactions, statements and queries on it.
package b.u;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

public abstract class g_2 {
    // No field may be named b (see the generated subclass's b.u.m.a_2 expressions).
    private b.w.a.c_2 helper;

    public abstract b.w.a.c_2 a(b.u.a_2 configuration);

    public abstract e_2 d();

    // As in Room, the database is never touched on the main thread.
    public void b() {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    public void c() {
        b();
        database().beginTransaction();
    }

    public void k() {
        database().setTransactionSuccessful();
    }

    public void e() {
        database().endTransaction();
    }

    public b.w.a.f_2 compileStatement(String sql) {
        b();
        return new b.w.a.g.e_2(database().compileStatement(sql));
    }

    public Cursor query(String sql) {
        b();
        return database().rawQuery(sql, null);
    }

    // Opens (creating, upgrading or checking) the database on first use.
    private SQLiteDatabase database() {
        return ((b.w.a.g.a_2) helper.getWritableDatabase()).b;
    }

    // Builder: instantiates the generated <database class>_Impl.
    public static class a_2<T extends g_2> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        public a_2(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        // Fallback to destructive migration: the only upgrade path here, so nothing to set.
        public a_2<T> b() {
            return this;
        }

        public T a() {
            T database;
            try {
                database = klass.cast(Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + klass.getName() + "_Impl", e);
            }
            g_2 base = database;
            base.helper = base.a(new b.u.a_2(new b.w.a.g.c_2(), context, name));
            base.d();
            return database;
        }
    }
}
