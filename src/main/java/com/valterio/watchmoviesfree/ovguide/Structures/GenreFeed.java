package com.valterio.watchmoviesfree.ovguide.Structures;

/**
 * One genre of the genre feeds. guidValue is what requests send as genre=.
 */
public class GenreFeed {

	public String guidValue;
	public String title;
	public String link;
	public boolean isPermaLink;
	public boolean isHeader;
	public boolean isSelected;
}
