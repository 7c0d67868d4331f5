/*
 * Holds the favourite lists stored on the device as id and name entries, rebuilt from the JSON
 * array each time parseValue runs. Callers read the entries by index through getCount and get.
 */
package com.britevan.eyetv.portablelib.genericdevice.properties;

import com.britevan.eyetv.portablelib.FavoriteListEntry;
import com.britevan.eyetv.portablelib.swig.pglue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * The favourite lists kept on the device. Value is [{"Id": id, "Name": name}, ...].
 */
public class GenericDevicePropertyFavoriteList extends GenericDeviceProperty {
	protected Vector<FavoriteListEntry> mEntries = new Vector<FavoriteListEntry>();

	public GenericDevicePropertyFavoriteList() {
		super(pglue.kCEGenericDevicePropertyRemoteFavoriteList);
	}

	@Override
	protected void parseValue(JSONObject inJson) throws JSONException {
		super.parseValue(inJson);
		// Cleared first so that a repeated parse replaces the entries instead of adding to them.
		mEntries.clear();
		JSONArray entries = inJson.getJSONArray(JSON_VALUE);
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			// An entry without an "Id" throws JSONException, which parseJsonString logs, and the
			// entries added before it stay in the list. A missing "Name" becomes an empty string.
			mEntries.add(new FavoriteListEntry(entry.getString("Id"), entry.optString("Name", "")));
		}
	}

	public int getCount() {
		return mEntries.size();
	}

	public FavoriteListEntry get(int inIndex) {
		return mEntries.get(inIndex);
	}
}
