/*
 * Shows four tabbed lists of movie clips (clips, interviews, reviews, behind the scenes), each
 * backed by its own cached adapter and its own next-page tag. A tab click or a page selection
 * calls showMovieClips, which either reuses a filled adapter or starts a FetchMovieClipsAsyncTask
 * for that tab. Each task builds a fresh adapter and shows it only if its tab is still the
 * selected one. Scrolling near the end of a list starts a worker thread that fetches the next page
 * and appends it to that tab's adapter. The shared loadMore flag keeps more than one next-page
 * fetch from running at a time across all tabs. A changed detected country code clears everything
 * and reloads from the first page.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments;

import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.MovieClipsListAdapter;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.MainActivity.PageListener;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication.MovieClipsFilterTag;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;

import java.util.ArrayList;

/**
 * Registers itself as the tab button click listener, the list's scroll listener, and the
 * activity's page-selected listener for the clips page.
 */
public class MovieClipsFragment extends Fragment implements OnClickListener,OnItemClickListener,OnScrollListener,PageListener{

	MainActivity mainActivity;
	Button clipsButton,interviewButton,reviewButton,behindScenesButton;
	Button backButton;
	TextView mainHeaderTitleText;
	ListView movieClipsListView;
	/**
	 * The four tab buttons are registered here and setSelected is called with the chosen one;
	 * onPostExecute later reads each button's isSelected to decide whether a finished fetch still
	 * belongs on screen.
	 */
	GroupSingleSelectedButton gSelected;
	OvguideApplication ovguideApplication;
	/**
	 * The tab currently shown; finished tasks and onScroll compare against it so a result for
	 * another tab is stored but not displayed.
	 */
	MovieClipsFilterTag movieClipsFilterTag;
	/**
	 * One task slot per tab, kept only so showMovieClips can see whether a fetch for that tab is
	 * still RUNNING; an AsyncTask can run once, so a finished slot is replaced with a new
	 * instance.
	 */
	FetchMovieClipsAsyncTask movieClipsAsyncTask,interviewAsyncTask,reviewAsyncTask,featurettesAsyncTask;
	/**
	 * Per-tab list caches: a first-page fetch replaces the adapter, paging appends to it, and an
	 * adapter with zero items counts as not loaded.
	 */
	MovieClipsListAdapter moviesClipsAdpater,interviewsClipsAdpater,reviewsClipsAdpater,behindScenesClipsAdpater;
	/**
	 * The loading row attached below the list while a next page is fetched; it stays hidden
	 * otherwise.
	 */
	ViewGroup footerView;
	/**
	 * True while no next-page fetch is in flight; each tab's own next-page tag ends its paging.
	 */
	Boolean loadMore  = true;
	String fetchMovieClipsUrl;
	/**
	 * An empty string asks the parser for the first page, and null marks a tab with no further
	 * pages, which onScroll checks before paging; each value is handed to parseMovieClips along
	 * with this fragment.
	 */
	public String moviesClipsNextPageTag = "",interviewsClipsNextPageTag = "",reviewsClipsNextPageTag = "",behindScenesClipsNextPageTag = "";
	/**
	 * The country code in effect when the lists were loaded, compared in OnPageSelected to detect
	 * a change.
	 */
	String countryCodeUsed;
	/**
	 * Set by a fetch that found no connection, so the next onResume reloads the clips tab.
	 */
	Boolean isNoInternetConn=false;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent because it is attached later as a list footer, not placed in the
		// fragment's container.
		footerView =  (ViewGroup)inflater.inflate(R.layout.trailers_items_loading_footer, null);
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.movie_clips_layout, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mainActivity = (MainActivity)getActivity();
		ovguideApplication = (OvguideApplication)mainActivity.getApplicationContext();
		// Must run before the lookups below, since it is what finds the list and tab buttons in
		// the activity's view tree and starts the first fetch.
		initializeUIElements();
		
