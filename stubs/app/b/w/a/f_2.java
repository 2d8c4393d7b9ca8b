// Stand-in for SupportSQLiteStatement: a compiled statement's parameters (see b.w.a.g.e_2).
package b.w.a;

public interface f_2 {
    void bindNull(int index);

    void bindString(int index, String value);
}
