/*
 * Finds EyeTV-related network devices by multicast DNS and turns each resolved service into a
 * device object that is handed to Globals. startDiscovery first checks whether the WiFi address
 * lies in a fixed Tivizen subnet; if so, it only sets a flag and creates no browser. Otherwise it
 * creates a JmDNS browser on the given address and subscribes this object to three service types.
 * JmDNS then calls serviceResolved, which sorts the service by its application name, first
 * property name and instance name, and builds a Tivizen or Netstream device. stopDiscovery undoes
 * the subscriptions and clears the flag.
 */
package com.britevan.eyetv.discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.EyeTVDeviceNetstream;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.utils.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class BonjourManager implements ServiceListener
{
    private static final String TAG = "BonjourManager";
    
    /**
     * Non-null only between a successful startDiscovery and the next stopDiscovery; a second
     * startDiscovery while it is set creates nothing and returns false.
     */
    private JmDNS mBrowser;
    private InetAddress mIpAddress;
    private WifiManager mWifiManager;
    /**
     * Set by startDiscovery when the direct Tivizen link is detected and read by
     * isStaticTivizenDevice; stopDiscovery clears it.
     */
    private boolean mStaticTivizenDiscovery = false;
    
    public BonjourManager(WifiManager wifiManager, InetAddress ipAddress)
    {
        mWifiManager = wifiManager;
        mIpAddress = ipAddress;
    }
    
    private boolean isDirectTivizenConnection()
    {
        // Checks whether the app is directly connected to the Tivizen network.
        boolean isTivizenConnection = false;
        if(Feature.Device.DetectTivizen && null != mWifiManager)
        {
			long ipaddress = 0;
			long netmask = 0;
			
			DhcpInfo dhcpInformation = mWifiManager.getDhcpInfo();
			// DHCP data is unusable when it is missing or when its own or server address is zero.
			// The connection info then supplies the address, paired with a fixed mask because it
			// carries no netmask.
			if(null == dhcpInformation || 0 == dhcpInformation.ipAddress || 0 == dhcpInformation.serverAddress)
			{
				// Fall back to the WiFi connection info
				android.net.wifi.WifiManager wifiManagerObject = (android.net.wifi.WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
				if(null != wifiManagerObject)
				{
					WifiInfo wifiInfo = wifiManagerObject.getConnectionInfo();
					if(null != wifiInfo)
					{
						ipaddress = wifiInfo.getIpAddress();
						netmask = 0x00FFFFFF;
					}
				}
			}
			else
			{
				ipaddress = dhcpInformation.ipAddress;
				netmask = dhcpInformation.netmask;
			}
        	
			// A zero address or mask means there is no usable network information, so the result
			// stays false.
			if(0 != ipaddress && 0 != netmask)
			{
		        final long TIVIZEN_IP_MASK = 0x0010A8C0;
		        // The fixed subnet value and the current address are masked with the same netmask,
		        // so only their network parts are compared and the host part of the address is
		        // ignored.
		        if((TIVIZEN_IP_MASK & netmask) == (ipaddress & netmask))
		        {
	        		isTivizenConnection = true;
		        }
			}
        }
        return isTivizenConnection;
    }

    public boolean startDiscovery()
    {
        // Log JmDNS messages
    	boolean result = true;
        boolean logBonjourManager = false;
        if(logBonjourManager)
        {
            ConsoleHandler handler = new ConsoleHandler();
            handler.setLevel(Level.FINEST);
    
            for(Enumeration<String> e = LogManager.getLogManager().getLoggerNames(); e.hasMoreElements();)
            {
                String name = e.nextElement();
                Logger logger = Logger.getLogger(name);
                logger.addHandler(handler);
                logger.setLevel(Level.FINEST);
            }
        }
        // The app is currently connected to the Tivizen. No discovery is needed.
		if(isDirectTivizenConnection())
        {
            mStaticTivizenDiscovery = true;
        }
	    else
        {
            // From here false is returned unless a browser is created, which includes the cases
            // where a browser already exists or no address was given.
            result = false;
            if(null == mBrowser && null != mIpAddress)
            {
            	try
            	{
            		mBrowser = JmDNS.create(mIpAddress);
            		// The same listener is registered for three types; the remove calls in
            		// stopDiscovery list exactly these strings so that all three are unsubscribed.
            		mBrowser.addServiceListener("_tcp.local.", this);
            		mBrowser.addServiceListener("_tivizen._tcp.local.", this);
            		mBrowser.addServiceListener("_http._tcp.local.", this);
            		result = true;
            	}
            	catch(IOException e)
            	{
            		Log.exception(TAG, e);
            	}
            }
        }
		return result;
    }

    public void stopDiscovery()
    {
        if(null != mBrowser)
        {
            mBrowser.removeServiceListener("_tcp.local.", this);
            mBrowser.removeServiceListener("_tivizen._tcp.local.", this);
            mBrowser.removeServiceListener("_http._tcp.local.", this);
            
            try
            {
            	mBrowser.close();
            }
            catch(Exception e)
            {
            	Log.exception(TAG, e);
            }
      		
            mBrowser = null;
        }
        mStaticTivizenDiscovery = false;        
    }

    public boolean isStaticTivizenDevice()
    {
        return mStaticTivizenDiscovery;
    }

    /**
     * Added and removed events are ignored: devices are reported only once JmDNS resolves a
     * service, and a vanished service is not removed here.
     */
    @Override
    public void serviceAdded(ServiceEvent event)
    {
    }

    @Override
    public void serviceRemoved(ServiceEvent event)
    {
    }

    @Override
    public void serviceResolved(ServiceEvent event)
    {
        // getDeviceFromServiceInfo returns null for unknown, EyeTV-typed or feature-disabled
        // services and for a Tivizen on another port; that value is passed on as it is.
        Globals.addDiscoveredDevice(getDeviceFromServiceInfo(event.getInfo()), true, true, false);
    }

    /**
     * The tests run in order, so a service whose application name is tivizen is TIVIZEN even if
     * its first property would match another type. Only the first property name from the
     * enumeration is checked; a service listing tomaversion first, for example, becomes NETSTREAM.
     * Missing info, or info without data, gives UNKNOWN.
     */
    protected int getDeviceTypeFromServiceInfo(ServiceInfo info)
    {
        int deviceType = EyeTVDevice.DeviceType.UNKNOWN;

        if(null != info && info.hasData())
        {
	        String sDeviceType = "";
	        String sDeviceName = info.getName();

	        Enumeration<String> info_enum = info.getPropertyNames();
	        if(null != info_enum && info_enum.hasMoreElements())
	        {
	        	sDeviceType = info_enum.nextElement();
	        }
	
	        if(null == sDeviceType)
	        {
	        	sDeviceType = "";
	        }
	
	        if(null == sDeviceName)
	        {
	        	sDeviceName = "";
	        }
	
	        if(info.getApplication().equals("tivizen"))
	        {
	        	deviceType = EyeTVDevice.DeviceType.TIVIZEN;
	        }
	        else if(sDeviceType.equals("tomaversion") || sDeviceType.equals("netstreamversion"))
	        {
	        	deviceType = EyeTVDevice.DeviceType.NETSTREAM;
	        }
	        else if(sDeviceName.startsWith("EyeTV") && sDeviceType.equals("path"))
	        {
	        	deviceType = EyeTVDevice.DeviceType.EYETV;
	        }
        }
        return deviceType;
    }

    /**
     * Only TIVIZEN and NETSTREAM produce objects, each using the first IPv4 address of the
     * service; EYETV and UNKNOWN both reach the default case and give null.
     */
    EyeTVDevice getDeviceFromServiceInfo(ServiceInfo serviceInfo)
    {
        EyeTVDevice device = null;
        
        int deviceType = getDeviceTypeFromServiceInfo(serviceInfo);
        switch(deviceType)
        {
            case EyeTVDevice.DeviceType.TIVIZEN:
            {
            	if(Feature.Device.DetectTivizen)
            	{
					int port = serviceInfo.getPort();
					// A Tivizen announced on a port that is not the Britevan port is logged and
					// ignored.
					if(EyeTVDeviceTivizen.isBritevanPort(port))
					{
		                String ipv4Address = NetworkUtils.getFirstIp4Address(serviceInfo.getInetAddresses());
						device = new EyeTVDeviceTivizen(serviceInfo.getName(), ipv4Address, port);
					}
					else
					{
						Log.e(TAG, String.format("Found Tivizen on wrong port %d", port));
					}
            	}
                break;
            }
            case EyeTVDevice.DeviceType.NETSTREAM:
            {
                if(Feature.Device.DetectNetstream)
                {
                    String ipv4Address = NetworkUtils.getFirstIp4Address(serviceInfo.getInetAddresses());
                    device = new EyeTVDeviceNetstream(serviceInfo.getName(), ipv4Address, serviceInfo.getPort());
                }
                break;
            }
            default:
            {
                // skip unknown device.
                break;
            }
        }
        return device;
    }
}
