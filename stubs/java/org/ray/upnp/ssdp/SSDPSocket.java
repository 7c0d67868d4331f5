/*
 * Stand-in for the socket class of a small SSDP library (org.ray.upnp) that is not published. The
 * SSDP address and port come from the system properties standin.ssdp.address and standin.ssdp.port
 * (default the standard group 239.255.255.250:1900), so that runs and tests stay on 127.0.0.1.
 */
package org.ray.upnp.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A UDP socket that sends SSDP messages to the SSDP address and receives what comes back. */
public class SSDPSocket {
	private final DatagramSocket mSocket;

	/**
	 * Bound to an ephemeral port of localInterface; it receives the answers to its M-SEARCH
	 * requests and notifications sent to it. The app only opens it with listen false.
	 */
	public SSDPSocket(InetAddress localInterface, boolean listen) throws IOException {
		mSocket = new DatagramSocket(new InetSocketAddress(localInterface, 0));
	}

	/** The SSDP address and port from the system properties. */
	static InetSocketAddress target() {
		return new InetSocketAddress(System.getProperty("standin.ssdp.address", "239.255.255.250"),
				Integer.getInteger("standin.ssdp.port", 1900));
	}

	public void send(String message) throws IOException {
		byte[] data = message.getBytes(StandardCharsets.UTF_8);
		mSocket.send(new DatagramPacket(data, data.length, target()));
	}

	/** Blocks until a packet arrives; throws once the socket is closed. */
	public DatagramPacket receive() throws IOException {
		DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
		mSocket.receive(packet);
		return packet;
	}

	public void close() {
		mSocket.close();
	}
}
