package com.britevan.eyetv.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.LongVector;
import com.britevan.eyetv.service.EpgCollector;
import com.britevan.eyetv.ui.controls.EpgHorizontalScrollView;
import com.britevan.eyetv.ui.controls.EpgVerticalScrollView;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.GuideUiUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

/**
 * The program guide: the channels of the current channel list down, one guide day (from
 * GuideUiUtils.START_TIME_HOUR to the same hour the next day) of EPG events across.
 */
public class GuideActivity extends FragContainer
{
	public GuideActivity()
	{
		// This no-argument constructor is the one Android uses. It puts the guide fragment into
		// the container.
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	/**
	 * Builds the grid: channel column, time ruler and one EpgViewItem per event, with a line at
	 * the current time. A tap on an event shows its details inline (tablet) or in
	 * GuideDetailsActivity (phone). Channels without events in the day shown are handed to an
	 * EpgCollector, and their rows are rebuilt as its events arrive.
	 */
	public static class Fragment extends BasicFragment implements EpgCollector.EpgCollectorEventHandler
	{
		private static final String TAG = "GuideActivity";

		private static final long SECONDS_PER_DAY = 86400;

		/**
		 * Minutes of the day shown left of a time scrolled to.
		 */
		private static final int SCROLL_LEAD_MINUTES = -30;

		/**
		 * Both are created in initializeUi, so a null mTitleBar means the UI is not built yet.
		 */
		protected GuideActivityTitleBar mTitleBar;
		protected GuideActivityDetails mDetails;

		protected EpgHorizontalScrollView mGridHorizontal;
		protected EpgVerticalScrollView mGridVertical;
		protected FrameLayout mGrid;
		protected LinearLayout mChannelColumn;
		protected LinearLayout mTimeRuler;

		protected ChannelList mChannels;

		/**
		 * Start of the guide day shown, UTC seconds.
		 */
		protected long mDayStart;

		protected EpgCollector mEpgCollector = new EpgCollector();

		/**
		 * The channels without events in the day shown, collected by mEpgCollector.
		 */
		protected ChannelList mMissingChannels = new ChannelList();

		/**
		 * The line at the current time, null when the day shown is not today.
		 */
		protected View mNowMarker;

		protected AnimationDrawable mChannelUpdateSpinner;
		protected TextView mSpinnerChannelView;

		protected final Handler mHandler = new Handler(Looper.getMainLooper());

		/**
		 * Phone: a tapped event opens GuideDetailsActivity with it.
		 */
		protected final CompoundButton.OnCheckedChangeListener mOpenDetailsListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked)
			{
				if (isChecked)
				{
					// The event is unchecked at once, so its button does not stay checked on a
					// phone. The second callback with false does nothing.
					view.setChecked(false);
					GuideActivityDetails.EpgDetailsEvent event = (GuideActivityDetails.EpgDetailsEvent) view.getTag();
					Globals.setCurrentEpgEntry(event.mEPGEntry, event.mChannel);
					ActivityUtils.startActivity(getActivity(), GuideDetailsActivity.class);
				}
			}
		};

		public Fragment()
		{
			// use the flat layout if requested by the config
			super(Config.isFlatUiEnabled() ? R.layout.frag_guide_flat : R.layout.frag_guide);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(R.string.main_category_guide);
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(R.string.main_category_guide), EyeTVMain.CATEGORY_GUIDE,
					EnumSet.of(FlatUiUtils.ActionButton.CALENDAR));

			mGridHorizontal = (EpgHorizontalScrollView) findViewById(R.id.guide_grid_hscroll);
			mGridVertical = (EpgVerticalScrollView) findViewById(R.id.guide_grid_vscroll);
			mGrid = (FrameLayout) findViewById(R.id.guide_grid);
			mChannelColumn = (LinearLayout) findViewById(R.id.guide_channels);
			mTimeRuler = (LinearLayout) findViewById(R.id.guide_time_ruler);

