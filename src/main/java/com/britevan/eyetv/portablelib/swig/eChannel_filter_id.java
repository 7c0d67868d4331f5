/*
 * Defines the channel-filter constants as a fixed set of instances, each pairing its name with an
 * integer. The first constant takes its value from a native getter, and each later one takes the
 * next integer. swigToEnum maps an integer back to its instance.
 */
package com.britevan.eyetv.portablelib.swig;

public final class eChannel_filter_id {
  public final static eChannel_filter_id kChannel_filter_encrypted = new eChannel_filter_id("kChannel_filter_encrypted", pglueJNI.kChannel_filter_encrypted_get());
  public final static eChannel_filter_id kChannel_filter_hd_h264 = new eChannel_filter_id("kChannel_filter_hd_h264");
  public final static eChannel_filter_id kChannel_filter_sd_h264 = new eChannel_filter_id("kChannel_filter_sd_h264");
  public final static eChannel_filter_id kChannel_filter_bl_h264 = new eChannel_filter_id("kChannel_filter_bl_h264");
  public final static eChannel_filter_id kChannel_filter_hd_mpeg = new eChannel_filter_id("kChannel_filter_hd_mpeg");
  public final static eChannel_filter_id kChannel_filter_sd_mpeg = new eChannel_filter_id("kChannel_filter_sd_mpeg");
  public final static eChannel_filter_id kChannel_filter_ac3_only = new eChannel_filter_id("kChannel_filter_ac3_only");
  public final static eChannel_filter_id kChannel_filter_no_audio = new eChannel_filter_id("kChannel_filter_no_audio");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eChannel_filter_id swigToEnum(int swigValue) {
    // Uses a fast path when a value equals its array position, and otherwise falls back to a
    // linear scan. For example, if the first native value were 1, the constants would hold 1 to 8.
    // A lookup of 8 then fails the length check against 8, and the scan returns
    // kChannel_filter_no_audio at index 7.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eChannel_filter_id.class + " with value " + swigValue);
  }

  private eChannel_filter_id(String swigName) {
    this.swigName = swigName;
    // Relies on the previous constant having set swigNext, so the constants must stay in
    // declaration order.
    this.swigValue = swigNext++;
  }

  private eChannel_filter_id(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eChannel_filter_id(String swigName, eChannel_filter_id swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static eChannel_filter_id[] swigValues = { kChannel_filter_encrypted, kChannel_filter_hd_h264, kChannel_filter_sd_h264, kChannel_filter_bl_h264, kChannel_filter_hd_mpeg, kChannel_filter_sd_mpeg, kChannel_filter_ac3_only, kChannel_filter_no_audio };
  /**
   * This initializer runs after all constants are built, so resetting to 0 does not change their
   * values.
   */
  private static int swigNext = 0;
}
