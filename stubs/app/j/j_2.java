// Stand-in for Retrofit's Converter: turns a response body into the value a service method yields.
package j;

import java.io.IOException;
import java.lang.reflect.Type;

import f.h0;

public interface j_2<F, T> {
    T a(F value) throws IOException;

    // Stand-in for Converter.Factory.
    abstract class a_2 {
        // A converter from the body to this type, or null when this factory does not take it.
        public abstract j_2<h0, ?> a(Type type);
    }
}
