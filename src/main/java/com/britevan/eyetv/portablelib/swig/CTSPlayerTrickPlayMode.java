/*
 * Enumerates five trick-play modes as a class-based enumeration: only the first takes its int from
 * pglueJNI, and each later one is numbered one above the previous through the shared swigNext
 * counter. swigToEnum maps a native int back to a constant, and toString gives its name.
 */
package com.britevan.eyetv.portablelib.swig;

public final class CTSPlayerTrickPlayMode {
  public final static CTSPlayerTrickPlayMode kCTSPlayerTrickPlayMode_None = new CTSPlayerTrickPlayMode("kCTSPlayerTrickPlayMode_None", pglueJNI.kCTSPlayerTrickPlayMode_None_get());
  /**
   * Gets None's value plus one, because the constructor above left swigNext there; for example, if
   * None is 0, then Scrub, Scan, Skip and Invalid become 1, 2, 3 and 4.
   */
  public final static CTSPlayerTrickPlayMode kCTSPlayerTrickPlayMode_Scrub = new CTSPlayerTrickPlayMode("kCTSPlayerTrickPlayMode_Scrub");
  public final static CTSPlayerTrickPlayMode kCTSPlayerTrickPlayMode_Scan = new CTSPlayerTrickPlayMode("kCTSPlayerTrickPlayMode_Scan");
  public final static CTSPlayerTrickPlayMode kCTSPlayerTrickPlayMode_Skip = new CTSPlayerTrickPlayMode("kCTSPlayerTrickPlayMode_Skip");
  public final static CTSPlayerTrickPlayMode kCTSPlayerTrickPlayMode_Invalid = new CTSPlayerTrickPlayMode("kCTSPlayerTrickPlayMode_Invalid");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CTSPlayerTrickPlayMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CTSPlayerTrickPlayMode.class + " with value " + swigValue);
  }

  private CTSPlayerTrickPlayMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CTSPlayerTrickPlayMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CTSPlayerTrickPlayMode(String swigName, CTSPlayerTrickPlayMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static CTSPlayerTrickPlayMode[] swigValues = { kCTSPlayerTrickPlayMode_None, kCTSPlayerTrickPlayMode_Scrub, kCTSPlayerTrickPlayMode_Scan, kCTSPlayerTrickPlayMode_Skip, kCTSPlayerTrickPlayMode_Invalid };
  /**
   * Its initializer runs after all constants are built and resets the counter to 0; numbering is
   * already fixed by then, so the reset has no effect on the values.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
