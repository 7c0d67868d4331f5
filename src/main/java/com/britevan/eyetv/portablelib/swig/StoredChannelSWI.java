/*
 * Wraps a native channel record held through swigCPtr, covering names, IDs, channel numbers,
 * radio/TV flags and screenshot state. Each query forwards the handle to one pglueJNI call and
 * returns that result unchanged. Instances come from DeserializeFromJSON, which yields an owning
 * wrapper, or from the public (handle, ownership) constructor, since there is no no-arg
 * constructor. delete or finalize frees the native record only when swigCMemOwn is set.
 */
package com.britevan.eyetv.portablelib.swig;

import java.math.BigInteger;

public class StoredChannelSWI {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public StoredChannelSWI(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(StoredChannelSWI obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the native delete and the handle zeroed after it, so repeated
   * calls free nothing twice and later method calls pass a zero handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_StoredChannelSWI(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A zero handle from the native call gives null rather than a wrapper; a nonzero one is marked
   * as owned, so the returned wrapper frees it on delete or collection.
   */
  public static StoredChannelSWI DeserializeFromJSON(String SerializedData) {
    long cPtr = pglueJNI.StoredChannelSWI_DeserializeFromJSON(SerializedData);
    return (cPtr == 0) ? null : new StoredChannelSWI(cPtr, true);
  }

  public String SerializeToJSON() {
    return pglueJNI.StoredChannelSWI_SerializeToJSON(swigCPtr, this);
  }

  public String GetChannelName() {
    return pglueJNI.StoredChannelSWI_GetChannelName(swigCPtr, this);
  }

  public String GetProviderName() {
    return pglueJNI.StoredChannelSWI_GetProviderName(swigCPtr, this);
  }

  public int GetBroadcasterID() {
    return pglueJNI.StoredChannelSWI_GetBroadcasterID(swigCPtr, this);
  }

  /**
   * Returned as BigInteger, so the ID is not limited to the signed long range.
   */
  public BigInteger GetChannelUniqueID() {
    return pglueJNI.StoredChannelSWI_GetChannelUniqueID(swigCPtr, this);
  }

  public int GetServiceID() {
    return pglueJNI.StoredChannelSWI_GetServiceID(swigCPtr, this);
  }

  public int GetTransponderID() {
    return pglueJNI.StoredChannelSWI_GetTransponderID(swigCPtr, this);
  }

  public int GetOriginalNetworkID() {
    return pglueJNI.StoredChannelSWI_GetOriginalNetworkID(swigCPtr, this);
  }

  public int GetChannelNumber() {
    return pglueJNI.StoredChannelSWI_GetChannelNumber(swigCPtr, this);
  }

  public int GetChannelNumberMajor() {
    return pglueJNI.StoredChannelSWI_GetChannelNumberMajor(swigCPtr, this);
  }

  public int GetChannelNumberMinor() {
    return pglueJNI.StoredChannelSWI_GetChannelNumberMinor(swigCPtr, this);
  }

  public int GetChannelIndex() {
    return pglueJNI.StoredChannelSWI_GetChannelIndex(swigCPtr, this);
  }

  /**
   * Only the index has a setter here; every other channel property is read-only from Java.
   */
  public void SetChannelIndex(int newIndex) {
    pglueJNI.StoredChannelSWI_SetChannelIndex(swigCPtr, this, newIndex);
  }

  public boolean isRadioChannel() {
    return pglueJNI.StoredChannelSWI_isRadioChannel(swigCPtr, this);
  }

  public boolean isTvChannel() {
    return pglueJNI.StoredChannelSWI_isTvChannel(swigCPtr, this);
  }

  public boolean isTvChannel_Hdtv() {
    return pglueJNI.StoredChannelSWI_isTvChannel_Hdtv(swigCPtr, this);
  }

  public boolean isTvChannel_H264() {
    return pglueJNI.StoredChannelSWI_isTvChannel_H264(swigCPtr, this);
  }

  public boolean cleanScreenShot() {
    return pglueJNI.StoredChannelSWI_cleanScreenShot(swigCPtr, this);
  }

  public int getScreenshotSize() {
    return pglueJNI.StoredChannelSWI_getScreenshotSize(swigCPtr, this);
  }

  /**
   * Accepts any Object; no type check is made in Java before the native call.
   */
  public boolean updateScreenshotBitmap(Object bitmap) {
    return pglueJNI.StoredChannelSWI_updateScreenshotBitmap(swigCPtr, this, bitmap);
  }

}
