/*
 * Shows the Wi-Fi networks a router reports, lets the user pick one and enter a password or WEP
 * keys, and sends the chosen settings to the router. Work is split across three handlers. mHandler
 * runs on a private HandlerThread and calls the router client. mMainUIHandler and
 * refreshStatuHandler run on the main thread and update views, dialogs and the refresh spinner.
 * The client's results arrive through mRalinkClientListener, whose callbacks pass rows,
 * progress-dialog changes and hint dialogs to the UI handlers, while routeStatus records the last
 * request so a connection failure can stop the right indicator and later repeat that request.
 */
package com.evmero.nettv.route;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.evmero.route.future.NetStreamAirWifiSettingFuture;
import com.evmero.sharedprefrence.RouteSharedPrefrence;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WifiListActivity extends Activity {
	private ImageView mBtnRefresh;
	private Button mBtnConnect;
	private LinearLayout apConnectLayout;
	private ListView mListWifi;

	private WifiAdapter mAdapterWifi;
	/**
	 * Backing list of the adapter; each row is a map with keys wifi_ssid, wifi_security and
	 * wifi_signal, built in onGetWifiListFinish and refilled on the main thread by
	 * MSG_FRESH_WIFI_LIST.
	 */
	private ArrayList<HashMap<String, String>> mArrayWifi;

	/**
	 * Router client created in initData with mRalinkClientListener; getSsidList and wifiSetting
	 * are only called on it from mHandler's worker thread.
	 */
	private RalinkClient mRalinkClient;
	/**
	 * Handler bound to networkHandlerThread's looper, so its cases run off the main thread; it
	 * stays null until initData runs inside onCreate.
	 */
	private Handler mHandler;
	/**
	 * While false, initWIFIList leaves apConnectLayout at its layout visibility; when true it
	 * posts MSG_GET_DHCP_SHOW to reveal it.
	 */
	boolean isShowedApConnectLayout = false;

	private final static String TAG = "RalinkClient";
	private static final int MSG_GET_WIFI_LIST = 0x0001;
	private static final int MSG_FRESH_WIFI_LIST = 0x0002;
	private static final int MSG__WIFISetting = 0x0003;
	private static final int MSG_REFRESH_START = 0x0005;
	private static final int MSG_REFRESH_STOP = 0x0006;
	private static final int MSG_GET_DHCP_SHOW = 0x0007;
	private static final int MSG_GET_DHCP_HIDE = 0x0008;
	/**
	 * Worker thread for mHandler; started in initData and quit in onDestroy, which drops any
	 * messages still queued on it.
	 */
	private HandlerThread networkHandlerThread = new HandlerThread("net-work");
	RemindUtil remind;

	RouteSharedPrefrence routeSharedPrefrence;
	TextView textSSID, textSecurity;
	ImageView imageSignal, imageLock;
	RelativeLayout mWifiLayoutBottom;
	RelativeLayout mlayout_wifi_item_key;
	ImageView imageDisplay;
	EditText edit_pwd;
	private EditText et_wep_key1;
	private EditText et_wep_key2;
	private EditText et_wep_key3;
	private EditText et_wep_key4;
	private Spinner sp_wep_key1;
	private Spinner sp_wep_key2;
	private Spinner sp_wep_key3;
	private Spinner sp_wep_key4;
	private Spinner apcli_default_key;

	/**
	 * Looks up the views of wifi_list and wires the refresh, connect and show-password controls,
	 * so it must run after setContentView. The WEP key fields and spinners are looked up only
	 * inside layout_wifi_item_key.
	 */
	public void initUI() {
		mBtnRefresh = (ImageView) findViewById(R.id.btn_refresh);
		mBtnRefresh.setOnClickListener(mClickListener);

		mBtnConnect = (Button) findViewById(R.id.btn_connect);
		mBtnConnect.setOnClickListener(mClickListener);

		apConnectLayout = (LinearLayout) findViewById(R.id.connect_wifi);
		textSSID = (TextView) findViewById(R.id.text_ssid);
		textSecurity = (TextView) findViewById(R.id.text_security);
		imageLock = (ImageView) findViewById(R.id.image_lock);
		imageSignal = (ImageView) findViewById(R.id.image_signal);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);

		mWifiLayoutBottom = (RelativeLayout) findViewById(R.id.layout_wifi_item_bottom);
		mlayout_wifi_item_key = (RelativeLayout) findViewById(R.id.layout_wifi_item_key);

		apcli_default_key = (Spinner) mlayout_wifi_item_key
				.findViewById(R.id.apcli_default_key);
		et_wep_key1 = (EditText) mlayout_wifi_item_key
				.findViewById(R.id.et_wep_key1);
		sp_wep_key1 = (Spinner) mlayout_wifi_item_key
				.findViewById(R.id.sp_wep_key1);

		et_wep_key2 = (EditText) mlayout_wifi_item_key
				.findViewById(R.id.et_wep_key2);
		sp_wep_key2 = (Spinner) mlayout_wifi_item_key
				.findViewById(R.id.sp_wep_key2);

		et_wep_key3 = (EditText) mlayout_wifi_item_key
				.findViewById(R.id.et_wep_key3);
		sp_wep_key3 = (Spinner) mlayout_wifi_item_key
				.findViewById(R.id.sp_wep_key3);

		et_wep_key4 = (EditText) mlayout_wifi_item_key
				.findViewById(R.id.et_wep_key4);
		sp_wep_key4 = (Spinner) mlayout_wifi_item_key
				.findViewById(R.id.sp_wep_key4);

		imageDisplay = (ImageView) findViewById(R.id.image_display);
		imageDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "editText length=" + edit_pwd.length());
				// Toggles by exact input-type match: visible-password text switches to masked, and
				// any other input type switches to visible, with the icon changed to match the new
				// state.
				if (edit_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
					v.setBackgroundResource(R.drawable.image_wifi_pwd_disable);
					edit_pwd.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
					edit_pwd.invalidate();
				} else {
					v.setBackgroundResource(R.drawable.image_wifi_pwd_enable);
					edit_pwd.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
					edit_pwd.invalidate();
				}
			}
		});

	}
	/**
	 * Guards onStart so the list view, adapter and first fetch are set up once per activity
	 * instance, not on every return to the foreground.
	 */
	boolean isFirstInterAcitivity = true;
	private AdapterView.OnItemClickListener mWifiClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View convertView,
				int position, long id) {
			// The adapter keeps the selected row; routeWIFISettingClick reads it back through
			// getSelected, getSelectedItem, getPassword and getWifi_item_keyValues.
			mAdapterWifi.setSelected(position);
			mAdapterWifi.notifyDataSetChanged();
		}
	};
	/**
	 * Request codes passed through hint dialogs to startWIFISettingsMboxActivity; onActivityResult
	 * reacts only to RequestCodeConnectRouteExec, so RequestCode_NOUSE never leads to a retry.
	 */
	public static final int RequestCode_NOUSE = -1;
	public static final int RequestCodeReconnectRoute = 500;
	public static final int RequestCodeConnectRouteExec = 501;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_list);
		initUI();
		initData();
	}

	boolean isFreshWIFIList = false;

	/**
	 * Runs once from onStart; the fetch itself happens on the worker thread when it handles
	 * MSG_GET_WIFI_LIST.
	 */
	private void initWIFIList() {
		Globals.debug(TAG, "WISPWifiListActivity--mBtnSettingChecked");
        if (isShowedApConnectLayout) {
			mMainUIHandler.sendEmptyMessage(MSG_GET_DHCP_SHOW);
		}
		mHandler.sendEmptyMessage(MSG_GET_WIFI_LIST);
	}

	/**
	 * Loads the loading animation with a linear interpolator so the refresh icon turns at a steady
	 * speed until refreshStatuHandler calls clearAnimation.
	 */
	private void refreshAnim(View V) {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading);
		LinearInterpolator lin = new LinearInterpolator();
		anim.setInterpolator(lin);
		V.startAnimation(anim);
	}

	/**
	 * Validates the selected network and, if the input passes, posts MSG__WIFISetting with a
	 * Bundle holding selected, security, containsWEP, wifi_item_keyValues and pwd. On any
	 * validation failure it only shows a toast and sends nothing. It runs on the main thread from
	 * the connect button, or on the worker thread from onActivityResult.
	 */
	private void routeWIFISettingClick() {
		Globals.debug(TAG, "WISPWIFIListActivity--routeWispOperateClick");
		int selected = mAdapterWifi.getSelected();

		Globals.debug(TAG,
				"WISPWIFIListActivity--routeWispOperateClick onGetWifiList"
						+ selected);
		// -1 from the adapter means no row has been chosen yet.
		if (selected == -1) {
			remind.sendToastMsg("Please select", mMainUIHandler);
		} else {
			HashMap<String, String> selectedItem = mAdapterWifi
					.getSelectedItem();
			Globals.debug(TAG,
					"WISPWIFIListActivity--routeWispOperateClick onGetWifiList"
							+ selectedItem);
			if (selectedItem != null) {
				String item_wifi_security = selectedItem.get("wifi_security");
				String strPwd;
				// The security text picks the branch: Open in any case sends an empty password,
				// text containing WEP in any case checks the four WEP keys, and anything else is
				// treated as a WPA pass phrase.
				if (item_wifi_security.equalsIgnoreCase("Open")) {
					// onRouteConnectExec and onActivityResult use routeWIFISetting to decide to
					// retry the setting rather than the list fetch.
					routeStatus = routeWIFISetting;
					Message msg = mHandler.obtainMessage(MSG__WIFISetting);
					Bundle msgWispArgs = new Bundle();
					msgWispArgs.putInt("selected", selected);
					msgWispArgs.putBoolean("security", false);
					msgWispArgs.putBoolean("containsWEP", false);
					msgWispArgs.putString("wifi_item_keyValues", null);
					msgWispArgs.putString("pwd", "");
					msg.setData(msgWispArgs);
					mHandler.sendMessage(msg);
				} else {
					boolean containsWEP = item_wifi_security.toUpperCase()
							.contains("WEP");
					if (!containsWEP) {
						strPwd = mAdapterWifi.getPassword();
						Globals.debug(TAG,
								"routeWispOperateClick onClick mBtnConnect");
						// CheckWpa shows its own toast on failure, so a false result simply sends
						// nothing.
						boolean checkWpa = CheckWpa(strPwd);
						if (checkWpa) {
							routeStatus = routeWIFISetting;
							Message msg = mHandler.obtainMessage(MSG__WIFISetting);
							Bundle msgWispArgs = new Bundle();
							msgWispArgs.putInt("selected", selected);
							msgWispArgs.putBoolean("security", true);
							msgWispArgs.putBoolean("containsWEP", false);
							msgWispArgs.putString("wifi_item_keyValues", null);
							msgWispArgs.putString("pwd", strPwd);
							msg.setData(msgWispArgs);
							mHandler.sendMessage(msg);
						}
					} else {
						// A JSON error, such as a missing key, or a default key id outside 0 to 3,
						// which makes the list lookup throw, lands in the catch below and is only
						// logged, so nothing is sent.
						try {
							ArrayList<String> keyTypeValue = new ArrayList<String>();
							ArrayList<Integer> apcli_default_keyValueType = new ArrayList<Integer>();
							String wifi_item_keyValues = mAdapterWifi
									.getWifi_item_keyValues();
							Globals.debug(TAG,
									"onClick mBtnConnect wifi_item_keyValues");
							JSONObject wifiKeyjsonObject = new JSONObject(
									wifi_item_keyValues);
							// apcli_default_key is a zero-based index into the four keys, as the
							// toast below adds 1 to name it. The keyN strings and keyNtype values
							// are read into two parallel lists in order 1 to 4.
							int apcli_default_keyId = wifiKeyjsonObject
									.getInt("apcli_default_key");
							String apcli_key1 = wifiKeyjsonObject
									.getString("apcli_key1");
							int apcli_key1type = wifiKeyjsonObject
									.getInt("apcli_key1type");
							String apcli_key2 = wifiKeyjsonObject
									.getString("apcli_key2");
							int apcli_key2type = wifiKeyjsonObject
									.getInt("apcli_key2type");
							String apcli_key3 = wifiKeyjsonObject
									.getString("apcli_key3");
							int apcli_key3type = wifiKeyjsonObject
									.getInt("apcli_key3type");
							String apcli_key4 = wifiKeyjsonObject
									.getString("apcli_key4");
							int apcli_key4type = wifiKeyjsonObject
									.getInt("apcli_key4type");
							keyTypeValue.add(apcli_key1);
							apcli_default_keyValueType.add(apcli_key1type);
							keyTypeValue.add(apcli_key2);
							apcli_default_keyValueType.add(apcli_key2type);
							keyTypeValue.add(apcli_key3);
							apcli_default_keyValueType.add(apcli_key3type);
							keyTypeValue.add(apcli_key4);
							apcli_default_keyValueType.add(apcli_key4type);
							// i runs from 1 to 4, naming key i in the CheckWep toasts while
							// indexing the lists at i - 1; leaving the loop early keeps i below 5.
							int i = 1;
							for (; i < 5; i++) {
								String defaultIdkeyTypeValue = keyTypeValue
										.get(apcli_default_keyId);
								// The default key must be non-empty. This check does not depend on
								// i, so it fails on the first pass or never. Example: default id 1
								// with an empty apcli_key2 toasts Please input wep key2! and
								// returns.
								if (defaultIdkeyTypeValue == null
										|| defaultIdkeyTypeValue.length() == 0) {
									remind.sendToastMsg(
											"Please input wep key"
													+ (apcli_default_keyId + 1)
													+ "!", mMainUIHandler);
									break;
								}
								// All four keys are checked, not only the default; empty keys pass
								// CheckWep, so unused slots may stay blank.
								if (!CheckWep(keyTypeValue.get(i - 1),
										apcli_default_keyValueType
												.get(i - 1), i)) {
									break;
								}
							}
							// i reaches 5 only when all four passes complete without a break.
							if (i != 5) {
								return;
							}
							strPwd = mAdapterWifi.getPassword();
							Log.d(TAG, "onClick mBtnConnect");
							routeStatus = routeWIFISetting;
							Message msg = mHandler.obtainMessage(MSG__WIFISetting);
							Bundle msgWispArgs = new Bundle();
							msgWispArgs.putInt("selected", selected);
							msgWispArgs.putBoolean("security", true);
							msgWispArgs.putBoolean("containsWEP", true);
							msgWispArgs.putString("wifi_item_keyValues",
									wifi_item_keyValues);
							msgWispArgs.putString("pwd", strPwd);
							msg.setData(msgWispArgs);
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							Log.d(TAG,
									"onClick mBtnConnect wifi_item_keyValues="
											+ e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Shared by the refresh and connect buttons and tells them apart by view id; refresh only
	 * queues a list request, which the worker may ignore while a fetch is running.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == mBtnRefresh.getId()) {
				mHandler.sendEmptyMessage(MSG_GET_WIFI_LIST);
			} else if (v.getId() == mBtnConnect.getId()) {
				routeWIFISettingClick();
			}
		}
	};
	/**
	 * Records the last request sent: routeGetWifiList is set on the worker thread just before
	 * getSsidList, routeWIFISetting just before MSG__WIFISetting is posted; -1 means neither has
	 * been sent yet.
	 */
	public int routeStatus = -1;
	public final int routeWIFISetting = 2;
	public final int routeGetWifiList = 3;
	private static final int MSG_SHOW_DIALOG = RemindUtil.MSG_progressHintDialog;
	private static final int MSG_HIDE_DIALOG = RemindUtil.MSG_hideProgressHintDialog;
	private static final int MSG_HINT_DIALOG = RemindUtil.MSG_SHOWHINTDIALOG;
	private static final int MSG_TOAST = RemindUtil.MSG_ShowToast;
	/**
	 * Main-thread handler for the view, dialog and toast changes that the worker thread, the
	 * client callbacks and the RemindUtil senders ask for.
	 */
	private Handler mMainUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Globals.debug(TAG, "mMainUIHandler handleMessage msg.what"
					+ msg.what);
			switch (msg.what) {
			case MSG_SHOW_DIALOG:
				// remind is normally set in initData; the dialog cases create it again if it is
				// still null.
				if (remind == null) {
					remind = RemindUtil.getInstanceRemind(WifiListActivity.this);
				}
				remind.showProgressHintDialog(WifiListActivity.this,
						mHandler, msg);
				break;
			case MSG_HIDE_DIALOG:
				if (remind == null) {
					remind = RemindUtil.getInstanceRemind(WifiListActivity.this);
				}
				remind.hideProgressHintDialog(WifiListActivity.this);
				break;
			// The Bundle carries isShowCancel, requestCode and hintMsg, a string resource id; the
			// listeners capture the final copies and read them when the user taps a button.
			case MSG_HINT_DIALOG:
				Bundle data = msg.getData();
				final Boolean isShowCancel = data.getBoolean("isShowCancel");
				final int requestCode = data.getInt("requestCode");
				int hintMsg = data.getInt("hintMsg");
				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RemindUtil.isShowHintDialog = false;
						// Without a cancel button the only button closes the activity; with one,
						// OK opens the system Wi-Fi settings with requestCode so onActivityResult
						// can retry, and cancel closes the activity.
						if (!isShowCancel) {
							dialog.cancel();
							finish();// 激活提示框---按钮不共存
						} else {
							dialog.cancel();
							startWIFISettingsMboxActivity(
									WifiListActivity.this, requestCode);
						}
					}
				};

				DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						RemindUtil.isShowHintDialog = false;// 激活提示框---按钮共存
						finish();
					}
				};
				remind.showHintDialog(WifiListActivity.this, hintMsg,
						isShowCancel, okListener, cancelListener);
				break;
			case MSG_GET_DHCP_SHOW:
				apConnectLayout.setVisibility(View.VISIBLE);
				break;
			case MSG_GET_DHCP_HIDE:
				apConnectLayout.setVisibility(View.GONE);
				break;
			// msg.obj is the row list built in onGetWifiListFinish; clearing and refilling
			// mArrayWifi keeps the adapter bound to the same list object.
			case MSG_FRESH_WIFI_LIST:
				mArrayWifi.clear();
				mArrayWifi.addAll((ArrayList<HashMap<String, String>>) msg.obj);
				mAdapterWifi.notifyDataSetChanged();
				break;
			case MSG_TOAST:
				Bundle toastData = msg.getData();
				String toast_Content = toastData
						.getString(RemindUtil.toast_Content_Key);
				remind.showToast(WifiListActivity.this, toast_Content);
				break;			
			default:
				break;
			}
		}
	};
	/**
	 * Client callbacks. Those with work to do pass it to mMainUIHandler or refreshStatuHandler
	 * rather than touching views themselves.
	 */
	private RalinkClientListener mRalinkClientListener = new NetStreamAirWifiSettingFuture() {
		/**
		 * method name:onGetWifiListFinish argument:arrayWifiList return:None
		 * Description:协议成功后获取list
		 */
		@Override
		public void onGetWifiListFinish(ArrayList<WiFi> arrayWifiList) {
			// The spinner stops whether or not a list arrived; a null list leaves the current rows
			// as they are.
			refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_STOP);
			Globals.debug("RalinkClient", "WifiListActivity--onGetWifiList"
					+ arrayWifiList);
			if (arrayWifiList != null) {
				// mArrayWifi is the adapter's backing list. The rows are built here on the callback
				// thread and replace it on the main thread, where the adapter is told to redraw.
				ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
				for (WiFi aInfo : arrayWifiList) {
					String ssid = aInfo.getSsid();
					String security = aInfo.getSecurity();
					String signal = aInfo.getSignal();
					HashMap<String, String> item = new HashMap<String, String>();
					Globals.debug("RalinkClient", "ssid=" + ssid
							+ ",security=" + security + ",signal=" + signal);
					item.put("wifi_ssid", ssid);
					item.put("wifi_security", security);
					item.put("wifi_signal", signal);
					items.add(item);
				}
				mMainUIHandler.obtainMessage(MSG_FRESH_WIFI_LIST, items).sendToTarget();
			}
		}

		/**
		 * method name:onWIFISettingFinished argument:isSuccess return:None
		 * Description:协议成功后执行函数
		 */
		@Override
		public void onWIFISettingFinished(boolean isSuccess, String ssid,
				String password, String security, String signal,
				String wifi_item_keyValues) {
			Globals.debug("RalinkClient", "onNetStatus onConnect() isSuccess"
					+ isSuccess + " ssid:" + ssid + "  security:" + security
					+ "  signal:" + signal);
			remind.sendHideProgressHintDialog(mMainUIHandler,0);
			// Only success shows a hint, with RequestCode_NOUSE and no cancel button, so its
			// button closes the activity; a failure just hides the progress dialog.
			if (isSuccess) {
				remind.sendShowHintDialog(RequestCode_NOUSE, R.string.wifi_settingSuccess,
						false, mMainUIHandler);
			}
		}

		/**
		 * method name:onRouteConnectExec argument:None
		 * return:None Description:无线SSID连接失败返回
		 */
		@Override
		public void onRouteConnectExec() {
			// routeStatus picks which indicator to undo for the request in flight. The hint then
			// has a cancel button and RequestCodeConnectRouteExec, so OK leads to the system Wi-Fi
			// settings and, on return, to a retry of that same request.
			Globals.debug(TAG, "onConnectRouteExec==routeStatus   "
					+ routeStatus);
			if (routeStatus == routeGetWifiList) {
				refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_STOP);
			} else if (routeStatus == routeWIFISetting) {
				remind.sendHideProgressHintDialog(mMainUIHandler,0);
			}
			remind.sendShowHintDialog(RequestCodeConnectRouteExec,
					R.string.route_connectRouteExec, true, mMainUIHandler);
		}

		
		/**
		 * method name:onAuthFail argument:None return:None Description:验证失败返回
		 */
		@Override
		public void onAuthFail() {
			

		}
		/**
		 * method name:onModeExec argument:None return:None Description:开启路由模式失败返回
		 */
		@Override
		public void onModeExec() {
			

		}

		

		@Override
		public void onGetVersionFinish(String getVersionResult) {
			
		}

		@Override
		public void onEraseFinish(boolean isSuccess) {
			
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

	
	};

	/**
	 * Main-thread handler for the refresh icon. isFreshWIFIList is true between MSG_REFRESH_START
	 * and MSG_REFRESH_STOP, and while true the worker ignores further MSG_GET_WIFI_LIST requests.
	 */
	Handler refreshStatuHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Globals.debug(TAG,
					"WifiListActivity--refreshStatuHandler handleMessage msg.what"
							+ msg.what);
			switch (msg.what) {
			case MSG_REFRESH_START:
				isFreshWIFIList = true;
				// Drops further queued starts so one request animates once.
				if (refreshStatuHandler.hasMessages(MSG_REFRESH_START)) {
					refreshStatuHandler.removeMessages(MSG_REFRESH_START);
				}
				refreshAnim(mBtnRefresh);
				break;
			case MSG_REFRESH_STOP:
				isFreshWIFIList = false;
				// Drops further queued stops for the same reason.
				if (refreshStatuHandler.hasMessages(MSG_REFRESH_STOP)) {
					refreshStatuHandler.removeMessages(MSG_REFRESH_STOP);
				}
				mBtnRefresh.clearAnimation();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Must run before any handler message is sent: it creates remind, starts the worker thread and
	 * builds the client and mHandler. The thread is started before getLooper is called, since its
	 * looper exists only once the thread runs.
	 */
	public void initData() {
		routeSharedPrefrence = RouteSharedPrefrence
				.getRouteSharedPrefrence(this);
		remind = RemindUtil.getInstanceRemind(this);
		networkHandlerThread.start();

		mRalinkClient = new NetStreamRalinkClient(this, mRalinkClientListener);
		mHandler = new Handler(networkHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Globals.debug(TAG, "WifiListActivity-mHandler-handleMessage msg.what"
						+ msg.what);
				switch (msg.what) {
				case MSG_GET_WIFI_LIST:
					// A fetch already in progress makes this request a no-op; otherwise later
					// queued list requests are removed, since this one covers them.
					if (!isFreshWIFIList) {
						if (mHandler.hasMessages(MSG_GET_WIFI_LIST)) {
							mHandler.removeMessages(MSG_GET_WIFI_LIST);
						}
						routeStatus = routeGetWifiList;
						refreshStatuHandler.sendEmptyMessage(MSG_REFRESH_START);
						mRalinkClient.getSsidList();
					}
					break;
				case MSG__WIFISetting:
					Bundle msgWispArgs = msg.getData();
					int selected = msgWispArgs.getInt("selected");
					boolean security = msgWispArgs.getBoolean("security");
					boolean containsWEP = msgWispArgs.getBoolean("containsWEP");
					String pwd = msgWispArgs.getString("pwd");
					String wifi_item_keyValues = msgWispArgs
							.getString("wifi_item_keyValues");
					// The progress dialog is requested before the client call and is hidden later
					// by onWIFISettingFinished or, on a failure while routeStatus is
					// routeWIFISetting, by onRouteConnectExec.
					remind.sendShowProgressHintDialog(mMainUIHandler,
							getString(R.string.routewifiSettingOperate), false);
					mRalinkClient.wifiSetting(selected, security, pwd,
							containsWEP, wifi_item_keyValues);
					break;
				
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onStart() {
		Globals.debug(TAG, "WifiListActivity--onStart");
		super.onStart();
		if (isFirstInterAcitivity) {
			mListWifi = (ListView) findViewById(R.id.list_wifi);
			mListWifi.setOnItemClickListener(mWifiClickListener);
			mArrayWifi = new ArrayList<HashMap<String, String>>();
			// The from and to arrays map the three row keys onto the row's ssid text, security
			// text and signal image; the adapter also gets mBtnConnect.
			mAdapterWifi = new WifiAdapter(WifiListActivity.this,
					mArrayWifi, R.layout.wifi_item, new String[] { "wifi_ssid",
							"wifi_security", "wifi_signal" }, new int[] {
							R.id.text_ssid, R.id.text_security,
							R.id.image_signal });
			mAdapterWifi.setMConnectedButton(mBtnConnect);
			mListWifi.setAdapter(mAdapterWifi);
			initWIFIList();
		}
		isFirstInterAcitivity = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Globals.debug(TAG, "WISPWifiListActivity--onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Globals.debug(TAG, "WISPWifiListActivity--onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Globals.debug(TAG, "WISPWifiListActivity--onStop");
	}

	@Override
	protected void onDestroy() {
		isFirstInterAcitivity = false;
		super.onDestroy();
		setContentView(R.layout.empty_view);
		// Quitting the worker thread discards any list or setting requests still queued.
		networkHandlerThread.quit();
		Globals.debug(TAG, "WISPWifiListActivity--onDestroy");
	}

	/**
	 * Returns true for a pass phrase of 8 or more characters with none of the characters
	 * CheckInjection rejects; null, empty, short or rejected input shows a toast and returns
	 * false. Example: 1234567 (7 chars) fails on length, while 12345678 passes.
	 */
	public boolean CheckWpa(String strPwd) {
		boolean checkResult = false;
		if (strPwd == null || strPwd.equals("")) {
			remind.sendToastMsg("Please input password", mMainUIHandler);
		} else {
			int pwdLength = strPwd.length();
			if (pwdLength < 8) {
				remind.sendToastMsg("Pass Phrase length should be larger than 8!",
						mMainUIHandler);
			} else if (!CheckInjection(strPwd, pwdLength)) {
				remind.sendToastMsg("Invalid characters in Pass Phrase.",
						mMainUIHandler);
			} else {
				checkResult = true;
			}
		}
		return checkResult;
	}

	/**
	 * Validates one WEP key by its type. ASCII needs length 0, 5 or 13 and no rejected characters;
	 * any other type value is treated as hex and needs length 0, 10 or 26 with only hex digits.
	 * index only appears in the toast text. Example: hex key abcd (4 chars) shows the 10-or-26
	 * toast and returns false.
	 */
	public boolean CheckWep(String keyValue, int sp_wep_keyValue, int index) {
		boolean checkResult = false;
		Log.d(TAG, "CheckWep sp_wep_keyValue=" + sp_wep_keyValue);
		if (keyValue == null) {
			remind.sendToastMsg("Please input 5 or 13 characters of wep key"
					+ index, mMainUIHandler);
		} else {
			int keyValuelength = keyValue.length();
			if (sp_wep_keyValue == ASCII) {
				if ((keyValuelength == 0 || (keyValuelength == 5)
						|| (keyValuelength == 13))) {
					if (!CheckInjection(keyValue, keyValuelength)) {
						remind.sendToastMsg("Wep key" + index
								+ " contains invalid characters!",
								mMainUIHandler);
						return checkResult;
					}
				} else {
					remind.sendToastMsg("Please input 5 or 13 characters of wep key"
							+ index, mMainUIHandler);
					return checkResult;
				}
			} else {// HEX
				if ((keyValuelength == 0 || (keyValuelength == 10)
						|| (keyValuelength == 26))) {
					if (!CheckHex(keyValue, keyValuelength)) {
						remind.sendToastMsg("Invalid Wep key" + index
								+ "format!", mMainUIHandler);
						return checkResult;
					}
				} else {
					remind.sendToastMsg("Please input 10 or 26 characters of wep key"
							+ index, mMainUIHandler);
					return checkResult;
				}
			}
			checkResult = true;
		}
		return checkResult;
	}

	/**
	 * Key type values as read from apcli_keyNtype; CheckWep compares only against ASCII.
	 */
	public static final int ASCII = 0;
	public static final int HEX = 1;

	/**
	 * Returns false as soon as any of the first keyValuelength characters is a semicolon, comma,
	 * carriage return or line feed; keyValuelength must not exceed the string length.
	 */
	public boolean CheckInjection(String keyValue, int keyValuelength) {
		boolean checkResult = true;
		for (int i = 0; i < keyValuelength; i++) {
			if (keyValue.charAt(i) == 0x3b || keyValue.charAt(i) == 0x2c
					|| keyValue.charAt(i) == 0x0d || keyValue.charAt(i) == 0x0a) {
				checkResult = false;
				break;
			}
		}
		return checkResult;
	}

	/**
	 * Returns true only if each of the first keyValuelengt characters is 0-9, A-F or a-f, so a
	 * length of 0 returns true.
	 */
	public boolean CheckHex(String keyValue, int keyValuelengt) {
		boolean checkResult = true;
		for (int i = 0; i < keyValuelengt; i++) {
			if ((keyValue.charAt(i) < '0' || keyValue.charAt(i) > '9')
					&& ((keyValue.charAt(i) < 'A') || (keyValue.charAt(i) > 'F'))
					&& ((keyValue.charAt(i) < 'a') || (keyValue.charAt(i) > 'f'))) {
				checkResult = false;
				break;
			}
		}
		return checkResult;
	}

	/**
	 * Opens the system Wi-Fi settings screen by its action string; the same requestCode comes back
	 * to onActivityResult.
	 */
	public void startWIFISettingsMboxActivity(Activity act, int requestCode) {
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// The retry is posted to the worker thread, so routeWIFISettingClick and the
		// MSG_GET_WIFI_LIST request run there; resultCode and every other request code are
		// ignored.
		mHandler.post(new Runnable() {
			public void run() {
				Globals.debug(TAG, "HttpNetUtil--onKeyDown requestCode="
						+ requestCode + "routeStatus=" + routeStatus);
				if (requestCode == WifiListActivity.RequestCodeConnectRouteExec) {
					if (routeStatus == routeWIFISetting) {
						routeWIFISettingClick();
					} else if (routeStatus == routeGetWifiList) {
						mHandler.sendEmptyMessage(MSG_GET_WIFI_LIST);
					}
				} 
			}
		});
	}
}
