package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valterio.watchmoviesfree.ServerRule;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.Ads;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.tablet.AppConstants;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.RelatedVideos;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;
import com.valterio.watchmoviesfree.ovguide.youtube.YouTubeUtility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The tablet parsers read the stand-in server's answers to the URLs the screens build.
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

	private static String details(String id) throws IOException {
		return get(OVGuideApiCallsTabletv2.MOVIE_DETAILS + id + OVGuideApiCallsTabletv2.getDeviceTag());
	}

	private static ArrayList<String> titles(ArrayList<MovieData> list) {
		ArrayList<String> titles = new ArrayList<String>();
		for (MovieData movie : list)
			titles.add(movie.title);
		return titles;
	}

	// BrowseFragment loads the first page, BrowseMovieExpandView the next while nextOffset <= total.
	@Test
	public void browseRowPagesUntilNextOffsetPassesTotal() throws IOException {
		MovieListPage first = parser.ParseMoviesFromSelectGenre(new OvguideTabletHttpConnection()
				.getResponseFromServerNonStatic(OVGuideApiCallsTabletv2.BROWSE + "&genre=comedy&country_code="
						+ OVGuideApiCallsTabletv2.COUNTRY_CODE + "&free=true"));
		assertTrue(first.nextOffset <= first.totalResNum);

		MovieListPage last = parser.ParseMoviesFromSelectGenre(get(OVGuideApiCallsTabletv2.BROWSE + "genre=comedy"
				+ "&offset=" + first.nextOffset + "&free=true"));
		assertEquals(last.totalResNum, first.movieList.size() + last.movieList.size());
		assertTrue(last.nextOffset > last.totalResNum);
	}

	// MovieDetailLayout's suggestion row: "Title (year)" is split, and the movie shown is left out.
	@Test
	public void youMayAlsoLikeSplitsYearsAndSkipsTheCurrentMovie() throws IOException {
		MovieDescription current = parser.ParseMovieDescription(details("mv02"), "mv02");
		MovieListPage page = parser.ParseMoviesFromSelectGenre(get(OVGuideApiCallsTabletv2.MOVIE_MAY_ALSO_LIKE
				+ "genre=Comedy&encodings=h.264&country_code=" + OvguideApplication.countryCodeDetected
				+ "&has_video=true" + "&free=true"), current.title);

		assertFalse(titles(page.movieList).contains("The Lost Key"));
		MovieData doubleBooked = page.movieList.get(0);
		assertEquals("Double Booked", doubleBooked.title);
		assertEquals("2008", doubleBooked.year);
	}

	// VideoFragment / MoreVideoExpandView page by 25 while morevideos; an empty row leads to YouTube.
	@Test
	public void videoRowsPageUntilNoMoreVideosAndMayBeEmpty() throws IOException {
		String trailers = OVGuideApiCallsTabletv2.MoreVideosURL + OVGuideApiCallsTabletv2.MovieTrailer
				+ "&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&offset=";
		MovieListPage first = parser.parseVideos(get(trailers + 0));
		assertEquals(25, first.movieList.size());
		assertTrue(first.morevideos);
		MovieListPage last = parser.parseVideos(get(trailers + 25));
		assertEquals(first.totalResNum - 25, last.movieList.size());
		assertFalse(last.morevideos);

		MovieListPage none = parser.parseVideos(get(OVGuideApiCallsTabletv2.CelebrityNewsnInterview
				+ "/m/c12:interview%7C/m/c12:news&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE));
		assertTrue(none.movieList.isEmpty());
		assertFalse(none.morevideos);
	}

	// Every detail page routes on ovg_ci; a movie shows its year, runtime, genres and cast images.
	@Test
	public void detailsCarryCategoryRuntimeGenresAndCast() throws IOException {
		String movie = details("mv04");
		MovieDescription description = parser.ParseMovieDescription(movie, "mv04");
		assertEquals(AppConstants.CATEGORY_MOVIES, description.ovg_ci);
		assertEquals("2011", description.year);
		assertEquals("118", description.duration);
		assertEquals(Arrays.asList("Action", "Science Fiction"), description.genresList);
		ArrayList<Celebs> cast = parser.parseCelebsnMore(movie, "mv04");
		assertEquals("/m/c06", cast.get(0).hasImage);

		MovieDescription season = parser.ParseMovieDescription(details("/m/tv01s1"), "/m/tv01s1");
		assertEquals(AppConstants.CATEGORY_TV_SEASON, season.ovg_ci);
		assertEquals("/m/tv01", season.showmid);
		assertEquals(AppConstants.CATEGORY_TV,
				parser.ParseMovieDescription(details("/m/tv01"), "/m/tv01").ovg_ci);
	}

	// CelebrityDetailLayout shows the celebrity rows only for category + ovg_ci movies/celebs.
	@Test
	public void celebrityDetailsAndRelatedTopics() throws IOException {
		String body = details("/m/c12");
		CelebsDescrption celebrity = parser.parseCelebsDescription(body, "/m/c12");
		assertEquals(AppConstants.CATEGORY_CELEBS, celebrity.ovg_ci);
		assertEquals("Felix Baumann", celebrity.name);
		assertTrue(celebrity.category != null);

		ArrayList<CelebsDescrption> topics = parser.parseCelebsDescriptionRelatedTopics(body, "/m/c12");
		assertEquals("/m/mv07", topics.get(0).mid);
		assertEquals("/m/mv07", topics.get(0).hasImage);
		// a co-star without an image has none
		CelebsDescrption costar = null;
		for (CelebsDescrption topic : topics)
			if (topic.mid.equals("/m/c14"))
				costar = topic;
		assertNull(costar.hasImage);
	}

	// TV: the show list, a show's seasons and episodes, and the season guid the related row needs.
	@Test
	public void tvShowsSeasonsAndSeasonGuid() throws IOException {
		MovieListPage shows = parser.ParseTvShows(get(OVGuideApiCallsTabletv2.TV_URL
				+ "genre=drama&encodings=file&country_code=US&purchase_option=free"));
		assertEquals("Harbor Patrol", shows.movieList.get(0).title);
		assertEquals("/m/tv01", shows.movieList.get(0).guid);
		assertEquals("show", shows.movieList.get(0).tvType);
		assertTrue(shows.nextOffset > shows.totalResNum);

		ArrayList<TVSeasons> seasons = parser.ParseTvShowDescription(get(OVGuideApiCallsTabletv2.TV_URL
				+ "encodings=h.264&show_mid=/m/tv01&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE
				+ OVGuideApiCallsTabletv2.getDeviceTag())).getmTvSeasonList();
		assertEquals("tv01s1", seasons.get(0).getTvSeasonsGuid());
		assertEquals("tv01s2", seasons.get(1).getTvSeasonsGuid());
		assertEquals("tv01s1e01", seasons.get(0).getTvEpisodeList().get(0).getmTvEpisodeguid());

		assertEquals("tv01s1", parser.ParseTVEpisodeGuid(
				get(OVGuideApiCallsTabletv2.MOVIE_DETAILS + "/m/tv01s1"), "/m/tv01s1"));
		// an episode built without a mid asks for "null": no guid
		assertEquals("", parser.ParseTVEpisodeGuid(get(OVGuideApiCallsTabletv2.MOVIE_DETAILS + null), null));
	}

	// The season row: deep links first (key kept for the "free_full" watch button), then videos.
	@Test
	public void relatedVideosOfASeason() throws IOException {
		RelatedVideos related = parser.ParseRelatedMovies(get(OVGuideApiCallsTabletv2.GET_TV_SHOW_RELATED_VIDEOS
				+ "tv01s1&country_code=" + OVGuideApiCallsTabletv2.COUNTRY_CODE + "&bucket_sort=tv"
				+ OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS
				+ URLEncoder.encode(OVGuideApiCallsTabletv2.MOVIE_PURCHASE_OPTIONS_LIST, "UTF-8")));
		AlsoAvailable free = related.alsoAvailList.get(0);
		assertEquals("free_full", free.alsoAvailableKey);
		assertTrue(free.affiliateName.toLowerCase().contains("fox"));

		MovieData pilot = related.relatedVideo.get(0);
		assertEquals("tv01s1e01", pilot.guid);
		assertTrue(pilot.isFullLength);
		MovieData trailer = related.relatedVideo.get(related.relatedVideo.size() - 1);
		assertEquals("trailer", trailer.movieType);
		assertFalse(trailer.isFullLength);
	}

	// The player: a free movie's uuid and file; a YouTube embed gives its src; no uuid otherwise.
	@Test
	public void watchNowFindsTheFileToPlay() throws Exception {
		String country = "&country_code=" + OvguideApplication.countryCodeDetected;
		assertEquals("mv02", parser.parseVideoUUID(get(OVGuideApiCallsTabletv2.GET_VIDEO_UUID + "mv02" + country)));
		assertNull(parser.parseVideoUUID(get(OVGuideApiCallsTabletv2.GET_VIDEO_UUID + "mv04" + country)));
		assertNull(parser.parseWatchNow1(OVGuideApiCallsTabletv2.MOVIE_FEED_URL + "mv04" + country));

		String guid = parser.parseWatchNow1(OVGuideApiCallsTabletv2.MOVIE_FEED_URL + "mv02" + country).video_guid;
		Ads movie = parser.parseWatchNow2(OVGuideApiCallsTabletv2.VIDEO_DETAILS + guid + country
				+ "&device=android&app_version=1", guid);
		assertTrue(movie.mobile_link_node.endsWith("/media/mv02.mp4"));
		Ads youTube = parser.parseWatchNow2(OVGuideApiCallsTabletv2.VIDEO_DETAILS + "vt04" + country
				+ "&device=android&app_version=1", "vt04");
		assertEquals("http://www.youtube.com/embed/ironMrdn01", youTube.mobile_link_node);
	}

	// SearchFragment: categories route the tap; a page past the end is empty.
	@Test
	public void searchByTextAndOffset() throws IOException {
		SearchListPage page = parser.parseSearchMovies(get(OVGuideApiCallsTabletv2.SEARCH_QUERY + "harbor" + "&offset=" + 0));
		assertEquals("/m/mv01", page.movieList.get(0).movieData.guid);
		assertEquals(SearchResult.SearchCategory.Movies, page.movieList.get(0).category);
		SearchResult celebrity = parser.parseSearchMovies(get(OVGuideApiCallsTabletv2.SEARCH_QUERY + "nora%20vance"
				+ "&offset=" + 0)).movieList.get(0);
		assertEquals(SearchResult.SearchCategory.Celebrity, celebrity.category);

		assertTrue(parser.parseSearchMovies(get(OVGuideApiCallsTabletv2.SEARCH_QUERY + "harbor" + "&offset="
				+ page.movieList.size())).movieList.isEmpty());
	}

	// FeaturedFragment: the rows, a per-country list behind an "ovg_ci" row, and a type-13 row.
	@Test
	public void featuredRowsAndTheirCountryLists() throws IOException {
		ArrayList<FeaturedData> rows = parser.parseNewFeaturedScreenData(
				get("http://www.ovguide.com/rss/?id=702&type=json"));
		FeaturedData popular = null, featured = null;
		for (FeaturedData row : rows) {
			if (row.getFeaturedDataTargetId().equals("ovg_ci=101"))
				popular = row;
			if (row.getFeaturedDataTargetType() == 13)
				featured = row;
		}

		OVGuideApiCallsTabletv2.COUNTRY_CODE = "DE";
		String list = parser.parseFeaturedRssCountrywiseResponse(get(popular.getFeaturedDataLink()));
		ArrayList<MovieData> movies = parser.ParseFeatureMovies(get(list + "&type=json"));
		assertTrue(titles(movies).contains("Die Stille Stadt"));
		assertFalse(titles(movies).contains("Harbor Lights"));

		OVGuideApiCallsTabletv2.COUNTRY_CODE = "FR";
		assertEquals("", parser.parseFeaturedRssCountrywiseResponse(get(popular.getFeaturedDataLink())));

		// a type-13 row's list has the same shape (the fragment reads it inline)
		OVGuideApiCallsTabletv2.COUNTRY_CODE = "US";
		String usList = parser.parseFeaturedRssCountrywiseResponse(get(featured.getFeaturedDataLink()));
		MovieData first = parser.ParseMoviesFromFeaturedList(get(usList)).movieList.get(0);
		assertEquals(4, first.year.length());
		assertFalse(first.title.contains("("));
	}

	// The genre lists: "Full Length" cut, sorted, with letter headers; no body gives no list.
	@Test
	public void genreListSortsWithHeadersAndNeedsABody() throws IOException {
		ArrayList<GenreFeed> genres = parser.ParseGenreList(new OvguideTabletHttpConnection()
				.getResponseFromServerNonStatic(OVGuideApiCallsTabletv2.GENRE_LIST_URL), true);
		assertTrue(genres.get(0).isHeader);
		assertEquals("A", genres.get(0).title);
		assertEquals("Action", genres.get(1).title);
		assertEquals("action", genres.get(1).guidValue);
		assertNull(parser.ParseGenreList(null, false));
	}

	// WebFragment: embeds and the full-length flag; a body that is no feed shows an error.
	@Test
	public void webVideosOrNullForABadBody() throws IOException {
		ArrayList<MovieData> videos = parser.parseWebPlayerData(new OvguideTabletHttpConnection()
				.getResponseFromServerNoOAuth("https://www.ovguide.com/rss/?id=483&type=json").getmOvguideResponseData());
		assertTrue(videos.get(0).isFullLength);
		assertTrue(videos.get(0).description.contains("<iframe"));
		assertFalse(videos.get(1).isFullLength);

		assertNull(parser.parseWebPlayerData(get(OVGuideApiCallsTabletv2.VIDEO_DETAILS + "vt01")));
	}

	// The YouTube fallback row of a season, and the stream the player asks for.
	@Test
	public void youTubeSearchAndStreamUrl() throws Exception {
		String xml = new OvguideTabletHttpConnection().getResponseFromServerNoOAuth(OVGuideApiCallsTabletv2.YOUTUBE_SEARCH
				+ "Harbor+Patrol+Season+1" + OVGuideApiCallsTabletv2.YOUTUBE_SEARCH_KEY).getmOvguideResponseData();
		ArrayList<MovieData> found = new YouTubeXMLParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("Harbor Patrol - Season 1 Trailer", found.get(0).title);
		assertTrue(found.get(0).isYouTube);
		assertEquals("youtube", found.get(0).movieType);

		assertTrue(YouTubeUtility.calculateYouTubeUrl("18", true, found.get(0).guid).endsWith("/media/tt01.mp4"));
		assertEquals("errorcode=150", YouTubeUtility.calculateYouTubeUrl("18", true, "gone"));
	}
}
