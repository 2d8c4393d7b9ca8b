// Stand-in for Room's TableInfo: a table's columns, foreign keys and indices, compared by value in the schema check.
package b.u.m;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class a_2 {
    private final String name;
    private final Map<String, a_3> columns;
    private final Set<b_2> foreignKeys;
    private final Set<d_2> indices;

    public a_2(String name, Map<String, a_3> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    // The rows of PRAGMA foreign_key_list, one per column pair.
    public static List<c_2> a(Cursor cursor) {
        // Unlike Room, which also reads each row's seq column and sorts the pairs before returning
        // them, this stub keeps the rows in cursor order and records no sequence number.
        int id = cursor.getColumnIndex("id");
        int from = cursor.getColumnIndex("from");
        int to = cursor.getColumnIndex("to");
        List<c_2> mappings = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            mappings.add(new c_2(cursor.getInt(id), cursor.getString(from), cursor.getString(to)));
        }
        return mappings;
    }

    // One index's key columns in key order, or null when they cannot be read.
    public static d_2 a(b.w.a.g.a_2 db, String name, boolean unique) {
        TreeMap<Integer, String> keyColumns = new TreeMap<>();
        try (Cursor cursor = db.a("PRAGMA index_info(`" + name + "`)")) {
            int seqno = cursor.getColumnIndex("seqno");
            int column = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                keyColumns.put(cursor.getInt(seqno), cursor.getString(column));
            }
        }
        return keyColumns.isEmpty() ? null : new d_2(name, unique, new ArrayList<>(keyColumns.values()));
    }

    // Indices count only when both sides could read them.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) o;
        return Objects.equals(name, other.name) && Objects.equals(columns, other.columns)
                && Objects.equals(foreignKeys, other.foreignKeys)
                && (indices == null || other.indices == null || indices.equals(other.indices));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys
                + ", indices=" + indices + "}";
    }

    // Column, ForeignKey and Index are values: equal when their parts are.
    private abstract static class Value {
        private final List<Object> parts;

        Value(Object... parts) {
            this.parts = Arrays.asList(parts);
        }

        @Override
        public boolean equals(Object o) {
            return o != null && o.getClass() == getClass() && parts.equals(((Value) o).parts);
        }

        @Override
        public int hashCode() {
            return parts.hashCode();
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + parts;
        }
    }

    // Column: the declared type counts by its SQLite affinity.
    public static class a_3 extends Value {
        public a_3(String name, String type, boolean notNull, int primaryKeyPosition) {
            super(name, affinity(type == null ? "" : type.toUpperCase(Locale.US)), notNull, primaryKeyPosition);
        }

        // SQLite's affinity rules, in their order.
        private static String affinity(String type) {
            if (type.contains("INT")) {
                return "INTEGER";
            } else if (type.contains("CHAR") || type.contains("CLOB") || type.contains("TEXT")) {
                return "TEXT";
            } else if (type.isEmpty() || type.contains("BLOB")) {
                return "BLOB";
            } else if (type.contains("REAL") || type.contains("FLOA") || type.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }
    }

    // ForeignKey
    public static class b_2 extends Value {
        public b_2(String table, String onDelete, String onUpdate, List<String> from, List<String> to) {
            super(table, onDelete, onUpdate, from, to);
        }
    }

    // One row of PRAGMA foreign_key_list: key id, from column, to column.
    public static class c_2 {
        public final int b;
        public final String d;
        public final String e;

        public c_2(int id, String from, String to) {
            b = id;
            d = from;
            e = to;
        }
    }

    // Index
    public static class d_2 extends Value {
        public d_2(String name, boolean unique, List<String> columns) {
            super(name, unique, columns);
        }
    }
}
