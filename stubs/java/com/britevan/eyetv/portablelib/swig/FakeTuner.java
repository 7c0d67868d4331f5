/*
 * Stand-in for the vendor's native tuner device behind one GenDevice handle. It keeps the device's
 * identity, properties and settings, and answers engine calls with the callbacks the app's delegate
 * waits for, on one worker thread per tuner as native does (system property
 * standin.synchronous=true delivers them on the calling thread instead, for tests). What the tuner
 * receives is the broadcast file named by the system property standin.broadcast (default
 * stubs/broadcast.json): transponders, channels with their EPG, satellites, and per device kind its
 * tuner types, properties, JSON-RPC settings, remote favourites and firmware.
 *
 * Broadcast file: {"devices": {kind: {"tunerTypes": ["DVB-T", "DVB-T2", "DVB-C", "DVB-S"],
 * "properties": {property name without kCEGenericDeviceProperty: value}, "settings": JSON-RPC state,
 * "favorites": [{"Id", "Name", "channels": [channel names]}], "firmware": {"required", "oldVersion",
 * "newVersion", "path"}}}, "transponders": [{"system", "frequencyKHz", "onid", "tsid", DVB-T
 * "bandwidthMHz", DVB-C "symbolRateKs" "modulation", DVB-S "symbolRateKs" "polarization"
 * "orbitalPosition"}], "channels": [{"name", "provider", "sid", "tsid", "onid", "lcn", "radio",
 * "audio": [ISO-639], "subtitles": [ISO-639], "encrypted", "contentProtection": [names of
 * kCEGEnericDeviceContentProtection flags], "emergencyAlert": text, "epg": [{"start": "HH:MM",
 * "duration": minutes, "title", "text", "category", "rating": age, "linkage": [{"label", "sid",
 * "tsid", "onid"}]}]}], "satellites": [{"name", "orbitalPosition", "diseqcPosition"}]}. A device
 * kind may have a "stealPin" that taking over its tuner needs.
 * Device kinds: USB, SATIP, Netstream, Tivizen, Meron, File (as pglueJNI creates them).
 */
package com.britevan.eyetv.portablelib.swig;

