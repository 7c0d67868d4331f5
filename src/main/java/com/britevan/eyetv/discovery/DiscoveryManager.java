/*
 * Runs network device discovery on a background thread that combines multicast DNS, through
 * BonjourManager, with SSDP searches for SAT>IP and Netstream cable servers. startIPDiscovery
 * creates an IPDiscoveryManagerThread only when a discovery kind is enabled and WiFi or Ethernet
 * is up. That thread sets up both discovery kinds, then polls every 200 ms, tears them down and
 * sets them up again on a timer, and picks a fallback current device when none is found. SSDP
 * packets are read by a separate DiscoverySSDPThread that adds and removes SAT>IP devices in
 * Globals. stopIPDiscovery interrupts the manager thread, which then releases everything on its
 * way out.
 */
package com.britevan.eyetv.discovery;

import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.EyeTVDeviceTivizen;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.ActivityUtils;
import com.britevan.eyetv.utils.NetworkUtils;
import com.britevan.eyetv.utils.TextUtils;
import com.britevan.eyetv.utils.ThreadUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Vector;

import org.ray.upnp.Device;
import org.ray.upnp.ssdp.SSDP;
import org.ray.upnp.ssdp.SSDPNotifyMsg;
import org.ray.upnp.ssdp.SSDPRespMsg;
import org.ray.upnp.ssdp.SSDPSearchMsg;
import org.ray.upnp.ssdp.SSDPSocket;

public class DiscoveryManager
{
    protected static final String TAG = "DiscoveryManager";
    
    /**
     * Restart periods in milliseconds for the manager loop: the short one applies while no current
     * device is set or nothing has been discovered, the long one otherwise.
     */
    protected final int DISCOVERY_RESTART_INTERVAL_SHORT      = 7000;	 // 7 seconds
    protected final int DISCOVERY_RESTART_INTERVAL_LONG       = 30000; // 30 seconds
    /**
     * Number of restart cycles without a current device after which the saved last device is
     * cleared and the first discovered device is chosen.
     */
    protected final int RESET_CURRENT_DEVICE_AFTER_FAILURES   = 2;
    
    /**
     * Non-null means running; stopIPDiscovery clears it right after interrupting, without waiting
     * for the thread to end.
     */
    protected IPDiscoveryManagerThread mIPDiscoveryThread = null;
    
    public DiscoveryManager()
    {    	
    }

    public void startIPDiscovery()
    {
        // Start only if not already running
        if((Feature.Device.needsSSDPDiscovery() || Feature.Device.needsBonjourDiscovery()) && !isIPDiscoveryRunning())
        {
            // If neither network is connected, nothing starts and the field stays null, so a later
            // call can try again.
            boolean isWiFiConnected = NetworkUtils.isWiFiConnected();
            boolean isEthernetConnected = NetworkUtils.isEthernetConnected();
            if(isWiFiConnected || isEthernetConnected)
            {
                mIPDiscoveryThread = new IPDiscoveryManagerThread(isWiFiConnected, isEthernetConnected);
                mIPDiscoveryThread.start();
            }
        }
    }

    public void stopIPDiscovery()
    {
        if(null != mIPDiscoveryThread)
        {
        	// The thread's own interrupt override sets the flag its loop tests, and the thread
        	// then releases Bonjour and SSDP discovery itself.
        	mIPDiscoveryThread.interrupt();
        	mIPDiscoveryThread = null;
        }
    }
    
    public boolean isIPDiscoveryRunning()
    {
        return (null != mIPDiscoveryThread);
    }

    /**
     * Owns one SSDP socket: it sends the searches, then reads packets until it is interrupted or a
     * receive fails.
     */
    public class DiscoverySSDPThread extends Thread
    {
        protected final int SSDP_MSEARCH_REPEATS = 3;
	    protected InetAddress mIpAddress = null;	
		private SSDPSocket mSSDPSocket = null;
	