			// The time ruler and the channel column follow the grid, and the grid follows them.
			EpgHorizontalScrollView rulerScroll = (EpgHorizontalScrollView) findViewById(R.id.guide_time_ruler_scroll);
			EpgVerticalScrollView channelsScroll = (EpgVerticalScrollView) findViewById(R.id.guide_channels_scroll);
			mGridHorizontal.setSyncedView(rulerScroll);
			rulerScroll.setSyncedView(mGridHorizontal);
			mGridVertical.setSyncedView(channelsScroll);
			channelsScroll.setSyncedView(mGridVertical);

			mChannelUpdateSpinner = (AnimationDrawable) getResources().getDrawable(R.drawable.guide_channel_update_spinner);
			int iconSize = getResources().getDimensionPixelSize(R.dimen.guide_channel_icon_size);
			// The spinner drawable is shared by all channel rows and moved between them, so its
			// bounds are set once here.
			mChannelUpdateSpinner.setBounds(0, 0, iconSize, iconSize);

			// The list is read once. The channel column, the rows and all later indices refer to
			// it.
			mChannels = Globals.getChannelList();
			buildChannelColumn(iconSize);

			// These must exist before updateEpgWithTime, which resets mDetails.
			mTitleBar = new GuideActivityTitleBar();
			mTitleBar.initialize(this);
			mDetails = new GuideActivityDetails();
			mDetails.initialize(this);

