package com.valterio.watchmoviesfree.ovguide;

/**
 * The web API addresses used by the phone screens (ParseJason). Callers append the query
 * parameters; TRAILERS_URL and MOVIE_CLIPS end with "=" because a filter name is appended.
 */
public class URLS {

	private static final String HOST = "http://api.videoguide.example";

	public static final String FEATURE_URL = HOST + "/api/feature?country=US";
	public static final String FEATURE_URL_AU = HOST + "/api/feature?country=AU";
	public static final String FEATURE_URL_CA = HOST + "/api/feature?country=CA";
	public static final String FEATURE_URL_UK = HOST + "/api/feature?country=UK";

	public static final String TRAILERS_URL = HOST + "/api/trailers?type=";
	public static final String MOVIE_CLIPS = HOST + "/api/clips?type=";

	public static final String GENRE_FEED_URL = HOST + "/api/genre/list?format=json";
	public static final String GENRE_BROWSE_URL = HOST + "/api/genre/browse?format=json";

	public static final String MOVIE_DETAIL_URL = HOST + "/api/movie/details?guid=";
	public static final String MOVIE_URL = HOST + "/api/video/details?video_uuid=";

	public static final String ANDROID_TAG = "&device=android";
}
