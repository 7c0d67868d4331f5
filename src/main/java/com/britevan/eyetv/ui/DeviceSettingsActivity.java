/*
 * Builds a device settings screen from four lists: read-only device info, plus network, LNB and
 * transcoder sections backed by one Netstream4SatSettings object. onResume creates that object
 * only for devices that pass the SAT>IP server check, and asks it to read the server. updateUi
 * rebuilds all four lists, adding each editable section only once its settings report initialized.
 * Row clicks open popups that change the shared settings fields in memory and then redraw; the
 * network and LNB sections reach the server only through their apply rows, and the transcoder
 * profile is stored in app settings. Device callbacks pass the server's answers back into the
 * settings object and redraw.
 */
package com.britevan.eyetv.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.Netstream4SatSettings;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.swig.PropertySWI;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.portablelib.swig.tCEGenericDeviceCommand;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.popups.RadioItemsPopup;
import com.britevan.eyetv.ui.popups.TextPopup;
import com.britevan.eyetv.ui.popups.TranscoderProfilesPopup;
import com.britevan.eyetv.ui.popups.UnicableInputSettingsPopup;
import com.britevan.eyetv.ui.popups.UnicableManufacturerProductPopup;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.TextUtils;

import java.util.Vector;

/**
 * Settings of a device with extended settings. Every device gets its info rows. A SAT>IP server
 * that can be configured (Netstream4SatSettings) also gets its network (DHCP or static
 * addresses), LNB system with unicable inputs, and transcoder profile; the settings are read from
 * the server when the screen shows, and each section is sent to the server with its save row.
 */
public class DeviceSettingsActivity extends FragContainer
{
	public DeviceSettingsActivity()
	{
		super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
	}

	public static class Fragment extends BasicFragment implements StdList.OnClickListener
	{
		private static final String TAG = "DeviceSettingsActivity";

		/**
		 * Row ids are grouped by tens per section. They must be unique across all four lists,
		 * because every list reports its clicks to the same onItemClicked.
		 */
		private static final int LISTID_NETWORK_CONFIGURATION = 10;
		private static final int LISTID_IP_ADDRESS = 11;
		private static final int LISTID_SUBNET_MASK = 12;
		private static final int LISTID_GATEWAY = 13;
		private static final int LISTID_DNS1 = 14;
		private static final int LISTID_DNS2 = 15;
		private static final int LISTID_NETWORK_APPLY = 16;

		private static final int LISTID_LNB_SYSTEM = 20;
		private static final int LISTID_DISEQC_INPUTS = 21;
		private static final int LISTID_UNICABLE_SYSTEM = 22;
		private static final int LISTID_LNB_APPLY = 23;
		/** Unicable input i has the id LISTID_UNICABLE_INPUT + i. */
		private static final int LISTID_UNICABLE_INPUT = 30;

		/**
		 * Unicable input ids count up from 30, so they stay below this id only while
		 * getNumUnicableInputs returns at most ten.
		 */
		private static final int LISTID_TRANSCODER_PROFILE = 40;

		/** LNB systems offered, in the order of the popup. */
		private static final int[] LNB_SYSTEMS = {
			pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC,
			pglue.kCEGenericDeviceEquipmentControlTypeQuattro,
			pglue.kCEGenericDeviceEquipmentControlTypeUnicable,
		};
		/**
		 * Parallel to LNB_SYSTEMS: popup position i stands for LNB_SYSTEMS[i] and shows this
		 * label.
		 */
		private static final int[] LNB_SYSTEM_NAMES = {
			R.string.lnbsetup_configuration_diseqc,
			R.string.lnbsetup_configuration_quattro,
			R.string.lnbsetup_configuration_unicable,
		};

		/**
		 * Each list is bound to its views in initializeUi and filled only by updateUi.
		 */
		protected BaseListView mInfoList = BaseListView.createListView(true, false);
		protected BaseListView mNetworkList = BaseListView.createListView(true, false);
		protected BaseListView mLnbList = BaseListView.createListView(true, false);
		protected BaseListView mTranscoderList = BaseListView.createListView(true, false);

