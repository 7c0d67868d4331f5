/*
 * Runs the DRM key setup, audience-measurement logging and the registration prompt for whichever
 * activity is in front. onUiResumed either sends the user to the registration terms screen, or
 * records the activity and calls restart (stop, then start) when the last result was not a
 * success. start launches a worker thread that fetches a purchase URL, initializes the portable
 * library and polls key status until it succeeds, the keys are invalid, it is aborted or 10
 * seconds pass. start also begins measurement and a watcher thread for Wi-Fi auto-connect. The UI
 * thread, the worker, the watcher and the callbacks share the volatile fields, and activity access
 * goes through mActivityLock.
 */
package com.britevan.eyetv;

import android.app.Dialog;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.britevan.eyetv.portablelib.swig.GeneralSWI;
import com.britevan.eyetv.portablelib.swig.Location;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.AlertDialogEx;
import com.britevan.eyetv.ui.BasicActivity;
import com.britevan.eyetv.ui.DyleRegistrationTermsActivity;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.NetworkUtils;
import com.britevan.eyetv.utils.SystemUtils;
import com.britevan.eyetv.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implementing the timer callback lets the 60-second timer made in the constructor call OnTimer,
 * which sends an audience-measurement log.
 */
public class DyleManager implements Timer.TimerCallback {

	/**
	 * Within this class mError only ever holds UnknownError (its initial value), SuccessDrm,
	 * Timeout or NoDrmKeys.
	 */
	public enum DyleError {
		
		Success,
		SuccessDrm,
		Timeout,
		RegistrationIncomplete,
		NoDrmKeys,
		AutoConnectFailed,
		UnknownError
		
	}	
	
	private static final int AM_SEND_LOG_TIMEOUT_MSEC = 10000;
    /**
     * The deadline is measured from the worker's start, and the loop sleeps 500 ms per pass, so
     * there are about 20 polls at most when each call returns quickly.
     */
    private static final int DRM_KEY_UPDATE_TIMEOUT_MSEC = 10000;
    // The system property standin.drm.redirect replaces it (runs and tests point it at this machine).
    private final static String NAGRA_REDIRECT_URL = System.getProperty("standin.drm.redirect", "http://updates.tvvendor.example/mcv/keymanagement_url");

	
	static final String TAG = "Dyle";

	private Handler mHandler = null;
	private BasicActivity mActivity = null;
	private Object mActivityLock = new Object();
	private GeneralSWI mEpl = null;
	/**
	 * Neither start nor stop resets this, so it keeps the previous run's value until the worker
	 * assigns a new one.
	 */
	private DyleError mError = DyleError.UnknownError;
	
	/**
	 * This is non-null while a worker exists. start refuses to start another while it is set, and
	 * the auto-connect watcher reads null as meaning the worker has finished.
	 */
	private volatile Thread mDrmThread = null;
	/**
	 * stop sets this and start clears it. Both the DRM worker and the auto-connect watcher poll it
	 * between their sleeps.
	 */
	private volatile boolean mAbortThread = false;
	private volatile boolean mDrmUrlInitialized = false;
	/**
	 * The request in flight is kept here so that stop can abort a blocking execute call; without
	 * this, the join in stop could wait on the network.
	 */
	private volatile HttpGet mDrmUrlRequest = null;
	/**
	 * -1 is the initial, undetermined state. 0 ends the loop as valid keys and -2 as invalid keys.
	 * The alert is shown only while the value is still -1.
	 */
	private int mDrmKeysStatus = -1;
	private int mDrmLastKeyUpdateStatus = 0;
	private String mDrmAlert = "";
	
	public AmRegistration mAmRegistration = new AmRegistration();
	private LocationChangedListener mAmLocationChangedListener = new LocationChangedListener();
	private Location mAmInitialLocation = null;
	private Timer mAmTimer = null;
	private boolean mAmIsInitializationDone = false;
	/**
	 * The first location fix is only stored here, and amInit forwards it. Once this flag is true,
	 * later fixes go straight to the library.
	 */
	private boolean mAmHasReceivedLocation = false;
	/**
	 * Either outcome of amSendLog's Internet check sets this. The auto-connect watcher waits for
	 * it, so start clears it first.
	 */
	private boolean mAmHasTriedToSendFirstLog = false;
	
