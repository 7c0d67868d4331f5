/*
 * Defines the EPG store source constants as fixed instances, each pairing a name with an integer
 * value. Unknown and TVTV take their values from native getters, and every other constant takes
 * one more than the constant before it. The values therefore form two consecutive runs. swigToEnum
 * turns an integer from native code back into the matching instance.
 */
package com.britevan.eyetv.portablelib.swig;

public final class eEpgStoreSource {
  public final static eEpgStoreSource kEpgStoreSource_Unknown = new eEpgStoreSource("kEpgStoreSource_Unknown", pglueJNI.kEpgStoreSource_Unknown_get());
  public final static eEpgStoreSource kEpgStoreSource_None = new eEpgStoreSource("kEpgStoreSource_None");
  public final static eEpgStoreSource kEpgStoreSource_XDS = new eEpgStoreSource("kEpgStoreSource_XDS");
  public final static eEpgStoreSource kEpgStoreSource_Teletext = new eEpgStoreSource("kEpgStoreSource_Teletext");
  public final static eEpgStoreSource kEpgStoreSource_DVB = new eEpgStoreSource("kEpgStoreSource_DVB");
  public final static eEpgStoreSource kEpgStoreSource_ATSC = new eEpgStoreSource("kEpgStoreSource_ATSC");
  public final static eEpgStoreSource kEpgStoreSource_ISDB = new eEpgStoreSource("kEpgStoreSource_ISDB");
  public final static eEpgStoreSource kEpgStoreSource_XMLTV = new eEpgStoreSource("kEpgStoreSource_XMLTV");
  public final static eEpgStoreSource kEpgStoreSource_CurrentNext = new eEpgStoreSource("kEpgStoreSource_CurrentNext");
  /**
   * Restarts numbering from the native TVTV value, and IceTV through Gracenote follow it. For
   * example, if the getter returned 100, IceTV would get 101 and Gracenote 105.
   */
  public final static eEpgStoreSource kEpgStoreSource_TVTV = new eEpgStoreSource("kEpgStoreSource_TVTV", pglueJNI.kEpgStoreSource_TVTV_get());
  public final static eEpgStoreSource kEpgStoreSource_IceTV = new eEpgStoreSource("kEpgStoreSource_IceTV");
  public final static eEpgStoreSource kEpgStoreSource_TitanTV = new eEpgStoreSource("kEpgStoreSource_TitanTV");
  public final static eEpgStoreSource kEpgStoreSource_Gemstar = new eEpgStoreSource("kEpgStoreSource_Gemstar");
  public final static eEpgStoreSource kEpgStoreSource_TVToday = new eEpgStoreSource("kEpgStoreSource_TVToday");
  public final static eEpgStoreSource kEpgStoreSource_Gracenote = new eEpgStoreSource("kEpgStoreSource_Gracenote");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static eEpgStoreSource swigToEnum(int swigValue) {
    // Direct indexing works only where a value equals its array position. When a value differs
    // from its position, as can happen for the run starting at TVTV, the linear scan finds it
    // instead. A value that no constant carries throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eEpgStoreSource.class + " with value " + swigValue);
  }

  private eEpgStoreSource(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eEpgStoreSource(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eEpgStoreSource(String swigName, eEpgStoreSource swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    // Lets a constant share another constant's value and continues the numbering after it.
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  private static eEpgStoreSource[] swigValues = { kEpgStoreSource_Unknown, kEpgStoreSource_None, kEpgStoreSource_XDS, kEpgStoreSource_Teletext, kEpgStoreSource_DVB, kEpgStoreSource_ATSC, kEpgStoreSource_ISDB, kEpgStoreSource_XMLTV, kEpgStoreSource_CurrentNext, kEpgStoreSource_TVTV, kEpgStoreSource_IceTV, kEpgStoreSource_TitanTV, kEpgStoreSource_Gemstar, kEpgStoreSource_TVToday, kEpgStoreSource_Gracenote };
  /**
   * Initialized after the constants, so this final 0 has no effect on their values.
   */
  private static int swigNext = 0;
}
