/*
 * Client-side Binder proxy for ICall. Each method writes the interface token and its arguments
 * into a pooled Parcel and sends it through the remote IBinder under a fixed transaction code,
 * then reads the reply. Flags are 0, so each call blocks until the remote side answers.
 * reply.readException rethrows any exception the remote side reported before any result is read.
 * Both parcels are recycled in finally blocks whether or not the call throws. The token, the
 * argument order and codes 1 to 9 must match what the receiving side reads, in the same order.
 */
package com.pritario.smartwifi.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;

final class CallProxy implements ICall {
	/**
	 * The remote object that every transaction is sent to; asBinder returns it unchanged.
	 */
	private IBinder remote;

	CallProxy(final IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public final String getName(final int index) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			data.writeInt(index);
			// Code 1. The reply holds an exception header followed by the name string, and they
			// are read in that order.
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void putFlag(final String key, final boolean value) throws RemoteException {
		int n = 0;
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			data.writeString(key);
			// The boolean is sent as an int, 1 for true and 0 for false; it goes out under code 8.
			if (value) {
				n = 1;
			}
			data.writeInt(n);
			this.remote.transact(8, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final int queryInt(final int what, final int defaultValue) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			data.writeInt(what);
			data.writeInt(defaultValue);
			// Code 7 sends the query key first and the fallback value second, and returns the
			// single int the remote side writes back.
			this.remote.transact(7, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void registerCallback(final ICallback callback) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			// A null callback is sent as a null binder. Otherwise the callback's own binder is
			// passed, so the remote side can reach it through ICallback under code 2.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			this.remote.transact(2, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setAutoOnItems(final AutoOnItemListParcelableContainer autoOnItemListParcelableContainer) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			// The leading int, 1 or 0, tells the receiver whether a container follows, which lets
			// null be sent; the call goes out under code 6.
			if (autoOnItemListParcelableContainer != null) {
				data.writeInt(1);
				autoOnItemListParcelableContainer.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			this.remote.transact(6, data, reply, 0);
			reply.readException();
			// A non-zero flag in the reply means the remote side wrote the container back. Its
			// contents are read into the same object the caller passed in, so the caller sees any
			// changes.
			if (reply.readInt() != 0) {
				autoOnItemListParcelableContainer.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setEnabled(final boolean enabled) throws RemoteException {
		int n = 0;
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			if (enabled) {
				n = 1;
			}
			data.writeInt(n);
			// Code 4, using the same 1/0 int encoding as putFlag.
			this.remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void setFilteringItems(final FilteringItemListParcelableContainer filteringItemListParcelableContainer) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			if (filteringItemListParcelableContainer != null) {
				data.writeInt(1);
				filteringItemListParcelableContainer.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// Same presence flag and write-back layout as setAutoOnItems, under code 5.
			this.remote.transact(5, data, reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				filteringItemListParcelableContainer.readFromParcel(reply);
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void putSetting(final String key, final int value) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			data.writeString(key);
			data.writeInt(value);
			// Code 9: the key string first, then the int value.
			this.remote.transact(9, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void unregisterCallback(final ICallback callback) throws RemoteException {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.pritario.smartwifi.service.ICall");
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);
			// Code 3, with the same null-or-binder encoding as registerCallback.
			this.remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