	/**
	 * new Handler() binds to the calling thread's looper, so the manager must be built on a thread
	 * that has one. The worker's alert runnable is posted to that thread.
	 */
	DyleManager() {
		mEpl = Config.getPortableLib();
		mHandler = new Handler();
		
		if (Feature.Dyle.ExpwayAudienceMeasurement) {
			// send the audience measurement log once a minute
			mAmTimer = new Timer(this, 60000);
		}
	}

	/**
	 * 
	 * The function shows the Dyle activation panel if necessary. Does not provide the functionality on its own
	 * but is a central call point to make some common actions during onStart, onResume and onRestart method 
	 * when an activity is brought up.
	 * 
	 * @param curActivity
	 * @return True if Dyle activation panel was shown hence no more onStart initialization (including EPG
	 *         update) has to be done by the activity class.
	 */
	public boolean onUiResumed(BasicActivity curActivity) {
		// With the DRM feature off this method does nothing and returns false.
		if (Feature.Dyle.Drm) {
			//
			// If the registration panel should be shown do it now
			//
			if (mAmRegistration.amShouldShowRegistrationPanel()) {
				Log.i(TAG, "startActivity DyleRegistrationTermsActivity.class");
				// Clearing the back stack and returning true tells the caller to skip the rest of
				// its start-up work.
				ActivityUtils.startActivityAndClearBackstack(curActivity, DyleRegistrationTermsActivity.class);
				return true;
			}
			else {
				Context context = EyeTVApp.getAppContext();
				if (null != context) {
					setDRMAlert(context.getString(R.string.dyle_connection_alert_renew));
				}
				// The activity is recorded before restart so that a later alert or main-activity
				// launch has a target. For example, a result of Timeout or the initial
				// UnknownError triggers a restart, while SuccessDrm leaves everything running.
				setActivity(curActivity);
				DyleError dyleError = getLastDyleError();
				if (DyleError.Success != dyleError  &&  DyleError.SuccessDrm != dyleError) {
					restart();
				}
			}
		}
		return false;
	}

	
	/**
	 * The flags are reset before the thread is created. Otherwise a stale abort flag would end the
	 * new worker at once, and a stale first-log flag would end the watcher's wait at once.
	 */
	private void start() {
		Log.d(TAG, "\\ start");
		Log.d(TAG, "has Internet " + (NetworkUtils.hasInternet() ? "1" : "0"));
		if (null != mDrmThread) {
			Log.w(TAG, "DRM already started");
		}
		else {
			mAmHasTriedToSendFirstLog = false;
			mAbortThread = false;
			mDrmThread = drmStartThread();
			amInit();
			asyncStartAutoConnectAfterInit();
			Log.d(TAG, "/ start");
		}
	}

