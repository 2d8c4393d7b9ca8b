// Stand-in for Lottie's LottieAnimationView: no animation engine; shows the raw resource (a PNG) as a still.
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    private int animationRes;
    private boolean playing;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(int rawRes) {
        animationRes = rawRes;
        try (InputStream in = getResources().openRawResource(rawRes)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            setImageBitmap(null);
        }
    }

    /** Plays the animation. */
    public void g() {
        playing = true;
    }

    public int getAnimationRes() { return animationRes; }

    public boolean isAnimating() { return playing; }
}
