package com.britevan.eyetv.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ResourceUtils {

	private static final String TAG = "ResourceUtils";

	/** Copy all assets from folder to local storage */
	public static String copyAssetsToLocalStorage(String folderToCopy) {
		String extStorageDirectory = StorageUtils.getAppStoragePath();

		String basepath = extStorageDirectory + File.separator + folderToCopy;
		
		File folder = new File(basepath);
		if(!folder.exists())
			folder.mkdirs();
		
		// Every asset is written under the same relative folder inside app storage, so the
		// returned base path mirrors the asset layout one level deep.
		AssetManager assetManager = EyeTVApp.getAppResources().getAssets();
		String[] files = null;
		try {
		    files = assetManager.list(folderToCopy);
		} catch (Exception e) {
			Log.e(TAG,"error reading from assets in " + folderToCopy);
			Log.exception(TAG, e);
		}
		
		// A failed list() leaves files null and nothing is copied, yet the base path is still
		// returned.
		if(files != null) {
			// Only the direct entries of the folder are copied; a subfolder entry fails to open as
			// a stream and is logged and skipped.
			for(int i=0;i<files.length;i++) {
				InputStream in = null;
				OutputStream out = null;
				try {
					// Each file has its own try, so one failed copy does not stop the rest;
					// existing files are always overwritten here, unlike the raw-resource copy.
					in = assetManager.open(folderToCopy + File.separator + files[i]);
					out = new FileOutputStream(basepath + File.separator +files[i]);
					
					byte[] buffer = new byte[1024];
					int read;
					while((read = in.read(buffer)) != -1){
					  out.write(buffer, 0, read);
					}
					in.close();
					out.flush();
					out.close();
				} catch (Exception e) {
					Log.e(TAG, "error copying file " + files[i]);
					Log.exception(TAG, e);
				} finally {
					// A copy that failed midway closes both streams too.
					closeStream(in);
					closeStream(out);
				}
			}
		}
		return basepath;
	}

	/** Copy resource file from res/raw/<resourceId> to local storage */
	public static void copyRawResourceToFile(int resourceId,
			String destinationPath, String resourceFilename,
			boolean forceOverride) {

		Resources res = EyeTVApp.getAppResources();
		// A resource id of zero or below is taken as absent and nothing is written.
		if (res != null && resourceId > 0) {
			// create directory if not exist
			File targetFolder = new File(destinationPath);
			if (!targetFolder.exists())
				targetFolder.mkdirs();

			String filename = destinationPath + File.separator
					+ resourceFilename;
			// An existing file is kept unless forceOverride is set, so an unchanged name never
			// picks up a newer resource by default.
			if (!FileUtils.fileExists(filename) || forceOverride) {
				BufferedOutputStream writer = null;
				BufferedInputStream reader = null;
				try {
					writer = new BufferedOutputStream(
							new FileOutputStream(filename));
					reader = new BufferedInputStream(res
							.openRawResource(resourceId));
					byte[] buffer = new byte[1024];

					while (true) {
						int len = reader.read(buffer);
						// A read of 0 also ends the copy, not only the -1 end of stream.
						if (len <= 0)
							break;

						writer.write(buffer, 0, len);
					}
					writer.flush();
					writer.close();

				} catch (Exception exception) {
					Log.exception(TAG, exception);
				} finally {
					closeStream(reader);
					closeStream(writer);
				}
			}
		}
	}

	/** Closes a stream that may not have been opened; a failing close is only logged. */
	private static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				Log.exception(TAG, e);
			}
		}
	}
	
    /** Copy multiple raw resources to file */
	public static void copyRawResourcesToFile(String destinationPath,
			String resourceFilterPrefix, String resourceSourceExtension,
			boolean forceOverride) {

		// Raw resources are found by reflection over the generated R.raw fields, so any resource
		// whose name starts with the prefix is copied, including longer names sharing it.
		Field[] fields = R.raw.class.getFields();
		for (Field field : fields) {
			String name = TextUtils.NoNullString(field.getName());
			if (name.startsWith(resourceFilterPrefix)) {
				try {
					int resourceId = field.getInt(null);
					// The target file name is the resource name plus the given extension, e.g.
					// prefix "sms" and ".inp" turn a resource "sms_fw" into "sms_fw.inp".
					copyRawResourceToFile(resourceId, destinationPath, name
							+ resourceSourceExtension, forceOverride);
				} catch (Exception exception) {
					Log.exception(TAG, exception);
				}
			}
		}
	}

	/** Copy USB Siano Firmware from raw folder to sms folder inside App Storage path */
	public static void copySianoUsbFirmware(boolean forceOverride) {
		if (Feature.Device.DetectUsbSiano || Feature.Device.DetectSPI) {
			String destinationPath = StorageUtils.getAppStoragePath() + File.separator + "sms";
			ResourceUtils.copyRawResourcesToFile(destinationPath, "sms", ".inp", forceOverride);
		}
	}
	
	/** Copy Meron Firmware from raw folder to firmware folder inside App Storage path */
	public static void copySianoMeronFirmware(boolean forceOverride) {
		if (Feature.Device.DetectMeron) {
			String destinationPath = StorageUtils.getAppStoragePath() + File.separator + "firmware";
			ResourceUtils.copyRawResourcesToFile(destinationPath, "genair_flashimage", ".flash", forceOverride);
			// Each prefix runs a separate pass over all raw fields; a resource matching two
			// prefixes would be copied twice under the same name.
			ResourceUtils.copyRawResourcesToFile(destinationPath, "meron", ".flash", forceOverride);
			ResourceUtils.copyRawResourcesToFile(destinationPath, "makalu", ".flash", forceOverride);
			ResourceUtils.copyRawResourcesToFile(destinationPath, "version", ".txt", forceOverride);
		}
	}

	
	/** Copy Tombea Firmware from raw folder to firmware folder inside App Storage path */
	public static void copyTombeaFirmware(boolean forceOverride) {
		if (Feature.Device.DetectNetstream || Feature.Device.DetectSATIP) {
			String destinationPath = StorageUtils.getAppStoragePath() + File.separator + "firmware";
			// Any raw resource starting with "v1" ends in ".update", so new resource names must
			// not start with that prefix by chance.
			ResourceUtils.copyRawResourcesToFile(destinationPath, "v1", ".update", forceOverride);
			ResourceUtils.copyRawResourcesToFile(destinationPath, "version_tombea", ".txt", forceOverride);
		}
	}
	
	/** Copy Channel Sorting Lists from raw folder to channelsort folder inside App Storage path */
	public static void copyChannelSortingResources(boolean forceOverride) {
		String destinationPath = StorageUtils.getAppStoragePath() + File.separator + "channelsort";
		ResourceUtils.copyRawResourcesToFile(destinationPath, "channelsort", ".xml", forceOverride);
	}
	
	/** Copy Portable Library Resources from raw folder to resources folder inside App Storage path */  
	public static void copyPortableLibResources(boolean forceOverride) {
		String destinationPath = StorageUtils.getAppStoragePath() + File.separator + "resources";
		ResourceUtils.copyRawResourcesToFile(destinationPath, "heiseikakuarib", ".ttf", forceOverride);
		ResourceUtils.copyRawResourcesToFile(destinationPath, "roboto_light", ".ttf", forceOverride);
	}
}
