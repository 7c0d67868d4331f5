package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevan.eyetv.R;

/**
 * Popup without buttons shown while firmware is uploaded: a message, the upload progress in
 * percent and, with a wait timer, the estimated time left.
 */
public class FirmwareUpdatePopup extends BasePopup
{
	protected ProgressBar mProgress;
	protected TextView mRemaining;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mWaitSeconds = 0;
	private boolean mWaitKeepOpen = false;
	private final Runnable mWaitTick = new Runnable()
	{
		@Override
		public void run()
		{
			mWaitSeconds--;
			updateRemaining();
			if (mWaitSeconds > 0)
				mHandler.postDelayed(this, 1000);
			else if (!mWaitKeepOpen)
				dismiss();
		}
	};

	public FirmwareUpdatePopup(Activity activity, String title, String message)
	{
		super(activity);

		mDialogBuilder.setTitle(title);

		View view = mLayoutInflater.inflate(R.layout.popup_firmware_update, null);
		mDialogBuilder.setView(view);

		((TextView) view.findViewById(R.id.firmware_update_message)).setText(message);
		mProgress = (ProgressBar) view.findViewById(R.id.firmware_update_progress);
		mProgress.setMax(100);
		mRemaining = (TextView) view.findViewById(R.id.firmware_update_remaining);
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
		mHandler.removeCallbacks(mWaitTick);
		if (mWaitSeconds > 0)
			mHandler.postDelayed(mWaitTick, 1000);
	}

	@Override
	public void dismiss()
	{
		mHandler.removeCallbacks(mWaitTick);
		super.dismiss();
	}

	private void updateRemaining()
	{
		mRemaining.setText(String.format(mActivity.getString(R.string.ui_firmware_update_remaining), mWaitSeconds / 60, mWaitSeconds % 60));
	}
}