		public DiscoverySSDPThread(InetAddress ipAddress)
        {
            mIpAddress = ipAddress;
	    }
	    
		protected synchronized void closeSocket()
		{
	    	if(null != mSSDPSocket)
	    	{
				mSSDPSocket.close();
				mSSDPSocket = null;
	    	}
		}
 
	    @Override
	    public void interrupt()
	    {
	    	// The socket is closed before the interrupt flag is set because run() checks the flag
	    	// only between packets, so a waiting receive would not see it.
	    	closeSocket();
	    	super.interrupt();
	    }

        /**
         * Fetches the device description from the LOCATION URL and keeps the device only if its
         * type is one of the two server URNs, its friendly name is not blacklisted, and its
         * manufacturer and model are allowed. The device is registered under the packet's sender
         * address with fixed port 554, not under the host in LOCATION, and an empty friendly name
         * becomes SAT>IP server.
         */
        protected void addSatipDevice(DatagramPacket dp)
        {
	    	// Create Device instance
	    	String xmlLocation = SSDP.parseHeaderValue(dp, "LOCATION");        	
	    	if(null != xmlLocation && xmlLocation.length() > 0)
	    	{
	    		// Check device type
	    		Device device = Device.createInstanceFromXML(xmlLocation);
	    		boolean isSaTipDevice = false;

	    		// SAT>IP device
				if("urn:ses-com:device:SatIPServer:1".equalsIgnoreCase(device.deviceType))
				{
					isSaTipDevice = true;
				}
				// Netstream device
				else if("urn:britevan-com:device:NetstreamCableServer:1".equalsIgnoreCase(device.deviceType))
				{
					isSaTipDevice = true;
				}

	    		// Blacklisted devices
				if(isSaTipDevice)
				{
		    		if(Feature.isBlacklistedDevice(device.friendlyName))
		    		{
		    			isSaTipDevice = false;
		    		}
				}

				// Check allowed devices
	    		if(isSaTipDevice)
	    		{
	    			// Get allowed device types and compare with current device.
		    		isSaTipDevice = Feature.isAllowedDevice(device.manufacturer, device.modelName);
	    		}
	    		
	    		// Create device
	    		if(isSaTipDevice)
	    		{
        	    	String deviceName = (!TextUtils.isEmptyString(device.friendlyName)) ? device.friendlyName : "SAT>IP server";

        	    	// Create device
        	    	int DEFAULT_SAT_IP_PORT = 554;
        	    	EyeTVDevice satipDevice = new EyeTVDeviceSATIP(deviceName, dp.getAddress().getHostAddress(),
            	    		DEFAULT_SAT_IP_PORT, device.manufacturer, device.modelName, device.UDN, device.serialNumber, device.CAPS);
        	    	
        	        Globals.addDiscoveredDevice(satipDevice, true, true, false);
	    		}
	    	}
        }
	    
	    /**
	     * Looks the device up only by the sender address of the byebye packet, which matches what
	     * addSatipDevice stored; an unknown address is ignored.
	     */
	    protected void removeSatipDevice(DatagramPacket dp)
	    {
	        EyeTVDevice device = Globals.getSatipDeviceWithIp(dp.getAddress().getHostAddress());
	        if(null != device)
	        {
	        	// Remove device from list
	            Globals.removeDiscoveredDevice(device, false);
	        }
	    }

