/*
 * Fills one row per RecentDBClass record; these are the movies saved to the database when the
 * description page's Watch button is pressed. Rows are inflated once and reused, and each bind
 * writes the saved title, year and image into the same view ids the featured rows use.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Utils.ImageLoader;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;

import java.util.ArrayList;

/**
 * Rows of the recently watched movies with thumbnail, title and year.
 */
public class RecentListAdapter extends ArrayAdapter<RecentDBClass> {

	int layout;
	ImageLoader imageLoader;

	public RecentListAdapter(MainActivity activity, MainActivity mainActivity, int layout, ArrayList<RecentDBClass> recentMovies) {
		super(activity, layout, recentMovies);
		this.layout = layout;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		RecentDBClass recentMovie = getItem(position);
		((TextView) convertView.findViewById(R.id.largeFeaturedItemTitle)).setText(recentMovie.title);
		((TextView) convertView.findViewById(R.id.datetextView)).setText(recentMovie.year);
		// imgurl holds the thumbnailUrl copied at save time, so the row shows the same picture as
		// the movie's list row.
		imageLoader.DisplayImage(recentMovie.imgurl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
		return convertView;
	}
}
