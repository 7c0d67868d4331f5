/*
 * Static helpers that turn player state and stream metadata into user-facing text and help links,
 * answer country-dependent questions from the last selected country setting, and drive one device
 * playback reset. Status strings and help-page links both come from switches over
 * E4PGenericPlayerViewControllerPlayerStatus. Track names combine a language name, resolved from
 * the PMT language code, with a short codec label chosen from the TSPESType stream type. Localized
 * text is read through EyeTVApp.getAppContext(). The only non-final static state is the cached
 * Japanese display name used for ARIB subtitles.
 */
package com.britevan.eyetv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.britevan.eyetv.Config;
import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.swig.CEplStreamScannerUtils;
import com.britevan.eyetv.portablelib.swig.CTSPlayerTrickPlayMode;
import com.britevan.eyetv.portablelib.swig.PMTPIDInfo;
import com.britevan.eyetv.portablelib.swig.TSPESType;
import com.britevan.eyetv.settings.Settings;

import java.net.URLEncoder;
import java.util.Locale;

public class PlayerUtils
{
    /**
     * Language codes are compared as ints, so each three-letter code is packed once here by
     * LocalizationUtils.convertLocaleToInt. These include reserved ISO 639-2 values such as "mul",
     * "und" and "mis". The track-name methods compare the packed PMT language code against them
     * before any locale lookup.
     */
    public static final int LANGUAGE_CODE_MULTIPLE         = LocalizationUtils.convertLocaleToInt("mul");
    public static final int LANGUAGE_CODE_UNDEFINED        = LocalizationUtils.convertLocaleToInt("und");
    public static final int LANGUAGE_CODE_MISSING          = LocalizationUtils.convertLocaleToInt("mis");
    public static final int LANGUAGE_CODE_ORIGINAL_VERSION = LocalizationUtils.convertLocaleToInt("qaa");
    public static final int LANGUAGE_CODE_AUDIO_DESCRIPTION= LocalizationUtils.convertLocaleToInt("qad");
    public static final int LANGUAGE_CODE_NARRATIVE        = LocalizationUtils.convertLocaleToInt("nar");
    /**
     * The string is written as "ja " with a trailing space, so its packed form comes from a
     * three-character code like the other constants.
     */
    public static final int LANGUAGE_CODE_JAPAN            = LocalizationUtils.convertLocaleToInt("ja ");

    /**
     * Player states shown by the UI. getPlayerStatusStr maps them to short messages and
     * getPlayerStatusUrl maps them to help-page keys. Not every value has a case in both switches,
     * so a new value falls to the default branch and yields an empty result unless a case is added
     * to each.
     */
    public enum E4PGenericPlayerViewControllerPlayerStatus {
        E4PGenericPlayerViewControllerPlayerStatusUnknown,

        E4PGenericPlayerViewControllerPlayerStatusStartingUp,
        E4PGenericPlayerViewControllerPlayerStatusNoContent,
        E4PGenericPlayerViewControllerPlayerStatusNoCodec,
        E4PGenericPlayerViewControllerPlayerStatusNotPlayable,
        E4PGenericPlayerViewControllerPlayerStatusNoSignal,
        E4PGenericPlayerViewControllerPlayerStatusEncrypted,

        E4PGenericPlayerViewControllerPlayerStatusPlaying,
        E4PGenericPlayerViewControllerPlayerStatusPlayingAudioOnly,

        E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth,
        E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth2,

        E4PGenericPlayerViewControllerPlayerStatusAntennaGeneric,
        E4PGenericPlayerViewControllerPlayerStatusAntennaNoLNB,
        E4PGenericPlayerViewControllerPlayerStatusAntennaLowVoltage,
        E4PGenericPlayerViewControllerPlayerStatusAntennaShortCircuit,
        E4PGenericPlayerViewControllerPlayerStatusAntennaChipTemperature,
        E4PGenericPlayerViewControllerPlayerStatusContentNotSubscribed,
        E4PGenericPlayerViewControllerPlayerStatusContentProtected,
        E4PGenericPlayerViewControllerPlayerStatusContentRestricted,

        E4PGenericPlayerViewControllerPlayerStatusStolen,

        E4PGenericPlayerViewControllerPlayerStatusParentalControlProtected,

        AndroidWifiLocationServiceDropouts
    };

    /**
     * Each antenna error value is a distinct bit, and None is zero. Several errors can therefore
     * be OR-ed into one mask and tested with a bitwise AND.
     */
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_None = 0;
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_Generic = 1;
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_NoLNB = 2;
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_LowVoltage = 4;
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_ShortCircuit = 8;
    public static final int eyeTVCaptureDeviceStatusParam_AntennaError_ChipTemperature = 0x10;


