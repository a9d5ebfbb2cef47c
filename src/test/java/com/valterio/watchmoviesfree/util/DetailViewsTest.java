/*
 * Drives the tablet UI under Robolectric against the server that ServerRule runs, checking each
 * detail page: movies, celebrities, TV shows, History, the More grids, row paging and lookups made
 * with the server down. Each test calls start, which builds MainActivityTablet, waits for the
 * Featured rows it needs and sets the shared flipper field. Then open, more and tap push pages
 * onto that flipper, and text and item read values off the pushed pages. open counts the flipper's
 * children, so flipper must point at the fragment whose pages are being pushed before open is
 * used. Offline tests stop the server and then go through tapOffline, which waits for the
 * no-connection alert, dismisses it and pauses so the work that follows can finish before the
 * asserts.
 */
package com.valterio.watchmoviesfree.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.OVGDFPPlayerActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tablet detail pages, each opened the way a user opens it from the Featured page (or from
 * History), with the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class DetailViewsTest {

	/**
	 * Every request the activity makes goes to the server this rule runs, and calling server.stop
	 * part way through a test is how the offline tests make later lookups fail.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by start; every helper that taps, clicks or reads the started-activity intent goes
	 * through this instance.
	 */
	private MainActivityTablet activity;
	/**
	 * The page stack that open measures; start points it at the Featured fragment, and the History
	 * test repoints it at the History fragment's own flipper.
	 */
	private ViewFlipper flipper;

	@Test
	public void aFeaturedMovieShowsItsDetailsPlaysAndGoesBack() {
		start("Featured Movies");
		AdapterView<?> row = featuredList("Featured Movies");
		View movie = open(row, 0);
		assertEquals("Cabin Fever Dreams (2021)", text(movie, R.id.largeFeaturedItemTitle));
		assertEquals("85 minutes", text(movie, R.id.largeFeaturedItemRunTime));
		assertEquals("Friends on a cabin weekend share the same nightmare every night.", text(movie, R.id.largeFeaturedDescriptionText));
		assertEquals("Suggested Free Full Length Comedy Movies", text(movie, R.id.youMayAlsoLikeTv));
		assertEquals("The Lost Key", item(movie, R.id.moviesYouMayLikeListView, 0).title);
		// The related list begins with the row's second tile, while the page on view came from the
		// row's first tile.
		assertEquals(((MovieData) row.getAdapter().getItem(1)).title, item(movie, R.id.relatedMoviesListView, 0).title);

		movie.findViewById(R.id.WatchNowButton).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("mv36", play.getStringExtra("GUID"));
		// Tapping Watch Now also writes the movie to history, stored by its bare title without the
		// year.
		assertEquals("Cabin Fever Dreams", new DataBaseAccess(activity).getMovieHistoryList().get(0).title);

		// Back pops the movie page, leaving only the Featured page, which is identified by its
		// tag.
		activity.onBackPressed();
		assertEquals(1, flipper.getChildCount());
		assertEquals("FeaturedView", flipper.getCurrentView().getTag());

		// a movie that isn't free offers its trailer
		View paid = open(row, 1);
		assertEquals("Orbit of Ash (2020)", text(paid, R.id.largeFeaturedItemTitle));
		assertEquals("Watch Trailer", text(paid, R.id.WatchNowButton));
		paid.findViewById(R.id.WatchNowButton).performClick();
		SendMovieData trailer = (SendMovieData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("TrailerData");
		assertEquals("Orbit of Ash - Trailer", trailer.getMovieData().title);
	}

	@Test
	public void aYouMayLikeTileOpensThatMovieOnAPageOpenedFromHistory() {
		// The history row is inserted before start, so the History grid has an entry at position 0
		// when it loads.
		RecentDBClass seen = new RecentDBClass();
		seen.guid = "mv02";
		seen.title = "The Lost Key";
		new DataBaseAccess(RuntimeEnvironment.getApplication()).insertRecent(seen);
		start();
		ListView menu = (ListView) activity.mMenuDrawer.findViewById(R.id.menuDrawerListView);
		// The drawer's entries arrive asynchronously, so the loop below would find nothing if it
		// ran before this wait.
		ServerRule.waitFor(() -> menu.getCount() > 0);
		for (int i = 0; i < menu.getCount(); i++)
			if (((FeaturedData) menu.getAdapter().getItem(i)).getFeaturedDataTitle().equals("History"))
				menu.performItemClick(null, i, i);
		// The History fragment, its view and its grid's adapter all appear later than the click,
		// so all three are checked before anything is read.
		ServerRule.waitFor(() -> activity.historyFragment != null && activity.historyFragment.getView() != null
				&& ((AdapterView<?>) activity.historyFragment.getView().findViewById(R.id.tabHistoryGridView)).getAdapter() != null);
		View history = activity.historyFragment.getView();
		// The History fragment holds its own flipper, and open must count pages on that one rather
		// than on the Featured page.
		flipper = (ViewFlipper) history.findViewById(R.id.genericViewFlipper);
		// A movie opened from History is pushed before its details arrive, so loaded waits for the
		// title to fill in.
		View movie = loaded(open((AdapterView<?>) history.findViewById(R.id.tabHistoryGridView), 0));
		assertEquals("The Lost Key (1994)", text(movie, R.id.largeFeaturedItemTitle));

		MovieData tile = item(movie, R.id.moviesYouMayLikeListView, 0);
		// the movie shown is left out of its suggestions
		assertEquals("Double Booked", tile.title);
		View next = open((AdapterView<?>) movie.findViewById(R.id.moviesYouMayLikeListView), 0);
		// The opened page's title is the tile's title followed by its year in parentheses, for
		// example "Double Booked (year)".
		assertEquals(tile.title + " (" + tile.year + ")", text(next, R.id.largeFeaturedItemTitle));
	}

	@Test
	public void aCelebrityShowsVideosAndTopicsPlaysAClipAndOpensATopic() {
		start("Celebrities in the News");
		// Position 5 of the Celebrities row is the celebrity whose videos and topics the
		// assertions below expect.
		View celebrity = open(featuredList("Celebrities in the News"), 5);
		assertEquals("Samuel Reyes", text(celebrity, R.id.largeActorTitleTextView));
		assertEquals("Action lead who does most of his own stunts.", text(celebrity, R.id.largeActorDescriptionText));
		assertEquals("Samuel Reyes on Doing His Own Stunts", item(celebrity, R.id.celebsNewsInterviewListView, 0).title);
		assertEquals("Samuel Reyes on the Bridge Stunt", item(celebrity, R.id.actorOnScreenVideosListView, 0).title);
		AdapterView<?> topics = (AdapterView<?>) celebrity.findViewById(R.id.relatedTopicsGridView);
		assertEquals("Iron Meridian", ((CelebsDescrption) topics.getAdapter().getItem(0)).name);

		// Tapping an on-screen clip starts the trailer player, with the clip passed as serialized
		// TrailerData.
		tap((AdapterView<?>) celebrity.findViewById(R.id.actorOnScreenVideosListView), 0);
		SendMovieData clip = (SendMovieData) shadowOf(activity).getNextStartedActivity().getSerializableExtra("TrailerData");
		assertEquals("ci01", clip.getMovieData().guid);

		// A topic opens the movie page before its details come, which is why loaded is needed
		// here.
		View movie = loaded(open(topics, 0));
		assertEquals("Iron Meridian (2011)", text(movie, R.id.largeFeaturedItemTitle));
	}

	@Test
	public void aTvShowListsItsSeasonsAndEpisodesInOrderAndPlaysAnEpisode() {
		start("Free TV Shows");
		View show = open(featuredList("Free TV Shows"), 0);
		assertEquals("Harbor Patrol", text(show, R.id.TvShowName));
		assertEquals("The harbour police of a busy port town.", text(show, R.id.largeFeaturedDescriptionText));
		// This calls isShowing on the latest dialog, so some dialog must have been shown by now,
		// and it must be closed once the show page is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2 Seasons", text(show, R.id.tv1));

		View season = open((AdapterView<?>) show.findViewById(R.id.seasonsListView), 1);
		// The season page is pushed first and filled later; the related layout turning visible
		// marks the point where its lists are ready.
		ServerRule.waitFor(() -> season.findViewById(R.id.relatedMoviesLayout).getVisibility() == View.VISIBLE);
		ListView episodes = (ListView) season.findViewById(R.id.seasonsListView);
		List<String> titles = new ArrayList<String>();
		// Counting starts after the header views because getItemAtPosition counts headers too, so
		// only the TvEpisode entries are read.
		for (int i = episodes.getHeaderViewsCount(); i < episodes.getCount(); i++)
			titles.add(((TvEpisode) episodes.getItemAtPosition(i)).getmTvEpisodeTitle());
		assertEquals(Arrays.asList("Pilot", "Cargo", "Night Ferry", "High Tide"), titles);
		assertEquals("Harbor Patrol - Pilot", item(season, R.id.relatedMoviesListView, 0).title);
		assertEquals("Foxglove TV", ((AlsoAvailable) ((AdapterView<?>) season.findViewById(R.id.alsoAvailableListView)).getAdapter().getItem(0)).affiliateName);

		View episode = open(episodes, 2);
		// The Watch Now button becomes visible only once the episode's details have loaded, so the
		// date and description can be read after this wait.
		ServerRule.waitFor(() -> episode.findViewById(R.id.WatchNowButton).getVisibility() == View.VISIBLE);
		assertEquals("17 September 2012", text(episode, R.id.datetextView));
		assertEquals("A container arrives with the wrong paperwork and a stowaway.", text(episode, R.id.largeFeaturedDescriptionText));
		episode.findViewById(R.id.WatchNowButton).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("tv01s1e02", play.getStringExtra("GUID"));
		assertTrue(play.getBooleanExtra("isMovie", false));
	}

	@Test
	public void moreOfAFeaturedRowOpensItsMoviesAndCelebrities() {
		// Both rows must exist before start returns, because this test opens the More grid of each
		// row.
		start("Popular Movies", "Celebrities in the News");
		AdapterView<?> popular = more("Popular Movies");
		// The More page's header repeats the row's title.
		assertEquals("Popular Movies", text(flipper.getCurrentView(), R.id.topHeaderTextTablet));
		MovieData tile = (MovieData) popular.getAdapter().getItem(1);
		View movie = open(popular, 1);
		assertEquals(tile.title + " (" + tile.year + ")", text(movie, R.id.largeFeaturedItemTitle));

		// The first back pops the movie page and the second pops the More grid, which puts the
		// Featured page back on view so the next row's More button can be clicked.
		activity.onBackPressed();
		activity.onBackPressed();
		View celebrity = open(more("Celebrities in the News"), 0);
		assertEquals("Nora Vance", text(celebrity, R.id.largeActorTitleTextView));
	}

	@Test
	public void aLookupThatFailsOpensNothing() {
		start("Celebrities in the News");
		AdapterView<?> celebrities = more("Celebrities in the News");
		View celebrity = open(celebrities, 5);
		// One topic is opened while the server is up, proving the topic grid works, before the
		// server is stopped.
		loaded(open((AdapterView<?>) celebrity.findViewById(R.id.relatedTopicsGridView), 0));
		activity.onBackPressed();
		server.stop();

		// With the server down, tapping another topic only raises the alert, so the celebrity page
		// stays on top.
		tapOffline((AdapterView<?>) celebrity.findViewById(R.id.relatedTopicsGridView), 1);
		assertEquals("ActorDescription", flipper.getCurrentView().getTag());
		activity.onBackPressed();
		tapOffline(celebrities, 0);
		// A failed celebrity lookup likewise leaves the More grid on view.
		assertEquals("MoreMoviesExpandView", flipper.getCurrentView().getTag());
	}

	@Test
	public void rowsPageOnWithTheQueryOfTheirFirstPage() {
		start("Featured Movies", "Celebrities in the News");
		View movie = open(featuredList("Featured Movies"), 0);
		AdapterView<?> comedies = (AdapterView<?>) movie.findViewById(R.id.moviesYouMayLikeListView);
		// Position 10 holds the cell that loads the next page, and tapping it marks that cell
		// isLoading until the page arrives.
		assertEquals(11, comedies.getAdapter().getCount());
		tap(comedies, 10);
		ServerRule.waitFor(() -> !((MovieData) comedies.getAdapter().getItem(10)).isLoading);
		// the next page leaves out the movie on view, as the first does
		assertEquals(11, comedies.getAdapter().getCount());
		assertEquals("The Pancake Heist", ((MovieData) comedies.getAdapter().getItem(10)).title);

		activity.onBackPressed();
		View celebrity = open(featuredList("Celebrities in the News"), 5);
		AdapterView<?> clips = (AdapterView<?>) celebrity.findViewById(R.id.actorOnScreenVideosListView);
		AdapterView<?> news = (AdapterView<?>) celebrity.findViewById(R.id.celebsNewsInterviewListView);
		tap(clips, 2);
		ServerRule.waitFor(() -> !((MovieData) clips.getAdapter().getItem(2)).isLoading);
		tap(news, 2);
		ServerRule.waitFor(() -> !((MovieData) news.getAdapter().getItem(2)).isLoading);
		// After one page each, the third entry of both lists holds a loaded title rather than a
		// load cell.
		assertEquals(Arrays.asList("Samuel Reyes on the Bridge Stunt", "Samuel Reyes - Convoy Chase", "Samuel Reyes - Rooftop Jump"), titles(clips));
		assertEquals(Arrays.asList("Samuel Reyes on Doing His Own Stunts", "Samuel Reyes Injured on Set", "Samuel Reyes Back on Set"), titles(news));
	}

	@Test
	public void aRelatedMovieThatCannotBeLookedUpLeavesNoLoadingDialog() {
		start("Featured Movies");
		View movie = open(featuredList("Featured Movies"), 0);
		server.stop();
		// The related movie's lookup fails, so the movie page stays on view and the loops below
		// check that no ProgressDialog was left showing.
		tapOffline((AdapterView<?>) movie.findViewById(R.id.relatedMoviesListView), 0);
		assertEquals(movie, flipper.getCurrentView());
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
	}

	@Test
	public void aNewsOrClipsPageLostToTheNetworkKeepsItsLoadCell() {
		start("Celebrities in the News");
		View celebrity = open(featuredList("Celebrities in the News"), 5);
		AdapterView<?> clips = (AdapterView<?>) celebrity.findViewById(R.id.actorOnScreenVideosListView);
		AdapterView<?> news = (AdapterView<?>) celebrity.findViewById(R.id.celebsNewsInterviewListView);
		server.stop();
		tapOffline(clips, 2);
		tapOffline(news, 2);
		// A page that fails to load leaves the list at 3 entries, and the third is still a load
		// cell marked isLoading, so it can be tapped again.
		assertEquals(3, clips.getAdapter().getCount());
		assertTrue(((MovieData) clips.getAdapter().getItem(2)).isLoading);
		assertEquals(3, news.getAdapter().getCount());
		assertTrue(((MovieData) news.getAdapter().getItem(2)).isLoading);
	}

	@Test
	public void aCelebrityWithoutVideosFallsBackToTheYouTubeSearch() {
		start("Celebrities in the News");
		View celebrity = open(featuredList("Celebrities in the News"), 1);
		assertEquals("Elias Brandt", text(celebrity, R.id.largeActorTitleTextView));
		// This celebrity has no videos of its own, so the video section is gone and the related
		// videos list fills from the YouTube search instead.
		assertEquals(View.GONE, celebrity.findViewById(R.id.videoLayout).getVisibility());
		assertEquals("Elias Brandt - Detective Scenes", item(celebrity, R.id.relatedVideosListView, 0).title);

		tap((AdapterView<?>) celebrity.findViewById(R.id.relatedVideosListView), 0);
		// A search result plays with the isYouTube extra set, unlike the celebrity's own clips.
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isYouTube", false));
	}

	/** Starts the tablet UI and waits for the Featured rows with these titles and the genre list. */
	private void start(String... rowTitles) {
		// setup runs the activity through create, start and resume, but the genre list and the
		// Featured fragment's rows load asynchronously after that.
		activity = Robolectric.buildActivity(MainActivityTablet.class).setup().get();
		ServerRule.waitFor(() -> {
			// With no row titles given, only the genre list and the fragment's view decide when
			// the wait ends.
			if (activity.browseGenreList == null || activity.featuredFragment == null || activity.featuredFragment.getView() == null)
				return false;
			for (String title : rowTitles)
				if (row(title) == null)
					return false;
			return true;
		});
		flipper = (ViewFlipper) activity.featuredFragment.getView().findViewById(R.id.genericViewFlipper);
	}

	/**
	 * Scans the rows in order and returns the first whose header text matches; it returns null
	 * while that row has not loaded yet, which start uses to keep waiting.
	 */
	private View row(String title) {
		ViewGroup rows = (ViewGroup) activity.featuredFragment.getView().findViewById(R.id.verticalScrollLayout);
		// Every child row must hold a header TextView, because text casts and reads it without a
		// check.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (title.equals(text(rows.getChildAt(i), R.id.behindMovieHeaderTextView)))
				return rows.getChildAt(i);
		return null;
	}

	private AdapterView<?> featuredList(String title) {
		// The named row must already exist, so callers pass the same title to start first.
		return (AdapterView<?>) row(title).findViewById(R.id.behindTheMovieScenesListView);
	}

	/** Taps the More button of a Featured row and returns the grid it opens. */
	private AdapterView<?> more(String title) {
		// The current page is read straight after the click with no wait, so this relies on the
		// click pushing the grid page before it returns.
		row(title).findViewById(R.id.behindMovieScenesNextButton).performClick();
		return (AdapterView<?>) flipper.getCurrentView().findViewById(R.id.moreVideoGridView);
	}

	private static void tap(AdapterView<?> list, int position) {
		// The item view is built from the adapter with no view to reuse and passed with the
		// adapter's own id, so click listeners that read the view or the id get real values.
		View item = list.getAdapter().getView(position, null, list);
		list.performItemClick(item, position, list.getAdapter().getItemId(position));
	}

	/** Taps an item and returns the page it pushes onto the flipper. */
	private View open(AdapterView<?> list, int position) {
		// The page count is taken before the tap; the wait ends once the count grows, and the top
		// page is then the one just pushed.
		int pages = flipper.getChildCount();
		tap(list, position);
		ServerRule.waitFor(() -> flipper.getChildCount() > pages);
		return flipper.getCurrentView();
	}

	/** Waits for a movie page that was pushed before its details came. */
	private static View loaded(View movie) {
		// The title text is empty until the details are bound, so any non-empty text counts as
		// loaded.
		ServerRule.waitFor(() -> text(movie, R.id.largeFeaturedItemTitle).length() > 0);
		return movie;
	}

	/** Taps with the server down, waits for the no-connection dialog and lets what follows run. */
	private void tapOffline(AdapterView<?> list, int position) {
		// The expected message is resolved before tapping so that the wait below matches only the
		// no-connection alert and not some other dialog.
		String noConnection = activity.getString(R.string.NoInternetConnection);
		tap(list, position);
		ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& noConnection.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Dismissing the alert means it is no longer showing, so the next tapOffline has to wait
		// for a new alert rather than match this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// waitFor is used with a one-second deadline as a pause, giving the work that follows the
		// dismissal time to finish before the caller asserts.
		long end = System.currentTimeMillis() + 1000;
		ServerRule.waitFor(() -> System.currentTimeMillis() > end);
	}

	private static String text(View root, int id) {
		// Works only on views that are TextViews; any other id throws a ClassCastException.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static MovieData item(View page, int listId, int position) {
		// The adapter entry is cast to MovieData, so this suits the movie, clip and news lists but
		// not the topic, episode or affiliate lists.
		return (MovieData) ((AdapterView<?>) page.findViewById(listId)).getAdapter().getItem(position);
	}

	/**
	 * Every adapter entry is included, load cells as well, so a list whose paging cell has not
	 * been replaced still shows it here.
	 */
	private static List<String> titles(AdapterView<?> list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((MovieData) list.getAdapter().getItem(i)).title);
		return titles;
	}
}
