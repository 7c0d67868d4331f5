package com.britevan.eyetv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.britevan.eyetv.DyleManager;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.swig.pglueJNI;
import com.britevan.eyetv.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The Dyle build (profile dyle): before the app's screens run, its flags are set as
 * Feature.initialize sets them from the dyle overlay, and its manager is made as EyeTVApp.onCreate
 * makes it. The DRM key server cannot be had here, so the engine's key checks always refuse.
 */
public class DyleTest extends PlayViewTestBase {

	@Before
	public void dyleBuild() {
		Feature.Dyle.ExpwayAudienceMeasurement = true;
		Feature.Dyle.Drm = true;
		Feature.Dyle.DrmBackup = true;
		// Each test gets a new manager, so no state carries over from an earlier test.
		ReflectionHelpers.setStaticField(EyeTVApp.class, "mDyleManager", ReflectionHelpers.callConstructor(DyleManager.class));
		// Recorded audience entries from earlier tests are dropped.
		pglueJNI.sAudience.clear();
	}

	@After
	public void defaultBuild() {
		// The manager is stopped before it is dropped.
		EyeTVApp.getDyleManager().stop();
		Feature.Dyle.ExpwayAudienceMeasurement = false;
		Feature.Dyle.Drm = false;
		Feature.Dyle.DrmBackup = false;
		ReflectionHelpers.setStaticField(EyeTVApp.class, "mDyleManager", null);
		// The registration state is reset, so the next test starts as a first run.
		Settings.DrmAndAM.RegistrationDone.setValue(false);
		Settings.DrmAndAM.RegistrationSkips.setValue(-1);
		Settings.DrmAndAM.RegistrationShownFirstMsec.setValue(-1L);
		Settings.DrmAndAM.RegistrationShownLastMsec.setValue(-1L);
	}

	/**
	 * On the first start the registration panel comes before the main menu; Later counts a
	 * skip and goes on. It comes again on a start after its delay, not before; after the last
	 * allowed skip Later is gone, and Accept records the registration: no panel on the next start.
	 */
	@Test
	public void registrationPanelComesFirstUntilAccepted() throws Exception {
		open(EyeTVMain.class);
		// Three skips are allowed; after the third, Later is gone.
		for (int skips = 1; skips <= 3; skips++) {
			Activity panel = follow();
			assertTrue(panel instanceof DyleRegistrationTermsActivity);
			click(panel, R.id.dyle_registration_later);
			assertTrue(follow() instanceof EyeTVMain);
			assertEquals(skips, Settings.DrmAndAM.RegistrationSkips.getValue());
			if (skips == 1) {
				// 1000 ms after the last showing is within the delay, so no panel starts; 31000 ms
				// is past it.
				startAgain(1000);
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			}
			startAgain(31000);
		}
		Activity panel = follow();
		// Later is no longer shown, so Accept is the only way on.
		assertFalse(panel.findViewById(R.id.dyle_registration_later).isShown());
		click(panel, R.id.dyle_registration_accept);
		assertTrue(follow() instanceof EyeTVMain);
		assertTrue(Settings.DrmAndAM.RegistrationDone.getValue());
		// Even past the delay, no panel comes once registration is done.
		startAgain(31000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * After registration the key update runs and the key server refuses, so the Connection
	 * alert comes: Retry runs the key update again and the alert comes again; Cancel finishes the
	 * screen. Offline, the app checks the keys it stored before.
	 */
	@Test
	public void refusedKeyUpdateOffersRetryAndCancel() throws Exception {
		Settings.DrmAndAM.RegistrationDone.setValue(true);
		// With wifi off, the key update cannot get keys from the server.
		wifi(false);
		EyeTVMain main = open(EyeTVMain.class);
		Dialog alert = connectionAlert();
		// alert_ok is Retry: the alert closes, the screen stays, and a new alert follows.
		click(alert.getWindow().getDecorView(), R.id.alert_ok);
		assertFalse(alert.isShowing());
		assertFalse(main.isFinishing());
		click(connectionAlert().getWindow().getDecorView(), R.id.alert_cancel);
		assertTrue(main.isFinishing());
	}

	/**
	 * After registration the audience measurement starts with the app (foreground, a first
	 * log), takes the locations once the permission is granted, and a channel watched in the play
	 * view starts and stops its service session.
	 */
	@Test
	public void audienceMeasurementFollowsAppLocationAndChannel() throws Exception {
		Settings.DrmAndAM.RegistrationDone.setValue(true);
		// The permission is granted before the app opens, so the measurement takes locations.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		Channel channel = tunerWithScannedChannels().getChannel(0);
		watch(0);
		back();
		// the user travels: two places some minutes apart, from every location provider
		LocationManager locations = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		for (double latitude : new double[] { 52.5, 52.6 }) {
			for (String provider : locations.getAllProviders()) {
				Location location = new Location(provider);
				location.setLatitude(latitude);
				location.setLongitude(13.4);
				location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
				shadowOf(locations).simulateLocation(location);
			}
			// Six minutes pass between the two places.
			idleFor(6 * 60 * 1000);
		}
		waitFor("the first log", 5000, () -> audience().contains("send log"));
		// For example, tsid 3, sid 7 and name News give "3:7:News".
		String session = String.format("%d:%d:%s", channel.getTsid(), channel.getSid(), channel.getName());
		List<String> received = audience();
		// "foreground" must be logged before the channel's session start (startOrStop=1).
		assertTrue(received.toString(), received.indexOf("foreground") < received.indexOf("service {channelName=" + session + ", networkType=ATSC-MH, startOrStop=1}"));
		// Leaving the play view ends the session with startOrStop=0.
		assertTrue(received.contains("service {channelName=" + session + ", networkType=ATSC-MH, startOrStop=0}"));
		// The second place, latitude 52.6, must have reached the service.
		assertTrue(received.toString(), received.stream().anyMatch(entry -> entry.startsWith("location ") && entry.contains("latitude=52.6")));
	}

	/** The Dyle build leaves the timeshift row out of the settings. */
	@Test
	public void settingsHaveNoTimeshiftRow() {
		Settings.DrmAndAM.RegistrationDone.setValue(true);
		SettingsActivity settings = openSettings();
		for (String row : rows(settings, R.id.app_settings_list))
			assertFalse(row, row.startsWith(settings.getString(R.string.settings_timeshiftbuffer)));
	}

	/** The user leaves the app, it minimizes, and the user starts it again when the panel was last shown sinceMs ago. */
	private void startAgain(long sinceMs) {
		leaveApp();
		// The wait gives the app time to minimize before it is started again.
		idleFor(6000);
		// The last showing is backdated by sinceMs, so the panel's delay is measured from it.
		Settings.DrmAndAM.RegistrationShownLastMsec.setValue(System.currentTimeMillis() - sinceMs);
		returnToApp();
	}

	/** The Connection alert, once the key update has given up. */
	private Dialog connectionAlert() throws Exception {
		// The alert comes only once the key update has given up, so the wait is up to 15 s.
		waitFor("the Connection alert", 15000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialogEx && ShadowDialog.getLatestDialog().isShowing());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(mContext.getString(R.string.dyle_connection_caption), text(alert.getWindow().getDecorView(), R.id.alert_caption));
		return alert;
	}

	/** What the audience-measurement service has received so far. */
	private static List<String> audience() {
		// The copy is made under the list's own lock, so callers get a snapshot that later
		// additions do not change.
		synchronized (pglueJNI.sAudience) {
			return new ArrayList<String>(pglueJNI.sAudience);
		}
	}
}