		backButton = (Button)mainActivity.findViewById(R.id.backButton);
		mainHeaderTitleText = (TextView)mainActivity.findViewById(R.id.MainHeaderTitleText);
		// Lets the activity call OnPageSelected whenever this page is shown in its pager.
		mainActivity.setOnMovieClipsPageSelectedListener(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The back button and header title belong to the activity and are shared with other pages,
		// so this page hides them each time it starts.
		backButton.setVisibility(View.INVISIBLE);
		mainHeaderTitleText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private void initializeUIElements(){
		gSelected = new GroupSingleSelectedButton();
		mainActivity = (MainActivity)getActivity();
		// The tab buttons and list are looked up in the activity rather than in this fragment's
		// own view, so the activity's layout must already hold this fragment's content.
		clipsButton = (Button)mainActivity.findViewById(R.id.ClipsButton);
		clipsButton.setOnClickListener(this);
		interviewButton = (Button)mainActivity.findViewById(R.id.InterviewButton);
		interviewButton.setOnClickListener(this);
		reviewButton = (Button)mainActivity.findViewById(R.id.ReviewsButton);
		reviewButton.setOnClickListener(this);
		behindScenesButton = (Button)mainActivity.findViewById(R.id.BehindScenesButton);
		behindScenesButton.setOnClickListener(this);
		
		gSelected.addButtonId(clipsButton);
		gSelected.addButtonId(interviewButton);
		gSelected.addButtonId(reviewButton);
		gSelected.addButtonId(behindScenesButton);
		
		movieClipsListView = (ListView)mainActivity.findViewById(R.id.MovieClipsListView);
		movieClipsListView.setOnScrollListener(this);
		// The footer is added before any adapter is set, as older ListView versions require, and
		// passed as not selectable so it cannot be clicked.
		movieClipsListView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		movieClipsFilterTag = MovieClipsFilterTag.movie_clip;
		// This first fetch is held only in a local, so movieClipsAsyncTask stays null until
		// showMovieClips creates one.
		FetchMovieClipsAsyncTask asyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_clip);
		asyncTask.execute();
		gSelected.setSelected(clipsButton);
		movieClipsListView.setOnItemClickListener(this);
		mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.VISIBLE);
		// Captured after the first fetch starts; OnPageSelected reloads everything if the detected
		// code later differs.
		countryCodeUsed = ovguideApplication.countryCodeDetected;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only a fetch that failed for lack of a connection triggers this; the flag is cleared
		// first so later resumes do nothing unless another fetch fails.
		if(isNoInternetConn){
			footerView.setVisibility(View.GONE);
			isNoInternetConn = false;
			gSelected.setSelected(clipsButton);
			movieClipsFilterTag = MovieClipsFilterTag.movie_clip;
			showMovieClips(0);
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		// Any footer still showing for the previous tab's paging is hidden before the tab
		// switches.
		footerView.setVisibility(View.GONE);
		switch (id) {
		case R.id.ClipsButton:
			// Each case marks its button, records the tab as current, then shows it with the index
			// showMovieClips expects: 0 clips, 1 interviews, 2 reviews, 3 behind the scenes.
			gSelected.setSelected(clipsButton);
			movieClipsFilterTag = MovieClipsFilterTag.movie_clip;
			showMovieClips(0);
			break;

		case R.id.InterviewButton:
			gSelected.setSelected(interviewButton);
			movieClipsFilterTag = MovieClipsFilterTag.movie_interview;
			showMovieClips(1);
			break;
			
		case R.id.ReviewsButton:
			gSelected.setSelected(reviewButton);
			movieClipsFilterTag = MovieClipsFilterTag.movie_review;
			showMovieClips(2);
			break;
		case R.id.BehindScenesButton:
			gSelected.setSelected(behindScenesButton);
			movieClipsFilterTag = MovieClipsFilterTag.behind_the_movie_scenes;
			showMovieClips(3);
			break;		
		}
	}
	
