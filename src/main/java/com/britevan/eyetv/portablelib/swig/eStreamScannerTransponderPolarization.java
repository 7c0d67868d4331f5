/*
 * Gives the native polarization enum a Java form with a single constant, Auto, whose number is
 * read through pglueJNI as the class initializes. swigValue yields that number for native calls,
 * and swigToEnum accepts only that number and returns Auto.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Polarization of a satellite transponder. Only the first value is read from native code; the others follow it.
 */
public final class eStreamScannerTransponderPolarization {
  public final static eStreamScannerTransponderPolarization kStreamScannerTransponderPolarization_Auto = new eStreamScannerTransponderPolarization("kStreamScannerTransponderPolarization_Auto", pglueJNI.kStreamScannerTransponderPolarization_Auto_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerTransponderPolarization swigToEnum(int swigValue) {
    // Index 0 is tried first, which matches when Auto's number is 0. Any number other than Auto's
    // ends in IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerTransponderPolarization.class + " with value " + swigValue);
  }

  private eStreamScannerTransponderPolarization(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Besides storing the native value, it sets the counter one past it for any constant that would
   * follow.
   */
  private eStreamScannerTransponderPolarization(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static eStreamScannerTransponderPolarization[] swigValues = { kStreamScannerTransponderPolarization_Auto };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
