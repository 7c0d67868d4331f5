/*
 * Walks the user through a router version check and decides whether an upgrade is offered.
 * initData registers myRalinkClientListener and asks for device info. onGetDeviceInfoFinish fills
 * the labels and then requests the version, and onGetVersionFinish parses it, stores the mode in
 * curModeString and passes the result to isRouteUpdate. isRouteUpdate compares it with a bundled
 * asset and either opens an upgrade dialog or reveals the next button. In mode "A" an accepted
 * upgrade saves its JSON in upgradeInfor and reboots the router, and onRebootFinish later hands
 * that JSON to the device startup fragment.
 */
package com.evmero.netstreamair.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import com.evmero.bean.RalinkDeviceInfo;
import com.evmero.nettv.route.RalinkClient;
import com.evmero.nettv.route.RalinkClientWrap;
import com.evmero.route.future.NetStreamAirUpgreadFuture;
import com.evmero.util.FileUtil;
import com.evmero.util.Globals;
import com.evmero.util.MyDayUtils;
import com.evmero.util.RemindUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;

import org.json.JSONObject;

//获取版本,进行比较
public class NetStreamVersionFragment extends NetSteamAirBaseFragment {
	public static final int Show_Device_info = 0x9;
	public static final String deviceInfoStr = "deviceInfo";
    private TextView deviceName;
    private TextView Ip;
    private TextView Mac;
    private TextView Tuner;
    private TextView systemVer;
    private Button bt_next;
    View hint_head;
    /**
     * Updates the labels created in initView, so it relies on initView having run before any
     * message arrives.
     */
    public Handler mNetStreamVersionFragmentHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case Show_Device_info:
            	// msg.obj must be a RalinkDeviceInfo. Each field is appended to its localized
            	// label, for example the Ip label followed by deviceInfo.ip.
            	RalinkDeviceInfo deviceInfo = (RalinkDeviceInfo) msg.obj;
            	Globals.debug(Globals.TAG, "NetStreamVersionFragment--handleMessage deviceInfo" + deviceInfo);
            	deviceName.setText(mActivity.getString(R.string.tv_deviceName) + deviceInfo.name);
            	Ip.setText(mActivity.getString(R.string.Ip) + deviceInfo.ip);
            	Mac.setText(mActivity.getString(R.string.Mac) + deviceInfo.mac);
            	Tuner.setText(mActivity.getString(R.string.Tuner) + deviceInfo.tuners);
            	systemVer.setText(mActivity.getString(R.string.SystemVer) + deviceInfo.systemVer);
            	break;
            // Msg_NextBtn_Vaild is sent once no upgrade is needed and reveals the next button.
            case Msg_NextBtn_Vaild:
            	bt_next.setVisibility(View.VISIBLE);
            	break;
            }
        }
    };
    
	public NetStreamVersionFragment()
    {
        super(R.layout.at_netstream_getversion_frag);
    }
	
	
    /**
     * The next button leads to the WiFi setting screen when the mode is "B", and to the start-use
     * screen for any other mode, such as "A".
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int vid = v.getId();
            if (vid == bt_next.getId())
            {
            	if(curModeString.equals("B"))
            	{
            		wifiVersionToWifiSetting();
            	}else{
            		replaceNetStreamStartUseFrag();
            	}
            }
        }
    };
    
    @Override
	public View initView()
    {
    	View view = getView();
    	hint_head = view.findViewById(R.id.hint_head);
    	hint_head.setVisibility(View.GONE);
    	deviceName = (TextView) view.findViewById(R.id.deviceName);
    	Ip = (TextView) view.findViewById(R.id.Ip);
    	Mac = (TextView) view.findViewById(R.id.Mac);
    	Tuner = (TextView) view.findViewById(R.id.Tuner);
    	systemVer = (TextView) view.findViewById(R.id.SystemVer);
        EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
        // The action bar gets a MENU button only when all three conditions hold. Otherwise null is
        // passed and no extra buttons are requested.
        if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable())
        {
            actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
        }
        FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false, "Netstream Air WiFi Setup", EyeTVMain.CATEGORY_SETTINGS, actionButtons);
        bt_next = (Button) view.findViewById(R.id.bt_next);
        bt_next.setOnClickListener(onClickListener);
        return view;
    }
	
    /**
     * Holds the device info object that is reused across callbacks: onGetDeviceInfoFinish fills
     * it, and onGetVersionFinish later sets systemVer on the same instance.
     */
    RalinkDeviceInfo ralinkDeviceInfo = new RalinkDeviceInfo();
    /**
     * Defaults to "B" and is replaced only when the version reply carries a third part, so a reply
     * without it keeps whatever value was already set.
     */
    public String curModeString = "B";
	@Override
	public void initData()
    {
    	super.initData();
    	Globals.debug(Globals.TAG, "NetStreamVersionFragment--initData myRalinkClientListener" + myRalinkClientListener);
    	// Clears any upgrade JSON left from an earlier run, because onRebootFinish forwards
    	// upgradeInfor as it stands.
    	upgradeInfor = null;
    	mActivity.setCurFrag(this);
    	// A status of -1 matches neither branch in onActivityResult, so nothing is re-requested
    	// there until the status is changed elsewhere.
    	RalinkClientWrap.routeStatus = -1;
    	// The listener is registered before the request so that the device-info callback reaches
    	// this fragment.
    	ralinkClientWrap.setRalinkClientListener(myRalinkClientListener);
		ralinkClientWrap.getDeviceInfo(mHandler);
    }
	
	/**
	 * Set only when the second A-mode confirmation is accepted, just before the reboot, and read
	 * in onRebootFinish.
	 */
	public String upgradeInfor;
	/**
	 * 比较路由器情况,判断是否升级
	 * @param routeVersion
	 */
	@SuppressLint("NewApi")
	protected void isRouteUpdate(String routeVersion){
		// Expects at least two parts separated by the system line separator, with the data version
		// first and the firmware version second.
		String tmp[] = routeVersion.split(System.lineSeparator());
		String dataVersion = tmp[0];
		String firewareVersion = tmp[1];
		Globals.debug(Globals.TAG, "NetStreamVersionFragment--isRouteUpdate dataVersion=" + dataVersion + ",firewareVersion=" + firewareVersion);
		String routeUpdateFileName = RalinkClient.getRouteUpdateFileName();
		Globals.debug(Globals.TAG, "NetStreamVersionFragment--isRouteUpdate routeUpdateFileName=" + routeUpdateFileName);
		InputStream is = null;
		JSONObject jsonObject = new JSONObject();
		int upgradeType = -1;
		String isSepa = null;
		try {
			is = mActivity.getAssets().open(routeUpdateFileName);
		    String stringFromInputStream = FileUtil.getStringFromInputStream(is);
		    Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish stringFromInputStream=" + stringFromInputStream);
			JSONObject routeUpdatejsonObject = new JSONObject(stringFromInputStream);
			String curDataVersion = routeUpdatejsonObject.getString("curDataVersion");
			String curFirewareVersion = routeUpdatejsonObject.getString("curFirewareVersion");
			isSepa = routeUpdatejsonObject.getString("isSepa");
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish curDataVersion=" + curDataVersion + ",curFirewareVersion=" + curFirewareVersion + ",isSepa=" + isSepa);
			// String.compareTo compares character by character. For example, an asset value "v3"
			// against a device value "v2" gives a positive result, which means the asset version
			// is newer.
			int dataVersionComPare = curDataVersion.compareTo(dataVersion);
			int firewareVersionComPare = curFirewareVersion.compareTo(firewareVersion);

			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish dataVersionComPare=" + dataVersionComPare + ",firewareVersionComPare=" + firewareVersionComPare);
			// upgradeType 3 means both parts are newer, 2 means only the data, 1 means only the
			// firmware, and -1 means neither.
			if(dataVersionComPare > 0 && firewareVersionComPare > 0){//升级固件 升级数据
				upgradeType = 3;
			}else if(dataVersionComPare > 0)//升级数据
			{
				upgradeType = 2;
			}else if(firewareVersionComPare > 0)//升级固件
			{
				upgradeType = 1;
			}
			jsonObject.put(RalinkClient.routeUpgradeType, upgradeType);
			int isSep = -1;
			// The isSepa method is parsed only when a data upgrade is involved (type 2 or 3). For
			// a firmware-only upgrade the method stays -1.
			if(upgradeType > 1)
			{
				isSep = Integer.parseInt(isSepa);
			}
			jsonObject.put(RalinkClient.routeUpgradeMethod, isSep);
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--isRouteUpdate jsonObject=" + jsonObject);
		} catch (Exception e) {
			Globals.LogExec(Globals.TAG, "NetSreamVerionFragment--isRouteUpdate", e);
		}finally {
			// The finally block also runs after an asset or JSON failure, so the decision uses
			// whatever upgradeType was reached. If the asset cannot be opened, it stays -1 and
			// only the next button appears.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(upgradeType > 0)//需要升级
			{
				final String extraContent = jsonObject.toString();
				// In mode "B", Yes opens the upgrade fragment with the JSON, and No goes to the
				// WiFi setting screen. Each button clears RemindUtil.isShowHintDialog before
				// moving on.
				if(curModeString.equals("B"))
				{
					RemindUtil.ClickDialogButton myclickDialogButton = new RemindUtil.ClickDialogButton() {
						
						@Override
						public void clickOkButton(AlertDialog hintDialog) {
							hintDialog.cancel();
							RemindUtil.isShowHintDialog = false;
							replaceNetStreamUpgradeFrag(extraContent);
						}
						
						@Override
						public void clickNoButton(AlertDialog hintDialog) {
							RemindUtil.isShowHintDialog = false;
							hintDialog.cancel();
							wifiVersionToWifiSetting();
						}
					};
					remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Alert_Box), 
								mActivity.getString(R.string.upgrade_hint),
								mActivity.getString(R.string.yes),
								mActivity.getString(R.string.No),
								myclickDialogButton, mHandler);
				}else{
					aModeHintUpgradeDialog(extraContent);
				}
			}else//不需要升级
			{
				mNetStreamVersionFragmentHandler.sendEmptyMessage(Msg_NextBtn_Vaild);
			}
		}
		
	}


	/**
	 * Asks twice before an A-mode upgrade: first the general upgrade hint, then the A-mode
	 * warning. Only a second Yes stores extraContent and reboots the router, and a No at either
	 * step goes to the start-use screen.
	 */
	private void aModeHintUpgradeDialog(final String extraContent) {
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
											upgradeInfor = extraContent;
											// The reboot result comes back through onRebootFinish,
											// which forwards the upgradeInfor saved on the line
											// above.
											ralinkClientWrap.routeReboot(mHandler);
										}
										
										@Override
										public void clickNoButton(AlertDialog hintDialog) {
											RemindUtil.isShowHintDialog = false;
											hintDialog.cancel();
											replaceNetStreamStartUseFrag();
										}
									};
									remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Warning), 
											mActivity.getString(R.string.A_mode_upgrade_hint),
											mActivity.getString(R.string.yes),
											mActivity.getString(R.string.No),
											myclickDialogButton, mHandler);
								}
								
								@Override
								public void clickNoButton(AlertDialog hintDialog) {
									RemindUtil.isShowHintDialog = false;
									hintDialog.cancel();
									replaceNetStreamStartUseFrag();
								}
							};
							remind.sendShowHintDialog(RemindUtil.RequestCode_NOUSE, mActivity.getString(R.string.Alert_Box), 
										mActivity.getString(R.string.upgrade_hint),
										mActivity.getString(R.string.yes),
										mActivity.getString(R.string.No),
										myclickDialogButton, mHandler);
	}
	
	
	NetStreamAirUpgreadFuture myRalinkClientListener = new NetStreamAirUpgreadFuture() {

		@Override
		public void onRouteConnectExec() {
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onRouteConnectExec ");
			// Hides the progress dialog before showing the connection-failure dialog, which uses
			// the default button handlers.
			remind.sendHideProgressHintDialog(mHandler, 0);
			remind.sendShowHintDialog(RemindUtil.RequestCodeConnectRouteExec, 
					mActivity.getString(R.string.tv_alert_Hint), 
					mActivity.getString(R.string.tv_alert_ConnNetStreamAirFail),
					mActivity.getString(R.string.yes),
					mActivity.getString(R.string.No),
					defalutClickDialogButton, mHandler);
		}

		@Override
		public void onAuthFail() {
			// On an authentication failure only the progress dialog is hidden, and no further
			// request is made.
			remind.sendHideProgressHintDialog(mHandler, 0);
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onAuthFail");
		}

		@Override
		public void onGetVersionFinish(final String getVersionResult) {
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish getVersionResult=" + getVersionResult);
			remind.sendHideProgressHintDialog(mHandler, 0);
			if(getVersionResult != null)
			{
				// The reply is split by RalinkClient.enterSplit into the data version, a numeric
				// firmware value and an optional mode letter.
				String[] tmp = getVersionResult.split(RalinkClient.enterSplit);
				String dataVersion = tmp[0];
				String versionTimeString = tmp[1].trim();
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish versionTimeString=" + versionTimeString);
				// Integer.parseInt is used, so the trimmed value must fit in an int or a
				// NumberFormatException is thrown. The result is then multiplied by 1000, so 1500
				// becomes 1500000 before being formatted.
				long firmwareVersion = Integer.parseInt(versionTimeString);
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish firmwareVersion=" + firmwareVersion);
				firmwareVersion = firmwareVersion*1000;
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish firmwareVersion=" + firmwareVersion);
				String firmwareVersionStr = MyDayUtils.getTimeString(firmwareVersion);
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish firmwareVersionStr=" + firmwareVersionStr);
				// Rebuilds the version string with the formatted firmware value in place of the
				// raw number, so isRouteUpdate compares formatted text.
				String routeVersion = dataVersion + RalinkClient.enterSplit + firmwareVersionStr;
				if(tmp.length > 2)
				{
					curModeString = tmp[2];//A模式时为A  B模式时为B
				}
				Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetVersionFinish routeVersion=" +  routeVersion +",curModeString=" + curModeString);
				ralinkDeviceInfo.systemVer = MyDayUtils.getStringDateShortNoline(firmwareVersion);
				// Sends the updated system version to the handler, which redraws all five labels
				// with the same ralinkDeviceInfo.
				ralinkClientWrap.sendShowDeviceInfo(mNetStreamVersionFragmentHandler, ralinkDeviceInfo);
				if(routeVersion != null)
				{
		    		isRouteUpdate(routeVersion);
				}
			}
		}
		
		@Override
		public void onGetDeviceInfoFinish(String deviceInfo) {
			remind.sendHideProgressHintDialog(mHandler, 0);
			Globals.debug(Globals.TAG, "NetStreamVersionFragment--onGetDeviceInfoFinish deviceInfo=" + deviceInfo);
			if(deviceInfo != null)
			{
				// Device info is parsed and shown first. Only after that is the version requested,
				// so the version check always follows a successful device-info reply.
				ralinkClientWrap.getDeviceInfoFinish(ralinkDeviceInfo, deviceInfo, mNetStreamVersionFragmentHandler);
				ralinkClientWrap.getRalinkVersion(mHandler);
			}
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
			Globals.debug(Globals.TAG, "NetStreamVersionFragment-onRebootFinish isSuccess=" +  isSuccess);
			try {
				// Blocks the calling thread for NetStreamAirRebootDelayTIME before the progress
				// dialog is hidden and the next screen is chosen.
				Thread.sleep(NetStreamAirRebootDelayTIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			remind.sendHideProgressHintDialog(mHandler, 0);
			if(isSuccess)
			{
				// The startup type depends on whether the stored preference marks a WiFi model or
				// an Ethernet model. Both branches pass upgradeInfor along, and a failed reboot
				// only hides the progress dialog.
				boolean wifiVersion = routeSharePreference.isWifiVersion();
				if(wifiVersion)
				{
					replaceNetStreamDeviceStartupFrag(NetStreamDeviceStartUpFragment.WIFIVerisonAModeUpgrade_DeviceStartUpType, upgradeInfor);
				}else{
					replaceNetStreamDeviceStartupFrag(NetStreamDeviceStartUpFragment.ethVerisonAModeUpgrade_DeviceStartUpType, upgradeInfor);
				}
			}
		}

		@Override
		public void onModeExec() {
			Globals.debug(Globals.TAG, "NetStreamVersionFragment-onModeExec");
			remind.sendHideProgressHintDialog(mHandler, 0);
			// Hides the progress dialog and then adds the mode view for the mode-error case.
			addModeExecView();
		}
	};

	@Override
	public void onActivityResult() {
		super.onActivityResult();
		// Route status 13 restarts the full sequence from device info, while status 0 requests
		// only the version again.
		if(RalinkClientWrap.routeStatus == 13)
		{
			ralinkClientWrap.getDeviceInfo(mHandler);
		}else if(RalinkClientWrap.routeStatus == 0)
		{
			ralinkClientWrap.getRalinkVersion(mHandler);
		}
	}
}
