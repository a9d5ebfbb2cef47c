/*
 * A ListView that lets mostly horizontal drags pass to its children, and has a switch to stop
 * taking moves from them entirely. It tracks movement since the last ACTION_DOWN to decide, and
 * over-scroll glow is turned off.
 */
package com.valterio.watchmoviesfree.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomVerticalListView extends ListView {

	@SuppressLint("NewApi")
	public CustomVerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// setOverScrollMode is available from API 9
		if( Build.VERSION.SDK_INT >= 9 )
		{
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		
	}

	/**
	 * Totals of absolute movement on each axis since the last ACTION_DOWN, plus the previous touch
	 * point.
	 */
	private float xDistance, yDistance, lastX, lastY;

	/**
	 * Setting the flag to false makes every later move skip interception, so children keep the
	 * gesture.
	 */
	public void DisableScroll() {
		disableScroll = false;
	}
	public void EnableScroll() {
		disableScroll = true;
	}

	private boolean disableScroll = true;


	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // For example, moves of (+5,+2) and then (+3,-4) total x 8 and y 6, so the drag
                // counts as horizontal and is not intercepted.
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                
                // let horizontal drags pass through, and everything when scrolling is disabled
                if (xDistance > yDistance || !disableScroll){
                    return false;
                }
                
        }

        // ACTION_DOWN, ACTION_UP and vertical moves with scrolling enabled fall through to
        // ListView's own interception.
        return super.onInterceptTouchEvent(ev);
    }
	
}
