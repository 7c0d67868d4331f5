/*
 * Defines three character-coding constants for the stream scanner, each an instance pairing a name
 * with an integer. Default reads its value from a native getter, and ISDBT and SBTVD follow it one
 * apart. swigToEnum converts an integer back into an instance.
 */
package com.britevan.eyetv.portablelib.swig;

public final class eStreamScannerCharacterCoding {
  /**
   * Its native value fixes the other two: if it were 0, ISDBT would be 1 and SBTVD 2.
   */
  public final static eStreamScannerCharacterCoding kStreamScannerCharacterCoding_Default = new eStreamScannerCharacterCoding("kStreamScannerCharacterCoding_Default", pglueJNI.kStreamScannerCharacterCoding_Default_get());
  public final static eStreamScannerCharacterCoding kStreamScannerCharacterCoding_ISDBT = new eStreamScannerCharacterCoding("kStreamScannerCharacterCoding_ISDBT");
  public final static eStreamScannerCharacterCoding kStreamScannerCharacterCoding_SBTVD = new eStreamScannerCharacterCoding("kStreamScannerCharacterCoding_SBTVD");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerCharacterCoding swigToEnum(int swigValue) {
    // Any value other than the three declared ones, such as 3 when Default is 0, fails both checks
    // and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerCharacterCoding.class + " with value " + swigValue);
  }

  private eStreamScannerCharacterCoding(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eStreamScannerCharacterCoding(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eStreamScannerCharacterCoding(String swigName, eStreamScannerCharacterCoding swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static eStreamScannerCharacterCoding[] swigValues = { kStreamScannerCharacterCoding_Default, kStreamScannerCharacterCoding_ISDBT, kStreamScannerCharacterCoding_SBTVD };
  /**
   * Its initializer runs last, after the constants, and so does not alter them.
   */
  private static int swigNext = 0;
}
