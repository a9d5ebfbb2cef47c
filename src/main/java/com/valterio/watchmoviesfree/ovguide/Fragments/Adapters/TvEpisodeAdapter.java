package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.Utils.Utils;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;

import java.util.ArrayList;

/**
 * Episodes of one TV season, in the order of the given list (TVSeasonsDetailView sorts it by
 * episode number). Each row shows the title, the air date and "S<season> E<episode>".
 */
public class TvEpisodeAdapter extends ArrayAdapter<TvEpisode> {

	private ArrayList<TvEpisode> episodeList;
	private int seasonNumber;

	public TvEpisodeAdapter(MainActivityTablet activity, ArrayList<TvEpisode> episodes, int season) {
		super(activity, R.layout.tv_season_list_item, episodes);
		episodeList = episodes;
		seasonNumber = season;
	}

	@Override
	public int getCount() {
		return episodeList.size();
	}

	@Override
	public TvEpisode getItem(int position) {
		return episodeList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_season_list_item, parent, false);
		}
		TvEpisode episode = getItem(position);

		((TextView) convertView.findViewById(R.id.movieName)).setText(Html.fromHtml(episode.getmTvEpisodeTitle()));

		// The air date is read as yyyy-MM-dd and shown as, for example, " 22 September 2014".
		String airDate = " ";
		if (episode.getmTvEpisodeAirDate() != null && !episode.getmTvEpisodeAirDate().equalsIgnoreCase("")) {
			airDate = " " + Utils.convertDateFormat("yyyy-MM-dd", "dd MMMM yyyy", episode.getmTvEpisodeAirDate());
		}
		((TextView) convertView.findViewById(R.id.showAirDate)).setText(airDate);

		((TextView) convertView.findViewById(R.id.episodetextView1)).setText("S" + seasonNumber + " E" + episode.getmTvEpisodeNumber());

		return convertView;
	}
}
