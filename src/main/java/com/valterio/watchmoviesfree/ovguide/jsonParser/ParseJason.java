/*
 * Fetches JSON from the service over HTTP and turns each response into the app's model objects:
 * featured movies, trailers, genres, movie and trailer details, watch-now video and ad data, genre
 * browse pages, clips and featured rows. Each public method builds a URL, usually adding the
 * detected country code, makes a blocking request, logs the body and parses it. Trailers and clips
 * write their next-page tag into a field of the calling fragment, chosen by an integer. Cue point
 * parsing and YouTube iframe handling are shared helpers. Most failures give an empty list or null
 * rather than an exception.
 */
package com.valterio.watchmoviesfree.ovguide.jsonParser;

import android.text.Html;
import android.util.Log;

import com.valterio.watchmoviesfree.ovguide.Fragments.MovieClipsFragment;
import com.valterio.watchmoviesfree.ovguide.Fragments.TrailersFragment;
import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.Ads;
import com.valterio.watchmoviesfree.ovguide.Structures.CuePoints;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreMovieList;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.TrailerDes;
import com.valterio.watchmoviesfree.ovguide.URLS;
import com.valterio.watchmoviesfree.ovguide.Utils.Utils;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.http.OvguideHttpConnection;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each method works on its own and one instance can be reused for any number of
 * calls.
 */
public class ParseJason {

