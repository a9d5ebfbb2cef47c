/*
 * Holds a fragment that inflates the tablet featured layout and lets a back press pop detail pages
 * off a ViewFlipper. Detail screens sit as extra flipper children tagged "MovieDescription" or
 * "ActorDescription". backPressedHandled reads the current child's tag and, unless it is the
 * "FeaturedView" root, calls loadBack to slide back one page and drop the top view. loadHome
 * repeats that until only the first child is left, then restores the menu header. parentView is
 * set in onCreateView and mActivity in onActivityCreated, so the navigation methods need both
 * lifecycle calls to have run.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.JsonParserForTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;
import com.valterio.watchmoviesfree.util.CelebrityDetailLayout;
import com.valterio.watchmoviesfree.util.MovieDetailLayout;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

public class MviesFragmentBackup extends Fragment {

	private String TAG = "MviesFragmentBackup";

	private View parentView;

	private MainActivityTablet mActivity;

	private LinearLayout linearScrollLayout;

	public boolean isCountryCodeChanged = false;

	public MviesFragmentBackup() {
		// Required empty public constructor

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		parentView = inflater.inflate(R.layout.new_featured_fragment_layout_tablet, null);
		// Kept in parentView because every later lookup of the flipper, header text and buttons
		// goes through it.
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MainActivityTablet or this cast throws; mActivity then supplies the
		// Context for the flipper animations.
		mActivity = (MainActivityTablet) getActivity();
		
		// Safe to look up views here because onCreateView has already set parentView.
		initializeView();
	}

	private void initializeView() {

		linearScrollLayout = (LinearLayout) parentView.findViewById(R.id.verticalScrollLayout);
	}

	/**
	 * Returns true only when a page was popped; on the root view, or if any lookup throws, it
	 * returns false so the caller handles the press.
	 */
	public boolean backPressedHandled() {
		boolean handled = false;

		try {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			// A child without a tag gives null, so equalsIgnoreCase throws and the empty catch
			// leaves handled false, the same as being on the root.
			String tag = (String) flipper.getCurrentView().getTag();
			if (!tag.equalsIgnoreCase("FeaturedView")) {
				loadBack();
				handled = true;
			}
		} catch (Exception e) {
		}

		return handled;

	}

	public void destroyMoPubView() {

	}

	public void refreshData() {

	}

	/**
	 * Pops every child above index 0. With 3 children, count becomes 2 and the loop runs for i = 2
	 * and i = 1, each time showing the previous child and removing the old top, which leaves only
	 * child 0.
	 */
	public void loadHome() {
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		int count = flipper.getChildCount();
		count = count - 1;
		for (int i = count; i > 0; i--) {
			View viewtoRemove = flipper.getChildAt(i);
			flipper.setInAnimation(mActivity, R.anim.slide_in_left);
			flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
			// showPrevious runs before removeView so the displayed child changes before the top
			// view is detached.
			flipper.showPrevious();
			flipper.removeView(viewtoRemove);
		}
		showMenuButton();
	}

	private void showMenuButton() {
		((TextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("Featured");
		((Button) parentView.findViewById(R.id.menuButton)).setVisibility(View.VISIBLE);
		((Button) parentView.findViewById(R.id.backButton)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Removes the last flipper child, so this expects the current view to be the top of the stack.
	 */
	private void loadBack() {
		
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);
		
		String valueTag = (String) flipper.getCurrentView().getTag();
		if (valueTag != null && valueTag.equalsIgnoreCase("MovieDescription")) {
			
			parentView.findViewById(R.id.headerlayout1).setVisibility(View.VISIBLE);
			
			// The top child must be a MovieDetailLayout here, or the cast throws.
			MovieDetailLayout descriptionLayout = (MovieDetailLayout) flipper.getChildAt(flipper.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else if (valueTag != null && valueTag.equalsIgnoreCase("ActorDescription")) {
			CelebrityDetailLayout descriptionLayout = (CelebrityDetailLayout) flipper.getChildAt(flipper
					.getChildCount() - 1);
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		}

		// Runs after every back step, even when the tag matched neither detail page.
		onPageLoaded();

	}

	public void loadBannerAds() {

	}

	public void onPageLoaded() {

	}

	/**
	 * Fetches and parses featured data on a background thread; it returns null, so onPostExecute
	 * gets no result.
	 */
	public class NewFeaturedTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... param) {
			
				String url =OVGuideApiCallsTabletv2.NEW_FEATURE_URL;
				
				OvguideTabletHttpConnection mHttpConnection = new OvguideTabletHttpConnection();
				// SocketException is caught before IOException because it is a subclass; in the
				// reverse order the compiler rejects the second catch as unreachable.
				try {
					String response = mHttpConnection.getResponseFromServerNoOAuth(url).getmOvguideResponseData();

					JsonParserForTabletv2 parser  = new JsonParserForTabletv2();
					ArrayList<FeaturedData> featureList = parser.parseNewFeaturedScreenData(response);
					
					for(int i=0;i<featureList.size();i++){
					}
					
					
				} catch (SocketException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			
			return null;
		}

	}

}
