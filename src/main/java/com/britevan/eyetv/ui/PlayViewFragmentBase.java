/*
 * Builds one page of the play view pager. newInstance picks the inner page for index 1, which
 * shows the current channel, and an outer page for any other index, which shows a neighbouring
 * channel. onActivityCreated finds the background, screenshot and progress views, wraps parts of
 * the layout in player, EPG and message controls, and places and hides them according to recording
 * play, timeshift, flat UI and parental restriction. Methods that use the controls or mActivity
 * need onActivityCreated to have run first. The activity then drives the page through the timers,
 * updateUIForChannel and the show/hide calls, and the page redraws its one reusable screenshot
 * bitmap for each channel.
 */
package com.britevan.eyetv.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.utils.BundleUtils;
import com.britevan.eyetv.utils.PlayerUtils;
import com.britevan.eyetv.utils.ScreenUtils;
import com.britevan.eyetv.utils.UIUtils;

public class PlayViewFragmentBase extends Fragment {

    /**
     * Set in onActivityCreated and null until then.
     */
    protected PlayViewActivity   mActivity           = null;
    /**
     * Pager position: 1 is the inner page; for outer pages, 0 shows the previous channel and any
     * other value the next one.
     */
    protected int                mIndex              = 0;

    protected FrameLayout        mMediaControlLayout;

    // Screenshot
    protected View               mScreenshot;
    /**
     * Wraps mScreenShotBitmap, so drawing it shows whatever the bitmap currently holds; null
     * whenever the bitmap is null.
     */
    protected BitmapDrawable     mScreenShotDrawable;
    protected Bitmap             mScreenShotBitmap;
    protected View               mBackgroundProgress;
    protected View               mBackgroundRadio;

    // Custom Views and Controls
    protected PlayViewEPGPanelControl    mEpgPanelControl;
    protected PlayViewPlayerControl      mPlayerMediaControl;

    protected PlayViewMessageControl     mPlayViewMessageControl;


    /**
     * The index goes into the arguments so it is still there when the system recreates the
     * fragment; e.g. 0 gives an outer page for the previous channel, 1 the inner page, 2 an outer
     * page for the next channel.
     */
    static public PlayViewFragmentBase newInstance ( int index ) {
        Bundle args = new Bundle();
        args.putInt("index", index);

        PlayViewFragmentBase fragment;
        // index 1 is the inner (current channel) page
        if (index == 1) {
            fragment = new PlayViewFragmentInner();
        } else {
            fragment = new PlayViewFragmentOuter();
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // get index from bundle
        mIndex = BundleUtils.getInt( savedInstanceState, this, "index", 0 );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // in some configurations simple screen with less graphics and views is being used
        int layoutId = (Config.isFlatUiEnabled()) ? R.layout.frag_playview_pager_flat: R.layout.frag_playview_pager;

        // attachToRoot is false because a Fragment's returned view is attached by its container,
        // not by the inflater.
        return inflater.inflate( layoutId, container, false );
    }

    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) {
            // With no view nothing is set up and every control stays null; the battery, charging
            // and signal setters below check for that.
            return;
        }

        mActivity = (PlayViewActivity)getActivity();

        // Allocated here so the bitmap is ready before onResume of either subclass calls
        // showScreenshot.
        createScreenshotBitmap();

        // find views
        mBackgroundRadio  = view.findViewById( R.id.bg_player );
        mScreenshot       = view.findViewById( R.id.screenshot );
        mBackgroundProgress = view.findViewById( R.id.progress );

        mMediaControlLayout = (FrameLayout)view.findViewById(R.id.mediacontrol_layout);

        // Custom Views and Controls
        mPlayerMediaControl      = new PlayViewPlayerControl(mActivity, view);
        mEpgPanelControl         = new PlayViewEPGPanelControl(mActivity, view);
        mPlayViewMessageControl  = new PlayViewMessageControl(mActivity, view);

        // if playing inside library - place mediacontrol view at the very bottom
        // instead of just above the epg
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // While a recording plays, the EPG panel is hidden, so the media control goes to the
        // bottom edge instead of above the panel.
        if (Recordings.RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState()) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mMediaControlLayout.setLayoutParams(layoutParams);

