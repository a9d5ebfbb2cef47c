/*
 * Fetches one movie's details with ParseJason off the main thread and passes them to the
 * fragment's showMovieDescription on the main thread. The fragment starts the task in onCreateView
 * and cancels it in onDestroyView. A cancelled AsyncTask skips onPostExecute, so a page destroyed
 * before the fetch ends is not updated.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments.AsynTasks;

import android.os.AsyncTask;

import com.valterio.watchmoviesfree.ovguide.Fragments.MovieDescriptionFragment;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;

/**
 * Fetches one movie's details for its description page.
 */
public class FetchMovieDetailAsyncTask extends AsyncTask<Void, Void, MovieDescription> {

	MovieDescriptionFragment fragment;
	MovieData selectedMovie;

	public FetchMovieDetailAsyncTask(MovieDescriptionFragment fragment, MovieData selectedMovie) {
		this.fragment = fragment;
		this.selectedMovie = selectedMovie;
	}

	@Override
	protected MovieDescription doInBackground(Void... params) {
		return new ParseJason().ParseMovieDescription(selectedMovie);
	}

	@Override
	protected void onPostExecute(MovieDescription movieDescription) {
		super.onPostExecute(movieDescription);
		fragment.showMovieDescription(movieDescription);
	}
}
