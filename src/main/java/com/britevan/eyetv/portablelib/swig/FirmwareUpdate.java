/*
 * A Java handle to a native firmware-update record: a required flag plus old and new version
 * strings. All fields are read and written through pglueJNI using the stored address. Memory
 * ownership follows the constructor used: the no-argument form allocates and owns its object, and
 * delete frees only owned objects, once.
 */
package com.britevan.eyetv.portablelib.swig;

public class FirmwareUpdate {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public FirmwareUpdate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FirmwareUpdate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if(swigCPtr != 0) {
      // An unowned handle only drops its address here, leaving the native record to whoever owns
      // it.
      if(swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_FirmwareUpdate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRequired(boolean value) {
    pglueJNI.FirmwareUpdate_required_set(swigCPtr, this, value);
  }

  public boolean getRequired() {
    return pglueJNI.FirmwareUpdate_required_get(swigCPtr, this);
  }

  public void setOldVersion(String value) {
    pglueJNI.FirmwareUpdate_oldVersion_set(swigCPtr, this, value);
  }

  public String getOldVersion() {
    return pglueJNI.FirmwareUpdate_oldVersion_get(swigCPtr, this);
  }

  public void setNewVersion(String value) {
    pglueJNI.FirmwareUpdate_newVersion_set(swigCPtr, this, value);
  }

  public String getNewVersion() {
    return pglueJNI.FirmwareUpdate_newVersion_get(swigCPtr, this);
  }

  public FirmwareUpdate() {
    this(pglueJNI.new_FirmwareUpdate(), true);
  }

}
