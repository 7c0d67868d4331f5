package com.britevan.eyetv.ui.popups;

import android.app.Activity;

import java.util.Vector;

/**
 * Single-choice list popup with a Cancel button. The listener gets the row index (>= 0) for a
 * row, a negative value for the button; a row click leaves the popup open for the caller to
 * dismiss.
 */
public class RadioItemsPopup extends BasePopup
{
	/**
	 * @param selected the row shown as chosen, -1 = none
	 */
	public RadioItemsPopup(Activity activity, String title, Vector<String> labels, int selected)
	{
		super(activity);

		mDialogBuilder.setTitle(title);
		// Row clicks and Cancel both go to this listener. The array is sized to the vector, so
		// toArray fills it in place.
		mDialogBuilder.setSingleChoiceItems(labels.toArray(new String[labels.size()]), selected, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);
	}
}
