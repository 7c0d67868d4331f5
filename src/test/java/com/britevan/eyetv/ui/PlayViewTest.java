package com.britevan.eyetv.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.CTSPlayerZoomType;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.recordings.Recordings.RecordingState;
import com.britevan.eyetv.settings.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The play view, each of its tasks as the user does it from the main menu. */
public class PlayViewTest extends PlayViewTestBase {

	/**
	 * The root view of the play view's layout. The title bar buttons and the flat bottom bar are
	 * looked up under it, while the EPG panel and media control are under page(play).
	 */
	private static View root(PlayViewActivity play) {
		return play.findViewById(R.id.frag_playview_activity);
	}

	/**
	 * Volumes are read and set on STREAM_MUSIC, the stream the volume keys and bars are expected
	 * to change.
	 */
	private AudioManager audio() {
		return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	private int volume() {
		return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/** The rows of a list, each as its shown texts joined by " | ". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(String.join(" | ", texts(list.getAdapter().getView(i, null, list))));
		return rows;
	}

	/**
	 * Clicks the row the way a tap would, with the adapter's own id, then idles so the list's
	 * item-click handler has run before the caller asserts.
	 */
	private static void pick(ListView list, int row) {
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		idle();
	}

	/** The list of a section of the classic settings popup, found by its caption. */
	private static ListView section(PopupWindow settings, int captionId) {
		// A section is a caption TextView followed directly by its ListView, so the list is the
		// child after the matching caption. The loop stops one short because the last child has no
		// list after it.
		ViewGroup sections = (ViewGroup) ((ViewGroup) settings.getContentView()).getChildAt(0);
		for (int i = 0; i + 1 < sections.getChildCount(); i++)
			if (sections.getChildAt(i) instanceof TextView
					&& ((TextView) sections.getChildAt(i)).getText().toString().equals(settings.getContentView().getContext().getString(captionId)))
				return (ListView) sections.getChildAt(i + 1);
		// Fails the test rather than returning null, so a missing section shows as its caption id
		// and not as a NullPointerException.
		throw new AssertionError("no section " + captionId);
	}

	/** The row index of a flat popup (AlertDialog list) whose text is caption. */
	private static int item(AlertDialog popup, String caption) {
		ListAdapter items = popup.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (texts(items.getView(i, null, popup.getListView())).contains(caption))
				return i;
		throw new AssertionError("no item " + caption);
	}

	/** The broadcast with two subtitle languages and a linked service (Channel Two) for every event of Channel One. */
	private static JSONObject withSubtitlesAndSubchannel() throws Exception {
		// Every event of Channel One gets the same linkage, not just one. Whichever event is
		// current when the view opens, the subchannel section then has one row, "Second camera".
		// Its sid 161 is what playing() reports after the subchannel is picked.
		JSONObject broadcast = broadcast();
		JSONObject one = channelOf(broadcast, "Channel One");
		one.put("subtitles", new JSONArray().put("eng").put("deu"));
		JSONArray events = one.getJSONArray("epg");
		for (int i = 0; i < events.length(); i++)
			events.getJSONObject(i).put("linkage", new JSONArray().put(new JSONObject().put("label", "Second camera").put("sid", 161).put("tsid", 769).put("onid", 8468)));
		return broadcast;
	}

	/** A Live TV row opens the play view on its channel; it tunes, locks, plays and shows the channel and its events, in both UIs. */
	@Test
	public void watchAChannel() throws Exception {
		tunerWithScannedChannels();
		// Both UIs run in the same test. Leaving with BACK and closing the finished activity
		// before the next pass makes watch(1) open a fresh play view each time.
		for (boolean classic : new boolean[] { false, true }) {
			classicUi(classic);
			PlayViewActivity play = watch(1);
			// From the assertions below: events[0] is the current event's time, events[1] its
			// title, and events[2] and events[3] the next event's time and title.
			String[] events = nowAndNext("Channel Two");
			assertEquals(161, playing());
			assertEquals(1, mTuner.getCachedPropertyScalar(pglue.kCEGenericDevicePropertySignalLocked));
			assertTrue(pictureShown(play));
			assertEquals("", status(play));
			assertEquals("2  Channel Two", text(page(play), R.id.epg_channel));
			assertEquals(events[0], text(page(play), R.id.epg_time_cur));
			assertEquals(events[2] + "  " + events[3], text(page(play), R.id.epg_next));
			assertEquals(events[1], play.getCurrentEvent().getTitle());
			assertEquals("Channel Two", text(root(play), classic ? R.id.btn_channel : R.id.bottombar_description));
			key(play, KeyEvent.KEYCODE_BACK);
			closeIfFinishing();
		}
	}

	/**
	 * Several lists: Live TV shows every list's channels under the list's caption; a channel plays
	 * and makes its list the one the play view zaps through.
	 */
	@Test
	public void severalListsShowUnderTheirCaptions() throws Exception {
		tunerWithScannedChannels();
		ChannelList mine = new ChannelList();
		mine.addChannel(channel("Radio Wave"));
		mine.addChannel(channel("Channel Two"));
		mine.setCaption("Mine");
		Globals.storeChannelList(1, mine);
		openMainMenu();
		// The list captions are rows of Live TV too. With two lists, row 1 is Channel One and row
		// 5 is "Mine"'s Radio Wave.
		assertEquals(asList("Channel list 1", "Channel One", "Channel Two", "Radio Wave", "Mine", "Radio Wave", "Channel Two"), liveTv());
		PlayViewActivity play = watch(1);
		assertEquals(160, playing());
		// Watching a row of list 0 makes list 0 the current list.
		assertSame(Globals.getChannelList(0), Globals.getChannelList());
		key(play, KeyEvent.KEYCODE_BACK);
		closeIfFinishing();
		play = watch(5);
		assertEquals(170, playing());
		// Radio Wave is the last channel of list 0. If UP lands on Channel Two (161), the view is
		// zapping through "Mine" and not list 0.
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		idleFor(1000);
		assertEquals(161, playing());
	}

	/**
	 * Classic UI, which has all the ways (the flat UI has the swipe and the keys only): the
	 * next and previous buttons, DPAD up (next) and down (previous), the channel list popup and a
	 * swipe. The player follows each switch; the caption and the EPG panel show the new channel.
	 */
	@Test
	public void switchChannel() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(1);
		click(root(play), R.id.btn_channel_next);
		// Each switch tunes after a delay, so the test idles 1 s before it checks the player.
		idleFor(1000);
		assertEquals(170, playing());
		assertEquals("Radio Wave", text(root(play), R.id.btn_channel));
		assertEquals("101  Radio Wave", text(page(play), R.id.epg_channel));
		assertTrue(shown(page(play).findViewById(R.id.bg_player)));
		click(root(play), R.id.btn_channel_prev);
		idleFor(1000);
		assertEquals(161, playing());
		key(play, KeyEvent.KEYCODE_DPAD_DOWN);
		idleFor(1000);
		assertEquals(160, playing());
		assertEquals("Channel One", text(root(play), R.id.btn_channel));
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		idleFor(1000);
		assertEquals(161, playing());

		click(root(play), R.id.btn_channel);
		PopupWindow channels = latestPopup();
		assertTrue(channels.isShowing());
		ListView list = (ListView) ((ViewGroup) channels.getContentView()).getChildAt(0);
		assertEquals(asList("1  Channel One", "2  Channel Two", "101  Radio Wave"), rows(list));
		// The popup opens with the playing channel checked: row 1, Channel Two.
		assertEquals(1, list.getCheckedItemPosition());
		pick(list, 2);
		idleFor(1000);
		assertFalse(channels.isShowing());
		assertEquals(170, playing());
		assertEquals("Radio Wave", text(root(play), R.id.btn_channel));

		// Swipe with false steps to the previous channel: Radio Wave to Channel Two, then Channel
		// Two to Channel One.
		swipe(play, false);
		idleFor(1000);
		assertEquals(161, playing());
		assertEquals("Channel Two", text(root(play), R.id.btn_channel));
		assertEquals("2  Channel Two", text(page(play), R.id.epg_channel));
		swipe(play, false);
		idleFor(1000);
		assertEquals(160, playing());
	}

	/**
	 * Classic UI: DPAD right / left and the volume popup's bar set the volume and the
	 * button's level; the scale popup sets a zoom type; the settings popup picks the audio track,
	 * a subtitle language and off, and the subchannel of the current event.
	 */
	@Test
	public void pictureAndSoundClassic() throws Exception {
		receive(withSubtitlesAndSubchannel());
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(0);
		// Starting at 5 leaves room for one step up and two steps down, whatever the stream's
		// maximum is. The result is volume + 1, then volume - 1.
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = volume();
		key(play, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(volume + 1, volume());
		key(play, KeyEvent.KEYCODE_DPAD_LEFT);
		key(play, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(volume - 1, volume());

		click(root(play), R.id.btn_sound_vol);
		SeekBar bar = (SeekBar) latestPopup().getContentView().findViewById(R.id.volbar);
		assertTrue(latestPopup().isShowing());
		while (bar.getProgress() < bar.getMax())
			bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume());
		// At the stream's maximum the button's drawable shows level 3, and at 0 it shows level 0.
		assertEquals(3, ((ImageView) root(play).findViewById(R.id.btn_sound_vol)).getDrawable().getLevel());
		while (bar.getProgress() > 0)
			bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(0, volume());
		assertEquals(0, ((ImageView) root(play).findViewById(R.id.btn_sound_vol)).getDrawable().getLevel());
		latestPopup().dismiss();

		click(root(play), R.id.btn_scale);
		PopupWindow scale = latestPopup();
		assertTrue(scale.getContentView().findViewById(R.id.zoom_button_black_bars).isSelected());
		click(scale.getContentView(), R.id.zoom_button_x15);
		assertFalse(scale.isShowing());
		assertEquals(CTSPlayerZoomType.kZoomType15x.swigValue(), mTuner.playerGetZoomType());
		assertEquals(R.drawable.zoom_x15, shadowOf(((ImageView) root(play).findViewById(R.id.btn_scale)).getDrawable()).getCreatedFromResId());

		click(root(play), R.id.btn_settings);
		// Two audio tracks, and picking row 1 selects track index 1.
		assertEquals(2, section(latestPopup(), R.string.audio_header).getAdapter().getCount());
		pick(section(latestPopup(), R.string.audio_header), 1);
		assertEquals(1, mTuner.playerGetAudioIndex());
		assertFalse(latestPopup().isShowing());
		click(root(play), R.id.btn_settings);
		ListView subtitles = section(latestPopup(), R.string.subtitle_header);
		// The subtitle section has "Off" first and then the two languages. Row 2 is the second
		// language, index 1, and "Off" sets the index to -1.
		assertEquals(3, subtitles.getAdapter().getCount());
		assertEquals("Off", texts(subtitles.getAdapter().getView(0, null, subtitles)).get(0));
		pick(subtitles, 2);
		assertEquals(1, mTuner.playerGetSubtitleIndex());
		click(root(play), R.id.btn_settings);
		pick(section(latestPopup(), R.string.subtitle_header), 0);
		assertEquals(-1, mTuner.playerGetSubtitleIndex());

		click(root(play), R.id.btn_settings);
		ListView subchannels = section(latestPopup(), R.string.channel_subchannel);
		assertEquals(asList("Second camera"), rows(subchannels));
		pick(subchannels, 0);
		idleFor(1000);
		// The subchannel tunes sid 161, while the caption still names the channel the user chose.
		assertEquals(161, playing());
		assertEquals("Channel One", text(root(play), R.id.btn_channel));
	}

	/**
	 * Flat UI: the volume button's popup has the volume bar and the audio tracks; the menu
	 * button's popup has the zoom types, the subtitles and the subchannels.
	 */
	@Test
	public void pictureAndSoundFlat() throws Exception {
		receive(withSubtitlesAndSubchannel());
		tunerWithScannedChannels();
		classicUi(false);
		PlayViewActivity play = watch(0);

		click(root(play), R.id.volume);
		AlertDialog audio = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(audio.isShowing());
		ListAdapter items = audio.getListView().getAdapter();
		// In the flat volume popup the bar is row 1. Of the popup's five rows, row 4 picks audio
		// track 1.
		SeekBar bar = (SeekBar) items.getView(1, null, audio.getListView()).findViewById(R.id.listitem_volume_bar);
		while (bar.getProgress() < bar.getMax())
			bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume());
		assertEquals(3, ((ImageView) root(play).findViewById(R.id.volume)).getDrawable().getLevel());
		while (bar.getProgress() > 0)
			bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(0, volume());
		assertEquals(0, ((ImageView) root(play).findViewById(R.id.volume)).getDrawable().getLevel());
		assertEquals(5, items.getCount());
		shadowOf(audio).clickOnItem(4);
		idle();
		assertEquals(1, mTuner.playerGetAudioIndex());
		assertFalse(audio.isShowing());

		click(root(play), R.id.menu);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The zoom buttons are the row directly under the picture caption.
		View zoom = menu.getListView().getAdapter().getView(item(menu, play.getString(R.string.picture_header)) + 1, null, menu.getListView());
		click(zoom, R.id.zoom_button_x2);
		assertEquals(CTSPlayerZoomType.kZoomType2x.swigValue(), mTuner.playerGetZoomType());
		assertFalse(menu.isShowing());

		click(root(play), R.id.menu);
		menu = ShadowAlertDialog.getLatestAlertDialog();
		// Three rows past the subtitle caption is the second language, subtitle index 1.
		shadowOf(menu).clickOnItem(item(menu, play.getString(R.string.subtitle_header)) + 3);
		idle();
		assertEquals(1, mTuner.playerGetSubtitleIndex());
		click(root(play), R.id.menu);
		menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item(menu, "Off"));
		idle();
		assertEquals(-1, mTuner.playerGetSubtitleIndex());

		click(root(play), R.id.menu);
		menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item(menu, "Second camera"));
		idleFor(1000);
		assertEquals(161, playing());
		assertEquals("Channel One", text(root(play), R.id.bottombar_description));

