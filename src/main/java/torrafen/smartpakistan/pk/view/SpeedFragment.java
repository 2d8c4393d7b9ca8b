/*
 * Runs a network speed test from one screen. A tap on the start button goes to toggleTest, which
 * picks WiFi or mobile data from a saved preference, a choice dialog or the SIM state. prepareTest
 * then resets the readings and, after a 1.5 second delay, settles location through the permission
 * check, GPS and Geocoder, the location-settings client, or the LocationFetcher fallback. When
 * fetchLocation finds a place, or the settings dialog returns OK, detectNetwork labels the
 * connection and recreates the ping, download and upload tasks, and startPingTest starts the ping.
 * The tasks report through onSuccess and onError, stopTest cancels them, and shared flags such as
 * testRunning, failureHandled and permissionDenied carry state between these steps.
 */
package torrafen.smartpakistan.pk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import b.q.k.m;
import b.u.g_2;

import com.airbnb.lottie.LottieAnimationView;
import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.observers.DisposableObserver;

import app.speedtest.core.dao.ResultDao;
import app.speedtest.core.data.SpeedTestResult;
import app.speedtest.presenter.DownloadTest;
import app.speedtest.presenter.LocationFetcher;
import app.speedtest.presenter.PingFetcher;
import app.speedtest.presenter.UploadTest;
import app.result.Callback;
import app.result.SpeedAnimationListener;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.database.SpeedTestDatabase;
import torrafen.smartpakistan.pk.utils.GPSTracking;

/**
 * The fragment is its own callback target twice over: the test tasks built in initTasks receive it
 * as their Callback, and the GoogleApiClient built in prepareTest reports connection events to it.
 */