	/**
	 * Each branch works the same way: a cached adapter holding items is shown at once and the
	 * progress bar is hidden. Otherwise the tab is recorded as current and a fetch is started,
	 * unless one for that tab is already RUNNING, in which case only the loading state is shown
	 * and that task displays the list when it finishes. Any other index does nothing.
	 */
	private void showMovieClips(int n){
		footerView.setVisibility(View.GONE);
		switch (n) {
		
		case 0: //clips Button 
			// An adapter emptied by clearAllAdapters has zero items and falls through to a new
			// fetch.
			if(moviesClipsAdpater != null && moviesClipsAdpater.getCount()>0 ){
				movieClipsListView.setAdapter(moviesClipsAdpater);
				moviesClipsAdpater.notifyDataSetChanged();
				movieClipsListView.setVisibility(View.VISIBLE);
				mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
			}
			else{
				movieClipsFilterTag = MovieClipsFilterTag.movie_clip;
				// Null means this tab has never started a fetch through this method.
				if(movieClipsAsyncTask == null){
					movieClipsAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_clip);
					movieClipsAsyncTask.execute();
				}
				else if(movieClipsAsyncTask != null && movieClipsAsyncTask.getStatus() == Status.RUNNING)
					showLoading();
				else{
					movieClipsAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_clip);
					movieClipsAsyncTask.execute();
				}
			}
			break;
			
