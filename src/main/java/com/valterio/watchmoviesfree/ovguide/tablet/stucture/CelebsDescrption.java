package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

/**
 * The details of one celebrity or topic. ovg_ci is its category, compared with the
 * AppConstants.CATEGORY_* values.
 */
public class CelebsDescrption {

	public String name;
	public String mid;
	public String description;
	public String thumbailUrl;
	public String category;
	public String hasImage;
	public int ovg_ci;
}
