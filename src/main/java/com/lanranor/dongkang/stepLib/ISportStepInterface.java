/*
 * Defines a two-method step-counter interface that can be called across processes, with the usual
 * Binder Stub and Proxy pair. A service subclasses Stub and implements the two methods. A client
 * passes the IBinder it receives to asInterface and gets either that same object or a Proxy. Proxy
 * calls write the interface token into a Parcel and send a transaction code. Stub.onTransact
 * checks the token, runs the local method and writes an exception header and then the result,
 * which Proxy reads back in the same order.
 */
package com.lanranor.dongkang.stepLib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Current step count and whether the device has a step counter sensor, both answered by the
 * implementing service.
 */
public interface ISportStepInterface extends IInterface {
    /**
     * 获取当前步数
     */
    public long getCurrTimeSportStep() throws RemoteException;

    /**
     * 是否支持计步器
     */
    public boolean isSupportStepCounter() throws RemoteException;

    /**
     * Server side: a service returns a subclass of this from onBind and supplies the two method
     * bodies.
     */
    public abstract static class Stub extends Binder implements ISportStepInterface {
        private static final String DESCRIPTOR = "com.lanranor.dongkang.stepLib.ISportStepInterface";
        /**
         * Transaction codes are part of the wire format. Proxy sends these and onTransact matches
         * them, so both ends of a call must use the same values.
         */
        static final int TRANSACTION_getCurrTimeSportStep = 1;
        static final int TRANSACTION_isSupportStepCounter = 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly instead of going through a Proxy.
            this.attachInterface(this, "com.lanranor.dongkang.stepLib.ISportStepInterface");
        }

        /**
         * A null binder gives null. A binder living in the caller's process gives the Stub itself,
         * so calls are plain method calls. Any other binder is wrapped in a Proxy that marshals
         * each call.
         */
        public static ISportStepInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.lanranor.dongkang.stepLib.ISportStepInterface");
                return iin != null && iin instanceof ISportStepInterface ? (ISportStepInterface) iin : new ISportStepInterface.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Server-side dispatch: each known code checks the token, calls the implementation, writes
         * the no-exception marker and then the value. Any other code goes to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getCurrTimeSportStep:
                    // Rejects a Parcel whose leading token is not this descriptor, so a mismatched
                    // client cannot reach the implementation.
                    data.enforceInterface("com.lanranor.dongkang.stepLib.ISportStepInterface");
                    long _result_getCurrTimeSportStep = this.getCurrTimeSportStep();
                    reply.writeNoException();
                    reply.writeLong(_result_getCurrTimeSportStep);
                    return true;
                case TRANSACTION_isSupportStepCounter:
                    data.enforceInterface("com.lanranor.dongkang.stepLib.ISportStepInterface");
                    boolean result_isSupportStepCounter = this.isSupportStepCounter();
                    reply.writeNoException();
                    // Parcel carries a boolean as an int, 1 for true and 0 for false; Proxy treats
                    // any nonzero value as true.
                    reply.writeInt(result_isSupportStepCounter ? 1 : 0);
                    return true;
                // The reply to INTERFACE_TRANSACTION carries only the descriptor,
                // with no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lanranor.dongkang.stepLib.ISportStepInterface");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process; each method does one blocking round trip
         * through mRemote.
         */
        private static class Proxy implements ISportStepInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lanranor.dongkang.stepLib.ISportStepInterface";
            }

            public long getCurrTimeSportStep() throws RemoteException {
                // Both parcels come from the shared pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    _data.writeInterfaceToken("com.lanranor.dongkang.stepLib.ISportStepInterface");
                    // Flag 0 makes this a two-way call that waits for the reply parcel to be
                    // filled.
                    this.mRemote.transact(TRANSACTION_getCurrTimeSportStep, _data, _reply, 0);
                    // Rethrows an exception the server wrote in place of a result; this must come
                    // before readLong, to match the order onTransact writes in.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isSupportStepCounter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken("com.lanranor.dongkang.stepLib.ISportStepInterface");
                    this.mRemote.transact(TRANSACTION_isSupportStepCounter, _data, _reply, 0);
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
