package com.britevan.eyetv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.discovery.DiscoveryManager;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVEventCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the app as Robolectric creates it from the manifest, a USB host,
 * Wi-Fi on a loopback address, USB sticks plugged in, and the tuner stand-in answering at once.
 * After each test the process-wide state the test touched is put back through the app's own API.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void hostUp() {
		// Cleared in hostDown so no later test inherits it.
		System.setProperty("standin.synchronous", "true");
		// SSDP of the app stays on this machine, whether or not a test starts a server
		System.setProperty("standin.ssdp.address", "127.0.0." + (2 + new Random().nextInt(250)));
		System.setProperty("standin.ssdp.port", "1900");
		// Every test starts with USB host support, even after one turned it off.
		shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		// Clears the remembered device so every test starts without one.
		Settings.Device.LastDevice.setValue(EyeTVDevice.DeviceType.UNKNOWN, "");
	}

	@After
	public void hostDown() throws Exception {
		// Detached first so teardown events reach neither a finished screen nor this test's
		// recorder.
		Globals.setUICallback(null);
		Globals.stopIPDeviceDiscovery();
		Globals.stopWifiAutoConnectDiscovery(false, true, false);
		// a discovery thread left running would find devices for the next test
		waitFor("IP discovery to stop", 10000, () -> !ipDiscoveryRunning());
		Globals.removeAllDevices(false);
		Settings.Device.LastDevice.setValue(EyeTVDevice.DeviceType.UNKNOWN, "");
		System.clearProperty("standin.synchronous");
		// Set by receive(); cleared so the next test reads the default broadcast file.
		System.clearProperty("standin.broadcast");
		// Runs what teardown posted to the main looper before the next test starts.
		idle();
	}

	protected static void idle() {
		// Runs only tasks due now; delayed ones wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		// Advances the looper clock, running timers due within ms; no real time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles the main looper until the condition holds; fails after timeoutMs. */
	protected static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
		// Real time, not looper time, since the awaited threads run on their own.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			// Checked after idling, so main-thread work the condition depends on has run.
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// Short sleeps give background threads time to progress.
			Thread.sleep(20);
		}
	}

	/** Whether the app's IP discovery (SSDP and Bonjour) has a thread running. */
	protected static boolean ipDiscoveryRunning() {
		// Scans every thread of the JVM; a live thread of either class counts.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.isAlive() && (thread instanceof DiscoveryManager.IPDiscoveryManagerThread || thread instanceof DiscoveryManager.DiscoverySSDPThread))
				return true;
		return false;
	}

	/** Wi-Fi joined on this machine's loopback address, or lost; the system sends CONNECTIVITY_ACTION. */
	protected void wifi(boolean on) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		if (on) {
			// The SSID carries quotes, as Android reports UTF-8 network names.
			shadowOf(info).setSSID("\"HomeNetwork\"");
			shadowOf(info).setBSSID("02:00:00:00:00:01");
			shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
			// COMPLETED marks the association as finished, so the connection counts as up.
			shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		}
		// When off, an empty WifiInfo replaces the previous one.
		shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo network = on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		// With Wi-Fi off there is no active network at all.
		shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
		// The broadcast is what makes the app's receivers react; setting state alone notifies
		// nobody.
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	/** Plugs a USB device in (attach broadcast); with grant, the user grants the permission the app asks for. */
	protected UsbDevice plugUsb(int vendorId, int productId, boolean grant) throws Exception {
		// The path ends in the product id's last digit, e.g. product 23 gives
		// /dev/bus/usb/001/003, so ids differing there get distinct paths.
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/00" + (productId % 10), vendorId, productId, 0, 0, 0, "Britevan", "USB DVB-T tuner",
				"1.0", new UsbConfiguration[0], "000001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "000001";
					}
				});
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// Added without permission first, as a fresh plug-in would be.
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		mContext.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		idle();
		if (grant) {
			// The grant is stored before the permission intent is answered, so a check on receipt
			// already sees it.
			shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
			// Sends the app's pending intent the result a permission request gets.
			EyeTVApp.getUsbPermissionIntent().send(mContext, 0,
					new Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
			idle();
		}
		return device;
	}

	protected void unplugUsb(UsbDevice device) {
		// Removed from the manager before the detach broadcast, so the app no longer finds it when
		// it reacts.
		shadowOf((UsbManager) mContext.getSystemService(Context.USB_SERVICE)).removeUsbDevice(device);
		mContext.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		idle();
	}

	/** The broadcast file the tuner stand-in receives. */
	protected static JSONObject broadcast() throws Exception {
		// Read fresh on every call, relative to the working directory.
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/broadcast.json")), StandardCharsets.UTF_8));
	}

	/** Lets the tuner stand-in receive a changed broadcast file from now on. */
	protected static void receive(JSONObject broadcast) throws Exception {
		File file = File.createTempFile("broadcast", ".json");
		// Temporary files stay until the JVM ends.
		file.deleteOnExit();
		Files.write(file.toPath(), broadcast.toString().getBytes(StandardCharsets.UTF_8));
		// Each call makes a new file, so the latest receive wins.
		System.setProperty("standin.broadcast", file.getPath());
	}

	/** A channel of the broadcast file as the engine stores it (its serialized form). */
	protected static Channel channel(String name) throws Exception {
		JSONArray channels = broadcast().getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			if (c.getString("name").equals(name))
				return Channel.deserializeFromJSON(new JSONObject().put("name", name).put("sid", c.getInt("sid")).put("tsid", c.getInt("tsid"))
						.put("onid", c.getInt("onid")).put("number", c.getInt("lcn")).toString());
		}
		// An unknown name is a mistake in the test, not a missing channel.
		throw new IllegalArgumentException(name);
	}

	/** The channel names the Live TV list of the main menu shows, and the captions of several lists. */
	protected static List<String> liveTv(Activity main) {
		ListView live = (ListView) main.findViewById(R.id.content_list);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < live.getAdapter().getCount(); i++) {
			// Rows are built fresh; a row without channel_name is taken as the text view itself,
			// as caption rows are.
			View row = live.getAdapter().getView(i, null, live);
			View name = row.findViewById(R.id.channel_name);
			shown.add(((TextView) (name != null ? name : row)).getText().toString());
		}
		return shown;
	}

	/** The texts of the shown text views under view, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Only each text view's own visibility counts; children of a hidden group are still
		// visited.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** A listener of the given interface that writes down every call (name, then arguments) and answers false / null. */
	protected static <T> T recorder(Class<T> type, List<Object[]> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			// Object methods answer by identity, a fixed hash and the type's name, and are not
			// recorded.
			if (method.getDeclaringClass() == Object.class)
				return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getSimpleName();
			// Calls without arguments arrive with args null.
			Object[] call = new Object[1 + (args == null ? 0 : args.length)];
			call[0] = method.getName();
			if (args != null)
				System.arraycopy(args, 0, call, 1, args.length);
			// Synchronized because the app may call the listener from worker threads while the
			// test reads the list.
			synchronized (calls) {
				calls.add(call);
			}
			// boolean methods answer false, since null for a primitive return would throw on
			// unboxing.
			return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}));
	}

	/** The calls of one method, in order. */
	protected static List<Object[]> calls(List<Object[]> calls, String method) {
		List<Object[]> found = new ArrayList<Object[]>();
		// Locks the same list as the recorder, so a copy never sees a half-added call.
		synchronized (calls) {
			for (Object[] call : calls)
				if (call[0].equals(method))
					found.add(call);
		}
		return found;
	}

	/** Stands between Globals and the screen: writes the app events down and hands them on. */
	protected static class ScreenEvents implements EyeTVEventCallback.CallbackInterface {
		final List<String> mEvents = new ArrayList<String>();
		final EyeTVEventCallback.CallbackInterface mScreen;

		ScreenEvents(EyeTVEventCallback.CallbackInterface screen) {
			mScreen = screen;
			// Registering on construction replaces any earlier UI callback; hostDown clears it.
			Globals.setUICallback(this);
		}

		public void onEyeTVDeviceFound(boolean current) {
			// Only found and removed events are written down; the others just pass through.
			mEvents.add("found " + current);
			mScreen.onEyeTVDeviceFound(current);
		}

		public void onEyeTVDeviceRemoved(boolean current) {
			mEvents.add("removed " + current);
			mScreen.onEyeTVDeviceRemoved(current);
		}

		public void onNetworkChanged(boolean wifi, boolean ethernet) {
			mScreen.onNetworkChanged(wifi, ethernet);
		}

		public void onEyeTVEvent(int event) {
			mScreen.onEyeTVEvent(event);
		}

		public void onEyeTVDeviceErrorMessage(String text) {
			mScreen.onEyeTVDeviceErrorMessage(text);
		}
	}
}
