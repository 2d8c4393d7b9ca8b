package app.result;

import android.os.Handler;
import android.os.Message;

import torrafen.smartpakistan.pk.view.SpeedFragment;

/**
 * Returns the meter to idle once the upload has finished.
 */
public class UploadHandler extends Handler {
    public final SpeedFragment speedFragment;

    public UploadHandler(SpeedFragment speedFragment) {
        this.speedFragment = speedFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only 2015 resets the meter; other codes are ignored.
        if (msg.what == 2015) {
            SpeedFragment.stopMeter(speedFragment);
        }
    }
}
