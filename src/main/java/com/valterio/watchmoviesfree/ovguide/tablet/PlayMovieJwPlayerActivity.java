/*
 * Plays a movie or trailer in an embedded JW Player view after looking up its stream through the
 * feed API on a background task. onCreate attaches one JWEventHandler to the player and ad
 * callbacks. initializeData then reads the launch intent and starts PlayVideoAsyncTask, which
 * fills adsResponse, recentdb and playVideoUrl off the UI thread. When the task finishes, playData
 * picks a route: a direct YouTube stream, an in-app load through startPlayer with optional IMA
 * ads, or a hand-off to PlayMovieVideoWebPlayerActivity for embed or web-player formats. Failure
 * paths show a dialog whose OK button finishes the activity.
 */
package com.valterio.watchmoviesfree.ovguide.tablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.events.listeners.AdvertisingEvents;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.media.source.SingleSource;
import com.longtailvideo.jwplayer.media.source.ad.Advertising;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.Ads;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.CuePointAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.youtube.YouTubeUtility;
import com.valterio.watchmoviesfree.util.HorzListView;

import java.net.SocketException;

public class PlayMovieJwPlayerActivity extends Activity {
    private JWPlayerView mPlayerView;
    private JWEventHandler mEventHandler;
    private String TAG = "PlayMovieJwPlayerActivity";
    private String guid, movieName;
    /**
     * Record of the resolved video. In the movie path it comes from the first feed request and
     * supplies the video_guid for the second; its link is set to the chosen stream URL.
     */
    private RecentDBClass recentdb;
    /**
     * Parsed video-details response, written by the background task and read by playData,
     * playMovie and startPlayer. It stays null when the connection check fails, when the requests
     * throw, or when the YouTube branch runs.
     */
    private Ads adsResponse;
    /**
     * Stream URL chosen in doInBackground. It is the YouTube result for trailers flagged
     * isYouTube, otherwise segment_url when cue points exist or mobile_link_node when they don't.
     * It may hold the literal marker errorcode=150 that YouTubeUtility can return.
     */
    private String playVideoUrl;
    private boolean isMovie = false, isYouTube = false;
    private MovieData trailerSelected;
    private OvguideApplication ovguideApplication;
    private PlayVideoAsyncTask movieDetailAsynctask;
    private HorzListView cuepointListView;
    private int currentCuePointIndex = 0;
    /**
     * Set in doInBackground from whether cuePointsArrayList is non-null; it decides which
     * adsResponse field receives a converted YouTube URL.
     */
    private boolean isCuePointsPresent = false;
    /**
     * Device suffix from OVGuideApiCallsTabletv2.getDeviceTag(), appended as-is to the
     * video-details request URL.
     */
    private String ANDROID_PHONE_TABLET_TAG;
    /**
     * Counters for finished ads: onAdError and onAdComplete both raise mAdsCount and compare it
     * with mTotalAdsCount.
     */
    private int mTotalAdsCount = 0, mAdsCount = 0;
    private String JW_PLAYER_START_AD_TAG = "http://www.filmbox.example/vmap/1/googima/11111111111111111111111111111111/22222222222222222222222222222222?correlator=";
    private String JW_PLAYER_END_AD_TAG = "&referrer_url=http://www.filmbox.example&device=android";
    private final String AD_URL_TAG = "http://pubads.g.doubleclick.net/gampad/ads?sz=320x192&" +
            "iu=/YOUR_NETWORK_CODE/YOUR_AD_UNIT&ciu_szs&" +
            "impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&" +
            "url=[referrer_url]&" +
            "correlator=[timestamp]";

