package com.britevan.eyetv.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevan.eyetv.Countries;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.tCESystemType;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;
import com.britevan.eyetv.ui.popups.MessagePopup;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;
import com.britevan.eyetv.utils.FlatUiUtils;

import java.util.Vector;

/**
 * Base of the channel scan screens: the user picks a country, starts the device's autoscan and
 * sees its progress and the names of the channels found, and can abort it. By default a finished
 * scan becomes channel list 0 of the device; subclasses say how the scan is started.
 */
public abstract class AutoscanActivity extends FragContainer
{
	@SuppressWarnings("rawtypes")
	public AutoscanActivity(Class fragmentClass)
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, fragmentClass);
	}

	/**
	 * Device callbacks arrive on the engine's thread; they are handed to the main thread, where
	 * all scan state changes. Callbacks that come in while no scan runs (after an abort) are
	 * dropped.
	 */
	public abstract static class Fragment extends BasicFragment implements EyeTVDevice.AutoscanListener, StdList.OnClickListener
	{
		private static final String TAG = "AutoscanActivity";

		private static final int LISTID_FOUND_CHANNEL = -1;

		protected Countries mCountries = new Countries(true);
		protected Countries.Country mCountry;

		/** The device the scan runs on; the screen's own device is detached while paused. */
		protected EyeTVDevice mScanDevice;
		/**
		 * Both flags are volatile because ShouldAbortAutoscan reads them on the engine thread.
		 */
		protected volatile boolean mScanning = false;
		protected volatile boolean mAbort = false;

		/**
		 * Device callbacks post their work here, so all scan state and views change on the main
		 * thread only.
		 */
		protected Handler mHandler = new Handler(Looper.getMainLooper());

		/** Names of the channels of the finished scans of this run. */
		protected Vector<String> mScannedNames = new Vector<String>();
		/** Names shown: the finished ones plus those the running scan reported so far. */
		protected Vector<String> mFoundNames = new Vector<String>();
		protected BaseListView mFoundList = BaseListView.createListView(true, false);

		protected ImageView mLogo;
		protected Button mCountryButton;
		protected Button mStartButton;
		protected Button mAbortButton;
		protected ProgressBar mProgress;
		protected TextView mStatus;

		public Fragment(int layoutId)
		{
			super(layoutId);
		}

		/** @return the caption of the screen */
		protected abstract int getCaptionId();

		/**
		 * Starts the scan on mScanDevice for the country; a start that fails calls
		 * checkStarted(false).
		 */
		protected abstract void startScan(String countryCode);

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			setTopBarCaption(getCaptionId());
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, getString(getCaptionId()), EyeTVMain.CATEGORY_SETTINGS, null);

			mCountry = mCountries.getCountryFromCountryCode(Settings.Global.LastSelectedCountry.getValue());

			mLogo = (ImageView)findViewById(R.id.autoscan_logo);
			FlatUiUtils.updateScanLogo(getResources().getConfiguration().orientation, mLogo);

			mCountryButton = (Button)findViewById(R.id.autoscan_country);
			mStartButton = (Button)findViewById(R.id.autoscan_start);
			mAbortButton = (Button)findViewById(R.id.autoscan_abort);
			mProgress = (ProgressBar)findViewById(R.id.autoscan_progress);
			mStatus = (TextView)findViewById(R.id.autoscan_status);

			mCountryButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showCountryPopup();
				}
			});
			mStartButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onStartClicked();
				}
			});
			mAbortButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					abortScan();
				}
			});

			mFoundList.init(getActivity(), this, R.id.autoscan_found_list, R.id.autoscan_found_list_caption);
			setControlText(mStatus, R.string.autoscan_status_idle);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			if (mCountry != null)
				setControlText(mCountryButton, String.format(getString(R.string.autoscan_country), mCountry.getName()));
			mCountryButton.setEnabled(!mScanning);
			// A scan can only start while the screen has a device.
			mStartButton.setEnabled(!mScanning && mEyeTVDevice != null);
			setControlVisible(mAbortButton, mScanning);

			// found channels are not clickable, they all share this id
			mFoundList.clearList();
			for (int i = 0; i < mFoundNames.size(); i++)
				mFoundList.add(new SimpleTextItemTiled(LISTID_FOUND_CHANNEL, mFoundNames.get(i)));
			mFoundList.update(true);
		}

		@Override
		public void updateEyeTVDevice(EyeTVDevice device)
		{
			super.updateEyeTVDevice(device);
			// the start button follows the device; the views exist only after initializeUi
			if (mStartButton != null)
				updateUi();
		}

		@Override
		public void onResume()
		{
			super.onResume();
			updateUi();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);
			FlatUiUtils.updateScanLogo(newConfig.orientation, mLogo);
		}

		/**
		 * Leaving the screen ends a running scan: without a listener the device is told to abort.
		 */
		@Override
		public void onDestroy()
		{
			// mAbort is set first, so a ShouldAbortAutoscan poll that races the listener removal
			// already returns true. Clearing mScanning makes runnables that are still posted drop
			// their work.
			mAbort = true;
			if (mScanDevice != null)
				mScanDevice.setAutoscanListener(null);
			// The screen-on flag is released only while a scan holds it, matching the call in
			// beginScan.
			if (mScanning)
				keepScreenOn(false, true);
			mScanning = false;
			super.onDestroy();
		}

		protected void showCountryPopup()
		{
			// With no country chosen, -1 leaves the popup without a selected row.
			int selected = (mCountry != null) ? mCountries.getCountryIndexFromCountryCode(mCountry.getCountryCode()) : -1;
			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.autoscan_choose_country),
					new Vector<String>(mCountries.getCountryNames()), selected);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// rows only; the buttons report negative values
					if (which >= 0 && mCountries.getCountry(which) != null)
					{
						mCountry = mCountries.getCountry(which);
						Settings.Global.LastSelectedCountry.setValue(mCountry.getCountryCode());
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		/**
		 * A device that restarts for the country is asked about first.
		 */
		protected void onStartClicked()
		{
			if (mScanning || mEyeTVDevice == null || mCountry == null)
				return;

			final String countryCode = mCountry.getCountryCode();
			// A non-zero answer means the device would restart for this country.
			if (mEyeTVDevice.willRebootForCountryCode(countryCode) != 0)
			{
				MessagePopup popup = new MessagePopup(getActivity(), getString(R.string.autoscan_reboot_title),
						String.format(getString(R.string.autoscan_reboot_message), mEyeTVDevice.getDeviceName(), mCountry.getName()),
						true, true, false);
				popup.showOkButton(android.R.string.ok);
				popup.showCancelButton(android.R.string.cancel);
				popup.setOnClickListener(new MessagePopup.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked)
					{
						// Only OK starts the scan; Cancel leaves all state as it was.
						if (DialogInterface.BUTTON_POSITIVE == which)
							beginScan(countryCode);
					}
				});
				popup.show();
			}
			else
			{
				beginScan(countryCode);
			}
		}

		protected void beginScan(String countryCode)
		{
			// The check is repeated because the confirmation popup can return after a scan has
			// started or the device has gone.
			if (mScanning || mEyeTVDevice == null)
				return;
			Log.i(TAG, "start scan for " + countryCode);

			// The device is captured here, so the running scan and its listener stay on this
			// device even if the screen's device changes.
			mScanDevice = mEyeTVDevice;
			mAbort = false;
			// mScanning is set before the listener and the start call. Callbacks, and a failed
			// start reported through checkStarted, therefore see a running scan.
			mScanning = true;
			mScannedNames.clear();
			mFoundNames.clear();
			mProgress.setProgress(0);
			setControlText(mStatus, R.string.autoscan_status_starting);
			keepScreenOn(true, true);
			updateUi();

			mScanDevice.setAutoscanListener(this);
			startScan(countryCode);
		}

		/**
		 * Starts one autoscan of the scan run on mScanDevice.
		 */
		protected void startAutoscan(String countryCode, tCESystemType systemType, IntVector setupChannels)
		{
			// The last argument is always an empty vector.
			checkStarted(mScanDevice.startAutoscanAsync(countryCode, systemType, setupChannels, new IntVector()));
		}

		protected void checkStarted(boolean started)
		{
			// After an abort mScanning is already false, so a late failed start does not end the
			// scan a second time.
			if (!started && mScanning)
			{
				Log.e(TAG, "scan not started");
				scanEnded(getString(R.string.autoscan_status_not_started));
			}
		}

		/**
		 * The scan state is dropped at once, so a new scan can start even if the device reports
		 * nothing more; the device learns of the abort from ShouldAbortAutoscan.
		 */
		protected void abortScan()
		{
			if (!mScanning)
				return;
			Log.i(TAG, "scan aborted");
			mAbort = true;
			// Names the aborted scan reported are dropped; only those of finished scans stay on
			// screen.
			mFoundNames = new Vector<String>(mScannedNames);
			scanEnded(getString(R.string.autoscan_status_aborted));
		}

		protected void scanEnded(String statusText)
		{
			mScanning = false;
			// This releases the screen-on flag taken in beginScan.
			keepScreenOn(false, true);
			setControlText(mStatus, statusText);
			updateUi();
		}

		/**
		 * Stores the channels found as channel list 0; an empty result keeps the old list.
		 */
		protected void onScanFinished(Channel[] foundChannels)
		{
			ChannelList channelList = createChannelList(foundChannels);
			if (channelList.getCount() > 0)
			{
				Globals.storeChannelList(0, channelList);
				scanEnded(String.format(getString(R.string.autoscan_status_finished), channelList.getCount()));
			}
			else
			{
				scanEnded(getString(R.string.autoscan_status_nothing_found));
			}
		}

		protected ChannelList createChannelList(Channel[] channels)
		{
			ChannelList channelList = new ChannelList();
			// A null array gives an empty list, which onScanFinished treats as nothing found.
			for (int i = 0; channels != null && i < channels.length; i++)
				channelList.addChannel(channels[i]);
			return channelList;
		}

		protected String getProgressText(int part, int total)
		{
			return String.format(getString(R.string.autoscan_status_progress), part, total);
		}

		// ============================================================
		// interface EyeTVDevice.AutoscanListener (engine thread)
		@Override
		public void OnAutoscanStarted()
		{
		}

		@Override
		public void OnAutoscanProgress(final int part, final int total)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// isAdded guards the views, since the fragment may be gone by the time the
					// runnable runs.
					if (mScanning && isAdded())
					{
						mProgress.setMax(total);
						mProgress.setProgress(part);
						setControlText(mStatus, getProgressText(part, total));
					}
				}
			});
		}

		@Override
		public void OnAutoscanFoundChannels(String[] channelNames)
		{
			// The names are copied here on the engine thread, so the main thread works on its own
			// array. A null array counts as no names.
			final String[] names = (channelNames != null) ? channelNames.clone() : new String[0];
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (mScanning && isAdded())
					{
						for (String name : names)
							mFoundNames.add(name);
						updateUi();
					}
				}
			});
		}

		@Override
		public void OnAutoscanFinished(final Channel[] foundChannels)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// A finish that arrives after an abort is ignored, so its channels are never
					// stored.
					if (mScanning && !mAbort && isAdded())
					{
						Log.i(TAG, "scan finished with " + foundChannels.length + " channels");
						// the final names replace those reported on the way
						for (Channel channel : foundChannels)
							mScannedNames.add(channel.getName());
						mFoundNames = new Vector<String>(mScannedNames);
						// The bar is shown full whatever the last progress report said.
						mProgress.setProgress(mProgress.getMax());
						onScanFinished(foundChannels);
					}
				}
			});
		}

		@Override
		public void OnAutoscanError(final int errCode)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (mScanning && isAdded())
					{
						Log.e(TAG, "scan error " + errCode);
						mFoundNames = new Vector<String>(mScannedNames);
						scanEnded(String.format(getString(R.string.autoscan_status_error), errCode));
					}
				}
			});
		}

		@Override
		public boolean ShouldAbortAutoscan()
		{
			// This is true after an abort and also whenever no scan runs, for example after an
			// error or once the screen is gone.
			return mAbort || !mScanning;
		}

		// ============================================================
		// interface StdList.OnClickListener (found channels: nothing to do; subclasses with
		// further lists override it)
		@Override
		public void onItemClicked(ListItem item, View view)
		{
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}
	}
}
