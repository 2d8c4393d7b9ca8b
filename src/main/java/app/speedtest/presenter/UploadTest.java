/*
 * Runs the upload speed test and, when it ends, records and posts the whole result. startUpload
 * creates a fresh socket and UploadTask, and the task starts a repeated upload on a worker thread.
 * Both listeners then feed speed and marker pairs through publishProgress to onProgressUpdate on
 * the main thread. Interim readings move the dial. The final reading formats the upload speed,
 * calls saveResult, posts every gathered reading to the server and marks the fragment idle. Any
 * other marker is shown as an upload error.
 */
package app.speedtest.presenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.PhoneStateListener;

import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.model.UploadStorageType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.speedtest.api.ApiClients;
import app.speedtest.api.SpeedTestService;
import app.speedtest.core.model.upload.UploadRequest;
import app.result.Callback;
import app.result.UploadHandler;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.view.SpeedFragment;

/**
 * Class used for performing upload speed test
 **/
public class UploadTest implements UploadTestContract {

    public Callback view;
    /**
     * Set by startUpload before the task executes, and read by UploadTask through its weak
     * reference.
     */
    public SpeedTestSocket speedTester;
    public UploadTask uploadTask;

    /**
     * Constructor which initializes object of callback.
     *
     * @param callback Instance of object implementing callback interface
     **/
    public UploadTest(Callback callback) {
        this.view = callback;
    }

    /**
     * Initializes required parameter and starts upload of a file
     **/
    public void startUpload() {
        speedTester = new SpeedTestSocket();
        uploadTask = new UploadTask(this);
        uploadTask.execute();
    }

    /**
     * This class performs upload speed test in background task
     * Progrss listener is implemented which shows individual progress as file is been uploaded
     */
    public static class UploadTask extends AsyncTask<Double, Double, Double> {

        /**
         * Weak, so a pending task does not keep the UploadTest alive; each use calls get() again.
         */
        public final WeakReference<UploadTest> viewRef;

        public UploadTask(UploadTest uploadTest) {
            viewRef = new WeakReference<>(uploadTest);
        }

        /**
         * This method overrides execution of upload speed test in background
         **/
        @SuppressWarnings({"deprecation", "REDUNDANT_LABEL"})
        @Override
        public Double doInBackground(Double... params) {

            // Stays null if any setup or start call throws; 0.0 only means startUploadRepeat
            // returned without an exception.
            Double finalData = null;
            try {
                viewRef.get().speedTester.setUploadStorageType(UploadStorageType.FILE_STORAGE);
                viewRef.get().speedTester.setSocketTimeout(10000);
                // Socket errors reach UploadListener, which publishes the {0.0, 2.0} marker; speed
                // reports go to the UploadProgressListener passed below.
                viewRef.get().speedTester.addSpeedTestListener(new UploadListener(this));
                // Repeats a 1000000-byte upload over a 10000 ms window, with a report to the
                // progress listener every 50 ms.
                viewRef.get().speedTester.startUploadRepeat("http://files.example/speedtest/UploadToServer.php", 10000, 50, 1000000, new UploadProgressListener(this));

                finalData = 0.0;
            } catch (Exception e) {
                // on failure the result stays null
            }

            return finalData;
        }

