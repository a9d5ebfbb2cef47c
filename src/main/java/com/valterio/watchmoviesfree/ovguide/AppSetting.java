/*
 * Collects app-wide constants and static getters and setters for values kept in two private
 * SharedPreferences files. "OVG_SETTINGS" holds country-dialog, genre, notification, first-run and
 * Iris values under fixed keys. "LocationSharedPref" holds country codes and the current page
 * under keys read from string resources. Each setter opens the file, writes one value and commits.
 * Each getter returns a fixed default while the key is absent, so callers can read before anything
 * has been saved.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valterio.watchmoviesfree.R;

public final class AppSetting {

	public static final boolean DEBUG = false;

	public static final boolean ENABLE_GA = true;
 
	public static final boolean ENABLE_QUANTCAST = true;
	
	public static final boolean  ENABLE_PUSh_NOTIFICATION=true;

	public static final String AIRBRAKE_AUTHENTICATION_TOKEN = "YOUR_AIRBRAKE_AUTHENTICATION_TOKEN";
	/**
	 * Not final, so any code can change this shared value at run time.
	 */
	public static float frictionCoeff = 0.015f;
	
	/**
	 * Genre indexes run consecutively from 0 (FEATURED) to 9 (WORLD_CINEMA).
	 */
	public static final int FEATURED = 0;
	public static final int TV = 1;
	public static final int COMEDY = 2;
	public static final int HORROR = 3;
	public static final int DRAMA = 4;
	public static final int ACTION = 5;
	public static final int FAMILY = 6;
	public static final int THRILLER = 7;
	public static final int SCIENCE_FICTION = 8;
	public static final int WORLD_CINEMA = 9;
	
	/**
	 * Always returns "production"; the instance it creates is not kept.
	 */
	public static String getEnvironment() {
		new AppSetting();
		 return "production";
	}
	  
	public static void setCountryCodeDialogShown(Context context,String country)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("CountryDetectionShown", country);
		// commit writes synchronously before returning, so a following getter in the same process
		// sees the new value.
		edittor.commit();
	}
	
	public static String getCountryCodeDialogShown(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// The default is the four-letter string "null", not a Java null, so a caller must compare
		// against that text to tell that nothing was stored.
		return pref.getString("CountryDetectionShown", "null");
		
	}
	public static void setGenreAll(Context context,boolean bool)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putBoolean("GenreAll", bool);
		edittor.commit();
	}
	
	public static boolean getGenreAll(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Defaults to false until setGenreAll stores a value.
		return pref.getBoolean("GenreAll", false);
		
	}
	
	public static void setNotificationStatus(Context context,boolean bool)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putBoolean("NotificationStatus", bool);
		edittor.commit();
	}
	
	public static boolean getNotificationStatus(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Defaults to true, so notifications count as on until setNotificationStatus(false) is
		// stored.
		return pref.getBoolean("NotificationStatus", true);
		
	}
	public static void setMyGenreActive(Context context,boolean bool)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putBoolean("MyGenreStatus", bool);
		edittor.commit();
	}
	
	public static boolean isMyGenreActive(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		return pref.getBoolean("MyGenreStatus", false);
		
	}
	
	public static void setCustomGenres(Context context,String genres)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("CustomGenres", genres);
		edittor.commit();
	}
	
	public static String getCustomGenres(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Defaults to an empty string when no custom genres were saved.
		return pref.getString("CustomGenres", "");
		
	}
	public static void setBrowseAll(Context context,boolean bool)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putBoolean("BrowseAll", bool);
		edittor.commit();
	}
	
	public static boolean getBrowseAll(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		return pref.getBoolean("BrowseAll", false);
		
	}
	
	public static String getCountryCodeDialogShownForNotDetect(Activity mainActivity) {
		SharedPreferences pref = mainActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Uses a separate key from getCountryCodeDialogShown and the same "null" string default.
		return pref.getString("CountryDetectionShownForNotDetect", "null");
	}

	public static void setCountryCodeDialogShownForNotDetect(Activity mainActivity, String countryCodeDetected) {
		SharedPreferences pref = mainActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("CountryDetectionShownForNotDetect", countryCodeDetected);
		edittor.commit();
	}
	/**
	 * Returns true until onFirstTimeDestroy stores false; nothing here sets it back to true.
	 */
	public static boolean isRunningFirstTime(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		return pref.getBoolean("IsRunningFirstTime",true);
	}
	/**
	 * Clears the first-run flag read by isRunningFirstTime.
	 */
	public static void onFirstTimeDestroy(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("IsRunningFirstTime", false);
		edit.commit();
	}
	/**
	 * Uses its own key, so this first-run state is tracked apart from isRunningFirstTime;
	 * CountryCodeDialog reads it on Amazon devices.
	 */
	public static boolean isRunningFirstTimeKindle(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		return pref.getBoolean("IsRunningFirstTimeKindle",true);
	}
	/**
	 * Clears the flag read by isRunningFirstTimeKindle.
	 */
	public static void onFirstTimeDestroyKindle(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("IsRunningFirstTimeKindle", false);
		edit.commit();
	}
	public static void saveIrisAccessToken(Activity mActivity, String accessToken) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("IrisAccessToken", accessToken);
		edittor.commit();
	}
	public static String getIrisAccessToken(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Defaults to an empty string when no token has been saved.
		return pref.getString("IrisAccessToken", "");
	}
	public static void saveIrisUsername(Activity mActivity, String userName) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("IrisUsername", userName);
		edittor.commit();
	}
	public static String getIrisExperience(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		return pref.getString("IrisExperience", "");
	}
	/**
	 * Whatever string is passed is stored under "IrisExperience", the key getIrisExperience reads.
	 */
	public static void saveIrisExperience(Activity mActivity, String userName) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString("IrisExperience", userName);
		edittor.commit();
	}
	public static String getIrisUserName(Activity mActivity) {
		SharedPreferences pref = mActivity.getSharedPreferences("OVG_SETTINGS", Activity.MODE_PRIVATE);
		// Reads the same "IrisUsername" key that saveIrisUsername writes.
		return pref.getString("IrisUsername","");
	}
	public static String getCountryCode(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		// Uses the other preferences file, with a key name taken from a string resource and "US"
		// as the default.
		return pref.getString(context.getString(R.string.SharedPrefLocation), "US");
		
	}
	public static void setCountryCode(Context context,String country)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString(context.getString(R.string.SharedPrefLocation), country);
		edittor.commit();
	}

	public static String getPrevCountryCode(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		// Like getCountryCodeDialogShown, defaults to the string "null" rather than a Java null.
		return pref.getString(context.getString(R.string.SharedPrefLocationPrev), "null");

	}
	public static void setPrevCountryCode(Context context,String country)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putString(context.getString(R.string.SharedPrefLocationPrev), country);
		edittor.commit();
	}
	public static int getCurrentPageVisible(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		// Defaults to 0 when no page has been stored.
		return pref.getInt(context.getString(R.string.SharedPrefCurrentPage), 0);

	}
	public static void setCurrentPageVisible(Context context,int i)
	{
		SharedPreferences pref = context.getSharedPreferences("LocationSharedPref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edittor=pref.edit();
		edittor.putInt(context.getString(R.string.SharedPrefCurrentPage), i);
		edittor.commit();
	}

}
