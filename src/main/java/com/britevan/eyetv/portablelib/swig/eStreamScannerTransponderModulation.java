/*
 * Maps a native modulation enum to Java constants. Auto takes its number from native code, and the
 * five QAM constants are numbered on from it in declaration order, so QAM16 through QAM256 get
 * Auto's number plus 1 through plus 5. swigValue hands a constant's number to native calls, and
 * swigToEnum turns a number back into the constant.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Modulation of a transponder. Only the first value is read from native code; the others follow it.
 */
public final class eStreamScannerTransponderModulation {
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_Auto = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_Auto", pglueJNI.kStreamScannerTransponderModulation_Auto_get());
  /**
   * Built without a value, so it takes swigNext, which Auto's constructor set to Auto's number
   * plus one. Reordering these lines changes the numbers.
   */
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_QAM16 = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_QAM16");
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_QAM32 = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_QAM32");
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_QAM64 = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_QAM64");
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_QAM128 = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_QAM128");
  public final static eStreamScannerTransponderModulation kStreamScannerTransponderModulation_QAM256 = new eStreamScannerTransponderModulation("kStreamScannerTransponderModulation_QAM256");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerTransponderModulation swigToEnum(int swigValue) {
    // Direct hit when a value equals its array index. For example, when Auto is 0, QAM64 has 3 and
    // sits at index 3. Otherwise the loop searches, and an unknown number throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerTransponderModulation.class + " with value " + swigValue);
  }

  private eStreamScannerTransponderModulation(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Moves the counter so the constants declared after this one continue from its value.
   */
  private eStreamScannerTransponderModulation(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private static eStreamScannerTransponderModulation[] swigValues = { kStreamScannerTransponderModulation_Auto, kStreamScannerTransponderModulation_QAM16, kStreamScannerTransponderModulation_QAM32, kStreamScannerTransponderModulation_QAM64, kStreamScannerTransponderModulation_QAM128, kStreamScannerTransponderModulation_QAM256 };
  /**
   * Its initializer runs after the constants above are built, so it resets the counter only once
   * numbering is done.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
