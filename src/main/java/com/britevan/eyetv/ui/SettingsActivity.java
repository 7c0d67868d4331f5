/*
 * Builds a settings screen of three lists (channel, device and app settings) from the current
 * device's state, feature flags and stored settings, and sends a click on any row, by its numeric
 * id, to another screen, a popup or an in-place toggle. The outer activity only hosts the nested
 * fragment in a container layout. updateUi clears and refills every list. It runs on resume, when
 * a device's initialization state changes, when a device is found or removed, and after each
 * setting a click changes, so every rebuild reads current values. The row id constants are shared
 * between the list builders and the click switch.
 */
package com.britevan.eyetv.ui;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.ChannelList;
import com.britevan.eyetv.portablelib.swig.tCEGEnericDeviceTunerType;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.ui.controls.BaseListView;
import com.britevan.eyetv.ui.controls.ItemWithExtraInfo;
import com.britevan.eyetv.ui.controls.ListItem;
import com.britevan.eyetv.ui.controls.SimpleTextItemTiled;
import com.britevan.eyetv.ui.controls.flat.FlatItemInfo;
import com.britevan.eyetv.ui.popups.TimeshiftBufferPopup;
import com.britevan.eyetv.ui.popups.WifiAutoConnectPopup;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.FlatUiUtils;
import com.britevan.eyetv.utils.LocalizationUtils;
import com.britevan.eyetv.utils.PlayerUtils;
import com.britevan.eyetv.utils.UIUtils;
import com.evmero.netstreamair.fragment.NetStreamAirActivity;

import java.util.EnumSet;

/**
 * Host activity whose only job is to place the settings fragment into a simple fragment container
 * layout.
 */
public class SettingsActivity extends FragContainer
{
    public SettingsActivity()
    {
        // Passes the container layout, the view id the fragment goes into, and the fragment class
        // to create.
        super(R.layout.act_simple_frag_container, R.id.fragment, Fragment.class);
    }

    /**
     * Registered as the click listener of all three lists, so every row click reaches
     * onItemClicked and is told apart only by the row's id.
     */
    public static class Fragment extends BasicFragment implements StdList.OnClickListener
    {
        /**
         * Row ids, grouped by tens per section; each must be unique because onItemClicked
         * dispatches on them, and a row added with an id not listed here, such as the -1 loading
         * row, matches no case and does nothing when clicked.
         */
        private static final int LISTID_CHANNELS_SORT = 10;
        private static final int LISTID_CHANNELS_SCAN = 11;

        private static final int LISTID_DEVICE_INFO = 20;
        private static final int LISTID_DEVICE_SETTINGS = 21;
        private static final int LISTID_DEVICE_SELECT = 22;

        private static final int LISTID_DEVICE_NETSTREAMAIRWIFISETUP = 23;

        private static final int LISTID_APP_TIMESHIFT = 31;
        private static final int LISTID_APP_PLAY_IN_BACKGROUND = 32;
        private static final int LISTID_WIFILIST = 33;
        private static final int LISTID_PARENTAL_CONTROL = 34;
        private static final int LISTID_APP_ENABLE_HW_DECODING = 36;
        private static final int LISTID_APP_ADVANCED_SETTINGS = 37;

        private static final int LISTID_APP_ABOUT = 40;
        private static final int LISTID_APP_PRIVACY_POLICY = 39;


        /**
         * Created when the fragment object is built, before any view exists; they are bound to
         * their list and caption views in initializeUi.
         */
        protected BaseListView mChannelSettings = BaseListView.createListView(true, false);
        protected BaseListView mDeviceSettings  = BaseListView.createListView(true, false);
        protected BaseListView mAppSettings     = BaseListView.createListView(true, false);

        public Fragment()
        {
            // The layout is chosen once, at construction, from the flat UI configuration.
            super(Config.isFlatUiEnabled() ? R.layout.frag_settings_flat : R.layout.frag_settings);
        }

