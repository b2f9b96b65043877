/*
 * Loads the home screen's data through the service interface and pushes each result to the
 * HomeIView. initData fetches the banner and the home content, while team pages, the today report
 * and task completion are requested separately by the caller. The uid is read once from
 * preferences in the constructor, defaulting to 0, and is sent with the home, team and report
 * requests. Banner, home and report replies are handled alike: null means the JSON failed to
 * parse, status "1" goes to the view when mView is non-null, and anything else shows msg as a
 * toast. completeTask uses a separate URL-based HttpUtil and opens PlanDetailActivity2 on success.
 */
package com.lanranor.dongkang.mvp.presenter.home;

import android.content.Context;
import android.content.Intent;

import com.lanranor.dongkang.http.HttpUtil;
import com.lanranor.dongkang.info.BaseTask;
import com.lanranor.dongkang.info_new.home.BannerInfo;
import com.lanranor.dongkang.info_new.home.HomeInfo;
import com.lanranor.dongkang.info_new.home.HomeTeamInfo;
import com.lanranor.dongkang.info_new.home.PlayTodayReportInfo;
import com.lanranor.dongkang.mvp.BasePresenter;
import com.lanranor.dongkang.mvp.view.home.HomeIView;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenterImpl extends BasePresenter<HomeIView> implements HomePresenter {
    /**
     * Read only at construction, so a uid stored after this presenter is built is not seen by it.
     */
    private long uid;


    @Override
    public void initData() {
        // Team and today-report data are left out of the initial load because they need a page
        // number or id from the caller.
        getBannerInfo();
        getHomeInfo();
    }

    public HomePresenterImpl(HomeIView mHomeIView, Context context) {
        super(mHomeIView, context);
        uid = PrefUtil.getLong("uid", 0, context);
    }

    @Override
    public void getBannerInfo() {
        Map<String, String> mController = new HashMap<>();
        // The banner request carries only this fixed id and no user field.
        mController.put("id", "262165");
        HttpUtil.post(mContext, getService().bannerHomeV2(mController), mView, new HttpUtil.OnResultListener<BannerInfo>() {
            @Override
            public void onSuccess(BannerInfo data) {
                if (data == null) {
                    LogUtil.e("首页 banner onSuccess", "JSON解析失败");
                } else {
                    if ("1".equals(data.status) ) {
                        if(mView!=null){
                            mView.setBannerInfo(data);
                        }
                    } else {
                        ToastUtil.show(mContext, data.msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                // Errors are only logged here, so the view gets no error callback, unlike in
                // getTeamInfo.
                LogUtil.e("首页 banner onError", e.getMessage());
            }
        });
    }

    @Override
    public void getHomeInfo() {
        Map<String, Object> mController = new HashMap<>();
        // Sent as a string, so with no stored uid the request carries "0".
        mController.put("uid", uid + "");
        HttpUtil.post(mContext, getService().homeV8(mController), mView, new HttpUtil.OnResultListener<HomeInfo>() {
            @Override
            public void onSuccess(HomeInfo data) {
                if (data == null) {
                    LogUtil.e("新首页 onSuccess", "JSON解析失败");
                } else {
                    if ("1".equals(data.status) ) {
                        if(mView!=null){
                            mView.setHomeInfo(data);
                        }
                    } else {
                        ToastUtil.show(mContext, data.msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                LogUtil.e("新首页 onError", e.getMessage());
            }
        });
    }

    @Override
    public void getTeamInfo(int currentPage) {
        Map<String, Object> mController = new HashMap<>();
        mController.put("currentPage", currentPage + "");
        mController.put("uid", uid + "");
        LogUtil.e("setTeamInfo", currentPage + "");
        HttpUtil.post(mContext, getService().teamList(mController), mView, new HttpUtil.OnResultListener<HomeTeamInfo>() {
            @Override
            public void onSuccess(HomeTeamInfo data) {
                if(mView!=null){
                    mView.setTeamInfo(data);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                LogUtil.e("健管团队 onError", e.getMessage());
                if(mView!=null){
                    mView.onTeamError(msg);
                }
            }
        });
    }

    public void getPlayTodayReport(String id) {
        LogUtil.e("getPlayTodayReport id", "" + id);
        Map<String, Object> mController = new HashMap<>();
        // Here uid goes in as a long, whereas getHomeInfo and getTeamInfo send it as a string. The
        // tid is the id concatenated into a string, so a null id is sent as "null".
        mController.put("uid", uid);
        mController.put("tid", "" + id);
        HttpUtil.post(mContext, getService().playTodayReport(mController), mView, new HttpUtil.OnResultListener<PlayTodayReportInfo>() {
            @Override
            public void onSuccess(PlayTodayReportInfo data) {
                if (data == null) {
                    LogUtil.e("获取今日播报人数 onSuccess", "JSON解析失败");
                } else {
                    if ("1".equals(data.status) ) {
                        if(mView!=null){
                            mView.onTodayReportInfo(data);
                        }
                    } else {
                        ToastUtil.show(mContext, data.msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                LogUtil.e("获取今日播报人数 onError", e.getMessage());
            }
        });
    }

    /**
     * taskBean must be non-null because its tid is read at once. If loadingDialog is non-null it
     * is dismissed on every outcome: in the finally block after any reply, including one that
     * fails to parse, or in onError.
     */
    public void completeTask(final BaseTask taskBean, final LoadingDialog loadingDialog) {
        String url = "https://api.vendor.example/json/clickTask.htm";
        Map params = new HashMap<>();
        params.put("tid", taskBean.tid);
        LogUtil.e("完成计划url", url);
        com.lanranor.dongkang.utils.HttpUtil.post(mContext, url, params, new com.lanranor.dongkang.utils.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成计划result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when "status" is missing, so such a reply lands in the
                    // catch, and no screen opens.
                    String status = json.getString("status");
                    // optString yields an empty string when msg is absent, so a failed status can
                    // show an empty toast.
                    String msg = json.optString("msg");
                    if ("1".equals(status)) {
                        // On status "1" the plan detail screen opens with tid and type turned into
                        // strings, for example tid 42 and type 3 become "42" and "3". taskStatus
                        // is fixed to "1", from to "user" and isTop to true.
                        Intent intent = new Intent(mContext, PlanDetailActivity2.class);
                        intent.putExtra("tid", "" + taskBean.tid);
                        intent.putExtra("type", "" + taskBean.type);
                        intent.putExtra("taskStatus", "1");
                        intent.putExtra("from", "user");
                        intent.putExtra("isTop", true);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.show(mContext, msg);
                    }
                } catch (JSONException e) {
                    LogUtil.e("完成计划error", e.getMessage());
                    e.printStackTrace();
                } finally {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("完成计划result", e + "");

                // The toast shows the msg that the HttpUtil hands to onError.
                ToastUtil.show(mContext, msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
