/*
 * Checks that the test server answers by fetching its speed test file on the io scheduler. The
 * body goes to a PingObserver on the main thread, which tells the fragment whether the request
 * succeeded.
 */
package app.speedtest.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import app.speedtest.api.ApiClients;
import app.speedtest.api.SpeedTestService;
import app.result.Callback;

public class PingFetcher implements PingContract {
    public Callback view;
    public DisposableObserver<ResponseBody> observer;

    public PingFetcher(Callback view) {
        this.view = view;
    }

    public void startPing() {
        // Goes through the server client, not the location client that LocationFetcher keeps. Each
        // call replaces the stored observer.
        SpeedTestService service = ApiClients.getServerClient().create(SpeedTestService.class);
        Observable<ResponseBody> observable = service.getSpeedtestFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        PingObserver observer = new PingObserver(this);
        // Subscribing sends the request; PingObserver never reads the body, only whether one
        // arrives.
        observable.subscribe(observer);
        this.observer = observer;
    }
}
