/*
 * Robolectric tests drive the settings screen, the cable, terrestrial and satellite scan screens
 * and the channel list editor through helpers of SettingsTestBase, compare the row text they show
 * as "label | value" strings, and check what Globals and Settings hold afterwards. A device is
 * made current in one of three ways: by plugUsb, or by Globals.addDiscoveredDevice with a
 * Netstream or SAT>IP device. Settings and Globals are static and outlive a single test, so tests
 * that change global values save and restore them, and forgetChannelLists empties the channel list
 * slots after every test. A restart is simulated by nulling every channel list slot and calling
 * Settings.Channels.load(), which reads the lists back from what was saved.
 */
package com.britevan.eyetv.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.CableFrequencies;
import com.britevan.eyetv.Config;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceNetstream;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.PlayerSettings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsHelper;
import com.britevan.eyetv.settings.SettingsProperties;
import com.britevan.eyetv.ui.controls.ESSeekBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The settings menu, channel scans and channel list editing. */
public class SettingsScanTest extends SettingsTestBase {

	/**
	 * Read when JUnit builds the instance for each test, so it holds the country from before that
	 * test; the terrestrial scan test overwrites it with "XX" and then "AT".
	 */
	private final String mCountry = Settings.Global.LastSelectedCountry.getValue();

	/**
	 * Runs after each test. It saves the emptied slots before Globals reloads them, so the next
	 * test starts with zero channel lists both in memory and in the saved file.
	 */
	@After
	public void forgetChannelLists() {
		Settings.Global.LastSelectedCountry.setValue(mCountry);
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.Channels.save();
		Globals.loadChannelListFromSettings();
	}

