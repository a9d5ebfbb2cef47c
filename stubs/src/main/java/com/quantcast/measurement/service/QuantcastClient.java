// Stand-in for the Quantcast measurement SDK's QuantcastClient: audience measurement that records
// nothing remote here.
package com.quantcast.measurement.service;

import android.app.Activity;

public class QuantcastClient {

	public static void activityStart(Activity activity, String apiKey, String userId, String[] labels) {
	}

	public static void activityStop() {
	}

	public static void logEvent(String name) {
	}

	public static void setUploadEventCount(int count) {
	}
}
