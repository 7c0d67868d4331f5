package com.evmero.route.future;

/**
 * Listener for the screens doing mode queries, reboots and restores (detection, recovery menu, phone-to-device connection).
 * Every result is ignored unless the subclass overrides it.
 */
public abstract class NetstreamAirModeFuture extends NetStreamAirUpgreadFuture {
}
