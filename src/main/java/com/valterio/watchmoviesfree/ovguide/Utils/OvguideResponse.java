package com.valterio.watchmoviesfree.ovguide.Utils;

/**
 * The HTTP response code and body of one API request. Its text form is the body.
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

	@Override
	public String toString() {
		return mOvguideResponseData;
	}
}
