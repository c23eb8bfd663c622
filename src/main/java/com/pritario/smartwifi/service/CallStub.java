/*
 * Server side of a Binder interface. The constructor registers this object under the interface
 * descriptor string. asInterface gives a caller either that same object, when it lives in the
 * caller's process, or a CallProxy that wraps a remote binder. onTransact reads each transaction's
 * arguments from the data parcel in the order the proxy wrote them. It then calls the matching
 * abstract ICall method and writes a no-exception marker, plus any result, to the reply.
 * Subclasses supply the ICall methods.
 */
package com.pritario.smartwifi.service;

import android.os.Binder;

import com.pritario.smartwifi.menuview.AutoOnItemListParcelableContainer;
import com.pritario.smartwifi.menuview.FilteringItemListParcelableContainer;

public abstract class CallStub
    extends Binder implements ICall
{
    public CallStub()
    {
        // Registering here lets queryLocalInterface in asInterface find this object, so callers in
        // the same process skip parceling.
        this.attachInterface(this, "com.pritario.smartwifi.service.ICall");
    }

    public static ICall asInterface(android.os.IBinder obj)
    {
        // A null binder yields a null interface rather than a proxy around nothing.
        if ((obj == null)) {
            return null;
        }
        // A non-null local interface means the binder lives in this process, so the object itself
        // is returned instead of a proxy.
        android.os.IInterface iin = obj.queryLocalInterface("com.pritario.smartwifi.service.ICall");
        if (((iin != null) && (iin instanceof ICall))) {
            return ((ICall)iin);
        }
        return new CallProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data,
            android.os.Parcel reply, int flags)
        throws android.os.RemoteException
    {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers the framework's descriptor query, which the other side uses to check
                // that both ends name the same interface.
                reply.writeString("com.pritario.smartwifi.service.ICall");
                return true;
            }
            case 1: {
                // enforceInterface reads the descriptor token the proxy wrote first and throws
                // when it differs, so every case reads its arguments only after this call.
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _result = this.getName(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case 2: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                android.os.IBinder _arg0;
                // The callback arrives as a raw binder and is turned into a callback interface by
                // CallbackStub.asInterface before the service sees it.
                _arg0 = data.readStrongBinder();
                this.registerCallback(com.pritario.smartwifi.service.CallbackStub
                        .asInterface(_arg0));
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                android.os.IBinder _arg0;
                _arg0 = data.readStrongBinder();
                this.unregisterCallback(
                        com.pritario.smartwifi.service.CallbackStub
                                .asInterface(_arg0));
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                boolean _arg0;
                // Booleans travel as ints, and any nonzero value means true.
                _arg0 = (0 != data.readInt());
                this.setEnabled(_arg0);
                reply.writeNoException();
                return true;
            }
            case 5: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                FilteringItemListParcelableContainer _arg0;
                // A leading int says whether a container follows; 0 makes the method receive null.
                if ((0 != data.readInt())) {
                    _arg0 = (FilteringItemListParcelableContainer) FilteringItemListParcelableContainer.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.setFilteringItems(_arg0);
                reply.writeNoException();
                // The container is written back after the call, so changes the method makes to it
                // reach the caller; a 0 marker tells the caller that nothing follows.
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 6: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                AutoOnItemListParcelableContainer _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = (AutoOnItemListParcelableContainer) AutoOnItemListParcelableContainer.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.setAutoOnItems(_arg0);
                reply.writeNoException();
                if ((_arg0 != null)) {
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 7: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                int _arg0;
                _arg0 = data.readInt();
                int _arg1;
                // The two ints must be read in the order the proxy wrote them; swapping these
                // reads would swap the arguments.
                _arg1 = data.readInt();
                int _result = this.queryInt(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 8: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                java.lang.String _arg0;
                _arg0 = data.readString();
                boolean _arg1;
                // The string comes first and the flag second, matching the proxy's write order.
                _arg1 = (0 != data.readInt());
                this.putFlag(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case 9: {
                data.enforceInterface("com.pritario.smartwifi.service.ICall");
                java.lang.String _arg0;
                _arg0 = data.readString();
                int _arg1;
                _arg1 = data.readInt();
                this.putSetting(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
        }
        // Codes with no case here go to Binder's default handling, which reports whether it
        // handled them.
        return super.onTransact(code, data, reply, flags);
    }
}
