/*
 * Base activity that ties the screen lifecycle to the current EyeTV device held in Globals and
 * shows the device-related dialogs. onStart and onResume attach that device, make this activity
 * the UI callback and re-run the dialog checks. onPause detaches both, so device and event
 * callbacks reach only the foreground activity. The firmware flow runs in steps:
 * checkFirmwareUpdate offers a required update, confirming it starts the upload by setting a
 * device property, CEDeviceCommandProgress drives the progress popup, and CEDeviceCommandFinished
 * shows the done or failed popup. Subclasses adjust orientation, fullscreen, animations and
 * mShowDialogs.
 */
package com.britevan.eyetv.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.discovery.UsbDeviceManager;
import com.britevan.eyetv.portablelib.genericdevice.GenericDeviceCallbackHandler;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.swig.FirmwareUpdate;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCEGenericDeviceCommand;
import com.britevan.eyetv.ui.popups.FirmwareUpdatePopup;
import com.britevan.eyetv.ui.popups.MessagePopup;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.DeviceUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.NetworkUtils;

public abstract class BasicActivity extends FragmentActivity implements EyeTVEventCallback.CallbackInterface, EyeTVDevice.GenericDeviceListener {

	/**
	 * Each dialog is kept so the hide and visibility methods can find it later; the hide methods
	 * null it, so the next show builds a new one.
	 */
	private AlertDialog mBrokenUSBImplementation;
	private AlertDialog mUnsupportedDevice;
	private AlertDialog mDeviceError;
	/**
	 * The three firmware popups are the offer, the upload progress and the final result, shown in
	 * that order.
	 */
	private MessagePopup mFirmwareUpdate;
	private FirmwareUpdatePopup mFirmwareUpdateProgress;
	private MessagePopup mFirmwareUpdateDone;
		
	/**
	 * Changing this only through updateEyeTVDevice keeps the listener registration in step; it is
	 * null between onPause and the next onStart or onResume.
	 */
	protected EyeTVDevice mEyeTVDevice;
	/**
	 * Only keepScreenOn with storeState true writes this, and onResume reapplies it, so temporary
	 * screen-on requests such as the firmware upload are not remembered.
	 */
	private boolean mKeepScreenOn=false;
	/**
	 * Set by the first upload progress callback and cleared when the upload command finishes.
	 */
	private boolean mFirmwareUpdateInProgress=false;
	
	/**
	 * This one handler, built around this activity, becomes the listener of whichever device is
	 * attached.
	 */
	protected GenericDeviceCallbackHandler mGenericDeviceHandler=new GenericDeviceCallbackHandler(this);
	/**
	 * When false, the check methods neither show nor hide their dialogs and checkFirmwareUpdate
	 * returns false.
	 */
	protected boolean mShowDialogs=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window and views are
		// created.
		advancedSettingsOverrideTheme();
		super.onCreate(savedInstanceState);

		updateEyeTVDevice(Globals.getCurrentDevice());

		overrideOpenAnimation();

		lockPhoneOrientation(getDefaultOrientation());

