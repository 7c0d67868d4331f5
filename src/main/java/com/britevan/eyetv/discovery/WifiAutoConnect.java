/*
 * Keeps the device joined to a Wi-Fi network whose SSID starts with a configured prefix, or to a
 * stored or requested name. startDiscovery takes a snapshot of the current network and all
 * configured networks, registers a receiver for scan-result broadcasts and starts a thread that
 * asks for a scan every few seconds. Each broadcast runs checkScanResults, which picks a matching
 * scan result through connectToSsid, adds and enables a configuration for it in
 * connectToScanResult, and updates the shared status and counter. stopDiscovery stops the thread,
 * can remove the prefixed networks and restore the snapshot, and unregisters the receiver.
 * checkConnectionStatus runs a one-off check on a separate instance.
 */
package com.britevan.eyetv.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.britevan.eyetv.EyeTVApp;
import com.britevan.eyetv.Feature;
import com.britevan.eyetv.Globals;
import com.britevan.eyetv.Log;
import com.britevan.eyetv.R;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.NetworkUtils;
import com.britevan.eyetv.utils.TextUtils;
import com.britevan.eyetv.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * Class to connect automatically to desired Wi-Fi networks,
 * for example Wi-Fi hot spots.
 */
public class WifiAutoConnect
{
    /**
     * Marks "no network". It equals the -1 that addNetwork returns on failure, so
     * connectToScanResult can pass that result through unchanged.
     */
    public static final int INVALID_NETWORK_ID 	= -1;

    private static final String TAG = "WifiAutoConnect";

    /**
     * Pending is set by startDiscovery. InUse means a configuration was enabled but the device is
     * not yet on a prefixed SSID. Connected makes checkScanResults skip all work and return true.
     * NotConnected is set by stopDiscovery and whenever a scan has no match.
     */
    public enum ConnectionStatus {
        connectionStatusNotConnected,
        connectionStatusPending,
        connectionStatusInUse,
        connectionStatusConnected
    };

    private WifiAutoConnectThread	mConnectThread = null;
    BroadcastReceiver				mWifiReceiver = null;
    /**
     * Only set when the network in use at startDiscovery does not start with the prefix.
     * stopDiscovery re-enables it as a fallback.
     */
    int								mInitialNetworkId = INVALID_NETWORK_ID;
    /**
     * Filled on each startDiscovery and matched by networkId in stopDiscovery to write the old
     * values back.
     */
    List<MyWifiConfig>				mWifiConfigurations = new ArrayList<MyWifiConfig>();
    private ConnectionStatus		mWifiConnectionStatus = ConnectionStatus.connectionStatusNotConnected;
    /**
     * Counts scan broadcasts in which a network was enabled but the device is still not on a
     * prefixed SSID. It is reset by stopDiscovery and after the in-use error is shown, but not
     * when a scan has no match.
     */
    private int						mScanResultCountInUse = 0;
    /**
     * Static, so it is shared by all instances and holds the receiver of the latest
     * checkConnectionStatus call.
     */
    private static WifiReceiver		sStatusReceiver = null;

    /**
     * A plain copy of the four fields that stopDiscovery writes back into the framework's
     * configuration objects.
     */
    class MyWifiConfig {
        public String	SSID; 			// unique name for this configuration
        public int		networkId;		// for internal use
        public int		priority;
        public int		status;
    }

    //  Usage story:
    //  startDiscovery() - stores current network settings and start Wlan scan thread.
    //

    
    public WifiAutoConnect()
    {
    }

