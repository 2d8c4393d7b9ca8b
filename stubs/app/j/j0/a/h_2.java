// Stand-in for Retrofit's RxJava 2 call-adapter factory: an e.a.e_2 that runs the call when
// subscribed, on the subscribing thread (or on the scheduler, if given).
package j.j0.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import e.a.e_2;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import j.c_2;

public class h_2 extends c_2.a_2 {
    private final Scheduler scheduler;

    // async is not supported: the call always runs on its thread
    public h_2(Scheduler scheduler, boolean async) {
        this.scheduler = scheduler;
    }

    @Override
    public c_2 a(Type returnType) {
        if (!(returnType instanceof ParameterizedType p) || p.getRawType() != e_2.class) return null;
        return call -> {
            Observable<Object> source = Observable.fromCallable(call::call);
            return new e_2<>(scheduler == null ? source : source.subscribeOn(scheduler));
        };
    }
}
