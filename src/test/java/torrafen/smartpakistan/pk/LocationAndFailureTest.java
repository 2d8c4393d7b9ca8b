/*
 * Covers how a run finds its location and how it behaves when something is missing: no Geocoder
 * answer, GPS off, a denied or remembered-denied permission, STOP mid-download, unreachable
 * servers and no connection. Each test sets device state through AppTest helpers, then drives GO
 * and the network dialog and waits on fields of the speed tab. The servers are shared by the whole
 * class, so a test that stops one restarts it in a finally block.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servers.GeoIpServer;
import servers.SpeedTestServer;

public class LocationAndFailureTest extends AppTest {

    @Test
    public void withoutGeocoderAnswerTheIpLookupLocatesTheTest() throws Exception {
        // The server keeps posted results across tests, so it is cleared to make size() count this
        // run only.
        SpeedTestServer.RESULTS.clear();
        grantLocation();
        launchOnWifi(true, null);
        // A WiFi-only device: no signal-strength report arrives before the result is saved.
        click(R.id.server1_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.wifi).performClick();
        // The run is over once testRunning is false and uploadResult has left its initial "0"; the
        // 80 s bound covers ping, download and upload against the local server.
        waitFor("the end of the test", () -> !speed().testRunning && !speed().uploadResult.equals("0"), 80000);
        assertEquals("Pakistan", speed().countryName);
        waitFor("the results form", () -> SpeedTestServer.RESULTS.size() == 1, 10000);
        // 31.5497 differs from the GPS fix of 31.5204 set by location(), so the saved latitude
        // comes from the IP lookup's answer.
        assertEquals("31.5497", rows().get(0).latitude);
        // No signal report was sent, so the column was stored as NULL.
        assertNull(rows().get(0).signalStrength);
        assertEquals("Lahore", SpeedTestServer.RESULTS.get(0).get("city_name"));
        assertEquals("Pakistan", SpeedTestServer.RESULTS.get(0).get("country"));
        // A Geocoder answer without the district starts the run and an IP lookup whose answer
        // comes after the run's tasks were renewed; a next run whose answer names neither country
        // nor district still goes on through the IP lookup.
        location(true, "Pakistan", null);
        goOverWifi();
        stopInDownload();
        // An Address with neither a country nor a district, the second fallback case.
        shadowOf(speed().geocoder).setFromLocation(List.of(new Address(Locale.US)));
        goOverWifi();
        stopInDownload();
    }

    @Test
    public void withGpsOffTheSettingsPromptGoesOnOrFallsBack() {
        grantLocation();
        launchOnWifi(false, null);
        // With GPS off, the run starts the location settings screen and waits for its result.
        goOverWifi();
        ShadowActivity.IntentForResult prompt = settingsPrompt();
        // RESULT_OK lets the run go on. The second run below cancels instead, and districtName is
        // still set afterwards.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        stopInDownload();

        goOverWifi();
        shadowOf(activity).receiveResult(settingsPrompt().intent, Activity.RESULT_CANCELED, null);
        stopInDownload();
        assertEquals("Lahore", speed().districtName);
    }

    private ShadowActivity.IntentForResult settingsPrompt() {
        // The prompt appears after asynchronous work, so the helper waits for it, checks its
        // action and request code 199, and consumes it so the next run's prompt is the next one
        // found.
        waitFor("the location settings prompt", () -> shadowOf(activity).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
        assertEquals(199, prompt.requestCode);
        return prompt;
    }

    @Test
    public void deniedPermissionShowsItsSnackbarAndTheTestGoesOn() {
        // Location permission is not granted here, so GO asks for it with code 19909.
        launchOnWifi(true, "Pakistan");
        click(R.id.server1_btn);
        assertEquals(19909, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial shows its snackbar, yet the network choice dialog still follows and the run
        // reaches the download.
        activity.onRequestPermissionsResult(19909, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(showsText(R.string.location_permission_denied));
        ShadowDialog.getLatestDialog().findViewById(R.id.wifi).performClick();
        stopInDownload();
        assertEquals("Lahore", speed().districtName);
    }

    @Test
    public void rememberedDenialShowsTheRationaleWhoseSettingsResultPreparesTheTest() {
        launchOnWifi(true, "Pakistan");
        // With asked_location already true, GO shows the rationale dialog instead of a system
        // request.
        speed().preferences.edit().putBoolean("asked_location", true).apply();
        click(R.id.server1_btn);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location_permission_needed), shadowOf(rationale).getMessage().toString());
        // The positive button opens the app's details settings for a result under the same code
        // 19909; idle(0) runs the posted start first.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(19909, settings.requestCode);
        grantLocation();
        // Permission is granted before the result arrives, so RESULT_OK lets the run prepare and
        // start.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        stopInDownload();

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(R.id.server1_btn);
        rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Declining the rationale shows the denied snackbar and still offers the network choice.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(showsText(R.string.location_permission_denied));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wifi) != null);
    }

    @Test
    public void stopDuringDownloadResetsTheScreenAndCancelsTheTasks() {
        grantLocation();
        launchOnWifi(true, "Pakistan");
        goOverWifi();
        // Waiting for a nonzero speed makes sure bytes are flowing before STOP.
        waitFor("the download", () -> speed().speedometer.getSpeed() > 0, 30000);
        stopInDownload();
        assertEquals("0ms", speed().pingText.getText().toString());
        assertEquals("0Mbps", speed().downloadText.getText().toString());
        assertEquals("0Mbps", speed().uploadText.getText().toString());
        assertEquals("GO", speed().startButton.getText().toString());
        assertTrue(speed().downloadTest.downloadTask.isCancelled());
        // A report after STOP leaves the -83 dBm recorded from gsm(15) unchanged.
        shadowOf(telephony()).setSignalStrength(gsm(20));
        assertEquals("-83 dBm", speed().signalStrength);
        idle(2000);
        assertEquals(0f, speed().speedometer.getSpeed(), 0f);
    }

    @Test
    public void failuresShowTestFailedResetTheScreenAndThenTheMeter() throws Exception {
        grantLocation();
        launchOnWifi(true, null);
        try {
            GeoIpServer.stop();
            goOverWifi();
            assertFailed();
            GeoIpServer.start();
            location(true, "Pakistan", "Lahore District");
            SpeedTestServer.stop();
            goOverWifi();
            assertFailed();
            SpeedTestServer.start();
            goOverWifi();
            waitFor("the ping", () -> speed().pingSucceeded, 20000);
            SpeedTestServer.stop();
            assertFailed();
        } finally {
            // Both servers are started again even if an assertion failed, since later tests in the
            // class expect them running.
            GeoIpServer.start();
            SpeedTestServer.start();
        }
    }

    private void assertFailed() {
        // A failure must show test_failed, reset the labels and the GO button, and clear
        // testRunning, and the meter must then return to idle, possibly some time later.
        waitFor("test failed", () -> showsText(R.string.test_failed), 30000);
        assertEquals("0ms", speed().pingText.getText().toString());
        assertEquals(app.getString(R.string.download_0), speed().downloadText.getText().toString());
        assertTrue(speed().startButton.isEnabled() && "GO".equals(speed().startButton.getText().toString()));
        assertFalse(speed().testRunning);
        waitFor("the meter back at idle", this::meterIdle, 10000);
    }

    @Test
    public void noConnectionAtGoShowsItsSnackbarAndStaysIdle() {
        grantLocation();
        launchOnWifi(true, "Pakistan");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both networks are marked disconnected after launch, so only GO sees the missing
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, false));
        goOverWifi();
        assertTrue(showsText(R.string.no_internet_connection));
        assertTrue(speed().startButton.isEnabled());
        assertFalse(speed().testRunning);
    }
}
