/*
 * Shows one content category, named by the "CategoryTitle" argument, as a grid of titles, and lets
 * the user drill into detail screens stacked in a ViewFlipper. GenreListTask fetches a featured
 * feed and picks the first entry whose title matches the category. Depending on that entry's
 * target id and type, it fetches movies, videos, TV shows or a country list into a temporary page,
 * which onPostExecute appends to featureMovieList behind a "+" load-more tile. featureMovieList,
 * offset, tabletGrid and genreListTask are shared by the lifecycle callbacks, the provider buttons
 * and the tasks. Tapping a grid item loads the next page, pushes a TvShowDetailView, or runs
 * SearchTask, whose layout reaches the flipper through the loading-finished listeners. loadBack
 * pops one flipper level and calls onPageLoaded, and onCreateView must run before
 * onActivityCreated, which finds the views every later method uses.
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
 * Header button clicks arrive through onClick and grid scrolling through onScroll. The grid's own
 * item clicks go to an anonymous listener set in onActivityCreated, not to this class's
 * onItemClick.
 */
public class HorrorFragment extends Fragment implements OnItemClickListener, OnClickListener, OnScrollListener {

    private Context mContext;
    /**
     * Host activity, cast in onCreateView. It supplies browseGenreList, the menu drawer, home
     * navigation and the no-internet banner, so the fragment works only inside MainActivityTablet.
     */
    MainActivityTablet mActivity;
    private ArrayList<String> movieTypeArrayList;
    private ListView genrelistview;
    private RelativeLayout movieRelativeLayout, genreRelativeLayout;
    private ImageView movieTypeImageView, genreTypeImageView;
    private CustomTextView movieTypeTextView, genreCustomTextView;
    /**
     * Panel holding the provider buttons. onMoreLayoutSelected opens and closes it, and
     * hideMovieTypeLayout closes it on any touch of the grid.
     */
    private View movieTypelayout;
    private ImageButton amazonButton;
    private ImageButton freeMoviesButton;
    private ImageButton allMoviesButton;
    private ImageButton hboMoviesButton;
    private ImageButton maxgoMoviesButton;
    private ImageButton showtimeMoviesButton;
    private ImageButton hplusMoviesButton;
    /**
     * Main grid of titles, found in onActivityCreated. Its adapter is swapped between an empty
     * FeaturedTabletGridAdapter and a FeaturedVerticalAdapter over featureMovieList.
     */
    GridView gridView;
    /**
     * Items shown by the grid, in order, with the "+" load-more tile last after a paged fetch.
     * After onActivityCreated creates it, the same list object is handed to the adapter and the
     * detail layouts, and the code clears it in place rather than replacing it.
     */
    private ArrayList<MovieData> featureMovieList;
    /**
     * Adapter over featureMovieList. Null means the next GenreListTask result must build a new
     * adapter, and assignEmptyData sets it to null for that reason.
     */
    private FeaturedVerticalAdapter tabletGrid;
    /**
     * When false, the next refreshData call skips loadBannerAds. onResume clears it on the TV
     * page; refreshData, onResume and onPageLoaded set it true.
     */
    boolean isToRefreshAdCall = false;
    View parentView;
    private String TAG = "TVFragment";
    private CustomTextView noGenreMoviesTextView;
    OvguideApplication mApplicationOvguide;
    private String mCategoryName;
    BannerAds bannerAds;
    /**
     * Interstitial banner container, hidden by loadBannerAds.
     */
    ViewGroup interstitialLayout;
    /**
     * Offset passed to the genre query. It grows by 25 after every GenreListTask that fetched items and goes
     * back to 0 when a country change reloads the list.
     */
    private int offset = 0;
    /**
     * True while a GenreLodingAsyncTask runs; onScroll requires it to be false.
     */
    boolean isLoadingPage = false;
    /**
     * Read by refreshData and onResume. When true, either one clears the list, resets offset to 0,
     * shows an empty grid, starts a GenreListTask if none is running, and sets the flag back to
     * false.
     */
    public boolean isCountryCodeChanged = false;
    /**
     * Page bookkeeping whose nextOffset and totalResNum GenreLodingAsyncTask reads. It is replaced
     * in onActivityCreated and by parseFeatureMoviesInfo, and it is not the same object as the
     * local movieListPage variables inside GenreListTask.
     */
    MovieListPage movieListPage;
    boolean mIsFeatureMovies = false;
    /**
     * When true, loadGenre shows the device clock dialog once and then resets it.
     */
    boolean timestampError = false;
    GenreFeed selectedGenre;
    int genreSelectedPosition = -1;
    boolean generateNewBrowseList = false;
    /**
     * Shared loading dialog. SearchTask replaces it with a new dialog, so later GenreListTask runs
     * show and cancel that replacement; GenreListTask sets it non-cancelable before each show.
     */
    ProgressDialog progressDialog;
    // 3 is the free movies provider
    private int mCurrentProvider = 3;
    /**
     * Cast list written by SearchTask.doInBackground for movie results and passed to the movie
     * detail layout.
     */
    ArrayList<Celebs> celebsList;
    /**
     * Detail result of the latest SearchTask. Its onPreExecute clears it, and its onPostExecute
     * reads it to pick the detail layout.
     */
    MovieDescription movieDescription;

    /**
     * Most recently started loader. New loads start only when this is null or not RUNNING, except
     * from the provider buttons and the empty-grid branch of onResume. GenreListTask.onPostExecute
     * drops any result whose task is no longer this one.
     */
    GenreListTask genreListTask;
    /**
     * Grid scroll position saved by onPause: the first visible position here and the pixel top of
     * that row in selectedTop. Both are -1 until the first pause.
     */
    int selectedIndex = -1;
    int selectedTop = -1;
    boolean isFirstGenreListVisible = true;

    /**
     * Screen size flags read from boolean resources in onCreateView, so their values come from the
     * resource folder that matches the device.
     */
    boolean isXlarge, isLarge, isNormal;

