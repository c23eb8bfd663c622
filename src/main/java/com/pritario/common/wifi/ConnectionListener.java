/*
 * Callbacks from ConnectionManager, all delivered on the main thread.
 */
package com.pritario.common.wifi;

import java.util.List;

/**
 * Listener of ConnectionManager. State codes: 1 Wi-Fi enabling, 2 enabled, 3 disabling, 4 disabled,
 * 5-8 connecting steps, 10 disconnected, 13 connected with internet, 14 failed, 16 connected without
 * internet. Scan event 102: scan results ready.
 */
public interface ConnectionListener {
    void onStateChanged(int state);

    void onScanEvent(int event);

    /**
     * status is the supplicant error when nonzero, else the new SupplicantState's ordinal.
     */
    void onStatusChanged(int status);

    /** The configured networks changed; the list holds ConnectedApInfo. */
    void onItemsUpdated(List items);

    /** The lists were reloaded. */
    void onRefresh();
}
