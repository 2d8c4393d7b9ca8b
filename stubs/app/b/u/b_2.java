// Stand-in for Room's EntityInsertionAdapter: a shared INSERT statement and the binding of one entity to it.
package b.u;

import b.w.a.f_2;

public abstract class b_2<T> extends SharedSQLiteStatement {
    public b_2(g_2 database) {
        super(database);
    }

    protected abstract void bind(f_2 statement, T entity);

    public void a(f_2 statement, T entity) {
        bind(statement, entity);
    }
}
