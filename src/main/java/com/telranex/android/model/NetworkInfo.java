/*
 * An immutable snapshot of connectivity and proxy settings, fixed when the object is constructed;
 * a new network state needs a new instance.
 */
package com.telranex.android.model;

import android.text.TextUtils;

/**
 * The device's connection: whether there is one, and the system's HTTP proxy if it sets one.
 */
public class NetworkInfo {
    private final boolean connected;
    private final String proxyHost;
    private final int proxyPort;

    public NetworkInfo(boolean connected, String proxyHost, int proxyPort) {
        this.connected = connected;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
    }

    public boolean isConnectToNetwork() {
        return connected;
    }

    /**
     * A null or empty host means no proxy, and the port is then ignored.
     */
    public boolean isProxy() {
        return !TextUtils.isEmpty(proxyHost);
    }

    /** The proxy's name for the request statistics; empty without one. */
    public String getProxyName() {
        return isProxy() ? proxyHost + ":" + proxyPort : "";
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }
}
