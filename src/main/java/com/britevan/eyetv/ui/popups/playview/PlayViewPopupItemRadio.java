package com.britevan.eyetv.ui.popups.playview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Choice row of the flat play view's popups (audio track, subtitle, subchannel): a radio button
 * that is checked for the current choice. The row click goes to the popup's click listener.
 */
public class PlayViewPopupItemRadio extends ListItem {
	protected boolean mChecked;

	public PlayViewPopupItemRadio(int id, String caption, boolean checked) {
		super(id, caption);
		mChecked = checked;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.listitem_playview_radio, parent, false);
	}

	@Override
	protected void bindView(View view) {
		RadioButton radio = (RadioButton) view.findViewById(R.id.listitem_radio);
		radio.setText(mCaption);
		// Set on every bind so that a reused view shows this row's state and not a previous row's.
		radio.setChecked(mChecked);
	}
}
