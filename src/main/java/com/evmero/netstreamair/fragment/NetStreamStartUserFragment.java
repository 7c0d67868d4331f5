/*
 * Final "device is ready" screen that loads device details and then the firmware version, and
 * shows them in five labels. initData resets RalinkClientWrap.routeStatus, installs
 * myRalinkClientListener and requests device info. onGetDeviceInfoFinish parses the reply into the
 * shared ralinkDeviceInfo and only then requests the version. onGetVersionFinish turns the version
 * into a date string in systemVer and posts the same object to mNetStreamStartUserFragmentHandler,
 * which fills the labels. onActivityResult re-issues one of the two requests based on routeStatus.
 * The finish button opens SettingsActivity.
 */
package com.evmero.netstreamair.fragment;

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
import com.britevan.eyetv.ui.SettingsActivity;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.bean.RalinkDeviceInfo;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.route.future.NetStreamAirUpgreadFuture;
import com.evmero.util.Globals;
import com.evmero.util.MyDayUtils;
import com.evmero.util.RemindUtil;
import com.evmero.util.ViewUtil;

import java.util.EnumSet;

/**
 * 开机用户数据加载Fragment
 */
public class NetStreamStartUserFragment extends NetSteamAirBaseFragment {
	public NetStreamStartUserFragment() {
		super(R.layout.at_netstream_getversion_frag);
	}

	private TextView deviceName;//设备名称
	private TextView Ip;//IP
	private TextView Mac;//MAC
	private TextView Tuner;//tuners
	private TextView systemVer;//系统版本
	private Button bt_next;
	
