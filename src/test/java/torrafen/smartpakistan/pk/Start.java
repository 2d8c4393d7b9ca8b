/*
 * Starts both local test servers and builds MainActivity through its full lifecycle. It then lets
 * the main looper run the work posted within the next second. Finally it draws the window's decor
 * view into a bitmap, writes it as a PNG and prints the file's path.
 */
package torrafen.smartpakistan.pk;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import servers.GeoIpServer;
import servers.SpeedTestServer;
import torrafen.smartpakistan.pk.view.MainActivity;

/** The start (README): the server stand-ins, MainActivity on Robolectric, a screenshot under target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        SpeedTestServer.start();
        GeoIpServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's paused main looper runs delayed tasks only when told, so idling for a
        // second lets posted UI updates land before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only because the class asks for Robolectric's native graphics
        // mode.
        screen.draw(new Canvas(bitmap));
        // The path resolves against the working directory; the target folder must already exist,
        // or the stream fails to open.
        File png = new File("target/speed-tab.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the speed tab: " + png);
    }
}
