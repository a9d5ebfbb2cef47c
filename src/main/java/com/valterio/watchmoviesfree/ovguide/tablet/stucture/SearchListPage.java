package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

import java.util.ArrayList;

/**
 * One page of search results.
 */
public class SearchListPage {

	public ArrayList<SearchResult> movieList;
}
