/*
 * Wraps a PlayerControllerListener so that each of its four player callbacks, called on library
 * threads, is posted as a Runnable to a main-looper Handler and run there on the wrapped listener.
 * The caller returns as soon as the Runnable is queued, and callbacks keep the order in which they
 * were posted.
 */
package com.britevan.eyetv.portablelib.genericdevice;

import android.os.Handler;
import android.os.Looper;

import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.ParentalControl;

/**
 * Player callbacks arrive on the portable library's threads. This listener re-posts each one to
 * the main thread and hands it there to the wrapped listener.
 */
public class PlayerControllerCallbackHandler implements EyeTVDevice.PlayerControllerListener {
	protected final EyeTVDevice.PlayerControllerListener mListener;
	protected final Handler mHandler = new Handler(Looper.getMainLooper());

	public PlayerControllerCallbackHandler(EyeTVDevice.PlayerControllerListener inListener) {
		mListener = inListener;
	}

	@Override
	public void OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow();
			}
		});
	}

	@Override
	public void OnPlayerControllerPlaybackPositionChanged() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.OnPlayerControllerPlaybackPositionChanged();
			}
		});
	}

	@Override
	public void OnPlayerControllerParentalControlChanged(final ParentalControl inParentalControl) {
		// The ParentalControl object is handed over as is, without a copy, and is read on the main
		// thread only when the Runnable runs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.OnPlayerControllerParentalControlChanged(inParentalControl);
			}
		});
	}

	@Override
	public void OnPlayerControllerEmergencyAlert(final String inAlertMsg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.OnPlayerControllerEmergencyAlert(inAlertMsg);
			}
		});
	}
}
