package com.britevan.eyetv.portablelib.genericdevice.properties;

import com.britevan.eyetv.Log;
import com.britevan.eyetv.portablelib.swig.pglue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device property as the portable library reports it: JSON of the form
 * {"ID": name, "Value": value}, where name is the property constant's name without the
 * "kCEGenericDeviceProperty" prefix. parseProperty picks the subclass that matches the id.
 */
public class GenericDeviceProperty {
	/**
	 * The properties are parsed from JSON of the form {"ID": name, "Value": value}; only "Value"
	 * is read here.
	 */
	private static final String TAG = "GenericDeviceProperty";

	protected static final String JSON_ID = "ID";
	protected static final String JSON_VALUE = "Value";

	/**
	 * This array and PROPERTY_NAMES are matched by index: entry i here is named by entry i there.
	 * A property must be added to both arrays at the same position, or every later lookup returns
	 * the wrong name or id.
	 */
	private static final int[] PROPERTY_IDS = {
		pglue.kCEGenericDevicePropertyTunerTypes,
		pglue.kCEGenericDevicePropertyRemoteChannelList,
		pglue.kCEGenericDevicePropertyRemoteFavoriteList,
		pglue.kCEGenericDevicePropertyCurrentFavorite,
		pglue.kCEGenericDevicePropertyDiseqC,
		pglue.kCEGenericDevicePropertyInUseInformation,
		pglue.kCEGenericDevicePropertyLNBConfiguration,
		pglue.kCEGenericDevicePropertyMaxFrontendNumber,
		pglue.kCEGenericDevicePropertySignalLocked,
		pglue.kCEGenericDevicePropertySignalQuality,
		pglue.kCEGenericDevicePropertyBatteryLevel,
		pglue.kCEGenericDevicePropertyBatteryLevelResolution,
		pglue.kCEGenericDevicePropertyChargingState,
		pglue.kCEGenericDevicePropertyContentProtection,
		pglue.kCEGenericDevicePropertySteal,
		pglue.kCEGenericDevicePropertyFirmwareFileUpload,
		pglue.kCEGenericDevicePropertyFirmwareFileUploadEstimatedDuration,
	};

	/**
	 * These are compared exactly and case-sensitively by convertIdToInt, so each one must match
	 * the JSON "ID" text character for character.
	 */
	private static final String[] PROPERTY_NAMES = {
		"TunerTypes",
		"RemoteChannelList",
		"RemoteFavoriteList",
		"CurrentFavorite",
		"DiseqC",
		"InUseInformation",
		"LNBConfiguration",
		"MaxFrontendNumber",
		"SignalLocked",
		"SignalQuality",
		"BatteryLevel",
		"BatteryLevelResolution",
		"ChargingState",
		"ContentProtection",
		"Steal",
		"FirmwareFileUpload",
		"FirmwareFileUploadEstimatedDuration",
	};

	protected int mId;
	/** The parsed "Value", null until parsed. */
	protected Object mValue = null;

	public GenericDeviceProperty(int inId) {
		mId = inId;
	}

	/**
	 * Builds the property for the id from its JSON. Returns null for null or empty JSON (for
	 * example a property that had no old value).
	 */
	public static GenericDeviceProperty parseProperty(int inId, String inJson) {
		// Null or empty input gives null rather than a property with an unset value. Callers must
		// check for null.
		if (inJson == null || inJson.length() == 0) {
			return null;
		}

		GenericDeviceProperty property;
		// Ids not matched below fall back to the base class, which keeps "Value" untyped in
		// mValue. RemoteChannelList also lands there.
		if (inId == pglue.kCEGenericDevicePropertyRemoteFavoriteList) {
			property = new GenericDevicePropertyFavoriteList();
		} else if (inId == pglue.kCEGenericDevicePropertyInUseInformation) {
			property = new GenericDevicePropertyInUseInformation();
		} else if (inId == pglue.kCEGenericDevicePropertyTunerTypes
				|| inId == pglue.kCEGenericDevicePropertyMaxFrontendNumber
				|| inId == pglue.kCEGenericDevicePropertySignalLocked
				|| inId == pglue.kCEGenericDevicePropertySignalQuality
				|| inId == pglue.kCEGenericDevicePropertyBatteryLevel
				|| inId == pglue.kCEGenericDevicePropertyBatteryLevelResolution
				|| inId == pglue.kCEGenericDevicePropertyChargingState
				|| inId == pglue.kCEGenericDevicePropertyContentProtection
				|| inId == pglue.kCEGenericDevicePropertyFirmwareFileUploadEstimatedDuration) {
			property = new GenericDevicePropertyScalar(inId);
		} else {
			property = new GenericDeviceProperty(inId);
		}

		// A property whose JSON fails to parse is still returned, not null. Its fields keep
		// whatever was set before the exception.
		property.parseJsonString(inJson);
		return property;
	}

	/**
	 * Reads the property's value from its JSON; bad JSON is logged and leaves the value unset.
	 */
	public void parseJsonString(String inJson) {
		try {
			// A JSONException thrown by a subclass's parseValue is caught here as well. Fields
			// that subclass assigned before throwing stay assigned.
			parseValue(new JSONObject(inJson));
		} catch (JSONException e) {
			Log.e(TAG, "cannot parse " + getPropertyIdAsString(mId) + ": " + inJson);
			Log.exception(TAG, e);
		}
	}

	/**
	 * Subclasses read their typed value here.
	 */
	protected void parseValue(JSONObject inJson) throws JSONException {
		// opt does not throw when "Value" is missing; mValue then stays null.
		mValue = inJson.opt(JSON_VALUE);
	}

	public int getId() {
		return mId;
	}

	/**
	 * The property's name, e.g. "SignalQuality"; "Unknown(<id>)" for an unknown id.
	 */
	public static String getPropertyIdAsString(int inId) {
		// This is a linear search; if an id appeared twice, the first name would win.
		for (int i = 0; i < PROPERTY_IDS.length; i++) {
			if (PROPERTY_IDS[i] == inId) {
				return PROPERTY_NAMES[i];
			}
		}
		return "Unknown(" + inId + ")";
	}

	/**
	 * The id for a property name as used in the JSON "ID"; -1 for an unknown name.
	 */
	public static int convertIdToInt(String inName) {
		for (int i = 0; i < PROPERTY_NAMES.length; i++) {
			if (PROPERTY_NAMES[i].equals(inName)) {
				return PROPERTY_IDS[i];
			}
		}
		// -1 is the only miss signal. Callers must compare against it before using the result as
		// an id.
		return -1;
	}

	@Override
	public String toString() {
		return getPropertyIdAsString(mId) + "=" + mValue;
	}
}
