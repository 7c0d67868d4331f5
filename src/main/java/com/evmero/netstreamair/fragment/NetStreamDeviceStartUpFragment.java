/*
 * Shows a device start-up screen with a donut progress ring while it keeps scanning for the
 * device, and lets the static deviceStartUpType, read from the arguments in initData, pick what
 * the failure path and the Next button do. The ScanDevice callback set in initData drives
 * everything: onConnSuccess fills the ring to 100 and shows Next, while each onConnFail nudges the
 * ring toward 90, waits two seconds and rescans until a timeout or a type-specific stop calls
 * connFail. All view changes go as messages to the fragment's Handler, which also serves as the
 * monitor that parks the rescan loop while paused and that onResume notifies.
 */
package com.evmero.netstreamair.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.nettv.route.searchdevice.ScanDevice;
import com.evmero.util.ActivityUtils;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.ThreadManager;
import com.evmero.util.ViewUtil;
import com.evmero.util.WIFIManageUtil;
import com.evmero.view.DonutProgress;

import java.util.EnumSet;

/**
 * 设备正在启动界面
 */
public class NetStreamDeviceStartUpFragment extends NetSteamAirBaseFragment {

	DonutProgress donut_progress;
	Button bt_next;

	/** -1: wifi版：没有搜索到设备 */
	public static int WIFIVerisonNoSearchDevice_DeviceStartUpType = -1;
	/** 0: wifi版：A段设置wifi之后完成重启后的状态 */
	public static int WIFIVerisonWIFISetting_DeviceStartUpType = 0;
	/** 1: wifi版：A段升级的状态 */
	public static int WIFIVerisonAModeUpgrade_DeviceStartUpType = 1;
	/** 2: 有线版:A段升级完成后的重启状态 */
	public static int ethVerisonAModeUpgrade_DeviceStartUpType = 2;
	/** 3: wifi 和有线版，B段升级完成后的重启状态 */
	public static int BModeUpgrade_DeviceStartUpType = 3;
	/** 4: wifi 和有线版，A段退出recovery模式后的状态 */
	public static int ExitRecoveryModeDeviceStartUpType = 4;
	/** 5：有线版没有找到设备 */
	public static int EthVerisonNoSearchDevice_DeviceStartUpType = 5;
	/** 6：wifi版A段进行wifi联网 */
	public static int WIFIVerisonAModeWIFISettingUp_DeviceStartUpType = 6;

	public static String DeviceStartUpTypeStr = "DeviceStartUpType";

	/**
	 * Static, so every instance shares it; initData overwrites it and onClick and connFail read
	 * it, so the latest fragment's type wins.
	 */
	public static int deviceStartUpType = WIFIVerisonNoSearchDevice_DeviceStartUpType;

	private ScanDevice scanDeviceInstance;

	/**
	 * Message code for the inner-text update, dispatched in the same switch as the base class's
	 * Next-button and progress codes.
	 */
	public static final int changeText = 9;
	Bundle arguments;
	WIFIManageUtil wifiManageUtilInstance;

	public NetStreamDeviceStartUpFragment() {
		super(R.layout.at_netstream_devicestartup_frag);
	}

	/**
	 * Created with the no-arg constructor, it binds to the Looper of the thread that builds the
	 * fragment, so progress, text and button changes posted from callback threads are applied
	 * there.
	 */
	Handler NetStreamDeviceStartUpFragmentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Msg_NextBtn_Vaild:
				bt_next.setVisibility(View.VISIBLE);
				break;
			case MSG_donutProgress:
				// This clears MSG_donutProgress from mHandler, not from this Handler, so queued
				// progress messages here are all applied in order.
				mHandler.removeMessages(MSG_donutProgress);
				Bundle data = msg.getData();
				int progress = data.getInt(msgProgressKey);
				donut_progress.setProgress(progress);
				break;
			case changeText:
				Bundle bundle = msg.getData();
				String tvText = bundle.getString(TEXT_STRING);
				donut_progress.setInnerBottomText(tvText);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Callable from any thread, since the view is only touched later in handleMessage under the
	 * TEXT_STRING key.
	 */
	public void sendChangeTextContent(String content) {
		Message msg = NetStreamDeviceStartUpFragmentHandler.obtainMessage(changeText);
		Bundle bundle = new Bundle();
		bundle.putString(TEXT_STRING, content);
		msg.setData(bundle);
		NetStreamDeviceStartUpFragmentHandler.sendMessage(msg);
	}

	public static final String TEXT_STRING = "text";

	/**
	 * Shared progress: set to 5 on a fresh scan, raised by failed scans, set to 100 when scanning
	 * ends.
	 */
	public int progressValue = 0;

