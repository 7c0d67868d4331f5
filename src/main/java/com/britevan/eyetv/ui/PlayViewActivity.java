/*
 * Shows live TV or a stored recording full screen, with title and bottom bars, a three-page pager
 * and an OpenGL renderer fed by whichever device getCurrentDevice picks from the shared recording
 * state. onCreate chooses the starting channel and builds the views; onResumeFromChild attaches
 * the player listener and then schedules either playFile or tuneChannelDelayed, whose delayed
 * Runnable initialises the player and calls tuneChannel. The device answers through
 * CEDeviceDidTune, which starts streaming and the tune-status timer; that timer calls
 * startPlayback once the signal locks, and startOpenGL then polls until a fresh frame replaces the
 * screenshot. A second timer runs playStatusCheck, which compares player counters between ticks
 * and debounces the shown status, while onPause stops timers and releases tuner and player unless
 * background playback keeps them.
 */
package com.britevan.eyetv.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.PacketMonitor;
import com.britevan.eyetv.R;
import com.britevan.eyetv.Timer;
import com.britevan.eyetv.devices.EyeTVDevicePlayRecording;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.PLOpenGLRenderer;
import com.britevan.eyetv.portablelib.genericdevice.PlayerControllerCallbackHandler;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyScalar;
import com.britevan.eyetv.portablelib.swig.CTSPlayerInformation;
import com.britevan.eyetv.portablelib.swig.CTSPlayerTrickPlayMode;
import com.britevan.eyetv.portablelib.swig.EPGEntry;
import com.britevan.eyetv.portablelib.swig.ParentalControl;
import com.britevan.eyetv.portablelib.swig.PlayerMode;
import com.britevan.eyetv.portablelib.swig.RecordingSWI;
import com.britevan.eyetv.portablelib.swig.StartStopService;
import com.britevan.eyetv.portablelib.swig.TSPESType;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceResult;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCEGenericDeviceCommand;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.recordings.Recordings.RecordingState;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.GrabTunerDialog.GrabTunerDialogIntern;
import com.britevan.eyetv.ui.PlayViewFragmentBase.PlayViewFragmentInner;
import com.britevan.eyetv.ui.PlayViewPager.PlayViewActivityPagerAdapter;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.StdTextItem;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.BundleUtils;
import com.britevan.eyetv.utils.ChannelUtils;
import com.britevan.eyetv.utils.DeviceUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.PlayerUtils;
import com.britevan.eyetv.utils.ThreadUtils;

/**
 * All four Timer fields call back into the single OnTimer method, which tells them apart by
 * identity; gesture, alert and player-controller callbacks arrive through the other interfaces.
 */
