/*
 * Sends one data target, a key and its value, for the stored user to the server and hands the raw
 * response to an IAddGoalView. The constructor reads the user id once and builds a loading dialog.
 * The context is cast to Activity for that dialog, so it must be an Activity. Each call to
 * addOrUpdateGoal shows the dialog, and both callbacks dismiss it before they notify the view.
 * onDestory drops the view, so any later callback skips the view and only logs, toasts and
 * dismisses.
 */
package com.lanranor.dongkang.mvp.presenter.data;

import android.app.Activity;
import android.content.Context;

import com.lanranor.dongkang.mvp.view.IAddGoalView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加目标界面
 */

public class AddGoalPresenter {
    private Context mContext;
    private IAddGoalView mGoalView;
    private LoadingDialog mLoadingDialog;
    /**
     * Read once in the constructor; it is 0 if no "uid" was stored, and it is then sent as-is.
     */
    private long uid;

    public AddGoalPresenter(Context context, IAddGoalView goalView) {
        this.mContext = context;
        this.uid = PrefUtil.getLong("uid", 0, context);
        this.mGoalView = goalView;
        mLoadingDialog = LoadingDialog.getLoading((Activity) mContext);
    }

    /**
     * Key and value are sent as strings in a form map. Values are not checked here, so an empty
     * value is posted unchanged.
     */
    public void addOrUpdateGoal(String key, String value) {
        mLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("key", key);//数据指标名称key
        map.put("value", value);//数据指标数值

        String url = "https://api.healthapp.example/json/addDataTarget.htm";

        LogUtil.e("添加目标url", url);

        HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e("添加目标result", jsonString);
                // The dialog is dismissed before the view is told, whatever the response contains.
                // The result is not parsed here; the view gets the raw JSON.
                mLoadingDialog.dismiss();

                if (mGoalView != null) {
                    mGoalView.addGoalSuccess(jsonString);
                }
            }

            @Override
            public void onError(Exception e, String jsonString) {
                // The error text from HttpUtil is toasted directly. The view also receives it, so
                // a caller's failure handler need not toast again.
                ToastUtil.show(mContext, jsonString);
                LogUtil.e("添加目标error", e.getMessage());
                mLoadingDialog.dismiss();

                if (mGoalView != null) {
                    mGoalView.addGoalFailed(jsonString);
                }
            }

        });
    }

    public void onDestory() {
        if (mGoalView != null) {
            mGoalView = null;
        }
    }
}
