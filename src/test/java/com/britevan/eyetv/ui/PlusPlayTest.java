/*
 * Tests the web video player activity as another app starts it, with an explicit intent carrying a
 * "url" extra. Each test registers ShadowMediaPlayer media info for its URL, builds and sets up
 * the activity, and fires the VideoView's surface callbacks by hand so the MediaPlayer opens and
 * starts. The player's callbacks are then simulated by taking the buffering listener from the
 * MediaPlayer by reflection and calling it. The user's input goes straight to the views: button
 * clicks, seek bar touches and swipes on the root layout.
 */
package com.britevan.eyetv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.britevan.eyetv.AppTestBase;
import com.britevan.eyetv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Another app starts the web video player with a URL; it plays, pauses and seeks. */
public class PlusPlayTest extends AppTestBase {

	/**
	 * Builds a one-pointer event with the gesture's down time and the current uptime as event
	 * time, dispatches it and recycles it. Every event of one gesture must be given the same down
	 * time, or the view takes each one as a new gesture.
	 */
	private static void touch(View view, int action, long down, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Another app starts the player with the URL; the host gives the video view its surface. */
	private ActivityController<PlusPlayActivity> play(String url) {
		// The intent names the activity by component and adds FLAG_ACTIVITY_NEW_TASK, as a start
		// from outside the app does.
		Intent intent = new Intent().setComponent(new ComponentName(mContext, PlusPlayActivity.class)).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before the surface is handed over.
		ActivityController<PlusPlayActivity> controller = Robolectric.buildActivity(PlusPlayActivity.class, intent).setup();
		VideoView video = controller.get().findViewById(R.id.plus_video_view);
		// The shadow SurfaceView's fake holder never creates a surface itself, so each registered
		// callback is told surfaceCreated; VideoView opens its MediaPlayer only once it has a
		// surface.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) video).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(video.getHolder());
		// 300 ms covers the preparation delay given in the media info (300), so the player has
		// been prepared and started when this returns.
		idleFor(300);
		return controller;
	}

	@Test
	public void urlFromAnotherAppPlaysPausesAndSeeks() throws Exception {
		String url = "http://127.0.0.1/clip.mp4";
		// MediaInfo(90000, 300): a clip of 90000 ms (1:30) that takes 300 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 300));
		// The manifest entry is checked by class name: it must be exported so other apps can start
		// it, and it must be fixed to landscape.
		ComponentName player = new ComponentName(mContext.getPackageName(), "com.britevan.eyetv.ui.PlusPlayActivity");
		ActivityInfo info = mContext.getPackageManager().getActivityInfo(player, 0);
		assertTrue(info.exported);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
		ActivityController<PlusPlayActivity> controller = play(url);
		PlusPlayActivity activity = controller.get();
		VideoView video = activity.findViewById(R.id.plus_video_view);
		// VideoView keeps its MediaPlayer in a private field, which is read by reflection so the
		// shadow's state can be checked.
		MediaPlayer media = ReflectionHelpers.getField(video, "mMediaPlayer");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());

		// the player's buffering updates refresh the time text
		idleFor(2000);
		// The listener the activity installed is called directly; the percentage it gets does not
		// matter for the time text.
		MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(media, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(media, 30);
		// Traced: about 2000 ms have played of the 90000 ms clip, so the text reads 00:00:02 over
		// 00:01:30, both as hh:mm:ss.
		assertEquals("00:00:02/00:01:30", ((TextView) activity.findViewById(R.id.play_totaltime)).getText().toString());

		View button = activity.findViewById(R.id.play_pause_btn);
		// The button toggles the player, and its background shows the next action: the play image
		// while paused, the pause image while playing.
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(media).getState());
		assertEquals(R.drawable.plus_play_btn_bg, shadowOf(button.getBackground()).getCreatedFromResId());
		button.performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());
		assertEquals(R.drawable.plus_pause_btn_bg, shadowOf(button.getBackground()).getCreatedFromResId());

		// dragging the seek bar pauses, and on release seeks to its percentage of the duration and plays
		SeekBar bar = activity.findViewById(R.id.play_seekbar);
		// The seek bar gesture goes down at half its width and comes up at three quarters.
		long down = SystemClock.uptimeMillis();
		touch(bar, MotionEvent.ACTION_DOWN, down, bar.getWidth() / 2f, bar.getHeight() / 2f);
		// Checked between down and up: the touch alone has paused playback.
		assertFalse(video.isPlaying());
		touch(bar, MotionEvent.ACTION_UP, down, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
		idle();
		assertTrue(bar.getProgress() > 50);
		// The seek position is the duration times the progress percentage in integer math; for
		// progress 75 that is 90000 * 75 / 100 = 67500 ms.
		assertEquals(90000 * bar.getProgress() / 100, media.getCurrentPosition());
		assertTrue(video.isPlaying());

		// a swipe up on the left side brightens the screen from the phone's brightness
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		View root = activity.findViewById(R.id.root_layout);
		down = SystemClock.uptimeMillis();
		// Each pair is an action and a fraction of the height: down at 70%, moves to 60% and 50%,
		// up at 50%, all at one fifth of the width, which is an upward swipe on the left side.
		for (float[] at : new float[][] { { MotionEvent.ACTION_DOWN, 0.7f }, { MotionEvent.ACTION_MOVE, 0.6f }, { MotionEvent.ACTION_MOVE, 0.5f }, { MotionEvent.ACTION_UP, 0.5f } })
			touch(root, (int) at[0], down, root.getWidth() / 5f, root.getHeight() * at[1]);
		assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);

		// back from a pause, the next buffering update clears the buffering shown on resume
		controller.pause().resume();
		// Pausing and resuming shows the buffering layout again; the next buffering update (40%)
		// must hide it.
		idle();
		buffering.onBufferingUpdate(media, 40);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.play_buffer_layout).getVisibility());
	}

	/** A stream of no length, as a live stream, takes its buffering updates at position 0. */
	@Test
	public void streamWithoutLengthTakesItsBufferingUpdates() throws Exception {
		String url = "http://127.0.0.1/live.ts";
		// Duration 0 makes the stream one of no length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(0, 300));
		PlusPlayActivity activity = play(url).get();
		MediaPlayer media = ReflectionHelpers.getField(activity.findViewById(R.id.plus_video_view), "mMediaPlayer");
		ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(media, "mOnBufferingUpdateListener").onBufferingUpdate(media, 30);
		// With no length the buffered percentage (30) goes to the seek bar's secondary progress as
		// it is.
		assertEquals(30, ((SeekBar) activity.findViewById(R.id.play_seekbar)).getSecondaryProgress());
	}
}
