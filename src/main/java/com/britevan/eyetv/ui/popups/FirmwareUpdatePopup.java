package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;

/**
 * Popup without buttons shown while firmware is uploaded: a message, the upload progress in
 * percent and, with a wait timer, the estimated time left.
 */
public class FirmwareUpdatePopup extends BasePopup implements Timer.TimerCallback
{
	protected ProgressBar mProgress;
	protected TextView mRemaining;

	/**
	 * Ticks once a second while running.
	 */
	private final Timer mWaitTimer = new Timer(this, 1000);
	private int mWaitSeconds = 0;
	private boolean mWaitKeepOpen = false;

	public FirmwareUpdatePopup(Activity activity, String title, String message)
	{
		super(activity);

		mDialogBuilder.setTitle(title);

		View view = mLayoutInflater.inflate(R.layout.popup_firmware_update, null);
		mDialogBuilder.setView(view);

		((TextView) view.findViewById(R.id.firmware_update_message)).setText(message);
		mProgress = (ProgressBar) view.findViewById(R.id.firmware_update_progress);
		// Percent values map onto the bar without scaling.
		mProgress.setMax(100);
		mRemaining = (TextView) view.findViewById(R.id.firmware_update_remaining);
		// Hidden until setWaitTimer gives a wait time.
		mRemaining.setVisibility(View.GONE);
	}

	/**
	 * @param percent 0..100
	 */
	public void setProgress(int percent)
	{
		mProgress.setProgress(percent);
	}

	/**
	 * Counts the estimated seconds down once shown, showing the time left.
	 * @param keepOpen false closes the popup when the count reaches 0; true leaves it open until
	 *        the upload result dismisses it
	 */
	public void setWaitTimer(int seconds, boolean keepOpen)
	{
		mWaitSeconds = seconds;
		mWaitKeepOpen = keepOpen;
		mRemaining.setVisibility(View.VISIBLE);
		updateRemaining();
	}

	@Override
	public void show()
	{
		super.show();
		// Stopped first, so showing again does not run two countdowns.
		mWaitTimer.stopTimer();
		// The countdown runs only after setWaitTimer gave seconds above 0.
		if (mWaitSeconds > 0)
			mWaitTimer.startTimer();
	}

	@Override
	public void dismiss()
	{
		// The timer stops before closing, so no tick comes after the dialog is gone.
		mWaitTimer.stopTimer();
		super.dismiss();
	}

	private void updateRemaining()
	{
		// Minutes and seconds: 125 seconds gives 2 and 5.
		mRemaining.setText(String.format(mActivity.getString(R.string.ui_firmware_update_remaining), mWaitSeconds / 60, mWaitSeconds % 60));
	}

	/** One second of the wait timer: counts down, and at 0 closes unless kept open. */
	public boolean OnTimer(Timer timer)
	{
		mWaitSeconds--;
		updateRemaining();
		// With keepOpen the popup stays open at 0 until the caller dismisses it.
		if (mWaitSeconds <= 0 && !mWaitKeepOpen)
			dismiss();
		return mWaitSeconds > 0;
	}
}
