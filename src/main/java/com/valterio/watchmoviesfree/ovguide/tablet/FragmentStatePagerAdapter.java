package com.valterio.watchmoviesfree.ovguide.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * support-v4's FragmentStatePagerAdapter with destroyItemStateAll, which drops the saved page
 * states and the adapter's references to its pages. It leaves the pages in the FragmentManager, so
 * it is for the activity's onDestroy, after the FragmentManager has destroyed them.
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
