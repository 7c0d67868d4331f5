package com.britevan.eyetv;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;

import com.britevan.eyetv.utils.SystemUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * What the player needs to know about the system-on-chip: OpenGL output format and bitmap
 * config, texture upload mode, surface type, largest H.264 picture height and a CPU speed class.
 * The graphics values are fixed defaults that work on any GPU (RGBA output, ARGB_8888 bitmaps,
 * plain texture upload, 1080 lines H.264); the CPU class comes from the core count and speed.
 */
public class SocDetection {

	private static final String TAG = "SocDetection";

	public enum CpuPerformance {
		Slow, Normal, Fast, VeryFast, ExtremelyFast
	}

	private String mHardware = "";
	private CpuPerformance mCpuPerformance = CpuPerformance.Normal;
	private final int mOpenGLOutputFormat = GLES20.GL_RGBA;
	private final Bitmap.Config mOpenGLBitmapConfig = Bitmap.Config.ARGB_8888;
	private int mTextureLookups = 1;
	private final int mSurfaceType = 0;
	private final int mMaxH264Resolution = 1080;
	private final int mUploadMode = 0;
	private final boolean mOTFForcedOn = false;

	/**
	 * Identifies the SoC and the CPU class. Runs in Config.initInternals; the constructor itself
	 * touches nothing, as it runs in Config's static init.
	 */
	public void detectSystem() {
		mHardware = Build.HARDWARE;
		// If Build.HARDWARE is empty, the "Hardware" line of /proc/cpuinfo is used. If that also
		// fails, the name stays "".
		if (mHardware == null || mHardware.length() == 0) {
			mHardware = readCpuInfoHardware();
		}

		int cores = SystemUtils.getNumCPUCores();
		int mhz = SystemUtils.getCPUSpeedMHz();
		// Classes are tried from fastest down and the first match wins. For example, 8 cores at
		// 1800 MHz give VeryFast, 1 core at 1200 MHz gives Normal, and 2 cores at 900 MHz give
		// Slow.
		if (mhz <= 0) {
			// unknown speed: keep the middle class
			mCpuPerformance = CpuPerformance.Normal;
		} else if (cores >= 8 && mhz >= 2000) {
			mCpuPerformance = CpuPerformance.ExtremelyFast;
		} else if (cores >= 4 && mhz >= 1500) {
			mCpuPerformance = CpuPerformance.VeryFast;
		} else if (cores >= 2 && mhz >= 1000) {
			mCpuPerformance = CpuPerformance.Fast;
		} else if (mhz >= 1000) {
			mCpuPerformance = CpuPerformance.Normal;
		} else {
			mCpuPerformance = CpuPerformance.Slow;
		}

		Log.i(TAG, String.format("SoC '%s' (board '%s'): %d cores, %d MHz -> %s, GL output 0x%04X, max H.264 %d lines",
				mHardware, Build.BOARD, cores, mhz, mCpuPerformance, mOpenGLOutputFormat, mMaxH264Resolution));
	}

	private static String readCpuInfoHardware() {
		String hardware = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only the first "Hardware" line counts. A line without a colon leaves the name
				// "".
				if (line.startsWith("Hardware")) {
					int colon = line.indexOf(':');
					if (colon >= 0) {
						hardware = line.substring(colon + 1).trim();
					}
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
			Log.exception(TAG, e);
		}
		return hardware;
	}

	/** GLES20.GL_RGB, GL_RGBA, GL_RGBA4 or GL_RGB565 */
	public int getOpenGLOutputFormat() {
		return mOpenGLOutputFormat;
	}

	/** Bitmap config matching the OpenGL output format */
	public Bitmap.Config getOpenGLBitmapConfig() {
		return mOpenGLBitmapConfig;
	}

	/**
	 * Transcoded streams need one more texture lookup per pixel.
	 */
	public void increaseTextureLookups() {
		// Each call adds one and nothing here lowers the count, so two calls count two extra
		// lookups.
		mTextureLookups++;
	}

	/**
	 * Configuration string for the engine's OpenGL renderer.
	 */
	public String getOpenGLConfiguration() {
		// With the defaults this gives "outputFormat=0x1908;uploadMode=0;textureLookups=1;otf=0".
		return String.format("outputFormat=0x%04X;uploadMode=%d;textureLookups=%d;otf=%d",
				mOpenGLOutputFormat, mUploadMode, mTextureLookups, mOTFForcedOn ? 1 : 0);
	}

	/** 1 forces a SurfaceView, 0 lets the app choose */
	public int getSurfaceType() {
		return mSurfaceType;
	}

	public CpuPerformance getCpuPerformance() {
		return mCpuPerformance;
	}

	/** largest H.264 picture height (lines) the SoC decodes */
	public int getMaxH264Resolution() {
		return mMaxH264Resolution;
	}

	/** texture upload mode; 3 = external texture upload */
	public int getUploadMode() {
		return mUploadMode;
	}

	public boolean isOTFForcedOn() {
		return mOTFForcedOn;
	}
}
