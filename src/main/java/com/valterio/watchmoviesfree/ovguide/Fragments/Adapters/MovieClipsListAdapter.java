/*
 * Lists movie clips the same way TrailersListAdapter lists trailers: each row has a thumbnail and
 * title, and a tap starts the player with isMovie false and the clip as TrailerData.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.app.Activity;

import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;

import java.util.ArrayList;

/**
 * Rows of movie clips, shown and played like trailers.
 */
public class MovieClipsListAdapter extends TrailersListAdapter {

	public MovieClipsListAdapter(MainActivity mainActivity, Activity activity, int layout, ArrayList<MovieData> clips) {
		super(mainActivity, activity, layout, clips);
	}
}
