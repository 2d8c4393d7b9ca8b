// Stand-in for Material's BottomNavigationView: one clickable item per entry of the app:menu resource.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        PopupMenu popup = new PopupMenu(context, this);
        menu = popup.getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                popup.getMenuInflater().inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // Each item becomes a title-only TextView with no icon, and the item count is not limited,
        // unlike Material, which shows icons and throws past five items.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setTag(item);
            view.setOnClickListener(v -> pick(item));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (menu.size() > 0) mark(menu.getItem(0).getItemId());
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemId(int itemId) {
        MenuItem item = menu.findItem(itemId);
        if (item != null) pick(item);
    }

    /** Tells the listener; the item becomes selected only if it agrees. */
    private void pick(MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) mark(item.getItemId());
    }

    private void mark(int itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            boolean on = ((MenuItem) view.getTag()).getItemId() == itemId;
            // Colours are fixed here; Material takes them from the view's item colour attributes
            // and theme.
            view.setBackgroundColor(on ? 0xFF388E3C : 0xFFF5F5F5);
            ((TextView) view).setTextColor(on ? Color.WHITE : 0xFF424242);
        }
    }

    /** Item-selected listener; returns whether the item becomes selected. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
