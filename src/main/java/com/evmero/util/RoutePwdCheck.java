/*
 * Checks Wi-Fi router passwords before use: a WPA passphrase, and WEP keys in ASCII or hex form.
 * Each check returns false at the first failure and posts a toast message with the reason through
 * the RemindUtil to the UI Handler it holds. getRoutePwdCheckInstance returns one shared checker
 * and points it at the caller's RemindUtil and Handler each time.
 */
package com.evmero.util;

import android.os.Handler;

public class RoutePwdCheck {
	RemindUtil remind;
	Handler mMainUIHandler;
	/**
	 * Values for CheckWep's sp_wep_keyValue; any value other than ASCII is checked as hex.
	 */
	public final static int ASCII = 0; // WEP key type: 0:ASCII, 1:Hex.

	public final static int HEX = 1;
	private static RoutePwdCheck routePwdCheck =null;
	public RoutePwdCheck(RemindUtil remind,Handler mMainUIHandler){
		this.remind = remind;
		this.mMainUIHandler = mMainUIHandler;
	}
	public static RoutePwdCheck getRoutePwdCheckInstance(RemindUtil remind,Handler mMainUIHandler){
		if(routePwdCheck ==null){
			// The lock is taken on ThreadManager.class, not this class. Each call's remind and
			// handler replace the earlier ones, so the toasts go to the screen asking now.
			synchronized (ThreadManager.class) {
				if(routePwdCheck ==null){
					routePwdCheck = new RoutePwdCheck(remind, mMainUIHandler);
				}
			}
		}
		routePwdCheck.remind = remind;
		routePwdCheck.mMainUIHandler = mMainUIHandler;
		return routePwdCheck;
	}
	/**
	 * Null or empty is rejected first, then anything under 8 characters: 7 fails and 8 passes.
	 * Only after that are separator characters looked for.
	 */
	public boolean CheckWpa(String strPwd) {
		int pwdLength;

		if (strPwd == null || strPwd.equals("")) {
			remind.sendToastMsg("Please input password", mMainUIHandler);

			return false;
		} else {
			pwdLength = strPwd.length();

			if (pwdLength < 8) {
				remind.sendToastMsg("Pass Phrase length should be larger than 8!", mMainUIHandler);

				return false;
			}
		}

		if (!CheckInjection(strPwd, pwdLength)) {
			remind.sendToastMsg("Invalid characters in Pass Phrase.", mMainUIHandler);
			return false;
		}
		return true;
	}

	public boolean CheckWep(String keyValue, int sp_wep_keyValue, int index) {
		int keyValuelength;

		// A null key gets the ASCII-length message whatever the key type. index is appended with
		// no space, so key 2 reads "wep key2".
		if (keyValue == null) {
			remind.sendToastMsg("Please input 5 or 13 characters of wep key"
					+ index, mMainUIHandler);

			return false;
		} else {
			keyValuelength = keyValue.length();
			if (sp_wep_keyValue == ASCII) {

				// An empty key is allowed; otherwise ASCII needs exactly 5 or 13 characters, so 6
				// is refused.
				if ((keyValuelength != 0) && (keyValuelength != 5)
						&& (keyValuelength != 13)) {
					remind.sendToastMsg(
							"Please input 5 or 13 characters of wep key"
									+ index, mMainUIHandler);
					return false;
				}
				if (!CheckInjection(keyValue, keyValuelength)) {
					remind.sendToastMsg("Wep key" + index
							+ " contains invalid characters!", mMainUIHandler);
					return false;
				}
			} else {

				// Hex allows empty, 10 or 26 digits, twice the ASCII lengths because two hex
				// digits make one byte.
				if ((keyValuelength != 0) && (keyValuelength != 10)
						&& (keyValuelength != 26)) {
					remind.sendToastMsg(
							"Please input 10 or 26 characters of wep key"
									+ index, mMainUIHandler);
					return false;
				}
				if (!CheckHex(keyValue, keyValuelength)) {
					remind.sendToastMsg("Invalid Wep key" + index + "format!", mMainUIHandler);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Rejects a semicolon, comma, carriage return or line feed among the first keyValuelength
	 * characters. A length past the end of the string throws StringIndexOutOfBoundsException.
	 */
	public boolean CheckInjection(String keyValue, int keyValuelength) {
		for (int i = 0; i < keyValuelength; i++) {
			if ((keyValue.charAt(i) == ';') || (keyValue.charAt(i) == ',')
					|| (keyValue.charAt(i) == '\r')
					|| (keyValue.charAt(i) == '\n')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Every counted character must be 0-9, a-f or A-F: "1A2b" passes, and "1G" fails at G.
	 */
	public boolean CheckHex(String keyValue, int keyValuelengt) {

		for (int i = 0; i < keyValuelengt; i++) {
			if (((keyValue.charAt(i) < '0') || (keyValue.charAt(i) > '9'))
					&& ((keyValue.charAt(i) < 'a') || (keyValue.charAt(i) > 'f'))
					&& ((keyValue.charAt(i) < 'A') || (keyValue.charAt(i) > 'F'))) {
				return false;
			}
		}
		return true;
	}

}
