// Stand-in for AndroidX's FragmentActivity: an Activity whose fragment manager gets the
// lifecycle events (restore, view creation, permission results, save, destroy).
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fragments.restore(savedInstanceState);
        }
    }

    // Restored fragments get their views once the subclass has set its content.
    @Override
    protected void onStart() {
        super.onStart();
        fragments.createViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragments.save(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        fragments.dispatchPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        fragments.destroy();
        super.onDestroy();
    }
}
