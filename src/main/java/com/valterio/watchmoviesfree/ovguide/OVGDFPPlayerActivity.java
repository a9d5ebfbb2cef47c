/*
 * Plays a chosen movie or trailer. It reads the item from the launching intent and saves trailers
 * to the local recent list. A background task then fetches the video details and ad tag from the
 * API and fills the tag's bracketed macros with device and app values. Finally it either hands a
 * YouTube URL to a separate web-player activity or loads a bundled HTML player in a WebView.
 * onCreate must set guid, isMovie, isYouTube and trailerSelected before the task starts. The task
 * writes adsResponse, recentdb and playVideoUrl, which onPostExecute reads on the main thread.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.analytics.Tracker;
import com.loopj.android.airbrake.AirbrakeNotifier;
import com.quantcast.measurement.service.QCLocation;
import com.quantcast.measurement.service.QuantcastClient;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.Ads;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.OAuthCredentialTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.PlayMovieVideoWebPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.youtube.YouTubeUtility;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/** Activity to play videos selected **/
public class OVGDFPPlayerActivity  extends FragmentActivity{
	
	/**
	 * Loading dialog shared by the task's onPreExecute and onPostExecute, the YouTube launch and
	 * onDestroy; it is null until the task first shows it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Stays null on devices whose manufacturer matches the name excluded in onCreate.
	 */
	private Tracker mTracker;
	LocationManager mLocationManager;
	/**
	 * Appended directly after the country code value in the video-details URL, so any query
	 * separator it needs must be part of the tag itself.
	 */
	public String ANDROID_PHONE_TABLET_TAG ;
	boolean isNormal= false ,isLarge = false ,isXlarge= false ; 
	
	/**
	 * Kept so the inner task can build the WebView with this activity as its context.
	 */
	final Context dfpContext = this;
	/**
	 * Written on the background thread, then rewritten in place by populateMacroParameters, then
	 * read in onPostExecute; null when the fetch failed or threw.
	 */
	Ads adsResponse;
	/**
	 * isMovie selects the two-request movie lookup; isYouTube routes playback to the web-player
	 * activity and is also set when a trailer's link contains "youtube".
	 */
	boolean isMovie,isYouTube ;
	String guid;
	RecentDBClass recentdb;
	String movieName;
	 /**
	  * Set only on the non-movie path from the serialized "TrailerData" extra; null for movie
	  * launches.
	  */
	 MovieData trailerSelected;
	 /**
	  * The inner task declares its own field with this name, and onPostExecute checks that one.
	  */
	 Boolean noInternetConnection=false;
	 /**
	  * Stays empty unless the YouTube branch of doInBackground computes a URL.
	  */
	 String playVideoUrl="";
	 OvguideApplication ovguideApplication;
	 /**
	  * Static, so every instance of this activity shares it; it keeps showInternetOKDialog from
	  * stacking a second dialog while one is open.
	  */
	 static Boolean isDialogShown =false;
	 WebView webView;
	 /**
	  * Kept so onDestroy can cancel the running task.
	  */
	 PlayVideoAsyncTask movieDetailAsynctask;
	 