    /**
     * Returns "" when there is no app context. Playing, PlayingAudioOnly and
     * ParentalControlProtected have no case, so they also return "". Unknown, StartingUp and
     * AndroidWifiLocationServiceDropouts return a single space instead.
     */
    public static String getPlayerStatusStr(E4PGenericPlayerViewControllerPlayerStatus playerStatus)
    {
        String  outStatusStr = "";

        Context context = EyeTVApp.getAppContext();

        if (context != null) {
            switch (playerStatus) {
                case E4PGenericPlayerViewControllerPlayerStatusUnknown:
                case E4PGenericPlayerViewControllerPlayerStatusStartingUp:
                    outStatusStr = " ";
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusNoContent:
                    outStatusStr = context.getString(R.string.no_content);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusNoCodec:
                    outStatusStr = context.getString(R.string.no_codec);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusNotPlayable:
                    outStatusStr = context.getString(R.string.not_playable_short);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusNoSignal:
                    outStatusStr = context.getString(R.string.no_signal);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusEncrypted:
                    outStatusStr = context.getString(R.string.encrypted_content);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth:
                // Both bandwidth states share one message, although getPlayerStatusUrl treats them
                // differently.
                case E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth2:
                    outStatusStr = context.getString(R.string.no_bandwidth);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusAntennaGeneric:
                    outStatusStr = context.getString(R.string.antenna_error);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusAntennaNoLNB:
                    outStatusStr = context.getString(R.string.no_lnb);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusAntennaLowVoltage:
                    outStatusStr = context.getString(R.string.low_voltage);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusAntennaShortCircuit:
                    outStatusStr = context.getString(R.string.short_circuit);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusAntennaChipTemperature:
                    outStatusStr = context.getString(R.string.device_overheated);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusContentNotSubscribed:
                    outStatusStr = context.getString(R.string.not_subscribed);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusContentProtected:
                    outStatusStr = context.getString(R.string.content_protected);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusContentRestricted:
                    outStatusStr = context.getString(R.string.par_cntrl_content_blocked);
                    break;
                case E4PGenericPlayerViewControllerPlayerStatusStolen:
                    outStatusStr = context.getString(R.string.stolen);
                    break;
                case AndroidWifiLocationServiceDropouts:
                    outStatusStr = " ";
                    break;
                default:
                    break;
            }
        }

        return outStatusStr;
    }

    /**
     * The result depends only on the current configuration, so it can change after a rotation and
     * should be rechecked after a configuration change.
     */
    public static boolean    isCoverZoomAllowed(Resources inResources)
    {
        // Check whether we allow video zoom
        return (Configuration.ORIENTATION_LANDSCAPE == inResources.getConfiguration().orientation);
    }

