/*
 * Wraps a native satellite-info record by holding its address. Each getter and setter for the
 * DiSEqC position, orbital position and name is forwarded to a matching pglueJNI call. The
 * no-argument constructor allocates the native record and owns it, and delete() or finalization
 * releases it.
 */
package com.britevan.eyetv.portablelib.swig;

public class eCEGenericDeviceSatelliteDetectionSatelliteInfo {
  private long swigCPtr;
  /**
   * When true, delete() frees the native record. The two-argument constructor lets a caller wrap
   * an existing address without taking ownership.
   */
  protected boolean swigCMemOwn;

  public eCEGenericDeviceSatelliteDetectionSatelliteInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(eCEGenericDeviceSatelliteDetectionSatelliteInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // The owner flag is cleared before the native delete, and the address is zeroed in either
    // case. A second delete() or the later finalizer therefore does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_eCEGenericDeviceSatelliteDetectionSatelliteInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDiseqcPosition(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_diseqcPosition_set(swigCPtr, this, value);
  }

  public int getDiseqcPosition() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_diseqcPosition_get(swigCPtr, this);
  }

  public void setOrbitalPosition(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_orbitalPosition_set(swigCPtr, this, value);
  }

  public int getOrbitalPosition() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_orbitalPosition_get(swigCPtr, this);
  }

  public void setName(String value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionSatelliteInfo_name_get(swigCPtr, this);
  }

  public eCEGenericDeviceSatelliteDetectionSatelliteInfo() {
    this(pglueJNI.new_eCEGenericDeviceSatelliteDetectionSatelliteInfo(), true);
  }

}