	/**
	 * This blocks the caller until the worker exits. Setting the abort flag and aborting the
	 * pending request keep that wait short.
	 */
	public void stop() {
		Log.d(TAG, "\\ stop");
		Log.d(TAG, "has Internet " + (NetworkUtils.hasInternet() ? "1" : "0"));
		mAbortThread = true;
		// A request still waiting for the redirect server would keep the join below waiting.
		HttpGet drmUrlRequest = mDrmUrlRequest;
		if (null != drmUrlRequest) {
			drmUrlRequest.abort();
		}
		if (null != mDrmThread) {
			ThreadUtils.join(mDrmThread);
		}
		// Clearing this makes the next start fetch the purchase URL again.
		mDrmUrlInitialized = false;
		if (Feature.Wifi.AutoConnect  &&  Settings.Global.WifiAutoConnectEnabled.getValue()) {
			Log.i(TAG, "stopWifiAutoConnectDiscovery");
			Globals.stopWifiAutoConnectDiscovery(true, false, true);
		}
		amExit();
		// With the reference cleared, a following start can create a new worker.
		mDrmThread = null;
		Log.d(TAG, "/ stop");
	}

	
	public void restart() {
		stop();
		start();
	}
	
	
	/**
	 * The watcher polls every 500 ms for up to 11 s (10000 + 1000 ms). It stops waiting once the
	 * worker has exited and a first log attempt has finished, then starts discovery unless it was
	 * aborted, even after a timeout. If measurement is off or amInit was refused, the first-log
	 * flag never turns true, so the watcher always waits the full 11 s.
	 */
	void asyncStartAutoConnectAfterInit() {
		if (Feature.Wifi.AutoConnect  &&  Settings.Global.WifiAutoConnectEnabled.getValue()) {
			new Thread(new Runnable() {
	    		@Override
	            public void run() {
	    			Log.d(TAG, "\\ asyncStartAutoConnectAfterInit");
	    			int maxInitTimeMsec = 10000;

	    			if (maxInitTimeMsec < 10000) {
	    				maxInitTimeMsec = 10000;
	    			}
	
	    			int timeoutMsec = maxInitTimeMsec + 1000;
	    			long timeoutTimeMsec = System.currentTimeMillis() + timeoutMsec;
	    			while (!mAbortThread  &&  System.currentTimeMillis() < timeoutTimeMsec) {
	    				if (null == mDrmThread  &&  mAmHasTriedToSendFirstLog) {
	    					Log.i(TAG, "WAIT FOR INIT: DONE (null == mDrmThread && mAmHasTriedToSendFirstLog)");
	    					break;
	    				}
	    				ThreadUtils.sleep(500);
	    			}
	    			
	
	    			if (!mAbortThread) {
	    					Log.w(TAG, "WAIT FOR INIT: Start WiFi Auto-Connect");
							Globals.startWifiAutoConnectDiscovery();
	    			}
	
	    			Log.d(TAG, "/ asyncStartAutoConnectAfterInit");
	    		}
	    	}).start();
			
		}
	}
	
	
	public void setDRMAlert(String msg) {
		mDrmAlert = msg;
	}
	
	 
	public void setActivity(BasicActivity activity) {
		synchronized (mActivityLock) {
			mActivity = activity;
		}
	}

	/**
	 * The activity is launched only when a current activity is known and it is not already
	 * EyeTVMain. The skip counter goes up only when a launch actually happens. A null activity
	 * does nothing.
	 */
	public void startMainActivity(boolean incrementActivateLaterCount) {
		Log.d(TAG, "\\ startMainActivity");
		// Do not launch the EyeTVMain activity twice...
		synchronized (mActivityLock) {
			if (null != mActivity) {
				Class activityClass = mActivity.getClass();
				if (EyeTVMain.class != activityClass) {
					if (incrementActivateLaterCount) {
						mAmRegistration.amIncrementRegistrationSkipCount();
					}
					Log.i(TAG, "startActivity EyeTVMain.class");
					ActivityUtils.startActivityAndClearBackstack(mActivity, EyeTVMain.class);
				}
			}
		}
		Log.d(TAG, "/ startMainActivity");
	}
	
