/*
 * A plain feed item. It is Serializable because SendMovieData carries it through Intent extras to
 * the player.
 */
package com.valterio.watchmoviesfree.ovguide.Structures;

import java.io.Serializable;

/**
 * One movie, trailer or clip as the feeds list it. The Tag* constants are the JSON keys the
 * parsers read.
 */
public class MovieData implements Serializable {

	/**
	 * A fixed id keeps a serialized copy readable by this class as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public static final String TagGuid = "guid";
	public static final String TagTitle = "title";
	public static final String TagLink = "link";
	public static final String TagDescription = "description";
	public static final String TagThumbnail = "thumbnail";
	public static final String TagWidth = "width";
	public static final String TagHeight = "height";
	public static final String TagUrl = "url";
	public static final String TagMid = "mid";
	public static final String TagThumbnailUrl = "thumbnail_url";

	public String guid;
	public String title;
	/**
	 * Kept as text and shown unchanged under the title in list rows and on the description page.
	 */
	public String year;
	public String link;
	public String description;
	public String thumbnailUrl;
	public String mid;
	public String pCat;
	public String movieType;
	public String tvType;
	public String video_uuid;
	public boolean isPermaLink;
	public boolean isLoading;
	public boolean isFullLength;
	public boolean isYouTube;
	public int thumbnailWidth;
	public int thumbnailHeight;
}
