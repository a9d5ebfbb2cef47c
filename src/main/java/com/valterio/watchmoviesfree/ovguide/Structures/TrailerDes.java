package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * The details of one trailer. The Tag* constants are the JSON keys the parsers read.
 */
public class TrailerDes {

	public static final String TagVideoId = "video_uuid";
	public static final String TagTitle = "title";
	public static final String TagThumbnailUrl = "thumbnail_url";
	public static final String TagMobileLink = "video_file";

	public String description;
	public String guid;
	public String title;
	public String thumbnailUrl;
	public String mobile_link;
	public String segment_url;
	public String rhythm_guid;
	public String rhythm_appID;
	public String rhythm_name;
	public ArrayList<CuePoints> cuePointsArrayList;
	public boolean isCuePoint;
	public int n_ads;
}
