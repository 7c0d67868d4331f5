/*
 * Enumerates four video structure kinds named Unknown, I, IP and IBP as a class-based enumeration;
 * Unknown takes its int from pglueJNI, and the other three follow it consecutively via swigNext.
 */
package com.britevan.eyetv.portablelib.swig;

public final class CTSPlayerVideoGopStructure {
  public final static CTSPlayerVideoGopStructure kCTSPlayerVideoGopStructure_Unknown = new CTSPlayerVideoGopStructure("kCTSPlayerVideoGopStructure_Unknown", pglueJNI.kCTSPlayerVideoGopStructure_Unknown_get());
  public final static CTSPlayerVideoGopStructure kCTSPlayerVideoGopStructure_I = new CTSPlayerVideoGopStructure("kCTSPlayerVideoGopStructure_I");
  public final static CTSPlayerVideoGopStructure kCTSPlayerVideoGopStructure_IP = new CTSPlayerVideoGopStructure("kCTSPlayerVideoGopStructure_IP");
  public final static CTSPlayerVideoGopStructure kCTSPlayerVideoGopStructure_IBP = new CTSPlayerVideoGopStructure("kCTSPlayerVideoGopStructure_IBP");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * When Unknown is 0, the values run 0 to 3 and the index fast path hits for each of them. If the
   * native value were 5, the values would be 5 to 8, every lookup would fall through to the linear
   * scan, and an int outside that set would throw IllegalArgumentException.
   */
  public static CTSPlayerVideoGopStructure swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CTSPlayerVideoGopStructure.class + " with value " + swigValue);
  }

  private CTSPlayerVideoGopStructure(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private CTSPlayerVideoGopStructure(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, so two names share one int, and numbering resumes after it;
   * swigToEnum then returns only one of the two.
   */
  private CTSPlayerVideoGopStructure(String swigName, CTSPlayerVideoGopStructure swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static CTSPlayerVideoGopStructure[] swigValues = { kCTSPlayerVideoGopStructure_Unknown, kCTSPlayerVideoGopStructure_I, kCTSPlayerVideoGopStructure_IP, kCTSPlayerVideoGopStructure_IBP };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