		// in Japan the menu turns subtitles on and off
		String country = Settings.Global.LastSelectedCountry.getValue();
		Settings.Global.LastSelectedCountry.setValue("JP");
		try {
			click(root(play), R.id.menu);
			menu = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(menu).clickOnItem(item(menu, play.getString(R.string.subtitle_on)));
			idle();
			// In Japan there is an on item instead of the language rows, and it selects subtitle
			// index 0.
			assertEquals(0, mTuner.playerGetSubtitleIndex());
		} finally {
			Settings.Global.LastSelectedCountry.setValue(country);
		}
	}

	/** How far (ms) the tuner's player plays behind the live end of its buffer. */
	private long behindLive() {
		// Playback times are on a 90 kHz clock, so dividing by 90 gives milliseconds. For example,
		// 90000 ticks is 1000 ms.
		EyeTVDevice.PlaybackTimes times = new EyeTVDevice.PlaybackTimes();
		mTuner.playerGetPlaybackTimes(times);
		return (times.maximum90 - times.current90) / 90;
	}

	/** How far (ms) the tuner's player plays after the start of its buffer. */
	private long afterBufferStart() {
		EyeTVDevice.PlaybackTimes times = new EyeTVDevice.PlaybackTimes();
		mTuner.playerGetPlaybackTimes(times);
		return (times.current90 - times.minimum90) / 90;
	}

	/** The first view under view that can take the focus, or null. */
	private static View focusable(View view) {
		// A focusable view is returned itself. Otherwise its children are searched depth-first, in
		// order.
		if (view.isFocusable())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (focusable(((ViewGroup) view).getChildAt(i)) != null)
				return focusable(((ViewGroup) view).getChildAt(i));
		return null;
	}

	/** MENU pressed on the remote while a popup is open: the popup's first focusable view has the focus. */
	private static void menuInPopup(PopupWindow popup) {
		// The focus is moved into the popup first, so MENU reaches the popup's window and not the
		// activity. Both down and up are sent, as a real key press would be.
		focusable(popup.getContentView()).requestFocusFromTouch();
		View window = popup.getContentView().getRootView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
	}

	/** A finger drags the seek bar's thumb from its middle to its right end and lets go. */
	private static void dragToRightEnd(SeekBar bar) {
		// All four events share one down time, as one gesture must. They go from the middle (0.5
		// of the width) through 0.7 to the right end, with 20 ms between them.
		long down = android.os.SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		for (float[] move : new float[][] { { android.view.MotionEvent.ACTION_DOWN, 0.5f }, { android.view.MotionEvent.ACTION_MOVE, 0.7f },
				{ android.view.MotionEvent.ACTION_MOVE, 1f }, { android.view.MotionEvent.ACTION_UP, 1f } }) {
			android.view.MotionEvent event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), (int) move[0], bar.getWidth() * move[1], y, 0);
			bar.dispatchTouchEvent(event);
			event.recycle();
			idleFor(20);
		}
	}

	/**
	 * Classic UI: the media control pauses and plays, skips 30 s back (to the start of the
	 * buffer) and forward (to live), goes back to live, and its seek bar scrubs; the media keys do
	 * the same. A buffer size below the minimum in Settings turns timeshift and its controls off.
	 */
	@Test
	public void timeshiftClassic() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(1);
		View controls = page(play).findViewById(R.id.mediacontrol_layout);
		CompoundButton playPause = (CompoundButton) controls.findViewById(R.id.player_play_pause);
		assertTrue(shown(controls));
		assertTrue(playPause.isChecked());
		click(controls, R.id.player_play_pause);
		assertTrue(mTuner.playerIsPaused());
		assertFalse(playPause.isChecked());
		// Real time has to pass while paused, because the player falls behind live by the
		// wall-clock pause. 900 ms leaves 100 ms of slack under the 1 s sleep, and 400 ms is the
		// tolerance for "at live" or "at the start".
		Thread.sleep(1000);
		click(controls, R.id.player_play_pause);
		assertFalse(mTuner.playerIsPaused());
		assertTrue(playPause.isChecked());
		assertTrue(behindLive() >= 900);
		click(controls, R.id.player_live);
		assertTrue(behindLive() < 400);
		// Skip back lands within 400 ms of the buffer's start while still at least 900 ms behind
		// live.
		click(controls, R.id.player_skip_back);
		assertTrue(afterBufferStart() < 400);
		assertTrue(behindLive() >= 900);
		click(controls, R.id.player_skip_forward);
		assertTrue(behindLive() < 400);

		dragToRightEnd((SeekBar) controls.findViewById(R.id.player_seekbar));
		assertTrue(afterBufferStart() < 400);
		assertFalse(mTuner.playerIsPaused());
		key(play, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertTrue(behindLive() < 400);
		key(play, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertTrue(afterBufferStart() < 400);
		key(play, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(mTuner.playerIsPaused());
		assertFalse(playPause.isChecked());
		key(play, KeyEvent.KEYCODE_BACK);
		closeIfFinishing();

		// One below the minimum buffer size turns timeshift off. The media control is hidden and
		// PLAY_PAUSE no longer pauses.
		Settings.Global.TimeshiftBufferSize.setValue(Config.TIMESHIFT_FILESIZE_MINIMUM - 1);
		play = watch(1);
		assertFalse(shown(page(play).findViewById(R.id.mediacontrol_layout)));
		key(play, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertFalse(mTuner.playerIsPaused());
	}

	/** Flat UI: the bottom bar pauses, plays and goes back to live; the title bar's seek bar scrubs. */
	@Test
	public void timeshiftFlat() throws Exception {
		tunerWithScannedChannels();
		classicUi(false);
		PlayViewActivity play = watch(1);
		View bottom = root(play).findViewById(R.id.titlebar_flat_bottom);
		assertTrue(shown(root(play).findViewById(R.id.seekbar_layout)));
		click(bottom, R.id.player_play_pause);
		assertTrue(mTuner.playerIsPaused());
		Thread.sleep(1000);
		click(bottom, R.id.player_play_pause);
		assertFalse(mTuner.playerIsPaused());
		assertTrue(behindLive() >= 900);
		click(bottom, R.id.player_live);
		assertTrue(behindLive() < 400);
		dragToRightEnd((SeekBar) root(play).findViewById(R.id.seekbar));
		assertTrue(afterBufferStart() < 400);
		assertFalse(mTuner.playerIsPaused());
	}

	/**
	 * Classic UI: the media control's record button records the playing channel; channel
	 * switching is hidden and back is held with an alert while it records; stopped, the recording
	 * is listed in the main menu's Recordings with the event's title.
	 */
	@Test
	public void recordClassic() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		EyeTVMain main = openMainMenu();
		// The play view is opened from the main menu so that, after leaving, the main menu is on
		// top again with its Recordings.
		PlayViewActivity play = tapRow(main, 1);
		idleFor(1000);
		String title = nowAndNext("Channel Two")[1];
		CompoundButton record = (CompoundButton) page(play).findViewById(R.id.player_record);
		click(page(play), R.id.player_record);
		assertSame(RecordingState.RecordingRecord, EyeTVApp.Recordings.getRecordingState());
		assertTrue(record.isChecked());
		for (int id : new int[] { R.id.btn_channel, R.id.btn_channel_prev, R.id.btn_channel_next })
			assertFalse(shown(root(play).findViewById(id)));
		// While recording, BACK shows the alert instead of finishing the activity.
		key(play, KeyEvent.KEYCODE_BACK);
		Dialog held = latestDialog();
		assertTrue(held.isShowing());
		assertEquals(play.getString(R.string.recording_in_progress_title), text(held.getWindow().getDecorView(), R.id.alert_caption));
		assertFalse(play.isFinishing());
		click(held.getWindow().getDecorView(), R.id.alert_ok);

		click(page(play), R.id.player_record);
		assertSame(RecordingState.RecordingNone, EyeTVApp.Recordings.getRecordingState());
		assertFalse(record.isChecked());
		assertTrue(shown(root(play).findViewById(R.id.btn_channel)));
		key(play, KeyEvent.KEYCODE_BACK);
		closeIfFinishing();
		assertTrue(isOnTop(main));
		category(main, R.string.main_category_recordings);
		ListView recordings = (ListView) main.findViewById(R.id.content_list);
		assertEquals(1, recordings.getAdapter().getCount());
		View row = recordings.getAdapter().getView(0, null, recordings);
		assertEquals(title, text(row, R.id.recording_title));
		assertTrue(text(row, R.id.recording_description).startsWith("Channel Two"));
	}

	/**
	 * Flat UI: the bottom bar's record button records; leaving the play view (home) stops
	 * the recording with a note and keeps it; with less disk space than the buffer size the
	 * recording is aborted with its alert.
	 */
	@Test
	public void recordFlat() throws Exception {
		tunerWithScannedChannels();
		classicUi(false);
		PlayViewActivity play = watch(1);
		View bottom = root(play).findViewById(R.id.titlebar_flat_bottom);
		click(bottom, R.id.player_record);
		assertSame(RecordingState.RecordingRecord, EyeTVApp.Recordings.getRecordingState());
		assertTrue(((CompoundButton) bottom.findViewById(R.id.player_record)).isChecked());
		// Pausing the activity while it records stops the recording, shows the note as a toast and
		// keeps the recording.
		pauseAndResume();
		assertSame(RecordingState.RecordingNone, EyeTVApp.Recordings.getRecordingState());
		assertEquals(play.getString(R.string.recording_was_stopped), ShadowToast.getTextOfLatestToast());
		assertEquals(1, EyeTVApp.Recordings.getRecordings().size());
		idleFor(1000);

		// Usable bytes shifted right by 20 are whole MB. (freeMb + 1024) * 1024 is the free space
		// plus 1024 MB, counted in 1024ths of a MB. For example, 50000 MB free gives 52,428,800.
		// Math.min keeps the product from overflowing the int cast.
		long freeMb = new File(Config.getRecordingPath()).getUsableSpace() >> 20;
		Settings.Global.TimeshiftBufferSize.setValue((int) Math.min(Integer.MAX_VALUE, (freeMb + 1024) * 1024));
		pauseAndResume();
		idleFor(1000);
		click(bottom, R.id.player_record);
		idleFor(1000);
		Dialog aborted = latestDialog();
		assertTrue(aborted.isShowing());
		assertEquals(play.getString(R.string.recording_out_of_disk_space_title), text(aborted.getWindow().getDecorView(), R.id.alert_caption));
		assertSame(RecordingState.RecordingNone, EyeTVApp.Recordings.getRecordingState());
		assertFalse(((CompoundButton) bottom.findViewById(R.id.player_record)).isChecked());
		// The aborted recording is not added, so the count stays at the one kept before.
		assertEquals(1, EyeTVApp.Recordings.getRecordings().size());
	}

	/**
	 * A recording of the main menu's Recordings plays in the play view, in both UIs: it
	 * shows its title and length, counts its position from its start, skips, and has neither EPG
	 * panel, live, record nor channel switching; the tuner is left alone.
	 */
	@Test
	public void playARecording() throws Exception {
		tunerWithScannedChannels();
		File folder = new File(Config.getRecordingPath());
		folder.mkdirs();
		JSONObject info = new JSONObject().put("title", "Harbour Lights").put("channelName", "Channel Two").put("channelNumber", 2)
				.put("start", today("06:00")).put("id", 1).put("duration", 90.0);
		Files.write(new File(folder, "recording_1" + Recordings.RECORDING_INFO_FILE_EXTENSION).toPath(), info.toString().getBytes(StandardCharsets.UTF_8));
		for (boolean classic : new boolean[] { true, false }) {
			classicUi(classic);
			EyeTVMain main = openMainMenu();
			category(main, R.string.main_category_recordings);
			PlayViewActivity play = tapRow(main, 0);
			assertTrue(play.getIntent().getBooleanExtra("isRecording", false));
			idleFor(2000);
			assertTrue(pictureShown(play));
			assertFalse(shown(page(play).findViewById(R.id.epgpanel)));
			// The tuner stays untuned (0) for a recording, and DPAD up does not switch a channel.
			assertEquals(0, playing());
			View controls = classic ? page(play).findViewById(R.id.mediacontrol_layout) : root(play).findViewById(R.id.titlebar_flat_bottom);
			int position = classic ? R.id.player_position : R.id.time_position;
			for (int id : new int[] { R.id.player_live, R.id.player_record })
				assertFalse(shown(controls.findViewById(id)));
			if (classic) {
				for (int id : new int[] { R.id.btn_channel, R.id.btn_channel_prev, R.id.btn_channel_next })
					assertFalse(shown(root(play).findViewById(id)));
			} else {
				assertEquals("Harbour Lights", text(root(play), R.id.bottombar_description));
				assertEquals("01:30", text(root(play), R.id.time_total));
			}
			View times = classic ? controls : root(play);
			assertEquals("00:00", text(times, position));
			click(controls, R.id.player_skip_forward);
			idleFor(1000);
			assertEquals("00:30", text(times, position));
			click(controls, R.id.player_play_pause);
			assertTrue(play.getCurrentDevice().playerIsPaused());
			key(play, KeyEvent.KEYCODE_DPAD_UP);
			idleFor(1000);
			assertEquals(0, playing());
			key(play, KeyEvent.KEYCODE_BACK);
			closeIfFinishing();
			assertTrue(isOnTop(main));
		}
		// left before the recording starts, the closed play view makes no player
		PlayViewActivity play = tapRow((EyeTVMain) top(), 0);
		back();
		idleFor(2000);
		assertFalse(play.mPlayerInitialized);
	}

	/**
	 * A tuner that another client uses asks for its PIN: a wrong PIN asks again, the right
	 * one takes the tuner over and plays; when another client takes it back, cancel leaves with no
	 * dialog left.
	 */
	@Test
	public void tunerInUseAsksForThePin() throws Exception {
		JSONObject broadcast = broadcast();
		// The tuner takes over only with PIN "1234". InUseInformation names another client, so the
		// play view must ask first.
		JSONObject tivizen = broadcast.getJSONObject("devices").getJSONObject("Tivizen").put("stealPin", "1234");
		tivizen.getJSONObject("properties").put("Steal", "")
				.put("InUseInformation", new JSONArray().put(new JSONObject().put("Name", "Kitchen TV").put("InUse", true).put("InUseByUs", false)));
		receive(broadcast);
		tunerWithScannedChannels();
		PlayViewActivity play = watch(1);
		Dialog pin = latestDialog();
		assertTrue(pin instanceof GrabTunerDialog.GrabTunerDialogIntern);
		assertTrue(pin.isShowing());
		View dialog = pin.getWindow().getDecorView();
		assertEquals(play.getString(R.string.playview_grab_tuner_caption), text(dialog, R.id.alert_caption));
		assertTrue(text(dialog, R.id.alert_description).contains("Kitchen TV"));
		assertEquals(0, playing());
		((TextView) dialog.findViewById(R.id.alert_text)).setText("0000");
		click(dialog, R.id.alert_ok);
		idleFor(500);
		Dialog again = latestDialog();
		// A wrong PIN closes its dialog and opens a new one. The check is on a different instance,
		// not the same one still showing.
		assertNotSame(pin, again);
		assertTrue(again.isShowing());
		assertEquals(0, playing());
		((TextView) again.getWindow().getDecorView().findViewById(R.id.alert_text)).setText("1234");
		click(again.getWindow().getDecorView(), R.id.alert_ok);
		idleFor(1000);
		assertFalse(again.isShowing());
		assertEquals(161, playing());
		assertTrue(pictureShown(play));

		// The same information arriving while playing means another client has the tuner again.
		// Cancel on that dialog finishes the play view.
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation,
				new JSONArray().put(new JSONObject().put("Name", "Kitchen TV").put("InUse", true).put("InUseByUs", false)).toString());
		idle();
		Dialog lost = latestDialog();
		assertTrue(lost.isShowing());
		click(lost.getWindow().getDecorView(), R.id.alert_cancel);
		assertTrue(play.isFinishing());
		closeIfFinishing();
		Thread.sleep(500); // the tuner answers the release on its own thread
		idle();
		assertFalse(latestDialog().isShowing());
	}

	/** The tuner is lost while it plays; another tuner found then leaves the play view as it is. */
	@Test
	public void tunerLostAndAnotherFound() throws Exception {
		tunerWithScannedChannels();
		PlayViewActivity play = watch(1);
		Globals.removeDiscoveredDevice(mTuner, false);
		idle();
		// The status shown after the loss is captured, so the test can show that finding another
		// device does not change it.
		String lost = status(play);
		Globals.addDiscoveredDevice(new EyeTVDeviceTivizen("Tivizen Home", "127.0.0.1", 9952), true, true, false);
		idle();
		assertEquals(lost, status(play));
		assertFalse(play.isFinishing());
	}

	/**
	 * The play view's other messages: the channel's emergency alert (closes itself after 5 s);
	 * battery, charging and signal quality of the device in the EPG panel; the parental block of
	 * an event rated above the allowed age; no signal, with "more info" that asks before opening
	 * the help page.
	 */
	@Test
	public void alertsBlockAndStatus() throws Exception {
		JSONObject broadcast = broadcast();
		channelOf(broadcast, "Channel Two").put("emergencyAlert", "Flood warning for the river valley.");
		JSONArray events = channelOf(broadcast, "Channel One").getJSONArray("epg");
		for (int i = 0; i < events.length(); i++)
			events.getJSONObject(i).put("rating", 16);
		receive(broadcast);
		tunerWithScannedChannels();
		Settings.Global.ParentalControlEnabled.setValue(true);
		Settings.Global.ParentalControlRatingAge.setValue(12);
		classicUi(true);
		PlayViewActivity play = watch(1);
		Dialog alert = latestDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		assertEquals("Flood warning for the river valley.", text(alert.getWindow().getDecorView(), R.id.alert_description));
		idleFor(5000);
		assertFalse(alert.isShowing());

		ProgressBar signal = (ProgressBar) page(play).findViewById(R.id.epg_signal);
		ImageView battery = (ImageView) page(play).findViewById(R.id.epg_battery);
		assertTrue(shown(signal));
		assertEquals(70, signal.getProgress());
		assertTrue(shown(battery));
		assertTrue(battery.getDrawable() instanceof BitmapDrawable);
		mTuner.setPropertyScalarValue(pglue.kCEGenericDevicePropertyChargingState, 1);
		mTuner.setPropertyScalarValue(pglue.kCEGenericDevicePropertySignalQuality, 40);
		idle();
		assertEquals(R.drawable.tspt_battery_loading, shadowOf(battery.getDrawable()).getCreatedFromResId());
		assertEquals(40, signal.getProgress());

		key(play, KeyEvent.KEYCODE_DPAD_DOWN);
		idleFor(3000);
		assertStatus(play, R.string.par_cntrl_content_blocked);
		assertTrue(play.isTitleBarVisible());
		assertFalse(shown(page(play).findViewById(R.id.mediacontrol_layout)));

		JSONObject offAir = received();
		// With no transponders nothing can lock. Two UP presses go on to Radio Wave, and 9 s is
		// waited for the no-signal status.
		offAir.put("transponders", new JSONArray());
		receive(offAir);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		idleFor(9000);
		assertStatus(play, R.string.no_signal);
		assertTrue(shown(page(play).findViewById(R.id.more_info_text)));
		click(page(play), R.id.more_info_button);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		assertTrue(shadowOf(help).getMessage().toString().startsWith("The help page opens in "));
		// Declining the "more info" question only closes it.
		help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(help.isShowing());
	}

	/**
	 * The controls show and hide on a tap and on DPAD centre, and hide by themselves after
	 * 7 s; MENU goes through the channel list, settings and scale popups (classic UI); the title
	 * bar's back button (classic) or caption (flat) leaves, and the tuner stops playing.
	 */
	@Test
	public void controlsMenuAndLeave() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(1);
		assertTrue(play.isTitleBarVisible());
		assertTrue(shown(page(play).findViewById(R.id.epgpanel)));
		// After 7 s without input the title bar and the EPG panel hide by themselves.
		idleFor(7000);
		assertFalse(play.isTitleBarVisible());
		assertFalse(shown(page(play).findViewById(R.id.epgpanel)));
		tapPicture(play);
		assertTrue(play.isTitleBarVisible());
		assertTrue(shown(page(play).findViewById(R.id.epgpanel)));
		tapPicture(play);
		assertFalse(play.isTitleBarVisible());
		key(play, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(play.isTitleBarVisible());
		key(play, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(play.isTitleBarVisible());

		// MENU cycles the popups: channel list, settings, scale, and back to the same channel list
		// instance.
		key(play, KeyEvent.KEYCODE_MENU);
		PopupWindow channels = latestPopup();
		assertTrue(channels.isShowing());
		assertTrue(play.isTitleBarVisible());
		menuInPopup(channels);
		PopupWindow settings = latestPopup();
		assertFalse(channels.isShowing());
		assertTrue(settings.isShowing());
		menuInPopup(settings);
		PopupWindow scale = latestPopup();
		assertFalse(settings.isShowing());
		assertTrue(scale.isShowing());
		assertTrue(scale.getContentView().findViewById(R.id.zoom_button_x1) != null);
		menuInPopup(scale);
		assertSame(channels, latestPopup());
		assertTrue(channels.isShowing());
		channels.dismiss();

		click(root(play), R.id.btn_left);
		assertTrue(play.isFinishing());
		closeIfFinishing();
		// Leaving the play view stops the tuner's playing (0).
		assertEquals(0, playing());

		classicUi(false);
		play = watch(1);
		assertEquals(161, playing());
		key(play, KeyEvent.KEYCODE_MENU);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(menu.isShowing());
		menu.dismiss();
		click(root(play), R.id.titlebar_flat_caption);
		assertTrue(play.isFinishing());
		closeIfFinishing();
		assertEquals(0, playing());
	}
}
