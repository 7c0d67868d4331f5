/*
 * A Java handle to a native vector of EITEventLinkage records. Size, capacity and reserve work in
 * long counts, while element access uses int indices. Elements pass between Java and native by
 * address: add and set send an element's address, and get wraps the stored element without taking
 * ownership.
 */
package com.britevan.eyetv.portablelib.swig;

public class EpgLinkageVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public EpgLinkageVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EpgLinkageVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_EpgLinkageVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EpgLinkageVector() {
    this(pglueJNI.new_EpgLinkageVector__SWIG_0(), true);
  }

  /**
   * Passes n to the sized native constructor, and the new vector is owned by this handle.
   */
  public EpgLinkageVector(long n) {
    this(pglueJNI.new_EpgLinkageVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.EpgLinkageVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.EpgLinkageVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.EpgLinkageVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.EpgLinkageVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.EpgLinkageVector_clear(swigCPtr, this);
  }

  public void add(EITEventLinkage x) {
    // getCPtr turns a null x into address 0 before the call.
    pglueJNI.EpgLinkageVector_add(swigCPtr, this, EITEventLinkage.getCPtr(x), x);
  }

  public EITEventLinkage get(int i) {
    // Each call builds a new non-owning wrapper around the element's native address. Two calls for
    // one index therefore give distinct Java objects over the same memory, and deleting either
    // frees nothing.
    return new EITEventLinkage(pglueJNI.EpgLinkageVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, EITEventLinkage val) {
    pglueJNI.EpgLinkageVector_set(swigCPtr, this, i, EITEventLinkage.getCPtr(val), val);
  }

}
