// Stand-in for Play services' LocationRequest: the wanted priority and update intervals.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /**
     * Only stored: nothing in this stub reads them, unlike Play services.
     */
    private int priority;
    private long interval;
    private long fastestInterval;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long intervalMs) {
        interval = intervalMs;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestIntervalMs) {
        fastestInterval = fastestIntervalMs;
        return this;
    }
}
