/*
 * Checks the settings tab's export, delete, about, privacy and rate actions and the CSV writer.
 * The rows are saved through the speed tab's saveResult, so the exported text can be predicted
 * field by field. Storage permission is granted before launch where a test only wants the export
 * path, and withheld where it checks the request and rationale flow.
 */
package torrafen.smartpakistan.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.result.CsvWriter;
import torrafen.smartpakistan.pk.view.AboutActivity;

public class ExportAndAboutTest extends AppTest {

    /**
     * Exports land in this folder under external storage, which the tests list to find the written
     * file.
     */
    private final File exportDir = new File(Environment.getExternalStorageDirectory(), "Sample App");

    @Test
    public void exportWritesTheHistoryAsCsvAndOpensIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        // The quoted WiFi name checks CSV escaping: each inner quote is doubled in the row.
        saveRow("WiFi", "Home \"Net\"", "Local WiFi", "2048.00", "512.00");
        // An empty WiFi name is exported as N/A.
        saveRow("3G", "", "Jazz", "1024.00", "1024.00");
        selectTab(R.id.navigation_settings);
        click(R.id.save_history_btn);
        waitFor("the exported snackbar", () -> showsText(R.string.result_exported), 5000);
        File[] files = exportDir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Results_\\d{14}\\.csv"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(3, lines.size());
        assertTrue(lines.get(0).startsWith("\"Id\",\"Ping\",\"Download Speed\""));
        // Worked row: speeds saved in Kbps are divided by 1024, so 2048.00 gives 2.00Mbps and
        // 512.00 gives 0.50Mbps. Ping gains ms, the signal gains a minus sign, and latitude and
        // longitude read 0.0 since saveRow sets no position.
        assertEquals("\"1\",\"35ms\",\"2.00Mbps\",\"0.50Mbps\",\"WiFi\",\"Home \"\"Net\"\"\",\"Local WiFi\",\"-83 dBm\","
                + "\"0.0\",\"0.0\",\"5/3/2026\",\"03:07:09 PM\"", lines.get(1));
        assertTrue(lines.get(2).startsWith("\"2\",\"35ms\",\"1.00Mbps\",\"1.00Mbps\",\"3G\",\"N/A\",\"Jazz\""));

        // The snackbar's Open action starts a viewer for the file just written.
        find(activity.getWindow().getDecorView(), app.getString(R.string.open)).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv"), open.getType());
        // The file is shared through a content URI from the app's file provider, not as a file
        // path, and the resolver below can read it back.
        assertEquals("content://torrafen.smartpakistan.pk.fileProvider/export/" + files[0].getName(), open.getData().toString());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(open.getData())))) {
            assertEquals(lines.get(0), reader.readLine());
        }
    }

    @Test
    public void openWithoutAnAppShowsItsSnackbarAndEmptyHistoryWritesNoFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        selectTab(R.id.navigation_settings);
        click(R.id.save_history_btn);
        waitFor("the no-history snackbar", () -> showsText(R.string.no_result_history), 5000);
        // Empty history must not create a file, and a folder that does not exist also counts as
        // empty.
        assertFalse(exportDir.exists() && exportDir.list().length > 0);

        saveRow("WiFi", "HomeNet", "Local WiFi", "2048.00", "512.00");
        click(R.id.save_history_btn);
        waitFor("the exported snackbar", () -> showsText(R.string.result_exported), 5000);
        // With checkActivities on, starting an intent that no installed activity handles throws,
        // and the app turns that into the no_application_found snackbar.
        shadowOf(app).checkActivities(true);
        find(activity.getWindow().getDecorView(), app.getString(R.string.open)).performClick();
        assertTrue(showsText(R.string.no_application_found));
    }

    @Test
    public void exportAsksForStoragePermission() throws Exception {
        launch();
        saveRow("WiFi", "HomeNet", "Local WiFi", "2048.00", "512.00");
        selectTab(R.id.navigation_settings);
        click(R.id.save_history_btn);
        // Without the permission, the export asks for storage permission with request code 19919
        // instead of writing.
        assertEquals(19919, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Results are delivered by hand because Robolectric shows no system permission dialog.
        activity.onRequestPermissionsResult(19919, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(showsText(R.string.storage_permission_denied));

        // After the denial, the next export click shows the rationale dialog, identified by its
        // message.
        click(R.id.save_history_btn);
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.storage_permission_needed), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        shadowOf(app).grantPermissions(permission);
        // Granting and re-delivering the same request code runs the pending export, which writes
        // exactly one file.
        activity.onRequestPermissionsResult(19919, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the exported snackbar", () -> showsText(R.string.result_exported), 5000);
        assertEquals(1, exportDir.listFiles().length);
    }

    @Test
    public void deleteEmptiesTheHistory() throws Exception {
        launch();
        saveRow("WiFi", "HomeNet", "Local WiFi", "2048.00", "512.00");
        selectTab(R.id.navigation_settings);
        click(R.id.delete_history_btn);
        waitFor("the deleted snackbar", () -> showsText(R.string.result_deleted), 5000);
        assertTrue(rows().isEmpty());
        // The progress bar must be hidden again after a delete, both when rows existed and when
        // the history was already empty.
        assertEquals(View.GONE, activity.settingsFragment.progressBar.getVisibility());
        click(R.id.delete_history_btn);
        waitFor("the no-history snackbar", () -> showsText(R.string.no_result_history), 5000);
        assertEquals(View.GONE, activity.settingsFragment.progressBar.getVisibility());
    }

    @Test
    public void aboutPrivacyAndRateOpenTheirPages() {
        launch();
        selectTab(R.id.navigation_settings);
        click(R.id.about_btn);
        Intent about = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the about intent, so the activity is built from it by hand to
        // check its text.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(find(aboutActivity.getWindow().getDecorView(), app.getString(R.string.about_text)) != null);

        click(R.id.privacy_btn);
        assertEquals(Uri.parse("https://www.regulator.example/en/privacy-policy"), shadowOf(activity).getNextStartedActivity().getData());
        // Without checkActivities, the store's market URI is recorded as started even though
        // nothing handles it.
        click(R.id.rate_btn);
        assertEquals(Uri.parse("market://details?id=torrafen.smartpakistan.pk"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=torrafen.smartpakistan.pk"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Now only the web URL resolves. With checkActivities on, the market intent fails and the
        // app falls back to the web page, and assertNull shows nothing else was started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        click(R.id.rate_btn);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void csvWriterQuotesFieldsDoublesQuotesAndLeavesNullsEmpty() {
        StringWriter out = new StringWriter();
        CsvWriter writer = new CsvWriter(out);
        // A quote is doubled, a field with a comma is quoted, and null becomes an empty unquoted
        // field. A null row writes nothing at all, so the output is one line.
        writer.writeNext(new String[]{"a\"b", null, "c,d"});
        writer.writeNext(null);
        // The writer is flushed before reading so no buffered text is missing from the
        // StringWriter.
        writer.writer.flush();
        assertEquals("\"a\"\"b\",,\"c,d\"\n", out.toString());
    }
}
