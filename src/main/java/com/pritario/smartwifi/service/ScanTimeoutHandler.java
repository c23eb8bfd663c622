/*
 * Fallback for a scan whose results do not arrive. The message that CellChangeListener posts with
 * a 10-second delay lands here. If the scan is still pending, the handler clears the flag and
 * evaluates the change using the cell and flag captured at scan start.
 */
package com.pritario.smartwifi.service;

import android.os.Handler;
import android.os.Message;

import com.pritario.smartwifi.menuview.AutoOnItem.CellIds;

final class ScanTimeoutHandler extends Handler
{
    private final CellIds cellIds;
    private final boolean cellIdsAdded;
    final CellChangeListener owner;

    ScanTimeoutHandler(final CellChangeListener owner_p,
            final CellIds cellIds_p, final boolean cellIdsAdded_p)
    {
        super();

        this.owner = owner_p;
        this.cellIds = cellIds_p;
        this.cellIdsAdded = cellIdsAdded_p;
    }

    @Override
    public final void handleMessage(final Message msg_p)
    {
        // The receiver removes this message and clears the flag when results come first, so only
        // one of the two runs handleCellChange.
        if (this.owner.scanPending) {
            this.owner.scanPending = false;
            this.owner.handleCellChange(this.cellIds, this.cellIdsAdded);
        }
    }
}
