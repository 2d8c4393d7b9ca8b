// Stand-in for Play services' GoogleApiClient: connecting succeeds at once and is reported on the
// main thread.
package c.e.b.a.r.f;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private final Context context;
    private final List<b_2> callbacks;

    private e_2(Context context, List<b_2> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** Connects: every connection callback's a(Bundle) runs on the main thread. */
    public void c() {
        new Handler(Looper.getMainLooper()).post(() -> callbacks.forEach(callback -> callback.a(Bundle.EMPTY)));
    }

    /** Builder. */
    public static class a_2 {

        private final Context context;
        private final List<b_2> callbacks = new ArrayList<>();

        public a_2(Context context) {
            this.context = context;
        }

        /** Adds an API; the one used here needs no setup. */
        public a_2 a(c.e.b.a.r.f.a_2 api) {
            return this;
        }

        public a_2 a(b_2 callback) {
            callbacks.add(callback);
            return this;
        }

        /** Adds a failure listener; connecting never fails here, so it is never called. */
        public a_2 a(c_2 listener) {
            return this;
        }

        public e_2 a() {
            return new e_2(context, new ArrayList<>(callbacks));
        }
    }

    /** Connection callbacks. */
    public interface b_2 {

        void a(Bundle connectionHint);

        void a(int cause);
    }

    /** Connection failure listener. */
    public interface c_2 {

        void a(ConnectionResult result);
    }
}
