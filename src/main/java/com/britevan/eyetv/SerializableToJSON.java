package com.britevan.eyetv;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that the settings store can write as one JSON object.
 */
public interface SerializableToJSON {
	/**
	 * Errors while building the object reach the caller as JSONException.
	 */
	JSONObject saveToJSON() throws JSONException;
}
