/*
 * Checks the results and settings tabs together with the speed fragment; all three share the
 * stored preferences "unit", "scale" and "no_network_dialog". Rows are saved through the inherited
 * saveRow, and the results list is read back view by view after selectTab. Settings are changed by
 * selecting their tabs or clicking. The speed tab's dial and texts are then checked after
 * switching back. Throughout, unit 1 stands for Mbps and 0 for Kbps.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import app.result.SettingsFragment;

public class ResultsAndSettingsTest extends AppTest {

    @Test
    public void resultsTabListsSavedRowsInTheChosenUnit() throws Exception {
        launch();
        // Speeds are stored as Kbps text and the list divides by 1024 for Mbps, so 2048.00 shows
        // as 2.00 Mbps and 512.00 as 0.50 Mbps.
        saveRow("WiFi", "HomeNet", "Local WiFi", "2048.00", "512.00");
        saveRow("WiFi", "", "Local WiFi", "1024.00", "1024.00");
        saveRow("3G", "", "Jazz", "3072.00", "1536.00");
        selectTab(R.id.navigation_result);
        ViewGroup list = activity.findViewById(R.id.list_view);
        // The list becomes visible only once its rows are loaded, so the test polls for up to 5 s
        // instead of asserting at once.
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE, 5000);
        // Rows appear in the order they were saved, one child view per row.
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList("HomeNet", "5/3/2026\n03:07:09 PM", "35 ms", "2.00 Mbps", "0.50 Mbps"), texts(list.getChildAt(0)));
        // A Wi-Fi row with an empty name shows "Wi-Fi" in the name column instead.
        assertEquals("Wi-Fi", texts(list.getChildAt(1)).get(0));
        // A mobile row shows provider and network type joined without a space.
        assertEquals(Arrays.asList("Jazz(3G)", "5/3/2026\n03:07:09 PM", "35 ms", "3.00 Mbps", "1.50 Mbps"), texts(list.getChildAt(2)));

        // After the unit is switched to Kbps, reopening the tab reloads the list, which then shows
        // the stored numbers unchanged with the Kbps suffix.
        speed().preferences.edit().putInt("unit", 0).apply();
        selectTab(R.id.navigation_result);
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE, 5000);
        assertEquals(Arrays.asList("3072.00 Kbps", "1536.00 Kbps"), texts(list.getChildAt(2)).subList(3, 5));
    }

    /**
     * Reads the five texts of one row in a fixed order: name, date and time, ping, download,
     * upload; positions 3 and 4 are the speeds used above.
     */
    private static java.util.List<String> texts(View row) {
        int[] ids = {R.id.network_type, R.id.time, R.id.ping, R.id.download, R.id.upload};
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void resultsTabShowsTheNoDataTextWithoutRows() {
        launch();
        selectTab(R.id.navigation_result);
        waitFor("the no-data text", () -> activity.findViewById(R.id.no_data_txt).isShown(), 5000);
        // With no rows, the list stays GONE while the no-data text shows.
        assertEquals(View.GONE, activity.findViewById(R.id.list_view).getVisibility());
    }

    @Test
    public void unitTabsRelabelTheScaleAndTheSpeedTabFollows() {
        launch();
        SharedPreferences prefs = speed().preferences;
        PointerSpeedometer dial = activity.findViewById(R.id.pointerSpeedometer);
        // A known download makes the later texts show the conversion: 2048.00 reads 2048.00Kbps in
        // Kbps and 2048 / 1024 = 2.00Mbps in Mbps.
        speed().downloadResult = "2048.00";
        selectTab(R.id.navigation_settings);
        SettingsFragment settings = activity.settingsFragment;
        // Choosing unit tab 1 relabels the scale tabs for Kbps and at once stores unit 0 with the
        // first scale, "5000", before any scale tab is chosen.
        settings.unitTabs.c(1).a();
        assertEquals(Arrays.asList("5000", "10000", "15000"), scaleLabels(settings));
        assertEquals(0, prefs.getInt("unit", -1));
        assertEquals("5000", prefs.getString("scale", ""));
        selectTab(R.id.navigation_speed);
        assertEquals("Kbps", dial.getUnit());
        assertEquals(5000f, dial.getMaxSpeed(), 0f);
        assertEquals("2048.00Kbps", speed().downloadText.getText().toString());

        selectTab(R.id.navigation_settings);
        settings.unitTabs.c(0).a();
        assertEquals(Arrays.asList("50", "100", "150"), scaleLabels(settings));
        // Scale tab 2 after unit tab 0 stores unit 1 and scale "150", which the dial then takes as
        // its maximum.
        settings.scaleTabs.c(2).a();
        assertEquals(1, prefs.getInt("unit", -1));
        assertEquals("150", prefs.getString("scale", ""));
        selectTab(R.id.navigation_speed);
        assertEquals("Mbps", dial.getUnit());
        assertEquals(150f, dial.getMaxSpeed(), 0f);
        assertEquals("2.00Mbps", speed().downloadText.getText().toString());
    }

    private static java.util.List<String> scaleLabels(SettingsFragment settings) {
        return Arrays.asList(settings.scaleTabs.c(0).b.toString(), settings.scaleTabs.c(1).b.toString(),
                settings.scaleTabs.c(2).b.toString());
    }

    @Test
    public void reopeningSettingsRestoresEachStoredUnitAndScale() {
        launch();
        SettingsFragment settings = activity.settingsFragment;
        // Each row is the stored unit, the stored scale, and the expected unit and scale tab
        // positions. The last row pairs Kbps with the Mbps scale "50", which no Kbps tab carries,
        // and still expects scale tab 2.
        Object[][] cases = {{1, "50", 0, 0}, {1, "100", 0, 1}, {1, "150", 0, 2}, {0, "5000", 1, 0},
                {0, "10000", 1, 1}, {0, "15000", 1, 2}, {0, "50", 1, 2}};
        for (Object[] c : cases) {
            speed().preferences.edit().putInt("unit", (Integer) c[0]).putString("scale", (String) c[1]).apply();
            selectTab(R.id.navigation_settings);
            assertEquals(Arrays.toString(c), c[2], settings.unitTabs.getSelectedTabPosition());
            assertEquals(Arrays.toString(c), c[3], settings.scaleTabs.getSelectedTabPosition());
            // Going back to the speed tab lets the next selectTab reopen settings and read the
            // preferences again.
            selectTab(R.id.navigation_speed);
        }
    }

    @Test
    public void dontAskAgainSkipsTheNetworkChoiceOnTheNextGo() {
        network(true, null, false);
        grantLocation();
        launch();
        selectTab(R.id.navigation_settings);
        activity.findViewById(R.id.dont_show_again).performClick();
        // The getInt default here and below is the opposite of the expected value, so a missing
        // key fails instead of passing by default.
        assertEquals(1, speed().preferences.getInt("no_network_dialog", 0));
        selectTab(R.id.navigation_speed);
        // With the dialog switched off, GO must not open the network choice; it shows the
        // no-connection message and leaves the start button enabled.
        click(R.id.server1_btn);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(showsText(R.string.no_internet_connection));
        assertTrue(speed().startButton.isEnabled());

        selectTab(R.id.navigation_settings);
        // A second click clears the flag back to 0.
        activity.findViewById(R.id.dont_show_again).performClick();
        assertEquals(0, speed().preferences.getInt("no_network_dialog", 1));
    }
}
