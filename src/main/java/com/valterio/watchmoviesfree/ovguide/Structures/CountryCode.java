package com.valterio.watchmoviesfree.ovguide.Structures;

/**
 * One supported country code and whether it is the chosen one.
 */
public class CountryCode {

	public String country;
	public boolean isChecked;
}
