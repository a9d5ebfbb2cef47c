// Stand-in for the Swrve SDK's SwrveSDK: lifecycle hooks of an engagement service, plain no-ops here.
package com.swrve.sdk;

import android.app.Activity;
import android.content.Intent;

public class SwrveSDK {

	public static void onCreate(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause() {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onLowMemory() {
	}

	public static void onNewIntent(Intent intent) {
	}
}
