package com.britevan.eyetv.devices.base;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.utils.TextUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * A USB tuner stick. The native device drives the stick through the USB callbacks below, which
 * map to android.hardware.usb calls on the stick's first interface. Endpoints are addressed by
 * their index in that interface. UsbDeviceManager builds this class by reflection from the name
 * listed in res/xml/device_filter.xml, through the public (UsbDevice) constructor.
 */
public class EyeTVDeviceUSB extends EyeTVDevice
{
	private static final String TAG = "EyeTVDeviceUSB";

	protected UsbDevice mUsbDevice;
	protected UsbDeviceConnection mConnection = null;
	protected UsbInterface mInterface = null;
	protected HashMap<Integer, UsbRequest> mRequests = new HashMap<Integer, UsbRequest>();

	public EyeTVDeviceUSB(UsbDevice inUsbDevice)
	{
		super(DeviceType.USB, ConnectionType.USB,
				TextUtils.getStringFromResourceId(R.string.device_usb_default_name, "USB Tuner"));
		mUsbDevice = inUsbDevice;
	}

	public UsbDevice getUsbDevice()
	{
		return mUsbDevice;
	}

	/**
	 * Opens the stick and claims its first interface, then creates the native device with this
	 * object as its USB bridge.
	 */
	@Override
	protected void initializeGenericDevice()
	{
		UsbManager usbManager = (UsbManager) EyeTVApp.getAppContext().getSystemService(Context.USB_SERVICE);
		// openDevice gives null when there is no permission or the stick is gone. The native
		// device is still created then, and every transfer callback returns -1 because mConnection
		// stays null.
		mConnection = usbManager.openDevice(mUsbDevice);
		// The serial stays empty when the stick cannot be opened or reports none.
		String serial = "";
		if (mConnection != null)
		{
			serial = TextUtils.NoNullString(mConnection.getSerial());
			if (mUsbDevice.getInterfaceCount() > 0)
			{
				// Only interface 0 is claimed; the endpoint indexes sent by the library refer to
				// it.
				mInterface = mUsbDevice.getInterface(0);
				// true detaches a kernel driver that is bound to the interface.
				mConnection.claimInterface(mInterface, true);
			}
		}
		else
		{
			Log.e(TAG, "openDevice() failed for " + mUsbDevice.getDeviceName());
		}

		Log.i(TAG, String.format("create USB device 0x%04X/0x%04X at %s", mUsbDevice.getVendorId(),
				mUsbDevice.getProductId(), mUsbDevice.getDeviceName()));
		// No tuner mode is forced (0); the library uses the stick's default mode.
		mGenericDevice.createMicroDeviceJavaBridge(serial, mUsbDevice.getDeviceName(), mUsbDevice.getVendorId(),
				mUsbDevice.getProductId(), 0, this);
	}

	/**
	 * Runs after the native device is gone: frees the requests and closes the stick.
	 */
	@Override
	protected void releaseGenericDeviceAfter()
	{
		// The requests are closed while the connection they were initialized on is still open.
		synchronized (mRequests)
		{
			for (UsbRequest request : mRequests.values())
			{
				request.close();
			}
			mRequests.clear();
		}

		if (mConnection != null)
		{
			if (mInterface != null)
			{
				// The interface is released before the connection that claimed it is closed.
				mConnection.releaseInterface(mInterface);
				mInterface = null;
			}
			mConnection.close();
			mConnection = null;
		}
	}

	private UsbEndpoint getEndpoint(int inIndex)
	{
		UsbEndpoint endpoint = null;
		// An index out of range, or no claimed interface, gives null. Callers turn that into -1,
		// null or 0.
		if (mInterface != null && inIndex >= 0 && inIndex < mInterface.getEndpointCount())
		{
			endpoint = mInterface.getEndpoint(inIndex);
		}
		return endpoint;
	}

