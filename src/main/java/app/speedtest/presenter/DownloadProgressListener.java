package app.speedtest.presenter;

import d.a.b.i_2;
import d.a.b.m.a_2;

/**
 * This class shows download speed test progress
 **/
public class DownloadProgressListener implements a_2 {

    public final DownloadTest.DownloadTask task;

    public DownloadProgressListener(DownloadTest.DownloadTask task) {
        this.task = task;
    }

    /**
     * Final report with marker 1.0. report.b is divided by 1024, so 2048 becomes 2.0.
     */
    @Override
    public void a(i_2 report) {
        double trasfer = Double.parseDouble(String.valueOf(report.b));
        double speed = trasfer / 1024;
        DownloadTest.DownloadTask.publishFinished(task, new Double[]{speed, 1.0});
    }

    /**
     * Interim report with marker 0.0. It only moves the speedometer and stores nothing.
     */
    @Override
    public void b(i_2 report) {
        double trasfer = Double.parseDouble(String.valueOf(report.b));
        double speed = trasfer / 1024;
        DownloadTest.DownloadTask.publishProgress(task, new Double[]{speed, 0.0});
    }

}
