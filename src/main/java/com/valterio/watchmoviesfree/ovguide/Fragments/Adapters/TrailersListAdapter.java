/*
 * Binds MovieData videos to rows that show a title and thumbnail, and makes each row open
 * OVGDFPPlayerActivity on tap. The video is wrapped in a Serializable SendMovieData and sent as
 * the TrailerData extra with isMovie false. The description page's Watch button instead sends
 * isMovie true with GUID and MOVIE extras.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of videos with thumbnail and title. A tap on a row plays that video.
 */
public class TrailersListAdapter extends ArrayAdapter<MovieData> {

	Activity activity;
	int layout;
	ImageLoader imageLoader;

	/**
	 * context backs the adapter and the image loader; activity is the one that starts the player.
	 */
	public TrailersListAdapter(Activity context, Activity activity, int layout, ArrayList<MovieData> videos) {
		super(context, layout, videos);
		this.activity = activity;
		this.layout = layout;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		final MovieData video = getItem(position);
		((TextView) convertView.findViewById(R.id.largeFeaturedItemTitle)).setText(video.title);
		imageLoader.DisplayImage(video.thumbnailUrl, (ImageView) convertView.findViewById(R.id.largeFeaturedItemImage));
		// The listener is set again on every bind, so a reused row plays the video now at its
		// position, held in the final local video.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A video that is not a full movie goes to the player as TrailerData.
				Intent playerIntent = new Intent(activity, OVGDFPPlayerActivity.class);
				SendMovieData data = new SendMovieData();
				data.setData(video);
				playerIntent.putExtra("isMovie", false);
				playerIntent.putExtra("TrailerData", data);
				activity.startActivity(playerIntent);
			}
		});
		return convertView;
	}
}
