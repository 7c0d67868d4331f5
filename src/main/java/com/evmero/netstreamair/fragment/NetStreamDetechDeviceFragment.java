/*
 * Runs the device search screen of the setup flow. A background thread creeps a donut progress bar
 * toward 90 while the scan singleton looks for the device, and a scan result jumps the bar to 100.
 * A successful connection asks the device for its mode, and the mode callbacks then pick the next
 * fragment or show dialogs. A failed connection shows the finished view with next and rescan
 * buttons. The flags isScanPause and isScanFinish are shared by the UI thread, the lifecycle
 * callbacks and the progress thread, and progressValue is written under the fragment's lock.
 */
package com.evmero.netstreamair.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.nettv.route.searchdevice.ScanDevice;
import com.evmero.route.future.NetstreamAirModeFuture;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.ThreadManager;
import com.evmero.util.ViewUtil;
import com.evmero.view.DonutProgress;

public class NetStreamDetechDeviceFragment extends NetSteamAirBaseFragment {

	/**
	 * Value handed to replaceNetStreamBmodeHintFrag by the next button.
	 */
	public static final int WifiVersionNoFoundDevice_BModeHintOperFragment = 1;
	private Button bt_next, bt_rescan;
	DonutProgress donut_progress;
	private DonutProgress donut_progress_finish;
	private TextView hint;

	private ScanDevice scanDeviceInstance;
	/**
	 * Message code that switches the screen to its finished state: hint, full ring and both
	 * buttons shown, running ring hidden.
	 */
	public final int SEARCH_FINISHED = 5;
	/**
	 * Lets the progress thread and the scan callbacks change views, since its messages run on the
	 * looper of the thread that built the fragment.
	 */
	Handler netStreamDetechDeviceFragmentHandler = new Handler() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 搜索完成
			case SEARCH_FINISHED:
				hint.setVisibility(View.VISIBLE);
				donut_progress.setVisibility(View.GONE);
				donut_progress_finish.setVisibility(View.VISIBLE);
				bt_next.setVisibility(View.VISIBLE);
				bt_rescan.setVisibility(View.VISIBLE);
				break;

			// 刷新进度
			case MSG_donutProgress:
				// 移除进度刷新的消息
				mHandler.removeMessages(MSG_donutProgress);

				// The bar value arrives in the message bundle under msgProgressKey, and a missing
				// key reads as 0.
				Bundle bundle = msg.getData();
				int progressValue = bundle.getInt(msgProgressKey);
				donut_progress.setProgress(progressValue);

