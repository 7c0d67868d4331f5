/*
 * Reads, writes and deletes settings files holding JSON text, and converts the old channel file
 * layout into the new one. Every file access first checks Feature.Debug.SettingsOnExternalStorage:
 * when it is set, files live under Config.getAppPath(); otherwise they live in the app's private
 * storage through the application Context. Loading, storing and deleting therefore only see each
 * other's files while the flag keeps the same value. Read and write failures come back as empty,
 * null or false results instead of exceptions.
 */
package com.britevan.eyetv.settings;

import android.content.Context;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.SerializableToJSON;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.utils.FileUtils;
import com.britevan.eyetv.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsHelper {
	private static final String TAG = "SettingsHelper";

	public static String loadJsonString(String fileName) {
		// Stays empty when the file cannot be opened or read, because both failures are swallowed
		// below.
		String jsonString = "";

		FileInputStream fis = getFileInputStream(fileName);
		if (fis != null) {
			try {
				jsonString = FileUtils.readFileAsString(fis);
			} catch (Exception e) {
			} finally {
				try {
					// Closing in finally releases the stream even when reading failed.
					fis.close();
				} catch (Exception e) {
				}
			}
		}
				
		return jsonString;
	}
	
	public static JSONObject loadJsonObject(String fileName) {
		JSONObject settings = null;
		
		try {
			// A missing or unreadable file and malformed JSON all end in the caught exception, so
			// callers get null and must check for it.
			settings = new JSONObject(SettingsHelper.loadJsonString(fileName));
		} catch (Exception e) {
		}
		
		return settings;
	}
	
	/**
	 * A null object writes nothing, so an existing file keeps its old content; write errors are
	 * logged, not rethrown. Returns true only when the file was written.
	 */
	public static boolean storeJsonObject(JSONObject settings, String fileName) {
		boolean stored = false;
		if (settings != null) {
			FileOutputStream fos = getFileOutputStream(fileName);
			if (fos != null) {
				try {
					// The whole JSON text is written in one call, encoded with the platform
					// default charset; stored becomes true only after the write returns.
					fos.write(settings.toString().getBytes());
					stored = true;
				} catch (Exception e) {
					Log.exception(TAG, e);
				} finally {
					try {
						fos.close();
					} catch (Exception e) {
						Log.exception(TAG, e);
					}
				}
			}
		}
		return stored;
	}

	private static FileInputStream getFileInputStream(String fileName) {
		FileInputStream inputStream;
		
		try {
			if (Feature.Debug.SettingsOnExternalStorage) {
				inputStream = new FileInputStream(new File(getFilePath(fileName)));
			} else {
				// openFileInput throws when the file does not exist, and the catch turns that into
				// null, which loadJsonString treats as no content.
				inputStream = EyeTVApp.getAppContext().openFileInput(fileName);
			}
		} catch (Exception e) {
			inputStream = null;
		}
		return inputStream;
	}

	private static FileOutputStream getFileOutputStream(String fileName) {
		try {
			FileOutputStream outputStream;
			if (Feature.Debug.SettingsOnExternalStorage) {
				outputStream = new FileOutputStream(new File(getFilePath(fileName)));
			} else {
				// MODE_PRIVATE replaces any existing content of the file rather than appending to
				// it.
				outputStream = EyeTVApp.getAppContext().openFileOutput(fileName,
						Context.MODE_PRIVATE);
			}
			return outputStream;
		} catch (Exception e) {
			Log.exception(TAG, e);
		}
		return null;
	}

	private static String getFilePath(String fileName) {
		String path = Config.getAppPath();

		// With an empty app path the bare file name is returned. Otherwise, for app path "base"
		// and name "a.json", the result is "base/a.json" where the separator is "/".
		if (path.length() > 0) {
			path += File.separator;
		}
		
		path +=  fileName;
		
		return path;
	}

	public static JSONArray collectionToJSONArray(Collection<? extends SerializableToJSON> collection) {
		JSONArray array = new JSONArray();
		
		try {
			// An exception from any item stops the loop, so the array keeps only the items
			// serialized before it; a null collection yields an empty array.
			for (SerializableToJSON item : collection) {
				array.put(item.saveToJSON());
			}
		} catch (Exception e) {
			Log.exception(TAG, e);
		}
		return array;
	}
	
	public static boolean deleteSettingsFile(String fileName) {
		boolean deleted;
		
		// Must take the same branch as getFileOutputStream, so that the file deleted is the one
		// that was written.
		if (Feature.Debug.SettingsOnExternalStorage) {
			File file = new File(getFilePath(fileName));
			deleted = file.delete(); 
		}
		else {
			deleted = EyeTVApp.getAppContext().deleteFile(fileName);
		}

		return deleted; 
	}
	
	public static String getSettingsPath() {		
		String settingsPath;
		
		// Returns the directory for the current storage mode; PropertiesCategoryChannels appends a
		// separator and the file name to pass a full path to the native library.
		if (Feature.Debug.SettingsOnExternalStorage) {
			settingsPath = Config.getAppPath();
		} else {
			settingsPath = StorageUtils.getInternalSettingsPath();
		}

		return settingsPath; 
	}

	/**
	 * Runs only while the V1 file exists, and deletes it once the V2 file is written, so a second
	 * call does nothing.
	 */
	public static void convertChannelListV1ToV2() {
		final String settingsV1 = "settings_channels.json";
		final String settingsV2 = "settings_channels_v2.json";
		
		JSONObject settingsV1Json = loadJsonObject(settingsV1);
		if (settingsV1Json != null) {
			ChannelList channelList = new ChannelList();

			// clear all channel lists
			for (int i = 0; i < Settings.Channels.ChannelList.length; i++) {
				Settings.Channels.ChannelList[i].setValue(null);
			}
			
			// collect the channels stored in the old file
			JSONArray channelListJsonV1 = settingsV1Json.optJSONArray("saved-channels");
			if (channelListJsonV1 != null) {
				for (int i = 0; i < channelListJsonV1.length(); i++) {
					JSONObject obj = channelListJsonV1.optJSONObject(i);
					if (obj != null) {
						String savedChannel = obj.optString("saved_in_cpp", "");
						// Entries without a "saved_in_cpp" string, or whose text fails to
						// deserialize, are skipped without notice, so the new file can hold fewer
						// channels than the old one.
						if (!savedChannel.equals("")) {
							Channel channel = Channel.deserializeFromJSON(savedChannel);
							if (channel != null) {
								channelList.addChannel(channel);
							}
						}
					}
				}
			}

			// save channels to the new file
			boolean stored = false;
			try {
				JSONObject channelListJsonV2 = new JSONObject();
				channelListJsonV2.put("caption", "Channels V1->V2");
				// The old layout carries no orbital position or scan index, so both are written as
				// 0.
				channelListJsonV2.put("orbital-position", 0);
				channelListJsonV2.put("scan-index", 0);
				channelListJsonV2.put("channels", collectionToJSONArray(channelList.getChannels()));
				
				JSONObject settingsV2Json = new JSONObject();
				// Only the first list slot receives the migrated channels.
				settingsV2Json.putOpt("saved-channels-1", channelListJsonV2);
				stored = storeJsonObject(settingsV2Json, settingsV2);
			} catch (Exception e) {
				Log.exception(TAG, e);
			}
			
			// delete old file, unless its channels could not be saved
			if (stored) {
				SettingsHelper.deleteSettingsFile(settingsV1);
			}
		}
	}
	
}
