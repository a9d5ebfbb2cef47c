package com.valterio.watchmoviesfree.ovguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.Fragments.MovieClipsFragment;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone UI as a user reaches it: MainActivity's three pages against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ViewPager pager;
	private ListView fullMovies, trailers, clips;

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		fullMovies = (ListView) activity.findViewById(R.id.FullMoviesListView);
		trailers = (ListView) activity.findViewById(R.id.TrailersListView);
		clips = (ListView) activity.findViewById(R.id.MovieClipsListView);
	}

	private void startWithFeatured() {
		start();
		showing(fullMovies, "Cabin Fever Dreams");
	}

	/** Runs the frames of a smooth page scroll (Robolectric draws none, so computeScroll is called here). */
	private static void frames(ViewPager viewPager) {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			viewPager.computeScroll();
		}
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
		frames(pager);
	}

	/** A finger drag across the middle of the pager, then the frames of its page scroll. */
	private static void swipe(ViewPager viewPager, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		int y = viewPager.getHeight() / 2;
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
		viewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
		frames(viewPager);
	}

	private void back() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles of a list's rows (the loading footer has no item). */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MovieData)
				titles.add(((MovieData) item).title.trim());
			else if (item instanceof GenreFeed)
				titles.add(((GenreFeed) item).title);
			else if (item instanceof RecentDBClass)
				titles.add(((RecentDBClass) item).title.trim());
		}
		return titles;
	}

	/** Lets posted work and the next layout pass run. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void showing(ListView list, String first) {
		ServerRule.waitFor(() -> list.isShown() && !titles(list).isEmpty() && titles(list).get(0).equals(first));
		settle();
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle();
	}

	/** The trailer and clip rows take the tap themselves (the fragments' onItemClick are empty). */
	private static void tapRowView(ListView list, int position) {
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
	}

	/** Scrolls the list down step by step, as a finger would, until the condition holds. */
	private static void scrollUntil(ListView list, BooleanSupplier condition) {
		ServerRule.waitFor(() -> {
			list.scrollListBy(40);
			return condition.getAsBoolean();
		});
	}

	/** The visibility of the loading footer when the list is scrolled to its end; -1 before. */
	private static int footerAtEnd(ListView list) {
		int last = list.getLastVisiblePosition();
		if (last != list.getAdapter().getCount() - 1 || list.getAdapter().getItem(last) != null)
			return -1;
		return list.getChildAt(last - list.getFirstVisiblePosition()).getVisibility();
	}

	/** True once the first loads of the three pages have ended (their spinners are gone). */
	private boolean loadsEnded() {
		for (int spinner : new int[] { R.id.FullMovieProgressBar, R.id.TrailersProgressBar, R.id.MovieClipsProgressBar })
			if (activity.findViewById(spinner).getVisibility() == View.VISIBLE)
				return false;
		return true;
	}

	private String headerTitle() {
		TextView title = (TextView) activity.findViewById(R.id.MainHeaderTitleText);
		return title.getVisibility() == View.VISIBLE ? title.getText().toString().trim() : "";
	}

	private static View currentPage(ViewPager viewPager) {
		for (int i = 0; i < viewPager.getChildCount(); i++)
			if (viewPager.getChildAt(i).getLeft() == viewPager.getScrollX())
				return viewPager.getChildAt(i);
		return null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString().trim();
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlays(String guid, String title) {
		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), played.getComponent().getClassName());
		SendMovieData data = (SendMovieData) played.getSerializableExtra("TrailerData");
		assertEquals(guid, data.guid);
		assertEquals(title, data.getMovieData().title);
	}

	/** Picks a country in the dialog of the flag button and confirms; returns the row checked before. */
	private String chooseCountry(String code) {
		tap(R.id.locationBtn);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CountryCode");
		ListView countries = (ListView) dialog.getDialog().findViewById(R.id.countryCodeListView);
		shadowOf(Looper.getMainLooper()).idle();
		String checked = null;
		int row = -1;
		for (int i = 0; i < countries.getChildCount(); i++) {
			CountryCode country = (CountryCode) countries.getAdapter().getItem(i);
			if (((RadioButton) countries.getChildAt(i).findViewById(R.id.radioButton)).isChecked())
				checked = country.country;
			if (country.country.equals(code))
				row = i;
		}
		countries.performItemClick(countries.getChildAt(row), row, row);
		assertEquals("Do you want to change country?", shadowOf(latestDialog()).getMessage());
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		return checked;
	}

	private int flag() {
		return shadowOf(activity.findViewById(R.id.locationBtn).getBackground()).getCreatedFromResId();
	}

	private static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private void assertSection(int page, int selectedButton) {
		assertEquals(page * pager.getWidth(), pager.getScrollX());
		for (int button : new int[] { R.id.FullMoviesButton, R.id.TrailersButton, R.id.MovieClipsButton })
			assertEquals(button == selectedButton, activity.findViewById(button).isSelected());
	}

	// Job 1: the header buttons and swipes switch the three pages; the header follows.
	@Test
	public void headerButtonsAndSwipesSwitchThePages() {
		startWithFeatured();
		tap(R.id.TrailersButton);
		assertSection(1, R.id.TrailersButton);
		showing(trailers, "Harbor Lights - Trailer");
		tap(R.id.MovieClipsButton);
		assertSection(2, R.id.MovieClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");

		swipe(pager, 100, 200);
		assertSection(1, R.id.TrailersButton);
		swipe(pager, 100, 200);
		assertSection(0, R.id.FullMoviesButton);
		swipe(pager, 200, 100);
		assertSection(1, R.id.TrailersButton);
	}

	// Job 2: the featured movies of the country with their thumbnails; the logo goes home.
	@Test
	public void featuredMoviesWithThumbnailsAndTheLogoGoesHome() {
		startWithFeatured();
		List<String> featured = titles(fullMovies);
		assertEquals(12, featured.size());
		assertEquals("The Cellar Door", featured.get(11));
		View row = fullMovies.getChildAt(0);
		assertEquals("2021", text(row, R.id.datetextView));
		ServerRule.waitFor(() -> ((ImageView) row.findViewById(R.id.largeFeaturedItemImage)).getDrawable() != null);

		tap(R.id.GenreButton);
		showing(fullMovies, "Action");
		tap(R.id.TrailersButton);
		tap(R.id.logoHomeButton);
		assertSection(0, R.id.FullMoviesButton);
		assertTrue(activity.findViewById(R.id.FeaturedButton).isSelected());
		assertEquals(featured, titles(fullMovies));
	}

	// Job 3: the genres, a genre's movies, and its next page when the list is scrolled to its end.
	@Test
	public void genreMoviesPageAsTheListScrollsToItsEnd() {
		startWithFeatured();
		tap(R.id.GenreButton);
		showing(fullMovies, "Action");
		assertEquals(Arrays.asList("Action", "Comedy", "Documentary", "Drama", "Family", "Horror", "Romance",
				"Science Fiction", "Thriller", "World Cinema"), titles(fullMovies));

		tapRow(fullMovies, 1);
		showing(fullMovies, "The Lost Key");
		assertEquals("Comedy", headerTitle());
		assertEquals(10, titles(fullMovies).size());
		// A next page that fails (no server) is asked for again at the next scroll to the end.
		String server = System.getProperty("watchmoviesfree.server");
		System.setProperty("watchmoviesfree.server", "http://127.0.0.1:1");
		scrollUntil(fullMovies, () -> footerAtEnd(fullMovies) == View.GONE);
		System.setProperty("watchmoviesfree.server", server);
		fullMovies.scrollListBy(-400);
		scrollUntil(fullMovies, () -> titles(fullMovies).size() == 12);
		assertEquals(Arrays.asList("The Pancake Heist", "Cabin Fever Dreams"), titles(fullMovies).subList(10, 12));
		// At the end the loading footer is taken off the list.
		scrollUntil(fullMovies, () -> fullMovies.getAdapter().getCount() == 12);
	}

	// Job 4: Recent lists the watched movies from the history, or says that there are none.
	@Test
	public void recentListsWatchedMoviesOrSaysThereAreNone() {
		startWithFeatured();
		tap(R.id.RecentButton);
		assertEquals(activity.getString(R.string.NoRecentItems), ShadowToast.getTextOfLatestToast());
		assertTrue(titles(fullMovies).isEmpty());

		tap(R.id.FeaturedButton);
		showing(fullMovies, "Cabin Fever Dreams");
		tapRow(fullMovies, 1);
		currentPage((ViewPager) activity.findViewById(R.id.FullMovieDescriptionPager)).findViewById(R.id.WatchNowButton)
				.performClick();
		Intent played = shadowOf(activity).getNextStartedActivity();
		assertEquals(OVGDFPPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("mv23", played.getStringExtra("GUID"));
		back();
		tap(R.id.RecentButton);
		assertEquals(Arrays.asList("Orbit of Ash"), titles(fullMovies));
		tapRow(fullMovies, 0);
		assertEquals("Orbit of Ash", headerTitle());
	}

	// Job 5: a movie's description pager swipes to the next movie; Back steps back to the quit question.
	@Test
	public void descriptionPagerSwipesAndBackStepsBackToTheQuitQuestion() {
		startWithFeatured();
		tap(R.id.GenreButton);
		showing(fullMovies, "Action");
		tapRow(fullMovies, 1);
		showing(fullMovies, "The Lost Key");
		tapRow(fullMovies, 1);
		ViewPager descriptions = (ViewPager) activity.findViewById(R.id.FullMovieDescriptionPager);
		View page = currentPage(descriptions);
		ServerRule.waitFor(() -> text(page, R.id.largeFeaturedItemRunTime).equals("2008 | 95 min | Comedy, Romance"));
		assertEquals("Two strangers rent the same cottage for the same week and refuse to leave.",
				text(page, R.id.largeFeaturedDescriptionText));
		assertEquals("Double Booked", headerTitle());
		// Dragged on the description pager itself: through the main pager, support-v4 r7 gives a
		// drag towards the next movie to the main pager (it sees no nested pager that can scroll).
		swipe(descriptions, 250, 150);
		assertEquals("Grandpa's Garage", headerTitle());
		assertEquals("Grandpa's Garage", text(currentPage(descriptions), R.id.largeFeaturedItemTitle));

		back();
		assertTrue(fullMovies.isShown());
		assertEquals("Comedy", headerTitle());
		assertEquals("The Lost Key", titles(fullMovies).get(0));
		back();
		assertEquals("", headerTitle());
		assertEquals("Action", titles(fullMovies).get(0));
		back();
		assertEquals("Do you want to quit OVGuide ?", shadowOf(latestDialog()).getMessage());
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	// After a rotation, Back and the logo act on the Full Movies page that is shown.
	@Test
	public void afterRotationBackAndTheLogoActOnTheShownPage() {
		startWithFeatured();
		controller.recreate();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		fullMovies = (ListView) activity.findViewById(R.id.FullMoviesListView);
		showing(fullMovies, "Cabin Fever Dreams");

		tapRow(fullMovies, 1);
		assertEquals("Orbit of Ash", headerTitle());
		back();
		assertTrue(fullMovies.isShown());
		assertEquals("", headerTitle());
		tap(R.id.GenreButton);
		showing(fullMovies, "Action");
		tap(R.id.logoHomeButton);
		showing(fullMovies, "Cabin Fever Dreams");
		assertTrue(activity.findViewById(R.id.FeaturedButton).isSelected());
	}

	// Job 6: the trailer and clip filters, and a tapped row plays in the player.
	@Test
	public void trailerAndClipFiltersPlayTheTappedVideo() {
		startWithFeatured();
		tap(R.id.TrailersButton);
		showing(trailers, "Harbor Lights - Trailer");
		tap(R.id.TVButton);
		showing(trailers, "Harbor Patrol - Season 1 Trailer");
		assertEquals(5, titles(trailers).size());
		tap(R.id.GamesButton);
		showing(trailers, "Harbor Run - Game Trailer");
		tapRowView(trailers, 1);
		assertPlays("gt02", "Orbit of Ash: Salvage - Game Trailer");

		tap(R.id.MovieClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");
		tap(R.id.InterviewButton);
		showing(clips, "Nora Vance Talks Harbor Lights");
		tap(R.id.ReviewsButton);
		showing(clips, "Review: The Quiet Orchard");
		tap(R.id.BehindScenesButton);
		showing(clips, "Making Iron Meridian");
		tapRowView(clips, 0);
		assertPlays("bs01", "Making Iron Meridian");
	}

	// Job 7: the flag button's dialog lists the countries; Ok saves one, and Featured and the flag follow.
	@Test
	public void countryChoiceIsSavedAndFeaturedAndFlagFollow() {
		startWithFeatured();
		tap(R.id.locationBtn);
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CountryCode");
		ListView countries = (ListView) dialog.getDialog().findViewById(R.id.countryCodeListView);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < countries.getAdapter().getCount(); i++)
			codes.add(((CountryCode) countries.getAdapter().getItem(i)).country);
		assertEquals(Arrays.asList("US", "UK", "AU", "CA", "DE", "CH", "AT"), codes);
		dialog.getDialog().findViewById(R.id.close).performClick();
		settle();

		assertEquals("US", chooseCountry("UK"));
		showing(fullMovies, "Orbit of Ash");
		assertEquals("Cold Case Harbor", titles(fullMovies).get(11));
		assertEquals(R.drawable.uk, flag());
		assertEquals("UK", activity.getSharedPreferences(activity.getString(R.string.SharedPref), Context.MODE_PRIVATE)
				.getString(activity.getString(R.string.SharedPrefLocation), null));

		// The flag leaves with page 0 and comes back with it.
		tap(R.id.TrailersButton);
		assertEquals(View.GONE, activity.findViewById(R.id.locationBtn).getVisibility());
		tap(R.id.FullMoviesButton);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationBtn).getVisibility());
	}

	// AU, CA and UK have their own featured feeds; any other country gets the default one and flag.
	@Test
	public void featuredFeedPerCountryAndTheDefaultForOthers() {
		startWithFeatured();
		chooseCountry("AU");
		showing(fullMovies, "Cabin Fever Dreams");
		ServerRule.waitFor(() -> titles(fullMovies).get(11).equals("Paper Boats"));
		assertEquals(R.drawable.au, flag());

		assertEquals("AU", chooseCountry("CA"));
		showing(fullMovies, "Orbit of Ash");
		assertEquals("Midnight Laundromat", titles(fullMovies).get(11));
		assertEquals(R.drawable.ca, flag());

		assertEquals("CA", chooseCountry("DE"));
		showing(fullMovies, "Cabin Fever Dreams");
		assertEquals("The Cellar Door", titles(fullMovies).get(11));
		assertEquals(R.drawable.us, flag());
	}

	// Trailers and clips append pages as their lists are scrolled, and stop with the loading footer gone.
	@Test
	public void trailerAndClipPagesEndWithoutTheLoadingFooter() {
		startWithFeatured();
		tap(R.id.TrailersButton);
		showing(trailers, "Harbor Lights - Trailer");
		scrollUntil(trailers, () -> titles(trailers).size() == 29 && footerAtEnd(trailers) == View.GONE);
		assertEquals("A Field of Clocks - Trailer", titles(trailers).get(28));

		tap(R.id.MovieClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");
		assertEquals(10, titles(clips).size());
		scrollUntil(clips, () -> titles(clips).size() == 12 && footerAtEnd(clips) == View.GONE);
		assertEquals("Samuel Reyes - Convoy Chase", titles(clips).get(11));

		// After a country change the clips start over and page to their end again.
		tap(R.id.FullMoviesButton);
		chooseCountry("UK");
		tap(R.id.MovieClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");
		scrollUntil(clips, () -> titles(clips).size() == 11);
	}

	// One clip tab's list ending leaves the other tabs paging (a short screen, so four rows scroll).
	@Test
	@Config(qualifiers = "w320dp-h240dp")
	public void aClipTabAtItsEndLeavesTheOtherTabsPaging() {
		startWithFeatured();
		tap(R.id.MovieClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");
		tap(R.id.InterviewButton);
		showing(clips, "Nora Vance Talks Harbor Lights");
		MovieClipsFragment page = ((MainActivity.MainFragmentAdapter) pager.getAdapter()).movieClipsFragment;
		scrollUntil(clips, () -> page.interviewsClipsNextPageTag == null && footerAtEnd(clips) == View.GONE);

		tap(R.id.ClipsButton);
		showing(clips, "Iron Meridian - The Flooded Bridge");
		scrollUntil(clips, () -> titles(clips).size() == 12);
	}

	// Job 8: offline, each page hides its spinner and stays empty; back online, the pages load on return.
	@Test
	public void offlinePagesHideTheSpinnerAndRecover() {
		setOnline(false);
		start();
		ServerRule.waitFor(this::loadsEnded);
		int[][] taps = { { R.id.FullMoviesButton, R.id.logoHomeButton }, { R.id.FullMoviesButton, R.id.GenreButton },
				{ R.id.TrailersButton, R.id.TVButton }, { R.id.MovieClipsButton, R.id.InterviewButton } };
		for (int[] page : taps) {
			tap(page[0]);
			tap(page[1]);
			ServerRule.waitFor(this::loadsEnded);
		}
		assertNull(latestDialog());
		assertTrue(titles(fullMovies).isEmpty() && titles(trailers).isEmpty() && titles(clips).isEmpty());

		setOnline(true);
		controller.pause().resume();
		showing(fullMovies, "Cabin Fever Dreams");
		showing(trailers, "Harbor Lights - Trailer");
		showing(clips, "Iron Meridian - The Flooded Bridge");
	}

	// Once recovered, a later return keeps the filters the user chose since.
	@Test
	public void aReturnAfterRecoveryKeepsTheChosenFilters() {
		setOnline(false);
		start();
		ServerRule.waitFor(this::loadsEnded);
		setOnline(true);
		controller.pause().resume();
		showing(trailers, "Harbor Lights - Trailer");
		showing(clips, "Iron Meridian - The Flooded Bridge");
		tap(R.id.TrailersButton);
		tap(R.id.TVButton);
		showing(trailers, "Harbor Patrol - Season 1 Trailer");
		tap(R.id.MovieClipsButton);
		tap(R.id.InterviewButton);
		showing(clips, "Nora Vance Talks Harbor Lights");

		controller.pause().resume();
		frames(pager);
		assertTrue(activity.findViewById(R.id.TVButton).isSelected());
		assertEquals("Harbor Patrol - Season 1 Trailer", titles(trailers).get(0));
		assertTrue(activity.findViewById(R.id.InterviewButton).isSelected());
		assertEquals("Nora Vance Talks Harbor Lights", titles(clips).get(0));
	}
}