public class SpeedFragment extends Fragment implements Callback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public LottieAnimationView meterAnimation;
    public CoordinatorLayout coordinatorLayout;
    public PointerSpeedometer speedometer;
    public TextView pingText, downloadText, uploadText, networkNameText;
    public MaterialButton startButton;
    public Animation inAnimation, outAnimation, blinkAnimation;
    public Geocoder geocoder;

    public SharedPreferences preferences;
    public LocationFetcher locationFetcher;
    public GoogleApiClient apiClient;
    public DownloadTest downloadTest;
    public PingFetcher pingFetcher;
    public UploadTest uploadTask;
    public Dialog networkChoiceDialog, wifiEnablingDialog;
    /**
     * Holds 1 for WiFi and 0 for mobile data. prepareTest sets it to 3, which sends detectNetwork
     * to its last branch, where it becomes 1 or 0 depending on whether WiFi is switched on.
     */
    public int connectionType;
    /**
     * pingResult is set in onSuccess as whole milliseconds. The download and upload strings are
     * reset to "0" in prepareTest and stopTest, read by saveResult, and parsed as doubles by
     * changeMeterType, so they must stay numeric.
     */
    public String pingResult = "0", downloadResult = "0", uploadResult = "0";
    /**
     * Taken from System.nanoTime() in startPingTest just before the ping starts; onSuccess
     * subtracts it to get the ping time.
     */
    public long startTime;
    /**
     * testRunning is true from startPingTest until stopTest or onError. When wifiWasEnabled is
     * true, onDestroy switches WiFi back on.
     */
    public boolean testRunning = false, wifiWasEnabled;
    public WifiManager wifiManager;
    public TelephonyManager telephonyManager;
    public String countryName, districtName, networkType, networkDetail, wifiName, signalStrength, deviceModel, speedUnit;
    /**
     * Registered by the Enable action of connectWifi's snackbar. It unregisters itself once WiFi
     * is up and the flow has moved on.
     */
    public WiFiBroadCast wifiReceiver;
    /**
     * Created anew by each prepareTest. It is detached in stopTest, resetMeter and onDestroy.
     */
    public SignalListener signalListener;
    /**
     * failureHandled limits handleLocationFailure to one LocationFetcher start per run.
     * settingsCancelled records a cancelled location-settings dialog, so later runs skip the
     * settings client. permissionDenied makes the start button skip the permission check.
     * pingSucceeded is set by a successful ping and cleared in resetMeter.
     */
    public boolean failureHandled = false, settingsCancelled = false, permissionDenied = false, pingSucceeded = false;
    /**
     * These stay 0 until fetchLocation reads a GPS fix. saveResult stores whatever they hold, so a
     * run that used the fallback keeps the coordinates of an earlier fix, or 0.
     */
    public double latitude = 0, longitude = 0;
    public SpeedTestDatabase database;
    /**
     * Set true by stopTest and false by prepareTest.
     */
    public boolean isIdle = false;
    public String simOperator;

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching to container; the fragment manager adds the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_speed, container, false);

        //SpeedTestDatabase
        g_2.a_2 databaseBuilder = m.a(Objects.requireNonNull(g()), SpeedTestDatabase.class, "Speed_Test_Database");
        databaseBuilder.b();
        // The built instance is cast to SpeedTestDatabase and kept here; saveResult reads its DAO
        // from this field.
        database = (SpeedTestDatabase) databaseBuilder.a();

        //shared preferences
        preferences = g().getSharedPreferences("My_Preferences", Context.MODE_PRIVATE);

        startButton = view.findViewById(R.id.server1_btn);
        pingText = view.findViewById(R.id.ping_txt);
        downloadText = view.findViewById(R.id.download_txt);
        uploadText = view.findViewById(R.id.upload_txt);
        networkNameText = view.findViewById(R.id.network_name);
        meterAnimation = view.findViewById((R.id.animation_meter));
        // Looked up through g() rather than in the inflated view, so every snackbar anchors to
        // that layout and not to this fragment's view.
        coordinatorLayout = g().findViewById(R.id.coordinator_layout);

        inAnimation = AnimationUtils.loadAnimation(g(), R.anim.in);
        outAnimation = AnimationUtils.loadAnimation(g(), R.anim.out);
        // outAnimation is the animation that onSuccess and resetMeter play; its listener receives
        // this fragment.
        outAnimation.setAnimationListener(new SpeedAnimationListener(this));

        speedometer = view.findViewById(R.id.pointerSpeedometer);
        speedometer.setUnitUnderSpeedText(true);
        speedometer.setWithTremble(false);
        speedometer.setBackgroundCircleColor(Color.parseColor("#388e3c"));
        // Must run before the text lines below, because it sets speedUnit from preferences.
        // Without it the labels would read "0null". The false argument leaves the download and
        // upload texts untouched.
        changeMeterType(false, 0);

        pingText.setText(getString(R.string.ping_0));
        downloadText.setText("0" + speedUnit);
        uploadText.setText("0" + speedUnit);

        // Uses the device locale, so country and district names come back in that language.
        geocoder = new Geocoder(g(), Locale.getDefault());

        // Kept for detectNetwork's network-type mapping, the signal listener and stopTest.
        telephonyManager = (TelephonyManager) Objects.requireNonNull(g()).getSystemService(Context.TELEPHONY_SERVICE);

        // Assigning the declared objects before use
        initTasks();

        // The check is skipped once permission has been denied, so the test can still run without
        // location. When checkLocationPermission returns false it has started a request or a
        // dialog, and toggleTest is called again later from onRequestPermissionsResult or from the
        // dialog's cancel button.
        startButton.setOnClickListener(view12 -> {
            if (permissionDenied || checkLocationPermission()) {
                toggleTest();
            }
        });

        return view;
    }

    /**
     * Sets up a WiFi run. If WiFi is off, it offers to open WiFi settings and leaves WiFiBroadCast
     * to continue the flow. If WiFi is on and some network is connected, it goes straight to
     * prepareTest.
     */
    public final void connectWifi() {
        connectionType = 1;
        wifiManager = (WifiManager) Objects.requireNonNull(g())
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        assert wifiManager != null;

        // With WiFi off the test does not start here; the button is restored at once, and the run
        // resumes only through the receiver after the user switches WiFi on.
        if (!wifiManager.isWifiEnabled()) {
            wifiWasEnabled = false;
            Snackbar snackbar = Snackbar.a(coordinatorLayout, g().getString(R.string.enable_wifi),
                    Snackbar.LENGTH_LONG);
            snackbar.a("Enable", view -> {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

                // A fresh dialog is created for each Enable tap, and WiFiBroadCast fills it with
                // the enabling layout when the state turns to ENABLING.
                wifiEnablingDialog = new Dialog(g());

                // Drops a receiver left from an earlier tap so that two are never registered. The
                // exception raised when none is registered is swallowed.
                try {
                    g().unregisterReceiver(wifiReceiver);
                } catch (Exception e) {
                    String ignored = "Ignore Exception: " + e.getMessage();
                }
                wifiReceiver = new WiFiBroadCast();
                g().registerReceiver(wifiReceiver, filter);
                // The receiver is registered before the settings screen opens, so the state change
                // caused there is not missed.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                Toast.makeText(g(), g().getString(R.string.choose_wifi_connection),
                        Toast.LENGTH_LONG).show();
            });
            snackbar.c(getResources().getColor(R.color.white));
            snackbar.c_4.setPadding(0, 0, 0, 0);
            snackbar.h();

            // Restores the button that toggleTest disabled, because no test has started.
            startButton.setEnabled(true);
            startButton.setText(g().getString(R.string.go));
            startButton.getBackground().setAlpha(255);

        } else {
            // Recorded so that onDestroy switches WiFi on again; WiFi is already on here.
            wifiWasEnabled = true;
            //Checks already connected network
            ConnectivityManager connManager = (ConnectivityManager) Objects
                    .requireNonNull(g())
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Any network in the CONNECTED state counts, not only WiFi, so a phone on mobile data
            // with WiFi on but unassociated passes this check.
            boolean connected = false;
            if (connManager != null) {
                for (NetworkInfo info : connManager.getAllNetworkInfo()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }

            if (!connected) {
                Snackbar snackbar = Snackbar.a(coordinatorLayout, g()
                        .getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
                snackbar.c_4.setPadding(0, 0, 0, 0);
                snackbar.h();

                startButton.setEnabled(true);
                startButton.setText(g().getString(R.string.go));
                startButton.getBackground().setAlpha(255);
                return;
            }

            // prepareTest resets connectionType to 3, so the WiFi choice made above is settled
            // again in detectNetwork from whether WiFi is on.
            prepareTest();
        }
    }

    /**
     * Reads a GPS fix and reverse-geocodes it into country and district. If either lookup
     * succeeds, it labels the network and starts the ping; otherwise it falls back to
     * handleLocationFailure.
     */
    @SuppressLint({"MissingPermission", "SetTextI18n"})
    public final void fetchLocation() {
        GPSTracking gps = new GPSTracking(g());

        // check if GPS enabled
        if (!gps.canGetLocation()) {
            // Without a GPS fix the run falls back at once and neither the network check nor the
            // ping starts here.
            handleLocationFailure();
            return;
        }

        // Getting latitude and longitude
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

        // getFromLocation is asked for one address. An empty list makes get(0) throw, and that
        // failure, like an I/O error, goes to the fallback.
        try {
            countryName = geocoder.getFromLocation(latitude, longitude, 1).get(0).getCountryName();
        } catch (Exception e) {
            handleLocationFailure();
            e.printStackTrace();
        }

        // Geocodes the same point a second time for the district. A null sub-admin area throws on
        // replace and is caught the same way.
        try {
            districtName = geocoder.getFromLocation(latitude, longitude, 1).get(0).getSubAdminArea();
            // Strips the word in both cases, so "Lahore District" becomes "Lahore" and "district
            // Swat" becomes "Swat".
            districtName = districtName.replace("District", "").trim();
            districtName = districtName.replace("district", "").trim();
        } catch (Exception e) {
            handleLocationFailure();
            e.printStackTrace();
        }

        // countryName and districtName are only assigned in this method and never cleared, so a
        // name from an earlier run also counts here. handleLocationFailure may already have run in
        // a catch block above, and failureHandled stops a second start.
        if (countryName == null && districtName == null) {
            //if neither country nor district could be found
            handleLocationFailure();
        } else {
            // Start the ping test
            if (detectNetwork()) {
                // Labels the connection and recreates the tasks before the ping, because
                // startPingTest needs a non-null pingFetcher.
                startPingTest();
            } else {
                // No usable network: the button and readings are restored to idle, and the meter
                // is sent back to its idle animation.
                Snackbar snackbar = Snackbar.a(coordinatorLayout, g()
                        .getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
                snackbar.c_4.setPadding(0, 0, 0, 0);
                snackbar.h();

                startButton.setText(R.string.go);
                startButton.setEnabled(true);
                startButton.getBackground().setAlpha(255);

                pingText.setText(getString(R.string.ping_0));
                downloadText.setText("0" + speedUnit);
                uploadText.setText("0" + speedUnit);

                resetMeter();
            }
        }
    }

    /**
     * Acts as the start/stop switch. When idle it disables the button and chooses how to reach
     * prepareTest; when a test is running it stops it.
     */
    public final void toggleTest() {
        if (!testRunning) {
            startButton.setEnabled(false);
            // Half alpha shows the button as disabled; every early return below sets it back to
            // 255.
            startButton.getBackground().setAlpha(128);

            // Getting input for connection type
            if (preferences.getInt("no_network_dialog", 0) == 1) {
                ConnectivityManager connManager = (ConnectivityManager) Objects
                        .requireNonNull(g())
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                boolean connected = false;
                if (connManager != null) {
                    for (NetworkInfo info : connManager.getAllNetworkInfo()) {
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                    }
                }

                if (!connected) {
                    Snackbar snackbar = Snackbar.a(coordinatorLayout, g()
                            .getString(R.string.no_internet_connection), Snackbar.LENGTH_SHORT);
                    snackbar.c_4.setPadding(0, 0, 0, 0);
                    snackbar.h();

                    startButton.setEnabled(true);
                    startButton.setText(g().getString(R.string.go));
                    startButton.getBackground().setAlpha(255);
                    return;
                }
                prepareTest();
            } else {
                TelephonyManager telManager = (TelephonyManager) Objects.requireNonNull(g())
                        .getSystemService(Context.TELEPHONY_SERVICE);
                assert telManager != null;
                // Only a device with a SIM gets the WiFi/mobile choice; without one the run goes
                // straight to the WiFi path.
                if (telManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                    networkChoiceDialog = new Dialog(Objects.requireNonNull(g()));
                    networkChoiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    networkChoiceDialog.setContentView(R.layout.options_dialog);
                    networkChoiceDialog.setTitle(getString(R.string.choose_your_network));

                    Button wifiButton = networkChoiceDialog.findViewById(R.id.wifi);
                    Button mobileButton = networkChoiceDialog.findViewById(R.id.mobile);
                    CheckBox saveValues = networkChoiceDialog.findViewById(R.id.dont_show_again);

                    // connectWifi is called before the dialog closes, so a snackbar or the WiFi
                    // flow may already be running when the dismiss listener saves the checkbox.
                    wifiButton.setOnClickListener(view -> {
                        connectWifi();
                        networkChoiceDialog.dismiss();
                    });

                    // Mobile choice: checks whether mobile data is switched on, turns WiFi off so
                    // traffic goes over mobile, and starts the preparation. Otherwise it offers
                    // the data-usage settings.
                    mobileButton.setOnClickListener(view -> {
                        connectionType = 0;
                        wifiManager = (WifiManager) Objects.requireNonNull(g())
                                .getApplicationContext()
                                .getSystemService(Context.WIFI_SERVICE);
                        ConnectivityManager cm = (ConnectivityManager) Objects
                                .requireNonNull(g())
                                .getApplicationContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);

                        boolean mobileDataEnabled = false; // Assume disabled
                        try {
                            assert cm != null;
                            // getMobileDataEnabled is looked up by reflection on the runtime
                            // class. If it is missing or the call fails, mobileDataEnabled stays
                            // false and the user is asked to enable mobile data.
                            Class<?> cmClass = Class.forName(cm.getClass().getName());
                            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                            method.setAccessible(true); // Make the method callable
                            // get the setting for "mobile data"
                            mobileDataEnabled = (Boolean) method.invoke(cm);
                        } catch (Exception ignored) {
                        }

                        // Mobile data being switched on is not enough; some network must also be
                        // in the CONNECTED state before WiFi is turned off.
                        if (mobileDataEnabled) {
                            ConnectivityManager connManager = (ConnectivityManager) Objects
                                    .requireNonNull(g())
                                    .getSystemService(Context.CONNECTIVITY_SERVICE);

                            boolean connected = false;
                            if (connManager != null) {
                                for (NetworkInfo info : connManager.getAllNetworkInfo()) {
                                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                                        connected = true;
                                        break;
                                    }
                                }
                            }

                            if (!connected) {
                                Snackbar snackbar = Snackbar.a(coordinatorLayout,
                                        g().getString(R.string.no_internet_connection), Snackbar.LENGTH_SHORT);
                                snackbar.c_4.setPadding(0, 0, 0, 0);
                                snackbar.h();

                                startButton.setEnabled(true);
                                startButton.setText(g().getString(R.string.go));
                                startButton.getBackground().setAlpha(255);
                                networkChoiceDialog.dismiss();
                                return;
                            }

                            // WiFi is switched off so that the test runs over mobile data.
                            // wifiWasEnabled lets onDestroy() turn WiFi back on afterwards.
                            if (wifiManager.isWifiEnabled()) {
                                wifiWasEnabled = true;
                                wifiManager.setWifiEnabled(false);
                            }

                            prepareTest();
                            networkChoiceDialog.dismiss();
                            return;
                        }
                        Snackbar snackbar = Snackbar.a(coordinatorLayout,
                                g().getString(R.string.enable_mobile_data), Snackbar.LENGTH_LONG);
                        // The Enable action only turns WiFi off and opens the data-usage screen of
                        // the system settings app by component name. The test does not start, so
                        // the user must tap the button again.
                        snackbar.a("Enable", view1 -> {
                            if (wifiManager.isWifiEnabled()) {
                                wifiWasEnabled = true;
                                wifiManager.setWifiEnabled(false);
                            }
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            startActivity(intent);
                        });
                        snackbar.c(getResources().getColor(R.color.white));
                        snackbar.c_4.setPadding(0, 0, 0, 0);
                        snackbar.h();

                        startButton.setEnabled(true);
                        startButton.setText(g().getString(R.string.go));
                        startButton.getBackground().setAlpha(255);
                        networkChoiceDialog.dismiss();
                    });

                    // show() comes before the listeners and the cancel flags are set; they still
                    // take effect because the dialog stays open until the user acts.
                    networkChoiceDialog.show();

                    networkChoiceDialog.setCancelable(true);
                    networkChoiceDialog.setCanceledOnTouchOutside(true);

                    // Cancelling by back press or an outside touch restores the button, because
                    // neither choice ran.
                    networkChoiceDialog.setOnCancelListener(dialog -> {
                        startButton.setEnabled(true);
                        startButton.setText(g().getString(R.string.go));
                        startButton.getBackground().setAlpha(255);
                    });

                    // Dismiss fires on every way the dialog closes, cancel included, so a ticked
                    // checkbox is saved even when no network was chosen.
                    networkChoiceDialog.setOnDismissListener(dialog -> {
                        // Remember input for connection type in Shared Preferences
                        if (saveValues.isChecked())
                            preferences.edit().putInt("no_network_dialog", 1).apply();
                    });
                } else {
                    connectWifi();
                }
            }
        } else {
            // A second tap while testRunning is true stops the test.
            stopTest();
        }
    }

    /**
     * Resets the display and flags, detaches the signal listener, cancels whichever tasks exist,
     * and then drops the fragment references the tasks hold. Nothing happens unless a test is
     * running.
     */
    @SuppressLint("SetTextI18n")
    public final void stopTest() {
        if (testRunning) {
            //Non-selective cancellation
            speedometer.speedTo(0f);
            startButton.setText(R.string.go);
            networkNameText.setText(R.string.dashes);
            pingText.setText(getString(R.string.ping_0));
            downloadText.setText("0" + speedUnit);
            uploadText.setText("0" + speedUnit);
            downloadResult = "0";
            uploadResult = "0";
            testRunning = false;
            networkType = "";
            networkDetail = "";
            wifiName = "";
            // Detached before resetMeter, which detaches it again; that repeat has no further
            // effect.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
            isIdle = true;
            resetMeter();

            //Stop running tasks
            if (pingFetcher != null) {
                // The ping is stopped by disposing its RxJava observer; a null observer means the
                // ping never subscribed.
                DisposableObserver observer = pingFetcher.observer;
                if (observer != null)
                    observer.dispose();
            }
            // The null check on speedTester guards the four calls; downloadTask is used without
            // its own check.
            if (downloadTest != null && downloadTest.speedTester != null) {
                downloadTest.downloadTask.cancel(true);
                downloadTest.speedTester.forceStopTask();
                downloadTest.speedTester.getRepeatWrapper().cleanTimer();
                downloadTest.speedTester.closeSocket();
            }
            if (uploadTask != null && uploadTask.speedTester != null) {
                uploadTask.uploadTask.cancel(true);
                uploadTask.speedTester.forceStopTask();
                uploadTask.speedTester.getRepeatWrapper().cleanTimer();
                uploadTask.speedTester.closeSocket();
            }
            if (locationFetcher != null) {
                DisposableObserver observer = locationFetcher.observer;
                if (observer != null)
                    observer.dispose();
            }

            // Runs last, after cancellation, so the cancel calls above still see intact tasks.
            clearTaskCallbacks();
        }
    }

    /**
     * Clears the view reference of each task, and the networkHelper of the download test, without
     * stopping anything. Tasks that are null are skipped.
     */
    public final void clearTaskCallbacks() {
        if (locationFetcher != null && locationFetcher.view != null)
            locationFetcher.view = null;
        if (pingFetcher != null && pingFetcher.view != null)
            pingFetcher.view = null;
        if (downloadTest != null) {
            if (downloadTest.view != null)
                downloadTest.view = null;
            // downloadTest keeps a context as well as a callback, and both are cleared.
            if (downloadTest.networkHelper != null)
                downloadTest.networkHelper = null;
        }
        if (uploadTask != null && uploadTask.view != null)
            uploadTask.view = null;
    }

    /**
     * Switches the meter back to its idle animation and drops the tasks' references to this
     * fragment before the view goes away. Running work is not cancelled here.
     */
    @Override
    public void onDestroyView() {
        meterAnimation.setAnimation(R.raw.meter2);
        meterAnimation.playAnimation();

        clearTaskCallbacks();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // wifiManager is assigned on every path that sets wifiWasEnabled, so it is not null here
        // once the flag is true.
        if (wifiWasEnabled)
            wifiManager.setWifiEnabled(true);

        // signalListener is null when no test was ever prepared.
        if (telephonyManager != null && signalListener != null)
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);

        super.onDestroy();
    }

    /**
     * Only "ping success" is acted on; any other success string just returns the speedometer to 0.
     */
    public void onSuccess(String result) {
        String message = "success: " + result;
        speedometer.speedTo(0f);
        if (result.equals("ping success")) {
            pingText.clearAnimation();
            // startTime is set in startPingTest just before pingFetcher starts. The nanosecond
            // difference divided by 1,000,000 gives whole milliseconds, so 42,500,000 ns is stored
            // as "42".
            long p = (System.nanoTime() - startTime) / 1000000;
            pingResult = String.valueOf(p);
            // The out animation plays on the Lottie meter here; its listener receives this
            // fragment.
            meterAnimation.startAnimation(outAnimation);
            pingSucceeded = true;
        }
    }

    /**
     * Any error other than "upload_data_error" ends the run: blinking stops on the matching label,
     * the UI returns to idle, and the meter resets after three seconds. "upload_data_error" is
     * ignored entirely.
     */
    public void onError(String error) {
        if (!error.equals("upload_data_error")) {
            if (error.equals("ping error")) {
                pingText.clearAnimation();
            }
            if (error.equals("Download Error")) {
                downloadText.clearAnimation();
            }
            if (error.equals("Upload Error")) {
                uploadText.clearAnimation();
            }
            meterAnimation.setAnimation(R.raw.meter2);
            meterAnimation.playAnimation();
            speedometer.speedTo(0f);

            Snackbar snackbar = Snackbar.a(coordinatorLayout, Objects.requireNonNull(g())
                    .getString(R.string.test_failed), Snackbar.LENGTH_LONG);
            snackbar.c_4.setPadding(0, 0, 0, 0);
            snackbar.h();

            startButton.setText(R.string.go);
            startButton.setEnabled(true);
            startButton.getBackground().setAlpha(255);
            networkNameText.setText(getString(R.string.dashes));
            pingText.setText(R.string.ping_0);
            downloadText.setText(getString(R.string.download_0));
            uploadText.setText(getString(R.string.download_0));
            // Resetting failureHandled lets the next run start locationFetcher again.
            failureHandled = false;
            testRunning = false;

            // Resets the meter after a delay
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 2015) {
                        SpeedFragment.stopMeter(SpeedFragment.this);
                    }
                }
            };
            // The three-second wait happens on a new thread so that the calling thread is not
            // blocked; only the message comes back.
            new Thread(() -> {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message m = handler.obtainMessage();
                m.what = 2015;
                handler.sendMessage(m);
            }).start();
        }
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it asks for the
     * permission, or shows a dialog leading to the app's settings page, and returns false so the
     * caller waits for the answer.
     */
    public final boolean checkLocationPermission() {
        // Checking location permission

        if (ContextCompat.checkSelfPermission(Objects.requireNonNull(g()), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Showing user permission dialog
            if (ActivityCompat.shouldShowRequestPermissionRationale(g(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                    !preferences.getBoolean("asked_location", false)) {
                // The permission is requested directly on the first ask, or when the rationale check
                // returns true. Otherwise the user is sent to the app's settings page.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
                        , 19909);
                // After this flag is set, a later ask with a false rationale check goes to the
                // settings dialog instead of the system prompt.
                preferences.edit().putBoolean("asked_location", true).apply();
            } else {
                // Displays permission rationale dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(g(), R.style.AlertDialogTheme);
                builder.setTitle(g().getString(R.string.permission_access)).setMessage(g().getString(R.string.location_permission_needed));
                builder.setPositiveButton(g().getString(R.string.ok), (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", g().getPackageName(), null);
                    intent.setData(uri);
                    // Uses request code 19909, the same code onActivityResult matches to rerun
                    // prepareTest.
                    g().startActivityForResult(intent, 19909);

                }).setNegativeButton(g().getString(R.string.cancel), (dialog, id) -> {
                    Snackbar.a(g().findViewById(android.R.id.content),
                            g().getString(R.string.location_permission_denied), Snackbar.LENGTH_SHORT).h();

                    // On cancel the flow continues without the permission, as after a denial.
                    permissionDenied = true;
                    toggleTest();
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The buttons are recoloured after show(), because getButton returns them only
                // once the dialog has been created.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            }

            return false;
        }
        return true;
    }

    /**
     * Returns false when the chosen network is not connected or a WiFi name cannot be read. On the
     * way it sets networkType, networkDetail and wifiName, writes the label, and recreates the
     * tasks.
     */
    @SuppressLint("SetTextI18n")
    public final boolean detectNetwork() {
        //Get Sim Operator
        simOperator = telephonyManager.getSimOperator();

        GPSTracking gps = new GPSTracking(g());

        ConnectivityManager connManager = (ConnectivityManager) Objects.requireNonNull(g())
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // wifi is null only when connManager is null, and in that case the next line throws
        // through requireNonNull first.
        final NetworkInfo wifi = connManager != null ? connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
        final NetworkInfo mobile = Objects.requireNonNull(connManager).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Values 1 and 0 check that network's connection. Any other value, such as the 3 set by
        // prepareTest, goes to the last branch, which decides from whether WiFi is switched on.
        if (connectionType == 1) {
            assert wifi != null;
            if (!wifi.isConnected())
                return false;
            networkType = "WiFi";
            networkDetail = "Local WiFi";

            // The tasks are rebuilt here, after the location step, so the ping uses fresh
            // instances with their fragment references restored.
            clearTaskCallbacks();
            initTasks();

            // Without a GPS fix the SSID is not read and the generic "Wi-Fi" label is used.
            if (!gps.canGetLocation())
                wifiName = "Wi-Fi";
            else
                wifiName = getWifiName(g());

            // getWifiName returns null when WiFi is not connected or the SSID is empty, and the
            // run then reports no connection.
            if (wifiName == null) {
                return false;
            }
            networkNameText.setText(wifiName);
        } else if (connectionType == 0) {
            assert mobile != null;
            if (!mobile.isConnected()) {
                return false;
            }
            // Mapping the network type to a generation label
            if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EHRPD ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                networkType = "3G";
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE ||
                    telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_IWLAN) {
                networkType = "4G";
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
                networkType = "GPRS";
            } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
                networkType = "EDGE";
            }
            // getExtraInfo may return null or an empty string; both lead to the generic
            // mobile-data label below.
            networkDetail = mobile.getExtraInfo();
            clearTaskCallbacks();
            initTasks();

            if (networkDetail != null && !networkDetail.equals("")) {
                // Removes the word "internet" in three casings and every dot. For example
                // "abc.internet" becomes "abc." and then "abc", which is capitalised below to
                // "Abc".
                networkDetail = networkDetail.replace("internet", "")
                        .replace(".", "")
                        .replace("Internet", "")
                        .replace("INTERNET", "").trim();
                // Cleaning can empty the string, as with "internet". No letter is capitalised
                // then, and the label becomes " (4G)".
                if (!networkDetail.isEmpty()) {
                    String first = String.valueOf(networkDetail.charAt(0)).toUpperCase();
                    networkDetail = first + networkDetail.subSequence(1, networkDetail.length());
                }
                networkNameText.setText(networkDetail + " (" + networkType + ")");
            } else {
                networkNameText.setText(getString(R.string.mobile_data) + "(" + networkType + ")");
            }
        } else {
            // This branch does not check whether WiFi is connected. With a GPS fix, an unconnected
            // WiFi gives a null name and returns false; without a fix the label is just "Wi-Fi".
            wifiManager = (WifiManager) Objects.requireNonNull(g())
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;

            if (wifiManager.isWifiEnabled()) {
                connectionType = 1;

                networkType = "WiFi";
                networkDetail = "Local WiFi";

                clearTaskCallbacks();
                initTasks();

                if (!gps.canGetLocation())
                    wifiName = "Wi-Fi";
                else
                    wifiName = getWifiName(g());

                if (wifiName == null) {
                    return false;
                }
                networkNameText.setText(wifiName);
            } else {
                // The mobile branch here skips the isConnected check made in the connectionType 0
                // branch, so it reaches true whenever the cellular NetworkInfo exists.
                connectionType = 0;
                // Mapping the network type to a generation label
                if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EHRPD ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPAP ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                    networkType = "3G";
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE ||
                        telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_IWLAN) {
                    networkType = "4G";
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
                    networkType = "GPRS";
                } else if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
                    networkType = "EDGE";
                }
                // requireNonNull throws if the device reports no cellular NetworkInfo, as on a
                // WiFi-only tablet with WiFi off.
                networkDetail = Objects.requireNonNull(mobile).getExtraInfo();
                clearTaskCallbacks();
                initTasks();

                if (networkDetail != null && !networkDetail.equals("")) {
                    networkDetail = networkDetail.replace("internet", "")
                            .replace(".", "")
                            .replace("Internet", "")
                            .replace("INTERNET", "").trim();
                    if (!networkDetail.isEmpty()) {
                        String first = String.valueOf(networkDetail.charAt(0)).toUpperCase();
                        networkDetail = first + networkDetail.subSequence(1, networkDetail.length());
                    }
                    networkNameText.setText(networkDetail + " (" + networkType + ")");
                } else {
                    networkNameText.setText(getString(R.string.mobile_data) + "(" + networkType + ")");
                }
            }
        }
        return true;
    }

    /**
     * Starts the LocationFetcher fallback at most once per run. fetchLocation's catch blocks,
     * prepareTest and a cancelled settings dialog may all call this within one run, and only the
     * first call acts until prepareTest or onError clears failureHandled.
     */
    public final void handleLocationFailure() {
        // Location error controller
        if (locationFetcher != null && !failureHandled) {
            locationFetcher.startLocation();
            failureHandled = true;
        }
    }

    /**
     * Returns the display to idle. If the speedometer is showing, it animates out and the
     * animation's listener takes over; otherwise the Lottie meter plays its idle animation.
     */
    public final void resetMeter() {
        pingSucceeded = false;
        if (telephonyManager != null && signalListener != null) {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }
        if (speedometer.getVisibility() == View.VISIBLE)
            speedometer.startAnimation(outAnimation);
        else {
            meterAnimation.setAnimation(R.raw.meter2);
            meterAnimation.playAnimation();
        }
    }

    /**
     * Replaces the four task objects with new ones built around this fragment. The old instances
     * are not cancelled here; stopTest does that.
     */
    public final void initTasks() {
        //Assigning the declared objects before use.
        locationFetcher = new LocationFetcher(this);
        pingFetcher = new PingFetcher(this);
        downloadTest = new DownloadTest(this, g());
        uploadTask = new UploadTest(this);
    }

    /**
     * Starts one run: plays the connecting animation, begins listening for signal strength, clears
     * readings and flags, and after 1.5 seconds decides on the handler how location is obtained.
     */
    @SuppressLint("SetTextI18n")
    public final void prepareTest() {
        GPSTracking gps = new GPSTracking(g());

        meterAnimation.setAnimation(R.raw.connecting);
        meterAnimation.playAnimation();

        // A new listener is attached on each run. Only this latest instance is detached later,
        // because the field holds no earlier one.
        signalListener = new SignalListener();
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        deviceModel = Build.MODEL;

        isIdle = false;
        // Each run may fall back to the IP lookup once.
        failureHandled = false;
        // A stop clears the tasks' callbacks, so each run starts with fresh tasks; the location
        // fallback below runs before detectNetwork recreates them.
        clearTaskCallbacks();
        initTasks();

        networkNameText.setText(R.string.dashes);
        pingText.setText(getString(R.string.ping_0));
        downloadText.setText("0" + speedUnit);
        uploadText.setText("0" + speedUnit);
        // Marks the connection as not yet chosen, so detectNetwork picks WiFi or mobile data from
        // the WiFi switch.
        connectionType = 3;
        downloadResult = "0";
        uploadResult = "0";
        networkType = "";
        networkDetail = "";
        wifiName = "";

        // Creating location asking message after delay
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2015) {
                    // The flow goes as follows. If permission is granted and GPS is ready,
                    // fetchLocation runs. If settings were cancelled earlier and there is no GPS,
                    // it falls through to handleLocationFailure. Otherwise a client is built and
                    // connected, and onConnected asks for location settings.
                    if (!permissionDenied && checkLocationPermission()) {
                        if (settingsCancelled || gps.canGetLocation()) {
                            if (gps.canGetLocation()) {
                                fetchLocation();
                                return;
                            }
                        } else {
                            // Needed when permission is granted but GPS cannot give a fix and
                            // settings were never cancelled. Connecting leads to onConnected,
                            // which checks the location settings and may show the system dialog
                            // whose answer arrives in onActivityResult with code 199.
                            GoogleApiClient.Builder clientBuilder =
                                    new GoogleApiClient.Builder(Objects.requireNonNull(g()));
                            clientBuilder.addApi(LocationServices.API);
                            clientBuilder.addConnectionCallbacks(SpeedFragment.this);
                            clientBuilder.addOnConnectionFailedListener(SpeedFragment.this);
                            apiClient = clientBuilder.build();
                            apiClient.connect();
                            // In the usual case GPS is still unavailable right after connect, so
                            // the run waits for the settings dialog instead of falling back.
                            if (!gps.canGetLocation()) {
                                return;
                            }
                            fetchLocation();
                            return;
                        }
                    }
                    // Reached when permission is denied or unanswered, or when settings were
                    // cancelled and there is still no fix.
                    handleLocationFailure();
                }
            }
        };
        // Sleeps on a new thread for 1500 ms and then posts the message, so the connecting
        // animation shows before any permission or location prompt appears.
        new Thread(() -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message m = handler.obtainMessage();
            m.what = 2015;
            handler.sendMessage(m);
        }).start();
    }

    /**
     * Builds one high-accuracy request, updated every 30 s and at most every 5 s, and asks the
     * settings API whether the device meets it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest mLocationRequestHighAccuracy = new LocationRequest();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30000);
        mLocationRequestHighAccuracy.setFastestInterval(5000);
        ArrayList<LocationRequest> requestList = new ArrayList<>();
        requestList.add(mLocationRequestHighAccuracy);

        LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder();
        settingsBuilder.addAllLocationRequests(requestList);
        settingsBuilder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsBuilder.build())
                .setResultCallback(locationSettingsResult -> {
            final Status status = locationSettingsResult.getStatus();
            // On SUCCESS nothing further is started here. Status codes other than the two handled
            // are ignored.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // Location is Enabled.
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        // Show the location settings dialog; the result arrives in onActivityResult.
                        status.startResolutionForResult(g(), 199);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        });
    }

    /**
     * A suspended connection is not acted on.
     */
    @Override
    public void onConnectionSuspended(int newVal) {
    }

    /**
     * A failed connection is not acted on, and no fallback is started from here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Handles the two prompts this fragment starts. Code 199 is the location-settings dialog: OK
     * goes straight to network detection and the ping without a new location fix. Code 19909
     * reruns prepareTest whatever the result.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Location prompt controller
        if (requestCode == 199) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (detectNetwork()) {
                        startPingTest();
                    } else {
                        Snackbar snackbar = Snackbar.a(coordinatorLayout, g()
                                .getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
                        snackbar.c_4.setPadding(0, 0, 0, 0);
                        snackbar.h();

                        startButton.setText(R.string.go);
                        startButton.setEnabled(true);
                        startButton.getBackground().setAlpha(255);
                        pingText.setText(getString(R.string.ping_0));
                        downloadText.setText("0" + speedUnit);
                        uploadText.setText("0" + speedUnit);

                        resetMeter();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // Remembered for the rest of the fragment's life, so later runs stop building
                    // the settings client and fall back when GPS has no fix.
                    settingsCancelled = true;
                    handleLocationFailure();
                    break;
            }
        }
        // Permission prompt controller
        if (requestCode == 19909) {
            // prepareTest rechecks the permission itself, so a return from the settings page
            // without granting leads to the prompt or dialog again.
            prepareTest();
        }
    }

    /**
     * Starts the ping if some network is connected and no test is running. The testRunning check
     * keeps a second call from starting a second ping.
     */
    public final void startPingTest() {
        ConnectivityManager connManager = (ConnectivityManager) Objects.requireNonNull(g())
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean connected = false;
        if (connManager != null) {
            for (NetworkInfo info : connManager.getAllNetworkInfo()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }

        if (connected) {
            if (pingFetcher != null && !testRunning) {
                // Taken just before startPing, so the difference in onSuccess includes the whole
                // ping call and its reply.
                startTime = System.nanoTime();
                startBlink(pingText);
                pingFetcher.startPing();
                testRunning = true;

                startButton.setText(g().getString(R.string.stop));
                startButton.setEnabled(true);
                startButton.getBackground().setAlpha(255);
            }
        } else {
            Snackbar snackbar = Snackbar.a(coordinatorLayout, g()
                    .getString(R.string.no_wifi_internet), Snackbar.LENGTH_LONG);
            snackbar.c_4.setPadding(0, 0, 0, 0);
            snackbar.h();
            // Set to true only so that stopTest's guard passes and the UI, the listener and the
            // tasks are reset.
            testRunning = true;
            stopTest();
        }
    }

    /**
     * Checks that some network is connected, then starts blinking the upload label and the upload
     * task. Without a connection it stops the test, which acts only if testRunning is true.
     */
    public static void startUploadTest(SpeedFragment fragment) {
        ConnectivityManager connManager = (ConnectivityManager) Objects.requireNonNull(fragment.g())
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean connected = false;
        if (connManager != null) {
            for (NetworkInfo info : connManager.getAllNetworkInfo()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    connected = true;
                    break;
                }
            }
        }

        if (connected) {
            if (fragment.uploadTask != null) {
                fragment.startBlink(fragment.uploadText);
                fragment.uploadTask.startUpload();
            }
        } else {
            Snackbar snackbar = Snackbar.a(fragment.coordinatorLayout, fragment.g()
                    .getString(R.string.no_wifi_internet), Snackbar.LENGTH_LONG);
            snackbar.c_4.setPadding(0, 0, 0, 0);
            snackbar.h();
            fragment.stopTest();
        }
    }

    /**
     * Lets the delayed handler in onError reset the meter of the fragment it belongs to.
     */
    public static void stopMeter(SpeedFragment fragment) {
        fragment.resetMeter();
    }

    /**
     * Blocks the calling thread for one second before sending what 2015, so it must not run on the
     * handler's own thread. The handler then receives the message on its looper.
     */
    public static void sendMessageAfterSecond(Handler handler) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message m = handler.obtainMessage();
        m.what = 2015;
        handler.sendMessage(m);
    }

    /**
     * Same as sendMessageAfterSecond: a one-second sleep on the calling thread, then message 2015.
     */
    public static void sendMessageLater(Handler handler) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message m = handler.obtainMessage();
        m.what = 2015;
        handler.sendMessage(m);
    }

    /**
     * The same pattern with a 1.5 second sleep, matching the delay prepareTest uses inline.
     */
    public static void sendMessageAfterDelay(Handler handler) {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message m = handler.obtainMessage();
        m.what = 2015;
        handler.sendMessage(m);
    }

    /**
     * Copies the current readings, network labels, signal strength and coordinates into a
     * SpeedTestResult stamped with the given date and time, and inserts it through the DAO's
     * insertion adapter.
     */
    public void saveResult(String date, String time) {
        SpeedTestResult speedTestResult = new SpeedTestResult();

        speedTestResult.ping = pingResult;
        speedTestResult.downloadSpeed = downloadResult;
        speedTestResult.uploadSpeed = uploadResult;
        speedTestResult.networkType = networkType;
        speedTestResult.provider = networkDetail;

        //Modification in saved signal strength to match symbol
        // signalStrength stays null until a report arrives, e.g. on a WiFi-only device.
        if(signalStrength != null && !signalStrength.contains("-")){
            // A reading without a minus sign, such as "5 dBm", is stored as "-5 dBm". This also
            // rewrites the field itself, so later saves see the signed value.
            signalStrength = "-" + signalStrength;
        }

        speedTestResult.signalStrength = signalStrength;
        speedTestResult.latitude = String.valueOf(latitude);
        speedTestResult.longitude = String.valueOf(longitude);
        speedTestResult.date = date;
        speedTestResult.time = time;
        // An empty or null WiFi name, as on mobile-data runs after prepareTest, is stored as
        // "N/A".
        speedTestResult.wifiName = (wifiName == null || wifiName.equals("")) ? "N/A" : wifiName;

        // Insert the result inside a transaction
        ResultDao speedTestDao = (ResultDao) database.getSpeedTestDao();
        speedTestDao.database.b();
        speedTestDao.database.c();
        try {
            b.u.b_2 adapter = speedTestDao.insertionAdapter;
            b.w.a.f_2 statement = adapter.a();
            // If binding or the insert throws, adapter.a(statement) runs before the exception
            // propagates, and the outer finally runs database.e() on success and failure alike.
            try {
                adapter.a(statement, speedTestResult);
                ((b.w.a.g.e_2) statement).c.executeInsert();
            } catch (Throwable e) {
                adapter.a(statement);
                throw e;
            }
            if (statement == adapter.c) {
                adapter.a.set(false);
            }
            speedTestDao.database.k();
        } finally {
            speedTestDao.database.e();
        }
    }

    /**
     * The saved "unit" preference, defaulting to 1, sets the label and scale: 0 means Kbps and
     * anything else means Mbps. The unit argument only decides whether the stored results are
     * divided by 1024 before display, and nothing is written back when updateMeter is false.
     */
    @SuppressLint("SetTextI18n")
    public void changeMeterType(boolean updateMeter, int unit) {
        // "scale" is parsed with Float.parseFloat, so a saved non-numeric value throws here.
        String max = preferences.getString("scale", "");
        int savedUnit = preferences.getInt("unit", 1);
        String downloadSp, uploadSp;

        if (savedUnit == 0) { //Kbps
            speedUnit = "Kbps";
            speedometer.setUnit(speedUnit);
            if (!max.equals("")) {
                //if max value saved in preferences
                speedometer.setMinMaxSpeed(0, Float.parseFloat(max));
                // Only "5000" and "10000" have their own ticks; any other saved value, such as
                // "15000", gets the 0 to 15000 ticks while the maximum stays the parsed value.
                if (max.equals("5000")) {
                    speedometer.setTicks(0f, 1000f, 2000f, 3000f, 4000f, 5000f);
                } else if (max.equals("10000")) {
                    speedometer.setTicks(0f, 2000f, 4000f, 6000f, 8000f, 10000f);
                } else {
                    speedometer.setTicks(0f, 3000f, 6000f, 9000f, 12000f, 15000f);
                }
            } else {
                speedometer.setMinMaxSpeed(0, 5000);
                speedometer.setTicks(0f, 1000f, 2000f, 3000f, 4000f, 5000f);
            }
        } else {//Mbps
            speedUnit = "Mbps";
            speedometer.setUnit(speedUnit);
            if (!max.equals("")) {
                speedometer.setMinMaxSpeed(0, Float.parseFloat(max));
                // As in the Kbps branch, "50" and "100" have their own ticks and any other value
                // gets the 0 to 150 set.
                if (max.equals("50")) {
                    speedometer.setTicks(0f, 10f, 20f, 30f, 40f, 50f);
                } else if (max.equals("100")) {
                    speedometer.setTicks(0f, 20f, 40f, 60f, 80f, 100f);
                } else {
                    speedometer.setTicks(0f, 30f, 60f, 90f, 120f, 150f);
                }
            } else {
                // With no saved scale the Mbps dial runs 0 to 100 with a tick every 10, eleven in
                // all.
                speedometer.setMinMaxSpeed(0, 100);
                speedometer.setTicks(0f, 10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f, 90f, 100f);
            }
        }
        if (updateMeter) {
            if (unit == 0) {
                DecimalFormat df = new DecimalFormat("0.00");
                // 0.0009765625 is 1/1024, so "2048" becomes "2.00" and "512" becomes "0.50". A
                // non-numeric result string throws NumberFormatException.
                downloadSp = df.format((double) (Double.parseDouble(downloadResult) * 0.0009765625));
                uploadSp = df.format((double) (Double.parseDouble(uploadResult) * 0.0009765625));
            } else {
                downloadSp = downloadResult;
                uploadSp = uploadResult;
            }
            // The label comes from speedUnit set above, not from the unit argument.
            downloadText.setText(downloadSp + speedUnit);
            uploadText.setText(uploadSp + speedUnit);
        }
    }

    /**
     * Returns the SSID of the connected WiFi, or null when WiFi is not connected or the SSID is
     * empty.
     */
    public static String getWifiName(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert connManager != null;
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        assert wifi != null;
        if (wifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            assert wifiManager != null;
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null || TextUtils.isEmpty(info.getSSID())) {
                return null;
            }
            String ssid = info.getSSID();
            // Android reports the SSID wrapped in double quotes, so one character is cut from each
            // end: "\"HomeNet\"" becomes "HomeNet".
            return ssid.substring(1, ssid.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Answers the request made in checkLocationPermission. A grant or a denial both lead back to
     * toggleTest; a denial first sets permissionDenied so the run goes on without location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                             String[] permissions,
                             int[] grantResults) {
        //Location permission result
        if (requestCode == 19909) {
            // An empty grantResults array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                // The second check returns without restarting when the permission is still not
                // held despite the reported grant.
                if (ContextCompat.checkSelfPermission(Objects.requireNonNull(g()),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                permissionDenied = true;
                Snackbar.a(g().findViewById(android.R.id.content),
                        g().getString(R.string.location_permission_denied), Snackbar.LENGTH_SHORT).h();
            }
            // toggleTest sees testRunning still false and starts the network choice again; with
            // permission granted, the start button's check now passes.
            toggleTest();
        }
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws a
     * RuntimeException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Loads a new blink animation on each call and keeps the latest in blinkAnimation; the
     * blinking stops when onSuccess or onError clears the label's animation.
     */
    public final void startBlink(TextView textView) {
        blinkAnimation = AnimationUtils.loadAnimation(g(), R.anim.blink);
        textView.startAnimation(blinkAnimation);
    }

    /**
     * Declares no methods; onAttach uses it only as a type check on the host.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Continues the WiFi path after the user enables WiFi in settings. ENABLING shows a blocking
     * dialog. ENABLED checks for a connection, starts prepareTest at once or after a five-second
     * recheck, and then unregisters this receiver.
     */
    public class WiFiBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action == null) {
                return;
            }
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // wifiManager was assigned in connectWifi before this receiver was registered.
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                    startButton.setEnabled(false);
                    startButton.getBackground().setAlpha(128);
                    // The no-title feature must be requested before setContentView, as Android
                    // requires window features before content is added.
                    wifiEnablingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    wifiEnablingDialog.setContentView(R.layout.wifi_enabling);

                    if (networkChoiceDialog != null && networkChoiceDialog.isShowing())
                        networkChoiceDialog.dismiss();

                    wifiEnablingDialog.show();

                    // Not cancellable, so the dialog stays until this receiver dismisses it on
                    // ENABLED.
                    wifiEnablingDialog.setCancelable(false);
                    wifiEnablingDialog.setCanceledOnTouchOutside(false);
                }

                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    ConnectivityManager connManager = (ConnectivityManager) g()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

                    // check if connected to network
                    boolean connected = false;
                    if (connManager != null) {
                        NetworkInfo[] networkList = connManager.getAllNetworkInfo();
                        for (NetworkInfo info : networkList) {
                            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                                connected = true;
                                break;
                            }
                        }
                    }

                    // WiFi can report ENABLED before it joins a network, so the check is repeated
                    // once after five seconds instead of failing now.
                    if (!connected) {
                        if (wifiEnablingDialog.isShowing()) {
                            // Bound to the looper of the thread delivering the broadcast. It acts
                            // only while the enabling dialog is still showing, so a late message
                            // after the dialog was closed does nothing.
                            Handler handler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 2015) {
                                        if (wifiEnablingDialog.isShowing()) {
                                            wifiEnablingDialog.dismiss();

                                            // Set so that onDestroy turns WiFi on again, although
                                            // the user switched it on in settings.
                                            wifiWasEnabled = true;
                                            //Checks already connected Wi-fi
                                            ConnectivityManager connManager = (ConnectivityManager) g()
                                                    .getSystemService(Context.CONNECTIVITY_SERVICE);

                                            // check if connected to network
                                            boolean connected = false;
                                            if (connManager != null) {
                                                NetworkInfo[] networkList = connManager.getAllNetworkInfo();
                                                for (NetworkInfo info : networkList) {
                                                    if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                                                        connected = true;
                                                        break;
                                                    }
                                                }
                                            }

                                            if (connected) {
                                                prepareTest();
                                            } else {
                                                Snackbar snackbar = Snackbar.a(coordinatorLayout,
                                                        g().getString(R.string.no_wifi_internet), Snackbar.LENGTH_LONG);
                                                snackbar.c_4.setPadding(0, 0, 0, 0);
                                                snackbar.h();

                                                startButton.setEnabled(true);
                                                startButton.setText(g().getString(R.string.go));
                                                startButton.getBackground().setAlpha(255);
                                            }

                                            // Unregisters after the recheck, whether or not a
                                            // network was found, so later WiFi state changes no
                                            // longer drive this flow.
                                            if (g() != null)
                                                g().unregisterReceiver(wifiReceiver);
                                        }
                                    }
                                }
                            };

                            // The five-second wait runs on a new thread so the broadcast callback
                            // returns at once.
                            new Thread(() -> {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Message m = handler.obtainMessage();
                                m.what = 2015;
                                handler.sendMessage(m);
                            }).start();
                        }
                    } else {
                        // Continues only if the enabling dialog is showing, which means an
                        // ENABLING broadcast came first.
                        if (wifiEnablingDialog.isShowing()) {
                            wifiEnablingDialog.dismiss();
                            wifiWasEnabled = true;
                            prepareTest();
                            if (g() != null)
                                g().unregisterReceiver(wifiReceiver);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps signalStrength up to date as a string like "-85 dBm", which saveResult stores with the
     * result.
     */
    public class SignalListener extends PhoneStateListener {

        /* Updates the signal strength each time the provider reports a change */
        @Override
        public void onSignalStrengthsChanged(SignalStrength strength) {
            String[] signalTokens = strength.toString().split(" ");
            if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                // The LTE value is taken from position 8 of SignalStrength.toString() split on
                // spaces and mapped as n * 2 - 113, so 20 gives -73 dBm. A report in another
                // layout, with fewer than nine tokens or no number there, is skipped.
                try {
                    if (Integer.parseInt(signalTokens[8]) * 2 - 113 > 0) {
                        signalStrength = Integer.parseInt(signalTokens[8]) * 2 - 113 + " dBm";
                    } else {
                        signalStrength = Integer.parseInt(signalTokens[8]) * 2 - 113 + " dBm";
                    }
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    // signalStrength keeps its last value.
                }
            } else if (strength.getGsmSignalStrength() != 99) {
                // The GSM value in ASU is mapped as asu * 2 - 113, so 0..31 covers -113..-51 dBm
                // and 15 gives -83 dBm. The reserved "unknown" value 99 is skipped.
                signalStrength = strength.getGsmSignalStrength() * 2 - 113 + " dBm";
            }
            // The superclass is called after the field update; PhoneStateListener's own handling
            // comes last.
            super.onSignalStrengthsChanged(strength);
        }

    }

}
