package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

/**
 * One search hit: the item and whether it is a celebrity or a movie.
 */
public class SearchResult {

	public enum SearchCategory {
		Celebrity, Movies
	}

	public MovieData movieData;
	public SearchCategory category;
}
