// Stand-in for Google Play services' LocationSettingsRequest: the device's Play services are not here.
// The settings check looks at the providers alone, so the request carries nothing.
package com.google.android.gms.location;

public class LocationSettingsRequest {

	public static class Builder {

		public Builder addLocationRequest(LocationRequest request) {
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
