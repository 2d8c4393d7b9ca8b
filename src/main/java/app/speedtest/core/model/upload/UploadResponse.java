package app.speedtest.core.model.upload;

/**
 * The results API's answer. UploadObserver only checks that one arrived, so no field is read.
 */
public class UploadResponse {
}
