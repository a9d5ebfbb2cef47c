package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * The details of one movie, celebrity or TV item. ovg_ci is its category, compared with the
 * AppConstants.CATEGORY_* values.
 */
public class MovieDescription {

	public static final String TagGuid = "guid";
	public static final String TagTitle = "title";

	public String guid;
	public String title;
	public String year;
	public String description;
	public String duration;
	public String[] genres;
	public ArrayList<String> genresList;
	public String category;
	public String mid;
	public String thumbnailUrl;
	public String link;
	public String showmid;
	public String seasonNumber;
	public String episodeNumber;
	public int ovg_ci;
}
