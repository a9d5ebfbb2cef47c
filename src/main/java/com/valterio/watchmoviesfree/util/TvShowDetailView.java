/*
 * Builds the detail page of a TV show inside a RelativeLayout and starts loading it as soon as it
 * is built. The constructor stores the show and the host views, then initialize inflates the
 * layout, fills the list header from the show's title and description, and starts
 * TvShowDetailsTask. The task fetches the show from the API on a background thread, parses it into
 * tvShowDescription and, back on the main thread, either reports no connection, reports failure,
 * or binds the seasons to the list. Season taps go through onItemClick, which pushes a season page
 * onto the flipper inside parentView.
 */
package com.valterio.watchmoviesfree.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.Structures.TvShowDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.TvSeasonsListAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Detail page of a TV show: its name, description and seasons. Loading starts as soon as it is
 * built. A season tap pushes a TVSeasonsDetailView onto the flipper of parentView.
 */
public class TvShowDetailView extends RelativeLayout implements AdapterView.OnItemClickListener {

	public interface CancelListener {
		public void OnCancelListener();
	}

	public interface LoadingFinishedListener {
		public void onLoadingFinishedListener(TvShowDetailView tvShowDetailView);
	}

	MainActivityTablet mActivity;
	Context mContext;
	View parentView;
	MovieData selectedShow;
	/**
	 * Decides only whether the blocking progress dialog is shown; the progress bar in the list
	 * header is shown on every load.
	 */
	boolean isToShowLoading;
	OvguideApplication ovguideApplication;
	TvShowDescription tvShowDescription;
	TvSeasonsListAdapter seasonsAdapter;
	ListView seasonsListView;
	View listHeaderView;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	CancelListener cancelListener;
	LoadingFinishedListener loadingFinishedListener;

	/**
	 * The show is looked up by showData.mid. featureMovieList is not used by this page.
	 */
	public TvShowDetailView(MainActivityTablet activity, MovieData showData, boolean isShowLoading, View _view, ArrayList<MovieData> featureMovieList) {
		super(activity);
		mActivity = activity;
		mContext = activity;
		selectedShow = showData;
		isToShowLoading = isShowLoading;
		parentView = _view;
		// Used by the task to check for a connection before making the request.
		ovguideApplication = (OvguideApplication) activity.getApplicationContext();
		initialize();
	}

	/**
	 * The layout and the list header are in place before the task starts, because onPreExecute
	 * runs at once on this thread and shows the header's progress bar.
	 */
	private void initialize() {
		View descriptionView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tab_tvshow_desc_layout, null);
		addView(descriptionView);

		// Found only after descriptionView has been added, since findViewById searches this
		// layout's children.
		seasonsListView = (ListView) findViewById(R.id.seasonsListView);
		seasonsListView.setOnItemClickListener(this);
		listHeaderView = mActivity.getLayoutInflater().inflate(R.layout.tv_seasons_header_view, null);
		progressBar = (ProgressBar) listHeaderView.findViewById(R.id.progressBar1);
		// The shared header layout carries three progress bars; only progressBar1 is used here.
		listHeaderView.findViewById(R.id.progressBarAlsoAvailable).setVisibility(GONE);
		listHeaderView.findViewById(R.id.progressBarRelatedMovies).setVisibility(GONE);
		// The header goes in before any adapter is set, as in TVSeasonsDetailView.
		seasonsListView.addHeaderView(listHeaderView);
		// Until displayContent sets the seasons adapter, the list shows the header alone.
		seasonsListView.setAdapter(null);

		((TextView) listHeaderView.findViewById(R.id.TvShowName)).setText(selectedShow.title);
		TextView descriptionTextView = (TextView) listHeaderView.findViewById(R.id.largeFeaturedDescriptionText);
		// A null or empty description falls back to the NoDescText string.
		if (selectedShow.description != null && selectedShow.description.length() > 0) {
			descriptionTextView.setText(selectedShow.description);
		} else {
			descriptionTextView.setText(getResources().getString(R.string.NoDescText));
		}
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText(selectedShow.title);

		// This page has no related-video or also-available rows.
		findViewById(R.id.relatedMoviesLayout).setVisibility(GONE);
		findViewById(R.id.relatedAffiliateLayout).setVisibility(GONE);
		showBannerAd();

