// Stand-in for AndroidX's ContextCompat: the platform's permission check.
package b.h.e;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
