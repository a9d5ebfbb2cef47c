package com.valterio.watchmoviesfree.ovguide.tablet.stucture;

/**
 * One other place that offers the item: its name, link, icon and the kind of offer.
 */
public class AlsoAvailable {

	public String affiliateName;
	public String webLink;
	public String thubmnail;
	public String alsoAvailableKey;
}
