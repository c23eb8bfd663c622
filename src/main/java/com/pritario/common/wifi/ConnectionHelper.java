/*
 * Joins access points with passwords fetched from the share server and keeps a private preference
 * file of the BSSIDs this device shared. share looks the BSSID up through session, builds a WEP or
 * WPA configuration from the answer, and hands it to ConnectionManager.connect, which adds,
 * enables and reconnects; recordShare and isShared only touch the preference file.
 */
package com.pritario.common.wifi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;

import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.network.NetworkSessionManager;
import com.pritario.smartwifi.network.ServerResponse;

/**
 * Joins APs with passwords from the share server, and remembers which APs this device shared.
 */
public final class ConnectionHelper {
    /** The share server's client. */
    public final NetworkSessionManager session = new NetworkSessionManager();

    private final Context context;
    private final ConnectionManager manager;
    /** BSSIDs this device shared, with their SSIDs. */
    private final SharedPreferences sharedAps;

    public ConnectionHelper(Context context, ConnectionManager manager) {
        this.context = context;
        this.manager = manager;
        this.sharedAps = context.getSharedPreferences("shared_aps", Context.MODE_PRIVATE);
    }

    /**
     * Asks the share server for the AP's password and, when it has one, joins the AP with it.
     * Blocks on the server, so it must not run on the UI thread. Returns false without a password.
     */
    public final boolean share(ApInfo ap) {
        ServerResponse response = session.inquire(ap.scanResult.BSSID);
        if (response == null || response.value == null) {
            return false;
        }
        // Security 3 takes the WEP builder; every other value takes the WPA builder with the same
        // password.
        WifiConfiguration config = ap.getSecurity() == 3
                ? WifiConfigs.createWepConfig(ap.scanResult.SSID, 0, response.value)
                : WifiConfigs.createWpaConfig(ap.scanResult.SSID, response.value);
        // The result is that of the radio's reconnect request, or false when the network could not
        // be added.
        return manager.connect(ConnectionManager.connect(context, config), ap.scanResult.BSSID, true);
    }

    public final boolean isShared(String bssid) {
        return sharedAps.contains(bssid);
    }

    public final void recordShare(ApInfo ap) {
        // Keyed by BSSID, so sharing the same AP again overwrites its SSID; commit writes before
        // returning.
        sharedAps.edit().putString(ap.scanResult.BSSID, ap.scanResult.SSID).commit();
    }
}
