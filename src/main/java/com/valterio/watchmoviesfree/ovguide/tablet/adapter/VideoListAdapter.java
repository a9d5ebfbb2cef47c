/*
 * Fills a list of video tiles from MovieData, where an item flagged isLoading is a placeholder
 * tile rather than a video. The public isLoadingMore flag, set by the caller, decides how that
 * tile looks: a spinner while loading, a plus icon otherwise. Real items show the image area with
 * a title and a thumbnail fetched through the shared ImageLazyLoader.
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

public class VideoListAdapter extends ArrayAdapter<MovieData> {

    MainActivityTablet activity;
    ImageLazyLoader imageLoader;
    /**
     * Read each time a loading tile is bound, so after changing it the caller needs a redraw or
     * notifyDataSetChanged before the tile updates.
     */
    public boolean isLoadingMore = false;
    public VideoListAdapter(MainActivityTablet mactivity, List<MovieData> data) {
        super(mactivity, R.layout.tab_video_item, data);
        activity = mactivity;
        imageLoader = ImageLazyLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent view.
            convertView = inflater.inflate(R.layout.tab_video_item, null);
        }
        MovieData obj = getItem(position);
        if (obj.isLoading) {
            // The image area and the loading area are switched in both branches, so a recycled
            // tile shows only one of them.
            convertView.findViewById(R.id.imlayout).setVisibility(View.GONE);
            convertView.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
            // When true, the spinner shows and the plus icon is invisible but keeps its space;
            // when false, the plus shows and the spinner is removed from the layout.
            if(isLoadingMore){
                convertView.findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.plusItem).setVisibility(View.INVISIBLE);
            }else {
                convertView.findViewById(R.id.plusItem).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.loadingProgress).setVisibility(View.GONE);
            }
        } else {
            convertView.findViewById(R.id.imlayout).setVisibility(View.VISIBLE);

            convertView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText(obj.title);
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setTag(obj.thumbnailUrl);
            // The tag holds the URL that is being loaded into this image view.
            imageLoader.displayImage(obj.thumbnailUrl, ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)));
        }

        return convertView;
    }
}