    /**
     * Starts the wifi auto connect thread.
     */
    public void startDiscovery()
    {
        // Both the feature flag and the user setting must be on. stopDiscovery checks only the
        // flag, so cleanup still runs when the setting is off.
        if (!Feature.Wifi.AutoConnect || !Settings.Global.WifiAutoConnectEnabled.getValue())
        {
            return;
        }
        Log.i(TAG, "\\ startDiscovery");

        // Interrupts and joins any running thread, resets the status and counter, and unregisters
        // the receiver. With disconnectWifiNetwork false, no network is removed or restored, so a
        // second call replaces the old thread rather than running two.
        stopDiscovery(false, true, false);  //	stop thread but don't terminate the connection

        Context context = EyeTVApp.getAppContext();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        
        if(null != wifi)
        {
            if(NetworkUtils.isWiFiConnected())
            {
                WifiInfo info = wifi.getConnectionInfo();
                if (null != info)
                {
                    String currentSSID = info.getSSID();
                    // A prefixed network is not stored, so stopDiscovery never re-enables one of
                    // the networks it removes.
                    if(!NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, currentSSID))
                    {
                        mInitialNetworkId = info.getNetworkId();
                        Log.i(TAG, String.format("STORE mInitialNetworkId = %d", mInitialNetworkId));
                    }
                }
            }
            //get all configured networks
            List<WifiConfiguration> wifiConfiguration = wifi.getConfiguredNetworks();
            // Cleared even when getConfiguredNetworks returns null, which leaves an empty snapshot
            // and means nothing is restored later.
            mWifiConfigurations.clear();
            if(null != wifiConfiguration)
            {
                for (WifiConfiguration config : wifiConfiguration)
                {
                    Log.d(TAG, String.format("STORE   %-18s: status %d, network ID %2d, prio %d",
                            NetworkUtils.removeSSIDQuotes(config.SSID), config.status, config.networkId, config.priority));

                    MyWifiConfig myConfig = new MyWifiConfig();
                    myConfig.SSID 		= config.SSID;
                    myConfig.networkId 	= config.networkId;
                    myConfig.priority 	= config.priority;
                    myConfig.status 	= config.status;
                    mWifiConfigurations.add(myConfig);
                }
            }
        }

        // The stopDiscovery call above has just set this field to null, so a new receiver is built
        // here. With no SSID and self-unregistering off, it reacts to every scan until
        // stopDiscovery removes it.
        if (null == mWifiReceiver)
        {
            mWifiReceiver = getWifiReceiver(null, false);
            context.registerReceiver(mWifiReceiver, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }

        mWifiConnectionStatus = ConnectionStatus.connectionStatusPending;

        // The thread only triggers scans. Choosing and enabling a network happens in the receiver
        // when the results arrive.
        mConnectThread = new WifiAutoConnectThread();

        mConnectThread.start();
        Log.i(TAG, "/ startDiscovery");
    }

