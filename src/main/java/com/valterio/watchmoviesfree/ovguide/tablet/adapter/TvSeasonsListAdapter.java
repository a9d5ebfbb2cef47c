/*
 * Lists the seasons of a TV show, one row per TVSeasons entry, showing its title, the year it
 * first aired and its episode count followed by " Episodes" (10 shows "10 Episodes"). getCount and
 * getItem read tvSeasonsResultList, which is the same list passed to the base class.
 * refreshAdapter replaces that list's contents in place before notifying. The air year comes from
 * reformatting the stored date string through Utils.convertDateFormat.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.Utils.Utils;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.util.CustomTextView;

import java.util.ArrayList;

public class TvSeasonsListAdapter extends ArrayAdapter<TVSeasons> {

	MainActivityTablet activity;
	int layoutResourceId;
    private  String TAG = "TvSeasonsListAdapter";
    private ArrayList<TVSeasons> tvSeasonsResultList;

    public TvSeasonsListAdapter(MainActivityTablet mactivity,
                                ArrayList<TVSeasons> data) {
    	
        super(mactivity, R.layout.tv_season_list_item, data);

        activity = mactivity;
        // The same list object the base class holds, so refreshAdapter changes what both see.
        tvSeasonsResultList = data;
    }

     @Override
    public int getCount() {
         return tvSeasonsResultList.size();
    }

     @Override
    public TVSeasons getItem(int position) {
         return tvSeasonsResultList.get(position);
    }
    public void refreshAdapter(ArrayList<TVSeasons> items){
        // Cleared and refilled in place rather than replaced, so the reference kept by the base
        // class stays current.
        tvSeasonsResultList.clear();
        tvSeasonsResultList.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.tv_season_list_item, parent, false);
        }
        // The title is parsed as HTML, so markup and entities in it are rendered rather than shown
        // as raw text.
        TVSeasons obj = getItem(position);

        ((CustomTextView) convertView.findViewById(R.id.movieName)).setText(Html.fromHtml(obj.getTvSeasonsTitle()));
        
        // A null or empty air date shows a single space. Otherwise a yyyy-MM-dd string is reduced
        // to its four-digit year and shown with a leading space.
        if(obj.getTvSeasonAirDate() != null && !obj.getTvSeasonAirDate().equalsIgnoreCase("")){
        	String airDate = Utils.convertDateFormat("yyyy-MM-dd", "yyyy", obj.getTvSeasonAirDate());
        	// If the conversion returns null or an empty string, a single space is shown instead
        	// of a year.
        	if(airDate != null && !airDate.equalsIgnoreCase("")){
            	((CustomTextView) convertView.findViewById(R.id.showAirDate)).setText(" " + airDate);
            	}else
            		((CustomTextView) convertView.findViewById(R.id.showAirDate)).setText(" ");
        } else{
        	((CustomTextView) convertView.findViewById(R.id.showAirDate)).setText(" ");
        	((CustomTextView) convertView.findViewById(R.id.showAirDate)).setVisibility(View.VISIBLE);
        }
        
        ((CustomTextView) convertView.findViewById(R.id.episodetextView1)).setText(obj.getTvSeasonsEpisodes()+ " Episodes");
        
        return convertView;
    }
}
