package com.britevan.eyetv;

import android.os.Handler;
import android.os.Looper;

/**
 * Interval timer that calls its callback on the main thread. startTimer (re)arms it for one
 * interval, stopTimer cancels it; a callback returning true re-arms it for another interval.
 * Safe to start and stop from any thread.
 */
public class Timer {

	public interface TimerCallback {
		/**
		 * @return true to run again after the same interval, false to stop
		 */
		boolean OnTimer(Timer t);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TimerCallback mCallback;
	private final int mIntervalMs;
	/** Changed by every start and stop, so a callback that restarted or stopped the timer wins over its return value. */
	private volatile int mGeneration = 0;

	private final Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Read before the callback runs. If the callback starts or stops the timer, the
			// generation changes and its return value no longer re-posts, so no second pending run
			// appears.
			int generation = mGeneration;
			if (mCallback.OnTimer(Timer.this) && (generation == mGeneration)) {
				mHandler.postDelayed(this, mIntervalMs);
			}
		}
	};

	public Timer(TimerCallback callback, int intervalMs) {
		mCallback = callback;
		mIntervalMs = intervalMs;
	}

	/**
	 * Starts the timer; a running timer starts its interval again.
	 */
	public void startTimer() {
		// The lock keeps the remove and post together. Without it, two threads starting at once
		// could leave two pending runs.
		synchronized (mRunnable) {
			mGeneration++;
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, mIntervalMs);
		}
	}

	public void stopTimer() {
		synchronized (mRunnable) {
			mGeneration++;
			mHandler.removeCallbacks(mRunnable);
		}
	}
}
