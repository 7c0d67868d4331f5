/*
 * Stand-in for the SSDP helper class of a small SSDP library (org.ray.upnp) that is not published.
 */
package org.ray.upnp.ssdp;

import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;

/** Reads the header lines of an SSDP message (HTTP over UDP). */
public class SSDP {
	/** The value of header name (case-insensitive), trimmed; null when the packet has no such header. */
	public static String parseHeaderValue(DatagramPacket dp, String name) {
		for (String line : text(dp).split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	static String text(DatagramPacket dp) {
		return new String(dp.getData(), dp.getOffset(), dp.getLength(), StandardCharsets.UTF_8);
	}
}
