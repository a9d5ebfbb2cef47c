/*
 * Shows one featured category as a grid on a tablet screen. A GenreListTask downloads a JSON
 * featured feed, picks the first entry whose title matches the category title passed in the
 * fragment arguments, follows that entry's link with a second request, and appends the parsed
 * items (usually ending in a "+" load-more marker) to featureMovieList behind a
 * FeaturedVerticalAdapter. Tapping "+" starts another GenreListTask for the next page. Tapping a
 * TV item pushes a TvShowDetailView onto the shared ViewFlipper, and tapping any other item runs
 * SearchTask, which builds a movie or celebrity layout whose loading-finished listener pushes it
 * there. loadBack pops the current detail page by its tag and onPageLoaded refreshes whatever is
 * shown. The progressDialog, the genreListTask field and the offset counter are shared by all
 * tasks, and only the task currently stored in genreListTask may append its results.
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
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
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

public class ComedyFragment extends Fragment implements OnItemClickListener, OnClickListener, OnScrollListener {
	/**
	 * Root inflated in onCreateView; every view lookup in this class goes through it, so it must
	 * be set before onActivityCreated runs.
	 */
	View parentView;
	private Context mContext;
	GridView gridView;
	/**
	 * Backing list of the grid, also handed to the adapter and to the detail views; after a load
	 * its last element is normally the "+" marker item.
	 */
	private ArrayList<MovieData> featureMovieList;
	/**
	 * Null means no adapter is built yet, and GenreListTask then creates one; assignEmptyData sets
	 * it back to null so the next finished load builds a fresh adapter instead of appending.
	 */
	private FeaturedVerticalAdapter tabletGrid;
	/**
	 * When false, the next refreshData skips one loadBannerAds call and then sets it back to true.
	 */
	boolean isToRefreshAdCall = false;
	private String TAG = "TVFragment";
	private RelativeLayout genreRelativeLayout, movieRelativeLayout;
	private ListView genrelistview;
	private ImageView movieTypeImageView, genreTypeImageView;
	private View movieTypelayout;
	MainActivityTablet mActivity;
	private ArrayList<String> movieTypeArrayList;
	private CustomTextView movieTypeTextView, genreCustomTextView;
	/**
	 * Offset of the next page to request; reset to 0 on a provider pick or a country change and
	 * raised by 25 after each load that returned items.
	 */
	private int offset = 0;
	private CustomTextView noGenreMoviesTextView;
	/**
	 * Raised for the life of a GenreLodingAsyncTask and checked by onScroll so a second page
	 * request is not considered while one is in flight.
	 */
	boolean isLoadingPage = false;
	private String mCategoryName;
	/**
	 * Set from outside the fragment; onResume or refreshData then wipes the grid, reloads from
	 * offset 0 and clears it again.
	 */
	public boolean isCountryCodeChanged = false;
	boolean mIsFeatureMovies = false;
	OvguideApplication mApplicationOvguide;
	/**
	 * Screen-size flags read from boolean resources in onCreateView.
	 */
	boolean isNormal, isXlarge, isLarge;
	/**
	 * When true, the next loadGenre shows the device-clock alert once and clears it.
	 */
	boolean timestampError = false;
	/**
	 * Paging state read by GenreLodingAsyncTask; replaced by parseFeatureMoviesInfo.
	 */
	MovieListPage movieListPage;
	/**
	 * The most recently started load; callers check its status so at most one gated load runs, and
	 * its identity decides whose results onPostExecute keeps.
	 */
	GenreListTask genreListTask;
	Thread genreMoviesLoadingThread;
	private ImageButton amazonButton, freeMoviesButton, allMoviesButton,
			hboMoviesButton, maxgoMoviesButton, showtimeMoviesButton,
			hplusMoviesButton;
	/**
	 * Result slot written by SearchTask in the background and read in its onPostExecute; cleared
	 * in onPreExecute so a failed fetch leaves it null.
	 */
	MovieDescription movieDescription;
	/**
	 * Filled only when the fetched description belongs to the movies category, and passed on to
	 * the movie detail layout.
	 */
	ArrayList<Celebs> celebsList;

	/**
	 * Shared by every task: onActivityCreated creates a non-cancelable dialog, each SearchTask
	 * replaces it with a back-cancelable one, and GenreListTask reuses whichever is current.
	 */
	ProgressDialog progressDialog;

	/**
	 * Read by showMenuButton; stays null unless assigned from outside this class.
	 */
	GenreFeed selectedGenre;
	int genreSelectedPosition = -1;
	boolean generateNewBrowseList = false;

	// 1 = Amazon, 2 = all, 3 = free, 4 = H plus
	private int mCurrentProvider = 3;

	/**
	 * Grid position captured in onPause and restored in onResume; -1 until the first pause.
	 */
	int selectedIndex = -1;
	int selectedTop = -1;
	/**
	 * Interstitial container; loadBannerAds only hides it.
	 */
	ViewGroup interstitialLayout;
	boolean isFirstGenreListVisible = true;

	BannerAds bannerAds;

	/**
	 * Refreshes the grid when run; it needs tabletGrid to be non-null at that moment.
	 */
	Runnable removeLoadingItem = new Runnable() {

		@Override
		public void run() {
			tabletGrid.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The host must be a MainActivityTablet and the arguments must hold "CategoryTitle"; a
		// missing Bundle makes getArguments() return null and this line throws.
		mActivity = (MainActivityTablet) getActivity();
		mCategoryName = getArguments().getString("CategoryTitle");

		Resources res = mActivity.getResources();
		isNormal = res.getBoolean(R.bool.isNormal);
		isXlarge = res.getBoolean(R.bool.isxLarge);
		isLarge = res.getBoolean(R.bool.isLarge);

		Log.d(TAG, "isNormal  ==  " + isNormal);
		Log.d(TAG, "isXlarge  ==  " + isXlarge);
		Log.d(TAG, "isLarge   ==  " + isLarge);
		// Inflated without a parent, so the root's own layout attributes from the XML are not
		// applied against a container.
		parentView = inflater.inflate(
				R.layout.tab_genre_layout_tablet_spinner, null);

		return parentView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Resources res = getActivity().getResources();
		// The column count is re-read because the resource folder chosen for the new orientation
		// or size can give a different value.
		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		res.getInteger(R.integer.valuesFolderType);
		gridView.setNumColumns(columnNumbers);
		// A new adapter is set so every cell is re-created for the new configuration; with no
		// items yet a first load is started instead.
		if (featureMovieList != null && featureMovieList.size() > 0) {
			tabletGrid = new FeaturedVerticalAdapter(mActivity,
					featureMovieList);
			gridView.setAdapter(tabletGrid);
		} else {
			loadIfNoData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		gridView = (GridView) parentView
				.findViewById(R.id.tabGenreGridView);
		// The tapped position indexes featureMovieList directly, so the adapter must show that
		// list in the same order.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MovieData movieData = featureMovieList
						.get(position);
				Log.d("TAG", "Movie Data -- " + movieData.title);

				// The "+" marker requests the next page, but only when no GenreListTask is
				// running; a second tap while one loads is ignored.
				if (movieData.title.equals("+")) {
					if (genreListTask == null
							|| genreListTask.getStatus() != Status.RUNNING) {
						genreListTask = new GenreListTask();
						genreListTask.execute();
					}
				} else {
					// A non-empty tvType marks a TV item, which opens locally without a network
					// lookup.
					if (movieData.tvType != null
							&& !movieData.tvType.equalsIgnoreCase("")) {
						loadTvShowDescription(movieData);
					} else {

						// Items flagged as loading have no details to fetch, so taps on them are
						// dropped.
						if (movieData.isLoading) {
							// do nothing
						} else {
							SearchResult searchData = new SearchResult();
							searchData.movieData = movieData;

							SearchTask asyncTask = new SearchTask(
									searchData);
							asyncTask.execute();
						}
					}
				}
			}
		});

		interstitialLayout = (ViewGroup) parentView
				.findViewById(R.id.genreBannerInterstitial);
		gridView.setOnScrollListener(this);
		noGenreMoviesTextView = (CustomTextView) parentView
				.findViewById(R.id.NoGenreRelatedMoviesTextView);
		noGenreMoviesTextView.setText(getActivity().getResources().getString(
				R.string.no_tv_shows_available_for_this_genre));
		noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noGenreMoviesTextView.setMaxLines(1);
		noGenreMoviesTextView.setVisibility(View.GONE);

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

		// The default label matches the free button's label, in step with the starting provider
		// value of 3.
		movieTypeTextView = (CustomTextView) parentView
				.findViewById(R.id.movieTypeDropDownSpinner);
		movieTypeTextView.setText(getActivity().getResources().getString(
				R.string.tv_type_full_length));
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

		// Only these four views are made clickable here; the remaining provider buttons become
		// clickable when initializeViews gives them click listeners.
		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		freeMoviesButton.setClickable(true);
		allMoviesButton.setClickable(true);

		genrelistview.setOnItemClickListener(this);
		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);

		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);

		// A fresh list replaces any earlier one, so the first loads always start from an empty
		// grid.
		featureMovieList = new ArrayList<MovieData>();
		// Both dropdown labels are centred in their containers by adding a CENTER_IN_PARENT rule
		// to the existing layout params.
		RelativeLayout.LayoutParams movieTypeparams = (android.widget.RelativeLayout.LayoutParams) movieTypeTextView
				.getLayoutParams();
		movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		movieTypeTextView.setLayoutParams(movieTypeparams);
		movieTypeTextView.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams genreCustomParams = (android.widget.RelativeLayout.LayoutParams) genreCustomTextView
				.getLayoutParams();
		genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		genreCustomTextView.setLayoutParams(genreCustomParams);
		genreCustomTextView.setGravity(Gravity.CENTER);

		genreCustomTextView.setTextColor(getActivity().getResources().getColor(
				R.color.GenreSelectionColor));
		movieTypeTextView.setTextColor(getActivity().getResources().getColor(
				R.color.GenreSelectionColor));

		// setBackground exists from API 16 (Jelly Bean); older devices go through the deprecated
		// setBackgroundDrawable, and this same split recurs for every background change in the
		// class.
		if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

			movieRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.movie_genre_normal_background));

		} else {

			movieRelativeLayout
					.setBackgroundDrawable(getActivity().getResources()
							.getDrawable(
									R.drawable.movie_genre_normal_background));

		}

		if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

			genreRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.movie_genre_normal_background));

		} else {

			genreRelativeLayout
					.setBackgroundDrawable(getActivity().getResources()
							.getDrawable(
									R.drawable.movie_genre_normal_background));
		}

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

		// Must run after the provider buttons are looked up above, since it sets their visibility
		// and listeners.
		initializeViews();
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		// Returning true consumes the first press of the search key, so it does not act while the
		// dialog is up; every other key passes through.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false; // Pass on to be processed as normal
			}
		});

		// Reports the screen to analytics under the name "GenreTab".
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");

		movieListPage = new MovieListPage();

		// Any press, move or release on the grid collapses the provider menu; returning false lets
		// the grid still scroll and take item clicks.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Handle touch events here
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

				return false; // Pass on the touch to the view underneath
			}
		});

		// The menu button's touch area is widened by 110 px left and right and 100 px up and down;
		// for example a 40 by 40 button at (0,0) gets a delegate rectangle from (-110,-100) to
		// (150,140).
		parentView.post(new Runnable() {
			public void run() {
				// Post in the parent's message queue to make sure the parent
				// lays out its children before we call getHitRect()
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutMenuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);
				delegateArea.right += 110;
				delegateArea.bottom += 100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea,
						myButton);
				// The parent is a ViewParent that may not be a View, and only a View can hold a
				// TouchDelegate.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent())
							.setTouchDelegate(touchDelegate);
				}
			}
		});
		// Same widening for the back button, by 60 px horizontally and 50 px vertically on each
		// side.
		parentView.post(new Runnable() {
			public void run() {
				// Post in the parent's message queue to make sure the parent
				// lays out its children before we call getHitRect()
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutBackButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);
				delegateArea.right += 60;
				delegateArea.bottom += 50;
				delegateArea.left -= 60;
				delegateArea.top -= 50;
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea,
						myButton);
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent())
							.setTouchDelegate(touchDelegate);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Hide the movie type layout
	 */
	private void hideMovieTypeLayout() {
		// 0 is View.VISIBLE and 8 is View.GONE; acting only while the menu is visible avoids
		// resetting colours and backgrounds on every touch event.
		if (movieTypelayout.getVisibility() == 0) {
			movieTypelayout.setVisibility(8);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));

			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.movie_genre_normal_background));

			} else {

				movieRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));

			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its dialog would
		// stay up; it is dismissed here and the field cleared so the next load starts fresh.
		if (genreListTask != null && genreListTask.getStatus() == Status.RUNNING) {
			genreListTask.cancel(true);
			genreListTask = null;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * The genre list and the provider menu are kept mutually exclusive: the menu is closed first,
	 * then the genre list toggles between shown with a selected look and hidden with the normal
	 * look.
	 */
	public void genreListViewOnClick() {

		if (movieTypelayout.getVisibility() == 0) {
			movieTypelayout.setVisibility(8);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));

			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.movie_genre_normal_background));

			} else {

				movieRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));

			}

		}
		if (genrelistview.getVisibility() == View.GONE) {
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));

			} else {

				genreRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_selected_background));

			}
		} else {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.movie_genre_normal_background));

			} else {

				genreRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));

			}

		}
	}


	/**
	 * Both branches start a full load, not a provider-only one, when the grid list is empty and no
	 * load is running; the branch with an existing browse list also sets generateNewBrowseList.
	 * Any exception is printed and swallowed.
	 */
	public void loadIfNoData() {
		try {
		if (mActivity.browseGenreList == null) {

			if (featureMovieList == null || featureMovieList.size() <= 0) {
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}
			}
		} else {
			if (featureMovieList == null || featureMovieList == null
					|| featureMovieList.size() <= 0) {
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					if (tabletGrid != null)
						tabletGrid.notifyDataSetChanged();
					generateNewBrowseList = true;
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}
			}
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of genreListViewOnClick: the genre list is closed first, then the provider menu
	 * toggles.
	 */
	private void onMoreLayoutSelected() {

		if (genrelistview.getVisibility() == 0) {
			genrelistview.setVisibility(8);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));

			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.movie_genre_normal_background));

			} else {

				genreRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));

			}
		}

		// 8 is View.GONE, so a hidden menu opens and a shown one is closed through
		// hideMovieTypeLayout.
		if (movieTypelayout.getVisibility() == 8) {

			movieTypelayout.setVisibility(0);
			movieTypeTextView.setTextColor(Color.WHITE);

			if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {

				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.movie_genre_selected_background));

			} else {

				movieRelativeLayout
						.setBackgroundDrawable(getActivity().getResources()
								.getDrawable(
										R.drawable.movie_genre_selected_background));

			}

		} else {
			hideMovieTypeLayout();

		}
	}

	/**
	 * A country change wipes the list, resets the offset, blanks the grid and starts a full
	 * reload; otherwise only a missing load is started and the current page is refreshed.
	 * Exceptions are printed and swallowed.
	 */
	public void refreshData() {
		try {
		if (isCountryCodeChanged) {
			featureMovieList.clear();
			offset = 0;
			assignEmptyData();
			generateNewBrowseList = true;

			if (genreListTask == null
					|| genreListTask.getStatus() != Status.RUNNING) {
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = false;
				genreListTask.execute();
			}

			isCountryCodeChanged = false;
			isToRefreshAdCall = true;
			loadBannerAds();

		} else {
			loadIfNoData();
			ViewFlipper viewFlipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			// The first call after the flag was cleared skips the banner reload; every later call
			// reloads it, because the flag is set to true right after.
			if (isToRefreshAdCall) {
				loadBannerAds();
			}
			isToRefreshAdCall = true;

			// A movie detail page on top gets its banner shown again; the actor branch takes no
			// action.
			String valueTag = (String) viewFlipper.getCurrentView().getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {

				MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper
						.getCurrentView();
				descriptionLayout.showBannerAd();

			} else if (valueTag != null
					&& valueTag.equalsIgnoreCase("ActorDescription")) {

			}

		}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);

		// initialize views here
		initializeViews();
		// Three cases follow: a country change reloads everything, a missing or empty adapter
		// starts a load, and otherwise the existing items are shown again at the position saved in
		// onPause.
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
				// An empty adapter starts a new load without checking whether one is already
				// running.
				if (tabletGrid.getCount() <= 0) {
					Log.d("TAG", "inside on resume -- " + tabletGrid.getCount());
					genreListTask = new GenreListTask();
					genreListTask.execute();
				} else {
					Log.d("TAG", "inside on resume inside else-- "
							+ tabletGrid.getCount());
					if (genrelistview.getCount() <= 0) {
						if (tabletGrid == null) {
							tabletGrid = new FeaturedVerticalAdapter(mActivity,
									featureMovieList);
						}
						gridView.setAdapter(tabletGrid);
						// The genre list holds no rows; the grid's position captured in onPause is
						// set after loadGenre.
						genrelistview.setSelectionFromTop(selectedIndex,
								selectedTop);
					}
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					// loadGenre builds a new adapter over the same list, so the saved position is
					// applied after it, otherwise it would be lost with the old adapter.
					loadGenre();
					gridView.setSelection(selectedIndex);

				}

			}

			// loadBannerAds only hides the interstitial container, so calling it here and again
			// below leaves the same result.
			if (AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV) {
				loadBannerAds();
				isToRefreshAdCall = false;
			}

			if (bannerAds != null) {
			}
			loadBannerAds();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Provider 2 (all movies) is stored as the "genre all" setting, and every other provider clears it.
		if (mCurrentProvider == 2) {
			AppSetting.setGenreAll(mActivity, true);
		} else {
			AppSetting.setGenreAll(mActivity, false);
		}

		// Saves the grid position as the first visible index plus that row's pixel offset, for
		// onResume. With no children the offset is 0.
		selectedIndex = gridView.getFirstVisiblePosition();
		View v = gridView.getChildAt(0);
		selectedTop = (v == null) ? 0 : v.getTop();

	}

	/**
	 * Shows an empty adapter so the grid clears at once while a load runs, and nulls tabletGrid so
	 * the finished load builds a new adapter over featureMovieList rather than appending.
	 */
	private void assignEmptyData() {
		FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(
				mActivity, new ArrayList<MovieData>());
		gridView.setAdapter(dummy);
		tabletGrid = null;
	}

	/**
	 * Shows the device-clock alert at most once per raised flag, then rebinds the grid to the
	 * current list and restores the menu button when the flipper is tagged as the genre view.
	 * Exceptions are printed and swallowed.
	 */
	@SuppressLint("NewApi")
	private void loadGenre() {
		try {
			if (timestampError) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
				timestampError = false;
			}
			tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);

			gridView.setAdapter(tabletGrid);

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			String valueTag = (String) flipper.getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {
				showMenuButton();
			}

			boolean mIsFeatureMovies = this.mIsFeatureMovies;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pops the top detail page: backward animations are set first, then a view tagged as one of
	 * the five detail kinds is left and removed, so the flipper holds one child per open page. Any
	 * other tag pops nothing, but onPageLoaded still runs to refresh the page underneath.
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
	 * Only provider value 1 acts. The first simulated click toggles the provider menu and the
	 * second picks "all", which toggles it again; from a closed menu it opens and then closes,
	 * ending with the all-titles provider loading.
	 */
	public void updateToAllTVShows(int providerVal) {
		if (providerVal == 1 && movieRelativeLayout != null
				&& allMoviesButton != null) {
			movieRelativeLayout.performClick();
			allMoviesButton.performClick();
		}

	}

	/**
	 * A changed default-movies flag on the application forces a reload and is then cleared;
	 * otherwise refreshData runs and the page on top is refreshed by its tag, with the matching
	 * header button shown.
	 */
	public void onPageLoaded() {
		Log.d(TAG, "onPageLoaded()");

		// initialize views here
		initializeViews();
		if (mApplicationOvguide != null
				&& mApplicationOvguide.isDefaulMoviesChanged) {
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
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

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

			} else if (valueTag != null
					&& valueTag.equalsIgnoreCase("ActorDescription")) {

				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper
						.getCurrentView();

				// refresh current page under navigation
				descriptionLayout.displayContent();
			}

		}
	}

	/**
	 * The header is reset to the category name; INVISIBLE rather than GONE keeps the hidden back
	 * button's space so the header layout does not shift.
	 */
	private void showMenuButton() {
		String tvTypeText = "";
		if (selectedGenre == null || selectedGenre.title.equalsIgnoreCase("")) {
		} else {
			tvTypeText = "Movies: " + selectedGenre.title;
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
	 * Routes the three header controls: the logo goes home, the menu button toggles the drawer and
	 * the back button pops a detail page.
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
	 * Runs from onActivityCreated, onResume and onPageLoaded, so these listeners are reassigned
	 * each time. Of the four extra provider buttons only the one for provider 4 is shown.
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
		movieTypeArrayList.add(getResources().getString(
				R.string.movie_type_all));
		// Each provider button sets its label, closes the open menu through the toggle, stores its
		// provider value and starts a provider-only load. execute runs onPreExecute at once on the
		// UI thread, which clears the list and resets the offset; assignEmptyData then nulls the
		// adapter so the finished load builds a new one. Any older task still running is dropped
		// by the identity check in onPostExecute.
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
				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_hplus));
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastInScreen is one past the last visible item; with first 20 and 5 visible it is 25,
		// which equals a 25-item adapter's count once the bottom row shows.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((isLoadingPage == false) && (tabletGrid != null)
				&& tabletGrid != null && tabletGrid.getCount() > 0
				&& lastInScreen == tabletGrid.getCount() && lastInScreen > 0) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Returns true when a detail page was popped, letting the caller skip its own back handling;
	 * on the genre view it returns false. A current view without a tag throws inside the try and
	 * is reported as not handled.
	 */
	public boolean backPressedHandled() {
		boolean isHandled = false;
		try {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			if (!tag.equalsIgnoreCase("GenreView")) {
				loadBack();
				isHandled = true;

			}
		} catch (Exception e) {

		}
		return isHandled;
	}

	/**
	 * Builds the listing URL for a genre, with the country code COUNTRY_CODE. Type 1 gives a paged
	 * movie query, for example genre "comedy" with offset 50 ends in "&limit=25&offset=50". Any
	 * other type gives a TV query that carries no offset and no limit.
	 */
	private String constructApiQuery(String genreTitle, int offset, int type) {
		String apicall = "";
		if (type == 1) {
			apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider) + "genre="
					+ genreTitle + "&encodings=file"
					+ "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
					+ "&has_video=true" + "&limit=" + "25"
					+ "&offset=" + offset;
		} else {
			apicall = OVGuideApiCallsTabletv2.TV_URL + "genre=" + genreTitle
					+ "&encodings=file" + "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
					+ "&purchase_option=free";
		}
		return apicall;
	}

	/**
	 * Starts a GenreLodingAsyncTask, which keeps isLoadingPage raised while it runs.
	 */
	private void startLoadingThread() {

		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();

	}

	/**
	 * Interrupts the stored thread only if one exists and is still alive.
	 */
	private void stopLoadingThread() {
		if (genreMoviesLoadingThread != null
				&& genreMoviesLoadingThread.isAlive()) {
			genreMoviesLoadingThread.interrupt();
		}
	}

	public void loadBannerAds() {
		// 8 is View.GONE; the interstitial container is only hidden.
		interstitialLayout.setVisibility(8);
	}

	@SuppressLint("NewApi")
	private void setFriction() {
		// AbsListView.setFriction exists from API 11 (Honeycomb), so older devices keep the
		// default scroll friction; the system default is logged for comparison.
		if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
			gridView.setFriction(AppSetting.frictionCoeff);
			Log.d("Viewconfigruation scroller friction--",
					"" + ViewConfiguration.getScrollFriction());
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}

	/**
	 * TV items open without a network call: the detail view gets the grid list, is tagged so
	 * loadBack can pop it, and is pushed with forward animations; any open dialog is dismissed.
	 */
	private void loadTvShowDescription(MovieData movieData) {
		TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity,
				movieData, false, parentView, featureMovieList);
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

	private void showGenericErrorMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(
				R.string.NoInternetConnection));
		builder.show();
	}

	/**
	 * Cancel on a movie detail page pops it like the back button.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * A movie picked inside a movie detail page pushes another detail page that uses this same
	 * listener, so pages chain and loadBack pops them one at a time.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

		@Override
		public void onNextMovieDescriptionListener(MovieData data) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, data, mActivity.browseGenreList, true,
					parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ComedyFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			HashMap<String, String> screenHits = new HashMap<String, String>();
			screenHits.put("MovieDetail", "MovieDetail");
		}

		// An actor picked inside a movie page pushes a celebrity page whose cancel also pops it.
		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList, true, true,
					parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			flipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ComedyFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			HashMap<String, String> screenHits = new HashMap<String, String>();
			screenHits.put("MovieDetail", "MovieDetail");
		}
	};

	/**
	 * Fetches details for one tapped item and hands them to a movie or celebrity layout. The
	 * layout is not added here: its loading-finished listener pushes it and dismisses the dialog,
	 * so the dialog stays up until the detail content is ready.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> {

		SearchResult searchResult;
		boolean isNoInternetConn;

		public SearchTask(SearchResult result) {
			searchResult = result;
		}

		/**
		 * Called once the movie layout has loaded; adds it to the flipper, shows it with forward
		 * animations and closes the dialog.
		 */
		MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {
			@Override
			public void onLoadingFinishedListener(
					MovieDetailLayout descriptionLayout1) {
				ViewFlipper flipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				flipper.addView(descriptionLayout1);
				parentView.findViewById(R.id.linearLayoutBackButton)
						.setOnClickListener(ComedyFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			isNoInternetConn = false;
			movieDescription = null;

			// A new dialog replaces the shared one; the back key can cancel it, which also cancels
			// this task, while touches outside it cannot.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (cancelListener != null) {
								cancel(true);
							}
							dialog.dismiss();
						}
					});
			progressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_SEARCH
									&& event.getRepeatCount() == 0) {
								return true;
							}
							return false; // Pass on to be processed as normal
						}
					});

			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Request URL is the details base, the item guid and the device tag. SocketException
			// is caught before IOException because it is a subclass; both mark no connection, and
			// any other failure leaves movieDescription null.
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();
				Log.d(TAG, "movie detail selection celebDesc == " + celebDesc);
				try {

					OvguideResponse response = OvguideTabletHttpConnection
							.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					movieDescription = parser.ParseMovieDescription(
							response.getmOvguideResponseData(),
							searchResult.movieData.guid);

					// Cast and crew data is parsed only for the movies category.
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

			// The category decides the page: movies open a movie layout, the celebs category opens
			// a celebrity layout with its load flag true, and any other category opens it with the
			// flag false. With no description the dialog is closed right here.
			if (mActivity != null) {
				if (isNoInternetConn) {
					mActivity.showNoInternetConn();
				}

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
		 * Builds the movie layout from the fetched description and wires its finished, cancel and
		 * next-movie listeners; the finished listener is what shows it.
		 */
		private void loadMovieDescription(MovieDescription movieData,
				ArrayList<Celebs> celebsList) {
			MovieData movieData2 = new MovieData();
			movieData2.title = movieData.title;
			movieData2.description = movieData.description;
			movieData2.guid = movieData.guid;
			movieData2.thumbnailUrl = movieData.thumbnailUrl;

			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, movieData, mActivity.browseGenreList,
					celebsList, false, parentView, featureMovieList);

			descriptionLayout
					.setLoadingFinishedListener(movieLoadingFinishedListener);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(onMovieListener);
		}

		/**
		 * Copies the fetched fields into a CelebsDescrption and builds the celebrity layout, which
		 * celebLoadingFinishedListener later shows.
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
					mActivity, actor, mActivity.browseGenreList, isToLoadCeleb,
					false, celebsDescrption, parentView, featureMovieList);
			actorDescriptionLayout
					.setLoadingFinishedListener(celebLoadingFinishedListener);

			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
		}
	}

	/**
	 * Cancel on a celebrity page pops it like the back button.
	 */
	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Called once a celebrity layout has loaded; pushes it with forward animations, shows the back
	 * button and closes the dialog.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {
		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(ComedyFragment.this);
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
	 * Keeps isLoadingPage raised from onPreExecute to onPostExecute. Its progress and completion
	 * both refresh the grid, so tabletGrid must be non-null when they run.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {

		MovieListPage tempPage;

		@Override
		protected void onPreExecute() {
			isLoadingPage = true;
			Log.d(TAG, "movieListPage.totalResNum == "
					+ movieListPage.totalResNum);
			Log.d(TAG, "movieListPage.nextOffset == "
					+ movieListPage.nextOffset);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// With the values parseFeatureMoviesInfo sets, nextOffset 0 and totalResNum -1, this
			// test is false.
			if (movieListPage.nextOffset <= movieListPage.totalResNum) {

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Progress value 0 refreshes the grid; other values are ignored.
			int c = values[0];
			switch (c) {
			case 0:
				tabletGrid.notifyDataSetChanged();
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
	 * Loads one page of the category into featureMovieList. loadOnlyGenreMovies marks a provider
	 * pick, which restarts the list and offset; results land in tempFeatureMovieList in the
	 * background and are merged on the UI thread.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<FeaturedData> featuredList;
		boolean loadOnlyGenreMovies = false;
		boolean isNoConnection = false;
		private ArrayList<MovieData> tempFeatureMovieList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The shared dialog is made non-cancelable for the load, even when SearchTask left a
			// cancelable one in the field.
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}

			if (mActivity != null) {
				mActivity.hideInternetConn();
			}

			((TextView) mActivity
					.findViewById(R.id.genreTabletNoMoviesTextView))
					.setVisibility(View.GONE);

			// A fresh empty list means a failed or unmatched fetch merges nothing into the grid.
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
			// The dialog closes before the identity check, so a replaced task still takes down the
			// dialog its successor may be showing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// A task that a provider pick replaced while it loaded adds nothing.
			if (genreListTask != this) {
				return;
			}
			if (isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();

			if (tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0
					&& featureMovieList.get(featureMovieList.size() - 1).title
							.equals("+")) {
				// The "+" entry is a load-more marker that every fetched page ends with. It is
				// dropped here only when a next page came, before that page is appended, so the grid
				// only ever shows one marker, at the very end.
				featureMovieList.remove(featureMovieList.size() - 1);
			}
			// The offset advances by 25 on every fetch that brought items, matching "limit=25" in
			// constructApiQuery. For example, three such loads give an offset of 75. It stays
			// when the category was not found or the fetch failed and nothing was added.
			if (tempFeatureMovieList.size() != 0)
				offset = offset + 25;
			// Without an adapter one is built over the whole list; otherwise the list grows and
			// the adapter is told about only the new items.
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
		protected Void doInBackground(Void... arg0) {

			// Without a connection the flag is set and nothing is fetched.
			if (mApplicationOvguide.isInternetConnectionAvail()) {

				String url = "https://www.videoguide.example/rss/?id=702&type=json";

				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
				try {
					OvguideResponse ovguideResponse = connection
							.getResponseFromServerNoOAuth(url);
					// Only a 200 response is parsed; any other code leaves the temporary list
					// empty.
					if (ovguideResponse.getmOvguideResponseCode() == 200) {
						String response = ovguideResponse
								.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();

						featuredList = jsonParser.parseNewFeaturedScreenData(response);
						if (featuredList != null && featuredList.size() > 0) {
							// Titles are compared case-insensitively with the category name, and
							// the loop stops at the first match.
							for (int i = 0; i < featuredList.size(); i++) {
								if (featuredList.get(i).getFeaturedDataTitle()
										.equalsIgnoreCase(mCategoryName)) {
									Log.d("TAG", "Featured list -- " + i
											+ " -- "
											+ featuredList.get(i)
													.getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i
											+ " -- " + mCategoryName);
									FeaturedData dataObj = featuredList.get(i);

									Log.i(TAG,
											"featured list details  == "
													+ featuredList.get(i)
															.getFeaturedDataTitle()
													+ " & type -- "
													+ featuredList.get(i)
															.getFeaturedDataTargetType());

									// An empty target id selects a link-driven branch by target
									// type; the two listed non-empty ids select the two-step feed
									// branch below.
									if (dataObj.getFeaturedDataTargetId()
											.equalsIgnoreCase("")) {
										if (dataObj.getFeaturedDataTargetType() == 27) {
											String apicall = "";

											String selectedGenre = "";
											// The genre is the text after "genre=" up to the next
											// "&"; a link ending "?genre=comedy&x=1" gives arr[1]
											// "comedy&x=1" and then "comedy". A link without
											// "genre=" splits into one element, so the genre stays
											// "" and no request is made.
											String[] arr = dataObj
													.getFeaturedDataLink()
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

											if (!selectedGenre
													.equalsIgnoreCase("")) {
												Log.d("TAG",
														"offset is -- "
																+ selectedGenre);
												// This branch pages with the current offset, so each
												// "+" tap fetches the next 25 results.
												apicall = constructApiQuery(
														selectedGenre, offset,
														1);

												OvguideTabletHttpConnection connection2 = new OvguideTabletHttpConnection();
												OvguideResponse response2 = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												Log.d("TAG",
														"Respose of query -- "
																+ response2
																		.getmOvguideResponseData());
												if (response2 != null) {

													MovieListPage movieListPage = jsonParser
															.ParseMoviesFromSelectGenre(response2
																	.getmOvguideResponseData());
													// The "+" marker is appended so the user can ask for
													// the next page.
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList
															.add(moviedata);
													
													tempFeatureMovieList = movieListPage.movieList;
												}
											}
										} else if (dataObj
												.getFeaturedDataTargetType() == 6 && offset == 0) {

											String apicall = "";
											apicall = dataObj
													.getFeaturedDataLink();

											OvguideTabletHttpConnection connection2 = new OvguideTabletHttpConnection();
											OvguideResponse response2 = OvguideTabletHttpConnection
													.getResponseFromServer(apicall);
											// A parse failure is printed and leaves the temporary
											// list empty.
											try {
												MovieListPage moviesList = jsonParser
														.parseVideos(response2
																.getmOvguideResponseData());

												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												moviesList.movieList
														.add(moviedata);
												
												tempFeatureMovieList = moviesList.movieList;

											} catch (Exception e) {
												e.printStackTrace();
											}

										} else if (dataObj
												.getFeaturedDataTargetType() == 29 && offset == 0) {

											String apicall = "";
											String selectedGenre = "";
											String[] arr = dataObj
													.getFeaturedDataLink()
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

											if (!selectedGenre
													.equalsIgnoreCase("")) {
												// Type 2 yields the TV query with no paging
												// parameters.
												apicall = constructApiQuery(
														selectedGenre, offset,
														2);

												OvguideTabletHttpConnection connection2 = new OvguideTabletHttpConnection();
												OvguideResponse response2 = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												try {
													MovieListPage moviesList = jsonParser
															.ParseTvShows(response2
																	.getmOvguideResponseData());

													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													moviesList.movieList
															.add(moviedata);
													tempFeatureMovieList = moviesList.movieList;

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									} else if (dataObj.getFeaturedDataTargetId()
											.equalsIgnoreCase("ovg_ci=101")
											|| dataObj
													.getFeaturedDataTargetId()
													.equalsIgnoreCase(
															"ovg_ci=85")) {
										// Two requests: the first response yields an API URL,
										// "&type=json" is added when it lacks "json", and the
										// second response is parsed. Its items get no "+" marker,
										// so this kind of list shows no load-more entry.
										url = dataObj
												.getFeaturedDataLink();

										OvguideResponse ovguideResponse1 = connection
												.getResponseFromServerNoOAuth(url);

										String response1 = ovguideResponse1
												.getmOvguideResponseData();

										String apicall = jsonParser
												.parseFeaturedRssCountrywiseResponse(response1);
										if (!apicall.equalsIgnoreCase("")
												&& !apicall
														.contains("json")) {
											apicall = apicall
													+ "&type=json";
										}
										Log.i(TAG, "apicall  === "
												+ apicall);

										// An empty URL from the first response skips the second
										// request.
										if (!apicall.equalsIgnoreCase("")) {
											OvguideResponse ovguideResponse2 = connection
													.getResponseFromServerNoOAuth(apicall);

											String response2 = ovguideResponse2
													.getmOvguideResponseData();

											if (ovguideResponse2
													.getmOvguideResponseCode() == 200) {
												
												tempFeatureMovieList = jsonParser
														.ParseFeatureMovies(response2);
												
											}
										}
									}
									// only the first entry matching the category is used
									break;
								} else {
									Log.d("TAG", "Featured list -- " + i
											+ " -- "
											+ featuredList.get(i)
													.getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i
											+ " -- " + mCategoryName);
								}

							}
						}

					}

				} catch (SocketException e) {
					e.printStackTrace();
					isNoConnection = true;

				} catch (IOException e) {
					e.printStackTrace();
					isNoConnection = true;
				}

			} else {
				isNoConnection = true;
			}

			return null;
		}

		/**
		 * Picks the feature URL by the detected country code, with AU, CA, UK, AT, CH and DE
		 * getting their own and every other code the default, appends the device tag, and parses
		 * the result as TV shows into movieListPage. nextOffset 0 with totalResNum -1 leaves no
		 * further page for GenreLodingAsyncTask to request.
		 */
		private void parseFeatureMoviesInfo() throws SocketException,
				IOException {
			String featuredUrl = "";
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
			movieListPage = myjsonParser.ParseTvShows(response);
			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;

		}
	}

}
