package com.evmero.nettv.route;

import java.util.ArrayList;

/**
 * Results of the device requests made by RalinkClient, called on the worker thread that made the
 * request.
 */
public interface RalinkClientListener {
	/** No answer from the device (not reachable, or an HTTP error). */
	void onRouteConnectExec();

	/** The device answered with an empty reply: the request is not possible in its current mode. */
	void onModeExec();

	/** The device refused the credentials (HTTP 401). */
	void onAuthFail();

	void onGetWifiListFinish(ArrayList<WiFi> wifiList);

	void onWIFISettingFinished(boolean isSuccess, String ssid, String pwd, String security, String signal,
			String wifi_item_keyValues);

	/**
	 * For a restore, RalinkClientWrap shows the result toast before passing this on.
	 */
	void onEraseFinish(boolean isSuccess);

	/** The raw /version page. */
	void onGetDeviceInfoFinish(String deviceInfo);

	/** The raw version reply: data version, firmware time in seconds and mode, one per line. */
	void onGetVersionFinish(String getVersionResult);

	void onUpgradeDataFinish(boolean isSuccess);

	void onUpgradeFirmwareFinish(boolean isSuccess);

	/**
	 * Reboot is requested with or without a progress dialog; both report here.
	 */
	void onRebootFinish(boolean isSuccess);

	/** The raw /getAirmode reply. */
	void onGetAirModeFinish(String airMode);
}
