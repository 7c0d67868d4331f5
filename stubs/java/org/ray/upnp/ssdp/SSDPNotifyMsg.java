/*
 * Stand-in for the NOTIFY message class of a small SSDP library (org.ray.upnp) that is not
 * published, with the SAT>IP and cable server checks of its extended version.
 */
package org.ray.upnp.ssdp;

import java.net.DatagramPacket;

/** Checks on SSDP NOTIFY messages: the notification type (NT) and sub type (NTS). */
public class SSDPNotifyMsg {
	public static boolean isSSDPNotifyMsg(DatagramPacket dp) {
		return SSDP.text(dp).startsWith("NOTIFY * HTTP/1.1");
	}

	public static boolean isSatipServer(DatagramPacket dp) {
		return "urn:ses-com:device:SatIPServer:1".equalsIgnoreCase(SSDP.parseHeaderValue(dp, "NT"));
	}

	public static boolean isNetstream4CServer(DatagramPacket dp) {
		return "urn:britevan-com:device:NetstreamCableServer:1".equalsIgnoreCase(SSDP.parseHeaderValue(dp, "NT"));
	}

	public static boolean isAlive(DatagramPacket dp) {
		return "ssdp:alive".equalsIgnoreCase(SSDP.parseHeaderValue(dp, "NTS"));
	}

	public static boolean isByeBye(DatagramPacket dp) {
		return "ssdp:byebye".equalsIgnoreCase(SSDP.parseHeaderValue(dp, "NTS"));
	}

	public static boolean isUpdate(DatagramPacket dp) {
		return "ssdp:update".equalsIgnoreCase(SSDP.parseHeaderValue(dp, "NTS"));
	}
}
