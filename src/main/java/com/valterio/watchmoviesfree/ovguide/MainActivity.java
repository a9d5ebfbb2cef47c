/*
 * Main screen: a three-page ViewPager of full movies, trailers and movie clips, with header
 * buttons that select a page and stay highlighted in step with it. Each page's fragment registers
 * a PageListener through a setter. The activity calls it on scroll and on resume, and the header
 * highlight changes only for pages that have registered one. The activity puts itself in
 * OvguideApplication.mainActivity and, as the country callback, reloads the first page and updates
 * the flag button. Back on the first page goes to that fragment's back navigation; on the other
 * pages it asks whether to quit.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.util.CustomButton;
import com.valterio.watchmoviesfree.ovguide.Fragments.FullMoviesFragment;
import com.valterio.watchmoviesfree.ovguide.Fragments.GroupSingleSelectedButton;
import com.valterio.watchmoviesfree.ovguide.Fragments.MovieClipsFragment;
import com.valterio.watchmoviesfree.ovguide.Fragments.TrailersFragment;
import com.valterio.watchmoviesfree.ovguide.Utils.ImageLoader;

public class MainActivity extends FragmentActivity implements View.OnClickListener, OnCountryChange {
	/**
	 * Log tag also used by CountryDetection's error logging.
	 */
	public final static String TAG = MainActivity.class.toString();

	/**
	 * Set by onPageScrolled and read by onBackPressed to pick the back behavior.
	 */
	int pageSelected;
	CustomButton fullMoviesButton;
	CustomButton trailersButton;
	CustomButton MovieClipsButton;

	GroupSingleSelectedButton mainHeaderButtonGroup;
	ViewPager pager;
	/**
	 * Stays null until the page's fragment registers; while null, neither notifications nor header
	 * highlighting happen for that page.
	 */
	PageListener fullMovieFragmentListener = null;
	PageListener trailersFragmentListener = null;
	PageListener movieClipFragmentListener = null;

	boolean isGPSDetectionCalled = false;
	public boolean isNoToEnableGPS = false;
	/**
	 * True from onStart or onResume until onPause.
	 */
	public boolean isActive = true;

	/**
	 * Caches one fragment per page, so getItem returns the same instance every time. The activity
	 * relies on getItem(0) to reach the live FullMoviesFragment.
	 */
	public class MainFragmentAdapter extends FragmentStatePagerAdapter {
		protected final String[] CONTENT = new String[] { "Full Movies", "Trailers", "Movie Clips" };

		private int mCount = CONTENT.length;
		FullMoviesFragment fullMoviesFragment;
		TrailersFragment trailersFragment;
		MovieClipsFragment movieClipsFragment;

		public MainFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {

			case 0:
				if (fullMoviesFragment == null) {
					fullMoviesFragment = new FullMoviesFragment();
				}
				fragment = fullMoviesFragment;
				break;
			case 1:
				if (trailersFragment == null) {
					trailersFragment = new TrailersFragment();

				}
				fragment = trailersFragment;
				break;
			case 2:
				if (movieClipsFragment == null) {
					movieClipsFragment = new MovieClipsFragment();
				}
				fragment = movieClipsFragment;
				break;

			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The pager can restore page fragments from saved state without calling getItem, so
			// page 0's result is stored back into the cache to keep it pointing at the live
			// fragment.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				fullMoviesFragment = (FullMoviesFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position];
		}

		public void setCount(int count) {
			// Only counts from 1 to 10 are taken; any other value is ignored and the pager is not
			// refreshed.
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the image loader's cache when the activity is destroyed.
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.clearCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OvguideApplication.mainActivity = this;
		setContentView(R.layout.activity_main);
		// Creates the pager that onResume reads; onCreate always runs before onResume, so pager is
		// not null there.
		PortraitProcessing();
		((Button) findViewById(R.id.logoHomeButton)).setOnClickListener(this);
		fullMoviesButton = (CustomButton) findViewById(R.id.FullMoviesButton);
		fullMoviesButton.setOnClickListener(this);
		trailersButton = (CustomButton) findViewById(R.id.TrailersButton);
		trailersButton.setOnClickListener(this);
		MovieClipsButton = (CustomButton) findViewById(R.id.MovieClipsButton);
		MovieClipsButton.setOnClickListener(this);
		mainHeaderButtonGroup = new GroupSingleSelectedButton();
		mainHeaderButtonGroup.addButtonId(fullMoviesButton);
		mainHeaderButtonGroup.addButtonId(trailersButton);
		mainHeaderButtonGroup.addButtonId(MovieClipsButton);
		// Highlights the first button to match the pager's starting page 0.
		mainHeaderButtonGroup.setSelected(fullMoviesButton);
	}

	@Override
	protected void onResume() {
		super.onResume();

		isActive = true;
		// On return, reapplies the header highlight and notifies the current page, but only when
		// that page has registered a listener.
		int Page = pager.getCurrentItem();
		switch (Page) {
		case 0:
			if (fullMovieFragmentListener != null) {
				mainHeaderButtonGroup.setSelected(fullMoviesButton);
				fullMovieFragmentListener.OnPageSelected();
			}

			break;

		case 1:
			if (trailersFragmentListener != null) {
				mainHeaderButtonGroup.setSelected(trailersButton);
				trailersFragmentListener.OnPageSelected();
			}

			break;

		case 2:

			if (movieClipFragmentListener != null) {
				mainHeaderButtonGroup.setSelected(MovieClipsButton);
				movieClipFragmentListener.OnPageSelected();
			}
			break;

		}

	}

	@Override
	public void onBackPressed() {
		switch (pageSelected) {
		case 0:
			MainFragmentAdapter adapter = (MainFragmentAdapter) pager.getAdapter();
			// getItem returns the cached fragment, so back navigation acts on the page on screen.
			FullMoviesFragment fragment = (FullMoviesFragment) adapter.getItem(pageSelected);
			fragment.LoadBackPage();
			break;
		case 1:
			showQuitDialog();
			break;
		case 2:
			showQuitDialog();
			break;
		}

	}

	private void showQuitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to quit OVGuide ?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();

			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void PortraitProcessing() {

		MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// The limit of 3 covers more than the two pages beside the current one, so every fragment
		// stays alive and keeps its state.
		pager.setOffscreenPageLimit(3);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The first argument is the leftmost visible page, and this fires repeatedly
				// during a drag. A listener may therefore be called many times per swipe, and
				// pageSelected can name the page being left.
				pageSelected = arg0;
				switch (arg0) {

				case 0:
					if (fullMovieFragmentListener != null) {
						fullMovieFragmentListener.OnPageSelected();
					}
					break;

				case 1:
					if (trailersFragmentListener != null) {
						trailersFragmentListener.OnPageSelected();
					}
					break;

				case 2:

					if (movieClipFragmentListener != null) {
						movieClipFragmentListener.OnPageSelected();
					}
					break;

				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {

				case 0:
					if (fullMovieFragmentListener != null) {
						mainHeaderButtonGroup.setSelected(fullMoviesButton);
					}

					break;

				case 1:
					if (trailersFragmentListener != null) {
						mainHeaderButtonGroup.setSelected(trailersButton);
					}

					break;

				case 2:

					if (movieClipFragmentListener != null) {
						mainHeaderButtonGroup.setSelected(MovieClipsButton);
					}
					break;

				}

			}
		});

	}

	public void setOnFeaturedPageSelectedListener(PageListener _listener) {
		fullMovieFragmentListener = _listener;
	}

	public void setOnTrailerPageSelectedListener(PageListener _listener) {
		trailersFragmentListener = _listener;
	}

	public void setOnMovieClipsPageSelectedListener(PageListener _listener) {
		movieClipFragmentListener = _listener;
	}

	public interface PageListener {
		void OnPageSelected();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActive = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void LoadHomePage() {

		// This local variable hides the field, but both refer to the same view.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		if (pager.getCurrentItem() == 0) {
			MainFragmentAdapter adapter = (MainFragmentAdapter) pager.getAdapter();
			FullMoviesFragment fragment = (FullMoviesFragment) adapter.getItem(0);
			fragment.displayFeaturedFullMovies();
		}
		// Switches to page 0 and then reloads the featured list on the cached first-page fragment.
		pager.setCurrentItem(0);
		MainFragmentAdapter adapter = (MainFragmentAdapter) pager.getAdapter();
		FullMoviesFragment fragment = (FullMoviesFragment) adapter.getItem(0);
		fragment.displayFeaturedFullMovies();

	}

	// On Click over any option control
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

		case R.id.FullMoviesButton:
			pager.setCurrentItem(0);
			break;

		case R.id.TrailersButton:
			pager.setCurrentItem(1);
			break;

		case R.id.MovieClipsButton:
			pager.setCurrentItem(2);
			break;

		case R.id.logoHomeButton:
			LoadHomePage();
			break;
		}

	}

	/**
	 * Called by CountryDetection after a supported country is saved; reloads the first page for
	 * the new code, then updates the flag.
	 */
	public void onCountryChange() {
		FullMoviesFragment fragment = (FullMoviesFragment) ((MainFragmentAdapter) pager.getAdapter()).getItem(0);
		fragment.onCountryCodeChanged();
		changeCountryFlag();
	}

	public void onCancelListener() {
	}

	public void changeCountryFlag() {
		Button button = (Button) findViewById(R.id.locationBtn);
		// Sets the us image first, so any code other than the four compared below, e.g. "GB",
		// keeps it; the comparisons ignore case.
		button.setBackgroundResource(R.drawable.us);
		if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("us")) {
			button.setBackgroundResource(R.drawable.us);
		} else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("uk")) {
			button.setBackgroundResource(R.drawable.uk);
		} else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("au")) {
			button.setBackgroundResource(R.drawable.au);
		} else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("ca")) {
			button.setBackgroundResource(R.drawable.ca);
		}
	}
}
