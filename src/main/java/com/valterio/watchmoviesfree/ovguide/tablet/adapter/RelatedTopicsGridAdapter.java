/*
 * Shows related celebrity topics in a grid, with the person's name on each tile and, when there is
 * one, a picture loaded through the shared ImageLazyLoader. The hasImage string decides whether a
 * picture exists and also supplies the varying part of the image URL.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.ArrayList;

public class RelatedTopicsGridAdapter extends ArrayAdapter<CelebsDescrption> {

    MainActivityTablet activity;
    ImageLazyLoader imageLoader  = ImageLazyLoader.getInstance();

    public RelatedTopicsGridAdapter(MainActivityTablet mactivity, ArrayList<CelebsDescrption> data) {
        super(mactivity, R.layout.tab_related_topics_grid_item, data);
        activity = mactivity;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent view.
            convertView = inflater.inflate(R.layout.tab_related_topics_grid_item, null);
        }
        CelebsDescrption obj = getItem(position);

        ((TextView) convertView.findViewById(R.id.largeFeaturedItemTextView)).setText(obj.name);
        // A null hasImage and the value "1" both mean no picture and leave a plain colour. Any
        // other value is placed between the fixed host prefix and a trailing slash to build the
        // URL.
        if(obj.hasImage!=null && ! obj.hasImage.equals("1")){
            String picUrl = "https://cdn.images.example" + obj.hasImage + "/";
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setTag(picUrl);
            // The built URL is set as the image's tag before the loader is asked to display it.
            imageLoader.displayImage(picUrl, ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)));
        }else {
            ((ImageView) convertView.findViewById(R.id.largeFeaturedItemImage)).setImageResource(R.color.searchCustomBackgroundColor);
        }

        return convertView;
    }

}
