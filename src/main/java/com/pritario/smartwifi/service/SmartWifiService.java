/*
 * Runs one ConnectionManager in the background and spreads its codes two ways: five operations
 * each act on the manager, and onStateChanged stores the latest code and forwards it to every
 * registered ICallback. Clients drive the service through the anonymous CallStub that onBind
 * returns. setEnabled switches every operation, the list setters pass new items to the filter and
 * the cell listener, and putFlag and putSetting write straight to AppConfig. onCreate must build
 * the manager and settings before the operations, which take them in their constructors, and
 * onDestroy detaches and releases in the opposite direction.
 */
package com.pritario.smartwifi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.pritario.common.wifi.ConnectedApInfo;
import com.pritario.common.wifi.ConnectionManager;
import com.pritario.common.wifi.ConnectionListener;
import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;
import com.pritario.smartwifi.smartwifi_googleplay.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The background service: one ConnectionManager and the operations that act on its codes (the
 * notifier, the cell listener, the screen-on priority pass, the filter and the default network).
 * The activity binds it and talks to it through ICall; registered ICallbacks hear every state code.
 */
public final class SmartWifiService extends Service implements ConnectionListener {
	/** One job of the service; ICall.setEnabled switches them all. */
	public interface SmartWifiServiceOperation {
		void setOperationEnabled(boolean enabled);
	}

	/** queryInt: the last state code the service heard (GAPS D), or the default before any. */
	public static final int QUERY_STATE = 0;
	/** queryInt: 1 while the operations are enabled, 0 after setEnabled(false). */
	public static final int QUERY_ENABLED = 1;

	/**
	 * Created in onCreate and shared by every operation; the binder methods use it, so they rely
	 * on onCreate having run.
	 */
	ConnectionManager wifiHelper;
	AppConfig settings;
	SmartWifiNotifier notifier;
	CellChangeListener cellListener;
	ScreenWifiController screenController;
	FilteringController filteringController;
	DefaultNetworkSetup defaultNetworkSetup;
	/**
	 * Filled once in onCreate in a fixed order, and setEnabled visits the operations in that same
	 * order.
	 */
	private final List<SmartWifiServiceOperation> operations = new ArrayList<SmartWifiServiceOperation>();
	/**
	 * RemoteCallbackList tracks client binders and drops a client whose process dies.
	 */
	private final RemoteCallbackList<ICallback> callbacks = new RemoteCallbackList<ICallback>();
	private TelephonyManager telephonyManager;
	/**
	 * Starts true, so QUERY_ENABLED reports 1 before any setEnabled call.
	 */
	private boolean enabled = true;
	/**
	 * -1 means no code has been received yet; onStateChanged overwrites it.
	 */
	private int state = -1;

	private final CallStub binder = new CallStub() {
		/** The SSID of the saved network at index, as the service's manager lists them; null past the end. */
		@Override
		public String getName(int index) {
			// The list is fetched fresh on every call, so an index only means something against
			// the list at that moment. With 3 networks, index 3 or -1 gives null.
			List networks = wifiHelper.getConfiguredNetworks(false);
			if (index < 0 || index >= networks.size()) {
				return null;
			}
			return ((ConnectedApInfo) networks.get(index)).config.SSID;
		}

		@Override
		public void registerCallback(ICallback callback) {
			callbacks.register(callback);
		}

		@Override
		public void unregisterCallback(ICallback callback) {
			callbacks.unregister(callback);
		}

		@Override
		public void setEnabled(boolean enabled_p) {
			// Stored before the loop, so queryInt already reports the new value while the
			// operations are still being switched.
			enabled = enabled_p;
			for (SmartWifiServiceOperation operation : operations) {
				operation.setOperationEnabled(enabled_p);
			}
		}

		@Override
		public void setFilteringItems(FilteringItemListParcelableContainer container) {
			// The filter controller and the service's own manager both receive the same list.
			filteringController.updateItems(container.list);
			wifiHelper.setFilteringItems(container.list);
		}

		@Override
		public void setAutoOnItems(AutoOnItemListParcelableContainer container) {
			// Only the cell listener receives the Auto On/Off list; the manager is not given it
			// here.
			cellListener.onItemsUpdated(container.list);
		}

		/** QUERY_STATE or QUERY_ENABLED; any other query gives defaultValue. */
		@Override
		public int queryInt(int what, int defaultValue) {
			switch (what) {
			case QUERY_STATE:
				// Before any code, queryInt(QUERY_STATE, 5) returns 5; after onStateChanged(2) it
				// returns 2.
				return state == -1 ? defaultValue : state;
			case QUERY_ENABLED:
				return enabled ? 1 : 0;
			default:
				return defaultValue;
			}
		}

		@Override
		public void putFlag(String key, boolean value) {
			// AppConfig commits at once, so a later read through settings sees the value.
			settings.putFlag(key, value);
		}

		@Override
		public void putSetting(String key, int value) {
			settings.putSetting(key, value);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The manager and the settings must exist before the operations below, which receive them
		// in their constructors.
		wifiHelper = new ConnectionManager(this);
		settings = new AppConfig(this);
		notifier = new SmartWifiNotifier(this, wifiHelper, settings);
		cellListener = new CellChangeListener(this, wifiHelper, notifier, settings);
		screenController = new ScreenWifiController(this, wifiHelper);
		filteringController = new FilteringController(this, wifiHelper);
		defaultNetworkSetup = new DefaultNetworkSetup(this, wifiHelper);
		// The order of these adds is the order in which setEnabled visits the operations.
		operations.add(notifier);
		operations.add(cellListener);
		operations.add(screenController);
		operations.add(filteringController);
		operations.add(defaultNetworkSetup);
		// From here on the service hears the manager's codes in onStateChanged.
		wifiHelper.addListener(this);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the cell listener never receives cell changes, but it still
		// takes part in setEnabled.
		if (telephonyManager != null) {
			telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Detaches the cell listener before the manager it was built with is released.
		if (telephonyManager != null) {
			telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
		}
		wifiHelper.removeListener(this);
		screenController.release();
		wifiHelper.release();
		// kill unregisters every client and stops any later broadcast.
		callbacks.kill();
		super.onDestroy();
	}

	/** Records the code and passes it to every registered ICallback. */
	@Override
	public void onStateChanged(int code) {
		// Stored first, so a client that queries during the broadcast gets this code.
		state = code;
		// beginBroadcast must be paired with finishBroadcast below; calling beginBroadcast again
		// before then throws IllegalStateException.
		int count = callbacks.beginBroadcast();
		for (int i = 0; i < count; i++) {
			try {
				callbacks.getBroadcastItem(i).notifyEvent(code);
			} catch (RemoteException e) {
				// The client is gone; RemoteCallbackList drops it.
			}
		}
		callbacks.finishBroadcast();
	}

	/**
	 * The service forwards none of the other listener events.
	 */
	@Override
	public void onScanEvent(int event) {
	}

	@Override
	public void onStatusChanged(int status) {
	}

	@Override
	public void onItemsUpdated(List items) {
	}

	@Override
	public void onRefresh() {
	}
}
