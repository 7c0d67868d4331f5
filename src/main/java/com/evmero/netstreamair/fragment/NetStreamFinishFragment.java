/*
 * Shows the final setup screen, whose two buttons share one click listener: Finish opens
 * SettingsActivity through ActivityUtils.startEvmeroFragment, and reset network replaces this
 * screen with the factory device-detection fragment. initView also sets the flat UI action bar and
 * sizes the warning and both buttons to a third of bottomStatusHeight.
 */
package com.evmero.netstreamair.fragment;

import android.view.View;
import android.widget.Button;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.ui.SettingsActivity;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.util.Globals;
import com.evmero.util.ViewUtil;

import java.util.EnumSet;

public class NetStreamFinishFragment extends NetSteamAirBaseFragment {
	private Button finish;
	private Button resetup_Network;

	public NetStreamFinishFragment() {
		super(R.layout.at_netstream_finish_frag);
	}

	@Override
	public View initView() {
		View inflate = getView();
		resetup_Network = (Button) inflate.findViewById(R.id.resetup_Network);
		// The listener field is initialized before the constructor body runs, so it is already set
		// when initView attaches it.
		resetup_Network.setOnClickListener(onClickListener);
		finish = (Button) inflate.findViewById(R.id.finish);
		finish.setOnClickListener(onClickListener);
		final EnumSet<FlatUiUtils.ActionButton> actionButtons;
		// The MENU action button is shown only when flat UI is on, the iOS-style UI is off and
		// advanced settings are available.
		if (Feature.FlatUi && Settings.Advanced.Ui_UseIOSUI.getValue() == false && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		} else {
			actionButtons = null;
		}
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false, "Netstream Air WiFi Setup", EyeTVMain.CATEGORY_SETTINGS, actionButtons);

		View warnnig = inflate.findViewById(R.id.warnnig);
		ViewUtil.resetLayoutParamas(warnnig, FragContainerActivity.bottomStatusHeight / 3);

		ViewUtil.resetLayoutParamas(resetup_Network, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(finish, FragContainerActivity.bottomStatusHeight / 3);

		return inflate;
	}

	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "NetStreamFinishFragment--initData");
		mActivity.setCurFrag(this);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Dispatches by comparing the clicked view's id with each button's id; clicks on any
			// other view do nothing.
			if (id == finish.getId()) {
				ActivityUtils.startEvmeroFragment(getFragmentContainer(), SettingsActivity.class, null, 0,
						2);

			} else if (id == resetup_Network.getId()) {

				replaceFactoryDetechDeviceFrag();
			}
		}
	};
}
