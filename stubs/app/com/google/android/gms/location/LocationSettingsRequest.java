// Stand-in for Play services' LocationSettingsRequest. The settings check here only asks whether
// GPS is on, so it keeps nothing of the request.
package com.google.android.gms.location;

import java.util.Collection;

public class LocationSettingsRequest {

    public static class Builder {

        public Builder addAllLocationRequests(Collection<LocationRequest> requests) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
