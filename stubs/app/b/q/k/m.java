// Stand-in for Room's entry point: databaseBuilder.
package b.q.k;

import android.content.Context;

import b.u.g_2;

public class m {
    public static <T extends g_2> g_2.a_2<T> a(Context context, Class<T> klass, String name) {
        return new g_2.a_2<>(context, klass, name);
    }
}
