package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDevice;

import com.britevan.eyetv.devices.EyeTVDeviceNetstream;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.devices.base.EyeTVDeviceUSB;
import com.britevan.eyetv.discovery.BonjourManager;
import com.britevan.eyetv.ui.EyeTVMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;

import standin.SatipServer;

/** Job 3: devices found by USB, SSDP and Bonjour, removed again, and their events on the screen. */
public class DiscoveryTest extends AppTestBase {

	private ScreenEvents startMain() {
		return new ScreenEvents(Robolectric.buildActivity(EyeTVMain.class).setup().get());
	}

	/** A USB tuner listed in device_filter becomes an EyeTVDeviceUSB once permitted; unplugging removes it. */
	@Test
	public void usbTunerBecomesDeviceAfterPermissionAndDetachRemovesIt() throws Exception {
		ScreenEvents screen = startMain();
		UsbDevice stick = plugUsb(6271, 512, true);
		EyeTVDevice device = Globals.getCurrentDevice();
		assertTrue(device instanceof EyeTVDeviceUSB);
		assertSame(stick, ((EyeTVDeviceUSB) device).getUsbDevice());
		assertEquals(asList(device), Globals.getDiscoveredDevices());
		unplugUsb(stick);
		assertEquals(0, Globals.getDiscoveredDevicesCount());
		assertEquals(asList("found true", "removed true"), screen.mEvents);
	}

	/**
	 * A SAT>IP server on this machine answers M-SEARCH and announces itself: on the blacklist or
	 * not on the allowed vendors it is ignored, else it becomes a device; its byebye removes it,
	 * and Wi-Fi down stops discovery and drops it.
	 */
	@Test
	public void satipServerFoundBySsdpAndRemovedByByeByeOrWifiDown() throws Exception {
		System.setProperty("standin.ssdp.port", "0");
		SatipServer server = new SatipServer("Britevan", "Netstream 4Sat", "Roof Box", 80);
		server.start();
		System.setProperty("standin.ssdp.port", String.valueOf(server.getSsdpPort()));
		List<String> blacklist = Feature.deviceBlacklist;
		VendorLimitations limitation = Feature.deviceLimitation;
		try {
			ScreenEvents screen = startMain();
			final CountDownLatch consulted = new CountDownLatch(3);
			Feature.deviceBlacklist = new ArrayList<String>(asList("Roof Box")) {
				@Override
				public Iterator<String> iterator() {
					consulted.countDown();
					return super.iterator();
				}
			};
			wifi(true);
			assertTrue(consulted.await(10, TimeUnit.SECONDS));
			Thread.sleep(200);
			idle();
			assertEquals(0, Globals.getDiscoveredDevicesCount());

			Feature.deviceBlacklist = blacklist;
			final CountDownLatch checked = new CountDownLatch(1);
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
			server.sendAlive();
			waitFor("the SAT>IP device", 5000, () -> Globals.getDiscoveredDevicesCount() == 1);
			EyeTVDeviceSATIP device = (EyeTVDeviceSATIP) Globals.getDiscoveredDevices().get(0);
			assertEquals("Roof Box", device.getDeviceName());
			assertTrue(EyeTVDeviceSATIP.isBritevanNetstream4Sat(device));
			assertEquals(System.getProperty("standin.ssdp.address"), device.getAddress());

			server.sendByeBye();
			waitFor("the byebye", 5000, () -> Globals.getDiscoveredDevicesCount() == 0);
			server.sendAlive();
			waitFor("the SAT>IP device again", 5000, () -> Globals.getDiscoveredDevicesCount() == 1);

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

	/** A Bonjour service record becomes a Netstream or a Tivizen device. */
	@Test
	public void bonjourRecordsBecomeNetstreamAndTivizenDevices() throws Exception {
		BonjourManager bonjour = new BonjourManager(null, null);
		bonjour.serviceResolved(resolved("_http._tcp.local.", "Netstream Kitchen", 8080, "netstreamversion"));
		bonjour.serviceResolved(resolved("_tivizen._tcp.local.", "Tivizen Car", 9951, "version"));
		bonjour.serviceResolved(resolved("_tivizen._tcp.local.", "Tivizen Other", 80, "version"));
		List<EyeTVDevice> devices = Globals.getDiscoveredDevices();
		assertEquals(2, devices.size());
		assertTrue(devices.get(0) instanceof EyeTVDeviceNetstream);
		assertEquals("Netstream Kitchen", devices.get(0).getDeviceName());
		assertTrue(devices.get(1) instanceof EyeTVDeviceTivizen);
		assertEquals("Tivizen Car", devices.get(1).getDeviceName());
		assertFalse(devices.get(1).equals(Globals.getCurrentDevice()));
	}

	/** A service record as jmdns hands it over once resolved: server, address and TXT record set. */
	private static ServiceEvent resolved(String type, String name, int port, String txtKey) throws Exception {
		final ServiceInfo info = ServiceInfo.create(type, name, port, 0, 0, Collections.singletonMap(txtKey, "1.0"));
		ReflectionHelpers.callInstanceMethod(info, "setServer", ClassParameter.from(String.class, "tuner.local."));
		ReflectionHelpers.callInstanceMethod(info, "addAddress", ClassParameter.from(Inet4Address.class, InetAddress.getByName("127.0.0.1")));
		return new ServiceEvent(info) {
			public JmDNS getDNS() {
				return null;
			}

			public String getType() {
				return info.getType();
			}

			public String getName() {
				return info.getName();
			}

			public ServiceInfo getInfo() {
				return info;
			}
		};
	}
}
