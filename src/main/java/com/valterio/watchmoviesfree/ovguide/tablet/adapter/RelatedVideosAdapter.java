/*
 * Lists related videos as rows with a title and a thumbnail, using a plain BaseAdapter over the
 * MovieData list it was given. The list is kept by reference, so changes the caller makes to it
 * appear after notifyDataSetChanged. Full-length movies get a suffix on their title. Thumbnails go
 * through the shared ImageLazyLoader, which is also called with a null URL when an item has none.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class RelatedVideosAdapter extends BaseAdapter {

    Activity activity;
    ImageLazyLoader imageLoader  = ImageLazyLoader.getInstance();
    int layoutResourceId;
    List<MovieData> list;
    LayoutInflater inflater;
    public RelatedVideosAdapter(MainActivityTablet mactivity, List<MovieData> data) {

        activity = mactivity;
        // Stored by reference, not copied; getCount and getItem read it directly.
        list = data;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MovieData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent view.
            convertView = inflater.inflate(R.layout.tab_related_movie_item, null);
        }
        MovieData obj = getItem(position);

        // A full-length item titled "Heat" is shown as "Heat Full Movie"; other titles are shown
        // unchanged.
        if(obj.isFullLength){
            ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText(obj.title + " Full Movie");
        }else {
            ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText(obj.title );
        }

        // When thumbnailUrl is null, the image view and its tag are cleared.
        if(obj.thumbnailUrl!=null) {
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setTag(obj.thumbnailUrl);
            // The tag is set to the URL just before the URL is loaded into the same view.
            imageLoader.displayImage(obj.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
        } else {
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setTag(null);
            imageLoader.displayImage(null, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
        }
        return convertView;
    }

}
