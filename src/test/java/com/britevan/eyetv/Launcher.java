/*
 * Plays a script of user steps against the app under Robolectric and prints what each screen
 * shows. run starts the network responders on this machine and the mDNS services, optionally
 * copies settings in, launches the launcher activity, then calls play and report for each step.
 * The app's activities live on Launcher's own stack mStack of ActivityControllers: startActivity
 * pushes and clears them. settle removes finished activities and starts those the app asked for,
 * joins the Wi-Fi network the app enabled and turns the screen, until nothing changes. Windows are
 * read from WindowManagerGlobal's view list, so dialogs and popups can be tapped, printed and
 * captured.
 */
package com.britevan.eyetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.DhcpInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import standin.NetstreamAirDevice;
import standin.SatipServer;

import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.CTSPlayerInformation;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.settings.SettingsHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * The app's host for runs: Robolectric has created the Application from the manifest; this starts
 * the launcher activity, acts as the activity manager for the activities the app starts, and plays
 * the user's steps from the file named by -Dsteps (one step a line, see README). After each step it
 * prints the visible texts of the top window and writes target/screens/NN-step.png.
 * Run: mvn -B test -Dtest=Launcher -Dsteps=FILE [-Dsettings=FOLDER]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/**
	 * Manufacturer and model of the SAT>IP server; its name is the model unless standin.satip.name
	 * is set.
	 */
	static final String SATIP_MANUFACTURER = "Britevan";
	static final String SATIP_MODEL = "Netstream 4Sat";

	/**
	 * The activity stack with the top at the head, since push, peek and pop of ArrayDeque all work
	 * there.
	 */
	private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final WifiManager mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	/**
	 * Number of the next screenshot; it starts the file name with two digits.
	 */
	private int mShot = 0;
	/** The network enabling that the phone has acted on. */
	private android.util.Pair<Integer, Boolean> mJoined;
	/**
	 * Host part of the Wi-Fi setup device's address; it becomes the gateway when the app joins a
	 * NetstreamAir network.
	 */
	private static String sNetstreamAirAddress;

	@Test
	public void run() throws Exception {
		String steps = System.getProperty("steps");
		File screens = new File("target/screens");
		// Screenshots from an earlier run are deleted so that only this run's files remain.
		screens.mkdirs();
		for (File old : screens.listFiles())
			old.delete();
		shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, true);
		startDevices();
		JmDNS bonjour = announceTuners();
		// Settings are copied after the network devices start but before the launcher activity
		// starts, so its first start reads them.
		copySettings(System.getProperty("settings"));
		AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Music volume is set to half of its maximum, with no flags.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mContext.getPackageName());
		List<ResolveInfo> launchers = mContext.getPackageManager().queryIntentActivities(main, 0);
		// The first activity answering MAIN/LAUNCHER in this package gets an explicit component,
		// because startActivity loads the class by name.
		main.setComponent(new ComponentName(mContext, launchers.get(0).activityInfo.name));
		startActivity(main);
		report("start");

		if (steps != null)
			for (String line : Files.readAllLines(Paths.get(steps))) {
				line = line.trim();
				// Blank lines and lines starting with "#" are skipped.
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				System.out.println("> " + line);
				// Once the app has closed every activity, the remaining steps are skipped.
				if (mStack.isEmpty()) {
					System.out.println("  (the app has closed)");
					break;
				}
				play(line);
				report(line);
			}
		// Settings go back to the folder before the mDNS services are removed.
		keepSettings(System.getProperty("settings"));
		bonjour.unregisterAllServices();
		bonjour.close();
	}

	private void play(String line) throws Exception {
		// At most three words, so in "type ID some text" the text with its spaces stays whole in
		// words[2].
		String[] words = line.split("\\s+", 3);
		String command = words[0];
		if (command.equals("tap"))
			tap(line.substring(4).trim());
		else if (command.equals("type"))
			((EditText) findById(words[1])).setText(words.length > 2 ? words[2] : "");
		else if (command.equals("back"))
			key(KeyEvent.KEYCODE_BACK);
		else if (command.equals("key"))
			key(KeyEvent.keyCodeFromString(words[1]));
		else if (command.equals("wait"))
			waitFor(Long.parseLong(words[1]));
		else if (command.equals("usb"))
			plugUsb(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
		else if (command.equals("wifi"))
			wifiOn(line.split("\\s+"));
		else if (command.equals("swipe"))
			swipe(line.split("\\s+"));
		else if (command.equals("home"))
			mStack.peek().pause().stop();
		else if (command.equals("return"))
			mStack.peek().restart().resume();
		else if (command.equals("plus"))
			plus(words[1], words.length > 2 ? Integer.parseInt(words[2]) : -1);
		else if (!command.equals("shot"))
			throw new IllegalArgumentException("unknown step: " + line);
	}

	/**
	 * The network devices on this machine: a SAT>IP server (SSDP and its files on port 80 of a
	 * loopback address of its own) and the Wi-Fi setup device of the network tuner.
	 */
	private static void startDevices() throws Exception {
		System.setProperty("standin.ssdp.address", "127.0.0." + (2 + new java.util.Random().nextInt(250)));
		System.setProperty("standin.ssdp.port", "0");
		SatipServer satip = new SatipServer(SATIP_MANUFACTURER, SATIP_MODEL, System.getProperty("standin.satip.name", SATIP_MODEL), 80);
		satip.start();
		// The server was started with port 0; the property now holds the port it really bound.
		System.setProperty("standin.ssdp.port", String.valueOf(satip.getSsdpPort()));
		NetstreamAirDevice air = new NetstreamAirDevice("[{\"ssid\": \"HomeNetwork\", \"security\": \"WPA2\"}, {\"ssid\": \"Neighbour\", \"security\": \"WEP\"}]");
		air.start();
		System.setProperty("standin.netstreamair.host", air.getHost());
		// getHost has the form "host:port"; only the host is kept.
		sNetstreamAirAddress = air.getHost().split(":")[0];
		// The network tuner on its own Wi-Fi network: its port answers on a loopback address.
		final ServerSocket tivizen = new ServerSocket();
		// Port 9951 on another random loopback address; the thread below accepts every connection
		// and closes it at once.
		tivizen.bind(new InetSocketAddress("127.0.0." + (2 + new java.util.Random().nextInt(250)), 9951));
		System.setProperty("standin.tivizen.host", tivizen.getInetAddress().getHostAddress());
		Thread accept = new Thread() {
			public void run() {
				try {
					while (true)
						tivizen.accept().close();
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so it does not keep the JVM alive after the run.
		accept.setDaemon(true);
		accept.start();
	}

	/** The network in reach announces the broadcast file's Bonjour tuners on the loopback address. */
	private static JmDNS announceTuners() throws Exception {
		JmDNS bonjour = JmDNS.create(InetAddress.getByName("127.0.0.1"), "host");
		// The broadcast file defaults to stubs/broadcast.json unless standin.broadcast names
		// another.
		JSONObject devices = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("standin.broadcast", "stubs/broadcast.json"))), "UTF-8"))
				.getJSONObject("devices");
		for (Iterator<String> it = devices.keys(); it.hasNext();) {
			JSONObject service = devices.getJSONObject(it.next()).optJSONObject("bonjour");
			// Devices without a "bonjour" entry are not announced.
			if (service == null)
				continue;
			Map<String, String> txt = new HashMap<String, String>();
			for (Iterator<String> keys = service.getJSONObject("txt").keys(); keys.hasNext();) {
				String key = keys.next();
				txt.put(key, service.getJSONObject("txt").getString(key));
			}
			// Each service is registered with weight and priority 0 and its txt entries as text
			// data.
			bonjour.registerService(ServiceInfo.create(service.getString("type"), service.getString("name"), service.getInt("port"), 0, 0, txt));
		}
		return bonjour;
	}

	/**
	 * The device's storage: settings files from the folder named by -Dsettings (e.g. a
	 * settings_advanced.json) are in the app's settings folder when it starts.
	 */
	private static void copySettings(String folder) throws Exception {
		// Without -Dsettings nothing is copied and Settings is not reloaded.
		if (folder == null)
			return;
		for (File file : new File(folder).listFiles())
			Files.copy(file.toPath(), Paths.get(SettingsHelper.getSettingsPath(), file.getName()), StandardCopyOption.REPLACE_EXISTING);
		// Reloads the settings, because the Application was created before the files were copied.
		Settings.load();
	}

	/** The device keeps its storage: the app's settings files go back to the -Dsettings folder for the next start. */
	private static void keepSettings(String folder) throws Exception {
		if (folder == null)
			return;
		// Only plain files go back; subfolders are not copied.
		for (File file : new File(SettingsHelper.getSettingsPath()).listFiles())
			if (file.isFile())
				Files.copy(file.toPath(), Paths.get(folder, file.getName()), StandardCopyOption.REPLACE_EXISTING);
	}

	//---------------------------------------------------------------------------------------------
	// the activity manager
	//---------------------------------------------------------------------------------------------

	private void startActivity(Intent intent) throws ClassNotFoundException {
		// The class comes from the component's name; the whole intent is passed to buildActivity
		// further down.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// With CLEAR_TASK every activity on the stack is destroyed before the new one starts.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
			while (!mStack.isEmpty())
				mStack.pop().pause().stop().destroy();
		// With CLEAR_TOP and the class already on the stack, the activities above it are
		// destroyed, and that instance gets the intent and resumes instead of a new one being
		// created.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (ActivityController<? extends Activity> controller : mStack)
				if (controller.get().getClass() == cls) {
					while (mStack.peek() != controller)
						mStack.pop().pause().stop().destroy();
					controller.newIntent(intent);
					controller.restart().resume();
					return;
				}
		// The order follows Android's: the old top pauses, the new one is set up and resumed, then
		// the old one stops.
		if (!mStack.isEmpty())
			mStack.peek().pause();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		if (!mStack.isEmpty())
			mStack.peek().stop();
		mStack.push(controller);
	}

	/** Starts what the app asked for and removes finished activities, until nothing changes. */
	private void settle() throws Exception {
		// Passes repeat until one changes nothing, since a started or finished activity can lead
		// to further starts or finishes.
		boolean changed = true;
		while (changed) {
			idle();
			changed = false;
			// Robolectric queues the activities the app started; one is taken per pass.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				changed = true;
				// Only activities of this package are hosted; others are just printed.
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(mContext.getPackageName()))
					startActivity(next);
				else
					System.out.println("  (host) would open " + next);
			}
			// True only for the first element checked. When the top finished, the new top resumes;
			// one finished activity is removed per pass and later passes catch the rest.
			boolean wasTop = true;
			for (Iterator<ActivityController<? extends Activity>> it = mStack.iterator(); it.hasNext();) {
				ActivityController<? extends Activity> controller = it.next();
				if (controller.get().isFinishing()) {
					it.remove();
					controller.pause().stop().destroy();
					if (wasTop && !mStack.isEmpty())
						mStack.peek().restart().resume();
					changed = true;
					break;
				}
				wasTop = false;
			}
			// The non-short-circuit | runs both checks on every pass.
			changed |= joinEnabledNetwork() | turnScreen();
		}
	}

	/** The phone joins the Wi-Fi network that the app enabled with attemptConnect. */
	private boolean joinEnabledNetwork() throws Exception {
		android.util.Pair<Integer, Boolean> enabled = shadowOf(mWifi).getLastEnabledNetwork();
		// Nothing to do with no enabling, one already joined, or the second flag false.
		if (enabled == null || enabled == mJoined || !enabled.second)
			return false;
		mJoined = enabled;
		// The configuration stores the SSID in quotes, which are removed.
		String ssid = shadowOf(mWifi).getWifiConfiguration(enabled.first).SSID.replace("\"", "");
		// On a NetstreamAir network the gateway is the setup device's address; otherwise both
		// addresses are loopback.
		join(ssid, enabled.first, "127.0.0.1", ssid.startsWith("NetstreamAir") ? sNetstreamAirAddress : "127.0.0.1");
		return true;
	}

	/** The host turns the screen to the orientation that the top activity asks for. */
	private boolean turnScreen() {
		if (mStack.isEmpty())
			return false;
		// The top activity's fixed orientation is compared with the current configuration.
		int requested = mStack.peek().get().getRequestedOrientation();
		int current = mContext.getResources().getConfiguration().orientation;
		String turn = null;
		if (ActivityInfo.isFixedOrientationLandscape(requested) && current != Configuration.ORIENTATION_LANDSCAPE)
			turn = "+land";
		else if (ActivityInfo.isFixedOrientationPortrait(requested) && current != Configuration.ORIENTATION_PORTRAIT)
			turn = "+port";
		if (turn == null)
			return false;
		// The qualifier change plus configurationChange updates the top activity; returning true
		// makes settle pass again.
		RuntimeEnvironment.setQualifiers(turn);
		mStack.peek().configurationChange().visible();
		return true;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(long ms) throws Exception {
		// Waits in 50 ms slices: the real sleep lets background threads run, the looper clock
		// moves by the same 50 ms and settle handles the effects. "wait 120" runs three slices (0,
		// 50, 100).
		for (long waited = 0; waited < ms; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			settle();
		}
	}

	//---------------------------------------------------------------------------------------------
	// the user's part
	//---------------------------------------------------------------------------------------------

	/** The root views of the shown windows, oldest first (activities, dialogs, popups). */
	private static List<View> windows() {
		// The shown windows are read from the views that WindowManagerGlobal holds.
		Object global = ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance");
		List<View> shown = new ArrayList<View>();
		// An activity's own window lies under its dialogs and popups, whenever they were added.
		for (int pass = 0; pass < 2; pass++)
			for (View view : new ArrayList<View>((List<View>) ReflectionHelpers.getField(global, "mViews")))
				if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE
						&& (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) == (pass == 0))
					shown.add(view);
		return shown;
	}

	private static View topWindow() {
		List<View> shown = windows();
		// The last shown window is the top one.
		return shown.get(shown.size() - 1);
	}

	private View findById(String name) {
		int id = mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
		List<View> shown = windows();
		// Searched from the top window down; the first match that is shown wins.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View view = shown.get(i).findViewById(id);
			if (view != null && view.isShown())
				return view;
		}
		throw new IllegalArgumentException("no view " + name);
	}

	private static View findByText(View view, String text) {
		// Hidden views are skipped along with all their children.
		if (!view.isShown())
			return null;
		// The text's first line (most texts have one line).
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString().split("\n")[0]))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private void tap(String target) throws Exception {
		// The top window is searched by text first, then any window by resource id.
		View view = findByText(topWindow(), target);
		if (view == null)
			view = findById(target);
		// Walks up from the found view: the first AdapterView parent gets an item click, otherwise
		// the first clickable, enabled ancestor is clicked, so tapping a label inside a button
		// clicks the button.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			ViewParent parent = v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(v);
				// as on the device, a disabled row (e.g. a caption) takes no tap
				if (!(list.getAdapter() instanceof ListAdapter) || ((ListAdapter) list.getAdapter()).isEnabled(position))
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable() && v.isEnabled()) {
				v.performClick();
				return;
			}
		}
		// Reached when no view on the way up takes the tap.
		throw new IllegalArgumentException("nothing to tap at " + target);
	}

	private void key(int keyCode) {
		View root = topWindow();
		// The top window gets a key down, then a key up.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Drags a finger across the top window from (x1, y1) to (x2, y2), fractions of its size. */
	private void swipe(String[] words) {
		View root = topWindow();
		// For example "swipe 0.9 0.5 0.1 0.5" on a window 1000 wide runs from x 900 to 100 at half
		// its height.
		float x1 = Float.parseFloat(words[1]) * root.getWidth(), y1 = Float.parseFloat(words[2]) * root.getHeight();
		float x2 = Float.parseFloat(words[3]) * root.getWidth(), y2 = Float.parseFloat(words[4]) * root.getHeight();
		long down = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Ten move events, 20 ms apart, then the up event at 220 ms.
		for (int i = 1; i <= 10; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Plugs in a USB device; when the app asks for permission, the user grants it. */
	private void plugUsb(int vendorId, int productId) throws Exception {
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "USB tuner", "USB DVB-T tuner", "1.0",
				new UsbConfiguration[0], "000001", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "000001";
					}
				});
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// The device is first added without permission and the attach broadcast is sent.
		shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
		mContext.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		idle();
		// If the app asked for permission, it is granted and the app's PendingIntent is sent with
		// the device and the granted flag.
		if (!usbManager.hasPermission(device) && EyeTVApp.getUsbPermissionIntent() != null) {
			shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
			EyeTVApp.getUsbPermissionIntent().send(mContext, 0,
					new Intent().putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		}
	}

	/**
	 * Joins a Wi-Fi network: HomeNetwork at this machine's loopback address, with the network tuner's
	 * setup network NetstreamAir in reach too; or the named network at the given phone address.
	 */
	private void wifiOn(String[] words) throws Exception {
		// "wifi" alone gives HomeNetwork with NetstreamAir also in reach, at 127.0.0.1. With four
		// words, words[2] is the only network in reach and words[3] serves as both the phone's and
		// the gateway's address.
		String ssid = words.length > 3 ? words[2] : "HomeNetwork";
		List<android.net.wifi.ScanResult> inReach = new ArrayList<android.net.wifi.ScanResult>();
		inReach.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
		if (words.length <= 3)
			inReach.add(ShadowScanResult.newInstance("NetstreamAir", "02:00:00:00:00:02", "[ESS]", -60, 2412));
		shadowOf(mWifi).setScanResults(inReach);
		WifiConfiguration known = new WifiConfiguration();
		known.SSID = "\"" + ssid + "\"";
		// addNetwork's id becomes the network id of the connection.
		join(ssid, mWifi.addNetwork(known), words.length > 3 ? words[3] : "127.0.0.1", words.length > 3 ? words[3] : "127.0.0.1");
	}

	/** The phone is on the network ssid at address; its DHCP server and gateway is at gateway. */
	private void join(String ssid, int networkId, String address, String gateway) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		ShadowWifiInfo shadowInfo = shadowOf(info);
		shadowInfo.setSSID(ssid);
		// The BSSID ends in 2 for NetstreamAir and in 1 otherwise, matching the scan results
		// above.
		shadowInfo.setBSSID("02:00:00:00:00:0" + (ssid.startsWith("NetstreamAir") ? 2 : 1));
		shadowInfo.setNetworkId(networkId);
		shadowInfo.setInetAddress(InetAddress.getByName(address));
		shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(mWifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = dhcpAddress(address);
		// The gateway also acts as the DHCP server.
		dhcp.gateway = dhcp.serverAddress = dhcpAddress(gateway);
		dhcp.netmask = dhcpAddress("255.255.255.0");
		shadowOf(mWifi).setDhcpInfo(dhcp);

		// Wi-Fi is reported as connected, both for its own type and as the active network, before
		// the connectivity broadcast.
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** An IPv4 address as DhcpInfo holds it: the first byte lowest. */
	private static int dhcpAddress(String address) throws Exception {
		byte[] bytes = InetAddress.getByName(address).getAddress();
		return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
	}

	/**
	 * Another app starts the web video player with a URL. The host's media player knows that URL as
	 * a video of the given length that reports its buffering every second while it plays; without a
	 * length it cannot play it. The host gives the player's view its surface.
	 */
	private void plus(String url, int duration) throws Exception {
		// With no length given, preparing the URL throws an IOException.
		if (duration < 0)
			ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("cannot play " + url));
		else {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 500);
			for (int offset = 0; offset <= duration; offset += 1000) {
				// The buffering percentage is (offset + 10 s) × 100 / duration, capped at 100. For
				// 60000 ms it is 16 at offset 0 and 100 at 50000. Math.max avoids a division by
				// zero when the duration is 0.
				final int percent = (int) Math.min(100, (offset + 10000L) * 100 / Math.max(1, duration));
				info.scheduleEventAtOffset(offset, new ShadowMediaPlayer.MediaEvent() {
					public void run(MediaPlayer player, ShadowMediaPlayer shadow) {
						((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player, "mOnBufferingUpdateListener")).onBufferingUpdate(player, percent);
					}
				});
			}
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		}
		ComponentName component = new ComponentName(mContext.getPackageName(), "com.britevan.eyetv.ui.PlusPlayActivity");
		// Throws when the activity is not exported, since another app could not start it then.
		if (!mContext.getPackageManager().getActivityInfo(component, 0).exported)
			throw new IllegalStateException(component + " is not exported");
		// NEW_TASK, as for a start from outside an activity.
		mContext.startActivity(new Intent().setComponent(component).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// settle takes the queued start and hosts the player activity.
		settle();
		SurfaceView video = (SurfaceView) findById("plus_video_view");
		// surfaceCreated is called on every registered callback, since no real surface is ever
		// created.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(video.getHolder());
	}

	//---------------------------------------------------------------------------------------------
	// what the screen shows
	//---------------------------------------------------------------------------------------------

	private void report(String step) throws Exception {
		// Settles first, so the report shows the state after every consequence of the step.
		settle();
		if (mStack.isEmpty())
			return;
		// A top activity that is not resumed means the app is in the background.
		if (!mStack.peek().get().isResumed()) {
			printHomeScreen();
			return;
		}
		View root = topWindow();
		System.out.println("  [" + mStack.peek().get().getClass().getSimpleName() + "]");
		printTexts(root);
		shot(root, step);
	}

	/** The app is left: the home screen shows, and what the tuner's player still plays is heard. */
	private static void printHomeScreen() {
		System.out.println("  [home screen]");
		EyeTVDevice device = Globals.getCurrentDevice();
		CTSPlayerInformation information = new CTSPlayerInformation();
		// With no current device, the empty information decides whether sound is reported.
		if (device != null)
			device.playerGetInformation(information);
		if (information.getPlaybackStarted())
			System.out.println("  (sound of service " + information.getServiceID() + " plays)");
	}

	private static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  | " + ((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}

	private void shot(View root, String step) throws Exception {
		// A window that was never laid out is measured up to the display size, so the bitmap has
		// content.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		// At least 1×1, since a bitmap cannot have a zero side.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, step "tap Live TV" as the fourth shot becomes "03-tap_Live_TV.png"; the
		// first shot is "00-start".
		String name = String.format("target/screens/%02d-%s.png", mShot++, step.replaceAll("[^A-Za-z0-9]+", "_"));
		try (FileOutputStream out = new FileOutputStream(name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
