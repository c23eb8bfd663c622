/*
 * One-shot receiver that CellChangeListener registers for a single scan. On the first scan-results
 * broadcast, it unregisters itself, claims the pending scan and cancels the timeout. Remembered
 * access points seen in the scan then learn the new cell, and the cell is handed to
 * handleCellChange.
 */
package com.pritario.smartwifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;

import com.pritario.smartwifi.menuview.AutoOnItem;
import com.pritario.smartwifi.menuview.AutoOnItem.CellIds;
import com.pritario.smartwifi.util.Logger;

import java.util.List;

final class ScanResultReceiver
    extends BroadcastReceiver
{
    private final boolean cellIdsAdded;
    private final Handler timeoutHandler;
    private final CellIds cellIds;
    final CellChangeListener owner;

    ScanResultReceiver(final CellChangeListener owner_p,
            final Handler timeoutHandler_p, final boolean cellIdsAdded_p,
            final CellIds cellIds_p)
    {
        super();

        this.owner = owner_p;
        this.timeoutHandler = timeoutHandler_p;
        this.cellIdsAdded = cellIdsAdded_p;
        this.cellIds = cellIds_p;
    }

    // 接收扫描结果
    @Override
    public final void onReceive(final Context context_p, final Intent intent_p)
    {
        try {
            // Unregistering first makes the receiver act only once; the exception from a receiver
            // that is already unregistered is ignored.
            this.owner.context.unregisterReceiver(this);
        } catch (final Exception e) {}

        // If the timeout has already cleared scanPending, that change was handled, and this
        // broadcast does nothing more.
        if (this.owner.scanPending) {
            this.owner.scanPending = false;
            this.timeoutHandler.removeMessages(0); // Scan TimeOut handler
            if (this.owner.items != null) {
                // Starts from the listener's flag, so a cell learned from the connection is still
                // saved. Example: false from the listener plus one scan match gives true.
                boolean cellIdsAdded_f = this.cellIdsAdded;

                synchronized (this.owner.items) {
                    final List<ScanResult> scanResults = this.owner.wifiHelper
                            .getScanResults();

                    ScanResult detectedAp = null;

                    // With no results, the method returns before handleCellChange, so this change
                    // is not evaluated. scanPending is already cleared, though, so the next cell
                    // change can proceed.
                    if (scanResults == null || scanResults.size() <= 0) {
                        return;
                    }
                    // For each scan result, at most one item learns the cell. Any learning sets
                    // cellIdsAdded_f, so the list is saved.
                    for (ScanResult scanResult : scanResults) {
                        if (scanResult.BSSID != null) {
                            for (AutoOnItem item : (List<AutoOnItem>)this.owner.items) {
                                if (item.matchesBssid(scanResult.BSSID)
                                        && item.isRemember()
                                        && !item.containsCellIds(this.cellIds)) {
                                    item.addCellIds(this.cellIds);
                                    detectedAp = scanResult;
                                    cellIdsAdded_f = true;
                                    Logger.debug(this, Logger.getCallerMethodName(),
                                            "ADD LOCATION(scan): "
                                                    + this.cellIds
                                                    + " to " + detectedAp.SSID);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Runs after the list lock is released; handleCellChange takes that lock itself.
                this.owner.handleCellChange(this.cellIds, cellIdsAdded_f);
            }
        }
    }
}
