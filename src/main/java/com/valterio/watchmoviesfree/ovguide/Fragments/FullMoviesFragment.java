/*
 * Drives the full-movies screen, where three tab buttons switch one shared ListView between a
 * featured list, a list of genres and a recent list. Tapping a row either opens a genre's movie
 * list or flips a ViewFlipper over to a ViewPager of description pages. The backPageTag field
 * records which nested screen is showing, and the click, back, paging and pager-adapter code all
 * read it to decide what to undo and which adapter to use. Featured and genre lists load in inner
 * AsyncTasks that reuse a non-empty cached adapter instead of fetching again. A genre's movie list
 * loads further pages on a worker thread when it is scrolled to its end.
 */
package com.valterio.watchmoviesfree.ovguide.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.CountryCodeDialog;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.FeaturedListAdapter;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.GenreListAdapter;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.RecentListAdapter;
import com.valterio.watchmoviesfree.ovguide.Fragments.AsynTasks.FetchMovieDetailAsyncTask;
import com.valterio.watchmoviesfree.ovguide.Fragments.AsynTasks.GenreMovieListAsyncTask;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreMovieList;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.URLS;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullMoviesFragment extends Fragment implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener,MainActivity.PageListener,ViewPager.OnPageChangeListener{
	
	/**
	 * Country code the featured list was last loaded for; onCountryCodeChanged compares it with
	 * the detected code to decide whether the cached lists must be dropped.
	 */
	String countryCodeUsed;
	/**
	 * Index of the movie whose description is showing; set when a row is opened and when the pager
	 * is swiped, and stepped by LoadPreviousFeatureMovie and LoadNextFeatureMovie.
	 */
	public int FeatureItemPosition;
	View fullMoviewDescriptionLayout;
	/**
	 * Loading row shown at the bottom of a genre's movie list while the next page is fetched; it
	 * is hidden or detached when paging ends or the genre list is left.
	 */
	public ViewGroup footerView;
	 GenreMovieListAsyncTask genreMovieListAsyncTask;
	 int descriptionPosition;
	/**
	 * Latest page of the selected genre's movies; genreRunnable reads its nextPageKey to fetch the
	 * following page.
	 */
	public  GenreMovieList dataGenreMovieList;
	/**
	 * Toggles between the child holding the list and the child holding the description pager.
	 */
	ViewFlipper fullmoviesViewFlipper;
	private static final int MOVIE_DESC = 1;
	/**
	 * Which nested screen is showing; null means a top-level tab list.
	 */
	OvguideApplication.BackPageTag backPageTag;
	TextView mainHeaderTitleText;
	/**
	 * Holds the three tab buttons; setSelected is given whichever tab is being shown.
	 */
	GroupSingleSelectedButton groupSelectedobj;
	 Button backButton;
	 ViewPager descriptionViewPager;
	 GenreAsyncTask genreAsyncTask;
	 FeaturedFullMovieAsyncTask featuredFullMovieAsyncTask;
	MainActivity mainActivity;
	public ListView fullMovieListView;
	Button featuredButton;
	Button genreButton;
	Button recentButton;
	FetchMovieDetailAsyncTask fetchMovieDetailAsyncTask;
	private static final int GENRE_LIST= 2;

	 /**
	  * Runs on a worker thread started from onScroll. It fetches the next page of the selected
	  * genre, then posts the result to the UI thread, where it is appended to genreListAdapter.
	  * loadMore is cleared first, so no second fetch starts until the UI step sets it again.
	  */
	 Runnable genreRunnable = new Runnable(){

		@Override
		public void run() {
			loadMore = false;
			ParseJason parseJason = new ParseJason();
			// A null key, or the literal text "null", means there are no more pages, and the else
			// branch hides and detaches the footer.
			if(dataGenreMovieList.nextPageKey!=null && !dataGenreMovieList.nextPageKey.contentEquals("null")){
						
						GenreMovieList nextGenreMovieList= parseJason.getMovieByGenre(selectedGenre, dataGenreMovieList.nextPageKey);
						// Carries the fetched page to the UI thread, where the adapter and views
						// are changed.
						class MyRunnable implements Runnable {
						     GenreMovieList nextGenreMovieList;
						     public MyRunnable(GenreMovieList sentToRunnable) {
						        nextGenreMovieList = sentToRunnable;
						     }

						      public void run() {
						    	  Log.d(MainActivity.TAG,"Adding movie clips next page items");
						    	  
						    	  // A null list means the fetch gave nothing back; loadMore is set
						    	  // true again and dataGenreMovieList is kept, so the next scroll
						    	  // to the end retries with the same key.
						    	  if(nextGenreMovieList.list!=null){
						    		for(int i=0;i<nextGenreMovieList.list.size();i++){
									genreListAdapter.add(nextGenreMovieList.list.get(i));
									}	
						    		 // An empty page ends paging. Example: a page of 20 movies
						    		 // appends 20 rows and leaves loadMore true, while a page of 0
						    		 // hides the footer and leaves loadMore false.
						    		 if(nextGenreMovieList.list.size()==0){
							    		  Log.d(MainActivity.TAG,"Making loading footer gone");
							    		  footerView.setVisibility(View.GONE);
							    		  loadMore = false;
							    	  }
									genreListAdapter.notifyDataSetChanged();
									loadMore = nextGenreMovieList.list.size()>0;
						    	  }
						    	  else
									loadMore = true;
								// Replacing the current page, when one came back, makes the next
								// fetch continue from this page's nextPageKey.
								if(nextGenreMovieList.list!=null)
									dataGenreMovieList = nextGenreMovieList;	
								// The footer is hidden once each page is handled; onScroll shows
								// it again when the next fetch starts.
								footerView.setVisibility(View.GONE);
								
						      }

						   }
						MyRunnable onUiThread = new MyRunnable(nextGenreMovieList);
						mainActivity.runOnUiThread(onUiThread);
			}
		else{
			// No next page: the footer is both hidden and removed from the list, so it no longer
			// takes up a row.
			Runnable update = new Runnable(){
				@Override
				public void run() {
					footerView.setVisibility(View.GONE);
					fullMovieListView.removeFooterView(footerView);
				}};
				mainActivity.runOnUiThread(update);
			}	
		}};

		
		/**
		 * Cached adapters for the genres and for featured movies; while either is non-empty it is
		 * reattached on a tab switch instead of being fetched again.
		 */
		GenreListAdapter genreAdpater;
		FeaturedListAdapter movieAdpater;
		
		/**
		 * Movies of the selected genre; genreRunnable appends to it, and the description pager
		 * reads it when backPageTag is genre_movie_description.
		 */
		public FeaturedListAdapter genreListAdapter;
		/**
		 * Rebuilt from the database on every visit to the Recent tab.
		 */
		RecentListAdapter RecentAdpater;
		
		OvguideApplication ovguideApplication;
		/**
		 * Set by either load task when it finds no connection; onResume then reloads the featured
		 * tab and clears the flag.
		 */
		Boolean noInternetConn = false;
		/**
		 * Paging gate: onScroll starts a fetch only while this is true, and clears it before
		 * starting the thread.
		 */
		public Boolean loadMore = true;
		/**
		 * Genre whose movie list is open; used for paging and to restore the header title when
		 * stepping back.
		 */
		GenreFeed selectedGenre;

		/**
		 * Inflates the description layout and the loading footer with no parent, then returns the
		 * main layout; this one footer is reused for every genre list.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			fullMoviewDescriptionLayout = inflater
					.inflate(R.layout.movie_details_layout, null);
			footerView = (ViewGroup) inflater.inflate(R.layout.trailers_items_loading_footer, null);
			footerView.setEnabled(false);
			return inflater.inflate(R.layout.full_movie_layout, container, false);
		}

		/**
		 * Wires the activity's views to this fragment and opens the Featured tab. Views are looked
		 * up on the activity rather than on this fragment's view, so the activity layout must
		 * already hold them.
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			mainActivity = (MainActivity)getActivity();
			
			
			ovguideApplication = (OvguideApplication) mainActivity.getApplicationContext();

			((Button)mainActivity.findViewById(R.id.backButton)).setVisibility(View.GONE);

			featuredButton = (Button)mainActivity.findViewById(R.id.FeaturedButton);
			featuredButton.setOnClickListener(this);
			featuredButton.setSelected(true);
			
			genreButton = (Button)mainActivity.findViewById(R.id.GenreButton);
			genreButton.setOnClickListener(this);
			
			recentButton = (Button)mainActivity.findViewById(R.id.RecentButton);
			recentButton.setOnClickListener(this);
			
			groupSelectedobj = new GroupSingleSelectedButton();
			groupSelectedobj.addButtonId(recentButton);
			groupSelectedobj.addButtonId(featuredButton);
			groupSelectedobj.addButtonId(genreButton);
			groupSelectedobj.setSelected(featuredButton);

			fullMovieListView = (ListView) mainActivity.findViewById(R.id.FullMoviesListView);
			fullMovieListView.setOnItemClickListener(this);
			//LOAD MORE FUNCTION
			fullMovieListView.setOnScrollListener(this);
			// Safe before backButton and mainHeaderTitleText are looked up, because backPageTag is
			// still null here and displayFeaturedFullMovies touches neither of them in that case.
			displayFeaturedFullMovies();
			
			backButton = (Button)mainActivity.findViewById(R.id.backButton);
			backButton.setOnClickListener(this);
			
			mainHeaderTitleText = (TextView)mainActivity.findViewById(R.id.MainHeaderTitleText);
			mainHeaderTitleText.setOnClickListener(this);
			
			mainActivity.setOnFeaturedPageSelectedListener(this);
			descriptionViewPager = (ViewPager) mainActivity.findViewById(R.id.FullMovieDescriptionPager);
			// ViewPager treats a limit below 1 as 1, so the pages next to the current one are
			// still built.
			descriptionViewPager.setOffscreenPageLimit(0);
			descriptionViewPager.setOnPageChangeListener(this);
			
			fullmoviesViewFlipper =  (ViewFlipper)mainActivity.findViewById(R.id.FullMovieViewFlipper);
			
			Button locationBtn = (Button) mainActivity.findViewById(R.id.locationBtn);
			locationBtn.setOnClickListener(this);
			makeLocationVisible();
			
			// Records the code the first featured load uses, so that later country changes can be
			// detected.
			countryCodeUsed = OvguideApplication.countryCodeDetected;
			
			mainActivity.onCountryChange();			
		}

		private void makeLocationInvisible() {
			mainActivity.findViewById(R.id.locationBtn).setVisibility(View.GONE);
		}

		private void makeLocationVisible() {
			mainActivity.findViewById(R.id.locationBtn).setVisibility(View.VISIBLE);
		}

		@Override
		public void onClick(View v) {
			int CodeViewId = v.getId();
			// Cleanup for leaving the current screen: a genre's movie list cancels its page
			// loading and clears the header, and a genre movie description clears the header
			// unless Back was pressed, since Back needs it to return to that genre's list.
			if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.genre_list){
				stopGenreListAsyncTaskIfRunning();
				removeHeaderText_Button();
			}
			else if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.genre_movie_description && CodeViewId!=R.id.backButton){
				removeHeaderText_Button();
			}
		
			
			switch(CodeViewId){
					case R.id.FeaturedButton :
						// Reloads when coming from another tab, or when a featured description is
						// open so it can be closed; re-tapping the active Featured tab on its list
						// only resets state.
						if(!featuredButton.isSelected() || backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
							groupSelectedobj.setSelected(featuredButton);	
							displayFeaturedFullMovies();
						}
						backPageTag = null;
						makeLocationVisible();
						break;
						
					case R.id.GenreButton : 
							// Always redisplays, so tapping Genre while a genre's movie list is
							// open goes back to the list of genres.
							displayGenreFullMovie();
						
						groupSelectedobj.setSelected(genreButton);	
						backPageTag = null;
						makeLocationInvisible();
						break;
						
					case R.id.RecentButton : 
						if(!recentButton.isSelected()){
							groupSelectedobj.setSelected(recentButton);	
							displayRecentFullMovie();
						}else{
							// Re-tapping Recent with a recent description open flips back to the
							// list without reading the database again.
							if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.recent_description){
									removeDescriptionView();
									removeHeaderText_Button();
							}
						}
						backPageTag = null;
						makeLocationInvisible();
						break;
						
					case R.id.locationBtn:
						onLocationClicked();
						break;
					
					case R.id.backButton : 
						LoadBackPage();
						break;
					case R.id.MainHeaderTitleText:
						LoadBackPage();
						break;
					default:
						break;
					
					
				}
			
		}

		private void onLocationClicked() {
			FragmentManager fm = getFragmentManager();
	    	CountryCodeDialog codeDialog = new CountryCodeDialog();
	    	// The dialog reports a chosen country to the activity through this callback.
	    	codeDialog.setOnCountryChangeCallback(mainActivity);
		    if(!codeDialog.isShown()){
	    		codeDialog.show(fm, "CountryCode");
	    	}
		}

		private void removeHeaderText_Button() {
			mainHeaderTitleText.setText("");
			mainHeaderTitleText.setVisibility(View.INVISIBLE);
			backButton.setVisibility(View.INVISIBLE);
		}

		/**
		 * Cancels a running genre page task, interrupting it, and detaches the footer. Clearing
		 * nextPageKey makes genreRunnable take its no-more-pages branch if it runs again. Any
		 * exception is ignored, for example when dataGenreMovieList was never set.
		 */
		private void stopGenreListAsyncTaskIfRunning() {
			if(genreMovieListAsyncTask!=null){
				if(genreMovieListAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
					genreMovieListAsyncTask.cancel(true);
				try{
					fullMovieListView.removeFooterView(footerView);
					dataGenreMovieList.nextPageKey = null;
					
				}
				catch(Exception e){
					
				}
			}
		}

		private void removeDescriptionView() {
			showPreviousViewFlipperChild();
		}
		
		/**
		 * Steps back one level by backPageTag. A featured or recent description flips back to its
		 * list, a genre's movie list returns to the list of genres, and a genre movie description
		 * returns to that genre's movie list with its title. On a top-level list it asks whether
		 * to quit.
		 */
		public void LoadBackPage(){
			if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
				showPreviousViewFlipperChild();
				backButton.setVisibility(View.GONE);
				mainHeaderTitleText.setVisibility(View.INVISIBLE);
				makeLocationVisible();
				backPageTag = null;
			}
		else if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.genre_list){
			backButton.setVisibility(View.GONE);
			mainHeaderTitleText.setVisibility(View.INVISIBLE);
			backPageTag = null;
			genreAdpater.notifyDataSetChanged();
			
			fullMovieListView.setAdapter(genreAdpater);
			fullMovieListView.setVisibility(View.VISIBLE);
			mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
			fullMovieListView.setVisibility(View.VISIBLE);

			// Paging is stopped only after the genres adapter has replaced the genre's movie list.
			stopGenreListAsyncTaskIfRunning();
			}
			else if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.genre_movie_description ){
				backButton.setVisibility(View.VISIBLE);
				mainHeaderTitleText.setVisibility(View.VISIBLE);
				mainHeaderTitleText.setText(selectedGenre.title);
				// Restoring genre_list means the next Back leaves the genre's movie list.
				backPageTag = OvguideApplication.BackPageTag.genre_list;
				showPreviousViewFlipperChild();
			}		
			else if(backPageTag!=null && backPageTag == OvguideApplication.BackPageTag.recent_description){
				removeDescriptionView();
				removeHeaderText_Button();
				backPageTag = null;
			}
			else{
				// Top level with nowhere to go back to: Yes finishes the activity and No only
				// closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
				builder.setMessage("Do you want to quit OVGuide ?");
						builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
										mainActivity.finish();							
							}
							});

						builder.setNegativeButton("No",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
		}
		
		/**
		 * Shows the featured list, closing any open description or genre header first. A non-empty
		 * cached adapter is reattached directly; otherwise FeaturedFullMovieAsyncTask loads it.
		 * Used at start-up, on tab clicks, after a country change and after a failed connection.
		 */
		public void displayFeaturedFullMovies(){
			
			if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description || backPageTag == OvguideApplication.BackPageTag.feature_movie_description
					|| backPageTag == OvguideApplication.BackPageTag.recent_description || backPageTag==OvguideApplication.BackPageTag.genre_list){
				removeHeaderText_Button();
				mainHeaderTitleText.setText("");
				backButton.setVisibility(View.INVISIBLE);
			}
			// Only the description states flip the ViewFlipper back; a genre's movie list already
			// sits on the list child.
			if(backPageTag!=null && backPageTag!=OvguideApplication.BackPageTag.genre_list){
				showPreviousViewFlipperChild();
				removeHeaderText_Button();
			}
			if(movieAdpater!=null && movieAdpater.getCount()>0){
				fullMovieListView.setAdapter(movieAdpater);
				movieAdpater.notifyDataSetChanged();
				mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
				fullMovieListView.setVisibility(View.VISIBLE);
			}
			else{
				featuredFullMovieAsyncTask = new FeaturedFullMovieAsyncTask(mainActivity);
				featuredFullMovieAsyncTask.execute();
			}
			groupSelectedobj.setSelected((Button)mainActivity.findViewById(R.id.FeaturedButton));	
			backPageTag = null;
			makeLocationVisible();
			//CANCEL IF GENRE LIST ASYNC TASK IS RUNNING
			stopGenreListAsyncTaskIfRunning();
		}
		
		/**
		 * Always reads the recent records from the database again, so entries added since the last
		 * visit appear; a toast reports an empty list.
		 */
		private void displayRecentFullMovie() {
			
			if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description || backPageTag == OvguideApplication.BackPageTag.feature_movie_description
					|| backPageTag == OvguideApplication.BackPageTag.recent_description){
				showPreviousViewFlipperChild();
				mainHeaderTitleText.setText("");
				backButton.setVisibility(View.INVISIBLE);
			}
			groupSelectedobj.setSelected(recentButton);	
			DataBaseAccess ac = new DataBaseAccess(mainActivity);
			ArrayList<RecentDBClass> recent_list = ac.getRecent();
			RecentAdpater = new RecentListAdapter(mainActivity,mainActivity,
					R.layout.recent_item_layout, recent_list);
			fullMovieListView.setAdapter(RecentAdpater);
			RecentAdpater.notifyDataSetChanged();
			fullMovieListView.setVisibility(View.VISIBLE);
			mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
			if(RecentAdpater.getCount()<=0){
					Toast.makeText(mainActivity, getResources().getString(R.string.NoRecentItems), Toast.LENGTH_SHORT).show();
					}
		}

		/**
		 * Shows the list of genres, closing any open description first; it reuses the cached
		 * adapter while it is non-empty and otherwise starts GenreAsyncTask.
		 */
		private void displayGenreFullMovie() {
			
			if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description || backPageTag == OvguideApplication.BackPageTag.feature_movie_description
					|| backPageTag == OvguideApplication.BackPageTag.recent_description){
				showPreviousViewFlipperChild();
				mainHeaderTitleText.setText("");
				backButton.setVisibility(View.INVISIBLE);
			}
			if(genreAdpater!=null && genreAdpater.getCount()>0){
				fullMovieListView.setAdapter(genreAdpater);
				genreAdpater.notifyDataSetChanged();
				mainActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
				fullMovieListView.setVisibility(View.VISIBLE);
			}
			else{
				genreAsyncTask = new GenreAsyncTask(mainActivity);
				genreAsyncTask.execute();
			}
			groupSelectedobj.setSelected(genreButton);
		}

		/**
		 * Routes a tap by the kind of adapter behind the list. Once a footer has been added,
		 * ListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is checked
		 * instead. A FeaturedListAdapter backs both the featured tab and a genre's movie list, so
		 * backPageTag tells them apart: genre_list becomes genre_movie_description, and anything
		 * else becomes feature_movie_description.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			makeLocationInvisible();
				if(fullMovieListView.getAdapter() instanceof HeaderViewListAdapter){
					HeaderViewListAdapter headerListApater = (HeaderViewListAdapter)fullMovieListView.getAdapter();
					if(headerListApater.getWrappedAdapter() instanceof FeaturedListAdapter){
						
						if(backPageTag == OvguideApplication.BackPageTag.genre_list)
							backPageTag = OvguideApplication.BackPageTag.genre_movie_description;
						else
							backPageTag = OvguideApplication.BackPageTag.feature_movie_description;

						launchMovieDescription(position);
					}
				else if(headerListApater.getWrappedAdapter() instanceof GenreListAdapter){
					GenreListAdapter genreListAdpt = (GenreListAdapter)headerListApater.getWrappedAdapter();
					selectedGenre = genreListAdpt.getItem(position);
					launchGenreList(selectedGenre);
				
				}
				else if(headerListApater.getWrappedAdapter() instanceof RecentListAdapter){
					backPageTag = OvguideApplication.BackPageTag.recent_description;
					launchMovieDescription(position);
				}
				}
				else if(fullMovieListView.getAdapter() instanceof FeaturedListAdapter){
					if(backPageTag == OvguideApplication.BackPageTag.genre_list)
						backPageTag = OvguideApplication.BackPageTag.genre_movie_description;
					else
						backPageTag = OvguideApplication.BackPageTag.feature_movie_description;
					launchMovieDescription(position);
				}
				else if(fullMovieListView.getAdapter() instanceof GenreListAdapter){
					GenreListAdapter genreListAdpt = (GenreListAdapter)fullMovieListView.getAdapter();
					selectedGenre = genreListAdpt.getItem(position);
					launchGenreList(selectedGenre);
				}
				else if(fullMovieListView.getAdapter() instanceof RecentListAdapter){
					backPageTag = OvguideApplication.BackPageTag.recent_description;
					launchMovieDescription(position);
				}
			
		}
		
		/**
		 * Opens the description for a row according to backPageTag. For the three description
		 * states, the ViewFlipper moves to the pager, a new pager adapter is attached so its page
		 * count matches the current list, and the pager jumps to the tapped row. Every branch then
		 * shows the title and the back button and records the position.
		 */
		private void launchMovieDescription(int position){
			
			MovieData selectedMovie;
			
			if(backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
				selectedMovie =  (MovieData) fullMovieListView.getAdapter().getItem(position);
				showNextViewFlipperChild();
				FeatureMovieDescriptionAdapter featureMovieDescriptionAdapter = new  FeatureMovieDescriptionAdapter(getFragmentManager());
				descriptionViewPager.setAdapter(featureMovieDescriptionAdapter);
				featureMovieDescriptionAdapter.notifyDataSetChanged();
				// Example: tapping the fourth featured row gives position 3, so the pager opens on
				// page 3 of movieAdpater.getCount() pages.
				descriptionViewPager.setCurrentItem(position);
				
				Map<String, String> params = new HashMap<String,String>(); 
			      params.put(getResources().getString(R.string.FlurryFeaturedTabEvent),getResources().getString(R.string.FlurryFeaturedTabEvent));
						
			}else if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description){
				selectedMovie =  (MovieData) fullMovieListView.getAdapter().getItem(position);
				Map<String, String> params = new HashMap<String,String>(); 
			      params.put(getResources().getString(R.string.FlurryGenreTabEvent),getResources().getString(R.string.FlurryGenreTabEvent));
				
				showNextViewFlipperChild();
				FeatureMovieDescriptionAdapter featureMovieDescriptionAdapter = new  FeatureMovieDescriptionAdapter(getFragmentManager());
				descriptionViewPager.setAdapter(featureMovieDescriptionAdapter);
				featureMovieDescriptionAdapter.notifyDataSetChanged();
				descriptionViewPager.setCurrentItem(position);
			}
			else if(backPageTag == OvguideApplication.BackPageTag.genre_list){
				selectedMovie =  (MovieData) fullMovieListView.getAdapter().getItem(position);
			}
			else if(backPageTag == OvguideApplication.BackPageTag.recent_description){
				
				 // Recent rows are database records, so their title, guid, image URL and year are
				 // copied into a MovieData, which is used here for the title.
				 RecentDBClass recentMovie = (RecentDBClass) fullMovieListView.getAdapter().getItem(position);
				selectedMovie = new MovieData();
				selectedMovie.title = recentMovie.title;
				selectedMovie.guid = recentMovie.guid;
				selectedMovie.thumbnailUrl = recentMovie.imgurl;
				selectedMovie.year = recentMovie.year;
				showNextViewFlipperChild();
				FeatureMovieDescriptionAdapter featureMovieDescriptionAdapter = new  FeatureMovieDescriptionAdapter(getFragmentManager());
				descriptionViewPager.setAdapter(featureMovieDescriptionAdapter);
				featureMovieDescriptionAdapter.notifyDataSetChanged();
				
				descriptionViewPager.setCurrentItem(position);
				
			     Map<String, String> params = new HashMap<String,String>(); 
			      params.put(getResources().getString(R.string.FlurryRecentTabEvent),getResources().getString(R.string.FlurryRecentTabEvent));
				}
			else//feature movie
				selectedMovie =  (MovieData) fullMovieListView.getAdapter().getItem(position);
			
			mainHeaderTitleText.setVisibility(View.VISIBLE);
			mainHeaderTitleText.setText(selectedMovie.title);
			backButton.setVisibility(View.VISIBLE);
			
			FeatureItemPosition = position;
		}
		
		/**
		 * Pager adapter whose pages follow the list that opened it, chosen by backPageTag each
		 * time a page or the count is requested: movieAdpater for featured, genreListAdapter for a
		 * genre's movies and RecentAdpater for recent. Any other tag gives zero pages and null
		 * fragments, so backPageTag must be set before the adapter is attached.
		 */
		public class FeatureMovieDescriptionAdapter extends  FragmentStatePagerAdapter{
			
			public FeatureMovieDescriptionAdapter(	FragmentManager fm) {
				super(fm);
			}

			@Override
			public Fragment getItem(int position) {
	        	MovieDescriptionFragment fragment = null;
				if(backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
					fragment = new MovieDescriptionFragment();
					fragment.setSelectedMovie(movieAdpater.getItem(position));
				
				}
				else if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description){
					fragment = new MovieDescriptionFragment();
					fragment.setSelectedMovie(genreListAdapter.getItem(position));
				}
				else if(backPageTag == OvguideApplication.BackPageTag.recent_description){
					// Each recent page gets a MovieData built from the record, with the same four
					// fields copied as when the row was opened.
					RecentDBClass recentMovie = RecentAdpater.getItem(position);
					MovieData selectedRecentMovie = new MovieData();
					selectedRecentMovie.title = recentMovie.title;
					selectedRecentMovie.guid = recentMovie.guid;
					selectedRecentMovie.thumbnailUrl= recentMovie.imgurl;
					selectedRecentMovie.year = recentMovie.year;
					fragment = new MovieDescriptionFragment();
					fragment.setSelectedMovie(selectedRecentMovie);
	
				}
				return fragment;
			}
			@Override
			public int getCount() {
				if(backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
					return movieAdpater.getCount();
				}
				else if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description){
					return genreListAdapter.getCount();
				}
				else if(backPageTag == OvguideApplication.BackPageTag.recent_description){
					return RecentAdpater.getCount();
				}
				return 0;
			}
		}
		
		private void showNextViewFlipperChild(){
			fullmoviesViewFlipper.showNext();
		}
		private void showPreviousViewFlipperChild(){
			fullmoviesViewFlipper.showPrevious();
		}
		
		/**
		 * Starts loading the tapped genre's movies in GenreMovieListAsyncTask, which is given this
		 * fragment, then switches to the genre_list state with the genre's title in the header. It
		 * flips back first if a featured description is still open.
		 */
		void launchGenreList(GenreFeed selectedGenre){
			genreMovieListAsyncTask= new GenreMovieListAsyncTask(mainActivity, selectedGenre,this);
			genreMovieListAsyncTask.execute();
			if(backPageTag ==  OvguideApplication.BackPageTag.feature_movie_description){
				showPreviousViewFlipperChild();
			}
			backButton.setVisibility(View.VISIBLE);
			backPageTag = OvguideApplication.BackPageTag.genre_list;
			mainHeaderTitleText.setVisibility(View.VISIBLE);
			mainHeaderTitleText.setText(selectedGenre.title);
			}

		/**
		 * Reselects a tab from a result code: 1 is featured, 2 genre and 3 recent. For MOVIE_DESC
		 * the tab is set inside the switch and then again by the block after it. GENRE_LIST
		 * reaches only that later block, and any other request code returns without a change.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch(requestCode){
			case MOVIE_DESC:
					if(resultCode == 1){//Featured
						groupSelectedobj.setSelected(featuredButton);	
						displayFeaturedFullMovies();
					}else if(resultCode == 2){//Genre
						groupSelectedobj.setSelected(genreButton);	
						displayGenreFullMovie();
					}
					
					else if(resultCode == 3){//recent
						groupSelectedobj.setSelected(recentButton);	
						displayRecentFullMovie();
					}
					break;
					
			case GENRE_LIST:
				break;
			default:
				return;
			}
			if(resultCode == 1){//Featured
				groupSelectedobj.setSelected(featuredButton);	
				displayFeaturedFullMovies();
			}else if(resultCode == 2){//Genre
				groupSelectedobj.setSelected(genreButton);	
				displayGenreFullMovie();
			}
			
			else if(resultCode == 3){//recent
				groupSelectedobj.setSelected(recentButton);	
				displayRecentFullMovie();
			}
		}

		/**
		 * Moves the description one item back, posted to the UI thread so it can be called from
		 * any thread. showPreviousViewFlipperChild offsets the showNext inside
		 * launchMovieDescription, so the flipper stays on the pager while the pager is rebuilt at
		 * the new position. At position 0 nothing happens.
		 */
		public void LoadPreviousFeatureMovie() {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if(FeatureItemPosition>0){
							FeatureItemPosition--;
							showPreviousViewFlipperChild();
							launchMovieDescription(FeatureItemPosition);
						}
										
					}
				};
				mainActivity.runOnUiThread(runnable);
			}
		public void LoadNextFeatureMovie(){
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// Moves forward only while the position is below the last index of the
							// list's adapter. Example: with 10 rows, position 8 moves to 9, and at
							// 9 nothing happens.
							if((backPageTag == OvguideApplication.BackPageTag.recent_description)&&(FeatureItemPosition<(fullMovieListView.getAdapter().getCount()-1))){
								FeatureItemPosition++;
								showPreviousViewFlipperChild();
								launchMovieDescription(FeatureItemPosition);
							}else if(FeatureItemPosition<(fullMovieListView.getAdapter().getCount()-1)){
								FeatureItemPosition++;
								showPreviousViewFlipperChild();
								launchMovieDescription(FeatureItemPosition);
							}
						}
			        };
			        mainActivity.runOnUiThread(runnable);
		}
			
		/**
		 * Loads the featured list. onPreExecute shows the progress bar and decides whether a fetch
		 * is needed, doInBackground parses the feed for the detected country off the UI thread,
		 * and onPostExecute builds movieAdpater.
		 */
		public class FeaturedFullMovieAsyncTask extends AsyncTask<Void,Void,Void>{
			ArrayList<MovieData> movieList;


			ProgressDialog prog;
			Boolean toFetch = true;
			Boolean noInternetConnection = false;
			Activity mActivity;
			public FeaturedFullMovieAsyncTask(Activity activity) {
				mActivity = activity;
			}
			@Override
			protected Void doInBackground(Void... params) {
				if(ovguideApplication.isInternetConnectionAvail()){
					if(toFetch){//Dont fetch if already fetched
						ParseJason myjsonParser = new ParseJason();
						// AU, CA and UK each have their own feed URL; any other detected code uses
						// the default feed.
						if(OvguideApplication.countryCodeDetected.contentEquals("AU"))
							movieList = myjsonParser.ParseFeatureMovies(URLS.FEATURE_URL_AU);
						else if(OvguideApplication.countryCodeDetected.contentEquals("CA"))
							movieList = myjsonParser.ParseFeatureMovies(URLS.FEATURE_URL_CA);
						else if(OvguideApplication.countryCodeDetected.contentEquals("UK"))
							movieList = myjsonParser.ParseFeatureMovies(URLS.FEATURE_URL_UK);
						else
							movieList = myjsonParser.ParseFeatureMovies(URLS.FEATURE_URL);//Fetch list
					}
				}
				else{
					noInternetConnection = true;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				if(noInternetConnection){
					// Only the progress bar is hidden and the list stays invisible; onResume
					// retries through noInternetConn.
					noInternetConn = noInternetConnection;
					mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
				}
				else{
					// Any exception in this block is swallowed.
					try {
						mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
						
						if(toFetch){
							movieAdpater = new FeaturedListAdapter(mActivity,
									mainActivity, R.layout.featured_item_layout, movieList);
							movieAdpater.setNotifyOnChange(true);

						}
						// If the user switched tabs during the load, their list stays in place,
						// and the new adapter is kept for the next Featured tap.
						if(featuredButton.isSelected())
							fullMovieListView.setAdapter(movieAdpater);
						fullMovieListView.setVisibility(View.VISIBLE);
						
					} catch (Exception e) {
					}
					
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				try {
					mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.VISIBLE);
					mActivity.findViewById(R.id.FullMovieProgressBar).bringToFront();
					fullMovieListView.setVisibility(View.INVISIBLE);
					// A non-empty adapter from an earlier load skips the network; onPostExecute
					// then only reattaches it.
					if(movieAdpater!=null && movieAdpater.getCount()>0){
						toFetch = false;//Fetched earlier so no need to fetch again
					}
					else{
						toFetch = true;
					}

				} catch (Exception e) {
					}
				}
			
			}

	 /**
	  * Loads the list of genres the same way as the featured task: it skips the fetch when
	  * genreAdpater is non-empty and attaches the adapter only if the Genre tab is still selected.
	  */
	 public class GenreAsyncTask extends AsyncTask<Void,Void,Void>{
			ArrayList<GenreFeed> genreList;
			ProgressDialog prog;
			Boolean toFetchGenreList = true;
			Boolean noInternetConnection = false;
			ProgressBar progressBar;
			Activity mActivity;

			public GenreAsyncTask(Activity activity) {
				mActivity = activity;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.VISIBLE);
				fullMovieListView.setVisibility(View.INVISIBLE);
				
				if(genreAdpater!=null && genreAdpater.getCount()>0){
					toFetchGenreList = false;
				}
				else{
					toFetchGenreList = true;
				}
			}
			@Override
			protected Void doInBackground(Void... params) {
				if(ovguideApplication.isInternetConnectionAvail()){
					if(toFetchGenreList){
						ParseJason myjsonParser = new ParseJason();
						genreList = myjsonParser.ParseGenreList();
					}
				}
				else 
					noInternetConnection = true;
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					if(noInternetConnection){
						noInternetConn = noInternetConnection;
						mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
					}
					else{
			            mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.GONE);
			            
			            if(toFetchGenreList){
			            	genreAdpater = new GenreListAdapter(mActivity,
			            			mainActivity, R.layout.genre_item_layout, genreList);
			            	genreAdpater.setNotifyOnChange(true);
			            }
			            if(genreButton.isSelected())
			            	fullMovieListView.setAdapter(genreAdpater);
			            mActivity.findViewById(R.id.FullMovieProgressBar).setVisibility(View.INVISIBLE);
					
							
					}
							// Runs whether or not there was a connection, so after a failed load
							// the list shows whatever adapter it still holds.
							fullMovieListView.setVisibility(View.VISIBLE);
							
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}


	/**
	 * Registered with the activity as its featured-page listener. It restores the header and back
	 * button when a nested screen is open, and shows the location button only on the top-level
	 * Featured list.
	 */
	@Override
	public void OnPageSelected() {
		if(backPageTag == OvguideApplication.BackPageTag.genre_list || backPageTag == OvguideApplication.BackPageTag.genre_movie_description
				|| backPageTag == OvguideApplication.BackPageTag.feature_movie_description || backPageTag == OvguideApplication.BackPageTag.recent_description){	
				backButton.setVisibility(View.VISIBLE);
				mainHeaderTitleText.setVisibility(View.VISIBLE);
		}
		if(backPageTag == null && featuredButton.isSelected()){
			makeLocationVisible();
		}else{
			makeLocationInvisible();
		}
			}



	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	  @Override
	  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    // Implementing his method is not required.
	  }
	/**
	 * Pager swipe: keeps FeatureItemPosition in step with the visible page, which the step and
	 * back methods rely on, and sets the header title from the adapter behind the pager.
	 */
	@Override
	public void onPageSelected(int position) {
		backButton.setVisibility(View.VISIBLE);
		descriptionPosition = position;
		FeatureItemPosition = position;
		if(backPageTag == OvguideApplication.BackPageTag.feature_movie_description){
			mainHeaderTitleText.setVisibility(View.VISIBLE);
			mainHeaderTitleText.setText(movieAdpater.getItem(position).title);	
		}
		else if(backPageTag == OvguideApplication.BackPageTag.genre_movie_description){
			mainHeaderTitleText.setVisibility(View.VISIBLE);
			mainHeaderTitleText.setText(genreListAdapter.getItem(position).title);	
		}
		else if(backPageTag == OvguideApplication.BackPageTag.recent_description){
			// A recent record is turned into a MovieData here only to read its title.
			RecentDBClass recentMovie = RecentAdpater.getItem(position);
			MovieData selectedRecentMovie = new MovieData();
			selectedRecentMovie.title = recentMovie.title;
			selectedRecentMovie.guid = recentMovie.guid;
			selectedRecentMovie.thumbnailUrl= recentMovie.imgurl;
			selectedRecentMovie.year = recentMovie.year;
			
			mainHeaderTitleText.setVisibility(View.VISIBLE);
			mainHeaderTitleText.setText(selectedRecentMovie.title);	
		}
	}
	  
	  
	/**
	 * Starts the next genre page when the last row of a genre's movie list comes into view.
	 * Example: with 20 rows, a first visible row of 14 and 6 rows visible, lastInScreen is 20 and
	 * equals the count, so a fetch starts. The check lastInScreen > 0 keeps an empty list from
	 * fetching. loadMore is cleared before the thread starts, so later scroll callbacks do not
	 * start another fetch.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;
		   if(loadMore && backPageTag == OvguideApplication.BackPageTag.genre_list && genreListAdapter!=null && (lastInScreen == genreListAdapter.getCount()) && (lastInScreen>0) ){
			   
				   Log.d(MainActivity.TAG,"Loading more genre movies items now");
				   loadMore = false;
				    footerView.requestFocus();
				   	footerView.setVisibility(View.VISIBLE);
			        Thread genreThread = new Thread(genreRunnable);
			        genreThread.start();  
		   }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries after a load found no connection, reopening the Featured tab at the top level.
		if(noInternetConn){
			displayFeaturedFullMovies();
			backPageTag =null;
			noInternetConn = false;
			makeLocationVisible();
		}
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * When the detected country differs from the one last used, both cached lists are cleared so
	 * the next display fetches them again; Featured is then shown and the new code is recorded.
	 * The flag is refreshed on every call once countryCodeUsed has been set at start-up.
	 */
	public void onCountryCodeChanged() {
	    if(countryCodeUsed!=null){
		    if(!countryCodeUsed.contentEquals(OvguideApplication.countryCodeDetected)){
		    	if(genreAdpater!=null)
		    		genreAdpater.clear();
		    	if(movieAdpater!=null)
		    		movieAdpater.clear();
		    	displayFeaturedFullMovies();
		    	backPageTag =null;
		    	countryCodeUsed = OvguideApplication.countryCodeDetected;
		    	}
		    mainActivity.changeCountryFlag();
	    }
	}
	}
