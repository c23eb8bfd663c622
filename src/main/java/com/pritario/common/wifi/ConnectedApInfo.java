/*
 * Holds one configured network with its IP setting, which ConnectionManager stores per SSID and
 * reads back into new items; setStaticIp and setIpAssignment edit the item in memory and applyMode
 * writes it through ConnectionManager.updateNetwork.
 */
package com.pritario.common.wifi;

import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;

/**
 * One configured network and its IP setting. ipAssignment tells where the addresses came from:
 * 0 not indicated, 1 recorded from DHCP, 2 set by the user. ipMode is 0 for DHCP and 1 for static.
 */
public final class ConnectedApInfo {
    public WifiConfiguration config;
    public int ipAssignment = 0;
    public int ipMode = 0;
    /** ip, gateway, netmask, dns1, dns2 */
    String[] ipFields = new String[] { "", "", "", "", "" };

    public ConnectedApInfo(WifiConfiguration config) {
        this.config = config;
    }

    public final void setStaticIp(String ip, String gateway, String netmask, String dns1, String dns2) {
        // Replaces the whole array and leaves ipMode unchanged, so a caller sets the mode
        // separately.
        ipFields = new String[] { ip, gateway, netmask, dns1, dns2 };
    }

    /** A null proxy leaves the network's proxy as it is. */
    public final void setIpAssignment(int mode, ProxyInfo proxy) {
        ipMode = mode;
        if (proxy != null) {
            config.setHttpProxy(proxy);
        }
    }

    /** Writes the edited IP setting into the network. */
    public final void applyMode(int mode, ConnectionManager manager) {
        // ipAssignment is not touched here, and updateNetwork stores its current value.
        setIpAssignment(mode, null);
        manager.updateNetwork(this);
    }

    /** 0 ip, 1 gateway, 2 netmask, 3 dns1, 4 dns2 */
    public final String getIpField(int i) {
        return ipFields[i];
    }
}
