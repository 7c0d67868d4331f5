/*
 * Wraps a native stream id object that extends EPL_MPEGTS_STREAM_ID. The constructor hands the
 * base class an upcast address and keeps the derived address for its own calls. Comparison and
 * text formatting all run on the native side.
 */
package com.britevan.eyetv.portablelib.swig;

public class CEplMpegTsStreamId extends EPL_MPEGTS_STREAM_ID {
  private long swigCPtr;

  public CEplMpegTsStreamId(long cPtr, boolean cMemoryOwn) {
    // The base wrapper receives the address converted to the base type, with the same ownership
    // flag, while swigCPtr keeps the derived address.
    super(pglueJNI.CEplMpegTsStreamId_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CEplMpegTsStreamId obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is the inherited flag, so clearing it here before super.delete() means the base
   * part no longer sees the object as owned once the derived delete has run.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_CEplMpegTsStreamId(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CEplMpegTsStreamId() {
    this(pglueJNI.new_CEplMpegTsStreamId__SWIG_0(), true);
  }

  public CEplMpegTsStreamId(int inSID, int inTSID, int inONID) {
    this(pglueJNI.new_CEplMpegTsStreamId__SWIG_1(inSID, inTSID, inONID), true);
  }

  /**
   * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
   * static type is CEplMpegTsStreamId; a null other is passed as 0.
   */
  public boolean equals(CEplMpegTsStreamId other) {
    return pglueJNI.CEplMpegTsStreamId_equals(swigCPtr, this, CEplMpegTsStreamId.getCPtr(other), other);
  }

  public boolean differsFrom(CEplMpegTsStreamId other) {
    return pglueJNI.CEplMpegTsStreamId_differsFrom(swigCPtr, this, CEplMpegTsStreamId.getCPtr(other), other);
  }

  public String ToString(boolean inShort, boolean inHex) {
    return pglueJNI.CEplMpegTsStreamId_ToString__SWIG_0(swigCPtr, this, inShort, inHex);
  }

  public String ToString(boolean inShort) {
    return pglueJNI.CEplMpegTsStreamId_ToString__SWIG_1(swigCPtr, this, inShort);
  }

  public String ToString() {
    return pglueJNI.CEplMpegTsStreamId_ToString__SWIG_2(swigCPtr, this);
  }

}
