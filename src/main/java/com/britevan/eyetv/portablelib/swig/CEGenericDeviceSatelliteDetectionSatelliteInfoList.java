/*
 * Holds a native list of eCEGenericDeviceSatelliteDetectionSatelliteInfo items behind a JNI
 * address. Constructors that allocate the list own it, and delete, called directly or from
 * finalize, frees it at most once. Items cross the boundary as native addresses, taken from item
 * wrappers on add and set and wrapped again on get.
 */
package com.britevan.eyetv.portablelib.swig;

public class CEGenericDeviceSatelliteDetectionSatelliteInfoList {
  private long swigCPtr;
  /**
   * When true, delete frees the native list; passing false to the two-argument constructor wraps
   * an address that is owned elsewhere.
   */
  protected boolean swigCMemOwn;

  public CEGenericDeviceSatelliteDetectionSatelliteInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CEGenericDeviceSatelliteDetectionSatelliteInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the ownership flag is cleared before the native free and the
   * address is zeroed after it, so a second call, or finalize after an explicit delete, frees
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_CEGenericDeviceSatelliteDetectionSatelliteInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CEGenericDeviceSatelliteDetectionSatelliteInfoList() {
    this(pglueJNI.new_CEGenericDeviceSatelliteDetectionSatelliteInfoList__SWIG_0(), true);
  }

  public CEGenericDeviceSatelliteDetectionSatelliteInfoList(long n) {
    this(pglueJNI.new_CEGenericDeviceSatelliteDetectionSatelliteInfoList__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_clear(swigCPtr, this);
  }

  public void add(eCEGenericDeviceSatelliteDetectionSatelliteInfo x) {
    // The item's native address is passed, or 0 when x is null.
    pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_add(swigCPtr, this, eCEGenericDeviceSatelliteDetectionSatelliteInfo.getCPtr(x), x);
  }

  public eCEGenericDeviceSatelliteDetectionSatelliteInfo get(int i) {
    // The returned wrapper is built with ownership false, so deleting it or letting it be
    // collected never frees the element.
    return new eCEGenericDeviceSatelliteDetectionSatelliteInfo(pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_get(swigCPtr, this, i), false);
  }

  public void set(int i, eCEGenericDeviceSatelliteDetectionSatelliteInfo val) {
    pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_set(swigCPtr, this, i, eCEGenericDeviceSatelliteDetectionSatelliteInfo.getCPtr(val), val);
  }

}
