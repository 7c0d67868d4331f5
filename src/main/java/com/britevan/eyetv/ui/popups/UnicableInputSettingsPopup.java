/*
 * Edits one Unicable input of the satellite settings: a switch marks it connected, a spinner
 * offers the user bands not taken by other configured inputs, and a text field holds the frequency
 * in MHz. Picking a band fills in that band's default frequency, but only after the user has
 * touched the spinner. Each frequency edit is written into the settings entry for this input and
 * checked for range and clashes, tinting the text red and disabling OK on failure;
 * updateInputSettings copies the final values into a given entry, clamping the frequency.
 */
package com.britevan.eyetv.ui.popups;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.Netstream4SatSettings;
import com.britevan.eyetv.Netstream4SatSettings.UnicableInputSettings;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.UIUtils;

public class UnicableInputSettingsPopup extends BasePopup {
	protected Switch mConnectedSwitch;
	protected Spinner mBandSpinner;
	protected EditText mFrequencyEdit;
	/**
	 * Maps spinner positions to band numbers, since bands in use elsewhere are left out; only as
	 * many entries as the spinner holds are filled.
	 */
	protected int[] mBandMapIdx;
	/**
	 * Stays false until the band spinner is first touched, so selection events raised while the
	 * constructor sets up the spinner do not overwrite the stored frequency.
	 */
	protected boolean mAllowChange = false;
	private int mDefaultColor;
	
	public UnicableInputSettingsPopup(Activity activity, final Netstream4SatSettings settings, final int inputIndex) {
		super(activity);

		final UnicableInputSettings input = settings.mUnicableInputs[inputIndex];
		
		mDialogBuilder.setTitle(String.format(activity.getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_input ), inputIndex + 1));

		View view = mLayoutInflater.inflate(Config.isTabletMode() ? R.layout.popup_unicable_input_settings_tablet : R.layout.popup_unicable_input_settings_phone, null);
		mDialogBuilder.setView(view);

		mDialogBuilder.setPositiveButton(android.R.string.ok, this);
		mDialogBuilder.setNegativeButton(android.R.string.cancel, this);
		
