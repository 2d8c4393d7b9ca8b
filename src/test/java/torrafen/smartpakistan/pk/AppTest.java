/*
 * Base for the app's Robolectric tests: it starts the local speed-test and geo-IP servers once per
 * class, launches MainActivity, and sets network, telephony, location and permission state through
 * shadows before or after launch. Helpers that reach into the speed tab go through speed(), so
 * launch() must have run first. waitFor bridges the simulated main looper and the real background
 * threads of a run by idling the looper in small steps until a condition holds.
 */
package torrafen.smartpakistan.pk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowWifiInfo;

import app.speedtest.core.dao.ResultDao;
import app.speedtest.core.data.SpeedTestResult;
import servers.GeoIpServer;
import servers.SpeedTestServer;
import torrafen.smartpakistan.pk.view.MainActivity;
import torrafen.smartpakistan.pk.view.SpeedFragment;

/** Drives MainActivity under Robolectric, with the device state set through its shadows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        SpeedTestServer.start();
        GeoIpServer.start();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** A device on WiFi "HomeNet" with a SIM, launched, with the GPS and Geocoder state given. */
    protected void launchOnWifi(boolean gpsOn, String country) {
        // Network and SIM state go in before launch so the app sees them from the start. Location
        // comes after launch because it installs the Geocoder answer on the speed tab's geocoder,
        // which exists only once the activity is launched.
        network(true, "HomeNet", false);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony()).setSimOperator("41001");
        launch();
        location(gpsOn, country, "Lahore District");
    }

    /** GO, then WiFi in the network choice, then a signal-strength report. */
    protected void goOverWifi() {
        click(R.id.server1_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.wifi).performClick();
        // The report arrives after the network choice, so the running test records it; gsm(15) is
        // the value later seen as -83 dBm.
        shadowOf(telephony()).setSignalStrength(gsm(15));
    }

    /** STOP once the download has started, so no transfer goes on past the test. */
    protected void stopInDownload() {
        // The start button acts as STOP while a test runs, so a second click on the same id stops
        // it. Waiting for speedTester to exist makes the stop land in the download phase.
        waitFor("the download", () -> speed().testRunning && speed().downloadTest.speedTester != null, 30000);
        click(R.id.server1_btn);
    }

    protected boolean meterIdle() {
        // Idle means the animation view is visible while the speedometer is hidden; either
        // condition alone is not enough.
        return speed().meterAnimation.getVisibility() == View.VISIBLE && speed().speedometer.getVisibility() != View.VISIBLE;
    }

    protected SpeedFragment speed() {
        return activity.speedFragment;
    }

    /** The saved results, read off the main thread as the app reads them. */
    protected List<SpeedTestResult> rows() throws InterruptedException {
        // A one-element array carries the result out of the lambda, and join() makes the reader's
        // write visible to this thread before it is returned.
        List<SpeedTestResult>[] rows = new List[1];
        // Runs on a separate thread because the DAO's queries must stay off the main thread.
        Thread reader = new Thread(() -> rows[0] = ((ResultDao) speed().database.getSpeedTestDao()).getAllResults());
        reader.start();
        reader.join();
        return rows[0];
    }

    /** Idles the main looper until the condition holds, within a bound of real time. */
    protected static void waitFor(String what, BooleanSupplier condition, long timeoutMs) {
        // The deadline is real time, not looper time. Each pass advances the main looper by 100
        // ms, then sleeps 20 ms so background threads progress, so a 5000 ms bound allows at most
        // about 250 passes, some 25 s of simulated time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view under the root with this text, or null. */
    protected static TextView find(View root, String text) {
        // Pre-order search: a view is checked before its children, and isShown skips hidden views,
        // so text in a gone snackbar or tab does not count.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected boolean showsText(int stringId) {
        return find(activity.getWindow().getDecorView(), app.getString(stringId)) != null;
    }

    protected void selectTab(int itemId) {
        activity.bottomNavigationView.setSelectedItemId(itemId);
    }

    /** Saves a result through the speed tab's own saveResult, as a finished test does. */
    protected void saveRow(String type, String wifiName, String provider, String download, String upload)
            throws InterruptedException {
        SpeedFragment f = speed();
        // Fixed ping and signal values make export rows predictable: 35 becomes 35ms and 83 dBm
        // becomes -83 dBm in the CSV, as ExportAndAboutTest asserts.
        f.pingResult = "35";
        f.networkType = type;
        f.wifiName = wifiName;
        f.networkDetail = provider;
        f.downloadResult = download;
        f.uploadResult = upload;
        f.signalStrength = "83 dBm";
        // saveResult writes to the database, so it runs off the main thread, and join() ensures
        // the row exists before the test goes on.
        Thread saver = new Thread(() -> f.saveResult("5/3/2026", "03:07:09 PM"));
        saver.start();
        saver.join();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** WiFi on and connected to the given network, mobile data connected or not. */
    protected void network(boolean wifiOn, String ssid, boolean mobileConnected) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A null ssid leaves the SSID unset and reports the WiFi network as disconnected, whatever
        // wifiOn says.
        wifi.setWifiEnabled(wifiOn);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
        }
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo(ConnectivityManager.TYPE_WIFI, ssid != null));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, networkInfo(ConnectivityManager.TYPE_MOBILE, mobileConnected));
    }

    protected static NetworkInfo networkInfo(int type, boolean connected) {
        // Both the detailed and the coarse state follow connected, so the two readings never
        // disagree; subtype 0 and isAvailable true are fixed.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** After launch: GPS on or off, a last known fix and the Geocoder's answer (none when country is null). */
    protected void location(boolean gpsOn, String country, String subAdminArea) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider can be on here, and it carries the fixed last known position.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5204);
        fix.setLongitude(74.3587);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        if (country != null) {
            Address address = new Address(Locale.US);
            address.setCountryName(country);
            address.setSubAdminArea(subAdminArea);
            // Needs launch first: the answer is set on the speed tab's own geocoder instance.
            shadowOf(speed().geocoder).setFromLocation(java.util.List.of(address));
        }
    }

    protected TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Mobile data on or off, as ConnectivityManager reads it for the default data subscription. */
    protected void mobileData(boolean on) {
        // Subscription 1 is made the default data subscription and mapped back to the same
        // TelephonyManager, so setDataEnabled applies to the manager returned for that
        // subscription.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        shadowOf(telephony()).setTelephonyManagerForSubscriptionId(1, telephony());
        shadowOf(telephony()).setDataEnabled(on);
    }

    /** A GSM signal-strength report with the given asu. */
    protected static SignalStrength gsm(int asu) {
        // Only getGsmSignalStrength is overridden, and every other reading keeps SignalStrength's
        // defaults.
        return new SignalStrength() {
            @Override
            public int getGsmSignalStrength() {
                return asu;
            }
        };
    }
}
