package com.britevan.eyetv.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ToggleButton;

/**
 * Horizontal scroll view of the program guide. The event grid and the time ruler above it are
 * each one of these, linked with setSyncedView, so that scrolling either keeps the other at the
 * same position. A position asked for before the first layout is applied once laid out.
 */
public class EpgHorizontalScrollView extends HorizontalScrollView
{
	protected EpgHorizontalScrollView mSyncedView;

	/**
	 * Position waiting for the first layout, -1 = none.
	 */
	protected int mPendingScrollX = -1;

	/**
	 * One event of the guide grid, a toggle button: checked while its details are shown.
	 */
	public static class EpgViewItem extends ToggleButton
	{
		/**
		 * @param defStyleAttr  The theme attribute of the item style.
		 * @param hscrollview   The grid's horizontal scroll view holding the item.
		 * @param vscrollview   The grid's vertical scroll view holding the item.
		 */
		public EpgViewItem(Context context, AttributeSet attrs, int defStyleAttr, EpgHorizontalScrollView hscrollview, EpgVerticalScrollView vscrollview)
		{
			super(context, attrs, defStyleAttr);
		}
	}

	public EpgHorizontalScrollView(Context context)
	{
		super(context);
	}

	public EpgHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EpgHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The view kept at this view's horizontal position (null = none).
	 */
	public void setSyncedView(EpgHorizontalScrollView view)
	{
		mSyncedView = view;
	}

	/**
	 * Scrolls to x now, or after the first layout when the view has no size yet.
	 */
	public void scrollToPosition(int x)
	{
		// scrollTo is limited to the content width, so before layout the scroll would end at 0;
		// the position waits instead.
		if ((getWidth() > 0) && (getChildCount() > 0) && (getChildAt(0).getWidth() > 0))
		{
			// A waiting position is dropped so a later layout cannot replace this one.
			mPendingScrollX = -1;
			scrollTo(x, getScrollY());
		}
		else
		{
			// A negative x is stored as 0, since -1 means none.
			mPendingScrollX = Math.max(0, x);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Runs after super.onLayout, when the content width is known.
		if (mPendingScrollX >= 0)
		{
			int x = mPendingScrollX;
			// Cleared before scrolling, so only the first layout applies it and later layouts keep
			// the user's position.
			mPendingScrollX = -1;
			scrollTo(x, getScrollY());
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// The synced view calls back only if its position really changes, so this ends there.
		if ((mSyncedView != null) && (mSyncedView.getScrollX() != l))
		{
			mSyncedView.scrollTo(l, mSyncedView.getScrollY());
		}
	}
}
