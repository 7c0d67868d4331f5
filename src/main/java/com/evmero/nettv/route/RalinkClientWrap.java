package com.evmero.nettv.route;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.britevan.eyetv.R;
import com.evmero.bean.RalinkDeviceInfo;
import com.evmero.netstreamair.fragment.NetSteamAirBaseFragment;
import com.evmero.netstreamair.fragment.NetStreamVersionFragment;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;

import java.util.ArrayList;

/**
 * The wizard screens' entry to the device client. Each request records what is in progress in
 * routeStatus, which the screens read to retry the right step after a connection failure:
 * 0 version/mode, 1 restore, 2 data upgrade, 3 firmware upgrade, 4 data then firmware, 6/7 data in
 * two parts, 8/9 data in two parts then firmware, 10 reboot, 13 device info (11/12 are set by the
 * Wi-Fi screen, -1 is none). The methods taking a Handler first show the progress dialog through
 * it; the screens hide it in their listener callbacks.
 */
public class RalinkClientWrap {
	private static final String TAG = "RalinkClientWrap";
	/**
	 * Static, so every screen and instance shares it, and the last request started wins. This
	 * class never sets it back to -1.
	 */
	public static int routeStatus = -1;

	private final RalinkClient mRalinkClient;
	private final RemindUtil mRemind;
	private final Context mContext;
	private RalinkClientListener mListener;
	/** Handler of the screen waiting for a restore (erase) result. */
	private Handler mRestoreHandler;

	public RalinkClientWrap(RalinkClient ralinkClient, RemindUtil remind, Context context) {
		mRalinkClient = ralinkClient;
		mRemind = remind;
		mContext = context;
		// Results always go through mForwardListener. This lets screens swap listeners without
		// touching the client, and lets a restore finish even with no screen listening.
		mRalinkClient.setRalinkClientListener(mForwardListener);
	}

	/** The screen that receives the client's results from now on. */
	public void setRalinkClientListener(RalinkClientListener listener) {
		// null stops forwarding. Results that arrive while it is null are dropped, except the
		// restore toast.
		mListener = listener;
	}

	public void getDeviceInfo(Handler handler) {
		// Set before the request so a failure callback, which may come at once on a worker thread,
		// already sees the step to retry.
		routeStatus = 13;
		mRemind.sendShowProgressHintDialog(handler, mContext.getString(R.string.evmero_progress_device_info), false);
		mRalinkClient.getDeviceInfo();
	}

	public void getRalinkVersion(Handler handler) {
		routeStatus = 0;
		mRemind.sendShowProgressHintDialog(handler, mContext.getString(R.string.evmero_progress_version), false);
		mRalinkClient.getVersion();
	}

	/** The mode is the third line of the version reply, read in onGetVersionFinish. */
	public void getRalinkMode(Handler handler) {
		// Shares status 0 and the version request; there is no separate mode request.
		getRalinkVersion(handler);
	}

	/** Fills info from the /version page and sends it to handler (NetStreamVersionFragment.Show_Device_info). */
	public void getDeviceInfoFinish(RalinkDeviceInfo info, String html, Handler handler) {
		// A missing tag or end tag gives "" rather than null. html must not be null.
		info.name = tagValue(html, NetStreamRalinkClient.getDeviceNameTag);
		info.ip = tagValue(html, NetStreamRalinkClient.getDeviceIPTag);
		info.mac = tagValue(html, NetStreamRalinkClient.getDeviceMACTag);
		info.tuners = tagValue(html, NetStreamRalinkClient.getDeviceTunersTag);
		Globals.debug(TAG, "getDeviceInfoFinish info=" + info);
		sendShowDeviceInfo(handler, info);
	}

	private static String tagValue(String html, String tag) {
		// Only the first occurrence of the tag counts, and the end tag is searched after it. For
		// example, with tag "T" and end tag "E", "xT box Ey" gives "box".
		int start = html.indexOf(tag);
		if (start < 0) {
			return "";
		}
		start += tag.length();
		int end = html.indexOf(NetStreamRalinkClient.getEndTag, start);
		return end < 0 ? "" : html.substring(start, end).trim();
	}

	public void sendShowDeviceInfo(Handler handler, RalinkDeviceInfo info) {
		Message msg = handler.obtainMessage(NetStreamVersionFragment.Show_Device_info, info);
		handler.sendMessage(msg);
	}

