package com.evmero.route.future;

/**
 * Listener for the screens doing reading the device's Wi-Fi list and writing the Wi-Fi configuration.
 * Every result is ignored unless the subclass overrides it.
 */
public abstract class NetStreamAirWifiSettingFuture extends NetStreamAirUpgreadFuture {
}
