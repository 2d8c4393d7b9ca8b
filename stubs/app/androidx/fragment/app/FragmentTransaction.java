// Stand-in for AndroidX's FragmentTransaction: add/hide/show recorded, run in order by commit().
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment, String tag) {
        ops.add(() -> manager.add(containerId, fragment, tag));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        ops.add(() -> manager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        ops.add(() -> manager.setHidden(fragment, false));
        return this;
    }

    /**
     * commit runs the recorded steps at once and in order and returns nothing, unlike AndroidX,
     * where commit only schedules them on the main thread and returns an int.
     */
    public void commit() {
        ops.forEach(Runnable::run);
        ops.clear();
    }
}
