/*
 * Holds the app's persistent settings as static, typed properties grouped into categories, each
 * category tied to its own file name. Every property registers with its category under a key and a
 * default, and the category's load and save act on all of them at once. Settings.load() reads the
 * Global, Device, DrmAndAM and Meron categories, reads Advanced only behind a feature flag, stores
 * the app UUID, runs the channel list conversion and then validates the stored country. The
 * Channels category is not read by Settings.load(); callers load it themselves and can check
 * whether that happened with loaded().
 */
package com.britevan.eyetv.settings;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.Countries;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.utils.LocalizationUtils;

import java.util.UUID;

public class Settings
{
    private static final String SETTINGS_FILENAME_GLOBAL            = "settings_global.json" ;
    private static final String SETTINGS_FILENAME_MERON_MACS        = "settings_known_devices.json" ;
    private static final String SETTINGS_FILENAME_ADVANCED          = "settings_advanced.json" ;
    private static final String SETTINGS_FILENAME_DEVICE            = "settings_device.json" ;
    private static final String SETTINGS_FILENAME_DRM_AM            = "settings_drm_am.json" ;
    /**
     * Only this file name is read by Channels, and Settings.load() runs the V1 to V2 channel list
     * conversion after loading.
     */
    private static final String SETTINGS_FILENAME_CHANNELS          = "settings_channels_v2.json" ;

    public static void load()
    {
        // Global, Device, DrmAndAM and Meron load unconditionally, in this order.
        Global.load() ;

        Device.load() ;

        DrmAndAM.load() ;

        Meron.load() ;
        // Without the flag Advanced is never read here, so Advanced.loaded() stays false.
        if (Feature.FlatUi)
        {
            Advanced.load() ;
        }

        // persist the app UUID right away
        Meron.AppUuid.save() ;
        // Both steps run after every category is read, so checkSettings fixes the country value
        // that was actually loaded.
        SettingsHelper.convertChannelListV1ToV2() ;
        checkSettings();
    }

    static public void checkCountryCode()
    {
        // An empty stored country is first replaced by the device's current country, before any
        // override below.
        if (Global.LastSelectedCountry.getValue().length() <= 0)
        {
            Global.LastSelectedCountry.setValue(LocalizationUtils.getCurrentCountry());
        }
        // The original is kept so the setting is only written when the checks change it.
        String orgCountryCode = Global.LastSelectedCountry.getValue() ;
        String newCountryCode = orgCountryCode ;
        // Precedence: DetectSPI forces "MX"; failing that, AppIsForATSCMH forces "US"; failing
        // both, a stored "US" becomes "DE". A stored "US" with neither flag therefore ends up
        // "DE".
        if (Feature.Device.DetectSPI)
        {
            // override with MX if detected SPI
            if(!newCountryCode.equals("MX"))
            {
                newCountryCode = "MX";
            }
        }
        else if (Feature.Debug.AppIsForATSCMH)
        {
            // override with US if building ATSCMH version
            if(!newCountryCode.equals("US"))
            {
                newCountryCode = "US";
            }
        }
        else if (newCountryCode.equals("US"))
        {
            // US cut of for non SPI and non MH
            newCountryCode = "DE";
        }
        Countries countries = new Countries(true);
        int idx = countries.getCountryIndexFromCountryCode(newCountryCode);
        // Any code the Countries table does not know falls back to "DE", even one that a flag
        // forced.
        if (idx < 0)
        {
            newCountryCode = "DE";
        }
        if (!orgCountryCode.equals(newCountryCode))
        {
            Log.w("country",String.format("checkCountryCode(): Override LastSelectedCountry with '%s' (was '%s' before)", newCountryCode, orgCountryCode));
            Global.LastSelectedCountry.setValue(newCountryCode);
        }
    }

    static public void checkSettings()
    {
        // The single entry point for validation after loading; at present it only checks the
        // country.
        checkCountryCode();
    }

    static public class Global
    {
        public static final int SHOW_ALERT_DISABLE_LOCATION = 0 ;

        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategory(SETTINGS_FILENAME_GLOBAL) ;

