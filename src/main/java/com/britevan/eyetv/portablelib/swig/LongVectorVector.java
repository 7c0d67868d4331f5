/*
 * Wraps a native vector whose elements are LongVector rows. Elements cross the native boundary as
 * raw addresses taken with LongVector.getCPtr, passed together with the Java wrapper. Rows read
 * back with get come wrapped without ownership, while the outer vector, when created by its own
 * constructors, owns and frees its native memory on delete.
 */
package com.britevan.eyetv.portablelib.swig;

public class LongVectorVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public LongVectorVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LongVectorVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_LongVectorVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LongVectorVector() {
    this(pglueJNI.new_LongVectorVector__SWIG_0(), true);
  }

  public LongVectorVector(long n) {
    this(pglueJNI.new_LongVectorVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.LongVectorVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.LongVectorVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.LongVectorVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.LongVectorVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.LongVectorVector_clear(swigCPtr, this);
  }

  public void add(LongVector x) {
    // A null x gives address 0 through getCPtr. The Java object is passed alongside the address.
    pglueJNI.LongVectorVector_add(swigCPtr, this, LongVector.getCPtr(x), x);
  }

  public LongVector get(int i) {
    // Returns a wrapper built with cMemoryOwn false, so calling delete on it only zeroes its own
    // pointer and never frees the element held by this vector.
    return new LongVector(pglueJNI.LongVectorVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, LongVector val) {
    pglueJNI.LongVectorVector_set(swigCPtr, this, i, LongVector.getCPtr(val), val);
  }

}