		/** The server's settings; null for devices that are no configurable SAT>IP server. */
		protected Netstream4SatSettings mSettings = null;

		public Fragment()
		{
			super(Config.isFlatUiEnabled() ? R.layout.frag_device_settings_flat : R.layout.frag_device_settings);
		}

		@Override
		public void initializeUi()
		{
			super.initializeUi();

			// With no device the name is an empty string, so the caption still formats.
			String caption = String.format(getString(R.string.settings_devices_settings), mEyeTVDevice != null ? mEyeTVDevice.getDeviceName() : "");
			setTopBarCaption(caption);
			setTopBarBackButtonVisible(true);
			FlatUiUtils.updateFlatUiActionBar(this, true, false, caption, EyeTVMain.CATEGORY_SETTINGS, null);

			// All four lists report clicks to this fragment, which routes them by row id.
			mInfoList.init(getActivity(), this, R.id.device_settings_info_list, R.id.device_settings_info_list_caption);
			mNetworkList.init(getActivity(), this, R.id.device_settings_network_list, R.id.device_settings_network_list_caption);
			mLnbList.init(getActivity(), this, R.id.device_settings_lnb_list, R.id.device_settings_lnb_list_caption);
			mTranscoderList.init(getActivity(), this, R.id.device_settings_transcoder_list, R.id.device_settings_transcoder_list_caption);
		}

		@Override
		public void onResume()
		{
			super.onResume();

			// The device listener is attached by now, so the answers to the requests reach us.
			if (mSettings == null && EyeTVDeviceSATIP.isBritevanNetstream4Sat(mEyeTVDevice))
				mSettings = new Netstream4SatSettings(mEyeTVDevice);
			// Every resume reads the server again, so changes made while the screen was paused
			// show up.
			if (mSettings != null)
			{
				mSettings.updateSettings();
				// Must come after updateSettings, so that the extra read is queued behind the
				// settings' own unicable request.
				updateUiWhenUnicableSystemArrived();
			}
			// Draws at once; sections not read yet stay empty until the server's answers arrive
			// through the device callbacks.
			updateUi();
		}

		@Override
		public void updateUi()
		{
			super.updateUi();

			// Info rows are rebuilt for every device, whether it can be configured or not.
			mInfoList.clearList();
			DeviceInfoActivity.Fragment.addDeviceInfoItems(this, mInfoList, mEyeTVDevice);
			mInfoList.update(true);

			mNetworkList.clearList();
			mLnbList.clearList();
			mTranscoderList.clearList();
			// each section shows once its settings have been read from the server
			if (mSettings != null)
			{
				if (mSettings.isSettingsInitialized(EyeTVDeviceSATIP.SatSettings.NetworkSettings))
					addNetworkItems();
				if (mSettings.isSettingsInitialized(EyeTVDeviceSATIP.SatSettings.LnbSettings))
					addLnbItems();
				// The transcoder section also depends on a feature switch; with the switch off the
				// list stays empty even after the server has sent transcoder settings.
				if (Feature.Tombea.ConfigureSatipTranscoder && mSettings.isSettingsInitialized(EyeTVDeviceSATIP.SatSettings.TranscoderSettings))
					addTranscoderItems();
			}
			mNetworkList.update(true);
			mLnbList.update(true);
			mTranscoderList.update(true);
		}

		private ListItem item(int id, int captionId, String value)
		{
			return item(id, getString(captionId), value);
		}

		private ListItem item(int id, String caption, String value)
		{
			// A null value is shown as an empty string. These rows carry their own ids so that
			// clicks can be routed to the right editor.
			return ItemWithExtraInfo.createItem(id, caption, TextUtils.NoNullString(value), true, true);
		}