        /**
         * The default is read from the device's locale when the class initializes, and
         * checkCountryCode applies the same value when the stored one is empty.
         */
        public static SettingsProperties.PropertyString LastSelectedCountry      = new SettingsProperties.PropertyString(Settings, "last-country", LocalizationUtils.getCurrentCountry()) ;
        public static SettingsProperties.PropertyInt    LastSelectedCategory    = new SettingsProperties.PropertyInt(Settings, "last-category", 1) ;
        public static SettingsProperties.PropertyBool   PlayAudioInBackground   = new SettingsProperties.PropertyBool(Settings, "play-audio-in-bg", false) ;
        /**
         * In KB, as the Config timeshift sizes.
         */
        public static SettingsProperties.PropertyInt    TimeshiftBufferSize     = new SettingsProperties.PropertyInt(Settings, "timeshift-buffer-size", Config.TIMESHIFT_FILESIZE_DEFAULT) ;
        public static SettingsProperties.PropertyInt    DiseqcPositions         = new SettingsProperties.PropertyInt(Settings, "diseqc-positions", 4) ;
        /**
         * Both arrays have four entries, the same as the DiseqcPositions default; positions
         * default to 0 and every satellite starts selected.
         */
        public static SettingsProperties.PropertyIntArray    SatellitePositions      = new SettingsProperties.PropertyIntArray(Settings, "satellite-positions", 0, 4) ;
        public static SettingsProperties.PropertyBoolArray   ScanSatellites          = new SettingsProperties.PropertyBoolArray(Settings, "scan-satellites", true, 4) ;
        public static SettingsProperties.PropertyBool   WifiAutoConnectEnabled  = new SettingsProperties.PropertyBool(Settings, "wifi-auto-connect-enabled", true) ;
        public static SettingsProperties.PropertyString WifiAutoConnectNetwork  = new SettingsProperties.PropertyString(Settings, "wifi-auto-connect-network", "") ;
        /**
         * Five flags, all true by default.
         */
        public static SettingsProperties.PropertyBoolArray   ShowAlert                   = new SettingsProperties.PropertyBoolArray(Settings, "show-alert", true, 5) ;
        public static SettingsProperties.PropertyBool   ParentalControlEnabled   = new SettingsProperties.PropertyBool(Settings, "parental-control-enabled", false) ;
        public static SettingsProperties.PropertyString ParentalControlPasscode  = new SettingsProperties.PropertyString(Settings, "parental-control-passcode", "") ;
        /**
         * Defaults to -1.
         */
        public static SettingsProperties.PropertyInt    ParentalControlRatingAge = new SettingsProperties.PropertyInt(Settings, "parental-control-rating-age", -1) ;
        public static SettingsProperties.PropertyInt    RecordingsSortOrder      = new SettingsProperties.PropertyInt(Settings, "recordings-sort-order", 0) ;

        /**
         * The default comes from Config at class initialization, not at load time.
         */
        public static SettingsProperties.PropertyBool   EnableHardwareDecoding      = new SettingsProperties.PropertyBool(Settings, "enable-hardware-decoding", Config.isHardwareDecodingTheDefaultChoice()) ;
        public static SettingsProperties.PropertyString TranscodingProfile          = new SettingsProperties.PropertyString(Settings, "transcoding-profile", "") ;

        public static void load()
        {
            Settings.load() ;
        }

        public static void save()
        {
            Settings.save() ;
        }
    }

    public static class Advanced
    {
        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategory(SETTINGS_FILENAME_ADVANCED) ;
    
        public static SettingsProperties.PropertyInt    Enabled                 = new SettingsProperties.PropertyInt(Settings, "ui-theme-enabled", 0) ;
        public static SettingsProperties.PropertyInt    Ui_Theme                = new SettingsProperties.PropertyInt(Settings, "ui-theme", 0) ;
        public static SettingsProperties.PropertyBool   Ui_ForceFullscreen      = new SettingsProperties.PropertyBool(Settings, "ui-force-fullscreen", false) ;
        public static SettingsProperties.PropertyBool   Ui_FastScrollEnabled    = new SettingsProperties.PropertyBool(Settings, "ui-fast-scroll-enabled", false) ;
        public static SettingsProperties.PropertyBool   Ui_UseLightFont         = new SettingsProperties.PropertyBool(Settings, "ui-use-light-font", true) ;
        public static SettingsProperties.PropertyBool   Ui_UseIOSUI             = new SettingsProperties.PropertyBool(Settings, "ui-use-ios-ui", false) ;
        public static SettingsProperties.PropertyBool   Channels_ForceLocalList = new SettingsProperties.PropertyBool(Settings, "channels-force-local-list", false) ;

        /**
         * Set only by load(), so loaded() reports whether this category has been read during this
         * run.
         */
        protected static boolean mLoaded = false ;

        public static void load()
        {
            Settings.load() ;
            mLoaded = true ;
        }
    
        public static void save()
        {
            Settings.save() ;
        }
        
