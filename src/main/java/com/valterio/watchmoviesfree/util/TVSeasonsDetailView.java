/*
 * Shows one TV season as a scrolling episode list under a header that holds the show and season
 * titles and two horizontal strips, one of related videos and one of external viewing links. The
 * constructor inflates the layout, attaches the header to the list and starts LoadMoreVideos. Its
 * background step may refresh the season from the server, then sorts the episodes, looks up the
 * season guid and starts a plain thread running relatedMoviesRunnable. Episodes reach the list in
 * onPostExecute, while related results come back through relatedMovieHandler to
 * updaterelatedMoviesAdapter, so tvSeasons and the adapter fields are shared across threads.
 * Tapping an episode pushes a detail view onto the parent's ViewFlipper, and tapping a link asks
 * for confirmation before another app is launched.
 */
package com.valterio.watchmoviesfree.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.TvEpisodeAdapter;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.Structures.TvShowDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.AlsoAvailableOnListViewAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedVideosAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.RelatedVideos;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.YouTubeXMLParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class to display the episodes of a TV season along with related videos and also-available links.
 */
public class TVSeasonsDetailView extends RelativeLayout implements AdapterView.OnItemClickListener {

    Context mContext;
    MainActivityTablet mActivity;
    /**
     * Outer view that owns the top header TextView and the ViewFlipper; showHeaderText and
     * loadTvEpisodeDetail look their views up here rather than in this layout.
     */
    View parentView;
    boolean isLoadingPage = false;
    MovieDetailLayout.OnMovieListener movieListener;
    MovieListPage page;
    String headerText;
    String seasonMid;
    int seasonNumber;
    TvEpisodeAdapter adapter;
    String showTitle,headerTextToDispl = "";
    private String TAG = "TVSeasonsDetailView";
    /**
     * Season being shown. LoadMoreVideos may swap it for a server copy and writes its guid, which
     * relatedMoviesRunnable then reads on its own thread.
     */
    TVSeasons tvSeasons;
    /**
     * Marker searched for anywhere in an also-available web link; launchAlsoAvailableOn uses it to
     * choose the deep-link path and also strips it out to build a web address.
     */
    private final String NETFLIX_DEEP_LINK_ITEM = "nflx";
    OvguideApplication ovguideApplication;
    BannerAds bannerAds;
    /**
     * Filled by relatedMoviesRunnable on its worker thread; it stays null when the guid is missing
     * or the request or parse fails, and that null triggers the search fallback.
     */
    private RelatedVideos relatedVideos;
    private RelatedVideosAdapter relatedMoviesAdapter;
    private AlsoAvailableOnListViewAdapter alsoAvailableOnListViewAdapter;
    /**
     * When true, doInBackground downloads the show description again before reading episodes; when
     * false the season passed to the constructor is used as it is.
     */
    boolean apiCallingFlag;
    /**
     * Created in the constructor, so it posts to the thread that built this view;
     * relatedMoviesRunnable uses it to return there before touching views.
     */
    private Handler relatedMovieHandler;
    // list view
    ListView episodeListView;
    View listHeaderView;
    /**
     * All three spinners live in the list header. LoadMoreVideos shows all of them, but
     * onPostExecute hides only progressDialog; the other two are hidden by the runnable posted
     * from relatedMoviesRunnable.
     */
    ProgressBar progressDialog,progressDialogRelatedMovie,progressDialogAlsoAvailable;
    private HorzListView relatedVideosList;
    private HorzListView relatedAlsoAvailableList;

