package com.evmero.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small text file helpers (UTF-8).
 */
public class FileUtil {

	/** Writes content to path, replacing the file; false if it cannot be written. */
	public static boolean writeStringToFile(String path, String content) {
		if (path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so old content is replaced, not
			// appended to.
			out = new FileOutputStream(path);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			Globals.LogExec(Globals.TAG, "FileUtil--writeStringToFile " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					// A failed close after a complete write still counts as success.
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** Reads the whole stream as UTF-8 text; the caller closes the stream. */
	public static String getStringFromInputStream(InputStream is) throws IOException {
		return new String(readAll(is), "UTF-8");
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole content is held in memory, read in 8 KB chunks.
		byte[] buf = new byte[8192];
		int n;
		// Only -1 means end of stream; a short read just loops.
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
