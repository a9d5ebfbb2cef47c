package com.valterio.watchmoviesfree.ovguide.database;

/**
 * One watched movie as the history table stores it. video_guid is the id of its video.
 */
public class RecentDBClass {

	public String title;
	public String guid;
	public String imgurl;
	public String link;
	public String year;
	public String video_guid;
}
