/*
 * Runs the support and expiry checks, then shows the category menu and the content of the selected
 * category. When a check fails, onCreate shows a dialog and returns before setContentView, so
 * every view field stays null. That is why onResume, onBackPressed and the device callbacks test
 * mCategoryMenu or mContent first. On each resume selectCategory restores the saved category: it
 * marks the menu item, rebuilds the shared list's adapter through updateContent, and shows or
 * hides the content. A content click starts PlayViewActivity for either a recording or a channel.
 * Device and event callbacks rebuild the adapter.
 */
package com.britevan.eyetv.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.RecordingSWI;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.ChannelUtils;
import com.britevan.eyetv.utils.EPGUtils;
import com.britevan.eyetv.utils.FlatUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: runs the start-up checks, shows the splash once, then the main menu of the
 * categories the build enables, with the content of the selected one (channels of the current
 * device for Live TV, the recordings for Recordings).
 */
public class EyeTVMain extends BasicActivity implements Timer.TimerCallback {

	private static final String TAG = "EyeTVMain";

	/**
	 * Category ids are the Integer tags of the menu items and the value stored in
	 * Settings.Global.LastSelectedCategory; getCategoryNameId gives any id it does not know the
	 * Live TV name.
	 */
	public static final int CATEGORY_LIVE_TV = 1;
	public static final int CATEGORY_RECORDINGS = 2;
	public static final int CATEGORY_GUIDE = 3;
	public static final int CATEGORY_SETTINGS = 5;

	private static final int SPLASH_DURATION_MSEC = 1500;

	/**
	 * Started in onCreate only when a splash is needed and stopped in onDestroy; when it fires,
	 * OnTimer runs.
	 */
	private Timer mSplashTimer = new Timer(this, SPLASH_DURATION_MSEC);
	private LinearLayout mCategoryMenu;
	private View mContent;
	private ListView mContentList;
	private TextView mEmptyText;
	/**
	 * Set only by selectCategory, which first replaces any id that getCategories() does not offer;
	 * updateContent and onContentItemClicked branch on it.
	 */
	private int mSelectedCategory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both checks return before setContentView, so the UI fields stay null and the null checks
		// elsewhere keep the UI code from running.
		if (!Config.isDeviceSupported()) {
			stopWithMessage(R.string.main_device_not_supported);
			return;
		}
		if (Feature.TimeLimit.isExpired()) {
			stopWithMessage(R.string.main_app_expired);
			return;
		}

