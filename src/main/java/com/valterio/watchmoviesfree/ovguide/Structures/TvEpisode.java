/*
 * Plain holder for one episode, with one private field and a getter and setter for each.
 * TvEpisodeAdapter reads it and shows the title, air date and number in each row.
 */
package com.valterio.watchmoviesfree.ovguide.Structures;

/**
 * One episode of a TV season. The episode number is an Integer, so episodes sort in number
 * order. The air date is yyyy-MM-dd.
 */
public class TvEpisode {

	/**
	 * TvEpisodeAdapter passes this through Html.fromHtml, so markup and entities in it are
	 * rendered rather than shown raw.
	 */
	private String mTvEpisodeTitle;
	private String mTvEpisodeDescription;
	private String mTvEpisodeThumbnailUrl;
	private String mTvEpisodeguid;
	private String mTvEpisodeVideoUuid;
	private String mTvEpisodeMid;
	/**
	 * Null or empty means no date, and the episode row then shows a single space instead of the
	 * converted date.
	 */
	private String mTvEpisodeAirDate;
	/**
	 * Boxed, so it stays null until set. The row label is built by string concatenation; for
	 * example, season 2 and episode 5 give "S2 E5".
	 */
	private Integer mTvEpisodeNumber;

	public String getmTvEpisodeTitle() {
		return mTvEpisodeTitle;
	}

	public void setmTvEpisodeTitle(String mTvEpisodeTitle) {
		this.mTvEpisodeTitle = mTvEpisodeTitle;
	}

	public String getmTvEpisodeDescription() {
		return mTvEpisodeDescription;
	}

	public void setmTvEpisodeDescription(String mTvEpisodeDescription) {
		this.mTvEpisodeDescription = mTvEpisodeDescription;
	}

	public String getmTvEpisodeThumbnailUrl() {
		return mTvEpisodeThumbnailUrl;
	}

	public void setmTvEpisodeThumbnailUrl(String mTvEpisodeThumbnailUrl) {
		this.mTvEpisodeThumbnailUrl = mTvEpisodeThumbnailUrl;
	}

	public String getmTvEpisodeguid() {
		return mTvEpisodeguid;
	}

	public void setmTvEpisodeguid(String mTvEpisodeguid) {
		this.mTvEpisodeguid = mTvEpisodeguid;
	}

	public String getmTvEpisodeVideoUuid() {
		return mTvEpisodeVideoUuid;
	}

	public void setmTvEpisodeVideoUuid(String mTvEpisodeVideoUuid) {
		this.mTvEpisodeVideoUuid = mTvEpisodeVideoUuid;
	}

	public String getmTvEpisodeMid() {
		return mTvEpisodeMid;
	}

	public void setmTvEpisodeMid(String mTvEpisodeMid) {
		this.mTvEpisodeMid = mTvEpisodeMid;
	}

	public String getmTvEpisodeAirDate() {
		return mTvEpisodeAirDate;
	}

	public void setmTvEpisodeAirDate(String mTvEpisodeAirDate) {
		this.mTvEpisodeAirDate = mTvEpisodeAirDate;
	}

	public Integer getmTvEpisodeNumber() {
		return mTvEpisodeNumber;
	}

	public void setmTvEpisodeNumber(Integer mTvEpisodeNumber) {
		this.mTvEpisodeNumber = mTvEpisodeNumber;
	}
}
