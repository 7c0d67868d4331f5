/*
 * Wraps a native vector of booleans reached through pglueJNI. The object keeps only the native
 * address and an ownership flag, and every method hands that address to a matching native call.
 * Vectors built by the no-argument or size constructors own their native storage and free it in
 * delete, which finalize also calls.
 */
package com.britevan.eyetv.portablelib.swig;

public class BoolVector {
  /**
   * Native address of the vector, reset to 0 by delete so that later calls pass 0.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public BoolVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BoolVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_BoolVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BoolVector() {
    this(pglueJNI.new_BoolVector__SWIG_0(), true);
  }

  public BoolVector(long n) {
    this(pglueJNI.new_BoolVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.BoolVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.BoolVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.BoolVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.BoolVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.BoolVector_clear(swigCPtr, this);
  }

  public void add(boolean x) {
    pglueJNI.BoolVector_add(swigCPtr, this, x);
  }

  /**
   * The index is an int while size returns a long, and no range check happens on this side.
   */
  public boolean get(int i) {
    return pglueJNI.BoolVector_get(swigCPtr, this, i);
  }

  public void set(int i, boolean val) {
    pglueJNI.BoolVector_set(swigCPtr, this, i, val);
  }

}
