package com.valterio.watchmoviesfree.ovguide.tablet;

/**
 * The item categories (ovg_ci) the details call returns. 101, 85 and 406 are the ids the
 * featured feed links to ("ovg_ci=101" etc.).
 */
public class AppConstants {

	public static final int CATEGORY_MOVIES = 101;
	public static final int CATEGORY_CELEBS = 85;
	public static final int CATEGORY_TV = 406;
	public static final int CATEGORY_TV_SEASON = 407;
}
