package com.valterio.watchmoviesfree.ovguide.tablet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.longtailvideo.jwplayer.JWPlayerView;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.SendMovieData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Playing a free movie through PlayMovieJwPlayerActivity and the JW Player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayMovieJwPlayerActivityTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void movieLoadsItsFileIntoThePlayer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMovieJwPlayerActivity.class)
				.putExtra("isMovie", true).putExtra("GUID", "mv01").putExtra("MOVIE", "Harbor Lights");
		PlayMovieJwPlayerActivity activity = Robolectric.buildActivity(PlayMovieJwPlayerActivity.class, intent).setup().get();
		// the loading dialog the activity shows until its details load is done and playback starts
		Dialog loading = ShadowDialog.getLatestDialog();
		ServerRule.waitFor(() -> !loading.isShowing());

		// the stand-in keeps the loaded source (and the source its file) only in private fields
		JWPlayerView player = activity.findViewById(R.id.jwplayer);
		Object source = ReflectionHelpers.getField(player, "source");
		assertEquals(System.getProperty("watchmoviesfree.server") + "/media/mv01.mp4",
				source == null ? null : ReflectionHelpers.getField(source, "file"));
	}

	@Test
	public void trailerWhoseLinkIsAYouTubeEmbedPlaysTheVideosStream() {
		// vt04's link is a YouTube embed page without a query string
		PlayMovieJwPlayerActivity activity = playTrailer("vt04", false);
		assertEquals(System.getProperty("watchmoviesfree.server") + "/media/ironMrdn01.mp4", playing(activity));
	}

	@Test
	public void youTubeTrailerPlaysItsStream() {
		PlayMovieJwPlayerActivity activity = playTrailer("ironMrdn01", true);
		assertEquals(System.getProperty("watchmoviesfree.server") + "/media/ironMrdn01.mp4", playing(activity));
	}

	private static PlayMovieJwPlayerActivity playTrailer(String guid, boolean isYouTube) {
		MovieData trailer = new MovieData();
		trailer.guid = guid;
		trailer.title = "Iron Meridian - Trailer";
		SendMovieData data = new SendMovieData();
		data.setData(trailer);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayMovieJwPlayerActivity.class)
				.putExtra("isMovie", false).putExtra("isYouTube", isYouTube).putExtra("TrailerData", data);
		PlayMovieJwPlayerActivity activity = Robolectric.buildActivity(PlayMovieJwPlayerActivity.class, intent).setup().get();
		// the details load is done when its task has finished
		AsyncTask<?, ?, ?> load = ReflectionHelpers.getField(activity, "movieDetailAsynctask");
		ServerRule.waitFor(() -> load.getStatus() == AsyncTask.Status.FINISHED);
		return activity;
	}

	/** The file of the source that the player holds, or null. */
	private static Object playing(PlayMovieJwPlayerActivity activity) {
		Object source = ReflectionHelpers.getField(activity.findViewById(R.id.jwplayer), "source");
		return source == null ? null : ReflectionHelpers.getField(source, "file");
	}
}
