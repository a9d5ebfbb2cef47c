// Stand-in for the JW Player SDK's Advertising: the ad settings of a source. No ads play here.
package com.longtailvideo.jwplayer.media.source.ad;

public class Advertising {
	private int client;
	private String urlIMATag;

	public void setClient(int client) {
		this.client = client;
	}

	public void setUrlIMATag(String urlIMATag) {
		this.urlIMATag = urlIMATag;
	}
}
