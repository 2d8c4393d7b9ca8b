// Stand-in for Play services' LocationRequest: the wanted priority and update intervals.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority;
    private long interval;
    private long fastestInterval;

    public LocationRequest b(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest h(long intervalMs) {
        interval = intervalMs;
        return this;
    }

    public LocationRequest g(long fastestIntervalMs) {
        fastestInterval = fastestIntervalMs;
        return this;
    }
}
