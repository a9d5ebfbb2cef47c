package com.valterio.watchmoviesfree.ovguide.tablet;

/**
 * The banner ad of a page. No ads are shown here; the pages only hold the field.
 */
public class BannerAds {
}
