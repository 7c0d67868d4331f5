/*
 * Keeps the app-wide singletons and tracks whether any activity is on screen, using activity
 * lifecycle callbacks plus a delay timer. The class loads the native libraries when it is loaded,
 * and onCreate publishes the static context, resources and USB permission intent before anything
 * else reads them. applicationResume registers the volume, network and USB receivers and starts
 * device discovery. When no activity has resumed for DISCONNECT_DELAY_MSEC after a pause, the
 * timer fires and applicationMinimize undoes that work. mUIIsDisconnected pairs the two methods,
 * so each body runs once per transition however many activities pause or resume.
 */
package com.britevan.eyetv;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;

import com.britevan.eyetv.devices.EyeTVDeviceMeron;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.devices.base.EyeTVDeviceUSB;
import com.britevan.eyetv.discovery.UsbDeviceManager;
import com.britevan.eyetv.recordings.Recordings;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.ui.PlayViewActivity;
import com.britevan.eyetv.utils.NetworkUtils;

public class EyeTVApp extends Application implements Application.ActivityLifecycleCallbacks, Timer.TimerCallback{

	private static final String TAG = "EyeTVApp";

	/**
	 * Grace period after the last activity pause before the app minimizes; a resume within 5000 ms
	 * cancels it.
	 */
	private static final int DISCONNECT_DELAY_MSEC = 5000;

	/**
	 * Action of the PendingIntent built in onCreate and of one filter of mUsbReceiver, so the
	 * permission result comes back to this receiver.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

	/**
	 * Inner class, registered only between applicationResume and applicationMinimize; it forwards
	 * attach, detach and permission-result broadcasts to Globals.
	 */
	protected class UsbBroadcastReceiver extends BroadcastReceiver {
		private static final String TAG = "UsbBroadcastReceiver";

		public static final String DEVICE_ATTACHED = UsbManager.ACTION_USB_DEVICE_ATTACHED;
		public static final String DEVICE_DETACHED = UsbManager.ACTION_USB_DEVICE_DETACHED;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			Log.i(UsbBroadcastReceiver.TAG, "broadcastReceiver action:" + action.toString() + " this=" + this);

