/*
 * Tells SpeedFragment how posting the finished results went: a server reply becomes an upload
 * success message and an error becomes upload_data_error. The view comes from the UploadParams
 * built when the upload test finishes.
 */
package app.speedtest.presenter;

import app.speedtest.core.model.upload.UploadResponse;

import io.reactivex.observers.DisposableObserver;

import torrafen.smartpakistan.pk.view.SpeedFragment;

public class UploadObserver extends DisposableObserver<UploadResponse> {
    public final UploadParams params;

    public UploadObserver(UploadParams params) {
        this.params = params;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ((SpeedFragment) params.view).onError("upload_data_error");
    }

    /**
     * Upload success is reported through onSuccess, like a ping.
     */
    @Override
    public void onNext(UploadResponse response) {
        ((SpeedFragment) UploadParams.getView(params)).onSuccess("upload data success");
    }

    @Override
    public void onComplete() {
    }

}
