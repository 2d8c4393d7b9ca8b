/*
 * Runs whole speed tests against the local test server and checks each result in three places.
 * These are the fragment's fields and texts, the row saved in the database (read through rows()),
 * and the form SpeedTestServer recorded in RESULTS. One test goes over Wi-Fi, and one chooses
 * mobile data in the network dialog while Wi-Fi is on. The third makes the same choice with mobile
 * data off, where no test may start.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.speedtest.core.data.SpeedTestResult;
import servers.SpeedTestServer;

public class SpeedTestRunTest extends AppTest {

    @Test
    public void wifiTestMeasuresSavesAndSendsTheResult() throws Exception {
        // RESULTS is static and so outlives each test; it is emptied first so that size() == 1
        // counts only this test's upload.
        SpeedTestServer.RESULTS.clear();
        grantLocation();
        launchOnWifi(true, "Pakistan");
        goOverWifi();

        // The ping must read as a whole number of milliseconds with no leading zero, and
        // pingSucceeded must also be set.
        waitFor("the ping", () -> speed().pingText.getText().toString().matches("[1-9]\\d*ms|0ms") && speed().pingSucceeded, 20000);
        assertEquals("HomeNet", speed().networkNameText.getText().toString());
        // Waits up to 60 s until testRunning has cleared and uploadResult has left "0"; the button
        // must then read GO again.
        waitFor("the end of the test", () -> !speed().testRunning && !speed().uploadResult.equals("0"), 60000);
        assertEquals("GO", speed().startButton.getText().toString());
        // The download shows two decimals followed by Mbps, the default unit.
        assertTrue(speed().downloadText.getText().toString().matches("\\d*\\.\\d\\dMbps"));
        waitFor("the results form", () -> SpeedTestServer.RESULTS.size() == 1, 10000);
        waitFor("the meter back at idle", this::meterIdle, 10000);

        SpeedTestResult row = rows().get(0);
        // The saved row must hold the same download text the fragment kept.
        assertEquals(speed().downloadResult, row.downloadSpeed);
        assertEquals("WiFi", row.networkType);
        assertEquals("HomeNet", row.wifiName);
        assertEquals("-83 dBm", row.signalStrength);
        assertEquals("31.5204", row.latitude);
        assertTrue(row.date.matches("\\d{1,2}/\\d{1,2}/\\d{4}") && row.time.matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        // The form sent to the server carries the same ping and upload as the saved row, plus the
        // device model and the key from the app's string resources.
        Map<String, String> form = SpeedTestServer.RESULTS.get(0);
        assertEquals(row.ping, form.get("ping"));
        assertEquals(row.uploadSpeed, form.get("uploadspeed"));
        assertEquals("Lahore", form.get("city_name"));
        assertEquals(Build.MODEL, form.get("model"));
        assertEquals(app.getString(R.string.server_upload_key), form.get("key"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The location must have been obtained without any GPS request.
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void mobileTestRunsWithWifiOffAndNamesTheProvider() throws Exception {
        SpeedTestServer.RESULTS.clear();
        grantLocation();
        network(true, "HomeNet", true);
        NetworkInfo mobile = networkInfo(ConnectivityManager.TYPE_MOBILE, true);
        shadowOf(mobile).setExtraInfo("jazz.internet");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        mobileData(true);
        launch();
        location(true, "Pakistan", "Lahore District");

        click(R.id.server1_btn);
        // Choosing mobile in the dialog must switch Wi-Fi off before the run.
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile).performClick();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        assertFalse(wifi.isWifiEnabled());
        // ASU 20 gives 2 × 20 − 113 = −73 dBm, the value expected in the saved row.
        shadowOf(telephony()).setSignalStrength(gsm(20));

        waitFor("the end of the test", () -> !speed().testRunning && !speed().uploadResult.equals("0"), 80000);
        assertEquals("Jazz (3G)", speed().networkNameText.getText().toString());
        waitFor("the results form", () -> SpeedTestServer.RESULTS.size() == 1, 10000);
        SpeedTestResult row = rows().get(0);
        // HSPA counts as 3G and the provider is the APN text up to the dot; a mobile row stores
        // "N/A" as its Wi-Fi name.
        assertEquals("3G", row.networkType);
        assertEquals("Jazz", row.provider);
        assertEquals("N/A", row.wifiName);
        assertEquals("-73 dBm", row.signalStrength);
        assertEquals("Jazz", SpeedTestServer.RESULTS.get(0).get("provider"));
        // Taking the activity through pause, stop and destroy must turn Wi-Fi back on.
        controller.pause().stop().destroy();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void mobileChoiceWithDataOffAsksToTurnItOn() {
        grantLocation();
        mobileData(false);
        launchOnWifi(true, "Pakistan");
        click(R.id.server1_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.mobile).performClick();
        // With mobile data off, the mobile choice only asks for data to be enabled; no test starts
        // and GO stays usable.
        assertTrue(showsText(R.string.enable_mobile_data));
        assertTrue(speed().startButton.isEnabled());
        assertFalse(speed().testRunning);
    }
}
