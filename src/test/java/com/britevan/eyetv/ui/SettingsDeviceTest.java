/*
 * Tests the device settings screens, the SAT>IP server setup and the app's own settings screens
 * against a SatipServer started before each test and stopped after it. Each test opens screens
 * with the base class helpers, taps rows by their labels, answers popups, and compares the lists'
 * rows as "label | value" strings. Every global setting a test changes is saved first and put back
 * in finally or @After, and channel list 0 is cleared there so the next test starts without it.
 * Two tests call Netstream4SatSettings directly to pin down its network validation messages and
 * the LNB JSON it sends to the server.
 */
package com.britevan.eyetv.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.usb.UsbDevice;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Netstream4SatSettings;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.discovery.WifiAutoConnect;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsHelper;
import com.britevan.eyetv.utils.SystemUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.SatipServer;

/** The device screens, the SAT>IP server setup and the app's own settings screens. */
public class SettingsDeviceTest extends SettingsTestBase {

	private SatipServer mServer;
	/**
	 * These are read when JUnit creates the test instance, before any test body runs, so
	 * stopServer can put back the values the test found.
	 */
	private final String mProfile = Settings.Global.TranscodingProfile.getValue();
	private final int mDiseqcPositions = Settings.Global.DiseqcPositions.getValue();

	/** A Netstream 4Sat on this machine: its files on port 80 of the loopback address the tests gave it. */
	@Before
	public void startServer() throws Exception {
		// The SSDP port property is set to "0" before the server is built. Afterwards it is
		// replaced by the port the server reports, so discovery looks on that port.
		System.setProperty("standin.ssdp.port", "0");
		mServer = new SatipServer("Britevan", "Netstream 4Sat", "Roof Box", 80);
		mServer.start();
		System.setProperty("standin.ssdp.port", String.valueOf(mServer.getSsdpPort()));
	}

	@After
	public void stopServer() {
		// The server is stopped before the settings are put back.
		mServer.stop();
		Settings.Global.TranscodingProfile.setValue(mProfile);
		Settings.Global.DiseqcPositions.setValue(mDiseqcPositions);
	}

	private EyeTVDeviceSATIP roofBox() {
		// The device uses the address from the standin.ssdp.address property and RTSP port 554. It
		// carries the server's own UDN, so the app matches it to the server it talks to.
		return new EyeTVDeviceSATIP("Roof Box", System.getProperty("standin.ssdp.address"), 554, "Britevan", "Netstream 4Sat", mServer.getUDN(), "1",
				"DVBS2-2");
	}

	/** Types into the text popup and confirms. */
	private static void type(String text) {
		((EditText) popup().findViewById(R.id.text)).setText(text);
		confirm();
	}

	/** Picks an entry of a spinner of the popup as the user does: touch, then select. */
	private static void pick(int spinnerId, int position) {
		// The ACTION_DOWN is sent before setSelection, in the order of a real pick; idle then runs
		// the selection callbacks posted to the main looper.
		Spinner spinner = (Spinner) popup().findViewById(spinnerId);
		long now = SystemClock.uptimeMillis();
		spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		spinner.setSelection(position);
		idle();
	}

