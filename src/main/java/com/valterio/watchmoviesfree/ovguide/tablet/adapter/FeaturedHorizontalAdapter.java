/*
 * Shows featured movies in a horizontal strip. An item titled "+" is a marker cell with a plus
 * icon, and every other item shows its title and a thumbnail loaded through the shared
 * ImageLazyLoader. The constructor copies the given items into arrList, and refreshAdapter edits
 * that copy and then calls notifyDataSetChanged. getView reads items through getItem, which
 * ArrayAdapter serves from the list passed to the constructor.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class FeaturedHorizontalAdapter extends ArrayAdapter<MovieData> {
	public boolean isLoadingMore = false;
	private String TAG = "FeaturedHorizontalAdapter";
	MainActivityTablet activity;
	ImageLazyLoader imageLoader;
	/**
	 * A separate list from the one ArrayAdapter holds. Only the constructor and refreshAdapter
	 * touch it.
	 */
	private List<MovieData> arrList;

	public FeaturedHorizontalAdapter(MainActivityTablet mactivity, List<MovieData> objects) {
		super(mactivity, R.layout.tab_video_item, objects);
		activity = mactivity;

		imageLoader = ImageLazyLoader.getInstance();

		arrList = new ArrayList<MovieData>();
		arrList.addAll(objects);
	}

	// Replaces the trailing "+" entry with the newly loaded items
	public void refreshAdapter(ArrayList<MovieData> items) {
		// When both lists are non-empty, the last entry is removed whatever it is and the new
		// items are appended. For example, 10 entries plus 5 items give 14.
		if (arrList != null && arrList.size() > 0) {
			if (items != null && items.size() > 0) {
				Log.i("FeaturedFragment", " arrr size  ====  " + arrList.size());
				Log.i("FeaturedFragment", " items size  ====  " + items.size());
				arrList.remove(arrList.size() - 1);

				arrList.addAll(items);
				Log.i("FeaturedFragment", " arrr size  ====  " + arrList.size());
			}
		} else if (items != null && items.size() > 0) {
			// An empty or null copy is replaced by the caller's own list object, so later edits
			// here also change the caller's list.
			arrList = items;
		}
		// Called even when items was null or empty and nothing changed.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			convertView = vi.inflate(R.layout.tab_video_item, null);
		}

		MovieData obj = getItem(position);
		Log.i(TAG, "obj == " + obj.title);
		// The match ignores case, and a null title throws here. Every branch sets both layouts,
		// because views are recycled.
		if (obj.title.equalsIgnoreCase("+")) {

			convertView.findViewById(R.id.imlayout).setVisibility(View.GONE);
			convertView.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.plusItem).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.loadingProgress).setVisibility(View.GONE);
		} else {

			convertView.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
			TextView textView = (TextView) convertView.findViewById(R.id.largeFeaturedItemTextView);
			textView.setText(obj.title);

			ImageView img = (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage);
			// The URL tag records which thumbnail this recycled image view last requested.
			img.setTag(obj.thumbnailUrl);

			imageLoader.displayImage(obj.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
		}

		return convertView;
	}
}
