/*
 * Shows three lists of trailers (movies, TV, games) in one ListView, switched by three buttons.
 * Each category keeps its own adapter, its own AsyncTask for the first page, its own next-page
 * string, and its own Runnable that fetches further pages when the list is scrolled to its end.
 * The first page comes from TrailersAsyncTask and is shown only if its category is still the
 * selected one. Later pages are fetched on a plain Thread and appended on the UI thread, with the
 * shared loadMore flag and footer view stopping overlapping fetches. When the hosting page is
 * reselected after the detected country code has changed, all lists are cleared and movies are
 * reloaded.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.TrailersListAdapter;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;

import java.util.ArrayList;

/**
 * Listens to the three category buttons, list item clicks and list scrolling, and registers with
 * MainActivity to hear when its page is selected.
 */
public class TrailersFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, MainActivity.PageListener{

	Button moviesSHButton,tvSHButton,gamesSHButton,backButton;
	GroupSingleSelectedButton gselected;
	
	
	OvguideApplication ovguideApplication;
	ListView trailersListView;
	
	/**
	 * Passed as the page argument to ParseTrailers. A null value stops scroll paging for that
	 * category, and clearAllAdapters resets it to "". The fields are public, and the fragment
	 * itself is passed to the parser.
	 */
	public String moviesTrailerNextPage="";
	public String tvTrailerNextPage="";
	public String gamesTrailerNextPage = "";
	
	/**
	 * One adapter and one first-page task per category, so switching buttons can reuse a loaded
	 * list instead of fetching it again.
	 */
	TrailersListAdapter moviesTrailersadpater,tvTrailersadpater,gamesTrailersadpater;
	TrailersAsyncTask movieTrailersAsyncTask,tvTrailersAsyncTask,gamesTrailersAsyncTask;
	/**
	 * Inflated in onCreateView and added in onActivityCreated, so onCreateView must run first.
	 */
	ViewGroup footerView;

	Boolean loadItems= false;
	/**
	 * Cleared while a next-page fetch is in flight and set again once its items are added, so
	 * onScroll starts only one fetch at a time.
	 */
	boolean loadMore = true;
	MainActivity mainActivity;
	/**
	 * Set when a first-page task found no connection, so that onResume retries the movie list.
	 */
	boolean isNoInternetConn = false;
	
	TextView mainHeaderTitleText;
	/**
	 * The country code the current lists were loaded for. OnPageSelected compares it with the
	 * newly detected one.
	 */
	String countryCodeUsed;
    /**
     * The category the user last picked. A finished task is shown only if its own tag still equals
     * this.
     */
    OvguideApplication.TrailersFilterTag trailersFilterTag;
	/**
	 * Fetches the first page for one category, given as tag. A task can run only once, so the
	 * display methods make a new instance for each fetch.
	 */
	public class TrailersAsyncTask extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog prog;
		/**
		 * Only the list matching filterTag is filled by a given task. The other two stay null.
		 */
		ArrayList<MovieData> moviesTrailerList,tvTrailerList,gamesTrailerList;
		OvguideApplication.TrailersFilterTag filterTag;
		Activity mActivity;
		Boolean noInternetConnection = false;
		
