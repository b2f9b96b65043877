/*
 * RxJava observer that hands each emitted item to onSuccess and routes failures to the abstract
 * two-argument onError and then to the view. On subscribe it gives the Disposable to the view so
 * the view can cancel it; every view call checks for null.
 */
package com.lanranor.dongkang.mvp;

import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T extends BaseInfo> implements Observer<T> {

    protected BaseIView mView;
    private Disposable mDisposable;
    private final String TAG;

    public BaseObserver(BaseIView mView) {
        this.mView = mView;
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
        if(mView!=null){
            mView.addRxDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Order: subclass hook first, then disposal, then the view; e.getMessage() may be null.
        onError(e, e.getMessage());
        if (mDisposable != null)
            mDisposable.dispose();
        if(mView!=null){
            mView.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        LogUtil.e(TAG +" ："+" onComplete","请求成功");
        // With a view attached, completion only closes loading and leaves disposal to the view;
        // without one, the observer disposes itself.
        if(mView!=null){
            mView.closeLoading();
        }else {
            if (mDisposable != null)
                mDisposable.dispose();
        }
    }

    /**
     * 请求成功
     *
     * @param t
     */
    public abstract void onSuccess(T t);


    /**
     * 请求失败
     *
     * @param code 异常
     * @param msg  异常信息
     */
    public abstract void onError(Throwable code, String msg);

}
