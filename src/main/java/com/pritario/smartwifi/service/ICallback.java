/*
 * Declares the single call the service makes back into a client, one int per code; a dead client
 * shows up as RemoteException.
 */
package com.pritario.smartwifi.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What SmartWifiService tells a registered client: each state code of ConnectionManager.
 */
public interface ICallback extends IInterface {
	void notifyEvent(int event) throws RemoteException;
}