		setContentView(Config.isFlatUiEnabled() ? R.layout.act_main_flat : R.layout.act_main);
		mCategoryMenu = (LinearLayout) findViewById(R.id.menu);
		mContent = findViewById(R.id.content);
		mContentList = (ListView) findViewById(R.id.content_list);
		mEmptyText = (TextView) findViewById(R.id.content_empty);
		// The list shows mEmptyText whenever its adapter has no rows; updateContent sets that text
		// for each category.
		mContentList.setEmptyView(mEmptyText);
		mContentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onContentItemClicked(position);
			}
		});

		FlatUiUtils.updateFlatUiActionBarMainMenu(this);
		// Sizes the menu for the current orientation; onConfigurationChanged repeats this for the
		// new one.
		FlatUiUtils.updateCategoryMenuSize(this, getResources().getConfiguration().orientation);
		buildCategoryMenu();

		// OnTimer clears this flag, so an activity created after the splash has run skips it.
		if (Config.needsSplashScreen()) {
			findViewById(R.id.splash).setVisibility(View.VISIBLE);
			mSplashTimer.startTimer();
		}
	}

	/** Shows why the app cannot run; the only way out closes it. */
	private void stopWithMessage(int messageId) {
		mShowDialogs = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(messageId));
		// Back cannot dismiss the dialog, so OK, which finishes the activity, is the only exit.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Clears the splash flag, so later creations skip the splash, then hides the splash view.
	 */
	public boolean OnTimer(Timer timer) {
		Config.setNeedsSplashScreen(false);
		findViewById(R.id.splash).setVisibility(View.GONE);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Dyle build's registration panel comes first when it is due; DyleManager starts it.
		if (Feature.Dyle.Drm && EyeTVApp.getDyleManager().onUiResumed(this))
			return;
		// mCategoryMenu is null when onCreate stopped at a check. Tablets always show the content;
		// phones keep it shown only if it was already shown, so a resume does not switch a phone
		// from the menu to the content.
		if (mCategoryMenu != null)
			selectCategory(Settings.Global.LastSelectedCategory.getValue(), Config.isTabletMode() || mContent.isShown());
	}

	/** On phones the content replaces the menu; back returns to the menu. */
	@Override
	public void onBackPressed() {
		// On phones the visible content is closed back to the menu; on tablets, or when the
		// content is hidden, the activity's normal back handling runs.
		if (!Config.isTabletMode() && mContent != null && mContent.isShown())
			showContent(false);
		else
			super.onBackPressed();
	}

	/**
	 * On tablets only the content toggles and the menu stays; on phones the menu and the content
	 * swap.
	 */
	private void showContent(boolean show) {
		mContent.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!Config.isTabletMode())
			mCategoryMenu.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		mSplashTimer.stopTimer();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FlatUiUtils.updateCategoryMenuSize(this, newConfig.orientation);
	}

	/**
	 * Live TV and Settings are always offered; Recordings needs Feature.Recordings, and Guide
	 * needs both Feature.Epg and Feature.EpgFullscreen. The list order is the menu order.
	 */
	private List<Integer> getCategories() {
		List<Integer> categories = new ArrayList<Integer>();
		categories.add(CATEGORY_LIVE_TV);
		if (Feature.Recordings)
			categories.add(CATEGORY_RECORDINGS);
		if (Feature.Epg && Feature.EpgFullscreen)
			categories.add(CATEGORY_GUIDE);
		categories.add(CATEGORY_SETTINGS);
		return categories;
	}

	private static int getCategoryNameId(int category) {
		switch (category) {
		case CATEGORY_RECORDINGS:
			return R.string.main_category_recordings;
		case CATEGORY_GUIDE:
			return R.string.main_category_guide;
		case CATEGORY_SETTINGS:
			return R.string.main_category_settings;
		default:
			return R.string.main_category_live_tv;
		}
	}

	/**
	 * Clearing first means a rebuild never duplicates items.
	 */
	private void buildCategoryMenu() {
		mCategoryMenu.removeAllViews();
		for (final int category : getCategories()) {
			TextView item = (TextView) getLayoutInflater().inflate(R.layout.listitem_category, mCategoryMenu, false);
			item.setText(getCategoryNameId(category));
			// selectCategory compares this Integer tag with the category to find the item to mark.
			item.setTag(category);
			if (Config.isFlatUiEnabled()) {
				item.setCompoundDrawablesWithIntrinsicBounds(FlatUiUtils.getFlatItemCategoryDrawable(this, R.drawable.mm_livetv, category), null, null, null);
				FlatUiUtils.updateToLightFontRootItem(item);
			}
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onCategoryClicked(category);
				}
			});
			mCategoryMenu.addView(item);
		}
	}

	/**
	 * Guide and Settings open their own activities and leave the selection unchanged; any other
	 * category is selected and its content is shown.
	 */
	protected void onCategoryClicked(int category) {
		Log.d(TAG, "category " + category);
		if (category == CATEGORY_GUIDE)
			ActivityUtils.startActivity(this, GuideActivity.class);
		else if (category == CATEGORY_SETTINGS)
			ActivityUtils.startActivity(this, SettingsActivity.class);
		else
			selectCategory(category, true);
	}

	/** Marks the category, remembers it and fills its content, shown or not. */
	private void selectCategory(int category, boolean show) {
		// A stored id this build no longer offers falls back to Live TV. For example, 2
		// (Recordings) becomes 1 when Feature.Recordings is off.
		if (!getCategories().contains(category))
			category = CATEGORY_LIVE_TV;
		mSelectedCategory = category;
		// Saved on every selection, so the next resume restores it.
		Settings.Global.LastSelectedCategory.setValue(category);
		Settings.Global.save();

		// The item whose tag equals the category is marked and gets the category's colour; every
		// other item becomes transparent.
		for (int i = 0; i < mCategoryMenu.getChildCount(); i++) {
			View item = mCategoryMenu.getChildAt(i);
			item.setSelected(((Integer) item.getTag()) == category);
			item.setBackgroundResource(item.isSelected() ? FlatUiUtils.getBottomColorForActionBar(category) : android.R.color.transparent);
		}
		// Only some layouts have this line, hence the null check.
		View line = findViewById(R.id.titlebar_flat_bottom_line);
		if (line != null)
			line.setBackgroundResource(FlatUiUtils.getBottomColorForActionBar(category));
		// The adapter is filled before showContent makes the list visible.
		updateContent();
		showContent(show);
	}

	/** Fills the content panel of the selected category. */
	private void updateContent() {
		// Each call sets a new adapter, so the channel lists or the recordings are read again.
		// Other categories get an empty list with no empty text.
		if (mSelectedCategory == CATEGORY_LIVE_TV) {
			mEmptyText.setText(R.string.channels_no_data_status);
			mContentList.setAdapter(new ChannelAdapter());
		}
		else if (mSelectedCategory == CATEGORY_RECORDINGS) {
			EyeTVApp.Recordings.updateRecordings(true);
			mEmptyText.setText(R.string.main_no_recordings);
			mContentList.setAdapter(new RecordingAdapter(EyeTVApp.Recordings.getRecordings()));
		}
		else {
			mEmptyText.setText("");
			mContentList.setAdapter(null);
		}
	}

	/** A channel opens the play view on it; a recording plays in the play view. */
	protected void onContentItemClicked(int position) {
		// A recording position indexes EyeTVApp.Recordings.getRecordings(), the same getter
		// RecordingAdapter was built from. A channel position goes through selectList. Caption
		// rows are disabled, so clicks on them never get here.
		Log.d(TAG, "content item " + position + " of category " + mSelectedCategory);
		Intent intent = new Intent(this, PlayViewActivity.class);
		if (mSelectedCategory == CATEGORY_RECORDINGS) {
			EyeTVApp.Recordings.setRecordingToShow(EyeTVApp.Recordings.getRecordings().get(position));
			intent.putExtra("isRecording", true);
		}
		else
			intent.putExtra("channel_index", ((ChannelAdapter) mContentList.getAdapter()).selectList(position));
		startActivity(intent);
	}

	/**
	 * Progress in device initialisation can change the channels, so the content is rebuilt after
	 * the base handling.
	 */
	@Override
	public void CEDeviceInitializationStateUpdate(EyeTVDevice genericDevice, int previousInitializationState,
			int currentInitializationState, int progress, int progressMax) {
		super.CEDeviceInitializationStateUpdate(genericDevice, previousInitializationState, currentInitializationState, progress, progressMax);
		if (mCategoryMenu != null)
			updateContent();
	}

	/**
	 * The content is rebuilt after a device is removed.
	 */
	@Override
	public void onEyeTVDeviceRemoved(boolean wasOurDeviceSelected) {
		super.onEyeTVDeviceRemoved(wasOurDeviceSelected);
		if (mCategoryMenu != null)
			updateContent();
	}

	/**
	 * Only a change of the current device rebuilds the content; other events go only to the base
	 * handling.
	 */
	@Override
	public void onEyeTVEvent(int eventId) {
		super.onEyeTVEvent(eventId);
		if (mCategoryMenu != null && eventId == EyeTVEventCallback.EVENT_CURRENT_DEVICE_CHANGED)
			updateContent();
	}

	/**
	 * Live TV rows: number, name, and the current and next event of each channel; with several
	 * lists, every list's channels under its caption.
	 */
	private class ChannelAdapter extends BaseAdapter {
		/** Per row: the caption of a list, or the index of a channel in its list. */
		private final List<Object> mRows = new ArrayList<Object>();
		/**
		 * Runs parallel to mRows: every row, caption or channel, stores its list here, so both
		 * lists always have the same length. For two lists of 3 and 2 channels, mRows is [caption,
		 * 0, 1, 2, caption, 0, 1]: 7 rows.
		 */
		private final List<ChannelList> mRowLists = new ArrayList<ChannelList>();

		/**
		 * With zero or one list there are no captions, only the channels of the current list. Null
		 * lists are skipped.
		 */
		ChannelAdapter() {
			if (Globals.getChannelListsCount() <= 1)
				addChannels(Globals.getChannelList());
			else
				for (int i = 0; i < Globals.getChannelListsCount(); i++) {
					ChannelList channels = Globals.getChannelList(i);
					if (channels == null)
						continue;
					// The caption is a String; getView casts it back.
					mRows.add(SortChannelsActivity.Fragment.getListCaption(EyeTVMain.this, channels, i));
					mRowLists.add(channels);
					addChannels(channels);
				}
		}

		private void addChannels(ChannelList channels) {
			for (int i = 0; i < channels.getCount(); i++) {
				mRows.add(i);
				mRowLists.add(channels);
			}
		}

		/** Makes the list of a channel's row the one the play view zaps through; returns the channel's index in it. */
		int selectList(int position) {
			Globals.setChannelList(mRowLists.get(position));
			return (Integer) mRows.get(position);
		}

		public int getCount() {
			return mRows.size();
		}

		public Object getItem(int position) {
			Object row = mRows.get(position);
			// An Integer row resolves to the Channel at that index in its list; a caption row
			// returns its String.
			return row instanceof Integer ? mRowLists.get(position).getChannel((Integer) row) : row;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep recycling apart: captions only get caption views back, and
			// channel rows only get channel views. Both casts of convertView in getView rely on
			// this.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a channel row and type 1 is a caption.
			return isEnabled(position) ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return mRows.get(position) instanceof Integer;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (!isEnabled(position)) {
				TextView caption = (TextView) (convertView != null ? convertView : getLayoutInflater().inflate(R.layout.listitem_playview_caption, parent, false));
				caption.setText((String) mRows.get(position));
				return caption;
			}
			View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.listitem_channel, parent, false);
			Channel channel = (Channel) getItem(position);
			// The current and next events are refreshed from the database before the getCurrentEpg
			// and getNextEpg calls below read them.
			ChannelUtils.updateCurrentNextFromDatabase(channel);

			((TextView) view.findViewById(R.id.channel_name)).setText(channel.getName());
			TextView subTitle = (TextView) view.findViewById(R.id.channel_subtitle);
			subTitle.setText(channel.getChannelNumberString(true));
			TextView startCurrent = (TextView) view.findViewById(R.id.epg_start_cur);
			TextView titleCurrent = (TextView) view.findViewById(R.id.epg_title_cur);
			TextView startNext = (TextView) view.findViewById(R.id.epg_start_next);
			TextView titleNext = (TextView) view.findViewById(R.id.epg_title_next);
			setEvent(channel.getCurrentEpg(), startCurrent, titleCurrent);
			setEvent(channel.getNextEpg(), startNext, titleNext);
			if (Config.isFlatUiEnabled())
				FlatUiUtils.updateToLightFontChannelListItem(subTitle, startCurrent, titleCurrent, startNext, titleNext);
			return view;
		}

		private void setEvent(EPGEntry event, TextView start, TextView title) {
			// A missing event blanks both fields, so a recycled row does not keep another
			// channel's text.
			start.setText(event != null ? EPGUtils.getTime(event.getStartTimeUTC()) : "");
			title.setText(event != null ? event.getTitle() : "");
		}
	}

	/** Recordings rows: title and channel with the start date. */
	private class RecordingAdapter extends BaseAdapter {
		private final List<Recordings.Recording> mRecordings;

		RecordingAdapter(List<Recordings.Recording> recordings) {
			mRecordings = recordings;
		}

		public int getCount() {
			return mRecordings.size();
		}

		public Object getItem(int position) {
			return mRecordings.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.listitem_recording, parent, false);
			RecordingSWI recording = mRecordings.get(position).getStoredRecording();
			TextView title = (TextView) view.findViewById(R.id.recording_title);
			TextView description = (TextView) view.findViewById(R.id.recording_description);
			title.setText(recording.GetRecordingTitle());
			// The description reads: channel name, two spaces, short date, one space, start time.
			description.setText(recording.GetChannelName() + "  " + EPGUtils.getDateString(recording.GetStart(), java.text.DateFormat.SHORT)
					+ " " + EPGUtils.getTime(recording.GetStart()));
			if (Config.isFlatUiEnabled())
				FlatUiUtils.updateToLightFontRecordingItem(title, description);
			return view;
		}
	}
}
