/*
 * Empty marker interface that UploadParams implements; it declares no methods.
 */
package app.speedtest.presenter;

public interface UploadContract {
}
