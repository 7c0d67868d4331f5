/*
 * Walks the user through connecting a phone to the device over Wi‑Fi. Tapping research_device, or
 * coming back from a started activity, shows a progress dialog and runs a scan through the shared
 * ScanDevice instance. When a scan succeeds, ScanResult asks ralinkClientWrap for the device mode,
 * and onGetVersionFinish stores the mode letter in curModeString and posts the message that shows
 * bt_next. bt_next then swaps in another fragment, chosen by that mode and the saved wifi-version
 * flag. initData must run before any scan, because it fetches the scanner and registers both
 * callbacks.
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
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientListener;
import com.evmero.nettv.route.searchdevice.ScanDevice;
import com.evmero.route.future.NetstreamAirModeFuture;
import com.evmero.util.ActivityUtils;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.ThreadManager;
import com.evmero.util.ViewUtil;

import java.util.EnumSet;

/**
 * 此类是wifi版连接手机界面
 * 
 */
public class NetStreamWifiVersionConnDeviceFragment extends NetSteamAirBaseFragment {

	/**
	 * Set in initData; startScanDevice uses it, so a scan must not be started before initData has
	 * run.
	 */
	private ScanDevice scanDeviceInstance;

	public static final int AModeHintUpgradeAndReboot_NetStreamWifiVersionConnDeviceFragment = 2;
	public static final int NoFoundDevice_NetStreamWifiVersionConnDeviceFragment = 1;
	/**
	 * Starts as NoFoundDevice, the only type under which the hide message in the handler changes
	 * anything.
	 */
	public int netStreamWifiVersionConnDeviceFragmentType = NoFoundDevice_NetStreamWifiVersionConnDeviceFragment;
	public final static String NetStreamWifiVersionConnDeviceFragmentTypeStr = "NetStreamWifiVersionConnDeviceFragmentType";

