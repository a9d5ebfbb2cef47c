package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.youtube.YouTubeUtility;

import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tablet parsers on answers that lack what the screens read (the screens themselves are
 * driven in the activity tests).
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserForTabletv2Test {

	@Rule
	public ServerRule server = new ServerRule();

	private final JsonParserForTabletv2 parser = new JsonParserForTabletv2();

	@After
	public void resetCountry() {
		OVGuideApiCallsTabletv2.COUNTRY_CODE = "US";
	}

	private static String get(String url) throws IOException {
		return OvguideTabletHttpConnection.getResponseFromServer(url).getmOvguideResponseData();
	}

	// No genre list without a body, no web videos from a body that is no feed, no uuid for a movie
	// without a free video, no guid for details without one, no image for a topic without one, no
	// stream for a YouTube video that is gone, and no list for a country the feed lacks.
	@Test
	public void answersWithoutTheKeysGiveNothing() throws IOException {
		assertNull(parser.ParseGenreList(null, false));
		assertNull(parser.parseWebPlayerData(get(OVGuideApiCallsTabletv2.VIDEO_DETAILS + "vt01")));
		assertNull(parser.parseVideoUUID(get(OVGuideApiCallsTabletv2.GET_VIDEO_UUID + "mv04&country_code=US")));
		// an episode built without a mid asks for "null"
		assertEquals("", parser.ParseTVEpisodeGuid(get(OVGuideApiCallsTabletv2.MOVIE_DETAILS + null), null));
		CelebsDescrption costar = null;
		for (CelebsDescrption topic : parser.parseCelebsDescriptionRelatedTopics(get(OVGuideApiCallsTabletv2.MOVIE_DETAILS
				+ "/m/c12" + OVGuideApiCallsTabletv2.getDeviceTag()), "/m/c12"))
			if (topic.mid.equals("/m/c14"))
				costar = topic;
		assertNull(costar.hasImage);
		assertEquals("errorcode=150", YouTubeUtility.calculateYouTubeUrl("18", true, "gone"));

		OVGuideApiCallsTabletv2.COUNTRY_CODE = "FR";
		assertEquals("", parser.parseFeaturedRssCountrywiseResponse(get("http://www.ovguide.com/rss/?id=720")));
	}
}
