// Stand-in for OkHttp's internal Util: the duration check behind the builder's timeout setters.
package f.l0;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public class c_2 {
    public static int a(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
