package com.britevan.eyetv.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.FlatUiUtils;

/**
 * Turns Wi-Fi auto-connect on or off. The flat settings show a popup for the same setting, which
 * stores it through {@link Fragment#updateWifiSettings(boolean)}.
 */
public class WifiAutoConnectActivity extends FragContainer
{
	public WifiAutoConnectActivity()
	{
		// The container shows Fragment in the view R.id.fragment.
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends BasicFragment
	{
		private static final String TAG = "WifiAutoConnectActivity";

		protected CheckBox mCheckBox;

		public Fragment()
		{
			// The layout is picked once, when the fragment is made; a later flat UI change shows
			// only in a new fragment.
			super(Config.isFlatUiEnabled() ? R.layout.frag_wifi_auto_connect_flat : R.layout.frag_wifi_auto_connect);
		}

		/**
		 * Stores the setting, then starts the auto-connect discovery when on, or stops it (dropping
		 * the device's network and going back to another one) when off.
		 */
		public static void updateWifiSettings(boolean bAutoConnect)
		{
			Log.i(TAG, "updateWifiSettings: " + bAutoConnect);
			Settings.Global.WifiAutoConnectEnabled.setValue(bAutoConnect);
			if (bAutoConnect)
				Globals.startWifiAutoConnectDiscovery();
			else
				Globals.stopWifiAutoConnectDiscovery(true, false, true);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(R.string.frag_settings_auto_connect);
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(R.string.frag_settings_auto_connect), EyeTVMain.CATEGORY_SETTINGS, null);

			// The device name fills the format argument of the description string.
			setControlText((TextView)findViewById(R.id.wifi_auto_connect_description),
					String.format(getString(R.string.frag_wifi_auto_connect_description), Feature.Wifi.DeviceName));

			mCheckBox = (CheckBox)findViewById(R.id.wifi_auto_connect_checkbox);
			// The box is set before the listener is attached, so showing the stored value does not
			// call updateWifiSettings and start or stop the discovery.
			mCheckBox.setChecked(Settings.Global.WifiAutoConnectEnabled.getValue());
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					// Each toggle stores the value and starts or stops the discovery at once.
					updateWifiSettings(isChecked);
				}
			});
		}
	}
}
