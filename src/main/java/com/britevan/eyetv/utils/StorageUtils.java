/*
 * Resolves the absolute folder paths the app uses: app-specific external files, a public
 * recordings folder, the external storage root, the native library folder and the internal files
 * folder. Most methods try a platform API first and fall back to a path built from the package
 * name or the data directory. Only getRecordingPath creates folders. ResourceUtils builds its copy
 * destinations on getAppStoragePath.
 */
package com.britevan.eyetv.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.britevan.eyetv.EyeTVApp;

import java.io.File;

public class StorageUtils {

	/** Absolute path to Application Storage */
	public static String getAppStoragePath() {
		Context context = EyeTVApp.getAppContext();
		String path = "";
		// getExternalFilesDir can return null when external storage is unavailable. The fallback
		// then builds the Android/data/<package>/files path under the external storage root but
		// does not create it.
		File dir = context.getExternalFilesDir(null);
		if(dir != null)
			path = dir.getAbsolutePath();

		if (path == null || path.length() <= 0) {
			String packageName = context.getPackageName();
			File externalPath = Environment.getExternalStorageDirectory();
			File dataPath = new File(externalPath.getAbsolutePath()
					+ "/Android/data/" + packageName + "/files");
			path = dataPath.getAbsolutePath();
		}
		return path;
	}

	/** Absolute path to Recording Storage */
	public static String getRecordingPath() {
		// The path is returned whether or not the folder or the .nomedia marker could be created,
		// because creation errors are ignored.
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/Recordings";
		
		if(path != null) {
			File dirPath = new File(path);
			if(!dirPath.exists())
				dirPath.mkdirs();

			// try to create ".nomedia" file that excludes recording files from being scanned by the android player
		 	String filename = path + "/.nomedia";
		 	File nomediaFile = new File(filename);
			if (!nomediaFile.exists()) {
				try {
					nomediaFile.createNewFile();
				} catch (Exception exception) {
					;
				}
			}
		}
		return path;
	}
	
	/** Absolute path to External Storage */
	public static String getExternalStoragePath() {
		String path = "";
		File externalPath = Environment.getExternalStorageDirectory();
		if(externalPath != null)
			path = externalPath.getAbsolutePath();
		return path;
	}
	
	public static String getLibraryPath() {
		// Stays empty when there is no context or ApplicationInfo. Otherwise an empty
		// nativeLibraryDir falls back to lib under the data directory.
		String path = "";
		
		Context context = EyeTVApp.getAppContext();
		if (context != null) {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			if (applicationInfo != null) {
				path = applicationInfo.nativeLibraryDir;
				if(path == null || path.length() == 0) {
					path = applicationInfo.dataDir + "/lib";
				}
			}
		}
		
		return path;
	}
	
	
	public static String getInternalSettingsPath() {
		String internalSettingsPath = "";
		Context context = EyeTVApp.getAppContext();

		if (context != null) {
			
			File fileFolder = context.getFilesDir();
			if (fileFolder != null) {
				internalSettingsPath = fileFolder.getAbsolutePath();
			}
			
			if(internalSettingsPath.length() == 0) {
				ApplicationInfo applicationInfo = context.getApplicationInfo();
				if (applicationInfo != null) {
					internalSettingsPath = applicationInfo.dataDir + "/files";
				}
			}
		}
		
		return internalSettingsPath;
	}

}