	/**
	 * Non-movie launches require the "TrailerData" extra, because its movie data is dereferenced
	 * at once; a trailer without a GUID extra falls back to the trailer's own guid before the task
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent callingintent = getIntent();
		guid  = callingintent.getStringExtra("GUID");
		movieName = callingintent.getStringExtra("MOVIE");
		String manufacturer = android.os.Build.MANUFACTURER;
		ovguideApplication = (OvguideApplication)getApplicationContext();
		// The comparison ignores case, so any capitalization of the manufacturer string skips
		// fetching the tracker.
		if(!manufacturer.equalsIgnoreCase("Amazon")){
		// Obtain the shared Tracker instance.
			mTracker = ovguideApplication.getDefaultTracker();
		}
		Resources res = getResources();
		isNormal = res.getBoolean(R.bool.isNormal);
		isXlarge = res.getBoolean(R.bool.isxLarge);
		isLarge  = res.getBoolean(R.bool.isLarge);
		
		ANDROID_PHONE_TABLET_TAG = OVGuideApiCallsTabletv2.getDeviceTag();
		
		Intent callingIntent = getIntent();
		isMovie = callingIntent.getBooleanExtra("isMovie", false);
		isYouTube = callingIntent.getBooleanExtra("isYouTube", false);
		if(isMovie){
			guid = getIntent().getStringExtra("GUID");
			movieName = getIntent().getStringExtra("MOVIE");
		}else{
			SendMovieData sendMovieDataOfRecent = (SendMovieData) getIntent().getSerializableExtra("TrailerData");
			trailerSelected = sendMovieDataOfRecent.getMovieData();
			if(trailerSelected.link!=null){
				if(trailerSelected.link.contains("youtube")){
					isYouTube = true;
				}
			}
	//Insert trailer played into database  
			try{

				DataBaseAccess dba = new DataBaseAccess(this);
				dba.insertVideoRecent(trailerSelected);
			}catch(Exception e){
				e.printStackTrace();
				AirbrakeNotifier.notify(e);
			}
		}
		
		if(guid==null){
			guid=trailerSelected.guid;
		}
		
//	Call AsynTask to fetch watch now reponse from API Server.	
		movieDetailAsynctask = new PlayVideoAsyncTask();
		// Runs after every field the task reads has been set; the reference lets onDestroy cancel
		// it.
		movieDetailAsynctask.execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts a Quantcast session on each onStart with location gathering off; events upload in
		// batches of 5.
		QuantcastClient.activityStart(this, OAuthCredentialTablet.quanCastAPIKeyAndroid,
				OAuthCredentialTablet.quanCastAndroidUserIdentifier, null);
		QuantcastClient.logEvent("OVGuide android app playing movie/video");
		QCLocation.setEnableLocationGathering(false);
		QuantcastClient.setUploadEventCount(5);
	}
	
 // get the most accurate last known location of the enabled providers
	private Location getLastKnownLocation() {
		// Asks only enabled providers, skips any with no last fix, and returns null when none has
		// one.
		mLocationManager = (LocationManager)getApplicationContext().getSystemService(LOCATION_SERVICE);
		List<String> providers = mLocationManager.getProviders( true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = mLocationManager.getLastKnownLocation(provider);
			if 	( l == null) {
				continue;
			}
			// A smaller accuracy value means a tighter radius, so a GPS fix at 8 m replaces a
			// network fix at 30 m.
			if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}
		return bestLocation;
	}
	
/******* Replacing the macros of the ad tag with device and app values ****/
	
