/*
 * Defines a fixed set of player modes as class constants, each with a name and an int value. The
 * values are assigned in declaration order from swigNext: WATCH 0, PLAYBACK 1, EPG 2, and
 * NUM_PLAYERMODES 3, which equals the count of the modes before it. swigToEnum maps an int back to
 * its constant.
 */
package com.britevan.eyetv.portablelib.swig;

public final class PlayerMode {
  public final static PlayerMode PLAYERMODE_WATCH = new PlayerMode("PLAYERMODE_WATCH");
  public final static PlayerMode PLAYERMODE_PLAYBACK = new PlayerMode("PLAYERMODE_PLAYBACK");
  public final static PlayerMode PLAYERMODE_EPG = new PlayerMode("PLAYERMODE_EPG");
  public final static PlayerMode NUM_PLAYERMODES = new PlayerMode("NUM_PLAYERMODES");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Fast path: when the value is a valid index and the constant at that index carries it, that
   * constant is returned, so 2 gives PLAYERMODE_EPG. Otherwise every entry is scanned, and a value
   * such as 7 that matches none throws IllegalArgumentException.
   */
  public static PlayerMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + PlayerMode.class + " with value " + swigValue);
  }

  /**
   * Static fields are initialised in textual order, so the four constants are built while swigNext
   * still holds its default 0, yielding values 0 to 3. The later swigNext = 0 initializer then
   * resets the counter.
   */
  private PlayerMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private PlayerMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private PlayerMode(String swigName, PlayerMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so the array holds the finished instances, in value order, which
   * the direct index lookup in swigToEnum relies on.
   */
  private static PlayerMode[] swigValues = { PLAYERMODE_WATCH, PLAYERMODE_PLAYBACK, PLAYERMODE_EPG, NUM_PLAYERMODES };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
