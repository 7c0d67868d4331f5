package com.britevan.eyetv.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window shown next to an anchor view, centred on it: below it by default, above it for
 * Gravity.TOP. It takes the focus (keys go to the popup) and closes on a touch outside.
 */
public class PopupView extends PopupWindow
{
	protected View mAnchor;
	protected int mGravity;
	protected boolean mShowTriangle = true;
	protected LayoutInflater mInflater;

	public PopupView(Context context, View anchor, PopupWindow.OnDismissListener dismissListener, int gravity)
	{
		super(context);
		mAnchor = anchor;
		mGravity = gravity;
		mInflater = LayoutInflater.from(context);

		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for outside touches and the back key to close the window.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(dismissListener);
	}

	public void setContentView(int layoutId)
	{
		setContentView(mInflater.inflate(layoutId, null));
	}

	/**
	 * @return the width the content wants
	 */
	public int getWidthPopup()
	{
		View content = getContentView();
		// Unspecified specs make the content report the size it wants, even before the window has
		// shown it.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return content.getMeasuredWidth();
	}

	/**
	 * Shows the popup centred on the anchor, moved by xoff/yoff.
	 */
	public void show(int xoff, int yoff)
	{
		View content = getContentView();
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the content on the anchor, e.g. anchor 100 wide and content 60 wide give x = 20
		// + xoff. Content wider than the anchor gives a negative x, so it reaches past the
		// anchor's left edge.
		int x = (mAnchor.getWidth() - content.getMeasuredWidth()) / 2 + xoff;
		// A drop-down sits below the anchor, so for TOP it is moved up by both heights. E.g.
		// anchor 40, content 120 and yoff 0 give y = -160.
		int y = (Gravity.TOP == mGravity) ? yoff - mAnchor.getHeight() - content.getMeasuredHeight() : yoff;
		showAsDropDown(mAnchor, x, y);
	}
}
