/*
 * Lists the Wi-Fi networks a router reports, lets the user pick one and enter its password, sends
 * that choice to the router, and then offers a reboot. Requests go out through mRalinkClient from
 * NetStreamWIFISettingFragmentHandler. Results come back through wifiSettingFuture, which initData
 * registers, and are passed to the handler as messages so that the adapter and button change on
 * the handler's thread. Tapping a row opens a password dialog; its OK path stores the password and
 * calls routeWIFISettingClick, which queues the setting request. RalinkClientWrap.routeStatus
 * holds 12 while a list fetch is in flight and 11 while a setting is being applied, so connection
 * errors and activity results can resume the right step.
 */
package com.evmero.netstreamair.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstream.view.InputWIFISettingPwdDialog;
import com.evmero.netstream.view.RefreshListView;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.nettv.route.NetStreamAirWifiAdapter;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.nettv.route.WiFi;
import com.evmero.route.future.NetStreamAirWifiSettingFuture;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.RoutePwdCheck;
import com.evmero.util.ViewUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;

@SuppressLint("NewApi")
public class NetStreamWIFISettingFragment extends NetSteamAirBaseFragment {
	Button bt_conn_network = null;

	TextView wifi_setting_hint = null;

	/**
	 * Stops a second getSsidList call while one is pending. MSG_GET_WIFI_LIST sets it;
	 * onGetWifiListFinish clears it, and onRouteConnectExec clears it when routeStatus is 12.
	 */
	public boolean isGettingList = false;
	private NetStreamAirWifiAdapter mAdapterWifi;

	/**
	 * Rows that back mAdapterWifi, each a map with the keys wifi_ssid, wifi_security and
	 * wifi_signal. The adapter is built on this same object in onStart, so the list is refilled in
	 * place and never replaced.
	 */
	private ArrayList<HashMap<String, String>> mArrayWifi;

	/**
	 * Message codes. MSG_REFRESH_START and MSG_REFRESH_STOP go to refreshStatuHandler,
	 * MSG_REFRESH_Fail goes to both handlers, and the rest go to
	 * NetStreamWIFISettingFragmentHandler.
	 */
	private static final int MSG_GET_WIFI_LIST = 1;

	private static final int MSG_FRESH_WIFI_LIST = 2;

	private static final int MSG__WIFISetting = 3;

	private static final int MSG_REFRESH_Fail = 6;

	private static final int MSG_REFRESH_STOP = 6;

	private static final int MSG_REFRESH_START = 5;


	private static final int MSG_BT_CONNWORK_VAILD = 7;

	private static final int MSG_BT_CONNWORK_INVAILD = 8;

	public NetStreamWIFISettingFragment() {
		super(R.layout.at_netstream_wifisetting_frag);
	}