    /**
     * Stops the wifi auto connect thread.
     */
    public void stopDiscovery(boolean disconnectWifiNetwork, boolean keepCurrentConnection, boolean reassociateAnyOtherNetwork)
    {
        if (!Feature.Wifi.AutoConnect)
        {
            return;
        }
        Log.i(TAG, "\\ stopDiscovery");
        Log.i(TAG, String.format(" stopDiscovery: disconnectWifiNetwork = %d, keepCurrentConnection = %d, reassociateAnyOtherNetwork = %d",
                disconnectWifiNetwork?1:0, keepCurrentConnection?1:0, reassociateAnyOtherNetwork?1:0));

        // Reset before the thread is stopped, so a broadcast handled in the meantime starts from
        // NotConnected and a zero count.
        mWifiConnectionStatus = ConnectionStatus.connectionStatusNotConnected;
        mScanResultCountInUse = 0;

        if (null != mConnectThread)
        {
            // The interrupt is seen at the top of the thread's loop, which then ends. The
            // reference is dropped after the join even if the thread has not finished yet.
            mConnectThread.interrupt();
            ThreadUtils.join(mConnectThread, 2000); //wait max 2 Seconds for the connect thread to exit

            mConnectThread = null;
        }

        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // Networks are removed and the snapshot restored only on request and only when a prefix is
        // configured. With an empty prefix, this whole block is skipped.
        if(null != wifi && disconnectWifiNetwork && !Feature.Wifi.SSIDPrefix.isEmpty())
        {
            //remove all configured networks with the SSID prefix
            String connectedSSID = NetworkUtils.getSSID();
            String whiteListSSID = null;

            // The connected SSID is excluded from removal, so a prefixed network in use survives,
            // and the restore step below is skipped.
            if (keepCurrentConnection) {
                whiteListSSID = connectedSSID;
            }

            // Removal comes first, so the restore loop only sees the configurations that remain.
            removeAllNetworksWithSSIDPrefix(wifi, Feature.Wifi.SSIDPrefix, whiteListSSID);

            if (!keepCurrentConnection)
            {
                //restore previous network configurations (reactivate)
                boolean ownSSIDrestored = false;
                if(null != mWifiConfigurations)
                {
                    List<WifiConfiguration> wifiConfiguration = wifi.getConfiguredNetworks();
                    if(null != wifiConfiguration)
                    {
                        // Each remaining configuration is matched to the snapshot by networkId.
                        // Prefixed SSIDs are never overwritten, even when an id matches.
                        for (WifiConfiguration config : wifiConfiguration)
                        {
                            Log.v(TAG, String.format("RESTORE %-18s: status %d, network ID %2d, prio %d",
                                    NetworkUtils.removeSSIDQuotes(config.SSID), config.status, config.networkId, config.priority));

                            for (MyWifiConfig myConfig : mWifiConfigurations)
                            {
                                if(config.networkId == myConfig.networkId)
                                {
                                    if( !NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, config.SSID) )
                                    {
                                        config.SSID 		= myConfig.SSID;
                                        config.networkId 	= myConfig.networkId;
                                        config.priority 	= myConfig.priority;
                                        config.status 		= myConfig.status;

                                        Log.v(TAG, String.format("RESTORE %-18s: status %d, network ID %2d, prio %d",
                                                "  ->", config.status, config.networkId, config.priority));

                                        wifi.updateNetwork(config);

                                        // Only the entry that was CURRENT at snapshot time is
                                        // re-enabled, with disableOthers false. For example, a
                                        // snapshot entry with status CURRENT and id 3 leads to
                                        // enableNetwork(3, false), and the fallback below is
                                        // skipped.
                                        if (WifiConfiguration.Status.CURRENT == config.status)
                                        {
                                            Log.i(TAG, String.format("REENABLE -> %-16s (CURRENT)", config.SSID));
                                            wifi.enableNetwork(config.networkId, false);
                                            ownSSIDrestored = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Fallback when no CURRENT entry was restored. The stored initial network is
                // re-enabled only if the device is now unconnected or sits on a prefixed network,
                // so a connection the user made elsewhere is left alone.
                if (INVALID_NETWORK_ID != mInitialNetworkId && !ownSSIDrestored)
                {
                    // activate initial network id
                    if( (connectedSSID.isEmpty()) || (NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, connectedSSID)) )
                    {
                        Log.i(TAG, String.format("REENABLE -> %d (mInitialNetworkId)", mInitialNetworkId));
                        wifi.enableNetwork(mInitialNetworkId, false);
                    }
                }
            }
        }

        // Runs on every path past the feature check, including the restart call made from
        // startDiscovery.
        unregisterWifiReceiver();

        Log.i(TAG, "/ stopDiscovery");
    }

    /**
     * The framework throws if the receiver is not registered. The field is cleared either way, so
     * the next getWifiReceiver builds a fresh one.
     */
    private void unregisterWifiReceiver()
    {
        if (null != mWifiReceiver)
        {
            Context context = EyeTVApp.getAppContext();
            try
            {
                context.unregisterReceiver(mWifiReceiver);
            }
            catch(Exception e) {
                // just to prevent a crash
            }
            mWifiReceiver = null;
        }
    }

    /**
     * Returns the existing receiver when there is one, and the arguments are then ignored. For
     * example, calling with a name and true after startDiscovery yields the discovery receiver,
     * which has no SSID and does not unregister itself.
     */
    public WifiReceiver getWifiReceiver(String SSID, boolean unregisterSelf)
    {
        if (null == mWifiReceiver)
        	mWifiReceiver = new WifiReceiver(SSID, unregisterSelf);

        return (WifiReceiver)mWifiReceiver;
    }

    /**
     * Removes every configured network whose SSID starts with the prefix, except one whose SSID
     * equals excludedSSID. Each is first given priority 0 and updated, then disabled, then
     * removed.
     */
    public static void removeAllNetworksWithSSIDPrefix(android.net.wifi.WifiManager wifi, String SSIDprefix, String excludedSSID)
    {
        if (null == wifi) {
            return;
        }

        boolean bExclude;
        List<WifiConfiguration> wifiConfiguration = wifi.getConfiguredNetworks();

        if (null != wifiConfiguration)
        {
            for (WifiConfiguration config : wifiConfiguration)
            {
                if (NetworkUtils.checkSSIDStartsWith(SSIDprefix, config.SSID))
                {
                    bExclude = NetworkUtils.checkSSIDEquals(excludedSSID, config.SSID);
                    if (!bExclude)
                    {
                        config.priority = 0;
                        wifi.updateNetwork(config);
                        wifi.disableNetwork(config.networkId);
                        wifi.removeNetwork(config.networkId);
                    }
                }
            }
        }
    }

    // returns true if the device is connected to the desired network or checking can stop
    private boolean checkScanResults(final String requestedSSID) {
        // Stays true when there is no WifiManager, when the state is already Connected, or when
        // getScanResults returns null. Each of these tells a self-unregistering receiver it may
        // stop.
        boolean retval = true;

        String ssidPrefix = Feature.Wifi.SSIDPrefix;

        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if((null != wifi) && (ConnectionStatus.connectionStatusConnected != mWifiConnectionStatus) )
        {
            //scan
            List<ScanResult> scanResults = wifi.getScanResults();
            if(null != scanResults)
            {
                int connectedNetworkID = INVALID_NETWORK_ID;
                // Lookup order: an explicit requestedSSID matched exactly, then the stored network
                // name matched exactly, then the prefix as a start match. The chosen name also
                // fills the in-use error message.
                String requestedNetworkName = ssidPrefix;
                if (requestedSSID != null) {
                    requestedNetworkName = requestedSSID;
                    connectedNetworkID = connectToSsid(wifi, scanResults, requestedNetworkName, true);
                }
                else {
                    // This setting is written by connectToSsid after a successful enable, so once
                    // one network has worked, later scans look only for that exact name.
                    String ourSSID = Settings.Global.WifiAutoConnectNetwork.getValue();
                    if (ourSSID.length() > 0) {
                        requestedNetworkName = ourSSID;
                        connectedNetworkID = connectToSsid(wifi, scanResults, requestedNetworkName, true);
                    }
                    else {
                        connectedNetworkID = connectToSsid(wifi, scanResults, ssidPrefix, false);
                    }
                }

                // Any match adds and enables a configuration again, even if this happened on an
                // earlier scan.
                if(INVALID_NETWORK_ID != connectedNetworkID)
                {
                    mWifiConnectionStatus = ConnectionStatus.connectionStatusInUse;
                    
                    WifiInfo info = wifi.getConnectionInfo();
                    if(null != info)
                    {
                        String SSID = info.getSSID();

                        // Tests the SSID the device is on now, not the one just enabled. Joining
                        // can lag behind enableNetwork, so the device may still be on the old
                        // network.
                        if ( NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, SSID) )
                        {
                            mWifiConnectionStatus = ConnectionStatus.connectionStatusConnected;
                            return true;
                        }
                        // The counter is tested before it is raised. Starting from 0, the checks
                        // see 0, 1, 2 and 3 without effect, and the fifth matching scan, seeing 4,
                        // shows the error and returns true.
                        if ( (mScanResultCountInUse > 3) && (ConnectionStatus.connectionStatusInUse == mWifiConnectionStatus) )
                        {
                            Globals.setDeviceErrorMessage(String.format(TextUtils.getStringFromResourceId(R.string.device_already_in_use, ""), requestedNetworkName));
                            mScanResultCountInUse = 0;
                            return true;
                        }
                    }
                    // Also raised when getConnectionInfo returns null.
                    mScanResultCountInUse++;
                }
                else
                {
                    mWifiConnectionStatus = ConnectionStatus.connectionStatusNotConnected;
                }
                
                // False keeps a self-unregistering receiver registered, so it waits for the next
                // scan.
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Loops until interrupted. It starts a scan only while the device is not on a prefixed SSID,
     * then sleeps 5000 ms. The results arrive later as a broadcast to WifiReceiver.
     */
    public class WifiAutoConnectThread extends Thread
    {
        @Override
        public void run()
        {
            boolean bTerminate = false;
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)EyeTVApp.getAppContext().getSystemService(Context.WIFI_SERVICE);

            while(!bTerminate)
            {
                if(!bTerminate)
                {
                	// An interrupt seen here still lets the scan below run once, then the sleep is
                	// skipped and the loop ends.
                	bTerminate = isInterrupted();
                }

                String SSID = NetworkUtils.getSSID();
                // A null WifiManager only skips the scan. The loop keeps sleeping until
                // interrupted.
                if ( !NetworkUtils.checkSSIDStartsWith(Feature.Wifi.SSIDPrefix, SSID) && wifi != null)
                {
                    wifi.startScan();
                }

                if(!bTerminate)
                {
                	// A true result from the sleep ends the loop, just as an interrupt seen at the
                	// top does.
                	bTerminate = ThreadUtils.sleep(5000);
                }
            }
        }
    }

    /*
     * Makes sure that we are connected to the desired network.
     */
    public void checkConnectionStatus(String requestedSSID)
    {
    	// Each call builds a fresh receiver on a new instance that unregisters itself once
    	// checkScanResults reports done, so its state is independent of any running discovery.
    	// A check of an earlier call that still waits for its network is replaced by this one.
    	if (null != sStatusReceiver)
    	{
    		sStatusReceiver.unregister();
    	}
    	WifiReceiver receiver = getNewWifiReceiver(requestedSSID);
    	sStatusReceiver = receiver;
    	// Registered on the application context for the same action as discovery, so during a
    	// running discovery both receivers run checkScanResults on each broadcast, each with its
    	// own instance's status.
    	EyeTVApp.getAppContext().registerReceiver(receiver, new IntentFilter(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /**
     * An inner class, so it calls checkScanResults and unregisterWifiReceiver on its enclosing
     * instance and shares that instance's status, counter and receiver field.
     */
    public class WifiReceiver extends BroadcastReceiver {

        private String mSSID;
        /**
         * The constructor always overwrites this default.
         */
        private boolean mUnregisterSelf = true;

        public WifiReceiver(String SSID, boolean unregisterSelf)
        {
            setSSID(SSID);
            mUnregisterSelf = unregisterSelf;
        }

        public void setSSID(String SSID)
        {
        	mSSID = SSID;
        }

        /**
         * Clears the receiver held by the enclosing instance, which is this one when it was built
         * by getWifiReceiver on a fresh instance.
         */
        void unregister()
        {
        	unregisterWifiReceiver();
        }

        @Override
        public void onReceive(Context c, Intent intent)
        {
            Log.d(TAG, intent.toString());

            // A null mSSID makes checkScanResults fall back to the stored name or the prefix.
            boolean ret = checkScanResults(mSSID);
            // only unregister this broadcast receiver
            // if our SSID connected and if needed by flag to unregister
            if (ret && mUnregisterSelf) {
                unregisterWifiReceiver();
            }

            // Logging only. It runs whether or not the receiver just unregistered.
            String SSID = NetworkUtils.getSSID();
            if (SSID != null && !SSID.isEmpty())
        	{
        		Log.d(TAG, "Connected to " + SSID);
        	}
            else
            {
            	Log.e(TAG, "WiFi not connected!");
            }
        }
    }

    /**
     * Returns -1 when there are no scan results, nothing matches, or enabling fails. The first
     * match in list order wins, and only a successful enable stores its name.
     */
    public static int connectToSsid(android.net.wifi.WifiManager wifi, List<ScanResult> scanResults, String selectedSsid, boolean isWholeString)
    {
        int networkID = INVALID_NETWORK_ID;
        ScanResult selectedNetwork = null;
        boolean isDesiredNetwork = false;
        if(null != scanResults)
        {
            String availableSsids = "";
            for (ScanResult scanResult : scanResults)
            {
                availableSsids += scanResult.SSID + " ";
            }
            Log.d(TAG, "connectToSsid() - Found SSIDs: " + availableSsids);

            Iterator<ScanResult> it = scanResults.iterator();
            while(it.hasNext())
            {
                selectedNetwork = it.next();
                if (isWholeString)
                {
                    isDesiredNetwork = NetworkUtils.checkSSIDEquals(selectedSsid, selectedNetwork.SSID);
                }
                else
                {
                    isDesiredNetwork = NetworkUtils.checkSSIDStartsWith(selectedSsid, selectedNetwork.SSID);
                }

                if (isDesiredNetwork)
                {
                    Log.i(TAG, "connectToSsid() - Found needed SSID: " + selectedNetwork.SSID + ". Now connect to it.");
                    break;
                }
                // Reset after each miss, so the variable is non-null after the loop only when the
                // loop broke on a match.
                selectedNetwork = null;
            }

            //connect to given network
            if(null != selectedNetwork)
            {
                networkID = connectToScanResult(wifi, selectedNetwork);

                Log.i(TAG, String.format("connectToScanResult() returned networkId: %d", networkID));

                if (INVALID_NETWORK_ID != networkID) {
                    // Stored without quotes. checkScanResults later passes this bare name back
                    // with exact matching.
                    Settings.Global.WifiAutoConnectNetwork.setValue(NetworkUtils.removeSSIDQuotes(selectedNetwork.SSID));
                }
            }
        }
        return networkID;
    }

    /**
     * @param wifi the WifiManager on which to perform the configuration.
     * @param scanResult A scan result for which to enter the configuration.
     */
    static int connectToScanResult(android.net.wifi.WifiManager wifi, ScanResult scanResult)
    {
        // A new configuration is built on every call and pinned to this access point's BSSID, with
        // a fixed priority value.
        WifiConfiguration configuration = new WifiConfiguration();

        // WifiConfiguration expects an SSID in double quotes.
        configuration.SSID = TextUtils.getQuotedString(scanResult.SSID);
        configuration.BSSID = scanResult.BSSID;
        configuration.priority = 1000000;

        String capabilities = scanResult.capabilities;

        // Tested in the order WEP, WPA, EAP, then open, and the first substring hit wins. For
        // example, "[WPA2-PSK-CCMP][ESS]" contains "WPA" and takes the pre-shared key branch.
        if (capabilities.contains("WEP"))
        {
            // The same configured password is used for both the WEP key and the WPA pre-shared
            // key.
            configuration.wepKeys[0] = TextUtils.getQuotedString(Feature.Wifi.WEPPassword);
            configuration.wepTxKeyIndex = 0;
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        }
        else if(capabilities.contains("WPA"))
        {
            configuration.preSharedKey = TextUtils.getQuotedString(Feature.Wifi.WEPPassword);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        }
        else if(capabilities.contains("EAP"))
        {
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        }
        else
        {
            // Open network: no key management.
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        }

        // addNetwork returns -1 on failure, which is passed through unchanged.
        int networkId = wifi.addNetwork(configuration);

        if (networkId >= 0)
        {
            Log.d(TAG, String.format("wifiManager.enableNetwork(%d)", networkId));
            // true asks the framework to disable all other configured networks. On failure -1 is
            // returned, though the added configuration remains.
            boolean status = wifi.enableNetwork(networkId, true);

            if (!status)
            {
                networkId = INVALID_NETWORK_ID;
            }
        }
        return networkId;
    }

    /**
     * A new owner instance gives the receiver its own status, counter and receiver field. The
     * receiver unregisters itself once checkScanResults returns true.
     */
    public static WifiReceiver getNewWifiReceiver(String requestedSSID) {
        WifiAutoConnect connect = new WifiAutoConnect();
        return connect.getWifiReceiver(requestedSSID, true);
    }
}