	/** The message of the popup that refuses the settings; then OK. */
	private static String refusal() {
		AlertDialog dialog = popup();
		// The message is read before OK is clicked, because the click closes the dialog.
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	/**
	 * The info shows the current USB tuner; the device list takes in the SAT>IP server when
	 * it is found; selecting it makes it current and Live TV lists its channels; after a restart it
	 * is chosen again, even when the USB tuner is found first.
	 */
	@Test
	public void selectDeviceSwitchesTunersAndTheChoiceSurvivesRestart() throws Exception {
		JSONObject broadcast = broadcast();
		// The broadcast's SATIP device gets one favorites list, "Sat", holding two channels; Live
		// TV should show these once the server is current.
		broadcast.getJSONObject("devices").getJSONObject("SATIP").put("favorites",
				new JSONArray().put(new JSONObject().put("Id", "sat").put("Name", "Sat").put("channels", new JSONArray().put("Movie Club").put("Euro Docs"))));
		receive(broadcast);
		// List 0 holds two other channels for the USB tuner, so the Live TV rows show which device
		// supplies the list.
		ChannelList local = new ChannelList();
		local.addChannel(channel("Channel One"));
		local.addChannel(channel("Channel Two"));
		Globals.storeChannelList(0, local);
		try {
			SettingsActivity settings = openSettings();
			UsbDevice stick = plugUsb(6271, 512, true);
			tapSetting(settings, "USB Tuner info");
			Activity info = follow();
			// The info screen lists the USB tuner's properties, including its signal values.
			assertEquals(asList("Name | USB Tuner", "Type | USB tuner", "Connection | USB", "State | Initialized", "Tuner types | DVB-T, DVB-T2",
					"Signal locked | 0", "Signal quality | 85"), rows(info, R.id.settings_single_list));
			settings = (SettingsActivity) back();

			tapSetting(settings, "Select device");
			Activity select = follow();
			assertEquals(asList("USB Tuner"), rows(select, R.id.settings_single_list));
			EyeTVDeviceSATIP box = roofBox();
			// The server is discovered while the select screen is open; idle lets the list
			// refresh, and the server is added after the USB tuner.
			Globals.addDiscoveredDevice(box, true, true, false);
			idle();
			assertEquals(asList("USB Tuner", "Roof Box"), rows(select, R.id.settings_single_list));
			// Discovery alone does not change the selection: the USB tuner stays checked.
			assertEquals(asList("USB Tuner"), checked(select, R.id.settings_single_list));
			tap(select, R.id.settings_single_list, "Roof Box");
			assertSame(box, Globals.getCurrentDevice());
			// Once the server is current, the settings screen shows its settings row and names it
			// under Select device.
			assertEquals(asList("Roof Box settings | ", "Select device | Roof Box", "Netstream Air Wi-Fi setup | "), rows(settings, R.id.device_list));
			back();
			// Live TV now lists the server's favorites in place of the local list.
			assertEquals(asList("Movie Club", "Euro Docs"), liveTv());

			// a new process: the last device comes from its file, and the USB tuner is found first
			unplugUsb(stick);
			// The devices are dropped, and the in-memory last device is reset with an empty
			// "last-device" object; load() then reads the stored one back from its file.
			Globals.removeAllDevices(false);
			Settings.Device.LastDevice.loadFromJson(new JSONObject("{\"last-device\": {}}"));
			Settings.Device.load();
			plugUsb(6271, 512, true);
			// The USB tuner is found first but does not become current, because the remembered
			// last device is the server.
			assertEquals(null, Globals.getCurrentDevice());
			Globals.addDiscoveredDevice(roofBox(), true, true, false);
			idle();
			assertEquals("Roof Box", Globals.getCurrentDevice().getDeviceName());
			assertEquals(asList("Movie Club", "Euro Docs"), liveTv());
		} finally {
			// List 0 is cleared, saved and reloaded even when an assertion failed, so later tests
			// do not see its channels.
			Settings.Channels.ChannelList[0].setValue(null);
			Settings.Channels.save();
			Globals.loadChannelListFromSettings();
		}
	}

	/**
	 * The server's settings are read; static addresses with an overlong number, a wrong
	 * mask or a gateway outside the subnet are refused with their messages; a unicable LNB with
	 * two inputs (the second offered only the bands the first does not hold, its frequency kept in
	 * range and kept when its popup is confirmed again) and a transcoder profile are set;
	 * reopened, the screen reads all of it back from the server.
	 */
	@Test
	public void satipServerSetupIsCommittedAndReadBack() throws Exception {
		SettingsActivity settings = openSettings();
		EyeTVDeviceSATIP box = roofBox();
		Globals.addDiscoveredDevice(box, true, true, false);
		idle();
		ChannelList channels = new ChannelList();
		channels.addChannel(channel("Movie Club"));
		Globals.storeChannelList(0, channels);
		try {
			// The setup checks run in a helper so the finally clears list 0 whatever fails.
			checkServerSetup(settings);
		} finally {
			Settings.Channels.ChannelList[0].setValue(null);
			Settings.Channels.save();
		}
	}

	private void checkServerSetup(SettingsActivity settings) throws Exception {
		// the profile the server reports replaces the one stored before
		Settings.Global.TranscodingProfile.setValue("sd_h264_540p");
		tapSetting(settings, "Roof Box settings");
		Activity screen = follow();
		assertEquals(asList("Configuration | DHCP", "Save network settings | "), rows(screen, R.id.device_settings_network_list));
		assertEquals(asList("LNB system | DiSEqC", "Connected inputs | 2 inputs", "Save LNB settings | "), rows(screen, R.id.device_settings_lnb_list));
		assertEquals(asList("Profile | Off"), rows(screen, R.id.device_settings_transcoder_list));

		tap(screen, R.id.device_settings_network_list, "Configuration");
		// Choice 1 is Static; the list gains the address rows, filled with the addresses the
		// server reports.
		choose(1);
		assertEquals(asList("Configuration | Static", "IP address | 192.168.1.40", "Subnet mask | 255.255.255.0", "Gateway | 192.168.1.1",
				"DNS server 1 | 192.168.1.1", "DNS server 2 | ", "Save network settings | "), rows(screen, R.id.device_settings_network_list));
		tap(screen, R.id.device_settings_network_list, "IP address");
		// An overlong last number makes the IP address invalid; the refusal comes only when
		// saving.
		type("192.168.1.50000000000");
		tap(screen, R.id.device_settings_network_list, "Save network settings");
		assertEquals(mContext.getString(R.string.networkconfiguration_no_valid_ip), refusal());
		tap(screen, R.id.device_settings_network_list, "IP address");
		type("192.168.1.50");
		tap(screen, R.id.device_settings_network_list, "Subnet mask");
		type("255.0.255.0");
		tap(screen, R.id.device_settings_network_list, "Save network settings");
		assertEquals("The subnet mask is not valid.", refusal());
		tap(screen, R.id.device_settings_network_list, "Subnet mask");
		type("255.255.255.0");
		tap(screen, R.id.device_settings_network_list, "Gateway");
		type("192.168.2.1");
		tap(screen, R.id.device_settings_network_list, "Save network settings");
		assertEquals("The IP address and the gateway are not in the same subnet.", refusal());
		tap(screen, R.id.device_settings_network_list, "Gateway");
		type("192.168.1.254");
		tap(screen, R.id.device_settings_network_list, "Save network settings");
		// Once every rule holds, saving shows no refusal popup.
		assertFalse(popup().isShowing());

		tap(screen, R.id.device_settings_lnb_list, "LNB system");
		// Choice 2 is Unicable; both inputs start as not connected.
		choose(2);
		assertEquals(asList("LNB system | Unicable", "Unicable system | Other manufacturer", "Input 1 | Not connected", "Input 2 | Not connected",
				"Save LNB settings | "), rows(screen, R.id.device_settings_lnb_list));
		tap(screen, R.id.device_settings_lnb_list, "Unicable system");
		// Manufacturer 1 and product 2 give the row "Generic EN 50494, 8 user bands".
		pick(R.id.manufacturer_list, 1);
		pick(R.id.product_list, 2);
		confirm();
		tap(screen, R.id.device_settings_lnb_list, "Input 1");
		((Switch) popup().findViewById(R.id.connected_switch)).setChecked(true);
		// Spinner position 2 is user band 3, which the row shows at 1516 MHz.
		pick(R.id.channel_spinner, 2);
		confirm();
		assertEquals(asList("LNB system | Unicable", "Unicable system | Generic EN 50494, 8 user bands", "Input 1 | User band 3, 1516 MHz",
				"Input 2 | Not connected", "Save LNB settings | "), rows(screen, R.id.device_settings_lnb_list));
		// Input 2 is offered the bands input 1 does not hold, refuses its frequency, and keeps one in range.
		tap(screen, R.id.device_settings_lnb_list, "Input 2");
		((Switch) popup().findViewById(R.id.connected_switch)).setChecked(true);
		Spinner bands = (Spinner) popup().findViewById(R.id.channel_spinner);
		// Eight user bands minus band 3, held by input 1, leave 7 for input 2, and none of them is
		// band 3.
		assertEquals(7, bands.getAdapter().getCount());
		for (int i = 0; i < 7; i++)
			assertFalse("User band 3".equals(bands.getAdapter().getItem(i)));
		EditText frequency = (EditText) popup().findViewById(R.id.frequency_text);
		frequency.setText("1516");
		// 1516 MHz is input 1's frequency, so OK stays disabled.
		assertFalse(popup().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// 3000 MHz is accepted, but the row then shows 2150 MHz, so a frequency above the range is
		// held at its top.
		frequency.setText("3000");
		confirm();
		assertEquals("Input 2 | User band 1, 2150 MHz", rows(screen, R.id.device_settings_lnb_list).get(3));
		// reopened and confirmed, input 2 keeps its frequency
		tap(screen, R.id.device_settings_lnb_list, "Input 2");
		// Reopening and confirming without edits must not reset input 2's frequency.
		confirm();
		assertEquals("Input 2 | User band 1, 2150 MHz", rows(screen, R.id.device_settings_lnb_list).get(3));
		tap(screen, R.id.device_settings_lnb_list, "Save LNB settings");
		// Saving sends the settings to the server in the background, so the test polls for up to
		// 5000 ms until the server holds the stored unicable file.
		waitFor("the unicable system on the server", 5000, () -> mServer.getFile(Netstream4SatSettings.UNICABLE_MANUFACTURER_STORAGE) != null);
		JSONObject stored = new JSONObject(mServer.getFile(Netstream4SatSettings.UNICABLE_MANUFACTURER_STORAGE));
		assertEquals(asList("Generic", "EN 50494, 8 user bands"), asList(stored.getString("Manufacturer"), stored.getString("Product")));

		tap(screen, R.id.device_settings_transcoder_list, "Profile");
		// Transcoder profile choice 2 is sd_h264_540p.
		pick(R.id.transcoder_profile, 2);
		confirm();
		assertEquals(asList("Profile | sd_h264_540p"), rows(screen, R.id.device_settings_transcoder_list));

		settings = (SettingsActivity) back();
		tapSetting(settings, "Roof Box settings");
		screen = follow();
		final Activity reopened = screen;
		// The reopened screen reads the server in the background; the wait ends when the unicable
		// row shows, and the remaining rows are compared after that.
		waitFor("the unicable system read back", 5000,
				() -> rows(reopened, R.id.device_settings_lnb_list).contains("Unicable system | Generic EN 50494, 8 user bands"));
		assertEquals(asList("Configuration | Static", "IP address | 192.168.1.50", "Subnet mask | 255.255.255.0", "Gateway | 192.168.1.254",
				"DNS server 1 | 192.168.1.1", "DNS server 2 | ", "Save network settings | "), rows(screen, R.id.device_settings_network_list));
		assertEquals(asList("LNB system | Unicable", "Unicable system | Generic EN 50494, 8 user bands", "Input 1 | User band 3, 1516 MHz",
				"Input 2 | User band 1, 2150 MHz", "Save LNB settings | "), rows(screen, R.id.device_settings_lnb_list));
		assertEquals(asList("Profile | sd_h264_540p"), rows(screen, R.id.device_settings_transcoder_list));
	}

	private static boolean autoConnectRunning() {
		// Auto-connect counts as running while any live thread is a WifiAutoConnectThread.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.isAlive() && thread instanceof WifiAutoConnect.WifiAutoConnectThread)
				return true;
		return false;
	}

	/** Wi-Fi: auto-connect off and on again from the popup (flat UI) and off from its screen (classic UI). */
	@Test
	public void wifiAutoConnectStartsAndStopsItsDiscovery() throws Exception {
		boolean classic = Settings.Advanced.Ui_UseIOSUI.getValue();
		boolean autoConnect = Settings.Global.WifiAutoConnectEnabled.getValue();
		try {
			SettingsActivity settings = openSettings();
			// Discovery is started directly, so the popup begins with it running.
			Globals.startWifiAutoConnectDiscovery();
			assertTrue(autoConnectRunning());
			tapSetting(settings, "Wi-Fi auto-connect");
			((CheckBox) popup().findViewById(R.id.checkbox)).setChecked(false);
			confirm();
			// Confirming the popup with the box unchecked stops the thread before confirm returns,
			// and stores the setting as off.
			assertFalse(autoConnectRunning());
			assertFalse(Settings.Global.WifiAutoConnectEnabled.getValue());
			assertTrue(rows(settings, R.id.app_settings_list).contains("Wi-Fi auto-connect | Off"));
			tapSetting(settings, "Wi-Fi auto-connect");
			((CheckBox) popup().findViewById(R.id.checkbox)).setChecked(true);
			confirm();
			assertTrue(autoConnectRunning());
			assertTrue(rows(settings, R.id.app_settings_list).contains("Wi-Fi auto-connect | On"));

			// The classic UI is switched on before settings are reopened, so auto-connect becomes
			// its own screen instead of a popup.
			Settings.Advanced.Ui_UseIOSUI.setValue(true);
			back();
			settings = openSettings();
			tapSetting(settings, "Wi-Fi auto-connect");
			Activity screen = follow();
			assertTrue(screen instanceof WifiAutoConnectActivity);
			CheckBox box = (CheckBox) screen.findViewById(R.id.wifi_auto_connect_checkbox);
			assertTrue(box.isChecked());
			box.setChecked(false);
			// Unchecking the box on the classic screen stops discovery at once, with no confirm
			// step.
			assertFalse(autoConnectRunning());
			assertTrue(rows(back(), R.id.app_settings_list).contains("Wi-Fi auto-connect | Off"));
		} finally {
			Settings.Advanced.Ui_UseIOSUI.setValue(classic);
			Settings.Global.WifiAutoConnectEnabled.setValue(autoConnect);
		}
	}

	/** Taps the first channel of Live TV and plays it until the player has reported the rating of its event. */
	private PlayViewActivity watchFirstChannel() throws InterruptedException {
		// The report is cleared so the loop below waits for this play view's own rating.
		Globals.setParentalControl(null);
		// The row is found by its text "1", the channel number.
		tap(top(), R.id.content_list, "1"); // the row of channel number 1
		PlayViewActivity play = (PlayViewActivity) follow();
		// the play view tunes and checks the player's status on its timers
		for (int i = 0; i < 100 && Globals.getParentalControl() == null; i++) {
			Thread.sleep(10);
			idleFor(250);
		}
		assertNotNull("the player reported no rating", Globals.getParentalControl());
		// Three more seconds let the play view act on the rating it got.
		idleFor(3000);
		return play;
	}

	/**
	 * Parental control and the passcode guard: switched on, a passcode set, and the age
	 * chosen after entering it; a wrong passcode changes nothing; an event rated 16 is then
	 * blocked in the play view.
	 */
	@Test
	public void parentalControlFromItsScreenBlocksARatedEvent() throws Exception {
		JSONObject broadcast = broadcast();
		JSONArray events = broadcast.getJSONArray("channels").getJSONObject(0).getJSONArray("epg");
		// Every event of the first channel is rated 16, so whatever is on air is above the age
		// that will be chosen.
		for (int i = 0; i < events.length(); i++)
			events.getJSONObject(i).put("rating", 16);
		receive(broadcast);
		ChannelList local = new ChannelList();
		local.addChannel(channel("Channel One"));
		Globals.storeChannelList(0, local);
		// The country, parental settings and passcode are saved before the country is set to BR;
		// all of them are put back in finally.
		String country = Settings.Global.LastSelectedCountry.getValue();
		boolean enabled = Settings.Global.ParentalControlEnabled.getValue();
		String passcode = Settings.Global.ParentalControlPasscode.getValue();
		int age = Settings.Global.ParentalControlRatingAge.getValue();
		Settings.Global.LastSelectedCountry.setValue("BR");
		try {
			SettingsActivity settings = openSettings();
			plugUsb(6271, 512, true);
			tapSetting(settings, "Parental control");
			Activity parental = follow();
			assertEquals(asList("Restrictions | Off", "Passcode | Not set", "Maximum age rating | None"), rows(parental, R.id.settings_single_list));
			// With no passcode yet, tapping Restrictions switches them on without a prompt.
			tap(parental, R.id.settings_single_list, "Restrictions");
			tap(parental, R.id.settings_single_list, "Passcode");
			type("1234");
			tap(parental, R.id.settings_single_list, "Maximum age rating");
			// Once a passcode is set, changing the age rating first asks for it.
			assertEquals("Enter the passcode", shadowOf(popup()).getTitle().toString());
			type("1234");
			// Choice 2 is 12 years.
			choose(2);
			assertEquals(asList("Restrictions | On", "Passcode | Set", "Maximum age rating | 12 years"), rows(parental, R.id.settings_single_list));
			tap(parental, R.id.settings_single_list, "Restrictions");
			// Switching restrictions off with a wrong passcode shows a toast and leaves all three
			// rows as they were.
			type("0000");
			assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
			assertEquals(asList("Restrictions | On", "Passcode | Set", "Maximum age rating | 12 years"), rows(parental, R.id.settings_single_list));
			assertTrue(rows(back(), R.id.app_settings_list).contains("Parental control | On"));
			back();
			TextView message = (TextView) watchFirstChannel().mFragmentMiddle.getView().findViewById(R.id.message);
			assertTrue(message.isShown());
			// An event rated 16 is above the 12-year limit, so the play view shows the blocking
			// message.
			assertEquals("Blocked by parental control", message.getText().toString());
		} finally {
			Settings.Global.LastSelectedCountry.setValue(country);
			Settings.Global.ParentalControlEnabled.setValue(enabled);
			Settings.Global.ParentalControlPasscode.setValue(passcode);
			Settings.Global.ParentalControlRatingAge.setValue(age);
			Globals.setParentalControl(null);
			Settings.Channels.ChannelList[0].setValue(null);
			Settings.Channels.save();
			Globals.loadChannelListFromSettings();
		}
	}

	/**
	 * settings_advanced.json unlocks the advanced settings behind the menu button; a new
	 * theme and the classic UI restart the screens from the main menu with them; about and the
	 * privacy policy show.
	 */
	@Test
	public void advancedSettingsSwitchThemeAndClassicUi() throws Exception {
		// The unlock value, theme and UI choice are saved before the advanced settings file is
		// written; finally puts all three back.
		int unlock = Settings.Advanced.Enabled.getValue();
		int theme = Settings.Advanced.Ui_Theme.getValue();
		boolean classic = Settings.Advanced.Ui_UseIOSUI.getValue();
		try {
			SettingsHelper.storeJsonObject(new JSONObject().put("ui-theme-enabled", 2342), "settings_advanced.json");
			// Reloading the advanced settings picks up the file just stored.
			Settings.Advanced.load();
			openAdvanced(openSettings());
			Activity advanced = top();
			assertEquals(asList("Theme | Dark (Solid background)", "Full screen | Off", "Light font | On", "Classic UI | Off", "Use local channel list | Off"),
					rows(advanced, R.id.settings_single_list));
			tap(advanced, R.id.settings_single_list, "Theme");
			// Choice 2 is the Light theme.
			choose(2);
			assertEquals("Theme | Light", rows(advanced, R.id.settings_single_list).get(0));
			back();
			// Leaving advanced settings after a theme change restarts the main menu, and the new
			// main menu uses the light theme style.
			Activity main = follow();
			assertTrue(main instanceof EyeTVMain);
			// getThemeResId is called by reflection to read the theme the activity applied.
			assertEquals(R.style.EyeTV_AppTheme_Holo_Light, (int) ReflectionHelpers.callInstanceMethod(main, "getThemeResId"));

			SettingsActivity settings = openSettings();
			assertEquals(R.style.EyeTV_AppTheme_Holo_Light, (int) ReflectionHelpers.callInstanceMethod(settings, "getThemeResId"));
			openAdvanced(settings);
			// Toggling Classic UI and going back restarts the main menu as well; follow builds
			// that restarted screen.
			tap(top(), R.id.settings_single_list, "Classic UI");
			back();
			follow();
			settings = openSettings();
			// In the classic UI the flat menu button is either absent or not shown.
			assertFalse(settings.findViewById(R.id.menu) != null && settings.findViewById(R.id.menu).isShown());
			// In the classic UI the app settings list shows the advanced settings as a row of its
			// own.
			assertEquals(asList("Timeshift buffer | 256 MB", "Play audio in background | Off", "Wi-Fi auto-connect | On", "Hardware decoding | Off",
					"Advanced settings | ", "Privacy policy | ", "About | "), rows(settings, R.id.app_settings_list));
			tapSetting(settings, "Advanced settings");
			assertEquals("Classic UI | On", rows(follow(), R.id.settings_single_list).get(3));
			settings = (SettingsActivity) back();

			tapSetting(settings, "About");
			// The About rows include the device string the app builds for itself.
			assertEquals(asList("Version | 1.0", "Build | 1", "Build type | Release", "Device | " + SystemUtils.getDeviceString(true),
					"Android version | 15 (API 35)"), rows(follow(), R.id.settings_single_list));
			settings = (SettingsActivity) back();
			tapSetting(settings, "Privacy policy");
			Activity privacy = follow();
			assertTrue(privacy instanceof PrivacyPolicyActivity);
			assertTrue(privacy.findViewById(R.id.privacy_policy_text).isShown());
			assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.privacy_policy_text)).getText().toString());
		} finally {
			Settings.Advanced.Ui_Theme.setValue(theme);
			Settings.Advanced.Ui_UseIOSUI.setValue(classic);
			Settings.Advanced.Enabled.setValue(unlock);
		}
	}

	/** The flat menu button of the settings, then its one entry. */
	private void openAdvanced(SettingsActivity settings) {
		// The flat menu button opens a popup menu whose first item must be Advanced settings.
		click(settings, R.id.menu);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Advanced settings", menu.getMenu().getItem(0).getTitle().toString());
		// The popup menu's listener is called with the item, as a tap on that item would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		assertTrue(follow() instanceof SettingsAdvancedActivity);
	}

	/**
	 * Rule, network configuration: with DHCP nothing is checked; otherwise every invalid or missing
	 * address is named, and the subnet is compared only once all three are valid.
	 */
	@Test
	public void networkConfigurationIsValidated() {
		// No device is given; only the IP settings object is changed and checked.
		Netstream4SatSettings settings = new Netstream4SatSettings(null);
		Netstream4SatSettings.IpSettings ip = settings.mIpSettings;
		ip.dhcp = true;
		ip.ipAddress = "300.1.1.1";
		assertEquals(null, settings.getNetworkConfigurationError());

		ip.dhcp = false;
		ip.subnetmask = "255.255.255.0";
		ip.gateway = "";
		// Both invalid addresses are named, joined by a line break; the valid mask adds nothing,
		// and the subnet is not compared.
		assertEquals("The IP address is not valid.\nThe gateway address is not valid.", settings.getNetworkConfigurationError());
		ip.ipAddress = "10.0.0.20";
		ip.subnetmask = "";
		ip.gateway = "10.0.1.1";
		assertEquals("\nThe subnet mask is not valid.", settings.getNetworkConfigurationError());
		ip.subnetmask = "255.255.0.0";
		assertEquals(null, settings.getNetworkConfigurationError());
		ip.subnetmask = "255.255.255.0";
		assertEquals("The IP address and the gateway are not in the same subnet.", settings.getNetworkConfigurationError());
	}

	/**
	 * Rule, LNB JSON: the inputs are sent as the server's LNB configuration (DiSEqC: the connected
	 * inputs quad, the rest unconnected; quattro: all; unicable: band and frequency of the
	 * configured ones), the DiSEqC positions follow, and the configuration reads back the same.
	 */
	@Test
	public void lnbConfigurationJson() throws Exception {
		EyeTVDeviceSATIP box = roofBox();
		Globals.addDiscoveredDevice(box, false, true, false);
		Netstream4SatSettings settings = new Netstream4SatSettings(box);
		// The server first reports DiSEqC with two connected tuners.
		settings.requestLNBSettings();
		assertEquals(pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC, settings.mLnbSystem);
		assertEquals(2, settings.mNumConnectedDiSEqCTuner);

		// With one connected DiSEqC input, the first is sent as quad and the second as
		// unconnected, and the DiSEqC positions become 4.
		settings.mNumConnectedDiSEqCTuner = 1;
		settings.commitLNBSettings();
		assertEquals("[{\"mode\":\"quad\"},{\"mode\":\"unconnected\"}]", lnb(box));
		assertEquals(4, Settings.Global.DiseqcPositions.getValue());
		// A new settings object reads the server again and finds one connected input.
		Netstream4SatSettings read = new Netstream4SatSettings(box);
		read.requestLNBSettings();
		assertEquals(1, read.mNumConnectedDiSEqCTuner);

		// Quattro sends both inputs as quattro and sets the positions to 1.
		settings.mLnbSystem = pglue.kCEGenericDeviceEquipmentControlTypeQuattro;
		settings.commitLNBSettings();
		assertEquals("[{\"mode\":\"quattro\"},{\"mode\":\"quattro\"}]", lnb(box));
		assertEquals(1, Settings.Global.DiseqcPositions.getValue());

		settings.mLnbSystem = pglue.kCEGenericDeviceEquipmentControlTypeUnicable;
		// Only the second unicable input is configured, with user band 5 at 1748000 kHz (1748
		// MHz). The first is sent as unconnected, and the positions become 2.
		settings.mUnicableInputs[1].configured = true;
		settings.mUnicableInputs[1].band = 5;
		settings.mUnicableInputs[1].frequencyKHz = 1748000;
		settings.commitLNBSettings();
		assertEquals("[{\"mode\":\"unconnected\"},{\"mode\":\"unicable\",\"userBandIndex\":5,\"frequencyKhz\":1748000}]", lnb(box));
		assertEquals(2, Settings.Global.DiseqcPositions.getValue());
		read = new Netstream4SatSettings(box);
		read.requestLNBSettings();
		assertEquals(pglue.kCEGenericDeviceEquipmentControlTypeUnicable, read.mLnbSystem);
		assertFalse(read.mUnicableInputs[0].configured);
		assertTrue(read.mUnicableInputs[1].configured);
		// Read back, the second input keeps its band and frequency in kHz.
		assertEquals(asList(5, 1748000), asList(read.mUnicableInputs[1].band, read.mUnicableInputs[1].frequencyKHz));
	}

	/** The LNB configuration the server holds now. */
	private static String lnb(EyeTVDeviceSATIP box) throws Exception {
		// The device's cached LNB configuration property is exported as JSON, and its "Value"
		// array is what the server holds.
		return new JSONObject(box.getCachedProperty(pglue.kCEGenericDevicePropertyLNBConfiguration).getJsonExportString()).getJSONArray("Value").toString();
	}
}
