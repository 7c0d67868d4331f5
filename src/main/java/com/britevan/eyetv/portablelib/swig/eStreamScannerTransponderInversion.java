/*
 * Wraps a native enum in a Java class with one constant, Auto, whose number is read from native
 * code when the class initializes. swigValue gives that number to native calls, and swigToEnum
 * maps a number back to the constant.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Spectral inversion of a transponder. Only the first value is read from native code; the others follow it.
 */
public final class eStreamScannerTransponderInversion {
  public final static eStreamScannerTransponderInversion kStreamScannerTransponderInversion_Auto = new eStreamScannerTransponderInversion("kStreamScannerTransponderInversion_Auto", pglueJNI.kStreamScannerTransponderInversion_Auto_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerTransponderInversion swigToEnum(int swigValue) {
    // Tries the array slot at the value's index first, then falls back to the loop. Any number
    // other than Auto's throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerTransponderInversion.class + " with value " + swigValue);
  }

  private eStreamScannerTransponderInversion(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eStreamScannerTransponderInversion(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * The table swigToEnum searches. A constant's position here is the index the fast path tests.
   */
  private static eStreamScannerTransponderInversion[] swigValues = { kStreamScannerTransponderInversion_Auto };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
