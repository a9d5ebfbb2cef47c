// Stand-in for the JW Player SDK's VideoPlayerEvents: the player's listener interfaces, with the
// callbacks that PlayMovieJwPlayerActivity implements.
package com.longtailvideo.jwplayer.events.listeners;

import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;

public interface VideoPlayerEvents {

	interface OnBufferListener {
		void onBuffer();
	}

	interface OnCompleteListener {
		void onComplete();
	}

	interface OnErrorListener {
		void onError(String message);
	}

	interface OnIdleListener {
		void onIdle();
	}

	interface OnMediaSelectedListener {
		void onMediaSelected();
	}

	interface OnPauseListener {
		void onPause();
	}

	interface OnPlayListener {
		void onPlay();
	}

	interface OnQualityChangeListener {
		void onQualityChange(QualityLevel level);
	}

	interface OnQualityLevelsListener {
		void onQualityLevels(QualityLevel[] levels);
	}

	interface OnSeekListener {
		void onSeek(int position, int offset);
	}

	interface OnTimeListener {
		void onTime(int position, int duration);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean fullscreen, boolean userRequest);
	}
}
