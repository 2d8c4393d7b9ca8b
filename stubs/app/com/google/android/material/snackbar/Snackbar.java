// Stand-in for Material's Snackbar: a dark bar at the bottom of the nearest CoordinatorLayout or content frame.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class Snackbar {
    // Durations in milliseconds.
    public static final int LENGTH_SHORT = 1500;
    public static final int LENGTH_LONG = 2750;

    private static Snackbar shown;

    /** The bar itself. */
    public final View c_4;
    private final FrameLayout parent;
    private final TextView action;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        LinearLayout bar = new LinearLayout(parent.getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF323232);
        bar.addView(label(text, Color.WHITE), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = label("", 0xFF80CBC4);
        action.setVisibility(View.GONE);
        bar.addView(action);
        c_4 = bar;
    }

    private TextView label(CharSequence text, int color) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setPadding(24, 28, 24, 28);
        return view;
    }

    /** Makes a snackbar for the CoordinatorLayout or content frame that holds the view. */
    public static Snackbar a(View view, CharSequence text, int duration) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v instanceof CoordinatorLayout || v instanceof FrameLayout && ((View) v).getId() == android.R.id.content) {
                return new Snackbar((FrameLayout) v, text, duration);
            }
        }
        throw new IllegalArgumentException("No suitable parent found for a snackbar");
    }

    /** Sets the action; a click runs the listener and dismisses the bar. */
    public Snackbar a(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    /** Sets the action text colour. */
    public Snackbar c(int color) {
        action.setTextColor(color);
        return this;
    }

    /** Shows the bar in place of any snackbar already shown. */
    public void h() {
        if (shown != null) shown.dismiss();
        shown = this;
        parent.addView(c_4, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        handler.postDelayed(this::dismiss, duration);
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        parent.removeView(c_4);
        if (shown == this) shown = null;
    }
}
