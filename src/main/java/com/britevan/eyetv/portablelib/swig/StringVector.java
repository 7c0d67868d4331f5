/*
 * Gives Java list-style access to a native vector of strings held through swigCPtr: size,
 * capacity, reserve, clear, add, and indexed get and set. Every operation is forwarded to
 * pglueJNI. Both public constructors create a new native vector and own it, while the (handle,
 * ownership) constructor wraps an existing one, such as the non-owning vectors StoredChannelList
 * returns.
 */
package com.britevan.eyetv.portablelib.swig;

public class StringVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StringVector() {
    this(pglueJNI.new_StringVector__SWIG_0(), true);
  }

  /**
   * Passes n to the sized native constructor; the result is owned like the no-arg case.
   */
  public StringVector(long n) {
    this(pglueJNI.new_StringVector__SWIG_1(n), true);
  }

  public long size() {
    return pglueJNI.StringVector_size(swigCPtr, this);
  }

  public long capacity() {
    return pglueJNI.StringVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    pglueJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return pglueJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    pglueJNI.StringVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    pglueJNI.StringVector_add(swigCPtr, this, x);
  }

  /**
   * size reports a long while get and set take an int index, so positions above Integer.MAX_VALUE
   * cannot be reached through this wrapper.
   */
  public String get(int i) {
    return pglueJNI.StringVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    pglueJNI.StringVector_set(swigCPtr, this, i, val);
  }

}
