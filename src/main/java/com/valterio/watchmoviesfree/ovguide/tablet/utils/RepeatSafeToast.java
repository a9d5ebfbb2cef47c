package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * A short toast that is not shown again with the same text while the previous one is still on
 * screen.
 */
public class RepeatSafeToast {

	/** How long Toast.LENGTH_SHORT stays on screen. */
	private static final long SHORT_DURATION_MS = 2000;

	private static String lastText;
	private static long lastShownAt;

	public static void show(Context context, String text) {
		long now = SystemClock.uptimeMillis();
		if (text.equals(lastText) && now - lastShownAt < SHORT_DURATION_MS)
			return;
		lastText = text;
		lastShownAt = now;
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
