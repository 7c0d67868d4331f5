/*
 * Holds the build-time feature switches and limits as static fields, grouped into nested classes,
 * with defaults that initialize() overwrites from Android resources. Every boolean goes through
 * getFeature, which can replace the resource value with an entry from a properties file on
 * external storage, either for every flag when AllowExternalOverrideGlobal is set or for the calls
 * that pass true themselves. initialize needs EyeTVApp.getAppResources to be non-null, so it can
 * only run after EyeTVApp.onCreate. The platform, device and blacklist checks read fields that
 * stay null until initialize has run.
 */
package com.britevan.eyetv;

import android.content.res.Resources;

import com.britevan.eyetv.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class Feature {
	/**
	 * Looked up directly under the external storage root returned by StorageUtils.
	 */
	public static final String FEATURE_OVERRIDE_FILE = "config_override.prop";

	/**
	 * While false, only the getFeature calls that pass allowExternalOverride true read the
	 * override file.
	 */
	public static boolean AllowExternalOverrideGlobal = false;

	public static boolean Timeshift = false;
	public static boolean PlayInBackground = false;
	public static boolean Recordings = false;
	public static boolean GeoLocation = false;
	public static boolean Sharing = false;
	public static boolean RemoteControl = false;
	public static boolean DeleteChannels = false;
	public static boolean FlatUi = false;
	public static boolean EpgCurrentNext = false;
	public static boolean Epg = false;
	public static boolean EpgFullscreen = false;
	public static boolean Subtitle = false;
	public static boolean ClosedCaptions = false;
	public static boolean Teletext = false;
	public static boolean DongledToDevice = false;
	public static boolean BoostAudio = false;
	public static boolean EnableAgc = false;
	public static boolean NetstreamAirWiFiSetup = false;
	public static boolean Disable_Factory_Reset = false;
	/**
	 * Default true, unlike the other flags, until initialize replaces it.
	 */
	public static boolean Plus = true;
	public static VendorLimitations deviceLimitation = null;
	public static VendorLimitations platformLimitation = null;
	public static List<String> deviceBlacklist = null;
	

	/**
	 * Each getFeature call that allows an override opens and parses the override file again, so
	 * one run may read the file several times; string and integer values come straight from
	 * resources with no override.
	 */
	public static void initialize() {
		Resources res = EyeTVApp.getAppResources();

		NetstreamAirWiFiSetup = getFeature(res, R.bool.feature_netstreamair_wifi_setup,"feature_netstreamair_wifi_setup");
		Disable_Factory_Reset = getFeature(res, R.bool.feature_disable_factory_reset,"feature_disable_factory_reset");
		Timeshift = getFeature(res, R.bool.feature_timeshift, "feature_timeshift");
		Recordings = getFeature(res, R.bool.feature_recordings, "feature_recordings");
		PlayInBackground = getFeature(res, R.bool.feature_play_in_background, "feature_play_in_background");
		GeoLocation = getFeature(res, R.bool.feature_geo_location, "feature_geo_location");
		Sharing = getFeature(res, R.bool.feature_sharing, "feature_sharing");
		RemoteControl = getFeature(res, R.bool.feature_remote_control, "feature_remote_control");
		DeleteChannels = getFeature(res, R.bool.feature_delete_channels, "feature_delete_channels");
		FlatUi = getFeature(res, R.bool.feature_flat_ui, "feature_flat_ui");

		Tracking.Meron = getFeature(res, R.bool.feature_track_meron, "feature_track_meron");
		Tracking.SPI = getFeature(res, R.bool.feature_track_spi, "feature_track_spi");

		BoostAudio = getFeature(res, R.bool.feature_boost_audio, "feature_boost_audio");
		EnableAgc = getFeature(res, R.bool.feature_enable_agc, "feature_enable_agc");
		EpgCurrentNext = getFeature(res, R.bool.feature_epg_current_next, "feature_epg_current_next");
		Epg = getFeature(res, R.bool.feature_epg, "feature_epg");
		EpgFullscreen = getFeature(res, R.bool.feature_epg_fullscreen, "feature_epg_fullscreen");
		Subtitle = getFeature(res, R.bool.feature_subtitle, "feature_subtitle");
		ClosedCaptions = getFeature(res, R.bool.feature_closed_captions, "feature_closed_captions");
		Teletext = getFeature(res, R.bool.feature_teletext, "feature_teletext");
		Plus = getFeature(res, R.bool.feature_plus, "feature_plus");

		// Plain string resource; getFeature and its override file do not apply to non-boolean
		// values.
		Tv.PreferredStandard = res.getString(R.string.feature_preferred_tv_standard);

		Dyle.ExpwayAudienceMeasurement = getFeature(res, R.bool.feature_dyle_expway, "feature_dyle_expway");
		Dyle.Drm = getFeature(res, R.bool.feature_dyle_drm, "feature_dyle_drm");
		Dyle.DrmBackup = getFeature(res, R.bool.feature_dyle_drm_backup, "feature_dyle_drm_backup");

		Wifi.SSIDPrefix = res.getString(R.string.feature_wifi_ssid_prefix);
		Wifi.WEPPassword = res.getString(R.string.feature_wifi_wep_password);
		Wifi.DeviceName = res.getString(R.string.feature_wifi_device_name);

		Wifi.AutoConnect = getFeature(res, R.bool.feature_wifi_auto_connect, "feature_wifi_auto_connect");

		Decoder.SupportH264 = getFeature(res, R.bool.decoder_support_h264, "decoder_support_h264");
		Decoder.SupportMPEGHorizontal = res.getInteger(R.integer.decoder_support_mpeg_horizontal);
		Decoder.SupportMPEGVertical = res.getInteger(R.integer.decoder_support_mpeg_vertical);
		Decoder.SupportH264Horizontal = res.getInteger(R.integer.decoder_support_h264_horizontal);
		Decoder.SupportH264Vertical = res.getInteger(R.integer.decoder_support_h264_vertical);
		Decoder.SupportH264HardwareMinimumVertical = res.getInteger(R.integer.decoder_support_h264_hardware_minimum_vertical);

		Device.DetectNetstream = getFeature(res, R.bool.feature_detect_netstream, "feature_detect_netstream");
		Device.DetectTivizen = getFeature(res, R.bool.feature_detect_tivizen, "feature_detect_tivizen");
		Device.DetectMeron = getFeature(res, R.bool.feature_detect_meron, "feature_detect_meron");
		Device.DetectSATIP = getFeature(res, R.bool.feature_detect_satip, "feature_detect_satip");
		Device.DetectUsbSiano = getFeature(res, R.bool.feature_detect_usb_siano, "feature_detect_usb_siano");
		Device.DetectSPI = getFeature(res, R.bool.feature_detect_spi, "feature_detect_spi");

		// These pass true, so the override file is consulted for them even when
		// AllowExternalOverrideGlobal is false.
		Tombea.EnableTranscoding = getFeature(res, R.bool.feature_enable_transcoding, "feature_enable_transcoding", true);
		Tombea.PreferHttpStreaming = getFeature(res, R.bool.feature_prefer_http_streaming, "feature_prefer_http_streaming", true);
		Tombea.ConfigureSatipServer = getFeature(res, R.bool.feature_configure_satip_server, "feature_configure_satip_server");
		Tombea.ConfigureSatipTranscoder = getFeature(res, R.bool.feature_configure_satip_transcoder, "feature_configure_satip_transcoder", true);
		Tombea.ConfigureSatipTranscoder =true;

		Debug.Player = getFeature(res, R.bool.debug_feature_player, "debug_feature_player");
		Debug.IgnoreCPURequirements = getFeature(res, R.bool.debug_feature_ignore_cpu_requirements, "debug_feature_ignore_cpu_requirements");
		Debug.AddFakeDevices = getFeature(res, R.bool.debug_feature_add_fake_devices, "debug_feature_add_fake_devices");
		Debug.SettingsOnExternalStorage = getFeature(res, R.bool.debug_feature_settings_on_external_storage, "debug_feature_settings_on_external_storage");
		Debug.SaveChannelsCpp = getFeature(res, R.bool.debug_feature_save_channels_cpp, "debug_feature_save_channels_cpp");
		Debug.AppIsForATSCMH = getFeature(res, R.bool.debug_feature_app_is_for_atscmh, "debug_feature_app_is_for_atscmh");
		Debug.AppIsForTV = getFeature(res, R.bool.debug_feature_app_is_for_tv, "debug_feature_app_is_for_tv");
		Debug.AppIsForProduction = getFeature(res, R.bool.debug_feature_app_is_for_production, "debug_feature_app_is_for_production");
		Debug.ShowEpgRatings = getFeature(res, R.bool.debug_feature_show_epg_ratings, "debug_feature_show_epg_ratings");
		Debug.ControlledDeviceDiscoveryRestart = getFeature(res, R.bool.debug_feature_controlled_device_discovery_restart, "debug_feature_controlled_device_discovery_restart");

		TimeLimit.IsBetaVersion = getFeature(res, R.bool.beta_version, "beta_version");		
		TimeLimit.Enabled = getFeature(res, R.bool.time_limit, "time_limit");
		// With the limit off, ExpirationDate keeps its default and isExpired never reads it.
		if (TimeLimit.Enabled) {
			TimeLimit.ExpirationDate = res.getString(R.string.time_limit_expiration_date);
		}

		//Platform limit
		platformLimitation = new VendorLimitations();
		// Each limitation is built from exactly one manufacturer and model pair read from string
		// resources.
		platformLimitation.addAllowedVendor(res.getString(R.string.limit_platform_manufacturer),res.getString(R.string.limit_platform_model));

		//Vendor limit
		deviceLimitation = new VendorLimitations();
		deviceLimitation.addAllowedVendor(res.getString(R.string.limit_device_manufacturer),res.getString(R.string.limit_device_model));

		DongledToDevice = getFeature(res, R.bool.feature_dongled_to_device, "feature_dongled_to_device");
		deviceBlacklist = new ArrayList<String>();
		// Five slots in order; if a lookup throws, the entries already added stay, the rest are
		// skipped, and no error is raised.
		try	{
			deviceBlacklist.add(res.getString(R.string.limit_blacklist_device1));
			deviceBlacklist.add(res.getString(R.string.limit_blacklist_device2));
			deviceBlacklist.add(res.getString(R.string.limit_blacklist_device3));
			deviceBlacklist.add(res.getString(R.string.limit_blacklist_device4));
			deviceBlacklist.add(res.getString(R.string.limit_blacklist_device5));
		}
		catch ( Exception eb){}
		
		
	}

	/**
	 * Delegates to platformLimitation, which is null before initialize, so initialize must have
	 * run first.
	 */
	public static boolean isAllowedPlatform(String manufactoer,String model){
		return platformLimitation.isAllowedVendor(manufactoer, model);
	}

	public static boolean isAllowedDevice(String manufactoer,String model){
		return deviceLimitation.isAllowedVendor(manufactoer, model);
	}
	
	/**
	 * Exact, case-sensitive match against each entry; a null deviceName never matches because
	 * equals(null) is false.
	 */
	public static boolean isBlacklistedDevice(String deviceName){
		for(String deviceNameDenied:deviceBlacklist){
			if(deviceNameDenied.equals(deviceName)){
				return true;
			}
		}
		return false;
	}

	public static boolean getFeature(Resources res, int resId, String name) {
		return getFeature(res, resId, name, false);
	}

	/**
	 * Starts from the resource boolean and replaces it only when the override file has an entry
	 * named exactly name whose value is true or false in any case. Example: feature_timeshift=TRUE
	 * gives true; a value of yes, or no entry, keeps the resource value; any exception while
	 * reading keeps it too.
	 */
	public static boolean getFeature(Resources res, int resId, String name, boolean allowExternalOverride) {
		boolean result = res.getBoolean(resId);
		
		if (allowExternalOverride ||
			Feature.AllowExternalOverrideGlobal) {
			final String overrideFileName = StorageUtils.getExternalStoragePath() + File.separator + Feature.FEATURE_OVERRIDE_FILE;

			File file = new File(overrideFileName);
			if ((file != null) && (file.exists())) {
				try {
					Properties props = new Properties();
					FileInputStream in = new FileInputStream(file);
					try {
						props.load(in);
					} finally {
						in.close();
					}

					// A missing key yields "unknown", which matches neither branch, so the
					// resource value is kept.
					String propValue = props.getProperty(name, "unknown");

					if (propValue != null) {
						if (propValue.equalsIgnoreCase("true"))
							result = true;
						else
							if (propValue.equalsIgnoreCase("false"))
								result = false;
					}										
		   		} catch (Exception e) { /* do nothing */ }
			}
		}
		
		return result;
	}

	public static class Debug {
		public static boolean Player = false;
		public static boolean IgnoreCPURequirements = false;
		public static boolean AddFakeDevices = false;
		public static boolean SettingsOnExternalStorage = false;
		public static boolean SaveChannelsCpp = false;
		public static boolean AppIsForATSCMH = false;
		public static boolean AppIsForTV = false;
		public static boolean AppIsForProduction = false;
		public static boolean ShowEpgRatings = false;
		public static boolean ControlledDeviceDiscoveryRestart = false;
	}

	public static class Decoder {
		public static boolean SupportH264 = false;
		/**
		 * Placeholder sizes that initialize replaces with integer resources.
		 */
		public static int SupportMPEGHorizontal = 720;
		public static int SupportMPEGVertical = 576;
		public static int SupportH264Horizontal = 720;
		public static int SupportH264Vertical = 576;
		public static int SupportH264HardwareMinimumVertical = 20000;
	}

	public static class Device {
		public static boolean DetectNetstream = false;
		public static boolean DetectTivizen = false;
		public static boolean DetectMeron = false;
		public static boolean DetectSATIP = false;
		public static boolean DetectUsbSiano = false;
		public static boolean DetectSPI = false;

		/**
		 * Each need is derived from the Detect flags: SSDP only for DetectSATIP, Bonjour for
		 * DetectNetstream or DetectTivizen, USB only for DetectUsbSiano.
		 */
		public static boolean needsSSDPDiscovery() {
			return DetectSATIP;
		}

		public static boolean needsBonjourDiscovery() {
			return DetectNetstream || DetectTivizen;
		}

		public static boolean needsNetwork() {
			// True if any of the four network-based device types is enabled; DetectSPI and
			// DetectUsbSiano do not count here.
			return DetectNetstream || DetectTivizen || DetectMeron || DetectSATIP;
		}

		public static boolean needsUsb() {
			return DetectUsbSiano;
		}
	}

	public static class Dyle {
		public static boolean ExpwayAudienceMeasurement = false;
		public static boolean Drm = false;
		public static boolean DrmBackup = false;
	}

	public static class TimeLimit {
		public static boolean IsBetaVersion = false;
		public static boolean Enabled = false;
		/**
		 * Must follow the yyyy_MM_dd pattern that isExpired parses.
		 */
		public static String ExpirationDate = "2010_12_31";

		/**
		 * Returns false whenever the limit is off. Otherwise the date parses to the start of that
		 * day in the default time zone, so a build set to day D counts as expired from the first
		 * millisecond of D, and a value that cannot be parsed counts as expired.
		 */
		public static boolean isExpired() {
			boolean isExpired = false;

			if (Feature.TimeLimit.Enabled) {
				try {
					SimpleDateFormat curFormater = new SimpleDateFormat("yyyy_MM_dd");

					Date expirationDate = curFormater.parse(Feature.TimeLimit.ExpirationDate); 
					Date currentDate = new Date();

					if (currentDate.after(expirationDate)) {
						isExpired = true;
					}
				} catch (Exception e) {
					isExpired = true;
				}
			}

			return isExpired;
		}
	}

	public static class Tombea {
		public static boolean EnableTranscoding = false;
		public static boolean PreferHttpStreaming = false;
		public static boolean ConfigureSatipServer = false;
		public static boolean ConfigureSatipTranscoder = false;
	}

	public static class Tracking {
		public static boolean Meron = false;
		public static boolean SPI = false;
	}

	public static class Tv {
		/**
		 * Default used until initialize reads the string resource.
		 */
		public static String PreferredStandard = "None";
	}

	public static class Wifi {
		public static String SSIDPrefix = "";
		public static String WEPPassword = "";
		public static String DeviceName = "";
		/**
		 * AutoConnect is read through getFeature; the three strings above come straight from
		 * resources.
		 */
		public static boolean AutoConnect = false;
	}

}
