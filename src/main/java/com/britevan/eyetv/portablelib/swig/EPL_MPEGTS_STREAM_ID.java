/*
 * A Java handle to a native stream identifier made of three integers, SID, TSID and ONID. Each is
 * read and written through pglueJNI with the stored address. The no-argument constructor allocates
 * and owns a new native object. Handles made from an existing address own it only if told to.
 */
package com.britevan.eyetv.portablelib.swig;

public class EPL_MPEGTS_STREAM_ID {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public EPL_MPEGTS_STREAM_ID(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EPL_MPEGTS_STREAM_ID obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // Clearing the flag before the native delete call keeps a second call from freeing the same
      // address again.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_EPL_MPEGTS_STREAM_ID(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSID(int value) {
    pglueJNI.EPL_MPEGTS_STREAM_ID_SID_set(swigCPtr, this, value);
  }

  public int getSID() {
    return pglueJNI.EPL_MPEGTS_STREAM_ID_SID_get(swigCPtr, this);
  }

  public void setTSID(int value) {
    pglueJNI.EPL_MPEGTS_STREAM_ID_TSID_set(swigCPtr, this, value);
  }

  public int getTSID() {
    return pglueJNI.EPL_MPEGTS_STREAM_ID_TSID_get(swigCPtr, this);
  }

  public void setONID(int value) {
    pglueJNI.EPL_MPEGTS_STREAM_ID_ONID_set(swigCPtr, this, value);
  }

  public int getONID() {
    return pglueJNI.EPL_MPEGTS_STREAM_ID_ONID_get(swigCPtr, this);
  }

  public EPL_MPEGTS_STREAM_ID() {
    this(pglueJNI.new_EPL_MPEGTS_STREAM_ID(), true);
  }

}
