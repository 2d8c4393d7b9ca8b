// Stand-in for RxJava's DisposableObserver: a(Throwable) = onError, b(T) = onNext, b() = onComplete;
// b holds the upstream Disposable once subscribed.
package e.a.o;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public abstract class a_2<T> implements Observer<T> {
    public final AtomicReference<Disposable> b = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(b, d);
    }

    @Override
    public final void onNext(T value) {
        b(value);
    }

    @Override
    public final void onError(Throwable e) {
        a(e);
    }

    @Override
    public final void onComplete() {
        b();
    }

    public abstract void a(Throwable e);

    public abstract void b(T value);

    public abstract void b();
}
