/*
 * Answers whether the device has a connected active network, and whether that network is Wi-Fi, by
 * asking ConnectivityManager for the active NetworkInfo. The lazily created singleton and the
 * static isConnected give the same answer. A null context, a missing service or no active network
 * all count as disconnected.
 */
package com.lanranor.dongkang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkStateUtil {

    private static NetworkStateUtil instance;

    public static synchronized NetworkStateUtil instance() {
        if (instance == null) {
            instance = new NetworkStateUtil();
        }
        return instance;
    }

    /**
     * 是否有可用网络
     */
    public boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /**
     * 是否连接wifi
     */
    public boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only TYPE_WIFI counts, so a connected mobile network returns false here.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
