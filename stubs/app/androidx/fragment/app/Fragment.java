// Stand-in for AndroidX's Fragment: lifecycle callbacks under both the real and the short names
// (each real-named default forwards to the short one), and helpers that go through the activity.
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
    // Set by subclasses' z()/x() where they stand for the call to super.
    public boolean F;

    public FragmentActivity g() {
        return host;
    }

    public FragmentActivity getActivity() {
        return host;
    }

    public Context k() {
        return host;
    }

    public Resources r() {
        return host.getResources();
    }

    public String b(int resId) {
        return host.getString(resId);
    }

    public void a(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void a(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, requestCode);
    }

    // The fragment manager attaches a fragment by calling this with its activity.
    public void onAttach(Context context) {
        host = (FragmentActivity) context;
        a(context);
    }

    public void a(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    public void b(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }

    // Pause, destroy and detach, called in this order when the activity is destroyed.
    public void z() {
    }

    public void x() {
    }

    public void A() {
        host = null;
    }
}
