package com.britevan.eyetv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.CTSPlayerTrickPlayMode;
import com.britevan.eyetv.recordings.Recordings.RecordingState;
import com.britevan.eyetv.ui.controls.ESSeekBar;
import com.britevan.eyetv.utils.PlayerUtils;

import java.util.Locale;

/**
 * The player's media control of a play view page (mediacontrol_layout): play/pause, skip back and
 * forward, back to live, record start/stop, the position and a seek bar over the timeshift buffer
 * (or the recording). Play/pause is checked while playing. While the seek bar is dragged the
 * player scrubs (trick play). The bottom bar of the flat UI has the same buttons; views missing
 * from a layout are left out.
 */
public class PlayViewPlayerControl extends PlayViewTitleBarControlBase implements SeekBar.OnSeekBarChangeListener {
	protected CompoundButton mPlayAndPauseButton;
	protected Button mSkipBackButton;
	protected Button mSkipForwardButton;
	protected Button mLiveButton;
	protected CompoundButton mRecordButton;
	protected TextView mPosition;
	protected ESSeekBar mSeekBar;

	/**
	 * Filled by playerGetPlaybackTimes on each updateUi, and read again by onPlayPause.
	 */
	protected EyeTVDevice.PlaybackTimes mPlaybackTimes = new EyeTVDevice.PlaybackTimes();
	protected boolean mInTrickPlayMode = false;
	protected boolean mWasPausedBeforeTrickPlay = false;

	public PlayViewPlayerControl(PlayViewActivity activity, View pageView) {
		this(activity, pageView, R.id.mediacontrol_layout);
	}

