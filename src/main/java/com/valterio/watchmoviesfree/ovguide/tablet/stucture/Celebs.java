package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

/**
 * One cast member. hasImage is the image path, or empty when there is none.
 */
public class Celebs {

	public String name;
	public String mid;
	public String hasImage;
}
