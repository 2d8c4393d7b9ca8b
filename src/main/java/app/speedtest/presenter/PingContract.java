/*
 * Empty marker interface that PingFetcher implements; it declares no methods.
 */
package app.speedtest.presenter;

public interface PingContract {
}