    /**
     * Listeners are attached before initializeData, because initializeData starts the task whose
     * completion can call mPlayerView.load. The cue point strip starts hidden and is toggled by
     * touches on the player.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "Playing Movie JWP");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jw_player_video_activity);

        mPlayerView = (JWPlayerView) findViewById(R.id.jwplayer);
        cuepointListView = (HorzListView) findViewById(R.id.cuePointHorizontalListView);
        cuepointListView.setVisibility(View.INVISIBLE);

        mEventHandler = new JWEventHandler();

        initializePlayerListeners();

        initializeData();

    }

    /**
     * mPlayerView receives onResume, onPause and onDestroy from the activity's matching lifecycle
     * methods.
     */
    @Override
    protected void onResume() {
        mPlayerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The pending lookup is cancelled and its progress dialog dismissed before the player is
        // destroyed; a dialog still showing when its activity is destroyed would leak its window.
        if (movieDetailAsynctask != null) {
            movieDetailAsynctask.cancel(true);
            if (movieDetailAsynctask.progressDialog != null && movieDetailAsynctask.progressDialog.isShowing()) {
                movieDetailAsynctask.progressDialog.dismiss();
            }
        }
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While the player is fullscreen, BACK only leaves fullscreen. super.onKeyDown is skipped,
        // so this press never reaches the default back handling, and false is returned. Every
        // other key, and BACK outside fullscreen, goes to the default handling, whose result is
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
        } else {

            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * With isMovie true, the GUID and MOVIE extras identify the title. Otherwise the TrailerData
     * extra supplies trailerSelected, which is also stored as a recent video; database failures
     * are only printed. guid falls back to the trailer's guid when no GUID extra was read. The
     * task is kept in movieDetailAsynctask so onDestroy can cancel it.
     */
    private void initializeData() {
        Intent callingIntent = getIntent();
        isMovie = callingIntent.getBooleanExtra("isMovie", false);
        isYouTube = callingIntent.getBooleanExtra("isYouTube", false);
        ovguideApplication = ((OvguideApplication) getApplicationContext());
        ANDROID_PHONE_TABLET_TAG = OVGuideApiCallsTabletv2.getDeviceTag();

        if (isMovie) {
            guid = getIntent().getStringExtra("GUID");
            movieName = getIntent().getStringExtra("MOVIE");
        } else {
            SendMovieData data = (SendMovieData) getIntent().getSerializableExtra("TrailerData");
            trailerSelected = data.getMovieData();
            DataBaseAccess databaseAccess;
            try {
                databaseAccess = new DataBaseAccess(this);
                databaseAccess.insertVideoRecent(trailerSelected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (guid == null)
            guid = trailerSelected.guid;
        Log.d(TAG, "Playing movie guid----" + guid);

        movieDetailAsynctask = new PlayVideoAsyncTask();
        movieDetailAsynctask.execute();
    }

    /**
     * Registers mEventHandler for every player and ad callback used here, so these events all end
     * up as text passed to setOutput.
     */
    private void initializePlayerListeners() {
        mPlayerView.setOnCompleteListener(mEventHandler);
        mPlayerView.setOnAdCompleteListener(mEventHandler);
        mPlayerView.setOnAdClickListener(mEventHandler);
        mPlayerView.setOnPlayListener(mEventHandler);
        mPlayerView.setOnAdPlayListener(mEventHandler);
        mPlayerView.setOnAdImpressionListener(mEventHandler);
        mPlayerView.setOnPauseListener(mEventHandler);
        mPlayerView.setOnAdPauseListener(mEventHandler);
        mPlayerView.setOnBufferListener(mEventHandler);
        mPlayerView.setOnAdBufferListener(mEventHandler);
        mPlayerView.setOnIdleListener(mEventHandler);
        mPlayerView.setOnAdIdleListener(mEventHandler);
        mPlayerView.setOnSeekListener(mEventHandler);
        mPlayerView.setOnTimeListener(mEventHandler);
        mPlayerView.setOnErrorListener(mEventHandler);
        mPlayerView.setOnAdErrorListener(mEventHandler);
        mPlayerView.setOnFullscreenListener(mEventHandler);
        mPlayerView.setOnAdFullscreenListener(mEventHandler);
        mPlayerView.setOnQualityLevelsListener(mEventHandler);
        mPlayerView.setOnQualityChangeListener(mEventHandler);

        // Each touch on the player toggles the cue point strip between VISIBLE and INVISIBLE.
        // Returning true consumes the event, so the view's own onTouchEvent is not called for it.
        mPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG, "onTouch called ");
                if (cuepointListView.getVisibility() == View.VISIBLE) {
                    cuepointListView.setVisibility(View.INVISIBLE);
                } else {
                    cuepointListView.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
    }

    /**
     * Receives the text built by the JWEventHandler callbacks and inspects it inside
     * runOnUiThread, so the check runs on the UI thread whichever thread raised the event.
     */
    public void setOutput(final String output) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (output.contains("Ad Error:") || output.contains("Ad Complete:")) {
                } else if (output.contains("Buffering")) {
                }
            }
        });
    }