        @Override
        public void initializeUi()
        {
            super.initializeUi();

            setTopBarCaption(R.string.settings_section_name);
            setTopBarBackButtonVisible(!Config.isTabletMode());
            
            // The menu action button is offered only when the setting that moves Advanced Settings
            // into the list is off; this is the opposite of the test that adds the Advanced
            // Settings row in updateAppSetting, so with flat UI and advanced settings available,
            // exactly one of the two entry points appears.
            EnumSet<FlatUiUtils.ActionButton> actionButtons=null;
            if(Feature.FlatUi&&!Settings.Advanced.Ui_UseIOSUI.getValue()&&Config.advancedSettingsAvailable())
                actionButtons = EnumSet.of(FlatUiUtils.ActionButton.MENU);
            FlatUiUtils.updateFlatUiActionBar(this, !Config.isTabletMode(),  false, getString(R.string.settings_section_name), EyeTVMain.CATEGORY_SETTINGS, actionButtons);

            // Each list must be bound to its views here before updateUi adds any items.
            mChannelSettings.init(getActivity(), this, R.id.channels_list,     R.id.channels_list_caption);
            mDeviceSettings.init (getActivity(), this, R.id.device_list,       R.id.device_list_caption);
            mAppSettings.init    (getActivity(), this, R.id.app_settings_list, R.id.app_settings_list_caption);
        }

        public void updateUi()
        {
            super.updateUi();
            // Each section is rebuilt from scratch, and the sections are independent, so their
            // order only decides which one updates first.
            updateChannelSettings();
            updateDeviceSettings();
            updateAppSetting();
        }

        private void updateChannelSettings()
        {
            // Clearing first keeps repeated calls from duplicating rows.
            mChannelSettings.clearList();

            if(mEyeTVDevice!=null)
            {
                final int initalizationState=mEyeTVDevice.getInitializationState();
                // Initialization states are compared as ordered integers, so this section needs a
                // device that keeps no remote channel list and is already past the connecting
                // stage; otherwise the list stays empty.
                if (!mEyeTVDevice.hasRemoteChannelList()&&initalizationState>EyeTVDevice.InitializationState.CONNECTING_TO_DEVICE)
                {
                    // Once past the channel import stage, real rows are shown; at any earlier
                    // stage after connecting, only a loading row with id -1 is shown.
                    if (initalizationState>EyeTVDevice.InitializationState.IMPORT_CHANNEL_LIST)
                    {
                        // The total over all channel lists is shown next to the edit row; for
                        // example, lists of 40 and 12 channels give "52" followed by the channel
                        // label.
                        int savedChannels=0;
                        for(int i = 0; i < Globals.getChannelListsCount(); ++i)
                        {
                            // a channel list may be missing
                            ChannelList list = Globals.getChannelList(i);
                            if (list != null)
                                savedChannels+=list.getCount();
                        }

                        mChannelSettings.add(ItemWithExtraInfo.createItem(LISTID_CHANNELS_SCAN, getString(R.string.settings_scan_channels), "", true,  true));

                        // With remote control enabled, only the scan row is offered and editing
                        // the channel list is hidden.
                        if (Feature.RemoteControl==false)
                            mChannelSettings.add(ItemWithExtraInfo.createItem(LISTID_CHANNELS_SORT, getString(R.string.settings_edit_channel_list), String.format("%d %s", savedChannels, getString(R.string.settings_section_channel)), true,  true));
                    }
                    else
                    {
                        if(Config.isFlatUiEnabled())
                            mChannelSettings.add(new FlatItemInfo(-1, getString(R.string.channels_loading_status),  "", 0, "", true, false));
                        else
                            mChannelSettings.add(new SimpleTextItemTiled(-1, getString(R.string.channels_loading_status),  true, 0, 0));
                    }
                }
            }
            // Applied even when nothing was added, so an emptied section also refreshes.
            mChannelSettings.update(true);
        }

