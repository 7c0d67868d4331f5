/*
 * Turns the device's in-use JSON into an InUseInformation holding one record per client of the
 * tuner. From those records it answers whether this app is among the clients and which other
 * clients use the tuner now, as a localized sentence. parseValue fills a new object and stores it
 * only after the whole array has parsed, so a parse that throws leaves the previous result, or
 * null, in place.
 */
package com.britevan.eyetv.portablelib.genericdevice.properties;

import android.content.Context;

import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.pglue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Who uses a shared tuner. Value is [{"Name": client, "InUse": bool, "InUseByUs": bool}, ...],
 * one entry per client of the tuner.
 */
public class GenericDevicePropertyInUseInformation extends GenericDeviceProperty {
	protected InUseInformation mInUseInformation = null;

	public GenericDevicePropertyInUseInformation() {
		super(pglue.kCEGenericDevicePropertyInUseInformation);
	}

	@Override
	protected void parseValue(JSONObject inJson) throws JSONException {
		super.parseValue(inJson);
		// A missing or non-array "Value" throws here, before mInUseInformation is touched.
		JSONArray clients = inJson.getJSONArray(JSON_VALUE);
		InUseInformation information = new InUseInformation();
		for (int i = 0; i < clients.length(); i++) {
			JSONObject client = clients.getJSONObject(i);
			// Absent fields default to an empty name and false flags, so an empty entry {} counts
			// as an idle, unnamed client.
			information.mClients.add(new InUseInformation.InUseInformationClient(client.optString("Name", ""),
					client.optBoolean("InUse", false), client.optBoolean("InUseByUs", false)));
		}
		mInUseInformation = information;
	}

	/**
	 * Null when no valid information was parsed.
	 */
	public InUseInformation getInUseInformation() {
		return mInUseInformation;
	}

	public static class InUseInformation {
		protected Vector<InUseInformationClient> mClients = new Vector<InUseInformationClient>();

		public int getClientsCount() {
			return mClients.size();
		}

		public InUseInformationClient getClient(int inIndex) {
			return mClients.get(inIndex);
		}

		/**
		 * True when one of the clients is this app.
		 */
		public boolean isDeviceInUseByUs() {
			// Looks only at InUseByUs, whatever the client's InUse flag says.
			for (InUseInformationClient client : mClients) {
				if (client.getInUseByUs()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * A sentence naming the other clients that use the tuner now.
		 */
		public String getUsageMessageFromInfo(Context inContext) {
			StringBuilder names = new StringBuilder();
			for (InUseInformationClient client : mClients) {
				// Skips idle clients, this app and unnamed clients. For example, clients A (in
				// use), B (idle) and this app give the text "A", while A and C both in use give
				// "A, C".
				if (client.getInUse() && !client.getInUseByUs() && client.getName().length() > 0) {
					if (names.length() > 0) {
						names.append(", ");
					}
					names.append(client.getName());
				}
			}

			// Used when no name qualifies, including when there are no clients or the only other
			// user has no name.
			if (names.length() == 0) {
				return inContext.getString(R.string.device_in_use_by_unknown);
			}
			return inContext.getString(R.string.device_in_use_by_clients, names.toString());
		}

		public static class InUseInformationClient {
			protected String mName;
			protected boolean mInUse;
			protected boolean mInUseByUs;

			public InUseInformationClient(String inName, boolean inInUse, boolean inInUseByUs) {
				mName = inName;
				mInUse = inInUse;
				mInUseByUs = inInUseByUs;
			}

			public String getName() {
				return mName;
			}

			public boolean getInUse() {
				return mInUse;
			}

			public boolean getInUseByUs() {
				return mInUseByUs;
			}
		}
	}
}