    /**
     * constructor with details of Tv shows and there seasons including its episode
     *
     * @param activity
     *            </br>      activity
     * @param seasonmid
     *            </br>      tv seasons mid for api call
     * @param seasontitle
     *            </br>      tv seasons title
     * @param _view
     *            </br>      parent view to show header text view
     * @param showtitle
     *            </br>      title of show
     * @param currentSeasonsNumber
     *            </br>      current seasons number which is currently clicked
     * @param seasons
     *            </br>      tv seasons
     * @param flag
     *            </br>      flag to check is api calling required
     */
    public TVSeasonsDetailView(MainActivityTablet activity, String seasonmid, String seasontitle, View _view,
                               String showtitle, int currentSeasonsNumber, TVSeasons seasons,  boolean flag) {
        super(activity);
        mContext = activity;
        mActivity=activity;
        parentView = _view;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as this layout's single child.
        View viewToad = inflater.inflate(R.layout.tab_tvshow_desc_layout, null);
        relatedMovieHandler = new Handler();
        addView(viewToad);
        setTag("MoreSeasons");
        headerText = seasontitle;
        seasonMid = seasonmid;
        showTitle = showtitle;
        seasonNumber = currentSeasonsNumber;
        tvSeasons = seasons;
        apiCallingFlag=flag;
        // set header text
        showHeaderText(headerText);
        // OvguideApp Context
        ovguideApplication = (OvguideApplication) activity.getApplicationContext();
        // Getting the reference from layout to show content
        episodeListView = (ListView) findViewById(R.id.seasonsListView);

        // Attaching the OnItemClickListener
        episodeListView.setOnItemClickListener(this);
        // Header view for season details
        listHeaderView = mActivity.getLayoutInflater().inflate(R.layout.tv_seasons_header_view, null);

        // The spinners are looked up in the header view, not in this layout, so they scroll with
        // the list.
        progressDialog=(ProgressBar)listHeaderView.findViewById(R.id.progressBar1);
        progressDialog.setVisibility(GONE);

        progressDialogAlsoAvailable=(ProgressBar)listHeaderView.findViewById(R.id.progressBarAlsoAvailable);
        progressDialogAlsoAvailable.setVisibility(GONE);

        progressDialogRelatedMovie=(ProgressBar)listHeaderView.findViewById(R.id.progressBarRelatedMovies);
        progressDialogRelatedMovie.setVisibility(GONE);

        // The header is added before setAdapter. Setting even a null adapter makes the list wrap
        // it with the header, so the titles and spinners appear before any episodes arrive.
        episodeListView.addHeaderView(listHeaderView);
        episodeListView.setAdapter(null);

        TextView tvshownameTextview = (TextView) listHeaderView.findViewById(R.id.TvShowName);
        TextView tvshowseasonTextview = (TextView) listHeaderView.findViewById(R.id.largeFeaturedDescriptionText);
        tvshownameTextview.setText(showTitle);
        tvshowseasonTextview.setText(seasontitle);

        // related video
        relatedVideosList = (HorzListView) findViewById(R.id.relatedMoviesListView);

        // related affiliate
        relatedAlsoAvailableList = (HorzListView) findViewById(R.id.alsoAvailableListView);
        Log.d("TAG","Inside tv show details ");
        // Must come after the spinners are assigned, because execute runs onPreExecute at once on
        // this thread and that method makes all three visible.
        new LoadMoreVideos().execute();
    }


