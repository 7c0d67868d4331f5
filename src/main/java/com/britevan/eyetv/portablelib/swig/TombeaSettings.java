/*
 * Keeps two boolean feature settings, preferring HTTP streaming and enabling transcoding, in a
 * native settings object reached through swigCPtr. Each getter and setter is one pglueJNI call on
 * that handle. The no-arg constructor creates and owns the native object, which delete or finalize
 * then frees once.
 */
package com.britevan.eyetv.portablelib.swig;

public class TombeaSettings {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TombeaSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TombeaSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_TombeaSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TombeaSettings() {
    this(pglueJNI.new_TombeaSettings(), true);
  }

  public void setFeaturePreferHttpStreaming(boolean value) {
    // Passing this along with the handle keeps the wrapper reachable, and so not finalized, while
    // the native call runs.
    pglueJNI.TombeaSettings_featurePreferHttpStreaming_set(swigCPtr, this, value);
  }

  public boolean getFeaturePreferHttpStreaming() {
    return pglueJNI.TombeaSettings_featurePreferHttpStreaming_get(swigCPtr, this);
  }

  public void setFeatureEnableTranscoding(boolean value) {
    pglueJNI.TombeaSettings_featureEnableTranscoding_set(swigCPtr, this, value);
  }

  public boolean getFeatureEnableTranscoding() {
    return pglueJNI.TombeaSettings_featureEnableTranscoding_get(swigCPtr, this);
  }

}