    /**
     * Shows msg with a single OK button. Both OK and cancelling the dialog finish the activity, so
     * this dialog ends the screen.
     */
    public void showOKDialog(String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface arg0) {

                PlayMovieJwPlayerActivity.this.finish();

            }
        });
        builder.setMessage(msg)
                .setPositiveButton(context.getResources().getString(R.string.Ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                PlayMovieJwPlayerActivity.this.finish();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hands adsResponse.videoUrl to PlayMovieVideoWebPlayerActivity as MovieUrl, then finishes
     * this activity so it does not stay on the back stack.
     */
    private void launchWebPlayerActivity() {
        Intent webPlayerIntent = new Intent(this, PlayMovieVideoWebPlayerActivity.class);
        webPlayerIntent.putExtra("MovieUrl", adsResponse.videoUrl);
        startActivity(webPlayerIntent);
        finish();
    }

    /**
     * Builds HTML from the response's adsEmbedCode and sends it to PlayMovieVideoWebPlayerActivity
     * with the Loadata flag set to true, unlike launchWebPlayerActivity, which passes a plain URL.
     */
    private void launchWebPlayerWithIframe() {
        Intent webPlayerIntent = new Intent(this, PlayMovieVideoWebPlayerActivity.class);

        String secondHalfHtml = "<body style=\"margin:0; padding:0\"  bgcolor=\"#0F0F0F\">%@</body>";
        String html = adsResponse.adsEmbedCode +secondHalfHtml;

        if (!html.contains("http:") && !html.contains("https:")) {
            String oldString = "src=\"";
            String newUrl = "src=\"http:";
            Log.i(TAG, "before replacement url == "+html);
            html = html.replaceAll(oldString, newUrl);
            Log.i(TAG, "url == "+html);
        }

        // Embed code containing ivaplayer.init, in any letter case, is not passed on; the error
        // dialog is shown instead.
        if (html.toLowerCase().contains("ivaplayer.init")) {
            showVideoErrorDialog();
        } else {
            webPlayerIntent.putExtra("MovieUrl", html);
            webPlayerIntent.putExtra("Loadata", true);
            startActivity(webPlayerIntent);
            finish();
        }

    }

    /**
     * OK cancels the dialog and finishes the activity.
     */
    private void showVideoErrorDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("FilmBox");
        builder1.setMessage("Can't play video");
        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                finish();
            }
        });
        builder1.show();
    }

    /**
     * Routes a movie by testing adsResponse in a fixed order. iframe_embed, js_embed or web_player
     * stream formats go to the web player with videoUrl; an embed_code embed type goes through
     * launchWebPlayerWithIframe; a non-empty cue point list fills the strip adapter and plays with
     * mid-rolls; anything else plays mobile_link_node. Because of this order, a response with
     * streamFormat web_player and adsEmbedType embed_code takes the first route. A null
     * adsResponse does nothing.
     */
    private void playMovie() {
        if (adsResponse != null && adsResponse.streamFormat != null && (adsResponse.streamFormat.contentEquals("iframe_embed") || adsResponse.streamFormat.contentEquals("js_embed"))) {
            launchWebPlayerActivity();
        } else if (adsResponse != null && adsResponse.streamFormat != null && adsResponse.streamFormat.contentEquals("web_player")) {
            launchWebPlayerActivity();
        } else if (adsResponse != null && adsResponse.adsEmbedType != null && adsResponse.adsEmbedType.contentEquals("embed_code")) {
            launchWebPlayerWithIframe();
        } else if (adsResponse != null && adsResponse.cuePointsArrayList != null && adsResponse.cuePointsArrayList.size() > 0) {
            CuePointAdapter adapter = new CuePointAdapter(this, adsResponse.cuePointsArrayList);
            cuepointListView.setAdapter(adapter);
            playMovieWithMidRoll();
        } else if (adsResponse != null) {
            playVideo();
        }
    }

    /**
     * Prefers segment_url over mobile_link_node as the stream. With neither URL, or with no cue
     * points, the error dialog is shown.
     */
    private void playMovieWithMidRoll() {
        if (adsResponse != null && adsResponse.cuePointsArrayList != null && adsResponse.cuePointsArrayList.size() > 0) {
            if (adsResponse.segment_url != null) {
                startPlayer(adsResponse.segment_url, null);
            } else if (adsResponse.mobile_link_node != null) {
                startPlayer(adsResponse.mobile_link_node, null);
            } else {
                showVideoErrorDialog();
            }
        } else {
            Log.i(TAG, "ads response null finish activity ");
            showVideoErrorDialog();
        }
    }

    /**
     * Loads playerUrl into the player as a single source. When the response has a non-empty
     * jw_player_ad_tag, each [timestamp] in it is replaced by the current time in milliseconds, so
     * every load sends the tag with a new value. For example, correlator=[timestamp] becomes
     * correlator=1234567890123 when the clock reads that value. The advertising is attached before
     * load, so it becomes part of the loaded media.
     */
    private void startPlayer(String playerUrl, Advertising advertise) {

        Log.i(TAG, "startPlayer  playerUrl  ==  " + playerUrl);

        SingleSource media = new SingleSource(playerUrl);

        if (adsResponse != null && !adsResponse.jw_player_ad_tag.equalsIgnoreCase("")) {

            String adUrl = adsResponse.jw_player_ad_tag.replace("[timestamp]", System.currentTimeMillis() + "");

            Log.i(TAG, "startPlayer  adUrl  ==  " + adUrl);
            Advertising _advertising = new Advertising();
            _advertising.setClient(2);
            _advertising.setUrlIMATag(adUrl);
            media.setAdvertising(_advertising);

        }

        mPlayerView.load(media);
    }

    /**
     * Plays mobile_link_node directly, even when a segment_url exists; used for trailers and for
     * movies without cue points.
     */
    private void playVideo() {
        startPlayer(adsResponse.mobile_link_node, null);
    }

    /**
     * Runs on the UI thread after the lookup. A YouTube stream is loaded directly unless
     * playVideoUrl is null or equals the errorcode=150 marker, compared ignoring case. Otherwise
     * movies go through playMovie and other videos through playVideo. With no adsResponse, as
     * after a failed or YouTube-only lookup, the error dialog is shown.
     */
    private void playData() {
        if (isYouTube && playVideoUrl != null && !playVideoUrl.equalsIgnoreCase("errorcode=150")) {
            startPlayer(playVideoUrl, null);
        } else if (adsResponse != null) {
            if (isMovie) {
                if (adsResponse != null) {
                    playMovie();
                }
            } else {
                if (adsResponse != null) {
                    playVideo();
                }
            }
        } else {
            showVideoErrorDialog();
        }

    }

    /**
     * One handler object for all registered player and ad callbacks. Each callback turns its event
     * into a text line for setOutput, so the activity receives every event through one string
     * channel.
     */
    public class JWEventHandler implements VideoPlayerEvents.OnBufferListener,
            VideoPlayerEvents.OnCompleteListener,
            VideoPlayerEvents.OnErrorListener,
            VideoPlayerEvents.OnIdleListener,
            VideoPlayerEvents.OnMediaSelectedListener,
            VideoPlayerEvents.OnPauseListener,
            VideoPlayerEvents.OnPlayListener,
            VideoPlayerEvents.OnQualityChangeListener,
            VideoPlayerEvents.OnQualityLevelsListener,
            VideoPlayerEvents.OnSeekListener,
            VideoPlayerEvents.OnTimeListener,
            VideoPlayerEvents.OnFullscreenListener,
            AdvertisingEvents.OnAdSkipListener,
            AdvertisingEvents.OnAdTimeListener,
            AdvertisingEvents.OnAdPlayListener,
            AdvertisingEvents.OnAdPauseListener,
            AdvertisingEvents.OnAdBufferListener,
            AdvertisingEvents.OnAdIdleListener,
            AdvertisingEvents.OnAdImpressionListener,
            AdvertisingEvents.OnAdFullscreenListener,
            AdvertisingEvents.OnAdClickListener,
            AdvertisingEvents.OnAdErrorListener,
            AdvertisingEvents.OnAdCompleteListener {


        // ---- Ad Events
        public void onAdSkipped(String tag) {
            setOutput("Ad Skipped: " + tag);
        }

        public void onAdTime(String tag, int pos, int duration) {
        }

        public void onAdPlay(String tag) {
            setOutput("Ad Playing: " + tag);
        }

        public void onAdPause(String tag) {
            setOutput("Ad Paused: " + tag);
        }

        public void onAdBuffer(String tag) {
            setOutput("Ad Buffering: " + tag);
        }

        public void onAdIdle(String tag) {
            setOutput("Ad Idle: " + tag);
        }

        public void onAdImpression(String tag) {
            setOutput("Ad Impression: " + tag);
        }


        public void onAdFullscreen(boolean fullscreen, boolean userRequest) {
            setOutput("Ad fullscreen: " + fullscreen + ", by user: " + userRequest);
        }

        public void onAdClick(String tag, String url) {
            setOutput("Ad Clicked: " + tag + " URL: " + url);
        }

        public void onAdError(String tag, String message) {
            // Errors and completions advance the same counter, so a final message is sent only
            // when the combined count of finished ads equals mTotalAdsCount. With a total of 2,
            // one error and then one completion send Ad Complete, not Ad Error.
            mAdsCount++;
            if (mTotalAdsCount == mAdsCount) {
                setOutput("Ad Error: " + tag + ": " + message);
            }
        }

        public void onAdComplete(String tag) {
            mAdsCount++;
            if (mTotalAdsCount == mAdsCount) {
                setOutput("Ad Complete: " + tag);
            }
        }

        // ---- Video Player Events
        public void onMediaSelected() {
            setOutput("Media Selected");
        }

        public void onQualityLevels(QualityLevel[] levels) {
            // Joins the levels with ", " after the prefix, so three levels give "Quality levels
            // loaded: a, b, c". An empty array leaves only the prefix.
            StringBuilder sb = new StringBuilder();
            sb.append("Quality levels loaded: ");
            if (levels.length > 0) {
                sb.append(levels[0]);
                for (int ix = 1; ix < levels.length; ix++) {
                    sb.append(", ");
                    sb.append(levels[ix]);
                }
            }
            setOutput(sb.toString());
        }

        public void onQualityChange(QualityLevel level) {
            setOutput("Quality changed to: " + level);
        }

        public void onTime(int pos, int duration) {
        }

        public void onSeek(int position, int offset) {
            setOutput("Seek to: " + position + " with offset: " + offset);
        }

        public void onPlay() {
            setOutput("Playing");
        }

        public void onPause() {
            setOutput("Paused");
        }

        public void onBuffer() {
            setOutput("Buffering");
        }

        public void onIdle() {
            setOutput("Idle");
        }

        public void onError(String msg) {
            setOutput("Error: " + msg);
        }

        public void onComplete() {
            setOutput("Complete");
        }

        public void onFullscreen(boolean fullscreen, boolean userRequest) {
            setOutput("Fullscreen: " + fullscreen + ", by user: " + userRequest);
        }
    }

    /**
     * Looks up the stream on a background thread and then starts playback. It holds the progress
     * dialog that onDestroy dismisses and the noInternetConnection flag that onPostExecute reads.
     */
    class PlayVideoAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog = new ProgressDialog(PlayMovieJwPlayerActivity.this);
        Boolean noInternetConnection = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The field's initial ProgressDialog is never shown, so this branch replaces it with a
            // dialog that is shown. The else branch creates one only if the field is null and the
            // activity is not finishing.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog = ProgressDialog.show(PlayMovieJwPlayerActivity.this, "", "Loading...");
            } else {
                if (!PlayMovieJwPlayerActivity.this.isFinishing()) {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(PlayMovieJwPlayerActivity.this, "", "Loading...");
                    }
                }
            }
            // Cancelling the dialog with BACK finishes the activity, while touches outside it are
            // ignored. The task keeps running, but onPostExecute then sees isFinishing and skips
            // playback.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface arg0) {
                    PlayMovieJwPlayerActivity.this.finish();

                }
            });
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Returning true consumes the first SEARCH key press; every other key is left
                    // to the dialog's default handling.
                    return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
                }
            });
        }

        /**
         * With no connection, only noInternetConnection is set. Otherwise one of three branches
         * runs. YouTube trailers compute a direct stream from trailerSelected.guid and return
         * early, skipping everything below. Movies make two requests: the movie feed for a
         * video_guid, then the video details for it. Other videos request video details for the
         * trailer's guid. Exceptions are printed and swallowed, so a failed lookup leaves
         * adsResponse null, which playData turns into the error dialog.
         */
        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground Running");
            if (ovguideApplication.isInternetConnectionAvail()) {
                JsonParserForTabletv2 parseJason = new JsonParserForTabletv2();
                String url, country_code = OvguideApplication.countryCodeDetected;

                // Built for the movie branch; the other branches replace url before using it.
                url = OVGuideApiCallsTabletv2.MOVIE_FEED_URL + guid + "&country_code=" + country_code;
                try {

                    if (isYouTube) {
                        Log.d(TAG, "play youtube video");
                        // Both outcomes return null at once; playData later rejects the marker
                        // value.
                        playVideoUrl = YouTubeUtility.calculateYouTubeUrl("18", true, trailerSelected.guid);
                        if (playVideoUrl.equalsIgnoreCase("errorcode=150")) {
                            return null;
                        }
                        return null;
                    } else if (isMovie) {
                        recentdb = parseJason.parseWatchNow1(url);
                        // The second request uses the video_guid from the first and adds the
                        // device tag; the same video_guid is also passed to parseWatchNow2.
                        url = OVGuideApiCallsTabletv2.VIDEO_DETAILS + recentdb.video_guid + "&country_code=" + OvguideApplication.countryCodeDetected + ANDROID_PHONE_TABLET_TAG;
                        Log.d(TAG, "video url ::::::: " + url);
                        adsResponse = parseJason.parseWatchNow2(url, recentdb.video_guid);
                    } else {
                        Log.d(TAG, "play other video");
                        url = OVGuideApiCallsTabletv2.VIDEO_DETAILS + trailerSelected.guid + "&country_code=" + OvguideApplication.countryCodeDetected + ANDROID_PHONE_TABLET_TAG;

                        // Trailers get a fresh RecentDBClass so the recentdb.link assignments
                        // below have a target.
                        recentdb = new RecentDBClass();
                        adsResponse = parseJason.parseWatchNow2(url, trailerSelected.guid);

                    }
                    Log.d(TAG, "video url ::::::: " + url);
                    // A non-null cue point list, even an empty one, selects segment_url; the
                    // chosen URL is also kept in recentdb.link.
                    if (adsResponse.cuePointsArrayList != null) {
                        // there are cuepoints available.
                        playVideoUrl = adsResponse.segment_url;
                        recentdb.link = playVideoUrl;
                        isCuePointsPresent = true;
                    } else {
                        playVideoUrl = adsResponse.mobile_link_node;
                        recentdb.link = playVideoUrl;
                        isCuePointsPresent = false;
                    }
                    Log.d(TAG, "doInBackground  playing video url" + url);
                    Log.d(TAG, "adsResponse.mobile_link_node === " + adsResponse.mobile_link_node);
                    Log.d(TAG, "adsResponse.segment_url === " + adsResponse.segment_url);

                } catch (SocketException adsError) {
                    Log.i(TAG, "adsError ===" + adsError);
                    adsError.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // YouTube embed urls carry the video id after "embed/". Pull it out and recalculate the url with format "18".
                try {

                    Log.d(TAG, "doInBackground  playVideoUrl === " + playVideoUrl);

                    if (playVideoUrl != null && playVideoUrl.contains("www.youtube.com") && playVideoUrl.contains("embed/")) {
                        String startString = "embed/";
                        int startIndex = playVideoUrl.indexOf(startString);
                        int endIndex = playVideoUrl.indexOf("?", startIndex);
                        if (endIndex < 0) {
                            endIndex = playVideoUrl.length();
                        }
                        String youTubeIdUrl = playVideoUrl.substring(startIndex + startString.length(), endIndex);

                        playVideoUrl = YouTubeUtility.calculateYouTubeUrl("18", true, youTubeIdUrl);
                        // On the marker, the response keeps its original URL. Otherwise the
                        // converted URL replaces the field that playback reads: segment_url when
                        // cue points were seen, mobile_link_node when they were not.
                        if (playVideoUrl.equalsIgnoreCase("errorcode=150")) {
                        } else if (adsResponse != null) {
                            if (isCuePointsPresent) {
                                adsResponse.segment_url = playVideoUrl;
                            } else {
                                adsResponse.mobile_link_node = playVideoUrl;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("Exception while calculatiing youtube URl", e.toString());
                    e.printStackTrace();
                }
            } else
                noInternetConnection = true;
            return null;
        }

        /**
         * Dismisses the progress dialog first. Without a connection, it shows the no-video dialog,
         * which finishes the activity, and stops; if showing that dialog throws, control falls
         * through to playData. Playback is skipped while the activity is finishing, such as after
         * the progress dialog was cancelled.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (noInternetConnection == true) {
                try {
                    PlayMovieJwPlayerActivity.this.showOKDialog(
                            getResources().getString(R.string.NoVideoAvailable),
                            PlayMovieJwPlayerActivity.this);
                    return;
                } catch (Exception adsError) {

                }
            }
            if (!PlayMovieJwPlayerActivity.this.isFinishing()) {
                PlayMovieJwPlayerActivity.this.playData();
            }
        }
    }

    /**
     * On devices with a hardware BACK or HOME key, only the window's FLAG_FULLSCREEN is toggled.
     * Without them, the navigation bar is also hidden when entering fullscreen and made visible
     * again when leaving.
     */
    private void handleFullscreen(boolean fullscreen) {
        View decorView = getWindow().getDecorView();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        if (fullscreen) {
            if (hasBackKey || hasHomeKey) {
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (hasBackKey || hasHomeKey) {
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
