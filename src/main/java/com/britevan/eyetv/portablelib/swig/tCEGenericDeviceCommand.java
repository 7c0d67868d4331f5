/*
 * Mirrors the native command enum that device callbacks carry. Initialize reads its number from
 * native code, and the six commands after it are numbered consecutively from it, so with
 * Initialize at n, SetProperty is n+1 and ExecuteJSONCommand is n+6. swigValue sends a command's
 * number to native code, and swigToEnum turns a callback's number back into the constant.
 */
package com.britevan.eyetv.portablelib.swig;

/**
 * Commands a generic device reports in its callbacks. Only the first value is read from native code; the others follow it.
 */
public final class tCEGenericDeviceCommand {
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandInitialize = new tCEGenericDeviceCommand("kCEGenericDeviceCommandInitialize", pglueJNI.kCEGenericDeviceCommandInitialize_get());
  /**
   * Numbered from swigNext, so inserting, removing or moving a line in this block shifts the
   * number of every command after it.
   */
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandSetProperty = new tCEGenericDeviceCommand("kCEGenericDeviceCommandSetProperty");
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandGetProperty = new tCEGenericDeviceCommand("kCEGenericDeviceCommandGetProperty");
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandTuneToChannel = new tCEGenericDeviceCommand("kCEGenericDeviceCommandTuneToChannel");
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandStartReceiving = new tCEGenericDeviceCommand("kCEGenericDeviceCommandStartReceiving");
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandStopReceiving = new tCEGenericDeviceCommand("kCEGenericDeviceCommandStopReceiving");
  public final static tCEGenericDeviceCommand kCEGenericDeviceCommandExecuteJSONCommand = new tCEGenericDeviceCommand("kCEGenericDeviceCommandExecuteJSONCommand");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static tCEGenericDeviceCommand swigToEnum(int swigValue) {
    // The direct index lookup finds every command when Initialize is 0, because then the numbers 0
    // to 6 match indices 0 to 6. Otherwise each of the seven constants is compared, and an unknown
    // command number throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + tCEGenericDeviceCommand.class + " with value " + swigValue);
  }

  private tCEGenericDeviceCommand(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Sets the counter one past the native number, so the constructor without a value continues from
   * there for the commands declared after Initialize.
   */
  private tCEGenericDeviceCommand(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Listed in declaration order, which keeps array index and number in step whenever numbering
   * starts at 0.
   */
  private static tCEGenericDeviceCommand[] swigValues = { kCEGenericDeviceCommandInitialize, kCEGenericDeviceCommandSetProperty, kCEGenericDeviceCommandGetProperty, kCEGenericDeviceCommandTuneToChannel, kCEGenericDeviceCommandStartReceiving, kCEGenericDeviceCommandStopReceiving, kCEGenericDeviceCommandExecuteJSONCommand };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