	@Override
	public View initView() {
		View view = getView();
		lv_network_list = (RefreshListView) view.findViewById(R.id.lv_network_list);
		bt_conn_network = (Button) view.findViewById(R.id.bt_conn_network);
		bt_conn_network.setOnClickListener(onClickListener);
		wifi_setting_hint = (TextView) view.findViewById(R.id.wifi_setting_hint);
		// A null set is passed on unless FlatUi is on, the iOS-style UI setting is off and
		// advanced settings are available; only then is the menu action button requested.
		EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
		if (Feature.FlatUi) {
			if (Settings.Advanced.Ui_UseIOSUI.getValue() == false && Config.advancedSettingsAvailable()) {
				actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
			}
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.wifi_network), EyeTVMain.CATEGORY_SETTINGS, actionButtons);
		// Passes a third of the bottom status height, so a height of 150 gives 50.
		ViewUtil.resetLayoutParamas(bt_conn_network, FragContainerActivity.bottomStatusHeight / 3);
		return view;
	}

	/**
	 * Clears the stored password at once on the caller's thread; the selection and button reset
	 * happen later on the handler.
	 */
	public void sendBTConnworkInVaildMSG() {
		wifiSettingPwd = null;
		NetStreamWIFISettingFragmentHandler.sendEmptyMessage(MSG_BT_CONNWORK_INVAILD);
	}

	/**
	 * Drops the adapter selection and switches the button to its unfocused background. It does not
	 * call setClickable(false), so the button still takes clicks.
	 */
	public void setButtonConnNetworkInValid() {
		mAdapterWifi.initSelected();
		mAdapterWifi.notifyDataSetChanged();
		bt_conn_network.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.bt_rectframe_havenofouce));
	}

	public void sendBTConnworkVaildMSG(String pwd) {

		// Stored before the message is queued, so a caller that then calls routeWIFISettingClick
		// already sees the new password.
		wifiSettingPwd = pwd;
		NetStreamWIFISettingFragmentHandler.sendEmptyMessage(MSG_BT_CONNWORK_VAILD);
	}

	public void setButtonConnNetworkValid() {
		mAdapterWifi.notifyDataSetChanged();
		bt_conn_network.setClickable(true);
		bt_conn_network.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bt_rectframe_havefouce));
	}

	Handler NetStreamWIFISettingFragmentHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Globals.debug(Globals.TAG,
					"NetStreamWIFISettingFragment--NetStreamWIFISettingFragmentHandler handleMessage msg.what"
							+ msg.what);
			switch (msg.what) {
			case MSG_GET_WIFI_LIST: {
				// Removes further queued list requests, so a burst of refreshes collapses into
				// this one.
				if (NetStreamWIFISettingFragmentHandler.hasMessages(MSG_GET_WIFI_LIST)) {
					NetStreamWIFISettingFragmentHandler.removeMessages(MSG_GET_WIFI_LIST);
				}
				refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_START);
				// Marks a list fetch as in flight for onRouteConnectExec and onActivityResult.
				RalinkClientWrap.routeStatus = 12;
				if (!isGettingList) {
					isGettingList = true;
					mRalinkClient.getSsidList();
				}
			}
				break;
			case MSG_FRESH_WIFI_LIST:
				Globals.debug(Globals.TAG,
						"NetStreamWIFISettingFragment--NetStreamWIFISettingFragmentHandler MSG_FRESH_WIFI_LIST isRefreshListFuture="
								+ isRefreshListFuture);
				// Only a pull-to-refresh sets this flag, so the refresh header is closed only
				// then; the first load from onStart leaves the header alone.
				if (isRefreshListFuture) {
					lv_network_list.onRefreshComplete(true);
					isRefreshListFuture = false;
				}
				// Clear then addAll, not reassignment, because the adapter reads this same list
				// object.
				mArrayWifi.clear();
				mArrayWifi.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				// A new list may hold other networks at the selected row: the selection and its
				// password are dropped.
				wifiSettingPwd = null;
				setButtonConnNetworkInValid();
				mAdapterWifi.notifyDataSetChanged();
				break;

			case MSG__WIFISetting: {
				// Marks a setting request as in flight. The progress dialog shown next is hidden
				// by onWIFISettingFinished, or by onRouteConnectExec while the status is still 11.
				RalinkClientWrap.routeStatus = 11;
				Bundle bundle = msg.getData();
				// These keys must match the ones routeWIFISettingClick puts into the bundle.
				int selected = bundle.getInt("selected");
				boolean security = bundle.getBoolean("security");
				boolean containsWEP = bundle.getBoolean("containsWEP");
				String pwd = bundle.getString("pwd");
				String wifi_item_keyValues = bundle.getString("wifi_item_keyValues");
				remind.sendShowProgressHintDialog(mHandler,
						mActivity.getString(R.string.routewifiSettingOperate), false);
				mRalinkClient.wifiSetting(selected, security, pwd, containsWEP, wifi_item_keyValues);
			}
				break;
			case MSG_REFRESH_Fail:
				// Closes a pending pull-to-refresh as failed and leaves the list unchanged.
				if (isRefreshListFuture) {
					lv_network_list.onRefreshComplete(false);
					isRefreshListFuture = false;
				}
				break;
			case MSG_BT_CONNWORK_INVAILD:
				setButtonConnNetworkInValid();
				break;
			case MSG_BT_CONNWORK_VAILD:

				setButtonConnNetworkValid();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private RefreshListView lv_network_list;
	private ImageView mBtnRefresh;
	/**
	 * Password last accepted in the dialog. It is null again once the selection is dropped.
	 */
	private String wifiSettingPwd = null;

	android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == bt_conn_network.getId()) {

				// Uses the stored password, so a click before any dialog OK passes null.
				routeWIFISettingClick(wifiSettingPwd);
			} else if (id == mBtnRefresh.getId()) {
				getWIFIList();
			}

		}
	};

	/**
	 * Makes the set-up in onStart run only once, so the list, the adapter and the first fetch are
	 * not created again on later starts.
	 */
	boolean isFirstInterAcitivity = true;
	boolean isRefreshListFuture = false;

	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--initData upgradeInfor=");
		mActivity.setCurFrag(this);
		// Resets the in-flight marker so that no earlier state drives onRouteConnectExec or
		// onActivityResult.
		RalinkClientWrap.routeStatus = -1;
		// Routes the client's list, setting, reboot and error callbacks to wifiSettingFuture.
		ralinkClientWrap.setRalinkClientListener(wifiSettingFuture);
	}

	Handler refreshStatuHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Globals.debug(Globals.TAG,
					"WifiListActivity--NetStreamWIFISettingFragmentHandler handleMessage msg.what" + msg.what);
			switch (msg.what) {

			case MSG_REFRESH_START:
				// Only this code has a case here, and it discards queued duplicates of itself;
				// MSG_REFRESH_STOP and MSG_REFRESH_Fail fall to default.
				if (refreshStatuHandler.hasMessages(MSG_REFRESH_START)) {
					refreshStatuHandler.removeMessages(MSG_REFRESH_START);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};


	RefreshListView.OnRefreshListener onRefreshListener = new RefreshListView.OnRefreshListener() {

		public void onRefresh() {
			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--onRefresh");
			NetStreamWIFISettingFragmentHandler.sendEmptyMessage(MSG_GET_WIFI_LIST);
			// The flag is set after the message is queued. The handler reads it only when
			// MSG_FRESH_WIFI_LIST or MSG_REFRESH_Fail arrives, which follows the network reply.
			isRefreshListFuture = true;
		}
	};
	private AdapterView.OnItemClickListener mWifiClickListener;
	@Override
	public void onStart() {
		super.onStart();
		Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--onStart");
		super.onStart();
		if (isFirstInterAcitivity) {

			mWifiClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int rowPosition, long id) {
					// the list has a header row, so data positions are shifted by one
					int position = rowPosition - 1;
					// Row 1 selects data item 0.
					mAdapterWifi.setSelected(position);
					mAdapterWifi.notifyDataSetChanged();
					HashMap<String, String> item = mArrayWifi.get(position);

					String val = item.get("wifi_security");
					// Any security value other than "Open" (in any case) counts as encrypted, so
					// "WPA2PSK" gives true.
					boolean enc = val.equalsIgnoreCase("Open") ? false : true;
					boolean containsWEP = false;

					showInputPwdSettingDialog(mActivity, mActivity.getString(R.string.wifi_setting),
							item.get("wifi_ssid"), enc, containsWEP, clickButton);

				}
			};
			lv_network_list.setOnItemClickListener(mWifiClickListener);

			lv_network_list.setOnRefreshListener(onRefreshListener);

			// The list and adapter exist before getWIFIList runs, so MSG_FRESH_WIFI_LIST always
			// finds mArrayWifi and mAdapterWifi set.
			mArrayWifi = new ArrayList<HashMap<String, String>>();
			mAdapterWifi = new NetStreamAirWifiAdapter(mActivity, mArrayWifi);
			lv_network_list.setAdapter(mAdapterWifi);
			getWIFIList();
		}
		isFirstInterAcitivity = false;
	}

	InputWIFISettingPwdDialog pwdDialog;

	private void getWIFIList() {
		Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--initWIFIList");
		NetStreamWIFISettingFragmentHandler.sendEmptyMessage(MSG_GET_WIFI_LIST);
	}

	/**
	 * An open network accepts whatever text was entered. An encrypted one must pass CheckWpa;
	 * otherwise the dialog stays open and nothing is sent.
	 */
	InputWIFISettingPwdDialog.ClickDialogButton clickButton = new InputWIFISettingPwdDialog.ClickDialogButton() {

		@Override
		public void clickDialogOK(String strPwd, boolean enc, boolean containsWEP) {

			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--clickDialogOK");
			RoutePwdCheck routePwdCheck = RoutePwdCheck.getRoutePwdCheckInstance(remind, mHandler);
			if (!enc) {
				onDismissInputPwdFragDialog();
				// The password field is set synchronously here, so the following call reads strPwd
				// even though the button update is still queued.
				sendBTConnworkVaildMSG(strPwd);
				routeWIFISettingClick(wifiSettingPwd);
			} else {
				boolean isPwdValid = routePwdCheck.CheckWpa(strPwd);
				if (isPwdValid) {
					onDismissInputPwdFragDialog();
					sendBTConnworkVaildMSG(strPwd);
					routeWIFISettingClick(wifiSettingPwd);
				}
			}
		}

		// Cancelling discards the password and, through the handler, the row selection.
		public void clickDialogNo() {
			onDismissInputPwdFragDialog();
			sendBTConnworkInVaildMSG();
			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--clickDialogNo");
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		isFirstInterAcitivity = false;
	}

	@SuppressLint("NewApi")
	private void showInputPwdSettingDialog(Context context, String hint, String mSsid, boolean security,
			boolean containsWEP, InputWIFISettingPwdDialog.ClickDialogButton inclickButton) {

		// A new dialog is made on each tap; pwdDialog keeps the latest one so
		// onDismissInputPwdFragDialog closes that one.
		pwdDialog = new InputWIFISettingPwdDialog();
		pwdDialog.initArgs(context, hint, mSsid, security, containsWEP, inclickButton);

		pwdDialog.show(getFragmentManager(), "rating dialog");
	}

	@SuppressLint("NewApi")
	public void onDismissInputPwdFragDialog() {

		pwdDialog.dismiss();
	}

	private void routeWIFISettingClick(String strPwd) {

		Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--routeWIFISettingClick");
		// A value of -1 means no row is selected, and only a toast is shown.
		final int selected = mAdapterWifi.getSelected();
		Globals.debug(Globals.TAG, "onGetWifiList=" + selected);
		if (selected == -1) {
			remind.showToast(mActivity, "Please select");
		} else {
			HashMap<String, String> item = mAdapterWifi.getSelectedItem();
			Globals.debug(Globals.TAG, "onGetWifiList" + item);
			if (item != null) {

				String val = item.get("wifi_security");
				// Same "Open" test as the row click. Open networks are sent with security false
				// and an empty password.
				boolean open = val.equalsIgnoreCase("Open") ? true : false;
				boolean is_wps_ap = false;
				// is_wps_ap is always false here, so the empty branch is never taken.
				if (is_wps_ap) {
				} else {
					if (!open) {

						Globals.debug(Globals.TAG, "onClick mBtnConnect");
						RoutePwdCheck routePwdCheck = RoutePwdCheck.getRoutePwdCheckInstance(remind, mHandler);
						// An encrypted network is sent only if the password passes CheckWpa. WEP
						// is always sent as false and wifi_item_keyValues as null.
						boolean isPwdValid = routePwdCheck.CheckWpa(strPwd);
						if (isPwdValid) {
							Message msg = NetStreamWIFISettingFragmentHandler.obtainMessage(MSG__WIFISetting);

							Bundle bundle = new Bundle();
							bundle.putInt("selected", selected);
							bundle.putBoolean("security", true);
							bundle.putBoolean("containsWEP", false);
							bundle.putString("wifi_item_keyValues", null);
							bundle.putString("pwd", strPwd);
							msg.setData(bundle);
							NetStreamWIFISettingFragmentHandler.sendMessage(msg);
						}
					} else {
						Message msg = NetStreamWIFISettingFragmentHandler.obtainMessage(MSG__WIFISetting);

						Bundle bundle = new Bundle();
						bundle.putInt("selected", selected);
						bundle.putBoolean("security", false);
						bundle.putBoolean("containsWEP", false);
						bundle.putString("wifi_item_keyValues", null);
						bundle.putString("pwd", "");
						msg.setData(bundle);
						NetStreamWIFISettingFragmentHandler.sendMessage(msg);

					}

				}

			}
		}

	}

	/**
	 * Client callbacks. List results are handed to the handlers as messages, and dialogs are shown
	 * through remind with mHandler.
	 */
	NetStreamAirWifiSettingFuture wifiSettingFuture = new NetStreamAirWifiSettingFuture() {

		@Override
		public void onAuthFail() {

		}

		@Override
		public void onGetWifiListFinish(ArrayList<WiFi> arrayList) {
			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--onGetWifiListFinish arrayList" + arrayList);
			refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_STOP);
			// Cleared before the null check, so a null result still allows the next request. A
			// null result changes neither the list nor the refresh header.
			isGettingList = false;
			if (arrayList != null) {
				// The rows are built here on the callback thread; the handler refills the adapter's
				// list in place on the main thread, because the adapter holds this same list object.
				ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
				for (WiFi wifi : arrayList) {
					HashMap<String, String> map = new HashMap<String, String>();
					Globals.debug(Globals.TAG, "ssid=" + wifi.getSsid() + ",security=" + wifi.getSecurity()
							+ ",signal=" + wifi.getSignal());
					map.put("wifi_ssid", wifi.getSsid());
					map.put("wifi_security", wifi.getSecurity());
					map.put("wifi_signal", wifi.getSignal());
					items.add(map);
				}
				NetStreamWIFISettingFragmentHandler.obtainMessage(MSG_FRESH_WIFI_LIST, items).sendToTarget();
			}
		}

		@Override
		public void onWIFISettingFinished(boolean isSuccess, String ssid, String password, String security,
				String signal, String wifi_item_keyValues) {
			Globals.debug(Globals.TAG,
					"NetStreamWIFISettingFragment--onWIFISettingFinished  isSuccess" + isSuccess
							+ " ssid:" + ssid + "  security:" + security + "  signal:" + signal
							+ "wifi_item_keyValues= " + wifi_item_keyValues);
			// Hides the progress dialog shown by MSG__WIFISetting, whatever the outcome.
			remind.sendHideProgressHintDialog(mHandler, 0);
			if (isSuccess) {
				// On success the user is asked to reboot. OK calls routeReboot; both buttons reset
				// RemindUtil.isShowHintDialog and close the dialog.
				RemindUtil.ClickDialogButton clikDialogBtn = new RemindUtil.ClickDialogButton() {

					@Override
					public void clickOkButton(AlertDialog hintDialog) {
						hintDialog.cancel();
						RemindUtil.isShowHintDialog = false;
						ralinkClientWrap.routeReboot(mHandler);
					}

					@Override
					public void clickNoButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();

					}
				};
				remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Alert_Box),
						mActivity.getString(R.string.wifiSettingRebootHint),
						mActivity.getString(R.string.yes), "", clikDialogBtn, mHandler);
			}
		}

		@Override
		public void onRebootFinish(boolean isSuccess) {
			try {
				// Blocks the calling thread for NetStreamAirRebootDelayTIME before the progress
				// dialog is hidden and the screen is replaced.
				Thread.sleep(NetStreamAirRebootDelayTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment--onRebootFinish isSuccess="
					+ isSuccess + ",routeStatus=" + RalinkClientWrap.routeStatus);
			remind.sendHideProgressHintDialog(mHandler, 0);
			if (isSuccess) {
				// Only a successful reboot moves on to the start-up fragment, using the
				// Wi-Fi-setting start-up type.
				replaceNetStreamDeviceStartupFrag(
						NetStreamDeviceStartUpFragment.WIFIVerisonWIFISetting_DeviceStartUpType, "");
			}
		}

		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);
			// Hides any progress dialog before the base class adds the mode view.
			addModeExecView();
		}

		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "NetStreamWIFISettingFragment --onConnectRouteExec" + "==routeStatus   "
					+ RalinkClientWrap.routeStatus);
			// A failed list fetch clears the guard and ends any pull-to-refresh as failed; a
			// failed setting only hides its progress dialog. Both cases, and any other status,
			// then show the connect-error hint with defalutClickDialogButton.
			if (RalinkClientWrap.routeStatus == 12) {
				refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_Fail);
				isGettingList = false;
				NetStreamWIFISettingFragmentHandler.sendEmptyMessage(MSG_REFRESH_Fail);
			} else if (RalinkClientWrap.routeStatus == 11) {
				remind.sendHideProgressHintDialog(mHandler, 0);
			}
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, mActivity.getString(R.string.tv_alert_Hint),
					mActivity.getString(R.string.route_connectRouteExec), mActivity.getString(R.string.ok),
					mActivity.getString(R.string.cancel), defalutClickDialogButton, mHandler);
		}

	};

	@Override
	public void onActivityResult() {

		super.onActivityResult();
		// Resumes by status: 10 reboots the router, while 11 or 12 fetches the list again. A
		// pending setting (11) is not sent again.
		if (RalinkClientWrap.routeStatus == 10) {
			ralinkClientWrap.routeReboot(mHandler);
		} else if (RalinkClientWrap.routeStatus == 12
				|| RalinkClientWrap.routeStatus == 11) {
			getWIFIList();
		}
	}
}
