/*
 * Shows a "more videos" screen of four horizontal video rows: behind-the-scenes, movie clips,
 * movie trailers and TV trailers, each filled from a paged JSON endpoint. MoreTask fetches the
 * first page of all four rows on a worker thread and publishes each row in turn, so
 * onProgressUpdate can build that row's adapter and reveal it. A trailing item marked isLoading
 * stands for "more"; clicking it runs LoadMoreVideos, which fetches the next page at that row's
 * shared offset and splices it into the list. A header or next-button click pushes an expanded
 * view of a row onto a ViewFlipper, and going back copies that view's page into the row. The
 * lifecycle callbacks decide whether to refetch from the country-change flag and from whether the
 * rows already hold data.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.VideoListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.HorzListView;
import com.valterio.watchmoviesfree.util.MoreVideoExpandView;

import java.io.IOException;
import java.net.SocketException;

/**
 * Almost every method looks views up in parentView, so onCreateView must run before anything else
 * here. The fragment itself is the click listener for the back, menu, logo, next and header
 * controls.
 */
public class VideoFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Host activity, set in onActivityCreated and used for dialogs, analytics, intents and the
	 * menu drawer.
	 */
	MainActivityTablet mActivity;
	/**
	 * Holds whichever row list view an enable method set last; enableMovieClips,
	 * enableMovieTrailer and enableTvTrailer each overwrite it.
	 */
	HorzListView horizListView;
	int lastItem;
	/**
	 * Per-row paging offsets, shared by MoreTask and LoadMoreVideos. Every request either task
	 * builds for a row moves that row's offset on by 25; a failed load-more moves it back.
	 */
	int behindTheScreenOffset = 0, movieClipOffset = 0, movieTrailerOffset = 0,
			tvTrailerOffset = 0;
	private String TAG = "VideoFragment";
	/**
	 * Each page holds a movieList plus a morevideos flag. MoreTask replaces these objects,
	 * updateData swaps in the expanded view's page, and LoadMoreVideos appends to a page in place.
	 */
	MovieListPage behindTheMovieScenesListPage = new MovieListPage();
	MovieListPage movieClipsListPage = new MovieListPage();
	MovieListPage movieTrailerListPage = new MovieListPage();
	MovieListPage tvTrailersListPage = new MovieListPage();
	
	/**
	 * Rebuilt by displayContent and by MoreTask.onProgressUpdate. onResume treats all four being
	 * non-null as "rows already built".
	 */
	VideoListAdapter behindTheSceneAdapter,movieClipAdapter,movieTrailerAdapter,tvTrailerAdapter;
	
	OvguideApplication mApplicationOvguide;
	
	Boolean isLoadingMore = true;
	/**
	 * True while a LoadMoreVideos task is between onPreExecute and its completion.
	 */
	boolean isLoadingPage = false;
	/**
	 * The latest first-page load. Callers check for RUNNING before starting a new one, so these
	 * paths do not run two loads at once.
	 */
	MoreTask moreTask;
	/**
	 * Public flag set by the host. refreshData and onResume read it to force a full reload and
	 * then clear it.
	 */
	public boolean isCountryCodeChanged=false;
	/**
	 * Set by either task on a SocketException or IOException. loadDataIfNot uses it to reload even
	 * when every row has data, then clears it.
	 */
	private boolean socketTimeoutOrIOErrorOccured = false;
	View parentView;
	/**
	 * Blocking "Loading.." dialog. MoreTask shows it before fetching and cancels it on the first
	 * published row or when it finishes.
	 */
	ProgressDialog progressDialog;
	private boolean isToRefreshAdCall = false;
	BannerAds bannerAds;
	ViewGroup interstitialLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root is not attached to container here;
		// the view is kept in parentView for every later lookup.
		parentView = inflater.inflate(R.layout.tab_more_layout_tablet, null);
		return parentView;
	}	
	
	ScrollView moreScrollView;
	@Override	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.d("TAG", "getActivity is instance of -- "+getActivity());
		// mApplicationOvguide is only set on this branch, and the click listener's
		// MainActivityTablet branch depends on it.
		if ( getActivity() instanceof MainActivityTablet)
		{
			mActivity = (MainActivityTablet) getActivity();
			mApplicationOvguide = (OvguideApplication) mActivity.getApplicationContext();
		}
		else
		{
			mActivity = new MainActivityTablet();
		}
		Log.d("TAG", "activity instance -- "+mActivity);
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
		.setText("More Videos");
		// Kept so that loadBannerAds can check that it exists.
		interstitialLayout = (ViewGroup) parentView
				.findViewById(R.id.moreBannerInterstitial);
		
		((Button) parentView.findViewById(R.id.backButton))
				.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.menuButton))
				.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.logoHomeButton))
				.setOnClickListener(this);
		
		moreScrollView = (ScrollView) parentView.findViewById(R.id.moreLayoutScrollView);
		showMenuButton();
		// The next buttons and row headers start disabled; each enable method turns on the
		// controls of one row once that row has items.
		initializeNavigationButton();
		progressDialog = new ProgressDialog(mActivity);
		// Consumes the first press of the search key (repeat count 0) while the dialog is up, so
		// that key cannot act behind it. Every other key returns false and is handled normally.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});

		// Records an analytics screen view under the name "VideoTab".
		CustomEasyTracker.sendScreenView(mActivity,"VideoTab");
		showMenuButton();
		
		// Enlarge the touch area of the menu button
		parentView.post(new Runnable() {
			
			@Override
			public void run() {
				 // Posted so that it runs after layout; before layout getHitRect would return an
				 // empty rectangle.
				 Rect delegateArea = new Rect();
		         Button myButton = (Button) parentView.findViewById(R.id.menuButton);
		              myButton.setEnabled(true);
		          myButton.getHitRect(delegateArea);

		        // Grows the hit rectangle by 110 px on each side and 100 px above and below. For
		        // example, a 48x48 button at (0,0) becomes the area from -110 to 158 horizontally
		        // and from -100 to 148 vertically.
		        delegateArea.right += 110;
		        delegateArea.bottom += 100;
		        delegateArea.left -= 110; 
		        delegateArea.top -= 100;

		         TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);


		         // getHitRect gives the rectangle in the parent's coordinates, so the delegate
		         // belongs on the parent; getParent returns a ViewParent, and only a View parent
		         // can hold a TouchDelegate.
		         if (View.class.isInstance(myButton.getParent())) {            
		              ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
		         }
			}
		});
	}

	/**
	 * Registers this fragment for the next button and the header text of each of the four rows,
	 * leaving every one of them disabled until its row has content.
	 */
	private void initializeNavigationButton()
	{
		Button behindMovieSceneNext = (Button) parentView
				.findViewById(R.id.behindMovieScenesNextButton);
		behindMovieSceneNext.setOnClickListener(this);
		behindMovieSceneNext.setEnabled(false);

		Button movietrailerNextButton = (Button) parentView
				.findViewById(R.id.movieTrailerNextButton);
		movietrailerNextButton.setOnClickListener(this);
		movietrailerNextButton.setEnabled(false);
		
		Button movieClipNextBtn = (Button) parentView
				.findViewById(R.id.movieClipNextButton);
		movieClipNextBtn.setOnClickListener(this);
		movieClipNextBtn.setEnabled(false);

		Button tvTrailerNextBtn = (Button) parentView
				.findViewById(R.id.tvTrailerNextButton);
		tvTrailerNextBtn.setOnClickListener(this);
		tvTrailerNextBtn.setEnabled(false);
		
		TextView behindMovieTV = (TextView) parentView
				.findViewById(R.id.behindMovieHeaderTextView);
		behindMovieTV.setOnClickListener(this);
		behindMovieTV.setEnabled(false);
		
		TextView movieClipHeaderTV = (TextView) parentView
				.findViewById(R.id.movieClipHeaderTextView);
		movieClipHeaderTV.setOnClickListener(this);
		movieClipHeaderTV.setEnabled(false);
		
		TextView movieTrailerTV = (TextView) parentView
				.findViewById(R.id.movieTrailerHeaderTextView);
		movieTrailerTV.setOnClickListener(this);
		movieTrailerTV.setEnabled(false);
		
		TextView tvTraielrTV = (TextView) parentView
				.findViewById(R.id.tvTrailerHeaderTextView);
		tvTraielrTV.setOnClickListener(this);
		tvTraielrTV.setEnabled(false);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Starts a full reload when any row is missing data or is empty. When all four rows have data,
	 * it reloads only after a recorded network error.
	 */
	private void loadDataIfNot()
	{
		if (behindTheMovieScenesListPage.movieList != null
				&& behindTheMovieScenesListPage.movieList.size() > 0
				&& movieClipsListPage.movieList != null
				&& movieClipsListPage.movieList.size() > 0
				&& movieTrailerListPage.movieList != null
				&& movieTrailerListPage.movieList.size() > 0
				&& tvTrailersListPage.movieList != null
				&& tvTrailersListPage.movieList.size() > 0) {
			// The error flag is cleared even when a task is already running, so one error leads to
			// at most one retry from here.
			if (socketTimeoutOrIOErrorOccured) {
				if (moreTask != null 
						&& moreTask.getStatus() == AsyncTask.Status.RUNNING) {
					// Dont do anything if task is running
				} else
				{
					moreTask = new MoreTask();
					moreTask.execute();
				}
				socketTimeoutOrIOErrorOccured = false;
			}
		}
		else
		{
			if (moreTask != null && moreTask.getStatus() == AsyncTask.Status.RUNNING) {
				
				// Dont do anything if task is running
				
			} else {
				moreTask = new MoreTask();
				moreTask.execute();
			}
		}
	}

	/**
	 * Public entry point, also run by onPageLoaded on every back step. A country change forces a
	 * reload; otherwise loading only happens as loadDataIfNot decides. Any exception is printed
	 * and swallowed.
	 */
	public void refreshData() {
		try {
			if (isCountryCodeChanged) {
				isCountryCodeChanged = false;
				// A task that is already running was started for the earlier country. When the
				// previous and current codes differ, it is cancelled and replaced with a new load.
				if (moreTask != null && moreTask.getStatus() == AsyncTask.Status.RUNNING) {
					try{
						String prevCountry = AppSetting.getPrevCountryCode(getActivity());
						String currentCountry = AppSetting.getCountryCode(getActivity());
						if (!prevCountry.equalsIgnoreCase(currentCountry)
								&& 
								(moreTask != null || moreTask.getStatus() == AsyncTask.Status.RUNNING)) 
								{
							moreTask.cancel(true);
							moreTask = new MoreTask();
							moreTask.execute();
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				} else {
					// No task is running, so a load starts for the new country right away.
					moreTask = new MoreTask();
					moreTask.execute();
				}
				loadBannerAds();
				isToRefreshAdCall=true;
			}
			else
			{
				loadDataIfNot();
				if(isToRefreshAdCall)
				{
					loadBannerAds();
				}
				isToRefreshAdCall=true;
				loadBannerAds();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On a country change the lists are refetched. If all four adapters exist, the rows are shown
	 * again and a retry check runs. Otherwise a fetch starts, or the current partial data is shown
	 * while a task is running.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isCountryCodeChanged)
		{
			if (moreTask != null 
					&& moreTask.getStatus() == AsyncTask.Status.RUNNING) 
			{
				// A load is already under way, so only the rows that have been fetched so far are
				// shown; the running task publishes the rest.
				displayContent();
			} 
			else 
			{
				moreTask = new MoreTask();
				moreTask.execute();
			}
			// The flag is cleared here, so a later refreshData does not reload the data a second
			// time.
			isCountryCodeChanged=false;
			loadBannerAds();
			isToRefreshAdCall=true;
		}
		else if(behindTheSceneAdapter != null && movieTrailerAdapter != null && tvTrailerAdapter != null && movieClipAdapter != null){
			// A page built again has new, empty rows.
			displayContent();
			loadDataIfNot();
			// The rows are already on screen, so any leftover loading dialog is dismissed.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		else
		{
			if (moreTask != null 
					&& moreTask.getStatus() == AsyncTask.Status.RUNNING) 
			{
				displayContent();
			} 
			else 
			{
				moreTask = new MoreTask();
				moreTask.execute();
			}
		}
	}
	
	/**
	 * The latest load-more task. Its selectedTag is read when the behind-the-scenes row is
	 * expanded.
	 */
	LoadMoreVideos reloadingTask;
	
	/**
	 * The next button and the header text of a row both open the same expanded view of that row.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backButton:
			loadBack();
			break;
		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;
		case R.id.behindMovieScenesNextButton:
			loadMoreBehindScenes();
			break;
		case R.id.behindMovieHeaderTextView:
			loadMoreBehindScenes();
			break;
		case R.id.movieClipNextButton:
			loadMoreMovieClip();
			break;
		case R.id.movieClipHeaderTextView:
			loadMoreMovieClip();
			break;
		case R.id.movieTrailerNextButton:
			loadMoreMovieTrailer();
			break;
		case R.id.movieTrailerHeaderTextView:
			loadMoreMovieTrailer();
			break;
		case R.id.tvTrailerNextButton:
			loadMoreTvTrailer();
			break;
		case R.id.tvTrailerHeaderTextView:
			loadMoreTvTrailer();
			break;
		case R.id.menuButton:
			mActivity.mMenuDrawer.toggleMenu(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Pushes a new expanded view, built over the row's current page, onto the flipper and slides
	 * to it. loadBack later reads that view's page back and removes the view, so each call adds
	 * exactly one child.
	 */
	private void loadMoreMovieTrailer() {
		showBackButton();
		ViewFlipper moreViewFlipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		MoreVideoExpandView expandView = new MoreVideoExpandView(mActivity,
				movieTrailerListPage, MoreTags.movie_trailer,
				parentView);
		moreViewFlipper.addView(expandView);
		moreViewFlipper.setInAnimation(mActivity,
				R.anim.slide_in_right);
		moreViewFlipper.setOutAnimation(mActivity,
				R.anim.slide_out_left);
		moreViewFlipper.showNext();
	}

	/**
	 * Same steps as loadMoreMovieTrailer for the TV trailer row.
	 */
	private void loadMoreTvTrailer() {
		showBackButton();
		ViewFlipper moreViewFlipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		MoreVideoExpandView expandView = new MoreVideoExpandView(mActivity,
				tvTrailersListPage, MoreTags.tv_trailer,
				parentView);
		moreViewFlipper.addView(expandView);
		moreViewFlipper.setInAnimation(mActivity,
				R.anim.slide_in_right);
		moreViewFlipper.setOutAnimation(mActivity,
				R.anim.slide_out_left);
		moreViewFlipper.showNext();
	}

	/**
	 * Same steps as loadMoreMovieTrailer for the movie clip row.
	 */
	private void loadMoreMovieClip() {
		
		showBackButton();
		ViewFlipper moreViewFlipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		MoreVideoExpandView expandView = new MoreVideoExpandView(mActivity,
				movieClipsListPage, MoreTags.movie_clip,
				parentView);
		moreViewFlipper.addView(expandView);
		moreViewFlipper.setInAnimation(mActivity,
				R.anim.slide_in_right);
		moreViewFlipper.setOutAnimation(mActivity,
				R.anim.slide_out_left);
		moreViewFlipper.showNext();
		
	}

	private void loadMoreBehindScenes() {
		if (reloadingTask != null
				&& reloadingTask.selectedTag == MoreTags.behind_the_scenes
				&& reloadingTask.getStatus() == AsyncTask.Status.RUNNING) {
		} 
		
		// Same steps as loadMoreMovieTrailer for the behind-the-scenes row.
		showBackButton();
		ViewFlipper moreViewFlipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		MoreVideoExpandView expandView = new MoreVideoExpandView(mActivity,
				behindTheMovieScenesListPage, MoreTags.behind_the_scenes,
				parentView);
		moreViewFlipper.addView(expandView);
		moreViewFlipper.setInAnimation(mActivity,
				R.anim.slide_in_right);
		moreViewFlipper.setOutAnimation(mActivity,
				R.anim.slide_out_left);
		moreViewFlipper.showNext();
	}

	/**
	 * The tag "MoreTab" on the flipper's current child marks the main four-row page; the header is
	 * reset to "Videos" only there. The menu button is shown and the back button hidden in every
	 * case.
	 */
	private void showMenuButton() {
		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		String valueTag = (String) flipper.getCurrentView().getTag();
		if (valueTag.equalsIgnoreCase("MoreTab")) {
			((TextView) parentView.findViewById(R.id.topHeaderTextTablet))
					.setText("Videos");
		}
		((Button) parentView.findViewById(R.id.menuButton))
				.setVisibility(View.VISIBLE);
		((Button) parentView.findViewById(R.id.backButton))
				.setVisibility(View.INVISIBLE);

	}

	/**
	 * Used whenever an expanded view is in front, so back can return to the rows.
	 */
	private void showBackButton() {
		((Button) parentView.findViewById(R.id.menuButton))
				.setVisibility(View.INVISIBLE);
		((Button) parentView.findViewById(R.id.backButton))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true after stepping back when an expanded view is showing, and false on the main
	 * page so the caller can handle the key itself. Any exception, such as a child with no tag,
	 * also yields false.
	 */
	public boolean backPressedHandled() {
		boolean isBackPressed = false;
		try
		{
			ViewFlipper flipper = (ViewFlipper) parentView
					.findViewById(R.id.genericViewFlipper);
			if (!((String) flipper.getCurrentView().getTag()).equalsIgnoreCase("MoreTab"))
			{
				loadBack();
				isBackPressed = true;
			}
		}
		catch (Exception e) 
		{}
		return isBackPressed;
	}
	
	/**
	 * On the main page this only restores the buttons. On an expanded view it hands the view's
	 * page back to its row, slides back with mirrored animations and removes the view, then runs
	 * onPageLoaded.
	 */
	private void loadBack() {
		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		String valueTag = (String) flipper.getCurrentView().getTag();
		
		if (valueTag != null
				&& valueTag.equalsIgnoreCase("MoreTab")) {
			showMenuButton();
		}
		else
		{
			if (valueTag != null
					&& valueTag.equalsIgnoreCase("MoreVideo")) {
				MoreVideoExpandView view = (MoreVideoExpandView) flipper
						.getCurrentView();
				// The expanded view may have loaded more pages, so its page replaces the row's
				// page to keep both in step.
				MovieListPage data = view.getVideoData();
				MoreTags tag = view.getCurrentTag();
				updateData(tag, data);
				flipper.setInAnimation(mActivity,
						R.anim.slide_in_left);
				flipper.setOutAnimation(mActivity,
						R.anim.slide_out_right);
				// The flipper moves to the previous child first and then drops the view it left,
				// so each back step removes exactly one expanded view.
				flipper.showPrevious();
				flipper.removeView(view);
				showMenuButton();
				
			}
			onPageLoaded();
		}
	}
	
	/**
	 * Runs refreshData first, then sets the header and buttons for whichever child is in front; an
	 * expanded view restores its own header text.
	 */
	public void onPageLoaded()
	{
		refreshData();
		ViewFlipper flipper = (ViewFlipper) parentView
				.findViewById(R.id.genericViewFlipper);
		String valueTag = (String) flipper.getCurrentView().getTag();
		
		if (valueTag != null
				&& valueTag.equalsIgnoreCase("MoreTab")) 
		{
			((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Videos");
			showMenuButton();
		}
		else if(valueTag != null
				&& valueTag.equalsIgnoreCase("MoreVideo"))
		{
			MoreVideoExpandView view = (MoreVideoExpandView) flipper
					.getCurrentView();
			view.showHeaderText();
			showBackButton();
		}
	}
	/**
	 * The adapter was built from the earlier page's movieList and is only told to redraw; the next
	 * displayContent or MoreTask publish builds a new adapter over the page stored here.
	 * celebrity_Videos has no row, so it changes nothing.
	 */
	private void updateData(MoreTags tag, MovieListPage data) {
		switch (tag) {
		case movie_clip:
			movieClipsListPage = data;
			movieClipAdapter.notifyDataSetChanged();
			break;
		case movie_trailer:
			movieTrailerListPage = data;
			movieTrailerAdapter.notifyDataSetChanged();
			break;
		case tv_trailer:
			tvTrailersListPage = data;
			tvTrailerAdapter.notifyDataSetChanged();
			break;
		case behind_the_scenes:
			behindTheMovieScenesListPage = data;
			behindTheSceneAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * Rebuilds all four adapters from the current pages and reveals each row that has at least one
	 * item. A row with zero items keeps its spinner and disabled controls. An exception stops the
	 * remaining rows and is only printed.
	 */
	private void displayContent() {
		try {
			behindTheSceneAdapter = new VideoListAdapter(mActivity,
					behindTheMovieScenesListPage.movieList);
			if (behindTheSceneAdapter != null
					&& behindTheSceneAdapter.getCount() > 0)
				enableBehindMovieScene();
			movieClipAdapter = new VideoListAdapter(
					mActivity, movieClipsListPage.movieList);
			if (movieClipAdapter != null
					&& movieClipAdapter.getCount() > 0)
				enableMovieClips();
			movieTrailerAdapter = new VideoListAdapter(mActivity,
					movieTrailerListPage.movieList);
			if (movieTrailerAdapter != null
					&& movieTrailerAdapter.getCount() > 0)
				enableMovieTrailer();
			tvTrailerAdapter = new VideoListAdapter(mActivity,
					tvTrailersListPage.movieList);
			if (tvTrailerAdapter != null
					&& tvTrailerAdapter.getCount() > 0)
				enableTvTrailer();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Both tasks call this from doInBackground, off the UI thread, so the dialog is built inside
	 * runOnUiThread. The dialog shows only the no-connection message and has no buttons.
	 */
	private void showGenericErrorMessage()
	{
		mActivity
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			AlertDialog.Builder builder =  new AlertDialog.Builder(mActivity);
			builder.setMessage(getResources().getString(R.string.NoInternetConnection));
			builder.show();
			}

		});
	}
	
	/**
	 * Reveals one row: it sets the adapter and the shared item listener, enables the next button
	 * and header, and hides the spinner. The three enable methods below do the same for their
	 * rows.
	 */
	private void enableBehindMovieScene() 
	{
		((RelativeLayout)parentView.findViewById(R.id.behindScenesLayout)).setVisibility(View.VISIBLE);
		HorzListView listView = (HorzListView) parentView
				.findViewById(R.id.behindTheMovieScenesListView);

		listView.setAdapter(behindTheSceneAdapter);
		listView.setOnItemClickListener(genericClickListener);
		Button behindMovieSceneNext = (Button) parentView
				.findViewById(R.id.behindMovieScenesNextButton);
		behindMovieSceneNext.setEnabled(true);
		((ProgressBar) parentView
				.findViewById(R.id.behindTheMovieScenesProgressBar))
				.setVisibility(View.GONE);
		TextView behindMovieTV = (TextView) parentView
				.findViewById(R.id.behindMovieHeaderTextView);
		behindMovieTV.setEnabled(true);
	}
	
	private void enableMovieClips() {

		horizListView = (HorzListView) parentView
				.findViewById(R.id.movieClipsListView);

		horizListView.setAdapter(movieClipAdapter);
		horizListView.setOnItemClickListener(genericClickListener);
		((RelativeLayout)parentView.findViewById(R.id.movieClipLayout)).setVisibility(View.VISIBLE);
		Button movieClipNextBtn = (Button) parentView
				.findViewById(R.id.movieClipNextButton);
		movieClipNextBtn.setEnabled(true);
		((ProgressBar) parentView
				.findViewById(R.id.movieClipsProgressBar))
				.setVisibility(View.GONE);
		TextView movieClipHeaderTV = (TextView) parentView
				.findViewById(R.id.movieClipHeaderTextView);
		movieClipHeaderTV.setEnabled(true);
	}
	
	private void enableMovieTrailer() {
		horizListView = (HorzListView) parentView
				.findViewById(R.id.movieTrailersListView);

		horizListView.setAdapter(movieTrailerAdapter);
		horizListView.setOnItemClickListener(genericClickListener);
		((RelativeLayout)parentView.findViewById(R.id.movieTrailerLayout)).setVisibility(View.VISIBLE);
		Button movietrailerNextButton = (Button) parentView
				.findViewById(R.id.movieTrailerNextButton);
		movietrailerNextButton.setEnabled(true);
		((ProgressBar) parentView
				.findViewById(R.id.movieTrailersProgressBar))
				.setVisibility(View.GONE);
		TextView movieTrailerTV = (TextView) parentView
				.findViewById(R.id.movieTrailerHeaderTextView);
		movieTrailerTV.setEnabled(true);
	}
	
	private void enableTvTrailer() {
		horizListView = (HorzListView) parentView
				.findViewById(R.id.tvTrailersListView);

		horizListView.setAdapter(tvTrailerAdapter);
		horizListView.setOnItemClickListener(genericClickListener);
		((RelativeLayout)parentView.findViewById(R.id.tvTrailerLayout)).setVisibility(View.VISIBLE);
		Button tvTrailerNextBtn = (Button) parentView
				.findViewById(R.id.tvTrailerNextButton);
		tvTrailerNextBtn.setEnabled(true);
		((ProgressBar) parentView
				.findViewById(R.id.tvTrailersProgressBar))
				.setVisibility(View.GONE);
		TextView tvTraielrTV = (TextView) parentView
				.findViewById(R.id.tvTrailerHeaderTextView);
		tvTraielrTV.setEnabled(true);
	}
	

	/**
	 * One listener serves all four rows, and the row is chosen by the list view's id. First it
	 * checks the connection in the way that fits the host activity; when offline it shows a dialog
	 * and stops.
	 */
	AdapterView.OnItemClickListener genericClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> listview, View clickedView,
				int position, long clickedId) {

			MovieData clickedItemData = null;
			Intent movieDescIntent;
			
			if (getActivity() instanceof OVGDFPPlayerActivity) {
				try {
					if (!((OVGDFPPlayerActivity) getActivity())
							.isInternetConnectionAvail()) {
						((OVGDFPPlayerActivity) getActivity())
								.showInternetOKDialog(getResources()
										.getString(R.string.NoVideoAvailable),
										mActivity);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (getActivity() instanceof MainActivityTablet) {

				try {
					if (!mApplicationOvguide
							.isInternetConnectionAvail()) {
						mApplicationOvguide
								.showInternetOKDialog(getResources()
										.getString(R.string.NoVideoAvailable),
										mActivity);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// A click on the trailing loading item fetches the next page; any other click plays the video
			switch (listview.getId()) {
			case R.id.behindTheMovieScenesListView:
				clickedItemData = behindTheSceneAdapter.getItem(position);
				if (mActivity.mOVGuideApplication.isInternetConnectionAvail()
						&& clickedItemData.isLoading
						&& !behindTheSceneAdapter.isLoadingMore) {
					reloadingTask = new LoadMoreVideos(
							MoreTags.behind_the_scenes,
							behindTheSceneAdapter,
							behindTheMovieScenesListPage);
					reloadingTask.execute();
					((Button) parentView.findViewById(R.id.behindMovieScenesNextButton))
					.setEnabled(false);
					((TextView) parentView.findViewById(R.id.behindMovieHeaderTextView))
					.setEnabled(false);
					return;
				}
				break;

			case R.id.movieClipsListView:
				clickedItemData = movieClipAdapter.getItem(position);
				if (mActivity.mOVGuideApplication.isInternetConnectionAvail()
						&& clickedItemData.isLoading
						&& !movieClipAdapter.isLoadingMore) {
					reloadingTask = new LoadMoreVideos(
							MoreTags.movie_clip, movieClipAdapter,
							movieClipsListPage);
					reloadingTask.execute();
					((Button) parentView.findViewById(R.id.movieClipNextButton))
					.setEnabled(false);
					((TextView) parentView.findViewById(R.id.movieClipHeaderTextView))
					.setEnabled(false);
					return;
				}
				break;

			case R.id.movieTrailersListView:
				clickedItemData = movieTrailerAdapter.getItem(position);
				if (mActivity.mOVGuideApplication.isInternetConnectionAvail()
						&& clickedItemData.isLoading
						&& !movieTrailerAdapter.isLoadingMore) {
					reloadingTask = new LoadMoreVideos(
							MoreTags.movie_trailer, movieTrailerAdapter,
							movieTrailerListPage);
					reloadingTask.execute();
					((Button) parentView.findViewById(R.id.movieTrailerNextButton))
					.setEnabled(false);
					((TextView) parentView.findViewById(R.id.movieTrailerHeaderTextView))
					.setEnabled(false);
					return;
				}
				break;

			case R.id.tvTrailersListView:
				clickedItemData = tvTrailerAdapter.getItem(position);
				if (mActivity.mOVGuideApplication.isInternetConnectionAvail()
						&& clickedItemData.isLoading
						&& !tvTrailerAdapter.isLoadingMore) {
					reloadingTask = new LoadMoreVideos(MoreTags.tv_trailer,
							 tvTrailerAdapter, tvTrailersListPage);
					reloadingTask.execute();
					((Button) parentView.findViewById(R.id.tvTrailerNextButton))
					.setEnabled(false);
					((TextView) parentView.findViewById(R.id.tvTrailerHeaderTextView))
					.setEnabled(false);
					return;
				}
				break;

			// A click from any other list is ignored.
			default:
				return;
			}

			// A click that did not start a fetch opens the player with the clicked item, wrapped
			// in SendMovieData and passed with isMovie set to false.
			movieDescIntent = new Intent(mActivity,
					OVGDFPPlayerActivity.class);

			SendMovieData data = new SendMovieData();
			data.setData(clickedItemData);
			movieDescIntent.putExtra("isMovie", false);
			movieDescIntent.putExtra("TrailerData", data);

			mActivity.startActivity(movieDescIntent);
			// Logs one "VideoClicked" analytics event with a value of 1 for each video opened.
			CustomEasyTracker.sendLogEvent("MoreTab",
					"VideoClicked", "Playing Video", (long) 1);
		}
	};
	
	/**
	 * Fetches the first page of each row one after another, publishing 0 to 3 after each, so the
	 * rows appear one at a time. The page fields and offsets it writes on the worker thread are
	 * read on the UI thread by onProgressUpdate and the other methods.
	 */
	public class MoreTask extends AsyncTask<Void, Integer, Void> {
		
		OvguideApplication ovguideApplication;
		/**
		 * Set when there is no connection or on a socket or IO error, so that onPostExecute calls
		 * showNoInternetConn.
		 */
		boolean isNoInternetConn = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read here on the UI thread before doInBackground uses it.
			ovguideApplication = (OvguideApplication)mActivity.getApplicationContext();
			progressDialog.setMessage("Loading..");
			// The dialog cannot be dismissed with back; the isShowing check avoids showing it
			// twice when the task is restarted.
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing())
				progressDialog.show();
			showLoadingProgress();
		}
		
		private void showLoadingProgress()
		{
			ProgressBar progressBar = (ProgressBar) parentView
					.findViewById(R.id.behindTheMovieScenesProgressBar);
			progressBar.setVisibility(View.VISIBLE);
			ProgressBar progressBar1 = (ProgressBar) parentView
					.findViewById(R.id.movieClipsProgressBar);
			progressBar1.setVisibility(View.VISIBLE);
			ProgressBar progressBar2 = (ProgressBar) parentView
					.findViewById(R.id.tvTrailersProgressBar);
			progressBar2.setVisibility(View.VISIBLE);
			ProgressBar progressBar3 = (ProgressBar) parentView
					.findViewById(R.id.movieTrailersProgressBar);
			progressBar3.setVisibility(View.VISIBLE);
		}
		
		private void dismissLoadingProgress()
		{
			ProgressBar progressBar = (ProgressBar) parentView
					.findViewById(R.id.behindTheMovieScenesProgressBar);
			progressBar.setVisibility(View.GONE);
			ProgressBar progressBar1 = (ProgressBar) parentView
					.findViewById(R.id.movieClipsProgressBar);
			progressBar1.setVisibility(View.GONE);
			ProgressBar progressBar2 = (ProgressBar) parentView
					.findViewById(R.id.tvTrailersProgressBar);
			progressBar2.setVisibility(View.GONE);
			ProgressBar progressBar3 = (ProgressBar) parentView
					.findViewById(R.id.movieTrailersProgressBar);
			progressBar3.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Also covers runs that published nothing, such as a failure on the first request,
			// where onProgressUpdate never cancelled the dialog.
			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.cancel();
			}
			
			if (isNoInternetConn)
			{
				dismissLoadingProgress();
				mActivity.showNoInternetConn();
			}
			else
			{
				dismissLoadingProgress();
			}
		}
		
		/**
		 * Hides the spinner of the behind-the-scenes row and the movie-clip row, and only where
		 * that row never got an adapter.
		 */
		private void showReloadError() {
			if (behindTheSceneAdapter == null) {
				ProgressBar progressBar = (ProgressBar) parentView
						.findViewById(R.id.behindTheMovieScenesProgressBar);
				progressBar.setVisibility(View.GONE);
			}
			if (movieClipAdapter == null) {
				ProgressBar progressBar = (ProgressBar) parentView
						.findViewById(R.id.movieClipsProgressBar);
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			try {
				// The first row to arrive removes the blocking dialog; rows still loading keep
				// their own spinners.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();

				// 0 is behind-the-scenes, 1 movie clips, 2 movie trailers and 3 TV trailers,
				// matching the order of the publishProgress calls.
				int flag = values[0];
				switch (flag) {
				case 0:
					behindTheSceneAdapter = new VideoListAdapter(mActivity,
							behindTheMovieScenesListPage.movieList);
					try 
					{
						if (behindTheSceneAdapter != null
								&& behindTheSceneAdapter.getCount() > 0)
							enableBehindMovieScene();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					movieClipAdapter = new VideoListAdapter(
							mActivity, movieClipsListPage.movieList);
					try 
					{
						if (movieClipAdapter != null
								&& movieClipAdapter.getCount() > 0)
							enableMovieClips();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					movieTrailerAdapter = new VideoListAdapter(mActivity,
							movieTrailerListPage.movieList);
					try 
					{
						if (movieTrailerAdapter != null
								&& movieTrailerAdapter.getCount() > 0)
							enableMovieTrailer();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:
					tvTrailerAdapter = new VideoListAdapter(mActivity,
							tvTrailersListPage.movieList);
					try 
					{
						if (tvTrailerAdapter != null
								&& tvTrailerAdapter.getCount() > 0)
							enableTvTrailer();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

			} catch (Exception e) {
				// An unexpected exception hides all four spinners, including those of rows not yet
				// loaded.
				dismissLoadingProgress();
				e.printStackTrace();
			}
		}

		/**
		 * Without a connection it only sets the flag. Otherwise each row's URL carries the country
		 * code and the row's offset, and the offset then moves on by 25: the first request asks
		 * for 0 and leaves 25, so the first load-more asks for 25 and the next for 50.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			if (ovguideApplication.isInternetConnectionAvail())
			{
				try {
					// Each run reloads the first page of every row.
					behindTheScreenOffset = 0;
					movieClipOffset = 0;
					movieTrailerOffset = 0;
					tvTrailerOffset = 0;
					String behind_the_scene_url = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.BehindTheScenes
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE
							+ "&offset="
							+ behindTheScreenOffset;
					behindTheScreenOffset += 25;
					JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
					OvguideResponse behindSceneResponse = OvguideTabletHttpConnection
							.getResponseFromServer(behind_the_scene_url);
					behindTheMovieScenesListPage = myjsonParser
							.parseVideos(behindSceneResponse
									.getmOvguideResponseData());
					// A page that reports more videos gets a trailing placeholder item, which the
					// click listener treats as "load next page".
					if (behindTheMovieScenesListPage.morevideos)
					{
						MovieData loadingData = new MovieData();
						loadingData.isLoading = true;
						behindTheMovieScenesListPage.movieList.add(loadingData);
					}
					publishProgress(0);

					String movieClipUrl = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.MovieClip
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ movieClipOffset;
					movieClipOffset += 25;
					OvguideResponse movieClipRes = OvguideTabletHttpConnection
							.getResponseFromServer(movieClipUrl);
					movieClipsListPage = myjsonParser.parseVideos(movieClipRes
							.getmOvguideResponseData());
					if (movieClipsListPage.morevideos)
					{
						MovieData loadingData = new MovieData();
						loadingData.isLoading = true;
						movieClipsListPage.movieList.add(loadingData);
					}
					publishProgress(1);

					String movieTrailerURL = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.MovieTrailer
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ movieTrailerOffset;
					movieTrailerOffset += 25;
					OvguideResponse movieTrailerRes = OvguideTabletHttpConnection
							.getResponseFromServer(movieTrailerURL);
					movieTrailerListPage = myjsonParser
							.parseVideos(movieTrailerRes
									.getmOvguideResponseData());
					if (movieTrailerListPage.morevideos)
					{
						MovieData loadingData = new MovieData();
						loadingData.isLoading = true;
						movieTrailerListPage.movieList.add(loadingData);
					}
					publishProgress(2);

					String tvTrailer = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.TVTrailer
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ tvTrailerOffset;
					tvTrailerOffset += 25;
					OvguideResponse tvTrailerRes = OvguideTabletHttpConnection
							.getResponseFromServer(tvTrailer);
					tvTrailersListPage = myjsonParser.parseVideos(tvTrailerRes
							.getmOvguideResponseData());
					if (tvTrailersListPage.morevideos){
						MovieData loadingData = new MovieData();
						loadingData.isLoading = true;
						tvTrailersListPage.movieList.add(loadingData);
					}
					publishProgress(3);

				} catch (SocketException e) {
					socketTimeoutOrIOErrorOccured = true;
					isNoInternetConn = true;
					showGenericErrorMessage();

				} catch (IOException e) {
					isNoInternetConn = true;
					socketTimeoutOrIOErrorOccured = true;
					e.printStackTrace();
					showGenericErrorMessage();
				} catch (Exception e) {
					showGenericErrorMessage();
					e.printStackTrace();
				}
			}else
			{
				isNoInternetConn = true;
			}
			return null;
		}
	}

	/**
	 * Loads the next page of one row. The constructor keeps the row's adapter and page; the click
	 * listener passes the row's page field, so at creation moreVideoList and that field are the
	 * same object.
	 */
	class LoadMoreVideos extends AsyncTask<Void, Void, Void> {
		/**
		 * The parsed next page; it stays null when the request or the parsing fails.
		 */
		MovieListPage listPage;
		MoreTags selectedTag;
		MovieListPage moreVideoList;
		VideoListAdapter moreVideoAdapter;

		public LoadMoreVideos(MoreTags tag, VideoListAdapter adapter,
				MovieListPage page) {
			selectedTag = tag;
			moreVideoList = page;
			moreVideoAdapter = adapter;

		}

		@Override
		protected Void doInBackground(Void... params) {
			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			String apicall = null;
			// A URL is built, and the offset moved on by 25, only when the row reports more
			// videos; otherwise apicall stays null.
			switch (selectedTag) 
			{
			case behind_the_scenes:
				if (behindTheMovieScenesListPage.morevideos)
				{
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.BehindTheScenes
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ behindTheScreenOffset;
					behindTheScreenOffset += 25;
				}
				break;
			case movie_clip:
				if (movieClipsListPage.morevideos)
				{
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.MovieClip
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ movieClipOffset;
					movieClipOffset += 25;
				}
				break;
			case movie_trailer:
				if (movieTrailerListPage.morevideos)
				{
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.MovieTrailer
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ movieTrailerOffset;
					movieTrailerOffset += 25;
				}
				break;
			case tv_trailer:
				if (tvTrailersListPage.morevideos)
				{
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL
							+ OVGuideApiCallsTabletv2.TVTrailer
							+ "&country_code="
							+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset="
							+ tvTrailerOffset;
					tvTrailerOffset += 25;
				}
				break;
			}

			try {
				OvguideResponse response = OvguideTabletHttpConnection
						.getResponseFromServer(apicall);
				listPage=myjsonParser.parseVideos(response.getmOvguideResponseData());
			} 
			catch (SocketException e) {
				socketTimeoutOrIOErrorOccured = true;
				e.printStackTrace();
				showGenericErrorMessage();
			}catch (IOException e) {
				socketTimeoutOrIOErrorOccured = true;
				e.printStackTrace();
				showGenericErrorMessage();
			} 
			catch (Exception e) {
				showGenericErrorMessage();
				e.printStackTrace();
			}
			// Rolls the offset back only when a URL was built and nothing was parsed, so the same
			// page is asked for again. For example, a request at 50 leaves the offset at 75, and a
			// failure returns it to 50.
			if (listPage == null && apicall != null) {
				switch (selectedTag) {
				case behind_the_scenes:
					behindTheScreenOffset -= 25;
					break;
				case movie_clip:
					movieClipOffset -= 25;
					break;
				case movie_trailer:
					movieTrailerOffset -= 25;
					break;
				case tv_trailer:
					tvTrailerOffset -= 25;
					break;
				}
			}
			return null;
		}

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// isLoadingMore blocks repeat placeholder clicks on this row, and the redraw lets the
			// adapter show the placeholder as loading.
			isLoadingPage = true;
			if (moreVideoList.morevideos)
			{
				moreVideoAdapter.isLoadingMore = true;
				moreVideoAdapter.notifyDataSetChanged();
			}
			if (mActivity != null) {
				mActivity.hideInternetConn();
			}
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			// Re-enables the next button and header of all four rows, not only the row that was
			// loading.
			moreVideoAdapter.isLoadingMore = false;
			((Button) parentView.findViewById(R.id.behindMovieScenesNextButton))
					.setEnabled(true);
			((Button) parentView.findViewById(R.id.movieTrailerNextButton))
					.setEnabled(true);
			((Button) parentView.findViewById(R.id.movieClipNextButton))
					.setEnabled(true);
			((Button) parentView.findViewById(R.id.tvTrailerNextButton))
					.setEnabled(true);
			((TextView) parentView.findViewById(R.id.behindMovieHeaderTextView))
					.setEnabled(true);
			((TextView) parentView.findViewById(R.id.movieClipHeaderTextView))
					.setEnabled(true);
			((TextView) parentView
					.findViewById(R.id.movieTrailerHeaderTextView))
					.setEnabled(true);
			((TextView) parentView.findViewById(R.id.tvTrailerHeaderTextView))
					.setEnabled(true);
			loadMovies();

		}

		/**
		 * The last item is taken as the placeholder. On success it is replaced by the new items,
		 * nextOffset and totalResNum are copied, and a fresh placeholder is added if more remain.
		 * For example, 25 items plus a placeholder (26) and a full page with more give 50 items
		 * plus a placeholder (51).
		 */
		private void loadMovies() {
			MovieData data = moreVideoList.movieList.get(moreVideoList.movieList
					.size() - 1);
			data.isLoading = true;
			// listPage stays null when the request failed. Then the placeholder stays, so the
			// row can load the same page again from a click.
			if (listPage != null) {
				moreVideoList.movieList.remove(data);
				moreVideoList.movieList.addAll(listPage.movieList);
				moreVideoList.nextOffset = listPage.nextOffset;
				moreVideoList.totalResNum = listPage.totalResNum;
				if (listPage.morevideos) {
					MovieData data1 = new MovieData();
					data1.isLoading = true;
					moreVideoList.movieList.add(data1);
				}
				moreVideoAdapter.isLoadingMore = false;
			}
			isLoadingPage = false;
			moreVideoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The first four values match the four rows; celebrity_Videos has no row and falls through
	 * every switch shown.
	 */
	public enum MoreTags {
		behind_the_scenes, movie_clip, movie_trailer, tv_trailer, celebrity_Videos
	}

	public void loadBannerAds(){
		if (parentView != null && interstitialLayout != null) 
		{
		}
	}
	
	/**
	 * Runs only on API level 11 or higher, and gives all four row lists the same friction
	 * coefficient from AppSetting.
	 */
	private void setFriction(){
		if(Build.VERSION.SDK_INT >= 11){
			((HorzListView) parentView.findViewById(R.id.tvTrailersListView)).setFriction(AppSetting.frictionCoeff);
			((HorzListView) parentView.findViewById(R.id.behindTheMovieScenesListView)).setFriction(AppSetting.frictionCoeff);
			((HorzListView) parentView.findViewById(R.id.movieClipsListView)).setFriction(AppSetting.frictionCoeff);
			((HorzListView) parentView.findViewById(R.id.movieTrailersListView)).setFriction(AppSetting.frictionCoeff);
		}
	}
	
	/**
	 * The scroll positions are recorded on every pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		saveState();
	}
	
	/**
	 * -1 means that no position has been saved yet.
	 */
	int behindSceneSavePosition = -1, movieClipsSavePosition = -1, movieTrailerSavePosition = -1, tvTrailerSavePosition = -1;
	/**
	 * Stores the index of the first visible item of each row.
	 */
	private void saveState() {
		HorzListView listView = (HorzListView) parentView
				.findViewById(R.id.behindTheMovieScenesListView);
		behindSceneSavePosition = listView.getFirstVisiblePosition();
		
		HorzListView listView1 = (HorzListView) parentView
				.findViewById(R.id.movieClipsListView);
		movieClipsSavePosition = listView1.getFirstVisiblePosition();
		
		HorzListView listView2 = (HorzListView) parentView
				.findViewById(R.id.movieTrailersListView);
		movieTrailerSavePosition = listView2.getFirstVisiblePosition();
		
		HorzListView listView3 = (HorzListView) parentView
				.findViewById(R.id.tvTrailersListView);
		tvTrailerSavePosition = listView3.getFirstVisiblePosition();
	}
	
	/**
	 * Scrolls each row back to its saved index; a row never saved gets -1.
	 */
	private void restoreState() {
		HorzListView listView = (HorzListView) parentView
				.findViewById(R.id.behindTheMovieScenesListView);
		listView.setSelection(behindSceneSavePosition);
		
		HorzListView listView1 = (HorzListView) parentView
				.findViewById(R.id.movieClipsListView);
		listView1.setSelection(movieClipsSavePosition);
		
		HorzListView listView2 = (HorzListView) parentView
				.findViewById(R.id.movieTrailersListView);
		listView2.setSelection(movieTrailerSavePosition);
		
		HorzListView listView3 = (HorzListView) parentView
				.findViewById(R.id.tvTrailersListView);
		listView3.setSelection(tvTrailerSavePosition);
	}

}
