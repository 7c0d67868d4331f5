package com.britevan.eyetv;

import java.util.ArrayList;

/**
 * Whitelist of manufacturer/model pairs. An empty or "*" manufacturer or model matches any;
 * matching ignores case. With no entries every vendor is allowed.
 */
public class VendorLimitations {

	private static final String WILDCARD = "*";

	private final ArrayList<String[]> mAllowedVendors = new ArrayList<String[]>();

	public void addAllowedVendor(String manufacturer, String model) {
		mAllowedVendors.add(new String[] { manufacturer, model });
	}

	public boolean isAllowedVendor(String manufacturer, String model) {
		if (mAllowedVendors.isEmpty()) {
			return true;
		}
		for (String[] vendor : mAllowedVendors) {
			if (matches(vendor[0], manufacturer) && matches(vendor[1], model)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matches(String allowed, String value) {
		// A null pattern also matches anything. A null value matches only such a wildcard pattern.
		if (allowed == null || allowed.length() == 0 || WILDCARD.equals(allowed)) {
			return true;
		}
		return allowed.equalsIgnoreCase(value);
	}
}