		private void addNetworkItems()
		{
			Netstream4SatSettings.IpSettings ip = mSettings.mIpSettings;
			mNetworkList.add(item(LISTID_NETWORK_CONFIGURATION, R.string.devsettings_network_configuration, mSettings.getDhcpString()));
			// With DHCP on, the static address rows are hidden, but the addresses stay in ip and
			// come back if static is chosen again.
			if (!ip.dhcp)
			{
				mNetworkList.add(item(LISTID_IP_ADDRESS, R.string.devsettings_ip_address, ip.ipAddress));
				mNetworkList.add(item(LISTID_SUBNET_MASK, R.string.devsettings_subnet_mask, ip.subnetmask));
				mNetworkList.add(item(LISTID_GATEWAY, R.string.devsettings_gateway, ip.gateway));
				mNetworkList.add(item(LISTID_DNS1, R.string.devsettings_dns1, ip.dns1));
				mNetworkList.add(item(LISTID_DNS2, R.string.devsettings_dns2, ip.dns2));
			}
			// The apply row shows no value; clicking it sends this section to the server.
			mNetworkList.add(item(LISTID_NETWORK_APPLY, R.string.devsettings_network_apply, ""));
		}

		private void addLnbItems()
		{
			mLnbList.add(item(LISTID_LNB_SYSTEM, R.string.devsettings_lnb_system, mSettings.getLnbSystemString()));
			if (pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC == mSettings.mLnbSystem)
			{
				// the commit treats 0 connected inputs as 1
				mLnbList.add(item(LISTID_DISEQC_INPUTS, R.string.devsettings_diseqc_inputs, mSettings.getStringForInput(Math.max(1, mSettings.mNumConnectedDiSEqCTuner))));
			}
			else if (pglue.kCEGenericDeviceEquipmentControlTypeUnicable == mSettings.mLnbSystem)
			{
				mLnbList.add(item(LISTID_UNICABLE_SYSTEM, R.string.devsettings_unicable_system, getUnicableSystemString()));
				// Captions number the inputs from 1 while row ids start at 30; e.g. index 0 reads
				// as input 1 and has id 30.
				for (int i = 0; i < getNumUnicableInputs(); i++)
				{
					mLnbList.add(item(LISTID_UNICABLE_INPUT + i,
							String.format(getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_input), i + 1),
							mSettings.mUnicableInputs[i].getConfigurationString()));
				}
			}
			mLnbList.add(item(LISTID_LNB_APPLY, R.string.devsettings_lnb_apply, ""));
		}

		private void addTranscoderItems()
		{
			String profile = mSettings.getCurrentTranscodingProfile();
			mTranscoderList.add(item(LISTID_TRANSCODER_PROFILE, R.string.devsettings_transcoder_profile, profile.length() > 0 ? profile : getString(R.string.off)));
		}

