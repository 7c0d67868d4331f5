package com.evmero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring with the percentage in its centre and a line of text below it. Its size is half
 * the smaller side given by setWidth_heightHint (usually the screen's root view), unless the
 * layout fixes it.
 */
public class DonutProgress extends View {
	private int mProgress = 0;
	private String mInnerBottomText = "";
	private int mWidthHint = 0;
	private int mHeightHint = 0;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public DonutProgress(Context context) {
		this(context, null);
	}

	public DonutProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRingPaint.setStyle(Paint.Style.STROKE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
	}

	/** 0 to 100. */
	public void setProgress(int progress) {
		// Clamped, e.g. 120 shows 100% and -5 shows 0%.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setInnerBottomText(String text) {
		mInnerBottomText = text == null ? "" : text;
		invalidate();
	}

	public String getInnerBottomText() {
		return mInnerBottomText;
	}

	public void setWidth_heightHint(int width, int height) {
		// Layout is requested only on a change, so repeated calls with the same size cost nothing.
		if (width != mWidthHint || height != mHeightHint) {
			mWidthHint = width;
			mHeightHint = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size;
		if (mWidthHint > 0 && mHeightHint > 0) {
			size = Math.min(mWidthHint, mHeightHint) / 2;
		} else {
			// Without both hints the ring is 160 dp, e.g. 480 px at density 3.
			size = (int) (160 * getResources().getDisplayMetrics().density);
		}
		// resolveSize lets an exact or smaller size from the layout override the computed one.
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is centred on the oval's edge, so the oval is inset by half a stroke to keep
		// the ring inside; e.g. size 240 gives stroke 20, inset 10, oval 220 wide.
		float stroke = size / 12;
		float left = (getWidth() - size) / 2 + stroke / 2;
		float top = (getHeight() - size) / 2 + stroke / 2;
		mRect.set(left, top, left + size - stroke, top + size - stroke);
		mRingPaint.setStrokeWidth(stroke);
		mRingPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawArc(mRect, 0, 360, false, mRingPaint);
		mRingPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
		// Starts at -90 degrees (12 o'clock) and runs clockwise; e.g. 25 gives 90 degrees.
		canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mRingPaint);

		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mTextPaint.setTextSize(size / 5);
		// The baseline sits size/15 below the centre so the digits look vertically centred.
		canvas.drawText(mProgress + "%", cx, cy + size / 15, mTextPaint);
		mTextPaint.setTextSize(size / 14);
		canvas.drawText(mInnerBottomText, cx, cy + size / 4, mTextPaint);
	}
}
