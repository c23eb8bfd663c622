/*
 * Keeps the filter list. When the connection manager reports state event 6 while enabled, it
 * passes the current configured networks to a FilteringHandler, which removes those whose SSID
 * matches a filter. updateItems swaps the list under the manager's wifiManager lock. The handler
 * holds that same lock while it walks the list, so a swap cannot happen in the middle of its
 * loops.
 */
package com.pritario.smartwifi.service;

import android.content.Context;

import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.util.Logger;

import java.util.List;

/**
 *  过滤toggle管理
 * 
 */
public final class FilteringController
    implements ConnectionListener, SmartWifiService.SmartWifiServiceOperation
{
    private boolean enabled = true;
    
    private FilteringHandler handler;
    
    /**
     * context, items and wifiHelper are package-private so FilteringHandler can read them
     * directly.
     */
    Context context;
    
    List items;
    
    ConnectionManager wifiHelper;

    public FilteringController(final Context context_p,
            final ConnectionManager wifiHelper_p)
    {
        // A Handler built without a Looper binds to the constructing thread's looper, so filter
        // passes run on that thread.
        this.handler = new FilteringHandler(this);

        this.context = context_p;
        this.wifiHelper = wifiHelper_p;
        this.items = this.wifiHelper
                .getFilteringItems();
        this.wifiHelper.addListener(this);
    }

    @Override
    public final void onStateChanged(final int event_p)
    {
        switch (event_p) {
        //更新ap
            case 6:
                // While disabled, event 6 schedules nothing, and networks that appear stay
                // configured.
                if (this.enabled) {
                    this.handler.scheduleUpdate(this.wifiHelper
                            .getConfiguredNetworks(true));
                }
                break;
        }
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

    /**
     * The list is replaced under the manager's filter lock. items_p must not be null because its
     * size is logged.
     */
    public final void updateItems(final List items_p)
    {
        synchronized (this.wifiHelper.wifiManager) {
        this.items = items_p;
        }
        Logger.debug(this, Logger.getCallerMethodName(), "itemcount: " + this.items.size());
    }

    @Override
    public final void onRefresh()
    {
        /* Do nothing */
    }
}