	/**
	 * Msg_NextBtn_Vaild always shows bt_next. Msg_NextBtn_inVaild hides bt_next and
	 * restore_device only while the type is NoFoundDevice; otherwise it does nothing.
	 */
	Handler netStreamWifiVersionConnDeviceFragmentHandler=new Handler(){
		// The no-argument Handler is bound to the Looper of the thread that builds the fragment,
		// so these view changes run there even when the message comes from a scan callback.
		public void handleMessage(Message msg) {
			switch(msg.what){
			case Msg_NextBtn_Vaild:  //按钮可用
				if(netStreamWifiVersionConnDeviceFragmentType==NoFoundDevice_NetStreamWifiVersionConnDeviceFragment){
					if(curModeString.equals("B")){
					}
				}
				bt_next.setVisibility(View.VISIBLE);
				break;
			case Msg_NextBtn_inVaild:  //按钮不可用
				if(netStreamWifiVersionConnDeviceFragmentType==NoFoundDevice_NetStreamWifiVersionConnDeviceFragment){
					bt_next.setVisibility(View.INVISIBLE);
					// The restore button is hidden together with next, so after a failed scan
					// neither action is offered.
					restore_device.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	};

	Button research_device;
	Button wifi_setting;
	Button restore_device;
	Button bt_next;
	TextView hint_head;
	Bundle arguments;


	/**
	 * 按钮点击事件
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) { 
			int id =v.getId();
			if(id== R.id.research_device){
				startScanDevice();
			}else if(id==R.id.wifi_setting){
				// The override of onActivityResult below restarts the scan whenever the base class
				// invokes it.
				ActivityUtils.startWIFISettingsMboxActivity(mActivity, RemindUtil.RequestCodeConnectRouteExec);
			}else if(id==R.id.bt_next){
				// Read at click time, so the route follows the flag as it is stored right now, not
				// as it was when the view was built.
				boolean wifiVersion=routeSharePreference.isWifiVersion();
				// Routing, for example: mode "B" with wifiVersion true opens the Wi‑Fi setting
				// fragment, "B" with false opens the found-device fragment, and "A" opens the
				// start-use fragment. Any other mode string makes the click do nothing.
				if(curModeString.equals("B")){ //B模式
					if(wifiVersion){ //如果已经是wifi版
						replaceNetStreamWifiSettingFrag();
						Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment --- OnClickListener --- version= B\u59af\u2033\u7d21\u6d93\u5a81IfI\u9417\u581f\u6e70");
			
					}else{ //如果是网口线版本
						replaceNetStreamFoundDeviceFragment();
						Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment --- OnClickListener --- version= B\u59af\u2033\u7d21\u6d93\u5b29\u4e92\u6fb6\ue046\u7d89\u9417\u581f\u6e70");
					}
				}else if(curModeString.equals("A")){ //如果是A模式
					replaceNetStreamStartUseFrag();
				}
			}
			else if(id==R.id.restore_device){
				// Only the OK branch calls restoreDevice, passing this fragment. Both branches
				// clear the static RemindUtil.isShowHintDialog flag before cancelling the dialog.
				RemindUtil.ClickDialogButton mClickDialogButton=new RemindUtil.ClickDialogButton() {

					@Override
					public void clickOkButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
						ralinkClientWrap.restoreDevice(NetStreamWifiVersionConnDeviceFragment.this);
					}

					@Override
					public void clickNoButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
					}
				};
				remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Alert_Box), mActivity.getString(R.string.Restore_Device_Hint), mActivity.getString(R.string.yes), mActivity
						.getString(R.string.No), mClickDialogButton, mHandler);
			}
		}
	};

	/**
	 * Stays "B" until a version reply with at least three fields replaces it.
	 */
	public String curModeString="B";//默认B模式


	public NetStreamWifiVersionConnDeviceFragment() {
		super(R.layout.at_netstream_wifianddeviceconnhintoper_frag);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public View initView() {
		// getView returns the root inflated from the layout given to the constructor, so initView
		// only works once that view exists.
		View view = getView();
		research_device = (Button) view.findViewById(R.id.research_device);
		wifi_setting = (Button) view.findViewById(R.id.wifi_setting);
		restore_device = (Button) view.findViewById(R.id.restore_device);
		bt_next = (Button) view.findViewById(R.id.bt_next);
		research_device.setOnClickListener(onClickListener);
		bt_next.setOnClickListener(onClickListener);
		wifi_setting.setOnClickListener(onClickListener);
		restore_device.setOnClickListener(onClickListener);

		// The menu action is added only when all three conditions hold; otherwise null is passed
		// and the action bar gets no extra buttons.
		EnumSet<FlatUiUtils.ActionButton> actionBts = null;
		if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue()
				&& Config.advancedSettingsAvailable()) {
			actionBts = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		}

		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.connect_your_mobile_device_to_netstream_air), EyeTVMain.CATEGORY_SETTINGS,
				actionBts);

		View wifianddeviceconnhint = view.findViewById(R.id.wifianddeviceconnhint);
		View wifiVersionConnStep = view.findViewById(R.id.wifiVersionConnStep);

		// Each of the two panels gets a third of bottomStatusHeight by integer division, e.g. 301
		// gives 100 for each.
		ViewUtil.resetLayoutParamas(wifianddeviceconnhint, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(wifiVersionConnStep, FragContainerActivity.bottomStatusHeight / 3);

		return view;
	}


	/**
	 *初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment--initData");

		mActivity.setCurFrag(this); 

		// ScanDevice is shared, so setting scanResult sends results from any scan on this instance
		// to this fragment.
		scanDeviceInstance = ScanDevice.getScanDeviceInstance(mActivity);
		scanDeviceInstance.setScanResult(scanResult);

		// Replaces whatever listener ralinkClientWrap held, so mode and version events from now on
		// reach this fragment.
		ralinkClientWrap.setRalinkClientListener(myRalinkClientListener);  
	}

	ScanDevice.ScanResult scanResult=new ScanDevice.ScanResult() {

		@Override
		public void onConnSuccess() { 
			// The success path runs on a ThreadManager worker; it hides the progress dialog and
			// then asks the device for its mode over mHandler.
			ThreadManager.getThreadManagerInstance().threadManageExe(new Runnable() {

				@Override
				public void run() { 
					Globals.debug(Globals.TAG, "NetStreamWifiAndDeviceConnFragment--setScanResult onConnSuccess");
					remind.sendHideProgressHintDialog(mHandler, 0);
					ralinkClientWrap.getRalinkMode(mHandler);
				}
			});

		}

		@Override
		public void onConnFail(int type) { 
			Globals.debug(Globals.TAG, "NetStreamWifiAndDeviceConnFragment--setScanResult onConnFail");
			remind.sendHideProgressHintDialog(mHandler, 0);
			sendMsgBtnInValid(netStreamWifiVersionConnDeviceFragmentHandler);
			RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton() {

				@Override
				public void clickOkButton(AlertDialog hintDialog) {
					RemindUtil.isShowHintDialog = false;
					hintDialog.cancel();
				}

				@Override
				public void clickNoButton(AlertDialog hintDialog) {
					RemindUtil.isShowHintDialog = false;
					hintDialog.cancel();
				}
			};

			remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Cannot_Connect_device),
					mActivity.getString(R.string.Please_reconnect_network), mActivity.getString(R.string.ok), "", myclickDialogButton, mHandler);

		}
	};  

	/**
	 * 扫描设备
	 */
	public void startScanDevice(){ 
		Globals.debug(Globals.TAG, "NetStreamWifiAndDeviceConnFragment--startScanDevice");
		// The progress dialog is queued before the scan starts, so the hide sent by either
		// ScanResult callback comes after it.
		remind.sendShowProgressHintDialog(mHandler, mActivity.getString(R.string.scan_device_desc), false); 
		scanDeviceInstance.startScanDevice();
	}

	@Override
	public void onActivityResult() { 
		super.onActivityResult();
		// super runs first, then the scan restarts with its own progress dialog.
		startScanDevice(); //启动扫描设备
	}

	RalinkClientListener myRalinkClientListener = new NetstreamAirModeFuture() {

		@Override
		public void onRouteConnectExec() { 
			Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment--onRouteConnectExec ");
			remind.sendHideProgressHintDialog(mHandler, 0);
			// Uses request code RequestCodeConnectRouteExec and the shared
			// defalutClickDialogButton handler, not a local one.
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, mActivity.getString(R.string.tv_alert_Hint),
					mActivity.getString(R.string.tv_alert_ConnNetStreamAirFail),
					mActivity.getString(R.string.yes), mActivity.getString(R.string.No),
					defalutClickDialogButton, mHandler);
		}

		@Override
		public void onModeExec() { 
			Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);
			addModeExecView(); //添加模式执行
		}

		@Override
		public void onGetVersionFinish(String getVersionResult) { 
			Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment-onGetVersionFinish getVersionResult="+getVersionResult);
			remind.sendHideProgressHintDialog(mHandler, 0);
			// A null reply leaves curModeString as it was and keeps bt_next hidden.
			if (null != getVersionResult) {
				// Example: a reply splitting into ["x","y","A"] sets curModeString to "A". A reply
				// with only two fields keeps the old mode but still shows bt_next.
				String[] split = getVersionResult.split(RalinkClient.enterSplit);
				if (split.length > 2) {
					curModeString = split[2]; // 获取模式

				}
				Globals.debug(Globals.TAG, "NetStreamWifiVersionConnDeviceFragment--onGetVersionFinish curModeString="+curModeString);
				sendMsgBtnValid(netStreamWifiVersionConnDeviceFragmentHandler);
			}
		}
	};


