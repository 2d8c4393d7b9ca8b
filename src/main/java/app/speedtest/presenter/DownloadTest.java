package app.speedtest.presenter;

import android.os.AsyncTask;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import fr.bmartel.speedtest.SpeedTestSocket;

import app.context.ContextHolder;
import app.result.Callback;
import app.result.SpeedTestStartHandler;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import torrafen.smartpakistan.pk.view.SpeedFragment;

/**
 * Class used for performing download speed test
 **/
public class DownloadTest implements SpeedTestContract {

    public Callback view;
    public SpeedTestSocket speedTester;
    public DownloadTask downloadTask;
    public ContextHolder networkHelper;

	/**
     * Constructor which initializes object of FragmentActivity
    **/
    public DownloadTest(Callback view, FragmentActivity activity) {
        this.view = view;
        networkHelper = new ContextHolder(activity);
    }

	/**
     * Initializes required parameter and starts download of a file
    **/
    public void startDownload() {
        // A new tester for each run, so this run's listener is added to a different object than
        // the previous run's.
        speedTester = new SpeedTestSocket();
        downloadTask = new DownloadTask(this);
        // Runs with no arguments. doInBackground ignores params.
        downloadTask.execute();
    }

    /**
     * This class performs download speed test in background task
     * Progrss listener is implemented which shows individual progress as file is been downloaded
     */
    public static class DownloadTask extends AsyncTask<Double, Double, Double> {

        /**
         * Weak, so the task does not keep DownloadTest alive. DownloadTest must stay reachable
         * while the task runs, because every get() result is dereferenced directly.
         */
        public final WeakReference<DownloadTest> viewRef;

        /**
         * Constructor which initializes wrapper of DownloadTest object
        **/
        public DownloadTask(DownloadTest downloadTest) {
            viewRef = new WeakReference<>(downloadTest);

        }

		/**
         * This method overrides execution of download speed test in background
        **/
        @Override
        public Double doInBackground(Double... params) {
            Double finalData = null;
            try {
                viewRef.get().speedTester.setSocketTimeout(10000);
                viewRef.get().speedTester.addSpeedTestListener(new DownloadListener(this));
                viewRef.get().speedTester.startDownloadRepeat("http://files.example/speedtest/5mb.pdf", 10000, 50, new DownloadProgressListener(this));
                // 0.0 only means the start calls did not throw. The actual speeds arrive through
                // onProgressUpdate.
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
            // Runs on the main thread. values[0] is the speed already divided by 1024. values[1]
            // is the phase: 0.0 for progress, 1.0 for finished, anything else for an error.
            super.onProgressUpdate(values);
            if (viewRef.get().view != null) {
                if (values[1] == 0.0) {
                    double speed = values[0];
                    SpeedFragment fragment = (SpeedFragment) viewRef.get().view;
                    // 0.0009765625 == 1 / 1024
                    if (fragment.preferences.getInt("unit", 1) == 1) {
                        fragment.speedUnit = "Mbps";
                        speed *= 0.0009765625;
                    } else {
                        fragment.speedUnit = "Kbps";
                    }
                    // Once isIdle is set, late progress reports no longer move the dial.
                    if (!fragment.isIdle) {
                        fragment.speedometer.speedTo((float) speed);
                    }
                } else if (values[1] == 1.0) {
                    double speed = values[0];
                    SpeedFragment fragment = (SpeedFragment) viewRef.get().view;
                    fragment.downloadText.clearAnimation();
                    fragment.speedometer.speedTo(0.0F);
                    DecimalFormat format = new DecimalFormat("0.00");
                    // downloadResult stores the Kbps-scale value whatever unit is shown. For
                    // example, 1536.0 is stored as "1536.00" but shown as "1.50", and 0.5 gives
                    // "0.50".
                    fragment.downloadResult = format.format(speed);
                    double shownSpeed = fragment.preferences.getInt("unit", 1) == 1 ? speed * 0.0009765625 : speed;
                    // speedUnit is whatever the last progress update set. If no progress arrived,
                    // it keeps its earlier value.
                    fragment.downloadText.setText(format.format(shownSpeed) + fragment.speedUnit);
                    Handler handler = new SpeedTestStartHandler(fragment);
                    // The completion signal is sent from a separate thread, through a handler
                    // built with the fragment.
                    new Thread(() -> SpeedFragment.sendMessageAfterSecond(handler)).start();
                } else {
                    ((SpeedFragment) viewRef.get().view).onError("Download Error");
                }
            }
        }

        /**
         * publishProgress is protected, so the listener classes call these static wrappers
         * instead. All three do the same thing, and the marker in doubles picks the branch.
         */
        public static void publishError(DownloadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }

        public static void publishFinished(DownloadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }

        public static void publishProgress(DownloadTask task, Double[] doubles) {
            task.publishProgress(doubles);
        }
    }

}
