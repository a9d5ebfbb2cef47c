/*
 * Supplies the rows of the tablet menu drawer from a list of FeaturedData, showing each entry's
 * title and highlighting one row. The highlighted row is tracked by index in selectedposition,
 * which callers change through setSelectedPosition. That setter does not notify the list, so the
 * new highlight appears only when the rows are next drawn or notifyDataSetChanged is called. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.util.CustomTextView;

import java.util.ArrayList;

public class MenuDrawerMenuAdapter extends BaseAdapter {
    MainActivityTablet mActivity;
    int[] menuBgSelectors = {R.drawable.featured_selected, R.drawable.video_selected, R.drawable.tv, R.drawable.settings_wheel};
    ArrayList<FeaturedData> mFeaturedData;
    /**
     * Index of the highlighted row; it starts at 0, so the first entry is highlighted until
     * setSelectedPosition is called.
     */
    int selectedposition = 0;
    LayoutInflater inflater;
    public MenuDrawerMenuAdapter(MainActivityTablet mactivity, ArrayList<FeaturedData> featuredData)
    {
        inflater = (LayoutInflater)mactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = mactivity;
        mFeaturedData = featuredData;
    }
    public void setSelectedPosition(int position) {
        selectedposition = position;
    }

    @Override
    public int getCount() {
        return mFeaturedData.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeaturedData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must tell rows apart by position rather than by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_menu_drawer_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.menuStrip = (ImageView)convertView.findViewById(R.id.menuStrip);
            viewHolder.menuTextItem = (CustomTextView) convertView.findViewById(R.id.menuTextItem);
            // The holder is stored in the tag so that recycled rows skip the findViewById lookups
            // in the else branch.
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.menuTextItem.setText(mFeaturedData.get(position).getFeaturedDataTitle());
        // The strip image is hidden for every row, whether selected or not.
        viewHolder.menuStrip.setVisibility(View.GONE);
        // Both the background and the text colour are set in each branch, so a recycled row never
        // keeps the highlight of the row it showed before.
        if(position==selectedposition)
        {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.FaintBlack3));
            viewHolder.menuTextItem.setTextColor(mActivity.getResources().getColor(R.color.redColor));
        }
        else
        {
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.MenuSelectionColor));
            viewHolder.menuTextItem.setTextColor(mActivity.getResources().getColor(android.R.color.white));
        }
        return convertView;
    }
    private class ViewHolder{
        ImageView menuStrip;
        CustomTextView menuTextItem;
    }
}
