/*
 * Starts the geolocation lookup by building the shared Retrofit client on first use and sending
 * getLocation on the io scheduler. The reply goes to a LocationObserver on the main thread, which
 * reads the view held here and updates the fragment.
 */
package app.speedtest.presenter;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import app.speedtest.api.ApiClients;
import app.speedtest.api.SpeedTestService;
import app.speedtest.model.LocationResponse;
import app.result.Callback;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class LocationFetcher implements LocationContract {
    public Callback view;
    public DisposableObserver<LocationResponse> observer;

    public LocationFetcher(Callback view) {
        this.view = view;
    }

    public void startLocation() {
        // the geolocation client is built once and then reused
        if (ApiClients.locationClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connect and read each time out after ten seconds, so a service that does not answer
            // ends in the observer's onError instead of waiting indefinitely.
            clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("https://freegeoip.app/");
            Gson gson = new Gson();
            // Gson maps the JSON reply into LocationResponse by its SerializedName keys, and the
            // RxJava2 adapter is what lets getLocation return an Observable.
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);
            ApiClients.locationClient = retrofitBuilder.build();
        }
        // This client is separate from the server client that PingFetcher and UploadTest use.
        SpeedTestService service = ApiClients.locationClient.create(SpeedTestService.class);
        Observable<LocationResponse> observable = service.getLocation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        LocationObserver observer = new LocationObserver(this);

        // The request is sent on subscribe. The observer is then kept in the field, and a second
        // call overwrites it with the new one.
        observable.subscribe(observer);
        this.observer = observer;
    }
}
