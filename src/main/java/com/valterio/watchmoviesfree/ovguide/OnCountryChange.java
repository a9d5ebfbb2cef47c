package com.valterio.watchmoviesfree.ovguide;

/** Interface to avoid the server calls those should happen only at the time of country change.
	method called checks in each  class whether their is country code change or not. **/
public interface OnCountryChange {

	/** Called in each different class to check for country code update and then to call service **/
	public void onCountryChange();
	
	/** Called on pressing of country cancel button **/
	public void onCancelListener();
}
