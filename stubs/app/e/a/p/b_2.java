// Stand-in for RxJava's Schedulers: the io scheduler.
package e.a.p;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class b_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