            // epg panel is not needed while playing a recording
            mEpgPanelControl.hide();

        } else {
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.epgpanel);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mMediaControlLayout.setLayoutParams(layoutParams);
        }

        // get restriction info
        boolean isRestricted = false;
        if (Globals.getParentalControl() != null) {
            isRestricted = Globals.getParentalControl().getContentRestricted();
        }

        // The media control is hidden with flat UI, on any page other than index 1, under a
        // parental restriction, or when timeshift is off and no recording plays; e.g. live TV on
        // page 1 with timeshift off keeps it hidden.
        if (Config.isFlatUiEnabled()) {
            mPlayerMediaControl.hide();

        } else if ((!Config.isTimeshiftEnabled() && (Recordings.RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState()))
                || mIndex != 1 || isRestricted) {
            mPlayerMediaControl.hide();
        }
    }

    /**
     * Keeps one full-screen bitmap and reallocates it only when the visible screen size changes,
     * e.g. after rotation. If allocation throws or runs out of memory, both bitmap and drawable
     * end up null, and showScreenshot then hides the screenshot view.
     */
    public void createScreenshotBitmap() {
        Rect screenRect = ScreenUtils.getVisibleScreenSize();
        if (mScreenShotBitmap == null || mScreenShotBitmap.getWidth() != screenRect.width() || mScreenShotBitmap.getHeight() != screenRect.height()) {
            // Asks for a garbage collection before allocating a new full-screen bitmap.
            System.gc();
            try {
                mScreenShotBitmap = Bitmap.createBitmap(screenRect.width(), screenRect.height(), Config.Soc.getOpenGLBitmapConfig());
                mScreenShotDrawable = new BitmapDrawable(EyeTVApp.getAppResources(), mScreenShotBitmap);
            } catch (Exception | OutOfMemoryError e) {
                mScreenShotBitmap = null;
                mScreenShotDrawable = null;
            }
        }
    }

    /**
     * Registers the EPG panel as the current device's EIT listener so program data reaches it
     * while its timer runs; the player timer is skipped with flat UI, where that control stays
     * hidden.
     */
    public void startUpdateTimer() {
        mEpgPanelControl.startUiUpdateTimer();

        if (!Config.isFlatUiEnabled()) {
            mPlayerMediaControl.startUiUpdateTimer();
        }

        EyeTVDevice deviceProxy = mActivity.getCurrentDevice();
        if (deviceProxy != null) {
            deviceProxy.setEitListener(mEpgPanelControl);
        }
    }

    /**
     * Undoes startUpdateTimer: the device's EIT listener is cleared first, then both timers are
     * stopped.
     */
    public void stopUpdateTimer() {
        EyeTVDevice deviceProxy = mActivity.getCurrentDevice();
        if (deviceProxy != null) {
            deviceProxy.setEitListener(null);

        }
        mPlayerMediaControl.stopUiUpdateTimer();
        mEpgPanelControl.stopUiUpdateTimer();
    }

    public void showControls(boolean showMediaControls) {
        // The EPG panel stays hidden during recording play, as in onActivityCreated.
        if (Recordings.RecordingState.RecordingPlay != EyeTVApp.Recordings.getRecordingState()) {
            mEpgPanelControl.show();
        }

        if (showMediaControls) {
            // Passing true is only a request; showPlayerControls may still leave the media control
            // hidden.
            showPlayerControls();
        } else {
            mPlayerMediaControl.hide();
        }
    }

    public void hideControls() {
        mEpgPanelControl.hide();
        mPlayerMediaControl.hide();
    }

    public void hidePlayerControls() {
        mPlayerMediaControl.hide();
    }

    public void showPlayerControls() {
        // Same rules as onActivityCreated, inverted: shown only on page 1, with timeshift or
        // recording play, no restriction and no flat UI.
        if (mIndex == 1) {
            boolean isRestricted = false;
            if (Globals.getParentalControl() != null) {
                isRestricted = Globals.getParentalControl().getContentRestricted();
            }

            if ((Config.isTimeshiftEnabled()
                    || Recordings.RecordingState.RecordingPlay == EyeTVApp.Recordings.getRecordingState())
                    && !isRestricted && !Config.isFlatUiEnabled()) {
                mPlayerMediaControl.show();
            }
        }
    }

    protected void setRadioBackgroundVisible(boolean show) {
        mBackgroundRadio.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateUIForChannel(Channel channelInfo, boolean showScreenshot, boolean isPlaying) {
        // A null channel leaves every view as it was.
        if (null == channelInfo) {
            return;
        }
        setRadioBackgroundVisible(channelInfo.isRadioChannel());
        // isPlaying tells the EPG panel whether this channel is the one actually playing.
        mEpgPanelControl.setChannel(channelInfo, isPlaying);
        if (!Config.isFlatUiEnabled()) {
            mPlayerMediaControl.updateUi(mActivity.getCurrentDevice());
        }
        if (showScreenshot) {
            showScreenshot( channelInfo );
        }

    }

    public void showScreenshot( Channel channelInfo ) {
        if( mScreenShotBitmap == null ) {
            // hide screenshot if others might be visible
            mScreenshot.setVisibility(View.GONE);
            return;
        }

        // get screenshot for channel
        if( channelInfo != null ) {
            // The returned flag tells whether the channel's screenshot now lives in the shared
            // bitmap; if not, the bitmap is reset so it holds no stale picture.
            boolean bitmapUsedAsScreenshot = channelInfo.updateDrawableFromBitmap( mScreenShotBitmap );
            // if bitmap was not used to generate screenshot, allow other users to use this bitmap
            if (!bitmapUsedAsScreenshot) {
                Config.getPortableLib().resetBitmap(mScreenShotBitmap);
            }

            // The same drawable object is set again, so invalidate is needed to redraw it with the
            // new bitmap content.
            UIUtils.setBackground(mScreenshot, mScreenShotDrawable);

            if (mScreenshot != null) {
                mScreenshot.invalidate();
            }
        }

        // and show if it was hidden
        mScreenshot.setVisibility(View.VISIBLE);
    }

    public void showProgress( boolean show ) {
        if (mBackgroundProgress != null) {
            // The progress view is optional and may be missing from the inflated layout.
            mBackgroundProgress.setVisibility( (show )? View.VISIBLE: View.INVISIBLE );
        }
    }

    public void showMessageDialog(String message, PlayerUtils.E4PGenericPlayerViewControllerPlayerStatus state) {
        if (mPlayViewMessageControl != null) {
            String url = PlayerUtils.getPlayerStatusUrl(state);
            // A status without a help page (null or empty) hides the "more info" of an earlier
            // status.
            mPlayViewMessageControl.setUrl(url != null && !url.isEmpty() ? url : null);

            mPlayViewMessageControl.setText(message);
            mPlayViewMessageControl.show();
        }
    }

    public void hideMessageDialog() {
        if (mPlayViewMessageControl != null) {
            mPlayViewMessageControl.hide();
        }
    }

    public void setBatteryLevel(final int batteryLevel) {
        // Ignored until onActivityCreated has created the panel.
        if (mEpgPanelControl != null) {
            mEpgPanelControl.setBatteryLevel(batteryLevel);
        }
    }

    public void setChargingState(final int chargingState) {
        if (mEpgPanelControl != null) {
            mEpgPanelControl.setChargingState(chargingState);
        }
    }

    public void setSignalQuality(final int signalQuality) {
        if (mEpgPanelControl != null) {
            mEpgPanelControl.setSignalQuality(signalQuality);
        }
    }

    /**
     * Shows a neighbouring channel and always passes isPlaying as false, as that channel only
     * previews in the pager.
     */
    public static class PlayViewFragmentOuter extends PlayViewFragmentBase {

        public PlayViewFragmentOuter() {
            // empty
        }

        @Override
        public void onResume() {
            super.onResume();
            // index 0 shows the previous channel, otherwise the next one
            updateUIForChannel(mActivity.getPreviousOrNextChannel(mIndex == 0), true, false);
        }
    }

    /**
     * Shows the requested UI channel; it counts as playing only when it is the same object as the
     * requested channel, since == compares references.
     */
    public static class PlayViewFragmentInner extends PlayViewFragmentBase {

        public PlayViewFragmentInner() {
            // empty
        }

        @Override
        public void onResume() {
            super.onResume();
            updateUIForChannel(mActivity.getRequestedUiChannel(), true, (mActivity.getRequestedChannel() == mActivity.getRequestedUiChannel()));

            // Tells the activity the inner page has resumed, after its views have been updated.
            mActivity.onResumeFromChild();
        }

        /**
         * The screenshot is hidden while OpenGL video is visible and shown otherwise so the page
         * is not blank.
         */
        public void showOpenGL(boolean show) {
            mScreenshot.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }


    }

}
