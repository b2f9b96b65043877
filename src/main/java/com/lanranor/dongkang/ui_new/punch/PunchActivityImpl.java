/*
 * Implements PunchInterfaceGet by posting each request through HttpUtil and, for the home info and
 * habit list calls, passing the parsed bean back through PunchInterfaceSet. A single
 * LoadingDialog, built in the constructor, is shared by all calls. Every call except getHomeInfo2
 * shows it before posting, and every call dismisses it in both the success and the error callback.
 * Successful home info and habit list replies also set the static HostedFragment.oneShow or
 * twoShow flag. delHabit, addHabitRecord and addHabit ignore the reply body and never call back
 * into PunchInterfaceSet.
 */
package com.lanranor.dongkang.ui_new.punch;

import android.app.Activity;

import com.lanranor.dongkang.fragment_new.HostedFragment;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.info_new.HomeInfo2;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.Map;

public class PunchActivityImpl implements PunchInterfaceGet{

    private Activity context;
    private PunchInterfaceSet punchInterfaceSet;
    /**
     * Public, so the owning screen can reach the same dialog these requests show and dismiss.
     */
    public LoadingDialog loadingDialog;
    public PunchActivityImpl(Activity context, PunchInterfaceSet punchInterfaceSet) {
        this.context = context;
        this.punchInterfaceSet = punchInterfaceSet;
        loadingDialog = LoadingDialog.getLoading(context);
        loadingDialog.setFinish(true);
    }

    @Override
    public void getHomeInfo(final String url, final Map map) {
        loadingDialog.show();
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                LogUtil.e("我的托管头部",retStr);
                HomeInfo2 homeInfo2 = JsonUtil.parseJsonToBean(retStr, HomeInfo2.class);
                // The bean is delivered only when parsing succeeds and body is present; otherwise
                // the caller gets no callback, just a log line.
                if(homeInfo2!=null && homeInfo2.body!=null){
                    punchInterfaceSet.setHomeInfo(homeInfo2);
                }else{
                    LogUtil.e("我的托管头部","没有数据");
                }
                // Set on every successful reply, even when the parsed data was empty and nothing
                // was delivered.
                HostedFragment.oneShow = true;
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same as getHomeInfo but delivers through setHomeInfo2 and does not show the dialog first,
     * although it still dismisses the shared one when the reply arrives.
     */
    public void getHomeInfo2(final String url, final Map map) {
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                LogUtil.e("我的托管头部",retStr);
                HomeInfo2 homeInfo2 = JsonUtil.parseJsonToBean(retStr, HomeInfo2.class);
                if(homeInfo2!=null && homeInfo2.body!=null){
                    punchInterfaceSet.setHomeInfo2(homeInfo2);
                }else{
                    LogUtil.e("我的托管头部","没有数据");
                }
                HostedFragment.oneShow = true;
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    public void getHabitList(String url, Map map) {
        loadingDialog.show();
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                LogUtil.e("我的健康列表",retStr);
                HabitListMyInfo habitListInfo = JsonUtil.parseJsonToBean(retStr, HabitListMyInfo.class);
                if(habitListInfo!=null && habitListInfo.body!=null){
                    punchInterfaceSet.setHabitList(habitListInfo);
                }else{
                    LogUtil.e("我的健康列表","没有数据");
                }
                // twoShow is the habit-list counterpart of oneShow and is likewise set on any
                // successful reply.
                HostedFragment.twoShow = true;
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void delHabit(String url, Map map) {
        loadingDialog.show();
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void addHabitRecord(String url, Map map) {
        loadingDialog.show();
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void addHabit(String url, Map map) {
        loadingDialog.show();
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String retStr) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

}
