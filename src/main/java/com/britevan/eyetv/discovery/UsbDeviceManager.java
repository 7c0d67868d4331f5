/*
 * Turns an attached Android USB device into the app's device object. checkIntent accepts a device
 * from an attach intent only if it also appears in the UsbManager device list, and then records it
 * through Globals. getEyeTVDeviceFromUsbDevice gets an implementation class name for the device's
 * vendor and product ids from getDeviceClassName, which scans the device_filter XML resource. It
 * then opens the device to read descriptor strings through getUsbString and builds that class by
 * reflection. Failures are logged and yield null or an empty string rather than throwing.
 */
package com.britevan.eyetv.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.devices.base.EyeTVDeviceUSB;
import com.britevan.eyetv.utils.SystemUtils;
import com.britevan.eyetv.utils.TextUtils;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class UsbDeviceManager {
	protected static final String	TAG	= "UsbDeviceManager";

	/**
	 * Returns null when the device is null, the USB service is missing, no class name matches, the
	 * device cannot be opened, or any step throws.
	 */
	public static EyeTVDevice getEyeTVDeviceFromUsbDevice(UsbDevice device) {

		if (device == null)
			return null;

		UsbManager usbManager = (UsbManager) EyeTVApp.getAppContext().getSystemService(Context.USB_SERVICE);
		if (usbManager == null)
			return null;

		EyeTVDeviceUSB eyetvDevice = null;
		try {
			Globals.setUnsupportedUsbDevice(false); // reset it

			String deviceClassName = UsbDeviceManager.getDeviceClassName(device);
			Log.d(TAG, "### deviceClassName --->" + deviceClassName);
			if (deviceClassName != null && deviceClassName.length() > 0) {
				// A null connection means the device could not be opened, for example when the app
				// lacks permission for it.
				UsbDeviceConnection usbDeviceConnection = usbManager.openDevice(device);
				if (usbDeviceConnection != null) {
					Log.i(TAG, "open succeeded");
					String manufacturerString = UsbDeviceManager.getUsbString(usbDeviceConnection, 0);
					String productString = UsbDeviceManager.getUsbString(usbDeviceConnection, 1);
					String serialNumberString = UsbDeviceManager.getUsbString(usbDeviceConnection, 2);
					// The connection is only used to read the three strings and is closed here;
					// the constructed class receives only the UsbDevice.
					usbDeviceConnection.close();

					Log.i(TAG, "USB manufacturerString =" + manufacturerString);
					Log.i(TAG, "USB productString      =" + productString);
					Log.i(TAG, "USB serialNumberString =" + serialNumberString);

					// getUsbString returns "" rather than null on every failure, so the
					// manufacturer check is skipped when either string could not be read.
					if (manufacturerString.length() > 0 && productString.length() > 0) {
						// check if the manufacturer is one allowed for this app; a mismatch is only logged
						Context context = EyeTVApp.getAppContext();
						// The allowed list depends on substrings of the app name, and the first
						// matching branch wins. For example, a name containing both "iDTV" and
						// "Medion" gets only the iDTV list.
						String app_name = context.getString(R.string.app_name);

						List<String> theAllowedManufacturers = new ArrayList<String>();

						// iDTV
						if (app_name.contains("iDTV")) {
							theAllowedManufacturers.add("Dexatek");
						}
						// padTV
						else if (app_name.contains("PadTV")) {
							theAllowedManufacturers.add("Evmero");
							theAllowedManufacturers.add("MDTV Receiver");
						}
						// Medion
						else if (app_name.contains("Medion")) {
							theAllowedManufacturers.add("Medion");
							theAllowedManufacturers.add("Creatix");
						}
						// all other EyeTV apps
						else {
							theAllowedManufacturers.add("Britevan");
							theAllowedManufacturers.add("Evmero");
						}

						Log.i(TAG, "Verify USB manufacturer is valid for this app");
						Log.i(TAG, " ## app_name is         '" + app_name + "'");

						// Now compare that Manufacturer String with the allowed Strings
						boolean bNoMatchFound = true;

						for (String allowedManufacturerString : theAllowedManufacturers) {
							Log.i(TAG, " ## checking against    '" + allowedManufacturerString + "'");
							if (manufacturerString.equals(allowedManufacturerString)) {
								bNoMatchFound = false;
								break;
							}
						}

						if (bNoMatchFound) {
							Log.e(TAG, " ## ERROR: unsupported USB device!");
						}
					}

					// If the class is missing or does not extend EyeTVDeviceUSB, or if it has no
					// public UsbDevice constructor, the exception lands in the catch below and
					// null is returned.
					Class<? extends EyeTVDeviceUSB> deviceClass = Class.forName(deviceClassName).asSubclass(EyeTVDeviceUSB.class);
					if (deviceClass != null) {
						Constructor<? extends EyeTVDeviceUSB> deviceClassConstructor = deviceClass.getConstructor(UsbDevice.class);

						if (deviceClassConstructor != null) {
							eyetvDevice = deviceClassConstructor.newInstance(new Object[] { device });
							// The product string replaces the default name only when it is longer
							// than five characters, so a product string of "USB" keeps the default
							// name.
							if (productString != null && productString.length() > 5) {
								eyetvDevice.setDeviceName(productString);
							}
						} else {
							Log.e(TAG, "deviceClassConstructor not found for " + deviceClassName);
						}
					} else {
						Log.e(TAG, "deviceClass not found for " + deviceClassName);
					}
				} else {
					Log.e(TAG, "openDevice() failed for " + device);
					SystemUtils.printSystemInfo();

					// When opening fails on a device that matches this known system check, the
					// broken-USB flag is set for the rest of the app to read.
					if (SystemUtils.isSamsungGalaxyS4WithUsbBug()) {
						Globals.setBrokenUSBImplementation(true);
					}

				}
			} else {
				Log.e(TAG, "unknown device class " + deviceClassName);
			}
		} catch (Exception e) {
			Log.e(TAG, "### EXCEPTION ###");
			Log.exception(TAG, e);
		}

		return eyetvDevice;
	}

	/**
	 * whatString 0, 1 and 2 select the manufacturer, product and serial-number strings. The first
	 * transfer is a standard GET_DESCRIPTOR request for the 18-byte device descriptor.
	 */
	public static String getUsbString(UsbDeviceConnection usbDeviceConnection, int whatString) {
		String usbString = "";
		byte buffer[] = new byte[128];

		int ret = usbDeviceConnection.controlTransfer(0x80, 0x06, 0x0100, 0, buffer, 18, 1000);
		// 0x12 is 18, the full device descriptor length; its bytes 14 to 16 hold the string
		// indexes.
		if (ret == 0x12) {
			int offset = 0;
			if (whatString == 0)
				offset = buffer[14]; // iManufacturer
			else if (whatString == 1)
				offset = buffer[15]; // iProduct
			else if (whatString == 2)
				offset = buffer[16]; // iSerialNumber
			// An offset of 0 also occurs when the device has no such string, not only for an
			// invalid whatString.
			if (offset > 0) {
				// String descriptor 0 lists the supported language ids. Bytes 2 and 3 hold the
				// first one, little-endian: bytes 0x09, 0x04 give index 0x0409.
				ret = usbDeviceConnection.controlTransfer(0x80, 0x06, 0x0300, 0, buffer, 42, 1000);
				if (ret > 3) {
					int index = (buffer[3] << 8) + (buffer[2] & 255);
					// Requests the chosen string descriptor in that first language.
					ret = usbDeviceConnection.controlTransfer(0x80, 0x06, offset | 0x0300, index, buffer, 42, 1000);
					if (ret > 2) {
						int len = ret;
						// The text is UTF-16LE starting at byte 2, and only the low byte of each
						// unit is kept. For example, 'A',0,'b',0 becomes "Ab". With 42 bytes
						// requested, at most 20 characters are read.
						for (int i = 2; i < len; i += 2) {
							if (buffer[i] == 0)
								break;
							usbString += (char) buffer[i];
						}
					} else {
						Log.e(TAG, "cannot read string descriptor");
					}
				} else {
					Log.e(TAG, "cannot read string descriptor for getting language");
				}
			} else {
				Log.e(TAG, "invalid whatString " + whatString);
			}
		} else {
			Log.e(TAG, "cannot read device descriptor");
		}

		return usbString;
	}

	/**
	 * Returns "" when no entry in the resource matches the device's vendor and product ids.
	 */
	public static String getDeviceClassName(UsbDevice device) {
		Context context = EyeTVApp.getAppContext();
		String theDeviceClassName = "";

		int vendor_id = device.getVendorId();
		int product_id = device.getProductId();

		Log.i(TAG, String.format("checking vendor_id/product_id 0x%04X/0x%04X", vendor_id, product_id));

		XmlResourceParser xpp = null;
		try {
			// getIdentifier returns 0 when the app has no such XML resource.
			int id = context.getResources().getIdentifier("device_filter", "xml", context.getPackageName());
			if (id != 0) {
				xpp = context.getResources().getXml(id);
				xpp.next();
				int eventType = xpp.getEventType();
				int loc_vendor_id_low = 0;
				int loc_product_id_low = 0;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// A usb-device tag stores its ids for the device-class tag that follows
						// it. parseInt reads decimal text only, so hex text or a missing attribute
						// throws, ends the scan, and leaves the result empty.
						if (xpp.getName().equalsIgnoreCase("usb-device")) {
							loc_vendor_id_low = Integer.parseInt(xpp.getAttributeValue(null, "vendor-id"));
							loc_product_id_low = Integer.parseInt(xpp.getAttributeValue(null, "product-id"));
						} else
						{
							if (xpp.getName().equalsIgnoreCase("device-class")) {
								// A device-class tag with no preceding usb-device ids is ignored.
								if (loc_vendor_id_low != 0 && loc_product_id_low != 0) {
									String loc_deviceClassName = xpp.getAttributeValue(null, "name");
									Log.i(TAG, String.format("checking against vid/pid 0x%04X/0x%04X, className '%s'", loc_vendor_id_low, loc_product_id_low, loc_deviceClassName));

									if (vendor_id == loc_vendor_id_low && product_id == loc_product_id_low) {
										theDeviceClassName = loc_deviceClassName;
										// Leaving the loop still runs the finally block, which
										// closes the parser.
										break;
									}
								}
								// Clearing the ids makes each device-class tag pair only with the
								// usb-device tag just before it.
								loc_vendor_id_low = 0;
								loc_product_id_low = 0;
							}
						}
					}
					eventType = xpp.next();
				}
			} else {
				Log.e(TAG, "cannot get id of device_filter.xml");
			}
		} catch (Exception e) {
			Log.exception(TAG, e);
		} finally {
			if (xpp != null) {
				xpp.close();
			}
		}

		if (theDeviceClassName == null || theDeviceClassName.equals("")) {
			Log.w(TAG, String.format("vid/pid 0x%04X/0x%04X not supported", vendor_id, product_id));
		}

		return TextUtils.NoNullString(theDeviceClassName);
	}

	/**
	 * Only ACTION_USB_DEVICE_ATTACHED is handled; any other action is logged and ignored.
	 */
	public static void checkIntent(Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "intent: " + intent + "action: " + action);
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			Object extra = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (extra != null) {
				UsbDevice intendDevice = (UsbDevice) extra;
				Log.i(TAG, "checkIntent() ACTION_USB_DEVICE_ATTACHED device found: " + intendDevice);
				UsbManager usbManager = (UsbManager) EyeTVApp.getAppContext().getSystemService(Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
				Collection<UsbDevice> values = deviceList.values();
				boolean isFakeDevice = true;
				// The intent's device counts as real only if an equal device is currently listed
				// by UsbManager; otherwise it is logged and not recorded.
				for (UsbDevice mapDevice : values)
				{
					if (intendDevice.equals(mapDevice)) {
						Globals.addDiscoveredUsbDevice(mapDevice);
						isFakeDevice = false;
						break;
					}
				}
				if (isFakeDevice) {
					Log.e(TAG, "checkIntent() ACTION_USB_DEVICE_ATTACHED device is FAKE. Ignoring it: " + intendDevice);
				}
			} else {
				Log.e(TAG, "checkIntent() ACTION_USB_DEVICE_ATTACHED device NOT found ");
			}
		}
	}

}
