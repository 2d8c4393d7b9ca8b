package app.speedtest.presenter;

import c.e.b.a.d0.bm;

import f.y;

import app.speedtest.api.SpeedTestService;
import app.speedtest.model.LocationResponse;
import app.result.Callback;

import j.e0;
import j.i0;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the location lookup and keeps the observer it subscribed.
 */
public class LocationFetcher implements LocationContract {
    public Callback view;
    public e.a.o.a_2<LocationResponse> observer;

    public LocationFetcher(Callback view) {
        this.view = view;
    }

    public void startLocation() {
        // the geolocation client is built once and then reused
        if (bm.v == null) {
            y.b_2 clientBuilder = new y.b_2();
            // Both timeouts on this client are 10 seconds.
            clientBuilder.z = f.l0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
            clientBuilder.y_2 = f.l0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
            y client = new y(clientBuilder);
            e0.b_2 retrofitBuilder = new e0.b_2();
            // The base ends in "/", which relative paths like "json/" need in order to resolve
            // beneath it.
            retrofitBuilder.a("https://freegeoip.app/");
            c.e.d.j_2 gson = new c.e.d.j_2();
            j.k0.a.a_2 converterFactory = new j.k0.a.a_2(gson);
            List<j.j_2.a_2> converterFactories = retrofitBuilder.d;
            i0.a(converterFactory, "factory == null");
            converterFactories.add(converterFactory);
            j.j0.a.h_2 callAdapterFactory = new j.j0.a.h_2(null, false);
            List<j.c_2.a_2> callAdapterFactories = retrofitBuilder.e;
            i0.a(callAdapterFactory, "factory == null");
            callAdapterFactories.add(callAdapterFactory);
            i0.a(client, "client == null");
            i0.a(client, "factory == null");
            retrofitBuilder.b = client;
            bm.v = retrofitBuilder.a();
        }
        // This client is separate from the one PingFetcher and UploadTest get from bm.a().
        SpeedTestService service = bm.v.a(SpeedTestService.class);
        e.a.e_2<LocationResponse> observable = service.getLocation()
                .b(e.a.p.b_2.a())
                .a(e.a.j.a.a_2.a());
        LocationObserver observer = new LocationObserver(this);

        observable.a(observer);
        // Each call subscribes a new observer and overwrites this field. Earlier subscriptions are
        // not cancelled here.
        this.observer = observer;
    }
}
