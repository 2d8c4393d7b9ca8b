// Stand-in for Retrofit's CallAdapter: turns a prepared call into the service method's return value.
package j;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public interface c_2 {
    Object a(Callable<?> call);

    // Stand-in for CallAdapter.Factory.
    abstract class a_2 {
        // An adapter for this return type, or null when this factory does not take it.
        public abstract c_2 a(Type returnType);
    }
}
