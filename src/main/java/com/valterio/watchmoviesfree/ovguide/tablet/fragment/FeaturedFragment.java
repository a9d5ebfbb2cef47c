/*
 * Builds and runs the tablet Featured screen. FeaturedTask fetches a list of row descriptors in
 * the background and loads each row's movies according to its target type or target id. It stores
 * each list in movieListHashmap under the row and publishes the row, so that the UI thread copies
 * it into the matching per-genre list and adds a titled horizontal list for it. Tapping an item
 * starts the player, fetches the next page (LoadMoreAsyncTask on the "+" item) or fetches details
 * (SearchTask), which end in a detail view. The genericViewFlipper works as a back stack: views
 * are added and shown next, and loadBack, loadHome and the cancel listeners pop them by the tag of
 * the current view.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.Tracker;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.util.CustomButton;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.http.OvguideHttpConnection;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedHorizontalAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedVerticalAdapterNew;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.CustomTextView;
import com.valterio.watchmoviesfree.util.HorzListView;
import com.valterio.watchmoviesfree.util.MoreMoviesExpandView;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;
import com.valterio.watchmoviesfree.util.TVSeasonsDetailView;
import com.valterio.watchmoviesfree.util.TvEpisodeDetailView;
import com.valterio.watchmoviesfree.util.TvShowDetailView;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for item taps in every row list and for clicks on the header
 * buttons and each row's "more" button. onItemClick tells rows apart by the FeaturedData tag on
 * the list view and by the adapter's type. onClick tells buttons apart by view id.
 */