    /**
     * Reads the category from the arguments and inflates the layout. A fragment created without
     * arguments throws here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (MainActivityTablet) getActivity();
        // mCategoryName is shown in the header and matched, ignoring case, against feed entry
        // titles in GenreListTask, so it decides which content loads.
        mCategoryName = getArguments().getString("CategoryTitle");

        Resources res = mActivity.getResources();
        isNormal = res.getBoolean(R.bool.isNormal);
        isXlarge = res.getBoolean(R.bool.isxLarge);
        isLarge = res.getBoolean(R.bool.isLarge);
        Log.d(TAG, "isNormal  ==  " + isNormal);
        Log.d(TAG, "isXlarge  ==  " + isXlarge);
        Log.d(TAG, "isLarge   ==  " + isLarge);

        // Inflated with a null parent and kept in parentView, which every later method uses to
        // look up child views.
        parentView = inflater.inflate(R.layout.tab_genre_layout_tablet_spinner, null);

        return parentView;
    }

    /**
     * Re-applies the per-configuration column count and rebinds the grid. With items present, a
     * new adapter over the same list redraws them in the new layout; with none, loadIfNoData
     * starts a load.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Resources res = getActivity().getResources();
        // ColumnNumbers comes from resources, so the count follows the resource folder chosen for
        // the new configuration.
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        int typeActualImage = res.getInteger(R.integer.valuesFolderType);

        gridView.setNumColumns(columnNumbers);

        if (featureMovieList != null && featureMovieList.size() > 0) {
            tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
            gridView.setAdapter(tabletGrid);
        } else {
            loadIfNoData();
        }


    }

    /**
     * Finds and wires the views inside parentView. The provider buttons are looked up before
     * initializeViews runs, because that method sets their listeners and visibility through these
     * fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView topHeaderTextTablet = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        topHeaderTextTablet.setText(mCategoryName);

        gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes featureMovieList directly, so the adapter must show that
                // list in the same order.
                MovieData movieData = featureMovieList.get(position);
                Log.d("TAG", "Movie Data -- " + movieData.title);
                // The "+" tile asks for the next page. The new GenreListTask keeps
                // loadOnlyGenreMovies false, so it appends to the list instead of clearing it. The
                // RUNNING check stops a second tap from fetching the same offset twice.
                if (movieData.title.equals("+")) {
                    if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                        genreListTask = new GenreListTask();
                        genreListTask.execute();
                    }
                } else {
                    // Entries with a non-empty tvType open their detail view at once from the grid
                    // data. Other entries go through SearchTask unless the item is flagged as
                    // loading.
                    if (movieData.tvType != null && !movieData.tvType.equalsIgnoreCase("")) {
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


            }

        });

        // Container hidden by loadBannerAds.
        interstitialLayout = (ViewGroup) parentView.findViewById(R.id.genreBannerInterstitial);

        gridView.setOnScrollListener(this);

        noGenreMoviesTextView = (CustomTextView) parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
        // The empty-genre message is set to one marquee-ellipsized line and starts hidden.
        noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
        noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        noGenreMoviesTextView.setMaxLines(1);
        noGenreMoviesTextView.setVisibility(View.GONE);

        mApplicationOvguide = (OvguideApplication) mActivity.getApplicationContext();
        LinearLayout linearLayoutBackButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
        linearLayoutBackButton.setOnClickListener(this);

        LinearLayout linearLayoutMenuButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
        linearLayoutMenuButton.setOnClickListener(this);

        Button logoHomeButton = (Button) parentView.findViewById(R.id.logoHomeButton);
        logoHomeButton.setOnClickListener(this);

        topHeaderTextTablet = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        topHeaderTextTablet.setText(mCategoryName);

        movieTypeTextView = (CustomTextView) parentView.findViewById(R.id.movieTypeDropDownSpinner);
        movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));

        genreCustomTextView = (CustomTextView) parentView.findViewById(R.id.genreDropDownSpinner);

        movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);

        genrelistview = (ListView) parentView.findViewById(R.id.genreListTablet);
        movieTypeImageView = (ImageView) parentView.findViewById(R.id.movieTypeimageView);
        genreTypeImageView = (ImageView) parentView.findViewById(R.id.genreimageView);

        movieRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.movieTypeRelativeId);
        genreRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.genrerelativeId);

        // The provider buttons live inside movieTypelayout, so they are looked up from it rather
        // than from parentView.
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

        // The arrow icons are hidden and both labels are centered, so each dropdown shows as a
        // plain centered label.
        movieTypeImageView.setVisibility(View.GONE);
        genreTypeImageView.setVisibility(View.GONE);

        // A fresh list each time the view is built. It must exist before initializeViews or any
        // task touches it.
        featureMovieList = new ArrayList<MovieData>();

        RelativeLayout.LayoutParams movieTypeparams = (RelativeLayout.LayoutParams) movieTypeTextView.getLayoutParams();
        movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        movieTypeTextView.setLayoutParams(movieTypeparams);
        movieTypeTextView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams genreCustomParams = (RelativeLayout.LayoutParams) genreCustomTextView.getLayoutParams();
        genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        genreCustomTextView.setLayoutParams(genreCustomParams);
        genreCustomTextView.setGravity(Gravity.CENTER);

        genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));

        // setBackground exists from API 16, and older devices use the deprecated
        // setBackgroundDrawable. The same split repeats wherever a background changes in this
        // class.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        else
            movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

        if (android.os.Build.VERSION.SDK_INT >= 16)
            genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        else
            genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));


        // Each header dropdown toggles its own panel, and each toggle closes the other panel
        // first.
        movieRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onMoreLayoutSelected();
            }
        });

        genreRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                genreListViewOnClick();
            }
        });


        // Must follow the button lookups above, since it uses the button fields.
        initializeViews();
        // Non-cancelable, so the back key cannot dismiss it while a genre load runs; the key
        // listener below also swallows the first search key press.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
                    return true; // Pretend we processed it
                }
                return false; // Any other keys are still processed as normal
            }
        });
        // Reports a screen view named "GenreTab" to the tracker.
        CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
        // Starts with an empty page record, which GenreLodingAsyncTask logs.
        movieListPage = new MovieListPage();


        // Any touch on the grid closes the provider panel. Returning false leaves the event to the
        // grid, so scrolling and item clicks still work.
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


        // Enlarge the touch area of the menu button
        parentView.post(new Runnable() {
            // Posted so it runs after layout. Before layout the hit rect is empty, and the
            // enlarged area would sit around (0,0).
            public void run() {
                Rect delegateArea = new Rect();
                LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
                myButton.setEnabled(true);
                myButton.getHitRect(delegateArea);

                // Moving the left and top edges out and the right and bottom edges out grows the
                // rectangle on every side. A 40x40 hit rect at (0,0) becomes (-110,-100)-(150,140)
                // in the parent's pixels.
                delegateArea.right += 110;
                delegateArea.bottom += 100;
                delegateArea.left -= 110;
                delegateArea.top -= 100;

                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

                // The delegate goes on the parent, which forwards touches inside delegateArea to
                // the button. A view holds one TouchDelegate, so if the back button has the same
                // parent, the back runnable, posted later, replaces this one.
                if (View.class.isInstance(myButton.getParent())) {
                    ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });


        // Enlarge the touch area of the back button
        parentView.post(new Runnable() {
            public void run() {
                Rect delegateArea = new Rect();
                LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
                myButton.setEnabled(true);
                myButton.getHitRect(delegateArea);

                // Grown like the menu button: 60 px on each side and 50 px above and below.
                delegateArea.right += 60;
                delegateArea.bottom += 50;
                delegateArea.left -= 60;
                delegateArea.top -= 50;

                // For a 40x40 hit rect at (0,0) this gives (-60,-50)-(100,90) in the parent's
                // pixels.
                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

                if (View.class.isInstance(myButton.getParent())) {
                    ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });


    }

    /**
     * Closes the provider panel and restores the label color and normal background. It acts only
     * while the panel is visible, so the repeated calls during a drag do nothing after the first.
     */
    private void hideMovieTypeLayout() {
        if (movieTypelayout.getVisibility() == View.VISIBLE) {
            movieTypelayout.setVisibility(View.GONE);
            movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (android.os.Build.VERSION.SDK_INT >= 16)
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            else
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
    }

    /**
     * A running genre load is cancelled and forgotten, so that onResume or loadIfNoData can start
     * a new one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (genreListTask != null && genreListTask.getStatus() == AsyncTask.Status.RUNNING) {
            genreListTask.cancel(true);
            genreListTask = null;
            // A cancelled AsyncTask skips onPostExecute, which is where the dialog would otherwise
            // close, so it is dismissed here.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Toggles the genre list panel after closing the provider panel. The list flips between
     * visible with white text and the selected background, and gone with the normal color and
     * background.
     */
    public void genreListViewOnClick() {
        if (movieTypelayout.getVisibility() == View.VISIBLE) {
            movieTypelayout.setVisibility(View.GONE);
            movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (android.os.Build.VERSION.SDK_INT >= 16)
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            else
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }

        if (genrelistview.getVisibility() == View.GONE) {

            genrelistview.setVisibility(View.VISIBLE);
            genreCustomTextView.setTextColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= 16)
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            else
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));

        } else {
            genrelistview.setVisibility(View.GONE);
            genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (android.os.Build.VERSION.SDK_INT >= 16)
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            else
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

        }
    }

    /**
     * Starts a non-clearing GenreListTask when the grid has no items and no load is running. When
     * the activity already has browseGenreList, the adapter is also notified and
     * generateNewBrowseList is set. Any exception is printed and swallowed.
     */
    public void loadIfNoData() {
        try {
            if (mActivity.browseGenreList == null) {
                if ((featureMovieList == null || featureMovieList.size() <= 0)) {
                    if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                        genreListTask = new GenreListTask();
                        genreListTask.loadOnlyGenreMovies = false;
                        genreListTask.execute();
                    }
                }
            } else {
                if ((featureMovieList == null || (featureMovieList != null && featureMovieList.size() <= 0))) {
                    if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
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

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Toggles the provider panel after closing the genre list. The provider buttons call it too,
     * and since the panel is open when one of them is tapped, that call closes it.
     */
    private void onMoreLayoutSelected() {
        if (genrelistview.getVisibility() == View.VISIBLE) {
            genrelistview.setVisibility(View.GONE);
            genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
            if (android.os.Build.VERSION.SDK_INT >= 16)
                genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            else
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

        }
        if (movieTypelayout.getVisibility() == View.GONE) {
            movieTypelayout.setVisibility(View.VISIBLE);
            movieTypeTextView.setTextColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= 16)
                movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
            else
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));


        } else {
            hideMovieTypeLayout();
        }


    }

    /**
     * Called from onPageLoaded. After a country change it restarts the list from offset 0 with an
     * empty grid and reloads the banner. Otherwise it fills an empty grid through loadIfNoData
     * and, when the flipper shows a movie detail, tells that layout to show its banner ad.
     */
    public void refreshData() {
        try {
            if (isCountryCodeChanged) {

                // Clearing in place keeps the adapter and the detail layouts pointing at the same
                // list object.
                featureMovieList.clear();
                offset = 0;
                assignEmptyData();
                generateNewBrowseList = true;
                if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                    genreListTask = new GenreListTask();
                    genreListTask.loadOnlyGenreMovies = false;
                    genreListTask.execute();
                }
                isCountryCodeChanged = false;
                isToRefreshAdCall = true;
                loadBannerAds();
            } else {
                loadIfNoData();
                // A call with the flag false skips the banner reload; setting it true makes later
                // calls reload it.
                if (isToRefreshAdCall)
                    loadBannerAds();
                isToRefreshAdCall = true;
                ViewFlipper viewFlipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
                // The current flipper child's tag says which screen is shown. The tags are the
                // ones given with setTag when each view is pushed.
                String valueTag = (String) viewFlipper.getCurrentView().getTag();
                if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
                    MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
                    descriptionLayout.showBannerAd();
                } else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription")) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Restores the screen on return. A country change restarts the list, and a missing or empty
     * adapter starts a load. Otherwise the existing items are rebound through loadGenre and the
     * saved scroll position is restored.
     */
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        TextView topHeaderTextTablet = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        topHeaderTextTablet.setText(mCategoryName);

        // Re-registers the provider button listeners and resets their visibility each time the
        // fragment resumes.
        initializeViews();

        if (isCountryCodeChanged) {
            Log.d("TAG", "inside on resume -- " + isCountryCodeChanged);
            featureMovieList.clear();
            offset = 0;
            assignEmptyData();
            if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                genreListTask = new GenreListTask();
                genreListTask.execute();
            }

            isCountryCodeChanged = false;
            loadBannerAds();
            isToRefreshAdCall = true;
        } else {

            if (tabletGrid == null) {
                Log.d("TAG", "inside on resume -- " + tabletGrid);
                if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                    genreListTask = new GenreListTask();
                    genreListTask.execute();
                }

            } else if (tabletGrid.getCount() <= 0) {
                Log.d("TAG", "inside on resume -- " + tabletGrid.getCount());
                genreListTask = new GenreListTask();
                genreListTask.execute();

            } else {
                Log.d("TAG", "inside on resume inside else-- " + tabletGrid.getCount());
                // When the genre list has no rows, the adapter is reattached and selectedIndex and
                // selectedTop from onPause are applied to that list.
                if (genrelistview.getCount() <= 0) {
                    if (tabletGrid == null)
                        tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
                    gridView.setAdapter(tabletGrid);
                    genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // loadGenre replaces the adapter with a new one over featureMovieList.
                // setSelection then scrolls the grid back to the first visible position saved by
                // onPause.
                loadGenre();
                gridView.setSelection(selectedIndex);


            }
            // On the TV page the banner is reloaded and the refresh flag cleared, so the next
            // refreshData skips its own reload. loadBannerAds is called again below in this branch
            // either way.
            if (AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV) {
                loadBannerAds();
                isToRefreshAdCall = false;
            }
            if (bannerAds != null) {
            }

            loadBannerAds();
        }


    }

    public void onPause() {
        super.onPause();
        // Provider 2 is stored as "genre all" true; every other provider is stored as false.
        if (mCurrentProvider == 2) {
            AppSetting.setGenreAll(mActivity, true);
        } else {
            AppSetting.setGenreAll(mActivity, false);
        }
        // Saves the scroll position of gridView for onResume: the first visible position and the
        // pixel offset of its top, 0 when the grid has no children.
        selectedIndex = gridView.getFirstVisiblePosition();
        // For example, with row 12 first on screen and scrolled 30 px past its top, selectedIndex
        // becomes 12 and selectedTop -30.
        View v = gridView.getChildAt(0);
        selectedTop = (v == null) ? 0 : v.getTop();

    }

    /**
     * Shows an empty grid at once and nulls tabletGrid, so the next GenreListTask.onPostExecute
     * takes its null-adapter branch and binds a new FeaturedVerticalAdapter over featureMovieList.
     * Callers may run it after execute(), because onPostExecute runs later on the same main
     * thread.
     */
    private void assignEmptyData() {
        FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(mActivity, new ArrayList<>());
        gridView.setAdapter(dummy);
        tabletGrid = null;
    }

    /**
     * Rebinds the grid to featureMovieList with a new adapter. If timestampError is set, it first
     * shows the clock-mismatch dialog once. It shows the menu button when the flipper's tag is
     * "GenreView", and any exception is printed and swallowed.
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


            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
            String valueTag = (String) flipper.getTag();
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
     * Pops one detail level off the flipper, then refreshes the screen through onPageLoaded. The
     * slide-left-in, slide-right-out animations are set first so that the step back moves opposite
     * to the push.
     */
    private void loadBack() {
        ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));

        flipper.setInAnimation(mActivity, R.anim.slide_in_left);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_right);

        String valueTag = (String) flipper.getCurrentView().getTag();
        Log.d("TAG", "Value tag -- " + valueTag);
        // Each detail tag maps to the layout class pushed with it, and a null or unknown tag
        // removes nothing while onPageLoaded still runs. showPrevious runs first, so the flipper
        // moves to the earlier view while the detail view is still its child; removeView then
        // drops it from the stack.
        if (valueTag != null && valueTag.equalsIgnoreCase("TvShowDescription")) {
            TvShowDetailView descriptionLayout = (TvShowDetailView) flipper.getCurrentView();
            flipper.showPrevious();
            flipper.removeView(descriptionLayout);
        } else if (valueTag != null && valueTag.equalsIgnoreCase("EpisodeDescription")) {
            TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView) flipper.getCurrentView();
            flipper.showPrevious();
            flipper.removeView(descriptionLayout);
        } else if (valueTag != null && valueTag.equalsIgnoreCase("EpisodeDetailDescription")) {
            TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView) flipper.getCurrentView();
            flipper.showPrevious();
            flipper.removeView(descriptionLayout);
        } else if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
            MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
            flipper.showPrevious();
            flipper.removeView(descriptionLayout);
        } else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription")) {
            CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
            flipper.showPrevious();
            flipper.removeView(descriptionLayout);
        }

        onPageLoaded();
    }

    /**
     * Only providerVal 1 has an effect, and only once onActivityCreated has found the views. It
     * replays the user's taps: the first click toggles the provider panel, and the all-movies
     * click then sets its label, closes the panel, sets mCurrentProvider to 2 and starts a
     * clearing load.
     */
    public void updateToAllTVShows(int providerVal) {
        if (providerVal == 1 && movieRelativeLayout != null && allMoviesButton != null) {
            movieRelativeLayout.performClick();
            allMoviesButton.performClick();
        }
    }

    /**
     * Called after loadBack pops a level. If the application reports a changed default movies
     * setting, it starts a non-clearing load, reloads the banner and clears that setting.
     * Otherwise it runs refreshData and updates the header for whichever view the flipper now
     * shows.
     */
    public void onPageLoaded() {
        Log.d(TAG, "onPageLoaded()");


        initializeViews();

        if (mApplicationOvguide != null && mApplicationOvguide.isDefaulMoviesChanged) {
            if (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING) {
                genreListTask = new GenreListTask();
                genreListTask.execute();
            }
            loadBannerAds();
            isToRefreshAdCall = true;
            mApplicationOvguide.isDefaulMoviesChanged = false;
        } else {
            refreshData();

            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
            String tag = (String) flipper.getCurrentView().getTag();

            String valueTag = (String) flipper.getCurrentView().getTag();
            // Back on the grid the menu button returns. A movie detail redisplays its content and
            // keeps the back button, and an actor detail redisplays its content.
            if (valueTag != null && valueTag.equalsIgnoreCase("GenreView")) {
                showMenuButton();

                if (isNormal) {

                }
            } else if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
                MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
                descriptionLayout.displayContent();
                showBackButton();
            } else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription")) {
                CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
                descriptionLayout.displayContent();
            }
        }
    }

    /**
     * Shows the category title with the menu button. The back button is made INVISIBLE rather than
     * GONE, so it keeps its space and the header does not shift.
     */
    private void showMenuButton() {
        String title = "";
        if (selectedGenre != null && !selectedGenre.title.equalsIgnoreCase("")) {
            title = "Movies: " + selectedGenre.title;
        }
        TextView topHeaderTextTablet = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        topHeaderTextTablet.setText(mCategoryName);
        LinearLayout linearLayoutMenuButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
        linearLayoutMenuButton.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutBackButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
        linearLayoutBackButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Inverse of showMenuButton, used whenever a detail view is pushed.
     */
    private void showBackButton() {


        LinearLayout linearLayoutMenuButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
        linearLayoutMenuButton.setVisibility(View.INVISIBLE);
        LinearLayout linearLayoutBackButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
        linearLayoutBackButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the three header buttons. The logo goes to the activity's home, the menu button
     * toggles the drawer, and the back button pops one flipper level through loadBack.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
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
     * Hides three provider buttons, shows one, and sets listeners on four. It runs from
     * onActivityCreated, onResume and onPageLoaded, and because setOnClickListener replaces the
     * earlier listener, repeated calls do not stack handlers.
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

        // Each provider click sets the label, closes the panel and records the provider. It then
        // starts a GenreListTask with loadOnlyGenreMovies true, so its onPreExecute clears the
        // list and resets offset, and finally shows an empty grid. This button records provider 1.
        amazonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
                onMoreLayoutSelected();

                mCurrentProvider = 1;
                // The previous task is not cancelled. Replacing genreListTask makes that task's
                // onPostExecute return without adding items.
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

                // Provider 3, the value mCurrentProvider starts with.
                mCurrentProvider = 3;
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();
            }
        });

        allMoviesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
                onMoreLayoutSelected();

                // Provider 2, which onPause saves as the "genre all" setting.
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

                movieTypeTextView.setText(getResources().getString(R.string.movie_type_hplus));
                onMoreLayoutSelected();

                // Provider 4, which constructApiQuery passes on to genreMoviesUrl like the other
                // values.
                mCurrentProvider = 4;
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // lastInScreen is one past the last visible position. With firstVisibleItem 40 and 10
        // visible items it is 50, which equals an adapter count of 50 exactly when the last tile
        // is on screen.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (!isLoadingPage && tabletGrid != null && (tabletGrid != null && tabletGrid.getCount() > 0) && (lastInScreen == tabletGrid.getCount()) && lastInScreen > 0) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Type 1 returns the genre movie query with a page of 25 starting at offset, for example
     * offset 50 for the third page. Any other type returns the TV query, which ignores offset.
     * Both send COUNTRY_CODE as the country code.
     */
    private String constructApiQuery(String genreTitle, int offset, int type) {
        String apicall = "";
        if (type == 1) {
            // For offset 25 the query ends in "&limit=25&offset=25". genreTitle is appended as
            // given, so it must already be in query form; here it is the text cut from a feed link
            // after "genre=".
            apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider) + "genre=" + genreTitle + "&encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&limit=" + 25 + "&offset=" + offset;
        } else {
            // The TV query adds purchase_option=free and carries no limit or offset.
            apicall = OVGuideApiCallsTabletv2.TV_URL + "genre=" + genreTitle + "&" + "encodings=file&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&purchase_option=free";
        }

        return apicall;

    }

    Thread genreMoviesLoadingThread;
    Runnable removeLoadingItem = new Runnable() {

        @Override
        public void run() {
            tabletGrid.notifyDataSetChanged();
        }
    };

    private void startLoadingThread() {
        GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
        asyncTask.execute();
    }

    private void stopLoadingThread() {
        if (genreMoviesLoadingThread != null && genreMoviesLoadingThread.isAlive()) {
            genreMoviesLoadingThread.interrupt();
        }
    }

    /**
     * Lets the activity route the back key. When the flipper shows anything but the grid, it pops
     * one level and returns true; otherwise it returns false. A view without a tag makes
     * equalsIgnoreCase throw, and the empty catch turns that into false.
     */
    public boolean backPressedHandled() {
        boolean isBackPressed = false;

        try {
            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
            String valueTag = (String) flipper.getCurrentView().getTag();
            if (!valueTag.equalsIgnoreCase("GenreView")) {
                loadBack();
                isBackPressed = true;
            }
        } catch (Exception e) {

        }
        return isBackPressed;
    }


    /**
     * Hides the interstitial container, which is all a banner reload in this class amounts to.
     */
    public void loadBannerAds() {
        interstitialLayout.setVisibility(View.GONE);
    }


    @SuppressLint("NewApi")
    private void setFriction() {
        if (Build.VERSION.SDK_INT >= 11) {
            gridView.setFriction(AppSetting.frictionCoeff);
            Log.d("Viewconfigruation scroller friction--", "" + ViewConfiguration.getScrollFriction());
            genrelistview.setFriction(AppSetting.frictionCoeff);
        }


    }

    /**
     * Brackets a run with isLoadingPage, which onPreExecute sets and onPostExecute clears before
     * refreshing tabletGrid, so tabletGrid must be non-null when the task finishes. A progress
     * value of 0 also refreshes it.
     */
    private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {
        MovieListPage tempPage;

        @Override
        protected void onPreExecute() {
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
            switch (values[0]) {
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
     * Loads one page of the category into featureMovieList. doInBackground builds the page in
     * tempFeatureMovieList off the main thread, and onPostExecute, back on the main thread, merges
     * it and advances offset. Set loadOnlyGenreMovies before execute() to start the list over.
     */
    public class GenreListTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<FeaturedData> featuredList;
        private ArrayList<MovieData> tempFeatureMovieList;
        boolean loadOnlyGenreMovies = false;
        boolean isNoConnection = false;

        /**
         * Runs on the main thread before the fetch. It shows the blocking dialog, hides the
         * no-internet and no-movies messages, and starts tempFeatureMovieList empty so any failed
         * fetch ends as an empty page.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            if (mActivity != null)
                mActivity.hideInternetConn();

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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            // A task that a provider pick replaced while it loaded adds nothing.
            if (genreListTask != this) {
                return;
            }
            if (isNoConnection && mActivity != null)
                mActivity.showNoInternetConn();
            // The "+" entry is the load-more tile that each fetched page ends with. Dropping the
            // old one before appending a new batch keeps exactly one tile, always at the end; a
            // fetch that brought nothing keeps the old one.
            if (tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0 && featureMovieList.get(featureMovieList.size() - 1).title.equals("+")) {
                featureMovieList.remove(featureMovieList.size() - 1);
            }
            // Offset moves by 25 to match the limit=25 page size in constructApiQuery, so the next
            // genre query starts one page later: 0, then 25, then 50. It advances only when the
            // task fetched items, so a fetch that brought nothing asks for the same page again.
            if (tempFeatureMovieList.size() != 0)
                offset = offset + 25;
            // In a paged category the first load brings 25 items plus "+" (26 entries, offset 25).
            // Tapping "+" brings 25 more plus "+": the old tile is removed (25), the batch is
            // added (51), and offset becomes 50. A null tabletGrid gets a new adapter over the
            // whole list; otherwise refreshAdapter receives only the new batch while
            // featureMovieList gets it too.
            if (tabletGrid == null) {
                featureMovieList.addAll(tempFeatureMovieList);
                tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
                gridView.setAdapter(tabletGrid);
            } else {
                featureMovieList.addAll(tempFeatureMovieList);
                tabletGrid.refreshAdapter(tempFeatureMovieList);
            }

        }

        /**
         * Runs off the main thread. It fetches the featured feed, finds the first entry whose
         * title equals mCategoryName ignoring case, fills tempFeatureMovieList by that entry's
         * target id and type, and then returns. A missing connection or an I/O failure sets
         * isNoConnection instead.
         */
        @Override
        protected Void doInBackground(Void... params) {


            if (mApplicationOvguide.isInternetConnectionAvail()) {

                String url = "http://feeds.example/rss/?id=702&type=json";

                OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();

                // SocketException is caught before IOException because it is a subclass. Both mark
                // the connection as lost so onPostExecute shows the no-internet banner; other
                // exceptions are not caught here.
                try {
                    OvguideResponse ovguideResponse = connection.getResponseFromServerNoOAuth(url);
                    // Any status other than 200 leaves tempFeatureMovieList as the empty list from
                    // onPreExecute. onPostExecute then appends nothing and leaves offset as it was.
                    if (ovguideResponse.getmOvguideResponseCode() == 200) {
                        String response = ovguideResponse.getmOvguideResponseData();

                        JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
                        // parseNewFeaturedScreenData yields the feed entries; a null or empty
                        // result leaves the page empty.
                        featuredList = jsonParser.parseNewFeaturedScreenData(response);

                        if (featuredList != null && featuredList.size() > 0) {

                            for (int i = 0; i < featuredList.size(); i++) {
                                // Only the first entry matching this category is loaded
                                if (featuredList.get(i).getFeaturedDataTitle().equalsIgnoreCase(mCategoryName)) {

                                    Log.d("TAG", "Featured list -- " + i + " -- " + featuredList.get(i).getFeaturedDataTitle());
                                    Log.d("TAG", "Featured list -- " + i + " -- " + mCategoryName);

                                    FeaturedData dataObj = featuredList.get(i);
                                    Log.i(TAG, "featured list details  == " + featuredList.get(i).getFeaturedDataTitle() +
                                            " & type -- " + featuredList.get(i).getFeaturedDataTargetType());

                                    // An empty target id selects the branch by target type. Types
                                    // 6 and 29 load only when offset is 0, so a "+" tap after
                                    // their first page fetches nothing and the list keeps its
                                    // tile.
                                    if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase("")) {
                                        // Type 27 is the paged genre movie query: the genre is cut
                                        // out of the entry's link and sent with the current
                                        // offset.
                                        if (dataObj.getFeaturedDataTargetType() == 27) {
                                            String selectedGenre = "";
                                            // A link "list?x=1&genre=horror&limit=5" splits on
                                            // "genre=" into "list?x=1&" and "horror&limit=5", and
                                            // element 1 split on "&" gives "horror". A link
                                            // without "genre=" gives one element, so selectedGenre
                                            // stays empty and nothing is fetched. Text after a
                                            // second "genre=" is ignored.
                                            String[] arr = dataObj.getFeaturedDataLink().split("genre=");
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
                                            if (selectedGenre == null)
                                                selectedGenre = "";
                                            dataObj.setFeaturedDataSelectedGenre(selectedGenre);
                                            if (!selectedGenre.equalsIgnoreCase("")) {
                                                Log.d("TAG", "offset is -- " + selectedGenre);
                                                String apicall = constructApiQuery(selectedGenre, offset, 1);
                                                OvguideTabletHttpConnection tabletConn = new OvguideTabletHttpConnection();
                                                OvguideResponse response1 = tabletConn.getResponseFromServer(apicall);
                                                Log.d("TAG", "Respose of query -- " + response1.getmOvguideResponseData());
                                                if (response1 != null) {

                                                    // This local movieListPage is separate from the
                                                    // fragment field. The "+" tile is appended so the
                                                    // grid offers the next page.
                                                    MovieListPage movieListPage = jsonParser.ParseMoviesFromSelectGenre(response1.getmOvguideResponseData());
                                                    MovieData moviedata = new MovieData();
                                                    moviedata.title = "+";
                                                    movieListPage.movieList.add(moviedata);
                                                    tempFeatureMovieList = movieListPage.movieList;
                                                }
                                            }


                                        } else if (dataObj.getFeaturedDataTargetType() == 6 && offset == 0) {
                                            // The entry's link is used unchanged as the request. A
                                            // parse failure is printed and leaves the page empty.
                                            String apicall = dataObj.getFeaturedDataLink();
                                            OvguideTabletHttpConnection tabletconn = new OvguideTabletHttpConnection();
                                            OvguideResponse response1 = tabletconn.getResponseFromServer(apicall);
                                            try {
                                                MovieListPage movieListPage = jsonParser.parseVideos(response1.getmOvguideResponseData());
                                                MovieData moviedata = new MovieData();
                                                moviedata.title = "+";
                                                movieListPage.movieList.add(moviedata);
                                                tempFeatureMovieList = movieListPage.movieList;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                        } else if (dataObj.getFeaturedDataTargetType() == 29 && offset == 0) {
                                            // Same genre extraction as type 27, but the request is
                                            // the TV query, which ignores offset.
                                            String selectedGenre = "";
                                            String[] arr = dataObj.getFeaturedDataLink().split("genre=");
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
                                            if (!selectedGenre.equalsIgnoreCase("")) {
                                                String apicall = constructApiQuery(selectedGenre, offset, 2);
                                                OvguideTabletHttpConnection tabletConn = new OvguideTabletHttpConnection();
                                                OvguideResponse response1 = tabletConn.getResponseFromServer(apicall);
                                                try {
                                                    MovieListPage movieListPage = jsonParser.ParseTvShows(response1.getmOvguideResponseData());
                                                    MovieData moviedata = new MovieData();
                                                    moviedata.title = "+";
                                                    movieListPage.movieList.add(moviedata);
                                                    tempFeatureMovieList = movieListPage.movieList;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        }
                                    } else {

                                        // A non-empty target id loads only for the two ids checked
                                        // here, through two requests: the link returns a
                                        // country-specific call, which is then fetched and parsed.
                                        // No "+" tile is added, so these lists end without one.
                                        if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=101") || dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=85")) {
                                            // For Country info rss
                                            OvguideResponse ovguideResponse4 = connection.getResponseFromServerNoOAuth(dataObj.getFeaturedDataLink());
                                            String response3 = ovguideResponse4.getmOvguideResponseData();
                                            String apicall = jsonParser.parseFeaturedRssCountrywiseResponse(response3);
                                            // The call is asked for JSON: one not already
                                            // containing "json" gets "&type=json", so a call
                                            // ending "?id=5" ends "?id=5&type=json". An empty call
                                            // stays empty and is not fetched.
                                            if (!apicall.equalsIgnoreCase("") && !apicall.contains("json")) {
                                                apicall = apicall + "&type=json";
                                            }
                                            Log.i(TAG, "apicall  === " + apicall);


                                            if (!apicall.equalsIgnoreCase("")) {
                                                OvguideResponse ovguideResponse2 = connection.getResponseFromServerNoOAuth(apicall);
                                                String response4 = ovguideResponse2.getmOvguideResponseData();
                                                if (ovguideResponse2.getmOvguideResponseCode() == 200) {

                                                    tempFeatureMovieList = jsonParser.ParseFeatureMovies(response4);


                                                }
                                            }
                                        }
                                    }
                                    // Returning here makes the first matching entry the only one
                                    // processed, whether or not it produced items.
                                    return null;
                                }
                                Log.d("TAG", "Featured list -- " + i + " -- " + featuredList.get(i).getFeaturedDataTitle());
                                Log.d("TAG", "Featured list -- " + i + " -- " + mCategoryName);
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
         * Loads the featured TV shows for the detected country.
         *
         * @throws java.net.SocketException
         * @throws java.io.IOException
         */
        private void parseFeatureMoviesInfo() throws SocketException, IOException {


            String featuredUrl = "";

            // The detected country picks the featured URL by an exact, case-sensitive match on six
            // codes, and any other value uses FEATURE_URL. The device tag is appended in every
            // case.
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
            }else
            {
                featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL + OVGuideApiCallsTabletv2.getDeviceTag();
            }

            OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
            String response = connection.getResponseFromServerNonStatic(featuredUrl);


            // Parse the response
            JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
            movieListPage = myjsonParser.ParseTvShows(response);

            // The parsed paging values are overwritten with nextOffset 0 and totalResNum -1, so
            // GenreLodingAsyncTask's check nextOffset <= totalResNum (0 <= -1) is false
            // afterwards.
            movieListPage.nextOffset = 0;
            movieListPage.totalResNum = -1;
        }


    }


    /**
     * Pushes a TV show detail view built straight from the grid item, with no network step. The
     * tag must match the one loadBack checks, and the slide-right-in, slide-left-out animations
     * mark a forward step.
     */
    private void loadTvShowDescription(MovieData movieData) {
        TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity, movieData, false, parentView, featureMovieList);
        descriptionLayout.setTag("TvShowDescription");

        ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
        flipper.addView(descriptionLayout);
        // Re-registers the back listener before the view is shown, so the back button pops this
        // level.
        parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(this);
        flipper.setInAnimation(mActivity, R.anim.slide_in_right);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        flipper.showNext();

        showBackButton();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Cancel from a movie detail view pops it the same way the back button does.
     */
    MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

        @Override
        public void OnCancelListener() {
            loadBack();
        }
    };
    /**
     * Handles links inside a movie detail. A related movie or an actor is pushed as a new flipper
     * level above the current one, so each back press pops one of them. The new movie layout
     * registers this same listener, so the chain can go on.
     */
    MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

        @Override
        public void onNextMovieDescriptionListener(MovieData movieData) {
            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
            MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData, mActivity.browseGenreList, true, parentView);
            descriptionLayout.setTag("MovieDescription");
            descriptionLayout.setOnCancelListener(cancelListener);
            descriptionLayout.setOnMovieListener(this);
            flipper.addView(descriptionLayout);
            parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(HorrorFragment.this);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();

            showBackButton();
            String screenName = "MovieDetail";
            Map<String, String> extras = new HashMap<String, String>();
            extras.put(screenName, screenName);

        }


        @Override
        public void onActorListener(Celebs actor) {
            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));

            // Actor layouts pushed from here use actorCancelListener, so cancelling them pops them
            // through loadBack.
            CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, true, true, parentView);
            actorDescriptionLayout.setTag("ActorDescription");
            actorDescriptionLayout.setOnCancelListener(actorCancelListener);
            flipper.addView(actorDescriptionLayout);
            parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(HorrorFragment.this);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();

            String screenName = "MovieDetail";
            Map<String, String> extras = new HashMap<String, String>();
            extras.put(screenName, screenName);
        }

    };

    /**
     * SearchTask builds a MovieDetailLayout without adding it. This listener, registered on that
     * layout, adds it to the flipper, switches to it and closes the dialog that SearchTask showed.
     */
    MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {
            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));
            flipper.addView(descriptionLayout);
            parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(HorrorFragment.this);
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
     * Cancel from a celebrity detail pops it through loadBack.
     */
    CelebrityDetailLayout.CancelListener actorCancelListener = new CelebrityDetailLayout.CancelListener() {

        @Override
        public void OnCancelListener() {
            loadBack();
        }
    };

    /**
     * Same role as movieLoadingFinishedListener, for celebrity layouts built by
     * SearchTask.loadActorDetail.
     */
    CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {
        @Override
        public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
            ViewFlipper flipper = ((ViewFlipper) parentView.findViewById(R.id.genericViewFlipper));

            flipper.addView(celebDetail);
            parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(HorrorFragment.this);

            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    };


    private void showGenericErrorMessage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);


        builder.setMessage(getResources().getString(R.string.NoInternetConnection));
        builder.show();

    }

    /**
     * Fetches the detail record of a tapped grid item by its guid, then builds a movie or
     * celebrity layout from it on the main thread. The layout reaches the screen through the
     * loading-finished listeners.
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
            // A new dialog replaces the shared one. It stays cancelable by the back key, and
            // cancelling it cancels this task; a cancelled AsyncTask skips onPostExecute, so no
            // detail opens. Touches outside it do not cancel it.
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("Loading..");

            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null)
                        cancel(true);
                    dialog.dismiss();
                }
            });

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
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
                // The request URL is MOVIE_DETAILS, then the guid, then the device tag.
                String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();

                Log.d(TAG, "movie detail selection celebDesc == " + celebDesc);

                try {
                    OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);

                    JsonParserForTabletv2 parser = new JsonParserForTabletv2();
                    // movieDescription and celebsList are fragment fields rather than task locals.
                    // onPreExecute clears movieDescription, so a fetch that fails leaves it null and
                    // onPostExecute opens no detail view. celebsList is refreshed only for
                    // movie results.
                    movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), searchResult.movieData.guid);

                    // Only movie results fetch their cast. If movieDescription is null here, the
                    // check throws and the generic catch below handles it.
                    if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
                        celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), searchResult.movieData.guid);
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (Exception e) {
                    // Any other failure is only printed. isNoInternetConn stays false, and
                    // movieDescription stays null if the failure came before it was set.
                    e.printStackTrace();
                }
            } else {
                isNoInternetConn = true;
            }
            return null;
        }


        /**
         * Shows the no-internet banner when flagged, then routes by ovg_ci. Movies get a movie
         * layout with the cast list; celebrities get a celebrity layout with isToLoadCeleb true;
         * anything else gets one with it false. The dialog is dismissed here only when there is no
         * result, and otherwise the loading-finished listeners dismiss it when they push the
         * layout.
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
                        loadMovieDescription(movieDescription, celebsList);
                    } else if (movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS) {
                        // Celebrity and other results are turned into a Celebs record built from
                        // the description fields.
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
         * Builds the movie detail layout with the cast list and the grid items and registers its
         * listeners. It is not added to the flipper here; movieLoadingFinishedListener does that.
         */
        private void loadMovieDescription(MovieDescription result, ArrayList<Celebs> celebsList) {
            MovieData movieData = new MovieData();
            movieData.title = result.title;
            movieData.description = result.description;
            movieData.guid = result.guid;
            movieData.thumbnailUrl = result.thumbnailUrl;

            MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, result, mActivity.browseGenreList, celebsList, false, parentView, featureMovieList);
            descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
            descriptionLayout.setTag("MovieDescription");
            descriptionLayout.setOnCancelListener(cancelListener);
            descriptionLayout.setOnMovieListener(onMovieListener);

        }

        /**
         * Copies the description into a CelebsDescrption for the celebrity layout and registers
         * its listeners. celebLoadingFinishedListener adds the layout to the flipper.
         */
        private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb) {
            CelebsDescrption celebsDescrption = new CelebsDescrption();
            celebsDescrption.name = movieDescription.title;
            celebsDescrption.category = movieDescription.category;
            celebsDescrption.ovg_ci = movieDescription.ovg_ci;
            celebsDescrption.description = movieDescription.description;
            celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
            celebsDescrption.mid = movieDescription.mid;

            CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, isToLoadCeleb, false, celebsDescrption, parentView, featureMovieList);
            actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
            actorDescriptionLayout.setTag("ActorDescription");
            actorDescriptionLayout.setOnCancelListener(actorCancelListener);
        }


    }

}
