/*
 * Declares the binder contract between the activity and the service. It covers callback
 * registration, one on/off switch, replacing the filter and Auto On/Off lists, integer queries and
 * writing settings. Every method can throw RemoteException when the call crosses processes and the
 * other side fails.
 */
package com.pritario.smartwifi.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;

/**
 * The calls the activity makes on SmartWifiService. CallStub receives them in the service and
 * CallProxy sends them from another process.
 */
public interface ICall extends IInterface {
	String getName(int index) throws RemoteException;

	void registerCallback(ICallback callback) throws RemoteException;

	void unregisterCallback(ICallback callback) throws RemoteException;

	void setEnabled(boolean enabled) throws RemoteException;

	void setFilteringItems(FilteringItemListParcelableContainer container) throws RemoteException;

	void setAutoOnItems(AutoOnItemListParcelableContainer container) throws RemoteException;

	/**
	 * The value of what picks the answer, and the caller's defaultValue comes back when there is
	 * none to give.
	 */
	int queryInt(int what, int defaultValue) throws RemoteException;

	void putFlag(String key, boolean value) throws RemoteException;

	void putSetting(String key, int value) throws RemoteException;
}
