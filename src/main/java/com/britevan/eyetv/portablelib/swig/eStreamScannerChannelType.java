/*
 * Defines the stream scanner's channel-type constants as a fixed set of instances, each pairing a
 * name with an integer value used by native code. Only Unknown reads its value from a native
 * getter. The twenty other constants follow it in declaration order, each one higher than the one
 * before. swigValue() gives the integer to pass to native code, toString() gives the constant's
 * name, and swigToEnum converts an integer received from native code back into one of these
 * instances.
 */
package com.britevan.eyetv.portablelib.swig;

public final class eStreamScannerChannelType {
  /**
   * Sets swigNext to the native value plus one, which seeds the numbering of every later constant
   * in this class.
   */
  public final static eStreamScannerChannelType kStreamScannerChannelType_Unknown = new eStreamScannerChannelType("kStreamScannerChannelType_Unknown", pglueJNI.kStreamScannerChannelType_Unknown_get());
  /**
   * Gets Unknown's value plus one. Inserting or reordering a constant shifts the value of every
   * constant after it.
   */
  public final static eStreamScannerChannelType kStreamScannerChannelType_TV = new eStreamScannerChannelType("kStreamScannerChannelType_TV");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVNVODRef = new eStreamScannerChannelType("kStreamScannerChannelType_TVNVODRef");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVNVODTime = new eStreamScannerChannelType("kStreamScannerChannelType_TVNVODTime");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_TVAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVNVODRefAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_TVNVODRefAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVNVODTimeAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_TVNVODTimeAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_TVMobile = new eStreamScannerChannelType("kStreamScannerChannelType_TVMobile");
  public final static eStreamScannerChannelType kStreamScannerChannelType_HDTV = new eStreamScannerChannelType("kStreamScannerChannelType_HDTV");
  public final static eStreamScannerChannelType kStreamScannerChannelType_HDTVAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_HDTVAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_HDTVNVODRefAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_HDTVNVODRefAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_HDTVNVODTimeAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_HDTVNVODTimeAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_Radio = new eStreamScannerChannelType("kStreamScannerChannelType_Radio");
  public final static eStreamScannerChannelType kStreamScannerChannelType_RadioAdvanced = new eStreamScannerChannelType("kStreamScannerChannelType_RadioAdvanced");
  public final static eStreamScannerChannelType kStreamScannerChannelType_RadioFM = new eStreamScannerChannelType("kStreamScannerChannelType_RadioFM");
  public final static eStreamScannerChannelType kStreamScannerChannelType_Data = new eStreamScannerChannelType("kStreamScannerChannelType_Data");
  public final static eStreamScannerChannelType kStreamScannerChannelType_MHP = new eStreamScannerChannelType("kStreamScannerChannelType_MHP");
  public final static eStreamScannerChannelType kStreamScannerChannelType_SRM = new eStreamScannerChannelType("kStreamScannerChannelType_SRM");
  public final static eStreamScannerChannelType kStreamScannerChannelType_UserDefined = new eStreamScannerChannelType("kStreamScannerChannelType_UserDefined");
  public final static eStreamScannerChannelType kStreamScannerChannelType_Reserved = new eStreamScannerChannelType("kStreamScannerChannelType_Reserved");
  /**
   * As the last constant, Special ends up exactly 20 above Unknown.
   */
  public final static eStreamScannerChannelType kStreamScannerChannelType_Special = new eStreamScannerChannelType("kStreamScannerChannelType_Special");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerChannelType swigToEnum(int swigValue) {
    // Because the values run consecutively from Unknown, they equal their array positions exactly
    // when Unknown's native value is 0. In that case every valid lookup returns here.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Otherwise the scan walks the 21 entries and returns the first whose value matches. For
    // example, if Unknown were -1, a lookup of 0 fails the direct check at index 0, and the scan
    // finds TV at index 1.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Values outside the declared range end here, for example 21 when Unknown is 0.
    throw new IllegalArgumentException("No enum " + eStreamScannerChannelType.class + " with value " + swigValue);
  }

  private eStreamScannerChannelType(String swigName) {
    this.swigName = swigName;
    // Reads and then increments the shared counter, so this constructor only gives sensible values
    // while the class initializes its constants in order.
    this.swigValue = swigNext++;
  }

  private eStreamScannerChannelType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eStreamScannerChannelType(String swigName, eStreamScannerChannelType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Holds the value shared with native code. It is final, so each constant's number is fixed once
   * the class is loaded.
   */
  private final int swigValue;
  private final String swigName;
  /**
   * The array order matches declaration order, which is what lets direct indexing succeed.
   */
  private static eStreamScannerChannelType[] swigValues = { kStreamScannerChannelType_Unknown, kStreamScannerChannelType_TV, kStreamScannerChannelType_TVNVODRef, kStreamScannerChannelType_TVNVODTime, kStreamScannerChannelType_TVAdvanced, kStreamScannerChannelType_TVNVODRefAdvanced, kStreamScannerChannelType_TVNVODTimeAdvanced, kStreamScannerChannelType_TVMobile, kStreamScannerChannelType_HDTV, kStreamScannerChannelType_HDTVAdvanced, kStreamScannerChannelType_HDTVNVODRefAdvanced, kStreamScannerChannelType_HDTVNVODTimeAdvanced, kStreamScannerChannelType_Radio, kStreamScannerChannelType_RadioAdvanced, kStreamScannerChannelType_RadioFM, kStreamScannerChannelType_Data, kStreamScannerChannelType_MHP, kStreamScannerChannelType_SRM, kStreamScannerChannelType_UserDefined, kStreamScannerChannelType_Reserved, kStreamScannerChannelType_Special };
  /**
   * Runs after every constant is built, so the reset to 0 changes none of their values.
   */
  private static int swigNext = 0;
}
