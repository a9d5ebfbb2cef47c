package com.valterio.watchmoviesfree.ovguide.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.AsynTasks.FetchMovieDetailAsyncTask;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.ImageLoader;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;

/**
 * One page of the description pager. It shows what the list row knew of the movie at once, then
 * the details fetched from the server. The Watch button plays the movie.
 */
public class MovieDescriptionFragment extends Fragment implements View.OnClickListener {

	MovieData selectedMovie;
	FetchMovieDetailAsyncTask fetchMovieDetailAsyncTask;

	public void setSelectedMovie(MovieData movie) {
		selectedMovie = movie;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_details_layout, container, false);
		((TextView) view.findViewById(R.id.largeFeaturedItemTitle)).setText(selectedMovie.title);
		((TextView) view.findViewById(R.id.largeFeaturedItemRunTime)).setText(selectedMovie.year);
		((TextView) view.findViewById(R.id.largeFeaturedDescriptionText)).setText(selectedMovie.description);
		new ImageLoader(getActivity()).DisplayImage(selectedMovie.thumbnailUrl, (ImageView) view.findViewById(R.id.largeFeaturedItemImage));
		view.findViewById(R.id.WatchNowButton).setOnClickListener(this);
		fetchMovieDetailAsyncTask = new FetchMovieDetailAsyncTask(this, selectedMovie);
		fetchMovieDetailAsyncTask.execute();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A page swiped out of the pager's range loses its view, so its details are not shown.
		fetchMovieDetailAsyncTask.cancel(true);
	}

	/**
	 * Shows the fetched details; null, when the details could not be had, keeps what is shown.
	 */
	public void showMovieDescription(MovieDescription movieDescription) {
		View view = getView();
		view.findViewById(R.id.loadingProgress).setVisibility(View.GONE);
		if (movieDescription == null)
			return;
		// Year, then the runtime in minutes and up to two genres, where the details have them.
		String info = movieDescription.year;
		if (movieDescription.duration != null)
			info += " | " + movieDescription.duration + " min";
		if (movieDescription.genres != null && movieDescription.genres[0] != null)
			info += " | " + movieDescription.genres[0];
		if (movieDescription.genres != null && movieDescription.genres[1] != null)
			info += ", " + movieDescription.genres[1];
		((TextView) view.findViewById(R.id.largeFeaturedItemTitle)).setText(movieDescription.title);
		((TextView) view.findViewById(R.id.largeFeaturedItemRunTime)).setText(info);
		((TextView) view.findViewById(R.id.largeFeaturedDescriptionText)).setText(movieDescription.description);
	}

	@Override
	public void onClick(View view) {
		// A watched movie is kept for the Recent tab.
		RecentDBClass recentMovie = new RecentDBClass();
		recentMovie.title = selectedMovie.title;
		recentMovie.guid = selectedMovie.guid;
		recentMovie.imgurl = selectedMovie.thumbnailUrl;
		recentMovie.year = selectedMovie.year;
		recentMovie.link = selectedMovie.link;
		new DataBaseAccess(getActivity()).insertRecent(recentMovie);
		Intent watchNowIntent = new Intent(getActivity(), OVGDFPPlayerActivity.class);
		watchNowIntent.putExtra("isMovie", true);
		watchNowIntent.putExtra("GUID", selectedMovie.guid);
		watchNowIntent.putExtra("MOVIE", selectedMovie.title);
		startActivity(watchNowIntent);
	}
}
