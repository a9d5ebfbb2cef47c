/*
 * Shows a grid of web-player videos and opens a player screen for the one tapped. Once the host
 * activity exists, the fragment wires its header buttons and, if the app reports a connection,
 * starts the LoadWebVideos task. That task fetches a JSON feed and parses it into movieList off
 * the UI thread, then hands the list to RelatedVideosAdapter on the UI thread. A grid tap builds
 * an HTML snippet from the tapped item's description and passes it to
 * PlayMovieVideoWebPlayerActivity. On failure the fragment shows an alert dialog, which also
 * reports a missing connection.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.PlayMovieVideoWebPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.RelatedVideosAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

public class WebFragment extends Fragment implements View.OnClickListener {

	/**
	 * The background task fills this list, and the grid click handler reads it. The task also
	 * hands this same list to the adapter, so grid positions index straight into it.
	 */
	private ArrayList<MovieData> movieList;
	private GridView gridView;
	private RelatedVideosAdapter relatedMoviesAdapter;
	private ProgressBar progressBar;
	private OvguideApplication ovguideApplication;
	private MainActivityTablet mActivity;
	private String TAG = "WebFragment";
	
	private View parentView;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated with no parent and kept in parentView, because every later
		// findViewById call goes through that field.
		parentView = inflater.inflate(R.layout.web_player_fragment, null);
		return parentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("WebPlayer");
		
		// This cast needs the host to be MainActivityTablet, since onClick uses it for loadHome
		// and the menu drawer.
		mActivity = (MainActivityTablet) getActivity();
		gridView = (GridView) parentView.findViewById(R.id.gridView1);
		progressBar = (ProgressBar) parentView.findViewById(R.id.progressBar1);
		ovguideApplication = (OvguideApplication) getActivity()
				.getApplicationContext();

		((Button) parentView.findViewById(R.id.backButton))
		.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.menuButton))
				.setOnClickListener(this);
		((Button) parentView.findViewById(R.id.logoHomeButton))
				.setOnClickListener(this);

		// Videos load only when the application reports a connection; otherwise the dialog appears
		// and the grid stays empty.
		if (ovguideApplication.isInternetConnectionAvail()) {
			new LoadWebVideos().execute();
		} else {
			showDialog(getActivity().getResources().getString(
					R.string.NoInternetConnection));
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Log.i(TAG, "arg2 == " + arg2);

				// arg2 is the tapped position. The item's description field, not a link field,
				// becomes the player content.
				gridOnItemClick(movieList.get(arg2).description, arg2);

			}
		});

	}
	
	/**
	 * The tapped item's description is joined to an HTML body wrapper, given an explicit protocol
	 * if it has none, and sent to the player activity. The activity receives the markup under
	 * "MovieUrl", with "Loadata" set to true.
	 */
	private void gridOnItemClick(final String url, final int pos) {

		final Intent webPlayerIntent = new Intent(getActivity(),
				PlayMovieVideoWebPlayerActivity.class);
		String bodyString = "<body style=\"margin:0; padding:0\"  bgcolor=\"#0F0F0F\">%@</body>";

		String s = url + bodyString;

		if (!s.contains("http:") && !s.contains("https:")) {

			String replaceString = "src=\"http:";
			Log.i(TAG, "before replacement url == " + s);
			s = s.replaceAll("src=\"", replaceString);
			Log.i(TAG, "url == " + s);
		}

		webPlayerIntent.putExtra("MovieUrl", s);
		webPlayerIntent.putExtra("Loadata", true);
		startActivity(webPlayerIntent);
	}

	private void showDialog(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		// set title
		alertDialogBuilder.setTitle("OVGuide");

		// set dialog message
		alertDialogBuilder
				.setMessage(message)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * onPreExecute swaps the grid for the spinner, doInBackground runs the request and parsing on
	 * a worker thread, and onPostExecute swaps them back and fills or reports.
	 */
	class LoadWebVideos extends AsyncTask<Void, Void, ArrayList<MovieData>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		}

		@Override
		protected ArrayList<MovieData> doInBackground(Void... arg0) {

			ArrayList<MovieData> list = null;
			JsonParserForTabletv2 myjsonParser = new JsonParserForTabletv2();
			OvguideTabletHttpConnection connection = new OvguideTabletHttpConnection();
			
			try {
				String response = connection.getResponseFromServerNoOAuth(
						"https://www.ovguide.com/rss/?id=483&type=json").getmOvguideResponseData();
				// The field is set here on the worker thread. The grid has no adapter, and so no
				// clickable items, until onPostExecute runs.
				movieList = myjsonParser.parseWebPlayerData(response);
				list = movieList;
			} catch (SocketException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// This stays null if the request or parsing threw, and onPostExecute then shows an
			// error dialog, unless the page has been left.
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<MovieData> result) {
			super.onPostExecute(result);
			
			// The spinner is hidden and the grid restored on both success and failure, so the
			// screen never stays in the loading state.
			progressBar.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			
			if (result != null) {
				
				relatedMoviesAdapter = new RelatedVideosAdapter(mActivity,
						result);
				gridView.setAdapter(relatedMoviesAdapter);

			} else if (isAdded()) {
				showDialog("Unable to get data");
			}
		}
	}
	

	/**
	 * Only the logo and menu ids take an action; any other id falls to the default branch.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

		case R.id.logoHomeButton:

			mActivity.loadHome();
			break;

		case R.id.menuButton:

			mActivity.mMenuDrawer.toggleMenu(true);
			break;
			
		default:
			break;
		}

	}

}
