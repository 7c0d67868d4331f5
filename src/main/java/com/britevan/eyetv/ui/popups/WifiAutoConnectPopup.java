/*
 * Asks whether to connect automatically to the Wi-Fi device, reusing the generic message layout
 * for a description naming the device and a checkbox preset from the caller; isChecked reports the
 * checkbox state once the dialog is done.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;

public class WifiAutoConnectPopup extends BasePopup {
	protected CheckBox mCheckBox = null;
	
	public WifiAutoConnectPopup(Activity activity, boolean bDoAutoconnect) {
		super(activity);

		mDialogBuilder.setTitle(activity.getString(R.string.frag_settings_auto_connect));

		View view = mLayoutInflater.inflate(R.layout.popup_message, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);
		
		TextView autoConnectDescription = (TextView) view.findViewById(R.id.message);
		// Both views are looked up with null checks, so a layout without them still builds;
		// isChecked then reports false.
		if(autoConnectDescription != null) {
			autoConnectDescription.setText(String.format(activity.getString(R.string.frag_wifi_auto_connect_description), Feature.Wifi.DeviceName));			
		}
		
		mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		
		if(mCheckBox != null) {
			mCheckBox.setChecked(bDoAutoconnect);
			mCheckBox.setText(activity.getString(R.string.frag_wifi_auto_connect_name));
		}
	}
	
	public boolean isChecked() {
		return mCheckBox != null ? mCheckBox.isChecked() : false;
	}
}
