/*
 * Empty marker interface that LocationFetcher implements; it declares no methods.
 */
package app.speedtest.presenter;

public interface LocationContract {
}
