/*
 * Fills a grid of video tiles from MovieData items. An item flagged isLoading becomes a
 * placeholder tile with a progress indicator and a plain coloured image in place of a video. Other
 * items show their title and pass the thumbnail URL to the shared ImageLazyLoader singleton, which
 * fills the image view. The loading layout and progress bar are switched on or off in both
 * branches, so a recycled tile changes between the placeholder and the video look.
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
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class MoreVideosGridAdapter extends ArrayAdapter<MovieData> {

    MainActivityTablet activity;
    int layoutResourceId;
    ImageLazyLoader imageLoader;

    public MoreVideosGridAdapter(MainActivityTablet mactivity, List<MovieData> data) {
        super(mactivity, R.layout.tab_video_item, data);
        activity = mactivity;
        // The same singleton instance that the other tablet grid adapters obtain.
        imageLoader = ImageLazyLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.tab_video_item, parent, false);
        }
        MovieData obj = getItem(position);
        if(obj.isLoading){
            convertView.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.plusItem).setVisibility(View.INVISIBLE);
            ((ProgressBar) convertView.findViewById(R.id.loadingProgress)).setVisibility(View.VISIBLE);
            ImageView image = (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage);
            // The loader is called with a null URL for this view, and the view is then painted
            // with the background colour resource, so the placeholder shows a plain colour.
            imageLoader.displayImage(null, image);
            image.setImageResource(R.color.searchCustomBackgroundColor);
            ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText("");
            // Placeholder tiles are made non-clickable.
            convertView.setClickable(false);
        }else {
            convertView.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
            ((ProgressBar) convertView.findViewById(R.id.loadingProgress)).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText(obj.title);
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setTag(obj.thumbnailUrl);
            // The thumbnail URL is stored as the image view's tag just before the same URL is
            // handed to the loader.
            imageLoader.displayImage(obj.thumbnailUrl, ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)));
        }

        return convertView;
    }

}
