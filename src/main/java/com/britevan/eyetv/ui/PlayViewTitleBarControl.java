/*
 * Builds and runs the title bar shown over the video player. It holds the channel buttons and the
 * channel-list, settings, volume, scale and debug popups. The constructor looks up the views,
 * creates the popups and attaches the listeners. Pressing MENU inside the channel-list, scale,
 * volume or settings popup calls showNextPopUp, which closes every popup and opens the next one in
 * the cycle. The settings popup is rebuilt each time it opens from the current device's audio and
 * subtitle tracks, the current EPG event's linkages and teletext. Clicks on its items return to
 * onItemClicked, which dispatches on the item id. mSettings keeps each section's items for later
 * checkmark updates, and mEnableSubtitles decides whether mSubtitleTimer keeps drawing subtitles
 * through OnTimer.
 */
package com.britevan.eyetv.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.CTSPlayerZoomType;
import com.britevan.eyetv.portablelib.swig.EITEventLinkage;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.EpgLinkageVector;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfo;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfoList;
import com.britevan.eyetv.portablelib.swig.TSPESType;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;
import com.britevan.eyetv.ui.controls.ToggleTextItemTiled;
import com.britevan.eyetv.utils.PlayerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayViewTitleBarControl extends PlayViewTitleBarControlBase implements StdList.OnClickListener, PopupWindow.OnDismissListener {
	public final static String TAG = "PlayViewTitleBarControl";
	/**
	 * Only channel list, settings and scale take part in the showNextPopUp cycle; the volume popup
	 * is opened only from its own button.
	 */
	private enum PopUpId { PopUpChannelList, PopUpSettings, PopUpVolume, PopUpScale }; 
	
	//Volume-Related
	private int mVolumeId;
	private AudioManager mAudioManager = null;
	/**
	 * Kept as a float so convertToVolume and convertFromVolume divide in floating point instead of
	 * truncating halfway through.
	 */
	private float mMaxVolume = 0;
	
	//Ids for the List Items in the settings
	private static final int LISTID_SETTING_AUDIO		= 1;
	private static final int LISTID_SETTING_SUBTITLE	= 2;
	private static final int LISTID_SETTING_TELETEXT	= 3;
	private static final int LISTID_SETTING_SHARE		= 4;
	private static final int LISTID_SETTING_LINKAGE	= 5;
	
	//Indicates if Subtitles should be displayed
	protected boolean mEnableSubtitles = false;
	
	/**
	 * Created with this control as its owner, so its ticks arrive in OnTimer; it runs only while
	 * subtitles are enabled through onItemClicked.
	 */
	private Timer mSubtitleTimer = new Timer(this, 100);
	
	private Button mChannelBtn;
	private ImageButton mPrevChannel;
	private ImageButton mNextChannel;
	private ImageButton mSettingsBtn;
	private ImageButton mVolumeBtn;
	private ImageButton mScaleBtn;

	//Popups
	private StdListPopup mChannelListPopup;
	private SettingsPopup mSettingsPopup;
	private ScalePopup mScalePopup;
	private VolumePopup mVolumePopup;
	
	//Needed in the Volume
	private SeekBar mVolumeBar;
	
	/**
	 * Popup that the next showNextPopUp call will open; showFirstPopUp sets it to settings because
	 * it has just shown the channel list itself.
	 */
	private PopUpId mNextPopUp = PopUpId.PopUpChannelList;
	
	private Button mDebugBtn;
	private SettingsPopup mDebugPopup;
	
	//This list contains the items that makes up the each section in the settings
	private final HashMap<String, List<? extends ListItem>> mSettings = new HashMap<String, List<? extends ListItem>>();

	public PlayViewTitleBarControl(PlayViewActivity activity, View contentView)
	{
		super(activity, contentView, R.id.titlebar_playview);
		
		mVolumeId = AudioManager.STREAM_MUSIC;
		mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		// The maximum must be known before the first updateVolumeUI call below, because
		// convertFromVolume divides by it.
		mMaxVolume  = mAudioManager.getStreamMaxVolume(mVolumeId);
		
		mChannelBtn   = (Button)findViewById(R.id.btn_channel);
		mSettingsBtn  = (ImageButton)findViewById(R.id.btn_settings);
		mVolumeBtn    = (ImageButton)findViewById(R.id.btn_sound_vol);
		mScaleBtn     = (ImageButton)findViewById(R.id.btn_scale);
		
		
		// Setup the channel list.
		mChannelListPopup = new StdListPopup(mActivity, mChannelBtn, this, new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On MENU key-down the event is consumed and the popup cycle advances. Any other
				// key or action returns false, so the popup handles it normally; the scale, volume
				// and settings popups use the same listener.
				if (true == (event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						showNextPopUp();
						return true;
					}
				}
				return false;
			}
			
		});
		mChannelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showChannelList();
			}
		});
		
		
		//Add Click Listeners for the up and down channel buttons
		mNextChannel = (ImageButton)findViewById(R.id.btn_channel_next);
		mNextChannel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The next button passes false and the previous button passes true; the returned
				// channel is passed as both arguments of tuneWithScreenshot.
				Channel nextChannel = mActivity.getPreviousOrNextChannel(false);
				mActivity.tuneWithScreenshot(nextChannel, nextChannel);
			}
		});
		
		
		mPrevChannel = (ImageButton)findViewById(R.id.btn_channel_prev);
		mPrevChannel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Channel prevChannel = mActivity.getPreviousOrNextChannel(true);
				mActivity.tuneWithScreenshot(prevChannel, prevChannel);
			}
		});
		
	
		mScalePopup = new ScalePopup(mActivity, mScaleBtn, this, new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (true == (event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						showNextPopUp();
						return true;
					}
				}
				return false;
			}
			
		});
		
		// Setup the volume popup
		mVolumePopup = new VolumePopup(mActivity, mVolumeBtn, this, new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (true == (event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						showNextPopUp();
						return true;
					}
				}
				return false;
			}
			
		});

		// Create Volume Bar (a Seekbar)
		mVolumeBar = (SeekBar) mVolumePopup.getContentView().findViewById(R.id.volbar);
		// The bar runs from 0 to 1000, independent of how many steps the stream has. Setting the
		// icon to level 3 first and then calling updateVolumeUI(true) places the bar at the real
		// stream volume and picks the matching icon.
		mVolumeBar.setMax(1000);
		mVolumeBtn.setImageLevel(3);
		updateVolumeUI(true);
		
		mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags write the volume. The setProgress call inside updateVolumeUI
				// also triggers this listener, but with fromUser false, so it does not write the
				// value back.
				if (fromUser) {
					mAudioManager.setStreamVolume(mVolumeId, convertToVolume(mVolumeBar.getProgress()), 0);
					// Passing false refreshes only the icon. Re-reading the stream volume here
					// would snap the bar to the coarser stream step while the user is dragging.
					updateVolumeUI(false);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			
		});
		
		
		// Settings Button
		mSettingsPopup = new SettingsPopup(mActivity, mSettingsBtn, this, new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (true == (event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						showNextPopUp();
						return true;
					}
				}
				return false;
			}
			
		});
		
		mSettingsBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showSettings();
			}

		});
		
		mVolumeBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showVolume();
			}
			
		});
		
		
		mScaleBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showScale();
			}
			
		});
		
		// Fill in the channel list.
		final StdList.OnClickListener clickListener = new StdList.OnClickListener() {

			@Override
			public void onItemClicked(ListItem item, View view) {
				mChannelListPopup.dismiss();
				Channel channel = (Channel)item.getExtraObject();
				mActivity.tuneWithScreenshot(channel, channel);
			}

			@Override
			public boolean onItemLongClick(ListItem item, View view) {
				return false;
			}
		};
		mChannelListPopup.setupList(mActivity.createListOfChannels(), clickListener, ListView.CHOICE_MODE_SINGLE);
		
		

		// The left button may be absent from the layout. In remote-control mode it is hidden;
		// otherwise it finishes the activity.
		final Button leftButton = (Button)findViewById(R.id.btn_left);
		if(null != leftButton) {
			if(Feature.RemoteControl) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton.setOnClickListener(new View.OnClickListener(){
		
					@Override
					public void onClick(View v) {
						mActivity.finish();
					}
				});
			}
		}
		
		updateChannelControls();
		
		// Setup the debug group if necessary.
		mDebugBtn = (Button)findViewById(R.id.btn_debug);
		mDebugPopup = new SettingsPopup(mActivity, mDebugBtn, this);
		if (null != mDebugBtn) {
			// The debug button is shown only when Feature.Debug.Player is set, but its popup
			// content is filled once here either way.
			mDebugBtn.setVisibility(Feature.Debug.Player ? View.VISIBLE : View.GONE);
			updateDebugUI();
			mDebugBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mActivity.stopControlsDisappearTimer();
					mActivity.showControls(true);
					mDebugPopup.show(0, -10);
				}
			});		
		}
	}
	
	///////////////////////////////////////////////////////////
	//
	// Channel Buttons
	//
	///////////////////////////////////////////////////////////
	@Override
	public void setChannelButtonCaption(Channel channel) {
		// A null channel clears the caption instead of failing.
		mChannelBtn.setText(channel != null ? channel.getName() : "");
		
	}
	
	///////////////////////////////////////////////////////////
	//
	// Scaling  
	//
	///////////////////////////////////////////////////////////
	public static int getResourceFromZoomType(int zoomType) {
		// Compares against the SWIG enum values. Any zoom type not listed, including unknown ones,
		// falls back to the black-bars icon.
		if (zoomType == CTSPlayerZoomType.kZoomTypeBlackBars.swigValue())
			return R.drawable.zoom_black_bars;
		else if (zoomType == CTSPlayerZoomType.kZoomTypeNoBlackBars.swigValue())
			return R.drawable.zoom_no_bars;
		else if (zoomType == CTSPlayerZoomType.kZoomType1x.swigValue())
			return R.drawable.zoom_x1;
		else if (zoomType == CTSPlayerZoomType.kZoomType15x.swigValue())
			return R.drawable.zoom_x15;
		else if (zoomType == CTSPlayerZoomType.kZoomType2x.swigValue())
			return R.drawable.zoom_x2;
		else
			return R.drawable.zoom_black_bars;
	}
	
	@Override
	public void updateScaleButton() {
		EyeTVDevice device = mActivity.getCurrentDevice();
		// With no current device, the button keeps whatever icon it had.
		if (device != null) {
			int zoomType = device.playerGetZoomType();
			mScaleBtn.setImageResource(getResourceFromZoomType(zoomType));
		}
	}
		
	@Override
	public void updateChannelControls() {
		// Someplace where controls can decide to show up or disappear.
		boolean showPrevNext = true;
		boolean showChannelBtn = true;
		boolean showVolumeBtn = true;
		// The two conditions add up. Remote-control mode hides prev/next and volume, and any
		// recording state other than RecordingNone hides prev/next and the channel button. For
		// example, remote control during a recording hides all three groups.
		if (Feature.RemoteControl) {
			showPrevNext = false;
			showVolumeBtn = false;
		}
		
		if (Recordings.RecordingState.RecordingNone != EyeTVApp.Recordings.getRecordingState()) {
			showPrevNext = false;
			showChannelBtn = false;
		}
		
		if (showPrevNext) {
			mNextChannel.setVisibility(View.VISIBLE);
			mPrevChannel.setVisibility(View.VISIBLE);
		} else {
			mNextChannel.setVisibility(View.GONE);
			mPrevChannel.setVisibility(View.GONE);
		}
		
		if (showChannelBtn) {
			mChannelBtn.setVisibility(View.VISIBLE);
		} else {
			mChannelBtn.setVisibility(View.GONE);
		}
		
		if (showVolumeBtn) {
			mVolumeBtn.setVisibility(View.VISIBLE);
		} else {
			mVolumeBtn.setVisibility(View.GONE);
		}
	}
	
	//////////////////////////////////////////////////////////
	//
	// Popups / PopupWindows
	//
	/////////////////////////////////////////////////////////
	
	///
	/// CHANNELS
	///
	public void showChannelList()
	{
		// Every show method stops the auto-hide timer and forces the controls visible, so the bar
		// cannot disappear under an open popup; onDismiss restarts the timer.
		mActivity.stopControlsDisappearTimer();
		mActivity.showControls(true);

		mChannelListPopup.show(0, 0);
		
		// Select the current channel.
		final ChannelList channelList = mActivity.getChannelList();
		// The current channel is highlighted after the popup is shown. A null list, or a channel
		// not found (negative index), leaves the selection as it was.
		if (null != channelList) {
			final Channel channel = mActivity.getRequestedUiChannel();
			final int index = channelList.getIndexForChannel(channel);
			if (index >= 0) {
				mChannelListPopup.setSelected(index);
			}
		}
	}
	
	///
	/// SETTINGS
	///
	public void showSettings()
	{
		mActivity.stopControlsDisappearTimer();
		mActivity.showControls(true);
		// Rebuilt on every opening so the sections reflect the tracks and linkages of what is
		// playing now.
		updateSettingsUI();
		mSettingsPopup.show(0, -10);
	}

	///
	/// VOLUME
	///
	public void showVolume()
	{
		mActivity.stopControlsDisappearTimer();
		mActivity.showControls(true);
		// Re-reads the stream volume, so changes made outside this bar since it was last shown are
		// reflected.
		updateVolumeUI(true);
		mVolumePopup.show(0, -10);
	}
		
	///
	/// SCALE
	///
	public void showScale()
	{
		mActivity.stopControlsDisappearTimer();
		mActivity.showControls(true);
		updateScaleUI();
		// With no zoom types there is no popup whose dismissal would restart the auto-hide timer,
		// so it is restarted directly; otherwise the controls would stay visible.
		if (mScalePopup.getButtonsCount() > 0) {
			mScalePopup.show(0, -10);
		} else {
			mActivity.restartControlsDisappearTimer();
		}
	}

	@Override
	public void showFirstPopUp() {
		showChannelList();
		mNextPopUp = PopUpId.PopUpSettings;
	}
	
	public void showNextPopUp() {
		
		// Closing all popups first ensures only one is open at a time. The cycle goes channel
		// list, then settings, then scale, then back to the channel list. PopUpVolume falls to the
		// default branch, which shows nothing and resets the cycle.
		hidePopupControls();
		switch( mNextPopUp ) {
		
		case PopUpChannelList:
			showChannelList();
			mNextPopUp = PopUpId.PopUpSettings;
			break;
			
		case PopUpSettings:
			showSettings();
			mNextPopUp = PopUpId.PopUpScale;
			break;
			
		case PopUpScale:
			showScale();
			mNextPopUp = PopUpId.PopUpChannelList;
			break;
			
		default:
			mNextPopUp = PopUpId.PopUpChannelList;
			break;
		
		}
	}
	
	
	
	//////////////////////////////////////////////////////////
	//
	// Helpers to fill the content in the popups
	//
	/////////////////////////////////////////////////////////
	
	///
	/// SCALE
	///
	private void updateScaleUI() {
		// Old buttons are removed first so repeated openings do not pile up. The device call
		// returns an array of zoom-type values, and each one becomes a button with its icon, its
		// value and the device.
		mScalePopup.removeAllButtons();
		EyeTVDevice device = mActivity.getCurrentDevice();
		if( device != null ) {
			int[] zoomTypes = device.playerGetCountOfAvailableZoomTypes();
			if( zoomTypes != null ) {
				for (int i = 0; i < zoomTypes.length; i++) {
					mScalePopup.addImageButton(getResourceFromZoomType(zoomTypes[i]), zoomTypes[i], device);
				}
			}
		}
		
	}
	
	///
	/// SETTINGS
	///
	private void updateSettingsUI() {
		mSettingsPopup.removeAllViews();
		
		//  Sections and their contents
		List<SimpleTextItem> list = createAudioList();
		// Audio needs at least one item. Subtitles need more than one because the list always
		// contains an "Off" entry: outside Japan the section appears only when a real track
		// exists, while the Japan on/off pair always qualifies. Teletext is always added when the
		// feature is on, without the checkmark column.
		if( list != null && list.size() > 0 ) {
			mSettings.put(getString(R.string.audio_header), list);
			addSectionSettingToPopup(R.string.audio_header, true);
		}

		if(Feature.Subtitle) {
			list = createSubtitleList();
			if( list != null && list.size() > 1 ) {
				mSettings.put(getString(R.string.subtitle_header), list);
				addSectionSettingToPopup(R.string.subtitle_header, true);
			}
		}
		

		
		list = createLinkageList();
		if( list != null && list.size() > 0 ) {
			mSettings.put(getString(R.string.channel_subchannel), list);
			addSectionSettingToPopup(R.string.channel_subchannel, true);
		}
		
		if(Feature.Teletext) {
			mSettings.put(getString(R.string.teletext_header), createTeletextList());
			addSectionSettingToPopup(R.string.teletext_header, false);
		}
		
	}
		
	@Override
	public void stopSubtitleTimer() {
		mSubtitleTimer.stopTimer();
	}
	
	
	//DEBUG
	private void updateDebugUI()
	{
		// Builds a single section with id 0 from an empty item list, so the debug popup shows no
		// entries.
		mDebugPopup.removeAllViews();

		final List<ListItem> list = new ArrayList<ListItem>();

		final StdList.OnClickListener clickListener = new StdList.OnClickListener() {
			@Override
			public void onItemClicked(ListItem item, View view) {
				int result = -2342;
				if (0 != result) {
					Toast toast = Toast.makeText(mActivity, "Result -> " + result, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			@Override
			public boolean onItemLongClick(ListItem item, View view) {
				return false;
			}
		};
		
		mDebugPopup.addSectionSetting(0, list, clickListener, false, true);
	}
	
	//Helpers for the Settings Popup (sections such as AUDIO, SUBTITLE, TELETEXT)
	private void addSectionSettingToPopup(int id, boolean checkedVisible) {
		// The section must already be stored in mSettings under the same localized string. This
		// control is the click listener, so item clicks reach onItemClicked.
		mSettingsPopup.addSectionSetting(id, mSettings.get(getString(id)), this, checkedVisible, false);
	}

	private List<SimpleTextItem> createAudioList() {
		// Returns an empty list, never null, when there is no device or no audio tracks;
		// updateSettingsUI then skips the section.
		List<SimpleTextItem> list = new ArrayList<SimpleTextItem>();
		
		EyeTVDevice device = mActivity.getCurrentDevice();
		if(device != null) {
			int selectedAudioIndex = device.playerGetAudioIndex();
			
			//Fill up the List
			PMTPIDInfoList audioList = device.playerGetAudioPIDInfoList();
			if( audioList != null && audioList.size() > 0 ) {
			
				//In Japan with at most two tracks, name them main/sub
				boolean isJapanNHK = false;
				// In Japan with one or two tracks, the tracks are labelled main or sub instead of
				// using their track names.
				if( (PlayerUtils.countryIsJapan()) &&
						(audioList.size() <= 2)) {
					
					isJapanNHK = true;
				}
				
				if( isJapanNHK ) {
					// A single track is always labelled main, always checked, and carries index 0.
					if( audioList.size() == 1 ) {
						Log.d(TAG, "Pid:-->" + audioList.get(0).getPID());
						String name = getString(R.string.main_japan_audio_track);
						SimpleTextItem textItem = new SimpleTextItemTiled(LISTID_SETTING_AUDIO, name, false, 0, R.drawable.tablecheckmark_sel);
						
						textItem.setExtraObject(0);
						list.add(textItem);
					} else {
						for (int i = 0; i < audioList.size(); ++i) {
							PMTPIDInfo item = audioList.get(i);
							Log.d(TAG, "Pid:-->" + item.getPID());
							if (item != null) {
								String name;
								// With two tracks, a track whose language code equals
								// LANGUAGE_CODE_JAPAN is labelled main and the other sub. The
								// checkmark follows the device's selected audio index.
								if (item.getLanguageCode() == PlayerUtils.LANGUAGE_CODE_JAPAN)
								{
									name = getString(R.string.main_japan_audio_track);
								}
								else
								{
									name = getString(R.string.sub_japan_audio_track);
								}
								SimpleTextItem textItem  = new SimpleTextItemTiled(LISTID_SETTING_AUDIO, name, false, 0, (selectedAudioIndex == i) ? R.drawable.tablecheckmark_sel : 0);
								
								textItem.setExtraObject(i);
								list.add(textItem);
							}
						}
					}
				} else {
					for (int i = 0; i < audioList.size(); ++i) {
						PMTPIDInfo item = audioList.get(i);
						
						if (item != null) {
							// AC3 and AC3-Plus tracks are left out for every country except "AU".
							// The extra object keeps the track's position in the device list, so
							// skipped tracks leave gaps. For example, tracks [MPEG, AC3, MPEG]
							// outside AU produce items carrying indices 0 and 2, which stay valid
							// for playerSetAudioIndex.
							boolean ac3Disabled = Settings.Global.LastSelectedCountry.getValue().equals("AU") ? false : true;
							boolean isAC3 = (TSPESType.tsPESType_AC3 == item.getStreamType()) || (TSPESType.tsPESType_AC3Plus == item.getStreamType());
							if( false == isAC3 || false == ac3Disabled ) {
								String name = PlayerUtils.getAudioTrackName(item);
								
								SimpleTextItem textItem = new SimpleTextItemTiled(LISTID_SETTING_AUDIO, name, false, 0, (selectedAudioIndex == i) ? R.drawable.tablecheckmark_sel : 0);
		
								textItem.setExtraObject(i);
								list.add(textItem);
							}
						}
					}
				}
			}
			
		}

		return list;
	}
	
	private List<SimpleTextItem> createSubtitleList() {
		List<SimpleTextItem> list = new ArrayList<SimpleTextItem>();
		
		EyeTVDevice device = mActivity.getCurrentDevice();
		if(device != null) {
			// In Japan only an Off/On pair is offered (extra objects -1 and 0), checked from
			// mEnableSubtitles; the device's subtitle tracks are not listed.
			boolean isJapanNHK = PlayerUtils.countryIsJapan();

			if (isJapanNHK) {
				SimpleTextItem textItem = new SimpleTextItemTiled(LISTID_SETTING_SUBTITLE, getString(R.string.subtitle_off), false, 0, (!mEnableSubtitles) ? R.drawable.tablecheckmark_sel : 0);
				textItem.setExtraObject(-1);
				list.add(textItem);
				
				textItem = new SimpleTextItemTiled(LISTID_SETTING_SUBTITLE, getString(R.string.subtitle_on), false, 0, (mEnableSubtitles) ? R.drawable.tablecheckmark_sel : 0);
				textItem.setExtraObject(0);
				list.add(textItem);
			} else {
				boolean currentSubtitleSet = false;
				
				int selectedSubtitleIndex = device.playerGetSubtitleIndex();
				
				//Fill up the List
				PMTPIDInfoList subtitleList = device.playerGetSubtitlePIDInfoList();
				if( subtitleList != null && subtitleList.size() > 0 ) {
					// "Off" is checked unless tracks exist, the device reports a selected index
					// other than -1, and subtitles are enabled. With no tracks it is always
					// checked.
					if ( selectedSubtitleIndex == -1)
					{
						currentSubtitleSet = false;
					}
					else if( false == mEnableSubtitles )
					{
						currentSubtitleSet = false;
					}
					else
					{	
						currentSubtitleSet = true;
					}
				}
					
				//Add "Off" Option
				SimpleTextItem textItem = new SimpleTextItemTiled(LISTID_SETTING_SUBTITLE, getString(R.string.subtitle_off), false, 0, (!currentSubtitleSet) ? R.drawable.tablecheckmark_sel : 0);
				// -1 marks "Off"; onItemClicked treats any negative index as disabling subtitles.
				textItem.setExtraObject(-1);
				list.add(textItem);
				
				if( subtitleList != null ) {
					for (int i = 0; i < subtitleList.size(); ++i) {
						PMTPIDInfo item = subtitleList.get(i);
						
						if (item != null) {
							// The track-name helper is told whether this is the only subtitle
							// track. A track is checked only when it is the selected index and
							// subtitles are enabled.
							String name = PlayerUtils.getSubtitleTrackName(item, ((subtitleList.size() == 1) ? true : false));
							
							textItem  = new SimpleTextItemTiled(LISTID_SETTING_SUBTITLE, name, false, 0, (selectedSubtitleIndex == i && mEnableSubtitles) ? R.drawable.tablecheckmark_sel : 0);
							textItem.setExtraObject(i);
							list.add(textItem);
						}					
					}
				}
			}
		}

		return list;
	}
	
	private List<ToggleTextItemTiled> createTeletextList() {
		List<ToggleTextItemTiled> list = new ArrayList<ToggleTextItemTiled>();
		// A single toggle item; clicking it flips its state through setChecked.
		ToggleTextItemTiled chkBox = new ToggleTextItemTiled(LISTID_SETTING_TELETEXT, getString(R.string.teletext_header));
		list.add(chkBox);
		return list;
	}
	
	private List<SimpleTextItem> createLinkageList() {
		Channel currentChannel = mActivity.getCurrentChannel();
		List<SimpleTextItem> list = new ArrayList<SimpleTextItem>();
		EPGEntry currentEvent = mActivity.getCurrentEvent();
		if( currentEvent != null ) {
			EpgLinkageVector linkageList = currentEvent.getLinkageList();
			if( linkageList != null ) {
				for (int i = 0; i < (linkageList.size()); ++i) {
					EITEventLinkage linkage = linkageList.get(i);
					
					if( linkage != null ) {
						// Each item holds its own copy of the label, sid, tsid and onid, and that
						// copy becomes the extra object that onItemClicked reads.
						EITEventLinkage link = new EITEventLinkage();
						link.setLabel(linkage.getLabel());
						link.setSid(linkage.getSid());
						link.setTsid(linkage.getTsid());
						link.setOnid(linkage.getOnid());
						
						// The check uses only sid and onid; tsid is copied but not compared. A
						// null current channel leaves every item unchecked.
						boolean isChecked = ( currentChannel != null && 
								currentChannel.getSid() == linkage.getSid() && currentChannel.getOnid() == linkage.getOnid()) ? true : false;
						
						SimpleTextItem textItem  = new SimpleTextItemTiled(LISTID_SETTING_LINKAGE, link.getLabel(), false, 0, (isChecked) ? R.drawable.tablecheckmark_sel : 0);
						textItem.setExtraObject(link);
						list.add(textItem);
					}
					
				}
			}
		}
		
		return list;
	}
	
	//////////////////////////////////////////////////////////
	//
	// End Helpers
	//
	/////////////////////////////////////////////////////////
	
	///////////////////////////
	//For the Volume    ///////
	/*
	 * Helpers
	 */
	private int convertToVolume(int progress) {
		// The result is truncated. For example, with a maximum of 15, progress 1000 gives 15, 999
		// gives 14.985 and so 14, and 500 gives 7.
		float res = mMaxVolume * progress / (float)mVolumeBar.getMax(); 
		return (int)res;
	}
	
	private int convertFromVolume(int volume) {
		// Reads the current stream volume from AudioManager and scales it onto the bar. For
		// example, volume 7 of 15 gives 1000 × 7 / 15 = 466.67, which becomes 466.
		float res = (float)mVolumeBar.getMax() * mAudioManager.getStreamVolume(mVolumeId) / mMaxVolume;
		return (int)res;
	}
	
	@Override
	public void updateVolumeUI(boolean readVolume) {
		// The stream is not read while the bar is pressed, so the thumb does not jump under the
		// user's finger.
		if(readVolume && !mVolumeBar.isPressed())
			mVolumeBar.setProgress( convertFromVolume( mAudioManager.getStreamVolume(mVolumeId) ) );
		
		int curProg = mVolumeBar.getProgress();
		int maxProg = mVolumeBar.getMax();
		
		// Icon levels follow the bar fraction: 0.05 or less gives 0, up to 0.25 gives 1, up to 0.5
		// gives 2, and above that gives 3. For example, 466 / 1000 = 0.466 gives level 2.
		float res = (float)curProg / (float)maxProg;
		if( res <= 0.05 ) { 
			mVolumeBtn.setImageLevel(0); 
		} else if( res > 0.05 && res <= 0.25 ) {
			mVolumeBtn.setImageLevel(1); 
		} else if( res > 0.25 && res <= 0.5 ) { 
			mVolumeBtn.setImageLevel(2); 
		} else { 
			mVolumeBtn.setImageLevel(3); 
		}
		
					
	}
	/////////////////////////////
	
	
	////////////////////////////
	// Callback for List Items
	////////////////////////////
	@Override
	public void onItemClicked(ListItem item, View view) {
		// Dispatches on the LISTID value given when the item was built. Audio and subtitle clicks
		// do nothing without a current device, but the popup handling at the end still runs.
		switch((int)item.getId()) {
		case LISTID_SETTING_AUDIO: {
				EyeTVDevice device = mActivity.getCurrentDevice();
				if( device != null ) {
					Integer audioTrackIdx = (Integer) item.getExtraObject();
					device.playerSetAudioIndex(audioTrackIdx);
					// Moves the checkmark within the audio section to the clicked item.
					changeRightIcon(R.string.audio_header, item);
				}
			}
			break;
			
		case LISTID_SETTING_SUBTITLE: {
				EyeTVDevice device = mActivity.getCurrentDevice();
				if( device != null ) {
					Integer subTitleIdx = Integer.class.cast(item.getExtraObject());
					// A negative index turns subtitles off: the timer stops and the device is told
					// to disable them. A non-negative index starts the timer that draws subtitles.
					// The index is passed to the device in both cases.
					mEnableSubtitles = (subTitleIdx >= 0) ? true : false ;
					device.playerSetSubtitleIndex(subTitleIdx);
					
					if( mEnableSubtitles ) {
						mSubtitleTimer.startTimer();
					} else {
						mSubtitleTimer.stopTimer();
						device.playerDisableSubtitle();
					}
				}
			}


			break;
			
		case LISTID_SETTING_TELETEXT: {
				setChecked(item);
			}
			break;
			
		case LISTID_SETTING_SHARE: {
				setChecked(item);
			}
			break;
			
		case LISTID_SETTING_LINKAGE: {
				boolean found = false;
				EITEventLinkage linkage = (EITEventLinkage) item.getExtraObject();
				if (null != linkage)
				{
					// Searches the global channel list for a channel with the linkage's sid and
					// onid, and tunes to the first match. The activity's current UI channel is
					// passed as the second argument.
					ChannelList channelList = Globals.getChannelList();
					
					for (int i = 0; i < channelList.getCount(); ++i)
					{
						Channel channel = channelList.getChannel(i);
						
						if (channel.getSid() == linkage.getSid() && channel.getOnid() == linkage.getOnid())
						{
							found= true;
							mActivity.tuneWithScreenshot(channel, mActivity.getCurrentUiChannel());
							break;
						}
					}
					
				}
				// The toast appears both when no channel matches and when the item has no linkage
				// object.
				if (found == false)
				{
					//TODO: make real error message
					Toast toast = Toast.makeText(PlayViewTitleBarControl.this.mActivity, "Channel not found", Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			break;
			
		default:
			break;
		
    	}
		
		//If Remote, then we want to mantain the Settings popup open
		if(!Feature.RemoteControl) {
			mSettingsPopup.dismiss(); //hides the pop up after selecting an item
			mActivity.restartControlsDisappearTimer();
		}
		
	}

	@Override
	public boolean onItemLongClick(ListItem item, View view) {
		return false;
	}

	private void setChecked(ListItem item) {
		// The cast assumes the item is a ToggleTextItemTiled, which is what createTeletextList
		// builds.
		ToggleTextItemTiled chkBox = (ToggleTextItemTiled)item;
		boolean chkVal = chkBox.isChecked();
		chkVal = !chkVal;
		chkBox.setChecked(chkVal);
	}
	
	private void changeRightIcon(int settingId, ListItem item) {
		// Items are compared by identity: the clicked item gets the checkmark and every other item
		// in that section gets the dummy icon. The section list comes from mSettings, so
		// updateSettingsUI must have stored it under the same header.
		List<? extends ListItem> list = mSettings.get(getString(settingId));
		for(ListItem l: list) {
			if(l != item)
				((SimpleTextItem)l).changeRightIcon(R.drawable.dummy);
			else
				((SimpleTextItem)l).changeRightIcon(R.drawable.tablecheckmark_sel);
		}
	}
	///////////////////////////
	// End Callback 
	///////////////////////////
	
	
	@Override
	public void hidePopupControls() {
		// Closes the four title-bar popups; the debug popup is not included.
		mScalePopup.dismiss();
		mVolumePopup.dismiss();
		mSettingsPopup.dismiss();
		mChannelListPopup.dismiss();
	}

	
	@Override
	public void onDismiss() {
		// Counterpart of the stopControlsDisappearTimer call in each show method, so the controls
		// resume auto-hiding once a popup closes.
		mActivity.restartControlsDisappearTimer();
	}
	
	@Override
	public boolean OnTimer(Timer timer) {
		boolean result = false;
		// Ticks of the subtitle timer draw the current subtitle on the device and return true.
		// Ticks from any other timer go to the base class.
		if (mSubtitleTimer == timer) 
		{
			EyeTVDevice device = mActivity.getCurrentDevice();
			if (device != null) {
				device.playerDrawSubtitle();
			}
			
			result = true;
		}
		else
		{
			result = super.OnTimer(timer);
		}
		return result;
	}
}
