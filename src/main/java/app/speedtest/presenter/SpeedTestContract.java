/*
 * Empty marker interface that DownloadTest implements; it declares no methods.
 */
package app.speedtest.presenter;

public interface SpeedTestContract {
}
