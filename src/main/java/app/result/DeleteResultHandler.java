/*
 * Reports the result of a background history deletion on the settings screen. A worker thread
 * posts code 2012 when results were deleted, or 2011 when the history was empty. The handler runs
 * on the thread that created it, shows the matching snackbar and hides the fragment's progress
 * bar.
 */
package app.result;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

import torrafen.smartpakistan.pk.R;

public class DeleteResultHandler extends Handler {
    
    public final SettingsFragment settingsFragment;
    
    public DeleteResultHandler(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Any code other than 2012 or 2011 leaves the progress bar visible.
        if (msg.what == 2012) {
            // Throws if the fragment has no host activity when the message arrives.
            Snackbar.a(Objects
                            .requireNonNull(settingsFragment.g())
                            .findViewById(android.R.id.content),
                    settingsFragment.g().getString(R.string.result_deleted),
                    Snackbar.LENGTH_SHORT).h();
            settingsFragment.progressBar.setVisibility(View.GONE);
        } else if (msg.what == 2011) {
            Snackbar.a(Objects
                            .requireNonNull(settingsFragment.g())
                            .findViewById(android.R.id.content),
                    settingsFragment.g().getString(R.string.no_result_history),
                    Snackbar.LENGTH_SHORT).h();
            settingsFragment.progressBar.setVisibility(View.GONE);
        }
        super.handleMessage(msg);
    }
}
