/*
 * Tests of the device layer, run on the main looper under Robolectric. Each test edits a copy of
 * the broadcast description and passes it to receive. It then adds devices to Globals and idles
 * the main looper so queued work has run before Globals, settings or dialogs are checked. Static
 * state that a test changes is put back in finally blocks so later tests start from defaults: the
 * DetectMeron feature flag, stored channel list 0, the firmware-ignore flag and the
 * unsupported-USB flag. updateFirmware walks the offer, progress and result dialogs, and eventNow
 * works out the expected EPG title from the broadcast file and the local clock.
 */
package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.britevan.eyetv.devices.EyeTVDeviceNetstream;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDevicePropertyInUseInformation;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceResult;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCESystemType;
import com.britevan.eyetv.service.EpgCollector;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** Connecting the found device, scan / tune / EPG, and device problems on the screen. */
public class DeviceTest extends AppTestBase {

	/**
	 * Keeps the channels in list order, so an assertion on the result checks their order as well
	 * as their names.
	 */
	private static List<String> names(ChannelList list) {
		List<String> names = new ArrayList<String>();
		for (Channel channel : list.getChannels())
			names.add(channel.getName());
		return names;
	}

	/** The first found device becomes current and initialized, its remote favourites fill the lists, Live TV lists them under their names. */
	@Test
	public void firstFoundDeviceConnectsAndLiveTvListsItsFavourites() throws Exception {
		JSONObject broadcast = broadcast();
		// Two favourites, with "Channel Two" listed before "Channel One", so the later assertions
		// show that a favourite's order is kept rather than re-sorted.
		broadcast.getJSONObject("devices").getJSONObject("Netstream").put("favorites", new JSONArray()
				.put(new JSONObject().put("Id", "fav1").put("Name", "Evening").put("channels", new JSONArray().put("Channel Two").put("Channel One")))
				.put(new JSONObject().put("Id", "fav2").put("Name", "Radio").put("channels", new JSONArray().put("Radio Wave"))));
		receive(broadcast);
		EyeTVMain main = Robolectric.buildActivity(EyeTVMain.class).setup().get();

		EyeTVDevice first = new EyeTVDeviceNetstream("Netstream Hall", "127.0.0.1", 9000);
		// Both devices are added before the looper runs; the assertSame below requires that the
		// first one added, not the later one, ends up current.
		Globals.addDiscoveredDevice(first, true, true, false);
		Globals.addDiscoveredDevice(new EyeTVDeviceTivizen("Tivizen Car", "127.0.0.1", 9951), true, true, false);
		// Runs the queued main-looper work of the connection and the favourite import; Globals is
		// read only after this.
		idle();
		assertSame(first, Globals.getCurrentDevice());
		// The device just connected is stored in settings by type and by name.
		assertEquals(EyeTVDevice.DeviceType.NETSTREAM, Settings.Device.LastDevice.getDeviceType());
		assertEquals("Netstream Hall", Settings.Device.LastDevice.getDeviceName());
		assertEquals(EyeTVDevice.InitializationState.INITIALIZED, first.getInitializationState());
		// One channel list per favourite, in favourite order, so index 1 is the second favourite
		// "Radio" with its single channel.
		assertEquals(2, Globals.getChannelListsCount());
		assertEquals("Radio", Globals.getChannelList(1).getCaption());
		assertEquals(asList("Radio Wave"), names(Globals.getChannelList(1)));

		// Live TV shows each list's caption followed by its channels: "Evening", "Channel Two",
		// "Channel One", then "Radio", "Radio Wave".
		assertEquals(asList("Evening", "Channel Two", "Channel One", "Radio", "Radio Wave"), liveTv(main));

		// the device is connected again after its favourites changed: they are imported anew
		broadcast.getJSONObject("devices").getJSONObject("Netstream").put("favorites", new JSONArray()
				.put(new JSONObject().put("Id", "fav3").put("Name", "Night").put("channels", new JSONArray().put("Channel One"))));
		receive(broadcast);
		// The same device object is removed and added again, so the connection runs once more
		// against the changed favourites.
		Globals.removeDiscoveredDevice(first, false);
		Globals.addDiscoveredDevice(first, true, true, false);
		idle();
		// The old lists are replaced rather than merged: only "Night" is left, at index 0.
		assertEquals(1, Globals.getChannelListsCount());
		assertEquals("Night", Globals.getChannelList(0).getCaption());
	}

