/*
 * Shows a scrolling grid of titles for the one category named by the "CategoryTitle" argument.
 * GenreListTask fetches a featured feed, finds the entry whose title matches that category and
 * loads that entry's items off the UI thread. It appends them, ending with a "+" marker item, to
 * featureMovieList, which backs the grid adapter tabletGrid. Tapping "+" runs GenreListTask again
 * for the next page at the current offset, while tapping another item opens a detail view pushed
 * onto genericViewFlipper, which the header back button or the detail's cancel callback pops
 * through loadBack. Two header dropdowns, a provider panel and a genre list, each close the other
 * before opening, and every provider button sets mCurrentProvider, clears the list and restarts
 * loading. All views are looked up in onActivityCreated, so the lifecycle callbacks,
 * initializeViews and the tasks depend on it having run, and they share genreListTask, offset,
 * featureMovieList, tabletGrid and progressDialog.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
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
import java.util.Map;

/**
 * Serves as the click listener of the header's home, menu and back views, as the grid's scroll
 * listener and as the genre list's item-click listener; the grid's own item clicks go to an
 * anonymous listener set in onActivityCreated.
 */
public class FamilyFragment extends Fragment implements OnItemClickListener,
		OnClickListener, OnScrollListener {
	
	/**
	 * Cast from getActivity() in onCreateView, so only a MainActivityTablet can host this
	 * fragment; later code reads its browseGenreList and mMenuDrawer and calls its
	 * connection-banner methods.
	 */
	MainActivityTablet mActivity;
	private ImageButton amazonButton;
	private ImageButton freeMoviesButton;
	private ImageButton allMoviesButton;
	private ImageButton hplusMoviesButton;
	/**
	 * Shows the chosen provider's label; it turns white while the provider panel is open and
	 * returns to GenreSelectionColor when the panel closes.
	 */
	private CustomTextView movieTypeTextView;
	private CustomTextView genreCustomTextView;

	private ImageButton hboMoviesButton;
	private ImageButton maxgoMoviesButton;
	private ImageButton showtimeMoviesButton;
	private RelativeLayout movieRelativeLayout;
	private RelativeLayout genreRelativeLayout;
	/**
	 * Panel holding the provider buttons; its GONE or VISIBLE state is what onMoreLayoutSelected,
	 * genreListViewOnClick and hideMovieTypeLayout test and flip.
	 */
	private View movieTypelayout;
	private ImageView movieTypeImageView;
	private ImageView genreTypeImageView;
	/**
	 * Rebuilt with two label strings by every initializeViews call.
	 */
	private ArrayList<String> movieTypeArrayList;

	private CustomTextView noGenreMoviesTextView;
	
	GenreFeed selectedGenre;

	/**
	 * Adapter over featureMovieList. Null means the grid shows assignEmptyData's placeholder or
	 * nothing yet, and the next GenreListTask result builds a fresh adapter instead of appending
	 * to this one.
	 */
	private FeaturedVerticalAdapter tabletGrid;
	private ListView genrelistview;
	View parentView;

	
	/**
	 * Read from screen-size resource booleans in onCreateView and logged.
	 */
	boolean isLarge,isNormal,isXlarge;
	/**
	 * Shared by GenreListTask, SearchTask and the detail loaders. SearchTask replaces it with a
	 * new dialog, so later show, cancel and dismiss calls act on whichever dialog was created
	 * last.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Backing list of the grid. The grid click handler indexes it by adapter position, so items
	 * must be appended here in the order the adapter shows them; after a page load its last
	 * element is the "+" marker.
	 */
	private ArrayList<MovieData> featureMovieList;
	/**
	 * Filled by SearchTask only when the fetched description is in CATEGORY_MOVIES; otherwise it
	 * keeps its previous value.
	 */
	ArrayList<Celebs> celebsList;
	/**
	 * Paging state that GenreLodingAsyncTask logs and compares (nextOffset against totalResNum);
	 * parseFeatureMoviesInfo replaces it with a parsed page.
	 */
	MovieListPage movieListPage;
	MovieDescription movieDescription;
	GridView gridView;
	/**
	 * Taken from the "CategoryTitle" argument, shown in the header, and compared
	 * case-insensitively with each featured feed entry's title to pick what to load.
	 */
	private String mCategoryName;
	
	BannerAds bannerAds;
	ViewGroup interstitialLayout;
	/**
	 * When false, the non-country branch of refreshData skips one loadBannerAds call and then sets
	 * it back to true.
	 */
	boolean isToRefreshAdCall = false;
	
	private Context mContext;

	OvguideApplication mApplicationOvguide;
	private String TAG = "TVFragment";

	/**
	 * This is the offset for the next genre page. It grows by 25 per load that brings items.
	 */
	private int offset = 0;
	/**
	 * True while a GenreLodingAsyncTask runs, from its onPreExecute to its onPostExecute.
	 */
	boolean isLoadingPage = false;
	/**
	 * When true, onResume or refreshData empties the list, resets offset to 0, shows the
	 * placeholder adapter, restarts loading and clears the flag.
	 */
	public boolean isCountryCodeChanged = false;
	boolean mIsFeatureMovies = false;
	/**
	 * When true, loadGenre shows the device-clock alert once and resets it to false.
	 */
	boolean timestampError = false;

	int genreSelectedPosition = -1;
	boolean generateNewBrowseList = false;
	/**
	 * Provider code passed to genreMoviesUrl for type 1 queries. The four provider buttons set 1,
	 * 3, 2 and 4, and the default 3 matches freeMoviesButton, whose tv_type_full_length label is
	 * the one set in onActivityCreated. onPause records whether it is 2.
	 */
	private int mCurrentProvider = 3;
	/**
	 * Most recently started task. GenreListTask.onPostExecute compares itself with this field, so
	 * replacing the field causes an older task's result to be dropped. Most starters first check
	 * that no task is RUNNING; the provider buttons and the empty-adapter branch of onResume start
	 * one regardless.
	 */
	GenreListTask genreListTask;

	/**
	 * First visible grid position and the top pixel offset of its view, saved in onPause and used
	 * by onResume to restore the scroll.
	 */
	int selectedIndex = -1;
	int selectedTop = -1;
	
	boolean isFirstGenreListVisible = true;
	/**
	 * Posting this refreshes the grid from the current list contents.
	 */
	Runnable removeLoadingItem = new Runnable() {
		@Override
		public void run() {
			tabletGrid.notifyDataSetChanged();
		}
	};
	/**
	 * stopLoadingThread interrupts it only if it is set and alive.
	 */
	Thread genreMoviesLoadingThread;

	/**
	 * Reads the category title and the screen-size flags and inflates the layout; the views are
	 * wired later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cast throws ClassCastException if the host is another activity type.
		mActivity = (MainActivityTablet) getActivity();
		// getArguments() returning null would throw here, so the fragment must be created with an
		// arguments Bundle; a missing key gives a null title.
		mCategoryName = getArguments().getString("CategoryTitle");
		
		Resources res = mActivity.getResources();
        isNormal = res.getBoolean(R.bool.isNormal);
        isXlarge = res.getBoolean(R.bool.isxLarge);
        isLarge = res.getBoolean(R.bool.isLarge);
        Log.d(TAG, "isNormal  ==  " + isNormal);
        Log.d(TAG, "isXlarge  ==  " + isXlarge);
        Log.d(TAG, "isLarge   ==  " + isLarge);
	
		
		// Inflated with no parent; the returned view is kept as parentView, and every later
		// findViewById goes through it.
		parentView = inflater.inflate(
				R.layout.tab_genre_layout_tablet_spinner, null);
		return parentView;
	}

	/**
	 * Applies the new ColumnNumbers resource value and rebuilds the adapter over the existing list
	 * so the grid lays out again; with an empty list it calls loadIfNoData instead. gridView is
	 * set in onActivityCreated, so this relies on that having run.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Resources res = getActivity().getResources();
		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		int valuesFolder = res.getInteger(R.integer.valuesFolderType);

		gridView.setNumColumns(columnNumbers);
		if(featureMovieList != null && featureMovieList.size() > 0){
			tabletGrid = new FeaturedVerticalAdapter(
					mActivity, featureMovieList);
			gridView.setAdapter(tabletGrid);
			
		}else{
			loadIfNoData();
		}
	}

	/**
	 * Looks up and wires every view, then builds the progress dialog and the enlarged header touch
	 * areas. It must finish before onResume, initializeViews or any task runs, since all of them
	 * dereference the fields set here.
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

				// position indexes featureMovieList, so the list and adapter must match. The "+"
				// marker starts the next page if no GenreListTask is running, an item with a
				// non-empty tvType opens a TV detail directly, and any other item not flagged
				// isLoading starts a SearchTask for its details.
				MovieData movieData = featureMovieList.get(position);
				Log.d("TAG", "Movie Data -- " + movieData.title);
				if(movieData.title.equals("+")){
					if (genreListTask == null
							|| genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
						genreListTask = new GenreListTask();
						genreListTask.execute();
					}
				}else if (movieData.tvType != null
						&& !movieData.tvType.equalsIgnoreCase("")) {
					loadTvShowDescription(movieData);
				} else {
					if (!movieData.isLoading) {
						SearchResult searchData = new SearchResult();
						searchData.movieData = movieData;
						SearchTask asyncTask = new SearchTask(searchData);
						asyncTask.execute();
					}
				}
			}
		});

		// Container that loadBannerAds hides.
		interstitialLayout = (ViewGroup) parentView
				.findViewById(R.id.genreBannerInterstitial);
		gridView.setOnScrollListener(this);
		
		noGenreMoviesTextView = (CustomTextView) parentView
				.findViewById(R.id.NoGenreRelatedMoviesTextView);
		// Set up as a single-line marquee and hidden until needed.
		noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
		noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noGenreMoviesTextView.setMaxLines(1);
		noGenreMoviesTextView.setVisibility(View.GONE);
		// Application instance used for the connection check in both tasks and for the
		// isDefaulMoviesChanged flag read in onPageLoaded.
		mApplicationOvguide = (OvguideApplication) mActivity
				.getApplicationContext();

		((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
				.setOnClickListener(this);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
				.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.logoHomeButton))
				.setOnClickListener(this);
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		// Starts with the same label freeMoviesButton sets, which matches mCurrentProvider's
		// default of 3.
		movieTypeTextView = (CustomTextView) parentView
				.findViewById(R.id.movieTypeDropDownSpinner);
		movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));
		genreCustomTextView = (CustomTextView) parentView
				.findViewById(R.id.genreDropDownSpinner);

		movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
		genrelistview = (ListView) parentView
				.findViewById(R.id.genreListTablet);
		movieTypeImageView = (ImageView) parentView
				.findViewById(R.id.movieTypeimageView);
		genreTypeImageView = (ImageView) parentView
				.findViewById(R.id.genreimageView);
		movieRelativeLayout = (RelativeLayout) parentView
				.findViewById(R.id.movieTypeRelativeId);
		genreRelativeLayout = (RelativeLayout) parentView
				.findViewById(R.id.genrerelativeId);

		// The provider buttons live inside movieTypelayout, so they are looked up there rather
		// than in parentView.
		amazonButton = (ImageButton) movieTypelayout
				.findViewById(R.id.amazon_button);
		freeMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.free_movies_button);
		allMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.all_movies_button);

		hboMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.hbo_button);
		maxgoMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.maxgo_button);
		showtimeMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.showtime_button);
		hplusMoviesButton = (ImageButton) movieTypelayout
				.findViewById(R.id.hplus_button);
		
		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		freeMoviesButton.setClickable(true);
		allMoviesButton.setClickable(true);
		
		// Clicks on the genre list go to this fragment's onItemClick.
		genrelistview.setOnItemClickListener(FamilyFragment.this);

		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);
	
		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);
		
		// Created here, so onConfigurationChanged and onResume may only touch it after this method
		// has run.
		featureMovieList = new ArrayList<MovieData>();
		
		// Centers both header labels within their layouts.
		RelativeLayout.LayoutParams movieTypeparams = (RelativeLayout.LayoutParams) movieTypeTextView
				.getLayoutParams();
		movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		movieTypeTextView.setLayoutParams(movieTypeparams);
		movieTypeTextView.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams genreCustomParams = (RelativeLayout.LayoutParams) genreCustomTextView
				.getLayoutParams();
		genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		genreCustomTextView.setLayoutParams(genreCustomParams);
		genreCustomTextView.setGravity(Gravity.CENTER);
		genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
		movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
		// View.setBackground exists from API 16; older devices use the deprecated
		// setBackgroundDrawable. The same split appears wherever a header background is swapped.
		if (android.os.Build.VERSION.SDK_INT >= 16)
			movieRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(
							R.drawable.movie_genre_normal_background));
		else
			movieRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));

		if (android.os.Build.VERSION.SDK_INT >= 16)
			genreRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(
							R.drawable.movie_genre_normal_background));
		else
			genreRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));

		// Each header tab opens its own dropdown and closes the other one.
		movieRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onMoreLayoutSelected();
			}
		});
		
		genreRelativeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				genreListViewOnClick();
			}
		});
		
		// Needs the provider buttons found above, because it sets their visibility and click
		// listeners.
		initializeViews();
		
		// Not cancelable, so only dismiss or cancel calls in the code close it.
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		// Consumes the first press of the search key so it is not passed on while the dialog
		// shows; every other key gets normal handling.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true; // Pretend we processed it
				}
				return false; // Any other keys are still processed as normal
			}
		});
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
		// Empty page object so that GenreLodingAsyncTask can read nextOffset and totalResNum
		// before anything has been parsed.
		movieListPage = new MovieListPage();
		
		// Any touch on the grid closes the provider panel; returning false leaves the event to the
		// grid, so scrolling and item clicks still work.
		gridView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						hideMovieTypeLayout();
						break;
	
					case MotionEvent.ACTION_MOVE:
						hideMovieTypeLayout();
						break;
	
					case MotionEvent.ACTION_UP:
						hideMovieTypeLayout();
						break;
	
					default:
						break;
					}

				return false;
			}
		});
		
		// This is posted so it runs after layout, when getHitRect returns real bounds. Each edge
		// moves outward, so the hit area is enlarged by 110 px left and right and by 100 px above
		// and below.
		parentView.post(new Runnable() {
			@Override
			public void run() {
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);
				delegateArea.right += 110;
				delegateArea.bottom += 100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
				// Only a View parent can hold a TouchDelegate; the delegate is set on the parent
				// so that touches inside the enlarged rectangle are forwarded to the button.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
		
		parentView.post(new Runnable() {
			@Override
			public void run() {
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);
				// Enlarged as above, here by 60 px left and right and by 50 px above and below.
				delegateArea.right += 60;
				delegateArea.bottom += 50;
				delegateArea.left -= 60;
				delegateArea.top -= 50;
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}
	/**
	 * Does nothing when the panel is already hidden; otherwise it hides the panel and restores the
	 * header label's colour and normal background.
	 */
	private void hideMovieTypeLayout(){
		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16)
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			else
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
		}
	}
	/**
	 * A running GenreListTask is cancelled with interruption, and AsyncTask then skips its
	 * onPostExecute, so the dialog it showed is dismissed here instead. Clearing the field lets
	 * the next start check create a new task.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		if (genreListTask != null
				&& genreListTask.getStatus() == AsyncTask.Status.RUNNING) {
			genreListTask.cancel(true);
			genreListTask = null;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * Closes the provider panel first, then toggles the genre list and switches its header between
	 * the white, selected look and the normal look.
	 */
	public void genreListViewOnClick() {

		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16)
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			else
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
		}
		

		if (genrelistview.getVisibility() == View.GONE) {
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= 16)
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			else
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_selected_background));
			}else {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16)
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			else
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
		}
	}

	/**
	 * Starts a full load (loadOnlyGenreMovies false) when the grid list is empty and no task is
	 * running. Both branches apply that test; the second, taken when the activity has a
	 * browseGenreList, also refreshes any adapter and sets generateNewBrowseList. Exceptions are
	 * printed and swallowed.
	 */
	public void loadIfNoData() {
		try {
			if (mActivity.browseGenreList == null) {

				if ((featureMovieList == null || featureMovieList
						.size() <= 0)
						&& (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}

			} else if ((featureMovieList == null || featureMovieList == null
					|| featureMovieList
							.size() <= 0)
					&& (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)) {

				
				if (tabletGrid != null)
					tabletGrid.notifyDataSetChanged();
				generateNewBrowseList = true;



				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = false;
				genreListTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors genreListViewOnClick: it closes the genre list, then opens the provider panel, or
	 * hides it through hideMovieTypeLayout if it is already open.
	 */
	private void onMoreLayoutSelected() {
		if (genrelistview.getVisibility() == View.VISIBLE) {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16)
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			else
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
		}
		

		if (movieTypelayout.getVisibility() == View.GONE) {
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= 16)
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			else
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_selected_background));
		} else {
			hideMovieTypeLayout();
		}
	}

	/**
	 * With isCountryCodeChanged set, it resets the list and offset and restarts a full load.
	 * Otherwise it loads only when the list is empty, refreshes ads, and tells a visible movie
	 * detail to show its banner. Any exception, such as an empty flipper whose getCurrentView() is
	 * null, is printed and swallowed.
	 */
	public void refreshData() {
		try {
			if (isCountryCodeChanged) {
				featureMovieList.clear();
				offset = 0;
				assignEmptyData();
				generateNewBrowseList = true;

				if (genreListTask == null
						|| genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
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
				// The first call after isToRefreshAdCall was cleared skips the ad call; every
				// later call makes it.
				isToRefreshAdCall = true;

				ViewFlipper viewFlipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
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
	 * Re-runs initializeViews, then handles three cases. A country change resets and reloads, and
	 * a missing or empty adapter starts a load. Otherwise the grid is rebuilt from the kept list
	 * and scrolled back to the position saved in onPause.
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
					|| genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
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
						|| genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			}else if( tabletGrid.getCount() <= 0){
				Log.d("TAG", "inside on resume -- " + tabletGrid.getCount());
				
				// Starts without checking for a running task; an earlier task keeps running, but
				// its result is dropped because genreListTask no longer points to it.
				genreListTask = new GenreListTask();
				genreListTask.execute();
			} else {
				Log.d("TAG", "inside on resume inside else-- " + tabletGrid.getCount());

				if (genrelistview.getCount() <= 0) {

					if (tabletGrid == null)
						tabletGrid = new FeaturedVerticalAdapter(
								mActivity, featureMovieList);
					gridView.setAdapter(tabletGrid);
					// The genre list holds no rows; the grid's position saved in onPause is set after loadGenre.
					genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
				}
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				// loadGenre calls setAdapter, which resets the scroll, so the saved position has
				// to be applied after it.
				loadGenre();
				gridView.setSelection(selectedIndex);
			}

			// loadBannerAds only hides the interstitial container, so calling it more than once
			// here has no further effect.
			if (AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV) {
				loadBannerAds();
				isToRefreshAdCall = false;
			}
			if (bannerAds != null){
			}
			loadBannerAds();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Provider 2 is the one the all-movies button sets. Only that value is stored as
		// "genre all".
		if (mCurrentProvider == 2) {
			AppSetting.setGenreAll(mActivity, true);
		} else {
			AppSetting.setGenreAll(mActivity, false);
		}
		// Read back in onResume to restore the scroll.
		selectedIndex = gridView.getFirstVisiblePosition();
		// Let's try to store the scroll padding also
		View v = gridView.getChildAt(0);
		// When the grid has no children, the offset is taken as 0.
		selectedTop = (v == null) ? 0 : v.getTop();

	}

	/**
	 * The empty adapter clears the grid at once while a new load runs. Nulling tabletGrid makes
	 * the next GenreListTask.onPostExecute build a fresh FeaturedVerticalAdapter over
	 * featureMovieList.
	 */
	private void assignEmptyData(){
		FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(mActivity, new ArrayList<MovieData>());		
		gridView.setAdapter(dummy);
		tabletGrid = null;
	}

	/**
	 * Shows the clock-mismatch alert if flagged, then rebuilds the adapter over featureMovieList.
	 * The header switches to menu mode when the flipper's own tag, not its current child's, is
	 * "GenreView". Exceptions are printed and swallowed.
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

			tabletGrid = new FeaturedVerticalAdapter(
					mActivity, featureMovieList);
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
	 * Plays the slide-back animations. If the current child's tag names one of the five detail
	 * layouts, it shows the previous child and then removes the detail, so the previous view is
	 * already displayed when the detail is detached. onPageLoaded runs in every case, even when
	 * nothing was removed, to refresh the header and data.
	 */
	private void loadBack() {

		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);

		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);

		String valueTag = (String) flipper.getCurrentView().getTag();
		Log.d("TAG", "Value tag -- " + valueTag);
		if (valueTag != null && valueTag.equalsIgnoreCase("TvShowDescription")) {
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

		} else if (valueTag != null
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
	 * For providerVal 1, the header click toggles the provider panel. The all-movies click then
	 * sets the label, toggles the panel again, switches mCurrentProvider to 2 and restarts
	 * loading. Any other value does nothing.
	 */
	public void updateToAllTVShows(int providerVal) {
		if(providerVal == 1 && movieRelativeLayout != null && allMoviesButton != null) {
			movieRelativeLayout.performClick();
			allMoviesButton.performClick();
		}
	}

	/**
	 * When the application's isDefaulMoviesChanged flag is set, it restarts loading, refreshes ads
	 * and clears the flag. Otherwise it runs refreshData and sets the header for the current
	 * flipper child: menu mode for "GenreView", content plus back button for a movie detail, and
	 * content only for an actor detail.
	 */
	public void onPageLoaded() {

		Log.d(TAG, "onPageLoaded()");
		initializeViews();
		if (mApplicationOvguide != null
				&& mApplicationOvguide.isDefaulMoviesChanged) {
			if (genreListTask == null
					|| genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			loadBannerAds();
			isToRefreshAdCall = true;
			mApplicationOvguide.isDefaulMoviesChanged = false;
		} else {
			refreshData();

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();

			String valueTag = (String) flipper.getCurrentView().getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {
				showMenuButton();
				
				if(isNormal){
					
				}
				

			} else if (valueTag != null
					&& valueTag.equalsIgnoreCase("MovieDescription")) {

				MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper
						.getCurrentView();
				descriptionLayout.displayContent();
				showBackButton();

			} else if (valueTag != null
					&& valueTag.equalsIgnoreCase("ActorDescription")) {

				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper
						.getCurrentView();
				descriptionLayout.displayContent();

			}

		}

	}

	/**
	 * Shows the category name and the menu button, and hides the back button with INVISIBLE, which
	 * keeps its space in the layout.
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

	private void showBackButton() {
		((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
				.setVisibility(View.INVISIBLE);
		((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the three header views registered in onActivityCreated: home asks the activity to
	 * load home, menu toggles the activity's drawer, and back pops the current detail.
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
	 * Called from onActivityCreated, onResume and onPageLoaded; each call replaces the provider
	 * buttons' listeners, so repeated calls do not stack them. hplusMoviesButton is shown, and the
	 * other three extra provider buttons are hidden.
	 */
	private void initializeViews() {
		
		hplusMoviesButton.setVisibility(View.VISIBLE);
		hboMoviesButton.setVisibility(View.GONE);
		maxgoMoviesButton.setVisibility(View.GONE);
		showtimeMoviesButton.setVisibility(View.GONE);

		movieTypeArrayList = null;
		movieTypeArrayList = new ArrayList<String>();
		movieTypeArrayList.add(getResources().getString(
				R.string.tv_type_full_length));
		movieTypeArrayList
				.add(getResources().getString(R.string.movie_type_all));

		// Every provider button follows the same order: set the label, close the panel, set
		// mCurrentProvider, start a task with loadOnlyGenreMovies, then show the placeholder.
		// execute() runs onPreExecute on this thread before returning, so the list and offset are
		// cleared before assignEmptyData swaps in the empty adapter and nulls tabletGrid.
		amazonButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_amazon));
				onMoreLayoutSelected();
				
				mCurrentProvider = 1;

				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();
			}

		});

		freeMoviesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(
						R.string.tv_type_full_length));
				onMoreLayoutSelected();
				
				mCurrentProvider = 3;

				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
		allMoviesButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_all));
				onMoreLayoutSelected();

				// Value 2 is the one onPause records through setGenreAll.
				mCurrentProvider = 2;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();
			}

		});
		hplusMoviesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_hplus));
				onMoreLayoutSelected();

				mCurrentProvider = 4;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int lastInScreen = firstVisibleItem + visibleItemCount;

		if (!isLoadingPage && tabletGrid != null && tabletGrid != null && tabletGrid.getCount() > 0) {
			if (lastInScreen == tabletGrid.getCount() && lastInScreen > 0) {
			}
		}
	}

	/**
	 * Type 1 builds a paged genre query with a limit of 25 at the given offset. Any other type
	 * builds a TV query with no paging. The country is COUNTRY_CODE and the genre is inserted as
	 * given. For example, genre "drama" at offset 25 ends "...limit=25&offset=25".
	 */
	private String constructApiQuery(String genreTitle, int offset, int type) {
		String apicall = "";
		if (type == 1) {
			// The provider chosen with the buttons reaches only this branch, through
			// genreMoviesUrl; the TV branch uses a fixed base address.
			apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider)
					+ "genre="
					+ genreTitle
					+ "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&limit=25&offset=" 
					+ offset;
		} else {
			apicall = OVGuideApiCallsTabletv2.TV_URL
					+ "genre="
					+ genreTitle
					+ "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&purchase_option=free";
		}

		return apicall;
	}

	/**
	 * Starts a GenreLodingAsyncTask, which sets isLoadingPage while it runs and refreshes the grid
	 * when it finishes.
	 */
	private void startLoadingThread() {
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();
	}

	private void stopLoadingThread() {
		if (genreMoviesLoadingThread != null
				&& genreMoviesLoadingThread.isAlive())
			genreMoviesLoadingThread.interrupt();
	}

	/**
	 * Brackets its run with isLoadingPage so other code can tell that a page load is in progress;
	 * onPostExecute calls notifyDataSetChanged, so tabletGrid must be non-null by then.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {

		MovieListPage tempPage;

		@Override
		protected void onPreExecute() {

			isLoadingPage = true;
			Log.d(TAG, "movieListPage.totalResNum == "
					+ movieListPage.totalResNum);
			Log.d(TAG,
					"movieListPage.nextOffset == " + movieListPage.nextOffset);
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
			// A progress value of 0 refreshes the grid; other values are ignored.
			int c = values[0];
			switch (c) {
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
	 * Returns true after popping a detail view, so the caller knows the back press was used; on
	 * the genre view it returns false. A child without a String tag makes the comparison throw,
	 * and the catch turns that into false.
	 */
	public boolean backPressedHandled() {
		boolean restultCode = false;
		try {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			String valueTag = (String) flipper.getCurrentView().getTag();
			
			if (!valueTag.equalsIgnoreCase("GenreView")) {
				loadBack();
				restultCode = true;
			}
		} catch (Exception ex) {
			restultCode = false;
		}
		return restultCode;
	}

	/**
	 * Only hides the interstitial container.
	 */
	public void loadBannerAds() {
		interstitialLayout.setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	private void setFriction(){
		// AbsListView.setFriction exists from API 11, hence the HONEYCOMB check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			gridView.setFriction(AppSetting.frictionCoeff);
			Log.d("Viewconfigruation scroller friction--" , ViewConfiguration.getScrollFriction()+"");
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}
	/**
	 * TV items skip the detail fetch: a TvShowDetailView is built straight from the grid item and
	 * pushed with the slide-forward animations, and loadBack later removes it by its
	 * "TvShowDescription" tag.
	 */
	private void loadTvShowDescription(MovieData movieData) {

		TvShowDetailView descriptionLayout = new TvShowDetailView(
				mActivity, movieData, false, parentView, featureMovieList);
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

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Lets a movie detail pop itself by the same path as the header back button.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Each next-movie or actor request pushes another detail view on top of the current one, and
	 * the new movie detail reuses this listener, so the stack can grow; each back press pops one
	 * view.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

		@Override
		public void onNextMovieDescriptionListener(MovieData movieData) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, movieData,
					mActivity.browseGenreList, true, parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			flipper.addView(descriptionLayout);

			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(FamilyFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			Map<String, String> trackerData = new HashMap<String, String>();
			trackerData.put("MovieDetail", "MovieDetail");

		}

		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList,
					true, true, parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);

			flipper.addView(actorDescriptionLayout);

			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(FamilyFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			Map<String, String> trackerData = new HashMap<String, String>();
			trackerData.put("MovieDetail", "MovieDetail");

		}
	};

	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {

			loadBack();
		}
	};

	/**
	 * Performs one load of the category's items. onPreExecute shows the dialog and, for provider
	 * picks, resets the list and offset; doInBackground fills tempFeatureMovieList; onPostExecute
	 * appends it on the UI thread. The background thread reads offset but never touches
	 * featureMovieList.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> {

		
		/**
		 * Entries parsed from the featured feed.
		 */
		private ArrayList<FeaturedData> featuredList;
		/**
		 * Set by callers before execute(); when true, onPreExecute clears the list and resets
		 * offset.
		 */
		boolean loadOnlyGenreMovies = false;
		/**
		 * Set when the connection check fails or a socket or I/O error occurs; onPostExecute then
		 * shows the no-connection banner.
		 */
		boolean isNoConnection = false;
		/**
		 * Items from this run only. It stays empty when nothing matched, a branch was skipped or a
		 * fetch failed, and then offset does not advance.
		 */
		private ArrayList<MovieData> tempFeatureMovieList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Each run reuses the shared dialog and shows it only if it is hidden.
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

			// Hides the connection banner before trying again.
			if (mActivity != null) {
				mActivity.hideInternetConn();
			}

			((TextView) mActivity
					.findViewById(R.id.genreTabletNoMoviesTextView))
					.setVisibility(View.GONE);

			// Created fresh each run, so a run that matches nothing reports an empty list.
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
			
			Log.d("TAG", "featureMovieList.size() -- " +featureMovieList.size());

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// A task that a provider pick replaced while it loaded adds nothing.
			if (genreListTask != this) {
				return;
			}
			if (isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();
			
			// The grid keeps at most one "+" item, always at the end. A previous page's "+" is
			// dropped here before a new page, which brings its own "+", is appended; a run that
			// brought nothing keeps it.
			if(tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0 ){
			if(featureMovieList.get(featureMovieList.size() - 1).title.equals("+")){
				featureMovieList.remove(featureMovieList.size() - 1);
			}
			}
			// Paging advances 25 per run that brought items, matching limit=25 in the type 1 query.
			// After three such runs the next request uses offset=75.
			if (tempFeatureMovieList.size() != 0)
				offset = offset + 25;
			
			// Example: the list [a, b, +] with a new page [c, d, +] becomes [a, b] once the marker
			// is dropped, then [a, b, c, d, +], and offset moves from 25 to 50. Without an
			// adapter, a new one is built over the whole list; otherwise refreshAdapter is handed
			// only this run's items.
			if (tabletGrid == null) {
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid = new FeaturedVerticalAdapter(
						mActivity, featureMovieList);
				gridView.setAdapter(tabletGrid);

			} else {
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid.refreshAdapter(tempFeatureMovieList);

				
			}
		}

		/**
		 * Runs only with a connection: it fetches the featured feed, then walks its entries until
		 * it finds one whose title equals mCategoryName ignoring case. That entry's target id and
		 * type decide how its items are fetched. A 200 response is required before parsing; other
		 * codes leave the result empty.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			if (mApplicationOvguide.isInternetConnectionAvail()) {

				// Fixed feed address, fetched without OAuth.
				String url = "http://www.ovguide.com/rss/?id=702&type=json";
				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
				try {
					OvguideResponse ovguideResponse = connection
							.getResponseFromServerNoOAuth(url);
					if (ovguideResponse.getmOvguideResponseCode() == 200) {
						String response = ovguideResponse
								.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();

						featuredList = jsonParser
								.parseNewFeaturedScreenData(response);

						if (featuredList != null && featuredList.size() > 0) {
							for (int i = 0; i < featuredList.size(); i++) {

								if (featuredList.get(i).getFeaturedDataTitle()
										.equalsIgnoreCase(mCategoryName)) {
									Log.d("TAG",
											"Featured list -- "
													+ i
													+ " -- "
													+ featuredList.get(i)
															.getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i + " -- " + mCategoryName);
									FeaturedData dataObj = featuredList.get(i);
									Log.i(TAG, "featured list details  == "
											+ featuredList.get(i)
													.getFeaturedDataTitle()
											+ " & type -- "
											+ featuredList.get(i)
													.getFeaturedDataTargetType());

									// Entries with an empty target id are loaded by target type;
									// those matching the two listed target ids go through a link
									// resolved from RSS instead.
									if (dataObj.getFeaturedDataTargetId()
											.equalsIgnoreCase("")) {

										// Type 27 is paged: the genre is taken from the link and
										// queried at the current offset through constructApiQuery
										// type 1, so each "+" tap loads the next 25.
										if (dataObj.getFeaturedDataTargetType() == 27) {

											// Example: a link ending "?genre=comedy&limit=5"
											// splits on "genre=" into two parts, and the text of
											// the second part before its first "&" gives "comedy".
											// A link without "genre=" yields one part, and the
											// genre stays empty.
											String[] arr = dataObj
													.getFeaturedDataLink()
													.split("genre=");
											String selectedGenre = "";
											if (arr != null) {
												for (int k = 0; k < arr.length; k++) {
													Log.i(TAG, "arr   "
															+ arr[k]);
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

											// An empty genre ends the run with nothing appended.
											if (!selectedGenre
													.equalsIgnoreCase("")) {
												Log.d("TAG", "offset is -- " + selectedGenre);
												String apicall = constructApiQuery(
														selectedGenre, offset,
														1);
												connection = new OvguideTabletHttpConnection();
												OvguideResponse response1 = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												Log.d("TAG",
														"Respose of query -- "
																+ response1
																		.getmOvguideResponseData());
												if (response1 != null) {
													MovieListPage movieListPage = jsonParser
															.ParseMoviesFromSelectGenre(response1
																	.getmOvguideResponseData());
													// The "+" marker goes last; tapping it in the grid
													// starts the next run.
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList
															.add(moviedata);
													tempFeatureMovieList = movieListPage.movieList;
													return null;
												} else {
													return null;
												}
											} else {
												return null;
											}

										} else if (dataObj
												.getFeaturedDataTargetType() == 6 && offset == 0) {
											// Type 6 loads the link as given, and only while
											// offset is 0. After a page has loaded, a "+" tap
											// matches no branch, appends nothing and keeps the
											// marker.
											String apicall = dataObj
													.getFeaturedDataLink();
											connection = new OvguideTabletHttpConnection();
											OvguideResponse response1 = OvguideTabletHttpConnection
													.getResponseFromServer(apicall);
											try {
												MovieListPage movieListPage = jsonParser
														.parseVideos(response1
																.getmOvguideResponseData());

												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList
														.add(moviedata);
												tempFeatureMovieList = movieListPage.movieList;
												return null;
											} catch (Exception e) {
												e.printStackTrace();
											}
											return null;

										} else if (dataObj
												.getFeaturedDataTargetType() == 29 && offset == 0) {
											// Type 29 extracts the genre the same way but queries
											// TV shows with constructApiQuery type 2, which has no
											// paging, again only at offset 0.
											String[] arr = dataObj
													.getFeaturedDataLink()
													.split("genre=");

											String selectedGenre = "";
											if (arr != null) {
												for (int k = 0; k < arr.length; k++) {
													Log.i(TAG, "arr   "
															+ arr[k]);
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

											if (!selectedGenre
													.equalsIgnoreCase("")) {

												String apicall = constructApiQuery(
														selectedGenre, offset,
														2);

												connection = new OvguideTabletHttpConnection();

												OvguideResponse response1 = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												try {
													MovieListPage movieListPage = jsonParser
															.ParseTvShows(response1
																	.getmOvguideResponseData());
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList
															.add(moviedata);
													tempFeatureMovieList = movieListPage.movieList;
													return null;
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									} else if (dataObj
											.getFeaturedDataTargetId()
											.equalsIgnoreCase("ovg_ci=101")
											|| dataObj
													.getFeaturedDataTargetId()
													.equalsIgnoreCase(
															"ovg_ci=85")) {

										// The feed link is fetched without OAuth and parsed into a
										// further address. Only a 200 response from that address
										// is parsed, and no "+" marker is added, so these lists
										// offer no next page.
										OvguideResponse ovguideResponse4 = connection
												.getResponseFromServerNoOAuth(dataObj
														.getFeaturedDataLink());

										String response3 = ovguideResponse4
												.getmOvguideResponseData();

										String apicall = jsonParser
												.parseFeaturedRssCountrywiseResponse(response3);
										// Example: "a/b?x=1" becomes "a/b?x=1&type=json", while an
										// address that already contains "json" is used unchanged.
										if (!apicall.equalsIgnoreCase("")
												&& !apicall.contains("json")) {
											apicall = apicall + "&type=json";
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
									// Only the first matching category is loaded
									return null;
								}
								else {
									Log.d("TAG",
											"Featured list -- "
													+ i
													+ " -- "
													+ featuredList.get(i)
															.getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i + " -- " + mCategoryName);
								}
							}
						}

					}
				} catch (SocketException e) {
					e.printStackTrace();
					// Marks connection loss so that onPostExecute shows the banner; nothing is
					// appended.
					isNoConnection = true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoConnection = true;
				}

				
			} else {
				// onPostExecute still runs after this, appends nothing and leaves the offset as
				// it is.
				isNoConnection = true;
			}
			return null;
		}


		/**
		 * Picks the feature address by detected country code (AU, CA, UK, AT, CH or DE, with any
		 * other code getting the default) and appends the device tag. It parses the response as TV
		 * shows into the shared movieListPage and sets its paging fields to nextOffset 0 and
		 * totalResNum -1.
		 */
		private void parseFeatureMoviesInfo() throws SocketException,
				IOException {
			String featuredUrl = null;

			if (OvguideApplication.countryCodeDetected.contentEquals("AU")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AU
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected.contentEquals("CA")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CA
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected.contentEquals("UK")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_UK
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected.contentEquals("AT")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AT
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected.contentEquals("CH")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CH
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected.contentEquals("DE")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_DE
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			}

			OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();

			String response = connection
					.getResponseFromServerNonStatic(featuredUrl);

			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			movieListPage = myjsonParser
					.ParseTvShows(response);
			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;
		}
	}

	/**
	 * Builds the movie detail for a fetched description. movieLoadingFinishedListener, registered
	 * here, is what adds the layout to the flipper and dismisses the dialog.
	 */
	private void loadMovieDescription(MovieDescription movieData,
			ArrayList<Celebs> celebsList) {

		MovieData movieData2 = new MovieData();
		movieData2.title = movieData.title;
		movieData2.description = movieData.description;
		movieData2.guid = movieData.guid;
		movieData2.thumbnailUrl = movieData.thumbnailUrl;

		MovieDetailLayout descriptionLayout = new MovieDetailLayout(
				mActivity, movieData,
				mActivity.browseGenreList, celebsList, false, parentView,
				featureMovieList);
		
		descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
		
		descriptionLayout.setTag("MovieDescription");
		descriptionLayout.setOnCancelListener(cancelListener);
		descriptionLayout.setOnMovieListener(onMovieListener);
	}

	/**
	 * Copies the fetched description into a CelebsDescrption and builds the celebrity detail,
	 * passing isToLoadCeleb through; celebLoadingFinishedListener is what adds it to the flipper.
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
				isToLoadCeleb, false, celebsDescrption, parentView,
				featureMovieList);
		
		actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
		
		actorDescriptionLayout.setTag("ActorDescription");
		actorDescriptionLayout.setOnCancelListener(cancelListener2);


	}
	/**
	 * Pushes a finished celebrity detail with the slide-forward animations, shows the back button
	 * and dismisses the dialog SearchTask opened.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {
		
		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);

			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(FamilyFragment.this);

			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	};
	
	/**
	 * Takes the same steps for a finished movie detail.
	 */
	MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {
		
		@Override
		public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {

			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(descriptionLayout);

			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(FamilyFragment.this);

			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Fetches the full description of a tapped grid item by its guid and opens the matching detail
	 * view. It runs on a fresh progress dialog, and cancelling that dialog with back cancels the
	 * task.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> {

		SearchResult searchResult;

		boolean isNoInternetConn;

		public SearchTask(SearchResult result) {
			searchResult = result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn = false;
			// Cleared first, so a failed fetch leaves it null and onPostExecute only dismisses the
			// dialog.
			movieDescription = null;
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancelListener is a field and is non-null here, so cancelling the dialog
					// cancels the task; AsyncTask then skips onPostExecute.
					if (cancelListener != null) {
						SearchTask.this.cancel(true);
					}
					dialog.dismiss();
				}
			});

			progressDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH
							&& event.getRepeatCount() == 0) {
						return true; // Pretend we processed it
					}
					return false; // Any other keys are still processed as normal
				}
			});

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			if (mApplicationOvguide.isInternetConnectionAvail()) {

				// Detail address built from MOVIE_DETAILS, the item's guid and the device tag.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();
				Log.d(TAG, "movie detail selection celebDesc == "
						+ celebDesc);
				try {
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					movieDescription = parser.ParseMovieDescription(
							response.getmOvguideResponseData(),
							searchResult.movieData.guid);
					// The cast list is parsed only for movies.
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
					// Other exceptions, such as a parse error, are printed without setting the
					// connection flag, so no banner appears, and if movieDescription is still null
					// only the dialog closes.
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

				if (movieDescription != null) {

					// Routes by ovg_ci. Movies open a movie detail with the cast list, celebrity
					// entries open a celebrity detail with isToLoadCeleb true, and any other
					// category opens the same celebrity detail with false.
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

	}

	/**
	 * Shows an alert with the no-connection message and no buttons.
	 */
	private void showGenericErrorMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(
				R.string.NoInternetConnection));
		builder.show();
	}
}
