package com.britevan.eyetv.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.recordings.Recordings.RecordingState;

/**
 * The play view's pager of three pages: the previous channel, the current channel (page 1, the
 * player) and the next channel. A swipe that settles on page 0 or 2 tunes that channel and the
 * pager goes back to page 1, which then shows it. Touches are also handed to the play view's
 * gesture listener (single tap: controls, double tap: zoom). No swiping while a recording is made
 * or played.
 */
public class PlayViewPager extends ViewPager {
	private PlayViewGestureListener mGestureListener;
	private PlayViewActivity mActivity;
	private PlayViewActivityPagerAdapter mAdapter;

	public PlayViewPager(Context context) {
		super(context);
	}

	public PlayViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(PlayViewGestureListener gestureListener, PlayViewActivity activity, PlayViewActivityPagerAdapter adapter) {
		mGestureListener = gestureListener;
		mActivity = activity;
		mAdapter = adapter;
		setAdapter(adapter);
		// A click (accessibility, remote) counts as a single tap on the picture.
		setClickable(true);
		setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (SCROLL_STATE_DRAGGING == state) {
					// The channel may have changed without a swipe (keys, list): the pages that
					// come into view show the current neighbours.
					mAdapter.updateUIForPrevNextChannels(mActivity.getPreviousChannel(), mActivity.getNextChannel());
				} else if ((SCROLL_STATE_IDLE == state) && (1 != getCurrentItem())) {
					// Page 0 stands for the previous channel and page 2 for the next. The channel
					// is taken before tuning changes who the neighbours are.
					final Channel channel = mActivity.getPreviousOrNextChannel(0 == getCurrentItem());
					// Back to the middle page outside the pager's own callback; the middle page
					// then shows the newly tuned channel.
					post(new Runnable() {
						@Override
						public void run() {
							mActivity.tuneWithScreenshot(channel, channel);
							// No animation, so the jump back to the middle page is not seen.
							setCurrentItem(1, false);
						}
					});
				}
			}
		});
	}

	/**
	 * Without a next channel there is nowhere to swipe to.
	 */
	private boolean canSwipe() {
		return (RecordingState.RecordingNone == EyeTVApp.Recordings.getRecordingState())
				&& (mActivity.getNextChannel() != null);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While swiping is off, the pager never takes a touch away from its children.
		return canSwipe() && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture listener sees every touch. When swiping is off, the touch is still consumed,
		// so the rest of the gesture keeps coming here.
		mGestureListener.onTouchEvent(event);
		if (!canSwipe()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		// The tap reaches the play view whatever the super call does with the click.
		super.performClick();
		mActivity.onSingleTap();
		return true;
	}

	/**
	 * Keeps the three pages once made: the play view takes the middle page with getItem(1) before
	 * the pager asks for it, and the pager must then get that same page. Pages restored by the
	 * fragment manager are taken over. Device changes (signal, battery) are passed to all pages.
	 */
	public static class PlayViewActivityPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Positions 0, 1 and 2 index mPages directly: previous, current, next.
		 */
		private static final int PAGE_COUNT = 3;

		private final FragmentManager mFragmentManager;
		private final PlayViewFragmentBase[] mPages = new PlayViewFragmentBase[PAGE_COUNT];

		public PlayViewActivityPagerAdapter(PlayViewActivity activity, FragmentManager fm) {
			super(fm);
			mFragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			// Cache first: the play view may already have called getItem(1), and the pager must
			// get that same fragment.
			if (mPages[position] == null) {
				// The pager's tag for a page it added (FragmentPagerAdapter: "android:switcher:<pager id>:<position>").
				mPages[position] = (PlayViewFragmentBase) mFragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
				// After a restore the fragment manager already holds the page. A new instance is
				// made only when it has none.
				if (mPages[position] == null) {
					mPages[position] = PlayViewFragmentBase.newInstance(position);
				}
			}
			return mPages[position];
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		/** Pages whose views and controls are made (onActivityCreated ran). */
		private boolean isReady(PlayViewFragmentBase page) {
			return (page != null) && (page.mEpgPanelControl != null);
		}

		public void updateScreenshotBitmapsSize() {
			for (PlayViewFragmentBase page : mPages) {
				if (isReady(page)) {
					page.createScreenshotBitmap();
				}
			}
		}

		/**
		 * The pages lay themselves out for the new orientation; their screenshot size is renewed by
		 * updateScreenshotBitmapsSize, so nothing else is left to do here.
		 */
		public void updateOrientation(int orientation) {
		}

		/** Pages 0 and 2 show the channels that a swipe would tune. */
		public void updateUIForPrevNextChannels(Channel previous, Channel next) {
			if (isReady(mPages[0])) {
				mPages[0].updateUIForChannel(previous, true, false);
			}
			if (isReady(mPages[2])) {
				mPages[2].updateUIForChannel(next, true, false);
			}
		}

		public void epgSetSignalQuality(int signalQuality) {
			for (PlayViewFragmentBase page : mPages) {
				// These setters need only an existing page, not a ready one as the UI updates do.
				if (page != null) {
					page.setSignalQuality(signalQuality);
				}
			}
		}

		public void epgSetBatteryLevel(int batteryLevel) {
			for (PlayViewFragmentBase page : mPages) {
				if (page != null) {
					page.setBatteryLevel(batteryLevel);
				}
			}
		}

		public void epgSetChargingState(int chargingState) {
			for (PlayViewFragmentBase page : mPages) {
				if (page != null) {
					page.setChargingState(chargingState);
				}
			}
		}
	}
}