	/**
	 * Expects an object holding an items array, where every item needs guid, title, link,
	 * description and a thumbnail array. A missing key ends the loop, and the list keeps only the
	 * items parsed before it. A null response gives an empty list.
	 */
	public ArrayList<MovieData> ParseFeatureMovies(String url) {
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		movieList.clear();
		Log.d(MainActivity.TAG, "ParseFeatureMovies -- "+url);
		String response = OvguideHttpConnection.getResponseFromServer(url);
		if (response != null) {
			Log.d(MainActivity.TAG, "Feature List--" + response);
			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray jsonArray = jsonObject.getJSONArray("items");

				int total = jsonArray.length();
				for (int i = 0; i < total; i++) {

					JSONObject jsonObjGuid = jsonArray.getJSONObject(i);
					JSONObject guidValueobj = jsonObjGuid
							.getJSONObject(MovieData.TagGuid);
					MovieData obj = new MovieData();
					obj.guid = guidValueobj.getString("value");
					obj.isPermaLink = guidValueobj.getBoolean("isPermaLink");

					// To Perform some actions on String Like removing (1981),
					// fetching year etc.
					obj.title = Html
							.fromHtml(jsonObjGuid.getString(MovieData.TagTitle))
							.toString();
					// The year is the text between the first '(' and the first ')'. For example,
					// 'Alien (1979)' gives year '1979'. Requiring j > 0 ignores a title that
					// starts with '('.
					int j = obj.title.indexOf("(");
					int k = obj.title.indexOf(")");
					if (j > 0 && k > 0)
						obj.year = obj.title.substring(j + 1, k);
					// The title is not trimmed, so removing '(1979)' from 'Alien (1979)' leaves
					// 'Alien ' with a trailing space.
					obj.title = obj.title.replace("(" + obj.year + ")", "");

					obj.link = jsonObjGuid.getString(MovieData.TagLink);
					obj.description = jsonObjGuid
							.getString(MovieData.TagDescription);

					JSONArray thumbnailObj = jsonObjGuid
							.getJSONArray(MovieData.TagThumbnail);
					// Only the first thumbnail entry is read. An empty thumbnail array throws here
					// and ends parsing for the whole feed.
					JSONObject urlObj = thumbnailObj.getJSONObject(0);
					obj.thumbnailWidth = urlObj.getInt(MovieData.TagWidth);
					obj.thumbnailHeight = urlObj.getInt(MovieData.TagHeight);
					obj.thumbnailUrl = urlObj.getString(MovieData.TagUrl);

					movieList.add(obj);
				}

			} catch (JSONException e) {
				Log.d(MainActivity.TAG, e.getMessage());
			} catch (Exception e) {
				Log.d(MainActivity.TAG, e.getMessage());
			}		

		}
		return movieList;
	}

	/**
	 * The filter picks the trailer category, and a non-empty startPageTag asks for the page that
	 * starts at that column. whichPageTag chooses the fragment field that gets the next tag: 1 for
	 * movies, 2 for TV, 3 for games. Any other value stores nothing.
	 */
	public ArrayList<MovieData> ParseTrailers(OvguideApplication.TrailersFilterTag filter,
			String startPageTag, int whichPageTag, TrailersFragment fragment) {

		
		String url;
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		movieList.clear();

		if (startPageTag != null && !startPageTag.contentEquals("")) {
			url = URLS.TRAILERS_URL + filter.toString()+"&country_code="+OvguideApplication.countryCodeDetected
					+"&start_column=" + startPageTag;

		} else {
			url = URLS.TRAILERS_URL + filter.toString()+"&country_code="+OvguideApplication.countryCodeDetected;
		}

		Log.d(MainActivity.TAG, "ParseTrailers -- "+url);

		String response = OvguideHttpConnection.getResponseFromServer(url);
		if (response != null) {

			Log.d(MainActivity.TAG + " trailers " + filter.toString()
					+ "response", response);

			try {

				// The body is a top-level array, unlike the feature feed. An entry missing its
				// title, stored_thumbnails or video_uuid is skipped by the inner catch, and the
				// loop goes on with the next entry.
				JSONArray jsonArray = new JSONArray(response);
				int total = jsonArray.length();
				for (int i = 0; i < total; i++) {
					try {

						JSONObject jsonObjTrailer = jsonArray.getJSONObject(i);

						MovieData obj = new MovieData();

						obj.title = Html.fromHtml(
								jsonObjTrailer.getString(MovieData.TagTitle))
								.toString();

						JSONObject thumbnailObj = jsonObjTrailer
								.getJSONObject("stored_thumbnails");
						obj.guid = jsonObjTrailer.getString("video_uuid");
						obj.thumbnailUrl = thumbnailObj.getString("default");

						movieList.add(obj);
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

				// The last array element carries next_start_column. If it equals the current start
				// tag, the page field becomes null, which marks the final page. If anything here
				// throws, such as a missing key, the fragment field keeps its previous value.
				try {
					String tmp = null;
					// With an empty array the index is -1, so getJSONObject throws and an empty
					// page never changes the paging field.
					int i = total -1;
					String str = jsonArray.getJSONObject(i)
							.getString("next_start_column");
					tmp = str;
					if(startPageTag != null && startPageTag.contentEquals(tmp))
						tmp = null;


					switch (whichPageTag) {
					case 1:
						fragment.moviesTrailerNextPage = tmp;
						break;

					case 2:
						fragment.tvTrailerNextPage = tmp;
						break;

					case 3:
						fragment.gamesTrailerNextPage = tmp;
						break;
					}

				} catch (Exception e) {
				}

			} catch (Exception e) {}
		}
		return movieList;
	}

	/**
	 * Returns null when no response arrives or the body can't be parsed. Otherwise it returns the
	 * genres, kept in title order by inserting each one into place.
	 */
	public ArrayList<GenreFeed> ParseGenreList() {

		Log.d(MainActivity.TAG, "ParseGenreList -- "+URLS.GENRE_FEED_URL+"&country_code="+OvguideApplication.countryCodeDetected);
		String response = OvguideHttpConnection.getResponseFromServer(URLS.GENRE_FEED_URL+"&country_code="+OvguideApplication.countryCodeDetected);

		if (response != null) {
			Log.d(MainActivity.TAG + " Genre response", response);
			ArrayList<GenreFeed> list = new ArrayList<GenreFeed>();
			list.clear();

			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray jsonArray = jsonObject.getJSONArray("items");

				int total = jsonArray.length();
				for (int i = 0; i < total; i++) {

					JSONObject jsonObjGuid = jsonArray.getJSONObject(i);

					JSONObject guidValueobj = jsonObjGuid
							.getJSONObject(MovieData.TagGuid);

					GenreFeed obj = new GenreFeed();
					obj.guidValue = guidValueobj.getString("value");
					obj.isPermaLink = guidValueobj.getBoolean("isPermaLink");

					obj.title = Utils.convertFirstLetterToUpperCase(jsonObjGuid
							.getString(MovieData.TagTitle));

					obj.title = Html
							.fromHtml(jsonObjGuid.getString(MovieData.TagTitle))
							.toString();

					// Drops the first 'Full Length' and trims, so 'Full Length Comedy' becomes
					// 'Comedy'.
					obj.title = obj.title.replaceFirst("Full Length", "").trim();

					obj.link = jsonObjGuid.getString(MovieData.TagLink);

					// Insert into the list keeping it sorted by title
					GenreFeed index2 = obj;
					GenreFeed index1;
					int j;
					// Walks back from the end past every title that sorts after the new one,
					// leaving j at the insert position. An equal title stops the walk, so a
					// duplicate goes after the existing one. compareTo is case-sensitive, so
					// uppercase letters sort before lowercase. Example: inserting 'Comedy' into
					// [Action, Drama, War] passes War and Drama, stops at Action, and leaves j =
					// 1.
					for (j = list.size(); j > 0;) {
						index1 = list.get(j - 1);
						int res = index1.title.compareTo(index2.title);
						if (res != 0) {
							if (res > 0) {
								--j;
								continue;
							}
							if (res < 0)
								break;
						}
						break;
					}

					// Shifts the elements from j to the right by carrying each one forward in ind,
					// then appends the last. This equals list.add(j, obj), so j = 1 in [Action,
					// Drama, War] gives [Action, Comedy, Drama, War].
					if (j < list.size()) {
						GenreFeed ind = obj;
						for (int k = j; k < list.size(); k++) {
							GenreFeed tmpObj = list.get(k);
							list.set(k, ind);
							ind = tmpObj;
						}
						list.add(ind);
					} else {
						list.add(obj);
					}

				}

			} catch (JSONException e) {
				// A parse error throws away any genres already collected, so callers get null for
				// both network and format failures.
				list = null;
				e.printStackTrace();
			}
			return list;
		}

		return null;
	}

	/**
	 * Returns null on no response, or when description, guid, title, release_date or the nested
	 * film.film object is missing. Runtime and genre are optional, and a failure there only leaves
	 * those fields unset.
	 */
	public MovieDescription ParseMovieDescription(MovieData selectedMovie) {

		MovieDescription descObj = new MovieDescription();


		final String newUrl = URLS.MOVIE_DETAIL_URL + selectedMovie.guid
				+ URLS.ANDROID_TAG ;


		Log.d(MainActivity.TAG, "ParseMovieDescription -- "+newUrl);

		String response = OvguideHttpConnection.getResponseFromServer(newUrl);

		if (response != null) {

			Log.d(MainActivity.TAG + " MovieDesc response -- ", response);

			JSONObject jsonObject;

			try {
				jsonObject = new JSONObject(response);

				descObj.description = jsonObject.getString("description");
				// The description arrives with Java-style escapes, so a backslash-n sequence
				// becomes a real newline.
				descObj.description = StringEscapeUtils
						.unescapeJava(descObj.description);
				descObj.guid = jsonObject.getString(MovieDescription.TagGuid);
				descObj.title = Html.fromHtml(
						jsonObject.getString(MovieDescription.TagTitle))
						.toString();
				descObj.year = jsonObject.getString("release_date");
				// Keeps only the first four characters, so a value shaped like YYYY-MM-DD keeps
				// YYYY. Shorter values are kept whole.
				if (descObj.year.length() >= 4)
					descObj.year = descObj.year.substring(0, 4);

				JSONObject filmObj = jsonObject.getJSONObject("film");
				JSONObject filmObj1 = filmObj.getJSONObject("film");

				try {
					JSONObject runtimeobj = filmObj1
							.getJSONObject("runtime");
					// Only the first key of the runtime object is read. An empty object makes
					// next() throw NoSuchElementException, which is caught below.
					Iterator<?> iter = runtimeobj.keys();

					String key = null;

					key = (String) iter.next();
					JSONObject obj = runtimeobj.getJSONObject(key);
					JSONObject obj1 = obj.getJSONObject("film");
					JSONObject obj2 = obj1.getJSONObject("film_cut");
					descObj.duration = obj2.getString("runtime");

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NoSuchElementException e) {
					e.printStackTrace();
				}

				try {
					JSONObject genreObj = filmObj1.getJSONObject("genre");

					Iterator<?> iter = genreObj.keys();
					String key = null;

					int count = 0;
					// Stores at most two genres. Slots with no genre stay null, so one genre gives
					// [name, null].
					descObj.genres = new String[2];
					while (iter.hasNext()) {
						key = (String) iter.next();

						if (count >= 2)
							break;

						JSONObject genreobj1 = genreObj.getJSONObject(key);
						String genreName = genreobj1.getString("name");
						descObj.genres[count] = genreName;
						count++;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return descObj;

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}


	/**
	 * Phones use URLS.ANDROID_TAG and the phone HTTP client. Tablets use the tablet device tag and
	 * a client whose wrapper exposes the body through getmOvguideResponseData.
	 */
	public TrailerDes ParseTrailerDescription (MovieData selectedTrailer,boolean isTablet) throws SocketException, IOException
	{
		TrailerDes descObj = new TrailerDes();

		String response="";
		String ANDROID_TAG;

		if(!isTablet)
			ANDROID_TAG = URLS.ANDROID_TAG;
		else
			ANDROID_TAG = OVGuideApiCallsTabletv2.getDeviceTag();

		final String newUrl;
		newUrl = URLS.MOVIE_URL + selectedTrailer.guid +"&country_code="+OvguideApplication.countryCodeDetected+ ANDROID_TAG;

		
		Log.d(MainActivity.TAG+"ParseTrailerDescription -- ", newUrl);

		if(!isTablet)
		response = OvguideHttpConnection.getResponseFromServer(newUrl);
		else{
			response = OvguideTabletHttpConnection.getResponseFromServer(newUrl).getmOvguideResponseData();
		}

		if (response != null) {

			Log.d(MainActivity.TAG + " MovieDesc response -- ", response);

			JSONObject jsonObject;

			try {
				jsonObject = new JSONObject(response);

				descObj.description = jsonObject.getString("description");
				descObj.guid = jsonObject.getString(TrailerDes.TagVideoId);
				descObj.title = Html.fromHtml(jsonObject.getString(TrailerDes.TagTitle)).toString();
				descObj.thumbnailUrl = jsonObject.getString(TrailerDes.TagThumbnailUrl);
				
				
				// The mobile link key may hold a plain string or an array of video segments. A
				// string is the playable link. An array supplies the first segment_url as the
				// link, turns every entry into a cue point and marks the trailer as segmented. In
				// both cases a YouTube iframe is reduced to its src.
				JSONArray video_file_array=jsonObject.optJSONArray(TrailerDes.TagMobileLink);
				if(video_file_array==null)
				{
					descObj.mobile_link = jsonObject.getString(TrailerDes.TagMobileLink);
					descObj.mobile_link = getYouTubeUrlIfexists(descObj.mobile_link);
										
				}else
				{	
					descObj.segment_url=video_file_array.getJSONObject(0).getString("segment_url");
					descObj.segment_url = getYouTubeUrlIfexists(descObj.segment_url);
					String thumburl=jsonObject.optString("thumbnail_url");
					descObj.cuePointsArrayList=parseCuePoints(video_file_array, thumburl);
					descObj.isCuePoint=true;
					
				}	
				
				// Ad settings are optional. opt calls give 0 or an empty string for missing keys,
				// so a response without ads still succeeds.
				JSONObject adsJsonObject=jsonObject.optJSONObject("ads");

				if(adsJsonObject!=null)
				{
					descObj.n_ads=adsJsonObject.optInt("n_ads");
					
					JSONObject providerJsonObject=adsJsonObject.optJSONObject("provider");
					if(providerJsonObject!=null)
					{
						
						descObj.rhythm_guid=providerJsonObject.optString("guid");
						descObj.rhythm_appID=providerJsonObject.optString("app_id");
						descObj.rhythm_name=providerJsonObject.optString("name");
						
					}
				}
				
				return descObj;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Cuts the src part out of a YouTube iframe embed; other values are returned unchanged
	private String getYouTubeUrlIfexists(String segment_url)
	{
		// Only iframe markup that mentions the YouTube host is changed. Example: for <iframe
		// width="1" src="abc"> the text between src=" and the next quote, abc, is returned.
		if (segment_url.contains("www.youtube.com") && segment_url.startsWith("<iframe")) {

			String toSearch = "src=\"";
			int pos = segment_url.indexOf(toSearch);
			int end = segment_url.indexOf("\"", pos
					+ toSearch.length() + 1);
			String youtubeURl = segment_url.substring(pos + toSearch.length(), end);

			segment_url = youtubeURl;
		}
		return segment_url;

	}

	/**
	 * Reads only the first element of the array response, taking its id, title and default
	 * thumbnail. An empty array or any parse failure gives null.
	 */
	public RecentDBClass parseWatchNow1(String url,boolean isTablet) throws SocketException, IOException
	{
		RecentDBClass recentObj = new RecentDBClass();

		String response="";


		Log.d(MainActivity.TAG + " Video data API =  ", url);

		if(!isTablet)
			response = OvguideHttpConnection.getResponseFromServer(url);
		else{


			response = OvguideTabletHttpConnection.getResponseFromServer(url).getmOvguideResponseData();
		}

		if (response != null) {

			Log.d(MainActivity.TAG + " Video data API = ", response);


			try {	
				JSONArray jsonArray = new JSONArray(response);
				JSONObject jsonObject=jsonArray.getJSONObject(0);

				recentObj.video_guid=jsonObject.getString("video_uuid");

				recentObj.title= Html.fromHtml(jsonObject.getString("title")).toString();
				recentObj.imgurl=jsonObject.getJSONObject("stored_thumbnails").getString("default");
				Log.d(MainActivity.TAG, "Parse video id" + recentObj.video_guid);
				return recentObj;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(MainActivity.TAG, e.getMessage());
			} catch (Exception e) {
				Log.d(MainActivity.TAG, e.getMessage());
			}		

		}
		return null;
	}


	/**
	 * Collects ad settings and the playable link. video_file can be an array of segments, giving
	 * the first segment_url plus cue points for all entries, or a plain string. Returns null when
	 * no response arrives or the body is not a JSON object.
	 */
	public Ads parseWatchNow2(String url,boolean isTablet) throws SocketException, IOException
	{

		String response="";

		Ads adsObj = new Ads();


		Log.d(MainActivity.TAG + " Video data API2 =  ", url);


		if(!isTablet)
			response = OvguideHttpConnection.getResponseFromServer(url);
		else{

			response = OvguideTabletHttpConnection.getResponseFromServer(url).getmOvguideResponseData();
		}


		if (response != null) {

			Log.d(MainActivity.TAG + " Video data API2 response=  ", response);

			try {

				JSONObject jsonObject=new JSONObject(response);

				try {

					JSONObject nAdsObj=jsonObject.optJSONObject("ads");

					if(nAdsObj!=null)
					{
						adsObj.n_ads=nAdsObj.optInt("n_ads");

						JSONObject providerObj=nAdsObj.optJSONObject("provider");

						if(providerObj!=null)
						{
							adsObj.rhythm_guid=providerObj.optString("guid");
							adsObj.rhythm_name=providerObj.optString("name");
							adsObj.rhythm_appID=providerObj.optString("app_id");

						}
					}


					try
					{
						// The first pass reads a string video_file with getString. A missing key
						// throws, and the catch below repeats the link parsing.
						JSONArray video_fileArray=jsonObject.optJSONArray("video_file");

						if(video_fileArray!=null)
						{
							JSONObject  obj=video_fileArray.optJSONObject(0);

							if(obj!=null)
							{
								adsObj.segment_url=obj.optString("segment_url");
								adsObj.mobile_link_node=adsObj.segment_url;

								String thumbnailURL=jsonObject.optString("thumbnail_url");

								adsObj.cuePointsArrayList=parseCuePoints(video_fileArray, thumbnailURL);

							}
						}else
						{
							adsObj.mobile_link_node=jsonObject.getString("video_file");

						}

						return adsObj;
					}catch (Exception e) {
						e.printStackTrace();
						Log.d("Parse Watch Now2 ", e.getLocalizedMessage());

						// The fallback uses optString for a string video_file, so a missing key
						// gives an empty link instead of failing. Unlike the first pass, it then
						// reduces a YouTube iframe to its src. A throw here reaches the empty
						// outer catch, and the method returns null.
						JSONArray video_fileArray=jsonObject.optJSONArray("video_file");

						if(video_fileArray!=null)
						{
							JSONObject  obj=video_fileArray.getJSONObject(0);

							adsObj.segment_url=obj.optString("segment_url");
							adsObj.mobile_link_node=adsObj.segment_url;

							String thumbnailURL=jsonObject.optString("thumbnail_url");

							adsObj.cuePointsArrayList=parseCuePoints(video_fileArray, thumbnailURL);


						}else
						{
							adsObj.mobile_link_node=jsonObject.optString("video_file");

						}

						if (adsObj.mobile_link_node.contains("www.youtube.com") && adsObj.mobile_link_node.startsWith("<iframe")) {

							String toSearch = "src=\"";
							int pos = adsObj.mobile_link_node.indexOf(toSearch);
							int end = adsObj.mobile_link_node.indexOf("\"", pos
									+ toSearch.length() + 1);
							String youtubeURl = adsObj.mobile_link_node.substring(pos + toSearch.length(), end);

							adsObj.mobile_link_node = youtubeURl;
						}

						return adsObj;
					}

				} catch (Exception e) {

				}


			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;

	}

	/**
	 * Each entry becomes one CuePoints object, with counts and offsets that default to 0 and the
	 * shared thumbnail URL. An entry that isn't an object stops the loop and keeps the cue points
	 * built so far.
	 */
	private ArrayList<CuePoints> parseCuePoints(JSONArray cueArray,String thumbUrl)
	{
		ArrayList<CuePoints> cuePointarrayList = new ArrayList<CuePoints>();

		int total = cueArray.length();
		for (int i = 0; i < total; i++) {

			try {
				JSONObject cueObject=cueArray.getJSONObject(i);

				CuePoints cuePoints  = new CuePoints();

				cuePoints.n_ads=cueObject.optInt("n_ads");
				cuePoints.cue_point_start=cueObject.optInt("cue_point_start");
				cuePoints.cue_point_end=cueObject.optInt("cue_point_end");
				cuePoints.thumbnailURL=thumbUrl;

				cuePointarrayList.add(cuePoints);


			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}



		}



		return cuePointarrayList;

	}




	/**
	 * A null next_page_key asks for the first page of the genre. Otherwise ParseGenreMovies adds
	 * the key as the next_page parameter.
	 */
	public GenreMovieList getMovieByGenre(GenreFeed mGenreFeed,String next_page_key) {

		GenreMovieList genreMovieList = new GenreMovieList();

		String genreListUrl = URLS.GENRE_BROWSE_URL + "&genre="
				+ mGenreFeed.guidValue +"&country_code="+OvguideApplication.countryCodeDetected;

		Log.d(MainActivity.TAG, " getMovieByGenre -- "+genreListUrl);


		if(next_page_key!=null)
		{
			genreMovieList = ParseGenreMovies(genreListUrl,next_page_key);
		}else
		{
			genreMovieList = ParseGenreMovies(genreListUrl,null);
		}

		return genreMovieList;
	}

	/**
	 * The response is an array that mixes movie entries with one paging entry. The list field is
	 * set only when a response arrives. A malformed body keeps the movies added before the error.
	 */
	private GenreMovieList ParseGenreMovies(String link,String next_page_key) {

		GenreMovieList genreMovieList = new GenreMovieList();
		ArrayList<MovieData> list = new ArrayList<MovieData>();

		if(next_page_key!=null)
			link+="&next_page="+next_page_key;
		
		Log.d(MainActivity.TAG, " ParseGenreMovies -- "+link);
		
		String response = OvguideHttpConnection.getResponseFromServer(link);

		if (response != null) {
			Log.d(MainActivity.TAG + " Genre Movie List Response", response);
			try {

				JSONArray jsonArray = new JSONArray(response);

				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonGenreMovie = jsonArray.getJSONObject(i);

					MovieData movieData = new MovieData();

					boolean toSkip = false;

					// An entry carrying the next page key is not a movie
					try {

						// If next_page_key can be read, the entry is the paging marker. Its key is
						// stored whichever way it compares with the requested key, and the entry
						// is skipped. If the key is missing, the exception falls through to movie
						// parsing.
						String next_key = jsonGenreMovie
								.getString("next_page_key");

						if (next_key != null) {
							if(next_page_key!= null && !next_key.contentEquals(next_page_key)){
								genreMovieList.nextPageKey = next_key;
							}else{
								genreMovieList.nextPageKey = next_key;
							}
							
						}
						continue;
					} catch (JSONException e) {
					}

					// Title, year, mid, thumbnail and link are each optional and are skipped on
					// their own if missing. Only a missing guid drops the whole entry.
					try {

						try {
							movieData.title = Utils.convertFirstLetterToUpperCase(jsonGenreMovie
									.getString(MovieData.TagTitle));
							
							movieData.title = Html.fromHtml(jsonGenreMovie
									.getString(MovieData.TagTitle)).toString();
						} catch (JSONException e) {
						}
						try {
							movieData.year = jsonGenreMovie
									.getString("release_date");
							if (movieData.year.length() >= 4)
								movieData.year = movieData.year.substring(0, 4);
						} catch (JSONException e) {
						}
						try {
							movieData.mid = jsonGenreMovie
									.getString(MovieData.TagMid);
						} catch (JSONException e) {
						}
						try {
							movieData.thumbnailUrl = jsonGenreMovie
									.getString(MovieData.TagThumbnailUrl);
						} catch (JSONException e) {
						}
						try {
							movieData.link = jsonGenreMovie
									.getString(MovieData.TagLink);
						} catch (JSONException e) {
						}

						movieData.guid = jsonGenreMovie
								.getString(MovieData.TagGuid);

					} catch (JSONException e) {

						toSkip = true;
						
					}

					if (!toSkip)
						list.add(movieData);
					
				}

			} catch (JSONException e) {

			}
			genreMovieList.list = list;
		}
		return genreMovieList;
	}

	/**
	 * Works like ParseTrailers but for clips. whichPageTag 1 to 4 chooses the movies, interviews,
	 * reviews or behind-the-scenes paging field. An entry missing a key stops the loop instead of
	 * being skipped.
	 */
	public ArrayList<MovieData> parseMovieClips(OvguideApplication.MovieClipsFilterTag filterTag,
			String startPageTag, int whichPageTag, MovieClipsFragment fragment) {

		String url;
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		movieList.clear();

		if (startPageTag == null || startPageTag.contentEquals("")) {
			url = URLS.MOVIE_CLIPS + filterTag.toString()+"&country_code="+OvguideApplication.countryCodeDetected;

		} else {
			url = URLS.MOVIE_CLIPS + filterTag.toString()+"&country_code="+OvguideApplication.countryCodeDetected
					+ "&start_column=" + startPageTag;
		}

		Log.d(MainActivity.TAG, " parseMovieClips -- "+url);

		String response = OvguideHttpConnection.getResponseFromServer(url);
		if (response != null) {

			Log.d(MainActivity.TAG + " Movie Clips " + filterTag.toString()
					+ "response", response);

		}
		// If the body isn't a JSON array, the catch logs the message and the empty list is
		// returned without changing any paging field.
		try {

			JSONArray jsonArray = new JSONArray(response);
			int total = jsonArray.length();
			for (int i = 0; i < total; i++) {
				try {

					JSONObject jsonObjTrailer = jsonArray.getJSONObject(i);

					MovieData obj = new MovieData();

					obj.title = Html.fromHtml(
							jsonObjTrailer.getString(MovieData.TagTitle))
							.toString();

					JSONObject thumbnailObj = jsonObjTrailer
							.getJSONObject("stored_thumbnails");
					obj.guid = jsonObjTrailer.getString("video_uuid");
					obj.thumbnailUrl = thumbnailObj.getString("default");

					movieList.add(obj);
				} catch (JSONException e) {

					break;
				}

			}

			// A missing next_start_column, or an empty array where index -1 throws, leaves tmp
			// null. Unlike with trailers, this clears the fragment field instead of keeping its
			// old value.
			String tmp = null;
			int i = total - 1;
			try {
				tmp = jsonArray.getJSONObject(i)
						.getString("next_start_column");
			} catch (Exception e) {
			}
			if(startPageTag != null && tmp != null && startPageTag.contentEquals(tmp))
				tmp = null;

			switch (whichPageTag) {
			case 1:
				fragment.moviesClipsNextPageTag = tmp;
				break;

			case 2:
				fragment.interviewsClipsNextPageTag = tmp;
				break;

			case 3:
				fragment.reviewsClipsNextPageTag = tmp;
				break;
				
			case 4:
				fragment.behindScenesClipsNextPageTag = tmp;
				break;
			}

			return movieList;

		} catch (JSONException e) {
			if(e.getMessage()!=null)
			Log.d(MainActivity.TAG, e.getMessage());
		} catch (Exception e) {
			if(e.getMessage()!=null)
			Log.d(MainActivity.TAG, e.getMessage());
		}
		return movieList;
	}
	
	/**
	 * Reads the featured feed and fills each row with FeaturedData.loadData. Rows titled 'Featured
	 * TV Shows', in any letter case, are dropped. A missing items array gives an empty list, and a
	 * parse error returns the rows collected so far.
	 */
	public ArrayList<FeaturedData> parseFeaturedData(){
		
		ArrayList<FeaturedData> featuredList = new ArrayList<FeaturedData>();
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		movieList.clear();
		String url = "http://feeds.example/rss/?id=702&type=json";
		
		String response = OvguideHttpConnection.getResponseFromServer(url);
		
		if (response != null) {
			Log.d(MainActivity.TAG, "Feature List--" + response);
			
			try {
				JSONObject jsonObject = new JSONObject(response);

				JSONArray jsonArr = jsonObject.optJSONArray("items");
				
				if(jsonArr != null){
					
					for(int i = 0;i<jsonArr.length();i++){
						 JSONObject jsonObj = jsonArr.getJSONObject(i);
						 FeaturedData featuredData = new FeaturedData();
						 featuredData.loadData(jsonObj);
						 Log.d("TAG", "featuredData == "+featuredData);
						 if(!featuredData.getFeaturedDataTitle().equalsIgnoreCase("Featured TV Shows")){
						 featuredList.add(featuredData);
						 }
					}
					Log.d(MainActivity.TAG, "featuredData ===="+featuredList);
				}
				
				} catch (JSONException e) {
					e.printStackTrace();
					return featuredList;
				}
				
				}
		Log.d(MainActivity.TAG, "featuredListFinal ==="+featuredList);	
		return featuredList;
	}
}
