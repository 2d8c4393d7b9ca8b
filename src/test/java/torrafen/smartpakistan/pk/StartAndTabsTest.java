package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import torrafen.smartpakistan.pk.view.MainActivity;

public class StartAndTabsTest extends AppTest {

    @Test
    public void startOpensTheSpeedTabWithDefaults() {
        launch();
        PointerSpeedometer dial = activity.findViewById(R.id.pointerSpeedometer);
        assertEquals("Mbps", dial.getUnit());
        assertEquals(50f, dial.getMaxSpeed(), 0f);
        assertTrue(showsText(R.string.go));
        assertEquals("50", app.getSharedPreferences("My_Preferences", Context.MODE_PRIVATE).getString("scale", ""));
    }
}
