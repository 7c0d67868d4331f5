/*
 * Exposes native stream-scanner helper routines as static methods: channel-type tests and names
 * keyed by eStreamScannerChannelType, and per-country checks and a character coding keyed by a
 * country code string. Enum arguments travel as their swigValue() ints, and the coding result is
 * mapped back with swigToEnum. The static methods need no instance; the constructor and delete
 * only allocate and free a native object.
 */
package com.britevan.eyetv.portablelib.swig;

public class CEplStreamScannerUtils {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public CEplStreamScannerUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CEplStreamScannerUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pglueJNI.delete_CEplStreamScannerUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * type.swigValue() is evaluated first, so a null type throws NullPointerException in Java before
   * any native call is made.
   */
  public static boolean IsRadioChannel(eStreamScannerChannelType type) {
    return pglueJNI.CEplStreamScannerUtils_IsRadioChannel(type.swigValue());
  }

  public static boolean IsTvChannel(eStreamScannerChannelType type) {
    return pglueJNI.CEplStreamScannerUtils_IsTvChannel(type.swigValue());
  }

  public static boolean IsTvChannel_Hdtv(eStreamScannerChannelType type) {
    return pglueJNI.CEplStreamScannerUtils_IsTvChannel_Hdtv(type.swigValue());
  }

  public static boolean IsTvChannel_H264(eStreamScannerChannelType type) {
    return pglueJNI.CEplStreamScannerUtils_IsTvChannel_H264(type.swigValue());
  }

  public static String ChannelTypeToString(eStreamScannerChannelType type) {
    return pglueJNI.CEplStreamScannerUtils_ChannelTypeToString(type.swigValue());
  }

  /**
   * The code string is passed unchanged, and any matching rules, case handling or null handling
   * are left to the native routine.
   */
  public static boolean CountryHasAtsc(String inCountryCode) {
    return pglueJNI.CEplStreamScannerUtils_CountryHasAtsc(inCountryCode);
  }

  public static boolean CountryHasCmmb(String inCountryCode) {
    return pglueJNI.CEplStreamScannerUtils_CountryHasCmmb(inCountryCode);
  }

  public static boolean CountryHasIsdbt(String inCountryCode) {
    return pglueJNI.CEplStreamScannerUtils_CountryHasIsdbt(inCountryCode);
  }

  public static boolean CountryHasIsdbtJapan(String inCountryCode) {
    return pglueJNI.CEplStreamScannerUtils_CountryHasIsdbtJapan(inCountryCode);
  }

  public static boolean CountryHasIsdbtBrazil(String inCountryCode) {
    return pglueJNI.CEplStreamScannerUtils_CountryHasIsdbtBrazil(inCountryCode);
  }

  public static eStreamScannerCharacterCoding GetCharacterCodingForCountry(String inCountryCode) {
    // The native int result is turned back into an enum by swigToEnum, which decides what happens
    // for a value with no matching constant.
    return eStreamScannerCharacterCoding.swigToEnum(pglueJNI.CEplStreamScannerUtils_GetCharacterCodingForCountry(inCountryCode));
  }

  public CEplStreamScannerUtils() {
    this(pglueJNI.new_CEplStreamScannerUtils(), true);
  }

}
