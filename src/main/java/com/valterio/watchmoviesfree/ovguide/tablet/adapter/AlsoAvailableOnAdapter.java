/*
 * Binds AlsoAvailable entries to thumbnail-only cells, loading each image through the shared
 * Universal Image Loader singleton with a fade-in and with memory and disc caching. The
 * constructor builds the display options once. getView reuses or inflates a cell, tags the image
 * with its URL and starts the load. getCount limits how many entries the host view asks for.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;

import java.util.List;

public class AlsoAvailableOnAdapter extends ArrayAdapter<AlsoAvailable>
{
    ImageLoader imageLoader;
    LayoutInflater inflater;
    MainActivityTablet mActivity;
    DisplayImageOptions displayImageOptions;

    public AlsoAvailableOnAdapter(MainActivityTablet mactivity, List<AlsoAvailable> objects)
    {
        super(mactivity, R.layout.tab_you_may_also_like_item, objects);
        inflater = (LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = mactivity;
        imageLoader = ImageLoader.getInstance();

        // Built once per adapter and reused for every cell. RGB_565 stores two bytes per pixel
        // instead of four and has no alpha. The fade length is the platform's medium animation
        // time.
        displayImageOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(mactivity.getResources().getInteger(android.R.integer.config_mediumAnimTime)))
                .cacheInMemory()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc()
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Only a null convertView is inflated. A recycled view keeps whatever the previous item
        // set, so everything below is written on each call.
        if (convertView == null)
        {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.tab_also_avail_on_item, null);

        }

        AlsoAvailable obj = getItem(position);

        ImageView img = (ImageView) convertView.findViewById(R.id.alsoAvailThumbnail);
        // The tag holds the URL this view last requested, so a recycled cell carries the address
        // of its current item.
        img.setTag(obj.thubmnail);

        // displayImage returns at once, and the bitmap arrives later with the options built in the
        // constructor.
        imageLoader.displayImage(obj.thubmnail, (ImageView) convertView.findViewById(R.id.alsoAvailThumbnail), displayImageOptions);
        Log.d("", "===obj.thubmnail" + obj.thubmnail);
        return convertView;
    }
    
    // Shows at most four items
    @Override
    public int getCount()
    {
    	// For example, 7 items report 4, so only positions 0 to 3 are requested. With 3 items, 3
    	// is reported.
    	if(super.getCount() <= 4 )
    		return super.getCount();
    	else return 4;
    }
}