			if (UsbBroadcastReceiver.DEVICE_ATTACHED.equals(action)) {
				// The attached UsbDevice travels in EXTRA_DEVICE; a null extra is only logged.
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				if (device != null) {
					Log.i(UsbBroadcastReceiver.TAG, "onReceive() ACTION_USB_DEVICE_ATTACHED device found ");
					Globals.addDiscoveredUsbDevice(device);
				}
				else {
					Log.i(UsbBroadcastReceiver.TAG, "onReceive() ACTION_USB_DEVICE_ATTACHED device NOT found ");
				}
			}
			else
				if (UsbBroadcastReceiver.DEVICE_DETACHED.equals(action)) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (device != null) {
						Log.i(UsbBroadcastReceiver.TAG, "onReceive() ACTION_USB_DEVICE_DETACHED device found ");
						Globals.removeDiscoveredUsbDevice(device);
					}
					else {
						Log.i(UsbBroadcastReceiver.TAG, "onReceive() ACTION_USB_DEVICE_DETACHED device NOT found ");
					}

				}
				else
					if (ACTION_USB_PERMISSION.equals(action)) {
						// Locks on the receiver instance, so two permission results handled by
						// this receiver are processed one at a time.
						synchronized (this) {
							UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
							if (device != null) {

								// A missing EXTRA_PERMISSION_GRANTED counts as denied because of
								// the false default; a denied device is logged and not added.
								if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
									Log.i("usb", "permission granted for device " + device);
									Globals.addDiscoveredDevice(UsbDeviceManager.getEyeTVDeviceFromUsbDevice(device), true, true, false);
								}
								else {
									Log.i("usb", "permission denied for device " + device);
								}
							}
						}						
					}
		}
	}
	
    /**
     * Static and stateless: every broadcast it receives, whatever the action, is forwarded as a
     * volume change.
     */
    public static class VolumeBroadcastReceiver extends BroadcastReceiver {

        public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

        @Override
		public void onReceive(Context context, Intent intent) {
            Globals.distributeVolumeChanged();
        }
    }
	
    /**
     * Registered for two actions; both go through the same path, and the Wi-Fi and Ethernet states
     * are read fresh on each broadcast rather than taken from the intent.
     */
    protected class WiFiBroadcastReceiver extends BroadcastReceiver {

        public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
        public static final String STATE_CHANGE = "android.net.wifi.STATE_CHANGE";

        @Override
		public void onReceive(Context context, Intent intent) {
        	boolean wifiConnected = NetworkUtils.isWiFiConnected();
        	boolean ethernetConnected = NetworkUtils.isEthernetConnected();

        	Globals.distributeNetworkChanged(wifiConnected, ethernetConnected);

        	// With neither link up, discovery stops and network devices are dropped; otherwise
        	// discovery is started again on every network broadcast, including repeated ones.
        	if (!wifiConnected && !ethernetConnected) {

        		Globals.stopIPDeviceDiscovery();

        		Globals.removeNetworkDevices();
        	}
        	else {

        		Globals.startIPDeviceDiscovery();
        	}
        }
    }

	/**
	 * This and the next four statics stay null until onCreate runs, so their getters return null
	 * before that.
	 */
	private static PendingIntent mUsbPermissionIntent = null;

	private static EyeTVApp mApplication = null;
	private static Context mApplicationContext = null;
	private static Resources mApplicationResources = null;
	private static DyleManager mDyleManager = null;
	public static Recordings Recordings = new Recordings();
	/**
	 * Fires OnTimer on this object; it is armed in onActivityPaused and disarmed in
	 * onActivityResumed.
	 */
	private Timer mDisconnectUITimer = new Timer(this, DISCONNECT_DELAY_MSEC);
	/**
	 * Starts true, so the first activity resume runs the full applicationResume body.
	 */
	private boolean mUIIsDisconnected = true;
	private VolumeBroadcastReceiver mVolumeReceiver = new VolumeBroadcastReceiver();
	private WiFiBroadcastReceiver mWiFiReceiver = new WiFiBroadcastReceiver();
	private UsbBroadcastReceiver mUsbReceiver = new UsbBroadcastReceiver();

	static {
		System.loadLibrary("crypto_britevan");
		System.loadLibrary("ssl_britevan");
		System.loadLibrary("decryptor_britevan");
		System.loadLibrary("iconv_britevan");
		System.loadLibrary("aacarm_britevan");
		System.loadLibrary("portable_britevan");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	
		mApplication = this;
		// Must come before the next line, which reads the context back through getAppContext.
		mApplicationContext = getApplicationContext();
		mApplicationResources = getResources();
		// Request code 0 and flags 0; getUsbPermissionIntent hands out this shared intent.
		mUsbPermissionIntent = PendingIntent.getBroadcast(EyeTVApp.getAppContext(), 0, new Intent(ACTION_USB_PERMISSION), 0);

		Globals.initialize();

		registerActivityLifecycleCallbacks(this); 
		
		// mDyleManager exists only when this flag is on; applicationMinimize and applicationResume
		// dereference it only under the same flag.
		if (Feature.Dyle.Drm) {
			mDyleManager = new DyleManager();
		}
		
		Log.sendMeronLogs();
		Log.sendSpiLogs();
	}

	public static EyeTVApp getApp(){
		return mApplication;
	}

	public static Context getAppContext() {
		return mApplicationContext;
	}
	
	public static Resources getAppResources() {
		return mApplicationResources;
	}

	public static DyleManager getDyleManager() {
		return mDyleManager;
	}

	public static PendingIntent getUsbPermissionIntent() {
		return mUsbPermissionIntent;
	}

	/**
	 * Runs only when the UI is connected, then undoes applicationResume; unregistering a receiver
	 * that is not registered throws IllegalArgumentException, so the needsUsb check mirrors the
	 * one used at registration.
	 */
	protected void applicationMinimize() {
		if (!mUIIsDisconnected) {
			Log.d(TAG, "\\ applicationMinimize");

			Context context = getApplicationContext();

			// mWiFiReceiver was registered with two filters, and a single unregisterReceiver call
			// removes both registrations.
			context.unregisterReceiver(mWiFiReceiver);
			context.unregisterReceiver(mVolumeReceiver);

			if (Feature.Device.needsUsb()) {
				context.unregisterReceiver(mUsbReceiver);
			}
			
			if (Feature.Dyle.Drm) {
				mDyleManager.stop();
			}
			else {
				Globals.stopWifiAutoConnectDiscovery(true, false, true);
				
				NetworkUtils.getSSID();
			}

			Globals.stopIPDeviceDiscovery();
			
			Globals.cleanChannelListsScreenShots();

			// USB and Meron devices are not kept across a minimize
			boolean pauseDevices = true;
			EyeTVDevice currentDevice = Globals.getCurrentDevice();
			if ((currentDevice != null) && 
				((currentDevice instanceof EyeTVDeviceUSB) ||
				 (currentDevice instanceof EyeTVDeviceMeron))) {
				pauseDevices = false;
			}

			Globals.removeAllDevices(pauseDevices);
			
			if (Feature.Dyle.ExpwayAudienceMeasurement) {
				Settings.Global.LastSelectedCategory.setValue(EyeTVMain.CATEGORY_LIVE_TV);
				Globals.setForceReloadFragment(true);
			}

			Config.getPortableLib().onApplicationMinimized();

			Log.d(TAG, "/ applicationMinimize");
		}
		
		// Set even when the body was skipped, keeping the flag consistent for the next resume.
		mUIIsDisconnected = true;
	}

	/**
	 * Runs its body only after a minimize, or on the first resume after start, because
	 * mUIIsDisconnected starts true.
	 */
	protected void applicationResume() {
		if (mUIIsDisconnected) {
			Log.d(TAG, "\\ applicationResume");
			
			Context context = getApplicationContext();

			context.registerReceiver(mVolumeReceiver, new IntentFilter(VolumeBroadcastReceiver.VOLUME_CHANGED_ACTION));
			context.registerReceiver(mWiFiReceiver, new IntentFilter(WiFiBroadcastReceiver.STATE_CHANGE));
			context.registerReceiver(mWiFiReceiver, new IntentFilter(WiFiBroadcastReceiver.CONNECTIVITY_CHANGE));

			if (Feature.Device.needsUsb()) {
				context.registerReceiver(mUsbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED));
				context.registerReceiver(mUsbReceiver, new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED));
				context.registerReceiver(mUsbReceiver, new IntentFilter(ACTION_USB_PERMISSION));
			}

			// The current device is added again before static devices, the USB check and IP
			// discovery run.
			Globals.addDiscoveredDevice(Globals.getCurrentDevice(), false, false, true);
			Globals.addStaticDevices();
			Globals.checkForUsbDevices();
			Globals.startIPDeviceDiscovery();

			if (Feature.Dyle.Drm) {
				Globals.removeAllWifiNetworksWithSSIDPrefix(Feature.Wifi.SSIDPrefix);
				// The flag is cleared before restart so that restart begins from a cleared state.
				mDyleManager.mAmRegistration.registrationPanelWasShown = false;
				mDyleManager.restart();	
			}
			else {
				Globals.startWifiAutoConnectDiscovery();
			}		
			
			Config.getPortableLib().onApplicationRestored();
			
			Log.d(TAG, "/ applicationResume");
		}

		// Cleared even when the body was skipped; a resume while already connected changes
		// nothing.
		mUIIsDisconnected = false;
	}
	
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
		Log.d(TAG, "\\ onActivityPaused");

		// The timer is restarted on each pause. If no activity resumes within
		// DISCONNECT_DELAY_MSEC, the app minimizes.
		// A play view playing audio in the background keeps the app connected.
		if (!(activity instanceof PlayViewActivity) || !((PlayViewActivity) activity).isPlayingInBackground()) {
			// Example: activity A pauses and the timer starts; activity B resumes 300 ms later and
			// stops it, and applicationResume returns early because the flag is false, so
			// switching screens never minimizes.
			mDisconnectUITimer.startTimer();
		}

		Log.d(TAG, "/ onActivityPaused");       
    }

    @Override
    public void onActivityResumed(Activity activity) {
		Log.d(TAG, "\\ onActivityResumed");

		// Must precede applicationResume so a pending minimize cannot fire after the app has
		// reconnected.
		mDisconnectUITimer.stopTimer();
		
		applicationResume();

		Log.d(TAG, "/ onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
		Log.d(TAG, "\\ onActivityStarted");

		Log.d(TAG, "/ onActivityStarted");       
    }

    @Override
    public void onActivityStopped(Activity activity) {
		Log.d(TAG, "\\ onActivityStopped");

		Log.d(TAG, "/ onActivityStopped");
    }

	/**
	 * Returns false for the disconnect timer after minimizing, and true for any other timer.
	 */
	@Override
	public boolean OnTimer(Timer timer) {
		boolean reinitTimer = true;

		if (mDisconnectUITimer == timer) {
			applicationMinimize();
			
			reinitTimer = false;
		}

		return reinitTimer;
	}
}
