package com.valterio.watchmoviesfree.ovguide.youtube;

import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;
import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * Finds the stream URL of a YouTube video.
 */
public class YouTubeUtility {

	/**
	 * Asks the video info service about videoId. Its answer is form-encoded, for example
	 * "status=ok&url_18=<encoded url>&url_22=<encoded url>", one url_<format> per stream. Returns
	 * the url for fmt (such as "18"); with fallback, the first url given when fmt has none; and
	 * "errorcode=150" when the video has no stream to play.
	 */
	public static String calculateYouTubeUrl(String fmt, boolean fallback, String videoId) throws IOException {
		OvguideResponse response = OvguideTabletHttpConnection
				.getResponseFromServer("http://www.youtube.com/get_video_info?video_id=" + videoId);
		String firstUrl = null;
		for (String pair : response.getmOvguideResponseData().split("&")) {
			int equals = pair.indexOf('=');
			if (equals < 0) {
				continue;
			}
			String key = URLDecoder.decode(pair.substring(0, equals), "UTF-8");
			String value = URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
			if (key.equals("url_" + fmt)) {
				return value;
			}
			if (firstUrl == null && key.startsWith("url_")) {
				firstUrl = value;
			}
		}
		if (fallback && firstUrl != null) {
			return firstUrl;
		}
		return "errorcode=150";
	}
}
