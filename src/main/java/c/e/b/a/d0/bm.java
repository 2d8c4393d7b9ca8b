package c.e.b.a.d0;

import f.y;

import j.e0;
import j.i0;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's API clients: v for the geolocation service (LocationFetcher builds it) and the
 * speed-test server client that a() builds on first use.
 */
public class bm {
    public static e0 v;
    public static e0 serverClient;

    public static synchronized e0 a() {
        if (serverClient == null) {
            y.b_2 clientBuilder = new y.b_2();
            clientBuilder.z = f.l0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
            clientBuilder.y_2 = f.l0.c_2.a("timeout", 10L, TimeUnit.SECONDS);
            y client = new y(clientBuilder);
            e0.b_2 retrofitBuilder = new e0.b_2();
            retrofitBuilder.a("http://files.example/");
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
            serverClient = retrofitBuilder.a();
        }
        return serverClient;
    }
}
