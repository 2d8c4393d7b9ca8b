/*
 * Checks the first screen, tab switching, back handling and activity re-creation. After launch the
 * speed tab shows a Mbps dial from 0 to 50 with ticks every 10. The start also writes scale "50"
 * and unit 1 to the My_Preferences file, and values already stored there win on later starts.
 * assertVisibleTab is the shared check: of the tab views inside frame_container, only the one
 * holding a given marker view may be visible.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;

import com.github.anastr.speedviewlib.PointerSpeedometer;

public class StartAndTabsTest extends AppTest {

    @Test
    public void startOpensTheSpeedTabWithDefaults() {
        launch();
        PointerSpeedometer dial = activity.findViewById(R.id.pointerSpeedometer);
        assertEquals("Mbps", dial.getUnit());
        assertEquals(0f, dial.getMinSpeed(), 0f);
        assertEquals(50f, dial.getMaxSpeed(), 0f);
        assertEquals(Arrays.asList(0f, 10f, 20f, 30f, 40f, 50f), dial.getTicks());
        assertEquals("0ms", speed().pingText.getText().toString());
        assertEquals("0Mbps", speed().downloadText.getText().toString());
        assertEquals("0Mbps", speed().uploadText.getText().toString());
        assertTrue(speed().startButton.isEnabled() && showsText(R.string.go));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.navigation)).getChildCount());
        assertVisibleTab(R.id.server1_btn);
        // The defaults are read straight from the preferences file with fallbacks "" and -1, so
        // they must have been written, not just used.
        SharedPreferences prefs = app.getSharedPreferences("My_Preferences", Context.MODE_PRIVATE);
        assertEquals("50", prefs.getString("scale", ""));
        assertEquals(1, prefs.getInt("unit", -1));
    }

    @Test
    public void laterStartKeepsTheStoredScaleAndUnit() {
        // Written before launch, so the start must keep these values rather than overwrite them
        // with its defaults.
        app.getSharedPreferences("My_Preferences", Context.MODE_PRIVATE).edit().putString("scale", "10000").putInt("unit", 0).apply();
        launch();
        PointerSpeedometer dial = activity.findViewById(R.id.pointerSpeedometer);
        assertEquals("Kbps", dial.getUnit());
        assertEquals(10000f, dial.getMaxSpeed(), 0f);
        assertEquals(0, speed().preferences.getInt("unit", -1));
    }

    @Test
    public void tabsShowOneFragmentAtATimeAndBackReturnsToSpeed() {
        launch();
        selectTab(R.id.navigation_result);
        assertVisibleTab(R.id.list_view);
        selectTab(R.id.navigation_settings);
        assertVisibleTab(R.id.tab_units);
        selectTab(R.id.navigation_speed);
        assertVisibleTab(R.id.server1_btn);
        selectTab(R.id.navigation_settings);
        // Back from another tab returns to the speed tab without finishing; only back on the speed
        // tab finishes the activity.
        activity.onBackPressed();
        assertVisibleTab(R.id.server1_btn);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityGetsItsThreeFragmentsBackOnce() {
        launch();
        controller.recreate();
        activity = controller.get();
        // Three children means the fragments restored from saved state were not added again next
        // to newly created ones.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildCount());
        for (String tag : new String[]{"fragment_speed", "fragment_result", "fragment_settings"}) {
            assertNotNull(activity.fragmentManager.findFragmentByTag(tag));
        }
        assertVisibleTab(R.id.server1_btn);

        selectTab(R.id.navigation_result);
        // The tab chosen before re-creation stays visible afterwards, because each fragment's
        // hidden flag is saved and restored with it.
        controller.recreate();
        activity = controller.get();
        assertVisibleTab(R.id.list_view);
        selectTab(R.id.navigation_settings);
        assertVisibleTab(R.id.tab_units);
    }

    /** Exactly one tab's view shows: the one holding the given view. */
    private void assertVisibleTab(int markerId) {
        ViewGroup container = activity.findViewById(R.id.frame_container);
        int visible = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            View tab = container.getChildAt(i);
            // A tab view must be visible exactly when it contains the marker, so every other tab
            // is checked to be hidden.
            assertEquals(tab.findViewById(markerId) != null, tab.getVisibility() == View.VISIBLE);
            visible += tab.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, visible);
    }
}
