// Stand-in for the JW Player SDK's JWPlayerView: a video renderer that is not here. This plain view
// renders nothing; it keeps the loaded source and calls the play, pause and fullscreen listeners where
// a player would. Nothing buffers, seeks, ends or fails and no ads play, so the other listeners are
// accepted and never called.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.source.SingleSource;

public class JWPlayerView extends FrameLayout {
	private SingleSource source;
	private boolean playing;
	private boolean fullscreen;
	private VideoPlayerEvents.OnPlayListener onPlayListener;
	private VideoPlayerEvents.OnPauseListener onPauseListener;
	private VideoPlayerEvents.OnFullscreenListener onFullscreenListener;

	public JWPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Unlike the real player, which fetches the file and reports play once playback starts, this
	 * only stores the source and calls the play listener at once.
	 */
	public void load(SingleSource source) {
		this.source = source;
		playing = true;
		if (onPlayListener != null) {
			onPlayListener.onPlay();
		}
	}

	public void onResume() {
	}

	public void onPause() {
		if (playing) {
			playing = false;
			if (onPauseListener != null) {
				onPauseListener.onPause();
			}
		}
	}

	public void onDestroy() {
		playing = false;
	}

	public boolean getFullscreen() {
		return fullscreen;
	}

	/**
	 * Only stores the flag and calls the listener; the real player also switches its display in or
	 * out of fullscreen.
	 */
	public void setFullscreen(boolean fullscreen, boolean userRequest) {
		this.fullscreen = fullscreen;
		if (onFullscreenListener != null) {
			onFullscreenListener.onFullscreen(fullscreen, userRequest);
		}
	}

	public void setOnPlayListener(VideoPlayerEvents.OnPlayListener listener) {
		onPlayListener = listener;
	}

	public void setOnPauseListener(VideoPlayerEvents.OnPauseListener listener) {
		onPauseListener = listener;
	}

	public void setOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
		onFullscreenListener = listener;
	}

	public void setOnCompleteListener(VideoPlayerEvents.OnCompleteListener listener) {
	}

	public void setOnBufferListener(VideoPlayerEvents.OnBufferListener listener) {
	}

	public void setOnIdleListener(VideoPlayerEvents.OnIdleListener listener) {
	}

	public void setOnSeekListener(VideoPlayerEvents.OnSeekListener listener) {
	}

	public void setOnTimeListener(VideoPlayerEvents.OnTimeListener listener) {
	}

	public void setOnErrorListener(VideoPlayerEvents.OnErrorListener listener) {
	}

	public void setOnQualityLevelsListener(VideoPlayerEvents.OnQualityLevelsListener listener) {
	}

	public void setOnQualityChangeListener(VideoPlayerEvents.OnQualityChangeListener listener) {
	}

	public void setOnAdCompleteListener(AdvertisingEvents.OnAdCompleteListener listener) {
	}

	public void setOnAdClickListener(AdvertisingEvents.OnAdClickListener listener) {
	}

	public void setOnAdPlayListener(AdvertisingEvents.OnAdPlayListener listener) {
	}

	public void setOnAdImpressionListener(AdvertisingEvents.OnAdImpressionListener listener) {
	}

	public void setOnAdPauseListener(AdvertisingEvents.OnAdPauseListener listener) {
	}

	public void setOnAdBufferListener(AdvertisingEvents.OnAdBufferListener listener) {
	}

	public void setOnAdIdleListener(AdvertisingEvents.OnAdIdleListener listener) {
	}

	public void setOnAdErrorListener(AdvertisingEvents.OnAdErrorListener listener) {
	}

	public void setOnAdFullscreenListener(AdvertisingEvents.OnAdFullscreenListener listener) {
	}
}
