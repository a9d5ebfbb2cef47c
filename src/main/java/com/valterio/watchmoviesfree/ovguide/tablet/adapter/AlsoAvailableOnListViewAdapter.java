/*
 * Binds AlsoAvailable entries to list rows that show only a thumbnail, loaded through the shared
 * Universal Image Loader singleton with fade-in, memory and disc caching. It has the same
 * construction and binding steps as AlsoAvailableOnAdapter but uses the list-item layout, and
 * getCount reports every item.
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

public class AlsoAvailableOnListViewAdapter extends ArrayAdapter<AlsoAvailable>
{
    ImageLoader imageLoader;
    LayoutInflater inflater;
    MainActivityTablet mActivity;
    DisplayImageOptions displayImageOptions;

    public AlsoAvailableOnListViewAdapter(MainActivityTablet mactivity, List<AlsoAvailable> objects)
    {
        super(mactivity, R.layout.tab_also_avail_on_list_item, objects);
        inflater = (LayoutInflater) mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = mactivity;
        imageLoader = ImageLoader.getInstance();
        
        // Created once in the constructor and shared by all rows. RGB_565 drops alpha to halve
        // bitmap memory, and the fade uses the platform's medium animation time.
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

        // Recycled rows skip inflation and are fully rebound below, since they still show the
        // previous item.
        if (convertView == null)
        {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(R.layout.tab_also_avail_on_list_item, null);

        }

        AlsoAvailable obj = getItem(position);

        ImageView img = (ImageView) convertView.findViewById(R.id.alsoAvailThumbnail);
        // Tagging with the URL keeps the current address on the reused ImageView.
        img.setTag(obj.thubmnail);

        // The load runs asynchronously. The row is returned before the bitmap is set.
        imageLoader.displayImage(obj.thubmnail, (ImageView) convertView.findViewById(R.id.alsoAvailThumbnail), displayImageOptions);
        Log.d("", "===obj.thubmnail" + obj.thubmnail);
        return convertView;
    }
    
    @Override
    public int getCount()
    {
     // Returns the full backing-list size, so with 7 items all 7 rows are built.
     return super.getCount();
    }
}
