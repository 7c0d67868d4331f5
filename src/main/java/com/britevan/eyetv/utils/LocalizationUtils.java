package com.britevan.eyetv.utils;

import android.content.Context;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.SettingsProperties;

import java.util.Locale;

/**
 * The Class Localization helpers for Localization.
 */
public class LocalizationUtils
{
  
    /**
     * Unpacks a code holding up to four 8-bit characters, most significant byte first. Bytes at or
     * below space are dropped, so 0x00656E20 becomes "en".
     */
    public static Locale convertLanguageCodeToLocale(int languageCode)
    {
        char[] l = new char[4];
        String lang = "";
        l[0] = (char)(languageCode >> 24 & 0xff);
        l[1] = (char)(languageCode >> 16 & 0xff);
        l[2] = (char)(languageCode >> 8 & 0xff);
        l[3] = (char)(languageCode >> 0 & 0xff);

        for (int i = 0; i < l.length; i++) {
            // Skips the zero high byte and the space padding written by convertLocaleToInt.
            if (l[i] > ' ')
                lang += l[i];
        }
        return new Locale(lang);
    }
 
    /**
     * Packs up to three lowercased characters into the low three bytes with a zero high byte,
     * padding short input with spaces. "en" gives 0x00656E20; characters beyond the third are
     * ignored.
     */
    protected static int convertLocaleToInt(String customLocale)
    {
        String s = customLocale.toLowerCase();
        char[] l = new char[4];
        l[0] = (char)0;
        l[1] = (s.length() > 0) ? s.charAt(0) : ' ';
        l[2] = (s.length() > 1) ? s.charAt(1) : ' ';
        l[3] = (s.length() > 2) ? s.charAt(2) : ' ';
        // Each char is shifted as a full int, so a char above 0xFF would overlap its neighbour's
        // byte.
        int res = ((int)l[0] << 24) | ((int)l[1] << 16) | ((int)l[2] << 8) | ((int)l[3] << 0);
        return res;
    }

    /**
     * Convert locale to language code.
     * @return the corresponding legacy language code
     */
    public static int convertLocaleToLanguageCode(Locale locale)
    {
        String language = locale.getLanguage();
        return LocalizationUtils.convertLocaleToInt(language);
    }

   /**
    * Convert locale to country code.
    *
    * @param locale to be convert
    * @return the corresponding legacy country code
    */
    public static int convertLocaleToCountryCode(Locale locale)
    {
       // An empty country yields 0x00202020, which converts back to an empty locale.
       String country = locale.getCountry();
       return LocalizationUtils.convertLocaleToInt(country);
    }
   
    /**
     * Convenience functions to return the 2chars language and country codes
     *
     * @return the current country
     */
	public static String getCurrentCountry()
	{
		String currentCountry = "";
		Locale locale = Locale.getDefault();
		if (null != locale) {
			currentCountry = locale.getCountry();
		}
    	// Any country that is not exactly two characters, such as an empty one or a three-digit
    	// region, falls back to "DE".
    	if ((null == currentCountry) || (2 != currentCountry.length())) {
    		currentCountry = "DE";
    	}
		return currentCountry;
	}
	
    /**
     * Convenience functions to return the 2chars language and country codes
     *
     * @return the current Language
     */
	public static String getCurrentLanguage()
	{
		String currentLanguage = "";
		Locale locale = Locale.getDefault();
		if (null != locale) {
			currentLanguage = locale.getLanguage();
		}
    	// Three-letter language codes also fall back to "de", not only missing ones.
    	if ((null == currentLanguage) || (2 != currentLanguage.length())) {
    		currentLanguage = "de";
    	}
		return currentLanguage;
	}
	
	/**
	 * Returns an empty string when no application context is available, so callers cannot tell
	 * that case from a missing label.
	 */
	public static String propToString(SettingsProperties.PropertyBool propBool)
	{
    	Context ctx = EyeTVApp.getAppContext();
    	if (null == ctx) {
    		return "";
    	}
    	return propBool.getValue() ? ctx.getString(R.string.on) : ctx.getString(R.string.off);
	}
	   
}