	/** Scan, the stored list coming back on connect, tune with lock, the in-use information, and the EPG of the broadcast file. */
	@Test
	public void scanTuneAndEpgAtDeviceLevel() throws Exception {
		EyeTVDevice tuner = new EyeTVDeviceTivizen("Tivizen Car", "127.0.0.1", 9951);
		Globals.addDiscoveredDevice(tuner, false, true, false);
		List<Object[]> scan = new ArrayList<Object[]>();
		tuner.setAutoscanListener(recorder(EyeTVDevice.AutoscanListener.class, scan));
		// The scan runs for DVB-T in the last selected country, and the call must report that it
		// started.
		assertTrue(tuner.startAutoscanAsync(Settings.Global.LastSelectedCountry.getValue(), tCESystemType.kCESystemTypeDVBT, new IntVector(), new IntVector()));
		List<Object[]> progress = calls(scan, "OnAutoscanProgress");
		// In the last progress call, recorded elements 1 and 2 must be equal, which is how the
		// test sees that the scan reached its end.
		assertEquals(progress.get(progress.size() - 1)[1], progress.get(progress.size() - 1)[2]);
		ChannelList found = new ChannelList();
		// The finished call carries the found channels as an array in element 1; copying them into
		// a ChannelList lets names() check their order.
		for (Channel channel : (Channel[]) calls(scan, "OnAutoscanFinished").get(0)[1])
			found.addChannel(channel);
		assertEquals(asList("Channel One", "Channel Two", "Radio Wave"), names(found));

		try {
			// The scan result is stored as list 0, and the device is reconnected so the test can
			// show that the stored list is loaded on connect.
			Globals.storeChannelList(0, found);
			Globals.removeDiscoveredDevice(tuner, false);
			Globals.addDiscoveredDevice(tuner, false, true, false);
			assertEquals(asList("Channel One", "Channel Two", "Radio Wave"), names(Globals.getChannelList()));
		} finally {
			// Stored list 0 is cleared and saved even when an assertion fails, so the stored
			// channels do not carry over into other tests.
			Settings.Channels.ChannelList[0].setValue(null);
			Settings.Channels.save();
		}

		List<Object[]> events = new ArrayList<Object[]>();
		tuner.setGenericDeviceListener(recorder(EyeTVDevice.GenericDeviceListener.class, events));
		Channel channelOne = Globals.getChannelList().getChannel(0);
		// Tunes the first stored channel with the second argument true; recorded element 4 of the
		// tune event must echo that true.
		assertSame(eCEGenericDeviceResult.kCEGenericDeviceResultOK, tuner.tuneChannel(channelOne, true, false));
		assertEquals(true, calls(events, "CEDeviceDidTune").get(0)[4]);
		// One other client, "Kitchen TV", that is in use but not by us; the property change event
		// and getInUseInformations must both reflect it.
		tuner.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyInUseInformation, "[{\"Name\": \"Kitchen TV\", \"InUse\": true, \"InUseByUs\": false}]");
		// The last property-change call is the one caused by the value set just above.
		Object[] changed = calls(events, "CEDevicePropertyChanged").get(calls(events, "CEDevicePropertyChanged").size() - 1);
		assertEquals(pglue.kCEGenericDevicePropertyInUseInformation, changed[2]);
		assertFalse(((GenericDevicePropertyInUseInformation) changed[3]).getInUseInformation().isDeviceInUseByUs());
		assertEquals("Kitchen TV", tuner.getInUseInformations().getClient(0).getName());

