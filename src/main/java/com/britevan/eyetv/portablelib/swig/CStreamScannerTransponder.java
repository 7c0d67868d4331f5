/*
 * Describes one scan transponder as a native struct reached through JNI. Each getM/setM pair reads
 * or writes one native field directly, with no Java-side copy, cache or validation, so every call
 * crosses JNI. Enum fields cross as ints through swigValue() and swigToEnum, while plain numbers
 * and flags pass unchanged. IsSimilar, GetDescription and IsValid run native logic on the current
 * field values, so their results reflect the latest setter calls. The no-argument constructor
 * allocates and owns the struct, which delete or finalize frees once.
 */
package com.britevan.eyetv.portablelib.swig;

public class CStreamScannerTransponder {
  private long swigCPtr;
  /**
   * True when delete must free the native struct; false for wrappers made around an address owned
   * elsewhere.
   */
  protected boolean swigCMemOwn;

  public CStreamScannerTransponder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CStreamScannerTransponder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the garbage collector free an owned struct that was never deleted; after an explicit
   * delete the address is 0 and this call does nothing.
   */
  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_CStreamScannerTransponder(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CStreamScannerTransponder() {
    this(pglueJNI.new_CStreamScannerTransponder(), true);
  }

  public boolean IsSimilar(CStreamScannerTransponder inTransponder) {
    // A null inTransponder is passed as address 0.
    return pglueJNI.CStreamScannerTransponder_IsSimilar(swigCPtr, this, CStreamScannerTransponder.getCPtr(inTransponder), inTransponder);
  }

  public String GetDescription() {
    return pglueJNI.CStreamScannerTransponder_GetDescription(swigCPtr, this);
  }

  public boolean IsValid() {
    return pglueJNI.CStreamScannerTransponder_IsValid(swigCPtr, this);
  }

  public void setMType(tCESystemType value) {
    // value.swigValue() runs before the native call, so a null enum throws NullPointerException
    // and leaves the native field unchanged.
    pglueJNI.CStreamScannerTransponder_mType_set(swigCPtr, this, value.swigValue());
  }

  public tCESystemType getMType() {
    // Reads the stored int and maps it through swigToEnum, which decides what happens for an int
    // with no matching constant.
    return tCESystemType.swigToEnum(pglueJNI.CStreamScannerTransponder_mType_get(swigCPtr, this));
  }

  public void setMOrigin(eStreamScannerTransponderOrigin value) {
    pglueJNI.CStreamScannerTransponder_mOrigin_set(swigCPtr, this, value.swigValue());
  }

  public eStreamScannerTransponderOrigin getMOrigin() {
    return eStreamScannerTransponderOrigin.swigToEnum(pglueJNI.CStreamScannerTransponder_mOrigin_get(swigCPtr, this));
  }

  public void setMDiseqcPosition(int value) {
    pglueJNI.CStreamScannerTransponder_mDiseqcPosition_set(swigCPtr, this, value);
  }

  public int getMDiseqcPosition() {
    return pglueJNI.CStreamScannerTransponder_mDiseqcPosition_get(swigCPtr, this);
  }

  /**
   * Stored as given, with no scaling on this side; for example, 11778 MHz is passed as 11778000.
   */
  public void setMFrequencyKHz(int value) {
    pglueJNI.CStreamScannerTransponder_mFrequencyKHz_set(swigCPtr, this, value);
  }

  public int getMFrequencyKHz() {
    return pglueJNI.CStreamScannerTransponder_mFrequencyKHz_get(swigCPtr, this);
  }

  public void setMBandwidthMHz(int value) {
    pglueJNI.CStreamScannerTransponder_mBandwidthMHz_set(swigCPtr, this, value);
  }

  public int getMBandwidthMHz() {
    return pglueJNI.CStreamScannerTransponder_mBandwidthMHz_get(swigCPtr, this);
  }

  /**
   * Passed as given, with no conversion or range check here.
   */
  public void setMSymbolRateKsym(int value) {
    pglueJNI.CStreamScannerTransponder_mSymbolRateKsym_set(swigCPtr, this, value);
  }

  public int getMSymbolRateKsym() {
    return pglueJNI.CStreamScannerTransponder_mSymbolRateKsym_get(swigCPtr, this);
  }

  public void setMPolarization(eStreamScannerTransponderPolarization value) {
    pglueJNI.CStreamScannerTransponder_mPolarization_set(swigCPtr, this, value.swigValue());
  }

  public eStreamScannerTransponderPolarization getMPolarization() {
    return eStreamScannerTransponderPolarization.swigToEnum(pglueJNI.CStreamScannerTransponder_mPolarization_get(swigCPtr, this));
  }

  public void setMModulation(eStreamScannerTransponderModulation value) {
    pglueJNI.CStreamScannerTransponder_mModulation_set(swigCPtr, this, value.swigValue());
  }

  public eStreamScannerTransponderModulation getMModulation() {
    return eStreamScannerTransponderModulation.swigToEnum(pglueJNI.CStreamScannerTransponder_mModulation_get(swigCPtr, this));
  }

  public void setMModulationSystem(eStreamScannerTransponderModulationSystem value) {
    pglueJNI.CStreamScannerTransponder_mModulationSystem_set(swigCPtr, this, value.swigValue());
  }

  public eStreamScannerTransponderModulationSystem getMModulationSystem() {
    return eStreamScannerTransponderModulationSystem.swigToEnum(pglueJNI.CStreamScannerTransponder_mModulationSystem_get(swigCPtr, this));
  }

  public void setMInversion(eStreamScannerTransponderInversion value) {
    pglueJNI.CStreamScannerTransponder_mInversion_set(swigCPtr, this, value.swigValue());
  }

  public eStreamScannerTransponderInversion getMInversion() {
    return eStreamScannerTransponderInversion.swigToEnum(pglueJNI.CStreamScannerTransponder_mInversion_get(swigCPtr, this));
  }

  /**
   * Numerator and denominator are kept as two separate ints: a 3/4 rate is stored by
   * setMFECnumer(3) followed by setMFECdenom(4), and nothing here reduces the pair or rejects a
   * zero denominator.
   */
  public void setMFECnumer(int value) {
    pglueJNI.CStreamScannerTransponder_mFECnumer_set(swigCPtr, this, value);
  }

  public int getMFECnumer() {
    return pglueJNI.CStreamScannerTransponder_mFECnumer_get(swigCPtr, this);
  }

  public void setMFECdenom(int value) {
    pglueJNI.CStreamScannerTransponder_mFECdenom_set(swigCPtr, this, value);
  }

  public int getMFECdenom() {
    return pglueJNI.CStreamScannerTransponder_mFECdenom_get(swigCPtr, this);
  }

  /**
   * Stored as a plain int, and any sign or scale convention for the position is left to the native
   * code and its callers.
   */
  public void setMOrbitalPosition(int value) {
    pglueJNI.CStreamScannerTransponder_mOrbitalPosition_set(swigCPtr, this, value);
  }

  public int getMOrbitalPosition() {
    return pglueJNI.CStreamScannerTransponder_mOrbitalPosition_get(swigCPtr, this);
  }

  public void setMTransponderID(int value) {
    pglueJNI.CStreamScannerTransponder_mTransponderID_set(swigCPtr, this, value);
  }

  public int getMTransponderID() {
    return pglueJNI.CStreamScannerTransponder_mTransponderID_get(swigCPtr, this);
  }

  /**
   * This class never sets the flag itself, so it changes only through this setter or through
   * native code.
   */
  public void setMScanned(boolean value) {
    pglueJNI.CStreamScannerTransponder_mScanned_set(swigCPtr, this, value);
  }

  public boolean getMScanned() {
    return pglueJNI.CStreamScannerTransponder_mScanned_get(swigCPtr, this);
  }

  /**
   * The double is stored as given, and its range is not checked here.
   */
  public void setMSignalQuality(double value) {
    pglueJNI.CStreamScannerTransponder_mSignalQuality_set(swigCPtr, this, value);
  }

  public double getMSignalQuality() {
    return pglueJNI.CStreamScannerTransponder_mSignalQuality_get(swigCPtr, this);
  }

}
