/*
 * Stand-in for the vendor's native engine module class: the constants its headers export. Property
 * ids, equipment control types and EPG colours are plain distinct numbers, content protection values
 * are bit flags, and the JSON keys and values are the plain names that the stand-in devices and
 * res/raw/frequencies_cable use as well.
 */
package com.britevan.eyetv.portablelib.swig;

public class pglue {
  // Device property ids
  public final static int kCEGenericDevicePropertyTunerTypes = 1;
  public final static int kCEGenericDevicePropertyRemoteChannelList = 2;
  public final static int kCEGenericDevicePropertyRemoteFavoriteList = 3;
  public final static int kCEGenericDevicePropertyCurrentFavorite = 4;
  public final static int kCEGenericDevicePropertyDiseqC = 5;
  public final static int kCEGenericDevicePropertyInUseInformation = 6;
  public final static int kCEGenericDevicePropertyLNBConfiguration = 7;
  public final static int kCEGenericDevicePropertyMaxFrontendNumber = 8;
  public final static int kCEGenericDevicePropertySignalLocked = 9;
  public final static int kCEGenericDevicePropertySignalQuality = 10;
  public final static int kCEGenericDevicePropertyBatteryLevel = 11;
  public final static int kCEGenericDevicePropertyBatteryLevelResolution = 12;
  public final static int kCEGenericDevicePropertyChargingState = 13;
  public final static int kCEGenericDevicePropertyContentProtection = 14;
  public final static int kCEGenericDevicePropertySteal = 15;
  public final static int kCEGenericDevicePropertyFirmwareFileUpload = 16;
  public final static int kCEGenericDevicePropertyFirmwareFileUploadEstimatedDuration = 17;

  // Satellite equipment control
  public final static int kCEGenericDeviceEquipmentControlTypeNotUsed = 0;
  public final static int kCEGenericDeviceEquipmentControlTypeDiSEqC = 1;
  public final static int kCEGenericDeviceEquipmentControlTypeQuattro = 2;
  public final static int kCEGenericDeviceEquipmentControlTypeUnicable = 3;

  // Content protection flags
  public final static int kCEGEnericDeviceContentProtectionNone = 0;
  public final static int kCEGEnericDeviceContentProtectionPlaybackNotAllowed = 1;
  public final static int kCEGEnericDeviceContentProtectionSubscriptionNeeded = 2;
  public final static int kCEGEnericDeviceContentProtectionSubscribed = 4;

  // EPG entry categories
  public final static int kEpgStoreEntryColor_Default = 0;
  public final static int kEpgStoreEntryColor_Sport = 1;
  public final static int kEpgStoreEntryColor_News = 2;
  public final static int kEpgStoreEntryColor_Documentary = 3;
  public final static int kEpgStoreEntryColor_Children = 4;
  public final static int kEpgStoreEntryColor_Movie = 5;
  public final static int kEpgStoreEntryColor_Series = 6;
  public final static int kEpgStoreEntryColor_Music = 7;
  public final static int kEpgStoreEntryColor_Show = 8;

  // JSON commands
  public final static String CEGENERICDEVICE_JSONCOMMAND = "command";
  public final static String CEGENERICDEVICE_JSONCOMMAND_JSONRPC = "jsonrpc";
  public final static String Method_TombeaGetNetworkConfiguration = "GetNetworkConfiguration";
  public final static String Method_TombeaSetNetworkConfiguration = "SetNetworkConfiguration";
  public final static String Method_TombeaGetTranscodingProfiles = "GetTranscodingProfiles";
  public final static String Method_TombeaGetTranscodingProfile = "GetTranscodingProfile";
  public final static String Param_Tombea_Method = "method";
  public final static String Param_Tombea_Params = "params";
  public final static String Param_Tombea_Response_Result = "result";
  public final static String Param_Tombea_Network = "network";
  public final static String Param_Tombea_NetworkConfiguration = "configuration";
  public final static String Param_Tombea_NetworkConfiguration_DHCP = "dhcp";
  public final static String Param_Tombea_NetworkConfiguration_Static = "static";
  public final static String Param_Tombea_IPAddress = "ipAddress";
  public final static String Param_Tombea_GatewayAddress = "gatewayAddress";
  public final static String Param_Tombea_NetworkMask = "networkMask";
  public final static String Param_Tombea_Nameserver1Address = "nameserver1Address";
  public final static String Param_Tombea_Nameserver2Address = "nameserver2Address";
  public final static String Param_Tombea_ProfileName = "profileName";
  public final static String Param_Tombea_ProfileNames = "profileNames";
  public final static String Param_Tombea_LNB_Configuration_Mode = "mode";
  public final static String Param_Tombea_LNB_Configuration_Mode_Quad = "quad";
  public final static String Param_Tombea_LNB_Configuration_Mode_Quattro = "quattro";
  public final static String Param_Tombea_LNB_Configuration_Mode_Unicable = "unicable";
  public final static String Param_Tombea_LNB_Configuration_Mode_Unconnected = "unconnected";
  public final static String Param_Tombea_LNB_Configuration_Unicable_UserBandIndex = "userBandIndex";
  public final static String Param_Tombea_LNB_Configuration_Unicable_FrequencyKhz = "frequencyKhz";

  // Cable frequency lists (res/raw/frequencies_cable)
  public final static String TomaCDB_JSON_Tuningspaces = "tuningspaces";
  public final static String TomaCDB_JSON_Tunelocators = "tunelocators";
  public final static String Param_Tunelocator_Locator_FrequencyKhz = "frequencyKhz";
  public final static String Param_Tunelocator_Locator_SymbolrateKs = "symbolrateKs";
  public final static String Param_Tunelocator_Locator_Modulation = "modulation";
  public final static String Param_Tunelocator_Locator_Modulation_QAM16 = "QAM16";
  public final static String Param_Tunelocator_Locator_Modulation_QAM32 = "QAM32";
  public final static String Param_Tunelocator_Locator_Modulation_QAM64 = "QAM64";
  public final static String Param_Tunelocator_Locator_Modulation_QAM128 = "QAM128";
  public final static String Param_Tunelocator_Locator_Modulation_QAM256 = "QAM256";
}
