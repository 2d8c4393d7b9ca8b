/*
 * Receives the geolocation reply on the main thread and copies coordinates, city and country name
 * into SpeedFragment. It then chooses the next step: return if a test is running, start the ping
 * when a network is detected, or otherwise show a no-connection snackbar and put the start button
 * and readouts back to idle.
 */
package app.speedtest.presenter;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import io.reactivex.observers.DisposableObserver;

import app.speedtest.model.LocationResponse;
import app.result.Callback;

import torrafen.smartpakistan.pk.R;
import torrafen.smartpakistan.pk.view.SpeedFragment;

public class LocationObserver extends DisposableObserver<LocationResponse> {
    public final LocationFetcher fetcher;

    public LocationObserver(LocationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onError(Throwable e) {
        // Any failure of the request, a timeout included, is printed and reported to the fragment
        // as a location error; nothing happens without a view.
        e.printStackTrace();
        Callback view = fetcher.view;
        if (view != null)
            ((SpeedFragment) view).onError("location error");
    }

    @Override
    public void onNext(LocationResponse response) {
        Callback view = fetcher.view;
        if (view != null){
            ((SpeedFragment) view).failureHandled = false;
            if (response != null) {
                ((SpeedFragment) view).latitude = response.latitude;
                ((SpeedFragment) view).longitude = response.longitude;
                ((SpeedFragment) view).districtName = response.city;
                ((SpeedFragment) view).countryName = response.countryName;
                // Location is stored even while a test runs, but this return keeps that test from
                // being started a second time.
                if (((SpeedFragment) view).testRunning) return;
                // When a network is detected, the test begins with the ping request, and
                // PingObserver reports its outcome to the fragment.
                if (((SpeedFragment) view).detectNetwork())
                    ((SpeedFragment) view).startPingTest();
                else {
                    Activity activity = ((SpeedFragment) view).g();
                    assert activity != null;
                    Snackbar snackbar = Snackbar.a(
                            ((SpeedFragment) view).coordinatorLayout,
                            activity.getString(R.string.no_internet_connection),
                            Snackbar.LENGTH_LONG);
                    snackbar.c_4.setPadding(0, 0, 0, 0);
                    snackbar.h();
                    ((SpeedFragment) view).startButton.setText(R.string.go);
                    ((SpeedFragment) view).startButton.setEnabled(true);

                    // Alpha 255 makes the re-enabled button fully opaque again.
                    assert ((SpeedFragment) view).startButton.getBackground() != null;
                    ((SpeedFragment) view).startButton.getBackground().setAlpha(255);

                    //set speed-circle vals to 0 or idle
                    ((SpeedFragment) view).pingText.setText(((SpeedFragment) view).getString(R.string.ping_0));
                    ((SpeedFragment) view).downloadText.setText("0" + ((SpeedFragment) view).speedUnit);
                    ((SpeedFragment) view).uploadText.setText("0" + ((SpeedFragment) view).speedUnit);
                    ((SpeedFragment) view).resetMeter();
                }
            }
        }
    }

    @Override
    public void onComplete() {
    }
}