		public TrailersAsyncTask(Activity activity,OvguideApplication.TrailersFilterTag tag) {
			mActivity = activity;
			filterTag = tag;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the UI thread before the fetch, so the progress bar shows and the list hides
			// while the task works.
			showLoading();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
		// With no connection no parse is tried. The flag is carried to onPostExecute, which runs
		// on the UI thread.
		if(ovguideApplication.isInternetConnectionAvail())
		{
			if(filterTag == OvguideApplication.TrailersFilterTag.movie_trailer){
				ParseJason myjsonParser = new ParseJason();
				moviesTrailerList = myjsonParser.ParseTrailers(filterTag,moviesTrailerNextPage,1,TrailersFragment.this);
			}
			else if(filterTag == OvguideApplication.TrailersFilterTag.tv_trailer){
				ParseJason myjsonParser = new ParseJason();
				tvTrailerList = myjsonParser.ParseTrailers(filterTag,tvTrailerNextPage,2,TrailersFragment.this);
			}
			else if(filterTag == OvguideApplication.TrailersFilterTag.game_trailer){
				ParseJason myjsonParser = new ParseJason();
				gamesTrailerList = myjsonParser.ParseTrailers(filterTag,gamesTrailerNextPage,3,TrailersFragment.this);
			}
		}
		else
			{
			noInternetConnection =true;
			}
		return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{ 
				// Only the progress bar is hidden here, and the list stays invisible as
				// showLoading left it.
				if(noInternetConnection){
					isNoInternetConn = noInternetConnection;
					mActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
				}
				else if(filterTag == OvguideApplication.TrailersFilterTag.movie_trailer){
					moviesTrailersadpater = new TrailersListAdapter(mActivity, getActivity(), R.layout.trailer_item_layout, moviesTrailerList);
					// The adapter is stored even when another category is now showing. If the user
					// switches back later, displayMovieTrailers finds a non-empty adapter and
					// shows it without a new fetch.
					if(moviesSHButton.isSelected()  && filterTag == trailersFilterTag )
					{
							trailersListView.setVisibility(View.VISIBLE);
							mActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
							trailersListView.setAdapter(moviesTrailersadpater);
							moviesTrailersadpater.notifyDataSetChanged();
					}
					
				}
				else if(filterTag == OvguideApplication.TrailersFilterTag.tv_trailer)
				{
					tvTrailersadpater = new TrailersListAdapter(mActivity, getActivity(), R.layout.trailer_item_layout, tvTrailerList);
					if(tvSHButton.isSelected() && filterTag == trailersFilterTag)
				{
					trailersListView.setVisibility(View.VISIBLE);
					mActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
					trailersListView.setAdapter(tvTrailersadpater);
					tvTrailersadpater.notifyDataSetChanged();
				}
				}
				else if(filterTag == OvguideApplication.TrailersFilterTag.game_trailer)
				{
					gamesTrailersadpater = new TrailersListAdapter(mActivity, getActivity(), R.layout.trailer_item_layout, gamesTrailerList);
					if(gamesSHButton.isSelected() && filterTag == trailersFilterTag )
					{
						trailersListView.setVisibility(View.VISIBLE);
						mActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
						trailersListView.setAdapter(gamesTrailersadpater);
						gamesTrailersadpater.notifyDataSetChanged();
					}
				}
			
			}
		catch(Exception e){
			
		}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent because it is attached to the list as a footer, not to the
		// container.
		footerView = (ViewGroup)inflater.inflate(R.layout.trailers_items_loading_footer, null);

		return inflater.inflate(R.layout.trailers_layout, container,false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.d(MainActivity.TAG,"On TrailerFragment start method");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.d(MainActivity.TAG,"On TrailerFragment stop method");
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mainActivity = (MainActivity)getActivity();
		ovguideApplication = (OvguideApplication)mainActivity.getApplicationContext();
		
		moviesSHButton = (Button)getActivity().findViewById(R.id.MoviesButton);
		moviesSHButton.setOnClickListener(this);
		
		tvSHButton = (Button)getActivity().findViewById(R.id.TVButton);
		tvSHButton.setOnClickListener(this);
		
		
		gamesSHButton = (Button)getActivity().findViewById(R.id.GamesButton);
		gamesSHButton.setOnClickListener(this);
		
		gselected = new GroupSingleSelectedButton();
		gselected.addButtonId(moviesSHButton);
		gselected.addButtonId(tvSHButton);
		gselected.addButtonId(gamesSHButton);
		
		trailersListView  = (ListView)getActivity().findViewById(R.id.TrailersListView);
		trailersListView.setOnItemClickListener(this);
		trailersListView.setOnScrollListener(this);
		// Added with isSelectable false, so the footer row cannot be clicked as an item.
		trailersListView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);
		// trailersFilterTag is only set below. This still works because onPostExecute runs later
		// on the UI thread, after this method has returned.
		displayMovieTrailers();
		
		backButton = (Button)mainActivity.findViewById(R.id.backButton);
		mainHeaderTitleText = (TextView)mainActivity.findViewById(R.id.MainHeaderTitleText);
		mainActivity.setOnTrailerPageSelectedListener(this);
		countryCodeUsed = OvguideApplication.countryCodeDetected;
		trailersFilterTag = OvguideApplication.TrailersFilterTag.movie_trailer;
	
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		// Only a failed first load triggers a retry here. It always falls back to movies,
		// whichever category had failed.
		if(isNoInternetConn)
		{
			footerView.setVisibility(View.GONE);
			isNoInternetConn = false;
			trailersFilterTag = OvguideApplication.TrailersFilterTag.movie_trailer;
			displayMovieTrailers();

		}
	}
	
