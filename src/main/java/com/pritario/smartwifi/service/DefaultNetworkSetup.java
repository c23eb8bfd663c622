/*
 * Builds a network record through ConnectionManager.createNetwork, with IP assignment mode 0 and
 * all-zero static addresses, and registers itself as a connection listener. Every listener
 * callback is empty, and setOperationEnabled only records the flag.
 */
package com.pritario.smartwifi.service;

import android.content.Context;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;

import java.util.List;

public final class DefaultNetworkSetup
    implements ConnectionListener, SmartWifiService.SmartWifiServiceOperation
{
    private boolean enabled = true;
    
    /**
     * Static, so it is shared by all instances and replaced on each construction.
     */
    private static ConnectedApInfo defaultNetwork = null;
    
    private Context context;
    
    private ConnectionManager wifiHelper;

    public DefaultNetworkSetup(final Context context_p,
            final ConnectionManager wifiHelper_p)
    {
        this.context = context_p;
        this.wifiHelper = wifiHelper_p;
        // Registration in the constructor means the manager holds this object from creation
        // onward.
        this.wifiHelper.addListener(this);

        defaultNetwork = ConnectionManager.createNetwork(this.context,
                null);
        defaultNetwork.setIpAssignment(0, null);
        defaultNetwork.setStaticIp("0.0.0.0", "0.0.0.0", "0.0.0.0", "0.0.0.0",
                "0.0.0.0");
    }
    
    @Override
    public final void onStateChanged(final int event_p)
    {
        /* Do nothing */
    }

    @Override
    public final void onItemsUpdated(final List list_p)
    {
        /* Do nothing */
    }

    @Override
    public final void setOperationEnabled(final boolean enabled_p)
    {
        this.enabled = enabled_p;
    }

    @Override
    public final void onScanEvent(final int event_p)
    {
        /* Do nothing */
    }

    @Override
    public final void onStatusChanged(final int event_p)
    {
        /* Do nothing */
    }

    @Override
    public final void onRefresh()
    {
        /* Do nothing */
    }
}
