// Stand-in for Google Play services' LocationServices: the device's Play services are not here. Its
// parts hand on to Android's own LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
	public static final Api API = new Api();
	public static final SettingsApi SettingsApi = new SettingsApi();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