	/**
	 * Channel names in list order, so stored lists can be checked without going through any
	 * screen.
	 */
	private static List<String> names(ChannelList list) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : list.getChannels())
			names.add(channel.getName());
		return names;
	}

	/**
	 * Fails with a ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows for the current device and the app; the device rows follow device found and removed. */
	@Test
	public void menuRowsFollowTheCurrentDevice() throws Exception {
		// With no device, the channel section has no rows and Select device has an empty value.
		SettingsActivity settings = openSettings();
		List<String> app = asList("Timeshift buffer | about 9.8 minutes", "Play audio in background | Off", "Wi-Fi auto-connect | On",
				"Hardware decoding | Off", "Privacy policy | ", "About | ");
		assertEquals(asList(), rows(settings, R.id.channels_list));
		assertEquals(asList("Select device | ", "Netstream Air Wi-Fi setup | "), rows(settings, R.id.device_list));
		assertEquals(app, rows(settings, R.id.app_settings_list));

		// Plugging the stick with these arguments makes it the current device; the same arguments
		// are used by every USB test here. It adds the tuner info row and the two channel rows,
		// and the app rows stay unchanged.
		UsbDevice stick = plugUsb(6271, 512, true);
		assertEquals(asList("Scan channels | ", "Edit channel list | 0 channels"), rows(settings, R.id.channels_list));
		assertEquals(asList("USB Tuner info | ", "Select device | USB Tuner", "Netstream Air Wi-Fi setup | "), rows(settings, R.id.device_list));
		assertEquals(app, rows(settings, R.id.app_settings_list));

		// Unplugging removes the channel rows again, but Select device still shows USB Tuner as
		// its value.
		unplugUsb(stick);
		assertEquals(asList(), rows(settings, R.id.channels_list));
		assertEquals(asList("Select device | USB Tuner", "Netstream Air Wi-Fi setup | "), rows(settings, R.id.device_list));
	}

	/**
	 * The country default and the scan abort: a stored country the list lacks gives Germany;
	 * a country is chosen, the scan shows progress and the names found so far, an abort drops it
	 * (the device is told, nothing is stored), a second scan runs to the end; Live TV lists the
	 * channels, also after a restart.
	 */
	@Test
	public void dvbtScanAbortsOnceThenStoresTheListForLiveTv() throws Exception {
		// "XX" is not in the scan screen's country list, so the screen falls back to Germany, as
		// the assertion below shows.
		Settings.Global.LastSelectedCountry.setValue("XX");
		SettingsActivity settings = openSettings();
		UsbDevice stick = plugUsb(6271, 512, true);
		EyeTVDevice tuner = Globals.getCurrentDevice();
		tapSetting(settings, "Scan channels");
		Activity scan = follow();
		assertTrue(scan instanceof AutoscanDVBTActivity);
		assertEquals("Country: Germany", text(scan, R.id.autoscan_country));

		// The popup opens with the current country checked. Choosing an entry closes it and stores
		// the two-letter code, "AT" for Austria.
		click(scan, R.id.autoscan_country);
		ListView list = popup().getListView();
		assertEquals("Germany", list.getAdapter().getItem(list.getCheckedItemPosition()));
		ListAdapter countries = list.getAdapter();
		// Walks every adapter item and chooses the one whose text is Austria.
		for (int i = 0; i < countries.getCount(); i++)
			if (countries.getItem(i).equals("Austria"))
				choose(i);
		assertFalse(popup().isShowing());
		assertEquals("Country: Austria", text(scan, R.id.autoscan_country));
		assertEquals("AT", Settings.Global.LastSelectedCountry.getValue());

		// the tuner scans at once; its reports reach the screen one after the other
		scan.findViewById(R.id.autoscan_start).performClick();
		// performClick leaves the tuner's reports queued, so the main looper runs them one task at
		// a time until the status reads "Scanning 1/2". The bound of 20 tasks stops the loop if
		// that status never appears. At that point three names have arrived.
		for (int i = 0; i < 20 && !text(scan, R.id.autoscan_status).equals("Scanning 1/2"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("Scanning 1/2", text(scan, R.id.autoscan_status));
		assertEquals(asList("Channel One", "Channel Two", "Radio Wave"), rows(scan, R.id.autoscan_found_list));
		assertFalse(tuner.ShouldAbortAutoscan());
		// The abort raises the device's abort flag, empties the found list and stores no list, so
		// the count stays 0.
		click(scan, R.id.autoscan_abort);
		assertTrue(tuner.ShouldAbortAutoscan());
		assertEquals("Scan aborted, the unfinished scan was not stored.", text(scan, R.id.autoscan_status));
		assertEquals(asList(), rows(scan, R.id.autoscan_found_list));
		assertEquals(0, Globals.getChannelListsCount());

		// This scan goes through click and reaches its end here: five channels, and the settings
		// row then counts 5.
		click(scan, R.id.autoscan_start);
		assertEquals("Scan finished: 5 channels found", text(scan, R.id.autoscan_status));
		List<String> found = asList("Channel One", "Channel Two", "Radio Wave", "Channel One HD", "Kids Planet");
		assertEquals(found, rows(scan, R.id.autoscan_found_list));
		assertEquals("Edit channel list | 5 channels", rows(back(), R.id.channels_list).get(1));
		back();
		assertEquals(found, liveTv());

		// a new process: the lists come from the saved file when the tuner is found again
		unplugUsb(stick);
		// Clearing the slots in memory and calling load() stands for a new process. Plugging the
		// tuner in again must bring back the same five names in Live TV.
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.Channels.load();
		plugUsb(6271, 512, true);
		assertEquals(found, liveTv());
	}

	/** The cable scan tries the cable frequency list, the bundled one or the override file in the app path. */
	@Test
	public void dvbcScanTriesTheCableFrequencyList() throws Exception {
		SettingsActivity settings = openSettings();
		// A Netstream device on the loopback address becomes the device the scan uses, which opens
		// the cable scan screen. idle() runs the queued UI work so the settings rows show it.
		Globals.addDiscoveredDevice(new EyeTVDeviceNetstream("Netstream Hall", "127.0.0.1", 9000), true, true, false);
		idle();
		tapSetting(settings, "Scan channels");
		Activity scan = follow();
		assertTrue(scan instanceof AutoscanDVBCActivity);
		click(scan, R.id.autoscan_start);
		// Without an override file the bundled frequency list gives these four channels.
		assertEquals(asList("City TV", "Sport Arena", "Jazz FM", "News 24"), rows(scan, R.id.autoscan_found_list));

		// the override: 474 MHz with a modulation the transponder lacks, 346 MHz with one unknown (any)
		File override = new File(Config.getAppPath(), CableFrequencies.FREQUENCY_LIST_STORAGE);
		try {
			// Written into Config.getAppPath() under the name CableFrequencies reads. The finally
			// block deletes it, so later scans go back to the bundled list.
			Files.write(override.toPath(), ("{\"tuningspaces\": [{\"name\": \"Mine\", \"tunelocators\": ["
					+ "{\"frequencyKhz\": 474000, \"symbolrateKs\": 6900, \"modulation\": \"QAM256\"},"
					+ "{\"frequencyKhz\": 346000, \"symbolrateKs\": 6900, \"modulation\": \"QAM-X\"}]}]}").getBytes(StandardCharsets.UTF_8));
			click(scan, R.id.autoscan_start);
			// Three channels instead of four shows that the override replaced the bundled list;
			// News 24 is no longer found.
			assertEquals("Scan finished: 3 channels found", text(scan, R.id.autoscan_status));
			assertEquals(asList("City TV", "Sport Arena", "Jazz FM"), names(Globals.getChannelList()));
		} finally {
			override.delete();
		}
	}

	/**
	 * Two DiSEqC positions, the detection names their satellites, the download stores one
	 * list per position captioned with its satellite; a scan of the one position left on replaces
	 * only its list.
	 */
	@Test
	public void dvbsDetectsSatellitesThenDownloadsOrScansEachPosition() throws Exception {
		SettingsActivity settings = openSettings();
		// A SAT>IP device opens the satellite configuration screen instead of a scan screen.
		Globals.addDiscoveredDevice(new EyeTVDeviceSATIP("Dish", "127.0.0.1", 554, "Other", "SAT>IP", "uuid:1", "1", "DVBS2-2"), true, true, false);
		idle();
		tapSetting(settings, "Scan channels");
		Activity scan = follow();
		assertTrue(scan instanceof AutoscanDVBSConfigActivity);
		// The DiSEqC count and the four position and scan flag slots are global settings, so their
		// values are saved here and written back in finally.
		int positions = Settings.Global.DiseqcPositions.getValue();
		int[] orbital = new int[4];
		boolean[] scanned = new boolean[4];
		for (int i = 0; i < 4; i++) {
			orbital[i] = Settings.Global.SatellitePositions.getValue(i);
			scanned[i] = Settings.Global.ScanSatellites.getValue(i);
		}
		try {
			tap(scan, R.id.satellite_list, "DiSEqC positions");
			// Entry 1 of the popup gives two positions. Both start unnamed at 0.0° E and switched
			// On.
			choose(1);
			assertEquals(asList("DiSEqC positions | 2", "Detect satellites | ", "Position 1: 0.0° E | On", "Position 2: 0.0° E | On"),
					rows(scan, R.id.satellite_list));

			// Detection names both positions and reports "2 found".
			tap(scan, R.id.satellite_list, "Detect satellites");
			assertEquals(asList("DiSEqC positions | 2", "Detect satellites | 2 found", "Position 1: Astra 19.2E | On", "Position 2: Hotbird 13.0E | On"),
					rows(scan, R.id.satellite_list));

			// The download stores one list per position, captioned with its satellite: 3 channels
			// for Astra and 1 for Hotbird, 4 in all.
			click(scan, R.id.satellite_download);
			assertEquals("Scan finished: 4 channels found", text(scan, R.id.autoscan_status));
			assertEquals(2, Globals.getChannelListsCount());
			assertEquals("Astra 19.2E", Globals.getChannelList(0).getCaption());
			assertEquals(asList("Satellite One", "Movie Club", "Classic Radio"), names(Globals.getChannelList(0)));
			assertEquals("Hotbird 13.0E", Globals.getChannelList(1).getCaption());
			assertEquals(asList("Euro Docs"), names(Globals.getChannelList(1)));

			// References kept so the scan below can be checked by identity. With position 1 Off,
			// list 0 must be the same object and list 1 a new object with the same content.
			ChannelList astra = Globals.getChannelList(0), hotbird = Globals.getChannelList(1);
			tap(scan, R.id.satellite_list, "Position 1: Astra 19.2E");
			assertEquals("Position 1: Astra 19.2E | Off", rows(scan, R.id.satellite_list).get(2));
			click(scan, R.id.autoscan_start);
			// The count covers only the scanned position, here the single Hotbird channel.
			assertEquals("Scan finished: 1 channels found", text(scan, R.id.autoscan_status));
			assertSame(astra, Globals.getChannelList(0));
			assertNotSame(hotbird, Globals.getChannelList(1));
			assertEquals(asList("Euro Docs"), names(Globals.getChannelList(1)));
		} finally {
			Settings.Global.DiseqcPositions.setValue(positions);
			for (int i = 0; i < 4; i++) {
				Settings.Global.SatellitePositions.setValue(i, orbital[i]);
				Settings.Global.ScanSatellites.setValue(i, scanned[i]);
			}
		}
	}

	/**
	 * Channel lists and their order: with two lists the user picks one, moves a channel up and deletes
	 * one; each change is saved, and the list keeps its caption, position and new order after a
	 * restart.
	 */
	@Test
	public void editChannelListReordersDeletesAndTheOrderSurvivesRestart() throws Exception {
		// Lists are stored straight into Globals before the screens open, so the count row sums
		// both: 1 + 3 = 4 channels.
		ChannelList radio = new ChannelList();
		radio.addChannel(channel("Radio Wave"));
		Globals.storeChannelList(0, radio);
		ChannelList mine = new ChannelList();
		for (String name : new String[] { "Channel One", "Channel Two", "Radio Wave" })
			mine.addChannel(channel(name));
		mine.setCaption("Mine");
		mine.setOrbitalPosition(192);
		Globals.storeChannelList(1, mine);
		SettingsActivity settings = openSettings();
		plugUsb(6271, 512, true);
		assertEquals("Edit channel list | 4 channels", rows(settings, R.id.channels_list).get(1));

		tapSetting(settings, "Edit channel list");
		Activity lists = follow();
		// A list without a caption is shown by its slot number, "Channel list 1"; the captioned
		// one by its caption.
		assertEquals(asList("Channel list 1 | 1 channels", "Mine | 3 channels"), rows(lists, R.id.settings_single_list));
		tap(lists, R.id.settings_single_list, "Mine");
		Activity editor = follow();
		assertEquals(asList("Channel One", "Channel Two", "Radio Wave"), rows(editor, R.id.sort_channels_list));
		assertTrue(editor.findViewById(R.id.sort_channels_delete).isShown());

		// Selecting a row and pressing up swaps it with the row above. The change reaches Settings
		// slot 1 at once, without leaving the editor.
		tap(editor, R.id.sort_channels_list, "Channel Two");
		click(editor, R.id.sort_channels_up);
		assertEquals(asList("Channel Two", "Channel One", "Radio Wave"), rows(editor, R.id.sort_channels_list));
		assertEquals(asList("Channel Two", "Channel One", "Radio Wave"), names(Settings.Channels.ChannelList[1].getChannelList()));
		tap(editor, R.id.sort_channels_list, "Radio Wave");
		// Delete removes the selected row, and the list screen reached by back() then counts 2.
		click(editor, R.id.sort_channels_delete);
		assertEquals(asList("Channel Two", "Channel One"), rows(editor, R.id.sort_channels_list));
		assertEquals(asList("Channel list 1 | 1 channels", "Mine | 2 channels"), rows(back(), R.id.settings_single_list));

		// After the simulated restart the caption, the orbital position 192 and the new order are
		// kept. The channel numbers follow the new positions, 1 and 2, and slot 0 is untouched.
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.Channels.load();
		ChannelList saved = Settings.Channels.ChannelList[1].getChannelList();
		assertEquals(asList("Channel Two", "Channel One"), names(saved));
		assertEquals("Mine", saved.getCaption());
		assertEquals(192, saved.getOrbitalPosition());
		assertEquals(asList("1", "2"), asList(saved.getChannel(0).getChannelNumberString(false), saved.getChannel(1).getChannelNumberString(false)));
		assertEquals(asList("Radio Wave"), names(Settings.Channels.ChannelList[0].getChannelList()));
	}

	/**
	 * The timeshift buffer size from its popup, play audio in background and hardware
	 * decoding are stored, shown in their rows and given to the player.
	 */
	@Test
	public void timeshiftBackgroundAudioAndHardwareDecodingAreStoredForThePlayer() throws Exception {
		// These three global values are changed below, so they are saved here and restored in
		// finally.
		int timeshift = Settings.Global.TimeshiftBufferSize.getValue();
		boolean audio = Settings.Global.PlayAudioInBackground.getValue();
		boolean decoding = Settings.Global.EnableHardwareDecoding.getValue();
		try {
			SettingsActivity settings = openSettings();
			plugUsb(6271, 512, true);
			tapSetting(settings, "Timeshift buffer");
			((ESSeekBar) popup().findViewById(R.id.timeshift_seekbar)).setPosition(100 * 1024);
			assertEquals("about 3.8 minutes", ((TextView) popup().findViewById(R.id.timeshift_text)).getText().toString());
			confirm();
			// Tapping a switch row flips it, here from Off to On for both rows.
			tapSetting(settings, "Play audio in background");
			tapSetting(settings, "Hardware decoding");
			assertEquals(asList("Timeshift buffer | about 3.8 minutes", "Play audio in background | On", "Wi-Fi auto-connect | On",
					"Hardware decoding | On", "Privacy policy | ", "About | "), rows(settings, R.id.app_settings_list));

			// settings_global.json holds the raw 102400. The player gets 102400 / 1024 = 100 as
			// its disk size in MB, and hardware decoding on.
			JSONObject stored = SettingsHelper.loadJsonObject("settings_global.json");
			assertEquals(100 * 1024, stored.getInt("timeshift-buffer-size"));
			assertTrue(stored.getBoolean("play-audio-in-bg"));
			PlayerSettings player = Globals.getCurrentDevice().getPlayerSettings();
			assertEquals(100, player.getMaxDiskSizeMb());
			assertTrue(player.getEnableHWDecoding());
		} finally {
			Settings.Global.TimeshiftBufferSize.setValue(timeshift);
			Settings.Global.PlayAudioInBackground.setValue(audio);
			Settings.Global.EnableHardwareDecoding.setValue(decoding);
		}
	}

	/** Rule of the scan abort: leaving the screen mid-scan tells the device to stop and drops what it still reports. */
	@Test
	public void leavingTheScanScreenAbortsTheScan() throws Exception {
		SettingsActivity settings = openSettings();
		plugUsb(6271, 512, true);
		EyeTVDevice tuner = Globals.getCurrentDevice();
		tapSetting(settings, "Scan channels");
		Activity scan = follow();
		// the tuner's reports are still on their way when the user leaves
		scan.findViewById(R.id.autoscan_start).performClick();
		assertFalse(tuner.ShouldAbortAutoscan());
		back();
		// Leaving raised the abort flag. The reports that remained stored no list, so the settings
		// row still counts 0 channels.
		assertTrue(tuner.ShouldAbortAutoscan());
		assertEquals(0, Globals.getChannelListsCount());
		assertEquals("Edit channel list | 0 channels", rows(settings, R.id.channels_list).get(1));
	}
}
