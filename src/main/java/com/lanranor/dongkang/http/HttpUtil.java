/*
 * Runs Retrofit Observables on the IO scheduler, delivers results on the main thread and maps them
 * to a two-method OnResultListener. After each success the post variants also compare the server's
 * Android version code with the installed one, while postNoUpdate only forwards the result. Both
 * send failures through errorDispose, which reports to the listener and picks a toast from a
 * status code read off the end of the error message.
 */
package com.lanranor.dongkang.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.business.UpdateBusiness2;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.mvp.BaseIView;
import com.lanranor.dongkang.mvp.BaseObserver;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.VersionUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HttpUtil {

    /**
     * 检查更新，且回调数据
     */
    public static void updateAndCallback(final Context context, OnResultListener listener, BaseInfo info) {
        // Without a listener nothing happens, not even the update check; the success callback
        // always runs before the version comparison.
        if (listener != null) {
            listener.onSuccess(info);
            final String versionCode = info == null ? "" : info.ANDROID_VERSION_CODE;
            // Example: a reply code of "12" with installed code 11 starts an update check; an
            // equal, lower or empty code does nothing.
            if (!TextUtils.isEmpty(versionCode) && context != null && Integer.parseInt(versionCode) > VersionUtil.getCode(context)) {
                // The update check needs an Activity and the UI thread, so other contexts skip it
                // and the call is posted with runOnUiThread.
                if (context instanceof Activity) {
                    final Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new UpdateBusiness2(activity).checkUpdateInfo(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 回调和通用错误处理
     */
    private static void errorDispose(Throwable t, String flag, OnResultListener listener) {
        if (t != null && listener != null) {
            listener.onError(t, t.getMessage());
        } else {
            // A missing error with a listener present gets a generic exception, an empty message
            // and one toast, then returns before the code parsing.
            if (listener != null) {
                listener.onError(new Exception("网络不给力"), "");
                ToastUtil.show(App.getContext(), "网络不给力");
                return;
            }
        }
        // 错误码处理
        String msg = t.getMessage();

        int code = 0;
        if (!TextUtils.isEmpty(msg)) {
            try {
                // Takes the last three characters of the message as the status: a message ending
                // in 503 gives 503, while text such as "Not Found" fails to parse, shows a toast
                // and leaves the code at 0.
                code = Integer.valueOf(msg.substring(msg.length() - 3, msg.length()));
            } catch (Exception e) {
                ToastUtil.show(App.getContext(), "网络不给力");
            }
        }
        LogUtil.e("错误code", code + "");
        // Codes 300 to 499 get the lost-request toast, 500 and above the server-error toast, and 0
        // or anything else the weak-network toast.
        if (code >= 300 && code < 500) {
            ToastUtil.show(App.getContext(), "你的请求迷路了，请稍后再试");
        } else if (code >= 500) {
            ToastUtil.show(App.getContext(), "服务器异常，请稍后再试");
        } else {
            ToastUtil.show(App.getContext(), "网络不给力");
        }
    }

    /**
     * 在io线程订阅，主线程回调
     */
    public static <T> void setSubscriber(Observable<T> observable, Observer<T> subscriber) {
        // Network work happens on the IO pool, and observeOn moves every callback to the main
        // thread so listeners can touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void post(final Context context, Observable observable, OnResultListener listener) {
        post(context, observable, null, listener);
    }

    /**
     * 默认需要更新的post方法
     */
    public static <T extends BaseInfo> void post(final Context context, Observable observable, BaseIView iView,
                                                 final OnResultListener<T> onResultListener) {
        setSubscriber(observable, new BaseObserver<T>(iView) {
            @Override
            public void onSuccess(T o) {
                updateAndCallback(context, onResultListener, o);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                LogUtil.e("onError", e.getMessage());
                errorDispose(e, errorMsg, onResultListener);
            }
        });
    }

    public static void postNoUpdate(Observable observable, OnResultListener listener) {
        postNoUpdate(observable, null, listener);
    }

    public static <T extends BaseInfo> void postNoUpdate(Observable observable, BaseIView iView,
                                                         final OnResultListener<T> onResultListener) {
        setSubscriber(observable, new BaseObserver<T>(iView) {
            @Override
            public void onSuccess(T o) {
                // Unlike post, a null listener simply drops the result here.
                if (onResultListener != null) {
                    onResultListener.onSuccess(o);
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                LogUtil.e("onError", e.getMessage());
                errorDispose(e, errorMsg, onResultListener);
            }
        });
    }

    /**
     * onError receives either the real throwable with its message or, when none was given, a
     * generic exception with an empty message.
     */
    public interface OnResultListener<T> {
        void onSuccess(T result);

        void onError(Throwable e, String errorMsg);
    }
}
