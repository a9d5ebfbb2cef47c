/*
 * Drives MainActivityTablet under Robolectric on a large screen, with the server from ServerRule
 * answering its loads, and checks what the activity shows against answers fetched straight from
 * that same server. Most tests call start(), which waits until the drawer has rows and the
 * Featured progress bar is gone. They then tap drawer rows, Featured rows, genre grids and
 * dialogs, and poll with ServerRule.waitFor until the asynchronous loads land. Expected titles
 * come from get, items, link, movies, videos and feedTitles, which read the feed with id 702 and
 * the links it lists. Static country state survives between tests, so setUp resets it before each
 * one.
 */
package com.valterio.watchmoviesfree.ovguide.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet.PagesNew;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedHorizontalAdapter;
import com.valterio.watchmoviesfree.ovguide.tablet.adapter.FeaturedVerticalAdapterNew;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.util.HorzListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The tablet launcher on a large screen against the stand-in server: the drawer, the Featured page,
 * the genre pages and the country detection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large", shadows = MainActivityTabletTest.ShadowCountryGeocoder.class)
public class MainActivityTabletTest {

	/**
	 * Runs the server for each test; two tests call server.stop() partway through to make later
	 * loads fail.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Drawer titles of the eight genre pages. They are index-aligned with GENRE_PAGES and with the
	 * fragment order in genreFragment, so reordering one without the others pairs a title with the
	 * wrong page.
	 */
	private static final String[] GENRE_ROWS = { "Free Comedy Movies", "Free Horror Movies", "Free Drama Movies",
			"Free Action Movies", "Free Family Movies", "Free Thriller Movies", "Free Science Fiction Movies",
			"Free World Cinema Movies" };
	/**
	 * Expected pager page for the entry of GENRE_ROWS at the same index; for example, index 2,
	 * "Free Drama Movies", must land on PagesNew.Drama.
	 */
	private static final PagesNew[] GENRE_PAGES = { PagesNew.Comedy, PagesNew.Horror, PagesNew.Drama,
			PagesNew.Action, PagesNew.Family, PagesNew.Thriller, PagesNew.Science, PagesNew.World };

	/**
	 * Kept by start() so tests can pause and resume the same activity later; tests that build the
	 * activity directly leave it as it was.
	 */
	private ActivityController<MainActivityTablet> controller;

	/**
	 * The geocoder's answer. ShadowGeocoder keeps its answer per instance, and the app makes its
	 * own Geocoder, so the answer a test sets is kept here.
	 */
	@Implements(Geocoder.class)
	public static class ShadowCountryGeocoder {
		/**
		 * Static because the app builds its own Geocoder and the shadow instance differs per
		 * Geocoder. When null, getFromLocation answers an empty list, so no country is found.
		 */
		static Address address;

