package com.britevan.eyetv.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view of the program guide. The event grid and the channel column beside it are
 * each one of these, linked with setSyncedView, so that scrolling either keeps the other at the
 * same position and every channel stays beside its row of events.
 */
public class EpgVerticalScrollView extends ScrollView
{
	/**
	 * Each view must be linked to the other for scrolling either one to move both; a one-way link
	 * only moves the synced view.
	 */
	protected EpgVerticalScrollView mSyncedView;

	public EpgVerticalScrollView(Context context)
	{
		super(context);
	}

	public EpgVerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public EpgVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The view kept at this view's vertical position (null = none).
	 */
	public void setSyncedView(EpgVerticalScrollView view)
	{
		mSyncedView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// The synced view calls back only if its position really changes, so this ends there.
		if ((mSyncedView != null) && (mSyncedView.getScrollY() != t))
		{
			// Only y follows; the synced view keeps its own x.
			mSyncedView.scrollTo(mSyncedView.getScrollX(), t);
		}
	}
}
