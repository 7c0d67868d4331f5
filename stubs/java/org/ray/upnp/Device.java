/*
 * Stand-in for the UPnP device description class of a small SSDP library (org.ray.upnp) that is not
 * published: the fields of the first <device> of a description fetched over HTTP.
 */
package org.ray.upnp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A UPnP device as its description XML names it; CAPS is the SAT>IP satip:X_SATIPCAP element. */
public class Device {
	public String deviceType = "";
	public String friendlyName = "";
	public String manufacturer = "";
	public String modelName = "";
	public String UDN = "";
	public String serialNumber = "";
	public String CAPS = "";

	/**
	 * Fetches the description at url (HTTP GET) and reads the first device element. Never null and
	 * never throws: a description that cannot be fetched or parsed gives a device with empty fields.
	 */
	public static Device createInstanceFromXML(String url) {
		Device device = new Device();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			try {
				InputStream in = connection.getInputStream();
				try {
					NodeList devices = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("device");
					if (devices.getLength() > 0) {
						for (Node node = devices.item(0).getFirstChild(); node != null; node = node.getNextSibling()) {
							if (!(node instanceof Element)) {
								continue;
							}
							String value = node.getTextContent().trim();
							switch (node.getNodeName()) {
								case "deviceType":
									device.deviceType = value;
									break;
								case "friendlyName":
									device.friendlyName = value;
									break;
								case "manufacturer":
									device.manufacturer = value;
									break;
								case "modelName":
									device.modelName = value;
									break;
								case "UDN":
									device.UDN = value;
									break;
								case "serialNumber":
									device.serialNumber = value;
									break;
								case "satip:X_SATIPCAP":
									device.CAPS = value;
									break;
								default:
									break;
							}
						}
					}
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Unreachable or unreadable description: the fields stay empty.
		}
		return device;
	}
}
