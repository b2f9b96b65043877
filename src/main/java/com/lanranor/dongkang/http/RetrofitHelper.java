/*
 * Builds one shared Retrofit client and the HttpService made from it. The singleton is created on
 * the first getInstance through a holder class. Its constructor sets the cache directory and log
 * tag before creating the service, because building Retrofit pulls in the OkHttp client and disk
 * cache that read those statics. Requests pass the logging interceptor and then
 * ServerAddress.INTERCEPTOR, and replies are parsed with Gson and can be returned as RxJava 2
 * types.
 */
package com.lanranor.dongkang.http;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: retrofit
 */
public class RetrofitHelper {
    private static String TAG;
    /**
     * Applied in seconds to connect, read and write, so each phase may take up to 500 seconds.
     */
    private static final long TIMEOUT = 500;
    private static final String baseUrl = "https://api.healthapp.example";
    private Retrofit mRetrofit;
    private OkHttpClient mClient;
    private static File cacheFile;
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes of disk cache.
     */
    private static long maxSize = 8 * 1024 * 1024;
    private Cache mCache;
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (message == null)
                return;
            // Only lines containing "200 OK " or {"body" are logged; the regex drops the query
            // from ? to the next whitespace, so "200 OK a.htm?uid=1 (40ms)" is logged as "200 OK
            // a.htm (40ms)".
            if (message.contains("200 OK ")) {
                LogUtil.e(TAG + " : log", message.replaceAll("\\?\\S*", ""));
            } else if (message.contains("{\"body\"")) {
                LogUtil.e(TAG + " : log", message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    private static final Interceptor headInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request);
        }
    };

    private final HttpService mHttpService;

    private RetrofitHelper() {
        // Must run before getRetrofit below, since getCache reads cacheFile when the client is
        // first built.
        cacheFile = new File(App.getContext().getCacheDir().getAbsolutePath(), "dongkang_cache");
        TAG = this.getClass().getSimpleName();
        mHttpService = getRetrofit().create(HttpService.class);
    }

    public static RetrofitHelper getInstance() {
        return SingletonHolder.retrofitHelper;
    }

    /**
     * The holder class, and so the helper, is initialized only when getInstance first touches it,
     * and class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final RetrofitHelper retrofitHelper = new RetrofitHelper();
    }

    private Cache getCache() {
        if (mCache == null) {
            mCache = new Cache(cacheFile, maxSize);
        }
        return mCache;
    }

    private OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(ServerAddress.INTERCEPTOR)
                    .cache(getCache())
                    .build();
        }
        return mClient;
    }

    public Retrofit getRetrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 获取HttpService对象
     */
    public synchronized static HttpService getService() {
        return getInstance().mHttpService;
    }
}
