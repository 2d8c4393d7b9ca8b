// Stand-in for Play services' LocationSettingsRequest. The settings check here only asks whether
// GPS is on, so it needs nothing from the request.
package com.google.android.gms.location;

import java.util.List;

public class LocationSettingsRequest {

    public LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object unused) {
    }
}
