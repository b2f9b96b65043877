/*
 * Sends three plan actions to their own endpoints, each keyed by task id: carry out or skip
 * (execPlan), move to the front (priExecPlan) and delete (deletePlan). Each request shows the
 * shared loading dialog, and both of its callbacks dismiss it. On success the raw response string
 * is passed unparsed to PlanView.setPlanStatusInfo, along with the caller's type and position, so
 * the view checks the status and updates the matching row. On error the message is toasted.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.app.Activity;
import android.view.View;

import com.lanranor.dongkang.ui.homeData.view.PlanView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description  计划系统的请求方法
 */

public class PlanPresenterImpl implements PlanPresenter {

    private PlanView planView;
    private Activity mContext;
    private LoadingDialog loadingDialog;

    public PlanPresenterImpl(Activity context, PlanView view) {
        planView = view;
        mContext = context;
        // The dialog is only obtained here; it is shown when a request starts.
        loadingDialog = LoadingDialog.getLoading(context);
    }

    @Override
    public void execPlan(int tid, int carry, final String type, final View v, final int position) {
        loadingDialog.show();

        Map<String, Object> maps = new HashMap();
        // carry is sent as given, next to the task id.
        maps.put("tid", tid);
        maps.put("carry", carry);

        String url = "https://api.health.example/json/carryTask.htm";
        LogUtil.e("计划执行不执行url", url);
        HttpUtil.post(mContext, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("计划执行不执行result", result);
                if (planView != null) {
                    // The result is not parsed here, so the view must read the status itself. type
                    // and position are passed back so the view can tell which list and row the
                    // reply belongs to, and v is the view the caller supplied.
                    planView.setPlanStatusInfo(result, type, v, position);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("计划执行不执行onError", error.getMessage());
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
            }
        });


    }

    @Override
    public void priExecPlan(int tid, final String type, final int position) {
        loadingDialog.show();

        Map<String, Object> maps = new HashMap();
        maps.put("tid", tid);

        String url = "https://api.health.example/json/upTask.htm";
        LogUtil.e("计划优先执行url", url);
        HttpUtil.post(mContext, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("计划优先执行result", result);
                if (planView != null) {
                    // Passes null for the View because this action takes no view;
                    // setPlanStatusInfo must allow a null view.
                    planView.setPlanStatusInfo(result, type, null, position);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("计划优先执行error", error.getMessage());
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void deletePlan(int tid, final String type, final int position) {
        loadingDialog.show();

        Map<String, Object> maps = new HashMap();
        maps.put("tid", tid);

        String url = "https://api.health.example/json/delTask.htm";
        LogUtil.e("计划删除url", url);
        HttpUtil.post(mContext, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("计划删除result", result);
                if (planView != null) {
                    // Same forwarding as in priExecPlan, so the view must remove the row at
                    // position itself once it sees the delete succeeded.
                    planView.setPlanStatusInfo(result, type, null, position);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("计划删除error", error.getMessage());
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
            }
        });
    }
}
