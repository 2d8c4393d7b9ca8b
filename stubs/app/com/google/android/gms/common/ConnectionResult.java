// Stand-in for Play services' ConnectionResult (type only: connecting never fails here).
package com.google.android.gms.common;

public class ConnectionResult {
}
