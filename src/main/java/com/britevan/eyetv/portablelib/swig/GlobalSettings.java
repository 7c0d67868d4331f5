/*
 * Mirrors a native settings record field by field: each get and set pair reads or writes one
 * native member through pglueJNI using the stored address, with no copy kept on the Java side. The
 * public no-argument constructor allocates a new native record and owns it, while the address
 * constructor follows the flag it is given. The nested Dyle and Tombea settings are read back as
 * non-owning views and written by passing another wrapper's native address. GeneralSWI.initialize
 * receives an instance by its address.
 */
package com.britevan.eyetv.portablelib.swig;

public class GlobalSettings {
  /**
   * Address of the native record; 0 after delete, when every accessor forwards 0.
   */
  private long swigCPtr;
  /**
   * When true, delete and finalize free the native record; set by the no-argument constructor.
   */
  protected boolean swigCMemOwn;
  
  public GlobalSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(GlobalSettings obj) {
    // Maps a null wrapper to address 0 so callers can pass null through.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    // Frees the record of an owning wrapper that is collected without an explicit delete.
    delete();
  }
  
  /**
   * Clears ownership before freeing, so a second call finds address 0 and returns; a non-owning
   * wrapper only has its address zeroed.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_GlobalSettings(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  public GlobalSettings() {
    // Allocates a fresh native record and takes ownership, so this object's delete or collection
    // frees it.
    this(pglueJNI.new_GlobalSettings(), true);
  }
  
  public void setAppLabelAndVersion(String value) {
    // The value is written straight into the native record; a later getter reads it back from
    // there, not from any Java field.
    pglueJNI.GlobalSettings_appLabelAndVersion_set(swigCPtr, this, value);
  }
  
  public String getAppLabelAndVersion() {
    return pglueJNI.GlobalSettings_appLabelAndVersion_get(swigCPtr, this);
  }
  
  public void setConfigurationFolderPath(String value) {
    pglueJNI.GlobalSettings_configurationFolderPath_set(swigCPtr, this, value);
  }
  
  public String getConfigurationFolderPath() {
    return pglueJNI.GlobalSettings_configurationFolderPath_get(swigCPtr, this);
  }
  
  public void setDumpOutputFolderPath(String value) {
    pglueJNI.GlobalSettings_dumpOutputFolderPath_set(swigCPtr, this, value);
  }
  
  public String getDumpOutputFolderPath() {
    return pglueJNI.GlobalSettings_dumpOutputFolderPath_get(swigCPtr, this);
  }
  
  public void setResourcesFolderPath(String value) {
    pglueJNI.GlobalSettings_resourcesFolderPath_set(swigCPtr, this, value);
  }
  
  public String getResourcesFolderPath() {
    return pglueJNI.GlobalSettings_resourcesFolderPath_get(swigCPtr, this);
  }
  
  public void setDeviceName(String value) {
    pglueJNI.GlobalSettings_deviceName_set(swigCPtr, this, value);
  }
  
  public String getDeviceName() {
    return pglueJNI.GlobalSettings_deviceName_get(swigCPtr, this);
  }
  
  public void setDeviceUUID(String value) {
    pglueJNI.GlobalSettings_deviceUUID_set(swigCPtr, this, value);
  }
  
  public String getDeviceUUID() {
    return pglueJNI.GlobalSettings_deviceUUID_get(swigCPtr, this);
  }
  
  public void setOpenGLScreenshotFormat(long value) {
    // Screenshot format and type travel as long, while bytes per pixel further down is an int.
    pglueJNI.GlobalSettings_openGLScreenshotFormat_set(swigCPtr, this, value);
  }
  
  public long getOpenGLScreenshotFormat() {
    return pglueJNI.GlobalSettings_openGLScreenshotFormat_get(swigCPtr, this);
  }
  
  public void setOpenGLScreenshotType(long value) {
    pglueJNI.GlobalSettings_openGLScreenshotType_set(swigCPtr, this, value);
  }
  
  public long getOpenGLScreenshotType() {
    return pglueJNI.GlobalSettings_openGLScreenshotType_get(swigCPtr, this);
  }
  
  public void setOpenGLScreenshotBytesPerPixel(int value) {
    pglueJNI.GlobalSettings_openGLScreenshotBytesPerPixel_set(swigCPtr, this, value);
  }
  
  public int getOpenGLScreenshotBytesPerPixel() {
    return pglueJNI.GlobalSettings_openGLScreenshotBytesPerPixel_get(swigCPtr, this);
  }
  
  public void setOpenGLConfiguration(String value) {
    pglueJNI.GlobalSettings_openGLConfiguration_set(swigCPtr, this, value);
  }
  
  public String getOpenGLConfiguration() {
    return pglueJNI.GlobalSettings_openGLConfiguration_get(swigCPtr, this);
  }
  
  public void setLibFolderPath(String value) {
    pglueJNI.GlobalSettings_libFolderPath_set(swigCPtr, this, value);
  }
  
  public String getLibFolderPath() {
    return pglueJNI.GlobalSettings_libFolderPath_get(swigCPtr, this);
  }
  
  public void setSupportH264(boolean value) {
    pglueJNI.GlobalSettings_supportH264_set(swigCPtr, this, value);
  }
  
  public boolean getSupportH264() {
    return pglueJNI.GlobalSettings_supportH264_get(swigCPtr, this);
  }
  
  public void setSupportMPEGHorizontal(int value) {
    pglueJNI.GlobalSettings_supportMPEGHorizontal_set(swigCPtr, this, value);
  }
  
  public int getSupportMPEGHorizontal() {
    return pglueJNI.GlobalSettings_supportMPEGHorizontal_get(swigCPtr, this);
  }
  
  public void setSupportMPEGVertical(int value) {
    pglueJNI.GlobalSettings_supportMPEGVertical_set(swigCPtr, this, value);
  }
  
  public int getSupportMPEGVertical() {
    return pglueJNI.GlobalSettings_supportMPEGVertical_get(swigCPtr, this);
  }
  
  public void setSupportH264Horizontal(int value) {
    pglueJNI.GlobalSettings_supportH264Horizontal_set(swigCPtr, this, value);
  }
  
  public int getSupportH264Horizontal() {
    return pglueJNI.GlobalSettings_supportH264Horizontal_get(swigCPtr, this);
  }
  
  public void setSupportH264Vertical(int value) {
    pglueJNI.GlobalSettings_supportH264Vertical_set(swigCPtr, this, value);
  }
  
  public int getSupportH264Vertical() {
    return pglueJNI.GlobalSettings_supportH264Vertical_get(swigCPtr, this);
  }
  
  public void setSupportH264HardwareMinimumVertical(int value) {
    pglueJNI.GlobalSettings_supportH264HardwareMinimumVertical_set(swigCPtr, this, value);
  }
  
  public int getSupportH264HardwareMinimumVertical() {
    return pglueJNI.GlobalSettings_supportH264HardwareMinimumVertical_get(swigCPtr, this);
  }
  
  public void setNativeOutputSampleRate(int value) {
    pglueJNI.GlobalSettings_nativeOutputSampleRate_set(swigCPtr, this, value);
  }
  
  public int getNativeOutputSampleRate() {
    return pglueJNI.GlobalSettings_nativeOutputSampleRate_get(swigCPtr, this);
  }
  
  public void setNativeOutputFramesPerBuffer(int value) {
    pglueJNI.GlobalSettings_nativeOutputFramesPerBuffer_set(swigCPtr, this, value);
  }
  
  public int getNativeOutputFramesPerBuffer() {
    return pglueJNI.GlobalSettings_nativeOutputFramesPerBuffer_get(swigCPtr, this);
  }
  
  public void setNativeOutputLatency(int value) {
    pglueJNI.GlobalSettings_nativeOutputLatency_set(swigCPtr, this, value);
  }
  
  public int getNativeOutputLatency() {
    return pglueJNI.GlobalSettings_nativeOutputLatency_get(swigCPtr, this);
  }
  
  public void setUseSampleRateConversion(boolean value) {
    pglueJNI.GlobalSettings_useSampleRateConversion_set(swigCPtr, this, value);
  }
  
  public boolean getUseSampleRateConversion() {
    return pglueJNI.GlobalSettings_useSampleRateConversion_get(swigCPtr, this);
  }
  
  public void setDyle(DyleSettings value) {
    // Passes the source wrapper's address and object; a null value sends address 0.
    pglueJNI.GlobalSettings_dyle_set(swigCPtr, this, DyleSettings.getCPtr(value), value);
  }
  
  public DyleSettings getDyle() {
    // Builds a new non-owning wrapper on each call, or returns null for address 0; deleting the
    // result never frees the nested settings.
    long cPtr = pglueJNI.GlobalSettings_dyle_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DyleSettings(cPtr, false);
  }
  
  public void setTombea(TombeaSettings value) {
    pglueJNI.GlobalSettings_tombea_set(swigCPtr, this, TombeaSettings.getCPtr(value), value);
  }
  
  public TombeaSettings getTombea() {
    // Same rules as getDyle: null for address 0, otherwise a new wrapper that never frees what it
    // points to.
    long cPtr = pglueJNI.GlobalSettings_tombea_get(swigCPtr, this);
    return (cPtr == 0) ? null : new TombeaSettings(cPtr, false);
  }
  
}
