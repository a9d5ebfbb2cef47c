// Stand-in for Google Play services' FusedLocationProviderApi: the device's Play services are not here.
// The last location is the last known one of Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
			LocationManager.PASSIVE_PROVIDER };

	// The first enabled provider that has a location gives it; null when none has one.
	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					return location;
				}
			}
		}
		return null;
	}
}
