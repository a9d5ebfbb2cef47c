/*
 * Shows one category's items in a grid and opens detail pages for them. The category title comes
 * from the fragment arguments, and GenreListTask loads the page: it fetches a featured feed, picks
 * the entry whose title matches that category, and fetches that entry's items into
 * featureMovieList, with a "+" item at the end of each page. Tapping an item opens a TV show page
 * at once, or runs SearchTask, whose movie or celebrity layout is pushed onto the view flipper
 * once it finishes loading. loadBack pops these pages and then calls onPageLoaded to refresh the
 * header and data. The fragment fields featureMovieList, offset, tabletGrid, genreListTask and
 * progressDialog are shared by the lifecycle hooks, the provider buttons and both tasks, and every
 * UI change runs on the main thread.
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
import android.view.View.OnTouchListener;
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
import com.valterio.watchmoviesfree.util.MovieDetailLayout.CancelListener;
import com.valterio.watchmoviesfree.util.MovieDetailLayout.MovieLoadingFinishedListener;
import com.valterio.watchmoviesfree.util.MovieDetailLayout.OnMovieListener;
import com.valterio.watchmoviesfree.util.TVSeasonsDetailView;
import com.valterio.watchmoviesfree.util.TvEpisodeDetailView;
import com.valterio.watchmoviesfree.util.TvShowDetailView;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment itself is the click listener for the home, menu and back header controls, and the
 * scroll listener for the grid. Its onItemClick is the listener for the genre list.
 */