	@Override
	public View initView() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--initView");
		View inflate = getView();
		donut_progress = (DonutProgress) inflate.findViewById(R.id.donut_progress);
		// Hands the measured root size to the ring before drawing; returning true lets that draw
		// go ahead.
		ViewUtil.getViewWidth_Height(inflate, new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				int height = inflate.getMeasuredHeight();
				int width = inflate.getMeasuredWidth();
				donut_progress.setWidth_heightHint(width, height);

				return true;
			}
		});

		bt_next = (Button) inflate.findViewById(R.id.bt_next);
		View tv_hint_one = inflate.findViewById(R.id.tv_hint_one);
		View tv_hint_two = inflate.findViewById(R.id.tv_hint_two);

		ViewUtil.resetLayoutParamas(tv_hint_one, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(tv_hint_two, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(bt_next, FragContainerActivity.bottomStatusHeight / 3);
		final EnumSet<FlatUiUtils.ActionButton> actionButtons;
		// The MENU action button appears only when flat UI is on, the iOS-style UI is off and
		// advanced settings are available; otherwise no action buttons are passed.
		if (Feature.FlatUi && Settings.Advanced.Ui_UseIOSUI.getValue() == false && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		} else {
			actionButtons = null;
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.device_starting_up), EyeTVMain.CATEGORY_SETTINGS, actionButtons);

		bt_next.setVisibility(View.INVISIBLE);
		donut_progress = (DonutProgress) inflate.findViewById(R.id.donut_progress);

		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Types 3 and 0 go to the start-use screen; types 2 and 1 go to the upgrade screen
				// with the "upgradeInfor" argument; type 5 only logs; every remaining type (-1, 4,
				// 6) opens the no-device hint.
				if ((deviceStartUpType == BModeUpgrade_DeviceStartUpType)
						|| (deviceStartUpType == WIFIVerisonWIFISetting_DeviceStartUpType)) {

					replaceNetStreamStartUseFrag();

				} else if (deviceStartUpType == ethVerisonAModeUpgrade_DeviceStartUpType) {

					// arguments is set in initData, which runs before the button can be shown.
					String upgradeInfor = arguments.getString("upgradeInfor");
					Globals.debug(Globals.TAG, "NetStreamEthVersionConnDeviceFragment--onClickListener= "
							+ upgradeInfor);
					replaceNetStreamUpgradeFrag(upgradeInfor);

				} else if (deviceStartUpType == WIFIVerisonAModeUpgrade_DeviceStartUpType) {

					String upgradeInfor = arguments.getString("upgradeInfor");
					replaceNetStreamUpgradeFrag(upgradeInfor);

				} else if (deviceStartUpType == EthVerisonNoSearchDevice_DeviceStartUpType) {
					Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onClick ");
				} else if (deviceStartUpType != EthVerisonNoSearchDevice_DeviceStartUpType) {

					replaceNetStreamWifiAndDeviceConnHint(NetStreamWifiVersionConnDeviceFragment.NoFoundDevice_NetStreamWifiVersionConnDeviceFragment, "");
				}
			}
		});
		return inflate;
	}

	@Override
	public void initData() {
		super.initData();
		mActivity.setCurFrag(this);

		arguments = getArguments();
		// Bundle.getInt returns 0 for a missing key, so a fragment started without this argument
		// behaves as type 0.
		deviceStartUpType = arguments.getInt(DeviceStartUpTypeStr);
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--initData deviceStartUpType=" + deviceStartUpType);
		wifiManageUtilInstance = WIFIManageUtil.getWIFIManageUtilInstance(mActivity);
		scanDeviceInstance = ScanDevice.getScanDeviceInstance(mActivity);
		scanDeviceInstance.setScanResult(new ScanDevice.ScanResult() {

			@Override
			public void onConnSuccess() {

				// Success work is handed to ThreadManager; it changes views only through Handler
				// messages.
				ThreadManager.getThreadManagerInstance().threadManageExe(new Runnable() {

					@Override
					public void run() {
						Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--setScanResult onConnSuccess");
						scanDeviceResult();

						/** 改变按钮状态 */
						sendMsgBtnValid(NetStreamDeviceStartUpFragmentHandler);
					}
				});
			}

			@Override
			public void onConnFail(int type) {
				Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--setScanResult onConnFail");
				if (type == ScanDevice.FAIL_WIFI_OFF) {
					remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec,
							mActivity.getString(R.string.tv_alert_wificlosestate),
							mActivity.getString(R.string.tv_alert_openWifi), mActivity.getString(R.string.yes),
							mActivity.getString(R.string.No), clickDialogButton, mHandler);
				} else {
					/** wifi已经连接,但是没有搜索到设备 */
					if (progressValue < noConnMaxProgressCount) {
						// Math.random() * 10 is in [0, 10) and += truncates to int, so 85 plus 7.3
						// gives 92, which the next check clamps to 90; only success reaches 100.
						progressValue += Math.random() * 10;
						if (progressValue > noConnMaxProgressCount) {
							progressValue = noConnMaxProgressCount;
						}
						sendDonutProgress(progressValue, NetStreamDeviceStartUpFragmentHandler);
					}
					long curTime = System.currentTimeMillis();
					// startScanDeviceTime is reset only by startScanDeviceFromHead, so rescans
					// after onActivityResult keep counting from the earlier start.
					long subTime = curTime - startScanDeviceTime;
					Globals.debug(Globals.TAG, "NetStreamLoadingFragment--connFail subTime=" + subTime);
					if (subTime > loadingTimeOutCount) {
						// 连接时长大于最大连接时长
						connFail();
					} else {
						try {
							// Gap between scans; it blocks whichever thread delivered the failure.
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// For the two no-device types, a true isConsideWifiName result ends
						// scanning through connFail instead of rescanning.
						boolean flag = (deviceStartUpType == WIFIVerisonNoSearchDevice_DeviceStartUpType);
						flag = flag || (deviceStartUpType == EthVerisonNoSearchDevice_DeviceStartUpType);
						if ((flag) && wifiManageUtilInstance.isConsideWifiName(WIFIManageUtil.wifiNameString)) {
							connFail();
						} else {
							// isPause is re-read under the Handler's lock, where onResume clears it
							// before its notifyAll, so a resume just after the first check is not
							// missed.
							if (isPause) {
								synchronized (NetStreamDeviceStartUpFragmentHandler) {
									try {
										// Parks the rescan loop while the fragment is paused;
										// onResume wakes it with notifyAll on this same Handler.
										while (isPause) {
											NetStreamDeviceStartUpFragmentHandler.wait();
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// Each rescan produces the next onConnSuccess or onConnFail, which
							// keeps this loop going.
							scanDeviceInstance.startScanDevice();
						}
					}
				}

			}
		});
	}

	@Override
	public void onStart() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onStart");
		super.onStart();
	}

	int noConnMaxProgressCount = 90;

	@Override
	public void onResume() {
		super.onResume();
		// Starts a fresh scan only when no hint dialog is up and no scan is running; otherwise it
		// wakes a rescan loop parked in onConnFail.
		if ((RemindUtil.isShowHintDialog == false) && (!isScaningDevice)) {
			isPause = false;
			startScanDeviceFromHead();
		} else {
			if (isPause) {
				synchronized (NetStreamDeviceStartUpFragmentHandler) {
					isPause = false;
					NetStreamDeviceStartUpFragmentHandler.notifyAll();
				}
			}
		}
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onResume isPause=" + isPause);
	}

	boolean isScaningDevice = false;
	/**
	 * volatile so the unlocked isPause check in onConnFail sees onPause's write from another
	 * thread.
	 */
	volatile boolean isPause = false;

	@Override
	public void onPause() {
		super.onPause();
		// Only sets the flag; the scan loop parks at its next failure, not at once.
		isPause = true;
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onPause isPause=" + isPause);
	}

	@Override
	public void onStop() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onDestroy");
		super.onDestroy();
	}

	@Override
	public void onActivityResult() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onActivityResult");
		// Continues scanning without resetting progress or the timeout clock.
		startScanDevice();
	}

	long startScanDeviceTime = 0;

	/**
	 * Resets the timeout clock and starts the ring at 5 before the first scan.
	 */
	public void startScanDeviceFromHead() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--startScanDevice");
		isScaningDevice = true;
		startScanDeviceTime = System.currentTimeMillis();
		progressValue = 5;
		sendDonutProgress(progressValue, NetStreamDeviceStartUpFragmentHandler);
		startScanDevice();
	}

	public void startScanDevice() {
		scanDeviceInstance.startScanDevice();
	}

	/** 设别机顶盒状态信息为接收到了状态 */
	private void scanDeviceResult() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--stopScanDevice");
		isScaningDevice = false;
		progressValue = 100;
		sendDonutProgress(progressValue, NetStreamDeviceStartUpFragmentHandler);
		sendChangeTextContent(mActivity.getString(R.string.device_startUp_finished));
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--scanFinished");
	}

	/** 连接设备失败 */
	public void connFail() {
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--connFail");
		scanDeviceResult();
		if ((deviceStartUpType == WIFIVerisonNoSearchDevice_DeviceStartUpType)
				|| (deviceStartUpType == EthVerisonNoSearchDevice_DeviceStartUpType)
				|| (deviceStartUpType == WIFIVerisonAModeWIFISettingUp_DeviceStartUpType)) {
			sendMsgBtnValid(NetStreamDeviceStartUpFragmentHandler);
		} else if ((deviceStartUpType == ethVerisonAModeUpgrade_DeviceStartUpType)
				|| (deviceStartUpType == WIFIVerisonAModeUpgrade_DeviceStartUpType)) {
			RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton() {

				@Override
				public void clickOkButton(AlertDialog hintDialog) {
					// Clearing the flag before leaving lets the next onResume start a fresh scan
					// rather than only waking a paused one.
					RemindUtil.isShowHintDialog = false;
					hintDialog.cancel();
					mActivity.finish();
				}

				@Override
				public void clickNoButton(AlertDialog hintDialog) {
					RemindUtil.isShowHintDialog = false;
					hintDialog.cancel();
					ActivityUtils.startWIFISettingsMboxActivity(mActivity, RemindUtil.RequestCodeConnectRouteExec);
				}
			};
			remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Warning),
					mActivity.getString(R.string.noSearchDeviceWarning), mActivity.getString(R.string.finish),
					mActivity.getString(R.string.Reset_Network), myclickDialogButton, mHandler);
		} else {

			replaceNetStreamFinishFrag();
		}
	}
}
