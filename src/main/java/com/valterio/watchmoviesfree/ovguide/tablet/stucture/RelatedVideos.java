package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

import java.util.ArrayList;

import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

/**
 * The videos related to an item and the other places that offer it.
 */
public class RelatedVideos {

	public ArrayList<MovieData> relatedVideo;
	public ArrayList<AlsoAvailable> alsoAvailList;
}
