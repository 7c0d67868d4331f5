/*
 * Holds the satellite settings of one networked tuner device and keeps them in step with that
 * device through JSON messages. The request methods send JSON-RPC commands or read cached
 * properties, and answers come back through deviceGotJSONCommand and deviceGotProperty. Those two
 * methods hand the answers to private parsers, which fill the public fields and mark each settings
 * group as loaded in mSettingsMap. The commit methods build JSON from the same fields and send it
 * back to the device. A static block fills a shared table of Unicable manufacturers, products and
 * user band frequencies from the portable library.
 */
package com.britevan.eyetv;

import android.content.Context;

import com.britevan.eyetv.devices.EyeTVDeviceSATIP;
import com.britevan.eyetv.devices.EyeTVDeviceSATIP.SatSettings;
import com.britevan.eyetv.devices.base.EyeTVDevice;
import com.britevan.eyetv.portablelib.genericdevice.properties.GenericDeviceProperty;
import com.britevan.eyetv.portablelib.swig.PropertySWI;
import com.britevan.eyetv.portablelib.swig.pglue;
import com.britevan.eyetv.settings.Settings;
import com.britevan.eyetv.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Netstream4SatSettings {
    private static final String TAG = "Netstream4SatSettings";
    
    /**
     * Path of the JSON file kept on the device that records the chosen Unicable manufacturer and
     * product under the keys "Manufacturer" and "Product". commitLNBSettings writes this file and
     * parseLNBSettings reads it back.
     */
    public static final String UNICABLE_MANUFACTURER_STORAGE =  "persistent/unicableManufacturerAndProductString.json";
    
    /**
     * Network settings as edited by the user and as last read from the device;
     * commitNetworkSettings sends the address fields only when dhcp is false.
     */
    public static class IpSettings {
    public IpSettings() {
    }
    /**
     * Copy constructor used to take a snapshot for later comparison. isDirty always starts false
     * here, even when the source was marked dirty, and a null source gives default values.
     */
    public IpSettings(IpSettings ipsettings) {
        isDirty = false;
        if (ipsettings != null) {    
            dhcp = ipsettings.dhcp;
            ipAddress = ipsettings.ipAddress;
            gateway = ipsettings.gateway;
            subnetmask = ipsettings.subnetmask;
            dns1 = ipsettings.dns1;
            dns2 = ipsettings.dns2;
        }
    }
    public boolean dhcp;
    public String ipAddress; // works only with dhcp = false
    public String gateway; // works only with dhcp = false
    public String subnetmask; // works only with dhcp = false
    public String dns1; // works only with dhcp = false
    public String dns2; // works only with dhcp = false
    public boolean isDirty;
    
    /**
     * A pair of addresses counts as changed only when both are non-null and differ. If either side
     * is null the pair counts as unchanged, so clearing a field alone is not seen as a change.
     */
    private boolean checkDirty(String s1, String s2) {
        if (s1 != null && s2 != null) {
            return !s1.equals(s2);
        }
        return false;
    }
    /**
     * Compares this object with another, for example a snapshot taken with the copy constructor.
     * Returns true if the dhcp flag differs or any address pair differs under checkDirty's rule.
     * For example, gateway null on one side and set on the other gives false, while "a" against
     * "b" gives true. A null argument gives false.
     */
    public boolean checkSettingsDirty(IpSettings ipsettings) {
        if (ipsettings != null) {    
            return   (ipsettings.dhcp != dhcp ||
                      checkDirty(ipsettings.gateway, gateway) ||
                      checkDirty(ipsettings.ipAddress, ipAddress) ||
                      checkDirty(ipsettings.subnetmask, subnetmask) ||
                      checkDirty(ipsettings.dns1, dns1) ||
                      checkDirty(ipsettings.dns2, dns2));                       
        }
        return false;
    }
    
};    
    /**
     * Shared by parseNetworkSettings, commitNetworkSettings and getNetworkConfigurationError,
     * which all read or write this one instance.
     */
    public IpSettings mIpSettings = new IpSettings();
    
    /**
     * One product entry in the static Unicable table; frequenciesKHz keeps the order in which the
     * portable library listed the bands.
     */
    public static class UnicableProduct {
        public UnicableProduct() {
            frequenciesKHz = new Vector<Integer>();
        } 
        public String name;
        public Vector<Integer> frequenciesKHz;
        
    }
    /**
     * Unicable setup of one tuner input. band is a zero-based user band index, and frequencyKHz is
     * only meaningful while configured is true.
     */
    public static class UnicableInputSettings {
        public boolean configured;
        public int frequencyKHz;
        public int band;
        
        
        /**
         * Builds the text shown for this input. The band is shown one-based and the frequency in
         * whole MHz by integer division, so band 0 at 1284000 kHz is shown as 1 and 1284. Returns
         * an empty string when there is no application context.
         */
        public String getConfigurationString() {
            Context ctx = EyeTVApp.getAppContext();
            if (null == ctx) {
                return "";
            }
            if (!configured) {
                return ctx.getString(R.string.unicable_configuration_not_connected);
            } else {
               return String.format(ctx.getString(R.string.ns4sat_tuner_lnb_setup_system_unicable_input_configured), (band + 1), (frequencyKHz / 1000) );
            }
            
        }
        
    }
    /**
     * Manufacturer entry in the static Unicable table. Its products are stored in the order the
     * library gives them.
     */
    public static class UnicableManufacturer {
        public UnicableManufacturer() {
            products = new Vector<UnicableProduct>();
        }
        public String name;
        public Vector<UnicableProduct> products;
    };
    
    /**
     * Shared by every instance and filled once, in the static block below; the lookup methods
     * search it by exact name.
     */
    public static Vector<UnicableManufacturer> UnicableManufacturerList = null;

    // 950MHz to 2150MHz
    public static final int DVBS_UNICABLE_FREQUENCY_KHZ_MIN = 950000;
    public static final int DVBS_UNICABLE_FREQUENCY_KHZ_MAX = 2150000;
    
    // 8 unicable user bands available
    public static final int DVBS_UNICABLE_CHANNELS_MAX = 8;
    
    /**
     * Fallback frequency for each of the eight user bands, indexed by band; read by
     * getDefaultUnicableFrequencyForBand.
     */
    public static Vector<Integer> UnicableDefaultFrequencies = null;
    
    static {
        // Reads the table by index from the portable library. Manufacturers are read until the
        // library returns null or an empty string, products likewise within each manufacturer, and
        // band frequencies until a value of zero or less.
        if (null == UnicableManufacturerList) {
            UnicableManufacturerList = new Vector<UnicableManufacturer>();
            int icount = 0;
            String mancString = null;
            while ((mancString = Config.getPortableLib().getUnicableManufacturer(icount)) != null && !mancString.equals("")) {
                int prodcount = 0;
                String prodString = null;
                UnicableManufacturer cmanc = new UnicableManufacturer();
                cmanc.name = mancString;
                // Product indexes restart at zero for each manufacturer, and the lookup passes
                // both the manufacturer index and the product index.
                while ((prodString = Config.getPortableLib().getUnicableProduct(icount, prodcount)) != null && !prodString.equals("")) {
                    UnicableProduct prod = new UnicableProduct();
                    prod.name = prodString;
                    int freqcount = 0;
                    int freq = 0;
                    // Only frequencies greater than zero are kept, so a product whose first lookup
                    // gives 0 ends up with an empty list.
                    while ((freq = Config.getPortableLib().getUnicableBandFrequencyKHz(icount, prodcount, freqcount)) > 0) {
                        prod.frequenciesKHz.add(freq);
                        freqcount++;
                    }
                    cmanc.products.add(prod);
                    prodcount++;
                }
                UnicableManufacturerList.add(cmanc);
                icount++;
            }
        }
        // Eight values 116000 kHz apart, from 1284000 up to 2096000, one for each entry counted by
        // DVBS_UNICABLE_CHANNELS_MAX.
        if (null == UnicableDefaultFrequencies) {
            UnicableDefaultFrequencies = new Vector<Integer>();
            UnicableDefaultFrequencies.add(1284000);
            UnicableDefaultFrequencies.add(1400000);
            UnicableDefaultFrequencies.add(1516000);
            UnicableDefaultFrequencies.add(1632000);
            UnicableDefaultFrequencies.add(1748000);
            UnicableDefaultFrequencies.add(1864000);
            UnicableDefaultFrequencies.add(1980000);
            UnicableDefaultFrequencies.add(2096000);
        }

        
    }

    /**
     * One of the pglue equipment control type constants: DiSEqC, Quattro, Unicable or NotUsed. It
     * picks both the label in getLnbSystemString and the branch that commitLNBSettings takes.
     */
    public int mLnbSystem;
    
    /**
     * Number of entries in the LNB configuration array last parsed. If the device sends an empty
     * array, the maximum front end number is used instead.
     */
    public int mNumSupportedTuner;
    /**
     * In DiSEqC mode, how many leading tuners are connected. commitLNBSettings raises 0 to 1
     * before using it.
     */
    public int mNumConnectedDiSEqCTuner;
    /**
     * Read from the cached maximum front end number in requestLNBSettings. commitLNBSettings
     * builds one JSON entry per front end, so call requestLNBSettings before committing.
     */
    public int mNumFrontEnds;
    
    /**
     * One slot per tuner input, each created in the constructor so that the parser and the commit
     * code can index them without null checks.
     */
    public UnicableInputSettings mUnicableInputs[] = new UnicableInputSettings[4];
    public String mUnicableManufacturer;
    public String mUnicableProduct;
    
    public String mDeviceName;
    
    public String mPin;
    
    /**
     * Transcoding profile names from the last profile list answer. The list is replaced as a whole
     * each time one arrives.
     */
    public ArrayList<String> mProfilename = new ArrayList<String>();
    
    /**
     * Tells which settings groups have been loaded. Only the parsers write to it, and they always
     * store true, so a missing key means that group has not arrived yet.
     */
    Map<EyeTVDeviceSATIP.SatSettings, Boolean> mSettingsMap = new HashMap<EyeTVDeviceSATIP.SatSettings, Boolean>();

    private EyeTVDevice mEyeTVDevice = null;
        
    /**
     * Starts all three loads. Network and transcoder answers arrive later through
     * deviceGotJSONCommand, while LNB settings are parsed at once when a valid cached property
     * exists and otherwise arrive through deviceGotProperty.
     */
    public void updateSettings() {
        requestNetworkSettings();
        requestLNBSettings();
        requestTranscoderSettings();
    }
        
    /**
     * The device is kept for all later requests and commits. Every request and commit method does
     * nothing when it is null.
     */
    public Netstream4SatSettings(EyeTVDevice device) {
        mEyeTVDevice = device;
        mLnbSystem = pglue.kCEGenericDeviceEquipmentControlTypeNotUsed;
        mNumSupportedTuner = 0;
        mNumConnectedDiSEqCTuner = 0;
        mNumFrontEnds = 0;
        mPin = "";
        mDeviceName = "";
        for (int i = 0; i < mUnicableInputs.length;i++) {
            mUnicableInputs[i] = new UnicableInputSettings();
        }
        for (Iterator<EyeTVDeviceSATIP.SatSettings> iterator = mSettingsMap.keySet().iterator();iterator.hasNext();) {
            SatSettings setting = iterator.next();
            mSettingsMap.put(setting,false);
        }
    }
    /**
     * Label for the current addressing mode, or "Error" when there is no application context.
     */
    public String getDhcpString() {
        Context ctx = EyeTVApp.getAppContext();
        if (null == ctx) {
            return "Error";
        }
        if (mIpSettings.dhcp) {
            return ctx.getString(R.string.networkconfiguration_dhcp);
        } else {
            return ctx.getString(R.string.ns4sat_network_settings_static);            
        }
    }
    /**
     * Maps mLnbSystem to its label, and any type other than the three known ones, NotUsed
     * included, gets the "not connected" text.
     */
    public String getLnbSystemString() {
        Context ctx = EyeTVApp.getAppContext();
        if (null == ctx) {
            return "Error";
        }
        
        if (pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC == mLnbSystem) {
            return ctx.getString(R.string.lnbsetup_configuration_diseqc);
        } else if (pglue.kCEGenericDeviceEquipmentControlTypeQuattro == mLnbSystem) {
           return ctx.getString(R.string.lnbsetup_configuration_quattro);
        }else if (pglue.kCEGenericDeviceEquipmentControlTypeUnicable == mLnbSystem) {
            return ctx.getString(R.string.lnbsetup_configuration_unicable);
        }else {
            return ctx.getString(R.string.unicable_configuration_not_connected);
        }
    }
    
    /**
     * Picks the singular text for exactly one input; any other count, including 0, goes into the
     * plural format, for example 4 gives the "n inputs" text with 4.
     */
    public String getStringForInput(int numInputs) {
        Context ctx = EyeTVApp.getAppContext();
        if (null == ctx) {
            return "";
        }
        if (1 == numInputs) {
            return ctx.getString(R.string.lnbsetup_configuration_inputs_1_input);
        }  else {
            return String.format(ctx.getString(R.string.lnbsetup_configuration_inputs_n_input), numInputs);    
        }
        
          
    }
    
    /**
     * Clamps the band instead of failing. A negative band gives 950000, a band of 8 or more gives
     * 2150000, and band 2 gives 1516000.
     */
    public static  int getDefaultUnicableFrequencyForBand(int band) {
        if (band < 0) {
            return DVBS_UNICABLE_FREQUENCY_KHZ_MIN;
        } else if (band >= UnicableDefaultFrequencies.size()) {
            return DVBS_UNICABLE_FREQUENCY_KHZ_MAX;
        }
        return UnicableDefaultFrequencies.get(band);
    }
    
    /**
     * Returns the Vector held in the shared table itself, not a copy, so changes to it change the
     * table. The search goes on to later manufacturers with the same name when the product is not
     * found under the first one, and returns null when nothing matches.
     */
    public static Vector<Integer> getUnicableFrequenciesForManufacturerAndProduct(String manufacturer, String product) {
        Vector<Integer> retvector = null;
        
        for (int c = 0; c < UnicableManufacturerList.size();c++) {
            UnicableManufacturer cmanc = UnicableManufacturerList.get(c);
            if (cmanc != null && cmanc.name != null) {
                if (cmanc.name.equals(manufacturer)) {
                    for (int e = 0; e < cmanc.products.size();e++) {
                        UnicableProduct cprod = cmanc.products.get(e);
                        if (cprod != null && cprod.name != null) {
                            if (cprod.name.equals(product)) {
                                return cprod.frequenciesKHz;
                            }
                        }
                    }
                }
            }
            
        }
        
        return retvector;
   }
    /**
     * Returns the product list of the first manufacturer whose name matches exactly, or null if
     * none does. The list returned is the one held in the shared table.
     */
    public static Vector<UnicableProduct> getUnicableProductsForManufacturer(String manufacturer) {
         Vector<UnicableProduct> retvector = null;
         
         for (int c = 0; c < UnicableManufacturerList.size();c++) {
             UnicableManufacturer cmanc = UnicableManufacturerList.get(c);
             if (cmanc != null && cmanc.name != null) {
                 if (cmanc.name.equals(manufacturer)) {
                     retvector = cmanc.products; 
                     break;
                 }
             }
         }
         
         return retvector;
    }

    
    /**
     * Sends a JSON-RPC request with no params for the network configuration. The answer is parsed
     * later by deviceGotJSONCommand.
     */
    public void requestNetworkSettings() {
        if (mEyeTVDevice != null) {            
            JSONObject request = new JSONObject();
            try {
                request.put(pglue.CEGENERICDEVICE_JSONCOMMAND, pglue.CEGENERICDEVICE_JSONCOMMAND_JSONRPC);
                request.put(pglue.Param_Tombea_Method, pglue.Method_TombeaGetNetworkConfiguration);
            } 
            catch (JSONException e) {
                Log.exception(TAG, e);
            }
            mEyeTVDevice.executeJSONCommand(request.toString());
        }
    }    
    /**
     * Takes the JSON-RPC result object and reads its network member. Each field is overwritten
     * only when present and not null, so values that are missing keep what was last loaded or
     * edited.
     */
    private void parseNetworkSettings(JSONObject json) {
        try {
            JSONObject network = json.getJSONObject(pglue.Param_Tombea_Network);
            // Any mode string other than the DHCP constant counts as static addressing.
            if (!network.isNull(pglue.Param_Tombea_NetworkConfiguration)) {            
                String netconf = network.getString(pglue.Param_Tombea_NetworkConfiguration);
                if (netconf.equals(pglue.Param_Tombea_NetworkConfiguration_DHCP)) {
                    mIpSettings.dhcp = true;
                } else {
                    mIpSettings.dhcp = false;
                }
            }
                if (!network.isNull(pglue.Param_Tombea_IPAddress)) {
                    mIpSettings.ipAddress = network.getString(pglue.Param_Tombea_IPAddress);
                }
                if (!network.isNull(pglue.Param_Tombea_GatewayAddress)) {
                    mIpSettings.gateway = network.getString(pglue.Param_Tombea_GatewayAddress);
                }
                if (!network.isNull(pglue.Param_Tombea_NetworkMask)) {
                    mIpSettings.subnetmask = network.getString(pglue.Param_Tombea_NetworkMask);
                }
                if (!network.isNull(pglue.Param_Tombea_Nameserver1Address)) {
                    mIpSettings.dns1 = network.getString(pglue.Param_Tombea_Nameserver1Address);
                }
                if (!network.isNull(pglue.Param_Tombea_Nameserver2Address)) {
                    mIpSettings.dns2 = network.getString(pglue.Param_Tombea_Nameserver2Address);
                }
            
            // Reached only when the network member was read without an exception, so a missing
            // member leaves this group not loaded.
            mSettingsMap.put(SatSettings.NetworkSettings, true);
        }
        catch (JSONException e) {
            Log.exception(TAG, e);
        }
    }

    /**
     * Sends mIpSettings to the device as a set-configuration call. The request has the shape
     * command, method, params, then network.
     */
    public void commitNetworkSettings() {
        Log.d(TAG,"\\ commitNetworkSettings");
        
        if (mEyeTVDevice != null) {
            JSONObject request = new JSONObject();
            JSONObject network = new JSONObject();
            JSONObject params = new JSONObject();

            try {
                // request
                request.put(pglue.CEGENERICDEVICE_JSONCOMMAND, pglue.CEGENERICDEVICE_JSONCOMMAND_JSONRPC);
                request.put(pglue.Param_Tombea_Method, pglue.Method_TombeaSetNetworkConfiguration);
                // params/network/.../
                if (mIpSettings.dhcp) {
                    network.put(pglue.Param_Tombea_NetworkConfiguration, pglue.Param_Tombea_NetworkConfiguration_DHCP);
                } else {
                    network.put(pglue.Param_Tombea_NetworkConfiguration, pglue.Param_Tombea_NetworkConfiguration_Static);
                    network.put(pglue.Param_Tombea_IPAddress, mIpSettings.ipAddress);
                    network.put(pglue.Param_Tombea_GatewayAddress, mIpSettings.gateway);
                    network.put(pglue.Param_Tombea_NetworkMask, mIpSettings.subnetmask);
                    network.put(pglue.Param_Tombea_Nameserver1Address, mIpSettings.dns1);
                    network.put(pglue.Param_Tombea_Nameserver2Address, mIpSettings.dns2);
                }


                // The network object is nested inside params, the same member name that
                // parseNetworkSettings reads back from results.
                params.put(pglue.Param_Tombea_Network, network);
                
                request.put(pglue.Param_Tombea_Params, params);
                
                Log.d(TAG,"command: " + request.toString());
                mEyeTVDevice.executeJSONCommand(request.toString());
            } 
            catch (JSONException e) {
                Log.exception(TAG, e);
            }
        }
        Log.d(TAG,"/ commitNetworkSettings");
    }


    
    
    /**
     * Reads the LNB setup from the device's property cache. mNumFrontEnds is refreshed first
     * because commitLNBSettings depends on it.
     */
    public void requestLNBSettings() {
        Log.d(TAG,"\\ requestLNBSettings");
        
        if (mEyeTVDevice != null) {
            mNumFrontEnds = mEyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyMaxFrontendNumber);
            PropertySWI lnbProperty = mEyeTVDevice.getCachedProperty(pglue.kCEGenericDevicePropertyLNBConfiguration);
            // If the cached value is missing or not valid, an asynchronous fetch is started and
            // parsing happens later in deviceGotProperty.
            if (lnbProperty == null || !lnbProperty.isValid()) {
                mEyeTVDevice.getAsyncProperty(pglue.kCEGenericDevicePropertyLNBConfiguration);
            } else {
                try {
                    Log.d(TAG,lnbProperty.getJsonExportString());
                    JSONObject json = new JSONObject(lnbProperty.getJsonExportString());
                    if (json != null) {
                        // The property ID is checked before parsing, the same check
                        // deviceGotProperty makes.
                        int id = GenericDeviceProperty.convertIdToInt(json.getString("ID"));    
                        if (id == pglue.kCEGenericDevicePropertyLNBConfiguration) {
                            parseLNBSettings(json);
                        }
                    }
                } catch (JSONException e) {
                    Log.exception(TAG, e);
                }
                
                
            }
        }

        Log.d(TAG,"/ requestLNBSettings");
    }


    /**
     * Turns mLnbSystem and the per-input fields into one JSON entry per front end and stores the
     * array as the LNB configuration property. It also sets the global DiseqcPositions value: 4
     * for DiSEqC, 2 for Unicable and 1 for Quattro.
     */
    public void commitLNBSettings() {
        Log.d(TAG,"\\ commitLNBSettings");
        if (mEyeTVDevice != null) {
            JSONArray jsonLnb = new JSONArray();
            try {
                if (pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC == mLnbSystem) {
                    
                    // The first mNumConnectedDiSEqCTuner front ends get Quad mode and the rest get
                    // Unconnected. For example, 4 front ends with 2 connected give Quad, Quad,
                    // Unconnected, Unconnected.
                    for (int i = 0; i < mNumFrontEnds;i++) {
                        JSONObject cnewlnb = new JSONObject();
                        if (0 == mNumConnectedDiSEqCTuner) {
                            mNumConnectedDiSEqCTuner = 1;
                        }
                        if (i < mNumConnectedDiSEqCTuner) {
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Mode, pglue.Param_Tombea_LNB_Configuration_Mode_Quad);
                            jsonLnb.put(cnewlnb);
                        }else {
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Mode, pglue.Param_Tombea_LNB_Configuration_Mode_Unconnected);
                            jsonLnb.put(cnewlnb);
                        }
                    }
                    Settings.Global.DiseqcPositions.setValue(4);
                } else if (pglue.kCEGenericDeviceEquipmentControlTypeUnicable == mLnbSystem) {
                    boolean bUnicable = false;
                    for (int i = 0; i < mNumFrontEnds;i++) {
                        JSONObject cnewlnb = new JSONObject();
                        // Only configured inputs carry a band index and frequency; the others are
                        // sent as Unconnected.
                        if (mUnicableInputs[i].configured) {
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Mode, pglue.Param_Tombea_LNB_Configuration_Mode_Unicable);
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Unicable_UserBandIndex , mUnicableInputs[i].band);
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Unicable_FrequencyKhz, mUnicableInputs[i].frequencyKHz);
                            jsonLnb.put(cnewlnb);
                            bUnicable = true;
                        }else {
                            cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Mode, pglue.Param_Tombea_LNB_Configuration_Mode_Unconnected);
                            jsonLnb.put(cnewlnb);
                        }
                        Settings.Global.DiseqcPositions.setValue(2);
                    }
                    // The manufacturer and product are stored on the device only when at least one
                    // input is set to Unicable.
                    if (bUnicable) {
                        EyeTVDeviceSATIP ssatipdev = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(mEyeTVDevice);
                        JSONObject json = new JSONObject();
                        json.put("Manufacturer", mUnicableManufacturer);
                        json.put("Product", mUnicableProduct);
                        ssatipdev.storeJSONFileToServer(UNICABLE_MANUFACTURER_STORAGE, json.toString());                    
                    }
                } else if (pglue.kCEGenericDeviceEquipmentControlTypeQuattro == mLnbSystem) {
                    // In Quattro mode every front end gets the same mode and no per-input data.
                    for (int i = 0; i < mNumFrontEnds;i++) {
                        JSONObject cnewlnb = new JSONObject();
                        cnewlnb.put(pglue.Param_Tombea_LNB_Configuration_Mode, pglue.Param_Tombea_LNB_Configuration_Mode_Quattro);
                        jsonLnb.put(cnewlnb);
                    }
                    Settings.Global.DiseqcPositions.setValue(1);
                }
                
            } catch (JSONException e) {
                Log.exception(TAG, e);
            }
            // Nothing is sent when the array is empty, as happens for NotUsed or when
            // mNumFrontEnds is 0.
            if (jsonLnb.length() > 0) {
                String result = jsonLnb.toString();
                Log.d(TAG,result);
                mEyeTVDevice.setPropertyJsonStringValue(pglue.kCEGenericDevicePropertyLNBConfiguration, result);
            }
        }
        Log.d(TAG,"/ commitLNBSettings");
    }

    
    /**
     * Takes a property JSON whose "Value" is an array of per-tuner LNB entries. From it, the
     * method sets the LNB system, the number of connected DiSEqC tuners or the Unicable inputs,
     * and then asks for the stored manufacturer and product.
     */
    private void parseLNBSettings(JSONObject jsonLNBConfig) {
        if (mEyeTVDevice != null) {
            try {
     
                if (!jsonLNBConfig.isNull("Value")) {
                    JSONArray jsonLnb = (JSONArray)jsonLNBConfig.get("Value");
                    // The tuner count comes from the array length. If the array is empty, the
                    // maximum front end number is used, and getJSONObject then throws on the empty
                    // array.
                    mNumSupportedTuner = jsonLnb.length();
                    if (0 == mNumSupportedTuner){
                        mNumSupportedTuner = mEyeTVDevice.getCachedPropertyScalar(pglue.kCEGenericDevicePropertyMaxFrontendNumber);
                    }
                    
                    // The system type comes from the first entry whose mode is not NotUsed. For
                    // example, Unconnected followed by Unicable gives Unicable.
                    mLnbSystem = pglue.kCEGenericDeviceEquipmentControlTypeNotUsed;
                    for (int i = 0; i < mNumSupportedTuner;i++) {
                        JSONObject cjsonlnb = jsonLnb.getJSONObject(i);
                        String lnbmode = cjsonlnb.getString(pglue.Param_Tombea_LNB_Configuration_Mode);
                        mLnbSystem = equipmentControlTypeFromString(lnbmode);
                        if (mLnbSystem != pglue.kCEGenericDeviceEquipmentControlTypeNotUsed) {
                            break;
                        }
                    }
                    // Counts only the unbroken run of Quad entries from index 0. For example,
                    // Quad, Quad, Unconnected, Quad gives 2.
                    if (pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC == mLnbSystem) {
                        mNumConnectedDiSEqCTuner = 1;
                        for (int i = 1; i < mNumSupportedTuner;i++) {
                            JSONObject cjsonlnb = jsonLnb.getJSONObject(i);
                            String lnbmode = cjsonlnb.getString(pglue.Param_Tombea_LNB_Configuration_Mode);
                            if (pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC == equipmentControlTypeFromString(lnbmode)) {
                                mNumConnectedDiSEqCTuner = 1 + i;
                            }else {
                                break;
                            }
                        }
                    }
                    // An input is marked configured only when its mode is Unicable, its band index
                    // is 0 or more and its frequency is non-zero. For example, band 1 at 1400000
                    // kHz gives configured true, while a frequency of 0 clears it.
                    if (pglue.kCEGenericDeviceEquipmentControlTypeUnicable == mLnbSystem) {
                        for (int i = 0; i < mNumSupportedTuner;i++) {
                            JSONObject cjsonlnb = jsonLnb.getJSONObject(i);
                            String lnbmode = cjsonlnb.getString(pglue.Param_Tombea_LNB_Configuration_Mode);
                            if (equipmentControlTypeFromString(lnbmode) == pglue.kCEGenericDeviceEquipmentControlTypeUnicable) {
                                int userbandidx = cjsonlnb.getInt(pglue.Param_Tombea_LNB_Configuration_Unicable_UserBandIndex);
                                if (userbandidx >= 0) {
                                    int frequency = cjsonlnb.getInt(pglue.Param_Tombea_LNB_Configuration_Unicable_FrequencyKhz);
                                    if (0 == frequency) {
                                        mUnicableInputs[i].configured = false;
                                    }else {
                                        mUnicableInputs[i].band = userbandidx;
                                        mUnicableInputs[i].frequencyKHz = frequency;
                                        mUnicableInputs[i].configured = true;
                                    }
                                }else {
                                    mUnicableInputs[i].configured = false;
                                }
                            } else {
                                mUnicableInputs[i].configured = false;
                            }
                            
                        }
                    }

                }
                // Also reached when "Value" is null, so the group can be marked loaded while the
                // old fields are kept.
                mSettingsMap.put(SatSettings.LnbSettings, true);

                EyeTVDeviceSATIP ssatipdev = EyeTVDeviceSATIP.castToEyeTVDeviceSATIP(mEyeTVDevice);

                // The listener runs when the file arrives, after this method has returned. Until
                // then, mUnicableManufacturer and mUnicableProduct keep their old values, and a
                // failed fetch leaves them unchanged.
                ssatipdev.requestFileFromServer(UNICABLE_MANUFACTURER_STORAGE, new EyeTVDeviceSATIP.FileReceivedListener () {
                    @Override
                    public void onFileReceived(String jsonData, boolean bReceived) {
                        if (bReceived) {
                            try {
                                JSONObject json = new JSONObject(jsonData);
                                if (!json.isNull("Manufacturer")) {
                                    mUnicableManufacturer = json.getString("Manufacturer");
                                }
                                if (!json.isNull("Product")) {
                                    mUnicableProduct = json.getString("Product");
                                }
                            } catch (JSONException e) {
                                Log.exception(TAG, e);
                            }
                        }
                        
                    }
                });
                
            } catch (JSONException e) {
                Log.exception(TAG, e);
            }
            
        }
        
    }
    
   
    
    /**
     * Sends two separate requests, one for the list of profile names and one for the current
     * profile. Both answers come back through deviceGotJSONCommand.
     */
    public void requestTranscoderSettings() {
        Log.d(TAG,"\\ requestTranscoderSettings");

        if (mEyeTVDevice != null) {            
            JSONObject request = new JSONObject();
            try {
                request.put(pglue.CEGENERICDEVICE_JSONCOMMAND, pglue.CEGENERICDEVICE_JSONCOMMAND_JSONRPC);
                request.put(pglue.Param_Tombea_Method, pglue.Method_TombeaGetTranscodingProfiles);
            } 
            catch (JSONException e) {
                Log.exception(TAG, e);
            }
            Log.d(TAG, request.toString());
            mEyeTVDevice.executeJSONCommand(request.toString());
            // A fresh object is used for the second request, so the first request is not changed.
            JSONObject request1 = new JSONObject();
            try {
                request1.put(pglue.CEGENERICDEVICE_JSONCOMMAND, pglue.CEGENERICDEVICE_JSONCOMMAND_JSONRPC);
                request1.put(pglue.Param_Tombea_Method, pglue.Method_TombeaGetTranscodingProfile);
            } 
            catch (JSONException e) {
                Log.exception(TAG, e);
            }
            Log.d(TAG, request1.toString());
            mEyeTVDevice.executeJSONCommand(request1.toString());
            
        }
        Log.d(TAG,"/ requestTranscoderSettings");
    }    
    
   

    
    /**
     * Handles one of the two transcoder answers. If both members are present, only the profile
     * list is taken.
     */
    private void parseTranscoderSettings(JSONObject jsonTranscoderProfiles) {
        try {
            // A list answer replaces mProfilename and marks this group as loaded. The
            // current-profile answer does not set that flag.
            if (!jsonTranscoderProfiles.isNull(pglue.Param_Tombea_ProfileNames)) {
                mProfilename.clear();
                JSONArray profiles = (JSONArray)jsonTranscoderProfiles.get(pglue.Param_Tombea_ProfileNames);
                for (int i = 0; i < profiles.length();i++) {
                    String s = profiles.getString(i);
                    mProfilename.add(s);
                }
                mSettingsMap.put(SatSettings.TranscoderSettings, true);
                Log.d(TAG, jsonTranscoderProfiles.getString(pglue.Param_Tombea_ProfileNames));
            } else if (!jsonTranscoderProfiles.isNull(pglue.Param_Tombea_ProfileName)) {
                String profilename = jsonTranscoderProfiles.getString(pglue.Param_Tombea_ProfileName);
                Settings.Global.TranscodingProfile.setValue(profilename);
            }
        }
        catch (JSONException e) {
            Log.exception(TAG, e);
        }
    }

    public  String getCurrentTranscodingProfile() {
        return Settings.Global.TranscodingProfile.getValue();
    }


    
    /**
     * Sends each JSON-RPC result to every parser whose member is present, so a single result can
     * update both network and transcoder data. An answer with no result member is only logged.
     */
    public void deviceGotJSONCommand(EyeTVDevice device, String result) {
        Log.d(TAG,"\\ deviceGotJSONCommand");

        Log.d(TAG,result);
        try {
            JSONObject json = new JSONObject(result);
            if (!json.isNull(pglue.Param_Tombea_Response_Result)) {
                JSONObject jsonresult = json.getJSONObject(pglue.Param_Tombea_Response_Result);
                if (!jsonresult.isNull(pglue.Param_Tombea_Network)) {
                    parseNetworkSettings(jsonresult);
                }
                // This test matches the two cases that parseTranscoderSettings handles.
                if (!jsonresult.isNull(pglue.Param_Tombea_ProfileNames) || !jsonresult.isNull(pglue.Param_Tombea_ProfileName)) {
                    parseTranscoderSettings(jsonresult);
                }
            }
        } 
        catch (JSONException e) {
            Log.exception(TAG, e);
        }
        Log.d(TAG,"/ deviceGotJSONCommand");

    }

    /**
     * Gets asynchronous property values and parses only the LNB configuration; any other property
     * ID is ignored after logging.
     */
    public void deviceGotProperty(EyeTVDevice device, String result) {
        Log.d(TAG,"\\ deviceGotProperty");

        Log.d(TAG,result);
        try {
            JSONObject json = new JSONObject(result);
            int id = GenericDeviceProperty.convertIdToInt(json.getString("ID"));
            if (id == pglue.kCEGenericDevicePropertyLNBConfiguration) {
                parseLNBSettings(json);
            } 
        } 
        catch (JSONException e) {
            Log.exception(TAG, e);
        }
        Log.d(TAG,"/ deviceGotProperty");

    }

    /**
     * Returns false for a group that has never been stored, as well as for one stored as false.
     */
    public boolean isSettingsInitialized(EyeTVDeviceSATIP.SatSettings settingsID) {
        boolean retvalue = false;
        if (mSettingsMap.get(settingsID) != null) {
            retvalue = mSettingsMap.get(settingsID).booleanValue();
        }
        return retvalue;
    }
    /**
     * Returns false while the map is empty. Otherwise it returns true only if every group stored
     * so far is true, so it does not check groups that have not been stored yet.
     */
    public boolean settingsComplete() {
        if (mSettingsMap.size() > 0) {
            for (Iterator<SatSettings> iterator = mSettingsMap.keySet().iterator();iterator.hasNext();) {
                SatSettings setting = iterator.next();
                if (!mSettingsMap.get(setting)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Maps an LNB mode string from the device to an equipment control type. Quad maps to DiSEqC,
     * and any unknown string, Unconnected included, maps to NotUsed.
     */
    int equipmentControlTypeFromString(String mode) {
        int retvalue = pglue.kCEGenericDeviceEquipmentControlTypeNotUsed;
        if (mode.equals(pglue.Param_Tombea_LNB_Configuration_Mode_Quad)) {
            retvalue = pglue.kCEGenericDeviceEquipmentControlTypeDiSEqC;
        } else if (mode.equals(pglue.Param_Tombea_LNB_Configuration_Mode_Quattro)) {
            retvalue = pglue.kCEGenericDeviceEquipmentControlTypeQuattro;
        } else if (mode.equals(pglue.Param_Tombea_LNB_Configuration_Mode_Unicable)) {
            retvalue = pglue.kCEGenericDeviceEquipmentControlTypeUnicable;
        }
        return retvalue;
    }

    /**
     * Checks static settings before they are committed. Returns null when there is nothing to
     * report: DHCP is on, there is no context, or all three addresses are valid and the IP and
     * gateway share the subnet.
     */
    public String getNetworkConfigurationError() {
        String errorMessage = null;
        if (mIpSettings.dhcp) {
            return errorMessage;
        }
        
        Context ctx = EyeTVApp.getAppContext();
        if (null == ctx) {
            return errorMessage;
        }
        // A missing field and an invalid one give the same message, and each of the three fields
        // is checked on its own.
        boolean ipempty = (mIpSettings.ipAddress == null || 0 == mIpSettings.ipAddress.length());
        boolean maskempty = (mIpSettings.subnetmask == null || 0 == mIpSettings.subnetmask.length());
        boolean gatewayempty = (mIpSettings.gateway == null || 0 == mIpSettings.gateway.length());
        boolean ipValid = NetworkUtils.validPrivateIpAdress(mIpSettings.ipAddress);
        boolean maskValid = NetworkUtils.validPrivateMask(mIpSettings.subnetmask);
        boolean gatewayValid = NetworkUtils.validPrivateIpAdress(mIpSettings.gateway);

        // Messages for all failing fields are joined with line breaks. For example, an empty IP
        // and an invalid gateway give the IP message, then a line break, then the gateway message.
        if (ipempty || maskempty || gatewayempty || !ipValid || !maskValid || !gatewayValid ) {
            errorMessage = "";
            if (ipempty || !ipValid) {
                errorMessage = ctx.getString(R.string.networkconfiguration_no_valid_ip);
            }
            if (maskempty || !maskValid) {
                errorMessage += "\n" + ctx.getString(R.string.networkconfiguration_no_valid_mask);
            }
            if (gatewayempty || !gatewayValid) {
                errorMessage += "\n" + ctx.getString(R.string.networkconfiguration_no_valid_gateway);
            }
        }else {
            // The subnet check runs only after all three values have passed validation.
            if (!NetworkUtils.ipAdressesInSameSubnet(mIpSettings.ipAddress,mIpSettings.gateway,mIpSettings.subnetmask)) {
                errorMessage =  ctx.getString(R.string.networkconfiguration_ip_gateway_not_same_subnet);
            }
        }
        
        return errorMessage;
        
        
    }

    
}
