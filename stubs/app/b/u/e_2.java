// Stand-in for Room's InvalidationTracker: nothing observes the tables here, so it only keeps their names.
package b.u;

import java.util.Map;
import java.util.Set;

public class e_2 {
    private final String[] tableNames;

    public e_2(g_2 database, Map<String, String> shadowTables, Map<String, Set<String>> viewTables,
            String... tableNames) {
        this.tableNames = tableNames;
    }
}
