/*
 * Wraps a native record for one stream entry: a PID, a stream type and a language code. The stream
 * type crosses the boundary as an int. The setter sends value.swigValue(), and the getter maps the
 * stored int back through TSPESType.swigToEnum. Ownership and delete follow the same rule as the
 * other wrappers here.
 */
package com.britevan.eyetv.portablelib.swig;

public class PMTPIDInfo {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PMTPIDInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PMTPIDInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_PMTPIDInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPID(int value) {
    pglueJNI.PMTPIDInfo_PID_set(swigCPtr, this, value);
  }

  public int getPID() {
    return pglueJNI.PMTPIDInfo_PID_get(swigCPtr, this);
  }

  public void setStreamType(TSPESType value) {
    // A null value throws NullPointerException here, before any native call is made.
    pglueJNI.PMTPIDInfo_streamType_set(swigCPtr, this, value.swigValue());
  }

  public TSPESType getStreamType() {
    return TSPESType.swigToEnum(pglueJNI.PMTPIDInfo_streamType_get(swigCPtr, this));
  }

  /**
   * The language code is stored as a long and passed through unchanged; nothing here encodes or
   * checks it.
   */
  public void setLanguageCode(long value) {
    pglueJNI.PMTPIDInfo_languageCode_set(swigCPtr, this, value);
  }

  public long getLanguageCode() {
    return pglueJNI.PMTPIDInfo_languageCode_get(swigCPtr, this);
  }

  public PMTPIDInfo() {
    this(pglueJNI.new_PMTPIDInfo(), true);
  }

}
