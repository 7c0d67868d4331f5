/*
 * Defines four load-category constants as a closed, class-based enumeration whose int values all
 * come from pglueJNI at class initialisation. swigValue and swigToEnum convert between a constant
 * and its native int, and toString gives the constant's name.
 */
package com.britevan.eyetv.portablelib.swig;

public final class CTSPlayerLoadInfo {
  public final static CTSPlayerLoadInfo kCTSPlayerLoadInfo_User = new CTSPlayerLoadInfo("kCTSPlayerLoadInfo_User", pglueJNI.kCTSPlayerLoadInfo_User_get());
  public final static CTSPlayerLoadInfo kCTSPlayerLoadInfo_System = new CTSPlayerLoadInfo("kCTSPlayerLoadInfo_System", pglueJNI.kCTSPlayerLoadInfo_System_get());
  public final static CTSPlayerLoadInfo kCTSPlayerLoadInfo_Idle = new CTSPlayerLoadInfo("kCTSPlayerLoadInfo_Idle", pglueJNI.kCTSPlayerLoadInfo_Idle_get());
  public final static CTSPlayerLoadInfo kCTSPlayerLoadInfo_Nice = new CTSPlayerLoadInfo("kCTSPlayerLoadInfo_Nice", pglueJNI.kCTSPlayerLoadInfo_Nice_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array index first, which hits when values equal their positions (for
   * example, 2 returns swigValues[2] if its value is 2). Otherwise it scans all four, returns the
   * first match, and throws IllegalArgumentException when none matches.
   */
  public static CTSPlayerLoadInfo swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CTSPlayerLoadInfo.class + " with value " + swigValue);
  }

  private CTSPlayerLoadInfo(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CTSPlayerLoadInfo(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CTSPlayerLoadInfo(String swigName, CTSPlayerLoadInfo swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so its initializer sees them already built; placed earlier, it
   * would hold nulls.
   */
  private static CTSPlayerLoadInfo[] swigValues = { kCTSPlayerLoadInfo_User, kCTSPlayerLoadInfo_System, kCTSPlayerLoadInfo_Idle, kCTSPlayerLoadInfo_Nice };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
