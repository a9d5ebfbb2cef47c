/*
 * Runs the tablet Celebrity tab: a grid of celebrities fetched in one request by CelebrityFeedTask
 * and a horizontal strip of celebrity videos fetched page by page by CelebrityVideosTask. Both
 * tasks do their network work on AsyncTask background threads and apply their results on the UI
 * thread. Detail screens are pushed onto a shared ViewFlipper whose base child carries the tag
 * "CelebsView". The tag of the current child ("ActorDescription", "MovieDescription" or
 * "CelebVideos") decides what back navigation, banner ads and the header buttons do. Going back
 * pops the top child and runs onPageLoaded, which re-enters refreshData to load whatever is still
 * empty, while the isCountryCodeChanged flag forces a reload of the feed. onCreateView and
 * onActivityCreated set up parentView, the dialog and the empty video page that the other methods
 * read, so they must run first.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.Tracker;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.VideoListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.CustomButton;
import com.valterio.watchmoviesfree.util.ExpandableHeightGridView;
import com.valterio.watchmoviesfree.util.HorzListView;
import com.valterio.watchmoviesfree.util.MoreVideoExpandView;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Acts as the click listener for the grid items and for the back, menu and logo buttons; the next
 * button and the video strip get their own listeners.
 */
public class CelebrityFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Button under the video strip that opens the full celebrity videos view.
     */
    private CustomButton celebratyVideosNextButton;

    /**
     * Host activity cast in onCreateView; its no-connection indicator, browseGenreList, loadHome
     * and menu drawer are used here.
     */
    MainActivityTablet mActivity;

    View parentView;

    public Tracker mTracker;
    OvguideApplication mApplicationOvguide;
    CelebrityFeedTask celebrityTask;
    private CelebrityVideosTask celebrityVideoTask;

    /**
     * Celebrity feed. CelebrityFeedTask replaces the whole list with the parsed result rather than
     * adding to it, and an empty list is what makes loadIfNoData and onResume start the feed task.
     */
    public ArrayList<MovieData> celebsFeedList = new ArrayList<MovieData>();
    /**
     * Shared blocking dialog: shown by CelebrityFeedTask.onPreExecute and closed by its
     * onPostExecute, by onStop or by onResume.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt whenever a new feed arrives or the column count changes; onItemClick reads the
     * clicked item from it.
     */
    FeaturedTabletGridAdapter celebrityAdapter;

    BannerAds bannerAds;
    ViewGroup interstitialLayout;

    /**
     * When true, the next refreshData or onResume reloads the feed even if it already has items;
     * within this file it is only cleared, right after that reload starts.
     */
    public boolean isCountryCodeChanged = false;

    /**
     * Set once a page has been loaded or a detail screen is shown again; refreshData then asks for
     * banner ads an extra time.
     */
    private boolean isToRefreshAdCall = false;

    private String TAG = "CelebrityFragment";
    /**
     * Current video page; CelebrityVideosTask appends each new page to its movieList, and both the
     * strip and the more-videos view read from it.
     */
    MovieListPage celebrityVideos;

    /**
     * The number of celebrity videos already fetched. It is sent as the offset of the next page
     * request, and starts over with the list.
     */
    int celebrtyVideosOffset=0;

    /**
     * Inflates without a parent so the layout is returned unattached, and keeps the host cast to
     * MainActivityTablet; the cast throws if the fragment is hosted by another activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.tab_celebs_layout_tablet, null);
        mActivity = (MainActivityTablet) getActivity();

        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid reports item taps to onItemClick below.
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
        gridView.setOnItemClickListener(this);
        gridView.setExpanded(true);
        mApplicationOvguide = (OvguideApplication) getActivity().getApplicationContext();
        TextView textView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        textView.setText("Celebrity");
        interstitialLayout = (ViewGroup) parentView.findViewById(R.id.celebsBannerInterstitial);
        Button back = (Button) parentView.findViewById(R.id.backButton);
        back.setOnClickListener(this);
        Button menuBut = (Button) parentView.findViewById(R.id.menuButton);
        menuBut.setOnClickListener(this);
        Button logo = (Button) parentView.findViewById(R.id.logoHomeButton);
        logo.setOnClickListener(this);

        celebratyVideosNextButton=(CustomButton) parentView.findViewById(R.id.celebrityTvNextButton);
        celebratyVideosNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreCelebrityVideos();
            }


        });
        // One dialog is created per view and reused by every feed load.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("Loading..");
        progressDialog.setOnKeyListener(new ProgressDialog.OnKeyListener() {

            // Swallow the first press of the search key while loading
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
            }
        });
        // Records a screen view for the tab each time the view is created.
        mTracker = mApplicationOvguide.getDefaultTracker();
        CustomEasyTracker.sendScreenView(mActivity, "CelebrityTab");
        showMenuButton();
        setFriction();
        // A fresh page and a zero offset, so the first videos request starts at offset 0.
        celebrityVideos=new MovieListPage();
        celebrtyVideosOffset=0;

        parentView.post(new Runnable() {

            // Post in the parent's message queue to make sure the parent

            // lays out its children before we call getHitRect()

            @Override
            public void run() {
                // Widens the menu button's touch area by 110 px on each side and 100 px above and
                // below; for example, a 48 x 48 px hit rect becomes 268 x 248 px.
                Rect delegateArea = new Rect();

                Button myButton = (Button) parentView.findViewById(R.id.menuButton);

                myButton.setEnabled(true);

                myButton.getHitRect(delegateArea);
                delegateArea.right += 110;

                delegateArea.bottom += 100;
                delegateArea.left -= 110;

                delegateArea.top -= 100;

                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

                // The TouchDelegate is set on the parent view, which then forwards touches inside
                // the widened rect to the button.
                if (View.class.isInstance(myButton.getParent())) {

                    ((View) myButton.getParent()).setTouchDelegate(touchDelegate);

                }
            }

        });
        parentView.post(new Runnable() {

            // Post in the parent's message queue to make sure the parent

            // lays out its children before we call getHitRect()

            @Override
            public void run() {
                // Same as above for the back button with smaller margins, 60 px sideways and 50 px
                // vertically, so a 48 x 48 px hit rect becomes 168 x 148 px.
                Rect delegateArea = new Rect();

                Button myButton = (Button) parentView.findViewById(R.id.backButton);

                myButton.setEnabled(true);

                myButton.getHitRect(delegateArea);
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
     * Runs when the activity handles configuration changes itself. It rereads the column count for
     * the new configuration and rebuilds the adapter so cells are laid out again, or loads the
     * feed if nothing is there yet.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Resources res = getActivity().getResources();
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        int valuesType = res.getInteger(R.integer.valuesFolderType);

        ExpandableHeightGridView gridView = (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
        gridView.setNumColumns(columnNumbers);
        if (celebsFeedList != null && celebsFeedList.size() > 0) {

            celebrityAdapter = new FeaturedTabletGridAdapter(mActivity, celebsFeedList);
            gridView.setAdapter(celebrityAdapter);
        } else {
            loadIfNoData();
        }

    }

    /**
     * setFriction exists only from Honeycomb (API 11) on, so older devices keep the default scroll
     * friction.
     */
    @SuppressLint("NewApi")
    private void setFriction() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ExpandableHeightGridView gridView = (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
            gridView.setFriction(AppSetting.frictionCoeff);
        }

    }

    /**
     * Cancels only a running feed load and closes its dialog, so the dialog is not left on screen
     * once the fragment stops. The videos task is not touched here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (celebrityTask != null) {
            if (celebrityTask.getStatus() == AsyncTask.Status.RUNNING) {
                celebrityTask.cancel(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }





    }

    /**
     * Starts whichever loads are still missing, but only while the base celebrity view is showing,
     * so nothing is fetched behind a detail screen. Each task starts only when no instance of it
     * is running, which keeps repeated calls from stacking requests. Any exception, such as a
     * flipper with no current view, is printed and ignored.
     */
    public void loadIfNoData() {

        try {
            ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            String valueTag = (String) viewFlipper.getCurrentView().getTag();
            String tag = (String) viewFlipper.getCurrentView().getTag();
            if (tag != null && tag.equalsIgnoreCase("CelebsView")) {
                // Feed is empty: start the feed task unless one is already running.
                if (celebsFeedList == null || celebsFeedList.isEmpty() == true || celebsFeedList.size() <= 0) {
                    if (celebrityTask == null || celebrityTask.getStatus() != AsyncTask.Status.RUNNING) {
                        celebrityTask = new CelebrityFeedTask();
                        celebrityTask.execute();
                    }
                }

                // The videos page exists but its list holds no items, so the first page is
                // fetched.
                if (celebrityVideos != null) {
                    if (celebrityVideos.movieList != null) {
                        if (celebrityVideos.movieList.size() <= 0) {
                            if (celebrityVideoTask == null || celebrityVideoTask.getStatus() != AsyncTask.Status.RUNNING) {
                                celebrityVideoTask = new CelebrityVideosTask();
                                celebrityVideoTask.execute();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onPageLoaded after each navigation step. With no country change it behaves like
     * loadIfNoData and then handles banner ads; exceptions are printed and the final ad request
     * below still runs.
     */
    public void refreshData() {
        try{
            // After a country change, the feed always reloads unless a load is already running,
            // and the videos start over from the first page. The flag is then cleared so the
            // reload happens once.
            if (isCountryCodeChanged) {
                try {
                    // Offset back to 0 so the request after the clear asks for the first page
                    // again.
                    celebrtyVideosOffset = 0;
                    if (celebrityVideos != null) {
                        if (celebrityVideos.movieList != null) {
                            // Clearing the list and binding an empty adapter removes the previous
                            // country's videos right away; the cleared list then passes the empty
                            // check below and the first page is requested.
                            celebrityVideos.movieList.clear();
                            ((HorzListView) parentView.findViewById(R.id.celebrityVideos)).setAdapter(new VideoListAdapter(mActivity, celebrityVideos.movieList));
                            if (celebrityVideos.movieList.size() <= 0) {
                                if (celebrityVideoTask == null || celebrityVideoTask.getStatus() != AsyncTask.Status.RUNNING) {
                                    celebrityVideoTask = new CelebrityVideosTask();
                                    celebrityVideoTask.execute();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (celebrityTask == null || celebrityTask.getStatus() != AsyncTask.Status.RUNNING) {
                    celebrityTask = new CelebrityFeedTask();
                    celebrityTask.execute();
                }
                isCountryCodeChanged = false;

                loadBannerAds();
                isToRefreshAdCall = true;
                // Skips the final loadBannerAds below, since ads were just requested.
                return;
            } else {
                loadIfNoData();
                // Ads are requested here only when the flag was already set by an earlier call or
                // by onPageLoaded; the method then falls through to the request at the end unless
                // mActivity is null.
                if (isToRefreshAdCall) {
                    loadBannerAds();
                }

                isToRefreshAdCall = true;
                // Without an activity, the final ad request is skipped.
                if (mActivity == null)
                    return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        loadBannerAds();
    }

    /**
     * Reloads on resume only when a connection is available; offline, the current content stays as
     * it is. Unlike refreshData, a country change here reloads the feed but leaves the offset and
     * the existing video list untouched.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (mApplicationOvguide.isInternetConnectionAvail()) {


                // Fetches the first videos page if the list is still empty.
                if (celebrityVideos != null) {
                    if (celebrityVideos.movieList != null) {
                        if (celebrityVideos.movieList.size() <= 0) {
                            if (celebrityVideoTask == null || celebrityVideoTask.getStatus() != AsyncTask.Status.RUNNING) {
                                celebrityVideoTask = new CelebrityVideosTask();
                                celebrityVideoTask.execute();
                            }
                        }
                    }
                }


                if (isCountryCodeChanged) {
                    if (celebrityTask == null || celebrityTask.getStatus() != AsyncTask.Status.RUNNING) {
                        celebrityTask = new CelebrityFeedTask();
                        celebrityTask.execute();
                    }
                    isCountryCodeChanged = false;

                    loadBannerAds();
                    isToRefreshAdCall = true;
                    return;
                } else {
                    // No feed yet: load it. Otherwise reattach the existing list, creating the
                    // adapter if it was never built, and close the dialog if it is still showing.
                    if (celebsFeedList == null || celebsFeedList.size() <= 0) {
                        if (celebrityTask == null || celebrityTask.getStatus() != AsyncTask.Status.RUNNING) {
                            celebrityTask = new CelebrityFeedTask();
                            celebrityTask.execute();
                        }
                    } else {

                        if (celebrityAdapter == null) {
                            celebrityAdapter = new FeaturedTabletGridAdapter(mActivity, celebsFeedList);
                        }
                        ExpandableHeightGridView gridView = (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
                        gridView.setAdapter(celebrityAdapter);
                        if (progressDialog != null && progressDialog.isShowing() == true) {
                            progressDialog.dismiss();
                        }
                    }
                }
            } else {
                Log.d(TAG, "do nothing keep as it is ");
            }
            // Also runs when offline; it is not reached after the country-change return above.
            loadBannerAds();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the detail screens show their own banners: the current flipper child is cast according
     * to its tag and asked to show its ad. On the base view nothing is shown here.
     */
    private void loadBannerAds()
    {
        try {
            ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            String valueTag = (String) viewFlipper.getCurrentView().getTag();

            if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription") == true) {
                MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
                descriptionLayout.showBannerAd();

            } else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription") == true) {
                CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) viewFlipper.getCurrentView();
                descriptionLayout.showBannerAd();
            } else if (parentView != null && interstitialLayout != null) {
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Loads the whole celebrity feed in one request and puts it into the grid, with the dialog
     * blocking the screen during the load.
     */
    public class CelebrityFeedTask extends AsyncTask<Void, Void, Void> {
        /**
         * Per-task flag written off the UI thread and read in onPostExecute; each new task starts
         * with it false.
         */
        boolean isNoInternetConn = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss the dialog with back while loading; only
            // onPostExecute, onStop or onResume close it.
            progressDialog.setCancelable(false);
            if (progressDialog.isShowing() == false) {
                progressDialog.show();
            }

            if (mActivity != null) {

                mActivity.hideInternetConn();
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
            // On a failed connection the activity shows its no-connection indicator and the grid
            // keeps whatever adapter it had.
            if (isNoInternetConn) {
                mActivity.showNoInternetConn();
            } else {
                try {
                    // A new adapter over the list that doInBackground just replaced.
                    celebrityAdapter = new FeaturedTabletGridAdapter(mActivity, celebsFeedList);
                    ExpandableHeightGridView gridView =
                            (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
                    gridView.setAdapter(celebrityAdapter);

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

        }

        /**
         * Runs off the UI thread, so errors are reported through showGenericErrorMessage, which
         * posts to the UI thread. A SocketException counts as a lost connection; other I/O errors
         * only show the message, and the grid is then refilled with the unchanged list.
         */
        @Override
        protected Void doInBackground(Void... params) {
            if (mApplicationOvguide.isInternetConnectionAvail()) {

                String celebUrl = OVGuideApiCallsTabletv2.CELEBRITY_FEED;
                try {
                    OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
                    String response = connection.getResponseFromServerNonStatic(celebUrl);
                    JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
                    // Assigning the field replaces the list the current adapter was built on; the
                    // new list reaches the grid in onPostExecute.
                    celebsFeedList = myjsonParser.ParseFeatureMovies(response);

                } catch (SocketException e) {
                    isNoInternetConn = true;
                    e.printStackTrace();
                    showGenericErrorMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    showGenericErrorMessage();
                }

            } else {
                isNoInternetConn = true;
            }

            return null;
        }

    }


    /**
     * Opens the detail screen for the tapped celebrity on top of the flipper.
     */
    @Override
    public void onItemClick(AdapterView<?> gridview, View clickedView, int position, long arg3) {

        // Locks the grid for 2000 ms so quick repeated taps cannot push several detail screens;
        // the delayed runnable unlocks it even when the method returns early while offline.
        final ExpandableHeightGridView gridView = (ExpandableHeightGridView) parentView.findViewById(R.id.tabCelebsGridView);
        gridView.setEnabled(false);
        gridView.setClickable(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    gridView.setEnabled(true);
                    gridView.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);

        try {
            // Offline: shows a dialog and pushes nothing.
            if (!mApplicationOvguide.isInternetConnectionAvail()) {
                mApplicationOvguide.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reads the item from the adapter so the position matches what the grid shows.
        MovieData data = celebrityAdapter.getItem(position);
        Celebs celebs = converMovieDataToCelebs(data);
        ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        // The "ActorDescription" tag is what loadBack, loadBannerAds and onPageLoaded use to
        // recognise and cast this view.
        CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, celebs, mActivity.browseGenreList, true, true, parentView);
        actorDescriptionLayout.setTag("ActorDescription");
        actorDescriptionLayout.setOnCancelListener(cancelListener2);
        viewFlipper.addView(actorDescriptionLayout);
        Button back = (Button) parentView.findViewById(R.id.backButton);
        back.setOnClickListener(this);
        // Right-to-left slide for forward navigation; loadBack sets the reverse.
        viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        viewFlipper.showNext();
        showBackButton();
    }

    /**
     * Copies only the three fields the detail screen is given: thumbnail URL to hasImage, guid to
     * mid and title to name.
     */
    private Celebs converMovieDataToCelebs(MovieData data) {
        Celebs celebs = new Celebs();
        celebs.hasImage = data.thumbnailUrl;
        celebs.mid = data.guid;
        celebs.name = data.title;
        return celebs;
    }

    /**
     * Routes the header buttons: back pops one screen, logo goes to the activity's home, menu
     * toggles the drawer.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backButton:
                loadBack();
                break;

            case R.id.logoHomeButton:
                mActivity.loadHome();
                break;

            case R.id.menuButton:
                mActivity.mMenuDrawer.toggleMenu(true);
                break;
        }
    }

    /**
     * Pops a movie detail screen when it asks to close.
     */
    MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {

        @Override
        public void OnCancelListener() {
            loadBack();

        }
    };


    /**
     * Lets a movie detail screen open a further movie or an actor; each new screen is pushed on
     * top, so back walks the chain one step at a time.
     */
    MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {

        @Override
        public void onNextMovieDescriptionListener(MovieData movie) {

            ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movie, mActivity.browseGenreList, true, parentView);
            descriptionLayout.setTag("MovieDescription");
            descriptionLayout.setOnCancelListener(cancelListener);
            // Registers this same listener on the new screen so navigation from it continues the
            // chain.
            descriptionLayout.setOnMovieListener(this);
            viewFlipper.addView(descriptionLayout);
            Button back = (Button) parentView.findViewById(R.id.backButton);
            back.setOnClickListener(CelebrityFragment.this);
            viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            viewFlipper.showNext();
            showBackButton();

        }

        @Override
        public void onActorListener(Celebs actor) {
            ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, true, true, parentView);
            actorDescriptionLayout.setTag("ActorDescription");
            actorDescriptionLayout.setOnCancelListener(cancelListener2);
            // The actor screen gets its own movieListener rather than this one.
            actorDescriptionLayout.setOnMovieListener(actorDescriptionLayout.movieListener);
            viewFlipper.addView(actorDescriptionLayout);
            Button back = (Button) parentView.findViewById(R.id.backButton);
            back.setOnClickListener(CelebrityFragment.this);
            viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
            viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            viewFlipper.showNext();

            showBackButton();


        }
    };


    /**
     * Pops a celebrity detail screen when it asks to close.
     */
    CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {

        @Override
        public void OnCancelListener() {
            loadBack();

        }
    };


    /**
     * Pops the top child of the flipper if its tag is one of the three pushed kinds, then runs
     * onPageLoaded for the view now showing. On the base view or an untagged child nothing is
     * removed, but onPageLoaded still runs.
     */
    private void loadBack() {
        ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        viewFlipper.setInAnimation(mActivity, R.anim.slide_in_left);
        viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_right);
        String valueTag = (String) viewFlipper.getCurrentView().getTag();

        if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription") == true) {
            MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
            // Switching first means the view being removed is no longer the displayed child when
            // it is taken out.
            viewFlipper.showPrevious();
            viewFlipper.removeView(descriptionLayout);
        } else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription") == true) {
            CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) viewFlipper.getCurrentView();
            viewFlipper.showPrevious();
            viewFlipper.removeView(descriptionLayout);
        }else if (valueTag != null && valueTag.equalsIgnoreCase("CelebVideos") == true) {
            MoreVideoExpandView moreVideoExpandViewCv = (MoreVideoExpandView) viewFlipper.getCurrentView();
            viewFlipper.showPrevious();
            viewFlipper.removeView(moreVideoExpandViewCv);
        }
        onPageLoaded();
    }


    /**
     * Base-view header: title set, menu visible, back hidden; INVISIBLE keeps the back button's
     * space in the layout.
     */
    private void showMenuButton() {
        TextView textView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        textView.setText("Celebrity");
        Button menuBut = (Button) parentView.findViewById(R.id.menuButton);
        menuBut.setVisibility(View.VISIBLE);
        Button backBut = (Button) parentView.findViewById(R.id.backButton);
        backBut.setVisibility(View.INVISIBLE);
    }


    /**
     * Detail header: swaps which of the two buttons is visible and leaves the title as it is.
     */
    private void showBackButton() {
        Button menuBut = (Button) parentView.findViewById(R.id.menuButton);
        menuBut.setVisibility(View.INVISIBLE);
        Button backBut = (Button) parentView.findViewById(R.id.backButton);
        backBut.setVisibility(View.VISIBLE);

    }

    /**
     * Pushes the full videos view tagged "CelebVideos" and passes it the celebrityVideos reference
     * and this fragment's view; loadBack removes it by that tag.
     */
    private void loadMoreCelebrityVideos(){
        showBackButton();
        ViewFlipper moreViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        MoreVideoExpandView moreVideoExpandView = new MoreVideoExpandView(mActivity, celebrityVideos,
                VideoFragment.MoreTags.celebrity_Videos,parentView);

        moreVideoExpandView.setTag("CelebVideos");
        moreViewFlipper.addView(moreVideoExpandView);
        moreViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
        moreViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        moreViewFlipper.showNext();



    }

    /**
     * Called from background threads, so the dialog is built on the UI thread through
     * runOnUiThread. It has only a message and no buttons, and uses the no-connection string for
     * every error.
     */
    private void showGenericErrorMessage() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(getResources().getString(R.string.NoInternetConnection));
                builder.show();

            }
        });
    }


    /**
     * Fetches one page of celebrity videos at the current offset, appends it to celebrityVideos
     * and then rebinds the horizontal strip.
     */
    public class CelebrityVideosTask extends AsyncTask<Void, Void, Void> {

        ProgressBar progressBar;
        /**
         * Page parsed by doInBackground; it stays null if the request or parsing fails.
         */
        MovieListPage tempcelebrityVideos;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Spinner over the strip, hidden again at the end of onPostExecute.
            progressBar = (ProgressBar) parentView.findViewById(R.id.celebrityVideosProgressBar);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                OvguideResponse response;
                Log.i(TAG,"celebrtyVideosOffset before increment "+celebrtyVideosOffset);
                // The offset is the count of videos already fetched; with an offset of 20 the URL
                // ends in "&offset=20" after the detected country code.
                String apicall = OVGuideApiCallsTabletv2.RecentCelebrityNewsnInterview+"country_code="+OvguideApplication.countryCodeDetected + "&offset=" + celebrtyVideosOffset;
                response = OvguideTabletHttpConnection.getResponseFromServer(apicall);
                JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
                try {
                    // A parse failure is printed and leaves tempcelebrityVideos null, so
                    // onPostExecute adds nothing.
                    tempcelebrityVideos = myjsonParser.parseVideos(response.getmOvguideResponseData());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(celebrityVideos==null){
                    Log.d(TAG,"celebrityVideos is null");
                }
            } catch (SocketException e) {
                // Any connection error shows the generic message; onPostExecute still runs and
                // rebinds the unchanged list.
                showGenericErrorMessage();
            } catch (IOException e) {
                showGenericErrorMessage();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {

            try {
                // With no page yet, the fetched one is taken over as it is and the offset is not
                // advanced. Otherwise only a non-empty page is appended and the offset grows by
                // its size: 20 already fetched plus a page of 15 gives 35 for the next request. An
                // empty page leaves both unchanged.
                if(celebrityVideos==null){
                    celebrityVideos = tempcelebrityVideos;
                }else if (tempcelebrityVideos!=null) {
                    if (tempcelebrityVideos.movieList!=null) {
                        if (tempcelebrityVideos.movieList.size() > 0) {
                            celebrityVideos.movieList.addAll(tempcelebrityVideos.movieList);
                            celebrtyVideosOffset=celebrtyVideosOffset+tempcelebrityVideos.movieList.size();
                        }
                    }
                }
                Log.i(TAG,"celebrtyVideosOffset after increment "+celebrtyVideosOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // A new adapter is built over the merged list after every page.
                VideoListAdapter movieYouMayAlsoLikeAdapter = new VideoListAdapter(mActivity, celebrityVideos.movieList);
                HorzListView listView = (HorzListView) parentView.findViewById(R.id.celebrityVideos);
                listView.setAdapter(movieYouMayAlsoLikeAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // Looked up at tap time, so the position indexes the current merged list.
                        MovieData selectedVideo  = celebrityVideos.movieList.get(position);

                        final Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);

                        SendMovieData data = new SendMovieData();
                        data.setData(selectedVideo);
                        // Starts the player with the video wrapped in SendMovieData under
                        // "TrailerData" and isMovie set to false.
                        movieDescIntent.putExtra("isMovie", false);
                        movieDescIntent.putExtra("TrailerData", data);
                        mActivity.startActivity(movieDescIntent);
                    }
                });
                listView.setSmoothScrollbarEnabled(true);
                // API level 11 is Honeycomb, the first level with setFriction, matching
                // setFriction above.
                if(Build.VERSION.SDK_INT >= 11)
                {
                    listView.setFriction(AppSetting.frictionCoeff);
                }
                progressBar.setVisibility(View.GONE);
            }catch (Exception ex){
                ex.printStackTrace();
            }


        }


    }

    /**
     * Lets the activity route the back key here. It returns true after popping a pushed screen,
     * and false on the base view, on an untagged child or on any exception, leaving back to the
     * caller.
     */
    public boolean backPressedHandled()
    {
        boolean flip = false;
        try {
            ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            String tag = (String) viewFlipper.getCurrentView().getTag();
            if (tag != null && tag.equalsIgnoreCase("CelebsView") == false) {
                loadBack();
                flip = true;
            }
        }
        catch (Exception e)
        {

        }
        return flip;
    }

    /**
     * Removes every child above the base one, from the last down to index 1, so the child at index
     * 0 stays; with 3 children it removes index 2 and then index 1. A flipper with zero or one
     * child is left as it is.
     */
    public void loadHome()
    {
        ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        int count = viewFlipper.getChildCount();
        for (int i = count - 1; i > 0; i--) {
            View viewtoRemove = viewFlipper.getChildAt(i);
            viewFlipper.setInAnimation(mActivity, R.anim.slide_in_left);
            viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_right);
            viewFlipper.showPrevious();
            viewFlipper.removeView(viewtoRemove);
        }

        showMenuButton();
    }

    /**
     * Runs after each back step. It marks ads for refresh when a detail screen is showing again,
     * lets refreshData load missing data, then restores the header and content for the current
     * child. Banner ads may be requested both inside refreshData and at the end here.
     */
    public void onPageLoaded()
    {
        ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        String valueTag = (String) viewFlipper.getCurrentView().getTag();

        if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription") == true)
        {
            isToRefreshAdCall = true;

        }
        else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription") == true) {
            isToRefreshAdCall = true;

        }
        // Called for every tag; without a country change, loads start only while the base view is
        // showing.
        refreshData();
        if (valueTag != null && valueTag.equalsIgnoreCase("CelebsView") == true) {
            TextView textView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
            textView.setText("Celebrity");
            showMenuButton();
        } else {

            if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription") == true)
            {
                MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
                // Asks the detail screen that is current again to display its content.
                descriptionLayout.displayContent();
                showBackButton();
            }
            else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription") == true) {
                CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) viewFlipper.getCurrentView();
                descriptionLayout.displayContent();
                showBackButton();
            }



        }

        loadBannerAds();
    }

}
