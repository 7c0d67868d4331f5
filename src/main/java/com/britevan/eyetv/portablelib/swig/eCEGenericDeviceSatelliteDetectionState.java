/*
 * Wraps a native record of satellite-detection progress. It holds index and count pairs for DiSEqC
 * ports, DiSEqC stages, satellites and transponders, plus a list of found satellites and a
 * finished flag. Each accessor forwards the stored native address to a matching pglueJNI call, so
 * every read and write goes straight to native memory and nothing is cached in Java. The
 * no-argument constructor allocates and owns the native record. delete(), which the finalizer also
 * runs, frees it at most once and then zeroes the address.
 */
package com.britevan.eyetv.portablelib.swig;

public class eCEGenericDeviceSatelliteDetectionState {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public eCEGenericDeviceSatelliteDetectionState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(eCEGenericDeviceSatelliteDetectionState obj) {
    // Returns 0 for null, so callers can pass a missing wrapper as a zero address.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees the native record. A wrapper built with cMemoryOwn false just
      // forgets the address.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_eCEGenericDeviceSatelliteDetectionState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDiseqcIndex(int value) {
    // Passing this along with the address keeps the wrapper reachable during the native call, so
    // its finalizer cannot run delete() while the call is in progress.
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcIndex_set(swigCPtr, this, value);
  }

  public int getDiseqcIndex() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcIndex_get(swigCPtr, this);
  }

  public void setDiseqcCount(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcCount_set(swigCPtr, this, value);
  }

  public int getDiseqcCount() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcCount_get(swigCPtr, this);
  }

  public void setDiseqcStageIndex(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcStageIndex_set(swigCPtr, this, value);
  }

  public int getDiseqcStageIndex() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcStageIndex_get(swigCPtr, this);
  }

  public void setDiseqcStageCount(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcStageCount_set(swigCPtr, this, value);
  }

  public int getDiseqcStageCount() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_diseqcStageCount_get(swigCPtr, this);
  }

  public void setSatelliteIndex(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_satelliteIndex_set(swigCPtr, this, value);
  }

  public int getSatelliteIndex() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_satelliteIndex_get(swigCPtr, this);
  }

  public void setSatelliteCount(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_satelliteCount_set(swigCPtr, this, value);
  }

  public int getSatelliteCount() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_satelliteCount_get(swigCPtr, this);
  }

  public void setTransponderIndex(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_transponderIndex_set(swigCPtr, this, value);
  }

  public int getTransponderIndex() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_transponderIndex_get(swigCPtr, this);
  }

  public void setTransponderCount(int value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_transponderCount_set(swigCPtr, this, value);
  }

  public int getTransponderCount() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_transponderCount_get(swigCPtr, this);
  }

  public void setFoundSatellites(CEGenericDeviceSatelliteDetectionSatelliteInfoList value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_foundSatellites_set(swigCPtr, this, CEGenericDeviceSatelliteDetectionSatelliteInfoList.getCPtr(value), value);
  }

  public CEGenericDeviceSatelliteDetectionSatelliteInfoList getFoundSatellites() {
    // Each call builds a fresh wrapper with its ownership flag false, so repeated calls give
    // distinct Java objects over the same native address. A 0 address yields null instead of a
    // wrapper.
    long cPtr = pglueJNI.eCEGenericDeviceSatelliteDetectionState_foundSatellites_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CEGenericDeviceSatelliteDetectionSatelliteInfoList(cPtr, false);
  }

  public void setFinished(boolean value) {
    pglueJNI.eCEGenericDeviceSatelliteDetectionState_finished_set(swigCPtr, this, value);
  }

  public boolean getFinished() {
    return pglueJNI.eCEGenericDeviceSatelliteDetectionState_finished_get(swigCPtr, this);
  }

  public eCEGenericDeviceSatelliteDetectionState() {
    // Allocates a new native record and passes true, so this wrapper owns it and later frees it.
    this(pglueJNI.new_eCEGenericDeviceSatelliteDetectionState(), true);
  }

}
