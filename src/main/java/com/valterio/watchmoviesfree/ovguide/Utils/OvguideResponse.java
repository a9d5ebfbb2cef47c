/*
 * Holds one request's HTTP status code and body; parseWatchNow1 and parseWatchNow2 read the body
 * as JSON after OvguideTabletHttpConnection.getResponseFromServer returns it.
 */
package com.valterio.watchmoviesfree.ovguide.Utils;

/**
 * The HTTP response code and body of one API request.
 */
public class OvguideResponse {

	private int mOvguideResponseCode;
	private String mOvguideResponseData;

	public int getmOvguideResponseCode() {
		return mOvguideResponseCode;
	}

	public void setmOvguideResponseCode(int mOvguideResponseCode) {
		this.mOvguideResponseCode = mOvguideResponseCode;
	}

	public String getmOvguideResponseData() {
		return mOvguideResponseData;
	}

	public void setmOvguideResponseData(String mOvguideResponseData) {
		this.mOvguideResponseData = mOvguideResponseData;
	}
}
