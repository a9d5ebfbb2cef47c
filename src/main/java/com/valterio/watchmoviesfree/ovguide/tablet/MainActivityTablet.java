/*
 * Runs a tablet screen built from a side drawer menu and a swipeable pager whose pages are added
 * only when first opened. Drawer rows come from a featured list fetched in the background, and a
 * tap is routed to a page by matching words in the row's title. pageArray and pageMap map pager
 * positions to pages and back, and the fragment behind each page is created lazily and kept in a
 * field for the activity's life. A location-services client, connected in onStart, supplies the
 * last known location, which is reverse-geocoded into a country code. Once that country is
 * accepted, the page on screen reloads and the other built pages are flagged to reload later.
 */
package com.valterio.watchmoviesfree.ovguide.tablet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.quantcast.measurement.service.QCLocation;
import com.quantcast.measurement.service.QuantcastClient;
import com.swrve.sdk.SwrveSDK;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.CountryCodeDialog;
import com.valterio.watchmoviesfree.ovguide.CountryDetection;
import com.valterio.watchmoviesfree.ovguide.GPSMakeOnDialog;
import com.valterio.watchmoviesfree.ovguide.OnCountryChange;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.jsonParser.ParseJason;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedTabletGridAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.MenuDrawerMenuAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.ActionFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.BrowseFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.CelebrityFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.ComedyFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.DramaFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.FamilyFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.FeaturedFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.HistoryFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.HorrorFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.MoviesFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.ScienceFictionFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.SearchFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.SearchLoad;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.SearchQueryCallBack;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.SettingsFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.ThrillerFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.TvFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.WebFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.fragment.WorldCinemaFragment;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.ImageLazyLoader;
import com.valterio.watchmoviesfree.util.CustomSearchBox;
import com.valterio.watchmoviesfree.util.CustomViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * Acts as click listener for the header buttons, as connection callback and failure listener for
 * the location client, and as receiver of search box events through SearchQueryCallBack.
 */
