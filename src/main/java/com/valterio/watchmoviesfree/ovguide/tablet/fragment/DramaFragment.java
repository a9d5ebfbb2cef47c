/*
 * Shows one category of a tablet browse screen as a grid and lets the user drill into detail
 * pages. GenreListTask fetches a feed list, takes the first entry whose title matches the category
 * title from the fragment arguments, loads that entry's items and appends them to featureMovieList
 * with a trailing "+" item; tapping "+" runs the task again for the next page. Other taps either
 * open a TV show view at once or run SearchTask, which fetches a description and pushes a movie or
 * celebrity layout onto the ViewFlipper; loadBack pops it and onPageLoaded refreshes the screen.
 * The tasks, taps and lifecycle methods share featureMovieList, offset, genreListTask,
 * progressDialog and mCurrentProvider, and the view lookups happen in onActivityCreated, which the
 * view-touching methods depend on.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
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
import android.widget.RelativeLayout.LayoutParams;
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
 * Serves as the listener for its own header button clicks, grid scrolling and genre list taps, so
 * onClick, onScroll and onItemClick receive events from several views; grid item taps use a
 * separate anonymous listener.
 */
public class DramaFragment extends Fragment implements
        OnItemClickListener, OnClickListener, OnScrollListener {
    /**
     * Provider buttons inside the movie-type dropdown. initializeViews hides three of them, shows
     * hplusMoviesButton and gives four of them a provider code.
     */
    private ImageButton amazonButton, freeMoviesButton, allMoviesButton,
            hboMoviesButton, maxgoMoviesButton, showtimeMoviesButton,
            hplusMoviesButton;
    BannerAds bannerAds;
    ArrayList<Celebs> celebsList;
    MovieDescription movieDescription;
    /**
     * Gates the banner step in refreshData: it is set true after each refresh and country reset,
     * and set false in onResume when the TV page is the visible one.
     */
    boolean isToRefreshAdCall = false;
    MainActivityTablet mActivity;
    OvguideApplication mApplicationOvguide;
    private View movieTypelayout;
    /**
     * Category title from the "CategoryTitle" argument; it is the header text and is matched,
     * ignoring case, against feed entry titles in GenreListTask.
     */
    private String mCategoryName;

    private ImageView movieTypeImageView, genreTypeImageView;
    private ListView genrelistview;
    private RelativeLayout movieRelativeLayout, genreRelativeLayout;
    private CustomTextView movieTypeTextView, genreCustomTextView;
    private ArrayList<String> movieTypeArrayList;
    private Context mContext;
    private CustomTextView noGenreMoviesTextView;
    private String TAG = "TVFragment";
    /**
     * Backing list of the grid. Each loaded page is appended with a "+" item at its end, which the
     * next non-empty page removes first; provider picks and country resets clear it.
     */
    private ArrayList<MovieData> featureMovieList;
    private FeaturedVerticalAdapter tabletGrid;
    /**
     * Paging offset placed in type-27 movie queries. GenreListTask advances it and list resets put
     * it back to 0; the type-6 and type-29 branches load only while it is 0.
     */
    private int offset = 0;
    GridView gridView;

    boolean isNormal, isXlarge, isLarge;
    /**
     * True while a GenreLodingAsyncTask runs; onScroll requires it to be false before it treats
     * the end of the grid as reached.
     */
    boolean isLoadingPage = false;
    Thread genreMoviesLoadingThread;
    public boolean isCountryCodeChanged = false;
    /**
     * The most recently started GenreListTask. Most starters skip when it is RUNNING; provider
     * buttons replace it outright, and a task whose onPostExecute finds it has been replaced adds
     * nothing to the grid.
     */
    GenreListTask genreListTask;
    boolean mIsFeatureMovies = false;
    boolean timestampError = false;
    int genreSelectedPosition = -1;
    boolean isFirstGenreListVisible = true;

    GenreFeed selectedGenre;

    /**
     * Paging state written by parseFeatureMoviesInfo and read by GenreLodingAsyncTask;
     * onActivityCreated gives it a fresh empty MovieListPage.
     */
    MovieListPage movieListPage;
    /**
     * When run, makes the grid read its adapter again after featureMovieList has changed.
     */
    Runnable removeLoadingItem = new Runnable() {
        public void run() {
            tabletGrid.notifyDataSetChanged();
        }
    };

    /**
     * Reads the category title and three screen-size flags from boolean resources, then inflates
     * the layout without attaching it; finding and wiring views waits for onActivityCreated. The
     * fragment must be created with an arguments bundle, since a null bundle throws here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = ((MainActivityTablet) getActivity());
        mCategoryName = getArguments().getString("CategoryTitle");

        Resources res = mActivity.getResources();
        isNormal = res.getBoolean(R.bool.isNormal);
        isXlarge = res.getBoolean(R.bool.isxLarge);
        isLarge = res.getBoolean(R.bool.isLarge);
        Log.d(TAG, "isNormal  ==  " + isNormal);
        Log.d(TAG, "isXlarge  ==  " + isXlarge);
        Log.d(TAG, "isLarge   ==  " + isLarge);

        parentView = inflater.inflate(R.layout.tab_genre_layout_tablet_spinner, null);
        return parentView;
    }

    /**
     * Reapplies the column count from resources after a configuration change. With items already
     * loaded it builds a new adapter over the same list so the cells bind again under the new
     * configuration; with none it falls back to loadIfNoData.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources res = getActivity().getResources();
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        res.getInteger(R.integer.valuesFolderType);
        gridView.setNumColumns(columnNumbers);
        if (featureMovieList != null && featureMovieList.size() > 0) {
            tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
            gridView.setAdapter(tabletGrid);
        } else {
            loadIfNoData();
        }

    }

    /**
     * Finds and wires every view this fragment uses, so later methods rely on it having run. It
     * also gives both dropdown headers their closed look, creates the shared progress dialog and
     * an empty MovieListPage, and posts two runnables that widen the menu and back button hit
     * areas after layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);

        gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);
        // Grid taps go one of three ways: the "+" item loads the next page, an item with a
        // non-empty tvType opens a TV show view directly, and any other item not flagged isLoading
        // runs SearchTask to fetch its description first.
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                MovieData movieData = featureMovieList.get(position);
                Log.d("TAG", "Movie Data -- " + movieData.title);
                if (movieData.title.equals("+")) {
                    // While a page load is running, a tap on "+" does nothing, so repeated taps
                    // cannot start a second load.
                    if (genreListTask == null
                            || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                        // Unlike provider picks, this task keeps loadOnlyGenreMovies false, so
                        // featureMovieList and offset survive and the result is appended as the
                        // next page.
                        genreListTask = new GenreListTask();
                        genreListTask.execute();
                    }
                } else {
                    if (movieData.tvType != null
                            && !movieData.tvType.equalsIgnoreCase("")) {
                        loadTvShowDescription(movieData);
                    } else {
                        Log.d("TAG", "on loaad more item");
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
        // loadBannerAds hides this container on every refresh path.
        interstitialLayout = (ViewGroup) parentView.findViewById(R.id.genreBannerInterstitial);
        gridView.setOnScrollListener(this);
        noGenreMoviesTextView = (CustomTextView) parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
        // The no-results label is set up as a single-line marquee and starts hidden.
        noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
        noGenreMoviesTextView.setEllipsize(TruncateAt.MARQUEE);
        noGenreMoviesTextView.setMaxLines(1);
        noGenreMoviesTextView.setVisibility(View.GONE);
        // The application object supplies the connectivity check used by both tasks and the
        // isDefaulMoviesChanged flag read in onPageLoaded.
        mApplicationOvguide = (OvguideApplication) mActivity.getApplicationContext();
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton)).setOnClickListener(this);
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton)).setOnClickListener(this);
        ((Button) parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
        ((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
        movieTypeTextView = (CustomTextView) parentView.findViewById(R.id.movieTypeDropDownSpinner);
        // Starts on the label of the button whose provider code is 3, which matches the initial
        // value of mCurrentProvider.
        movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));
        genreCustomTextView = (CustomTextView) parentView.findViewById(R.id.genreDropDownSpinner);
        movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
        genrelistview = (ListView) parentView.findViewById(R.id.genreListTablet);
        movieTypeImageView = (ImageView) parentView.findViewById(R.id.movieTypeimageView);
        genreTypeImageView = (ImageView) parentView.findViewById(R.id.genreimageView);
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
        genrelistview.setOnItemClickListener(this);
        movieRelativeLayout.setClickable(true);
        genreRelativeLayout.setClickable(true);

        movieTypeImageView.setVisibility(View.GONE);
        genreTypeImageView.setVisibility(View.GONE);
        // A fresh empty list for each activity creation; GenreListTask appends to it and every
        // adapter here is built over it.
        featureMovieList = new ArrayList<MovieData>();

        // Both dropdown labels are centred in their header and given the unselected colour; the
        // arrow images are hidden just above.
        RelativeLayout.LayoutParams movieTypeparams = (LayoutParams) movieTypeTextView.getLayoutParams();
        movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        movieTypeTextView.setLayoutParams(movieTypeparams);
        movieTypeTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams genreCustomParams = (LayoutParams) genreCustomTextView.getLayoutParams();
        genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        genreCustomTextView.setLayoutParams(genreCustomParams);
        genreCustomTextView.setGravity(Gravity.CENTER);
        genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));

        // setBackground exists only from JELLY_BEAN on, so older releases take the deprecated
        // setBackgroundDrawable; the same split recurs wherever a header background changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        } else {
            movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        } else {
            genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }

        // The two headers open panels that exclude each other: each handler closes the other panel
        // before toggling its own.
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

        // initializeViews touches the provider buttons found above, so it must come after those
        // lookups.
        initializeViews();
        // Shared by the tasks. SearchTask later replaces this field with its own dialog, and from
        // then on GenreListTask shows and cancels that dialog instead.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");
        // While the dialog shows, the first press of the search key is consumed and all other keys
        // pass through.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true; // Pretend we processed it
                }
                return false; // Any other keys are still processed as normal
            }
        });
        // Reports a screen view under the name GenreTab.
        CustomEasyTracker.sendScreenView(mActivity, "GenreTab");

        movieListPage = new MovieListPage();

        // Any touch on the grid first closes the movie-type dropdown; returning false leaves the
        // event to the grid, so scrolling and item taps still work.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        hideMovieTypeLayout();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        hideMovieTypeLayout();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        hideMovieTypeLayout();
                        break;
                    }
                }
                return false;
            }
        });
        // Example of the widening: a menu button hit rect of (0, 0, 80, 60) becomes (-110, -100,
        // 190, 160), so touches up to 110 pixels to either side and 100 above or below reach it.
        parentView.post(new Runnable() {
            @Override
            public void run() {

                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                final Rect delegateArea = new Rect();
                final LinearLayout myButton = (LinearLayout) parentView
                        .findViewById(R.id.linearLayoutMenuButton);
                myButton.setEnabled(true);
                myButton.getHitRect(delegateArea);

                // Enlarge the hit rectangle of the button
                delegateArea.right += 110;
                delegateArea.bottom += 100;
                delegateArea.left -= 110;
                delegateArea.top -= 100;

                final TouchDelegate touchDelegate = new TouchDelegate(
                        delegateArea, myButton);

                // Sets the TouchDelegate on the parent view, such that touches
                // within the touch delegate bounds are routed to the child.
                if (View.class.isInstance(myButton.getParent())) {
                    ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
        // The same widening for the back button, by 60 pixels sideways and 50 vertically; for
        // example (0, 0, 80, 60) becomes (-60, -50, 140, 110).
        parentView.post(new Runnable() {

            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                final Rect delegateArea = new Rect();
                final LinearLayout myButton = (LinearLayout) parentView
                        .findViewById(R.id.linearLayoutBackButton);
                myButton.setEnabled(true);
                myButton.getHitRect(delegateArea);

                // Enlarge the hit rectangle of the button
                delegateArea.right += 60;
                delegateArea.bottom += 50;
                delegateArea.left -= 60;
                delegateArea.top -= 50;
                final TouchDelegate touchDelegate = new TouchDelegate(
                        delegateArea, myButton);

                // Sets the TouchDelegate on the parent view, such that touches
                // within the touch delegate bounds are routed to the child.
                if (View.class.isInstance(myButton.getParent())) {
                    ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Closes the movie-type dropdown and restores its header's unselected colour and background.
     * If the dropdown is already hidden it does nothing, which is why the grid touch listener can
     * call it on every event.
     */
    private void hideMovieTypeLayout() {
        if (movieTypelayout.getVisibility() == View.VISIBLE) {
            movieTypelayout.setVisibility(View.GONE);
            movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            } else {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            }
        }
    }

    /**
     * Cancels a running page load and closes its dialog. A cancelled AsyncTask gets onCancelled
     * instead of onPostExecute, so the dialog would otherwise stay on screen; nulling the field
     * lets the next starter create a new task.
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
     * Toggles the genre list below its header, first closing the movie-type dropdown so that only
     * one panel is open at a time; the header uses the selected background while the list shows.
     */
    public void genreListViewOnClick() {

        if (movieTypelayout.getVisibility() == View.VISIBLE) {
            movieTypelayout.setVisibility(View.GONE);
            movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            } else {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            }
        }
        if (genrelistview.getVisibility() == View.GONE) {
            genrelistview.setVisibility(View.VISIBLE);
            genreCustomTextView.setTextColor(-1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            } else {
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            }


        } else {
            genrelistview.setVisibility(View.GONE);
            genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            } else {
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            }

        }

    }

    /**
     * Starts a page load only when the grid list is empty and no load is running. When the
     * activity already holds a browse genre list, it also refreshes the current adapter and sets
     * generateNewBrowseList first. Exceptions are printed and swallowed, so a failure leaves the
     * grid as it was.
     */
    public void loadIfNoData() {


        try {
            if (mActivity.browseGenreList == null) {

                if (featureMovieList == null || featureMovieList.size() <= 0) {
                    if (genreListTask == null
                            || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                        genreListTask = new GenreListTask();
                        genreListTask.loadOnlyGenreMovies = false;
                        genreListTask.execute();
                    }
                }
            } else {
                if (featureMovieList == null && featureMovieList == null
                        || featureMovieList.size() <= 0) {
                    if (genreListTask == null
                            || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                        if (tabletGrid != null)
                            tabletGrid.notifyDataSetChanged();
                        generateNewBrowseList = true;
                        genreListTask = new GenreListTask();
                        genreListTask.loadOnlyGenreMovies = false;
                        genreListTask.execute();

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the movie-type dropdown, first closing the genre list. Provider buttons call it
     * right after a pick; the dropdown is open at that moment, so the call closes it.
     */
    private void onMoreLayoutSelected() {
        if (genrelistview.getVisibility() == View.VISIBLE) {
            genrelistview.setVisibility(View.GONE);
            genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            } else {
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            }

        }
        if (movieTypelayout.getVisibility() == View.GONE) {
            movieTypelayout.setVisibility(View.VISIBLE);
            movieTypeTextView.setTextColor(-1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            } else {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            }
        } else {
            hideMovieTypeLayout();
        }
    }

    /**
     * With a pending country change, it wipes the grid, resets paging, clears tabletGrid through
     * assignEmptyData, reloads from offset 0 and then clears the flag. Otherwise it loads only if
     * the list is empty and, when a movie detail sits on top of the flipper, asks it to show its
     * banner.
     */
    public void refreshData() {

        try {
            if (isCountryCodeChanged) {
                // The list is cleared before assignEmptyData, so the new task finds tabletGrid
                // null and builds its adapter over a list that holds only the new page.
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
                // A pass through this branch while isToRefreshAdCall is false skips the banner
                // step; the flag is then set, so the following passes run it.
                if (isToRefreshAdCall) {
                    loadBannerAds();
                }
                isToRefreshAdCall = true;
                ViewFlipper viewFlipper = (ViewFlipper) parentView
                        .findViewById(R.id.genericViewFlipper);
                // getCurrentView is the child the flipper shows; detail layouts carry tags such as
                // "MovieDescription" that were set when they were pushed.
                String valueTag = (String) viewFlipper.getCurrentView().getTag();
                if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
                    MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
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
     * Restores the header and provider buttons, then takes one of three paths. A country change
     * reloads from scratch; a missing or empty adapter starts a load; otherwise the loaded list is
     * shown again and the grid scrolls back to the row saved in onPause.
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
            } else if (tabletGrid.getCount() <= 0) {
                Log.d("TAG", "inside on resume -- " + tabletGrid.getCount());
                genreListTask = new GenreListTask();
                genreListTask.execute();
            } else {
                Log.d("TAG", "inside on resume inside else-- " + tabletGrid.getCount());
                if (genrelistview.getCount() <= 0) {
                    if (tabletGrid == null)
                        tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);

                    gridView.setAdapter(tabletGrid);
                    genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
                }

                // A dialog left from an interrupted load is closed before loadGenre rebuilds the
                // adapter over featureMovieList.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // loadGenre installs a new adapter, so setSelection has to come after it for the
                // saved row to apply.
                loadGenre();
                gridView.setSelection(selectedIndex);
            }

            // When the TV page is the visible one, the banner step runs here and isToRefreshAdCall
            // is cleared, so the next refreshData pass skips it.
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
        // This persists whether the last chosen provider is 2, the code set by the all button.
        if (mCurrentProvider == 2) {
            AppSetting.setGenreAll(mActivity, true);
        } else {
            AppSetting.setGenreAll(mActivity, false);
        }
        // This saves the grid's scroll position as the first visible index plus that row's
        // top offset, or 0 when no row is laid out. onResume brings the grid back to that row.
        selectedIndex = gridView.getFirstVisiblePosition();
        View firstChild = gridView.getChildAt(0);
        selectedTop = (firstChild == null) ? 0 : firstChild.getTop();

    }

    /**
     * Receives taps on genre list rows, since onActivityCreated registers the fragment on that
     * list; grid taps go through the anonymous listener instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int mPosition,
                            long id) {

    }

    /**
     * Shows an empty grid at once and sets tabletGrid to null. The next
     * GenreListTask.onPostExecute then builds a new FeaturedVerticalAdapter over featureMovieList
     * instead of calling refreshAdapter on the old one.
     */
    private void assignEmptyData() {
        FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(
                mActivity, new ArrayList<MovieData>());
        gridView.setAdapter(dummy);
        tabletGrid = null;
    }

    /**
     * Shows the clock-mismatch alert once when timestampError is set and clears the flag, then
     * rebuilds the grid adapter over featureMovieList. The menu button is shown only when the
     * flipper itself, not its current child, carries the "GenreView" tag. Errors are printed and
     * swallowed.
     */
    @SuppressLint("NewApi")
    private void loadGenre() {
        try {

            if (timestampError) {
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
            tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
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
     * Fetches the full description of one grid item and opens a detail layout for it. The layout
     * is built in onPostExecute but added to the flipper only by a loading-finished listener,
     * which also closes the dialog.
     */
    private class SearchTask extends AsyncTask<Void, String, Void> {
        boolean isNoInternetConn;
        SearchResult searchResult;
        /**
         * Runs when a MovieDetailLayout has its content: it adds the layout to the flipper,
         * rebinds the back button, slides the layout in from the right and swaps the header to the
         * back button. The dialog is closed only at this point.
         */
        MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

            @Override
            public void onLoadingFinishedListener(
                    MovieDetailLayout descriptionLayout) {
                ViewFlipper flipper = (ViewFlipper) parentView
                        .findViewById(R.id.genericViewFlipper);
                flipper.addView(descriptionLayout);
                parentView.findViewById(R.id.linearLayoutBackButton)
                        .setOnClickListener(DramaFragment.this);
                flipper.setInAnimation(mActivity, R.anim.slide_in_right);
                flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
                flipper.showNext();
                showBackButton();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };

        public SearchTask(SearchResult result) {
            this.searchResult = result;
        }

        /**
         * Clears movieDescription so onPostExecute cannot pick up a previous item's result, and
         * replaces the shared progressDialog with a new one. Cancelling that dialog cancels this
         * task, after which onPostExecute is not called.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            isNoInternetConn = false;
            movieDescription = null;
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("Loading..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        SearchTask.this.cancel(true);
                    }
                    dialog.dismiss();
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                        return true; // Pretend we processed it
                    }
                    return false; // Any other keys are still processed as
                    // normal
                }
            });
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        /**
         * Builds the detail URL from MOVIE_DETAILS, the item's guid and the device tag. Socket and
         * I/O failures set isNoInternetConn; other exceptions are only printed.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (mApplicationOvguide.isInternetConnectionAvail()) {
                String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
                        + searchResult.movieData.guid
                        + OVGuideApiCallsTabletv2.getDeviceTag();
                Log.d(TAG, "movie detail selection celebDesc == " + celebDesc);

                // Results are written to fragment fields, not task fields. onPreExecute cleared
                // movieDescription, so a failed request leaves it null for onPostExecute.
                try {
                    OvguideResponse response = OvguideTabletHttpConnection
                            .getResponseFromServer(celebDesc);
                    JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
                    movieDescription = jsonParser.ParseMovieDescription(
                            response.getmOvguideResponseData(),
                            searchResult.movieData.guid);
                    // Cast data is parsed from the same response, and only for the movie category.
                    if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
                        celebsList = jsonParser
                                .parseCelebsnMore(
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

        /**
         * The category code picks the layout: movies get a MovieDetailLayout with the parsed cast,
         * the celebrity code gets a CelebrityDetailLayout with isToLoadCeleb true, and any other
         * code gets the same layout with false. On success the dialog stays open until the
         * layout's loading-finished listener closes it.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mActivity != null) {
                if (isNoInternetConn) {
                    mActivity.showNoInternetConn();
                }
                if (movieDescription != null) {
                    if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
                        Log.d("TAG", "on loaad cateory movies");
                        loadMovieDescription(movieDescription, celebsList);
                    } else if (movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS) {
                        Log.d("TAG", "on loaad actor movies");
                        Celebs celebs = new Celebs();
                        celebs.mid = movieDescription.mid;
                        celebs.hasImage = movieDescription.thumbnailUrl;
                        celebs.name = movieDescription.title;
                        loadActorDetail(celebs, movieDescription, true);
                    } else {
                        Log.d("TAG", "on loaad actor movies 1");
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
         * Builds the movie layout and hooks up its listeners; movieLoadingFinishedListener adds it
         * to the flipper once loading is done. cancelListener pops it through loadBack, and
         * onMovieListener handles links to further movies or actors.
         */
        private void loadMovieDescription(MovieDescription movieData,
                                          ArrayList<Celebs> celebsList2) {
            MovieData movieDataCopy = new MovieData();
            movieDataCopy.title = movieData.title;
            movieDataCopy.description = movieData.description;
            movieDataCopy.guid = movieData.guid;
            movieDataCopy.thumbnailUrl = movieData.thumbnailUrl;
            MovieDetailLayout descriptionLayout = new MovieDetailLayout(
                    mActivity, movieData, mActivity.browseGenreList,
                    celebsList2, false, parentView, featureMovieList);
            descriptionLayout
                    .setLoadingFinishedListener(movieLoadingFinishedListener);
            descriptionLayout.setTag("MovieDescription");
            descriptionLayout.setOnCancelListener(cancelListener);
            descriptionLayout.setOnMovieListener(onMovieListener);

        }

        /**
         * Copies the description fields into a CelebsDescrption and builds a celebrity layout from
         * them; celebLoadingFinishedListener adds it to the flipper once it has loaded.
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
     * Called by a movie layout to close itself; loadBack removes whichever detail view is on top.
     */
    MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {
        @Override
        public void OnCancelListener() {

            loadBack();
        }
    };
    /**
     * Handles links from inside a movie layout. Both methods push the new layout at once instead
     * of waiting for a loading-finished callback, so following links stacks views that loadBack
     * removes one at a time. Each next-movie layout gets this same listener, so chains of links
     * keep working.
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
            descriptionLayout.setOnMovieListener(this);
            flipper.addView(descriptionLayout);
            parentView.findViewById(R.id.linearLayoutBackButton)
                    .setOnClickListener(DramaFragment.this);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();
            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put("MovieDetail", "MovieDetail");
        }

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
                    .setOnClickListener(DramaFragment.this);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();
            Map<String, String> eventValue = new HashMap<String, String>();
            eventValue.put("MovieDetail", "MovieDetail");
        }
    };

    /**
     * Celebrity-layout counterpart of cancelListener, also popping through loadBack.
     */
    CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

        @Override
        public void OnCancelListener() {
            loadBack();

        }
    };
    /**
     * Same push sequence as movieLoadingFinishedListener, for celebrity layouts, including closing
     * the dialog only once the content is ready.
     */
    CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(
                CelebrityDetailLayout celebDetail) {
            ViewFlipper flipper = (ViewFlipper) parentView
                    .findViewById(R.id.genericViewFlipper);
            flipper.addView(celebDetail);
            parentView.findViewById(R.id.linearLayoutBackButton)
                    .setOnClickListener(DramaFragment.this);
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
     * Pops the top detail view. For each known tag it shows the previous child and then removes
     * the detail view, so the view being removed is no longer the displayed child. A null or other
     * tag, such as the grid view's own, pops nothing, but onPageLoaded still runs to refresh data
     * and header.
     */
    private void loadBack() {
        ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        // Animations are set before switching, so the pop slides the opposite way to the push.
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
     * For providerVal 1 it simulates a tap on the movie-type header, which opens the dropdown,
     * then a tap on allMoviesButton, whose handler closes it again, sets provider code 2 and
     * reloads the grid. Any other value does nothing, as does a call made before onActivityCreated
     * has found the views.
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
     * Runs after a detail view is popped. If the application flags a default-movies change, it
     * reloads the grid unless a load is running and clears the flag; otherwise it calls
     * refreshData and sets the header for the child now shown.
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
            // The grid view brings back the menu button; a movie detail shows its content again
            // and keeps the back button.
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
     * Puts the header in grid mode: category title, menu button visible and back button INVISIBLE,
     * so the back button keeps its space in the row.
     */
    private void showMenuButton() {

        if (selectedGenre != null
                && !selectedGenre.title.equalsIgnoreCase("")) {
            String menuTitle = "Movies: " + selectedGenre.title;
        }
        ((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
                .setText(mCategoryName);
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
                .setVisibility(View.VISIBLE);
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
                .setVisibility(View.INVISIBLE);

    }

    /**
     * Header mode for detail pages: the back button takes the menu button's place, again using
     * INVISIBLE so the row does not shift.
     */
    private void showBackButton() {
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton))
                .setVisibility(View.INVISIBLE);
        ((LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton))
                .setVisibility(View.VISIBLE);

    }

    /**
     * Dispatches clicks from the logo, menu and back views by their ids. The back view's listener
     * is set again each time a detail view is pushed, so the back case serves every level of the
     * flipper stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoHomeButton: {
                mActivity.loadHome();
                break;
            }
            case R.id.linearLayoutMenuButton: {
                mActivity.mMenuDrawer.toggleMenu(true);
                break;
            }
            case R.id.linearLayoutBackButton: {
                Log.d("TAG", "Value tag -- ");
                loadBack();
                break;
            }
            default:
                break;
        }

    }

    /**
     * Runs from onActivityCreated, onResume and onPageLoaded, so it may only touch views that are
     * already found. Each call hides three provider buttons, shows hplusMoviesButton, rebuilds
     * movieTypeArrayList and installs new click listeners that replace the earlier ones.
     */
    private void initializeViews() {

        hplusMoviesButton.setVisibility(View.VISIBLE);

        hboMoviesButton.setVisibility(View.GONE);
        maxgoMoviesButton.setVisibility(View.GONE);
        showtimeMoviesButton.setVisibility(View.GONE);
        movieTypeArrayList = null;
        movieTypeArrayList = new ArrayList<String>();
        movieTypeArrayList.add(getResources().getString(R.string.tv_type_full_length));
        movieTypeArrayList.add(getResources().getString(R.string.movie_type_all));
        // Every provider handler keeps the same order: set the label, close the dropdown, set
        // mCurrentProvider, start a task with loadOnlyGenreMovies true, then blank the grid.
        // execute runs onPreExecute on this thread before returning, so featureMovieList is
        // already cleared when assignEmptyData runs.
        amazonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
                onMoreLayoutSelected();
                // Provider code that constructApiQuery passes to genreMoviesUrl; the four handlers
                // use 1, 3, 2 and 4.
                mCurrentProvider = 1;

                // A running load is not awaited: the new task replaces genreListTask, and the
                // older one then drops its result in onPostExecute.
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();
            }
        });
        freeMoviesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                movieTypeTextView.setText(getResources().getString(R.string.tv_type_full_length));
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
                movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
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

    /**
     * Loads one page of the grid. onPreExecute shows the dialog and may clear the list,
     * doInBackground fills tempFeatureMovieList from the feed entry that matches the category, and
     * onPostExecute merges it into featureMovieList and the adapter on the UI thread.
     */
    public class GenreListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Feed entries parsed in the last doInBackground run.
         */
        private ArrayList<FeaturedData> featuredList;
        /**
         * The new page, built on the worker thread and merged into featureMovieList only in
         * onPostExecute.
         */
        private ArrayList<MovieData> tempFeatureMovieList;
        /**
         * Set true by provider picks so the grid starts over; left false to append the next page.
         */
        boolean loadOnlyGenreMovies = false;
        /**
         * Set when the device is offline or a socket or I/O error occurs; onPostExecute then shows
         * the no-connection notice.
         */
        boolean isNoConnection = false;

        protected void onPreExecute() {
            super.onPreExecute();

            // This also applies to a dialog that SearchTask created, which is cancelable by
            // default.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            if (mActivity != null) {
                mActivity.hideInternetConn();
            }
            // This label is found through the activity, not through parentView.
            TextView noTvRelatedMoviesTextView = (TextView) mActivity
                    .findViewById(R.id.genreTabletNoMoviesTextView);
            noTvRelatedMoviesTextView.setVisibility(View.GONE);
            tempFeatureMovieList = new ArrayList<MovieData>();
            // A provider pick starts the grid's list and offset over.
            if (loadOnlyGenreMovies) {
                featureMovieList.clear();
                offset = 0;
            }
        }

        /**
         * The dialog is closed with cancel(), which runs any cancel listener set on it; when the
         * field holds SearchTask's dialog, that listener calls cancel on that search task.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
            // A task that a provider pick replaced while it loaded adds nothing.
            if (genreListTask != this) {
                return;
            }
            if (isNoConnection && mActivity != null)
                mActivity.showNoInternetConn();

            // Drop the trailing "+" item before appending the new page.
            if (tempFeatureMovieList.size() != 0 && !(featureMovieList.size() == 0)
                    && featureMovieList
                    .get(featureMovieList.size() - 1).title
                    .equals("+")) {
                // A failed or empty load leaves tempFeatureMovieList empty, so the old "+" stays
                // and can be tapped again.
                featureMovieList.remove(featureMovieList.size() - 1);
            }

            // The offset grows by 25 on every run that fetched items, matching the limit=25 page
            // size in constructApiQuery. For example, after three such runs the next movie query
            // asks for offset=75.
            if (tempFeatureMovieList.size() != 0)
                offset = offset + 25;

            // With tabletGrid null, as on the first load or after assignEmptyData, a new adapter
            // is built over the merged list; otherwise the new items are added to featureMovieList
            // and then handed to refreshAdapter.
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

        /**
         * Fetches the feed list without OAuth and walks it for the first entry whose title equals
         * mCategoryName, ignoring case; the task returns right after handling that entry. No match
         * or an empty feed leaves tempFeatureMovieList empty. Only socket and I/O failures are
         * caught at this level.
         */
        @Override
        protected Void doInBackground(Void... params) {

            if (mApplicationOvguide.isInternetConnectionAvail()) {
                String url = "http://www.ovguide.com/rss/?id=702&type=json";
                OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
                try {
                    OvguideResponse ovguideResponse = connection
                            .getResponseFromServerNoOAuth(url);
                    // Only a 200 response is parsed; any other status leaves the page empty.
                    if (ovguideResponse.getmOvguideResponseCode() == 200) {
                        String response = ovguideResponse
                                .getmOvguideResponseData();

                        JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
                        featuredList = jsonParser
                                .parseNewFeaturedScreenData(response);
                        String apicall;
                        if (featuredList != null && featuredList.size() > 0) {

                            for (int i = 0; i < featuredList.size(); i++) {
                                // Check for category name and load the data
                                // accordingly.
                                if (featuredList.get(i).getFeaturedDataTitle()
                                        .equalsIgnoreCase(mCategoryName)) {
                                    Log.d("TAG", "Featured list -- " + i + " -- "
                                            + featuredList.get(i).getFeaturedDataTitle());
                                    Log.d("TAG", "Featured list -- " + i + " -- "
                                            + mCategoryName);
                                    FeaturedData dataObj = featuredList.get(i);
                                    Log.i(TAG, "featured list details  == "
                                            + featuredList.get(i).getFeaturedDataTitle()
                                            + " & type -- "
                                            + featuredList.get(i).getFeaturedDataTargetType());

                                    /*
                                     * FOR Movie Category. gets movie data by the
									 * selected genre in the featured list home
									 * page.
									 */
                                    if (dataObj.getFeaturedDataTargetId()
                                            .equalsIgnoreCase("")) {

                                        // FOR Getting details of movies of a
                                        // genre.
                                        if (dataObj
                                                .getFeaturedDataTargetType() == 27) {
                                            // The genre is the text between "genre=" and the next
                                            // "&" in the entry's link; for example
                                            // "list?genre=drama&x=1" splits into "list?" and
                                            // "drama&x=1", giving "drama". A link without "genre="
                                            // gives one piece, so the genre stays empty and
                                            // nothing is fetched.
                                            String selectedGenre = "";
                                            // Separate selected genre from the
                                            // url
                                            // of the featured list.
                                            String[] arr = dataObj
                                                    .getFeaturedDataLink().split(
                                                            "genre=");
                                            if (arr != null) {
                                                for (int k = 0; k < arr.length; k++) {
                                                    Log.i(TAG, "arr   " + arr[k]);
                                                    // Only the piece right after the first "genre=" is
                                                    // used; any later occurrence is ignored.
                                                    if (k == 1) {
                                                        String[] newArr = arr[k].split("&");
                                                        if (newArr != null && newArr.length > 0) {
                                                            selectedGenre = newArr[0];
                                                        }
                                                    }
                                                }
                                            }
                                            if (selectedGenre == null)
                                                selectedGenre = "";
                                            // The extracted genre is also stored back on the feed
                                            // entry.
                                            dataObj.setFeaturedDataSelectedGenre(selectedGenre);
                                            // Get the movie list details of a
                                            // genre from its api call.
                                            // Check for empty.
                                            if (!selectedGenre.equalsIgnoreCase("")) {
                                                Log.d("TAG", "offset is -- " + selectedGenre);
                                                // Type 1 builds a paged movie query from offset and
                                                // mCurrentProvider.
                                                apicall = constructApiQuery(
                                                        selectedGenre, offset,
                                                        1);
                                                connection = new OvguideTabletHttpConnection();
                                                OvguideResponse genreResponse = connection.getResponseFromServer(apicall);
                                                Log.d("TAG", "Respose of query -- " + genreResponse.getmOvguideResponseData());

                                                if (genreResponse != null) {
                                                    // The "+" item is appended after the parsed page;
                                                    // the grid click handler treats an item titled "+"
                                                    // as a request for the next page.
                                                    MovieListPage movieListPage = jsonParser.ParseMoviesFromSelectGenre(genreResponse.getmOvguideResponseData());
                                                    MovieData moviedata = new MovieData();
                                                    moviedata.title = "+";
                                                    movieListPage.movieList.add(moviedata);
                                                    tempFeatureMovieList = movieListPage.movieList;
                                                }
                                            }
                                        }// FOR Getting details of Videos of a
                                        // genre.
                                        else if (dataObj
                                                .getFeaturedDataTargetType() == 6 && offset == 0) {
                                            // Reached only at offset 0, with the entry's link used
                                            // as the query as it stands. After the first page a
                                            // "+" tap takes neither this branch nor the type-29
                                            // one, returns an empty list and leaves offset and the
                                            // grid unchanged.
                                            apicall = dataObj.getFeaturedDataLink();
                                            connection = new OvguideTabletHttpConnection();
                                            OvguideResponse genreResponse = connection.getResponseFromServer(apicall);
                                            try {
                                                MovieListPage movieListPage = jsonParser.parseVideos(genreResponse.getmOvguideResponseData());
                                                MovieData moviedata = new MovieData();
                                                moviedata.title = "+";
                                                movieListPage.movieList.add(moviedata);
                                                tempFeatureMovieList = movieListPage.movieList;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }// FOR Getting details of TV shows of a
                                        // genre.
                                        else if (dataObj
                                                .getFeaturedDataTargetType() == 29 && offset == 0) {
                                            // Same genre extraction as the type-27 branch, but the
                                            // query is built as type 2 on TV_URL and parsed with
                                            // ParseTvShows.
                                            String selectedGenre = "";
                                            // Separate selected genre from the
                                            // url
                                            // of the featured list.
                                            String[] arr = dataObj
                                                    .getFeaturedDataLink().split(
                                                            "genre=");
                                            if (arr != null) {
                                                for (int k = 0; k < arr.length; k++) {
                                                    Log.i(TAG, "arr   " + arr[k]);
                                                    if (k == 1) {
                                                        String[] newArr = arr[k].split("&");
                                                        if (newArr != null && newArr.length > 0) {
                                                            selectedGenre = newArr[0];
                                                        }
                                                    }
                                                }
                                            }
                                            dataObj.setFeaturedDataSelectedGenre(selectedGenre);
                                            // Get the movie list details of a
                                            // genre from its api call.
                                            // Check for empty.
                                            if (!selectedGenre.equalsIgnoreCase("")) {
                                                apicall = constructApiQuery(
                                                        selectedGenre, offset,
                                                        2);
                                                connection = new OvguideTabletHttpConnection();
                                                OvguideResponse genreResponse = connection.getResponseFromServer(apicall);
                                                try {
                                                    MovieListPage movieListPage = jsonParser.ParseTvShows(genreResponse.getmOvguideResponseData());
                                                    MovieData moviedata = new MovieData();
                                                    moviedata.title = "+";
                                                    movieListPage.movieList.add(moviedata);
                                                    tempFeatureMovieList = movieListPage.movieList;

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else if (dataObj.getFeaturedDataTargetId()
                                            .equalsIgnoreCase("ovg_ci=101")
                                            || dataObj.getFeaturedDataTargetId()
                                            .equalsIgnoreCase("ovg_ci=85")) {
                                        // For entries with either of the two target ids, the link
                                        // returns an RSS body that the parser turns into the
                                        // actual query URL. "&type=json" is appended unless the
                                        // URL already contains "json", so "a?b=1" becomes
                                        // "a?b=1&type=json". No "+" item is added on this path,
                                        // though offset still grows when items come back.
                                        OvguideResponse rssResponse = connection
                                                .getResponseFromServerNoOAuth(dataObj
                                                        .getFeaturedDataLink());
                                        String rssBody = rssResponse
                                                .getmOvguideResponseData();
                                        apicall = jsonParser
                                                .parseFeaturedRssCountrywiseResponse(rssBody);
                                        if (!apicall
                                                .equalsIgnoreCase("")
                                                && !apicall
                                                .contains("json")) {
                                            apicall = apicall + "&type=json";
                                        }
                                        Log.i(TAG,
                                                "apicall  === "
                                                        + apicall);
                                        // An empty parsed URL skips the fetch, leaving the page
                                        // empty.
                                        if (!apicall.equalsIgnoreCase("")) {
                                            OvguideResponse apiResponse = connection
                                                    .getResponseFromServerNoOAuth(apicall);

                                            String featureBody = apiResponse
                                                    .getmOvguideResponseData();
                                            if (apiResponse
                                                    .getmOvguideResponseCode() == 200) {
                                                tempFeatureMovieList = jsonParser
                                                        .ParseFeatureMovies(featureBody);
                                                return null;
                                            }
                                        }
                                    }
                                    // Only the first matching category is loaded.
                                    return null;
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
         * Chooses a feature URL by the detected country code, falling back to the default for any
         * code other than AU, CA, UK, AT, CH and DE, and parses the response into movieListPage.
         * Setting nextOffset to 0 and totalResNum to -1 makes the check nextOffset <= totalResNum
         * in GenreLodingAsyncTask false.
         */
        private void parseFeatureMoviesInfo() throws SocketException,
                IOException {

            String featuredUrl;

            if (OvguideApplication.countryCodeDetected.contentEquals("AU")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AU + OVGuideApiCallsTabletv2.getDeviceTag();
            } else if (OvguideApplication.countryCodeDetected.contentEquals("CA")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CA + OVGuideApiCallsTabletv2.getDeviceTag();
            } else if (OvguideApplication.countryCodeDetected.contentEquals("UK")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_UK + OVGuideApiCallsTabletv2.getDeviceTag();
            } else if (OvguideApplication.countryCodeDetected.contentEquals("AT")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AT + OVGuideApiCallsTabletv2.getDeviceTag();
            } else if (OvguideApplication.countryCodeDetected.contentEquals("CH")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CH + OVGuideApiCallsTabletv2.getDeviceTag();
            } else if (OvguideApplication.countryCodeDetected.contentEquals("DE")) {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_DE + OVGuideApiCallsTabletv2.getDeviceTag();
            } else {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL + OVGuideApiCallsTabletv2.getDeviceTag();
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
     * Type 1 gives a paged movie query: genre "drama" at offset 50 ends in
     * "genre=drama&encodings=file&country_code=...&has_video=true&limit=25&offset=50" after the
     * provider's base URL. Any other type gives a TV query on TV_URL with a free purchase option
     * and no limit or offset, so the offset argument has no effect there.
     */
    private String constructApiQuery(String genre, int offset, int type) {
        String apicall;
        if (type == 1) {
            apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider)
                    + "genre="
                    + genre
                    + "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&limit=25"
                    + "&offset=" + offset;
        } else {
            apicall = OVGuideApiCallsTabletv2.TV_URL
                    + "genre="
                    + genre
                    + "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&purchase_option=free";
        }
        return apicall;
    }

    /**
     * Starts a GenreLodingAsyncTask, which raises isLoadingPage for its run and makes the grid
     * redraw when it is done.
     */
    private void startLoadingThread() {
        GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
        asyncTask.execute();
    }

    /**
     * Interrupts genreMoviesLoadingThread only if it is set and still alive; otherwise it does
     * nothing.
     */
    private void stopLoadingThread() {
        if (genreMoviesLoadingThread != null && genreMoviesLoadingThread.isAlive()) {
            genreMoviesLoadingThread.interrupt();

        }
    }

    /**
     * Brackets a page check with isLoadingPage, true in onPreExecute and false in onPostExecute,
     * so onScroll ignores the end of the grid in between. Progress value 0 and completion both
     * make the adapter redraw, so tabletGrid must be non-null by then.
     */
    private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {

        MovieListPage tempPage;

        protected void onPreExecute() {
            isLoadingPage = true;
            Log.d(TAG, "movieListPage.totalResNum == "
                    + movieListPage.totalResNum);
            Log.d(TAG, "movieListPage.nextOffset == "
                    + movieListPage.nextOffset);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (movieListPage.nextOffset <= movieListPage.totalResNum) {

            }
            return null;
        }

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

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isLoadingPage = false;

            tabletGrid.notifyDataSetChanged();

        }

    }

    /**
     * The condition holds when the last cell on screen is the adapter's last item: first visible
     * 20 plus 5 visible gives 25, equal to a count of 25. It also requires no page load running
     * and a non-empty adapter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        final int lastInScreen = firstVisibleItem + visibleItemCount;
        if (!isLoadingPage && tabletGrid != null && tabletGrid != null
                && tabletGrid.getCount() > 0
                && lastInScreen == tabletGrid.getCount() && lastInScreen > 0) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Returns true after popping a detail view and false when the grid view is on top. A current
     * child with no tag throws inside the try, which also yields false, so the caller then handles
     * the back press itself.
     */
    public boolean backPressedHandled() {
        boolean handled = false;
        try {
            ViewFlipper flipper = (ViewFlipper) parentView
                    .findViewById(R.id.genericViewFlipper);
            if (!((String) flipper.getCurrentView().getTag())
                    .equalsIgnoreCase("GenreView")) {
                loadBack();
                handled = true;
            }
        } catch (Exception ex) {
            handled = false;
        }
        return handled;
    }

    /**
     * Root view inflated in onCreateView; every view lookup in this class goes through it except
     * the no-movies label in GenreListTask.
     */
    View parentView;

    /**
     * Grid scroll position saved in onPause and restored in onResume; both stay -1 until the first
     * pause.
     */
    int selectedIndex = -1;
    int selectedTop = -1;

    /**
     * Hides the interstitial container; each refresh path calls it, so that area stays collapsed.
     */
    public void loadBannerAds() {
        interstitialLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the no-connection string in a plain alert that has no buttons.
     */
    private void showGenericErrorMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getResources().getString(R.string.NoInternetConnection));
        builder.show();

    }

    /**
     * Set true by loadIfNoData and refreshData when they start a fresh load.
     */
    boolean generateNewBrowseList = false;

    /**
     * Shared by both tasks; onActivityCreated creates it and SearchTask.onPreExecute replaces it.
     */
    ProgressDialog progressDialog;
    /**
     * Starts at 3, the code of freeMoviesButton, which matches the initial label set in
     * onActivityCreated; the provider handlers change it.
     */
    private int mCurrentProvider = 3;
    ViewGroup interstitialLayout;

    /**
     * From API 11 on, applies the app's friction coefficient to both the grid and the genre list
     * and logs the platform's default scroll friction.
     */
    @SuppressLint("NewApi")
    private void setFriction() {
        if (Build.VERSION.SDK_INT >= 11) {
            gridView.setFriction(AppSetting.frictionCoeff);
            Log.d("Viewconfigruation scroller friction--", ViewConfiguration.getScrollFriction() + "");
            genrelistview.setFriction(AppSetting.frictionCoeff);
        }
    }

    /**
     * Pushes a TV show layout straight onto the flipper with no network call here, tagged so that
     * loadBack can pop it, then switches the header to the back button and closes any dialog still
     * showing.
     */
    private void loadTvShowDescription(MovieData movieData) {
        TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity,
                movieData, false, parentView, featureMovieList);

        descriptionLayout.setTag("TvShowDescription");

        ViewFlipper flipper = (ViewFlipper) parentView
                .findViewById(R.id.genericViewFlipper);
        flipper.addView(descriptionLayout);
        parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(
                DramaFragment.this);

        flipper.setInAnimation(mActivity, R.anim.slide_in_right);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_left);

        flipper.showNext();
        showBackButton();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
