/*
 * Exposes MediaService playback controls as an IMediaBinder stub, so clients that bind to the
 * service can drive it through IPC. Each call dereferences a weak reference to the service and
 * forwards the call. Once the service has been garbage-collected, commands are silently dropped
 * and queries answer false or 0.
 */
package com.lanranor.dongkang.service;

import android.os.RemoteException;

import com.lanranor.dongkang.ui.service.IMediaBinder;

import java.lang.ref.WeakReference;

public class MediaBinder extends IMediaBinder.Stub {

    /**
     * Weak so that a binder still held by a client does not keep the service object reachable;
     * get() returns null once the service is collected.
     */
    private WeakReference<MediaService> mMediaService;

    public MediaBinder(MediaService service) {
        mMediaService = new WeakReference<MediaService>(service);
    }

    @Override
    public void play(String path) throws RemoteException {
        // Each method reads the reference once into a local, so the null check and the forwarded
        // call use the same object even if it is collected in between.
        MediaService service = mMediaService.get();
        if (service != null) service.play(path);
    }

    @Override
    public void pause() throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.pause();
    }

    @Override
    public void resume() throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.resume();
    }

    @Override
    public void stop() throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.stop();
    }

    @Override
    public void reset() throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.reset();
    }

    @Override
    public void release() throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.release();
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        MediaService service = mMediaService.get();
        // Reports not playing when the service is gone.
        return service != null && service.isPlaying();
    }

    @Override
    public boolean isPause() throws RemoteException {
        MediaService service = mMediaService.get();
        return service != null && service.isPause();
    }

    @Override
    public long getCurrentPosition() throws RemoteException {
        MediaService service = mMediaService.get();
        // 0 is returned both for a position at the start and for a collected service; callers
        // cannot tell these apart.
        return service != null ? service.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() throws RemoteException {
        MediaService service = mMediaService.get();
        return service != null ? service.getDuration() : 0;
    }

    @Override
    public void seekTo(int position) throws RemoteException {
        MediaService service = mMediaService.get();
        if (service != null) service.seekTo(position);
    }

}
