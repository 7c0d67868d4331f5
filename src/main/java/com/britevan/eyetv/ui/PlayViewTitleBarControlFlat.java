/*
 * Drives the flat-style player title bar: a seek bar with elapsed and total time labels, plus a
 * volume button and a menu button that each open a list popup. updateUi takes a device, reads its
 * playback times in ticks (90,000 per second) and maps them onto the seek bar and labels. Dragging
 * the seek bar pauses the player, scrubs through trick-play mode, and then restores the earlier
 * paused state. The audio popup sets the music stream volume and the audio track, and the menu
 * popup sets zoom, subtitles and subchannels. Shared state links these parts: mVolumeBar and
 * mMenuPopup are set only while their popup is open, and mEnableSubtitles decides whether the
 * subtitle timer runs, whose ticks OnTimer turns into subtitle draws.
 */
package com.britevan.eyetv.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.CTSPlayerTrickPlayMode;
import com.britevan.eyetv.portablelib.swig.EITEventLinkage;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.EpgLinkageVector;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfo;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfoList;
import com.britevan.eyetv.portablelib.swig.TSPESType;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.ESSeekBar;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemButton;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemGroupCaption;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemRadio;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemVideoScaling;
import com.britevan.eyetv.ui.popups.playview.PlayViewPopupItemVolumeBar;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.ListViewUtils;
import com.britevan.eyetv.utils.PlayerUtils;
import com.britevan.eyetv.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Listens to its own seek bar as the SeekBar.OnSeekBarChangeListener; the volume slider in the
 * audio popup has a separate anonymous listener.
 */
public class PlayViewTitleBarControlFlat extends PlayViewTitleBarControlBase implements SeekBar.OnSeekBarChangeListener
{
    /**
     * Ids for menu popup items; the menu click handler switches on an item's id, so ids must stay
     * distinct within one popup.
     */
    protected static final int MENU_PICTURE = 1;
    protected static final int MENU_SUBTITLE = 2;
    protected static final int MENU_SUBCHANNEL = 3;
    protected static final int MENU_TELETEXT = 4;
    protected static final int MENU_SHARING = 5;

    /**
     * Ids for audio popup items; the audio click handler acts on AUDIO_LANGUAGE items and ignores
     * any other id.
     */
    protected static final int AUDIO_VOLUME = 1;
    protected static final int AUDIO_LANGUAGE = 2;

    protected TextView mTextViewTimeTotal;
    protected TextView mTextViewTimePosition;
    protected ESSeekBar mSeekBar;
    protected ImageButton mVolumeButton;
    protected ImageButton mMenuButton;

    /**
     * True while a subtitle choice made through the menu is on; it decides which subtitle radio
     * items show as checked and whether mSubtitleTimer is started.
     */
    protected boolean mEnableSubtitles = false;
    /**
     * Started when subtitles are switched on and stopped when they are switched off or by
     * stopSubtitleTimer; OnTimer recognises this instance and asks the current device to draw
     * subtitles.
     */
    private Timer mSubtitleTimer = new Timer(this, 100);

    /**
     * Reused holder that playerGetPlaybackTimes fills on every updateUi call; minimum90, current90
     * and maximum90 are tick counts that divide by 90000 into seconds.
     */
    protected EyeTVDevice.PlaybackTimes mPlaybackTimes = new EyeTVDevice.PlaybackTimes();
    /**
     * Paused state captured when a seek drag starts, so releasing the drag restores it rather than
     * always resuming playback.
     */
    protected boolean mWasPausedBeforTrickPlay = false;

    /**
     * Stream whose volume both the button icon and the popup slider show and set.
     */
    private int mVolumeId = AudioManager.STREAM_MUSIC;
    private AudioManager mAudioManager = null;
    /**
     * Stream maximum read once in the constructor; the slider works in 0..1000 and convertToVolume
     * and convertFromVolume scale against this value.
     */
    private float mMaxVolume = 0;
    /**
     * Slider item of the open audio popup; non-null only from showAudioPopup until that popup is
     * dismissed, and updateVolumeUI skips the slider while it is null.
     */
    private PlayViewPopupItemVolumeBar mVolumeBar = null;
    /**
     * Set between the start and stop of a touch on the popup slider so updateVolumeUI does not
     * move the slider under the finger.
     */
    private boolean mVolumeBarPressed = false;
    /**
     * Open menu popup, kept so the video scaling buttons can dismiss it; cleared again in its
     * dismiss listener.
     */
    private AlertDialog mMenuPopup = null;