	protected PlayViewPlayerControl(PlayViewActivity activity, View parent, int contentId) {
		super(activity, parent, contentId);

		mPlayAndPauseButton = (CompoundButton) findViewById(R.id.player_play_pause);
		mSkipBackButton = (Button) findViewById(R.id.player_skip_back);
		mSkipForwardButton = (Button) findViewById(R.id.player_skip_forward);
		mLiveButton = (Button) findViewById(R.id.player_live);
		mRecordButton = (CompoundButton) findViewById(R.id.player_record);
		mPosition = (TextView) findViewById(R.id.player_position);
		mSeekBar = (ESSeekBar) findViewById(R.id.player_seekbar);

		boolean isRecordingPlay = isPlayingRecording();
		// A recording can always be paused and sought, with or without timeshift.
		boolean hasTimeshift = Config.isTimeshiftEnabled() || isRecordingPlay;

		if (mPlayAndPauseButton != null) {
			// Checked means playing. updateUi sets the real state once there is a device.
			mPlayAndPauseButton.setChecked(true);
			mPlayAndPauseButton.setVisibility(hasTimeshift ? View.VISIBLE : View.GONE);
			mPlayAndPauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPlayPause();
				}
			});
		}
		if (mSkipBackButton != null) {
			mSkipBackButton.setText(String.format(Locale.getDefault(), getString(R.string.playview_skip_seconds), Config.SKIP_BACKWARD_SECONDS));
			mSkipBackButton.setVisibility(hasTimeshift ? View.VISIBLE : View.GONE);
			mSkipBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip(Config.SKIP_BACKWARD_SECONDS);
				}
			});
		}
		if (mSkipForwardButton != null) {
			mSkipForwardButton.setText(String.format(Locale.getDefault(), getString(R.string.playview_skip_seconds), Config.SKIP_FORWARD_SECONDS));
			mSkipForwardButton.setVisibility(hasTimeshift ? View.VISIBLE : View.GONE);
			mSkipForwardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip(Config.SKIP_FORWARD_SECONDS);
				}
			});
		}
		if (mLiveButton != null) {
			// A recording has no live end to jump to.
			mLiveButton.setVisibility((Config.isTimeshiftEnabled() && !isRecordingPlay) ? View.VISIBLE : View.GONE);
			mLiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EyeTVDevice device = mActivity.getCurrentDevice();
					if (device != null) {
						device.playerJumpToLive();
					}
					onControlUsed();
				}
			});
		}
		if (mRecordButton != null) {
			// Recording cannot start while a recording is being played.
			mRecordButton.setVisibility((Feature.Recordings && !isRecordingPlay) ? View.VISIBLE : View.GONE);
			mRecordButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (RecordingState.RecordingRecord == EyeTVApp.Recordings.getRecordingState()) {
						mActivity.stopRecording();
					} else {
						mActivity.startRecording();
					}
					onControlUsed();
				}
			});
		}
		if (mPosition != null) {
			mPosition.setVisibility(hasTimeshift ? View.VISIBLE : View.GONE);
		}
		if (mSeekBar != null) {
			// Live, the bar counts back from the live end (like the flat title bar's).
			mSeekBar.setReversed(!isRecordingPlay);
			mSeekBar.setVisibility(hasTimeshift ? View.VISIBLE : View.GONE);
			mSeekBar.setOnSeekBarChangeListener(this);
		}
	}

	private static boolean isPlayingRecording() {
		return RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState();
	}

	/**
	 * Toggles pause. A recording that has played to its end starts again from its beginning.
	 */
	protected void onPlayPause() {
		// Only for recordings. When the position is moved back to the start, play is forced on
		// rather than toggled.
		if (isPlayingRecording() && PlayerUtils.resetPositionOnMax(mActivity.getCurrentDevice(), mPlaybackTimes)) {
			mActivity.playerSetPaused(false);
		} else {
			mActivity.playerTogglePause();
		}
		onControlUsed();
	}

	/** One jump of the given seconds back (negative) or forward. */
	protected void skip(int seconds) {
		EyeTVDevice device = mActivity.getCurrentDevice();
		if (device != null) {
			// Skip is a single jump: the mode is set with the seconds, then set back to None so
			// normal play goes on.
			device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Skip.swigValue(), seconds);
			device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), 0);
		}
		onControlUsed();
	}

	/** Keeps the controls up a while longer and shows the new state at once. */
	protected void onControlUsed() {
		mActivity.restartControlsDisappearTimer();
		updateUi(mActivity.getCurrentDevice());
	}

	/**
	 * @return true while the seek bar is dragged (the player scrubs), so a status check ignores
	 *         the stalled stream
	 */
	public boolean isInTrickPlayMode() {
		return mInTrickPlayMode;
	}

	@Override
	public void updateChannelControls() {
		updateUi(mActivity.getCurrentDevice());
	}

	@Override
	public void updateUi(EyeTVDevice device) {
		if (mRecordButton != null) {
			// The record state is shown even without a device.
			mRecordButton.setChecked(RecordingState.RecordingRecord == EyeTVApp.Recordings.getRecordingState());
		}
		if (device == null) {
			return;
		}
		if (mPlayAndPauseButton != null) {
			mPlayAndPauseButton.setChecked(!device.playerIsPaused());
		}

		device.playerGetPlaybackTimes(mPlaybackTimes);
		// 90 kHz ticks; an empty range gets one tick so the bar has a range.
		long max90 = Math.max(mPlaybackTimes.maximum90, mPlaybackTimes.minimum90 + 1);
		// Not while the bar is pressed, so an update does not pull the thumb from under the
		// finger.
		if ((mSeekBar != null) && !mSeekBar.isPressed()) {
			mSeekBar.setMinimum(mPlaybackTimes.minimum90);
			mSeekBar.setMaximum(max90);
			mSeekBar.setPosition(mPlaybackTimes.current90);
		}
		if (mPosition != null) {
			long seconds;
			String sign = "";
			if (isPlayingRecording()) {
				// Seconds from the start, e.g. (5400000 - 0) / 90000 = 60, shown as 01:00.
				seconds = (mPlaybackTimes.current90 - mPlaybackTimes.minimum90) / 90000;
			} else {
				// Behind live, shown as a negative offset; under 2 s counts as live.
				seconds = (mPlaybackTimes.maximum90 - mPlaybackTimes.current90) / 90000;
				if (seconds < 2) {
					seconds = 0;
				}
				sign = (seconds > 0) ? "-" : "";
			}
			// Minutes do not wrap at 60: 3725 s shows as 62:05.
			mPosition.setText(String.format(Locale.getDefault(), "%s%02d:%02d", sign, seconds / 60, seconds % 60));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		EyeTVDevice device = mActivity.getCurrentDevice();
		// Only the user's drags scrub. Position changes made by code are ignored here.
		if (fromUser && (device != null)) {
			device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), mSeekBar.getPosition());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		EyeTVDevice device = mActivity.getCurrentDevice();
		if (device != null) {
			// Paused while scrubbing; the state before is restored on release.
			mInTrickPlayMode = true;
			// Taken before pausing, so the release can restore it.
			mWasPausedBeforeTrickPlay = device.playerIsPaused();
			mActivity.playerSetPaused(true);
			device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), mSeekBar.getPosition());
		}
		// The controls stay up for the whole drag. onStopTrackingTouch starts the timer again.
		mActivity.stopControlsDisappearTimer();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		EyeTVDevice device = mActivity.getCurrentDevice();
		if (device != null) {
			// Leaves scrub mode at the bar's position, then restores the pause state from before
			// the drag.
			device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), mSeekBar.getPosition() + 1);
			mActivity.playerSetPaused(mWasPausedBeforeTrickPlay);
		}
		// Cleared even without a device, so status checks do not keep ignoring the stream.
		mInTrickPlayMode = false;
		mActivity.restartControlsDisappearTimer();
	}
}