        @Override
        public void run()
        {
			// A one-second delay comes before the socket opens; a true result from the sleep is
			// treated as a request to stop, and then no socket is created.
			boolean bTerminateThread = ThreadUtils.sleep(1000);

	        // Send multiple M-SEARCH messages since the network might not recognize the first one
			SSDPSearchMsg msearchMsg = new SSDPSearchMsg("ST:urn:ses-com:device:SatIPServer:1");
	        SSDPSearchMsg msearchMsg4C = new SSDPSearchMsg("ST:urn:britevan-com:device:NetstreamCableServer:1");
	        // The Netstream cable search and notifications are used only when the running package
	        // is the Netstream app.
	        boolean isNetstreamApp = ActivityUtils.getAppPackageName().equals("com.britevan.eyetv.netstream");
	        
	        if(!bTerminateThread)
	        {
		        try
		        {
		            // create socket
		            mSSDPSocket = new SSDPSocket(mIpAddress, false);
		            	
		            // send messages
		            for(int i = 0; i < SSDP_MSEARCH_REPEATS; i++)
		            {
		                mSSDPSocket.send(msearchMsg.toString());
		                if(isNetstreamApp)
		                {
		                    mSSDPSocket.send(msearchMsg4C.toString());
		                }
		            }
                    // Globals records whether searching started; in the controlled restart mode a
                    // failure also lets the manager thread restart discovery.
                    Globals.setSSDPDiscoveryFailedToStart(false);
		        }
		        catch(Exception e)
		        {
		        	Log.exception(TAG, e);
                    Globals.setSSDPDiscoveryFailedToStart(true);
		            if(Feature.Debug.ControlledDeviceDiscoveryRestart)
		            {
                        Globals.setAllowDeviceDiscoveryRestart(true);
                    }
		            if(null != mSSDPSocket)
		            {
		                mSSDPSocket.close();
		            }
		            mSSDPSocket = null;
		        }

	            // A local copy is used because interrupt() may null the field from another thread
	            // while this loop still needs the socket to read from and to close.
	            SSDPSocket ssdpSocket = mSSDPSocket;
	            if(null != ssdpSocket)
		        {				
					do
					{
						// Termination is checked before each receive, after it (the packet is then
						// dropped), and through the 10 ms pause between reads.
						if(!bTerminateThread)
						{
							bTerminateThread = isInterrupted();
						}
						
						if(!bTerminateThread)
						{
							DatagramPacket dp = null;
							try
							{
								dp = ssdpSocket.receive();
								if(!bTerminateThread)
								{
									// Search responses are accepted without a notification-type
									// check. Notifications must come from a SAT>IP server, or from
									// a Netstream cable server in the Netstream app; an alive
									// message adds the device, a byebye removes it, and an update
									// does nothing.
									if(SSDPRespMsg.isSSDPRespMsg(dp))
									{
									    addSatipDevice(dp);
									}
									else if(SSDPNotifyMsg.isSSDPNotifyMsg(dp) && (SSDPNotifyMsg.isSatipServer(dp) || (SSDPNotifyMsg.isNetstream4CServer(dp) && isNetstreamApp)))
									{
									    if(SSDPNotifyMsg.isAlive(dp))
									    {
										    addSatipDevice(dp);
									    }
									    else if(SSDPNotifyMsg.isByeBye(dp))
									    {
									    	removeSatipDevice(dp);
									    }
									    else if(SSDPNotifyMsg.isUpdate(dp))
									    {
									        // Ignore update messages.
									    }
									}
								}
							}
							catch(Exception e)
							{
								// A packet that cannot be handled is skipped. A receive error,
								// including the one raised when interrupt() closes the socket,
								// ends the loop.
								Log.exception(TAG, e);
								// dp is still null only when receive itself failed; an error while
								// handling a received packet leaves dp set, and the loop goes on.
								if(null == dp)
								{
									ssdpSocket.close();
									break;
								}
							}
						}

						if(!bTerminateThread)
						{
							bTerminateThread = ThreadUtils.sleep(10);
						}
					}
					while(!bTerminateThread);

		            ssdpSocket.close();
	            }
	        }
        }
    }


    /**
     * Supervises discovery: it owns the WiFi helper, the BonjourManager and the SSDP thread, and
     * rebuilds them on a timer.
     */
    public class IPDiscoveryManagerThread extends Thread
    {
	    /**
	     * The loop tests this field, which only this class's interrupt() sets, rather than the
	     * thread's interrupt status.
	     */
	    protected boolean mIsInterruptedInternal = false;
		protected WifiManager mWifiManager = null;
		protected BonjourManager mBonjourManager = null;
	    private DiscoverySSDPThread mSSDPDiscovery = null;
	    protected boolean mIsWifiConnected = false;
	    protected boolean mIsEthernetConnected = false;
	    