	/** Copies length bytes from the start of the native buffer. */
	private static byte[] readBuffer(ByteBuffer inBuffer, int inLength)
	{
		byte[] data = new byte[inLength];
		// duplicate() leaves the native buffer's position and limit untouched. rewind() reads from
		// index 0 wherever the library left the position. A length above the limit throws
		// BufferUnderflowException.
		ByteBuffer source = inBuffer.duplicate();
		source.rewind();
		source.get(data, 0, inLength);
		return data;
	}

	/** Copies length bytes to the start of the native buffer. */
	private static void writeBuffer(ByteBuffer inBuffer, byte[] inData, int inLength)
	{
		// The same for writes: the position is untouched, and a length above the limit throws
		// BufferOverflowException.
		ByteBuffer target = inBuffer.duplicate();
		target.rewind();
		target.put(inData, 0, inLength);
	}

	@Override
	public int OnControlTransfer(int requestType, int request, int value, int index, ByteBuffer buffer, int length, int timeout)
	{
		if (mConnection == null)
		{
			return -1;
		}

		// Bit 7 of the request type gives the direction. For example 0xC0 is IN, so the bytes are
		// copied back after the transfer, while 0x40 sends the buffer's bytes.
		boolean isRead = (requestType & UsbConstants.USB_DIR_IN) != 0;
		byte[] data = isRead ? new byte[length] : readBuffer(buffer, length);
		int result = mConnection.controlTransfer(requestType, request, value, index, data, length, timeout);
		// Only the bytes actually received are copied back. A negative result leaves the buffer
		// unchanged.
		if (isRead && result > 0)
		{
			writeBuffer(buffer, data, result);
		}
		return result;
	}

	@Override
	public int OnBulkTransfer(int isWrite, int endpoint, ByteBuffer buffer, int length, int timeout)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endpoint);
		if (mConnection == null || usbEndpoint == null)
		{
			return -1;
		}

		// Any non-zero isWrite means OUT, from the buffer to the stick.
		byte[] data = (isWrite != 0) ? readBuffer(buffer, length) : new byte[length];
		int result = mConnection.bulkTransfer(usbEndpoint, data, length, timeout);
		if (isWrite == 0 && result > 0)
		{
			writeBuffer(buffer, data, result);
		}
		return result;
	}

	/**
	 * Queues the buffer on the request created for the endpoint by OnCreateUsbRequest.
	 */
	@Override
	public boolean OnQueueBuffer(int endpoint, ByteBuffer buffer, int length)
	{
		UsbRequest request;
		synchronized (mRequests)
		{
			request = mRequests.get(endpoint);
		}
		// Without an earlier OnCreateUsbRequest for this endpoint, queueing gives false.
		return (request != null) && request.queue(buffer, length);
	}

	@Override
	public UsbRequest OnCreateUsbRequest(int endpoint)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endpoint);
		if (mConnection == null || usbEndpoint == null)
		{
			return null;
		}

		UsbRequest request = new UsbRequest();
		if (!request.initialize(mConnection, usbEndpoint))
		{
			Log.e(TAG, "UsbRequest.initialize() failed for endpoint " + endpoint);
			return null;
		}

		synchronized (mRequests)
		{
			// A second request for the same endpoint replaces and closes the first, so at most one
			// request per endpoint stays open.
			UsbRequest previous = mRequests.put(endpoint, request);
			if (previous != null)
			{
				previous.close();
			}
		}
		return request;
	}

	@Override
	public int OnGetEndPointAddress(int endPoint)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endPoint);
		// An unknown index gives 0, not an error code, and the same holds for the getters below.
		return (usbEndpoint != null) ? usbEndpoint.getAddress() : 0;
	}

	@Override
	public int OnGetEndPointAttributes(int endPoint)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endPoint);
		return (usbEndpoint != null) ? usbEndpoint.getAttributes() : 0;
	}

	@Override
	public int OnGetEndPointMaxPacketSize(int endPoint)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endPoint);
		return (usbEndpoint != null) ? usbEndpoint.getMaxPacketSize() : 0;
	}

	@Override
	public int OnGetEndPointInterval(int endPoint)
	{
		UsbEndpoint usbEndpoint = getEndpoint(endPoint);
		return (usbEndpoint != null) ? usbEndpoint.getInterval() : 0;
	}
}
