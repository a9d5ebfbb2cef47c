package com.valterio.watchmoviesfree.ovguide.tablet.utils;

import com.valterio.watchmoviesfree.ovguide.Utils.OvguideResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.regex.Matcher;

/**
 * Plain HTTP GET requests to the web API. The body is read as UTF-8 text.
 */
public class OvguideTabletHttpConnection {

	/**
	 * Points a request at the server named by the system property "watchmoviesfree.server", for
	 * example "http://127.0.0.1:8089". When it is set, the scheme and host (and port) of an http or
	 * https URL are replaced by it and the path and query are kept. When it is not set, the URL is
	 * returned unchanged.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("watchmoviesfree.server");
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^https?://[^/?#]*", Matcher.quoteReplacement(server));
	}

	/**
	 * Returns the response code and body. For an error code the body is the error text, or ""
	 * when there is none. A failed connection throws.
	 */
	public static OvguideResponse getResponseFromServer(String url) throws SocketException, IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(toServer(url)).openConnection();
		try {
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			OvguideResponse response = new OvguideResponse();
			response.setmOvguideResponseCode(code);
			response.setmOvguideResponseData(in == null ? "" : readBody(in));
			return response;
		} finally {
			connection.disconnect();
		}
	}

	public OvguideResponse getResponseFromServerNoOAuth(String url) throws SocketException, IOException {
		return getResponseFromServer(url);
	}

	/**
	 * Returns the body of a 200 response, or null for another code. A failed connection throws.
	 */
	public String getResponseFromServerNonStatic(String url) throws SocketException, IOException {
		OvguideResponse response = getResponseFromServer(url);
		if (response.getmOvguideResponseCode() == HttpURLConnection.HTTP_OK) {
			return response.getmOvguideResponseData();
		}
		return null;
	}

	private static String readBody(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				body.append(buffer, 0, count);
			}
			return body.toString();
		} finally {
			reader.close();
		}
	}
}
