package app.result;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import b.q.k.m;
import b.u.g_2;
import b.w.a.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import app.speedtest.core.dao.ResultDao;
import app.speedtest.core.data.SpeedTestResult;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.database.SpeedTestDatabase;
import torrafen.smartpakistan.pk.view.AboutActivity;

/**
 * The {@link SettingsFragment} class is used to initialize fragment for
 * settings. The user may change various settings from this fragment.
 */
public class SettingsFragment extends Fragment {
    /**
     * An object of {@link OnUnitChangedListener} interface handles callback
     * for unit changes.
     */
    public OnUnitChangedListener callback;
    /**
     * A variable of type {@link TabLayout} used to store reference of unit
     * selection tabs.
     */
    public TabLayout unitTabs;
    /**
     * A variable of type {@link TabLayout} used to store reference of scale
     * selection tabs.
     */
    public TabLayout scaleTabs;
    /**
     * An object of {@link CoordinatorLayout} is used to show snackbar.
     */
    public CoordinatorLayout coordinatorLayout;
    /**
     * Scale tabs whose text is updated according to unit.
     */
    public TabLayout.g_2 scaleTabLow, scaleTabMid, scaleTabHigh;
    /**
     * An object of {@link SpeedTestDatabase} is used to access
     * database.
     */
    public SpeedTestDatabase database;
    /**
     * Used to save reference of progress bar.
     */
    public ContentLoadingProgressBar progressBar;
    /**
     * Used to save result list to send to export.
     */
    public List<SpeedTestResult> speedTestResults =
            new ArrayList<>();
    /**
     * Used to save reference of {@link SharedPreferences}
     */
    public SharedPreferences preferences;
    /**
     * Used to save reference of {@link #noNetworkCheckBox}
     */
    public CheckBox noNetworkCheckBox;
    /**
     * Unit read from preferences when settings were restored.
     */
    public int savedUnit;
    /**
     * Associates {@link #callback} with the attached context.
     */
    @Override
    public void onAttach(Context context) {
        // The hosting context must implement OnUnitChangedListener; any other context fails
        // attachment with a RuntimeException, so callback is non-null from here until onDetach() clears
        // it.
        super.onAttach(context);
        if (context instanceof OnUnitChangedListener) {
            callback = (OnUnitChangedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
    /**
     * Listener for unit selection tabs.
     */
    public final TabLayout.d_2 unitTabListener =
            new TabLayout.d_2() {
                @Override
                public void c(TabLayout.g_2 tab) {
                    // Unit is stored as 1 for Mbps and 0 for every other tab; restoreSettings and
                    // exportHistory read the key with that meaning.
                    SharedPreferences.Editor editor = preferences.edit();
                    // A null b throws NullPointerException before any preference is written.
                    Objects.requireNonNull(tab.b);
                    // The match is exact and case-sensitive, so only "Mbps" gets the 50/100/150
                    // scale labels.
                    if (tab.b.equals("Mbps")) {
                        scaleTabLow.a("50");

                        scaleTabMid.a("100");
                        scaleTabHigh.a("150");
                        editor.putInt("unit", 1);
                    } else {
                        scaleTabLow.a("5000");
                        scaleTabMid.a("10000");
                        scaleTabHigh.a("15000");
                        editor.putInt("unit", 0);
                    }
                    // The selected scale is read only after the three tabs were relabelled, so the
                    // stored scale belongs to the new unit, e.g. the middle tab under Kbps stores
                    // "10000".
                    TabLayout.g_2 selectedTab = scaleTabs.c(scaleTabs
                            .getSelectedTabPosition());
                    Objects.requireNonNull(selectedTab);
                    editor.putString("scale", String.valueOf(selectedTab.b));
                    // apply() updates the in-memory preferences at once, so the getInt below
                    // already sees the new unit even though the disk write is asynchronous.
                    editor.apply();
                    // The callback fires on any change of unit and receives the earlier value, not
                    // the new one: changeMeterType converts the shown speeds from it.
                    if (savedUnit != preferences.getInt("unit", 0)) {
                        /*
                         * Provide updated unit to main activity using
                         * callback.
                         */
                        callback.onUnitChanged(true, savedUnit);
                    }
                    savedUnit = preferences.getInt("unit", 0);
                }

                @Override
                public void a(TabLayout.g_2 tab) {

                }

                @Override
                public void b(TabLayout.g_2 tab) {

                }
            };
    /**
     * Listener for scale selection tabs.
     */
    public final TabLayout.d_2 scaleTabListener
            = new TabLayout.d_2() {
        @Override
        public void c(TabLayout.g_2 tab) {
            // Same preference file as preferences, so restoreSettings picks up this scale.
            SharedPreferences.Editor editor =
                    Objects.requireNonNull(g())
                            .getSharedPreferences("My_Preferences", Context.MODE_PRIVATE).edit();
            // Only the scale is written here; the stored unit is left as it was.
            editor.putString("scale", String.valueOf(tab.b));
            editor.apply();
        }

        @Override
        public void a(TabLayout.g_2 tab) {

        }

        @Override
        public void b(TabLayout.g_2 tab) {

        }
    };

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater LayoutInflater object that can be used to inflate views
     *                 in fragment
     * @param container If non-null, this is the parent view that the
     *                  fragment's UI should be attached to. The
     *                  fragment should not add the view itself, but this
     *                  can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Returns the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container only supplies layout params; the view is
        // returned, not added.
        View settingsView = inflater.inflate(R.layout.fragment_settings,
                container, false);
        // Saves access to database.
        g_2.a_2 databaseBuilder = m.a(Objects
                        .requireNonNull(g()), SpeedTestDatabase.class,
                "Speed_Test_Database");
        databaseBuilder.b();
        // A new database object is built every time the view is created.
        database = (SpeedTestDatabase) databaseBuilder.a();
        unitTabs = settingsView.findViewById(R.id.tab_units);
        scaleTabs = settingsView.findViewById(R.id.tab_scale);
        Button saveHistoryBtn = settingsView.findViewById(R.id.save_history_btn);
        Button deleteHistoryBtn = settingsView.findViewById(R.id.delete_history_btn);
        Button aboutBtn = settingsView.findViewById(R.id.about_btn);
        Button privacyBtn = settingsView.findViewById(R.id.privacy_btn);
        Button rateBtn = settingsView.findViewById(R.id.rate_btn);
        progressBar = settingsView.findViewById(R.id.progress_bar);
        noNetworkCheckBox = settingsView.findViewById(R.id.dont_show_again);
        // Initialize Coordinator Layout to show snackbar.
        coordinatorLayout = g().findViewById(R.id.coordinator_layout);
        // restoreSettings and the unit listener use scale tabs 0 to 2 and unit tabs 0 (Mbps) and 1
        // (Kbps); the layout must provide all of them.
        scaleTabLow = scaleTabs.c(0);
        // Stores reference of scale tabs.
        scaleTabMid = scaleTabs.c(1);
        scaleTabHigh = scaleTabs.c(2);
        // Stores reference in preferences object.
        preferences = g().getSharedPreferences("My_Preferences",
                Context.MODE_PRIVATE);
        // Calls function to restore preferred settings for unit and scale.
        restoreSettings();
        // Sets listeners for tabs.
        unitTabs.a(unitTabListener);
        // Both tab listeners are attached only after restoreSettings has selected the saved tabs,
        // so restoring neither writes preferences nor calls back about the unit.
        scaleTabs.a(scaleTabListener);
        // Stored as 1 or 0 under "no_network_dialog"; restoreSettings only ever checks the box,
        // never unchecks it.
        noNetworkCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                preferences.edit().putInt("no_network_dialog", 1).apply();
            } else {
                preferences.edit().putInt("no_network_dialog", 0).apply();
            }
        });
        /*
        Initialize button listeners.
         */
        saveHistoryBtn.setOnClickListener((View view) -> {
            // Export starts here only when permission is already granted; otherwise it resumes
            // from the result callbacks matching request code 19919.
            if (checkStoragePermission())
                exportHistory();
        });
        deleteHistoryBtn.setOnClickListener((View view) -> {
            // Hidden again by DeleteResultHandler for both outcome codes.
            progressBar.setVisibility(View.VISIBLE);
            /*
            Initialize handler to delete history.
             */
            final Handler deleteResultHandler = new DeleteResultHandler(this);
            // Database work runs off the main thread.
            new Thread(() -> {
                // Check for number of entries in history.
                if (((ResultDao) database.getSpeedTestDao()).getAllResults().size()>0) {
                    // Delete all results in a transaction.
                    ResultDao resultDao = (ResultDao) database.getSpeedTestDao();
                    resultDao.database.b();
                    f_2 statement = resultDao.deleteAllStatement.a();
                    resultDao.database.c();
                    b.w.a.g.e_2 frameworkStatement = (b.w.a.g.e_2) statement;
                    // If the delete throws, the finally block still runs, the exception leaves the
                    // thread and no outcome message is sent.
                    try {
                        frameworkStatement.a();
                        resultDao.database.k();
                    } finally {
                        resultDao.database.e();
                        resultDao.deleteAllStatement.a(statement);
                    }
                    // Notify handler about successful deletion of results.
                    Message completeMessage =
                            deleteResultHandler.obtainMessage();
                    // 2012 means results existed and were deleted, 2011 that history was already
                    // empty; DeleteResultHandler matches these values.
                    completeMessage.what = 2012;
                    deleteResultHandler.sendMessage(completeMessage);
                } else {
                    // Notify handler about empty results list.
                    Message completeMessage =
                            deleteResultHandler.obtainMessage();
                    completeMessage.what = 2011;
                    deleteResultHandler.sendMessage(completeMessage);
                }
            }).start();
        });
        aboutBtn.setOnClickListener((View view) -> {
            // Open about page.
            Intent intent;
            intent = new Intent(g(), AboutActivity.class);
            startActivity(intent);
        });
        privacyBtn.setOnClickListener((View view) -> {
            // Open privacy policy.
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.regulator.example/en/privacy-policy"));
            startActivity(intent);
        });
        rateBtn.setOnClickListener((View view) -> {
            // Open store to rate app.
            String packageName = g().getPackageName();
            try {
                // A market: URI needs a store app; without one startActivity throws
                // ActivityNotFoundException and the web page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                // If there is no app which can open market link, then open link
                // in browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" +
                                packageName)));
            }
        });
        return settingsView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // restoreSettings reads preferences and the tab and checkbox views, so all of them must
        // already be assigned when this runs.
        restoreSettings();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears {@link #callback} when the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Restores saved settings after fragment rotated so that still reflecting
     * preferred unit and scale.
     */
    public void restoreSettings() {
        // Preconditions: preferences, noNetworkCheckBox, unitTabs and scaleTabs are set; a missing
        // tab index throws NullPointerException.
        if (preferences.getInt("no_network_dialog",
                0) == 1) {
            noNetworkCheckBox.setChecked(true);
        }
        TabLayout.g_2 tab;
        // A missing unit defaults to 0, Kbps, matching the unit listener's default.
        savedUnit = preferences.getInt("unit", 0);
        // An absent scale is "" and falls through to the highest scale tab in either unit.
        String scale = preferences.getString("scale", "");
        // Unit 0 selects unit tab 1; 1 or any other value selects unit tab 0.
        if (savedUnit == 0) {
            // Restore Kbps settings.
            tab = unitTabs.c(1);
            Objects.requireNonNull(tab);
            tab.a();
            // Only Kbps values are compared here, so a stored Mbps scale such as "50" selects tab
            // 2.
            if (scale.equals("5000"))
                tab = scaleTabs.c(0);
            else if (scale.equals("10000"))
                tab = scaleTabs.c(1);
            else
                tab = scaleTabs.c(2);
            Objects.requireNonNull(tab);
            tab.a();
            // Labels are rewritten after selection, so the tabs show the restored unit's values
            // whichever tab was picked.
            tab = scaleTabs.c(0);
            Objects.requireNonNull(tab);
            tab.a("5000");
            tab = scaleTabs.c(1);
            Objects.requireNonNull(tab);
            tab.a("10000");
            tab = scaleTabs.c(2);
            Objects.requireNonNull(tab);
            tab.a("15000");
        } else {
            // Restore Mbps settings.
            tab = unitTabs.c(0);
            Objects.requireNonNull(tab);
            tab.a();
            if (scale.equals("50")) {
                tab = scaleTabs.c(0);
                Objects.requireNonNull(tab);
                tab.a();
            } else if (scale.equals("100")) {
                tab = scaleTabs.c(1);
                Objects.requireNonNull(tab);
                tab.a();
            } else {
                tab = scaleTabs.c(2);
                Objects.requireNonNull(tab);
                tab.a();
                tab = scaleTabs.c(2);
                Objects.requireNonNull(tab);
                tab.a("150");
            }
            tab = scaleTabs.c(0);
            Objects.requireNonNull(tab);
            tab.a("50");
            tab = scaleTabs.c(1);
            Objects.requireNonNull(tab);
            tab.a("100");
            tab = scaleTabs.c(2);
            Objects.requireNonNull(tab);
            tab.a("150");
        }
    }
    /**
     * Gathers list of entries in database and stores it in a csv/excel file.
     * Default name of file is Results_{DATE_STRING}.csv
     */
    public final void exportHistory() {
        // The click path has already checked, so this check matters when called from the
        // permission and activity result callbacks.
        if (checkStoragePermission()) {
            String unit;
            boolean isMbps;
            // Unlike restoreSettings, a missing unit defaults to 1 here, so export writes Mbps
            // when no unit was ever stored.
            int savedUnit = Objects.requireNonNull(g())
                    .getSharedPreferences("My_Preferences", Context.MODE_PRIVATE)
                    .getInt("unit", 1);
            if (savedUnit == 0) {
                unit = "Kbps";
                isMbps = false;
            }
            else {
                unit = "Mbps";
                isMbps = true;
            }
            // Hidden in every handler branch below: success, IOException and empty history.
            progressBar.setVisibility(View.VISIBLE);
            /*
            Initialize handler to list results.
             */
            final Handler exportListHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 2012 arrives only after speedTestResults was replaced with a non-empty list.
                    if (msg.what == 2012) {
                        // Directory holding file of history.
                        File dir = new File(Environment.getExternalStorageDirectory(),
                                "/Sample App");
                        // Check if directory exists.
                        if (!dir.exists()) {
                            // Create directory if it doesn't exists.
                            //noinspection ResultOfMethodCallIgnored
                            dir.mkdirs();
                        }
                        // Move to store result file in directory.
                        Date date = new Date();
                        // Separators are stripped, leaving day, month, year, hour, minute and
                        // second as 14 digits, so two exports in the same second share one name.
                        String csvFileName = "Results_"+
                                new SimpleDateFormat("dd-MM-yyyy_HH-mm:ss",
                                        Locale.US).format(date.getTime())
                                        .replace("-", "")
                                        .replace(":", "")
                                        .replace("_", "") +
                                        ".csv";
                        final File csvFile = new File(dir, "/"+csvFileName);
                        try {
                            // If mkdirs failed, createNewFile or FileWriter throws IOException and
                            // the error snackbar is shown; FileWriter truncates an existing file
                            // of the same name.
                            if (!csvFile.exists())
                                //noinspection ResultOfMethodCallIgnored
                                csvFile.createNewFile();
                            CsvWriter fileWriter = new CsvWriter(new FileWriter(csvFile));
                            // Write header
                            fileWriter.writeNext(new String[] {
                                    "Id",
                                    "Ping",
                                    "Download Speed",
                                    "Upload Speed",
                                    "Network Type",
                                    "Wi-Fi Name",
                                    "Provider",
                                    "Signal Strength",
                                    "Latitude",
                                    "Longitude",
                                    "Date",
                                    "Time"
                            });
                            /*
                            Iterate over each entry of database and write result
                            to file.
                             */
                            String downloadSpeed, uploadSpeed;
                            // Each row has the same 12 columns in the header's order; Id is the
                            // 1-based position in the list.
                            for (int i=0; i<speedTestResults.size(); i++) {
                                if (isMbps) {
                                    // Stored speeds are treated as Kbps and divided by 1024
                                    // (0.0009765625 = 1/1024): 2048 gives "2.00" and 512 gives
                                    // "0.50". Stored speeds must parse as numbers.
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    downloadSpeed = df.format(Double.parseDouble
                                            (speedTestResults.get(i).downloadSpeed) * 0.0009765625);
                                    uploadSpeed = df.format(Double.parseDouble
                                            (speedTestResults.get(i).uploadSpeed) * 0.0009765625);
                                } else {
                                    // Kbps exports the stored strings unchanged.
                                    downloadSpeed = speedTestResults.
                                            get(i).downloadSpeed;
                                    uploadSpeed = speedTestResults.
                                            get(i).uploadSpeed;
                                }
                                // Units are appended without a space, e.g. "2.00Mbps" and "35ms".
                                fileWriter.writeNext(new String[] {
                                        String.valueOf(i+1),
                                        speedTestResults.get(i).ping +
                                                "ms",
                                        downloadSpeed + unit,
                                        uploadSpeed + unit,
                                        speedTestResults.get(i).networkType,
                                        speedTestResults.get(i).wifiName,
                                        speedTestResults.get(i).provider,
                                        speedTestResults.get(i).signalStrength,
                                        speedTestResults.get(i).latitude,
                                        speedTestResults.get(i).longitude,
                                        speedTestResults.get(i).date,
                                        speedTestResults.get(i).time
                                });
                            }
                            // Close file.
                            fileWriter.writer.flush();
                            // The file is complete and closed before the Open action can hand it
                            // to another app.
                            fileWriter.writer.close();
                            /*
                            Show snackbar about successful file creation.
                             */
                            Snackbar exportSnackbar = Snackbar.a(coordinatorLayout,
                                    Objects.requireNonNull(g())
                                            .getString(R.string.result_exported), Snackbar.LENGTH_LONG);
                            exportSnackbar.a(getString(R.string.open), actionView -> {
                                // Defines MIME type of file.
                                String mime = MimeTypeMap.getSingleton()
                                        .getMimeTypeFromExtension(
                                                csvFile.getName()
                                                        .substring(csvFile.
                                                                getName().lastIndexOf(".") + 1));
                                try {
                                    // The MIME type comes from the text after the last dot, "csv";
                                    // MimeTypeMap may return null, leaving the intent without a
                                    // type.
                                    Intent myIntent = new Intent();
                                    myIntent.setAction(Intent.ACTION_VIEW);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        uri = FileProvider.getUriForFile(
                                                Objects.requireNonNull(getContext()),
                                                "torrafen.smartpakistan.pk.fileProvider", csvFile);
                                    } else {
                                        // Older versions accept a plain file URI.
                                        uri = Uri.fromFile(csvFile);
                                    }
                                    myIntent.setDataAndType(uri, mime);
                                    startActivity(myIntent);
                                } catch (ActivityNotFoundException e){
                                    // If there is no app which can open file, then
                                    // it will show error snackbar.
                                    Snackbar.a(g()
                                            .findViewById(android.R.id.content),
                                            g().getString(R.string
                                                    .no_application_found),
                                            Snackbar.LENGTH_SHORT).h();
                                }
                            });
                            exportSnackbar.c(
                                    getResources().getColor(R.color.white));
                            // To get button at center align.
                            View snackbarView = exportSnackbar.c_4;
                            snackbarView.setPadding(0,0,0,0);
                            // Display snackbar.
                            exportSnackbar.h();
                            progressBar.setVisibility(View.GONE);

                        /*
                        If exception occurs in export, then show error
                        snackbar.
                         */
                        } catch (IOException e) {
                            // Only IOException is caught here; the progress bar is hidden and the
                            // error snackbar shown.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                            Snackbar.a(Objects.requireNonNull(g())
                                    .findViewById(android.R.id.content),
                                    g()
                                            .getString(R.string.unable_to_export),
                                    Snackbar.LENGTH_SHORT)
                                    .h();
                        }
                    } else if (msg.what == 2011) {
                        /*
                        If no entry in database was found, then show message
                        in error snackbar.
                         */
                        Snackbar.a(Objects.requireNonNull(g())
                                        .findViewById(android.R.id.content),
                                g()
                                        .getString(R.string.no_result_history),
                                Snackbar.LENGTH_SHORT).h();
                        progressBar.setVisibility(View.GONE);
                    }
                    super.handleMessage(msg);
                }
            };
            /*
            Initialize thread to get list of entries in database.
             */
            new Thread(() -> {
                // Check if entries exists.
                if (((ResultDao) database.getSpeedTestDao()).getAllResults().size()>0) {
                    // Save entries in an ArrayList.
                    speedTestResults = ((ResultDao) database.getSpeedTestDao()).getAllResults();
                    // Update handler with confirmation of entries.
                    Message completeMessage =
                            exportListHandler.obtainMessage();
                    // Results are read twice, once for the count and once for the list stored in
                    // speedTestResults before the message is sent.
                    completeMessage.what = 2012;
                    exportListHandler.sendMessage(completeMessage);
                } else {
                    // Notify handler that no entry was found.
                    Message completeMessage =
                            exportListHandler.obtainMessage();
                    completeMessage.what = 2011;
                    exportListHandler.sendMessage(completeMessage);
                }
            }).start();
        } else {
            // With permission missing, checkStoragePermission has already shown a dialog or
            // requested permission, and this snackbar appears as well.
            Snackbar.a(Objects.requireNonNull(g())
                    .findViewById(android.R.id.content),
                    g().getString(R.string.storage_permission_denied),
                    Snackbar.LENGTH_SHORT)
                    .h();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with request code 19919 retries export; exportHistory checks the permission
        // again instead of trusting resultCode.
        // User came back from App settings activity after enabling storage
        // permission.
        if (requestCode == 19919) {
            /*
            If reason is to export result to device, then recheck
            permission and call function.
             */
            exportHistory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 19919) {
            // An empty grantResults means the request was interrupted and counts as denial; only
            // the first entry is read because one permission was requested.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(Objects.requireNonNull(g()),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    /*
                    If reason is to export result to device, then recheck
                    permission and call function.
                    */
                    exportHistory();
                }
            } else {
                Snackbar.a(g()
                        .findViewById(android.R.id.content),
                        g().getString(R.string.storage_permission_denied),
                        Snackbar.LENGTH_SHORT).h();
            }
        }
    }

    /**
     * Checks and request for storage permission.
     * Also create and show snackbar if user denies storage permission.
     */
    public final boolean checkStoragePermission() {
        // Returns true only when permission is already granted; otherwise it starts a request or
        // shows a dialog, returns false, and export continues from the callbacks matching 19919.
        SharedPreferences sharedPreferences =
                g().getSharedPreferences("My_Preferences",
                        Context.MODE_PRIVATE);
        // If storage permission is not given then.
        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(g()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Previously denied with never ask again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(g(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && sharedPreferences.getBoolean("asked_storage", false)) {
                // Reached only once asked_storage is true, so the very first call always goes to
                // requestPermissions.
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        g(),
                        R.style.AlertDialogTheme);

                builder
                        .setTitle(g().
                                getString(R.string.permission_access));

                builder
                        .setMessage(g().
                                getString(R.string.storage_permission_needed));

                builder
                        .setPositiveButton(
                                g().getString(R.string.ok),
                                (DialogInterface dialog, int which) -> {
                                    // Opens this app's system settings page with 19919, the
                                    // request code the activity result callback matches.
                                    Intent intent
                                            = new Intent(Settings.
                                            ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Fetch package name of application.
                                    Uri uri = Uri.fromParts("package",
                                            g().getPackageName(),
                                            null);
                                    intent.setData(uri);
                                    g()
                                            .startActivityForResult(intent,
                                                    19919);
                                });

                builder
                        .setNegativeButton(
                                g().getString(R.string.cancel),
                                (DialogInterface dialog, int which) ->
                                        Snackbar.a(g()
                                                        .findViewById(android.R.id.content),
                                                g().getString(R.string.storage_permission_denied),
                                                Snackbar.LENGTH_SHORT)
                                                .h());
                AlertDialog dialog = builder.create();
                // getButton returns the buttons only after show(), so their colours are set
                // afterwards.
                dialog.show();
                // Set text color of positive button.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.black));
                // Set text color of negative button.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.black));
            }
            // First time asking for permission.
            else {
                // Ask for storage permission.
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        19919);
                // Set whether or not the user grants the request.
                sharedPreferences.edit().putBoolean("asked_storage", true).apply();
            }
            // Permission denied.
            return false;
        }
        // Permission granted.
        else {
            return true;
        }
    }
    /**
     * A callback interface used for sending updated unit preference to
     * parent activity using {@link #callback}.
     */
    public interface OnUnitChangedListener {
        /**
         * The only caller passes true and the unit last read by restoreSettings.
         */
        void onUnitChanged(boolean isUnitChanged, int unit);
    }
}