	/**
	 * This runs on the handler's thread and uses the activity most recently set. A toast with the
	 * numeric code is added when the last remote update reported a nonzero status.
	 */
	private void showAlert() {
		synchronized (mActivityLock) {
			if (mActivity!=null) { 
				drmKeyNotValidAlert(mActivity, mDrmAlert);
				
				if (0 != mDrmLastKeyUpdateStatus) {
					String msg = String.format("Error during Service key update (%d)", mDrmLastKeyUpdateStatus);
					Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	//**********************************************************************
	// Audience Measurement Stuff
	//**********************************************************************
	
	protected void amInit() {
		// This runs at most once per init/exit cycle, because mAmIsInitializationDone is cleared
		// only by amExit. Until registration no longer needs the panel, it starts no location
		// updates, no log and no timer.
		if (Feature.Dyle.ExpwayAudienceMeasurement) {
			if (mAmIsInitializationDone) {
				Log.i(TAG, "amInit already called");
			}
			else {
				Log.d(TAG, "\\ amInit");
				
				boolean isAmInitializationAllowed = true;
			
				isAmInitializationAllowed = !mAmRegistration.amShouldShowRegistrationPanel();
				if (!isAmInitializationAllowed) {
					Log.d(TAG, "amInit FAILED -> not yet registered");
				}
				else {
					mAmIsInitializationDone = true;

					amStartLocationUpdates();
					Log.d(TAG, "amForeground");
					mEpl.amForeground();
					
					// The stored location may come from an earlier run, since amExit does not
					// clear it.
					if (null != mAmInitialLocation) {
						Log.d(TAG, "amLocationUpdate");
						mEpl.amLocationUpdate(mAmInitialLocation);
						// Marking the location as received here makes the listener forward every
						// later fix directly.
						mAmHasReceivedLocation = true;
					}
					else {
						Log.w(TAG, "amLocationUpdate FAILED - no location yet");
					}
					amSendLog();
					// The timer exists here because the constructor creates it under the same
					// feature flag.
					mAmTimer.startTimer();
					Log.d(TAG, "/ amInit");
				}
			}
		}
	}
	
	
	/**
	 * The timer is stopped first so that no tick races with teardown.
	 */
	public void amExit() {
		if (Feature.Dyle.ExpwayAudienceMeasurement) {
			Log.d(TAG, "\\ amExit");
			
			if (null != mAmTimer) {
				mAmTimer.stopTimer();
			}
			
			amStopLocationUpdates();
			
			if (null != mEpl) {
				mEpl.amBackground();
				// The final log is accepted only because the init flag is still true at this
				// point. Clearing the flag earlier would make amSendLog refuse it.
				amSendLog();
			}
			mAmIsInitializationDone = false;		
			Log.d(TAG, "/ amExit");
		}
	}
	
	
	/**
	 * The worker's loop result decides mError. A Timeout is followed by an offline fallback and
	 * then a posted alert.
	 */
	private Thread drmStartThread() {
		Thread drmThead = new Thread(new Runnable() {
    		@Override
            public void run() {   
    			Log.d(TAG, "\\ drmStartThread");


    			boolean hasInternet = false;
    			
    			long initialTime = System.currentTimeMillis();
    			
    			mDrmLastKeyUpdateStatus = 0;
    			while (!mAbortThread)
    			{
    			    hasInternet = NetworkUtils.hasInternet();
    				
    				// If we do not have internet:
    			    // - Do not try to initialize the Drm Url since it will always fail
    			    // - Do not check for Key Updates. Network access implicitely takes place.
                    if (hasInternet && Feature.Dyle.Drm) {
                        //
                        // Initialize Url
                        //
                        if (!mDrmUrlInitialized) {
                            // This call blocks on HTTP. If it fails, the flag stays false and the
                            // next pass tries again.
                            drmInitializeUrl();
                        }
                        
                        //
                        // Get Keys status
                        //
                        if (mDrmUrlInitialized && (0 != mDrmKeysStatus || -2 != mDrmKeysStatus)) {
                            // Each pass asks the library for a key update, passing true here and
                            // false in the offline fallback, and records the last remote update
                            // status for the toast.
                            mDrmKeysStatus = mEpl.drmCheckForKeyUpdate(true);
                            mDrmLastKeyUpdateStatus = mEpl.drmGetLastRemoteUpdateStatus();
                        }
                    }
    				
    				if (0 == mDrmKeysStatus) {
                        Log.i(TAG, String.format("SUCCESS: Dyle-DRM keys valid (%d) (loop)", mDrmKeysStatus));
    					mError = DyleError.SuccessDrm;
    					break;
    				} else if (-2 == mDrmKeysStatus) {
                        Log.e(TAG, String.format("ERROR: Dyle-DRM keys are not valid (%d) (loop)", mDrmKeysStatus));
    					break;
    				}
    				
    				
    				long curTime = System.currentTimeMillis();
    				// If a blocking URL fetch takes 12 s, the first check after it times out
    				// immediately, and the keys are never polled.
    				if (curTime >= initialTime + DRM_KEY_UPDATE_TIMEOUT_MSEC) {
                        Log.e(TAG, String.format("Time out after %d msec during Dyle-DRM initialization", curTime - initialTime));
    					mError = DyleError.Timeout;
    					break;
    				}
    				
    				ThreadUtils.sleep(500);
    			}
                

    			//
    			// If there was a timeout during initialization we have a last chance to
    			// succeed...
    			//
    			if (DyleError.Timeout == mError) {
                    // The fallback runs only when the last pass saw no Internet. It uses the
                    // purchase URL that an earlier successful fetch stored in Settings.
                    if (!hasInternet) {
                        // If there is no Internet connection check if we have
                        // previously downloaded Drm keys.
                        if (!mDrmUrlInitialized) {
                            String purchaseUrl = Settings.DrmAndAM.DrmPurchaseUrl.getValue();
                            mEpl.drmInit(purchaseUrl);
                            mDrmUrlInitialized = true;
                        }
                        
                        if (0 != mDrmKeysStatus) {
                            mDrmKeysStatus = mEpl.drmCheckForKeyUpdate(false);                        
                        }
                        
                        if (0 == mDrmKeysStatus) {
                            Log.i(TAG, "SUCCESS: Dyle-DRM keys are valid (fallback)");
                            mError = DyleError.SuccessDrm;
                        }
                        else {
                            Log.e(TAG, String.format("ERROR: Dyle-DRM keys are not valid (%d) (fallback)", mDrmKeysStatus));
                            mError = DyleError.NoDrmKeys;
                        }
                    }
    				
    				
					//
    				// Present the error message to the user
    				//
    				ThreadUtils.sleep(500);
    	        	mHandler.post(new Runnable () {
    	        		@Override
    	        		public void run() {
    	        			// The alert appears only while no key check has produced a status
    	        			// other than -1.
    	        			if (-1 == mDrmKeysStatus) {
    		        			showAlert();
    	        			}
    	        		}
    	        	});
    				
    			}

    			// The worker clears its own reference so that the watcher and a later start see
    			// that it has finished.
    			mDrmThread = null;
    			
    		    Log.d(TAG, "/ drmStartThread");
    		}
    	});
		
		drmThead.start();
		return drmThead;
	}
	
	
	/**
	 * This GETs the redirect URL and joins the body's lines with newlines, then trims the result.
	 * For example, body lines "a" and "b" become "a\nb". The result is saved in Settings for the
	 * offline fallback, passed to drmInit, and only then marked initialized. The status line is
	 * only logged. Any exception, including an abort from stop, is logged and leaves the flag
	 * false.
	 */
	private void drmInitializeUrl() {
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpget = new HttpGet(NAGRA_REDIRECT_URL);
        // The request is stored before execute so that stop can abort it while it is blocked.
        mDrmUrlRequest = httpget;
        
        try {
            HttpResponse response = httpClient.execute(httpget);
            HttpEntity httpEntity = response.getEntity();
            
            Log.d(TAG, response.getStatusLine().toString());
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
         
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                inputStream.close();
                
                String purchaseUrl = stringBuilder.toString();
                purchaseUrl = purchaseUrl.trim();
                Settings.DrmAndAM.DrmPurchaseUrl.setValue(purchaseUrl);
                
                
                mEpl.drmInit(purchaseUrl);
                mDrmUrlInitialized = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "drmInitializeUrl failed");
            Log.exception(TAG, e);
        }
	}
	 
    /**
     * Nothing is shown while a firmware update is in progress. Retry restarts the app-wide manager
     * on the dialog's thread, which blocks while the old worker is joined. Cancel finishes the
     * activity. A touch outside the dialog does not dismiss it, and Enter counts as Retry.
     */
    public static void drmKeyNotValidAlert(final BasicActivity activity, String message) {
        Log.d(TAG, "\\ drmKeyNotValidAlert");
        
        if (!activity.isFirmwareUpdateInProgress()) {
            try
            {
                // Create and show the dialog
                Log.d(TAG, activity.toString());

                AlertDialogEx drmKeyUpdateAlert = new AlertDialogEx(activity, new AlertDialogEx.AlertListener() {
                    @Override
                    public void OnAlert(Dialog dialog, String resultText, boolean resultYes) {
                        if (resultYes) {
                            Log.d(TAG, "\\ drmKeyNotValidAlert -> OnAlert(retry)");
                            final DyleManager dyleManager = EyeTVApp.getDyleManager();
                            dyleManager.restart();
                            Log.d(TAG, "/ drmKeyNotValidAlert -> OnAlert(retry)");
                        } else {
                            Log.d(TAG, "\\ drmKeyNotValidAlert -> OnAlert(cancel)");
                            try {
                                Log.d(TAG, activity.toString());
                                activity.finish();
                            }
                            catch (Exception e) {
                                Log.exception(TAG, e);
                            }
                            Log.d(TAG, "/ drmKeyNotValidAlert -> OnAlert(cancel)");
                        }
                    }
                }, false);
                drmKeyUpdateAlert.setCaption(activity.getString(R.string.dyle_connection_caption));
                drmKeyUpdateAlert.setDescription(message);
                drmKeyUpdateAlert.setCancelButton(activity.getString(android.R.string.cancel));
                drmKeyUpdateAlert.setOkButton(activity.getString(R.string.button_retry));
                drmKeyUpdateAlert.setFlagHandleEnterAsOk(true);
                drmKeyUpdateAlert.setCanceledOnTouchOutside(false);
                drmKeyUpdateAlert.show();
            }
            catch (Exception e) {
                Log.exception(TAG, e);
            }

            Log.d(TAG, "/ drmKeyNotValidAlert");
        }
    }
    
	private void amStartLocationUpdates() {
		// Either location permission is enough. Without one, nothing is requested and only an
		// error is logged.
		boolean isPermissionSet = SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
								  SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (isPermissionSet) {
			try {
				LocationManager locMgr = (LocationManager)EyeTVApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
				if (null != locMgr) {
					/*
					* minTime  - the minimum time interval for notifications, in milliseconds. This field is only used as a hint to conserve power, and actual time between location updates may be greater or lesser than this value.
					* minDistance - the minimum distance interval for notifications, in meters
					* criteria - contains a set of useful criteria that the provider must meet. If non-null, the provider chosen will satisfy these criteria (w/ a preference for the minimum requirements when conflicting with this set). If minimal requirements are needed, a NO_REQUIREMENT Criteria instance may be passed.
					* listener - is to be notified of all location updates
					* looper - the looper where the callbacks will occur
					*/
					
					// only update each 5 mins or if more than 1000m is traveled
					long minTime = 5*60*1000;
					float minDistance = 1000;
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_COARSE);
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);

					// A null looper delivers callbacks on the calling thread's looper, so the
					// caller needs one.
					Looper looper = null;
					locMgr.requestLocationUpdates(minTime, minDistance, criteria, mAmLocationChangedListener, looper);
				}
			}
			catch (Exception e) {
				Log.exception(TAG, e);
			}
		}
		else {
			Log.e(TAG, "Feature.Dyle.ExpwayAudienceMeasurement is enabled but neither ACCESS_FINE_LOCATION nor ACCESS_COARSE_LOCATION is set in AndroidManifest.xml");
		}
	}
	
	/**
	 * The same permission check guards removeUpdates so that it is not called when the permission
	 * is missing.
	 */
	private void amStopLocationUpdates() {
		boolean isPermissionSet = SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION) ||
				  				  SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (isPermissionSet) {
			LocationManager locMgr = (LocationManager)EyeTVApp.getAppContext().getSystemService(Context.LOCATION_SERVICE);
			if (null != locMgr) {
				locMgr.removeUpdates(mAmLocationChangedListener);
			}
		}
	}

