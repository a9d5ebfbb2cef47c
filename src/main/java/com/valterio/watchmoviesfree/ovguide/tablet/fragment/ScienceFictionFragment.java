/*
 * Shows a grid of titles for the category named by the "CategoryTitle" argument and opens detail
 * views for them on a ViewFlipper. GenreListTask fetches a featured feed, uses the first entry
 * whose title matches the category to load a page of movies, videos or TV shows, and appends it to
 * featureMovieList, which the grid adapter wraps. Tapping the trailing "+" item loads the next
 * page, a TV item opens a TvShowDetailView, other items run SearchTask for a movie or celebrity
 * view, and loadBack pops the top view. onActivityCreated must run first, since every later step
 * uses the views and list it sets up.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.BannerAds;
import com.valterio.watchmoviesfree.ovguide.tablet.CustomEasyTracker;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedVerticalAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.CustomTextView;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;
import com.valterio.watchmoviesfree.util.TVSeasonsDetailView;
import com.valterio.watchmoviesfree.util.TvEpisodeDetailView;
import com.valterio.watchmoviesfree.util.TvShowDetailView;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click handler for the header buttons and its own scroll listener for the
 * grid; the grid's item taps go to an anonymous listener set in onActivityCreated.
 */
public class ScienceFictionFragment extends Fragment implements OnItemClickListener, OnClickListener , OnScrollListener
{
	private Context mContext;
	/**
	 * Shared by GenreListTask and SearchTask. SearchTask.onPreExecute replaces this field with a
	 * new dialog, so after a search GenreListTask shows and closes that newer dialog, re-applying
	 * setCancelable(false) on it each time.
	 */
	ProgressDialog progressDialog;  
	MainActivityTablet mActivity;
	GenreFeed selectedGenre;
	
	/**
	 * Read from boolean resources in onCreateView, so their values follow the resource qualifiers
	 * of the running configuration.
	 */
	boolean isNormal;
    boolean isXlarge;
    boolean isLarge;

	View parentView;	  
	/**
	 * Starts false so the first refreshData skips loadBannerAds; refreshData then sets it true, so
	 * later calls do reload the ads.
	 */
	boolean isToRefreshAdCall = false;
	
	private String TAG = "TVFragment";
	
	/**
	 * Backing list for the grid adapter. After a load that added a "+" item it ends with that
	 * item, which onPostExecute removes before appending the next page so only one "+" stays at
	 * the end.
	 */
	private ArrayList<MovieData> featureMovieList;
	private FeaturedVerticalAdapter tabletGrid;
	/**
	 * Offset sent with the genre movie query. Reset to 0 on a provider pick or a country change,
	 * and advanced by GenreListTask.onPostExecute.
	 */
	private int offset = 0;
		
	private ListView genrelistview;

	/**
	 * True while GenreLodingAsyncTask is between onPreExecute and onPostExecute.
	 */
	boolean isLoadingPage = false;
	private View movieTypelayout;
	/**
	 * When true, onResume and refreshData empty the grid, reset offset, start a fresh load and
	 * then set it back to false.
	 */
	public boolean isCountryCodeChanged = false;
	private ImageView movieTypeImageView;
	private ImageView genreTypeImageView;
	private ImageButton amazonButton;
	private ImageButton freeMoviesButton;
	private ImageButton allMoviesButton;
	private ImageButton maxgoMoviesButton;
	private ImageButton hboMoviesButton;
	private ImageButton hplusMoviesButton;
	private ImageButton showtimeMoviesButton;

	private CustomTextView movieTypeTextView , genreCustomTextView; 
	boolean mIsFeatureMovies = false;
	/**
	 * When true, loadGenre shows a clock-mismatch alert once and clears the flag.
	 */
	boolean timestampError = false;
	
	private ArrayList<String> movieTypeArrayList;
    private RelativeLayout movieRelativeLayout, genreRelativeLayout;
    
    int genreSelectedPosition = -1;
    
    private CustomTextView noGenreMoviesTextView;
    
	boolean generateNewBrowseList = false;
	
	/**
	 * Provider passed to the genre movie URL. The provider buttons set 1, 3, 2 and 4 in the order
	 * they are wired in initializeViews; the default 3 is the value freeMoviesButton sets, which
	 * matches the tv_type_full_length label shown at start.
	 */
	private int mCurrentProvider = 3;
	BannerAds bannerAds;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{				
		// The host must be a MainActivityTablet; the cast fails for any other activity.
		// getArguments must also be set, or the next line throws.
		mActivity = (MainActivityTablet) getActivity();
		mCategoryName = getArguments().getString("CategoryTitle");
		
		Resources res = mActivity.getResources();
        isNormal = res.getBoolean(R.bool.isNormal);
        isXlarge = res.getBoolean(R.bool.isxLarge);
        isLarge = res.getBoolean(R.bool.isLarge);
        
        Log.d(TAG, "isNormal  ==  " + isNormal);
        Log.d(TAG, "isXlarge  ==  " + isXlarge);
        Log.d(TAG, "isLarge   ==  " + isLarge);
        
		// Inflated without a parent; every later findViewById goes through this stored view.
		parentView = inflater.inflate(R.layout.tab_genre_layout_tablet_spinner, null);
		return parentView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{		
		super.onConfigurationChanged(newConfig);
		
		Resources res = getActivity().getResources();	
		// The column count comes from the integer resource for the new configuration, so rotating
		// can change how many tiles fit a row.
		int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
		res.getInteger(R.integer.valuesFolderType);

		gridView.setNumColumns(columnNumbers);
		// Re-setting a fresh adapter makes the grid lay its items out again for the new column
		// count; with no items yet, a load is started instead.
		if (featureMovieList != null && featureMovieList.size() > 0)
		{
			tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
			gridView.setAdapter(tabletGrid);
		}
		else
		{
			loadIfNoData();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
				
		// gridView must be set here before onResume, onPause or onConfigurationChanged run, since
		// they all use it.
		gridView = (GridView) parentView.findViewById(R.id.tabGenreGridView);
		gridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{		
				// position indexes featureMovieList directly, since the adapter is built over that
				// same list.
				MovieData movieData = featureMovieList.get(position);
				Log.d("TAG","Movie Data -- "+movieData.title);
				// The "+" item asks for the next page. The status check stops a second load from
				// starting while one runs, and the new task keeps loadOnlyGenreMovies false so the
				// list is kept and offset continues from its current value.
				if (movieData.title.equals("+"))
				{
					if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						genreListTask = new GenreListTask();
						genreListTask.execute();
					}
				}
				else if (movieData.tvType != null
						&& !movieData.tvType.equalsIgnoreCase(""))
				{
					//Load TV Show detail
					loadTvShowDescription(movieData);
				}
				else if(!movieData.isLoading)
				{
					// Items that are neither "+" nor TV shows, and not marked as loading, are
					// looked up by guid in SearchTask, which then opens a movie or celebrity view.
					SearchResult searchData = new SearchResult();
					searchData.movieData = movieData;
					SearchTask asyncTask = new SearchTask(searchData);
					asyncTask.execute();
				}
			}			
		});
		
