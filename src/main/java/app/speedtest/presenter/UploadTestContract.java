/*
 * Empty marker interface that UploadTest implements; it declares no methods.
 */
package app.speedtest.presenter;

public interface UploadTestContract  {
}
