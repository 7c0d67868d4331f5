/*
 * Version-selection screen shown when no device was detected. initView binds the progress ring and
 * the two version buttons and sets the action bar title. It also feeds the root view's measured
 * size to the ring before it is drawn. Only the WiFi button navigates, to the B-mode hint screen;
 * the Ethernet button does nothing.
 */
package com.evmero.netstreamair.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.EyeTVMain;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.util.Globals;
import com.evmero.util.ViewUtil;
import com.evmero.view.DonutProgress;

import java.util.EnumSet;
import java.util.Timer;

public class NetStreamNoDeviceHintOperFragment extends NetSteamAirBaseFragment {

	public NetStreamNoDeviceHintOperFragment() {
		super(R.layout.at_netstream_nodevicehintoper_frag);
	}

	@Override
	public View initView() {
		View inflate = getView();
		donut_progress = (DonutProgress) inflate.findViewById(R.id.donut_progress);
		// The listener reads the root's measured width and height and passes them to the ring. It
		// returns true so the pending draw is not cancelled.
		ViewUtil.getViewWidth_Height(inflate, new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int Height = inflate.getMeasuredHeight();
				int Width = inflate.getMeasuredWidth();
				donut_progress.setWidth_heightHint(Width, Height);
				return true;
			}
		});
		
		
		wifi_version = (Button) inflate.findViewById(R.id.wifi_version);
		eth_version = (Button) inflate.findViewById(R.id.eth_version);
		wifi_version.setOnClickListener(onClickListener);
		eth_version.setOnClickListener(onClickListener);
		
		ImageView detechdevice_tv_hint = (ImageView) inflate.findViewById(R.id.detechdevice_tv_hint);
		// A local lookup of the same id as the field, used as a plain View for the resize below.
		View donut_progress = inflate.findViewById(R.id.donut_progress);
		EnumSet<FlatUiUtils.ActionButton> actionButtons = null;
		if (Feature.FlatUi && !Settings.Advanced.Ui_UseIOSUI.getValue() && Config.advancedSettingsAvailable()) {
			actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
		}
		
		FlatUiUtils.updateEvmeroFlatUiActionBar(this, true, false, getFragmentContainer().getString(R.string.version_selection), EyeTVMain.CATEGORY_SETTINGS, actionButtons);
		
		// Both views receive one third of bottomStatusHeight, using integer division.
		ViewUtil.resetLayoutParamas(detechdevice_tv_hint, FragContainerActivity.bottomStatusHeight / 3);
		ViewUtil.resetLayoutParamas(donut_progress, FragContainerActivity.bottomStatusHeight / 3);
		return inflate;
	}

	@Override
	public void initData() {
		super.initData();
		Globals.debug(Globals.TAG, "at_netstream_nodevicehintoper_frag--initData");
		mActivity.setCurFrag(this);
	}
	Button wifi_version;
	Button eth_version;
	private DonutProgress donut_progress;
	private DonutProgress donut_progress2;
	private Timer timer;
	
	/**
	 * 
	 * 页面上所有控件的点击事件监听
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.wifi_version) {
				// Passes WifiVersionNoFoundDevice_BModeHintOperFragment so the hint screen knows
				// it was reached from the WiFi choice with no device found.
				replaceNetStreamBmodeHintFrag(NetStreamDetechDeviceFragment.WifiVersionNoFoundDevice_BModeHintOperFragment);
			} else if (id == R.id.eth_version) {
				// 以太网版本不做处理
			}
		}
	};

}
