// Stand-in for AndroidX's Fragment: the lifecycle callbacks the app overrides, and helpers that go
// through the activity (g() is the short name the app still calls getActivity() by).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    private FragmentActivity host;

    public FragmentActivity g() {
        return host;
    }

    public FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public Resources getResources() {
        return host.getResources();
    }

    public String getString(int resId) {
        return host.getString(resId);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    // The fragment manager attaches a fragment by calling this with its activity.
    public void onAttach(Context context) {
        host = (FragmentActivity) context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // Called in this order when the activity is destroyed.
    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
        host = null;
    }
}
