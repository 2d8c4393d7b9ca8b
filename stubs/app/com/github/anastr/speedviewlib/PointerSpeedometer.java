// Stand-in for speedviewlib's PointerSpeedometer: keeps range, ticks, unit and speed; draws them on a disc.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PointerSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> ticks = new ArrayList<>();
    private String unit = "";
    private float minSpeed = 0, maxSpeed = 100;
    private volatile float speed;
    private int circleColor = Color.DKGRAY;
    private boolean unitUnderSpeed, withTremble;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUnitUnderSpeedText(boolean under) {
        unitUnderSpeed = under;
    }

    /** Kept only: nothing trembles here. */
    public void setWithTremble(boolean tremble) {
        withTremble = tremble;
    }

    public void setBackgroundCircleColor(int color) {
        circleColor = color;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        postInvalidate();
    }

    /**
     * No check that min is below max, unlike speedviewlib, which throws when it is not; the
     * current speed is then clamped into the new range.
     */
    public void setMinMaxSpeed(float min, float max) {
        minSpeed = min;
        maxSpeed = max;
        speedTo(speed);
    }

    public void setTicks(float... values) {
        ticks.clear();
        for (float v : values) ticks.add(v);
        postInvalidate();
    }

    /** Moves to the speed, kept within the range. May be called from any thread. */
    public void speedTo(float to) {
        // The speed is set at once with no animation, unlike speedviewlib, whose speedTo moves the
        // indicator toward the target over time.
        speed = Math.max(minSpeed, Math.min(maxSpeed, to));
        postInvalidate();
    }

    public String getUnit() { return unit; }

    public float getMinSpeed() { return minSpeed; }

    public float getMaxSpeed() { return maxSpeed; }

    public List<Float> getTicks() { return ticks; }

    public float getSpeed() { return speed; }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        // Tick labels run clockwise over 270 degrees from the lower left.
        paint.setTextSize(r / 9);
        for (float t : ticks) {
            double angle = Math.toRadians(135 + 270 * (t - minSpeed) / (maxSpeed - minSpeed));
            canvas.drawText(String.valueOf(Math.round(t)), cx + (float) Math.cos(angle) * r * 0.75f,
                    cy + (float) Math.sin(angle) * r * 0.75f, paint);
        }
        paint.setTextSize(r / 4);
        String value = String.format(Locale.US, "%.1f", speed);
        canvas.drawText(unitUnderSpeed ? value : value + " " + unit, cx, cy + r * 0.45f, paint);
        paint.setTextSize(r / 8);
        if (unitUnderSpeed) canvas.drawText(unit, cx, cy + r * 0.65f, paint);
    }
}
