/*
 * Client-side proxy for ICallback. It sends notifyEvent as transaction code 1 with the event int
 * after the interface token, blocks until the remote side replies, and rethrows any exception that
 * side reports.
 */
package com.pritario.smartwifi.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CallbackProxy implements ICallback {
	private IBinder remote;

	CallbackProxy(final IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final void notifyEvent(final int event) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICallback");
			data.writeInt(event);
			this.remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