        private void updateDeviceSettings()
        {
            mDeviceSettings.clearList();
            // A device row appears only after connecting; a device with extended settings gets the
            // settings row, and any other device gets the info row in the same place.
            if(mEyeTVDevice!=null&&mEyeTVDevice.getInitializationState()>EyeTVDevice.InitializationState.CONNECTING_TO_DEVICE)
            {
                if (mEyeTVDevice.hasExtendedSettings())
                {
                    mDeviceSettings.add(ItemWithExtraInfo.createItem(LISTID_DEVICE_SETTINGS, String.format(getString(R.string.settings_devices_settings), mEyeTVDevice.getDeviceName()), "", true, true));
                }
                else
                {
                    mDeviceSettings.add(ItemWithExtraInfo.createItem(LISTID_DEVICE_INFO, String.format(getString(R.string.settings_current_device_info), mEyeTVDevice.getDeviceName()), "", true, true));
                }
            }

            // The select row appears only when there is a device to switch to: with no current
            // device, one discovered device is enough; with a current device, more than one is
            // needed, so a count of 1 hides it and 2 shows it. The DetectMeron flag shows it
            // regardless.
            if ((mEyeTVDevice == null && Globals.getDiscoveredDevicesCount() > 0) || (mEyeTVDevice != null && Globals.getDiscoveredDevicesCount() > 1) || Feature.Device.DetectMeron)
            {
                // Only the flat UI shows the last used device's name as the row's extra text.
                if (Config.isFlatUiEnabled())
                    mDeviceSettings.add(ItemWithExtraInfo.createItem(LISTID_DEVICE_SELECT, getString(R.string.settings_select_device), Settings.Device.LastDevice.getDeviceName(), true, true));
                else
                    mDeviceSettings.add(ItemWithExtraInfo.createItem(LISTID_DEVICE_SELECT, getString(R.string.settings_select_device), "", true, true));
            }
            String appicon_label =  getActivity().getString(R.string.appicon_label);
            // Needs both the feature flag and an app label equal to "Netstream", ignoring case.
            if(Feature.NetstreamAirWiFiSetup && appicon_label.equalsIgnoreCase("Netstream"))
            {
                mDeviceSettings.add(ItemWithExtraInfo.createItem(LISTID_DEVICE_NETSTREAMAIRWIFISETUP, getActivity().getString(R.string.netstream_air_wifi_setup), "", true, true));

            }
            mDeviceSettings.update(true);
        }

        private void updateAppSetting()
        {
            mAppSettings.clearList();

            if(Feature.Timeshift)
            {
                String timeShiftText = getString(R.string.timeshift_off);
                // The format is for megabytes, so the stored size is divided by 1024 using integer
                // division; 262144 gives 256, and 1536 gives 1.
                if(Config.isTimeshiftEnabled())
                    timeShiftText = String.format(getString(R.string.timeshift_format_megabytes_integer), Settings.Global.TimeshiftBufferSize.getValue() / 1024);

                // In the flat UI this replaces the text chosen above, whether or not timeshift is
                // enabled, and is derived from the raw stored size.
                if(Config.isFlatUiEnabled()) // use flat UI version
                    timeShiftText = PlayerUtils.getTimeShiftValuesText(Settings.Global.TimeshiftBufferSize.getValue());

                // With DRM enabled the text is still computed but the row is left out.
                if (Feature.Dyle.Drm == false)
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_TIMESHIFT, getString(R.string.settings_timeshiftbuffer), timeShiftText, true, true));
            }

