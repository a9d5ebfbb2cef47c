package com.valterio.watchmoviesfree.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontal list used for the rows of the tablet pages. Children are laid out left to right from
 * mFirstPosition. A drag or a fling moves them sideways, views that leave the screen are kept and
 * handed back to the adapter as convertView, and a tap calls the OnItemClickListener.
 */
public class HorzListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the first child and the left edge of that child, in pixels. */
	private int mFirstPosition, mFirstLeft;
	/** Scroll still to apply at the next layout; positive moves the content to the left. */
	private int mPendingDx;
	private int mLastFlingX;
	private boolean mDataChanged;
	private final Scroller mScroller;
	private final GestureDetector mGestureDetector;
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private AbsListView.OnScrollListener mOnScrollListener;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable mFlingRunnable = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorzListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A mostly horizontal drag belongs to this list, not to an enclosing vertical list.
				if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				mPendingDx += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastFlingX = 0;
				mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mDataObserver);
		// Views made by the previous adapter are not handed to the new one.
		mScroller.forceFinished(true);
		mFirstPosition = 0;
		mFirstLeft = 0;
		mPendingDx = 0;
		removeAllViewsInLayout();
		mRecycled.clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Shows the item at position as the first one on the left.
	 */
	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		mFirstPosition = Math.max(position, 0);
		mFirstLeft = 0;
		mPendingDx = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public void setFriction(float friction) {
		mScroller.setFriction(friction);
	}

	/**
	 * Told after a drag or fling moved the list which positions are on screen. The view passed is
	 * null, since this list is no AbsListView.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Kept for callers written against ListView; this list draws no scrollbar.
	 */
	public void setSmoothScrollbarEnabled(boolean enabled) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return mGestureDetector.onTouchEvent(ev) || handled;
	}

	/**
	 * Without an exact height (a wrap_content row inside a vertical list), the list takes the
	 * height of its first item.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, mRecycled.poll(), this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRecycled.add(child);
			int height = child.getMeasuredHeight();
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null)
			return;
		if (mDataChanged) {
			// Every child is bound again from the current first position.
			mDataChanged = false;
			while (getChildCount() > 0)
				recycleChild(0);
			if (mFirstPosition >= mAdapter.getCount()) {
				mFirstPosition = Math.max(mAdapter.getCount() - 1, 0);
				mFirstLeft = 0;
			}
		}
		if (mScroller.computeScrollOffset()) {
			mPendingDx += mScroller.getCurrX() - mLastFlingX;
			mLastFlingX = mScroller.getCurrX();
		}
		boolean moved = mPendingDx != 0;
		offsetChildren(-mPendingDx);
		mFirstLeft -= mPendingDx;
		mPendingDx = 0;

		// drop the children that left the screen, keeping one to fill from
		while (getChildCount() > 1 && getChildAt(0).getRight() <= 0) {
			mFirstPosition++;
			recycleChild(0);
		}
		while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= getWidth())
			recycleChild(getChildCount() - 1);
		fillRight();
		fillLeft();

		// stop at both ends; a list shorter than the view stays on the left
		int last = getChildCount() - 1;
		if (last >= 0 && mFirstPosition + last == mAdapter.getCount() - 1 && getChildAt(last).getRight() < getWidth()) {
			offsetChildren(getWidth() - getChildAt(last).getRight());
			mScroller.forceFinished(true);
			fillLeft();
		}
		if (getChildCount() > 0 && mFirstPosition == 0 && getChildAt(0).getLeft() > 0) {
			offsetChildren(-getChildAt(0).getLeft());
			mScroller.forceFinished(true);
			fillRight();
		}
		mFirstLeft = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		if (moved && mOnScrollListener != null)
			mOnScrollListener.onScroll(null, mFirstPosition, getChildCount(), mAdapter.getCount());

		if (!mScroller.isFinished())
			post(mFlingRunnable);
	}

	private void fillRight() {
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : mFirstLeft;
		int position = mFirstPosition + getChildCount();
		while (edge < getWidth() && position < mAdapter.getCount()) {
			View child = addChild(position, -1);
			child.layout(edge, 0, edge + child.getMeasuredWidth(), child.getMeasuredHeight());
			edge += child.getMeasuredWidth();
			position++;
		}
	}

	private void fillLeft() {
		int edge = getChildCount() > 0 ? getChildAt(0).getLeft() : mFirstLeft;
		while (edge > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			View child = addChild(mFirstPosition, 0);
			child.layout(edge - child.getMeasuredWidth(), 0, edge, child.getMeasuredHeight());
			edge -= child.getMeasuredWidth();
		}
	}

	private View addChild(int position, int index) {
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, index, params, true);
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.UNSPECIFIED), 0, params.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY), 0, params.height));
		return child;
	}

	private void recycleChild(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		mRecycled.add(child);
	}

	private void offsetChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).offsetLeftAndRight(dx);
	}
}
