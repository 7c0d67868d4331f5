package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

import java.util.List;

/**
 * Bubble popup below its anchor with a list of ListItems (e.g. the channel list of the play view,
 * the date list of the guide). Row clicks go to the StdList.OnClickListener given to setupList.
 */
public class StdListPopup extends PopupBubble {
	protected final StdList mList;

	public StdListPopup(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, View.OnKeyListener keyListener) {
		super(activity, anchor, R.layout.stdlist, dismissListener, keyListener, Gravity.BOTTOM);
		// The stdlist layout must inflate to a ListView, since the contents view is cast to one
		// here.
		mList = new StdList((ListView) mContents);
	}

	public StdListPopup(Activity activity, View anchor) {
		// No dismiss or key listener.
		this(activity, anchor, null, null);
	}

	/**
	 * @param choiceMode a ListView.CHOICE_MODE_* value
	 */
	public void setupList(ListItem[] items, StdList.OnClickListener listener, int choiceMode) {
		mList.setupList(items, listener, choiceMode);
	}

	public void setupList(List<? extends ListItem> items, StdList.OnClickListener listener, int choiceMode) {
		mList.setupList(items, listener, choiceMode);
	}

	/** Marks the row at position (-1: none). */
	public void setSelected(int position) {
		mList.setSelected(position);
	}

	/** Shows the popup at another anchor. */
	public void show(View anchor, int xoff, int yoff) {
		// The new anchor is kept, so later calls to show(xoff, yoff) also place the popup at it.
		mAnchor = anchor;
		show(xoff, yoff);
	}
}
