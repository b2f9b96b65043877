/*
 * Sends follow and unfollow requests for a user pair. Each method posts uid and fid to its own
 * endpoint and shows the server message as a long toast when the reply parses. On a request error
 * it shows the error text instead. The class holds no state, and the passed activity serves as the
 * context for both the request and the toasts.
 */
package com.lanranor.dongkang.ui.my;

import android.app.Activity;

import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**关注、取消关注
 */
public class Concern {
    /**
     * Posts to the follow endpoint. Nothing is returned, so callers learn the outcome only through
     * the toast.
     */
    public void start(String uid,String fid,final Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", fid);

        HttpUtil.post(activity, "https://api.health-app.example/json/addFollow.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparseable reply shows nothing.
                if (info != null) {
                    ToastUtil.showL(activity, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(activity, error);
            }
        });
    }

    /**
     * Posts to the unfollow endpoint with the same uid and fid pair, and handles the reply the
     * same way as start.
     */
    public void stop(String uid,String fid,final Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("fid", fid);
        HttpUtil.post(activity, "https://api.health-app.example/json/cancelFollow.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    ToastUtil.showL(activity, info.msg);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(activity, error);
            }
        });
    }
}
