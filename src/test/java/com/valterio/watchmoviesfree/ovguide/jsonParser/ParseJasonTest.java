package com.valterio.watchmoviesfree.ovguide.jsonParser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.Fragments.MovieClipsFragment;
import com.valterio.watchmoviesfree.ovguide.Fragments.TrailersFragment;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication.MovieClipsFilterTag;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication.TrailersFilterTag;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreMovieList;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.URLS;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone parser fetches the stand-in server's answers itself and pages them.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseJasonTest {

	@Rule
	public ServerRule server = new ServerRule();

	private final ParseJason parser = new ParseJason();

	private static GenreFeed genre(ArrayList<GenreFeed> genres, String title) {
		for (GenreFeed genre : genres)
			if (genre.title.equals(title))
				return genre;
		return null;
	}

	private static MovieData movie(String guid) {
		MovieData movie = new MovieData();
		movie.guid = guid;
		return movie;
	}

	// A genre's movies come page by page while the answer names a next_page_key.
	@Test
	public void genreMoviesPageUntilNoNextPageKey() {
		GenreFeed comedy = genre(parser.ParseGenreList(), "Comedy");
		GenreMovieList first = parser.getMovieByGenre(comedy, null);
		assertEquals("1994", first.list.get(0).year);

		GenreMovieList last = parser.getMovieByGenre(comedy, first.nextPageKey);
		assertFalse(last.list.isEmpty());
		assertFalse(last.list.get(0).guid.equals(first.list.get(0).guid));
		assertNull(last.nextPageKey);
	}

	// Trailers: the page tag moves on until the answer repeats it; then it is null.
	@Test
	public void trailerPagesEndWhenTheTagRepeats() {
		TrailersFragment fragment = new TrailersFragment();
		int count = 0, pages = 0;
		do {
			count += parser.ParseTrailers(TrailersFilterTag.movie_trailer, fragment.moviesTrailerNextPage, 1, fragment).size();
			pages++;
		} while (fragment.moviesTrailerNextPage != null && pages < 10);
		assertNull(fragment.moviesTrailerNextPage);
		assertTrue(pages > 1);
		// the last page's trailers are kept
		assertTrue(count > 10 * (pages - 1));
	}

	// Clips: the last page with clips names a new tag; the empty page after it ends the paging.
	@Test
	public void clipPagesEndWithAnEmptyPage() {
		MovieClipsFragment fragment = new MovieClipsFragment();
		assertFalse(parser.parseMovieClips(MovieClipsFilterTag.movie_interview, "", 2, fragment).isEmpty());
		String next = fragment.interviewsClipsNextPageTag;
		assertFalse(next.isEmpty());

		assertTrue(parser.parseMovieClips(MovieClipsFilterTag.movie_interview, next, 2, fragment).isEmpty());
		assertNull(fragment.interviewsClipsNextPageTag);
	}

	// The detail page: year, runtime and at most two genres; details without them give none.
	@Test
	public void movieDescriptionNeedsTheMovieKeys() {
		MovieDescription snowedIn = parser.ParseMovieDescription(movie("mv28"));
		assertEquals("2004", snowedIn.year);
		assertEquals("91", snowedIn.duration);
		assertArrayEquals(new String[] { "Comedy", "Romance" }, snowedIn.genres);

		assertNull(parser.ParseMovieDescription(movie("/m/c01")));
		assertNull(parser.ParseMovieDescription(movie("unknown")));
	}

	// The drawer's featured rows leave out "Featured TV Shows".
	@Test
	public void featuredRowsLeaveOutFeaturedTvShows() {
		ArrayList<String> titles = new ArrayList<String>();
		for (FeaturedData row : parser.parseFeaturedData())
			titles.add(row.getFeaturedDataTitle());
		assertTrue(titles.contains("Popular Movies"));
		assertFalse(titles.contains("Featured TV Shows"));
	}

	// The featured movies of a country; offline every list is empty or null and page tags stay.
	@Test
	public void featuredMoviesPerCountryAndNothingOffline() {
		MovieData australian = parser.ParseFeatureMovies(URLS.FEATURE_URL_AU).get(0);
		assertEquals(4, australian.year.length());
		assertFalse(australian.title.contains("("));

		server.stop();
		assertTrue(parser.ParseFeatureMovies(URLS.FEATURE_URL).isEmpty());
		assertNull(parser.ParseGenreList());
		assertNull(parser.getMovieByGenre(new GenreFeed(), null).list);
		TrailersFragment fragment = new TrailersFragment();
		assertTrue(parser.ParseTrailers(TrailersFilterTag.movie_trailer, "", 1, fragment).isEmpty());
		assertEquals("", fragment.moviesTrailerNextPage);
	}
}
