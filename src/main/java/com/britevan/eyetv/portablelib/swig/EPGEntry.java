/*
 * A Java handle to a native program-guide entry. The entry holds a validity flag, a title, short
 * and long descriptions, start and end times as doubles, a category number, parental-control data
 * and a list of event linkages. Plain values are copied through pglueJNI setters and getters. The
 * two structured members are returned as non-owning wrappers over memory inside this entry.
 */
package com.britevan.eyetv.portablelib.swig;

public class EPGEntry {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public EPGEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(EPGEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Called on collection, so an owning handle frees its native entry even without an explicit
   * delete call.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_EPGEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setValid(boolean value) {
    pglueJNI.EPGEntry_valid_set(swigCPtr, this, value);
  }

  public boolean getValid() {
    return pglueJNI.EPGEntry_valid_get(swigCPtr, this);
  }

  public void setTitle(String value) {
    pglueJNI.EPGEntry_title_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return pglueJNI.EPGEntry_title_get(swigCPtr, this);
  }

  public void setShortDescription(String value) {
    pglueJNI.EPGEntry_shortDescription_set(swigCPtr, this, value);
  }

  public String getShortDescription() {
    return pglueJNI.EPGEntry_shortDescription_get(swigCPtr, this);
  }

  public void setLongDescription(String value) {
    pglueJNI.EPGEntry_longDescription_set(swigCPtr, this, value);
  }

  public String getLongDescription() {
    return pglueJNI.EPGEntry_longDescription_get(swigCPtr, this);
  }

  public void setStartTimeUTC(double value) {
    pglueJNI.EPGEntry_startTimeUTC_set(swigCPtr, this, value);
  }

  public double getStartTimeUTC() {
    return pglueJNI.EPGEntry_startTimeUTC_get(swigCPtr, this);
  }

  public void setEndTimeUTC(double value) {
    pglueJNI.EPGEntry_endTimeUTC_set(swigCPtr, this, value);
  }

  public double getEndTimeUTC() {
    return pglueJNI.EPGEntry_endTimeUTC_get(swigCPtr, this);
  }

  public void setCategory(int value) {
    pglueJNI.EPGEntry_category_set(swigCPtr, this, value);
  }

  public int getCategory() {
    return pglueJNI.EPGEntry_category_get(swigCPtr, this);
  }

  public void setParentalControl(ParentalControl value) {
    // A null value is sent to native as address 0 by getCPtr.
    pglueJNI.EPGEntry_parentalControl_set(swigCPtr, this, ParentalControl.getCPtr(value), value);
  }

  public ParentalControl getParentalControl() {
    // The returned wrapper is built with ownership false, so deleting it never frees the member. A
    // zero address from native becomes null.
    long cPtr = pglueJNI.EPGEntry_parentalControl_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ParentalControl(cPtr, false);
  }

  public void setLinkageList(EpgLinkageVector value) {
    pglueJNI.EPGEntry_linkageList_set(swigCPtr, this, EpgLinkageVector.getCPtr(value), value);
  }

  public EpgLinkageVector getLinkageList() {
    // As with parental control, this wraps the list stored in this entry without taking ownership.
    // Changes made through it act on this entry's native list.
    long cPtr = pglueJNI.EPGEntry_linkageList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EpgLinkageVector(cPtr, false);
  }

  public EPGEntry() {
    this(pglueJNI.new_EPGEntry(), true);
  }

}
