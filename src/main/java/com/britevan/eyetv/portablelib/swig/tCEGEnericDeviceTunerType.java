/*
 * Mirrors the native tuner type enum. Each of the five constants, None included, reads its own
 * number from native code during class initialization, so no number depends on declaration order.
 * swigValue passes a constant's number to native calls, and swigToEnum returns the constant whose
 * number matches.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Tuner types of a device, as bit flags: every value comes from native code.
 */
public final class tCEGEnericDeviceTunerType {
  public final static tCEGEnericDeviceTunerType kCEGEnericDeviceTunerTypeNone = new tCEGEnericDeviceTunerType("kCEGEnericDeviceTunerTypeNone", pglueJNI.kCEGEnericDeviceTunerTypeNone_get());
  public final static tCEGEnericDeviceTunerType kCEGEnericDeviceTunerTypeDVBT = new tCEGEnericDeviceTunerType("kCEGEnericDeviceTunerTypeDVBT", pglueJNI.kCEGEnericDeviceTunerTypeDVBT_get());
  public final static tCEGEnericDeviceTunerType kCEGEnericDeviceTunerTypeDVBT2 = new tCEGEnericDeviceTunerType("kCEGEnericDeviceTunerTypeDVBT2", pglueJNI.kCEGEnericDeviceTunerTypeDVBT2_get());
  public final static tCEGEnericDeviceTunerType kCEGEnericDeviceTunerTypeDVBS = new tCEGEnericDeviceTunerType("kCEGEnericDeviceTunerTypeDVBS", pglueJNI.kCEGEnericDeviceTunerTypeDVBS_get());
  public final static tCEGEnericDeviceTunerType kCEGEnericDeviceTunerTypeDVBC = new tCEGEnericDeviceTunerType("kCEGEnericDeviceTunerTypeDVBC", pglueJNI.kCEGEnericDeviceTunerTypeDVBC_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static tCEGEnericDeviceTunerType swigToEnum(int swigValue) {
    // The direct lookup succeeds only when a constant's number equals its position in swigValues.
    // Otherwise the loop compares all five numbers, and a number that none of them holds throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + tCEGEnericDeviceTunerType.class + " with value " + swigValue);
  }

  private tCEGEnericDeviceTunerType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Every constant here goes through this constructor, so moving a declaration does not change any
   * number. swigNext still ends at the last native value plus one.
   */
  private tCEGEnericDeviceTunerType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * The order here fixes the indices the direct lookup tests against. With None at index 0, a
   * native None of 0 is found without the loop.
   */
  private static tCEGEnericDeviceTunerType[] swigValues = { kCEGEnericDeviceTunerTypeNone, kCEGEnericDeviceTunerTypeDVBT, kCEGEnericDeviceTunerTypeDVBT2, kCEGEnericDeviceTunerTypeDVBS, kCEGEnericDeviceTunerTypeDVBC };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
