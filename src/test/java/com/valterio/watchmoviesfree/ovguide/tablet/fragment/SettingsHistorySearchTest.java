/*
 * Drives Settings, History, Search and the country change of MainActivityTablet on a large screen,
 * with ServerRule's server answering the loads. Each test starts the activity, waits for drawer
 * rows, and opens a page with open(), which taps a drawer row by title and waits for that page
 * fragment's view. It then works the page's lists and dialogs, polling with ServerRule.waitFor
 * wherever loads are asynchronous. items() reads the visible title of each adapter entry whatever
 * its class, so lists of movies, search results, drawer rows, countries and genres compare as
 * plain strings. The static country code is reset to US after every test.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.GenreDailogListItem;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.util.HorzListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/** Settings, History, Search and the country change, driven from MainActivityTablet against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class SettingsHistorySearchTest {

	/**
	 * Runs the server for each test.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void resetCountry() {
		// changeCountry leaves the static code at DE; without this reset, the next test would
		// start in DE.
		OVGuideApiCallsTabletv2.COUNTRY_CODE = "US";
	}

	/** A landscape tablet whose genre dialog shows all genres but the last. */
	@Test
	@Config(qualifiers = "w640dp-h400dp-large-land")
	public void settingsRowsFilterGenresClearHistoryCountryAboutAndBack() throws Exception {
		MainActivityTablet a = start();
		open(a, "Settings", () -> a.settingsFragment);
		// Settings rows are used by position from here on: 0 country, 1 movie type, 2 genre list,
		// 3 clear history, 4 about.
		assertEquals(Arrays.asList("Change country", "Movie Type Filter", "Movie Genre Drop Down List", "Clear history",
				"About us"), items(rows(a).getAdapter()));

		// Row 1 opens a single-choice dialog whose checked row starts at 0; after row 1 is picked,
		// reopening the dialog must show it still checked.
		rows(a).performItemClick(null, 1, 1);
		ListView types = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals(0, types.getCheckedItemPosition());
		types.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		rows(a).performItemClick(null, 1, 1);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// the genre dialog: only the checked genre is saved, and it is "My Movies" on the Movies page
		ServerRule.waitFor(() -> a.browseGenreList != null);
		// Row 2 opens the CustomGenresList dialog fragment.
		rows(a).performItemClick(null, 2, 2);
		CustomGenreDialog genres = (CustomGenreDialog) shown(a, "CustomGenresList");
		ListView genreList = genres.getView().findViewById(R.id.featureList);
		List<String> names = items(genreList.getAdapter());
		assertEquals(Arrays.asList("Action", "Comedy", "Documentary", "Drama", "Family", "Horror", "Romance",
				"Science Fiction", "Thriller", "World Cinema"), names);
		// Only Comedy is checked, so once the dialog is gone AppSetting must hold exactly
		// "Comedy".
		genreList.performItemClick(null, names.indexOf("Comedy"), 0);
		idle();
		genres.dismiss();
		ServerRule.waitFor(() -> genres.getView() == null);
		assertEquals("Comedy", AppSetting.getCustomGenres(a));
		View movies = open(a, "Movies", () -> a.moviesFragment);
		ListView movieGenres = movies.findViewById(R.id.genreListTablet);
		AdapterView<?> movieGrid = movies.findViewById(R.id.tabGenreGridView);
		// the movie type chosen above, all movies, brings the paid ones into the page's first grid
		ServerRule.waitFor(() -> movieGrid.getAdapter() != null && items(movieGrid.getAdapter()).contains("Iron Meridian"));
		assertEquals(a.getString(R.string.movie_type_all),
				((TextView) movies.findViewById(R.id.movieTypeDropDownSpinner)).getText().toString());
		// The Movies page's genre list must offer "My Movies" for the saved genre; picking it must
		// show comedy, with The Lost Key and without Harbor Lights.
		ServerRule.waitFor(() -> movieGenres.getAdapter() != null && items(movieGenres.getAdapter()).contains("My Movies"));
		movieGenres.performItemClick(null, items(movieGenres.getAdapter()).indexOf("My Movies"), 0);
		ServerRule.waitFor(() -> items(movieGrid.getAdapter()).contains("The Lost Key")
				&& !items(movieGrid.getAdapter()).contains("Harbor Lights"));
		// free movies chosen while the Movies page is built reload it without the paid ones
		open(a, "Settings", () -> a.settingsFragment);
		rows(a).performItemClick(null, 1, 1);
		// Position 0 of the movie type dialog is the free movies choice.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		open(a, "Movies", () -> a.moviesFragment);
		ServerRule.waitFor(() -> grid(a.moviesFragment).contains("Harbor Lights")
				&& !grid(a.moviesFragment).contains("Iron Meridian"));
		open(a, "Settings", () -> a.settingsFragment);

		// A recent entry makes sure Clear history has something to remove.
		new DataBaseAccess(a).insertRecent(recent("mv01", "Harbor Lights"));
		rows(a).performItemClick(null, 3, 3);
		assertEquals("Do you want to clear history?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Yes on the confirm; idle runs what the click posted before the database is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new DataBaseAccess(a).getMovieHistoryList().isEmpty());

		changeCountry(a, "DE");
		assertEquals("DE", OVGuideApiCallsTabletv2.COUNTRY_CODE);
		// Row 0's strip must show the DE flag; flagOf reads the resource the background was
		// created from.
		ServerRule.waitFor(() -> flagOf(rows(a).getChildAt(0).findViewById(R.id.menuStrip)) == R.drawable.de);

		// Row 4 flips to the About view, whose web view loads about.html from the assets; opening
		// and closing the asset confirms the file exists.
		rows(a).performItemClick(null, 4, 4);
		View page = a.settingsFragment.getView();
		ViewFlipper flipper = page.findViewById(R.id.genericViewFlipper);
		assertEquals("AboutUs", flipper.getCurrentView().getTag());
		assertEquals("About Us", header(page));
		WebView web = flipper.getCurrentView().findViewById(R.id.webView);
		assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
		a.getAssets().open("about.html").close();
		// The first Back flips About back to Settings, and the second leaves Settings for pager
		// page 0.
		a.onBackPressed();
		assertEquals("SettingsView", flipper.getCurrentView().getTag());
		assertEquals("Settings", header(page));
		a.onBackPressed();
		assertEquals(0, pager(a).getCurrentItem());
	}

	@Test
	public void historyTogglesListsNewestFirstOpensMoviesAndPlaysVideos() {
		MainActivityTablet a = start();
		View page = open(a, "History", () -> a.historyFragment);
		AdapterView<?> grid = page.findViewById(R.id.tabHistoryGridView);
		// An empty history announces itself with a toast for movies and another for videos.
		ServerRule.waitFor(() -> "No history movies to show!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, grid.getAdapter().getCount());
		page.findViewById(R.id.videosButton).performClick();
		ServerRule.waitFor(() -> "No history videos to show!".equals(ShadowToast.getTextOfLatestToast()));

		DataBaseAccess db = new DataBaseAccess(a);
		db.insertRecent(recent("mv02", "The Lost Key"));
		// mv02 is inserted before and after mv01, yet the movie list below shows it once and
		// first, as the newest.
		db.insertRecent(recent("mv01", "Harbor Lights"));
		db.insertRecent(recent("mv02", "The Lost Key"));
		MovieData trailer = new MovieData();
		trailer.guid = "vt04";
		trailer.title = "Iron Meridian - Trailer";
		// Trailers go into the separate video history.
		db.insertVideoRecent(trailer);

		page.findViewById(R.id.videosButton).performClick();
		ServerRule.waitFor(() -> items(grid.getAdapter()).equals(Arrays.asList("Iron Meridian - Trailer")));
		// Tapping a video starts the player with the trailer as TrailerData.
		grid.performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("vt04", ((SendMovieData) play.getSerializableExtra("TrailerData")).getMovieData().guid);

		page.findViewById(R.id.moviesButton).performClick();
		ServerRule.waitFor(() -> items(grid.getAdapter()).equals(Arrays.asList("The Lost Key", "Harbor Lights")));
		// A movie tap flips to the details at once, and the description fills in after its load.
		grid.performItemClick(null, 0, 0);
		ViewFlipper flipper = page.findViewById(R.id.genericViewFlipper);
		assertEquals("MovieDescription", flipper.getCurrentView().getTag());
		ServerRule.waitFor(() -> shows(flipper.getCurrentView(),
				"Two cousins turn the house upside down looking for the key to grandma's attic."));
		a.onBackPressed();
		assertEquals("HistoryView", flipper.getCurrentView().getTag());
	}

	// While the other list loads, a tap opens the tile the grid shows; a load that ends after the activity
	// is gone changes nothing.
	@Test
	public void historyTapsActOnTheShownListWhileAnotherLoadsAndALateLoadIsDropped() {
		// Built directly so the controller is at hand to destroy the activity later.
		ActivityController<MainActivityTablet> controller = Robolectric.buildActivity(MainActivityTablet.class).setup();
		MainActivityTablet a = controller.get();
		ServerRule.waitFor(() -> drawer(a).getAdapter().getCount() > 0);
		new DataBaseAccess(a).insertRecent(recent("mv02", "The Lost Key"));
		View page = open(a, "History", () -> a.historyFragment);
		AdapterView<?> grid = page.findViewById(R.id.tabHistoryGridView);
		ServerRule.waitFor(() -> grid.getAdapter() != null && items(grid.getAdapter()).equals(Arrays.asList("The Lost Key")));
		// The videos load has only just started and the grid still shows The Lost Key, so the tap
		// must open that movie's details.
		page.findViewById(R.id.videosButton).performClick();
		grid.performItemClick(null, 0, 0);
		assertEquals("MovieDescription", ((ViewFlipper) page.findViewById(R.id.genericViewFlipper)).getCurrentView().getTag());

		// Earlier loads are drained first. The latch from holdTasks is counted down only after
		// destroy, so the Movies load the tap starts ends after the activity is gone, and the
		// final drain must finish without a failure.
		ServerRule.drain();
		CountDownLatch loads = ServerRule.holdTasks();
		page.findViewById(R.id.moviesButton).performClick();
		controller.pause().stop().destroy();
		loads.countDown();
		ServerRule.drain();
	}

	@Test
	public void searchBoxRunsLiveAndKeyQueriesPagesOpensEachKindAndCloses() {
		MainActivityTablet a = start();
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		a.findViewById(R.id.searchButton).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchRelativeLayout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.logoRelativeLayout).getVisibility());
		assertTrue(shadowOf(imm).isSoftInputVisible());
		View page = a.searchFragment.getView();
		// Search uses the pager's last page.
		assertEquals(pager(a).getAdapter().getCount() - 1, pager(a).getCurrentItem());

		EditText box = a.findViewById(R.id.searchBox);
		// Typing alone runs a live search, shown in the list view.
		box.setText("harbor");
		ListView list = page.findViewById(R.id.listView1);
		ServerRule.waitFor(() -> list.getVisibility() == View.VISIBLE && items(list.getAdapter()).equals(Arrays.asList(
				"Harbor Lights", "Cold Case Harbor", "Harbor Patrol", "Harbor Patrol Season 1", "Harbor Patrol Season 2")));
		// The page's menu button must hide the soft keyboard.
		page.findViewById(R.id.menuButton).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());

		box.setText("or");
		// The search key runs a paged search whose first page fills the grid with 10 results.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AdapterView<?> grid = page.findViewById(R.id.tabSearchGridView);
		ServerRule.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 10);
		// the end of the grid loads the next page, and the end of the results loads nothing more
		grid.setSelection(9);
		ServerRule.waitFor(() -> grid.getAdapter().getCount() == 13);
		grid.setSelection(12);
		ServerRule.waitFor(() -> page.findViewById(R.id.searchProgressBar).getVisibility() != View.VISIBLE);
		assertEquals(Arrays.asList("Harbor Lights", "The Quiet Orchard", "Cold Case Harbor", "Orbit of Ash",
				"The Cellar Door", "Nora Vance", "Maya Okafor", "Lucia Moretti", "Harbor Patrol",
				"The Neighbours Next Door", "Harbor Patrol Season 1", "Harbor Patrol Season 2",
				"The Neighbours Next Door Season 1"), items(grid.getAdapter()));

		ViewFlipper flipper = page.findViewById(R.id.genericViewFlipper);
		// One result of each kind from the list above: 0 a movie, 5 an actor, 8 a TV show, 10 an
		// episode, each flipping to its own details tag.
		int[] positions = { 0, 5, 8, 10 };
		String[] tags = { "MovieDescription", "ActorDescription", "TvShowDescription", "EpisodeDescription" };
		for (int i = 0; i < positions.length; i++) {
			grid.performItemClick(null, positions[i], 0);
			String tag = tags[i];
			ServerRule.waitFor(() -> tag.equals(flipper.getCurrentView().getTag()));
			if (i == 2)
				assertEquals("The harbour police of a busy port town.", ((TextView) flipper.getCurrentView()
						.findViewById(R.id.largeFeaturedDescriptionText)).getText().toString());
			// Back from each details view must return to SearchView.
			a.onBackPressed();
			assertEquals("SearchView", flipper.getCurrentView().getTag());
		}

		// Clearing the box closes search, shows the logo again and returns the pager to page 0.
		box.setText("");
		assertEquals(View.GONE, a.findViewById(R.id.searchRelativeLayout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.logoRelativeLayout).getVisibility());
		assertEquals(0, pager(a).getCurrentItem());
	}

	@Test
	public void searchKeyFindsATitleOfTwoWords() {
		MainActivityTablet a = start();
		a.findViewById(R.id.searchButton).performClick();
		View page = a.searchFragment.getView();
		EditText box = a.findViewById(R.id.searchBox);
		// Both words are searched together, giving only the three Harbor Patrol titles.
		box.setText("harbor patrol");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AdapterView<?> grid = page.findViewById(R.id.tabSearchGridView);
		ServerRule.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null
				&& grid.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("Harbor Patrol", "Harbor Patrol Season 1", "Harbor Patrol Season 2"),
				items(grid.getAdapter()));
	}

	@Test
	public void countryChangeFromSettingsReloadsEachPageWhenNextShown() {
		MainActivityTablet a = start();
		open(a, "Movies", () -> a.moviesFragment);
		ServerRule.waitFor(() -> grid(a.moviesFragment).contains("Harbor Lights"));
		open(a, "Free Comedy Movies", () -> a.comedyFragment);
		ServerRule.waitFor(() -> grid(a.comedyFragment).contains("The Lost Key"));
		open(a, "Free TV Shows", () -> a.tvFragment);
		ServerRule.waitFor(() -> grid(a.tvFragment).contains("Harbor Patrol"));
		// on Settings the Comedy page is out of the pager's range and is built again beside TV
		open(a, "Settings", () -> a.settingsFragment);
		// the free Comedy page, paused as it left the range, keeps the movie type at free movies
		rows(a).performItemClick(null, 1, 1);
		assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		changeCountry(a, "DE");

		// After the change, each page visited earlier must show its DE list when opened again.
		open(a, "Free TV Shows", () -> a.tvFragment);
		ServerRule.waitFor(() -> grid(a.tvFragment).equals(Arrays.asList("Frontier Station", "+")));
		open(a, "Free Comedy Movies", () -> a.comedyFragment);
		ServerRule.waitFor(() -> grid(a.comedyFragment).equals(Arrays.asList("Snowed In", "+")));
		open(a, "Movies", () -> a.moviesFragment);
		ServerRule.waitFor(() -> grid(a.moviesFragment).contains("Roter Himmel")
				&& !grid(a.moviesFragment).contains("Harbor Lights"));
		View featured = open(a, "Featured Movies", () -> a.featuredFragment);
		ServerRule.waitFor(() -> featuredRow(featured, "Featured Movies").contains("Roter Himmel"));

		// the next start of the app asks for the saved country
		OVGuideApiCallsTabletv2.COUNTRY_CODE = "US";
		// Application.onCreate runs again with the static code back at US, so DE on the new
		// activity can only come from the saved country.
		RuntimeEnvironment.getApplication().onCreate();
		MainActivityTablet again = start();
		open(again, "Free Comedy Movies", () -> again.comedyFragment);
		ServerRule.waitFor(() -> grid(again.comedyFragment).equals(Arrays.asList("Snowed In", "+")));
	}

	// ---- helpers ----

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivityTablet start() {
		MainActivityTablet a = Robolectric.buildActivity(MainActivityTablet.class).setup().get();
		// Ready as soon as the drawer has rows.
		ServerRule.waitFor(() -> drawer(a).getAdapter().getCount() > 0);
		return a;
	}

	private static ListView drawer(MainActivityTablet a) {
		return (ListView) a.mMenuDrawer.findViewById(R.id.menuDrawerListView);
	}

	/** Taps the drawer row with this title and returns the view of the page it opens. */
	private static View open(MainActivityTablet a, String title, Supplier<Fragment> page) {
		ListView drawer = drawer(a);
		// The row is found by title. The Supplier is read on every poll, because the fragment
		// field may be set only after the tap.
		drawer.performItemClick(null, items(drawer.getAdapter()).indexOf(title), 0);
		ServerRule.waitFor(() -> page.get() != null && page.get().getView() != null);
		return page.get().getView();
	}

	private static ListView rows(MainActivityTablet a) {
		return (ListView) a.settingsFragment.getView().findViewById(R.id.settingsListView);
	}

	/** Settings row 0, then the country's row in the dialog, then Ok. */
	private static void changeCountry(MainActivityTablet a, String country) {
		rows(a).performItemClick(null, 0, 0);
		// Waits for the CountryCode dialog fragment and its view.
		DialogFragment dialog = shown(a, "CountryCode");
		ListView countries = dialog.getView().findViewById(R.id.countryCodeListView);
		int position = items(countries.getAdapter()).indexOf(country);
		// The click passes the row view the adapter builds, where other clicks in these tests pass
		// null.
		countries.performItemClick(countries.getAdapter().getView(position, null, countries), position, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to change country?", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's view turns null once it has been dismissed.
		ServerRule.waitFor(() -> dialog.getView() == null);
	}

	private static DialogFragment shown(MainActivityTablet a, String tag) {
		// Both the fragment and its view must exist before it is returned.
		ServerRule.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static List<String> items(Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			// Each item class exposes its title differently; any other item falls back to
			// String.valueOf.
			out.add(o instanceof MovieData ? ((MovieData) o).title
					: o instanceof SearchResult ? ((SearchResult) o).movieData.title
					: o instanceof FeaturedData ? ((FeaturedData) o).getFeaturedDataTitle()
					: o instanceof CountryCode ? ((CountryCode) o).country
					: o instanceof GenreDailogListItem ? ((GenreDailogListItem) o).getFeatureItem()
					: o instanceof GenreFeed ? ((GenreFeed) o).title : String.valueOf(o));
		}
		return out;
	}

	/** The titles in a page's genre grid. */
	private static List<String> grid(Fragment page) {
		Adapter adapter = ((AdapterView<?>) page.getView().findViewById(R.id.tabGenreGridView)).getAdapter();
		// A grid with no adapter yet counts as empty, so polls can keep going.
		return adapter == null ? new ArrayList<String>() : items(adapter);
	}

	private static List<String> featuredRow(View featured, String title) {
		ArrayList<View> found = new ArrayList<View>();
		featured.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			// A view holding the title sits two levels under the row that holds the list; matches
			// without a list adapter are skipped.
			View row = (View) v.getParent().getParent();
			HorzListView list = row.findViewById(R.id.behindTheMovieScenesListView);
			if (list != null && list.getAdapter() != null)
				return items(list.getAdapter());
		}
		return new ArrayList<String>();
	}

	private static RecentDBClass recent(String guid, String title) {
		RecentDBClass recent = new RecentDBClass();
		recent.guid = guid;
		recent.title = title;
		return recent;
	}

	private static ViewPager pager(MainActivityTablet a) {
		return (ViewPager) a.findViewById(R.id.tabletMainFragment);
	}

	private static String header(View page) {
		return ((TextView) page.findViewById(R.id.topHeaderTextTablet)).getText().toString();
	}

	private static int flagOf(View v) {
		// 0 when the view has no background.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static boolean shows(View view, String text) {
		ArrayList<View> found = new ArrayList<View>();
		view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}
}
