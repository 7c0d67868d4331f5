/*
 * Checks that static Settings values and channel lists are written to their JSON files and read
 * back, including the migration of the older V1 channel file. A restart is simulated by
 * overwriting in-memory values with different ones and then calling the load methods, so anything
 * that survives must have come from disk. Because Settings and Feature are static and shared
 * across tests, each test records the original values first and puts them back in a finally block.
 */
package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsHelper;
import com.britevan.eyetv.settings.SettingsProperties;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Settings that survive a restart, and the rules of the settings store. */
public class SettingsTest extends AppTestBase {

	/**
	 * Channel names in list order, so that assertions also check that order is kept.
	 */
	private static List<String> names(ChannelList list) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : list.getChannels())
			names.add(channel.getName());
		return names;
	}

	/** A new process: nothing of the settings in memory, then the start's loads. */
	private static void restart() throws Exception {
		// Values that differ from what the tests set ("XX", 1, an empty device) make a passing
		// check prove the file was read. Overwriting must come before the loads; in the other
		// order the reloaded values would be clobbered.
		JSONObject other = new JSONObject("{\"last-country\": \"XX\", \"timeshift-buffer-size\": 1, \"last-device\": {}}");
		Settings.Global.LastSelectedCountry.loadFromJson(other);
		Settings.Global.TimeshiftBufferSize.loadFromJson(other);
		Settings.Device.LastDevice.loadFromJson(other);
		for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
			slot.setValue(null);
		Settings.load();
		Settings.Channels.load();
	}

	/** Country, timeshift size, last device and channel lists per slot come back; a V1 channel file is migrated. */
	@Test
	public void settingsAreReadBackAfterRestartAndV1ListIsMigrated() throws Exception {
		// The originals are saved so the finally block can restore them for later tests.
		String country = Settings.Global.LastSelectedCountry.getValue();
		int timeshift = Settings.Global.TimeshiftBufferSize.getValue();
		try {
			Settings.Global.LastSelectedCountry.setValue("AT");
			Settings.Global.TimeshiftBufferSize.setValue(100 * 1024);
			Settings.Device.LastDevice.setValue(EyeTVDevice.DeviceType.SATIP, "Sat Box");
			ChannelList mine = new ChannelList();
			mine.addChannel(channel("Channel Two"));
			mine.addChannel(channel("Channel One"));
			mine.setCaption("Mine");
			// Only slot 1 gets a list, so after the restart slot 0 is expected to stay empty.
			Globals.storeChannelList(1, mine);

			restart();
			assertEquals("AT", Settings.Global.LastSelectedCountry.getValue());
			assertEquals(100 * 1024, Settings.Global.TimeshiftBufferSize.getValue());
			assertEquals(EyeTVDevice.DeviceType.SATIP, Settings.Device.LastDevice.getDeviceType());
			assertEquals("Sat Box", Settings.Device.LastDevice.getDeviceName());
			assertNull(Settings.Channels.ChannelList[0].getChannelList());
			assertEquals("Mine", Settings.Channels.ChannelList[1].getChannelList().getCaption());
			// "Two" before "One" shows that insertion order is kept, not sorted.
			assertEquals(asList("Channel Two", "Channel One"), names(Settings.Channels.ChannelList[1].getChannelList()));

			// an older version left its single channel list in the V1 file
			File v1 = new File(mContext.getFilesDir(), "settings_channels.json");
			try (FileOutputStream out = new FileOutputStream(v1)) {
				// Each saved channel sits under "saved_in_cpp" inside the "saved-channels" array,
				// in the stored channel's own JSON form.
				JSONObject saved = new JSONObject().put("saved_in_cpp", channel("Radio Wave").getStoredChannel().SerializeToJSON());
				out.write(new JSONObject().put("saved-channels", new JSONArray().put(saved)).toString().getBytes(StandardCharsets.UTF_8));
			}
			// the V2 file cannot be written: the V1 file stays for the next start
			File v2 = new File(mContext.getFilesDir(), "settings_channels_v2.json");
			// A directory with the V2 file's name makes writing the V2 file fail.
			v2.delete();
			assertTrue(v2.mkdir());
			restart();
			// Because the V2 write failed, migration must keep the V1 file so the next start can
			// try again.
			assertTrue(v1.exists());
			// With the directory gone, the next restart can write V2 and finish the migration.
			assertTrue(v2.delete());
			restart();
			assertFalse(v1.exists());
			// The migrated list lands in slot 0 and replaces the earlier V2 contents, which is why
			// slot 1 is now empty.
			assertEquals(asList("Radio Wave"), names(Settings.Channels.ChannelList[0].getChannelList()));
			assertNull(Settings.Channels.ChannelList[1].getChannelList());
		} finally {
			Settings.Global.LastSelectedCountry.setValue(country);
			Settings.Global.TimeshiftBufferSize.setValue(timeshift);
			// The slots are cleared and saved so later tests start with no stored channel lists.
			for (SettingsProperties.PropertyChannelList slot : Settings.Channels.ChannelList)
				slot.setValue(null);
			Settings.Channels.save();
		}
	}

	/** Rule: the other kinds of properties are written to their JSON file and read back from it. */
	@Test
	public void propertiesRoundTripThroughTheirJsonFile() throws Exception {
		boolean audio = Settings.Global.PlayAudioInBackground.getValue();
		try {
			Settings.Global.PlayAudioInBackground.setValue(!audio);
			// Array properties take an index; here satellite 2 of four is switched off.
			Settings.Global.ScanSatellites.setValue(2, false);
			Settings.Global.SatellitePositions.setValue(1, 192);
			Settings.Meron.LastTransmitTimeMacs.setValue(1234567890123L);
			// The second call adds the same MAC without colons and in lower case; it is
			// normalised, treated as a duplicate and refused.
			assertTrue(Settings.Meron.addMacAddress("AA:BB:CC:DD:EE:01"));
			assertFalse(Settings.Meron.addMacAddress("aabbccddee01"));

			// The file is read right after setValue with no save call, so each setter writes its
			// file at once.
			JSONObject global = SettingsHelper.loadJsonObject("settings_global.json");
			assertEquals("[true,true,false,true]", global.getJSONArray("scan-satellites").toString());
			assertEquals("[\"AABBCCDDEE01\"]", SettingsHelper.loadJsonObject("settings_known_devices.json").getJSONArray("macs").toString());

			// The in-memory values are replaced with different ones so the asserts below can only
			// pass through the file reload.
			JSONObject other = new JSONObject("{\"play-audio-in-bg\": " + audio + ", \"scan-satellites\": [true, true, true, true],"
					+ " \"satellite-positions\": [0, 0, 0, 0], \"query_id\": 5}");
			Settings.Global.PlayAudioInBackground.loadFromJson(other);
			Settings.Global.ScanSatellites.loadFromJson(other);
			Settings.Global.SatellitePositions.loadFromJson(other);
			Settings.Meron.LastTransmitTimeMacs.loadFromJson(other);
			// These loads re-read settings_global.json and the known-devices file.
			Settings.Global.load();
			Settings.Meron.Settings.load();

			assertEquals(!audio, Settings.Global.PlayAudioInBackground.getValue());
			assertArrayEquals(new boolean[] { true, true, false, true }, new boolean[] { Settings.Global.ScanSatellites.getValue(0),
					Settings.Global.ScanSatellites.getValue(1), Settings.Global.ScanSatellites.getValue(2), Settings.Global.ScanSatellites.getValue(3) });
			assertEquals(192, Settings.Global.SatellitePositions.getValue(1));
			assertEquals(1234567890123L, Settings.Meron.LastTransmitTimeMacs.getValue());
		} finally {
			Settings.Global.PlayAudioInBackground.setValue(audio);
			Settings.Global.ScanSatellites.setValue(2, true);
			Settings.Global.SatellitePositions.setValue(1, 0);
			// Restores the defaults the test assumes: satellite 2 on, position 1 at 0, no transmit
			// time and no known MACs.
			Settings.Meron.LastTransmitTimeMacs.setValue(-1);
			Settings.Meron.clearMacAddresses();
		}
	}

	/** Rule: the country is one the app knows; US only in its builds, SPI builds are MX. */
	@Test
	public void countryCodeIsNormalised() {
		String country = Settings.Global.LastSelectedCountry.getValue();
		boolean spi = Feature.Device.DetectSPI;
		try {
			// Pairs of input and expected value: in this build US and unknown or empty codes fall
			// back to DE, and the input doubles as the failure message.
			for (String[] c : new String[][] { { "AT", "AT" }, { "US", "DE" }, { "XX", "DE" }, { "", "DE" } }) {
				Settings.Global.LastSelectedCountry.setValue(c[0]);
				Settings.checkCountryCode();
				assertEquals(c[0], c[1], Settings.Global.LastSelectedCountry.getValue());
			}
			// With SPI detection on, the country becomes MX even from the DE left by the loop. The
			// flag is static, so it is restored in the finally block.
			Feature.Device.DetectSPI = true;
			Settings.checkCountryCode();
			assertEquals("MX", Settings.Global.LastSelectedCountry.getValue());
		} finally {
			Feature.Device.DetectSPI = spi;
			Settings.Global.LastSelectedCountry.setValue(country);
		}
	}
}
