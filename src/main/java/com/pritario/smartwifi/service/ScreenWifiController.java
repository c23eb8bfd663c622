/*
 * Starts a WiFi scan when the screen turns on or when the manager reports state event 1. On the
 * next scan-results event, if not connected, it picks the strongest visible configured network at
 * -80 dBm or better whose SSID is not filtered. It gives that network a priority one above the
 * highest current one and asks the manager to reconnect. screenOnPending ties the trigger to the
 * scan result, so one trigger leads to at most one prioritizing pass. The listener and
 * screen-receiver registrations made in the constructor are undone by release.
 */
package com.pritario.smartwifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.ap.ApInfo;
import com.pritario.smartwifi.menuview.FilteringItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  打开屏幕的时候扫描wifi，根据扫描结果调节Priority来选择最强的ap
 *
 */
public final class ScreenWifiController
    implements ConnectionListener, SmartWifiService.SmartWifiServiceOperation
{
    private boolean enabled = true;
    
    private Context context;
    
    ConnectionManager wifiHelper;
    
    private BroadcastReceiver screenReceiver;
    
    /**
     * Set by screen-on and by state event 1, and cleared by the first scan-results event with
     * non-null results. While it is set, state event 2 starts another scan.
     */
    boolean screenOnPending = false;

    public ScreenWifiController(final Context context_p,
            final ConnectionManager wifiHelper_p)
    {
        this.context = context_p;
        this.wifiHelper = wifiHelper_p;
        this.wifiHelper.addListener(this);

        this.screenReceiver = new ScreenStateReceiver(this);

        try {
            final IntentFilter filter = new IntentFilter();

            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            this.context.registerReceiver(this.screenReceiver, filter);

        } catch (final Exception e) {}
    }

    @Override
    public final void onStateChanged(final int event_p)
    {
        switch (event_p) {
            // Event 1 starts a pass like screen-on does; event 2 only starts another scan for a
            // pass that is already pending.
            case 1:
                this.screenOnPending = true;
                this.wifiHelper.startScan();
                break;

            case 2:
                if (this.screenOnPending) {
                    this.wifiHelper.startScan();
                }
                break;
        }
    }

    @Override
    public final void onScanEvent(final int event_p)
    {
        switch (event_p) {
            case 102:
                final List<ScanResult> scanResults = this.wifiHelper
                        .getScanResults();
                // Null results keep the pass pending so a later result can retry. Otherwise the
                // pass is consumed even when already connected.
                // After setOperationEnabled(false) the pass is consumed without acting.
                if (this.screenOnPending && scanResults != null) {
                    this.screenOnPending = false;

                    // Nothing is reprioritized while connected.
                    if (this.enabled && !this.wifiHelper.isConnected()) {
                        if (this.wifiHelper != null) {
                            final List<ConnectedApInfo> configuredAps = this.wifiHelper
                                    .getConfiguredNetworks(false);

                            if (configuredAps != null && scanResults != null) {
                                // find max priority
                                int szPriority = 0;
                                // While the highest priority is found, each configured network is
                                // also passed to enableNetwork with false and written back.
                                // Example: priorities 3, 7 and 0 give 7, so the chosen network
                                // gets 8. With no priority above 0, it gets 1.
                                for (ConnectedApInfo item : configuredAps) {
                                    if (item.config.priority > szPriority) {
                                        szPriority = item.config.priority;
                                    }
                                    this.wifiHelper
                                            .enableNetwork(item.config.networkId, false);
                                    this.wifiHelper.updateNetwork(item); // 更新优先级Priority
                                }
                                // 给自动连接Wifi的Priority一个新的值
                                szPriority++;

                                List<FilteringItem> items = null;
                                if (this.context != null) {
                                    items = this.wifiHelper
                                            .getFilteringItems();
                                }
                                // When the filter list is missing, nothing is filtered.
                                if (items == null) {
                                    items = new ArrayList<FilteringItem>();
                                }

                                ScanResult maxSignalScanResult = null;
                                ConnectedApInfo maxSignalApInfo = null;

                                // A candidate's scan result must match a configured network's
                                // config, its SSID must not be filtered, and its level must be at
                                // least -80. Only a strictly stronger level replaces the current
                                // pick, so ties keep the first one seen. Example: -70, then -60,
                                // then -85 chooses -60.
                                for (ScanResult scanResult : scanResults) {
                                    for (ConnectedApInfo ap : configuredAps) {
                                        if (ap.config != null
                                                && ApInfo.matchesConfig(
                                                        scanResult, ap.config)) {

                                            // 过滤WiFi
                                            boolean found = false;
                                            for (FilteringItem item : items) {
                                                if (item.filterText
                                                        .equals(ApInfo
                                                                .unquoteSsid(ap.config.SSID))) {
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            // if filter list contains current
                                            // access point, don't prioritize it
                                            if (!found
                                                    && scanResult.level >= -80) {
                                                if (maxSignalApInfo == null) {
                                                    maxSignalApInfo = ap;
                                                    maxSignalScanResult = scanResult;
                                                } else {
                                                    if (scanResult.level > maxSignalScanResult.level) {
                                                        maxSignalApInfo = ap;
                                                        maxSignalScanResult = scanResult;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                final WifiInfo info = this.wifiHelper
                                        .getConnectionInfo();

                                // The step is skipped only when already on the chosen network by
                                // network id. When there is no candidate, priorities stay as they
                                // are, but reconnect is still called.
                                if (info == null
                                        || info.getSSID() == null
                                        || maxSignalApInfo == null
                                        || maxSignalApInfo.config == null
                                        || info.getNetworkId() != maxSignalApInfo.config.networkId) {
                                    if (maxSignalApInfo != null
                                            && maxSignalApInfo.config != null) {
                                        maxSignalApInfo.config.priority = szPriority; // 更新

                                        this.wifiHelper
                                                .enableNetwork(
                                                        maxSignalApInfo.config.networkId,
                                                        false);
                                        this.wifiHelper
                                                .enableNetwork(
                                                        maxSignalApInfo.config.networkId,
                                                        true);

                                        this.wifiHelper.updateNetwork(maxSignalApInfo);
                                        this.wifiHelper.saveConfiguration();

                                        // The re-read list includes the chosen network, so it is
                                        // passed to enableNetwork with false again after the true
                                        // call above.
                                        final List<ConnectedApInfo> configuredAps_f = this.wifiHelper
                                                .getConfiguredNetworks(false);
                                        if (configuredAps_f != null) {
                                            for (ConnectedApInfo disableapinfo : configuredAps_f) {
                                                this.wifiHelper
                                                        .enableNetwork(disableapinfo.config.networkId,
                                                                false);
                                            }
                                        }
                                    }

                                    this.wifiHelper.reconnect();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onItemsUpdated(final List list_p)
    {
        // donothing
    }

    @Override
    public final void setOperationEnabled(final boolean enabled_p)
    {
        this.enabled = enabled_p;
    }

    @Override
    public final void onStatusChanged(final int event_p)
    {
        // donothing
    }

    @Override
    public final void onRefresh()
    {
        // donothing
    }

    /** Undoes the constructor's registrations; the service calls this when it stops. */
    public final void release()
    {
        this.wifiHelper.removeListener(this);
        this.context.unregisterReceiver(this.screenReceiver);
    }
}