	    public IPDiscoveryManagerThread(boolean isWifiConnected, boolean isEthernetConnected)
	    {
	    	mIsWifiConnected = isWifiConnected;
	    	mIsEthernetConnected = isEthernetConnected;
	    }

	    @Override
	    public void interrupt()
	    {
	    	mIsInterruptedInternal = true;
	    	super.interrupt();
	    }
	    
	    protected void initializeDiscovery()
	    {
	    	// Releasing first lets this method serve both at startup and for each restart without
	    	// leaving an old browser, socket or thread running. Clearing the restart permission
	    	// means that, in the controlled restart mode, the next restart waits until something
	    	// grants permission again.
	    	releaseDiscovery();
            Globals.setAllowDeviceDiscoveryRestart(false);

	    	InetAddress ipAddress = null;
	    	// WiFi is chosen when both networks are up. The WiFi helper is created only here, so
	    	// on Ethernet mWifiManager stays null and BonjourManager receives null.
	    	if(mIsWifiConnected)
	    	{
	    		mWifiManager = new WifiManager();
		        ipAddress = mWifiManager.getIPAddress();
	    	}
	    	else if(mIsEthernetConnected)
	    	{
		        // Ethernet => use the IPv4 address.
	            ipAddress = NetworkUtils.getEthernetIp4Address(); 
	    	}
			
        	// Localhost is a last resort; if even that fails, neither Bonjour nor SSDP starts in
        	// this cycle, and the timed restart tries again.
        	if(null == ipAddress)
            {
                Log.w(TAG, "IP address not available. Use localhost");
        		try
        		{
	            	ipAddress = InetAddress.getLocalHost();
        		}
        		catch(Exception e)
        		{
        	        Log.e(TAG, "IP address of localhost not available");
        			Log.exception(TAG, e);
        			return;
        		}
            }
	        
	        if(null != ipAddress)
	        {
	            if(Feature.Device.needsBonjourDiscovery())
	            {
	                // Initialize BonjourManager
	                mBonjourManager = new BonjourManager(mWifiManager, ipAddress);
	                
	                // Always create the Tivizen device for the static Tivizen address (if connected).
	                boolean bBonjourStarted = mBonjourManager.startDiscovery();
	                // The fixed Tivizen device is added only on a direct Tivizen link with the
	                // Britevan port open, and only over WiFi, because the SSID names it.
	                if(bBonjourStarted && mBonjourManager.isStaticTivizenDevice() && EyeTVDeviceTivizen.isBritevanPortOpen())
	                {
	                    if(null != mWifiManager)
	                    {
	                        String netName = mWifiManager.getSSID();
	                        if(netName.length() <= 0)
	                        {
	                            netName = String.format("Tivizen %s", EyeTVDeviceTivizen.STATIC_ADDRESS);
	                        }
	                            
	                    	EyeTVDevice device = new EyeTVDeviceTivizen(netName, EyeTVDeviceTivizen.STATIC_ADDRESS, EyeTVDeviceTivizen.BRITEVAN_PORT);
	                    	Globals.addDiscoveredDevice(device, true, true, false);
	                    }
	                }
	            }
	            
	            // SSDP gets its own thread because its receive loop blocks.
	            if(Feature.Device.needsSSDPDiscovery())
	            {
		            // Start discovery thread
		            mSSDPDiscovery = new DiscoverySSDPThread(ipAddress);
		            mSSDPDiscovery.start();
	            }
	        }
	    }
	    