public class WorldCinemaFragment extends Fragment implements
		OnItemClickListener, OnClickListener, OnScrollListener {

	BannerAds bannerAds;
	OvguideApplication mApplicationOvguide;

	/**
	 * Provider choices inside the movieTypelayout drop-down. initializeViews gives each one a
	 * handler that sets mCurrentProvider to a fixed value and restarts the load from offset 0.
	 */
	private ImageButton allMoviesButton, amazonButton, freeMoviesButton,
			hboMoviesButton, maxgoMoviesButton, showtimeMoviesButton,
			hplusMoviesButton;
	/**
	 * The drop-down panel that holds the provider buttons. onMoreLayoutSelected opens and closes
	 * it, and any touch on the grid closes it through hideMovieTypeLayout.
	 */
	private View movieTypelayout;

	/**
	 * Drop-down list toggled by genreListViewOnClick, which closes the provider panel first so at
	 * most one of the two is open.
	 */
	private ListView genrelistview;
	private CustomTextView movieTypeTextView, genreCustomTextView,
			noGenreMoviesTextView;
	private RelativeLayout movieRelativeLayout, genreRelativeLayout;
	private ImageView movieTypeImageView, genreTypeImageView;

	View parentView;
	/**
	 * In the branch of refreshData that has no country change, banner ads reload only when this
	 * flag is true, and the method then sets it to true. Ads are skipped on the first such call
	 * while this flag is still false, and reload on every call after that.
	 */
	boolean isToRefreshAdCall = false;
	GridView gridView;

	/**
	 * The grid's data, indexed by grid position in the item click handler. After a run that
	 * appends a page, the last element is the "+" load-more item. It is cleared when the provider
	 * or the country code changes.
	 */
	private ArrayList<MovieData> featureMovieList;
	private FeaturedVerticalAdapter tabletGrid;
	MainActivityTablet mActivity;

	/**
	 * Rebuilt on each initializeViews call with two label strings.
	 */
	private ArrayList<String> movieTypeArrayList;
	/**
	 * Shared by all loads. SearchTask replaces it with a new cancelable dialog on each run, so a
	 * later GenreListTask shows and closes whichever instance the field holds at that time.
	 */
	ProgressDialog progressDialog;
	private String TAG = "TVFragment";
	private Context mContext;
	/**
	 * Start index sent with the next paged genre query. It is reset to 0 on a provider or country
	 * change. Feed types 6 and 29 load only while it is 0, that is, on the first run after a
	 * reset.
	 */
	private int offset = 0;
	/**
	 * Set for the life of a GenreLodingAsyncTask run and checked in onScroll before the
	 * end-of-grid test.
	 */
	boolean isLoadingPage = false;
	MovieListPage movieListPage;
	MovieDescription movieDescription;
	ArrayList<Celebs> celebsList;
	/**
	 * The most recently started GenreListTask. Most starters create a new one only when this one
	 * is not RUNNING. onPostExecute compares its own task with this field, so a task that has been
	 * replaced discards its results.
	 */
	GenreListTask genreListTask;
	/**
	 * Screen-size flags read from boolean resources in onCreateView.
	 */
	boolean isNormal, isXlarge, isLarge;
	/**
	 * Set from outside the fragment. onResume and refreshData act on it by clearing the grid,
	 * resetting offset and reloading, and then set it back to false.
	 */
	public boolean isCountryCodeChanged = false;
	GenreFeed selectedGenre;
	boolean mIsFeatureMovies = false;
	Thread genreMoviesLoadingThread;
	boolean timestampError = false;
	int genreSelectedPosition = -1;
	boolean generateNewBrowseList = false;
	/**
	 * Provider value passed to genreMoviesUrl for paged genre queries. The buttons set 1, 2, 3 or
	 * 4, and the start value 3 matches the free button, whose label is also the initial drop-down
	 * text.
	 */
	private int mCurrentProvider = 3;
	/**
	 * Hidden by loadBannerAds.
	 */
	ViewGroup interstitialLayout;

	/**
	 * Read from the "CategoryTitle" argument. It is shown in the header and compared, ignoring
	 * case, with each featured feed entry's title to pick the content to load.
	 */
	private String mCategoryName;
	/**
	 * The grid's first visible position and that row's top offset, saved in onPause. Both hold -1
	 * until the first pause.
	 */
	int selectedIndex = -1;
	int selectedTop = -1;

	boolean isFirstGenreListVisible = true;

	/**
	 * getArguments() must be non-null and should hold "CategoryTitle". The layout is inflated with
	 * a null root, so the root's XML layout params are not applied here, and the child views are
	 * wired later in onActivityCreated.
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

		parentView = inflater.inflate(
				R.layout.tab_genre_layout_tablet_spinner, null);
		return parentView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The column count comes from a resource, so a new configuration can change it. The
		// adapter is rebuilt over the list that is already loaded, so rotating keeps the items
		// without another request. An empty list falls back to loadIfNoData.
		int columnNumbers = getActivity().getResources().getInteger(
				R.integer.ColumnNumbers);
		getActivity().getResources().getInteger(R.integer.valuesFolderType);
		gridView.setNumColumns(columnNumbers);

		if (featureMovieList != null && featureMovieList.size() > 0) {
			tabletGrid = new FeaturedVerticalAdapter(mActivity,
					featureMovieList);
			gridView.setAdapter(tabletGrid);
		} else {
			loadIfNoData();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);

		// Grid clicks dispatch on the tapped item. The "+" item requests the next page, an item
		// with a non-empty tvType opens a TV show page without any request, and any other item is
		// looked up by SearchTask.
		gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				// The position indexes featureMovieList directly, so the adapter must show that
				// list in the same order.
				MovieData movieData = featureMovieList.get(position);

				Log.d("TAG", "Movie Data -- " + movieData.title);
				// the trailing "+" item loads the next page
				if (movieData.title.equals("+")) {
					// A tap while a page load is running is ignored. offset was already advanced
					// by the run that added this "+", so the new task asks for the following page.
					if (genreListTask == null
							|| genreListTask.getStatus() != Status.RUNNING) {
						genreListTask = new GenreListTask();
						genreListTask.execute();
						
					}
				} else {
					if (movieData.tvType != null
							&& !movieData.tvType.equalsIgnoreCase("")) {
						loadTvShowDescription(movieData);
						
					} else {
						// Items flagged isLoading are ignored. Any other item gets its own
						// SearchTask, which fetches details by the item's guid.
						if (!movieData.isLoading) {
							
							SearchResult searchData = new SearchResult();
							searchData.movieData = movieData;
							SearchTask asyncTask = new SearchTask(searchData);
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
		// The empty-result message is set up here but stays GONE.
		noGenreMoviesTextView.setText(getActivity().getResources().getString(
				R.string.no_tv_shows_available_for_this_genre));
		noGenreMoviesTextView
				.setEllipsize(TextUtils.TruncateAt.MARQUEE);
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

		// The initial drop-down label is the free-provider string, which matches the starting
		// mCurrentProvider value of 3.
		movieTypeTextView = (CustomTextView) parentView
				.findViewById(R.id.movieTypeDropDownSpinner);
		movieTypeTextView.setText(getActivity().getResources().getString(
				R.string.tv_type_full_length));
		genreCustomTextView = (CustomTextView) parentView
				.findViewById(R.id.genreDropDownSpinner);

		movieTypelayout = parentView
				.findViewById(R.id.movieTypeLayout);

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

		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		freeMoviesButton.setClickable(true);
		allMoviesButton.setClickable(true);
		genrelistview.setOnItemClickListener(this);

		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);

		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);

		featureMovieList = new ArrayList<MovieData>();

		// Both header labels are centred in their bars and drawn in the unselected colour, and the
		// arrow images were hidden above.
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
		genreCustomTextView.setTextColor(getActivity().getResources().getColor(
				R.color.GenreSelectionColor));
		movieTypeTextView.setTextColor(getActivity().getResources().getColor(
				R.color.GenreSelectionColor));

		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		// Every background change in this class follows the same pattern.
		if (Build.VERSION.SDK_INT >= 16) {
			movieRelativeLayout
					.setBackground(getActivity().getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		} else {
			movieRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		}
		if (Build.VERSION.SDK_INT >= 16) {
			genreRelativeLayout
					.setBackground(getActivity().getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		} else {
			genreRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		}

		// Each header bar opens its own drop-down. The click handlers close the other drop-down
		// first.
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

		// Needs the provider buttons found above. It runs again in onResume and onPageLoaded,
		// where it replaces the button listeners and resets which of the extra provider buttons
		// are visible.
		initializeViews();

		// Non-cancelable, so the back key does not dismiss it while a genre page loads. The key
		// listener also swallows the first press of the search key so that no search starts over
		// the dialog.
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		progressDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true; // consume the search key
				} else {
					return false;
				}
			}
		});

		// Reports this screen to analytics under the name "GenreTab".
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");

		// Starts as an empty page object. GenreLodingAsyncTask reads its offset fields, and
		// parseFeatureMoviesInfo replaces it.
		movieListPage = new MovieListPage();

		// Any down, move or up event on the grid closes the provider panel. Returning false lets
		// the grid still scroll and handle item clicks.
		gridView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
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

		// enlarge the touch area of the menu button
		parentView.post(new Runnable() {

			@Override
			public void run() {
				// Runs through post so layout is done before getHitRect is read. Read before
				// layout, the rect would be empty and the larger touch area would not cover the
				// button.
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutMenuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				// Each edge moves outward, 110 px horizontally and 100 px vertically, in the
				// parent's coordinates. A hit rect (0,0,80,60) becomes (-110,-100,190,160).
				delegateArea.right += 110;
				delegateArea.bottom += 100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;

				TouchDelegate touchDelegate = new TouchDelegate(delegateArea,
						myButton);

				// The delegate goes on the parent because the parent receives the touches outside
				// the button. It forwards those that land inside delegateArea to the button.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent())
							.setTouchDelegate(touchDelegate);
				}
			}
		});

		// enlarge the touch area of the back button
		parentView.post(new Runnable() {

			@Override
			public void run() {
				// Same approach as for the menu button, with a smaller margin. Runs after layout
				// for the same reason.
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutBackButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				// Each edge moves outward, 60 px horizontally and 50 px vertically, so (0,0,80,60)
				// becomes (-60,-50,140,110).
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

	/**
	 * Acts only while the panel is open. It restores the unselected text colour and background,
	 * undoing what onMoreLayoutSelected set when it opened the panel.
	 */
	private void hideMovieTypeLayout() {
		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
			}

		}
	}

	/**
	 * A cancelled AsyncTask never reaches onPostExecute, so the dialog it opened is closed here.
	 * Clearing the field lets the next lifecycle check start a fresh task. cancel(true) also
	 * interrupts the worker thread.
	 */
	@Override
	public void onStop() {
		super.onStop();

		if (genreListTask != null
				&& genreListTask.getStatus() == Status.RUNNING) {
			genreListTask.cancel(true);
			genreListTask = null;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * First closes the provider panel if it is open, then toggles the genre list. When open, the
	 * list's header bar uses white text and the selected background. When closed, it goes back to
	 * the normal colour and background.
	 */
	public void genreListViewOnClick() {
		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
			}
		}
		if (genrelistview.getVisibility() == View.GONE) {
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			if (Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_selected_background));
			}

		} else {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
			}

		}

	}

	/**
	 * Starts a load only when the grid list is empty and no genre task is RUNNING.
	 * loadOnlyGenreMovies stays false, so onPreExecute neither clears the list nor resets offset.
	 * Exceptions are printed and swallowed.
	 */
	public void loadIfNoData() {
		try {
			if (mActivity.browseGenreList == null) {
				if ((featureMovieList == null || featureMovieList.size() <= 0)
						&& (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();

				}
			} else {
				// && binds tighter than ||, so this test means the same as the one in the first
				// branch. This branch also notifies the adapter and sets generateNewBrowseList
				// before loading.
				if ((featureMovieList == null || featureMovieList != null
						&& featureMovieList.size() <= 0)
						&& (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)) {
					if (tabletGrid != null)
						tabletGrid.notifyDataSetChanged();
					generateNewBrowseList = true;
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of genreListViewOnClick: closes the genre list, then toggles the provider panel. The
	 * provider buttons also call it while the panel is open, so a pick closes the panel.
	 */
	private void onMoreLayoutSelected() {

		if (genrelistview.getVisibility() == View.VISIBLE) {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_normal_background));
			}

		}
		if (movieTypelayout.getVisibility() == View.GONE) {
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);

			if (Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout.setBackground(getActivity().getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(
								R.drawable.movie_genre_selected_background));
			}

		} else {

			hideMovieTypeLayout();

		}

	}

	/**
	 * Reached from onPageLoaded. After a country change it resets to an empty grid at offset 0 and
	 * always reloads ads. Otherwise it fills an empty grid if needed and, when the visible page is
	 * a movie detail, asks that page to show its banner.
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

				if (isToRefreshAdCall) {
					loadBannerAds();
				}
				isToRefreshAdCall = true;

				// Assumes the flipper has a current view. Any exception here is caught at the
				// bottom of the method.
				ViewFlipper viewFlipper = ((ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper));
				String valueTag = (String) viewFlipper.getCurrentView()
						.getTag();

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
	 * Header and provider buttons are set up again on each resume, then one of three paths runs: a
	 * country change resets everything, a missing or empty adapter triggers a load, and otherwise
	 * the existing list is reattached.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Log.d(TAG, "onResume");
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		initializeViews();

		// Same reset as in refreshData, but the task keeps loadOnlyGenreMovies false, so the list
		// is cleared here rather than in onPreExecute.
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
			// There is no adapter yet, either on first start or after assignEmptyData, and nothing
			// is loaded until a task finishes.
			if (tabletGrid == null) {
				Log.d("TAG", "inside on resume -- " + tabletGrid);
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			} else if (tabletGrid.getCount() <= 0) {
				Log.d("TAG", "inside on resume -- " + tabletGrid.getCount());
				genreListTask = new GenreListTask();
				genreListTask.execute();
			} else {
				Log.d("TAG", "inside on resume inside else-- " + tabletGrid.getCount());

				if (genrelistview.getCount() <= 0) {

					if (tabletGrid == null) {
						tabletGrid = new FeaturedVerticalAdapter(mActivity,
								featureMovieList);
					}

					gridView.setAdapter(tabletGrid);

					genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// loadGenre sets a new adapter, which resets the grid's scroll, so the saved first
				// position is applied after it.
				loadGenre();
				gridView.setSelection(selectedIndex);
			}
			// loadBannerAds only hides the interstitial layout, so calling it more than once
			// leaves the screen the same.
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

		// mCurrentProvider is 2 after the all button, and only that provider stores genre-all as
		// true.
		if (mCurrentProvider == 2) {
			AppSetting.setGenreAll(mActivity, true);
		} else
			AppSetting.setGenreAll(mActivity, false);

		// Saves the grid's scroll position for onResume, which brings the grid back to that row.
		// selectedTop is 0 when no row is laid out.
		selectedIndex = gridView.getFirstVisiblePosition();
		View v = gridView.getChildAt(0);
		selectedTop = (v == null) ? 0 : v.getTop();

	}

	/**
	 * Clears the grid at once with an empty adapter. Setting tabletGrid to null makes the next
	 * GenreListTask.onPostExecute build a new FeaturedVerticalAdapter instead of calling
	 * refreshAdapter. The provider buttons call this right after execute(), which has already run
	 * onPreExecute on the main thread, while onPostExecute can only run after the click handler
	 * returns, so it finds tabletGrid null.
	 */
	private void assignEmptyData() {
		ArrayList<MovieData> dataList = new ArrayList<MovieData>();

		FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(
				mActivity, dataList);
		gridView.setAdapter(dummy);
		tabletGrid = null;
	}

	/**
	 * Shows the device-clock alert once when timestampError is set and then clears the flag. It
	 * rebuilds the adapter over featureMovieList on every call, and shows the menu button when the
	 * flipper's own tag is "GenreView".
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
							public void onClick(DialogInterface dialog, int id) {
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
	 * Pops one detail page: slides it out to the right, shows the previous child, then removes the
	 * popped view so the flipper holds only the pages still open. When the current view has a null
	 * or unknown tag, as the grid page does, nothing is removed. onPageLoaded always runs
	 * afterwards to refresh the header and data.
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
	 * Back callback for movie detail layouts; it pops the page the same way the back button does.
	 */
	CancelListener cancelListener = new CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Refreshes the grid. It needs tabletGrid to be non-null when it runs.
	 */
	Runnable removeLoadingItem = new Runnable() {

		@Override
		public void run() {
			tabletGrid.notifyDataSetChanged();
		}
	};

	/**
	 * Opens a related movie or actor from inside a movie detail. Unlike the SearchTask path, the
	 * new layout is pushed and shown at once, sliding in from the right, and the back button
	 * replaces the menu button.
	 */
	OnMovieListener onMovieListener = new OnMovieListener() {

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
					.setOnClickListener(WorldCinemaFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();

			showBackButton();

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MovieDetail", "MovieDetail");

		}

		@Override
		public void onActorListener(Celebs actor) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList, true,
					true, parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			flipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(WorldCinemaFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("MovieDetail", "MovieDetail");

		}
	};

	/**
	 * Back callback for celebrity detail layouts.
	 */
	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Pushes a celebrity page only after it finishes loading, then closes the dialog that
	 * SearchTask opened.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			flipper.addView(celebDetail);
			parentView.findViewById(R.id.linearLayoutBackButton)
					.setOnClickListener(WorldCinemaFragment.this);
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
	 * With value 1, the first click opens the provider panel. The all button's handler then calls
	 * onMoreLayoutSelected again, which closes it, sets the label, sets mCurrentProvider to 2 and
	 * reloads. Any other value does nothing, as does a call made before the views exist.
	 */
	public void updateToAllTVShows(int providerVal) {
		if (providerVal == 1) {
			if (movieRelativeLayout != null && allMoviesButton != null) {
				movieRelativeLayout.performClick();
				allMoviesButton.performClick();
			}
		}
	}

	/**
	 * Runs after each back step and from onResume paths. When the application flags a
	 * default-content change, it reloads and clears the flag. Otherwise refreshData runs and the
	 * header buttons follow the tag of the visible page, with detail pages redisplaying their
	 * content.
	 */
	public void onPageLoaded() {
		Log.d(TAG, "onPageLoaded()");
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
				// The detail page is shown again after a back step, so it redraws its content and
				// the back button stays visible.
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
	 * The grid page shows the menu button. The back button is made INVISIBLE rather than GONE, so
	 * it keeps its space in the header.
	 */
	private void showMenuButton() {

		String label = "";
		if (selectedGenre != null && !selectedGenre.title.equalsIgnoreCase("")) {
			label = "Movies: " + selectedGenre.title;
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
	 * Dispatches by view id. Each code path that pushes a detail page registers this fragment
	 * again as the back button's listener.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;
		case R.id.linearLayoutMenuButton:

			mActivity.mMenuDrawer.toggleMenu(true);
			break;
		case R.id.linearLayoutBackButton:
			loadBack();
			break;
		}

	}

	/**
	 * Of the extra providers only the plus button is shown. Each provider handler sets the label,
	 * closes the panel, sets mCurrentProvider, starts a GenreListTask with loadOnlyGenreMovies
	 * true, and empties the grid.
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

		amazonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_amazon));
				onMoreLayoutSelected();
				// Set before execute(), so constructApiQuery on the worker thread builds the query
				// for the newly chosen provider.
				mCurrentProvider = 1;

				// Started even while another task runs. The older task's results are discarded by
				// the identity check in onPostExecute.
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
			public void onClick(View view) {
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
			public void onClick(View view) {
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

	/**
	 * setFriction exists only from API 11, hence the version check.
	 */
	@SuppressLint("NewApi")
	private void setFriction() {
		if (Build.VERSION.SDK_INT >= 11) {
			gridView.setFriction(AppSetting.frictionCoeff);
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}

	/**
	 * Builds the TV show page straight from the grid item, without a request. The page is pushed
	 * and shown at once, and any open dialog is closed.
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
	 * Fetches full details for one grid item by guid. It then builds a movie or celebrity layout,
	 * which is pushed onto the flipper only when that layout reports that its loading has
	 * finished.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> {
		boolean isNoInternetConn;
		SearchResult searchResult;

		public SearchTask(SearchResult result) {
			searchResult = result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn = false;
			movieDescription = null;
			// A new dialog is made on each run and replaces the shared field. It stays cancelable
			// by back, though not by outside taps, and cancelling it calls cancel(true) on this
			// task.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (cancelListener != null) {
						cancel(true);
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
						return true; // consume the search key
					} else {
						return false;
					}
				}
			});
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The details URL is MOVIE_DETAILS, then the item's guid, then the device tag.
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();

				Log.d(TAG, "movie detail selection celebDesc == "
						+ celebDesc);
				try {
					OvguideResponse response = OvguideTabletHttpConnection
							.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					// movieDescription is a fragment field that onPreExecute clears, so a failed
					// request leaves it null for onPostExecute.
					movieDescription = parser.ParseMovieDescription(
							response.getmOvguideResponseData(),
							searchResult.movieData.guid);
					// The cast list is parsed from the same response only for movies. It is read
					// only on the movie path in onPostExecute, where this line has just set it.
					if (movieDescription.ovg_ci == (AppConstants.CATEGORY_MOVIES)) {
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
			if (mActivity != null) {
				if (isNoInternetConn) {
					mActivity.showNoInternetConn();
				}

				// Chooses the page by ovg_ci. Movies get a movie layout. Celebrities, and any
				// other category, get a celebrity layout built from the description fields, with
				// isToLoadCeleb true only for the celebrity category. In these cases the dialog
				// stays up until the layout's loading-finished listener closes it.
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
		 * Pushes a finished movie layout, shows the back button and closes SearchTask's dialog.
		 */
		MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

			@Override
			public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {

				ViewFlipper flipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				flipper.addView(descriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton)
						.setOnClickListener(WorldCinemaFragment.this);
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
		 * The layout receives the description, the cast list and featureMovieList, along with the
		 * back and related-item listeners, so those also work on pages opened from inside it.
		 */
		private void loadMovieDescription(MovieDescription movieData,
				ArrayList<Celebs> celebsList) {
			MovieData movieData2 = new MovieData();
			movieData2.title = movieData.title;
			movieData2.description = movieData.description;
			movieData2.guid = movieData.guid;
			movieData2.thumbnailUrl = movieData.thumbnailUrl;
			// the layout is added to the flipper once its loading finishes
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, movieData, mActivity.browseGenreList,
					celebsList, false, parentView, featureMovieList);
			descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);

			descriptionLayout.setOnMovieListener(onMovieListener);
		}

		/**
		 * Copies the fields of the movie description into a CelebsDescrption for the celebrity
		 * layout. celebLoadingFinishedListener pushes the layout once it is ready.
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

			actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);

			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
		}
	}

	/**
	 * Taps on the genre list are received here and do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Loads one page for this category. onPreExecute shows the dialog and resets the state,
	 * doInBackground fills tempFeatureMovieList, and onPostExecute appends that list to
	 * featureMovieList and advances offset.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> {
		boolean isNoConnection;
		private ArrayList<FeaturedData> featuredList;
		/**
		 * Only the provider buttons set this to true. The other starters leave it false, so their
		 * page is added to the current list and offset.
		 */
		boolean loadOnlyGenreMovies = false;
		/**
		 * Page loaded by this run. It starts empty, so a run that matches no feed entry, gets an
		 * error, or skips a type because offset is not 0 adds nothing.
		 */
		private ArrayList<MovieData> tempFeatureMovieList;

		public GenreListTask() {
			isNoConnection = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// mActivity is used without a null check when hiding the no-movies text, so this must
			// run while the fragment is attached.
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

			// cancel() rather than dismiss(), which also fires the dialog's cancel listener. Only
			// dialogs created by SearchTask have one.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// A task that a provider pick replaced while it loaded adds nothing.
			if (genreListTask != this) {
				return;
			}
			if (isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();

			// Each loaded page ends with a "+" item. Dropping the old one before appending keeps
			// exactly one "+" at the very end, so [a, b, +] plus [c, d, +] becomes [a, b, c, d,
			// +]; a run that loaded nothing leaves [a, b, +].
			if (tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0
					&& featureMovieList.get(featureMovieList.size() - 1).title
							.equals("+")) {
				featureMovieList.remove(featureMovieList.size() - 1);
			}
			// Advanced by 25 after every completed run that loaded something, matching limit=25
			// in constructApiQuery. The first run queries offset 0, and the next "+"
			// tap queries offset 25.
			if (tempFeatureMovieList.size() != 0)
				offset = offset + 25;
			// The first page after a reset gets a new adapter over featureMovieList. Later pages
			// go to the existing adapter through refreshAdapter, which receives only the new
			// items.
			if (tabletGrid == null) {
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
				gridView.setAdapter(tabletGrid);
			} else {
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid.refreshAdapter(tempFeatureMovieList);
			}

		}

		// Loads the featured feed and fetches the items of the entry whose
		// title matches this category.
		@Override
		protected Void doInBackground(Void... params) {

			// Every network call here runs on the worker thread. A SocketException or IOException
			// from any of them ends the run with isNoConnection set.
			boolean internetConnectivity = mApplicationOvguide
					.isInternetConnectionAvail();
			if (internetConnectivity) {

				String url = "http://www.videoguide.example/rss/?id=702&type=json";
				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();

				OvguideResponse ovguideResponse;
				try {
					ovguideResponse = connection.getResponseFromServerNoOAuth(url);

					// A response code other than 200 leaves the page empty.
					if (ovguideResponse.getmOvguideResponseCode() ==200){
					
						String response = ovguideResponse
						.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
	
						featuredList = jsonParser.parseNewFeaturedScreenData(response);
						if (featuredList != null && featuredList.size() > 0) {
							for (int i = 0; i < featuredList.size(); i++) {
								if (featuredList.get(i).getFeaturedDataTitle()
										.equalsIgnoreCase(mCategoryName)) {
									Log.d("TAG", "Featured list -- " + i + " -- "
											+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i + " -- "
											+ mCategoryName);
									FeaturedData dataObj = featuredList.get(i);
	
									Log.i(TAG, "featured list details  == "+featuredList.get(i).getFeaturedDataTitle()+" & type -- "+featuredList.get(i).getFeaturedDataTargetType());
	
									// An empty target id selects by target type (27, 6 or 29). A
									// target id of "ovg_ci=101" or "ovg_ci=85" uses the
									// country-wise RSS path. Any other target id loads nothing.
									if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase(
											"")) {
										// Type 27 is the only paged type. The genre is the text
										// between "genre=" and the next "&". For example, a link
										// ending "?genre=drama&sort=new" splits into "...?" and
										// "drama&sort=new", which gives "drama". A link without
										// "genre=" gives an empty genre and no request.
										if (dataObj.getFeaturedDataTargetType() == 27) {
											String selectedGenre = "";
											String apicall = "";
	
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
	
											if (selectedGenre == null)
												selectedGenre = "";
	
											dataObj.setFeaturedDataSelectedGenre(selectedGenre);
	
											if (!selectedGenre.equalsIgnoreCase("")) {
												Log.d("TAG", "offset is -- "
														+ selectedGenre);
												// Paged movie query for the current provider at the
												// current offset, for example offset 25 on the
												// second page.
												apicall = constructApiQuery(
														selectedGenre, offset, 1);
												new OvguideTabletHttpConnection();
												ovguideResponse = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												Log.d("TAG",
														"Respose of query -- "
																+ ovguideResponse
																		.getmOvguideResponseData());
												// The "+" item is appended after the parsed items,
												// so this page ends with the load-more item that the
												// next run removes.
												if (ovguideResponse != null) {
													MovieListPage movieListPage = jsonParser
															.ParseMoviesFromSelectGenre(ovguideResponse
																	.getmOvguideResponseData());
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList
															.add(moviedata);
													
													tempFeatureMovieList = movieListPage.movieList;
												}
											}
	
										} else if (dataObj.getFeaturedDataTargetType() == 6 && offset == 0) {
	
											String apicall = dataObj.getFeaturedDataLink();
	
											new OvguideTabletHttpConnection();
											ovguideResponse = OvguideTabletHttpConnection
													.getResponseFromServer(apicall);
											// A parse failure is logged and the page stays empty.
											try {
												
												MovieListPage movieListPage = jsonParser
														.parseVideos(ovguideResponse
																.getmOvguideResponseData());
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												
												tempFeatureMovieList = movieListPage.movieList;
												
											} catch (Exception e) {
	
												e.printStackTrace();
											}
	
										} else if (dataObj.getFeaturedDataTargetType() == 29 && offset == 0) {
	
											String selectedGenre = "";
											String apicall = "";
	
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
	
												apicall = constructApiQuery(
														selectedGenre, offset, 2);
	
												new OvguideTabletHttpConnection();
												ovguideResponse = OvguideTabletHttpConnection
														.getResponseFromServer(apicall);
												try {
													MovieListPage movieListPage = jsonParser
															.ParseTvShows(ovguideResponse
																	.getmOvguideResponseData());
	
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList.add(moviedata);
													
													tempFeatureMovieList = movieListPage.movieList;
	
												} catch (Exception e1) {
	
													e1.printStackTrace();
												}
	
											}
										}
	
									} else if (dataObj.getFeaturedDataTargetId()
											.equalsIgnoreCase("ovg_ci=101")
											|| dataObj
													.getFeaturedDataTargetId()
													.equalsIgnoreCase("ovg_ci=85")) {
	
										OvguideResponse ovguideResponse4 = connection
												.getResponseFromServerNoOAuth(dataObj
														.getFeaturedDataLink());
										String response3 = ovguideResponse4
												.getmOvguideResponseData();
	
										String apicall = jsonParser
												.parseFeaturedRssCountrywiseResponse(response3);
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
											// Only a 200 response is parsed into the page.
											if(ovguideResponse2.getmOvguideResponseCode() == 200){
											
											tempFeatureMovieList = jsonParser
													.ParseFeatureMovies(response4);
											}
										}
									}
									// only the first matching entry is loaded
									break;
								} else {
									Log.d("TAG", "Featured list -- " + i + " -- "
											+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- " + i + " -- "
											+ mCategoryName);
								}
							}
						}
					}

				 } catch (SocketException e) {
				 // Network failures count as no connection. onPostExecute still runs, closes
				 // the dialog, shows the message and keeps offset.
				 e.printStackTrace();
				 isNoConnection = true;
				 } catch (IOException e) {
				 e.printStackTrace();
				 isNoConnection = true;
				 }

			} else
				isNoConnection = true;
			return null;
		}

		/**
		 * Picks the featured feed URL by the detected country code: AU, CA, UK, AT, CH or DE each
		 * have their own, and any other code uses the default. The device tag is appended. The
		 * result is parsed as TV shows into the fragment's movieListPage, with nextOffset reset to
		 * 0 and totalResNum set to -1. contentEquals is case-sensitive, and countryCodeDetected
		 * must be non-null.
		 */
		private void parseFeatureMoviesInfo() throws SocketException, IOException {
			String featuredUrl = "";
			if (OvguideApplication.countryCodeDetected
					.contentEquals("AU")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AU
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CA")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CA
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("UK")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_UK
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("AT")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AT
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("CH")) {
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CH
						+ OVGuideApiCallsTabletv2.getDeviceTag();
			} else if (OvguideApplication.countryCodeDetected
					.contentEquals("DE")) {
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

	/**
	 * Type 1 builds a paged genre-movies query from genreMoviesUrl(mCurrentProvider), with
	 * limit=25 and the given offset. Any other type builds a free TV-shows query with no paging.
	 * For example, "drama", offset 25 and type 1 give
	 * ...genre=drama&encodings=file&country_code=<code>&has_video=true&limit=25&offset=25. The
	 * genre is appended exactly as taken from the link.
	 */
	private String constructApiQuery(String genreTitle, int offset, int type) {

		String apicall = "";
		if (type == 1) {
			apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider)
					+ "genre="
					+ genreTitle
					+ "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&limit=25&offset="
					+ offset;
		} else {
			apicall = OVGuideApiCallsTabletv2.TV_URL
					+ "genre=" + genreTitle
					+ "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&purchase_option=free";
		}

		return apicall;
	}

	/**
	 * Returns false on the grid page so the activity handles back itself. On any other page it
	 * pops one page and returns true. An exception, such as a null tag, is swallowed and the
	 * method returns false.
	 */
	public boolean backPressedHandled() {
		boolean handled = false;
		try {
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			if (tag.equalsIgnoreCase("GenreView")) {
				handled = false;
			} else {
				loadBack();
				handled = true;
			}

		} catch (Exception e) {

		}

		return handled;

	}

	/**
	 * Runs a GenreLodingAsyncTask, which holds isLoadingPage true while it runs.
	 */
	private void startLoadingThread() {
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();
	}

	/**
	 * Interrupts genreMoviesLoadingThread only when it is set and alive.
	 */
	private void stopLoadingThread() {
		if (genreMoviesLoadingThread != null
				&& genreMoviesLoadingThread.isAlive()) {
			genreMoviesLoadingThread.interrupt();
		}

	}

	/**
	 * Brackets a page load with isLoadingPage and refreshes the grid when it ends. Both
	 * onProgressUpdate and onPostExecute need tabletGrid to be non-null.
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

			if (movieListPage.nextOffset <= movieListPage.totalResNum) {
			}
			return null;
		}

		/**
		 * A progress value of 0 refreshes the grid. Other values are ignored.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			int value = values[0];

			switch (value) {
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Its only effect is to hide the interstitial layout.
	 */
	public void loadBannerAds() {

		interstitialLayout.setVisibility(View.GONE);

	}

	/**
	 * lastPosition is one past the last visible item. For example, with 20 items, the first
	 * visible at 15 and 5 visible, it is 20, which equals the adapter count, so the grid is
	 * scrolled to its end. The check is skipped while a page is loading or before an adapter
	 * exists.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int lastPosition = firstVisibleItem + visibleItemCount;
		if (!isLoadingPage && tabletGrid != null) {
			if (tabletGrid != null && tabletGrid.getCount() > 0
					&& (lastPosition == tabletGrid.getCount())
					&& lastPosition > 0) {
			}
		}
	}
}
