/*
 * A Java handle to a native event-linkage record holding three integer ids and a text label. Every
 * accessor forwards the stored native address to pglueJNI. Ownership decides whether delete frees
 * the native record or only drops the address.
 */
package com.britevan.eyetv.portablelib.swig;

public class EITEventLinkage {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public EITEventLinkage(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null handle yields address 0. This lets callers such as EpgLinkageVector.add pass null
   * without a check.
   */
  public static long getCPtr(EITEventLinkage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // A non-owning handle skips the free and only forgets the address. EpgLinkageVector.get
      // returns handles of this kind.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_EITEventLinkage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTsid(int value) {
    pglueJNI.EITEventLinkage_tsid_set(swigCPtr, this, value);
  }

  public int getTsid() {
    return pglueJNI.EITEventLinkage_tsid_get(swigCPtr, this);
  }

  public void setOnid(int value) {
    pglueJNI.EITEventLinkage_onid_set(swigCPtr, this, value);
  }

  public int getOnid() {
    return pglueJNI.EITEventLinkage_onid_get(swigCPtr, this);
  }

  public void setSid(int value) {
    pglueJNI.EITEventLinkage_sid_set(swigCPtr, this, value);
  }

  public int getSid() {
    return pglueJNI.EITEventLinkage_sid_get(swigCPtr, this);
  }

  public void setLabel(String value) {
    pglueJNI.EITEventLinkage_label_set(swigCPtr, this, value);
  }

  public String getLabel() {
    return pglueJNI.EITEventLinkage_label_get(swigCPtr, this);
  }

  public EITEventLinkage() {
    this(pglueJNI.new_EITEventLinkage(), true);
  }

}
