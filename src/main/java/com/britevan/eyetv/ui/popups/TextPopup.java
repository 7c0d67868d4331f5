/*
 * Builds an OK/Cancel dialog holding one text field, prefilled with the given text and set to the
 * caller's input type, plus an optional description label. Callers read the entered value back
 * through getText once the dialog is closed.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;

public class TextPopup extends BasePopup {
	protected TextView mLabel;
	protected EditText mText;

	public TextPopup(Activity activity, String title, String text, String description, int inputType) {
		super(activity);

		mDialogBuilder.setTitle(title);

		View view = mLayoutInflater.inflate(Config.isTabletMode() ? R.layout.popup_text_tablet : R.layout.popup_text_phone, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);

		mLabel = (TextView) view.findViewById(R.id.label);
		// A null or empty description hides the label entirely rather than leaving a blank line.
		if(description != null && description.length() != 0) {
			mLabel.setText(description);
		} else {
			mLabel.setVisibility(View.GONE);
		}

		mText = (EditText) view.findViewById(R.id.text);
		mText.setInputType(inputType);
		mText.setText(text);
	}

	public String getText() {
		return mText == null ? "" : mText.getText().toString();
	}
}
