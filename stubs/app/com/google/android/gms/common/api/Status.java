// Stand-in for Play services' Status: a status code, and the settings screen as its resolution.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    /** The status code (see LocationSettingsStatusCodes). */
    public int getStatusCode() {
        return code;
    }

    /** Opens the location settings; the result comes back to activity under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
