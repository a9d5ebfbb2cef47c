package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

import org.json.JSONObject;

/**
 * One row of the featured feed. loadData reads the keys "title", "link", "target_id",
 * "target_type" and "view_type"; a missing text key gives "" and a missing number gives 0.
 * target_id is "" or "ovg_ci=<category>"; target_type is 6, 13, 27 or 29; view_type 0 is a
 * vertical row. The selected genre is set by the callers, not read from the feed.
 */
public class FeaturedData {

	private String featuredDataTitle;
	private String featuredDataLink;
	private String featuredDataTargetId;
	private int featuredDataTargetType;
	private int featuredDataViewType;
	private String featuredDataSelectedGenre;

	public void loadData(JSONObject jsonObject) {
		featuredDataTitle = jsonObject.optString("title");
		featuredDataLink = jsonObject.optString("link");
		featuredDataTargetId = jsonObject.optString("target_id");
		featuredDataTargetType = jsonObject.optInt("target_type");
		featuredDataViewType = jsonObject.optInt("view_type");
	}

	public String getFeaturedDataTitle() {
		return featuredDataTitle;
	}

	public String getFeaturedDataLink() {
		return featuredDataLink;
	}

	public String getFeaturedDataTargetId() {
		return featuredDataTargetId;
	}

	public int getFeaturedDataTargetType() {
		return featuredDataTargetType;
	}

	public int getFeaturedDataViewType() {
		return featuredDataViewType;
	}

	public String getFeaturedDataSelectedGenre() {
		return featuredDataSelectedGenre;
	}

	public void setFeaturedDataSelectedGenre(String featuredDataSelectedGenre) {
		this.featuredDataSelectedGenre = featuredDataSelectedGenre;
	}
}
