/*
 * Checks how the speed fragment turns shadowed platform state into what it shows. Mobile network
 * type and APN text become a provider label, and the Wi-Fi name is read back. Signal reports
 * become dBm strings, and the stored unit and scale set the dial's range and ticks. Each of these
 * tests launches the activity first, then changes shadow services or preferences and calls the
 * fragment method directly. The last test skips the UI: it writes a table file by hand and opens
 * it through the app's database builder, expecting the schema check to fail.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import app.speedtest.core.dao.ResultDao;
import b.q.k.m;
import torrafen.smartpakistan.pk.database.SpeedTestDatabase;
import torrafen.smartpakistan.pk.view.SpeedFragment;

public class NetworkRulesTest extends AppTest {

    @Test
    public void mobileNetworkTypeGivesItsGenerationAndTheApnNamesTheProvider() {
        launch();
        // Each row holds a network type, the APN text put into the mobile NetworkInfo's extra
        // info, and the expected label. The expectations take the provider from the APN text up to
        // any dot, capitalised whatever its case, and the generation from the network type. A null
        // APN gives the generic "Mobile Data(GPRS)" form, with no space before the bracket.
        Object[][] cases = {
                {TelephonyManager.NETWORK_TYPE_UMTS, "jazz.internet", "Jazz (3G)"},
                {TelephonyManager.NETWORK_TYPE_LTE, "zong.INTERNET", "Zong (4G)"},
                {TelephonyManager.NETWORK_TYPE_GPRS, null, "Mobile Data(GPRS)"},
                {TelephonyManager.NETWORK_TYPE_EDGE, "ufone", "Ufone (EDGE)"},
        };
        for (Object[] c : cases) {
            NetworkInfo mobile = networkInfo(ConnectivityManager.TYPE_MOBILE, true);
            shadowOf(mobile).setExtraInfo((String) c[1]);
            // The new NetworkInfo is registered as the connectivity service's mobile network each
            // round, so detectNetwork sees this case's APN text together with the network type set
            // next.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
            shadowOf(telephony()).setNetworkType((Integer) c[0]);
            // connectionType is put back to 0 before every call, so each case starts from the same
            // fragment state rather than the one the previous case left.
            speed().connectionType = 0;
            assertTrue(speed().detectNetwork());
            assertEquals(c[2], speed().networkNameText.getText().toString());
        }
    }

    @Test
    public void wifiNameLosesItsQuotesAndIsMissingWhenDisconnected() {
        network(true, "HomeNet", false);
        assertEquals("HomeNet", SpeedFragment.getWifiName(app));
        network(true, null, true);
        assertNull(SpeedFragment.getWifiName(app));
    }

    @Test
    public void signalStrengthMapsLteTokenAndGsmAsuToDbm() {
        launch();
        // SignalListener is an inner class of the fragment, so it is built through the fragment
        // instance and writes into that fragment's signalStrength field.
        SpeedFragment.SignalListener listener = speed().new SignalListener();
        shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Only toString is overridden, so the listener must read its numbers from this text. For
        // LTE the expectations fit dBm = 2 × value − 113 applied to the eighth number, 20, giving
        // −73.
        listener.onSignalStrengthsChanged(new SignalStrength() {
            @Override
            public String toString() {
                return "SignalStrength: 99 0 -120 -160 -120 -1 -1 20 -95 -10 250";
            }
        });
        assertEquals("-73 dBm", speed().signalStrength);
        // A report in today's layout has no number at position 8 and is skipped.
        listener.onSignalStrengthsChanged(new SignalStrength());
        assertEquals("-73 dBm", speed().signalStrength);
        shadowOf(telephony()).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
        // The GSM path follows the same formula on the ASU value: 15 becomes 2 × 15 − 113 = −83.
        listener.onSignalStrengthsChanged(gsm(15));
        assertEquals("-83 dBm", speed().signalStrength);
        // ASU 99 is the GSM value for an unknown signal, so it is ignored and the last reading
        // stays.
        listener.onSignalStrengthsChanged(gsm(99));
        assertEquals("-83 dBm", speed().signalStrength);
    }

    @Test
    public void dialTakesUnitRangeAndTicksFromTheStoredUnitAndScale() {
        launch();
        PointerSpeedometer dial = activity.findViewById(R.id.pointerSpeedometer);
        // Each row is the stored unit, stored scale, unit label, maximum, tick step and tick
        // count. A stored scale gives six ticks a fifth of the maximum apart (150 gives 0, 30 …
        // 150). An empty scale falls back to 100 Mbps with eleven ticks of 10, or to 5000 Kbps
        // with six ticks of 1000.
        Object[][] cases = {
                {1, "50", "Mbps", 50f, 10f, 6}, {1, "100", "Mbps", 100f, 20f, 6}, {1, "150", "Mbps", 150f, 30f, 6},
                {1, "", "Mbps", 100f, 10f, 11}, {0, "5000", "Kbps", 5000f, 1000f, 6},
                {0, "10000", "Kbps", 10000f, 2000f, 6}, {0, "15000", "Kbps", 15000f, 3000f, 6},
                {0, "", "Kbps", 5000f, 1000f, 6},
        };
        for (Object[] c : cases) {
            speed().preferences.edit().putInt("unit", (Integer) c[0]).putString("scale", (String) c[1]).apply();
            speed().changeMeterType(false, 0);
            // The row's text is the message of every assertion, so a failure names its case.
            String at = Arrays.toString(c);
            assertEquals(at, c[2], dial.getUnit());
            assertEquals(at, 0f, dial.getMinSpeed(), 0f);
            assertEquals(at, (Float) c[3], dial.getMaxSpeed(), 0f);
            List<Float> ticks = dial.getTicks();
            assertEquals(at, (int) (Integer) c[5], ticks.size());
            // Ticks must start at 0 and rise by exactly the step; the zero delta allows no
            // rounding.
            for (int i = 0; i < ticks.size(); i++) {
                assertEquals(at, i * (Float) c[4], ticks.get(i), 0f);
            }
        }
    }

    @Test
    public void schemaCheckRefusesATableWithAWrongColumn() throws Exception {
        // The file is made before the app touches it, under the same name the builder gets below,
        // so the builder opens this table with signal_strength declared INTEGER.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Speed_Test_Database"), null);
        old.execSQL("CREATE TABLE SpeedTestTable (id INTEGER PRIMARY KEY AUTOINCREMENT, ping TEXT, download_speed TEXT,"
                + " upload_speed TEXT, network_type TEXT, provider TEXT, signal_strength INTEGER, latitude TEXT,"
                + " longitude TEXT, date TEXT, time TEXT, wifi_name TEXT)");
        old.close();
        SpeedTestDatabase database = m.a(app, SpeedTestDatabase.class, "Speed_Test_Database").b().a();
        // The read runs on its own thread and hands back what it throws through the
        // AtomicReference, since an exception there would not otherwise reach the test thread;
        // join makes it visible before the assertions.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread reader = new Thread(() -> {
            try {
                ((ResultDao) database.getSpeedTestDao()).getAllResults();
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        reader.start();
        reader.join();
        // Opening the table must fail with an IllegalStateException whose message names the
        // mismatched column.
        assertTrue(failure.get() instanceof IllegalStateException);
        assertTrue(failure.get().getMessage().contains("signal_strength"));
    }
}
