package com.britevan.eyetv.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

import java.util.List;

/**
 * Bubble popup below its anchor with sections of settings, each an optional caption and a list
 * (e.g. audio, subtitles, subchannels, teletext of the play view). The owner rebuilds the
 * sections with removeAllViews and addSectionSetting before showing it.
 */
public class SettingsPopup extends PopupBubble {

	public SettingsPopup(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, View.OnKeyListener keyListener) {
		super(activity, anchor, R.layout.popup_settings, dismissListener, keyListener, Gravity.BOTTOM);
	}

	/**
	 * @param anchor may be null while the popup is not shown
	 */
	public SettingsPopup(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener) {
		// No key listener is set, so MENU is not passed on from this popup's lists.
		this(activity, anchor, dismissListener, null);
	}

	/**
	 * Adds a section.
	 * @param captionId string of the caption, 0 for none
	 * @param checkedVisible true when a row shows as chosen (single choice), false for rows that
	 *                       only act on a click
	 * @param showWhenEmpty true to add the section even without rows
	 */
	public void addSectionSetting(int captionId, List<? extends ListItem> items, StdList.OnClickListener listener,
			boolean checkedVisible, boolean showWhenEmpty) {
		// An empty section is left out entirely, caption included, unless showWhenEmpty asks for
		// it.
		if (items.isEmpty() && !showWhenEmpty) {
			return;
		}
		if (captionId != 0) {
			// Inflated with mContents for its layout params only; addView attaches it.
			TextView caption = (TextView) mInflater.inflate(R.layout.listitem_playview_caption, (ViewGroup) mContents, false);
			caption.setText(captionId);
			addView(caption);
		}
		ListView listView = (ListView) mInflater.inflate(R.layout.stdlist, (ViewGroup) mContents, false);
		// Keys on the list, e.g. MENU, are handled like keys on the rest of the popup.
		listView.setOnKeyListener(this);
		// The StdList wrapper is not kept; the adapter and click listeners stay on the ListView.
		// Single choice mode is what lets a row show as chosen.
		new StdList(listView).setupList(items, listener, checkedVisible ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
		addView(listView);
	}
}
