package com.britevan.eyetv.ui;

import android.view.View;

import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;

/**
 * Base of the play view's bars (title bars, bottom bar). While its UI update timer runs it calls
 * updateUi with the play view's device once a second; the other hooks do nothing here and are
 * overridden by the bars that have the matching buttons or popups.
 */
public class PlayViewTitleBarControlBase extends PlayViewBaseViewControl implements Timer.TimerCallback {
	/**
	 * One second between UI refreshes while the bar's timer runs.
	 */
	private static final int UI_UPDATE_INTERVAL_MS = 1000;

	private Timer mUiUpdateTimer = new Timer(this, UI_UPDATE_INTERVAL_MS);

	public PlayViewTitleBarControlBase(PlayViewActivity activity, View parent, int contentId) {
		super(activity, parent.findViewById(contentId));
	}

	public void startUiUpdateTimer() {
		// Refresh once right away so the bar is current before the timer's first tick.
		updateUi(mActivity.getCurrentDevice());
		mUiUpdateTimer.startTimer();
	}

	public void stopUiUpdateTimer() {
		mUiUpdateTimer.stopTimer();
	}

	@Override
	public boolean OnTimer(Timer timer) {
		// Only this bar's own timer refreshes it; any other timer gets false.
		if (mUiUpdateTimer == timer) {
			updateUi(mActivity.getCurrentDevice());
			return true;
		}
		return false;
	}

	/** Refreshes what the bar shows from the device (null: no device). */
	public void updateUi(EyeTVDevice device) {
	}

	public void stopSubtitleTimer() {
	}

	/**
	 * @param readVolume true to read the volume from the system, false to show the bar's value
	 */
	public void updateVolumeUI(boolean readVolume) {
	}

	public void updateOrientation(int orientation) {
	}

	public void setChannelButtonCaption(Channel channel) {
	}

	public void updateScaleButton() {
	}

	/** Shows or hides the channel and recording buttons for the recording state. */
	public void updateChannelControls() {
	}

	/** The MENU key: opens the first of the bar's popups; here what the bar's menu button opens. */
	public void showFirstPopUp() {
		// Bars without a menu button in their layout do nothing on the MENU key.
		View menu = findViewById(R.id.menu);
		if (menu != null)
			menu.performClick();
	}

	public void hidePopupControls() {
	}
}
