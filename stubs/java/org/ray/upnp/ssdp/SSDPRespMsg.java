/*
 * Stand-in for the M-SEARCH response class of a small SSDP library (org.ray.upnp) that is not published.
 */
package org.ray.upnp.ssdp;

import java.net.DatagramPacket;

/** Tells M-SEARCH responses apart. */
public class SSDPRespMsg {
	public static boolean isSSDPRespMsg(DatagramPacket dp) {
		return SSDP.text(dp).startsWith("HTTP/1.1 200");
	}
}
