// Stand-in for AndroidX's ActivityCompat: whether to show a permission rationale, asked of the platform.
package b.h.d;

import android.app.Activity;

public class a_2 {
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