		// Held for loadBannerAds, which hides it.
		interstitialLayout = (ViewGroup) parentView.findViewById(R.id.genreBannerInterstitial);		

		gridView.setOnScrollListener(this);		
		
		// The "no shows for this genre" text starts hidden and scrolls as a one-line marquee if it
		// is too long.
		noGenreMoviesTextView = (CustomTextView)parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
		noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
		noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		noGenreMoviesTextView.setMaxLines(1);
		noGenreMoviesTextView.setVisibility(View.GONE);
		
		// GenreListTask and SearchTask read this in doInBackground for the connectivity check, so
		// it must be set before any load starts.
		mApplicationOvguide = (OvguideApplication) mActivity.getApplicationContext();
		((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setOnClickListener(this);		
		((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setOnClickListener(this);
		((Button)parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
        
        movieTypeTextView = (CustomTextView) parentView.findViewById(R.id.movieTypeDropDownSpinner);
        // Starts with the label that freeMoviesButton sets, matching the default provider 3.
        movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));
        genreCustomTextView = (CustomTextView) parentView.findViewById(R.id.genreDropDownSpinner);
        
        movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
        genrelistview = (ListView) parentView.findViewById(R.id.genreListTablet);
        movieTypeImageView = (ImageView) parentView.findViewById(R.id.movieTypeimageView);
        genreTypeImageView = (ImageView) parentView.findViewById(R.id.genreimageView);
        movieRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.movieTypeRelativeId);
        genreRelativeLayout = (RelativeLayout) parentView.findViewById(R.id.genrerelativeId);
        amazonButton = (ImageButton) movieTypelayout.findViewById(R.id.amazon_button);
        freeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.free_movies_button);
        allMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.all_movies_button);
        hboMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hbo_button);
        maxgoMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.maxgo_button);
        showtimeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.showtime_button);
        hplusMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hplus_button);
                
        // Making the panel clickable lets it take taps on its empty areas instead of letting them
        // reach views below it.
        movieTypelayout.setClickable(true);
        amazonButton.setClickable(true);
        freeMoviesButton.setClickable(true);
        allMoviesButton.setClickable(true);
        
        genrelistview.setOnItemClickListener(this);
        movieRelativeLayout.setClickable(true);
        genreRelativeLayout.setClickable(true);
        
        movieTypeImageView.setVisibility(View.GONE);
        genreTypeImageView.setVisibility(View.GONE);
        
        // A new empty list is made on each call, so any earlier contents are dropped; the grid and
        // GenreListTask both rely on it being non-null.
        featureMovieList = new ArrayList<MovieData>();
        
        // bring the text views to the center.
        RelativeLayout.LayoutParams movieTypeparams = (RelativeLayout.LayoutParams)movieTypeTextView.getLayoutParams();
        // Centres both header labels in their boxes; the arrow icons beside them are hidden above.
        movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        movieTypeTextView.setLayoutParams(movieTypeparams);
        movieTypeTextView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams genreCustomParams = (RelativeLayout.LayoutParams)genreCustomTextView.getLayoutParams();
        genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        genreCustomTextView.setLayoutParams(genreCustomParams);
        genreCustomTextView.setGravity(Gravity.CENTER);
        genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        
        // setBackground exists from API 16; older versions use setBackgroundDrawable for the same
        // result.
        if(Build.VERSION.SDK_INT >= 16)
        {
        	movieRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
        }
        else
        {
            movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

        }

        if(Build.VERSION.SDK_INT >= 16)
        {
        	genreRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
        }
        else
        {
        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

        }
                
        // Each header box opens its own drop-down and closes the other one, so only one is open at
        // a time.
        movieRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{	
				onMoreLayoutSelected();
			}
		});
    
        genreRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{	
				genreListViewOnClick();
			}
		});
        
        // Needs the provider buttons found above, or it would fail on a null button.
        initializeViews();
                
        // Not cancelable, so the back key cannot close it while a load runs.
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");
        
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
            {
                // Consumes only the first press of the search key so it cannot act while the
                // dialog is up; all other keys get the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
                {
                    return true;
                }
                else
                    return false;
            }
        });
                                
        CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
		        
        // An empty page record that GenreLodingAsyncTask reads for its offsets; it starts with
        // default values.
        movieListPage = new MovieListPage();
        
        gridView.setOnTouchListener(new OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any down, move or up touch on the grid collapses the provider panel; returning
				// false lets the grid still scroll and handle the tap.
				int action = event.getAction();
				switch (action)
		        {
					case MotionEvent.ACTION_DOWN:
						hideMovieTypeLayout();
						break;   	// touch down
		            case MotionEvent.ACTION_UP:
		            	hideMovieTypeLayout();
		                  break;   	// touch up
		            case MotionEvent.ACTION_MOVE:
		            	hideMovieTypeLayout();
		         }   
				
				return false;
			}
		});
       
        // Touch Delegate will increase the area of menu and back button
        
        parentView.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Posted so it runs after layout, when getHitRect gives real bounds; run earlier
				// the rect would still be empty.
				Rect delegateArea = new Rect();

		        LinearLayout myButton = (LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton);
		        myButton.setEnabled(true);
		        myButton.getHitRect(delegateArea);

		        // Each edge moves outward by the same amount. A hit rect of (0,0,80,60) becomes
		        // (-110,-100,190,160).
		        delegateArea.right += 110;
		        delegateArea.bottom += 100;
		        delegateArea.left -= 110;
		        delegateArea.top -= 100;

		        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

		        // getParent returns a ViewParent, which is not always a View, so the delegate is
		        // set only when it is one. setTouchDelegate replaces any delegate the parent
		        // already held.
		        if (View.class.isInstance(myButton.getParent()))
		        {
		            ((View)myButton.getParent()).setTouchDelegate(touchDelegate);
		        }
		   }
		});
        
        parentView.post(new Runnable()
		{
			@Override
			public void run()
			{
				Rect delegateArea = new Rect();

		        LinearLayout myButton = (LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton);
		        myButton.setEnabled(true);
		        myButton.getHitRect(delegateArea);

		        // A smaller margin than the menu button's: a hit rect of (0,0,80,60) becomes
		        // (-60,-50,140,110).
		        delegateArea.right += 60;
		        delegateArea.bottom += 50;
		        delegateArea.left -= 60;
		        delegateArea.top -= 50;

		        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

		        if (View.class.isInstance(myButton.getParent()))
		        {
		            ((View)myButton.getParent()).setTouchDelegate(touchDelegate);
		        }
		   }
		});
	}

	/**
	 * Does nothing when the panel is already hidden; otherwise hides it and puts the header label
	 * and box back to their normal colours.
	 */
	private void hideMovieTypeLayout()
	{
		if(movieTypelayout.getVisibility() == View.VISIBLE)
        {
			movieTypelayout.setVisibility(View.GONE);
			
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			
            if(Build.VERSION.SDK_INT >= 16)
            {
            	movieRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
            }
            else
            {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

            }
        }
	}
	
	@Override
	public void onStop()
	{	
		super.onStop();  
		// Only a running load is cancelled. cancel(true) interrupts doInBackground, and a
		// cancelled task's onPostExecute does not run, so the dialog is closed here or it would
		// stay up. Clearing the field lets onResume start a new load.
		if(genreListTask != null && genreListTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			genreListTask.cancel(true);
			genreListTask = null;
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}
	
	/**
	 * 
	 * on click of genre list...
	 */
	public void genreListViewOnClick()
	{
		// Closes the provider panel first so the two drop-downs are never open together.
		if(movieTypelayout.getVisibility() == View.VISIBLE)
		{
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
            {
				movieRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
            }
            else
            {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

            }
		}
	    	
		// Toggles the genre list: a hidden list opens with white text and the selected background,
		// a visible one closes with the normal style.
		if(genrelistview.getVisibility() == View.GONE)
        {
			genrelistview.setVisibility(View.VISIBLE);
            genreCustomTextView.setTextColor(Color.WHITE);
            
			if(Build.VERSION.SDK_INT >= 16)
	        {
				genreRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background))); 
	        }
	        else
	        {
	            genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
	        }
        }
		else
		{
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			
			if(Build.VERSION.SDK_INT >= 16)
            {
				genreRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
            }
            else
            {
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
            }
		}
	}
	
	/**
	 * Starts a load only when the grid list is empty and no load is running. Both branches start
	 * the same full load; the second also notifies the adapter and sets generateNewBrowseList. Any
	 * exception is printed and ignored.
	 */
	public void loadIfNoData()
	{
		try
		{
			if(mActivity.browseGenreList == null)
			{
				if(featureMovieList == null || featureMovieList.size() <= 0)
				{
					if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						genreListTask = new GenreListTask();
						genreListTask.loadOnlyGenreMovies = false;
						genreListTask.execute();
					}
				}
			}
			else if(featureMovieList == null || featureMovieList == null || featureMovieList.size() <= 0)
			{
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					if(tabletGrid != null)
						tabletGrid.notifyDataSetChanged();
					// generate new browse list.
					generateNewBrowseList = true;
					
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirror of genreListViewOnClick for the provider panel. The provider buttons call it while
	 * the panel is open, which takes the hide path and closes it after a pick.
	 */
	private void onMoreLayoutSelected()
	{	
		if(genrelistview.getVisibility() == View.VISIBLE)
		{
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
            {
				genreRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background))); 
            }
            else
            {
                genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));

            }
		}
	    	
		if(movieTypelayout.getVisibility() == View.GONE)
        {
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);

            if(Build.VERSION.SDK_INT >= 16)
            {
            	movieRelativeLayout.setBackground((getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background))); 
            }
            else
            {
                movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));

            }
        }
		else
		{
			hideMovieTypeLayout();
		}
	}
	
	public void refreshData()
	{	
		try
		{
			if (isCountryCodeChanged)
			{	
				// Country change path: the list, offset and adapter are cleared before the reload,
				// so results for the old country never mix with the new ones.
				featureMovieList.clear();
				offset = 0;
				assignEmptyData();
				generateNewBrowseList = true;
				
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					// loadOnlyGenreMovies stays false because the list and offset were already
					// reset just above.
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
					genreListTask.execute();
				}
				
				isCountryCodeChanged = false;
				
				isToRefreshAdCall = true;
				loadBannerAds();
			}
			else
			{
				// Without a country change the data is only loaded if the grid is empty.
				loadIfNoData();	
				if (isToRefreshAdCall)
				{
					loadBannerAds();
				}
					
				isToRefreshAdCall = true;
				ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				// If a movie detail view is on top of the flipper, its own banner is shown again.
				String valueTag = (String) viewFlipper.getCurrentView().getTag();
				if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
				{
					MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
					descriptionLayout.showBannerAd();
				}
				else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
				{
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume()
	{	
		super.onResume();		
		Log.d(TAG, "onResume");
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
		// Re-applies button visibility and re-binds the provider button listeners on each resume.
		initializeViews();
		// Same reset as in refreshData, but the ads load before isToRefreshAdCall is set.
		if(isCountryCodeChanged)
		{
			Log.d("TAG", "inside on resume -- "+isCountryCodeChanged);
			featureMovieList.clear();
			offset = 0;
			assignEmptyData();
			if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
			{
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			
			isCountryCodeChanged = false;
			
			loadBannerAds();
			isToRefreshAdCall = true;
		}
		else
		{
			// No adapter yet means no completed load, so one is started unless one is already
			// running.
			if(tabletGrid == null)
			{
				Log.d("TAG", "inside on resume -- "+tabletGrid);
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
				{
					genreListTask = new GenreListTask();
					genreListTask.execute();
				}
			}
			else if(tabletGrid.getCount() <= 0)
			{
				Log.d("TAG", "inside on resume -- "+tabletGrid.getCount());
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			else
			{	
				
				Log.d("TAG", "inside on resume inside else-- "+tabletGrid.getCount());
			
				// The saved scroll position from onPause is selectedIndex and selectedTop;
				// loadGenre below builds a new adapter over the current list, and setSelection
				// then scrolls the grid back to selectedIndex.
				if(genrelistview.getCount() <= 0)
				{
					if (tabletGrid == null)
					{
						tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
					}
					
					gridView.setAdapter(tabletGrid);      	 
					genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
				}
				
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				
				loadGenre();
				gridView.setSelection(selectedIndex);
			}
			
			// While the current page setting is TV, ads are loaded and the refresh flag is
			// cleared.
			if(AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV)
			{
				loadBannerAds();
				isToRefreshAdCall = false;				
			}
			
			if(bannerAds != null)
			{
			
			}
			
			loadBannerAds();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Provider 2 is the one set by allMoviesButton. Only that provider records the
		// "genre all" setting as true.
		if(mCurrentProvider == 2)
		{
			AppSetting.setGenreAll(mActivity, true);
		}
		else
		{
			AppSetting.setGenreAll(mActivity, false);
		}
		
		// The scroll position is saved as the first visible row plus that row's top offset. For
		// example, row 12 shifted 30 px above the top is saved as 12 and -30, and
		// onResume brings the grid back to that row. An empty list saves a top of 0.
		selectedIndex = gridView.getFirstVisiblePosition();
        View v = gridView.getChildAt(0);
        selectedTop = (v == null) ? 0 : v.getTop();
	}
		
	/**
	 * Puts an empty adapter on the grid so old tiles disappear while a load runs. Nulling
	 * tabletGrid makes the next GenreListTask.onPostExecute build a new FeaturedVerticalAdapter
	 * over featureMovieList instead of calling refreshAdapter.
	 */
	private void assignEmptyData()
	{
		FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(mActivity, new ArrayList<>());
		gridView.setAdapter(dummy);
		tabletGrid = null;
	}
			
	@SuppressLint("NewApi") private void loadGenre()
	{
		try
		{			
			// The alert is shown once per error; clearing the flag stops it from showing again on
			// the next resume.
			if(timestampError)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				
				timestampError = false;	
			}	
			
			// A new adapter over the same list shows its current contents, including any "+" item.
			tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
			gridView.setAdapter(tabletGrid);
			
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			// Reads the tag of the flipper itself, whereas loadBack and onPageLoaded read the tag
			// of its current child.
			String valueTag = (String) flipper.getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView"))
			{
				showMenuButton();
			}
			
			if(mIsFeatureMovies)
			{
				
			}
	    }
	    catch (Exception e)
		{
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Marks a page load in isLoadingPage for its whole run. onProgressUpdate and onPostExecute
	 * call tabletGrid, so the adapter must exist before this task finishes.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void>
    {
		MovieListPage tempPage;
		
		@Override
	    protected void onPreExecute()
		{
			isLoadingPage = true;
			
			Log.d(TAG,"movieListPage.totalResNum == "+movieListPage.totalResNum);
			Log.d(TAG,"movieListPage.nextOffset == "+movieListPage.nextOffset);
		}	
	    @Override
	    protected Void doInBackground(Void... v)
	    {	           
	    	if(movieListPage.nextOffset <= movieListPage.totalResNum)
	    	{	    
	    	}	    	
	         
	        return null;
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values)
	    {
	        super.onProgressUpdate(values);
	        
	        int progress = values[0];
	        // A progress value of 0 refreshes the grid; any other value is ignored.
	        switch (progress)
	        {        
				case 0:		
					tabletGrid.notifyDataSetChanged();
					break;
				default:
					break;
			}	       
	    }     
	    @Override
	    protected void onPostExecute(Void result)
	    {	        	        
	    	super.onPostExecute(result);
	    	isLoadingPage = false;	
	    	tabletGrid.notifyDataSetChanged();
	    	
	    }
	}
	
	private void loadBack()
	{
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        // Right-to-left slide animations are set before showPrevious so going back slides the
        // opposite way to opening a detail.
        flipper.setInAnimation(mActivity, R.anim.slide_in_left);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		String valueTag = (String) flipper.getCurrentView().getTag();	
		Log.d("TAG","Value tag -- "+valueTag);
		// Each known detail tag is popped the same way: show the previous child, then remove the
		// old top so the flipper shrinks by one view. The genre view and unknown tags leave the
		// flipper as it is, but onPageLoaded still runs.
		if (valueTag != null && valueTag.equalsIgnoreCase("TvShowDescription"))
		{
			TvShowDetailView descriptionLayout = (TvShowDetailView) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}
		else if (valueTag != null && valueTag.equalsIgnoreCase("EpisodeDescription"))
		{
			TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView) flipper.getCurrentView();
        	flipper.showPrevious();
        	flipper.removeView(descriptionLayout);
		}
		else if (valueTag != null && valueTag.equalsIgnoreCase("EpisodeDetailDescription"))
		{
			TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView) flipper.getCurrentView();
        	flipper.showPrevious();
        	flipper.removeView(descriptionLayout);
		}
		else if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
		{
			MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
        	flipper.showPrevious();
        	flipper.removeView(descriptionLayout);
		}
		else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
		{
			CelebrityDetailLayout actorDescriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(actorDescriptionLayout);
		}
        
		// Refreshes the data, ads and header buttons for whatever view is now on top.
		onPageLoaded();
	}	
	
	
	public void updateToAllTVShows(int providerVal)
	{	
		// Only providerVal 1 acts. It opens the provider panel and presses allMoviesButton, which
		// sets provider 2, clears the grid and reloads; the null checks skip this before
		// onActivityCreated has run.
		if (providerVal == 1 && movieRelativeLayout != null && allMoviesButton != null)
		{
			movieRelativeLayout.performClick();
			allMoviesButton.performClick();
		}
	}
	
	public void onPageLoaded()
	{	
		Log.d(TAG,"onPageLoaded()");
		initializeViews();
	
		// A change of default movies in the application forces a full reload, then the flag is
		// cleared so it happens once.
		if(mApplicationOvguide != null && mApplicationOvguide.isDefaulMoviesChanged)
		{
			if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
			{
				genreListTask = new GenreListTask();
				genreListTask.execute();
			}
			
			loadBannerAds();
			isToRefreshAdCall = true;
			
			mApplicationOvguide.isDefaulMoviesChanged = false;
		}
		else
		{
			// Otherwise refreshData reloads only if needed, and the header follows the top view:
			// menu button for the genre view, back button for a movie detail.
			refreshData();
	
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			String valueTag = (String) flipper.getCurrentView().getTag();
			if (valueTag != null && valueTag.equalsIgnoreCase("GenreView"))
			{
				showMenuButton();
				if (isNormal)
				{
					
				}
				
			}
			else if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
			{
				MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getCurrentView();
				descriptionLayout.displayContent();
				showBackButton();
			}
			else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
			{
				CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getCurrentView();
				descriptionLayout.displayContent();
			}
		}
	}

	private void showMenuButton()
	{		
		// The built header text is not applied; the header always shows mCategoryName.
		if(selectedGenre != null && !selectedGenre.title.equalsIgnoreCase(""))
		{
			String topHeaderText = "Movies: "+selectedGenre.title; 
		}
		
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
		((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setVisibility(View.VISIBLE);
		((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setVisibility(View.INVISIBLE);
	}
	
	private void showBackButton()
	{		

		((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setVisibility(View.INVISIBLE);
		((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setVisibility(View.VISIBLE);		
	}

	@Override
	public void onClick(View v)
	{
		// Shared handler for the three header buttons; detail views re-bind the back button to
		// this fragment when they are pushed.
		switch (v.getId())
        {
	        case R.id.logoHomeButton:
	        	mActivity.loadHome();
	    		break;
	        case R.id.linearLayoutMenuButton:
	            mActivity.mMenuDrawer.toggleMenu(true);
	            break;
	        case R.id.linearLayoutBackButton:
	            loadBack();
	            break;
            default:
                break;
        }		
	}
	
	private void initializeViews()
    {       
        // Of the four extra provider buttons only hplusMoviesButton is shown; the others stay
        // hidden whatever the layout says.
        hplusMoviesButton.setVisibility(View.VISIBLE);
        hboMoviesButton.setVisibility(View.GONE);
        maxgoMoviesButton.setVisibility(View.GONE);
        showtimeMoviesButton.setVisibility(View.GONE);
        
        // Rebuilt on every call so the two labels come from the current resources.
        movieTypeArrayList = null;
        movieTypeArrayList = new ArrayList<String>();
        movieTypeArrayList.add(getResources().getString(R.string.tv_type_full_length));
        movieTypeArrayList.add(getResources().getString(R.string.movie_type_all));
        
        amazonButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v)
			{	
				
				// Each provider button follows the same order: set the label, close the panel, set
				// mCurrentProvider, start a load, then clear the grid. execute runs onPreExecute
				// at once on this thread, which clears the list and offset because
				// loadOnlyGenreMovies is true; assignEmptyData then nulls tabletGrid so the result
				// gets a new adapter.
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
				onMoreLayoutSelected();
				mCurrentProvider = 1;
				// A running load is not checked for; the older task keeps running but its
				// onPostExecute sees it is no longer genreListTask and adds nothing.
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();
							
			}
		});
        
        freeMoviesButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v)
			{	
				// Sets provider 3, the default the fragment starts with.
				movieTypeTextView.setText(getResources().getString(R.string.tv_type_full_length));
				onMoreLayoutSelected();
				mCurrentProvider = 3;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();				
			}
		});

       allMoviesButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v)
			{	
				// Provider 2 is the one onPause saves as the genre-all setting.
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
				onMoreLayoutSelected();
				mCurrentProvider = 2;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();						
			}
		});
       
       hplusMoviesButton.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v)
			{	
				// Sets provider 4.
				movieTypeTextView.setText(getResources().getString(R.string.movie_type_hplus));
				onMoreLayoutSelected();
				mCurrentProvider = 4;
				genreListTask = new GenreListTask();
				genreListTask.loadOnlyGenreMovies = true;
				genreListTask.execute();
				assignEmptyData();						
			}
		});
	
                  
    }
		
	Thread genreMoviesLoadingThread;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{	
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{	
		int lastInScreen = firstVisibleItem + visibleItemCount;   
		
		if(!isLoadingPage && tabletGrid != null && tabletGrid != null && tabletGrid.getCount() > 0 && lastInScreen == tabletGrid.getCount() && lastInScreen > 0)
    	{   
			
    		
    	}
	}

	//Function to construct API Query
	
	private String constructApiQuery(String genre, int offset, int type)
	{	
		// The genre is appended as given, so it must already be in URL form. For example genre
		// "drama" at offset 25 gives a type-1 query ending in
		// "genre=drama&...&limit=25&offset=25", with the provider chosen through mCurrentProvider.
		String apicall=null;	
		if(type == 1){
			apicall = OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider)+"genre="+genre+"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&has_video=true&limit=25&offset="+offset;
		}
		else {
			// The type-2 query carries no offset, so every load through this branch asks for the
			// same results.
			apicall = OVGuideApiCallsTabletv2.TV_URL+"genre="+genre+"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&purchase_option=free";
		}
		
	    return apicall;
	}
	
	
	OvguideApplication mApplicationOvguide;
	private String mCategoryName;
	GridView gridView;
	ArrayList<Celebs> celebsList;
	MovieListPage movieListPage;
	MovieDescription movieDescription;
	/**
	 * Both stay -1 until the first onPause saves the grid's scroll position.
	 */
	int selectedIndex = -1;
    int selectedTop = -1;
    boolean isFirstGenreListVisible = true;
    
	/**
	 * The load whose result is used. Each start stores the new task here, and onPostExecute
	 * compares against this field to drop results from a replaced task.
	 */
	GenreListTask genreListTask;
	public class GenreListTask extends AsyncTask<Void, Void, Void>
	{
		/**
		 * When true, onPreExecute empties the list and resets offset before fetching; the "+" tap
		 * and the resume paths leave it false so pages are appended.
		 */
		boolean loadOnlyGenreMovies = false;
		/**
		 * Set when the device is offline or a socket or I/O error occurs; onPostExecute then shows
		 * the no-connection view.
		 */
		boolean isNoConnection = false;
		
		private ArrayList<FeaturedData> featuredList;
		/**
		 * The page fetched by this run. It is created empty in onPreExecute, so a run that finds
		 * no matching entry or gets no data adds nothing.
		 */
		private ArrayList<MovieData> tempFeatureMovieList;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Re-applied because SearchTask may have swapped in its own cancelable dialog.
			progressDialog.setCancelable(false);
			if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
			
			if(mActivity != null)
			{
				// The no-connection view is hidden before each load and shown again only if this
				// run fails.
				mActivity.hideInternetConn();
        	}
			
			((TextView)mActivity.findViewById(R.id.genreTabletNoMoviesTextView)).setVisibility(View.GONE);
			tempFeatureMovieList = new ArrayList<MovieData>();
			// A provider pick starts the grid's list and offset over.
			if(loadOnlyGenreMovies)
			{
				featureMovieList.clear();
				offset = 0;
			}
		}
				
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			
			// The dialog closes before the replaced-task check, whichever task finishes.
			if(progressDialog != null && progressDialog.isShowing())
        	{
        		progressDialog.cancel();
        	}
			// A task that a provider pick replaced while it loaded adds nothing.
			if(genreListTask != this)
			{
				return;
			}
			 
			// The offline view is shown, but the merge below still runs on whatever was loaded.
			if(isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();
			
			//Remove + from old list
			
			if(tempFeatureMovieList.size() != 0 && featureMovieList.size() != 0 && featureMovieList.get(featureMovieList.size()-1).title.equals("+"))
			{
				// The old "+" is removed only when the new page has items, so a failed or empty
				// load keeps it and the user can tap it again. For example [A, B, +] plus [C, D,
				// +] becomes [A, B, C, D, +].
				featureMovieList.remove(featureMovieList.size()-1);
			}
			
			// The offset advances by 25 on every completion that brought items, matching limit=25 in the genre movie
			// query. For example, the first load asks for offset=0 and leaves the offset at 25,
			// and tapping "+" then asks for offset=25.
			if(tempFeatureMovieList.size() != 0)
				offset = offset + 25;
			// With no adapter, as after assignEmptyData, a new one is built over the whole list;
			// otherwise only the new items are passed to refreshAdapter, after they are added to
			// featureMovieList.
			if (tabletGrid == null)
			{	
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
				gridView.setAdapter(tabletGrid);
			}
			else
			{
				featureMovieList.addAll(tempFeatureMovieList);
				tabletGrid.refreshAdapter(tempFeatureMovieList);
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{	
			// Checked first so no request is made while offline; that case only sets
			// isNoConnection.
			if (mApplicationOvguide.isInternetConnectionAvail())
			{	
				String url = "http://www.videoguide.example/rss/?id=702&type=json";				
				OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
				OvguideResponse ovguideResponse;
				
				try
				{
					ovguideResponse = connection.getResponseFromServerNoOAuth(url);
					int responseCode = ovguideResponse.getmOvguideResponseCode();
					// Only a 200 response is parsed; any other code leaves the page empty without
					// setting isNoConnection.
					if (responseCode == 200)
					{
						String response = ovguideResponse.getmOvguideResponseData();
						JsonParserForTabletv2 jsonParser = new JsonParserForTabletv2();
						featuredList = jsonParser.parseNewFeaturedScreenData(response);		
						if(featuredList != null && featuredList.size() > 0)
						{	
							for(int i=0;i<featuredList.size();i++)
							{
								// The category is matched by title ignoring case, and only the
								// first match is loaded.
								if(featuredList.get(i).getFeaturedDataTitle().equalsIgnoreCase(mCategoryName))
								{		
									Log.d("TAG","Featured list -- "+i+" -- "+featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG","Featured list -- "+i+" -- "+mCategoryName);
									FeaturedData dataObj = featuredList.get(i);
									Log.i(TAG,"featured list details  == "+featuredList.get(i).getFeaturedDataTitle()+" & type -- "+featuredList.get(i).getFeaturedDataTargetType());
									// An empty target id means the target type picks the loader;
									// the ids handled further down use their own link instead.
									if(dataObj.getFeaturedDataTargetId().equalsIgnoreCase(""))
									{
										if(dataObj.getFeaturedDataTargetType() == 27)
										{
											// movies of the genre given in the link
											String selectedGenre = "";
											// The genre is the text between the first "genre=" and
											// the next "&". For a link ending in
											// "?genre=drama&x=1" the split gives "drama&x=1" as
											// its second piece, and the second split gives
											// "drama". A link with no "genre=" gives one piece, so
											// the genre stays "" and nothing is fetched.
											String[] arr = dataObj.getFeaturedDataLink().split("genre=");
											if(arr !=null)
											{
												for (int k = 0; k < arr.length; k++) 
												{
													Log.i(TAG,"arr   "+arr[k]);
													if (k==1) 
													{
														String[] newArr=arr[k].split("&");
														if(newArr!=null && newArr.length>0)
														selectedGenre=newArr[0];
													}
												}
											}

											if(selectedGenre == null) selectedGenre = "";
												
											dataObj.setFeaturedDataSelectedGenre(selectedGenre);
											
											if(!selectedGenre.equalsIgnoreCase(""))
											{
												Log.d("TAG","offset is -- "+selectedGenre);												
												// Only this branch passes the current offset, so it
												// is the one that pages: the first load asks for
												// offset 0 and a "+" tap after it asks for 25.
												String apicall = constructApiQuery(selectedGenre, offset, 1);
												OvguideResponse ovguideResponse2 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
												Log.d("TAG","Respose of query -- "+ovguideResponse2.getmOvguideResponseData());
												if (ovguideResponse2 != null)
												{	
													MovieListPage movieListPage = jsonParser.ParseMoviesFromSelectGenre(ovguideResponse2.getmOvguideResponseData());
													
													// A "+" item is added to every page this branch
													// loads, so the grid ends with a tile for the next
													// page.
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList.add(moviedata);
													
													tempFeatureMovieList = movieListPage.movieList;																						
												}
											}
										}
										else if(dataObj.getFeaturedDataTargetType() == 6 && offset == 0)
										{
											// videos from the given link
											String apicall = dataObj.getFeaturedDataLink();
											OvguideResponse ovguideResponse2 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
											try
											{
												MovieListPage movieListPage = jsonParser.parseVideos(ovguideResponse2.getmOvguideResponseData());
												MovieData moviedata = new MovieData();
												moviedata.title = "+";
												movieListPage.movieList.add(moviedata);
												
												tempFeatureMovieList = movieListPage.movieList;
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
										else if(dataObj.getFeaturedDataTargetType() == 29 && offset == 0)
										{
											// TV shows of the genre given in the link
											String selectedGenre = "";
											String[] arr = dataObj.getFeaturedDataLink().split("genre=");
											if(arr !=null)
											{
												for (int k = 0; k < arr.length; k++) 
												{
													Log.i(TAG,"arr   "+arr[k]);
													if (k==1) 
													{
														String[] newArr=arr[k].split("&");
														if(newArr!=null && newArr.length>0)
														selectedGenre=newArr[0];
													}
												}
											}
											dataObj.setFeaturedDataSelectedGenre(selectedGenre);
											if(!selectedGenre.equalsIgnoreCase(""))
											{
												// The type-2 query has no paging, so one load gets
												// the whole result.
												String apicall = constructApiQuery(selectedGenre, offset, 2);
												
												OvguideResponse ovguideResponse2 = OvguideTabletHttpConnection.getResponseFromServer(apicall);
												
												try
												{
													MovieListPage movieListPage = jsonParser.ParseTvShows(ovguideResponse2.getmOvguideResponseData());
													MovieData moviedata = new MovieData();
													moviedata.title = "+";
													movieListPage.movieList.add(moviedata);
													
													tempFeatureMovieList = movieListPage.movieList;																										
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										}
									}
									else if(dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=101") || dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=85"))
									{	
										// These two target ids read their link for a second
										// address, append "&type=json" when the address lacks
										// "json", and load that. For example "a?x=1" becomes
										// "a?x=1&type=json". No "+" item is added, so such a list
										// has no next-page tile.
										OvguideResponse ovguideResponse4 = connection.getResponseFromServerNoOAuth(dataObj.getFeaturedDataLink());
										String response3 = ovguideResponse4.getmOvguideResponseData();
										String apicall = jsonParser.parseFeaturedRssCountrywiseResponse(response3);
										if(!apicall.equalsIgnoreCase("") && !apicall.contains("json"))
										{
											apicall = apicall+"&type=json";
										}
										Log.i(TAG,"apicall  === "+apicall);
										if(!apicall.equalsIgnoreCase(""))
										{
											OvguideResponse ovguideResponse2 = connection.getResponseFromServerNoOAuth(apicall);
											String response4 = ovguideResponse2.getmOvguideResponseData();												
																										
											// Only a 200 response replaces the empty page; other
											// codes leave it empty.
											if (ovguideResponse2.getmOvguideResponseCode() == 200)
											{
												tempFeatureMovieList = jsonParser.ParseFeatureMovies(response4);
											}												
										}
									}
									
									// only the first matching entry is loaded
									return null;
								}
								else
								{
									Log.d("TAG","Featured list -- "+i+" -- "+featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG","Featured list -- "+i+" -- "+mCategoryName);
								}
							}	
						}
					}
				}
				catch (SocketException e)
				{
					// SocketException is caught before IOException because it is a subclass; in
					// the other order the compiler rejects the unreachable catch. Other exception
					// types are not caught here.
					e.printStackTrace();
					isNoConnection = true;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					isNoConnection = true;
				}
			}
			else
			{
				isNoConnection = true;
			}
			
			return null;
		}
		@SuppressWarnings("unused")
		private void parseFeatureMoviesInfo() throws SocketException, IOException
		{
			String featuredUrl;
			
			if (OvguideApplication.countryCodeDetected.contentEquals("AU"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AU + OVGuideApiCallsTabletv2.getDeviceTag();
			}
			else if (OvguideApplication.countryCodeDetected.contentEquals("CA"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CA + OVGuideApiCallsTabletv2.getDeviceTag();
			}
			else if (OvguideApplication.countryCodeDetected.contentEquals("UK"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_UK + OVGuideApiCallsTabletv2.getDeviceTag();
				
			}
			else if (OvguideApplication.countryCodeDetected.contentEquals("AT"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AT + OVGuideApiCallsTabletv2.getDeviceTag();
				
			}
			else if (OvguideApplication.countryCodeDetected.contentEquals("CH"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CH + OVGuideApiCallsTabletv2.getDeviceTag();
				
			}
			else if (OvguideApplication.countryCodeDetected.contentEquals("DE"))
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_DE + OVGuideApiCallsTabletv2.getDeviceTag();
				
			}
			else
			{
				featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL + OVGuideApiCallsTabletv2.getDeviceTag();
			}
			
			OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
			String response = connection.getResponseFromServerNonStatic(featuredUrl);
			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			movieListPage = myjsonParser.ParseTvShows(response);
			
			movieListPage.nextOffset = 0;
			movieListPage.totalResNum = -1;
		}
	}
	
	/**
	 * Looks up the full record for a tapped item by guid and opens the detail view that fits its
	 * category.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void>
	{
    	SearchResult searchResult;
    	boolean isNoInternetConn;
    	
    	public SearchTask(SearchResult searchResult)
		{
			this.searchResult = searchResult;
		}
    	
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			// Reset on each run because the fragment-level movieDescription is shared;
			// onPostExecute treats null as no result.
			isNoInternetConn = false;
			movieDescription = null;
			
			// A new dialog replaces the shared field. Unlike the load dialog it can be cancelled
			// with back, but not by touching outside it.
			progressDialog = new ProgressDialog(mActivity);
	        progressDialog.setMessage("Loading..");
	        progressDialog.setCanceledOnTouchOutside(false);

	        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

	            @Override
	            public void onCancel(DialogInterface dialog)
	            {
	            	// Cancelling the dialog also cancels the task, so a late result does not open
	            	// a view.
	            	if(cancelListener != null)
	            	{
	            		SearchTask.this.cancel(true);
	            	}
	            	
	                dialog.dismiss();
	            }

	        });

	        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

	            @Override
	            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event)
	            {
	                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
	                {
	                    return true;
	                }
	                else
	                    return false;
	            }
	        });
	        
	        if (!progressDialog.isShowing())
		        progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			if(mApplicationOvguide.isInternetConnectionAvail())
			{	
				// The detail address is MOVIE_DETAILS, then the item's guid, then the device tag.
				String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
				Log.d(TAG,"movie detail selection celebDesc == " + celebDesc);
				try
				{
					OvguideResponse ovguideResponse = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
					JsonParserForTabletv2 jsonParserForTabletv2 = new JsonParserForTabletv2();
					
					movieDescription = jsonParserForTabletv2.ParseMovieDescription(ovguideResponse.getmOvguideResponseData(), searchResult.movieData.guid);
                  	// Cast and related data is parsed only for the movie category; other
                  	// categories use the description alone.
                  	if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
					{
                  		celebsList = jsonParserForTabletv2.parseCelebsnMore(ovguideResponse.getmOvguideResponseData(), searchResult.movieData.guid);
	                	
                  	}
				} 
				catch (SocketException e) {
					e.printStackTrace();
					isNoInternetConn = true;
				} 
				catch (IOException e)
				{
					e.printStackTrace();
					isNoInternetConn = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}	
			else
			{
				isNoInternetConn = true;
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{	
			super.onPostExecute(result);			
			
			if(mActivity != null)
			{
				if(isNoInternetConn)
				{
					mActivity.showNoInternetConn();
				}
				
				if(movieDescription != null)
				{
					// Movies open a movie detail; celebrities open a celebrity detail with
					// isToLoadCeleb true; every other category also opens a celebrity detail, with
					// false. The dialog stays up until the layout's loading-finished listener
					// runs.
					if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
					{
						loadMovieDescription(movieDescription, celebsList);
					}
					else if(movieDescription.ovg_ci == AppConstants.CATEGORY_CELEBS)
					{
						Celebs celebs = new Celebs();
						celebs.mid = movieDescription.mid;
						celebs.hasImage = movieDescription.thumbnailUrl;
						celebs.name = movieDescription.title;
						
						loadActorDetail(celebs, movieDescription, true);
					}
					else
					{
						Celebs celebs = new Celebs();
						celebs.mid = movieDescription.mid;
						celebs.hasImage = movieDescription.thumbnailUrl;
						celebs.name = movieDescription.title;
						
						loadActorDetail(celebs, movieDescription, false);
					}
				}
				else if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		}
		
		/**
		 * The detail layout is added to the flipper only when this listener runs, so an unfinished
		 * layout is never shown. The back button is re-bound to this fragment each time.
		 */
		MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() {
			
			@Override
			public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout)
			{
				ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				flipper.addView(descriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ScienceFictionFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
                flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
                flipper.showNext();
                showBackButton();
                
                if (progressDialog != null && progressDialog.isShowing())
	            {	            	
	            	progressDialog.dismiss();            	
	            }
			}
		};
    	
    	
    	
    	private void loadMovieDescription(MovieDescription movieDescription, ArrayList<Celebs> celebsList)
    	{
    		MovieData movieData = new MovieData();
    		movieData.title = movieDescription.title;
    		movieData.description = movieDescription.description;
    		movieData.guid = movieDescription.guid;
    		movieData.thumbnailUrl = movieDescription.thumbnailUrl;
    		// The layout gets the full grid list and the browse genre list from the activity; the
    		// cancel and related-movie listeners let it pop itself or push another view.
    		MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieDescription, mActivity.browseGenreList, celebsList, false, parentView, featureMovieList);
			descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
			descriptionLayout.setTag("MovieDescription");
			descriptionLayout.setOnCancelListener(cancelListener);
			descriptionLayout.setOnMovieListener(onMovieListener);
    	}
    	
    	private void loadActorDetail(Celebs actor, MovieDescription movieDescription, boolean isToLoadCeleb)
    	{    		
    		// Copies the description's fields into the celebrity record the layout expects;
    		// thumbnailUrl goes to thumbailUrl.
    		CelebsDescrption celebsDescrption = new CelebsDescrption();
    		celebsDescrption.name = movieDescription.title;
    		celebsDescrption.category = movieDescription.category;
    		celebsDescrption.ovg_ci = movieDescription.ovg_ci;
    		celebsDescrption.description = movieDescription.description;
    		celebsDescrption.thumbailUrl = movieDescription.thumbnailUrl;
    		celebsDescrption.mid = movieDescription.mid;
    		
    		// Tagged ActorDescription so loadBack and onPageLoaded know how to treat it, and added
    		// to the flipper through celebLoadingFinishedListener.
    		CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, isToLoadCeleb, false,celebsDescrption, parentView, featureMovieList);
    		actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
    		actorDescriptionLayout.setTag("ActorDescription");
    		actorDescriptionLayout.setOnCancelListener(cancelListener2);
    	}
	}
	
	private void loadTvShowDescription(MovieData movieData)
    {     	
    	// A TV show is pushed straight away from the grid's data with no fetch first; any open
    	// dialog is still closed after the push.
    	TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity, movieData, false, parentView, featureMovieList);
        descriptionLayout.setTag("TvShowDescription");

        ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
        flipper.addView(descriptionLayout);
        parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ScienceFictionFragment.this);
        flipper.setInAnimation(mActivity, R.anim.slide_in_right);
        flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
        flipper.showNext();
        showBackButton();
        
        if (progressDialog != null && progressDialog.isShowing())
        {
        	progressDialog.dismiss();
        }
    }
	
	/**
	 * Lets a movie detail pop itself the same way as the back button.
	 */
	MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() {
		
		@Override
		public void OnCancelListener()
		{	
			loadBack();
		}
	};
	
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() {
		
		@Override
		public void onNextMovieDescriptionListener(MovieData movieData)
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			
			// Pushes a related movie on top of the current detail with this same listener, so
			// details can stack several deep and each back press pops one.
			MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData, mActivity.browseGenreList, true, parentView);
	    	descriptionLayout.setTag("MovieDescription");
	    	descriptionLayout.setOnCancelListener(cancelListener);
	    	descriptionLayout.setOnMovieListener(this);
	        flipper.addView(descriptionLayout);
			
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ScienceFictionFragment.this);			

			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();
            
            Map<String, String> map = new HashMap<String, String>();
            map.put("MovieDetail", "MovieDetail");                      
		}
		
		@Override
		public void onActorListener(Celebs actor)
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			
			// A celebrity picked from a movie detail is pushed straight away, with cancelListener2
			// so it can pop itself.
			CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor, mActivity.browseGenreList, true, true, parentView);
			actorDescriptionLayout.setTag("ActorDescription");
			actorDescriptionLayout.setOnCancelListener(cancelListener2);
			
			flipper.addView(actorDescriptionLayout);
			
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ScienceFictionFragment.this);			

			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();
            
            Map<String, String> map = new HashMap<String, String>();
            map.put("MovieDetail", "MovieDetail");
		}
	};
	
	/**
	 * Lets a celebrity detail pop itself the same way as the back button.
	 */
	CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() {
		
		@Override
		public void OnCancelListener()
		{	
			loadBack();
		}
	};
	
	CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() {
		
		@Override
		public void onLoadingFinishedListener(CelebrityDetailLayout celebDetail)
		{
			// Same push steps as movieLoadingFinishedListener, for celebrity layouts built in
			// loadActorDetail.
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(celebDetail);
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ScienceFictionFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
            flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
            flipper.showNext();
            showBackButton();
            
            if (progressDialog != null && progressDialog.isShowing())
            {	            	
            	progressDialog.dismiss();            	
            }
		}
	};
	
	private void showGenericErrorMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.NoInternetConnection));
		builder.show();
	}

	/**
	 * 
	 * Will stop the genre loading thread.
	 */
	private void stopLoadingThread()
	{
		if(genreMoviesLoadingThread != null && genreMoviesLoadingThread.isAlive())
		{
			genreMoviesLoadingThread.interrupt();
		}
	}

	/**
	 * Starts the genre loading task.
	 */
	private void startLoadingThread()
	{
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();
	}
	
	Runnable removeLoadingItem = new Runnable() {
		
		@Override
		public void run()
		{
			tabletGrid.notifyDataSetChanged();
		}
	};
	
	public boolean backPressedHandled()
	{
		boolean isCallBakcCalled = false;
        
    	try
    	{
            // Returns true only when a detail view was popped; on the genre view it returns false
            // so the caller can handle back itself.
            ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
            String valueTag = (String) flipper.getCurrentView().getTag();
            
            // A child with no tag throws here; the catch below swallows it and the method returns
            // false.
            if(!valueTag.equalsIgnoreCase("GenreView"))
            {
            	loadBack();
            	isCallBakcCalled = true;
            }
    	}
        catch(Exception e)
        {
        	
        }
        
        return isCallBakcCalled;
	}
	
	ViewGroup interstitialLayout;
    
	public void loadBannerAds()
    {
		if(parentView != null && interstitialLayout != null)
		{
		}
		
		// The interstitial container is hidden on every call. interstitialLayout is set in
		// onActivityCreated, so calling this earlier throws.
		interstitialLayout.setVisibility(View.GONE);
		
    }
	
	@SuppressLint("NewApi") private void setFriction()
	{
		if(Build.VERSION.SDK_INT >= 11)
		{
			gridView.setFriction(AppSetting.frictionCoeff);
			genrelistview.setFriction(AppSetting.frictionCoeff);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
		
	}

}
