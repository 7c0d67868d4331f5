/*
 * Wraps a native vector of long values, with the same ownership and delete rules as the other
 * vector wrappers in this package. Elements are Java long, indexes passed to get and set are int,
 * and size, capacity and reserve use long counts.
 */
package com.britevan.eyetv.portablelib.swig;

public class LongVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LongVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LongVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_LongVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LongVector() {
    this(pglueJNI.new_LongVector__SWIG_0(), true);
  }

  /**
   * Allocates an owned native vector built from n through pglueJNI. This wrapper then frees it on
   * delete.
   */
  public LongVector(long n) {
    this(pglueJNI.new_LongVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.LongVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.LongVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.LongVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.LongVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.LongVector_clear(swigCPtr, this);
  }

  public void add(long x) {
    pglueJNI.LongVector_add(swigCPtr, this, x);
  }

  public long get(int i) {
    return pglueJNI.LongVector_get(swigCPtr, this, i);
  }

  public void set(int i, long val) {
    pglueJNI.LongVector_set(swigCPtr, this, i, val);
  }

}
