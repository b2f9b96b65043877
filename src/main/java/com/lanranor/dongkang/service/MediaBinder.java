package com.lanranor.dongkang.service;

import android.os.RemoteException;

import com.lanranor.dongkang.ui.service.IMediaBinder;

import java.lang.ref.WeakReference;

/**
 * Forwards each call to MediaService. The service is held through a WeakReference, so a client
 * holding this binder does not keep the service alive.
 */
public class MediaBinder extends IMediaBinder.Stub {

    private WeakReference<MediaService> mMediaService;

    public MediaBinder(MediaService service) {
        mMediaService = new WeakReference<MediaService>(service);
    }

    @Override
    public void play(String path) throws RemoteException {
        mMediaService.get().play(path);
    }

    @Override
    public void pause() throws RemoteException {
        mMediaService.get().pause();
    }

    @Override
    public void resume() throws RemoteException {
        mMediaService.get().resume();
    }

    @Override
    public void stop() throws RemoteException {
        mMediaService.get().stop();
    }

    @Override
    public void reset() throws RemoteException {
        mMediaService.get().reset();
    }

    @Override
    public void release() throws RemoteException {
        mMediaService.get().release();
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return mMediaService.get().isPlaying();
    }

    @Override
    public boolean isPause() throws RemoteException {
        return mMediaService.get().isPause();
    }

    @Override
    public long getCurrentPosition() throws RemoteException {
        return mMediaService.get().getCurrentPosition();
    }

    @Override
    public long getDuration() throws RemoteException {
        return mMediaService.get().getDuration();
    }

    @Override
    public void seekTo(int position) throws RemoteException {
        mMediaService.get().seekTo(position);
    }

}
