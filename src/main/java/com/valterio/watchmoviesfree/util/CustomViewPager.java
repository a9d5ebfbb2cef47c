/*
 * A ViewPager whose swiping starts off. While it is off, it ignores touches and never intercepts
 * them, so only children and code-driven page changes act.
 */
package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean swipe = false;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		swipe = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false here declines the gesture, so the pager does not move under the finger.
		return (swipe) ? super.onTouchEvent(event) : false;
	}

	public void enableSwipe() {
		this.swipe = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When swipe is false this returns false, leaving every touch to the child views.
		return (swipe) ? super.onInterceptTouchEvent(event) : swipe;
	}

	public void setPagingEnabled(boolean b) {
		swipe = b;
	}
}
