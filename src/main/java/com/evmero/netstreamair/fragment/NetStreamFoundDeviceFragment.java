/*
 * Shows the recovery-mode "device found" screen and turns its three buttons into device commands.
 * initView binds the views and reads the stored wifi-version flag, which decides whether the WiFi
 * setup button is shown and which hint and image appear. initData registers this fragment as
 * current and installs myRalinkClientListener on the shared ralinkClientWrap. Results of
 * restoreDevice and routeReboot therefore come back through that listener's callbacks. Factory
 * reset runs only after a confirmation dialog. A successful reboot replaces this screen with the
 * startup fragment in its exit-recovery mode.
 */
package com.evmero.netstreamair.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.route.future.NetstreamAirModeFuture;
import com.evmero.util.Globals;
import com.evmero.util.RemindUtil;
import com.evmero.util.ViewUtil;

import java.util.EnumSet;

public class NetStreamFoundDeviceFragment extends NetSteamAirBaseFragment {
	ImageView img_found_device;
	Button Restore_Device;// 恢复出厂设置
	Button setup_Wifi;// 初始WiFi设置
	Button exit_Recovery_mode;// 退出恢复模式
	/**
	 * Set once in initView from routeSharePreference; it selects between the two display states
	 * below.
	 */
	private boolean wifiVersion;
	private TextView found_device_hint ;
	public NetStreamFoundDeviceFragment() {
		super(R.layout.at_netstream_founddevice_frag);
	}

	@Override
	public View initView() {
		View inflate = getView();
		img_found_device = (ImageView) inflate.findViewById(R.id.img_found_device);
		Restore_Device = (Button) inflate.findViewById(R.id.restore_Device);
		setup_Wifi = (Button) inflate.findViewById(R.id.setup_Wifi);
		exit_Recovery_mode = (Button) inflate.findViewById(R.id.exit_Recovery_mode);
		found_device_hint = (TextView) findViewById(R.id.found_device_hint);
		Restore_Device.setOnClickListener(onClickListener);
		setup_Wifi.setOnClickListener(onClickListener);
		exit_Recovery_mode.setOnClickListener(onClickListener);
		// Stays null unless all three conditions hold, in which case the action bar gets only a
		// MENU button.
		EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
        if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable())
            actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
        FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
                getFragmentContainer().getString(R.string.netstream_air_wifi_setup),EyeTVMain.CATEGORY_SETTINGS, actionButtons);
        
        wifiVersion = routeSharePreference.isWifiVersion();// 获取是否是wifi版本
    	Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment--initView wifiVersion="+wifiVersion);
    	// In the WiFi version the setup button is visible. Otherwise it is GONE, so it takes no
    	// layout space, and the Ethernet hint and image are used instead.
    	if( wifiVersion ){
    		Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment -- initView  -- wifiVersion = " + wifiVersion);
    		exit_Recovery_mode.setText(R.string.exit_Recovery_mode);
    		setup_Wifi.setVisibility(View.VISIBLE);
    		found_device_hint.setText(R.string.found_device_hintone);
    		img_found_device.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.found_device_wifi));
    	}else{
    		Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment -- initView  -- wifiVersion = " + wifiVersion);
    		exit_Recovery_mode.setText(R.string.exit_Recovery_mode);
    		setup_Wifi.setVisibility(View.GONE);
    		found_device_hint.setText(R.string.found_device_hinttwo);
    		img_found_device.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.found_device_eth));
    	}
    	View found_device = inflate.findViewById(R.id.found_device);
		// Both views are given one third of FragContainerActivity.bottomStatusHeight, using
		// integer division, so a height of 301 gives 100.
		ViewUtil.resetLayoutParamas(found_device, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(img_found_device, FragContainerActivity.bottomStatusHeight / 3);
		return inflate;
	}


	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment--initData");
		mActivity.setCurFrag(this);
		// Installing the listener here routes the wrapper's callbacks for the button actions to
		// the handlers below.
		ralinkClientWrap.setRalinkClientListener(myRalinkClientListener);
	}
	
	/**
	 * 页面上所有控件的点击事件监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.restore_Device) {
				// 恢复出厂设置
				RemindUtil.ClickDialogButton mClickDialogButton = new RemindUtil.ClickDialogButton() {
					@Override
					public void clickOkButton(AlertDialog hintDialog) {
						// The shared RemindUtil.isShowHintDialog flag is cleared on both OK and
						// No, so it is reset whichever button closes the dialog.
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
						// The factory reset is sent only from the OK path; No just closes the
						// dialog.
						ralinkClientWrap.restoreDevice(NetStreamFoundDeviceFragment.this);
					}

					@Override
					public void clickNoButton(AlertDialog hintDialog) {
						RemindUtil.isShowHintDialog = false;
						hintDialog.cancel();
					}
				};
				remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Alert_Box),
						mActivity.getString(R.string.Restore_Device_Hint), mActivity.getString(R.string.yes),
						mActivity.getString(R.string.No), mClickDialogButton, mHandler);
			} else if (id == R.id.setup_Wifi) {
				// version check (and upgrade) first, then the initial WiFi settings screen
				replaceNetStreamVersionFrag();
			} else if (id == R.id.exit_Recovery_mode) {
				// 退出恢复模式
				ralinkClientWrap.routeReboot(mHandler);
			}
		}
	};

	/**
	 * Ralink 客户端工具类的 接口回调处理
	 */
	NetstreamAirModeFuture myRalinkClientListener = new NetstreamAirModeFuture() {
		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment--onRouteConnectExec ");
			// The progress dialog is hidden first, then a connection-failure dialog is shown with
			// RequestCodeConnectRouteExec and the base class's defalutClickDialogButton.
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			// 提示 连接NetstreamAir 失败
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, mActivity.getString(R.string.tv_alert_Hint),
					mActivity.getString(R.string.tv_alert_ConnNetStreamAirFail), mActivity.getString(R.string.yes),
					mActivity.getString(R.string.No), defalutClickDialogButton, mHandler);
		}

		@Override
		public void onAuthFail() {
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment--onAuthFail");
		}
		
		// 退出恢复模式结果
		@Override
		public void onRebootFinish(boolean isSuccess) {
			Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment-onRebootFinish isSuccess="+isSuccess);
			try {
				// Waits NetStreamAirRebootDelayTIME on the callback's thread before hiding
				// progress and navigating. An interrupt is only printed and the flow continues.
				Thread.sleep(NetStreamAirRebootDelayTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			// On failure only the progress dialog is hidden and this screen stays.
			if( isSuccess ){	
				// 退出恢复模式
				replaceNetStreamDeviceStartupFrag(NetStreamDeviceStartUpFragment.ExitRecoveryModeDeviceStartUpType, "");
			}
		}
		
		// 收到模式回调
		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamFoundDeviceFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);// 隐藏进度条弹框
			// Hides the progress dialog, then lets the base class show its mode view through
			// addModeExecView.
			addModeExecView();
		}

		// Version results are ignored on this screen.
		@Override
		public void onGetVersionFinish(String getVersionResult) {
		}
	};
}
