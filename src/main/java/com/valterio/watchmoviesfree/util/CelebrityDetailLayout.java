/*
 * A RelativeLayout that shows a detail page for a person or topic: its name, picture and
 * description, plus rows of videos that can be scrolled horizontally. Building the layout inflates
 * its view tree and starts ActorDetailsTask. That task fetches the description, then picks a mode
 * from its category. In celebrity mode it fetches clip and news/interview feeds. Otherwise it
 * fetches related videos, and falls back to a search by name when a feed comes back empty. When it
 * finishes, displayContent shows or hides each section. The rows load further pages through a
 * trailing MovieData placeholder whose isLoading is true, guarded by the shared isLoadingPage
 * flag. Tapping a video opens OVGDFPPlayerActivity, while tapping a related topic resolves it with
 * SearchLoadItemTask and pushes a new detail layout onto the parent's ViewFlipper.
 */
package com.valterio.watchmoviesfree.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.CelebrityVideoListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedTopicsGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedVideosAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.YouTubeXMLParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements AbsListView.OnScrollListener only so the relatedVideosListView row can ask for its
 * next page when it is scrolled to the end; the other rows page in through taps on their
 * placeholder item instead.
 */
public class CelebrityDetailLayout extends RelativeLayout implements AbsListView.OnScrollListener{
  /**
   * Navigation callbacks for opening another movie page or another person page; movieListener
   * below holds a default that pushes the new page onto genericViewFlipper, and setOnMovieListener
   * can replace it.
   */
  public interface OnMovieListener{
    public void onNextMovieDescriptionListener(MovieData movieData);
    public void onActorListener(Celebs celeb);
  }
  
  /**
   * Raised when the user cancels the loading dialog of ActorDetailsTask. Whether a listener is set
   * also decides whether the running task is cancelled at all.
   */
  public interface CancelListener{
    void OnCancelListener();
  }
  
  /**
   * Holds the same activity as mActivity, typed as a plain Context for dialogs and resources.
   */
  Context mContext;

  MainActivityTablet mActivity;
  /**
   * Enclosing view that must contain both topHeaderTextTablet and genericViewFlipper, because the
   * header text is written into it and new pages are pushed into its flipper.
   */
  View parentView;
  MovieDescription movieDescription;
  
  View actordescriptionView;
  /**
   * Set true just before ActorDetailsTask is executed and cleared at the very end of its
   * onPostExecute, outside the try block.
   */
  private boolean isAsynTaskRunning = false;
  /**
   * Shared by both modes. In celebrity mode it holds the clip feed. Otherwise it holds the
   * related-videos feed behind relatedMoreVideoAdapter, and loadYouTube replaces it with a new
   * page built from search results.
   */
  MovieListPage actorOnScreenPage;
  /**
   * Adapter for the clip row, used only in celebrity mode; the tap listener and
   * LoadMoreActorOnScreen both read it.
   */
  CelebrityVideoListAdapter actorOnScreenAdapter;
  Celebs selectedCeleb;
  BannerAds bannerAds;
  /**
   * Cast list filled by SearchLoadItemTask when a tapped topic turns out to be a movie, then
   * handed to the MovieDetailLayout it opens.
   */
  ArrayList<Celebs> celebsList;
  
  /**
   * Either supplied by the second constructor or parsed in the background from the details
   * response; a null value after loading means the page failed and displayContent draws nothing.
   */
  CelebsDescrption celebsDescrption;
  MovieListPage celebrityNewsInterviewsPage;
  CelebrityVideoListAdapter celebrityNewsAdapter;
  ExpandableHeightGridView relatedTopicsGridView;
  MovieListPage relatedTopicsPage;
  RelatedTopicsGridAdapter relatedTopicsVideoAdapter;
  /**
   * Starts as an empty list and is replaced by whatever parseCelebsDescriptionRelatedTopics
   * returns, which may be null.
   */
  ArrayList<CelebsDescrption> relatedTopicsList = new ArrayList<CelebsDescrption>();
  /**
   * Backs the relatedVideosListView row in non-celebrity mode, including after the search
   * fallback; onScroll and GenreLodingAsyncTask both work through it.
   */
  CelebrityVideoListAdapter relatedMoreVideoAdapter;
  RelatedVideosAdapter relatedMoviesAdapter;
  OvguideApplication ovguideApplication;
  CancelListener cancelListener;
  /**
   * Written on the background thread and read in onPostExecute, where it triggers the failure
   * dialog and hides this layout.
   */
  boolean isFailedToLoad = false;
  
  /**
   * Builds the page from a Celebs value alone: celebsDescrption stays null, so the background task
   * parses it from the response, and mCategory stays 0.
   */
  public CelebrityDetailLayout(MainActivityTablet activity,
      Celebs _celeb, ArrayList<GenreFeed> _list, boolean celebrity, boolean isShowLoadingDialog,
      View _view) {
    super(activity);
    parentView = _view;
    selectedCeleb = _celeb;
    mContext = activity;
    isToShowLoading = isShowLoadingDialog;
    mActivity = activity;
    isCelebrity = celebrity;
    ovguideApplication = (OvguideApplication) activity.getApplicationContext();
    // Must come last, because initialize starts ActorDetailsTask and its onPreExecute at once
    // reads parentView, selectedCeleb and isToShowLoading, which are assigned above.
    initialize();
  }  
  
  /**
   * Builds the page from a known description. _celebsDescrption must not be null because its
   * ovg_ci is read below. If its mid is set, the task keeps these values instead of parsing new
   * ones.
   */
  public CelebrityDetailLayout(MainActivityTablet activity,
      Celebs _celeb, ArrayList<GenreFeed> _list, boolean celebrity, boolean isShowLoadingDialog, CelebsDescrption _celebsDescrption,View _view, 
      ArrayList<MovieData> featuredList) {
    super(activity);
    parentView = _view;
    selectedCeleb = _celeb;
    celebsDescrption = _celebsDescrption;
    mContext = activity;
    isToShowLoading = isShowLoadingDialog;
    mActivity = activity;
    isCelebrity = celebrity;
    ovguideApplication = (OvguideApplication) activity.getApplicationContext();
    // The category set here only chooses the tv3 label in initialize; the loading mode is decided
    // later from celebsDescrption itself.
    mCategory = _celebsDescrption.ovg_ci;
    android.util.Log.d("TAG", "Inside actor descrption");
    initialize();
  }
  
  /**
   * Stays 0 when the first constructor is used, which selects the TV shows label for tv3.
   */
  private int mCategory;
  
  
  /**
   * Starts from the constructor argument, but ActorDetailsTask always overwrites it once a
   * description is available, so the argument matters only if loading fails early.
   */
  boolean isCelebrity = false;
  /**
   * When false, ActorDetailsTask still builds its dialog but never shows it.
   */
  boolean isToShowLoading = true;
  
