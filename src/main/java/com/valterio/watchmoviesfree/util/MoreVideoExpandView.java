/*
 * Shows one category of videos, picked by a VideoFragment.MoreTags value, as a grid inside a
 * RelativeLayout and fetches further pages as the user reaches the end. The constructor inflates
 * the layout, wraps the given page's movie list in a MoreVideosGridAdapter and sets the header
 * text on the parent screen. onScroll starts a GenreLodingAsyncTask when the last item comes into
 * view. The task builds the request URL from the tag's offset, parses the reply off the UI thread
 * and merges the new page into currrentMovieListPage on the UI thread. isLoadingPage, set in the
 * task's onPreExecute and cleared in onPostExecute, keeps page loads from overlapping, and tapping
 * a real entry opens the player activity.
 */
package com.valterio.watchmoviesfree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.MoreVideosGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.VideoFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;

public class MoreVideoExpandView extends RelativeLayout implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener{

	Context mContext;
	MainActivityTablet  mActivity;
	MoreVideosGridAdapter moreVideoAdapter;
	/**
	 * Set once in the constructor; it picks the header text, the request URL and which offset
	 * counter moves.
	 */
	VideoFragment.MoreTags selectedTag;
	MovieListPage currrentMovieListPage;
	View parentView;
	/**
	 * Per-tag paging offsets; doInBackground and addToOffset only read or change the one belonging
	 * to selectedTag.
	 */
	int behindTheScreenOffset = 0;
	int movieClipOffset = 0;
	int movieTrailerOffset = 0;
	int tvTrailerOffset  = 0;
	int celebrtyVideosOffset = 0;
	private String TAG ="MoreVideoExpandView";
	/**
	 * Read by onScroll on the UI thread; true from the task's onPreExecute until its
	 * onPostExecute.
	 */
	boolean isLoadingPage = false;
	String headerTextToDispl= "";

