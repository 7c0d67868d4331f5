/*
 * Wraps a native parental-control record holding a country code (long), a rating age (int), a
 * content description (int), an ATSC TV rating string and a restricted flag. Each accessor reads
 * or writes one field through pglueJNI using swigCPtr. The no-argument constructor allocates an
 * owned record, and the two-argument one adopts an existing address under the cMemoryOwn rule.
 */
package com.britevan.eyetv.portablelib.swig;

public class ParentalControl {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public ParentalControl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParentalControl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only if this wrapper owns it, then zeroes swigCPtr so that a second
   * call, or the later finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_ParentalControl(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCountryCode(long value) {
    pglueJNI.ParentalControl_countryCode_set(swigCPtr, this, value);
  }

  public long getCountryCode() {
    return pglueJNI.ParentalControl_countryCode_get(swigCPtr, this);
  }

  public void setRatingAge(int value) {
    pglueJNI.ParentalControl_ratingAge_set(swigCPtr, this, value);
  }

  public int getRatingAge() {
    return pglueJNI.ParentalControl_ratingAge_get(swigCPtr, this);
  }

  public void setContentDescription(int value) {
    pglueJNI.ParentalControl_contentDescription_set(swigCPtr, this, value);
  }

  public int getContentDescription() {
    return pglueJNI.ParentalControl_contentDescription_get(swigCPtr, this);
  }

  /**
   * The Java String is handed straight to pglueJNI; any conversion happens on the native side.
   */
  public void setAtscTvRating(String value) {
    pglueJNI.ParentalControl_atscTvRating_set(swigCPtr, this, value);
  }

  public String getAtscTvRating() {
    return pglueJNI.ParentalControl_atscTvRating_get(swigCPtr, this);
  }

  public void setContentRestricted(boolean value) {
    pglueJNI.ParentalControl_contentRestricted_set(swigCPtr, this, value);
  }

  public boolean getContentRestricted() {
    return pglueJNI.ParentalControl_contentRestricted_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record that this wrapper owns and frees on delete.
   */
  public ParentalControl() {
    this(pglueJNI.new_ParentalControl(), true);
  }

}