    /**
     * Builds a label such as "English (DD)" from the language code and the stream type of one
     * audio PID. If neither part gives text, the unknown-language string is returned. Codes 0 and
     * "und" give no language part, so the label falls back to the codec name alone.
     */
    public static String getAudioTrackName(PMTPIDInfo inPMTAudioPIDInfo)
    {
        Context context = EyeTVApp.getAppContext();

        String outTrackName = "";
        String languageStr = "";
        int languageCode = (int) inPMTAudioPIDInfo.getLanguageCode();
        int streamType = inPMTAudioPIDInfo.getStreamType().swigValue();

        if (0 == languageCode || PlayerUtils.LANGUAGE_CODE_UNDEFINED == languageCode) {
            languageStr = "";
        }
        else if (PlayerUtils.LANGUAGE_CODE_MISSING == languageCode) {
            languageStr = context.getString(R.string.unknown_language);
        }
        else if (PlayerUtils.LANGUAGE_CODE_MULTIPLE == languageCode) {
            Locale locale = LocalizationUtils.convertLanguageCodeToLocale(languageCode);

            if (null != locale) {
                languageStr = locale.getDisplayLanguage();
            }
        }
        else if (PlayerUtils.LANGUAGE_CODE_ORIGINAL_VERSION == languageCode) {
            languageStr = context.getString(R.string.original_version);
        }
        else if (PlayerUtils.LANGUAGE_CODE_AUDIO_DESCRIPTION == languageCode || PlayerUtils.LANGUAGE_CODE_NARRATIVE == languageCode) {
            languageStr = context.getString(R.string.audio_description);
        }
        else {
            Locale locale = LocalizationUtils.convertLanguageCodeToLocale(languageCode);

            if (null != locale) {
                languageStr = locale.getDisplayLanguage();
            }
        }

        if (null != languageStr && languageStr.length() > 0) {
            // Strings of two characters or fewer are kept exactly as they are. Only longer names
            // go through TextUtils.capitalizeString, so "english" becomes "English".
            if (languageStr.length() > 2) {
                outTrackName = TextUtils.capitalizeString(languageStr);
            }
            else {
                outTrackName = languageStr;
            }
        }

        String formatStr = "";

        if (TSPESType.tsPESType_Audio.swigValue() == streamType) {
            formatStr = "MPEG";
        }
        else if (TSPESType.tsPESType_Audio4.swigValue() == streamType || TSPESType.tsPESType_AAC.swigValue() == streamType || TSPESType.tsPESType_AAC_lowres.swigValue() == streamType) {
            formatStr = "AAC";
        }
        else if (TSPESType.tsPESType_AC3.swigValue() == streamType) {
            formatStr = "DD";
        }
        else if (TSPESType.tsPESType_AC3Plus.swigValue() == streamType) {
            formatStr = "DD+";
        }
        else if (TSPESType.tsPESType_DRAAudio.swigValue() == streamType) {
            formatStr = "DRA";
        }

        if (formatStr.length() > 0) {
            if (null == outTrackName || outTrackName.length() <= 0) {
                outTrackName = formatStr;
            }
            else {
                // Plain MPEG audio never gets a suffix when a language is known. For example,
                // English MPEG stays "English", while English AC3 becomes "English (DD)". When the
                // language text already equals the codec label, ignoring case, only the label is
                // used, which avoids results like "AAC (AAC)".
                if (streamType != TSPESType.tsPESType_Audio.swigValue()) {
                    if (! formatStr.equalsIgnoreCase(outTrackName)) {
                        outTrackName = String.format("%s (%s)", outTrackName, formatStr);
                    }
                    else {
                        outTrackName = formatStr;
                    }
                }
            }
        }

        // This is reached when the language is empty and the stream type matched none of the codec
        // labels above.
        if (null == outTrackName || 0 == outTrackName.length()) {
            outTrackName = context.getString(R.string.unknown_language);
        }

        return outTrackName;
    }

    /**
     * Maps a status to a help-page key and returns a support address for it, or "" when the key is
     * null. A null key comes from Unknown, StartingUp, NotEnoughBandwidth, and the states without
     * a case, such as ContentRestricted and Stolen.
     */
    public static String getPlayerStatusUrl(E4PGenericPlayerViewControllerPlayerStatus playerStatus)
    {
        String playerPageStr = null;

        switch (playerStatus) {
            case E4PGenericPlayerViewControllerPlayerStatusUnknown:
            case E4PGenericPlayerViewControllerPlayerStatusStartingUp:
                playerPageStr = null;
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNoContent:
                playerPageStr = "iOSTSPlayer_NoContent";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNoCodec:
                playerPageStr = "iOSTSPlayer_NoCodec";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNotPlayable:
                playerPageStr = "iOSTSPlayer_";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNoSignal:
                playerPageStr = "iOSTSPlayer_NoSignal";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusEncrypted:
                playerPageStr = "iOSTSPlayer_Encrypted";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusPlaying:
                playerPageStr = "iOSTSPlayer_";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusPlayingAudioOnly:
                playerPageStr = "iOSTSPlayer_";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth:
                playerPageStr = null;
                break;
            case E4PGenericPlayerViewControllerPlayerStatusNotEnoughBandwidth2:
                playerPageStr = "iOSTSPlayer_DeviceNoBandwidth";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusAntennaGeneric:
                playerPageStr = "iOSTSPlayer_AntennaError";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusAntennaNoLNB:
                playerPageStr = "iOSTSPlayer_AntennaErrorNoLNB";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusAntennaLowVoltage:
                playerPageStr = "iOSTSPlayer_AntennaErrorLowVoltage";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusAntennaShortCircuit:
                playerPageStr = "iOSTSPlayer_AntennaErrorShortCircuit";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusAntennaChipTemperature:
                playerPageStr = "iOSTSPlayer_AntennaErrorOverheated";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusContentNotSubscribed:
                playerPageStr = "iOSTSPlayer_NotSubscribed";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusContentProtected:
                playerPageStr = "iOSTSPlayer_ContentProtected";
                break;
            case E4PGenericPlayerViewControllerPlayerStatusParentalControlProtected:
                playerPageStr = "iOSTSPlayer_ParentalControlProtected";
                break;
            case AndroidWifiLocationServiceDropouts:
                playerPageStr = "AndroidWifiLocationServiceDropouts";
                break;
            default:
                break;
        }

        // Device string, OS release and package name are URL-encoded as UTF-8. Country, language
        // and build number are passed without encoding.
        if (null != playerPageStr) {
            try {
                String deviceString = SystemUtils.getDeviceString(false);
                String escapedDeviceString = URLEncoder.encode(deviceString, "UTF-8");

                String osVersionStr = android.os.Build.VERSION.RELEASE;
                String escapedOSVersionString = URLEncoder.encode(osVersionStr, "UTF-8");

                String appName = ActivityUtils.getAppPackageName();
                String escapedAppNameString = URLEncoder.encode(appName, "UTF-8");

                String currentCountry = LocalizationUtils.getCurrentCountry();
                String currentLanguageCode = LocalizationUtils.getCurrentLanguage();

                int appBuildNumber = ActivityUtils.getAppBuildNumber();

                String urlFormat = "";
                String urlString = String.format(urlFormat, playerPageStr, appBuildNumber, escapedDeviceString, escapedOSVersionString, escapedAppNameString, currentCountry, currentLanguageCode);
                urlFormat = "%s%s";
                // Places the fixed support page address in front of urlString.
                return String.format(urlFormat, "https://www.vendor.example/en/support-59.html", urlString);
            }
            catch (Exception e) {}
        }

        return "";
    }


