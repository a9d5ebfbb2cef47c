/*
 * Shows a country list loaded from the database and marks the stored country as checked. Tapping a
 * row checks it and opens a confirmation alert. Ok saves the previous and the new country to
 * preferences, updates OvguideApplication.countryCodeDetected and the flag, calls the change
 * callback and checks the banner rule. Cancel restores the earlier check mark. The static isShown
 * flag is set in show and cleared on close, on Ok and when the view is destroyed, so it tracks
 * whether any instance is open.
 */
package com.valterio.watchmoviesfree.ovguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.CountryCodeListAdapter;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.RhythmBannerAllowed;

import java.util.ArrayList;

public class CountryCodeDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * Filled in onActivityCreated; the adapter is built on this same list, so list-view positions
	 * index it directly.
	 */
	ArrayList<CountryCode> countryList;
	CountryCodeListAdapter adapter;
	int currCheckedPosition;
	View ParentView;
	/**
	 * Stays -1 when the stored country matches no entry, and the click handlers skip restoring or
	 * clearing in that case.
	 */
	int preCheckedPosition = -1;
	/**
	 * Becomes false only when Ok is pressed; the close button uses it to decide whether the user
	 * left without choosing.
	 */
	boolean isNothingSelected = true;
	OnCountryChange countryChangeCallback;
	RhythmBannerAllowed rhythmBannerAllowedListener;
	public void setOnCountryChangeCallback(OnCountryChange listener)
	{
		countryChangeCallback=listener;
	}
	/**
	 * Static, so it tracks whether any instance is showing. Set in show, cleared on close, Ok
	 * and view destruction.
	 */
	public static boolean isShown=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	
	
	
	void ReserveTable()
	{
	}
	/**
	 * Starts as the US flag; applyFlagDrawable replaces it for recognised codes.
	 */
	int selectedCountryDrawable=R.drawable.us;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ParentView =  inflater.inflate(R.layout.country_code_selection, container);
		return ParentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		DataBaseAccess dbaccess  =new DataBaseAccess(getActivity());
		countryList = dbaccess.getAllCountryCode();
		View view = ParentView.findViewById(R.id.menuStrip);
		view.setBackgroundResource(selectedCountryDrawable);
		SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.SharedPref), Activity.MODE_PRIVATE);
		
		// Falls back to "US" when no location has been stored.
		String defCountry = preferences.getString(getString(R.string.SharedPrefLocation), "US");
		applyFlagDrawable(defCountry);
		for(int i =0 ; i < countryList.size() ; i++)
		{
			// contentEquals is exact and case-sensitive, and the break leaves only the first
			// matching entry checked.
			if(countryList.get(i).country.contentEquals(defCountry))
			{
				countryList.get(i).isChecked = true;
				preCheckedPosition = i;
				break;
			}
		}
		adapter = new CountryCodeListAdapter(getActivity(), R.layout.spinner_row, countryList, defCountry);
		((ListView)ParentView.findViewById(R.id.countryCodeListView)).setAdapter(adapter);
		ListView ll = (ListView)ParentView.findViewById(R.id.countryCodeListView);
		// An explicitly stored empty country hides the close button and blocks cancelling, so the
		// user has to pick a row.
		if(defCountry.contentEquals(""))
		{
			((Button)ParentView.findViewById(R.id.close)).setVisibility(View.INVISIBLE);
			setCancelable(false);
		}
		((Button)ParentView.findViewById(R.id.close)).setOnClickListener(this);
		ll.setOnItemClickListener(this);
	}
	
	// The flag shown follows the application's detected country code
	private void applyFlagDrawable(String defCountry)
	{
		View view = ParentView.findViewById(R.id.menuStrip);
		// Reads the application's static country code, not its parameter; this is why the Ok
		// handler updates that field before calling here.
		String country = OvguideApplication.countryCodeDetected;
		
		// Matching ignores case, so "GB" and "uk" both choose the UK flag; an unlisted code such
		// as "fr" leaves the previous drawable in place.
		if (country.equalsIgnoreCase("us")) {
			selectedCountryDrawable=R.drawable.us;
		}
		else if (country.equalsIgnoreCase("uk") || country.equalsIgnoreCase("gb"))
		{selectedCountryDrawable=R.drawable.uk;

		}
		else if (country.equalsIgnoreCase("au"))
		{selectedCountryDrawable=R.drawable.au;

		}
		else if (country.equalsIgnoreCase("ca"))
		{selectedCountryDrawable=R.drawable.ca;

		}
		else if (country.equalsIgnoreCase("ch"))
		{
			selectedCountryDrawable=R.drawable.ch;
		}
		else if (country.equalsIgnoreCase("at"))
		{selectedCountryDrawable=R.drawable.at;

		}
		else if (country.equalsIgnoreCase("de"))
		{
			selectedCountryDrawable=R.drawable.de;
		}
		view.setBackgroundResource(selectedCountryDrawable);
	}



	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		
		switch (id)
		{
		case R.id.close:
			// Closing before any confirmed choice tells the callback that the dialog was
			// cancelled.
			if(isNothingSelected && countryChangeCallback!=null)
			{
				countryChangeCallback.onCancelListener();
				
				
				
			}
			// On Amazon devices during the first run, closing without a choice acts as if US was
			// chosen; the first-run flag is then cleared, so later closes skip this branch.
			if(Build.MANUFACTURER.equalsIgnoreCase("Amazon"))
			{
				if(AppSetting.isRunningFirstTimeKindle(getActivity()))
				{

					if(isNothingSelected)
					{
						if(countryChangeCallback!=null)
						{
							countryChangeCallback.onCountryChange();
						}
						checkForRhythmBannerAllowed("us");
					}
					AppSetting.onFirstTimeDestroyKindle(getActivity());

				}
			}
			dismiss();
			isShown=false;
			break;
			
		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{


		final CountryCodeListAdapter adapter = ((CountryCodeListAdapter)parent.getAdapter());
		CountryCodeListAdapter.ViewHolder  holder = (CountryCodeListAdapter.ViewHolder)view.getTag();
		
		// Unchecks the earlier row only if there is one and its index is still inside the list.
		if(preCheckedPosition < countryList.size() && preCheckedPosition!=-1)
		{
			countryList.get(preCheckedPosition).isChecked=false;
		}

		// Kept in a field because the alert's button listeners read it after this method returns.
		currCheckedPosition = position;
		countryList.get(currCheckedPosition).isChecked=true;
		adapter.notifyDataSetChanged();
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		// The alert cannot be cancelled, so the user must answer Ok or Cancel.
		build.setCancelable(false);
		build.setMessage("Do you want to change country?");
		build.setPositiveButton("Ok" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isNothingSelected=false;
				dialog.dismiss();
				// Dismisses the country dialog itself as well as the alert.
				dismiss();

				String country = countryList.get(currCheckedPosition).country;
				SharedPreferences preferences = getActivity().getSharedPreferences(getString(R.string.SharedPref), Activity.MODE_PRIVATE);
				
				// The old location is read before it is overwritten, so it can be saved as the
				// previous one; it defaults to an empty string.
				String prevLoc = preferences.getString(getActivity().getString(R.string.SharedPrefLocation), "");
				SharedPreferences.Editor edit = preferences.edit();
				// Both the previous and the new location are written in a single commit.
				edit.putString(getString(R.string.SharedPrefLocationPrev), prevLoc);
				edit.putString(getString(R.string.SharedPrefLocation), country);
				edit.commit();

				// Must be set before applyFlagDrawable, which reads this field to choose the flag.
				OvguideApplication.countryCodeDetected = country;
				applyFlagDrawable(country);
				if(countryChangeCallback!=null)
				countryChangeCallback.onCountryChange();
				checkForRhythmBannerAllowed(country);
				isShown=false;

				
			}
		});
		build.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancel undoes the tap: the tapped row is unchecked and the earlier row, if any,
				// is checked again.
				countryList.get(currCheckedPosition).isChecked=false;
				if(preCheckedPosition < countryList.size() && preCheckedPosition != -1)
				{
					countryList.get(preCheckedPosition).isChecked=true;
				}
				adapter.notifyDataSetChanged();
				// The country dialog stays open after Cancel, so it still counts as shown.
				isShown=true;
			}
		});
		final AlertDialog alertDialog = build.create();
		alertDialog.show();
	}
	public boolean isShown()
	{
		return isShown;
	}
	@Override
	public void show(FragmentManager manager,String tag)
	{
		// The flag is set only after super.show has started showing the fragment.
		super.show(manager, tag);
		isShown=true;
	}
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Clears the flag however the dialog goes away, including paths that skip the close
		// button.
		isShown=false;
	}
	public void setRhythmAllowedListener(RhythmBannerAllowed rhythmBannerAllowed) {
		this.rhythmBannerAllowedListener=rhythmBannerAllowed;;
		
	}
	private void checkForRhythmBannerAllowed(String country) {
		if(country.equalsIgnoreCase("us")||country.equalsIgnoreCase("in")){
			if(rhythmBannerAllowedListener!=null) {
			}
			
		}else{
			// For any country other than "us" or "in", asks the listener, when one is set, to
			// unload its banner.
			if(rhythmBannerAllowedListener!=null)
				rhythmBannerAllowedListener.unloadRhythmBannerIfAny();
		}
		
	}
	
}
