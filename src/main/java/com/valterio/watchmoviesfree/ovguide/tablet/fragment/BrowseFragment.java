/*
 * Shows the tablet Browse tab: a vertical list with one horizontal movie row per genre. Rows come
 * from the browse API in either an all-movies or a free-only mode, and the mode is saved in
 * AppSetting. BrowseAsynctask fetches the genre list once into the activity, publishes an empty
 * row for each genre, then requests each genre's first page and fills that row on the UI thread.
 * Each mode keeps its own row adapter and page list, so switching back reuses data already loaded.
 * The last item of a row can be a loading marker whose click starts LoadMoreVideos for the next
 * offset. Movie, actor and expanded-genre pages are pushed onto a ViewFlipper as tagged views and
 * popped by loadBack, which then calls onPageLoaded to refresh the header and the page now on top.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.BrowseMovieAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.BrowseVerticalListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.BrowseMovieExpandView;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

public class BrowseFragment extends Fragment implements View.OnClickListener{
	MainActivityTablet mActivity;
	View parentView;
	ViewGroup interstitialLayout;
    BannerAds bannerAds;
	Button all,free;
	OvguideApplication ovguideApplication;
	/**
	 * Each mode has its own task, so stopAsyncTasksIfRunning can cancel either one and initialize
	 * can check whether the current mode is already loading.
	 */
	BrowseAsynctask browseAllAsynctask;
	BrowseAsynctask browseFreeAsynctask;
	/**
	 * Row adapters per mode. Null or empty means that mode must be fetched again, which is how
	 * refreshData forces a reload after a country-code change.
	 */
	BrowseVerticalListAdapter browseAllVerticalListAdapter;
	BrowseVerticalListAdapter browseFreeVerticalListAdapter;
	/**
	 * isAllMovies picks which field of each all/free pair is live. isLoadingPage is true only
	 * while a LoadMoreVideos task is between onPreExecute and onPostExecute.
	 */
	boolean isLoadingPage=false,isAllMovies=true;//by default all
	ArrayList<MovieListPage> browseListPage;
	/**
	 * Per-mode page lists indexed by row position. A task's onPreExecute replaces the current
	 * mode's list with that task's own, so each reload starts from empty.
	 */
	ArrayList<MovieListPage> browseAllListPage=new ArrayList<MovieListPage>(),browseFreeListPage=new ArrayList<MovieListPage>();
	/**
	 * Public flag. When true, the next onResume or refreshData drops both modes' rows, reloads the
	 * current mode and then clears the flag.
	 */
	public boolean isCountryCodeChanged=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's layout_ attributes are not resolved
		// against container.
		parentView=inflater.inflate(R.layout.tab_browse_layout_tablet, null);
		return parentView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivityTablet. Its browseGenreList, menu drawer and loadHome are
		// used throughout this fragment.
		mActivity=(MainActivityTablet) getActivity();
		ovguideApplication=(OvguideApplication) mActivity.getApplicationContext();
		//setting layout
		Button btn=(Button)parentView.findViewById(R.id.backButton);
		btn.setOnClickListener(this);
		btn=(Button)parentView.findViewById(R.id.menuButton);
		btn.setOnClickListener(this);
		btn=(Button)parentView.findViewById(R.id.logoHomeButton);
		btn.setOnClickListener(this);
		btn=(Button)parentView.findViewById(R.id.backButton);
		btn.setOnClickListener(this);
		TextView tv=(TextView)parentView.findViewById(R.id.topHeaderTextTablet);
		tv.setText("Browse");
		// Looked up on the activity rather than on parentView, so this container belongs to the
		// activity layout.
		interstitialLayout = (ViewGroup) mActivity.findViewById(R.id.browseBannerInterstitial);

		all=(Button)parentView.findViewById(R.id.allButton);
		all.setOnClickListener(this);
		free=(Button)parentView.findViewById(R.id.fullButton);
		free.setOnClickListener(this);
		// Reports the Browse screen view to analytics each time the activity is created.
		CustomEasyTracker.sendScreenView(mActivity, "BrowseTab");
	}

	public void refreshData(){
		// Re-applies the saved mode first, and allPressed/fullPressed run initialize, which may
		// start a fetch. On a country-code change, that fetch and any other are then cancelled,
		// both cached row sets are dropped, and a fresh task starts for the current mode only. The
		// other mode reloads when it is next selected.
		isAllMovies=AppSetting.getBrowseAll(mActivity);
		if(isAllMovies){
			allPressed();
		}else{
			fullPressed();
		}
		if(isCountryCodeChanged){
			stopAsyncTasksIfRunning();
			browseAllVerticalListAdapter=null;
			browseFreeVerticalListAdapter=null;
			if(isAllMovies){
				browseAllAsynctask=new BrowseAsynctask();
				browseAllAsynctask.execute();
			}else if(!isAllMovies){
				browseFreeAsynctask=new BrowseAsynctask();
				browseFreeAsynctask.execute();
			}
			isCountryCodeChanged=false;
		}else{
			// With no country change, only ads are refreshed. A detail page on top of the flipper
			// is also asked to show its own banner.
			loadBannerAds();
			ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
			String valueTag=(String) viewFlipper.getCurrentView().getTag();
			if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
				MovieDetailLayout descriptionLayout=(MovieDetailLayout) viewFlipper.getCurrentView();
				descriptionLayout.showBannerAd();
			}else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
				CelebrityDetailLayout actorDescriptionLayout=(CelebrityDetailLayout) viewFlipper.getCurrentView();
				actorDescriptionLayout.showBannerAd();
			}
		}
	}

	private void stopAsyncTasksIfRunning() {
		// PENDING is included so a task that was created but has not started is also cancelled.
		// FINISHED tasks are left alone.
		if(browseAllAsynctask!=null && (browseAllAsynctask.getStatus()==AsyncTask.Status.RUNNING || 
				browseAllAsynctask.getStatus()==AsyncTask.Status.PENDING))
			browseAllAsynctask.cancelAndDismiss();
		if(browseFreeAsynctask!=null && (browseFreeAsynctask.getStatus()==AsyncTask.Status.RUNNING || 
				browseFreeAsynctask.getStatus()==AsyncTask.Status.PENDING))
			browseFreeAsynctask.cancelAndDismiss();
	}

	public void loadBannerAds() {
		if(parentView!=null && interstitialLayout!=null){
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A country change takes the full reload path. Otherwise, re-selecting the saved mode
		// reattaches that mode's cached rows through initialize, or starts a fetch if it has none.
		if(isCountryCodeChanged)
			refreshData();
		else{
			isAllMovies=AppSetting.getBrowseAll(mActivity);
			if(isAllMovies){
				allPressed();
			}else{
				fullPressed();
			}
			loadBannerAds();
		}
	}

	/**
	 * Replaces the list adapter with an empty one while the fragment is paused
	 */
	private void assignDummyData() {
		// The cached per-mode adapters are kept, so onResume can put them back without a network
		// call.
		BrowseVerticalListAdapter dummy=new BrowseVerticalListAdapter(mActivity, new ArrayList<BrowseMovieAdapter>());
		((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setAdapter(dummy);
		dummy.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The mode is saved before the list is emptied, so onResume restores the same tab.
		AppSetting.setBrowseAll(mActivity,isAllMovies);
		assignDummyData();
	}

	private void initialize() {
		// Cached rows are reused when the mode's adapter has at least one row. Otherwise a new
		// task starts, unless one for this mode is already RUNNING.
		if(isAllMovies){
			if(browseAllVerticalListAdapter!=null && browseAllVerticalListAdapter.getCount()>0){
				displayContent();
			}else{
				if (browseAllAsynctask==null || browseAllAsynctask.getStatus()!=AsyncTask.Status.RUNNING){
					browseAllAsynctask=new BrowseAsynctask();
					browseAllAsynctask.execute();
				}
			}
		}else if(!isAllMovies){
			if(browseFreeVerticalListAdapter!=null && browseFreeVerticalListAdapter.getCount()>0){
				displayContent();
			}else{
				if (browseFreeAsynctask==null || browseFreeAsynctask.getStatus()!=AsyncTask.Status.RUNNING){
					browseFreeAsynctask=new BrowseAsynctask();
					browseFreeAsynctask.execute();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both All and Free are made unclickable before a switch. allPressed/fullPressed and
		// displayContent then leave only the unselected button clickable.
		switch (v.getId()) {
		case R.id.backButton:
			loadBack();
			break;
		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;
		case R.id.fullButton:
			freenAllDisabled();
			fullPressed();
			break;	
		case R.id.allButton:
			freenAllDisabled();
			allPressed();
			break;
		case R.id.menuButton:
			mActivity.mMenuDrawer.toggleMenu(true);
			break;
		default:
			break;
		}
	}

	private void freenAllDisabled() {
		all.setClickable(false);
		free.setClickable(false);
	}
	private void enableAll() {
		all.setClickable(true);
	}
	private void enablefree(){
		free.setClickable(true);
	}


	private void displayContent() {
		// Attaches the current mode's cached row adapter and re-registers the row click listener,
		// because onPause may have swapped in an empty adapter. Nothing is attached unless the
		// adapter has at least one row. Afterwards the other mode's button is made clickable.
		if(isAllMovies){
			if(browseAllVerticalListAdapter!=null && browseAllVerticalListAdapter.getCount()>0){
				((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setAdapter(browseAllVerticalListAdapter);
				browseAllVerticalListAdapter.setHorizontalItemClickListener(horizontalListItemClickListener);
			}
		}
		else if(browseFreeVerticalListAdapter!=null && browseFreeVerticalListAdapter.getCount()>0){
			((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setAdapter(browseFreeVerticalListAdapter);
			browseFreeVerticalListAdapter.setHorizontalItemClickListener(horizontalListItemClickListener);
		}
		if(isAllMovies) enablefree();
		else enableAll();
	}

	private void allPressed(){
		// Marks All as selected and Free as available, saves the mode, then shows or loads the
		// rows for it. fullPressed mirrors this for Free.
		all.setPressed(true);
		all.setSelected(true);
		all.setClickable(false);
		free.setPressed(false);
		free.setSelected(false);
		free.setClickable(true);
		isAllMovies=true;
		AppSetting.setBrowseAll(mActivity,isAllMovies);
		initialize();
	}

	private void fullPressed(){
		free.setPressed(true);
		free.setSelected(true);
		free.setClickable(false);
		all.setPressed(false);
		all.setSelected(false);
		all.setClickable(true);
		isAllMovies=false;
		AppSetting.setBrowseAll(mActivity,isAllMovies);
		initialize();
	}
	private void showBackButton(){
		// Back and menu share one header slot. Detail pages show back and hide menu;
		// showMenuButton reverses this and resets the title.
		Button button =(Button)parentView.findViewById(R.id.menuButton);
		button.setVisibility(View.INVISIBLE);
		button =(Button)parentView.findViewById(R.id.backButton);
		button.setVisibility(View.VISIBLE);
	}
	private void showMenuButton(){
		TextView tv=(TextView)parentView.findViewById(R.id.topHeaderTextTablet);
		tv.setText("Browse");
		Button button =(Button)parentView.findViewById(R.id.menuButton);
		button.setVisibility(View.VISIBLE);
		button =(Button)parentView.findViewById(R.id.backButton);
		button.setVisibility(View.INVISIBLE); 
	}
	/**
	 * This method flips the current viewflipper page to back 
	 */
	private void loadBack(){
		ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
		viewFlipper.setInAnimation(mActivity, R.anim.slide_in_left);
		viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		// The flipper works as a stack. showPrevious runs before removeView, so the page below is
		// shown before the top page is discarded. On the base BrowseView page nothing is removed,
		// but onPageLoaded still runs.
		String valueTag=(String) viewFlipper.getCurrentView().getTag();
		if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
			MovieDetailLayout descriptionLayout=(MovieDetailLayout) viewFlipper.getCurrentView();
			viewFlipper.showPrevious();
			viewFlipper.removeView(descriptionLayout);
		}else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
			CelebrityDetailLayout descriptionLayout=(CelebrityDetailLayout) viewFlipper.getCurrentView();
			viewFlipper.showPrevious();
			viewFlipper.removeView(descriptionLayout);
		}else if(valueTag!=null && valueTag.equalsIgnoreCase("MoreVideo")){
			// Leaving an expanded genre view restores the menu button here as well. onPageLoaded
			// then sets the header for whichever page is now on top.
			BrowseMovieExpandView browseExpandView=(BrowseMovieExpandView) viewFlipper.getCurrentView();
			viewFlipper.setInAnimation(mActivity, R.anim.slide_in_left);
			viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_right);
			viewFlipper.showPrevious();
			viewFlipper.removeView(browseExpandView);
			showMenuButton();
		}
		onPageLoaded();
	}
	/**
	 * This method updates current viewflipper page
	 */
	public void onPageLoaded(){
		// refreshData runs first, so every page change also re-applies the saved mode and handles
		// a pending country change before the header is updated.
		refreshData();
		ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
		String tag=(String) viewFlipper.getCurrentView().getTag();
		String valueTag=(String) viewFlipper.getCurrentView().getTag();
		// Each detail page type redraws its own content through displayContent and gets the back
		// button. A page with any other tag leaves the header unchanged.
		if(valueTag!=null && valueTag.equalsIgnoreCase("BrowseView")){
			TextView tv=(TextView)parentView.findViewById(R.id.topHeaderTextTablet);
			tv.setText("Browse");
			showMenuButton();
		}else if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription")){
			MovieDetailLayout descriptionLayout=(MovieDetailLayout) viewFlipper.getCurrentView();
			descriptionLayout.displayContent();
			showBackButton();
		}else if(valueTag!=null && valueTag.equalsIgnoreCase("MoreVideo")){
			BrowseMovieExpandView moreView=(BrowseMovieExpandView) viewFlipper.getCurrentView();
			moreView.displayContent();
			showBackButton();
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription")){
			CelebrityDetailLayout descriptionLayout=(CelebrityDetailLayout) viewFlipper.getCurrentView();
			descriptionLayout.displayContent();
			showBackButton();
		}
	}
	/**
	 * This method manages back key press event
	 */
	public boolean backPressedHandled(){
		// Returns true only when a page other than the base BrowseView was popped; otherwise the
		// caller handles the back key. A top view with no tag makes equalsIgnoreCase throw inside
		// the try, so that case returns false.
		boolean flag=false;
		try {
			ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
			String valueTag=(String) viewFlipper.getCurrentView().getTag();
			if(!valueTag.equalsIgnoreCase("BrowseView")){
				loadBack();
				flag=true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Handles item clicks inside each genre's horizontal row and clicks on a row's next button.
	 */
	BrowseVerticalListAdapter.HorizontalListItemClickListener horizontalListItemClickListener=new BrowseVerticalListAdapter.HorizontalListItemClickListener() {
		@Override
		public void OnItemClickListener(AdapterView<?> parent, View view,
				int position, long id) {
			// parent is the horizontal row, so its adapter is the BrowseMovieAdapter for one
			// genre.
			if(parent.getAdapter() instanceof BrowseMovieAdapter){
				final BrowseMovieAdapter adapter=(BrowseMovieAdapter) parent.getAdapter();
				MovieData currentMovie=adapter.getItem(position);
				/**
				 * When endless scroll is true  we need to perform our pagination operations
				 */
				if(currentMovie.isLoading && !adapter.isLoadingMore && adapter.getNextOffSet()<=adapter.getTotalResNum()){
					// A page is fetched only when the loading marker was clicked, no fetch is
					// running for this row, and the offset has not passed the total. For example,
					// offset 40 with total 95 loads, while offset 100 with total 95 does nothing.
					LoadMoreVideos loadMoreVideos=new LoadMoreVideos(adapter, adapter.getApiCallUrl(), parent);
					loadMoreVideos.execute();
				}
				/**
				 * loading browse page item if current selected item is not loading more item
				 */
				else if(!currentMovie.isLoading){

					// Any real movie opens a detail page pushed on top of the flipper. Its cancel
					// pops it, and links inside it push further pages through onMovieListener.
					ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
					MovieDetailLayout descriptionLayout=new MovieDetailLayout(mActivity,  currentMovie, mActivity.browseGenreList, true,parentView);
					descriptionLayout.setTag("MovieDescription");
					viewFlipper.addView(descriptionLayout);
					viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
					viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
					viewFlipper.showNext();
					showBackButton();
					
					descriptionLayout.setOnCancelListener(new MovieDetailLayout.CancelListener() {

						@Override
						public void OnCancelListener() {
							loadBack();
						}
					});
					descriptionLayout.setOnMovieListener(onMovieListener);
					// Logs the opening of a movie detail from the Browse tab to analytics.
					CustomEasyTracker.sendLogEvent("BrowseTab","MovieDetail","MovieDescription", 1L);
				}
			}
		}

		@Override
		public void nextButtonClickListener(final int position, String genre) {
			BrowseVerticalListAdapter adapter=null;
			// The row adapter may be wrapped in a HeaderViewListAdapter when the list has headers
			// or footers, so it is unwrapped first. If the wrapper holds something else, adapter
			// stays null and the click is ignored.
			if(((ListView)mActivity.findViewById(R.id.browseVerticalListView)).getAdapter() instanceof HeaderViewListAdapter ){
				HeaderViewListAdapter headerListApater=(HeaderViewListAdapter) ((ListView)mActivity.findViewById(R.id.browseVerticalListView)).getAdapter();
				if(headerListApater.getWrappedAdapter() instanceof BrowseVerticalListAdapter){
					adapter=(BrowseVerticalListAdapter) headerListApater.getWrappedAdapter();
				}
			}else{
				adapter=(BrowseVerticalListAdapter) ((ListView)mActivity.findViewById(R.id.browseVerticalListView)).getAdapter();
			}
			if(adapter!=null){
				BrowseMovieAdapter browseMovieAdapter=adapter.getItem(position);
				// The row adapter and its page share one position. Both go to the expanded view,
				// together with the row's base URL and the genre title.
				MovieListPage adapterPage=(isAllMovies?browseAllListPage:browseFreeListPage).get(position);
				loadExpandedView(adapterPage,browseMovieAdapter,browseMovieAdapter.getApiCallUrl(),genre);
			}

		}

		/**
		 * load New Expanded movie list on new viewflipper
		 */
		public void loadExpandedView(MovieListPage adapter, BrowseMovieAdapter browseMovieAdapter, String apiurl, String title) {
			// Pushes a full-genre view built from the row's page, adapter and the current mode.
			// Its movie clicks go to onMovieListener, so detail pages stack above it.
			ViewFlipper moreViewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
			BrowseMovieExpandView expandView=new BrowseMovieExpandView(mActivity, adapter, browseMovieAdapter, apiurl, title, isAllMovies,parentView);
			expandView.setMovieClickListener(onMovieListener);
			moreViewFlipper.addView(expandView);
			moreViewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
			moreViewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			moreViewFlipper.showNext();
			showBackButton();
		}

	};
	/**
	 * listening to cancel click events from movie description layout
	 */
	MovieDetailLayout.CancelListener cancelListener=new MovieDetailLayout.CancelListener() {
		@Override
		public void OnCancelListener() {
			// Each cancel goes back exactly one level, so a chain of detail pages unwinds one page
			// at a time.
			loadBack();
		}
	};
	/**
	 * listenening to movie click events from expanded view or cast List
	 */
	MovieDetailLayout.OnMovieListener onMovieListener=new MovieDetailLayout.OnMovieListener() {
		@Override
		public void onNextMovieDescriptionListener(MovieData data) {
			// Each movie opened from a detail or expanded page gets this same listener, so pages
			// can chain, and loadBack pops them one by one.
			ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
			MovieDetailLayout descriptionLayout=new MovieDetailLayout(mActivity,  data, mActivity.browseGenreList, true,parentView);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(this);
			viewFlipper.addView(descriptionLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(BrowseFragment.this);
			viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			viewFlipper.showNext();
			showBackButton();
		}
		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper viewFlipper=(ViewFlipper)mActivity.findViewById(R.id.browseViewFlipper);
			// Actor pages use their own cancel listener type, which also pops a single page.
			CelebrityDetailLayout actorDescriptionLayout=new CelebrityDetailLayout(mActivity,  actor, mActivity.browseGenreList, true,true,parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			viewFlipper.addView(actorDescriptionLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(BrowseFragment.this);
			viewFlipper.setInAnimation(mActivity, R.anim.slide_in_right);
			viewFlipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			viewFlipper.showNext();
			showBackButton();
		}
	};
	/**
	 * listening to actor description cancel 
	 */
	CelebrityDetailLayout.CancelListener cancelListener2=new CelebrityDetailLayout.CancelListener() {

		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};
	/**
	 * Asyntask for fetching browse movie items 
	 */
	class BrowseAsynctask extends AsyncTask<Void, Object, Void>{
		/**
		 * Shown in onPreExecute. It is dismissed by the first genre's update, by onPostExecute, or
		 * by cancelAndDismiss, whichever comes first.
		 */
		ProgressDialog progressDialog;
		/**
		 * Set by any network failure. onPostExecute then shows the activity's no-connection
		 * notice, even if some genres did load.
		 */
		boolean isNoInternetConn=false;
		/**
		 * Row adapters for this run. onPreExecute swaps in a new list that the mode's
		 * BrowseVerticalListAdapter wraps, so adding to it adds rows on screen.
		 */
		ArrayList<BrowseMovieAdapter> verticalAllList=new ArrayList<BrowseMovieAdapter>();
		ArrayList<BrowseMovieAdapter> verticalFreeList=new ArrayList<BrowseMovieAdapter>();
		int index=0;
		GenreFeed currentGenreFeed;
		MovieListPage listPage;
		BrowseMovieAdapter browseAdapter;
		/**
		 * onPreExecute hands this list to the fragment as the mode's page list. onProgressUpdate
		 * appends one entry per genre, and a genre whose request failed adds null.
		 */
		ArrayList<MovieListPage> pageList=new ArrayList<MovieListPage>();
		/**
		 * Captured when the task object is created, so a later mode switch does not change which
		 * list or URL this run uses.
		 */
		boolean isAllMoviesSelected=isAllMovies;
		@Override
		protected Void doInBackground(Void... params) {
			// Each run fills its own page list on the UI thread. Pages are added in genre order,
			// and nextButtonClickListener indexes it by row position.
			verticalAllList.clear();
			verticalFreeList.clear();
			int i=0;
			if(ovguideApplication.isInternetConnectionAvail()){
				JsonParserForTabletv2 myjsonParser=new JsonParserForTabletv2();
				try {
					// The genre list is fetched once and cached on the activity. Later runs, in
					// either mode, reuse it.
					if(mActivity.browseGenreList==null){
						OvguideResponse response=OvguideTabletHttpConnection.getResponseFromServer(OVGuideApiCallsTabletv2.BROWSE_GENRE_LIST);
						mActivity.browseGenreList=myjsonParser.ParseGenreList(response.getmOvguideResponseData(),false);
					}
				} catch (SocketException e) {
					isNoInternetConn=true;
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					isNoInternetConn=true;
					e.printStackTrace();
					return null;
				}

				// One empty row adapter is added per genre on the UI thread, so the vertical list
				// has a row for every genre before any feed arrives.
				publishProgress();

				for (GenreFeed genre:mActivity.browseGenreList) {
					// Genres are requested one after another, so rows fill from top to bottom. A
					// cancel is noticed before the next genre's request.
					if(!isCancelled()){//checking if asynctask is cancelled
						String newUrl=OVGuideApiCallsTabletv2.BROWSE + "&genre=" +genre.guidValue+
								"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
						if(!isAllMoviesSelected){
							newUrl=newUrl+"&free=true";
						}
						// Reset so a failed request publishes null rather than the previous
						// genre's page.
						listPage=null;
						try {
							OvguideTabletHttpConnection connection=new OvguideTabletHttpConnection();
							String response=connection.getResponseFromServerNonStatic(newUrl);//network call
							listPage=myjsonParser.ParseMoviesFromSelectGenre(response);
						} catch (SocketException e) {
							isNoInternetConn=true;
							e.printStackTrace();
						} catch (IOException e) {
							isNoInternetConn=true;
							e.printStackTrace();
						}
						// index and currentGenreFeed tell onProgressUpdate which row to fill and
						// which genre URL to store. They travel with the update, because this loop
						// moves the fields on before the UI thread reads them.
						index=i;currentGenreFeed=genre;
						i++;
						publishProgress(index, listPage, currentGenreFeed);//update vertical List UI , view
					}else
						return null;//if task is cancelled then escape from network call
				}
			}else isNoInternetConn=true;
			return null;
		}
		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// The update with no arguments creates one empty row per genre, so all rows exist in
			// genre order before data arrives. The loading dialog stays up until the first genre's
			// update.
			if(values.length==0){
				for (int j = 0; j < mActivity.browseGenreList.size(); j++) {
					BrowseMovieAdapter adapter=new BrowseMovieAdapter(mActivity, new ArrayList<MovieData>());
					if(isAllMoviesSelected)
						verticalAllList.add(adapter);
					else
						verticalFreeList.add(adapter);
				}
				if(isAllMoviesSelected)
					browseAllVerticalListAdapter.notifyDataSetChanged();
				else
					browseFreeVerticalListAdapter.notifyDataSetChanged();
				return;
			}
			// Later updates carry the row index, the page and the genre, in that order.
			int index=(Integer) values[0]; MovieListPage listPage=(MovieListPage) values[1]; GenreFeed currentGenreFeed=(GenreFeed) values[2];
			pageList.add(listPage);
			try {
				if(progressDialog.isShowing())
					progressDialog.dismiss();
				boolean isToNotify=false;
				if(isAllMoviesSelected){
					// A row is appended only when fewer than index+1 rows exist. After the
					// placeholder pass, that happens only if the row list is shorter than the
					// genre list.
					if(verticalAllList.size()<=index){
						verticalAllList.add(new BrowseMovieAdapter(mActivity, new ArrayList<MovieData>()));
						browseAllVerticalListAdapter.notifyDataSetChanged();
						isToNotify=true;
					}
					browseAdapter = verticalAllList.get(index);
					if(isToNotify)
						browseAllVerticalListAdapter.notifyDataSetChanged();
				}else{
					if(verticalFreeList.size()<=index){
						verticalFreeList.add(new BrowseMovieAdapter(mActivity, new ArrayList<MovieData>()));
						browseFreeVerticalListAdapter.notifyDataSetChanged();
						isToNotify=true;
					}
					browseAdapter = verticalFreeList.get(index);
					if(isToNotify)
						browseFreeVerticalListAdapter.notifyDataSetChanged();
				}
				// A trailing loading marker is added when more results remain. For example,
				// nextOffset 20 with totalResNum 55 adds it, and nextOffset 60 with 55 does not.
				// Clicking the marker starts LoadMoreVideos.
				if(listPage.nextOffset<=listPage.totalResNum){
					MovieData data=new MovieData();
					data.isLoading=true;
					listPage.movieList.add(data);
				}
				for (MovieData data:listPage.movieList) {
					browseAdapter.add(data);
				}
				// The row keeps its own offset, total and base URL. LoadMoreVideos extends that
				// URL with the country code, the offset and the free flag.
				browseAdapter.setNextOffset(listPage.nextOffset, listPage.totalResNum);
				browseAdapter.setApiCallUrl(OVGuideApiCallsTabletv2.BROWSE + "genre=" + currentGenreFeed.guidValue);
				browseAdapter.setLoadingDone();
				browseAdapter.notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the fetch. It shows a modal loading dialog, hides the
			// no-connection notice, and installs a new row list and adapter for the task's mode.
			progressDialog =new ProgressDialog(mActivity);
			progressDialog.setMessage("Loading..");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					//Disable magnifier search while loading
					if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount()== 0)
						return true; // Don't start search

					return false; 
				}
			});
			if(!progressDialog.isShowing())
				progressDialog.show();
			if(mActivity!=null)
				mActivity.hideInternetConn();
			if(isAllMovies){
				// The size is only a capacity hint; the list starts empty either way.
				verticalAllList =new ArrayList<BrowseMovieAdapter>(mActivity.browseGenreList!=null?mActivity.browseGenreList.size():0);
				browseAllVerticalListAdapter=new BrowseVerticalListAdapter(mActivity, verticalAllList);
				// The fragment's page list for this mode becomes this task's list, which the task
				// then fills.
				browseAllListPage=pageList;
				((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setAdapter(browseAllVerticalListAdapter);
				browseAllVerticalListAdapter.setHorizontalItemClickListener(horizontalListItemClickListener);
			}else{
				verticalFreeList =new ArrayList<BrowseMovieAdapter>(mActivity.browseGenreList!=null?mActivity.browseGenreList.size():0);
				browseFreeVerticalListAdapter=new BrowseVerticalListAdapter(mActivity, verticalFreeList);
				browseFreeListPage=pageList;
				((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setAdapter(browseFreeVerticalListAdapter);
				browseFreeVerticalListAdapter.setHorizontalItemClickListener(horizontalListItemClickListener);
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			if(isNoInternetConn)
				mActivity.showNoInternetConn();
		}
		private void cancelAndDismiss(){
			// cancel(true) may interrupt the background thread. onPostExecute is then not called,
			// so the dialog must be dismissed here.
			cancel(true);
			if(progressDialog!=null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	/**
	 * Asynctask for Loading more movies
	 *
	 */
	class LoadMoreVideos extends AsyncTask<Void, Void, Void>{
		BrowseMovieAdapter moreVideoAdapter;
		String apicallURL;
		MovieListPage listPage;
		AdapterView<?> horlistview;
		/**
		 * Captured when the task is created, like in BrowseAsynctask, so a mode switch during the
		 * fetch does not change the free flag.
		 */
		boolean isAllMoviesSelected=isAllMovies;
		public LoadMoreVideos(BrowseMovieAdapter adapter, String apiURL,AdapterView<?> listview){
			moreVideoAdapter=adapter;
			apicallURL=apiURL;
			horlistview=listview;
		}
		@Override
		protected Void doInBackground(Void... params) {
			JsonParserForTabletv2 myjsonParser=new JsonParserForTabletv2();
			OvguideResponse response;
			try {
				// The request URL is completed here with the country code and the adapter's
				// current offset. The free flag comes from the mode captured when the task was
				// created.
				apicallURL = apicallURL+ "&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE +"&offset="+moreVideoAdapter.getNextOffSet();
				if(!isAllMoviesSelected){
					apicallURL = apicallURL + "&free=true";
				}
				response = OvguideTabletHttpConnection.getResponseFromServer(apicallURL);
				// On a network error listPage stays null. loadMovies then only removes the clicked
				// marker and adds nothing.
				listPage= myjsonParser.ParseMoviesFromSelectGenre(response.getmOvguideResponseData());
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
			// Marking the row as loading makes further marker clicks wait until this fetch
			// finishes. The row's next button and title are disabled while the page is fetched.
			isLoadingPage=true;
			if(moreVideoAdapter.getNextOffSet()<=moreVideoAdapter.getTotalResNum()){
				moreVideoAdapter.isLoadingMore = true;
				moreVideoAdapter.notifyDataSetChanged();
			}
			//Disabling more video button 
			View viewParent=(View) horlistview.getParent();
			viewParent.findViewById(R.id.browseGenreNextButton).setEnabled(false);
			viewParent.findViewById(R.id.browseGenreTv).setEnabled(false);

		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage=false;
			loadMovies();
			moreVideoAdapter.notifyDataSetChanged();
			//Enabling more video button 
			View viewParent=(View) horlistview.getParent();
			viewParent.findViewById(R.id.browseGenreNextButton).setEnabled(true);
			viewParent.findViewById(R.id.browseGenreTv).setEnabled(true);

		}

		/**
		 * Once the movies are loaded , if any more movies available
		 * we add new loadmore movie button to existing adapter view
		 */
		private void loadMovies() {
			// The row's last item is the loading marker that was clicked, and it is removed. New
			// movies are then appended, plus a fresh marker if nextOffset is still within
			// totalResNum. For example, a page ending at offset 60 of 55 total leaves no marker.
			MovieData data=moreVideoAdapter.getItem(moreVideoAdapter.getCount()-1);
			data.isLoading=true;
			moreVideoAdapter.remove(data);
			if(listPage!=null){
				for (MovieData movieData : listPage.movieList) {
					moreVideoAdapter.add(movieData);
				}
				moreVideoAdapter.setNextOffset(listPage.nextOffset, listPage.totalResNum);
				if(listPage.nextOffset<=listPage.totalResNum){
					MovieData endlessScrollData=new MovieData();
					endlessScrollData.isLoading=true;
					moreVideoAdapter.add(endlessScrollData);
				}
				// Cleared only when a page arrived.
				moreVideoAdapter.isLoadingMore = false;
			}
		}



	}
	@SuppressLint("NewApi")
	private void setFriction() {
		if(Build.VERSION.SDK_INT>=11){
			((ListView)mActivity.findViewById(R.id.browseVerticalListView)).setFriction(AppSetting.frictionCoeff);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending or running browse fetch and dismisses its loading dialog.
		stopAsyncTasksIfRunning();
	}

}