	@Override
	public void onClick(View view) {

		// Hides any footer left over from another category's paging.
		footerView.setVisibility(View.GONE);
		switch(view.getId())
		{
		case R.id.MoviesButton: 
			trailersFilterTag = OvguideApplication.TrailersFilterTag.movie_trailer;
			displayMovieTrailers();
			break;
		case R.id.TVButton: 
			trailersFilterTag = OvguideApplication.TrailersFilterTag.tv_trailer;
			displayTVTrailers();
			break;
		case R.id.GamesButton: 
            trailersFilterTag = OvguideApplication.TrailersFilterTag.game_trailer;
			displayGamesTrailers();
			break;
		}
	}
	
	/**
	 * Chooses one of four cases. A loaded, non-empty adapter is shown at once. With no task yet,
	 * one is started. A running task only brings back the spinner. Otherwise the earlier task has
	 * finished but left nothing, as after clearAllAdapters, so a fresh task is started.
	 */
	private void displayMovieTrailers() {
		
		gselected.setSelected(moviesSHButton);
		
		if(moviesTrailersadpater!=null && moviesTrailersadpater.getCount()>0)
		{
		
				trailersListView.setVisibility(View.VISIBLE);
				mainActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
				trailersListView.setAdapter(moviesTrailersadpater);
				moviesTrailersadpater.notifyDataSetChanged();
		}
		else if(movieTrailersAsyncTask == null){
			movieTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.movie_trailer);
			movieTrailersAsyncTask.execute();
		}
		else if(movieTrailersAsyncTask !=null && movieTrailersAsyncTask.getStatus() == TrailersAsyncTask.Status.RUNNING){
			showLoading();
		}
		else{
			movieTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.movie_trailer);
			movieTrailersAsyncTask.execute();
		}
		
		
	}
	/**
	 * INVISIBLE rather than GONE keeps the list's place in the layout while the progress bar
	 * shows.
	 */
	private void showLoading() {
		mainActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.VISIBLE);
		trailersListView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Follows the same four cases as displayMovieTrailers, for the TV adapter and task.
	 */
	private void displayTVTrailers() {
		gselected.setSelected(tvSHButton);
		
		if(tvTrailersadpater!=null && tvTrailersadpater.getCount()>0)
		{
			
			trailersListView.setVisibility(View.VISIBLE);
			mainActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
			trailersListView.setAdapter(tvTrailersadpater);
			tvTrailersadpater.notifyDataSetChanged();
		}
		else if(tvTrailersAsyncTask == null){
			tvTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.tv_trailer);
			tvTrailersAsyncTask.execute();
		}
		else if(tvTrailersAsyncTask !=null && tvTrailersAsyncTask.getStatus() == TrailersAsyncTask.Status.RUNNING){
			showLoading();
		}
		else{
			tvTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.tv_trailer);
			tvTrailersAsyncTask.execute();
		}
		
	}

	/**
	 * Follows the same four cases as displayMovieTrailers, for the games adapter and task.
	 */
	private void displayGamesTrailers() {
		
		gselected.setSelected(gamesSHButton);
		
		if(gamesTrailersadpater!=null && gamesTrailersadpater.getCount()>0)
		{
			
			trailersListView.setVisibility(View.VISIBLE);
			mainActivity.findViewById(R.id.TrailersProgressBar).setVisibility(View.GONE);
			trailersListView.setAdapter(gamesTrailersadpater);
			gamesTrailersadpater.notifyDataSetChanged();
		}
else if(gamesTrailersAsyncTask == null){
			
			gamesTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.game_trailer);
			gamesTrailersAsyncTask.execute();
		}
		else if(gamesTrailersAsyncTask != null && gamesTrailersAsyncTask.getStatus() == TrailersAsyncTask.Status.RUNNING){
			showLoading();
		}
		else{
				gamesTrailersAsyncTask = new TrailersAsyncTask(getActivity(),OvguideApplication.TrailersFilterTag.game_trailer);
				gamesTrailersAsyncTask.execute();
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		
		
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleCount, int visibleItemCount, int totalItemCount) {
		// Index just past the last visible row. For example, first 5 and visible 5 give 10, which
		// equals an adapter count of 10 once the last data row is on screen. The adapter's own
		// count is used because totalItemCount would include the footer row.
		int lastInScreen = firstVisibleCount+visibleItemCount;
		// The selected button decides which category may page. The lastInScreen > 0 check keeps an
		// empty list from matching an empty adapter.
		if((loadMore && tvSHButton.isSelected())&& (tvTrailersadpater !=null && lastInScreen==tvTrailersadpater.getCount() && lastInScreen>0) ){
			// loadMore is cleared only inside this check, so a null next page leaves paging armed
			// but does nothing.
			if(tvTrailerNextPage !=null){
				Log.d(MainActivity.TAG,"Load tv items now");
				footerView.requestFocus();
				footerView.setVisibility(View.VISIBLE);
				loadMore=false;
				Thread tvThread = new Thread(TVrunnable);
				tvThread.start();
			}
		}
			 else if((loadMore && moviesSHButton.isSelected())&& (moviesTrailersadpater !=null && lastInScreen==moviesTrailersadpater.getCount() && lastInScreen>0) ){
					if(moviesTrailerNextPage !=null){
						Log.d(MainActivity.TAG,"Load movie items now");
						footerView.requestFocus();
						footerView.setVisibility(View.VISIBLE);
						loadMore=false;
						Thread movieThread = new Thread(MovieRunnable);
						movieThread.start();
					}
				}
		else if((loadMore && gamesSHButton.isSelected())&& (gamesTrailersadpater !=null && lastInScreen==gamesTrailersadpater.getCount() && lastInScreen>0)){
			if(gamesTrailerNextPage !=null){

			Log.d(MainActivity.TAG,"Load games items now");
			footerView.requestFocus();
			footerView.setVisibility(View.VISIBLE);
			loadMore=false;
			Thread gameThread = new Thread(GameRunnable);
			gameThread.start();
			}

		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	
	/**
	 * Runs on a worker thread started by onScroll. It parses the next TV page, then posts the
	 * adapter update to the UI thread, because the adapter and views may only be changed there.
	 */
	Runnable TVrunnable = new Runnable() {
		public void run() {
			loadMore=false;
			ParseJason myjsonParser = new ParseJason();
			// Captured as final so the inner UI runnable can read it after this thread hands it
			// over.
			final ArrayList<MovieData> tvTrailerList = myjsonParser.ParseTrailers(OvguideApplication.TrailersFilterTag.tv_trailer,tvTrailerNextPage,2,TrailersFragment.this);
			Runnable runnable = new Runnable() {
				@Override
				public void run() { 
					Log.d(MainActivity.TAG,"Adding next page items");
					for(int i=0;i<tvTrailerList.size();i++)
					{
						tvTrailersadpater.add(tvTrailerList.get(i));
					}
					
					// An empty or last page hides the loading footer. loadMore still ends true, so
					// a later scroll to the end can try again.
					if(tvTrailerList.size()==0 || tvTrailerNextPage==null){
						Log.d(MainActivity.TAG,"Making loading footer gone");
						footerView.setVisibility(View.GONE);
						loadMore= false;
					}
					tvTrailersadpater.notifyDataSetChanged();
					loadMore= true;
				}
			};
			// Without this hand-off the adapter would be changed from the worker thread.
			mainActivity.runOnUiThread(runnable);		
		}
	};
	
	/**
	 * The movie counterpart of TVrunnable. The parse runs on the worker thread and the items are
	 * appended on the UI thread.
	 */
	Runnable MovieRunnable = new Runnable() {
		public void run() {
			loadMore=false;
			ParseJason myjsonParser = new ParseJason();
			final ArrayList<MovieData> movieTrailerList = myjsonParser.ParseTrailers(OvguideApplication.TrailersFilterTag.movie_trailer,moviesTrailerNextPage,1,TrailersFragment.this);
			Runnable runnable = new Runnable() {
				@Override
				public void run() { 
					Log.d(MainActivity.TAG,"Adding movie trailers next page items");
					for(int i=0;i<movieTrailerList.size();i++)
					{
						moviesTrailersadpater.add(movieTrailerList.get(i));
					}
					// An empty result or a null next page hides the footer. The loadMore = true
					// that follows then re-arms paging in every case.
					if(movieTrailerList.size()==0 || moviesTrailerNextPage==null){
						Log.d(MainActivity.TAG,"Making loading footer gone");
						footerView.setVisibility(View.GONE);
						loadMore= false;
					}
					moviesTrailersadpater.notifyDataSetChanged();
					loadMore= true;
				}
			};
			mainActivity.runOnUiThread(runnable);		
		}

	};
	
	/**
	 * The games counterpart of TVrunnable, using gamesTrailerNextPage and gamesTrailersadpater.
	 */
	Runnable GameRunnable = new Runnable() {
		public void run() {
			loadMore=false;
			ParseJason myjsonParser = new ParseJason();
			final ArrayList<MovieData> gameTrailerList = myjsonParser.ParseTrailers(OvguideApplication.TrailersFilterTag.game_trailer,gamesTrailerNextPage,3,TrailersFragment.this);
			Runnable runnable = new Runnable() {
				@Override
				public void run() { 
					Log.d(MainActivity.TAG,"Adding movie trailers next page items");
					for(int i=0;i<gameTrailerList.size();i++)
					{
						gamesTrailersadpater.add(gameTrailerList.get(i));
					}
					if(gameTrailerList.size()==0 || gamesTrailerNextPage==null){
						Log.d(MainActivity.TAG,"Making loading footer gone");
						footerView.setVisibility(View.GONE);
						loadMore= false;
					}
					gamesTrailersadpater.notifyDataSetChanged();
					loadMore= true;
				}
			};
			mainActivity.runOnUiThread(runnable);		
		}
	};
	@Override
	public void OnPageSelected() {
		backButton.setVisibility(View.INVISIBLE);
		mainHeaderTitleText.setVisibility(View.INVISIBLE);
		makeLocationInvisible();
		// A different detected country makes every cached list stale, so all lists are cleared and
		// movies are reloaded. countryCodeUsed is updated only after that.
		if(!countryCodeUsed.contentEquals(OvguideApplication.countryCodeDetected))
		{
			clearAllAdapters();
            trailersFilterTag = OvguideApplication.TrailersFilterTag.movie_trailer;
			displayMovieTrailers();
			countryCodeUsed = OvguideApplication.countryCodeDetected;
		}
	}
	
	/**
	 * Empties each existing adapter rather than dropping it. A count of 0 then makes the display
	 * methods fall through to starting a new task. Each page string is reset too, so the next
	 * fetch does not continue from an old position.
	 */
	private void clearAllAdapters(){
		
		if(moviesTrailersadpater!=null){
			moviesTrailerNextPage = "";
			moviesTrailersadpater.clear();
			moviesTrailersadpater.notifyDataSetChanged();
		}
		if(gamesTrailersadpater!=null){
			gamesTrailerNextPage = "";
			gamesTrailersadpater.clear();
			gamesTrailersadpater.notifyDataSetChanged();
		}
		if(tvTrailersadpater != null){
			tvTrailerNextPage = "";
			tvTrailersadpater.clear();
			tvTrailersadpater.notifyDataSetChanged();
		}
	}
	
	/**
	 * Looks the button up in the activity each time rather than keeping it in a field.
	 */
	private void makeLocationInvisible(){
		Button locBtn = (Button)mainActivity.findViewById(R.id.locationBtn);
		locBtn.setVisibility(View.GONE);
	}
}
