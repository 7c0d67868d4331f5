package com.britevan.eyetv;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevan.eyetv.devices.EyeTVDeviceNetstream;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, its refusals, and the main menu's categories per Feature flags. */
public class AppStartTest extends AppTestBase {

	private static boolean listensToNetwork() {
		// Whether the app's network watching is on.
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
	}

	private static ViewGroup menu(EyeTVMain main) {
		return (ViewGroup) main.findViewById(R.id.menu);
	}

	private static void tap(EyeTVMain main, String category) {
		// Clicks every entry whose text matches; an unknown category clicks nothing.
		for (int i = 0; i < menu(main).getChildCount(); i++)
			if (((TextView) menu(main).getChildAt(i)).getText().toString().equals(category))
				menu(main).getChildAt(i).performClick();
		idle();
	}

	/** Start, main menu, and minimize / resume around the 5 s grace timer. */
	@Test
	public void startShowsMenuAndMinimizeAfterGraceTearsDownAndRestores() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof EyeTVApp);
		assertNotNull(Config.getPortableLib());
		// With the splash on, it must be visible at start and gone after 1.5 s.
		Config.setNeedsSplashScreen(true);
		ActivityController<EyeTVMain> main = Robolectric.buildActivity(EyeTVMain.class).setup();
		try {
			assertEquals(asList("Live TV", "Recordings", "Guide", "Settings"), texts(menu(main.get())));
			assertEquals(View.VISIBLE, main.get().findViewById(R.id.splash).getVisibility());
			idleFor(1500);
			assertEquals(View.GONE, main.get().findViewById(R.id.splash).getVisibility());
			tap(main.get(), "Recordings");
			assertEquals(EyeTVMain.CATEGORY_RECORDINGS, Settings.Global.LastSelectedCategory.getValue());

			wifi(true);
			EyeTVDevice tuner = new EyeTVDeviceNetstream("Living room", "127.0.0.1", 9000);
			Globals.addDiscoveredDevice(tuner, true, true, false);
			// Discovery runs on its own threads, so the test polls rather than idling once.
			waitFor("IP discovery", 5000, () -> ipDiscoveryRunning());
			assertEquals(EyeTVDevice.InitializationState.INITIALIZED, tuner.getInitializationState());

			main.pause();
			// 4.9 s is just under the 5 s grace, so nothing is torn down yet; the next 200 ms
			// crosses it.
			idleFor(4900);
			assertTrue(listensToNetwork());
			assertEquals(1, Globals.getDiscoveredDevicesCount());
			idleFor(200);
			assertFalse(listensToNetwork());
			assertEquals(0, Globals.getDiscoveredDevicesCount());
			// The current device stays selected after teardown so resume can restore it.
			assertSame(tuner, Globals.getCurrentDevice());
			assertEquals(EyeTVDevice.InitializationState.NOT_INITIALIZED, tuner.getInitializationState());
			waitFor("IP discovery to stop", 10000, () -> !ipDiscoveryRunning());

			main.resume();
			idle();
			assertTrue(listensToNetwork());
			assertEquals(asList(tuner), Globals.getDiscoveredDevices());
			assertEquals(EyeTVDevice.InitializationState.INITIALIZED, tuner.getInitializationState());
			waitFor("IP discovery", 5000, () -> ipDiscoveryRunning());
		} finally {
			// Puts the shared setting and Wi-Fi back so later tests start on Live TV with Wi-Fi
			// off.
			Settings.Global.LastSelectedCategory.setValue(EyeTVMain.CATEGORY_LIVE_TV);
			wifi(false);
		}
	}

	/** An expired build or an unsupported platform stops with its message and opens nothing else. */
	@Test
	public void expiredOrUnsupportedStopsWithItsMessage() {
		// Feature flags are static and shared by all tests, so each is saved and restored.
		boolean enabled = Feature.TimeLimit.Enabled;
		String date = Feature.TimeLimit.ExpirationDate;
		try {
			Feature.TimeLimit.Enabled = true;
			// An expiration date already passed, so the build counts as expired.
			Feature.TimeLimit.ExpirationDate = "2020_01_31";
			assertStopsWith(R.string.main_app_expired);
		} finally {
			Feature.TimeLimit.Enabled = enabled;
			Feature.TimeLimit.ExpirationDate = date;
		}
		// Without USB host support the app refuses to start; hostUp turns it back on before the
		// next test.
		shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, false);
		assertStopsWith(R.string.main_device_not_supported);
	}

	private void assertStopsWith(int messageId) {
		EyeTVMain main = Robolectric.buildActivity(EyeTVMain.class).setup().get();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(messageId), shadowOf(dialog).getMessage().toString());
		// No menu and no other started activity: a refusal must stop the start completely.
		assertNull(menu(main));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Confirming the dialog must finish the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	/** The menu shows only the categories the build enables, with the remembered one selected, else Live TV. */
	@Test
	public void menuShowsOnlyEnabledCategories() {
		boolean recordings = Feature.Recordings, epg = Feature.Epg;
		try {
			Feature.Recordings = false;
			Settings.Global.LastSelectedCategory.setValue(EyeTVMain.CATEGORY_GUIDE);
			EyeTVMain main = Robolectric.buildActivity(EyeTVMain.class).setup().get();
			assertEquals(asList("Live TV", "Guide", "Settings"), texts(menu(main)));
			// Guide is the second entry once Recordings is gone, so child 1 must be selected.
			assertTrue(menu(main).getChildAt(1).isSelected());

			// With the remembered Guide disabled too, selection falls back to Live TV and the
			// setting is rewritten.
			Feature.Epg = false;
			main = Robolectric.buildActivity(EyeTVMain.class).setup().get();
			assertEquals(asList("Live TV", "Settings"), texts(menu(main)));
			assertTrue(menu(main).getChildAt(0).isSelected());
			assertEquals(EyeTVMain.CATEGORY_LIVE_TV, Settings.Global.LastSelectedCategory.getValue());
		} finally {
			Feature.Recordings = recordings;
			Feature.Epg = epg;
			Settings.Global.LastSelectedCategory.setValue(EyeTVMain.CATEGORY_LIVE_TV);
		}
	}
}
