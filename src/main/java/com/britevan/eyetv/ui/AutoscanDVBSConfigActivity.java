/*
 * Configures DiSEqC satellite positions, then downloads or scans the channels of each selected
 * position in turn. The list shows the position count, a detect row, and one row per position;
 * clicking a position row toggles whether it is scanned. Changes are pushed to the device as
 * DiSEqC settings. Detection callbacks come off the main thread and are posted to it, where they
 * write each found DiSEqC index's orbital position into the settings. A run builds mPositions from
 * the enabled rows. startNextPosition and onScanFinished then advance mCurrentPosition until the
 * list is used up, and the channels stored along the way are summed for the final status.
 */
package com.britevan.eyetv.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.SatelliteFrequencies;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.Channel;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.CEGenericDeviceSatelliteDetectionSatelliteInfoList;
import com.britevan.eyetv.portablelib.swig.IntVector;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceSatelliteDetectionSatelliteInfo;
import com.britevan.eyetv.portablelib.swig.eCEGenericDeviceSatelliteDetectionState;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCESystemType;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;

import java.util.HashMap;
import java.util.Vector;

/**
 * Satellite setup and scan: the number of DiSEqC positions, satellite detection (which fills the
 * orbital position of each DiSEqC position), which positions to scan, and then per position a
 * download of the satellite's channel list or a scan. Each position's channels are stored as the
 * channel list with the position's index, captioned with the satellite's name.
 */
public class AutoscanDVBSConfigActivity extends AutoscanActivity
{
	public AutoscanDVBSConfigActivity()
	{
		super(Fragment.class);
	}

	public static class Fragment extends AutoscanActivity.Fragment implements EyeTVDevice.SatelliteDetectionListener
	{
		private static final String TAG = "AutoscanDVBSConfigActivity";

		/**
		 * Ids 1 and 2 lie below LISTID_POSITION, so they cannot meet a position row, whose ids
		 * start at 10.
		 */
		private static final int LISTID_DISEQC_POSITIONS = 1;
		private static final int LISTID_DETECT = 2;
		/** Position rows: LISTID_POSITION + DiSEqC index. */
		private static final int LISTID_POSITION = 10;

		protected BaseListView mSatelliteSettings = BaseListView.createListView(true, false);
		protected Button mDownloadButton;

		/** Satellite names found by the detection, by orbital position. */
		protected HashMap<Integer, String> mSatelliteNames = new HashMap<Integer, String>();

		protected EyeTVDevice mDetectionDevice;
		protected volatile boolean mDetecting = false;
		/**
		 * Text beside the detect row: empty until the first detection, then the running, progress
		 * or found text.
		 */
		protected String mDetectionText = "";

