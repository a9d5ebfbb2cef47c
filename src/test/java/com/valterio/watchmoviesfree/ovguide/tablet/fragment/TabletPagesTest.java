/*
 * Robolectric tests that drive the large-screen tablet activity through its menu drawer and check
 * what each page's lists, grids and flippers show, and which activity a tap starts. The first open
 * call builds the activity into the shared controller and activity fields. Later helpers such as
 * tap, drawer and featuredRow read those fields, so they only work after that first call, and
 * close tears the activity down after each test. Waits step the main looper in 20 ms slices
 * between checks, so background loads and layout passes can both finish. Adapter items are read as
 * MovieData or GenreFeed, and titles leaves out loading tiles.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.PlayMovieVideoWebPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * The tablet pages opened from the drawer: Movies, TV, Videos, Celebrities, Browse and Web, against
 * the stand-in catalogue server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class TabletPagesTest {

	/** The free drama movies of the US, in catalogue order. */
	private static final List<String> FREE_DRAMA = Arrays.asList("Harbor Lights", "Paper Boats", "Die Stille Stadt",
			"Cold Case Harbor", "Sunday Dinner", "Whistle Creek", "The Understudy", "A Field of Clocks", "Second Verse");

	/**
	 * Tests call stop and start on this rule to make loads fail and then succeed again.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Stays null until the first open call. A test that destroys the activity itself sets it back
	 * to null, so close does not destroy it a second time.
	 */
	private ActivityController<MainActivityTablet> controller;
	private MainActivityTablet activity;

	// ---- the six pages ----

	@Test
	public void moviesPageShowsAPickedGenreAndOpensAMovie() {
		// The supplier reads the activity field on each poll, because the field is only set once
		// the pager has built the page after the tap.
		MoviesFragment movies = (MoviesFragment) open("Movies", () -> activity.moviesFragment);
		ListView genres = view(movies, R.id.genreListTablet);
		// The genre list is filled by a background load, so its adapter is null at first.
		waitFor(() -> genres.getAdapter() != null);
		List<String> list = genreTitles(genres.getAdapter());
		// The first two rows are headers. The last row expands the list to every genre, as the
		// genre test below shows when it clicks that row.
		assertEquals(Arrays.asList("Genre List", "All Genres"), list.subList(0, 2));
		assertTrue(list.contains("Drama"));
		assertEquals("See all genres..", list.get(list.size() - 1));

		// performItemClick takes the adapter position, so the index in the genre titles list is
		// also the row to click.
		genres.performItemClick(null, list.indexOf("Drama"), 0);
		AdapterView<?> grid = view(movies, R.id.tabGenreGridView);
		// titles drops loading tiles, so a trailing tile that loads the next page does not break
		// this equality.
		waitFor(() -> titles(grid.getAdapter()).equals(FREE_DRAMA));
		assertEquals("Movies: Drama", text(movies, R.id.genreDropDownSpinner));

		// Position 1 is the second free drama, "Paper Boats".
		grid.performItemClick(null, 1, 0);
		// Each panel of the flipper carries a tag, which tells the test which panel is showing.
		waitFor(() -> "MovieDescription".equals(current(movies, R.id.genericViewFlipper).getTag()));
		assertEquals("Paper Boats (1999)", text(current(movies, R.id.genericViewFlipper), R.id.largeFeaturedItemTitle));
		activity.onBackPressed(); // closes the details, then Back returns to Featured
		activity.onBackPressed();
		// Page 0 of the pager is the Featured page.
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.tabletMainFragment)).getCurrentItem());
	}

	@Test
	public void tvPageShowsTheFreeShowsAndOpensOne() {
		TvFragment tv = (TvFragment) open("Free TV Shows", () -> activity.tvFragment);
		AdapterView<?> grid = view(tv, R.id.tabGenreGridView);
		// Waiting for a non-empty adapter, and not just a non-null one, makes sure the shows are
		// really in.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// "+" is an ordinary item, not a loading tile, because titles would have left out a tile.
		assertEquals(Arrays.asList("Harbor Patrol", "Frontier Station", "+"), titles(grid.getAdapter()));

		grid.performItemClick(null, 1, 0);
		waitFor(() -> "TvShowDescription".equals(current(tv, R.id.genericViewFlipper).getTag()));
		assertEquals("Frontier Station", text(current(tv, R.id.genericViewFlipper), R.id.TvShowName));
		assertEquals("Life aboard a research station at the edge of the solar system.",
				text(current(tv, R.id.genericViewFlipper), R.id.largeFeaturedDescriptionText));
	}

	@Test
	public void videosPagePlaysATileAndItsMoreGridPagesOnToTheEnd() {
		VideoFragment videos = (VideoFragment) open("Videos", () -> activity.videosFragment);
		AdapterView<?> behind = view(videos, R.id.behindTheMovieScenesListView);
		AdapterView<?> clips = view(videos, R.id.movieClipsListView);
		AdapterView<?> trailers = view(videos, R.id.movieTrailersListView);
		AdapterView<?> tvTrailers = view(videos, R.id.tvTrailersListView);
		// Only the TV trailers row is waited for. The other three rows are read straight after, so
		// they must already be filled by then.
		waitFor(() -> tvTrailers.getAdapter() != null);
		assertEquals(Arrays.asList("Making Iron Meridian", "Building the Ice Station",
				"The Pancake Heist: Cooking for the Camera", "Night Shoots at Millbrook"), titles(behind.getAdapter()));
		assertEquals("Iron Meridian - The Flooded Bridge", titles(clips.getAdapter()).get(0));
		assertEquals("Harbor Patrol - Season 1 Trailer", titles(tvTrailers.getAdapter()).get(0));
		// 25 trailers and the tile that loads the rest
		assertEquals(26, trailers.getAdapter().getCount());
		// Index 25 is the extra tile, 25 real trailers plus one.
		assertTrue(item(trailers.getAdapter(), 25).isLoading);

		clips.performItemClick(null, 0, 0);
		// assertPlays takes the next started intent, so it has to follow the click directly.
		assertPlays("Iron Meridian - The Flooded Bridge");

		view(videos, R.id.movieTrailerNextButton).performClick();
		// The next button flips the page to a grid of the whole row.
		AbsListView grid = moreGrid(current(videos, R.id.genericViewFlipper));
		assertEquals("Movie Trailers", text(videos, R.id.topHeaderTextTablet));
		// Selecting the last position is what makes the grid fetch its next page.
		scrollToEnd(grid);
		waitFor(() -> grid.getAdapter().getCount() == 29);
		// titles leaves out loading tiles, so 29 distinct titles means 29 real items and no
		// repeats.
		assertEquals(29, new LinkedHashSet<String>(titles(grid.getAdapter())).size());
		// The last item is not a loading tile, so nothing more is offered.
		assertFalse(item(grid.getAdapter(), 28).isLoading);
	}

	@Test
	public void celebritiesPageOpensACelebrityAndPlaysTheNewsVideos() {
		CelebrityFragment celebs = (CelebrityFragment) open("Celebrities", () -> activity.celebrityFragment);
		AdapterView<?> grid = view(celebs, R.id.tabCelebsGridView);
		AdapterView<?> videos = view(celebs, R.id.celebrityVideos);
		waitFor(() -> grid.getAdapter() != null && videos.getAdapter() != null);
		// Fourteen celebrities, and position 5 is the one clicked further down.
		assertEquals(14, grid.getAdapter().getCount());
		assertEquals("Samuel Reyes", titles(grid.getAdapter()).get(5));
		assertTrue(titles(videos.getAdapter()).contains("Samuel Reyes on Doing His Own Stunts"));

		videos.performItemClick(null, 0, 0);
		assertPlays(titles(videos.getAdapter()).get(0));

		view(celebs, R.id.celebrityTvNextButton).performClick();
		// The flip happens within the click, so no wait is needed.
		assertEquals("CelebVideos", current(celebs, R.id.genericViewFlipper).getTag());
		// The more grid shows the same titles as the news-video row it came from.
		assertEquals(titles(videos.getAdapter()), titles(moreGrid(current(celebs, R.id.genericViewFlipper)).getAdapter()));

		// Leaves the videos grid first, so the celebrity grid is the one that gets clicked next.
		view(celebs, R.id.backButton).performClick();
		grid.performItemClick(null, 5, 0);
		// The panel changes at once, but its name is filled in later, hence the wait on the title
		// below.
		assertEquals("ActorDescription", current(celebs, R.id.genericViewFlipper).getTag());
		waitFor(() -> "Samuel Reyes".equals(text(current(celebs, R.id.genericViewFlipper), R.id.largeActorTitleTextView)));
	}

	@Test
	public void browsePageTogglesAllAndFreeAndOpensARowAndAMovie() {
		BrowseFragment browse = (BrowseFragment) open("Browse", () -> activity.browseFragment);
		ListView rows = (ListView) activity.findViewById(R.id.browseVerticalListView);
		// The genre list sits on the activity, not on the fragment, and is loaded in the
		// background.
		waitFor(() -> activity.browseGenreList != null);
		// Row i of the browse list is the row for genre i, so the genre's index picks its row.
		int drama = genreTitles(activity.browseGenreList).indexOf("Drama");
		// Checking the count first keeps the row lookup within range. By default each row lists
		// only free movies.
		waitFor(() -> rows.getAdapter().getCount() > drama && titles(row(rows, drama)).equals(FREE_DRAMA));

		// "The Quiet Orchard" is not among the free dramas, so finding it proves the rows switched
		// to all movies.
		view(browse, R.id.allButton).performClick();
		waitFor(() -> rows.getAdapter().getCount() > drama && titles(row(rows, drama)).contains("The Quiet Orchard"));

		// The row view is built from the adapter, which gives the test that row's next button
		// without relying on laid-out children.
		rows.getAdapter().getView(drama, null, rows).findViewById(R.id.browseGenreNextButton).performClick();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.browseViewFlipper);
		assertEquals("MoreVideo", flipper.getCurrentView().getTag());
		assertEquals("Drama", text(browse, R.id.topHeaderTextTablet));
		AbsListView grid = moreGrid(flipper.getCurrentView());
		// titles skips loading tiles, so this index matches the adapter position only while no
		// loading tile comes before the movie.
		grid.performItemClick(null, titles(grid.getAdapter()).indexOf("The Quiet Orchard"), 0);
		assertEquals("MovieDescription", flipper.getCurrentView().getTag());
		waitFor(() -> "The Quiet Orchard (2017)".equals(text(flipper.getCurrentView(), R.id.largeFeaturedItemTitle)));
		// back from the movie and the row, Browse still lists all movies
		activity.onBackPressed();
		// The first Back closes the movie, the second closes the row's grid.
		activity.onBackPressed();
		assertEquals("BrowseView", flipper.getCurrentView().getTag());
		// The row still holds an all-movies title, so the All choice survived the round trip.
		waitFor(() -> titles(row(rows, drama)).contains("The Quiet Orchard"));
	}

	@Test
	public void webPageOpensTheWebPlayerWithTheItemsHtml() {
		WebFragment web = (WebFragment) open("Web Player", () -> activity.webFragment);
		AdapterView<?> grid = view(web, R.id.gridView1);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(Arrays.asList("Harbour Town Short Film", "Street Food of Lima", "Clockmakers at Work",
				"Stunt School Day One"), titles(grid.getAdapter()));

		grid.performItemClick(null, 1, 0);
		// Takes the intent that the grid click started.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayMovieVideoWebPlayerActivity.class.getName(), started.getComponent().getClassName());
		// The URL extra holds markup that embeds the clicked item's video, not a plain address.
		assertTrue(started.getStringExtra("MovieUrl").contains("src=\"http://www.youtube.com/embed/limaFood002\""));
		assertTrue(started.getBooleanExtra("Loadata", false));
	}

	// ---- the rules they rest on ----

	// A Web load that fails after the activity has gone shows no dialog.
	@Test
	public void aWebLoadThatFailsAfterTheActivityHasGoneIsDropped() {
		// Builds the activity and lets its first loads run, then drains them before the server
		// goes away.
		open("Featured Movies", () -> activity.featuredFragment);
		ServerRule.drain();
		server.stop();
		CountDownLatch loads = ServerRule.holdTasks();
		// The Web page's loads now start against the stopped server while the latch holds them.
		open("Web Player", () -> activity.webFragment);
		controller.pause().stop().destroy();
		// The activity is already destroyed, so close must not destroy it again.
		controller = null;
		loads.countDown();
		// The test asserts nothing. It passes if the released loads end without throwing.
		ServerRule.drain();
	}

	@Test
	public void moviesGenreListsProvidersPagingAndTheFeaturedMoreButton() {
		// Both settings are written before open, so the activity sees them when it is first built.
		AppSetting.setMyGenreActive(RuntimeEnvironment.getApplication(), true);
		AppSetting.setCustomGenres(RuntimeEnvironment.getApplication(), "Horror|Science_Fiction");
		MoviesFragment movies = (MoviesFragment) open("Movies", () -> activity.moviesFragment);
		ListView genres = view(movies, R.id.genreListTablet);
		AdapterView<?> grid = view(movies, R.id.tabGenreGridView);
		waitFor(() -> genres.getAdapter() != null && grid.getAdapter() != null);
		// all free movies, ten a page: the end of the grid loads the next page
		assertEquals(10, grid.getAdapter().getCount());
		scrollToEnd((AbsListView) grid);
		// Item 10 stops being the loading tile once the next page has arrived.
		waitFor(() -> grid.getAdapter().getCount() > 10 && !item(grid.getAdapter(), 10).isLoading);
		assertEquals("Starlight Express Line", item(grid.getAdapter(), 10).title);

		List<String> shortList = genreTitles(genres.getAdapter());
		// "My Movies" comes just before the final expand row.
		assertEquals("My Movies", shortList.get(shortList.size() - 2));
		genres.performItemClick(null, shortList.indexOf("My Movies"), 0);
		// the genres kept by the genre dialog, horror and science fiction
		waitFor(() -> titles(grid.getAdapter()).equals(Arrays.asList("Night Shift at Millbrook", "Below the Ice",
				"Crimson Hollow", "Starlight Express Line", "Ghost Frequency", "Midnight Laundromat", "The Cellar Door",
				"Deep Signal", "Cabin Fever Dreams")));

		// a Featured row of a genre without a page of its own opens the Movies page on that genre
		tap("Featured Movies");
		View romance = featuredRow("Free Romance Movies");
		// The row's next button changes page and genre in one step.
		romance.findViewById(R.id.behindMovieScenesNextButton).performClick();
		waitFor(() -> titles(grid.getAdapter()).equals(
				Arrays.asList("Harbor Lights", "Double Booked", "Lima Nights", "Snowed In", "Second Verse")));
		// Page 1 of the pager is Movies.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.tabletMainFragment)).getCurrentItem());
		assertEquals("Movies: Romance", text(movies, R.id.genreDropDownSpinner));

		// the full list, and the provider choices change the query
		genres.performItemClick(null, shortList.size() - 1, 0);
		List<String> fullList = genreTitles(genres.getAdapter());
		assertEquals("Less Genres", fullList.get(1));
		// From index 3 on, the full list starts with letter headings, here "A" followed by
		// "Action".
		assertEquals(Arrays.asList("A", "Action"), fullList.subList(3, 5));
		genres.performItemClick(null, fullList.indexOf("Drama"), 0);
		waitFor(() -> titles(grid.getAdapter()).equals(FREE_DRAMA));
		view(movies, R.id.all_movies_button).performClick();
		waitFor(() -> titles(grid.getAdapter()).contains("The Quiet Orchard"));
		view(movies, R.id.hbo_button).performClick();
		// The provider button narrows the all-movies drama list to two titles.
		waitFor(() -> titles(grid.getAdapter()).equals(Arrays.asList("The Quiet Orchard", "The Understudy")));
		// a genre with none of the provider's movies shows the featured movies
		genres.performItemClick(null, genreTitles(genres.getAdapter()).indexOf("Horror"), 0);
		// The genre is changed first, then the provider is chosen.
		view(movies, R.id.amazon_button).performClick();
		waitFor(() -> titles(grid.getAdapter()).equals(Arrays.asList("Cabin Fever Dreams", "Orbit of Ash",
				"The Pancake Heist", "Hidden Tracks", "Terminal Velocity Blues", "The Quiet Orchard", "Ghost Frequency",
				"Second Verse", "Laugh Track", "Below the Ice", "Speed Limit Zero", "The Cellar Door")));
		// The notice shows together with the fallback list.
		assertEquals(View.VISIBLE, view(movies, R.id.NoGenreRelatedMoviesTextView).getVisibility());
	}

	@Test
	public void moreVideosGridStopsWhenTheServerHasNoMore() {
		VideoFragment videos = (VideoFragment) open("Videos", () -> activity.videosFragment);
		AdapterView<?> trailers = view(videos, R.id.movieTrailersListView);
		waitFor(() -> trailers.getAdapter() != null);
		// the row pages at its end and stops
		trailers.performItemClick(null, 25, 0);
		waitFor(() -> trailers.getAdapter().getCount() == 29);
		// The last item is real, so the server has no more.
		assertFalse(item(trailers.getAdapter(), 28).isLoading);

		// the grid of that row goes on from the row's last page: nothing more, nothing twice
		view(videos, R.id.movieTrailerHeaderTextView).performClick();
		AbsListView grid = moreGrid(current(videos, R.id.genericViewFlipper));
		// Two scrolls, each followed by 500 ms of wall-clock idling, give the grid two chances to
		// load again.
		for (int i = 0; i < 2; i++) {
			scrollToEnd(grid);
			idle(500);
		}
		// Still 29 after both scrolls, so the grid took over the row's state and did not fetch
		// again.
		assertEquals(29, grid.getAdapter().getCount());
		assertEquals(29, new LinkedHashSet<String>(titles(grid.getAdapter())).size());
	}

	@Test
	public void videoRowsLoadTheirFirstPageAgainAfterAFailedLoad() throws Exception {
		open("Featured Movies", () -> activity.featuredFragment);
		// Stopped after Featured is up, so only the Videos loads fail.
		server.stop();
		VideoFragment videos = (VideoFragment) open("Videos", () -> activity.videosFragment);
		AdapterView<?> behind = view(videos, R.id.behindTheMovieScenesListView);
		idle(1000);
		// After a second of idling the failed row still has no adapter.
		assertNull(behind.getAdapter());

		// the server is back and the app comes to the front again
		server.start();
		// Pausing and resuming brings the activity to the front again, which is what triggers the
		// reload here.
		controller.pause().resume();
		waitFor(() -> behind.getAdapter() != null && behind.getAdapter().getCount() == 4);
		assertEquals("Making Iron Meridian", item(behind.getAdapter(), 0).title);
	}

	@Test
	public void aRowPageThatFailedToLoadCanBeLoadedAgain() throws Exception {
		VideoFragment videos = (VideoFragment) open("Videos", () -> activity.videosFragment);
		AdapterView<?> trailers = view(videos, R.id.movieTrailersListView);
		waitFor(() -> trailers.getAdapter() != null);
		server.stop();
		// The click on the loading tile fails, because the server is down.
		trailers.performItemClick(null, 25, 0);
		idle(1000);
		// the tile that loads the rest stays
		assertEquals(26, trailers.getAdapter().getCount());
		assertTrue(item(trailers.getAdapter(), 25).isLoading);

		server.start();
		// The same tile, clicked again, now loads the page.
		trailers.performItemClick(null, 25, 0);
		waitFor(() -> trailers.getAdapter().getCount() == 29);
		assertEquals(29, new LinkedHashSet<String>(titles(trailers.getAdapter())).size());
	}

	@Test
	public void pagesShowTheirContentAgainWhenBuiltAgain() {
		MoviesFragment movies = (MoviesFragment) open("Movies", () -> activity.moviesFragment);
		// count returns -1 while there is no adapter, so the wait never reads a null adapter.
		waitFor(() -> count(movies, R.id.tabGenreGridView) == 10);
		VideoFragment videos = (VideoFragment) open("Videos", () -> activity.videosFragment);
		waitFor(() -> count(videos, R.id.tvTrailersListView) == 5);
		TvFragment tv = (TvFragment) open("Free TV Shows", () -> activity.tvFragment);
		waitFor(() -> count(tv, R.id.tabGenreGridView) == 3);
		CelebrityFragment celebs = (CelebrityFragment) open("Celebrities", () -> activity.celebrityFragment);
		waitFor(() -> count(celebs, R.id.celebrityVideos) == 7);
		// two pages further on the pager drops a page; going back builds it again
		open("Browse", () -> activity.browseFragment);
		open("Web Player", () -> activity.webFragment);
		// All four pages have lost their views after moving two pages on.
		assertTrue(movies.getView() == null && videos.getView() == null && tv.getView() == null && celebs.getView() == null);

		tap("Movies");
		// Going back to Movies rebuilds its neighbour Videos as well.
		waitFor(() -> movies.getView() != null && videos.getView() != null);
		waitFor(() -> count(movies, R.id.tabGenreGridView) == 10 && count(videos, R.id.behindTheMovieScenesListView) == 4);
		tap("Free TV Shows");
		// Going back to TV rebuilds Celebrities as well.
		waitFor(() -> tv.getView() != null && celebs.getView() != null);
		waitFor(() -> count(tv, R.id.tabGenreGridView) == 3 && count(celebs, R.id.celebrityVideos) == 7);
	}

	// ---- helpers ----

	/** Lets the loads a test started end and closes its windows, so none of them outlives the test. */
	@After
	public void close() {
		// Drained first, so pending loads finish before the dialogs are closed and the activity is
		// destroyed.
		ServerRule.drain();
		// Iterates the dialogs Robolectric recorded as shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			dialog.dismiss();
		// Null after a test that destroyed the activity itself.
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * A callback that reads an activity field each time it is called, because the page fragments
	 * are created after the tap.
	 */
	private interface FragmentOf {
		Fragment get();
	}

	/** Starts the tablet UI, waits for the drawer rows, taps the row and waits for the page's view. */
	private Fragment open(String title, FragmentOf fragment) {
		// Only the first call builds the activity. setup takes it through create, start, resume
		// and visible.
		if (activity == null) {
			controller = Robolectric.buildActivity(MainActivityTablet.class).setup();
			activity = controller.get();
			// The drawer rows load in the background, and tap needs them to be there.
			waitFor(() -> drawer().getAdapter().getCount() > 0);
		}
		tap(title);
		// Waits for both the fragment field and its view, because the pager attaches the view
		// later.
		waitFor(() -> fragment.get() != null && fragment.get().getView() != null);
		return fragment.get();
	}

	/**
	 * The drawer list lives inside the menu drawer view, not in the activity's own layout.
	 */
	private ListView drawer() {
		return (ListView) activity.mMenuDrawer.findViewById(R.id.menuDrawerListView);
	}

	/**
	 * Clicks the first drawer row whose FeaturedData title matches. If no row matches, it fails
	 * with an AssertionError.
	 */
	private void tap(String title) {
		ListView drawer = drawer();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			if (((FeaturedData) drawer.getAdapter().getItem(i)).getFeaturedDataTitle().equals(title)) {
				drawer.performItemClick(drawer, i, drawer.getItemIdAtPosition(i));
				return;
			}
		}
		throw new AssertionError("no drawer row " + title);
	}

	/**
	 * Waits for the Featured view and the row, then looks the row up again to return it.
	 */
	private View featuredRow(String title) {
		waitFor(() -> activity.featuredFragment.getView() != null && findRow(title) != null);
		return findRow(title);
	}

	/**
	 * Compares the header text of each direct child and returns null when none matches. Every
	 * child must have that header, or the lookup throws.
	 */
	private View findRow(String title) {
		ViewGroup rows = view(activity.featuredFragment, R.id.verticalScrollLayout);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.behindMovieHeaderTextView)).getText().toString()))
				return rows.getChildAt(i);
		return null;
	}

	/**
	 * isMovie defaults to true here, so an intent without that extra fails the check. The played
	 * title comes from the SendMovieData passed as TrailerData.
	 */
	private void assertPlays(String title) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(started.getBooleanExtra("isMovie", true));
		assertEquals(title, ((SendMovieData) started.getSerializableExtra("TrailerData")).getMovieData().title);
	}

	/**
	 * The cast is unchecked. A wrong target type only fails at the caller, and a fragment with no
	 * view throws.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T view(Fragment fragment, int id) {
		return (T) fragment.getView().findViewById(id);
	}

	private static View current(Fragment fragment, int flipper) {
		return ((ViewFlipper) view(fragment, flipper)).getCurrentView();
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) view(fragment, id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static AbsListView moreGrid(View expandView) {
		return (AbsListView) expandView.findViewById(R.id.moreVideoGridView);
	}

	/**
	 * Each item of the browse list adapter is itself the adapter of one row.
	 */
	private static Adapter row(ListView rows, int position) {
		return (Adapter) rows.getAdapter().getItem(position);
	}

	/**
	 * Gives -1 for a missing adapter, so waits can compare counts without null checks.
	 */
	private static int count(Fragment fragment, int id) {
		Adapter adapter = ((AdapterView<?>) view(fragment, id)).getAdapter();
		return adapter == null ? -1 : adapter.getCount();
	}

	private static MovieData item(Adapter adapter, int position) {
		return (MovieData) adapter.getItem(position);
	}

	/**
	 * Leaves out loading tiles. A null adapter gives an empty list.
	 */
	private static List<String> titles(Adapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (!item(adapter, i).isLoading)
				titles.add(item(adapter, i).title);
		return titles;
	}

	/**
	 * Every item must be a GenreFeed, or the cast throws.
	 */
	private static List<String> genreTitles(Adapter adapter) {
		List<GenreFeed> genres = new ArrayList<GenreFeed>();
		for (int i = 0; i < adapter.getCount(); i++)
			genres.add((GenreFeed) adapter.getItem(i));
		return genreTitles(genres);
	}

	private static List<String> genreTitles(List<GenreFeed> genres) {
		List<String> titles = new ArrayList<String>();
		for (GenreFeed genre : genres)
			titles.add(genre.title);
		return titles;
	}

	/**
	 * Selects the last position. On an empty list this passes -1.
	 */
	private static void scrollToEnd(AbsListView list) {
		list.setSelection(list.getCount() - 1);
	}

	/** Lets loads finish and the clock run on (layout passes and the pager's scrolling need it). */
	private static void waitFor(BooleanSupplier condition) {
		ServerRule.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	/**
	 * The deadline uses wall-clock time, so the looper keeps stepping in 20 ms slices until that
	 * much real time has passed. For example, idle(1000) keeps polling for about a real second.
	 */
	private static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}
}
