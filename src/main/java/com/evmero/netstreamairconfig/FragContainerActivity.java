package com.evmero.netstreamairconfig;

/**
 * Height in pixels of the system bar below the wizard screens; the screens push their content down
 * by a third of it. NetStreamAirActivity measures it when it is created.
 */
public class FragContainerActivity {
	/**
	 * Static, so it keeps the last measured value. It stays 0 until NetStreamAirActivity has
	 * measured it.
	 */
	public static int bottomStatusHeight = 0;
}
