/*
 * Tests of device discovery: USB attach and detach, the reading of USB strings, SSDP for SAT>IP
 * with the blacklist and vendor filter, mDNS through JmDNS, the auto-connect rules and a tuner at
 * the Wi-Fi gateway. startMain wraps the started EyeTVMain in ScreenEvents, whose mEvents holds
 * the found/removed events as strings such as "found true". Network tests use real sockets on
 * loopback addresses. They therefore wait on latches, sleeps or waitFor before idling the main
 * looper and reading Globals. Feature fields replaced during a test are put back in finally.
 */
package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.britevan.eyetv.devices.EyeTVDeviceMeron;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.devices.base.EyeTVDeviceUSB;
import com.britevan.eyetv.discovery.UsbDeviceManager;
import com.britevan.eyetv.discovery.WifiAutoConnect;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowScanResult;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import standin.SatipServer;

/** Devices found by USB, SSDP and Bonjour, removed again, and their events on the screen. */
public class DiscoveryTest extends AppTestBase {

	/**
	 * Builds EyeTVMain through setup and wraps it so the test can read the events the screen
	 * receives.
	 */
	private ScreenEvents startMain() {
		return new ScreenEvents(Robolectric.buildActivity(EyeTVMain.class).setup().get());
	}

	/** A USB tuner listed in device_filter becomes an EyeTVDeviceUSB once permitted; unplugging removes it. */
	@Test
	public void usbTunerBecomesDeviceAfterPermissionAndDetachRemovesIt() throws Exception {
		ScreenEvents screen = startMain();
		UsbDevice stick = plugUsb(6271, 512, true);
		// By the time plugUsb returns, permission and device creation are done, because the device
		// is already current here.
		EyeTVDevice device = Globals.getCurrentDevice();
		assertTrue(device instanceof EyeTVDeviceUSB);
		assertSame(stick, ((EyeTVDeviceUSB) device).getUsbDevice());
		assertEquals(asList(device), Globals.getDiscoveredDevices());
		unplugUsb(stick);
		assertEquals(0, Globals.getDiscoveredDevicesCount());
		// Exactly one found event and then one removed event reach the screen.
		assertEquals(asList("found true", "removed true"), screen.mEvents);
	}