    /**
     * Unlike audio tracks, the codec label here is used only when no language text exists, so an
     * English DVB track is just "English". The reserved original-version and audio-description
     * codes are not special-cased and go through the locale lookup.
     */
    public static String getSubtitleTrackName(PMTPIDInfo inPMTSubtitlePIDInfo, boolean inCanUseCountrySetting)
    {
        Context context = EyeTVApp.getAppContext();

        String outTrackName = "";
        String languageStr = "";
        int languageCode = (int) inPMTSubtitlePIDInfo.getLanguageCode();
        int streamType = inPMTSubtitlePIDInfo.getStreamType().swigValue();

        if (0 == languageCode || PlayerUtils.LANGUAGE_CODE_UNDEFINED == languageCode) {
            languageStr = "";
        }
        else if (PlayerUtils.LANGUAGE_CODE_MISSING == languageCode) {
            languageStr = context.getString(R.string.unknown_language);
        }
        else {
            Locale locale = LocalizationUtils.convertLanguageCodeToLocale(languageCode);

            if (null != locale) {
                languageStr = locale.getDisplayLanguage();
            }
        }

        if (null != languageStr && languageStr.length() > 0) {
            outTrackName = TextUtils.capitalizeString(languageStr);
        }

        String formatStr = "";

        if (TSPESType.tsPESType_Subtitles.swigValue() == streamType) {
            formatStr = "DVB";
        }
        else if (TSPESType.tsPESType_ARIBText.swigValue() == streamType) {
            formatStr = "ARIB";

            // The Japanese fallback applies only to ARIB text, only when the caller allows
            // country-based guessing, only when the PMT gave no language, and only when the
            // selected country is JP.
            if (inCanUseCountrySetting && languageStr.length() <= 0) {
                if (PlayerUtils.countryIsJapan()) {
                    // The name is computed once, as the display name of "ja" in the Japanese
                    // locale, and reused on later calls.
                    if (null == JapaneseLanguageDisplayName) {
                        Locale jaLocal = new Locale("ja");
                        JapaneseLanguageDisplayName = jaLocal.getDisplayName(Locale.JAPAN);
                    }

                    if (null != JapaneseLanguageDisplayName) {
                        outTrackName = TextUtils.capitalizeString(JapaneseLanguageDisplayName);
                    }
                }
            }
        }

        if (formatStr.length() > 0) {
            if (outTrackName == null || outTrackName.length() <= 0) {
                outTrackName = formatStr;
            }
        }

        if (null == outTrackName || 0 == outTrackName.length()) {
            outTrackName = context.getString(R.string.unknown_language);
        }

        return outTrackName;
    }

    /**
     * Lazily filled cache for getSubtitleTrackName. It stays null until the first ARIB subtitle
     * without a language is named while the selected country is Japan.
     */
    protected static String JapaneseLanguageDisplayName = null;

    /**
     * Delegates the ISDB-T decision to the native scanner utilities, using the last selected
     * country code.
     */
    public static boolean countryHasIsdbt()
    {
        String cc = Settings.Global.LastSelectedCountry.getValue();
        return CEplStreamScannerUtils.CountryHasIsdbt(cc);
    }