    /**
     * Method to update related video and related affiliate video
     *
     */
    private void updaterelatedMoviesAdapter(){
        // related video
        if (relatedMoviesAdapter != null && relatedMoviesAdapter.getCount() > 0) {
            // Runs on the handler thread once relatedMoviesRunnable finishes. Each strip is shown
            // only when its adapter exists and holds at least one item; otherwise its whole layout
            // is hidden, so an empty or failed fetch leaves no blank strip.
            Log.i(TAG,"updaterelatedMoviesAdapter  relatedMoviesAdapter count == "+relatedMoviesAdapter.getCount());
            findViewById(R.id.relatedMoviesLayout).setVisibility(VISIBLE);
            relatedVideosList.setAdapter(relatedMoviesAdapter);
            progressDialogRelatedMovie.setVisibility(GONE);
            // The listener is set again on every call and passes only the position, which
            // onRelatedVideosClick maps straight to the adapter because this list has no header.
            relatedVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    onRelatedVideosClick(position);
                }
            });
            relatedVideosList.setSmoothScrollbarEnabled(true);
        }
        else{
            findViewById(R.id.relatedMoviesLayout).setVisibility(GONE);
        }
        // related affiliate
        if (alsoAvailableOnListViewAdapter != null && alsoAvailableOnListViewAdapter.getCount() > 0) {
            // The also-available adapter is built only from a server response; the search fallback
            // never sets it, so after a fallback with no earlier response this branch hides the
            // section.
            findViewById(R.id.relatedAffiliateLayout).setVisibility(VISIBLE);
            relatedAlsoAvailableList.setAdapter(alsoAvailableOnListViewAdapter);
            progressDialogAlsoAvailable.setVisibility(GONE);
            relatedAlsoAvailableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    alsoAvailblelListOnClick(position);
                }
            });
        }
        else{
            findViewById(R.id.relatedAffiliateLayout).setVisibility(GONE);
        }

    }
    /**
     * This will be called when clicked on relatedMovie video from the related videos list
     *
     * @param position
     *            position of item clicked
     */
    private void onRelatedVideosClick(int position) {
        // The item is wrapped in SendMovieData and passed under the "TrailerData" key; "isMovie"
        // is always false here and "isYouTube" copies the item's own flag.
        MovieData selectedMovie = relatedMoviesAdapter.getItem(position);
        Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
        SendMovieData data = new SendMovieData();

        data.setData(selectedMovie);
        movieDescIntent.putExtra("isMovie", false);
        if (selectedMovie.isYouTube) {
            movieDescIntent.putExtra("isYouTube",true);
        } else {
            movieDescIntent.putExtra("isYouTube",false);
        }
        movieDescIntent.putExtra("TrailerData", data);
        mActivity.startActivity(movieDescIntent);
        // The analytics event is sent after the player activity has been started.
        CustomEasyTracker.sendLogEvent("MovieDetail", "RelatedVideoClick", "Playing related video", 1L);
    }

    /**
     * This method is to show a dialog that you are about to leave this app
     * 
     * @param alsoAvailable
     *            AlsoAvailable movie will be available on this link
     */
    private void showLaunchDialog(final AlsoAvailable alsoAvailable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("OVGuide");
        // The message shows the title from tvSeasons, not any field of the clicked link.
        builder.setMessage("About to leave the OVGuide app. Do you want to open " + tvSeasons.getTvSeasonsTitle() + "?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The link is launched only from Ok; Cancel just closes the dialog.
                launchAlsoAvailableOn(alsoAvailable);
            }

        });
        builder.show();
    }

    /**
     * This is to launch the appropriate app (netflix if installed, otherwise a viewer for the link) by viewing the webLink of the alsoAvailable movie clicked.
     * 
     * @param mAlsoAvailable
     *            AlsoAvailable movie will be available on this link
     */
    private void launchAlsoAvailableOn(AlsoAvailable mAlsoAvailable) {
        // An ActivityNotFoundException from any of the three startActivity calls is caught and
        // ignored, so a link that no installed app can open produces no visible result.
        try {
            if (mAlsoAvailable.webLink.contains(NETFLIX_DEEP_LINK_ITEM)) {
                PackageManager packageManager = mActivity.getPackageManager();
                boolean app_installed = false;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which leaves app_installed false.
                    packageManager.getPackageInfo("com.netflix.mediaclient",
                            PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed) {
                    // With the app installed, the link is passed on unchanged so that app receives
                    // the deep link.
                    Uri netFlixUri = Uri.parse(mAlsoAvailable.webLink);
                    Intent netFlixIntent = new Intent(Intent.ACTION_VIEW, netFlixUri);
                    mActivity.startActivity(netFlixIntent);

                }
                else {
                    String netflixLink = "http" + mAlsoAvailable.webLink.replace(NETFLIX_DEEP_LINK_ITEM, "");
                    Uri netFlixUri = Uri.parse(netflixLink);
                    Intent netFlixIntent = new Intent(Intent.ACTION_VIEW, netFlixUri);
                    mActivity.startActivity(netFlixIntent);
                }
            }
            else {
                Uri uri = Uri.parse(mAlsoAvailable.webLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }

        } catch (ActivityNotFoundException e3) {

        }
    }

    /**
     * This is to launch an appropriate app based on the alsoAvailableMovie item selected
     * 
     * @param clickedPosition
     *            position of selected item in the also available list
     */
    private void alsoAvailblelListOnClick(final int clickedPosition) {
        // Selecting a link never launches it directly; launching happens only through the Ok
        // button of the dialog.
        final AlsoAvailable mAlsoAvailable = alsoAvailableOnListViewAdapter.getItem(clickedPosition);
        showLaunchDialog(mAlsoAvailable);
    }

    /**
     * Called from onPostExecute once adapter has been built; it depends on adapter being non-null.
     */
    public void displayContent() {
        episodeListView.setAdapter(adapter);
        // Sets headerText on the parent's header again after loading, as the constructor did
        // before it.
        showHeaderText(headerText);
        TextView tvEpisodeNumbersTv = (TextView) listHeaderView.findViewById(R.id.tv1);

        // A count of 5 reads "5 Episodes"; a count of 0 or 1 takes the singular form, for example
        // "1 Episode".
        if (adapter.getCount() > 1) {
            tvEpisodeNumbersTv.setText(adapter.getCount() + " Episodes");
        } else {
            tvEpisodeNumbersTv.setText(adapter.getCount() + " Episode");
        }
        // Despite its name, this call hides the banner container.
        showBannerAd();
    }

    private void showHeaderText(String textToSet) {
        TextView headerTextView = (TextView) parentView.findViewById(R.id.topHeaderTextTablet);
        headerTextView.setText(textToSet);
    }

    /**
     * Hides the banner ad container
     */
    public void showBannerAd(){
        ((ViewGroup) findViewById(R.id.featuredBannerInterstitial)).setVisibility(GONE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header view
        int first=position-1;
        // The header takes list position 0, so position 3 maps to adapter item 2, and taps on the
        // header are ignored.
        if(first>=0) {
            loadTvEpisodeDetail(adapter.getItem(first));
        }

    }



    /**
     * Method to show Episodes details upon selecting a seasons
     *
     * @param tvEpisode
     *               </br> tv episode of selected seasons
     */
    private void loadTvEpisodeDetail(TvEpisode tvEpisode) {

        ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        // Builds HTML font markup: the show title in one colour, then three spaces and "S" plus
        // season number, " E" plus episode number in another, for example "Show   S2 E5".
        String headerTextToDisplay ="<font color='#EF3E36'>"+showTitle +"</font><font color='#B3B3B3'>   S"+ tvSeasons.getTvSeasonNumber() +
                " E"+ tvEpisode.getmTvEpisodeNumber()+"</font>";
        // A new detail view is created and appended to the flipper on every episode tap.
        TvEpisodeDetailView episodeDetailView = new TvEpisodeDetailView(mActivity, tvEpisode, parentView, headerTextToDisplay);
        episodeDetailView.setTag("EpisodeDetailDescription");
        flipper.addView(episodeDetailView);
        // The animations are set before showNext so that the move to the next child slides in from
        // the right.
        flipper.setInAnimation(mActivity, R.anim.slide_in_right);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        flipper.showNext();
    }

    /**
     * Runnable to load related movies in the background
     */
    Runnable relatedMoviesRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the plain thread started near the end of doInBackground, after the guid
            // lookup has had a chance to store a guid in tvSeasons.
            try {
                // A null or empty guid skips the server request entirely, leaving relatedVideos as
                // it was and sending control to the fallback.
                if (tvSeasons.getTvSeasonsGuid() != null && !tvSeasons.getTvSeasonsGuid().equalsIgnoreCase("")) {
                    try {

                    // The request combines the guid, the country code, a tv bucket sort and the
                    // purchase-options list encoded as UTF-8.
                    String relatedMovies = OVGuideApiCallsTabletv2.GET_TV_SHOW_RELATED_VIDEOS + tvSeasons.getTvSeasonsGuid()
                            + "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&bucket_sort=tv"
                            + OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS + URLEncoder.encode(OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS_LIST, "UTF-8");

                    Log.i(TAG, "relatedMovies url  == " + relatedMovies);
                    OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(relatedMovies);
                    JsonParserForTabletv2 parser = new JsonParserForTabletv2();
                    // Network and parse failures are caught here, inside the guid branch, so the
                    // fallback below still runs afterwards.
                    relatedVideos = parser.ParseRelatedMovies(response.getmOvguideResponseData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both adapters are created from the same parsed response: one from its video
                // list, the other from its also-available list.
                if (relatedVideos != null) {
                    relatedMoviesAdapter = new RelatedVideosAdapter(mActivity, relatedVideos.relatedVideo);
                    alsoAvailableOnListViewAdapter = new AlsoAvailableOnListViewAdapter(mActivity, relatedVideos.alsoAvailList);
                }

                // fall back to a YouTube search when there are no related videos
                if (relatedVideos == null || relatedMoviesAdapter == null || relatedMoviesAdapter.getCount() == 0) {
                    // The fallback starts a new RelatedVideos holding only the parsed search
                    // results in relatedVideo, so the strip of related videos can still be filled
                    // when the server had none.
                    YouTubeXMLParser youTubeXMLParser = new YouTubeXMLParser();
                    OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
                    // The title is URL-encoded as UTF-8, so spaces become '+' and reserved or
                    // non-ASCII characters are percent-encoded. Apostrophes become "%20", so
                    // "Bob's Show" is sent as "Bob%20s+Show".
                    String query = URLEncoder.encode(tvSeasons.getTvSeasonsTitle(), "UTF-8").replaceAll("%27", "%20");
                    // The search request is sent without OAuth; the encoded query sits between the
                    // search base address and the key string.
                    OvguideResponse mResponse = connection.getResponseFromServerNoOAuth(OVGuideApiCallsTabletv2.YOUTUBE_SEARCH + query
                            + OVGuideApiCallsTabletv2.YOUTUBE_SEARCH_KEY);

                    String youtubeRes = mResponse.getmOvguideResponseData();
                    // The response text is turned back into UTF-8 bytes because the XML parser
                    // reads from a stream.
                    InputStream stream = new ByteArrayInputStream(youtubeRes.getBytes("UTF-8"));
                    relatedVideos = new RelatedVideos();
                    relatedVideos.relatedVideo = youTubeXMLParser.parse(stream);
                    relatedMoviesAdapter = new RelatedVideosAdapter(mActivity, relatedVideos.relatedVideo);
                    Log.i(TAG, "relatedMoviesAdapter  == " + relatedMoviesAdapter.getCount());
                }

            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                // updating related videos on the UI thread
                relatedMovieHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The finally block runs whether the requests succeeded or threw, so the
                        // spinners are always cleared; the post moves this view work off the
                        // worker thread onto the handler's thread.
                        progressDialogAlsoAvailable.setVisibility(GONE);
                        progressDialogRelatedMovie.setVisibility(GONE);
                        updaterelatedMoviesAdapter();
                    }
                });
            }
        }
    };
    /**
     * Loads the season's episodes, refreshes the season data when required and starts loading related videos.
     */
    class LoadMoreVideos extends AsyncTask<Void, Void, ArrayList<TvEpisode>> {
        String apicallURL;

        @Override
        protected ArrayList<TvEpisode> doInBackground(Void... params) {
            // One parser instance serves both the show-description parse and the guid parse.
            JsonParserForTabletv2 parser=new JsonParserForTabletv2();

            // The season is refreshed only when asked for and when connected; otherwise the
            // episodes come from the TVSeasons given to the constructor.
            if(apiCallingFlag && ovguideApplication.isInternetConnectionAvail()) {
                // The show is requested by seasonMid, the mid passed to the constructor, with
                // h.264 encodings, the country code and the device tag.
                String s = OVGuideApiCallsTabletv2.TV_URL + "encodings=h.264&show_mid=" + seasonMid + "&country_code="
                        + OVGuideApiCallsTabletv2.COUNTRY_CODE + OVGuideApiCallsTabletv2.getDeviceTag();

                TvShowDescription tvShowDescription=null;
                try {
                    OvguideResponse ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(s);
                    String data = ovguideResponse.getmOvguideResponseData();

                    tvShowDescription = parser.ParseTvShowDescription(data);
                    ArrayList<TVSeasons> seasonsList = tvShowDescription.getmTvSeasonList();
                    Log.d(TAG,"tvShowDescription === "+ tvShowDescription);
                    // contains and indexOf match by the equals method of TVSeasons; with no match,
                    // or when the request or parse throws, tvSeasons keeps its old value.
                    if(seasonsList.contains(tvSeasons)){
                        int index=seasonsList.indexOf(tvSeasons);
                        tvSeasons = seasonsList.get(index);
                    }

                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            //fill episode list into array & sort it
            ArrayList<TvEpisode> episodeFillList = tvSeasons.getTvEpisodeList();
            // Sorts the list that tvSeasons returns, in place and in ascending order of episode
            // number, using compareTo on whatever type getmTvEpisodeNumber returns.
            Collections.sort(episodeFillList, new Comparator<TvEpisode>() {
                @Override
                public int compare(TvEpisode episodeone, TvEpisode episodetwo) {
                    return episodeone.getmTvEpisodeNumber().compareTo(episodetwo.getmTvEpisodeNumber());
                }
            });
            for(int i = 0; i < episodeFillList.size(); i++)
            {

            }
            // api call to fetch the season guid used for related videos
            String apicallURL = OVGuideApiCallsTabletv2.MOVIE_DETAILS + tvSeasons.getTvSeasonMid();
            // Both the guid lookup and the related-video thread need a connection; without one
            // neither runs and the two related spinners stay visible.
            if (ovguideApplication.isInternetConnectionAvail()) {
                //trigger related video api
                try {
                    OvguideResponse guidresponse = OvguideTabletHttpConnection.getResponseFromServer(apicallURL);
                    if (guidresponse != null) {
                        // The guid is taken for this season's mid, and only a non-empty result
                        // replaces the guid that tvSeasons already holds.
                        String guidString = parser.ParseTVEpisodeGuid(guidresponse.getmOvguideResponseData(), tvSeasons.getTvSeasonMid());
                        if (guidString != null && !guidString.equalsIgnoreCase("")) {
                            tvSeasons.setTvSeasonsGuid(guidString);
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Started after the guid is stored so the runnable can read it; it runs alongside
                // onPostExecute and reports back through the handler.
                Thread relatedMoviesThread = new Thread(relatedMoviesRunnable);
                relatedMoviesThread.start();
            }
            // The sorted list reaches onPostExecute, which builds the episode adapter from it.
            return episodeFillList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the thread that called execute, before doInBackground starts.
            progressDialog.setVisibility(VISIBLE);
            progressDialogAlsoAvailable.setVisibility(VISIBLE);
            progressDialogRelatedMovie.setVisibility(VISIBLE);

        }

        @Override
        protected void onPostExecute(ArrayList<TvEpisode> result) {
            super.onPostExecute(result);
            // The adapter is built on the UI thread with the season number of the possibly
            // refreshed tvSeasons; displayContent then binds it to the list and counts its items.
            adapter=new TvEpisodeAdapter(mActivity,result,tvSeasons.getTvSeasonNumber());
            displayContent();
            progressDialog.setVisibility(GONE);
        }
    }
}
