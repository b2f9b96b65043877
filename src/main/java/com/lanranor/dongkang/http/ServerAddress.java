package com.lanranor.dongkang.http;

import java.io.IOException;

import okhttp3.Interceptor;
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

    /** For clients given a URL string (HttpURLConnection, URL.openStream). */
    public static String rewrite(String url) {
        okhttp3.HttpUrl parsed = url == null || server() == null ? null : okhttp3.HttpUrl.parse(url.trim());
        return parsed == null ? url : rewrite(parsed).toString();
    }
}
