// Stand-in for RxJava's Observable, wrapping an io.reactivex.Observable.
package e.a;

import e.a.o.a_2;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class e_2<T> {
    private final Observable<T> source;

    public e_2(Observable<T> source) {
        this.source = source;
    }

    // subscribeOn
    public e_2<T> b(Scheduler scheduler) {
        return new e_2<>(source.subscribeOn(scheduler));
    }

    // observeOn
    public e_2<T> a(Scheduler scheduler) {
        return new e_2<>(source.observeOn(scheduler));
    }

    // subscribe
    public void a(a_2<? super T> observer) {
        source.subscribe(observer);
    }
}