	    protected void releaseDiscovery()
	    {
            if(null != mBonjourManager)
	        {
	            mBonjourManager.stopDiscovery();
	            mBonjourManager = null;
	        }
	        
	        // Interrupting closes the socket, and the join lets the read loop finish before the
	        // reference is dropped; after 2 seconds the method moves on either way.
	        if(null != mSSDPDiscovery)
	        {
                mSSDPDiscovery.interrupt();
           	
                // Wait up to 2 seconds for the thread to end.
                ThreadUtils.join(mSSDPDiscovery, 2000);
	            mSSDPDiscovery = null;
	        }

	        if(null != mWifiManager)
        	{
	        	mWifiManager.release();
        		mWifiManager = null;
        	}
	    }

        @Override
        public void run()
        {
            // Start discovery before starting the loop
            initializeDiscovery();

            // Time of the last setup; restarts are measured from it, not from the start of the
            // thread.
            long discoveryStartedTimestamp = System.currentTimeMillis();
            int discoverCurrentDeviceFailures = 0;
            do
            {
                long discoveryIntervalTime = DISCOVERY_RESTART_INTERVAL_LONG;
                if(null == Globals.getCurrentDevice() || Globals.getDiscoveredDevicesCount() <= 0)
                {
					discoveryIntervalTime = DISCOVERY_RESTART_INTERVAL_SHORT;
                }
                // Restart IP discovery?
                // Short interval while no device is known, long interval otherwise.
                if((DISCOVERY_RESTART_INTERVAL_SHORT == discoveryIntervalTime || Feature.Device.needsSSDPDiscovery()) && 
                	 discoveryStartedTimestamp + discoveryIntervalTime < System.currentTimeMillis()) 
                {
                	// A restart fires once the chosen interval has passed, but on the long
                	// interval only if SSDP is enabled, so with Bonjour alone a known device stops
                	// the restarts. For example, with a current device and SSDP on, setup repeats
                	// about every 30 s, checked in 200 ms steps; with no device it repeats every 7
                	// s. In the controlled mode, release and setup happen only while Globals
                	// allows restarts.
                	if(!Feature.Debug.ControlledDeviceDiscoveryRestart || Globals.isDeviceDiscoveryRestartAllowed())
                	{
	                    releaseDiscovery();
                	}

        			// The failure count rises only on restart cycles with no current device and no
        			// change in progress, and it returns to zero only on reaching the limit. With
        			// no device, the fallback therefore runs on every second 7-second cycle.
        			if(null == Globals.getCurrentDevice() && !Globals.isCurrentDeviceChangeInProgress())
                    {
                        // Select the first discovered device after repeated failures to find the current device.
                        if(++discoverCurrentDeviceFailures == RESET_CURRENT_DEVICE_AFTER_FAILURES)
                        {
                    		Settings.Device.LastDevice.setValue(EyeTVDevice.DeviceType.UNKNOWN, "");
                    		
                            Vector<EyeTVDevice> devices = Globals.getDiscoveredDevices();
                        	if(null != devices && devices.size() > 0)
                        	{
                                EyeTVDevice firstDevice = devices.get(0);
                                Globals.setCurrentDevice(firstDevice, true);
                        	}
                        	else if(Feature.Debug.ControlledDeviceDiscoveryRestart)
                            {
                            	// No devices found => allow the discovery to be restarted
	                            releaseDiscovery();
                                Globals.setAllowDeviceDiscoveryRestart(true);
                            }
                            discoverCurrentDeviceFailures = 0;
                        }
                    }

                	// Start discovery
                	if(!Feature.Debug.ControlledDeviceDiscoveryRestart || Globals.isDeviceDiscoveryRestartAllowed())
                	{
	                    initializeDiscovery();
                	}
					// The timestamp is reset even when the controlled mode skipped the restart, so
					// the next check again waits a full interval.
					discoveryStartedTimestamp = System.currentTimeMillis();
                }

				if(!mIsInterruptedInternal)
			    {
			        ThreadUtils.sleep(200);
			    }
            }
			while(!mIsInterruptedInternal);
            
            // Stop all discovery activities.
            releaseDiscovery();
        }
    }
}
