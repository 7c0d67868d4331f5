package com.evmero;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevan.eyetv.AppTestBase;
import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.SettingsActivity;
import com.evmero.netstreamair.fragment.NetSteamAirBaseFragment;
import com.evmero.netstreamair.fragment.NetStreaBModeHintOperFragment;
import com.evmero.netstreamair.fragment.NetStreamAirActivity;
import com.evmero.netstreamair.fragment.NetStreamDetechDeviceFragment;
import com.evmero.netstreamair.fragment.NetStreamDeviceStartUpFragment;
import com.evmero.netstreamair.fragment.NetStreamFoundDeviceFragment;
import com.evmero.netstreamair.fragment.NetStreamStartUserFragment;
import com.evmero.netstreamair.fragment.NetStreamUpgradeFragment;
import com.evmero.netstreamair.fragment.NetStreamVersionFragment;
import com.evmero.netstreamair.fragment.NetStreamWIFISettingFragment;
import com.evmero.netstreamair.fragment.NetStreamWifiVersionConnDeviceFragment;
import com.evmero.nettv.route.NetStreamRalinkClient;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientListener;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.nettv.route.WiFi;
import com.evmero.nettv.route.WifiListActivity;
import com.evmero.nettv.route.searchdevice.ScanDevice;
import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.RemindUtil;
import com.evmero.util.RoutePwdCheck;
import com.evmero.util.ThreadManager;
import com.evmero.util.WIFIManageUtil;
import com.evmero.view.DonutProgress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.NetstreamAirDevice;

/**
 * The network tuner's Wi-Fi setup wizard, opened from the settings row as the user opens
 * it, against the device stand-in on 127.0.0.1 (the user's paths), then the rules they rest on.
 * The app waits a fixed 10 s after every device restart and firmware upload; the tests end that
 * wait as soon as they reach it, since the stand-in is back at once.
 */
public class NetStreamAirTest extends AppTestBase {

	/**
	 * Three networks with three kinds of security. The phone's own scan adds two more, so a pulled
	 * list holds five.
	 */
	private static final String NETWORKS = "[{\"ssid\": \"Home\", \"security\": \"WPA2PSK\"}, {\"ssid\": \"Old\", \"security\": \"WEP\"},"
			+ " {\"ssid\": \"Cafe\", \"security\": \"OPEN\"}]";
	/**
	 * The upper bound in ms for every wait on worker threads and dialogs. A wait ends as soon as
	 * its condition holds.
	 */
	private static final long WAIT = 20000;

	private NetstreamAirDevice mDevice;
	private ActivityController<NetStreamAirActivity> mWizard;
	private ExecutorService mWorkers, mHeldWorkers;
	private CountDownLatch mHeld;

