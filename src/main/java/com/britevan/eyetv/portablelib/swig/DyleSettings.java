/*
 * A Java handle to a native settings object with three boolean feature flags, each read and
 * written through pglueJNI using the stored native address. The no-argument constructor makes a
 * handle that owns its native object. The two-argument constructor wraps an existing address with
 * the given ownership. delete frees the object only if owned, and finalize calls delete when the
 * handle is collected.
 */
package com.britevan.eyetv.portablelib.swig;

public class DyleSettings {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public DyleSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(DyleSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Zeroing the address afterwards makes repeated delete calls, including the one from finalize,
    // do nothing. This ensures the native object is freed at most once.
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_DyleSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DyleSettings() {
    this(pglueJNI.new_DyleSettings(), true);
  }

  public void setFeatureExpway(boolean value) {
    pglueJNI.DyleSettings_featureExpway_set(swigCPtr, this, value);
  }

  public boolean getFeatureExpway() {
    return pglueJNI.DyleSettings_featureExpway_get(swigCPtr, this);
  }

  public void setFeatureDrm(boolean value) {
    pglueJNI.DyleSettings_featureDrm_set(swigCPtr, this, value);
  }

  public boolean getFeatureDrm() {
    return pglueJNI.DyleSettings_featureDrm_get(swigCPtr, this);
  }

  public void setFeatureDrmBackup(boolean value) {
    pglueJNI.DyleSettings_featureDrmBackup_set(swigCPtr, this, value);
  }

  public boolean getFeatureDrmBackup() {
    return pglueJNI.DyleSettings_featureDrmBackup_get(swigCPtr, this);
  }

}
