// Stand-in for the Airbrake notifier (com.loopj.android.airbrake): crash reports record nothing
// remote here.
package com.loopj.android.airbrake;

public class AirbrakeNotifier {

	public static void notify(Throwable e) {
	}
}
