package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * A TV show and its seasons.
 */
public class TvShowDescription {

	private ArrayList<TVSeasons> mTvSeasonList = new ArrayList<TVSeasons>();

	public ArrayList<TVSeasons> getmTvSeasonList() {
		return mTvSeasonList;
	}
}
