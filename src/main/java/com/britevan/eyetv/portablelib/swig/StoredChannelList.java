/*
 * Holds a handle (swigCPtr) to a native channel list object and exposes its four vector members
 * through get/set pairs that pass the handle to pglueJNI: captions, orbital positions, scan
 * indexes and a vector of vectors of channels. The ownership flag decides whether delete, called
 * directly or from finalize, frees the native object. A wrapper built by the no-arg constructor
 * owns its object, while the vectors the getters return do not.
 */
package com.britevan.eyetv.portablelib.swig;

public class StoredChannelList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public StoredChannelList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a setter given a null vector passes a zero handle.
   */
  public static long getCPtr(StoredChannelList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears swigCMemOwn before freeing and zeroes the handle afterwards, so a second call, or
   * finalize after an explicit call, frees nothing twice; synchronized keeps the two from racing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_StoredChannelList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCaption(StringVector value) {
    pglueJNI.StoredChannelList_caption_set(swigCPtr, this, StringVector.getCPtr(value), value);
  }

  public StringVector getCaption() {
    long cPtr = pglueJNI.StoredChannelList_caption_get(swigCPtr, this);
    // The wrapper is built with ownership false, so deleting or collecting it never frees the
    // member it points to.
    return (cPtr == 0) ? null : new StringVector(cPtr, false);
  }

  public void setOrbitalPosition(IntVector value) {
    pglueJNI.StoredChannelList_orbitalPosition_set(swigCPtr, this, IntVector.getCPtr(value), value);
  }

  public IntVector getOrbitalPosition() {
    long cPtr = pglueJNI.StoredChannelList_orbitalPosition_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IntVector(cPtr, false);
  }

  public void setScanIndex(IntVector value) {
    pglueJNI.StoredChannelList_scanIndex_set(swigCPtr, this, IntVector.getCPtr(value), value);
  }

  public IntVector getScanIndex() {
    long cPtr = pglueJNI.StoredChannelList_scanIndex_get(swigCPtr, this);
    return (cPtr == 0) ? null : new IntVector(cPtr, false);
  }

  public void setChannels(LongVectorVector value) {
    pglueJNI.StoredChannelList_channels_set(swigCPtr, this, LongVectorVector.getCPtr(value), value);
  }

  public LongVectorVector getChannels() {
    long cPtr = pglueJNI.StoredChannelList_channels_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LongVectorVector(cPtr, false);
  }

  public StoredChannelList() {
    this(pglueJNI.new_StoredChannelList(), true);
  }

}