		FlatUiUtils.doFullscreen(getWindow(),isFullscreenUi());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both flat title bars are resized again because the action bar height depends on the
		// configuration.
		FlatUiUtils.updateActionBarHeight(this, R.id.titlebar_flat);
		FlatUiUtils.updateActionBarHeight(this, R.id.titlebar_flat_bottom);
	}
		
	@Override
	protected void onStart(){
		super.onStart();
		// The dialogs are checked on every start, so a state that changed while the activity was
		// stopped shows up when it returns. The device that onPause detached is attached again
		// first, so the firmware check sees it.
		updateEyeTVDevice(Globals.getCurrentDevice());
		checkUnsupportedDeviceDialog();
		checkBrokenUSBImplementationDialog();
		checkFirmwareUpdate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the stored screen-on state without storing it again.
		keepScreenOn(mKeepScreenOn,false);		
		updateEyeTVDevice(Globals.getCurrentDevice());
		// While resumed this activity receives the EyeTVEventCallback events; onPause clears the
		// registration.
		Globals.setUICallback(this);

		FlatUiUtils.updateActionBarHeight(this, R.id.titlebar_flat);
		FlatUiUtils.updateActionBarHeight(this, R.id.titlebar_flat_bottom);

	}
	
	@Override
	protected void onPause(){
		// Releases screen-on for the window but leaves the stored value for onResume.
		keepScreenOn(false,false);
		Globals.setUICallback(null);
		// The device is detached on pause so no callbacks reach a paused activity. onStart and
		// onResume attach it again from Globals.
		updateEyeTVDevice(null);
		super.onPause();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		UsbDeviceManager.checkIntent(intent);
	}
	
	@Override
	public void finish(){
		// All dialogs are dismissed before finishing; passing true also closes the firmware result
		// popup.
		hideUnsupportedDeviceDialog();
		hideBrokenUSBImplementationDialog();
		if (mDeviceError!=null){
			mDeviceError.dismiss();
		}
		hideFirmwareUpdateAvailableDialog(true);
		super.finish();
		// The close animation hook runs after super.finish.
		overrideCloseAnimation();
	}

	/**
	 * Does nothing when the same instance is passed; otherwise the old device loses its listener
	 * before the new one gets the handler. Passing null just detaches the current device and
	 * clears the field.
	 */
	public void updateEyeTVDevice(EyeTVDevice newDevice)
	{
		if (mEyeTVDevice!=newDevice)
		{
			if (mEyeTVDevice!=null){
				mEyeTVDevice.setGenericDeviceListener(null);				
			}
			mEyeTVDevice=newDevice;
			if (mEyeTVDevice!=null){
				mEyeTVDevice.setGenericDeviceListener(mGenericDeviceHandler);			
			}
		}
	}
	
	/**
	 * With storeState true the value is remembered for onResume; for example
	 * keepScreenOn(true,true) turns it off in onPause and on again in onResume, while
	 * keepScreenOn(true,false) lasts only until the next pause.
	 */
	public void keepScreenOn(boolean keepScreenOn,boolean storeState){
		if (storeState){mKeepScreenOn=keepScreenOn;}
		ActivityUtils.keepScreenOn(getWindow(),keepScreenOn);
	}

	/**
	 * override this in every Activity that needs another orientation as {@link ActivityInfo#SCREEN_ORIENTATION_SENSOR_PORTRAIT}
	 */
	protected int getDefaultOrientation(){
		return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	}

	protected boolean isFullscreenUi(){
		return false;
	}
	
	/**
	 * locks the phone orientation; skipped in tablet mode and when the flat UI is enabled.
	 */
	public void lockPhoneOrientation(int orientation) {
	
		// Tablets and the flat UI keep the system orientation.
		if (!Config.isTabletMode() && !Config.isFlatUiEnabled()) {
			setRequestedOrientation(orientation);
		}		
	}
	
	public EyeTVFragmentManager getEyeTVFragmentManager(){
		return EyeTVFragmentManager.getManager(this);
	}
		
	/*
	 * Broken USB Implementation
	 */
	protected void checkBrokenUSBImplementationDialog(){
		// Hides the dialog when the broken-USB state is cleared, so the state decides what is
		// shown.
		if (mShowDialogs) {
			if (Globals.isBrokenUSBImplementation()){
				showBrokenUSBImplementationDialog();
			}
			else{
				hideBrokenUSBImplementationDialog();
			}
		}
	}
	
	protected void showBrokenUSBImplementationDialog() {
		// Not stacked on itself or on a device error; with no device attached a fixed device name
		// fills the message.
		if (!isBrokenUSBImplementationDialogVisible() && !isDeviceErrorDialogVisible()){
			String deviceName = mEyeTVDevice != null ? mEyeTVDevice.getDeviceName() : "EyeTV Micro";
			String msg=String.format(getString(R.string.samsung_usb_issue_text), deviceName);
				
	        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
	        helpBuilder.setIcon(android.R.drawable.ic_dialog_alert);
	        helpBuilder.setTitle(android.R.string.dialog_alert_title);
	        helpBuilder.setMessage(msg);
	        helpBuilder.setPositiveButton(getString(R.string.button_open_settings),new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// Opens the system device information settings.
					startActivity(new Intent(android.provider.Settings.ACTION_DEVICE_INFO_SETTINGS));
				}        	
	        });
	        helpBuilder.setNegativeButton(getString(android.R.string.ok), null);

	        mBrokenUSBImplementation=helpBuilder.create();
	        mBrokenUSBImplementation.show();
		}
	}
	
	protected void hideBrokenUSBImplementationDialog(){
		if (mBrokenUSBImplementation!=null){
			mBrokenUSBImplementation.dismiss();
			mBrokenUSBImplementation=null;
		}
	}
	
	protected boolean isBrokenUSBImplementationDialogVisible(){
		return mBrokenUSBImplementation!=null && mBrokenUSBImplementation.isShowing();
	}
	
	/*
	 * Unsupported Device
	 */
	protected void checkUnsupportedDeviceDialog(){
		if (mShowDialogs) {
			if (Globals.isUnsupportedDevice()){
				showUnsupportedDeviceDialog();
			}
			else{
				hideUnsupportedDeviceDialog();
			}
		}
	}
	
	protected void showUnsupportedDeviceDialog() {
		if (!isUnsupportedDeviceDialogVisible() && !isDeviceErrorDialogVisible()){
	        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
	        helpBuilder.setMessage(getString(R.string.msg_usb_device_not_supported));
	        helpBuilder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}        	
	        });
	        // Not cancelable, so the user must press OK, which finishes the activity.
	        helpBuilder.setCancelable(false);
	        mUnsupportedDevice=helpBuilder.create();
	        mUnsupportedDevice.show();
		}
	}
	
	protected void hideUnsupportedDeviceDialog(){
		if (mUnsupportedDevice!=null){
			mUnsupportedDevice.dismiss();
			mUnsupportedDevice=null;
		}
	}
	
	protected boolean isUnsupportedDeviceDialogVisible(){
		return mUnsupportedDevice!=null && mUnsupportedDevice.isShowing();
	}		
	
	/*
	 * Device Error
	 */
	public void showDeviceError(String msg){
		// The message is dropped when an unsupported-device or another device-error dialog is
		// already showing.
		if (!isUnsupportedDeviceDialogVisible() && !isDeviceErrorDialogVisible()){
	        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
	        helpBuilder.setMessage(msg);
	        helpBuilder.setPositiveButton(getString(android.R.string.ok), null);
	        helpBuilder.setCancelable(false);
	        mDeviceError=helpBuilder.create();
	        mDeviceError.show();		
		}
	}
	
	protected boolean isDeviceErrorDialogVisible(){
		return mDeviceError!=null && mDeviceError.isShowing();
	}
	
	/*
	 * Firmware Update
	 */
	protected boolean checkFirmwareUpdate(){
		// Returns true when a required update was found and the offer requested, even if the offer
		// was already visible. It returns false when any guard fails: a feature flag, mShowDialogs
		// off, another dialog showing, no device, initialization not past CONNECTING_TO_DEVICE, or
		// updates ignored for this session.
		boolean result=false;
		
		if (!Feature.Device.DetectMeron
				&& mShowDialogs 
					&& !isUnsupportedDeviceDialogVisible()
					&& !isDeviceErrorDialogVisible()
					&& !isBrokenUSBImplementationDialogVisible()
					&& !isDeviceErrorDialogVisible()
					&& mEyeTVDevice!=null
					&& mEyeTVDevice.getInitializationState()>EyeTVDevice.InitializationState.CONNECTING_TO_DEVICE
					&& !Globals.ignoreFirmwareUpdateForThisSession()){

				FirmwareUpdate fwdUpdate=mEyeTVDevice.getFirmwareUpdate();
				if (fwdUpdate!=null){
					// Only required updates trigger the offer.
					if (fwdUpdate.getRequired()){
						showFirmwareUpdateAvailableDialog(fwdUpdate);						
						result=true;
					}
				}
		}		
		return result;
	}
	
	protected void showFirmwareUpdateAvailableDialog(FirmwareUpdate fwdUpdate) {
		// Skips when the offer is already visible, since the check runs from onStart,
		// initialization and device discovery.
		if (fwdUpdate != null && !isFirmwareUpdateAvailableVisible() && mEyeTVDevice!=null){
			String deviceName="";
			String deviceNameOrSsid="";
			
			// With DetectNetstream the device name fills the second slot and the first stays
			// empty; otherwise the device name and the Wi-Fi SSID fill them.
			if (Feature.Device.DetectNetstream){
				deviceNameOrSsid=mEyeTVDevice.getDeviceName();
			}
			else{
				deviceName=mEyeTVDevice.getDeviceName();
				deviceNameOrSsid=NetworkUtils.getSSID();
			}
			
	        mFirmwareUpdate=new MessagePopup(this, String.format(getString(R.string.generic_firmware_update_available), deviceName, deviceNameOrSsid),
	        		String.format(getString(R.string.generic_firmware_update_available_explanation), mEyeTVDevice.getDeviceName(), fwdUpdate.getNewVersion()),
	        		true,
	        		true,
	        		false);
	        mFirmwareUpdate.showOkButton(R.string.generic_firmware_update_upload_button);
	        mFirmwareUpdate.showCancelButton(R.string.generic_firmware_update_cancel_button);
	        mFirmwareUpdate.setCanceledOnTouchOutside(false);
	        mFirmwareUpdate.setOnClickListener(new MessagePopup.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Clicks are ignored when the device was detached while the popup was open.
					if (mEyeTVDevice!=null){
						if (AlertDialog.BUTTON_POSITIVE == which){
							mFirmwareUpdateProgress=new FirmwareUpdatePopup(BasicActivity.this, getString(R.string.generic_firmware_update_in_progress_message), 
									getString(R.string.generic_firmware_update_in_progress_explanation));
							mFirmwareUpdateProgress.setCanceledOnTouchOutside(false);
							
							// When the device reports an estimated upload time, the progress popup
							// gets a wait timer of that many seconds.
							if (mEyeTVDevice.hasProperty(pglue.kCEGenericDevicePropertyFirmwareFileUploadEstimatedDuration)){
								int waitTimeSeconds=mEyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyFirmwareFileUploadEstimatedDuration);
								mFirmwareUpdateProgress.setWaitTimer(waitTimeSeconds,true);
							}
							
							mFirmwareUpdateProgress.show();
							// Marking the session as ignored keeps later checkFirmwareUpdate calls
							// from offering the update again.
							Globals.setIgnoreFirmwareUpdateForThisSession(true);
							// Setting the upload property to the firmware path starts the upload;
							// its progress and end arrive as SetProperty command callbacks with
							// this property id as subType.
							mEyeTVDevice.setPropertyStringValue(pglue.kCEGenericDevicePropertyFirmwareFileUpload, mEyeTVDevice.getFirmwarePath());
							keepScreenOn(true,false);
						}
						else if (AlertDialog.BUTTON_NEGATIVE == which){
							// Cancel also suppresses the offer for the rest of the session.
							Globals.setIgnoreFirmwareUpdateForThisSession(true);
						}
					}
				}
			});
	        mFirmwareUpdate.show();
		}
	}

	/**
	 * onEyeTVDeviceRemoved passes false so the result popup stays on screen when the device
	 * disappears; finish and onEyeTVDeviceFound pass true.
	 */
	protected void hideFirmwareUpdateAvailableDialog(boolean hideDoneDialog){
		if (mFirmwareUpdate!=null){
			mFirmwareUpdate.dismiss();
			mFirmwareUpdate=null;
		}
		
		if (mFirmwareUpdateProgress!=null){
			mFirmwareUpdateProgress.dismiss();
			mFirmwareUpdateProgress=null;
		}
		
		if (mFirmwareUpdateDone!=null){
			if (hideDoneDialog){
				mFirmwareUpdateDone.dismiss();
				mFirmwareUpdateDone=null;
			}
		}
	}
	
	protected boolean isFirmwareUpdateAvailableVisible(){
		return mFirmwareUpdate!=null && mFirmwareUpdate.isShowing();
	}
	
	public boolean isFirmwareUpdateInProgress(){
		return mFirmwareUpdateInProgress;
	}
	
	// hook for a custom activity open animation
	protected void overrideOpenAnimation() {
		// default implementation does nothing
	}

	// hook for a custom activity close animation
	protected void overrideCloseAnimation() {
		// default implementation does nothing
	}

	protected void advancedSettingsOverrideTheme() {
		if (Config.isFlatUiEnabled()) {
			int themeId = FlatUiUtils.getCurrentThemeId();
			setTheme(themeId);
		}
	}

	//
	// implementation of EyeTVDevice.GenericDeviceListener
	//
	public void CEDeviceDataArrived(EyeTVDevice genericDevice) {}

	public void CEDeviceCommandFinished(EyeTVDevice genericDevice, int type,
			long subType, int result) {

		// Any non-zero result shows a toast naming the command, its parameter and the result; for
		// SetProperty the parameter is the property name, not the raw subType.
		if(result != 0) {
			String cmd = DeviceUtils.getDeviceCommandAsString(type);
			String param = Long.toString(subType);
			if(type == tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue()) {
				param = GenericDeviceProperty.getPropertyIdAsString((int)subType);
			}
			String msg = String.format("CEDeviceCommandFinished: %s (%s)\nfailed with %s (%d)",
					cmd, param, DeviceUtils.getResultAsString(result), result);
			Toast.makeText(EyeTVApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
		}
		
		// The firmware upload's end is handled here, matched by command type and the upload
		// property id.
		if(!Feature.Device.DetectMeron | !Feature.Debug.AppIsForProduction ) {
			if(tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue() == type 
				&& subType==pglue.kCEGenericDevicePropertyFirmwareFileUpload){
				// Closes the offer and progress popups, clears the in-progress flag and releases
				// the temporary screen-on.
				hideFirmwareUpdateAvailableDialog(true);
				mFirmwareUpdateInProgress=false;
				keepScreenOn(false,false);

				if (result==0){
					mFirmwareUpdateDone=new MessagePopup(this, getString(R.string.generic_firmware_update_done_message),
		        			String.format(getString(R.string.generic_firmware_update_done_explanation), genericDevice.getDeviceName()),
		        			false,
		        			true,
		        			false);
					mFirmwareUpdateDone.showOkButton(R.string.generic_firmware_update_done_button);
					
					// After a successful update the device is removed from Globals' discovered
					// devices.
					Globals.removeDiscoveredDevice(genericDevice, false);
				}
				else{
					// The failure text includes the device name and the numeric result.
					mFirmwareUpdateDone=new MessagePopup(this, getString(R.string.generic_firmware_update_failed_message),
		        			String.format(getString(R.string.generic_firmware_update_failed_explanation), genericDevice.getDeviceName(),result),
		        			false,
		        			true,
		        			false);
					mFirmwareUpdateDone.showOkButton(R.string.generic_firmware_update_done_button);
				}
				
				mFirmwareUpdateDone.show();	
			}
		}
	}

	public void CEDeviceDidInitialize(EyeTVDevice genericDevice, int type,
			long subType) {
		// checkFirmwareUpdate needs initialization past CONNECTING_TO_DEVICE, so the check runs
		// again once the device has initialized.
		checkFirmwareUpdate();
	}


	public void CEDeviceDidTune(EyeTVDevice genericDevice, int type,
			long subType, boolean hasLock) {}

	public void CEDeviceDidStartReceiving(EyeTVDevice genericDevice, int type,
			long subType) {}

	public void CEDeviceGotProperty(EyeTVDevice genericDevice, int commandType,
			long subType, GenericDeviceProperty property) {}

	public void CEDeviceCommandProgress(EyeTVDevice genericDevice, int type,
			long subType, double progress) {
		// Progress arrives as a fraction; for example 0.375 becomes Math.round(37.5), which is 38
		// percent.
		if(tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue() == type 
				&& subType==pglue.kCEGenericDevicePropertyFirmwareFileUpload){
			mFirmwareUpdateInProgress=true;
			if (mFirmwareUpdateProgress!=null){
				mFirmwareUpdateProgress.setProgress((int)Math.round(100*progress));
			}
		}
	}
	
	public void CEDeviceJSONCommandExecuted(EyeTVDevice genericDevice,
			int commandType, long subType, String json) {}

	public void CEDevicePropertyChanged(EyeTVDevice genericDevice,
			int propertyId, GenericDeviceProperty newProperty,
			GenericDeviceProperty oldProperty) {}


	public void CEDeviceInitializationStateUpdate(EyeTVDevice genericDevice,
			int previousInitializationState, int currentInitializationState, int progress, int progressMax) {}

	public void onEyeTVDeviceFound(boolean isOurDeviceSelected) {
		// Devices that are not the selected one are ignored.
		if(isOurDeviceSelected) {
			updateEyeTVDevice(Globals.getCurrentDevice());
			
			// When no offer is requested for the new device, firmware popups left from an earlier
			// one are closed.
			if (!checkFirmwareUpdate()){
				hideFirmwareUpdateAvailableDialog(true);
			}
		}
	}

	public void onEyeTVDeviceRemoved(boolean wasOurDeviceSelected) {
		if(wasOurDeviceSelected) {
			updateEyeTVDevice(null);
			hideFirmwareUpdateAvailableDialog(false);
		}
	}

	public void onNetworkChanged(boolean wifiConnected, boolean aLanConnected) {}
	
	public void onEyeTVEvent(int eventId){
		switch (eventId) {
		case EyeTVEventCallback.EVENT_UNSUPPORTED_DEVICE_CHANGED: // unsupported device state changed
			checkUnsupportedDeviceDialog();
			break;
		case EyeTVEventCallback.EVENT_CURRENT_DEVICE_CHANGED: // current device changed
			// Only the listener moves to the new device; no dialog check runs here.
			updateEyeTVDevice(Globals.getCurrentDevice());
			break;
		case EyeTVEventCallback.EVENT_BROKEN_USB_IMPLEMENTATION_CHANGED: // broken USB implementation state changed
			checkBrokenUSBImplementationDialog();
			break;
		default:
			break;
		}
	}

	public void onEyeTVDeviceErrorMessage(String errorMessage) {
		// Dropped if another error or unsupported-device dialog is showing.
		showDeviceError(errorMessage);
	}

}
