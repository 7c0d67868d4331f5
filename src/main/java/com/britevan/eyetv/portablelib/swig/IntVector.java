/*
 * Wraps a native int vector whose address is kept in swigCPtr, and forwards each size, capacity,
 * reserve, isEmpty, clear, add, get and set call to pglueJNI along with that address and this
 * object. The native memory is released through delete, which can be called directly or from
 * finalize, and it is freed only when this wrapper owns it.
 */
package com.britevan.eyetv.portablelib.swig;

public class IntVector {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IntVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a direct call and the finalizer never run at the same time. The owner
   * flag is cleared before the native free, and swigCPtr is set to 0 afterward, so a second call
   * finds 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(pglueJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(long n) {
    this(pglueJNI.new_IntVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.IntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.IntVector_clear(swigCPtr, this);
  }

  public void add(int x) {
    pglueJNI.IntVector_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return pglueJNI.IntVector_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    pglueJNI.IntVector_set(swigCPtr, this, i, val);
  }

}
