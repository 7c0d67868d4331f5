/*
 * Wraps a GenericDeviceListener so that each of its ten device callbacks becomes a Runnable posted
 * to a Handler on the main looper. That Runnable then calls the wrapped listener on the main
 * thread. The calling thread only queues the Runnable and returns; it never waits for the
 * listener. Arguments are captured as final values and passed on unchanged.
 */
package com.britevan.eyetv.portablelib.genericdevice;

import android.os.Handler;
import android.os.Looper;

import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;

/**
 * Device callbacks arrive on the portable library's threads. This listener re-posts each one to
 * the main thread and hands it there to the wrapped listener, so that the UI may be touched.
 */
public class GenericDeviceCallbackHandler implements EyeTVDevice.GenericDeviceListener {
	/**
	 * Must not be null. It is first used inside a posted Runnable, so a null listener would throw
	 * on the main thread, away from the code that built this handler.
	 */
	protected final EyeTVDevice.GenericDeviceListener mListener;
	/**
	 * Bound to the main looper rather than to the constructing thread's looper. The handler can
	 * therefore be built on any thread, even one without a looper, and still delivers on the main
	 * thread.
	 */
	protected final Handler mHandler = new Handler(Looper.getMainLooper());

	public GenericDeviceCallbackHandler(EyeTVDevice.GenericDeviceListener inListener) {
		mListener = inListener;
	}

	@Override
	public void CEDeviceDataArrived(final EyeTVDevice inDevice) {
		// Runnables posted from one thread run in the order they were posted, so a burst of
		// callbacks from a library thread reaches the listener in that same order.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceDataArrived(inDevice);
			}
		});
	}

	@Override
	public void CEDeviceCommandFinished(final EyeTVDevice inDevice, final int inCommand, final long inPayload, final int inResult) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceCommandFinished(inDevice, inCommand, inPayload, inResult);
			}
		});
	}

	@Override
	public void CEDeviceDidStartReceiving(final EyeTVDevice inDevice, final int inCommand, final long inParameter) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceDidStartReceiving(inDevice, inCommand, inParameter);
			}
		});
	}

	@Override
	public void CEDeviceDidInitialize(final EyeTVDevice inDevice, final int inCommand, final long inParameter) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceDidInitialize(inDevice, inCommand, inParameter);
			}
		});
	}

	@Override
	public void CEDeviceDidTune(final EyeTVDevice inDevice, final int inCommand, final long inParameter, final boolean inHasLock) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceDidTune(inDevice, inCommand, inParameter, inHasLock);
			}
		});
	}

	@Override
	public void CEDeviceGotProperty(final EyeTVDevice inDevice, final int inCommand, final long inParameter, final GenericDeviceProperty inProperty) {
		// inProperty is passed by reference and not copied, so the listener reads the object's
		// state when the Runnable runs, not when it was posted.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceGotProperty(inDevice, inCommand, inParameter, inProperty);
			}
		});
	}

	@Override
	public void CEDeviceCommandProgress(final EyeTVDevice inDevice, final int inCommand, final long inParameter, final double inProgress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceCommandProgress(inDevice, inCommand, inParameter, inProgress);
			}
		});
	}

	@Override
	public void CEDeviceJSONCommandExecuted(final EyeTVDevice inDevice, final int inCommand, final long inParameter, final String inJSONString) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceJSONCommandExecuted(inDevice, inCommand, inParameter, inJSONString);
			}
		});
	}

	@Override
	public void CEDevicePropertyChanged(final EyeTVDevice inDevice, final int inPropertyId, final GenericDeviceProperty inNewValue, final GenericDeviceProperty inOldValue) {
		// Both values are fixed at call time, and later changes may already be queued behind this
		// Runnable by the time it runs.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDevicePropertyChanged(inDevice, inPropertyId, inNewValue, inOldValue);
			}
		});
	}

	@Override
	public void CEDeviceInitializationStateUpdate(final EyeTVDevice inDevice, final int inPreviousInitalizationState, final int inInitializationState,
			final int inInitializationProgress, final int inInitializationProgressTotal) {
		// All four state numbers travel in one Runnable, so the listener sees a previous state,
		// new state and progress that come from the same call.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.CEDeviceInitializationStateUpdate(inDevice, inPreviousInitalizationState, inInitializationState,
						inInitializationProgress, inInitializationProgressTotal);
			}
		});
	}
}
