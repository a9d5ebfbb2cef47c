// Stand-in for the JW Player SDK's AdvertisingEvents: the ad listener interfaces, with the callbacks
// that PlayMovieJwPlayerActivity implements.
package com.longtailvideo.jwplayer.events.listeners;

public interface AdvertisingEvents {

	interface OnAdSkipListener {
		void onAdSkipped(String tag);
	}

	interface OnAdTimeListener {
		void onAdTime(String tag, int position, int duration);
	}

	interface OnAdPlayListener {
		void onAdPlay(String tag);
	}

	interface OnAdPauseListener {
		void onAdPause(String tag);
	}

	interface OnAdBufferListener {
		void onAdBuffer(String tag);
	}

	interface OnAdIdleListener {
		void onAdIdle(String tag);
	}

	interface OnAdImpressionListener {
		void onAdImpression(String tag);
	}

	interface OnAdFullscreenListener {
		void onAdFullscreen(boolean fullscreen, boolean userRequest);
	}

	interface OnAdClickListener {
		void onAdClick(String tag, String url);
	}

	interface OnAdErrorListener {
		void onAdError(String tag, String message);
	}

	interface OnAdCompleteListener {
		void onAdComplete(String tag);
	}
}
