package com.valterio.watchmoviesfree.ovguide.Fragments.AsynTasks;

import android.os.AsyncTask;
import android.view.View;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.FeaturedListAdapter;
import com.valterio.watchmoviesfree.ovguide.Fragments.FullMoviesFragment;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreMovieList;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;

/**
 * Loads the first page of one genre's movies into the fragment's list. The list gets the loading
 * footer, and the fragment's scroll handling fetches the next pages from dataGenreMovieList's key.
 */
public class GenreMovieListAsyncTask extends AsyncTask<Void, Void, Void> {

	MainActivity mainActivity;
	GenreFeed selectedGenre;
	FullMoviesFragment fragment;
	GenreMovieList genreMovieList;

	public GenreMovieListAsyncTask(MainActivity mainActivity, GenreFeed selectedGenre, FullMoviesFragment fragment) {
		this.mainActivity = mainActivity;
		this.selectedGenre = selectedGenre;
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.VISIBLE);
		fragment.fullMovieListView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Void doInBackground(Void... params) {
		genreMovieList = new ParseJason().getMovieByGenre(selectedGenre, null);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
		fragment.fullMovieListView.setVisibility(View.VISIBLE);
		// No response leaves the list as it was.
		if (genreMovieList.list != null) {
			fragment.dataGenreMovieList = genreMovieList;
			fragment.genreListAdapter = new FeaturedListAdapter(mainActivity, mainActivity, R.layout.featured_item_layout, genreMovieList.list);
			// Added once, before setAdapter, and hidden until a next page is being fetched. The
			// footer of an earlier genre may still be on the list.
			fragment.fullMovieListView.removeFooterView(fragment.footerView);
			fragment.fullMovieListView.addFooterView(fragment.footerView, null, false);
			fragment.footerView.setVisibility(View.GONE);
			fragment.fullMovieListView.setAdapter(fragment.genreListAdapter);
			fragment.loadMore = true;
		}
	}
}
