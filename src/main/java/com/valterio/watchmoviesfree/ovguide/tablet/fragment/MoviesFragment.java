/*
 * Shows movies for one provider and one genre in a paged grid on a tablet screen, with a drop-down
 * genre list, a provider panel, and movie or celebrity detail views stacked on a ViewFlipper.
 * GenreListTask does the main load: in full mode it fetches the genre lists and rebuilds
 * genreList, and in both modes it fetches the first page through constructApiQuery, which reads
 * mCurrentProvider and selectedGenre. loadGenre then binds that page to the grid. Scrolling to the
 * last cell starts GenreLodingAsyncTask, which appends the next page using nextOffset and
 * totalResNum. Tapping a movie runs SearchTask, whose detail layout reports back through a
 * loading-finished listener that pushes it onto the flipper; loadBack pops it. Background threads
 * and the UI thread share movieListPage, selectedGenre, mCurrentProvider and isLoadingPage, and
 * every view field must be bound in onActivityCreated before any task runs.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.valterio.watchmoviesfree.ovguide.MainActivity;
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
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.GenreListSpinnerTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.CustomTextView;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Handles three kinds of events. Item clicks from both the genre list and the grid arrive in
 * onItemClick, which tells them apart by adapter class. onScroll drives paging, and onClick
 * handles the header buttons.
 */