	/**
	 * The log is sent asynchronously. Reachability of the host is checked with a 10-second limit,
	 * and only on success is the library's send called. Both outcomes mark the first attempt as
	 * done. When the feature is off or measurement is not initialized, nothing happens and the
	 * flag is unchanged.
	 */
	private void amSendLog() {
		if (Feature.Dyle.ExpwayAudienceMeasurement) {
			if (!mAmIsInitializationDone) {
				Log.w(TAG, "amSendLog FAILED: mAmIsInitializationDone == false");
			}
			else {
				NetworkUtils.InternetCheckTask iet = new NetworkUtils.InternetCheckTask(AM_SEND_LOG_TIMEOUT_MSEC,
						new NetworkUtils.InternetCheckTask.ResponseHandler() {
					@Override
					public void OnSuccess() {
						Log.d(TAG, "amSendLog -> call mEpl.amSendLog()");
						mEpl.amSendLog();
						mAmHasTriedToSendFirstLog = true;
					}
	
					@Override
					public void OnError(String e) {
						Log.w(TAG, "amSendLog FAILED - HTTP ERROR: " + e);
						mAmHasTriedToSendFirstLog = true;
					}
				});
				iet.execute(Uri.parse("http://" + System.getProperty("standin.internet.host", "www.expway.com") + "/"));
			}
		}
	}
	
