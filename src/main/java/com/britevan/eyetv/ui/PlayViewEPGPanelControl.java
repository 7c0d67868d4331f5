package com.britevan.eyetv.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.ui.controls.EPGEventProgress;
import com.britevan.eyetv.utils.ChannelUtils;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.FlatUiUtils;

/**
 * The EPG panel of a play view page (epgpanel): channel number and name, the current event with
 * its progress and the next event, the device's battery and signal quality. The page of the
 * playing channel also tells the play view its current event (for the subchannel choice). The
 * events are read from the EPG store when a channel is set, when the device reports new EIT data
 * and when the current event has ended.
 */
public class PlayViewEPGPanelControl extends PlayViewBaseViewControl implements EyeTVDevice.EitListener, Timer.TimerCallback {
	private static final String TAG = "PlayViewEPGPanelControl";
	private static final int UI_UPDATE_INTERVAL_MS = 1000;

	private TextView mChannelText;
	private EPGEventProgress mCurrentEventProgress;
	private TextView mCurrentEventTime;
	private TextView mNextEventText;
	private BatteryIndicator mBattery;
	private ProgressBar mSignal;

	private Channel mChannel = null;
	private boolean mIsPlaying = false;
	private Timer mUiUpdateTimer = new Timer(this, UI_UPDATE_INTERVAL_MS);

	public PlayViewEPGPanelControl(PlayViewActivity activity, View pageView) {
		super(activity, pageView.findViewById(R.id.epgpanel));

		// The panel's views are used below without null checks, so every epgpanel layout must have
		// them all.
		mChannelText = (TextView) findViewById(R.id.epg_channel);
		mCurrentEventProgress = (EPGEventProgress) findViewById(R.id.epg_progress);
		mCurrentEventTime = (TextView) findViewById(R.id.epg_time_cur);
		mNextEventText = (TextView) findViewById(R.id.epg_next);
		mBattery = (BatteryIndicator) findViewById(R.id.epg_battery);
		mSignal = (ProgressBar) findViewById(R.id.epg_signal);

		// Without the current/next feature these views stay gone, though updateEvents still fills
		// them.
		int eventsVisibility = Feature.EpgCurrentNext ? View.VISIBLE : View.GONE;
		mCurrentEventProgress.setVisibility(eventsVisibility);
		mCurrentEventTime.setVisibility(eventsVisibility);
		mNextEventText.setVisibility(eventsVisibility);

		FlatUiUtils.updateToLightFontPlayerEpgInfo(mChannelText, mCurrentEventProgress, mCurrentEventTime, mNextEventText);
	}

	/**
	 * @param isPlaying true on the page of the channel that plays: its current event becomes the
	 *                  play view's current event
	 */
	public void setChannel(Channel channel, boolean isPlaying) {
		mChannel = channel;
		mIsPlaying = isPlaying;

		// When the activity shows channel indexes, logical channel numbers are not used.
		boolean logicalNumbers = !mActivity.showChannelIndex();
		mChannelText.setText(channel.getChannelNumberString(logicalNumbers) + "  " + channel.getName());

		EyeTVDevice device = mActivity.getCurrentDevice();
		// Called even when there is no device, with null.
		mBattery.initWithDevice(device);
		if ((device != null) && device.hasProperty(pglue.kCEGenericDevicePropertySignalQuality)) {
			mSignal.setVisibility(View.VISIBLE);
			// Starts from the cached value. Later changes come through setSignalQuality.
			mSignal.setProgress(device.getCachedPropertyScalar(pglue.kCEGenericDevicePropertySignalQuality));
		} else {
			mSignal.setVisibility(View.GONE);
		}

		updateEvents(true);
	}

	/**
	 * Shows the channel's current and next event, read again from the EPG store when asked or when
	 * the current event has ended.
	 */
	private void updateEvents(boolean reload) {
		// Before the first setChannel there is nothing to show, so timer ticks and posted EIT
		// updates do nothing.
		if (mChannel == null) {
			return;
		}
		// Without reload, the store is read only when the channel's events are out of date. The
		// tick once a second stays cheap while the current event runs.
		if (reload || !mChannel.isEpgUptodate()) {
			ChannelUtils.updateCurrentNextFromDatabase(mChannel);
		}

		EPGEntry current = mChannel.getCurrentEpg();
		EPGEntry next = mChannel.getNextEpg();
		if (current != null) {
			mCurrentEventProgress.setEvent(current.getTitle(), current.getStartTimeUTC(), current.getEndTimeUTC());
			mCurrentEventTime.setText(EPGUtils.getTime(current.getStartTimeUTC()) + " - " + EPGUtils.getTime(current.getEndTimeUTC()));
		} else {
			// No current event: the progress is cleared with an empty 0 to 0 range.
			mCurrentEventProgress.setEvent(null, 0, 0);
			mCurrentEventTime.setText("");
		}
		mNextEventText.setText((next != null) ? EPGUtils.getTime(next.getStartTimeUTC()) + "  " + next.getTitle() : "");

		// Only the playing page reports, so the neighbour pages never overwrite the play view's
		// event. A null event is passed on as well.
		if (mIsPlaying) {
			mActivity.updateCurrentEvent(current);
		}
	}

	public void setBatteryLevel(int batteryLevel) {
		mBattery.setBatteryLevel(batteryLevel);
	}

	public void setChargingState(int chargingState) {
		mBattery.setChargingState(chargingState);
	}

	public void setSignalQuality(int signalQuality) {
		mSignal.setProgress(signalQuality);
	}

	public void startUiUpdateTimer() {
		mUiUpdateTimer.startTimer();
	}

	public void stopUiUpdateTimer() {
		mUiUpdateTimer.stopTimer();
	}

	@Override
	public boolean OnTimer(Timer timer) {
		// Moves the progress on, and goes on to the next event when the current one has ended.
		updateEvents(false);
		mCurrentEventProgress.invalidate();
		return true;
	}

	/** New EIT data from the device (on the device's thread): the events are read again. */
	@Override
	public void OnEitNextTimeChanged() {
		Log.d(TAG, "OnEitNextTimeChanged");
		// Views may only be changed on the UI thread, so the reload is posted to the content view.
		mContent.post(new Runnable() {
			@Override
			public void run() {
				updateEvents(true);
			}
		});
	}
}
