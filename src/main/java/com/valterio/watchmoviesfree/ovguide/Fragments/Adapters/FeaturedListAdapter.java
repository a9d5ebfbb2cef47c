/*
 * Fills one list row per MovieData. A row is inflated from the given layout only when no recycled
 * view is offered, and then the title, year and thumbnail of the item at that position are written
 * into it. All thumbnails go through one ImageLoader per adapter.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of movies with thumbnail, title and year: the featured movies and the movies of one genre.
 */
public class FeaturedListAdapter extends ArrayAdapter<MovieData> {

	int layout;
	ImageLoader imageLoader;

	public FeaturedListAdapter(Activity activity, MainActivity mainActivity, int layout, ArrayList<MovieData> movies) {
		super(activity, layout, movies);
		this.layout = layout;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view still shows its previous movie, so every field is overwritten below on
		// each call.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		MovieData movie = getItem(position);
		((TextView) convertView.findViewById(R.id.largeFeaturedItemTitle)).setText(movie.title);
		((TextView) convertView.findViewById(R.id.datetextView)).setText(movie.year);
		imageLoader.DisplayImage(movie.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
		return convertView;
	}
}
