package com.valterio.watchmoviesfree.ovguide.Fragments.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.Structures.CountryCode;

import java.util.ArrayList;

/**
 * Rows of country codes, each checked when its CountryCode.isChecked is set. The callers set it on
 * the saved country (defCountry) before they build the adapter, and move it to a tapped row.
 */
public class CountryCodeListAdapter extends ArrayAdapter<CountryCode> {

	int layout;

	/**
	 * The views of one row, kept as the row's tag.
	 */
	public static class ViewHolder {
		TextView countryText;
		RadioButton checkedButton;
	}

	public CountryCodeListAdapter(Context context, int layout, ArrayList<CountryCode> countries, String defCountry) {
		super(context, layout, countries);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
			holder = new ViewHolder();
			holder.countryText = (TextView) convertView.findViewById(R.id.typeName);
			holder.checkedButton = (RadioButton) convertView.findViewById(R.id.radioButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CountryCode countryCode = getItem(position);
		holder.countryText.setText(countryCode.country);
		holder.checkedButton.setChecked(countryCode.isChecked);
		return convertView;
	}
}