	private void populateMacroParameters(){
		Log.d("", "adsResponse.jw_player_ad_tag_orig="+adsResponse.jw_player_ad_tag);
		
		// Each String.replace swaps every occurrence of its placeholder and leaves the tag
		// unchanged when the placeholder is absent. Each result is assigned back before the next
		// step, so an exception keeps earlier replacements and skips the rest.
		try{
			String userAgnet  =System.getProperty("http.agent");
			int width = getResources().getDisplayMetrics().widthPixels;
			// Height is scaledDensity times 400, truncated: a scaledDensity of 2.0 gives 800.
			// onPostExecute uses the same formula, so the ad tag and the player page agree.
			int height = (int) (getResources().getDisplayMetrics().scaledDensity*400);
			
			Random rnd = new Random();
			// nextInt(90000000) yields 0..89999999, so each value lies in 10000000..99999999 and
			// always has eight digits.
			int rand1 = 10000000 + rnd.nextInt(90000000);
			int rand2 = 10000000 + rnd.nextInt(90000000);
			TimeZone tz = TimeZone.getDefault();
			Location loc = getLastKnownLocation();
			
			// The same advertising id fills both [GAID] and [DEVICE_ASIM_VALUE].
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[GAID]", OVGGoogleAds.getGAID(this));
			
			// Upper- and lower-case placeholders are replaced separately, and the two clock reads
			// can differ by a millisecond.
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[timestamp]",System.currentTimeMillis()+"");
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[TIMESTAMP]",System.currentTimeMillis()+"");
			
			// ESC_ESC placeholders are URL-encoded twice, so one decoding still leaves an encoded
			// value; a space becomes "+" and then "%2B".
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[TIMEZONE_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode(""+tz.getDisplayName(false, TimeZone.SHORT),"utf-8"),"utf-8"));
			
			// String concatenation turns a null link into the literal text "null".
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[referrer_url]", ""+adsResponse.mobile_link_node);
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[REFERRER_URL]", ""+adsResponse.mobile_link_node);
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_ASIM_VALUE]", OVGGoogleAds.getGAID(this));
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DO_NOT_TRACK]","0");
			
			// A null http.agent property makes URLEncoder.encode throw, which ends the remaining
			// replacements through the catch below.
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_UA_ESC]",
					URLEncoder.encode(userAgnet,"utf-8"));
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_USER_AGENT_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode(userAgnet,"utf-8"),"utf-8"));
			
			// getLocalIpAddress can return null, and replace throws on a null replacement, so an
			// empty value is used in that case.
			String deviceIp = getLocalIpAddress();
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_IP]",deviceIp!=null ? deviceIp : "");
		
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_MAKE_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode(android.os.Build.MANUFACTURER,"utf-8"),"utf-8"));
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_MODEL_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode(android.os.Build.MODEL,"utf-8"),"utf-8"));
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_OS]", "Android");
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_OS_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode("Android","utf-8"),"utf-8"));
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_OS_VERSION]", ""+android.os.Build.VERSION.RELEASE);
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[APP_NAME_ESC_ESC]",
					URLEncoder.encode(URLEncoder.encode(getString(R.string.app_name),"utf-8"),"utf-8"));
			
			// A failed package lookup is caught like any other error and stops the replacements
			// that follow.
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[APP_VERSION]",
					this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[PLAYER_HEIGHT]", height+"");
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[PLAYER_WIDTH]", width+"");
			
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[random_number]", Integer.toString(rand1));
			adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[RANDOM_NUMBER]",  Integer.toString(rand2));
			
			// Without a location fix, the latitude and longitude placeholders stay literally in
			// the tag.
			if(loc!=null){
				adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_LATITUDE]", ""+loc.getLatitude());
				adsResponse.jw_player_ad_tag=adsResponse.jw_player_ad_tag.replace("[DEVICE_LONGITUDE]", ""+loc.getLongitude());				
			}
			Log.d("","adsResponse.jw_player_ad_tag=="+adsResponse.jw_player_ad_tag);
			
		}catch(Exception exp){
			Log.d("","adsResponseException==="+exp.getMessage());
			exp.printStackTrace();
			AirbrakeNotifier.notify(exp);
		}		
	}
	
	public static String getLocalIpAddress()  {
	    try {
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) { 
	                    if (inetAddress instanceof Inet4Address) { 
	                        return inetAddress.getHostAddress();
	                    }
	                }
	            }
	        }
	    } catch (SocketException ex) {
	    	ex.printStackTrace();
			AirbrakeNotifier.notify(ex);
	    }
	    return null;
	}
	
	
// Function to call another activity to play youtube videos using webview and webclient 
	
