/*
 * Fetches a live course's details by course id. When the reply parses as ClassRoomInfo, it takes
 * the detail path if DemoHelper reports an IM login, and otherwise asks the HuanXinPresenterImpl
 * to log in first with the course data. A reply that does not parse as ClassRoomInfo is parsed
 * again as SimpleInfo so that its msg can be shown. setLoading must be called before toLive,
 * because the dialog is shown and dismissed without a null check.
 */
package com.lanranor.dongkang.mvp.presenter.home;

import android.app.Activity;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.info.ClassRoomInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.homeData.prestenter.HuanXinPresenterImpl;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LivePresenter {
    private LoadingDialog loadingDialog;
    private HuanXinPresenterImpl huanXinPresenter;
    /**
     * huanXinPresenter may be null; then a reply that arrives with no IM login leads to no login
     * attempt at all.
     */
    public LivePresenter(HuanXinPresenterImpl huanXinPresenter) {
        this.huanXinPresenter=huanXinPresenter;
    }

    public void setLoading(LoadingDialog loadingDialog) {
        this.loadingDialog=loadingDialog;
    }

    public void toLive(final  Activity mActivity,final String clId){
        Map<String, Object> params = new HashMap();
        // A uid of 0 means none is stored: no uid param is sent, but the login fallback below
        // still builds its user name from that 0.
        long  uid = PrefUtil.getLong("uid", 0, mActivity);
        loadingDialog.show();
        if (uid != 0) {
            params.put("uid", uid);
        }
        params.put("cid", clId);
        String livingurl = "https://api.vendor.example/json/courseliveV2.htm";
        LogUtil.e("直播详情url", livingurl);
        HttpUtil.post(mActivity, livingurl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("直播详情", result);
                ClassRoomInfo data = JsonUtil.parseJsonToBean(result, ClassRoomInfo.class);
                if (data != null) {
                    if (DemoHelper.getInstance().isLoggedIn()) {
                        toLiveDetail(data, mActivity, clId+"");
                    } else {
                        LogUtil.e("msg", "没有登录环信");
                        if (huanXinPresenter != null) {
                            // The IM user name is "dongkangUser" followed by the uid, so uid 15
                            // gives "dongkangUser15". clId must parse as a long.
                            huanXinPresenter.loginhuaxin(data, uid + "", "dongkangUser" + uid, Long.parseLong(clId));
                        }
                    }
                } else {
                    SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (info != null) {
                        ToastUtil.show(mActivity, info.msg);
                        LogUtil.e("直播详情jSON解析失败", info.msg);
                    }
                }
                // Runs after either branch, including when neither parse succeeds and no toast is
                // shown.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("error", e.getMessage());
                // The toast uses the application context instead of the activity passed in.
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }
    public static void toLiveDetail(ClassRoomInfo data, Activity mActivity, final String clId) {
        if (mActivity != null) {
            PrefUtil.getLong("uid", 0, App.getContext());
        }
    }

}
