/*
 * Shows a settings panel listing the countries read from the database, with the saved country
 * pre-checked and its flag in the header. Tapping a row checks it at once and opens a confirmation
 * dialog. Ok saves the choice and the previous value to shared preferences, then updates
 * OvguideApplication.countryCodeDetected, the flag and the registered listeners. Cancel restores
 * the earlier check. The rows' isChecked flags, preCheckedPosition and currCheckedPosition are the
 * state that ties the tap, the dialog buttons and the rollback together. Listeners are read only
 * when a button is pressed, so they must be set through their setters before then to be notified.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Fragments.Adapters.CountryCodeListAdapter;
import com.valterio.watchmoviesfree.ovguide.OnCountryChange;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;
import com.valterio.watchmoviesfree.ovguide.database.DataBaseAccess;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.RhythmBannerAllowed;

import java.util.ArrayList;

public class CountryCodeLayout extends RelativeLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Static, so it is shared by every instance; it is cleared when the close button, Ok or Cancel
     * is pressed.
     */
    public static boolean isShown = false; 

    public CountryCodeLayout(MainActivityTablet activity) {
        super(activity);
        this.mActivity = activity;
        this.mContext = activity;
        initialize();
    }

    Context mContext;
    OnCountryChange countryChangeCallback;
    View ParentView;
    MainActivityTablet mActivity;
    /**
     * holds all supported country code
     */
    ArrayList<CountryCode> countryList;
    CountryCodeListAdapter adapter;
    
    /**
     * Stays true until Ok is pressed in the confirmation dialog; while it is true, the close
     * button reports a cancel to the country change callback.
     */
    boolean isNothingSelected = true;
    
    RhythmBannerAllowed rhythmBannerAllowedListener;

    private void initialize() {

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ParentView = layoutInflater.inflate(
                R.layout.settings_country_code_selection, null);
        displayContent();

    }

    /**
     * Builds the panel's contents from the database and the saved preference. Any exception is
     * caught and printed, so a failure part way through leaves the later steps, such as attaching
     * the listeners, undone.
     */
    public void displayContent() {
        try {

            DataBaseAccess database = new DataBaseAccess(mActivity);
            countryList = database.getAllCountryCode();

            View v = ParentView.findViewById(R.id.menuStrip);

            v.setBackgroundResource(selectedCountryDrawable);
            SharedPreferences pref = mActivity.getSharedPreferences(
                    mActivity.getString(R.string.SharedPref),
                    Context.MODE_PRIVATE);
            // Falls back to "US" when no country has been saved yet.
            String defCountry = pref.getString(
                    mActivity.getString(R.string.SharedPrefLocation), "US");

            applyFlagDrawable(defCountry);

            // Marks the first row whose country equals the saved code, compared case-sensitively,
            // and keeps its index. With no match, no row is checked and preCheckedPosition stays
            // -1.
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).country.contentEquals(defCountry)) {
                    countryList.get(i).isChecked = true;
                    preCheckedPosition = i;
                    break;
                }
            }

            adapter = new CountryCodeListAdapter(mActivity,
                    R.layout.spinner_row, countryList, defCountry);

            ListView countryCodeListView = (ListView) ParentView
                    .findViewById(R.id.countryCodeListView);
            countryCodeListView.setAdapter(adapter);
            ListView ll = (ListView) ParentView
                    .findViewById(R.id.countryCodeListView);

            // An empty saved country hides the close button, though its click listener is still
            // attached below.
            if (defCountry.contentEquals("")) {
                Button btn = (Button) ParentView.findViewById(R.id.close);
                btn.setVisibility(INVISIBLE);
            }

            ((Button) ParentView.findViewById(R.id.close))
                    .setOnClickListener(this);

            ll.setOnItemClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCountryChangeCallback(OnCountryChange listener) {
        countryChangeCallback = listener;
    }

    /**
     * Starts at the US flag and is kept between calls, so a code that matches none of the branches
     * in applyFlagDrawable shows whichever flag was set last.
     */
    int selectedCountryDrawable = R.drawable.us;

    /**
     * this function applies the flag drawable of the detected country code to
     * the view header
     * */
    private void applyFlagDrawable(String defCountry) {
        View v = ParentView.findViewById(R.id.menuStrip);
        // The flag comes from OvguideApplication.countryCodeDetected, compared ignoring case. For
        // example, "GB" fails the "us" test, matches "gb" and selects the uk flag. On Ok the
        // static is set to the new code before this runs, so the header follows the choice.
        if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("us")) {
            selectedCountryDrawable = R.drawable.us;
        }

        else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("uk")
                || OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("gb")) {
            selectedCountryDrawable = R.drawable.uk;
        } else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("au")) {
            selectedCountryDrawable = R.drawable.au;
        } else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("ca")) {
            selectedCountryDrawable = R.drawable.ca;
        } else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("ch")) {
            selectedCountryDrawable = R.drawable.ch;
        } else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("at")) {
            selectedCountryDrawable = R.drawable.at;
        } else if (OvguideApplication.countryCodeDetected
                .equalsIgnoreCase("de")) {
            selectedCountryDrawable = R.drawable.de;
        }
        v.setBackgroundResource(selectedCountryDrawable);
    }

    /**
     * Only the close button is handled. If no change was confirmed with Ok, the country change
     * callback is told the panel was cancelled.
     */
    @Override
    public void onClick(View v) {
        
            int viewID = v.getId();
        
            switch (viewID) {
                case R.id.close:
                    if(isNothingSelected){
                        if (countryChangeCallback != null) {
                            countryChangeCallback.onCancelListener();
                        }
                    }
                    isShown = false;
                    break;
    
                default:
                    break;
            }
    }

    
    /**
     * The row tapped most recently; the dialog handlers read it after onItemClick has returned.
     */
    int currCheckedPosition;
    /**
     * -1 means no row was checked. It is set in displayContent and on Ok, so Cancel restores the
     * row that was last confirmed.
     */
    int preCheckedPosition = -1;

    /**
     * Checks the tapped row right away and asks for confirmation. For example, with row 2
     * confirmed and row 5 tapped, row 2 is unchecked and row 5 checked. Cancel then unchecks 5 and
     * rechecks 2, while Ok makes 5 the confirmed row. Tapping the confirmed row itself and
     * cancelling leaves it checked, since the recheck runs after the uncheck.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedItemView,
            int position, long id) {
        // Get the adapter and the holder
        CountryCodeListAdapter tAdapter = (CountryCodeListAdapter) adapterView.getAdapter();
        CountryCodeListAdapter.ViewHolder holder = (CountryCodeListAdapter.ViewHolder) selectedItemView.getTag();

        // The bounds and -1 checks skip the uncheck when no row has been confirmed.
        if (preCheckedPosition < countryList.size()
                && preCheckedPosition != -1) {
            countryList.get(preCheckedPosition).isChecked = false;
        }

        currCheckedPosition = position;

        countryList.get(currCheckedPosition).isChecked = true;
        tAdapter.notifyDataSetChanged();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        // Not cancelable, so back presses and outside taps do not close it; it closes through Ok
        // or Cancel.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you want to change country?");
        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isNothingSelected = false;
                        preCheckedPosition = currCheckedPosition;
                        
                        dialog.dismiss();

                        String countryPreferred = countryList
                                .get(currCheckedPosition).country;

                        SharedPreferences pref = mActivity
                                .getSharedPreferences(
                                        mActivity
                                                .getString(R.string.SharedPref),
                                        Context.MODE_PRIVATE);

                        // Read before the editor overwrites it, so it holds the country being
                        // replaced. With "US" saved and "DE" chosen, the previous key gets "US"
                        // and the current key gets "DE".
                        String country = pref
                                .getString(
                                        mActivity
                                                .getString(R.string.SharedPrefLocation),
                                        "");

                        SharedPreferences.Editor editor = pref.edit();

                        /**
                         * holds previous country
                         * */
                        editor.putString(
                                mActivity
                                        .getString(R.string.SharedPrefLocationPrev),
                                country);

                        /**
                         * holds current country
                         * */
                        editor.putString(
                                mActivity
                                        .getString(R.string.SharedPrefLocation),
                                countryPreferred);
                        // commit writes synchronously, so the new country is stored before the
                        // callbacks below run.
                        editor.commit();

                        /**
                        * assigns current country code to countryCodeDetected variable
                        * */
                        OvguideApplication.countryCodeDetected = countryPreferred;
                        
                        applyFlagDrawable(countryPreferred);

                        // Runs after the preference, the static code and the flag are updated, so
                        // a callback that reads them sees the new country.
                        if (countryChangeCallback != null) {
                            countryChangeCallback.onCountryChange();
                        }
                        
                        checkForRhythmBannerAllowed(countryPreferred);
                        isShown = false;
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // rollback logic for item selection
                        countryList.get(currCheckedPosition).isChecked = false;
                        if (preCheckedPosition < countryList.size()
                                && preCheckedPosition != -1) {
                            countryList.get(preCheckedPosition).isChecked = true;
                        }
                        
                        tAdapter.notifyDataSetChanged();
                        isShown = false;
                    }
                });

        final AlertDialog alert = alertDialog.create();
        alert.show();
    }
    
    public void setRhythmAllowedListener(RhythmBannerAllowed listener){
        rhythmBannerAllowedListener = listener;
    }

    /**
     * @param countryCodeDetected holds current country code
     * */
    private void checkForRhythmBannerAllowed(String countryCodeDetected) {
        // For codes other than "us" or "in", compared ignoring case, the banner listener is asked
        // to unload its banner; with no listener set, nothing happens.
        if(countryCodeDetected.equalsIgnoreCase("us") ||
                countryCodeDetected.equalsIgnoreCase("in")){
            
            if(rhythmBannerAllowedListener != null){
            }
        }
        else {
            if(rhythmBannerAllowedListener != null){
                rhythmBannerAllowedListener.unloadRhythmBannerIfAny();
            }
        }
    }

}