		private String getUnicableSystemString()
		{
			String manufacturer = TextUtils.NoNullString(mSettings.mUnicableManufacturer);
			String product = TextUtils.NoNullString(mSettings.mUnicableProduct);
			// An empty manufacturer counts as the "other" choice whatever the product is.
			// Otherwise manufacturer "A" with product "B" gives "A B", and with no product just
			// "A".
			if (manufacturer.length() == 0)
				return getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_system_manufacturer_other);
			return product.length() > 0 ? manufacturer + " " + product : manufacturer;
		}

		/** One unicable input per front end, as far as the settings have room for. */
		private int getNumUnicableInputs()
		{
			// E.g. 4 front ends with room for 2 inputs give 2 rows.
			return Math.min(mSettings.mNumFrontEnds, mSettings.mUnicableInputs.length);
		}

		@Override
		public void onItemClicked(ListItem clickedItem, View view)
		{
			// Without server settings only the info rows exist, and their clicks have nothing to
			// act on.
			if (mSettings == null)
				return;

			// ListItem ids are long; the cast keeps the small ids used here unchanged.
			int id = (int)clickedItem.getId();
			Netstream4SatSettings.IpSettings ip = mSettings.mIpSettings;
			switch (id)
			{
				case LISTID_NETWORK_CONFIGURATION:
					selectNetworkConfiguration();
					break;
				case LISTID_IP_ADDRESS:
					editAddress(LISTID_IP_ADDRESS, R.string.devsettings_ip_address, ip.ipAddress);
					break;
				case LISTID_SUBNET_MASK:
					editAddress(LISTID_SUBNET_MASK, R.string.devsettings_subnet_mask, ip.subnetmask);
					break;
				case LISTID_GATEWAY:
					editAddress(LISTID_GATEWAY, R.string.devsettings_gateway, ip.gateway);
					break;
				case LISTID_DNS1:
					editAddress(LISTID_DNS1, R.string.devsettings_dns1, ip.dns1);
					break;
				case LISTID_DNS2:
					editAddress(LISTID_DNS2, R.string.devsettings_dns2, ip.dns2);
					break;
				case LISTID_NETWORK_APPLY:
					applyNetworkSettings();
					break;
				case LISTID_LNB_SYSTEM:
					selectLnbSystem();
					break;
				case LISTID_DISEQC_INPUTS:
					selectDiseqcInputs();
					break;
				case LISTID_UNICABLE_SYSTEM:
					selectUnicableSystem();
					break;
				case LISTID_LNB_APPLY:
					// read back in CEDeviceCommandFinished, once the server has taken it
					Log.i(TAG, "commit LNB settings");
					mSettings.commitLNBSettings();
					break;
				case LISTID_TRANSCODER_PROFILE:
					selectTranscoderProfile();
					break;
				default:
					// Input rows are matched by range because their ids are computed; an id
					// outside the shown inputs falls through with no action.
					if (id >= LISTID_UNICABLE_INPUT && id < LISTID_UNICABLE_INPUT + getNumUnicableInputs())
						editUnicableInput(id - LISTID_UNICABLE_INPUT);
					break;
			}
		}

		@Override
		public boolean onItemLongClick(ListItem item, View view)
		{
			return false;
		}

		private void selectNetworkConfiguration()
		{
			Vector<String> labels = new Vector<String>();
			labels.add(getString(R.string.networkconfiguration_dhcp));
			labels.add(getString(R.string.ns4sat_network_settings_static));

			// Position 0 is DHCP and position 1 is static, matching the label order, and the
			// current mode is preselected.
			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.devsettings_network_configuration), labels, mSettings.mIpSettings.dhcp ? 0 : 1);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Negative values are the dialog's button codes, not list positions, so only
					// picking an item changes the mode.
					if (which >= 0)
					{
						// Only the settings in memory change; the server gets them through the
						// apply row.
						mSettings.mIpSettings.dhcp = (which == 0);
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		private void editAddress(final int id, int captionId, String value)
		{
			// Plain text input, so any string is accepted here; it is checked only when the
			// network section is applied.
			final TextPopup popup = new TextPopup(getActivity(), getString(captionId), TextUtils.NoNullString(value), null, InputType.TYPE_CLASS_TEXT);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Any other button leaves the field unchanged.
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						Netstream4SatSettings.IpSettings ip = mSettings.mIpSettings;
						String text = popup.getText();
						// id selects the field to change; an id not listed here changes nothing
						// but still redraws the screen.
						switch (id)
						{
							case LISTID_IP_ADDRESS:		ip.ipAddress = text;	break;
							case LISTID_SUBNET_MASK:	ip.subnetmask = text;	break;
							case LISTID_GATEWAY:		ip.gateway = text;		break;
							case LISTID_DNS1:			ip.dns1 = text;			break;
							case LISTID_DNS2:			ip.dns2 = text;			break;
						}
						updateUi();
					}
				}
			});
			popup.show();
		}

		/**
		 * Sends the network settings to the server unless they are invalid; then the reasons are
		 * shown and nothing is sent.
		 */
		private void applyNetworkSettings()
		{
			// the address checks cannot take null (an address the server never reported); empty
			// ones are refused like any invalid address
			Netstream4SatSettings.IpSettings ip = mSettings.mIpSettings;
			ip.ipAddress = TextUtils.NoNullString(ip.ipAddress);
			ip.subnetmask = TextUtils.NoNullString(ip.subnetmask);
			ip.gateway = TextUtils.NoNullString(ip.gateway);

			// null means the settings are valid; otherwise the text gives the reasons, trimmed
			// before it is shown.
			String error = mSettings.getNetworkConfigurationError();
			if (error != null)
			{
				Log.i(TAG, "network settings refused: " + error);
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.devsettings_network_caption)
						.setMessage(error.trim())
						.setPositiveButton(android.R.string.ok, null)
						.show();
				return;
			}
			Log.i(TAG, "commit network settings");
			mSettings.commitNetworkSettings();
			// read back what the server has now
			mSettings.requestNetworkSettings();
		}

		private void selectLnbSystem()
		{
			Vector<String> labels = new Vector<String>();
			// Stays -1 when the stored system matches none of LNB_SYSTEMS.
			int selected = -1;
			for (int i = 0; i < LNB_SYSTEMS.length; i++)
			{
				labels.add(getString(LNB_SYSTEM_NAMES[i]));
				if (LNB_SYSTEMS[i] == mSettings.mLnbSystem)
					selected = i;
			}

			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.devsettings_lnb_system), labels, selected);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which >= 0)
					{
						// which is a list position here, mapped back to the control type through
						// LNB_SYSTEMS; updateUi then shows the rows that belong to the new system.
						mSettings.mLnbSystem = LNB_SYSTEMS[which];
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		private void selectDiseqcInputs()
		{
			Vector<String> labels = new Vector<String>();
			// One choice per front end, counting 1 up to mNumFrontEnds; with 0 front ends the list
			// is empty.
			for (int inputs = 1; inputs <= mSettings.mNumFrontEnds; inputs++)
				labels.add(mSettings.getStringForInput(inputs));

			// The preselected position is the input count minus one, with 0 treated as 1; e.g. 3
			// connected inputs preselect position 2.
			RadioItemsPopup popup = new RadioItemsPopup(getActivity(), getString(R.string.devsettings_diseqc_inputs), labels, Math.max(1, mSettings.mNumConnectedDiSEqCTuner) - 1);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (which >= 0)
					{
						// Turns the position back into a count: position 0 stores 1 input.
						mSettings.mNumConnectedDiSEqCTuner = which + 1;
						dialog.dismiss();
						updateUi();
					}
				}
			});
			popup.show();
		}

		private void selectUnicableSystem()
		{
			final UnicableManufacturerProductPopup popup = new UnicableManufacturerProductPopup(getActivity(),
					TextUtils.NoNullString(mSettings.mUnicableManufacturer), TextUtils.NoNullString(mSettings.mUnicableProduct));
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Manufacturer and product are taken together, and only on OK.
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						mSettings.mUnicableManufacturer = popup.getUnicableManufacturer();
						mSettings.mUnicableProduct = popup.getUnicableProduct();
						updateUi();
					}
				}
			});
			popup.show();
		}

		/**
		 * The popup writes into the input while its frequency is edited, so a cancel puts the
		 * values from before back.
		 */
		private void editUnicableInput(final int inputIndex)
		{
			// The three fields are copied first because the popup changes this same input object
			// while it is open.
			final Netstream4SatSettings.UnicableInputSettings input = mSettings.mUnicableInputs[inputIndex];
			final boolean configured = input.configured;
			final int band = input.band;
			final int frequencyKHz = input.frequencyKHz;

			final UnicableInputSettingsPopup popup = new UnicableInputSettingsPopup(getActivity(), mSettings, inputIndex);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						// On OK the popup writes its final values into the same input object.
						popup.updateInputSettings(input);
					}
					else
					{
						// Any other button puts the copied values back.
						input.configured = configured;
						input.band = band;
						input.frequencyKHz = frequencyKHz;
					}
					// Redraws after every button, so the row matches whichever values were kept.
					updateUi();
				}
			});
			popup.show();
		}

		/**
		 * The chosen profile is stored in the settings; the device asks the server for it with the
		 * next tune.
		 */
		private void selectTranscoderProfile()
		{
			final TranscoderProfilesPopup popup = new TranscoderProfilesPopup(getActivity(), mSettings);
			popup.setOnClickListener(new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (DialogInterface.BUTTON_POSITIVE == which)
					{
						// The profile is stored in app settings, not in mSettings, so it outlasts
						// this screen and needs no apply row.
						Settings.Global.TranscodingProfile.setValue(popup.getTranscodingProfile());
						// the server takes the profile with a channel
						if (Globals.getChannelList().getCount() > 0)
							mEyeTVDevice.configureTranscoder(Globals.getChannelList().getChannel(0), false, true);
						updateUi();
					}
				}
			});
			popup.show();
		}

		/**
		 * The stored unicable system is fetched by the settings with an HTTP request of its own,
		 * which tells nobody when it is in. The requests run one after another, so a second read of
		 * the same file, queued now, ends after it and redraws the rows.
		 */
		private void updateUiWhenUnicableSystemArrived()
		{
			// Devices that are not SAT>IP have no server file to read, so nothing is queued for
			// them.
			EyeTVDeviceSATIP satipDevice = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(mEyeTVDevice);
			if (satipDevice != null)
			{
				satipDevice.requestFileFromServer(Netstream4SatSettings.UNICABLE_MANUFACTURER_STORAGE, new EyeTVDeviceSATIP.FileReceivedListener()
				{
					@Override
					public void onFileReceived(String jsonData, boolean bReceived)
					{
						// The answer may arrive after the fragment is detached, and then it
						// redraws nothing. The file content is not used here; only the timing of
						// the answer matters.
						if (isAdded())
							updateUi();
					}
				});
			}
		}

		@Override
		public void CEDeviceJSONCommandExecuted(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam, String result)
		{
			super.CEDeviceJSONCommandExecuted(from, eGenericDeviceManagerEvent, iParam, result);
			// Every JSON answer goes to the settings object, which works out what it holds, and
			// then the screen redraws.
			if (mSettings != null)
			{
				mSettings.deviceGotJSONCommand(from, result);
				updateUi();
			}
		}

		@Override
		public void CEDeviceCommandFinished(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam1, int retcode)
		{
			super.CEDeviceCommandFinished(from, eGenericDeviceManagerEvent, iParam1, retcode);
			// the LNB configuration has been set: read back what the server has now
			if (mSettings != null && tCEGenericDeviceCommand.kCEGenericDeviceCommandSetProperty.swigValue() == eGenericDeviceManagerEvent
					&& pglue.kCEGenericDevicePropertyLNBConfiguration == iParam1)
			{
				// Only a finished set of the LNB configuration property leads here; other commands
				// are ignored. The unicable read is queued after the re-read so that the unicable
				// rows redraw once that data is in.
				mSettings.requestLNBSettings();
				updateUiWhenUnicableSystemArrived();
				updateUi();
			}
		}

		@Override
		public void CEDeviceGotProperty(EyeTVDevice from, int eGenericDeviceManagerEvent, long iParam1, GenericDeviceProperty property)
		{
			super.CEDeviceGotProperty(from, eGenericDeviceManagerEvent, iParam1, property);
			// the settings read the property's JSON export ({"ID": ..., "Value": ...})
			if (mSettings != null && property != null && pglue.kCEGenericDevicePropertyLNBConfiguration == property.getId())
			{
				// The property is taken from the device's cache rather than from the callback
				// argument, and only a valid one is passed on.
				PropertySWI lnbProperty = from.getCachedProperty(pglue.kCEGenericDevicePropertyLNBConfiguration);
				if (lnbProperty != null && lnbProperty.isValid())
				{
					mSettings.deviceGotProperty(from, lnbProperty.getJsonExportString());
					updateUiWhenUnicableSystemArrived();
				}
				// Redraws even when the cached property was invalid, so the section shows whatever
				// the settings hold.
				updateUi();
			}
		}

		@Override
		public void CEDeviceInitializationStateUpdate(EyeTVDevice from, int prevState, int currentState, int progressCurrent, int progressMax)
		{
			super.CEDeviceInitializationStateUpdate(from, prevState, currentState, progressCurrent, progressMax);
			// Only a real state change redraws the screen; progress updates alone do not.
			if (prevState != currentState)
				updateUi();
		}
	}
}
