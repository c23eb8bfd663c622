/*
 * Keeps the visible Wi-Fi access points as ApInfo objects, links each one to its configured
 * network and tracks which one is connected. handleScanResults merges scan results from the
 * ConnectionManager: it reuses matching ApInfo objects, creates new ones from a prototype and
 * marks the rest stale, and then updateNetworks relinks the configured networks. setConnected is
 * the only method that changes the connected entry, and it notifies AccessPointListeners when the
 * connected object changes. onResume registers with the ConnectionManager and loads current data,
 * onPause unregisters, and state events clear or re-resolve the connection.
 */
package com.pritario.smartwifi.ap;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.text.format.Formatter;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;
import com.pritario.smartwifi.smartwifi_googleplay.NetworkListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccessPointManager implements ConnectionListener, NetworkListener {
    private Context context;
    private ConnectionManager wifiManager;
    private AppConfig settings;

    /**
     * Prototype: each access point first seen in a scan is created by calling copy() on it and
     * then filled through update(result).
     */
    private ApInfo accessPointFactory;

    /**
     * Configured networks last passed to updateNetworks; entries in accessPoints are matched
     * against this list.
     */
    private List networks = new ArrayList();

    /**
     * Holds the ApInfo entries from the latest scan; removedAccessPoints holds the entries dropped
     * by the last scan or state change, each of them marked stale.
     */
    private List accessPoints = new ArrayList();
    private List removedAccessPoints = new ArrayList();

    private ApInfo connectedAccessPoint = null;   

    /**
     * While true, the next handleScanResults pass picks the connected entry from the live
     * connection info. It starts true, is set again by onResume and state 2, and is cleared after
     * one use.
     */
    private boolean firstLoad = true;

    /**
     * Notified from setConnected. Duplicates are allowed, and removeListener removes only the
     * first occurrence.
     */
    private ArrayList listeners = new ArrayList();

    public AccessPointManager(Context context, ConnectionManager wifiManager, AppConfig settings, ApInfo accessPointFactory) {
        this.context = context;
        this.settings = settings;
        this.accessPointFactory = accessPointFactory;

        this.wifiManager = wifiManager;
    }

    /**
     * The old entry's flag is cleared before the comparison, so passing the same object clears and
     * sets the flag again without notifying anyone. Passing a different object, or null, notifies
     * each listener with the new value.
     */
    private void setConnected(ApInfo ap) {
        boolean changed = false;

        if (connectedAccessPoint != null) {
            connectedAccessPoint.setConnected(false);
        }

        changed = connectedAccessPoint != ap;
        connectedAccessPoint = ap;

        if (connectedAccessPoint != null) {
            connectedAccessPoint.setConnected(true);
        }

        if (changed) {
            Iterator listenerIt = listeners.iterator();
            while (true) {
                if (!listenerIt.hasNext()) break;
                AccessPointListener listener = (AccessPointListener) listenerIt.next();
                listener.onActiveChanged(connectedAccessPoint);
            }
        }
    }

    private void handleScanResults(List results) {
        List newAPs = new ArrayList();

        boolean showIbss = settings.isIbssShown();

        for (ScanResult result : (List<ScanResult>) results) {
            // When settings hide IBSS results they are skipped entirely, so they are neither
            // reused nor created as new entries.
            if (!showIbss && ApInfo.isIbssResult(result)) {
                continue;
            }
            boolean isNew = true;

            Iterator apIt = accessPoints.iterator();
            while (apIt.hasNext()) {
                ApInfo oldAP = (ApInfo) apIt.next();
                // A matched old entry moves from accessPoints to newAPs, so after the outer loop
                // accessPoints holds only the entries this scan did not see. The break right after
                // the removal stops this iterator from advancing over the changed list.
                if (oldAP.sameAs(result)) {
                    oldAP.updateChannel(result);
                    newAPs.add(oldAP);
                    accessPoints.remove(oldAP);
                    isNew = false;
                    break;
                }
            }

            // Example: an old list [A, B] and a scan showing B and C give newAPs [B, new C] and
            // leave [A] behind as removed.
            if (isNew) {
                ApInfo ap = accessPointFactory.copy();
                ap.update(result);
                newAPs.add(ap);
            }
        }

        // A connected entry that went stale in an earlier pass is replaced by the fresh entry with
        // the same scan identity, and listeners are notified of the switch.
        if (connectedAccessPoint != null && connectedAccessPoint.stale) {
            Iterator newApIt = newAPs.iterator();
            while (newApIt.hasNext()) {
                ApInfo newAp = (ApInfo) newApIt.next();
                if (newAp.sameAs(connectedAccessPoint.scanResult)) {
                    setConnected(newAp);
                    break;
                }
            }
        }

        // Keeps only the entries dropped by this pass; removals from earlier passes are discarded.
        removedAccessPoints = accessPoints;

        Iterator staleIt = removedAccessPoints.iterator();
        while (true) {
            if (!staleIt.hasNext()) break;
            ApInfo ap = (ApInfo) staleIt.next();
            ap.markStale();
        }

        accessPoints = newAPs;

        // Relinking runs after the swap so that entries created in this pass are matched too.
        updateNetworks(wifiManager.getConfiguredNetworks(false));

        // After a reset of firstLoad, the first pass resolves the connected entry by live BSSID.
        // It may set null when no entry matches.
        if (firstLoad) {
            firstLoad = false;
            setConnected(findConnectedAccessPoint());
        }
    }

    private void updateNetworks(List networks) {
        this.networks = networks;

        Iterator iterator, apIterator;
        
        // Clear all links before matching again
        for (iterator = accessPoints.iterator(); iterator.hasNext(); ((ApInfo) iterator.next()).setNetwork(null)) {
        }
        
        // Each configured network is linked to every entry it matches. When several networks match
        // one entry, the last one in the list wins.
        for (iterator = this.networks.iterator(); iterator.hasNext();) {
            ConnectedApInfo info = (ConnectedApInfo) iterator.next();
            
            for (apIterator = accessPoints.iterator(); apIterator.hasNext();) {
                ApInfo ap = (ApInfo) apIterator.next();
                
                if (ap.matchesWith(info)) {
                    ap.setNetwork(info);
                }
            }
        }
    }

    /**
     * Returns the entry whose scan BSSID equals the live connection's BSSID. It returns null when
     * there is no connection info, no SSID or no match; the variable is reset after each miss, so
     * a full miss ends with null.
     */
    private ApInfo findConnectedAccessPoint() {
        ApInfo connectedAccessPoint = null;
        
        WifiInfo activeWifiInfo = wifiManager.getConnectionInfo();
        
        if (activeWifiInfo != null && activeWifiInfo.getSSID() != null) {
            Iterator apIt = accessPoints.iterator();
            
            while (apIt.hasNext()) {
                connectedAccessPoint = (ApInfo) apIt.next();
                
                if (connectedAccessPoint.scanResult.BSSID.equals(activeWifiInfo.getBSSID())) {
                    break;
                }
                
                connectedAccessPoint = null;
            }
        }
        
        return connectedAccessPoint;
    }

    @Override
    public final void onResume() {
        // Reset so that the scan pass below, or the next scan event, picks the connected entry
        // again.
        firstLoad = true;
        
        updateNetworks(wifiManager.getConfiguredNetworks(false));
        wifiManager.addListener(this);

        // Scan results are merged here only when isWifiEnabled() is true. Otherwise the lists stay
        // as they are until a scan event or a refresh.
        if (wifiManager.isWifiEnabled()) {
            handleScanResults(wifiManager.getScanResults());
        }
    }
    
    @Override
    public final void onPause() {
        wifiManager.removeListener(this);
    }

    @Override
    public final void onScanEvent(int event) {
        // Only event 102 merges the current scan results; all other events are ignored.
        switch (event) {
        case 102:
            handleScanResults(wifiManager.getScanResults());
            break;

        default:
            break;
        }
    }
    
    @Override
    public final void onStatusChanged(int state) {
    }

    @Override
    public final void onStateChanged(int state) {      
        switch (state) {
        case 2:
            // Arms firstLoad so that the next scan pass re-resolves the connected entry.
            firstLoad = true;
            break;

        case 3:
            // Moves every entry to removedAccessPoints, marks each one stale and clears the
            // connection. The configured networks and their links are kept.
            removedAccessPoints = accessPoints;
            accessPoints = new ArrayList();
            
            Iterator removedIt = removedAccessPoints.iterator();
            while (removedIt.hasNext()) {
                ApInfo accessPoint = (ApInfo) removedIt.next();
                accessPoint.markStale();
            }
            
            setConnected(null);
            break;

        case 4:
            // Drops the entries, removals and configured networks without marking anything stale,
            // then clears the connection.
            accessPoints = new ArrayList();
            removedAccessPoints = new ArrayList();
            networks = new ArrayList();
            setConnected(null);
            break;

        case 10:
            setConnected(null);
            break;

        case 5:
        case 6:
        case 7:
        case 8:
            // Prefers the entry that matches the live BSSID and keeps the current one when none
            // matches, so these states never clear the connection. Keeping the current entry sends
            // no notification.
            ApInfo found = findConnectedAccessPoint();
            setConnected(found == null ? connectedAccessPoint : found);
            break;

        case 13:
        case 16:
            ApInfo connectedAP = findConnectedAccessPoint();
            
            // Nothing is written unless there is a matched entry with a linked network and the
            // DHCP info is non-null.
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();

            // Writes the DHCP addresses, formatted as dotted strings, into the matched network and
            // saves it, unless its ipAssignment is already 2. Afterwards ipAssignment is 1.
            if (connectedAP != null && connectedAP.network != null && dhcpInfo != null) {
                if (connectedAP.network.ipAssignment != 2) {
                    connectedAP.network.setStaticIp(
                        Formatter.formatIpAddress(dhcpInfo.ipAddress),
                        Formatter.formatIpAddress(dhcpInfo.gateway),
                        Formatter.formatIpAddress(dhcpInfo.netmask),
                        Formatter.formatIpAddress(dhcpInfo.dns1),
                        Formatter.formatIpAddress(dhcpInfo.dns2)
                    );

                    wifiManager.updateNetwork(connectedAP.network);
                    connectedAP.network.ipAssignment = 1;
                }
            }
            break;

        default: // ignore other events
            break;
        }
    }

    /**
     * The new listener is called at once with the current connected entry, which may be null.
     */
    public final void addListener(AccessPointListener l) {
        listeners.add(l);
        l.onActiveChanged(connectedAccessPoint);
    }

    /**
     * Marks the entry connected and notifies listeners before asking the ConnectionManager to
     * connect with the entry's network and BSSID. The method returns true in every case.
     */
    public final boolean connect(final ApInfo ap, final boolean fromUser) {
        ConnectedApInfo network = ap.network;
        setConnected(ap);

        wifiManager.connect(network, ap.scanResult.BSSID, fromUser);
        return true;
    }
    
    public final ApInfo getConnectedAccessPoint() {
        return connectedAccessPoint;
    }

    /**
     * Returns a shallow copy: changing the returned list does not change this manager's list, but
     * the ApInfo objects are shared.
     */
    public final List getAccessPoints() {
        return new ArrayList(accessPoints);
    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public final List getRemovedAccessPoints() {
        return removedAccessPoints;
    }

    public final void removeListener(AccessPointListener l) {
        listeners.remove(l);
    }

    @Override
    public final void onRefresh() {
        // Re-merges the current scan results on demand, following the same path as scan event 102.
        handleScanResults(wifiManager.getScanResults());
    }

    @Override
    public final void onItemsUpdated(List configurationList) {
        // Relinks configured networks to the current entries without reading scan results again.
        updateNetworks(configurationList);
    }

    @Override
    public final void onDestroy() {
        
    }
}