	public MoreVideoExpandView(MainActivityTablet context,MovieListPage movieClipsListPage,VideoFragment.MoreTags tag,View parentScreenView) {
		super((Context)context);
		mContext= context;
		mActivity = context;
		parentView = parentScreenView;
		LayoutInflater view = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewToad = view.inflate(R.layout.tab_more_video_layout, null);
		currrentMovieListPage = movieClipsListPage;
		// The page may be a row's that already holds several pages: go on from its next offset.
		behindTheScreenOffset = movieClipsListPage.nextOffset - 25;
		movieClipOffset = movieClipsListPage.nextOffset - 25;
		movieTrailerOffset = movieClipsListPage.nextOffset - 25;
		tvTrailerOffset = movieClipsListPage.nextOffset - 25;
		celebrtyVideosOffset = movieClipsListPage.nextOffset - 25;
		this.addView(viewToad);
		this.setTag("MoreVideo");

		moreVideoAdapter = new MoreVideosGridAdapter(mActivity, movieClipsListPage.movieList);
		GridView moreVideoGridView;
		// Phone layout: three columns in landscape and two in portrait; the tablet layout keeps
		// the grid's own column setting.
		if(!mActivity.mOVGuideApplication.isToLoadTabletUI())
		{
			moreVideoGridView= (GridView) findViewById(R.id.moreVideoGridView);
			Configuration config = getResources().getConfiguration();
			if ( config.orientation == Configuration.ORIENTATION_LANDSCAPE )
				moreVideoGridView.setNumColumns(3);
			else
				moreVideoGridView.setNumColumns(2);

		}
		else
		{
			moreVideoGridView= (GridView) findViewById(R.id.moreVideoGridView);

		}
		moreVideoGridView.setAdapter(moreVideoAdapter);
		moreVideoGridView.setOnScrollListener(this);
		moreVideoGridView.setOnItemClickListener(this);
		// Must be assigned before showHeaderText runs, because that method switches on it.
		selectedTag = tag;
		showHeaderText();


	}
	public MovieListPage getVideoData() {
		return currrentMovieListPage;
	}
	public VideoFragment.MoreTags getCurrentTag()
	{
		return selectedTag;

	}
	/**
	 * Writes to topHeaderTextTablet found in parentView rather than in this view, so the header
	 * belongs to the enclosing screen; an unmatched tag returns early and leaves the old text in
	 * place.
	 */
	public void showHeaderText()
	{
		String headerText = "";
		switch(selectedTag)
		{
		case behind_the_scenes:
			headerText = "Behind The Movie Scenes";
			break;
		case movie_clip:

			headerText = "Movie Clips";					
			break;
		case movie_trailer:

			headerText = "Movie Trailers";
			break;
		case tv_trailer:

			headerText = "TV Trailers";
			break;
		case celebrity_Videos:
			headerText = "Celebrity News and Interview Videos";

			break;
		default:
			return;

		}
		((TextView)parentView.findViewById(R.id.topHeaderTextTablet)).setText(headerText);

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Placeholder rows have isLoading set and carry no video, so taps on them are ignored.
		MovieData clickedItemData = moreVideoAdapter.getItem(position);
		if(clickedItemData == null || clickedItemData.isLoading)
			return;
		
		Intent movieDescIntent = new Intent(mActivity,OVGDFPPlayerActivity.class);
		SendMovieData data = new SendMovieData();
		data.setData(clickedItemData);
		// The player gets the item wrapped in SendMovieData and flagged as not a full movie.
		movieDescIntent.putExtra("isMovie", false);
		movieDescIntent.putExtra("TrailerData", data);
		mActivity.startActivity(movieDescIntent);


	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		int lastInScreen = firstVisibleItem + visibleItemCount;
		if(!isLoadingPage && moreVideoAdapter != null &&moreVideoAdapter!=null)
		{
			int count= moreVideoAdapter.getCount();		
			// A load starts only when the last visible position equals the adapter count:
			// firstVisibleItem 18 plus 6 visible items gives 24, which matches a 24-entry adapter.
			// The lastInScreen>0 test keeps an empty grid from triggering a load.
			if((moreVideoAdapter!=null && moreVideoAdapter.getCount()>0) && (lastInScreen == count) && (lastInScreen>0)) 
			{
				// Reached the end of the grid: load the next page if there is one
				if(currrentMovieListPage.morevideos && mActivity.mOVGuideApplication.isInternetConnectionAvail())
				{
					startLoadingThread();

				}

			}
			else {
				// When the grid's item count lags behind the adapter's, refreshing the adapter
				// brings the two back in step.
				if(moreVideoAdapter != null && totalItemCount != count)
					moreVideoAdapter.notifyDataSetChanged();

			}

		}	
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	/**
	 * Each call builds a fresh task, since an AsyncTask instance can be executed only once.
	 */
	private void startLoadingThread() {
		GenreLodingAsyncTask asyncTask = new GenreLodingAsyncTask();
		asyncTask.execute(new Void[0]);
	}
	/**
	 * Moves only the selected tag's counter. doInBackground calls it with -25 to undo the step
	 * taken before a failed request.
	 */
	private void addToOffset(int step) {
		switch(selectedTag)
		{
		case behind_the_scenes: behindTheScreenOffset += step; break;
		case movie_clip: movieClipOffset += step; break;
		case movie_trailer: movieTrailerOffset += step; break;
		case tv_trailer: tvTrailerOffset += step; break;
		case celebrity_Videos: celebrtyVideosOffset += step; break;
		default: break;
		}
	}

	/**
	 * Loads the next page for the selected tag in the background and appends it to the list the
	 * adapter shows. The list is changed, and the grid refreshed, once publishProgress reaches
	 * onProgressUpdate on the UI thread.
	 */
	private class GenreLodingAsyncTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Starts null in each new task and is set only by a successful parse. onProgressUpdate
		 * reads it, and a null after the request means nothing was loaded.
		 */
		MovieListPage tempPage;



		@Override
		protected void onPreExecute() {

			isLoadingPage =true;

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// Checked again off the UI thread. If no more videos remain, the task makes no request
			// and onPostExecute still clears isLoadingPage.
			if(currrentMovieListPage.morevideos)
			{
				JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
				String apicall = "";

				switch(selectedTag)
				{
				case behind_the_scenes:
				{
					// Each tag keeps its own offset, starting 25 below the page's next offset, and
					// steps it by 25 before the request. For a row holding one page the first load
					// asks for offset 25, and after two loads movie_clip sends offset 50. The offset
					// is stepped back if the request then fails.
					behindTheScreenOffset +=25;
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL +  OVGuideApiCallsTabletv2.BehindTheScenes + 
					"&offset=" + behindTheScreenOffset +"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;
				}
				break;

				case movie_clip:
				{
					movieClipOffset +=25;
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL + OVGuideApiCallsTabletv2.MovieClip +
					"&offset=" +movieClipOffset  +"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;

				}

				break;

				case movie_trailer:
				{
					movieTrailerOffset +=25;
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL + OVGuideApiCallsTabletv2.MovieTrailer +
					"&offset=" +movieTrailerOffset+"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;

				}

				break;

				case tv_trailer:
				{
					tvTrailerOffset +=25;
					apicall = OVGuideApiCallsTabletv2.MoreVideosURL  + OVGuideApiCallsTabletv2.TVTrailer +
					"&offset=" + tvTrailerOffset +"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE;

				}

				break;

				case celebrity_Videos:
				{
					celebrtyVideosOffset +=25;
					// Celebrity videos use their own base URL instead of MoreVideosURL plus a tag
					// segment.
					apicall = OVGuideApiCallsTabletv2.RecentCelebrityNewsnInterview +
					"&offset=" +celebrtyVideosOffset +"&country_code="+OVGuideApiCallsTabletv2.COUNTRY_CODE ;

				}

				break;

				// An unknown tag returns before any request, so no offset changes.
				default: return null;


				}

				try 
				{
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(apicall);
					tempPage = myjsonParser.parseVideos(response.getmOvguideResponseData());
					if(tempPage != null)
					{
						// publishProgress(0) is sent only for a parsed page, and code 0 is the
						// only case onProgressUpdate acts on.
						publishProgress(0);
					}

				} 
				catch (SocketException e1) 
				{
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Any exception above also leaves tempPage null, so network and parse failures
				// both roll the offset back.
				if(tempPage == null)
					addToOffset(-25);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

			switch (progress[0]) {

			case 0: {
						// Drop the trailing loading placeholder, append the new page, and re-add a placeholder if more remain
						MovieData data = currrentMovieListPage.movieList.get(currrentMovieListPage.movieList.size() -1);
						if(data.isLoading)
						{
							currrentMovieListPage.movieList.remove(data);
						}
						currrentMovieListPage.movieList.addAll(tempPage.movieList);
						// Copying nextOffset, totalResNum and morevideos from the new page lets
						// the next onScroll check see whether further pages exist.
						currrentMovieListPage.nextOffset = tempPage.nextOffset;
						currrentMovieListPage.totalResNum = tempPage.totalResNum;
						currrentMovieListPage.morevideos = tempPage.morevideos;
						if(currrentMovieListPage.morevideos)
						{
							data = new MovieData();
							data.isLoading = true;
							currrentMovieListPage.movieList.add(data);
						}
				moreVideoAdapter.notifyDataSetChanged();
				break;
			}

			default:
				break;
			}
		}


		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs after every path through doInBackground, failures included, so a later scroll
			// can start the next load.
			isLoadingPage = false;
		}
	}

	@SuppressLint("NewApi")
	private void setFriction(){

		// setFriction exists only from Honeycomb on, hence the version check and the NewApi
		// suppression.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			GridView grdLatestRelease= (GridView) findViewById(R.id.moreVideoGridView);
			grdLatestRelease.setFriction(AppSetting.frictionCoeff);
		}
	}
	@Override 
	protected void onConfigurationChanged(Configuration newConfig) 
	{ 
		// Repeats the constructor's column choice for the new orientation; any exception is only
		// printed.
		try
		{
			if(!mActivity.mOVGuideApplication.isToLoadTabletUI())
			{
				GridView	moreVideoGridView= (GridView) findViewById(R.id.moreVideoGridView);
				if ( newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE )
					moreVideoGridView.setNumColumns(3);
				else
					moreVideoGridView.setNumColumns(2);

			}
			else
			{
				GridView moreVideoGridView= (GridView) findViewById(R.id.moreVideoGridView);

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

}