	@Before
	public void phoneOnWifi() throws Exception {
		// Statics left by an earlier test would otherwise carry their client, dialogs and host
		// over.
		forgetWizardState();
		wifi(true);
		// what the phone's own Wi-Fi scan sees: a home network and the device's setup access point
		shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setScanResults(asList(
				ShadowScanResult.newInstance("HomeNetwork", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
				ShadowScanResult.newInstance("NetstreamAir", "02:00:00:00:00:02", "[ESS]", -60, 2412)));
	}

	@After
	public void deviceOff() {
		// Only holdWorkers sets mWorkers. The latch is released first so the blocking task ends,
		// then the app's own executor is put back for later tests.
		if (mWorkers != null) {
			mHeld.countDown();
			mHeldWorkers.shutdown();
			ReflectionHelpers.setField(ThreadManager.getThreadManagerInstance(), "mExecutor", mWorkers);
		}
		if (mDevice != null)
			mDevice.stop();
		// The host is read from a system property, which outlives the test unless it is cleared.
		System.clearProperty(RouteSharedPrefrence.HOST_PROPERTY);
		forgetWizardState();
	}

	//---------------------------------------------------------------------------------------------
	// the user's paths
	//---------------------------------------------------------------------------------------------

	/**
	 * In mode A (Wi-Fi unit, Wi-Fi setup declined) the device-ready screen shows name, IP,
	 * MAC, tuners and system date and Finish returns to the settings; in mode B the recovery menu
	 * restores the device and leaves recovery mode with a restart and the start-up wait.
	 */
	@Test
	public void detectsDeviceModeAndShowsReadyScreenOrRecoveryMenu() throws Exception {
		device(NETWORKS, true).setMode("A");
		NetStreamAirActivity wizard = openWizard();
		// In mode A the wizard first asks about Wi-Fi setup; declining leads to the ready screen.
		tapDialog(mContext.getString(R.string.is_wifi_setting), false);
		NetStreamStartUserFragment ready = screen(NetStreamStartUserFragment.class);
		TextView systemVer = (TextView) ready.findViewById(R.id.SystemVer);
		// The system date arrives after the other fields, so it is waited for before all five are
		// compared.
		waitFor("system date", WAIT, () -> systemVer.getText().toString().endsWith("20170714"));
		assertEquals(asList(mContext.getString(R.string.tv_deviceName) + "TV Tuner", mContext.getString(R.string.Ip) + "127.0.0.1",
				mContext.getString(R.string.Mac) + "02:00:00:00:00:01", mContext.getString(R.string.Tuner) + "2",
				mContext.getString(R.string.SystemVer) + "20170714"),
				asList(text(ready, R.id.deviceName), text(ready, R.id.Ip), text(ready, R.id.Mac), text(ready, R.id.Tuner), text(ready, R.id.SystemVer)));
		ready.findViewById(R.id.bt_next).performClick();
		// Finish starts SettingsActivity and finishes the wizard.
		assertEquals(SettingsActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wizard.isFinishing());

		// The second half reuses the running device and clears the wizard's statics, as a fresh
		// start would.
		forgetWizardState();
		mDevice.setMode("B");
		// Requests are counted from here, so the check at the end sees only this run's requests.
		int requests = mDevice.getRequests().size();
		openWizard();
		NetStreamFoundDeviceFragment found = screen(NetStreamFoundDeviceFragment.class);
		assertEquals(View.VISIBLE, found.findViewById(R.id.setup_Wifi).getVisibility());
		found.findViewById(R.id.restore_Device).performClick();
		tapDialog(mContext.getString(R.string.Restore_Device_Hint), true);
		waitFor("restore", WAIT, () -> mContext.getString(R.string.evmero_restore_success).equals(ShadowToast.getTextOfLatestToast()));
		// Restore sets the data version to "0".
		assertEquals("0", mDevice.getDataVersion());

		found.findViewById(R.id.exit_Recovery_mode).performClick();
		// Leaving recovery mode restarts the device, which starts the app's 10 s wait.
		endRestartWait();
		NetStreamDeviceStartUpFragment startUp = screen(NetStreamDeviceStartUpFragment.class);
		assertEquals(NetStreamDeviceStartUpFragment.ExitRecoveryModeDeviceStartUpType, NetStreamDeviceStartUpFragment.deviceStartUpType);
		waitFor("device started", WAIT, () -> startUp.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
		assertEquals(mContext.getString(R.string.device_startUp_finished), ring(startUp).getInnerBottomText());
		assertEquals("A", mDevice.getMode());
		// Version read, erase and reboot, in this order and with nothing between them.
		assertEquals(asList("GET /getfile/version", "GET /erase", "GET /reboot"), mDevice.getRequests().subList(requests, requests + 3));
	}

	/**
	 * From the recovery menu (the version check on the way finds nothing to upgrade) the
	 * device's networks are listed, pulling the list adds those the phone sees, a WPA password
	 * shorter than 8 is refused in the dialog, a good one is written with /putfile and the device
	 * restarts.
	 */
	@Test
	public void wifiSetupWritesChosenNetworkAndRestartsDevice() throws Exception {
		device(NETWORKS, true).setDataVersion("1.0.4");
		mDevice.setFirmwareTime(1530000000L); // as bundled: no upgrade on the way
		openWizard();
		screen(NetStreamFoundDeviceFragment.class).findViewById(R.id.setup_Wifi).performClick();
		NetStreamVersionFragment version = screen(NetStreamVersionFragment.class);
		waitFor("version checked", WAIT, () -> version.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
		version.findViewById(R.id.bt_next).performClick();
		NetStreamWIFISettingFragment setting = screen(NetStreamWIFISettingFragment.class);
		ListView list = (ListView) setting.findViewById(R.id.lv_network_list);
		// The device's networks come first, in the order it reports them.
		waitFor("device networks", WAIT, () -> networks(list).equals(asList("Home WPA2PSK", "Old WEP", "Cafe OPEN")));

		pullDown(list);
		waitFor("phone networks", WAIT, () -> networks(list).size() == 5);
		// The phone's scan results are appended after the device's. "[WPA2-PSK-CCMP][ESS]" is
		// listed as RSN and "[ESS]" alone as OPEN.
		assertEquals(asList("Home WPA2PSK", "Old WEP", "Cafe OPEN", "HomeNetwork RSN", "NetstreamAir OPEN"), networks(list));

		clickRow(list, "Home");
		DialogFragment pwd = dialogFragment(setting, "rating dialog");
		assertEquals("Home", ((TextView) pwd.getDialog().findViewById(R.id.netsetting_wifissid)).getText().toString());
		((EditText) pwd.getDialog().findViewById(R.id.netsetting_password)).setText("1234567");
		pwd.getDialog().findViewById(R.id.ralink_auth_ok).performClick();
		idle();
		assertEquals("Pass Phrase length should be larger than 8!", ShadowToast.getTextOfLatestToast());
		assertTrue(pwd.getDialog().isShowing());

		((EditText) pwd.getDialog().findViewById(R.id.netsetting_password)).setText("12345678");
		pwd.getDialog().findViewById(R.id.ralink_auth_ok).performClick();
		tapDialog(mContext.getString(R.string.wifiSettingRebootHint), true);
		// The written config is security, ssid and pass phrase, each followed by a newline.
		assertEquals("WPA2PSK\nHome\n12345678\n", mDevice.getWifiConfig());
		endRestartWait();
		NetStreamDeviceStartUpFragment startUp = screen(NetStreamDeviceStartUpFragment.class);
		assertEquals(NetStreamDeviceStartUpFragment.WIFIVerisonWIFISetting_DeviceStartUpType, NetStreamDeviceStartUpFragment.deviceStartUpType);
		waitFor("device started", WAIT, () -> startUp.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
		// The config is written with exactly one /putfile.
		assertEquals(1, mDevice.getRequests().stream().filter(r -> r.equals("POST /putfile")).count());
		assertEquals("A", mDevice.getMode());
	}

	/**
	 * On the way to the Wi-Fi setup the version screen finds data and firmware older than
	 * the bundled ones; the upgrade loses the device, offers the retry, and then uploads the data
	 * package and the firmware with the progress ring up to 100 %.
	 */
	@Test
	public void versionCheckUpgradesDataAndFirmwareAndRetriesAfterConnectionLoss() throws Exception {
		device(NETWORKS, true);
		openWizard();
		screen(NetStreamFoundDeviceFragment.class).findViewById(R.id.setup_Wifi).performClick();
		NetStreamVersionFragment version = screen(NetStreamVersionFragment.class);
		// With the device's initial versions, an upgrade is offered here.
		waitFor("upgrade offer", WAIT, () -> hintDialog(mContext.getString(R.string.upgrade_hint)) != null);
		assertEquals(mContext.getString(R.string.SystemVer) + "20170714", text(version, R.id.SystemVer));

		// The device is stopped before the offer is accepted, so the first attempt fails and the
		// retry is offered.
		mDevice.stop();
		tapDialog(mContext.getString(R.string.upgrade_hint), true);
		NetStreamUpgradeFragment upgrade = screen(NetStreamUpgradeFragment.class);
		waitFor("retry offer", WAIT, () -> hintDialog(mContext.getString(R.string.update_fail)) != null);
		// The device is started before retry is tapped, so the second attempt reaches it.
		mDevice.start();
		tapDialog(mContext.getString(R.string.update_fail), true);
		waitFor("firmware upload", WAIT, () -> mDevice.getUploads().size() == 2);
		idle();
		DonutProgress ring = ring(upgrade);
		assertEquals(mContext.getString(R.string.intall_data_and_firmware), ring.getInnerBottomText());
		// Both uploads have arrived but the firmware wait has not ended, so the ring is part way:
		// above 0 and at most 90.
		assertTrue(ring.getProgress() > 0 && ring.getProgress() <= 90);

		endRestartWait();
		waitFor("upgrade done", WAIT, () -> upgrade.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
		// The ring reaches 100 only after the wait is ended.
		assertEquals(100, ring.getProgress());
		assertEquals(mContext.getString(R.string.update_success), ring.getInnerBottomText());
		// The data package is uploaded before the firmware.
		assertEquals(asList("/putapp data.pkg", "/fwupload firmware.img"), mDevice.getUploads());
		assertEquals("1.0.4", mDevice.getDataVersion());
		assertEquals(1530000000L, mDevice.getFirmwareTime());
	}

	/**
	 * No device answers: the search shows its hint, Next leads to the setup-mode hint and the
	 * start-up wait, which lets the user go on once the phone sees the device's access point; the
	 * user joins it and the device is found in mode B. The connection is then lost before the
	 * network list: the hint opens the Wi-Fi settings and the list is fetched again on return.
	 */
	@Test
	public void noDeviceLeadsThroughSetupModeAndLostConnectionRetriesAfterWifiSettings() throws Exception {
		// The device is created but not started, so the search finds nothing.
		device(NETWORKS, false);
		NetStreamAirActivity wizard = openWizard();
		NetStreamDetechDeviceFragment detect = screen(NetStreamDetechDeviceFragment.class);
		waitFor("search finished", WAIT, () -> detect.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, detect.findViewById(R.id.use_hint).getVisibility());
		assertEquals(View.VISIBLE, detect.findViewById(R.id.bt_rescan).getVisibility());

		detect.findViewById(R.id.bt_next).performClick();
		NetStreaBModeHintOperFragment hint = screen(NetStreaBModeHintOperFragment.class);
		assertEquals(View.VISIBLE, hint.findViewById(R.id.bmode_hint).getVisibility());
		hint.findViewById(R.id.bt_next).performClick();
		NetStreamDeviceStartUpFragment startUp = screen(NetStreamDeviceStartUpFragment.class);
		assertEquals(NetStreamDeviceStartUpFragment.WIFIVerisonNoSearchDevice_DeviceStartUpType, NetStreamDeviceStartUpFragment.deviceStartUpType);
		waitFor("phone sees the device", WAIT, () -> startUp.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);

		startUp.findViewById(R.id.bt_next).performClick();
		NetStreamWifiVersionConnDeviceFragment connect = screen(NetStreamWifiVersionConnDeviceFragment.class);
		// The device answers only from now on, as if the user had joined its access point.
		mDevice.start();
		connect.findViewById(R.id.research_device).performClick();
		waitFor("device found", WAIT, () -> connect.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);

		// The device is stopped again so the network list fails and the connect hint is shown.
		mDevice.stop();
		connect.findViewById(R.id.bt_next).performClick();
		NetStreamWIFISettingFragment setting = screen(NetStreamWIFISettingFragment.class);
		tapDialog(mContext.getString(R.string.route_connectRouteExec), true);
		ShadowActivity.IntentForResult settings = shadowOf(wizard).getNextStartedActivityForResult();
		assertEquals("android.settings.WIFI_SETTINGS", settings.intent.getAction());
		assertEquals(RemindUtil.RequestCodeConnectRouteExec, settings.requestCode);

		mDevice.start();
		// The return from the Wi-Fi settings follows the framework's order: restart, then the
		// result, then resume.
		mWizard.pause().stop();
		mWizard.restart();
		shadowOf(wizard).receiveResult(settings.intent, Activity.RESULT_OK, null);
		mWizard.resume();
		ListView list = (ListView) setting.findViewById(R.id.lv_network_list);
		waitFor("device networks", WAIT, () -> networks(list).equals(asList("Home WPA2PSK", "Old WEP", "Cafe OPEN")));
	}

	/**
	 * WifiListActivity lists the device's networks; for a WEP network the chosen default key
	 * must be typed, then key and key number are written and the success hint closes the screen.
	 */
	@Test
	public void wifiListWritesWepKeyAndShowsSuccess() throws Exception {
		device(NETWORKS, true);
		WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_wifi);
		waitFor("device networks", WAIT, () -> networks(list).equals(asList("Home WPA2PSK", "Old WEP", "Cafe OPEN")));

		// The row is taken after the redraw, so its WEP key fields are shown.
		View row = clickRow(list, "Old");
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_wifi_item_key).getVisibility());
		activity.findViewById(R.id.btn_connect).performClick();
		idle();
		// No key was typed for the selected default key, so Connect is refused.
		assertEquals("Please input wep key1!", ShadowToast.getTextOfLatestToast());

		((Spinner) row.findViewById(R.id.apcli_default_key)).setSelection(1);
		((EditText) row.findViewById(R.id.et_wep_key2)).setText("abcde");
		layout(list);
		activity.findViewById(R.id.btn_connect).performClick();
		waitFor("success hint", WAIT, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mContext.getString(R.string.wifi_settingSuccess), shadowOf(success).getTitle().toString());
		// The written config is security, ssid, key and key number.
		assertEquals("WEP\nOld\nabcde\n2\n", mDevice.getWifiConfig());
		success.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	//---------------------------------------------------------------------------------------------
	// rules
	//---------------------------------------------------------------------------------------------

	/**
	 * Rule: the device's data version and firmware time (as a UTC time string) are compared with
	 * the bundled route_update.json (1.0.4, 2018-06-26 08:00:00 = 1530000000 s, not separate):
	 * older data → type 2, older firmware → type 1, both → type 3, none older → no upgrade.
	 */
	@Test
	public void versionComparisonPicksWhatIsUpgraded() throws Exception {
		// Each case is data version, firmware time, expected type and expected method; null means
		// no upgrade is offered. 1529999999 is 1 s older than the bundled 1530000000, so the
		// firmware alone is upgraded (type 1, method -1).
		Object[][] cases = { { "1.0.3", 1500000000L, 3, 0 }, { "1.0.4", 1529999999L, 1, -1 }, { "1.0.3", 1530000000L, 2, 0 },
				{ "1.0.4", 1530000000L, null, null }, { "1.0.5", 1600000000L, null, null } };
		for (Object[] c : cases) {
			// Each case gets a new device on a new port and fresh statics; the previous device is
			// stopped first.
			forgetWizardState();
			if (mDevice != null)
				mDevice.stop();
			device(NETWORKS, true).setDataVersion((String) c[0]);
			mDevice.setFirmwareTime((Long) c[1]);
			openWizard();
			screen(NetStreamFoundDeviceFragment.class).findViewById(R.id.setup_Wifi).performClick();
			NetStreamVersionFragment version = screen(NetStreamVersionFragment.class);
			String what = c[0] + " " + c[1];
			// Either outcome ends the wait: the upgrade offer, or Next shown when nothing is
			// upgraded.
			waitFor("version compared " + what, WAIT, () -> hintDialog(mContext.getString(R.string.upgrade_hint)) != null
					|| version.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
			if (c[2] == null) {
				assertNull(what, hintDialog(mContext.getString(R.string.upgrade_hint)));
				continue;
			}
			// While an upgrade is offered, Next stays INVISIBLE.
			assertEquals(what, View.INVISIBLE, version.findViewById(R.id.bt_next).getVisibility());
			mDevice.stop(); // the upgrade itself is not the point here
			tapDialog(mContext.getString(R.string.upgrade_hint), true);
			// The offer hands type and method to the upgrade screen as JSON in the "upgradeInfor"
			// argument.
			JSONObject upgrade = new JSONObject(screen(NetStreamUpgradeFragment.class).getArguments().getString("upgradeInfor"));
			assertEquals(what, c[2], upgrade.getInt(RalinkClient.routeUpgradeType));
			assertEquals(what, c[3], upgrade.getInt(RalinkClient.routeUpgradeMethod));
			// The failed attempt is waited for so that it cannot run into the next case.
			waitFor("upgrade failed " + what, WAIT, () -> hintDialog(mContext.getString(R.string.update_fail)) != null);
		}
	}

	/**
	 * Rule: each upgrade kind erases first (data kinds), uploads the data in one or two parts, and
	 * ends with a restart (data only) or the firmware upload; firmware alone is just uploaded. (Data
	 * and firmware in one part is covered by
	 * versionCheckUpgradesDataAndFirmwareAndRetriesAfterConnectionLoss.)
	 */
	@Test
	public void upgradeStepsRunInOrder() throws Exception {
		// Each case is type, method, expected requests and expected uploads. Method 1 sends the
		// data in two parts and method 0 in one; type 2 ends with a reboot and type 3 with the
		// firmware upload.
		Object[][] cases = {
				{ 1, -1, asList("POST /fwupload"), asList("/fwupload firmware.img") },
				{ 2, 0, asList("GET /erase", "POST /putapp", "GET /reboot"), asList("/putapp data.pkg") },
				{ 2, 1, asList("GET /erase", "POST /putapp", "POST /putapp", "GET /reboot"), asList("/putapp data_part1.pkg", "/putapp data_part2.pkg") },
				{ 3, 1, asList("GET /erase", "POST /putapp", "POST /putapp", "POST /fwupload"),
						asList("/putapp data_part1.pkg", "/putapp data_part2.pkg", "/fwupload firmware.img") } };
		device(NETWORKS, true);
		openWizard();
		NetSteamAirBaseFragment current = screen(NetStreamFoundDeviceFragment.class);
		for (Object[] c : cases) {
			// Set back to mode B because the previous case may have left the device in another
			// mode.
			mDevice.setMode("B");
			int requests = mDevice.getRequests().size(), uploads = mDevice.getUploads().size();
			List<?> steps = (List<?>) c[2];
			// The upgrade screen is started directly from the current screen, without the version
			// check.
			current.replaceNetStreamUpgradeFrag(new JSONObject().put(RalinkClient.routeUpgradeType, c[0]).put(RalinkClient.routeUpgradeMethod, c[1]).toString());
			NetSteamAirBaseFragment previous = current;
			// previous is a copy of current because the lambda needs an effectively final
			// variable.
			waitFor("upgrade screen", WAIT, () -> mWizard.get().getCurFrag() != previous && mWizard.get().getCurFrag().isResumed());
			NetStreamUpgradeFragment upgrade = (NetStreamUpgradeFragment) mWizard.get().getCurFrag();
			// All expected requests must have arrived before the last wait is ended.
			waitFor("last step of " + c[0] + "/" + c[1], WAIT, () -> mDevice.getRequests().size() == requests + steps.size());
			endRestartWait();
			waitFor("upgrade done", WAIT, () -> upgrade.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
			assertEquals(steps, mDevice.getRequests().subList(requests, mDevice.getRequests().size()));
			assertEquals(c[3], mDevice.getUploads().subList(uploads, mDevice.getUploads().size()));
			current = upgrade;
		}
	}

	/**
	 * Rule: scanfile lines are "ssid TAB security"; both are trimmed, a line without a security
	 * field is left out, further fields are ignored, and an (ssid, security) pair is listed once.
	 */
	@Test
	public void scanfileLinesBecomeNetworks() throws Exception {
		// A duplicate pair, the same ssid with other security, padded fields, an empty security
		// and a tab-separated extra field give four networks.
		device("[{\"ssid\": \"Home\", \"security\": \"WPA2PSK\"}, {\"ssid\": \"Home\", \"security\": \"WPA2PSK\"},"
				+ " {\"ssid\": \"Home\", \"security\": \"OPEN\"}, {\"ssid\": \" Cafe \", \"security\": \" OPEN \"},"
				+ " {\"ssid\": \"Lonely\", \"security\": \"\"}, {\"ssid\": \"Extra\", \"security\": \"WEP\\tshared\"}]", true);
		// The host is taken over from the property before the client is built.
		RouteSharedPrefrence.updateHost(mContext);
		List<Object[]> calls = new ArrayList<Object[]>();
		new NetStreamRalinkClient(mContext, recorder(RalinkClientListener.class, calls)).getSsidList();
		waitFor("network list", WAIT, () -> !calls(calls, "onGetWifiListFinish").isEmpty());
		List<String> networks = new ArrayList<String>();
		// Element 1 of the recorded call is the list the listener received.
		for (Object wifi : (List<?>) calls(calls, "onGetWifiListFinish").get(0)[1])
			networks.add(((WiFi) wifi).getSsid() + "|" + ((WiFi) wifi).getSecurity());
		assertEquals(asList("Home|WPA2PSK", "Home|OPEN", "Cafe|OPEN", "Extra|WEP"), networks);
	}

	/**
	 * Rule: a WPA pass phrase has at least 8 characters and none of ; , CR LF; a WEP key is empty
	 * (unused slot) or 5/13 ASCII characters without those, or 10/26 hex digits. The wizard
	 * (RoutePwdCheck) and WifiListActivity check alike.
	 */
	@Test
	public void wpaAndWepKeysAreChecked() throws Exception {
		device(NETWORKS, true);
		WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
		RoutePwdCheck wizard = new RoutePwdCheck(RemindUtil.getInstanceRemind(activity), new Handler(Looper.getMainLooper()));
		// null and empty are refused, 8 characters is the shortest accepted, and spaces are
		// allowed.
		Object[][] wpa = { { null, false }, { "", false }, { "1234567", false }, { "12345678", true }, { "passphrase with spaces", true },
				{ "pass;word", false }, { "pass,word", false }, { "pass\rword", false }, { "pass\nword", false } };
		for (Object[] c : wpa) {
			assertEquals("wizard " + c[0], c[1], wizard.CheckWpa((String) c[0]));
			assertEquals("list " + c[0], c[1], activity.CheckWpa((String) c[0]));
		}
		// Each case is key, key type and expected result. Type 0 takes 5 or 13 ASCII characters
		// and type 1 takes 10 or 26 hex digits; an empty key passes for both types.
		Object[][] wep = { { null, 0, false }, { "", 0, true }, { "abcde", 0, true }, { "abcdefghijklm", 0, true }, { "abcdef", 0, false },
				{ "ab;de", 0, false }, { "", 1, true }, { "0123456789", 1, true }, { "0123456789abcdefABCDEF0123", 1, true },
				{ "012345678", 1, false }, { "012345678g", 1, false }, { "abcde", 1, false } };
		for (Object[] c : wep) {
			assertEquals("wizard " + c[0] + " " + c[1], c[2], wizard.CheckWep((String) c[0], (Integer) c[1], 1));
			assertEquals("list " + c[0] + " " + c[1], c[2], activity.CheckWep((String) c[0], (Integer) c[1], 1));
		}
	}

	//---------------------------------------------------------------------------------------------
	// faults of the screens and the device client
	//---------------------------------------------------------------------------------------------

	/** A firmware upload the device refuses (it has left setup mode) shows neither success nor a full ring. */
	@Test
	public void refusedFirmwareUploadShowsNoSuccess() throws Exception {
		device(NETWORKS, true);
		openWizard();
		NetSteamAirBaseFragment found = screen(NetStreamFoundDeviceFragment.class);
		mDevice.setMode("A");
		// The device leaves setup mode before the upgrade starts, so the firmware upload is
		// refused.
		found.replaceNetStreamUpgradeFrag(new JSONObject().put(RalinkClient.routeUpgradeType, 1).put(RalinkClient.routeUpgradeMethod, -1).toString());
		NetStreamUpgradeFragment upgrade = screen(NetStreamUpgradeFragment.class);
		endRestartWait();
		// The wait ends when no thread is inside onUpgradeFirmwareFinish, that is, once the
		// refused reply has been handled.
		waitFor("upload result", WAIT, () -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> asList(stack).stream().anyMatch(f -> f.getMethodName().equals("onUpgradeFirmwareFinish"))));
		idle();
		assertEquals(mContext.getString(R.string.intall_firmware), ring(upgrade).getInnerBottomText());
		assertTrue(ring(upgrade).getProgress() <= 90);
	}

	/** The phone-connection screen's restore button asks first, then erases the device. */
	@Test
	public void phoneConnectionScreenRestoresDevice() throws Exception {
		device(NETWORKS, true);
		openWizard();
		// Goes straight to the phone-connection screen in its no-device form.
		screen(NetStreamFoundDeviceFragment.class).replaceNetStreamWifiAndDeviceConnHint(
				NetStreamWifiVersionConnDeviceFragment.NoFoundDevice_NetStreamWifiVersionConnDeviceFragment, "");
		screen(NetStreamWifiVersionConnDeviceFragment.class).findViewById(R.id.restore_device).performClick();
		tapDialog(mContext.getString(R.string.Restore_Device_Hint), true);
		waitFor("restore", WAIT, () -> mContext.getString(R.string.evmero_restore_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", mDevice.getDataVersion());
	}

	/** The /getAirmode reply reaches the listener as the air mode, not as a finished restart. */
	@Test
	public void airModeReplyIsDeliveredAsAirMode() throws Exception {
		device(NETWORKS, true);
		RouteSharedPrefrence.updateHost(mContext);
		List<Object[]> calls = new ArrayList<Object[]>();
		new NetStreamRalinkClient(mContext, recorder(RalinkClientListener.class, calls)).getAirMode();
		// Both callbacks end the wait, so a delivery to the wrong one fails at get(0) instead of
		// timing out.
		waitFor("air mode", WAIT, () -> !calls(calls, "onGetAirModeFinish").isEmpty() || !calls(calls, "onRebootFinish").isEmpty());
		assertEquals("OK", calls(calls, "onGetAirModeFinish").get(0)[1]);
	}

	/** A refreshed list from the worker thread changes the list's rows only on the main thread. */
	@Test
	public void wifiListTakesRefreshedNetworksOnTheMainThread() throws Exception {
		device(NETWORKS, true);
		WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_wifi);
		waitFor("device networks", WAIT, () -> networks(list).size() == 3);
		layout(list);
		Handler main = ReflectionHelpers.getField(activity, "mMainUIHandler");
		activity.findViewById(R.id.btn_refresh).performClick();
		// The loop ends once message 2 is queued on the main handler but not yet handled; the
		// layout below runs in that gap.
		for (long end = System.currentTimeMillis() + WAIT; !main.hasMessages(2) && System.currentTimeMillis() < end;)
			Thread.sleep(20); // the phone's networks are merged in; the main thread has not run yet
		list.layout(0, 0, 720, 1200); // meanwhile the list is laid out anew
		layout(list);
		// The three networks from the device plus the two from the phone.
		assertEquals(5, networks(list).size());
	}

	/** Back on a progress dialog finishes the activity that shows it, not the last to use the helper. */
	@Test
	public void progressDialogBackFinishesItsOwnActivity() throws Exception {
		device(NETWORKS, true);
		NetStreamAirActivity wizard = openWizard();
		NetSteamAirBaseFragment found = screen(NetStreamFoundDeviceFragment.class);
		RemindUtil remind = RemindUtil.getInstanceRemind(wizard);
		// other is built after the helper was fetched for the wizard, so it is the helper's latest
		// user when the dialog is shown.
		WifiListActivity other = Robolectric.buildActivity(WifiListActivity.class).setup().get();
		remind.sendShowProgressHintDialog(found.mHandler, "wait", true);
		idle();
		// Only the key-down event is dispatched.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wizard.isFinishing());
		assertFalse(other.isFinishing());
	}

	/** Closing WifiListActivity ends its request thread. */
	@Test
	public void wifiListEndsItsThreadWhenClosed() throws Exception {
		device(NETWORKS, true);
		ActivityController<WifiListActivity> list = Robolectric.buildActivity(WifiListActivity.class).setup();
		// The thread is fetched before destroy. The join is bounded by WAIT, so a thread that
		// lives on fails the test instead of hanging it.
		HandlerThread thread = ReflectionHelpers.getField(list.get(), "networkHandlerThread");
		list.pause().stop().destroy();
		thread.join(WAIT);
		assertFalse(thread.isAlive());
	}

	/** Leaving the wizard while the device search runs ends the search's progress thread. */
	@Test
	public void searchLeftMidwayEndsItsProgressThread() throws Exception {
		device(NETWORKS, false);
		// Workers are held so the search is still running when the wizard is destroyed.
		holdWorkers();
		openWizard();
		Thread progress = ReflectionHelpers.getField(screen(NetStreamDetechDeviceFragment.class), "simulateProgressBarThread");
		mWizard.pause().stop().destroy();
		progress.join(WAIT);
		assertFalse(progress.isAlive());
	}

	/** A device search paused midway searches again on resume and ends with its result. */
	@Test
	public void searchPausedMidwayGoesOnAfterResume() throws Exception {
		device(NETWORKS, false);
		CountDownLatch answer = holdWorkers();
		openWizard();
		NetStreamDetechDeviceFragment detect = screen(NetStreamDetechDeviceFragment.class);
		// The pause and resume come while the search is held; the answer is released only
		// afterwards.
		mWizard.pause().resume();
		answer.countDown();
		waitFor("search finished", WAIT, () -> detect.findViewById(R.id.bt_next).getVisibility() == View.VISIBLE);
	}

	//---------------------------------------------------------------------------------------------
	// the host's part
	//---------------------------------------------------------------------------------------------

	/** Holds the app's worker tasks (device search and requests), in order, until the latch is counted down. */
	private CountDownLatch holdWorkers() {
		mHeld = new CountDownLatch(1);
		mHeldWorkers = Executors.newSingleThreadExecutor();
		CountDownLatch held = mHeld;
		// The first task blocks on the latch, so every task the app submits waits behind it in
		// order on this single thread.
		mHeldWorkers.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// The app's own executor is kept so deviceOff can put it back.
		mWorkers = ReflectionHelpers.getField(ThreadManager.getThreadManagerInstance(), "mExecutor");
		ReflectionHelpers.setField(ThreadManager.getThreadManagerInstance(), "mExecutor", mHeldWorkers);
		return mHeld;
	}

	/** The device stand-in on a port of its own; started, or (off) not answering yet. */
	private NetstreamAirDevice device(String networks, boolean on) throws Exception {
		int port;
		// Port 0 lets the system pick a free loopback port; the socket is closed once its number
		// has been read.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		mDevice = new NetstreamAirDevice(networks, port);
		if (on)
			mDevice.start();
		System.setProperty(RouteSharedPrefrence.HOST_PROPERTY, "127.0.0.1:" + port);
		return mDevice;
	}

	/** Opens the wizard as the user does: the settings row, then the activity it starts. */
	private NetStreamAirActivity openWizard() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		idle();
		tapText(settings.getWindow().getDecorView(), mContext.getString(R.string.netstream_air_wifi_setup));
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(NetStreamAirActivity.class.getName(), started.getComponent().getClassName());
		// The wizard is built from the intent the row started, so its extras are kept.
		mWizard = Robolectric.buildActivity(NetStreamAirActivity.class, started).setup();
		return mWizard.get();
	}

	/**
	 * The wizard keeps its client, dialogs and singletons in statics across activities; a new
	 * process would start without them.
	 */
	private static void forgetWizardState() {
		for (String field : new String[] { "mRalinkClient", "ralinkClientWrap", "remind", "routeSharePreference" })
			ReflectionHelpers.setStaticField(NetSteamAirBaseFragment.class, field, null);
		ReflectionHelpers.setStaticField(RemindUtil.class, "Remind", null);
		RemindUtil.isShowHintDialog = false;
		RemindUtil.mToast = null;
		ReflectionHelpers.setStaticField(WIFIManageUtil.class, "wifiManageUtil", null);
		ReflectionHelpers.setStaticField(RoutePwdCheck.class, "routePwdCheck", null);
		ReflectionHelpers.setStaticField(ScanDevice.class, "scanDevice", null);
		RalinkClientWrap.routeStatus = -1;
		com.evmero.util.Globals.opModeSaveFilePath = null;
		RouteSharedPrefrence.HOST = "";
	}

	/** Waits until the wizard shows a resumed screen of the given class. */
	private <T extends Fragment> T screen(Class<T> type) throws InterruptedException {
		waitFor(type.getSimpleName() + " (now " + mWizard.get().getCurFrag() + ")", WAIT,
				() -> type.isInstance(mWizard.get().getCurFrag()) && mWizard.get().getCurFrag().isResumed());
		return type.cast(mWizard.get().getCurFrag());
	}

	private static String text(Fragment screen, int id) {
		return ((TextView) screen.getView().findViewById(id)).getText().toString();
	}

	private static DonutProgress ring(Fragment screen) {
		return (DonutProgress) screen.getView().findViewById(R.id.donut_progress);
	}

	/** The shown hint dialog (RemindUtil's own layout) with this text, or null. */
	private static AlertDialog hintDialog(String content) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dismissed dialog does not count.
		if (dialog == null || !dialog.isShowing())
			return null;
		TextView hint = (TextView) dialog.findViewById(R.id.alert_hint);
		// The alert_hint view must be shown and hold exactly this text.
		return hint != null && hint.getVisibility() == View.VISIBLE && content.equals(hint.getText().toString()) ? dialog : null;
	}

	/** Waits for the hint dialog with this text and taps its yes (or no) button. */
	private static void tapDialog(String content, boolean yes) throws InterruptedException {
		waitFor("dialog " + content, WAIT, () -> hintDialog(content) != null);
		hintDialog(content).findViewById(yes ? R.id.tv_alert_Yes : R.id.tv_alert_No).performClick();
		idle();
	}

	private static DialogFragment dialogFragment(Fragment screen, String tag) throws InterruptedException {
		// Both the fragment and its dialog are waited for, because the dialog exists only some
		// time after the fragment is found.
		waitFor("dialog " + tag, WAIT, () -> screen.getFragmentManager().findFragmentByTag(tag) != null
				&& ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
		return (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * The app sleeps 10 s on a worker thread after a device restart or firmware upload before it
	 * goes on; the stand-in is back at once, so the wait is ended (the app goes on when woken).
	 */
	private static void endRestartWait() throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end) {
			// Each round idles the main thread, so the work that leads to the sleep can run.
			idle();
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
				if (sleepsIn(thread.getValue(), "onRebootFinish", "onUpgradeFirmwareFinish")) {
					// The interrupt ends the sleep early. Only the first sleeping thread found is
					// interrupted.
					thread.getKey().interrupt();
					idle();
					return;
				}
			Thread.sleep(20);
		}
		fail("no restart wait");
	}

	private static boolean sleepsIn(StackTraceElement[] stack, String... methods) {
		// The top frame must be a Thread.sleep method, so a thread that is merely running inside
		// these methods is left alone.
		if (stack.length == 0 || !stack[0].getClassName().equals("java.lang.Thread") || !stack[0].getMethodName().startsWith("sleep"))
			return false;
		for (StackTraceElement frame : stack)
			if (frame.getClassName().startsWith("com.evmero.netstreamair.fragment.") && asList(methods).contains(frame.getMethodName()))
				return true;
		return false;
	}

	/** "ssid security" of each network row of a list. */
	private static List<String> networks(ListView list) {
		List<String> networks = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// The adapter's count includes header views, so the loop starts after them.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
			networks.add(item.get("wifi_ssid") + " " + item.get("wifi_security"));
		}
		return networks;
	}

	/** Taps the row of a network and returns the row view after the list has redrawn. */
	private static View clickRow(ListView list, String ssid) {
		layout(list);
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) adapter.getItem(i);
			if (ssid.equals(item.get("wifi_ssid"))) {
				// The child index is the position minus the first visible one, which only works
				// for a row on screen; that is why the list is laid out first.
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
				idle();
				layout(list);
				return list.getChildAt(i - list.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no row " + ssid);
	}

	/** Lays the list out on a phone-sized screen, as the next frame would. */
	private static void layout(ListView list) {
		idle();
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1280);
		idle();
	}

	/** The user pulls the list down from its top and lets go. */
	private static void pullDown(ListView list) {
		layout(list);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 200 and 400, up at 400: a 390 px pull from near the top of the
		// list.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } }) {
			MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
			list.onTouchEvent(event);
			event.recycle();
		}
		idle();
	}

	/** Taps the shown text (its row in a list, or the clickable view holding it). */
	private static void tapText(View root, String text) {
		View view = find(root, text);
		assertNotNull("no " + text, view);
		// Climbs the parents to the first clickable, enabled view or to a row of an AdapterView,
		// whichever comes first.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() && v.isEnabled()) {
				v.performClick();
				idle();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				idle();
				return;
			}
		}
		fail("nothing to tap at " + text);
	}

	private static View find(View view, String text) {
		// Views that are not shown, and everything inside them, are skipped.
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
