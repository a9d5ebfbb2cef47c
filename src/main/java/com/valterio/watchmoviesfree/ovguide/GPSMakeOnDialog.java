/*
 * Checks whether both the network and GPS location providers are on and, if either is off, offers
 * to open the system location settings. A "No" answer is saved under "GPSEnableRejected" and read
 * back in the constructor, so neither this instance nor any later one asks again.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;

import com.valterio.watchmoviesfree.R;

public class GPSMakeOnDialog {

	Activity mainActivity;
	boolean isNoToEnableGPS = false;
	

	public GPSMakeOnDialog(Activity activity) {
		mainActivity = activity;
		isNoToEnableGPS = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0).getBoolean("GPSEnableRejected", false);

	}

	public boolean isGPSEnabled()
	{
		LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
		// Returns true only when both providers are enabled; either one off gives false.
		boolean value = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return value;
	}
	public boolean checkGPSEnabled() {

		boolean value = false;
		LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);

		// Returns false whenever a provider is off, even while the dialog is open. Enabling
		// happens in another screen, so callers must check again afterwards.
		if (!(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {

			if (isNoToEnableGPS == false) {
				intializeDialog();
			}

		} else {
			
			value = true;
		}
		
		return value;
	}

	public void intializeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setMessage(mainActivity.getString(R.string.GPSMessage));

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int id) {
				di.cancel();

				// Opens the system location settings without waiting for a result; nothing here
				// notices when the user comes back.
				mainActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface di, int id) {

				SharedPreferences pref = mainActivity.getSharedPreferences(mainActivity.getString(R.string.SharedPref), 0);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("GPSEnableRejected", true);
				editor.commit();
				// Updates the in-memory flag too, because the constructor read the preference only
				// once.
				isNoToEnableGPS = true;
				di.cancel();

			}
		});
		builder.show();

	}
}