import com.britevan.eyetv.portablelib.genericdevice.PLGenericDeviceCallbackInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class FakeTuner {
	private static final String PROPERTY = "kCEGenericDeviceProperty";

	private final Map<Integer, Object> mProperties = new ConcurrentHashMap<Integer, Object>();
	private final Map<Integer, Long> mCachedProperties = new ConcurrentHashMap<Integer, Long>();
	private volatile PLGenericDeviceCallbackInterface mDelegate;
	private ExecutorService mWorker;
	private String mName;
	/** This device kind's entry of the broadcast file, and its JSON-RPC settings (null: no JSON-RPC). */
	private JSONObject mDevice = new JSONObject();
	private JSONObject mSettings;
	private boolean mFirmwareUploaded;
	private volatile boolean mStopDetection;

	void setDelegate(Object delegate) {
		mDelegate = (PLGenericDeviceCallbackInterface) delegate;
	}

	void create(String kind, String id, String name) {
		mName = name;
		JSONObject devices = broadcast().optJSONObject("devices");
		mDevice = devices != null && devices.optJSONObject(kind) != null ? devices.optJSONObject(kind) : new JSONObject();
		mSettings = mDevice.optJSONObject("settings") == null ? null : copy(mDevice.optJSONObject("settings"));
	}

	// --- Delivery -----------------------------------------------------------------------------

	/** Runs an engine command: on the tuner's worker thread, or at once in synchronous mode. */
	private void post(Runnable command) {
		if (Boolean.getBoolean("standin.synchronous")) {
			command.run();
			return;
		}
		synchronized (this) {
			if (mWorker == null) {
				mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "FakeTuner " + mName);
						thread.setDaemon(true);
						return thread;
					}
				});
			}
			if (!mWorker.isShutdown()) {
				mWorker.execute(command);
			}
		}
	}

	/** Takes the callbacks while no delegate is set: drops them, and asks a running scan to abort. */
	private static final PLGenericDeviceCallbackInterface NO_DELEGATE = (PLGenericDeviceCallbackInterface) Proxy.newProxyInstance(
			FakeTuner.class.getClassLoader(), new Class<?>[] { PLGenericDeviceCallbackInterface.class },
			new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
				}
			});

	private PLGenericDeviceCallbackInterface delegate() {
		PLGenericDeviceCallbackInterface delegate = mDelegate;
		return delegate != null ? delegate : NO_DELEGATE;
	}

	private static int command(tCEGenericDeviceCommand command) {
		return command.swigValue();
	}

	private static final int OK = eCEGenericDeviceResult.kCEGenericDeviceResultOK.swigValue();

	// --- Device ---------------------------------------------------------------------------------

	void initializeDevice(String country, int tunerType) {
		post(new Runnable() {
			@Override
			public void run() {
				int init = command(tCEGenericDeviceCommand.kCEGenericDeviceCommandInitialize);
				mProperties.put(pglue.kCEGenericDevicePropertyTunerTypes, tunerTypes());
				mProperties.put(pglue.kCEGenericDevicePropertySignalLocked, 0);
				JSONObject properties = mDevice.optJSONObject("properties");
				if (properties != null) {
					for (Iterator<String> names = properties.keys(); names.hasNext();) {
						String name = names.next();
						mProperties.put(propertyId(name), properties.opt(name));
					}
				}
				JSONArray favorites = mDevice.optJSONArray("favorites");
				if (favorites != null) {
					JSONArray list = new JSONArray();
					for (int i = 0; i < favorites.length(); i++) {
						list.put(put(put(new JSONObject(), "Id", favorites.optJSONObject(i).optString("Id")), "Name", favorites.optJSONObject(i).optString("Name")));
					}
					mProperties.put(pglue.kCEGenericDevicePropertyRemoteFavoriteList, list);
					mProperties.put(pglue.kCEGenericDevicePropertyRemoteChannelList, new JSONArray());
				}
				delegate().CEDeviceCommandProgress(init, 0, 0.5);
				delegate().CEDeviceCommandProgress(init, 0, 1.0);
				delegate().CEDeviceDidInitialize(init, 0);
				if (favorites != null) {
					delegate().CEDeviceGotProperty(init, 0, pglue.kCEGenericDevicePropertyRemoteFavoriteList, json(pglue.kCEGenericDevicePropertyRemoteFavoriteList, mProperties.get(pglue.kCEGenericDevicePropertyRemoteFavoriteList)));
				}
				delegate().CEDeviceCommandFinished(init, 0, OK);
			}
		});
	}

	synchronized void releaseDevice() {
		if (mWorker != null) {
			mWorker.shutdown();
		}
	}

	/** The tuner types of this device kind as a mask of tCEGEnericDeviceTunerType flags. */
	private int tunerTypes() {
		int mask = 0;
		JSONArray types = mDevice.optJSONArray("tunerTypes");
		for (int i = 0; types != null && i < types.length(); i++) {
			mask |= constant(tCEGEnericDeviceTunerType.class, "kCEGEnericDeviceTunerType" + types.optString(i).replace("-", ""), 0);
		}
		return mask;
	}

	/** A transponder is received when the tuner has its system and, for satellites, the dish sees its position. */
	private boolean receives(JSONObject transponder) {
		String system = transponder.optString("system");
		if ((tunerTypes() & constant(tCEGEnericDeviceTunerType.class, "kCEGEnericDeviceTunerType" + system.replace("-", ""), 0)) == 0) {
			return false;
		}
		return !system.equals("DVB-S") || satellite(transponder.optInt("orbitalPosition")) != null;
	}

	// --- Tuning and streaming -------------------------------------------------------------------

	int tuneChannel(final long channel) {
		post(new Runnable() {
			@Override
			public void run() {
				int tune = command(tCEGenericDeviceCommand.kCEGenericDeviceCommandTuneToChannel);
				if (ownedByOtherClient()) {
					delegate().CEDeviceCommandFinished(tune, 0, eCEGenericDeviceResult.kCEGenericDeviceResultNotOwning.swigValue());
					return;
				}
				JSONObject found = channel(channel);
				JSONObject transponder = found == null ? null : transponder(found);
				boolean locked = transponder != null && receives(transponder);
				store(pglue.kCEGenericDevicePropertySignalLocked, locked ? 1 : 0);
				store(pglue.kCEGenericDevicePropertyContentProtection, contentProtection(found));
				JSONObject properties = mDevice.optJSONObject("properties");
				if (properties != null && properties.has("SignalQuality")) {
					store(pglue.kCEGenericDevicePropertySignalQuality, locked ? properties.optInt("SignalQuality") : 0);
				}
				delegate().CEDeviceDidTune(tune, 0, locked);
				delegate().CEDeviceCommandFinished(tune, 0, locked ? OK : eCEGenericDeviceResult.kCEGenericDeviceResultNoSignal.swigValue());
			}
		});
		return OK;
	}

	/** The channel's content protection flags, from the names in its "contentProtection". */
	private static int contentProtection(JSONObject channel) {
		int flags = pglue.kCEGEnericDeviceContentProtectionNone;
		JSONArray names = channel == null ? null : channel.optJSONArray("contentProtection");
		for (int i = 0; names != null && i < names.length(); i++) {
			flags |= constant(pglue.class, "kCEGEnericDeviceContentProtection" + names.optString(i), 0);
		}
		return flags;
	}

	int configureTranscoder(String profile) {
		if (mSettings != null) {
			synchronized (mSettings) {
				put(mSettings, pglue.Param_Tombea_ProfileName, profile);
			}
		}
		return OK;
	}

	int startStreaming() {
		post(new Runnable() {
			@Override
			public void run() {
				delegate().CEDeviceDidStartReceiving(command(tCEGenericDeviceCommand.kCEGenericDeviceCommandStartReceiving), 0);
			}
		});
		return OK;
	}

	int stopStreaming() {
		post(new Runnable() {
			@Override
			public void run() {
				delegate().CEDeviceCommandFinished(command(tCEGenericDeviceCommand.kCEGenericDeviceCommandStopReceiving), 0, OK);
			}
		});
		return OK;
	}

	// --- Properties -----------------------------------------------------------------------------

	boolean hasProperty(int id) {
		return mProperties.containsKey(id);
	}

	int getInt(int id) {
		Object value = mProperties.get(id);
		return value instanceof Integer ? (Integer) value : 0;
	}

	/** A scalar, a string, or JSON (array or object) when the text parses as such. */
	void setPropertyJson(int id, String value) {
		Object parsed = value;
		try {
			parsed = new JSONTokener(value).nextValue();
		} catch (JSONException e) {
			// Not JSON: kept as the string it is.
		}
		setProperty(id, parsed);
	}

	void setProperty(final int id, final Object value) {
		post(new Runnable() {
			@Override
			public void run() {
				int setProperty = command(tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty);
				if (id == pglue.kCEGenericDevicePropertyFirmwareFileUpload) {
					uploadFirmware(String.valueOf(value));
					return;
				}
				if (id == pglue.kCEGenericDevicePropertySteal && mDevice.has("stealPin") && !mDevice.optString("stealPin").equals(String.valueOf(value))) {
					delegate().CEDeviceCommandFinished(setProperty, id, eCEGenericDeviceResult.kCEGenericDeviceResultNotOwning.swigValue());
					return;
				}
				store(id, value);
				if (id == pglue.kCEGenericDevicePropertySteal) {
					takeTuner(String.valueOf(value));
				}
				delegate().CEDeviceCommandFinished(setProperty, id, OK);
			}
		});
	}

	/** Keeps a property's value and tells the delegate when it changed. */
	private void store(int id, Object value) {
		Object old = mProperties.put(id, value);
		String oldJson = old == null ? "" : json(id, old), newJson = json(id, value);
		if (!newJson.equals(oldJson)) {
			delegate().CEDevicePropertyChanged(id, newJson, oldJson);
		}
	}

	void getAsyncProperty(final int id) {
		post(new Runnable() {
			@Override
			public void run() {
				int getProperty = command(tCEGenericDeviceCommand.kCEGenericDeviceCommandGetProperty);
				if (id == pglue.kCEGenericDevicePropertyRemoteChannelList && hasProperty(id)) {
					List<Long> channels = new ArrayList<Long>();
					JSONArray favorites = mDevice.optJSONArray("favorites");
					for (int i = 0; favorites != null && i < favorites.length(); i++) {
						if (favorites.optJSONObject(i).optString("Id").equals(String.valueOf(mProperties.get(pglue.kCEGenericDevicePropertyCurrentFavorite)))) {
							JSONArray names = favorites.optJSONObject(i).optJSONArray("channels");
							for (int n = 0; names != null && n < names.length(); n++) {
								for (JSONObject channel : objects(broadcast().optJSONArray("channels"))) {
									if (channel.optString("name").equals(names.optString(n))) {
										channels.add(storedChannel(channel, channels.size()));
									}
								}
							}
						}
					}
					delegate().CEDeviceGotPropertyChannelList(toArray(channels));
				} else if (hasProperty(id)) {
					delegate().CEDeviceGotProperty(getProperty, id, id, json(id, mProperties.get(id)));
				} else {
					delegate().CEDeviceCommandFinished(getProperty, id, eCEGenericDeviceResult.kCEGenericDeviceResultUnsupported.swigValue());
				}
			}
		});
	}

	/** A PropertySWI handle of the stored value, 0 when the device has no such property. The device keeps one handle per property. */
	long getCachedProperty(int id) {
		Object value = mProperties.get(id);
		if (value == null) {
			return 0;
		}
		Long property = mCachedProperties.get(id);
		if (property == null || pglueJNI.object(property) == null) {
			property = pglueJNI.newStruct();
			mCachedProperties.put(id, property);
		}
		pglueJNI.field(property).put("value", value);
		pglueJNI.field(property).put("json", json(id, value));
		return property;
	}

	/** The property's JSON: {"ID": name without the kCEGenericDeviceProperty prefix, "Value": value}. */
	static String json(int id, Object value) {
		return put(put(new JSONObject(), "ID", propertyName(id)), "Value", value).toString();
	}

	static String propertyName(int id) {
		for (Field field : pglue.class.getFields()) {
			if (field.getName().startsWith(PROPERTY) && constant(pglue.class, field.getName(), -1) == id) {
				return field.getName().substring(PROPERTY.length());
			}
		}
		return String.valueOf(id);
	}

	static int propertyId(String name) {
		return constant(pglue.class, PROPERTY + name, -1);
	}

	// --- Tuner sharing --------------------------------------------------------------------------

	/** Another client holds the tuner when one is in use and none of ours is. */
	private boolean ownedByOtherClient() {
		boolean other = false;
		for (JSONObject client : objects(mProperties.get(pglue.kCEGenericDevicePropertyInUseInformation))) {
			if (client.optBoolean("InUse") && client.optBoolean("InUseByUs")) {
				return false;
			}
			other |= client.optBoolean("InUse");
		}
		return other;
	}

	/** Stealing: our client holds the tuner, the others are dropped from it. */
	private void takeTuner(String name) {
		Object information = mProperties.get(pglue.kCEGenericDevicePropertyInUseInformation);
		if (!(information instanceof JSONArray)) {
			return;
		}
		JSONArray clients = new JSONArray();
		boolean ours = false;
		for (JSONObject client : objects(information)) {
			ours |= client.optBoolean("InUseByUs");
			clients.put(put(copy(client), "InUse", client.optBoolean("InUseByUs")));
		}
		if (!ours) {
			clients.put(put(put(put(new JSONObject(), "Name", name), "InUse", true), "InUseByUs", true));
		}
		store(pglue.kCEGenericDevicePropertyInUseInformation, clients);
	}

	// --- Player events ----------------------------------------------------------------------------

	/**
	 * The player is set to a tuned channel: its emergency alert, and with parental control on, the
	 * rating of its current event against the allowed age.
	 */
	void playerTuned(long channel, final boolean parentalControl, final int allowedAge) {
		final JSONObject found = channel(channel);
		if (found == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (found.optString("emergencyAlert").length() > 0) {
					delegate().OnPlayerControllerEmergencyAlert(found.optString("emergencyAlert"));
				}
				if (parentalControl) {
					int rating = currentEvent(found).optInt("rating");
					long control = pglueJNI.new_ParentalControl();
					pglueJNI.field(control).put("ratingAge", rating);
					pglueJNI.field(control).put("contentRestricted", rating > allowedAge);
					delegate().OnPlayerControllerParentalControlChanged(control);
				}
			}
		});
	}

	/** The channel's event running now (today's, local time), empty when none. */
	private static JSONObject currentEvent(JSONObject channel) {
		long now = System.currentTimeMillis();
		for (JSONObject event : objects(channel.optJSONArray("epg"))) {
			String[] time = event.optString("start", "0:0").split(":");
			long start = LocalDate.now().atTime(Integer.parseInt(time[0]), Integer.parseInt(time[1])).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			if (start <= now && now < start + event.optInt("duration") * 60000L) {
				return event;
			}
		}
		return new JSONObject();
	}

	/** A recording could not start for lack of disk space. */
	void recordingAborted() {
		post(new Runnable() {
			@Override
			public void run() {
				delegate().OnPlayerControllerAbortedRecordingBecauseDiskSpaceIsLow();
			}
		});
	}

	// --- JSON-RPC ----------------------------------------------------------------------------------

	boolean supportsJSONRPCCommand(String method) {
		return mSettings != null && (method.equals(pglue.Method_TombeaGetNetworkConfiguration) || method.equals(pglue.Method_TombeaSetNetworkConfiguration)
				|| method.equals(pglue.Method_TombeaGetTranscodingProfiles) || method.equals(pglue.Method_TombeaGetTranscodingProfile));
	}

	/** Answers a JSON-RPC request from the device's settings: {"result": {...}}, or {"error": {...}}. */
	void executeJSONCommand(final String json) {
		post(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = new JSONObject();
				try {
					JSONObject request = new JSONObject(json);
					String method = request.optString(pglue.Param_Tombea_Method);
					JSONObject result = new JSONObject();
					if (!supportsJSONRPCCommand(method)) {
						put(reply, "error", put(put(new JSONObject(), "code", -32601), "message", "Method not found: " + method));
					} else {
						synchronized (mSettings) {
							if (method.equals(pglue.Method_TombeaSetNetworkConfiguration)) {
								mSettings.put(pglue.Param_Tombea_Network, request.getJSONObject(pglue.Param_Tombea_Params).getJSONObject(pglue.Param_Tombea_Network));
							}
							if (method.equals(pglue.Method_TombeaGetTranscodingProfiles)) {
								result.put(pglue.Param_Tombea_ProfileNames, mSettings.opt(pglue.Param_Tombea_ProfileNames));
							} else if (method.equals(pglue.Method_TombeaGetTranscodingProfile)) {
								result.put(pglue.Param_Tombea_ProfileName, mSettings.optString(pglue.Param_Tombea_ProfileName));
							} else {
								result.put(pglue.Param_Tombea_Network, mSettings.opt(pglue.Param_Tombea_Network));
							}
						}
						put(reply, pglue.Param_Tombea_Response_Result, result);
					}
				} catch (JSONException e) {
					put(reply, "error", put(put(new JSONObject(), "code", -32700), "message", e.getMessage()));
				}
				delegate().CEDeviceJSONCommandExecuted(command(tCEGenericDeviceCommand.kCEGenericDeviceCommandExecuteJSONCommand), 0, reply.toString());
			}
		});
	}

	// --- Firmware -----------------------------------------------------------------------------

	/** A FirmwareUpdate handle from this device kind's firmware entry; none is needed without one or after an upload. */
	long getNeedsFirmwareUpdate() {
		JSONObject firmware = mDevice.optJSONObject("firmware");
		long update = pglueJNI.newStruct();
		if (firmware != null) {
			pglueJNI.field(update).put("required", firmware.optBoolean("required") && !mFirmwareUploaded);
			pglueJNI.field(update).put("oldVersion", firmware.optString(mFirmwareUploaded ? "newVersion" : "oldVersion"));
			pglueJNI.field(update).put("newVersion", firmware.optString("newVersion"));
		}
		return update;
	}

	String getFirmwarePath() {
		JSONObject firmware = mDevice.optJSONObject("firmware");
		return firmware == null ? "" : firmware.optString("path");
	}

	/** Sends the file in chunks with a progress step each; a missing or unreadable file fails. */
	private void uploadFirmware(String path) {
		int setProperty = command(tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty);
		int upload = pglue.kCEGenericDevicePropertyFirmwareFileUpload;
		File file = new File(path);
		int result = eCEGenericDeviceResult.kCEGenericDeviceResultBadParameter.swigValue();
		if (file.isFile()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					byte[] chunk = new byte[64 * 1024];
					long sent = 0, size = Math.max(1, file.length());
					int n;
					while ((n = in.read(chunk)) > 0) {
						sent += n;
						delegate().CEDeviceCommandProgress(setProperty, upload, (double) sent / size);
					}
					if (sent == 0) {
						delegate().CEDeviceCommandProgress(setProperty, upload, 1.0);
					}
					mFirmwareUploaded = true;
					result = OK;
				} finally {
					in.close();
				}
			} catch (IOException e) {
				result = eCEGenericDeviceResult.kCEGenericDeviceResultOSError.swigValue();
			}
		}
		delegate().CEDeviceCommandFinished(setProperty, upload, result);
	}

	// --- Channel scan ---------------------------------------------------------------------------

	/**
	 * Scans the transponders of a system (tCESystemType). setup: for DVB-C (frequency kHz, symbol rate
	 * kS/s, modulation) triples to try, for DVB-S the orbital positions; empty or 0 tries every
	 * transponder of the system. skip: frequencies in MHz not to scan. False when the tuner lacks the system.
	 */
	boolean startAutoscan(int systemType, long setup, long skip) {
		String system = tCESystemType.swigToEnum(systemType).toString().substring("kCESystemType".length());
		String flag = "kCEGEnericDeviceTunerType" + system;
		if ((tunerTypes() & (constant(tCEGEnericDeviceTunerType.class, flag, 0) | constant(tCEGEnericDeviceTunerType.class, flag + "2", 0))) == 0) {
			return false;
		}
		List<JSONObject> steps = new ArrayList<JSONObject>();
		int[] wanted = ints(setup);
		List<JSONObject> transponders = new ArrayList<JSONObject>();
		for (JSONObject transponder : objects(broadcast().optJSONArray("transponders"))) {
			if (transponder.optString("system").replace("-", "").startsWith(system) && receives(transponder)) {
				transponders.add(transponder);
			}
		}
		if (system.equals("DVBC") && wanted.length >= 3) {
			for (int i = 0; i + 2 < wanted.length; i += 3) {
				JSONObject hit = null;
				for (JSONObject transponder : transponders) {
					if (Math.abs(transponder.optInt("frequencyKHz") - wanted[i]) < 4000 && transponder.optInt("symbolRateKs") == wanted[i + 1]
							&& (wanted[i + 2] == eStreamScannerTransponderModulation.kStreamScannerTransponderModulation_Auto.swigValue()
									|| wanted[i + 2] == constant(eStreamScannerTransponderModulation.class, "kStreamScannerTransponderModulation_" + transponder.optString("modulation"), -1))) {
						hit = transponder;
					}
				}
				steps.add(hit);
			}
		} else {
			for (JSONObject transponder : transponders) {
				if (!system.equals("DVBS") || wanted.length == 0 || contains(wanted, transponder.optInt("orbitalPosition"))) {
					steps.add(transponder);
				}
			}
		}
		scan(steps, ints(skip));
		return true;
	}

	/** The satellite scan of one orbital position. skip: frequencies in MHz not to scan. */
	boolean downloadChannelList(int orbitalPosition, long skip) {
		if ((tunerTypes() & tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBS.swigValue()) == 0) {
			return false;
		}
		List<JSONObject> steps = new ArrayList<JSONObject>();
		for (JSONObject transponder : objects(broadcast().optJSONArray("transponders"))) {
			if (transponder.optString("system").equals("DVB-S") && transponder.optInt("orbitalPosition") == orbitalPosition && receives(transponder)) {
				steps.add(transponder);
			}
		}
		scan(steps, ints(skip));
		return true;
	}

	/** One step per transponder tried (null: nothing there); the app may abort between steps. */
	private void scan(final List<JSONObject> steps, final int[] skipMHz) {
		post(new Runnable() {
			@Override
			public void run() {
				List<Long> found = new ArrayList<Long>();
				delegate().OnAutoscanStarted();
				for (int i = 0; i < steps.size(); i++) {
					if (delegate().ShouldAbortAutoscan()) {
						break;
					}
					JSONObject transponder = steps.get(i);
					if (transponder != null && !contains(skipMHz, transponder.optInt("frequencyKHz") / 1000)) {
						List<String> names = new ArrayList<String>();
						for (JSONObject channel : objects(broadcast().optJSONArray("channels"))) {
							if (channel.optInt("onid") == transponder.optInt("onid") && channel.optInt("tsid") == transponder.optInt("tsid")) {
								found.add(storedChannel(channel, found.size()));
								names.add(channel.optString("name"));
							}
						}
						if (!names.isEmpty()) {
							delegate().OnAutoscanFoundChannels(names.toArray(new String[0]));
						}
					}
					delegate().OnAutoscanProgress(i + 1, steps.size());
				}
				delegate().OnAutoscanFinished(toArray(found));
			}
		});
	}

	/** A new StoredChannelSWI handle of a channel of the broadcast file. */
	private static long storedChannel(JSONObject channel, int index) {
		long handle = pglueJNI.newStruct();
		Map<String, Object> fields = pglueJNI.field(handle);
		fields.put("name", channel.optString("name"));
		fields.put("provider", channel.optString("provider"));
		fields.put("sid", channel.optInt("sid"));
		fields.put("tsid", channel.optInt("tsid"));
		fields.put("onid", channel.optInt("onid"));
		fields.put("number", channel.optInt("lcn"));
		fields.put("index", index);
		fields.put("type", (channel.optBoolean("radio") ? eStreamScannerChannelType.kStreamScannerChannelType_Radio : eStreamScannerChannelType.kStreamScannerChannelType_TV).swigValue());
		fields.put("broadcasterId", 0);
		return handle;
	}

	// --- Satellite detection ------------------------------------------------------------------

	/** Tries the four DiSEqC positions and reports the satellites the dish sees at each. */
	void startSatelliteDetection() {
		mStopDetection = false;
		post(new Runnable() {
			@Override
			public void run() {
				int positions = 4;
				boolean satellites = (tunerTypes() & tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBS.swigValue()) != 0;
				List<JSONObject> found = new ArrayList<JSONObject>();
				int position = 0;
				for (; position < positions && !mStopDetection; position++) {
					for (JSONObject satellite : objects(broadcast().optJSONArray("satellites"))) {
						if (satellites && satellite.optInt("diseqcPosition") == position) {
							found.add(satellite);
						}
					}
					delegate().OnGenericDeviceSatelliteDetectionStateCallback(detectionState(position, positions, found, false));
				}
				delegate().OnGenericDeviceSatelliteDetectionStateCallback(detectionState(position, positions, found, true));
			}
		});
	}

	void stopSatelliteDetection() {
		mStopDetection = true;
	}

	private static long detectionState(int position, int positions, List<JSONObject> found, boolean finished) {
		long state = pglueJNI.new_eCEGenericDeviceSatelliteDetectionState();
		Map<String, Object> fields = pglueJNI.field(state);
		fields.put("diseqcIndex", Math.min(position, positions - 1));
		fields.put("diseqcCount", positions);
		fields.put("diseqcStageCount", 1);
		fields.put("satelliteIndex", found.size());
		fields.put("satelliteCount", objects(broadcast().optJSONArray("satellites")).size());
		int transponders = 0;
		for (JSONObject transponder : objects(broadcast().optJSONArray("transponders"))) {
			if (!found.isEmpty() && transponder.optString("system").equals("DVB-S") && transponder.optInt("orbitalPosition") == found.get(found.size() - 1).optInt("orbitalPosition")) {
				transponders++;
			}
		}
		fields.put("transponderIndex", transponders);
		fields.put("transponderCount", transponders);
		fields.put("finished", finished);
		long list = pglueJNI.eCEGenericDeviceSatelliteDetectionState_foundSatellites_get(state, null);
		for (JSONObject satellite : found) {
			long info = pglueJNI.new_eCEGenericDeviceSatelliteDetectionSatelliteInfo();
			pglueJNI.field(info).put("diseqcPosition", satellite.optInt("diseqcPosition"));
			pglueJNI.field(info).put("orbitalPosition", satellite.optInt("orbitalPosition"));
			pglueJNI.field(info).put("name", satellite.optString("name"));
			pglueJNI.CEGenericDeviceSatelliteDetectionSatelliteInfoList_add(list, null, info, null);
			pglueJNI.release(info);
		}
		return state;
	}

	// --- EPG and streams of a channel ---------------------------------------------------------

	/** EPGEntry handles of a channel's events that overlap [from, to) (ms since 1970), local time. */
	static List<Long> epgEntries(long channel, long from, long to) {
		// An end below 0 asks for the current and the next event only (the file lists them in order).
		List<Long> entries = new ArrayList<Long>();
		JSONObject found = channel(channel);
		if (found == null) {
			return entries;
		}
		// The file holds one day's schedule; it repeats on the days before and after today.
		for (int day = -1; day <= 7; day++) {
			for (JSONObject event : objects(found.optJSONArray("epg"))) {
				String[] time = event.optString("start", "0:0").split(":");
				long start = LocalDate.now().plusDays(day).atTime(Integer.parseInt(time[0]), Integer.parseInt(time[1])).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
				long end = start + event.optInt("duration") * 60000L;
				if (end <= from || (to >= 0 && start >= to) || (to < 0 && entries.size() == 2)) {
					continue;
				}
				long entry = pglueJNI.new_EPGEntry();
				Map<String, Object> fields = pglueJNI.field(entry);
				fields.put("valid", true);
				fields.put("title", event.optString("title"));
				fields.put("shortDescription", event.optString("text"));
				fields.put("longDescription", event.optString("description", event.optString("text")));
				fields.put("startTimeUTC", start / 1000.0);
				fields.put("endTimeUTC", end / 1000.0);
				fields.put("category", constant(pglue.class, "kEpgStoreEntryColor_" + event.optString("category"), pglue.kEpgStoreEntryColor_Default));
				// linked services of the event (subchannels): "linkage": [{"label", "sid", "tsid", "onid"}]
				for (JSONObject service : objects(event.optJSONArray("linkage"))) {
					long link = pglueJNI.new_EITEventLinkage();
					for (String key : new String[] { "label", "sid", "tsid", "onid" }) {
						pglueJNI.field(link).put(key, service.opt(key));
					}
					pglueJNI.EpgLinkageVector_add(pglueJNI.EPGEntry_linkageList_get(entry, null), null, link, null);
					pglueJNI.release(link);
				}
				entries.add(entry);
			}
		}
		return entries;
	}

	/** A PMTPIDInfoList handle of a channel's audio or subtitle streams: PID, stream type, ISO-639 language. */
	static long streams(long channel, String kind) {
		long list = pglueJNI.new_PMTPIDInfoList__SWIG_0();
		JSONObject found = channel(channel);
		JSONArray languages = found == null ? null : found.optJSONArray(kind);
		for (int i = 0; languages != null && i < languages.length(); i++) {
			String language = (languages.optString(i) + "   ").toLowerCase(Locale.ROOT);
			long info = pglueJNI.new_PMTPIDInfo();
			pglueJNI.field(info).put("PID", (kind.equals("audio") ? 0x101 : 0x181) + i);
			pglueJNI.field(info).put("streamType", (kind.equals("audio") ? TSPESType.tsPESType_Audio : TSPESType.tsPESType_Subtitles).swigValue());
			pglueJNI.field(info).put("languageCode", (long) (language.charAt(0) << 16 | language.charAt(1) << 8 | language.charAt(2)));
			pglueJNI.PMTPIDInfoList_add(list, null, info, null);
			pglueJNI.release(info);
		}
		return list;
	}

	// --- The broadcast file -------------------------------------------------------------------

	private static String sPath;
	private static long sModified;
	private static JSONObject sBroadcast;

	/** The broadcast file, read again when another file is named or the file changed. */
	static synchronized JSONObject broadcast() {
		File file = new File(System.getProperty("standin.broadcast", "stubs/broadcast.json"));
		if (sBroadcast == null || !file.getPath().equals(sPath) || file.lastModified() != sModified) {
			try {
				sBroadcast = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			} catch (Exception e) {
				throw new IllegalStateException("broadcast file " + file.getAbsolutePath(), e);
			}
			sPath = file.getPath();
			sModified = file.lastModified();
		}
		return sBroadcast;
	}

	/** The broadcast file's channel with a stored channel's ids, or null. */
	static JSONObject channel(long storedChannel) {
		if (storedChannel == 0 || pglueJNI.object(storedChannel) == null) {
			return null;
		}
		for (JSONObject channel : objects(broadcast().optJSONArray("channels"))) {
			if (channel.optInt("onid") == pglueJNI.field(storedChannel, "onid", 0) && channel.optInt("tsid") == pglueJNI.field(storedChannel, "tsid", 0)
					&& channel.optInt("sid") == pglueJNI.field(storedChannel, "sid", 0)) {
				return channel;
			}
		}
		return null;
	}

	private static JSONObject transponder(JSONObject channel) {
		for (JSONObject transponder : objects(broadcast().optJSONArray("transponders"))) {
			if (transponder.optInt("onid") == channel.optInt("onid") && transponder.optInt("tsid") == channel.optInt("tsid")) {
				return transponder;
			}
		}
		return null;
	}

	private static JSONObject satellite(int orbitalPosition) {
		for (JSONObject satellite : objects(broadcast().optJSONArray("satellites"))) {
			if (satellite.optInt("orbitalPosition") == orbitalPosition) {
				return satellite;
			}
		}
		return null;
	}

	// --- Helpers ------------------------------------------------------------------------------

	private static List<JSONObject> objects(Object array) {
		List<JSONObject> objects = new ArrayList<JSONObject>();
		for (int i = 0; array instanceof JSONArray && i < ((JSONArray) array).length(); i++) {
			if (((JSONArray) array).optJSONObject(i) != null) {
				objects.add(((JSONArray) array).optJSONObject(i));
			}
		}
		return objects;
	}

	private static JSONObject put(JSONObject object, String key, Object value) {
		try {
			return object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static JSONObject copy(JSONObject object) {
		try {
			return new JSONObject(object.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The values of an IntVector handle (0: none). */
	private static int[] ints(long vector) {
		int[] values = new int[vector == 0 ? 0 : (int) pglueJNI.IntVector_size(vector, null)];
		for (int i = 0; i < values.length; i++) {
			values[i] = pglueJNI.IntVector_get(vector, null, i);
		}
		return values;
	}

	private static boolean contains(int[] values, int value) {
		for (int v : values) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	private static long[] toArray(List<Long> handles) {
		long[] array = new long[handles.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = handles.get(i);
		}
		return array;
	}

	/** An int constant of pglue or the value of a swig enum constant, by name; fallback when there is none. */
	static int constant(Class<?> type, String name, int fallback) {
		try {
			Object value = type.getField(name).get(null);
			return value instanceof Integer ? (Integer) value : (Integer) type.getMethod("swigValue").invoke(value);
		} catch (ReflectiveOperationException e) {
			return fallback;
		}
	}
}
