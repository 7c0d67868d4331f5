package com.britevan.eyetv.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.britevan.eyetv.R;

/**
 * Bar showing how far an EPG event has run at the current time, with the event title drawn on
 * it. The caller sets the event and calls invalidate() to refresh the progress.
 */
public class EPGEventProgress extends View
{
	private static final float TEXT_SIZE_SP = 14f;
	private static final float PADDING_DP = 4f;

	private final Paint mBarPaint = new Paint();
	private final Paint mProgressPaint = new Paint();
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mPadding;

	private String mTitle = "";
	/**
	 * Times are seconds since the epoch; start and end both 0 mean no event.
	 */
	private double mStartTimeUTC = 0;
	private double mEndTimeUTC = 0;

	public EPGEventProgress(Context context)
	{
		this(context, null);
	}

	public EPGEventProgress(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public EPGEventProgress(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mBarPaint.setColor(getResources().getColor(R.color.ui_epg_event_progress_background));
		mProgressPaint.setColor(getResources().getColor(R.color.ui_epg_event_progress_fill));
		mTextPaint.setColor(getResources().getColor(R.color.ui_epg_event_progress_text));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, getResources().getDisplayMetrics()));
		mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, getResources().getDisplayMetrics());
	}

	/**
	 * @param title shown on the bar, null = none
	 * @param startTimeUTC event start in seconds (UTC)
	 * @param endTimeUTC event end in seconds (UTC); equal to the start for no event
	 */
	public void setEvent(String title, double startTimeUTC, double endTimeUTC)
	{
		// Null is stored as "" so measureText and drawText never get null.
		mTitle = (title != null) ? title : "";
		mStartTimeUTC = startTimeUTC;
		mEndTimeUTC = endTimeUTC;
		// The width depends on the title, so a new layout is asked for.
		requestLayout();
		invalidate();
	}

	/**
	 * @param style a Typeface style (Typeface.BOLD, ...), or a negative value to use tf as it is
	 */
	public void setTypeface(Typeface tf, int style)
	{
		mTextPaint.setTypeface(style >= 0 ? Typeface.create(tf, style) : tf);
		requestLayout();
		invalidate();
	}

	/**
	 * @return the part of the event that has run now, 0..1 (0 without an event)
	 */
	private float getProgress()
	{
		// An event of zero or negative length shows no progress, and the division below never
		// divides by 0.
		if (mEndTimeUTC <= mStartTimeUTC)
			return 0f;
		// Milliseconds become seconds to match the event times. Example: start 1000, end 4600, now
		// 2800 gives (2800 - 1000) / 3600 = 0.5.
		double now = System.currentTimeMillis() / 1000.0;
		double progress = (now - mStartTimeUTC) / (mEndTimeUTC - mStartTimeUTC);
		// Before the start this gives 0, after the end 1.
		return (float) Math.max(0.0, Math.min(1.0, progress));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
		// One text line plus the padding above and below.
		int height = (fm.descent - fm.ascent) + 2 * mPadding;
		int width = (int) mTextPaint.measureText(mTitle) + 2 * mPadding;
		// An exact or at-most spec from the parent overrides the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, mBarPaint);
		// The filled part is width * progress; it only moves when the caller invalidates the view.
		canvas.drawRect(0, 0, width * getProgress(), height, mProgressPaint);

		Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
		// Centres the text line vertically. Example: height 30, ascent -15, descent 5 gives (30 -
		// 20) / 2 + 15 = 20.
		float baseline = (height - (fm.descent - fm.ascent)) / 2f - fm.ascent;
		canvas.drawText(mTitle, mPadding, baseline, mTextPaint);
	}
}