		/** Download the lists instead of scanning. */
		protected boolean mDownload = false;
		protected String mCountryCode;
		/** DiSEqC indexes of this run, and the position in there of the one in work. */
		protected Vector<Integer> mPositions = new Vector<Integer>();
		/**
		 * An index into mPositions, not a DiSEqC index: with mPositions [0, 2], value 1 means
		 * DiSEqC index 2.
		 */
		protected int mCurrentPosition = 0;
		/**
		 * Sum over all positions of this run; it is shown in the final status.
		 */
		protected int mStoredChannels = 0;

		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_autoscan_dvbs_config_flat : R.layout.frag_autoscan_dvbs_config);
		}

		@Override
		protected int getCaptionId()
		{
			return R.string.autoscan_dvbs_caption;
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			mSatelliteSettings.init(getActivity(), this, R.id.satellite_list, R.id.satellite_list_caption);

			// Replaces the base start listener so a plain start clears mDownload. Both buttons go
			// through onStartClicked, which may ask about a device reboot before beginScan runs.
			mStartButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mDownload = false;
					onStartClicked();
				}
			});
			mDownloadButton = (Button)findViewById(R.id.satellite_download);
			mDownloadButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Read later by startNextPosition for each position of the run.
					mDownload = true;
					onStartClicked();
				}
			});
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// Set after super.updateUi, so these override the base enabling, which only knows
			// about scanning. A running detection blocks both start buttons and the country
			// choice.
			boolean busy = mScanning || mDetecting;
			mStartButton.setEnabled(!busy && mEyeTVDevice != null);
			mDownloadButton.setEnabled(!busy && mEyeTVDevice != null);
			mCountryButton.setEnabled(!busy);

			int positions = getPositionsCount();
			mSatelliteSettings.clearList();
			// Shows the clamped count from getPositionsCount, not the raw setting.
			mSatelliteSettings.add(ItemWithExtraInfo.createItem(LISTID_DISEQC_POSITIONS, getString(R.string.satellite_diseqc_positions), Integer.toString(positions), true, true));
			mSatelliteSettings.add(ItemWithExtraInfo.createItem(LISTID_DETECT, getString(mDetecting ? R.string.satellite_detect_stop : R.string.satellite_detect), mDetectionText, true, true));
			// With 2 positions the rows get ids 10 and 11, which onItemClicked maps back to
			// indexes 0 and 1.
			for (int i = 0; i < positions; i++)
			{
				// The shown number is one-based: index 0 appears as position 1.
				String caption = String.format(getString(R.string.satellite_position), i + 1, getSatelliteName(Settings.Global.SatellitePositions.getValue(i)));
				String scan = getString(Settings.Global.ScanSatellites.getValue(i) ? R.string.on : R.string.off);
				mSatelliteSettings.add(ItemWithExtraInfo.createItem(LISTID_POSITION + i, caption, scan, true, true));
			}
			mSatelliteSettings.update(true);
		}

		@Override
		public void onDestroy()
		{
			// Stops detection before the base onDestroy, so the detection device loses this
			// listener and gets a stop.
			if (mDetecting)
				stopDetection();
			super.onDestroy();
		}

		protected int getPositionsCount()
		{
			// Clamps the setting to the stored slots. A setting of 4 with only 2 slots in either
			// array gives 2, so getValue(i) below stays in range.
			return Math.min(Settings.Global.DiseqcPositions.getValue(),
					Math.min(Settings.Global.SatellitePositions.getCount(), Settings.Global.ScanSatellites.getCount()));
		}

		/**
		 * The name the detection found, else the caption of a stored list of that position, else
		 * the position in degrees (tenths of a degree, east positive).
		 */
		protected String getSatelliteName(int orbitalPosition)
		{
			// The key is the orbital position, so a name found for one DiSEqC index also labels
			// any other index at the same position.
			String name = mSatelliteNames.get(orbitalPosition);
			if (name != null && name.length() > 0)
				return name;

			// Falls back to the caption of the first stored list with this orbital position and a
			// non-empty caption.
			for (int i = 0; i < Globals.getChannelListsCount(); i++)
			{
				ChannelList channelList = Globals.getChannelList(i);
				if (channelList != null && channelList.getOrbitalPosition() == orbitalPosition
						&& channelList.getCaption() != null && channelList.getCaption().length() > 0)
					return channelList.getCaption();
			}

			// Tenths of a degree: 192 formats as 19.2 with the east text, and -50 as 5.0 with the
			// west text.
			return String.format(getString(orbitalPosition >= 0 ? R.string.satellite_orbital_east : R.string.satellite_orbital_west),
					Math.abs(orbitalPosition) / 10.0f);
		}

		/**
		 * The device gets the DiSEqC setup again whenever it changes, so detection and scans use
		 * it.
		 */
		protected void pushDiseqcSettings()
		{
			if (mEyeTVDevice != null)
				mEyeTVDevice.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyDiseqC, SatelliteFrequencies.getDiseqcSettings());
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			// During a scan every row is ignored, including the detect row.
			if (mScanning)
				return;

			int id = (int)clickedItem.getId();
			// The detect row works as a toggle during detection; every other row is locked until
			// detection ends.
			if (LISTID_DETECT == id)
			{
				if (mDetecting)
					stopDetection();
				else
					startDetection();
			}
			else if (!mDetecting)
			{
				if (LISTID_DISEQC_POSITIONS == id)
				{
					showPositionsPopup();
				}
				else if (id >= LISTID_POSITION && id < LISTID_POSITION + getPositionsCount())
				{
					// Example: id 12 toggles ScanSatellites slot 2.
					int index = id - LISTID_POSITION;
					Settings.Global.ScanSatellites.setValue(index, !Settings.Global.ScanSatellites.getValue(index));
					pushDiseqcSettings();
					updateUi();
				}
			}
		}

		protected void showPositionsPopup()
		{
			// Offers 1 up to the smaller stored slot count, whatever DiseqcPositions holds now.
			int maxPositions = Math.min(Settings.Global.SatellitePositions.getCount(), Settings.Global.ScanSatellites.getCount());
			Vector<String> labels = new Vector<String>();
			for (int i = 1; i <= maxPositions; i++)
				labels.add(Integer.toString(i));

			// Labels start at 1, so the selected row is the count minus one; a count of 0 gives
			// -1.
			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.satellite_diseqc_positions), labels, getPositionsCount() - 1);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Negative values come from dialog buttons, not rows; the dialog stays open
					// for them.
					if (which >= 0)
					{
						// Row 0 means one position.
						Settings.Global.DiseqcPositions.setValue(which + 1);
						pushDiseqcSettings();
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		// ============================================================
		// satellite detection
		protected void startDetection()
		{
			if (mEyeTVDevice == null)
				return;
			Log.i(TAG, "start satellite detection");
			// Pushed first, so detection works with the current position count.
			pushDiseqcSettings();
			// The device is kept apart, so stopDetection reaches the same device even if
			// mEyeTVDevice changes meanwhile.
			mDetectionDevice = mEyeTVDevice;
			mDetecting = true;
			mDetectionText = getString(R.string.satellite_detect_running);
			keepScreenOn(true, true);
			// The listener is in place before the start call, so reports from the very start have
			// a receiver.
			mDetectionDevice.setSatelliteDetectionListener(this);
			mDetectionDevice.startSatelliteDetection();
			updateUi();
		}

		protected void stopDetection()
		{
			Log.i(TAG, "stop satellite detection");
			// Cleared first, so posted updates still queued drop out at the runnable's mDetecting
			// check.
			mDetecting = false;
			if (mDetectionDevice != null)
			{
				mDetectionDevice.stopSatelliteDetection();
				mDetectionDevice.setSatelliteDetectionListener(null);
			}
			keepScreenOn(false, true);
		}

		/**
		 * Engine thread: the state is read at once, the found satellites are applied on the main
		 * thread (DiSEqC index -> orbital position).
		 */
		@Override
		public void OnGenericDeviceSatelliteDetectionStateCallback(eCEGenericDeviceSatelliteDetectionState inState)
		{
			// Everything is copied into final locals and vectors, so the posted runnable works
			// only with plain Java values.
			final int diseqcIndex = inState.getDiseqcIndex();
			final int diseqcCount = inState.getDiseqcCount();
			final boolean finished = inState.getFinished();
			final Vector<Integer> diseqcPositions = new Vector<Integer>();
			final Vector<Integer> orbitalPositions = new Vector<Integer>();
			final Vector<String> names = new Vector<String>();
			CEGenericDeviceSatelliteDetectionSatelliteInfoList found = inState.getFoundSatellites();
			// A null list of found satellites counts as none found.
			for (int i = 0; found != null && i < found.size(); i++)
			{
				eCEGenericDeviceSatelliteDetectionSatelliteInfo info = found.get(i);
				diseqcPositions.add(info.getDiseqcPosition());
				orbitalPositions.add(info.getOrbitalPosition());
				names.add(info.getName());
			}

			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (!mDetecting || !isAdded())
						return;

					for (int i = 0; i < diseqcPositions.size(); i++)
					{
						mSatelliteNames.put(orbitalPositions.get(i), names.get(i));
						// Maps DiSEqC index to orbital position in the settings. getSatelliteName
						// and the scan run read the position back from there.
						Settings.Global.SatellitePositions.setValue(diseqcPositions.get(i), orbitalPositions.get(i));
					}

					if (finished)
					{
						Log.i(TAG, "satellite detection finished, " + names.size() + " found");
						// stopDetection does not touch mDetectionText, so the found text set next
						// stays. The push sends the newly detected positions to the device.
						stopDetection();
						mDetectionText = String.format(getString(R.string.satellite_detect_found), names.size());
						pushDiseqcSettings();
					}
					else
					{
						// Example: diseqcIndex 0, diseqcCount 4 and one satellite found so far
						// fill the text with 1, 4 and 1.
						mDetectionText = String.format(getString(R.string.satellite_detect_progress), diseqcIndex + 1, diseqcCount, names.size());
					}
					updateUi();
				}
			});
		}

		// ============================================================
		// download / scan, one position after the other
		@Override
		protected void startScan(String countryCode)
		{
			mCountryCode = countryCode;
			// Per-run state is reset here because one fragment can run several scans.
			mStoredChannels = 0;
			mCurrentPosition = 0;
			mPositions.clear();
			// Only enabled rows within the clamped count are taken. If none is enabled,
			// startNextPosition ends the run at once with 0 channels.
			for (int i = 0; i < getPositionsCount(); i++)
			{
				if (Settings.Global.ScanSatellites.getValue(i))
					mPositions.add(i);
			}
			// The device gets the current DiSEqC setup before the first position starts.
			pushDiseqcSettings();
			startNextPosition();
		}

		protected void startNextPosition()
		{
			// Reached after the last position has finished; the run ends with the channels summed
			// over all positions.
			if (mCurrentPosition >= mPositions.size())
			{
				scanEnded(String.format(getString(R.string.autoscan_status_finished), mStoredChannels));
				return;
			}

			// The DiSEqC index is turned into its orbital position when the position starts, so
			// detection results saved before the run are used.
			int orbitalPosition = Settings.Global.SatellitePositions.getValue(mPositions.get(mCurrentPosition));
			Log.i(TAG, (mDownload ? "download" : "scan") + " orbital position " + orbitalPosition);
			mProgress.setProgress(0);
			setControlText(mStatus, getSatelliteName(orbitalPosition));

			if (mDownload)
			{
				// A failed download start ends the whole run through checkStarted; the remaining
				// positions are skipped.
				checkStarted(mScanDevice.downloadChannelList(orbitalPosition, mCountryCode, new IntVector()));
			}
			else
			{
				// The setup list holds just this one orbital position, so each autoscan covers one
				// satellite.
				IntVector satellitePositions = new IntVector();
				satellitePositions.add(orbitalPosition);
				startAutoscan(mCountryCode, tCESystemType.kCESystemTypeDVBS, satellitePositions);
			}
		}

		@Override
		protected String getProgressText(int part, int total)
		{
			// Depends on mCurrentPosition still pointing into mPositions. The base class shows
			// progress only while mScanning is set, and the run has ended before the index can run
			// past the end.
			int orbitalPosition = Settings.Global.SatellitePositions.getValue(mPositions.get(mCurrentPosition));
			return getSatelliteName(orbitalPosition) + ": " + super.getProgressText(part, total);
		}

		/**
		 * Stores the position's channels in the list slot of its DiSEqC index (an empty result
		 * keeps the old list) and goes on with the next position.
		 */
		@Override
		protected void onScanFinished(Channel[] foundChannels)
		{
			// The DiSEqC index is also the channel list slot: with mPositions [0, 2], the second
			// satellite is stored as list 2.
			int index = mPositions.get(mCurrentPosition);
			int orbitalPosition = Settings.Global.SatellitePositions.getValue(index);

			ChannelList channelList = createChannelList(foundChannels);
			if (channelList.getCount() > 0)
			{
				// The caption and orbital position stored here let getSatelliteName find this list
				// later by its orbital position.
				channelList.setCaption(getSatelliteName(orbitalPosition));
				channelList.setOrbitalPosition(orbitalPosition);
				channelList.setScanIndex(index);
				Globals.storeChannelList(index, channelList);
				mStoredChannels += channelList.getCount();
			}

			// Advances even for an empty result, so a position with no channels does not stop the
			// run.
			mCurrentPosition++;
			startNextPosition();
		}
	}
}
