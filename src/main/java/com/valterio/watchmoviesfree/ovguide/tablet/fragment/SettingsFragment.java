/*
 * Shows the tablet settings screen: a list of five entries whose taps open dialogs or push an
 * About Us page onto a ViewFlipper. The header shows a menu button on the root "SettingsView"
 * child and a back button on sub-pages. onPageLoaded picks that state from the current child's
 * tag, and loadBack pops a page and then calls onPageLoaded. Choices are saved through AppSetting,
 * and a movie type pick also raises a flag on OvguideApplication. Views and mActivity are bound in
 * onActivityCreated, so the click and back handlers depend on it having run.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.settings.AboutUsLayout;
import com.valterio.watchmoviesfree.ovguide.tablet.settings.CountryCodeLayout;
import com.valterio.watchmoviesfree.ovguide.tablet.settings.SettingsMenuAdapter;
import com.valterio.watchmoviesfree.util.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	View parentView;

	MainActivityTablet mActivity;

	Context context;

	ListView settingsMenuListView;

	public SettingsMenuAdapter settingsMenuAdapter;

	/**
	 * onItemClick switches on list position, so this order is binding: index 0 opens the country
	 * dialog, 3 clears history and 4 opens About Us. Reordering the array requires changing that
	 * switch too.
	 */
	public String[] menues = { "Change country", "Movie Type Filter", "Movie Genre Drop Down List", "Clear history",
			"About us" };

	private String TAG = "SettingsFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		parentView = inflater.inflate(R.layout.settings_fragment, null);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = (MainActivityTablet) getActivity();
		context = mActivity.getApplicationContext();

		((Button) parentView.findViewById(R.id.backButton)).setOnClickListener(this);

		((Button) parentView.findViewById(R.id.menuButton)).setOnClickListener(this);

		((Button) parentView.findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		((CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("Settings");

		settingsMenuListView = (ListView) parentView.findViewById(R.id.settingsListView);
		settingsMenuListView.setOnItemClickListener(this);

		// If building the adapter throws, the error is printed and the list stays empty.
		try {
			ArrayList<String> menuList = new ArrayList<String>(Arrays.asList(menues));
			settingsMenuAdapter = new SettingsMenuAdapter(mActivity, menuList);
			settingsMenuListView.setAdapter(settingsMenuAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Widen the touch area of the header buttons once they are laid out
		parentView.post(new Runnable() {
			public void run() {
				Rect delegateArea = new Rect();
				final Button myButton = (Button) parentView.findViewById(R.id.menuButton);
				// The button is enabled here so the widened area can pass touches on to it.
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

				// This runs after layout so getHitRect has real bounds. Moving every edge outward
				// grows the rect by 110 px on each side horizontally and 100 px vertically; a hit
				// rect spanning 0 to 50 becomes -110 to 160.
				delegateArea.right += 110;
				delegateArea.bottom += 100;
				delegateArea.left -= 110;
				delegateArea.top -= 100;

				TouchDelegate touchDelegate = new TouchDelegate(delegateArea, myButton);

				// getParent returns a ViewParent, which need not be a View, so the delegate is set
				// only when the parent can hold one.
				if (View.class.isInstance(myButton.getParent())) {
					((View) myButton.getParent()).setTouchDelegate(touchDelegate);

				}

			}
		});

		// Widens the back button less: 60 px left and right and 50 px up and down, so a hit rect
		// spanning 0 to 40 becomes -60 to 100 across. If both buttons share a parent, this call
		// replaces the menu button's delegate, since a View keeps only one TouchDelegate.
		parentView.post(new Runnable() {
			public void run() {
				Rect delegateArea = new Rect();
				final Button myButton = (Button) parentView.findViewById(R.id.backButton);
				myButton.setEnabled(true);
				myButton.getHitRect(delegateArea);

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

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Builds a new adapter from menues so the list rows are created again after the
		// configuration change.
		ArrayList<String> menuList = new ArrayList<String>(Arrays.asList(menues));
		settingsMenuAdapter = new SettingsMenuAdapter(mActivity, menuList);
		settingsMenuListView.setAdapter(settingsMenuAdapter);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.backButton:
			loadBack();
			break;

		case R.id.menuButton:
			mActivity.mMenuDrawer.toggleMenu(true);
			break;

		case R.id.logoHomeButton:
			mActivity.loadHome();
			break;

		default:
			break;
		}

	}

	/**
	 * Returns true when it popped a sub-page, and false on the root "SettingsView" or when a
	 * lookup throws, such as for a child with no tag.
	 */
	public boolean backPressedHandled() {
		boolean handled = false;

		try {
			ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			String tag = (String) flipper.getCurrentView().getTag();
			if (!tag.equalsIgnoreCase("SettingsView")) {
				loadBack();
				handled = true;
			}
		} catch (Exception e) {
		}

		return handled;

	}

	/**
	 * Unlike a pop by index, this removes whichever child is current. Only "AboutUs" and
	 * "CountryChangeView" pages are removed; any other tag just has its header refreshed.
	 */
	private void loadBack() {

		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.setInAnimation(mActivity, R.anim.slide_in_left);
		flipper.setOutAnimation(mActivity, R.anim.slide_out_right);

		String valueTag = (String) flipper.getCurrentView().getTag();
		if (valueTag != null && valueTag.equalsIgnoreCase("AboutUs")) {
			AboutUsLayout descriptionLayout = (AboutUsLayout) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(descriptionLayout);
		} else if (valueTag != null && valueTag.equalsIgnoreCase("CountryChangeView")) {
			CountryCodeLayout countryCodeLayout = (CountryCodeLayout) flipper.getCurrentView();
			flipper.showPrevious();
			flipper.removeView(countryCodeLayout);
		}

		onPageLoaded();
	}

	public void onPageLoaded() {
		loadSearchButton();
		
		ViewFlipper flipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
		flipper.getCurrentView().getTag();
		// "CountryChangeView", "CustomGenreView" and "AboutUs" all get the back button; an unknown
		// or null tag leaves the header as it is.
		String valueTag = (String) flipper.getCurrentView().getTag();
		if (valueTag != null && valueTag.equalsIgnoreCase("SettingsView")) {
			((CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("Settings");
			showMenuButton();
		} else if (valueTag != null && valueTag.equalsIgnoreCase("CountryChangeView")) {
			showBackButton();
		} else if (valueTag != null && valueTag.equalsIgnoreCase("CustomGenreView")) {
			showBackButton();
		} else if (valueTag != null && valueTag.equalsIgnoreCase("AboutUs")) {
			showBackButton();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void showMenuButton() {
		((CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("Settings");
		((Button) parentView.findViewById(R.id.menuButton)).setVisibility(View.VISIBLE);
		((Button) parentView.findViewById(R.id.backButton)).setVisibility(View.INVISIBLE);
	}

	private void showBackButton() {
		((Button) parentView.findViewById(R.id.menuButton)).setVisibility(View.INVISIBLE);
		((Button) parentView.findViewById(R.id.backButton)).setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			mActivity.showCountryCodeDailog();
			break;

		case 1:
			showMovieTypeDialog();
			break;

		case 2:
			showDailog();
			break;

		case 3:
			// Not cancelable, so the dialog closes only through Ok, which flushes the database, or
			// Cancel.
			AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
			build.setCancelable(false);
			build.setMessage("Do you want to clear history?");
			build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					new DataBaseAccess(mActivity).flushDB();
					dialog.dismiss();
				}
			});

			build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			final AlertDialog alertDialog = build.create();
			alertDialog.show();
			break;

		case 4:

			((CustomTextView) parentView.findViewById(R.id.topHeaderTextTablet)).setText("About Us");

			AboutUsLayout aboutUsLayout = new AboutUsLayout(mActivity);
			// loadBack and onPageLoaded match this tag, so it must stay "AboutUs".
			aboutUsLayout.setTag("AboutUs");

			ViewFlipper aboutUsflipper = (ViewFlipper) parentView.findViewById(R.id.genericViewFlipper);
			aboutUsflipper.addView(aboutUsLayout);
			parentView.findViewById(R.id.backButton).setOnClickListener(this);

			// Slides the page in from the right, the reverse of loadBack's animations.
			aboutUsflipper.setInAnimation(mActivity, R.anim.slide_in_right);
			aboutUsflipper.setOutAnimation(mActivity, R.anim.slide_out_left);
			aboutUsflipper.showNext();
			showBackButton();

			break;

		default:
			break;
		}

	}

	public void loadSearchBox() {

	}

	public void loadSearchButton() {

	}

	public void showMovieTypeDialog() {
		final CharSequence[] items = mActivity.getResources().getStringArray(R.array.movieType);
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("Movie type");
		// The dialog opens with item 1 checked when the saved genre-all setting is true, and item
		// 0 otherwise.
		int selectedItem = 0;
		if (AppSetting.getGenreAll(mActivity))
			selectedItem = 1;
		builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Item 0 saves false and any other item saves true. The application flag is raised
				// on every tap, even if the value did not change, and the dialog stays open after
				// a pick.
				if (item == 0)
					AppSetting.setGenreAll(mActivity, false);
				else
					AppSetting.setGenreAll(mActivity, true);
				((OvguideApplication) mActivity.getApplication()).isDefaulMoviesChanged = true;

			}

		});
		builder.show();

	}

	private void showGenericErrorMessage() {
		// Posted to the UI thread so the alert can be built even when this is called off the main
		// thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(getResources().getString(R.string.NoInternetConnection));
				builder.show();
			}
		});
	}

	/**
	 * Callback for genre list
	 */
	String genres = "";

	CustomGenreDialog.CustomGenresSelectedListener customGenresSelectedListener = new CustomGenreDialog.CustomGenresSelectedListener() {

		@Override
		public void onCustomGenresSelected(String _genres) {
			// The chosen genre string is kept in the field and saved through AppSetting each time
			// the dialog reports a choice.
			genres = _genres;
			AppSetting.setCustomGenres(mActivity, genres);
			Log.d(TAG, "===genres=" + genres);
		}
	};

	public void showDailog() {

		// The genre dialog opens only when the activity's genre list is non-null and non-empty;
		// otherwise a toast is shown.
		if (mActivity.browseGenreList != null && mActivity.browseGenreList.size() > 0) {
			FragmentManager manager = mActivity.getSupportFragmentManager();
			CustomGenreDialog dialog = new CustomGenreDialog();
			dialog.setCustomGenresSelectedListener(customGenresSelectedListener);
			dialog.show(manager, "CustomGenresList");
		} else {
			Toast.makeText(mActivity, "Genre list empty", Toast.LENGTH_LONG).show();
		}

	}

}
