/*
 * Typesafe enumeration of device result codes whose values come partly from pglueJNI and partly
 * from counting. Name-only constructors take swigNext, which the previous constructor left one
 * past its own value, so after kCEGenericDeviceResultNotOwning the next ten constants are numbered
 * consecutively. kCEGenericDeviceResultEHOSTUNREACH again reads its value from pglueJNI.
 * swigToEnum maps native integers back to constants, using swigValues both as a position table and
 * for a fallback scan.
 */
package com.britevan.eyetv.portablelib.swig;

public final class eCEGenericDeviceResult {
  public static final eCEGenericDeviceResult kCEGenericDeviceResultOK = new eCEGenericDeviceResult("kCEGenericDeviceResultOK", pglueJNI.kCEGenericDeviceResultOK_get());
  public static final eCEGenericDeviceResult kCEGenericDeviceResultNotOwning = new eCEGenericDeviceResult("kCEGenericDeviceResultNotOwning", pglueJNI.kCEGenericDeviceResultNotOwning_get());
  /**
   * Numbered as kCEGenericDeviceResultNotOwning's value plus one: if that were 1, this would be 2
   * and kCEGenericDeviceResultUnsupported 11. Reordering these lines renumbers them.
   */
  public static final eCEGenericDeviceResult kCEGenericDeviceResultNoSignal = new eCEGenericDeviceResult("kCEGenericDeviceResultNoSignal");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultBadParameter = new eCEGenericDeviceResult("kCEGenericDeviceResultBadParameter");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultCommunicationError = new eCEGenericDeviceResult("kCEGenericDeviceResultCommunicationError");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultTimeoutError = new eCEGenericDeviceResult("kCEGenericDeviceResultTimeoutError");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultNotYet = new eCEGenericDeviceResult("kCEGenericDeviceResultNotYet");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultOSError = new eCEGenericDeviceResult("kCEGenericDeviceResultOSError");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultBadWeakPtr = new eCEGenericDeviceResult("kCEGenericDeviceResultBadWeakPtr");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultUnknownCommand = new eCEGenericDeviceResult("kCEGenericDeviceResultUnknownCommand");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultDeviceGone = new eCEGenericDeviceResult("kCEGenericDeviceResultDeviceGone");
  public static final eCEGenericDeviceResult kCEGenericDeviceResultUnsupported = new eCEGenericDeviceResult("kCEGenericDeviceResultUnsupported");
  /**
   * Its value is not tied to its array position 12, so unless the native side reports 12,
   * swigToEnum finds it through the scan.
   */
  public static final eCEGenericDeviceResult kCEGenericDeviceResultEHOSTUNREACH = new eCEGenericDeviceResult("kCEGenericDeviceResultEHOSTUNREACH", pglueJNI.kCEGenericDeviceResultEHOSTUNREACH_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A code that matches no constant throws IllegalArgumentException rather than returning null, so
   * callers passing arbitrary native results must expect it.
   */
  public static eCEGenericDeviceResult swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eCEGenericDeviceResult.class + " with value " + swigValue);
  }

  /**
   * Depends on swigNext having been advanced by the constructor that ran just before it in
   * declaration order.
   */
  private eCEGenericDeviceResult(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eCEGenericDeviceResult(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eCEGenericDeviceResult(String swigName, eCEGenericDeviceResult swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static eCEGenericDeviceResult[] swigValues = { kCEGenericDeviceResultOK, kCEGenericDeviceResultNotOwning, kCEGenericDeviceResultNoSignal, kCEGenericDeviceResultBadParameter, kCEGenericDeviceResultCommunicationError, kCEGenericDeviceResultTimeoutError, kCEGenericDeviceResultNotYet, kCEGenericDeviceResultOSError, kCEGenericDeviceResultBadWeakPtr, kCEGenericDeviceResultUnknownCommand, kCEGenericDeviceResultDeviceGone, kCEGenericDeviceResultUnsupported, kCEGenericDeviceResultEHOSTUNREACH };
  /**
   * Runs after every constant is built, so the counting above is already finished when this resets
   * the field to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
