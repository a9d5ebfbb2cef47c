/*
 * A ScrollView with the same rule as the custom list view. It does not steal touches from its
 * children when a drag is mostly horizontal, or at any time after DisableScroll. Over-scroll glow
 * is turned off from API 9.
 */
package com.valterio.watchmoviesfree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomVerticalScrollView extends ScrollView {

	private float xDistance, yDistance, lastX, lastY;
	/**
	 * True by default. DisableScroll sets it false and EnableScroll sets it back.
	 */
	private boolean disableScroll = true;
	

	@SuppressLint("NewApi")
	public CustomVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setOverScrollMode is available from API 9
		if (Build.VERSION.SDK_INT >= 9) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}

	}

	public void DisableScroll() {
		disableScroll = false;
	}

	public void EnableScroll() {
		disableScroll = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Resets the totals so each gesture is judged only on its own movement.
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			lastX = curX;
			lastY = curY;
			// let horizontal drags pass through, and everything when scrolling is disabled
			if (xDistance > yDistance || !disableScroll) {
				return false;
			}

		}

		return super.onInterceptTouchEvent(ev);
	}

}
