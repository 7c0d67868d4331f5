/*
 * Lets the user pick the timeshift buffer size with a seek bar bounded by configured limits,
 * showing a text summary of the current position that is refreshed on every change; the chosen
 * size is read back as an int with getTimeshiftBufferSize.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.controls.ESSeekBar;
import com.britevan.eyetv.utils.PlayerUtils;

public class TimeshiftBufferPopup extends BasePopup {

	protected ESSeekBar mSeekBar;
	protected TextView mText;
	
	public TimeshiftBufferPopup(Activity activity, int timeshiftBufferSize) {
		super(activity);

		mDialogBuilder.setTitle(activity.getString(R.string.settings_timeshiftbuffer));

		View view = mLayoutInflater.inflate(R.layout.popup_timeshift_buffer, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);

		mSeekBar = (ESSeekBar) view.findViewById(R.id.timeshift_seekbar);
		mSeekBar.setMinimum(Config.TIMESHIFT_FILESIZE_MINIMUM - 1);
		mSeekBar.setMaximum(Config.TIMESHIFT_FILESIZE_MAXIMUM);
		// Set before the change listener is attached below, so this initial position does not go
		// through it; the label gets its first text separately once it has been found.
		mSeekBar.setPosition(timeshiftBufferSize);
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) { }
			public void onStartTrackingTouch(SeekBar seekBar) { }
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Builds the summary from the bar's own position rather than from the raw progress
				// argument.
				mText.setText(PlayerUtils.getTimeShiftValuesText(mSeekBar.getPosition()));
			}
		});

		mText = (TextView) view.findViewById(R.id.timeshift_text);
		mText.setText(PlayerUtils.getTimeShiftValuesText(mSeekBar.getPosition()));
	}

	public int getTimeshiftBufferSize() {
		return (int) mSeekBar.getPosition();
	}
}
