/*
 * Shows the activity_about layout on creation; it keeps no state and reads nothing from its
 * starting intent.
 */
package torrafen.smartpakistan.pk.view;

import android.app.Activity;
import android.os.Bundle;

import torrafen.smartpakistan.pk.R;

/**
 * Says what the app does.
 */
public class AboutActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
