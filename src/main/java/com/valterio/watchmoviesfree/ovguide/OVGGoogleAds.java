package com.valterio.watchmoviesfree.ovguide;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The values the player puts into the ad tag macros. No advertising services are used here, so
 * there is no advertising id: getGAID gives "".
 */
public class OVGGoogleAds {

	public static String getGAID(Context context) {
		return "";
	}

	/** The app's version name, or "" if it cannot be read. */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
