/*
 * Reports the ping request's outcome to SpeedFragment with a fixed message: any response body
 * counts as success and any error as failure. Both callbacks are skipped when the fetcher has no
 * view.
 */
package app.speedtest.presenter;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

import app.result.Callback;

import torrafen.smartpakistan.pk.view.SpeedFragment;

public class PingObserver extends DisposableObserver<ResponseBody> {
    public final PingFetcher fetcher;

    public PingObserver(PingFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Callback view = fetcher.view;
        if (view != null)
            ((SpeedFragment) view).onError("ping error");
    }

    @Override
    public void onNext(ResponseBody response) {
        Callback view = fetcher.view;
        if (view != null)
            ((SpeedFragment) view).onSuccess("ping success");
    }

    @Override
    public void onComplete() {

    }
}