	/** Rule: the tuner's strings are read in the first language its string descriptor 0 lists (little-endian). */
	@Test
	public void usbStringIsReadInTheDevicesLanguage() {
		// A connection with no real device behind it; controlTransfer answers three requests from
		// fixed replies and returns -1 for every other request, as a failed transfer would.
		UsbDeviceConnection connection = new UsbDeviceConnection(null) {
			@Override
			public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
				byte[] reply = null;
				if (value == 0x0100)
					reply = new byte[] { 18, 1, 0, 2, 0, 0, 0, 64, 0x7f, 0x18, 2, 2, 0, 1, 1, 0, 0, 1 };
				else if (value == 0x0300)
					reply = new byte[] { 4, 3, 0x09, 0x04 };
				else if (value == 0x0301 && index == 0x0409)
					reply = new byte[] { 8, 3, 'E', 0, 'v', 0, 'o', 0 };
				if (reply == null)
					return -1;
				// The reply is copied into the caller's buffer and its length returned, as a real
				// transfer reports the bytes it read.
				System.arraycopy(reply, 0, buffer, 0, reply.length);
				return reply.length;
			}
		};
		assertEquals("Evo", UsbDeviceManager.getUsbString(connection, 0));
	}

	/**
	 * A SAT>IP server on this machine answers M-SEARCH and announces itself: on the blacklist or
	 * not on the allowed vendors it is ignored, else it becomes a device; its byebye removes it,
	 * and Wi-Fi down stops discovery and drops it.
	 */
	@Test
	public void satipServerFoundBySsdpAndRemovedByByeByeOrWifiDown() throws Exception {
		// Port 0 lets the server pick a free SSDP port; the property is then set to the port it
		// really got.
		System.setProperty("standin.ssdp.port", "0");
		SatipServer server = new SatipServer("Britevan", "Netstream 4Sat", "Roof Box", 80);
		server.start();
		System.setProperty("standin.ssdp.port", String.valueOf(server.getSsdpPort()));
		List<String> blacklist = Feature.deviceBlacklist;
		VendorLimitations limitation = Feature.deviceLimitation;
		try {
			ScreenEvents screen = startMain();
			// The latch counts three iterations of the blacklist, which shows that discovery
			// consulted it before the absence of devices is checked.
			final CountDownLatch consulted = new CountDownLatch(3);
			// An anonymous subclass counts down each time iterator() is called.
			Feature.deviceBlacklist = new ArrayList<String>(asList("Roof Box")) {
				@Override
				public Iterator<String> iterator() {
					consulted.countDown();
					return super.iterator();
				}
			};
			wifi(true);
			assertTrue(consulted.await(10, TimeUnit.SECONDS));
			// The sleep and the idle let a device add that was queued after the check land, so "no
			// device" is not asserted too early.
			Thread.sleep(200);
			idle();
			assertEquals(0, Globals.getDiscoveredDevicesCount());

			Feature.deviceBlacklist = blacklist;
			final CountDownLatch checked = new CountDownLatch(1);
			// Only "Other Vendor", with any model ("*"), is allowed, so the server's manufacturer
			// is refused; the override counts down when the app asks.
			Feature.deviceLimitation = new VendorLimitations() {
				{
					addAllowedVendor("Other Vendor", "*");
				}

				@Override
				public boolean isAllowedVendor(String manufacturer, String model) {
					checked.countDown();
					return super.isAllowedVendor(manufacturer, model);
				}
			};
			server.sendAlive();
			assertTrue(checked.await(5, TimeUnit.SECONDS));
			Thread.sleep(100);
			idle();
			assertEquals(0, Globals.getDiscoveredDevicesCount());

			Feature.deviceLimitation = limitation;
			// With the original vendor limitation back, the next alive announcement turns the
			// server into a device.
			server.sendAlive();
			waitFor("the SAT>IP device", 5000, () -> Globals.getDiscoveredDevicesCount() == 1);
			EyeTVDeviceSATIP device = (EyeTVDeviceSATIP) Globals.getDiscoveredDevices().get(0);
			assertEquals("Roof Box", device.getDeviceName());
			assertTrue(EyeTVDeviceSATIP.isBritevanNetstream4Sat(device));
			// The device's address is the address the server announces from, read from the system
			// property.
			assertEquals(System.getProperty("standin.ssdp.address"), device.getAddress());

			server.sendByeBye();
			waitFor("the byebye", 5000, () -> Globals.getDiscoveredDevicesCount() == 0);
			server.sendAlive();
			// After the byebye and a new alive, the screen has found, removed and found again:
			// three events.
			waitFor("the SAT>IP device again", 5000, () -> screen.mEvents.size() == 3);

			// Wi-Fi off drops the device at once, but the discovery threads stop afterwards, so
			// the test polls until they report stopped.
			wifi(false);
			assertEquals(0, Globals.getDiscoveredDevicesCount());
			waitFor("IP discovery to stop", 10000, () -> !ipDiscoveryRunning());
			assertEquals(asList("found true", "removed true", "found true", "removed true"), screen.mEvents);
		} finally {
			Feature.deviceBlacklist = blacklist;
			Feature.deviceLimitation = limitation;
			server.stop();
		}
	}

	/** Tuners announced by Bonjour on the network become Netstream and Tivizen devices; a Tivizen on another port is ignored. */
	@Test
	public void bonjourAnnouncedTunersBecomeNetstreamAndTivizenDevices() throws Exception {
		// A separate JmDNS instance named "network" on the loopback address answers for the tuners
		// on the network.
		JmDNS network = JmDNS.create(InetAddress.getByName("127.0.0.1"), "network");
		try {
			network.registerService(ServiceInfo.create("_http._tcp.local.", "Netstream Kitchen", 8080, 0, 0, Collections.singletonMap("netstreamversion", "1.0")));
			network.registerService(ServiceInfo.create("_tivizen._tcp.local.", "Tivizen Car", 9951, 0, 0, Collections.singletonMap("version", "1.0")));
			// The entry on port 80 is the one that must be ignored; the entry with empty text data
			// below still counts, which makes three devices.
			network.registerService(ServiceInfo.create("_tivizen._tcp.local.", "Tivizen Other", 80, 0, 0, Collections.singletonMap("version", "1.0")));
			network.registerService(ServiceInfo.create("_tivizen._tcp.local.", "Tivizen Bare", 9951, ""));
			startMain();
			wifi(true);
			waitFor("the Bonjour tuners", 10000, () -> Globals.getDiscoveredDevicesCount() == 3);
			// Waiting after the count reaches three gives a late fourth device time to appear, so
			// the exact list below would catch it.
			Thread.sleep(500);
			idle();
			List<String> names = new ArrayList<String>();
			for (EyeTVDevice device : Globals.getDiscoveredDevices())
				names.add(device.getClass().getSimpleName() + " " + device.getDeviceName());
			// Sorted because the order of discovery is not fixed.
			Collections.sort(names);
			assertEquals(asList("EyeTVDeviceNetstream Netstream Kitchen", "EyeTVDeviceTivizen Tivizen Bare", "EyeTVDeviceTivizen Tivizen Car"), names);
		} finally {
			// JmDNS is closed and Wi-Fi turned off even when an assertion fails.
			network.close();
			wifi(false);
		}
	}

	/**
	 * Rules of auto-connect: a WPA network is joined with the WPA ciphers; a status check waiting for a
	 * network out of reach is replaced by the next one, not added to it.
	 */
	@Test
	public void autoConnectJoinsWpaNetworksAndKeepsOneStatusCheck() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// A single network in reach, advertising WPA2-PSK with CCMP.
		shadowOf(wifi).setScanResults(asList(ShadowScanResult.newInstance("NetstreamAir-7", "02:00:00:00:00:07", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		// The auto-connect network setting is saved here and restored right after the connect
		// call.
		String network = Settings.Global.WifiAutoConnectNetwork.getValue();
		WifiConfiguration joined = null;
		try {
			int id = WifiAutoConnect.connectToSsid(wifi, wifi.getScanResults(), "NetstreamAir", false);
			// The returned id is looked up among the configured networks; if none matches, joined
			// stays null and the assertion below throws.
			for (WifiConfiguration config : wifi.getConfiguredNetworks())
				if (config.networkId == id)
					joined = config;
		} finally {
			Settings.Global.WifiAutoConnectNetwork.setValue(network);
		}
		// Both CCMP and TKIP must be allowed as group ciphers, not just the CCMP that the scan
		// flags name.
		assertTrue(joined.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.CCMP) && joined.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.TKIP));

		Intent scanned = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		// Receivers for scan results are counted first. After two checks for the same network that
		// is out of reach, and a scan broadcast, exactly one more must be registered, so the
		// second check replaced the first.
		int receivers = shadowOf((Application) mContext).getReceiversForIntent(scanned).size();
		new WifiAutoConnect().checkConnectionStatus("Out of reach");
		new WifiAutoConnect().checkConnectionStatus("Out of reach");
		mContext.sendBroadcast(scanned);
		idle();
		assertEquals(receivers + 1, shadowOf((Application) mContext).getReceiversForIntent(scanned).size());
	}

	/** The phone joins the network tuner's own Wi-Fi network: the tuner at its gateway becomes a device, and leaves with the network. */
	@Test
	public void tunerHotspotJoinedFindsTheTunerAtTheGateway() throws Exception {
		startMain();
		wifi(true);
		assertEquals(0, Globals.getDiscoveredDevicesCount());
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007f;
		shadowOf(wifi).setDhcpInfo(dhcp);
		shadowOf(wifi.getConnectionInfo()).setSSID("NetstreamAir-1");
		// The connectivity broadcast makes the app look again: on the "NetstreamAir-1" network the
		// tuner at the gateway becomes an EyeTVDeviceMeron named after the SSID.
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		EyeTVDevice tuner = Globals.getCurrentDevice();
		assertTrue(tuner instanceof EyeTVDeviceMeron);
		assertEquals("NetstreamAir-1", tuner.getDeviceName());
		wifi(false);
		assertEquals(0, Globals.getDiscoveredDevicesCount());
	}
}
