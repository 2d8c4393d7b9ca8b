// Stand-in for SupportSQLiteDatabase: the database handed to the open-helper callbacks (see b.w.a.g.a_2).
package b.w.a;

public interface b_2 {
}
