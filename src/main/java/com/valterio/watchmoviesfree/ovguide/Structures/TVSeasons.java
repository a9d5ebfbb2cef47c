package com.valterio.watchmoviesfree.ovguide.Structures;

import java.util.ArrayList;

/**
 * One season of a TV show. Two seasons are equal when their mids are equal, so a season built
 * from a mid alone finds the full one in a parsed list. The episode list is never null.
 */
public class TVSeasons {

	private String tvSeasonMid;
	private String tvSeasonsTitle;
	private String tvSeasonsGuid;
	private int tvSeasonNumber;
	private String tvSeasonAirDate;
	private int tvSeasonsEpisodes;
	private ArrayList<TvEpisode> tvEpisodeList = new ArrayList<TvEpisode>();

	public String getTvSeasonMid() {
		return tvSeasonMid;
	}

	public void setTvSeasonMid(String tvSeasonMid) {
		this.tvSeasonMid = tvSeasonMid;
	}

	public String getTvSeasonsTitle() {
		return tvSeasonsTitle;
	}

	public void setTvSeasonsTitle(String tvSeasonsTitle) {
		this.tvSeasonsTitle = tvSeasonsTitle;
	}

	public String getTvSeasonsGuid() {
		return tvSeasonsGuid;
	}

	public void setTvSeasonsGuid(String tvSeasonsGuid) {
		this.tvSeasonsGuid = tvSeasonsGuid;
	}

	public int getTvSeasonNumber() {
		return tvSeasonNumber;
	}

	public void setTvSeasonNumber(int tvSeasonNumber) {
		this.tvSeasonNumber = tvSeasonNumber;
	}

	public String getTvSeasonAirDate() {
		return tvSeasonAirDate;
	}

	public void setTvSeasonAirDate(String tvSeasonAirDate) {
		this.tvSeasonAirDate = tvSeasonAirDate;
	}

	public int getTvSeasonsEpisodes() {
		return tvSeasonsEpisodes;
	}

	public void setTvSeasonsEpisodes(int tvSeasonsEpisodes) {
		this.tvSeasonsEpisodes = tvSeasonsEpisodes;
	}

	public ArrayList<TvEpisode> getTvEpisodeList() {
		return tvEpisodeList;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TVSeasons))
			return false;
		String mid = ((TVSeasons) o).tvSeasonMid;
		return tvSeasonMid == null ? mid == null : tvSeasonMid.equals(mid);
	}

	@Override
	public int hashCode() {
		return tvSeasonMid == null ? 0 : tvSeasonMid.hashCode();
	}
}
