/*
 * Shows search suggestions as rows with a title and a category label, capped at five rows however
 * many results the list holds. The adapter and its base class share one list object, so
 * refreshAdapter replaces that list's contents in place and then notifies the view. The label
 * comes from the movie's pCat value: null, empty or "none" shows nothing, "tv" in any case shows
 * "TV", and any other value is shown capitalised.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class SearchListViewAdapter extends ArrayAdapter<SearchResult> {

    MainActivityTablet activity;
    int layoutResourceId;
    private ArrayList<SearchResult> searchDataResultList;
    private String TAG = "SearchListViewAdapter";
    /**
     * Upper bound on the row count, applied in getCount.
     */
    private int MAX_LIMIT_SIZE = 5;
    public SearchListViewAdapter(MainActivityTablet mactivity, ArrayList<SearchResult> data) {
        super(mactivity, R.layout.search_list_view_item, data);
        activity = mactivity;
        searchDataResultList = data;
    }

    @Override
    public int getCount() {
        // With 12 results, 5 rows are shown; with 3 results, 3 rows are shown.
        return Math.min(super.getCount(), MAX_LIMIT_SIZE);
    }

    @Override
    public SearchResult getItem(int position) {
        // Reads the same list passed to the base constructor, so positions line up with the base
        // class's count.
        return searchDataResultList.get(position);
    }
    public void refreshAdapter(ArrayList<SearchResult> items){
        // The shared list is cleared and refilled in place, so the base adapter keeps pointing at
        // the same object.
        searchDataResultList.clear();
        searchDataResultList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.search_list_view_item, parent, false);
        }
        SearchResult obj = getItem(position);
        // Loading placeholders show empty text and are made non-clickable.
        if(obj.movieData.isLoading){
            ((TextView) convertView.findViewById(R.id.movieName)).setText("");
            ((TextView) convertView.findViewById(R.id.typeName)).setText("");
            convertView.setClickable(false);
        }else {
            ((TextView) convertView.findViewById(R.id.movieName)).setText(obj.movieData.title);
            String temp = obj.movieData.pCat;
            if(temp == null || temp.isEmpty()){
                ((TextView) convertView.findViewById(R.id.typeName)).setText("");
                // This early return leaves the row showing only the title, with an empty type
                // label.
                return convertView;
            }
            if(temp.equalsIgnoreCase("none")){
                ((TextView) convertView.findViewById(R.id.typeName)).setText("");
            }else {
                // capitalize upper-cases only the first character, so "movie" becomes "Movie".
                // "tv" would become "Tv", so it is replaced with "TV" below.
                temp = StringUtils.capitalize(obj.movieData.pCat);
                // Logs the capitalised category at info level each time a row is bound.
                Log.i(TAG, " obj.movieData.pCat   = =  " + temp);
                if(obj.movieData.pCat.equalsIgnoreCase("tv")){
                    temp = "TV";
                }
                ((TextView) convertView.findViewById(R.id.typeName)).setText(temp);
            }

        }
        return convertView;
    }

}
