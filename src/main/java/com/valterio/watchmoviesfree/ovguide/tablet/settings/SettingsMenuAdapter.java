/*
 * Adapter that turns a list of menu labels into settings rows, binding each row by its label
 * rather than its position. The "Change country" row shows a flag chosen from
 * OvguideApplication.countryCodeDetected. The "Notifications" row shows a check box that mirrors
 * AppSetting.getNotificationStatus. Every other row hides both, and each row is tagged with its
 * label.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.settings;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.OvguideApplication;
import com.valterio.watchmoviesfree.util.CustomTextView;

import java.util.ArrayList;

public class SettingsMenuAdapter extends BaseAdapter {

    private Activity mContext;

    ArrayList<String> menuList;

    /**
     * Reassigned on every getView call, so it refers to the text view of the row bound most
     * recently.
     */
    TextView textView;
    ImageView imageView;

    
    /**
     * the application instance
     * */
    OvguideApplication application;
    /**
     * The cast requires the application object to be an OvguideApplication; any other application
     * class makes it throw ClassCastException.
     */
    public SettingsMenuAdapter(Activity context, ArrayList<String> menuList) {
        mContext = context;
        this.menuList = menuList;
        this.application = (OvguideApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    /**
     * indexOf returns the first equal label, so duplicates share an id; with ["A", "B", "A"],
     * position 2 gets id 0.
     */
    @Override
    public long getItemId(int position) {
        return menuList.indexOf(getItem(position));
    }

    private void previousGetViewCode(int position, View convertView, ViewGroup parent){
        
        String name = (String) getItem(position);
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.tab_menu_settings_list_item, null);
        }

        if (convertView != null) {

            if (name != null) {

                textView = (CustomTextView) convertView
                        .findViewById(R.id.menuTextItem);

                textView.setText(name);

                if (position == 0) {
                    View v = convertView.findViewById(R.id.menuStrip);
                    v.setVisibility(View.VISIBLE);

                    applyFlagDrawable(v);
                }

                else {
                    View v = convertView.findViewById(R.id.menuStrip);
                    v.setVisibility(View.GONE);

                    CheckBox checkBox = (CheckBox) convertView
                            .findViewById(R.id.checkbox);
                    checkBox.setVisibility(View.GONE);
                }

                convertView.setTag(name);
            }
        }
    }
    
    /**
     * Recycled rows are reused as they come, so every branch sets the visibility of both the flag
     * strip and the check box. Skipping one would leave a view shown from the row's previous
     * label. A null label returns the row without binding it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = (String) getItem(position);
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = mInflater.inflate(
                    R.layout.tab_menu_settings_list_item, null);
        }

        if (convertView != null) {

            if (name != null) {

                textView = (CustomTextView) convertView
                        .findViewById(R.id.menuTextItem);

                textView.setText(name);

                // Labels are matched ignoring case, so "change country" also gets the flag row.
                if (name.equalsIgnoreCase("Change country")) {
                    View v = convertView.findViewById(R.id.menuStrip);
                    v.setVisibility(View.VISIBLE);

                    applyFlagDrawable(v);

                    CheckBox checkBox = (CheckBox) convertView
                            .findViewById(R.id.checkbox);
                    checkBox.setVisibility(View.GONE);

                }

                else
                // the flag strip is only shown for the country item
                {
                    View v = convertView.findViewById(R.id.menuStrip);
                    v.setVisibility(View.GONE);

                    CheckBox checkBox;

                    if (name.equalsIgnoreCase("Notifications")) {

                        checkBox = (CheckBox) convertView
                                .findViewById(R.id.checkbox);
                        checkBox.setVisibility(View.VISIBLE);

                        // Both selected and checked are set from the stored status, so a reused
                        // box never keeps the state left by its previous row.
                        boolean checked = AppSetting
                                .getNotificationStatus(mContext);
                        if (checked) {
                            checkBox.setSelected(true);
                            checkBox.setChecked(true);
                        }
                        else {
                            checkBox.setSelected(false);
                            checkBox.setChecked(false);
                        }
                    }

                    else {
                        checkBox = (CheckBox) convertView
                                .findViewById(R.id.checkbox);
                        checkBox.setVisibility(View.GONE);
                    }

                }

                // The tag is the label string itself, not a view holder.
                convertView.setTag(name);
            }
        }

        return convertView;
    }
    
    /**
     * Shared by every row and kept between calls; it starts at the US flag.
     */
    int selectedCountryDrawable = R.drawable.us;
    
    /**
    * this function applies the flag drawable of the detected country code to the view
    * */
   private void applyFlagDrawable(View v) {
       // Case-insensitive match on the detected code. For example, "GB" selects the uk flag, while
       // a code such as "fr" matches nothing and keeps the flag picked last, which is the US flag
       // before any match.
       if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("us")) {
           selectedCountryDrawable = R.drawable.us;
       }

       else if (OvguideApplication.countryCodeDetected.equalsIgnoreCase("uk") || 
               OvguideApplication.countryCodeDetected.equalsIgnoreCase("gb")) {
           selectedCountryDrawable = R.drawable.uk;
       }
       else if (OvguideApplication.countryCodeDetected
               .equalsIgnoreCase("au")) {
           selectedCountryDrawable = R.drawable.au;
       }
       else if (OvguideApplication.countryCodeDetected
               .equalsIgnoreCase("ca")) {
           selectedCountryDrawable = R.drawable.ca;
       }
       else if (OvguideApplication.countryCodeDetected
               .equalsIgnoreCase("ch")) {
           selectedCountryDrawable = R.drawable.ch;
       }
       else if (OvguideApplication.countryCodeDetected
               .equalsIgnoreCase("at")) {
           selectedCountryDrawable = R.drawable.at;
       }
       else if (OvguideApplication.countryCodeDetected
               .equalsIgnoreCase("de")) {
           selectedCountryDrawable = R.drawable.de;
       }
       v.setBackgroundResource(selectedCountryDrawable);
   }
    
    
}
