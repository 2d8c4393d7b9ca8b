/*
 * Pairs the fragment that should hear the outcome with the request whose fields UploadTest posts;
 * both are fixed at construction.
 */
package app.speedtest.presenter;

import app.speedtest.core.model.upload.UploadRequest;
import app.result.Callback;

public class UploadParams implements UploadContract {
    public final Callback view;
    public final UploadRequest request;

    public UploadParams(Callback view, UploadRequest request) {
        this.view = view;
        this.request = request;
    }

    public static Callback getView(UploadParams params) {
        return params.view;
    }
}
