/*
 * Maps native player zoom-type codes to named Java constants that behave like an enum. Five
 * constants read their codes from pglueJNI. Each constructor call also moves the static counter
 * swigNext past the code it stored. swigToEnum maps a code back by array position when codes match
 * positions, and otherwise by linear scan.
 */
package com.britevan.eyetv.portablelib.swig;

public final class CTSPlayerZoomType {
  public final static CTSPlayerZoomType kZoomTypeBlackBars = new CTSPlayerZoomType("kZoomTypeBlackBars", pglueJNI.kZoomTypeBlackBars_get());
  public final static CTSPlayerZoomType kZoomTypeNoBlackBars = new CTSPlayerZoomType("kZoomTypeNoBlackBars", pglueJNI.kZoomTypeNoBlackBars_get());
  public final static CTSPlayerZoomType kZoomType1x = new CTSPlayerZoomType("kZoomType1x", pglueJNI.kZoomType1x_get());
  public final static CTSPlayerZoomType kZoomType15x = new CTSPlayerZoomType("kZoomType15x", pglueJNI.kZoomType15x_get());
  public final static CTSPlayerZoomType kZoomType2x = new CTSPlayerZoomType("kZoomType2x", pglueJNI.kZoomType2x_get());
  /**
   * Takes kZoomType2x's code plus one through swigNext. For example, if 2x were 4, kMaxZoomTypes
   * is 5.
   */
  public final static CTSPlayerZoomType kMaxZoomTypes = new CTSPlayerZoomType("kMaxZoomTypes");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CTSPlayerZoomType swigToEnum(int swigValue) {
    // Codes read from native need not equal array positions. When they differ, this check fails
    // and the loop below finds the match, or the method throws for an unknown code.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CTSPlayerZoomType.class + " with value " + swigValue);
  }

  private CTSPlayerZoomType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CTSPlayerZoomType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CTSPlayerZoomType(String swigName, CTSPlayerZoomType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static CTSPlayerZoomType[] swigValues = { kZoomTypeBlackBars, kZoomTypeNoBlackBars, kZoomType1x, kZoomType15x, kZoomType2x, kMaxZoomTypes };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
