/*
 * Lists genres as radio-button rows for a dialog and tracks which ones are checked in a JSONObject
 * used as a set, whose keys are genre names and whose values are empty strings. The constructor
 * marks items checked from the saved custom-genre setting and seeds the set. getView then adds or
 * removes each bound row's name to match its flag, and getSelectedFeatures hands back that same
 * live object.
 */
package com.valterio.watchmoviesfree.ovguide.tablet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.valterio.watchmoviesfree.R;
import com.valterio.watchmoviesfree.ovguide.AppSetting;
import com.valterio.watchmoviesfree.ovguide.tablet.MainActivityTablet;
import com.valterio.watchmoviesfree.ovguide.tablet.stucture.GenreDailogListItem;
import com.valterio.watchmoviesfree.util.CustomTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GenreDialogListAdapter extends BaseAdapter{
	
	ArrayList<GenreDailogListItem> list;
	MainActivityTablet mActivity;
	String selectedGenres;
	JSONObject jsonObject;

	public GenreDialogListAdapter(MainActivityTablet mActivity,ArrayList<GenreDailogListItem> objects) {
		
		this.mActivity = mActivity;
		this.list = objects;
		selectedGenres = "";
		jsonObject = new JSONObject();
		String savedGenre = AppSetting.getCustomGenres(mActivity);
		String[] checkedGenre = null;
		// The saved value is a pipe-separated list; an empty string leaves checkedGenre null, and
		// then every item is unchecked.
		if(!savedGenre.equals("")){
			try{
				checkedGenre = savedGenre.split("\\|");
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	
		for (int counter = 0; counter < list.size(); counter++) {
			GenreDailogListItem dialogListItem = list.get(counter);
			if (checkedGenre != null) {
			for (int i = 0; i < checkedGenre.length; i++) {
						// Underscores in saved names become spaces and the match ignores case, so
						// Science_Fiction checks an item named science fiction; a match breaks out
						// of the loop so later non-matches cannot clear it.
						if (dialogListItem.getFeatureItem().equalsIgnoreCase(
								checkedGenre[i].replaceAll("_", " "))) {
							dialogListItem.setChecked(true);
							break;
						} else {
							dialogListItem.setChecked(false);
							
						}
					}
				}else{
					dialogListItem.setChecked(false);
				}
			// Only the checked genres start in the set. getView keeps it in step as rows are bound.
			if (dialogListItem.isChecked()) {
				try {
					jsonObject
							.put(dialogListItem.getFeatureItem(), "");
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
	
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal item, so with duplicate items the id is the position of
		// the earliest one.
		return list.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.genre_dialog_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.genreText = (CustomTextView) convertView.findViewById(R.id.featureName);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);

			convertView.setTag(viewHolder);
			convertView.setTag(R.id.featureName, viewHolder.genreText);
			convertView.setTag(R.id.radioButton, viewHolder.radioButton);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position tag is rewritten on every bind since a recycled row may now stand for
		// another item.
		viewHolder.radioButton.setTag(position);
		viewHolder.genreText.setText(list.get(position).getFeatureItem());
		viewHolder.radioButton.setChecked(list.get(position).isChecked());

		// Rows only touch the set when bound, so an item whose flag changes shows up in
		// getSelectedFeatures once its row is drawn again.
		if (list.get(position).isChecked()) {
			try {
				jsonObject.put(list.get(position).getFeatureItem(), "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			jsonObject.remove(list.get(position).getFeatureItem());
		}
		return convertView;

	}
	
	public JSONObject getSelectedFeatures() {
		return jsonObject;
	}
	
	public class ViewHolder {
		CustomTextView genreText;
		RadioButton radioButton;
	}

}