		/**
		 * Makes Geocoder.isPresent() true in every test of this class.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores the coordinates and maxResults: the answer is the one address a test set, or an
		 * empty list.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
		}
	}

	@Before
	public void setUp() {
		// Detection tests move both static country fields to DE; resetting them here keeps the
		// expected US lists valid in the next test.
		OVGuideApiCallsTabletv2.COUNTRY_CODE = "US";
		OvguideApplication.countryCodeDetected = "US";
		OvguideApplication.isLocationConfDialogShown = false;
		// Clears the geocoder answer so a country set by one test does not leak into the next.
		ShadowCountryGeocoder.address = null;
		// Both providers on, with no last known location.
		location(true, null);
	}

	// ---- job 1: start ----

	@Test
	public void startListsTheFeedInTheDrawerAndItsRowsOnTheFeaturedPage() throws Exception {
		MainActivityTablet a = start();
		// The drawer must list every feed item except "Featured TV Shows", in feed order.
		List<String> feed = new ArrayList<String>();
		for (JSONObject item : items(get("/rss/?id=702&type=json")))
			if (!item.getString("title").equals("Featured TV Shows"))
				feed.add(item.getString("title"));
		assertEquals(feed, drawerTitles(a));

		// Each genre row must use the vertical adapter and hold its link's US movies plus a
		// trailing "+" tile.
		for (String title : GENRE_ROWS) {
			Adapter row = row(a, title).getAdapter();
			assertTrue(row instanceof FeaturedVerticalAdapterNew);
			assertEquals(plus(movies(link(title))), titles(row));
		}
		Adapter comedy = row(a, "Free Comedy Movies").getAdapter();
		// The first tile's thumbnail and caption must match the first item that the server returns
		// for the Comedy link with the US country code.
		JSONObject first = items(get(link("Free Comedy Movies") + "&country_code=US")).get(0);
		assertEquals(first.getString("thumbnail_url"), ((MovieData) comedy.getItem(0)).thumbnailUrl);
		View tile = comedy.getView(0, null, row(a, "Free Comedy Movies"));
		assertEquals(first.getString("title"), text(tile, R.id.largeFeaturedItemTextView));
		// The last position is the "+" tile: its plus view shows and its image layout is hidden.
		View plus = comedy.getView(comedy.getCount() - 1, null, row(a, "Free Comedy Movies"));
		assertEquals(View.VISIBLE, plus.findViewById(R.id.plusItem).getVisibility());
		assertEquals(View.GONE, plus.findViewById(R.id.imlayout).getVisibility());

		// Latest Trailers uses the horizontal adapter and holds the first page of its video link
		// plus "+".
		Adapter trailers = row(a, "Latest Trailers").getAdapter();
		assertTrue(trailers instanceof FeaturedHorizontalAdapter);
		assertEquals(plus(videos(link("Latest Trailers"))), titles(trailers));
		// the rows behind an RSS feed hold that feed's list alone, without the other rows' "+" tiles
		assertEquals(feedTitles(get("/rss/?id=721&country=US")), titles(row(a, "Popular Movies").getAdapter()));
		assertEquals(feedTitles(get("/rss/?id=731&country=US")),
				titles(row(a, "Celebrities in the News").getAdapter()));
	}

	@Test
	public void aTapOnTheFirstDrawerRowOfAnEmptyDrawerChangesNothing() {
		// The online network info is kept before going offline so it can be restored later in the
		// test.
		ConnectivityManager connectivity = connectivity();
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// Built directly rather than through start(), because start() would wait for drawer rows
		// that never come while offline.
		MainActivityTablet a = Robolectric.buildActivity(MainActivityTablet.class).setup().get();
		// Runs what the start posted to the main looper, so the empty drawer has settled before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, drawer(a).getCount());

		// back online, Back on a genre page or closing search taps drawer row 0
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Even with no drawer row 0 to tap, the pager must be on Featured afterwards.
		a.onSettingsBackPressed();
		assertEquals(PagesNew.Featured, page(a));
	}

	@Test
	public void offlineStartShowsTheNoConnectionDialogAndNoRows() {
		ConnectivityManager connectivity = connectivity();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivityTablet a = Robolectric.buildActivity(MainActivityTablet.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// The latest alert must carry the no-connection message, and neither the drawer nor the
		// Featured rows container may have gained any child.
		assertEquals(a.getString(R.string.NoInternetConnection), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(0, drawer(a).getCount());
		assertEquals(0, rows(a).getChildCount());
	}

	// ---- job 2: the drawer ----

	@Test
	public void drawerOpensByMenuKeyAndMenuButtonItsRowsOpenEveryPageAndBackReturnsThenQuits() {
		MainActivityTablet a = start();
		// A full MENU key press, down then up, opens the drawer; settle() lets the animation end
		// before isMenuVisible is read.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		settle();
		assertTrue(a.mMenuDrawer.isMenuVisible());
		// The Featured page's menu button toggles the drawer: this click closes it, and the next
		// one opens it again.
		a.featuredFragment.getView().findViewById(R.id.linearLayoutMenuButton).performClick();
		settle();
		assertFalse(a.mMenuDrawer.isMenuVisible());
		a.featuredFragment.getView().findViewById(R.id.linearLayoutMenuButton).performClick();
		settle();
		assertTrue(a.mMenuDrawer.isMenuVisible());

		// Each genre row must switch the pager to its page and close the drawer, and the page
		// header must become the row's title.
		for (int i = 0; i < GENRE_ROWS.length; i++) {
			tapDrawer(a, GENRE_ROWS[i]);
			assertEquals(GENRE_PAGES[i], page(a));
			settle();
			assertFalse(a.mMenuDrawer.isMenuVisible());
			final Fragment genre = genreFragment(a, i);
			final String title = GENRE_ROWS[i];
			// The genre fragment's view and header fill in asynchronously, so the test polls for
			// them.
			ServerRule.waitFor(() -> genre.getView() != null && header(genre).equals(title));
		}
		// The last genre page's own menu button reopens the drawer.
		genreFragment(a, GENRE_ROWS.length - 1).getView().findViewById(R.id.linearLayoutMenuButton).performClick();
		settle();
		assertTrue(a.mMenuDrawer.isMenuVisible());

		// Back from a genre page returns to Featured; Back on Featured asks to quit, and Yes
		// finishes the activity.
		a.onBackPressed();
		assertEquals(PagesNew.Featured, page(a));
		a.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to quit " + a.getString(R.string.app_name) + "?", message(quit));
		click(quit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	// ---- job 3: the Featured page ----

	@Test
	public void plusLoadsTheNextPageOfARowWithoutLosingOrSkippingMoviesUntilTheEnd() throws Exception {
		MainActivityTablet a = start();
		HorzListView row = row(a, "Free Films of Every Genre");
		List<String> all = movies(link("Free Films of Every Genre"));
		// The list must be longer than one page of 25, or "+" would have no second page to load.
		assertTrue(all.size() > 25);
		// Before any tap the row holds movies 0 to 24 plus "+", so 26 entries.
		assertEquals(plus(all.subList(0, 25)), titles(row.getAdapter()));

		// One "+" tap must bring in the rest with no gap or duplicate, so the server list fits in
		// two pages. A second tap at the end must leave the row unchanged, although tapLast still
		// waits for the adapter to announce a change.
		tapLast(row);
		assertEquals(plus(all), titles(row.getAdapter()));
		tapLast(row);
		assertEquals(plus(all), titles(row.getAdapter()));
	}

	@Test
	public void featuredItemsPlayOrOpenDetailsAndMoreOpensTheGenrePageOrTheMoreGrid() throws Exception {
		MainActivityTablet a = start();
		HorzListView trailers = row(a, "Latest Trailers");
		// Clears earlier starts so that getNextStartedActivity returns the intent this click
		// causes.
		shadowOf(a).clearNextStartedActivities();
		trailers.performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), play.getComponent().getClassName());
		// A trailer starts the player with isMovie false and carries the tapped item, the row's
		// first title, as TrailerData.
		assertFalse(play.getBooleanExtra("isMovie", true));
		assertEquals(titles(trailers.getAdapter()).get(0),
				((SendMovieData) play.getSerializableExtra("TrailerData")).getMovieData().title);

		// a vertical item opens its details; its row gives the related movies, the genres the
		// suggestions
		ServerRule.waitFor(() -> a.browseGenreList != null);
		// The details view fills its suggestions line from the genre list, so the tap waits above
		// until browseGenreList has loaded.
		HorzListView comedy = row(a, "Free Comedy Movies");
		List<String> comedyTitles = titles(comedy.getAdapter());
		comedy.performItemClick(null, 0, 0);
		ViewFlipper flipper = (ViewFlipper) a.featuredFragment.getView().findViewById(R.id.genericViewFlipper);
		// The details load asynchronously; the flipper's current child is identified by its tag.
		ServerRule.waitFor(() -> "MovieDescription".equals(flipper.getCurrentView().getTag()));
		View details = flipper.getCurrentView();
		assertEquals(items(get(link("Free Comedy Movies") + "&country_code=US")).get(0).getString("title"),
				text(details, R.id.largeFeaturedItemTitle));
		// Related movies are the comedy row's positions 1 to 10: the tapped first title is left
		// out, and so is the "+" tile at the row's end.
		assertEquals(comedyTitles.subList(1, 11),
				titles(((HorzListView) details.findViewById(R.id.relatedMoviesListView)).getAdapter()));
		assertEquals("Suggested Free Full Length Comedy Movies", text(details, R.id.youMayAlsoLikeTv));
		// The Featured page's back button flips straight back to the FeaturedView child.
		a.featuredFragment.getView().findViewById(R.id.linearLayoutBackButton).performClick();
		assertEquals("FeaturedView", flipper.getCurrentView().getTag());

		// a genre row's "More" opens its page on all of the genre's movies
		more(a, "Free Drama Movies");
		assertEquals(PagesNew.Drama, page(a));
		// The drama page lists the genre without the free filter, so the expected link has
		// "&free=true" removed.
		grid(a.dramaFragment, plus(movies(link("Free Drama Movies").replace("&free=true", ""))));
		a.onBackPressed();
		assertEquals(PagesNew.Featured, page(a));
		// Latest Trailers and Free TV Shows open their own pages. Popular Movies instead stays on
		// Featured and flips to the more grid, with the row's title as its header.
		more(a, "Latest Trailers");
		assertEquals(PagesNew.Videos, page(a));
		a.onBackPressed();
		more(a, "Free TV Shows");
		assertEquals(PagesNew.TV, page(a));
		a.onBackPressed();
		more(a, "Popular Movies");
		assertEquals("MoreMoviesExpandView", flipper.getCurrentView().getTag());
		assertEquals("Popular Movies", header(a.featuredFragment));
	}

	// ---- job 4: a genre page ----

	@Test
	public void genrePageShowsItsCategoryPagesItReloadsByProviderAndBackAndLogoWork() throws Exception {
		MainActivityTablet a = start();
		tapDrawer(a, "Free Drama Movies");
		List<String> drama = plus(movies(link("Free Drama Movies")));
		// grid() waits until the drama page shows the first page plus "+", then returns its
		// GridView.
		GridView grid = grid(a.dramaFragment, drama);

		// the end of the category: "+" adds nothing and drops nothing
		tapLast(grid);
		assertEquals(drama, titles(grid.getAdapter()));

		View page = a.dramaFragment.getView();
		// Opening the movie type layout and picking All must set the drop-down caption and close
		// the layout again.
		page.findViewById(R.id.movieTypeRelativeId).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.movieTypeLayout).getVisibility());
		page.findViewById(R.id.all_movies_button).performClick();
		assertEquals(a.getString(R.string.movie_type_all), text(page, R.id.movieTypeDropDownSpinner));
		assertEquals(View.GONE, page.findViewById(R.id.movieTypeLayout).getVisibility());
		// each pick starts the grid over: All adds the paid drama, Amazon Prime keeps only its own
		List<String> all = plus(movies(link("Free Drama Movies").replace("&free=true", "")));
		// Checks that the unfiltered list really has a title the free list lacks, so that the
		// reload can be seen.
		assertTrue(all.contains("The Quiet Orchard"));
		grid(a.dramaFragment, all);
		page.findViewById(R.id.movieTypeRelativeId).performClick();
		page.findViewById(R.id.amazon_button).performClick();
		// The Amazon Prime pick leaves just these two drama titles plus "+".
		List<String> amazon = Arrays.asList("Harbor Lights", "Second Verse", "+");
		grid(a.dramaFragment, amazon);

		// resuming keeps the movies on the grid and off the genre drop-down
		controller.pause().resume();
		assertNull(((ListView) page.findViewById(R.id.genreListTablet)).getAdapter());
		assertEquals(amazon, titles(grid.getAdapter()));

		// A grid tap flips to the details, and the page's back button must return to GenreView.
		ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.genericViewFlipper);
		grid.performItemClick(null, 0, 0);
		ServerRule.waitFor(() -> "MovieDescription".equals(flipper.getCurrentView().getTag()));
		page.findViewById(R.id.linearLayoutBackButton).performClick();
		assertEquals("GenreView", flipper.getCurrentView().getTag());
		// offline, "+" fetches nothing: the grid keeps its movies and its "+" tile
		server.stop();
		tapLast(grid);
		assertEquals(amazon, titles(grid.getAdapter()));
		// The logo button must return the pager to Featured.
		page.findViewById(R.id.logoHomeButton).performClick();
		assertEquals(PagesNew.Featured, page(a));
	}

	// ---- job 5: country detection ----

	@Test
	public void detectedCountryIsAdoptedOnCloseAndTheFeaturedPageReloadsForIt() throws Exception {
		// Location is on with a known fix and the geocoder answers DE, so start() must be followed
		// by the detected-country dialog naming Germany.
		location(true, berlin());
		ShadowCountryGeocoder.address = address("DE", "Germany");
		MainActivityTablet a = start();
		AlertDialog detected = detectedDialog();
		assertTrue(message(detected).startsWith("We have detected that you are currently located in Germany (DE)."));
		click(detected, DialogInterface.BUTTON_POSITIVE);

		// Confirming must adopt DE in both static country fields.
		assertEquals("DE", OVGuideApiCallsTabletv2.COUNTRY_CODE);
		assertEquals("DE", OvguideApplication.countryCodeDetected);
		// Polls until the Featured drama row holds the DE list. row() returns null while the rows
		// are being rebuilt, hence the null check.
		List<String> german = plus(movies(link("Free Drama Movies"), "DE"));
		ServerRule.waitFor(() -> row(a, "Free Drama Movies") != null
				&& german.equals(titles(row(a, "Free Drama Movies").getAdapter())));
	}

	@Test
	public void aLocationUpdateChangesTheCountryOfTheGenrePageOnScreen() throws Exception {
		// No last known location is set here (see setUp), so the country comes from the simulated
		// updates below.
		ShadowCountryGeocoder.address = address("DE", "Germany");
		MainActivityTablet a = start();
		tapDrawer(a, "Free Drama Movies");
		GridView grid = grid(a.dramaFragment, plus(movies(link("Free Drama Movies"))));

		LocationManager manager = locationManager();
		// Sends a fix through both providers, then confirms the detected-country dialog.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
			shadowOf(manager).simulateLocation(berlin(provider));
		click(detectedDialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals("DE", OVGuideApiCallsTabletv2.COUNTRY_CODE);
		List<String> german = plus(movies(link("Free Drama Movies"), "DE"));
		// The drama grid already on screen must reload with the DE list.
		ServerRule.waitFor(() -> german.equals(titles(grid.getAdapter())));
	}

	@Test
	public void aCountryTheAppDoesNotServeIsAnnouncedButNotAdopted() throws Exception {
		location(true, berlin());
		ShadowCountryGeocoder.address = address("FR", "France");
		MainActivityTablet a = start();
		AlertDialog detected = detectedDialog();
		// France is named in the dialog, but confirming leaves the country at US: the static
		// field, the saved preference and the Featured drama row all keep US.
		assertTrue(message(detected).contains("France (FR)"));
		click(detected, DialogInterface.BUTTON_POSITIVE);

		assertEquals("US", OVGuideApiCallsTabletv2.COUNTRY_CODE);
		assertEquals("US", a.getSharedPreferences(a.getString(R.string.SharedPref), 0)
				.getString(a.getString(R.string.SharedPrefLocation), ""));
		assertEquals(plus(movies(link("Free Drama Movies"))), titles(row(a, "Free Drama Movies").getAdapter()));
	}

	@Test
	public void locationOffAsksOnceUntilTheUserSaysNo() throws Exception {
		// Both providers are off, so the first alert must be the GPS prompt.
		location(false, null);
		MainActivityTablet a = start();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.GPSMessage), message(ask));
		click(ask, DialogInterface.BUTTON_NEGATIVE);

		// the next load asks no more
		tapLast(row(a, "Free Comedy Movies"));
		// assertSame: the latest alert is still the one answered No, so no new prompt appeared
		// during the Comedy row's next-page load.
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	// ---- helpers ----

	private MainActivityTablet start() {
		// Stores the controller so tests can pause and resume this activity later.
		controller = Robolectric.buildActivity(MainActivityTablet.class).setup();
		MainActivityTablet a = controller.get();
		// Ready once the drawer has rows and the Featured progress bar is GONE.
		ServerRule.waitFor(() -> drawer(a).getCount() > 0
				&& a.featuredFragment.getView().findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		return a;
	}

	/** Lets the drawer's animation end. */
	private static void settle() {
		// Moves the main looper's clock on by 2 seconds and runs everything that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static void location(boolean on, Location last) {
		LocationManager manager = locationManager();
		// Sets GPS and network alike, so a test never sees one provider on and the other off.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			shadowOf(manager).setProviderEnabled(provider, on);
			shadowOf(manager).setLastKnownLocation(provider, last);
		}
	}

