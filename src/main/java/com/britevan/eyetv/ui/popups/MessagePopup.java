package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britevan.eyetv.R;

/**
 * Popup with a title, a message, OK and/or Cancel buttons and an optional check box whose state
 * is reported with each click.
 */
public class MessagePopup extends BasePopup
{
	public interface OnClickListener
	{
		void onClick(DialogInterface dialog, int which, boolean isChecked);
	}

	protected CheckBox mCheckBox;
	/**
	 * Kept apart from the BasePopup listener; a click goes to both.
	 */
	private OnClickListener mMessageListener;

	/**
	 * @param showCancelButton true for a Cancel button (label: showCancelButton(int))
	 * @param showOkButton true for an OK button (label: showOkButton(int))
	 * @param showCheckbox true to show the check box
	 */
	public MessagePopup(Activity activity, String title, String message, boolean showCancelButton, boolean showOkButton,
			boolean showCheckbox)
	{
		super(activity);

		mDialogBuilder.setTitle(title);

		View view = mLayoutInflater.inflate(R.layout.popup_message, null);
		mDialogBuilder.setView(view);

		((TextView) view.findViewById(R.id.message)).setText(message);
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		mCheckBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);

		// Buttons go to the builder, so showOkButton or showCancelButton called after show takes
		// effect only on the next show.
		if (showOkButton)
			showOkButton(android.R.string.ok);
		if (showCancelButton)
			showCancelButton(android.R.string.cancel);
	}

	/** Shows the OK (positive) button with the given label. */
	public void showOkButton(int textId)
	{
		// This popup is the button listener, so clicks pass through onClick below.
		mDialogBuilder.setPositiveButton(textId, this);
	}

	/** Shows the Cancel (negative) button with the given label. */
	public void showCancelButton(int textId)
	{
		mDialogBuilder.setNegativeButton(textId, this);
	}

	/**
	 * Overload, not override: the BasePopup setOnClickListener stays usable, and both listeners
	 * are called.
	 */
	public void setOnClickListener(OnClickListener listener)
	{
		mMessageListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mMessageListener != null)
			mMessageListener.onClick(dialog, which, mCheckBox.isChecked());
		// The message listener is called first, then the BasePopup listener.
		super.onClick(dialog, which);
	}
}
