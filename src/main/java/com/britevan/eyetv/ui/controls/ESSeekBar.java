package com.britevan.eyetv.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar over a long range (minimum..maximum, e.g. 90 kHz play times or buffer sizes). A
 * reversed bar counts from the maximum: it is drawn mirrored, so the thumb still sits at its
 * place on the time line while the filled part runs from the maximum (live end) back to it.
 */
public class ESSeekBar extends SeekBar
{
	private long mMinimum = 0;
	private long mMaximum = 0;
	/** Range units per bar step, so that the range fits the int progress of the SeekBar. */
	private long mScale = 1;
	private boolean mReversed = false;

	public ESSeekBar(Context context)
	{
		super(context);
	}

	public ESSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ESSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public void setMinimum(long minimum)
	{
		// The position is read in range units before the change, so the thumb keeps its place in
		// the new range.
		long position = getPosition();
		mMinimum = minimum;
		updateRange(position);
	}

	public void setMaximum(long maximum)
	{
		long position = getPosition();
		mMaximum = maximum;
		updateRange(position);
	}

	public void setPosition(long position)
	{
		// With a scale above 1 the step rounds down, so getPosition can return up to mScale - 1
		// less.
		long clamped = Math.max(mMinimum, Math.min(mMaximum, position));
		setProgress((int) ((mReversed ? mMaximum - clamped : clamped - mMinimum) / mScale));
	}

	public long getPosition()
	{
		long offset = (long) getProgress() * mScale;
		// A reversed bar counts its progress from the maximum.
		return mReversed ? mMaximum - offset : mMinimum + offset;
	}

	public void setReversed(boolean reversed)
	{
		long position = getPosition();
		mReversed = reversed;
		setScaleX(reversed ? -1f : 1f);
		setPosition(position);
	}

	/** Sets the bar steps for the current range and puts the thumb back at position. */
	private void updateRange(long position)
	{
		// A minimum above the maximum gives an empty range, not a negative max.
		long range = Math.max(0, mMaximum - mMinimum);
		// Example: range 5,000,000,000 gives scale 1 + 2 = 3 and max 1,666,666,666. A range below
		// Integer.MAX_VALUE keeps scale 1.
		mScale = 1 + range / Integer.MAX_VALUE;
		setMax((int) (range / mScale));
		setPosition(position);
	}
}
