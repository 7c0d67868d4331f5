/*
 * Runs a cable scan in two stages. startScan keeps the country and asks for the cable frequency
 * list. onFrequenciesReceived then starts the base class's DVB-C autoscan with the received
 * parameters as its setup channels, or ends the scan if receiving failed. While the list loads,
 * the status line shows the download's percentage. Each callback first checks mScanning, so
 * results that arrive after an abort or an earlier end are ignored.
 */
package com.britevan.eyetv.ui;

import com.britevan.eyetv.CableFrequencies;
import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.tCESystemType;

/**
 * Cable (DVB-C) channel scan: the cable frequency list (frequency, symbol rate, modulation
 * triples) is loaded first and handed to the device as the setup channels.
 */
public class AutoscanDVBCActivity extends AutoscanActivity
{
	public AutoscanDVBCActivity()
	{
		super(Fragment.class);
	}

	public static class Fragment extends AutoscanActivity.Fragment implements CableFrequencies.FrequenciesReceivedListener
	{
		/**
		 * Kept because the frequency callback, which starts the autoscan, does not receive the
		 * country.
		 */
		protected String mCountryCode;

		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_autoscan_flat : R.layout.frag_autoscan);
		}

		@Override
		protected int getCaptionId()
		{
			return R.string.autoscan_dvbc_caption;
		}

		@Override
		protected void startScan(String countryCode)
		{
			mCountryCode = countryCode;
			// Shows 0 percent before the first progress report arrives.
			setControlText(mStatus, String.format(getString(R.string.autoscan_status_loading_frequencies), 0));
			new CableFrequencies().getScanList(this);
		}

		// ============================================================
		// interface CableFrequencies.FrequenciesReceivedListener
		@Override
		public void onFrequenciesReceivedJSON(String freqListJSON, boolean bReceivingWasOk)
		{
			// getScanList reports the parsed list only
		}

		@Override
		public void onFrequenciesReceived(IntVector scanparams, boolean bReceivingWasOk)
		{
			// An abort in the meantime has cleared mScanning; the late list is dropped and no
			// autoscan starts.
			if (!mScanning)
				return;
			if (bReceivingWasOk)
				startAutoscan(mCountryCode, tCESystemType.kCESystemTypeDVBC, scanparams);
			else
				scanEnded(getString(R.string.autoscan_status_no_frequencies));
		}

		@Override
		public void onReceivingFrequenciesInProgress(int percentage)
		{
			if (mScanning)
				setControlText(mStatus, String.format(getString(R.string.autoscan_status_loading_frequencies), percentage));
		}
	}
}
