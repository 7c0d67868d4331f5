/*
 * Shows the setup-mode hint screen and routes its Next button to the device start-up screen.
 * initData reads the screen type from the arguments. For the Wi-Fi type it also records the Wi-Fi
 * version in the route preferences. The click listener built in initView reads that type when Next
 * is pressed, not when the view is built, so it sees the value initData stored.
 */
package com.evmero.netstreamair.fragment;

import android.view.View;
import android.widget.Button;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.util.Globals;
import com.evmero.util.ViewUtil;

import java.util.EnumSet;

/**
 * Shown when no device was found: tells the user how to put the device into setup (B) mode and,
 * on Next, waits for it to start up. Argument BModeHintOperFragmentType 1 is the Wi-Fi unit
 * (NetStreamDetechDeviceFragment.WifiVersionNoFoundDevice_BModeHintOperFragment), which is
 * recorded in RouteSharedPrefrence.
 */
public class NetStreaBModeHintOperFragment extends NetSteamAirBaseFragment {
	public static final String BModeHintOperFragmentTypeStr = "BModeHintOperFragmentType";
	/**
	 * Compared only with the Wi-Fi constant; any other value, including the 0 that Bundle.getInt
	 * returns for a missing argument, leads to the Ethernet branch.
	 */
	private int bModeHintOperFragmentType;

	public NetStreaBModeHintOperFragment() {
		super(R.layout.at_netstream_bmodehintoper_frag);
	}

	@Override
	public View initView() {
		View inflate = getView();
		Button bt_next = (Button) inflate.findViewById(R.id.bt_next);
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bModeHintOperFragmentType == NetStreamDetechDeviceFragment.WifiVersionNoFoundDevice_BModeHintOperFragment) {
					replaceNetStreamDeviceStartupFrag(
							NetStreamDeviceStartUpFragment.WIFIVerisonNoSearchDevice_DeviceStartUpType, "");
				} else {
					// Every type other than the Wi-Fi one opens the start-up screen in its
					// Ethernet mode.
					replaceNetStreamDeviceStartupFrag(
							NetStreamDeviceStartUpFragment.EthVerisonNoSearchDevice_DeviceStartUpType, "");
				}
			}
		});
		EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
		// All three conditions must hold for the menu button; otherwise null is passed for the
		// action buttons.
		if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false,
				getFragmentContainer().getString(R.string.netstream_air_wifi_setup), EyeTVMain.CATEGORY_SETTINGS, actionButtons);
		// A third of the bottom bar height, for example 144 px giving 48 px; it is 0 when no bar
		// was measured.
		ViewUtil.resetLayoutParamas(inflate.findViewById(R.id.bmode_hint), FragContainerActivity.bottomStatusHeight / 3);
		return inflate;
	}

	@Override
	public void initData() {
		super.initData();
		bModeHintOperFragmentType = getArguments().getInt(BModeHintOperFragmentTypeStr);
		Globals.debug(Globals.TAG, "NetStreaBModeHintOperFragment--initData type=" + bModeHintOperFragmentType);
		mActivity.setCurFrag(this);
		if (bModeHintOperFragmentType == NetStreamDetechDeviceFragment.WifiVersionNoFoundDevice_BModeHintOperFragment) {
			// Only ever sets the flag to true; other types leave the stored value as it was.
			routeSharePreference.setWifiVersion(true);
		}
	}
}
