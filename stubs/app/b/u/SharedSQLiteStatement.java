// Stand-in for Room's SharedSQLiteStatement: one compiled statement reused while no other caller holds it.
package b.u;

import java.util.concurrent.atomic.AtomicBoolean;

import b.w.a.f_2;

public abstract class SharedSQLiteStatement {
    public final AtomicBoolean a = new AtomicBoolean(false);
    public volatile f_2 c;
    private final g_2 database;

    public SharedSQLiteStatement(g_2 database) {
        this.database = database;
    }

    protected abstract String createQuery();

    // Acquire: the shared statement when free, else a fresh one.
    public f_2 a() {
        if (!a.compareAndSet(false, true)) {
            return database.compileStatement(createQuery());
        }
        if (c == null) {
            c = database.compileStatement(createQuery());
        }
        return c;
    }

    // Release.
    public void a(f_2 statement) {
        if (statement == c) {
            a.set(false);
        }
    }
}
