package com.valterio.watchmoviesfree.ovguide.tablet;

/** Told when a country change allows or stops the banner ads. **/
public interface RhythmBannerAllowed {

	public void loadRhythmBanner();

	public void unloadRhythmBannerIfAny();
}
