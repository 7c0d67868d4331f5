package com.evmero.nettv.route.searchdevice;

import android.content.Context;

import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.Globals;
import com.evmero.util.ThreadManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * Asks the device for its Wi-Fi scan list over UDP: one request datagram to the host and port of
 * RouteSharedPrefrence.HOST (port 80 when absent); the reply text (scanfile format) goes to
 * onGetSSID, no reply within the timeout to onConnectionTimeOut.
 */
public class UdpUtil {
	private static final String TAG = "UdpUtil";
	private static final String REQUEST = "/getfile/scanfile";
	private static final int TIMEOUT = 3000;

	public interface UdpUtilServerConnectListener {
		void onGetSSID(String ssidList);

		void onConnectionTimeOut();
	}

	private final UdpUtilServerConnectListener mListener;
	private volatile DatagramSocket mSocket;

	public UdpUtil(Context context, UdpUtilServerConnectListener listener) {
		mListener = listener;
	}

	public void startServerScan() {
		ThreadManager.getThreadManagerInstance().threadManageExe(new Runnable() {
			@Override
			public void run() {
				String host = RouteSharedPrefrence.HOST;
				// Split like ScanDevice: text after the last ':' is the port, otherwise 80.
				int colon = host.lastIndexOf(':');
				DatagramSocket socket = null;
				try {
					String name = colon < 0 ? host : host.substring(0, colon);
					// A non-numeric port throws inside the try and is reported as a timeout, since
					// no socket exists yet.
					int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
					socket = new DatagramSocket();
					// Published before the blocking receive so stopServerScan can close it and end
					// the wait.
					mSocket = socket;
					socket.setSoTimeout(TIMEOUT);
					byte[] request = REQUEST.getBytes("UTF-8");
					socket.send(new DatagramPacket(request, request.length, new InetSocketAddress(name, port)));
					// A reply longer than 8192 bytes is cut to that length.
					byte[] buf = new byte[8192];
					DatagramPacket reply = new DatagramPacket(buf, buf.length);
					socket.receive(reply);
					mListener.onGetSSID(new String(reply.getData(), 0, reply.getLength(), "UTF-8"));
				} catch (SocketTimeoutException e) {
					mListener.onConnectionTimeOut();
				} catch (IOException | RuntimeException e) {
					// A socket closed by stopServerScan ends the scan without a report.
					if (socket == null || !socket.isClosed()) {
						Globals.LogExec(TAG, "startServerScan", e);
						mListener.onConnectionTimeOut();
					}
				} finally {
					if (socket != null) {
						// Closing a socket already closed by stopServerScan has no further effect.
						socket.close();
					}
				}
			}
		});
	}

	public void stopServerScan() {
		DatagramSocket socket = mSocket;
		// Only the socket of the latest scan is held. An earlier scan still waiting ends by its
		// own timeout.
		mSocket = null;
		if (socket != null) {
			socket.close();
		}
	}
}
