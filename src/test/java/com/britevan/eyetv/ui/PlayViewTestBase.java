package com.britevan.eyetv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.CTSPlayerInformation;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.tCESystemType;
import com.britevan.eyetv.recordings.Recordings.RecordingState;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsProperties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The play view as the user reaches it: a tuner (a Tivizen, DVB-T, with battery and signal
 * properties) whose scan is stored as the channel list, the main menu's Live TV (or Recordings)
 * row tapped, and the started PlayViewActivity built on top of the main menu from its intent.
 * The host gives the play view's TextureView its surface, as a window with hardware drawing does,
 * so the player starts at once and draws. The user's touches, keys and popup choices are played
 * on the views. Settings, channel lists and recordings the tests change are put back afterwards.
 */
public abstract class PlayViewTestBase extends SettingsTestBase {

	/**
	 * JUnit builds a new instance for each test, so these fields hold the values from before that
	 * test; closeScreens puts them back.
	 */
	private final boolean mClassicUi = Settings.Advanced.Ui_UseIOSUI.getValue();
	private final int mTimeshiftBuffer = Settings.Global.TimeshiftBufferSize.getValue();
	private final boolean mParentalControl = Settings.Global.ParentalControlEnabled.getValue();
	private final int mParentalAge = Settings.Global.ParentalControlRatingAge.getValue();
	private final int mCategory = Settings.Global.LastSelectedCategory.getValue();

	/**
	 * Set by rotate(). Portrait is restored only when a test has rotated, so other tests keep
	 * their qualifiers.
	 */
	private boolean mRotated = false;

	protected EyeTVDevice mTuner;

	@After
	@Override
	public void closeScreens() {
		// The screens are closed first. The settings, player state, recordings and channel lists
		// are put back after them.
		super.closeScreens();
		if (mRotated)
			RuntimeEnvironment.setQualifiers("+port");
		Settings.Advanced.Ui_UseIOSUI.setValue(mClassicUi);
		Settings.Global.TimeshiftBufferSize.setValue(mTimeshiftBuffer);
		Settings.Global.ParentalControlEnabled.setValue(mParentalControl);
		Settings.Global.ParentalControlRatingAge.setValue(mParentalAge);
		Settings.Global.LastSelectedCategory.setValue(mCategory);
		// Clears the last playback's rating and channel, so the next test starts with neither.
		Globals.setParentalControl(null);
		Globals.setCurrentChannel(null);
		EyeTVApp.Recordings.setRecordState(RecordingState.RecordingNone);
		EyeTVApp.Recordings.setRecordingToShow(null);
		// listFiles() gives null when the folder does not exist, so the loop then deletes nothing.
		File[] recordings = new File(Config.getRecordingPath()).listFiles();
		for (int i = 0; recordings != null && i < recordings.length; i++)
			recordings[i].delete();
		// Rebuilt after the deletions, so the recordings list matches the now empty folder.
		EyeTVApp.Recordings.updateRecordings(true);
		// Every slot is emptied and saved before Globals reloads. Reloading first would bring the
		// test's lists back.
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.Channels.save();
		Globals.loadChannelListFromSettings();
	}

	/** The classic UI (true) or the flat UI (false) for the screens built from now on. */
	protected static void classicUi(boolean classic) {
		Settings.Advanced.Ui_UseIOSUI.setValue(classic);
	}

	/**
	 * The tuner becomes current and its DVB-T scan of the received broadcast is stored as the
	 * channel list (list 0).
	 */
	protected ChannelList tunerWithScannedChannels() {
		// A tuner on the loopback address. The player information that playing() reads comes from
		// it.
		mTuner = new EyeTVDeviceTivizen("Tivizen Car", "127.0.0.1", 9951);
		Globals.addDiscoveredDevice(mTuner, false, true, false);
		List<Object[]> scan = new ArrayList<Object[]>();
		// Each listener call is recorded into scan as its arguments.
		mTuner.setAutoscanListener(recorder(EyeTVDevice.AutoscanListener.class, scan));
		mTuner.startAutoscanAsync(Settings.Global.LastSelectedCountry.getValue(), tCESystemType.kCESystemTypeDVBT, new IntVector(), new IntVector());
		// The listener is removed as soon as the start returns, so only calls made before then are
		// recorded. The finish must already be reported here.
		mTuner.setAutoscanListener(null);
		ChannelList list = new ChannelList();
		// Argument 1 of the first recorded OnAutoscanFinished holds the channels. If no finish was
		// recorded, get(0) throws and the test fails here.
		for (Channel channel : (Channel[]) calls(scan, "OnAutoscanFinished").get(0)[1])
			list.addChannel(channel);
		Globals.storeChannelList(0, list);
		// Returns what Globals holds after storing, not the local list built above.
		return Globals.getChannelList();
	}