		mConnectedSwitch = (Switch) view.findViewById(R.id.connected_switch);
		mConnectedSwitch.setChecked(input.configured);
		mConnectedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean bStatus) {
				updateControls();				
			}
		});
		
		mBandSpinner = (Spinner) view.findViewById(R.id.channel_spinner);
		ArrayAdapter<String> items = UIUtils.getSpinnerAdapter(mActivity);
		
		// only offer user bands that are free or already used by this input
		mBandMapIdx = new int[Netstream4SatSettings.DVBS_UNICABLE_CHANNELS_MAX];
		int idx = 0;
		int idxSelected = 0;
		for (int i = 0; i < Netstream4SatSettings.DVBS_UNICABLE_CHANNELS_MAX; i++) {
			// The input's own band counts as in use once configured, so it is kept explicitly.
			// Example: bands 0 and 2 taken elsewhere, this input configured on band 1: positions
			// map to bands 1, 3, ... with position 0 selected and labelled 2, as labels show
			// band+1.
			boolean bBandSelected = (i == input.band && input.configured);
			if(!isBandInUse(i, settings) || bBandSelected) {
				if(bBandSelected) idxSelected = idx;
				
				mBandMapIdx[idx] = i;
				items.add(String.format(activity.getString(R.string.ns4sat_unicable_setup_unicable_userband_value), mBandMapIdx[idx]+1));
				idx++;
			}
		}
		
		mBandSpinner.setAdapter(items);
		
		mBandSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mAllowChange = true;
				return false;
			}
		});
		
		mBandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View view, int index, long id) {
				if (mAllowChange) {
					int defFreqKHz = Netstream4SatSettings.getDefaultUnicableFrequencyForBand(mBandMapIdx[index]);
					// Frequencies are kept in kHz but shown in whole MHz, so integer division
					// drops any remainder, e.g. 1210500 kHz shows as 1210.
					mFrequencyEdit.setText(Integer.toString(defFreqKHz/1000));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parAdapterView) {
			}
		});

		mFrequencyEdit = (EditText) view.findViewById(R.id.frequency_text);
		
		// Fills in the stored frequency of a configured input, else the default frequency for the
		// band.
		mBandSpinner.setSelection(idxSelected);
		// An unconfigured input gets the default of the preselected band, which is the first
		// offered band since idxSelected stays 0.
		int defFreqKHz = input.configured ? input.frequencyKHz : Netstream4SatSettings.getDefaultUnicableFrequencyForBand(mBandMapIdx[idxSelected]);
		mFrequencyEdit.setText(Integer.toString(defFreqKHz/1000));
		
		// Attached after the initial text is set, so only later edits run the check.
		mFrequencyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				checkFrequencyValid(s.toString(), inputIndex, settings);
			}
		});
		
		// Remembered so a valid frequency returns the field to its normal color after a red
		// warning.
		mDefaultColor = mFrequencyEdit.getTextColors().getDefaultColor();
		
		updateControls();
	}
	
	protected void updateControls() {
		mBandSpinner.setEnabled(mConnectedSwitch.isChecked());
		mFrequencyEdit.setEnabled(mConnectedSwitch.isChecked());
	}
	
	/**
	 * Looks at entries 0 to 3 of the input array, and counts the input being edited too if it is
	 * configured on the band.
	 */
	private boolean isBandInUse(int band, Netstream4SatSettings settings) {
		boolean bandInUse = false;
		
		for (int k = 0; k < 4; k++) {
			if(band == settings.mUnicableInputs[k].band) {
				if (settings.mUnicableInputs[k].configured) {
					return true;
				}
			}
		}
		
		return bandInUse;
	}

	public boolean updateInputSettings(UnicableInputSettings input) {
		if(input == null) {
			return false;
		}
		
		input.configured = mConnectedSwitch.isChecked();
		
		// Translates the spinner position back into a real band number through mBandMapIdx.
		input.band = mBandMapIdx[mBandSpinner.getSelectedItemPosition()];
		
		// Empty or non-numeric text leaves the minimum frequency; the parse failure is only
		// logged.
		input.frequencyKHz = Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MIN;
		try {
			String freqStr = mFrequencyEdit.getText().toString();
			if(freqStr != null && freqStr.length() > 0) {
				input.frequencyKHz = Integer.parseInt(freqStr) * 1000;
			}
		} catch (Exception e) {
			Log.exception("", e);
		}
		
		// Out-of-range values are clamped to the nearest limit rather than rejected; the method
		// returns false only for a null input.
		if(input.frequencyKHz < Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MIN) {
			input.frequencyKHz = Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MIN;
		} else if(input.frequencyKHz > Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MAX) {
			input.frequencyKHz = Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MAX;
		}
		
		return true;
	}
	
	private boolean checkFrequencyValid(String text, int inputIndex, Netstream4SatSettings settings)  {
		int	defaultFreqColor = mDefaultColor;
		int warningFreqColor = Color.RED;
		
		boolean bIsValid = true;
		
		// Writes the edited values into the live settings entry for this input on every text
		// change, not only when OK is pressed.
		UnicableInputSettings input = settings.mUnicableInputs[inputIndex];

		input.configured = mConnectedSwitch.isChecked();
		input.band = mBandMapIdx[mBandSpinner.getSelectedItemPosition()];
		
		input.frequencyKHz = Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MIN;
		try {
			String freqStr = mFrequencyEdit.getText().toString();
			if(freqStr != null && freqStr.length() > 0) {
				input.frequencyKHz = Integer.parseInt(freqStr) * 1000;
			}
		} catch (Exception e) {
			Log.exception("", e);
		}

		// Any other input with the same frequency invalidates this one, whether or not that input
		// is configured.
		for(int i = 0; i < settings.mUnicableInputs.length; i++) {
			if(i != inputIndex && input.frequencyKHz == settings.mUnicableInputs[i].frequencyKHz) {
				bIsValid = false;
				break;
			}
		}
		
		if (input.frequencyKHz < Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MIN) {
			bIsValid = false;
		} else if(input.frequencyKHz > Netstream4SatSettings.DVBS_UNICABLE_FREQUENCY_KHZ_MAX) {
			bIsValid = false;
		}
		
		mFrequencyEdit.setTextColor(bIsValid ? defaultFreqColor : warningFreqColor);
		// Disabling OK keeps the dialog from being confirmed with a clashing or out-of-range
		// frequency.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(bIsValid);
		
		return bIsValid;
	}
}
