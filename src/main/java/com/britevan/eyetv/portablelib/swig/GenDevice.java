/*
 * Wraps one native device object, held only as a raw address, and forwards each instance call to a
 * static method in pglueJNI together with that address and the wrapper itself. A flag records
 * whether this wrapper owns the native object, which decides whether delete and finalize free it.
 * Enum arguments go across as integers through swigValue, and integer results come back through
 * eCEGenericDeviceResult.swigToEnum. Object arguments go across both as their native address and
 * as the Java object.
 */
package com.britevan.eyetv.portablelib.swig;

public class GenDevice {
  /**
   * Native address of the wrapped device; 0 means no object is attached, either because none was
   * given or because delete has already run.
   */
  private long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object; delete clears it before
   * freeing so the free happens at most once.
   */
  protected boolean swigCMemOwn;
  
  /**
   * Adopts an existing native address as is; true makes this wrapper free it in delete, false
   * leaves freeing to whoever owns it.
   */
  public GenDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Yields 0 for a null wrapper, so native calls receive a null address instead of the Java side
   * throwing.
   */
  public static long getCPtr(GenDevice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Lets garbage collection release the native object of an owning wrapper that was never deleted
   * explicitly; for a non-owning one it only drops the address.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so two threads cannot both see the flag set and free twice. Example: an owning
   * wrapper at address p frees p, clears the flag and zeroes the address; a second call finds 0
   * and does nothing. Afterwards instance methods hand 0 to the native side.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_GenDevice(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  /**
   * Returns the bare native address rather than a wrapper, so the caller picks the ownership flag
   * when passing it to the public constructor.
   */
  public static long createInstance() {
    return pglueJNI.GenDevice_createInstance();
  }
  
  public void createNetstreamDevice(String inDeviceId, String inDeviceName) {
    // Passing this alongside the address keeps the wrapper reachable for the length of the native
    // call, so finalize cannot free the object underneath it; the other forwarding methods follow
    // the same pattern.
    pglueJNI.GenDevice_createNetstreamDevice(swigCPtr, this, inDeviceId, inDeviceName);
  }
  
  public void createTivizenDevice(String inDeviceId, String inDeviceName, int inAddress, int inPort) {
    pglueJNI.GenDevice_createTivizenDevice(swigCPtr, this, inDeviceId, inDeviceName, inAddress, inPort);
  }
  
  public void createMeronDevice(String inDeviceId, String inDeviceName, int inAddress, int inPort, long inMacAddress, boolean inFwUpdateGenerallyAllowed) {
    pglueJNI.GenDevice_createMeronDevice(swigCPtr, this, inDeviceId, inDeviceName, inAddress, inPort, inMacAddress, inFwUpdateGenerallyAllowed);
  }
  
  public void createSATIPDevice(String inDeviceId, String inDeviceName, int inAddress, String inRoot, String inModelName, String inUDN, String inSerialNumber, String tunerCaps) {
    pglueJNI.GenDevice_createSATIPDevice(swigCPtr, this, inDeviceId, inDeviceName, inAddress, inRoot, inModelName, inUDN, inSerialNumber, tunerCaps);
  }
  
  public void createFileDevice(String inFileName, String inCapabilities, int inTunerType, long inLnbFlags) {
    pglueJNI.GenDevice_createFileDevice(swigCPtr, this, inFileName, inCapabilities, inTunerType, inLnbFlags);
  }
  
  public void createSianoSPIDevice(String deviceID, long tunerModeFlags) {
    pglueJNI.GenDevice_createSianoSPIDevice(swigCPtr, this, deviceID, tunerModeFlags);
  }
  
  public void createMicroDeviceJavaBridge(String serial, String path, int vid, int pid, long tunerModeFlags, Object jhandle) {
    pglueJNI.GenDevice_createMicroDeviceJavaBridge(swigCPtr, this, serial, path, vid, pid, tunerModeFlags, jhandle);
  }
  
  public void createAfatechDeviceJavaBridge(String serial, String path, int vid, int pid, Object jhandle) {
    pglueJNI.GenDevice_createAfatechDeviceJavaBridge(swigCPtr, this, serial, path, vid, pid, jhandle);
  }
  
  public void finishCreateDevice() {
    pglueJNI.GenDevice_finishCreateDevice(swigCPtr, this);
  }
  
  public void initializeDevice(String inCountry, tCEGEnericDeviceTunerType inPreferredTvStandard) {
    // inPreferredTvStandard must not be null, because swigValue is called on it before the native
    // call and would throw NullPointerException.
    pglueJNI.GenDevice_initializeDevice(swigCPtr, this, inCountry, inPreferredTvStandard.swigValue());
  }
  
  public void releaseDevice() {
    pglueJNI.GenDevice_releaseDevice(swigCPtr, this);
  }
  
  public eCEGenericDeviceResult configureTranscoder(StoredChannelSWI inChannel, boolean inKeepOriginalFrameRate, int inH264BitrateKBit, String inProfileName) {
    return eCEGenericDeviceResult.swigToEnum(pglueJNI.GenDevice_configureTranscoder__SWIG_0(swigCPtr, this, StoredChannelSWI.getCPtr(inChannel), inChannel, inKeepOriginalFrameRate, inH264BitrateKBit, inProfileName));
  }
  
  /**
   * Same as the four-argument overload without a profile name, routed to the second native
   * overload.
   */
  public eCEGenericDeviceResult configureTranscoder(StoredChannelSWI inChannel, boolean inKeepOriginalFrameRate, int inH264BitrateKBit) {
    return eCEGenericDeviceResult.swigToEnum(pglueJNI.GenDevice_configureTranscoder__SWIG_1(swigCPtr, this, StoredChannelSWI.getCPtr(inChannel), inChannel, inKeepOriginalFrameRate, inH264BitrateKBit));
  }
  
  public eCEGenericDeviceResult tuneChannel(StoredChannelSWI inStartupChannel, boolean inPurgeRecordingList) {
    return eCEGenericDeviceResult.swigToEnum(pglueJNI.GenDevice_tuneChannel(swigCPtr, this, StoredChannelSWI.getCPtr(inStartupChannel), inStartupChannel, inPurgeRecordingList));
  }
  
  public eCEGenericDeviceResult startStreaming() {
    return eCEGenericDeviceResult.swigToEnum(pglueJNI.GenDevice_startStreaming(swigCPtr, this));
  }
  
  public eCEGenericDeviceResult stopStreaming(boolean inEnsureCompleteStop) {
    return eCEGenericDeviceResult.swigToEnum(pglueJNI.GenDevice_stopStreaming(swigCPtr, this, inEnsureCompleteStop));
  }
  
  public boolean hasProperty(int inPropertyId) {
    return pglueJNI.GenDevice_hasProperty(swigCPtr, this, inPropertyId);
  }
  
  public boolean isPropertyFlagSet(int findPropertyId, int inFlags) {
    return pglueJNI.GenDevice_isPropertyFlagSet(swigCPtr, this, findPropertyId, inFlags);
  }
  
  public void getAsyncProperty(int inPropertyId) {
    pglueJNI.GenDevice_getAsyncProperty(swigCPtr, this, inPropertyId);
  }
  
  /**
   * Returns null when the native side reports address 0; otherwise the wrapper does not own the
   * object, so deleting it frees nothing.
   */
  public PropertySWI getCachedProperty(int inPropertyId) {
    long cPtr = pglueJNI.GenDevice_getCachedProperty(swigCPtr, this, inPropertyId);
    return (cPtr == 0) ? null : new PropertySWI(cPtr, false);
  }
  
  public void setPropertyStringValue(int inPropertyId, String inStringValue) {
    pglueJNI.GenDevice_setPropertyStringValue(swigCPtr, this, inPropertyId, inStringValue);
  }
  
  public void setPropertyJsonStringValue(int inPropertyId, String inJsonStringValue) {
    pglueJNI.GenDevice_setPropertyJsonStringValue(swigCPtr, this, inPropertyId, inJsonStringValue);
  }
  
  public void setPropertyScalarValue(int inPropertyId, long inLongValue) {
    pglueJNI.GenDevice_setPropertyScalarValue(swigCPtr, this, inPropertyId, inLongValue);
  }
  
  public void executeJSONCommand(String inJsonRPC) {
    pglueJNI.GenDevice_executeJSONCommand(swigCPtr, this, inJsonRPC);
  }
  
  public boolean supportsJSONRPCCommand(String inMethodName) {
    return pglueJNI.GenDevice_supportsJSONRPCCommand(swigCPtr, this, inMethodName);
  }
  
  public int willRebootForCountryCode(String inCountryCode) {
    return pglueJNI.GenDevice_willRebootForCountryCode(swigCPtr, this, inCountryCode);
  }
  
  public FirmwareUpdate getNeedsFirmwareUpdate() {
    // Unlike getCachedProperty, this always returns a wrapper, and that wrapper owns its native
    // object, so it is freed when deleted or finalized.
    return new FirmwareUpdate(pglueJNI.GenDevice_getNeedsFirmwareUpdate(swigCPtr, this), true);
  }
  
  public String getFirmwarePath() {
    return pglueJNI.GenDevice_getFirmwarePath(swigCPtr, this);
  }
  
  public boolean startAutoscanAsync(String inCountry, tCESystemType inSystemType, IntVector inSatPositions, IntVector inSkipFrequencies) {
    // inSystemType is converted with swigValue first, so a null one throws before any native work;
    // each vector crosses as address plus object.
    return pglueJNI.GenDevice_startAutoscanAsync(swigCPtr, this, inCountry, inSystemType.swigValue(), IntVector.getCPtr(inSatPositions), inSatPositions, IntVector.getCPtr(inSkipFrequencies), inSkipFrequencies);
  }
  
  public boolean downloadChannelList(int satPosition, String country, IntVector skipFrequenciesInMHZ) {
    return pglueJNI.GenDevice_downloadChannelList(swigCPtr, this, satPosition, country, IntVector.getCPtr(skipFrequenciesInMHZ), skipFrequenciesInMHZ);
  }
  
  public void startSatelliteDetection() {
    pglueJNI.GenDevice_startSatelliteDetection(swigCPtr, this);
  }
  
  public void stopSatelliteDetection() {
    pglueJNI.GenDevice_stopSatelliteDetection(swigCPtr, this);
  }
  
  public int createPlayer() {
    return pglueJNI.GenDevice_createPlayer(swigCPtr, this);
  }
  
  public static String getCommandName(tCEGenericDeviceCommand inCommand) {
    // Static, so it needs no device instance, only the command's integer value.
    return pglueJNI.GenDevice_getCommandName(inCommand.swigValue());
  }
  
  public void setJavaDelegate(Object jHandle) {
    pglueJNI.GenDevice_setJavaDelegate(swigCPtr, this, jHandle);
  }
  
}
