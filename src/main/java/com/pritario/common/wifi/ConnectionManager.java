/*
 * Wraps WifiManager for the app: the constructor loads the stored filter and Auto On/Off lists and
 * registers one receiver for four Wi-Fi broadcasts, which handleBroadcast maps to codes for every
 * listener. The configured networks are cached and rebuilt on reload, keeping each known item's IP
 * setting; changes reach listeners through notifyNetworksChanged or notifyRefresh on the main
 * thread. release must be called when the owner ends, or the receiver stays registered.
 */
package com.pritario.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritario.smartwifi.menuview.FilteringItem;
import com.pritario.smartwifi.smartwifi_googleplay.AutoOnStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view of the Wi-Fi radio: turns the system's Wi-Fi broadcasts into the state codes that
 * its ConnectionListeners read, keeps the configured networks as ConnectedApInfo, and holds the
 * filter list and the Auto On/Off list with their storage. The filter list is guarded by wifiManager.
 */
public final class ConnectionManager {
    /** The system service; also the lock of the filter list. */
    public final WifiManager wifiManager;

    private final Context context;
    /**
     * Not synchronized; every notify loop walks a copy, so a listener may add or remove listeners
     * during its call.
     */
    private final ArrayList listeners = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferences ipStore;
    /**
     * null until the first getConfiguredNetworks call; afterwards the last list read from the
     * system.
     */
    private List networks = null;
    private List filteringItems;
    private List autoOnItems;
    /**
     * Last code passed to notifyState, 0 before any; isConnecting reads it.
     */
    private int state = 0;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            handleBroadcast(intent);
        }
    };

    public ConnectionManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.ipStore = context.getSharedPreferences("networks", Context.MODE_PRIVATE);
        // refresh clears and refills both lists in place, so what these loads return must be
        // mutable and non-null.
        this.filteringItems = AutoOnStore.read(context, "filtering");
        this.autoOnItems = new AutoOnStore(context).load();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Wi-Fi state and network state broadcasts are sticky, so the current state arrives right
        // after registering; with no handler given, onReceive runs on the main thread.
        context.registerReceiver(receiver, filter);
    }

    final void handleBroadcast(Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra gives WIFI_STATE_UNKNOWN, which, like any other value, matches no
            // case and notifies nothing.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
            case WifiManager.WIFI_STATE_ENABLING:
                notifyState(1);
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                notifyState(2);
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                notifyState(3);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                notifyState(4);
                break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                int code = codeOf(info.getDetailedState());
                // Detailed states without a code, such as IDLE, map to 0 and are dropped, leaving
                // state unchanged.
                if (code != 0) {
                    notifyState(code);
                }
            }
        } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
            int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
            SupplicantState supplicant = (SupplicantState) intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            // A nonzero error wins; otherwise the new state's ordinal is sent, and 0 when both are
            // absent. These statuses do not touch state.
            int status = error != 0 || supplicant == null ? error : supplicant.ordinal();
            for (Object l : new ArrayList(listeners)) {
                ((ConnectionListener) l).onStatusChanged(status);
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            for (Object l : new ArrayList(listeners)) {
                ((ConnectionListener) l).onScanEvent(102);
            }
        }
    }

    private int codeOf(NetworkInfo.DetailedState detailed) {
        switch (detailed) {
        case SCANNING:
            return 5;
        case CONNECTING:
            return 6;
        case AUTHENTICATING:
            return 7;
        case OBTAINING_IPADDR:
            return 8;
        case CONNECTED:
            // CONNECTED is split by the system's active network: 13 when one is reported
            // connected, 16 when none is or the service is missing.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
            return active != null && active.isConnected() ? 13 : 16;
        case DISCONNECTED:
            return 10;
        case FAILED:
            return 14;
        default:
            return 0;
        }
    }

    private void notifyState(int code) {
        // Set before the listeners run, so isConnecting called from a listener already sees the
        // new code.
        state = code;
        for (Object l : new ArrayList(listeners)) {
            ((ConnectionListener) l).onStateChanged(code);
        }
    }

    /** Listeners hear every change on the main thread: a call from another thread is posted there. */
    private boolean onMainThread(Runnable call) {
        // Example: a call from a worker thread posts itself and returns false, the caller stops,
        // and the posted run passes this test on the main thread and does the work once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        mainHandler.post(call);
        return false;
    }

    private void notifyNetworksChanged() {
        if (!onMainThread(this::notifyNetworksChanged)) {
            return;
        }
        List list = getConfiguredNetworks(true);
        for (Object l : new ArrayList(listeners)) {
            ((ConnectionListener) l).onItemsUpdated(list);
        }
    }

    private void notifyRefresh() {
        if (!onMainThread(this::notifyRefresh)) {
            return;
        }
        for (Object l : new ArrayList(listeners)) {
            ((ConnectionListener) l).onRefresh();
        }
    }

    public final void addListener(ConnectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /** Stops hearing the radio; the activity and the service call this when they end. */
    public final void release() {
        context.unregisterReceiver(receiver);
    }

    public final List getScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * The configured networks as ConnectedApInfo. reload reads them again from the system; an item
     * already known by network id is kept, so what was set on it stays.
     */
    public final List getConfiguredNetworks(boolean reload) {
        // Without reload the cached list is returned even if the system's networks changed since.
        if (networks != null && !reload) {
            return networks;
        }
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        List list = new ArrayList();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                ConnectedApInfo item = null;
                if (networks != null) {
                    for (Object old : networks) {
                        // Matching by network id keeps the old object, and with it ipAssignment,
                        // ipMode and ipFields, while its config is swapped for the fresh one.
                        if (((ConnectedApInfo) old).config.networkId == config.networkId) {
                            item = (ConnectedApInfo) old;
                            item.config = config;
                        }
                    }
                }
                if (item == null) {
                    item = new ConnectedApInfo(config);
                    // Only items new to the cache read the stored setting, so an item edited in
                    // memory is not overwritten by storage.
                    loadIpSetting(item);
                }
                list.add(item);
            }
        }
        networks = list;
        return networks;
    }

    private void loadIpSetting(ConnectedApInfo item) {
        String key = item.config.SSID;
        String fields = ipStore.getString(key + ".fields", null);
        // The fields entry decides: without it the item keeps 0, 0 and five empty strings, even if
        // the other keys exist.
        if (fields != null) {
            item.ipAssignment = ipStore.getInt(key + ".assignment", 0);
            item.ipMode = ipStore.getInt(key + ".mode", 0);
            // The -1 limit keeps trailing empties: stored text of an IP followed by four newlines
            // splits into five fields, the last four empty, where a plain split would give one.
            item.ipFields = fields.split("\n", -1);
        }
    }

    public final WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public final DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }

    public final boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public final boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    public final boolean isConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // Connected means a network id other than -1 and a supplicant state of COMPLETED, read
        // fresh from the system rather than from state.
        return info != null && info.getNetworkId() != -1 && info.getSupplicantState() == SupplicantState.COMPLETED;
    }

    public final boolean isConnecting() {
        // True only while the last notified code is a connecting step; after 13, 14 or 10 it is
        // false.
        return state >= 5 && state <= 8;
    }

    public final boolean startScan() {
        return wifiManager.startScan();
    }

    public final boolean enableNetwork(int networkId, boolean disableOthers) {
        return wifiManager.enableNetwork(networkId, disableOthers);
    }

    public final boolean disableNetwork(int networkId) {
        return wifiManager.disableNetwork(networkId);
    }

    public final boolean removeNetwork(int networkId) {
        boolean removed = wifiManager.removeNetwork(networkId);
        // Listeners are told whether or not the removal succeeded, and reload from the system
        // either way.
        notifyNetworksChanged();
        return removed;
    }

    /** Saves the network and its IP setting, which is shown again for the same SSID. */
    public final int updateNetwork(ConnectedApInfo item) {
        int id = wifiManager.updateNetwork(item.config);
        // An empty SSID is skipped, as its keys would be shared by every network without one; the
        // network itself is still updated.
        if (!TextUtils.isEmpty(item.config.SSID)) {
            ipStore.edit().putInt(item.config.SSID + ".assignment", item.ipAssignment)
                    .putInt(item.config.SSID + ".mode", item.ipMode)
                    .putString(item.config.SSID + ".fields", TextUtils.join("\n", item.ipFields)).commit();
        }
        // id is the system's result, -1 when the update failed; the stored setting and the
        // notification happen either way.
        notifyNetworksChanged();
        return id;
    }

    public final boolean saveConfiguration() {
        return wifiManager.saveConfiguration();
    }

    public final boolean reconnect() {
        return wifiManager.reconnect();
    }

    /**
     * Joins the network: a network that is not saved yet (id -1) is added first, then it is enabled
     * and the radio reconnects.
     */
    public final boolean connect(ConnectedApInfo item, String bssid, boolean fromUser) {
        if (item == null || item.config == null) {
            return false;
        }
        if (item.config.networkId == -1) {
            // addNetwork gives -1 on failure, which ends the join with false before anything is
            // enabled.
            item.config.networkId = wifiManager.addNetwork(item.config);
            if (item.config.networkId == -1) {
                return false;
            }
            // Saving and notifying follow only a successful add, so listeners see the new network
            // in their reload.
            wifiManager.saveConfiguration();
            notifyNetworksChanged();
        }
        // disableOthers is true, so every other configured network is disabled and the radio tries
        // only this one; the result is that of reconnect.
        wifiManager.enableNetwork(item.config.networkId, true);
        return wifiManager.reconnect();
    }

    public final List getFilteringItems() {
        return filteringItems;
    }

    public final void setFilteringItems(List items) {
        synchronized (wifiManager) {
            // Replaces the list without writing it; the next add or remove writes the new list to
            // storage.
            filteringItems = items;
        }
    }

    public final void addFilteringItem(String text) {
        synchronized (wifiManager) {
            FilteringItem item = new FilteringItem(text);
            item.enabled = true;
            filteringItems.add(item);
            // The whole list is written inside the lock, so storage matches the list after each
            // change.
            AutoOnStore.write(context, "filtering", filteringItems);
        }
        notifyRefresh();
    }

    public final void removeFilterItem(FilteringItem item) {
        synchronized (wifiManager) {
            filteringItems.remove(item);
            AutoOnStore.write(context, "filtering", filteringItems);
        }
        notifyRefresh();
    }

    public final List getAutoOnItems() {
        return autoOnItems;
    }

    public final void setAutoOnItems(List items) {
        // Replaces the list in memory only; saveAutoOnItems writes it.
        autoOnItems = items;
    }

    public final void saveAutoOnItems(Context context) {
        new AutoOnStore(context).save(autoOnItems);
    }

    /**
     * Reloads the stored lists into the lists already handed out, and the configured networks,
     * then tells every listener.
     */
    public final void refresh(Context context) {
        synchronized (wifiManager) {
            // Both lists are cleared and refilled rather than replaced, so a list taken earlier
            // from getFilteringItems or getAutoOnItems shows the stored content; only the filter
            // list is guarded by the lock.
            filteringItems.clear();
            filteringItems.addAll(AutoOnStore.read(context, "filtering"));
        }
        List stored = new AutoOnStore(context).load();
        autoOnItems.clear();
        autoOnItems.addAll(stored);
        getConfiguredNetworks(true);
        // The reload just above sends no onItemsUpdated; listeners learn of it through onRefresh
        // alone.
        notifyRefresh();
    }

    public static ConnectedApInfo connect(Context context, WifiConfiguration config) {
        return createNetwork(context, config);
    }

    /** A network that is not saved yet; a null config gives an empty one. */
    public static ConnectedApInfo createNetwork(Context context, WifiConfiguration config) {
        // A new WifiConfiguration has network id -1, so connect adds such an item as a new
        // network.
        return new ConnectedApInfo(config == null ? new WifiConfiguration() : config);
    }

    public static String stateToString(int state) {
        // Names both the state codes and scan event 102; anything else, such as 9, gives
        // UNKNOWN(9).
        switch (state) {
        case 1:
            return "WIFI_ENABLING";
        case 2:
            return "WIFI_ENABLED";
        case 3:
            return "WIFI_DISABLING";
        case 4:
            return "WIFI_DISABLED";
        case 5:
            return "SCANNING";
        case 6:
            return "CONNECTING";
        case 7:
            return "AUTHENTICATING";
        case 8:
            return "OBTAINING_IPADDR";
        case 10:
            return "DISCONNECTED";
        case 13:
            return "CONNECTED";
        case 14:
            return "FAILED";
        case 16:
            return "CONNECTED_NO_INTERNET";
        case 102:
            return "SCAN_RESULTS";
        default:
            return "UNKNOWN(" + state + ")";
        }
    }
}
