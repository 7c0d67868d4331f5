package com.britevan.eyetv.ui.popups.playview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Caption row of a group in the flat play view's popups; it cannot be clicked.
 */
public class PlayViewPopupItemGroupCaption extends ListItem {

	public PlayViewPopupItemGroupCaption(String caption) {
		// Every caption has id 0, so the id cannot tell captions apart.
		super(0, caption);
	}

	@Override
	public boolean isEnabled() {
		// false keeps the caption row from being clicked or selected in the list.
		return false;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.listitem_playview_caption, parent, false);
	}

	@Override
	protected void bindView(View view) {
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
	}
}
