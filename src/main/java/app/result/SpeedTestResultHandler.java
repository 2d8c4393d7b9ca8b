package app.result;

import android.os.Handler;
import android.os.Message;

import torrafen.smartpakistan.pk.view.SpeedFragment;

/**
 * Starts ping test.
 */
public class SpeedTestResultHandler extends Handler {
    
    public final SpeedFragment speedFragment;
    
    public SpeedTestResultHandler(SpeedFragment speedFragment) {
        this.speedFragment = speedFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Only 2015 starts downloadTest; any other code is ignored without calling super.
        if (msg.what == 2015) {
            speedFragment.downloadTest.startDownload();
        }
    }
}
