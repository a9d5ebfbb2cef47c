/*
 * Shows one category's grid of titles, for a category named by the "CategoryTitle" argument, and
 * lets the user open detail pages on top of it. GenreListTask downloads a feed of featured
 * entries, picks the one whose title matches the category, fetches a page of movies, videos or TV
 * shows for it and appends the page to featureMovieList, the list behind the grid adapter
 * tabletGrid. A trailing "+" tile asks for the next page, with offset advanced by 25. Tapping any
 * other item either runs SearchTask, whose detail layout is pushed onto the ViewFlipper once it
 * reports it has loaded, or pushes a TV show page at once. The back button and backPressedHandled
 * pop pages again through loadBack. onCreateView must set parentView and onActivityCreated must
 * find the views before any lifecycle, refresh or click method runs.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedVerticalAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.CustomTextView;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;
import com.valterio.watchmoviesfree.util.TVSeasonsDetailView;
import com.valterio.watchmoviesfree.util.TvEpisodeDetailView;
import com.valterio.watchmoviesfree.util.TvShowDetailView;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

public class ThrillerFragment extends Fragment implements OnItemClickListener,
		OnClickListener, OnScrollListener {
	/**
	 * Set in onCreateView by casting the host activity, so the fragment can only live in a
	 * MainActivityTablet; later code reads its browseGenreList and mMenuDrawer and calls its
	 * connection-message methods.
	 */
	MainActivityTablet mActivity;
	private String mCategoryName;
	GridView gridView;
	/**
	 * The most recently started GenreListTask. Every start site overwrites it, and
	 * GenreListTask.onPostExecute compares itself with this field, so only the latest task's
	 * result reaches the grid.
	 */
	GenreListTask genreListTask;
	/**
	 * These three flags come from boolean resources, so their values depend on which resource
	 * qualifier folder matched the device.
	 */
	boolean isNormal;
	boolean isXlarge;
	boolean isLarge;
	boolean isToRefreshAdCall = false;
	private ListView genrelistview;
	private CustomTextView genreCustomTextView;
	private CustomTextView movieTypeTextView;
	/**
	 * Filled in SearchTask's background step only when the fetched description is in the movies
	 * category, and then handed to the movie detail layout.
	 */
	ArrayList<Celebs> celebsList;
	/**
	 * Cleared to null in SearchTask.onPreExecute and filled in doInBackground, so a null value in
	 * onPostExecute means the description could not be fetched or parsed.
	 */
	MovieDescription movieDescription;
	/**
	 * Shared by both tasks: built once in onActivityCreated, replaced by each SearchTask, and
	 * shown by GenreListTask through whichever instance is current.
	 */
	ProgressDialog progressDialog;
	View parentView;
	private String TAG = "TVFragment";
	BannerAds bannerAds;
	GenreFeed selectedGenre;
	private FeaturedVerticalAdapter tabletGrid;
	private ImageView movieTypeImageView;
	private RelativeLayout movieRelativeLayout;
	private RelativeLayout genreRelativeLayout;
	private ImageView genreTypeImageView;
	private View movieTypelayout;
	private ArrayList<String> movieTypeArrayList;
	/**
	 * Starts as an empty page, and parseFeatureMoviesInfo replaces it; GenreLodingAsyncTask reads
	 * its nextOffset and totalResNum.
	 */
	MovieListPage movieListPage;
	Thread genreMoviesLoadingThread;
	/**
	 * Offset sent with the next paged genre query. It is reset to 0 on a country change and on a
	 * provider pick, and it grows by 25 after each run that fetched items.
	 */
	private int offset = 0;
	/**
	 * True from GenreLodingAsyncTask.onPreExecute until its onPostExecute; onScroll checks it.
	 */
	boolean isLoadingPage = false;
	/**
	 * When true, refreshData and onResume clear the grid, reset offset and reload, then set it
	 * back to false.
	 */
	public boolean isCountryCodeChanged = false;
	/**
	 * Backs the grid adapter. Item clicks index into it by grid position, so it must stay in step
	 * with what the adapter shows; when more pages may follow, its last element is the "+" tile.
	 */
	private ArrayList<MovieData> featureMovieList;
	boolean mIsFeatureMovies = false;
	/**
	 * When true, the next loadGenre call shows a clock-mismatch alert once and clears the flag.
	 */
	boolean timestampError = false;
	int genreSelectedPosition = -1;
	private CustomTextView noGenreMoviesTextView;
	boolean generateNewBrowseList = false;
	OvguideApplication mApplicationOvguide;
	private Context mContext;
	private ImageButton amazonButton;
	private ImageButton freeMoviesButton;
	private ImageButton allMoviesButton;
	private ImageButton hboMoviesButton;
	private ImageButton maxgoMoviesButton;
	private ImageButton showtimeMoviesButton;
	private ImageButton hplusMoviesButton;
    /**
     * Provider number passed to genreMoviesUrl when the paged genre query is built. The four
     * provider buttons set 1, 2, 3 or 4; the starting value 3 is the one the button labelled with
     * tv_type_full_length sets, which matches the label set in onActivityCreated.
     */
    private int mCurrentProvider = 3;
	/**
	 * The container that loadBannerAds hides.
	 */
	ViewGroup interstitialLayout;
	boolean isFirstGenreListVisible = true;

	/**
	 * Only redraws the grid from the adapter's current data, so it has to run on the main thread,
	 * where adapter changes are allowed.
	 */
	Runnable removeLoadingItem = new Runnable() {

		@Override
		public void run() {
			tabletGrid.notifyDataSetChanged();
		}
	};
	
	/**
	 * getArguments() must hold a bundle with "CategoryTitle", or this line fails. The title
	 * becomes the header text and the key for choosing the featured entry in GenreListTask.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MainActivityTablet) getActivity();

		mCategoryName = getArguments().getString("CategoryTitle");

		Resources res = mActivity.getResources();
		isNormal = res.getBoolean(R.bool.isNormal);

		isXlarge = res.getBoolean(R.bool.isxLarge);

		isLarge = res.getBoolean(R.bool.isLarge);
		Log.d(TAG, "isNormal  ==  " + isNormal);
		Log.d(TAG, "isXlarge  ==  " + isXlarge);
		Log.d(TAG, "isLarge   ==  " + isLarge);

		// With a null root the inflater returns the layout's own root view unattached; the
		// framework attaches the view this method returns.
		parentView = inflater
                .inflate(R.layout.tab_genre_layout_tablet_spinner, null);
		
		return parentView;
	}

	/**
	 * Picks up the column count for the new configuration. Building a new adapter over the same
	 * featureMovieList keeps every page loaded so far; with an empty list, loadIfNoData starts a
	 * fetch instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Resources res = getActivity().getResources();

		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		res.getInteger(R.integer.valuesFolderType);

		gridView.setNumColumns(columnNumbers);

		if(featureMovieList != null && featureMovieList.size() > 0){
			tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
			gridView.setAdapter(tabletGrid);
		}else{
			loadIfNoData();
		}
	}
	
	
	/**
	 * Finds and wires every view the rest of the fragment uses, so it must run before onResume,
	 * onConfigurationChanged or any click. parentView comes from onCreateView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes featureMovieList directly, which works because the adapter
				// shows that same list in the same order.
				MovieData movieData = featureMovieList.get(position);
				Log.d("TAG", "Movie Data -- " + movieData.title);
				// The "+" tile loads the next page
				if (movieData.title.equals("+")) {
					// Starting a page fetch only when no task is running keeps two tasks from
					// appending the same page; the new task's onPostExecute also removes the old
					// "+" tile before it appends.
					if (genreListTask == null
							|| genreListTask.getStatus() != Status.RUNNING) {
						genreListTask = new GenreListTask();
						genreListTask.execute();
					}
				} else {
					// An item with no TV type is looked up over the network through SearchTask; an
					// item with a TV type gets its detail page built straight away from the grid
					// item.
					if (movieData.tvType == null
							|| movieData.tvType.equalsIgnoreCase("")) {
						// Items marked as loading are ignored, so nothing happens when they are
						// tapped.
						if (!movieData.isLoading) {
							SearchResult newSearchResultObj = new SearchResult();
							newSearchResultObj.movieData = movieData;
							SearchTask searchTask = new SearchTask(
									newSearchResultObj);
							searchTask.execute();
						}
					} else {
						// Load TV Shows
						loadTvShowDescription(movieData);
					}
				}
			}
		});
		interstitialLayout = (ViewGroup) parentView.findViewById(R.id.genreBannerInterstitial);
		// The fragment itself receives scroll events; see onScroll.
		gridView.setOnScrollListener(this);
		
		noGenreMoviesTextView = (CustomTextView) parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
		noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
		noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noGenreMoviesTextView.setMaxLines(1);
		// The empty-result label starts hidden.
		noGenreMoviesTextView.setVisibility(View.GONE);
		
   	 	// The application object answers the connectivity checks in both tasks and carries the
   	 	// isDefaulMoviesChanged flag that onPageLoaded reads.
   	 	mApplicationOvguide=(OvguideApplication)mActivity.getApplicationContext();
		((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
				.setOnClickListener(this);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
				.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.logoHomeButton))
		.setOnClickListener(this);
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		movieTypeTextView = (CustomTextView)parentView.findViewById(R.id.movieTypeDropDownSpinner);
		movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));
		genreCustomTextView = (CustomTextView)parentView.findViewById(R.id.genreDropDownSpinner);
		movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
		genrelistview = (ListView)parentView.findViewById(R.id.genreListTablet);
		movieTypeImageView = (ImageView)parentView.findViewById(R.id.movieTypeimageView);
		genreTypeImageView = (ImageView)parentView.findViewById(R.id.genreimageView);
		movieRelativeLayout = (RelativeLayout)parentView.findViewById(R.id.movieTypeRelativeId);
		genreRelativeLayout = (RelativeLayout)parentView.findViewById(R.id.genrerelativeId);
		// The provider buttons sit inside movieTypelayout, the drop-down panel that
		// onMoreLayoutSelected opens and hideMovieTypeLayout closes.
		amazonButton = (ImageButton) movieTypelayout
				.findViewById(R.id.amazon_button);
		freeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.free_movies_button);
		allMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.all_movies_button);
		hboMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hbo_button);
		maxgoMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.maxgo_button);
		showtimeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.showtime_button);
		hplusMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hplus_button);
		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		freeMoviesButton.setClickable(true);
		allMoviesButton.setClickable(true);
		genrelistview.setOnItemClickListener(this);
		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);
		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);
		// A new empty list is created here, so anything that reads featureMovieList, such as
		// onConfigurationChanged, has to run after this method.
		featureMovieList = new ArrayList<MovieData>();
		
		
		RelativeLayout.LayoutParams movieTypeparams=(RelativeLayout.LayoutParams)movieTypeTextView.getLayoutParams();
		// Both drop-down labels are centred inside their headers instead of keeping the layout's
		// own placement.
		movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        movieTypeTextView.setLayoutParams(movieTypeparams);
        movieTypeTextView.setGravity(Gravity.CENTER);
        
        RelativeLayout.LayoutParams genreCustomParams=(RelativeLayout.LayoutParams)genreCustomTextView.getLayoutParams();
        genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        genreCustomTextView.setLayoutParams(genreCustomParams);
        genreCustomTextView.setGravity(Gravity.CENTER);
        genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        // setBackground exists only from API 16, so older devices take the deprecated
        // setBackgroundDrawable branch; the same split repeats wherever a header background
        // changes.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
        	movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }else{
        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
        
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
        	genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }else{
        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
        
        // The provider header opens or closes the provider panel, and the genre header opens or
        // closes the genre list; each toggle closes the other one first.
        movieRelativeLayout.setOnClickListener( new RelativeLayout.OnClickListener() { 
            @Override
            public void onClick(View v) { 
             onMoreLayoutSelected();
            } 
          }); 		
        
        genreRelativeLayout.setOnClickListener( new RelativeLayout.OnClickListener() { 
            @Override
            public void onClick(View v) {
            	genreListViewOnClick();
            } 
          });
        
		// Needs the provider buttons found above, since it sets their visibility and click
		// listeners.
		initializeViews();
		// Not cancelable, so back cannot close it while GenreListTask loads; onStop and the tasks'
		// onPostExecute dismiss it.
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		// The first press of the search key is consumed, so it does not act behind the dialog;
		// every other key goes on as usual.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
		            return true; // Pretend we processed it
		        }
		        return false; // Any other keys are still processed as normal
		    }
		});
		//send google analytics call
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
		
		// An empty page, so the first GenreLodingAsyncTask can read nextOffset and totalResNum
		// without a null check.
		movieListPage = new MovieListPage();
		
		// Any touch on the grid closes the provider panel. Returning false leaves the event to the
		// grid, so scrolling and item clicks still work.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
			    switch(action) {
			    case MotionEvent.ACTION_DOWN:
			    	hideMovieTypeLayout();
			      break;

			    case MotionEvent.ACTION_UP:
			    	hideMovieTypeLayout();
			      break;
			    case MotionEvent.ACTION_MOVE:
			    	hideMovieTypeLayout();
	                break;
			    }				
				return false;
			}
		});
		
                // The hit rectangle is in the parent's coordinates and is only valid after layout,
                // which is why the work is posted. Growing it by 110 sideways and 100 up and down
                // turns a rect of (10, 10, 60, 60) into (-100, -90, 170, 160).
                parentView.post(new Runnable() {
                    @Override public void run() {
                        // Post in the parent's message queue to make sure the parent
                        // lays out its children before we call getHitRect()
                        Rect delegateArea = new Rect();
                        LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
                        myButton.setEnabled(true);
                        // The hit rectangle for the button
                        myButton.getHitRect(delegateArea);

                        // Enlarge the touch area of the button
                        delegateArea.right += 110;
                        delegateArea.bottom += 100;
                        delegateArea.left -= 110;
                        delegateArea.top -= 100;

                        // A view holds one TouchDelegate, so setting this one replaces any
                        // delegate the parent had before.
                        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
                                                                        
                        // Give the delegate to an ancestor of the view we're delegating the
                        // area to.

                        if (View.class.isInstance(myButton.getParent())) {
                            ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                        }
                    
                    }
   });                
                
                // The same enlargement for the back button, by 60 sideways and 50 up and down; a
                // rect of (10, 10, 60, 60) becomes (-50, -40, 120, 110).
                parentView.post(new Runnable() {
                    @Override public void run() {
                        // Post in the parent's message queue to make sure the parent
                        // lays out its children before we call getHitRect()
                        Rect delegateArea = new Rect();
                        LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
                        myButton.setEnabled(true);
                        // The hit rectangle for the button
                        myButton.getHitRect(delegateArea);

                        // Enlarge the touch area of the button
                        delegateArea.right += 60;
                        delegateArea.bottom += 50;
                        delegateArea.left -= 60;
                        delegateArea.top -= 50;

                        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
                                                                        
                        // Give the delegate to an ancestor of the view we're delegating the
                        // area to.

                        if (View.class.isInstance(myButton.getParent())) {
                            ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                        }
                    
                    }
   });                
                
	}
	
	/**
	 * Does nothing unless the provider panel is showing. Otherwise it hides the panel and puts the
	 * header's text colour and background back to normal, so calling it twice is harmless.
	 */
	private void hideMovieTypeLayout(){
			if(movieTypelayout.getVisibility() == View.VISIBLE){
				movieTypelayout.setVisibility(View.GONE);
				movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
		        	movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		        }else{
		        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		        }
		
			}
	}

	@Override
	public void onStop() {
		super.onStop();
		// After cancel(true), onPostExecute does not run. The cancelled task therefore neither
		// appends to the list nor dismisses the dialog it showed, so the dialog is dismissed here.
		if (genreListTask != null && genreListTask.getStatus() == Status.RUNNING) {
			genreListTask.cancel(true);
			// Clearing the field lets the next start site create a new task instead of finding a
			// cancelled one.
			genreListTask = null;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	
	/**
	 * Toggles the genre list. When the provider panel is open it is closed first, so at most one
	 * drop-down is visible at a time; the open state uses white text and the selected background.
	 */
	public void genreListViewOnClick( ) {
		if(movieTypelayout.getVisibility() == View.VISIBLE){
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
	        	movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }else{
	        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
		}
			if (genrelistview.getVisibility() == View.GONE) {
				genrelistview.setVisibility(View.VISIBLE);
				genreCustomTextView.setTextColor(Color.WHITE);
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
		        	genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
		        }else{
		        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
		        }
			} else {
				genrelistview.setVisibility(View.GONE);
				genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
		        	genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		        }else{
		        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		        }
			}
	}
	
	/**
	 * Starts a full load only when the grid list is empty and no GenreListTask is running. The two
	 * branches differ only in whether the activity already has a browse list; in that case the
	 * adapter is also redrawn and generateNewBrowseList is set. Any exception is printed and
	 * dropped.
	 */
	public void loadIfNoData(){
		 try{	
		if (mActivity.browseGenreList == null) {
					if ((featureMovieList == null || featureMovieList.size() <= 0)
							&& (genreListTask == null || genreListTask
									.getStatus() != AsyncTask.Status.RUNNING)) {
						genreListTask = new GenreListTask();
						// false leaves featureMovieList and offset untouched in onPreExecute,
						// unlike a provider pick.
						genreListTask.loadOnlyGenreMovies=false;
						genreListTask.execute();
					}
			} else {
					if ((featureMovieList == null
							|| featureMovieList == null || featureMovieList.size() <= 0)
							&& (genreListTask == null || genreListTask
									.getStatus() != AsyncTask.Status.RUNNING)) {
						if (tabletGrid != null)
							tabletGrid.notifyDataSetChanged();
						generateNewBrowseList = true;
						genreListTask = new GenreListTask();
						genreListTask.loadOnlyGenreMovies=false;
						genreListTask.execute();
					}
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Toggles the provider panel, closing the genre list first when it is open; the mirror of
	 * genreListViewOnClick.
	 */
	private void onMoreLayoutSelected(){
		if(genrelistview.getVisibility() == View.VISIBLE){
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));

			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
	        	genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }else{
	        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
		}
		
			
			if(movieTypelayout.getVisibility() == View.GONE){
	       			movieTypelayout.setVisibility(View.VISIBLE);
			
				movieTypeTextView.setTextColor(Color.WHITE);
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
		        	movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
		        }else{
		        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
		        }
			}else{
				hideMovieTypeLayout();
			}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
	}

	/**
	 * With a country change, the grid is emptied, offset goes back to 0 and a reload starts.
	 * Without one, loadIfNoData reloads only an empty grid, and a movie detail page on top of the
	 * flipper is asked to show its banner. Exceptions are printed and dropped.
	 */
	public void refreshData() {
		try {
			if (isCountryCodeChanged) {
				featureMovieList.clear();
				offset = 0;
				// Replaces the adapter with an empty one and clears tabletGrid, so the new task's
				// onPostExecute builds a fresh adapter.
				assignEmptyData();
				generateNewBrowseList = true;
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies=false;
					genreListTask.execute();
				}
				isCountryCodeChanged = false;
				isToRefreshAdCall = true;
				loadBannerAds();
			} else {
				loadIfNoData();

				if (isToRefreshAdCall) {
					loadBannerAds();
				}
				// Set after the check, so the first refresh without a country change skips
				// loadBannerAds and later ones call it.
				isToRefreshAdCall = true;
				ViewFlipper viewFlipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				// The tag of the page now on top of the flipper; a null current view throws here
				// and ends in the catch below.
				String valueTag = (String) viewFlipper.getCurrentView().getTag();
				if (valueTag != null
						&& valueTag.equalsIgnoreCase("MovieDescription")) {
					MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper
							.getCurrentView();
					descriptionLayout.showBannerAd();
				} else if (valueTag != null
						&& valueTag.equalsIgnoreCase("ActorDescription")) {

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Restores the header and provider buttons, then takes one of three paths: a country change
	 * resets and reloads; a missing or empty adapter starts a fetch; otherwise the grid gets an
	 * adapter again and scrolls back to the position onPause saved.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		initializeViews();
		if (isCountryCodeChanged) {
			Log.d("TAG", "inside on resume -- " + isCountryCodeChanged);
			featureMovieList.clear();
			offset = 0;
			assignEmptyData();
			if (genreListTask == null
					|| genreListTask.getStatus() != Status.RUNNING) {
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			isCountryCodeChanged = false;
			loadBannerAds();
			isToRefreshAdCall = true;

		} else {
			if (tabletGrid == null) {
				Log.d("TAG", "inside on resume -- " + tabletGrid);
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			} else {
				   if(tabletGrid.getCount()<=0)
				   {
			   		Log.d("TAG", "inside on resume -- " +tabletGrid.getCount());
	        		// An adapter with no rows means nothing was loaded, so a fresh fetch starts
	        		// here.
	        		genreListTask = new GenreListTask();
					genreListTask.execute();
				   }else{
				 
					Log.d("TAG", "inside on resume inside else-- "+tabletGrid.getCount());	
						   if (genrelistview.getCount() <= 0) {
								if (tabletGrid == null) {
									tabletGrid = new FeaturedVerticalAdapter(mActivity,
											featureMovieList);
								}			
								gridView.setAdapter(tabletGrid);
								// selectedIndex and selectedTop are the grid position and offset
								// that onPause saved.
								genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
							}
						
							if (progressDialog.isShowing())
								progressDialog.dismiss();
				// Builds a new adapter over the same list, then moves the grid back to the first
				// visible item saved in onPause.
				loadGenre();
				gridView.setSelection(selectedIndex);
				   }
				
			}
				// Ads reload here when the stored visible page is the TV page.
				if(AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV)
				{
					loadBannerAds();
					isToRefreshAdCall = false;
				}
		    if(bannerAds != null){
				
			}
			loadBannerAds();
			
		}

		
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// The value 2 is the one the all-movies button sets. The stored flag records whether that
		// choice is active.
		if(mCurrentProvider == 2){
			AppSetting.setGenreAll(mActivity,true);
		}else{
			AppSetting.setGenreAll(mActivity,false);
		}
		
		// Saves the grid's scroll position for onResume. Top is 0 when the grid has no
		// children.
		selectedIndex = gridView.getFirstVisiblePosition();
		// Like selectedIndex, these values are only read back in onResume.
		View v = gridView.getChildAt(0);
		selectedTop = (v == null) ? 0 : (v.getTop());
	}

	/**
	 * Blanks the grid with a throwaway empty adapter and drops tabletGrid, so the next
	 * GenreListTask.onPostExecute builds a new adapter instead of appending to the old one.
	 * featureMovieList is not touched here.
	 */
	private void assignEmptyData()
	{
		 FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(
					mActivity, new ArrayList<MovieData>());
			   gridView.setAdapter(dummy);
			   tabletGrid = null;
	}
	
	/**
	 * Shows the pending clock-mismatch alert once, then binds a new adapter over featureMovieList.
	 * The tag checked afterwards is the flipper's own tag, not its current page's. Exceptions are
	 * printed and dropped.
	 */
	@SuppressLint("NewApi")
	private void loadGenre() {
		try {

			if (timestampError) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				timestampError = false;
			}
			
			tabletGrid = new FeaturedVerticalAdapter(mActivity,
					featureMovieList);
			gridView.setAdapter(tabletGrid);

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String valueTag = (String) flipper.getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {
				showMenuButton();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pops the top detail page. showPrevious runs before removeView, so the removed page is no
	 * longer the one on display; the slide-left animations play the push in reverse. An unknown
	 * tag, such as the genre page, leaves the flipper as it is. onPageLoaded always runs
	 * afterwards to refresh the header and data.
	 */
	private void loadBack() {

		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		String valueTag = (String) flipper.getCurrentView().getTag();
		Log.d("TAG", "Value tag -- " + valueTag);
		
		if (valueTag != null
				&& valueTag.equalsIgnoreCase("TvShowDescription")) {
			TvShowDetailView descriptionLayout = (TvShowDetailView) flipper
					.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else if (valueTag != null
				&& valueTag.equalsIgnoreCase("EpisodeDescription")) {
			TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView) flipper
					.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else if (valueTag != null
				&& valueTag.equalsIgnoreCase("EpisodeDetailDescription")) {
			TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView) flipper
					.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else 	if (valueTag != null
				&& valueTag.equalsIgnoreCase("MovieDescription")) {
			MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper
					.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else if (valueTag != null
				&& valueTag.equalsIgnoreCase("ActorDescription")) {
			CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper
					.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}
		onPageLoaded();
	}
	
	/**
	 * Only value 1 does anything. Tapping the provider header while the panel is closed opens it;
	 * tapping the all button then sets provider 2, and its onMoreLayoutSelected call finds the
	 * panel open and closes it again, so the net effect is a reload of provider 2 with the panel
	 * closed.
	 */
	public void updateToAllTVShows(int providerVal) {
		if(providerVal == 1){
			if (movieRelativeLayout != null && allMoviesButton != null) {
					movieRelativeLayout.performClick();
					allMoviesButton.performClick();

			}
		}
		
	}

	/**
	 * When the application reports that the default movies changed, a reload starts and the flag
	 * is cleared. Otherwise refreshData runs, then the header follows the top page: the menu
	 * button for the genre page, content and the back button for a movie page, content for a
	 * celebrity page.
	 */
	public void onPageLoaded() {
		Log.d(TAG, "onPageLoaded()");
		initializeViews();

		if (mApplicationOvguide != null && mApplicationOvguide.isDefaulMoviesChanged) {

			if (genreListTask == null
					|| genreListTask.getStatus() != Status.RUNNING) {
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			loadBannerAds();
			isToRefreshAdCall = true;
			mApplicationOvguide.isDefaulMoviesChanged = false;
		} else {

				refreshData();

			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			String valueTag = (String) flipper.getCurrentView().getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {

				showMenuButton();
				if (isNormal) {
				}
			} else if (valueTag != null
					&& valueTag.equalsIgnoreCase("MovieDescription")) {
				MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper
						.getCurrentView();
				descriptionLayout.displayContent();
				showBackButton();

			}else if (valueTag != null
					&& valueTag.equalsIgnoreCase("ActorDescription")) {
				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper
						.getCurrentView();
				descriptionLayout.displayContent();

			} 
		}

		

	}

	/**
	 * Puts the category name in the header, shows the menu button and hides the back button.
	 * INVISIBLE keeps the back button's space in the layout.
	 */
	private void showMenuButton() {
		if (selectedGenre != null && !selectedGenre.title.equalsIgnoreCase("")) {
			String genreTitle = "Movies: " + selectedGenre.title;
		}
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
				.setVisibility(View.VISIBLE);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
		.setVisibility(View.INVISIBLE);
	}

	/**
	 * The reverse of showMenuButton, used whenever a detail page is pushed.
	 */
	private void showBackButton() {
		((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
				.setVisibility(View.INVISIBLE);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the three header controls: the logo goes home, the menu button toggles the drawer
	 * and the back button pops one page.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;
		case R.id.linearLayoutMenuButton:
			mActivity.mMenuDrawer.toggleMenu(true);
			break;

		case R.id.linearLayoutBackButton:
			loadBack();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs from onActivityCreated, onResume and onPageLoaded. Each run sets the provider buttons'
	 * visibility and assigns fresh click listeners; setOnClickListener replaces the earlier
	 * listener, so repeated calls do not stack handlers.
	 */
	private void initializeViews() {
		
		hplusMoviesButton.setVisibility(View.VISIBLE);
	 	
				hboMoviesButton.setVisibility(View.GONE);
					maxgoMoviesButton.setVisibility(View.GONE);
						showtimeMoviesButton.setVisibility(View.GONE);

		// Rebuilt on each call with the same two labels.
		movieTypeArrayList = null;
		movieTypeArrayList = new ArrayList<String>();
		
		movieTypeArrayList.add(getResources().getString(
				R.string.tv_type_full_length));
		movieTypeArrayList.add(getResources()
				.getString(R.string.movie_type_all));
				
		amazonButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
				onMoreLayoutSelected();	
				mCurrentProvider=1;
				// execute() runs onPreExecute at once on this thread, so the list and offset are
				// already cleared when assignEmptyData blanks the grid. A task still running from
				// an earlier pick is not stopped, but its result is dropped because genreListTask
				// no longer points to it.
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		freeMoviesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.tv_type_full_length));
				onMoreLayoutSelected();	
				mCurrentProvider=3;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});

		allMoviesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
				onMoreLayoutSelected();	
				mCurrentProvider=2;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		
		hplusMoviesButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_hplus));
				onMoreLayoutSelected();	
				mCurrentProvider=4;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
	}

	/**
	 * Saved by onPause; they stay -1 until the first pause.
	 */
	int selectedIndex = -1;
	int selectedTop = -1;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			// One past the last visible position. With firstVisibleItem 20 and 6 visible items it
			// is 26, which equals the adapter count exactly when the last row is on screen.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (!isLoadingPage
					&& tabletGrid != null
					&& tabletGrid != null
					&& tabletGrid.getCount() > 0
					&& (lastInScreen == tabletGrid.getCount())
					&& (lastInScreen > 0)) {

			}
	}
	
	
	/**
	 * A new task every call, since an AsyncTask instance can run only once.
	 */
	private void startLoadingThread() {
		GenreLodingAsyncTask task = new GenreLodingAsyncTask();
		task.execute();
	}
	/**
	 * Keeps isLoadingPage true while it runs and redraws the grid when it ends; a progress value
	 * of 0 redraws it in between.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void>{
		

		MovieListPage tempPage ;
		@Override
		protected void onPreExecute()
		{
			isLoadingPage = true;
			Log.d(TAG, "movieListPage.totalResNum == " + movieListPage.totalResNum);
			Log.d(TAG, "movieListPage.nextOffset == " + movieListPage.nextOffset);

		}

		@Override
		protected Void doInBackground(Void... params) {
						if (movieListPage.nextOffset <= movieListPage.totalResNum) {

						}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Only the first progress value is read; code 0 redraws the grid and any other code is
			// ignored.
			int progress = values[0];
			switch (progress) {
			case 0:
				
				tabletGrid.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			tabletGrid.notifyDataSetChanged();
		}
		
	}
	/**
	 * interrupt only flags the thread and wakes it from blocking calls; the thread's own code
	 * decides whether it stops.
	 */
	private void stopLoadingThread() {
		if (genreMoviesLoadingThread != null
				&& genreMoviesLoadingThread.isAlive()) {
			genreMoviesLoadingThread.interrupt();
		}
	}

	/**
	 * Type 1 builds the paged movie query with limit 25 and the given offset. Any other type
	 * builds the TV query without paging. Both queries use COUNTRY_CODE. For example, genre
	 * "Drama" with offset 50 gives "...genre=Drama...&limit=25&offset=50".
	 */
	private String constructApiQuery(String genreTitle, int offset, int type) {
		String apicall = "";
		if (type == 1) {
			apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider) + "genre="
					+ genreTitle
					+ "&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&has_video=true&limit=25" + "&offset="
					+ offset;
		} else {
			apicall = OVGuideApiCallsTabletv2.TV_URL + "genre=" + genreTitle
					+ "&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&purchase_option=free";
		}
		return apicall;
	}
	
	/**
	 * Fetches one item's details in the background. onPostExecute then builds a movie or celebrity
	 * detail layout; each layout calls back through a loading-finished listener, which pushes it
	 * onto the flipper and closes the dialog.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> {
		SearchResult searchResult;

		public SearchTask(SearchResult searchResultObj) {
			searchResult = searchResultObj;
		}

		/**
		 * Set when there is no connection or a socket or I/O error occurs; onPostExecute then
		 * shows the activity's no-connection message.
		 */
		boolean isNoInternetConn;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn = false;
			movieDescription = null;
			// Replaces the shared dialog with one that stays cancelable, so the back key can abort
			// the search.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(cancelListener != null){
						// cancel(true) keeps onPostExecute from running, so no detail page appears
						// after the user backs out.
						cancel(true);
					}
					dialog.dismiss();
				}

			});
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH
							&& event.getRepeatCount() == 0) {
						return true; // Pretend we processed it
					}
					return false; // Any other keys are still processed as
									// normal
				}
			});
			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				// The detail URL is the detail base, then the item's guid, then the device tag.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();
				Log.d(TAG, "movie detail selection celebDesc == " + celebDesc);
				try {
					OvguideResponse ovguideResponse = OvguideTabletHttpConnection
							.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					movieDescription = parser.ParseMovieDescription(
							ovguideResponse.getmOvguideResponseData(),
							searchResult.movieData.guid);
					// ovg_ci is the category code; the cast list is parsed from the same response
					// only for movies.
					if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
						celebsList = parser.parseCelebsnMore(
								ovguideResponse.getmOvguideResponseData(),
								searchResult.movieData.guid);
					}

				} catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn = true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoInternetConn = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isNoInternetConn = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mActivity != null) {
				if (isNoInternetConn) {
					mActivity.showNoInternetConn();
				}
				// The category code picks the page: movies get a movie detail layout with the cast
				// list, celebrities get a celebrity layout loaded as a celebrity, and any other
				// code gets a celebrity layout with that flag false. In these branches the dialog
				// stays up until a loading-finished listener closes it.
				if (movieDescription != null) {
					if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
						loadMovieDescription(movieDescription, celebsList);
					} else if (movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS) {
						Celebs celebs = new Celebs();
						celebs.mid = movieDescription.mid;
						celebs.hasImage = movieDescription.thumbnailUrl;
						celebs.name = movieDescription.title;
						loadActorDetail(celebs, movieDescription, true);
					} else {
						Celebs celebs = new Celebs();
						celebs.mid = movieDescription.mid;
						celebs.hasImage = movieDescription.thumbnailUrl;
						celebs.name = movieDescription.title;
						loadActorDetail(celebs, movieDescription, false);
					}
				} else if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}

		/**
		 * Only builds and wires the layout; it reaches the flipper later, through
		 * movieLoadingFinishedListener, once it reports it has loaded.
		 */
		private void loadMovieDescription(MovieDescription movieData,
				ArrayList<Celebs> celebsList) {
			MovieData movieData2 = new MovieData();
			movieData2.title = movieData.title;
			movieData2.description = movieData.description;
			movieData2.guid = movieData.guid;
			movieData2.thumbnailUrl = movieData.thumbnailUrl;
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, movieData, mActivity.browseGenreList, celebsList, false, parentView,featureMovieList);
			descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(onMovieListener);
		}

		/**
		 * Copies the description into a CelebsDescrption for the celebrity layout; as with movies,
		 * celebLoadingFinishedListener adds the page once it has loaded.
		 */
		private void loadActorDetail(Celebs actor,
				MovieDescription movieDescription, boolean isToLoadCeleb) {
			CelebsDescrption celebsDescrption = new CelebsDescrption();
			celebsDescrption.name = movieDescription.title;
			celebsDescrption.category = movieDescription.category;
			celebsDescrption.ovg_ci = movieDescription.ovg_ci;
			celebsDescrption.description = movieDescription.description;
			celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
			celebsDescrption.mid = movieDescription.mid;
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList,
					isToLoadCeleb, false, celebsDescrption, parentView,featureMovieList);
			actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
		}
		/**
		 * Pushes a loaded movie page. addView appends it as the last child, and showNext moves to
		 * it when the page shown before was the last child. The back button is wired to this
		 * fragment again so loadBack handles it.
		 */
		MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {
			
			@Override
			public void onLoadingFinishedListener(MovieDetailLayout
					descriptionLayout) {
				ViewFlipper flipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				flipper.addView(descriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton)
						.setOnClickListener(ThrillerFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
  
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		};

	}
	
	/**
	 * setFriction exists only from API 11, so older devices keep the default scrolling friction.
	 */
	@SuppressLint("NewApi")
	private void setFriction(){
		if (Build.VERSION.SDK_INT >= 11) {

			gridView.setFriction(AppSetting.frictionCoeff);
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}

	/**
	 * Pushes a TV show page at once from the grid item, with no fetch in this fragment, and swaps
	 * the header to the back button.
	 */
	private void loadTvShowDescription(MovieData movieData) {

		TvShowDetailView descriptionLayout = new TvShowDetailView(
				mActivity, movieData, false,parentView,featureMovieList);
		
		descriptionLayout.setTag("TvShowDescription");
		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		flipper.addView(descriptionLayout);
		parentView.findViewById(R.id.linearLayoutBackButton)
		.setOnClickListener(this);
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		flipper.showNext();
		showBackButton();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}
	
	/**
	 * Used from detail pages to open a further movie or actor. Each call pushes a new page right
	 * away, and since the new movie page gets this same listener, pages can chain; every push adds
	 * one child that loadBack removes again.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

		@Override
		public void onNextMovieDescriptionListener(MovieData mMovieData) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			
            MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, mMovieData, mActivity.browseGenreList, true,parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ThrillerFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			
			HashMap<String, String> dimensions = new HashMap<String, String>();
			dimensions.put("MovieDetail", "MovieDetail");

		}

		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList, true,
					true,parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);

			flipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ThrillerFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			HashMap<String, String> dimensions = new HashMap<String, String>();
			dimensions.put("MovieDetail", "MovieDetail");
		}

	};
	/**
	 * Both cancel listeners pop the top page through loadBack, which also refreshes the header.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}

	};

	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();

		}
	};

	/**
	 * The celebrity version of movieLoadingFinishedListener: it pushes the page, shows the back
	 * button and closes the dialog.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ThrillerFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	};
	
	/**
	 * Runs one category load: onPreExecute shows the dialog and may reset the list, doInBackground
	 * fills tempFeatureMovieList from the network, and onPostExecute appends it to
	 * featureMovieList and the grid.
	 */
	public  class GenreListTask extends AsyncTask<Void, Void, Void> {
		/**
		 * When true, onPreExecute clears featureMovieList and sets offset to 0 before the fetch.
		 */
		boolean loadOnlyGenreMovies = false;
		boolean isNoConnection = false;
		/**
		 * The page this run fetched. It stays empty when no featured entry matches the category,
		 * when the matched branch fetches nothing, or when a request fails.
		 */
		private ArrayList<MovieData> tempFeatureMovieList;
		private ArrayList<FeaturedData> featuredList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog may be the cancelable one a SearchTask built, so it is made
			// non-cancelable again before it is shown.
			progressDialog.setCancelable(false);
				
				if (!progressDialog.isShowing())
					progressDialog.show();
				if (mActivity != null) {
					mActivity.hideInternetConn();
				}
				((TextView) mActivity.findViewById(R.id.genreTabletNoMoviesTextView)).setVisibility(View.GONE);
				tempFeatureMovieList = new ArrayList<MovieData>();
				// A provider pick starts the grid's list and offset over.
				if (loadOnlyGenreMovies) {
					featureMovieList.clear();
					offset = 0;
				}
			}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.cancel();
			// A task that a provider pick replaced while it loaded adds nothing.
			if (genreListTask != this)
				return;
			// The connection message is shown only for the current task, after the stale-task
			// check above.
			if (isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();
			
			// Drop the previous "+" tile before appending the new page
			if (tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0 && featureMovieList.get(featureMovieList.size()- 1).title.equals("+")) {
				featureMovieList.remove(featureMovieList.size()-1);
			}
			// The offset advances by 25 on every run that fetched items, matching limit=25 in the
			// genre query. Starting from 0, the first run fetches offset=0 and leaves it at 25, so
			// the next "+" tap asks for offset=25. A run that returned no items leaves it as it is.
			if (tempFeatureMovieList.size() != 0)
				offset = offset + 25;

			// With no adapter, as on the first load or after assignEmptyData, a new adapter is
			// built over the whole list. Otherwise the existing adapter gets only the new page
			// through refreshAdapter, after the same items have been added to featureMovieList.
			if (tabletGrid == null) {
				featureMovieList.addAll(tempFeatureMovieList);
		tabletGrid = new FeaturedVerticalAdapter(mActivity,
						featureMovieList);
				gridView.setAdapter(tabletGrid);
			} else {
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid.refreshAdapter(tempFeatureMovieList);
			}
		
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Without a connection nothing is fetched, and isNoConnection leads onPostExecute to
			// show the connection message.
			if (mApplicationOvguide.isInternetConnectionAvail())
				try {
					// A fixed feed address fetched without OAuth; only a 200 response is parsed
					// into featured entries.
					String url = "http://www.ovguide.com/rss/?id=702&type=json";
					OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
					OvguideResponse ovguideResponse = connection
							.getResponseFromServerNoOAuth(url);
					if (ovguideResponse.getmOvguideResponseCode() == 200) {
						String response = ovguideResponse
								.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
						// parse all the data
						featuredList = jsonParser
								.parseNewFeaturedScreenData(response);
						if(featuredList != null && featuredList.size() > 0){
							// Entries whose title differs from the category name, ignoring case,
							// are skipped. The break at the end of the loop body means only the
							// first match is handled.
							for (int i = 0; i < featuredList.size(); i++) {
								// compare the title of the data with the
								// title of this fragment
								if (!featuredList
										.get(i)
										.getFeaturedDataTitle()
										.equalsIgnoreCase(mCategoryName)) {
									Log.d("TAG",
											"Featured list -- "
													+ i
													+ " -- "
													+ featuredList.get(i)
															.getFeaturedDataTitle());

									Log.d("TAG", "Featured list -- " + i + " -- "
											+ mCategoryName);
									continue;
								}
								FeaturedData dataObj = featuredList.get(i);
								Log.i(TAG,
										"featured list details  == "
												+ featuredList.get(i)
														.getFeaturedDataTitle()
												+ " & type -- "
												+ featuredList.get(i)
														.getFeaturedDataTargetType());
								// do the action for that particular feature data
								if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase(
										"")) {
									if (dataObj.getFeaturedDataTargetType() == 27) {
										String selectedGenre = "";
										// The genre is the text between "genre=" and the next "&".
										// A link such as "a?genre=Drama&x=1" splits into "a?" and
										// "Drama&x=1", and index 1 split on "&" gives "Drama". A
										// link with no "genre=" gives one piece, so the genre
										// stays empty and no request is made.
										String[] arr = dataObj.getFeaturedDataLink()
												.split("genre=");
										if (arr != null) {
											for (int k = 0; k < arr.length; k++) {
												Log.i(TAG, "arr   " + arr[k]);
												if (k == 1) {
													String[] newArr = arr[k]
															.split("&");
													if (newArr != null
															&& newArr.length > 0) {
														selectedGenre = newArr[0];
													}
												}
											}
										}
										if (selectedGenre == null) {
											selectedGenre = "";
										}
										dataObj.setFeaturedDataSelectedGenre(selectedGenre);
										if (!selectedGenre.equalsIgnoreCase("")) {
											Log.d("TAG", "offset is -- "
													+ selectedGenre);
											// Type 1 builds the paged movie query with the current
											// offset, so each "+" tap asks for the next 25 items.
											String apicall = constructApiQuery(
													selectedGenre, offset, 1);

											OvguideResponse response1;
											OvguideTabletHttpConnection httpConnection = new OvguideTabletHttpConnection();
											response1 = httpConnection
													.getResponseFromServer(apicall);
											Log.d("TAG", "Respose of query -- "
													+ response1
															.getmOvguideResponseData());

											if (response1 != null) {

												MovieListPage movieListPage = jsonParser
														.ParseMoviesFromSelectGenre(response1
																.getmOvguideResponseData());
												// The "+" tile goes last, so the grid offers a
												// load-more tile that starts the next GenreListTask
												// when tapped.
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												tempFeatureMovieList = movieListPage.movieList;
											}
										}
									}else if (dataObj.getFeaturedDataTargetType() == 6 && offset == 0) {
										// This branch uses the featured link as is, with no
										// offset, so it is fetched only for the first page.
										String apicall = dataObj.getFeaturedDataLink();
											OvguideResponse response1;
											OvguideTabletHttpConnection httpConnection = new OvguideTabletHttpConnection();
											response1 = httpConnection
													.getResponseFromServer(apicall);
											try{
												MovieListPage movieListPage = jsonParser
														.parseVideos(response1.getmOvguideResponseData());
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												tempFeatureMovieList = movieListPage.movieList;
											}catch (Exception e) {
												e.printStackTrace();
											}	
									}
									else if (dataObj.getFeaturedDataTargetType() == 29 && offset == 0) {
										String selectedGenre = "";
										String[] arr = dataObj.getFeaturedDataLink()
												.split("genre=");
										if (arr != null) {
											for (int k = 0; k < arr.length; k++) {
												Log.i(TAG, "arr   " + arr[k]);
												if (k == 1) {
													String[] newArr = arr[k]
															.split("&");
													if (newArr != null
															&& newArr.length > 0) {
														selectedGenre = newArr[0];
													}
												}
											}
										}
										dataObj.setFeaturedDataSelectedGenre(selectedGenre);
										if (!selectedGenre.equalsIgnoreCase("")) {
											String apicall = constructApiQuery(
													selectedGenre, offset, 2);

											OvguideResponse response1;
											OvguideTabletHttpConnection httpConnection = new OvguideTabletHttpConnection();
											response1 = httpConnection
													.getResponseFromServer(apicall);
											try{
												MovieListPage movieListPage = jsonParser
														.ParseTvShows(response1.getmOvguideResponseData());
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												tempFeatureMovieList = movieListPage.movieList;
											}catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								} else if (dataObj.getFeaturedDataTargetId()
										.equalsIgnoreCase("ovg_ci=101")
										|| dataObj.getFeaturedDataTargetId()
												.equalsIgnoreCase("ovg_ci=85")) {

									OvguideResponse ovguideResponse4 = connection
											.getResponseFromServerNoOAuth(dataObj
													.getFeaturedDataLink());
									String response3 = ovguideResponse4
											.getmOvguideResponseData();
									String apicall = jsonParser
											.parseFeaturedRssCountrywiseResponse(response3);
									// A non-empty address without "json" in it gets "&type=json"
									// appended, so "x?id=5" becomes "x?id=5&type=json".
									if (!apicall.equalsIgnoreCase("")) {
										if (!apicall.contains("json")) {
											apicall = apicall + "&type=json";
										}
									}
									Log.i(TAG, "apicall  === " + apicall);
									if (!apicall.equalsIgnoreCase("")) {
										OvguideResponse ovguideResponse2 = connection
												.getResponseFromServerNoOAuth(apicall);
										String response4 = ovguideResponse2
												.getmOvguideResponseData();
										if (ovguideResponse2
												.getmOvguideResponseCode() == 200) {
											tempFeatureMovieList = jsonParser
													.ParseFeatureMovies(response4);

										}
									}
								}
								break;
						}
					}}
				} catch (SocketException e) {
					e.printStackTrace();
					isNoConnection = true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoConnection = true;
				}
			else {
				isNoConnection = true;
			}
			return null;
		}

		

		/**
		 * Chooses the feature address by the detected country code, using one of six codes or the
		 * default, then adds the device tag. The response is parsed as TV shows into
		 * movieListPage, with nextOffset set to 0 and totalResNum to -1.
		 */
		private void parseFeatureMoviesInfo() throws SocketException,
				IOException {
			String FEATURE_URL_COUNTRY = "";

			if (OvguideApplication.countryCodeDetected
					.contentEquals("AU")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_AU
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CA")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_CA
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("UK")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_UK
						+ OVGuideApiCallsTabletv2.getDeviceTag();

			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("AT")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_AT
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CH")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_CH
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("DE")) {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL_DE
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else {
				FEATURE_URL_COUNTRY = OVGuideApiCallsTabletv2.FEATURE_URL
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			}

			OvguideTabletHttpConnection https = new OvguideTabletHttpConnection();
			String response = https
					.getResponseFromServerNonStatic(FEATURE_URL_COUNTRY);
			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			movieListPage = myjsonParser.ParseTvShows(response);
			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;

		}
	}

	/**
	 * Only hides the interstitial container; nothing is requested.
	 */
	public void loadBannerAds() {
		interstitialLayout.setVisibility(View.GONE);
	}
	 
		/**
		 * Returns true after popping a page when the top page is anything other than the genre
		 * page, and false on the genre page. A page without a tag makes equalsIgnoreCase throw,
		 * which the empty catch turns into false.
		 */
		public boolean backPressedHandled() {
			boolean isHandled = false;
			try {
				ViewFlipper flipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				String valueTag = (String) flipper.getCurrentView().getTag();
				if (!valueTag.equalsIgnoreCase("GenreView")) {
					loadBack();
					isHandled = true;
				}
			} catch (Exception e) {
			}
			return isHandled;
		}
	 }
