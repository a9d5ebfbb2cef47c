/*
 * Shows one featured category, named by the "CategoryTitle" argument, as a grid of titles that
 * GenreListTask fills in batches from the featured feed, under a header that offers a provider
 * dropdown and a genre panel. GenreListTask finds the feed entry whose title matches the category
 * and fetches that entry's movies, videos or shows into a temporary list. On the UI thread it
 * appends that list to featureMovieList and the grid adapter, moves offset on, and leaves a
 * trailing "+" tile that asks for the next batch. Tapping a title either pushes a TV show view at
 * once or runs SearchTask, whose result becomes a movie or celebrity detail view added to the
 * ViewFlipper when its listener reports that loading finished. loadBack pops the top detail view
 * and onPageLoaded then refreshes the header and data. onActivityCreated binds the views every
 * other method uses, and featureMovieList, offset, tabletGrid, genreListTask and progressDialog
 * are shared by all these paths.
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
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

/**
 * Listens for its own header clicks and grid scrolling; the genre ListView also reports item
 * clicks to this fragment.
 */
public class ActionFragment extends Fragment implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener
  {
    /**
     * Adapter over featureMovieList. Null means no such adapter is set: assignEmptyData nulls it,
     * after which GenreListTask.onPostExecute builds a new one and onResume starts a fetch.
     */
    private FeaturedVerticalAdapter tabletGrid;
    MainActivityTablet mActivity;
    private Context mContext;
    boolean isToRefreshAdCall = false;
    private String TAG = "TVFragment";
    private View movieTypelayout;
    private ImageView movieTypeImageView;
    private ImageView genreTypeImageView;
    private RelativeLayout movieRelativeLayout;
    private RelativeLayout genreRelativeLayout;
    private CustomTextView movieTypeTextView;
    private CustomTextView genreCustomTextView;
    private CustomTextView noGenreMoviesTextView;
    private ListView genrelistview;
    GridView gridView;
    private ArrayList<String> movieTypeArrayList;
    /**
     * Category title from the arguments; shown in the header and compared, ignoring case, with
     * each featured feed title to pick what to load.
     */
    private String mCategoryName;
    BannerAds bannerAds;
    /**
     * The task whose result counts. Starting a new task replaces it, and
     * GenreListTask.onPostExecute ignores any task that is no longer this one; most starters skip
     * when the current one is still RUNNING.
     */
    GenreListTask genreListTask;
    OvguideApplication mApplicationOvguide;
    MovieListPage movieListPage;
    /**
     * Offset for the next movie page request; it grows by 25 per GenreListTask that fetched a batch.
     */
    private int offset = 0;
    boolean isLoadingPage = false;
    Thread genreMoviesLoadingThread;
    /**
     * Public flag consumed by onResume and refreshData, which clear the grid, restart at offset 0
     * and set it back to false.
     */
    public boolean isCountryCodeChanged = false;
    /**
     * Shared loading dialog. SearchTask assigns a new instance to it, so later tasks show and
     * cancel whichever dialog was assigned last.
     */
    ProgressDialog progressDialog;
    MovieDescription movieDescription;
    ArrayList<Celebs> celebsList;
    boolean mIsFeatureMovies = false;
    boolean timestampError = false;
    int genreSelectedPosition = -1;
    boolean generateNewBrowseList = false;
    /**
     * Provider passed to genreMoviesUrl for movie pages, set to 1, 2, 3 or 4 by the provider
     * buttons. The starting 3 matches the free button and the label set in onActivityCreated.
     */
    private int mCurrentProvider = 3;
    ViewGroup interstitialLayout;
    GenreFeed selectedGenre;
    /**
     * Backing list for the grid, in the same order as its tiles, so a click position indexes it
     * directly. It is also handed to the detail layouts.
     */
    private ArrayList<MovieData> featureMovieList;
    boolean isNormal;
    boolean isXlarge;
    boolean isLarge;
    private ImageButton amazonButton;
    private ImageButton freeMoviesButton;
    private ImageButton allMoviesButton;
    private ImageButton hplusMoviesButton;
    private ImageButton showtimeMoviesButton;
    private ImageButton hboMoviesButton;
    private ImageButton maxgoMoviesButton;
    View parentView;
    /**
     * Grid scroll position saved in onPause and reused in onResume; -1 until the first pause.
     */
    int selectedIndex=-1;
    int selectedTop=-1;
    boolean isFirstGenreListVisible = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast needs the host activity to be MainActivityTablet, and the arguments must be
		// set, since getString is called on them directly.
		mActivity = (MainActivityTablet) getActivity();
		Bundle bnd = this.getArguments();
    	mCategoryName = bnd.getString("CategoryTitle");
    	Resources res = mActivity.getResources();
		// Size flags come from boolean resources, which resource qualifiers can switch per screen
		// size.
		isNormal = res.getBoolean(R.bool.isNormal);
	  	isXlarge = res.getBoolean(R.bool.isxLarge);
	  	isLarge = res.getBoolean(R.bool.isLarge);
	  	Log.d(TAG,"isNormal  ==  "+isNormal);
	  	Log.d(TAG,"isXlarge  ==  "+isXlarge);
	  	Log.d(TAG,"isLarge   ==  "+isLarge);
	  	// The inflated root is kept in parentView because every later view lookup in this fragment
	  	// searches it.
	  	parentView=inflater.inflate(R.layout.tab_genre_layout_tablet_spinner, null);
		return parentView;
	}
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources res = getActivity().getResources();
        // Resources are read again after the change, so the column count follows the new
        // configuration's values. A fresh adapter over the same list makes the grid rebuild its
        // cells; with no items loadIfNoData starts a fetch instead.
        int columnNumbers = res.getInteger(R.integer.ColumnNumbers);
        res.getInteger(R.integer.valuesFolderType); 
		gridView.setNumColumns(columnNumbers);
		if(featureMovieList != null && featureMovieList.size() >0)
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
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
		gridView = (GridView)parentView.findViewById(R.id.tabGenreGridView);
		gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() 
		{
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            	// Positions map one-to-one onto featureMovieList because the adapter is built over
            	// that list. The "+" tile fetches the next batch (loadOnlyGenreMovies stays false,
            	// so the list is kept and extended), a row with a TV type opens a show view at
            	// once, and any other row fetches its details in SearchTask unless it is still
            	// loading.
            	MovieData movieData=featureMovieList.get(position);
            	Log.d("TAG", "Movie Data -- "+movieData.title);
            	if(movieData.title.equals("+"))
            	{
            		if(genreListTask==null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
					{
						genreListTask = new GenreListTask();
						genreListTask.execute();
					}            		
            	}
            	else if(movieData.tvType != null && !movieData.tvType.equalsIgnoreCase(""))
                {
            		loadTvShowDescription(movieData);
                }
            	else
            	{
            		if(!movieData.isLoading)
                	{
    					SearchResult searchData = new SearchResult();
    					searchData.movieData = movieData;
    					SearchTask asyncTask = new SearchTask(searchData);
    					asyncTask.execute();
                	}
            	}
            }
		});
		
		// Interstitial container; loadBannerAds hides it.
		interstitialLayout=(ViewGroup)parentView.findViewById(R.id.genreBannerInterstitial);

	    gridView.setOnScrollListener(this);
	
	    noGenreMoviesTextView=(CustomTextView)parentView.findViewById(R.id.NoGenreRelatedMoviesTextView);
	        
	        noGenreMoviesTextView.setText(getActivity().getResources().getString(R.string.no_tv_shows_available_for_this_genre));
	        noGenreMoviesTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE); 
	        noGenreMoviesTextView.setMaxLines(1); 
	        noGenreMoviesTextView.setVisibility(View.GONE);
	
	        // The application object supplies the connection check used by both tasks and the
	        // isDefaulMoviesChanged flag read in onPageLoaded.
	        mApplicationOvguide = (OvguideApplication)mActivity.getApplicationContext();
		((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setOnClickListener(this);

		((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setOnClickListener(this);
		
		((Button)parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
		
		movieTypeTextView = (CustomTextView)parentView.findViewById(R.id.movieTypeDropDownSpinner);
		// The label starts on the free entry, matching the starting mCurrentProvider of 3.
		movieTypeTextView.setText(getActivity().getResources().getString(R.string.tv_type_full_length));
		
		
		genreCustomTextView = (CustomTextView)parentView.findViewById(R.id.genreDropDownSpinner);

		movieTypelayout = parentView.findViewById(R.id.movieTypeLayout);
		
		genrelistview = (ListView)parentView.findViewById(R.id.genreListTablet);
		
		movieTypeImageView = (ImageView)parentView.findViewById(R.id.movieTypeimageView);
		genreTypeImageView = (ImageView)parentView.findViewById(R.id.genreimageView);
		movieRelativeLayout = (RelativeLayout)parentView.findViewById(R.id.movieTypeRelativeId);
		genreRelativeLayout = (RelativeLayout)parentView.findViewById(R.id.genrerelativeId);
		
		// The provider buttons live inside the dropdown, so they are looked up in movieTypelayout;
		// initializeViews sets which of them show and attaches their listeners.
		amazonButton =(ImageButton) movieTypelayout.findViewById(R.id.amazon_button);
		freeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.free_movies_button);
		allMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.all_movies_button);
		hboMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hbo_button);
		maxgoMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.maxgo_button);
		showtimeMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.showtime_button);
		hplusMoviesButton = (ImageButton) movieTypelayout.findViewById(R.id.hplus_button);
		movieTypelayout.setClickable(true);
		amazonButton.setClickable(true);
		freeMoviesButton.setClickable(true);
		allMoviesButton.setClickable(true);
		genrelistview.setOnItemClickListener(this);
		movieRelativeLayout.setClickable(true);
		genreRelativeLayout.setClickable(true);
		
		movieTypeImageView.setVisibility(View.GONE);
		genreTypeImageView.setVisibility(View.GONE);
		// The list is created here, before initializeViews and any task, so the tasks started
		// later can clear and extend it.
		featureMovieList=new ArrayList<MovieData>();
		
		// Both header labels are centered in their boxes; the layout params are cast to
		// RelativeLayout's type, so these labels must sit in a RelativeLayout.
		RelativeLayout.LayoutParams movieTypeparams = (RelativeLayout.LayoutParams) movieTypeTextView.getLayoutParams();
        movieTypeparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        movieTypeTextView.setLayoutParams(movieTypeparams);
        movieTypeTextView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams genreCustomParams = (RelativeLayout.LayoutParams) genreCustomTextView.getLayoutParams();
        genreCustomParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        genreCustomTextView.setLayoutParams(genreCustomParams);
        genreCustomTextView.setGravity(Gravity.CENTER);
        genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
        movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
	    // setBackground exists from API 16; older systems use the deprecated
	    // setBackgroundDrawable. The same split repeats wherever these backgrounds change.
	    if(Build.VERSION.SDK_INT >= 16)
        {
	    	movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
        else
        {
        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
	    if(Build.VERSION.SDK_INT >= 16)
        {
	    	genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
        else
        {
        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
        }
	    
		// Each header box toggles its own panel, and each toggle first closes the other panel, so
		// at most one panel is open.
		movieRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onMoreLayoutSelected();
			}
		});
		genreRelativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				genreListViewOnClick();
			}
		});
		// initializeViews needs the provider buttons found above, and the dialog created next must
		// exist before any GenreListTask runs, since its onPreExecute uses it without a null
		// check.
		initializeViews();
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setCancelable(false);
		progressDialog.setMessage("Loading..");
		
        // The first press of the search key is consumed so it does nothing while loading; repeats
        // and other keys go on to the default handling.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
            {
               if (keyCode == KeyEvent.KEYCODE_SEARCH) 
               {
                   if (event.getRepeatCount() == 0) 
                   {
                       return true;
                   }
               }
				return false;
            }        
        });
        
		CustomEasyTracker.sendScreenView(mActivity, "GenreTab");
		movieListPage = new MovieListPage();
	    // Any touch on the grid closes the provider dropdown; returning false leaves the event to
	    // the grid, so scrolling and clicks still work.
	    gridView.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {

	            final int action = event.getAction();
	            switch (action) {
	            case MotionEvent.ACTION_MOVE:
	            {
	            	hideMovieTypeLayout();
	                break;
	            }
	            case MotionEvent.ACTION_DOWN:
	            {
	            	hideMovieTypeLayout();
	                break;
	            }
	            case MotionEvent.ACTION_UP: 
	            {
	            	hideMovieTypeLayout();
	                break;
	            }
	            default:
	            	break;
	            }
	            return false;
	        }
	    });
	    
	    // Posted so it runs after layout, when getHitRect returns the button's real bounds in its
	    // parent's coordinates. The enlarged rectangle is installed on the parent, which forwards
	    // touches inside it to the button.
	    parentView.post(new Runnable() {
	        @Override public void run() {
		        Rect delegateArea = new Rect();
		        LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutMenuButton);
		        myButton.setEnabled(true);
		        myButton.getHitRect(delegateArea);
				// Each edge moves outward, so the touch area is enlarged by 110 px left and right
				// and by 100 px above and below.
				delegateArea.right += 110;
				delegateArea.bottom += 100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;
		
		        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
		        if (View.class.isInstance(myButton.getParent())) {
		            ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
		        }
		    }
	    });
        
		    parentView.post(new Runnable() {
		        @Override public void run() 
		        {
			        Rect delegateArea = new Rect();
			        LinearLayout myButton = (LinearLayout) parentView.findViewById(R.id.linearLayoutBackButton);
			        myButton.setEnabled(true);
			        myButton.getHitRect(delegateArea);
					// Here the area is enlarged by 60 px left and right and by 50 px above and
					// below.
					delegateArea.right += 60;
					delegateArea.bottom += 50;
					delegateArea.left -= 60;
					delegateArea.top -= 50;
			
			        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);
			        if (View.class.isInstance(myButton.getParent())) {
			            ((View) myButton.getParent()).setTouchDelegate(touchDelegate);
			        }
			    }
		    });
	    
    }

	/**
	 * Closes the provider dropdown and restores its label colour and normal background; nothing
	 * happens if it is already hidden.
	 */
	private void hideMovieTypeLayout() {
		
		if(movieTypelayout.getVisibility()==View.VISIBLE)
		{
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
	        {
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	        else
	        {
	        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	       
		}
	}
    
   
    @Override
    public void onStop() {
    	super.onStop();
    	// Only a running task is cancelled; cancel(true) interrupts its background thread and a
    	// cancelled AsyncTask skips onPostExecute, so the dialog it opened is dismissed here.
    	// Nulling the field lets the next lifecycle call start a fresh task.
    	if(genreListTask!=null && genreListTask.getStatus() == AsyncTask.Status.RUNNING)
		{
    		genreListTask.cancel(true);
    		genreListTask = null;
    		if(progressDialog != null && progressDialog.isShowing())
    			progressDialog.dismiss();
		}
    }
	public void genreListViewOnClick(){
		
		// The provider dropdown is closed before the genre list is toggled, so the two panels
		// never show together; the open state is marked by white text and the selected background.
		if(movieTypelayout.getVisibility()==View.VISIBLE)
		{
			movieTypelayout.setVisibility(View.GONE);
			movieTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
	        {
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	        else
	        {
	        	movieRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	        
		}
		
		if(genrelistview.getVisibility() == View.GONE){
			genrelistview.setVisibility(View.VISIBLE);
			genreCustomTextView.setTextColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= 16)
	        {
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
	        }
	        else
	        {
	        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
	        }
			
		}else{
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
	        {
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	        else
	        {
	        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
		}
	}
	
	/**
	 * Starts a first fetch when the grid has nothing and no task is running. Both branches use
	 * that test; when the activity already has a browse list, the adapter is also told to redraw
	 * and generateNewBrowseList is set. Exceptions are printed and dropped, so a failure leaves
	 * the grid as it was.
	 */
	public void loadIfNoData()
	{
		try
		{
			if(mActivity.browseGenreList==null)
			{
				if(((featureMovieList == null || featureMovieList.size() <=0))&& (genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING))
				{
					genreListTask = new GenreListTask();
					genreListTask.loadOnlyGenreMovies = false;
				    genreListTask.execute();
				}
			}
			else
			{
				
				if((featureMovieList == null || featureMovieList == null || featureMovieList.size() <=0))
				{
				    if(genreListTask == null || genreListTask.getStatus() !=AsyncTask.Status.RUNNING)
				    {
				    	if(tabletGrid != null)
				    		tabletGrid.notifyDataSetChanged();
				    	generateNewBrowseList = true;
				    	genreListTask = new GenreListTask();
				    	genreListTask.loadOnlyGenreMovies = false;
				    	genreListTask.execute();
				    }
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Toggles the provider dropdown after closing the genre panel. With the dropdown hidden, a tap
	 * shows it with white text; the next tap goes to hideMovieTypeLayout. Provider buttons call
	 * this too, which closes the dropdown they sit in.
	 */
	private void onMoreLayoutSelected() {
		if(genrelistview.getVisibility() == View.VISIBLE){
			genrelistview.setVisibility(View.GONE);
			genreCustomTextView.setTextColor(getActivity().getResources().getColor(R.color.GenreSelectionColor));
			if(Build.VERSION.SDK_INT >= 16)
	        {
				genreRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
	        else
	        {
	        	genreRelativeLayout.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.movie_genre_normal_background));
	        }
		}
		if(movieTypelayout.getVisibility()==View.GONE)
		{
			movieTypelayout.setVisibility(View.VISIBLE);
			movieTypeTextView.setTextColor(Color.WHITE);
			if(Build.VERSION.SDK_INT >= 16)
	        {
				movieRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.movie_genre_selected_background));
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
	
	/**
	 * onPageLoaded calls this. A country change clears the list, resets offset, shows an empty
	 * adapter and fetches again with loadOnlyGenreMovies false, since the clearing is already done
	 * here. Otherwise it fetches only when empty, and reloads ads on each call after the first,
	 * because isToRefreshAdCall starts false and is set true here.
	 */
	public void refreshData()
	{
		try
		{
			if(isCountryCodeChanged)
			{
				
				featureMovieList.clear();
				offset = 0;
				assignEmptyData();
				generateNewBrowseList = true;
				if(genreListTask == null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
		    	{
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
				loadIfNoData();

				if (isToRefreshAdCall)
				{
					loadBannerAds();
				}
				isToRefreshAdCall = true;
				// A movie detail on top of the flipper also gets its own banner ad shown.
				ViewFlipper viewFlipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				String valueTag = (String) viewFlipper.getCurrentView().getTag();
				if(valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
				{
					MovieDetailLayout descriptionLayout = (MovieDetailLayout) viewFlipper.getCurrentView();
					descriptionLayout.showBannerAd();
				}
				else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
				{
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void onResume() 
    {
    	super.onResume();
    	Log.d(TAG, "onResume");
    	((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
    	// initializeViews runs on each resume, resetting which provider buttons show and rebinding
    	// their listeners.
    	initializeViews();
    	 
        // Same reset as the country branch of refreshData; the flag is cleared after the fetch
        // starts, so the reset happens once per change.
        if(isCountryCodeChanged)
		  {
        	Log.d("TAG", "inside on resume -- "+isCountryCodeChanged);
        	featureMovieList.clear();
        	offset = 0;
        	assignEmptyData();
	    	  if(genreListTask==null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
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
        	// Three cases follow: no adapter (start a task unless one runs), an adapter with no
        	// rows (start a new task at once), or a filled grid, which gets a fresh adapter from
        	// loadGenre and is scrolled back to its saved row.
        	if(tabletGrid==null)
            {
        		Log.d("TAG", "inside on resume -- "+tabletGrid);
	        	if(genreListTask==null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
			    {
	        		genreListTask = new GenreListTask();
				  	genreListTask.execute();
			    }
            }
        	else if(tabletGrid.getCount()<=0)
        	{
        		Log.d("TAG", "inside on resume -- "+tabletGrid.getCount());
        		genreListTask = new GenreListTask();
			  	genreListTask.execute();
        	}
        	else
        	{
        		Log.d("TAG", "inside on resume inside else-- "+tabletGrid.getCount());
        		if(genrelistview.getCount()<=0)
        		{
					if(tabletGrid==null)
					{
					    tabletGrid=new FeaturedVerticalAdapter(mActivity, featureMovieList);
					}
					
					gridView.setAdapter(tabletGrid);
					// The genre list holds no rows; the grid's position saved in onPause is set after loadGenre.
					genrelistview.setSelectionFromTop(selectedIndex, selectedTop);
        		}
        		// The grid already has data here, so a dialog left showing from an earlier load is
        		// closed.
        		if(progressDialog.isShowing())
        		{
        			progressDialog.dismiss();
        		}
        		 loadGenre();
        		 gridView.setSelection(selectedIndex);
        	}
        	// When the activity reports the TV page as visible, ads load here and
        	// isToRefreshAdCall is cleared, so the next refreshData skips its own ad call.
        	if(AppSetting.getCurrentPageVisible(mActivity) == AppSetting.TV)
  		    {
  		      loadBannerAds();
  		      isToRefreshAdCall = false;
  		    }
          if (bannerAds!=null)
	      {

	      }
          loadBannerAds();
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Provider 2 (all movies) is stored as the all-genres setting; any other provider clears it.
    	if(mCurrentProvider==2)
    	{
    		AppSetting.setGenreAll(mActivity, true);
		}
    	else
    	{
    		AppSetting.setGenreAll(mActivity, false);
    	}
    	// Saves the grid's first visible row and its pixel offset for onResume; with no rows
    	// the offset is 0.
    	selectedIndex = gridView.getFirstVisiblePosition();
		View v = gridView.getChildAt(0);
		selectedTop = (v == null) ? 0 : v.getTop();
    }

    /**
     * Shows an empty grid while a new fetch runs and nulls tabletGrid, so
     * GenreListTask.onPostExecute builds a new FeaturedVerticalAdapter instead of handing the
     * batch to the old one.
     */
    private void assignEmptyData()
    {
        FeaturedTabletGridAdapter dummy = new FeaturedTabletGridAdapter(mActivity, new  ArrayList<MovieData>());
    	gridView.setAdapter(dummy);
    	tabletGrid = null;
    }
    
    /**
     * Rebuilds the grid adapter over the current featureMovieList. When timestampError is set, a
     * clock warning is shown once and the flag is cleared.
     */
    @SuppressLint("NewApi")
	private void loadGenre() {
    	try
    	{
    		if(timestampError)
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
    			builder.setMessage("The time clock of this device does not match the expected time in our records. Please make sure you have the correct time selected on your device and try again.");
    			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
    			{
       				public void onClick(DialogInterface dialog, int which) 
       				{
    					dialog.dismiss();
    				}
    			});
    			builder.show();
    			timestampError = false;
    		}

            tabletGrid = new FeaturedVerticalAdapter(mActivity, featureMovieList);
            
    	  	gridView.setAdapter(tabletGrid);
    		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
    		// The tag read here belongs to the flipper itself, not to its current child as in
    		// loadBack and onPageLoaded.
    		String valueTag= (String)flipper.getTag();	
    		if(valueTag != null && valueTag.equalsIgnoreCase("GenreView"))
    		{
                showMenuButton();
    		}
    			boolean mIsFeatureMovies = this.mIsFeatureMovies;
    		
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
	}
    
	/**
	 * Pops one detail view. The slide-right animations are set first so showPrevious animates
	 * back, then the top view is removed so the flipper does not keep it. Each tag's cast must
	 * match the view class that tag was set on. With any other tag, including GenreView, nothing
	 * is popped, but onPageLoaded still runs to refresh the header and data.
	 */
	private void loadBack() 
	{
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
    	flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
    	String valueTag = (String) flipper.getCurrentView().getTag();
    	Log.d("TAG", "Value tag -- "+valueTag);
    	if(valueTag != null && valueTag.equalsIgnoreCase("TvShowDescription"))
        {
          TvShowDetailView descriptionLayout = (TvShowDetailView)flipper.getCurrentView();
          flipper.showPrevious();
          flipper.removeView(descriptionLayout);
       }
        else if(valueTag != null && valueTag.equalsIgnoreCase("EpisodeDescription"))
        {
        	TVSeasonsDetailView descriptionLayout = (TVSeasonsDetailView)flipper.getCurrentView();
        	flipper.showPrevious();
        	flipper.removeView(descriptionLayout);	
        }
        else if(valueTag != null && valueTag.equalsIgnoreCase("EpisodeDetailDescription"))
        {
        	TvEpisodeDetailView descriptionLayout = (TvEpisodeDetailView)flipper.getCurrentView();
        	flipper.showPrevious();
        	flipper.removeView(descriptionLayout);

        }
	    else if(valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
        {
          MovieDetailLayout descriptionLayout = (MovieDetailLayout)flipper.getCurrentView();
          flipper.showPrevious();
          flipper.removeView(descriptionLayout);
        }
	    else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
        {
	    	CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout)flipper.getCurrentView();
	    	flipper.showPrevious();
	    	flipper.removeView(descriptionLayout);
        }
	    onPageLoaded();
	}
	
	/**
	 * Only value 1 acts. It opens the dropdown by clicking its header box, then clicks
	 * allMoviesButton, whose listener sets provider 2, starts a cleared fetch and closes the
	 * dropdown again through onMoreLayoutSelected. Any other value, or views not yet bound, does
	 * nothing.
	 */
	public void updateToAllTVShows(int providerVal) 
	{
	    if(providerVal == 1)
	    {
	    	if(movieRelativeLayout != null && allMoviesButton != null)
	    	{
		    	movieRelativeLayout.performClick();
		    	allMoviesButton.performClick();
			}
	    }
	}
	/**
	 * Refreshes after a detail view is popped. If the application flags a change of default
	 * movies, a new task starts, ads reload and the flag is cleared; the list is not cleared, so
	 * that task appends at the current offset. Otherwise refreshData runs and the header follows
	 * the flipper's top view: menu for the grid, back button and redisplayed content for a movie,
	 * redisplayed content for a celebrity.
	 */
	public void onPageLoaded() 
	{
		 Log.d(TAG,"onPageLoaded()");
		initializeViews();
		 if(mApplicationOvguide!=null && mApplicationOvguide.isDefaulMoviesChanged)
     {
		 
		 if(genreListTask==null || genreListTask.getStatus() != AsyncTask.Status.RUNNING)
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
			refreshData();
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			String tag= (String)flipper.getCurrentView().getTag();	
			String valueTag = (String) flipper.getCurrentView().getTag();
	        if(valueTag != null && valueTag.equalsIgnoreCase("GenreView"))
	        {
	            showMenuButton();
                if(isNormal)
                {
                	
                }
	        }
	        else if(valueTag != null && valueTag.equalsIgnoreCase("MovieDescription"))
	        {
	          MovieDetailLayout descriptionLayout = (MovieDetailLayout)flipper.getCurrentView();
	          descriptionLayout.displayContent();
	          showBackButton();
	        }
	        else if(valueTag != null && valueTag.equalsIgnoreCase("ActorDescription"))
	        {
	          CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout)flipper.getCurrentView();
	          descriptionLayout.displayContent();
	        }
		}
	}
	
	/**
	 * Header state for the grid: category title, menu shown and back hidden; INVISIBLE keeps the
	 * back button's space, so the header does not shift.
	 */
	private void showMenuButton(){
		if(selectedGenre!=null && !selectedGenre.title.equalsIgnoreCase(""))
		{
    	  String genreName = "Movies: "+selectedGenre.title;
		}
	      ((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(mCategoryName);
	      ((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setVisibility(View.VISIBLE);
          ((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Header state for a detail view, the reverse of showMenuButton.
	 */
	private void showBackButton(){
		  ((LinearLayout)parentView.findViewById(R.id.linearLayoutMenuButton)).setVisibility(View.INVISIBLE);
	      ((LinearLayout)parentView.findViewById(R.id.linearLayoutBackButton)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Handles the three header buttons registered in onActivityCreated; any other id is ignored.
	 * Each pushed detail view rebinds the back button to this fragment.
	 */
	public void onClick(View v) 
	{
		
		
		switch (v.getId()) 
		{
					
			case R.id.logoHomeButton:
			{
				mActivity.loadHome();
				break;
			}
			case R.id.linearLayoutMenuButton:
			{
					mActivity.mMenuDrawer.toggleMenu(true);
					break;
			}
			case R.id.linearLayoutBackButton:
			{
					loadBack();
					break;
			}
			default:
			break;
		}
	}
    
    /**
     * Resets which provider buttons show and rebinds their listeners. It runs on create, on resume
     * and after each pop, and setOnClickListener replaces the earlier listener rather than adding
     * one.
     */
    private void initializeViews() {
        
        hplusMoviesButton.setVisibility(View.VISIBLE);
        hboMoviesButton.setVisibility(View.GONE);
        maxgoMoviesButton.setVisibility(View.GONE);
        showtimeMoviesButton.setVisibility(View.GONE);
        
        movieTypeArrayList= null;
      
        movieTypeArrayList = new ArrayList<String>();
        movieTypeArrayList.add(getResources().getString(R.string.tv_type_full_length));
        movieTypeArrayList.add(getResources().getString(R.string.movie_type_all));
        // Each provider listener runs the same steps in this order: set the label, close the
        // dropdown, set mCurrentProvider, start a new task with loadOnlyGenreMovies true, then
        // show the empty grid. execute() runs onPreExecute before returning, so the list is
        // already cleared and offset zeroed at that point. No RUNNING check is made: the new task
        // replaces the old one, whose result is then dropped.
        amazonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                movieTypeTextView.setText(getResources().getString(R.string.movie_type_amazon));
                onMoreLayoutSelected();
                mCurrentProvider = 1;
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();

            }
        });

        freeMoviesButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                movieTypeTextView.setText(getResources().getString(R.string.tv_type_full_length));
                onMoreLayoutSelected();
                mCurrentProvider = 3;
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();
            }
        });

        allMoviesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                movieTypeTextView.setText(getResources().getString(R.string.movie_type_all));
                onMoreLayoutSelected();
                mCurrentProvider = 2;
                genreListTask = new GenreListTask();
                genreListTask.loadOnlyGenreMovies = true;
                genreListTask.execute();
                assignEmptyData();
            }
        });

        hplusMoviesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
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

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
	    		
		
		
	}
	/**
	 * Fetches one title's details off the UI thread and turns the result into a movie or celebrity
	 * detail view. On success the dialog it opens stays up until the new view's loading-finished
	 * listener closes it.
	 */
	private class SearchTask extends AsyncTask<Void, String, Void> 
	{

			SearchResult searchResult;
			boolean isNoInternetConn;
			
			public SearchTask(SearchResult celebData) 
			{
				super();
				this.searchResult = celebData;
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isNoInternetConn = false;
				movieDescription = null;
				// The new dialog replaces the shared field, so this is the dialog later code
				// dismisses. It can be cancelled with the back key but not by touching outside it.
				progressDialog = new ProgressDialog(mActivity);
	            progressDialog.setMessage( "Loading..");
	            progressDialog.setCanceledOnTouchOutside(false);
	            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
	    	    {
	    	        @Override
	    	        public void onCancel(DialogInterface dialog) 
	    	        {
	    	           // Cancelling the dialog also cancels the task; a cancelled AsyncTask does
	    	           // not run onPostExecute, so no detail view is built.
	    	           if (cancelListener != null) 
	    	           {
	    	        	   cancel(true);
	    	           }
	    	           dialog.dismiss();
	    	        }
	    	     });
	            
	            
	            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

		            @Override
		            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
		            { 
		               if (keyCode == KeyEvent.KEYCODE_SEARCH) 
		               {
		                   if (event.getRepeatCount() == 0) 
		                   {
		                       return true;
		                   }
		               }
						return false;
		            }        
		        });
				
				if(!progressDialog.isShowing())
					progressDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				
				// Without a connection no request is made and only the no-connection flag is set.
				if(mApplicationOvguide.isInternetConnectionAvail())
				{
					// The detail URL is the movie details base, then the item's guid, then the
					// device tag.
					String celebDesc = OVGuideApiCallsTabletv2.MOVIE_DETAILS + searchResult.movieData.guid + OVGuideApiCallsTabletv2.getDeviceTag();
					Log.d(TAG, "movie detail selection celebDesc == "+celebDesc);
					
					JsonParserForTabletv2 parser;
					try {
						OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(celebDesc);
						parser = new JsonParserForTabletv2();
						movieDescription = parser.ParseMovieDescription(response.getmOvguideResponseData(), searchResult.movieData.guid);
						// The cast is parsed from the same response, and only for items in the
						// movie category.
						if(movieDescription.ovg_ci == AppConstants.CATEGORY_MOVIES)
						{
							celebsList = parser.parseCelebsnMore(response.getmOvguideResponseData(), searchResult.movieData.guid);
						}
					}
					catch(SocketException s)
					{
						s.printStackTrace();
						isNoInternetConn = true;
					}
					catch(IOException io)
					{
						io.printStackTrace();
						isNoInternetConn = true;
					}
					catch (Exception e) {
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
		    protected void onPostExecute(Void result) {
		    	super.onPostExecute(result);
		    	
		    	// The category picks the view: movies give a movie detail with cast, celebrities a
		    	// celebrity view told to load more data, and any other category a celebrity view
		    	// with that flag false. With no result the dialog is closed here, since no
		    	// listener will close it.
		    	if(mActivity != null)
		    	{
		    		if(isNoInternetConn)
		    		{
		    			mActivity.showNoInternetConn();
		    		}
		    		
		    		if(movieDescription != null)
			    	{
		    								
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
			 * The layout is only built and wired here; it reaches the flipper through
			 * movieLoadingFinishedListener once it reports that loading finished.
			 */
			private void loadMovieDescription(MovieDescription movieData,
					ArrayList<Celebs> celeb_list) {
				MovieData movieData2 = new MovieData();
				movieData2.title = movieData.title;
				movieData2.description = movieData.description;
				movieData2.guid = movieData.guid;
				movieData2.thumbnailUrl = movieData.thumbnailUrl;
				
				MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity, movieData,  mActivity.browseGenreList, celeb_list, false, parentView, featureMovieList);
				descriptionLayout.setLoadingFinishedListener(movieLoadingFinishedListener);
		        descriptionLayout.setTag("MovieDescription");
		        descriptionLayout.setOnCancelListener(cancelListener);
		        descriptionLayout.setOnMovieListener(onMovieListener);
		   }
			
			/**
			 * Copies the detail fields into a CelebsDescrption for the layout; as on the movie
			 * path, the view is added by celebLoadingFinishedListener.
			 */
			private void loadActorDetail(Celebs actor, MovieDescription movieDes, boolean isToLoadCeleb)
			{
				CelebsDescrption celebsDescrption = new CelebsDescrption();
				celebsDescrption.name = movieDes.title;
				celebsDescrption.category = movieDes.category;
				celebsDescrption.ovg_ci = movieDes.ovg_ci;
				celebsDescrption.description = movieDes.description;
				celebsDescrption.thumbailUrl = movieDes.thumbnailUrl;
				celebsDescrption.mid = movieDes.mid;
				CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, actor,  mActivity.browseGenreList, isToLoadCeleb, false, celebsDescrption, parentView, featureMovieList);
				actorDescriptionLayout.setLoadingFinishedListener(celebLoadingFinishedListener);
				actorDescriptionLayout.setTag("ActorDescription");
				actorDescriptionLayout.setOnCancelListener(cancelListener2);
			}
			
		}
	
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void>
    {

		MovieListPage tempPage;
		
		@Override
        protected void onPreExecute() {
			isLoadingPage = true;
			Log.d(TAG, "movieListPage.totalResNum == " + movieListPage.totalResNum);
			Log.d(TAG, "movieListPage.nextOffset == " + movieListPage.nextOffset);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
        	if(movieListPage.nextOffset <= movieListPage.totalResNum)
			{
			}


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];

            switch (progress) {
            case 0:
            	tabletGrid.notifyDataSetChanged();
                break;

            default:
                break;
            }

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            isLoadingPage = false;
            tabletGrid.notifyDataSetChanged();
        }
    }
    
    
    Runnable removeLoadingItem = new Runnable() {
		
    	@Override
		public void run() {
    		tabletGrid.notifyDataSetChanged();
		}
	};
	/**
	 * Fetches the featured feed, finds this category's entry and loads one batch of its items into
	 * tempFeatureMovieList, which onPostExecute appends on the UI thread. loadOnlyGenreMovies must
	 * be set before execute(): true clears the list and offset first, false extends them.
	 */
	public class GenreListTask extends AsyncTask<Void, Void, Void> 
	{
		boolean isNoConnection = false;
		
		private ArrayList<FeaturedData> featuredList;
		private ArrayList<MovieData> tempFeatureMovieList;
		boolean loadOnlyGenreMovies = false;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The shared dialog is made non-cancelable, so it stays until onPostExecute or onStop
			// closes it.
			progressDialog.setCancelable(false);
			if(!progressDialog.isShowing())
				progressDialog.show();
			if(mActivity != null)
				mActivity.hideInternetConn();

			((TextView)mActivity.findViewById(R.id.genreTabletNoMoviesTextView)).setVisibility(View.GONE);
			// A new temporary list for each run, so a run that fetches nothing appends nothing.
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
			

			if(progressDialog!=null && progressDialog.isShowing())
			{
				progressDialog.cancel();
			}
			// A task that a provider pick replaced while it loaded adds nothing.
			if(genreListTask != this)
			{
				return;
			}
			if(isNoConnection && mActivity != null)
				mActivity.showNoInternetConn();
			// The list keeps at most one "+" load-more tile, and it is always last. When a fetch
			// brings a batch, which ends with its own "+" tile, the old tile is dropped here before
			// the batch is appended, so the tile moves to the new end; an empty fetch keeps it.
			if(tempFeatureMovieList.size()!=0 && featureMovieList.size()!=0 && featureMovieList.get(featureMovieList.size() -1).title.equals("+"))
			{
				featureMovieList.remove(featureMovieList.size() -1);
			}
			// The paging offset grows by 25 on every run that fetched a batch, matching limit=25 in the movie
			// query. For example, the first request uses offset 0, the next offset 25, and the one
			// after that 50.
			if(tempFeatureMovieList.size() != 0)
				offset = offset+25;
			// The first batch after assignEmptyData, or with no adapter yet, gets a new adapter
			// over the whole list; later batches are appended to the list and also handed to the
			// existing adapter.
			if(tabletGrid==null )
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
			JsonParserForTabletv2 jsonParser = null;
			try {
				// Without a connection nothing is fetched and isNoConnection is set.
				if(mApplicationOvguide.isInternetConnectionAvail())
				{
					
					String apicall="";
				    String response;
				    OvguideResponse ovguideResponse ;
				    OvguideTabletHttpConnection	 connection;
				    
					String url="http://www.ovguide.com/rss/?id=702&type=json";
					
					connection=new OvguideTabletHttpConnection();
					
					ovguideResponse = connection.getResponseFromServerNoOAuth(url);
					
					
				
				   
					// Feed entries are parsed only on a 200 response; any other code leaves the
					// batch empty.
					if(ovguideResponse.getmOvguideResponseCode()==200)
					{
						response = ovguideResponse.getmOvguideResponseData();
						jsonParser = new JsonParserForTabletv2();
						featuredList = jsonParser.parseNewFeaturedScreenData(response);
						if(featuredList!= null && featuredList.size() > 0)
						{
							for(int i = 0; i<featuredList.size(); i++)
							{
								// Entries are matched by title against mCategoryName, ignoring
								// case.
								if(featuredList.get(i).getFeaturedDataTitle().equalsIgnoreCase(mCategoryName))
								{
									Log.d("TAG", "Featured list -- "+i+" -- "+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- "+i+" -- "+ mCategoryName);
									FeaturedData dataObj=featuredList.get(i);
									Log.i(TAG,"featured list details  == "+featuredList.get(i).getFeaturedDataTitle()+ " & type -- "+featuredList.get(i).getFeaturedDataTargetType());
									// An entry with an empty target id is loaded by its target
									// type: 27 gives a movie page at the current offset, while 6
									// and 29 load only when offset is 0. After their first batch
									// offset is 25, so a later "+" tap fetches nothing and the
									// tile stays.
									if(dataObj.getFeaturedDataTargetId().equalsIgnoreCase(""))
									{
										
				                    	if(dataObj.getFeaturedDataTargetType()==27)
				                    	{
				                    		String mSelectedGenre = "";
				                    		// The genre is the text between "genre=" and the next
				                    		// "&" in the link. For a link ending in
				                    		// "?genre=comedy&limit=5", the second piece is
				                    		// "comedy&limit=5" and "comedy" is kept. A link
				                    		// without "genre=" splits into one piece, so the genre
				                    		// stays empty and nothing is fetched.
				                    		String[] arr = dataObj.getFeaturedDataLink().split("genre=");
				                    		if(arr != null)
					                    	{
					                    		for(int k=0;k<arr.length;k++) {
					                                Log.i(TAG, "arr   "+arr[k]);
					                                if(k==1)
					                                {
					                                	String [] newArr = arr[k].split("&");
						                                if(newArr != null && newArr.length > 0)
						                                {
						                                	mSelectedGenre = newArr[0];
						                                }
					                                }
					                            }
					                    	}
				                    		if(mSelectedGenre == null)
				    		                {
				    		                	mSelectedGenre = "";
				    		                }
				                    		dataObj.setFeaturedDataSelectedGenre(mSelectedGenre);
			                    			if(!mSelectedGenre.equalsIgnoreCase(""))
				                            {
			                    				Log.d("TAG", "offset is -- "+mSelectedGenre);
				                    			// constructApiQuery type 1 builds a 25-item page at
				                    			// this offset for the current provider.
				                    			apicall=constructApiQuery(mSelectedGenre, offset, 1);
				                    			connection=new OvguideTabletHttpConnection();
				                    			ovguideResponse = connection.getResponseFromServer(apicall); 
					                            Log.d("TAG", "Respose of query -- "+ovguideResponse.getmOvguideResponseData());
					                            if(ovguideResponse!=null)
					                            {
					                            	MovieListPage movieListPage = jsonParser.ParseMoviesFromSelectGenre(ovguideResponse.getmOvguideResponseData());
					                            	// A "+" tile closes each batch so the grid ends with
					                            	// a load-more tile; onPostExecute drops the previous
					                            	// one.
					                            	MovieData moviedata=new MovieData();
					                            	moviedata.title="+";
					                            	movieListPage.movieList.add(moviedata);
					                            	tempFeatureMovieList = movieListPage.movieList;
					                            }
				                            }
				                    	}
										else if(dataObj.getFeaturedDataTargetType()==6 && offset == 0)
				                    	{
				                    		
				                    		// Type 6 fetches the entry's link as it is and parses
				                    		// it as videos; a parse error is printed and leaves
				                    		// the batch empty.
				                    		String apicallVideos = dataObj.getFeaturedDataLink();
				                    		connection = new OvguideTabletHttpConnection();
				                    		ovguideResponse = connection.getResponseFromServer(apicallVideos);
			                    			try {
			                    				MovieListPage movieListPage = jsonParser.parseVideos(ovguideResponse.getmOvguideResponseData());
			                    				MovieData moviedata=new MovieData();
				                            	moviedata.title="+";
				                            	movieListPage.movieList.add(moviedata);
				                            	tempFeatureMovieList = movieListPage.movieList;
											} catch (Exception e) {
												e.printStackTrace();
											}
				                    	}
										else if(dataObj.getFeaturedDataTargetType()==29 && offset == 0)
				                    	{
				                    		// Type 29 takes the genre the same way and builds the
				                    		// TV query, which carries no offset, so it is loaded
				                    		// once.
				                    		String mSelectedTvShow = "";
				                    		String[] arr = dataObj.getFeaturedDataLink().split("genre=");
				                    		if(arr != null)
					                    	{
					                    		for(int k=0;k<arr.length;k++) {
					                                Log.i(TAG, "arr   "+arr[k]);
					                                if(k==1)
					                                {
					                                	String [] newArr = arr[k].split("&");
						                                if(newArr != null && newArr.length > 0)
						                                {
						                                	mSelectedTvShow = newArr[0];
						                                }
					                                }
					                            }
					                    	}
				                    		dataObj.setFeaturedDataSelectedGenre(mSelectedTvShow);
			                    			if(!mSelectedTvShow.equalsIgnoreCase(""))
				                            {
			                    				apicall=constructApiQuery(mSelectedTvShow, offset, 2);
				                    			connection=new OvguideTabletHttpConnection();
				                    			ovguideResponse = connection.getResponseFromServer(apicall); 
					                            try 
				                            	{
					                            	MovieListPage movieListPage = jsonParser.ParseTvShows(ovguideResponse.getmOvguideResponseData());
					                            	MovieData moviedata=new MovieData();
					                            	moviedata.title="+";
					                            	movieListPage.movieList.add(moviedata);
					                            	tempFeatureMovieList = movieListPage.movieList;
				                            	} catch (Exception e) {
													e.printStackTrace();
												}
				                            }
				                    	}
									}
									else if(dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=101") ||
											dataObj.getFeaturedDataTargetId().equalsIgnoreCase("ovg_ci=85"))
									{
										// Either of these two target ids is resolved in two steps:
										// the link returns an RSS reply from which the parser
										// takes an API URL, "&type=json" is added when that URL
										// lacks "json", and the URL is fetched without OAuth. This
										// branch adds no "+" tile, so its batch has no load-more
										// tile.
										String response1 = "";
										ovguideResponse = connection.getResponseFromServerNoOAuth(dataObj.getFeaturedDataLink());
										response1 = ovguideResponse.getmOvguideResponseData();
										apicall=jsonParser.parseFeaturedRssCountrywiseResponse(response1);
										
										if(!apicall.equalsIgnoreCase("") && !apicall.contains("json"))
										{
											apicall = apicall + "&type=json";
										}
										Log.i(TAG, "apicall  === "+apicall);
										if(!apicall.equalsIgnoreCase(""))
										{
											ovguideResponse = connection.getResponseFromServerNoOAuth(apicall);
											response1 = ovguideResponse.getmOvguideResponseData();
				    						if(ovguideResponse.getmOvguideResponseCode()==200)
				    						{
				    							tempFeatureMovieList = jsonParser.ParseFeatureMovies(response1);
				    						}
										}
									}
									// only the first matching category is loaded
									return null;
								
								}
								else
								{
									Log.d("TAG", "Featured list -- "+i+" -- "+ featuredList.get(i).getFeaturedDataTitle());
									Log.d("TAG", "Featured list -- "+i+" -- "+ mCategoryName);
								}
								
							}
						}
						
						
					}
				}
				else
				{
					isNoConnection = true;
				}
				
			} catch (SocketException e) {
				// A network exception anywhere in the fetch marks the run as having no connection;
				// onPostExecute then shows the notice and still runs its append step, which adds
				// nothing for an empty batch.
				e.printStackTrace();
				isNoConnection = true;
			}
			catch (IOException e) {
				e.printStackTrace();
				isNoConnection = true;
			}
			return null;
		}
		
		   private void parseFeatureMoviesInfo() throws SocketException, IOException
		   {
			   
			   String featuredUrl="";
		    	   if(OvguideApplication.countryCodeDetected.contentEquals("AU"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AU+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else if(OvguideApplication.countryCodeDetected.contentEquals("CA"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CA+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else if(OvguideApplication.countryCodeDetected.contentEquals("UK"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_UK+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else if(OvguideApplication.countryCodeDetected.contentEquals("AT"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_AT+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else if(OvguideApplication.countryCodeDetected.contentEquals("CH"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_CH+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else if(OvguideApplication.countryCodeDetected.contentEquals("DE"))
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL_DE+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
		    	   else
		    		   {
		    		   	featuredUrl = OVGuideApiCallsTabletv2.FEATURE_URL+OVGuideApiCallsTabletv2.getDeviceTag();
		    		   }
  
		    	   	OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
		    	   	String response  = connection.getResponseFromServerNonStatic(featuredUrl);		    	   	
		    	   	JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();

		    	   	movieListPage = myjsonParser.ParseTvShows(response);
		    	   	movieListPage.nextOffset = 0;
		    	   	movieListPage.totalResNum = -1;
    	   	
		   }
	}
	
	/**
	 * Builds the list query for a genre. Type 1 gives a 25-item movie page starting at offset, and
	 * any other type gives the TV query. Both use country code COUNTRY_CODE.
	 */
	private String constructApiQuery(String selectedGenre, int offset, int type)
	{
		// For type 1 with genre "drama" at offset 50, the result is the provider's base URL
		// followed by genre=drama, the fixed encodings, country and has_video parameters, limit=25
		// and offset=50. The TV form ignores both offset and mCurrentProvider and asks only for
		// free items.
		String apicall="";
		if(type==1)
		{
			apicall=OVGuideApiCallsTabletv2.genreMoviesUrl(mCurrentProvider)+"genre="+selectedGenre+"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&has_video=true&limit=25&offset="+offset;
		}
		else
		{
			apicall=OVGuideApiCallsTabletv2.TV_URL+"genre="+selectedGenre+"&encodings=file&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE+"&purchase_option=free";
		}
		
		return apicall;
	}
	
	private void startLoadingThread()
    {
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute();
    }
    
    private void stopLoadingThread()
    {
    	if(genreMoviesLoadingThread!=null && genreMoviesLoadingThread.isAlive())
    		genreMoviesLoadingThread.interrupt();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    	int lastInScreen = firstVisibleItem + visibleItemCount;
    	if(!isLoadingPage && tabletGrid!=null && tabletGrid!=null && tabletGrid.getCount() > 0 && (lastInScreen == tabletGrid.getCount()) && lastInScreen>0 )
        {
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	
    }
    /**
     * Lets the activity offer the back key here first: when the flipper shows a detail view it is
     * popped and true is returned. On the grid, or when the top view has no tag and
     * equalsIgnoreCase throws, false is returned and the activity handles back itself.
     */
    public boolean backPressedHandled()
	{
    	boolean isHandled = false;
    	try
    	{
        	ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
    		String value = (String) flipper.getCurrentView().getTag();
    		if(!value.equalsIgnoreCase("GenreView"))
    		{
    			loadBack();
    			isHandled = true;
    		}
    	}
    	catch (Exception e) {
		}
    	return isHandled;
	}
    
    /**
     * Pushes a movie detail view once its data has loaded: it is added as the last child, the back
     * button is rebound, slide-left animations are set so showNext moves onto it, and the
     * SearchTask dialog is closed.
     */
    MovieDetailLayout.MovieLoadingFinishedListener movieLoadingFinishedListener = new MovieDetailLayout.MovieLoadingFinishedListener() 
    {
		
		@Override
		public void onLoadingFinishedListener(MovieDetailLayout descriptionLayout) 
		{
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			flipper.addView(descriptionLayout);
			parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ActionFragment.this);
			flipper.setInAnimation(mActivity, R.anim.slide_in_right);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			flipper.showNext();
			showBackButton();
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			
		}
	};

    /**
     * Cancelling inside a movie detail view pops it, the same as the back button.
     */
    MovieDetailLayout.CancelListener cancelListener = new MovieDetailLayout.CancelListener() 
    {
		
		@Override
		public void OnCancelListener() {
			loadBack();
		}
	};
	
	/**
	 * Navigation from inside a movie detail. A related movie or an actor is pushed at once,
	 * without waiting for a loading listener, and each new movie view reuses this listener, so
	 * chains of related titles keep stacking and each back step pops one.
	 */
	MovieDetailLayout.OnMovieListener onMovieListener = new MovieDetailLayout.OnMovieListener() 
	{
			
			@Override
			public void onNextMovieDescriptionListener(MovieData movieData) 
			{
				ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				MovieDetailLayout descriptionLayout = new MovieDetailLayout(mActivity,movieData,  mActivity.browseGenreList, true, parentView);
				descriptionLayout.setTag("MovieDescription");
				descriptionLayout.setOnCancelListener(cancelListener);
				descriptionLayout.setOnMovieListener(this);
				flipper.addView(descriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ActionFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
				HashMap<String, String> googleAnalyticsParams = new HashMap<String, String>();
				googleAnalyticsParams.put("MovieDetail", "MovieDetail");
			}
			
			@Override
			public void onActorListener(Celebs celeb) 
			{
				ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				CelebrityDetailLayout actorDescriptionLayout = new CelebrityDetailLayout(mActivity, celeb,  mActivity.browseGenreList, true, true, parentView);
				actorDescriptionLayout.setTag("ActorDescription");
				actorDescriptionLayout.setOnCancelListener(cancelListener2);
				flipper.addView(actorDescriptionLayout);
				parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ActionFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
				HashMap<String, String> googleAnalyticsParams = new HashMap<String, String>();
				googleAnalyticsParams.put("MovieDetail", "MovieDetail");
			}
		};
		
		/**
		 * Cancelling inside a celebrity view pops it through loadBack.
		 */
		CelebrityDetailLayout.CancelListener cancelListener2 = new CelebrityDetailLayout.CancelListener() 
        {
			
			@Override
			public void OnCancelListener() {
				loadBack();
			}
		};
	
		/**
		 * Same push as movieLoadingFinishedListener, for the celebrity views that SearchTask
		 * builds.
		 */
		CelebrityDetailLayout.LoadingFinishedListener celebLoadingFinishedListener = new CelebrityDetailLayout.LoadingFinishedListener() 
		{
			
			@Override
			public void onLoadingFinishedListener(
					CelebrityDetailLayout celebDetail) 
			{
				ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
				flipper.addView(celebDetail);
				parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(ActionFragment.this);
				flipper.setInAnimation(mActivity, R.anim.slide_in_right);
				flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
				flipper.showNext();
				showBackButton();
				if(progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			}
		};
	    /**
	     * Each ad reload in this fragment comes here, and it only hides the interstitial
	     * container.
	     */
	    public void loadBannerAds()
	    {
  		   	interstitialLayout.setVisibility(View.GONE);
    }
	    
	    
	    @SuppressLint("NewApi")
		private void setFriction()
	    {
	    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
	    	{
	    		gridView.setFriction(AppSetting.frictionCoeff);
	    		Log.d("Viewconfigruation scroller friction--",""+ViewConfiguration.getScrollFriction());
	    		genrelistview.setFriction(AppSetting.frictionCoeff);
	    	}
	    	
	    }
	    
	/**
	 * TV shows skip the detail request: the view is built from the tile's own data, pushed at once
	 * under the tag loadBack expects, and any open dialog is closed.
	 */
	private void loadTvShowDescription(MovieData movieData) 
    {
    	
		TvShowDetailView descriptionLayout = new TvShowDetailView(mActivity,movieData, false, parentView, featureMovieList);
		descriptionLayout.setTag("TvShowDescription");
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.addView(descriptionLayout);
		parentView.findViewById(R.id.linearLayoutBackButton).setOnClickListener(this);
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		flipper.showNext();
	    showBackButton();
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
    }
	
	private void showGenericErrorMessage() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.NoInternetConnection));
		builder.show();
		
	}
}
