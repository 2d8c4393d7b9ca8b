// Stand-in for RxAndroid's AndroidSchedulers: the main thread, through a Handler on the main Looper.
package e.a.j.a;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    public static Scheduler a() {
        return Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }
}
