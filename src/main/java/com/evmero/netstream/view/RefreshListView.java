package com.evmero.netstream.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.R;

/**
 * List with one header row for pull-to-refresh: dragging the list down from its top stretches the
 * header, releasing it far enough (or tapping the header) starts a refresh, and
 * onRefreshComplete ends it. The header is not a data row, so adapter positions are row - 1.
 */
public class RefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final TextView mHeader;
	private final int mHeaderPadding;
	private final int mReleaseDistance;
	private OnRefreshListener mOnRefreshListener;
	private int mState = STATE_DONE;
	private float mStartY = -1;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.at_netstream_refresh_header, this, false);
		mHeaderPadding = mHeader.getPaddingTop();
		// 60 dp in pixels, measured on the halved pull.
		mReleaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		// Not selectable, so the header takes no item clicks.
		addHeaderView(mHeader, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/** Ends a refresh; the header tells whether it failed. */
	public void onRefreshComplete(boolean success) {
		mState = STATE_DONE;
		setHeaderPull(0);
		mHeader.setText(success ? R.string.evmero_refresh_pull : R.string.evmero_refresh_failed);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only while the header row is the first visible one; -1 means no
			// tracking.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began scrolled down starts tracking once the list reaches the top.
			if (mStartY < 0 && getFirstVisiblePosition() == 0) {
				mStartY = ev.getY();
			}
			if (mStartY >= 0 && mState != STATE_REFRESHING) {
				// Halved, so the header grows at half the finger's speed. For example, a 150 px
				// drag adds 75 px of padding.
				int pull = (int) ((ev.getY() - mStartY) / 2);
				// Dragging back above the start point leaves the header and the state as they
				// were.
				if (pull > 0) {
					setHeaderPull(pull);
					mState = pull >= mReleaseDistance ? STATE_RELEASE : STATE_PULL;
					mHeader.setText(mState == STATE_RELEASE ? R.string.evmero_refresh_release
							: R.string.evmero_refresh_pull);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Only a pull past the release distance starts a refresh, and a running refresh is
			// left alone.
			if (mState == STATE_RELEASE) {
				setHeaderPull(0);
				startRefresh();
			} else if (mState == STATE_PULL) {
				mState = STATE_DONE;
				setHeaderPull(0);
			}
			break;
		default:
			break;
		}
		// The event still goes to ListView so that it scrolls.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// Guards against a header tap or a second release while a refresh runs.
		if (mState == STATE_REFRESHING) {
			return;
		}
		mState = STATE_REFRESHING;
		mHeader.setText(R.string.evmero_refresh_running);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	private void setHeaderPull(int pull) {
		// Only the top padding changes, measured from the header's original top padding.
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPadding + pull, mHeader.getPaddingRight(),
				mHeader.getPaddingBottom());
	}
}
