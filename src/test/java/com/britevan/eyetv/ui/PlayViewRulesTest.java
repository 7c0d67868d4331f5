package com.britevan.eyetv.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.CTSPlayerZoomType;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.settings.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The rules the play view rests on. */
public class PlayViewRulesTest extends PlayViewTestBase {

	/** The EPG panel's channel of page index (0 previous, 1 playing, 2 next) of the pager. */
	private static String pageChannel(PlayViewActivity play, int index) {
		// The support FragmentPagerAdapter tags its fragments "android:switcher:<pager
		// id>:<position>".
		View page = play.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
		return text(page, R.id.epg_channel);
	}

	/**
	 * Next after the last channel is the first, previous before the first is the last: for DPAD up
	 * and down, the next and previous buttons, and the neighbour pages a swipe would bring.
	 */
	@Test
	public void channelSwitchWrapsAtTheEndsOfTheList() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(2);
		// The last channel is playing, so its next page wraps round to the first channel.
		assertEquals(asList("2  Channel Two", "101  Radio Wave", "1  Channel One"), asList(pageChannel(play, 0), pageChannel(play, 1), pageChannel(play, 2)));
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		// Gives the switch time to take effect before the playing service is read.
		idleFor(1000);
		assertEquals(160, playing());
		key(play, KeyEvent.KEYCODE_DPAD_DOWN);
		idleFor(1000);
		assertEquals(170, playing());
		click(play.findViewById(R.id.titlebar_playview), R.id.btn_channel_next);
		idleFor(1000);
		assertEquals(160, playing());
		// After wrapping, the pages centre again: the previous page is now the last channel.
		assertEquals(asList("101  Radio Wave", "1  Channel One", "2  Channel Two"), asList(pageChannel(play, 0), pageChannel(play, 1), pageChannel(play, 2)));
		click(play.findViewById(R.id.titlebar_playview), R.id.btn_channel_prev);
		idleFor(1000);
		assertEquals(170, playing());
	}

	/**
	 * A double tap goes on to the next zoom type, round to the first, and the scale button shows
	 * it; a double tap does not count as a tap on the controls. Black bars can be cut off (cover
	 * zoom) only in landscape: turning the device adds that type.
	 */
	@Test
	public void zoomTypesCycleAndFollowTheOrientation() throws Exception {
		tunerWithScannedChannels();
		classicUi(true);
		PlayViewActivity play = watch(1);
		ImageView scale = (ImageView) play.findViewById(R.id.btn_scale);
		// Pairs of zoom type value and scale icon, in the order double taps step through them in
		// portrait.
		int[][] portrait = { { CTSPlayerZoomType.kZoomType1x.swigValue(), R.drawable.zoom_x1 }, { CTSPlayerZoomType.kZoomType15x.swigValue(), R.drawable.zoom_x15 },
				{ CTSPlayerZoomType.kZoomType2x.swigValue(), R.drawable.zoom_x2 }, { CTSPlayerZoomType.kZoomTypeBlackBars.swigValue(), R.drawable.zoom_black_bars } };
		for (int[] zoom : portrait) {
			doubleTapPicture(play);
			assertEquals(zoom[0], play.getCurrentDevice().playerGetZoomType());
			assertEquals(zoom[1], shadowOf(scale.getDrawable()).getCreatedFromResId());
			assertTrue(play.isTitleBarVisible());
		}
		click(play.findViewById(R.id.titlebar_playview), R.id.btn_scale);
		// The popup's first child holds one button per zoom type available: 4 in portrait.
		assertEquals(4, ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildCount());
		latestPopup().dismiss();

		rotate(true);
		// In landscape, the step after black bars is the no-bars type instead of wrapping to 1x.
		doubleTapPicture(play);
		assertEquals(CTSPlayerZoomType.kZoomTypeNoBlackBars.swigValue(), play.getCurrentDevice().playerGetZoomType());
		assertEquals(R.drawable.zoom_no_bars, shadowOf(scale.getDrawable()).getCreatedFromResId());
		click(play.findViewById(R.id.titlebar_playview), R.id.btn_scale);
		ViewGroup buttons = (ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0);
		assertEquals(5, buttons.getChildCount());
		assertTrue(buttons.findViewById(R.id.zoom_button_no_bars).isSelected());
		assertFalse(buttons.findViewById(R.id.zoom_button_black_bars).isSelected());
	}

	/**
	 * Positions count back from the live end: the bottom bar's whole seconds behind live, the
	 * title bar's buffer length and the same offset, which stays at live while the buffer holds
	 * 5 s or less. Real seconds pass: the buffer fills with the broadcast's time.
	 */
	@Test
	public void timeshiftPositionCountsBackFromLive() throws Exception {
		tunerWithScannedChannels();
		classicUi(false);
		PlayViewActivity play = watch(1);
		View bottom = play.findViewById(R.id.titlebar_flat_bottom);
		View title = play.findViewById(R.id.titlebar_flat);
		click(bottom, R.id.player_play_pause);
		// Real time, because the buffer fills with broadcast time, not the looper's clock.
		Thread.sleep(3000);
		idleFor(1000);
		// Pairs and triples of values allow for rounding and scheduling delay.
		assertTrue(asList("-00:03", "-00:04").contains(text(bottom, R.id.player_position)));
		assertTrue(asList("00:03", "00:04", "00:05").contains(text(title, R.id.time_total)));
		// With the buffer at 5 s or less, the title bar's offset stays at live.
		assertEquals("00:00", text(title, R.id.time_position));
		Thread.sleep(3000);
		idleFor(1000);
		assertTrue(asList("-00:06", "-00:07").contains(text(bottom, R.id.player_position)));
		assertTrue(asList("00:06", "00:07", "00:08").contains(text(title, R.id.time_total)));
		assertTrue(asList("-00:06", "-00:07").contains(text(title, R.id.time_position)));
		click(bottom, R.id.player_play_pause);
		// Resumes, then skips to the live end, so both positions read 00:00.
		click(bottom, R.id.player_skip_forward);
		idleFor(1000);
		assertEquals("00:00", text(bottom, R.id.player_position));
		assertEquals("00:00", text(title, R.id.time_position));
	}

	/**
	 * Takes triples of name, in use, and in use by us.
	 */
	private static String inUse(Object... clients) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < clients.length; i += 3)
			list.put(new JSONObject().put("Name", clients[i]).put("InUse", clients[i + 1]).put("InUseByUs", clients[i + 2]));
		return list.toString();
	}

	private static boolean pinDialogShown() {
		Dialog dialog = latestDialog();
		return dialog instanceof GrabTunerDialog.GrabTunerDialogIntern && dialog.isShowing();
	}

	/**
	 * What the device reports about its users decides the PIN dialog: only a device that can be
	 * taken over asks; losing the tuner to a client in use asks and names the clients in use (not
	 * the idle ones); getting it back closes the dialog and plays again; an empty report asks nothing.
	 */
	@Test
	public void inUseInformationDecidesThePinDialog() throws Exception {
		tunerWithScannedChannels();
		PlayViewActivity play = watch(1);
		// Before the Steal property is set, the device cannot be taken over, so another client in
		// use asks nothing.
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, inUse("Kitchen TV", true, false));
		idle();
		assertFalse(pinDialogShown());
		assertEquals(161, playing());
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, "[]");
		key(play, KeyEvent.KEYCODE_BACK);
		closeIfFinishing();

		// Devices are removed first so the tuner comes back with the changed properties.
		Globals.removeAllDevices(false);
		JSONObject broadcast = broadcast();
		broadcast.getJSONObject("devices").getJSONObject("Tivizen").getJSONObject("properties").put("Steal", "");
		receive(broadcast);
		tunerWithScannedChannels();
		play = watch(1);
		assertEquals(161, playing());
		// A client in use by us means this app holds the tuner, so no dialog is shown.
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, inUse("Phone", true, true, "Tablet", false, false));
		idleFor(1000);
		assertFalse(pinDialogShown());
		assertEquals(161, playing());
		// Kitchen TV is in use by another client, so the dialog asks; idle Tablet must not be
		// named.
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, inUse("Kitchen TV", true, false, "Tablet", false, false));
		idle();
		assertTrue(pinDialogShown());
		String description = text(latestDialog().getWindow().getDecorView(), R.id.alert_description);
		assertTrue(description.contains("Kitchen TV"));
		assertFalse(description.contains("Tablet"));
		assertFalse(play.isTitleBarVisible());
		// Getting the tuner back closes the dialog and plays the same service again.
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, inUse("Phone", true, true));
		idleFor(1000);
		assertFalse(pinDialogShown());
		assertEquals(161, playing());
		mTuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, "[]");
		idle();
		assertFalse(pinDialogShown());
	}

	/** Status samples, one a second, with real time passing in between so that the stream delivers bytes. */
	private static void samples(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// A short real sleep lets the stream deliver bytes; idleFor then advances the looper
			// one second for the next sample.
			Thread.sleep(5);
			idleFor(1000);
		}
	}

	/**
	 * The status the play view shows follows its priority: scrambled bytes are "encrypted"; a
	 * needed subscription that is missing says so at once, a subscribed one leaves "encrypted";
	 * playback not allowed wins over the subscription; the parental block wins over everything;
	 * a new channel starts without a message.
	 */
	@Test
	public void statusFollowsItsPriority() throws Exception {
		JSONObject broadcast = broadcast();
		addChannel(broadcast, "Scrambled", 180).put("encrypted", true);
		addChannel(broadcast, "Pay TV", 181).put("encrypted", true).put("contentProtection", new JSONArray().put("SubscriptionNeeded"));
		addChannel(broadcast, "Pay TV Plus", 182).put("encrypted", true).put("contentProtection", new JSONArray().put("SubscriptionNeeded").put("Subscribed"));
		addChannel(broadcast, "Locked", 183).put("encrypted", true).put("contentProtection", new JSONArray().put("PlaybackNotAllowed").put("SubscriptionNeeded"));
		JSONArray events = addChannel(broadcast, "Adults", 184).put("encrypted", true).put("contentProtection", new JSONArray().put("PlaybackNotAllowed"))
				.getJSONArray("epg");
		for (int i = 0; i < events.length(); i++)
			events.getJSONObject(i).put("rating", 18);
		receive(broadcast);
		// Five channels are added to the broadcast's, eight in all.
		assertEquals(8, tunerWithScannedChannels().getCount());
		Settings.Global.ParentalControlEnabled.setValue(true);
		// The added channel's events are rated 18, above 12, so they are blocked.
		Settings.Global.ParentalControlRatingAge.setValue(12);
		// Index 3 is the first added channel. Each DPAD up goes to the next one added, and after
		// the last wraps round to the first channel.
		PlayViewActivity play = watch(3);
		// Nine samples let the scrambled status settle; protection messages need only two.
		samples(9);
		assertStatus(play, R.string.encrypted_content);
		assertTrue(shown(page(play).findViewById(R.id.more_info_button)));
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		samples(2);
		assertStatus(play, R.string.not_subscribed);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		samples(9);
		assertStatus(play, R.string.encrypted_content);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		samples(2);
		assertStatus(play, R.string.content_protected);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		samples(2);
		assertStatus(play, R.string.par_cntrl_content_blocked);
		key(play, KeyEvent.KEYCODE_DPAD_UP);
		idleFor(200);
		assertEquals(160, playing());
		assertEquals("", status(play));
	}

	/**
	 * With play audio in background on, live TV goes on playing while the app is left, past the
	 * app's disconnect delay, and after coming back; off, leaving the app stops the player.
	 */
	@Test
	public void playAudioInBackgroundKeepsLiveTvPlayingWhileTheAppIsLeft() throws Exception {
		// Restored in finally so a failure does not leak the setting into other tests.
		boolean audio = Settings.Global.PlayAudioInBackground.getValue();
		try {
			tunerWithScannedChannels();
			Settings.Global.PlayAudioInBackground.setValue(true);
			watch(1);
			int service = playing();
			assertTrue(service != 0);
			leaveApp();
			// 6 s of looper time passes the app's disconnect delay.
			idleFor(6000);
			assertEquals(service, playing());
			assertSame(mTuner, Globals.getCurrentDevice());
			returnToApp();
			idleFor(1000);
			assertEquals(service, playing());

			Settings.Global.PlayAudioInBackground.setValue(false);
			leaveApp();
			// With the setting off, the player stops as the app is left, with no idle in between.
			assertEquals(0, playing());
		} finally {
			Settings.Global.PlayAudioInBackground.setValue(audio);
		}
	}
}
