package com.valterio.watchmoviesfree.ovguide.tablet;

import android.content.Context;

/**
 * Screen views and events for analytics. Nothing is sent anywhere from here.
 */
public class CustomEasyTracker {

	public static void sendScreenView(Context context, String screenName) {
	}

	public static void sendLogEvent(String category, String action, String label, long value) {
	}
}
