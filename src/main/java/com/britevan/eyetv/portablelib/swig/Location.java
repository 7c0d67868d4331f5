/*
 * Wraps a native location record whose address is kept in swigCPtr. Each getter and setter reads
 * or writes one float field (latitude, longitude, horizontal and vertical accuracy, altitude,
 * speed) through pglueJNI. The no-argument constructor allocates a new record that this wrapper
 * owns. The two-argument constructor adopts an existing address and frees it on delete only if
 * cMemoryOwn is true.
 */
package com.britevan.eyetv.portablelib.swig;

public class Location {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Copies nothing from the native record; it only stores the address. When cMemoryOwn is false,
   * the record is never freed from here, so whoever owns it must keep it alive while this wrapper
   * is used.
   */
  public Location(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Location obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Can be called more than once: after the first call swigCPtr is 0, and the guard skips the
   * native free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_Location(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLatitude(float value) {
    pglueJNI.Location_latitude_set(swigCPtr, this, value);
  }

  public float getLatitude() {
    return pglueJNI.Location_latitude_get(swigCPtr, this);
  }

  public void setLongitude(float value) {
    pglueJNI.Location_longitude_set(swigCPtr, this, value);
  }

  public float getLongitude() {
    return pglueJNI.Location_longitude_get(swigCPtr, this);
  }

  public void setHorizontalAccuracy(float value) {
    pglueJNI.Location_horizontalAccuracy_set(swigCPtr, this, value);
  }

  public float getHorizontalAccuracy() {
    return pglueJNI.Location_horizontalAccuracy_get(swigCPtr, this);
  }

  public void setVerticalAccuracy(float value) {
    pglueJNI.Location_verticalAccuracy_set(swigCPtr, this, value);
  }

  public float getVerticalAccuracy() {
    return pglueJNI.Location_verticalAccuracy_get(swigCPtr, this);
  }

  public void setAltitude(float value) {
    pglueJNI.Location_altitude_set(swigCPtr, this, value);
  }

  public float getAltitude() {
    return pglueJNI.Location_altitude_get(swigCPtr, this);
  }

  public void setSpeed(float value) {
    pglueJNI.Location_speed_set(swigCPtr, this, value);
  }

  public float getSpeed() {
    return pglueJNI.Location_speed_get(swigCPtr, this);
  }

  public Location() {
    this(pglueJNI.new_Location(), true);
  }

}