	/** The main menu; it becomes the bottom screen. */
	protected EyeTVMain openMainMenu() {
		return open(EyeTVMain.class);
	}

	/** Taps a main menu category by its caption. */
	protected static void category(EyeTVMain main, int captionId) {
		// Every child of the menu must be a TextView, or the cast fails.
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu);
		// There is no break: every row with the caption is clicked. With no match nothing is
		// clicked, but the looper still idles.
		for (int i = 0; i < menu.getChildCount(); i++)
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(main.getString(captionId)))
				menu.getChildAt(i).performClick();
		idle();
	}

	/** Taps row of the main menu's content list (Live TV: a channel, Recordings: a recording) and builds the play view it starts. */
	protected PlayViewActivity tapRow(EyeTVMain main, int row) {
		ListView list = (ListView) main.findViewById(R.id.content_list);
		// The adapter builds a fresh view for the row, so the click listener gets the row's view,
		// position and id as on a real tap.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
		// The cast fails if the tap starts any screen other than the play view.
		return (PlayViewActivity) follow();
	}

	/** Taps channel row of Live TV (in the main menu on top, else a new one) and returns the play view once it plays. */
	protected PlayViewActivity watch(int row) {
		// Reuses the main menu when it is the top screen. Otherwise a new one is opened on top.
		boolean mainOnTop = !mScreens.isEmpty() && mScreens.peek().get() instanceof EyeTVMain;
		PlayViewActivity play = tapRow(mainOnTop ? (EyeTVMain) mScreens.peek().get() : openMainMenu(), row);
		// One second of looper time for the play view to tune and start playing.
		idleFor(1000);
		return play;
	}

	/** The service id the tuner's player plays, 0 when it plays none. */
	protected int playing() {
		CTSPlayerInformation information = new CTSPlayerInformation();
		mTuner.playerGetInformation(information);
		// The service id counts only while playback has started, so a stopped player reports 0.
		return information.getPlaybackStarted() ? information.getServiceID() : 0;
	}

	/** The top screen goes when it finished (the host's part): it is paused, stopped and destroyed, and the one below comes back. */
	protected void closeIfFinishing() {
		// Pending work runs first, so a finish() posted by a task is seen.
		idle();
		if (mScreens.peek().get().isFinishing()) {
			// Pause, stop, destroy is the order the system uses. The screen below is restarted
			// before it resumes.
			mScreens.pop().pause().stop().destroy();
			// When the bottom screen finishes, there is none left to bring back.
			if (!mScreens.isEmpty())
				mScreens.peek().restart().resume();
			idle();
		}
	}

	protected boolean isOnTop(Activity screen) {
		// False when no screen is open.
		return !mScreens.isEmpty() && mScreens.peek().get() == screen;
	}

	/** The play view goes to the background and comes back (e.g. the home key and back to the app). */
	protected void pauseAndResume() {
		leaveApp();
		returnToApp();
	}

	/** The user leaves the app (the home key): the top screen is paused and stopped. */
	protected void leaveApp() {
		// Only paused and stopped, not destroyed, so returnToApp() can bring the same screen back.
		mScreens.peek().pause().stop();
		idle();
	}

	/** The user comes back to the app: the top screen is restarted and resumed. */
	protected void returnToApp() {
		// A stopped screen is restarted before it is resumed, the order the system uses.
		mScreens.peek().restart().resume();
		idle();
	}

	/** The device turns to landscape (true) or portrait; the top screen gets the new configuration. */
	protected void rotate(boolean landscape) {
		// Set before the change, so closeScreens restores portrait even if the lines below throw.
		mRotated = true;
		RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
		// Only the top screen gets the new configuration. The screens below keep the old one.
		mScreens.peek().configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
	}

	// --- What the play view shows ----------------------------------------------------------------

	/** The page of the pager that plays (the middle one). */
	protected static View page(PlayViewActivity play) {
		return play.mFragmentMiddle.getView();
	}

	protected static String text(View root, int id) {
		// The view must exist and be a TextView; otherwise this throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether the view and all its parents are visible. */
	protected static boolean shown(View view) {
		// Walks up while the parent is a View, ending at the view root or a detached parent.
		// Unlike View.isShown(), a detached view with visible parents counts as shown. A null view
		// has no parents and counts as shown too.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
			if (v.getVisibility() != View.VISIBLE)
				return false;
		return true;
	}

	/** The status message of the playing page, "" while none is shown. */
	protected static String status(PlayViewActivity play) {
		View message = page(play).findViewById(R.id.message);
		return shown(message) ? ((TextView) message).getText().toString() : "";
	}

	/** Whether the picture is shown: the player draws, the screenshot and the progress are gone. */
	protected static boolean pictureShown(PlayViewActivity play) {
		// Only checks that both overlays are hidden; it does not ask the player itself.
		return !shown(page(play).findViewById(R.id.screenshot)) && !shown(page(play).findViewById(R.id.progress));
	}

	/** The dialog shown last (AlertDialog, AlertDialogEx), or null. */
	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The popup window shown last. */
	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	// --- The user's input --------------------------------------------------------------------------

	protected static void click(View root, int id) {
		View view = root.findViewById(id);
		assertNotNull("no view " + id, view);
		// The click's posted work is run before returning.
		view.performClick();
		idle();
	}

	protected static void key(Activity screen, int keyCode) {
		// Down, then up, with the same key code, so handlers acting on either action see a full
		// press.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static void touch(View view, int action, long downTime, float x, float y) {
		// The gesture's events share downTime, so together they read as one gesture. The event
		// comes from a pool and is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger taps the picture; the tap counts once no second tap follows. */
	protected static void tapPicture(PlayViewActivity play) {
		View pager = play.findViewById(R.id.pager);
		long down = SystemClock.uptimeMillis();
		touch(pager, MotionEvent.ACTION_DOWN, down, pager.getWidth() / 2f, pager.getHeight() / 3f);
		// 50 ms between down and up, far under the long-press timeout.
		idleFor(50);
		touch(pager, MotionEvent.ACTION_UP, down, pager.getWidth() / 2f, pager.getHeight() / 3f);
		// 500 ms is longer than the platform's 300 ms double-tap timeout, so the tap is taken as a
		// single tap.
		idleFor(500);
	}

	/** A finger taps the picture twice quickly. */
	protected static void doubleTapPicture(PlayViewActivity play) {
		View pager = play.findViewById(R.id.pager);
		// Both taps hit the same point, so the second falls inside the double-tap slop.
		float x = pager.getWidth() / 2f, y = pager.getHeight() / 3f;
		for (int i = 0; i < 2; i++) {
			long down = SystemClock.uptimeMillis();
			touch(pager, MotionEvent.ACTION_DOWN, down, x, y);
			idleFor(50);
			touch(pager, MotionEvent.ACTION_UP, down, x, y);
			// 100 ms after the first up is well inside the 300 ms double-tap timeout.
			idleFor(100);
		}
		idleFor(500);
	}

	/** A finger swipes the picture to the left (toNext) or to the right, and the pager settles. */
	protected static void swipe(PlayViewActivity play, boolean toNext) {
		PlayViewPager pager = (PlayViewPager) play.findViewById(R.id.pager);
		// Example, width 1000: toNext goes from 900 to 100; otherwise it goes from 100 to 900.
		float from = pager.getWidth() * (toNext ? 0.9f : 0.1f), to = pager.getWidth() * (toNext ? 0.1f : 0.9f), y = pager.getHeight() / 3f;
		long down = SystemClock.uptimeMillis();
		touch(pager, MotionEvent.ACTION_DOWN, down, from, y);
		// Ten moves 10 ms apart. With width 1000 and toNext, step 1 is at 820 and step 10 at 100,
		// about 800 px in 100 ms, a fling.
		for (int step = 1; step <= 10; step++) {
			idleFor(10);
			touch(pager, MotionEvent.ACTION_MOVE, down, from + (to - from) * step / 10, y);
		}
		touch(pager, MotionEvent.ACTION_UP, down, to, y);
		// the pager settles as the window draws its frames
		for (int frame = 0; frame < 60; frame++) {
			idleFor(16);
			pager.computeScroll();
		}
		idle();
	}

	// --- The broadcast file ------------------------------------------------------------------------

	/** The broadcast file the tuner receives now. */
	protected static JSONObject received() throws Exception {
		// Read anew on each call. The path comes from the system property, or the default relative
		// to the working directory.
		return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.broadcast", "stubs/broadcast.json"))), StandardCharsets.UTF_8));
	}

	protected static JSONObject channelOf(JSONObject broadcast, String name) throws Exception {
		JSONArray channels = broadcast.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++)
			if (channels.getJSONObject(i).getString("name").equals(name))
				return channels.getJSONObject(i);
		// Thrown with the missing name when no channel has it.
		throw new IllegalArgumentException(name);
	}

	/** A channel of the broadcast file on the tuner's DVB-T transponder, a copy of Channel Two with its own name and service id. */
	protected static JSONObject addChannel(JSONObject broadcast, String name, int sid) throws Exception {
		// Made through toString and parsing again, so the new name and sid leave Channel Two
		// untouched. This changes only the given object, not the file.
		JSONObject channel = new JSONObject(channelOf(broadcast, "Channel Two").toString()).put("name", name).put("sid", sid);
		broadcast.getJSONArray("channels").put(channel);
		return channel;
	}

	/** The events of the received broadcast on air now and next on a channel: "HH:MM - HH:MM" and title of each. */
	protected static String[] nowAndNext(String channel) throws Exception {
		JSONArray events = channelOf(received(), channel).getJSONArray("epg");
		// The minute of the day, 0 to 1439.
		int minute = LocalTime.now().toSecondOfDay() / 60;
		for (int e = 0; e < events.length(); e++) {
			JSONObject event = events.getJSONObject(e);
			int from = minutes(event.getString("start"));
			// The range is half-open. An event running past midnight matches only before midnight:
			// 23:30 for 60 minutes covers minutes 1410 to 1469, while 00:10 is minute 10.
			if (from <= minute && minute < from + event.getInt("duration")) {
				// After the day's last event, the next one wraps to the first.
				JSONObject next = events.getJSONObject((e + 1) % events.length());
				return new String[] { event.getString("start") + " - " + hhmm(from + event.getInt("duration")), event.getString("title"),
						next.getString("start"), next.getString("title") };
			}
		}
		// fail throws, so the return below is never reached. It is there for the compiler.
		fail("no event on air on " + channel);
		return null;
	}

	private static int minutes(String hhmm) {
		// "07:45" gives 7 × 60 + 45 = 465. Any text without a colon or digits throws.
		return Integer.parseInt(hhmm.split(":")[0]) * 60 + Integer.parseInt(hhmm.split(":")[1]);
	}

	private static String hhmm(int minutes) {
		// Hours wrap past midnight: 1470 gives "00:30".
		return String.format("%02d:%02d", (minutes / 60) % 24, minutes % 60);
	}

	/** Seconds since 1970 of today's local time hh:mm. */
	protected static long today(String hhmm) {
		// LocalTime.parse needs two-digit "HH:mm". The date and time are taken in the default time
		// zone.
		return LocalDate.now().atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	protected static void assertStatus(PlayViewActivity play, int messageId) {
		// status() gives "" while the message is hidden, so a hidden message fails against any
		// non-empty text.
		assertEquals(play.getString(messageId), status(play));
	}
}