private void launchWebPlayerActivityForYouTube() {
		
		// Hands playVideoUrl over as "MovieUrl" and dismisses the loading dialog before this
		// activity finishes, so the dialog is not left on a finishing window.
		Intent youTubeIntent = new Intent(this,PlayMovieVideoWebPlayerActivity.class);
		youTubeIntent.putExtra("MovieUrl", playVideoUrl);
		startActivity(youTubeIntent);
		if(progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		finish();
	}
	
	/**
	 * Cancels the task with interruption, so AsyncTask skips onPostExecute; loading a blank page
	 * stops whatever the WebView was playing.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		
		if(movieDetailAsynctask!=null)
			movieDetailAsynctask.cancel(true);
		
		if(webView!=null)
			webView.loadUrl("about:blank");
		
	}
/****Showing the OK Dialog *****/
	
	public void showOKDialog(String msg, Context ctx) {
		// Both the OK button and cancelling finish the activity, so this dialog always ends
		// playback.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.setMessage(msg)
				.setPositiveButton(ctx.getResources().getString(R.string.Ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}
	
/*** Async Task for getting the watch now response and their parsing respectively ***/	
	
	class PlayVideoAsyncTask extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Set by doInBackground when the application reports no connection, and read by
		 * onPostExecute.
		 */
		Boolean noInternetConnection = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
			// A dialog that exists but is hidden gets replaced by a new one; a null dialog is
			// shown only while the activity is not finishing; a showing dialog is kept.
			if(progressDialog!=null && !progressDialog.isShowing()){
				progressDialog = ProgressDialog.show(OVGDFPPlayerActivity.this, "", "Loading...");	
			}else if (!isFinishing()){
				if(progressDialog==null){					
					progressDialog = ProgressDialog.show(OVGDFPPlayerActivity.this, "", "Loading...");
				}
			}
			
			// Back cancels the dialog, which finishes the activity; touches outside it are
			// ignored.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});			
			
			progressDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {

							// Returning true consumes the first press of the search key so it has
							// no effect while loading.
							if (keyCode == KeyEvent.KEYCODE_SEARCH
									&& event.getRepeatCount() == 0) {
								return true;
							}
							return false;
						}
					});
		}
		
	//do in background for getting the watch now response 
		@Override
		protected Void doInBackground(Void... params) {
			
			// Relies on the application's connectivity check, not this activity's
			// isInternetConnectionAvail.
			if (ovguideApplication.isInternetConnectionAvail()) {
				JsonParserForTabletv2 parseJason = new JsonParserForTabletv2();
				String url = OVGuideApiCallsTabletv2.MOVIE_FEED_URL + guid+"&country_code="+OvguideApplication.countryCodeDetected;
				try{
					
					if(isYouTube) {
						
			          Log.d("TAG", "inside isYouTube");
			          String link = getIntent().getStringExtra("link");
			          if(link!=null && !link.equals("")) {
			           int start = link.indexOf("v=")+2;
			           int endIndex = link.indexOf("&", start);
			           if (endIndex ==-1) {
			            endIndex = link.length();
			           }
			           String vid = link.substring(start, endIndex);
			           
			           playVideoUrl = YouTubeUtility.calculateYouTubeUrl("18", true, vid);
			          }
			          else {
			           // Without a link extra, the guid itself is passed as the video id.
			           playVideoUrl = YouTubeUtility.calculateYouTubeUrl("18", true, guid);
			          }
			         }
			         // These lookups run for YouTube items too. Movies take two requests: the
			         // watch-now feed yields video_guid, whose details then give the ads. Trailers
			         // take one request by their own guid, with an empty RecentDBClass.
			         if (isMovie) {
			          Log.d("TAG", "inside isMovie");
			          recentdb = parseJason.parseWatchNow1(url);
			          String videoUrl = OVGuideApiCallsTabletv2.VIDEO_DETAILS+recentdb.video_guid+"&country_code="+
			          OvguideApplication.countryCodeDetected+ANDROID_PHONE_TABLET_TAG+"&app_version="+OVGGoogleAds.getVersion(OVGDFPPlayerActivity.this);
			          adsResponse =  parseJason.parseWatchNow2(videoUrl,recentdb.video_guid);
			          Log.d("TAG", "adsResponse ==="+adsResponse);
			         } else {
			          Log.d("TAG", "inside isElse");
			          String videoUrl = OVGuideApiCallsTabletv2.VIDEO_DETAILS+trailerSelected.guid+"&country_code="+
			          OvguideApplication.countryCodeDetected+ANDROID_PHONE_TABLET_TAG+"&app_version="+OVGGoogleAds.getVersion(OVGDFPPlayerActivity.this);
			          recentdb = new RecentDBClass();
			          adsResponse =  parseJason.parseWatchNow2(videoUrl,trailerSelected.guid);
			         }
			         // Macros are filled only when the details request returned something.
			         if(adsResponse!=null){
			          
			          populateMacroParameters();
			         }
				}catch (SocketException se) {	
					Log.d("","SocketException==="+se.getMessage());
					se.printStackTrace();
					AirbrakeNotifier.notify(se);
				} catch (Exception e) {
					Log.d("","StringException==="+e.getMessage());
					e.printStackTrace();
					AirbrakeNotifier.notify(e);
				}
			   }else{
				   noInternetConnection=true;
			   }
			return null;
		}
		