        public static boolean loaded()
        {
        	return mLoaded ;
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // some MERON related stuff
    // mac:  MAC addresses of known devices
    // UUID: ID of this app installation
    //---------------------------------------------------------------------------------------------------------------
    static public class Meron
    {
        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategory(SETTINGS_FILENAME_MERON_MACS) ;
    
        /**
         * addMacAddress stores entries here without colons.
         */
        public static SettingsProperties.PropertyStringVector Macs                  = new SettingsProperties.PropertyStringVector(Settings, "macs") ;
        public static SettingsProperties.PropertyLong         LastTransmitTimeMacs  = new SettingsProperties.PropertyLong(Settings, "query_id", -1) ;
        /**
         * The default is a new random UUID made when the class initializes; Settings.load() saves
         * this property right after loading the category.
         */
        public static SettingsProperties.PropertyString       AppUuid               = new SettingsProperties.PropertyString(Settings, "app_id", UUID.randomUUID().toString()) ;
        public static SettingsProperties.PropertyLong         LastTransmitTimeAppUuid = new SettingsProperties.PropertyLong(Settings, "query_ids", -1) ;


        public static void load()
        {
            Settings.load() ;
        }
    
        public static void save()
        {
            Settings.save() ;
        }

        public static boolean addMacAddress(String mac)
        {
            // Colons are stripped and the comparison ignores case, so "AA:BB:CC" and "aabbcc"
            // count as the same address; the result is false for a duplicate and true when the
            // address was added.
            String mac2add = mac.replaceAll(":", "") ;
            int numMacs = Macs.getCount() ;
            for (int i=0; i<numMacs; ++i)
            {
                // not using .contains() because of case sensitivity
                if (Macs.getValue(i).equalsIgnoreCase(mac2add))
                {
                    return false ;
                }
            }
            Macs.addValue(mac2add) ;
            return true ;
        }

        public static boolean clearMacAddresses()
        {
            // Always reports success.
            Macs.removeAll() ;
            return true ;
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // device settings
    //---------------------------------------------------------------------------------------------------------------
    static public class Device
    {
        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategory(SETTINGS_FILENAME_DEVICE) ;

        /**
         * Saved and loaded through the device category's own file.
         */
        public static SettingsProperties.PropertyEyeTVDevice LastDevice             = new SettingsProperties.PropertyEyeTVDevice(Settings, "last-device") ;

        public static void load()
        {
            Settings.load() ;
        }

        public static void save()
        {
            Settings.save() ;
        }
    }
    
    //---------------------------------------------------------------------------------------------------------------
    // AppMarket and DRM related settings
    //---------------------------------------------------------------------------------------------------------------
    static public class DrmAndAM
    {
        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategory(SETTINGS_FILENAME_DRM_AM) ;

        public static SettingsProperties.PropertyString DrmPurchaseUrl               = new SettingsProperties.PropertyString(Settings, "drm-purchase-url", "") ;
        /**
         * Defaults to -1, like the two Msec properties below.
         */
        public static SettingsProperties.PropertyInt    RegistrationSkips            = new SettingsProperties.PropertyInt(Settings, "registration-skips", -1) ;
        public static SettingsProperties.PropertyBool   RegistrationDone             = new SettingsProperties.PropertyBool(Settings, "registration-done", false) ;
        public static SettingsProperties.PropertyLong   RegistrationShownFirstMsec   = new SettingsProperties.PropertyLong(Settings, "registration-display-date-first", -1) ;
        public static SettingsProperties.PropertyLong   RegistrationShownLastMsec    = new SettingsProperties.PropertyLong(Settings, "registration-display-date-last", -1) ;

        public static void load()
        {
            Settings.load() ;
        }

        public static void save()
        {
            Settings.save() ;
        }

        static public class RegistrationData
        {
            /**
             * These properties are registered on DrmAndAM's category, so they are read and written
             * together with it by DrmAndAM.load and save.
             */
            public static SettingsProperties.PropertyInt      YearOfBirth              = new SettingsProperties.PropertyInt(Settings, "registration-data-year_of_birth", -1) ;
            public static SettingsProperties.PropertyInt      GenderId                 = new SettingsProperties.PropertyInt(Settings, "registration-data-gender", -1) ;
            public static SettingsProperties.PropertyString   ZipCode                  = new SettingsProperties.PropertyString(Settings, "registration-data-zipcode", "") ;
            public static SettingsProperties.PropertyString   Email                    = new SettingsProperties.PropertyString(Settings, "registration-data-email", "") ;
            public static SettingsProperties.PropertyInt      ServiceId                = new SettingsProperties.PropertyInt(Settings, "registration-data-service", -1) ;
            /**
             * Three entries, each defaulting to -1.
             */
            public static SettingsProperties.PropertyIntArray ProviderIds              = new SettingsProperties.PropertyIntArray(Settings, "registration-data-provider", -1, 3) ;
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    // Channel list settings
    //---------------------------------------------------------------------------------------------------------------
    static public class Channels
    {
        /**
         * A channel-specific category subclass; Settings.load() never reads it, so its lists come
         * from the file only after Channels.load().
         */
        public static SettingsProperties.PropertiesCategory Settings = new SettingsProperties.PropertiesCategoryChannels(SETTINGS_FILENAME_CHANNELS) ;

        // several saved channel lists are held at once
        public static SettingsProperties.PropertyChannelList[] ChannelList  = new SettingsProperties.PropertyChannelList[]
        {
                new SettingsProperties.PropertyChannelList(Settings, "saved-channels-1"),
                new SettingsProperties.PropertyChannelList(Settings, "saved-channels-2"),
                new SettingsProperties.PropertyChannelList(Settings, "saved-channels-3"),
                new SettingsProperties.PropertyChannelList(Settings, "saved-channels-4")
        };

        /**
         * Set only by load(), so callers can tell whether the channel lists were read.
         */
        protected static boolean mLoaded = false ;

        public static void load()
        {
            Settings.load() ;
            mLoaded = true ;
        }

        public static void save()
        {
            Settings.save() ;
        }

        public static boolean loaded()
        {
        	return mLoaded ;
        }
    }
} ;
