package app.speedtest.presenter;

import d.a.b.i_2;
import d.a.b.m.b_2;
import d.a.b.n.c_2;

/**
 * This class is called on upload error
 **/
public class UploadListener implements b_2 {

    /**
     * The task that receives reports. It is held strongly for as long as this listener lives.
     */
    public final UploadTest.UploadTask uploadTask;

    public UploadListener(UploadTest.UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void a(float percent, i_2 report) {

    }

    @Override
    public void a(i_2 report) {

    }

    @Override
    public void a(c_2 speedTestError, String errorMessage) {
        // Marker 2.0 sends onProgressUpdate to its error branch, where the 0.0 speed is never
        // read.
        UploadTest.UploadTask.publishError(uploadTask, new Double[]{0.0, 2.0});
    }

}
