/*
 * Shows a spinner of the transcoder profiles from the settings, preceded by an 'off' entry, with
 * the active profile preselected; getTranscodingProfile turns the chosen entry back into a profile
 * name, or an empty string for off.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Netstream4SatSettings;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.UIUtils;

import java.util.ArrayList;

public class TranscoderProfilesPopup extends BasePopup {

	protected Spinner mTranscoderProfileList;
	
	public TranscoderProfilesPopup(Activity activity, Netstream4SatSettings settings) {
		super(activity);

		mDialogBuilder.setTitle(activity.getString(R.string.ns4sat_transcoder_settings_change));

		View view = mLayoutInflater.inflate(Config.isTabletMode() ? R.layout.popup_transcoder_profiles_tablet : R.layout.popup_transcoder_profiles_phone, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);
		
		mTranscoderProfileList = (Spinner) view.findViewById(R.id.transcoder_profile);
		
		updateTranscoderProfiles(mTranscoderProfileList, settings.mProfilename, settings.getCurrentTranscodingProfile());
	}
	
	/**
	 * Position 0 is always the 'off' entry, so profile n in the list sits at spinner position n+1;
	 * a current profile that matches none of the names leaves 'off' selected.
	 */
	protected void updateTranscoderProfiles(Spinner popupList, ArrayList<String> profileNames,
			String currentTranscoderProfile) {

		ArrayAdapter<String> items = UIUtils.getSpinnerAdapter(mActivity);

		items.add(mActivity.getString(R.string.off));

		int selection = 0;
		int index = 0;

		for(String profilName : profileNames) {
			items.add(profilName);
			// Case-insensitive match, so for names [HD, SD] and current "sd" the selection becomes
			// 2; a null current profile matches nothing.
			if(profilName.equalsIgnoreCase(currentTranscoderProfile)) {
				selection = index + 1;
			}
			index++;
		}

		popupList.setAdapter(items);
		popupList.setSelection(selection);
	}
	
	public String getTranscodingProfile() {
		int curProfile = mTranscoderProfileList.getSelectedItemPosition();

		// Position 0 (off) and no selection (-1) both yield the empty string.
		if(curProfile > 0) {
			return (String)mTranscoderProfileList.getAdapter().getItem(curProfile);
		} else {
			return "";
		}
	}
}