		EpgCollector collector = new EpgCollector();
		try {
			long now = System.currentTimeMillis() / 1000;
			List<Object[]> epg = new ArrayList<Object[]>();
			collector.startEpgCollection(channelOne, recorder(EpgCollector.EpgCollectorEventHandler.class, epg), false);
			// EPG collection reports off the test thread, so the test polls for up to 10 s until
			// the current/next callback has come.
			waitFor("current and next of Channel One", 10000, () -> !calls(epg, "onEpgCurrentNextComplete").isEmpty());
			assertEquals(eventNow("Channel One"), channelOne.getCurrentEpg().getTitle());
		} finally {
			// Collection is stopped even on failure, so no collector keeps running after the test.
			collector.stopEpgCollection();
		}
	}

	/** The title of the broadcast file's event on air now. */
	private static String eventNow(String channel) throws Exception {
		JSONArray channels = broadcast().getJSONArray("channels");
		// Minutes since local midnight; at 20:15 this gives 1215.
		int minute = LocalTime.now().toSecondOfDay() / 60;
		for (int i = 0; i < channels.length(); i++)
			if (channels.getJSONObject(i).getString("name").equals(channel))
				for (int e = 0; e < channels.getJSONObject(i).getJSONArray("epg").length(); e++) {
					JSONObject event = channels.getJSONObject(i).getJSONArray("epg").getJSONObject(e);
					String[] start = event.getString("start").split(":");
					// A start of "20:00" gives 1200; with a duration of 30 the event covers
					// minutes 1200 to 1229.
					int from = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
					// The range is half-open, so two back-to-back events never both match the same
					// minute.
					if (from <= minute && minute < from + event.getInt("duration"))
						return event.getString("title");
				}
		// No event covers the current minute; the assertion then passes only if the channel's
		// current EPG title is null as well.
		return null;
	}

	/**
	 * The blocking dialog of an unsupported USB device, a device error message, the toast
	 * of a failed command, and a required firmware update that uploads with progress and ends
	 * done, then failed once the file is gone.
	 */
	@Test
	public void deviceProblemsAreShown() throws Exception {
		// A 100 KiB temporary file serves as the firmware image, giving the upload data to send.
		File firmware = File.createTempFile("firmware", ".bin");
		Files.write(firmware.toPath(), new byte[100 * 1024]);
		JSONObject broadcast = broadcast();
		// The update is marked required and points at the temporary file, so that connecting the
		// device leads to the offer dialog.
		broadcast.getJSONObject("devices").getJSONObject("Tivizen").put("firmware",
				new JSONObject().put("required", true).put("oldVersion", "1.0").put("newVersion", "2.0").put("path", firmware.getPath()));
		receive(broadcast);
		// The flag's value is saved and turned off for this test, then restored in finally.
		boolean meron = Feature.Device.DetectMeron;
		Feature.Device.DetectMeron = false;
		try {
			EyeTVMain main = Robolectric.buildActivity(EyeTVMain.class).setup().get();
			// The error text appears in an alert, and its positive button dismisses it before the
			// device steps begin.
			Globals.setDeviceErrorMessage("The tuner is too hot.");
			idle();
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("The tuner is too hot.", shadowOf(error).getMessage().toString());
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			EyeTVDevice tuner = new EyeTVDeviceTivizen("Tivizen Car", "127.0.0.1", 9951);
			Globals.addDiscoveredDevice(tuner, true, true, false);
			idle();
			// Reading this property ends in a toast whose text contains "failed".
			tuner.getAsyncProperty(pglue.kCEGenericDevicePropertyContentProtection);
			idle();
			assertTrue(ShadowToast.getTextOfLatestToast().contains("failed"));

			// With the file present the upload ends in the "done" popup, and afterwards no
			// discovered device is left.
			updateFirmware(main, tuner, R.string.generic_firmware_update_done_message);
			assertEquals(0, Globals.getDiscoveredDevicesCount());
			// Clears the session's ignore flag so the re-added device is offered the update once
			// more.
			Globals.setIgnoreFirmwareUpdateForThisSession(false);
			Globals.addDiscoveredDevice(tuner, true, true, false);
			// Deleting the file before the second run makes the upload end with the "failed"
			// popup, and the device stays discovered.
			firmware.delete();
			updateFirmware(main, tuner, R.string.generic_firmware_update_failed_message);
			assertEquals(1, Globals.getDiscoveredDevicesCount());

			// Plugging these ids leads to the blocking "not supported" dialog; pressing its button
			// finishes the main activity.
			plugUsb(0x1234, 0x5678, false);
			AlertDialog unsupported = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(unsupported.isShowing());
			assertEquals(main.getString(R.string.msg_usb_device_not_supported), shadowOf(unsupported).getMessage().toString());
			unsupported.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(main.isFinishing());
		} finally {
			Feature.Device.DetectMeron = meron;
			Globals.setIgnoreFirmwareUpdateForThisSession(false);
			Globals.setUnsupportedUsbDevice(false);
			// The file is deleted again here because an assertion failure can stop the test before
			// the delete further up.
			firmware.delete();
		}
	}

	/** A tuner that needs a firmware update, found while the app is in the background, is offered the update when the app returns. */
	@Test
	public void firmwareUpdateOfTunerFoundInBackgroundIsOfferedOnReturn() throws Exception {
		JSONObject broadcast = broadcast();
		broadcast.getJSONObject("devices").getJSONObject("Tivizen").put("firmware",
				new JSONObject().put("required", true).put("oldVersion", "1.0").put("newVersion", "2.0").put("path", "/tmp/firmware.bin"));
		receive(broadcast);
		boolean meron = Feature.Device.DetectMeron;
		Feature.Device.DetectMeron = false;
		try {
			// The activity is created, then paused and stopped, so the tuner is found while the
			// app is in the background.
			ActivityController<EyeTVMain> main = Robolectric.buildActivity(EyeTVMain.class).setup().pause().stop();
			EyeTVDevice tuner = new EyeTVDeviceTivizen("Tivizen Car", "127.0.0.1", 9951);
			Globals.addDiscoveredDevice(tuner, true, true, false);
			idle();
			// Bringing the app back must show the offer dialog with the device's name in its
			// title.
			main.restart().resume();
			idle();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(offer != null && offer.isShowing());
			assertTrue(shadowOf(offer).getTitle().toString().contains(tuner.getDeviceName()));
		} finally {
			Feature.Device.DetectMeron = meron;
		}
	}

	/** The update offer of the found device, accepted: the progress popup runs to 100 % and the result popup follows. */
	private static void updateFirmware(EyeTVMain main, EyeTVDevice tuner, int resultTitle) {
		// Runs the queued work so the offer dialog produced by the connection is showing before it
		// is read.
		idle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertTrue(shadowOf(offer).getTitle().toString().contains(tuner.getDeviceName()));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The progress dialog is found by its title among all dialogs shown, because the latest
		// dialog is already the result popup; the last match wins.
		Dialog progress = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (main.getString(R.string.generic_firmware_update_in_progress_message).equals(shadowOf((AlertDialog) dialog).getTitle().toString()))
				progress = dialog;
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(resultTitle), shadowOf(result).getTitle().toString());
		assertTrue(result.isShowing());
		// Once the result popup shows, the progress popup must already be closed.
		assertFalse(progress.isShowing());
		// The bar's level is checked only when the upload succeeded.
		if (resultTitle == R.string.generic_firmware_update_done_message)
			assertEquals(100, ((ProgressBar) progress.findViewById(R.id.firmware_update_progress)).getProgress());
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
