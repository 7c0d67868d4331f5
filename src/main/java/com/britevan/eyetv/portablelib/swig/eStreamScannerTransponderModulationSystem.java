/*
 * Holds the only constant of the native modulation system enum, Auto, whose number comes from
 * pglueJNI when the class loads. swigValue and swigToEnum convert between the constant and that
 * number, and swigToEnum rejects any other number with IllegalArgumentException.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Modulation system of a transponder. Only the first value is read from native code; the others follow it.
 */
public final class eStreamScannerTransponderModulationSystem {
  public final static eStreamScannerTransponderModulationSystem kStreamScannerTransponderModulationSystem_Auto = new eStreamScannerTransponderModulationSystem("kStreamScannerTransponderModulationSystem_Auto", pglueJNI.kStreamScannerTransponderModulationSystem_Auto_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerTransponderModulationSystem swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerTransponderModulationSystem.class + " with value " + swigValue);
  }

  private eStreamScannerTransponderModulationSystem(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores the native number and sets swigNext one past it. That is the number a further constant
   * built without a value would get.
   */
  private eStreamScannerTransponderModulationSystem(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static eStreamScannerTransponderModulationSystem[] swigValues = { kStreamScannerTransponderModulationSystem_Auto };
  /**
   * Declared after the constant, so its zero initializer runs once the constant exists and resets
   * the counter after use.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
