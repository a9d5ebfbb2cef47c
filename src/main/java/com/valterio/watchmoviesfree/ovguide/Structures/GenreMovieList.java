package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * One page of a genre's movies and the key of the next page.
 */
public class GenreMovieList {

	public String nextPageKey;
	public ArrayList<MovieData> list;
}
