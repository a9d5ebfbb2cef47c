/*
 * A RelativeLayout that shows a supplied list of movie items in a grid under a header and, when an
 * item is tapped, fetches that item's details in a background task. The task branches on the
 * category code of the returned description to build a movie, celebrity or TV detail view. The
 * movie, celebrity and TV layouts built from a tap are not attached here; their loading-finished
 * listeners later add them to the ViewFlipper inside parentView and slide them in with showNext.
 * The fields celebsList and parentView are shared by the task, the builder methods and the
 * listeners.
 */
package com.valterio.watchmoviesfree.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Implements OnItemClickListener so the constructor can register this view as the grid's click
 * handler.
 */
public class MoreMoviesExpandView extends RelativeLayout implements AdapterView.OnItemClickListener {

    Context mContext;
    MainActivityTablet mActivity;
    MovieDescription movieDescription;
    /**
     * Cast list written by SearchTask on its background thread and read in onPostExecute; it is
     * only reassigned for movie-category items, so other categories leave the previous value in
     * place.
     */
    ArrayList<Celebs> celebsList;
    FeaturedTabletGridAdapter verticalAdapter;
    ArrayList<MovieData> movieDataList;
    private String headerTextToDispl = "";
    private String TAG ="MoreMoviesExpandView";
    /**
     * Host view passed in by the caller; genericViewFlipper, genreAllFullLayout and backButton are
     * all looked up inside it, not inside this layout.
     */
    View parentView;
    OvguideApplication mApplicationOvguide;
    BannerAds bannerAds;

    /**
     * The moviedataList argument becomes both the stored list and the adapter's data. The view
     * argument is kept as parentView for the detail-view navigation.
     */
    public MoreMoviesExpandView(MainActivityTablet activity, final ArrayList<MovieData> moviedataList, final String headerText, View view) {
        super(activity);
        mContext = activity;
        mActivity = activity;
        parentView = view;

        // Inflated with a null root, so layout_ attributes on the XML root are not applied; the
        // view is then attached below with addView.
        View viewToad = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_video_expand_view, null);
        movieDataList = moviedataList;
        verticalAdapter = new FeaturedTabletGridAdapter(mActivity, moviedataList);
        mApplicationOvguide = (OvguideApplication)mActivity.getApplicationContext();
        headerTextToDispl = headerText;
        // Must run before the findViewById calls below, which search only this layout's children;
        // without it the grid and header lookups return null.
        addView(viewToad);

        GridView moreVideoGridView;
        // Both branches resolve the same grid id, so tablet and phone modes end up with the same
        // GridView.
        if(!mActivity.mOVGuideApplication.isToLoadTabletUI()) {
            moreVideoGridView = (GridView)findViewById(R.id.moreVideoGridView);
            Configuration config = this.getResources().getConfiguration();
        }
        else {
            moreVideoGridView = (GridView)findViewById(R.id.moreVideoGridView);
        }

        moreVideoGridView.setAdapter(verticalAdapter);
        moreVideoGridView.setOnItemClickListener(this);

        View headerlayout = findViewById(R.id.headerlayout1);
        Log.i(TAG, "headerTextToDispl == "+headerTextToDispl);
        // The data is already supplied, so the header is made visible and its progress bar hidden
        // straight away.
        headerlayout.setVisibility(View.VISIBLE);
        TextView topHeaderTextTablet = (TextView) headerlayout.findViewById(R.id.topHeaderTextTablet);
        topHeaderTextTablet.setText(headerTextToDispl);
        ProgressBar progressBar = (ProgressBar) headerlayout.findViewById(R.id.progressBar1);
        progressBar.setVisibility(GONE);

