/*
 * Keeps one shared wrapper around the system Wi-Fi service and lists nearby networks from it.
 * Listing first switches Wi-Fi on, waits while the radio is still enabling, then reads the scan
 * results the system already holds and turns each entry with a non-empty SSID into a WiFi object
 * with a security label. The name lookup searches that freshly built list.
 */
package com.evmero.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.evmero.nettv.route.WiFi;

import java.util.ArrayList;
import java.util.List;

public class WIFIManageUtil {
	private static WIFIManageUtil wifiManageUtil;
	WifiManager wifiManager;
	Context mContext;
	public static String wifiNameString="NetstreamAir";
	private WIFIManageUtil(Context context){
		this.mContext=context;
		wifiManager=(WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	}
	/**
	 * The first call creates the instance with the application context, so the singleton never
	 * holds the caller's own context. Contexts passed on later calls are ignored.
	 */
	public static WIFIManageUtil getWIFIManageUtilInstance(Context context){
		if(wifiManageUtil==null){
			synchronized (WIFIManageUtil.class) {
				if(wifiManageUtil==null){
					wifiManageUtil=new WIFIManageUtil(context.getApplicationContext());
				}
			}
		}
		return wifiManageUtil;
	}
	

	/**
	 * 判断扫描到的WIFI列表中是否包含该名称
	 */
	public boolean isConsideWifiName(String wifiname){
		boolean result = false;
		if( wifiname != null ){
			// Every lookup rebuilds the list, which also tries to switch Wi-Fi on. A null name, or
			// no matching SSID, gives false.
			ArrayList<WiFi> arrayList = getWifiListByAndroid();
			int len = arrayList.size();
			for(int i = 0 ; i < len ; i++){
				WiFi wiFi = arrayList.get(i);
				String wifi_SSID=wiFi.getSsid();
				// The match is exact and case-sensitive.
				if(wifi_SSID.equals(wifiname)){
					result=true;
					break;
				}
			}
		}
		return result;
	}

	public ArrayList<WiFi> getWifiListByAndroid(){
		ArrayList<WiFi> mArrayWifiList = new ArrayList<WiFi>();
		boolean openWifi=openWifi();
		Globals.debug(Globals.TAG, "getWifiListByAndroid openWifi="+openWifi);
		// If Wi-Fi cannot be switched on, the list stays empty.
		if(openWifi){
			// Polls every 100 ms until the radio leaves the enabling state, because scan results
			// read while it is still enabling may be empty. An interrupt ends the polling and is
			// kept for the caller.
			while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
	            try {
	                Thread.sleep(100);
	            } catch (InterruptedException e) {
	                Thread.currentThread().interrupt();
	                break;
	            }
	        }
			List<ScanResult> list=wifiManager.getScanResults();
            for (ScanResult scResult : list) {
                String ssidString=scResult.SSID;
                if (!TextUtils.isEmpty(ssidString)) {
                	WiFi wifi=new WiFi();
                    wifi.setSsid(ssidString);
                    String capabilities = scResult.capabilities;
                    String wifi_security="OPEN";
                    Globals.debug(Globals.TAG, "getWifiListByAndroid capabilities="+capabilities+",ssidString="+ssidString);
                    if (!TextUtils.isEmpty(capabilities)) {
						// WPA2 is tested before WPA because "WPA2" contains "WPA". For example,
						// "[WPA2-PSK-CCMP]" gives RSN, "[WPA-PSK-TKIP]" gives WPA, and "[ESS]"
						// stays OPEN.
						if (capabilities.contains("WPA2")) {
							wifi_security="RSN";
						} else if (capabilities.contains("WPA")||capabilities.contains("wpa")) {
							wifi_security="WPA";
						} else if (capabilities.contains("WEP")||capabilities.contains("wep")) {
							wifi_security="WEP";
						}
					}
                    Globals.debug(Globals.TAG, "getWifiListByAndroid wifi_security="+wifi_security);
                    wifi.setSecurity(wifi_security);
                    mArrayWifiList.add(wifi);
                }
            }
		}

		return mArrayWifiList;
	}
	/**
	 * 该方法是打开WIFI
	 */
	public boolean openWifi() {
		// Returns true when Wi-Fi is already on; otherwise returns the result of the enable
		// request.
		boolean bRet = true;
		if (!wifiManager.isWifiEnabled()) {
			bRet = wifiManager.setWifiEnabled(true);
		}
		return bRet;
	}
	
	public void closeWiFi(){
		wifiManager.setWifiEnabled(false);
	}
}
