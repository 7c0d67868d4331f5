/*
 * Lists facts about the current device as read-only rows in a single settings list. The fragment's
 * updateUi clears the list, refills it through the static addDeviceInfoItems and redraws it. The
 * device settings screen uses the same static builder for its info section. The whole list is
 * rebuilt whenever the device's initialization state changes or any device property changes, so
 * the rows follow the latest values. Clicks do nothing and long clicks are not consumed.
 */
package com.britevan.eyetv.ui;

import android.content.res.Resources;
import android.view.View;

import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCEGEnericDeviceTunerType;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;

/**
 * Shows what is known about the current device: name, type, connection, initialization state,
 * tuner types and the properties the device reports.
 */
public class DeviceInfoActivity extends FragContainer
{
	public DeviceInfoActivity()
	{
		// Hosts Fragment in the fragment view of the simple container layout.
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends SettingsSingleListFragment
	{
		// info rows are not clickable, they all share this id
		private static final int LISTID_INFO = -1;

		/** Scalar properties shown when the device has them, with their labels. */
		private static final int[][] SCALAR_PROPERTIES = {
			{ pglue.kCEGenericDevicePropertyMaxFrontendNumber,	R.string.devinfo_prop_frontends },
			{ pglue.kCEGenericDevicePropertySignalLocked,		R.string.devinfo_prop_signal_locked },
			{ pglue.kCEGenericDevicePropertySignalQuality,		R.string.devinfo_prop_signal_quality },
			{ pglue.kCEGenericDevicePropertyBatteryLevel,		R.string.devinfo_prop_battery_level },
			{ pglue.kCEGenericDevicePropertyChargingState,		R.string.devinfo_prop_charging_state },
			{ pglue.kCEGenericDevicePropertyContentProtection,	R.string.devinfo_prop_content_protection },
		};

		/** String properties shown when the device has them, with their labels. */
		private static final int[][] STRING_PROPERTIES = {
			{ pglue.kCEGenericDevicePropertyCurrentFavorite,	R.string.devinfo_prop_current_favorite },
		};

		/**
		 * Parallel to TUNER_TYPE_NAMES: entry i here is labelled by entry i there, so both arrays
		 * must keep the same order and length.
		 */
		private static final tCEGEnericDeviceTunerType[] TUNER_TYPES = {
			tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBT,
			tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBT2,
			tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBS,
			tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBC,
		};
		private static final String[] TUNER_TYPE_NAMES = { "DVB-T", "DVB-T2", "DVB-S", "DVB-C" };

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			String caption = getString(R.string.devinfo_caption_device);
			// Without a device the generic caption stays; otherwise the device name is formatted
			// into the current-device caption.
			if (mEyeTVDevice != null)
				caption = String.format(getString(R.string.settings_current_device_info), mEyeTVDevice.getDeviceName());
			initializeSingleList(caption, R.string.devinfo_caption_device);
		}

		@Override
		public void updateUi()
		{
			super.updateUi();
			// The list is rebuilt from scratch each time, so rows for properties the device no
			// longer has disappear and no row is added twice.
			mList.clearList();
			addDeviceInfoItems(this, mList, mEyeTVDevice);
			mList.update(true);
		}

		/**
		 * Adds one row per known fact of the device: name, type, connection, state, address (SAT>IP),
		 * tuner types, then the scalar and string properties the device has. No device gives a single
		 * row saying so. Also used by the device settings screen.
		 */
		public static void addDeviceInfoItems(BasicFragment fragment, BaseListView list, EyeTVDevice device)
		{
			if (device == null)
			{
				list.add(ItemWithExtraInfo.createItem(LISTID_INFO, fragment.getString(R.string.devinfo_no_device), "", true, false));
				return;
			}

			Resources res = fragment.getResources();
			list.add(infoItem(fragment, R.string.devinfo_name, device.getDeviceName()));
			list.add(infoItem(fragment, R.string.devinfo_type, arrayEntry(res.getStringArray(R.array.devinfo_device_types), device.getDeviceType())));
			list.add(infoItem(fragment, R.string.devinfo_connection, arrayEntry(res.getStringArray(R.array.devinfo_connection_types), device.getConnectionType())));
			list.add(infoItem(fragment, R.string.devinfo_state, EyeTVDevice.InitializationState.getInitializationStateString(device.getInitializationState())));

			// castToEyeTVDeviceSATIP gives null for other devices, and those get no address row.
			EyeTVDeviceSATIP satipDevice = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(device);
			if (satipDevice != null)
				list.add(infoItem(fragment, R.string.devinfo_address, satipDevice.getAddress()));

			StringBuilder tunerTypes = new StringBuilder();
			for (int i = 0; i < TUNER_TYPES.length; i++)
			{
				// Tuner types are matched by their SWIG integer value and joined with commas; e.g.
				// a device with DVB-T2 and DVB-C gives "DVB-T2, DVB-C".
				if (device.hasTunerType(TUNER_TYPES[i].swigValue()))
				{
					if (tunerTypes.length() > 0)
						tunerTypes.append(", ");
					tunerTypes.append(TUNER_TYPE_NAMES[i]);
				}
			}
			// When the device reports none of the four types, no tuner row is added at all.
			if (tunerTypes.length() > 0)
				list.add(infoItem(fragment, R.string.devinfo_tuner_types, tunerTypes.toString()));

			for (int[] property : SCALAR_PROPERTIES)
			{
				// Only properties the device reports get a row, and each scalar is shown as a
				// plain decimal number with no unit.
				if (device.hasProperty(property[0]))
					list.add(infoItem(fragment, property[1], Integer.toString(device.getCachedPropertyScalar(property[0]))));
			}
			for (int[] property : STRING_PROPERTIES)
			{
				if (device.hasProperty(property[0]))
					list.add(infoItem(fragment, property[1], device.getCachedPropertyString(property[0])));
			}
		}

		private static ListItem infoItem(BasicFragment fragment, int captionId, String value)
		{
			// Every row shares LISTID_INFO, so a click cannot tell the rows apart.
			return ItemWithExtraInfo.createItem(LISTID_INFO, fragment.getString(captionId), value, true, false);
		}

		/**
		 * Maps an index to its label, and any index outside the array falls back to the first
		 * entry; e.g. index 7 with 4 entries gives entries[0]. Because of that fallback, entries
		 * must not be empty.
		 */
		private static String arrayEntry(String[] entries, int index)
		{
			return (index >= 0 && index < entries.length) ? entries[index] : entries[0];
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			// info only
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}

		@Override
		public void CEDeviceInitializationStateUpdate(EyeTVDevice from, int prevState, int currentState, int progressCurrent, int progressMax)
		{
			super.CEDeviceInitializationStateUpdate(from, prevState, currentState, progressCurrent, progressMax);
			// Only a real state transition rebuilds the list; progress updates with an unchanged
			// state do not.
			if (prevState != currentState)
				updateUi();
		}

		@Override
		public void CEDevicePropertyChanged(EyeTVDevice from, int id, GenericDeviceProperty newProperty, GenericDeviceProperty oldProperty)
		{
			super.CEDevicePropertyChanged(from, id, newProperty, oldProperty);
			// Any property change rebuilds the whole list rather than the single row it affects.
			updateUi();
		}
	}
}
