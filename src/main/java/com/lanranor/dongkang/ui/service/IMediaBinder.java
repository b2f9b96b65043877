package com.lanranor.dongkang.ui.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The playback interface of service.MediaService, in the form an AIDL interface takes: the service
 * returns a Stub (service.MediaBinder) from onBind, and MediaPlayerHelper turns the IBinder it gets
 * on connect back into this interface with Stub.asInterface. MediaService runs in the app's own
 * process, so the binder is always the local Stub.
 */
public interface IMediaBinder extends IInterface {

    void play(String path) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void stop() throws RemoteException;

    void reset() throws RemoteException;

    void release() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPause() throws RemoteException;

    long getCurrentPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    abstract class Stub extends Binder implements IMediaBinder {
        private static final String DESCRIPTOR = "com.lanranor.dongkang.ui.service.IMediaBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The binder's local IMediaBinder, or null when there is none.
         */
        public static IMediaBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMediaBinder ? (IMediaBinder) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