		case 1: //Inteview Button
			if(interviewsClipsAdpater != null && interviewsClipsAdpater.getCount()>0){
				movieClipsListView.setAdapter(interviewsClipsAdpater);
				interviewsClipsAdpater.notifyDataSetChanged();
				movieClipsListView.setVisibility(View.VISIBLE);
				mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
			}
			else{
				movieClipsFilterTag = MovieClipsFilterTag.movie_interview;
				if(interviewAsyncTask == null){
					interviewAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_interview);
					interviewAsyncTask.execute();
				}
				else if(interviewAsyncTask != null && interviewAsyncTask.getStatus() == Status.RUNNING)
					showLoading();
				else{
					interviewAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_interview);
					interviewAsyncTask.execute();
				}
			}
			break;
			
		case 2: //Reviews Button 
			if(reviewsClipsAdpater != null && reviewsClipsAdpater.getCount()>0 ){
				movieClipsListView.setAdapter(reviewsClipsAdpater);
				reviewsClipsAdpater.notifyDataSetChanged();
				movieClipsListView.setVisibility(View.VISIBLE);
				mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
			}
			else{
				movieClipsFilterTag = MovieClipsFilterTag.movie_review;
				if(reviewAsyncTask == null){
					reviewAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_review);
					reviewAsyncTask.execute();
				}
				else if(reviewAsyncTask != null && reviewAsyncTask.getStatus() == Status.RUNNING)
					showLoading();
				else{
					reviewAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.movie_review);
					reviewAsyncTask.execute();
				}
			}
			break;
			
		case 3: //Behind The Scenes Button
			if(behindScenesClipsAdpater != null && behindScenesClipsAdpater.getCount()>0){
				movieClipsListView.setAdapter(behindScenesClipsAdpater);
				behindScenesClipsAdpater.notifyDataSetChanged();
				movieClipsListView.setVisibility(View.VISIBLE);
				mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
			}
			else{
				movieClipsFilterTag = MovieClipsFilterTag.behind_the_movie_scenes;
				if(featurettesAsyncTask == null){
					featurettesAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.behind_the_movie_scenes);
					featurettesAsyncTask.execute();
				}
				else if(featurettesAsyncTask != null && featurettesAsyncTask.getStatus() == Status.RUNNING)
					showLoading();
				else{
					featurettesAsyncTask = new FetchMovieClipsAsyncTask(MovieClipsFilterTag.behind_the_movie_scenes);
					featurettesAsyncTask.execute();
				}
			}
			break;
	    }
    }	
	/**
	 * Hides the list rather than removing it, so its size and the footer layout are kept while the
	 * progress bar is shown.
	 */
	private void showLoading(){
		mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.VISIBLE);
		movieClipsListView.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Fetches the first page for one tab: the connection check and parse run in the background,
	 * and the resulting adapter is built on the UI thread.
	 */
	class FetchMovieClipsAsyncTask extends AsyncTask<Void, Void, Void>{

		ArrayList<MovieData> moviesClipsList;
		MovieClipsFilterTag filterTag;
		Boolean noInternetConnection = false;
		
		public FetchMovieClipsAsyncTask(MovieClipsFilterTag _filterTag){
			filterTag = _filterTag;
		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so the spinner shows right away
			// even for a tab that is not displayed.
			showLoading();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The tab's current next-page tag is read here at run time, so after clearAllAdapters
			// it is the empty string and the first page is fetched again.
			if(ovguideApplication.isInternetConnectionAvail()){
				ParseJason parseJason = new ParseJason();
				if(filterTag == MovieClipsFilterTag.movie_clip )
					moviesClipsList = parseJason.parseMovieClips(filterTag, moviesClipsNextPageTag, 1, MovieClipsFragment.this);
				else if(filterTag == MovieClipsFilterTag.movie_interview)
					moviesClipsList = parseJason.parseMovieClips(filterTag, interviewsClipsNextPageTag, 2, MovieClipsFragment.this);
				else if(filterTag == MovieClipsFilterTag.movie_review)
					moviesClipsList = parseJason.parseMovieClips(filterTag, reviewsClipsNextPageTag, 3, MovieClipsFragment.this);
				else if(filterTag == MovieClipsFilterTag.behind_the_movie_scenes)
					moviesClipsList = parseJason.parseMovieClips(filterTag, behindScenesClipsNextPageTag, 4, MovieClipsFragment.this);
			}
			else{
				// Nothing is parsed; onPostExecute reads this flag to record the failure for
				// onResume.
				noInternetConnection = true;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(noInternetConnection){
					// Only the spinner is hidden; the list stays invisible from showLoading until
					// onResume or a tab click shows it again.
					isNoInternetConn = noInternetConnection;
					mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
				}
				else if(filterTag == MovieClipsFilterTag.movie_clip && moviesClipsList != null){
					// The new adapter replaces any earlier one for this tab, so a refetch drops
					// previously appended pages.
					moviesClipsAdpater = new MovieClipsListAdapter(mainActivity, getActivity(), R.layout.movie_clips_item_layout, moviesClipsList);
					// Both checks must pass: the user may have switched tabs while the fetch ran,
					// in which case the adapter is only cached and shown on the next visit.
					if(clipsButton.isSelected() && filterTag == movieClipsFilterTag){
						movieClipsListView.setVisibility(View.VISIBLE);
						mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
						movieClipsListView.setAdapter(moviesClipsAdpater);
						moviesClipsAdpater.notifyDataSetChanged();
					}
				}
				else if(filterTag == MovieClipsFilterTag.movie_interview && moviesClipsList != null){
					interviewsClipsAdpater = new MovieClipsListAdapter(mainActivity, getActivity(), R.layout.movie_clips_item_layout, moviesClipsList);
					if(interviewButton.isSelected() && filterTag == movieClipsFilterTag){
						movieClipsListView.setVisibility(View.VISIBLE);
						mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
						movieClipsListView.setAdapter(interviewsClipsAdpater);
						interviewsClipsAdpater.notifyDataSetChanged();
					}
				}
				else if(filterTag == MovieClipsFilterTag.movie_review && moviesClipsList != null){
					reviewsClipsAdpater = new MovieClipsListAdapter(mainActivity, getActivity(), R.layout.movie_clips_item_layout, moviesClipsList);
					if(reviewButton.isSelected() && filterTag == movieClipsFilterTag){
						movieClipsListView.setVisibility(View.VISIBLE);
						mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
						movieClipsListView.setAdapter(reviewsClipsAdpater);
						reviewsClipsAdpater.notifyDataSetChanged();
					}
				}
				else if(filterTag == MovieClipsFilterTag.behind_the_movie_scenes && moviesClipsList != null){
					behindScenesClipsAdpater = new MovieClipsListAdapter(mainActivity, getActivity(), R.layout.movie_clips_item_layout, moviesClipsList);
					if(behindScenesButton.isSelected() && filterTag == movieClipsFilterTag){
						movieClipsListView.setVisibility(View.VISIBLE);
						mainActivity.findViewById(R.id.MovieClipsProgressBar).setVisibility(View.GONE);
						movieClipsListView.setAdapter(behindScenesClipsAdpater);
						behindScenesClipsAdpater.notifyDataSetChanged();
					}
				}
			}catch (Exception e) {
			}
		}
	}	
	/**
	 * Item clicks are received but produce no action.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Next-page loaders run on a plain Thread started from onScroll. loadMore is cleared first so
	 * later scroll events don't start another fetch for the same page. Adapter changes are posted
	 * to the UI thread. An empty page hides the footer and clears its own tab's next-page tag,
	 * which ends paging for that tab alone. A null result sets loadMore again, so the next scroll
	 * to the end retries.
	 */
	Runnable featurettesRunnable = new Runnable() {

		public void run() {
			// Cleared again on the worker thread, though onScroll has already cleared it before
			// starting the thread.
			loadMore = false;
			ParseJason parseJason = new ParseJason();
			// Uses the tag as it stands now; the UI-thread block below may set it to null when an
			// empty page comes back.
			final ArrayList<MovieData> featurettesList = parseJason.parseMovieClips(MovieClipsFilterTag.behind_the_movie_scenes, behindScenesClipsNextPageTag, 4, MovieClipsFragment.this);
			Runnable showProgressRunnable = new Runnable() {
				public void run() {
					Log.d(MainActivity.TAG, "Adding movie clips next page items");
					for(int i=0;i<featurettesList.size();i++)
						behindScenesClipsAdpater.add(featurettesList.get(i));
					behindScenesClipsAdpater.notifyDataSetChanged();
					// An empty page is the only signal that paging has ended for this tab.
					if(featurettesList.size() == 0){
						Log.d(MainActivity.TAG, "Making loading footer gone");
						footerView.setVisibility(View.GONE);
						behindScenesClipsNextPageTag = null;
					}
					loadMore = true;
				}
			};
			// The list is checked before posting because the UI-thread block reads its size and
			// items.
			if(featurettesList != null)
				mainActivity.runOnUiThread(showProgressRunnable);
			else
				loadMore = true;
		}
	};
	
	Runnable movieClipsRunnable = new Runnable() {

		public void run() {
			loadMore = false;
			ParseJason parseJason = new ParseJason();
			// Same flow as the behind-the-scenes loader, applied to the clips tab's tag and
			// adapter.
			final ArrayList<MovieData> moviesClipsList = parseJason.parseMovieClips(MovieClipsFilterTag.movie_clip, moviesClipsNextPageTag, 1, MovieClipsFragment.this);
			Runnable showProgressRunnable = new Runnable() {
				public void run() {
					Log.d(MainActivity.TAG, "Adding movie clips next page items");
					for(int i=0;i<moviesClipsList.size();i++)
						moviesClipsAdpater.add(moviesClipsList.get(i));
					moviesClipsAdpater.notifyDataSetChanged();
					if(moviesClipsList.size() == 0){
						Log.d(MainActivity.TAG, "Making loading footer gone");
						footerView.setVisibility(View.GONE);
						moviesClipsNextPageTag = null;
					}
					loadMore = true;
				}
			};
			if(moviesClipsList != null)
				mainActivity.runOnUiThread(showProgressRunnable);
			else
				loadMore = true;
		}
	};
	
	Runnable movieInterviewsRunnable = new Runnable() {

		public void run() {
			loadMore = false;
			ParseJason parseJason = new ParseJason();
			// Same flow, applied to the interviews tab's tag and adapter.
			final ArrayList<MovieData> moviesInterviewList = parseJason.parseMovieClips(MovieClipsFilterTag.movie_interview, interviewsClipsNextPageTag, 2, MovieClipsFragment.this);
			Runnable showProgressRunnable = new Runnable() {
				public void run() {
					Log.d(MainActivity.TAG, "Adding inteview clips next page items");
					for(int i=0;i<moviesInterviewList.size();i++)
						interviewsClipsAdpater.add(moviesInterviewList.get(i));
					interviewsClipsAdpater.notifyDataSetChanged();
					if(moviesInterviewList.size() == 0){
						Log.d(MainActivity.TAG, "Making loading footer gone");
						footerView.setVisibility(View.GONE);
						interviewsClipsNextPageTag = null;
					}
					loadMore = true;
				}
			};
			if(moviesInterviewList != null)
				mainActivity.runOnUiThread(showProgressRunnable);
			else
				loadMore = true;
		}
	};
	
	Runnable movieReviewsRunnable = new Runnable() {

		public void run() {
			loadMore = false;
			ParseJason parseJason = new ParseJason();
			// Same flow, applied to the reviews tab's tag and adapter.
			final ArrayList<MovieData> moviesReviewsList = parseJason.parseMovieClips(MovieClipsFilterTag.movie_review, reviewsClipsNextPageTag, 3, MovieClipsFragment.this);
			Runnable showProgressRunnable = new Runnable() {
				public void run() {
					Log.d(MainActivity.TAG, "Adding inteview clips next page items");
					for(int i=0;i<moviesReviewsList.size();i++)
						reviewsClipsAdpater.add(moviesReviewsList.get(i));
					reviewsClipsAdpater.notifyDataSetChanged();
					if(moviesReviewsList.size() == 0){
						Log.d(MainActivity.TAG, "Making loading footer gone");
						footerView.setVisibility(View.GONE);
						reviewsClipsNextPageTag = null;
					}
					loadMore = true;
				}
			};
			if(moviesReviewsList != null)
				mainActivity.runOnUiThread(showProgressRunnable);
			else
				loadMore = true;
		}
	};
	
	// Fetches the next page of the selected list when the end of the list comes into view
	public void onScroll(AbsListView view, int firstVisibleCount,
						 int visibleItemCount, int totalItemCount) {
		// One past the last visible position. Example: with 20 items, first visible 12 and 7
		// visible gives 19, which equals 20 - 1, so a fetch starts. Equality is exact, so a jump
		// that skips that sum does not trigger.
		int lastInScreen = firstVisibleCount + visibleItemCount;
		// Only the current tab's adapter is tested; lastInScreen > 0 stops a fetch when the sum is
		// 0, as happens when a one-item list has nothing visible.
		if(loadMore && movieClipsFilterTag == MovieClipsFilterTag.movie_clip && moviesClipsAdpater != null && lastInScreen == moviesClipsAdpater.getCount()-1 && lastInScreen > 0 ){
			if(moviesClipsNextPageTag != null){
				Log.d(MainActivity.TAG, "Load movie clips items now");
				footerView.requestFocus();
				footerView.setVisibility(View.VISIBLE);
				// Cleared here on the UI thread before the thread starts, so further scroll
				// callbacks for the same position cannot start a second loader.
				loadMore = false;
				Thread clipsThread = new Thread(movieClipsRunnable);
				clipsThread.start();
			}
		}
		else if(loadMore && movieClipsFilterTag == MovieClipsFilterTag.movie_interview && interviewsClipsAdpater != null && lastInScreen == interviewsClipsAdpater.getCount()-1 && lastInScreen > 0 ){
			if(interviewsClipsNextPageTag != null){
				Log.d(MainActivity.TAG, "Load movie interviews items now");
				footerView.requestFocus();
				footerView.setVisibility(View.VISIBLE);
				loadMore = false;
				Thread clipsThread = new Thread(movieInterviewsRunnable);
				clipsThread.start();
			}
		}
		else if(loadMore && movieClipsFilterTag == MovieClipsFilterTag.movie_review && reviewsClipsAdpater != null && lastInScreen == reviewsClipsAdpater.getCount()-1 && lastInScreen > 0 ){
			if(reviewsClipsNextPageTag != null){
				Log.d(MainActivity.TAG, "Load movie reviews items now");
				footerView.requestFocus();
				footerView.setVisibility(View.VISIBLE);
				loadMore = false;
				Thread clipsThread = new Thread(movieReviewsRunnable);
				clipsThread.start();
			}
		}
		else if(loadMore && movieClipsFilterTag == MovieClipsFilterTag.behind_the_movie_scenes && behindScenesClipsAdpater != null && lastInScreen == behindScenesClipsAdpater.getCount()-1 && lastInScreen > 0 ){
			if(behindScenesClipsNextPageTag != null){
				Log.d(MainActivity.TAG, "Load movie featurretts items now");
				footerView.requestFocus();
				footerView.setVisibility(View.VISIBLE);
				loadMore = false;
				Thread clipsThread = new Thread(featurettesRunnable);
				clipsThread.start();
			}
		}
	}

	/**
	 * Nothing happens on scroll state changes; paging is driven entirely by onScroll positions.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
	}

	/**
	 * Called by the activity when this page is shown. It restores this page's header state each
	 * time and reloads only when the detected country changed.
	 */
	public void OnPageSelected() {
		backButton.setVisibility(View.INVISIBLE);
		mainHeaderTitleText.setVisibility(View.INVISIBLE);
		makeLocationInvisible();
		// countryCodeUsed must be non-null here; it is set during initializeUIElements.
		if(!countryCodeUsed.contentEquals(ovguideApplication.countryCodeDetected)){
			clearAllAdapters();
			countryCodeUsed = ovguideApplication.countryCodeDetected;
			gSelected.setSelected(clipsButton);
			movieClipsFilterTag = MovieClipsFilterTag.movie_clip;
			// The clips adapter was just emptied, so this always starts a new first-page fetch for
			// the clips tab.
			showMovieClips(0);
		}
		
	}
	
	/**
	 * Each next-page tag is reset only when its adapter exists, and loadMore is set again, so
	 * paging restarts from the first page. The emptied adapters count as unloaded in
	 * showMovieClips and are fetched again on the next visit.
	 */
	private void clearAllAdapters(){
		loadMore = true;
		if(moviesClipsAdpater != null){
			moviesClipsNextPageTag = "";
			moviesClipsAdpater.clear();
			moviesClipsAdpater.notifyDataSetChanged();
		}
		if(interviewsClipsAdpater != null){
			interviewsClipsNextPageTag = "";
			interviewsClipsAdpater.clear();
			interviewsClipsAdpater.notifyDataSetChanged();
		}
		if(reviewsClipsAdpater != null){
			reviewsClipsNextPageTag = "";
			reviewsClipsAdpater.clear();
			reviewsClipsAdpater.notifyDataSetChanged();
		}
		if(behindScenesClipsAdpater != null){
			behindScenesClipsNextPageTag  = "";
			behindScenesClipsAdpater.clear();
			behindScenesClipsAdpater.notifyDataSetChanged();
		}
	}
	
	/**
	 * The location button belongs to the activity and is removed from layout while this page is
	 * shown.
	 */
	private void makeLocationInvisible(){
		Button trendingNewButton = (Button)mainActivity.findViewById(R.id.locationBtn);
		trendingNewButton.setVisibility(View.GONE);
	}
}