	public DyleError getLastDyleError() {
		return mError;
	}
	
	@Override
	public boolean OnTimer(Timer timer) {
		amSendLog();
		
		return true;
	}

	
	/**
	 * Converts platform fixes into the library's Location, narrowing doubles to floats and using
	 * the single accuracy value for both horizontal and vertical accuracy.
	 */
	protected class LocationChangedListener implements LocationListener {
		final String TAG = "Dyle ocation";
		
		protected LocationChangedListener() {}
		
		//callback function on location change
		@Override
		public void onLocationChanged(android.location.Location location) {
		  Log.d(TAG, "onLocationUpdate -> location=" + (location != null ? location.toString() : "null"));
		  if (location != null) {
			  Location swiLocation = new Location();
			  swiLocation.setLatitude((float)location.getLatitude());
			  swiLocation.setLongitude((float)location.getLongitude());
			  swiLocation.setHorizontalAccuracy(location.getAccuracy());
			  swiLocation.setVerticalAccuracy(location.getAccuracy());
			  swiLocation.setAltitude((float)location.getAltitude());
			  swiLocation.setSpeed(location.getSpeed());
			  mAmInitialLocation = swiLocation;
			  if (!mAmHasReceivedLocation) {
				  mAmHasReceivedLocation = true;
			  }
			  else {
				  Log.i(TAG, "onLocationChanged -> call EPL::amLocationUpdate");
				  Config.getPortableLib().amLocationUpdate(mAmInitialLocation);
			  }
		  }
		}
		@Override
		public void onProviderDisabled(String provider) {
		  Log.d(TAG, "onProviderDisabled -> provider=" + (provider != null ? provider : "null"));
		}
		@Override
		public void onProviderEnabled(String provider) {
		  Log.d(TAG, "onProviderEnabled -> provider=" + (provider != null ? provider : "null"));
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		  Log.d(TAG, "onStatusChanged -> status=" + Integer.toString(status) + 
			", extras=" + (extras != null ? extras.toString() : "null"));
		}
	}
	
