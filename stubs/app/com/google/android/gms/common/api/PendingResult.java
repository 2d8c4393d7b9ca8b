// Stand-in for Play services' PendingResult: works out its result once a callback is set.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R> {

    private final Supplier<R> result;

    public PendingResult(Supplier<R> result) {
        this.result = result;
    }

    /** Hands the result to callback on the main thread. */
    public void setResultCallback(ResultCallback<R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result.get()));
    }
}
