package com.lanranor.dongkang.http;

import com.qiniu.android.common.AutoZone;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app at another server (such as the stand-in in stubs/server): the
 * system property dongkang.server, e.g. -Ddongkang.server=http://127.0.0.1:8090. When it is set,
 * every request keeps its path and query and goes to that scheme, host and port; when it is not,
 * the app calls its own addresses. Every HTTP client the app builds goes through here.
 */
public final class ServerAddress {

    public static final String PROPERTY = "dongkang.server";

    /** For OkHttp clients: rewrites each request's address. */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.HttpUrl url = rewrite(request.url());
            return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
        }
    };

    private ServerAddress() {
    }

    private static okhttp3.HttpUrl server() {
        String server = System.getProperty(PROPERTY);
        return server == null ? null : okhttp3.HttpUrl.parse(server.trim());
    }

    public static okhttp3.HttpUrl rewrite(okhttp3.HttpUrl url) {
        okhttp3.HttpUrl server = server();
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * For Qiniu uploads (UploadManager): its default zone, AutoZone.autoZone, asks https://uc.qbox.me
     * which host takes the upload; this sends that query through INTERCEPTOR too, so with the setting
     * the server named there also names the upload host. Without the setting nothing changes.
     * Call once when the app starts (the property may be set later; it is read at each request).
     */
    public static void pointUploads() {
        try {
            Field zoneClient = AutoZone.class.getDeclaredField("client");
            zoneClient.setAccessible(true);
            Object client = zoneClient.get(AutoZone.autoZone);
            Field okHttp = client.getClass().getDeclaredField("httpClient");
            okHttp.setAccessible(true);
            OkHttpClient http = (OkHttpClient) okHttp.get(client);
            if (!http.interceptors().contains(INTERCEPTOR)) {
                okHttp.set(client, http.newBuilder().addInterceptor(INTERCEPTOR).build());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Qiniu SDK changed: " + e, e);
        }
    }

    /** For clients given a URL string (HttpURLConnection, URL.openStream). */
    public static String rewrite(String url) {
        okhttp3.HttpUrl parsed = url == null || server() == null ? null : okhttp3.HttpUrl.parse(url.trim());
        return parsed == null ? url : rewrite(parsed).toString();
    }
}
