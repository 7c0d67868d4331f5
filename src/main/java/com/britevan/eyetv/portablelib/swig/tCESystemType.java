/*
 * Mirrors the native system type enum with three constants. kCESystemTypeDVBT reads its number
 * from native code, and kCESystemTypeDVBC and kCESystemTypeDVBS follow it as that number plus 1
 * and plus 2. swigValue and swigToEnum convert between a constant and its number.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Broadcast systems a scan or transponder belongs to. Only the first value is read from native code; the others follow it.
 */
public final class tCESystemType {
  public final static tCESystemType kCESystemTypeDVBT = new tCESystemType("kCESystemTypeDVBT", pglueJNI.kCESystemTypeDVBT_get());
  /**
   * Takes the counter that the previous constant's constructor set, so swapping this line with the
   * next one swaps the two numbers.
   */
  public final static tCESystemType kCESystemTypeDVBC = new tCESystemType("kCESystemTypeDVBC");
  public final static tCESystemType kCESystemTypeDVBS = new tCESystemType("kCESystemTypeDVBS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static tCESystemType swigToEnum(int swigValue) {
    // Direct hit when kCESystemTypeDVBT is 0. Otherwise it searches the three constants and throws
    // on any other number.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + tCESystemType.class + " with value " + swigValue);
  }

  private tCESystemType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private tCESystemType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static tCESystemType[] swigValues = { kCESystemTypeDVBT, kCESystemTypeDVBC, kCESystemTypeDVBS };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