    /**
     * Compares the stored country code exactly and case-sensitively against "JP".
     */
    public static boolean countryIsJapan()
    {
        return Settings.Global.LastSelectedCountry.getValue().equals("JP");
    }

    /**
     * ARIB coding is tied entirely to whether the selected country has ISDB-T.
     */
    public static boolean usesAribCharacterCoding()
    {
        return countryHasIsdbt();
    }

    /**
     * Only the country code "BR" enables this, and the comparison is exact.
     */
    public static boolean requiresParentalControl()
    {
        return Settings.Global.LastSelectedCountry.getValue().equals("BR");
    }

    /**
     * Multiplies by 8 to convert megabytes to megabits, then divides by the stream rate. For
     * example, 35 MB gives 8 * 35 / 3.5 = 80 seconds.
     */
    public static float mbytesToSec(int valueMb)
    {
        // eyeTV streams with about 3.5Mbps
        return (8 * (float) valueMb / (float) 3.5);
    }

    /**
     * Returns "" without a context. Below the configured minimum it returns one of two disabled
     * messages. Otherwise it returns an approximate duration built from two format resources.
     */
    public static String getTimeShiftValuesText(long valueKb)
    {
        Context context = EyeTVApp.getAppContext();
        if (null == context) {
            return "";
        }

        // value below 30MB -> Disabled
        if (valueKb < Config.TIMESHIFT_FILESIZE_MINIMUM) {
            // When recordings are enabled, a different disabled message is chosen, because the
            // same setting then governs recordings as well.
            if (Feature.Recordings) {
                return context.getString(R.string.settings_app_timeshift_and_recordings_disabled);
            }
            else {
                return context.getString(R.string.settings_app_timeshift_disabled);
            }
        }

        String lengthValueStr;
        String valueFormatStr;
        String formatStr;

        // Integer division truncates to whole megabytes, so any remainder under 1024 KB adds
        // nothing to the estimate.
        int valueMb = (int) (valueKb / 1024);

        // eyeTV streams with about 3.5Mbps
        float lengthInSec = mbytesToSec(valueMb);

        // less than 2 Minutes -> length will be displayed in seconds
        if (lengthInSec < 2*60) {
            formatStr = context.getString(R.string.timeshift_format_seconds_integer);

            lengthValueStr = String.format(formatStr, (int) lengthInSec);
        }
        else if (lengthInSec < 10*60) {
            formatStr = context.getString(R.string.timeshift_format_minutes_float_1dec);

            lengthValueStr = String.format(formatStr, lengthInSec / 60);
        }
        else if (lengthInSec < 100*60) {
            formatStr = context.getString(R.string.timeshift_format_minutes_float_0dec);

            lengthValueStr = String.format(formatStr, lengthInSec / 60);
        }
        else {
            formatStr = context.getString(R.string.timeshift_format_minutes_float_0dec);

            lengthValueStr = String.format(formatStr, lengthInSec / 60);
        }

        // The number string built above is wrapped in the approximate-duration sentence.
        valueFormatStr = context.getString(R.string.timeshift_format_aprox_duration);

        return String.format(valueFormatStr, lengthValueStr);
    }

    /**
     * Refreshes inPlaybackTimes from the device, overwriting its fields. When the current position
     * is within 9000 of the maximum, in the same units as the times, playback is moved back to the
     * minimum. Returns true only when that reset happened. It returns false for a null device or
     * null times, or when the gap is larger.
     */
    public static boolean   resetPositionOnMax(EyeTVDevice device, EyeTVDevice.PlaybackTimes inPlaybackTimes)
    {
        boolean outIsResetPosition = false;
        if (device != null && inPlaybackTimes != null) {
            device.playerGetPlaybackTimes(inPlaybackTimes);
            long max90 = inPlaybackTimes.maximum90;
            long current90 = inPlaybackTimes.current90;

            if (max90 - current90 < 9000) {
                long min90 = inPlaybackTimes.minimum90;
                // The reset is two steps. A scrub to the minimum, then a pause of 500 ms through
                // ThreadUtils.sleep on the calling thread, then normal play mode at one unit past
                // the minimum. The caller is held for that half second.
                device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_Scrub.swigValue(), min90);
                ThreadUtils.sleep(500);
                device.playerSetTrickPlayMode(CTSPlayerTrickPlayMode.kCTSPlayerTrickPlayMode_None.swigValue(), min90 + 1);
                outIsResetPosition = true;
            }
        }

        return outIsResetPosition;
    }
}
