/*
 * Fetches JSON from the server through OvguideHttpConnection.getResponseFromServer and turns it
 * into the app's data holders: movie and trailer lists, sorted genre lists, movie and trailer
 * details, watch-now records, ad settings and cue points. Each public method builds or receives a
 * URL (most add the detected country code), fetches the response, logs it and parses it with
 * org.json. JSON errors are caught, so a failed request or bad response yields an empty list, a
 * partial list or null, depending on the method. The paged trailer and clip parsers write the next
 * page's start column into fields of the fragment passed in, and the caller passes that value back
 * to request the following page. The class keeps no state of its own.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse data(JSON) given by server, and populate it in a
 * structure
 **/
public class ParseJason_Phone_live {
    /**
     * Fetches the given URL and expects an object whose items array holds entries with a guid
     * object, title, link, description and a thumbnail array. Returns an empty list when the
     * response is null. If any entry fails to parse, the exception ends the loop and the entries
     * added so far are returned.
     */
    public ArrayList<MovieData> ParseFeatureMovies(String url) {
        ArrayList<MovieData> movieList = new ArrayList<MovieData>();
        movieList.clear();
        String response = OvguideHttpConnection.getResponseFromServer(url);
        if (response != null) {
            Log.d(MainActivity.TAG, "Feature List--" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                JSONArray jsonArray = jsonObject
                        .getJSONArray("items");
                int total = jsonArray.length();
                for (int i = 0; i < total; i++) {
                    JSONObject jsonObjGuid = jsonArray.getJSONObject(i);
                    JSONObject guidValueobj = jsonObjGuid
                            .getJSONObject(MovieData.TagGuid);

                    MovieData obj = new MovieData();
                    obj.guid = guidValueobj.getString("value");
                    obj.isPermaLink = guidValueobj
                            .optBoolean("isPermaLink");
                    // Html.fromHtml decodes entities and strips tags from the title before the
                    // year is looked for.
                    obj.title = Html.fromHtml(
                            jsonObjGuid
                                    .optString(MovieData.TagTitle)).toString();
                    // The year is the text between the first '(' and the first ')'. For "Jaws
                    // (1975)", j is 5 and k is 10, so the year is "1975". A '(' at index 0 is not
                    // accepted, because j must be positive. If the first ')' comes before the
                    // first '(', substring throws and the generic catch ends parsing.
                    int j = obj.title.indexOf("(");
                    int k = obj.title.indexOf(")");
                    if (j > 0 && k > 0) {
                        obj.year = obj.title.substring(j + 1, k);
                    }
                    // Removes the parenthesised year, so "Jaws (1975)" becomes "Jaws " with its
                    // trailing space kept.
                    obj.title = obj.title.replace("(" + obj.year + ")", "");
                    obj.link = jsonObjGuid
                            .optString(MovieData.TagLink);
                    obj.description = jsonObjGuid
                            .optString(MovieData.TagDescription);

                    // Only the first thumbnail entry is read. For an empty array optJSONObject(0)
                    // gives null, and the optInt call below then throws, which the generic catch
                    // turns into the end of the loop.
                    JSONObject urlObj = jsonObjGuid.getJSONArray(
                            MovieData.TagThumbnail).optJSONObject(0);
                    obj.thumbnailWidth = urlObj
                            .optInt(MovieData.TagWidth);
                    obj.thumbnailHeight = urlObj
                            .optInt(MovieData.TagHeight);
                    obj.thumbnailUrl = urlObj
                            .optString(MovieData.TagUrl);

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
     * Fetches one page of trailers for the filter and returns its entries, each with a title,
     * video_uuid as guid and the default stored thumbnail. The response is a JSON array whose last
     * element is expected to carry next_start_column. That value is stored in the fragment field
     * chosen by whichPageTag (1 movies, 2 TV, 3 games), so the caller can pass it back as
     * startPageTag for the next page.
     */
    public ArrayList<MovieData> ParseTrailers(
            OvguideApplication.TrailersFilterTag filter,
            String startPageTag, int whichPageTag, TrailersFragment fragment) {
        ArrayList<MovieData> movieList = new ArrayList<MovieData>();
        movieList.clear();
        // if next_start_column is null or empty, it is ignored and the first
        // page is requested
        String url;
        if (startPageTag == null || startPageTag.contentEquals("")) {
            // filter.toString() is appended directly after TRAILERS_URL, so that constant must end
            // where the filter value belongs.
            url = URLS.TRAILERS_URL
                    + filter.toString()
                    + "&country_code="
                    + OvguideApplication.countryCodeDetected;
        } else {
            url = URLS.TRAILERS_URL
                    + filter.toString()
                    + "&country_code="
                    + OvguideApplication.countryCodeDetected
                    + "&start_column=" + startPageTag;
        }
        String response = OvguideHttpConnection.getResponseFromServer(url);
        if (response != null) {
            Log.d(MainActivity.TAG + " trailers " + filter.toString()
                    + "response", response);
            try {
                JSONArray jsonArray = new JSONArray(response);
                int total = jsonArray.length();
                for (int i = 0; i < total; i++) {
                    // The per-entry catch skips an entry that lacks video_uuid (getString makes it
                    // required) but keeps parsing the rest. Missing optional fields become empty
                    // strings.
                    try {
                        JSONObject jsonObjTrailer = jsonArray.getJSONObject(i);
                        MovieData obj = new MovieData();
                        obj.title =
                                Html.fromHtml(
                                        jsonObjTrailer
                                                .optString(MovieData.TagTitle))
                                        .toString();
                        JSONObject thumbnailObj = jsonObjTrailer
                                .optJSONObject("stored_thumbnails");
                        obj.guid = jsonObjTrailer
                                .getString("video_uuid");
                        if (thumbnailObj != null) {
                            obj.thumbnailUrl = thumbnailObj
                                    .optString("default");
                        }

                        movieList.add(obj);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } // end of for loop


                String tmp = null;
                try {
                    // For an empty array, total - 1 is -1, getJSONObject throws, and the empty
                    // catch leaves tmp null. When the last element has no next_start_column,
                    // optString gives an empty string rather than null.
                    JSONObject tmpobj = jsonArray.getJSONObject(total - 1);
                    tmp = tmpobj
                            .optString("next_start_column");
                } catch (Exception e) {
                }
                // If the server returns the same key that was requested, the next-page value is
                // cleared so paging stops instead of reloading the same page. For example, a
                // request with start "A" and next_start_column "A" stores null.
                if (startPageTag != null && tmp != null && startPageTag.contentEquals(tmp)) {
                    tmp = null;
                }
                // Any whichPageTag outside 1 to 3 leaves every fragment field unchanged.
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

        }
        return movieList;
    }

    /**
     * Fetches the genre feed and returns its entries sorted by title, using an insertion sort
     * applied as each item is parsed. Returns null when the response is null or on any JSON error,
     * so a failed request and a malformed response look the same to callers.
     */
    public ArrayList<GenreFeed> ParseGenreList() {
        ArrayList<GenreFeed> list = null;
        String response = OvguideHttpConnection
                .getResponseFromServer(URLS.GENRE_FEED_URL
                        + "&country_code="
                        + OvguideApplication.countryCodeDetected);
        if (response != null) {
            Log.d(MainActivity.TAG + " Genre response", response);
            list = new ArrayList<GenreFeed>();
            list.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject
                        .getJSONArray("items");
                int total = jsonArray.length();
                for (int i = 0; i < total; i++) {
                    JSONObject jsonObjGuid = jsonArray.getJSONObject(i);
                    JSONObject guidValueobj = jsonObjGuid
                            .getJSONObject(MovieData.TagGuid);

                    GenreFeed obj = new GenreFeed();
                    obj.guidValue = guidValueobj.getString("value");
                    obj.isPermaLink = guidValueobj
                            .optBoolean("isPermaLink");
                    obj.title = Utils
                            .convertFirstLetterToUpperCase(jsonObjGuid
                                    .optString(MovieData.TagTitle));

                    obj.title = Html
                            .fromHtml(
                                    jsonObjGuid.optString(MovieData.TagTitle))
                            .toString();
                    if (obj.title != null) {
                        String text = obj.title;
                        // Drops the first "Full Length" in the title and trims, so "Full Length
                        // Comedy" becomes "Comedy".
                        text = text.replaceFirst("Full Length", "");

                        obj.title = text.trim();
                    }
                    obj.link = jsonObjGuid.optString(MovieData.TagLink);
                    // Scans back from the end for the last title that compares less than or equal
                    // to the new one, leaving j as the insert position. With [Action, Drama] and a
                    // new "Comedy": j starts at 2, Drama > Comedy gives j = 1, and Action < Comedy
                    // stops the scan. The comparison is case-sensitive, so uppercase initials sort
                    // before lowercase ones. Equal titles keep arrival order.
                    int j = list.size();
                    GenreFeed index1, index2 = obj;
                    while (j > 0) {
                        index1 = list.get(j - 1);
                        int res = index1.title.compareTo(index2.title);
                        if (res == 0 || res < 0) {
                            // index1 comes before index2
                            break;
                        }
                        j = j - 1;
                    }

                    // insert the object in the location
                    if (j < list.size()) {
                        // Moves the elements from j one place right by carrying each displaced
                        // item forward and appending the last one. [Action, Drama] with Comedy at
                        // j = 1 becomes [Action, Comedy, Drama].
                        GenreFeed ind;
                        GenreFeed tmpObj;
                        ind = obj;
                        for (int k = j; k < list.size(); k++) {
                            tmpObj = list.get(k);
                            list.set(k, ind);
                            ind = tmpObj;
                        }
                        list.add(ind);

                    } else {
                        // j equals the list size when the new title sorts last, so it is appended.
                        list.add(obj);
                    }

                } // end of for loop

            } catch (JSONException e) {
                e.printStackTrace();

                // Any JSON error discards the entries parsed so far.
                list = null;
            }

        }

        return list;
    }

    /**
     * Fetches the movie detail for selectedMovie.guid and fills description, guid, title, year,
     * duration and up to two genres. Returns null when the response is null or is not a JSON
     * object. Errors inside the nested film data only leave duration or genres unset.
     */
    public MovieDescription ParseMovieDescription(MovieData selectedMovie) {
        MovieDescription descObj = new MovieDescription();
        String newUrl = URLS.MOVIE_DETAIL_URL
                + selectedMovie.guid + URLS.ANDROID_TAG;
        String response = OvguideHttpConnection.getResponseFromServer(newUrl);
        if (response != null) {
            Log.d(MainActivity.TAG + " MovieDesc response -- ", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                descObj.description = jsonObject
                        .optString("description");
                if (descObj != null) {
                    // Turns Java escape sequences left in the text, such as a backslash followed
                    // by n, into the characters they denote.
                    descObj.description = StringEscapeUtils
                            .unescapeJava(descObj.description);
                }
                descObj.guid = jsonObject
                        .optString(MovieDescription.TagGuid);
                descObj.title = jsonObject
                        .optString(MovieDescription.TagTitle);
                if (descObj.title != null) {
                    descObj.title = Html.fromHtml(descObj.title).toString();
                }
                descObj.year = jsonObject
                        .optString("release_date");
                // release_date is cut to its first four characters, so a value starting with
                // "1975" followed by more text gives "1975". Shorter values, including the empty
                // string optString returns for a missing key, are kept as they are.
                if (descObj.year != null && descObj.year.length() >= 4) {
                    descObj.year = descObj.year.substring(0, 4);
                }
                // Duration and genres sit under a film object that is nested inside another film
                // object.
                JSONObject filmObj = jsonObject.optJSONObject("film");

                if (filmObj != null) {
                    JSONObject film_oBj = filmObj.optJSONObject("film");
                    if (film_oBj != null) {

                        JSONObject obj, obj1, obj2;
                        try {
                            JSONObject runtimeobj = film_oBj
                                    .getJSONObject("runtime");
                            // Only the first key returned by keys() is read, and its value must
                            // contain film.film_cut.runtime. An empty runtime object makes next()
                            // throw NoSuchElementException, which is caught below.
                            Iterator<String> iter = runtimeobj.keys();
                            String key = iter.next();

                            obj = runtimeobj.getJSONObject(key);
                            obj1 = obj.getJSONObject("film");
                            obj2 = obj1.getJSONObject("film_cut");
                            descObj.duration = obj2.getString("runtime");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NoSuchElementException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject genreObj = film_oBj
                                    .getJSONObject("genre");
                            Iterator<String> iter = genreObj.keys();
                            String key, genreName;
                            JSONObject genreobj1;
                            int count = 0;
                            // Genres are capped at two: the array has two slots, and the second
                            // stays null when only one genre exists. A genre without a name throws
                            // and ends the loop, keeping the genres read so far.
                            descObj.genres = new String[2];
                            while (iter.hasNext()) {

                                key = iter.next();
                                // The check runs after next(), so a third key simply stops the
                                // loop.
                                if (count >= 2) {
                                    break;
                                }
                                genreobj1 = genreObj.getJSONObject(key);
                                genreName = genreobj1.getString("name");
                                descObj.genres[count] = genreName;
                                count++;

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Returned even when the film data is missing, with only the top-level fields set.
                return descObj;

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        return null;
    }

    /**
     * Fetches a trailer's details by guid and country, filling description, guid, title,
     * thumbnail, playable link, cue points and ad provider fields. Returns null on a null response
     * or on a JSON error in the required fields. Errors in the ad data are ignored.
     */
    public TrailerDes ParseTrailerDescription(MovieData selectedTrailer) {
        TrailerDes descObj = new TrailerDes();
        String newUrl = URLS.MOVIE_URL
                + selectedTrailer.guid + "&country_code="
                + OvguideApplication.countryCodeDetected
                + URLS.ANDROID_TAG;
        String response = OvguideHttpConnection.getResponseFromServer(newUrl);
        if (response != null) {
            Log.d(MainActivity.TAG + " MovieDesc response -- ", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                descObj.description = jsonObject
                        .optString("description");

                descObj.guid = jsonObject
                        .optString(TrailerDes.TagVideoId);
                descObj.title = Html.fromHtml(jsonObject
                        .optString(TrailerDes.TagTitle)).toString();
                descObj.thumbnailUrl = jsonObject
                        .optString(TrailerDes.TagThumbnailUrl);

                // The mobile link field is either an array of video segments or a plain string.
                // For an array, the first segment's segment_url becomes the link, every segment
                // becomes a cue point and isCuePoint is set. For a string, getString throws if the
                // key is missing, and the method then returns null.
                JSONArray video_file_array = jsonObject
                        .optJSONArray(TrailerDes.TagMobileLink);
                if (video_file_array == null) {
                    descObj.mobile_link = jsonObject
                            .getString(TrailerDes.TagMobileLink);
                    descObj.mobile_link = getYouTubeUrlIfexists(descObj.mobile_link);
                } else {
                    // getJSONObject(0) throws on an empty array, so the method then returns null.
                    descObj.mobile_link = video_file_array
                            .getJSONObject(0)
                            .optString("segment_url");
                    descObj.mobile_link = getYouTubeUrlIfexists(descObj.mobile_link);
                    descObj.cuePointsArrayList = parseCuePoints(video_file_array);
                    descObj.isCuePoint = true;
                }

                // Ads are parsed in their own try, so a problem there still returns the trailer
                // details.
                try {
                    JSONObject adsJsonObject = jsonObject
                            .optJSONObject("ads");
                    if (adsJsonObject != null) {
                        descObj.n_ads = adsJsonObject.optInt("n_ads");
                        JSONObject providerJsonObject = adsJsonObject
                                .optJSONObject("provider");

                        if (providerJsonObject != null) {
                            descObj.rhythm_guid = providerJsonObject.optString("guid");
                            descObj.rhythm_appID = providerJsonObject.optString("app_id");
                            descObj.rhythm_name = providerJsonObject.optString("name");

                        }
                    }
                } catch (Exception e) {
                }
                return descObj;

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        return null;
    }

    /**
     * This is used to return proper Youtube URL, before including in Video URL
     **/
    private String getYouTubeUrlIfexists(String segment_url) {
        // Returns the src value of a YouTube iframe embed, and any other input unchanged. For
        // <iframe width=1 src="ABC" ...>, pos points at src=", the value starts at pos + 5, and
        // end is the quote after ABC, giving ABC.
        int pos, end;
        if (segment_url.contains("www.youtube.com")
                && segment_url.startsWith("<iframe")) {
            String toSearch = "src=\"";
            pos = segment_url.indexOf(toSearch);
            // The quote search starts one character past the value's start, so it finds the
            // closing quote whenever the value is at least one character long.
            end = segment_url.indexOf("\"", pos + toSearch.length() + 1);
            // The result runs from just after the src=" marker up to the next double quote found after it.
            String youtubeURl = segment_url.substring(pos + toSearch.length(), end);
            segment_url = youtubeURl;
        }
        return segment_url;
    }

    /**
     * Reads only the first element of the returned array into a RecentDBClass: video_uuid, title
     * and default thumbnail. Returns null on a null response, an empty array or a missing
     * video_uuid.
     */
    public RecentDBClass parseWatchNow1(String url) {
        RecentDBClass recentObj = new RecentDBClass();
        Log.d(MainActivity.TAG + " Video data API =  ", url);
        String response = OvguideHttpConnection.getResponseFromServer(url);

        if (response != null) {
            Log.d(MainActivity.TAG + " Video data API = ", response);
            try {
                JSONArray curArray = new JSONArray(response);
                JSONObject jsonObject = curArray.getJSONObject(0);
                recentObj.video_guid = jsonObject.getString("video_uuid");
                recentObj.title = Html.fromHtml(jsonObject.optString("title"))
                        .toString();
                JSONObject thumbObj = jsonObject
                        .optJSONObject("stored_thumbnails");
                if (thumbObj != null) {
                    recentObj.imgurl = thumbObj.optString("default");
                }

                Log.d(MainActivity.TAG, "Parse video id"
                        + recentObj.video_guid);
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
     * Fetches a video's ad count and provider, its playable link and its cue points. Returns null
     * only when the response is null or is not a JSON object. Any later failure is caught and the
     * partly filled Ads is returned.
     */
    public Ads parseWatchNow2(String url) {
        Ads adsObj = new Ads();
        JSONObject nAdsObj, providerObj;

        Log.d(MainActivity.TAG + " Video data API2 =  ", url);

        String response = OvguideHttpConnection.getResponseFromServer(url);
        if (response != null) {
            Log.d(MainActivity.TAG + " Video data API2 response=  ", response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                try {
                    nAdsObj = jsonObject.optJSONObject("ads");
                    if (nAdsObj != null) {
                        adsObj.n_ads = nAdsObj.optInt("n_ads");

                        // Provider details are read only when n_ads is positive; a missing n_ads
                        // reads as 0.
                        if (adsObj.n_ads > 0) {
                            providerObj = nAdsObj.optJSONObject("provider");
                            if (providerObj != null) {
                                adsObj.rhythm_guid = providerObj
                                        .optString("guid");
                                adsObj.rhythm_name = providerObj
                                        .optString("name");
                                adsObj.rhythm_appID = providerObj
                                        .optString("app_id");
                            }
                        }
                    }

                    try {
                        // As in the trailer details, video_file is either a segment array or a
                        // plain string. For an array, the first segment's segment_url becomes the
                        // link and every segment becomes a cue point.
                        JSONArray video_fileArray = jsonObject
                                .optJSONArray("video_file");
                        if (video_fileArray != null) {
                            adsObj.mobile_link_node = video_fileArray.getJSONObject(0).
                                    optString("segment_url");
                            adsObj.cuePointsArrayList = parseCuePoints(video_fileArray);

                        } else {
                            adsObj.mobile_link_node = jsonObject
                                    .getString("video_file");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("Parse Watch Now2 ", e.getLocalizedMessage());
                    }
                    try {
                        int pos, end;

                        // Same iframe extraction as getYouTubeUrlIfexists. If mobile_link_node is
                        // null because video_file could not be read, the resulting exception is
                        // caught here and the Ads is still returned.
                        if (adsObj.mobile_link_node
                                .contains("www.youtube.com")
                                && adsObj.mobile_link_node.startsWith("<iframe")) {
                            String toSearch = "src=\"";
                            pos = adsObj.mobile_link_node.indexOf(toSearch);
                            end = adsObj.mobile_link_node.indexOf("\"", pos
                                    + toSearch.length() + 1);
                            String youtubeURl = adsObj.mobile_link_node
                                    .substring(pos + toSearch.length(), end);
                            adsObj.mobile_link_node = youtubeURl;
                        }
                    } catch (Exception e) {
                        e.printStackTrace(); 
                    }

                } catch (Exception e1) {
                }

                return adsObj;

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        return null;
    }

    /**
     * Turns each segment into a CuePoints with n_ads and start and end offsets; missing numbers
     * read as 0. An element that is not an object stops the loop, and the points gathered so far
     * are returned.
     */
    private ArrayList<CuePoints> parseCuePoints(JSONArray cueArray) {
        ArrayList<CuePoints> cuePointarrayList = new ArrayList<CuePoints>();
        int total = cueArray.length();
        for (int i = 0; i < total; i++) {
            try {
                JSONObject cueObject = cueArray.getJSONObject(i);
                CuePoints cuePoints = new CuePoints();

                cuePoints.n_ads = cueObject.optInt("n_ads");
                cuePoints.cue_point_start = cueObject
                        .optInt("cue_point_start");
                cuePoints.cue_point_end = cueObject.optInt("cue_point_end");
                cuePointarrayList.add(cuePoints);

            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }

        }

        return cuePointarrayList;

    }

    /**
     * Builds the genre browse URL from the genre's guidValue and the country, and delegates to
     * ParseGenreMovies. A null next_page_key requests the first page; any other key is passed
     * through for the following page.
     */
    public GenreMovieList getMovieByGenre(GenreFeed mGenreFeed,
            String next_page_key) {
        GenreMovieList genreMovieList = new GenreMovieList();
        String genreListUrl = URLS.GENRE_BROWSE_URL
                + "&genre=" + mGenreFeed.guidValue
                + "&country_code="
                + OvguideApplication.countryCodeDetected;

        if (next_page_key != null) { // load more clicked
            genreMovieList = ParseGenreMovies(genreListUrl,
                    next_page_key);
        } else {
            genreMovieList = ParseGenreMovies(genreListUrl,
                    null);
        }

        return genreMovieList;
    }

    /**
     * Fetches one page of movies for a genre, appending next_page when a key is given. Entries
     * that carry next_page_key set the result's nextPageKey, and all other entries become
     * MovieData. When the response is null, list is not assigned here.
     */
    private GenreMovieList ParseGenreMovies(String link,
            String next_page_key) {

        GenreMovieList genreMovieList = new GenreMovieList();
        ArrayList<MovieData> list = new ArrayList<MovieData>();

        if (next_page_key != null) { // load more button clicked
            link += "&next_page=" + next_page_key;
        }

        String response = OvguideHttpConnection.getResponseFromServer(link);

        if (response != null) {

            Log.d(MainActivity.TAG + " Genre Movie List Response", response);

            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonGenreMovie;
                boolean toSkip;
                MovieData movieData;
                String next_key;
                String title;
                for (int i = 0; i < jsonArray.length(); i++) {
                    toSkip = false;
                    jsonGenreMovie = jsonArray
                            .getJSONObject(i);
                    movieData = new MovieData();

                    next_key = jsonGenreMovie
                            .optString("next_page_key");
                    if (next_key.length() > 0) {
                        // an entry carrying a key holds the key of the next
                        // page instead of a movie
                        if (next_page_key != null
                                && !next_key
                                        .contentEquals(next_page_key)) {
                            genreMovieList.nextPageKey = next_key;
                        } else {
                            genreMovieList.nextPageKey = next_key;
                        }
                    } else {
                        title = Utils
                                .convertFirstLetterToUpperCase(jsonGenreMovie
                                        .optString(MovieData.TagTitle));
                        title = Html
                                .fromHtml(
                                        jsonGenreMovie
                                                .optString(MovieData.TagTitle))
                                .toString();
                        movieData.title = title;
                        try {
                            // optString gives "" for a missing release_date, and substring(0, 4)
                            // then throws. For any value under four characters, the empty catch
                            // leaves the whole value in year.
                            movieData.year = jsonGenreMovie
                                    .optString("release_date");
                            movieData.year = movieData.year.substring(0, 4);
                        } catch (Exception e) {
                        }
                        movieData.mid = jsonGenreMovie
                                .optString(MovieData.TagMid);
                        // getString makes the thumbnail URL and link required: a missing one
                        // throws and the outer catch ends the page. A missing guid, by contrast,
                        // only skips the entry.
                        movieData.thumbnailUrl = jsonGenreMovie
                                .getString(MovieData.TagThumbnailUrl);

                        movieData.link = jsonGenreMovie
                                .getString(MovieData.TagLink);
                        try {
                            movieData.guid = jsonGenreMovie
                                    .getString(MovieData.TagGuid);
                        } catch (JSONException e) {
                            // A movie without a guid is dropped without stopping the page.
                            toSkip = true;
                        }

                        if (!toSkip) {
                            list.add(movieData);
                        }
                    }

                }
            } catch (JSONException e) {

            }
            // Set even after a JSON error, holding the movies parsed before it.
            genreMovieList.list = list;
        }

        return genreMovieList;
    }

    /**
     * Fetches one page of clips for the filter, like ParseTrailers, and stores the next start
     * column in the fragment field picked by whichPageTag (1 to 4). Unlike ParseTrailers, it
     * returns null, without the parsed items, whenever no next key is found. When the response is
     * null, parsing throws, and a catch returns the empty list.
     */
    public ArrayList<MovieData> parseMovieClips(
            OvguideApplication.MovieClipsFilterTag filterTag, String startPageTag,
            int whichPageTag, MovieClipsFragment fragment) {
        ArrayList<MovieData> movieList = new ArrayList<MovieData>();
        movieList.clear();
        String url;
        if (startPageTag == null || startPageTag.contentEquals("")) {
            url = URLS.MOVIE_CLIPS + filterTag.toString()
                    + "&country_code="
                    + OvguideApplication.countryCodeDetected;
        } else {
            url = URLS.MOVIE_CLIPS + filterTag.toString()
                    + "&country_code="
                    + OvguideApplication.countryCodeDetected
                    + "&start_column=" + startPageTag;
        }

        String response = OvguideHttpConnection.getResponseFromServer(url);
        if (response != null) {
            Log.d(MainActivity.TAG + " Movie Clips " + filterTag.toString()
                    + "response", response);
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            int total = jsonArray.length();
            for (int i = 0; i < total; i++) {
                try {
                    JSONObject jsonObjTrailer = jsonArray.getJSONObject(i);
                    MovieData obj = new MovieData();
                    obj.title = Html.fromHtml(
                            jsonObjTrailer
                                    .optString(MovieData.TagTitle)).toString();
                    JSONObject thumbnailObj = jsonObjTrailer
                            .optJSONObject("stored_thumbnails");
                    obj.guid = jsonObjTrailer.getString("video_uuid");
                    if (thumbnailObj != null) {
                        obj.thumbnailUrl = thumbnailObj
                                .optString("default");
                    }
                    movieList.add(obj);
                } catch (JSONException e) {
                    // Unlike ParseTrailers, an entry without video_uuid ends the loop instead of
                    // being skipped.
                    break;
                }
            }

            String tmp = null;
            try {
                JSONObject tmpobj = jsonArray.getJSONObject(total - 1);
                // getString throws when next_start_column is absent, leaving tmp null, whereas
                // ParseTrailers uses optString and gets an empty string.
                tmp = tmpobj.getString("next_start_column");
            } catch (Exception e) {
            }
            if (startPageTag != null && tmp != null && startPageTag.contentEquals(tmp)) {
                tmp = null;
            }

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
            // A null next key makes the method return null instead of the list.
            if (tmp == null) {
                movieList = null;
            }
            return movieList;
        } catch (JSONException e) {
            if (e.getMessage() != null) {
                Log.d(MainActivity.TAG, e.getMessage());
            }

        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.d(MainActivity.TAG, e.getMessage());
            }
        }
        return movieList;
    }


}
