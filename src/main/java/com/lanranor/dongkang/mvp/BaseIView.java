/*
 * View contract used by observers: tracks Rx subscriptions, reports error messages, closes
 * loading.
 */
package com.lanranor.dongkang.mvp;

import io.reactivex.disposables.Disposable;

public interface BaseIView {

    void addRxDisposable(Disposable disposable);

    void removeRxDisposable(Disposable disposable);

    void onError(String error);

    void closeLoading();
}
