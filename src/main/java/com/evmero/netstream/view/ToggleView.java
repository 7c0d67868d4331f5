package com.evmero.netstream.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evmero.togglebutton.interf.OnToggleStateChangeListener;

/**
 * On/off switch: each click flips the state, redraws the track and knob and tells the listener.
 */
public class ToggleView extends View {
	private boolean mState = false;
	private OnToggleStateChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public ToggleView(Context context) {
		this(context, null);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so that taps reach performClick.
		setClickable(true);
	}

	public void setOnToggleStateChangeListener(OnToggleStateChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		// Flipped before the listener is told, so the listener gets the new state.
		mState = !mState;
		invalidate();
		if (mListener != null) {
			mListener.onToggleState(mState);
		}
		// super plays the click sound and calls any OnClickListener.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// 48x24 dp by default. resolveSize keeps within EXACTLY and AT_MOST specs.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (24 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(mState ? Color.rgb(0x2e, 0x9b, 0x4f) : Color.rgb(0x9e, 0x9e, 0x9e));
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob radius is 80% of half the height. It sits one radius in from the left end when
		// off and from the right end when on.
		canvas.drawCircle(mState ? w - r : r, r, r * 0.8f, mPaint);
	}
}
