package com.valterio.watchmoviesfree.ovguide.tablet;

/**
 * The web API addresses used by the tablet screens. Callers append the query parameters, so each
 * value ends where its callers go on: after "?", after a parameter's "=", or with a full query.
 * OvguideTabletHttpConnection.toServer points them at another server when one is configured.
 */
public class OVGuideApiCallsTabletv2 {

	private static final String HOST = "http://api.videoguide.example";

	// Country code sent with most requests; OvguideApplication sets it from the saved country at
	// start, MainActivityTablet from a detected or chosen one.
	public static String COUNTRY_CODE = "US";

	// Featured movies per country; callers append getDeviceTag().
	public static final String FEATURE_URL = HOST + "/api/feature?country=US";
	public static final String FEATURE_URL_UK = HOST + "/api/feature?country=UK";
	public static final String FEATURE_URL_DE = HOST + "/api/feature?country=DE";
	public static final String FEATURE_URL_CH = HOST + "/api/feature?country=CH";
	public static final String FEATURE_URL_CA = HOST + "/api/feature?country=CA";
	public static final String FEATURE_URL_AU = HOST + "/api/feature?country=AU";
	public static final String FEATURE_URL_AT = HOST + "/api/feature?country=AT";
	public static final String NEW_FEATURE_URL = HOST + "/rss/?id=702&type=json";

	// Genres and movie lists
	public static final String GENRE_MOVIES_URL = HOST + "/api/genre/movies?";
	public static final String GENRE_LIST_URL = HOST + "/api/genre/list?country_code=US";
	public static final String BROWSE_GENRE_LIST = HOST + "/api/browse/genres?country_code=US";
	public static final String BROWSE = HOST + "/api/browse?";
	public static final String AMAZONPRIME_BASE_URL = HOST + "/api/provider/movies?";
	public static final String HBO_BASE_URL = HOST + "/api/provider/movies?";
	public static final String MAXGO_BASE_URL = HOST + "/api/provider/movies?";
	public static final String SHOWTIME_BASE_URL = HOST + "/api/provider/movies?";
	public static final String HULUPLUS_BASE_URL = HOST + "/api/provider/movies?";

	// Details of a movie, celebrity, TV show, season or episode, by guid or mid
	public static final String MOVIE_DETAILS = HOST + "/api/movie/details?guid=";
	public static final String MOVIE_FEED_URL = HOST + "/api/movie/feed?guid=";
	public static final String VIDEO_DETAILS = HOST + "/api/video/details?video_uuid=";
	public static final String MOVIE_MAY_ALSO_LIKE = HOST + "/api/movie/may_also_like?";
	public static final String MOVIE_PURCHASE_OPTIONS = "&purchase_options=";
	public static final String MOVIE_PURCHASE_OPTIONS_LIST = "free|subs_stream|rent|buy";
	public static final String GET_VIDEO_UUID = HOST + "/api/video/uuid?guid=";

	// TV shows
	public static final String TV_URL = HOST + "/api/tv?";
	public static final String GET_TV_SHOW_VIDEO_UUID = HOST + "/api/video/uuid?category=tv";
	public static final String GET_TV_SHOW_RELATED_VIDEOS = HOST + "/api/related?guid=";

	// Search
	public static final String SEARCH_QUERY = HOST + "/api/search?q=";

	// Celebrities
	public static final String CELEBRITY_FEED = HOST + "/api/celebrity/feed?country_code=US";
	public static final String RecentCelebrityNewsnInterview = HOST + "/api/videos?tags=celebrity:interview%7Ccelebrity:news&";
	public static final String CelebrityNewsnInterview = HOST + "/api/videos?tags=";
	public static final String ActorOnScreen = HOST + "/api/videos?tags=";
	public static final String ActorDetailRelatedVideos = HOST + "/api/videos?related_mid=";

	// Videos by tag: MoreVideosURL + one of the tags below
	public static final String MoreVideosURL = HOST + "/api/videos?tags=";
	public static final String BehindTheScenes = "behind_the_scenes";
	public static final String MovieClip = "movie_clip";
	public static final String MovieTrailer = "movie_trailer";
	public static final String TVTrailer = "tv_trailer";

	// YouTube search (XML answer): YOUTUBE_SEARCH + query + YOUTUBE_SEARCH_KEY
	public static final String YOUTUBE_SEARCH = HOST + "/youtube/search?q=";
	public static final String YOUTUBE_SEARCH_KEY = "&key=videoguide";

	/**
	 * The start of the genre pages' movie query for their provider drop-down (1 Amazon Prime,
	 * 2 all, 3 free, 4 Hulu Plus), ending after "?" or "&": a provider with its purchase option as
	 * MoviesFragment asks for one, all movies, or the free ones.
	 */
	public static String genreMoviesUrl(int provider) {
		switch (provider) {
		case 1:
			return AMAZONPRIME_BASE_URL + "provider_uuid=62030ede-9d4a-11e2-bd27-0019b9eddb47&purchase_option=subs_stream&";
		case 2:
			return GENRE_MOVIES_URL;
		case 4:
			return HULUPLUS_BASE_URL + "provider_uuid=5b2e7c9a-0f3d-11e3-a8c1-0019b9eddb47&purchase_option=subs_stream&";
		default:
			return GENRE_MOVIES_URL + "free=true&";
		}
	}

	/**
	 * The device parameter appended to request URLs.
	 */
	public static String getDeviceTag() {
		return "&device=android";
	}
}
