/*
 * Shows GenreFeed items as rows that hold only their title. A row view is inflated from the given
 * layout once and reused, and only its title text is replaced on each bind.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;

import java.util.ArrayList;

/**
 * Rows of genre titles.
 */
public class GenreListAdapter extends ArrayAdapter<GenreFeed> {

	int layout;

	public GenreListAdapter(Activity activity, MainActivity mainActivity, int layout, ArrayList<GenreFeed> genres) {
		super(activity, layout, genres);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout passed in must contain a TextView with id genre_movieTitle, the only view
		// written here.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		((TextView) convertView.findViewById(R.id.genre_movieTitle)).setText(getItem(position).title);
		return convertView;
	}
}
