/*
 * Shows the user's viewing history in a grid that switches between a movie list and a video list,
 * both read from DataBaseAccess off the UI thread by LoadHistoryTask. The flag isMovies decides
 * which list the task loads, which adapter it builds and how many columns the grid gets. Tapping a
 * movie pushes a MovieDetailLayout onto genericViewFlipper, and from there further movie or actor
 * pages can be pushed. Back, cancel and the back key pop one page through loadBack, which then
 * calls onPageLoaded to reload the history and reset the header, buttons and banner ads. The tag
 * of the flipper's current child ("HistoryView", "MovieDescription" or "ActorDescription") is the
 * shared state that all of this navigation reads. Tapping a video starts the player activity
 * instead.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.VideoListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.RepeatSafeToast;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;

import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	
	MainActivityTablet mActivity;
	View parentView;
	GridView historyGridView;
	/**
	 * Filled on the background thread by LoadHistoryTask and wrapped in a new adapter in
	 * onPostExecute; only the list for the current mode is refreshed on each load.
	 */
	List<MovieData> historyMovieList;
	List<MovieData> historyVideoList;
	FeaturedTabletGridAdapter historyMovieListAdapter;
	VideoListAdapter historyVideoListAdapter;
	Button moviesButton,videosButton;
	/**
	 * Starts as true, so the first load shows movies; the movies and videos buttons flip it before
	 * a reload.
	 */
	boolean isMovies=true;
	BannerAds bannerAds;
	ViewGroup interstitialLayout;
	Context context;
	OvguideApplication mApplicationOvguide;
	boolean isCountryCodeChanged=false;
	/**
	 * Video grid column counts, used only when the tablet UI is off: 2 in portrait and 3 in
	 * landscape.
	 */
	private final int GRID_POTRAIT_VIDEO_COLUMN_NUMBERS=2;
    private final int GRID_LANDSCAPE_VIDEO_COLUMN_NUMBERS=3;
	
	/**
	 * Reuses one inflated view across view recreations, so the flipper's page stack survives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 if (parentView == null) 
		    {
			  parentView = inflater.inflate(R.layout.tab_history_layout_tablet, container, false);
		    }
			 else
			 {
				  // A view that still has a parent cannot be returned and attached again, so it is
				  // first detached from the old container.
				  ViewGroup viewParent = (ViewGroup) parentView.getParent();
				  if (viewParent != null)
				  {
					  viewParent.removeAllViews();
				  }
			 }
		return parentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivityTablet; the cast throws otherwise, and later code uses
		// its browseGenreList, mMenuDrawer and loadHome.
		mActivity=(MainActivityTablet)getActivity();
		historyGridView=(GridView)parentView.findViewById(R.id.tabHistoryGridView);
		
		historyGridView.setOnItemClickListener(this);
		moviesButton=(Button)parentView.findViewById(R.id.moviesButton);
		moviesButton.setOnClickListener(this);
		videosButton=(Button)parentView.findViewById(R.id.videosButton);
		videosButton.setOnClickListener(this);
		
		moviesButton.setSelected(true);
		moviesButton.setText("Movies");
		moviesButton.setTextColor(mActivity.getResources().getColor(android.R.color.black));
		moviesButton.setBackgroundResource(R.drawable.tablet_subheader_gray_left);
		videosButton.setText("Videos");
		videosButton.setTextColor(mActivity.getResources().getColor(android.R.color.white));
		videosButton.setBackgroundResource(R.drawable.tablet_subheader_dark_gray_right);
		
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("History");
		 
		interstitialLayout=(ViewGroup)parentView.findViewById(R.id.historyBannerInterstitial);
		 
		 ((Button)parentView.findViewById(R.id.backButton)).setOnClickListener(this);
		 ((Button)parentView.findViewById(R.id.menuButton)).setOnClickListener(this);
		 ((Button)parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		 
		 // In video mode on a non-tablet UI the column count follows the orientation, for example
		 // portrait gives 2; in movie mode the grid keeps its layout value until onPostExecute
		 // sets one.
		 if(!isMovies && !OvguideApplication.isToLoadTabletUI() &&
					getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
			  historyGridView.setNumColumns(GRID_POTRAIT_VIDEO_COLUMN_NUMBERS);
			 else if(!isMovies && !OvguideApplication.isToLoadTabletUI() &&
					getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
			  historyGridView.setNumColumns(GRID_LANDSCAPE_VIDEO_COLUMN_NUMBERS);
	
		// Loads the list for the current isMovies value.
		LoadHistoryTask loadHistoryTask=new LoadHistoryTask();
		loadHistoryTask.execute();
		
		mApplicationOvguide=(OvguideApplication)mActivity.getApplication();
		
		CustomEasyTracker.sendScreenView(mActivity, "HistoryTab");
		showMenuButton();
		
		// Enlarges the menu button's touch area by 110 px left and right and 100 px up and down.
		// For example, a 50x50 hit rect at (0,0) becomes (-110,-100)-(160,150) in parent
		// coordinates.
		parentView.post(new Runnable() {

			// Post in the parent's message queue to make sure the parent
			// lays out its children before we call getHitRect()
			public void run() {

				Rect delegateArea = new Rect();
				Button myButton = (Button) parentView.findViewById(R.id.menuButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				delegateArea.right+=110;
				delegateArea.bottom+=100;
				delegateArea.left-=110;
				delegateArea.top-=100;
				
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

				// A view holds only one TouchDelegate, so if the back button shares this parent,
				// the later post replaces this delegate.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
		
		// Same technique for the back button, with a margin of 60 px horizontally and 50 px
		// vertically.
		parentView.post(new Runnable() {

			// Post in the parent's message queue to make sure the parent
			// lays out its children before we call getHitRect()
			public void run() {

				Rect delegateArea = new Rect();
				Button myButton = (Button) parentView.findViewById(R.id.backButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				delegateArea.right+=60;
				delegateArea.bottom+=50;
				delegateArea.left-=60;
				delegateArea.top-=50;
				
				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Going offline shows a dialog and cancels the tap. An exception thrown by the check is
		// only printed, and the tap goes on.
		try
		{
			if(!mApplicationOvguide.isInternetConnectionAvail()){
				mApplicationOvguide.showInternetOKDialog(getResources().getString(R.string.NoVideoAvailable), mActivity);
				return;
			}
  		}
  		catch (Exception e) {
			e.printStackTrace();
		}
		
		// The adapter the grid shows decides, since the mode changes before its list is loaded.
		if(parent.getAdapter() instanceof FeaturedTabletGridAdapter)
		{
		// The position indexes the movie adapter that the grid currently shows.
		MovieData data=historyMovieListAdapter.getItem(position);
		
		// The detail page is appended after the current child. showNext reaches it only because
		// the current page is always the flipper's last child, which loadBack keeps true by
		// removing the page it leaves.
		ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
		
		(parentView.findViewById(R.id.headerlayout1)).setVisibility(View.GONE);
		
		MovieDetailLayout descriptionLayout=new MovieDetailLayout(mActivity, data, 
				                                                  mActivity.browseGenreList,true,parentView);
		// loadBack, onPageLoaded, loadBannerAds and backPressedHandled all branch on this tag.
		descriptionLayout.setTag("MovieDescription");
		
		flipper.addView(descriptionLayout);
	
		(parentView.findViewById(R.id.backButton)).setOnClickListener(this);
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
	    flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
	    flipper.showNext();
	    
	    showBackButton();
	    
	    descriptionLayout.setOnCancelListener(cancelListener);
	    
	    descriptionLayout.setOnMovieListener(onMovieListener);
	    
	    CustomEasyTracker.sendLogEvent("HistoryTab", "MovieDetail", "MovieDescription", 1L);
	    
		}
		else
		{
			// Videos are not shown in the flipper; the player activity is started with isMovie
			// false and the item wrapped as TrailerData.
			MovieData selectedMovie=historyVideoListAdapter.getItem(position);
			
			Intent movieDescIntent=new Intent(getActivity(),OVGDFPPlayerActivity.class);
			
			SendMovieData data=new SendMovieData();
			data.setData(selectedMovie);
			
			movieDescIntent.putExtra("isMovie", false);
			movieDescIntent.putExtra("TrailerData", data);
			startActivity(movieDescIntent);
			
			CustomEasyTracker.sendLogEvent("HistoryTab", "VideoClicked", "Playing Video", 1L);
		}
		
	}
	
	/**
	 * Lets a detail page open another movie or an actor. Each one is pushed on top of the stack,
	 * so a chain of pages unwinds one back press at a time.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener=new MovieDetailLayout.OnMovieListener()
	{
		@Override
		public void onNextMovieDescriptionListener(MovieData data)
		{
			ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
			(parentView.findViewById(R.id.headerlayout1)).setVisibility(View.GONE);
			
			MovieDetailLayout descriptionLayout=new MovieDetailLayout(mActivity, data, 
					                                                  mActivity.browseGenreList,true,parentView);
			descriptionLayout.setTag("MovieDescription");
			flipper.addView(descriptionLayout);
			
			(parentView.findViewById(R.id.backButton)).setOnClickListener(HistoryFragment.this);
			
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			 
			descriptionLayout.setOnCancelListener(cancelListener);
			
      	    // Passes this same listener on, so the new page can push further pages.
      	    descriptionLayout.setOnMovieListener(this);
		}
		
		// Actor pages get a cancel listener but no movie listener, so they cannot push more pages
		// through this fragment.
		@Override
		public void onActorListener(Celebs actor) {
			ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
			
			CelebrityDetailLayout actorDescriptionLayout=new CelebrityDetailLayout(mActivity, actor, 
					                                                               mActivity.browseGenreList, true,true,parentView);
			
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(celebrityCancelListener);
			
			flipper.addView(actorDescriptionLayout);
			(parentView.findViewById(R.id.backButton)).setOnClickListener(HistoryFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
		}
	};
	
	/**
	 * Both cancel listeners pop the top page the same way the back button does.
	 */
	MovieDetailLayout.CancelListener cancelListener=new MovieDetailLayout.CancelListener()
	{
		@Override
		public void OnCancelListener()
		{
			loadBack();
		}
	};
	
	CelebrityDetailLayout.CancelListener celebrityCancelListener=new CelebrityDetailLayout.CancelListener() {
		
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	}; 
	
	
	/**
	 * Reverse animations are set before switching so the page leaves to the right. The top page is
	 * shown away first and only then removed, so the flipper's displayed child stays valid.
	 */
	private void loadBack()
	{
		ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
		
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
	    flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		
		
		// The tag is cast to String; a tag of another type would throw here. If the tag is not a
		// detail tag, nothing is popped, but onPageLoaded still runs and reloads the history.
		String valueTag=(String)(flipper).getCurrentView().getTag();
		if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
		{
			MovieDetailLayout descriptionLayout=(MovieDetailLayout)flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
		{
			CelebrityDetailLayout descriptionLayout=(CelebrityDetailLayout)flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}
		
		onPageLoaded();
		
	}
	
	/**
	 * Runs after every pop and reloads the history list each time, so items watched from a detail
	 * page appear on return.
	 */
	public void onPageLoaded() {
		
		executeHistoryTask();
		
		ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
		
		String tag=(String) (flipper).getCurrentView().getTag();
		
		String valueTag=(String)(flipper).getCurrentView().getTag();
		// Detail pages force an ad refresh. On the history page, refreshData decides from the flag
		// it left set on its previous call.
		if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
		{
			isToRefreshAdCall=true;
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
		{
			isToRefreshAdCall=true;
		}
		
		refreshData();
		
		// The header is hidden by default and shown again only when the history page is on top.
		View headerlayout=parentView.findViewById(R.id.headerlayout1);
		headerlayout.setVisibility(View.GONE);
				
		if(valueTag!=null && valueTag.equalsIgnoreCase("HistoryView"))
		{
		   ((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("History");
		   showMenuButton();
		   headerlayout.setVisibility(View.VISIBLE);
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
		{
		   MovieDetailLayout descriptionLayout=(MovieDetailLayout)flipper.getCurrentView();
		   descriptionLayout.displayContent();
		   showBackButton();
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
		{
		   CelebrityDetailLayout descriptionLayout=(CelebrityDetailLayout)flipper.getCurrentView();
		   descriptionLayout.displayContent();
		   showBackButton();
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the back button's space in the header layout.
	 */
	private void showMenuButton()
	{
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText("History");
	    ((Button)parentView.findViewById(R.id.menuButton)).setVisibility(View.VISIBLE);
	    ((Button)parentView.findViewById(R.id.backButton)).setVisibility(View.INVISIBLE);
	}
	
	private void showBackButton()
	{
		((Button)parentView.findViewById(R.id.menuButton)).setVisibility(View.INVISIBLE);
		((Button)parentView.findViewById(R.id.backButton)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * The movies and videos cases restyle the pair and set isMovies before starting the task, so
	 * the task loads the newly chosen list.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		   case R.id.moviesButton:
			   moviesButton.setTextColor(mActivity.getResources().getColor(android.R.color.black));
			   moviesButton.setBackgroundResource(R.drawable.tablet_subheader_gray_left);
			   videosButton.setTextColor(mActivity.getResources().getColor(android.R.color.white));
			   videosButton.setBackgroundResource(R.drawable.tablet_subheader_dark_gray_right);
			   isMovies=true;
			   executeHistoryTask();
			   break;
			   
		   case R.id.videosButton:
			   moviesButton.setTextColor(mActivity.getResources().getColor(android.R.color.white));
			   moviesButton.setBackgroundResource(R.drawable.tablet_subheader_dark_gray_left);
			   videosButton.setTextColor(mActivity.getResources().getColor(android.R.color.black));
			   videosButton.setBackgroundResource(R.drawable.tablet_subheader_gray_right);
			   isMovies=false;
			   executeHistoryTask();
			    break;
			   
		   case R.id.menuButton:
                   mActivity.mMenuDrawer.toggleMenu(true);
               
             break; 
		   case R.id.backButton:
				    loadBack();
				   break;  
				   
			case R.id.logoHomeButton:
				mActivity.loadHome();
				break;
		}
	}
	
	/**
	 * A new task is created on each call because an AsyncTask instance can run only once; any
	 * exception from starting it is printed.
	 */
	public void executeHistoryTask()
	{
		try
		{
			LoadHistoryTask loadHistoryTask=new LoadHistoryTask();
			loadHistoryTask.execute();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The button states set before the load stop a second mode switch until it ends. The chosen
	 * button is unclickable and the other is disabled until onPostExecute enables both again.
	 */
	class LoadHistoryTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if(isMovies)
			{
				moviesButton.setPressed(true);
				moviesButton.setSelected(true);
				moviesButton.setClickable(false);
				
				videosButton.setPressed(false);
				videosButton.setSelected(false);
				videosButton.setClickable(true);
				videosButton.setEnabled(false);
			}
			else
			{
				videosButton.setPressed(true);
				videosButton.setSelected(true);
				videosButton.setClickable(false);
				
				moviesButton.setPressed(false);
				moviesButton.setSelected(false);
				moviesButton.setClickable(true);
				moviesButton.setEnabled(false);
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The database is read on the worker thread, and only the list for the mode at that
			// moment is replaced.
			DataBaseAccess access=new DataBaseAccess(mActivity);
			
			if(isMovies)
			{
				historyMovieList=access.getMovieHistoryList();
			}
			else
			{
				historyVideoList=access.getVideoHistoryList();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A page that was left meanwhile loads again when it is shown again.
			if(!isAdded())
				return;
			final Configuration newConfig=getResources().getConfiguration();
			// Both orientation branches below use this resource value, so any difference between
			// orientations comes from resource qualifiers, not from this code.
			int columnNumbers=getActivity().getResources().getInteger(R.integer.ColumnNumbers);
			if(isMovies)
			{
				historyMovieListAdapter=new FeaturedTabletGridAdapter(mActivity, historyMovieList);
				
				if(!OvguideApplication.isToLoadTabletUI())
				{
					if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
					{
						historyGridView.setNumColumns(columnNumbers);
					}
					else
					{
						historyGridView.setNumColumns(columnNumbers);
					}
				}
				historyGridView.setAdapter(historyMovieListAdapter);
				
				// An empty history still installs the empty adapter, which clears the grid, and
				// then shows a toast.
				if(historyMovieListAdapter.getCount()<=0)
				{
					 new RepeatSafeToast();
         	         RepeatSafeToast.show(mActivity, "No history movies to show!");
				}
			}
			else
			{
				historyVideoListAdapter=new VideoListAdapter(mActivity, historyVideoList);
				if(!OvguideApplication.isToLoadTabletUI())
				{
				  if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
				  {
					  historyGridView.setNumColumns(GRID_LANDSCAPE_VIDEO_COLUMN_NUMBERS);
				  }
				  else
				  {
					  historyGridView.setNumColumns(GRID_POTRAIT_VIDEO_COLUMN_NUMBERS);
				  }
				}
				historyGridView.setAdapter(historyVideoListAdapter);
				
				if(historyVideoListAdapter.getCount()<=0)
				{
					 new RepeatSafeToast();
        	         RepeatSafeToast.show(mActivity, "No history videos to show!");
				}
			}
			videosButton.setEnabled(true);
			moviesButton.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns true and pops one page when any page other than "HistoryView" is on top. A null tag
	 * makes equalsIgnoreCase throw, and the caught exception gives false.
	 */
	public boolean backPressedHandled()
	{
		boolean value=false;
		try
		{
			 ViewFlipper flipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
		     String tag=(String) (flipper).getCurrentView().getTag();
		     
		     if(!tag.equalsIgnoreCase("HistoryView"))
			 {
				loadBack();
				value= true;
			 }
		}
		catch (Exception e) {
		}
	    return value;
	}
	
	/**
	 * Delegates the ad request to the detail page on top; pages with other tags make no ad call
	 * here.
	 */
	public void loadBannerAds()
	{
		ViewFlipper viewFlipper=(ViewFlipper)parentView.findViewById(R.id.genericViewFlipper);
		String valueTag=(String)viewFlipper.getCurrentView().getTag();
		if(valueTag!=null && valueTag.equalsIgnoreCase("MovieDescription"))
		{
			MovieDetailLayout descriptionLayout=(MovieDetailLayout)viewFlipper.getCurrentView();
			descriptionLayout.showBannerAd();
		}
		else if(valueTag!=null && valueTag.equalsIgnoreCase("ActorDescription"))
		{
			CelebrityDetailLayout descriptionLayout=(CelebrityDetailLayout)viewFlipper.getCurrentView();
			descriptionLayout.showBannerAd();
		}
		else
		{
			if(parentView!=null && interstitialLayout!=null)
			{
			}
		}
	}
	
	/**
	 * The flag is set true after every call. So the very first call made with the history page on
	 * top skips the ads, and every later call loads them. For example, the first onPageLoaded on
	 * "HistoryView" gives no ads, and the next one loads them.
	 */
	public void refreshData()
	{
		if(isToRefreshAdCall)
		{
			loadBannerAds();
		}
		
		isToRefreshAdCall=true;
	}
	
	private boolean isToRefreshAdCall=false;
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
    @SuppressLint("NewApi") 
    private void setFriction()
	{
    	// setFriction exists only from API level 11, hence the version check and the lint
    	// suppression.
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
    	{
    		historyGridView.setFriction(AppSetting.frictionCoeff);
    	}
    	
	}
	
    /**
     * Applies the same column rules as onPostExecute, but only for the non-tablet UI: 3 or 2
     * columns for videos, and the resource value for movies. The framework calls this only when
     * the activity handles configuration changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	int columnNumbers=getActivity().getResources().getInteger(R.integer.ColumnNumbers);
    	if(!OvguideApplication.isToLoadTabletUI())
    	{
        	if(!isMovies)
        	{
        		 if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
    			 {
        			 historyGridView.setNumColumns(GRID_LANDSCAPE_VIDEO_COLUMN_NUMBERS);
    			 }
        		 else
        		 {
        			 historyGridView.setNumColumns(GRID_POTRAIT_VIDEO_COLUMN_NUMBERS);
        		 }
        	}
        	else
        	{
        		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE)
    			{
        			historyGridView.setNumColumns(columnNumbers);
    			}
        		else
        		{
        			historyGridView.setNumColumns(columnNumbers);
        		}
        	}
    	}
    }
	
}
