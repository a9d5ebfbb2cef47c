package com.valterio.watchmoviesfree.ovguide.http;

import com.valterio.watchmoviesfree.ovguide.tablet.utils.OvguideTabletHttpConnection;

import java.io.IOException;

/**
 * The phone's HTTP GET. It goes through the tablet connection, so the same server setting
 * (OvguideTabletHttpConnection.toServer) applies.
 */
public class OvguideHttpConnection {

	/**
	 * Returns the body of a 200 response, or null when the request fails or the code is another.
	 */
	public static String getResponseFromServer(String url) {
		try {
			return new OvguideTabletHttpConnection().getResponseFromServerNonStatic(url);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
