/*
 * Binds MovieData entries to grid cells on the tablet featured screen, inflating
 * tab_featured_grid_item when the grid hands over no recycled cell. Each cell shows either a blank
 * loading state or the movie title with its thumbnail, which is fetched through the shared
 * ImageLazyLoader singleton obtained in the constructor.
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

public class FeaturedTabletGridAdapter extends ArrayAdapter<MovieData> {

	MainActivityTablet activity;
	int layoutResourceId;
	ImageLazyLoader imageLoader;
	
	public FeaturedTabletGridAdapter(MainActivityTablet mactivity,
			List<MovieData> objects) {
		super(mactivity, R.layout.tab_featured_grid_item, objects);
		activity = mactivity;
		imageLoader = ImageLazyLoader.getInstance();
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent
					.getContext());
			convertView = inflater.inflate(
					R.layout.tab_featured_grid_item, parent, false);
		}

		MovieData obj = getItem(position);
		ImageView imageView = (ImageView)
				convertView.findViewById(R.id.largeFeaturedItemImage);
		
		// A loading entry sends a null URL to the loader for this image view, then gets a plain
		// colour fill, empty text and no click handling.
		if (obj.isLoading) {
			imageLoader.displayImage(null, imageView);
			imageView.setImageResource(R.color.searchCustomBackgroundColor);

			TextView tv = (TextView) convertView
					.findViewById(R.id.largeFeaturedItemTextView);
			tv.setText("");

			convertView.setClickable(false);
		} else {
			String titleText;
			// The year is appended only when it is non-null, non-empty and not the word null in
			// any case: title Heat with year 1995 shows Heat (1995), with year NULL just Heat.
			if(obj.year!=null && !obj.year.equalsIgnoreCase("") && !obj.year.equalsIgnoreCase("null")){
				titleText = obj.title+" ("+obj.year+")";
			}else{
				titleText = obj.title;
			}
			((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView))
					.setText(titleText);
			imageLoader
					.displayImage(
							obj.thumbnailUrl,
							(ImageView) convertView
									.findViewById(R.id.largeFeaturedItemImage));
		}

		return convertView;
	}

}