public class FeaturedFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The featured movies (the row of target type 13) without its "+" item. The Movies page shows
	 * them for a genre that has no movies.
	 */
	public ArrayList<MovieData> featureMovieList=new ArrayList<MovieData>();
	/**
	 * Set by setPushTopic. FeaturedTask.onPostExecute reads this flag once, loads
	 * pushReceivedMovieData through SearchLoadItemTask and then clears it, so a pushed topic opens
	 * only after the featured rows have loaded.
	 */
	boolean isToLoadPushNotificationTopic;
	SendMovieData pushReceivedMovieData;
	/**
	 * When true, refreshData drops every row and view and starts a new FeaturedTask, then sets
	 * this back to false.
	 */
	public boolean isCountryCodeChanged=false;
	private String TAG="FeaturedFragment";
	OvguideApplication mApplicationOvguide;
	ProgressDialog progressDialog;
	MovieDescription movieDescription;
	FeaturedTabletGridAdapter featureAdapter;
	/**
	 * Holds the most recently started FeaturedTask. loadIfNoData, refreshData and onStop check its
	 * status so that a second load does not start while this one runs.
	 */
	FeaturedTask featuredTask;
	ArrayList<Celebs> celebsList;
	/**
	 * Maps each row descriptor to its movie list, in the order the rows were loaded. Each
	 * FeaturedTask.onPreExecute replaces it with a new map. Lists from target types 13, 27, 6 and
	 * 29 end with a "+" item that stands for "load more". Lists from ovg_ci=101 and ovg_ci=85 rows
	 * are stored as parsed, with no "+". The same FeaturedData objects are the tags of the row
	 * list views.
	 */
	private LinkedHashMap<FeaturedData, ArrayList<MovieData>> movieListHashmap;
	View parentView;
	MainActivityTablet mActivity;
	private LinearLayout scrollLinearLayout;
	/**
	 * When true, FeaturedTask and LoadMoreAsyncTask skip initializeCountryCodeLogic after a
	 * successful load.
	 */
	public boolean isAmazonKindle=false;

	public boolean isOnResumeForFirstTime = true;

	private Tracker mTracker;
	long countryCallFromGPS = 0;

	BannerAds bannerAds;
	ViewGroup interstitialLayout;

	private boolean isToRefreshAdCall = false;

	/**
	 * mFeatureMovieList through mWorldCinemaMovies get a copy of the row whose title matches, in
	 * onProgressUpdate, and are cleared at the start of each FeaturedTask. Each copy includes the
	 * row's trailing "+" item.
	 */
	public ArrayList<MovieData> mFeatureMovieList;
	public ArrayList<MovieData> mTvShows;
	public ArrayList<MovieData> mComedyMovies;
	public ArrayList<MovieData> mHorrorMovies;
	public ArrayList<MovieData> mDramaMovies;
	public ArrayList<MovieData> mActionMovies;
	public ArrayList<MovieData> mFamilyMovies;
	public ArrayList<MovieData> mThrillerMovies;
	public ArrayList<MovieData> mScienceMovies;
	public ArrayList<MovieData> mWorldCinemaMovies;

	/**
	 * Rebuilt on every item tap from the per-genre list that matches the tapped row's title. It is
	 * handed to the detail views as their related videos.
	 */
	public ArrayList<MovieData> mRelatedVidesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent. onActivityCreated looks up every child view through parentView,
		// so this must run first.
		parentView=inflater.inflate(R.layout.new_featured_fragment_layout_tablet, null);
		return parentView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Resources res=getActivity().getResources();
		res.getInteger(R.integer.ColumnNumbers);
		res.getInteger(R.integer.valuesFolderType);
		// Rows that are already loaded are kept through a configuration change. Only a null or
		// empty map starts a new load.
		if (movieListHashmap != null && movieListHashmap.size() > 0) {

		} else {
			loadIfNoData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivityTablet, or this cast throws ClassCastException.
		mActivity=(MainActivityTablet)getActivity();
		mApplicationOvguide=(OvguideApplication)getActivity().getApplicationContext();
		
		TextView textView=(TextView) parentView.findViewById(R.id.topHeaderTextTablet);
		textView.setText("Featured");
		interstitialLayout = (ViewGroup) parentView.findViewById(R.id.featuredBannerInterstitial);

		LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
		backButton.setOnClickListener(this);

		LinearLayout menuButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
		menuButton.setOnClickListener(this);

		Button logoButton=(Button)parentView.findViewById(R.id.logoHomeButton);
		logoButton.setOnClickListener(this);
		
		mTracker = mApplicationOvguide.getDefaultTracker();
		scrollLinearLayout=(LinearLayout) parentView.findViewById(R.id.verticalScrollLayout);

		CustomEasyTracker.sendScreenView(getActivity(), "FeaturedTab");

		showMenuButton();

		// These lists must exist before FeaturedTask starts below: its onPreExecute clears them
		// and its onProgressUpdate fills them.
		mFeatureMovieList =  new ArrayList<>();
		mTvShows = new ArrayList<>();
		mComedyMovies =  new ArrayList<>();
		mHorrorMovies =  new ArrayList<>();
		mDramaMovies =  new ArrayList<>();
		mActionMovies =  new ArrayList<>();
		mFamilyMovies =  new ArrayList<>();
		mThrillerMovies =  new ArrayList<>();
		mScienceMovies =  new ArrayList<>();
		mWorldCinemaMovies =  new ArrayList<>();
		mRelatedVidesList =  new ArrayList<>();

		// Enlarge the touch area of the menu button
		parentView.post(new Runnable() {
			@Override
			public void run() {
				// Posted so that it runs after layout, when getHitRect reports the button's real
				// bounds in its parent's coordinates.
				Rect delegateArea = new Rect();
				LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);
				// Widens the box by 110 px left and right and 100 px up and down. A button at
				// (0,0)-(50,50) gets (-110,-100)-(160,150).
				delegateArea.right +=110;
				delegateArea.bottom +=100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
				// A TouchDelegate belongs to the parent view, so it is set only when the parent is
				// a View.
				if (View.class.isInstance(myButton.getParent())) {
					((View)myButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
		featuredTask = new FeaturedTask();
		featuredTask.execute();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a task that is still running is cancelled, and cancel(true) also interrupts its
		// thread. A cancelled AsyncTask does not get onPostExecute, so the progress bar and the
		// push topic stay untouched. Rows loaded before the cancel remain in the map, and
		// loadIfNoData reloads only when the map is empty.
		if (featuredTask != null && featuredTask.getStatus() == AsyncTask.Status.RUNNING) {
			featuredTask.cancel(true);
		}
	}

	/**
	 * Starts a new FeaturedTask only when no rows are loaded and no task is running. Any exception
	 * is logged and ignored.
	 */
	public void loadIfNoData() {
		try {
			if (movieListHashmap == null || movieListHashmap.isEmpty() || movieListHashmap.size() <= 0) {
				if (featuredTask == null || featuredTask.getStatus() != AsyncTask.Status.RUNNING) {
					featuredTask = new FeaturedTask();
					featuredTask.execute();
					Log.d(TAG, "loadIfNoData ===" + featuredTask);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onPageLoaded on every navigation step. With a pending country change it expects
	 * movieListHashmap to exist, which is true once any FeaturedTask has run onPreExecute. Without
	 * a change it falls back to loadIfNoData.
	 */
	public void refreshData(){
		Log.i(TAG, "refreshData  isCountryCodeChanged === " + isCountryCodeChanged);

		if(isCountryCodeChanged){
			// Shows the progress bar again. updateScrollingView hides it when the next
			// FeaturedTask succeeds.
			parentView.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
			// Old row views are removed here. The new task appends fresh ones as each row is
			// published.
			scrollLinearLayout.removeAllViews();
			movieListHashmap.clear();

			if (featuredTask == null || featuredTask.getStatus() != AsyncTask.Status.RUNNING) {
				featuredTask = new FeaturedTask();
				featuredTask.execute();
			}
			isCountryCodeChanged=false;
			loadBannerAds();

			isToRefreshAdCall = true;
		}else{
			loadIfNoData();
			if (isToRefreshAdCall){
				isToRefreshAdCall  = true;
			}
			if (mActivity == null){
			}
		}
	}

	public void loadBannerAds(){
		// Hides the interstitial container. refreshData and onPageLoaded call this.
		interstitialLayout.setVisibility(View.GONE);
   }


	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Finds the row view by its FeaturedData tag. Both adapters receive only the newly loaded
	 * page.
	 */
	private void updateHorizontalListView(FeaturedData data,ArrayList<MovieData> movieList){
		// findViewWithTag compares tags with equals, so the row's own FeaturedData object finds
		// its list view. If no view matches, or its adapter is of neither type, nothing changes.
		View view=parentView.findViewWithTag(data);
		if(view instanceof HorzListView){
			Log.i(TAG, "view  HorzListView" );
			HorzListView listView=(HorzListView) view;
			Adapter tempAdapter=listView.getAdapter();
			if(tempAdapter instanceof FeaturedHorizontalAdapter){
				Log.i(TAG, " update HorizontalListView tempAdapter  FeaturedHorizontalAdapter " );
				FeaturedHorizontalAdapter horizontalAdapter=(FeaturedHorizontalAdapter) tempAdapter;
				Log.i(TAG, "  tempAdapter === ="+horizontalAdapter.getCount() );
				horizontalAdapter.refreshAdapter(movieList);
			}else if(tempAdapter instanceof FeaturedVerticalAdapterNew){
				Log.i(TAG, "update VerticallListView tempAdapter  FeaturedVerticalAdapterNew " );
				FeaturedVerticalAdapterNew verticalAdapter=(FeaturedVerticalAdapterNew) tempAdapter;
				Log.i(TAG, "  tempAdapter === ="+verticalAdapter.getCount() );
				verticalAdapter.refreshAdapter(movieList); 
			}
		}
	}

	private void updateScrollingView() {
		// Hides the loading progress bar once FeaturedTask has finished without a connection
		// error.
		parentView.findViewById(R.id.progressBar1).setVisibility(View.GONE);
	}
	
	/**
	 * Called from onProgressUpdate, which runs on the UI thread. runOnUiThread then runs the
	 * Runnable at once, so rows are appended in the order they were published. Nothing is added
	 * while mActivity is null.
	 */
	private void addToScrollView(final FeaturedData data,final ArrayList<MovieData> list){
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					View view = mActivity.getLayoutInflater().inflate(R.layout.new_featured_fragment_sublayout, null);
					CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.behindMovieHeaderTextView);
					customTextView.setText(data.getFeaturedDataTitle());
					HorzListView listView = (HorzListView) view.findViewById(R.id.behindTheMovieScenesListView);
					// onItemClick and updateHorizontalListView read this tag back to find the
					// row's FeaturedData.
					listView.setTag(data);
					listView.setOnItemClickListener(FeaturedFragment.this);
					// A view type of 0 gets FeaturedVerticalAdapterNew only when the list has
					// items; otherwise the row shows its title with no adapter. Any other view
					// type gets FeaturedHorizontalAdapter, even for a null list.
					if (data.getFeaturedDataViewType() == 0) {
						if (list != null && list.size() != 0) {
							FeaturedVerticalAdapterNew tabletGrid = new FeaturedVerticalAdapterNew(mActivity, list);
							listView.setAdapter(tabletGrid);
						}
					} else {
						FeaturedHorizontalAdapter videoListAdapter = new FeaturedHorizontalAdapter(mActivity, list);
						listView.setAdapter(videoListAdapter);
					}
					CustomButton button = (CustomButton) view.findViewById(R.id.behindMovieScenesNextButton);
					button.setOnClickListener(FeaturedFragment.this);
					// The "more" buttons of all rows share one id. The row title in the tag is
					// what updateButtonClickView uses to find the row.
					button.setTag(data.getFeaturedDataTitle());
					scrollLinearLayout.addView(view);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> gridview, View clickedView, int position,long arg3) {
		// A new list on each tap, so the list already handed to an earlier detail view is not
		// changed.
		mRelatedVidesList = new ArrayList<>();
		FeaturedData featureddata = (FeaturedData) gridview.getTag();
		if (featureddata != null)
			Log.d("TAG","featureddata title -- "+featureddata.getFeaturedDataTitle());
		if (featureddata != null){
			// Titles must match exactly, ignoring case. An unmatched title, such as a TV row,
			// leaves the related list empty.
			if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Featured Movies")) {
				mRelatedVidesList.addAll(mFeatureMovieList);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Comedy Movies")) {
				mRelatedVidesList.addAll(mComedyMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Horror Movies")) {
				mRelatedVidesList.addAll(mHorrorMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Drama Movies")) {
				mRelatedVidesList.addAll(mDramaMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Action Movies")) {
				mRelatedVidesList.addAll(mActionMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Family Movies")) {
				mRelatedVidesList.addAll(mFamilyMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Thriller Movies")) {
				mRelatedVidesList.addAll(mThrillerMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free Science Fiction Movies")) {
				mRelatedVidesList.addAll(mScienceMovies);
			} else if (featureddata.getFeaturedDataTitle().equalsIgnoreCase("Free World Cinema Movies")) {
				mRelatedVidesList.addAll(mWorldCinemaMovies);
			}
			Log.d(TAG, "eatureddata  null data  == " + featureddata.getFeaturedDataTitle());
		}else{
			Log.d(TAG,"featureddata  null " );
		}
		Adapter tempAdapter=gridview.getAdapter();
		// In rows with a horizontal adapter, an ordinary item goes straight to the player, and the
		// "+" item does nothing.
		if(tempAdapter instanceof FeaturedHorizontalAdapter){
			Log.d(TAG,"tempAdapter  FeaturedHorizontalAdapter " );
			FeaturedHorizontalAdapter horizonatl=(FeaturedHorizontalAdapter) tempAdapter;
			// The guard ignores positions past the adapter's count.
			if(position<horizonatl.getCount()){
				MovieData movieData=horizonatl.getItem(position);
				Log.i(TAG,"movieData  == "+movieData.title);
				Log.i(TAG,"movieData  == "+movieData.description);
				// "+" marks the load-more item
				if(movieData.title.equalsIgnoreCase("+")){
				}else{
					// The player receives the item wrapped in SendMovieData under "TrailerData",
					// with "isMovie" false.
					Intent movieDescIntent = new Intent(mActivity, OVGDFPPlayerActivity.class);
					SendMovieData data = new SendMovieData();
					data.setData(movieData);
					movieDescIntent.putExtra("isMovie", false);
					movieDescIntent.putExtra("TrailerData", data);
					mActivity.startActivity(movieDescIntent);
				}
			}
		}else if(tempAdapter instanceof FeaturedVerticalAdapterNew){
			Log.i(TAG, "tempAdapter FeaturedVerticalAdapterNew " );
			FeaturedVerticalAdapterNew verticalAdapter=(FeaturedVerticalAdapterNew) tempAdapter;
			if(position<verticalAdapter.getCount()){
				MovieData movieData=verticalAdapter.getItem(position);
				Log.d(TAG, "movieData  == "+movieData.movieType);
				Log.d(TAG, "movieData  == "+movieData.description);
				Log.d("TAG", "position == "+verticalAdapter.getItemViewType(0));
				if(movieData.title.equalsIgnoreCase("+")){
					startLoadMoreAsyncTask(featureddata);
				}else{
					SearchResult  searchData=new SearchResult();
					searchData.movieData=movieData;
					SearchTask asyncTask=new SearchTask(searchData);
					asyncTask.execute();
				}
			}
		}

		try {
			// Checked after the player or task has started. It only shows a dialog and stops
			// nothing.
			if (!mApplicationOvguide.isInternetConnectionAvail()) {
				mApplicationOvguide.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id){
		// The tag is the row title set in addToScrollView.
		case R.id.behindMovieScenesNextButton:
			Log.i(TAG, "behindMovieScenesNextButton clicked");
			String title=(String) v.getTag();
			Log.i(TAG,"title === "+title);
			updateButtonClickView(title);
			break;

		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;
		case R.id.linearLayoutMenuButton :
			// The menu button toggles the activity's drawer.
			mActivity.mMenuDrawer.toggleMenu(true);
			break;
		case R.id.linearLayoutBackButton :
			loadBack();
			break;
		}
	}
	
	/**
	 * Looks up the row by title, ignoring case. The loop does not stop at a match, so with
	 * duplicate titles the last row wins. It locks the same map monitor as the puts in
	 * FeaturedTask.doInBackground.
	 */
	private void updateButtonClickView(String title){
		FeaturedData data = null;
		if (movieListHashmap != null && movieListHashmap.size() >0 ) {
			synchronized (movieListHashmap) {
			for(Map.Entry<FeaturedData, ArrayList<MovieData>> entry: movieListHashmap.entrySet()) {
				if(title.equalsIgnoreCase(entry.getKey().getFeaturedDataTitle())){
					data = entry.getKey();
				}
			}
			}
		}
	
		if (data != null) {
			String selectedGenre = "";
			Log.i(TAG, "data == " + data);
			// Rows with an empty target id are routed by target type. For type 27 the first title
			// keyword that matches picks the screen. For example, "Free Comedy Movies" with genre
			// "comedy" opens screen 11 with "comedy", and a title with both "Comedy" and "Drama"
			// also goes to 11. An empty genre opens screen 1.
			if(data.getFeaturedDataTargetId().equalsIgnoreCase("")){
				if (data.getFeaturedDataTargetType() == 27) {
					selectedGenre = data.getFeaturedDataSelectedGenre();
					Log.d("TAG", "Selected genre -- "+selectedGenre);
					if(selectedGenre.equalsIgnoreCase(""))
						mActivity.openRequestedFragment(1, "");
					else if(data.getFeaturedDataTitle().contains("Comedy"))
						mActivity.openRequestedFragment(11,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Horror"))
						mActivity.openRequestedFragment(4,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Drama"))
						mActivity.openRequestedFragment(5,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Action"))
						mActivity.openRequestedFragment(6,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Family"))
						mActivity.openRequestedFragment(7,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Thriller"))
						mActivity.openRequestedFragment(8,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Science Fiction"))
						mActivity.openRequestedFragment(9,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("World Cinema"))
						mActivity.openRequestedFragment(10,selectedGenre);
					else if(data.getFeaturedDataTitle().contains("Featured Movies"))
						mActivity.openRequestedFragment(12,selectedGenre);
					else
						mActivity.openRequestedFragment(0,selectedGenre);
				} else if (data.getFeaturedDataTargetType() == 6) {
					// Type 6 opens screen 1 and type 29 opens screen 3. Any other type with an
					// empty target id does nothing.
					mActivity.openRequestedFragment(1,"");
				} else if (data.getFeaturedDataTargetType() == 29) {
					mActivity.openRequestedFragment(3,"");
				}
			} else if (data.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=101")) {
				// ovg_ci=101 and ovg_ci=85 rows expand in place inside this fragment; ovg_ci=406
				// opens screen 2. Any other target id does nothing.
				Log.d("TAG", "load videos");
				loadMorePopularMovies(data);
			} else if (data.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=85")) {
				loadMorePopularMovies(data);
			} else if (data.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=406")) {
				mActivity.openRequestedFragment(2,"");
			}
		}
	}
	
	private void loadMorePopularMovies(FeaturedData data){
		ViewFlipper moreViewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		// The expanded view gets the row's current list from the map, including pages already
		// loaded and any trailing "+".
		MoreMoviesExpandView expandView=new MoreMoviesExpandView(mActivity, movieListHashmap.get(data),data.getFeaturedDataTitle(),parentView);
		Log.i(TAG,"FeaturedData === "+data);
		moreViewFlipper.addView(expandView);
		// loadBack and onPageLoaded recognise this view by this tag.
		expandView.setTag("MoreMoviesExpandView");
		expandView.showBannerAd();
		CustomTextView textView = (CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet);
		// The header shows the row title while the expanded view is up. loadBack sets it back to
		// "Featured".
		textView.setText(data.getFeaturedDataTitle());
		moreViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
		moreViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		// addView appends the new view as the last child, so showNext reaches it when the root
		// view is the current and last child.
		moreViewFlipper.showNext();
		showBackButton();
	}
	
	private void startLoadMoreAsyncTask(FeaturedData featureddata) {
		// The row must already be in movieListHashmap, because get returns null otherwise and
		// size() throws. The size passed in still counts the trailing "+".
		LoadMoreAsyncTask loadMoreAyncTask=new LoadMoreAsyncTask(featureddata,movieListHashmap.get(featureddata).size());
		loadMoreAyncTask.execute();
	}
	
	/**
	 * Fetches the next page of one row and appends it in place. The old trailing "+" is removed
	 * and the new page, which ends with its own "+", is added, so the list keeps exactly one "+"
	 * at its end. The row view is then refreshed with the new page alone. The per-genre copies
	 * made in onProgressUpdate are separate lists and do not get the new page.
	 */
	public class LoadMoreAsyncTask extends AsyncTask<Void, Void, Void>{

		private int listSize;
		private FeaturedData featuredData;
		/**
		 * Stays null when no branch fetches a page, for example a type 6 row or a type 29 row
		 * whose list is not empty.
		 */
		private ArrayList<MovieData> latestMovieList;
		/**
		 * Set when there is no connection or a socket or I/O error occurs. onPostExecute then
		 * shows the no-connection notice and skips the row update.
		 */
		boolean isNoInternetConn=false;

		public LoadMoreAsyncTask(FeaturedData featureddata, int listsize) {
			featuredData=featureddata;
			listSize=listsize;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(mApplicationOvguide.isInternetConnectionAvail()){
				new OvguideTabletHttpConnection();
				try {
					JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();

					// After the decrement, listSize is the number of movies before the trailing "+"
					// item, which is the offset of the next page: 26 entries give 25. An empty list
					// stays at 0 instead of going to -1.
					if(listSize>0)
						listSize--;
					Log.i(TAG, "listSize == "+listSize);
					Log.i(TAG, "featuredData == "+featuredData);

					// Type 27 rows with a genre page through constructApiQuery with limit 25 and
					// the offset above. Rows without a genre add "&offset=" to their own link and
					// are parsed as videos.
					if (featuredData.getFeaturedDataTargetType() == 27) {
						String selectedGenre = featuredData.getFeaturedDataSelectedGenre();
						Log.i(TAG, "selectedGenre == "+selectedGenre);
						if (!selectedGenre.equalsIgnoreCase("")) {
							String apicall =constructApiQuery(selectedGenre,listSize,1);
							OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
							MovieListPage movieListPage=jsonParser.ParseMoviesFromSelectGenre(response1.getmOvguideResponseData());
							MovieData moviedata = new MovieData();
							moviedata.title = "+";
							movieListPage.movieList.add(moviedata);
							Log.i(TAG, "movieListPage.movieList  ===   "+movieListPage.movieList.size() );
							latestMovieList=movieListPage.movieList;
							ArrayList<MovieData> datalist = movieListHashmap.get(featuredData);
							if (datalist != null && datalist.size() > 0) {
								// Drops the old "+" before appending. With 26 entries (25 movies
								// and "+") and a new page of 25 movies plus "+", the list goes 26
								// - 1 + 26 = 51, with "+" at index 50.
								datalist.remove(datalist.size() - 1);
								datalist.addAll(movieListPage.movieList);
							} else {
								// An empty or missing row list is replaced by the new page, which
								// already ends with "+".
								movieListHashmap.put(featuredData,movieListPage.movieList);
							}
						} else {
							String apicall = featuredData.getFeaturedDataLink()+"&offset="+ listSize;
							OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
							try {
								MovieListPage movieListPage=jsonParser.parseVideos(response1.getmOvguideResponseData());
								ArrayList<MovieData> datalist=movieListHashmap.get(featuredData);
								MovieData moviedata = new MovieData();
								moviedata.title = "+";
								movieListPage.movieList.add(moviedata);							
								latestMovieList=movieListPage.movieList;
								if(datalist!=null && datalist.size()>0){
									datalist.remove(datalist.size() - 1);
									datalist.addAll(movieListPage.movieList);
								}else{
									movieListHashmap.put(featuredData, movieListPage.movieList);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (featuredData.getFeaturedDataTargetType() == 29 && listSize == 0) {
						// The TV query has no paging, so only an empty row fetches it.
						String selectedGenre = featuredData.getFeaturedDataSelectedGenre();
						Log.i(TAG, "selectedGenre == "+selectedGenre);
						if (!selectedGenre.equalsIgnoreCase("")) {
							// The offset is passed but the TV query built by constructApiQuery
							// does not use it.
							String apicall =constructApiQuery(selectedGenre,listSize,2);
							OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
							MovieListPage movieListPage=jsonParser.ParseMoviesFromSelectGenre(response1.getmOvguideResponseData());
							MovieData moviedata = new MovieData();
							moviedata.title = "+";
							movieListPage.movieList.add(moviedata);
							Log.i(TAG, "movieListPage.movieList  ===   "+movieListPage.movieList.size() );
							latestMovieList=movieListPage.movieList;
							ArrayList<MovieData> datalist=movieListHashmap.get(featuredData);

							if(datalist!=null && datalist.size()>0){
								datalist.remove(datalist.size() - 1);
								datalist.addAll(movieListPage.movieList);
							}else{
								movieListHashmap.put(featuredData, movieListPage.movieList);
							}
						}
					}
					Log.i(TAG, "movieListHashmap.size()  == "+movieListHashmap.size());
				} catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} 
			}else{
				isNoInternetConn=true;
			}
			return null;
		}

		@SuppressLint("NewApi") @Override
		protected void onPostExecute(Void result) {
			// On success only the tapped row's view is refreshed, and the country-code logic runs
			// again unless isAmazonKindle is set.
			super.onPostExecute(result);
			if(isNoInternetConn){
				mActivity.showNoInternetConn();
			}else{
				updateHorizontalListView(featuredData,latestMovieList);
				try {
					if(!isAmazonKindle)
						mActivity.initializeCountryCodeLogic();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Pops one level of the flipper, chosen by the current view's tag. In each branch showPrevious
	 * runs before removeView, so the flipper moves to the view below before the top one is
	 * dropped. Most branches take the top view as the last child; the two episode branches use the
	 * current view.
	 */
	private void loadBack() {
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		// Set the animation
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);

		String valueTag = (String) flipper.getCurrentView().getTag();
		// After a movie detail is popped, a MoreMoviesExpandView underneath gets its row title
		// back in the header.
		if(valueTag!=null&&valueTag.equalsIgnoreCase("MovieDescription")){
			parentView.findViewById(R.id.headerlayout1);
			CustomTextView textView = (CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet);
			textView.setVisibility(View.VISIBLE);
			MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getChildAt(flipper.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
			valueTag = (String) flipper.getCurrentView().getTag();
			Log.i(TAG,"valueTag ====  "+valueTag);
			if(valueTag!=null&&valueTag.equalsIgnoreCase("MoreMoviesExpandView")){
				Log.i(TAG,"inside more videos expnad view");
				parentView.findViewById(R.id.headerlayout1);
				MoreMoviesExpandView morevideo = (MoreMoviesExpandView) flipper.getChildAt(flipper.getChildCount() - 1);
				textView.setText(morevideo.getHeaderText());
			}
		}else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
			CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getChildAt(flipper.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}else if(valueTag!=null&&valueTag.equalsIgnoreCase("MoreMoviesExpandView")){
			parentView.findViewById(R.id.headerlayout1);
			CustomTextView textView = (CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet);
			textView.setText("Featured");	
			MoreMoviesExpandView descriptionLayout = (MoreMoviesExpandView) flipper.getChildAt(flipper.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
			showMenuButton();
		}else if(valueTag!=null&&valueTag.equalsIgnoreCase("TvShowDescription")){
			TvShowDetailView descriptionLayout = (TvShowDetailView) flipper.getChildAt(flipper.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}else if(valueTag!=null&&valueTag.equalsIgnoreCase("EpisodeDescription")){		
			TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}else if(valueTag!=null&&valueTag.equalsIgnoreCase("EpisodeDetailDescription")){
			TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else{
			// An untagged view or any other tag, including the root "FeaturedView", hands back
			// navigation to the activity.
			mActivity.handleBackButton();
		}
		// Runs after every pop. It sets the header buttons for the new current view and lets
		// refreshData reload when the country changed.
		onPageLoaded();
	}

	private void showMenuButton() {
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Featured");
		LinearLayout menuButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
		menuButton.setVisibility(View.VISIBLE);
		((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setVisibility(View.INVISIBLE);
	}
	
	private void showBackButton() {
		LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
		((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches full details for the tapped item by its guid and picks the detail view by category.
	 * Its results go into the fragment fields movieDescription and celebsList, and the detail
	 * layouts it builds are shown by their loading-finished listeners.
	 */
	public class SearchTask extends AsyncTask<Void, String, Void>{

		boolean isNoInternetConn;
		SearchResult searchResult;
		public SearchTask(SearchResult result) {
			this.searchResult=result;
			// Created in the constructor, which runs on the thread that builds the task.
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(mActivity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn=false;
			// Cleared first, so a failed fetch leaves it null and onPostExecute opens no view.
			movieDescription=null;
			progressDialog.setMessage("Loading");
			 if (!progressDialog.isShowing()){
				 progressDialog.show();
			 }
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				// The details request is MOVIE_DETAILS followed by the item's guid and the device
				// tag.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
					+ searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
				try {
						OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
						JsonParserForTabletv2 parser = new JsonParserForTabletv2();
						movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), searchResult.movieData.guid);
						
						// The cast list is parsed from the same response, and only for the movies
						// category.
						if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
							celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), searchResult.movieData.guid);
						}
				} catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isNoInternetConn=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed here, and again by movieLoadingFinishedListener if it is still showing.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(mActivity!=null){
				if(isNoInternetConn){
					mActivity.showNoInternetConn();
				}
				if (movieDescription != null) {
				Log.i(TAG, "description " + movieDescription.description);
				Log.i(TAG, "ovg_ci  " + movieDescription.ovg_ci);
				Log.i(TAG, "celebList ===" + celebsList);
				// Movies open MovieDetailLayout. TV opens TvShowDetailView. Celebrities open
				// CelebrityDetailLayout with isToLoadCeleb true, and every other category opens it
				// with false.
				if (movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
					loadMovieDescription(movieDescription, celebsList);
				} else if (movieDescription.ovg_ci == AppConstants.CATEGORY_TV){
					MovieData movieData = new MovieData();
					movieData.mid = movieDescription.mid;
					// The TV view gets the mid in both mid and guid.
					movieData.guid = movieDescription.mid;
					movieData.title = movieDescription.title;
					movieData.thumbnailUrl = movieDescription.thumbnailUrl;
					movieData.description = movieDescription.description;

					loadTvShowDescription(movieData);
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

	/**
	 * Builds the movie detail layout but does not add it. movieLoadingFinishedListener adds it to
	 * the flipper and shows it when it is called with the layout. The shared header is hidden as
	 * soon as loading starts.
	 */
	private void loadMovieDescription(MovieDescription movieData, ArrayList<Celebs> celebsList) {

		MovieData movieInfo = new MovieData();
		movieInfo.title = movieData.title;
		movieInfo.description = movieData.description;
		movieInfo.guid = movieData.guid;
		movieInfo.thumbnailUrl = movieData.thumbnailUrl;
		movieInfo.link = movieData.link;
		parentView.findViewById(R.id.headerlayout1).setVisibility(View.GONE);
		
		MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData, mActivity.browseGenreList, celebsList, false,parentView,mRelatedVidesList);
		descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
		descriptionLayout.setTag("MovieDescription");
		descriptionLayout.setOnCancelListener(cancelListener);
		descriptionLayout.setOnMovieListener(onMovieListener);
	}

	/**
	 * Copies the description fields into a CelebsDescrption for the actor layout. The layout is
	 * shown by celebLoadingFinishedListener when that is called with it.
	 */
	private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb) {
		CelebsDescrption  celebsDescrption=new CelebsDescrption();
		celebsDescrption.name=movieDescription.title;
		celebsDescrption.category=movieDescription.category;
		celebsDescrption.ovg_ci=movieDescription.ovg_ci;
		celebsDescrption.description=movieDescription.description;
		celebsDescrption.thumbailUrl=movieDescription.thumbnailUrl;
		celebsDescrption.mid=movieDescription.mid;

		CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, isToLoadCeleb, false, celebsDescrption, parentView,mRelatedVidesList);
		actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
		actorDescriptionLayout.setTag("ActorDescription");
		actorDescriptionLayout.setOnCancelListener(cancelListener2);
	}
	
	private void loadTvShowDescription(MovieData movieData) {
		// The view is shown by tvshowLoadingFinishedListener when that is called with it. Its tag
		// is what loadBack matches.
		TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity, movieData, false, parentView,mRelatedVidesList);
		descriptionLayout.setTag("TvShowDescription");
		descriptionLayout.setLoadingFinishedListener(tvshowLoadingFinishedListener);
		descriptionLayout.setOnCancelListener(tvshowCancelListener);
}

	/**
	 * Cancel from a movie detail acts like the back button and pops one level.
	 */
	MovieDetailLayout.CancelListener cancelListener=new MovieDetailLayout.CancelListener() {
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	/**
	 * Movies and actors opened from inside a detail view are pushed straight onto the flipper,
	 * with no loading listener and no progress dialog. Passing this listener to the new movie
	 * layout lets the chain continue, and each push adds one level that loadBack removes.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener  = new MovieDetailLayout.OnMovieListener() {
		@Override
		public void onNextMovieDescriptionListener(MovieData data) {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			parentView.findViewById(R.id.headerlayout1).setVisibility(View.GONE);

			MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, data, mActivity.browseGenreList, true, parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			flipper.addView(descriptionLayout);

			LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			// The back button's listener is set again on every push, so the fragment stays its
			// click handler.
			backButton.setOnClickListener(FeaturedFragment.this);

			// Set the animation
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}

		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor,
					mActivity.browseGenreList, true, true, parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			flipper.addView(actorDescriptionLayout);

			LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			backButton.setOnClickListener(FeaturedFragment.this);

			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	};

	CelebrityDetailLayout.CancelListener cancelListener2=new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};

	TvShowDetailView.CancelListener tvshowCancelListener=new TvShowDetailView.CancelListener() {
		
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};
	
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {

		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail) {
			// Adds the finished actor layout as the next flipper child and slides it in.
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			backButton.setOnClickListener(FeaturedFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	};

	MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {

		@Override
		public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) {
			// SearchTask's dialog may still be up when the layout finishes loading, so it is
			// closed here before the view is shown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(descriptionLayout);
			LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			backButton.setOnClickListener(FeaturedFragment.this);
			// Set the animation
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	};
	
	TvShowDetailView.LoadingFinishedListener tvshowLoadingFinishedListener = new TvShowDetailView.LoadingFinishedListener() {
		
		@Override
		public void onLoadingFinishedListener(TvShowDetailView tvShowDetailView) {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(tvShowDetailView);
			LinearLayout backButton=(LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			backButton.setOnClickListener(FeaturedFragment.this);
			// Set the animation
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	}; 
	
	/**
	 * Loads the details for a pushed topic. It works like SearchTask but has no progress dialog
	 * and its own movieDescription and celebsList, which hide the fragment's fields. It has no TV
	 * branch, so a TV result opens CelebrityDetailLayout with isToLoadCeleb false.
	 */
	public class SearchLoadItemTask extends AsyncTask<Void, String, Void>{

		boolean isNoInternetConn;
		MovieData selectedTopic;
		MovieDescription movieDescription;
		ArrayList<Celebs> celebsList;

		public SearchLoadItemTask(SendMovieData _data) {
			// The constructor expects non-null data. FeaturedTask only creates this task when
			// pushReceivedMovieData is set.
			selectedTopic = _data.getMovieData();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isNoInternetConn=false;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS
					+ selectedTopic.guid + OVGuideApiCallsTabletv2.getDeviceTag();
				try {
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 parser = new JsonParserForTabletv2();
						movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), selectedTopic.guid);
						if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES) {
							celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), selectedTopic.guid);
						}
				} catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoInternetConn=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				isNoInternetConn=true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(mActivity!=null){
				if(isNoInternetConn){
					mActivity.showNoInternetConn();
				}
				if (movieDescription != null) {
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

	/**
	 * Pops every flipper child above index 0, from the last down, and leaves the root view. With 3
	 * children, ChildCount becomes 2 and the loop removes child 2, then child 1.
	 */
	public void loadHome(){
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		int ChildCount=flipper.getChildCount();
		ChildCount--;
		for (int i = (ChildCount); i > 0; i--) {
			View viewtoRemove=flipper.getChildAt(i);
			flipper.setInAnimation(mActivity, R.anim.slide_in_left);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
			flipper.showPrevious();
			flipper.removeView(viewtoRemove);
		}
		showMenuButton();
	}

	/**
	 * Returns true only when a non-root view was popped. A null tag makes equalsIgnoreCase throw,
	 * and the catch then returns false, so the activity handles back.
	 */
	public boolean backPressedHandled(){
		boolean isBackPressedHandled = false;
		try {
			ViewFlipper viewFlipper = (ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
			String tag = (String) viewFlipper.getCurrentView().getTag();
			if (!tag.equalsIgnoreCase("FeaturedView")){
				loadBack();
				isBackPressedHandled = true;
			}
			
		} catch (Exception e) {}
		return isBackPressedHandled;
	}


	/**
	 * Runs after each navigation step. refreshData reloads rows when the country changed or no
	 * rows are loaded. The header buttons are then set for the current view, and detail views are
	 * asked to display their content again. Any exception is logged, and loadBannerAds still runs.
	 */
	public void onPageLoaded() {
		try {
			isToRefreshAdCall = true;
			refreshData();

			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			String valueTag = (String) flipper.getCurrentView().getTag();
			// The shared header layout is hidden for every tag, including the root.
			parentView.findViewById(R.id.headerlayout1).setVisibility(View.GONE);
			if (valueTag != null && valueTag.equalsIgnoreCase("FeaturedView")) {
				((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("Featured");
				showMenuButton();
			} else if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
				MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
				descriptionLayout.displayContent();
				showBackButton();
			} else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription")) {
				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
				descriptionLayout.displayContent();
				showBackButton();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadBannerAds();

	}
	
	public void loadSearchBox(){
		
	}

	/**
	 * This takes effect only if called before the current FeaturedTask reaches onPostExecute,
	 * where the topic is used once.
	 */
	public void setPushTopic(SendMovieData sendMovieData,boolean value){
		pushReceivedMovieData=sendMovieData;
		isToLoadPushNotificationTopic=value;
	}

	/**
	 * Loads the whole Featured screen. doInBackground fetches the row list and each row's movies,
	 * onProgressUpdate adds one row at a time on the UI thread, and onPostExecute finishes the
	 * screen and opens any pending push topic.
	 */
	public class FeaturedTask extends AsyncTask<Void, FeaturedData, Void> {
		private ArrayList<FeaturedData> featuredList;
		boolean isNoInternetConn=false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new map replaces the old one, so rows from an earlier load are dropped. The
			// background puts go to whichever map this field holds at the time.
			if (movieListHashmap != null) {
				movieListHashmap = null;
			}
			movieListHashmap = new LinkedHashMap<FeaturedData, ArrayList<MovieData>>();
			mFeatureMovieList.clear();
			mComedyMovies.clear();
			mHorrorMovies.clear();
			mDramaMovies.clear();
			mActionMovies.clear();
			mFamilyMovies.clear();
			mThrillerMovies.clear();
			mScienceMovies.clear();
			mWorldCinemaMovies.clear();
			try {
				// Any earlier no-connection notice is hidden before loading starts.
				if(mActivity!=null)
				mActivity.hideInternetConn();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(FeaturedData... values) {
			super.onProgressUpdate(values);
			// Every publishProgress call here passes one row, so only the first value is read.
			FeaturedData data = values[0];
			Log.d("TAG","onProgressUpdate ==="+ data);
			Log.i(TAG, "data=   "+ data);

			// The row's own list is copied into the list picked by its title. Titles must match
			// exactly, ignoring case. An unmatched title copies nothing.
			ArrayList<MovieData> featureMovieList = movieListHashmap.get(data);
			// A row with no map entry yields an empty copy.
			if (featureMovieList == null) featureMovieList = new ArrayList<MovieData>();
			if(data.getFeaturedDataTitle().equalsIgnoreCase("Featured Movies")) {
				mFeatureMovieList.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Comedy Movies")) {
				mComedyMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Horror Movies")) {
				mHorrorMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Drama Movies")) {
				mDramaMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Action Movies")) {
				mActionMovies.addAll(featureMovieList);
				Log.i(TAG, "mActionMovies ===" + mActionMovies);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Family Movies")) {
				mFamilyMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Thriller Movies")) {
				mThrillerMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free Science Fiction Movies")) {
				mScienceMovies.addAll(featureMovieList);
			} else if (data.getFeaturedDataTitle().equalsIgnoreCase("Free World Cinema Movies")) {
				mWorldCinemaMovies.addAll(featureMovieList);
			}

			Log.d("TAG","Comedy movies data -- "+mComedyMovies.size());
			// The row view gets the map's own list, the same object that LoadMoreAsyncTask later
			// extends in place.
			addToScrollView(data, movieListHashmap.get(data));
		}

		@SuppressLint("NewApi") 
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On a connection failure only the notice is shown, so the progress bar stays and the
			// push topic waits.
			if (isNoInternetConn) {
				mActivity.showNoInternetConn();
			} else {
				updateScrollingView();
				try {
					if (!isAmazonKindle){
						mActivity.initializeCountryCodeLogic();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(isToLoadPushNotificationTopic){
					if(pushReceivedMovieData!=null){
						mActivity.closeMenuDrawer();
						SearchLoadItemTask  searchLoadItemTask=new SearchLoadItemTask(pushReceivedMovieData);
						searchLoadItemTask.execute();
					}		    
					// The flag is cleared even when no data was set, so a push topic is tried at
					// most once per setPushTopic.
					isToLoadPushNotificationTopic=false;
				}
			}
		}

		/**
		 * The row list must come back with status 200. Any other status leaves no rows and does
		 * not set isNoInternetConn. Each row is then loaded by its target id and target type. Rows
		 * that fail to parse, or have no genre, are skipped and never published.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (mApplicationOvguide.isInternetConnectionAvail()) {
				String url = "http://www.ovguide.com/rss/?id=702&type=json";
				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
				try {
					OvguideResponse ovguideResponse = connection.getResponseFromServerNoOAuth(url);
					if (ovguideResponse.getmOvguideResponseCode() == 200) {
						String response = ovguideResponse.getmOvguideResponseData();
						Log.d("TAG", "doInBackground ==>response" + response);
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
						featuredList = jsonParser.parseNewFeaturedScreenData(response);
						Log.d("TAG", "featuredList ====" + featuredList);
						if (featuredList != null && featuredList.size() > 0) {
							for (int i = 0; i < featuredList.size(); i++) {
								FeaturedData dataObj = featuredList.get(i);
								
								Log.i(TAG, "listDataObj ====" + dataObj);
								if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase("")) {
									Log.i(TAG, "listDataObj ====" + dataObj);
									// Type 13: the row's link lists items per country, and only
									// items whose description equals COUNTRY_CODE are loaded. Each
									// match replaces the row's list and publishes the row again.
									if (dataObj.getFeaturedDataTargetType() == 13) {
										String response1 = OvguideHttpConnection.getResponseFromServer(dataObj.getFeaturedDataLink());
										if (response1 != null) {
											try {
												JSONObject jsonObject = new JSONObject(response1);
												JSONArray jsonArr = jsonObject.optJSONArray("items");
												for (int y = 0; y < jsonArr.length(); y++) {
													if (jsonArr.getJSONObject(y).get("description")
															.equals(OVGuideApiCallsTabletv2.COUNTRY_CODE)) {
														FeaturedData featuredData = new FeaturedData();
														featuredData.loadData(jsonArr.getJSONObject(y));
														String response2 = OvguideHttpConnection.getResponseFromServer(featuredData.getFeaturedDataLink());
														Log.i(TAG, "response2 ===" + response2.getClass());
														MovieListPage movieListPage = jsonParser.ParseMoviesFromFeaturedList(response2);
														// The copy is taken before the "+" is appended, so
														// the featureMovieList field has movies only.
														featureMovieList = new ArrayList<MovieData>(movieListPage.movieList);
														MovieData moviedata = new MovieData();
														moviedata.title = "+";
														movieListPage.movieList.add(moviedata);
														synchronized (movieListHashmap) { movieListHashmap.put(dataObj,movieListPage.movieList); }

														// publishProgress runs onProgressUpdate on the UI
														// thread, so the genre lists and row views are
														// changed only there.
														publishProgress(dataObj);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									} else if (dataObj.getFeaturedDataTargetType() == 27) {
										String apicall="";
										String selectedGenre = "";
										// The genre is the value of the "genre=" query parameter in the link
										String []arr=dataObj.getFeaturedDataLink().split("genre=");
										if(arr!=null){
											for (int k = 0; k < arr.length; k++) {
												Log.i(TAG, "arr   "+arr[k]);
												// For a link "a?genre=Comedy&x=1", splitting on
												// "genre=" gives "a?" and "Comedy&x=1", and
												// splitting the second part on "&" gives "Comedy".
												// Without "genre=" there is no second part and the
												// genre stays empty.
												if(k==1){
													String []newArr=arr[k].split("&");
													if(newArr!=null && newArr.length>0){
														selectedGenre=newArr[0];
													}
												}
											}
										}

										if (selectedGenre == null)
											selectedGenre = "";
										Log.d(TAG, "selectedGenre ===" + selectedGenre);
										// Stored on the row so that LoadMoreAsyncTask and
										// updateButtonClickView reuse it without parsing the link
										// again.
										dataObj.setFeaturedDataSelectedGenre(selectedGenre);
										if (!selectedGenre.equalsIgnoreCase("")) {
											apicall = constructApiQuery(selectedGenre,0,1);
											Log.i(TAG,"apicall ====" + apicall);
											OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
											if (response1 != null) {
												Log.d(TAG,"response1 -> Response ===" + response1.getmOvguideResponseData().getClass());
												MovieListPage movieListPage = jsonParser.ParseMoviesFromSelectGenre(response1.getmOvguideResponseData());
												Log.d(TAG, "movieListPage ====" + movieListPage);
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												Log.i(TAG, "movieList27 ===" + movieListPage.movieList);
												synchronized (movieListHashmap) { movieListHashmap.put(dataObj,movieListPage.movieList); }
											}
											// The row is published even when response1 is null. It
											// then has no map entry, its genre copy stays empty
											// and addToScrollView receives null.
											publishProgress(dataObj);
										}
									} else if (dataObj.getFeaturedDataTargetType() == 6) {
										// Type 6 uses the row's link as it is and parses the
										// result as videos. A parse failure skips the row.
										String apicall = dataObj.getFeaturedDataLink();
										OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
										try {
											MovieListPage movieListPage= jsonParser.parseVideos(response1.getmOvguideResponseData());
											MovieData moviedata = new MovieData();
											moviedata.title = "+";
											movieListPage.movieList.add(moviedata);
											synchronized (movieListHashmap) { movieListHashmap.put(dataObj, movieListPage.movieList); }
											publishProgress(dataObj);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else if (dataObj.getFeaturedDataTargetType() == 29) {
										String selectedGenre = "";
										String []arr=dataObj.getFeaturedDataLink().split("genre=");
										if(arr!=null){
											for (int k = 0; k < arr.length; k++) {
												Log.i(TAG, "arr   "+arr[k]);
												if(k==1){
													String []newArr=arr[k].split("&");
													if(newArr!=null && newArr.length>0){
														selectedGenre=newArr[0];
													}
												}
											}
										}
										dataObj.setFeaturedDataSelectedGenre(selectedGenre);
										if (!selectedGenre.equalsIgnoreCase("")) {
											// Type 29 rows query TV shows by genre through
											// constructApiQuery type 2 and parse them with
											// ParseTvShows.
											String apicall = constructApiQuery(selectedGenre,0,2);
											OvguideResponse response1 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
											try {
												MovieListPage movieListPage = jsonParser.ParseTvShows(response1.getmOvguideResponseData());
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												synchronized (movieListHashmap) { movieListHashmap.put(dataObj,movieListPage.movieList); }
												publishProgress(dataObj);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								} else if (dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=101") || dataObj
										.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=85")) {
									// ovg_ci=101 and ovg_ci=85 rows, except the "Featured TV
									// Shows" title, take two steps. The row's link returns RSS
									// that names a per-country address, which is then fetched as
									// JSON. These lists get no "+" item.
									if (!dataObj.getFeaturedDataTitle().equalsIgnoreCase("Featured TV Shows")) {
										OvguideResponse rssResponse = connection
												.getResponseFromServerNoOAuth(dataObj.getFeaturedDataLink());
										String rssData = rssResponse.getmOvguideResponseData();
										String apicall = jsonParser.parseFeaturedRssCountrywiseResponse(rssData);
										if (!apicall.equalsIgnoreCase("") && !apicall
												.contains("json")) {
											// For example, "x?y=1" becomes "x?y=1&type=json". An
											// address that already contains "json" is left as it
											// is.
											apicall = apicall + "&type=json";
										}
										Log.i(TAG, "apicall  === " + apicall);
										if (!apicall.equalsIgnoreCase("")) {
											OvguideResponse jsonResponse = connection.getResponseFromServerNoOAuth(apicall);
											String jsonData = jsonResponse.getmOvguideResponseData();
											if (jsonResponse.getmOvguideResponseCode() == 200) {
												ArrayList<MovieData> featureMovieList = jsonParser.ParseFeatureMovies(jsonData);
												synchronized (movieListHashmap) { movieListHashmap.put(dataObj, featureMovieList); }
												publishProgress(dataObj);
											}
										}
									}
								}
							}
						}

						// The browse-genre list is fetched once, on a plain thread, and only while
						// the activity has none. This task does not wait for it, and errors show a
						// dialog through showGenericErrorMessage.
						if (mActivity.browseGenreList == null) {
							Runnable browseGenreRunnable = new Runnable() {
								
								@Override
								public void run() {
									try {
										OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
										String response = connection
												.getResponseFromServerNonStatic(OVGuideApiCallsTabletv2.BROWSE_GENRE_LIST);
										JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
										mActivity.browseGenreList = myjsonParser.ParseGenreList(response, false);
									} catch (SocketException e) {
										isNoInternetConn = true;
										e.printStackTrace();
										showGenericErrorMessage();
									} catch (IOException e) {
										e.printStackTrace();
										showGenericErrorMessage();
									}
								}
							};
							Thread browseGenreThread = new Thread(browseGenreRunnable);
							browseGenreThread.start();
						}
						Log.i(TAG,"movieListHashmap.size()  == " + movieListHashmap.size());
					}
				} catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn = true;
				} catch (IOException e) {
					e.printStackTrace();
					isNoInternetConn = true;
				}
			} else {
				isNoInternetConn = true;
			}
			return null;
		}
	}

	private void showGenericErrorMessage() {
		// Posted to the UI thread because the browse-genre thread calls this.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(getResources().getString(R.string.NoInternetConnection));
				builder.show();
			}
		});

	}
	
	// type 1 queries genre movies, any other type queries TV shows
	private String constructApiQuery(String genreTitle, int offset, int type){
		// For example, constructApiQuery("Comedy", 25, 1) gives GENRE_MOVIES_URL +
		// "genre=Comedy&encodings=file&country_code=" + COUNTRY_CODE +
		// "&has_video=true&free=true&limit=25&offset=25". The TV form has no limit or offset.
		Log.i(TAG,"countryCode ====" + OVGuideApiCallsTabletv2.COUNTRY_CODE);
		String apicall = "";
		if (type == 1) {
			apicall = OVGuideApiCallsTabletv2.GENRE_MOVIES_URL + "genre=" + genreTitle +"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+ "&has_video=true&free=true&limit=25&offset=" + offset;
		} else {
			apicall= OVGuideApiCallsTabletv2.TV_URL + "genre="+ genreTitle +"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+ "&purchase_option=free";
		}
		return apicall;
	}
}