			// The first day is the date of the guide day of the current time: before
			// START_TIME_HOUR the day before. Day steps keep the current time of day, so the now
			// and tonight buttons scroll to the current time and 20:30 of the day shown.
			long now = EPGUtils.getCurrentTimeSec();
			long today = now;
			Calendar calendar = Calendar.getInstance();
			// Calendar takes milliseconds; the EPG times here are seconds.
			calendar.setTimeInMillis(now * 1000);
			if (calendar.get(Calendar.HOUR_OF_DAY) < GuideUiUtils.START_TIME_HOUR)
			{
				today -= SECONDS_PER_DAY;
			}
			mTitleBar.setInitialDate(today);
			buildTimeRuler(GuideUiUtils.getAlignedEpgStartTime(now));
			// Passing -1 with isToday true scrolls to the current time.
			updateEpgWithTime(today, true, -1);
		}

		@Override
		public void onResume()
		{
			super.onResume();
			// Collection stops while another screen is shown.
			if (mTitleBar != null)
			{
				startEpgCollection();
			}
		}

		@Override
		public void onPause()
		{
			// Collection stops while paused, and the spinner leaves its row. The cleared reference
			// keeps a later move from touching a row it no longer is on.
			mEpgCollector.stopEpgCollection();
			GuideUiUtils.updateChannelUpdateSpinner(mChannelUpdateSpinner, mSpinnerChannelView, null);
			mSpinnerChannelView = null;
			super.onPause();
		}

		@Override
		public void onActionButtonClicked(FlatUiUtils.ActionButton clickedButton, View view)
		{
			// The calendar opens the day list, as the date in the date bar does.
			if (clickedButton == FlatUiUtils.ActionButton.CALENDAR)
			{
				View dateButton = findViewById(R.id.titlebar_guide_button_date);
				if (dateButton != null)
				{
					dateButton.performClick();
				}
			}
		}

		/**
		 * Shows the guide day of the given date, from START_TIME_HOUR on that date.
		 *
		 * @param date        A time on the date to show, UTC seconds.
		 * @param isToday     Whether the day was chosen as today; today is scrolled to the
		 *                    current time unless scrollTime is given.
		 * @param scrollTime  The time to scroll to, UTC seconds, or -1 to keep the position.
		 */
		public void updateEpgWithTime(long date, boolean isToday, long scrollTime)
		{
			mDayStart = GuideUiUtils.getAlignedEpgStartTime(date + GuideUiUtils.START_TIME_HOUR * 3600);
			Log.d(TAG, "updateEpgWithTime " + new Date(mDayStart * 1000));

			mDetails.reset();
			// This removes the events, the empty view and the now line. All of them are rebuilt
			// below for the new day.
			mGrid.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// The empty view gives the grid its size: one day across, one row per channel.
			GuideUiUtils.addEmptyEpgView(inflater, mGrid, GuideUiUtils.EPG_HOURS_PIXELS_24,
					mChannels.getCount() * GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT);

			// The new list object makes posts from an earlier collection fail the identity test in
			// onNewEvents, so they are dropped.
			mMissingChannels = new ChannelList();
			for (int i = 0; i < mChannels.getCount(); i++)
			{
				if (!addEpgViewsForChannel(inflater, i))
				{
					mMissingChannels.addChannel(mChannels.getChannel(i));
				}
			}

			long now = EPGUtils.getCurrentTimeSec();
			mNowMarker = null;
			// The day is half-open: a time equal to mDayStart plus one day belongs to the next
			// day.
			if ((now >= mDayStart) && (now < mDayStart + SECONDS_PER_DAY))
			{
				addNowMarker(now);
			}

			FlatUiUtils.showFlatUiActionBarDateText(this, new Date(date * 1000));

			// An explicit time wins over the current time.
			if (scrollTime >= 0)
			{
				scrollToTime(scrollTime);
			}
			else if (isToday)
			{
				scrollToTime(now);
			}

			// If not resumed, onResume starts the collection later.
			if (isResumed())
			{
				startEpgCollection();
			}
		}

		/**
		 * Scrolls the grid so that the given time of day is near its left edge.
		 */
		public void scrollToTime(long utcSec)
		{
			mGridHorizontal.scrollToPosition(GuideUiUtils.getPixelsFromTime(utcSec, SCROLL_LEAD_MINUTES));
		}

		/**
		 * Adds the events of channel index in the day shown to the grid.
		 *
		 * @return Whether the channel has events in the day.
		 */
		protected boolean addEpgViewsForChannel(LayoutInflater inflater, int index)
		{
			Channel channel = mChannels.getChannel(index);
			long dayEnd = mDayStart + SECONDS_PER_DAY;
			// The EPG query takes milliseconds, while mDayStart is kept in seconds.
			LongVector entries = Config.getPortableLib().getEPGForChannel(channel.getStoredChannel(), Feature.Dyle.Drm,
					mDayStart * 1000, dayEnd * 1000);

			int top = GuideUiUtils.getEpgViewTopPosition(index);
			// On a tablet mDetails shows a tapped event inline; on a phone it opens in its own
			// activity.
			CompoundButton.OnCheckedChangeListener listener = Config.isTabletMode() ? mDetails : mOpenDetailsListener;
			for (int i = 0; i < entries.size(); i++)
			{
				EPGEntry entry = new EPGEntry(entries.get(i), false);
				// Events running over either end of the day are cut at it.
				double start = Math.max(entry.getStartTimeUTC(), mDayStart);
				double end = Math.min(entry.getEndTimeUTC(), dayEnd);
				GuideUiUtils.addEpgViewForEpgEvent(entry, channel, top, mDayStart, SECONDS_PER_DAY, start, end, inflater, mGrid,
						listener, mGridHorizontal, mGridVertical);
			}
			return entries.size() > 0;
		}

		/**
		 * Rebuilds the row of a channel whose EPG has changed.
		 */
		protected void updateChannelRow(Channel channel)
		{
			int index = mChannels.getIndexForChannel(channel);
			if (index < 0)
			{
				// The channel is not in the list shown, so it has no row.
				return;
			}

			// The loop runs backwards so removing a child does not shift the ones still to visit.
			for (int i = mGrid.getChildCount() - 1; i >= 0; i--)
			{
				View view = mGrid.getChildAt(i);
				if ((view.getTag() instanceof GuideActivityDetails.EpgDetailsEvent)
						&& (((GuideActivityDetails.EpgDetailsEvent) view.getTag()).mChannel == channel))
				{
					// A checked event is the one shown in the details, which would otherwise keep
					// showing a removed view.
					if (((CompoundButton) view).isChecked())
					{
						mDetails.reset();
					}
					mGrid.removeViewAt(i);
				}
			}
			// The result is ignored: the channel stays in mMissingChannels even if it still has no
			// events.
			addEpgViewsForChannel(LayoutInflater.from(getActivity()), index);
			// The line at the current time stays above the new events.
			if (mNowMarker != null)
			{
				// Views added later are drawn on top, so without this the new events would cover
				// the line.
				mNowMarker.bringToFront();
			}
		}

		/**
		 * Starts collecting the EPG of the channels without events in the day shown, or stops
		 * collecting when there are none.
		 */
		protected void startEpgCollection()
		{
			if (mMissingChannels.getCount() > 0)
			{
				Log.i(TAG, "collecting EPG of " + mMissingChannels.getCount() + " channels");
				mEpgCollector.startEpgCollection(mMissingChannels, this, true);
				// The spinner starts at the first channel collected.
				moveChannelUpdateSpinner(mMissingChannels.getChannel(0));
			}
			else
			{
				mEpgCollector.stopEpgCollection();
				moveChannelUpdateSpinner(null);
			}
		}

		/**
		 * Shows the spinner beside the channel (null = nowhere).
		 */
		protected void moveChannelUpdateSpinner(Channel channel)
		{
			int index = (channel != null) ? mChannels.getIndexForChannel(channel) : -1;
			// Children of the channel column are in the order of mChannels, as buildChannelColumn
			// adds them in that order.
			TextView current = (index >= 0) ? (TextView) mChannelColumn.getChildAt(index) : null;
			GuideUiUtils.updateChannelUpdateSpinner(mChannelUpdateSpinner, mSpinnerChannelView, current);
			mSpinnerChannelView = current;
		}

		/**
		 * EpgCollector (its worker thread): new events of a channel.
		 */
		@Override
		public void onNewEvents(int totalEvents, int newEvents, final Channel ch)
		{
			// The list is captured on the worker thread and compared on the main thread, where
			// mMissingChannels may have been replaced.
			final ChannelList collected = mMissingChannels;
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Events that arrive after a pause or after a change of the day shown are
					// dropped.
					if (!isResumed() || (collected != mMissingChannels))
					{
						return;
					}
					updateChannelRow(ch);
					// The collector takes the channels in order; after the last one the spinner
					// goes.
					int index = collected.getIndexForChannel(ch);
					// Example: with three channels collected, events of the first or second leave
					// the spinner at that channel; those of the third remove it.
					moveChannelUpdateSpinner(index < collected.getCount() - 1 ? ch : null);
				}
			});
		}

		@Override
		public void onEpgCurrentNextComplete(Channel ch)
		{
		}

		protected void buildChannelColumn(int iconSize)
		{
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			boolean preferNumbered = mChannels.usesLogicalChannelNumbers();
			mChannelColumn.removeAllViews();
			for (Channel channel : mChannels.getChannels())
			{
				mChannelColumn.addView(GuideUiUtils.getChannelViewForChannel(getResources(), inflater, channel, mChannelColumn,
						preferNumbered, iconSize, R.layout.listitem_guide_channel));
			}
		}

		/**
		 * One label per hour of the guide day.
		 */
		protected void buildTimeRuler(long dayStart)
		{
			mTimeRuler.removeAllViews();
			for (int hour = 0; hour < 24; hour++)
			{
				TextView label = new TextView(getActivity());
				label.setText(EPGUtils.getTime(dayStart + hour * 3600));
				label.setTextColor(getResources().getColor(R.color.guide_bar_text));
				label.setPadding(GuideUiUtils.EPG_EVENT_MARGIN_PIXELS_DOUBLE, 0, 0, 0);
				// Each label spans the pixels of its own hour, so the ruler lines up with the
				// grid.
				mTimeRuler.addView(label, new LinearLayout.LayoutParams(GuideUiUtils.getPixelsFromTime(dayStart, (hour + 1) * 60)
						- GuideUiUtils.getPixelsFromTime(dayStart, hour * 60), ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		/**
		 * The line at the current time.
		 */
		protected void addNowMarker(long now)
		{
			mNowMarker = new View(getActivity());
			mNowMarker.setBackgroundColor(getResources().getColor(R.color.guide_now_marker));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.guide_now_marker_width),
					mChannels.getCount() * GuideUiUtils.CHANNEL_LIST_ITEM_HEIGHT);
			// Multiplying before dividing keeps precision in long. Example: 21600 s after
			// mDayStart gives a quarter of EPG_HOURS_PIXELS_24.
			params.leftMargin = (int) ((now - mDayStart) * GuideUiUtils.EPG_HOURS_PIXELS_24 / SECONDS_PER_DAY);
			mGrid.addView(mNowMarker, params);
		}
	}
}
