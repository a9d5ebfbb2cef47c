/*
 * Runs the tablet search screen: it shows search results in a grid or a list, loads further pages
 * as the grid scrolls to its end, and opens a detail view for a tapped result. loadSearchResults
 * starts a SearchAsyncTask that fetches the first page into the shared searchListPage, and its
 * onPostExecute builds the adapters and picks which view is visible. onScroll starts a
 * ScrollSearchAsyncTask that requests the next page at an offset equal to the number of results
 * held and appends that page to the grid adapter. A tap runs SearchLoadItemTask, which fetches the
 * item's description and, by its category value, pushes a movie, celebrity, TV show or season view
 * onto a ViewFlipper. Each pushed view carries a string tag, and loadBack and onPageLoaded read
 * the current view's tag to pop it and reset the header buttons.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SearchViewCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.SearchListViewAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.SearchTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;
import com.valterio.watchmoviesfree.util.TVSeasonsDetailView;
import com.valterio.watchmoviesfree.util.TvEpisodeDetailView;
import com.valterio.watchmoviesfree.util.TvShowDetailView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as click listener for the three header buttons and as scroll listener for the grid, which
 * drives paging.
 */
public class SearchFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Set in onCreateView and cleared to null in onDestroyView; SearchLoadItemTask checks it for
     * null before touching the UI.
     */
    MainActivityTablet mActivity;
    View parentView;
    ListView searchListView;
    private GridView searchGRidView;
    OvguideApplication ovguideApplication;
    /**
     * Holds the latest first-page result. Its movieList is emptied when a new search starts, and
     * its size gives the offset for the next scroll page.
     */
    SearchListPage searchListPage;
    MovieListPage movieListPage;
    SearchViewCompat searchViewCompat;
    /**
     * Set true by ScrollSearchAsyncTask.onPreExecute and false at the end of either task's
     * onPostExecute; onScroll starts no page while it is true.
     */
    boolean isLoadingPage = false;
    /**
     * Each task class declares its own field of the same name, and that field shadows this one
     * inside the task.
     */
    boolean isNoInternetConn = false;
    SearchAsyncTask searchAsyncTask;
    /**
     * Last text passed to loadSearchResults, stored raw and possibly empty; setSelection reruns it
     * and onScroll pages with it.
     */
    String qeury = "";
	/**
	 * Created by SearchLoadItemTask and dismissed once a detail view is shown or the load yields
	 * no description.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by SearchLoadItemTask on its worker thread and read on the UI thread in its
	 * onPostExecute and by the season and episode loaders.
	 */
	MovieDescription movieDescription;
	/**
	 * Filled only when the loaded item is in the movie category, and then handed to
	 * MovieDetailLayout.
	 */
	ArrayList<Celebs> celebsList;
	SearchListViewAdapter searchListAdpater;
	SearchTabletGridAdapter searchAdapter;
	ScrollSearchAsyncTask scrollSearchAsyncTask;
    /**
     * Decides whether the search view's header shows the menu button (true) or the back button
     * (false) when onPageLoaded returns to it.
     */
    private boolean backButtonFlag;
    /**
     * When true, results are shown in the list view and the grid is hidden; when false, the grid
     * is shown.
     */
    private boolean isShowGrid = false;
    
    String TAG = "SearchFragment"; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		parentView = inflater.inflate(R.layout.tab_search_layout_tablet, null);
		// The cast requires the hosting activity to be a MainActivityTablet; any other host throws
		// ClassCastException here.
		mActivity =(MainActivityTablet)getActivity();
		ovguideApplication =(OvguideApplication)mActivity.getApplicationContext();
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
        // Starts with the menu button as the search view's header choice until showMenuBackButton
        // says otherwise.
        backButtonFlag  = true;

        Resources res = getActivity().getResources();
        // The column count comes from an integer resource, so it can differ between resource
        // folders such as orientation or screen size.
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        res.getInteger(R.integer.valuesFolderType);
        super.onActivityCreated(savedInstanceState);
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Search");
		((Button)parentView.findViewById(R.id.backButton)).setOnClickListener(this);
		((Button)parentView.findViewById(R.id.menuButton)).setOnClickListener(this);
		((Button)parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		
		// The list and the grid share one click listener. Only the grid gets the scroll listener,
		// so paging follows the grid alone.
		searchListView =(ListView)parentView.findViewById(R.id.listView1);
		searchListView.setOnItemClickListener(searchItemclickClickListener);
		searchGRidView =(GridView)parentView.findViewById(R.id.tabSearchGridView);
        searchGRidView.setNumColumns(columnNumbers);
		searchGRidView.setOnItemClickListener(searchItemclickClickListener);
		searchGRidView.setOnScrollListener(this);
		CustomEasyTracker.sendScreenView(mActivity, "SearchTab");
		// When the fragment's view is rebuilt, a grid adapter kept from before is attached to the
		// new grid so earlier results reappear.
		if(searchAdapter!=null)searchGRidView.setAdapter(searchAdapter);
		// A fresh empty list adapter replaces the earlier one. The grid adapter is created only
		// when none exists, so a reattached one keeps serving clicks and paging.
		searchListAdpater =new SearchListViewAdapter(mActivity,new ArrayList<SearchResult>());
		if(searchAdapter==null) searchAdapter =new SearchTabletGridAdapter(mActivity,new ArrayList<SearchResult>());
		// The spinner stays hidden until a search starts.
		ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
    	bar.setVisibility(View.INVISIBLE);
	}
	/**
	 * Clicks from the list view are also resolved against searchAdapter, the grid adapter. A list
	 * position therefore picks the right item only while both adapters hold the same results in
	 * the same order, as the first-page task sets them up from one movieList.
	 */
	AdapterView.OnItemClickListener searchItemclickClickListener =   new AdapterView.OnItemClickListener() 
    {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
		{
			startDetailAsyncTask(position);
		}
	};
	/**
	 * With no connection, a dialog is shown and nothing loads. An exception thrown by the
	 * connection check is only printed, and the load still goes ahead. Any exception from the item
	 * lookup or from starting the task is printed, and no detail view opens.
	 */
	private void startDetailAsyncTask(int position) {
		try
		{
			
			if(!ovguideApplication.isInternetConnectionAvail())
			{
				ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable),mActivity);
				return;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try
		{
			SearchResult searchData = searchAdapter.getItem(position);
			SearchLoadItemTask asyncTask = new SearchLoadItemTask(searchData);
			asyncTask.execute();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	@Override
	public void onResume() 
	{
		super.onResume();
	}

    /**
     * Rereads the column count for the new configuration. If results are held, it rebuilds the
     * grid adapter over searchListPage.movieList and shows the grid; in list mode it then builds a
     * new list adapter over the same list and shows that instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        Resources res = getActivity().getResources();
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        res.getInteger(R.integer.valuesFolderType);
        searchGRidView.setNumColumns(columnNumbers);

            // With no page or an empty page, both views keep their current adapters and
            // visibility.
            if(searchListPage!=null && searchListPage.movieList!=null && searchListPage.movieList.size()>0)
            {
                searchAdapter = new SearchTabletGridAdapter(mActivity,searchListPage.movieList);
                searchGRidView.setAdapter(searchAdapter);
                searchGRidView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                if(isShowGrid) {
                    searchListAdpater = null;
                    searchListAdpater = new SearchListViewAdapter(mActivity, searchListPage.movieList);
                    searchListAdpater.notifyDataSetChanged();
                    searchListView.setAdapter(searchListAdpater);
                    searchListView.setVisibility(View.VISIBLE);
                    searchGRidView.setVisibility(View.GONE);
                }
        }

    }

    @Override
	public void onPause() 
	{
		super.onPause();
	}

	/**
	 * The TV show view is added and shown at once, unlike movie and celebrity views, which wait
	 * for a loading callback. Its tag "TvShowDescription" is what loadBack matches to pop it.
	 */
	private void loadTvShowDescription(MovieData movieData) 
	{
		TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity, movieData,false,parentView,new ArrayList<MovieData>());
		descriptionLayout.setTag("TvShowDescription");
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.addView(descriptionLayout);
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		flipper.showNext();
		showBackButton();
		if (progressDialog!=null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the movie detail layout but does not add it to the flipper. The layout reports back
	 * through movieLoadingFinishedListener, which pushes it and dismisses the progress dialog. The
	 * header is hidden right away.
	 */
	private void loadMovieDescription(MovieDescription movieData) 
	{
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		parentView.findViewById(R.id.headerlayout1).setVisibility(View.GONE);
		MovieData movieData2 = new MovieData();
		movieData2.title = movieData.title;
		movieData2.description = movieData.description;
		movieData2.guid = movieData.guid;
		movieData2.thumbnailUrl = movieData.thumbnailUrl;
		// Receives the description and celebsList from the same SearchLoadItemTask run, so the
		// cast list matches the movie shown.
		MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity,movieData,mActivity.browseGenreList, celebsList, false, parentView,new ArrayList<MovieData>());  
		descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
		descriptionLayout.setTag("MovieDescription");
		descriptionLayout.setOnCancelListener(cancelListener);
		descriptionLayout.setOnMovieListener(onMovieListener);
	}

	
	/**
	 * Copies the description's fields into a CelebsDescrption for the celebrity layout. As with
	 * movies, the view is pushed later by celebLoadingFinishedListener. isToLoadCeleb is true for
	 * the celebrity category and false for categories that fall through to this view.
	 */
	private void loadActorDetail(Celebs actor,MovieDescription movieDescription,boolean isToLoadCeleb) 
	{
		CelebsDescrption celebsDescrption = new CelebsDescrption();
		celebsDescrption.name =movieDescription.title;
		celebsDescrption.category =movieDescription.category;
		celebsDescrption.ovg_ci =movieDescription.ovg_ci;
		celebsDescrption.description =movieDescription.description;
		celebsDescrption.thumbailUrl =movieDescription.thumbnailUrl;
		celebsDescrption.mid =movieDescription.mid;
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper); 
		CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity,actor,mActivity.browseGenreList,
				isToLoadCeleb,false,celebsDescrption, parentView,new ArrayList<MovieData>()); 
		actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
		actorDescriptionLayout.setTag("ActorDescription");
		actorDescriptionLayout.setOnCancelListener(cancelListener2);
	}
	
	/**
	 * Runs when a MovieDetailLayout has finished loading. It pushes the layout with a
	 * right-to-left slide, rebinds the back button to this fragment, and only then closes the
	 * progress dialog, so the dialog covers the whole load.
	 */
	MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() 
	{
		@Override
		public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) 
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(SearchFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		if (progressDialog!=null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}

		}
	};
	
	/**
	 * The celebrity counterpart of movieLoadingFinishedListener, with the same push, back-button
	 * binding and dialog dismissal.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() 
	{
		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) 
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			parentView.findViewById(R.id.backButton).setOnClickListener(SearchFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		if (progressDialog!=null && progressDialog.isShowing()) 
		{
			progressDialog.dismiss();
		}

		}
	};

     /**
      * Cancelling from inside a movie detail layout behaves like the header's back button and pops
      * the current view.
      */
     MovieDetailLayout.CancelListener cancelListener =new MovieDetailLayout.CancelListener() {
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};
	
	/**
	 * MovieDetailLayout extend into next movie
	 */
	MovieDetailLayout.OnMovieListener onMovieListener= new MovieDetailLayout.OnMovieListener() {
		
		// Pushes the next movie at once through the shorter constructor, with no loading callback.
		// It registers itself as listener again, so a chain of movies stacks on the flipper and
		// back pops them one at a time.
		@Override
		public void onNextMovieDescriptionListener(MovieData data) {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			parentView.findViewById(R.id.headerlayout1).setVisibility(View.GONE);
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, data,mActivity.browseGenreList, true, parentView);  
			descriptionLayout.setTag("MovieDescription");	
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(SearchFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

		}

		// Opens a celebrity from within a movie view. The layout is pushed at once rather than
		// through celebLoadingFinishedListener, and its cancel goes to cancelListener2.
		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, true, true, parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			flipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(SearchFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	};
	
	
	
	/**
	 * Cancelling from a celebrity layout pops it just like the back button does.
	 */
	CelebrityDetailLayout.CancelListener cancelListener2 =new CelebrityDetailLayout.CancelListener() {
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * With true, any first-page search in flight is cancelled and the stored query runs again, so
	 * onPostExecute moves the results into the list view. With an empty query nothing changes
	 * until a search runs. With false, the grid is shown and the list is hidden without reloading.
	 */
	public void setSelection(boolean val)
	{
		isShowGrid = val;

        if(isShowGrid)
        {
            // cancel(true) interrupts a running task's thread, and a pending task never runs. A
            // cancelled AsyncTask gets onCancelled instead of onPostExecute, so it no longer
            // updates the views.
            if(searchAsyncTask != null && (searchAsyncTask.getStatus() == AsyncTask.Status.RUNNING || searchAsyncTask.getStatus() == AsyncTask.Status.PENDING) )
            {
                searchAsyncTask.cancel(true);
            }
            if(qeury!=null && !qeury.isEmpty())
            {
                searchAsyncTask = new SearchAsyncTask();
                searchAsyncTask.execute(qeury);
            }
        }
        else
        {
            searchGRidView.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        }
	}
	/**
	 * 
	 * @param text
	 * Search query
	 */
	public void loadSearchResults(String text)
	{
        // Pops any detail views first so the results underneath are on screen when they arrive.
        loadSearchHomeView();
        if(searchAsyncTask != null && (searchAsyncTask.getStatus() == AsyncTask.Status.RUNNING || searchAsyncTask.getStatus() == AsyncTask.Status.PENDING) )
            searchAsyncTask.cancel(true);

        // Stored even when empty, so a later setSelection or scroll uses the same text.
        qeury = text;
        if(text!=null && !text.isEmpty())
        {
            searchAsyncTask = new SearchAsyncTask();
            searchAsyncTask.execute(text);
        }
        else
            refreshViews();

	}

    /**
     * Removes every detail view above the search view.
     */
    private void loadSearchHomeView()
    {
        ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        int totalChild = flipper.getChildCount();
        // Walks from the last child down to index 1, so child 0, the search view, always stays.
        // With three children (search, movie, actor), i runs 2 then 1, and each step shows the
        // previous child and removes this one, leaving child 0 displayed.
        for(int i = totalChild - 1; i > 0; i--)
        {
            View child = flipper.getChildAt(i);
            if(child != null)
            {
                flipper.showPrevious();
                flipper.removeView(child);
            }
        }
    }

    /**
     * Cancels any first-page search, hides the spinner and status text, and detaches both adapters
     * so both views are empty. The searchAdapter field itself is kept.
     */
    public void refreshViews()
    {
        if(searchAsyncTask != null && (searchAsyncTask.getStatus() == AsyncTask.Status.RUNNING || searchAsyncTask.getStatus() == AsyncTask.Status.PENDING) )
            searchAsyncTask.cancel(true);
        ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
        bar.setVisibility(View.INVISIBLE);
        TextView ratingBox=(TextView) parentView.findViewById(R.id.searchLoadingText);
        ratingBox.setVisibility(View.GONE);
        searchListView.setAdapter(null);
        searchGRidView.setAdapter(null);

    }

    /**
     * URLEncoder does form encoding, so a space becomes '+' and a literal '+' becomes "%2B". The
     * two replaces turn those into "%20" and '+'. Trace for "a b+c": encode gives "a+b%2Bc", the
     * first replace gives "a%20b%2Bc", and the second gives "a%20b+c".
     */
    private static String encodeQuery(String text)
    {
        try
        {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%2B", "+");
        }
        catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this fallback, which only swaps spaces,
            // serves just to satisfy the checked exception.
            return text.replaceAll(" ", "%20");
        }
    }


	/**
	 * Loads the first page of results for a new query. The parsed page replaces the shared
	 * searchListPage directly, rather than being merged into it.
	 */
	class SearchAsyncTask extends AsyncTask<String, Void, Void>
	{
		boolean isNoInternetConn = false;
		SearchListPage tempsearchListPage;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner shows during the load. The status text is set to "Loading" but stays
			// hidden, and in list mode the grid is hidden too.
			ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
	    	bar.setVisibility(View.VISIBLE);
			TextView ratingBox=(TextView) parentView.findViewById(R.id.searchLoadingText);
			ratingBox.setText("Loading");
			ratingBox.setVisibility(View.GONE);
            if(isShowGrid)
                searchGRidView.setVisibility(View.GONE);
            // The old results list is emptied in place before the new request goes out.
            if(searchListPage!=null && searchListPage.movieList !=null)
            {
                searchListPage.movieList.clear();
                Log.i(TAG, "movie list clear");
            }

			if(mActivity !=null)
			{
				// Hides the no-connection indicator for the new attempt. onPostExecute shows it
				// again if the attempt fails.
				mActivity.hideInternetConn();
			}

		}
		@Override
		protected Void doInBackground(String... params) 
		{
			// A task cancelled before it starts makes no request.
			if(isCancelled())
			{
				searchGRidView.setEnabled(true);
				searchListView.setEnabled(true);
			}
			else if (params[0]!=null && params[0].length()>0) 
			{
				if(ovguideApplication.isInternetConnectionAvail())
				{
					// The query is URL-encoded before it is appended, with spaces as %20 and '+'
					// kept as the search box's word separator, so "star wars" becomes
					// "star%20wars" and "star+wars" stays. The first page always starts at offset 0.
					String qeury = encodeQuery(params[0]);
					String searchURL = OVGuideApiCallsTabletv2.SEARCH_QUERY +qeury+"&offset="+0 ;
					OvguideTabletHttpConnection httpConnection = new OvguideTabletHttpConnection();
					if(isCancelled())
					{
						ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
					}
					else
					{
						try 
						{
							// Blocking network call on the worker thread.
							String searchResponse = httpConnection.getResponseFromServerNonStatic(searchURL);
							JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
							// Checked again after the response arrives, so a search cancelled
							// during the request does not overwrite searchListPage.
							if(isCancelled()){
								searchGRidView.setEnabled(true);
								searchListView.setEnabled(true);
							}
							else{
									searchListPage = jsonParser.parseSearchMovies(searchResponse);
							}
						} 
						catch(SocketException e)
						{
							// SocketException is a subclass of IOException, so it must be caught
							// first. Both count as a lost connection.
							e.printStackTrace();
							isNoInternetConn = true;
						}
						catch (IOException e) 
						{
							e.printStackTrace();
							isNoInternetConn = true;
						}
						catch (Exception e) 
						{
							// Any other failure, such as a parse error, is also reported as a lost
							// connection.
							e.printStackTrace();
							isNoInternetConn = true;
						}
							
					}
				}
				else
				{
					isNoInternetConn = true;
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try
			{
				// When the request failed and a page had been stored before, that page's list was
				// emptied in onPreExecute. The code below then builds an empty grid and raises the
				// "No movies found!" toast.
				if(isNoInternetConn)
				{
					mActivity.showNoInternetConn();
				}
					ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
					bar.setVisibility(View.INVISIBLE);
					// When no page has ever been parsed, searchListPage is null and the movieList
					// check below throws. The catch then clears the views and resets
					// isLoadingPage.
					if(searchListPage!=null)
					{
						
						// onPostExecute already runs on the UI thread, so runOnUiThread runs the
						// Runnable at once. The new grid adapter is therefore in place before the
						// count check below reads it.
						mActivity.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								searchAdapter = new SearchTabletGridAdapter(mActivity,searchListPage.movieList);
								searchGRidView.setAdapter(searchAdapter);
								searchGRidView.setVisibility(View.VISIBLE);
								searchListView.setVisibility(View.GONE);
                                // In list mode the list adapter gets the same results and the list
                                // replaces the grid on screen.
                                if(isShowGrid)
                                {
                                    searchListAdpater.refreshAdapter(searchListPage.movieList);
                                    searchListView.setAdapter(searchListAdpater);
                                    searchListView.setVisibility(View.VISIBLE);
                                    searchGRidView.setVisibility(View.GONE);
                                }

							}
						});
						
					}
					if(searchListPage.movieList==null || searchListPage.movieList.size()<=0)
					{
						Toast.makeText(mActivity,"No movies found!", Toast.LENGTH_LONG).show();
					}
					searchListView.setEnabled(true);
					TextView ratingBox=(TextView) parentView.findViewById(R.id.searchLoadingText);
					// The status text is hidden when the grid adapter has items; otherwise it gets
					// the no-results message.
					if(searchAdapter!=null && searchAdapter.getCount()>0)
					ratingBox.setVisibility(View.GONE);
					else
						ratingBox.setText("No Results Found!");
					// Lets onScroll start paging again.
					isLoadingPage = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				refreshViews();
				isLoadingPage = false;
			}
		}
	}
	 /**
	  * Loads the next page when the grid reaches its end. The new page is kept in
	  * tempsearchListPage and appended to the grid adapter, not to searchListPage.
	  */
	 class ScrollSearchAsyncTask extends AsyncTask<String, Void, Void>
	{
		boolean isNoInternetConn = false;
		SearchListPage tempsearchListPage;
		int searchOffset;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set before the request, so onScroll starts no second page while this one is loading.
			isLoadingPage = true;
			ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
	    	bar.setVisibility(View.VISIBLE);
			TextView ratingBox=(TextView) parentView.findViewById(R.id.searchLoadingText);
			ratingBox.setText("Loading");
			ratingBox.setVisibility(View.GONE);
			if(mActivity !=null)
			{
				mActivity.hideInternetConn();
			}
			
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			if(isCancelled())
			{
				searchGRidView.setEnabled(true);
				searchListView.setEnabled(true);
			}
			else if (params[0]!=null && params[0].length()>0) 
			{
				
				if(ovguideApplication.isInternetConnectionAvail())
				{
					String qeury = encodeQuery(params[0]);
					// The offset is the size of searchListPage.movieList when the page is
					// requested, so 20 held results give "&offset=20".
					searchOffset = searchListPage.movieList.size();
					String searchURL = OVGuideApiCallsTabletv2.SEARCH_QUERY +qeury+"&offset="+searchOffset ;
					OvguideTabletHttpConnection httpConnection = new OvguideTabletHttpConnection();
					if(isCancelled())
					{
						ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
					}
					else
					{
						try 
						{
							String searchResponse = httpConnection.getResponseFromServerNonStatic(searchURL);
							JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
							if(isCancelled()){
								searchGRidView.setEnabled(true);
								searchListView.setEnabled(true);
							}
							else{
									// The new page becomes searchListPage only when no results
									// were held yet. Otherwise it stays in tempsearchListPage for
									// the append below.
									tempsearchListPage = jsonParser.parseSearchMovies(searchResponse);
									if(searchListPage==null || searchListPage.movieList ==null || searchListPage.movieList.size()==0)
										searchListPage = tempsearchListPage;
							}
						} 
						catch(SocketException e)
						{
							e.printStackTrace();
							isNoInternetConn = true;
						}
						catch (IOException e) 
						{
							e.printStackTrace();
							isNoInternetConn = true;
						}
						catch (Exception e) 
						{
							e.printStackTrace();
							isNoInternetConn = true;
						}
							
					}
				}
				else
				{
					isNoInternetConn = true;
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try 
			{
				if(isNoInternetConn)
				{
					mActivity.showNoInternetConn();
				}
					ProgressBar bar=(ProgressBar) parentView.findViewById(R.id.searchProgressBar);
					bar.setVisibility(View.INVISIBLE);
					if(searchListPage!=null)
					{
						
						mActivity.runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								// Only a page with items is appended. Either way the grid is shown
								// and the list hidden, so paging always leaves the screen in grid
								// mode.
								if(tempsearchListPage!=null && tempsearchListPage.movieList!=null  && tempsearchListPage.movieList.size()>0)
								{
									searchAdapter.refreshAdapter(tempsearchListPage.movieList);
								}
								searchGRidView.setVisibility(View.VISIBLE);
								searchListView.setVisibility(View.GONE);	
							}
						});
						
					}
					// The toast checks the results already held, not the new page, so an empty
					// later page raises no toast when earlier results exist.
					if(searchListPage.movieList==null || searchListPage.movieList.size()<=0)
					{
						Toast.makeText(mActivity,"No movies found!", Toast.LENGTH_LONG).show();
					}
					searchListView.setEnabled(true);
					TextView ratingBox=(TextView) parentView.findViewById(R.id.searchLoadingText);
					if(searchAdapter!=null && searchAdapter.getCount()>0)
					ratingBox.setVisibility(View.GONE);
					else
					ratingBox.setText("No Results Found!");	
					// Cleared here and in the catch, so paging can resume after either outcome.
					isLoadingPage = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				refreshViews();
				isLoadingPage = false;
			}
		}
	}
		
		
	
	 /**
	  * Loads the full description of one tapped result behind a modal progress dialog, then opens
	  * the matching detail view. The fragment's movieDescription and celebsList fields receive the
	  * result.
	  */
	 public class SearchLoadItemTask extends AsyncTask<Void, String, Void>
	 {
	 	boolean isNoInternetConn;
	 	SearchResult searchResult;
	 	public SearchLoadItemTask(SearchResult result)
	 	{
	 		searchResult = result;
	 	}

			@Override
	 		protected void onPreExecute() 
	 		{
	 			super.onPreExecute();
	 			// Resetting movieDescription means a failed load leaves it null, and onPostExecute
	 			// then only dismisses the dialog.
	 			isNoInternetConn = false;
	 			movieDescription = null;
	 			// A new dialog for each tap, stored in the shared field so the loading-finished
	 			// callbacks can dismiss it.
	 			progressDialog = new ProgressDialog(mActivity);
				progressDialog.setMessage("Loading..");
				progressDialog.setCanceledOnTouchOutside(false);
				// Cancelling the dialog, for example with the back key, cancels this task. A
				// cancelled AsyncTask skips onPostExecute, so no detail view opens. cancelListener
				// is the fragment's movie CancelListener field, set at construction.
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(cancelListener!=null)
						{
							SearchLoadItemTask.this.cancel(true);
						}
						dialog.dismiss();
					}
				});
				// Returning true consumes the first press of the search key, so it neither closes
				// the dialog nor starts a search. Every other key is passed on.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
					{
					    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
					}
				});
				if (!progressDialog.isShowing()) 
				{
					progressDialog.show();
				}

			}
			@Override
	 		protected Void doInBackground(Void... arg0) 
	 		{

				if(ovguideApplication.isInternetConnectionAvail())
	 			{
	                // The request URL is the details endpoint plus the result's guid plus a device
	                // tag.
	                String celebsDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
	 				try
	                 {
	                     OvguideResponse movieResponse = OvguideTabletHttpConnection.getResponseFromServer(celebsDesc);
	                     
	                     JsonParserForTabletv2 parser = new JsonParserForTabletv2();
	                     // The parsed description's category decides whether the same response is
	                     // parsed again for its celebrity list; only movies get one.
	                     movieDescription = parser.ParseMovieDescription(movieResponse.getmOvguideResponseData(), searchResult.movieData.guid);
	                     if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
	                     {
	    	                     celebsList = parser.parseCelebsnMore(movieResponse.getmOvguideResponseData(), searchResult.movieData.guid);
	                     }
	                 } 
	                 catch (SocketException e) 
		 	  			{
		 	  				e.printStackTrace();
		 	  				isNoInternetConn = true;
		 	  			} 
		 	  			catch (IOException e) 
		 	  			{
		 	  				e.printStackTrace();
		 	  				isNoInternetConn = true;
		 	  			} 
		 	  			catch (Exception ex) 
		 	  			{
		 	  				ex.printStackTrace();
		 	  			}
	            
	         	}
	         	else
	         	{
	         		isNoInternetConn = true;
	         	}
	            return null;
	        }
	        @Override
	         protected void onPostExecute(Void result) 
	         {
	             super.onPostExecute(result);
	            
	             // After onDestroyView, mActivity is null and none of the results are shown.
	             if(mActivity!=null)
	             {
	            	 if(isNoInternetConn)
		            {
		            	mActivity.showNoInternetConn();
		            }
	            	 // Dispatch by category. A movie waits for its loading callback to close the
	            	 // dialog. A celebrity opens with isToLoadCeleb true. A TV show opens at once.
	            	 // A season opens and closes the dialog here. Any other value opens a
	            	 // celebrity view with isToLoadCeleb false.
	            	 if(movieDescription!=null)
	            	 {
	            		 if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
	            		 loadMovieDescription(movieDescription);
	            		 else if(movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS)
	         				{
	         					Celebs celebs = new Celebs();
	         					celebs.mid =movieDescription.mid;
	         					celebs.hasImage = movieDescription.thumbnailUrl;
	         					celebs.name =movieDescription.title;
	         					loadActorDetail(celebs, movieDescription,true);
	         				}
	         				else if(movieDescription.ovg_ci == AppConstants.CATEGORY_TV)
	         				{
	         					MovieData movieData = new MovieData();
	         					movieData.mid = movieDescription.mid;
	         					// guid is filled from mid as well, so the TV show view receives
	         					// the mid in both fields.
	         					movieData.guid = movieDescription.mid;
	         					movieData.title = movieDescription.title;
	         					movieData.thumbnailUrl = movieDescription.thumbnailUrl;
	         					movieData.description = movieDescription.description;
	         					loadTvShowDescription(movieData);
	         				}
	         				else if(movieDescription.ovg_ci == AppConstants.CATEGORY_TV_SEASON)
	         				{
	         					loadSeasonEpisode();
	         					if (progressDialog!=null && progressDialog.isShowing())
	         					{
	         						progressDialog.dismiss();
	         					}
	         				}
	 						else
	         				{
	         					Celebs celebs = new Celebs();
	         					celebs.mid =movieDescription.mid;
	         					celebs.hasImage = movieDescription.thumbnailUrl;
	         					celebs.name =movieDescription.title;
	         					loadActorDetail(celebs, movieDescription,false);
	         				}
	            	 }
	            	 else if (progressDialog!=null && progressDialog.isShowing())
	            	 {
	            		 progressDialog.dismiss();
	            	 }
	             }
	             
	         }
	 	}

	 
	 @Override
	    public void onClick(View view) 
	    {
	    	switch (view.getId()) 
	    	{
			case R.id.backButton:
				loadBack();
				break;
			case R.id.logoHomeButton:
				mActivity.loadHome();
				break;
			case R.id.menuButton:
				 // The keyboard is hidden before the drawer opens, so it doesn't stay over the
				 // menu.
				 hideKeyboard();
				 mActivity.mMenuDrawer.toggleMenu(true);
				break;

			default:
				break;
			}
	    }
	    public void hideKeyboard()
	    {
	    	// Any window token from this screen works; parentView's is used, and flag 0 asks for
	    	// no special hide behaviour.
	    	InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    	imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
	    }
	    /**
	     * Pops one level, reading the current view's tag. Movie, celebrity and TV show views are
	     * removed, and onPageLoaded resets the header for the view now showing. Season and episode
	     * views are removed without touching the header. On the search view the activity handles
	     * back. An unknown or null tag only steps back and leaves the view in the flipper.
	     */
	    private void loadBack() 
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			// Reverse slides are set before any showPrevious, so popping slides left-to-right, the
			// opposite of pushing.
			flipper.setInAnimation(mActivity, R.anim.slide_in_left);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
			// The tag is cast to String, so a view carrying a non-String tag throws
			// ClassCastException here.
			String valueTag = (String)flipper.getCurrentView().getTag();
			 if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
			 {
				 MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
				 flipper.showPrevious();
				 flipper.removeView(descriptionLayout);
				 onPageLoaded();
			 }
			 else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
			 {
				 CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
				 flipper.showPrevious();
				 flipper.removeView(descriptionLayout);
				 onPageLoaded();
			 }
			 else if(valueTag!=null && valueTag.equalsIgnoreCase("TvShowDescription"))
			 {
				 TvShowDetailView descriptionLayout = (TvShowDetailView) flipper.getCurrentView();
				 flipper.showPrevious();
				 flipper.removeView(descriptionLayout);
				 onPageLoaded();
			 }
			 else if(valueTag!=null && valueTag.equalsIgnoreCase("SearchView"))
			 {
				 mActivity.onSettingsBackPressed();
			 }
             else if(valueTag!=null && valueTag.equalsIgnoreCase("EpisodeDescription"))
             {
                 TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView) flipper.getCurrentView();
                 flipper.showPrevious();
                 flipper.removeView(descriptionLayout);
             }
            else if(valueTag!=null && valueTag.equalsIgnoreCase("EpisodeDetailDescription"))
             {
                 TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView) flipper.getCurrentView();
                 flipper.showPrevious();
                 flipper.removeView(descriptionLayout);
             }
			 else
			 {
				 flipper.showPrevious();
				 onPageLoaded();
			 }
		}
	    /**
	     * The header is hidden unless the current view is tagged SearchView. There it comes back
	     * with the menu or back button chosen by backButtonFlag. A movie or celebrity view that
	     * comes back into sight is asked to display its content again and gets the back button.
	     */
	    public void onPageLoaded()
		{

		 ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		 String tag = (String)flipper.getCurrentView().getTag();
		 String valueTag = (String)flipper.getCurrentView().getTag();

		 View  headerLayout = parentView.findViewById(R.id.headerlayout1);
		 headerLayout.setVisibility(View.GONE);
			if(valueTag!=null && valueTag.equalsIgnoreCase("SearchView"))
			{
				((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Search");
				headerLayout.setVisibility(View.VISIBLE);
                if(backButtonFlag)
                {
                    showMenuButton();
                }
                else
                    showBackButton();
			}
			else if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
			{
				 MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
				 descriptionLayout.displayContent();
				 showBackButton();
			}
			else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
			 {
				 CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
				 descriptionLayout.displayContent();
				 showBackButton();
			 }
		}

        /**
         * The back button is made INVISIBLE rather than GONE, so it keeps its space in the header.
         */
        private void showMenuButton()
        {
            ((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Search");
            ((Button)parentView.findViewById(R.id.menuButton)).setVisibility(View.VISIBLE);
            ((Button)parentView.findViewById(R.id.backButton)).setVisibility(View.INVISIBLE);
        }

        /**
         * Stores the choice, so that when onPageLoaded returns to the search view it restores the
         * same header button.
         */
        public void showMenuBackButton(boolean flag)
        {
            backButtonFlag = flag;
            if(flag)
                showMenuButton();
            else
                showBackButton();
        }

    /**
     * Pushes a season view built from movieDescription's showmid, title and mid, tagged
     * "EpisodeDescription" for loadBack. The header buttons are not changed here.
     */
    private void loadSeasonEpisode() {
        ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        TVSeasons tvSeason = new TVSeasons();
        tvSeason.setTvSeasonMid(movieDescription.mid);
        tvSeason.setTvSeasonsTitle(movieDescription.title);
        TVSeasonsDetailView seasonDetail = new TVSeasonsDetailView(mActivity, movieDescription.showmid,tvSeason.getTvSeasonsTitle(), parentView, movieDescription.title, 0, tvSeason,true);
        seasonDetail.setTag("EpisodeDescription");
        flipper.addView(seasonDetail);
        flipper.setInAnimation(mActivity, R.anim.slide_in_right);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        flipper.showNext();

    }

      private void loadEpisodeDetailView() {
          ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
          TvEpisode episode = new TvEpisode();
          String title = movieDescription.title;
          if(movieDescription.seasonNumber != null && !movieDescription.seasonNumber.equalsIgnoreCase(""))
          {
              title = title +" S"+movieDescription.seasonNumber;
          }

          if(movieDescription.episodeNumber != null && !movieDescription.episodeNumber.equalsIgnoreCase(""))
          {
              title = title +" E"+movieDescription.episodeNumber;
          }
          episode.setmTvEpisodeTitle(movieDescription.title);
          episode.setmTvEpisodeDescription(movieDescription.description);
          episode.setmTvEpisodeThumbnailUrl(movieDescription.thumbnailUrl);
          episode.setmTvEpisodeguid(movieDescription.guid);
          // HTML label passed to the episode view: the show title in one colour, then "  S" plus
          // season and " E" plus episode in another. Title "Show", season "2" and episode "5" give
          // "Show" followed by "   S2 E5". A null season or episode prints as "null".
          String next = "<font color='#EF3E36'>" + movieDescription.title+ "</font><font color='#B3B3B3'> " + "  S"+movieDescription.seasonNumber+" E"+movieDescription.episodeNumber + "</font>";
          TvEpisodeDetailView episodeDetail = new TvEpisodeDetailView(mActivity, episode, parentView, next);
          episodeDetail.setTag("EpisodeDetailDescription");
          flipper.addView(episodeDetail);
          flipper.setInAnimation(mActivity, R.anim.slide_in_right);
          flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
          flipper.showNext();

      }
       private void showBackButton() 
	   {
			((Button)parentView.findViewById(R.id.menuButton)).setVisibility(View.INVISIBLE);
			((Button)parentView.findViewById(R.id.backButton)).setVisibility(View.VISIBLE);	
		}
	    /**
	     * Returns true when the current view is not the search view and one level was popped, and
	     * false on the search view. Any exception also yields false, for example a null tag or a
	     * missing flipper, so the activity then handles back itself.
	     */
	    public boolean backPressedHandled() 
	    {
	    	boolean flag = false;
	    	try
	    	{
                ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
	    		String tag = (String) flipper.getCurrentView().getTag();
	    		if(!tag.equalsIgnoreCase("SearchView"))
	    		{
	    			loadBack();
		    		flag = true;
	    		}
	    		else
	    		{
	    			flag = false;
	    		}
	    	}
	    	catch(Exception e)
	    	{
	    		// Not handled: fall through with the current flag
	    	}
	    	return flag;
	    }

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Cleared so that a SearchLoadItemTask finishing later sees null and shows nothing.
			mActivity = null;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		/**
		 * Called repeatedly while the grid scrolls and after layout. lastItem is one past the last
		 * visible position: first 12 with 8 visible gives 20, and if the grid adapter holds 20
		 * items the next page is requested. Paging needs a connection, no page loading, and the
		 * grid on screen.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
				
				final int lastItem = firstVisibleItem + visibleItemCount;
				if(ovguideApplication.isInternetConnectionAvail() && !isLoadingPage && searchGRidView.getVisibility() == View.VISIBLE)
				{
				{
					// A scroll task still pending or running only logs, so at most one page
					// request is in flight.
					if(scrollSearchAsyncTask != null && (scrollSearchAsyncTask.getStatus() == AsyncTask.Status.RUNNING || scrollSearchAsyncTask.getStatus() == AsyncTask.Status.PENDING ))  
					{
						Log.i(TAG, "onScroll inside if");
					}
					else if(searchAdapter !=null && lastItem == searchAdapter.getCount() && lastItem > 0)
					{
						// Reached the end of the grid: load the next page
						scrollSearchAsyncTask =new ScrollSearchAsyncTask(); 
						// The raw query is passed on, and the task encodes it.
						scrollSearchAsyncTask.execute(qeury);
						Log.i(TAG, "onScroll inside else inside if" +" isLoadingPage == " + isLoadingPage);
					}
				}
				
			}

		}
}