				break;

			}
		}
	};

	public NetStreamDetechDeviceFragment() {
		super(R.layout.at_netstream_detechdevice_frag_flat);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.bt_next) {
				replaceNetStreamBmodeHintFrag(WifiVersionNoFoundDevice_BModeHintOperFragment);
			} else if (viewId == R.id.bt_rescan) {
				// A rescan starts only when no hint dialog is up and the last scan has ended;
				// otherwise the press only clears a pause.
				if (!RemindUtil.isShowHintDialog && isScanFinish) {
					isScanPause = false;

					// The bar is reset to zero before a rescan, as onResume does before a new scan.
					progressValue = 0;
					donut_progress_finish.setVisibility(View.GONE);
					donut_progress.setVisibility(View.VISIBLE);

					startScanDeviceFromHead();

				} else if (isScanPause) {
					isScanPause = false;
				}
				Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onResume isScanPause=" + isScanPause);
			}

		}
	};;

	@Override
	public View initView() {
		View inflate = this.getView();
		donut_progress = (DonutProgress) inflate.findViewById(R.id.donut_progress);
		donut_progress_finish = (DonutProgress) inflate.findViewById(R.id.donut_progress_finish);
		hint = (TextView) findViewById(R.id.use_hint);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_rescan = (Button) findViewById(R.id.bt_rescan);

		bt_next.setOnClickListener(onClickListener);
		bt_rescan.setOnClickListener(onClickListener);
		// Each pre-draw pass hands the root view's measured size to both rings; returning true
		// lets the draw go ahead.
		ViewUtil.getViewWidth_Height(inflate, new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				final int height = inflate.getMeasuredHeight();
				final int width = inflate.getMeasuredWidth();
				donut_progress.setWidth_heightHint(width, height);
				donut_progress_finish.setWidth_heightHint(width, height);
				return true;
			}
		});
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.netstream_air_wifi_setup), EyeTVMain.CATEGORY_SETTINGS, null);
		return inflate;
	}

	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--initData");
		// Reset to -1, so the checks for status 0 in onModeExec's dialog buttons fail until the
		// status is set back to 0.
		RalinkClientWrap.routeStatus = -1;

		mActivity.setCurFrag(this);
		// Mode and version results from the route client come back through netstreamAirModeFuture
		// below.
		ralinkClientWrap.setRalinkClientListener(netstreamAirModeFuture);
		scanDeviceInstance = ScanDevice.getScanDeviceInstance(mActivity);
		scanDeviceInstance.setScanResult(new ScanDevice.ScanResult() {

			@Override
			public void onConnSuccess() {
				// The result handling and the mode request run on the thread pool, away from the
				// scan callback's thread.
				ThreadManager.getThreadManagerInstance().threadManageExe(new Runnable() {

					@Override
					public void run() {
						Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--setScanResult onConnSuccess");
						// Marks the scan finished before the mode query, so the progress thread
						// stops first.
						scanDeviceResult();
						ralinkClientWrap.getRalinkMode(mHandler);
					}
				});
			}

			@Override
			public void onConnFail(int type) {
				Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--setScanResult onConnFail");

				// A failure ends the scan the same way as a success, then shows the finished view
				// instead of querying the mode.
				connFail();
			}
		});

	}

	/**
	 * Last known device mode; it keeps its previous value, "B" at first, when the version reply is
	 * null or has fewer than three parts.
	 */
	public String curModeString = "B";
	NetstreamAirModeFuture netstreamAirModeFuture = new NetstreamAirModeFuture() {

		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "BaseFragment--onRouteConnectExec ");
			remind.sendHideProgressHintDialog(mHandler, 0);
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, mActivity.getString(R.string.tv_alert_Hint),
					mActivity.getString(R.string.tv_alert_ConnNetStreamAirFail), mActivity.getString(R.string.yes),
					mActivity.getString(R.string.No), defalutClickDialogButton, mHandler);
		}

		@Override
		public void onGetVersionFinish(String getVersionResult) {
			Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment-onGetVersionFinish getVersionResult="
					+ getVersionResult);
			remind.sendHideProgressHintDialog(mHandler, 0);
			if (getVersionResult != null) {
				// Example: a reply split on enterSplit into the parts v, x, A takes its third
				// part, so the mode becomes "A".
				String[] split = getVersionResult.split(RalinkClient.enterSplit);
				if (split.length > 2) {
					curModeString = split[2];
				}
				Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onGetVersionFinish curModeString="
						+ curModeString);
			}

			// B mode goes to the found-device screen; any other mode depends on the stored
			// wifi-version setting.
			if (curModeString.equals("B")) {
				replaceNetStreamFoundDeviceFragment();
			} else {
				boolean wifiVersion = routeSharePreference.isWifiVersion();
				if (wifiVersion) {
					aModeHintWIFISettingDialog();
					Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onGetVersionFinish wifiVersion= A\u59af\u2033\u7d21\u6d93\u5a81ifi\u9417\u581f\u6e70");
				} else {
					Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onGetVersionFinish wifiVersion= A\u59af\u2033\u7d21\u6d93\u5b29\u4e92\u6fb6\ue046\u7d89\u9417\u581f\u6e70");
					replaceNetStreamStartUseFrag();
				}

			}
		}

		@Override
		public void onRebootFinish(boolean isSuccess) {
			Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment-onRebootFinish isSuccess=" + isSuccess);
			try {
				// Waits NetStreamAirRebootDelayTIME milliseconds on the callback's thread before
				// hiding the progress dialog; an interrupt cuts the wait short and the method goes
				// on.
				Thread.sleep(NetStreamAirRebootDelayTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			remind.sendHideProgressHintDialog(mHandler, 0);
			// On failure only the dialog is hidden and the screen stays as it is.
			if (isSuccess) {
				replaceNetStreamDeviceStartupFrag(NetStreamDeviceStartUpFragment.WIFIVerisonAModeWIFISettingUp_DeviceStartUpType, "");

			}
		}

		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);
			// OK shows the finished view and No closes the activity, but each acts only while
			// routeStatus is 0.
			RemindUtil.ClickDialogButton clickDialogButton = new RemindUtil.ClickDialogButton() {

				@Override
				public void clickOkButton(AlertDialog hintDialog) {
					hintDialog.cancel();
					RemindUtil.isShowHintDialog = false;
					if (RalinkClientWrap.routeStatus == 0) {
						netStreamDetechDeviceFragmentHandler.sendEmptyMessage(SEARCH_FINISHED);

					}
				}

				@Override
				public void clickNoButton(AlertDialog hintDialog) {
					RemindUtil.isShowHintDialog = false;
					hintDialog.cancel();
					if (RalinkClientWrap.routeStatus == 0) {
						mActivity.finish();

					}
				}
			};

			remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.tv_changeModefail_hint),
					mActivity.getString(R.string.tv_alert_changeModeError_Manual_Change),

					mActivity.getString(R.string.ok), mActivity.getString(R.string.No), clickDialogButton,

					mHandler);
		}

	};

	@Override
	public void onStart() {
		super.onStart();
		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onStart ");
	}

	// 显示进度条的线程
	Thread simulateProgressBarThread;
	public int progressValue = 0;
	/**
	 * Shared with the progress thread; isScanFinish starts true so that the first onResume begins
	 * a scan.
	 */
	volatile boolean isScanPause = false, isScanFinish = true;
	/**
	 * Cap on the simulated progress while no result has arrived.
	 */
	int noConnMaxProgressCount = 90;
	/**
	 * Base for the random sleep between steps: 5000 / 5 * 2 is 2000 in integer math, times a
	 * random fraction, so each sleep lasts 0 to under 2000 ms.
	 */
	public int evaluteTime = 1000 * 5;

	@Override
	public void onResume() {
		super.onResume();

		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onResume isScanPause=" + isScanPause);

		// Same rule as the rescan button: a new scan starts on a reset bar. A scan that is still
		// running resumes its progress, and its device search, stopped by onPause, starts again.
		if (!RemindUtil.isShowHintDialog && isScanFinish) {
			isScanPause = false;

			progressValue = 0;
			donut_progress_finish.setVisibility(View.GONE);
			donut_progress.setVisibility(View.VISIBLE);
			startScanDeviceFromHead();
		} else if (isScanPause) {
			isScanPause = false;
			// The progress thread keeps its state across a pause, so only the search needs
			// restarting.
			if (!isScanFinish) {
				startScanDevice();
			}
		}
		Globals.debug(Globals.TAG, "NetStreamDeviceStartUpFragment--onResume isScanPause=" + isScanPause);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The flag pauses the progress thread's inner loop. The device scan itself is stopped and
		// onResume starts it again.
		isScanPause = true;
		// Null until initData has run.
		if (scanDeviceInstance != null) {
			scanDeviceInstance.stopServerScan();
		}

		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onPause isScanPause=" + isScanPause);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the progress thread of a scan still running when the screen goes.
		isScanFinish = true;
	}

	// a模式网卡使用wifi上网
	public void aModeHintWIFISettingDialog() {
		// The first dialog asks about wifi setup; yes opens a second dialog about device start-up,
		// and no at either step goes to the start-use screen.
		RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton() {

			@Override
			public void clickOkButton(AlertDialog hintDialog) {

				hintDialog.cancel();
				RemindUtil.isShowHintDialog = false;
				RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton() {

					@Override
					public void clickOkButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
						// The reboot result returns through onRebootFinish.
						ralinkClientWrap.routeReboot(mHandler);
					}

					@Override
					public void clickNoButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
						replaceNetStreamStartUseFrag();
					}
				};

				remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, "", mActivity.getString(R.string.device_startup_hint),
						mActivity.getString(R.string.yes), mActivity.getString(R.string.No), myclickDialogButton,
						mHandler);
			}

			@Override
			public void clickNoButton(AlertDialog hintDialog) {
				RemindUtil.isShowHintDialog = false;
				hintDialog.cancel();
				replaceNetStreamStartUseFrag();

			}
		};
		remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, "", mActivity.getString(R.string.is_wifi_setting),
				mActivity.getString(R.string.yes), mActivity.getString(R.string.No), myclickDialogButton, mHandler);

	}

	public void startSimulateProgressBarThread() {
		// Both flags are set here, before the thread starts, so a result that arrives early is not
		// undone by the thread.
		isScanPause = false;
		isScanFinish = false;
		simulateProgressBarThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment-evaluteTime=" + evaluteTime);

				// The outer loop spins without sleeping while isScanPause is true. It only leaves
				// once isScanFinish is set (by a scan result, the cap below or onDestroy).
				while (!isScanFinish) {
					// The inner loop steps the bar; a pause drops back to the outer loop until the
					// pause clears or the scan finishes.
					while (!isScanPause && !isScanFinish) {
						if (progressValue < noConnMaxProgressCount) {

							// Under the lock that scanDeviceResult holds, so a result's 100 is neither
							// overwritten nor followed by a lower value.
							synchronized (NetStreamDetechDeviceFragment.this) {
								if (isScanFinish) {
									break;
								}
								// Adds 1 to 20, since the double sum is truncated back to int: 40
								// + 20 * 0.73 + 1 = 55.6 gives 55.
								progressValue += 20 * Math.random() + 1;
								// Clamp: 85 + 12 gives 97, which is cut to 90.
								if (progressValue > noConnMaxProgressCount) {
									progressValue = noConnMaxProgressCount;
								}

								sendDonutProgress(progressValue, netStreamDetechDeviceFragmentHandler);
							}
							try {
								long sleepTime = (long)Math.floor(evaluteTime / 5 * 2 * Math.random());
								Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment-sleepTime=" + sleepTime
										+ "isScanPause=" + isScanPause);
								Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
								Globals.LogExec(Globals.TAG,
										"NetStreamDetechDeviceFragment--startSimulateConnProgressBarThread", e);
								// Clears the interrupt flag and keeps looping; only isScanFinish
								// ends the thread.
								Thread.interrupted();

							}

						} else {
							// At the cap the thread ends by itself. The bar stays at 90 until a
							// scan result sets 100, and rescan and onResume now count the scan as
							// finished.
							isScanFinish = true;
						}
					}
				}

			}
		});
		simulateProgressBarThread.start();
	}

	public void connFail() {

		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--connFail");
		// Sets the bar to 100 before the finished view is requested.
		scanDeviceResult();

		netStreamDetechDeviceFragmentHandler.sendEmptyMessage(SEARCH_FINISHED);

	}

	/**
	 * The progress thread starts before the search, so the flags are already reset when a quick
	 * result comes in.
	 */
	public void startScanDeviceFromHead() {
		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--startScanDevice");
		startSimulateProgressBarThread();
		startScanDevice();
	}

	public void startScanDevice() {
		// Needs the scanDeviceInstance that initData sets.
		scanDeviceInstance.startScanDevice();
	}

	/**
	 * Synchronized on the fragment, the same lock the progress thread takes for each step, so once
	 * 100 is sent no later step can send a lower value.
	 */
	private synchronized void scanDeviceResult() {
		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--stopScanDevice");

		progressValue = 100;
		sendDonutProgress(progressValue, netStreamDetechDeviceFragmentHandler);
		isScanFinish = true;
	}

	@Override
	public void onActivityResult() {
		super.onActivityResult();
		Globals.debug(Globals.TAG, "NetStreamDetechDeviceFragment--onActivityResult");
		// Only the search restarts here; the progress thread and the flags are left as they are.
		startScanDevice();

	}

}