    /**
     * Looks up the views under R.id.titlebar_flat, wires the listeners and brings icons and
     * visibility in line with the current state. The audio manager and maximum volume must be read
     * before updateVolumeUI at the end, which divides by mMaxVolume.
     */
    public PlayViewTitleBarControlFlat(PlayViewActivity activity, View parent)
    {
        super(activity, parent, R.id.titlebar_flat);

        mAudioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(mVolumeId);

        mTextViewTimeTotal = (TextView)findViewById(R.id.time_total);
        mTextViewTimePosition = (TextView)findViewById(R.id.time_position);

        mSeekBar = (ESSeekBar)findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        // Reversed in every state except recording playback, the same test updateUi uses to show
        // the position as a negative offset.
        mSeekBar.setReversed(Recordings.RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState());

        mVolumeButton = (ImageButton)findViewById(R.id.volume);
        // Starts at the loudest icon level; updateVolumeUI at the end of the constructor replaces
        // it with the level for the real volume.
        mVolumeButton.setImageLevel(3);
        mVolumeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAudioPopup();
            }
        });

        mMenuButton = (ImageButton)findViewById(R.id.menu);
        mMenuButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMenuPopup();
            }
        });

        View seekBarLayout = findViewById(R.id.seekbar_layout);
        // The seek bar row is hidden only when timeshift is off and no recording is playing; in
        // every other case it is shown.
        seekBarLayout.setVisibility(!Config.isTimeshiftEnabled()
                && Recordings.RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState() ? View.GONE : View.VISIBLE);

        // Update UI
        updateOrientation(activity.getResources().getConfiguration().orientation);
        FlatUiUtils.updateToLightFontPlayerTitleBar(
                mTextViewTimeTotal,
                mTextViewTimePosition);
        // false because no popup slider exists yet, so this call only sets the volume icon.
        updateVolumeUI(false);
    }

    /**
     * Does nothing for a null device. Otherwise it maps the device's tick range directly onto the
     * seek bar and derives the labels in whole seconds; integer division drops fractions, so 3.9 s
     * counts as 3 s.
     */
    @Override
    public void updateUi(EyeTVDevice device)
    {
        if (null != device)
        {
            device.playerGetPlaybackTimes(mPlaybackTimes);

            // Total buffered length and distance behind the end, both in seconds. Example:
            // minimum90 0, current90 4,500,000 and maximum90 5,400,000 give durationSec 60 and
            // offsetSec 10.
            long durationSec = (mPlaybackTimes.maximum90 - mPlaybackTimes.minimum90) / 90000;
            long offsetSec = (mPlaybackTimes.maximum90 - mPlaybackTimes.current90) / 90000;
            long max90 = mPlaybackTimes.maximum90;
            long cur90 = mPlaybackTimes.current90;
            // A range with equal ends is widened by one tick so the seek bar never gets a maximum
            // equal to its minimum.
            if (mPlaybackTimes.maximum90 == mPlaybackTimes.minimum90)
                max90++;
            // Within two seconds of the end, or with five seconds or less in the range, the knob
            // snaps to the end: with 0, 810,000 and 900,000 ticks, offsetSec is 1 and cur90
            // becomes 900,000.
            if ((offsetSec <= 2) || (durationSec <= 5))
                cur90 = max90;

            mSeekBar.setMinimum(mPlaybackTimes.minimum90);
            mSeekBar.setMaximum(max90);
            // Skipped while the user holds the knob, so playback progress does not overwrite the
            // drag position.
            if (false == mSeekBar.isPressed())
                mSeekBar.setPosition(cur90);

            // Calculate time total
            long minutes = TimeUnit.SECONDS.toMinutes(durationSec);
            // Seconds within the minute; minutes do not wrap at an hour, so 3725 s shows as 62:05.
            long seconds = TimeUnit.SECONDS.toSeconds(durationSec) - TimeUnit.SECONDS.toMinutes(durationSec) * 60;
            mTextViewTimeTotal.setText(String.format("%02d:%02d", minutes, seconds));

            // Calculate time position
            offsetSec = (max90 - cur90) / 90000;
            // Recomputed from the possibly snapped cur90, and gaps under two seconds show as zero.
            if (offsetSec < 2)
                offsetSec = 0;
            // Recording playback shows elapsed time from the start of the range, so current90
            // 4,500,000 over minimum90 0 reads 00:50. This branch uses the raw current90, not the
            // snapped value.
            if (Recordings.RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState())
            {
                // Update position
                offsetSec = (mPlaybackTimes.current90 - mPlaybackTimes.minimum90)  / 90000;
                minutes = TimeUnit.SECONDS.toMinutes(offsetSec);
                seconds = TimeUnit.SECONDS.toSeconds(offsetSec) - TimeUnit.SECONDS.toMinutes(offsetSec) * 60;
                mTextViewTimePosition.setText(String.format("%02d:%02d", minutes, seconds));
            }
            else
            {
                minutes = TimeUnit.SECONDS.toMinutes(offsetSec);
                seconds = TimeUnit.SECONDS.toSeconds(offsetSec) - TimeUnit.SECONDS.toMinutes(offsetSec) * 60;
                // Live or timeshift playback shows the distance behind the end with a leading
                // minus, such as -00:10; at the end it reads 00:00 with no sign.
                mTextViewTimePosition.setText(String.format("%s%02d:%02d", (offsetSec > 0) ? "-" : "", minutes, seconds));
            }
        }
    }

    /**
     * Stops the drawing ticks only; mEnableSubtitles and the device's subtitle selection are left
     * as they are.
     */
    @Override
    public void stopSubtitleTimer()
    {
        mSubtitleTimer.stopTimer();
    }

    /**
     * Picks one of four icon levels from the stream volume as a fraction of the maximum. With
     * updateSlider true it also refreshes the open popup slider, unless the user is touching it.
     */
    @Override
    public void updateVolumeUI(boolean updateSlider)
    {
        // Update Volume Progress
        if ((updateSlider)
                && (null != mVolumeBar)
                && (false == mVolumeBar.isPressed())
                && (false == mVolumeBarPressed))
        {
            // convertFromVolume reads the current stream volume itself; with a maximum of 15 and
            // volume 7 the slider gets 7000 / 15 = 466.
            mVolumeBar.updateProgress(convertFromVolume(mAudioManager.getStreamVolume(mVolumeId)));
        }

        // Update Volume Icon
        float res = (float)mAudioManager.getStreamVolume(mVolumeId) / mMaxVolume;
        // Thresholds on the fraction: up to 0.05 gives level 0, up to 0.3 level 1, up to 0.6 level
        // 2, and above that level 3. Volume 7 of 15 is 0.467 and gives level 2.
        if (res <= 0.05) mVolumeButton.setImageLevel(0);
        else if (res <= 0.3) mVolumeButton.setImageLevel(1);
        else if (res <= 0.6) mVolumeButton.setImageLevel(2);
        else mVolumeButton.setImageLevel(3);
    }

    /**
     * Landscape shows every control. Portrait always keeps the volume button but shows the time
     * labels, seek bar and menu button only in tablet mode. Any other orientation value leaves
     * visibility as it was.
     */
    @Override
    public void updateOrientation(int orientation)
    {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation)
        {
            mTextViewTimeTotal.setVisibility(View.VISIBLE);
            mTextViewTimePosition.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mVolumeButton.setVisibility(View.VISIBLE);
            mMenuButton.setVisibility(View.VISIBLE);
        }
        else if (Configuration.ORIENTATION_PORTRAIT == orientation)
        {
            mTextViewTimeTotal.setVisibility(Config.isTabletMode() ? View.VISIBLE : View.GONE);
            mTextViewTimePosition.setVisibility(Config.isTabletMode() ? View.VISIBLE : View.GONE);
            mSeekBar.setVisibility(Config.isTabletMode() ? View.VISIBLE : View.GONE);
            mVolumeButton.setVisibility(View.VISIBLE);
            mMenuButton.setVisibility(Config.isTabletMode() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Intent that also carries an arbitrary tag object, set and read through setTag and getTag.
     */
    class MyIntent extends Intent
    {
        Object mTag = null;

        void setTag(Object tag)
        {
            mTag = tag;
        }

        Object getTag()
        {
            return mTag;
        }
    }

    /**
     * Maps a slider value in 0..1000 to a stream volume index, truncating: 500 with a maximum of
     * 15 gives 7.
     */
    private int convertToVolume(int value)
    {
        return (int)((value * mMaxVolume) / 1000);
    }

    /**
     * Maps into the slider's 0..1000 range from the current stream volume, truncating; volume 15
     * of 15 gives 1000.
     */
    private int convertFromVolume(int value)
    {
        return (int)((1000 * (float)mAudioManager.getStreamVolume(mVolumeId)) / mMaxVolume);
    }

    /**
     * Builds the audio popup: a volume caption and slider, then, when the current device lists
     * audio tracks, a caption and radio items for the tracks. Choosing a track item sets the
     * device's audio index, and the slider changes the stream volume live while it is dragged.
     */
    protected void showAudioPopup()
    {
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();
        listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.volume_header)));

        // Volume
        mVolumeBar = new PlayViewPopupItemVolumeBar(
                convertFromVolume(mAudioManager.getStreamVolume(mVolumeId)),
                new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        mVolumeBarPressed = false;
                    }

                    // Touch tracking on the popup slider only toggles mVolumeBarPressed, which
                    // updateVolumeUI checks.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {
                        mVolumeBarPressed = true;
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // Only user drags change the volume; updateVolumeUI(false) refreshes the
                        // icon without writing back to the slider being dragged.
                        if (fromUser)
                        {
                            mAudioManager.setStreamVolume(mVolumeId, convertToVolume(seekBar.getProgress()), 0);
                            updateVolumeUI(false);
                        }
                    }
                });
        listItems.add(mVolumeBar);

        // Audio
        EyeTVDevice device = mActivity.getCurrentDevice();
        if (null != device)
        {
            int selectedAudioIndex = device.playerGetAudioIndex();
            // selectedAudioIndex is compared with positions in this list to decide which radio
            // item is checked.
            PMTPIDInfoList audioList = device.playerGetAudioPIDInfoList();
            if ((null != audioList) && (audioList.size() > 0))
            {
                listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.audio_header)));

                // In Japan, with one or two tracks, the items are labelled main and sub instead of
                // using track names.
                final boolean useMainSubTerminology = PlayerUtils.countryIsJapan() && audioList.size() <= 2;
                if (useMainSubTerminology)
                {
                    // A single track is shown as the checked main track with index 0, whatever
                    // index the device reports as selected.
                    if (audioList.size() == 1)
                    {
                        String itemText = getString(R.string.main_japan_audio_track);
                        PlayViewPopupItemRadio item = new PlayViewPopupItemRadio(
                                AUDIO_LANGUAGE,
                                itemText,
                                true);
                        item.setExtraObject(Integer.valueOf(0));
                        listItems.add(item);
                    }
                    else
                    {
                        for (int i = 0; i < audioList.size(); i++)
                        {
                            PMTPIDInfo info = audioList.get(i);
                            if (null != info)
                            {
                                String itemText;
                                // A track whose language code matches
                                // PlayerUtils.LANGUAGE_CODE_JAPAN is labelled main; any other is
                                // labelled sub.
                                if (info.getLanguageCode() == PlayerUtils.LANGUAGE_CODE_JAPAN)
                                    itemText = getString(R.string.main_japan_audio_track);
                                else
                                    itemText = getString(R.string.sub_japan_audio_track);

                                PlayViewPopupItemRadio item = new PlayViewPopupItemRadio(
                                        AUDIO_LANGUAGE,
                                        itemText,
                                        selectedAudioIndex == i);
                                item.setExtraObject(Integer.valueOf(i));
                                listItems.add(item);
                            }
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < audioList.size(); i++)
                    {
                        PMTPIDInfo info = audioList.get(i);
                        if (null != info)
                        {
                            // AC-3 and AC-3 Plus tracks are listed only when the last selected
                            // country setting is "AU"; tracks of other stream types are always
                            // listed.
                            boolean canAc3 = Settings.Global.LastSelectedCountry.getValue().equals("AU");
                            boolean isAc3 = ((TSPESType.tsPESType_AC3 == info.getStreamType())
                                             || (TSPESType.tsPESType_AC3Plus == info.getStreamType()));

                            if (!isAc3 || canAc3)
                            {
                                String itemText = PlayerUtils.getAudioTrackName(info);
                                PlayViewPopupItemRadio item = new PlayViewPopupItemRadio(
                                        AUDIO_LANGUAGE,
                                        itemText,
                                        selectedAudioIndex == i);
                                // The extra keeps the track's index in the device list, not its
                                // position in the popup, so skipped AC-3 tracks do not shift the
                                // index later passed to playerSetAudioIndex.
                                item.setExtraObject(Integer.valueOf(i));
                                listItems.add(item);
                            }
                        }
                    }
                }
            }
        }

        // Show Popup
        if (listItems.size() > 0)
        {
            // The click callback resolves which through this array, so it holds the items in the
            // same order as the list given to the adapter.
            final ListItem[] items = new ListItem[listItems.size()];
            for (int i = 0; i < listItems.size(); i++)
            {
                items[i] = listItems.get(i);
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
            ListAdapter adapter = new ListAdapter(mActivity, items, ListViewUtils.updateViewTypes(listItems));
            dialogBuilder.setAdapter(adapter,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Negative which values come from the dialog's own buttons, such as
                            // cancel, and are ignored.
                            if (which >= 0)
                            {
                                ListItem item = items[which];
                                switch ((int)item.getId())
                                {
                                    case AUDIO_LANGUAGE:
                                    {
                                        // The extra is the track index stored when the item was
                                        // built.
                                        Integer index = (Integer)item.getExtraObject();
                                        if (null != index)
                                        {
                                            // The device is looked up again at click time; if it
                                            // is null, the selection is left unchanged.
                                            EyeTVDevice device = mActivity.getCurrentDevice();
                                            if (null != device)
                                            {
                                                device.playerSetAudioIndex(index.intValue());
                                            }
                                        }

                                        break;
                                    }

                                    default:
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    });
            // Phones get a cancel button; in tablet mode there is none, and a tap outside closes
            // the popup.
            if (!Config.isTabletMode())
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);

            final AlertDialog popup = dialogBuilder.create();
            popup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            popup.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Clearing mVolumeBar stops updateVolumeUI from touching the slider of a
                    // closed popup, and the pressed flag is reset in case the dialog closed
                    // mid-drag.
                    mVolumeBar = null;
                    mVolumeBarPressed = false;
                    mActivity.restartControlsDisappearTimer();
                }
            });

            popup.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    // The controls stay up while the popup is shown, and dismissal restarts their
                    // disappear timer. In tablet mode the popup is pinned to the top right, just
                    // below the title bar content, with no dimming.
                    mActivity.stopControlsDisappearTimer();
                    if (Config.isTabletMode())
                    {
                        Window window = popup.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
                        wlp.y = mContent.getHeight();
                        wlp.dimAmount = 0f;
                        window.setAttributes(wlp);
                        window.setDimAmount(0f);
                    }
                }
            });

            // A tap outside closes the popup, which runs the dismiss listener above.
            popup.setCanceledOnTouchOutside(true);
            popup.show();

            // The width is set after show() on the same window attributes; only tablet mode gets
            // the fixed width from R.dimen.flat_ui_playview_tablet_popup_width_topbar.
            if (Config.isTabletMode())
            {
                // Custom sizing
                WindowManager.LayoutParams params = popup.getWindow().getAttributes();
                params.width = mActivity.getResources().getDimensionPixelSize(R.dimen.flat_ui_playview_tablet_popup_width_topbar);
                popup.getWindow().setAttributes(params);
            }
        }
        else
        {
            mActivity.restartControlsDisappearTimer();
        }
    }

    /**
     * Builds the settings menu from the sections that apply: picture zoom when the device lists
     * zoom types, subtitles when that feature is on and a device exists, subchannels when the
     * current event links to other services, and teletext when that feature is on. If no section
     * applies, no dialog is shown.
     */
    protected void showMenuPopup()
    {
        // Stopped up front so the controls stay visible while the menu is built and shown.
        mActivity.stopControlsDisappearTimer();
        ArrayList<ListItem> listItems = new ArrayList<ListItem>();

        // Picture
        final EyeTVDevice device = mActivity.getCurrentDevice();
        if (null != device)
        {
            // A null or empty zoom type array leaves out the picture section.
            int[] zoomTypes = device.playerGetCountOfAvailableZoomTypes();
            if ((null != zoomTypes)
                    && (zoomTypes.length > 0))
            {
                int zoomType = device.playerGetZoomType();
                listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.picture_header)));
                listItems.add(new PlayViewPopupItemVideoScaling(
                        zoomTypes,
                        zoomType,
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Each scaling button's tag holds its zoom type; a button without
                                // a tag only dismisses the menu.
                                Integer i = (Integer)v.getTag();
                                if (null != i)
                                {
                                    device.playerSetZoomType(i.intValue(), true);
                                }

                                if (null != mMenuPopup)
                                    mMenuPopup.dismiss();
                            }
                        }));
            }
        }

        // Subtitle
        if ((Feature.Subtitle)
                && (null != device))
        {
            listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.subtitle_header)));
            // In Japan subtitles are a plain on/off pair, where off carries -1 and on carries
            // index 0.
            if (PlayerUtils.countryIsJapan())
            {
                // Subtitle On/Off
                PlayViewPopupItemRadio item = new PlayViewPopupItemRadio(
                        MENU_SUBTITLE,
                        getString(R.string.subtitle_off),
                        !mEnableSubtitles);
                item.setExtraObject(Integer.valueOf(-1));
                listItems.add(item);

                item = new PlayViewPopupItemRadio(
                        MENU_SUBTITLE,
                        getString(R.string.subtitle_on),
                        mEnableSubtitles);
                item.setExtraObject(Integer.valueOf(0));
                listItems.add(item);
            }
            else
            {
                int selectedSubtitleIndex = device.playerGetSubtitleIndex();
                PMTPIDInfoList subtitleList = device.playerGetSubtitlePIDInfoList();
                // Off is checked unless the device lists subtitle tracks, has one selected and
                // subtitles were enabled here. A track item is checked only when it is the
                // selected one and subtitles are enabled.
                boolean subtitlesAreOn = (subtitleList != null)
                                         && (subtitleList.size() > 0)
                                         && (selectedSubtitleIndex != -1)
                                         && mEnableSubtitles;
                PlayViewPopupItemRadio item = new PlayViewPopupItemRadio(
                        MENU_SUBTITLE,
                        getString(R.string.subtitle_off),
                        !subtitlesAreOn);
                item.setExtraObject(Integer.valueOf(-1));
                listItems.add(item);

                // Track items appear only for a non-null, non-empty list; otherwise the section
                // holds just the off item.
                if ((null != subtitleList) && (subtitleList.size() > 0))
                {
                    for (int i = 0; i < subtitleList.size(); i++)
                    {
                        PMTPIDInfo info = subtitleList.get(i);
                        if (null != info)
                        {
                            // The second argument tells getSubtitleTrackName whether this is the
                            // only track.
                            String itemText = PlayerUtils.getSubtitleTrackName(info, subtitleList.size() == 1);
                            PlayViewPopupItemRadio item2 = new PlayViewPopupItemRadio(
                                    MENU_SUBTITLE,
                                    itemText,
                                    (selectedSubtitleIndex == i) && mEnableSubtitles);
                            item2.setExtraObject(Integer.valueOf(i));
                            listItems.add(item2);
                        }
                    }
                }
            }
        }

        // Subchannels
        EPGEntry currentEvent = mActivity.getCurrentEvent();
        // Both the current event and the current channel are needed; the channel decides which
        // linkage item is checked.
        Channel currentChannel = mActivity.getCurrentChannel();
        if ((null != currentEvent)
                && (null != currentChannel))
        {
            // The current event's linkage list names the subchannels, and each non-null entry
            // becomes a radio item.
            EpgLinkageVector linkage = currentEvent.getLinkageList();
            if ((linkage != null)
                    && (linkage.size() > 0))
            {
                listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.channel_subchannel)));
                for (int i = 0; i < linkage.size(); i++)
                {
                    EITEventLinkage item = linkage.get(i);
                    if (item != null)
                    {
                        // The extra object is a new copy holding only label, sid, tsid and onid;
                        // the click handler later reads sid and onid from it.
                        EITEventLinkage linkageCopy = new EITEventLinkage();
                        linkageCopy.setLabel(item.getLabel());
                        linkageCopy.setSid(item.getSid());
                        linkageCopy.setTsid(item.getTsid());
                        linkageCopy.setOnid(item.getOnid());

                        // An item is checked when both its sid and its onid match the current
                        // channel.
                        boolean isSelected = (currentChannel != null)
                                             && (currentChannel.getSid() == item.getSid())
                                             && (currentChannel.getOnid() == item.getOnid());
                        PlayViewPopupItemRadio listItem = new PlayViewPopupItemRadio(MENU_SUBCHANNEL, linkageCopy.getLabel(), isSelected);
                        listItem.setExtraObject(linkageCopy);
                        listItems.add(listItem);
                    }
                }
            }
        }

        // Teletext
        if (Feature.Teletext)
        {
            // Teletext adds a caption and a button item with id MENU_TELETEXT.
            listItems.add(new PlayViewPopupItemGroupCaption(getString(R.string.teletext_header)));
            listItems.add(new PlayViewPopupItemButton(MENU_TELETEXT, getString(R.string.teletext_header)));
        }

        // Show Popup
        if (listItems.size() > 0)
        {
            final ListItem[] items = new ListItem[listItems.size()];
            for (int i = 0; i < listItems.size(); i++)
            {
                items[i] = listItems.get(i);
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity);
            ListAdapter adapter = new ListAdapter(mActivity, items, ListViewUtils.updateViewTypes(listItems));
            dialogBuilder.setAdapter(adapter,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (which >= 0)
                            {
                                ListItem item = items[which];
                                switch ((int)item.getId())
                                {
                                    case MENU_SUBTITLE:
                                    {
                                        // Without a current device the choice is dropped and
                                        // mEnableSubtitles keeps its value.
                                        EyeTVDevice device2 = mActivity.getCurrentDevice();
                                        if (null != device2)
                                        {
                                            Integer index = (Integer)item.getExtraObject();
                                            // An extra of -1 switches subtitles off, and any index
                                            // from 0 up selects that track and turns them on. The
                                            // index goes to the device in both cases; when on, the
                                            // timer starts, and when off, the timer stops and the
                                            // device disables subtitles.
                                            mEnableSubtitles = (index.intValue() >= 0) ? true : false;
                                            device2.playerSetSubtitleIndex(index.intValue());
                                            if (mEnableSubtitles)
                                            {
                                                mSubtitleTimer.startTimer();
                                            }
                                            else
                                            {
                                                mSubtitleTimer.stopTimer();
                                                device2.playerDisableSubtitle();
                                            }
                                        }

                                        break;
                                    }

                                    case MENU_SUBCHANNEL:
                                    {
                                        EITEventLinkage linkage = (EITEventLinkage)item.getExtraObject();
                                        boolean channelFound = false;
                                        if (linkage != null)
                                        {
                                            // The first channel in the global list whose sid and
                                            // onid match the linkage is tuned, with the current UI
                                            // channel passed along; tsid is not compared. If
                                            // nothing matches, or the item has no linkage, a short
                                            // toast reports it.
                                            ChannelList channelList = Globals.getChannelList();
                                            for (int i = 0; i < channelList.getCount(); i++)
                                            {
                                                Channel c = channelList.getChannel(i);
                                                if ((c.getSid() == linkage.getSid())
                                                        && (c.getOnid() == linkage.getOnid()))
                                                {
                                                    channelFound = true;
                                                    mActivity.tuneWithScreenshot(c, mActivity.getCurrentUiChannel());
                                                    break;
                                                }
                                            }
                                        }

                                        if (!channelFound)
                                        {
                                            Toast.makeText(mActivity, "Channel not found", Toast.LENGTH_SHORT).show();
                                        }

                                        break;
                                    }

                                    default:
                                    {
                                        break;
                                    }
                                }
                            }
                        }
                    });
            if (!Config.isTabletMode())
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);

            // Stored in mMenuPopup before show so the zoom buttons can dismiss it; onDismiss
            // clears the field again.
            mMenuPopup = dialogBuilder.create();
            mMenuPopup.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            mMenuPopup.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    mMenuPopup = null;
                    mActivity.restartControlsDisappearTimer();
                }
            });

            mMenuPopup.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialog)
                {
                    // Same handling as the audio popup: the controls stay up, and tablet mode pins
                    // the popup top right with no dimming.
                    mActivity.stopControlsDisappearTimer();
                    if (Config.isTabletMode())
                    {
                        Window window = mMenuPopup.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
                        wlp.y = mContent.getHeight();
                        wlp.dimAmount = 0f;
                        window.setAttributes(wlp);
                        window.setDimAmount(0f);
                    }
                }
            });

            mMenuPopup.setCanceledOnTouchOutside(true);
            mMenuPopup.show();

            if (Config.isTabletMode())
            {
                // Custom sizing
                WindowManager.LayoutParams params = mMenuPopup.getWindow().getAttributes();
                params.width = mActivity.getResources().getDimensionPixelSize(R.dimen.flat_ui_playview_tablet_popup_width_topbar);
                mMenuPopup.getWindow().setAttributes(params);
            }
        }
        else
        {
            // No menu section applies, so the timer stopped at the top is restarted.
            mActivity.restartControlsDisappearTimer();
        }
    }

    /**
     * Scrubs only for user moves, and passes mSeekBar.getPosition(), the counterpart of
     * setPosition in updateUi, rather than the progress argument.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        EyeTVDevice device = mActivity.getCurrentDevice();
        if(fromUser && (null != device))
        {
            device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), mSeekBar.getPosition());
        }
    }

    /**
     * The paused state is saved before pausing; otherwise the restore on release would always
     * leave playback paused. Scrub mode then starts at the knob position, and the controls are
     * kept visible for the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        EyeTVDevice device = mActivity.getCurrentDevice();
        if (null != device)
        {
            mWasPausedBeforTrickPlay = device.playerIsPaused();
            mActivity.playerSetPaused(true);
            device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), mSeekBar.getPosition());
        }

        mActivity.stopControlsDisappearTimer();
    }

    /**
     * On release, after ThreadUtils.sleep(500), trick play returns to normal one tick past the
     * knob position and the saved paused state is restored. The controls timer is restarted even
     * when there is no device.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        EyeTVDevice device = mActivity.getCurrentDevice();
        if (null != device)
        {
            ThreadUtils.sleep(500);
            device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), mSeekBar.getPosition() + 1);
            mActivity.playerSetPaused(mWasPausedBeforTrickPlay);
        }

        mActivity.restartControlsDisappearTimer();
    }

    /**
     * Handles ticks from mSubtitleTimer by asking the current device, if there is one, to draw
     * subtitles and reporting true; any other timer is passed to the base class.
     */
    @Override
    public boolean OnTimer(Timer timer)
    {
        boolean result = false;
        if (mSubtitleTimer == timer)
        {
            EyeTVDevice device = mActivity.getCurrentDevice();
            if (null != device)
            {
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