	private static Location berlin() {
		return berlin(LocationManager.GPS_PROVIDER);
	}

	private static Location berlin(String provider) {
		Location location = new Location(provider);
		location.setLatitude(52.52);
		location.setLongitude(13.40);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static Address address(String code, String name) {
		Address address = new Address(Locale.ROOT);
		address.setCountryCode(code);
		address.setCountryName(name);
		return address;
	}

	private static AlertDialog detectedDialog() {
		// Skips any other alert shown first, such as the GPS prompt, and waits for one whose
		// message starts "We have detected".
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("We have detected"));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a dialog button; the dialog hands the tap on through the main looper. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog dialog) {
		// String.valueOf turns a missing message into "null", so comparisons fail instead of
		// throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static ListView drawer(MainActivityTablet a) {
		return (ListView) a.mMenuDrawer.findViewById(R.id.menuDrawerListView);
	}

	private static List<String> drawerTitles(MainActivityTablet a) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < drawer(a).getCount(); i++)
			titles.add(((FeaturedData) drawer(a).getItemAtPosition(i)).getFeaturedDataTitle());
		return titles;
	}

	private static void tapDrawer(MainActivityTablet a, String title) {
		// The title must be in the drawer, because the tap goes to its position in drawerTitles.
		drawer(a).performItemClick(null, drawerTitles(a).indexOf(title), 0);
	}

	private static PagesNew page(MainActivityTablet a) {
		// pageArray maps each pager position to its PagesNew, so the current page is read from the
		// pager's current item.
		return a.pageArray.get(a.ovgViewPager.getCurrentItem());
	}

	private static Fragment genreFragment(MainActivityTablet a, int i) {
		// Same order as GENRE_ROWS and GENRE_PAGES.
		return new Fragment[] { a.comedyFragment, a.horrorFragment, a.dramaFragment, a.actionFragment,
				a.familyFragment, a.thrillerFragment, a.scienceFictionFragment, a.worldCinemaFragment }[i];
	}

	private static String header(Fragment fragment) {
		return text(fragment.getView(), R.id.topHeaderTextTablet);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static ViewGroup rows(MainActivityTablet a) {
		return (ViewGroup) a.featuredFragment.getView().findViewById(R.id.verticalScrollLayout);
	}

	/** The list of the Featured row with this title, or null. */
	private static HorzListView row(MainActivityTablet a, String title) {
		// Scans the Featured rows in order, matching each row's header text; the first match wins.
		for (int i = 0; i < rows(a).getChildCount(); i++) {
			View row = rows(a).getChildAt(i);
			if (text(row, R.id.behindMovieHeaderTextView).equals(title))
				return (HorzListView) row.findViewById(R.id.behindTheMovieScenesListView);
		}
		return null;
	}

	/** Taps the "More" button of a Featured row. */
	private static void more(MainActivityTablet a, String title) {
		((View) row(a, title).getParent()).findViewById(R.id.behindMovieScenesNextButton).performClick();
	}

	/** The genre page's grid, once it shows these titles. */
	private static GridView grid(Fragment genre, List<String> titles) {
		// Polls until the fragment has a view whose grid adapter holds exactly these titles, in
		// this order.
		ServerRule.waitFor(() -> genre.getView() != null && titles.equals(titles(
				((GridView) genre.getView().findViewById(R.id.tabGenreGridView)).getAdapter())));
		return (GridView) genre.getView().findViewById(R.id.tabGenreGridView);
	}

	/** Taps the last item (the "+" tile) and waits until the list's adapter tells of a change. */
	private static void tapLast(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		// A one-element array, so the anonymous observer can set a flag that the lambda below
		// reads.
		boolean[] changed = new boolean[1];
		// Registered before the click so that a change the click fires is not missed.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		// The last position is the "+" tile.
		list.performItemClick(null, adapter.getCount() - 1, 0);
		// Waits only for the first change notice.
		ServerRule.waitFor(() -> changed[0]);
	}

	private static List<String> titles(Adapter adapter) {
		List<String> titles = new ArrayList<String>();
		// A null adapter gives an empty list rather than an exception, so polls can keep going.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			titles.add(((MovieData) adapter.getItem(i)).title);
		return titles;
	}

	private static List<String> plus(List<String> titles) {
		List<String> list = new ArrayList<String>(titles);
		// Appends the "+" tile that ends the paged lists.
		list.add("+");
		return list;
	}

	// ---- the server's own answers ----

	private static String get(String pathAndQuery) throws Exception {
		// Relative paths are resolved against the server address in the watchmoviesfree.server
		// system property; full URLs, such as feed links, are used as they are.
		String url = pathAndQuery.startsWith("http") ? pathAndQuery
				: System.getProperty("watchmoviesfree.server") + pathAndQuery;
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static List<JSONObject> items(String json) throws Exception {
		// Accepts either a bare JSON array or an object with an "items" array.
		Object value = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).getJSONArray("items");
		JSONArray array = (JSONArray) value;
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			items.add(array.getJSONObject(i));
		return items;
	}

	/** The link of the feed row with this title. */
	private static String link(String title) throws Exception {
		// Reads the same feed the drawer is built from, and throws AssertionError when no row has
		// this title.
		for (JSONObject item : items(get("/rss/?id=702&type=json")))
			if (item.getString("title").equals(title))
				return item.getString("link");
		throw new AssertionError("no row " + title);
	}

	private static List<String> movies(String link) throws Exception {
		return movies(link, "US");
	}

	/** All titles of a movie list link in a country, without the year. */
	private static List<String> movies(String link, String country) throws Exception {
		List<String> titles = new ArrayList<String>();
		// limit=100 asks for up to 100 items. Items without a title are skipped, and a trailing
		// four-digit year in parentheses is cut, so "Harbor Lights (2012)" becomes "Harbor
		// Lights".
		for (JSONObject item : items(get(link + "&country_code=" + country + "&limit=100")))
			if (item.has("title"))
				titles.add(item.getString("title").replaceAll(" \\(\\d{4}\\)$", ""));
		return titles;
	}

	/** The first page of a video list link. */
	private static List<String> videos(String link) throws Exception {
		List<String> titles = new ArrayList<String>();
		// No country or limit is added, so this is whatever the link returns as its first page.
		for (JSONObject item : items(get(link)))
			if (item.has("title"))
				titles.add(item.getString("title"));
		return titles;
	}

	private static List<String> feedTitles(String json) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (JSONObject item : items(json))
			titles.add(item.getString("title").replaceAll(" \\(\\d{4}\\)$", ""));
		return titles;
	}

	// ---- genre pages: failed loads ----

	@Test
	public void aGenreLoadWithoutConnectionSaysSoAndTheNextLoadStillShowsTheFirstPage() throws Exception {
		MainActivityTablet a = start();
		ConnectivityManager connectivity = connectivity();
		// Kept so the network can be restored after each offline step.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// Repeats the offline and resume cycle on all eight genre pages.
		for (int i = 0; i < GENRE_ROWS.length; i++) {
			tapDrawer(a, GENRE_ROWS[i]);
			List<String> first = plus(movies(link(GENRE_ROWS[i])));
			grid(genreFragment(a, i), first);
			View page = genreFragment(a, i).getView();

			// offline, picking the provider again loads nothing and says why
			shadowOf(connectivity).setActiveNetworkInfo(null);
			page.findViewById(R.id.movieTypeRelativeId).performClick();
			page.findViewById(R.id.free_movies_button).performClick();
			// Picking the free provider while offline must raise the no-connection alert.
			ServerRule.waitFor(() -> a.getString(R.string.NoInternetConnection)
					.equals(message(ShadowAlertDialog.getLatestAlertDialog())));

			// back online, the reload on resume starts again at the first page
			shadowOf(connectivity).setActiveNetworkInfo(network);
			// Pausing and resuming through the controller kept by start() triggers the reload.
			controller.pause().resume();
			// The genre title is the assertion message, so a failure names the page.
			assertEquals(GENRE_ROWS[i], first, titles(grid(genreFragment(a, i), first).getAdapter()));
		}
	}

	@Test
	public void aFailedDetailLookupOpensNoEarlierTitleAndClosesItsSpinner() throws Exception {
		MainActivityTablet a = start();
		ConnectivityManager connectivity = connectivity();
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		for (int i = 0; i < GENRE_ROWS.length; i++) {
			tapDrawer(a, GENRE_ROWS[i]);
			GridView grid = grid(genreFragment(a, i), plus(movies(link(GENRE_ROWS[i]))));
			ViewFlipper flipper = (ViewFlipper) genreFragment(a, i).getView().findViewById(R.id.genericViewFlipper);
			// A first lookup made online checks that the grid opens details before the failing
			// lookup is tried.
			grid.performItemClick(null, 0, 0);
			ServerRule.waitFor(() -> "MovieDescription".equals(flipper.getCurrentView().getTag()));
			genreFragment(a, i).getView().findViewById(R.id.linearLayoutBackButton).performClick();
			assertEquals("GenreView", flipper.getCurrentView().getTag());

			// offline, the next title's lookup opens nothing and leaves no spinner
			shadowOf(connectivity).setActiveNetworkInfo(null);
			failedLookup(a, grid, flipper);
			shadowOf(connectivity).setActiveNetworkInfo(network);
		}
		// with the server gone the lookup fails too, and the earlier title does not open instead
		server.stop();
		// The last genre page from the loop is still the one on screen.
		Fragment last = genreFragment(a, GENRE_ROWS.length - 1);
		failedLookup(a, (GridView) last.getView().findViewById(R.id.tabGenreGridView),
				(ViewFlipper) last.getView().findViewById(R.id.genericViewFlipper));
	}

	/** Taps the second title, whose lookup fails, and lets every load that it starts end. */
	private static void failedLookup(MainActivityTablet a, GridView grid, ViewFlipper flipper) {
		// Recorded so the wait below needs a new alert, not one left by an earlier lookup.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		grid.performItemClick(null, 1, 0);
		// The latest dialog right after the tap is the progress spinner.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// The new alert must be neither the earlier one nor the spinner, and it must carry the
		// no-connection message.
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != spinner
				&& a.getString(R.string.NoInternetConnection).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		ServerRule.drain();
		shadowOf(Looper.getMainLooper()).idle();
		// Neither the failed title nor the one opened before it may show, and the spinner must be
		// gone.
		assertEquals("GenreView", flipper.getCurrentView().getTag());
		assertFalse(spinner.isShowing());
	}
}
