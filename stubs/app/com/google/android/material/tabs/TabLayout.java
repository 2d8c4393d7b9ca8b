// Stand-in for Material's TabLayout: a horizontal LinearLayout whose TextView children are the tabs.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<g_2> tabs = new ArrayList<>();
    private final List<d_2> listeners = new ArrayList<>();
    private g_2 selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any TextView child becomes a tab and other children are ignored, unlike Material, which
        // accepts only TabItem children and throws for others.
        if (!(child instanceof TextView)) return;
        g_2 tab = new g_2(this, (TextView) child);
        tabs.add(tab);
        child.setOnClickListener(v -> tab.a());
        if (selected == null) selected = tab;
        tab.paint();
    }

    /** The tab at the index, or null. */
    public g_2 c(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return tabs.indexOf(selected);
    }

    public void a(d_2 listener) {
        listeners.add(listener);
    }

    private void select(g_2 tab) {
        g_2 previous = selected;
        if (previous == tab) {
            for (d_2 l : listeners) l.b(tab);
            return;
        }
        selected = tab;
        previous.paint();
        tab.paint();
        for (d_2 l : listeners) l.a(previous);
        for (d_2 l : listeners) l.c(tab);
    }

    /** Tab listener: c selected, a unselected, b reselected. */
    public interface d_2 {
        void c(g_2 tab);

        void a(g_2 tab);

        void b(g_2 tab);
    }

    /** One tab. */
    public static class g_2 {
        /** The tab's text (a String). */
        public CharSequence b;
        private final TabLayout parent;
        private final TextView view;

        g_2(TabLayout parent, TextView view) {
            this.parent = parent;
            this.view = view;
            b = String.valueOf(view.getText());
        }

        public void a(CharSequence text) {
            b = String.valueOf(text);
            view.setText(b);
        }

        public void a() {
            parent.select(this);
        }

        private void paint() {
            boolean on = parent.selected == this;
            // Selection shows as fixed background and text colours; Material draws an indicator
            // line and uses theme colours.
            view.setBackgroundColor(on ? 0xFF388E3C : 0xFFE0E0E0);
            view.setTextColor(on ? Color.WHITE : 0xFF212121);
        }
    }
}
