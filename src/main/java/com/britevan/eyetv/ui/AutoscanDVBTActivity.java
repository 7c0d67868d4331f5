package com.britevan.eyetv.ui;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.R;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.tCESystemType;

/**
 * Terrestrial (DVB-T/T2) channel scan for the chosen country; the device knows the channels to
 * try, so no setup channels are passed.
 */
public class AutoscanDVBTActivity extends AutoscanActivity
{
	public AutoscanDVBTActivity()
	{
		super(Fragment.class);
	}

	public static class Fragment extends AutoscanActivity.Fragment
	{
		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_autoscan_flat : R.layout.frag_autoscan);
		}

		@Override
		protected int getCaptionId()
		{
			return R.string.autoscan_dvbt_caption;
		}

		@Override
		protected void startScan(String countryCode)
		{
			// A fresh, empty vector is passed on every scan, so no setup channels carry over from
			// an earlier scan.
			startAutoscan(countryCode, tCESystemType.kCESystemTypeDVBT, new IntVector());
		}
	}
}
