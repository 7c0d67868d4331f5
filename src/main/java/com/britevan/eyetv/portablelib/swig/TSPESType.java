/*
 * Typesafe enumeration of 38 constants, each pairing its name with an integer read from pglueJNI
 * when the class is initialized, so every constant carries whatever number the native side
 * reports. swigValue() hands that integer back for native calls, and swigToEnum turns a native
 * integer into the matching constant. Constants are built in declaration order, then swigValues
 * collects them in that same order, and only then is swigNext reset.
 */
package com.britevan.eyetv.portablelib.swig;

public final class TSPESType {
  /**
   * Each initializer makes one pglueJNI call during class initialization; an exception there makes
   * loading TSPESType itself fail.
   */
  public static final TSPESType tsPESType_Unsupported = new TSPESType("tsPESType_Unsupported", pglueJNI.tsPESType_Unsupported_get());
  public static final TSPESType tsPESType_Video = new TSPESType("tsPESType_Video", pglueJNI.tsPESType_Video_get());
  public static final TSPESType tsPESType_Audio = new TSPESType("tsPESType_Audio", pglueJNI.tsPESType_Audio_get());
  public static final TSPESType tsPESType_VBI = new TSPESType("tsPESType_VBI", pglueJNI.tsPESType_VBI_get());
  public static final TSPESType tsPESType_PCR = new TSPESType("tsPESType_PCR", pglueJNI.tsPESType_PCR_get());
  public static final TSPESType tsPESType_PMT = new TSPESType("tsPESType_PMT", pglueJNI.tsPESType_PMT_get());
  public static final TSPESType tsPESType_Unknown = new TSPESType("tsPESType_Unknown", pglueJNI.tsPESType_Unknown_get());
  public static final TSPESType tsPESType_AC3 = new TSPESType("tsPESType_AC3", pglueJNI.tsPESType_AC3_get());
  public static final TSPESType tsPESType_DTS = new TSPESType("tsPESType_DTS", pglueJNI.tsPESType_DTS_get());
  public static final TSPESType tsPESType_S302M = new TSPESType("tsPESType_S302M", pglueJNI.tsPESType_S302M_get());
  public static final TSPESType tsPESType_Section = new TSPESType("tsPESType_Section", pglueJNI.tsPESType_Section_get());
  public static final TSPESType tsPESType_Video4 = new TSPESType("tsPESType_Video4", pglueJNI.tsPESType_Video4_get());
  public static final TSPESType tsPESType_Audio4 = new TSPESType("tsPESType_Audio4", pglueJNI.tsPESType_Audio4_get());
  public static final TSPESType tsPESType_AAC = new TSPESType("tsPESType_AAC", pglueJNI.tsPESType_AAC_get());
  public static final TSPESType tsPESType_H264 = new TSPESType("tsPESType_H264", pglueJNI.tsPESType_H264_get());
  public static final TSPESType tsPESType_Subtitles = new TSPESType("tsPESType_Subtitles", pglueJNI.tsPESType_Subtitles_get());
  public static final TSPESType tsPESType_DVBH = new TSPESType("tsPESType_DVBH", pglueJNI.tsPESType_DVBH_get());
  public static final TSPESType tsPESType_H263 = new TSPESType("tsPESType_H263", pglueJNI.tsPESType_H263_get());
  public static final TSPESType tsPESType_VC1 = new TSPESType("tsPESType_VC1", pglueJNI.tsPESType_VC1_get());
  public static final TSPESType tsPESType_AMR = new TSPESType("tsPESType_AMR", pglueJNI.tsPESType_AMR_get());
  public static final TSPESType tsPESType_WMA = new TSPESType("tsPESType_WMA", pglueJNI.tsPESType_WMA_get());
  public static final TSPESType tsPESType_AC3Plus = new TSPESType("tsPESType_AC3Plus", pglueJNI.tsPESType_AC3Plus_get());
  public static final TSPESType tsPESType_MLP = new TSPESType("tsPESType_MLP", pglueJNI.tsPESType_MLP_get());
  public static final TSPESType tsPESType_HDMV_LPCM = new TSPESType("tsPESType_HDMV_LPCM", pglueJNI.tsPESType_HDMV_LPCM_get());
  public static final TSPESType tsPESType_HDMV_Reserved = new TSPESType("tsPESType_HDMV_Reserved", pglueJNI.tsPESType_HDMV_Reserved_get());
  public static final TSPESType tsPESType_HDMV_PG = new TSPESType("tsPESType_HDMV_PG", pglueJNI.tsPESType_HDMV_PG_get());
  public static final TSPESType tsPESType_HDMV_IG = new TSPESType("tsPESType_HDMV_IG", pglueJNI.tsPESType_HDMV_IG_get());
  public static final TSPESType tsPESType_HDMV_TEXT = new TSPESType("tsPESType_HDMV_TEXT", pglueJNI.tsPESType_HDMV_TEXT_get());
  public static final TSPESType tsPESType_DVD_LPCM = new TSPESType("tsPESType_DVD_LPCM", pglueJNI.tsPESType_DVD_LPCM_get());
  public static final TSPESType tsPESType_DVDA_LPCM = new TSPESType("tsPESType_DVDA_LPCM", pglueJNI.tsPESType_DVDA_LPCM_get());
  public static final TSPESType tsPESType_HDDVD_LPCM = new TSPESType("tsPESType_HDDVD_LPCM", pglueJNI.tsPESType_HDDVD_LPCM_get());
  public static final TSPESType tsPESType_DVD_SP = new TSPESType("tsPESType_DVD_SP", pglueJNI.tsPESType_DVD_SP_get());
  public static final TSPESType tsPESType_H264_lowres = new TSPESType("tsPESType_H264_lowres", pglueJNI.tsPESType_H264_lowres_get());
  public static final TSPESType tsPESType_AAC_lowres = new TSPESType("tsPESType_AAC_lowres", pglueJNI.tsPESType_AAC_lowres_get());
  public static final TSPESType tsPESType_AVSVideo = new TSPESType("tsPESType_AVSVideo", pglueJNI.tsPESType_AVSVideo_get());
  public static final TSPESType tsPESType_DRAAudio = new TSPESType("tsPESType_DRAAudio", pglueJNI.tsPESType_DRAAudio_get());
  public static final TSPESType tsPESType_ARIBText = new TSPESType("tsPESType_ARIBText", pglueJNI.tsPESType_ARIBText_get());
  public static final TSPESType tsPESType_H265 = new TSPESType("tsPESType_H265", pglueJNI.tsPESType_H265_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the constant's name, for example "tsPESType_Video", not its number.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Tries the value as an array position first. For 3, swigValues[3] is tsPESType_VBI and is
   * returned directly if its native value is 3. Otherwise the whole array is scanned and the first
   * match wins, so a duplicated native value resolves to the earlier constant in the array.
   */
  public static TSPESType swigToEnum(int swigValue) {
    // Both bounds are checked before the array is read, so negative or too-large values fall
    // through to the scan instead of throwing ArrayIndexOutOfBoundsException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached only when no constant carries the value.
    throw new IllegalArgumentException("No enum " + TSPESType.class + " with value " + swigValue);
  }

  /**
   * Numbers the constant one past the previous one by post-incrementing swigNext.
   */
  private TSPESType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Takes an explicit value and moves swigNext just past it, so a following name-only constant
   * continues counting from here.
   */
  private TSPESType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Reuses another constant's value, making this one an alias, and continues counting after it.
   */
  private TSPESType(String swigName, TSPESType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must list the constants in declaration order; swigToEnum's position shortcut hits only when a
   * constant's value equals its position, as with values running 0, 1, 2 and so on.
   */
  private static TSPESType[] swigValues = { tsPESType_Unsupported, tsPESType_Video, tsPESType_Audio, tsPESType_VBI, tsPESType_PCR, tsPESType_PMT, tsPESType_Unknown, tsPESType_AC3, tsPESType_DTS, tsPESType_S302M, tsPESType_Section, tsPESType_Video4, tsPESType_Audio4, tsPESType_AAC, tsPESType_H264, tsPESType_Subtitles, tsPESType_DVBH, tsPESType_H263, tsPESType_VC1, tsPESType_AMR, tsPESType_WMA, tsPESType_AC3Plus, tsPESType_MLP, tsPESType_HDMV_LPCM, tsPESType_HDMV_Reserved, tsPESType_HDMV_PG, tsPESType_HDMV_IG, tsPESType_HDMV_TEXT, tsPESType_DVD_LPCM, tsPESType_DVDA_LPCM, tsPESType_HDDVD_LPCM, tsPESType_DVD_SP, tsPESType_H264_lowres, tsPESType_AAC_lowres, tsPESType_AVSVideo, tsPESType_DRAAudio, tsPESType_ARIBText, tsPESType_H265 };
  /**
   * This initializer runs after all constants are built, so it only resets the counter; any
   * constructor that ran earlier saw the field's default of 0 or a value set by a previous
   * constructor.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
