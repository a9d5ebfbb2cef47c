// Stand-in for the JW Player SDK's SingleSource: one media file to play, with its ads.
package com.longtailvideo.jwplayer.media.source;

import com.longtailvideo.jwplayer.media.source.ad.Advertising;

public class SingleSource {
	private final String file;
	private Advertising advertising;

	public SingleSource(String file) {
		this.file = file;
	}

	public void setAdvertising(Advertising advertising) {
		this.advertising = advertising;
	}
}