  /**
   * Loads everything the page needs off the UI thread: the description, then the video feeds for
   * the chosen mode, then related topics. onPostExecute reveals and fills the views.
   */
  public class ActorDetailsTask extends AsyncTask<Void, Void, Void>{
    boolean isNoInternetConn; 

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      isNoInternetConn = false;
      
      // progressDialog is a field shared with SearchLoadItemTask, so whichever task started last
      // owns it when either one dismisses it.
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage("Loading..");
      progressDialog.setCanceledOnTouchOutside(false);
      
      // The task is cancelled only when a cancelListener is set. A cancelled AsyncTask calls
      // onCancelled instead of onPostExecute, so actorParentLayout stays invisible. Without a
      // listener the dialog just closes and loading goes on.
      progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        
        @Override
        public void onCancel(DialogInterface dialog) {
          if(cancelListener != null){
            cancelListener.OnCancelListener();
            ActorDetailsTask.this.cancel(true);
          }
          dialog.dismiss();      
        }
      });
      // Returning false leaves every key, including back, to normal handling, so back cancels the
      // dialog and reaches the cancel listener above.
      progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          return false;
        }          
      });
      ((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(selectedCeleb.name);
      // A dialog created a few lines above cannot already be showing, so only isToShowLoading
      // decides here.
      if(!progressDialog.isShowing() && isToShowLoading){
        progressDialog.show();
      }
      // The content stays hidden while loading and is made visible again in onPostExecute, even
      // when loading failed.
      findViewById(R.id.actorParentLayout).setVisibility(View.INVISIBLE);
    }
    @Override
    protected Void doInBackground(Void... params) {
      // With no connection, nothing is fetched and only isNoInternetConn is set, so onPostExecute
      // shows the no-connection message and displayContent draws nothing while celebsDescrption is
      // null.
      if(ovguideApplication.isInternetConnectionAvail()){
        // Details URL: the base MOVIE_DETAILS, then the mid, then the device tag.
        String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
          + selectedCeleb.mid + OVGuideApiCallsTabletv2.getDeviceTag();
        android.util.Log.d(TAG, "celebDesc" + celebDesc);
        
      try{
        JsonParserForTabletv2 parser= new JsonParserForTabletv2();
        String relatedTopicResponse;
        OvguideResponse response;
        // Both branches fetch the same details response and keep its raw data for the
        // related-topics parse further down. Only the second branch replaces celebsDescrption with
        // a freshly parsed one, so a supplied description with a mid keeps its own values.
        if(celebsDescrption != null && celebsDescrption.mid != null){
          response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
          relatedTopicResponse = response.getmOvguideResponseData();
        }else{
          response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
          relatedTopicResponse = response.getmOvguideResponseData();
          celebsDescrption = parser.parseCelebsDescription
          (response.getmOvguideResponseData(), selectedCeleb.mid);
        }
        // A null parse result marks failure, and no feeds are fetched.
        if(celebsDescrption == null){
          isFailedToLoad = true;
        }
        else if(celebsDescrption.category != null
            && (celebsDescrption.ovg_ci == AppConstants.CATEGORY_MOVIES || celebsDescrption.ovg_ci == AppConstants.CATEGORY_CELEBS)){
          isCelebrity = true;
          // Clip feed query: the mid followed by ":clip:celebrity" and the country code.
          String actor_on_screen =  OVGuideApiCallsTabletv2.ActorOnScreen
                                    + celebsDescrption.mid + ":clip:celebrity&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE;
          response = OvguideTabletHttpConnection.getResponseFromServer(actor_on_screen);
          actorOnScreenPage = parser.parseVideos(response.getmOvguideResponseData());
          actorOnScreenAdapter = new CelebrityVideoListAdapter(mActivity, actorOnScreenPage.movieList);
          // The placeholder is appended before the counts below are taken, so a feed with no
          // videos but a next page key still counts as non-empty.
          addLoadingActorOnScreen();
          
          // News and interviews share one query; %7C is the URL encoding of '|', which joins the
          // ":interview" and ":news" selectors.
          String celebrity_news_interview = OVGuideApiCallsTabletv2.CelebrityNewsnInterview
                                        +celebsDescrption.mid+":interview%7C"+celebsDescrption.mid+":news&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
          response = OvguideTabletHttpConnection.getResponseFromServer(celebrity_news_interview);
          celebrityNewsInterviewsPage = parser.parseVideos(response.getmOvguideResponseData());
          celebrityNewsAdapter = new CelebrityVideoListAdapter(mActivity, 
              celebrityNewsInterviewsPage.movieList);
          addLoadingCelebrityNews();
          // If both rows are empty, counting any placeholders, the page drops to non-celebrity
          // mode. With a usable name, loadYouTube then fills relatedMoreVideoAdapter, which
          // displayContent shows in the related videos row.
          if(celebrityNewsAdapter.getCount() == 0 && actorOnScreenAdapter.getCount() == 0){
            isCelebrity =  false;
            android.util.Log.i(TAG, "celebsDescrption.name ===   " + celebsDescrption.name);
            if(celebsDescrption.name != null && !celebsDescrption.name.equalsIgnoreCase("")){
              loadYouTube();
            }
          }
          // Related topics come from the details response fetched at the start, so they need no
          // extra request; they are parsed only in celebrity mode.
          if(relatedTopicResponse != null){
           relatedTopicsList = parser.parseCelebsDescriptionRelatedTopics(relatedTopicResponse,
                                              selectedCeleb.mid);
            // relatedTopicsVideoAdapter stays null when parsing returns null, and displayContent
            // then hides the related topics section.
            if(relatedTopicsList != null){
              relatedTopicsVideoAdapter = new RelatedTopicsGridAdapter(mActivity, relatedTopicsList);
            }
            if(relatedTopicsVideoAdapter != null){
              relatedTopicsVideoAdapter.notifyDataSetChanged();
            }
          }else{
            android.util.Log.d("", "response is null");
          }
        }
        else{
          // This branch is reached when category is null or ovg_ci is neither of the two celebrity
          // categories; without a mid no feed can be asked for, so it counts as a failure.
          if(celebsDescrption.mid == null){
            isFailedToLoad = true;
          }else{
            isCelebrity = false;
            // Related-videos query for the mid with the country code; no offset is sent, so this
            // is the first page.
            String actorRelatedVideos = OVGuideApiCallsTabletv2.ActorDetailRelatedVideos + celebsDescrption.mid+ "&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
            OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(actorRelatedVideos);
            actorOnScreenPage = parser.parseVideos(response1.getmOvguideResponseData());
            // A first page reporting nextOffset 0 yet morevideos true is treated as having no
            // further pages, so onScroll will never start GenreLodingAsyncTask for it.
            if(actorOnScreenPage.nextOffset == 0 && actorOnScreenPage.morevideos){
              actorOnScreenPage.morevideos = false;
            }
            relatedMoreVideoAdapter = new CelebrityVideoListAdapter(mActivity, actorOnScreenPage.movieList);
            addLoadingActorOnScreen();
            // An empty related-videos feed falls back to the search by name; unlike the celebrity
            // branch, the name is not checked first.
            if(relatedMoreVideoAdapter.getCount() == 0){
              loadYouTube();
            }
          }
        }
      }catch(SocketException e){
        e.printStackTrace();
        isNoInternetConn = true;
      }catch(IOException e){
        e.printStackTrace();
        isNoInternetConn = true;
      }catch(Exception e){
        e.printStackTrace();
        isFailedToLoad = true;
      }
      }else{
        isNoInternetConn = true;
      }
      return null;
    }
    
    /**
     * The name is URL-encoded, so spaces become '+' and "First Last" is sent as "First+Last".
     */
    private void loadYouTube() throws SocketException, IOException, XmlPullParserException {
      YouTubeXMLParser youTubeXMLParser = new YouTubeXMLParser();
      
      OvguideTabletHttpConnection conn =  new OvguideTabletHttpConnection();
      // celebsDescrption.name is encoded as UTF-8 before it is appended between YOUTUBE_SEARCH and
      // YOUTUBE_SEARCH_KEY.
      String query = URLEncoder.encode(celebsDescrption.name, "UTF-8");
      // Unlike the other requests, which call the static getResponseFromServer, this one goes
      // through an instance and its no-OAuth call.
      OvguideResponse ovguideResponse = conn.getResponseFromServerNoOAuth(OVGuideApiCallsTabletv2.YOUTUBE_SEARCH+
                                                                          query+OVGuideApiCallsTabletv2.YOUTUBE_SEARCH_KEY);
      String youtubeRes = ovguideResponse.getmOvguideResponseData();
      // The response arrives as a String, but the XML parser reads a stream, so the text is turned
      // back into UTF-8 bytes.
      InputStream stream = new ByteArrayInputStream(youtubeRes.getBytes("UTF-8"));
      // A fresh page is built, so its paging fields (nextOffset, morevideos, totalResNum) keep
      // whatever defaults MovieListPage has instead of values from a feed.
      actorOnScreenPage  = new MovieListPage();
      actorOnScreenPage.movieList =  youTubeXMLParser.parse(stream);  
      // The search results replace any earlier related-videos adapter, so displayContent shows
      // these results in the related videos row.
      relatedMoreVideoAdapter = new CelebrityVideoListAdapter(mActivity, actorOnScreenPage.movieList);
    }

    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result); 
      
      // All the UI work is wrapped so that an exception while updating views cannot stop the
      // running flag from being cleared below.
      try{
        if(progressDialog != null && progressDialog.isShowing()){
          progressDialog.dismiss();
        }
        // The no-connection message does not stop the steps below; with celebsDescrption still
        // null, displayContent returns without drawing.
        if(isNoInternetConn){
          mActivity.showNoInternetConn();
        }
        
        // The failure dialog's OK button calls handleBackButton on the activity, and the layout is
        // hidden at once behind it.
        if(isFailedToLoad){
          showFailedToLoad();
          setVisibility(View.INVISIBLE);
        }
        // Revealed unconditionally; when loading failed, the hidden parent layout and
        // displayContent's early return keep anything from being drawn.
        findViewById(R.id.actorParentLayout).setVisibility(View.VISIBLE);
        displayContent();
        // Notified after the content is filled in, so the listener sees the finished views, or the
        // failed state.
        if(loadingFinishedListener != null){
          loadingFinishedListener.onLoadingFinishedListener(CelebrityDetailLayout.this);
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    isAsynTaskRunning = false;
    }
  }

  /**
   * Runs once from either constructor. It inflates and attaches the layout, starts
   * ActorDetailsTask, sends a screen view, hides the banner container, and sets up the grid,
   * labels, listeners and scroll friction.
   */
  private void initialize() {
    actordescriptionView = mActivity.getLayoutInflater().inflate(R.layout.tab_actor_desc_layout_tablet, null);
    // The inflated tree must be attached before the task starts: execute runs onPreExecute at once
    // on the calling thread, and that method looks up actorParentLayout through this view.
    addView(actordescriptionView);

    actorDetailsTask = new ActorDetailsTask();
    // A task created on the line above is always PENDING, so this check always passes and the task
    // always starts.
    if (actorDetailsTask.getStatus() != AsyncTask.Status.RUNNING) {
        isAsynTaskRunning = true;
        actorDetailsTask.execute();
    }
    
    CustomEasyTracker.sendScreenView(mActivity, "CelebrityDetail");
    
    showBannerAd();
    
    // The column count comes from a resource, so it can differ between device configurations.
    int columnNumbers = mContext.getResources().getInteger(R.integer.ColumnNumbers);
    OvguideApplication mOVGuideApplication = mActivity.mOVGuideApplication;
    // Both branches find the same grid and give it the same number of columns.
    if(!OvguideApplication.isToLoadTabletUI()){
      relatedTopicsGridView =  (ExpandableHeightGridView)findViewById(R.id.relatedTopicsGridView);
      relatedTopicsGridView.setNumColumns(columnNumbers);
    }else{
      relatedTopicsGridView =  (ExpandableHeightGridView)findViewById(R.id.relatedTopicsGridView);
      relatedTopicsGridView.setNumColumns(columnNumbers);
    }
    Configuration conf = mActivity.getResources().getConfiguration();
    // Applied once with the current configuration. At this point videoGridLayout still has its
    // inflated visibility, which decides which branch handleConfiguration takes.
    handleConfiguration(conf);
    // Only the movies category labels the tv3 section as related movies; every other value,
    // including 0 when no description was given, uses the TV shows label.
    if(mCategory == AppConstants.CATEGORY_MOVIES){
      ((TextView)findViewById(R.id.tv3)).setText(mContext.getString(R.string.related_movies));
    }else{
      ((TextView)findViewById(R.id.tv3)).setText(mContext.getString(R.string.related_tv_shows));
    }
    ((HorzListView)findViewById(R.id.relatedVideosListView)).setOnTouchListener(childtouchlistener);
    ((HorzListView)findViewById(R.id.relatedVideosListView)).setOnScrollListener(this);
    ((HorzListView)findViewById(R.id.relatedVideosListView)).setOnItemClickListener(relatedVideos);
    // The same listener is set again in displayContent when the adapter is attached.
    relatedTopicsGridView.setOnItemClickListener(relatedTopicsItemClickListener);
    relatedTopicsGridView.setExpanded(true);
    // Runs after the lists have been found above; it only affects API level 11 and up.
    setFriction();
  }
  
  /**
   * Display alert dialog if unable to show selected item details
   */
  private void showFailedToLoad(){
    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    builder.setMessage("Failed to load details.");
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Dismissing the failure dialog also leaves the page through the activity's back handling.
        mActivity.handleBackButton();
        dialog.dismiss();
      }
    });
    builder.show();
  }
  
  /**
   * Fills the views from celebsDescrption and the adapters built by ActorDetailsTask, and shows or
   * hides each section according to the mode and whether its adapter has items.
   */
  public void displayContent(){
    if(celebsDescrption == null){
      return;
    }
    ((TextView)findViewById(R.id.largeActorTitleTextView)).setText(celebsDescrption.name);
    ((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(celebsDescrption.name);
    // When the description is empty or missing, the NoDescText string is shown instead.
    TextView tv = (TextView)findViewById(R.id.largeActorDescriptionText);
    if(celebsDescrption != null && celebsDescrption.description != null && celebsDescrption.description.length() > 0){
      tv.setText(celebsDescrption.description, TextView.BufferType.SPANNABLE);
    }else{
      tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
    }
    // Only descriptions longer than LIMIT_CONSTANT characters get the More toggle. For example, a
    // 300 character text is cut to two lines with More, while a 200 character text is shown in
    // full with no link.
    if(celebsDescrption.description != null && celebsDescrption.description.length() > LIMIT_CONSTANT){
      makeTextViewResizable(tv, 2, "More", true);
    }
    // The picture is loaded through the shared ImageLazyLoader instance.
    ImageLazyLoader imageLoader = ImageLazyLoader.getInstance();
    imageLoader.displayImage(celebsDescrption.thumbailUrl, (ImageView)findViewById(R.id.largeActorImage));
    
    // Non-celebrity mode hides the whole celebrity video block and shows only the related videos
    // row, and only when its adapter has items.
    if(!isCelebrity){
      ((LinearLayout)findViewById(R.id.videoLayout)).setVisibility(GONE);
     if(relatedMoreVideoAdapter != null && relatedMoreVideoAdapter.getCount() > 0){
       ((LinearLayout)findViewById(R.id.videoGridLayout)).setVisibility(View.VISIBLE);
       ((HorzListView)findViewById(R.id.relatedVideosListView)).setVisibility(View.VISIBLE);
       ((HorzListView)findViewById(R.id.relatedVideosListView)).setAdapter(relatedMoreVideoAdapter);
     }else{
       ((LinearLayout)findViewById(R.id.videoGridLayout)).setVisibility(View.GONE);
     }
    ((ImageView)findViewById(R.id.largeActorImage)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }else{
      // Each celebrity row is shown only when its adapter has items; a placeholder on its own
      // counts as an item.
      if(celebrityNewsAdapter != null && celebrityNewsAdapter.getCount() > 0){
        findViewById(R.id.celebsNewsAndInterviewLayout).setVisibility(View.VISIBLE);
        ((HorzListView)findViewById(R.id.celebsNewsInterviewListView)).setAdapter(celebrityNewsAdapter);
        ((HorzListView)findViewById(R.id.celebsNewsInterviewListView)).setOnItemClickListener(celebrityNewsClickListener);
      }else{
        findViewById(R.id.celebsNewsAndInterviewLayout).setVisibility(View.GONE);
      }
      if(actorOnScreenAdapter != null && actorOnScreenAdapter.getCount() > 0 ){
        findViewById(R.id.actorOnScreenVideosLayout).setVisibility(View.VISIBLE);
        ((HorzListView)findViewById(R.id.actorOnScreenVideosListView)).setAdapter(actorOnScreenAdapter);
        ((HorzListView)findViewById(R.id.actorOnScreenVideosListView)).setOnItemClickListener(ActorOnScreenClickListenner);
      }else{
        findViewById(R.id.actorOnScreenVideosLayout).setVisibility(View.GONE);
      }
      // The related topics grid is attached here, and setExpanded is applied again now that the
      // grid has content.
      if(relatedTopicsVideoAdapter != null && relatedTopicsVideoAdapter.getCount() > 0){
        findViewById(R.id.relatedTopicsLayout).setVisibility(View.VISIBLE);
        ((ExpandableHeightGridView)findViewById(R.id.relatedTopicsGridView)).setAdapter(relatedTopicsVideoAdapter);
        relatedTopicsGridView.setExpanded(true);
        ((ExpandableHeightGridView)findViewById(R.id.relatedTopicsGridView)).setOnItemClickListener(relatedTopicsItemClickListener);
      }else{
        findViewById(R.id.relatedTopicsLayout).setVisibility(View.GONE);
      }
    }
    // In non-celebrity mode the titles of the two celebrity rows are blanked; the tv4 topics title
    // is set only in celebrity mode.
    if(!isCelebrity){
      ((TextView)findViewById(R.id.celebsNewsAndInterviewLayout).findViewById(R.id.tv1)).setText("");
      ((TextView)findViewById(R.id.actorOnScreenVideosLayout).findViewById(R.id.tv2)).setText("");
    }else{
      ((TextView)findViewById(R.id.celebsNewsAndInterviewLayout).findViewById(R.id.tv1)).setText("Celebrity News and Interview Videos");
      ((TextView)findViewById(R.id.actorOnScreenVideosLayout).findViewById(R.id.tv2)).setText("Celebrity Clips");
      ((TextView)findViewById(R.id.relatedTopicsLayout).findViewById(R.id.tv4)).setText("Related Topics");

    }
  }
  
  /**
   * A tap on the placeholder loads the next clip page, unless some page load is already running. A
   * tap on any other item opens the player with isMovie set to false.
   */
  AdapterView.OnItemClickListener ActorOnScreenClickListenner = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try{
        // The connection check is wrapped, so if the check itself throws, the tap goes on as if a
        // connection were present.
        if(!ovguideApplication.isInternetConnectionAvail()){
          ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
          return;
        }
      }catch(Exception e){
        e.printStackTrace();
      }
      // Reads actorOnScreenAdapter, which exists only in celebrity mode; this listener is attached
      // to the clip row only in that mode.
      MovieData selectedVideo = actorOnScreenAdapter.getItem(position);
      if(selectedVideo.isLoading){
        if(!isLoadingPage){
          LoadMoreActorOnScreen asycTask = new LoadMoreActorOnScreen();
          asycTask.execute();
        }
        }else{
            Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
            SendMovieData data = new SendMovieData();
            data.setData(selectedVideo);
            movieDescIntent.putExtra("isMovie", false);
            movieDescIntent.putExtra("TrailerData", data);
            mActivity.startActivity(movieDescIntent);
            CustomEasyTracker.sendLogEvent("CelebrityDetail", "PlayVideo", "ActorOnScreen", (long)1);
      }
    }
  };
  
  /**
   * Same flow as the clip listener, but over celebrityNewsAdapter, with LoadMoreCelebrityNews for
   * the placeholder and its own analytics label.
   */
  AdapterView.OnItemClickListener celebrityNewsClickListener = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) { 
      try{
        if(!ovguideApplication.isInternetConnectionAvail()){
          ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
          return;
        }
      }catch(Exception e){
        e.printStackTrace();
      }
      MovieData selectedVideo = celebrityNewsAdapter.getItem(position);
      if(selectedVideo.isLoading){
        if(!isLoadingPage){
          LoadMoreCelebrityNews asycTask = new LoadMoreCelebrityNews();
          asycTask.execute();
        }
      }else{
        Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
        SendMovieData data = new SendMovieData();
        data.setData(selectedVideo);
        movieDescIntent.putExtra("isMovie", false);
        movieDescIntent.putExtra("TrailerData", data);
        mActivity.startActivity(movieDescIntent);
        CustomEasyTracker.sendLogEvent("CelebrityDetail", "PlayVideo", "CelebrityNewsAndInterviews", (long)1);
      }
    }
  };
  
    /**
     * Length threshold, in characters, above which displayContent collapses the description.
     */
    private int LIMIT_CONSTANT = 235;
    /**
     * Waits for the next layout pass, then cuts the text at the end of line maxLine and adds a
     * clickable expandText. For example, with maxLine 2, "More" and the second line ending at 120,
     * it keeps characters 0 to 116 (120 - 4 + 1 = 117) and appends " More". A maxLine of 0 cuts
     * after the first line, and a negative value keeps the whole text.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
    // The tag keeps the text as first seen and is set only once, so later calls do not overwrite
    // it.
    if (tv.getTag() == null) {
      tv.setTag(tv.getText());
    }
    ViewTreeObserver vto = tv.getViewTreeObserver();
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

              @SuppressWarnings("deprecation")
              @Override
              public void onGlobalLayout() {
                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                if (obs != null) {
                  // The listener removes itself on first use, so each call handles exactly one
                  // layout pass; the click handler registers a new one every time the text is
                  // toggled.
                  obs.removeGlobalOnLayoutListener(this);
                  if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex- expandText.length() + 1)+ " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),
                            tv, maxLine, expandText,viewMore), TextView.BufferType.SPANNABLE);
                  } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex- expandText.length() + 1)+ " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),
                            tv, maxLine, expandText,viewMore), TextView.BufferType.SPANNABLE);
                  } else {
                    // Reached for negative maxLine or for text with fewer lines than maxLine: the
                    // full text ends with expandText, which is how the expanded state shows
                    // "Less".
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text is passed through Html.fromHtml before the span is added, so markup
                    // in it is read as formatting.
                    tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()),
                            tv, lineEndIndex, expandText,viewMore), TextView.BufferType.SPANNABLE);
                  }
                }
              }
            });

  }
  
    /**
     * Attaches a red clickable span, with no underline, to the first place spanableText occurs in
     * the text. Clicking it toggles the description between full text ending in "Less" and two
     * lines ending in "More". The text comes back unchanged when the label is not found.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned,
      final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
    String str = strSpanned.toString();
    SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

    if (str.contains(spanableText)) {
      ssb.setSpan(new ClickableSpan() {

        @Override
        public void onClick(View widget) {
          // viewMore true means the collapsed view was clicked: the full description is restored
          // and re-laid out with maxLine -1 and "Less"; the other branch restores it and collapses
          // back to two lines with "More".
          if (viewMore) {
            // Setting the view's own layout params asks for a new layout, so the global layout
            // listener registered by makeTextViewResizable is sure to fire.
            tv.setLayoutParams(tv.getLayoutParams());
            if(celebsDescrption != null && celebsDescrption.description != null && celebsDescrption.description.length() > 0){
              tv.setText(celebsDescrption.description, TextView.BufferType.SPANNABLE);
            }else{
              tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
            }
            tv.invalidate();
            makeTextViewResizable(tv, -1, "Less", false);
          } else {
            tv.setLayoutParams(tv.getLayoutParams());
            if(celebsDescrption != null && celebsDescrption.description != null && celebsDescrption.description.length() > 0){
              tv.setText(celebsDescrption.description, TextView.BufferType.SPANNABLE);
            }else{
              tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
            }
            tv.invalidate();
            
            makeTextViewResizable(tv, 2, "More", true);
          }

        }
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link uses redColor from resources and drops the default underline of
                // clickable spans.
                ds.setColor(mActivity.getResources().getColor(R.color.redColor));
                ds.setUnderlineText(false);

            }
      }, str.indexOf(spanableText),
          str.indexOf(spanableText) + spanableText.length(), 0);

    }
    return ssb;

  }
    /**
     * Only hides the banner container; nothing is loaded into it.
     */
    public void showBannerAd(){
        ((ViewGroup)findViewById(R.id.actorDetailBannerInterstitial)).setVisibility(View.GONE);
    }
    
    /**
     * Opens the player for a related video and passes isYouTube, so the player can tell search
     * results from feed items. A placeholder tap does nothing, because this row pages through
     * onScroll instead.
     */
    AdapterView.OnItemClickListener relatedVideos = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
          if(!ovguideApplication.isInternetConnectionAvail()){
            ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
            return;
          }
        }catch(Exception e){
          e.printStackTrace();
        }
        MovieData selectedVideo = relatedMoreVideoAdapter.getItem(position);
        if(!selectedVideo.isLoading){
          Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
          SendMovieData data = new SendMovieData();
          data.setData(selectedVideo);
          movieDescIntent.putExtra("isMovie", false);
          if(selectedVideo.isYouTube){
            movieDescIntent.putExtra("isYouTube", true);
          }else{
            movieDescIntent.putExtra("isYouTube", false);
          }
          movieDescIntent.putExtra("TrailerData", data);
          mActivity.startActivity(movieDescIntent);
          
          CustomEasyTracker.sendLogEvent("CelebrityDetail", "PlayVideo", "ActorOnScreen", (long)1);
        }
        
      } 
    };
    
    /**
     * Set on relatedVideosListView. It stops the enclosing parent from taking over the horizontal
     * drag, and returning false lets the list still handle the event.
     */
    OnTouchListener childtouchlistener = new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
      }

    };
  /**
   * Created and started in initialize; the dialog's cancel listener cancels it through
   * ActorDetailsTask.this instead of this field.
   */
  ActorDetailsTask actorDetailsTask;
  
  /**
   * Fetches the next page of the related-videos feed, starting from actorOnScreenPage.nextOffset,
   * for the row backed by relatedMoreVideoAdapter; onScroll starts it.
   */
  private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void>{
    MovieListPage tempPage;

    @Override
      protected void onPreExecute() {
          // Raised on the UI thread before the fetch, so later onScroll calls skip starting
          // another page while this one runs.
          isLoadingPage = true;
      }

      @Override
      protected Void doInBackground(Void... params) {
        // When no more videos are flagged, nothing is fetched, tempPage stays null, and
        // onPostExecute only refreshes the adapter.
        if(actorOnScreenPage.morevideos){
          JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
          // Same query as the first related-videos request, plus the offset where the next page
          // starts.
          String apicall =  OVGuideApiCallsTabletv2.ActorDetailRelatedVideos+celebsDescrption.mid+"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+ "&offset=" + actorOnScreenPage.nextOffset;
          try {
          OvguideResponse response =  OvguideTabletHttpConnection.getResponseFromServer(apicall);
          tempPage = myjsonParser.parseVideos(response.getmOvguideResponseData());
          
            android.util.Log.d(TAG, "in GenreLodingAsyncTask doinbackground");
          
          } catch (SocketException e) {
            e.printStackTrace();
          }catch (IOException e) {
            e.printStackTrace();
          }catch (Exception e) {
            e.printStackTrace();
          }
      }

        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        
        // Cleared first, so the flag is released even if merging the page throws below.
        isLoadingPage = false;
          try {
            if(tempPage != null){
              // The list is assumed non-empty; on an empty list this get throws, and the catch
              // below swallows it, so no page is merged.
              MovieData data = actorOnScreenPage.movieList.get(actorOnScreenPage.movieList.size()-1);
              if(data.isLoading){
                actorOnScreenPage.movieList.remove(data);
              }
              actorOnScreenPage.movieList.addAll(tempPage.movieList);
              // The paging state is taken entirely from the new page, so its morevideos decides
              // whether scrolling can load again.
              actorOnScreenPage.nextOffset = tempPage.nextOffset;
              actorOnScreenPage.totalResNum = tempPage.totalResNum;
              actorOnScreenPage.morevideos = tempPage.morevideos;
              
              // The placeholder is added back only when more videos remain, which keeps at most
              // one at the end of the list.
              if(actorOnScreenPage.morevideos){
                MovieData data1 = new MovieData();
                data1.isLoading = true;
                actorOnScreenPage.movieList.add(data1);
              }
            }
          }catch (Exception e) {
            e.printStackTrace();
          }
        // Refreshed even when nothing was merged, so the adapter redraws the current list.
        relatedMoreVideoAdapter.notifyDataSetChanged();
      }

    }
  private String TAG = "CelebrityDetailLayout";
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Only the related videos row pages through scrolling, so nothing happens while its
    // videoGridLayout section is hidden.
    LinearLayout gridParent =  (LinearLayout)findViewById(R.id.videoGridLayout);
    if((gridParent.getVisibility() == View.VISIBLE)){
    
    // Reaching the end means the index after the last visible item equals the item count. For
    // example, first 8 and visible 4 give 12, which matches a count of 12 and starts a load when
    // morevideos is true.
    int lastInScreen = firstVisibleItem + visibleItemCount;
      if(!isLoadingPage && relatedMoreVideoAdapter != null){
      int count = relatedMoreVideoAdapter.getCount();
        if ( relatedMoreVideoAdapter!= null && relatedMoreVideoAdapter.getCount() > 0 && lastInScreen == count && lastInScreen > 0 ){
          if(actorOnScreenPage.morevideos){
            startLoadingThread();
          }
        }
      }
    }
  }
  private void startLoadingThread() {
    GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
    asyncTask.execute();
  }

    @Override
      protected void onConfigurationChanged(Configuration newConfig) {
        handleConfiguration(newConfig);
      }
    
    
    /**
     * Acts only while videoGridLayout is hidden, which is the celebrity layout with the topics
     * grid. Both orientations get the same column count, and exceptions are swallowed so a
     * rotation cannot crash the page.
     */
    public void handleConfiguration(Configuration newConfig){
      try{
        
        LinearLayout gridParent =  (LinearLayout)findViewById(R.id.videoGridLayout);
        int columnNumbers = mContext.getResources().getInteger(R.integer.ColumnNumbers);
        if((gridParent.getVisibility() == View.VISIBLE)){
          if(!OvguideApplication.isToLoadTabletUI()){
          }
        }else{
          if(!OvguideApplication.isToLoadTabletUI()){
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ){
              relatedTopicsGridView.setNumColumns(columnNumbers);
            }else{
              relatedTopicsGridView.setNumColumns(columnNumbers);
            }
          }else{
            // In tablet UI the grid is only looked up again, keeping whatever column count it
            // already has.
            relatedTopicsGridView =  (ExpandableHeightGridView)findViewById(R.id.relatedTopicsGridView);
          }
          relatedTopicsGridView.setExpanded(true);
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
    
    /**
     * Resolves a tapped related topic by its mid: the mid becomes the guid of a SearchResult, and
     * SearchLoadItemTask loads it and opens the matching page.
     */
    AdapterView.OnItemClickListener relatedTopicsItemClickListener = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
          if(!ovguideApplication.isInternetConnectionAvail()){
            ovguideApplication.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
            return;
          }
        }catch(Exception e){
          e.printStackTrace();
        }
        try{
        CelebsDescrption selectedItem =  relatedTopicsVideoAdapter.getItem(position);
        SearchResult searchData = new SearchResult();
        searchData.movieData = new MovieData();
        searchData.movieData.guid = selectedItem.mid; 
        SearchLoadItemTask asyncTask = new SearchLoadItemTask(searchData);
        asyncTask.execute();
        }catch(Exception e){
          e.printStackTrace();
        }
      }
      
      
      // Maps a topic to a Celebs value; hasImage receives the thumbnail URL.
      private Celebs convertCelebsDescrptionToCelebs(CelebsDescrption data){
        Celebs actor = new Celebs();
        actor.hasImage = data.thumbailUrl;
        actor.mid = data.mid;
        actor.name = data.name;
        return actor;
      }
      // Maps a topic to a MovieData value; the mid fills both mid and guid.
      private MovieData converCelebsDescrptionToMovieData(CelebsDescrption data){
        MovieData movieData = new MovieData();
        movieData.title = data.name;
        movieData.thumbnailUrl = data.thumbailUrl;
        movieData.mid= data.mid;
        movieData.description = data.description;
        movieData.guid = data.mid;
        return movieData;
      }
    };
    /**
     * Shared by ActorDetailsTask and SearchLoadItemTask; each one replaces it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Loads a tapped topic's details by guid and chooses what to open. Movies open
     * MovieDetailLayout with their cast list, and everything else opens a new
     * CelebrityDetailLayout.
     */
    public class SearchLoadItemTask extends AsyncTask<Void, String, Void> {
      boolean isNoInternetConn;
      boolean isFailedToLoadItem;
      SearchResult searchResult;
      MovieDescription movieDescription;
      public SearchLoadItemTask(SearchResult result) {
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
            // As in ActorDetailsTask, cancelling stops the task only when a cancelListener is set;
            // if it is stopped, onPostExecute does not run and nothing is opened.
            if(cancelListener != null){
              SearchLoadItemTask.this.cancel(true);
            }
            dialog.dismiss();       
          }
        });
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
          
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
              return true; // Pretend we handled it
            }
            return false; // Any other keys are still processed as normal
          }
        });
        if(!progressDialog.isShowing() ){
          progressDialog.show();
        }
      }

      @Override
      protected Void doInBackground(Void... voids) {
        // With no connection the task skips the request, shows the no-connection message, and
        // opens nothing.
        if (ovguideApplication.isInternetConnectionAvail()) {
          String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
              + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
          try {
            OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(
                celebDesc);
            JsonParserForTabletv2 parser = new JsonParserForTabletv2();
            movieDescription = parser.ParseMovieDescription(
                response.getmOvguideResponseData(), searchResult.movieData.guid);
            // Only movies get a cast list. The same response is parsed a second time for it, and
            // the result goes into the layout's celebsList field.
            if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
               celebsList = parser
                  .parseCelebsnMore(response.getmOvguideResponseData(),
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
            isFailedToLoadItem = true;
          }
        } else {
          isNoInternetConn = true;
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (movieDescription != null) {
          android.util.Log.i(TAG, "movieDescription.title == " + movieDescription.title);
          android.util.Log.i(TAG, "movieDescription.ovg_ci == " + movieDescription.ovg_ci);
        }
       
        // Returns before the dialog is dismissed, so if mActivity were null the dialog would stay
        // open.
        if (mActivity == null) {
          return;
        }
        if (isNoInternetConn) {
          mActivity.showNoInternetConn();
        }
        try{
          if (progressDialog != null && progressDialog.isShowing()) {
              progressDialog.dismiss();
            }
        }catch(Exception e){
          e.printStackTrace();
          return;
        }
        
        // The failure dialog appears only when parsing threw and produced no description; its OK
        // button just closes it.
        if (isFailedToLoadItem && movieDescription == null) {
          new AlertDialog.Builder(mContext).setMessage("Failed to load details.").setPositiveButton("Ok", null).show();
        }
        // Routing follows ovg_ci: CATEGORY_MOVIES opens a movie page, CATEGORY_CELEBS opens a
        // celebrity page, and any other value opens a celebrity page with false passed as
        // isToLoadCeleb.
        if (movieDescription != null) {
          if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
            loadMovieDescription(movieDescription);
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

  /**
   * Builds a MovieDetailLayout from the loaded description and celebsList and slides it in from
   * the right on genericViewFlipper. The current page stays in the flipper underneath.
   */
  private void loadMovieDescription(MovieDescription movieData) {
    ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
    MovieData movieData2 = new MovieData();
    movieData2.title = movieData.title;
    movieData2.description = movieData.description;
    movieData2.guid= movieData.guid;
    
    movieData2.thumbnailUrl = movieData.thumbnailUrl;
    MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData,mActivity.browseGenreList,celebsList, true,parentView,new ArrayList<MovieData>());
    descriptionLayout.setTag("MovieDescription");
    descriptionLayout.setOnCancelListener(cancelListener);
    // The new movie page gets this layout's movieListener, so navigation from it also pushes onto
    // the same parentView flipper.
    descriptionLayout.setOnMovieListener(movieListener);
    flipper.addView(descriptionLayout);
    flipper.setInAnimation(mActivity, R.anim.slide_in_right);
    flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
    flipper.showNext();
    
    HashMap<String,String> data = new HashMap<String, String>();
    data.put("MovieDetail", "MovieDetail");
  }

  /**
   * Pushes a new CelebrityDetailLayout through the constructor without a description, so the new
   * page fetches and parses its own details from actor.mid.
   */
  private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb) {
    CelebsDescrption celebsDescrption = new CelebsDescrption();
    celebsDescrption.name = movieDescription.title;
    celebsDescrption.category = movieDescription.category;
    celebsDescrption.ovg_ci =  movieDescription.ovg_ci;
    celebsDescrption.description = movieDescription.description;
    celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
    celebsDescrption.mid = movieDescription.mid;
    
    ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
    CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, 
        actor,
        mActivity.browseGenreList, true, true,parentView);
    actorDescriptionLayout.setTag("ActorDescription");
    actorDescriptionLayout.setOnCancelListener(cancelListener);
    flipper.addView(actorDescriptionLayout);
    flipper.setInAnimation(mActivity, R.anim.slide_in_right);
    flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
    flipper.showNext();
    HashMap<String,String> data = new HashMap<String, String>();
    data.put("MovieDetail", "ActorDetail");
    
  }
  
  /**
   * Default navigation handler: each callback builds a new detail layout for the chosen item and
   * slides it onto genericViewFlipper. The current page stays in the flipper behind it.
   */
  public OnMovieListener movieListener = new OnMovieListener() {
    
    @Override
    public void onNextMovieDescriptionListener(MovieData movieData) {
      ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
      MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData,mActivity.browseGenreList,true,parentView);
      descriptionLayout.setTag("MovieDescription");
      descriptionLayout.setOnCancelListener(cancelListener);
      // Passing this listener on lets a chain of movie pages keep pushing through the same
      // flipper.
      descriptionLayout.setOnMovieListener(this);
      flipper.addView(descriptionLayout);
      flipper.setInAnimation(mActivity, R.anim.slide_in_right);
      flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
      flipper.showNext();
      
      HashMap<String, String> data = new HashMap<String, String>();
      data.put("MovieDetail", "MovieDetail");
    }

    @Override
    public void onActorListener(Celebs celeb) {
      ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
      CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, 
          celeb,
          mActivity.browseGenreList, true,true,parentView);
      actorDescriptionLayout.setTag("ActorDescription");
      actorDescriptionLayout.setOnCancelListener(cancelListener);
      // The nested celebrity page uses its own default listener, so navigation from it is driven
      // by that page.
      actorDescriptionLayout.setOnMovieListener(actorDescriptionLayout.movieListener);
      flipper.addView(actorDescriptionLayout);
      flipper.setInAnimation(mActivity, R.anim.slide_in_right);
      flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
      flipper.showNext();
    }
  };
  
  /**
   * Replaces the default navigation handler; it takes effect for pages opened after this call.
   */
  public void setOnMovieListener(OnMovieListener _listener){
    movieListener = _listener;
  }
  
  /**
   * Shared by all three paging tasks and by the two tap listeners, so only one page load of the
   * kind guarded here runs at a time.
   */
  boolean isLoadingPage= false;
  
  /**
   * Loads the next news and interview page when tapping the placeholder calls for it. It fetches
   * only while nextOffset is at most totalResNum: for example, offset 20 of 45 fetches, while 50
   * of 45 fetches nothing.
   */
  class LoadMoreCelebrityNews extends AsyncTask<Void, Void, Void>{
    boolean isNoInternetConn;
    MovieListPage listPage;
    @Override
    protected Void doInBackground(Void... params) {
      if(celebrityNewsInterviewsPage.nextOffset <= celebrityNewsInterviewsPage.totalResNum){
        JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
        // Same query as the first news request, with the offset of the next page added before the
        // country code.
        String apicall =  OVGuideApiCallsTabletv2.CelebrityNewsnInterview+ celebsDescrption.mid+":interview%7C"+celebsDescrption.mid+":news&offset="+ celebrityNewsInterviewsPage.nextOffset +
            "&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
        try {
          OvguideResponse response =  OvguideTabletHttpConnection.getResponseFromServer(apicall);
          listPage = myjsonParser.parseVideos(response.getmOvguideResponseData());
        } catch (SocketException e) {
          isNoInternetConn = true;
        }catch (IOException e) {
          isNoInternetConn = true;
        }catch (Exception e) {
          e.printStackTrace();
        }
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      isLoadingPage = true;
      if(celebrityNewsInterviewsPage.nextOffset <= celebrityNewsInterviewsPage.totalResNum){
        android.util.Log.d(TAG, "Loading celebrity news and interview movies items now");
        // isLoadingMore is set and the adapter refreshed before the request, so the row redraws
        // while it waits.
        celebrityNewsAdapter.isLoadingMore = true;
        celebrityNewsAdapter.notifyDataSetChanged();
      }
    }
    
    @Override
    protected void onPostExecute(Void result) {
      super.onPostExecute(result);
      isLoadingPage = false;
      android.util.Log.d(TAG, "Adding celebrity news and interview next page items");  
      if(isNoInternetConn){
        mActivity.showNoInternetConn();
        // The placeholder stays, so tapping it again asks for the same page.
        celebrityNewsAdapter.isLoadingMore = false;
        celebrityNewsAdapter.notifyDataSetChanged();
        return;
      }
      // The last item is removed without checking it, on the assumption that it is the
      // placeholder. If the fetch was skipped or not parsed, listPage is null: the item is still
      // removed and no placeholder is added back, so the row offers no further pages.
      MovieData data = celebrityNewsInterviewsPage.movieList.get(celebrityNewsInterviewsPage.movieList.size()-1);
      data.isLoading = true;
      celebrityNewsInterviewsPage.movieList.remove(data);
      if(listPage != null){
        // The new page is appended after the removed placeholder, and the paging state is taken
        // from it.
        celebrityNewsInterviewsPage.movieList.addAll(listPage.movieList);
        celebrityNewsInterviewsPage.nextOffset  = listPage.nextOffset;
        celebrityNewsInterviewsPage.totalResNum = listPage.totalResNum;
        celebrityNewsInterviewsPage.morevideos  = listPage.morevideos;
        // Whether to add the placeholder back is decided by offsets here, not by morevideos; for
        // example, nextOffset 40 with totalResNum 45 adds it.
        if(listPage.nextOffset <= listPage.totalResNum){
          MovieData data1 = new MovieData();
          data1.isLoading = true;
          celebrityNewsInterviewsPage.movieList.add(data1);
        }
        celebrityNewsAdapter.isLoadingMore  = false;
      }
      isLoadingPage = false;
      celebrityNewsAdapter.notifyDataSetChanged();
    }
};

/**
 * Clip-row counterpart of LoadMoreCelebrityNews, with the same placeholder handling. Its
 * onPreExecute checks morevideos before refreshing the adapter, while the fetch itself checks
 * nextOffset against totalResNum.
 */
class LoadMoreActorOnScreen extends AsyncTask<Void, Void, Void>{
  boolean isNoInternetConn;
  MovieListPage listPage;
  @Override
  protected Void doInBackground(Void... params) {
    if(actorOnScreenPage.nextOffset <= actorOnScreenPage.totalResNum){
      JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
      // Same query as the first clip request, with the offset of the next page added before the
      // country code.
      String apicall =  OVGuideApiCallsTabletv2.ActorOnScreen + celebsDescrption.mid +":clip:celebrity&offset="+ actorOnScreenPage.nextOffset +
          "&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
      try {
        OvguideResponse response =  OvguideTabletHttpConnection.getResponseFromServer(apicall);
        listPage = myjsonParser.parseVideos(response.getmOvguideResponseData());
      } catch (SocketException e) {
        isNoInternetConn = true;
      }catch (IOException e) {
        isNoInternetConn = true;
      }catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    isLoadingPage = true;
    if(actorOnScreenPage.morevideos){
      android.util.Log.d(TAG, "Loading actor on screen movies items now");
      actorOnScreenAdapter.isLoadingMore = true;
      actorOnScreenAdapter.notifyDataSetChanged();
    }
  }
  
  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    isLoadingPage = false;
    android.util.Log.d(TAG, "Adding actor on screen next page items");
    // Nothing is removed when the connection fails, so the placeholder stays and another tap asks
    // for the same page.
    if(isNoInternetConn){
      mActivity.showNoInternetConn();
      actorOnScreenAdapter.isLoadingMore = false;
      actorOnScreenAdapter.notifyDataSetChanged();
      return;
    }
    // The last item is removed without checking it; when listPage is null, the row loses its
    // placeholder and offers no further pages.
    MovieData data = actorOnScreenPage.movieList.get(actorOnScreenPage.movieList.size()-1);
    data.isLoading = true;
    actorOnScreenPage.movieList.remove(data);
    if(listPage != null){
      actorOnScreenPage.movieList.addAll(listPage.movieList);
      actorOnScreenPage.nextOffset  = listPage.nextOffset;
      actorOnScreenPage.totalResNum = listPage.totalResNum;
      actorOnScreenPage.morevideos  = listPage.morevideos;
      // The placeholder goes back only while nextOffset does not exceed totalResNum, matching the
      // check doInBackground uses before fetching.
      if(listPage.nextOffset <= listPage.totalResNum){
        MovieData data1 = new MovieData();
        data1.isLoading = true;
        actorOnScreenPage.movieList.add(data1);
      }
      actorOnScreenAdapter.isLoadingMore  = false;
    }
    isLoadingPage = false;
    actorOnScreenAdapter.notifyDataSetChanged();
  }
};
  /**
   * The listener is also passed on to every detail page opened from this one.
   */
  public void setOnCancelListener(CancelListener listener){
    cancelListener = listener;
  }
  
  /**
   * Adds the placeholder only when the feed reports a next page key; a key that is null or the
   * literal text "null" (any case) means there is no next page.
   */
  private void addLoadingActorOnScreen(){
    if(actorOnScreenPage .nextPageKey != null && !actorOnScreenPage.nextPageKey.equalsIgnoreCase("null")){
      MovieData movieData = new MovieData();
      movieData.isLoading =  true;
        actorOnScreenPage.movieList.add(movieData);
    }
  }
  
  /**
   * Same rule as addLoadingActorOnScreen, applied to the news and interview page.
   */
  public void addLoadingCelebrityNews(){
    if(celebrityNewsInterviewsPage .nextPageKey  != null && !celebrityNewsInterviewsPage.nextPageKey.equalsIgnoreCase("null")){
      MovieData movieData = new MovieData();
      movieData.isLoading =  true;
        celebrityNewsInterviewsPage.movieList.add(movieData);
    }
  }


  /**
   * Sets the fling friction from AppSetting on the news and clip rows only, and only on API level
   * 11 and up.
   */
  private void setFriction(){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        ((HorzListView)findViewById(R.id.celebsNewsInterviewListView)).setFriction(AppSetting.frictionCoeff);
        ((HorzListView)findViewById(R.id.actorOnScreenVideosListView)).setFriction(AppSetting.frictionCoeff);
    }
}
  
  /**
   * Called once ActorDetailsTask has finished updating the page, whether or not loading succeeded.
   */
  LoadingFinishedListener loadingFinishedListener;
  
  public void setLoadingFinishedListener(LoadingFinishedListener finishedListener){
    loadingFinishedListener = finishedListener;
  }
  
  /**
   * Single callback that passes the finished layout to whoever registered through
   * setLoadingFinishedListener.
   */
  public interface LoadingFinishedListener{
    void onLoadingFinishedListener(CelebrityDetailLayout layout);
  }
 }
