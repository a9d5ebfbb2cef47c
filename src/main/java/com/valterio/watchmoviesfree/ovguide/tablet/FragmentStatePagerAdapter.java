package com.valterio.watchmoviesfree.ovguide.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * support-v4's FragmentStatePagerAdapter with destroyItemStateAll, which drops the saved page
 * states and the pages it holds, so every page is built again by getItem.
 */
public abstract class FragmentStatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	public FragmentStatePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void destroyItemStateAll() {
		// Restoring an empty state clears both lists and adds nothing back.
		restoreState(new Bundle(), null);
	}
}
