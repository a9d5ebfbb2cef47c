/*
 * Draws featured movies as vertical tablet rows inflated from featured_list_vertical_item_new.
 * Rows are counted from a private copy of the constructor's list that refreshAdapter extends page
 * by page. Each row is drawn as a placeholder, a loading tile with a progress bar, or a titled
 * tile whose thumbnail comes from the shared ImageLazyLoader.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.ArrayList;
import java.util.List;

public class FeaturedVerticalAdapterNew extends ArrayAdapter<MovieData> {

	MainActivityTablet activity;
	int layoutResourceId;
	ImageLazyLoader imageLoader;
	/**
	 * Backs getCount; a copy at construction, later extended or swapped by refreshAdapter.
	 */
	private List<MovieData> arrList;

	public FeaturedVerticalAdapterNew(MainActivityTablet mactivity,
			List<MovieData> objects) {
		super(mactivity, R.layout.featured_list_vertical_item_new, objects);
		activity = mactivity;
		imageLoader = ImageLazyLoader.getInstance();
		arrList = new ArrayList<MovieData>();
		arrList.addAll(objects);
		Log.d("TAG", "Inside featured vertical adapter");
	}

	/**
	 * Appends a page: with rows already present and a non-empty page, the current last row is
	 * removed first, so 6 rows plus a page of 6 gives 5 + 6 = 11. With no rows yet, the incoming
	 * list object is adopted as is, with no copy; a null or empty page changes nothing, but
	 * notifyDataSetChanged is still called.
	 */
	public void refreshAdapter(ArrayList<MovieData> items) {
		if (arrList != null && arrList.size() > 0 && items != null
				&& items.size() > 0) {
			Log.d("FeaturedFragment", "  size  arrr ====  " + arrList.size());
			Log.d("FeaturedFragment", "  size  items ====  " + items.size());
			// Drop the trailing item before appending the new page
			arrList.remove(arrList.size() - 1);
			arrList.addAll(items);
			Log.d("FeaturedFragment", " arrr size  ====  " + arrList.size());
		} else {
			if (items != null && items.size() > 0)
				arrList = items;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.featured_list_vertical_item_new,
					parent, false);
		}

		if (position < arrList.size()) {
			MovieData obj = getItem(position);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.largeFeaturedItemImage);
			// A "+" title marks the placeholder entry instead of a movie
			if (obj.title.equalsIgnoreCase("+")) {
				// Each state sets visibility on imlayout and loadingLayout both, so a recycled row
				// never keeps the layout of its previous state.
				convertView.findViewById(R.id.imlayout).setVisibility(View.GONE);
				convertView.findViewById(R.id.loadingLayout).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.plusItem).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.loadingProgress).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.loadingLayout).setVisibility(
						View.GONE);
				// A loading movie shows the progress bar over a colour fill, with empty text and
				// clicks disabled.
				if (obj.isLoading) {
					((ProgressBar) convertView.findViewById(R.id.loadingProgress))
							.setVisibility(View.VISIBLE);
					imageLoader.displayImage(null, imageView);
					imageView.setImageResource(
							R.color.searchCustomBackgroundColor);

					TextView tv = (TextView) convertView
							.findViewById(R.id.largeFeaturedItemTextView);
					tv.setText("");

					convertView.setClickable(false);
				} else {
					((ProgressBar) convertView.findViewById(R.id.loadingProgress))
							.setVisibility(View.GONE);
					String titleText;
					// Year suffix rule: appended as (year) unless null, empty or the word null
					// ignoring case; Up with year 2009 becomes Up (2009).
					if (obj.year != null && !obj.year.equalsIgnoreCase("")
							&& !obj.year.equalsIgnoreCase("null")) {
						titleText = obj.title + " (" + obj.year + ")";
					} else {
						titleText = obj.title;
					}
					((TextView) convertView
							.findViewById(R.id.largeFeaturedItemTextView))
							.setText(titleText);
					imageLoader.displayImage(obj.thumbnailUrl,
							((ImageView) convertView
									.findViewById(R.id.largeFeaturedItemImage)));
				}
			}
		} else {
			convertView = null;
		}

		return convertView;
	}

}
