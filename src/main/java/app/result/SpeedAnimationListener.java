package app.result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.view.SpeedFragment;

public class SpeedAnimationListener implements Animation.AnimationListener {
    
    public final SpeedFragment speedFragment;
    
    public SpeedAnimationListener(SpeedFragment speedFragment) {
        this.speedFragment = speedFragment;
    }
    @Override
    public void onAnimationStart(Animation animation) {
    
    }
    /**
     * If ping test was successful, then it will start speedometer.
     * In case of ping test failure, it will restart animation.
     * @param animation Not used
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onAnimationEnd(Animation animation) {
        // Check if ping test was successful.
        if (speedFragment.pingSucceeded) {
            // Converts ping result to ms and display at UI.
            speedFragment.pingText.setText(speedFragment.pingResult
                    + Objects.requireNonNull(speedFragment.g())
                    .getString(R.string.ms));
            // Ping test was successful so start Speedometer.
            speedFragment.speedometer.startAnimation(speedFragment.inAnimation);
            speedFragment.meterAnimation.setVisibility(View.INVISIBLE);
            speedFragment.speedometer.setVisibility(View.VISIBLE);
            // If internet is working, then start the speed test.
            // Otherwise stop the test.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) speedFragment
                            .g()
                            .getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            // Connected if any network reports CONNECTED; a null ConnectivityManager counts as not
            // connected and the test is stopped.
            boolean isConnected = false;
            if (connectivityManager != null) {
                NetworkInfo networkInfo[] =
                        connectivityManager.getAllNetworkInfo();
                for (NetworkInfo anInfo : networkInfo)
                    if (anInfo.getState()
                            == NetworkInfo.State.CONNECTED)
                        isConnected = true;
            }
            if (isConnected) {
                // Without a downloadTest nothing is started, but the meter animation below is still
                // switched.
                if (speedFragment.downloadTest != null) {
                    speedFragment.startBlink(speedFragment.downloadText);
                    // Initialize handler.
                    final Handler populateHandler =
                            new SpeedTestResultHandler(speedFragment);
                    // The retry call runs on a worker thread; populateHandler was created on this
                    // listener's thread and starts downloadTest when it receives 2015.
                    new Thread(() -> SpeedFragment
                            .sendMessageAfterDelay(populateHandler)).start();
                }
            } else {
                Snackbar snackbar = Snackbar.a(speedFragment.coordinatorLayout,
                        Objects
                                .requireNonNull(speedFragment.g())
                                .getString(R.string.no_wifi_internet),
                        Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.c_4;
                snackbarView
                        .setPadding(0,0,0,0);
                snackbar.h();
                // Stops the test.
                speedFragment.stopTest();
            }
            // Changes meter shown in front of testing.
            // This will also replace the ping text.
            speedFragment.meterAnimation.setAnimation(R.raw.meter2);
            speedFragment.meterAnimation.playAnimation();
        } else {
            // A failed ping hides the speedometer and plays the in-animation on the meter again.
            speedFragment.speedometer.setVisibility(View.INVISIBLE);
            // Ping test was not successful so restart animation.
            speedFragment.meterAnimation.startAnimation(speedFragment.inAnimation);
            speedFragment.meterAnimation.setVisibility(View.VISIBLE);
        }
    
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    
    }
}
