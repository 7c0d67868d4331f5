/*
 * Java side of the native transponder origin enum, holding one constant, Unknown, which native
 * code numbers at class initialization. swigValue returns that number and swigToEnum maps it back.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Where a transponder entry came from. Only the first value is read from native code; the others follow it.
 */
public final class eStreamScannerTransponderOrigin {
  public final static eStreamScannerTransponderOrigin kStreamScannerTransponderOrigin_Unknown = new eStreamScannerTransponderOrigin("kStreamScannerTransponderOrigin_Unknown", pglueJNI.kStreamScannerTransponderOrigin_Unknown_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eStreamScannerTransponderOrigin swigToEnum(int swigValue) {
    // Checks the array slot at the value's index before searching. The array has one entry, so
    // only Unknown's own number succeeds and every other input throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eStreamScannerTransponderOrigin.class + " with value " + swigValue);
  }

  private eStreamScannerTransponderOrigin(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eStreamScannerTransponderOrigin(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * The lookup table swigToEnum searches. Its order sets the index each constant occupies.
   */
  private static eStreamScannerTransponderOrigin[] swigValues = { kStreamScannerTransponderOrigin_Unknown };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