            if(Feature.PlayInBackground)
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_PLAY_IN_BACKGROUND, getString(R.string.settings_play_in_background),  LocalizationUtils.propToString(Settings.Global.PlayAudioInBackground), true, true));

            if(Feature.Wifi.AutoConnect)
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_WIFILIST, getString(R.string.frag_settings_auto_connect),  LocalizationUtils.propToString(Settings.Global.WifiAutoConnectEnabled), true, true));

            if(PlayerUtils.requiresParentalControl())
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_PARENTAL_CONTROL, getString(R.string.par_cntrl_restrictions), LocalizationUtils.propToString(Settings.Global.ParentalControlEnabled), true, true));

            if (Config.isHardwareDecodingAvailable())
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_ENABLE_HW_DECODING, getString(R.string.settings_enable_hardware_decoding), LocalizationUtils.propToString(Settings.Global.EnableHardwareDecoding), true, 0 , true));

            // The opposite of the action-bar menu test in initializeUi; here Advanced Settings is
            // a list row instead of a menu entry.
            if(Feature.FlatUi&&Settings.Advanced.Ui_UseIOSUI.getValue()&&Config.advancedSettingsAvailable())
                mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_ADVANCED_SETTINGS, getString(R.string.settings_advanced_settings), "", true,  true));

            // Privacy Policy and About have no conditions and always close the list.
            mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_PRIVACY_POLICY, getString(R.string.settings_Privacy_Policy),  "", true, true));

            mAppSettings.add(ItemWithExtraInfo.createItem(LISTID_APP_ABOUT, getString(R.string.settings_about_app),  "", true, true));

            mAppSettings.update(true);
        }

        @Override
        public void onItemClicked(ListItem clickedItem, View view)
        {
            // Row ids are read as a wider type and narrowed to int to match the case constants.
            switch((int)clickedItem.getId())
            {
                case LISTID_CHANNELS_SCAN:
                    if(mEyeTVDevice!=null)
                    {
                        // DVB-C is tested before DVB-S, so a device with both tuner types goes to
                        // the cable scan; a device with neither falls through to the DVB-T scan.
                        if(mEyeTVDevice.hasTunerType(tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBC.swigValue()))
                        {
                            ActivityUtils.startActivity(getActivity(), AutoscanDVBCActivity.class);
                        }
                        else if(mEyeTVDevice.hasTunerType(tCEGEnericDeviceTunerType.kCEGEnericDeviceTunerTypeDVBS.swigValue()))
                        {
                            ActivityUtils.startFragment(getFragmentContainer(), AutoscanDVBSConfigActivity.class, null, 0, 0);
                        }
                        else
                        {
                            ActivityUtils.startActivity(getActivity(), AutoscanDVBTActivity.class);
                        }
                    }
                    break;
                    
                case LISTID_CHANNELS_SORT:
                	// With more than one channel list the user first picks a list; with one or
                	// none, the sort screen opens directly on list index 0.
                	if(Globals.getChannelListsCount()>1)
                        ActivityUtils.startFragment(getFragmentContainer(), SortChannelsFavoritesListActivity.class, null, 0, 0);
                    else
                        SortChannelsActivity.Fragment.startWithListIndex(getFragmentContainer(), 0);
                    break;

                case LISTID_DEVICE_INFO:
                    ActivityUtils.startFragment(getFragmentContainer(), DeviceInfoActivity.class, null, 0, 0);
                    break;

                case LISTID_DEVICE_SETTINGS:
                    if(mEyeTVDevice!=null)
                    {
                        // Both branches open the same settings fragment.
                        if (EyeTVDeviceSATIP.isBritevanNetstream4Sat(mEyeTVDevice))
                        {
                            ActivityUtils.startFragment(getFragmentContainer(), DeviceSettingsActivity.class, null, 0, 0);
                        }
                        else
                        {
                            ActivityUtils.startFragment(getFragmentContainer(), DeviceSettingsActivity.class, null, 0, 0);
                        }
                    }
                    break;

                case LISTID_DEVICE_NETSTREAMAIRWIFISETUP:
                    ActivityUtils.startFragment(getFragmentContainer(), NetStreamAirActivity.class, null, 0, 0);
                    break;

                case LISTID_DEVICE_SELECT:
                    ActivityUtils.startFragment(getFragmentContainer(), SelectDeviceActivity.class, null, 0, 0);
                    break;
                    
                case LISTID_APP_TIMESHIFT:
                    // The popup starts at the stored buffer size; only the positive button stores
                    // the chosen size and rebuilds the lists, and any other button leaves the
                    // setting unchanged.
                    final TimeshiftBufferPopup popup = new TimeshiftBufferPopup(getActivity(), Settings.Global.TimeshiftBufferSize.getValue());
                    popup.setOnClickListener(new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if(DialogInterface.BUTTON_POSITIVE==which)
                            {
                                Settings.Global.TimeshiftBufferSize.setValue(popup.getTimeshiftBufferSize());
                                updateUi();
                            }
                        }
                    });
                    popup.show();
                    break;

                case LISTID_APP_PLAY_IN_BACKGROUND:
                    // The stored boolean is inverted in place, then the lists are rebuilt so the
                    // row's extra text shows the new value.
                    Settings.Global.PlayAudioInBackground.setValue(!Settings.Global.PlayAudioInBackground.getValue());
                    updateUi();
                    break;

                case LISTID_WIFILIST:
                    // The flat UI edits the setting in a popup; other UIs open a full auto-connect
                    // screen.
                    if(Config.isFlatUiEnabled())
                    {
                        final WifiAutoConnectPopup wifiAutoConnectPopup = new WifiAutoConnectPopup(getActivity(), Settings.Global.WifiAutoConnectEnabled.getValue());
                        wifiAutoConnectPopup.setOnClickListener(new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (DialogInterface.BUTTON_POSITIVE == which)
                                {
                                    // The new value is written through the auto-connect screen's
                                    // static helper, with the popup's checkbox state, rather than
                                    // set directly here.
                                    WifiAutoConnectActivity.Fragment.updateWifiSettings(wifiAutoConnectPopup.isChecked());
                                    updateUi();
                                }
                            }
                        });
                        wifiAutoConnectPopup.show();
                    }
                    else
                    {
                        ActivityUtils.startFragment(getFragmentContainer(), WifiAutoConnectActivity.class, null, 0, 0);
                    }
                	break;

                case LISTID_PARENTAL_CONTROL:
                    ActivityUtils.startFragment(getFragmentContainer(), ParentalControlActivity.class, null, 0, 0);
                    break;

                case LISTID_APP_ENABLE_HW_DECODING:
                    Settings.Global.EnableHardwareDecoding.setValue(!Settings.Global.EnableHardwareDecoding.getValue());
                    updateUi();
                    break;

                case LISTID_APP_ABOUT:
                    ActivityUtils.startFragment(getFragmentContainer(), AppInfoActivity.class, null, 0, 0);
                    break;

                case LISTID_APP_ADVANCED_SETTINGS:
                    ActivityUtils.startFragment(getFragmentContainer(), SettingsAdvancedActivity.class, null, 0, 0);
                    break;

                case LISTID_APP_PRIVACY_POLICY:
                    // Flat UI shows the privacy policy as a fragment in the current container;
                    // otherwise it opens as a separate activity.
                    if(Config.isFlatUiEnabled())
                        ActivityUtils.startFragment(getFragmentContainer(), PrivacyPolicyActivity.class, null, 0, 0);
                    else
                        ActivityUtils.startActivity(getActivity(), PrivacyPolicyActivity.class);
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ListItem item, View view)
        {
            // Long clicks are not handled, and returning false reports that.
            return false;
        }

        @Override
        public void onResume()
        {
            super.onResume();
            // Rebuilding on resume picks up values changed on the screens opened from here.
            updateUi();

            // Debug-only: device discovery is stopped and started again in that order, then later
            // restarts are allowed.
            if(Feature.Debug.ControlledDeviceDiscoveryRestart)
            {
                Globals.stopIPDeviceDiscovery();
                Globals.startIPDeviceDiscovery();
                Globals.setAllowDeviceDiscoveryRestart(true);
            }
        }
        
        @Override
        public void CEDeviceInitializationStateUpdate(EyeTVDevice device, int lastInitializationState, int initializationState, int progress, int maxProgress)
        {
            super.CEDeviceInitializationStateUpdate(device, lastInitializationState, initializationState, progress, maxProgress);
            // Calls that report only progress, with an unchanged state, skip the rebuild.
            if (lastInitializationState!=initializationState)
                updateUi();
        }

        @Override
        public void onEyeTVDeviceFound(boolean isEyeTVDevice)
        {
            super.onEyeTVDeviceFound(isEyeTVDevice);

            // The select-device row depends on the discovered device count, so a found device
            // needs a rebuild.
            updateUi();
        }
        
        @Override
        public void onEyeTVDeviceRemoved(boolean isEyeTVDevice)
        {
            super.onEyeTVDeviceRemoved(isEyeTVDevice);
            
            // Removal can lower the discovered count and hide the select-device row, so the lists
            // are rebuilt here too.
            updateUi();
        }

        @Override
        public void onActionButtonClicked(FlatUiUtils.ActionButton actionButton, View view)
        {
            if(FlatUiUtils.ActionButton.MENU==actionButton)
            {
                PopupMenu popupMenu=UIUtils.getPopupMenu(getActivity(), view, Gravity.BOTTOM);
                // One entry with item id 0, which is the id the listener below matches.
                popupMenu.getMenu().add(0, 0, 0, getString(R.string.settings_advanced_settings));
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem item)
                    {
                        // Returns true only for the entry with id 0; a null or unknown item
                        // returns false so the menu treats it as unhandled.
                        boolean hasBeenHandled=false;

                        if(item!=null)
                        {
                            switch(item.getItemId())
                            {
                                case 0:
                                {
                                    hasBeenHandled=true;
                                    ActivityUtils.startFragment(getFragmentContainer(), SettingsAdvancedActivity.class, null, 0, 0);
                                    break;
                                }
                            }
                        }

                        return hasBeenHandled;
                    }
                });

                popupMenu.show();
            }
        }
    }
}
