// Stand-in for Gson: a real Gson whose field names come from c.e.d.b0.c_2, else the Java name.
package c.e.d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import c.e.d.b0.c_2;

public class j_2 {
    public final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        c_2 name = field.getAnnotation(c_2.class);
        return name != null ? name.value() : field.getName();
    }).create();
}
