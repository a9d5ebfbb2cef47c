package com.valterio.watchmoviesfree.ovguide;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.tablet.OVGuideApiCallsTabletv2;

/**
 * The application: the country code and location shared by every screen, the connectivity
 * check, the fonts and the image loader set-up.
 */
public class OvguideApplication extends Application {

	/** Back steps of the phone's full movies page. */
	public enum BackPageTag {
		feature_movie_description, genre_list, genre_movie_description, recent_description
	}

	/** The trailer lists; the name is the value sent in the trailers URL. */
	public enum TrailersFilterTag {
		movie_trailer, tv_trailer, game_trailer
	}

	/** The movie clip lists; the name is the value sent in the clips URL. */
	public enum MovieClipsFilterTag {
		movie_clip, movie_interview, movie_review, behind_the_movie_scenes
	}

	/** Never null: the saved country, read in onCreate, and "US" until then. */
	public static String countryCodeDetected = "US";
	public static double GPSLattitude, GPSLongitude;
	public static boolean isLocationConfDialogShown, isDetectingCountryCode;
	public static MainActivity mainActivity;

	/** Set in onCreate, for the static isToLoadTabletUI. */
	private static OvguideApplication instance;

	public boolean isDefaulMoviesChanged;
	public Typeface robotoBold, robotoRegular, robotoLight;

	private Tracker mTracker;
	private boolean isDialogShown;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		countryCodeDetected = getSharedPreferences(getString(R.string.SharedPref), Context.MODE_PRIVATE)
				.getString(getString(R.string.SharedPrefLocation), "US");
		OVGuideApiCallsTabletv2.COUNTRY_CODE = countryCodeDetected;
		robotoBold = Typeface.create("sans-serif", Typeface.BOLD);
		robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
		robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** True on large and extra large screens. */
	public static boolean isToLoadTabletUI() {
		return instance.getResources().getBoolean(R.bool.isLarge) || instance.getResources().getBoolean(R.bool.isxLarge);
	}

	public boolean isInternetConnectionAvail() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Shows msg with an Ok button. At most one such dialog is open at a time; Ok and cancel
	 * clear the flag.
	 */
	public void showInternetOKDialog(String msg, Context ctx) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isDialogShown = false;
			}
		});

		builder.setMessage(msg).setPositiveButton(ctx.getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isDialogShown = false;
			}
		});

		if (!isDialogShown) {
			isDialogShown = true;
			builder.create().show();
		}
	}

	/** The analytics tracker, made on first use. Nothing is sent from it here. */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = new Tracker();
		}
		return mTracker;
	}
}
