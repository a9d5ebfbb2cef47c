/*
 * Shows one category of TV items in a tablet grid; the category is the "CategoryTitle" argument,
 * matched against the titles in a remote featured feed. GenreListTask downloads that feed off the
 * main thread and picks the first entry whose title matches. It fetches that entry's item list,
 * usually ending with a "+" item, and hands the page to featureMovieList and the grid adapter on
 * the main thread. Tapping an item pushes a detail view onto the genericViewFlipper: TV shows open
 * at once, and other items open after SearchTask fetches a description; loadBack pops the view
 * again. Lifecycle callbacks, refreshData and the provider buttons share offset, genreListTask and
 * featuredAdapterTablet to decide when to reload and whether to append or rebuild.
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

/**
 * Serves as the click listener for the header buttons and as the grid's scroll listener. Its own
 * onItemClick is registered on the genre list, while the grid uses an anonymous listener set in
 * onActivityCreated.
 */
public class TvFragment extends Fragment implements OnItemClickListener,
		OnClickListener, OnScrollListener {

	/**
	 * refreshData and onResume set this to true, so the next refreshData call reloads the banner.
	 * onResume sets it back to false when the TV page is the visible one.
	 */
	boolean isToRefreshAdCall = false;
	private String TAG = "TVFragment";
	MainActivityTablet mActivity;
	GridView gridView;
	private ListView genrelistview;
	BannerAds bannerAds;

	/**
	 * Offset sent with paged genre queries. It grows by 25 each time a GenreListTask finishes with items,
	 * matching the limit=25 in constructApiQuery. For example, 0 fetches items 0–24 and the next
	 * request sends offset=25.
	 */
	private int offset = 0;

	/**
	 * True while a GenreLodingAsyncTask runs, from its onPreExecute to its onPostExecute; onScroll
	 * reads it.
	 */
	boolean isLoadingPage = false;
	private ImageButton amazonButton;
	private ImageButton tvFreeButton;
	private ImageButton allTvButton;
	private ImageButton hboTvButton;
	private ImageButton maxgoTvButton;
	private ImageButton showtimeTvButton;
	private ImageButton hplusButton;
	/**
	 * Items shown in the grid in display order, with a "+" item last after each page from the
	 * paged branches. The list reference itself is passed to each FeaturedVerticalAdapter and
	 * detail view built here. Provider buttons, refreshData and onResume clear it and reset offset
	 * to 0 together.
	 */
	private ArrayList<MovieData> featureMovieList = new ArrayList<MovieData>();
	private ArrayList<String> movieTypeArrayList;
	/**
	 * Most recent genre load. Most callers start a new one only when this is null or not RUNNING,
	 * so taps during a load do not stack requests.
	 */
	GenreListTask genreListTask;
	/**
	 * Set from outside this class. When it is true, refreshData and onResume drop all items, reset
	 * offset, blank the grid and reload, then set it back to false.
	 */
	public boolean isCountryCodeChanged = false;
	Thread genreMoviesLoadingThread;
	boolean mIsFeatureMovies = false;

	boolean timestampError = false;

	int genreSelectedPosition = -1;

	private RelativeLayout movieRelativeLayout;
	private View movieTypelayout;
	private RelativeLayout genreRelativeLayout;
	private ImageView movieTypeImageView;
	private ImageView genreTypeImageView;

	private CustomTextView movieTypeTextView;
	private CustomTextView genreCustomTextView;

	private CustomTextView noGenreMoviesTextView;
	private Context mContext;
	private FeaturedVerticalAdapter featuredAdapterTablet;
	private String mCategoryName;
	View parentView;
	boolean generateNewBrowseList = false;
	/**
	 * Provider chosen in the type panel: 1, 2, 3 or 4, set by the four buttons wired in
	 * initializeViews. It starts at 3, the value the free button sets, which matches the default
	 * label.
	 */
	private int mCurrentProvider = 3;
	GenreFeed selectedGenre;
	ViewGroup interstitialLayout;
	/**
	 * Shared loading dialog. SearchTask replaces it with a new instance, so later dismiss calls
	 * act on whichever dialog was created last.
	 */
	ProgressDialog progressDialog;

	OvguideApplication mApplicationOvguide;
	/**
	 * Scroll position of the genre list, saved in onPause and restored in onResume; both stay -1
	 * until the first pause.
	 */
	int selectedIndex = -1;
	int selectedTop = -1;

	boolean isNormal;
	boolean isXlarge;
	boolean isLarge;
	boolean isFirstGenreListVisible = true;

	/**
	 * SearchTask writes these on its worker thread and reads them in its onPostExecute.
	 * onPreExecute clears movieDescription, so a failed fetch leaves it null.
	 */
	MovieDescription movieDescription;
	ArrayList<Celebs> celebsList;

	/**
	 * Refreshes the grid from featuredAdapterTablet when run, so that adapter must be set at that
	 * moment.
	 */
	Runnable removeLoadingItem = new Runnable() {

		@Override
		public void run() {
			featuredAdapterTablet.notifyDataSetChanged();
		}
	};

	/**
	 * Only inflates the layout and reads the arguments and size flags; every view lookup happens
	 * later in onActivityCreated through parentView. The fragment must be created with arguments,
	 * since getArguments() is dereferenced directly.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MainActivityTablet) getActivity();

		mCategoryName = getArguments().getString("CategoryTitle");
		Resources res = mActivity.getResources();
		// These booleans come from resource qualifiers, so they reflect the screen-size bucket the
		// resources were chosen for.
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

	/**
	 * Re-reads ColumnNumbers so the grid's column count follows the new configuration.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Resources res = getActivity().getResources();
		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		res.getInteger(R.integer.valuesFolderType);

		gridView.setNumColumns(columnNumbers);

		  // A fresh adapter over the same list rebinds the cells to the new column layout. With no
		  // items yet, loadIfNoData starts the first load instead.
		  if (featureMovieList != null && featureMovieList.size() > 0) {
		   featuredAdapterTablet = new FeaturedVerticalAdapter(mActivity,
		     featureMovieList);
		   gridView.setAdapter(featuredAdapterTablet);
		  } else {
		   loadIfNoData();
		  }
	}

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
			   // position indexes featureMovieList directly. This lines up with the grid because
			   // the adapter is built over that same list.
			   MovieData movieData = featureMovieList.get(position);
			   Log.d("TAG", "Movie Data -- " + movieData.title);

			   // "+" is the trailing item that loads more entries
			   if (movieData.title.equals("+")) {

			    // A new page is requested only when no GenreListTask is running, so repeated taps
			    // on "+" during a load start nothing. The task reads the current offset, for
			    // example 25 after the first page.
			    if (genreListTask == null
			      || genreListTask.getStatus() != Status.RUNNING) {
			     genreListTask = new GenreListTask();
			     genreListTask.execute();
			    }
			    return;
			   }

			   // A non-empty tvType marks a TV show, whose detail view is built from the item
			   // itself with no network call. Other items go through SearchTask, and items flagged
			   // isLoading are ignored.
			   if (movieData.tvType != null
			     && !movieData.tvType.equalsIgnoreCase("")) {

			    loadTvShowDescription(movieData);
			   }

			   else {
			    if (!movieData.isLoading) {
			     SearchResult searchData = new SearchResult();
			     searchData.movieData = movieData;
			     SearchTask asyncTask = new SearchTask(searchData);
			     asyncTask.execute();
			    }
			   }
			  }
		});

		interstitialLayout = (ViewGroup) parentView
				.findViewById(R.id.genreBannerInterstitial);

		// The fragment's onScroll compares the last visible cell with the adapter size.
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
		LinearLayout mlinearLayoutBackButton = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutBackButton);
		// All three header controls route to onClick, which switches on the view id.
		mlinearLayoutBackButton.setOnClickListener(this);

		LinearLayout mlinearLayoutMenuButton = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutMenuButton);
		mlinearLayoutMenuButton.setOnClickListener(this);
		Button logoHomeButton = (Button) parentView.findViewById(R.id.logoHomeButton);
		logoHomeButton.setOnClickListener(this);

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);

		movieTypeTextView = (CustomTextView) parentView
				.findViewById(R.id.movieTypeDropDownSpinner);

		// The default label is the full-length type, the same text the free button sets with
		// provider 3.
		movieTypeTextView.setText(getActivity().getResources().getString(
				R.string.tv_type_full_length));

		genreCustomTextView = (CustomTextView) parentView
				.findViewById(R.id.genreDropDownSpinner);

		movieTypelayout = parentView
				.findViewById(R.id.movieTypeLayout);

		genrelistview = (ListView) parentView.findViewById(R.id.genreListTablet);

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
		tvFreeButton = (ImageButton) movieTypelayout
				.findViewById(R.id.free_movies_button);
		allTvButton = (ImageButton) movieTypelayout
				.findViewById(R.id.all_movies_button);
		hboTvButton= (ImageButton) movieTypelayout.findViewById(R.id.hbo_button);
		maxgoTvButton = (ImageButton) movieTypelayout.findViewById(R.id.maxgo_button);
		showtimeTvButton = (ImageButton) movieTypelayout.findViewById(R.id.showtime_button);
		hplusButton = (ImageButton) movieTypelayout.findViewById(R.id.hplus_button);

		// Clickable views consume touches, so taps on the open panel do not fall through to the
		// grid beneath.
		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		tvFreeButton.setClickable(true);
		allTvButton.setClickable(true);
		genrelistview.setOnItemClickListener(this);

		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);

		// The arrow images are hidden, and both labels are centred in their boxes through
		// CENTER_IN_PARENT.
		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);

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

		// setBackground exists from API 16; older devices use setBackgroundDrawable for the same
		// effect. The same check repeats wherever a box's background changes.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			movieRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.movie_genre_normal_background));
		} else {
			movieRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		}
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			genreRelativeLayout.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.movie_genre_normal_background));
		} else {
			genreRelativeLayout.setBackgroundDrawable(getActivity()
					.getResources().getDrawable(
							R.drawable.movie_genre_normal_background));
		}

		// Each box opens its own panel, and each handler first closes the other panel, so at most
		// one panel is open.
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

		// Wires the provider buttons before any load. onResume and onPageLoaded call it again,
		// which replaces the same listeners.
		initializeViews();
		// Not cancelable, so the back key cannot close it while GenreListTask runs.
		// GenreListTask's onPostExecute or onStop closes it.
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");

		// Consumes the first press of the search key so no search starts over the dialog. Repeats
		// and every other key are left to default handling.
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

		// Reports a screen view named "GenreTab" each time the view is set up.
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");

		// Starting page state; parseFeatureMoviesInfo replaces it and GenreLodingAsyncTask logs
		// its fields.
		movieListPage = new MovieListPage();

		// Any touch on the grid closes the provider panel. Returning false leaves scrolling and
		// item clicks to the grid itself.
		gridView.setOnTouchListener(new OnTouchListener() {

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

		parentView.post(new Runnable() {

			// Post in the parent's message queue to make sure the parent
			// lays out its children before you call getHitRect()
			@Override
			public void run() {
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutMenuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				// Widens the menu button's touch area by 110 px left and right and 100 px above
				// and below. For example, a hit rect of (0,0)-(40,40) becomes
				// (-110,-100)-(150,140).
				delegateArea.right += 110;
				delegateArea.bottom += 100;

				delegateArea.left -= 110;
				delegateArea.top -= 100;

				TouchDelegate touchDelegate = new TouchDelegate(delegateArea,
						myButton);

				// Only a View parent can host a TouchDelegate; the parent forwards touches inside
				// delegateArea to the button.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent())
							.setTouchDelegate(touchDelegate);
				}
			}
		});

		parentView.post(new Runnable() {

			// Post in the parent's message queue to make sure the parent
			// lays out its children before you call getHitRect()
			@Override
			public void run() {
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView
						.findViewById(R.id.linearLayoutBackButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				// Same widening for the back button with smaller margins: 60 px left and right, 50
				// px above and below.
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
	 * Closes the provider panel and restores its box to the normal colour and background. It does
	 * nothing when the panel is already hidden, so the grid's touch listener can call it on every
	 * event.
	 */
	private void hideMovieTypeLayout() {
		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (genreListTask != null
				&& genreListTask.getStatus() == Status.RUNNING) {
			// After cancel(true), onPostExecute does not run for that task, so the dialog it would
			// have closed is dismissed here. The field is cleared so the next load creates a fresh
			// task.
			genreListTask.cancel(true);
			genreListTask = null;
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * on genreListview click
	 */
	public void genreListViewOnClick() {
		// Closing the provider panel first keeps both panels from being open together.
		if (movieTypelayout.getVisibility() == View.VISIBLE) {
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			}

		}
		// Toggles the genre list. Open means a white label and the selected background; closed
		// restores the normal colour and background.
		if (genrelistview.getVisibility() == View.GONE) {
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_selected_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			}

		} else {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			}
		}
	}

	/**
	 * Starts a full load only when the grid has no items and no GenreListTask is running. When the
	 * activity already holds browseGenreList, it also refreshes the existing adapter and sets
	 * generateNewBrowseList before starting the task. Any exception is printed and dropped,
	 * leaving the grid as it was.
	 */
	public void loadIfNoData() {
		try {
			if (mActivity.browseGenreList == null) {
				if ((featureMovieList == null || featureMovieList.size() <= 0)
						&& (genreListTask == null || genreListTask.getStatus() != Status.RUNNING)) {
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}

			} else if (featureMovieList == null
					|| featureMovieList == null || featureMovieList.size() <= 0) {
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {

					if (featuredAdapterTablet != null)
						featuredAdapterTablet.notifyDataSetChanged();
					generateNewBrowseList = true;
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mirror of genreListViewOnClick for the provider panel. It closes the genre list if it is
	 * open, then opens the provider panel or, if already open, closes it through
	 * hideMovieTypeLayout. Each provider button calls it, which closes the panel after a choice.
	 */
	private void onMoreLayoutSelected() {
		if (genrelistview.getVisibility() == View.VISIBLE) {
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources()
					.getColor(R.color.GenreSelectionColor));
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				genreRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_normal_background));
			} else {
				genreRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_normal_background));
			}

		}
		if (movieTypelayout.getVisibility() == View.GONE) {
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				movieRelativeLayout
						.setBackground(getActivity()
								.getResources()
								.getDrawable(
										R.drawable.movie_genre_selected_background));
			} else {
				movieRelativeLayout.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(
								R.drawable.movie_genre_selected_background));
			}
		} else {
			hideMovieTypeLayout();
		}
	}

	/**
	 * Takes one of two paths. After a country change, it empties the items, resets offset to 0,
	 * blanks the grid, starts a full load and reloads the banner. Otherwise it loads only when the
	 * grid is empty, reloads the banner when the flag allows, and lets a MovieDescription view on
	 * top show its own banner.
	 */
	public void refreshData() {
		try {
			if (isCountryCodeChanged) {
				featureMovieList.clear();
				offset = 0;
				// assignEmptyData also nulls featuredAdapterTablet, so the next GenreListTask
				// builds a new adapter instead of appending to an old one.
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

				// The flag is set to true just after this check, so a first call with it false
				// skips the reload and later calls run it.
				if (isToRefreshAdCall) {
					loadBannerAds();
				}
				isToRefreshAdCall = true;

				ViewFlipper viewFlipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				// The tag of the flipper's current view names the screen on top; the tags set in
				// this class decide the branch.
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
	 * Restores or rebuilds the grid. A country change forces a reset and reload, and with no
	 * adapter a load starts. With an empty adapter a new task starts at once; otherwise the
	 * existing items are shown again through loadGenre.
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
			if (featuredAdapterTablet == null) {
				Log.d("TAG", "inside on resume -- " + featuredAdapterTablet);
				if (genreListTask == null
						|| genreListTask.getStatus() != Status.RUNNING) {
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			} else if (featuredAdapterTablet.getCount() <= 0) {
				Log.d("TAG",
						"inside on resume -- " + featuredAdapterTablet.getCount());

				genreListTask = new GenreListTask();
				genreListTask.execute();
			} else {
				Log.d("TAG",
						"inside on resume inside else-- " + featuredAdapterTablet.getCount());
				// A genre list with no items means the grid adapter is reattached and the scroll
				// position saved in onPause is restored.
				if (genrelistview.getCount() <= 0) {
					if (featuredAdapterTablet == null) {
						featuredAdapterTablet = new FeaturedVerticalAdapter(
								mActivity, featureMovieList);
					}

					gridView.setAdapter(featuredAdapterTablet);
					genrelistview.setSelectionFromTop(selectedIndex,
							selectedTop);
				}
				// The dialog may still be up from an earlier load. loadGenre then rebinds a new
				// adapter over the current items.
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				loadGenre();

			}

			// When the TV page is current, the banner is reloaded and the refresh flag is cleared,
			// so the next refreshData skips its banner reload.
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
		// Only provider 2 is stored as "genre all"; every other provider stores false.
		if (mCurrentProvider == 2) {
			AppSetting.setGenreAll(mActivity, true);
		} else {
			AppSetting.setGenreAll(mActivity, false);
		}

		// Saves the genre list's first visible position and its top child's pixel offset, 0 when
		// the list has no children, for setSelectionFromTop in onResume.
		selectedIndex = genrelistview.getFirstVisiblePosition();

		View v = genrelistview.getChildAt(0);
		selectedTop = (v == null) ? 0 : v.getTop();
	}

	/**
	 * Shows an empty grid by swapping in a FeaturedTabletGridAdapter over a new empty list. It
	 * also nulls featuredAdapterTablet, so GenreListTask's onPostExecute creates a fresh
	 * FeaturedVerticalAdapter over featureMovieList.
	 */
	private void assignEmptyData() {
		ArrayList<MovieData> emptyLists = new ArrayList<MovieData>();
		FeaturedTabletGridAdapter adapter = new FeaturedTabletGridAdapter(
				mActivity, emptyLists);
		gridView.setAdapter(adapter);
		featuredAdapterTablet = null;
	}

	/**
	 * Shows the clock-mismatch dialog once if timestampError is set and clears the flag, then
	 * binds a new adapter over featureMovieList. If the genre grid is the visible screen, the menu
	 * button replaces the back button. Exceptions are printed and ignored.
	 */
	@SuppressLint("NewApi")
	private void loadGenre() {
		try {
			if (timestampError) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
					builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
					});
					builder.show();
				timestampError=false;
			}

			   featuredAdapterTablet = new FeaturedVerticalAdapter(mActivity, featureMovieList);
			   gridView.setAdapter(featuredAdapterTablet);

			ViewFlipper viewFlipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String valueTag = (String) viewFlipper.getCurrentView().getTag();

			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {
				showMenuButton();

			}
			if (mIsFeatureMovies) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pops one detail view. The left-to-right animations are set before showPrevious so the move
	 * reads as going back, and the popped view is removed so the flipper holds only screens still
	 * on the stack. onPageLoaded then refreshes the revealed screen; with the genre grid on top
	 * nothing is popped, but onPageLoaded still runs.
	 */
	private void loadBack() {
		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		String valueTag;
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		valueTag = (String) flipper.getCurrentView().getTag();

		// Each recognised tag casts to its detail class before removal; the five branches differ
		// only in that class.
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
	 * For providerVal 1, simulates two user taps: opening the provider panel, then choosing the
	 * all button. That button's handler closes the panel again and starts a reload with
	 * mCurrentProvider 2. Other values, or views not yet bound, do nothing.
	 */
	public void updateToAllTVShows(int providerVal) {
		if (providerVal == 1)//Amazon
		{
			if (movieRelativeLayout != null && allTvButton != null) {
				movieRelativeLayout.performClick();;
				allTvButton.performClick();;
			}
		}
	}

	/**
	 * When the application flags a change of default items, a reload starts and the flag is
	 * cleared. Otherwise refreshData runs and the revealed screen is refreshed according to its
	 * tag. Tags other than the three checked, such as the TV show views, get no extra handling
	 * here.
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
	 * The back button is made INVISIBLE rather than GONE, so it keeps its space in the header
	 * while the menu button shows.
	 */
	private void showMenuButton() {
		String value = "";
		if (selectedGenre != null
				&& !selectedGenre.title.equalsIgnoreCase("")) {
			value = "Movies: " + selectedGenre.title;
		}

		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
				.setText(mCategoryName);
		LinearLayout linearLayoutMenu = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutMenuButton);
		linearLayoutMenu.setVisibility(View.VISIBLE);

		LinearLayout linearLayoutBack = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutBackButton);
		linearLayoutBack.setVisibility(View.INVISIBLE);

	}

	private void showBackButton() {
		LinearLayout linearLayoutMenu = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutMenuButton);
		linearLayoutMenu.setVisibility(View.INVISIBLE);

		LinearLayout linearLayoutBack = (LinearLayout) parentView
				.findViewById(R.id.linearLayoutBackButton);
		linearLayoutBack.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatches by view id. The logo returns to the activity's home, the menu button toggles the
	 * activity's drawer, and the back button pops one detail view.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.logoHomeButton: {
			mActivity.loadHome();
			break;
		}
		case R.id.linearLayoutMenuButton: {
			mActivity.mMenuDrawer.toggleMenu(true);
			break;
		}
		case R.id.linearLayoutBackButton: {
			loadBack();
			break;
		}

		}

	}

	/**
	 * initialize all the views
	 */
	private void initializeViews() {
		// Each call shows the hplus button and hides three other buttons, leaving four choices in
		// the panel.
		hplusButton.setVisibility(View.VISIBLE);
		hboTvButton.setVisibility(View.GONE);
		maxgoTvButton.setVisibility(View.GONE);
		showtimeTvButton.setVisibility(View.GONE);

		// Rebuilt on each call with two labels, the full-length type and then the all type.
		movieTypeArrayList = null;
		movieTypeArrayList = new ArrayList<String>();
		movieTypeArrayList.add(getResources().getString(
				R.string.tv_type_full_length));
		movieTypeArrayList.add(getResources().getString(R.string.movie_type_all));

		// Every provider button follows the same order: set the label, close the panel, record the
		// provider, drop the loaded items, start a genre-only load, then blank the grid. None of them waits for a running
		// task.
		amazonButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_amazon));
				onMoreLayoutSelected();
				mCurrentProvider = 1;
				featureMovieList.clear();
				offset = 0;

				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();

				// This runs before the task's onPostExecute, since both run on the main thread.
				// The task therefore finds featuredAdapterTablet null and builds a new adapter.
				assignEmptyData();
			}
		});

		tvFreeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				movieTypeTextView.setText(getResources().getString(
						R.string.tv_type_full_length));
				onMoreLayoutSelected();
				mCurrentProvider = 3;
				featureMovieList.clear();
				offset = 0;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();

				assignEmptyData();
			}
		});

		allTvButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_all));
				onMoreLayoutSelected();
				mCurrentProvider = 2;
				featureMovieList.clear();
				offset = 0;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();

				assignEmptyData();
			}
		});

		hplusButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				movieTypeTextView.setText(getResources().getString(
						R.string.movie_type_hplus));
				onMoreLayoutSelected();
				mCurrentProvider = 4;
				featureMovieList.clear();
				offset = 0;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();

				assignEmptyData();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastInScreen is one past the last visible cell, so it equals the adapter count exactly
		// when the final cell is on screen. For example, first 20 plus 6 visible gives 26 for a
		// 26-item adapter. The other checks rule out a running page load and an empty grid.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if ((!isLoadingPage) && featureMovieList != null
				&& featuredAdapterTablet != null
				&& featuredAdapterTablet.getCount() > 0
				&& (lastInScreen == featuredAdapterTablet.getCount())
				&& lastInScreen > 0) {

		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * type 1 builds a paged query of free videos, 25 per page starting at offset. Any other type
	 * builds a TV query without paging, so offset is ignored there. The country is COUNTRY_CODE in
	 * both.
	 */
	private String constructApiQuery(String genreTitle, int offset, int type) {

		String apicall = null;
		if (type == 1) {
			// For genre "Drama", offset 25 and type 1, the result is GENRE_MOVIES_URL, then
			// genre=Drama&encodings=file&country_code=, then the COUNTRY_CODE value, then
			// &has_video=true&free=true&limit=25&offset=25.
			apicall = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre="+ genreTitle + "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
					+ "&has_video=true&free=true&limit=25&offset=" + offset;
		} else {
			apicall = OVGuideApiCallsTabletv2.TV_URL + "genre="+ genreTitle + "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
					+ "&purchase_option=free";
		}

		return apicall;
	}

	/**
	 * Returns false on the genre grid so the caller handles back itself. On any other screen it
	 * pops one view and returns true. Any exception, such as a current view with no tag, makes it
	 * return false.
	 */
	public boolean backPressedHandled() {

		try {
			ViewFlipper viewFlipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			String valueTag = (String) viewFlipper.getCurrentView().getTag();
			if (valueTag.equalsIgnoreCase("GenreView")) {

				return false;
			} else {
				loadBack();
				return true;
			}
		} catch (Exception e) {
		}
		return false;

	}

	/**
	 * Its only effect is to hide the interstitial container, so every caller's banner reload comes
	 * down to this.
	 */
	public void loadBannerAds() {

		interstitialLayout.setVisibility(View.GONE);
	}

	private void startLoadingThread() {
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();
	}

	/**
	 * interrupt() only sets the thread's interrupt flag; the thread stops only if its code checks
	 * that flag or is blocked in an interruptible call.
	 */
	private void stopLoadingThread() {
		if (genreMoviesLoadingThread != null
				&& genreMoviesLoadingThread.isAlive()) {
			genreMoviesLoadingThread.interrupt();
		}
	}

	MovieListPage movieListPage;

	/**
	 * AbsListView.setFriction exists from API 11, hence the check. Both lists get the same
	 * AppSetting.frictionCoeff, and the log prints the system default for comparison.
	 */
	@SuppressLint("NewApi")
	private void setFriction() {
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			gridView.setFriction(AppSetting.frictionCoeff);

			Log.d("Viewconfigruation scroller friction--",
					ViewConfiguration.getScrollFriction() + "");

			genrelistview.setFriction(AppSetting.frictionCoeff);
		}

	}

	/**
	 * Brackets a page load with isLoadingPage, which onScroll checks, and refreshes the grid when
	 * done. onProgressUpdate refreshes only for value 0. Both refresh calls need
	 * featuredAdapterTablet to be set.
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
		protected Void doInBackground(Void... arg0) {

			if (movieListPage.nextOffset <= movieListPage.totalResNum) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int c = values[0];
			switch (c) {

			case 0:

				featuredAdapterTablet.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			isLoadingPage = false;

			featuredAdapterTablet.notifyDataSetChanged();

		}
	}

	/**
	 * Builds the TV show detail view from the tapped item and pushes it at once: it is added to
	 * the flipper, the right-to-left animations are set, showNext runs, and the back button
	 * replaces the menu. Its tag "TvShowDescription" is what loadBack matches when popping it.
	 */
	private void loadTvShowDescription(MovieData movieData) {
		TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity,
				movieData, false, parentView, featureMovieList);
		descriptionLayout.setTag("TvShowDescription");

		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		flipper.addView(descriptionLayout);
		parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
				this);
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		flipper.showNext();
		showBackButton();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Loads one page for the fragment's category. The worker thread only fills
	 * tempFeatureMovieList and the flags. featureMovieList, offset and the adapter change only in
	 * onPostExecute, on the main thread.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<FeaturedData> featuredList;
		private ArrayList<MovieData> tempFeatureMovieList;

		boolean loadOnlyGenreMovies = false;
		/**
		 * Set on the worker thread when there is no connection or a socket or I/O error occurs;
		 * onPostExecute then shows the activity's no-connection view.
		 */
		boolean isNoConnection = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog stays up until onPostExecute cancels it or onStop dismisses it.
			progressDialog.setCancelable(false);

			if (!progressDialog.isShowing())
				progressDialog.show();

			if (mActivity != null)
				mActivity.hideInternetConn();

			((TextView) mActivity.findViewById(R.id.genreTabletNoMoviesTextView))
					.setVisibility(View.GONE);
			// A new empty list per run. A run that finds nothing returns zero items, so it neither
			// removes the old "+" nor advances the offset.
			tempFeatureMovieList = new ArrayList<MovieData>();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if (isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();

			// drop the old "+" item when a new page came; it brings its own
			if (tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0) {
				// For example, [A, B, +] with a new page [C, D, +] becomes [A, B, C, D, +] after
				// the removal and addAll, while offset goes from 25 to 50.
				if (featureMovieList.get(featureMovieList.size() - 1).title
						.equals("+"))
					featureMovieList.remove(featureMovieList.size() - 1);
			}

			// The offset advances only when a page came back, so an empty page is requested again.
			if (tempFeatureMovieList.size() != 0)
				offset = offset + 25;

			// With no adapter, as after assignEmptyData, a new one is built over the whole list.
			// Otherwise the page is added to featureMovieList and also passed to refreshAdapter.
			if (featuredAdapterTablet == null) {
				featureMovieList.addAll(tempFeatureMovieList);
				featuredAdapterTablet = new FeaturedVerticalAdapter(mActivity,
						featureMovieList);
				gridView.setAdapter(featuredAdapterTablet);
			} else {
				featureMovieList.addAll(tempFeatureMovieList);
				featuredAdapterTablet.refreshAdapter(tempFeatureMovieList);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Without a connection nothing is fetched; only isNoConnection is set.
			if (mApplicationOvguide.isInternetConnectionAvail()) {

				String url = "http://www.ovguide.com/rss/?id=702&type=json";
				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
				try {
					OvguideResponse ovguideResponse = connection
							.getResponseFromServerNoOAuth(url);

					// The feed must answer 200 before its entries are parsed; any other code
					// leaves the page empty.
					if (ovguideResponse.getmOvguideResponseCode() == 200) {
						String response = ovguideResponse
								.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();

						featuredList = jsonParser
								.parseNewFeaturedScreenData(response);

						// Entries are scanned in order and compared with mCategoryName, ignoring
						// case. The first match decides the request, and every path below ends the
						// scan with break.
						if (featuredList != null && featuredList.size() > 0) {
							for (int i = 0; i < featuredList.size(); i++) {
								if (featuredList
										.get(i)
										.getFeaturedDataTitle()
										.equalsIgnoreCase(mCategoryName)) {

									Log.d("TAG",
											"Featured list -- " + i + " -- "
													+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG",
											"Featured list -- " + i + " -- "
													+ mCategoryName);
									FeaturedData dataObj = featuredList
											.get(i);
									Log.i(TAG,
											"featured list details  == "
													+ featuredList.get(i).getFeaturedDataTitle()
													+ " & type -- "
													+ featuredList.get(i).getFeaturedDataTargetType());

									// An empty target id means the target type picks the query:
									// types 27, 6 and 29 are handled, and any other type loads
									// nothing.
									if (dataObj.getFeaturedDataTargetId()
											.equalsIgnoreCase("")) {

										if (dataObj
												.getFeaturedDataTargetType() == 27) {

											String selectedGenre = "";

											// The genre is the text between "genre=" and the next
											// "&" in the entry's link. For example, a link ending
											// ?genre=Drama&x=1 splits into [..., "Drama&x=1"], and
											// index 1 split on "&" gives "Drama". A link without
											// "genre=" gives a one-element array, so selectedGenre
											// stays empty.
											String[] arr = dataObj
													.getFeaturedDataLink()
													.split("genre=");
											String[] newArr;
											if (arr != null) {
												for (int k = 0; k < arr.length; k++) {
													Log.i(TAG, "arr   "
															+ arr[k]);

													if (k == 1) {
														newArr = arr[k]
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
												// Type 1 builds the paged query, so this branch
												// keeps working on later "+" taps at offset 25, 50
												// and so on.
												String apicall = constructApiQuery(
														selectedGenre, offset,
														1);
												OvguideTabletHttpConnection connection2 = new OvguideTabletHttpConnection();

												OvguideResponse apiResponse = connection2
														.getResponseFromServer(apicall);
												Log.d("TAG",
														"Respose of query -- "
																+ apiResponse
																		.getmOvguideResponseData());
												if (apiResponse != null) {
													MovieListPage movieListPage = new MovieListPage();
													movieListPage = jsonParser
															.ParseMoviesFromSelectGenre(apiResponse
																	.getmOvguideResponseData());
													// The "+" item ends every page from this branch,
													// giving the user a cell that requests the next
													// page.
													MovieData moviedata=new MovieData();
													moviedata.title="+";
													movieListPage.movieList.add(moviedata);
													tempFeatureMovieList = movieListPage.movieList;
													break;
												}
											}
										} else if (dataObj
												.getFeaturedDataTargetType() == 6 && offset == 0) {

											// The entry's link is fetched as is, with no offset in
											// it, so this branch runs only for the first page; a
											// later "+" tap finds no branch and returns zero
											// items. The parse is wrapped so a failure leaves the
											// page empty.
											String apicall = dataObj
													.getFeaturedDataLink();
											OvguideTabletHttpConnection connection3 = new OvguideTabletHttpConnection();

											OvguideResponse apiResponse = connection3
													.getResponseFromServer(apicall);

											MovieListPage movieListPage=null;
											try
											{
												movieListPage= jsonParser.parseVideos(apiResponse
														.getmOvguideResponseData());
												MovieData moviedata=new MovieData();
												moviedata.title="+";
												movieListPage.movieList.add(moviedata);
												tempFeatureMovieList = movieListPage.movieList;
												break;

											}
											catch(Exception e)
											{
												e.printStackTrace();
											}

										}

										else if (dataObj
												.getFeaturedDataTargetType() == 29) {

											String selectedGenre = "";

											String[] arr = dataObj
													.getFeaturedDataLink()
													.split("genre=");
											String[] newArr;
											if (arr != null) {
												for (int k = 0; k < arr.length; k++) {
													Log.i(TAG, "arr   "
															+ arr[k]);

													if (k == 1) {
														newArr = arr[k]
																.split("&");

														if (newArr != null
																&& newArr.length > 0) {
															selectedGenre = newArr[0];
														}

													}

												}

											}
											// Same genre extraction as above, but the query has no
											// paging, so it is sent only for the first page; a "+"
											// tap then appends nothing.
											dataObj.setFeaturedDataSelectedGenre(selectedGenre);
											if (!selectedGenre
													.equalsIgnoreCase("") && offset == 0) {
												String apicall = constructApiQuery(
														selectedGenre, offset,
														2);
												OvguideTabletHttpConnection connection2 = new OvguideTabletHttpConnection();

												OvguideResponse apiResponse = connection2
														.getResponseFromServer(apicall);
												try
												{
													MovieListPage movieListPage = jsonParser
    														.ParseTvShows(apiResponse
    																.getmOvguideResponseData());
													MovieData moviedata=new MovieData();
													moviedata.title="+";
													movieListPage.movieList.add(moviedata);
													tempFeatureMovieList = movieListPage.movieList;

													break;
												}
												catch (Exception e) {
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
										// For the two listed target ids, the link returns a
										// document that parseFeaturedRssCountrywiseResponse turns
										// into the real API call. That call gets &type=json
										// appended unless it already contains "json", and is then
										// fetched and parsed. No "+" is added here, so these
										// categories show one list with no load-more cell.
										OvguideResponse linkResponse = connection
												.getResponseFromServerNoOAuth(dataObj
														.getFeaturedDataLink());
										String linkData = linkResponse
												.getmOvguideResponseData();
										String apicall = jsonParser
												.parseFeaturedRssCountrywiseResponse(linkData);

										if (!apicall.equalsIgnoreCase("")
												&& !apicall
														.contains("json")) {
											apicall += "&type=json";
										}
										Log.i(TAG,
												"apicall  === " + apicall);
										if (!apicall.equalsIgnoreCase("")) {
											OvguideResponse apiResponse = connection
													.getResponseFromServerNoOAuth(apicall);
											String apiData = apiResponse
													.getmOvguideResponseData();
											if (apiResponse
													.getmOvguideResponseCode() == 200) {

												tempFeatureMovieList = jsonParser
														.ParseFeatureMovies(apiData);

											}
										}
										break;

									}
									// only the first matching category is loaded
									break;

								} else {
									Log.d("TAG",
											"Featured list -- " + i + " -- "
													+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG",
											"Featured list -- " + i + " -- "
													+ mCategoryName);
								}
							}
						}

					}

				} catch (SocketException e1) {
					// SocketException is caught before its parent type IOException; both set
					// isNoConnection.
					e1.printStackTrace();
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

		/*
		 * Parsing the Movies from the FEATURE Categories
		 */
		private void parseFeatureMoviesInfo() throws SocketException,
				IOException {

			// Picks the featured URL for the detected country code (AU, CA, UK, AT, CH or DE, else
			// the default), appends the device tag, and parses the response as TV shows into the
			// fragment's movieListPage. That page then gets nextOffset 0 and totalResNum -1, and
			// network exceptions pass to the caller.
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

			movieListPage = myjsonParser.ParseTvShows(response);

			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;

		}

	}

	/**
	 * Fetches the full description of one tapped item by its guid and opens the matching detail
	 * view: a movie layout, or a celebrity layout for any other category. The views are pushed by
	 * the loading-finished listeners, not by this task.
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
			movieDescription = null;

			// A new dialog replaces the shared one, so the loading listeners below dismiss this
			// instance. It keeps the default cancelable setting, so the back key cancels it.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// When cancelListener is set, cancelling the dialog also cancels this task,
					// and its onPostExecute then does not run.
					if (cancelListener != null) {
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
					return false; // Any other keys are still processed as normal
				}
			});

			if (!progressDialog.isShowing())
				progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (mApplicationOvguide.isInternetConnectionAvail()) {

				// The request URL joins MOVIE_DETAILS, the item's guid and the device tag, in that
				// order.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
						+ searchResult.movieData.guid
						+ OVGuideApiCallsTabletv2.getDeviceTag();

				Log.d(TAG, "movie detail selection celebDesc == " + celebDesc);
				try {
					OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();

					OvguideResponse response = connection
							.getResponseFromServer(celebDesc);

					JsonParserForTabletv2 parser = new JsonParserForTabletv2();

					movieDescription = parser.ParseMovieDescription(
							response.getmOvguideResponseData(),
							searchResult.movieData.guid);

					// The cast list is parsed from the same response only for the movie category.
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
					// Any other exception is printed without setting isNoInternetConn;
					// movieDescription may then stay null, and onPostExecute only closes the
					// dialog.
					e.printStackTrace();
				}

			} else {
				isNoInternetConn = true;

			}

			return null;
		}

		/**
		 * With a description, ovg_ci selects the layout. Movies open a movie detail with the
		 * parsed cast, and celebrities open a celebrity detail with isToLoadCeleb true. Any other
		 * category opens the same celebrity layout with it false. Without a description, only the
		 * dialog is closed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (mActivity != null) {

				if (isNoInternetConn) {
					mActivity.showNoInternetConn();
				}

				if (movieDescription != null) {
					Log.d("TAG", "movie description -- "
							+ movieDescription.ovg_ci);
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
		 * Builds the movie detail with its listeners and tag but does not add it to the flipper.
		 * movieLoadingFinishedListener does that, and closes the dialog, once the layout calls it.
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
			descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(onMovieListener);

		}

		/**
		 * Copies the description's fields into a CelebsDescrption and builds the celebrity layout.
		 * celebLoadingFinishedListener pushes it onto the flipper once the layout calls it.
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
					isToLoadCeleb, false, celebsDescrption,
					parentView, featureMovieList);

			actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout
					.setOnCancelListener(cancelListener2);

		}

		/**
		 * Pushes the loaded movie layout with right-to-left animations, switches to the back
		 * button and closes the loading dialog.
		 */
		MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

			@Override
			public void onLoadingFinishedListener(
					MovieDetailLayout descriptionLayout) {
				ViewFlipper flipper = (ViewFlipper) parentView
						.findViewById(R.id.genericViewFlipper);
				flipper.addView(descriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
						TvFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};

	}

	/**
	 * Given to movie detail layouts; loadBack pops the current view and refreshes the one
	 * revealed.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Lets a movie detail open another movie or a celebrity. Each new layout is pushed at once on
	 * top of the flipper, so the back button unwinds them one at a time.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

		@Override
		public void onNextMovieDescriptionListener(MovieData movieData) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);

			MovieDetailLayout descriptionLayout = new MovieDetailLayout(
					mActivity, movieData, mActivity.browseGenreList, true,
					parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			// Passing this listener on lets the new layout open further movies, each stacked above
			// the last.
			descriptionLayout.setOnMovieListener(this);
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
					TvFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			HashMap<String, String> screenParams = new HashMap<String, String>();
			screenParams.put("MovieDetail", "MovieDetail");

		}

		@Override
		public void onActorListener(Celebs actor) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(
					mActivity, actor, mActivity.browseGenreList, true, true,
					parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout
					.setOnCancelListener(cancelListener2);
			flipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
					TvFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();

			HashMap<String, String> screenParams = new HashMap<String, String>();
			screenParams.put("MovieDetail", "MovieDetail");
		}

	};

	/**
	 * Same as cancelListener, for celebrity layouts: loadBack pops the current view.
	 */
	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Pushes a loaded celebrity layout the same way as the movie listener, then closes the loading
	 * dialog.
	 */
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {

			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
					TvFragment.this);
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
	 * Shows a dialog with the no-connection text and no buttons.
	 */
	private void showGenericErrorMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(
				R.string.NoInternetConnection));
		builder.show();

	}
}
