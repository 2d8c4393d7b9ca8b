// Stand-in for AndroidX's FragmentManager: attaches fragments to the activity, puts their views into
// their containers, hides and shows them, and saves/restores them (class, tag, container, hidden).
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private static final String SAVED = "androidx:fragments";
    private final FragmentActivity activity;
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final Fragment fragment;
        final int containerId;
        final String tag;
        boolean hidden;
        boolean created;
        View view;

        Entry(Fragment fragment, int containerId, String tag) {
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    public FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Entry e : entries) {
            if (tag != null && tag.equals(e.tag)) return e.fragment;
        }
        return null;
    }

    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        // Stores the tag, where AndroidX stores an internal identifier, so an untagged fragment
        // comes back null here but not there.
        bundle.putString(key, entry(fragment).tag);
    }

    /**
     * AndroidX throws IllegalStateException when the key names no live fragment; this returns
     * null.
     */
    public Fragment getFragment(Bundle bundle, String key) {
        return findFragmentByTag(bundle.getString(key));
    }

    void add(int containerId, Fragment fragment, String tag) {
        createView(attach(new Entry(fragment, containerId, tag)));
    }

    void setHidden(Fragment fragment, boolean hidden) {
        Entry e = entry(fragment);
        e.hidden = hidden;
        if (e.view != null) e.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void createViews() {
        entries.forEach(this::createView);
    }

    public void save(Bundle outState) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (Entry e : entries) {
            Bundle state = new Bundle();
            state.putString("class", e.fragment.getClass().getName());
            state.putString("tag", e.tag);
            state.putInt("id", e.containerId);
            state.putBoolean("hidden", e.hidden);
            list.add(state);
        }
        outState.putParcelableArrayList(SAVED, list);
    }

    // Re-creates the saved fragments (no-arg constructor) and attaches them; views follow in createViews().
    public void restore(Bundle savedState) {
        ArrayList<Bundle> list = savedState.getParcelableArrayList(SAVED, Bundle.class);
        if (list == null) return;
        for (Bundle state : list) {
            Fragment fragment;
            try {
                fragment = (Fragment) Class.forName(state.getString("class")).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot re-create fragment " + state.getString("class"), ex);
            }
            attach(new Entry(fragment, state.getInt("id"), state.getString("tag"))).hidden = state.getBoolean("hidden");
        }
    }

    /**
     * Every fragment gets every result, while AndroidX delivers it only to the fragment that
     * asked.
     */
    public void dispatchPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Entry e : new ArrayList<>(entries)) e.fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void destroy() {
        for (Entry e : entries) {
            if (e.created) e.fragment.onDestroyView();
            e.fragment.onDestroy();
            e.fragment.onDetach();
        }
        entries.clear();
    }

    private Entry attach(Entry e) {
        entries.add(e);
        e.fragment.onAttach(activity);
        return e;
    }

    private void createView(Entry e) {
        ViewGroup container = activity.findViewById(e.containerId);
        if (e.created || container == null) return;
        e.created = true;
        // Saved state is always null here, unlike AndroidX, which hands a re-created fragment its
        // saved Bundle.
        e.view = e.fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (e.view != null) {
            e.view.setVisibility(e.hidden ? View.GONE : View.VISIBLE);
            container.addView(e.view);
        }
        e.fragment.onActivityCreated(null);
    }

    private Entry entry(Fragment fragment) {
        for (Entry e : entries) {
            if (e.fragment == fragment) return e;
        }
        throw new IllegalStateException("Fragment " + fragment + " is not added");
    }
}
