/*
 * Wraps a native list of PMTPIDInfo entries with vector-style operations. Entries added or set are
 * passed as raw addresses from PMTPIDInfo.getCPtr together with the Java object, and entries read
 * with get come back wrapped without ownership. The list itself is owned and freed on delete when
 * it was created by its own constructors.
 */
package com.britevan.eyetv.portablelib.swig;

public class PMTPIDInfoList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PMTPIDInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PMTPIDInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_PMTPIDInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PMTPIDInfoList() {
    this(pglueJNI.new_PMTPIDInfoList__SWIG_0(), true);
  }

  public PMTPIDInfoList(long n) {
    this(pglueJNI.new_PMTPIDInfoList__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.PMTPIDInfoList_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.PMTPIDInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.PMTPIDInfoList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.PMTPIDInfoList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.PMTPIDInfoList_clear(swigCPtr, this);
  }

  public void add(PMTPIDInfo x) {
    // A null x is passed as address 0, because getCPtr maps null to 0.
    pglueJNI.PMTPIDInfoList_add(swigCPtr, this, PMTPIDInfo.getCPtr(x), x);
  }

  public PMTPIDInfo get(int i) {
    // The returned wrapper has cMemoryOwn false, so deleting it leaves the list's entry untouched.
    return new PMTPIDInfo(pglueJNI.PMTPIDInfoList_get(swigCPtr, this, i), false);
  }

  public void set(int i, PMTPIDInfo val) {
    pglueJNI.PMTPIDInfoList_set(swigCPtr, this, i, PMTPIDInfo.getCPtr(val), val);
  }

}
