package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * Base of the AlertDialog popups. A subclass fills mDialogBuilder in its constructor and passes
 * this as the button listener; the dialog is built by show(), and every click is handed on to the
 * listener set with setOnClickListener.
 */
public class BasePopup implements DialogInterface.OnClickListener
{
	protected Activity mActivity;
	protected AlertDialog.Builder mDialogBuilder;
	protected LayoutInflater mLayoutInflater;
	protected AlertDialog mDialog;

	private DialogInterface.OnClickListener mOnClickListener;
	/**
	 * Null means never set, so the dialog keeps its default.
	 */
	private Boolean mCanceledOnTouchOutside;

	public BasePopup(Activity activity)
	{
		mActivity = activity;
		mDialogBuilder = new AlertDialog.Builder(activity);
		mLayoutInflater = LayoutInflater.from(activity);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener)
	{
		mOnClickListener = listener;
	}

	public void setCanceledOnTouchOutside(boolean cancel)
	{
		mCanceledOnTouchOutside = cancel;
		// Applied at once when a dialog exists; otherwise show applies it.
		if (mDialog != null)
			mDialog.setCanceledOnTouchOutside(cancel);
	}

	public void show()
	{
		// Each show builds a new dialog from the builder, so builder changes made after show
		// appear only on the next show.
		mDialog = mDialogBuilder.create();
		if (mCanceledOnTouchOutside != null)
			mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
		mDialog.show();
	}

	public void dismiss()
	{
		// Does nothing before the first show.
		if (mDialog != null)
			mDialog.dismiss();
	}

	public boolean isShowing()
	{
		// False before the first show.
		return mDialog != null && mDialog.isShowing();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mOnClickListener != null)
			mOnClickListener.onClick(dialog, which);
	}
}
