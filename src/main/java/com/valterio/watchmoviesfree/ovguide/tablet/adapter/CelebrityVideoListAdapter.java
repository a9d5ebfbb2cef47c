/*
 * Shows a celebrity's videos in a strip. An item flagged isLoading becomes a placeholder cell, and
 * any other item shows its title and a thumbnail loaded through the shared ImageLazyLoader. The
 * public isLoadingMore flag decides whether the placeholder shows a spinner or a plus marker.
 * getView reads that flag each time it binds, so the host changes it and then redraws the list.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class CelebrityVideoListAdapter extends ArrayAdapter<MovieData>
{
	/**
	 * Read only for isLoading items. True shows the spinner and false shows the plus marker.
	 */
	public boolean isLoadingMore = false;
	MainActivityTablet activity;
	ImageLazyLoader imageLoader;

	public CelebrityVideoListAdapter(MainActivityTablet mactivity, List<MovieData> objects)
	{
		super(mactivity, R.layout.tab_celebrity_video_item, objects);
		activity = mactivity;
		
		imageLoader = ImageLazyLoader.getInstance();
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		// Only null views are inflated. Recycled views are rebound completely by the branches
		// below.
		if (convertView == null) 
		{
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			convertView = vi.inflate(R.layout.tab_celebrity_video_item, null);
		}

		MovieData obj = getItem(position);

		// Each branch sets both layouts, because a recycled view may have been the other kind of
		// cell.
		if (obj.isLoading) 
		{

			convertView.findViewById(R.id.imlayout).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.loadingLayout).setVisibility(
					View.VISIBLE);
			if (isLoadingMore) {
				convertView.findViewById(R.id.loadingProgress)
						.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the plus marker's space while the spinner shows, where
				// BrowseMovieAdapter uses GONE.
				convertView.findViewById(R.id.plusItem).setVisibility(
						View.INVISIBLE);
			} else {
				convertView.findViewById(R.id.plusItem).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.loadingProgress).setVisibility(
						View.GONE);
			}

		} else {

			convertView.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.loadingLayout).setVisibility(
					View.GONE);
			TextView textView = (TextView) convertView
					.findViewById(R.id.largeFeaturedItemTextView);
			textView.setText(obj.title);
			
			ImageView img = (ImageView) convertView
					.findViewById(R.id.largeFeaturedItemImage);
			// Records the requested URL on the reused image view before the asynchronous load
			// starts.
			img.setTag(obj.thumbnailUrl);
			imageLoader.displayImage(obj.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
		}

		return convertView;

	}

}
