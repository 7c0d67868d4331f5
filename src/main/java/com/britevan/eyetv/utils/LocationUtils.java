/*
 * Reports whether network-based location is usable and turns the device's last known position into
 * a street address. isWifiLocationServiceEnabled checks location permission and the network
 * provider's state; getFromLocation reads the cached fix from the GPS or network provider,
 * reverse-geocodes it with the default locale and passes any result to debugPrintAddress for
 * logging. No state is shared beyond the log tag.
 */
package com.britevan.eyetv.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.britevan.eyetv.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location helpers.
 */
public class LocationUtils
{  
	private static final String TAG = "LocationUtils";
	
    /** 
     * Check if the network location provider is enabled and a location permission is granted
     * @param context the current context
     * @return true if location services are enabled
     */
    public static boolean isWifiLocationServiceEnabled(Context context) {
        boolean isLocationSupported = false;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if(locationManager != null) {
            // Either fine or coarse permission is enough; with neither, the provider is never
            // queried and the method returns false.
            boolean isLocationPermitted = SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                                          SystemUtils.isPermissionGranted(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if(isLocationPermitted) {
            	// Only the network provider is checked, so a true result says nothing about GPS
            	// availability.
            	isLocationSupported = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
            else {
                Log.e(TAG, "ERROR: Provider " + LocationManager.NETWORK_PROVIDER + " requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            }
        }
        // False when the location service is absent, permission is missing or the network provider
        // is off.
        return isLocationSupported; 	
    }
    
    
	public static Address getFromLocation(Context context, boolean useGps)
	{
		Address address = null;
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // No new fix is requested; the cached location may be null if the chosen provider has
            // none, and then the method returns null.
            Location location = locationManager.getLastKnownLocation(useGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
            if (location != null && geoCoder != null) {
				try {
					// A result limit of 1 means only the closest match is used. An IOException
					// from the geocoder is logged and null is returned.
					List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						address = addresses.get(0);
						debugPrintAddress(address);
					}
				} catch (IOException e) {
					Log.exception(TAG, e);
				}
            }
        }
		return address;
	}

	/**
	 * The address must not be null.
	 */
	public static void debugPrintAddress(Address address) {
		Log.d(TAG, "AdminArea = " + address.getAdminArea());
		Log.d(TAG, "CountryCode = " + address.getCountryCode());
		Log.d(TAG, "CountryName = " + address.getCountryName());
		Log.d(TAG, "FeatureName = " + address.getFeatureName());
		Log.d(TAG, "Locality = " + address.getLocality());
		Log.d(TAG, "Phone = " + address.getPhone());
		Log.d(TAG, "PostalCode = " + address.getPostalCode());
		Log.d(TAG, "Premises = " + address.getPremises());
		Log.d(TAG, "SubAdminArea = " + address.getSubAdminArea());
		Log.d(TAG, "SubLocality = " + address.getSubLocality());
		Log.d(TAG, "Thoroughfare = " + address.getThoroughfare());
		Log.d(TAG, "Url = " + address.getUrl());
	}
}
