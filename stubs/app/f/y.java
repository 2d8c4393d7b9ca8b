// Stand-in for OkHttp's OkHttpClient: builds a real okhttp3.OkHttpClient from the builder's timeouts.
package f;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class y {
    public final OkHttpClient client;

    public y(b_2 builder) {
        client = new OkHttpClient.Builder()
                .connectTimeout(builder.z, TimeUnit.MILLISECONDS)
                .readTimeout(builder.y_2, TimeUnit.MILLISECONDS)
                .build();
    }

    // Stand-in for OkHttpClient.Builder: connect (z) and read (y_2) timeouts in ms.
    public static class b_2 {
        public int z = 10000;
        public int y_2 = 10000;
    }
}
