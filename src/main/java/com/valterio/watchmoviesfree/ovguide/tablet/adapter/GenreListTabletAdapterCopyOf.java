/*
 * Renders a list of GenreFeed entries in which each row is either a section header or a selectable
 * genre title, using one row layout for both kinds. getView and getDropDownView both hand off to
 * getCustomView, so the list and any dropdown draw rows the same way. Selection styling follows
 * each item's isSelected flag and uses the bold or regular typeface held by the application
 * object. isEnabled keeps header rows and the first position from being clickable.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;

import java.util.List;

public class GenreListTabletAdapterCopyOf extends ArrayAdapter<GenreFeed> {

    Context fContext;
    OvguideApplication ovguideApplication;
    String charDisplayed;
    int savePos = -1;
    public int selectedPosition = 1;
    public GenreListTabletAdapterCopyOf(Context context, List<GenreFeed> object) {
        super(context, R.id.genreTitleHeader, object);
        fContext = context;
        // Cast to the application class to reach the shared typefaces that getCustomView uses for
        // selected and unselected titles.
        ovguideApplication = (OvguideApplication) context.getApplicationContext();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    private View getCustomView(final int position, View v, ViewGroup p) {
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(p.getContext());
            v = inflater.inflate(R.layout.tab_genre_item_tablet_layout, p, false);
        }
        TextView title = (TextView) v.findViewById(R.id.genre_movieTitle);
        TextView headerTv = (TextView) v.findViewById(R.id.genreTitleHeader);
        GenreFeed obj = getItem(position);
        // Both text views have their visibility set on every call, because a recycled row may
        // still show the other item type.
        if (obj.isHeader) {
            title.setVisibility(View.GONE);
            headerTv.setVisibility(View.VISIBLE);
            headerTv.setText(obj.title);
        } else {
            headerTv.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            // Only the first occurrence of the literal phrase is removed, and the remaining
            // whitespace is trimmed, e.g. "Full Length Action" becomes "Action".
            String text = obj.title.replaceFirst("Full Length", "").trim();
            title.setText(text);
        }
        // Selected and pressed are set together with the typeface, and this also happens for
        // header rows, where the title view is hidden.
        if (obj.isSelected) {
            title.setSelected(true);
            title.setPressed(true);
            title.setTypeface(ovguideApplication.robotoBold);
        } else {
            title.setSelected(false);
            title.setPressed(false);
            title.setTypeface(ovguideApplication.robotoRegular);
        }

        return (v);
    }


    @Override
    public boolean isEnabled(int position) {
        // Position 0 is disabled whatever it holds, and any other position is enabled unless it is
        // a header; with [header, Action, header, Drama], only positions 1 and 3 respond.
        if (position != 0 ){
            GenreFeed obj= getItem(position);
            if(obj.isHeader){
                return false;
            }
            return true;
        }
        return false;
    }
}
