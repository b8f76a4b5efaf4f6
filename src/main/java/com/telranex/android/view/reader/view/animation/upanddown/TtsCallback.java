/*
 * Declares a one-method callback, onLineChanged(int), that can cross process boundaries through
 * Android Binder. TtsCallbackStub is the receiving side: an implementation extends it, and
 * onTransact turns transaction code 1 into an onLineChanged call. asInterface wraps an IBinder,
 * returning the local object when the binder is in the same process and a TtsCallbackProxy
 * otherwise. The proxy writes the interface token and index into a Parcel and transacts code 1.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TtsCallback extends IInterface {

    public void onLineChanged(int index) throws RemoteException;

    public abstract class TtsCallbackStub extends Binder implements
            TtsCallback {
        /**
         * The same literal is repeated inline throughout, so changing it means changing every
         * copy, or stub and proxy stop matching.
         */
        private static final String DESCRIPTOR = "com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback";
        /**
         * Transaction code for onLineChanged; proxy and stub must agree on it.
         */
        static final int callCode = 1;

        public TtsCallbackStub() {
            // Registering under the descriptor makes queryLocalInterface return this object, which
            // lets asInterface skip the proxy in the same process.
            attachInterface(this,
                    "com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback");
        }

        public static TtsCallback asInterface(IBinder obj) {
            TtsCallback callback;
            if (obj == null)
                callback = null;
            else {
                IInterface iin = obj
                        .queryLocalInterface("com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback");
                // A local interface of another type falls through to a proxy.
                if ((iin != null) && (iin instanceof TtsCallback))
                    callback = (TtsCallback) iin;
                else {
                    callback = new TtsCallbackProxy(obj);
                }
            }
            return callback;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case callCode: {
                    // Reads the token the proxy wrote and throws SecurityException if it differs.
                    data
                            .enforceInterface("com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback");
                    onLineChanged(data.readInt());
                    // Lets the proxy's readException return normally.
                    reply.writeNoException();
                    break;
                }

                // Answers Binder's descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply
                            .writeString("com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback");
                    break;
                }

                default: {
                    // Any other code goes to Binder's own handling, which decides the return
                    // value.
                    handled = super.onTransact(code, data, reply,
                            flags);
                    break;
                }
            }
            return handled;

        }

        private static class TtsCallbackProxy implements TtsCallback {
            private IBinder remote;

            TtsCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback";
            }

            public void onLineChanged(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data
                            .writeInterfaceToken("com.telranex.android.view.reader.view.animation.upanddown.ITtsCallback");
                    _data.writeInt(index);
                    // Flag 0 makes the call wait for the reply.
                    this.remote.transact(callCode, _data, _reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply.
                    _reply.readException();
                    return;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