        /**
         * This method shows progress tracker on each update by background thread
         **/
        @Override
        public void onProgressUpdate(Double... values) {
            super.onProgressUpdate(values);

            if (viewRef.get().view != null) {
                // Marker 0.0 is an interim reading from onReport and 1.0 is the final one from
                // onCompletion. Anything else, including the 2.0 error marker, falls to the last
                // branch.
                if (values[1] == 0.0) {
                    double speed = values[0];
                    SpeedFragment fragment = (SpeedFragment) viewRef.get().view;
                    // 0.0009765625 == 1 / 1024
                    if (fragment.preferences.getInt("unit", 1) == 1) {
                        // With unit preference 1, the default, the Kbps-scale value is shown in
                        // Mbps, so 2048.0 becomes 2.0.
                        fragment.speedUnit = "Mbps";
                        speed *= 0.0009765625;
                    } else {
                        fragment.speedUnit = "Kbps";
                    }
                    // isIdle becomes true at the end of the final branch below, so reports that
                    // arrive after it leave the dial at zero.
                    if (!fragment.isIdle) {
                        fragment.speedometer.speedTo((float) speed);
                    }
                } else if (values[1] == 1.0) {
                    double speed = values[0];
                    SpeedFragment fragment = (SpeedFragment) viewRef.get().view;
                    fragment.uploadText.clearAnimation();
                    fragment.speedometer.speedTo(0.0F);
                    DecimalFormat format = new DecimalFormat("0.00");
                    // uploadResult stores the Kbps-scale value with "0.00", so 0.5 gives "0.50",
                    // whatever unit is shown.
                    fragment.uploadResult = format.format(speed);
                    // The unit rule is reapplied from the preference, so 512.0 shows as 0.50 in
                    // Mbps or 512.00 in Kbps. The label reuses the speedUnit set by the last
                    // interim update.
                    double shownSpeed = fragment.preferences.getInt("unit", 1) == 1 ? speed * 0.0009765625 : speed;
                    fragment.uploadText.setText(format.format(shownSpeed) + fragment.speedUnit);
                    fragment.startButton.setText(R.string.go);
                    // LISTEN_NONE unregisters signalListener, so signalStrength keeps its last
                    // value for the request below.
                    fragment.telephonyManager.listen(fragment.signalListener, PhoneStateListener.LISTEN_NONE);
                    Calendar calendar = Calendar.getInstance();
                    // Twelve-hour time with an AM or PM marker in US format, for example 03:07:09
                    // PM.
                    String time = new SimpleDateFormat("hh:mm:ss aa", Locale.US).format(new Date());
                    // Day/month/year without zero padding; Calendar months start at 0, so MONTH 2
                    // on day 5 gives 5/3/ followed by the year.
                    String date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                    new Thread(() -> fragment.saveResult(date, time)).start();
                    String latLng = "lat: " + fragment.latitude + " lng: " + fragment.longitude;
                    // Adds a leading minus when none is present, so 85 becomes -85; a value
                    // already containing a minus, or null, is left as is.
                    if (fragment.signalStrength != null && !fragment.signalStrength.contains("-")) {
                        fragment.signalStrength = "-" + fragment.signalStrength;
                    }
                    Activity activity = fragment.g();
                    assert activity != null;
                    String key = activity.getString(R.string.server_upload_key);
                    // Speeds come from the strings stored on the fragment, and downloadResult and
                    // uploadResult are both on the Kbps scale whatever unit is shown. Latitude and
                    // longitude are joined by a single space.
                    UploadRequest request = new UploadRequest(key, fragment.downloadResult, fragment.uploadResult,
                            fragment.pingResult, fragment.networkType, fragment.networkDetail, fragment.signalStrength,
                            fragment.latitude + " " + fragment.longitude, date, time, fragment.deviceModel, "",
                            fragment.countryName, fragment.simOperator, fragment.districtName);
                    UploadParams uploadParams = new UploadParams(fragment, request);
                    // Uses the same server client as the ping, not the location client.
                    SpeedTestService service = ApiClients.getServerClient().create(SpeedTestService.class);
                    UploadRequest body = uploadParams.request;
                    // Each request field becomes one form field; the post runs on the io scheduler
                    // and UploadObserver receives the reply on the main thread.
                    service.uploadSpeedData(body.key, body.downloadSpeed, body.uploadSpeed, body.ping, body.networkType,
                            body.provider, body.signalStrength, body.latLong, body.date, body.time, body.model,
                            body.imei, body.country, body.operatorCode, body.cityName)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new UploadObserver(uploadParams));
                    // Set only after the upload is subscribed. isIdle freezes the dial
                    // against late progress, and testRunning false lets the next location result start
                    // a new test.
                    fragment.isIdle = true;
                    fragment.testRunning = false;
                    // sendMessageLater is given an UploadHandler bound to the fragment and is
                    // called on a new thread rather than the main thread.
                    Handler handler = new UploadHandler(fragment);
                    new Thread(() -> SpeedFragment.sendMessageLater(handler)).start();
                } else ((SpeedFragment) viewRef.get().view).onError("Upload Error");
            }
        }

        /**
         * publishProgress is protected in AsyncTask, so these static helpers let the listener
         * classes reach it. All three forward the array unchanged, and only its marker element
         * tells them apart.
         */
        public static void publishError(UploadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }

        public static void publishFinished(UploadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }

        public static void publishProgress(UploadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }
    }

}
