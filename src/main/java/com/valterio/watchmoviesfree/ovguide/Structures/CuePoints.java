package com.valterio.watchmoviesfree.ovguide.Structures;

/**
 * One segment of a video and the ads shown between its cue points.
 */
public class CuePoints {

	public int n_ads;
	public int cue_point_start;
	public int cue_point_end;
	public String thumbnailURL;
}