        showBannerAd();
    }

    /**
     * Despite the name, this hides the banner container by setting it GONE; no ad is loaded or
     * shown.
     */
    public void showBannerAd(){

        ViewGroup MovieDetailBannerInterstitial = (ViewGroup) findViewById(R.id.movieDetailBannerInterstitial);
        MovieDetailBannerInterstitial.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes directly into the adapter, which holds the list given to
        // the constructor.
        MovieData clickedItemData  = verticalAdapter.getItem(position);

        if (clickedItemData != null) {
            // Tapping an item whose isLoading flag is true is ignored and no request is made.
            if (clickedItemData.isLoading == true) {
                return;
            }

            SearchResult searchData = new SearchResult();
            searchData.movieData = clickedItemData;

            // A new task starts on every accepted tap, so quick repeated taps can run several
            // lookups and open several detail views.
            SearchTask asyncTask = new SearchTask(searchData);
            asyncTask.execute();
        }
    }

    /**
     * Applies AppSetting.frictionCoeff to the grid's fling. GridView.setFriction exists from API
     * 11, hence the version check and the lint suppression.
     */
    @SuppressLint("NewApi")
    private void setFriction() {
        if( Build.VERSION.SDK_INT >= 11 ) {
            GridView moreVideoGridView = (GridView)findViewById(R.id.moreVideoGridView);
            moreVideoGridView.setFriction(AppSetting.frictionCoeff);
        }
    }

    /**
     * Fetches the details for one item off the UI thread, then opens the matching detail page. The
     * cast goes into the outer field celebsList, which onPostExecute reads back on the UI thread.
     */
    public class SearchTask extends AsyncTask<Void, String, Void> {
        SearchResult searchResult;
        /**
         * Task-local description, separate from the outer field of the same name; onPostExecute
         * reads this one.
         */
        MovieDescription movieDescription;
        ProgressDialog progressDialog;
        /**
         * Both flags are reset in onPreExecute, set on the background thread and read in
         * onPostExecute to choose the error feedback.
         */
        boolean isNoInternetConn;
        boolean isParseFailed;

        public SearchTask(SearchResult result) {
            this.searchResult = result;
            // Created in the constructor, which is called from the click handler on the UI thread,
            // so the dialog is tied to the activity.
            progressDialog = new ProgressDialog(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isNoInternetConn = false;
            isParseFailed = false;
            //Showing little dialog to say "Loading"
            progressDialog.setMessage("Loading");
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void ... params) {

            // Without a connection no request is attempted; the flag alone makes onPostExecute
            // show the no-connection message.
            if( mApplicationOvguide.isInternetConnectionAvail() ) {
                // The request URL is the MOVIE_DETAILS prefix, then the item's guid, then the
                // device tag, joined with no separator.
                String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + this.searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
                try {
                    OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
                    JsonParserForTabletv2 parser = new JsonParserForTabletv2();
                    movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), this.searchResult.movieData.guid);

                    // The cast is parsed from the same response only for movie-category results;
                    // celebrity and TV results skip this second parse.
                    if(movieDescription.ovg_ci== AppConstants.CATEGORY_MOVIES) {
                        celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), this.searchResult.movieData.guid);
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isNoInternetConn = true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    movieDescription = null;
                    isParseFailed = true;
                }
            } else {
                isNoInternetConn = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before branching, whatever the outcome.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if(mActivity != null) {
                // The no-connection message takes precedence over the parse-failure toast when
                // both flags are set.
                if( isNoInternetConn ) {
                    mActivity.showNoInternetConn();
                } else if( isParseFailed ) {
                    Toast.makeText(mActivity, "Unable to load details", Toast.LENGTH_SHORT).show();
                }

                // Only a non-null description opens a view. For example, ovg_ci equal to
                // CATEGORY_TV builds a MovieData and opens the TV detail view; a code matching
                // none of the three categories falls to the last branch.
                if( movieDescription != null ) {
                    Log.i(TAG, "description "+ movieDescription.description);
                    Log.i(TAG, "ovg_ci  "+ movieDescription.ovg_ci);
                    if(movieDescription.ovg_ci== AppConstants.CATEGORY_MOVIES) {

                        loadMovieDescription(movieDescription, celebsList);

                    } else if( movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS ) {
                        Celebs celebs = new Celebs();
                        celebs.mid = movieDescription.mid;
                        celebs.hasImage = movieDescription.thumbnailUrl;
                        celebs.name = movieDescription.title;
                        loadActorDetail(celebs, movieDescription, true);

                    } else if( movieDescription.ovg_ci == AppConstants.CATEGORY_TV ) {
                        MovieData mData = new MovieData();
                        mData.mid = movieDescription.mid;
                        // The TV view receives mid in both the mid and guid fields, so it
                        // identifies the show by mid.
                        mData.guid = movieDescription.mid ;
                        mData.title = movieDescription.title;
                        mData.thumbnailUrl = movieDescription.thumbnailUrl;
                        loadTvShowDescription(mData);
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

    /**
     * Builds the movie detail layout with the parsed cast and an empty list. The layout is not
     * attached here; movieLoadingFinishedListener adds it to the flipper.
     */
    private void loadMovieDescription(MovieDescription movieData, ArrayList<Celebs> celebsList) {
        MovieData movieDataTemp = new MovieData();
        movieDataTemp.title = movieData.title;
        movieDataTemp.description = movieData.description;
        movieDataTemp.guid = movieData.guid;
        movieDataTemp.thumbnailUrl = movieData.thumbnailUrl;

        MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData, mActivity.browseGenreList ,celebsList, false,parentView, new ArrayList<MovieData>());
        descriptionLayout.setOnCancelListener(cancelListener);
        descriptionLayout.setOnMovieListener(onMovieListener);
        descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
        descriptionLayout.setTag("MovieDescription");
    }

    /**
     * Registered with the movie detail layout; cancelling performs no action in this view.
     */
    MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {
        @Override
        public void OnCancelListener() {

        }
    };


    /**
     * Handles navigation from within a movie detail view. Unlike the loaders above, it adds the
     * new layout to the flipper immediately rather than waiting for a loading-finished callback.
     */
    MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {
        @Override
        public void onNextMovieDescriptionListener(MovieData nextMovie) {
            // The genre-all layout is hidden so that only the flipper's content is visible during
            // detail navigation.
            LinearLayout genreAllFullLayout = (LinearLayout)parentView.findViewById(R.id.genreAllFullLayout);
            genreAllFullLayout.setVisibility(View.GONE);

            ViewFlipper genericViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, nextMovie, mActivity.browseGenreList,  true, parentView);
            descriptionLayout.setTag("MovieDescription");
            // Here this is the listener itself, so a movie opened from a detail view can open
            // further movies or actors through the same handler.
            descriptionLayout.setOnMovieListener(this);
            genericViewFlipper.addView(descriptionLayout);
            View moreActionBack = parentView.findViewById(R.id.backButton);
            // The back button's clicks go to the activity, which is expected to handle stepping
            // back through the flipper.
            moreActionBack.setOnClickListener(mActivity);
            genericViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            genericViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            genericViewFlipper.showNext();
        }

        @Override
        public void onActorListener(Celebs nextActor) {
            ViewFlipper genericViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            // The actor layout is built without a loading-finished listener and added at once,
            // before its content has loaded.
            CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, nextActor, mActivity.browseGenreList, true, true, parentView);
            actorDescriptionLayout.setTag("ActorDescription");
            genericViewFlipper.addView(actorDescriptionLayout);
            View moreActionBack = parentView.findViewById(R.id.backButton);
            moreActionBack.setOnClickListener(mActivity);
            genericViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            genericViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            genericViewFlipper.showNext();
        }
    };

    /**
     * Called by a celebrity layout when its data has loaded; only then is it attached to the
     * flipper and slid in from the right.
     */
    CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
            ViewFlipper genericViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            genericViewFlipper.addView(celebDetail);
            genericViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            genericViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            genericViewFlipper.showNext();
        }
    };

    /**
     * Cancelling a celebrity detail view performs no action in this view.
     */
    CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {
        @Override
        public void OnCancelListener() {

        }
    };

    /**
     * Attaches a finished movie detail layout to the flipper and animates to it; until this fires,
     * the layout from loadMovieDescription is not on screen.
     */
    MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {
            ViewFlipper genericViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            genericViewFlipper.addView(descriptionLayout);
            genericViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            genericViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            genericViewFlipper.showNext();
        }
    };

    /**
     * Copies the description's fields into a CelebsDescrption so the celebrity layout gets its
     * data without another request. isToLoadCeleb is true for celebrity-category results and false
     * for unrecognised categories.
     */
    private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb) {
        CelebsDescrption celebsDescrption = new CelebsDescrption();
        celebsDescrption.name = movieDescription.title;
        celebsDescrption.category = movieDescription.category;
        celebsDescrption.ovg_ci = movieDescription.ovg_ci;
        celebsDescrption.description = movieDescription.description;
        celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
        celebsDescrption.mid = movieDescription.mid;

        CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList , isToLoadCeleb, false, celebsDescrption, parentView, new ArrayList<MovieData>());
        // Only a loading-finished listener is set, so the layout is shown through
        // celebLoadingFinishedListener once it has loaded.
        actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
        actorDescriptionLayout.setTag("ActorDescription");
    }

    private void loadTvShowDescription(MovieData movieData) {
        // The TV layout receives the MovieData built in onPostExecute, with guid set to mid, and
        // an empty list.
        TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity, movieData, false,parentView,new ArrayList<MovieData>());
        descriptionLayout.setTag("TvShowDescription");
        descriptionLayout.setLoadingFinishedListener(tvshowLoadingFinishedListener);
        descriptionLayout.setOnCancelListener(tvshowCancelListener);
    }

    /**
     * Cancelling a TV detail view performs no action in this view.
     */
    TvShowDetailView.CancelListener tvshowCancelListener = new TvShowDetailView.CancelListener() {
        @Override
        public void OnCancelListener() {

        }
    };


    /**
     * Attaches a finished TV detail view to the flipper and animates it in, in the same way as the
     * movie and celebrity listeners.
     */
    TvShowDetailView.LoadingFinishedListener tvshowLoadingFinishedListener = new TvShowDetailView.LoadingFinishedListener() {

        @Override
        public void onLoadingFinishedListener(TvShowDetailView tvShowDetailView) {
            ViewFlipper genericViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            genericViewFlipper.addView(tvShowDetailView);
            genericViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            genericViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            genericViewFlipper.showNext();
        }
    };

    /**
     * Returns the header text passed to the constructor, or the empty string if none was given.
     */
    public String getHeaderText() {
        return headerTextToDispl;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
            GridView moreVideoGridView = (GridView)findViewById(R.id.moreVideoGridView);
            int columnNumbers = mActivity.getResources().getInteger(R.integer.ColumnNumbers);
            Log.i(TAG, "columnNumbers   === "+ columnNumbers);
            moreVideoGridView.setNumColumns(columnNumbers);
            // Setting the same adapter again makes the grid rebuild its rows with the new column
            // count.
            if (verticalAdapter != null) {
                moreVideoGridView.setAdapter(verticalAdapter);
            }
    }
}
