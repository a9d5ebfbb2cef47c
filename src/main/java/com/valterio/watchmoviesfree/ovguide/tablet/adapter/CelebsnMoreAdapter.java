/*
 * Shows celebrity tiles, each with a name and a photo. A photo is loaded only when hasImage holds
 * a path, and otherwise a plain colour is shown. getView inflates a new view on every call and
 * never uses convertView, so no state carries over from an earlier item.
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
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;

import java.util.List;

public class CelebsnMoreAdapter extends ArrayAdapter<Celebs>{
	private String TAG = "CelebsnMoreAdapter";
	MainActivityTablet activity;
	/**
	 * Assigned at field initialisation, so it is ready before the constructor body runs.
	 */
	ImageLazyLoader imageLoader = ImageLazyLoader.getInstance();

	public CelebsnMoreAdapter(MainActivityTablet mactivity, List<Celebs> objects) {
		super(mactivity,R.layout.tab_you_may_also_like_item,objects);
		activity = mactivity;
	}

	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        // Uses the same layout the constructor passes to ArrayAdapter, and a new view is inflated
        // per call.
        View retView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_you_may_also_like_item, null); 
        Celebs obj = getItem(position);
       
        TextView textView  = (TextView)retView.findViewById(R.id.largeFeaturedItemTextView);
        textView.setText(obj.name);
        
        Log.i(TAG, "obj.hasImage == "+obj.hasImage);
        
        String url;
        // A null value, or "1" in any letter case, means no photo. Any other value is treated as a
        // path: "/a/b" becomes the fixed host followed by "/a/b/".
        if(obj.hasImage != null && !obj.hasImage.equalsIgnoreCase("1")){
        	url="https://cdn4.static.ovimg.com"+obj.hasImage+"/";
        	Log.i(TAG, "url == "+url);

        	ImageView img =(ImageView)retView.findViewById(R.id.largeFeaturedItemImage);
        	// The tag holds the built URL of the image requested for this tile.
        	img.setTag(url);
        	imageLoader.displayImage(url, (ImageView)retView.findViewById(R.id.largeFeaturedItemImage));
        }
        else{
        	// No image path: show a plain background instead
        	ImageView img =(ImageView)retView.findViewById(R.id.largeFeaturedItemImage);
            img.setImageResource(R.color.searchCustomBackgroundColor);
        }
        
        return retView;
	}
	
	

}
