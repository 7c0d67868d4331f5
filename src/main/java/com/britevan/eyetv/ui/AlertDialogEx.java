package com.britevan.eyetv.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;

/**
 * Alert with a caption, a description, an optional text field (e.g. a PIN) and OK / Cancel
 * buttons. The listener hears once how it was closed: OK with the field's text, or cancel (the
 * Cancel button, back or a touch outside).
 */
public class AlertDialogEx extends Dialog implements Timer.TimerCallback
{
	public interface AlertListener
	{
		void OnAlert(Dialog dialog, String text, boolean ok);
	}

	protected final AlertListener mListener;
	protected final TextView mCaption;
	protected final TextView mDescription;
	protected final EditText mText;
	protected final Button mOkButton;
	protected final Button mCancelButton;

	private String mOkButtonText;
	private boolean mHandleEnterAsOk = false;
	/**
	 * Makes sure the listener hears at most once per show, whichever close path comes first.
	 */
	private boolean mReported = false;

	private final Timer mWaitTimer = new Timer(this, 1000);
	private int mWaitSeconds = 0;
	private boolean mWaitKeepOpen = false;

	/**
	 * @param listener null = nobody is told how the alert closed
	 * @param showTextField true to show a text field whose text is passed to the listener on OK
	 */
	public AlertDialogEx(Context context, AlertListener listener, boolean showTextField)
	{
		super(context);
		mListener = listener;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_alert_ex);

		mCaption = (TextView) findViewById(R.id.alert_caption);
		mDescription = (TextView) findViewById(R.id.alert_description);
		mText = (EditText) findViewById(R.id.alert_text);
		mOkButton = (Button) findViewById(R.id.alert_ok);
		mCancelButton = (Button) findViewById(R.id.alert_cancel);

		// The caption stays hidden until setCaption is called.
		mCaption.setVisibility(View.GONE);
		mText.setVisibility(showTextField ? View.VISIBLE : View.GONE);
		// The plain OK text is kept separately so the countdown suffix can be rebuilt from it on
		// each tick.
		mOkButtonText = context.getString(android.R.string.ok);
		mOkButton.setText(mOkButtonText);
		mCancelButton.setText(android.R.string.cancel);

		mOkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onOk();
			}
		});
		mCancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dialog.cancel runs the cancel listener below, so this reports false.
				cancel();
			}
		});
		// The Cancel button, back and a touch outside all reach this listener, so every close that
		// is not OK reports false.
		setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				report(false);
			}
		});
	}

	public void setCaption(String caption)
	{
		mCaption.setText(caption);
		mCaption.setVisibility(View.VISIBLE);
	}

	public void setDescription(String description)
	{
		mDescription.setText(description);
	}

	public void setOkButton(String text)
	{
		mOkButtonText = text;
		updateOkButtonText();
	}

	public void setCancelButton(String text)
	{
		mCancelButton.setText(text);
	}

	public void showCancelButton(boolean show)
	{
		mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param handleEnterAsOk true to close as OK on the Enter / centre key
	 */
	public void setFlagHandleEnterAsOk(boolean handleEnterAsOk)
	{
		mHandleEnterAsOk = handleEnterAsOk;
	}

	/**
	 * Counts down from seconds once shown, with the seconds left on the OK button.
	 * @param keepOpen false closes the alert as OK when the count reaches 0; true leaves it open
	 */
	public void setWaitTimer(int seconds, boolean keepOpen)
	{
		mWaitSeconds = seconds;
		mWaitKeepOpen = keepOpen;
		updateOkButtonText();
	}

	@Override
	public void show()
	{
		super.show();
		// Reset so a shown-again alert reports again.
		mReported = false;
		mWaitTimer.stopTimer();
		// mWaitSeconds is not restored on a reshow. The count continues from where it stopped, and
		// once it has reached 0 no timer starts.
		if (mWaitSeconds > 0)
			mWaitTimer.startTimer();
	}

	@Override
	public void dismiss()
	{
		// Every close path passes through here, since Dialog.cancel also dismisses, so the
		// countdown never outlives the dialog.
		mWaitTimer.stopTimer();
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only when the flag is set; other keys, including back, get the default handling.
		if (mHandleEnterAsOk && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
		{
			onOk();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onOk()
	{
		// dismiss rather than cancel, so the cancel listener does not report false before OK. A
		// listener that shows the alert again gets a fresh mReported.
		dismiss();
		report(true);
	}

	private void report(boolean ok)
	{
		// A second OK, or an OK after a cancel, is dropped.
		if (!mReported)
		{
			mReported = true;
			if (mListener != null)
				mListener.OnAlert(this, mText.getText().toString(), ok);
		}
	}

	private void updateOkButtonText()
	{
		// For example, "OK (5)" while counting, and the plain text once the count is 0.
		mOkButton.setText(mWaitSeconds > 0 ? mOkButtonText + " (" + mWaitSeconds + ")" : mOkButtonText);
	}

	/** One second of the wait timer: counts down, and at 0 closes unless kept open. */
	public boolean OnTimer(Timer timer)
	{
		// With setWaitTimer(3, false), the button reads OK (2), then OK (1), then OK, and the
		// alert closes as OK.
		mWaitSeconds--;
		updateOkButtonText();
		// With keepOpen the alert stays open and the button shows the plain OK text.
		if (mWaitSeconds <= 0 && !mWaitKeepOpen)
			onOk();
		return mWaitSeconds > 0;
	}
}