	/** Factory restore: erases the device; the result is shown as a toast on the fragment's screen. */
	public void restoreDevice(NetSteamAirBaseFragment fragment) {
		routeStatus = 1;
		// Held until onEraseFinish. A second restore before the first ends replaces it, so only
		// one toast is shown.
		mRestoreHandler = fragment.mHandler;
		mRemind.sendShowProgressHintDialog(mRestoreHandler, mContext.getString(R.string.evmero_progress_restore), false);
		mRalinkClient.erase();
	}

	public void routeReboot(Handler handler) {
		routeStatus = 10;
		mRemind.sendShowProgressHintDialog(handler, mContext.getString(R.string.evmero_progress_reboot), false);
		mRalinkClient.reboot();
	}

	/**
	 * Same request without the progress dialog.
	 */
	public void routeReboot() {
		routeStatus = 10;
		mRalinkClient.reboot();
	}

	/** Data upgrade in one piece: erase, then (in onEraseFinish) upload the data package. */
	public void upgradeRouteData() {
		// Only the erase starts here. The listener's onEraseFinish reads routeStatus (2, 4, 6 or
		// 8) to pick the upload that follows, so these values must stay distinct.
		routeStatus = 2;
		mRalinkClient.erase();
	}

	/** Data upgrade in two parts: erase, then upload part one and part two. */
	public void routeSeparateUpgradeData() {
		// 6 is the first of the two parts; 7 marks the second part.
		routeStatus = 6;
		mRalinkClient.erase();
	}

	/** Data then firmware: erase, upload the data package, then the firmware. */
	public void routeUpgradeDataAndFirmWare() {
		routeStatus = 4;
		mRalinkClient.erase();
	}

	/** Data in two parts then firmware. */
	public void routeSepaUpgradeDataAndFirmWare() {
		routeStatus = 8;
		mRalinkClient.erase();
	}

	public void upgradeRouteFirmWare() {
		routeStatus = 3;
		// Firmware alone is uploaded without an erase first.
		mRalinkClient.upgradeFirmware(mContext, null, null);
	}

	/** Passes every result on to the current screen's listener; also finishes a restore. */
	private final RalinkClientListener mForwardListener = new RalinkClientListener() {
		@Override
		public void onRouteConnectExec() {
			// Copied to a local because this runs on a worker thread. A
			// setRalinkClientListener(null) between the check and the call would otherwise throw.
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onRouteConnectExec();
			}
		}

		@Override
		public void onModeExec() {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onModeExec();
			}
		}

		@Override
		public void onAuthFail() {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onAuthFail();
			}
		}

		@Override
		public void onGetWifiListFinish(ArrayList<WiFi> wifiList) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onGetWifiListFinish(wifiList);
			}
		}

		@Override
		public void onWIFISettingFinished(boolean isSuccess, String ssid, String pwd, String security,
				String signal, String wifi_item_keyValues) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onWIFISettingFinished(isSuccess, ssid, pwd, security, signal, wifi_item_keyValues);
			}
		}

		@Override
		public void onEraseFinish(boolean isSuccess) {
			// Only a restore (status 1) toasts here. An erase started by an upgrade goes only to
			// the listener.
			if (routeStatus == 1 && mRestoreHandler != null) {
				Globals.debug(TAG, "restore finished isSuccess=" + isSuccess);
				mRemind.sendHideProgressHintDialog(mRestoreHandler, 0);
				mRemind.sendToastMsg(mContext.getString(isSuccess ? R.string.evmero_restore_success
						: R.string.evmero_restore_fail), mRestoreHandler);
				// Cleared so a later erase that is not a restore cannot toast again.
				mRestoreHandler = null;
			}
			// The listener hears it after the toast, for every erase.
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onEraseFinish(isSuccess);
			}
		}

		@Override
		public void onGetDeviceInfoFinish(String deviceInfo) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onGetDeviceInfoFinish(deviceInfo);
			}
		}

		@Override
		public void onGetVersionFinish(String getVersionResult) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onGetVersionFinish(getVersionResult);
			}
		}

		@Override
		public void onUpgradeDataFinish(boolean isSuccess) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onUpgradeDataFinish(isSuccess);
			}
		}

		@Override
		public void onUpgradeFirmwareFinish(boolean isSuccess) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onUpgradeFirmwareFinish(isSuccess);
			}
		}

		@Override
		public void onRebootFinish(boolean isSuccess) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onRebootFinish(isSuccess);
			}
		}

		@Override
		public void onGetAirModeFinish(String airMode) {
			RalinkClientListener l = mListener;
			if (l != null) {
				l.onGetAirModeFinish(airMode);
			}
		}
	};
}