		new TvShowDetailsTask().execute();
	}

	public void setOnCancelListener(CancelListener listener) {
		cancelListener = listener;
	}

	public void setLoadingFinishedListener(LoadingFinishedListener finishedListener) {
		loadingFinishedListener = finishedListener;
	}

	/**
	 * Hides the banner ad container
	 */
	public void showBannerAd() {
		((ViewGroup) findViewById(R.id.featuredBannerInterstitial)).setVisibility(GONE);
	}

	public void displayContent() {
		// Needs tvShowDescription to be non-null; it is called only from onPostExecute after that
		// check.
		seasonsAdapter = new TvSeasonsListAdapter(mActivity, tvShowDescription.getmTvSeasonList());
		seasonsListView.setAdapter(seasonsAdapter);
		TextView seasonCountTextView = (TextView) listHeaderView.findViewById(R.id.tv1);
		// Picks the label from the count: 3 gives "3 Seasons", 1 gives "1 Season", and 0 gives "0
		// Season".
		if (seasonsAdapter.getCount() > 1) {
			seasonCountTextView.setText(seasonsAdapter.getCount() + " Seasons");
		} else {
			seasonCountTextView.setText(seasonsAdapter.getCount() + " Season");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header view
		int first = position - 1;
		// The header shifts adapter positions by one: tapping list position 2 opens adapter item
		// 1, the second season, and a tap on the header (position 0) is ignored.
		if (first >= 0) {
			loadSeasonDetail(seasonsAdapter.getItem(first));
		}
	}

	/**
	 * Pushes the season page. Its episodes come with this show's data, so it does not fetch the
	 * show again. The tag is the one the pages' back handlers know.
	 */
	private void loadSeasonDetail(TVSeasons season) {
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		// Passes the show's mid and title with the season's title, number and object, so the new
		// page can show the season from data already loaded.
		TVSeasonsDetailView seasonDetail = new TVSeasonsDetailView(mActivity, selectedShow.mid, season.getTvSeasonsTitle(), parentView,
				selectedShow.title, season.getTvSeasonNumber(), season, false);
		seasonDetail.setTag("EpisodeDescription");
		flipper.addView(seasonDetail);
		// The animations are set before showNext so that this switch slides the new page in from
		// the right.
		flipper.setInAnimation(mActivity, R.anim.slide_in_right);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_left);
		flipper.showNext();
	}

	/**
	 * Shown when no show was parsed, which includes a request that threw in doInBackground.
	 */
	private void showFailedToLoad() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("Failed to load details.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Fetches the show with its seasons and episodes. The finished listener is told only when the
	 * show was loaded.
	 */
	class TvShowDetailsTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground has returned.
		 */
		boolean isNoInternetConn = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(VISIBLE);
			// A new dialog is made on each run; it is shown only when isToShowLoading is set, and
			// onPostExecute dismisses it only if it is showing.
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Loading..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog tells the cancel listener and cancels the task with
					// interruption; AsyncTask then does not call onPostExecute for this run.
					if (cancelListener != null) {
						cancelListener.OnCancelListener();
						TvShowDetailsTask.this.cancel(true);
					}
				}
			});
			if (isToShowLoading)
				progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (ovguideApplication.isInternetConnectionAvail()) {
				// Builds the query from the show's mid and the API's country code, with the device
				// tag appended at the end.
				String url = OVGuideApiCallsTabletv2.TV_URL + "encodings=h.264&show_mid=" + selectedShow.mid + "&country_code="
						+ OVGuideApiCallsTabletv2.COUNTRY_CODE + OVGuideApiCallsTabletv2.getDeviceTag();
				try {
					// The body is passed to the parser whatever the response code, since
					// getResponseFromServer also returns the error text for error codes.
					OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(url);
					tvShowDescription = new JsonParserForTabletv2().ParseTvShowDescription(response.getmOvguideResponseData());
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// No request is made without a connection; onPostExecute then shows the
				// no-connection message instead of the failure dialog.
				isNoInternetConn = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			progressBar.setVisibility(GONE);
			// Checked first, so a missing connection is never also reported as a failed load.
			if (isNoInternetConn) {
				mActivity.showNoInternetConn();
			} else if (tvShowDescription == null) {
				showFailedToLoad();
			} else {
				displayContent();
				// The listener is told only after the seasons adapter has been set.
				if (loadingFinishedListener != null)
					loadingFinishedListener.onLoadingFinishedListener(TvShowDetailView.this);
			}
		}
	}
}
