package com.evmero.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP to the device. Replies are returned as text exactly as sent; a 401 answer becomes
 * AUTHORIZATION_FAIL, which the client reports through onAuthFail.
 */
public class HttpUtil {
	public static final String AUTHORIZATION_FAIL = "authorizationFail";
	/**
	 * Connecting fails after 5 s; a read waits up to 30 s for each piece of the reply.
	 */
	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * The boundary must not occur inside the uploaded bytes, or the part would end early.
	 */
	private static final String BOUNDARY = "----WizardFormBoundary";

	/**
	 * GET url (with "?" + param appended when param is not null). Returns the body, or
	 * AUTHORIZATION_FAIL; throws on connection errors and on other error statuses.
	 */
	public static String httpGet(String url, String param) throws IOException {
		// param is appended as given, so it must already be URL-encoded.
		HttpURLConnection conn = open(param == null ? url : url + "?" + param, null, null);
		try {
			return readReply(conn);
		} finally {
			// Runs even when readReply throws, so the connection is always released.
			conn.disconnect();
		}
	}

	/**
	 * Uploads the local file at filePath as the form field formName (multipart/form-data), with
	 * basic authentication when user is set. Returns the body, AUTHORIZATION_FAIL, or null on failure.
	 */
	public static String uploadFileToServer(String url, String formName, String filePath, String user, String pwd) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			// Only the last path segment is sent as filename; with no '/', lastIndexOf gives -1
			// and the whole path is used.
			String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
			// The whole file is read into memory before the request is built.
			return postFile(url, formName, fileName, FileUtil.readAll(in), user, pwd);
		} catch (IOException e) {
			Globals.LogExec(Globals.TAG, "HttpUtil--uploadFileToServer " + url, e);
			// Read and network failures both become null here, unlike httpGet, which throws.
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Uploads the bundled asset assetName as the form field "file". Returns the body,
	 * AUTHORIZATION_FAIL, or null on failure.
	 */
	public static String sendFileToServier(Context context, String url, String assetName, String user, String pwd) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			String fileName = assetName.substring(assetName.lastIndexOf('/') + 1);
			return postFile(url, "file", fileName, FileUtil.readAll(in), user, pwd);
		} catch (IOException e) {
			Globals.LogExec(Globals.TAG, "HttpUtil--sendFileToServier " + url, e);
			return null;
		} finally {
			close(in);
		}
	}

	private static String postFile(String url, String formName, String fileName, byte[] data, String user, String pwd)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Part header, blank line, raw bytes, then the closing boundary with its trailing "--",
		// all with CRLF line ends.
		body.write(("--" + BOUNDARY + "\r\n"
				+ "Content-Disposition: form-data; name=\"" + formName + "\"; filename=\"" + fileName + "\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));

		HttpURLConnection conn = open(url, user, pwd);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// The body is built first so its exact length is known; fixed-length mode sends
			// Content-Length and streams it without buffering again.
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				// Every body byte is written and the stream closed before readReply asks for the
				// status.
				out.close();
			}
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url, String user, String pwd) throws IOException {
		URL u = new URL(url);
		if (u.getHost().length() == 0) {
			throw new IOException("no device address in " + url);
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		if (user != null) {
			// A null pwd is sent as empty; NO_WRAP keeps the Base64 value on one line, as a header
			// requires.
			String auth = user + ":" + (pwd == null ? "" : pwd);
			conn.setRequestProperty("Authorization",
					"Basic " + Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP));
		}
		return conn;
	}

	private static String readReply(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Returned, not thrown, so callers can tell a refused login from a lost connection.
		if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			return AUTHORIZATION_FAIL;
		}
		// Any other status, including other 2xx codes, is an error.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			// Decoded as UTF-8 whatever charset the reply declares.
			return FileUtil.getStringFromInputStream(in);
		} finally {
			in.close();
		}
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
