/*
 * Turns JSON response bodies from the video guide service into the model objects the tablet
 * screens use: movie and genre lists, paged movie and video lists, movie, celebrity and TV show
 * details, related videos, search results and playback data. Most public methods take a body
 * string that has already been fetched. parseWatchNow1 and parseWatchNow2 fetch their own body
 * through OvguideTabletHttpConnection and can throw its I/O exceptions. Paged feeds mix a marker
 * entry (next_page_key, next_offset with total, or next_start_column) into the same array as the
 * items, and each method sorts entries by which key they carry. The class has no fields, so calls
 * share no state and can be made in any order. Parse errors are logged, and each method then
 * returns an empty, partial or null result as its own comments describe.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import android.text.Html;
import android.util.Log;

import com.valterio.watchmoviesfree.ovguide.MainActivity;
import com.valterio.watchmoviesfree.ovguide.Structures.Ads;
import com.valterio.watchmoviesfree.ovguide.Structures.CuePoints;
import com.valterio.watchmoviesfree.ovguide.Structures.GenreFeed;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieData;
import com.valterio.watchmoviesfree.ovguide.Structures.MovieDescription;
import com.valterio.watchmoviesfree.ovguide.Structures.TVSeasons;
import com.valterio.watchmoviesfree.ovguide.Structures.TvEpisode;
import com.valterio.watchmoviesfree.ovguide.Structures.TvShowDescription;
import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.Utils.Utils;
import com.valterio.watchmoviesfree.ovguide.database.RecentDBClass;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.AlsoAvailable;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.Celebs;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.CelebsDescrption;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.FeaturedData;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.MovieListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.RelatedVideos;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchListPage;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.SearchResult;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserForTabletv2 {

	// Parse the Feature Movies from the JSON String
	public ArrayList<MovieData> ParseFeatureMovies(String ipStr) {

		// A null body gives an empty list. A single try wraps the whole loop, so the first failing
		// item ends parsing and keeps the items read before it.
		int i = 0;
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();
		movieList.clear();
		if (ipStr != null) {
			try {
				JSONObject json = new JSONObject(ipStr);
				JSONArray itemsjsonarry = json.getJSONArray("items");

				int size = itemsjsonarry.length();
				for (i = 0; i < size; i++) {

					JSONObject jsonobj = itemsjsonarry.getJSONObject(i);
					// guid is an object holding value and isPermaLink, not a plain string.
					JSONObject guidValueobj = jsonobj
							.getJSONObject(MovieData.TagGuid);

					MovieData obj = new MovieData();
					obj.guid = guidValueobj.getString("value");
					obj.isPermaLink = guidValueobj.getBoolean("isPermaLink");
					// Html.fromHtml decodes entities such as &amp; before the year is looked for,
					// so the year is cut from the plain text.
					obj.title = Html.fromHtml(jsonobj.getString(MovieData.TagTitle)).toString();

					// Example "Alien (1979)": start 6, end 11, year "1979", then the replace
					// removes " (1979)" and leaves "Alien". start must be above zero, so a title
					// that begins with '(' gets no year here.
					int start = obj.title.indexOf('(');
					int end = obj.title.indexOf(')');
					if (start > 0 && end > 0) {
						obj.year = obj.title.substring(start + 1, end);
					}
					obj.title=obj.title.replace(" ("+ obj.year+")", "");
					obj.link = jsonobj.getString(MovieData.TagLink);
					obj.description = jsonobj.getString(MovieData.TagDescription);
					JSONArray thumbnailarray = jsonobj.getJSONArray(MovieData.TagThumbnail);
					// Only the first thumbnail is read. An empty thumbnail array throws and ends
					// the loop.
					JSONObject urlobj =thumbnailarray.getJSONObject(0);
					obj.thumbnailWidth = urlobj.getInt(MovieData.TagWidth);
					obj.thumbnailHeight =  urlobj.getInt(MovieData.TagHeight);
					obj.thumbnailUrl  = urlobj.getString(MovieData.TagUrl);
					
					movieList.add(obj);
				}
			} catch (JSONException e) {
				Log.d(MainActivity.TAG,e.getMessage() );
			} catch (Exception e) {
				 Log.d(MainActivity.TAG,e.getMessage() );
			}
		}
		return movieList;
	}

	
	// Parse the list of genres from the JSON String
	public ArrayList<GenreFeed> ParseGenreList(String ipStr,
			boolean isAddHeaderChar) {

		// A null body returns null, not an empty list. A JSONException also returns null and drops
		// the genres already parsed.
		int i = 0;
		ArrayList<GenreFeed> genreList = null;
		if (ipStr != null) {
			genreList = new ArrayList<GenreFeed>();
			genreList.clear();
			try {
				String jsonStr = ipStr;
				JSONObject json = new JSONObject(jsonStr);

				JSONArray itemsjsonarry = json.getJSONArray("items");
				int size = itemsjsonarry.length();
				for (i = 0; i < size; i++) {
					JSONObject jsonobj = itemsjsonarry.getJSONObject(i);
					JSONObject guidValueobj = jsonobj
							.getJSONObject(MovieData.TagGuid);
					GenreFeed obj = new GenreFeed();
					obj.guidValue = guidValueobj.getString("value");
					obj.isPermaLink = guidValueobj.getBoolean("isPermaLink");
					// The sort key is the cleaned title: first letter raised, entities decoded,
					// then the first "Full Length" removed and the ends trimmed, so "Full Length
					// Comedy" becomes "Comedy".
					obj.title = Utils.convertFirstLetterToUpperCase(jsonobj
							.getString(MovieData.TagTitle));
					obj.title = Html.fromHtml(obj.title).toString();
					obj.title = obj.title.replaceFirst("Full Length", "")
							.trim();

					obj.link = jsonobj.getString(MovieData.TagLink);

					// insertion sort by title
					GenreFeed indexObj1 = null, indexObj2 = null;
					indexObj2 = obj;

					// Walks back from the end past every title that sorts after the new one and
					// stops at the first that sorts before or equal. Example with [Action, Drama]
					// and Comedy: Drama > Comedy, so position drops to 1; Action < Comedy, so it
					// stops at 1.
					int position = genreList.size();
					for (; position > 0; position--) {
						indexObj1 = genreList.get(position - 1);
						// String.compareTo is case-sensitive, so any upper-case initial sorts
						// before any lower-case one ("Zombie" comes before "action").
						int res = indexObj1.title.compareTo(indexObj2.title);
						if (res == 0) {
							// duplicate: insert after the existing entry
							break;
						} else if (res > 0) {

							// simply Skip
							continue;
						} else {
							// res < 0
							// Movie to be inserted at position
							break;
						}
					}
					// Each entry from position onward moves one place right and the old last entry
					// is appended. In the example, Comedy goes to index 1 and Drama is appended,
					// giving [Action, Comedy, Drama].
					if (position < genreList.size()) {
						// Insert at the movie position
						indexObj1 = obj;
						GenreFeed tmpObj = null;
						for (int p = position; p < genreList.size(); p++) {
							tmpObj = genreList.get(p);
							genreList.set(p, indexObj1);
							indexObj1 = tmpObj;
						}
						genreList.add(indexObj1);
					} else {
						genreList.add(obj);
					}
				}
				// Headers are added only after the whole list is sorted, because a header run
				// depends on neighbouring titles sharing a first letter.
				if(isAddHeaderChar){
					genreList=addHeaderCharToList(genreList);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return genreList;
	}

	/**
	 * Builds a new list with a header entry before each run of titles that share a first letter.
	 * Example: [Action, adventure, Comedy] becomes [A, Action, adventure, C, Comedy]. The header
	 * keeps the case of the first title in its run. substring(0, 1) requires every title to have
	 * at least one character.
	 */
	private ArrayList<GenreFeed> addHeaderCharToList(
			ArrayList<GenreFeed> genreList) {

		ArrayList<GenreFeed> genreListHeader = new ArrayList<GenreFeed>();
		String savedChar = null;

		for (GenreFeed genreFeed : genreList) {
			// The comparison ignores case, so "Action" and "adventure" fall under one header.
			if (savedChar == null
					|| !savedChar
							.equalsIgnoreCase(genreFeed.title.substring(0, 1))) {
				savedChar = genreFeed.title.substring(0, 1);

				GenreFeed genrefeedObj = new GenreFeed();
				genrefeedObj.isHeader = true;
				genrefeedObj.title = genreFeed.title.substring(0, 1);
				genreListHeader.add(genrefeedObj);
			}
			genreListHeader.add(genreFeed);
		}
		return genreListHeader;
	}

	// Parsing to get the Movie List from Generic genre Movies Feed. An entry with next_offset
	// carries the paging: the offset of the next page and the total number of results.
	public MovieListPage ParseMoviesFromSelectGenre(String input, String movieToSkip) {

		MovieListPage moviepage = null;
		JSONArray jsonarray;
		int len;
		jsonarray = null;
		MovieData obj = null;
		int i = 0;
		// The body is a JSON array. Each entry is either a next_page_key marker, a next_offset
		// marker with total, or a movie.
		moviepage = new MovieListPage();
		moviepage.movieList = new ArrayList<MovieData>();
		moviepage.movieList.clear();
		// A single try wraps the loop, so the first entry that lacks guid, title, link or
		// thumbnail_url ends parsing. Movies read before it stay in the page.
		try {
			jsonarray = new JSONArray(input);
			JSONObject jsonobjGuid = null;
			len = jsonarray.length();
			String value = null;
			for (i = 0; i < len; i++) {
				jsonobjGuid = jsonarray.getJSONObject(i);
				// A MovieData is created for marker entries too, but only movie entries are added.
				obj = new MovieData();

				if (jsonobjGuid.has("next_page_key")) {
					value = jsonobjGuid.getString("next_page_key");
					moviepage.nextPageKey = value;
				} else if (jsonobjGuid.has("next_offset")) {
					moviepage.nextOffset = jsonobjGuid.getInt("next_offset");
					moviepage.totalResNum = jsonobjGuid.getInt("total");
				} else {

					obj.guid = jsonobjGuid.getString("guid");
					obj.title = Html.fromHtml(
							jsonobjGuid.getString("title")).toString();

					// This search looks for " (", so the year starts two characters later. Example
					// "Heat (1995)": start 4, end 10, year "1995", title "Heat".
					int start = obj.title.indexOf(" (");
					int end = obj.title.indexOf(')');
					if (start > 0 && end > 0) {
						obj.year = obj.title.substring(start + 2, end);
					}
					obj.title = obj.title.replace(
							" (" + obj.year + ")", "");
					obj.link = jsonobjGuid.getString("link");
					obj.thumbnailUrl = jsonobjGuid.getString("thumbnail_url");
					// The check runs after the year is removed and ignores case. A null
					// movieToSkip never matches, because equalsIgnoreCase(null) is false.
					if(!obj.title.equalsIgnoreCase(movieToSkip)){
						moviepage.movieList.add(obj);	
					}						

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return moviepage;

	}

	/**
	 * Reads the same array as the two-argument form, with three differences: it has no title
	 * filter, each entry has its own try so a bad entry is skipped rather than ending the parse,
	 * and a missing guid becomes "".
	 */
	public MovieListPage ParseMoviesFromSelectGenre(String input) {

		MovieListPage moviepage = null;
		JSONArray jsonarray;
		int len;
		jsonarray = null;
		MovieData obj = null;
		int i = 0;
		moviepage = new MovieListPage();
		moviepage.movieList = new ArrayList<MovieData>();
		moviepage.movieList.clear();
		try {
			jsonarray = new JSONArray(input);
			JSONObject jsonobjGuid = null;
			len = jsonarray.length();
			String value = null;
			for (i = 0; i < len; i++) {
				// The per-entry catch lets later entries still be read after one fails.
				try{
					jsonobjGuid = jsonarray.getJSONObject(i);
					obj = new MovieData();

					if (jsonobjGuid.has("next_page_key")) {
						value = jsonobjGuid.getString("next_page_key");
						moviepage.nextPageKey = value;
					} else if (jsonobjGuid.has("next_offset")) {
						moviepage.nextOffset = jsonobjGuid.getInt("next_offset");
						moviepage.totalResNum = jsonobjGuid.getInt("total");
					} else {

						obj.guid = jsonobjGuid.optString("guid");
						obj.title = Html.fromHtml(
								jsonobjGuid.getString("title")).toString();

						int start = obj.title.indexOf(" (");
						int end = obj.title.indexOf(')');
						if (start > 0 && end > 0) {
							obj.year = obj.title.substring(start + 2, end);
						}
						obj.title = obj.title.replace(
								" (" + obj.year + ")", "");
						obj.link = jsonobjGuid.getString("link");
						obj.thumbnailUrl = jsonobjGuid.getString("thumbnail_url");
						
						moviepage.movieList.add(obj);	

					}
				}
				catch(JSONException e){
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return moviepage;

	}

	/**
	 * Reads the cast of the details fetched by guid; the shape is the one the single-argument
	 * form reads.
	 */
	public ArrayList<Celebs> parseCelebsnMore(String input, String guid) {
		// guid is not read; the cast is taken from input alone.
		return parseCelebsnMore(input);
	}

	/**
	 * Reads "cast":[{"actor":{"<mid>":{"name","has_image"}}}] into Celebs and returns them with
	 * the celebrities that have an image first. A null body or a missing cast gives an empty list.
	 */
	public ArrayList<Celebs> parseCelebsnMore(String input) {

		JSONObject jsonobject;
		jsonobject = null;
		ArrayList<Celebs> celebslist = new ArrayList<Celebs>();

		if (input != null) {
			Log.d(MainActivity.TAG + " MovieDesc response -- ", input);
			try {
				jsonobject = new JSONObject(input);
				if (jsonobject.has("cast")) {
					JSONArray castarray = jsonobject.getJSONArray("cast");
					for (int i = 0; i < castarray.length(); i++) {
						JSONObject celebjsonObj = castarray.getJSONObject(i);
						Celebs celebobj = new Celebs();
						if (celebjsonObj.has("actor")) {
							JSONObject actorJson = celebjsonObj
									.getJSONObject("actor");
							// The mid is the first key the iterator yields; any further keys in
							// the actor object are ignored.
							Iterator<String> iter = actorJson.keys();
							if (iter.hasNext()) {
								celebobj.mid = iter.next();
								if (actorJson.has(celebobj.mid)) {
									JSONObject mid_json = actorJson
											.getJSONObject(celebobj.mid);
									if (mid_json.has("name")) {
										celebobj.name = mid_json
												.getString("name");
									}
									// has_image "1" is replaced by the mid, any other value is
									// kept as given, and an absent has_image leaves hasImage unset
									// here.
									if (mid_json.has("has_image")) {
										celebobj.hasImage = mid_json
												.getString("has_image");
										if (celebobj.hasImage
												.equalsIgnoreCase("1")) {
											celebobj.hasImage = celebobj.mid;
										}
									}
									// Only cast entries that have an actor object with at least
									// one key are added.
									celebslist.add(celebobj);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// celebs with an image come first
		ArrayList<Celebs> celebsWithImg=new ArrayList<Celebs>();
		
		// A stable split: [A without image, B with image, C without image] becomes [B, A, C], so
		// each group keeps its original order.
		for(Celebs celebs:celebslist){
			if(celebs.hasImage !=null){
				celebsWithImg.add(celebs);
			}
		}
		celebslist.removeAll(celebsWithImg);
		celebsWithImg.addAll(celebslist);	
		
		return celebsWithImg;
	}

	// Parsing from the MovieDb response
	public MovieDescription ParseMovieDescription(String input) {
		// Passing a null id means a body without a guid leaves guid null.
		return ParseMovieDescription(input, null);
	}

	/**
	 * id is the guid or mid the details were requested by; it stands in for a missing guid.
	 * ovg_ci is the category (AppConstants.CATEGORY_*). TV seasons and episodes also carry
	 * show_mid, season_number and episode_number.
	 */
	public MovieDescription ParseMovieDescription(String input, String id) {
		JSONObject jsonobject;
		MovieDescription descObj = new MovieDescription();

		// A null body or an invalid top-level object returns null. Errors inside the film block
		// are caught separately and only drop the runtime or genres.
		if (input != null) {
			Log.d(MainActivity.TAG + " MovieDesc response -- ", input);
			try {
				jsonobject = new JSONObject(input);
				if (jsonobject.has(MovieDescription.TagGuid)) {
					descObj.guid = jsonobject.getString(MovieDescription.TagGuid);
				} else {
					descObj.guid = id;
				}
				// optInt gives 0 when ovg_ci is absent.
				descObj.ovg_ci = jsonobject.optInt("ovg_ci");

				descObj.description = jsonobject.optString("description");
				if(descObj.description.length()>0)
				{
					descObj.description=StringEscapeUtils.unescapeJava(descObj.description);
				}
				if (jsonobject.has(MovieDescription.TagTitle)) {
					descObj.title = Html.fromHtml(jsonobject.optString(MovieDescription.TagTitle)).toString();
				}
				if (jsonobject.has("release_date")) {
					descObj.year = jsonobject.getString("release_date");
					// Keeps only the first four characters: "1999-03-31" gives "1999".
					descObj.year = descObj.year.substring(0, 4);
				}

				if (jsonobject.has("ovg_category")) {
					descObj.category = jsonobject.getString("ovg_category");
				}

				if (jsonobject.has("mid")) {
					descObj.mid = jsonobject.getString("mid");
				}

				if (jsonobject.has("thumbnail_url")) {
					descObj.thumbnailUrl = jsonobject
							.getString("thumbnail_url");
				}

				if (jsonobject.has("link")) {
					descObj.link = jsonobject.getString("link");
				}

				if (jsonobject.has("show_mid")) {
					descObj.showmid = jsonobject.getString("show_mid");
				}

				if (jsonobject.has("season_number")) {
					descObj.seasonNumber = jsonobject.getString("season_number");
				}

				if (jsonobject.has("episode_number")) {
					descObj.episodeNumber = jsonobject.getString("episode_number");
				}
				
				try{
					// The runtime and genres sit two levels down, under film.film.
					if (jsonobject.has("film")) {
						JSONObject json = jsonobject.getJSONObject("film");

						if (json.has("film")) {
							json = json.getJSONObject("film");
							try {
								JSONObject runtimeobj = json
										.getJSONObject("runtime");
								// Only the first runtime key is read, along the path
								// runtime.<key>.film.film_cut.runtime.
								Iterator<String> iter = runtimeobj.keys();
								String key = iter.next();
								JSONObject runtimeobj1 = runtimeobj
										.getJSONObject(key);
								JSONObject filmcutObj = runtimeobj1
										.getJSONObject("film");
								JSONObject filmobj2 = filmcutObj
										.getJSONObject("film_cut");
								descObj.duration = filmobj2
										.getString("runtime");
							} catch (JSONException e) {
								e.printStackTrace();

							}

							try {
								JSONObject genreObj = json.getJSONObject("genre");
								Iterator<String> iter = genreObj.keys();
								// The list is created before the keys are read, so a genre without
								// a name stops the loop but keeps the names read before it.
								descObj.genresList = new ArrayList<String>();
								while (iter.hasNext()) {
									
									String key = iter.next();
									JSONObject keyObj=genreObj.getJSONObject(key);
									String name=keyObj.getString("name");
									descObj.genresList.add(name);
								}
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					}
				}
				catch(JSONException e){
					e.printStackTrace();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				return null;

			}
			return descObj;
		}
		return null;
	}

	// Parsing from the Related Videos response
	public RelatedVideos ParseRelatedMovies(String input) {
		// The body is a JSON array. Each entry holds deep_link keys for other places a video is
		// available, or is a related video, or is a next_start_column marker.
		JSONArray jsonarray;
		JSONObject jsonobject;
		int len;

		jsonobject = null;
		jsonarray = null;
		RelatedVideos relatedVideos = new RelatedVideos();
		relatedVideos.alsoAvailList = new ArrayList<AlsoAvailable>();
		relatedVideos.relatedVideo = new ArrayList<MovieData>();

		try {
			jsonarray = new JSONArray(input);
			JSONObject jsonobjGuid = null;
			len = jsonarray.length();
			for (int index = 0; index < len; index++) {

				jsonobject = jsonarray.getJSONObject(index);

				// Keys are read only until the first one that does not start with deep_link, so
				// deep_link keys that come after another key are not seen.
				Iterator<String> iter = jsonobject.keys();
				MovieData movieData = null;
				boolean alsoAvailFalg = false;
				while (iter.hasNext()) {
					String key = iter.next();

					if (key.startsWith("deep_link")) {

						jsonobjGuid = jsonobject.getJSONObject(key);
						AlsoAvailable alsoAvailObj = parseDeepLink(jsonobjGuid);
						if (alsoAvailObj != null) {
							// The key without "deep_link_": "deep_link_free_full" gives "free_full".
							alsoAvailObj.alsoAvailableKey = key.replaceFirst("^deep_link_?", "");
							relatedVideos.alsoAvailList.add(alsoAvailObj);
						}
						// The flag is set even when parseDeepLink returned null, so an entry whose
						// only links were dropped is not read as a video.
						alsoAvailFalg = true;
					} else {
						break;
					}
				}

				if (!alsoAvailFalg) {
					// A next_start_column entry ends the whole parse and returns what was
					// gathered; later entries are ignored and the value itself is not kept.
					if (jsonobject.has("next_start_column")) {
						String value = jsonobject.getString("next_start_column");
						return relatedVideos;
					} else {

						jsonobjGuid = jsonobject;
						movieData = parseRelatedVideo(jsonobjGuid);
						if (movieData != null) {
							relatedVideos.relatedVideo.add(movieData);
						}
					}
				}

			}
		} catch (JSONException e) {
			
			e.printStackTrace();
			
			// Unlike the per-video helpers, a JSON error at this level returns null and drops
			// everything gathered so far.
			return null;
		}
		return relatedVideos;

	}

	/**
	 * Returns null when affiliate_name contains "iTunes" (case-sensitive), or when affiliate_name,
	 * link or affiliate_icon is missing.
	 */
	private AlsoAvailable parseDeepLink(JSONObject jsonObj) {
		AlsoAvailable alsoAvailObj = new AlsoAvailable();

		try {

			alsoAvailObj.affiliateName = jsonObj.getString("affiliate_name");

			if (alsoAvailObj.affiliateName != null && alsoAvailObj.affiliateName.contains("iTunes")) {
                alsoAvailObj=null;
			}
			else{
				alsoAvailObj.webLink = jsonObj.getString("link");
				alsoAvailObj.thubmnail = jsonObj.getString("affiliate_icon");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			alsoAvailObj = null;
		}
		return alsoAvailObj;
	}

	/**
	 * Returns null when there is no video_uuid. Title and thumbnail are optional. movie_type is
	 * "full_length", "trailer" or another kind of clip.
	 */
	private MovieData parseRelatedVideo(JSONObject jsonObj) {
		MovieData movieData = new MovieData();

		try {
			if (jsonObj.has("title")) {

				movieData.title = Html.fromHtml(jsonObj.getString("title")).toString();
			}

			if (jsonObj.has("video_uuid")) {
				movieData.guid = jsonObj.getString("video_uuid");
				movieData.link = jsonObj.optString("link");

				// A stored_thumbnails object without a default key throws, and the whole video
				// becomes null.
				JSONObject thumbjson = jsonObj.optJSONObject("stored_thumbnails");

				if (thumbjson != null) {
					movieData.thumbnailUrl = thumbjson.getString("default");
				}

				if (jsonObj.has("description")) {
					movieData.description = jsonObj.optString("description");
				}

				// The null default keeps movieType null when the key is absent, and isFullLength
				// is then false.
				movieData.movieType = jsonObj.optString("movie_type", null);
				movieData.isFullLength = "full_length".equals(movieData.movieType);

			} else {
				movieData = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			movieData = null;
		}
		return movieData;
	}

	public MovieListPage parseVideos(String input) {
		JSONArray jsonarray;
		int len;
		jsonarray = null;
		int i = 0;
		// Each entry has its own try, so bad entries are skipped. A body that is not an array
		// returns the page with nothing added.
		MovieListPage moviePage = new MovieListPage();

		try {

			jsonarray = new JSONArray(input);
			JSONObject jsonobjGuid = null;
			len = jsonarray.length();
			for (i = 0; i < len; i++) {
				try {

					jsonobjGuid = jsonarray.getJSONObject(i);

					if (jsonobjGuid.has("next_start_column")) {
						moviePage.nextPageKey = jsonobjGuid
								.getString("next_start_column");
						// The service sends the text "null" when there is no next page, and this
						// turns it into a real null.
						if (moviePage.nextPageKey.contentEquals("null")) {
							moviePage.nextPageKey = null;
						}
					} else if (jsonobjGuid.has("next_offset")) {
						// More videos remain while the next offset is within the total.
						moviePage.nextOffset = jsonobjGuid.getInt("next_offset");
						moviePage.totalResNum = jsonobjGuid.getInt("total");
						// Example: next_offset 20 with total 45 gives true; next_offset 50 with
						// total 45 gives false.
						moviePage.morevideos = moviePage.nextOffset <= moviePage.totalResNum;
					} else {

						MovieData video = new MovieData();
						video.title = Html.fromHtml(jsonobjGuid.getString("title")).toString();
						video.guid = jsonobjGuid.getString("video_uuid");
						video.link = jsonobjGuid.optString("link");
						JSONObject thumbjson = jsonobjGuid
								.optJSONObject("stored_thumbnails");

						// The description is read only when a stored_thumbnails object is present.
						if (thumbjson != null) {
							video.thumbnailUrl = thumbjson.optString("default");
							video.description = jsonobjGuid
									.optString("description");
						}
						moviePage.movieList.add(video);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return moviePage;
	}

	public CelebsDescrption parseCelebsDescription(String input) {
		// With a null mid, a body without a mid leaves mid null.
		return parseCelebsDescription(input, null);
	}

	/**
	 * mid is the one the details were requested by; it stands in for a missing mid. ovg_ci is the
	 * category (AppConstants.CATEGORY_*).
	 */
	public CelebsDescrption parseCelebsDescription(String input, String mid) {

		CelebsDescrption celebsDescrption = new CelebsDescrption();

		// JSON errors are only logged, so a partly filled object is returned rather than null.
		try {
			JSONObject jsonObj = new JSONObject(input);

			if (jsonObj.has("description")) {
				celebsDescrption.description = jsonObj
						.getString("description");
			}
			if (jsonObj.has("title")) {
				celebsDescrption.name = jsonObj.getString("title");
			}
			if (jsonObj.has("thumbnail_url")) {
				celebsDescrption.thumbailUrl = jsonObj
						.getString("thumbnail_url");
			}
			if (jsonObj.has("mid")) {
				celebsDescrption.mid = jsonObj.getString("mid");
			} else {
				celebsDescrption.mid = mid;
			}
			celebsDescrption.ovg_ci = jsonObj.optInt("ovg_ci");
			if (jsonObj.has("ovg_category")) {
				celebsDescrption.category = jsonObj
						.getString("ovg_category");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return celebsDescrption;
	}

	/**
	 * Reads video_uuid from the first array element only. It returns null for a null body, an
	 * empty array, a missing field or any parse error.
	 */
	public String parseVideoUUID(String input) {
		JSONArray jsonarray;
		JSONObject jsonobject;
		jsonobject = null;
		jsonarray = null;
		String uuid = null;

		if (input != null) {
			try {
				jsonarray = new JSONArray(input);

				jsonobject = jsonarray.getJSONObject(0);
				if (jsonobject.has("video_uuid")) {
					uuid = jsonobject.getString("video_uuid");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return uuid;
	}

	// Parsing from the Search Result received from Server
	public SearchListPage parseSearchMovies(String input) {

		JSONArray jsonarray;
		JSONObject jsonobject;
		int len;
		jsonobject = null;
		jsonarray = null;
		int i;
		// A body without a data array gives an empty page. A result without a category array
		// throws and ends the loop, keeping the results read before it.
		SearchListPage searchList = new SearchListPage();
		searchList.movieList = new ArrayList<SearchResult>();
		searchList.movieList.clear();
		try {

			jsonobject = new JSONObject(input);
			jsonarray = jsonobject.optJSONArray("data");
			if (jsonarray != null) {
				len = jsonarray.length();
				for (i = 0; i < len; i++) {

					JSONObject movieObj = jsonarray.getJSONObject(i);
					JSONArray categoryArray = movieObj.getJSONArray("category");

					SearchResult searResultObj = new SearchResult();

					// If both values appear, the one later in the array wins. Any other value
					// leaves the category as SearchResult sets it by default.
					for (int j = 0; j < categoryArray.length(); j++) {
						String category = categoryArray.getString(j);

						if (category.equalsIgnoreCase("celebrity")) {
							searResultObj.category = SearchResult.SearchCategory.Celebrity;
						} else if (category.equalsIgnoreCase("movies")) {
							searResultObj.category = SearchResult.SearchCategory.Movies;
						}
					}
					MovieData innerObj = new MovieData();
					innerObj.title = movieObj.optString("title");
					// Search results carry only a mid, and it fills both guid and mid.
					innerObj.guid = movieObj.optString("mid");
					innerObj.mid = innerObj.guid;
					innerObj.description = movieObj.optString("description");
					innerObj.thumbnailUrl = movieObj.optString("image");
					searResultObj.movieData = innerObj;

					searchList.movieList.add(searResultObj);

				}
			}

		}

		catch (JSONException e) {
			e.printStackTrace();

		}
		return searchList;

	}

	/**
	 * Fetches url and reads video_uuid, title and stored_thumbnails.default from the first array
	 * element. It returns null when there is no response or any of these is missing.
	 */
	public RecentDBClass parseWatchNow1(String url)
			throws SocketException, IOException {
		RecentDBClass recentObj = null;
		recentObj = new RecentDBClass();
		Log.d(MainActivity.TAG + " Video data API =  ", url);
		OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(url);

		if (response != null) {
			Log.d(MainActivity.TAG + " Video data API = ", "" + response);

			try {
				JSONArray videoUUIDArray = new JSONArray(response
						.getmOvguideResponseData());
				JSONObject videoUUIDobj = videoUUIDArray.getJSONObject(0);
				recentObj.video_guid = videoUUIDobj.getString("video_uuid");
				recentObj.title=Html.fromHtml(videoUUIDobj.getString("title")).toString();
				JSONObject thumbnailObj = videoUUIDobj
						.getJSONObject("stored_thumbnails");
				recentObj.imgurl = thumbnailObj.getString("default");
				Log.d(MainActivity.TAG, "Parse video id" + recentObj.video_guid);
				return recentObj;

			} catch (JSONException e) {
				e.printStackTrace();
				Log.d(MainActivity.TAG,e.getMessage() );
			} catch (Exception e) {
				 Log.d(MainActivity.TAG,e.getMessage() );
			}

		}
		return null;
	}

	public Ads parseWatchNow2(String path) throws SocketException, IOException{
		return parseWatchNow2(path, null);
	}

	/**
	 * Returns null when there is no response or the top level is not a JSON object. After that
	 * point, errors return the partly filled Ads object. videoGuid is the video asked for; it is
	 * only logged.
	 */
	public Ads parseWatchNow2(String path, String videoGuid) throws SocketException, IOException{
		Ads adsObj=null;
		adsObj=new Ads();
		Log.d(MainActivity.TAG + " Video data API2 =  ", path + " " + videoGuid);

		OvguideResponse response = OvguideTabletHttpConnection.getResponseFromServer(path);

		if (response != null) {

			Log.d(MainActivity.TAG + " Video data API2 response=  ", ""
					+ response);
			try {
				JSONObject videoFileobj = new JSONObject(
						response.getmOvguideResponseData());
				
				// The null default keeps streamFormat null when the key is absent, so the 3gp
				// check below is skipped.
				String stream_format=videoFileobj.optString("stream_format",null);
				adsObj.streamFormat = stream_format;
				// A page (stream_format "iframe_embed", "js_embed" or "web_player") or embed code
				// (embed_type "embed_code") opens in the web player instead.
				adsObj.videoUrl = videoFileobj.optString("video_url", null);
				adsObj.adsEmbedType = videoFileobj.optString("embed_type", null);
				adsObj.adsEmbedCode = videoFileobj.optString("embed_code", null);
				if(stream_format !=null){
					
					// The 3gp flag is provisional: it is cleared further down unless the chosen
					// file link contains ".m4v".
					if(stream_format.equalsIgnoreCase("3gp")){
						adsObj.isToPlay3GPPinRhythmSDk=true;
					}
				}
				
				try {
					JSONObject adObj = videoFileobj.optJSONObject("ads");

					if (adObj != null) {
						adsObj.n_ads = adObj.optInt("n_ads");
						adsObj.jw_player_ad_tag = adObj.optString("jw_player_ad_tag");

						JSONObject providerobj = adObj
								.optJSONObject("provider");
						if (providerobj != null) {
							
							adsObj.rhythm_guid = providerobj.optString("guid");
							adsObj.rhythm_name = providerobj.optString("name");
							adsObj.rhythm_appID = providerobj
									.optString("app_id");
							// These names contain dots but are read as literal keys, not as paths
							// into an adParams object.
							String adServerUrl=providerobj.optString("adParams.adServerUrl");
							String domainID=providerobj.optString("adParams.domainId");
							
							// Example: adServerUrl "x" with an empty domainId still counts as
							// YuME, and the provider app id is then cleared to "".
							if(adServerUrl.length()>0 || domainID.length()>0){
								adsObj.isYuME=true;
								adsObj.adServerUrl=adServerUrl;
								adsObj.rhythm_appID="";
								adsObj.adDomailID=domainID;
							}else{
								adsObj.isYuME=false;
							}
						}
					}
					try {
						// video_file comes either as an array of segments with cue points or as a
						// single string.
						JSONArray videofilejsonarry = videoFileobj
								.optJSONArray("video_file");
						if (videofilejsonarry != null) {
							JSONObject videofileobj = videofilejsonarry
									.optJSONObject(0);
							if (videofileobj != null) {
								adsObj.segment_url = videofileobj
										.optString("segment_url");
								// mobile_link_node mirrors the first segment's URL, so callers can
								// read one field whichever form was sent.
								adsObj.mobile_link_node = adsObj.segment_url;
								
								String thumbnailURL=videoFileobj.optString("thumbnail_url");
								// One cue point is built from each array element, and every cue
								// point gets the same top-level thumbnail URL.
								adsObj.cuePointsArrayList = parseCuePoints(videofilejsonarry,thumbnailURL);
								
								if(adsObj.isToPlay3GPPinRhythmSDk){
									if(adsObj.segment_url.contains(".m4v")){
										
									}else{
										adsObj.isToPlay3GPPinRhythmSDk=false;
									}
								}
								
								return adsObj;
							}
							return adsObj;
						} else {
							// When video_file is neither an array nor present, getString throws,
							// and the catch below returns adsObj without a link.
							adsObj.mobile_link_node = videoFileobj
									.getString("video_file");
							
							if(adsObj.isToPlay3GPPinRhythmSDk){
								if(adsObj.mobile_link_node.contains(".m4v")){
									
								}else{
									adsObj.isToPlay3GPPinRhythmSDk=false;
								}
							}
							
							if (adsObj.mobile_link_node
									.contains("www.youtube.com")
									&& adsObj.mobile_link_node
											.startsWith("<iframe")) {

								int start = adsObj.mobile_link_node
										.indexOf("src=\"");
								int end = adsObj.mobile_link_node.indexOf("\"",
										(start + "src=\"".length() + 1));
								adsObj.mobile_link_node = adsObj.mobile_link_node
										.substring(start + "src=\"".length(), end);

							}

							return adsObj;
						}

					} catch (Exception e) {
						e.printStackTrace();
						Log.d("Parse Watch Now2 ", e.getLocalizedMessage());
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
	 * Reads the featured screen feed: {"items":[...]}, one FeaturedData per item.
	 */
	public ArrayList<FeaturedData> parseNewFeaturedScreenData(String input) {
		// A missing items array gives an empty list. A failing item ends the loop and keeps the
		// items loaded before it.
		ArrayList<FeaturedData> featuredList = new ArrayList<FeaturedData>();

		try {
			JSONObject jsonObj = new JSONObject(input);
			JSONArray itemsArray = jsonObj.getJSONArray("items");
			for (int i = 0; i < itemsArray.length(); i++) {
				FeaturedData featuredData = new FeaturedData();
				featuredData.loadData(itemsArray.getJSONObject(i));
				featuredList.add(featuredData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return featuredList;
	}

	/**
	 * Reads a per-country feed list, {"items":[{"description":"<country code>","link":"<url>"}]},
	 * and returns the link of the current country, or "" when there is none.
	 */
	public String parseFeaturedRssCountrywiseResponse(String input) {
		// The first item whose description equals COUNTRY_CODE exactly (case-sensitive) wins.
		String link = "";

		try {
			JSONObject jsonObj = new JSONObject(input);
			JSONArray itemsArray = jsonObj.getJSONArray("items");
			for (int i = 0; i < itemsArray.length(); i++) {
				JSONObject itemObj = itemsArray.getJSONObject(i);
				if (itemObj.optString(MovieData.TagDescription).equals(OVGuideApiCallsTabletv2.COUNTRY_CODE)) {
					link = itemObj.getString(MovieData.TagLink);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return link;
	}

	/**
	 * A featured list is a feed of the shape ParseFeatureMovies reads.
	 */
	public MovieListPage ParseMoviesFromFeaturedList(String input) {
		// A null or bad body gives an empty list. The paging fields keep whatever MovieListPage
		// sets by default.
		MovieListPage moviepage = new MovieListPage();
		moviepage.movieList = ParseFeatureMovies(input);
		return moviepage;
	}

	/**
	 * Reads a TV show list: an array of shows {"mid","title","thumbnail_url","tv_type",
	 * "description"?} and an entry with next_offset and total, as in ParseMoviesFromSelectGenre. A
	 * show's guid is its mid. A show missing a key other than description is skipped.
	 */
	public MovieListPage ParseTvShows(String input) {
		MovieListPage moviepage = new MovieListPage();
		moviepage.movieList = new ArrayList<MovieData>();

		// Each show has its own try, so a show that lacks a key is skipped and the rest are still
		// read.
		try {
			JSONArray jsonarray = new JSONArray(input);
			for (int i = 0; i < jsonarray.length(); i++) {
				try {
					JSONObject jsonobj = jsonarray.getJSONObject(i);

					if (jsonobj.has("next_offset")) {
						moviepage.nextOffset = jsonobj.getInt("next_offset");
						moviepage.totalResNum = jsonobj.getInt("total");
					} else {
						MovieData obj = new MovieData();
						obj.mid = jsonobj.getString(MovieData.TagMid);
						obj.guid = obj.mid;
						obj.title = Html.fromHtml(jsonobj.getString(MovieData.TagTitle)).toString();
						obj.thumbnailUrl = jsonobj.getString(MovieData.TagThumbnailUrl);
						obj.tvType = jsonobj.getString("tv_type");
						obj.description = jsonobj.optString("description");
						moviepage.movieList.add(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return moviepage;
	}

	/**
	 * Reads a TV show's seasons: {"seasons":[{"mid","title","guid"?,"season_number",
	 * "air_date","episode_count","episodes":[{"mid","guid"?,"title","episode_number",
	 * "air_date","thumbnail_url","description"}]}]}. Air dates are yyyy-MM-dd. A season or episode
	 * missing its mid or number ends the parse.
	 */
	public TvShowDescription ParseTvShowDescription(String input) {
		TvShowDescription tvShowDescription = new TvShowDescription();

		// Seasons, and episodes within a season, read before an error stay in the result. episodes
		// is optional, and episode_count is taken from the field, not counted.
		try {
			JSONObject jsonObj = new JSONObject(input);
			JSONArray seasonArray = jsonObj.getJSONArray("seasons");
			for (int i = 0; i < seasonArray.length(); i++) {
				JSONObject seasonObj = seasonArray.getJSONObject(i);
				TVSeasons tvSeasons = new TVSeasons();
				tvSeasons.setTvSeasonMid(seasonObj.getString("mid"));
				tvSeasons.setTvSeasonsTitle(Html.fromHtml(seasonObj.optString("title")).toString());
				tvSeasons.setTvSeasonsGuid(seasonObj.optString("guid", null));
				tvSeasons.setTvSeasonNumber(seasonObj.getInt("season_number"));
				tvSeasons.setTvSeasonAirDate(seasonObj.optString("air_date"));
				tvSeasons.setTvSeasonsEpisodes(seasonObj.optInt("episode_count"));

				JSONArray episodeArray = seasonObj.optJSONArray("episodes");
				if (episodeArray != null) {
					for (int j = 0; j < episodeArray.length(); j++) {
						JSONObject episodeObj = episodeArray.getJSONObject(j);
						TvEpisode tvEpisode = new TvEpisode();
						tvEpisode.setmTvEpisodeMid(episodeObj.getString("mid"));
						tvEpisode.setmTvEpisodeguid(episodeObj.optString("guid", null));
						tvEpisode.setmTvEpisodeTitle(Html.fromHtml(episodeObj.optString("title")).toString());
						tvEpisode.setmTvEpisodeNumber(episodeObj.getInt("episode_number"));
						tvEpisode.setmTvEpisodeAirDate(episodeObj.optString("air_date"));
						tvEpisode.setmTvEpisodeThumbnailUrl(episodeObj.optString("thumbnail_url"));
						tvEpisode.setmTvEpisodeDescription(episodeObj.optString("description"));
						tvSeasons.getTvEpisodeList().add(tvEpisode);
					}
				}
				tvShowDescription.getmTvSeasonList().add(tvSeasons);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tvShowDescription;
	}

	/**
	 * Reads the guid from the details of a TV season or episode (the object ParseMovieDescription
	 * reads). Returns "" when there is none.
	 */
	public String ParseTVEpisodeGuid(String input, String mid) {
		String guid = "";

		try {
			JSONObject jsonObj = new JSONObject(input);
			// optString gives "" when the guid is absent; a body that fails to parse also leaves
			// "".
			guid = jsonObj.optString(MovieDescription.TagGuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return guid;
	}

	/**
	 * Reads the related topics of a celebrity's details: "related_topics":[{"mid","name",
	 * "has_image"}]. has_image is an image path, or "1" or absent for none.
	 */
	public ArrayList<CelebsDescrption> parseCelebsDescriptionRelatedTopics(String input, String mid) {
		ArrayList<CelebsDescrption> relatedTopics = new ArrayList<CelebsDescrption>();

		try {
			JSONObject jsonObj = new JSONObject(input);
			JSONArray topicArray = jsonObj.optJSONArray("related_topics");
			if (topicArray != null) {
				for (int i = 0; i < topicArray.length(); i++) {
					JSONObject topicObj = topicArray.getJSONObject(i);
					CelebsDescrption topic = new CelebsDescrption();
					// A topic without a mid ends the parse; the topics read before it are kept.
					topic.mid = topicObj.getString("mid");
					topic.name = topicObj.optString("name");
					topic.hasImage = topicObj.optString("has_image", null);
					relatedTopics.add(topic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return relatedTopics;
	}

	/**
	 * Reads the web player feed: {"items":[{"title","description","thumbnail_url",
	 * "movie_type"?}]}. The description is an HTML embed fragment. A body that is not such a feed
	 * returns null.
	 */
	public ArrayList<MovieData> parseWebPlayerData(String input) {
		ArrayList<MovieData> movieList = new ArrayList<MovieData>();

		try {
			JSONObject jsonObj = new JSONObject(input);
			JSONArray itemsArray = jsonObj.getJSONArray("items");
			for (int i = 0; i < itemsArray.length(); i++) {
				JSONObject itemObj = itemsArray.getJSONObject(i);
				MovieData obj = new MovieData();
				obj.title = Html.fromHtml(itemObj.getString(MovieData.TagTitle)).toString();
				obj.description = itemObj.getString(MovieData.TagDescription);
				obj.thumbnailUrl = itemObj.optString(MovieData.TagThumbnailUrl, null);
				obj.movieType = itemObj.optString("movie_type", null);
				obj.isFullLength = "full_length".equals(obj.movieType);
				movieList.add(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike most methods here, an error returns null, not the items read so far.
			return null;
		}
		return movieList;
	}

	private ArrayList<CuePoints> parseCuePoints(
			JSONArray videofilejsonarry, String thumbUrl) {
		ArrayList<CuePoints> cuePointarrayList = new ArrayList<CuePoints>();

		// optInt gives 0 for each missing count or time. An element that is not an object stops
		// the loop, and the cue points built before it are kept.
		for (int i = 0; i < videofilejsonarry.length(); i++) {
			try {
				JSONObject cpobj = videofilejsonarry.getJSONObject(i);
				CuePoints cuePoints = new CuePoints();
				cuePoints.n_ads = cpobj.optInt("n_ads");
				cuePoints.cue_point_start = cpobj.optInt("cue_point_start");
				cuePoints.cue_point_end = cpobj.optInt("cue_point_end");
				cuePoints.thumbnailURL=thumbUrl;
				cuePointarrayList.add(cuePoints);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

		}
		return cuePointarrayList;
	}

}
