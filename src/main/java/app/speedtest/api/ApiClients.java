/*
 * Keeps the app's Retrofit instances in static fields so every caller shares one client, and
 * getServerClient builds the server client lazily and returns that same object afterwards.
 */
package app.speedtest.api;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * The app's API clients: locationClient for the geolocation service (LocationFetcher builds it)
 * and the speed-test server client that getServerClient() builds on first use.
 */
public class ApiClients {
    public static Retrofit locationClient;
    public static Retrofit serverClient;

    /**
     * Synchronized so two first calls cannot both see null and build two clients. Once
     * serverClient is set, by this method or by code assigning the public field, it is returned
     * unchanged.
     */
    public static synchronized Retrofit getServerClient() {
        if (serverClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(10L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl("http://files.example/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.client(client);
            serverClient = retrofitBuilder.build();
        }
        return serverClient;
    }
}
