package com.valterio.watchmoviesfree.ovguide.Structures;

import java.io.Serializable;

/**
 * Carries a MovieData through an Intent extra. setData also copies its guid.
 */
public class SendMovieData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String guid;
	private MovieData movieData;

	public void setData(MovieData data) {
		movieData = data;
		guid = data.guid;
	}

	public MovieData getMovieData() {
		return movieData;
	}
}
