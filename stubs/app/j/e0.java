// Stand-in for Retrofit: a proxy of a service interface whose methods send, through OkHttp, the
// request their j.l0 annotations describe.
package j;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import f.h0;
import f.y;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class e0 {
    private final HttpUrl baseUrl;
    private final OkHttpClient client;
    private final List<j_2.a_2> converters;
    private final List<c_2.a_2> adapters;

    e0(b_2 builder) {
        baseUrl = i0.a(builder.url, "Base URL required.");
        client = builder.b.client;
        converters = builder.d;
        adapters = builder.e;
    }

    public <T> T a(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class
                        ? method.invoke(this, args) : adapt(method, args)));
    }

    private Object adapt(Method method, Object[] args) {
        Type returnType = method.getGenericReturnType();
        for (c_2.a_2 factory : adapters) {
            c_2 adapter = factory.a(returnType);
            if (adapter == null) continue;
            Type type = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            // an h0 body stays raw
            j_2<h0, ?> converter = type == h0.class ? body -> body : converter(type);
            Request request = request(method, args);
            return adapter.a(() -> execute(request, converter));
        }
        throw new IllegalArgumentException("No call adapter for " + returnType);
    }

    private j_2<h0, ?> converter(Type type) {
        for (j_2.a_2 factory : converters) {
            j_2<h0, ?> converter = factory.a(type);
            if (converter != null) return converter;
        }
        throw new IllegalArgumentException("No converter for " + type);
    }

    private Request request(Method method, Object[] args) {
        j.l0.e_2 get = method.getAnnotation(j.l0.e_2.class);
        if (get != null) return new Request.Builder().url(baseUrl.resolve(get.value())).build();
        // POST; with @d_2 the @b_2 parameters become form fields in order (null values are left out)
        FormBody.Builder form = new FormBody.Builder();
        Annotation[][] params = method.getParameterAnnotations();
        for (int i = 0; method.isAnnotationPresent(j.l0.d_2.class) && i < params.length; i++)
            for (Annotation annotation : params[i])
                if (annotation instanceof j.l0.b_2 field && args[i] != null)
                    form.add(field.value(), args[i].toString());
        String path = method.getAnnotation(j.l0.l.class).value();
        return new Request.Builder().url(baseUrl.resolve(path)).post(form.build()).build();
    }

    private Object execute(Request request, j_2<h0, ?> converter) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code() + " " + response.message());
            return converter.a(new h0(response.body().bytes()));
        }
    }

    // Stand-in for Retrofit.Builder.
    public static class b_2 {
        public List<j_2.a_2> d = new ArrayList<>();
        public List<c_2.a_2> e = new ArrayList<>();
        public y b;
        private HttpUrl url;

        public b_2 a(String baseUrl) {
            url = HttpUrl.get(baseUrl);
            return this;
        }

        public e0 a() {
            return new e0(this);
        }
    }
}