public class PlayViewActivity extends BasicActivity implements AlertDialogEx.AlertListener, PlayViewGestureListener.PlayViewGestureListenerInterface,
        EyeTVDevice.PlayerControllerListener,
        Timer.TimerCallback {
    private static final String TAG = "PlayViewActivityPager";
    /**
     * Set in onCreate when the live-TV path finds no device or no channel; the views are then
     * never built, so onPause checks it before touching them and both animation overrides skip
     * their transitions.
     */
    protected boolean mForceClose = false;
    /**
     * True between initPlayer and releasePlayer; the delayed tune and playback Runnables call
     * initPlayer only while it is false, and onEyeTVDeviceFound clears it to force a fresh init
     * for a newly found device.
     */
    protected boolean mPlayerInitialized = false;
    /**
     * Computed in onPause; while true the tuner stays tuned and releasePlayer is skipped, so the
     * live player keeps running after the activity leaves the screen.
     */
    protected boolean mPlayingInBackground = false;
    // --------------------------------------------------------------------------------------------
    private EyeTVDevice mRecordingDevice = new EyeTVDevicePlayRecording();
    /**
     * Supplies the pager's pages; item 1 is the middle page carrying the player UI, and the
     * adapter also receives signal quality, battery level and charging state through its epgSet
     * methods.
     */
    private PlayViewActivityPagerAdapter mAdapter;
    protected PlayViewFragmentBase.PlayViewFragmentInner mFragmentMiddle;
    private PlayViewPager mPager;
    protected View mRootView;
    protected PlayViewGestureListener mGestureDetectorListener;
    // ---------------------------------------------------------------------------------------------------------------------
    protected PlayViewTitleBarControlBase mTitleBarControl;
    protected PlayViewBottomBarControl mBottomBarControl;
    // --------------------------------------------------------------------------------------------

    private ChannelList mChannelList = null;
    /**
     * Set only by tuneChannel, so it names the channel the device was last asked to tune; onPause
     * uses it to release the tuner and setStartStopService uses it to report the stop.
     */
    private Channel mCurrentChannel = null; // The current "valid" channel
    private Channel mCurrentUiChannel = null; // The current UI Channel (channel index)
    /**
     * Updated at once by tuneChannelDelayed, ahead of tuneChannel, so the UI and prev/next
     * navigation follow key presses before the tuner does; makeScreenshot captures only when the
     * requested and current UI channels are the same object.
     */
    private Channel mRequestedChannel = null; // The next channel that we want to tune for (valid, visible)
    private Channel mRequestedUiChannel = null; // The next channel that we want to show (index, radio)
    private EPGEntry mCurrentEvent = null; // The current event for the channel we are watching

    /**
     * Drives playStatusCheck; started in onResumeFromChild and stopped in onPause, and the
     * debounce counts in playStatusCheck are counted in ticks of this timer.
     */
    protected Timer mCheckStatusTimer = new Timer(this, 1000);
    /**
     * Started by CEDeviceDidTune and stopped by tuneChannel and onPause; each tick checks signal
     * lock and starts playback on the first lock after a tune.
     */
    protected Timer mTuneChannelStatusTimer = new Timer(this, 300);
    /**
     * Wall-clock time of the last CEDeviceDidTune, compared with Config.TUNE_TIMEOUT_NO_LOCK in
     * OnTimer to decide that no lock is coming.
     */
    protected long mLastTunedTime = 0;
    /**
     * Both flags are cleared on every tune; OnTimer sets Started on lock and Stopped once the
     * no-lock timeout passes, so each branch acts once until the other one fires or a new tune
     * resets them.
     */
    protected boolean mPlaybackStarted = false;
    protected boolean mPlaybackStopped = false;
    /**
     * Position saved by releasePlayer when a recording is released before its end; playFile with
     * restoreOldTimes seeks back to its current90, and null means no seek.
     */
    protected EyeTVDevice.PlaybackTimes mPlaybackTimes = null;
    /**
     * Valid only after a snapshot taken since the last tune; tuneChannel and CEDeviceDidTune clear
     * it so the first check after a channel change stores a baseline instead of diffing counters
     * from the previous channel.
     */
    protected boolean mLastPlayerInformationValid = false;
    /**
     * Counters from the previous playStatusCheck tick; the byte, frame and packet deltas are
     * measured against it.
     */
    protected CTSPlayerInformation mLastPlayerInformation = new CTSPlayerInformation();
    /**
     * Status currently shown through setPlayerStatus; tuneChannel resets it to Unknown.
     */
    protected PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus mCurrentPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown;
    /**
     * Candidate status from the latest checks; it becomes mCurrentPlayerStatus only once the
     * debounce rule in playStatusCheck accepts it.
     */
    protected PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus mNextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown;
    /**
     * Number of ticks the candidate has stayed unchanged while differing from the shown status;
     * reset to 0 whenever the candidate changes.
     */
    protected int mNextPlayerStatusStableCount = 0;
    /**
     * Time NotEnoughBandwidth was first seen as candidate; 0 at start and -1 after a reset both
     * mean not tracking, since the test is "<= 0".
     */
    protected long mNotEnoughBandwidthSince = 0;
    // ---------------------------------------------------------------------------------------------------------------------
    protected AlertDialogEx mGrabTunerDialog = null;
    /**
     * Created once in onCreate and reused by the low-disk-space callback; dismissed in onPause.
     */
    protected AlertDialogEx mNoSpaceForRecording = null;
    /**
     * Only one emergency alert exists at a time: a new alert dismisses the previous one, and
     * finish dismisses it too.
     */
    protected AlertDialogEx mEmergencyAlert = null;
    // ---------------------------------------------------------------------------------------------------------------------
    protected View mGLSurface = null;
    /**
     * Taken from the GL view's tag in onCreate; bound to the current device by initOpenGL and
     * detached by releaseOpenGL.
     */
    protected PLOpenGLRenderer mGLRenderer = null;
    /**
     * Frame id the device reported when rendering last stopped; restartOpenGLCheckTimer waits for
     * a different non-zero id before revealing the GL view.
     */
    protected int mLastFrameId = 0;
    /**
     * Re-armed by restartOpenGLCheckTimer until a new frame appears; startOpenGL begins the
     * polling and stopOpenGL ends it.
     */
    private Timer mShowOpenGLViewTimer = new Timer(this, 100);
    // ---------------------------------------------------------------------------------------------------------------------
    protected AudioManager mAudioManager = null;
    /**
     * Exists only when the device needs a network; started in onResumeFromChild and stopped in
     * onPause.
     */
    protected PacketMonitor mPacketMonitor = null;
    /**
     * Fires hideControls; restartControlsDisappearTimer re-arms it on user interaction.
     */
    private Timer mUiDisappearTimer = new Timer(this, 7000);
    /**
     * Holds the pending tune Runnable; cancelTuneChannel empties it, so only the latest
     * tuneChannelDelayed request runs.
     */
    private Handler mTuneChannelTimer = new Handler();
    /**
     * Holds the pending playFile Runnable; onPause empties it so playback does not start after the
     * activity has paused.
     */
    private Handler mPlayRecordingTimer = new Handler();
    /**
     * Registered as the device's player-controller listener in onResumeFromChild and unregistered
     * in onPause.
     */
    protected PlayerControllerCallbackHandler mPlayerControllerHandler = new PlayerControllerCallbackHandler(this);
    /**
     * Last value from OnPlayerControllerParentalControlChanged; when the setting is enabled and it
     * reports restricted content, playStatusCheck shows ContentRestricted over any other status.
     */
    private ParentalControl mParentalControl = null;

    // ---------------------------------------------------------------------------------------------------------------------
    // initialization - destruction

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the recording state before anything else, because getCurrentDevice and the checks
        // below depend on it; on the live-TV path a missing device or channel sets mForceClose,
        // which sends the user to EyeTVMain instead of building the views.
        Log.i(TAG, "onCreate");

        // The isRecording flag, read through BundleUtils with default false, chooses between
        // RecordingPlay and RecordingNone and is written to the shared Recordings state.
        Recordings.RecordingState rs = RecordingState.RecordingNone;
        if (BundleUtils.getBoolean(savedInstanceState, this, "isRecording", false)) {
            rs = RecordingState.RecordingPlay;
        }
        EyeTVApp.Recordings.setRecordState(rs);

        if (RecordingState.RecordingNone == EyeTVApp.Recordings.getRecordingState()) {
            EyeTVDevice dev = getCurrentDevice();
            if (dev == null) {
                mForceClose = true;
            }

            mChannelList = com.britevan.eyetv.Globals.getChannelList();
            if (mChannelList != null) {
                // Channel index defaults to 0; the current, UI and requested fields all start as
                // the same object, so makeScreenshot and the prev/next logic see no pending
                // switch.
                int channelIndex = BundleUtils.getInt(savedInstanceState, this, "channel_index", 0);
                mCurrentChannel = mChannelList.getChannel(channelIndex);
                mCurrentUiChannel = mCurrentChannel;

                mRequestedChannel = mCurrentChannel;
                mRequestedUiChannel = mRequestedChannel;
            }

            // Null when the channel list is missing or gave no channel for the index.
            if (mRequestedChannel == null) {
                mForceClose = true;
            }
        }
        super.onCreate(savedInstanceState);

        int layoutId;
        if (mForceClose) {
            // On force close no views, bars, adapter or middle fragment are created; onPause
            // relies on mForceClose to skip the teardown that uses them.
            ActivityUtils.startActivityAndClearBackstack(this, EyeTVMain.class);
        } else {

            // Four layouts: SurfaceView or SurfaceTexture, each in a flat or standard variant; the
            // flat check overrides the first choice.
            if (Config.useSurfaceView()) {
                layoutId = R.layout.frag_playview_surfaceview;
            } else {
                layoutId = R.layout.frag_playview_surfacetexture;
            }

            if (Config.isFlatUiEnabled()) {
                if (Config.useSurfaceView()) {
                    layoutId = R.layout.frag_playview_surfaceview_flat;
                } else {
                    layoutId = R.layout.frag_playview_surfacetexture_flat;
                }
            }

            setContentView(layoutId);

            mRootView = findViewById(R.id.frag_playview_activity);
            mTitleBarControl = Config.isFlatUiEnabled() ? new PlayViewTitleBarControlFlat(this, mRootView) : new PlayViewTitleBarControl(this, mRootView);
            mBottomBarControl = new PlayViewBottomBarControl(this, mRootView);

            mGestureDetectorListener = new PlayViewGestureListener(this, this);

            mGLSurface = findViewById(R.id.opengl_renderer);
            // The renderer is taken from the view's tag, so every one of the four layouts must put
            // a PLOpenGLRenderer there.
            mGLRenderer = (PLOpenGLRenderer) mGLSurface.getTag();

            mAdapter = new PlayViewActivityPagerAdapter(this, getSupportFragmentManager());
            // Item 1 is the middle page; the pager opens on it without animation, leaving pages 0
            // and 2 on either side.
            mFragmentMiddle = (PlayViewFragmentInner) mAdapter.getItem(1);

            mPager = (PlayViewPager) findViewById(R.id.pager);
            mPager.setup(mGestureDetectorListener, this, mAdapter);
            mPager.setCurrentItem(1, false);

            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            keepScreenOn(true, true); // Make sure that the screen won't fall asleep

            // Listener is null and only OK is shown; caption and text are filled in when the
            // disk-space callback fires.
            mNoSpaceForRecording = new AlertDialogEx(this, null, false);
            mNoSpaceForRecording.showCancelButton(false);

            if (Feature.Device.needsNetwork()) {
                mPacketMonitor = PacketMonitor.createPacketMonitorAlert(this, 3);
            }

            // The action bar category follows the recording state: recordings while playing a
            // file, live TV otherwise.
            FlatUiUtils.updateFlatUiActionBarPlayView(this, "",
                    RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState() ? EyeTVMain.CATEGORY_RECORDINGS : EyeTVMain.CATEGORY_LIVE_TV);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // We do not allow the user to go back when a recording is in progress
        // he has to stop recording first
        if (RecordingState.RecordingRecord == EyeTVApp.Recordings.getRecordingState()) {
            // Back is swallowed while recording; the dialog only explains why, so its listener
            // does nothing.
            AlertDialogEx alert = new AlertDialogEx(this, new AlertDialogEx.AlertListener() {
                @Override
                public void OnAlert(Dialog dlg, String aMessage, boolean ok) {
                    // do nothing
                }
            }, false);
            alert.setCaption(getString(R.string.recording_in_progress_title));
            alert.setDescription(getString(R.string.recording_going_back_disabled));
            alert.setOkButton(getString(android.R.string.ok));
            alert.showCancelButton(false);
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");

        if (mForceClose) {
            // We do not do this under the following circumstance:
            // Startup: If we are force closing, due to no valid channel found etc..

            // Let Android do its thing, only in this case: startup, before
            // anything initialized...
            super.onPause();
        } else {
            // Stop recording when we are leaving .
            if (RecordingState.RecordingRecord == EyeTVApp.Recordings.getRecordingState()) {
                // Leaving the screen always ends an active recording, and the toast tells the user
                // it happened.
                stopRecording();
                Toast.makeText(this, getString(R.string.recording_was_stopped), Toast.LENGTH_LONG).show();
            }

            if (isFinishing()) {
                Log.i(TAG, "about to finish this activity");
            }

            // Captures the last frame before releasePlayer detaches the renderer from the device,
            // so the screenshot can be shown on return.
            makeScreenshot();

            // Timers and pending Runnables are cancelled so no tune, playback start or status
            // check runs against a paused activity.
            mCheckStatusTimer.stopTimer();
            mTuneChannelTimer.removeCallbacksAndMessages(null);
            mPlayRecordingTimer.removeCallbacksAndMessages(null);
            stopControlsDisappearTimer();
            mFragmentMiddle.stopUpdateTimer();
            mTuneChannelStatusTimer.stopTimer();

            mTitleBarControl.stopUiUpdateTimer();
            mBottomBarControl.stopUiUpdateTimer();

            // With play audio in background on, leaving the app keeps live TV's tuner and player.
            mPlayingInBackground = Feature.PlayInBackground && Settings.Global.PlayAudioInBackground.getValue() && !isFinishing()
                    && (RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState());

            // The listeners are removed before the tuner is released so no callbacks reach a pausing
            // activity.
            updateEyeTVDevice(null);
            EyeTVDevice dev = getCurrentDevice();
            if (dev != null) {
                dev.setPlayerControllerListener(null);
                if ((mCurrentChannel != null) && !mPlayingInBackground) {
                    // kill tuner when leaving Play view.
                    dev.tuneChannel(mCurrentChannel, false, false);
                }
            }

            // In background mode the player stays alive; otherwise releasePlayer saves a
            // recording's position or reports the service stop for the live channel.
            if (!mPlayingInBackground) {
                releasePlayer();
            }

            mTitleBarControl.hidePopupControls();
            mBottomBarControl.hidePopupControls();
            hidePinDialog();

            if (mNoSpaceForRecording != null) {
                mNoSpaceForRecording.dismiss();
            }

            // Restores the system bars that lights-out mode hid while the controls were hidden.
            ActivityUtils.lightsOutMode(this, false, mRootView);

            if (mPacketMonitor != null) {
                mPacketMonitor.stop();
            }

            super.onPause();
        }
    }

    /**
     * Attaches the player listener, then restarts whatever was shown: a recording through playFile
     * with its saved position, or the current channel through tuneChannelDelayed after 100. The
     * progress indicator stays until a later step hides it; onEyeTVDeviceFound also calls this
     * after clearing mPlayerInitialized.
     */
    public void onResumeFromChild() {
        EyeTVDevice device = getCurrentDevice();
        if (device != null) {
            device.setPlayerControllerListener(mPlayerControllerHandler);
        }

        if (RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState()) {
            playFile(EyeTVApp.Recordings.getRecordingToShow().getStoredRecording(), true);
        } else {
            tuneChannelDelayed(mCurrentChannel, mCurrentUiChannel, 100);
        }

        mFragmentMiddle.showProgress(true);
        mFragmentMiddle.startUpdateTimer();
        if (Config.isFlatUiEnabled()) {
            mTitleBarControl.startUiUpdateTimer();
            mBottomBarControl.startUiUpdateTimer();
        }

        restartControlsDisappearTimer();

        mCheckStatusTimer.startTimer();

        if (mPacketMonitor != null) {
            mPacketMonitor.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, String.format("configuration about to change to -> %s", newConfig.toString()));
        super.onConfigurationChanged(newConfig);

        // mAdapter is null after a forced close, so the whole update is skipped then.
        if (mAdapter != null) {
            mAdapter.updateScreenshotBitmapsSize();
            mAdapter.updateOrientation(newConfig.orientation);


            mTitleBarControl.hidePopupControls();
            mBottomBarControl.hidePopupControls();

            EyeTVDevice device = getCurrentDevice();
            if (device != null) {
                // Cover zoom permission is recomputed from the resources of the new configuration
                // and pushed to the player.
                device.playerSetCoverZoomAllowed(PlayerUtils.isCoverZoomAllowed(getResources()));
            }
            mTitleBarControl.updateScaleButton();
            mTitleBarControl.updateOrientation(newConfig.orientation);
            mBottomBarControl.updateOrientation(newConfig.orientation);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Key and Touch / Gesture event handling

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys handled here return true; keys passed on return the superclass's answer.
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                restartControlsDisappearTimer();
                mTitleBarControl.showFirstPopUp();
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                onSingleTap();
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right and left adjust the music stream volume and show the system volume UI.
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (Config.isTimeshiftEnabled()) {
                    // Repeats are ignored so holding the key toggles once; the button is flipped
                    // first and its new checked state read back, so checked means playing and
                    // unchecked means paused.
                    if (event.getRepeatCount() == 0) { // do not repeat
                        mFragmentMiddle.mPlayerMediaControl.mPlayAndPauseButton.setChecked(!mFragmentMiddle.mPlayerMediaControl.mPlayAndPauseButton.isChecked());
                        playerSetPaused(!mFragmentMiddle.mPlayerMediaControl.mPlayAndPauseButton.isChecked());
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (Config.isTimeshiftEnabled()) {
                    EyeTVDevice device = getCurrentDevice();
                    if (device != null) {
                        // A skip is issued backward for PREVIOUS and forward for NEXT by the
                        // configured seconds, and trick play is set back to None at once so normal
                        // playback resumes at the new position.
                        device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Skip.swigValue(), (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode ? Config.SKIP_BACKWARD_SECONDS : Config.SKIP_FORWARD_SECONDS));
                        device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), 0);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Down goes to the previous channel and up to the next, each through the same 100
                // delay so quick presses collapse into one tune, as traced in tuneChannelDelayed.
                Channel next = getPreviousChannel();
                tuneChannelDelayed(next, next, 100);
            }
            break;

            case KeyEvent.KEYCODE_DPAD_UP: {
                Channel next = getNextChannel();
                tuneChannelDelayed(next, next, 100);
            }
            break;


            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * Records the tuning channel globally and refreshes the middle page and both bars; the middle
     * page is told whether the tuning and UI channels are the same object, and the bars show the
     * UI channel's caption.
     */
    public void updateUIForChannel(Channel tuningChannel, Channel uiChannel) {
        Globals.setCurrentChannel(tuningChannel);

        mFragmentMiddle.updateUIForChannel(tuningChannel, false, tuningChannel == uiChannel);
        mFragmentMiddle.startUpdateTimer();
        if (Config.isFlatUiEnabled()) {
            mTitleBarControl.startUiUpdateTimer();
            mBottomBarControl.startUiUpdateTimer();

        }

        mTitleBarControl.setChannelButtonCaption(uiChannel);
        mBottomBarControl.setChannelButtonCaption(uiChannel);
    }

    /**
     * Channel indexes are shown only when the list has no logical channel numbers.
     */
    public boolean showChannelIndex() {
        return !mChannelList.usesLogicalChannelNumbers();
    }

    @Override
    protected int getDefaultOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    protected boolean isFullscreenUi() {
        return true;
    }


    // ---------------------------------------------------------------------------------------------------------------------


    public void initOpenGL() {
        // Binds the renderer to the device getCurrentDevice returns, so in playback mode it must
        // run after the recording device exists, as initPlayer ensures.
        EyeTVDevice dev = getCurrentDevice();
        mGLRenderer.setDevice(dev);
        mGLRenderer.reset();

    }

    /**
     * Stops rendering, which also records mLastFrameId, before detaching the device from the
     * renderer.
     */
    public void releaseOpenGL() {
        stopOpenGL();
        mGLRenderer.setDevice(null);
    }

    /**
     * Stops rendering, then saves and shows the last frame for the requested UI channel, but only
     * when no switch is pending and the channel is not radio, which has no picture.
     */
    public void makeScreenshot() {
        stopOpenGL();
        // If we have switched channels make sure that we don't take a screen shot from the current channel
        if ((mRequestedUiChannel != null) && (mCurrentUiChannel == mRequestedUiChannel)) {
            if (!mRequestedUiChannel.isRadioChannel()) {
                mGLRenderer.makeScreenshot(mRequestedUiChannel);
                mFragmentMiddle.showScreenshot(mRequestedUiChannel);
            }
        }
    }

    /**
     * Starts the render thread and begins polling for a new frame; the screenshot stays up until
     * that frame arrives.
     */
    public void startOpenGL() {
        mGLRenderer.startRenderThread();
        restartOpenGLCheckTimer();
    }

    /**
     * Records the device's last valid frame id as the baseline that restartOpenGLCheckTimer must
     * see change.
     */
    public void stopOpenGL() {
        mShowOpenGLViewTimer.stopTimer();
        mGLRenderer.stopRenderThread();

        EyeTVDevice device = getCurrentDevice();
        if (device != null) {
            mLastFrameId = device.getDrawingThreadsLastValidFrameID();
        }
    }

    /**
     * Polls through mShowOpenGLViewTimer: each call either reveals the GL view and hides progress,
     * or re-arms the timer, whose OnTimer tick calls this again. Example: stopOpenGL stored 42; a
     * device still reporting 42 or 0 keeps polling, while 43 switches to the GL view.
     */
    protected void restartOpenGLCheckTimer() {
        mShowOpenGLViewTimer.stopTimer();

        // Polling happens only while the screenshot is missing or not INVISIBLE, and never for
        // radio channels; with no device the timer is not re-armed.
        if ((mFragmentMiddle.mScreenshot == null) || (View.INVISIBLE != mFragmentMiddle.mScreenshot.getVisibility())) {
            if ((mCurrentChannel == null) || (!mCurrentChannel.isRadioChannel())) {
                EyeTVDevice device = getCurrentDevice();
                if (device != null) {
                    int frameId = device.getDrawingThreadsLastValidFrameID();

                    if ((frameId != 0) && (frameId != mLastFrameId)) {
                        mFragmentMiddle.showOpenGL(true);
                        mFragmentMiddle.showProgress(false);
                    } else {
                        mShowOpenGLViewTimer.startTimer();
                    }
                }
            }
        }

    }
    // ---------------------------------------------------------------------------------------------------------------------
    // Timers

    @Override
    public boolean OnTimer(Timer timer) {
        // Dispatch is by timer identity; unknown timers and the check timer report handled, and
        // the tune-status timer reports handled only when a device exists.
        boolean handled = false;
        if (mUiDisappearTimer == timer) {
            hideControls();
        } else if (mShowOpenGLViewTimer == timer) {
            restartOpenGLCheckTimer();
        } else if (mTuneChannelStatusTimer == timer) {
            EyeTVDevice device = getCurrentDevice();
            if (device != null) {
                // Lock means the cached SignalLocked property equals exactly 1.
                boolean gotSignalLocked = device.getCachedPropertyScalar(pglue.kCEGenericDevicePropertySignalLocked) == 1;
                if (!gotSignalLocked) {
                    // No signal
                    if (!mPlaybackStopped) {
                        // Without lock, playback is marked stopped once TUNE_TIMEOUT_NO_LOCK has
                        // passed since the last tune; before then nothing changes.
                        if (mLastTunedTime + Config.TUNE_TIMEOUT_NO_LOCK < System.currentTimeMillis()) {
                            mPlaybackStarted = false;
                            mPlaybackStopped = true;
                        }
                    }
                } else {
                    // The first lock after a tune, or after a no-lock stop, jumps to live and
                    // starts rendering.
                    if (!mPlaybackStarted) {
                        startPlayback();
                        mPlaybackStarted = true;
                        mPlaybackStopped = false;
                    }
                }

                handled = true;
            }
        } else if (mCheckStatusTimer == timer) {
            playStatusCheck();
            handled = true;
        } else {
            handled = true;
        }
        return handled;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Player status

    protected void setPlayerStatus(PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus inPlayerStatus, boolean hidePlayer) {
        // While playing a recording only error states are shown, not the loading state
        String message = PlayerUtils.getPlayerStatusStr(inPlayerStatus);

        // Any status other than StartingUp and Unknown counts as playing here, so error statuses
        // hide the progress indicator, while StartingUp shows it next to its message.
        boolean isPlaying = (inPlayerStatus != PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusStartingUp && inPlayerStatus != PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown);
        boolean isNoMessage = ((message == null) || (message.length() == 0));

        // Example: during recording playback StartingUp hides both message and progress, while
        // NoCodec still shows its message without progress.
        if (isNoMessage || ((RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState()) && !isPlaying)) {
            mFragmentMiddle.hideMessageDialog();
            mFragmentMiddle.showProgress(false);
        } else {
            mFragmentMiddle.showMessageDialog(message, inPlayerStatus);
            mFragmentMiddle.showProgress(!isPlaying);
        }
    }

    /**
     * Runs on each check tick: reads a fresh CTSPlayerInformation, derives a candidate status from
     * counter deltas, stream types and device properties, refines it through a fixed chain of
     * overrides, then debounces it before calling setPlayerStatus. Whenever a device exists the
     * fresh snapshot replaces the stored one at the end, even when evaluation is skipped.
     */
    protected void playStatusCheck() {
        EyeTVDevice device = getCurrentDevice();
        if (device != null) {

            CTSPlayerInformation pi = new CTSPlayerInformation();
            PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown;

            device.playerGetInformation(pi);

            boolean checkState = true;

            // Stays true, and so skips evaluation, when the standard UI has no media control yet.
            boolean isInTrickPlayMode = true;
            if (Config.isFlatUiEnabled()) {
                isInTrickPlayMode = mBottomBarControl.isInTrickPlayMode();
            } else {
                if ((mFragmentMiddle != null) && (mFragmentMiddle.mPlayerMediaControl != null)) {
                    isInTrickPlayMode = mFragmentMiddle.mPlayerMediaControl.isInTrickPlayMode();
                }
            }

            boolean isPaused = device.playerIsPaused();
            boolean isRecording = pi.getIsRecording();

            // Evaluation is skipped during trick play, while paused with IsRecording set, and
            // while paused on live TV with signal locked, since no data flows then; paused without
            // lock is still checked.
            if (isInTrickPlayMode) {
                checkState = false; // Not interested, cause we are changing the pausing status and trickplay...
            } else if (isPaused && isRecording) {
                checkState = false;
            } else if (isPaused && !isRecording) {
                boolean gotSignalLocked = (device.getCachedPropertyScalar(pglue.kCEGenericDevicePropertySignalLocked) == 1);
                if (gotSignalLocked) {
                    // If we are paused, with signal locked, we are not sending any data, so there is no need to check status.
                    checkState = false;
                }
            }

            // Live TV needs a previous snapshot to diff against, so the first tick after a tune
            // only stores one; with IsRecording set the status is judged without deltas.
            if ((isRecording) || mLastPlayerInformationValid) {

                if (checkState) {
                    // Calculations
                    int dB = 0;
                    // Deltas stay 0 and fNetwork stays 1.0 when the delta branch is skipped; they
                    // then only feed the log line.
                    int dV = 0;
                    int dA = 0;
                    int dE = 0;
                    int dR = 0;
                    double fNetwork = 1.0;

                    // Each delta is the counter growth over one tick, narrowed to int. Example:
                    // received bytes 1,000,000 then 1,250,000 give dB 250,000.
                    if (mLastPlayerInformationValid && (!pi.getIsRecording())) {
                        dB = (int) (pi.getReceivedBytes() - mLastPlayerInformation.getReceivedBytes());
                        dV = (int) (pi.getReceivedVideoBytes() - mLastPlayerInformation.getReceivedVideoBytes());
                        dA = (int) (pi.getReceivedAudioBytes() - mLastPlayerInformation.getReceivedAudioBytes());
                        dE = (int) (pi.getReceivedEncryptedBytes() - mLastPlayerInformation.getReceivedEncryptedBytes());
                        int dF = (int) (pi.getDecodedVideoFrames() - mLastPlayerInformation.getDecodedVideoFrames());
                        dR = pi.getBlocksRetryCount() - mLastPlayerInformation.getBlocksRetryCount();

                        int dPacketsToSend = pi.getPacketsToSend() - mLastPlayerInformation.getPacketsToSend();
                        int dPacketsSent = pi.getPacketsSent() - mLastPlayerInformation.getPacketsSent();

                        // No bytes at all: tuner lock reported by the player means NoContent,
                        // otherwise NoSignal, and a non-zero cached SignalLocked property also
                        // turns NoSignal into NoContent.
                        if (dB == 0) {
                            if (pi.getTunerLocked() > 0) {
                                // No content available for destination device.
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent;
                                Log.d(TAG, "E4PGenericPlayerViewControllerPlayerStatusNoContent --1>>>>>>>>>>>>>>>>>>>>>>>>>");
                            } else {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoSignal;
                            }

                            if (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoSignal) {
                                if (device.getCachedPropertyScalar(pglue.kCEGenericDevicePropertySignalLocked) != 0) {
                                    nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent;
                                    Log.d(TAG, "E4PGenericPlayerViewControllerPlayerStatusNoContent --2>>>>>>>>>>>>>>>>>>>>>>>>>");
                                }
                            }
                        } else if ((dV + dA) < dE) {
                            // More encrypted bytes than audio plus video: for example dV 100, dA
                            // 50 and dE 400 give Encrypted.
                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusEncrypted;
                        } else if ((dV + dA) == 0) {
                            // Bytes arrived, but none of them were audio or video.
                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent;
                            Log.d(TAG, "E4PGenericPlayerViewControllerPlayerStatusNoContent --3>>>>>>>>>>>>>>>>>>>>>>>>>");
                        } else if (dV == 0) {
                            // Audio without video is judged only once getErtSeen is true: not
                            // playable, unsupported video as NoCodec, unknown video as audio only,
                            // otherwise NoContent; before that the candidate stays Unknown.
                            if (pi.getErtSeen()) {
                                if (pi.getCannotPlayOnThisDevice()) {
                                    nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotPlayable;
                                } else {
                                    if (pi.getVideoStreamType().swigValue() == TSPESType.tsPESType_Unsupported.swigValue()) {
                                        nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoCodec;
                                    } else {
                                        if (pi.getVideoStreamType().swigValue() == TSPESType.tsPESType_Unknown.swigValue()) {
                                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlayingAudioOnly;
                                        } else {
                                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent;
                                            Log.d(TAG, "E4PGenericPlayerViewControllerPlayerStatusNoContent --4>>>>>>>>>>>>>>>>>>>>>>>>>");
                                        }
                                    }
                                }
                            }
                        } else if (dF > 0) {
                            // Frames were decoded: fNetwork below 0.95 gives NotEnoughBandwidth,
                            // otherwise three or more frames give Playing, and one or two leave
                            // the candidate Unknown.
                            if (fNetwork < 0.95) {
                                Log.e(TAG, String.format("playStatusCheck -> networkRate below required (%f)", fNetwork));
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth;
                            } else if (dF >= 3) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlaying;
                            }
                        } else {
                            // Video bytes arrived but no frame was decoded in this tick.
                            if (pi.getErtSeen() && pi.getCannotPlayOnThisDevice()) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotPlayable;
                            } else {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent;
                            }
                        }
                    }

                    // With IsRecording set the delta branch was skipped, so the candidate starts
                    // Unknown and comes from stream types alone, staying Unknown until getErtSeen
                    // is true.
                    if (pi.getIsRecording()) {
                        if (pi.getErtSeen()) {
                            if (pi.getCannotPlayOnThisDevice()) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotPlayable;
                            } else {
                                if (pi.getVideoStreamType().swigValue() == TSPESType.tsPESType_Unsupported.swigValue()) {
                                    nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoCodec;
                                } else {
                                    if (pi.getVideoStreamType().swigValue() == TSPESType.tsPESType_Unknown.swigValue()) {
                                        // Unknown video with known audio means audio only; with
                                        // both unknown the result is NoCodec.
                                        if (pi.getAudioStreamType().swigValue() != TSPESType.tsPESType_Unknown.swigValue()) {
                                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlayingAudioOnly;
                                        } else {
                                            // PES type is not known yet
                                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoCodec;
                                        }
                                    } else {
                                        nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlaying;
                                    }
                                }
                            }
                        }

                        // An encrypted stream explains a missing codec, so NoCodec becomes
                        // Encrypted.
                        if (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoCodec) {
                            if (pi.getIsEncrypted()) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusEncrypted;
                            }
                        }
                    }

                    // NoContent is narrowed when the player reports it cannot play or cannot
                    // decrypt, tested in that order.
                    if (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent) {
                        if (pi.getCannotPlayOnThisDevice()) {
                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotPlayable;
                        } else if (pi.getCannotDecrypt()) {
                            nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusEncrypted;
                        }
                    }

                    // Antenna errors outrank NoContent and NoSignal; the bits are tested in
                    // priority order short circuit, chip temperature, low voltage, no LNB, and any
                    // other non-zero value gives the generic antenna status.
                    if ((nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent) ||
                            (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoSignal)) {
                        if (pi.getTunerAntennaError() > 0) {
                            if ((pi.getTunerAntennaError() & PlayerUtils.eyeTVCaptureDeviceStatusParam_AntennaError_ShortCircuit) > 0) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusAntennaShortCircuit;
                            } else if ((pi.getTunerAntennaError() & PlayerUtils.eyeTVCaptureDeviceStatusParam_AntennaError_ChipTemperature) > 0) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusAntennaChipTemperature;
                            } else if ((pi.getTunerAntennaError() & PlayerUtils.eyeTVCaptureDeviceStatusParam_AntennaError_LowVoltage) > 0) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusAntennaLowVoltage;
                            } else if ((pi.getTunerAntennaError() & PlayerUtils.eyeTVCaptureDeviceStatusParam_AntennaError_NoLNB) > 0) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusAntennaNoLNB;
                            } else {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusAntennaGeneric;
                            }
                        }
                    }

                    if ((nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent) ||
                            (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusEncrypted)) {

                        // Content-protection flags refine NoContent and Encrypted:
                        // PlaybackNotAllowed wins; otherwise SubscriptionNeeded without Subscribed
                        // gives ContentNotSubscribed.
                        int contentProtection = device.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyContentProtection);
                        if (contentProtection != pglue.kCEGEnericDeviceContentProtectionNone) {
                            if ((pglue.kCEGEnericDeviceContentProtectionPlaybackNotAllowed & contentProtection) > 0) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusContentProtected;
                            } else if (((pglue.kCEGEnericDeviceContentProtectionSubscriptionNeeded & contentProtection) > 0) &&
                                    ((pglue.kCEGEnericDeviceContentProtectionSubscribed & contentProtection) <= 0)) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusContentNotSubscribed;
                            }
                        }
                    }

                    if (nextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent) {
                        // Check if the reason is due to tuner stealing

                        GenericDevicePropertyInUseInformation.InUseInformation inUseInformation = device.getInUseInformations();
                        if (inUseInformation != null) {
                            boolean canWeahaveTheTuner = false;
                            // Iterate around all "inUseClients" and check what it says if we can grab the tuner.
                            for (int i = 0; i < inUseInformation.getClientsCount(); i++) {
                                GenericDevicePropertyInUseInformation.InUseInformation.InUseInformationClient iter = inUseInformation.getClient(i);
                                // One client that is us or not in use is enough to keep NoContent;
                                // Stolen needs at least one client and none of them usable, and
                                // with zero clients the status is left alone.
                                if (iter.getInUseByUs() || (!iter.getInUse())) {
                                    canWeahaveTheTuner = true;
                                    break;
                                }
                            }
                            if (!canWeahaveTheTuner && (inUseInformation.getClientsCount() > 0)) {
                                // If we cannot have the tuner we assume that it has been stolen.
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusStolen;
                            }

                        }
                    }

                    // Parental restriction, when enabled in settings, overrides every earlier
                    // result.
                    if (mParentalControl != null) {
                        if (Settings.Global.ParentalControlEnabled.getValue()) {
                            if (mParentalControl.getContentRestricted()) {
                                nextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusContentRestricted;
                            }
                        }
                    }

                    // A changed candidate restarts its stability count from 0.
                    if (mNextPlayerStatus != nextPlayerStatus) {
                        Log.d(TAG, String.format("playStatusCheck -> next player status changed from %d to %d (%d), dB=%d dV=%d dA=%d dE=%d dR=%d net=%.3f fV=%d fA=%d", mNextPlayerStatus.ordinal(), nextPlayerStatus.ordinal(), mCurrentPlayerStatus.ordinal(),
                                dB, dV, dA, dE, dR, fNetwork, pi.getVideoStreamType().swigValue(), pi.getAudioStreamType().swigValue()));
                        mNextPlayerStatus = nextPlayerStatus;
                        mNextPlayerStatusStableCount = 0;
                    }

                    // NotEnoughBandwidth is escalated to NotEnoughBandwidth2 after 3000 ms of
                    // wall-clock time since it was first seen; the first sighting only records the
                    // time.
                    if (mNextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth) {
                        // Wait 3 seconds...
                        if (mNotEnoughBandwidthSince <= 0) {
                            mNotEnoughBandwidthSince = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - mNotEnoughBandwidthSince >= 3000) {
                            mNextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth2;
                        }
                    } else if (mNextPlayerStatus != PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth2) {
                        // Any other candidate except NotEnoughBandwidth2 stops the bandwidth
                        // clock.
                        mNotEnoughBandwidthSince = -1; // reset
                    }

                    if (mCurrentPlayerStatus != mNextPlayerStatus) {
                        // The new status must be stable for 7 rounds or the actual status is above playing
                        // The definition of playing is that we got contents that we understand, so this result should be considered
                        // more reliable than the next status
                        mNextPlayerStatusStableCount++;

                        // Commit rules: seven stable ticks; two for NotEnoughBandwidth; StartingUp
                        // at once; and any status declared at or after Playing in the enum at
                        // once, so enum order decides which statuses skip debouncing. Example:
                        // NoSignal seen on seven ticks in a row is shown on the seventh, while
                        // Playing is shown on its first tick.
                        if ((mNextPlayerStatusStableCount == 7)
                                || ((mNextPlayerStatusStableCount == 2) && (mNextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth))
                                || (mNextPlayerStatus == PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusStartingUp)
                                || (mNextPlayerStatus.ordinal() >= PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlaying.ordinal())) {
                            Log.d(TAG, String.format("playStatusCheck -> current player status changed from %d to %d", mCurrentPlayerStatus.ordinal(), mNextPlayerStatus.ordinal()));
                            mCurrentPlayerStatus = mNextPlayerStatus;
                            // Statuses declared before Playing are passed with hidePlayer true.
                            setPlayerStatus(mCurrentPlayerStatus, (mCurrentPlayerStatus.ordinal() < PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusPlaying.ordinal()));
                        }
                    }
                }
            }

            // Stored after every evaluation or skip, so the next deltas always span one tick.
            mLastPlayerInformation = pi;
            mLastPlayerInformationValid = true;
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    public void OnAlert(Dialog dialog, String message, boolean ok) {
        // OK sends the message string to the device's Steal property, and the outcome comes back
        // through CEDeviceCommandFinished; cancel closes the activity.
        if (dialog == mGrabTunerDialog) {
            if (ok) {
                EyeTVDevice device = getCurrentDevice();
                if (device != null) {
                    device.setPropertyStringValue(pglue.kCEGenericDevicePropertySteal, message);
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Stops streaming and replaces any open grab-tuner dialog with one describing who uses the
     * tuner; with no device nothing is shown, though progress and controls are still hidden.
     */
    protected void showPinDialog(GenericDevicePropertyInUseInformation.InUseInformation inUseInformation) {
        mFragmentMiddle.showProgress(false);
        hidePinDialog();
        hideControls();
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.stopStreaming();
            mGrabTunerDialog = new GrabTunerDialogIntern(this, this, inUseInformation);
            mGrabTunerDialog.setDescription(inUseInformation.getUsageMessageFromInfo(getApplicationContext()));
            mGrabTunerDialog.show();
        }
    }

    /**
     * Dismisses and forgets the dialog so isPinDialogVisible and OnAlert no longer match it.
     */
    protected void hidePinDialog() {
        if (mGrabTunerDialog != null) {
            mGrabTunerDialog.dismiss();
            mGrabTunerDialog = null;
        }
    }

    /**
     * Used by restartControlsDisappearTimer to keep controls hidden while the dialog is up.
     */
    protected boolean isPinDialogVisible() {
        return (mGrabTunerDialog != null) && mGrabTunerDialog.isShowing();
    }

    /**
     * All touches go to the gesture listener, whose interface callbacks here include onSingleTap
     * and onDoubleTap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetectorListener.onTouchEvent(event);
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Player and recording related stuff

    public void advanceToNextZoom() {
        // Steps the player's zoom with animation, then updates the scale button to match.
        EyeTVDevice device = getCurrentDevice();
        if (device != null) {
            device.playerAdvanceToNextZoomAnimated(true);
            mTitleBarControl.updateScaleButton();
        }
    }

    /**
     * In playback mode the recording device's generic device is created first, because
     * getCurrentDevice returns that device during RecordingPlay. The renderer's surface is awaited
     * with argument 2000 before playerInit, and initOpenGL then binds the renderer to the same
     * device.
     */
    protected void initPlayer(PlayerMode mode, RecordingSWI rec) {

        if (PlayerMode.PLAYERMODE_PLAYBACK == mode) {
            mRecordingDevice.createGenericDevice();
        }

        mGLRenderer.waitForSurface(2000);
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {

            dev.playerInit(mode, PlayerUtils.isCoverZoomAllowed(getResources()), rec);
        }

        initOpenGL();
        mPlayerInitialized = true;
    }

    public boolean isPlayingInBackground() {
        return mPlayingInBackground;
    }

    /**
     * Stops subtitles and rendering, then for a recording saves the playback position before
     * destroying its generic device, or for live TV reports the service stop; playerRelease runs
     * last on the device fetched before that.
     */
    protected void releasePlayer() {

        if (mTitleBarControl != null) {
            mTitleBarControl.stopSubtitleTimer();
        }

        releaseOpenGL();
        EyeTVDevice dev = getCurrentDevice();
        if ((mRecordingDevice != null) && (RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState())) {
            if (dev != null) {
                mPlaybackTimes = new EyeTVDevice.PlaybackTimes();
                dev.playerGetPlaybackTimes(mPlaybackTimes);

                // Example: current90 equal to maximum90 means the file played to its end, so no
                // position is kept and the next playFile starts without seeking.
                if (mPlaybackTimes.current90 == mPlaybackTimes.maximum90) {
                    mPlaybackTimes = null; // Played the file to the end - dont' restart
                }
            } else {
                mPlaybackTimes = null; // Can't get times - dont' restart
            }

            mRecordingDevice.destroyGenericDevice();
        } else {
            setStartStopService(mCurrentChannel, false);
        }

        if (dev != null) {
            dev.playerRelease();
        }
        mPlayerInitialized = false;
    }

    @Override
    public void finish() {
        // An open emergency alert is dismissed before the activity finishes.
        if (mEmergencyAlert != null) {
            mEmergencyAlert.dismiss();
        }

        super.finish();
    }

    public void playerSetPaused(boolean onOrOff) {
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.playerSetPaused(onOrOff);
        }
    }

    /**
     * Inverts the player's own pause state rather than the UI button state.
     */
    public void playerTogglePause() {
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.playerSetPaused(!dev.playerIsPaused());
        }
    }

    /**
     * Jumps to the live point, hides any status message and starts rendering with frame polling.
     */
    public void startPlayback() {
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.playerJumpToLive();
        }

        mFragmentMiddle.hideMessageDialog();
        startOpenGL();
    }

    /**
     * The shared recording state changes only when a device exists, but both bars refresh either
     * way.
     */
    public void startRecording() {
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.startRecording();
            EyeTVApp.Recordings.setRecordState(RecordingState.RecordingRecord);
        }

        mTitleBarControl.updateChannelControls();
        mBottomBarControl.updateChannelControls();
    }

    /**
     * Stopping resets the shared state and refreshes the stored recordings list, again only when a
     * device exists.
     */
    public void stopRecording() {
        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.stopRecording();
            EyeTVApp.Recordings.setRecordState(RecordingState.RecordingNone);
            EyeTVApp.Recordings.updateRecordings(true);
        }

        mTitleBarControl.updateChannelControls();
        mBottomBarControl.updateChannelControls();
    }

    /**
     * Drops any pending tune Runnable; a tune already running is not affected.
     */
    protected void cancelTuneChannel() {
        mTuneChannelTimer.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored during recording playback. Stores the requested pair and updates the UI at once,
     * then after the delay initialises the watch-mode player if needed and tunes the requested
     * pair as it stands then. Example: three quick DPAD_UP presses each step from the last
     * requested channel and cancel the earlier post, so index 4 ends on 7 with one tune.
     */
    protected void tuneChannelDelayed(Channel tuningChannel, Channel uiChannel, int delay) {
        if (RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState()) {
            Log.i(TAG, "tuneChannelDelayed :" + delay);

            cancelTuneChannel();

            mFragmentMiddle.hideMessageDialog();
            mRequestedChannel = tuningChannel;
            mRequestedUiChannel = uiChannel;

            updateUIForChannel(mRequestedChannel, mRequestedUiChannel);

            // The Runnable reads the requested fields when it runs, not when it is posted.
            mTuneChannelTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mPlayerInitialized) {
                        initPlayer(PlayerMode.PLAYERMODE_WATCH, null);
                    }

                    tuneChannel(mRequestedChannel, mRequestedUiChannel);
                    restartControlsDisappearTimer();
                }
            }, delay);
        }
    }

    /**
     * Saves a screenshot of the channel being left, shows the target's stored screenshot with GL
     * hidden, then schedules the tune; the pager neighbours are computed afterwards, from the
     * requested channel tuneChannelDelayed has just set.
     */
    public void tuneWithScreenshot(Channel chan, Channel uiChannel) {
        cancelTuneChannel();

        restartControlsDisappearTimer();

        makeScreenshot();
        mFragmentMiddle.showScreenshot(chan);
        mFragmentMiddle.showOpenGL(false);
        tuneChannelDelayed(chan, uiChannel, 100);
        mAdapter.updateUIForPrevNextChannels(getPreviousChannel(), getNextChannel());
    }

    /**
     * Stops streaming and rendering now, then after 1500 initialises the playback player if needed
     * and starts rendering. With restoreOldTimes and a saved position it pauses, scrubs to
     * current90, waits 500 on the Runnable's thread, ends trick play passing current90 + 1 and
     * restores the earlier pause state.
     */
    protected void playFile(final RecordingSWI rec, final boolean restoreOldTimes) {
        final EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.stopStreaming();
        }

        stopOpenGL();
        mPlayRecordingTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mPlayerInitialized) {
                    initPlayer(PlayerMode.PLAYERMODE_PLAYBACK, rec);
                }

                startOpenGL();

                mFragmentMiddle.showProgress(false);

                if (restoreOldTimes) {
                    if ((dev != null) && (mPlaybackTimes != null)) {
                        // Remembers whether playback was paused so the seek leaves that state
                        // unchanged.
                        boolean playerPaused = dev.playerIsPaused() ? true : false;

                        dev.playerSetPaused(true);
                        dev.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), mPlaybackTimes.current90);
                        ThreadUtils.sleep(500);
                        dev.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), mPlaybackTimes.current90 + 1);
                        dev.playerSetPaused(playerPaused);
                    }
                }
            }
        }, 1500);
    }


    /**
     * Reports the stop for the old channel, makes the new pair current, resets the status debounce
     * and invalidates the last snapshot so the first check after the tune only stores a baseline,
     * then tunes and reports the start. The tune-status timer stays off until CEDeviceDidTune
     * restarts it.
     */
    protected void tuneChannel(Channel tuningChannel, Channel uiChannel) {
        stopOpenGL();
        mFragmentMiddle.showProgress(true);
        hidePinDialog();

        mFragmentMiddle.hideMessageDialog();
        setStartStopService(mCurrentChannel, false);

        mCurrentChannel = tuningChannel;
        mCurrentUiChannel = uiChannel;

        mTuneChannelStatusTimer.stopTimer();
        mCurrentPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown;
        mNextPlayerStatus = PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusUnknown;
        mNextPlayerStatusStableCount = 0;
        mLastPlayerInformationValid = false;

        EyeTVDevice dev = getCurrentDevice();
        if (dev != null) {
            dev.tuneChannel(tuningChannel, false, true);
        }

        setStartStopService(tuningChannel, true);
    }

    public void updateCurrentEvent(EPGEntry entry) {
        mCurrentEvent = entry;
    }

    public EPGEntry getCurrentEvent() {
        return mCurrentEvent;
    }

    /**
     * RecordingPlay selects the activity's own recording device, any other state the global
     * device, so every method here acts on whichever matches the shared recording state at the
     * moment of the call.
     */
    public EyeTVDevice getCurrentDevice() {
        return RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState() ? mRecordingDevice : Globals.getCurrentDevice();
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Channel handling

    public ChannelList getChannelList() {
        return mChannelList;
    }

    public Channel getCurrentChannel() {
        return mCurrentChannel;
    }

    public Channel getCurrentUiChannel() {
        return mCurrentUiChannel;
    }

    public Channel getRequestedChannel() {
        return mRequestedChannel;
    }

    public Channel getRequestedUiChannel() {
        return mRequestedUiChannel;
    }

    public void setRequestedChannel(Channel tuningChannel, Channel uiChannel) {
        mRequestedChannel = tuningChannel;
        mRequestedUiChannel = uiChannel;
    }

    /**
     * Steps from the requested UI channel's index with wrap-around; null during recording
     * playback, with an empty list, or before any channel is requested. Example: with 10 channels,
     * previous from 0 gives (10+0-1)%10 = 9, and next from 9 gives (10+9+1)%10 = 0.
     */
    public Channel getPreviousOrNextChannel(boolean previous) {
        Channel next = null;

        if (RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState()) {
            int cnt = mChannelList.getCount();
            if ((cnt > 0) && (mRequestedUiChannel != null)) {
                int index = mRequestedUiChannel.getChannelIndex();
                index = (cnt + index + (previous ? -1 : 1)) % cnt;
                next = mChannelList.getChannel(index);
            }
        }

        return next;
    }

    public Channel getPreviousChannel() {
        return getPreviousOrNextChannel(true);
    }

    public Channel getNextChannel() {
        return getPreviousOrNextChannel(false);
    }

    /**
     * An empty or missing list yields one placeholder item with the no-data text, so the popup is
     * never empty.
     */
    protected ListItem[] createListOfChannels() {
        return ((mChannelList != null) && (mChannelList.getCount() > 0)) ? ChannelUtils.createListItemsForPopup(this, mChannelList) :
                new ListItem[]{new StdTextItem(getString(R.string.channels_no_data_status))};
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Views, Surface, Ui Buttons, Timers etc

    public boolean isTitleBarVisible() {
        return mTitleBarControl.isVisible();
    }

    /**
     * Leaves lights-out mode and shows both bars; the argument tells the middle page whether to
     * include player controls.
     */
    public void showControls(boolean showPlayerControls) {
        ActivityUtils.lightsOutMode(this, false, mRootView);

        mTitleBarControl.show();
        mBottomBarControl.show();
        mFragmentMiddle.showControls(showPlayerControls);
    }

    /**
     * Stops the hide timer, enters lights-out mode and closes popups before hiding each bar and
     * the middle page's controls.
     */
    public void hideControls() {
        stopControlsDisappearTimer();

        ActivityUtils.lightsOutMode(this, true, mRootView);

        mTitleBarControl.hidePopupControls();
        mTitleBarControl.hide();
        mBottomBarControl.hidePopupControls();
        mBottomBarControl.hide();
        mFragmentMiddle.hideControls();
    }

    public void stopControlsDisappearTimer() {
        mUiDisappearTimer.stopTimer();
    }

    /**
     * While the grab-tuner dialog is visible the controls are hidden instead of shown; otherwise
     * they are shown and the hide timer restarts from zero.
     */
    public void restartControlsDisappearTimer() {
        if (isPinDialogVisible()) {
            hideControls(); // Hide the controls no matter what.
        } else {
            stopControlsDisappearTimer();
            showControls(true);
            mUiDisappearTimer.startTimer();
        }
    }

    /**
     * Acts only under the feature flag and with a channel; the name sent is tsid:sid:name, so tsid
     * 1, sid 2 and name "News" give "1:2:News", with 1 for start and 0 for stop.
     */
    void setStartStopService(Channel chan, boolean start) {
        if (Feature.Dyle.ExpwayAudienceMeasurement) {
            if (chan != null) {
                StartStopService params = new StartStopService();

                params.setStartOrStop(start ? 1 : 0);
                params.setNetworkType("ATSC-MH");
                String channelName = String.format("%d:%d:%s", chan.getTsid(), chan.getSid(), chan.getName());
                params.setChannelName(channelName);

                Config.getPortableLib().amStartStopService(params);
            }
        }
    }

    /**
     * Slide transitions are used only in the standard UI, on tablets, and when not force-closing.
     */
    @Override
    protected void overrideOpenAnimation() {
        if (Config.isFlatUiEnabled()) {
            // We keep the default android animation on Flat Ui
        } else {
            if (!mForceClose) {
                if (Config.isTabletMode()) {
                    overridePendingTransition(R.anim.slideup_fast, R.anim.slidedown_fast);
                }
            }
        }
    }

    /**
     * Same rule as the open animation, with the same pair of transitions.
     */
    @Override
    protected void overrideCloseAnimation() {
        if (Config.isFlatUiEnabled()) {
            // We keep the default android animation on Flat Ui
        } else {
            if (!mForceClose) {
                if (Config.isTabletMode()) {
                    overridePendingTransition(R.anim.slideup_fast, R.anim.slidedown_fast);
                }
            }
        }
    }


    // ---------------------------------------------------------------------------------------------------------------------
    // EyeTV Device Listener
    @Override
    public void onEyeTVDeviceFound(boolean isOurDevice) {
        // When isOurDevice is true outside recording playback, clearing mPlayerInitialized makes
        // the next delayed tune re-run initPlayer against the found device, and onResumeFromChild
        // restarts listener, tune and timers.
        super.onEyeTVDeviceFound(isOurDevice);
        Log.w(TAG, String.format("MSG_EYETV_EVENT_CURRENT_DEVICE_CHANGED(ourDevice=%d) %s", isOurDevice ? 1 : 0,
                getCurrentDevice() != null ? getCurrentDevice().getDeviceName() : null));

        if (isOurDevice) {
            if (RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState()) {
                mPlayerInitialized = false;
                onResumeFromChild();
            }
        }
    }

    @Override
    public void onEyeTVDeviceRemoved(boolean isOurDevice) {
        // Losing the live device shows NoContent; recording playback uses its own device and is
        // left alone.
        if (isOurDevice && (RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState())) {
            setPlayerStatus(PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus.E4PGenericPlayerViewControllerPlayerStatusNoContent, true);
        }
    }

    @Override
    public void onEyeTVEvent(int event) {
        super.onEyeTVEvent(event);
        // volume changed
        if (EyeTVEventCallback.EVENT_VOLUME_CHANGED == event) {
            mTitleBarControl.updateVolumeUI(true);
        }
    }

    /**
     * Handles two command results: a Steal property write retunes the current pair on success and
     * reopens the grab-tuner dialog otherwise, and a tune refused with NotOwning opens the dialog.
     */
    @Override
    public void CEDeviceCommandFinished(EyeTVDevice cedevice, int command, long cookie, int result) {
        super.CEDeviceCommandFinished(cedevice, command, cookie, result);

        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue() == command) {
            if (pglue.kCEGenericDevicePropertySteal == cookie) {
                if (eCEGenericDeviceResult.kCEGenericDeviceResultOK.swigValue() == result) {
                    tuneChannel(mCurrentChannel, mCurrentUiChannel);
                } else {
                    showPinDialog(cedevice.getInUseInformations());
                }
            }
        }

        if (tCEGenericDeviceCommand.kCEGenericDeviceCommandTuneToChannel.swigValue() == command) {
            if (eCEGenericDeviceResult.kCEGenericDeviceResultNotOwning.swigValue() == result) {
                showPinDialog(cedevice.getInUseInformations());
            }
        }
    }


    @Override
    public void CEDeviceDidTune(EyeTVDevice cedevice, int command, long cookie, boolean tuneOk) {
        // Each completed tune restarts the lock watch: time stamp, cleared playback flags,
        // streaming started, snapshot invalidated and the tune-status timer started.
        super.CEDeviceDidTune(cedevice, command, cookie, tuneOk);
        mLastTunedTime = System.currentTimeMillis();
        mPlaybackStarted = false;
        mPlaybackStopped = false;
        Log.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>CEDeviceDidTune ");
        cedevice.startStreaming();
        mLastPlayerInformationValid = false; // we must treat this as a channel change
        mTuneChannelStatusTimer.startTimer();
    }

    @Override
    public void CEDevicePropertyChanged(EyeTVDevice cedevice, int property, GenericDeviceProperty newValue, GenericDeviceProperty oldValue) {
        super.CEDevicePropertyChanged(cedevice, property, newValue, oldValue);

        // Reacts to in-use changes only when the device supports Steal: gaining the tuner, not
        // ours before and ours now, retunes the current pair; losing it while other clients hold
        // it opens the grab-tuner dialog. A null old value counts as not ours.
        if (property == pglue.kCEGenericDevicePropertyInUseInformation) {
            GenericDevicePropertyInUseInformation ni = (GenericDevicePropertyInUseInformation) newValue; // cast
            GenericDevicePropertyInUseInformation.InUseInformation inUseInformationNew = ni.getInUseInformation();
            if (inUseInformationNew != null) {
                DeviceUtils.printUsageInformation(inUseInformationNew, true);
                boolean oldUsageInUseByUs = false;

                GenericDevicePropertyInUseInformation oi = (GenericDevicePropertyInUseInformation) oldValue; // cast
                if (oi != null) {
                    GenericDevicePropertyInUseInformation.InUseInformation inUseInformationOld = oi.getInUseInformation();
                    if (inUseInformationOld != null) {
                        DeviceUtils.printUsageInformation(inUseInformationOld, false);
                        oldUsageInUseByUs = inUseInformationOld.isDeviceInUseByUs();
                    }
                }

                if (cedevice.hasProperty(pglue.kCEGenericDevicePropertySteal)) {
                    if (inUseInformationNew.isDeviceInUseByUs() && (!oldUsageInUseByUs)) {
                        // We have grabbed it!
                        tuneChannel(getCurrentChannel(), getCurrentUiChannel());
                    } else if ((!inUseInformationNew.isDeviceInUseByUs()) && (inUseInformationNew.getClientsCount() > 0)) {
                        // We have lost it!
                        showPinDialog(inUseInformationNew);
                    }
                }


            }
        } else if (property == pglue.kCEGenericDevicePropertySignalQuality) {
            // Signal quality, battery level and charging state are forwarded to the adapter only
            // when it exists.
            GenericDevicePropertyScalar prop = (GenericDevicePropertyScalar) newValue;
            Log.i(TAG, "CEDevicePropertyChanged->kCEGenericDevicePropertySignalQuality -> " + prop.getValue());
            if (mAdapter != null) {
                mAdapter.epgSetSignalQuality(prop.getValue());
            }
        } else if (property == pglue.kCEGenericDevicePropertyBatteryLevel) {
            GenericDevicePropertyScalar prop = (GenericDevicePropertyScalar) newValue;

            Log.i(TAG, "CEDevicePropertyChanged->kCEGenericDevicePropertyBatteryLevel -> " + prop.getValue());
            if (mAdapter != null) {
                mAdapter.epgSetBatteryLevel(prop.getValue());
            }
        } else if (property == pglue.kCEGenericDevicePropertyChargingState) {

            GenericDevicePropertyScalar prop = (GenericDevicePropertyScalar) newValue;
            Log.i(TAG, "CEDevicePropertyChanged->kCEGenericDevicePropertyChargingState -> " + prop.getValue());
            if (mAdapter != null) {
                mAdapter.epgSetChargingState(prop.getValue());
            }

        }
    }

    @Override
    public void onSingleTap() {
        // A tap toggles the controls: visible bars are hidden, hidden ones shown with a fresh hide
        // timer.
        if (isTitleBarVisible()) {
            hideControls();
        } else {
            restartControlsDisappearTimer();
        }
    }

    @Override
    public void onDoubleTap() {
        advanceToNextZoom();
    }

    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    public void OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow() {

        // The device stopped the recording, so the shared state is reset and the list refreshed
        // before the reused dialog is filled and shown.
        EyeTVApp.Recordings.setRecordState(RecordingState.RecordingNone);
        EyeTVApp.Recordings.updateRecordings(true);

        mNoSpaceForRecording.setCaption(getString(R.string.recording_out_of_disk_space_title));
        mNoSpaceForRecording.setDescription(getString(R.string.recording_out_of_disk_space_message));
        mNoSpaceForRecording.setOkButton(getString(android.R.string.ok));

        mNoSpaceForRecording.show();
    }

    @Override
    public void OnPlayerControllerPlaybackPositionChanged() {

    }

    @Override
    public void OnPlayerControllerParentalControlChanged(ParentalControl parentalControl) {
        // Player controls are shown only when content is not restricted; the value is also stored
        // globally and read by playStatusCheck on later ticks.
        mParentalControl = parentalControl;

        if (mParentalControl != null) {
            showControls(!mParentalControl.getContentRestricted());
        }

        Globals.setParentalControl(parentalControl);
    }

    @Override
    public void OnPlayerControllerEmergencyAlert(String alertMsg) {

        // Empty messages are ignored; a new alert replaces any open one, cannot be cancelled by
        // touching outside, and treats Enter as OK.
        if (!alertMsg.isEmpty()) {
            if (mEmergencyAlert != null) {
                mEmergencyAlert.dismiss();
            }

            mEmergencyAlert = new AlertDialogEx(this, new AlertDialogEx.AlertListener() {
                @Override
                public void OnAlert(Dialog dlg, String aMessage, boolean ok) {
                    // do nothing
                }
            }, false);

            mEmergencyAlert.setDescription(alertMsg);
            mEmergencyAlert.showCancelButton(false);
            mEmergencyAlert.setFlagHandleEnterAsOk(true);
            mEmergencyAlert.setCanceledOnTouchOutside(false);
            mEmergencyAlert.setOkButton(getString(android.R.string.ok));
            mEmergencyAlert.setWaitTimer(5, false);
            mEmergencyAlert.show();
        }

    }
}
