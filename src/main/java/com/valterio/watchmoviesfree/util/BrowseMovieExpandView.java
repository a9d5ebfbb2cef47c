/*
 * Shows a tablet grid of movies and loads further pages as the user scrolls to its end. The
 * constructor inflates the layout, attaches the supplied adapter and scroll and click listeners,
 * and writes the header into the parent view. When the last adapter item comes into view and no
 * load is running, onScroll starts a LoadMoreVideos task. The task fetches and parses the next
 * page in the background, then swaps the trailing placeholder item for the new movies. Adapter
 * changes happen in onPreExecute and onPostExecute, which AsyncTask runs on the UI thread.
 */
package com.valterio.watchmoviesfree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.BrowseMovieAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;

public class BrowseMovieExpandView extends RelativeLayout implements AdapterView.OnItemClickListener,View.OnClickListener, AbsListView.OnScrollListener  {

	MainActivityTablet mActivity;
	Context mContext;
	BrowseMovieAdapter adapter;
	View parentView;
	MovieListPage page;
	/**
	 * Blocks a second load while one is in flight; onPreExecute sets it and onPostExecute clears
	 * it, on success or failure.
	 */
	boolean isLoadingPage = false;
	MovieDetailLayout.OnMovieListener movieListener;
	
	String headerText;
	String apiCallUrl;
	
	public BrowseMovieExpandView(MainActivityTablet activity,MovieListPage page, BrowseMovieAdapter adapter,String apiurl,String headerText,boolean isAllMovies, View parentView) {
		super(activity);
		mContext = activity;
		mActivity= activity;
		this.parentView = parentView;
		// Layout
		LayoutInflater mInflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View rView = mInflater.inflate(R.layout.tab_more_video_layout, null);

		this.addView(rView);
		this.setTag("MoreVideo");
		
		this.adapter = adapter;
		this.headerText = headerText;
		this.apiCallUrl = apiurl;
		// The field initializer for isAllMovies runs before this constructor body, so this
		// assignment is the value every load task reads.
		this.isAllMovies = isAllMovies;
		
		// The inflated view must be added first, because displayContent and setFriction find the
		// grid by id inside this layout.
		displayContent();
		setFriction();

	}

	
	public void displayContent() {

		// Find Layout View by ID
		GridView gridView = (GridView) findViewById(R.id.moreVideoGridView);
		
		gridView.setAdapter(adapter);
		gridView.setColumnWidth((int)getResources().getDimension( R.dimen.V140dip));
		gridView.setOnScrollListener(this);
		gridView.setOnItemClickListener(this);

		showHeaderText(headerText);
		
	}

	String headerTextToDispl = "";
	 private void showHeaderText(String headerText)
	 {
		 // The header view is looked up in parentView, not in this layout, so parentView must
		 // contain topHeaderTextTablet.
		 TextView moreActionButtonTextView = (TextView)parentView.findViewById(R.id.topHeaderTextTablet);
         moreActionButtonTextView.setText(headerText);
	 }
	 
	 public void setMovieClickListener( MovieDetailLayout.OnMovieListener listener){
		 movieListener = listener;
	 }
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		MovieData itemDisplayed = adapter.getItem(pos);
		
		// Placeholder rows are flagged isLoading and are ignored, so tapping the "Loading..." cell
		// opens nothing.
		if( itemDisplayed != null && !itemDisplayed.isLoading ) 
		{	
			 
			
			if( movieListener != null){
				movieListener.onNextMovieDescriptionListener(itemDisplayed);
			}
			 
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisItem, int visItemCount,
			int totalItemCount) {
		
		// This is the position just past the last visible cell. With first 12 and 8 visible it is
		// 20, and with 20 adapter items it equals the count, so the last item is on screen.
		int loadLeft = firstVisItem + visItemCount ;

		if (!isLoadingPage && adapter != null) {

			int itemCount = adapter.getCount();

			if (adapter.getCount() > 0) {
				// to avoid multiple calls for last item
				if (loadLeft == itemCount && loadLeft > 0) {

					// Loads only while the next offset has not passed the total. With nextOffset
					// 40 and total 35, no request is made.
					if( adapter.getNextOffSet() <= adapter.getTotalResNum() )
					{
						startLoadingThread();
					}
					
				}
			}
		}
	}
	
