/*
 * Plain holder for a device's name, IP, MAC, tuners and system version, each starting as an empty
 * string, with a toString that prints every field quoted.
 */
package com.evmero.bean;

public class RalinkDeviceInfo {
	public String name     = "";
	public String ip       = "";
	public String mac      = "";
	public String tuners   = "";
	public String systemVer = "";
	
	@Override
	public String toString() {
		return "RalinkDeviceInfo{" + "name='" + name + '\'' + ", ip='" + ip
				+ '\'' + ", mac='" + mac + '\'' + ", tuners='" + tuners + '\''
				+ ", systemVer='" + systemVer + '\'' + '}';
	}
}
