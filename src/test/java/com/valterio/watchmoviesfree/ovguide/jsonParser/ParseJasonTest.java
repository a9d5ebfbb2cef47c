package com.valterio.watchmoviesfree.ovguide.jsonParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.Fragments.TrailersFragment;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication.TrailersFilterTag;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.URLS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone parser on answers that lack what the pages read (the pages themselves are driven in
 * MainActivityTest, which stops short of the parser when the device is offline).
 */
@RunWith(RobolectricTestRunner.class)
public class ParseJasonTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final ParseJason parser = new ParseJason();

	private static MovieData movie(String guid) {
		MovieData movie = new MovieData();
		movie.guid = guid;
		return movie;
	}

	// Details without the movie keys give no description; with no answer at all every list is
	// empty or null and the trailers' page tag stays.
	@Test
	public void noDescriptionWithoutTheMovieKeysAndNothingWithoutAnAnswer() {
		assertNull(parser.ParseMovieDescription(movie("/m/c01")));
		assertNull(parser.ParseMovieDescription(movie("unknown")));

		server.stop();
		assertTrue(parser.ParseFeatureMovies(URLS.FEATURE_URL).isEmpty());
		assertNull(parser.ParseGenreList());
		assertNull(parser.getMovieByGenre(new GenreFeed(), null).list);
		TrailersFragment fragment = new TrailersFragment();
		assertTrue(parser.ParseTrailers(TrailersFilterTag.movie_trailer, "", 1, fragment).isEmpty());
		assertEquals("", fragment.moviesTrailerNextPage);
	}
}
