/*
 * Drives OVGDFPPlayerActivity under Robolectric with the intent extras its callers send, and
 * checks what it loads, starts or shows. Each test builds an intent with movie() or video() and
 * passes it to play(), which sets the activity up and waits for one of three outcomes: a web view
 * exists, the activity is finishing, or a dialog other than the progress dialog is shown. The
 * assertions then read the WebView's last loaded URL, the next started activity, the video history
 * database or the latest alert dialog. The http.agent property is set before each test and cleared
 * after it.
 */
package com.valterio.watchmoviesfree.ovguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.PlayMovieVideoWebPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Playing a video through OVGDFPPlayerActivity, started with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class OVGDFPPlayerActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void userAgent() {
		// set on a device by the runtime; the ad tag macros read it
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
	}

	@After
	public void clearUserAgent() {
		// Clearing rather than restoring leaves the property unset after every test, whatever it
		// held before.
		System.clearProperty("http.agent");
	}

	/** The extras MovieDetailLayout's Watch button gives. */
	private static Intent movie(String guid, String title) {
		// Only three extras are sent: isMovie true, the GUID and the MOVIE title. Unlike video(),
		// no TrailerData is attached.
		return new Intent(RuntimeEnvironment.getApplication(), OVGDFPPlayerActivity.class).putExtra("isMovie", true)
				.putExtra("GUID", guid).putExtra("MOVIE", title);
	}

	/** The extras a video row gives (MoreVideoExpandView, CelebrityDetailLayout, HistoryFragment). */
	private static Intent video(String guid, String title, String link, boolean isYouTube) {
		// Only guid, title, link and isYouTube are set; link may be null, as in the YouTube search
		// case and the removed-video case.
		MovieData video = new MovieData();
		video.guid = guid;
		video.title = title;
		video.link = link;
		video.isYouTube = isYouTube;
		SendMovieData data = new SendMovieData();
		data.setData(video);
		// isYouTube travels twice: as its own extra and inside the serialized TrailerData.
		return new Intent(RuntimeEnvironment.getApplication(), OVGDFPPlayerActivity.class).putExtra("isMovie", false)
				.putExtra("isYouTube", isYouTube).putExtra("TrailerData", data);
	}

	/** Starts the player and lets its loads finish: it shows the page or a dialog, or has finished. */
	private static ActivityController<OVGDFPPlayerActivity> play(Intent intent) {
		ActivityController<OVGDFPPlayerActivity> controller = Robolectric.buildActivity(OVGDFPPlayerActivity.class, intent).setup();
		OVGDFPPlayerActivity activity = controller.get();
		// && binds tighter than ||, so a dialog ends the wait only when it is not the
		// ProgressDialog. Otherwise the Loading dialog alone would end the wait before the load
		// finished.
		ServerRule.waitFor(() -> activity.webView != null || activity.isFinishing()
				|| ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return controller;
	}

	private static String base() {
		return System.getProperty("watchmoviesfree.server");
	}

	private static String media(String file) {
		return base() + "/media/" + file;
	}

	@Test
	public void movieLoadsPlayerPageWithItsFileAndFilledAdTag() throws Exception {
		ActivityController<OVGDFPPlayerActivity> controller = play(movie("mv01", "Harbor Lights"));
		OVGDFPPlayerActivity activity = controller.get();

		String file = media("mv01.mp4");
		// The ad tag embeds the raw file URL and the 320x400 size. The page URL then encodes each
		// value once more, so the tag's own & and = arrive as %26 and %3D.
		String tag = base() + "/ads?sz=320x400&url=" + file;
		assertEquals("file:///android_asset/player.html?videoURL=" + URLEncoder.encode(file, "UTF-8") + "&videoTag="
				+ URLEncoder.encode(tag, "UTF-8") + "&height=400&width=320", shadowOf(activity.webView).getLastLoadedUrl());
		// The same activity reference is read after destroy, and its WebView must have loaded
		// about:blank last.
		controller.destroy();
		assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void trailerLoadsItsFileAndEntersVideoHistory() {
		OVGDFPPlayerActivity activity = play(video("vt01", "Harbor Lights - Trailer",
				base() + "/api/video/details?video_uuid=vt01", false)).get();

		// Only the encoded file URL is checked, as a substring. The one-argument URLEncoder.encode
		// uses the platform default charset.
		assertTrue(shadowOf(activity.webView).getLastLoadedUrl().contains(URLEncoder.encode(media("vt01.mp4"))));
		MovieData row = new DataBaseAccess(activity).getVideoHistoryList().get(0);
		assertEquals("vt01", row.guid);
		assertEquals("Harbor Lights - Trailer", row.title);
	}

	@Test
	public void youTubeVideosOpenTheirStreamInWebPlayerOnly() {
		// a YouTube search result (isYouTube, no link), then a video row whose link is a YouTube address
		for (Intent intent : new Intent[] { video("ironMrdn01", "Iron Meridian - Trailer", null, true),
				video("vt04", "Iron Meridian - Trailer", "http://www.youtube.com/watch?v=ironMrdn01", false) }) {
			OVGDFPPlayerActivity activity = play(intent).get();

			// Both intents resolve to the same stream file. The player hands it to the web player,
			// finishes, and never creates its own web view.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(PlayMovieVideoWebPlayerActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(media("ironMrdn01.mp4"), started.getStringExtra("MovieUrl"));
			assertTrue(activity.isFinishing());
			assertNull(activity.webView);
		}
	}

	@Test
	public void backWhileLoadingClosesWithoutPlayerOrDialog() throws Exception {
		// the load is held until Back has been pressed on "Loading..."
		List<Runnable> loads = new ArrayList<Runnable>();
		// Every AsyncTask submitted from here is queued in loads instead of run, so the load waits
		// until the test runs it by hand.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// Reset so that the latest dialog read below can only come from this activity.
		ShadowAlertDialog.reset();
		OVGDFPPlayerActivity activity = Robolectric.buildActivity(OVGDFPPlayerActivity.class, movie("mv01", "Harbor Lights"))
				.setup().get();
		// Cancelling the progress dialog is what Back does on it, and it must finish the activity
		// at once.
		activity.progressDialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// The queued load runs on its own thread, is joined, and its result is delivered only
		// after the activity is finishing. The latest dialog must still be the ProgressDialog, so
		// no other dialog appeared, and no WebView was made.
		Thread load = new Thread(loads.get(0));
		load.start();
		load.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.webView);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void noVideoShowsDialogThenCloses() {
		// a movie with no free video, a history video gone from the catalogue, then offline
		assertNoVideo(movie("mv04", "Iron Meridian"));
		assertNoVideo(video("gone01", "Removed Video", null, false));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network leaves the device offline for the rest of this test, so mv01,
		// which plays in the first test, now finds no video.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertNoVideo(movie("mv01", "Harbor Lights"));
	}

	private static void assertNoVideo(Intent intent) {
		// assertNoVideo runs three times in one test; the reset keeps each call reading its own
		// dialog.
		ShadowAlertDialog.reset();
		OVGDFPPlayerActivity activity = play(intent).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.NoVideoAvailable), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(activity.webView);
	}
}
