package com.britevan.eyetv.ui.popups.playview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Row of the flat play view's popups that acts on a click (the popup's click listener gets its
 * id).
 */
public class PlayViewPopupItemButton extends ListItem {

	public PlayViewPopupItemButton(int id, String caption) {
		super(id, caption);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot false takes the parent's layout params without attaching the row, because
		// the list view adds it itself.
		return inflater.inflate(R.layout.listitem_playview_button, parent, false);
	}

	@Override
	protected void bindView(View view) {
		((TextView) view.findViewById(R.id.listitem_caption)).setText(mCaption);
	}
}
