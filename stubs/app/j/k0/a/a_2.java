// Stand-in for Retrofit's GsonConverterFactory: reads JSON bodies with Gson.
package j.k0.a;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import f.h0;
import j.j_2;

public class a_2 extends j_2.a_2 {
    private final Gson gson;

    public a_2(c.e.d.j_2 gson) {
        this.gson = gson.gson;
    }

    @Override
    public j_2<h0, ?> a(Type type) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return body -> adapter.fromJson(body.string());
    }
}
