/*
 * Shows the tablet detail page for one movie as a RelativeLayout and lets the user open related
 * items or play the movie. The constructor calls initialize, which inflates the layout and starts
 * MovieDetailsTask. That task fetches the description if none was passed in, then runs three
 * loader threads that fill shared fields: the related-movies adapter, the genre suggestion rows,
 * and the video UUID with related videos and the list of other places to watch. On the UI thread,
 * onPostExecute calls displayContent, which fills the views and decides what the Watch button will
 * do in playMovie. Tapping a row starts SearchTask, which builds a new MovieDetailLayout or
 * CelebrityDetailLayout; that page joins the parent ViewFlipper only when its own loading has
 * finished.
 */
package com.valterio.watchmoviesfree.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.AlsoAvailableOnListViewAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.CelebsnMoreAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedVideosAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.YouMayLikeAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.RelatedVideos;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * One movie page; it handles clicks on its own horizontal rows (onItemClick) and on its play
 * controls (onClick), and hands newly opened pages to the parent ViewFlipper through the two
 * finished listeners below.
 */
public class MovieDetailLayout extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    MainActivityTablet mActivity;
    MovieData selectedMovieData;
    ArrayList<GenreFeed> movieGenre;
    /**
     * A private copy of the genre feeds passed in; the genre loader matches the movie's genres
     * against the non-header entries of this list.
     */
    ArrayList<GenreFeed> browseGenreList;
    /**
     * One MovieListPage per suggested genre row, in the order the genre loader found them; an
     * adapter's suggestedMoviesIndex is its position in this list.
     */
    ArrayList<MovieListPage> suggestFullMovies;
    /**
     * Parallel to suggestFullMovies and appended in the same step, so index i names the same genre
     * in both; displayContent shows at most the first four.
     */
    ArrayList<YouMayLikeAdapter> movieYouMayAlsoLikeAdapters;
    ImageLazyLoader imageLoader;
    public interface OnMovieListener {
        public void onNextMovieDescriptionListener(MovieData movieData);
        public void onActorListener(Celebs selectedItem);
    }

    public interface CancelListener {
        public void OnCancelListener();
    }

    public interface MovieLoadingFinishedListener {
        public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout);
    }
    View descriptionView;
    MovieDetailsTask detailsTask;
    RelatedVideosAdapter relatedMoviesAdapter;
    AlsoAvailableOnListViewAdapter alsoAvailableOnListViewAdapter;
    CelebsnMoreAdapter celebsnMoreAdapter;
    MovieLoadingFinishedListener loadingFinishedListener;
    /**
     * Held as Object; this class only tests it for null before opening a tapped celebrity or
     * suggestion and passes it on to pages it opens.
     */
    Object movieListener;
    /**
     * Held as Object so either CancelListener type can be stored; the progress dialog's cancel
     * handler tests which type it is when it fires.
     */
    Object cancelListener;
    BannerAds bannerAds;
    /**
     * Null after the first constructor until MovieDetailsTask fetches it; the second constructor
     * sets it, so the fetch is skipped.
     */
    MovieDescription movieDescription;
    /**
     * Shared by MovieDetailsTask and SearchTask, each of which replaces it with a new dialog; the
     * finished listeners dismiss it if it is still showing.
     */
    ProgressDialog progressDialog;
    /**
     * Written by the UUID loader thread; relatedVideo chooses the Watch button fallback when there
     * is no UUID, and alsoAvailList backs alsoAvailableOnListViewAdapter.
     */
    RelatedVideos relatedVideos;
    /**
     * The first "free_full" entry found under either of the two affiliate names displayContent
     * checks; playMovie offers it in the launch dialog when crackleFlag is set.
     */
    private AlsoAvailable alsoAvailableCrackle;
    private CustomButton customWatchNowButton;
    private boolean isyouTubeRelatedVideosAdapter;
    boolean isDefaultCategory;
    ArrayList<Celebs> celebsList;
    OvguideApplication ovguideApplication;
    /**
     * Set by the UUID loader; a value that is non-null and not the text "null" makes
     * displayContent send the Watch button to the movie's own player path.
     */
    String video_UUID;
    /**
     * Prevents a second LoadMoreFromSelectedGenre from starting while one row is still fetching a
     * page.
     */
    boolean isLoadingPage = false;
    /**
     * Decided in displayContent: false plays the movie by GUID, true makes playMovie use a related
     * video or the launch dialog and stops the large image from reacting to taps.
     */
    boolean isWatchNowInvisible = false;
    CelebrityDetailLayout.CancelListener cancelListenerC;
    CelebrityDetailLayout.OnMovieListener movieListenerC;
    /**
     * Set from any loader thread on unexpected exceptions; onPostExecute checks it first and then
     * shows the failure dialog instead of the content.
     */
    boolean isFailedToLoad = false;
    Context mContext;
    /**
     * False for pages opened from a tap, because SearchTask has already shown its own dialog for
     * that load.
     */
    boolean isToShowLoading = true;
    /**
     * The outer view that holds genericViewFlipper and the header text this page clears.
     */
    View parentView;
    /**
     * Set in displayContent when a free full-length entry from one of the two checked affiliates
     * exists; it makes playMovie show the launch dialog.
     */
    boolean crackleFlag = false;
    private String TAG = "MovieDetailLayout";
    /**
     * Updated on each suggestion tap; each LoadMoreFromSelectedGenre keeps its own final copy.
     */
    int selectedGenreList = 0;
    /**
     * Marker substring that launchAlsoAvailableOn looks for in a web link and strips to build a
     * web URL.
     */
    private String NETFLIX_DEEP_LINK_ITEM = "nflx";

    /**
     * Length in characters above which the description collapses to two lines with a "More" link;
     * a 300-character text collapses and a 200-character text is shown in full.
     */
    private int LIMIT_CONSTANT = 235;

    /**
     * Index into relatedVideos.relatedVideo picked by displayContent or changeMovieButtonName;
     * playMovie and playSelectedVideo read it, and it stays 0 when no entry was picked.
     */
    private int currentSelectedRelatedVideo = 0;
    /**
     * At most ten featured movies, not counting the one shown here; they feed the related row. The
     * first constructor leaves it null, so that page has no related row.
     */
    private ArrayList<MovieData> mFeatureMovieList;
    private int mCategory;
    /**
     * The untrimmed featured list, passed to pages opened from here so each one trims and filters
     * its own row.
     */
    private ArrayList<MovieData> mOriginalMovieList;

    /**
     * Called by a CelebrityDetailLayout opened from here once its data has loaded; until then that
     * page is attached to no parent.
     */
    CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
            ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            flipper.addView(celebDetail);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            // showNext moves to the child after the current one, which is the page just appended
            // only when the current page was the flipper's last child.
            flipper.showNext();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    };

    /**
     * Called by a MovieDetailLayout opened from here once it has loaded; if its load fails or the
     * connection is down, it never calls this and the page is never shown.
     */
    MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieLoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {
            ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            flipper.addView(descriptionLayout);
            flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    };

    /**
     * The dialog handler reads the field only when the user cancels, so setting it after the
     * constructor has started the task still reaches that task.
     */
    public void setOnCancelListener(Object listener) {
        cancelListener = listener;
    }

    /**
     * When this stays null, taps on celebrity and suggestion tiles open nothing.
     */
    public void setOnMovieListener(Object _listener) {
        movieListener = _listener;

    }

    /**
     * Builds a page from a bare MovieData; movieDescription stays null, so MovieDetailsTask
     * fetches the description and cast first.
     */
    public MovieDetailLayout(MainActivityTablet activity, MovieData seleMovieData, ArrayList<GenreFeed> _list, boolean isShowLoading, View _view) {
        super(activity);
        selectedMovieData = seleMovieData;
        mContext = activity;
        mActivity = activity;
        ovguideApplication = (OvguideApplication) mActivity.getApplicationContext();
        browseGenreList = new ArrayList<GenreFeed>();
        browseGenreList.clear();
        // Copies the entries so later changes to the caller's list do not affect this page; a null
        // list leaves it empty, and then no genre suggestions match.
        if (_list != null)
            browseGenreList.addAll(_list);
        movieDescription = null;
        isToShowLoading = isShowLoading;
        parentView = _view;
        // Stays empty here, so pages opened from this one get an empty featured row.
        mOriginalMovieList = new ArrayList<MovieData>();
        initialize();
    }

    /**
     * Builds a page from a description that is already loaded; the fetch is skipped, and a minimal
     * MovieData copy provides the title fallback and the recent-list fields. featureMovieList must
     * not be null, because addAll throws on null.
     */
    public MovieDetailLayout(MainActivityTablet activity, MovieDescription seleMovieDesc, ArrayList<GenreFeed> _list, ArrayList<Celebs> celebs, boolean isShowLoading, View _view, ArrayList<MovieData> featureMovieList) {
        super(activity);
        selectedMovieData = new MovieData();
        selectedMovieData.title = seleMovieDesc.title;
        selectedMovieData.guid = seleMovieDesc.guid;
        selectedMovieData.thumbnailUrl = seleMovieDesc.thumbnailUrl;
        selectedMovieData.link = seleMovieDesc.link;
        selectedMovieData.year = seleMovieDesc.year;
        mContext = activity;
        mActivity = activity;
        ovguideApplication = (OvguideApplication) mActivity.getApplicationContext();
        browseGenreList = new ArrayList<GenreFeed>();
        browseGenreList.clear();
        if (_list != null)
            browseGenreList.addAll(_list);
        celebsList = celebs;
        movieDescription = seleMovieDesc;
        isToShowLoading = isShowLoading;
        parentView = _view;
        mCategory = seleMovieDesc.ovg_ci;
        mFeatureMovieList = new ArrayList<MovieData>();
        mOriginalMovieList = new ArrayList<MovieData>();
        mFeatureMovieList.addAll(featureMovieList);
        mOriginalMovieList.addAll(featureMovieList);
        // Keep only the first ten featured movies
        if (mFeatureMovieList.size() > 10) {
            mFeatureMovieList.subList(10, mFeatureMovieList.size()).clear();
        }
        // Replace the currently shown movie with the next featured one
        for (int i = 0; i < mFeatureMovieList.size(); i++) {
            if (mFeatureMovieList.get(i).title.equalsIgnoreCase(selectedMovieData.title)) {
                mFeatureMovieList.remove(i);
                if (mOriginalMovieList.size() > 10)
                    mFeatureMovieList.add(mOriginalMovieList.get(10));
                break;
            }
        }
        initialize();
    }

    /**
     * Runs once from each constructor. The inflated view must be added before execute, because
     * onPreExecute runs at once on this thread and looks up parentLayout among this layout's
     * children.
     */
    private void initialize() {
        imageLoader = ImageLazyLoader.getInstance();
        suggestFullMovies = new ArrayList<MovieListPage>();
        movieYouMayAlsoLikeAdapters = new ArrayList<YouMayLikeAdapter>();
        descriptionView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tab_movie_desc_layout_tablet, null);
        addView(descriptionView);
        isyouTubeRelatedVideosAdapter = false;
        // An AsyncTask may execute only once; here the task is always new, because initialize runs
        // only from a constructor.
        if (detailsTask == null) {
            detailsTask = new MovieDetailsTask();
        }
        if (detailsTask != null && detailsTask.getStatus() != AsyncTask.Status.RUNNING) {
            detailsTask.execute();
        }
        // All three controls share onClick, which sends each of them to playMovie.
        customWatchNowButton = (CustomButton) descriptionView.findViewById(R.id.WatchNowButton);
        customWatchNowButton.setOnClickListener(this);
        ((Button) findViewById(R.id.watchPlayButton)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.largeFeaturedItemImage)).setOnClickListener(this);
        findViewById(R.id.relatedMoviesLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.celebsnMoreLayout).setVisibility(View.GONE);
        CustomEasyTracker.sendScreenView(mActivity, "MovieDetail");
        ((TextView) findViewById(R.id.relatedMovieTv)).setText(mContext.getString(R.string.related_movies));
        showBannerAd();
        ((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("");
        TextView descriptionTextView = (TextView) findViewById(R.id.largeFeaturedDescriptionText);
        // Only the second constructor has a description at this point; the first gets its collapse
        // in displayContent after the task has loaded the text.
        if (movieDescription != null && movieDescription.description != null && movieDescription.description.length() > LIMIT_CONSTANT)
            makeTextViewResizable(descriptionTextView, 2, "More", true);
        setFriction();
    }

    /**
     * Does a linear scan of the rows already built, comparing genre titles without regard to case;
     * the genre loader uses it so a genre matched twice gets only one row.
     */
    public boolean isThisGenreAdded(String genre) {
        boolean flag = false;
        int cnt = suggestFullMovies.size();
        for (int i = 0; i < cnt; i++) {
            MovieListPage mlp = suggestFullMovies.get(i);
            if (mlp.genre.title.equalsIgnoreCase(genre)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Runs on the UI thread from onPostExecute, after the latch has released, so it reads what the
     * loader threads wrote. Any exception is printed and leaves later views in their earlier
     * state.
     */
    public void displayContent() {
        try {
            if (movieDescription != null) {
                boolean iswatchNow = true;
                imageLoader.displayImage(movieDescription.thumbnailUrl, (ImageView) findViewById(R.id.largeFeaturedItemImage));
                if (movieDescription.title != null && movieDescription.title.length() > 0) {
                    // A year equal to the text "null" in any case counts as missing, and the title
                    // is then shown without a year.
                    if (movieDescription.year != null && !movieDescription.year.equalsIgnoreCase("null"))
                        ((TextView) findViewById(R.id.largeFeaturedItemTitle)).setText(movieDescription.title + " (" + movieDescription.year + ")");
                    else
                        ((TextView) findViewById(R.id.largeFeaturedItemTitle)).setText(movieDescription.title);
                } else {
                    // Used when the description has no title; it falls back to the MovieData the
                    // page was built from.
                    if (selectedMovieData.year != null && !selectedMovieData.year.equalsIgnoreCase("null"))
                        ((TextView) findViewById(R.id.largeFeaturedItemTitle)).setText(selectedMovieData.title + " (" + selectedMovieData.year + ")");
                    else
                        ((TextView) findViewById(R.id.largeFeaturedItemTitle)).setText(selectedMovieData.title);
                }
                if (movieDescription.description != null && movieDescription.description.length() > 0) {
                    ((TextView) findViewById(R.id.largeFeaturedDescriptionText)).setText(movieDescription.description);
                } else {
                    ((TextView) findViewById(R.id.largeFeaturedDescriptionText)).setText(getResources().getString(R.string.NoDescText));
                }
                TextView tv = (TextView) findViewById(R.id.largeFeaturedDescriptionText);
                // Collapses the text only after it has been set; for example, a 400-character
                // description gets a two-line view with a "More" link.
                if (movieDescription.description != null && movieDescription.description.length() > LIMIT_CONSTANT)
                    makeTextViewResizable(tv, 2, "More", true);
                boolean isDuration = true;
                boolean isAlsoAvailable = true;
                if (movieDescription.duration != null) {
                    // The duration is parsed as a double and truncated, so "95.7" shows as "95
                    // minutes"; a non-numeric value throws and the catch at the end skips the rest
                    // of the method.
                    int dur = (int) Double.parseDouble(movieDescription.duration);
                    ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText(dur + " minutes");
                } else
                    isDuration = false;
                // Four fixed slots; titles[i] and lists[i] are the header and the list of the same
                // slot.
                int titles[] = {R.id.youMayAlsoLikeTv, R.id.youMayAlsoLikeTv2, R.id.youMayAlsoLikeTv3, R.id.youMayAlsoLikeTv4};
                int lists[] = {R.id.moviesYouMayLikeListView, R.id.moviesYouMayLikeListView2, R.id.moviesYouMayLikeListView3, R.id.moviesYouMayLikeListView4};
                // With no suggestion adapters, all four slots are hidden.
                if (movieYouMayAlsoLikeAdapters == null || movieYouMayAlsoLikeAdapters.isEmpty() == true) {
                    findViewById(titles[0]).setVisibility(View.GONE);
                    findViewById(lists[0]).setVisibility(View.GONE);
                    findViewById(titles[1]).setVisibility(View.GONE);
                    findViewById(lists[1]).setVisibility(View.GONE);
                    findViewById(titles[2]).setVisibility(View.GONE);
                    findViewById(lists[2]).setVisibility(View.GONE);
                    findViewById(titles[3]).setVisibility(View.GONE);
                    findViewById(lists[3]).setVisibility(View.GONE);
                } else {
                    if (movieYouMayAlsoLikeAdapters.get(0) == null || movieYouMayAlsoLikeAdapters.get(0).getCount() <= 0)
                        ;
                    else {
                        // Pairs adapter i with page i and fills slots 0 to 3; later rows are
                        // ignored. Example: two rows, the first with 5 movies plus the loading
                        // tile (size 6) shown and the second with size 1 hidden; slots 2 and 3 are
                        // hidden by the next loop.
                        int count = movieYouMayAlsoLikeAdapters.size();
                        int i;
                        for (i = 0; i < count; i++) {
                            // Both lists are appended together by the genre loader, so index i
                            // names the same genre in each.
                            MovieListPage mlp = suggestFullMovies.get(i);
                            if (i < 4) {
                                if (mlp.movieList.size() > 1) {
                                    findViewById(titles[i]).setVisibility(View.VISIBLE);
                                    findViewById(lists[i]).setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(titles[i])).setText("Suggested Free Full Length " + mlp.genre.title + " Movies");
                                    ((HorzListView) findViewById(lists[i])).setAdapter(movieYouMayAlsoLikeAdapters.get(i));
                                    ((HorzListView) findViewById(lists[i])).setOnItemClickListener(this);
                                    ((HorzListView) findViewById(lists[i])).setSmoothScrollbarEnabled(true);
                                } else {
                                    findViewById(titles[i]).setVisibility(View.GONE);
                                    findViewById(lists[i]).setVisibility(View.GONE);
                                }
                            }
                        }
                        // Hides the slots after the last adapter; with count 2, slots 2 and 3 are
                        // hidden.
                        for (i = count; i < 4; i++) {
                            findViewById(titles[i]).setVisibility(View.GONE);
                            findViewById(lists[i]).setVisibility(View.GONE);
                        }
                    }
                }
                // The related row has items only when a featured list was passed in; otherwise the
                // whole section is hidden.
                if (relatedMoviesAdapter != null && relatedMoviesAdapter.getCount() > 0) {
                    findViewById(R.id.relatedMoviesLayout).setVisibility(View.VISIBLE);
                    ((HorzListView) findViewById(R.id.relatedMoviesListView)).setAdapter(relatedMoviesAdapter);
                    ((HorzListView) findViewById(R.id.relatedMoviesListView)).setOnItemClickListener(this);
                    ((HorzListView) findViewById(R.id.relatedMoviesListView)).setSmoothScrollbarEnabled(true);

                } else {
                    findViewById(R.id.relatedMoviesLayout).setVisibility(View.GONE);
                }
                Log.i(TAG, "video_UUID === " + video_UUID);
                Log.i(TAG, "isyouTubeRelatedVideosAdapter === " + isyouTubeRelatedVideosAdapter);
                // Takes the first entry whose affiliate name matches one of the two names below
                // and whose key is "free_full", compared without regard to case; it sets
                // crackleFlag for playMovie and keeps the entry for the launch dialog.
                if (alsoAvailableOnListViewAdapter != null && alsoAvailableOnListViewAdapter.getCount() > 0) {
                    for (int k = 0; k < alsoAvailableOnListViewAdapter.getCount(); k++) {
                        AlsoAvailable availabel = alsoAvailableOnListViewAdapter.getItem(k);
                        Log.i(TAG, "availabel.affiliateName === " + availabel.affiliateName);
                        Log.i(TAG, "availabel.alsoAvailableKey === " + availabel.alsoAvailableKey);
                        if (availabel.affiliateName.equalsIgnoreCase("Crackle")) {
                            if (availabel.alsoAvailableKey.equalsIgnoreCase("free_full")) {
                                crackleFlag = true;
                                alsoAvailableCrackle = availabel;
                                break;
                            }
                        } else if (availabel.affiliateName.equalsIgnoreCase("tubitv")) {
                            if (availabel.alsoAvailableKey.equalsIgnoreCase("free_full")) {
                                crackleFlag = true;
                                alsoAvailableCrackle = availabel;
                                break;
                            }
                        }
                    }
                }
                // Chooses the Watch button's behaviour. A usable UUID shows the button, and
                // playMovie then plays the movie by GUID. Without one, isWatchNowInvisible is set
                // and the button either offers the affiliate entry or a related video.
                if ((video_UUID != null && !video_UUID.equalsIgnoreCase("null")) || isyouTubeRelatedVideosAdapter) {
                    if (video_UUID != null && (!video_UUID.equalsIgnoreCase("null") || !isyouTubeRelatedVideosAdapter)) {
                        customWatchNowButton.setVisibility(View.VISIBLE);
                        isWatchNowInvisible = false;
                    } else {
                        findViewById(R.id.watchPlayButton).setVisibility(View.GONE);
                        isWatchNowInvisible = true;
                        iswatchNow = true;
                        Log.i(TAG, "crackleFlag == >>>>>>>>>>>>" + crackleFlag);
                        if (!crackleFlag)
                            changeMovieButtonName();
                        else
                            customWatchNowButton.setText("Watch Movie");
                    }
                } else {
                    findViewById(R.id.watchPlayButton).setVisibility(View.GONE);
                    isWatchNowInvisible = true;
                    iswatchNow = false;
                    if (!crackleFlag) {
                        if (relatedVideos != null && relatedVideos.relatedVideo != null && relatedVideos.relatedVideo.size() > 0) {
                            // Example: related videos [clip without guid, trailer with guid,
                            // full-length] stop at index 1 with "Watch Trailer", because the scan
                            // ends at the first entry with a guid and either flag.
                            for (int i = 0; i < relatedVideos.relatedVideo.size(); i++) {
                                if (relatedVideos.relatedVideo.get(i).guid != null && !relatedVideos.relatedVideo.get(i).guid.equalsIgnoreCase("")) {
                                    if (relatedVideos.relatedVideo.get(i).isFullLength) {
                                        currentSelectedRelatedVideo = i;
                                        customWatchNowButton.setVisibility(View.VISIBLE);
                                        customWatchNowButton.setText("Watch Movie");
                                        iswatchNow = true;
                                        ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText("");
                                        break;
                                    } else if (relatedVideos.relatedVideo.get(i).movieType != null) {
                                        currentSelectedRelatedVideo = i;
                                        customWatchNowButton.setVisibility(View.VISIBLE);
                                        iswatchNow = true;
                                        ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText("");
                                        if (relatedVideos.relatedVideo.get(i).movieType.equalsIgnoreCase("trailer"))
                                            customWatchNowButton.setText("Watch Trailer");
                                        else
                                            customWatchNowButton.setText("Watch Clip");
                                        break;
                                    } else
                                        customWatchNowButton.setText("Watch Clip");
                                }
                            }
                        } else
                            customWatchNowButton.setVisibility(View.GONE);
                    } else {
                        customWatchNowButton.setText("Watch Movie");
                    }
                }
                if (iswatchNow || isAlsoAvailable || isDuration || crackleFlag) {
                    Log.i(TAG, "inside else ");
                    findViewById(R.id.watchNowLayout).setVisibility(View.VISIBLE);
                } else {
                    Log.i(TAG, "inside if ");
                    findViewById(R.id.watchNowLayout).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Catches everything so a bad field in the response cannot stop onPostExecute from
            // calling the finished listener.
            e.printStackTrace();
        }
    }

    /**
     * Applies the same related-video scan as displayContent's last branch: the first entry with a
     * non-empty guid that is full length gives "Watch Movie", one with a type gives "Watch
     * Trailer" or "Watch Clip". relatedVideos must be non-null; its only caller is inside
     * displayContent's try.
     */
    public void changeMovieButtonName() {
        ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText("");
        if (relatedVideos.relatedVideo != null && relatedVideos.relatedVideo.size() > 0) {
            for (int i = 0; i < relatedVideos.relatedVideo.size(); i++) {
                if (relatedVideos.relatedVideo.get(i).guid != null && !relatedVideos.relatedVideo.get(i).guid.equalsIgnoreCase("")) {
                    if (relatedVideos.relatedVideo.get(i).isFullLength) {
                        currentSelectedRelatedVideo = i;
                        customWatchNowButton.setVisibility(View.VISIBLE);
                        customWatchNowButton.setText("Watch Movie");
                        ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText("");
                        break;
                    } else if (relatedVideos.relatedVideo.get(i).movieType != null) {
                        currentSelectedRelatedVideo = i;
                        customWatchNowButton.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.largeFeaturedItemRunTime)).setText("");
                        if (relatedVideos.relatedVideo.get(i).movieType.equalsIgnoreCase("trailer"))
                            customWatchNowButton.setText("Watch Trailer");
                        else
                            customWatchNowButton.setText("Watch Clip");
                        break;
                    } else
                        customWatchNowButton.setText("Watch Clip");
                }
            }
        } else
            customWatchNowButton.setVisibility(View.GONE);
    }

    /**
     * One handler for every row on the page; it dispatches on the type of the row's adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View viewclicked, int position, long arg3) {
        try {
            // Without a connection it shows a dialog and stops; if the check itself throws, the
            // exception is printed and the tap is handled anyway.
            if (!ovguideApplication.isInternetConnectionAvail()) {
                ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taps are ignored while MovieDetailsTask is still running.
        if (detailsTask.getStatus() != AsyncTask.Status.RUNNING) {
            // For a cast tile, the celebrity's mid is used as the guid for SearchTask, which then
            // decides whether to open a movie or a celebrity page. The item comes from the field
            // adapter, not from the view's adapter.
            if (adapterView.getAdapter() instanceof CelebsnMoreAdapter) {
                if (movieListener != null) {
                    Celebs selectedItem = celebsnMoreAdapter.getItem(position);
                    SearchResult searchData = new SearchResult();
                    searchData.movieData = new MovieData();
                    searchData.movieData.guid = selectedItem.mid;
                    SearchTask asyncTask = new SearchTask(searchData);
                    asyncTask.execute();
                }
            } else if (adapterView.getAdapter() instanceof YouMayLikeAdapter) {
                Log.i(TAG, "YouMayLikeAdapter clicked  " + movieListener);
                YouMayLikeAdapter ad = (YouMayLikeAdapter) adapterView.getAdapter();
                // LoadMoreFromSelectedGenre takes its row from the adapter it is given.
                selectedGenreList = ad.suggestedMoviesIndex;
                MovieData data = ad.getItem(position);
                // An ordinary tile opens its movie. The trailing loading tile instead fetches the
                // next page of that genre, unless a page fetch is already running.
                if (movieListener != null && data.isLoading == false) {
                    SearchResult searchData = new SearchResult();
                    searchData.movieData = data;
                    SearchTask asyncTask = new SearchTask(searchData);
                    asyncTask.execute();
                } else if (data.isLoading && isLoadingPage == false) {
                    isLoadingPage = true;
                    // The task reads the row index from the adapter here; the spinner replaces the
                    // plus icon on the tapped tile until onPostExecute redraws the row.
                    LoadMoreFromSelectedGenre task = new LoadMoreFromSelectedGenre(ad);
                    task.execute();
                    ad.isLoadingMore = true;
                    viewclicked.findViewById(R.id.loadingProgress).setVisibility(View.VISIBLE);
                    viewclicked.findViewById(R.id.plusItem).setVisibility(View.GONE);
                }
            } else if (adapterView.getAdapter() instanceof AlsoAvailableOnListViewAdapter) {
                // A tap on another place to watch asks for confirmation before leaving the app.
                AlsoAvailable alsoAvailable = alsoAvailableOnListViewAdapter.getItem(position);
                showLaunchDialog(alsoAvailable);
            } else if (adapterView.getAdapter() instanceof RelatedVideosAdapter) {
                Log.d("TAG", "adapter view instance of relatedvideos adapter");
                // Related-row items are MovieData from the featured list; SearchTask fetches the
                // full details before the new page opens.
                MovieData selectedMovie = (MovieData) adapterView.getAdapter().getItem(position);
                SearchResult searchData = new SearchResult();
                searchData.movieData = selectedMovie;
                SearchTask asyncTask = new SearchTask(searchData);
                asyncTask.execute();
            }
        }
    }

    /**
     * Starts the player for the related video at currentSelectedRelatedVideo. isMovie is false,
     * the MovieData travels wrapped in SendMovieData under "TrailerData", and isYouTube copies the
     * video's flag.
     */
    private void playSelectedVideo() {
        MovieData selectedMovie = relatedVideos.relatedVideo.get(currentSelectedRelatedVideo);
        Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
        movieDescIntent.putExtra("link", selectedMovie.link);
        SendMovieData data = new SendMovieData();
        data.setData(selectedMovie);
        movieDescIntent.putExtra("isMovie", false);

        if (selectedMovie.isYouTube) {
            movieDescIntent.putExtra("isYouTube", true);
        } else {
            movieDescIntent.putExtra("isYouTube", false);
        }

        movieDescIntent.putExtra("TrailerData", data);
        mActivity.startActivity(movieDescIntent);
        CustomEasyTracker.sendLogEvent("MovieDetail", "RelatedVideoClick", "Playing related video", 1L);
    }

    /**
     * Fetches the next page of one suggestion row. doInBackground requests the page at nextOffset.
     * onPostExecute drops the trailing loading tile, appends the results and adds the tile again
     * while more results remain.
     */
    class LoadMoreFromSelectedGenre extends AsyncTask<Void, Void, Void> {
        MovieListPage listPage;
        YouMayLikeAdapter adapter;
        // The row this task pages, fixed when it is created.
        final int selectedGenreList;

        public LoadMoreFromSelectedGenre(YouMayLikeAdapter ad) {
            super();
            adapter = ad;
            selectedGenreList = ad.suggestedMoviesIndex;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Example: with nextOffset 20 and totalResNum 57, the request asks for offset=20; if
            // the new page reports nextOffset 40 the tile returns, and once nextOffset is 60,
            // which exceeds 57, the row ends without it.
            if (suggestFullMovies.get(selectedGenreList).nextOffset <= suggestFullMovies.get(selectedGenreList).totalResNum) {
                JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
                String apicall = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre=" + suggestFullMovies.get(selectedGenreList).genre.guidValue + "&encodings=h.264&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&has_video=true&offset="
                        + suggestFullMovies.get(selectedGenreList).nextOffset + "&free=true";
                try {
                    OvguideResponse response = null;
                    response = OvguideTabletHttpConnection.getResponseFromServer(apicall);
                    // Network errors are swallowed and listPage stays null, which onPostExecute
                    // treats as "nothing new".
                    listPage = myjsonParser.ParseMoviesFromSelectGenre(response.getmOvguideResponseData(), movieDescription.title);
                } catch (SocketException e) {
                } catch (IOException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set again here in addition to onItemClick, so the flag is up before the background
            // work starts.
            isLoadingPage = true;
            if (suggestFullMovies.get(selectedGenreList).nextOffset <= suggestFullMovies.get(selectedGenreList).totalResNum) {
                Log.d(TAG, "Loading more genre movies items now");
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isLoadingPage = false;
            // The last element is the loading tile added when the row was built or last paged; it
            // is removed whether or not the fetch succeeded.
            MovieData data = suggestFullMovies.get(selectedGenreList).movieList.get(suggestFullMovies.get(selectedGenreList).movieList.size() - 1);
            data.isLoading = true;
            suggestFullMovies.get(selectedGenreList).movieList.remove(data);
            // When listPage is null, the row keeps its earlier movies without the loading tile.
            if (listPage != null) {
                suggestFullMovies.get(selectedGenreList).movieList.addAll(listPage.movieList);
                suggestFullMovies.get(selectedGenreList).nextOffset = listPage.nextOffset;
                suggestFullMovies.get(selectedGenreList).totalResNum = listPage.totalResNum;
                if (suggestFullMovies.get(selectedGenreList).nextOffset <= suggestFullMovies.get(selectedGenreList).totalResNum) {
                    MovieData data1 = new MovieData();
                    data1.isLoading = true;
                    suggestFullMovies.get(selectedGenreList).movieList.add(data1);
                }
                adapter.isLoadingMore = false;
            }
            isLoadingPage = false;
            // Redraws the row so the new movies appear and the tapped tile's spinner goes away.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The large image plays only when the movie's own player path is available; the two buttons
     * always call playMovie.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.largeFeaturedItemImage:
                if (!isWatchNowInvisible) {
                    playMovie();
                }
                break;
            case R.id.WatchNowButton:
                playMovie();
                break;
            case R.id.watchPlayButton:
                playMovie();
                break;
            default:
                break;
        }

    }

    /**
     * Two paths, chosen by isWatchNowInvisible from displayContent. The movie path records the
     * movie in the recent list and opens the player with isMovie true, the GUID and the title. The
     * fallback plays the chosen related video or asks to open the affiliate entry.
     */
    private void playMovie() {
        Log.i(TAG, "isWatchNowInvisible == " + isWatchNowInvisible);
        if (isWatchNowInvisible) {
            if (!crackleFlag) {
                if (relatedVideos != null) {
                    if (relatedVideos.relatedVideo != null && relatedVideos.relatedVideo.size() > 0) {
                        // A full-length related video is stored through insertRecent; a clip or
                        // trailer is stored through insertVideoRecent. Both then play through
                        // playSelectedVideo.
                        MovieData movieData = relatedVideos.relatedVideo.get(currentSelectedRelatedVideo);
                        DataBaseAccess access = new DataBaseAccess(mActivity);
                        RecentDBClass obj = new RecentDBClass();
                        obj.title = movieData.title;
                        obj.guid = movieData.guid;
                        obj.imgurl = movieData.thumbnailUrl;
                        obj.link = movieData.link;
                        obj.year = movieData.year;
                        obj.video_guid = movieData.video_uuid;
                        if (movieData.isFullLength)
                            access.insertRecent(obj);
                        else
                            access.insertVideoRecent(movieData);
                        playSelectedVideo();
                    }
                }
            } else {
                // A free full-length entry from another service is opened after the user confirms;
                // it is not played in the app.
                showLaunchDialog(alsoAvailableCrackle);
            }
        } else {
            DataBaseAccess access = new DataBaseAccess(mActivity);
            RecentDBClass obj = new RecentDBClass();
            obj.title = selectedMovieData.title;
            obj.guid = selectedMovieData.guid;
            obj.imgurl = selectedMovieData.thumbnailUrl;
            obj.link = selectedMovieData.link;
            obj.year = selectedMovieData.year;
            // video_guid comes from the UUID the loader copied into selectedMovieData.
            obj.video_guid = selectedMovieData.video_uuid;
            access.insertRecent(obj);
            Intent watchNowIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
            watchNowIntent.putExtra("isMovie", true);
            watchNowIntent.putExtra("GUID", movieDescription.guid);
            watchNowIntent.putExtra("MOVIE", movieDescription.title);
            mActivity.startActivity(watchNowIntent);
        }

    }

    /**
     * Loads everything the page shows. onPreExecute hides the content and may show a dialog;
     * doInBackground fills shared fields; onPostExecute shows the content, a failure dialog or the
     * no-connection screen, and then announces the page.
     */
    public class MovieDetailsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on network errors from any loader thread; onPostExecute then shows the no-connection
         * screen instead of the content.
         */
        boolean isNoInternetConn = false;
        /**
         * The task and all three loader threads share this one parser instance.
         */
        JsonParserForTabletv2 parser = new JsonParserForTabletv2();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog for each run; it is shown only when isToShowLoading is true, while
            // parentLayout is hidden either way until onPostExecute.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Loading..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling informs whichever listener type is stored and cancels the task,
                    // so onPostExecute does not run and the content stays hidden. With any other
                    // listener, the dialog closes and the task keeps going.
                    if (cancelListener instanceof CancelListener) {
                        CancelListener movieCancelListener = (CancelListener) cancelListener;
                        movieCancelListener.OnCancelListener();
                        MovieDetailsTask.this.cancel(true);
                    } else if (cancelListener instanceof CelebrityDetailLayout.CancelListener) {
                        CelebrityDetailLayout.CancelListener celebCancelListener = (CelebrityDetailLayout.CancelListener) cancelListener;
                        celebCancelListener.OnCancelListener();
                        MovieDetailsTask.this.cancel(true);
                    }
                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Consumes the first press of the search key; other keys, such as back, keep
                    // their normal dialog handling.
                    return keyCode == KeyEvent.KEYCODE_SEARCH
                            && event.getRepeatCount() == 0;
                }
            });
            if (selectedMovieData != null || movieDescription == null) {

            }
            if (!progressDialog.isShowing() && isToShowLoading)
                progressDialog.show();
            findViewById(R.id.parentLayout).setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // Failure wins over the connection flag. A null response marks both, so the user sees
            // the failure dialog, whose Ok leaves the page through handleBackButton.
            if (isFailedToLoad) {
                showFailedToLoad();
            } else {
                try {
                    if (!isNoInternetConn) {
                        findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
                        // The content is filled before the listener runs, so a page the listener
                        // slides into view is already complete.
                        displayContent();
                        if (loadingFinishedListener != null)
                            loadingFinishedListener.onLoadingFinishedListener(MovieDetailLayout.this);

                    } else {
                        mActivity.showNoInternetConn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * The only way out is the Ok button, which asks the activity to go back before closing the
         * dialog.
         */
        private void showFailedToLoad() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Failed to load movie details.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mActivity.handleBackButton();
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        /**
         * Runs on a worker thread. If the details are not known yet, they are fetched first. Then
         * three loaders run in parallel: the related row, the genre suggestions and the video UUID
         * and related-videos lookup. The latch releases only after all three have counted down.
         * Each runnable must call countDown exactly once on every path, or await never returns and
         * onPostExecute never runs.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            // Waits for the three loader threads started below
            final CountDownLatch latch = new CountDownLatch(3);
            // Without a connection only the flag is set; no loader thread starts and the latch is
            // never awaited.
            if (ovguideApplication.isInternetConnectionAvail()) {
                try {
                    isFailedToLoad = false;
                    // Only the first constructor reaches this fetch; the cast list comes from the
                    // same response.
                    if (movieDescription == null) {
                        String newUrl = OVGuideApiCallsTabletv2.MOVIE_DETAILS + selectedMovieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
                        OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
                        String response = connection.getResponseFromServerNonStatic(newUrl);
                        if (response == null) {
                            isFailedToLoad = true;
                            isNoInternetConn = true;
                            return null;
                        }
                        movieDescription = parser.ParseMovieDescription(response, selectedMovieData.guid);
                        celebsList = parser.parseCelebsnMore(response, selectedMovieData.guid);
                    }
                    // The loaders still start after a failed parse: the genre loader skips its
                    // work and the UUID loader fails into its catch, and each counts down.
                    if (movieDescription == null) {
                        isNoInternetConn = true;
                        isFailedToLoad = true;
                    }
                    // The cast adapter is built here on the task thread, not on a loader thread.
                    if (celebsList != null) {
                        celebsnMoreAdapter = new CelebsnMoreAdapter(mActivity, celebsList);
                    }
                    Runnable relatedMoviesRunnable = new Runnable() {

                        @Override
                        public void run() {

                            // Builds the adapter from the trimmed featured list; a null list
                            // leaves the adapter null and the related section hidden.
                            try {
                                if (mFeatureMovieList != null)
                                    relatedMoviesAdapter = new RelatedVideosAdapter(mActivity, mFeatureMovieList);
                                if (relatedMoviesAdapter != null)
                                    Log.i(TAG, "relatedMoviesAdapter  == " + relatedMoviesAdapter.getCount());
                            } catch (Exception e) {
                                isFailedToLoad = true;
                                e.printStackTrace();
                            } finally {
                                latch.countDown();
                            }

                        }
                    };
                    Thread thread1 = new Thread(relatedMoviesRunnable);
                    thread1.start();
                    Runnable genreMoviesRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Each non-header feed is compared with each of the movie's genres in
                            // two forms. Example: feed "Comedy" with genres "Comedy" and "Comedy
                            // film": the first form of "Comedy" adds the row, and every other
                            // match finds it already added.
                            if (movieDescription != null && movieDescription.genresList != null) {
                                int count = 0;
                                for (GenreFeed feed : browseGenreList) {
                                    String genre = null;
                                    String genre2 = null;
                                    // Spaces are removed from the feed title but turned into
                                    // underscores in the genre, so only titles without spaces can
                                    // match in this form.
                                    String feedTitle = feed.title.replaceAll(" ", "");
                                    if (feed.isHeader == false) {
                                        for (String string : movieDescription.genresList) {
                                            genre = string.replaceAll(" ", "_");
                                            if (feedTitle.equalsIgnoreCase(genre)) {
                                                boolean isadded = isThisGenreAdded(feed.title);
                                                if (isadded == false) {
                                                    try {
                                                        String genreTitle = feed.title.replaceAll(" ", "_");
                                                        // Asks the suggestions endpoint for free movies of
                                                        // this genre, using the feed title with spaces
                                                        // replaced by underscores.
                                                        String newUrl = OVGuideApiCallsTabletv2.MOVIE_MAY_ALSO_LIKE + "genre=" + genreTitle + "&encodings=h.264&country_code=" + OvguideApplication.countryCodeDetected + "&has_video=true" + "&free=true";
                                                        OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(newUrl);
                                                        MovieListPage suggestFullMoviesObj = parser.ParseMoviesFromSelectGenre(response.getmOvguideResponseData(), movieDescription.title);
                                                        suggestFullMoviesObj.genre = feed;
                                                        YouMayLikeAdapter movieYouMayAlsoLikeAdapter = new YouMayLikeAdapter(mActivity, suggestFullMoviesObj.movieList);
                                                        // count equals the position this page gets in
                                                        // suggestFullMovies; the second matched genre gets
                                                        // index 1, which onItemClick and
                                                        // LoadMoreFromSelectedGenre use to find the page.
                                                        movieYouMayAlsoLikeAdapter.suggestedMoviesIndex = count;
                                                        count = count + 1;
                                                        movieYouMayAlsoLikeAdapters.add(movieYouMayAlsoLikeAdapter);
                                                        // A trailing tile with isLoading set marks that more
                                                        // pages exist; tapping it loads the next page.
                                                        if (suggestFullMoviesObj.nextOffset <= suggestFullMoviesObj.totalResNum) {
                                                            MovieData data = new MovieData();
                                                            data.isLoading = true;
                                                            suggestFullMoviesObj.movieList.add(data);
                                                        }
                                                        suggestFullMovies.add(suggestFullMoviesObj);
                                                    } catch (SocketException e) {
                                                        // A network error hides all content and shows the
                                                        // no-connection screen, even if other rows loaded;
                                                        // any other exception marks the whole load as
                                                        // failed.
                                                        isNoInternetConn = true;
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        isNoInternetConn = true;
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        isFailedToLoad = true;
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Second form: " film" and " Film" are stripped, so
                                            // "Drama film" matches a feed titled "Drama".
                                            genre2 = string.replaceAll(" film", "");
                                            genre2 = genre2.replaceAll(" Film", "");
                                            if (feedTitle.equalsIgnoreCase(genre2)) {
                                                boolean isadded = isThisGenreAdded(feed.title);
                                                if (isadded == false) {
                                                    try {
                                                        String genreTitle = feed.title.replaceAll(" ", "_");
                                                        String newUrl = OVGuideApiCallsTabletv2.MOVIE_MAY_ALSO_LIKE + "genre=" + genreTitle + "&encodings=h.264&country_code=" + OvguideApplication.countryCodeDetected + "&has_video=true" + "&free=true";
                                                        OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(newUrl);
                                                        MovieListPage suggestFullMoviesObj = parser.ParseMoviesFromSelectGenre(response.getmOvguideResponseData(), movieDescription.title);
                                                        suggestFullMoviesObj.genre = feed;
                                                        YouMayLikeAdapter movieYouMayAlsoLikeAdapter = new YouMayLikeAdapter(mActivity, suggestFullMoviesObj.movieList);
                                                        movieYouMayAlsoLikeAdapter.suggestedMoviesIndex = count;
                                                        count = count + 1;
                                                        movieYouMayAlsoLikeAdapters.add(movieYouMayAlsoLikeAdapter);
                                                        if (suggestFullMoviesObj.nextOffset <= suggestFullMoviesObj.totalResNum) {
                                                            MovieData data = new MovieData();
                                                            data.isLoading = true;
                                                            suggestFullMoviesObj.movieList.add(data);
                                                        }
                                                        suggestFullMovies.add(suggestFullMoviesObj);
                                                    } catch (SocketException e) {
                                                        isNoInternetConn = true;
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        isNoInternetConn = true;
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        isFailedToLoad = true;
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            latch.countDown();

                        }
                    };
                    Thread thread2 = new Thread(genreMoviesRunnable);
                    thread2.start();
                    Runnable videoCheckRunnnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Two requests in sequence: first the UUID, then related videos
                                // together with the purchase options. If the first throws, the
                                // second is skipped and relatedVideos stays null.
                                String newUrl = OVGuideApiCallsTabletv2.GET_VIDEO_UUID + movieDescription.guid + "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE;
                                OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(newUrl);
                                Log.i(TAG, "newUrl === " + newUrl);
                                video_UUID = parser.parseVideoUUID(response.getmOvguideResponseData());
                                // Copied into selectedMovieData so the recent-list entry made by
                                // playMovie carries the UUID.
                                selectedMovieData.video_uuid = video_UUID;
                                // The related videos and where else the movie can be watched,
                                // which the Watch button offers when there is no UUID.
                                newUrl = OVGuideApiCallsTabletv2.GET_TV_SHOW_RELATED_VIDEOS + movieDescription.guid + "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
                                        + OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS + URLEncoder.encode(OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS_LIST, "UTF-8");
                                relatedVideos = parser.ParseRelatedMovies(OvguideTabletHttpConnection.getResponseFromServer(newUrl).getmOvguideResponseData());
                                if (relatedVideos != null)
                                    alsoAvailableOnListViewAdapter = new AlsoAvailableOnListViewAdapter(mActivity, relatedVideos.alsoAvailList);
                            } catch (SocketException e) {
                                isNoInternetConn = true;
                                e.printStackTrace();
                            } catch (IOException e) {
                                isNoInternetConn = true;
                                e.printStackTrace();
                            } catch (Exception e) {
                                isFailedToLoad = true;
                                e.printStackTrace();
                            } finally {
                                latch.countDown();
                            }
                        }
                    };
                    Thread thread3 = new Thread(videoCheckRunnnable);
                    thread3.start();
                    // Blocks this background thread until all three loaders have counted down. An
                    // interrupt, for example from cancel(true), makes await throw, and the generic
                    // catch marks the load as failed.
                    latch.await();
                } catch (SocketException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (Exception e) {
                    isFailedToLoad = true;
                    e.printStackTrace();
                }
            } else {
                isNoInternetConn = true;
            }
            return null;
        }

    }

    /**
     * Only hides the banner container view.
     */
    public void showBannerAd() {
        ((ViewGroup) findViewById(R.id.movieDetailBannerInterstitial)).setVisibility(GONE);
    }

    /**
     * Friction is set only on API level 11 and above, and only on the related and cast rows; the
     * suggestion rows keep their default.
     */
    private void setFriction() {
        if (Build.VERSION.SDK_INT >= 11) {
            ((HorzListView) findViewById(R.id.relatedMoviesListView)).setFriction(AppSetting.frictionCoeff);
            ((HorzListView) findViewById(R.id.celebsnMoreListView)).setFriction(AppSetting.frictionCoeff);
        }
    }

    public void setLoadingFinishedListener(MovieLoadingFinishedListener finishedListener) {
        loadingFinishedListener = finishedListener;
    }

    /**
     * Asks before leaving the app; the message uses movieDescription.title, so it needs a loaded
     * description. Ok hands the entry to launchAlsoAvailableOn, and Cancel just closes.
     */
    private void showLaunchDialog(final AlsoAvailable alsoAvailable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("OVGuide");
        builder.setMessage("About to leave the OVGuide app. Do you want to open " + movieDescription.title + "?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchAlsoAvailableOn(alsoAvailable);
            }
        });
        builder.show();
    }

    /**
     * Opens the entry's web link in another app. Links with the marker go to the installed app or
     * fall back to a web URL, and all other links open through ACTION_VIEW. If no activity can
     * handle the URI, nothing happens.
     */
    private void launchAlsoAvailableOn(AlsoAvailable alsoAvailable) {
        try {
            if (alsoAvailable.webLink.contains(NETFLIX_DEEP_LINK_ITEM)) {
                PackageManager packageManager = mActivity.getPackageManager();
                boolean app_installed = false;
                try {
                    packageManager.getPackageInfo("com.netflix.mediaclient", PackageManager.GET_ACTIVITIES);
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // reaching this line means it is installed.
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed == true) {
                    Uri netFlixUri = Uri.parse(alsoAvailable.webLink);
                    Intent netFlixIntent = new Intent(android.content.Intent.ACTION_VIEW, netFlixUri);
                    mActivity.startActivity(netFlixIntent);
                } else {
                    String netflixLink = "http" + alsoAvailable.webLink.replace(NETFLIX_DEEP_LINK_ITEM, "");
                    Uri netFlixUri = Uri.parse(netflixLink);
                    Intent netFlixIntent = new Intent(android.content.Intent.ACTION_VIEW, netFlixUri);
                    mActivity.startActivity(netFlixIntent);
                }
            } else if (alsoAvailable.webLink.contains("www.crackle.com")) {
                // Links to the second affiliate host are opened with the same ACTION_VIEW intent
                // whether or not its app is found, and the system picks the handler.
                PackageManager packageManager = mActivity.getPackageManager();
                boolean app_installed = false;
                try {
                    packageManager.getPackageInfo("com.crackle.androidtv", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed == true) {
                    Uri netFlixUri = Uri.parse(alsoAvailable.webLink);
                    Intent netFlixIntent = new Intent(android.content.Intent.ACTION_VIEW, netFlixUri);
                    mActivity.startActivity(netFlixIntent);
                } else {
                    Uri uri = Uri.parse(alsoAvailable.webLink);
                    Intent netFlixIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(netFlixIntent);
                }
            } else {
                Uri uri = Uri.parse(alsoAvailable.webLink);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Line counts exist only after layout, so the work waits for the next global layout pass and
     * runs once, because the listener removes itself. maxLine 0 cuts to the first line, a positive
     * maxLine cuts to that line when the text is long enough, and anything else keeps the whole
     * text; expandText is then added as a link.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                if (obs == null)
                    return;
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Example for the cut: if the target line ends at index 180 and expandText is
                    // "More" (4 characters), 177 characters are kept and " More" is added, so the
                    // link fits where the cut text ended.
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text goes through Html.fromHtml, so any markup or entities in it are
                    // rendered before the link span is added.
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Used for the expanded state (maxLine -1) and for texts shorter than maxLine:
                    // the whole text stays and expandText is added after it.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Puts a clickable span over the first occurrence of spanableText in the text. Tapping it
     * restores the full description from movieDescription and collapses or expands again,
     * switching between "More" and "Less". The maxLine argument is not read here.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the view's own layout params requests a new layout, so the
                        // global layout listener added next gets a pass in which to run.
                        tv.setLayoutParams(tv.getLayoutParams());
                        if (movieDescription.description != null && movieDescription.description.length() > 0) {
                            tv.setText(movieDescription.description, TextView.BufferType.SPANNABLE);
                        } else {
                            tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
                        }
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        if (movieDescription.description != null && movieDescription.description.length() > 0) {
                            tv.setText(movieDescription.description, TextView.BufferType.SPANNABLE);
                        } else {
                            tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
                        }
                        tv.invalidate();
                        // Collapsing again restores the two-line view with "More", the same state
                        // initialize and displayContent create.
                        makeTextViewResizable(tv, 2, "More", true);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in the app's red without an underline, so it reads as a label
                    // and not as a web link.
                    ds.setColor(mActivity.getResources().getColor(R.color.redColor));
                    ds.setUnderlineText(false);
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Opens a movie page for data SearchTask has already fetched; the page hides its own dialog
     * and reuses the original featured list, so it builds its own related row without its own
     * title. It joins the flipper only through movieLoadingFinishedListener.
     */
    private void loadMovieDescription(MovieDescription movieData, ArrayList<Celebs> celebsList) {
        MovieData movieData2 = new MovieData();
        movieData2.title = movieData.title;
        movieData2.description = movieData.description;
        movieData2.guid = movieData.guid;
        movieData2.thumbnailUrl = movieData.thumbnailUrl;


        // The genre list comes from the activity, not from this page's copy.
        MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData, mActivity.browseGenreList, celebsList, false, parentView, mOriginalMovieList);
        descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
        descriptionLayout.setTag("MovieDescription");
        descriptionLayout.setOnCancelListener(cancelListener);
        descriptionLayout.setOnMovieListener(movieListener);

    }

    /**
     * Copies the fetched description into the form CelebrityDetailLayout takes and opens that page
     * without a loading dialog; it appears through celebLoadingFinishedListener when its load
     * finishes.
     */
    private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb) {
        CelebsDescrption celebsDescrption = new CelebsDescrption();
        celebsDescrption.name = movieDescription.title;
        celebsDescrption.category = movieDescription.category;
        celebsDescrption.ovg_ci = movieDescription.ovg_ci;
        celebsDescrption.description = movieDescription.description;
        celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
        celebsDescrption.mid = movieDescription.mid;
        CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, isToLoadCeleb, false, celebsDescrption, parentView, new ArrayList<MovieData>());
        actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
        actorDescriptionLayout.setTag("ActorDescription");
        actorDescriptionLayout.setOnCancelListener(cancelListenerC);
    }

    /**
     * Fetches the details for a tapped item's guid and, by the returned category, opens a movie
     * page or a celebrity page.
     */
    public class SearchTask extends AsyncTask<Void, String, Void> {

        SearchResult searchResult;
        /**
         * A field of this task, distinct from the outer movieDescription, so the current page
         * keeps its own description.
         */
        MovieDescription movieDescription;
        boolean isNoInternetConn;

        public SearchTask(SearchResult result) {
            searchResult = result;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isNoInternetConn = false;
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage("Loading..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The task is cancelled only when a cancel listener is set; otherwise it
                    // finishes and onPostExecute still opens the page.
                    if (cancelListener != null) {
                        SearchTask.this.cancel(true);
                    }
                    dialog.dismiss();
                }
            });

            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0);
                }
            });
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            if (ovguideApplication.isInternetConnectionAvail()) {
                String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
                try {
                    OvguideResponse response;
                    response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
                    JsonParserForTabletv2 parser = new JsonParserForTabletv2();
                    movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), searchResult.movieData.guid);
                    // For movies, the cast goes into the outer celebsList field, which
                    // onPostExecute passes to the new page.
                    if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
                        celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), searchResult.movieData.guid);
                } catch (SocketException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (Exception e) {
                    // Any other error leaves movieDescription null, so onPostExecute opens nothing
                    // and shows no message.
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
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (mActivity != null) {
                if (isNoInternetConn)
                    mActivity.showNoInternetConn();
                if (movieDescription != null) {
                    // Movies open a movie page; celebrities open a celebrity page with
                    // isToLoadCeleb true; any other category opens a celebrity page with it false.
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
                }
            }
        }
    }

}
