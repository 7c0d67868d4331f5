/*
 * Runs a device upgrade screen. upgrade() reads a JSON argument to choose firmware, data, or both,
 * and whether the data goes in one part or separately, then starts a simulated progress thread and
 * the matching ralinkClientWrap operation. The listener's callbacks read and advance the shared
 * static RalinkClientWrap.routeStatus to chain erase, data uploads, firmware install or reboot,
 * and on success set progress to 100 and show the next button. All view changes go as messages
 * through mNetStreamUpgradeFragmentHandler, and progressValue is shared between the simulation
 * thread and the finish callbacks under the fragment's own lock.
 */
package com.evmero.netstreamair.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.nettv.route.NetStreamRalinkClient;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.route.future.NetStreamAirUpgreadFuture;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.ViewUtil;
import com.evmero.view.DonutProgress;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStreamUpgradeFragment extends NetSteamAirBaseFragment {
	
	
	Thread simulateConnProgressBarThread;
	/**
	 * JSON text from the fragment arguments, kept so the retry button in onRouteConnectExec can
	 * run upgrade() again with the same input.
	 */
	String upgradeInfor;
	private DonutProgress donut_progress;
	private TextView tv_hint_one, tv_hint_two;
	private Button bt_next;
	/**
	 * changeText messages carry a Chane_TEXT_Type value (16, 17 or 18) in their bundle that picks
	 * which of three views receives the TEXT_STRING text.
	 */
	public static final int changeText = 9;
	public static final String upgradeInforKey = "upgradeInfor";
	public static final int change_tv_hint_one_content = 16;
	public static final int change_tv_hint_two_content = 17;
	public static final int changeInnerBottomText = 18;
	public static final String Chane_TEXT_Type = "Chane_TEXT_Type";
	public static final String TEXT_STRING = "text";

	public NetStreamUpgradeFragment() {
		super(R.layout.at_netstream_uploading_frag);
	}
	
	@Override
	public View initView() {
		View mView = getView();
        donut_progress = (DonutProgress) mView.findViewById(R.id.donut_progress);
        tv_hint_one = (TextView) mView.findViewById(R.id.tv_hint_one);
        tv_hint_two = (TextView) mView.findViewById(R.id.tv_hint_two);
        bt_next = (Button) mView.findViewById(R.id.bt_next);
        bt_next.setOnClickListener(onClickListener);
        // Stays null unless all three conditions hold; only then does the action bar get the MENU
        // button.
        EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
		if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false, "Netstream Air WiFi Setup", EyeTVMain.CATEGORY_SETTINGS, actionButtons);
		ViewUtil.resetLayoutParamas(tv_hint_one, FragContainerActivity.bottomStatusHeight/3);
		ViewUtil.resetLayoutParamas(tv_hint_two, FragContainerActivity.bottomStatusHeight/3);
		ViewUtil.resetLayoutParamas(donut_progress, FragContainerActivity.bottomStatusHeight/3);
		return mView;
	}
	
	@Override
	public void initData() {
		super.initData();
		// Runs before the assignment below, so it logs the field's earlier value, which is null on
		// a fresh instance.
		Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--initData upgradeInfor="+upgradeInfor);
		mActivity.setCurFrag(this);
		// The listener is registered before upgrade() starts an operation, so that operation's
		// results reach myRalinkClientListener.
		ralinkClientWrap.setRalinkClientListener(myRalinkClientListener);
		upgradeInfor = getArguments().getString(upgradeInforKey);
		// A missing key leaves upgradeInfor null; no upgrade and no simulation thread start.
		if (upgradeInfor!=null) {
			upgrade(upgradeInfor);
		}
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// bt_next is only made visible by a Msg_NextBtn_Vaild message, which is sent after a
			// successful firmware upload or reboot.
			if (viewId==bt_next.getId()) {
				replaceNetStreamDeviceStartupFrag(NetStreamDeviceStartUpFragment.BModeUpgrade_DeviceStartUpType,"");
			}
		}
	};
	
    /**
     * Receives the route operation results and, on success, picks the next step from
     * RalinkClientWrap.routeStatus, so each status value must match what the previous step set.
     */
    NetStreamAirUpgreadFuture myRalinkClientListener = new NetStreamAirUpgreadFuture() {

		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "BaseFragment--onRouteConnectExec ");
			// The progress dialog is hidden first so the retry dialog shown below is not stacked
			// under it.
			remind.sendHideProgressHintDialog(mHandler, 0);
			// OK reruns upgrade() with the same upgradeInfor; both buttons clear
			// RemindUtil.isShowHintDialog so a later hint dialog can be shown.
			RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton(){

				@Override
				public void clickOkButton(AlertDialog mAlertDialog) {
					mAlertDialog.cancel();
					RemindUtil.isShowHintDialog = false;
					upgrade(upgradeInfor);
				}

				@Override
				public void clickNoButton(AlertDialog mAlertDialog) {
					RemindUtil.isShowHintDialog = false;
					mAlertDialog.cancel();
				}
				
			};
			remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.update_fail_hint),
					mActivity.getString(R.string.update_fail),mActivity.getString(R.string.Restore_Device), "", myclickDialogButton, mHandler);
		}

		@Override
		public void onAuthFail() {
			remind.sendHideProgressHintDialog(mHandler, 0);
			Globals.debug(Globals.TAG, "BaseFragment--onAuthFail");
		}
    	

		@Override
		public void onEraseFinish(boolean isSuccess) {
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onEraseFinish isSuccess="+isSuccess+",routeStatus="+RalinkClientWrap.routeStatus);
			// A failed erase does nothing further here, so the chain stops and the progress dialog
			// stays as it was.
			if (isSuccess) {
                if (RalinkClientWrap.routeStatus == 1) {
                	Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onEraseFinish \u93bf\ufe40\u56ad\u93b4\u612c\u59db");
                } else if (RalinkClientWrap.routeStatus == 6 || RalinkClientWrap.routeStatus == 8) {
                	Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onEraseFinish \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u9352\u55d7\u7d11\u9357\u56e9\u9a87\u9286\u4f78\u5d0c\u7efe\u0445\ue0c7\u6d93\ufffd\u6d93\ue045\u669f\u93b9\ue1bc\u5bd8");
                	// Statuses 6 and 8 upload data in two files: the first file goes now, and the
                	// second is sent from onUpgradeDataFinish.
                	String putAppFileName = NetStreamRalinkClient.getOneUpgradeDataFileName();
                	mRalinkClient.upgradeData(putAppFileName, mActivity, null, null);
                } else if (RalinkClientWrap.routeStatus == 2 || RalinkClientWrap.routeStatus == 4) {
                	String putAppFileName = NetStreamRalinkClient.getUpgradeDataFileName();
                	Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onEraseFinish \u9357\u56e9\u9a87\u93c1\u7248\u5d41");
                	mRalinkClient.upgradeData(putAppFileName, mActivity, null, null);
				}
            }
			
		}

		@Override
		public void onUpgradeDataFinish(boolean isSuccess) {
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish isSuccess="+isSuccess+",routeStatus="+RalinkClientWrap.routeStatus);
			if (isSuccess) {
				// Status 2 ends with a reboot and status 4 with a firmware install; 6 and 8 first
				// move on to 7 and 9 to send the second file.
				if (RalinkClientWrap.routeStatus == 2) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935a\u5ea8\u5678\u935a\ufffd");
					ralinkClientWrap.routeReboot();
				} else if (RalinkClientWrap.routeStatus == 6) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9352\u55d7\u7d11\u9357\u56e9\u9a87\u93c1\u7248\u5d41\u6d94\u5b2a\u5d0c\u7efe\u0445\ue0c7\u6d5c\u5c7c\u91dc\u93c1\u7248\u5d41\u9356\ufffd");
					// The status is changed before the upload so its completion takes the 7 branch
					// and reboots, instead of matching 6 again and sending the second file
					// forever.
					RalinkClientWrap.routeStatus = 7;
					String putAppFileName = NetStreamRalinkClient.getTwoUpgradeDataFileName();
					mRalinkClient.upgradeData(putAppFileName, mActivity, null, null);
				} else if (RalinkClientWrap.routeStatus == 7) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9352\u55d7\u7d11\u9357\u56e9\u9a87\u93c1\u7248\u5d41\u951b\u5c7d\u5d0c\u7efe\u0443\u756c\u7ed7\ue0ff\u7c29\u6d93\ue045\u669f\u93b9\ue1bc\u5bd8\u935a\u5eaf\u7d1d\u95b2\u5d85\u60ce\u7481\u60e7\ue62c");
					ralinkClientWrap.routeReboot();
				} else if (RalinkClientWrap.routeStatus == 4) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935a\u5ea1\u5d0c\u7efe\u0443\u6d50\u6d60\u6735\u7ba3\u9357\u56e9\u9a87\u9365\u8f70\u6b22");
					ralinkClientWrap.upgradeRouteFirmWare();
				} else if (RalinkClientWrap.routeStatus == 8) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9352\u55d7\u7d11\u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935a\u5ea1\u5d0c\u7efe\u0443\u6d50\u6d60\u6735\u7ba3\u9357\u56e9\u9a87\u7ed7\ue0ff\u7c29\u6d93\ue045\u669f\u93b9\ue1bc\u5bd8");
					// Same as above: moving to 9 makes the second upload's completion install
					// firmware rather than repeat this branch.
					RalinkClientWrap.routeStatus = 9;
					String putAppFileName = NetStreamRalinkClient.getTwoUpgradeDataFileName();
					mRalinkClient.upgradeData(putAppFileName, mActivity, null, null);
				} else if (RalinkClientWrap.routeStatus == 9) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeDataFinish \u9352\u55d7\u7d11\u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935a\u5ea1\u5d0c\u7efe\u0443\u6d50\u6d60\u6735\u7ba3\u9357\u56e9\u9a87\u9365\u8f70\u6b22");
					remind.sendHideProgressHintDialog(mHandler, 0);
					ralinkClientWrap.upgradeRouteFirmWare();
				}
            } else {
            	// On failure only the dialog is hidden; progress keeps its simulated value and the
            	// next button stays hidden.
            	remind.sendHideProgressHintDialog(mHandler, 0);
            }
		}

		@Override
		public void onUpgradeFirmwareFinish(boolean isSuccess) {
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onFwuploadFinish isSuccess="+isSuccess+",routeStatus="+RalinkClientWrap.routeStatus);
			try {
				// Blocks the calling thread for 10 seconds before reporting the result.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onUpgradeFirmwareFinish \u9357\u56e9\u9a87\u9365\u8f70\u6b22\u93b4\u612c\u59db");
			// Only a successful upload shows the success text, overwrites the simulated value
			// with 100 and shows the done button.
			if (isSuccess) {
				sendChangeTextContent(mActivity.getString(R.string.update_success), changeInnerBottomText);
				synchronized (NetStreamUpgradeFragment.this) {
					progressValue=100;
					sendDonutProgress(progressValue,mNetStreamUpgradeFragmentHandler);
				}
				sendMsgBtnValid(mNetStreamUpgradeFragmentHandler);
			}
		}

		@Override
		public void onRebootFinish(boolean isSuccess) {
			try {
				// Unlike the firmware callback, progress is set to 100 whether or not the reboot
				// succeeded; only the success text and next button depend on isSuccess.
				Thread.sleep(NetStreamAirRebootDelayTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onRebootFinish isSuccess="+isSuccess+",routeStatus="+RalinkClientWrap.routeStatus);
			synchronized (NetStreamUpgradeFragment.this) {
				progressValue=100;
				sendDonutProgress(progressValue,mNetStreamUpgradeFragmentHandler);
			}
			if (isSuccess) {
				sendChangeTextContent(mActivity.getString(R.string.update_success), changeInnerBottomText);
				Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--onRebootFinish \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u93b4\u612c\u59db\u935a\u5ea8\u5678\u935a\ue21b\u579a\u9354\ufffd");
				sendMsgBtnValid(mNetStreamUpgradeFragmentHandler);
			}
		}

		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamUpgradeFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);
			addModeExecView();
		}
		
	};
	
	/**
	 * Ends the simulation loop once set; reset to false each time a new simulation thread starts.
	 */
	boolean isSimulateFinish = false;
	/**
	 * Shared by the simulation thread and the finish callbacks; writes happen under the lock on
	 * the fragment instance.
	 */
	int progressValue = 0;
	/** 评估的时间 */
	public int evaluteTime = 900;
	// 模拟升级进度，最多到90
	public void startSimulateConnProgressBarThread() {
		// progressValue is not reset here, so if it is already 90 or more the new thread ends on
		// its first pass.
		isSimulateFinish = false;
		simulateConnProgressBarThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Globals.debug(Globals.TAG, "NetStreamUpgradeFragment-evaluteTime="+evaluteTime);
				while(!isSimulateFinish) {
					if (progressValue<90) {
						// Under the lock the finish callbacks hold when they set 100, so that value
						// is neither overwritten nor followed by a lower one.
						synchronized (NetStreamUpgradeFragment.this) {
							// Checked again under the lock because a finish callback may have set
							// 100 since the outer test; continue returns to the loop, whose outer
							// test then ends it.
							if (progressValue>=90) {
								continue;
							}
							// Adds 1 to 20: for example 85 + 13.4 + 1 = 99.4 truncates to 99,
							// which the next check caps at 90.
							progressValue =  (int) (progressValue+20*Math.random()+1);
							if (progressValue>90) {
								progressValue = 90;
							}
							sendDonutProgress(progressValue,mNetStreamUpgradeFragmentHandler);
						}
					     try {
							 // evaluteTime/5 uses integer division before the random factor: for
							 // 180000 it gives 36000*2 = 72000, so the sleep is 0 to 71999 ms; for
							 // the default 900 it is 0 to 359 ms.
							 long sleepTime = (long) Math.floor(evaluteTime/5*2*Math.random());
							 Globals.debug(Globals.TAG, "NetStreamUpgradeFragment-sleepTime="+sleepTime);
							 Thread.sleep(sleepTime);
							} catch (InterruptedException e) {
								Globals.LogExec(Globals.TAG, "NetStreamUpgradeFragment--startSimulateConnProgressBarThread", e);
							}
					} else {
					    isSimulateFinish = true;
					}		
				}
			}
		});
		simulateConnProgressBarThread.start();

    }

    public void sendChangeTextContent(String text,int TextType) {
    	// Packs the view selector and the text into a bundle so the handler can apply it on its
    	// own thread.
    	Message mChangeTextMassage = mNetStreamUpgradeFragmentHandler.obtainMessage(changeText);
		Bundle bundle = new Bundle();
		bundle.putInt(Chane_TEXT_Type, TextType);
		bundle.putString(TEXT_STRING, text);
		mChangeTextMassage.setData(bundle);
		mNetStreamUpgradeFragmentHandler.sendMessage(mChangeTextMassage);
    }
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * views are touched only there.
	 */
	public Handler mNetStreamUpgradeFragmentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_donutProgress:
				// Clears pending MSG_donutProgress messages on mHandler, not on this handler.
				mHandler.removeMessages(MSG_donutProgress);
				// The local progressValue here is the message's value, not the shared field.
				int progressValue = msg.getData().getInt(msgProgressKey);
				donut_progress.setProgress(progressValue);
				break;
			case Msg_NextBtn_Vaild:
				bt_next.setVisibility(View.VISIBLE);
				break;
			case changeText:
				Bundle data = msg.getData();
				int viewType = data.getInt(Chane_TEXT_Type);
				String textString = data.getString(TEXT_STRING);
				// Any other Chane_TEXT_Type value is ignored.
				if (viewType==change_tv_hint_one_content) {
					tv_hint_one.setText(textString);
				} else if (viewType==change_tv_hint_two_content) {
					tv_hint_two.setText(textString);
				} else if (viewType==changeInnerBottomText) {
					donut_progress.setInnerBottomText(textString);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * routeUpgradeType 1, 2 or 3 selects firmware, data, or data plus firmware; routeUpgradeMethod
	 * 1 selects the separate data variant for types 2 and 3, and any other value the single-part
	 * one. Other type values start nothing.
	 */
	public void upgrade(String upgradeInfor) {
		Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade");
		try {
			JSONObject jsonObject = new JSONObject(upgradeInfor);
			int routeUpgradeType = jsonObject.getInt(RalinkClient.routeUpgradeType);
			int routeUpgradeMethod = jsonObject.getInt(RalinkClient.routeUpgradeMethod);
			if (routeUpgradeType==1) {
				// 3*60*1000 = 180000 ms, set before the thread starts so its first sleep already
				// uses it.
				evaluteTime = 3*60*1000;
				Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade \u9359\ue044\u5d0c\u7efe\u0443\u6d50\u6d60\ufffd");
				sendChangeTextContent(mActivity.getString(R.string.intall_firmware), changeInnerBottomText);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_fireware_first_hintone), change_tv_hint_one_content);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_fireware_first_hinttwo), change_tv_hint_two_content);
				// The simulation starts before the real operation so the donut moves while waiting
				// for the first callback.
				startSimulateConnProgressBarThread();
				ralinkClientWrap.upgradeRouteFirmWare();
			} else if (routeUpgradeType==2) {
				sendChangeTextContent(mActivity.getString(R.string.intall_data), changeInnerBottomText);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_data_hintOne), change_tv_hint_one_content);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_data_hinttwo), change_tv_hint_two_content);
				evaluteTime = 7*60*1000;
				if (routeUpgradeMethod==1) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade \u9359\ue044\u5d0c\u7efe\u0444\u669f\u93b9\ufffd \u9352\u55d7\u7d11\u9357\u56e9\u9a87");
					startSimulateConnProgressBarThread();
					ralinkClientWrap.routeSeparateUpgradeData();
				} else {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade \u9359\ue044\u5d0c\u7efe\u0444\u669f\u93b9\ufffd \u6d93\u5d85\u578e\u5bee\ufffd\u9357\u56e9\u9a87");
					startSimulateConnProgressBarThread();
					ralinkClientWrap.upgradeRouteData();
				}
			} else if (routeUpgradeType==3) {
				sendChangeTextContent(mActivity.getString(R.string.intall_data_and_firmware), changeInnerBottomText);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_data_hintOneAndfirmware_hintOne), change_tv_hint_one_content);
				sendChangeTextContent(mActivity.getString(R.string.upgrade_install_data_hintOneAndfirmware_hintTwo), change_tv_hint_two_content);
				evaluteTime = 9*60*1000;
				if (routeUpgradeMethod==1) {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935c\u5c7d\u6d50\u6d60\ufffd \u7efe\ufffd  \u93c1\u7248\u5d41\u9352\u55d7\u7d11\u9357\u56e9\u9a87");
					startSimulateConnProgressBarThread();
					ralinkClientWrap.routeSepaUpgradeDataAndFirmWare();
				} else {
					Globals.debug(Globals.TAG, "NetStreamUpgradeFragment--upgrade \u9357\u56e9\u9a87\u93c1\u7248\u5d41\u935c\u5c7d\u6d50\u6d60\ufffd \u7efe\ufffd  \u93c1\u7248\u5d41\u6d93\u5d85\u578e\u5bee\ufffd\u9357\u56e9\u9a87");
					startSimulateConnProgressBarThread();
					ralinkClientWrap.routeUpgradeDataAndFirmWare();
				}
			}
		} catch (JSONException e) {
			// A bad string or a missing key is only logged; no operation or simulation thread is
			// started.
			Globals.LogExec(Globals.TAG, "NetSreamVerionFragment--onGetVersionFinish", e);
		}
	}

	@Override
	public void onActivityResult() {
		if (RalinkClientWrap.routeStatus==2) {//安装大包--》进入阶段升级数据
			ralinkClientWrap.upgradeRouteData();
		} else if (RalinkClientWrap.routeStatus==3) {//安装固件--》进入阶段升级固件
			ralinkClientWrap.upgradeRouteFirmWare();
		} else if (RalinkClientWrap.routeStatus==6) {//是大包分区安装--》进入阶段升级数据
			ralinkClientWrap.routeSeparateUpgradeData();
		} else if (RalinkClientWrap.routeStatus==4) {//进入-安装大包+固件--》进入阶段升级数据
			ralinkClientWrap.routeUpgradeDataAndFirmWare();
		} else if (RalinkClientWrap.routeStatus==8) {//是大包分区安装+固件--》进入阶段升级数据
			ralinkClientWrap.routeSepaUpgradeDataAndFirmWare();
		} else if (RalinkClientWrap.routeStatus==10) {//重启
			ralinkClientWrap.routeReboot();
		}
	}
}
