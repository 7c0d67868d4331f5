/*
 * Builds a settings list of the discovered devices from a snapshot taken in updateUi, and each
 * row's id is its index in that snapshot, so a click looks up the device in the same Vector the
 * rows were made from. Device found and removed callbacks and the current-device-changed event
 * rebuild the snapshot and the rows together, which keeps ids and devices in step.
 */
package com.britevan.eyetv.ui;

import android.view.View;

import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;

import java.util.Vector;

/**
 * Lists the discovered devices with the current one checked; a tap makes the device current (and
 * stores it as the last device) and goes back.
 */
public class SelectDeviceActivity extends FragContainer
{
	public SelectDeviceActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{
		private static final String TAG = "SelectDeviceActivity";

		/** The devices as listed; a row id is the index in here. */
		protected Vector<EyeTVDevice> mDevices = new Vector<EyeTVDevice>();

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			initializeSingleList(getString(R.string.settings_select_device), R.string.selectdevice_list_caption);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// The copy fixes the order that row ids refer to; later discovery changes reach the
			// screen only through the next updateUi.
			mDevices = new Vector<EyeTVDevice>(Globals.getDiscoveredDevices());
			EyeTVDevice currentDevice = Globals.getCurrentDevice();

			mList.clearList();
			for (int i = 0; i < mDevices.size(); i++)
			{
				EyeTVDevice device = mDevices.get(i);
				// Identity comparison: only the very object held as current gets the check mark,
				// and 0 means no mark image.
				int checkMark = (device == currentDevice) ? R.drawable.tablecheckmark_sel : 0;
				mList.add(new SimpleTextItemTiled(i, device.getDeviceName(), false, 0, checkMark));
			}
			mList.update(true);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			int index = (int)clickedItem.getId();
			// An id outside the snapshot selects nothing and leaves the screen open.
			if (index >= 0 && index < mDevices.size())
			{
				EyeTVDevice device = mDevices.get(index);
				Log.i(TAG, "device selected: " + device);
				// choosing the current device again keeps it as it is
				if (device != Globals.getCurrentDevice())
					Globals.setCurrentDevice(device, true);
				// Runs whether or not the device changed, so picking the current one simply goes
				// back.
				popPreviousOrCloseActivity();
			}
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}

		@Override
		public void onEyeTVDeviceFound(boolean bIsCurrentDevice)
		{
			super.onEyeTVDeviceFound(bIsCurrentDevice);
			// Rebuilding here replaces mDevices and the rows at once, so row ids never point into
			// an older snapshot.
			updateUi();
		}

		@Override
		public void onEyeTVDeviceRemoved(boolean bWasCurrentDevice)
		{
			super.onEyeTVDeviceRemoved(bWasCurrentDevice);
			updateUi();
		}

		@Override
		public void onEyeTVEvent(int event)
		{
			super.onEyeTVEvent(event);
			if (EyeTVEventCallback.EVENT_CURRENT_DEVICE_CHANGED == event)
				updateUi();
		}
	}
}
