/*
 * Stand-in for the M-SEARCH message class of a small SSDP library (org.ray.upnp) that is not published.
 */
package org.ray.upnp.ssdp;

/** An SSDP M-SEARCH request for one search target, given as its header line ("ST:urn:..."). */
public class SSDPSearchMsg {
	private final String mSearchTarget;

	public SSDPSearchMsg(String searchTarget) {
		mSearchTarget = searchTarget.regionMatches(true, 0, "ST:", 0, 3) ? searchTarget.substring(3).trim() : searchTarget.trim();
	}

	@Override
	public String toString() {
		return "M-SEARCH * HTTP/1.1\r\n"
				+ "HOST: " + SSDPSocket.target().getAddress().getHostAddress() + ":" + SSDPSocket.target().getPort() + "\r\n"
				+ "MAN: \"ssdp:discover\"\r\n"
				+ "MX: 3\r\n"
				+ "ST: " + mSearchTarget + "\r\n\r\n";
	}
}
