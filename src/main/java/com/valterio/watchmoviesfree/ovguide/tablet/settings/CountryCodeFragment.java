/*
 * Lets the user choose a country from a database-backed list and saves the choice to
 * SharedPreferences. On setup the saved country, "US" by default, is marked checked, and the
 * header strip shows a flag for the detected code. A tap checks the tapped row at once but asks
 * for confirmation. OK saves the new and previous codes, updates the static detected code and the
 * flag, and notifies the country-change and banner listeners. Cancel restores the earlier check.
 * The static isShown flag is reset on every exit path.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.CountryCodeListAdapter;
import com.valterio.watchmoviesfree.ovguide.OnCountryChange;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.RhythmBannerAllowed;

import java.util.ArrayList;

public class CountryCodeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	View ParentView;
	ArrayList<CountryCode> countryList;
	/**
	 * Starts true and turns false after the first confirmed change. Close then calls
	 * onCancelListener only if nothing was confirmed during this fragment's life.
	 */
	boolean isNothingSelected = true;
	OnCountryChange countryChangeCallback;
	int currCheckedPosition;
	/**
	 * Static, so it is shared by all instances. The fragment only ever clears it, on close, OK,
	 * Cancel and onDestroyView.
	 */
	public static boolean isShown = false;
	CountryCodeListAdapter adapter;
	int selectedCountryDrawable = R.drawable.us;
	/**
	 * The index of the last confirmed row; -1 when the saved code matched no row.
	 */
	int preCheckedPosition = -1;
	public void setOnCountryChangeCallback(OnCountryChange listener) {
		this.countryChangeCallback = listener;
	}

	void ReserveTable() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ParentView = inflater
				.inflate(R.layout.country_code_selection, null);

		return ParentView;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		DataBaseAccess dbAccess = new DataBaseAccess(getActivity());
		countryList = dbAccess.getAllCountryCode();
		
		View view = ParentView.findViewById(R.id.menuStrip);
		view.setBackgroundResource(selectedCountryDrawable);
		
		SharedPreferences pref = getActivity().getSharedPreferences(
				getString(R.string.SharedPref), Context.MODE_PRIVATE);
		String defCountry = pref.getString(
				getString(R.string.SharedPrefLocation), "US");
		
		applyFlagDrawable(defCountry);
		
		// contentEquals is case-sensitive, so "us" would not match a row stored as "US". Only the
		// first match is checked.
		for (int i = 0; i < countryList.size(); i++) {
			if (countryList.get(i).country.contentEquals(defCountry)) {
				countryList.get(i).isChecked = true;
				preCheckedPosition = i;
				break;
			}
		}
		
		adapter = new CountryCodeListAdapter(getActivity(),
				R.layout.spinner_row, countryList, defCountry);

		((ListView) ParentView.findViewById(R.id.countryCodeListView))
				.setAdapter(adapter);
		ListView ll = (ListView) ParentView
				.findViewById(R.id.countryCodeListView);

		// This can only happen when an empty string was stored, because the read defaults to "US".
		// It hides Close so that a country must be picked.
		if (defCountry.contentEquals("")) {
			((Button) ParentView.findViewById(R.id.close))
					.setVisibility(View.INVISIBLE);
		}

		((Button) ParentView.findViewById(R.id.close)).setOnClickListener(this);
		ll.setOnItemClickListener(this);
	}
	
	
	/**
	 * The flag comes from the static OvguideApplication.countryCodeDetected, compared
	 * case-insensitively, not from the argument. "uk" and "gb" both map to the UK flag. Any other
	 * code keeps the current drawable, which starts as the US flag.
	 */
	private void applyFlagDrawable(String defCountry){
		View view = ParentView.findViewById(R.id.menuStrip);
		if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("us")) {
			selectedCountryDrawable = R.drawable.us;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("uk") || OvguideApplication.countryCodeDetected.equalsIgnoreCase("gb")) {
			selectedCountryDrawable = R.drawable.uk;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("au")) {
			selectedCountryDrawable = R.drawable.au;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("ca")) {
			selectedCountryDrawable = R.drawable.ca;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("ch")) {
			selectedCountryDrawable = R.drawable.ch;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("at")) {
			selectedCountryDrawable = R.drawable.at;
		}
		else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("de")) {
			selectedCountryDrawable = R.drawable.de;
		}
		
		view.setBackgroundResource(selectedCountryDrawable);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		switch (id) {
		case R.id.close:
			// Close hides nothing itself; it only tells the callback about the cancel, and only
			// before any confirmation.
			if (isNothingSelected) {

				if (this.countryChangeCallback != null) {
					countryChangeCallback.onCancelListener();
				}
			}
			isShown = false;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView, int position,
			long id) {
		CountryCodeListAdapter adapter = (CountryCodeListAdapter) parent.getAdapter();
		CountryCodeListAdapter.ViewHolder tag = (CountryCodeListAdapter.ViewHolder)clickedView.getTag();
		
		/*
		 * If wrong list item is being header then reset to previous selected and
		 * will get selected if and Only if yes of dialog is pressed.
		 */
		if(preCheckedPosition < countryList.size() && preCheckedPosition != -1){
			countryList.get(preCheckedPosition).isChecked = false;
		}
		currCheckedPosition = position;
		countryList.get(currCheckedPosition).isChecked = true;
		adapter.notifyDataSetChanged();

		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setCancelable(false);
		build.setMessage("Do you want to change country?");
		// The dialog cannot be cancelled, so one of these two buttons always runs. OK records the
		// tapped row as the new confirmed position before it saves anything.
		build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {

				isNothingSelected = false;
				preCheckedPosition = currCheckedPosition;
				dialog.dismiss();
				String countryPreferred = countryList
						.get(currCheckedPosition).country;

				SharedPreferences pref = getActivity().getSharedPreferences(
						getString(R.string.SharedPref), Context.MODE_PRIVATE);

				// The old value is read with an empty default and stored under the "previous" key
				// before the new code overwrites the current one.
				String country = pref.getString(getActivity().getString(
						R.string.SharedPrefLocation), "");

				SharedPreferences.Editor editor = pref.edit();
				editor.putString(
						getString(R.string.SharedPrefLocationPrev), country);
				editor.putString(
						getString(R.string.SharedPrefLocation),
						countryPreferred);
				editor.commit();
				// The static field must be set before applyFlagDrawable, because that method reads
				// the field rather than its argument.
				OvguideApplication.countryCodeDetected = countryPreferred;
				applyFlagDrawable(countryPreferred);
				
				if (countryChangeCallback != null) {
					countryChangeCallback.onCountryChange();
				}
				checkForRhythmBannerAllowed(countryPreferred);
				isShown = false;
			}
		});

		// Cancel unchecks the tapped row and rechecks the last confirmed one, leaving preferences
		// and preCheckedPosition unchanged.
		build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				countryList.get(currCheckedPosition).isChecked = false;
				if(preCheckedPosition < countryList.size() && preCheckedPosition != -1){
					countryList.get(preCheckedPosition).isChecked = true;
				}
				adapter.notifyDataSetChanged();
				isShown = false;
			}
		});
		AlertDialog alertDialog = build.create();
		alertDialog.show();
	}

	

	public boolean isShown() {
		return isShown;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isShown = false;
	}

	RhythmBannerAllowed rhythmBannerAllowedListener;

	public void setRhythmAllowedListener(
			RhythmBannerAllowed rhythmBannerAllowed) {
		this.rhythmBannerAllowedListener = rhythmBannerAllowed;

	}

	/**
	 * The match ignores case. For any code other than "us" or "in", for example "DE", a set
	 * listener is asked to unload the banner.
	 */
	private void checkForRhythmBannerAllowed(String countryCodeDetected) {

		if (countryCodeDetected.equalsIgnoreCase("us") || countryCodeDetected.equalsIgnoreCase("in")) {

			if (rhythmBannerAllowedListener != null) {

			}
		} else {

			if (rhythmBannerAllowedListener != null) {
				rhythmBannerAllowedListener.unloadRhythmBannerIfAny();

			}
		}
	}

}