// Called after doInBackground method to initialize the webview to play the Video found
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A finishing activity gets no dialog or player.
			if(isFinishing())
				return;
			
			// No connection ends in the terminal OK dialog; if showing it throws, the normal path
			// below still runs.
			if (noInternetConnection) {
				try {
						showOKDialog(
								getResources().getString(
										R.string.NoVideoAvailable),
										OVGDFPPlayerActivity.this);
					return;

				} catch (Exception e) {
					e.printStackTrace();
					AirbrakeNotifier.notify(e);
				}
			}
				
			progressDialog.dismiss();	
			
			// YouTube items go to the web player whether or not ad details were fetched.
			if(isYouTube){
				launchWebPlayerActivityForYouTube();
				finish();
				return;
			}
			// Nothing to play: the movie has no video, or the video no file.
			if(adsResponse==null || adsResponse.mobile_link_node==null){
				showOKDialog(getResources().getString(R.string.NoVideoAvailable), OVGDFPPlayerActivity.this);
				return;
			}

			int width = getResources().getDisplayMetrics().widthPixels;
			int height = (int) (getResources().getDisplayMetrics().scaledDensity*400);			

        	// The player page is a bundled asset; each query value is URL-encoded again, on top of
        	// any encoding done while filling the macros.
        	String webViewURL = "file:///android_asset/player.html?videoURL="+URLEncoder.encode(adsResponse.mobile_link_node)+
        			"&videoTag="+URLEncoder.encode(adsResponse.jw_player_ad_tag)+
        			"&height="+height+
        			"&width="+width;
        	Log.i("TAG", "webviewURL ==="+adsResponse.jw_player_ad_tag);
        	webView = new WebView(dfpContext);
        	webView.findViewById(R.id.videoContainer);
        	WebSettings webSettings = webView.getSettings();
        	// The player page needs JavaScript and DOM storage; autoplay is allowed without a tap,
        	// and the cache is skipped on each load.
        	webSettings.setDomStorageEnabled(true);
        	webSettings.setJavaScriptEnabled(true);
        	webSettings.setMediaPlaybackRequiresUserGesture(false);
        	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        	webView.setWebChromeClient(new  WebChromeClient());
        	webView.loadUrl(webViewURL);
        	// The WebView becomes the whole content view, and no layout is set before this point.
        	setContentView(webView);
		}		
	}
	
	/**
	 * Returns true whenever any active network info exists, without checking its connected state.
	 */
	public boolean isInternetConnectionAvail() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null)
			return true;
		else
			return false;
		
	}
	
	/**
	 * Unlike showOKDialog, this one leaves the activity open; the shared static flag blocks a
	 * second copy until OK or cancel resets it.
	 */
	public void showInternetOKDialog(String msg, Context ctx){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isDialogShown = false;
			}
		});
		
		builder.setMessage(msg).setPositiveButton(ctx.getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				isDialogShown = false;
				
			}
		});
		
		if(!isDialogShown){
			
			isDialogShown = true;
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}
}
