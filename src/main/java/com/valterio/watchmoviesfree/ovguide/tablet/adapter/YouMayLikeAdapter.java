/*
 * Shows a list of MovieData as grid or list cells built from one layout, reusing recycled views.
 * Items with isLoading set become a placeholder cell. That cell shows a progress spinner or a
 * "more" button, depending on the public isLoadingMore flag that callers toggle. Other items show
 * their title and a thumbnail fetched through the shared lazy image loader. The adapter also
 * stores a next-page token and an API URL for callers to read back when they fetch more items;
 * getView never reads them.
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

public class YouMayLikeAdapter extends ArrayAdapter<MovieData> {

	int layoutResourceId;

	boolean isYouMayLike = true;
	boolean isRelatedMovie = false;

	MainActivityTablet activity;
	ImageLazyLoader imageLoader;
	private String nextPagekey;
	private String apiCallURL;

	/**
	 * Read only while a loading placeholder is being bound, so a change to this flag appears only
	 * after that cell is rebound.
	 */
	public boolean isLoadingMore = false;

	public int suggestedMoviesIndex;

	public YouMayLikeAdapter(MainActivityTablet mactivity,
			List<MovieData> objects) {
		super(mactivity, R.layout.tab_you_may_also_like_item, objects);

		 activity=mactivity;
		// Shared singleton, so every adapter instance uses the same image loader.
		imageLoader = ImageLazyLoader.getInstance();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row may have shown either a placeholder or a movie, so each branch below sets
		// the visibility of both layouts.
		View row = convertView;
		if (row == null) {
			
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
			row = inflater.inflate(R.layout.tab_you_may_also_like_item, null);

		}
		

		MovieData obj = getItem(position);
		// Loading placeholder item: shows either a progress bar or a "more" button
		if (obj.isLoading) {
			row.findViewById(R.id.imlayout).setVisibility(View.GONE);
			row.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
			if (isLoadingMore) {
				row.findViewById(R.id.loadingProgress)
						.setVisibility(View.VISIBLE);
				row.findViewById(R.id.plusItem).setVisibility(View.GONE);
			} else {
				row.findViewById(R.id.plusItem).setVisibility(View.VISIBLE);
				row.findViewById(R.id.loadingProgress)
						.setVisibility(View.GONE);
			}
		}

		else {
			row.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);
			row.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
			((TextView) row.findViewById(R.id.largeFeaturedItemTextView))
					.setText(obj.title);
			imageLoader.displayImage(obj.thumbnailUrl,
					((ImageView) row.findViewById(R.id.largeFeaturedItemImage)));

		}

		return row;
	}

	class ViewHolder {
	}

	/**
	 * Stored as an opaque token; nothing here interprets it.
	 */
	public void setNextPageKey(String nextPageToken) {
		this.nextPagekey = nextPageToken;
	}

	public String getNextPageKey() {
		return this.nextPagekey;
	}

	public void setApiCallUrl(String apiCallUrl) {
		this.apiCallURL = apiCallUrl;
	}

	public String getApiCallUrl() {
		return this.apiCallURL;
	}
}