	/**
	 * A two-step dialog. Yes to the Wi‑Fi question asks about startup, and yes there reboots the
	 * device through routeReboot. No at either step opens the start-use fragment instead.
	 */
	public void aModeHintWIFISettingDialog(){
		RemindUtil.ClickDialogButton myclickDialogButton=new RemindUtil.ClickDialogButton() {

			@Override
			public void clickOkButton(AlertDialog hintDialog) {
				hintDialog.cancel();
				RemindUtil.isShowHintDialog=false;

				RemindUtil.ClickDialogButton myclickDialogButton=new RemindUtil.ClickDialogButton() {

					@Override
					public void clickOkButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog=false;
						hintDialog.cancel();
						ralinkClientWrap.routeReboot(mHandler);
					}

					@Override
					public void clickNoButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog=false;
						hintDialog.cancel();
						replaceNetStreamStartUseFrag();
					}
				};

				// The title is an empty string, so only the startup message and the two buttons
				// carry text.
				remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, "", mActivity.getString(R.string.device_startup_hint),
						mActivity.getString(R.string.yes), mActivity.getString(R.string.No), myclickDialogButton, mHandler);


			}

			@Override
			public void clickNoButton(AlertDialog hintDialog) {
				RemindUtil.isShowHintDialog=false;
				hintDialog.cancel();
				replaceNetStreamStartUseFrag();
			}
		};

		remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, "", mActivity.getString(R.string.is_wifi_setting),
				mActivity.getString(R.string.yes), mActivity.getString(R.string.No), myclickDialogButton, mHandler);

	}
}