	/**
	 * Decides from persisted settings when the registration panel must be shown.
	 */
	public class AmRegistration {
		
		static final int LIMIT_REGISTRATION_DIALOG_SEC = 30;
	    static final int MAX_NUMBER_OF_REGISTRATION_SKIPS = 3;

		public boolean registrationPanelWasShown = false;
		
		/**
		 * The panel is never shown once registration is done or the panel flag is set. Otherwise
		 * it is shown if it was never shown before (-1), if skips are used up, or if more than 30
		 * s have passed since it was last shown. For example, with 1 skip and the panel last shown
		 * at T, the result is false at T+20 s and true at T+31 s.
		 */
		public boolean amShouldShowRegistrationPanel() {
			boolean shouldShow = false;
			
			if (!Settings.DrmAndAM.RegistrationDone.getValue() && !mAmRegistration.registrationPanelWasShown) {
                long lastLaunchDateMsec = Settings.DrmAndAM.RegistrationShownLastMsec.getValue();
                boolean wasNeverLaunchedBefore = (-1L == lastLaunchDateMsec);
                if (wasNeverLaunchedBefore) {
                    shouldShow = true;
                }
                else if (!isRegistrationSkipAllowed()) {
                    shouldShow = true;
                }
                else {
                    Date currentDate = new Date();

                    if (currentDate.getTime() > lastLaunchDateMsec + LIMIT_REGISTRATION_DIALOG_SEC * 1000)
                    {
                       shouldShow = true;
                    }
                }
			}
			
			return shouldShow;
		}

	    /**
	     * A negative stored count is treated as 0.
	     */
	    int getNumSkips() {
	    	int numberOfSkip = Settings.DrmAndAM.RegistrationSkips.getValue();
	    	if (numberOfSkip < 0) {
	    		numberOfSkip =  0;
	    	}
	    	return numberOfSkip;
	    }

	    public void  amIncrementRegistrationSkipCount() {
	    	// A stored value of -5 becomes 0 + 1 = 1.
	    	int numberOfSkip = getNumSkips() + 1;
	    	Settings.DrmAndAM.RegistrationSkips.setValue(numberOfSkip);
	    }

		public boolean isRegistrationSkipAllowed() {
			// Counts of 0, 1 and 2 allow a skip. At 3 or more the panel is forced.
			return getNumSkips() < MAX_NUMBER_OF_REGISTRATION_SKIPS;
		}
		
	}
}
