package com.britevan.eyetv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.pglue;

/**
 * Draws a battery icon filled to a level in the range 0-1000, either as one bar or as discrete
 * segments.
 */
public class BatteryIndicator extends ImageView
{
	// ============================================================
	// MEMBERS
	private static final String TAG = "BatteryIndicator";

	protected int mBatteryLevel = 0;
	protected int mChargingState = 0;
	/**
	 * -1 means the segment count is not yet known. It is resolved lazily from the device's level
	 * resolution in updateBatteryLevel.
	 */
	protected int mNumSegments = -1;

	protected EyeTVDevice mEyeTVDevice = null;

	protected int mProgressLeft = 0;
	protected int mProgressRight = 0;

	// ============================================================
	// CONSTRUCTOR
	public BatteryIndicator(Context context)
	{
		super(context);
		initialize();
	}


	public BatteryIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize();
	}


	public BatteryIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize();
	}


	protected void initialize()
	{
		// TODO: replace hard coded drawable values by calculated numbers

		// get the imagesize of tspt_battery
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tspt_battery);

		if (bmp != null)
		{
			int width = bmp.getWidth();

			Log.i(TAG, String.format("tspt_battery width=%d", width));

			// difficulty to draw battery level using predefined icons where level with is dynamic
			if (width > 55) // a bit arbitrary
			{
				// check resource "tspt_battery"
				mProgressLeft = 4;
				mProgressRight = 45;
			}
			else if (width > 35) // a bit arbitrary
			{
				// check resource "tspt_battery"
				mProgressLeft = 3;
				mProgressRight = 30;
			}
			else
			{
				// check resource "tspt_battery"
				mProgressLeft = 2;
				mProgressRight = 22;
			}
		}
		else
		{
			Log.e(TAG, "ERROR: tspt_battery is null");
		}

		Log.i(TAG, String.format("tspt_battery mProgressLeft=%d, mProgressRight=%d", mProgressLeft, mProgressRight));
	}


	// helper method for xml layout preview
	protected void initializeForXmlLayoutPreview()
	{
		// 1000 is a full battery, shown as three segments.
		mBatteryLevel = 1000;
		mNumSegments = 3;
		mChargingState = 0;

		updateBatteryLevel();
	}


	public void initWithDevice(EyeTVDevice eyeTVDevice)
	{
		mEyeTVDevice = eyeTVDevice;

		if (eyeTVDevice != null)
		{
			if (eyeTVDevice.hasProperty(pglue.kCEGenericDevicePropertyBatteryLevel)) // 0-1000
			{
				setBatteryLevel(eyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyBatteryLevel));

				setChargingState(eyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyChargingState));
			}
			else
			{
				// With flat UI the view keeps its layout space (INVISIBLE); otherwise it collapses
				// (GONE).
				setVisibility(Config.isFlatUiEnabled()?INVISIBLE:GONE); // no battery
			}
		}
	}


	public void setBatteryLevel(int level)
	{
		mBatteryLevel = level;
		updateBatteryLevel();
	}


	public void setChargingState(int state)
	{
		mChargingState = state;
		updateBatteryLevel();
	}


	public void updateBatteryLevel()
	{
		if (-1 == mNumSegments) // not inited yet
		{
			if (mEyeTVDevice != null && mEyeTVDevice.hasProperty(pglue.kCEGenericDevicePropertyBatteryLevelResolution))
			{
				int levelResolution = mEyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyBatteryLevelResolution);
				// Clamped so that the division below cannot divide by zero.
				if (levelResolution < 1)
					levelResolution = 1;

				// Example: a resolution of 250 gives 1000/250+1 = 5 segments, for the levels 0,
				// 250, 500, 750 and 1000.
				mNumSegments = 1000 / levelResolution + 1;
			}
		}

		switch (mChargingState)
		{
			case 1: // charging - loading symbol
				setImageResource(R.drawable.tspt_battery_loading);
				break;
			case 2: // fully charged
				if (mNumSegments > 0) // if display segments
				{
					// Fully charged forces the level to 1000, overwriting the reported level.
					mBatteryLevel = 1000;
					drawBatteryRect();
				}
				else
				{
					// show full symbol
					setImageResource(R.drawable.tspt_battery_loading_full);
				}
				break;
			default: // not charging / not plugged - battery symbol at battery level position
				drawBatteryRect();
				break;
		}
	}


	private int levelToPos(int level)
	{
		// Maps a level linearly onto the range [left, right]. Any level above zero gets an extra
		// pixel. Example with left 4 and right 45: level 500 gives 41*500/1000+4+1 = 25.
		int pos = ((mProgressRight - mProgressLeft) * level / 1000 + mProgressLeft) + ((level > 0) ? 1 : 0);

		return pos;
	}


	// draw red battery symbol within the battery level symbol
	// or draw segment items
	private void drawBatteryRect()
	{
		if (mProgressLeft <= 0 || mProgressRight <= 0)
		{
			Log.e(TAG, String.format("ERROR: mProgressLeft=%d, mProgressRight=%d -> reinitialize", mProgressLeft, mProgressRight));
			// Both bounds stay 0 if the bitmap failed to decode, so initialization is retried
			// before drawing.
			initialize();
		}

		// Levels below 100 of 1000 (10%) use the red artwork.
		boolean bRed = mBatteryLevel < 100; // 0-1000

		Bitmap bmpLeft = BitmapFactory.decodeResource(getResources(), bRed ? R.drawable.tspt_battery_red : R.drawable.tspt_battery);
		Bitmap bmpRight = BitmapFactory.decodeResource(getResources(), bRed ? R.drawable.tspt_battery_full_red
				: R.drawable.tspt_battery_full);

		// The copy is mutable, so the fill can be drawn on it without changing the decoded
		// resource.
		Bitmap bmpFinal = bmpLeft.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bmpFinal);
		Paint paint = new Paint();

		if (mNumSegments > 0) // if we have to display numSegments bars as battery level instead of 423/1000 battery level (also 0 seg will show 1 seg)
		{
			// make sure that we also show segment 0
			int currentLevel = 0;
			int currentPosition = levelToPos(currentLevel);

			// Example: level 600 with 5 segments gives 600*4/1000 = 2, so segments 0-2 are drawn.
			// Segment 0 is always drawn, even at level 0.
			int maxSegment = mBatteryLevel * (mNumSegments - 1) / 1000;

			for (int i = 0; i <= maxSegment; i++)
			{
				// Upper bound of segment i. Example with 5 segments: i=0 gives 200.
				int level = (i + 1) * 1000 / mNumSegments;
				int position = levelToPos(level);

				// must be one less in case the next one is not positioned at the same place (equal levels)
				int end = position - ((i == maxSegment) ? 0 : 1);
				Rect source = new Rect(currentPosition, 0, end, bmpLeft.getHeight());
				currentPosition = position;

				// draw resource subimage into rect
				canvas.drawBitmap(bmpRight, source, source, paint);
			}
		}
		else
		// draw only the current battery level (without segment info)
		{
			// draw resource subimage into rect
			Rect source = new Rect(mProgressLeft, 0, levelToPos(mBatteryLevel), bmpLeft.getHeight());

			canvas.drawBitmap(bmpRight, source, source, paint);
		}

		setImageBitmap(bmpFinal);
	}
}
