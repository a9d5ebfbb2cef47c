package com.valterio.watchmoviesfree.ovguide.tablet.cast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one movie for casting. Every field type here is serializable; any added field must be too,
 * or serializing an instance fails.
 */
public class CastMovieData implements Serializable{
	
private String castMovieTitle;
private String castMovieThumbnailUrl;
private ArrayList<String> castMoviePlayerList;
/**
 * @return the castMovieTitle
 */
public String getCastMovieTitle() {
	return castMovieTitle;
}
/**
 * @param castMovieTitle the castMovieTitle to set
 */
public void setCastMovieTitle(String castMovieTitle) {
	this.castMovieTitle = castMovieTitle;
}
/**
 * @return the castMovieThumbnailUrl
 */
public String getCastMovieThumbnailUrl() {
	return castMovieThumbnailUrl;
}
/**
 * @param castMovieThumbnailUrl the castMovieThumbnailUrl to set
 */
public void setCastMovieThumbnailUrl(String castMovieThumbnailUrl) {
	this.castMovieThumbnailUrl = castMovieThumbnailUrl;
}
/**
 * @return the castMoviePlayerList
 */
public ArrayList<String> getCastMoviePlayerList() {
	// Returns the stored list itself, so a caller's changes to it show up in this object.
	return castMoviePlayerList;
}
/**
 * @param castMoviePlayerList the castMoviePlayerList to set
 */
public void setCastMoviePlayerList(ArrayList<String> castMoviePlayerList) {
	this.castMoviePlayerList = castMoviePlayerList;
}
@Override
public String toString() {
	return "CastMovieData [castMovieTitle=" + castMovieTitle
			+ ", castMovieThumbnailUrl=" + castMovieThumbnailUrl
			+ ", castMoviePlayerList=" + castMoviePlayerList + "]";
}

	

}
