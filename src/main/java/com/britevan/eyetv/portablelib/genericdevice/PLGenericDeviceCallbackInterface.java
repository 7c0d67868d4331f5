/*
 * Declares the callbacks through which the portable library's generic device reaches Java:
 * autoscan, command and property results, EIT and player events, USB I/O for sticks, and satellite
 * detection. Property values arrive as JSON strings, and channel lists and parental control arrive
 * as native pointers.
 */
package com.britevan.eyetv.portablelib.genericdevice;

import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;

/**
 * Callbacks of the portable library's generic device to its Java delegate (GenDevice.setJavaDelegate).
 * They arrive on the library's threads, not on the main thread.
 */
public interface PLGenericDeviceCallbackInterface {
	// autoscan
	public void OnAutoscanStarted();
	public void OnAutoscanFinished(long[] storedChannelPtrs);
	public void OnAutoscanProgress(int part, int total);
	public void OnAutoscanFoundChannels(String[] channelNameStrings);
	public void OnAutoscanError(int err_code);
	public boolean ShouldAbortAutoscan();

	// device commands and properties
	public void CEDeviceDataArrived();
	public void CEDeviceCommandFinished(int type, long subType, int result);
	public void CEDeviceDidInitialize(int type, long inParameter);
	public void CEDeviceDidTune(int type, long inParameter, boolean hasLock);
	public void CEDeviceDidStartReceiving(int type, long inParameter);
	/**
	 * The property arrives as an id plus a JSON string, whereas
	 * GenericDeviceListener.CEDeviceGotProperty takes a GenericDeviceProperty object. An
	 * implementation has to build that object before forwarding.
	 */
	public void CEDeviceGotProperty(int type, long subType, int propertyId, String propertyJsonValue);
	public void CEDeviceCommandProgress(int type, long inParameter, double inProgress);
	public void CEDeviceJSONCommandExecuted(int type, long inParameter, String inJSONString);
	public void CEDevicePropertyChanged(int inPropertyId, String inNewValue, String inOldValue);
	public void CEDeviceGotPropertyChannelList(long[] inChannelList);

	// EIT and player controller
	public void OnEitNextTimeChanged();
	public void OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow();
	public void OnPlayerControllerPlaybackPositionChanged();
	/**
	 * Arrives as a raw native pointer, while PlayerControllerListener receives a ParentalControl
	 * object in its place.
	 */
	public void OnPlayerControllerParentalControlChanged(long inPointer);
	public void OnPlayerControllerEmergencyAlert(String alert);

	// USB bridge
	public int OnControlTransfer(int requestType, int request, int value, int index, ByteBuffer buffer, int length, int timeout);
	/**
	 * endpoint is an index into the stick's first interface. EyeTVDeviceUSB returns -1 for an
	 * out-of-range index; a nonzero isWrite sends from the buffer, and zero fills it.
	 */
	public int OnBulkTransfer(int isWrite, int endpoint, ByteBuffer buffer, int length, int timeout);
	public boolean OnQueueBuffer(int endpoint, ByteBuffer buffer, int length);
	public UsbRequest OnCreateUsbRequest(int endpoint);
	/**
	 * EyeTVDeviceUSB answers 0 for an unknown endpoint index here and in the three getters below.
	 */
	public int OnGetEndPointAddress(int endPoint);
	public int OnGetEndPointAttributes(int endPoint);
	public int OnGetEndPointMaxPacketSize(int endPoint);
	public int OnGetEndPointInterval(int endPoint);

	// satellite detection
	public void OnGenericDeviceSatelliteDetectionStateCallback(long inState);
}
