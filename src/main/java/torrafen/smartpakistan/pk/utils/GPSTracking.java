package torrafen.smartpakistan.pk.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Location values are taken once, in the Context constructor, from the providers' last known fix.
 */
public class GPSTracking extends Service implements LocationListener {

    public final Context context;

    // true when a location provider is enabled
    public boolean canGetLocation  = false;

    public Location location;

    public double latitude;
    public double longitude;

    /**
     * This constructor leaves context null and requests no updates, so canGetLocation stays false.
     */
    public GPSTracking() {
        this.context = null;
    }

    public GPSTracking(Context context) {
        this.context = context;
        try {
            LocationManager locationManager = (LocationManager) this.context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = false;
            if(locationManager!=null) {
                isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            // getting network status
            boolean isNetworkEnabled = false;
            if(locationManager!=null) {
                isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            // canGetLocation becomes true whenever either provider is enabled and can be asked,
            // even when no last known fix exists. In that case latitude and longitude stay 0.0.
            if (isGPSEnabled || isNetworkEnabled) {
                this.canGetLocation = true;
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Updates are requested no more often than every 60000 ms (one minute) and 10
                    // m of movement.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60000,
                            10, this);
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if(location!=null){
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }
                }
                // fall back to GPS when the network gave no location
                if (isGPSEnabled) {
                    // GPS is queried only when the network provider gave no fix. With both
                    // providers enabled and a network fix, GPS updates are never requested.
                    if (location == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60000,
                                10, this);
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // Only the last known fix is used, so the updates are not kept.
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            // e.g. no location permission: no location is available
            canGetLocation = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * The value is re-read from the stored Location when there is one; otherwise the cached field
     * is returned, which is 0.0 if it was never set.
     */
    public double getLatitude(){
        if(location != null){
            latitude = location.getLatitude();
        }
        return latitude;
    }

    public double getLongitude(){
        if(location != null){
            longitude = location.getLongitude();
        }
        return longitude;
    }
}
