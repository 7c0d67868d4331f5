package com.britevan.eyetv.portablelib.genericdevice.properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A property whose value is one number (signal quality, battery level, ...).
 */
public class GenericDevicePropertyScalar extends GenericDeviceProperty {
	protected int mIntValue = 0;

	public GenericDevicePropertyScalar(int inId) {
		super(inId);
	}

	@Override
	protected void parseValue(JSONObject inJson) throws JSONException {
		super.parseValue(inJson);
		// getInt throws when "Value" is missing or not convertible to int. mIntValue then stays 0
		// while mValue still holds the raw value.
		mIntValue = inJson.getInt(JSON_VALUE);
	}

	public int getValue() {
		return mIntValue;
	}
}