public class MainActivityTablet extends FragmentActivity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, SearchQueryCallBack
        {

	/**
	 * Request code handed to startResolutionForResult when the location settings check needs the
	 * user to act.
	 */
	static final int REQUEST_LOCATION = 199;
	
	// Build Version
	public static String sBuildVersion = "2.9";

	/**
	 * Set to Build.VERSION.SDK_INT in onCreate; static, so it is shared with other classes once
	 * any instance has started.
	 */
	public static int sAndroidVersion;

	/**
	 * The application object cast to its concrete type; it supplies the analytics tracker and the
	 * connectivity check used before every drawer navigation.
	 */
	public OvguideApplication mOVGuideApplication;

	private Context mContext;

	/**
	 * Always this activity, kept for use as a Context inside adapters, listeners and dialogs.
	 */
	MainActivityTablet mActivity;

	ArrayList<MovieData> movieList = new ArrayList<MovieData>();

	/**
	 * Wraps the activity window: both the content layout and the menu layout are installed through
	 * it, so it must exist before any view lookup in onCreate.
	 */
	public MenuDrawer mMenuDrawer;

	/**
	 * Drawer list; besides real taps it is driven by performItemClick from the back handling,
	 * search close and openRequestedFragment.
	 */
	private ListView menuListView;
	
	/**
	 * This and the fragment fields below start null and are filled only by the matching load
	 * method, usually when the pager calls getItem; most callers test for null first, because a
	 * page that was never shown has no fragment.
	 */
	public MoviesFragment moviesFragment;

	public FeaturedFragment featuredFragment;

	public ComedyFragment comedyFragment;

	public HorrorFragment horrorFragment;

	public DramaFragment dramaFragment;

	public ActionFragment actionFragment;

	public FamilyFragment familyFragment;
	
	public ThrillerFragment thrillerFragment;
	
	public ScienceFictionFragment scienceFictionFragment;
	
	public WorldCinemaFragment worldCinemaFragment;
	
	public HistoryFragment historyFragment;
	
	public BrowseFragment browseFragment;
	
	public SettingsFragment settingsFragment;
	
	public SearchFragment searchFragment;
	
	public com.valterio.watchmoviesfree.ovguide.tablet.fragment.VideoFragment videosFragment;
	
	public CelebrityFragment celebrityFragment;
	
	public WebFragment webFragment;
	
	public TvFragment tvFragment;

	/**
	 * Replaced by a new adapter once the featured list arrives, so any code holding the old
	 * reference would update a list that is no longer displayed.
	 */
	MenuDrawerMenuAdapter menuDrawerMenuAdapter;
	
	/**
	 * Kept so hideInternetConn can dismiss the latest dialog from showNoInternetConn.
	 */
	AlertDialog noInternetAlertDialog;
	
	/**
	 * Shown while the featured list is being fetched and dismissed when the fetch finishes,
	 * whatever its result.
	 */
	ProgressDialog progressDialog;

	CustomViewPager ovgViewPager;

	/**
	 * Must be set before the first addPage, since addPage calls notifyDataSetChanged on it.
	 */
	ViewPagerAdapter viewPagerAdapter;

	private String TAG = "MainActivityTablet";

	private boolean searchGridViewFlag = false;

	/**
	 * Makes initializeCountryCodeLogic start GPS detection at most once per activity instance.
	 */
	boolean isGPSDetectionCalled = false;
	
	CustomSearchBox customSearchView;
	
	/* Array Lits for Browse Genre List */
	public ArrayList<GenreFeed> browseGenreList;

	/**
	 * Static list backing the drawer rows; the click listener indexes it by row position, so it
	 * must stay in step with the adapter that is on screen.
	 */
	private static ArrayList<FeaturedData> mFeaturedData;
	
	private Tracker mTracker; // Google Analytics
	
	FeaturedTabletGridAdapter featureAdapter;
	
	/**
	 * Connected in onStart and disconnected in onStop; onConnected then runs the settings check
	 * and the last-location read.
	 */
	private GoogleApiClient mGoogleApiClient;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// SwrveSDK.onCreate follows super.onCreate so the SDK receives a fully created activity;
		// the other lifecycle methods forward to it the same way.
		super.onCreate(savedInstanceState);
		/* Swrve Initialization **/
		SwrveSDK.onCreate(this);
		mActivity = this;
		// The cast only works if the manifest names OvguideApplication as the application class;
		// otherwise onCreate throws a ClassCastException.
		mOVGuideApplication = (OvguideApplication) getApplicationContext();
		
		if (mGoogleApiClient == null) {
			// The client only requests LocationServices.API; this activity gets both the connect
			// and the failure callbacks.
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		}
		
		// Obtain the shared Tracker instance.
		mTracker = mOVGuideApplication.getDefaultTracker();
			// On lookup failure sBuildVersion keeps its previous value, the literal default on
			// first launch.
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				sBuildVersion = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		mContext = this;
		sAndroidVersion = Build.VERSION.SDK_INT;
		
		// With MenuDrawer, content is set through the drawer instead of through setContentView, so
		// the two layout calls below must go through mMenuDrawer.
		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, net.simonvt.menudrawer.Position.LEFT, 0);

		mMenuDrawer.setContentView(R.layout.tab_main_activity);

		mMenuDrawer.setMenuView(R.layout.tab_menu_scrollview);
		// The header menu item is marked as the drawer's active view and is also given this
		// activity as its click listener, which toggles the drawer.
		mMenuDrawer.setActiveView(findViewById(R.id.ovguideMenuItem));
		mMenuDrawer.closeMenu();
		findViewById(R.id.ovguideMenuItem).setOnClickListener(this);
		// SearchLoad binds the search UI inside the drawer and calls back into the
		// SearchQueryCallBack methods of this activity.
		new SearchLoad(this, mMenuDrawer).setSearchQeuryCallBackListener(this);
		
		// The dialog is built before loadFeaturedData because the task's onPreExecute shows it
		// during execute().
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getText(R.string.app_name));
		progressDialog.setMessage(getString(R.string.LoadingMessage));

		menuListView = (ListView) mMenuDrawer.findViewById(R.id.menuDrawerListView);
		// The drawer starts with an empty list, so taps before the fetch completes fall outside
		// the list and are ignored by the click listener.
		mFeaturedData = new ArrayList<FeaturedData>();
		menuDrawerMenuAdapter = new MenuDrawerMenuAdapter(this,mFeaturedData );
		
		menuListView.setAdapter(menuDrawerMenuAdapter);
		menuListView.setOnItemClickListener(drawerMenuItemClickListener);
		
		unInitiliazeFragments();
		
		// Only starts the fetch; the real rows arrive later in onPostExecute on the UI thread.
		loadFeaturedData();
		
		viewPagerAdapter = null;
		// The adapter is attached before any page exists, so getCount is 0 until addPage runs.
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		ovgViewPager = (CustomViewPager) findViewById(R.id.tabletMainFragment);
		ovgViewPager.setAdapter(viewPagerAdapter);
		ovgViewPager.setCurrentItem(0);
		// One page on each side of the current one is kept built, so getItem can run for a
		// neighbour that is not on screen.
		ovgViewPager.setOffscreenPageLimit(1);
		ovgViewPager.setOnPageChangeListener(pageChangeListener);

		// Featured always takes position 0, being the first page added; pageSize becomes 1.
		addPage(PagesNew.Featured);
		// Must follow addPage(Featured): loadHome unboxes pageMap.get(Featured), which would throw
		// a NullPointerException if that page had no entry.
		loadHome();
		initializeImageLazyLoader();
		changeCountryFlag();
		
		// OvguideApplication.countryCodeDetected must be non-null here, since the callee calls
		// equalsIgnoreCase on it.
		checkForRhythmBannerAllowed(OvguideApplication.countryCodeDetected);
		
		clearAllFullLength();

		// Runs after the pager exists so the featured fragment it may create is the same instance
		// getItem later returns.
		checkUrbanAirshipPushMessage();
		
		/*Tablet UI Loading*/
		if(OvguideApplication.isToLoadTabletUI()) findViewById(R.id.ovguideMenuItem).setVisibility(View.GONE);
		else findViewById(R.id.ovguideMenuItem).setVisibility(View.VISIBLE);
		// Position 0 again, as Featured is the only page at this point.
		ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Featured));
		
	}

	private void checkForRhythmBannerAllowed(String countryCodeDetected) {
		if(!countryCodeDetected.equalsIgnoreCase("us")){
		}else if(countryCodeDetected.equalsIgnoreCase("in")){
		}
		
	}
	
	@Override
	protected void onStart() {
		// Connecting is asynchronous; onConnected or onConnectionFailed is called later, and each
		// onStart makes a fresh connection, so the location flow can run again after every return
		// to the screen.
		mGoogleApiClient.connect();
	
		super.onStart();
		// Google Analytics
		mTracker = mOVGuideApplication.getDefaultTracker();

		// Quantcast
		QuantcastClient.activityStart(this,
				OAuthCredentialTablet.quanCastAPIKeyAndroid,
				OAuthCredentialTablet.quanCastAndroidUserIdentifier, null);
		// QuantcastClient is told not to gather location and gets an upload event count of 5.
		QuantcastClient.logEvent("OVGuide android app started");
		QCLocation.setEnableLocationGathering(false);
		QuantcastClient.setUploadEventCount(5);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each configuration change handled here re-applies sensor-driven orientation so the
		// screen keeps following device rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	
	}
	

	@Override
	protected void onStop() {
		// Pairs with connect in onStart so the client is only connected while the activity is
		// visible.
		mGoogleApiClient.disconnect();
		super.onStop();
				
		QuantcastClient.activityStop();
		
	}

	public void handleMoPubViewDestruction() {
		int position = ovgViewPager.getCurrentItem();
		if (pageArray != null) {
			PagesNew pageTemp = pageArray.get(position);
			if (pageTemp != null) {
				
			}
		}
	}
	
	/**
	 * Detection starts only when GPSMakeOnDialog reports GPS enabled and it has not already run;
	 * the callback routes a detected country into the same handler the country dialog uses.
	 */
	public void initializeCountryCodeLogic(){
		GPSMakeOnDialog dialog = new GPSMakeOnDialog(this);
		if(dialog.checkGPSEnabled() && !isGPSDetectionCalled){
			isGPSDetectionCalled = true;
			CountryDetection countryDetection = new CountryDetection(this);
			countryDetection.getGPSLocation();
			countryDetection.setOnCountryChangeCallback(onCountryChange);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		SwrveSDK.onPause();

	}

	@Override
	protected void onDestroy() {
		// Null check covers an activity destroyed before onCreate built the adapter.
		super.onDestroy();
		SwrveSDK.onDestroy(this);
		if (viewPagerAdapter != null) {
			viewPagerAdapter.destroyItemStateAll();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so the only exit through back is the confirmation
		// dialog offered on the Featured page.
		handleBackButton();
	}

	public void handleBackButton() {
		Log.d("TAG", "back button press event");
		// The pager position is mapped back to a page through pageArray; an unknown position gives
		// null and back does nothing.
		int position = ovgViewPager.getCurrentItem();
		if (pageArray != null) {
			PagesNew page = pageArray.get(position);
			if (page != null) {
				switch (page) {
				// Featured is the only page where an unconsumed back press offers to quit.
				case Featured:
					if (featuredFragment != null
							&& !featuredFragment.backPressedHandled()) {
						showExitDialog();
					}
					break;
				// On the other pages, when the fragment's backPressedHandled() returns false, back
				// acts like tapping drawer row 0. Example: on Comedy at position 2, a false result
				// performs a click on row 0 and the pager moves to whatever page that row's title
				// selects.
				case Comedy:
					if (comedyFragment != null
							&& !comedyFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- comedyFragment");
						onSettingsBackPressed();
					} 
					break;
				case Horror:
					if (horrorFragment != null && !horrorFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- horrorFragment");
						onSettingsBackPressed();
					}
					break;
				case Drama:
					if (dramaFragment != null && !dramaFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- dramaFragment");
						onSettingsBackPressed();
					}
					break;
				case Action:
					if (actionFragment != null && !actionFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- actionFragment");
						onSettingsBackPressed();
					}
					break;
				case Family:
					if (familyFragment != null && !familyFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- familyFragment");
						onSettingsBackPressed();
					}
					break;
				case Thriller:
					if (thrillerFragment != null && !thrillerFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- thrillerFragment");
						onSettingsBackPressed();
					}
					break;
				case Science:
					if (scienceFictionFragment != null && !scienceFictionFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- scienceFictionFragment");
						onSettingsBackPressed();
					}
					break;
				case World:
					if (worldCinemaFragment != null && !worldCinemaFragment.backPressedHandled()) {
						Log.d("TAG", "Back pressed -- worldCinemaFragment");
						onSettingsBackPressed();
					}
					break;
				case Settings:
					if (settingsFragment != null && !settingsFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case History:
					if (historyFragment != null && !historyFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case Search:
					if (searchFragment != null && !searchFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case Movies:
					if (moviesFragment != null && !moviesFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case TV:
					if (tvFragment != null && !tvFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case Videos:
					if (videosFragment != null && !videosFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case Celebrity:
					if (celebrityFragment != null && !celebrityFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				case Browse:
					if (browseFragment != null && !browseFragment.backPressedHandled()) {
						onSettingsBackPressed();
					}
					break;
				// The Web page has no case, so back does nothing while it is shown.
				default:
					break;
				}

			}
		}
	}

	/**
	 * Ok dismisses and finishes the activity; Cancel only dismisses and leaves the current page in
	 * place.
	 */
	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Do you want to quit "
				+ getString(R.string.app_name) + "?");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
		builder.show();
	}

	public void onSettingsBackPressed() {
		// Goes through the drawer click listener, so when offline this shows the no-internet
		// dialog instead of navigating.
		menuListView.performItemClick(menuListView, 0,
				menuListView.getItemIdAtPosition(0));
	}

	/**
	 * val 0 opens the Movies page, 1 the Videos page, 2 and 3 the TV page; the others select a
	 * drawer position as if tapped. The target fragment is updated only if it has already been
	 * created. Values outside the cases do nothing.
	 */
	public void openRequestedFragment(int val, String title) {
		// The drawer listener reads only the position argument, so the id taken from row 2 in
		// several cases does not change which page opens.
		Log.d("TAG", "Inside openRequestedFragment");

		switch (val) {
		// moviesFragment stays null until the pager has called getItem for the Movies page; in
		// that case the genre title is not applied.
		case 0: // Selected Movies Fragment.
			openPage(PagesNew.Movies);
			if (moviesFragment != null)
				moviesFragment.updateSelectedGenre(title);
			break;
		case 1:
			openPage(PagesNew.Videos);
			break;
		case 2:
		case 3:
			openPage(PagesNew.TV);
			break;
		// Each case from here selects a drawer row by position and then asks the built genre
		// fragment to switch with updateToAllTVShows(1); a fragment not yet built gets no call.
		case 4: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 2,
					menuListView.getItemIdAtPosition(2));
			if (horrorFragment != null)
				horrorFragment.updateToAllTVShows(1);
			break;
		case 5: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 3,
					menuListView.getItemIdAtPosition(2));
			if (dramaFragment != null)
				dramaFragment.updateToAllTVShows(1);
			break;
		case 6: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 4,
					menuListView.getItemIdAtPosition(2));
			if (actionFragment != null)
				actionFragment.updateToAllTVShows(1);
			break;
		case 7: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 5,
					menuListView.getItemIdAtPosition(2));
			if (familyFragment != null)
				familyFragment.updateToAllTVShows(1);
			break;
		
		case 8: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 6,
					menuListView.getItemIdAtPosition(2));
			if (thrillerFragment != null)
				thrillerFragment.updateToAllTVShows(1);
			break;
		case 9: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 7,
					menuListView.getItemIdAtPosition(2));
			if (scienceFictionFragment != null)
				scienceFictionFragment.updateToAllTVShows(1);
			break;
		case 10: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 8,
					menuListView.getItemIdAtPosition(2));
			if (worldCinemaFragment != null)
				worldCinemaFragment.updateToAllTVShows(1);
			break;
			
		case 11: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 1,
					menuListView.getItemIdAtPosition(2));
			if (comedyFragment != null)
				comedyFragment.updateToAllTVShows(1);
			break;
				
		// Row 0 only, with no fragment update.
		case 12: // Selected Appropriate Menu Option
			menuListView.performItemClick(menuListView, 0,
					menuListView.getItemIdAtPosition(2));
			break;
		
		}

	}

	/**
	 * Acts as a tap on drawer row 1, with the same internet check and title matching as a real
	 * tap.
	 */
	public void onLoadingMovieFragment() {
		menuListView.performItemClick(menuListView, 1,
				menuListView.getItemIdAtPosition(1));
	}



	@Override
	public void onClick(View v) {

		// The back button reuses the hardware back path, and both menu buttons toggle the drawer
		// with animation.
		int id = v.getId();

		switch (id) {
		case R.id.backButton:
			handleBackButton();
			break;
		case R.id.ovguideMenuItem:
			mMenuDrawer.toggleMenu(true);
			break;
			case R.id.menuButton:
				mMenuDrawer.toggleMenu(true);
				break;
		default:
			break;
		}

	}

	public void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);

	}
	
	@Override
	public void onSearchQueryCloseCalled() {
		onSettingsBackPressed();
	}

	@Override
	public void onSearchButtonQeuryFired(String searchQuery) {
		// openPage runs first so the Search page is in the pager; the next line needs
		// searchFragment already built by getItem, otherwise it throws a NullPointerException.
		onSearchLoadNextpage();
		searchFragment.loadSearchResults(searchQuery);
	}

	@Override
	public void onSearchButtonClicked() {
	}

	/* Opens the Search page, adding it to the pager the first time */
	@Override
	public void onSearchLoadNextpage() {
		openPage(PagesNew.Search);
	}

	@Override
	public void onSearchGridViewSelection(boolean flag) {
		// Same precondition: searchFragment must already have been built by the pager.
		searchFragment.setSelection(flag);
	}
	
	public void showCountryCodeDailog(){
		// A new dialog is created on every call; the country callback is set before showing and
		// the banner listener just after.
		FragmentManager manager = getSupportFragmentManager();
		CountryCodeDialog codeDialog = new CountryCodeDialog();
		codeDialog.setOnCountryChangeCallback(onCountryChange);	
		if(!codeDialog.isShown())codeDialog.show(manager,"CountryCode");
		codeDialog.setRhythmAllowedListener(bannerAllowedListener);
	}
	
	/**
	 * Shared by GPS detection and the country dialog; it runs after
	 * OvguideApplication.countryCodeDetected already holds the new code.
	 */
	OnCountryChange onCountryChange = new OnCountryChange() {
		
		@Override
		public void onCountryChange() {
			Log.d(TAG, "On Country change === "+OvguideApplication.countryCodeDetected);
			// Pages are refreshed first, then the drawer is redrawn and the static API country
			// code is updated.
			refreshAsynTask();
			changeCountryFlag();
			/* Updating the API country code **/
			OVGuideApiCallsTabletv2.COUNTRY_CODE = OvguideApplication.countryCodeDetected;
			// The settings list is redrawn only if its fragment and adapter already exist.
			if(settingsFragment!=null && settingsFragment.settingsMenuAdapter!=null){
				settingsFragment.settingsMenuAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void onCancelListener() {
	
		}
	};
	
	/**
	 * Of this listener's callbacks, only unloadRhythmBannerIfAny does work, by reloading the
	 * banner of the page on screen.
	 */
	RhythmBannerAllowed bannerAllowedListener = new RhythmBannerAllowed() {
		
		@Override
		public void loadRhythmBanner() {
			
		}

		/* Reloads the banner ads of the page currently shown */
		private void refreshRhythmBannerAd() {
			// Only Featured and the eight genre pages reload banners; any other page on screen is
			// left as is.
			int position = ovgViewPager.getCurrentItem();
			if (pageArray != null) {
				PagesNew page = pageArray.get(position);
				if (page != null) {
					switch (page) {
					case Featured:
						if (featuredFragment != null)
							featuredFragment.loadBannerAds();
						break;
					case Comedy:
						if (comedyFragment != null)
							comedyFragment.loadBannerAds();
						break;
					case Horror:
						if (horrorFragment != null)
							horrorFragment.loadBannerAds();
						break;
					case Drama:
						if (dramaFragment != null)
							dramaFragment.loadBannerAds();
						break;
					case Action:
						if (actionFragment != null)
							actionFragment.loadBannerAds();
						break;
					case Family:
						if (familyFragment != null)
							familyFragment.loadBannerAds();
						break;
					case Thriller:
						if (thrillerFragment != null)
							thrillerFragment.loadBannerAds();
						break;
					case Science:
						if (scienceFictionFragment != null)
							scienceFictionFragment.loadBannerAds();
						break;
					case World:
						if (worldCinemaFragment != null)
							worldCinemaFragment.loadBannerAds();
						break;
					default:
						break;
					}
				}
			}
		}
		
		@Override
		public void unloadRhythmBannerIfAny() {
			refreshRhythmBannerAd();
			
		}
	};
	
	
	private void refreshAsynTask() {
		// Only the page on screen reloads now. The other pages just get isCountryCodeChanged set
		// and reload when next shown.
		int position = ovgViewPager.getCurrentItem();
		// Flags are set only on fragments already built; an unbuilt one is created later through
		// getItem.
		if(browseFragment!=null)browseFragment.isCountryCodeChanged = true;
		if(videosFragment!=null) {
			videosFragment.isCountryCodeChanged = true;
		} 
		if(comedyFragment!=null)comedyFragment.isCountryCodeChanged = true;
		if(horrorFragment!=null)horrorFragment.isCountryCodeChanged = true;
		if(dramaFragment!=null)dramaFragment.isCountryCodeChanged = true;
		if(actionFragment!=null)actionFragment.isCountryCodeChanged = true;
		if(familyFragment!=null)familyFragment.isCountryCodeChanged = true;
		if(thrillerFragment!=null)thrillerFragment.isCountryCodeChanged = true;
		if(scienceFictionFragment!=null)scienceFictionFragment.isCountryCodeChanged = true;
		if(worldCinemaFragment!=null)worldCinemaFragment.isCountryCodeChanged = true;
		if(tvFragment!=null)tvFragment.isCountryCodeChanged = true;
		if(featuredFragment!=null)featuredFragment.isCountryCodeChanged = true;
		if(celebrityFragment!=null)celebrityFragment.isCountryCodeChanged = true;
		if(moviesFragment!=null)moviesFragment.isCountryCodeChanged = true;
		// History, Settings, Search and Web are neither flagged nor refreshed.
		if(pageArray != null){
			PagesNew page = pageArray.get(position);
			if (page != null) {
		   switch (page) {
			case Featured:
				if (featuredFragment != null){
					Log.i(TAG, "Featured fragment not null ");
					featuredFragment.refreshData();}
				break;
			case Comedy:
				if (comedyFragment != null){
					comedyFragment.refreshData();
				}
				break;
			case Horror:
				if (horrorFragment != null){
					horrorFragment.refreshData();
				}
				break;
			case Drama:
				if (dramaFragment != null){
					dramaFragment.refreshData();
				}
				break;
			case Action:
				if (actionFragment != null){
					actionFragment.refreshData();
				}
				break;
			case Family:
				if (familyFragment != null){
					familyFragment.refreshData();
				}
				break;
				
			case Thriller:
				if (thrillerFragment != null){
					thrillerFragment.refreshData();
				}
				break;
				
			case Science:
				if (scienceFictionFragment != null){
					scienceFictionFragment.refreshData();
				}
				break;
				
			case World:
				if (worldCinemaFragment != null){
					worldCinemaFragment.refreshData();
				}
				break;
			case TV:
				if (tvFragment != null){
					tvFragment.refreshData();
				}
				break;
			case Movies:
				if (moviesFragment != null){
					moviesFragment.refreshData();
				}
				break;
			case Videos:
				if (videosFragment != null){
					videosFragment.refreshData();
				}
				break;
			case Celebrity:
				if (celebrityFragment != null){
					celebrityFragment.refreshData();
				}
				break;
			case Browse:
				if (browseFragment != null){
					browseFragment.refreshData();
				}
				break;

			default:
				break;
			}
			}
		}
		
	}
	
	/**
	 * Each load method below returns the cached instance if present, so the pager always receives
	 * the same fragment object for a page.
	 */
	private Fragment loadMoreFragment() {

		if (videosFragment == null) {
			videosFragment = new com.valterio.watchmoviesfree.ovguide.tablet.fragment.VideoFragment();
		}
		return videosFragment;
	}

	
	private Fragment loadHistoryFragment() {

		if (historyFragment == null) {
			historyFragment = new HistoryFragment();
		}
		return historyFragment;
	}
	
	private Fragment loadSettingsFragment() {

		if (settingsFragment == null) {
			settingsFragment = new SettingsFragment();
		}
		return settingsFragment;
	}
	
	private Fragment loadSearchFragment() {

		if (searchFragment == null) {
			searchFragment = new SearchFragment();
		}
		return searchFragment;
	}
	
	
	private Fragment loadGenreFragment() {

		if (moviesFragment == null) {
			moviesFragment = new MoviesFragment();
		}
		return moviesFragment;
	}
	
	private Fragment loadComedyFragment() {

		// Arguments are attached only when the fragment is first created, as Android rejects
		// setArguments on a fragment whose state is already saved; the fragment reads its title
		// from the CategoryTitle key.
		if (comedyFragment == null) {
			comedyFragment = new ComedyFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Comedy Movies");
			comedyFragment.setArguments(bundle);
		}
		return comedyFragment;

	}
	
	private Fragment loadBrowseFragment() {

		if (browseFragment == null) {
			browseFragment = new BrowseFragment();
		}
		return browseFragment;
	}
	
	private Fragment loadHorrorFragment() {

		if (horrorFragment == null) {
			horrorFragment = new HorrorFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Horror Movies");
			horrorFragment.setArguments(bundle);
		}
		return horrorFragment;

	}

	private Fragment loadDramaFragment() {

		if (dramaFragment == null) {
			dramaFragment = new DramaFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Drama Movies");
			dramaFragment.setArguments(bundle);
		}
		return dramaFragment;

	}

	/**
	 * Also called from the push-message check, outside getItem, to build the fragment early.
	 */
	private Fragment loadFeaturedFragment() {

		if (featuredFragment == null) {
			featuredFragment = new FeaturedFragment();
			Log.d("TAG", "featuredFragment ==== "+featuredFragment);
		}
		return featuredFragment;
	}

	private Fragment loadActionFragment() {

		if (actionFragment == null) {
			actionFragment = new ActionFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Action Movies");
			actionFragment.setArguments(bundle);
		}
		return actionFragment;

	}

	private Fragment loadFamilyFragment() {

		if (familyFragment == null) {
			familyFragment = new FamilyFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Family Movies");
			familyFragment.setArguments(bundle);
		}
		return familyFragment;

	}
	
	private Fragment loadThrillerFragment() {

		if (thrillerFragment == null) {
			thrillerFragment = new ThrillerFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Thriller Movies");
			thrillerFragment.setArguments(bundle);
		}
		return thrillerFragment;

	}
	
	private Fragment loadScienceFictionFragment() {

		if (scienceFictionFragment == null) {
			scienceFictionFragment = new ScienceFictionFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free Science Fiction Movies");
			scienceFictionFragment.setArguments(bundle);
		}
		return scienceFictionFragment;

	}
	
	private Fragment loadWorldCinemaFragment() {

		if (worldCinemaFragment == null) {
			worldCinemaFragment = new WorldCinemaFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free World Cinema Movies");
			worldCinemaFragment.setArguments(bundle);
		}
		return worldCinemaFragment;

	}
	
	private Fragment loadTvFragment() {

		if (tvFragment == null) {
			tvFragment = new TvFragment();
			Bundle bundle = new Bundle();
			bundle.putString("CategoryTitle", "Free TV Shows");
			tvFragment.setArguments(bundle);
		}
		return tvFragment;

	}
	
	private Fragment loadCelebrityFragment() {

		if (celebrityFragment == null) {
			celebrityFragment = new CelebrityFragment();
		}
		return celebrityFragment;
	}
	
	private Fragment loadWebFragment() {

		if (webFragment == null) {
			webFragment = new WebFragment();
		}
		return webFragment;
	}

	/* Creating the View Pager */

	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the last value given to setSearchQuery; starts empty.
		 */
		private String searchQeury = "";

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		public void setSearchQuery(String q) {
			searchQeury = q;
		}

		@Override
		public Fragment getItem(int position) {
			// getItem returns null for positions with no added page. The value handed
			// to setCurrentPageVisible is 0 for Featured, 1 for TV and 2 to 9 for the genres.
			Fragment fragment = null;
			// Positions come from pageArray, so the fragment depends on the order in which pages
			// were added, not on the enum order. Example: Featured is 0 from onCreate; if the user
			// then opens Horror and later Comedy, Horror is 1 and Comedy 2.
			if (pageArray != null) {
				PagesNew page = pageArray.get(position);
				if (page != null) {
					switch (page) {
					case Featured:
						fragment = loadFeaturedFragment();
						// getItem can run for a neighbouring page being preloaded; onPageSelected
						// writes the value again for the page actually selected.
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.FEATURED);
						break;
					case Comedy:
						fragment = loadComedyFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.COMEDY);
						break;
					case Horror:
						fragment = loadHorrorFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.HORROR);
						break;
					case Drama:
						fragment = loadDramaFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.DRAMA);
						break;
					case Action:
						fragment = loadActionFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.ACTION);
						break;
					case Family:
						fragment = loadFamilyFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.FAMILY);
						break;
					case Thriller:
						fragment = loadThrillerFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.THRILLER);
						break;
						
					case Science:
						fragment = loadScienceFictionFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.SCIENCE_FICTION);
						break;
						
					case World:
						fragment = loadWorldCinemaFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.WORLD_CINEMA);
						break;
					case Settings:
						fragment = loadSettingsFragment();
						break;
					case History:
						fragment = loadHistoryFragment();
						break;
					case Search:
						fragment = loadSearchFragment();
						break;
					case TV:
						fragment = loadTvFragment();
						AppSetting.setCurrentPageVisible(mActivity, AppSetting.TV);
						break;
					case Movies:
						fragment = loadGenreFragment();
						break;
					case Videos:
						fragment = loadMoreFragment();
						break;
					case Celebrity:
						fragment = loadCelebrityFragment();
						break;
					case Browse:
						fragment = loadBrowseFragment();
						break;
					case Web:
						fragment = loadWebFragment();
						break;

					default:
						break;
					}
					// Pages without a case, or a fragment not created, return null here.
					return fragment;
				}
			}
			return null;
		}

		@Override
		public int getCount() {
			// pageSize only grows through addPage and never shrinks, so a page once added keeps
			// its position.
			return pageSize;
		}

	}

	/* Page change listener notifying the fragment of the selected page. */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Only already built fragments are told they are shown; Settings, Search and Web have
			// no case here.
			Log.d(TAG, "On Page Selected"+position);
			if (pageArray != null) {
				Log.d(TAG, "inside onpageSelected");
				PagesNew page = pageArray.get(position);
				if (page != null) {
					Log.d(TAG, "inside onpageSelected page ="+page);
					switch (page) {
					// If the fragment is still null, the visible-page setting is not updated
					// either.
					case Featured:
						if (featuredFragment != null){
							Log.d(TAG, "inside onpageSelected featuredFragment ="+featuredFragment);
							featuredFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.FEATURED);
						} 
						
						break;
					case Comedy:
						if (comedyFragment != null){
							Log.d(TAG, "inside onpageSelected comedyFragment ="+comedyFragment);
							comedyFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.COMEDY);
						} 
						break;
					case Horror:
						if (horrorFragment != null){
							Log.d(TAG, "inside onpageSelected horrorFragment ="+horrorFragment);
							horrorFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.HORROR);
						} 
						break;
					case Drama:
						if (dramaFragment != null){
							Log.d(TAG, "inside onpageSelected dramaFragment ="+dramaFragment);
							dramaFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.DRAMA);
						}
						break;
					case Action:
						if (actionFragment != null){
							Log.d(TAG, "inside onpageSelected  actionFragment="+actionFragment);
							actionFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.ACTION);
						} 
						break;
					case Family:
						if (familyFragment != null) {
							familyFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.FAMILY);
						}
						break;
					case Thriller:
						if (thrillerFragment != null) {
							thrillerFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.THRILLER);
						}
						break;
					case Science:
						if (scienceFictionFragment != null) {
							scienceFictionFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.SCIENCE_FICTION);
						}
						break;
					case World:
						if (worldCinemaFragment != null) {
							worldCinemaFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.WORLD_CINEMA);
						}
						break;
					case TV:
						if (tvFragment != null) {
							tvFragment.onPageLoaded();
							AppSetting.setCurrentPageVisible(mActivity, AppSetting.TV);
						}
						break;
					case History:
						if (historyFragment != null) {
							historyFragment.onPageLoaded();
						}
						break;
					case Movies:
						if (moviesFragment != null) {
							// Movies alone receives a title, the fixed string "Movies".
							moviesFragment.onPageLoaded("Movies");
						}
						break;
					case Videos:
						if (videosFragment != null) {
							videosFragment.onPageLoaded();
						}
						break;
					case Celebrity:
						if (celebrityFragment != null) {
							celebrityFragment.onPageLoaded();
						}
						break;
					case Browse:
						if (browseFragment != null) {
							browseFragment.onPageLoaded();
						}
						break;
					default:
						break;
					}

				}
			}
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	};

	/**
	 * Enum order does not decide pager positions; addPage assigns them in order of first opening.
	 */
	enum PagesNew {
		Featured, TV, Comedy, Horror, Drama,Action,Family,Thriller,Science,World, Settings, History, Search, Movies, Videos, Celebrity, Browse, Web
	}

	/**
	 * Both the number of pages in the pager and the position the next added page will take.
	 */
	int pageSize = 0;

	/**
	 * pageMap and pageArray are inverse maps kept in step only by addPage; a page appears at most
	 * once because every caller but onCreate checks queryPage first.
	 */
	HashMap<PagesNew, Integer> pageMap = new HashMap<PagesNew, Integer>();
	SparseArray<PagesNew> pageArray = new SparseArray<PagesNew>();


	public void loadHome() {
		// Requires Featured to have been added, since a missing entry unboxes null and throws.
		ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Featured));
		if (featuredFragment != null) {
			featuredFragment.loadHome();
		}
		// Highlights row 0 in the drawer, matching the Featured page being shown.
		menuDrawerMenuAdapter.setSelectedPosition(0);
		menuDrawerMenuAdapter.notifyDataSetChanged();
	}

	public void changeCountryFlag() {
		// Only asks the drawer adapter to rebind its rows.
		menuDrawerMenuAdapter.notifyDataSetChanged();
	}

	/**
	 * Adds the page at the end of the pager.
	 */
	private void addPage(PagesNew pages) {
		// Post-increment gives both maps the same position. Example: with pageSize 3, the page is
		// stored at 3 in both maps and pageSize becomes 4; notifying the adapter makes the pager
		// read the new count.
		pageArray.append(pageSize, pages);
		pageMap.put(pages, pageSize++);

		viewPagerAdapter.notifyDataSetChanged();
	}

	

	private boolean queryPage(PagesNew Page) {

		// Presence in pageMap is the test for whether a page is already in the pager.
		Integer integer = pageMap.get(Page);

		return integer == null ? false : true;

	}

	/* Shows the page, adding it to the pager the first time, and closes the drawer */
	private void openPage(PagesNew page) {
		// Adding only when absent keeps a page from getting a second position.
		if (!queryPage(page)) {
			addPage(page);
		}
		ovgViewPager.setCurrentItem(pageMap.get(page));
		mMenuDrawer.closeMenu(true);
	}
	
	AdapterView.OnItemClickListener drawerMenuItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tested before the selection is highlighted; when true, the highlight would stay as
			// before.
			boolean isSkip = false;
			Log.i(TAG, "internet connection " + mOVGuideApplication.isInternetConnectionAvail());
			// Offline, only the dialog is shown: no page changes and the highlighted row stays the
			// same.
			if (!mOVGuideApplication.isInternetConnectionAvail()) {

				showNoInternetConn();
				Log.d(TAG, "returning from current");

			} else {
				// Rows past the current list, such as taps before the fetch completes, are
				// ignored.
				if (position >= mFeaturedData.size()) {
					return;
				}
				FeaturedData d = mFeaturedData.get(position);
				// The title is checked against every word in turn and each match moves the pager,
				// so a title matching two checks ends on the later one. Example: a row titled
				// "Comedy TV Shows" would open Comedy, then TV, and TV would remain on screen.
				if(d.getFeaturedDataTitle().contains("Featured")){
					if (!queryPage(PagesNew.Featured)) {
						Log.d("TAG", "page is not added -- Featured");
						addPage(PagesNew.Featured);
					}
					ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Featured));
					mMenuDrawer.closeMenu(true);
				}
				
				 if(d.getFeaturedDataTitle().contains("Comedy")){
					if (!queryPage(PagesNew.Comedy)) {
						Log.d("TAG", "page is not added -- Comedy");
						addPage(PagesNew.Comedy);
					}
					ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Comedy));
				
					mMenuDrawer.closeMenu(true);
				}
				 if(d.getFeaturedDataTitle().contains("Action")){
					 if (!queryPage(PagesNew.Action)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.Action);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Action));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 if(d.getFeaturedDataTitle().contains("Horror")){
					 if (!queryPage(PagesNew.Horror)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.Horror);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Horror));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 if(d.getFeaturedDataTitle().contains("Drama")){
					 if (!queryPage(PagesNew.Drama)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.Drama);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Drama));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 if(d.getFeaturedDataTitle().contains("Family"))
					 openPage(PagesNew.Family);
				 
				 if(d.getFeaturedDataTitle().contains("Thriller")){
					 if (!queryPage(PagesNew.Thriller)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.Thriller);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Thriller));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 
				 if(d.getFeaturedDataTitle().contains("Science")){
					 if (!queryPage(PagesNew.Science)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.Science);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.Science));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 
				 if(d.getFeaturedDataTitle().contains("World")){
					 if (!queryPage(PagesNew.World)) {
						 Log.d("TAG", "page is not added -- Comedy");
						 addPage(PagesNew.World);
					 }
					 ovgViewPager.setCurrentItem(pageMap.get(PagesNew.World));
					 
					 mMenuDrawer.closeMenu(true);
				 }
				 
				 if(d.getFeaturedDataTitle().contains("Settings"))
					 openPage(PagesNew.Settings);
				 
				 if(d.getFeaturedDataTitle().contains("History"))
					 openPage(PagesNew.History);
				 
				 // "Movies" alone: the genre rows' titles also contain the word.
				 if(d.getFeaturedDataTitle().equals("Movies"))
					 openPage(PagesNew.Movies);
				 
				 if(d.getFeaturedDataTitle().contains("TV Shows"))
					 openPage(PagesNew.TV);
				 
				 if(d.getFeaturedDataTitle().contains("Videos"))
					 openPage(PagesNew.Videos);
				 
				 if(d.getFeaturedDataTitle().contains("Celebrities"))
					 openPage(PagesNew.Celebrity);
				 
				 if(d.getFeaturedDataTitle().contains("Browse"))
					 openPage(PagesNew.Browse);
				 
				 if(d.getFeaturedDataTitle().contains("Web"))
					 openPage(PagesNew.Web);

				if (!isSkip) {

					// The tapped row is highlighted even when its title matched none of the
					// checks.
					menuDrawerMenuAdapter.setSelectedPosition(position);
					menuDrawerMenuAdapter.notifyDataSetChanged();

				}
			}

		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the drawer and is consumed; other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d("MainActivity", "Menu Button Pressed!!");

			if (mMenuDrawer != null) {

				mMenuDrawer.toggleMenu(true);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void initializeImageLazyLoader() {

		// Called once from onCreate with both the application context and this activity.
		ImageLazyLoader.Builder(getApplicationContext(), this);

	}
	
	/* Resetting the browse-all flag */
	private void clearAllFullLength() {
		AppSetting.setBrowseAll(this, false);
	}
	
	private void unInitiliazeFragments(){
		// Only these five fields are cleared, so their load methods build new instances on next
		// use.
		featuredFragment = null;
		moviesFragment = null;
		browseFragment = null;
		videosFragment = null;
		historyFragment = null;
	}
	
	private void checkUrbanAirshipPushMessage() {
		// The extra must hold a serialized SendMovieData; nothing happens without a non-null guid.
		if(getIntent() != null && getIntent().hasExtra("PushNotificationTopicData")) {
			SendMovieData topicData =(SendMovieData) getIntent().getSerializableExtra("PushNotificationTopicData");
			if(topicData != null && topicData.guid != null) {
				// The featured fragment is built ahead of the pager so the pushed topic rides on
				// the same instance getItem later returns.
				loadFeaturedFragment();
				featuredFragment.setPushTopic(topicData, true);
			}
		}
	}

	public void closeMenuDrawer() {
		if(mMenuDrawer != null) {
			
			mMenuDrawer.closeMenu(true);
		}
	}

	private void loadFeaturedData(){

		// Offline, only a dialog appears and the drawer keeps the empty list set in onCreate.
		if(mOVGuideApplication.isInternetConnectionAvail()){
			
			/* Loads the featured list shown in the menu drawer */
			new getFeaturedList().execute();

		}else{
			showInternectConnectionDialog();	
		}
	}
	
	public void showInternectConnectionDialog() {
		// This dialog is not stored, so hideInternetConn cannot dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.NoInternetConnection));
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
	}
	
	/**
	 * Parsing runs on a background thread; onPreExecute and onPostExecute run on the UI thread
	 * around it, showing and hiding the progress dialog.
	 */
	private class getFeaturedList extends AsyncTask<Void, Void, Void> {
		private Object mObject;
		@Override
		protected Void doInBackground(Void... params) {
			//Parse Feature data
			ParseJason obParseJason = new ParseJason();
			// Typed as Object so onPostExecute can check the result's type before using it.
			mObject = (Object)obParseJason.parseFeaturedData();
			Log.d("TAG", "doInBackground ==="+mObject);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed on every result, including null or an unexpected type.
			if(progressDialog != null) {
				if(progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			Log.d("TAG", "mObject ==="+mObject);
			// Only an ArrayList result replaces the drawer; the cast assumes its elements are
			// FeaturedData. Any other result keeps the current list and adapter.
			if(mObject != null && mObject instanceof ArrayList<?>){
				mFeaturedData = (ArrayList<FeaturedData>)mObject;
				Log.d("TAG", "mFeaturedData ==="+mFeaturedData);
				// A new adapter is installed instead of updating the old one; the field is
				// reassigned so later selection updates reach the list on screen.
				menuDrawerMenuAdapter = new MenuDrawerMenuAdapter(MainActivityTablet.this, mFeaturedData);
				Log.d("TAG", "menuDrawerMenuAdapter ==="+menuDrawerMenuAdapter);
				Log.d("TAG", "menuListView ==="+menuListView);
				menuListView.setAdapter(menuDrawerMenuAdapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog != null) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}	
		}
	}

	/**
	 * Activity fields written on the geocoding thread and read on the UI thread; this
	 * countryCodeDetected is separate from the static one in OvguideApplication.
	 */
	String countryName;

	String countryCodeDetected = "";

	/**
	 * Reverse-geocodes the coordinates onConnected stored in OvguideApplication, asking for at
	 * most one address.
	 */
	class GPSFixAsynTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			//Reverse geocoding of the GPS location
			Geocoder geocoder = new Geocoder (MainActivityTablet.this);
			try {
				List<Address> addresses = geocoder.getFromLocation(OvguideApplication.GPSLattitude, OvguideApplication.GPSLongitude, 1);
				// An empty result makes get(0) throw; the catch below absorbs it, and the fields
				// keep their earlier values.
				Address a = addresses.get(0);
				countryCodeDetected = a.getCountryCode();
				countryName = a.getCountryName();
				// "UK" is rewritten to the ISO country code "GB".
				if(countryCodeDetected.equalsIgnoreCase("UK")){
					countryCodeDetected = "GB";
				}
			}catch(IOException e){
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The stored location defaults to "" when absent, so the first non-empty detection
			// always differs from it.
			SharedPreferences prefs = getSharedPreferences(getString(R.string.SharedPref), Context.MODE_PRIVATE);
			String countryStored = prefs.getString(getString(R.string.SharedPrefLocation),"");

			// The dialog appears only for a non-empty code that differs from the stored one.
			// Example: stored "US", detected "GB" shows it; detected "US" shows nothing.
			if (countryCodeDetected != null && !countryCodeDetected.equals("") && !countryStored.equals(countryCodeDetected)) {
				showInformationThatCountryHasBeenDetected();
			}

		}

	}
	private void showInformationThatCountryHasBeenDetected() {
		
		// This is set before the dialog is built, and cleared again below if the dialog can't be
		// shown.
		OvguideApplication.isLocationConfDialogShown = true;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setMessage("We have detected that you are currently located in " + countryName 
			+ "" +" (" + countryCodeDetected + "). If this is incorrect or you travel abroad, please feel free to change your location in our setting option located in the menu of this application.");

		// Not cancelable, so only the Close button dismisses it and its handler always runs.
		builder.setCancelable(false);

		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface di, int which) {

				DataBaseAccess access = new DataBaseAccess(MainActivityTablet.this);
				// DataBaseAccess decides whether the detected code is one the app supports.
				boolean supported = access.checkCountryCodeSupported(countryCodeDetected);

				if (supported) {

					// A supported code becomes the app-wide country, is persisted, and triggers
					// the same refresh as a manual country change.
					OvguideApplication.countryCodeDetected = countryCodeDetected;

					SharedPreferences prefs = getSharedPreferences(getString(R.string.SharedPref), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(getString(R.string.SharedPrefLocation), countryCodeDetected);
					// commit writes synchronously, so the stored value is in place before the
					// refresh that follows.
					editor.commit();

					refreshAsynTask();
					changeCountryFlag();
					/* Updating the API country code **/
					OVGuideApiCallsTabletv2.COUNTRY_CODE = OvguideApplication.countryCodeDetected;

					if (settingsFragment != null && settingsFragment.settingsMenuAdapter != null) {
						settingsFragment.settingsMenuAdapter.notifyDataSetChanged();
					}

				} else {

					// For an unsupported code the stored location is set to the current app
					// country, which still differs from the detected code, so a later detection of
					// that code shows the dialog again.
					SharedPreferences prefs = getSharedPreferences(getString(R.string.SharedPref), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(getString(R.string.SharedPrefLocation), OvguideApplication.countryCodeDetected);
					editor.commit();

				}
			}
		});
		// isDestroyed exists only from API 17, the first level above JELLY_BEAN; on older versions
		// the dialog is shown without the check.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			if (!isDestroyed()) {	
				builder.show();
			} else {
				// Nothing is recorded when the activity is already destroyed.
				OvguideApplication.isLocationConfDialogShown = false;
				return;
			}
		} else {
			builder.show();
		}
		// These flags are written only once the dialog is shown.
		AppSetting.setCountryCodeDialogShown(this, countryCodeDetected);
		// The "Dialog" flag is stored in the same preferences file as the location.
		SharedPreferences prefs = getSharedPreferences(getString(R.string.SharedPref), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("Dialog", true);
		editor.commit();
	}
	
	public void showNoInternetConn() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.NoInternetConnection));
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		// Each call builds a new dialog and overwrites the reference, so hideInternetConn can only
		// dismiss the most recent one.
		noInternetAlertDialog = builder.create();
		noInternetAlertDialog.show();
	}

	public void hideInternetConn() {
		if (noInternetAlertDialog != null && noInternetAlertDialog.isShowing()) {
			noInternetAlertDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SwrveSDK.onResume(this);
		
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		SwrveSDK.onLowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is forwarded only to SwrveSDK; the push extra is read only in onCreate, so it
		// is not checked for a new intent here.
		SwrveSDK.onNewIntent(intent);
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// High accuracy with a 30000 ms interval and a 5000 ms fastest interval; this request is
		// used only for the settings check below.
		LocationRequest mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(30000);
		mLocationRequest.setFastestInterval(5000);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(mLocationRequest);

		builder.setAlwaysShow(true);
		
		// Kept in a field; the check result arrives asynchronously in the callback.
		result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			
			@Override
			public void onResult(@NonNull LocationSettingsResult result) {
				final com.google.android.gms.common.api.Status status = result.getStatus();
				
				switch (status.getStatusCode()) {
				
				// Only RESOLUTION_REQUIRED is acted on, by showing the system prompt tied to
				// REQUEST_LOCATION; other statuses are ignored.
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					try {
						// Ask the user to turn the location settings on.
						status.startResolutionForResult(MainActivityTablet.this, REQUEST_LOCATION);

					} catch (IntentSender.SendIntentException e) {
						// Ignore the error.
					}

					break;

				default:
					break;
				}
			}

			});
		
		// Read right after the settings check without waiting for its outcome; null when no fix is
		// known, and then no country detection runs on this connection.
		Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (currentLocation != null) {
			// These statics are the input GPSFixAsynTask reads on its background thread.
			OvguideApplication.GPSLattitude = currentLocation.getLatitude();
			OvguideApplication.GPSLongitude = currentLocation.getLongitude();
			// A new task starts on every connection that has a location, so a country change can
			// be detected on any return to the screen.
			new GPSFixAsynTask().execute();
		}
	
		
	}
	
	PendingResult<LocationSettingsResult> result;

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}
}
