/*
 * Stand-in for the vendor's native engine (the JNI side of the SWIG wrappers in this package): plain
 * Java, no native code. Every native object is a small positive handle; structs are field maps and
 * std::vectors are lists behind their handles, so the wrappers' getters read back what was set.
 * The tuner itself is FakeTuner; video decoding and drawing are acknowledged only. The audience
 * measurement (analytics) service only records what it receives; the DRM key server always refuses.
 */
package com.britevan.eyetv.portablelib.swig;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class pglueJNI {
  // --- Handles: every native object is a small positive number that fits in an int -------------

  private static final Map<Long, Object> sObjects = new ConcurrentHashMap<Long, Object>();
  private static final AtomicInteger sNextHandle = new AtomicInteger(1);

  /** A struct member that is itself a struct or a vector, owned by its parent. */
  private static final class Child {
    final long handle;
    Child(long handle) { this.handle = handle; }
  }

  /** A std::vector: its elements are plain values, or handles of structs or vectors it owns. */
  private static final class Vec extends ArrayList<Object> {
    final int kind;
    Vec(int kind) { this.kind = kind; }
  }
  private static final int VALUES = 0, STRUCTS = 1, VECTORS = 2;

  static long register(Object o) {
    long handle = sNextHandle.getAndIncrement();
    sObjects.put(handle, o);
    return handle;
  }

  static Object object(long handle) {
    return sObjects.get(handle);
  }

  static void release(long handle) {
    sObjects.remove(handle);
  }

  static long newStruct() {
    return register(Collections.synchronizedMap(new HashMap<String, Object>()));
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> field(long handle) {
    Object o = sObjects.get(handle);
    if (!(o instanceof Map)) {
      o = Collections.synchronizedMap(new HashMap<String, Object>());
      sObjects.put(handle, o);
    }
    return (Map<String, Object>) o;
  }

  @SuppressWarnings("unchecked")
  static <T> T field(long handle, String name, T defaultValue) {
    Object value = field(handle).get(name);
    return value == null ? defaultValue : (T) value;
  }

  private static long child(long handle, String name, int kind) {
    Map<String, Object> fields = field(handle);
    synchronized (fields) {
      Object value = fields.get(name);
      if (!(value instanceof Child)) {
        value = new Child(kind < 0 ? newStruct() : register(new Vec(kind)));
        fields.put(name, value);
      }
      return ((Child) value).handle;
    }
  }

  private static long newVector(int kind, long count) {
    Vec vec = new Vec(kind);
    for (long i = 0; i < count; i++)
      vec.add(kind == STRUCTS ? newStruct() : kind == VECTORS ? register(new Vec(VALUES)) : null);
    return register(vec);
  }

  static Vec vector(long handle) {
    Object o = sObjects.get(handle);
    if (!(o instanceof Vec)) {
      o = new Vec(VALUES);
      sObjects.put(handle, o);
    }
    return (Vec) o;
  }

  /** Struct assignment and vector push_back copy in C++: a deep copy under a new handle. */
  static long copy(long handle) {
    Object o = sObjects.get(handle);
    if (o instanceof Vec) {
      Vec from = (Vec) o;
      Vec to = new Vec(from.kind);
      for (Object element : from)
        to.add(from.kind == VALUES ? element : copy((Long) element));
      return register(to);
    }
    long result = newStruct();
    if (o instanceof Map) {
      Map<String, Object> to = field(result);
      for (Map.Entry<String, Object> e : field(handle).entrySet())
        to.put(e.getKey(), e.getValue() instanceof Child ? new Child(copy(((Child) e.getValue()).handle)) : e.getValue());
    }
    return result;
  }

  // --- MPEG-TS ids, stream scanner utilities, transponders --------------------------------------

  public static long CEplMpegTsStreamId_SWIGUpcast(long a0) { return a0; }
  public static long new_CEplMpegTsStreamId__SWIG_1(int a0, int a1, int a2) {
    long handle = newStruct();
    field(handle).put("ONID", a0);
    field(handle).put("TSID", a1);
    field(handle).put("SID", a2);
    return handle;
  }
  public static boolean CEplMpegTsStreamId_equals(long a0, CEplMpegTsStreamId a1, long a2, CEplMpegTsStreamId a3) {
    return CEplMpegTsStreamId_ToString__SWIG_2(a0, a1).equals(CEplMpegTsStreamId_ToString__SWIG_2(a2, a3));
  }
  public static boolean CEplMpegTsStreamId_differsFrom(long a0, CEplMpegTsStreamId a1, long a2, CEplMpegTsStreamId a3) {
    return !CEplMpegTsStreamId_equals(a0, a1, a2, a3);
  }
  public static String CEplMpegTsStreamId_ToString__SWIG_0(long a0, CEplMpegTsStreamId a1, boolean hex, boolean withNames) {
    String format = hex ? "0x%04x" : "%d";
    return (withNames ? "ONID " : "") + String.format(format, field(a0, "ONID", 0)) + (withNames ? " TSID " : ".")
        + String.format(format, field(a0, "TSID", 0)) + (withNames ? " SID " : ".") + String.format(format, field(a0, "SID", 0));
  }
  public static String CEplMpegTsStreamId_ToString__SWIG_1(long a0, CEplMpegTsStreamId a1, boolean hex) { return CEplMpegTsStreamId_ToString__SWIG_0(a0, a1, hex, false); }
  public static String CEplMpegTsStreamId_ToString__SWIG_2(long a0, CEplMpegTsStreamId a1) { return CEplMpegTsStreamId_ToString__SWIG_0(a0, a1, false, false); }

  public static boolean CEplStreamScannerUtils_IsRadioChannel(int type) {
    return type >= eStreamScannerChannelType.kStreamScannerChannelType_Radio.swigValue() && type <= eStreamScannerChannelType.kStreamScannerChannelType_RadioFM.swigValue();
  }
  public static boolean CEplStreamScannerUtils_IsTvChannel(int type) {
    return type >= eStreamScannerChannelType.kStreamScannerChannelType_TV.swigValue() && type <= eStreamScannerChannelType.kStreamScannerChannelType_HDTVNVODTimeAdvanced.swigValue();
  }
  public static boolean CEplStreamScannerUtils_IsTvChannel_Hdtv(int type) {
    return type >= eStreamScannerChannelType.kStreamScannerChannelType_HDTV.swigValue() && type <= eStreamScannerChannelType.kStreamScannerChannelType_HDTVNVODTimeAdvanced.swigValue();
  }
  public static boolean CEplStreamScannerUtils_IsTvChannel_H264(int type) {
    String name = eStreamScannerChannelType.swigToEnum(type).toString();
    return name.endsWith("Advanced");
  }
  public static String CEplStreamScannerUtils_ChannelTypeToString(int type) {
    return eStreamScannerChannelType.swigToEnum(type).toString().substring("kStreamScannerChannelType_".length());
  }
  private static boolean countryIn(String country, String codes) {
    return country != null && country.length() == 2 && codes.contains(country.toUpperCase(Locale.US));
  }
  public static boolean CEplStreamScannerUtils_CountryHasAtsc(String a0) { return countryIn(a0, "US CA MX KR"); }
  public static boolean CEplStreamScannerUtils_CountryHasCmmb(String a0) { return countryIn(a0, "CN"); }
  public static boolean CEplStreamScannerUtils_CountryHasIsdbtJapan(String a0) { return countryIn(a0, "JP"); }
  public static boolean CEplStreamScannerUtils_CountryHasIsdbtBrazil(String a0) { return countryIn(a0, "BR AR PE CL VE EC CR PY PH BO NI UY GT HN"); }
  public static boolean CEplStreamScannerUtils_CountryHasIsdbt(String a0) { return CEplStreamScannerUtils_CountryHasIsdbtJapan(a0) || CEplStreamScannerUtils_CountryHasIsdbtBrazil(a0); }
  public static int CEplStreamScannerUtils_GetCharacterCodingForCountry(String a0) { return eStreamScannerCharacterCoding.kStreamScannerCharacterCoding_Default.swigValue(); }

  public static boolean CStreamScannerTransponder_IsSimilar(long a0, CStreamScannerTransponder a1, long a2, CStreamScannerTransponder a3) {
    return a1.getMType() == a3.getMType() && Math.abs(a1.getMFrequencyKHz() - a3.getMFrequencyKHz()) <= 2000
        && a1.getMPolarization() == a3.getMPolarization() && a1.getMOrbitalPosition() == a3.getMOrbitalPosition();
  }
  public static String CStreamScannerTransponder_GetDescription(long a0, CStreamScannerTransponder a1) {
    return a1.getMFrequencyKHz() + " kHz, " + a1.getMSymbolRateKsym() + " kS/s, " + a1.getMModulation();
  }
  public static boolean CStreamScannerTransponder_IsValid(long a0, CStreamScannerTransponder a1) { return a1.getMFrequencyKHz() > 0; }

  // --- GenDevice: one fake tuner per handle (FakeTuner) -------------------------------------------

  static FakeTuner tuner(long handle) { return (FakeTuner) sObjects.get(handle); }

  public static long GenDevice_createInstance() { return register(new FakeTuner()); }
  public static void GenDevice_createNetstreamDevice(long a0, GenDevice a1, String id, String name) { tuner(a0).create("Netstream", id, name); }
  public static void GenDevice_createTivizenDevice(long a0, GenDevice a1, String id, String name, int address, int port) { tuner(a0).create("Tivizen", id, name); }
  public static void GenDevice_createMeronDevice(long a0, GenDevice a1, String id, String name, int address, int port, long mac, boolean fwUpdateAllowed) { tuner(a0).create("Meron", id, name); }
  public static void GenDevice_createSATIPDevice(long a0, GenDevice a1, String id, String name, int address, String root, String model, String udn, String serial, String caps) { tuner(a0).create("SATIP", id, name); }
  public static void GenDevice_createFileDevice(long a0, GenDevice a1, String id, String name, int a4, long a5) { tuner(a0).create("File", id, name); }
  public static void GenDevice_createSianoSPIDevice(long a0, GenDevice a1, String id, long a3) { tuner(a0).create("SianoSPI", id, id); }
  public static void GenDevice_createMicroDeviceJavaBridge(long a0, GenDevice a1, String serial, String path, int vid, int pid, long flags, Object bridge) { tuner(a0).create("USB", serial, path); }
  public static void GenDevice_createAfatechDeviceJavaBridge(long a0, GenDevice a1, String serial, String path, int vid, int pid, Object bridge) { tuner(a0).create("USB", serial, path); }
  public static void GenDevice_finishCreateDevice(long a0, GenDevice a1) { }
  public static void GenDevice_initializeDevice(long a0, GenDevice a1, String country, int tunerType) { tuner(a0).initializeDevice(country, tunerType); }
  public static void GenDevice_releaseDevice(long a0, GenDevice a1) { tuner(a0).releaseDevice(); }
  public static int GenDevice_configureTranscoder__SWIG_0(long a0, GenDevice a1, long a2, StoredChannelSWI a3, boolean a4, int a5, String profile) { return tuner(a0).configureTranscoder(profile); }
  public static int GenDevice_configureTranscoder__SWIG_1(long a0, GenDevice a1, long a2, StoredChannelSWI a3, boolean a4, int a5) { return kCEGenericDeviceResultOK_get(); }
  public static int GenDevice_tuneChannel(long a0, GenDevice a1, long channel, StoredChannelSWI a3, boolean a4) { return tuner(a0).tuneChannel(channel); }
  public static int GenDevice_startStreaming(long a0, GenDevice a1) { return tuner(a0).startStreaming(); }
  public static int GenDevice_stopStreaming(long a0, GenDevice a1, boolean a2) { return tuner(a0).stopStreaming(); }
  public static boolean GenDevice_hasProperty(long a0, GenDevice a1, int id) { return tuner(a0).hasProperty(id); }
  public static boolean GenDevice_isPropertyFlagSet(long a0, GenDevice a1, int id, int flag) { return (tuner(a0).getInt(id) & flag) != 0; }
  public static void GenDevice_getAsyncProperty(long a0, GenDevice a1, int id) { tuner(a0).getAsyncProperty(id); }
  public static long GenDevice_getCachedProperty(long a0, GenDevice a1, int id) { return tuner(a0).getCachedProperty(id); }
  public static void GenDevice_setPropertyStringValue(long a0, GenDevice a1, int id, String value) { tuner(a0).setProperty(id, value); }
  public static void GenDevice_setPropertyJsonStringValue(long a0, GenDevice a1, int id, String value) { tuner(a0).setPropertyJson(id, value); }
  public static void GenDevice_setPropertyScalarValue(long a0, GenDevice a1, int id, long value) { tuner(a0).setProperty(id, (int) value); }
  public static void GenDevice_executeJSONCommand(long a0, GenDevice a1, String json) { tuner(a0).executeJSONCommand(json); }
  public static boolean GenDevice_supportsJSONRPCCommand(long a0, GenDevice a1, String method) { return tuner(a0).supportsJSONRPCCommand(method); }
  public static int GenDevice_willRebootForCountryCode(long a0, GenDevice a1, String country) { return 0; }
  public static long GenDevice_getNeedsFirmwareUpdate(long a0, GenDevice a1) { return tuner(a0).getNeedsFirmwareUpdate(); }
  public static String GenDevice_getFirmwarePath(long a0, GenDevice a1) { return tuner(a0).getFirmwarePath(); }
  public static boolean GenDevice_startAutoscanAsync(long a0, GenDevice a1, String country, int systemType, long setup, IntVector a5, long skip, IntVector a7) { return tuner(a0).startAutoscan(systemType, setup, skip); }
  public static boolean GenDevice_downloadChannelList(long a0, GenDevice a1, int orbitalPosition, String country, long skip, IntVector a5) { return tuner(a0).downloadChannelList(orbitalPosition, skip); }
  public static void GenDevice_startSatelliteDetection(long a0, GenDevice a1) { tuner(a0).startSatelliteDetection(); }
  public static void GenDevice_stopSatelliteDetection(long a0, GenDevice a1) { tuner(a0).stopSatelliteDetection(); }
  public static int GenDevice_createPlayer(long a0, GenDevice a1) {
    long player = register(Collections.synchronizedMap(new HashMap<String, Object>()));
    field(player).put("tuner", a0);
    return (int) player;
  }
  public static String GenDevice_getCommandName(int command) { return tCEGenericDeviceCommand.swigToEnum(command).toString(); }
  public static void GenDevice_setJavaDelegate(long a0, GenDevice a1, Object delegate) { tuner(a0).setDelegate(delegate); }

  // --- Properties -------------------------------------------------------------------------------

  public static boolean PropertySWI_isValid(long a0, PropertySWI a1) { return field(a0).get("value") != null; }
  public static int PropertySWI_getInt(long a0, PropertySWI a1) {
    Object value = field(a0).get("value");
    return value instanceof Integer ? (Integer) value : 0;
  }
  public static String PropertySWI_getString(long a0, PropertySWI a1) {
    Object value = field(a0).get("value");
    return value == null ? "" : value.toString();
  }
  public static String PropertySWI_getJsonExportString(long a0, PropertySWI a1) { return field(a0, "json", ""); }

  // --- GeneralSWI -------------------------------------------------------------------------------

  /** What the audience-measurement (analytics) service received, in order; each entry is also printed. */
  public static final List<String> sAudience = Collections.synchronizedList(new ArrayList<String>());

  private static void audience(String entry) {
    sAudience.add(entry);
    System.out.println("  (audience measurement) " + entry);
  }


  public static long GeneralSWI_createInstance() { return newStruct(); }
  public static void GeneralSWI_initialize(long a0, GeneralSWI a1, long settings, GlobalSettings a3) { field(a0).put("settings", new Child(copy(settings))); }
  public static String GeneralSWI_calibrateVideo(long a0, GeneralSWI a1, int a2, boolean a3, Object a4, String a5, int a6, int a7) { return ""; }
  public static String GeneralSWI_getCalibrationVariables(long a0, GeneralSWI a1) { return field(a0, "calibration", ""); }
  public static void GeneralSWI_setCalibrationVariables(long a0, GeneralSWI a1, String a2) { field(a0).put("calibration", a2); }
  public static void GeneralSWI_onApplicationMinimized(long a0, GeneralSWI a1) { field(a0).put("minimized", true); }
  public static void GeneralSWI_onApplicationRestored(long a0, GeneralSWI a1) { field(a0).put("minimized", false); }
  public static void GeneralSWI_amInit(long a0, GeneralSWI a1) { }
  public static void GeneralSWI_amForeground(long a0, GeneralSWI a1) { audience("foreground"); }
  public static void GeneralSWI_amBackground(long a0, GeneralSWI a1) { audience("background"); }
  public static void GeneralSWI_amSetRegistration(long a0, GeneralSWI a1, long a2, Registration a3) { }
  public static void GeneralSWI_amLocationUpdate(long a0, GeneralSWI a1, long a2, Location a3) { audience("location " + new java.util.TreeMap<String, Object>(field(a2))); }
  public static void GeneralSWI_amStartStopService(long a0, GeneralSWI a1, long a2, StartStopService a3) { audience("service " + new java.util.TreeMap<String, Object>(field(a2))); }
  public static void GeneralSWI_amSendLog(long a0, GeneralSWI a1) { audience("send log"); }
  // The DRM key server is a licence server that cannot be had: no keys ever arrive, so the keys are
  // never valid (-1) and every remote key update fails.
  public static void GeneralSWI_drmInit(long a0, GeneralSWI a1, String a2) { }
  public static int GeneralSWI_drmCheckForKeyUpdate(long a0, GeneralSWI a1, boolean a2) { return -1; }
  public static int GeneralSWI_drmGetLastRemoteUpdateStatus(long a0, GeneralSWI a1) { return -1; }
  // The phone's CPU: the broadcast file's "platform" entry.
  public static int GeneralSWI_getCPUSpeedMHz(long a0, GeneralSWI a1) { return FakeTuner.broadcast().optJSONObject("platform").optInt("cpuSpeedMHz", 1500); }
  public static int GeneralSWI_getCPUCount(long a0, GeneralSWI a1) { return FakeTuner.broadcast().optJSONObject("platform").optInt("cpuCount", Runtime.getRuntime().availableProcessors()); }
  public static boolean GeneralSWI_isNEONAvailable(long a0, GeneralSWI a1) { return FakeTuner.broadcast().optJSONObject("platform").optBoolean("neon", true); }
  public static boolean GeneralSWI_isHardwareDecodingAvailable(long a0, GeneralSWI a1) { return FakeTuner.broadcast().optJSONObject("platform").optBoolean("hardwareDecoding", true); }
  public static boolean GeneralSWI_isHardwareDecodingTheDefaultChoice(long a0, GeneralSWI a1) { return false; }
  public static long GeneralSWI_getEPGForChannel(long a0, GeneralSWI a1, long channel, StoredChannelSWI a3, boolean a4, long from, long to) {
    Vec entries = new Vec(VALUES);
    entries.addAll(FakeTuner.epgEntries(channel, from, to));
    return register(entries);
  }
  public static int GeneralSWI_getEpgNumEntriesForChannel(long a0, GeneralSWI a1, long channel, StoredChannelSWI a3, boolean a4, long from, long to) {
    return FakeTuner.epgEntries(channel, from, to).size();
  }
  public static String GeneralSWI_getBroadcasterIDIcon(long a0, GeneralSWI a1, String a2, String a3, int a4, String a5) { return ""; }
  public static boolean GeneralSWI_resetBitmap(long a0, GeneralSWI a1, Object a2) { return true; }
  public static long GeneralSWI_getChannelUniqueID(long a0, GeneralSWI a1, int onid, int tsid, int sid) { return ((long) onid << 32) | ((long) tsid << 16) | sid; }
  public static int GeneralSWI_getGlobalBrokenPacketCount(long a0, GeneralSWI a1) { return 0; }

  /** Channel lists file: {"lists": [{"caption", "orbitalPosition", "scanIndex", "channels": [channel JSON]}]}. */
  public static long GeneralSWI_loadChannelListFromJson(long a0, GeneralSWI a1, String path) {
    long list = newStruct();
    try {
      JSONArray lists = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")).getJSONArray("lists");
      for (int i = 0; i < lists.length(); i++) {
        JSONObject json = lists.getJSONObject(i);
        vector(child(list, "caption", VALUES)).add(json.getString("caption"));
        vector(child(list, "orbitalPosition", VALUES)).add(json.getInt("orbitalPosition"));
        vector(child(list, "scanIndex", VALUES)).add(json.getInt("scanIndex"));
        Vec channels = new Vec(VALUES);
        JSONArray array = json.getJSONArray("channels");
        for (int c = 0; c < array.length(); c++)
          channels.add(StoredChannelSWI_DeserializeFromJSON(array.getString(c)));
        vector(child(list, "channels", VECTORS)).add(register(channels));
      }
    } catch (Exception e) {
      // No file yet or unreadable: an empty list set.
    }
    return list;
  }
  public static void GeneralSWI_storeChannelListToJson(long a0, GeneralSWI a1, long list, StoredChannelList a3, String path) {
    try {
      JSONArray lists = new JSONArray();
      Vec captions = vector(child(list, "caption", VALUES)), orbital = vector(child(list, "orbitalPosition", VALUES));
      Vec scanIndex = vector(child(list, "scanIndex", VALUES)), channelLists = vector(child(list, "channels", VECTORS));
      for (int i = 0; i < channelLists.size(); i++) {
        JSONArray channels = new JSONArray();
        for (Object channel : vector((Long) channelLists.get(i)))
          channels.put(StoredChannelSWI_SerializeToJSON((Long) channel, null));
        lists.put(new JSONObject().put("caption", captions.get(i)).put("orbitalPosition", orbital.get(i))
            .put("scanIndex", scanIndex.get(i)).put("channels", channels));
      }
      Files.write(new File(path).toPath(), new JSONObject().put("lists", lists).toString().getBytes("UTF-8"));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Unicable (EN 50494) catalogue: manufacturer, its products, each with its user band frequencies in kHz. */
  private static final Object[][] UNICABLE = {
    { "Generic", new Object[] { "EN 50494, 4 user bands", new int[] { 1210000, 1420000, 1680000, 2040000 } },
                 new Object[] { "EN 50494, 8 user bands", new int[] { 1284000, 1400000, 1516000, 1632000, 1748000, 1864000, 1980000, 2096000 } } },
    { "Inverto", new Object[] { "IDLU-UST110-CUO1O-32P", new int[] { 1210000, 1420000, 1680000, 2040000 } } },
  };
  public static String GeneralSWI_getUnicableManufacturer(long a0, GeneralSWI a1, int m) {
    return m >= 0 && m < UNICABLE.length ? (String) UNICABLE[m][0] : "";
  }
  public static String GeneralSWI_getUnicableProduct(long a0, GeneralSWI a1, int m, int p) {
    return m >= 0 && m < UNICABLE.length && p >= 0 && p + 1 < UNICABLE[m].length ? (String) ((Object[]) UNICABLE[m][p + 1])[0] : "";
  }
  public static int GeneralSWI_getUnicableBandFrequencyKHz(long a0, GeneralSWI a1, int m, int p, int band) {
    if (GeneralSWI_getUnicableProduct(a0, a1, m, p).length() == 0)
      return 0;
    int[] bands = (int[]) ((Object[]) UNICABLE[m][p + 1])[1];
    return band >= 0 && band < bands.length ? bands[band] : 0;
  }

  // --- Stored channels: a struct whose fields are the service's identity and names ------------

  public static long StoredChannelSWI_DeserializeFromJSON(String json) {
    try {
      JSONObject o = new JSONObject(json);
      long handle = newStruct();
      Map<String, Object> channel = field(handle);
      for (String key : new String[] { "name", "provider" })
        channel.put(key, o.optString(key, ""));
      for (String key : new String[] { "sid", "tsid", "onid", "number", "index", "type", "broadcasterId" })
        channel.put(key, o.optInt(key, 0));
      if (o.getString("name").length() == 0)
        return 0;
      return handle;
    } catch (Exception e) {
      return 0;
    }
  }
  public static String StoredChannelSWI_SerializeToJSON(long a0, StoredChannelSWI a1) { return new JSONObject(field(a0)).toString(); }
  public static String StoredChannelSWI_GetChannelName(long a0, StoredChannelSWI a1) { return field(a0, "name", ""); }
  public static String StoredChannelSWI_GetProviderName(long a0, StoredChannelSWI a1) { return field(a0, "provider", ""); }
  public static int StoredChannelSWI_GetBroadcasterID(long a0, StoredChannelSWI a1) { return field(a0, "broadcasterId", 0); }
  public static BigInteger StoredChannelSWI_GetChannelUniqueID(long a0, StoredChannelSWI a1) {
    return BigInteger.valueOf(GeneralSWI_getChannelUniqueID(0, null, StoredChannelSWI_GetOriginalNetworkID(a0, a1), StoredChannelSWI_GetTransponderID(a0, a1), StoredChannelSWI_GetServiceID(a0, a1)));
  }
  public static int StoredChannelSWI_GetServiceID(long a0, StoredChannelSWI a1) { return field(a0, "sid", 0); }
  public static int StoredChannelSWI_GetTransponderID(long a0, StoredChannelSWI a1) { return field(a0, "tsid", 0); }
  public static int StoredChannelSWI_GetOriginalNetworkID(long a0, StoredChannelSWI a1) { return field(a0, "onid", 0); }
  public static int StoredChannelSWI_GetChannelNumber(long a0, StoredChannelSWI a1) { return field(a0, "number", 0); }
  public static int StoredChannelSWI_GetChannelNumberMajor(long a0, StoredChannelSWI a1) { return field(a0, "number", 0); }
  public static int StoredChannelSWI_GetChannelNumberMinor(long a0, StoredChannelSWI a1) { return 0; }
  public static int StoredChannelSWI_GetChannelIndex(long a0, StoredChannelSWI a1) { return field(a0, "index", 0); }
  public static void StoredChannelSWI_SetChannelIndex(long a0, StoredChannelSWI a1, int index) { field(a0).put("index", index); }
  public static boolean StoredChannelSWI_isRadioChannel(long a0, StoredChannelSWI a1) { return CEplStreamScannerUtils_IsRadioChannel(field(a0, "type", 0)); }
  public static boolean StoredChannelSWI_isTvChannel(long a0, StoredChannelSWI a1) { return CEplStreamScannerUtils_IsTvChannel(field(a0, "type", 0)); }
  public static boolean StoredChannelSWI_isTvChannel_Hdtv(long a0, StoredChannelSWI a1) { return CEplStreamScannerUtils_IsTvChannel_Hdtv(field(a0, "type", 0)); }
  public static boolean StoredChannelSWI_isTvChannel_H264(long a0, StoredChannelSWI a1) { return CEplStreamScannerUtils_IsTvChannel_H264(field(a0, "type", 0)); }
  public static boolean StoredChannelSWI_cleanScreenShot(long a0, StoredChannelSWI a1) { return field(a0).remove("screenshot") != null; }
  public static int StoredChannelSWI_getScreenshotSize(long a0, StoredChannelSWI a1) { return field(a0, "screenshot", 0); }
  public static boolean StoredChannelSWI_updateScreenshotBitmap(long a0, StoredChannelSWI a1, Object bitmap) { return field(a0, "screenshot", 0) > 0; }

  // --- Recordings: a recording is its info file, JSON written when the recording stopped ------

  public static long RecordingSWI_createInstanceFromFile(String path) {
    File file = new File(path);
    if (!file.isFile())
      return 0;
    long handle = newStruct();
    field(handle).put("path", path);
    try {
      JSONObject info = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
      for (java.util.Iterator<String> keys = info.keys(); keys.hasNext();) {
        String key = keys.next();
        field(handle).put(key, info.get(key));
      }
    } catch (Exception e) {
      // A stream without info: only its path is known.
    }
    return handle;
  }
  private static String recordingPath(long a0, String suffix) {
    String path = field(a0, "path", "");
    return path.replaceFirst("\\.[^./]*$", "") + suffix;
  }
  public static String RecordingSWI_GetRecordingInfoFilePath(long a0, RecordingSWI a1) { return field(a0, "path", ""); }
  public static String RecordingSWI_GetStreamInfoFilePath(long a0, RecordingSWI a1) { return recordingPath(a0, ".streaminfo"); }
  public static String RecordingSWI_GetProgramInfoFilePath(long a0, RecordingSWI a1) { return recordingPath(a0, ".programinfo"); }
  public static String RecordingSWI_GetStreamFilePath(long a0, RecordingSWI a1) { return recordingPath(a0, ".ts"); }
  public static boolean RecordingSWI_HasRecordingInfo(long a0, RecordingSWI a1) { return field(a0).containsKey("title"); }
  public static String RecordingSWI_GetChannelNumber(long a0, RecordingSWI a1) { return String.valueOf(field(a0, "channelNumber", (Object) "")); }
  public static String RecordingSWI_GetChannelName(long a0, RecordingSWI a1) { return field(a0, "channelName", ""); }
  public static String RecordingSWI_GetShortDescription(long a0, RecordingSWI a1) { return field(a0, "shortDescription", ""); }
  public static String RecordingSWI_GetLongDescription(long a0, RecordingSWI a1) { return field(a0, "longDescription", ""); }
  public static String RecordingSWI_GetRecordingTitle(long a0, RecordingSWI a1) { return field(a0, "title", ""); }
  public static double RecordingSWI_GetDurationDouble(long a0, RecordingSWI a1) { return ((Number) field(a0, "duration", (Object) 0)).doubleValue(); }
  public static long RecordingSWI_GetRecordingId(long a0, RecordingSWI a1) { return ((Number) field(a0, "id", (Object) 0)).longValue(); }
  public static long RecordingSWI_GetStart(long a0, RecordingSWI a1) { return ((Number) field(a0, "start", (Object) 0)).longValue(); }
  public static boolean RecordingSWI_HasVideo(long a0, RecordingSWI a1) { return field(a0, "hasVideo", true); }
  public static boolean RecordingSWI_HasImage(long a0, RecordingSWI a1) { return new File(RecordingSWI_GetImagePath(a0, a1)).isFile(); }
  public static String RecordingSWI_GetImagePath(long a0, RecordingSWI a1) { return recordingPath(a0, ".png"); }
  public static String RecordingSWI_GetThumbnailImagePath(long a0, RecordingSWI a1) { return recordingPath(a0, ".png"); }

  // --- PlayerSWI: the player's state per handle; decoding and drawing are acknowledged only -----

  private static long now() { return System.currentTimeMillis(); }

  public static boolean PlayerSWI_linkSurface(long a0, PlayerSWI a1, int format, boolean a3, Object surface, boolean a5, int width, int height) { field(a0).put("surface", surface != null); return true; }
  public static int PlayerSWI_getIDOfFrameThatWouldBeDrawn(long a0, PlayerSWI a1) { return PlayerSWI_getDrawingThreadsLastValidFrameID(a0, a1) + 1; }
  public static boolean PlayerSWI_makeScreenshot(long a0, PlayerSWI a1, long channel, StoredChannelSWI a3) {
    boolean playing = field(a0, "playing", false);
    if (playing)
      field(channel).put("screenshot", 1);
    return playing;
  }
  public static void PlayerSWI_startDrawingThread(long a0, PlayerSWI a1, double fps) { field(a0).put("drawing", true); }
  public static void PlayerSWI_stopDrawingThread(long a0, PlayerSWI a1) { field(a0).put("drawing", false); }
  /** Counts up while playback runs and the drawing thread draws. */
  public static int PlayerSWI_getDrawingThreadsLastValidFrameID(long a0, PlayerSWI a1) {
    Map<String, Object> player = field(a0);
    synchronized (player) {
      int frame = field(a0, "frame", 0);
      if (field(a0, "playing", false) && field(a0, "drawing", false))
        player.put("frame", ++frame);
      return frame;
    }
  }
  public static void PlayerSWI_initialize(long a0, PlayerSWI a1, long settings, PlayerSettings a3) { field(a0).put("settings", new Child(copy(settings))); }
  public static int PlayerSWI_releasePlayer(long a0, PlayerSWI a1) { field(a0).clear(); return kCEGenericDeviceResultOK_get(); }
  public static int PlayerSWI_initProcessorForDevice(long a0, PlayerSWI a1, boolean diskBuffer, int mode) {
    field(a0).put("timeshift", diskBuffer);
    field(a0).remove("recording");
    return kCEGenericDeviceResultOK_get();
  }
  public static int PlayerSWI_initProcessorForRecording(long a0, PlayerSWI a1, long recording, RecordingSWI a3) {
    if (recording == 0)
      return eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter.swigValue();
    field(a0).put("recordingFile", new Child(copy(recording)));
    return kCEGenericDeviceResultOK_get();
  }
  public static int PlayerSWI_releaseProcessor(long a0, PlayerSWI a1) { field(a0).remove("recordingFile"); return kCEGenericDeviceResultOK_get(); }
  public static int PlayerSWI_initTsPlayer(long a0, PlayerSWI a1, int width, int height, boolean coverZoom, int audioLanguage, int subtitleLanguage) {
    field(a0).put("coverZoom", coverZoom);
    return kCEGenericDeviceResultOK_get();
  }
  public static int PlayerSWI_releaseTsPlayer(long a0, PlayerSWI a1) { field(a0).put("playing", false); return kCEGenericDeviceResultOK_get(); }
  public static int PlayerSWI_setPidsAndSid(long a0, PlayerSWI a1, long channel, StoredChannelSWI a3) {
    field(a0).put("channel", channel);
    FakeTuner tuner = tuner(field(a0, "tuner", 0L));
    if (tuner != null)
      tuner.playerTuned(channel, field(a0, "parentalActive", false), field(a0, "parentalAge", 0));
    return kCEGenericDeviceResultOK_get();
  }
  public static int PlayerSWI_startPlayback(long a0, PlayerSWI a1) {
    Map<String, Object> player = field(a0);
    player.put("playing", true);
    player.put("start", now());
    player.put("offset", 0L);
    player.put("pausedMs", 0L);
    player.remove("pausedAt");
    player.put("paused", false);
    return kCEGenericDeviceResultOK_get();
  }
  public static int PlayerSWI_stopPlayback(long a0, PlayerSWI a1) { field(a0).put("playing", false); return kCEGenericDeviceResultOK_get(); }

  /** Times in 90 kHz ticks (kept in ms inside): the buffer (or recording) runs from its start to now (its end); playback lags the clock by "offset". */
  public static long PlayerSWI_getMinimumPlaybackTime(long a0, PlayerSWI a1) { return minimumMs(a0) * 90; }
  public static long PlayerSWI_getMaximumPlaybackTime(long a0, PlayerSWI a1) { return maximumMs(a0) * 90; }
  public static long PlayerSWI_getCurrentPlaybackTime(long a0, PlayerSWI a1) { return currentMs(a0) * 90; }
  private static long minimumMs(long a0) {
    long start = field(a0, "start", 0L);
    long bufferMs = Math.max(1, maxDiskSizeMb(a0)) * 1000L * 8 / 4;
    return field(a0, "recordingFile", null) != null || !field(a0, "playing", false) ? start : Math.max(start, now() - bufferMs);
  }
  private static long maximumMs(long a0) {
    Object recording = field(a0, "recordingFile", null);
    if (recording != null)
      return field(a0, "start", 0L) + (long) (RecordingSWI_GetDurationDouble(((Child) recording).handle, null) * 1000);
    return field(a0, "playing", false) ? now() : field(a0, "start", 0L);
  }
  /** Playback lags the clock by the offset; it stays within the buffer (the recording). */
  private static long currentMs(long a0) {
    return Math.max(minimumMs(a0), Math.min(now() - offsetMs(a0), maximumMs(a0)));
  }
  private static long maxDiskSizeMb(long player) {
    Object settings = field(player, "settings", null);
    return settings == null ? 0 : field(((Child) settings).handle, "maxDiskSizeMb", 0L);
  }
  public static long PlayerSWI_getStreamCurrentTime(long a0, PlayerSWI a1) { return PlayerSWI_getCurrentPlaybackTime(a0, a1); }
  /**
   * Live: bytes arrive while the tuner has lock (all of them encrypted for an "encrypted" channel of
   * the broadcast file, no video for a radio channel); 25 video frames a second are decoded while
   * playing and not paused. A recording (isRecording: a file plays) has video when it was recorded with it.
   */
  public static void PlayerSWI_getInformation(long a0, PlayerSWI a1, long info, CTSPlayerInformation a3) {
    boolean playing = field(a0, "playing", false);
    Object recording = field(a0, "recordingFile", null);
    long channel = field(a0, "channel", 0L);
    JSONObject tuned = FakeTuner.channel(channel);
    boolean locked = recording != null || (tuner(field(a0, "tuner", 0L)) != null && tuner(field(a0, "tuner", 0L)).getInt(pglue.kCEGenericDevicePropertySignalLocked) == 1);
    boolean encrypted = recording == null && tuned != null && tuned.optBoolean("encrypted");
    boolean video = recording != null ? RecordingSWI_HasVideo(((Child) recording).handle, null) : tuned == null || !tuned.optBoolean("radio");
    long received = playing && locked ? (now() - field(a0, "start", 0L)) * 500 : 0;
    long decoding = playing && locked && !encrypted && video ? playedMs(a0) : 0;
    Map<String, Object> fields = field(info);
    fields.put("tunerLocked", locked ? 1 : 0);
    fields.put("playbackStarted", playing);
    fields.put("receivedBytes", received);
    fields.put("receivedEncryptedBytes", encrypted ? received : 0L);
    fields.put("receivedVideoBytes", encrypted || !video ? 0L : received * 9 / 10);
    fields.put("receivedAudioBytes", encrypted ? 0L : received / 10);
    fields.put("isEncrypted", encrypted);
    fields.put("ertSeen", playing && locked);
    fields.put("videoStreamType", (video ? TSPESType.tsPESType_H264 : TSPESType.tsPESType_Unknown).swigValue());
    fields.put("audioStreamType", TSPESType.tsPESType_Audio.swigValue());
    fields.put("decodedVideoFrames", Math.max(0, decoding) * 25 / 1000);
    fields.put("isRecording", recording != null);
    fields.put("serviceID", field(a0, "channel", 0L) == 0 ? 0 : StoredChannelSWI_GetServiceID(field(a0, "channel", 0L), null));
  }
  /** A recording needs the timeshift buffer's size free where it is written; with less it is aborted at once. */
  public static void PlayerSWI_startRecording(long a0, PlayerSWI a1, long channel, StoredChannelSWI a3) {
    Object settings = field(a0, "settings", null);
    File folder = new File(settings == null ? "" : field(((Child) settings).handle, "recordingPath", ""));
    folder.mkdirs();
    if (folder.getUsableSpace() < maxDiskSizeMb(a0) * 1024 * 1024) {
      tuner(field(a0, "tuner", 0L)).recordingAborted();
      return;
    }
    field(a0).put("recordingChannel", channel);
    field(a0).put("recordingStart", now());
  }
  /** Ends the recording: its info file (JSON) lands in the recording path of the player settings. */
  public static int PlayerSWI_stopRecording(long a0, PlayerSWI a1) {
    Long channel = (Long) field(a0).remove("recordingChannel");
    if (channel == null)
      return kCEGenericDeviceResultOK_get();
    long start = field(a0, "recordingStart", now());
    Object settings = field(a0, "settings", null);
    String folder = settings == null ? "" : field(((Child) settings).handle, "recordingPath", "");
    try {
      JSONObject info = new JSONObject().put("title", StoredChannelSWI_GetChannelName(channel, null)).put("channelName", StoredChannelSWI_GetChannelName(channel, null))
          .put("channelNumber", StoredChannelSWI_GetChannelNumber(channel, null)).put("start", start / 1000).put("id", start)
          .put("duration", (now() - start) / 1000.0);
      for (long entry : FakeTuner.epgEntries(channel, start, start + 1))
        info.put("title", EPGEntry_title_get(entry, null)).put("shortDescription", EPGEntry_shortDescription_get(entry, null))
            .put("longDescription", EPGEntry_longDescription_get(entry, null));
      new File(folder).mkdirs();
      Files.write(new File(folder, "recording_" + start + ".eyetvr").toPath(), info.toString().getBytes("UTF-8"));
      return kCEGenericDeviceResultOK_get();
    } catch (Exception e) {
      return eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter.swigValue();
    }
  }
  public static boolean PlayerSWI_isRecording(long a0, PlayerSWI a1) { return field(a0).containsKey("recordingChannel"); }
  public static boolean PlayerSWI_isRecordingInProgress(long a0, PlayerSWI a1) { return PlayerSWI_isRecording(a0, a1); }
  public static String PlayerSWI_getPreviewFilePath(long a0, PlayerSWI a1, boolean small) {
    Object settings = field(a0, "settings", null);
    return (settings == null ? "" : field(((Child) settings).handle, "basePath", "")) + File.separator + (small ? "preview_small.png" : "preview.png");
  }
  public static void PlayerSWI_setPaused(long a0, PlayerSWI a1, boolean paused) {
    Map<String, Object> player = field(a0);
    synchronized (player) {
      settlePause(a0);
      if (!paused)
        player.remove("pausedAt");
      else if (!player.containsKey("pausedAt"))
        player.put("pausedAt", now());
      player.put("paused", paused);
    }
  }
  /** How far playback lags the clock (ms), a running pause included. */
  private static long offsetMs(long a0) {
    Long pausedAt = field(a0, "pausedAt", null);
    return field(a0, "offset", 0L) + (pausedAt == null ? 0 : now() - pausedAt);
  }
  /** Books a running pause up to now: into the lag and into the paused total. */
  private static void settlePause(long a0) {
    Map<String, Object> player = field(a0);
    synchronized (player) {
      Long pausedAt = field(a0, "pausedAt", null);
      if (pausedAt != null) {
        player.put("offset", field(a0, "offset", 0L) + now() - pausedAt);
        player.put("pausedMs", field(a0, "pausedMs", 0L) + now() - pausedAt);
        player.put("pausedAt", now());
      }
    }
  }
  /** Milliseconds played, pauses left out, since playback started. */
  private static long playedMs(long a0) {
    Long pausedAt = field(a0, "pausedAt", null);
    return (pausedAt == null ? now() : pausedAt) - field(a0, "start", 0L) - field(a0, "pausedMs", 0L);
  }
  public static boolean PlayerSWI_isPaused(long a0, PlayerSWI a1) { return field(a0, "paused", false); }
  public static void PlayerSWI_jumpToLive(long a0, PlayerSWI a1) {
    settlePause(a0);
    field(a0).put("offset", 0L);
    field(a0).remove("pausedAt");
    field(a0).put("paused", false);
  }
  public static void PlayerSWI_setInitialTimePlaybackPosition(long a0, PlayerSWI a1, double position) { field(a0).put("initialPosition", position); }
  /** Skip's parameter is the seconds to jump (back when negative); the other modes' is the position to go to (90 kHz ticks), 0 for none. */
  public static void PlayerSWI_setTrickPlayMode(long a0, PlayerSWI a1, int mode, long position) {
    field(a0).put("trickPlayMode", mode);
    settlePause(a0);
    long current = currentMs(a0);
    long target = mode == CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Skip.swigValue() ? current + position * 1000 : position > 0 ? position / 90 : current;
    field(a0).put("offset", now() - Math.max(minimumMs(a0), Math.min(target, maximumMs(a0))));
  }
  public static void PlayerSWI_setCoverZoomAllowed(long a0, PlayerSWI a1, boolean allowed) { field(a0).put("coverZoom", allowed); }
  public static void PlayerSWI_setZoomType(long a0, PlayerSWI a1, int type, boolean animating) { field(a0).put("zoom", type); }
  public static int PlayerSWI_getZoomType(long a0, PlayerSWI a1) { return field(a0, "zoom", kZoomTypeBlackBars_get()); }
  public static int[] PlayerSWI_getCountOfAvailableZoomTypes(long a0, PlayerSWI a1) {
    return field(a0, "coverZoom", true) ? new int[] { kZoomTypeBlackBars_get(), kZoomTypeNoBlackBars_get(), kZoomType1x_get(), kZoomType15x_get(), kZoomType2x_get() }
        : new int[] { kZoomTypeBlackBars_get(), kZoomType1x_get(), kZoomType15x_get(), kZoomType2x_get() };
  }
  public static boolean PlayerSWI_advanceToNextZoomAnimated(long a0, PlayerSWI a1, boolean animating) {
    int[] types = PlayerSWI_getCountOfAvailableZoomTypes(a0, a1);
    int current = PlayerSWI_getZoomType(a0, a1), next = 0;
    for (int i = 0; i < types.length; i++)
      if (types[i] == current)
        next = (i + 1) % types.length;
    field(a0).put("zoom", types[next]);
    return true;
  }
  /** Audio and subtitle streams of the tuned channel, from the broadcast file. */
  public static long PlayerSWI_getAudioPIDInfoList(long a0, PlayerSWI a1) { return FakeTuner.streams(field(a0, "channel", 0L), "audio"); }
  public static int PlayerSWI_getAudioIndex(long a0, PlayerSWI a1) { return field(a0, "audioIndex", 0); }
  public static void PlayerSWI_setAudioIndex(long a0, PlayerSWI a1, int index) { field(a0).put("audioIndex", index); }
  public static void PlayerSWI_setPreferredAudioLanguage(long a0, PlayerSWI a1, int language) { field(a0).put("audioLanguage", language); }
  public static void PlayerSWI_setBoostAudio(long a0, PlayerSWI a1, boolean boost) { field(a0).put("boostAudio", boost); }
  public static void PlayerSWI_setEnableAgc(long a0, PlayerSWI a1, boolean agc) { field(a0).put("agc", agc); }
  public static long PlayerSWI_getSubtitlePIDInfoList(long a0, PlayerSWI a1) { return FakeTuner.streams(field(a0, "channel", 0L), "subtitles"); }
  public static int PlayerSWI_getSubtitleIndex(long a0, PlayerSWI a1) { return field(a0, "subtitleIndex", -1); }
  public static void PlayerSWI_setSubtitleIndex(long a0, PlayerSWI a1, int index) { field(a0).put("subtitleIndex", index); }
  public static void PlayerSWI_setPreferredSubtitleLanguage(long a0, PlayerSWI a1, int language) { field(a0).put("subtitleLanguage", language); }
  public static void PlayerSWI_disableSubtitle(long a0, PlayerSWI a1) { field(a0).put("subtitleIndex", -1); }
  public static void PlayerSWI_drawSubtitle(long a0, PlayerSWI a1) { }
  public static void PlayerSWI_setParentalControlUserRating(long a0, PlayerSWI a1, boolean active, int age, int contentMask, int region) {
    field(a0).put("parentalActive", active);
    field(a0).put("parentalAge", age);
  }

  // --- Enum values: results are 0 for OK and negative for errors; the first value of most enums is 0

  public static int kCTSPlayerLoadInfo_User_get() { return 0; }
  public static int kCTSPlayerLoadInfo_System_get() { return 1; }
  public static int kCTSPlayerLoadInfo_Idle_get() { return 2; }
  public static int kCTSPlayerLoadInfo_Nice_get() { return 3; }
  public static int kCTSPlayerTrickPlayMode_None_get() { return 0; }
  public static int kCTSPlayerVideoGopStructure_Unknown_get() { return 0; }
  public static int kCTSPlayerVideoStatus_None_get() { return 0; }
  public static int kZoomTypeBlackBars_get() { return 0; }
  public static int kZoomTypeNoBlackBars_get() { return 1; }
  public static int kZoomType1x_get() { return 2; }
  public static int kZoomType15x_get() { return 3; }
  public static int kZoomType2x_get() { return 4; }
  public static int tsPESType_Unsupported_get() { return 0; }
  public static int tsPESType_Video_get() { return 1; }
  public static int tsPESType_Audio_get() { return 2; }
  public static int tsPESType_VBI_get() { return 3; }
  public static int tsPESType_PCR_get() { return 4; }
  public static int tsPESType_PMT_get() { return 5; }
  public static int tsPESType_Unknown_get() { return 6; }
  public static int tsPESType_AC3_get() { return 7; }
  public static int tsPESType_DTS_get() { return 8; }
  public static int tsPESType_S302M_get() { return 9; }
  public static int tsPESType_Section_get() { return 10; }
  public static int tsPESType_Video4_get() { return 11; }
  public static int tsPESType_Audio4_get() { return 12; }
  public static int tsPESType_AAC_get() { return 13; }
  public static int tsPESType_H264_get() { return 14; }
  public static int tsPESType_Subtitles_get() { return 15; }
  public static int tsPESType_DVBH_get() { return 16; }
  public static int tsPESType_H263_get() { return 17; }
  public static int tsPESType_VC1_get() { return 18; }
  public static int tsPESType_AMR_get() { return 19; }
  public static int tsPESType_WMA_get() { return 20; }
  public static int tsPESType_AC3Plus_get() { return 21; }
  public static int tsPESType_MLP_get() { return 22; }
  public static int tsPESType_HDMV_LPCM_get() { return 23; }
  public static int tsPESType_HDMV_Reserved_get() { return 24; }
  public static int tsPESType_HDMV_PG_get() { return 25; }
  public static int tsPESType_HDMV_IG_get() { return 26; }
  public static int tsPESType_HDMV_TEXT_get() { return 27; }
  public static int tsPESType_DVD_LPCM_get() { return 28; }
  public static int tsPESType_DVDA_LPCM_get() { return 29; }
  public static int tsPESType_HDDVD_LPCM_get() { return 30; }
  public static int tsPESType_DVD_SP_get() { return 31; }
  public static int tsPESType_H264_lowres_get() { return 32; }
  public static int tsPESType_AAC_lowres_get() { return 33; }
  public static int tsPESType_AVSVideo_get() { return 34; }
  public static int tsPESType_DRAAudio_get() { return 35; }
  public static int tsPESType_ARIBText_get() { return 36; }
  public static int tsPESType_H265_get() { return 37; }
  public static int kCEGenericDeviceResultOK_get() { return 0; }
  public static int kCEGenericDeviceResultNotOwning_get() { return -11; }
  public static int kCEGenericDeviceResultEHOSTUNREACH_get() { return -113; }
  public static int kChannel_filter_encrypted_get() { return 1; }
  public static int kEpgStoreSource_Unknown_get() { return 0; }
  public static int kEpgStoreSource_TVTV_get() { return 1; }
  public static int kStreamScannerChannelType_Unknown_get() { return 0; }
  public static int kStreamScannerCharacterCoding_Default_get() { return 0; }
  public static int kCEGEnericDeviceTunerTypeNone_get() { return 0; }
  public static int kCEGEnericDeviceTunerTypeDVBT_get() { return 1; }
  public static int kCEGEnericDeviceTunerTypeDVBT2_get() { return 2; }
  public static int kCEGEnericDeviceTunerTypeDVBS_get() { return 4; }
  public static int kCEGEnericDeviceTunerTypeDVBC_get() { return 8; }
  public static int kCEGenericDeviceCommandInitialize_get() { return 0; }
  public static int kCESystemTypeDVBT_get() { return 0; }
  public static int kStreamScannerTransponderModulation_Auto_get() { return 0; }
  public static int kStreamScannerTransponderInversion_Auto_get() { return 0; }
  public static int kStreamScannerTransponderModulationSystem_Auto_get() { return 0; }
  public static int kStreamScannerTransponderOrigin_Unknown_get() { return 0; }
  public static int kStreamScannerTransponderPolarization_Auto_get() { return 0; }

  // --- Constructors, destructors, struct fields and vectors -----------------------------------

  public static void delete_BoolVector(long a0) { release(a0); }
  public static long new_BoolVector__SWIG_0() { return newVector(VALUES, 0); }
  public static long new_BoolVector__SWIG_1(long a0) { return newVector(VALUES, a0); }
  public static long BoolVector_size(long a0, BoolVector a1) { return vector(a0).size(); }
  /**
   * Capacity is simply the size here, as it is for each other vector in this stub, whereas
   * std::vector reports a capacity that is at least its size and may be larger, for instance after
   * reserve.
   */
  public static long BoolVector_capacity(long a0, BoolVector a1) { return vector(a0).size(); }
  /**
   * Reserve is ignored here, as it is for each other vector in this stub, whereas
   * std::vector::reserve raises the capacity to at least the requested count, so a later capacity
   * call would read at least that number, which it does not here.
   */
  public static void BoolVector_reserve(long a0, BoolVector a1, long a2) { }
  public static boolean BoolVector_isEmpty(long a0, BoolVector a1) { return vector(a0).isEmpty(); }
  public static void BoolVector_clear(long a0, BoolVector a1) { vector(a0).clear(); }
  public static void BoolVector_add(long a0, BoolVector a1, boolean a2) { vector(a0).add(a2); }
  public static boolean BoolVector_get(long a0, BoolVector a1, int a2) { return (boolean) vector(a0).get(a2); }
  public static void BoolVector_set(long a0, BoolVector a1, int a2, boolean a3) { vector(a0).set(a2, a3); }
  public static void delete_CEGenericDeviceSatelliteDetectionSatelliteInfoList(long a0) { release(a0); }
  public static long new_CEGenericDeviceSatelliteDetectionSatelliteInfoList__SWIG_0() { return newVector(STRUCTS, 0); }
  public static long new_CEGenericDeviceSatelliteDetectionSatelliteInfoList__SWIG_1(long a0) { return newVector(STRUCTS, a0); }
  public static long CEGenericDeviceSatelliteDetectionSatelliteInfoList_size(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1) { return vector(a0).size(); }
  public static long CEGenericDeviceSatelliteDetectionSatelliteInfoList_capacity(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1) { return vector(a0).size(); }
  public static void CEGenericDeviceSatelliteDetectionSatelliteInfoList_reserve(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1, long a2) { }
  public static boolean CEGenericDeviceSatelliteDetectionSatelliteInfoList_isEmpty(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1) { return vector(a0).isEmpty(); }
  public static void CEGenericDeviceSatelliteDetectionSatelliteInfoList_clear(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1) { vector(a0).clear(); }
  public static void CEGenericDeviceSatelliteDetectionSatelliteInfoList_add(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1, long a2, eCEGenericDeviceSatelliteDetectionSatelliteInfo a3) { vector(a0).add(copy(a2)); }
  public static long CEGenericDeviceSatelliteDetectionSatelliteInfoList_get(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1, int a2) { return (Long) vector(a0).get(a2); }
  public static void CEGenericDeviceSatelliteDetectionSatelliteInfoList_set(long a0, CEGenericDeviceSatelliteDetectionSatelliteInfoList a1, int a2, long a3, eCEGenericDeviceSatelliteDetectionSatelliteInfo a4) { vector(a0).set(a2, copy(a3)); }
  public static void delete_CEplMpegTsStreamId(long a0) { release(a0); }
  public static long new_CEplMpegTsStreamId__SWIG_0() { return newStruct(); }
  public static void delete_CEplStreamScannerUtils(long a0) { release(a0); }
  public static long new_CEplStreamScannerUtils() { return newStruct(); }
  public static void delete_CStreamScannerTransponder(long a0) { release(a0); }
  public static long new_CStreamScannerTransponder() { return newStruct(); }
  public static void CStreamScannerTransponder_mType_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mType", a2); }
  public static int CStreamScannerTransponder_mType_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mType", 0); }
  public static void CStreamScannerTransponder_mOrigin_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mOrigin", a2); }
  public static int CStreamScannerTransponder_mOrigin_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mOrigin", 0); }
  public static void CStreamScannerTransponder_mDiseqcPosition_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mDiseqcPosition", a2); }
  public static int CStreamScannerTransponder_mDiseqcPosition_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mDiseqcPosition", 0); }
  public static void CStreamScannerTransponder_mFrequencyKHz_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mFrequencyKHz", a2); }
  public static int CStreamScannerTransponder_mFrequencyKHz_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mFrequencyKHz", 0); }
  public static void CStreamScannerTransponder_mBandwidthMHz_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mBandwidthMHz", a2); }
  public static int CStreamScannerTransponder_mBandwidthMHz_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mBandwidthMHz", 0); }
  public static void CStreamScannerTransponder_mSymbolRateKsym_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mSymbolRateKsym", a2); }
  public static int CStreamScannerTransponder_mSymbolRateKsym_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mSymbolRateKsym", 0); }
  public static void CStreamScannerTransponder_mPolarization_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mPolarization", a2); }
  public static int CStreamScannerTransponder_mPolarization_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mPolarization", 0); }
  public static void CStreamScannerTransponder_mModulation_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mModulation", a2); }
  public static int CStreamScannerTransponder_mModulation_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mModulation", 0); }
  public static void CStreamScannerTransponder_mModulationSystem_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mModulationSystem", a2); }
  public static int CStreamScannerTransponder_mModulationSystem_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mModulationSystem", 0); }
  public static void CStreamScannerTransponder_mInversion_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mInversion", a2); }
  public static int CStreamScannerTransponder_mInversion_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mInversion", 0); }
  public static void CStreamScannerTransponder_mFECnumer_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mFECnumer", a2); }
  public static int CStreamScannerTransponder_mFECnumer_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mFECnumer", 0); }
  public static void CStreamScannerTransponder_mFECdenom_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mFECdenom", a2); }
  public static int CStreamScannerTransponder_mFECdenom_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mFECdenom", 0); }
  public static void CStreamScannerTransponder_mOrbitalPosition_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mOrbitalPosition", a2); }
  public static int CStreamScannerTransponder_mOrbitalPosition_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mOrbitalPosition", 0); }
  public static void CStreamScannerTransponder_mTransponderID_set(long a0, CStreamScannerTransponder a1, int a2) { field(a0).put("mTransponderID", a2); }
  public static int CStreamScannerTransponder_mTransponderID_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mTransponderID", 0); }
  public static void CStreamScannerTransponder_mScanned_set(long a0, CStreamScannerTransponder a1, boolean a2) { field(a0).put("mScanned", a2); }
  public static boolean CStreamScannerTransponder_mScanned_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mScanned", false); }
  public static void CStreamScannerTransponder_mSignalQuality_set(long a0, CStreamScannerTransponder a1, double a2) { field(a0).put("mSignalQuality", a2); }
  public static double CStreamScannerTransponder_mSignalQuality_get(long a0, CStreamScannerTransponder a1) { return field(a0, "mSignalQuality", 0.0); }
  public static void delete_CTSPlayerInformation(long a0) { release(a0); }
  public static void CTSPlayerInformation_receivedBytes_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("receivedBytes", a2); }
  public static long CTSPlayerInformation_receivedBytes_get(long a0, CTSPlayerInformation a1) { return field(a0, "receivedBytes", 0L); }
  public static void CTSPlayerInformation_receivedVideoBytes_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("receivedVideoBytes", a2); }
  public static long CTSPlayerInformation_receivedVideoBytes_get(long a0, CTSPlayerInformation a1) { return field(a0, "receivedVideoBytes", 0L); }
  public static void CTSPlayerInformation_receivedAudioBytes_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("receivedAudioBytes", a2); }
  public static long CTSPlayerInformation_receivedAudioBytes_get(long a0, CTSPlayerInformation a1) { return field(a0, "receivedAudioBytes", 0L); }
  public static void CTSPlayerInformation_receivedEncryptedBytes_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("receivedEncryptedBytes", a2); }
  public static long CTSPlayerInformation_receivedEncryptedBytes_get(long a0, CTSPlayerInformation a1) { return field(a0, "receivedEncryptedBytes", 0L); }
  public static void CTSPlayerInformation_serviceID_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("serviceID", a2); }
  public static int CTSPlayerInformation_serviceID_get(long a0, CTSPlayerInformation a1) { return field(a0, "serviceID", 0); }
  public static void CTSPlayerInformation_blocksCount_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("blocksCount", a2); }
  public static int CTSPlayerInformation_blocksCount_get(long a0, CTSPlayerInformation a1) { return field(a0, "blocksCount", 0); }
  public static void CTSPlayerInformation_blocksDroppedCount_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("blocksDroppedCount", a2); }
  public static int CTSPlayerInformation_blocksDroppedCount_get(long a0, CTSPlayerInformation a1) { return field(a0, "blocksDroppedCount", 0); }
  public static void CTSPlayerInformation_blocksRetryCount_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("blocksRetryCount", a2); }
  public static int CTSPlayerInformation_blocksRetryCount_get(long a0, CTSPlayerInformation a1) { return field(a0, "blocksRetryCount", 0); }
  public static void CTSPlayerInformation_blocksOverflowCount_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("blocksOverflowCount", a2); }
  public static int CTSPlayerInformation_blocksOverflowCount_get(long a0, CTSPlayerInformation a1) { return field(a0, "blocksOverflowCount", 0); }
  public static void CTSPlayerInformation_packetsReceivedTotal_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("packetsReceivedTotal", a2); }
  public static int CTSPlayerInformation_packetsReceivedTotal_get(long a0, CTSPlayerInformation a1) { return field(a0, "packetsReceivedTotal", 0); }
  public static void CTSPlayerInformation_packetsSentTotal_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("packetsSentTotal", a2); }
  public static int CTSPlayerInformation_packetsSentTotal_get(long a0, CTSPlayerInformation a1) { return field(a0, "packetsSentTotal", 0); }
  public static void CTSPlayerInformation_packetsToSend_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("packetsToSend", a2); }
  public static int CTSPlayerInformation_packetsToSend_get(long a0, CTSPlayerInformation a1) { return field(a0, "packetsToSend", 0); }
  public static void CTSPlayerInformation_packetsSent_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("packetsSent", a2); }
  public static int CTSPlayerInformation_packetsSent_get(long a0, CTSPlayerInformation a1) { return field(a0, "packetsSent", 0); }
  public static void CTSPlayerInformation_activeStreams_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("activeStreams", a2); }
  public static int CTSPlayerInformation_activeStreams_get(long a0, CTSPlayerInformation a1) { return field(a0, "activeStreams", 0); }
  public static void CTSPlayerInformation_tunerLocked_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("tunerLocked", a2); }
  public static int CTSPlayerInformation_tunerLocked_get(long a0, CTSPlayerInformation a1) { return field(a0, "tunerLocked", 0); }
  public static void CTSPlayerInformation_tunerAntennaError_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("tunerAntennaError", a2); }
  public static int CTSPlayerInformation_tunerAntennaError_get(long a0, CTSPlayerInformation a1) { return field(a0, "tunerAntennaError", 0); }
  public static void CTSPlayerInformation_tunerSignalStrength255_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("tunerSignalStrength255", a2); }
  public static int CTSPlayerInformation_tunerSignalStrength255_get(long a0, CTSPlayerInformation a1) { return field(a0, "tunerSignalStrength255", 0); }
  public static void CTSPlayerInformation_tunerSignalQuality255_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("tunerSignalQuality255", a2); }
  public static int CTSPlayerInformation_tunerSignalQuality255_get(long a0, CTSPlayerInformation a1) { return field(a0, "tunerSignalQuality255", 0); }
  public static void CTSPlayerInformation_decodedVideoFrames_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("decodedVideoFrames", a2); }
  public static long CTSPlayerInformation_decodedVideoFrames_get(long a0, CTSPlayerInformation a1) { return field(a0, "decodedVideoFrames", 0L); }
  public static void CTSPlayerInformation_decodedAudioFrames_set(long a0, CTSPlayerInformation a1, long a2) { field(a0).put("decodedAudioFrames", a2); }
  public static long CTSPlayerInformation_decodedAudioFrames_get(long a0, CTSPlayerInformation a1) { return field(a0, "decodedAudioFrames", 0L); }
  public static void CTSPlayerInformation_playbackStarted_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("playbackStarted", a2); }
  public static boolean CTSPlayerInformation_playbackStarted_get(long a0, CTSPlayerInformation a1) { return field(a0, "playbackStarted", false); }
  public static void CTSPlayerInformation_isRecording_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("isRecording", a2); }
  public static boolean CTSPlayerInformation_isRecording_get(long a0, CTSPlayerInformation a1) { return field(a0, "isRecording", false); }
  public static void CTSPlayerInformation_isEncrypted_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("isEncrypted", a2); }
  public static boolean CTSPlayerInformation_isEncrypted_get(long a0, CTSPlayerInformation a1) { return field(a0, "isEncrypted", false); }
  public static void CTSPlayerInformation_cannotDecrypt_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("cannotDecrypt", a2); }
  public static boolean CTSPlayerInformation_cannotDecrypt_get(long a0, CTSPlayerInformation a1) { return field(a0, "cannotDecrypt", false); }
  public static void CTSPlayerInformation_cannotPlayOnThisDevice_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("cannotPlayOnThisDevice", a2); }
  public static boolean CTSPlayerInformation_cannotPlayOnThisDevice_get(long a0, CTSPlayerInformation a1) { return field(a0, "cannotPlayOnThisDevice", false); }
  public static void CTSPlayerInformation_processorLoadNeeded_set(long a0, CTSPlayerInformation a1, double a2) { field(a0).put("processorLoadNeeded", a2); }
  public static double CTSPlayerInformation_processorLoadNeeded_get(long a0, CTSPlayerInformation a1) { return field(a0, "processorLoadNeeded", 0.0); }
  public static void CTSPlayerInformation_videoFailed_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("videoFailed", a2); }
  public static boolean CTSPlayerInformation_videoFailed_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoFailed", false); }
  public static void CTSPlayerInformation_videoStatus_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("videoStatus", a2); }
  public static int CTSPlayerInformation_videoStatus_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoStatus", 0); }
  public static void CTSPlayerInformation_ertSeen_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("ertSeen", a2); }
  public static boolean CTSPlayerInformation_ertSeen_get(long a0, CTSPlayerInformation a1) { return field(a0, "ertSeen", false); }
  public static void CTSPlayerInformation_ertCount_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("ertCount", a2); }
  public static int CTSPlayerInformation_ertCount_get(long a0, CTSPlayerInformation a1) { return field(a0, "ertCount", 0); }
  public static void CTSPlayerInformation_videoStreamType_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("videoStreamType", a2); }
  public static int CTSPlayerInformation_videoStreamType_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoStreamType", 0); }
  public static void CTSPlayerInformation_audioStreamType_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("audioStreamType", a2); }
  public static int CTSPlayerInformation_audioStreamType_get(long a0, CTSPlayerInformation a1) { return field(a0, "audioStreamType", 0); }
  public static void CTSPlayerInformation_subtitleStreamType_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("subtitleStreamType", a2); }
  public static int CTSPlayerInformation_subtitleStreamType_get(long a0, CTSPlayerInformation a1) { return field(a0, "subtitleStreamType", 0); }
  public static void CTSPlayerInformation_vbiStreamType_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("vbiStreamType", a2); }
  public static int CTSPlayerInformation_vbiStreamType_get(long a0, CTSPlayerInformation a1) { return field(a0, "vbiStreamType", 0); }
  public static void CTSPlayerInformation_videoGopStructure_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("videoGopStructure", a2); }
  public static int CTSPlayerInformation_videoGopStructure_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoGopStructure", 0); }
  public static void CTSPlayerInformation_videoWidth_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("videoWidth", a2); }
  public static int CTSPlayerInformation_videoWidth_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoWidth", 0); }
  public static void CTSPlayerInformation_videoHeight_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("videoHeight", a2); }
  public static int CTSPlayerInformation_videoHeight_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoHeight", 0); }
  public static void CTSPlayerInformation_videoFrameRate_set(long a0, CTSPlayerInformation a1, double a2) { field(a0).put("videoFrameRate", a2); }
  public static double CTSPlayerInformation_videoFrameRate_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoFrameRate", 0.0); }
  public static void CTSPlayerInformation_videoPixelAspectRatio_set(long a0, CTSPlayerInformation a1, double a2) { field(a0).put("videoPixelAspectRatio", a2); }
  public static double CTSPlayerInformation_videoPixelAspectRatio_get(long a0, CTSPlayerInformation a1) { return field(a0, "videoPixelAspectRatio", 0.0); }
  public static void CTSPlayerInformation_audioChannels_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("audioChannels", a2); }
  public static int CTSPlayerInformation_audioChannels_get(long a0, CTSPlayerInformation a1) { return field(a0, "audioChannels", 0); }
  public static void CTSPlayerInformation_audioSampleRate_set(long a0, CTSPlayerInformation a1, int a2) { field(a0).put("audioSampleRate", a2); }
  public static int CTSPlayerInformation_audioSampleRate_get(long a0, CTSPlayerInformation a1) { return field(a0, "audioSampleRate", 0); }
  public static void CTSPlayerInformation_parentalProtected_set(long a0, CTSPlayerInformation a1, boolean a2) { field(a0).put("parentalProtected", a2); }
  public static boolean CTSPlayerInformation_parentalProtected_get(long a0, CTSPlayerInformation a1) { return field(a0, "parentalProtected", false); }
  public static long new_CTSPlayerInformation() { return newStruct(); }
  public static void delete_DyleSettings(long a0) { release(a0); }
  public static long new_DyleSettings() { return newStruct(); }
  public static void DyleSettings_featureExpway_set(long a0, DyleSettings a1, boolean a2) { field(a0).put("featureExpway", a2); }
  public static boolean DyleSettings_featureExpway_get(long a0, DyleSettings a1) { return field(a0, "featureExpway", false); }
  public static void DyleSettings_featureDrm_set(long a0, DyleSettings a1, boolean a2) { field(a0).put("featureDrm", a2); }
  public static boolean DyleSettings_featureDrm_get(long a0, DyleSettings a1) { return field(a0, "featureDrm", false); }
  public static void DyleSettings_featureDrmBackup_set(long a0, DyleSettings a1, boolean a2) { field(a0).put("featureDrmBackup", a2); }
  public static boolean DyleSettings_featureDrmBackup_get(long a0, DyleSettings a1) { return field(a0, "featureDrmBackup", false); }
  public static void delete_EITEventLinkage(long a0) { release(a0); }
  public static void EITEventLinkage_tsid_set(long a0, EITEventLinkage a1, int a2) { field(a0).put("tsid", a2); }
  public static int EITEventLinkage_tsid_get(long a0, EITEventLinkage a1) { return field(a0, "tsid", 0); }
  public static void EITEventLinkage_onid_set(long a0, EITEventLinkage a1, int a2) { field(a0).put("onid", a2); }
  public static int EITEventLinkage_onid_get(long a0, EITEventLinkage a1) { return field(a0, "onid", 0); }
  public static void EITEventLinkage_sid_set(long a0, EITEventLinkage a1, int a2) { field(a0).put("sid", a2); }
  public static int EITEventLinkage_sid_get(long a0, EITEventLinkage a1) { return field(a0, "sid", 0); }
  public static void EITEventLinkage_label_set(long a0, EITEventLinkage a1, String a2) { field(a0).put("label", a2); }
  public static String EITEventLinkage_label_get(long a0, EITEventLinkage a1) { return field(a0, "label", ""); }
  public static long new_EITEventLinkage() { return newStruct(); }
  public static void delete_EPGEntry(long a0) { release(a0); }
  public static void EPGEntry_valid_set(long a0, EPGEntry a1, boolean a2) { field(a0).put("valid", a2); }
  public static boolean EPGEntry_valid_get(long a0, EPGEntry a1) { return field(a0, "valid", false); }
  public static void EPGEntry_title_set(long a0, EPGEntry a1, String a2) { field(a0).put("title", a2); }
  public static String EPGEntry_title_get(long a0, EPGEntry a1) { return field(a0, "title", ""); }
  public static void EPGEntry_shortDescription_set(long a0, EPGEntry a1, String a2) { field(a0).put("shortDescription", a2); }
  public static String EPGEntry_shortDescription_get(long a0, EPGEntry a1) { return field(a0, "shortDescription", ""); }
  public static void EPGEntry_longDescription_set(long a0, EPGEntry a1, String a2) { field(a0).put("longDescription", a2); }
  public static String EPGEntry_longDescription_get(long a0, EPGEntry a1) { return field(a0, "longDescription", ""); }
  public static void EPGEntry_startTimeUTC_set(long a0, EPGEntry a1, double a2) { field(a0).put("startTimeUTC", a2); }
  public static double EPGEntry_startTimeUTC_get(long a0, EPGEntry a1) { return field(a0, "startTimeUTC", 0.0); }
  public static void EPGEntry_endTimeUTC_set(long a0, EPGEntry a1, double a2) { field(a0).put("endTimeUTC", a2); }
  public static double EPGEntry_endTimeUTC_get(long a0, EPGEntry a1) { return field(a0, "endTimeUTC", 0.0); }
  public static void EPGEntry_category_set(long a0, EPGEntry a1, int a2) { field(a0).put("category", a2); }
  public static int EPGEntry_category_get(long a0, EPGEntry a1) { return field(a0, "category", 0); }
  public static void EPGEntry_parentalControl_set(long a0, EPGEntry a1, long a2, ParentalControl a3) { field(a0).put("parentalControl", new Child(copy(a2))); }
  public static long EPGEntry_parentalControl_get(long a0, EPGEntry a1) { return child(a0, "parentalControl", -1); }
  public static void EPGEntry_linkageList_set(long a0, EPGEntry a1, long a2, EpgLinkageVector a3) { field(a0).put("linkageList", new Child(copy(a2))); }
  public static long EPGEntry_linkageList_get(long a0, EPGEntry a1) { return child(a0, "linkageList", STRUCTS); }
  public static long new_EPGEntry() { return newStruct(); }
  public static void delete_EPL_MPEGTS_STREAM_ID(long a0) { release(a0); }
  public static void EPL_MPEGTS_STREAM_ID_SID_set(long a0, EPL_MPEGTS_STREAM_ID a1, int a2) { field(a0).put("MPEGTS_STREAM_ID_SID", a2); }
  public static int EPL_MPEGTS_STREAM_ID_SID_get(long a0, EPL_MPEGTS_STREAM_ID a1) { return field(a0, "MPEGTS_STREAM_ID_SID", 0); }
  public static void EPL_MPEGTS_STREAM_ID_TSID_set(long a0, EPL_MPEGTS_STREAM_ID a1, int a2) { field(a0).put("MPEGTS_STREAM_ID_TSID", a2); }
  public static int EPL_MPEGTS_STREAM_ID_TSID_get(long a0, EPL_MPEGTS_STREAM_ID a1) { return field(a0, "MPEGTS_STREAM_ID_TSID", 0); }
  public static void EPL_MPEGTS_STREAM_ID_ONID_set(long a0, EPL_MPEGTS_STREAM_ID a1, int a2) { field(a0).put("MPEGTS_STREAM_ID_ONID", a2); }
  public static int EPL_MPEGTS_STREAM_ID_ONID_get(long a0, EPL_MPEGTS_STREAM_ID a1) { return field(a0, "MPEGTS_STREAM_ID_ONID", 0); }
  public static long new_EPL_MPEGTS_STREAM_ID() { return newStruct(); }
  public static void delete_EpgLinkageVector(long a0) { release(a0); }
  public static long new_EpgLinkageVector__SWIG_0() { return newVector(STRUCTS, 0); }
  public static long new_EpgLinkageVector__SWIG_1(long a0) { return newVector(STRUCTS, a0); }
  public static long EpgLinkageVector_size(long a0, EpgLinkageVector a1) { return vector(a0).size(); }
  public static long EpgLinkageVector_capacity(long a0, EpgLinkageVector a1) { return vector(a0).size(); }
  public static void EpgLinkageVector_reserve(long a0, EpgLinkageVector a1, long a2) { }
  public static boolean EpgLinkageVector_isEmpty(long a0, EpgLinkageVector a1) { return vector(a0).isEmpty(); }
  public static void EpgLinkageVector_clear(long a0, EpgLinkageVector a1) { vector(a0).clear(); }
  public static void EpgLinkageVector_add(long a0, EpgLinkageVector a1, long a2, EITEventLinkage a3) { vector(a0).add(copy(a2)); }
  public static long EpgLinkageVector_get(long a0, EpgLinkageVector a1, int a2) { return (Long) vector(a0).get(a2); }
  public static void EpgLinkageVector_set(long a0, EpgLinkageVector a1, int a2, long a3, EITEventLinkage a4) { vector(a0).set(a2, copy(a3)); }
  public static void delete_FirmwareUpdate(long a0) { release(a0); }
  public static void FirmwareUpdate_required_set(long a0, FirmwareUpdate a1, boolean a2) { field(a0).put("required", a2); }
  public static boolean FirmwareUpdate_required_get(long a0, FirmwareUpdate a1) { return field(a0, "required", false); }
  public static void FirmwareUpdate_oldVersion_set(long a0, FirmwareUpdate a1, String a2) { field(a0).put("oldVersion", a2); }
  public static String FirmwareUpdate_oldVersion_get(long a0, FirmwareUpdate a1) { return field(a0, "oldVersion", ""); }
  public static void FirmwareUpdate_newVersion_set(long a0, FirmwareUpdate a1, String a2) { field(a0).put("newVersion", a2); }
  public static String FirmwareUpdate_newVersion_get(long a0, FirmwareUpdate a1) { return field(a0, "newVersion", ""); }
  public static long new_FirmwareUpdate() { return newStruct(); }
  public static void delete_GenDevice(long a0) { release(a0); }
  public static void delete_GeneralSWI(long a0) { release(a0); }
  public static void delete_GlobalSettings(long a0) { release(a0); }
  public static long new_GlobalSettings() { return newStruct(); }
  public static void GlobalSettings_appLabelAndVersion_set(long a0, GlobalSettings a1, String a2) { field(a0).put("appLabelAndVersion", a2); }
  public static String GlobalSettings_appLabelAndVersion_get(long a0, GlobalSettings a1) { return field(a0, "appLabelAndVersion", ""); }
  public static void GlobalSettings_configurationFolderPath_set(long a0, GlobalSettings a1, String a2) { field(a0).put("configurationFolderPath", a2); }
  public static String GlobalSettings_configurationFolderPath_get(long a0, GlobalSettings a1) { return field(a0, "configurationFolderPath", ""); }
  public static void GlobalSettings_dumpOutputFolderPath_set(long a0, GlobalSettings a1, String a2) { field(a0).put("dumpOutputFolderPath", a2); }
  public static String GlobalSettings_dumpOutputFolderPath_get(long a0, GlobalSettings a1) { return field(a0, "dumpOutputFolderPath", ""); }
  public static void GlobalSettings_resourcesFolderPath_set(long a0, GlobalSettings a1, String a2) { field(a0).put("resourcesFolderPath", a2); }
  public static String GlobalSettings_resourcesFolderPath_get(long a0, GlobalSettings a1) { return field(a0, "resourcesFolderPath", ""); }
  public static void GlobalSettings_deviceName_set(long a0, GlobalSettings a1, String a2) { field(a0).put("deviceName", a2); }
  public static String GlobalSettings_deviceName_get(long a0, GlobalSettings a1) { return field(a0, "deviceName", ""); }
  public static void GlobalSettings_deviceUUID_set(long a0, GlobalSettings a1, String a2) { field(a0).put("deviceUUID", a2); }
  public static String GlobalSettings_deviceUUID_get(long a0, GlobalSettings a1) { return field(a0, "deviceUUID", ""); }
  public static void GlobalSettings_openGLScreenshotFormat_set(long a0, GlobalSettings a1, long a2) { field(a0).put("openGLScreenshotFormat", a2); }
  public static long GlobalSettings_openGLScreenshotFormat_get(long a0, GlobalSettings a1) { return field(a0, "openGLScreenshotFormat", 0L); }
  public static void GlobalSettings_openGLScreenshotType_set(long a0, GlobalSettings a1, long a2) { field(a0).put("openGLScreenshotType", a2); }
  public static long GlobalSettings_openGLScreenshotType_get(long a0, GlobalSettings a1) { return field(a0, "openGLScreenshotType", 0L); }
  public static void GlobalSettings_openGLScreenshotBytesPerPixel_set(long a0, GlobalSettings a1, int a2) { field(a0).put("openGLScreenshotBytesPerPixel", a2); }
  public static int GlobalSettings_openGLScreenshotBytesPerPixel_get(long a0, GlobalSettings a1) { return field(a0, "openGLScreenshotBytesPerPixel", 0); }
  public static void GlobalSettings_openGLConfiguration_set(long a0, GlobalSettings a1, String a2) { field(a0).put("openGLConfiguration", a2); }
  public static String GlobalSettings_openGLConfiguration_get(long a0, GlobalSettings a1) { return field(a0, "openGLConfiguration", ""); }
  public static void GlobalSettings_libFolderPath_set(long a0, GlobalSettings a1, String a2) { field(a0).put("libFolderPath", a2); }
  public static String GlobalSettings_libFolderPath_get(long a0, GlobalSettings a1) { return field(a0, "libFolderPath", ""); }
  public static void GlobalSettings_supportH264_set(long a0, GlobalSettings a1, boolean a2) { field(a0).put("supportH264", a2); }
  public static boolean GlobalSettings_supportH264_get(long a0, GlobalSettings a1) { return field(a0, "supportH264", false); }
  public static void GlobalSettings_supportMPEGHorizontal_set(long a0, GlobalSettings a1, int a2) { field(a0).put("supportMPEGHorizontal", a2); }
  public static int GlobalSettings_supportMPEGHorizontal_get(long a0, GlobalSettings a1) { return field(a0, "supportMPEGHorizontal", 0); }
  public static void GlobalSettings_supportMPEGVertical_set(long a0, GlobalSettings a1, int a2) { field(a0).put("supportMPEGVertical", a2); }
  public static int GlobalSettings_supportMPEGVertical_get(long a0, GlobalSettings a1) { return field(a0, "supportMPEGVertical", 0); }
  public static void GlobalSettings_supportH264Horizontal_set(long a0, GlobalSettings a1, int a2) { field(a0).put("supportH264Horizontal", a2); }
  public static int GlobalSettings_supportH264Horizontal_get(long a0, GlobalSettings a1) { return field(a0, "supportH264Horizontal", 0); }
  public static void GlobalSettings_supportH264Vertical_set(long a0, GlobalSettings a1, int a2) { field(a0).put("supportH264Vertical", a2); }
  public static int GlobalSettings_supportH264Vertical_get(long a0, GlobalSettings a1) { return field(a0, "supportH264Vertical", 0); }
  public static void GlobalSettings_supportH264HardwareMinimumVertical_set(long a0, GlobalSettings a1, int a2) { field(a0).put("supportH264HardwareMinimumVertical", a2); }
  public static int GlobalSettings_supportH264HardwareMinimumVertical_get(long a0, GlobalSettings a1) { return field(a0, "supportH264HardwareMinimumVertical", 0); }
  public static void GlobalSettings_nativeOutputSampleRate_set(long a0, GlobalSettings a1, int a2) { field(a0).put("nativeOutputSampleRate", a2); }
  public static int GlobalSettings_nativeOutputSampleRate_get(long a0, GlobalSettings a1) { return field(a0, "nativeOutputSampleRate", 0); }
  public static void GlobalSettings_nativeOutputFramesPerBuffer_set(long a0, GlobalSettings a1, int a2) { field(a0).put("nativeOutputFramesPerBuffer", a2); }
  public static int GlobalSettings_nativeOutputFramesPerBuffer_get(long a0, GlobalSettings a1) { return field(a0, "nativeOutputFramesPerBuffer", 0); }
  public static void GlobalSettings_nativeOutputLatency_set(long a0, GlobalSettings a1, int a2) { field(a0).put("nativeOutputLatency", a2); }
  public static int GlobalSettings_nativeOutputLatency_get(long a0, GlobalSettings a1) { return field(a0, "nativeOutputLatency", 0); }
  public static void GlobalSettings_useSampleRateConversion_set(long a0, GlobalSettings a1, boolean a2) { field(a0).put("useSampleRateConversion", a2); }
  public static boolean GlobalSettings_useSampleRateConversion_get(long a0, GlobalSettings a1) { return field(a0, "useSampleRateConversion", false); }
  public static void GlobalSettings_dyle_set(long a0, GlobalSettings a1, long a2, DyleSettings a3) { field(a0).put("dyle", new Child(copy(a2))); }
  public static long GlobalSettings_dyle_get(long a0, GlobalSettings a1) { return child(a0, "dyle", -1); }
  public static void GlobalSettings_tombea_set(long a0, GlobalSettings a1, long a2, TombeaSettings a3) { field(a0).put("tombea", new Child(copy(a2))); }
  public static long GlobalSettings_tombea_get(long a0, GlobalSettings a1) { return child(a0, "tombea", -1); }
  public static void delete_IntVector(long a0) { release(a0); }
  public static long new_IntVector__SWIG_0() { return newVector(VALUES, 0); }
  public static long new_IntVector__SWIG_1(long a0) { return newVector(VALUES, a0); }
  public static long IntVector_size(long a0, IntVector a1) { return vector(a0).size(); }
  public static long IntVector_capacity(long a0, IntVector a1) { return vector(a0).size(); }
  public static void IntVector_reserve(long a0, IntVector a1, long a2) { }
  public static boolean IntVector_isEmpty(long a0, IntVector a1) { return vector(a0).isEmpty(); }
  public static void IntVector_clear(long a0, IntVector a1) { vector(a0).clear(); }
  public static void IntVector_add(long a0, IntVector a1, int a2) { vector(a0).add(a2); }
  public static int IntVector_get(long a0, IntVector a1, int a2) { return (int) vector(a0).get(a2); }
  public static void IntVector_set(long a0, IntVector a1, int a2, int a3) { vector(a0).set(a2, a3); }
  public static void delete_Location(long a0) { release(a0); }
  public static void Location_latitude_set(long a0, Location a1, float a2) { field(a0).put("latitude", a2); }
  public static float Location_latitude_get(long a0, Location a1) { return field(a0, "latitude", 0f); }
  public static void Location_longitude_set(long a0, Location a1, float a2) { field(a0).put("longitude", a2); }
  public static float Location_longitude_get(long a0, Location a1) { return field(a0, "longitude", 0f); }
  public static void Location_horizontalAccuracy_set(long a0, Location a1, float a2) { field(a0).put("horizontalAccuracy", a2); }
  public static float Location_horizontalAccuracy_get(long a0, Location a1) { return field(a0, "horizontalAccuracy", 0f); }
  public static void Location_verticalAccuracy_set(long a0, Location a1, float a2) { field(a0).put("verticalAccuracy", a2); }
  public static float Location_verticalAccuracy_get(long a0, Location a1) { return field(a0, "verticalAccuracy", 0f); }
  public static void Location_altitude_set(long a0, Location a1, float a2) { field(a0).put("altitude", a2); }
  public static float Location_altitude_get(long a0, Location a1) { return field(a0, "altitude", 0f); }
  public static void Location_speed_set(long a0, Location a1, float a2) { field(a0).put("speed", a2); }
  public static float Location_speed_get(long a0, Location a1) { return field(a0, "speed", 0f); }
  public static long new_Location() { return newStruct(); }
  public static void delete_LongVector(long a0) { release(a0); }
  public static long new_LongVector__SWIG_0() { return newVector(VALUES, 0); }
  public static long new_LongVector__SWIG_1(long a0) { return newVector(VALUES, a0); }
  public static long LongVector_size(long a0, LongVector a1) { return vector(a0).size(); }
  public static long LongVector_capacity(long a0, LongVector a1) { return vector(a0).size(); }
  public static void LongVector_reserve(long a0, LongVector a1, long a2) { }
  public static boolean LongVector_isEmpty(long a0, LongVector a1) { return vector(a0).isEmpty(); }
  public static void LongVector_clear(long a0, LongVector a1) { vector(a0).clear(); }
  public static void LongVector_add(long a0, LongVector a1, long a2) { vector(a0).add(a2); }
  public static long LongVector_get(long a0, LongVector a1, int a2) { return (long) vector(a0).get(a2); }
  public static void LongVector_set(long a0, LongVector a1, int a2, long a3) { vector(a0).set(a2, a3); }
  public static void delete_LongVectorVector(long a0) { release(a0); }
  public static long new_LongVectorVector__SWIG_0() { return newVector(VECTORS, 0); }
  public static long new_LongVectorVector__SWIG_1(long a0) { return newVector(VECTORS, a0); }
  public static long LongVectorVector_size(long a0, LongVectorVector a1) { return vector(a0).size(); }
  public static long LongVectorVector_capacity(long a0, LongVectorVector a1) { return vector(a0).size(); }
  public static void LongVectorVector_reserve(long a0, LongVectorVector a1, long a2) { }
  public static boolean LongVectorVector_isEmpty(long a0, LongVectorVector a1) { return vector(a0).isEmpty(); }
  public static void LongVectorVector_clear(long a0, LongVectorVector a1) { vector(a0).clear(); }
  public static void LongVectorVector_add(long a0, LongVectorVector a1, long a2, LongVector a3) { vector(a0).add(copy(a2)); }
  public static long LongVectorVector_get(long a0, LongVectorVector a1, int a2) { return (Long) vector(a0).get(a2); }
  public static void LongVectorVector_set(long a0, LongVectorVector a1, int a2, long a3, LongVector a4) { vector(a0).set(a2, copy(a3)); }
  public static void delete_PMTPIDInfo(long a0) { release(a0); }
  public static void PMTPIDInfo_PID_set(long a0, PMTPIDInfo a1, int a2) { field(a0).put("PID", a2); }
  public static int PMTPIDInfo_PID_get(long a0, PMTPIDInfo a1) { return field(a0, "PID", 0); }
  public static void PMTPIDInfo_streamType_set(long a0, PMTPIDInfo a1, int a2) { field(a0).put("streamType", a2); }
  public static int PMTPIDInfo_streamType_get(long a0, PMTPIDInfo a1) { return field(a0, "streamType", 0); }
  public static void PMTPIDInfo_languageCode_set(long a0, PMTPIDInfo a1, long a2) { field(a0).put("languageCode", a2); }
  public static long PMTPIDInfo_languageCode_get(long a0, PMTPIDInfo a1) { return field(a0, "languageCode", 0L); }
  public static long new_PMTPIDInfo() { return newStruct(); }
  public static void delete_PMTPIDInfoList(long a0) { release(a0); }
  public static long new_PMTPIDInfoList__SWIG_0() { return newVector(STRUCTS, 0); }
  public static long new_PMTPIDInfoList__SWIG_1(long a0) { return newVector(STRUCTS, a0); }
  public static long PMTPIDInfoList_size(long a0, PMTPIDInfoList a1) { return vector(a0).size(); }
  public static long PMTPIDInfoList_capacity(long a0, PMTPIDInfoList a1) { return vector(a0).size(); }
  public static void PMTPIDInfoList_reserve(long a0, PMTPIDInfoList a1, long a2) { }
  public static boolean PMTPIDInfoList_isEmpty(long a0, PMTPIDInfoList a1) { return vector(a0).isEmpty(); }
  public static void PMTPIDInfoList_clear(long a0, PMTPIDInfoList a1) { vector(a0).clear(); }
  public static void PMTPIDInfoList_add(long a0, PMTPIDInfoList a1, long a2, PMTPIDInfo a3) { vector(a0).add(copy(a2)); }
  public static long PMTPIDInfoList_get(long a0, PMTPIDInfoList a1, int a2) { return (Long) vector(a0).get(a2); }
  public static void PMTPIDInfoList_set(long a0, PMTPIDInfoList a1, int a2, long a3, PMTPIDInfo a4) { vector(a0).set(a2, copy(a3)); }
  public static void delete_ParentalControl(long a0) { release(a0); }
  public static void ParentalControl_countryCode_set(long a0, ParentalControl a1, long a2) { field(a0).put("countryCode", a2); }
  public static long ParentalControl_countryCode_get(long a0, ParentalControl a1) { return field(a0, "countryCode", 0L); }
  public static void ParentalControl_ratingAge_set(long a0, ParentalControl a1, int a2) { field(a0).put("ratingAge", a2); }
  public static int ParentalControl_ratingAge_get(long a0, ParentalControl a1) { return field(a0, "ratingAge", 0); }
  public static void ParentalControl_contentDescription_set(long a0, ParentalControl a1, int a2) { field(a0).put("contentDescription", a2); }
  public static int ParentalControl_contentDescription_get(long a0, ParentalControl a1) { return field(a0, "contentDescription", 0); }
  public static void ParentalControl_atscTvRating_set(long a0, ParentalControl a1, String a2) { field(a0).put("atscTvRating", a2); }
  public static String ParentalControl_atscTvRating_get(long a0, ParentalControl a1) { return field(a0, "atscTvRating", ""); }
  public static void ParentalControl_contentRestricted_set(long a0, ParentalControl a1, boolean a2) { field(a0).put("contentRestricted", a2); }
  public static boolean ParentalControl_contentRestricted_get(long a0, ParentalControl a1) { return field(a0, "contentRestricted", false); }
  public static long new_ParentalControl() { return newStruct(); }
  public static void delete_PlayerSWI(long a0) { release(a0); }
  public static void delete_PlayerSettings(long a0) { release(a0); }
  public static long new_PlayerSettings() { return newStruct(); }
  public static void PlayerSettings_basePath_set(long a0, PlayerSettings a1, String a2) { field(a0).put("basePath", a2); }
  public static String PlayerSettings_basePath_get(long a0, PlayerSettings a1) { return field(a0, "basePath", ""); }
  public static void PlayerSettings_recordingPath_set(long a0, PlayerSettings a1, String a2) { field(a0).put("recordingPath", a2); }
  public static String PlayerSettings_recordingPath_get(long a0, PlayerSettings a1) { return field(a0, "recordingPath", ""); }
  public static void PlayerSettings_maxDiskSizeMb_set(long a0, PlayerSettings a1, long a2) { field(a0).put("maxDiskSizeMb", a2); }
  public static long PlayerSettings_maxDiskSizeMb_get(long a0, PlayerSettings a1) { return field(a0, "maxDiskSizeMb", 0L); }
  public static void PlayerSettings_countryCode_set(long a0, PlayerSettings a1, int a2) { field(a0).put("countryCode", a2); }
  public static int PlayerSettings_countryCode_get(long a0, PlayerSettings a1) { return field(a0, "countryCode", 0); }
  public static void PlayerSettings_countryCodeString_set(long a0, PlayerSettings a1, String a2) { field(a0).put("countryCodeString", a2); }
  public static String PlayerSettings_countryCodeString_get(long a0, PlayerSettings a1) { return field(a0, "countryCodeString", ""); }
  public static void PlayerSettings_isTablet_set(long a0, PlayerSettings a1, boolean a2) { field(a0).put("isTablet", a2); }
  public static boolean PlayerSettings_isTablet_get(long a0, PlayerSettings a1) { return field(a0, "isTablet", false); }
  public static void PlayerSettings_enableHWDecoding_set(long a0, PlayerSettings a1, boolean a2) { field(a0).put("enableHWDecoding", a2); }
  public static boolean PlayerSettings_enableHWDecoding_get(long a0, PlayerSettings a1) { return field(a0, "enableHWDecoding", false); }
  public static void PlayerSettings_maxOTFTextureWidth_set(long a0, PlayerSettings a1, int a2) { field(a0).put("maxOTFTextureWidth", a2); }
  public static int PlayerSettings_maxOTFTextureWidth_get(long a0, PlayerSettings a1) { return field(a0, "maxOTFTextureWidth", 0); }
  public static void PlayerSettings_maxOTFTextureHeight_set(long a0, PlayerSettings a1, int a2) { field(a0).put("maxOTFTextureHeight", a2); }
  public static int PlayerSettings_maxOTFTextureHeight_get(long a0, PlayerSettings a1) { return field(a0, "maxOTFTextureHeight", 0); }
  public static void PlayerSettings_maxOutputWidth_set(long a0, PlayerSettings a1, int a2) { field(a0).put("maxOutputWidth", a2); }
  public static int PlayerSettings_maxOutputWidth_get(long a0, PlayerSettings a1) { return field(a0, "maxOutputWidth", 0); }
  public static void PlayerSettings_maxOutputHeight_set(long a0, PlayerSettings a1, int a2) { field(a0).put("maxOutputHeight", a2); }
  public static int PlayerSettings_maxOutputHeight_get(long a0, PlayerSettings a1) { return field(a0, "maxOutputHeight", 0); }
  public static void delete_PropertySWI(long a0) { release(a0); }
  public static void delete_RecordingSWI(long a0) { release(a0); }
  public static void delete_Registration(long a0) { release(a0); }
  public static void Registration_appVersion_set(long a0, Registration a1, String a2) { field(a0).put("appVersion", a2); }
  public static String Registration_appVersion_get(long a0, Registration a1) { return field(a0, "appVersion", ""); }
  public static void Registration_yearOfBirth_set(long a0, Registration a1, String a2) { field(a0).put("yearOfBirth", a2); }
  public static String Registration_yearOfBirth_get(long a0, Registration a1) { return field(a0, "yearOfBirth", ""); }
  public static void Registration_gender_set(long a0, Registration a1, String a2) { field(a0).put("gender", a2); }
  public static String Registration_gender_get(long a0, Registration a1) { return field(a0, "gender", ""); }
  public static void Registration_zipCode_set(long a0, Registration a1, String a2) { field(a0).put("zipCode", a2); }
  public static String Registration_zipCode_get(long a0, Registration a1) { return field(a0, "zipCode", ""); }
  public static void Registration_tvService_set(long a0, Registration a1, String a2) { field(a0).put("tvService", a2); }
  public static String Registration_tvService_get(long a0, Registration a1) { return field(a0, "tvService", ""); }
  public static void Registration_tvProvider_set(long a0, Registration a1, String a2) { field(a0).put("tvProvider", a2); }
  public static String Registration_tvProvider_get(long a0, Registration a1) { return field(a0, "tvProvider", ""); }
  public static void Registration_deviceID_set(long a0, Registration a1, String a2) { field(a0).put("deviceID", a2); }
  public static String Registration_deviceID_get(long a0, Registration a1) { return field(a0, "deviceID", ""); }
  public static void Registration_deviceName_set(long a0, Registration a1, String a2) { field(a0).put("deviceName", a2); }
  public static String Registration_deviceName_get(long a0, Registration a1) { return field(a0, "deviceName", ""); }
  public static void Registration_deviceFirmware_set(long a0, Registration a1, String a2) { field(a0).put("deviceFirmware", a2); }
  public static String Registration_deviceFirmware_get(long a0, Registration a1) { return field(a0, "deviceFirmware", ""); }
  public static void Registration_devicePlatform_set(long a0, Registration a1, String a2) { field(a0).put("devicePlatform", a2); }
  public static String Registration_devicePlatform_get(long a0, Registration a1) { return field(a0, "devicePlatform", ""); }
  public static void Registration_email_set(long a0, Registration a1, String a2) { field(a0).put("email", a2); }
  public static String Registration_email_get(long a0, Registration a1) { return field(a0, "email", ""); }
  public static long new_Registration() { return newStruct(); }
  public static void delete_StartStopService(long a0) { release(a0); }
  public static void StartStopService_startOrStop_set(long a0, StartStopService a1, int a2) { field(a0).put("startOrStop", a2); }
  public static int StartStopService_startOrStop_get(long a0, StartStopService a1) { return field(a0, "startOrStop", 0); }
  public static void StartStopService_networkType_set(long a0, StartStopService a1, String a2) { field(a0).put("networkType", a2); }
  public static String StartStopService_networkType_get(long a0, StartStopService a1) { return field(a0, "networkType", ""); }
  public static void StartStopService_channelName_set(long a0, StartStopService a1, String a2) { field(a0).put("channelName", a2); }
  public static String StartStopService_channelName_get(long a0, StartStopService a1) { return field(a0, "channelName", ""); }
  public static long new_StartStopService() { return newStruct(); }
  public static void delete_StoredChannelList(long a0) { release(a0); }
  public static void StoredChannelList_caption_set(long a0, StoredChannelList a1, long a2, StringVector a3) { field(a0).put("caption", new Child(copy(a2))); }
  public static long StoredChannelList_caption_get(long a0, StoredChannelList a1) { return child(a0, "caption", VALUES); }
  public static void StoredChannelList_orbitalPosition_set(long a0, StoredChannelList a1, long a2, IntVector a3) { field(a0).put("orbitalPosition", new Child(copy(a2))); }
  public static long StoredChannelList_orbitalPosition_get(long a0, StoredChannelList a1) { return child(a0, "orbitalPosition", VALUES); }
  public static void StoredChannelList_scanIndex_set(long a0, StoredChannelList a1, long a2, IntVector a3) { field(a0).put("scanIndex", new Child(copy(a2))); }
  public static long StoredChannelList_scanIndex_get(long a0, StoredChannelList a1) { return child(a0, "scanIndex", VALUES); }
  public static void StoredChannelList_channels_set(long a0, StoredChannelList a1, long a2, LongVectorVector a3) { field(a0).put("channels", new Child(copy(a2))); }
  public static long StoredChannelList_channels_get(long a0, StoredChannelList a1) { return child(a0, "channels", VECTORS); }
  public static long new_StoredChannelList() { return newStruct(); }
  public static void delete_StoredChannelSWI(long a0) { release(a0); }
  public static void delete_StringVector(long a0) { release(a0); }
  public static long new_StringVector__SWIG_0() { return newVector(VALUES, 0); }
  public static long new_StringVector__SWIG_1(long a0) { return newVector(VALUES, a0); }
  public static long StringVector_size(long a0, StringVector a1) { return vector(a0).size(); }
  public static long StringVector_capacity(long a0, StringVector a1) { return vector(a0).size(); }
  public static void StringVector_reserve(long a0, StringVector a1, long a2) { }
  public static boolean StringVector_isEmpty(long a0, StringVector a1) { return vector(a0).isEmpty(); }
  public static void StringVector_clear(long a0, StringVector a1) { vector(a0).clear(); }
  public static void StringVector_add(long a0, StringVector a1, String a2) { vector(a0).add(a2); }
  public static String StringVector_get(long a0, StringVector a1, int a2) { return (String) vector(a0).get(a2); }
  public static void StringVector_set(long a0, StringVector a1, int a2, String a3) { vector(a0).set(a2, a3); }
  public static void delete_TombeaSettings(long a0) { release(a0); }
  public static long new_TombeaSettings() { return newStruct(); }
  public static void TombeaSettings_featurePreferHttpStreaming_set(long a0, TombeaSettings a1, boolean a2) { field(a0).put("featurePreferHttpStreaming", a2); }
  public static boolean TombeaSettings_featurePreferHttpStreaming_get(long a0, TombeaSettings a1) { return field(a0, "featurePreferHttpStreaming", false); }
  public static void TombeaSettings_featureEnableTranscoding_set(long a0, TombeaSettings a1, boolean a2) { field(a0).put("featureEnableTranscoding", a2); }
  public static boolean TombeaSettings_featureEnableTranscoding_get(long a0, TombeaSettings a1) { return field(a0, "featureEnableTranscoding", false); }
  public static void delete_eCEGenericDeviceSatelliteDetectionSatelliteInfo(long a0) { release(a0); }
  public static void eCEGenericDeviceSatelliteDetectionSatelliteInfo_diseqcPosition_set(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1, int a2) { field(a0).put("diseqcPosition", a2); }
  public static int eCEGenericDeviceSatelliteDetectionSatelliteInfo_diseqcPosition_get(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1) { return field(a0, "diseqcPosition", 0); }
  public static void eCEGenericDeviceSatelliteDetectionSatelliteInfo_orbitalPosition_set(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1, int a2) { field(a0).put("orbitalPosition", a2); }
  public static int eCEGenericDeviceSatelliteDetectionSatelliteInfo_orbitalPosition_get(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1) { return field(a0, "orbitalPosition", 0); }
  public static void eCEGenericDeviceSatelliteDetectionSatelliteInfo_name_set(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1, String a2) { field(a0).put("name", a2); }
  public static String eCEGenericDeviceSatelliteDetectionSatelliteInfo_name_get(long a0, eCEGenericDeviceSatelliteDetectionSatelliteInfo a1) { return field(a0, "name", ""); }
  public static long new_eCEGenericDeviceSatelliteDetectionSatelliteInfo() { return newStruct(); }
  public static void delete_eCEGenericDeviceSatelliteDetectionState(long a0) { release(a0); }
  public static void eCEGenericDeviceSatelliteDetectionState_diseqcIndex_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("diseqcIndex", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_diseqcIndex_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "diseqcIndex", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_diseqcCount_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("diseqcCount", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_diseqcCount_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "diseqcCount", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_diseqcStageIndex_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("diseqcStageIndex", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_diseqcStageIndex_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "diseqcStageIndex", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_diseqcStageCount_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("diseqcStageCount", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_diseqcStageCount_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "diseqcStageCount", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_satelliteIndex_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("satelliteIndex", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_satelliteIndex_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "satelliteIndex", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_satelliteCount_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("satelliteCount", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_satelliteCount_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "satelliteCount", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_transponderIndex_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("transponderIndex", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_transponderIndex_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "transponderIndex", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_transponderCount_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, int a2) { field(a0).put("transponderCount", a2); }
  public static int eCEGenericDeviceSatelliteDetectionState_transponderCount_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "transponderCount", 0); }
  public static void eCEGenericDeviceSatelliteDetectionState_foundSatellites_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, long a2, CEGenericDeviceSatelliteDetectionSatelliteInfoList a3) { field(a0).put("foundSatellites", new Child(copy(a2))); }
  public static long eCEGenericDeviceSatelliteDetectionState_foundSatellites_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return child(a0, "foundSatellites", STRUCTS); }
  public static void eCEGenericDeviceSatelliteDetectionState_finished_set(long a0, eCEGenericDeviceSatelliteDetectionState a1, boolean a2) { field(a0).put("finished", a2); }
  public static boolean eCEGenericDeviceSatelliteDetectionState_finished_get(long a0, eCEGenericDeviceSatelliteDetectionState a1) { return field(a0, "finished", false); }
  public static long new_eCEGenericDeviceSatelliteDetectionState() { return newStruct(); }
}