	private void startLoadingThread()
	{
		// Each load needs a new task, because an AsyncTask instance can be executed only once; the
		// URL is copied so offsets never pile up on apiCallUrl.
		LoadMoreVideos loadLatestMovies = new LoadMoreVideos(adapter, apiCallUrl);
		loadLatestMovies.execute();
	}

	boolean isAllMovies = false;
	
	class LoadMoreVideos extends AsyncTask<Void, Void, Void>{
		
		BrowseMovieAdapter moreVideoAdapter;
		MovieListPage listPage;
		public LoadMoreVideos(BrowseMovieAdapter adapter, String apicallURL) {
			moreVideoAdapter = adapter;
			this.apicallURL = apicallURL;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();

			try {

				

				// For example, the base URL plus "&offset=20", then "&free=true" unless
				// isAllMovies is set.
				apicallURL += "&offset="
						+ moreVideoAdapter.getNextOffSet();
				
				// restrict to free movies unless all movies are requested
				if( !isAllMovies )
				{
					apicallURL  +="&free=true";

				}
				
				// If an IOException occurs, listPage stays null and onPostExecute keeps the
				// placeholder, clears the loading state and tells the user.
				final OvguideResponse ovguideResponse = OvguideTabletHttpConnection
						.getResponseFromServer(apicallURL);
				// more video stuff, load more video on scroll down
				
				listPage = myjsonParser
						.ParseMoviesFromSelectGenre(ovguideResponse
								.getmOvguideResponseData());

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
			isLoadingPage = true;
			
			 // show the "Loading..." progress item at the end of the grid
             if( moreVideoAdapter.getNextOffSet() <= moreVideoAdapter.getTotalResNum() ){
                     moreVideoAdapter.isLoadingMore = true;
                     moreVideoAdapter.notifyDataSetChanged();
                    
             }
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isLoadingPage = false;
			// loadMovies does nothing when the fetch or parse failed, so the clean-up below
			// handles that case alone.
			loadMovies();
			if( listPage == null ){
				moreVideoAdapter.isLoadingMore = false;
				Toast.makeText(mContext, "Could not load more movies.", Toast.LENGTH_SHORT).show();
			}
			
			moreVideoAdapter.notifyDataSetChanged();
		}
		
		// to load more movies on scroll down
 	   private void loadMovies()
 	   {
 		// Assumes the last adapter item is the placeholder added by the previous page, and removes
 		// it before appending.
 		if( listPage != null ){
 			// delete the dummy data used to show loading text
 		   MovieData dummyData = moreVideoAdapter.getItem(moreVideoAdapter
 					.getCount() -1);
 		   dummyData.isLoading = true;
 		 moreVideoAdapter.remove(dummyData);
 		   
         for( MovieData singleMovie : listPage.movieList)
         {
         	
     		moreVideoAdapter.add(singleMovie);
     		
         }
         
         // Stores the new offset and total, which the next onScroll and onPreExecute compare.
         moreVideoAdapter.setNextOffset(listPage.nextOffset, listPage.totalResNum);
         // add dummy loading item data to be displayed
 		if( listPage.nextOffset <= listPage.totalResNum )
 		{
         	MovieData loadingData = new MovieData();
         	loadingData.isLoading = true;
         	moreVideoAdapter.add(loadingData);
 		}
         moreVideoAdapter.isLoadingMore=false;
         
 		}
 	   }
		
		public String apicallURL = "";
		
	}
	


	@SuppressLint("NewApi")
	private void setFriction() {// reduces GridView sliding by applying the configured friction coefficient

		
		// AbsListView.setFriction exists only from API 11, so older devices keep the default
		// scrolling.
		if (Build.VERSION.SDK_INT >= 11) {
			GridView gridView = (GridView) findViewById(R.id.moreVideoGridView);

			gridView.setFriction(AppSetting.frictionCoeff);
		}

	}
	
	
}