public class MoviesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Hosting activity
	 */
	MainActivityTablet mActivity;
	
	/**
	 * Ovguide application object reference, to access global objects
	 */
	OvguideApplication mApplicationOvguide;
	
	/**
	 * Layout reference for this entire view
	 */
	View parentView;
	
	/**
	 * Page of movies shown in the grid
	 */
	MovieListPage movieListPage = new MovieListPage();
	
	/**
	 * genre grid adapter object
	 */
	FeaturedTabletGridAdapter genreMovieAdapter;
	
	/**
	 * Adapter for the genre list
	 */
	GenreListSpinnerTablet moviesListAdapter;
	
	/**
	 * Cast list from the last SearchTask. It is reset to null when each SearchTask starts and is
	 * filled only when the description's category is movies.
	 */
	ArrayList<Celebs> celebsList;
	
	/**
	 * Result of the last SearchTask. It stays null after a failed request, and
	 * SearchTask.onPostExecute then dismisses the dialog and opens no detail view.
	 */
	MovieDescription movieDescription;
	
	/**
	 * Text field showing the selected movie type
	 */
	private CustomTextView movieTypeTextView;
	
	/**
	 * Text field to hold selected genre
	 */
	private CustomTextView genreCustomTextView;
	
	/**
	 * Text Label to display no genre result found
	 */
	private CustomTextView noGenreMoviesTextView;
	
	/**
	 * Layout object have movie type
	 */
	private View movieTypelayout;
	
	/**
	 * List view to display genre list
	 */
	private ListView genrelistview;

	/**
	 * Progress dialog object
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Names of the available movie types
	 */
	private ArrayList<String> movieTypeArrayList;
	
	/**
	 * Movie type buttons
	 */
	private ImageButton amazonButton, freeMoviesButton, allMoviesButton,
			hboMoviesButton, maxgoMoviesButton, showtimeMoviesButton, hplusMoviesButton;
	
	
	/**
	 * Image view object for movie type and genre selection
	 */
	private ImageView movieTypeImageView,genreTypeImageView;
	
	/**
	 * The most recently started tracked GenreListTask. Lifecycle code checks its status so it does
	 * not start a second full load while this one is RUNNING. Genre picks start tasks held only in
	 * local variables, so onStop can cancel only this one.
	 */
	GenreListTask genreListTask;
	
	/**
	 * Only read by stopLoadingThread, which interrupts it when alive; page loading itself goes
	 * through GenreLodingAsyncTask.
	 */
	Thread genreMoviesLoadingThread;
	
	 private RelativeLayout movieRelativeLayout, genreRelativeLayout;
	 
	 /**
	  * In refreshData's normal branch, the first call skips loadBannerAds and then sets this to
	  * true, so later calls reload the ads.
	  */
	 boolean isToRefreshAdCall = false;
	 
	 private String TAG = "MoviesFragment";
	 
	 /**
	  * Genre whose movies the grid shows. A full reload sets its title to "" unless
	  * previousScreenFlag is set. "All Genres" is sent as an empty genre value, and "My Movies" is
	  * replaced by the stored custom genres. Background tasks read it.
	  */
	 GenreFeed selectedGenre;
	 
	 /**
	  * Rows bound to genrelistview. In short form they are: header "Genre List", "All Genres", the
	  * activity's browse genres, "My Movies" when enabled, and "See all genres..". Switching forms
	  * rewrites this list in place.
	  */
	 ArrayList<GenreFeed> genreList = new ArrayList<GenreFeed>(); 
	 /**
	  * Long form of the genre list, built in GenreListTask.doInBackground: header, "Less Genres",
	  * "All Genres", then every parsed genre. "See all genres.." copies it into genreList.
	  */
	 ArrayList<GenreFeed> allgenreList = new ArrayList<GenreFeed>(); 
	 
	 
	 BannerAds  bannerAds;
	 ViewGroup interstitialLayout;
	 
	 /**
	  * True while a next-page request is pending. onScroll starts no new page while it is set, so
	  * a page is never requested twice and only one loading placeholder is added.
	  */
	 boolean isLoadingPage = false;
	
	 
	 /**
	  * Set from outside this class. onResume or refreshData consumes it by clearing it after
	  * starting a full reload and reloading ads.
	  */
	 public boolean isCountryCodeChanged = false;
	 
	 /**
	  * True when the last genre query returned no movies and the grid fell back to featured
	  * movies; it is reset at the start of each GenreListTask.
	  */
	 boolean mIsFeatureMovies=false;
	 
	/**
	 * Set in the background when the response text contains the expired-timestamp error. loadGenre
	 * shows the clock dialog once and clears it.
	 */
	boolean timestampError =false;
	
	/**
	 * Index in genreList of the chosen genre, or -1 when updateSelectedGenre finds no row with
	 * that title.
	 */
	int genreSelectedPosition = -1;
	
	/**
	 * When true and the activity already has a browse list, GenreListTask fetches that list again.
	 * loadIfNoData and the country-change path in refreshData set it, and the next full rebuild
	 * clears it.
	 */
	boolean generateNewBrowseList = false;

	/**
	 * True when the grid shows featured movies because the genre returned none.
	 * GenreListTask.onPostExecute then shows noGenreMoviesTextView instead of the no-connection
	 * view.
	 */
	private boolean showingFetaureMoviesFlag = false;
	
	/**
	 * Provider codes: 1 Amazon, 2 all movies, 3 free movies, 4 HBO, 5 Max Go, 6 Showtime
	 */
	private int mCurrentProvider = 3;
	
	/**
	 * Set by updateSelectedGenre so that the next full reload keeps the genre it chose instead of
	 * resetting selectedGenre to an empty title; doInBackground clears it after one use.
	 */
	private boolean previousScreenFlag = false;
	
	/**
	 * Screen-size flags read from resources in onCreateView. isNormal selects the layout and makes
	 * doInBackground add the fixed rows to allgenreList.
	 */
	boolean isNormal , isXlarge, isLarge;
	
	/**
	 * True while genreList holds the short form and false after "See all genres.." switches to the
	 * long form.
	 */
	boolean isFirstGenreListVisible = true;
	
	/**
	 * Inflates the whole screen without attaching it to a parent and returns it. Views are looked
	 * up later in onActivityCreated, so no view field is usable until then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = (MainActivityTablet) getActivity();
		
		Resources res = mActivity.getResources();

		isNormal = res.getBoolean(R.bool.isNormal);
		isXlarge = res.getBoolean(R.bool.isxLarge);
		isLarge =res.getBoolean(R.bool.isLarge);
		Log.d(TAG,"isNormal  ==  "+isNormal);
		Log.d(TAG,"isXlarge  ==  "+isXlarge);
		Log.d(TAG,"isLarge   ==  "+isLarge);
		
		// Setting isNormal to true after reading it means the spinner layout is inflated and
		// allgenreList always gets the fixed rows.
		isNormal = true;
		if (isNormal){
			parentView = inflater.inflate(R.layout.tab_genre_layout_tablet_spinner,
					null);
		} else {
			parentView = inflater.inflate(R.layout.tab_genre_layout_tablet,
					null);
		}
		
		return parentView;
	}

	/**
	 * The column count comes from resources that follow the new configuration. A new adapter over
	 * the same movie list rebuilds the cells for the new widths, and an empty grid starts a load
	 * instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Resources res = getActivity().getResources();

		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		int valueFolderType = res.getInteger(R.integer.valuesFolderType);

		GridView gridView = (GridView) parentView
				.findViewById(R.id.tabGenreGridView);
		gridView.setNumColumns(columnNumbers);

		if (movieListPage.movieList != null
				&& movieListPage.movieList.size() > 0) {
			genreMovieAdapter = new FeaturedTabletGridAdapter(
					mActivity, movieListPage.movieList);
			gridView.setAdapter(genreMovieAdapter);
		} else {
			loadIfNoData();
		}
	}

	/**
	 * Binds every view field and listener. This must finish before any GenreListTask runs, because
	 * the tasks touch progressDialog, genrelistview and the grid.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GridView gridView = (GridView) parentView
				.findViewById(R.id.tabGenreGridView);
		// This fragment listens for clicks on both the grid and the genre list; onItemClick
		// chooses the path by the adapter's class.
		gridView.setOnItemClickListener(this);
		
		interstitialLayout = (ViewGroup)parentView.findViewById(R.id.genreBannerInterstitial);
		gridView.setOnScrollListener(this);
		mApplicationOvguide = (OvguideApplication) mActivity
				.getApplicationContext();
		
		Button backButton = (Button) parentView.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		
		Button menuButton = (Button) parentView.findViewById(R.id.menuButton);
		menuButton.setOnClickListener(this);
		
		Button logoButton = (Button) parentView.findViewById(R.id.logoHomeButton);
		logoButton.setOnClickListener(this);
		
		TextView homeTextView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
		homeTextView.setText("Movies");

		noGenreMoviesTextView = (CustomTextView) parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
		noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noGenreMoviesTextView.setMaxLines(1);
		noGenreMoviesTextView.setVisibility(View.GONE);
		
		movieTypeTextView = (CustomTextView)parentView.findViewById(R.id.movieTypeDropDownSpinner);
		genreCustomTextView = (CustomTextView)parentView.findViewById(R.id.genreDropDownSpinner);
		movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
		
		//spinner layout
		genrelistview = (ListView) parentView.findViewById(R.id.genreListTablet);
		movieTypeImageView = (ImageView) parentView.findViewById(R.id.movieTypeimageView);
		genreTypeImageView = (ImageView)parentView.findViewById(R.id.genreimageView);
		movieRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.movieTypeRelativeId);
		genreRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.genrerelativeId);
		
		amazonButton = (ImageButton) movieTypelayout.findViewById(R.id.amazon_button);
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
		hboMoviesButton.setClickable(true);
		maxgoMoviesButton.setClickable(true);
		showtimeMoviesButton.setClickable(true);
		
		// The genre list gets both a click listener and a selection listener, so keyboard or
		// trackball selection also switches genre through itemSelectedListener.
		genrelistview.setOnItemClickListener(this);
		genrelistview.setOnItemSelectedListener(itemSelectedListener);
		
		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);
		
		// The drop-down arrows are hidden, and both labels are centered in their boxes with
		// transparent backgrounds.
		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams movieTypeparams = (RelativeLayout.LayoutParams) movieTypeTextView.getLayoutParams();
		movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		movieTypeTextView.setLayoutParams(movieTypeparams);
		movieTypeTextView.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams genreCustomParams = (RelativeLayout.LayoutParams) genreCustomTextView.getLayoutParams();
		genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		genreCustomTextView.setLayoutParams(genreCustomParams);
		genreCustomTextView.setGravity(Gravity.CENTER);
		
		movieTypeTextView.setBackgroundColor(Color.TRANSPARENT);
		genreCustomTextView.setBackgroundColor(Color.TRANSPARENT);
		genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
		movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
		
		// setBackground exists only from API 16; older devices use the deprecated
		// setBackgroundDrawable. The same split recurs wherever a box background changes.
		if(Build.VERSION.SDK_INT >= 16)
		{
			movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		}else{
		
			movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			
		}
		if(Build.VERSION.SDK_INT >= 16)
		{
			genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			
		}else{
			genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
		}
		
		movieRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onMoreLayoutSelected();
			}
		});
		
		genreRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				genreListViewOnClick();
				
			}
		});
		
		
		
		// Sets provider button visibility and listeners before the first load, because
		// constructApiQuery reads mCurrentProvider, which starts from the saved movie type.
		initializeViews();
		readSavedMovieType();
		
		// Shared loading dialog for GenreListTask. It cannot be cancelled, and the search key is
		// swallowed, so the user cannot close it while a load runs.
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		progressDialog.setOnKeyListener(new ProgressDialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Consuming only the first press of the search key stops that key from reaching
				// the activity; every other key is passed on.
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});

		// Reports this screen to analytics as "GenreTab".
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
		
		showMenuButton();

		// Any touch on the grid collapses the provider panel. Returning false leaves the event to
		// the grid, so scrolling and item clicks still work.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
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
		

		noGenreMoviesTextView.setVisibility(View.GONE);
		
		
		//enlarge the clickable area of the menu button
				parentView.post( new Runnable() {
					@Override
					public void run() {
						Rect delegateArea = new Rect();
						Button myButton = (Button) parentView.findViewById(R.id.menuButton);
						    myButton.setEnabled(true);
						    myButton.getHitRect(delegateArea);

						    delegateArea.right+=110;
						    delegateArea.bottom+=100;
						    delegateArea.left-=110;
						    delegateArea.top-=100;

						    TouchDelegate touchDelegate = new TouchDelegate( delegateArea, myButton);

						    if (View.class.isInstance(myButton.getParent())) {
						    	((View) myButton.getParent()).setTouchDelegate( touchDelegate );
						    }
					}
				});  
				
				
				//enlarge the clickable area of the back button
				parentView.post( new Runnable() {
					@Override
					public void run() {
						Rect delegateArea = new Rect();
						Button myButton = (Button) parentView.findViewById(R.id.backButton);
						    myButton.setEnabled(true);
						    myButton.getHitRect(delegateArea);

						    delegateArea.right+=60;
						    delegateArea.bottom+=50;
						    delegateArea.left-=60;
						    delegateArea.top-=50;

						    TouchDelegate touchDelegate = new TouchDelegate( delegateArea, myButton);

						    if (View.class.isInstance(myButton.getParent())) {
						    	((View) myButton.getParent()).setTouchDelegate( touchDelegate );
						    }
					}
				});  
	
				
	}

	/**
	 * Collapses the provider panel and restores its normal text color and background. It does
	 * nothing when the panel is already hidden.
	 */
	private void hideMovieTypeLayout(){
		if (movieTypelayout.getVisibility() == View.VISIBLE)
		{
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
			{
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			}else{
			
				movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
				
			}
		}
	}
	
	/**
	 * Selects a genre by title from outside this class. The loop keeps the last case-insensitive
	 * match. If a row matches, its marker moves there and only that genre's movies load. Otherwise
	 * a standalone GenreFeed with that title is loaded. previousScreenFlag makes a later full
	 * reload keep this choice.
	 */
	public void updateSelectedGenre(String genre) {
		previousScreenFlag = true;
		genreSelectedPosition = -1;
		 
		for(int i=0;i<genreList.size();i++){
			GenreFeed genreFeedObj =  genreList.get(i);
			if(genreFeedObj.title.equalsIgnoreCase(genre))
			{
				genreSelectedPosition = i;
			}
		}
		
		if(genreSelectedPosition != -1){
			genreList.get(genreSelectedPosition).isSelected=true;
			// Clears the marker on the adapter's previous row before selectedPosition moves, so
			// only one row is highlighted; this needs moviesListAdapter to be bound already.
			genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
			selectedGenre = genreList.get(genreSelectedPosition);
			GenreListTask genreListTask = new GenreListTask();
			genreListTask.loadOnlyGenreMovies=true;
			moviesListAdapter.selectedPosition=genreSelectedPosition;
			moviesListAdapter.notifyDataSetChanged();
			genreListTask.execute();
			String text = "";

			// An empty title gives the plain "Movies" label; any other title gives "Movies: " plus
			// the title, for example "Movies: Comedy".
			if(selectedGenre!=null && selectedGenre.title.equalsIgnoreCase("")){
				text = "Movies";
			}else {
				text = "Movies: "+selectedGenre.title;
			}
			genreCustomTextView.setText(text);
		}else{
	
				selectedGenre = new GenreFeed();
				selectedGenre.title = genre;
				GenreListTask genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				String text = "";
				if(selectedGenre!=null && selectedGenre.title.equalsIgnoreCase("")){
					text = "Movies";
				}else {
					text = "Movies: "+selectedGenre.title;
				}
				genreCustomTextView.setText(text);
		}
		
	}

	/**
	 * Cancels only the tracked task and only while it is RUNNING, and hides the dialog it showed.
	 * Tasks started from genre picks keep running.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		if(genreListTask!=null && genreListTask.getStatus() == AsyncTask.Status.RUNNING){
			genreListTask.cancel(true);
			genreListTask = null;
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	/**
	 * Scroll position of the genre list, saved in onPause
	 */
	int selectedIndex = -1;
	/**
	 * Pixel offset of the first visible genre row's top, saved in onPause. onResume passes it with
	 * selectedIndex to setSelectionFromTop.
	 */
	int selectedTop  =-1;

	/**
	 * Toggles the genre drop-down. It closes the provider panel first so that only one drop-down
	 * is open. An open list gets white text and the selected background; a closed one gets the
	 * normal color and background.
	 */
	public void genreListViewOnClick()
	{
		if (movieTypelayout.getVisibility() == View.VISIBLE)
		{
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
			{
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			}else{
			
				movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
				
			}
		}
		if (genrelistview.getVisibility() == View.GONE){
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			
			if(Build.VERSION.SDK_INT >= 16)
			{
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
			}else
			{
				genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
			}
		}
		else {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			
			if(Build.VERSION.SDK_INT >= 16)
			{
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			}else{
			
				genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
				
			}
		}
	}
	
	
	/**
	 * Starts a full reload in two cases, and only when no tracked task is running. With no browse
	 * list yet, it loads only if genreList is empty. With a browse list but an empty grid, it also
	 * sets generateNewBrowseList so that the list is fetched again. Exceptions are printed and
	 * ignored.
	 */
	public void loadIfNoData(){
		try {
		if(mActivity.browseGenreList==null){
			if((genreList == null || genreList.size() <= 0)
					&& (genreListTask==null || genreListTask.getStatus()!=AsyncTask.Status.RUNNING)){
				
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=false;
				genreListTask.execute();
			}
		} else if((movieListPage==null || movieListPage.movieList==null || movieListPage.movieList.size()<=0)
				   && (genreListTask==null || genreListTask.getStatus()!=AsyncTask.Status.RUNNING)){
			generateNewBrowseList = true;
			genreListTask = new GenreListTask();
			genreListTask.loadOnlyGenreMovies=false;
			genreListTask.execute();
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
}
	
	/**
	 * Click handler for genre rows with three cases: "See all genres.." switches to the long list,
	 * "Less Genres" rebuilds the short list, and any other row loads its movies.
	 */
	AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			try
			{
				// The fixed rows are recognised only by exact title, so these strings must match
				// the ones added wherever genreList is built.
				if(genreList.get(position).title.equals("See all genres..")){
					isFirstGenreListVisible = false;
					// The old marker is cleared while genreList still holds the rows that
					// selectedPosition indexes, before the list is replaced.
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
					genreList.addAll(allgenreList);
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					moviesListAdapter.notifyDataSetChanged();
					genrelistview.setVisibility(View.VISIBLE);
					genreCustomTextView.setTextColor(Color.WHITE);
				}else if(genreList.get(position).title.equals("Less Genres")){
					isFirstGenreListVisible = true;
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
							
					GenreFeed deafultItem = new GenreFeed();
					deafultItem.title = "Genre List";
					deafultItem.isHeader = true;
					genreList.add(deafultItem);
					
					GenreFeed allGenre = new GenreFeed();
					allGenre.title = "All Genres";
					allGenre.isHeader = false;
					genreList.add(allGenre);								
					genreList.addAll(mActivity.browseGenreList);
					if (AppSetting.isMyGenreActive(mActivity)){
						GenreFeed customGenre = new GenreFeed();
						customGenre.title = "My Movies";
						genreList.add(customGenre);
					}
					
					GenreFeed seemoreGenre = new GenreFeed();
					seemoreGenre.title = "See all genres..";
					genreList.add(seemoreGenre);
					
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					moviesListAdapter.notifyDataSetChanged();
					genrelistview.setVisibility(View.VISIBLE);
				}else{
					// Picking the genre already shown (compared case-insensitively) or a header
					// row starts no load, but the analytics event below is still sent.
					if (!selectedGenre.title.equalsIgnoreCase(genreList.get(position).title)
							&& !genreList.get(position).isHeader){
						genreSelectedPosition = position;
						genreList.get(position).isSelected = true;
						genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
						selectedGenre = genreList.get(position);
						GenreListTask genreListTask = new GenreListTask();
						genreListTask.loadOnlyGenreMovies=true;
						moviesListAdapter.selectedPosition=position;
						moviesListAdapter.notifyDataSetChanged();
						genreListTask.execute();
						String text;
						if(selectedGenre!=null && selectedGenre.title.equalsIgnoreCase("")){
							text = "Movies";
						}else {
							text = "Movies: "+selectedGenre.title;
						}
						genreCustomTextView.setText(text);
					}
					CustomEasyTracker.sendLogEvent("GenreTab","Loading Genre","Loading from Genre", 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Selection-driven counterpart of the genre-row click handling. It binds each rebuilt adapter
	 * with setAdapter and calls setSelection, so the highlighted row follows the chosen genre.
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position,
				long arg3) {
			try
			{
				if(genreList.get(position).title.equals("See all genres..")){
					isFirstGenreListVisible = false;
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
					genreList.addAll(allgenreList);
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					genrelistview.setAdapter(moviesListAdapter);
					genrelistview.setVisibility(View.VISIBLE);
				}else if(genreList.get(position).title.equals("Less Genres")){
					isFirstGenreListVisible = true;
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
							
					GenreFeed deafultItem = new GenreFeed();
					deafultItem.title = "Genre List";
					deafultItem.isHeader = true;
					genreList.add(deafultItem);
					
					GenreFeed allGenre = new GenreFeed();
					allGenre.title = "All Genres";
					allGenre.isHeader = false;
					genreList.add(allGenre);								
					genreList.addAll(mActivity.browseGenreList);
					if (AppSetting.isMyGenreActive(mActivity)){
						GenreFeed customGenre = new GenreFeed();
						customGenre.title = "My Movies";
						genreList.add(customGenre);
					}
					
					GenreFeed seemoreGenre = new GenreFeed();
					seemoreGenre.title = "See all genres..";
					genreList.add(seemoreGenre);
					
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					genrelistview.setAdapter(moviesListAdapter);
				}else{
					if (!selectedGenre.title.equalsIgnoreCase(genreList.get(position).title)
							&& !genreList.get(position).isHeader){
						genreSelectedPosition = position;
						genreList.get(position).isSelected = true;
						genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
						selectedGenre = genreList.get(position);
						GenreListTask genreListTask = new GenreListTask();
						genreListTask.loadOnlyGenreMovies=true;
						adapterView.setSelection(position);
						moviesListAdapter.selectedPosition=position;
						moviesListAdapter.notifyDataSetChanged();
						genreListTask.execute();
						String text;
						if(selectedGenre!=null && selectedGenre.title.equalsIgnoreCase("")){
							text = "Movies";
						}else {
							text = "Movies: "+selectedGenre.title;
						}
						genreCustomTextView.setText(text);
					}
					CustomEasyTracker.sendLogEvent("GenreTab","Loading Genre","Loading from Genre", 1);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Index of the genre with the selected genre's title, or -1
		 */
		private int isSelectedGenrePresent(ArrayList<GenreFeed> genreList, GenreFeed selectedGenre){
			for(int position=0;position<genreList.size();position++){
				if(StringUtils.equals(genreList.get(position).title, selectedGenre.title)){
					return position;
				}
			}
			return -1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	/**
	 * Paging job meant for a worker thread. It adds a loading placeholder on the UI thread,
	 * fetches the page at nextOffset, then on the UI thread swaps the placeholder for the new
	 * movies and updates the offset and total. With nextOffset 40 and totalResNum 35 it only
	 * clears isLoadingPage.
	 */
	Runnable loadMoreFromSelectedGenre = new Runnable() {
		@Override
		public void run() {
			isLoadingPage = true;
			if (movieListPage.nextOffset <= movieListPage.totalResNum) {
				Log.d(TAG, "Loading more genre movies items now");
				Runnable update = new Runnable() {
					@Override
					public void run() {
						MovieData data = new MovieData();
						data.isLoading = true;
						movieListPage.movieList.add(data);
						genreMovieAdapter.notifyDataSetChanged();
					}
				};
				mActivity.runOnUiThread(update);
				JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
				String genreUrl = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre="
						+ selectedGenre.title.replaceAll(" ", "_")
						+ "&encodings=h.264&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
						+ "&has_video=true&offset=" + movieListPage.nextOffset;
				String genreTitleText = selectedGenre.title.replaceAll(" ", "_");
				// The title here only has its spaces turned into underscores. It gets no URL
				// encoding and no special handling of "All Genres" or "My Movies" before
				// constructApiQuery adds the provider parameters.
				String apicall = constructApiQuery(genreTitleText);
				apicall +="&offset="+movieListPage.nextOffset;
				try {
					OvguideResponse ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(apicall);
					MovieListPage tempPage = myjsonParser.ParseMoviesFromSelectGenre(ovguideResponse.getmOvguideResponseData());
					
					// Carries the parsed page to the UI thread, so the shared list is changed only
					// there. A null page changes nothing except clearing isLoadingPage.
					class MyRunnable implements Runnable {
						MovieListPage listPage;
						
						public MyRunnable(MovieListPage page) {
							listPage = page;
						}
						
						@Override
						public void run() {
							Log.d(MainActivity.TAG, "Adding movie clips next page items");
							if (listPage != null) {
								// The placeholder added by the earlier update runnable is expected
								// to be the last item, so it is removed before the new movies are
								// appended.
								movieListPage.movieList.remove(movieListPage.movieList.size() - 1);
								movieListPage.movieList.addAll(listPage.movieList);
								movieListPage.nextOffset = listPage.nextOffset;
								movieListPage.totalResNum = listPage.totalResNum;
								genreMovieAdapter.notifyDataSetChanged();
							}
							isLoadingPage = false;
						}
					}
					MyRunnable onUiThread = new MyRunnable(tempPage);
					mActivity.runOnUiThread(onUiThread);
				} catch (SocketException e) {
					isLoadingPage = false;
					// On a network failure the placeholder is removed and isLoadingPage is
					// cleared, so a later scroll can try again.
					mActivity.runOnUiThread(removeLoadingItem);
				} catch (IOException e) {
					isLoadingPage = false;
					mActivity.runOnUiThread(removeLoadingItem);
					e.printStackTrace();
				}
			} else {
				isLoadingPage = false;
			}
		}
	};
	
	/**
	 * Removes the trailing loading placeholder from the grid
	 */
	Runnable removeLoadingItem = new Runnable() {
		@Override
		public void run() {
			movieListPage.movieList.remove(movieListPage.movieList.size() - 1);
			genreMovieAdapter.notifyDataSetChanged();
		}
	};
	
	
	/**
	 * Toggles the provider panel and closes the genre list first. Each provider button also calls
	 * it, which closes the panel after a choice.
	 */
	private void onMoreLayoutSelected(){
		if (genrelistview.getVisibility() == View.VISIBLE){
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
			{
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
			}else{
			
				genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
				
			}
		}
		if (movieTypelayout.getVisibility() == View.GONE)
		{
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= 16)
			{
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
			}else
			{
				movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
			}
		}
		else {
			
			hideMovieTypeLayout();
		}
	}
	
	/**
	 * Main loader with two modes. With loadOnlyGenreMovies false it fetches the long genre list,
	 * the first page and the browse list, then rebuilds genreList. With true it fetches only the
	 * first page for selectedGenre and mCurrentProvider. It must be executed on the UI thread,
	 * because onPreExecute shows the dialog.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> {

		boolean loadOnlyGenreMovies = false;
		/**
		 * Set when no connection is available or a request throws an IOException; onPostExecute
		 * uses it to choose between the no-connection view and the no-results message.
		 */
		boolean isNoConnection = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing())
				progressDialog.show();

			if (mActivity != null) 
				mActivity.hideInternetConn();
			
			// The no-movies label is looked up through the activity rather than parentView, and it
			// is hidden before every load.
			TextView view = (TextView) mActivity.findViewById(R.id.genreTabletNoMoviesTextView);
			view.setVisibility(View.GONE);

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A full reload rebuilds the short genre list around the browse list that
				// doInBackground has just filled in the activity.
				if (!loadOnlyGenreMovies){
					genreList.clear();
							
					GenreFeed deafultItem = new GenreFeed();
					deafultItem.title = "Genre List";
					deafultItem.isHeader = true;
					genreList.add(deafultItem);
					
					GenreFeed allGenre = new GenreFeed();
					allGenre.title = "All Genres";
					allGenre.isHeader = false;
					genreList.add(allGenre);								
					// The browse list has already been fetched again in doInBackground by now, so
					// the flag is cleared and later loads reuse the list.
					if (mActivity.browseGenreList!= null && generateNewBrowseList){
						generateNewBrowseList = false;
					}
					// If the browse list is still null, for example because its request failed,
					// addAll throws. The catch then skips loadGenre, and the finally still closes
					// the dialog.
					genreList.addAll(mActivity.browseGenreList);
					if (AppSetting.isMyGenreActive(mActivity)){
						GenreFeed customGenre = new GenreFeed();
						customGenre.title = "My Movies";
						genreList.add(customGenre);
					}
					
					GenreFeed seemoreGenre = new GenreFeed();
					seemoreGenre.title = "See all genres..";
					genreList.add(seemoreGenre);
					
					moviesListAdapter = new GenreListSpinnerTablet(mActivity,genreList);
					genrelistview.setAdapter(moviesListAdapter);
				}
				// Rebinds the grid to the movieListPage that doInBackground produced, in both
				// modes.
				loadGenre();
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				// The finally block closes the dialog even when rebuilding the list throws.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			}

			noGenreMoviesTextView.setVisibility(View.GONE);
			
			// With no connection and no featured fallback, the adapter is dropped so that onResume
			// reloads, and the activity shows its no-connection view. With a fallback, only the
			// message is shown.
			if (isNoConnection) {
				if (!showingFetaureMoviesFlag){
					moviesListAdapter = null;
					mActivity.showNoInternetConn();
				} else 
					noGenreMoviesTextView.setVisibility(View.VISIBLE);
			} else if (showingFetaureMoviesFlag) {
				noGenreMoviesTextView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (mApplicationOvguide.isInternetConnectionAvail()) {

				try {
					JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
					// Reset on each run; it becomes true only when the genre query returns nothing
					// and featured movies fill the grid.
					mIsFeatureMovies = false;
					OvguideResponse ovguideResponse;
					if (!loadOnlyGenreMovies) {
						ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(OVGuideApiCallsTabletv2.GENRE_LIST_URL);
						// For the spinner layout the long list starts with a header, "Less Genres"
						// and "All Genres". If parsing returns null, the list holds only these
						// three rows.
						if (isNormal){
							ArrayList<GenreFeed> tmp = myjsonParser.ParseGenreList(ovguideResponse.getmOvguideResponseData(),true);
							allgenreList = new ArrayList<GenreFeed>();
							allgenreList.clear();
							
							GenreFeed deafultItem = new GenreFeed();
							deafultItem.title = "Genre List";
							deafultItem.isHeader = true;
							allgenreList.add(deafultItem);
							
							GenreFeed seemoreGenre = new GenreFeed();
							seemoreGenre.title = "Less Genres";
							allgenreList.add(seemoreGenre);
							
							GenreFeed allGenre = new GenreFeed();
							allGenre.title = "All Genres";
							allgenreList.add(allGenre);								
							if (tmp!= null){
								allgenreList.addAll(tmp);
							}
						} else 
							allgenreList = myjsonParser.ParseGenreList(ovguideResponse.getmOvguideResponseData(),true);
						
						// previousScreenFlag is honoured once, so a genre chosen through
						// updateSelectedGenre survives exactly one full reload.
						if (previousScreenFlag){
							previousScreenFlag = false;
						}
						else {
							selectedGenre = new GenreFeed();
							selectedGenre.title = "";
						}
					}
					
					String apicall = null;
					String genreTitleText;
					// Builds the genre query value. "All Genres" sends an empty genre. "My Movies"
					// sends the stored custom genres with '|' written as %7C. Any other title has
					// spaces turned into underscores and is URL-encoded, so "Science Fiction"
					// becomes "Science_Fiction".
					if (selectedGenre.title.contentEquals("All Genres")){
						genreTitleText = "";
					} else if (AppSetting.isMyGenreActive(mActivity)
							&& selectedGenre.title.contentEquals("My Movies")){
						genreTitleText = AppSetting.getCustomGenres(mActivity);
						genreTitleText = genreTitleText.replace("|", "%7C");
					} else 
						genreTitleText = URLEncoder.encode(selectedGenre.title.replaceAll(" ", "_"), "UTF-8");
					
					apicall = constructApiQuery(genreTitleText);

					ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(apicall);
					
					// The expired-timestamp text is only flagged here; the response is still
					// parsed, and loadGenre shows the dialog.
					if (ovguideResponse!=null && ovguideResponse.getmOvguideResponseData().contains(
							"Error: Expired timestamp")) {
						timestampError = true;
					}
					// movieListPage becomes a new object here. GenreLodingAsyncTask compares its
					// captured targetPage with this field, so a page started before a reload is
					// not appended to the new list.
					movieListPage = myjsonParser.ParseMoviesFromSelectGenre(ovguideResponse.getmOvguideResponseData());
					showingFetaureMoviesFlag = false;
					// An empty result falls back to featured movies. The fragment's already-loaded
					// list is reused when present; otherwise it is fetched. nextOffset 0 with
					// totalResNum -1 makes 0 <= -1 false, so paging never starts on the fallback.
					if(movieListPage.movieList.size() <= 0){
						if (mActivity.featuredFragment != null
								&& mActivity.featuredFragment.featureMovieList != null) {
							showingFetaureMoviesFlag = true;
							// This assigns the featured fragment's list object itself, so the grid
							// and that fragment hold the same list.
							movieListPage.movieList = mActivity.featuredFragment.featureMovieList;
							movieListPage.nextOffset = 0;
							movieListPage.totalResNum = -1;
						} else {
							showingFetaureMoviesFlag = true;
							parseFeatureMoviesInfo();
						}
						mIsFeatureMovies = true;
					}

					// The browse list is fetched when the activity has none or an empty one, and
					// fetched again when generateNewBrowseList is set.
					if (mActivity.browseGenreList!=null && !mActivity.browseGenreList.isEmpty()) {
						if (generateNewBrowseList) {
							ovguideResponse= OvguideTabletHttpConnection
									.getResponseFromServer(OVGuideApiCallsTabletv2.BROWSE_GENRE_LIST);
							
							mActivity.browseGenreList = myjsonParser.ParseGenreList(
									ovguideResponse.getmOvguideResponseData(),
									false);
						}
					} else {
						ovguideResponse= OvguideTabletHttpConnection
								.getResponseFromServer(OVGuideApiCallsTabletv2.BROWSE_GENRE_LIST);
						
						mActivity.browseGenreList = myjsonParser.ParseGenreList(
								ovguideResponse.getmOvguideResponseData(),
								false);
					}
				} catch (SocketException e) {
					isNoConnection = true;
				} catch (IOException e) {
					isNoConnection = true;
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isNoConnection = true;
			}
			return null;
		}

		/**
		 * Chooses the featured-movies URL by detected country code. Six codes have their own URL
		 * and any other code uses the default; the device tag is appended to each. The parsed list
		 * replaces the grid's movies with paging disabled.
		 */
		private void parseFeatureMoviesInfo() throws SocketException,
				IOException {
			String ovguideResponse;
			String apicall;
			if (OvguideApplication.countryCodeDetected
					.contentEquals("AU")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_AU
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CA")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_CA
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("UK")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_UK
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("AT")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_AT
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CH")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_CH
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("DE")) {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL_DE
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else {
				apicall = OVGuideApiCallsTabletv2.FEATURE_URL
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			}

			OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
			ovguideResponse = connection.getResponseFromServerNonStatic(apicall);

			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			movieListPage.movieList = myjsonParser
					.ParseFeatureMovies(ovguideResponse);
			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;
		}
	}	
	
	/**
	 * Shows the clock-mismatch dialog once if a timestamp error was flagged, then binds a new grid
	 * adapter over movieListPage.movieList. The menu button is restored when the flipper's tag
	 * marks the genre view.
	 */
	@SuppressLint("NewApi")
	private void loadGenre(){
		try
		{
			if(timestampError)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	dialog.dismiss();
				    }
				});
				builder.show();
				timestampError = false;
			}
			GridView gridView = (GridView) parentView
					.findViewById(R.id.tabGenreGridView);
			genreMovieAdapter = new FeaturedTabletGridAdapter(mActivity, movieListPage.movieList);
			gridView.setAdapter(genreMovieAdapter);
			ViewFlipper viewFlipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String valueTag = (String)viewFlipper.getTag();
			if(valueTag!=null && valueTag.equalsIgnoreCase("GenreView")){
				showMenuButton();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops any paging thread, then returns early with a dialog when offline, for both list kinds.
	 * Genre rows switch lists or load a genre. Grid cells open details through SearchTask.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int position,
			long arg3) {

		stopLoadingThread();
		try {
			if (!mApplicationOvguide.isInternetConnectionAvail()) {
				mApplicationOvguide.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (adapterView.getAdapter() instanceof GenreListSpinnerTablet) {
			
			Log.i(TAG, "inside GenreListTabletAdapter == selectedGenre.title == "+selectedGenre.title);
			String text = "";
			if (selectedGenre!=null)
			{
				text = selectedGenre.title;
				Log.i(TAG, "selectedGenre.title == "+selectedGenre.title);
			}
			// With no genre chosen, the header label shows "Genre" and the box gets its normal
			// background.
			if(text.equalsIgnoreCase(""))
			{
				genreCustomTextView.setText("Genre");
				if(Build.VERSION.SDK_INT >= 16)
				{
					genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
				}
			}
	        try
		 	{	
		 	 
		 	if (genreList.get(position).title.equals("See all genres..")){
					isFirstGenreListVisible = false;
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
					genreList.addAll(allgenreList);
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					genrelistview.setAdapter(moviesListAdapter);
					genreCustomTextView.setTextColor(Color.WHITE);
					if(Build.VERSION.SDK_INT >= 16)
					{
						genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
					}else
					{
						genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
					}
					// Returning leaves the drop-down open on the new list, so the user can pick
					// from it straight away.
					return;
				}else if (genreList.get(position).title.equals("Less Genres")){
					isFirstGenreListVisible = true;
					genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
					genreList.clear();
							
					GenreFeed deafultItem = new GenreFeed();
					deafultItem.title = "Genre List";
					deafultItem.isHeader = true;
					genreList.add(deafultItem);
					
					GenreFeed allGenre = new GenreFeed();
					allGenre.title = "All Genres";
					allGenre.isHeader = false;
					genreList.add(allGenre);								
					genreList.addAll(mActivity.browseGenreList);
					if (AppSetting.isMyGenreActive(mActivity)){
						GenreFeed customGenre = new GenreFeed();
						customGenre.title = "My Movies";
						genreList.add(customGenre);
					}
					
					GenreFeed seemoreGenre = new GenreFeed();
					seemoreGenre.title = "See all genres..";
					genreList.add(seemoreGenre);
					
					moviesListAdapter= new GenreListSpinnerTablet( mActivity, genreList);
					genrelistview.setAdapter(moviesListAdapter);
					moviesListAdapter.notifyDataSetChanged();
					genreCustomTextView.setTextColor(Color.WHITE);
					if(Build.VERSION.SDK_INT >= 16)
					{
						genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
					}else
					{
						genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
					}
					return;
				}else{
					if (!selectedGenre.title.equalsIgnoreCase(genreList.get(position).title)
							&& !genreList.get(position).isHeader){
						// After a real genre pick the drop-down closes and its box returns to the
						// normal look before the load starts.
						if (genrelistview.getVisibility() == View.VISIBLE){
							genrelistview.setVisibility(View.GONE);
							genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
							genreTypeImageView.setImageResource(R.drawable.btn_dropdown_normal);
							if(Build.VERSION.SDK_INT >= 16)
							{
								genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
							}else{
							
								genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
								
							}
						}
						genreSelectedPosition = position;
						genreList.get(position).isSelected = true;
						genreList.get(moviesListAdapter.selectedPosition).isSelected = false;
						selectedGenre = genreList.get(position);
						GenreListTask genreListTask = new GenreListTask();
						genreListTask.loadOnlyGenreMovies = true;
						adapterView.setSelection(position);
						moviesListAdapter.selectedPosition=position;
						moviesListAdapter.notifyDataSetChanged();
						genreListTask.execute();
						genreCustomTextView.setText("Movies: " + selectedGenre.title);
					}
					CustomEasyTracker.sendLogEvent("GenreTab","Loading Genre","Loading from Genre", 1);
				}
		 	}catch(Exception e){
				e.printStackTrace();
			}
			CustomEasyTracker.sendLogEvent("GenreTab","Loading Genre","Loading from Genre",1);
		} else if (adapterView.getAdapter() instanceof FeaturedTabletGridAdapter) {
			MovieData movieData = ((FeaturedTabletGridAdapter) adapterView
					.getAdapter()).getItem(position);
			// Loading placeholders in the grid are ignored, so tapping one opens nothing.
			if (!movieData.isLoading) {
				SearchResult searchResult = new SearchResult();
				searchResult.movieData = movieData;
				SearchTask mSearchTask = new SearchTask(searchResult);
				mSearchTask.execute();
				CustomEasyTracker.sendLogEvent("GenreTab","MovieDetail","MovieDescription",1);
			}
		}

	}
	
	
	/**
	 * Loads details for one grid item. onPreExecute replaces the shared progressDialog with a new
	 * one that the back key can cancel but an outside touch cannot; later GenreListTask runs reuse
	 * that new dialog. On success the dialog stays open until a detail layout reports that it has
	 * finished loading.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> {

		SearchResult searchResult;
		boolean isNoInternetConn;

		public SearchTask(SearchResult searchResult) {
			this.searchResult = searchResult;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn = false;
			movieDescription = null;
			celebsList = null;
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancelListener is assigned when the fragment is constructed and never
					// reassigned here, so cancelling the dialog always cancels the task as well.
					if (cancelListener != null) {
						cancel(true);
					}
					dialog.dismiss();
				}
			});
			progressDialog.setOnKeyListener(new ProgressDialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_SEARCH
							&& event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			});

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			if (mApplicationOvguide.isInternetConnectionAvail()) {
				// Details URL is the details base plus the item's guid plus the device tag.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();
				Log.d(TAG, "movie detail selection celebDesc == "+celebDesc);
				try {
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					movieDescription = parser.ParseMovieDescription(
							response.getmOvguideResponseData(),
							searchResult.movieData.guid);

					// The cast list is parsed from the same response, and only for the movies
					// category.
					if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
						celebsList = parser.parseCelebsnMore(
								response.getmOvguideResponseData(),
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
			
			// The dialog is closed here only on failure; on success the loading-finished listener
			// closes it once the detail view is ready.
			if (movieDescription == null && progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (mActivity != null) {
				if (isNoInternetConn) {
					mActivity.showNoInternetConn();
				}
				if (movieDescription != null) {
					// Movies open MovieDetailLayout with the cast. Celebrities open
					// CelebrityDetailLayout with celebrity loading on, and any other category
					// opens the celebrity layout with it off.
					if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
						loadMovieDescription(movieDescription, celebsList);
					} else if (movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS) {
						Celebs mCelebs = new Celebs();
						mCelebs.mid = movieDescription.mid;
						mCelebs.hasImage = movieDescription.thumbnailUrl;
						mCelebs.name = movieDescription.title;
						loadActorDetail(mCelebs, movieDescription, true);
					} else { // Show celebrity layout even for category other
								// than celeb & movies
						Celebs mCelebs = new Celebs();
						mCelebs.mid = movieDescription.mid;
						mCelebs.hasImage = movieDescription.thumbnailUrl;
						mCelebs.name = movieDescription.title;
						loadActorDetail(mCelebs, movieDescription, false);
					}
				}
			}
		}
	}

	/**
	 * Appends the next page of the current genre. targetPage is captured on the UI thread before
	 * the request, so the result goes only to the list that was showing when paging began.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {
		
		MovieListPage tempPage;
		MovieListPage targetPage;
		
		@Override
		protected void onPreExecute() {
			isLoadingPage = true;
			targetPage = movieListPage;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Pages continue while nextOffset <= totalResNum. With nextOffset 60 and totalResNum
			// 57 no request is made, and onPostExecute only refreshes the grid.
			if (targetPage.nextOffset <= targetPage.totalResNum) {
				Log.d(MainActivity.TAG, "Loading more genre movies items now");
				// publishProgress(0) adds a loading placeholder on the UI thread, so the grid
				// shows a loading cell while the page request is in flight.
				publishProgress(0);
				JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
				
				String genreTitleText;
				// Same genre mapping as GenreListTask. If UTF-8 encoding is unavailable, the title
				// is sent with only its spaces replaced.
				if (selectedGenre.title.contentEquals("All Genres")){
					genreTitleText = "";
				} else if (AppSetting.isMyGenreActive(mActivity)
						&& selectedGenre.title.contentEquals("My Movies")){
					genreTitleText = AppSetting.getCustomGenres(mActivity);
					genreTitleText = genreTitleText.replace("|", "%7C");
					
				} else {
					try {
						genreTitleText = URLEncoder.encode(selectedGenre.title.replaceAll(" ", "_"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						genreTitleText = selectedGenre.title.replaceAll(" ", "_");
					}
				}
				
				String apicall = null;
				apicall = constructApiQuery(genreTitleText);
				
				// The offset read from the current movieListPage is appended after the provider
				// query to request the following page.
				apicall +="&offset="+movieListPage.nextOffset;

				try {
					
					
					OvguideResponse ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(apicall);
					
					tempPage = myjsonParser.ParseMoviesFromSelectGenre(ovguideResponse.getmOvguideResponseData());
					
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Progress code 0 is the only one handled; it adds the loading placeholder cell on the
			// UI thread.
			int c = values[0];
			switch (c) {
			case 0:
				MovieData data = new MovieData();
				data.isLoading = true;
				targetPage.movieList.add(data);
				genreMovieAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Cleared on both success and failure, so a later scroll can retry after a failed
			// page.
			isLoadingPage = false;
			// The trailing item is removed only if it is still the loading placeholder, so
			// a real movie is never dropped. The page is added only to the list it was requested for.
			int last = targetPage.movieList.size() - 1;
			if (last >= 0 && targetPage.movieList.get(last).isLoading)
				targetPage.movieList.remove(last);
			if (tempPage != null && targetPage == movieListPage) {
				movieListPage.movieList.addAll(tempPage.movieList);
				movieListPage.nextOffset = tempPage.nextOffset;
				movieListPage.totalResNum = tempPage.totalResNum;
			}
			genreMovieAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Slides back to the previous flipper child and removes the detail view that was on top, so
	 * the flipper does not keep growing. onPageLoaded then restores the header and data.
	 */
	private void loadBack(){
		ViewFlipper viewFlipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		viewFlipper.setInAnimation(mActivity,R.anim.slide_in_left);
		viewFlipper.setOutAnimation(mActivity,R.anim.slide_out_right);
		
		String valueTag = (String)viewFlipper.getCurrentView().getTag();
		if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
			MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
			viewFlipper.showPrevious();
			// showPrevious runs first, so the view being removed is no longer the displayed child.
			viewFlipper.removeView(descriptionLayout);
		} else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
			CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) viewFlipper.getCurrentView();
			viewFlipper.showPrevious();
			viewFlipper.removeView(descriptionLayout);
		}
		
		onPageLoaded("");
	}
	
	/**
	 * Refreshes the screen when it becomes current again. It resets the provider buttons and
	 * rebuilds the short genre list when "My Movies" is enabled but missing. It then does a full
	 * reload if the default movie type changed, or else refreshes data and restores the header for
	 * the view on top.
	 */
	public void onPageLoaded(String categoryName){	
		Log.d(TAG, "onPageLoaded()");
		initializeViews();
		resetNetflixAmazonFlag();
		loadBannerAds();
		// The size check (more than 3) skips lists that are not loaded yet. For example, [header,
		// All Genres, Drama, My Movies, See all genres..] has "My Movies" at size-2, so no rebuild
		// happens.
		if (AppSetting.isMyGenreActive(mActivity) 
				&& genreList != null && genreList.size() > 3
				&& !genreList.get(genreList.size() - 2).title.equalsIgnoreCase("My Movies")) {
			try {
				genreList.clear();
				GenreFeed deafultItem = new GenreFeed();
				deafultItem.title = "Genre List";
				deafultItem.isHeader = true;
				genreList.add(deafultItem);
				
				GenreFeed allGenre = new GenreFeed();
				allGenre.title = "All Genres";
				allGenre.isHeader = false;
				genreList.add(allGenre);								
				if (mActivity.browseGenreList!= null && generateNewBrowseList){
					generateNewBrowseList = false;
				}
				genreList.addAll(mActivity.browseGenreList);
				if (AppSetting.isMyGenreActive(mActivity)){
					GenreFeed customGenre = new GenreFeed();
					customGenre.title = "My Movies";
					genreList.add(customGenre);
				}
				
				GenreFeed seemoreGenre = new GenreFeed();
				seemoreGenre.title = "See all genres..";
				genreList.add(seemoreGenre);
				
				moviesListAdapter = new GenreListSpinnerTablet(mActivity,genreList);
				genrelistview.setAdapter(moviesListAdapter);
				loadGenre();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A change of default movies (Settings' movie type: all or free) sets the provider and
		// forces a full reload and an ad refresh. The change flag is then cleared so the reload
		// happens only once.
		if (mApplicationOvguide!=null && mApplicationOvguide.isDefaulMoviesChanged){
			readSavedMovieType();
			
	 		if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING){
	 			genreListTask = new GenreListTask();
	 			genreListTask.execute();
	 		}
	 		
	 		loadBannerAds();
	 		isToRefreshAdCall = true;
	 		mApplicationOvguide.isDefaulMoviesChanged = false;
		} else {
			// Without a movie-type change only missing data is loaded, and the header button and
			// content are restored for whichever view is on top.
			refreshData();
			
			ViewFlipper viewFlipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String valueTag = (String)viewFlipper.getCurrentView().getTag();
			
			String valueTag1 = (String)viewFlipper.getCurrentView().getTag();
			if(valueTag1!=null && valueTag1.equalsIgnoreCase("GenreView")){
				showMenuButton();
				if(isNormal){
					
				}
				
			}
			else if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
				MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
				// A detail view on top redraws its content, and for a movie the back button
				// replaces the menu button.
				descriptionLayout.displayContent();
				showBackButton();
			} 
			else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) viewFlipper.getCurrentView();
				descriptionLayout.displayContent();
			} 
		}
	}
	
	/**
	 * After a country change it clears the grid, starts a full reload that also fetches the browse
	 * list again, and reloads ads. Otherwise it loads only missing data, refreshes ads after the
	 * first call, and reshows the banner on an open movie detail. Exceptions are printed and
	 * ignored.
	 */
	public void refreshData(){
		try {
			if(isCountryCodeChanged){
				movieListPage.movieList.clear();
				resetNetflixAmazonFlag();
				generateNewBrowseList = true;
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING){	
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies=false;
					genreListTask.execute();
				}
				isCountryCodeChanged = false;
				isToRefreshAdCall = true;
				loadBannerAds();
			} else {
				 loadIfNoData();
				 if(isToRefreshAdCall){
				 	loadBannerAds();
				 }
				 isToRefreshAdCall = true;
				 ViewFlipper viewFlipper = (ViewFlipper) parentView
									.findViewById(R.id.genericViewFlipper);
				 
				 String valueTag = (String)viewFlipper.getCurrentView().getTag();
				 if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
						MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
						descriptionLayout.showBannerAd();
					} 
					else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
					} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Restores the header and main layout and the provider buttons. A country change forces a full
	 * reload. A null adapter reloads unless a tracked task is running, while an empty adapter
	 * reloads without that check. Otherwise it rebinds an empty list view at its saved scroll
	 * position and rebinds the grid.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		
		TextView toplabel = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
		toplabel.setText("Movies");

		LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.genreAllFullLayout);
		layout.setVisibility(View.VISIBLE);
		
		initializeViews();
		
		resetNetflixAmazonFlag();
		
		if(isCountryCodeChanged){
			if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING){	
				genreListTask = new GenreListTask();
			
				genreListTask.execute();
			}
			isCountryCodeChanged = false;
			loadBannerAds();
			isToRefreshAdCall = true;
		} else {
			
			if (moviesListAdapter == null){
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING){
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			} else if(moviesListAdapter.getCount() <= 0){
					genreListTask = new GenreListTask();
					genreListTask.execute();
			} else {
				if(genrelistview.getCount() <= 0){
					if (moviesListAdapter == null){
						moviesListAdapter = new GenreListSpinnerTablet(mActivity,allgenreList);
					}
					
					genrelistview.setAdapter(moviesListAdapter);
					// Restores the scroll position saved in onPause; setSelectionFromTop uses the
					// first visible row and its pixel offset.
					genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				loadGenre();
			}
			
			loadBannerAds();
		}
	}
	
	/**
	 * Sets the provider and its label from the saved movie type: all movies (2) or free movies (3).
	 */
	private void readSavedMovieType() {
		// Only two provider states are persisted. onPause saves true only for provider 2, so
		// provider 4 is saved as false and comes back here as 3.
		mCurrentProvider = AppSetting.getGenreAll(mActivity) ? 2 : 3;
		movieTypeTextView.setText(getResources().getString(mCurrentProvider == 2 ? R.string.movie_type_all : R.string.movie_type_full_length));
	}

	/**
	 * Persists whether all movies (provider 2) were chosen and saves the genre list's scroll
	 * position for onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (mCurrentProvider == 2) {
			AppSetting.setGenreAll(mActivity, true);
		} else {
			AppSetting.setGenreAll(mActivity, false);
		}
		selectedIndex = genrelistview.getFirstVisiblePosition();
        View v = genrelistview.getChildAt(0);
        // With no child rows, for example a hidden or empty list, the offset defaults to 0.
        selectedTop = (v == null) ? 0 : v.getTop();
   
	}
	
	/**
	 * Shows an empty grid at once when the provider changes, while the started task fetches;
	 * loadGenre later binds the real page.
	 */
	private void assignEmptyData(){
		GridView gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);
		FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(mActivity, new ArrayList<MovieData>());
		gridView.setAdapter(dummy);
	}
	
	/**
	 * Loads the next page of genre movies in the background
	 */
	private void startLoadingThread() {
		// Each call creates a new paging task. onScroll's isLoadingPage check, set in
		// onPreExecute, stops a second one from starting while the first is pending.
		GenreLodingAsyncTask gen = new GenreLodingAsyncTask();
		gen.execute();
	}

	/**
	 * Interrupts genreMoviesLoadingThread if it is running
	 */
	private void stopLoadingThread() {
		// Interrupting only requests a stop; the thread must check its interrupt status to end.
		if (genreMoviesLoadingThread != null && genreMoviesLoadingThread.isAlive()) {
			genreMoviesLoadingThread.interrupt();
		}
	}
	
	/**
	 * Sets the plain "Movies" header and shows the menu button. The back button is made INVISIBLE
	 * rather than GONE, so it keeps its layout space.
	 */
	private void showMenuButton(){
		if(selectedGenre!=null && !selectedGenre.title.equalsIgnoreCase("")){
			String text = "Movies: "+selectedGenre.title;
		}
		TextView homeTextView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
		homeTextView.setText("Movies");
		
		
	
		Button menuButton = (Button) parentView.findViewById(R.id.menuButton);
		menuButton.setVisibility(View.VISIBLE);
		
		Button backButtonTemp = (Button) parentView.findViewById(R.id.backButton);
		backButtonTemp.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Inverse of showMenuButton, used while a detail view is on top of the flipper.
	 */
	private void showBackButton(){
		
		Button menuButton = (Button) parentView.findViewById(R.id.menuButton);
		menuButton.setVisibility(View.INVISIBLE);
		
		Button backButtonTemp = (Button) parentView.findViewById(R.id.backButton);
		backButtonTemp.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Header buttons: the logo goes home through the activity, menu toggles the drawer, and back
	 * pops the top detail view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logoHomeButton:
			mActivity.loadHome();
		break;
		case R.id.menuButton:
			mActivity.mMenuDrawer.toggleMenu(true);
		break;
		case R.id.backButton:
			loadBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A movie detail view that cancels itself returns to the view beneath it through loadBack.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {	
			loadBack();
		}
	};
	
	/**
	 * Opens another movie's details from inside a detail view. It hides the main grid layout,
	 * pushes a new MovieDetailLayout and registers itself on it, so further picks keep stacking,
	 * then slides in from the right.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {
		@Override
		public void onNextMovieDescriptionListener(MovieData mData) {
			LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.genreAllFullLayout);
			layout.setVisibility(View.GONE);
			
			ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, mData,mActivity.browseGenreList, true, parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			viewFlipper.addView(descriptionLayout);
			
			
			
			Button backButton = (Button) parentView.findViewById(R.id.backButton);	
			backButton.setOnClickListener(MoviesFragment.this);
			
			viewFlipper.setInAnimation(mActivity,R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity,R.anim.slide_out_left);
			viewFlipper.showNext();

			showBackButton();
		}

		// Pushes a celebrity detail view for a cast member chosen inside a movie detail view; its
		// cancel goes through cancelListener2.
		@Override
		public void onActorListener(Celebs celeb) {
			ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			
			CelebrityDetailLayout descriptionLayout = new CelebrityDetailLayout(mActivity, celeb,mActivity.browseGenreList,true,true,parentView);
			descriptionLayout.setTag("ActorDescription");
			descriptionLayout.setOnCancelListener(cancelListener2);
			viewFlipper.addView(descriptionLayout);
			
			Button backButton = (Button) parentView.findViewById(R.id.backButton);	
			backButton.setOnClickListener(MoviesFragment.this);
			
			viewFlipper.setInAnimation(mActivity,R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity,R.anim.slide_out_left);
			viewFlipper.showNext();

			showBackButton();
		}
	};
	
	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener(){
		@Override
		public void OnCancelListener() {	
			loadBack();
		}
	};
	
	/**
	 * Celebrity layouts add themselves to the flipper only through this callback, after their
	 * content has loaded; it also closes the dialog that SearchTask left open.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener =
	new CelebrityDetailLayout.LoadingFinishedListener(){
		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {	
			ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			viewFlipper.addView(celebDetail);
			Button backButton = (Button) parentView.findViewById(R.id.backButton);	
			backButton.setOnClickListener(MoviesFragment.this);
			
			viewFlipper.setInAnimation(mActivity,R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity,R.anim.slide_out_left);
			viewFlipper.showNext();
			showBackButton();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	};
	
	/**
	 * Movie counterpart of celebLoadingFinishedListener: it pushes the loaded MovieDetailLayout,
	 * shows the back button and closes the SearchTask dialog.
	 */
	MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener =
	new MovieDetailLayout.MovieLoadingFinishedListener(){
		@Override
		public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {	
			ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			viewFlipper.addView(descriptionLayout);
			Button backButton = (Button) parentView.findViewById(R.id.backButton);	
			backButton.setOnClickListener(MoviesFragment.this);
			
			viewFlipper.setInAnimation(mActivity,R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity,R.anim.slide_out_left);
			viewFlipper.showNext();
			showBackButton();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	};

	/**
	 * Called from onActivityCreated, onPageLoaded and onResume. It rebuilds movieTypeArrayList and
	 * shows the amazonButton provider only for country code "US". It reassigns every provider
	 * button's listener, replacing any set before. Each listener sets the label, closes the panel,
	 * sets mCurrentProvider and starts a genre-only load.
	 */
	private void initializeViews() {
		
		
		amazonButton.setVisibility(View.GONE);
		hplusMoviesButton.setVisibility(View.GONE);
		
		movieTypeArrayList = null;
		movieTypeArrayList = new ArrayList<String>();
		movieTypeArrayList.add(getResources().getString(R.string.movie_type_full_length));
		if ( OVGuideApiCallsTabletv2.COUNTRY_CODE.equals("US")){
			amazonButton.setVisibility(View.VISIBLE);
			movieTypeArrayList.add(getResources().getString(R.string.movie_type_amazon));
		}

		movieTypeArrayList.add(getResources().getString(R.string.movie_type_all));

		amazonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
				onMoreLayoutSelected();
				// mCurrentProvider is set before execute, so constructApiQuery in doInBackground
				// reads the new provider.
				mCurrentProvider = 1;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				// execute has already run onPreExecute on this thread, so the grid is emptied
				// behind the loading dialog until loadGenre binds the new page.
				assignEmptyData();
			}

		});

		freeMoviesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_full_length));
				onMoreLayoutSelected();
				mCurrentProvider = 3;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		

		allMoviesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
				onMoreLayoutSelected();
				mCurrentProvider = 2;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		

		hboMoviesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_hbo));
				onMoreLayoutSelected();
				mCurrentProvider = 4;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		

		maxgoMoviesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_max));
				onMoreLayoutSelected();
				mCurrentProvider = 5;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		

		showtimeMoviesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_show_time));
				onMoreLayoutSelected();
				mCurrentProvider = 6;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies=true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		

	}

	private void resetNetflixAmazonFlag() {

	}
	/**
	 * Builds the first-page query for mCurrentProvider. Codes 2 and the default share
	 * GENRE_MOVIES_URL, and the default adds free=true. Codes 1, 4, 5 and 6 use their own base URL
	 * with a fixed provider_uuid and purchase_option=subs_stream. Any unlisted code falls to free
	 * movies. Callers append the offset.
	 */
	private String constructApiQuery(String genreTitleText) {
		String apicall;
		switch (mCurrentProvider) {
		case 2: // all movies
			apicall = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true";
			
			break;

		case 1: // Amazon
			apicall = OVGuideApiCallsTabletv2.AMAZONPRIME_BASE_URL
					+ "provider_uuid=62030ede-9d4a-11e2-bd27-0019b9eddb47&purchase_option=subs_stream&genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true";
			break;

		case 4: // HBO
			apicall = OVGuideApiCallsTabletv2.HBO_BASE_URL
					+ "provider_uuid=0b699316-0566-11e3-b335-0019b9eddb47&purchase_option=subs_stream&genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true";
			
			break;
		case 5: // Max Go
			apicall = OVGuideApiCallsTabletv2.MAXGO_BASE_URL
					+ "provider_uuid=9a1916ee-06a7-11e3-9bda-0019b9eddb47&purchase_option=subs_stream&genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true";
			
			break;
		case 6: // Showtime
			apicall = OVGuideApiCallsTabletv2.SHOWTIME_BASE_URL
					+ "provider_uuid=9a5912c4-940c-11e3-8f53-0019b9eddb47&purchase_option=subs_stream&genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true";
			
			break;


		// For example provider 3, genre "Comedy" and country "US" give GENRE_MOVIES_URL +
		// "genre=Comedy&encodings=h.264&country_code=US&has_video=true&free=true".
		default: // free movies
			apicall = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre="+genreTitleText
					+ "&encodings=h.264&country_code="
					+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&free=true";
			
			break;
		}
		return apicall;
	}

	/**
	 * Starts paging when the grid's last visible cell is its last item. With first 12, visible 8
	 * and count 20, lastInScreen is 20 and equals the count, so a page loads if more results
	 * remain and a connection exists.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastInScreen = firstVisibleItem + visibleItemCount;

		// moviesListAdapter must be bound too, so after a no-connection result drops it, scrolling
		// does not page until a reload.
		if (!isLoadingPage
				&& moviesListAdapter != null 
				&& genreMovieAdapter != null 
				&& moviesListAdapter!=null
				&& genreMovieAdapter.getCount() > 0
				&& lastInScreen == genreMovieAdapter.getCount()) {
			if (lastInScreen > 0 && movieListPage.nextOffset <= movieListPage.totalResNum) {
				if (mApplicationOvguide.isInternetConnectionAvail()) {
					startLoadingThread();
				}
			}
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}
	
	/**
	 * Lets the activity route the back key here. When a detail view is on top it pops it and
	 * returns true. An exception, such as a view with no tag, returns false.
	 */
	public boolean backPressedHandled() {
		boolean handled = false;
		try {
		 	ViewFlipper viewFlipper = (ViewFlipper) parentView
			.findViewById(R.id.genericViewFlipper);
			String valueTag = (String)viewFlipper.getCurrentView().getTag();
			if(!valueTag.equalsIgnoreCase("GenreView")){
				loadBack();
				handled = true;
			}
		} catch (Exception e) {
			
		} 
		return handled;
	}
	
	public void loadBannerAds() {
		if (parentView != null){
			if (interstitialLayout != null){
			}
		}
	}
	
	/**
	 * Applies the shared scroll friction to both the grid and the genre list; setFriction exists
	 * from API 11.
	 */
	@SuppressLint("NewApi")
	private void setFriction() {
		if (Build.VERSION.SDK_INT >= 11) {
			GridView gridView = (GridView) parentView
					.findViewById(R.id.tabGenreGridView);
			gridView.setFriction(AppSetting.frictionCoeff);
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}
	
	
	/**
	 * Configures a MovieDetailLayout but does not add it to the flipper. The layout calls
	 * movieLoadingFinishedListener once its content has loaded, and that listener pushes it.
	 */
	private void loadMovieDescription(MovieDescription movieDesc,ArrayList<Celebs> celebsList){
		MovieData movieData = new MovieData();
		movieData.title = movieDesc.title;
		movieData.description = movieDesc.description;
		movieData.guid = movieDesc.guid;
		movieData.thumbnailUrl = movieDesc.thumbnailUrl;
		MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieDesc,mActivity.browseGenreList,celebsList, false,parentView, new ArrayList<MovieData>());
		descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
		descriptionLayout.setTag("MovieDescription");
		descriptionLayout.setOnCancelListener(cancelListener);
		descriptionLayout.setOnMovieListener(onMovieListener);
				
	}
	
	/**
	 * Copies the description's fields into a CelebsDescrption for the celebrity layout.
	 * isToLoadCeleb tells the layout whether to load celebrity data, and
	 * celebLoadingFinishedListener pushes it once it is ready.
	 */
	private void loadActorDetail(Celebs celebs, MovieDescription movieDescription,
			boolean isToLoadCeleb) {
		CelebsDescrption celebDescription = new CelebsDescrption();
		celebDescription.name = movieDescription.title;
		celebDescription.category = movieDescription.category;
		celebDescription.ovg_ci = movieDescription.ovg_ci;
		celebDescription.description = movieDescription.description;
		celebDescription.thumbailUrl = movieDescription.thumbnailUrl;
		celebDescription.mid = movieDescription.mid;

		CelebrityDetailLayout descriptionLayout = new CelebrityDetailLayout(mActivity, celebs,
				mActivity.browseGenreList, isToLoadCeleb, false, celebDescription, parentView,
				new ArrayList<MovieData>());
		descriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
		descriptionLayout.setTag("ActorDescription");
		descriptionLayout.setOnCancelListener(cancelListener2);
	}
	
	
	/**
	 * Shows the no-connection text in a dialog with no buttons.
	 */
	private void showGenericErrorMessage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.NoInternetConnection));
		builder.show();
	}
	
}
