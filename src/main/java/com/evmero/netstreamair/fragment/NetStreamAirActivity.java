package com.evmero.netstreamair.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import com.britevan.eyetv.R;
import com.britevan.eyetv.ui.FragContainer;
import com.evmero.netstreamairconfig.FragContainerActivity;
import com.evmero.util.RemindUtil;

/**
 * Hosts the network tuner's Wi-Fi setup wizard, starting with the device search screen. When the
 * user comes back from the system Wi-Fi settings opened by a connection-failure hint (request
 * 501), the current wizard screen retries its step.
 */
public class NetStreamAirActivity extends FragContainer {

	public NetStreamAirActivity() {
		super(R.layout.act_simple_frag_container, R.id.fragment, NetStreamDetechDeviceFragment.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Height of the navigation bar below the content: the full display height minus the part
		// the app may use.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		DisplayMetrics usable = new DisplayMetrics();
		display.getRealMetrics(real);
		display.getMetrics(usable);
		// For example, 2400 real and 2256 usable give 144. The clamp keeps the height at 0 when
		// usable is not smaller. It is set before super.onCreate so it is in place before any
		// wizard screen lays itself out.
		FragContainerActivity.bottomStatusHeight = Math.max(0, real.heightPixels - usable.heightPixels);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 501 is passed on, and only to a wizard screen. Other results stop at super.
		if (requestCode == RemindUtil.RequestCodeConnectRouteExec && getCurFrag() instanceof NetSteamAirBaseFragment) {
			((NetSteamAirBaseFragment) getCurFrag()).onActivityResult();
		}
	}
}