	@Override
	public View initView() {
		View inflate = getView();
		deviceName = (TextView) inflate.findViewById(R.id.deviceName);
		Ip = (TextView) inflate.findViewById(R.id.Ip);
		Mac = (TextView) inflate.findViewById(R.id.Mac);
		Tuner = (TextView) inflate.findViewById(R.id.Tuner);
		systemVer = (TextView) inflate.findViewById(R.id.SystemVer);
		bt_next = (Button) inflate.findViewById(R.id.bt_next);
		
		bt_next.setText(R.string.setting_finish);
		bt_next.setVisibility(View.VISIBLE);
		bt_next.setOnClickListener(onClickListener);
		
		EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
		if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU); 
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.netstream_air_device_is_ready),EyeTVMain.CATEGORY_SETTINGS, actionButtons);
		
		ViewUtil.resetLayoutParamas( bt_next , FragContainerActivity.bottomStatusHeight / 3);
		
		return inflate;
	}
	
	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamStartUserFragment--initData");
		mActivity.setCurFrag(this);
		// -1 matches neither value checked in onActivityResult, so nothing is re-requested there
		// until routeStatus changes.
		RalinkClientWrap.routeStatus = -1;
		ralinkClientWrap.setRalinkClientListener(myRalinkClientListener);
		ralinkClientWrap.getDeviceInfo(mHandler);
	}
	
	/**
	 * 页面上所有控件的点击事件监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// bt_next is the only view given this listener; any other id is ignored.
			if (id == bt_next.getId()) {
				ActivityUtils.startEvmeroFragment(getFragmentContainer(), SettingsActivity.class, null, 0,2);
			}
		}
	};
	
	// 设备信息回调
	public Handler mNetStreamStartUserFragmentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// NetStreamVersionFragment.Show_Device_info carries a RalinkDeviceInfo; each label is
			// its string resource with the matching field appended.
			case NetStreamVersionFragment.Show_Device_info:// 显示设备信息
				// msg.obj must be a RalinkDeviceInfo. Each label is its string resource with the
				// field appended directly, with no separator added.
				RalinkDeviceInfo deviceInfo = (RalinkDeviceInfo) msg.obj;
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--handleMessage deviceInfo" + deviceInfo);
				StringBuilder name = new StringBuilder(mActivity.getString(R.string.tv_deviceName));
				deviceName.setText(name.append(deviceInfo.name));
				StringBuilder ip = new StringBuilder(mActivity.getString(R.string.Ip));
				Ip.setText(ip.append(deviceInfo.ip));
				StringBuilder mac = new StringBuilder(mActivity.getString(R.string.Mac));
				Mac.setText(mac.append(deviceInfo.mac));
				StringBuilder tuner = new StringBuilder(mActivity.getString(R.string.Tuner));
				Tuner.setText(tuner.append(deviceInfo.tuners));
				StringBuilder system = new StringBuilder(mActivity.getString(R.string.SystemVer));
				systemVer.setText(system.append(deviceInfo.systemVer));
				
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * One instance is shared by both callbacks. Device info fills it first, and the version step
	 * later adds systemVer, so the second post shows every field.
	 */
	RalinkDeviceInfo ralinkDeviceInfo = new RalinkDeviceInfo();

	/**
	 * Ralink 客户端工具类的 接口回调处理
	 */
	NetStreamAirUpgreadFuture myRalinkClientListener = new NetStreamAirUpgreadFuture() {
		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onRouteConnectExec ");
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			// 提示 连接NetstreamAir 失败
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, mActivity.getString(R.string.tv_alert_Hint),
					mActivity.getString(R.string.tv_alert_ConnNetStreamAirFail), mActivity.getString(R.string.yes),
					mActivity.getString(R.string.No), defalutClickDialogButton, mHandler);
		}
		@Override
		public void onAuthFail() {
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onAuthFail");
		}

		// 获取版本结果
		@Override
		public void onGetVersionFinish(String getVersionResult) {

			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish getVersionResult="+getVersionResult);
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			if (getVersionResult != null) {
				// The reply is split on RalinkClient.enterSplit. Only the second piece is used,
				// trimmed, and parsed as an int.
				String[] split = getVersionResult.split(RalinkClient.enterSplit);
				String versionTimeString = split[1].trim();
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish versionTimeString="+versionTimeString);
				
				long firmwareVersion = Integer.parseInt(versionTimeString);
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish firmwareVersion="+firmwareVersion);
				// The variable is a long, so the multiply cannot overflow int. For example,
				// 1500000000 becomes 1500000000000 before MyDayUtils.getStringDateShortNoline
				// formats it.
				firmwareVersion = firmwareVersion * 1000;
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish firmwareVersion="+firmwareVersion);
				ralinkDeviceInfo.systemVer = MyDayUtils.getStringDateShortNoline(firmwareVersion);	
				// Sends the whole shared object through sendShowDeviceInfo, so all five labels are
				// rewritten with systemVer now filled in.
				ralinkClientWrap.sendShowDeviceInfo(mNetStreamStartUserFragmentHandler, ralinkDeviceInfo);
			}
		}
		// 收到设备信息
		@Override
		public void onGetDeviceInfoFinish(String deviceInfo) {
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetDeviceInfoFinish deviceInfo="+deviceInfo);
			// The version request is chained only when device info arrived. A null reply just
			// hides the progress dialog.
			if( deviceInfo != null ){
				ralinkClientWrap.getDeviceInfoFinish(ralinkDeviceInfo ,deviceInfo, mNetStreamStartUserFragmentHandler);
				ralinkClientWrap.getRalinkVersion(mHandler);
			}
		}
		// The erase, upgrade and reboot callbacks have no work on this screen.
		@Override
		public void onEraseFinish(boolean isSuccess) {}
		@Override
		public void onUpgradeDataFinish(boolean isSuccess) {}
		@Override
		public void onUpgradeFirmwareFinish(boolean isSuccess) {}
		@Override
		public void onRebootFinish(boolean isSuccess) {}
		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamVersionFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			addModeExecView();
		}
	};
	
	@Override
	public void onActivityResult() {
		super.onActivityResult();
		// 13 restarts from the device-info request; 0 only re-fetches the version; any other value
		// does nothing.
		if(  RalinkClientWrap.routeStatus == 13){
			ralinkClientWrap.getDeviceInfo(mHandler);
		}else if( RalinkClientWrap.routeStatus == 0 ){
			ralinkClientWrap.getRalinkVersion(mHandler);
		}
	}
}
