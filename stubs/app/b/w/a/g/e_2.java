// Stand-in for FrameworkSQLiteStatement: wraps android.database.sqlite.SQLiteStatement.
package b.w.a.g;

import android.database.sqlite.SQLiteStatement;

/**
 * Lacks FrameworkSQLiteStatement's executeInsert, execute and numeric or blob binds.
 */
public class e_2 implements b.w.a.f_2 {
    public final SQLiteStatement c;

    public e_2(SQLiteStatement statement) {
        c = statement;
    }

    // executeUpdateDelete
    public int a() {
        return c.executeUpdateDelete();
    }

    @Override
    public void bindNull(int index) {
        c.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        c.bindString(index, value);
    }
}
