package app.result;

import android.os.Handler;
import android.os.Message;

import torrafen.smartpakistan.pk.view.SpeedFragment;

/**
 * Starts the test when notified.
 */
public class SpeedTestStartHandler extends Handler {
    public final SpeedFragment speedFragment;
    
    public SpeedTestStartHandler(SpeedFragment speedFragment) {
        this.speedFragment = speedFragment;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Only 2015 starts the test through startUploadTest; other codes are ignored.
        if (msg.what == 2015) {
            SpeedFragment.startUploadTest(speedFragment);
        }
    }
}
