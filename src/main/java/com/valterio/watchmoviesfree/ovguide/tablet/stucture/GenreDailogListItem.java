package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

/**
 * One row of the genre choice dialog: the genre and whether it is checked.
 */
public class GenreDailogListItem {

	private String featureItem;
	private boolean checked;

	public String getFeatureItem() {
		return featureItem;
	}

	public void setFeatureItem(String featureItem) {
		this.featureItem = featureItem;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
