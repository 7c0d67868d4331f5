package com.evmero.nettv.route;

/**
 * One Wi-Fi network as seen by the device or the phone: SSID, security name and (optional) signal.
 */
public class WiFi {
	/**
	 * Any field may be null; toString then prints 'null'.
	 */
	private String ssid;
	private String security;
	private String signal;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getSignal() {
		return signal;
	}

	@Override
	public String toString() {
		return "WiFi{ssid='" + ssid + "', security='" + security + "', signal='" + signal + "'}";
	}
}
