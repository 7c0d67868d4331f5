package com.britevan.eyetv;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's VideoView: Robolectric's own shadow only pretends to play; with this one (named in
 * robolectric.properties) the framework's VideoView plays through its MediaPlayer (ShadowMediaPlayer).
 */
@Implements(VideoView.class)
public class ShadowRealVideoView extends ShadowSurfaceView {
}
