/*
 * Forwards repeat-upload reports from the speed test socket to UploadTask as a speed and marker
 * pair, so the UI thread can tell an interim reading from the final one.
 */
package app.speedtest.presenter;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.IRepeatListener;

/**
 * This class shows upload speed test progress
 **/
public class UploadProgressListener implements IRepeatListener {

    public final UploadTest.UploadTask uploadTask;

    public UploadProgressListener(UploadTest.UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    /**
     * Final report with marker 1.0. The transfer rate is divided by 1024, so 2048 becomes 2.0.
     */
    @Override
    public void onCompletion(SpeedTestReport report) {
        double transfer = report.getTransferRateBit().doubleValue();
        double speed = transfer / 1024;
        UploadTest.UploadTask.publishFinished(uploadTask, new Double[]{speed, 1.0});
    }

    @Override
    public void onReport(SpeedTestReport report) {
        double transfer = report.getTransferRateBit().doubleValue();
        double speed = transfer / 1024;
        // An interim reading is scaled like the final one but sent with marker 0.0, so it moves
        // the dial without ending the phase.
        UploadTest.UploadTask.publishProgress(uploadTask, new Double[]{speed, 0.0});
    }

}
