/*
 * Maps native player video-status codes to a fixed set of named Java constants that behave like an
 * enum. The first constant reads its code from pglueJNI. Each later constant takes the previous
 * code plus one, through the static counter swigNext. swigToEnum turns a code back into its
 * constant, trying array position first and then a linear scan.
 */
package com.britevan.eyetv.portablelib.swig;

public final class CTSPlayerVideoStatus {
  public final static CTSPlayerVideoStatus kCTSPlayerVideoStatus_None = new CTSPlayerVideoStatus("kCTSPlayerVideoStatus_None", pglueJNI.kCTSPlayerVideoStatus_None_get());
  /**
   * Takes None's code plus one. For example, if None's code were 5, then Valid is 6, Failed 7,
   * Unsupported 8 and UnsupportedOnDevice 9.
   */
  public final static CTSPlayerVideoStatus kCTSPlayerVideoStatus_Valid = new CTSPlayerVideoStatus("kCTSPlayerVideoStatus_Valid");
  public final static CTSPlayerVideoStatus kCTSPlayerVideoStatus_Failed = new CTSPlayerVideoStatus("kCTSPlayerVideoStatus_Failed");
  public final static CTSPlayerVideoStatus kCTSPlayerVideoStatus_Unsupported = new CTSPlayerVideoStatus("kCTSPlayerVideoStatus_Unsupported");
  public final static CTSPlayerVideoStatus kCTSPlayerVideoStatus_UnsupportedOnDevice = new CTSPlayerVideoStatus("kCTSPlayerVideoStatus_UnsupportedOnDevice");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CTSPlayerVideoStatus swigToEnum(int swigValue) {
    // The fast path hits only when a code equals its array position. With the codes above,
    // swigToEnum(7) fails the bounds check on the five-element array, and the scan returns Failed.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CTSPlayerVideoStatus.class + " with value " + swigValue);
  }

  private CTSPlayerVideoStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CTSPlayerVideoStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CTSPlayerVideoStatus(String swigName, CTSPlayerVideoStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must come after the constants, because static fields initialize in text order and an earlier
   * array would hold nulls.
   */
  private static CTSPlayerVideoStatus[] swigValues = { kCTSPlayerVideoStatus_None, kCTSPlayerVideoStatus_Valid, kCTSPlayerVideoStatus_Failed, kCTSPlayerVideoStatus_Unsupported, kCTSPlayerVideoStatus_UnsupportedOnDevice };
  /**
   * This runs after every constant is built, so resetting the counter to 0 here leaves their codes
   * unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
