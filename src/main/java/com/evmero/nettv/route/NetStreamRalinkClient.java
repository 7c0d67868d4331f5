/*
 * Drives a device over HTTP at RouteSharedPrefrence.HOST: it fetches and merges a Wi-Fi list,
 * sends the chosen network and key, erases, reboots, reads version, device info and air mode, and
 * uploads app data or firmware. All operations except upgradeData run on a ThreadManager worker
 * and report through mListener. Replies are sorted the same way: null means the request failed
 * (onRouteConnectExec), the text "authorizationFail" means onAuthFail, in some methods an empty
 * reply means onModeExec, and anything else goes to that operation's finish callback. The
 * inherited mWifiList is shared state: getSsidList and the UDP listener fill it, and wifiSetting
 * reads an entry from it by index.
 */
package com.evmero.nettv.route;

import android.content.Context;

import com.evmero.nettv.route.searchdevice.UdpUtil;
import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.FileUtil;
import com.evmero.util.Globals;
import com.evmero.util.HttpUtil;
import com.evmero.util.ThreadManager;
import com.evmero.util.WIFIManageUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStreamRalinkClient extends RalinkClient {

	private static final String GET_WIFI_SSID = "/getfile/scanfile";
	private static final String CONNECT_SSID = "/putfile";		
	public static final String getDeviceIPTag ="<tr><td>IP</td><td>";
	public static final String getDeviceNameTag ="<tr><td>Name</td><td>";
	public static final String getDeviceTunersTag ="<tr><td>Tuners</td><td>";
	public static final String getDeviceMACTag ="<tr><td>MAC</td><td>";
	public static final String getEndTag ="</td></tr>";
	public static final String upgradeData = "/putapp";
	public static final String upgradeFirmware ="/fwupload";	
	public final static String reboot = "/reboot";
	public final static String erase = "/erase";
	public final static String getVersion = "/getfile/version";
	public final static String getDeviceInfo = "/version";
	public final static String getAirmode = "/getAirmode";
	/**
	 * Java reads this as backslash-t, which String.split's regex engine matches as a tab
	 * character.
	 */
	public static final String TAB = "\\t";
	UdpUtil udpUtil;
	/**
	 * Picks the source for getSsidList: false means fetch from the device, true means merge the
	 * phone's own scan. It is set at the start of getSSidFromHttp and cleared on a failed or
	 * unauthorised fetch, but only when a listener is present.
	 */
	boolean isGetedSSid = false;
	

	public NetStreamRalinkClient(Context context, RalinkClientListener listener) {
		super(context,listener);
	}

	@Override
	public void wifiSetting(final int index,final boolean isSecurity,final String pwd,final boolean containsWEP,final String wifi_item_keyValues) {

		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				StringBuilder content = new StringBuilder();
				String strUrl = "http://" + RouteSharedPrefrence.HOST
						+ CONNECT_SSID ;
				Globals.debug(TAG, "NetStreamRalinkClient--wifiSetting  connectSSID url=" + strUrl + ",  isSecurity="
						+ isSecurity +",containsWEP="+containsWEP);
				// With no list, the task ends without calling any listener method.
				if(mWifiList==null || mWifiList.size()==0)
				{
					return ;
				}
				WiFi wifi = mWifiList.get(index);
				if (wifi == null) {
					Globals.debug(TAG, "connectSSID params error!");
					return;
				}
				String ssid = wifi.getSsid();
				String signal = wifi.getSignal();
				String security = wifi.getSecurity();
				// The uploaded file holds the security line and the SSID line, then either the
				// password or, for WEP, the key value and its number, each ending in enterSplit.
				content.append(security + enterSplit);
				content.append(ssid+ enterSplit);
				Globals.debug(TAG, "NetStreamRalinkClient--wifiSetting ssid="+ssid);
				if (isSecurity) {
					if (containsWEP == false) {
						content.append(pwd+ enterSplit);
					}
					else {
						if(wifi_item_keyValues!=null)
						{
							try {
							JSONObject wifiKeyjsonObject= new JSONObject(wifi_item_keyValues);
							int apcli_default_key = wifiKeyjsonObject.getInt("apcli_default_key");
							// apcli_default_key is zero-based but the key fields are numbered from
							// one. A default of 0 reads "apcli_key1" and writes its value, then
							// "1".
							int selectKey = apcli_default_key+1;
							String selectKeyValue = wifiKeyjsonObject.getString("apcli_key"+selectKey);
							content.append(selectKeyValue + enterSplit);	
							content.append(selectKey + enterSplit);
							
							Globals.debug(TAG, "NetStreamRalinkClient--wifiSetting--apcli_default_key="
							+apcli_default_key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}			
					}
				}
				Globals.debug(TAG, "NetStreamRalinkClient--wifiSetting  content length=" + content.length());
				String httpResponse = null;
				// If the file cannot be written, httpResponse stays null and the listener gets
				// onRouteConnectExec, as for a network failure.
				boolean writeRet = FileUtil.writeStringToFile(Globals.opModeSaveFilePath, content.toString());
				if (writeRet) {
					httpResponse = HttpUtil.uploadFileToServer(strUrl, wifiConfigFileName, Globals.opModeSaveFilePath,
							USER_NAME,USER_PWD);
				}
				Globals.debug(TAG, "NetStreamRalinkClient--wifiSetting  connectSSID httpResponse=" + httpResponse);
				// Order matters: null is tested first, then the empty reply, then
				// "authorizationFail"; only other replies reach the two-second pause and the
				// success check.
				if(httpResponse==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(httpResponse!=null&&httpResponse.equals(""))
				{
					if(mListener!=null)
					{
						mListener.onModeExec();
					}
				}
				else if(httpResponse!=null&&httpResponse.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else
				{
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {				
						e.printStackTrace();
					}
					// Passes whenever the reply contains "success" anywhere. The listener also
					// gets back the signal and security saved from the chosen entry.
					boolean isSuccess = parserRouteReturnResult(httpResponse);
					if (mListener != null) {
						mListener.onWIFISettingFinished(isSuccess, ssid, pwd, security, signal,wifi_item_keyValues);
					}
				}	
			}
		});
	}

	/**
	 * A substring test, so "upload success" gives true and null or "failed" gives false.
	 * wifiSetting, upgradeData and upgradeFirmware use it.
	 */
	private boolean parserRouteReturnResult(String response) {
		if (response != null && response.contains("success")) {
			return true;
		}
		return false;
	}

	@Override
	public void getSsidList() {

		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				// The first call fetches from the device. Later calls merge the Android scan into
				// that list, unless a failed fetch cleared the flag.
				if(!isGetedSSid){
					getSSidFromHttp();
				}else{					
					getSSidFromAndroid();
				}

			}
		});

	}


	/**
	 * Keeps the entries already in mWifiList and appends each scanned network whose SSID is not
	 * yet there. A matching SSID keeps the device's entry and security. After a one-second pause
	 * it reports the list, or onRouteConnectExec if the list is still empty.
	 */
	public void getSSidFromAndroid() {
		if(mWifiList==null)
		{
			mWifiList = new ArrayList<WiFi>();	
		}
		Globals.debug(TAG, "NetStreamRalinkClient--getSSidFromAndroid");
			
		WIFIManageUtil wifiManageUtil = WIFIManageUtil.getWIFIManageUtilInstance(mContext);
		ArrayList<WiFi> mWifiArrayList = wifiManageUtil.getWifiListByAndroid();			
		int mWifiArraySize = mWifiArrayList.size();
		for(int i=0;i<mWifiArraySize;i++){
			WiFi wiFi = mWifiArrayList.get(i);
			String ssid = wiFi.getSsid();
			boolean checkIsExisted = checkSSIdIsExisted(mWifiList,ssid);
			if(!checkIsExisted){
				mWifiList.add(wiFi);
			}
		}		
		Globals.debug(TAG, "NetStreamRalinkClient--getSsidList mWifiList=" + mWifiList);
		int size = mWifiList.size();
		Globals.debug(TAG, "NetStreamRalinkClient--getSsidList mWifiList size="+size);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		
			e.printStackTrace();
		}
		if(mWifiList!= null &&size>0){
			if (mListener != null) {
				mListener.onGetWifiListFinish(mWifiList);
			}
		}else{
			if(mListener!= null){
				mListener.onRouteConnectExec();
			}
		}
	
	}

	/**
	 * Builds the UdpUtil once and reuses it on later calls. Results come back only through
	 * udpUtilServerConnectListener, as onGetSSID or onConnectionTimeOut.
	 */
	public  void getSSIdFromUdp() {

		if(udpUtil==null){
			udpUtil = new UdpUtil(mContext,udpUtilServerConnectListener);
		}
		udpUtil.startServerScan();
	}


	public void getSSidFromHttp() {

		// The flag is set before the request, so a second getSsidList while this one runs takes
		// the Android path.
		isGetedSSid = true;
		String strUrl = "http://" + RouteSharedPrefrence.HOST + GET_WIFI_SSID;
		Globals.debug(TAG, "NetStreamRalinkClient--getSsidList url=" + strUrl);
		String httpResponse = null;
		try {
			httpResponse = HttpUtil.httpGet(strUrl,null);		
			Globals.debug(TAG, "NetStreamRalinkClient--getSsidList httpResponse=" + httpResponse);
		} catch (IOException e) {
			Globals.LogExec(TAG, "NetStreamRalinkClient--NetStreamRalinClient--GetSSIdList", e);
		}finally{
			Globals.debug(TAG, "NetStreamRalinkClient--getSsidList httpResponse=" + httpResponse);
			
			if(httpResponse==null)
			{
				if(mListener!=null)
				{
					isGetedSSid = false;
					mListener.onRouteConnectExec();					
				}
			}
			else if(httpResponse!=null&&httpResponse.equals("authorizationFail")){
				if(mListener!=null)
				{
					isGetedSSid = false;
					mListener.onAuthFail();
				}
				
			}else{				
				// clear() empties the old list object in place. A list handed out earlier through
				// onGetWifiListFinish becomes empty before the new list replaces it.
				if (mWifiList != null) {
					mWifiList.clear();
				}
				mWifiList = parserSSIDList(httpResponse);
				Globals.debug(TAG, "NetStreamRalinkClient--getSsidList mWifiList=" + mWifiList);
				if (mListener != null) {
					mListener.onGetWifiListFinish(mWifiList);
				}
			}
			Globals.debug(TAG, "getSsidList exit");
		}
		
	}


	/**
	 * Splits the reply on enterSplit. Each trimmed line is then split on tabs: field one is the
	 * SSID, field two the security, and later fields are ignored. Lines without a tab are dropped,
	 * and repeats of the same SSID and security are kept once. For example, "Home\tWPA2",
	 * "Home\tWPA2" and "Cafe" give one Home/WPA2 entry. Signal is never set.
	 */
	private ArrayList<WiFi> parserSSIDList(String response) {
		Globals.debug(TAG, "parserSSIDList response=" + response);
		ArrayList<WiFi> arrayList = new ArrayList<WiFi>();
		try {
			String[] repsonseList = response.split(enterSplit);
			int length = repsonseList.length;
			for (int i = 0; i < length; i++) {
				String[] wifiSplit = repsonseList[i].trim().split(TAB);
				if (wifiSplit.length>1) {
					String wifi_ssid = wifiSplit[0].trim();
					String wifi_security = wifiSplit[1].trim();
					boolean checkIsExisted = checkSSIdIsAndSecurityExisted(arrayList,wifi_ssid,wifi_security);
					if(!checkIsExisted){
						WiFi wifi = new WiFi();
						wifi.setSsid(wifi_ssid);
						wifi.setSecurity(wifi_security);
						arrayList.add(wifi);
					}

				}
			}
		} catch (Exception e) {
			Globals.LogExec(TAG, "NetStreamRalinkClient--parserSSIDList", e);
		}
		return arrayList;
	}

	/**
	 * Linear search that stops at the first entry matching both SSID and security. Stored entries
	 * need a non-null SSID and security, since equals is called on them.
	 */
	public boolean checkSSIdIsAndSecurityExisted(ArrayList<WiFi> arrayList,String wifi_ssid,String wifi_security){
		int size = arrayList.size();
		boolean result = false;
		for(int i=0;i<size;i++){
			WiFi wiFi = arrayList.get(i);
			String ssid = wiFi.getSsid();
			String security = wiFi.getSecurity();
			if(ssid.equals(wifi_ssid)&&security.equals(wifi_security)){
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Matches on SSID alone, so networks with the same name but different security count as one.
	 * The Android merge relies on this.
	 */
	public boolean checkSSIdIsExisted(ArrayList<WiFi> arrayList,String wifi_ssid){
		int size = arrayList.size();
		boolean result = false;
		for(int i=0;i<size;i++){
			WiFi wiFi = arrayList.get(i);
			String ssid = wiFi.getSsid();
			if(ssid.equals(wifi_ssid)){
				result = true;
				break;
			}
		}

		return result;
	}


	/**
	 * There is no empty-reply branch here. An empty reply goes to parserEraseReturnResult and is
	 * reported as onEraseFinish(false).
	 */
	@Override
	public void erase() {
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--erase ");
				String eraseUrlString = "http://" + RouteSharedPrefrence.HOST + erase;
				String eraseResult = null;
				try {
					eraseResult = HttpUtil.httpGet(eraseUrlString,null);
				} catch (IOException e) {
					Globals.LogExec(Globals.TAG, "NetStreamRalinkClient--erase", e);
				}
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--erase erase="+eraseResult+",mListener="+mListener);
				if(eraseResult==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(eraseResult!=null&&eraseResult.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else if(mListener!=null)
				{
					boolean onEraseResult = parserEraseReturnResult(eraseResult);
					mListener.onEraseFinish(onEraseResult);
				}
			}
		});
	}
	/**
	 * A response containing "OK" counts as success; this check is also used for reboot.
	 */
	private boolean parserEraseReturnResult(String erase) {
		if (erase != null && erase.contains("OK")) {
			return true;
		}
		return false;
	}
	

	/**
	 * The raw reply text is handed to onGetDeviceInfoFinish without parsing.
	 */
	@Override
	public void getDeviceInfo() {
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--getDeviceInfo ");
				String urlString = "http://" + RouteSharedPrefrence.HOST + getDeviceInfo; 
				String getDeviceInfoResult = null;
				try {
					getDeviceInfoResult = HttpUtil.httpGet(urlString,null);
				} catch (IOException e) {
					Globals.LogExec(Globals.TAG, "NetStreamRalinkClient--getDeviceInfo", e);
				}
				Globals.debug(Globals.TAG,
						"NetStreamRalinkClient--getDeviceInfo getDeviceInfoResult=" + getDeviceInfoResult);
				if(getDeviceInfoResult==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(getDeviceInfoResult!=null&&getDeviceInfoResult.equals(""))
				{
					if(mListener!=null)
					{
						mListener.onModeExec();
					}
				}
				else if(getDeviceInfoResult!=null&&getDeviceInfoResult.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}	
				else if (mListener != null) {
						mListener.onGetDeviceInfoFinish(getDeviceInfoResult);					
				}
		
			}
		});
		
	}

	/**
	 * Reads the version file; any reply that is not null, empty or "authorizationFail" is passed
	 * on untouched.
	 */
	@Override
	public void getVersion() {
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {

				Globals.debug(Globals.TAG, "NetStreamRalinkClient--getVersion ");
				String strUrl = "http://" + RouteSharedPrefrence.HOST + getVersion;
				String getVersionResult = null;
				try {
					getVersionResult = HttpUtil.httpGet(strUrl,null);
				} catch (IOException e) {
					Globals.LogExec(Globals.TAG, "NetStreamRalinkClient--getVersionResult", e);
				}
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--getVersion getVersionResult=" + getVersionResult);
				if(getVersionResult==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(getVersionResult!=null&&getVersionResult.equals(""))
				{
					if(mListener!=null)
					{
						mListener.onModeExec();
					}
				}
				else if(getVersionResult!=null&&getVersionResult.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else if (mListener != null) {
					mListener.onGetVersionFinish(getVersionResult);					
				}	
			}
		});
			
	}
	
	@Override
	public void upgradeData(String putAppFileName,Context context,String userName,String pwd) {
		Globals.debug(Globals.TAG, "NetStreamRalinkClient--upgradeData putAppFileName="+putAppFileName);
		String strUrl = "http://" + RouteSharedPrefrence.HOST + upgradeData;
		String putAppResultStr = HttpUtil.sendFileToServier(context,strUrl,putAppFileName,userName,pwd);
		Globals.debug(Globals.TAG, "NetStreamRalinkClient--upgradeData putAppResultStr="+putAppResultStr);
		if(putAppResultStr==null)
		{
			if(mListener!=null)
			{
				mListener.onRouteConnectExec();
			}
		}
		else if(putAppResultStr!=null&&putAppResultStr.equals("authorizationFail"))
		{
			if(mListener!=null)
			{
				mListener.onAuthFail();
			}
		}
		else
		{			
			boolean putAppResult = parserRouteReturnResult(putAppResultStr);
			if (mListener != null) {
				mListener.onUpgradeDataFinish(putAppResult);
			}
		}
	}

	@Override
	public void upgradeFirmware(final Context context,final String userName,final String pwd) {
		
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
		
				String fwfilename = getFirewareUpgradeFileName();
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--fwupload fwfilename="+fwfilename);
				String strUrl = "http://" + RouteSharedPrefrence.HOST + upgradeFirmware;
				String fwuploadResult = HttpUtil.sendFileToServier(context,strUrl,fwfilename,userName,pwd);
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--fwupload fwuploadResult="+fwuploadResult);
				if(fwuploadResult==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(fwuploadResult!=null&&fwuploadResult.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else if (mListener != null) {
					boolean fwuploadResultValue = parserRouteReturnResult(fwuploadResult);
					mListener.onUpgradeFirmwareFinish(fwuploadResultValue);
				}

			}
		});

	}

	@Override
	public void reboot() {
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--reboot ");
				String strUrl = "http://" + RouteSharedPrefrence.HOST + reboot;
				String rebootResult = null;
				try {
					rebootResult = HttpUtil.httpGet(strUrl,null);
				} catch (IOException e) {
					Globals.LogExec(Globals.TAG, "NetStreamRalinkClient--reboot", e);
				}
				Globals.debug(Globals.TAG, "NetStreamRalinkClient-- reboot="+rebootResult);
				if(rebootResult==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(rebootResult!=null&&rebootResult.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else if (mListener != null) {
					boolean rebootSuccess = parserEraseReturnResult(rebootResult);
					mListener.onRebootFinish(rebootSuccess);
				}
			}
		});
	}
	
	
	@Override
	public void getAirMode() {
		ThreadManager threadManager = ThreadManager.getThreadManagerInstance();
		threadManager.threadManageExe(new Runnable() {
			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamRalinkClient--getAirMode ");
				String strUrl = "http://" + RouteSharedPrefrence.HOST + getAirmode;
				String airModeStr = null;
				try {
					airModeStr = HttpUtil.httpGet(strUrl,null);
				} catch (IOException e) {
					Globals.LogExec(Globals.TAG, "NetStreamRalinkClient--getAirMode", e);
				}
				Globals.debug(Globals.TAG, "NetStreamRalinkClient-- getAirMode="+airModeStr);
				if(airModeStr==null)
				{
					if(mListener!=null)
					{
						mListener.onRouteConnectExec();
					}
				}
				else if(airModeStr!=null&&airModeStr.equals("authorizationFail"))
				{
					if(mListener!=null)
					{
						mListener.onAuthFail();
					}
				}
				else if (mListener != null) {
					// The air mode reply is passed on as it came.
					mListener.onGetAirModeFinish(airModeStr);
				}
			}
		});
	}
	
	
	/**
	 * Receives the UDP scan results started by getSSIdFromUdp. udpUtil is already built before
	 * this listener is handed to UdpUtil.
	 */
	UdpUtil.UdpUtilServerConnectListener udpUtilServerConnectListener = new UdpUtil.UdpUtilServerConnectListener() {

		@Override
		public void onGetSSID(String ssidList) {
			Globals.debug(TAG, "udpUtilServerConnectListener--getSsidList exit");
			udpUtil.stopServerScan();
			if (mWifiList != null) {
				mWifiList.clear();
			}
			mWifiList = parserSSIDList(ssidList);
			Globals.debug(TAG, "NetStreamRalinkClient--getSsidList mWifiList=" + mWifiList);
			if (mListener != null) {
				mListener.onGetWifiListFinish(mWifiList);
			}
				
		}

		@Override
		public void onConnectionTimeOut() {
			Globals.debug(TAG, "udpUtilServerConnectListener--onConnectionTimeOut");

			if(mListener!=null)
			{
				mListener.onRouteConnectExec();
			}
		}
	};
}
