/*
 * Shows search results as a grid of tiles with a title and thumbnail. A result whose movie data is
 * flagged isLoading becomes a placeholder with a visible progress bar. The list given to the
 * constructor is both the base adapter's data and arrList, so refreshAdapter appends new results
 * to it and notifies the grid while keeping the earlier results. Thumbnails are loaded through the
 * shared ImageLazyLoader.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchTabletGridAdapter extends ArrayAdapter<SearchResult> {

	MainActivityTablet activity;
	int layoutResourceId;
	ImageLazyLoader imageLoader;
	private List<SearchResult> arrList;
	private String TAG = "SearchTabletGridAdapter";
	
	public SearchTabletGridAdapter(MainActivityTablet mactivity,
			List<SearchResult> data) {
		super(mactivity, R.layout.tab_featured_grid_item, data);
		activity = mactivity;
		imageLoader = ImageLazyLoader.getInstance();
		arrList = data;
	}

    public void refreshAdapter(ArrayList<SearchResult> items){
        // Appends rather than replaces, so repeated calls grow the grid; two pages of 20 results
        // give 40 tiles.
        arrList.addAll(items);
        notifyDataSetChanged();
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.tab_featured_grid_item,
					parent, false);
		}

		// The image scale type is reset to CENTER on every bind, before either branch runs.
		SearchResult obj = getItem(position);
        ((ImageView) convertView
                .findViewById(R.id.largeFeaturedItemImage)).setScaleType(ImageView.ScaleType.CENTER);
		// Placeholder tile: progress bar shown, image painted with the background colour, title
		// cleared and tile made non-clickable.
		if (obj.movieData.isLoading) {
			((ProgressBar) convertView.findViewById(R.id.loadingProgress))
					.setVisibility(View.VISIBLE);
			((ImageView) convertView
					.findViewById(R.id.largeFeaturedItemImage))
					.setImageResource(R.color.searchCustomBackgroundColor);
			((TextView) convertView
					.findViewById(R.id.largeFeaturedItemTextView)).setText("");
			convertView.setClickable(false);
		} else {
			((ProgressBar) convertView.findViewById(R.id.loadingProgress))
					.setVisibility(View.GONE);			
			((TextView) convertView
					.findViewById(R.id.largeFeaturedItemTextView))
					.setText(obj.movieData.title);
			
			// Unlike the other grid adapters here, this one does not store the URL in the image
			// view's tag.
			imageLoader.displayImage(obj.movieData.thumbnailUrl, ((ImageView) convertView
					.findViewById(R.id.largeFeaturedItemImage)));
		}

		return convertView;
	}

}
