package com.britevan.eyetv.ui;

import android.view.View;

/**
 * Base of the play view's controls: one content view of the play view (title bar, bottom bar,
 * EPG panel, ...) that can be shown and hidden. A control whose layout has no such view has null
 * content; it then finds no views and shows nothing.
 */
public class PlayViewBaseViewControl {
	protected PlayViewActivity mActivity;
	protected View mContent;

	/**
	 * content may be null. Every method below then does nothing, or answers null or false.
	 */
	public PlayViewBaseViewControl(PlayViewActivity activity, View content) {
		mActivity = activity;
		mContent = content;
	}

	public View findViewById(int id) {
		return (mContent != null) ? mContent.findViewById(id) : null;
	}

	public String getString(int resId) {
		return mActivity.getString(resId);
	}

	public void show() {
		if (mContent != null) {
			mContent.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (mContent != null) {
			// GONE, not INVISIBLE: the hidden control also gives up its space in the layout.
			mContent.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return (mContent != null) && (mContent.getVisibility() == View.VISIBLE);
	}
}
