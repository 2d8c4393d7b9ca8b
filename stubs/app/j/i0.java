// Stand-in for Retrofit's Utils: the null check on builder arguments.
package j;

public class i0 {
    public static <T> T a(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
