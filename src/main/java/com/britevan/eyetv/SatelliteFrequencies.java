package com.britevan.eyetv;

import com.britevan.eyetv.settings.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the DiSEqC setup that is pushed to DVB-S tuners from the satellite settings.
 */
public class SatelliteFrequencies {

	private static final String TAG = "SatelliteFrequencies";

	/**
	 * @return JSON {"positions": n, "satellites": [{"diseqc": i, "orbitalPosition": p, "scan": b}, ...]}
	 *         with one entry for each of the n configured DiSEqC positions
	 */
	public static String getDiseqcSettings() {
		JSONObject settings = new JSONObject();
		try {
			// Clamped to the shortest of the three, so getValue(i) stays in range. For example, 4
			// positions but 2 stored orbital positions give 2.
			int positions = Math.min(Settings.Global.DiseqcPositions.getValue(),
					Math.min(Settings.Global.SatellitePositions.getCount(), Settings.Global.ScanSatellites.getCount()));
			JSONArray satellites = new JSONArray();
			for (int i = 0; i < positions; i++) {
				JSONObject satellite = new JSONObject();
				satellite.put("diseqc", i);
				satellite.put("orbitalPosition", Settings.Global.SatellitePositions.getValue(i));
				satellite.put("scan", Settings.Global.ScanSatellites.getValue(i));
				satellites.put(satellite);
			}
			settings.put("positions", positions);
			settings.put("satellites", satellites);
		} catch (JSONException e) {
			// On a JSON error the object built so far is returned instead of throwing.
			Log.exception(TAG, e);
		}
		Log.d(TAG, "DiSEqC settings: " + settings);
		return settings.toString();
	}
}
