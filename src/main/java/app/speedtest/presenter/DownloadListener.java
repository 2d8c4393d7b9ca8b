/*
 * Turns any error from the speed test socket into the marker array {0.0, 2.0} on the download
 * task, which the task's update handler reports as a download error. Speed readings arrive through
 * DownloadProgressListener, so the other two callbacks are empty.
 */
package app.speedtest.presenter;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * This class is called on download error
 **/
public class DownloadListener implements ISpeedTestListener {

    public final DownloadTest.DownloadTask task;

    public DownloadListener(DownloadTest.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(float percent, SpeedTestReport report) {

    }

    @Override
    public void onCompletion(SpeedTestReport report) {

    }

    @Override
    public void onError(SpeedTestError speedTestError, String errorMessage) {
        DownloadTest.DownloadTask.publishError(task, new Double[]{0.0, 2.0});
    }

}
