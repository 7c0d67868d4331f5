/*
 * Wraps a native object and forwards each instance call to pglueJNI with its stored address and
 * the wrapper itself, covering settings setup, video calibration, lifecycle notices, EPG queries,
 * channel-list files and Unicable lookups. The instance returned by createInstance never owns its
 * native object, so delete and finalize on it only drop the address. Results that are new native
 * containers, such as the EPG vector and a loaded channel list, come back in owning wrappers
 * instead.
 */
package com.britevan.eyetv.portablelib.swig;

public class GeneralSWI {
  /**
   * Native address of the wrapped object; delete resets it to 0, after which every forwarding
   * method passes 0.
   */
  private long swigCPtr;
  /**
   * Decides whether delete frees the native object; false for every instance handed out by
   * createInstance.
   */
  protected boolean swigCMemOwn;
  
  public GeneralSWI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null wrapper maps to address 0 rather than throwing.
   */
  public static long getCPtr(GeneralSWI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Frees only an owned object, clearing the flag first so a repeated or concurrent call cannot
   * free it again; the address is zeroed whether or not it was owned.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_GeneralSWI(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  /**
   * A zero address becomes null, so callers must check the result; otherwise a new non-owning
   * wrapper is built on each call, even when the native side returns the same address twice.
   */
  public static GeneralSWI createInstance() {
    long cPtr = pglueJNI.GeneralSWI_createInstance();
    return (cPtr == 0) ? null : new GeneralSWI(cPtr, false);
  }
  
  public void initialize(GlobalSettings settings) {
    // settings crosses as its native address, 0 when null, together with the Java object, which
    // stays reachable for the call.
    pglueJNI.GeneralSWI_initialize(swigCPtr, this, GlobalSettings.getCPtr(settings), settings);
  }
  
  public String calibrateVideo(int targetOpenGLFormat, boolean isSurfaceTexture, Object surfaceOrSurfaceTexture, String copyTableString, int calibrationQuality, int pressureAreaPercentage) {
    // surfaceOrSurfaceTexture is passed as a plain Java object; isSurfaceTexture tells the native
    // side which of the two kinds it is.
    return pglueJNI.GeneralSWI_calibrateVideo(swigCPtr, this, targetOpenGLFormat, isSurfaceTexture, surfaceOrSurfaceTexture, copyTableString, calibrationQuality, pressureAreaPercentage);
  }
  
  public String getCalibrationVariables() {
    return pglueJNI.GeneralSWI_getCalibrationVariables(swigCPtr, this);
  }
  
  public void setCalibrationVariables(String variables) {
    pglueJNI.GeneralSWI_setCalibrationVariables(swigCPtr, this, variables);
  }
  
  public void onApplicationMinimized() {
    pglueJNI.GeneralSWI_onApplicationMinimized(swigCPtr, this);
  }
  
  public void onApplicationRestored() {
    pglueJNI.GeneralSWI_onApplicationRestored(swigCPtr, this);
  }
  
  public void amInit() {
    pglueJNI.GeneralSWI_amInit(swigCPtr, this);
  }
  
  public void amForeground() {
    pglueJNI.GeneralSWI_amForeground(swigCPtr, this);
  }
  
  public void amBackground() {
    pglueJNI.GeneralSWI_amBackground(swigCPtr, this);
  }
  
  public void amSetRegistration(Registration registration) {
    pglueJNI.GeneralSWI_amSetRegistration(swigCPtr, this, Registration.getCPtr(registration), registration);
  }
  
  public void amLocationUpdate(Location location) {
    pglueJNI.GeneralSWI_amLocationUpdate(swigCPtr, this, Location.getCPtr(location), location);
  }
  
  public void amStartStopService(StartStopService startStopService) {
    pglueJNI.GeneralSWI_amStartStopService(swigCPtr, this, StartStopService.getCPtr(startStopService), startStopService);
  }
  
  public void amSendLog() {
    pglueJNI.GeneralSWI_amSendLog(swigCPtr, this);
  }
  
  public void drmInit(String account) {
    pglueJNI.GeneralSWI_drmInit(swigCPtr, this, account);
  }
  
  public int drmCheckForKeyUpdate(boolean beVerbose) {
    return pglueJNI.GeneralSWI_drmCheckForKeyUpdate(swigCPtr, this, beVerbose);
  }
  
  public int drmGetLastRemoteUpdateStatus() {
    return pglueJNI.GeneralSWI_drmGetLastRemoteUpdateStatus(swigCPtr, this);
  }
  
  public int getCPUSpeedMHz() {
    return pglueJNI.GeneralSWI_getCPUSpeedMHz(swigCPtr, this);
  }
  
  public int getCPUCount() {
    return pglueJNI.GeneralSWI_getCPUCount(swigCPtr, this);
  }
  
  public boolean isNEONAvailable() {
    return pglueJNI.GeneralSWI_isNEONAvailable(swigCPtr, this);
  }
  
  public boolean isHardwareDecodingAvailable() {
    return pglueJNI.GeneralSWI_isHardwareDecodingAvailable(swigCPtr, this);
  }
  
  public boolean isHardwareDecodingTheDefaultChoice() {
    return pglueJNI.GeneralSWI_isHardwareDecodingTheDefaultChoice(swigCPtr, this);
  }
  
  public LongVector getEPGForChannel(StoredChannelSWI sc, boolean filterByDrm, long startTimeMSecFrom1970, long endTimeMSecFrom1970) {
    // The returned vector is wrapped as owning, so its native storage is freed when the wrapper is
    // deleted or finalized.
    return new LongVector(pglueJNI.GeneralSWI_getEPGForChannel(swigCPtr, this, StoredChannelSWI.getCPtr(sc), sc, filterByDrm, startTimeMSecFrom1970, endTimeMSecFrom1970), true);
  }
  
  public int getEpgNumEntriesForChannel(StoredChannelSWI sc, boolean filterByDrm, long startTimeMSecFrom1970, long endTimeMSecFrom1970) {
    return pglueJNI.GeneralSWI_getEpgNumEntriesForChannel(swigCPtr, this, StoredChannelSWI.getCPtr(sc), sc, filterByDrm, startTimeMSecFrom1970, endTimeMSecFrom1970);
  }
  
  public String getBroadcasterIDIcon(String channelName, String countryCode, int offAirVideoStyle, String brandingImageName) {
    return pglueJNI.GeneralSWI_getBroadcasterIDIcon(swigCPtr, this, channelName, countryCode, offAirVideoStyle, brandingImageName);
  }
  
  public boolean resetBitmap(Object bitmap) {
    return pglueJNI.GeneralSWI_resetBitmap(swigCPtr, this, bitmap);
  }
  
  public long getChannelUniqueID(int orginalNetworkID, int transportStreamID, int programID) {
    return pglueJNI.GeneralSWI_getChannelUniqueID(swigCPtr, this, orginalNetworkID, transportStreamID, programID);
  }
  
  public int getGlobalBrokenPacketCount() {
    return pglueJNI.GeneralSWI_getGlobalBrokenPacketCount(swigCPtr, this);
  }
  
  public StoredChannelList loadChannelListFromJson(String filePath) {
    // Wrapped as owning with no check for address 0, so this always returns a wrapper, unlike
    // createInstance.
    return new StoredChannelList(pglueJNI.GeneralSWI_loadChannelListFromJson(swigCPtr, this, filePath), true);
  }
  
  public void storeChannelListToJson(StoredChannelList newList, String filePath) {
    // newList goes across as address plus object; a null list sends address 0.
    pglueJNI.GeneralSWI_storeChannelListToJson(swigCPtr, this, StoredChannelList.getCPtr(newList), newList, filePath);
  }
  
  public String getUnicableManufacturer(int manufacturerIndex) {
    return pglueJNI.GeneralSWI_getUnicableManufacturer(swigCPtr, this, manufacturerIndex);
  }
  
  public String getUnicableProduct(int manufacturerIndex, int productIndex) {
    return pglueJNI.GeneralSWI_getUnicableProduct(swigCPtr, this, manufacturerIndex, productIndex);
  }
  
  public int getUnicableBandFrequencyKHz(int manufacturerIndex, int productIndex, int bandIndex) {
    // Takes the same manufacturer and product indices as getUnicableProduct, plus a band index.
    return pglueJNI.GeneralSWI_getUnicableBandFrequencyKHz(swigCPtr, this, manufacturerIndex, productIndex, bandIndex);
  }
  
}
