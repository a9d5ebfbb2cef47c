/*
 * Finds the device's country and, when it differs from the saved location, tells the user once and
 * stores the new code. getGPSLocation uses the last known GPS position to start a background
 * reverse-geocode task at once. It also registers a listener on the best enabled low-power
 * provider, which unregisters itself after its first update and starts the same task. Coordinates
 * pass through static fields on OvguideApplication. The detected code and name stay in this object
 * until the dialog reads them. Register the callback before the user taps Close, or it is not
 * called.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.airbrake.AirbrakeNotifier;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;

import java.io.IOException;

public class CountryDetection {
	Activity mainActivity;
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour, used as the minimum time between location updates.
	 */
	private long MIN_TIME_CONST = 1000 * 60 * 60;
	LocationListener mlocListener;
	LocationManager locationManager;
	OnCountryChange countryChangeCallback;
	GPSFixAsynTask GPSFixAsynTask;
	/**
	 * Starts empty so that onPostExecute skips the dialog when geocoding failed before any code
	 * was assigned.
	 */
	String countryCodeDetected = "";
	String countryName;

	public CountryDetection(Activity activity) {
		mainActivity = activity;
	}

	public void getGPSLocation() {

		locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
		// This is null when the GPS provider has no cached position; then only the listener below
		// leads to geocoding.
		Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc != null) {
			OvguideApplication.GPSLattitude = loc.getLatitude();
			OvguideApplication.GPSLongitude = loc.getLongitude();
			// An AsyncTask instance can execute only once, so a new one is made each time; the
			// status check keeps two geocodes from running at the same time.
			if (GPSFixAsynTask == null || GPSFixAsynTask.getStatus() != AsyncTask.Status.RUNNING) {
				GPSFixAsynTask = new GPSFixAsynTask();
				GPSFixAsynTask.execute();
			}
		}

		Criteria myCriteria = new Criteria();
		myCriteria.setAccuracy(Criteria.ACCURACY_LOW);
		myCriteria.setPowerRequirement(Criteria.POWER_LOW);
		String myProvider = locationManager.getBestProvider(myCriteria, true);
		mlocListener = new GPSLocationListener(mainActivity);
		// Updates are at least an hour or 100,000 m (100 km) apart, though the listener removes
		// itself after the first one anyway.
		locationManager.requestLocationUpdates(myProvider, MIN_TIME_CONST, 100000f, mlocListener);
		OvguideApplication.isDetectingCountryCode = true;
	}

	public void setOnCountryChangeCallback(OnCountryChange listener) {
		countryChangeCallback = listener;
	}

	class GPSLocationListener implements LocationListener {

		public GPSLocationListener(Activity _activity) {
			// The inner class has no field of its own, so this assigns the outer
			// CountryDetection's activity.
			mainActivity = _activity;
		}

		@Override
		public void onLocationChanged(Location loc) {
			OvguideApplication.GPSLattitude = loc.getLatitude();
			OvguideApplication.GPSLongitude = loc.getLongitude();
			if (locationManager != null) {
				// Unregistering after the first update means each getGPSLocation call yields at
				// most one listener-driven detection.
				locationManager.removeUpdates(mlocListener);
			}
			if (GPSFixAsynTask == null || GPSFixAsynTask.getStatus() != AsyncTask.Status.RUNNING) {
				GPSFixAsynTask = new GPSFixAsynTask();
				GPSFixAsynTask.execute();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

	class GPSFixAsynTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			Geocoder geocoder = new Geocoder(mainActivity);

			try {
				// Asks for at most one address; an empty result makes get(0) throw, which the
				// generic catch below handles like a network failure.
				Address address = geocoder.getFromLocation(OvguideApplication.GPSLattitude, OvguideApplication.GPSLongitude, 1).get(0);
				countryCodeDetected = address.getCountryCode();
				countryName = address.getCountryName();
				// Converts "UK" to the ISO code "GB", so later comparisons and lookups see "GB".
				if(countryCodeDetected.equalsIgnoreCase("UK"))
				{
					countryCodeDetected="GB";
				}

			} catch (IOException e) {
				e.printStackTrace();
				// On failure the detected fields keep their earlier values and the app goes on
				// with the code already in OvguideApplication.
				Log.d(MainActivity.TAG, "********Error in Country code detection using default code :" + OvguideApplication.countryCodeDetected);
				AirbrakeNotifier.notify(e);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(MainActivity.TAG, "********Error in Country code detection using default code :" + OvguideApplication.countryCodeDetected);
				AirbrakeNotifier.notify(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			SharedPreferences pref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0);

			// The prompt appears only for a non-empty code that differs from the stored location,
			// e.g. stored "US" and detected "GB" shows it, detected "US" does not.
			if (countryCodeDetected != null && !countryCodeDetected.contentEquals("") && !pref.getString(mainActivity.getString(R.string.SharedPrefLocation), "").contentEquals(countryCodeDetected)) {
				showInformationThatCountryHasBeenDetected();
			}

		}
	}

	private void showInformationThatCountryHasBeenDetected() {
		// There are two gates. The static flag allows one dialog per process, and the stored code
		// stops a repeat prompt for the same country on later runs.
		if (OvguideApplication.isLocationConfDialogShown == false && !AppSetting.getCountryCodeDialogShown(mainActivity).contentEquals(countryCodeDetected)) {
			// Set before showing so that a second detection cannot open another dialog; it is
			// cleared below if showing fails.
			OvguideApplication.isLocationConfDialogShown = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setCancelable(false);
			builder.setMessage("We have detected that you are currently located in " + countryName + " (" + countryCodeDetected + "). If this is incorrect or you travel abroad, please feel free to change your location in our setting option located in the menu of this application.");

			builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int arg1) {
					DataBaseAccess access = new DataBaseAccess(mainActivity);
					// A supported code is adopted, saved and announced through the callback.
					// Otherwise the preference is set to the code already in use, so the next
					// detection of this country still differs from it.
					if (access.checkCountryCodeSupported(countryCodeDetected)) {
						OvguideApplication.countryCodeDetected = countryCodeDetected;
						SharedPreferences pref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(mainActivity.getString(R.string.SharedPrefLocation), countryCodeDetected);
						editor.commit();
						if (countryChangeCallback != null) {
							countryChangeCallback.onCountryChange();
						}
					} else {
						SharedPreferences pref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(mainActivity.getString(R.string.SharedPrefLocation), OvguideApplication.countryCodeDetected);
						editor.commit();
					}
				}
			});

			boolean shown = false;
			// Showing a dialog on a destroyed or finishing activity fails, so newer SDKs check
			// isDestroyed and older ones isFinishing.
			if (Build.VERSION.SDK_INT >= 18) {
				if (mainActivity.isDestroyed() == false) {
					builder.show();
					shown = true;
				}
			} else if (!mainActivity.isFinishing()) {
				builder.show();
				shown = true;
			}
			// Clearing the flag and skipping the record below lets a later detection prompt for
			// this country again.
			if (!shown) {
				OvguideApplication.isLocationConfDialogShown = false;
				return;
			}
			// Records that this country has been prompted, and sets the "Dialog" flag in the
			// shared preferences.
			AppSetting.setCountryCodeDialogShown(mainActivity, countryCodeDetected);
			SharedPreferences pref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("Dialog", true);
			editor.commit();
		}
	}
}
