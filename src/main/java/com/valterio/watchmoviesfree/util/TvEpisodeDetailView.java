/*
 * Builds the tablet detail panel for one TV episode and decides what its Watch button plays. The
 * constructor inflates the layout, fills the title, air date, description and thumbnail, then,
 * when online, runs TVEpisodeDetailTask to fetch the episode guid and video UUID. That task starts
 * relatedMoviesRunnable on a plain thread, which fetches related videos and "also available"
 * entries and falls back to a YouTube search. The thread posts back through relatedMovieHandler to
 * fill the two horizontal lists and pick the playback target. The background code writes
 * tvEpisode, relatedVideos and both adapters, and the UI thread reads them only after that post.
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
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.AlsoAvailableOnListViewAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedVideosAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.RelatedVideos;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.YouTubeXMLParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.URLEncoder;

/**
 * A RelativeLayout that hosts the inflated episode layout and acts as the click listener for both
 * watch buttons.
 */
public class TvEpisodeDetailView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Episode being shown; the background task writes its guid and video UUID, which later choose
	 * the playback path.
	 */
	TvEpisode tvEpisode;
	TextView tvEpisodeTitle, tvEpisodeDuration, tvShowDateTextView, tvshowDescriptionTextview, tvShowSeasonsName;
	ImageView tvShowImageView;
	View episodedescriptionView;
	BannerAds bannerAds;
	/**
	 * Horizontal lists for related videos and affiliate entries, filled only after the
	 * related-videos fetch posts back.
	 */
	HorzListView relatedVideosList, relatedAlsoAvailableList;
	AlsoAvailableOnListViewAdapter alsoAvailableOnListViewAdapter;
	String tvSeasonName;
	boolean isAsynTaskRunning;
	ProgressBar progressDialogAlsoAvailable, progressDialogRelatedMovie;

	Context mContext;
	MainActivityTablet mActivity;
	View parentView;
	
	OvguideApplication ovguideApplication;

	RelatedVideos relatedVideos;
	RelatedVideosAdapter relatedMoviesAdapter;

	CustomButton customWatchNowButton;

	LoadingFinishedListener loadingFinishedListener;

	boolean isFailedToLoad = false;
	boolean isToShowLoading = true;

	private String TAG = "TvEpisodeDetailView";
	/**
	 * Descriptions longer than this many characters are collapsed to two lines with a "More" link.
	 */
	private int LIMIT_CONSTANT = 235; // number of characters
	private String NETFLIX_DEEP_LINK_ITEM = "nflx";
	/**
	 * Index into relatedVideos.relatedVideo that playMovie plays;
	 * updateWatchNowButtonWithRelatedVideos sets it, and it stays 0 otherwise.
	 */
	private int currentSelectedRelatedVideo = 0;

	/**
	 * Set when an affiliate entry from a "fox" provider with key "free_full" is found; playMovie
	 * then opens that entry through the launch dialog.
	 */
	private boolean foxFlag = false;
	private AlsoAvailable alsoAvailableFox;

	/**
	 * Set when the episode has a non-empty video UUID; playMovie then plays the episode itself and
	 * ignores the related videos.
	 */
	private boolean guidFlag = false;

	boolean isLoadingPage = false;
	/**
	 * Created on the thread that builds the view, so runnables posted from the worker thread run
	 * where the views may be touched.
	 */
	private Handler relatedMovieHandler;

	/**
	 * Stores the activity, the episode and the season label, then builds the UI at once;
	 * parentView is the enclosing screen whose header label gets the episode title.
	 */
	public TvEpisodeDetailView(MainActivityTablet activity, TvEpisode selectedTvEpisode, View _view, String seasonsShowName) {
		super(activity);
		
		parentView = _view;
		tvEpisode = selectedTvEpisode;
		mContext = activity;
		mActivity = activity;
		// The application object must be an OvguideApplication, or this cast throws
		// ClassCastException.
		ovguideApplication = (OvguideApplication) activity.getApplicationContext();
		tvSeasonName = seasonsShowName;
		
		relatedMovieHandler = new Handler();

		initialize();
	}

	/**
	 * The layout must be inflated and added first, because the findViewById calls below search
	 * this view's own children.
	 */
	private void initialize() {
		
		episodedescriptionView = mActivity.getLayoutInflater().inflate(R.layout.tv_episode_detail_view, null);
		// The inflated layout becomes this view's only child, so every later lookup resolves
		// inside it.
		addView(episodedescriptionView);

		// get the reference for the image view, labels, related list views
		// and the watch now button
		tvShowImageView = (ImageView) findViewById(R.id.largeFeaturedItemImage);
		tvshowDescriptionTextview = (TextView) findViewById(R.id.largeFeaturedDescriptionText);
		tvEpisodeTitle = (TextView) findViewById(R.id.episodeTitle);
		tvShowDateTextView = (TextView) findViewById(R.id.datetextView);
		tvEpisodeDuration = (TextView) findViewById(R.id.timetextView);
		tvShowSeasonsName = (TextView) findViewById(R.id.showNameSeasonName);
		relatedVideosList = (HorzListView) findViewById(R.id.relatedMoviesListView);
		relatedAlsoAvailableList = (HorzListView) findViewById(R.id.alsoAvailableListView);

		customWatchNowButton = (CustomButton) findViewById(R.id.WatchNowButton);
		customWatchNowButton.setOnClickListener(this);

		progressDialogAlsoAvailable = (ProgressBar) findViewById(R.id.progressBarAlsoAvailable);
		progressDialogAlsoAvailable.setVisibility(View.GONE);

		progressDialogRelatedMovie = (ProgressBar) findViewById(R.id.progressBarRelatedMovies);
		progressDialogRelatedMovie.setVisibility(View.GONE);

		// The season label goes through Html.fromHtml, so markup and entities in it are rendered
		// rather than shown as raw text.
		tvShowSeasonsName.setText(Html.fromHtml(tvSeasonName));
		
		// The play icon shares the click handler with the Watch Now button, so both lead to
		// playMovie.
		findViewById(R.id.watchPlayButton).setOnClickListener(this);

		// google analytics
		CustomEasyTracker.sendScreenView(mActivity, "TVDetail");
		
		// Setting the episode name in top label as well as in center label
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText(tvEpisode.getmTvEpisodeTitle());

		// The title appears twice: in the parent screen's header and in this panel's own label.
		tvEpisodeTitle.setText(tvEpisode.getmTvEpisodeTitle());
		
		// Setting the date field
		String airDate = com.valterio.watchmoviesfree.ovguide.Utils.Utils.convertDateFormat("yyyy-MM-dd",
				"dd MMMM yyyy", tvEpisode.getmTvEpisodeAirDate());
		// The raw air date is passed with an input pattern of "yyyy-MM-dd" and an output pattern
		// of "dd MMMM yyyy".
		tvShowDateTextView.setText(airDate);

		// Setting the duration field
		tvEpisodeDuration.setText("");

		// Load the image from the url
		ImageLazyLoader imageLoader = ImageLazyLoader.getInstance();
		// The thumbnail is fetched through the shared lazy-loader instance, not loaded here.
		imageLoader.displayImage(tvEpisode.getmTvEpisodeThumbnailUrl(),
				(ImageView) findViewById(R.id.largeFeaturedItemImage));
		
		relatedMovieHandler = new Handler();

		Log.d("TAG", "Inside tv show details ");

		// Fills the description and hides the watch buttons and related section until the fetch
		// decides what can be played.
		displayContent();
		showBannerAd();

		// get the guid from the passed mid
		if (ovguideApplication.isInternetConnectionAvail()) {
			// Network work runs only with a connection; otherwise only the dialog appears and the
			// lists stay hidden.
			new TVEpisodeDetailTask().execute();
		} else {
			showInternectConnectionDialog();
		}
	}

	/**
	 * Modal notice with a single Ok button that only dismisses it.
	 */
	public void showInternectConnectionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.NoInternetConnection));

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();				
			}
		});
		builder.show();
	}

	/**
	 * Shows the description, falling back to the NoDescText string when it is null, empty or the
	 * literal text "null" in any case.
	 */
	public void displayContent() {
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText(tvEpisode.getmTvEpisodeTitle());
		
		TextView tv = (TextView) findViewById(R.id.largeFeaturedDescriptionText);
		if (tvEpisode != null && tvEpisode.getmTvEpisodeDescription() != null && tvEpisode.getmTvEpisodeDescription().length() > 0 && !tvEpisode.getmTvEpisodeDescription().equalsIgnoreCase("null")){
			tv.setText(tvEpisode.getmTvEpisodeDescription(), TextView.BufferType.SPANNABLE);
		} else {
			tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
		}
		// The length test uses the raw description, not the displayed text, so a fallback message
		// is never collapsed.
		if (tvEpisode.getmTvEpisodeDescription() != null && tvEpisode.getmTvEpisodeDescription().length() > LIMIT_CONSTANT) {
			makeTextViewResizable(tv, 2, "More", true);
		}
		
		// Both watch buttons start hidden; updateWatchNowButton shows them once the related data
		// has arrived.
		findViewById(R.id.WatchNowButton).setVisibility(View.GONE);
		findViewById(R.id.watchPlayButton).setVisibility(View.GONE);
		
		findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
		// The related section stays hidden until updaterelatedMoviesAdapter finds items to show.
		findViewById(R.id.relatedMoviesLayout).setVisibility(View.GONE);
	}	

	/**
	 * Chooses what to play in priority order: the episode's own video (guidFlag), then the fox
	 * affiliate (foxFlag), then the related video at currentSelectedRelatedVideo.
	 */
	private void playMovie() {
		Intent watchNowIntent;

		// The episode goes into the recent list with an empty link and its air date as the year,
		// then the player opens with isMovie true and the episode guid.
		if (guidFlag) {
			DataBaseAccess access = new DataBaseAccess(mActivity);
			RecentDBClass obj = new RecentDBClass();
			obj.title = tvEpisode.getmTvEpisodeTitle();
			obj.guid = tvEpisode.getmTvEpisodeguid();
			obj.imgurl = tvEpisode.getmTvEpisodeThumbnailUrl();
			obj.link = "";
			obj.year = tvEpisode.getmTvEpisodeAirDate();
			obj.video_guid = tvEpisode.getmTvEpisodeVideoUuid();
			access.insertRecent(obj);

			watchNowIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
			watchNowIntent.putExtra("isMovie", true);
			watchNowIntent.putExtra("GUID", tvEpisode.getmTvEpisodeguid());
			watchNowIntent.putExtra("MOVIE", tvEpisode.getmTvEpisodeTitle());
			mActivity.startActivity(watchNowIntent);

			CustomEasyTracker.sendLogEvent("MovieDetail", "WatchNow", "PlayingMovie", (long) 1);
		} else {
			// Without a fox match, the related video already picked by
			// updateWatchNowButtonWithRelatedVideos is recorded and played.
			if (!foxFlag) {
				if (relatedVideos.relatedVideo != null && relatedVideos.relatedVideo.size() > 0) {

					MovieData movieData = relatedVideos.relatedVideo.get(currentSelectedRelatedVideo);

					DataBaseAccess access = new DataBaseAccess(mActivity);
					RecentDBClass obj = new RecentDBClass();
					obj.title = movieData.title;
					obj.guid = movieData.guid;
					obj.imgurl = movieData.thumbnailUrl;
					obj.link = movieData.link;
					obj.year = movieData.year;
					obj.video_guid = movieData.video_uuid;
					// Full-length items are stored as a RecentDBClass row; other clips go to
					// insertVideoRecent with the whole MovieData.
					if (movieData.isFullLength) {
						access.insertRecent(obj);
					} else {
						access.insertVideoRecent(movieData);
					}

					playSelectedVideo();
				} else {
					Log.i(TAG, "related videos null ");
				}
			} else {
				// The fox entry is not launched directly; the user must first confirm leaving the
				// app.
				showLaunchDialog(alsoAvailableFox);
			}
		}
	}

	/**
	 * Plays the related video at currentSelectedRelatedVideo, using the same intent extras as a
	 * tap in the related list.
	 */
	private void playSelectedVideo() {
		MovieData selectedMovie = relatedVideos.relatedVideo.get(currentSelectedRelatedVideo);

		Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
		SendMovieData data = new SendMovieData();
		data.setData(selectedMovie);
		// isMovie false tells the player to read the video from the TrailerData extra, not from a
		// GUID.
		movieDescIntent.putExtra("isMovie", false);

		if (selectedMovie.isYouTube)
			movieDescIntent.putExtra("isYouTube", true);
		else
			movieDescIntent.putExtra("isYouTube", false);

		movieDescIntent.putExtra("TrailerData", data);
		mActivity.startActivity(movieDescIntent);

		CustomEasyTracker.sendLogEvent("MovieDetail", "RelatedVideoClick", "Playing related video", (long) 1);
	}	
	

	/**
	 * Update the UI section related to related movies
	 */
	private void updaterelatedMoviesAdapter() {
		// Runs on the UI thread through relatedMovieHandler; each section becomes visible only if
		// its adapter exists and has items.
		if (relatedMoviesAdapter != null && relatedMoviesAdapter.getCount() > 0) {
			Log.i(TAG, "updaterelatedMoviesAdapter  relatedMoviesAdapter count == " + relatedMoviesAdapter.getCount());
			findViewById(R.id.relatedMoviesLayout).setVisibility(View.VISIBLE);
			// Item taps are wired here, after the adapter is set, and play the tapped item
			// directly.
			relatedVideosList.setAdapter(relatedMoviesAdapter);
			progressDialogRelatedMovie.setVisibility(View.GONE);
			relatedVideosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					onRelatedVideosClick(position);
				}
			});
			relatedVideosList.setSmoothScrollbarEnabled(true);
		} else {
			findViewById(R.id.relatedMoviesLayout).setVisibility(View.GONE);
		}

		// The affiliate section follows the same rule: it is shown only when the adapter holds at
		// least one entry.
		if (alsoAvailableOnListViewAdapter != null && alsoAvailableOnListViewAdapter.getCount() > 0) {
			findViewById(R.id.relatedAffiliateLayout).setVisibility(View.VISIBLE);
			relatedAlsoAvailableList.setAdapter(alsoAvailableOnListViewAdapter);
			progressDialogAlsoAvailable.setVisibility(View.GONE);

			relatedAlsoAvailableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
					alsoAvailblelListOnClick(position);
				}

			});
		} else {
			findViewById(R.id.relatedAffiliateLayout).setVisibility(View.GONE);
		}

		// Must run after both adapters are assigned, because the fallback checks read the
		// affiliate adapter and relatedVideos.
		updateWatchNowButton();
	}

	/**
	 * A tap on an affiliate entry asks the user to confirm before the external link opens.
	 */
	private void alsoAvailblelListOnClick(int clickedPosition) {
		AlsoAvailable alsoAvailable = alsoAvailableOnListViewAdapter.getItem(clickedPosition);
		showLaunchDialog(alsoAvailable);
	}
	
	/**
	 * Ok calls launchAlsoAvailableOn with the given entry; Cancel only dismisses. The message
	 * names the episode, not the affiliate.
	 */
	private void showLaunchDialog(final AlsoAvailable alsoAvailable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("OVGuide");

		builder.setMessage("About to leave the OVGuide app. Do you want to open " + tvEpisode.getmTvEpisodeTitle()+ "?");

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				launchAlsoAvailableOn(alsoAvailable);
			}
		});
		builder.show();
	}
	
	/**
	 * Opens the affiliate web link with ACTION_VIEW; links holding the Netflix marker go to the
	 * app when it is installed and to a rewritten http link when it is not.
	 */
	private void launchAlsoAvailableOn(AlsoAvailable alsoAvailable) {

		try {
			if (alsoAvailable.webLink.contains(NETFLIX_DEEP_LINK_ITEM)) {
				PackageManager packageManager = mActivity.getPackageManager();
				boolean app_installed = false;
				try {
					// getPackageInfo throws NameNotFoundException when the package is absent, so
					// reaching the next line means the app is installed.
					packageManager.getPackageInfo("com.netflix.mediaclient",
							PackageManager.GET_ACTIVITIES);
					app_installed = true;
				} catch (PackageManager.NameNotFoundException e) {
					app_installed = false;
				}
				if (app_installed) {
					Uri netFlixUri = Uri.parse(alsoAvailable.webLink);
					Intent netFlixIntent = new Intent(Intent.ACTION_VIEW,
							netFlixUri);
					mActivity.startActivity(netFlixIntent);
				} else {
					String netflixLink = "http"
							+ alsoAvailable.webLink.replace(
									NETFLIX_DEEP_LINK_ITEM, "");
					Uri netFlixUri = Uri.parse(netflixLink);
					Intent netFlixIntent = new Intent(Intent.ACTION_VIEW,
							netFlixUri);
					mActivity.startActivity(netFlixIntent);
				}
			} else {
				// Links without the marker go straight to ACTION_VIEW; if no activity can handle
				// it, the exception is caught and nothing happens.
				Uri uri = Uri.parse(alsoAvailable.webLink);

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
		}
	}	

	/**
	 * The background task leaves the video UUID either as a real value or as "", so an empty value
	 * sends the choice on to the affiliate and related-video fallbacks.
	 */
	private void updateWatchNowButton() {
		if (tvEpisode.getmTvEpisodeVideoUuid() != null && !tvEpisode.getmTvEpisodeVideoUuid().equalsIgnoreCase("")) {
			findViewById(R.id.WatchNowButton).setVisibility(View.VISIBLE);
			findViewById(R.id.watchPlayButton).setVisibility(View.VISIBLE);
			guidFlag = true;
		} else {
			findViewById(R.id.WatchNowButton).setVisibility(View.GONE);
			findViewById(R.id.watchPlayButton).setVisibility(View.GONE);
			// The duration label is cleared again because no episode video exists whose length
			// could be shown.
			tvEpisodeDuration.setText("");
			updateWatchNowButtonWithoutGuid();
		}
	}

	/**
	 * Takes the first affiliate entry whose provider name contains "fox" in any case and whose key
	 * equals "free_full" in any case; with no match, it falls back to related videos.
	 */
	private void updateWatchNowButtonWithoutGuid() {
		if (alsoAvailableOnListViewAdapter != null && alsoAvailableOnListViewAdapter.getCount() > 0) {

			for (int i = 0; i < alsoAvailableOnListViewAdapter.getCount(); i++) {
				AlsoAvailable item = alsoAvailableOnListViewAdapter.getItem(i);

				if (item.affiliateName.toLowerCase().contains("fox")
						&& item.alsoAvailableKey.equalsIgnoreCase("free_full")) {
					alsoAvailableFox = item;
					foxFlag = true;
					break;
				}
			}
			if (foxFlag) {
				customWatchNowButton.setVisibility(View.VISIBLE);
				// This label comes from the WatchEpisode string resource, while the related-video
				// path uses hard-coded English labels.
				customWatchNowButton.setText(mActivity.getApplicationContext().getString(R.string.WatchEpisode));
				findViewById(R.id.watchPlayButton).setVisibility(View.VISIBLE);
			} else {
				updateWatchNowButtonWithRelatedVideos();
			}
		} else {
			updateWatchNowButtonWithRelatedVideos();
		}
	}

	/**
	 * Takes the first related video with a non-empty guid that is either full length or has a
	 * movieType. For example, given [empty guid, untyped clip, trailer], index 0 is skipped, index
	 * 1 sets the text to "Watch Clip" but the scan goes on, and index 2 sets
	 * currentSelectedRelatedVideo to 2 with "Watch Trailer".
	 */
	private void updateWatchNowButtonWithRelatedVideos() {
		if (relatedVideos != null && relatedVideos.relatedVideo != null && relatedVideos.relatedVideo.size() > 0) {

			for (int i = 0; i < relatedVideos.relatedVideo.size(); i++) {
				if (relatedVideos.relatedVideo.get(i).guid == null || relatedVideos.relatedVideo.get(i).guid.equalsIgnoreCase("")) {
					continue;
				}

				if (relatedVideos.relatedVideo.get(i).isFullLength) {
					currentSelectedRelatedVideo = i;
					customWatchNowButton.setVisibility(View.VISIBLE);
					customWatchNowButton.setText("Watch Episode");
					findViewById(R.id.watchPlayButton).setVisibility(View.VISIBLE);
					// Only the full-length case also shows the play icon; the trailer and clip
					// case shows just the button.
					return;
				} else if (relatedVideos.relatedVideo.get(i).movieType != null) {
					currentSelectedRelatedVideo = i;
					customWatchNowButton.setVisibility(View.VISIBLE);
					if (relatedVideos.relatedVideo.get(i).movieType.equalsIgnoreCase("trailer")) {
						customWatchNowButton.setText("Watch Trailer");
					} else {
						customWatchNowButton.setText("Watch Clip");
					}

					return;
				} else {
					customWatchNowButton.setText("Watch Clip");
				}
			}
		}

	}	

	/**
	 * Plays the tapped list item, which the adapter returns from the same list backing
	 * relatedVideos.
	 */
	private void onRelatedVideosClick(int position) {

		MovieData selectedMovie = relatedMoviesAdapter.getItem(position);

		Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);

		SendMovieData data = new SendMovieData();
		data.setData(selectedMovie);
		movieDescIntent.putExtra("isMovie", false);
		if (selectedMovie.isYouTube)
			movieDescIntent.putExtra("isYouTube", true);
		else
			movieDescIntent.putExtra("isYouTube", false);

		movieDescIntent.putExtra("TrailerData", data);
		mActivity.startActivity(movieDescIntent);

		CustomEasyTracker.sendLogEvent("MovieDetail", "RelatedVideoClick", "Playing related video", (long) 1);
	}

	/**
	 * Collapses or expands a TextView once it has been laid out. A one-shot layout listener is
	 * needed because line positions exist only after measuring. It removes itself first because
	 * the setText calls cause another layout pass.
	 */
	public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

		if (tv.getTag() == null) {
			// The tag keeps the first text seen, and later calls leave it unchanged.
			tv.setTag(tv.getText());
		}
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = tv.getViewTreeObserver();
				if (obs != null) {

					obs.removeGlobalOnLayoutListener(this);

					// With maxLine 0 the text is cut at the end of the first line; with a positive
					// maxLine it is cut at the end of that line, if the text has that many lines.
					if (maxLine == 0) {
						int lineEndIndex = tv.getLayout().getLineEnd(0);
						String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " "
								+ expandText;

						tv.setText(text);
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						tv.setText(addClickablePartTextViewResizable(
								Html.fromHtml(tv.getText().toString()), tv, maxLine,
								expandText, viewMore), TextView.BufferType.SPANNABLE);
					} else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
						int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
						String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " "
								+ expandText;

						tv.setText(text);
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						tv.setText(addClickablePartTextViewResizable(
								Html.fromHtml(tv.getText().toString()), tv, maxLine,
								expandText, viewMore), TextView.BufferType.SPANNABLE);
					} else {
						// Used for "Less" (maxLine -1) or for text shorter than maxLine: the whole
						// laid-out text is kept and the label is appended after a space.
						int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
						String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;

						tv.setText(text);
						tv.setMovementMethod(LinkMovementMethod.getInstance());
						tv.setText(addClickablePartTextViewResizable(
								Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
								expandText, viewMore), TextView.BufferType.SPANNABLE);
					}
				}
			}
		});

	}

	/**
	 * Makes the first occurrence of the label clickable. A tap restores the full description and
	 * calls makeTextViewResizable again with the opposite mode: "More" switches to -1 with "Less",
	 * and "Less" goes back to two lines with "More".
	 */
	private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
			final int maxLine, final String spanableText, final boolean viewMore) {
		String str = strSpanned.toString();
		final SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

		// If the label is missing from the parsed text, the builder is returned without a span and
		// nothing can be tapped.
		if (str.contains(spanableText)) {

			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {

					if (viewMore) {
						tv.setLayoutParams(tv.getLayoutParams());
						if (tvEpisode != null && tvEpisode.getmTvEpisodeDescription() != null && tvEpisode.getmTvEpisodeDescription().length() > 0) {
							tv.setText(tvEpisode.getmTvEpisodeDescription(), TextView.BufferType.SPANNABLE);
						} else {
							tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
						}
						tv.invalidate();
						// Shows the full text with a "Less" link; the next layout pass appends it
						// after the last line.
						makeTextViewResizable(tv, -1, "Less", false);
					} else {
						tv.setLayoutParams(tv.getLayoutParams());
						if (tvEpisode != null && tvEpisode.getmTvEpisodeDescription() != null && tvEpisode.getmTvEpisodeDescription().length() > 0) {
							tv.setText(tvEpisode.getmTvEpisodeDescription(), TextView.BufferType.SPANNABLE);
						} else {
							tv.setText(getResources().getString(R.string.NoDescText), TextView.BufferType.SPANNABLE);
						}
						tv.invalidate();
						// Collapses back to two lines with a "More" link.
						makeTextViewResizable(tv, 2, "More", true);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					// The link is drawn in the app's red colour without an underline, so it looks
					// unlike a normal hyperlink.
					ds.setColor(mActivity.getResources().getColor(R.color.redColor));
					ds.setUnderlineText(false);
				}
			}, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

		}
		return ssb;
	}

	/**
	 * Fetches details by the episode mid, takes the guid from them, then asks for the video UUID
	 * tagged with that guid, and finally starts the related-videos thread.
	 */
	public class TVEpisodeDetailTask extends AsyncTask<Void, Void, Void> {
		String apicallURL;
		OvguideResponse guidresponse;
		boolean relatedStarted;

		@Override
		protected Void doInBackground(Void... params) {

			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			try {
				apicallURL = OVGuideApiCallsTabletv2.MOVIE_DETAILS + tvEpisode.getmTvEpisodeMid();
				guidresponse = OvguideTabletHttpConnection.getResponseFromServer(apicallURL);

				// With no first response, nothing more is fetched, relatedStarted stays false, and
				// onPostExecute hides the progress bars itself.
				if (guidresponse != null) {
					String guidString = myjsonParser.ParseTVEpisodeGuid(guidresponse.getmOvguideResponseData(),
							tvEpisode.getmTvEpisodeMid());

					// The guid is replaced only by a non-empty parsed value, so a failed parse
					// keeps any earlier guid.
					if (guidString != null && !guidString.equalsIgnoreCase(""))
						tvEpisode.setmTvEpisodeguid(guidString);

					// The purchase-options list is URL-encoded as UTF-8 before it is appended, so
					// its separators survive in the query.
					String newUrl = OVGuideApiCallsTabletv2.GET_TV_SHOW_VIDEO_UUID + "&tags="
							+ tvEpisode.getmTvEpisodeguid() + "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
							+ OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS
							+ URLEncoder.encode(OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS_LIST, "UTF-8");
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(newUrl);
					// A null response or a literal "null" leads to an empty UUID, which
					// updateWatchNowButton reads as "no episode video".
					String video_guid = response != null ? myjsonParser.parseVideoUUID(response.getmOvguideResponseData()) : null;
					if (video_guid != null && !video_guid.equalsIgnoreCase("null")) {
						tvEpisode.setmTvEpisodeVideoUuid(video_guid);
					} else {
						tvEpisode.setmTvEpisodeVideoUuid("");
					}

					// The related fetch runs on its own thread after this task; its finally block
					// hides the progress bars and refreshes the UI.
					Thread thread1 = new Thread(relatedMoviesRunnable);
					thread1.start();
					relatedStarted = true;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Both sections show a spinner while the first two requests run.
			progressDialogAlsoAvailable.setVisibility(View.VISIBLE);
			progressDialogRelatedMovie.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Once the thread has started, the bars are left visible for the thread's posted
			// runnable to hide.
			if (!relatedStarted) {
				progressDialogAlsoAvailable.setVisibility(View.GONE);
				progressDialogRelatedMovie.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Fetches related videos sorted for TV with purchase options, builds both adapters, and
	 * switches to a YouTube search when no related videos come back.
	 */
	Runnable relatedMoviesRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				
				String relatedMovies;
				try {
					relatedMovies = OVGuideApiCallsTabletv2.GET_TV_SHOW_RELATED_VIDEOS + tvEpisode.getmTvEpisodeguid() + "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&bucket_sort=tv"
							+ OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS
							+ URLEncoder.encode(OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS_LIST, "UTF-8");
					
					Log.i(TAG, "relatedMovies url  == " + relatedMovies);
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(relatedMovies);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
					// The parsed result also carries the also-available list used for the
					// affiliate adapter.
					relatedVideos = parser.ParseRelatedMovies(response.getmOvguideResponseData());
					
					if (relatedVideos != null) {
						relatedMoviesAdapter = new RelatedVideosAdapter(mActivity, relatedVideos.relatedVideo);
						alsoAvailableOnListViewAdapter = new AlsoAvailableOnListViewAdapter(mActivity, relatedVideos.alsoAvailList);
					}

					// fall back to a YouTube search when no related videos were found
					if (relatedVideos == null || relatedMoviesAdapter == null || relatedMoviesAdapter.getCount() == 0) {
						// In this fallback relatedVideos is replaced by a new object with only the
						// YouTube results, so any affiliate adapter built earlier is kept.
						YouTubeXMLParser youTubeXMLParser = new YouTubeXMLParser();
						OvguideTabletHttpConnection conn = new OvguideTabletHttpConnection();
						// URLEncoder turns an apostrophe into "%27", which is then swapped for
						// "%20"; "Bob's Day" becomes "Bob%27s+Day" and then "Bob%20s+Day".
						String query = URLEncoder.encode(tvEpisode.getmTvEpisodeTitle(), "UTF-8").replaceAll("%27", "%20");
						OvguideResponse ovguideResponse = conn
								.getResponseFromServerNoOAuth(OVGuideApiCallsTabletv2.YOUTUBE_SEARCH + query
										+ OVGuideApiCallsTabletv2.YOUTUBE_SEARCH_KEY);
						String youtubeRes = ovguideResponse.getmOvguideResponseData();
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
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The post happens whether the fetch succeeded or threw, so the spinners always
				// clear and the sections are always re-evaluated on the UI thread.
				relatedMovieHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialogAlsoAvailable.setVisibility(View.GONE);
						progressDialogRelatedMovie.setVisibility(View.GONE);
						updaterelatedMoviesAdapter();
					}
				});
			}
		}
	};

	/**
	 * Hides the banner container; no ad is loaded here.
	 */
	public void showBannerAd() {
		((ViewGroup) findViewById(R.id.movieDetailBannerInterstitial)).setVisibility(View.GONE);
	}

	/**
	 * Interface defining methods to notify the loading of EpisodeDetail Object
	 * is completed
	 */
	public interface LoadingFinishedListener {
		/**
		 * This method needs to be called when the loading of Detail Object is
		 * completed with success
		 * 
		 * @param videoDetail
		 *            View whose loading has finished
		 */
		void onLoadingFinishedListener(TvEpisodeDetailView videoDetail);
	}

	/**
	 * Stores the listener in loadingFinishedListener.
	 */
	public void setLoadingFinishedListener(LoadingFinishedListener finishedListener) {
		loadingFinishedListener = finishedListener;
	}

	@Override
	public void onClick(View v) {
		// Both the Watch Now button and the play icon run the same playMovie choice.
		switch (v.getId()) {
			case R.id.watchPlayButton:
				playMovie();
				break;
	
			case R.id.WatchNowButton:

				playMovie();
				break;
			
		} // end of switch
	}	
}
