package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

import java.util.ArrayList;

import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

/**
 * One page of a movie or video list and where the next page starts. movieList is never null
 * on a new page.
 */
public class MovieListPage {

	public ArrayList<MovieData> movieList = new ArrayList<MovieData>();
	public String nextPageKey;
	public int nextOffset;
	public int totalResNum;
	public boolean morevideos;
	public GenreFeed genre;
}
