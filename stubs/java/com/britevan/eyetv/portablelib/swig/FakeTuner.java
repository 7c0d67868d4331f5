/*
 * Stand-in for the vendor's native tuner device behind one GenDevice handle. It keeps the device's
 * identity and properties; the callbacks to the app's delegate and what the tuner receives (the
 * broadcast file) are added with the app core.
 */
package com.britevan.eyetv.portablelib.swig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FakeTuner {
  private final Map<Integer, Object> mProperties = new ConcurrentHashMap<Integer, Object>();
  private Object mDelegate;
  private String mKind, mId, mName;

  void setDelegate(Object delegate) { mDelegate = delegate; }

  void create(String kind, String id, String name) {
    mKind = kind;
    mId = id;
    mName = name;
  }

  void initializeDevice(String country, int tunerType) { }

  void releaseDevice() { }

  int tuneChannel(long channel) { return pglueJNI.kCEGenericDeviceResultOK_get(); }

  int startStreaming() { return pglueJNI.kCEGenericDeviceResultOK_get(); }

  int stopStreaming() { return pglueJNI.kCEGenericDeviceResultOK_get(); }

  boolean hasProperty(int id) { return mProperties.containsKey(id); }

  int getInt(int id) {
    Object value = mProperties.get(id);
    return value instanceof Integer ? (Integer) value : 0;
  }

  void setProperty(int id, Object value) { mProperties.put(id, value); }

  void getAsyncProperty(int id) { }

  /** A PropertySWI handle of the stored value, 0 when the device has no such property. */
  long getCachedProperty(int id) {
    Object value = mProperties.get(id);
    if (value == null)
      return 0;
    long property = pglueJNI.newStruct();
    pglueJNI.field(property).put("value", value);
    pglueJNI.field(property).put("json", value.toString());
    return property;
  }

  void executeJSONCommand(String json) { }

  boolean supportsJSONRPCCommand(String method) { return false; }

  long getNeedsFirmwareUpdate() { return pglueJNI.newStruct(); }

  String getFirmwarePath() { return ""; }

  boolean startAutoscan(String country, int systemType, int orbitalPosition, IntVector parameters) { return false; }

  void startSatelliteDetection() { }

  void stopSatelliteDetection() { }

  /** EPGEntry handles of a channel's events that overlap [from, to) (ms since 1970). */
  static List<Long> epgEntries(long channel, long from, long to) { return new ArrayList<Long>(); }

  /** A PMTPIDInfoList handle of a channel's audio or subtitle streams. */
  static long streams(long channel, String kind) { return pglueJNI.new_PMTPIDInfoList__SWIG_0(); }
}
