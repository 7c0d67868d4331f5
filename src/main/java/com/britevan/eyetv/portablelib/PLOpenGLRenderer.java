package com.britevan.eyetv.portablelib;

import android.graphics.SurfaceTexture;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.base.EyeTVDevice;

/**
 * Connects the play view's drawing surface to a device's player. It keeps the surface handed in
 * by the view and, on start, links it to the player and starts the player's drawing thread. The
 * drawing itself is done by the portable library.
 */
public class PLOpenGLRenderer {
	private static final String TAG = "PLOpenGLRenderer";

	/** Refresh rate asked of the player's drawing thread. */
	private static final double DRAWING_FPS = 60.0;

	protected final boolean mIsSurfaceTexture;
	protected final Object mLock = new Object();

	/**
	 * Kept as Object and handed on as is; mIsSurfaceTexture tells the player what kind it is.
	 */
	protected Object mSurface = null;
	protected int mWidth = 0;
	protected int mHeight = 0;
	/** The GL context must be set up again at the next link (new surface or reset). */
	protected boolean mReinitializeGL = true;
	protected EyeTVDevice mDevice = null;
	protected boolean mRendering = false;

	public PLOpenGLRenderer(boolean inIsSurfaceTexture) {
		mIsSurfaceTexture = inIsSurfaceTexture;
	}

	/**
	 * Takes a new surface or a new size. While drawing runs, the new surface is linked at once.
	 */
	public void updateSurface(SurfaceTexture inSurface, int inWidth, int inHeight) {
		Log.d(TAG, String.format("updateSurface %dx%d", inWidth, inHeight));
		boolean restart;
		synchronized (mLock) {
			mSurface = inSurface;
			mWidth = inWidth;
			mHeight = inHeight;
			// A new surface always needs a new GL context.
			mReinitializeGL = true;
			restart = mRendering;
			// Wakes waitForSurface.
			mLock.notifyAll();
		}

		// This runs outside the lock because both calls take it themselves. Another thread may
		// start or stop drawing between them.
		if (restart) {
			stopRenderThread();
			startRenderThread();
		}
	}

	public void setDevice(EyeTVDevice inDevice) {
		synchronized (mLock) {
			mDevice = inDevice;
		}
	}

	/**
	 * The next start sets the GL context up again.
	 */
	public void reset() {
		synchronized (mLock) {
			mReinitializeGL = true;
		}
	}

	/**
	 * Links the surface to the device's player and starts its drawing thread. Does nothing
	 * without a device or a surface.
	 */
	public void startRenderThread() {
		synchronized (mLock) {
			if (mDevice == null || mSurface == null) {
				Log.w(TAG, "startRenderThread() without " + (mDevice == null ? "device" : "surface"));
				return;
			}

			boolean linked = mDevice.linkSurface(Config.Soc.getOpenGLOutputFormat(), mIsSurfaceTexture, mSurface,
					mReinitializeGL, mWidth, mHeight);
			if (linked) {
				// This is cleared only after a successful link, so a failed link sets GL up again
				// on the next try.
				mReinitializeGL = false;
				mDevice.startDrawingThread(DRAWING_FPS);
				mRendering = true;
			} else {
				Log.e(TAG, "linkSurface() failed");
			}
		}
	}

	public void stopRenderThread() {
		synchronized (mLock) {
			if (mDevice != null) {
				mDevice.stopDrawingThread();
			}
			mRendering = false;
		}
	}

	/**
	 * Asks the player to keep the current picture as the channel's screenshot.
	 */
	public boolean makeScreenshot(Channel inChannel) {
		synchronized (mLock) {
			return (mDevice != null) && mDevice.makeScreenshot(inChannel);
		}
	}

	/**
	 * Waits up to the given time for the view to hand in its surface. Returns whether there is
	 * one.
	 */
	public boolean waitForSurface(int inTimeoutMsec) {
		// A separate deadline is needed because wait can return early, for example on a notify
		// while the surface is still null.
		long deadline = System.currentTimeMillis() + inTimeoutMsec;
		synchronized (mLock) {
			long remaining = inTimeoutMsec;
			// A timeout of 0 or less returns at once without waiting.
			while (mSurface == null && remaining > 0) {
				try {
					mLock.wait(remaining);
				} catch (InterruptedException e) {
					// An interrupt ends the wait, and the result then depends only on whether a
					// surface has arrived.
					break;
				}
				remaining = deadline - System.currentTimeMillis();
			}
			return (mSurface != null);
		}
	}
}
