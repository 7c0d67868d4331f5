package com.evmero.route.future;

import com.evmero.nettv.route.RalinkClientListener;
import com.evmero.nettv.route.WiFi;

import java.util.ArrayList;

/**
 * Listener for the screens doing device information, version checks and upgrades; the other
 * listeners extend it.
 * Every result is ignored unless the subclass overrides it.
 */
public abstract class NetStreamAirUpgreadFuture implements RalinkClientListener {
	/**
	 * Empty bodies let a screen override only the results it waits for; the client can call any of
	 * these methods on any subclass.
	 */
	@Override
	public void onRouteConnectExec() {
	}

	@Override
	public void onModeExec() {
	}

	@Override
	public void onAuthFail() {
	}

	@Override
	public void onGetWifiListFinish(ArrayList<WiFi> wifiList) {
	}

	@Override
	public void onWIFISettingFinished(boolean isSuccess, String ssid, String pwd, String security, String signal,
			String wifi_item_keyValues) {
	}

	@Override
	public void onEraseFinish(boolean isSuccess) {
	}

	@Override
	public void onGetDeviceInfoFinish(String deviceInfo) {
	}

	/**
	 * The version reply arrives as the raw text the device sent.
	 */
	@Override
	public void onGetVersionFinish(String getVersionResult) {
	}

	@Override
	public void onUpgradeDataFinish(boolean isSuccess) {
	}

	@Override
	public void onUpgradeFirmwareFinish(boolean isSuccess) {
	}

	@Override
	public void onRebootFinish(boolean isSuccess) {
	}

	@Override
	public void onGetAirModeFinish(String airMode) {
	}
}
