// Stand-in for RxJava's DisposableHelper: disposes the Disposable an observer holds.
package e.a.n.a;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public class b_2 {
    public static boolean a(AtomicReference<Disposable> upstream) {
        return DisposableHelper.dispose(upstream);
    }
}
