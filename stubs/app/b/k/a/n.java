// Stand-in for AndroidX's FragmentTransaction: add/hide/show recorded, run in order by commit a().
package b.k.a;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final h_2 manager;
    private final List<Runnable> ops = new ArrayList<>();

    n(h_2 manager) {
        this.manager = manager;
    }

    // op 1 (add) is the only one used.
    public n a(int containerId, Fragment fragment, String tag, int op) {
        ops.add(() -> manager.add(containerId, fragment, tag));
        return this;
    }

    public n b(Fragment fragment) {
        ops.add(() -> manager.setHidden(fragment, true));
        return this;
    }

    public n d(Fragment fragment) {
        ops.add(() -> manager.setHidden(fragment, false));
        return this;
    }

    public void a() {
        ops.forEach(Runnable::run);
        ops.clear();
    }
}
