package com.britevan.eyetv.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Reads the stream to its end as UTF-8 text; the caller closes the stream.
	 */
	public static String readFileAsString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// Decoded once at the end, so a multibyte character split across two reads stays whole.
		return out.toString("UTF-8");
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
}
