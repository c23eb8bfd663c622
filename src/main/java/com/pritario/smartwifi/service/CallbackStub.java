/*
 * Receiving side of ICallback: subclasses implement notifyEvent, and onTransact unpacks incoming
 * transactions and calls it. asInterface returns null for a null binder. It returns the local
 * object itself when the binder belongs to this process, which attachInterface registers.
 * Otherwise it returns a CallbackProxy.
 */
package com.pritario.smartwifi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements ICallback {
	public CallbackStub() {
		this.attachInterface(this, "com.pritario.smartwifi.service.ICallback");
	}

	public static ICallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		final IInterface queryLocalInterface = binder.queryLocalInterface("com.pritario.smartwifi.service.ICallback");
		if (queryLocalInterface != null && queryLocalInterface instanceof ICallback) {
			return (ICallback) queryLocalInterface;
		}
		return new CallbackProxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		boolean b = true;
		switch (code) {
		default: {
			b = super.onTransact(code, data, reply, flags);
			break;
		}
		case INTERFACE_TRANSACTION:
			reply.writeString("com.pritario.smartwifi.service.ICallback");
			break;
		// Code 1 matches CallbackProxy.notifyEvent. enforceInterface checks the token before the
		// event int is read, and writeNoException writes the header the caller's readException
		// expects.
		case 1:
			data.enforceInterface("com.pritario.smartwifi.service.ICallback");
			this.notifyEvent(data.readInt());
			reply.writeNoException();
			break;
		}
		return b;
	}
}
