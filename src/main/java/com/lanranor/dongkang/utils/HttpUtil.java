/*
 * Sends form or multipart POSTs through one lazily built OkHttp client and hands each outcome to
 * an OnResultListener on the main thread. The public variants differ only in the two flags passed
 * to request: update routes a successful body through the update check of the http package's
 * HttpUtil before the listener, toast also shows the error text. Both OkHttp callbacks read what
 * they need on the network thread, then post the listener work to handler. errorDispose turns the
 * HTTP status into the message shared by listener and toast.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.http.ServerAddress;
import com.lanranor.dongkang.info.BaseInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单post，主线程回调。
 * post 检查更新并在失败时提示；postNoToast 失败时不提示；postNoUpdate 不检查更新。
 */
public class HttpUtil {

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public interface OnResultListener {
        void onSuccess(String result);

        void onError(Exception error, String msg);
    }

    /**
     * One client serves every call, so all share the interceptor and the connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(ServerAddress.INTERCEPTOR).build();
        }
        return client;
    }

    public static void post(Context context, String url, OnResultListener listener) {
        post(context, url, null, listener);
    }

    public static void post(Context context, String url, Map<String, ?> params, OnResultListener listener) {
        // Null params give an empty form body.
        request(context, url, formBody(params), listener, true, true);
    }

    public static void postNoToast(Context context, String url, Map<String, ?> params, OnResultListener listener) {
        request(context, url, formBody(params), listener, true, false);
    }

    public static void postNoUpdate(Context context, String url, Map<String, ?> params, OnResultListener listener) {
        request(context, url, formBody(params), listener, false, true);
    }

    /**
     * 上传文件（表单字段 file）
     */
    public static void postFile(String url, File file, OnResultListener listener) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // No context is passed; with both flags off, neither the update check nor the toast needs
        // one.
        request(null, url, body, listener, false, false);
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are skipped; other values are sent as
                // String.valueOf, e.g. 3 becomes "3".
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private static void request(final Context context, final String url, RequestBody body, final OnResultListener listener,
                                final boolean update, final boolean toast) {
        Request request;
        try {
            // A malformed URL is reported at once with code 0, on the caller's thread rather than
            // through handler.
            request = new Request.Builder().url(url.trim()).post(body).build();
        } catch (IllegalArgumentException e) {
            errorDispose(e, 0, listener, toast);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.e("onError", url + " " + e.getMessage());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        errorDispose(e, 0, listener, toast);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text = null;
                IOException failure = null;
                try {
                    // Reading the body is I/O, so it happens here on the network thread; closing
                    // in finally releases the connection even when the read fails.
                    text = response.body().string();
                } catch (IOException e) {
                    failure = e;
                } finally {
                    response.close();
                }
                final String result = text;
                // A failed read takes precedence; otherwise a non-2xx status becomes e.g. "HTTP
                // 404"; a 2xx leaves error null.
                final Exception error = failure != null ? failure : response.isSuccessful() ? null : new IOException("HTTP " + code);
                // A read failure reports code 0, so the message is the generic network one.
                final int errorCode = failure != null ? 0 : code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            errorDispose(error, errorCode, listener, toast);
                        } else if (update) {
                            updateAndCallback(context, listener, result);
                        } else if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 回调数据，且检查更新（同 http.HttpUtil）
     */
    private static void updateAndCallback(Context context, final OnResultListener listener, final String result) {
        // JsonUtil returns null when the body isn't valid JSON, and that null is what gets handed
        // on.
        BaseInfo info = JsonUtil.parseJsonToBean(result, BaseInfo.class);
        com.lanranor.dongkang.http.HttpUtil.updateAndCallback(context, new com.lanranor.dongkang.http.HttpUtil.OnResultListener<BaseInfo>() {
            @Override
            public void onSuccess(BaseInfo o) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
            }
        }, info);
    }

    /**
     * 回调和通用错误处理（提示同 http.HttpUtil）
     */
    private static void errorDispose(Exception e, int code, OnResultListener listener, boolean toast) {
        String msg;
        // Only non-2xx or failed calls reach here: 300–499 gives the request message, 500 and up
        // the server message, and 0 the network message, e.g. 502 gives "服务器异常，请稍后再试".
        if (code >= 300 && code < 500) {
            msg = "你的请求迷路了，请稍后再试";
        } else if (code >= 500) {
            msg = "服务器异常，请稍后再试";
        } else {
            msg = "网络不给力";
        }
        LogUtil.e("错误code", code + "");
        if (listener != null) {
            listener.onError(e, msg);
        }
        if (toast) {
            // Uses the application context, since the caller's may be null.
            ToastUtil.show(App.getContext(), msg);
        }
    }
}
