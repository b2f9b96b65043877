/*
 * Loads and updates home-screen data by posting a small form map to a JSON endpoint through
 * HttpUtil and parsing the reply into a bean with JsonUtil. A reply counts as usable only when its
 * status is "1" and, in most methods, its body has at least one entry. Usable data goes to the
 * matching CustomMakeIView callback; other replies produce a toast with the server's msg. One
 * LoadingDialog is shared by every request, and most result paths dismiss it. completeTask edits
 * the list set through setTasks and setAdapter, and destory clears the view so that later
 * callbacks skip their view updates.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.MakeHomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.info.TodayPlanListInfo;
import com.lanranor.dongkang.info_new.HostedInfo;
import com.lanranor.dongkang.ui.adapter.ListPlanAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.datahealth.view.CustomMakeIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePresenterImpl implements DataPresenter {

    /**
     * One dialog instance shared by all requests in this presenter, so any callback that dismisses
     * it hides it no matter which request showed it.
     */
    public LoadingDialog loadingDialog;
    private Activity context;
    private CustomMakeIView view;
    private Bundle bundle;
    /**
     * Should be the same list the adapter displays, because completeTask removes rows from it by
     * index and then asks the adapter to redraw.
     */
    private List<TodayPlanListInfo.ObjsBean> tasks;
    private ListPlanAdapter adapter;
    private SwipeRefreshLayout swipe;
    private String type;
    /**
     * Read from preferences once at construction, 0 when no value is stored. It is the default id
     * in checkInfo and updateCheckInfo and the id sent by getPlanInfo and getOnePageInfo.
     */
    private final long uid;


    /**
     * The dialog is shown as soon as the presenter is built, so a request whose callback dismisses
     * it is expected to follow.
     */
    public MakePresenterImpl(Activity context, CustomMakeIView view){
        this.context = context;
        this.view = view;
        loadingDialog = LoadingDialog.getLoading(context);
        loadingDialog.setFinish(false);
        bundle = new Bundle();
        uid = PrefUtil.getLong("uid", 0, context);
        loadingDialog.show();
    }

    /**
     * 获取检测用户信息
     *
     */
    public void checkInfo(String userId){
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // A null or empty userId falls back to the stored uid, so one call serves both the
        // logged-in user and another user whose id is given.
        if (TextUtils.isEmpty(userId)){
            map.put("uid", uid);
        }else {
            map.put("uid", userId);
        }
        String url = "https://api.health.example/json/checkHealthV2.htm";
        LogUtil.e("检测用户接口url", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("检测用户接口Info", result);
                CheckInfoV2 info = JsonUtil.parseJsonToBean(result , CheckInfoV2.class);
                if (info == null){
                    LogUtil.e("检测用户", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }

                // Only status "1" with a non-empty body reaches the view; a failed or empty reply
                // toasts the server message instead.
                if (info.body == null || info.body.size() <= 0 || !"1".equals(info.status)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }

                if (view != null){
                    view.setCheckInfo(info, type);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("检测用户error", "" + error);
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 更新当日最新用户数据
     */
    public void updateCheckInfo(String userId){
        // Sends the same request as checkInfo but does not show the dialog itself, and hands the
        // result to view.updateCheckInfo, which suits refreshing data already on screen.
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(userId)){
            map.put("uid", uid);
        }else {
            map.put("uid", userId);
        }
        String url = "https://api.health.example/json/checkHealthV2.htm";
        LogUtil.e("刷新检测用户接口url", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("刷新检测用户接口Info", result);
                CheckInfoV2 info = JsonUtil.parseJsonToBean(result , CheckInfoV2.class);
                if (info == null){
                    LogUtil.e("刷新检测用户", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }

                if (info.body == null || info.body.size() <= 0 || !"1".equals(info.status)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }

                if (view != null){
                    view.updateCheckInfo(info, type);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("检测用户接口error", "" + error);
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取营养师个人总览信息
     */
    public void getAdminInfo(){
        Map<String, Object> map = new HashMap<>();
        // Reads uid from preferences again instead of using the field, so a value stored after
        // this presenter was built is used.
        long uid = PrefUtil.getLong("uid", 0, context);
        map.put("uid", uid);
        String url = "https://api.health.example/json/adminHome.htm";
        LogUtil.e("营养师首页url==", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("营养师首页info==", result);
                MavinHomeInfo info = JsonUtil.parseJsonToBean(result, MavinHomeInfo.class);
                if (info == null){
                    LogUtil.e("营养师首页info==", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                // Status is checked before the body, so a non-"1" status toasts even when the body
                // has data.
                if (!"1".equals(info.status) || (info.body == null || info.body.size() <= 0)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }
                if (view != null){
                    view.setAdminInfo(info);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("营养师首页info==", "" + error);
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 订制首页
     */
    @Override
    public <T> void getHomeInfo(String memberId, String role, T... params){
        // Fresh read, as in getAdminInfo; it is the fallback when params gives no login id.
        long uid = PrefUtil.getLong("uid", 0, context);
        Map<String, Object> map = new HashMap<>();

        // params is positional: index 1 is an optional login id and must be a String for the cast,
        // and index 2 equal to "goal" switches to goal mode. For example, getHomeInfo("7",
        // "member", a, "42", "goal") posts uid=42 and tId=7 and passes body[0] to setGoalInfo.
        String loginId = null;
        if (params != null && params.length > 1 && params[1] != null){
            loginId = (String) params[1];
        }
        if (TextUtils.isEmpty(loginId)){
            map.put("uid", uid);
        }else {
            map.put("uid", loginId);
        }
        String url = "https://api.health.example/json/homeUser.htm";
        LogUtil.e("订制首页url", url);
        // Only the role "member" adds tId; any other role sends just the uid.
        if ("member".equals(role)){
            map.put("tId", memberId);
        }
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("订制首页用户 info", result);
                MakeHomeInfo info = JsonUtil.parseJsonToBean(result, MakeHomeInfo.class);
                if (info == null){
                    LogUtil.e("订制首页用户 info", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if (!"1".equals(info.status) || (info.body == null || info.body.size() <= 0 )){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }
                boolean isGoal = false;
                // When three or more params are given, params[2] must be non-null, because equals
                // is called on it.
                if (params != null && params.length > 2 && params[2].equals("goal")){
                    isGoal = true;
                }
                // Goal mode passes only the first body entry, and only when it is non-null;
                // otherwise the whole reply goes to setHomeInfo.
                if (isGoal){
                    MakeHomeInfo.BodyBean body = info.body.get(0);
                    if (view != null && body != null){
                        view.setGoalInfo(body);
                    }
                }else if (view != null) {
                    view.setHomeInfo(info);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("订制首页用户 error", "" + error);
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * setTasks and setAdapter must be called before completeTask for it to remove a finished row;
     * without them only the row's views change.
     */
    public void setTasks(List<TodayPlanListInfo.ObjsBean> tasks){
        this.tasks = tasks;
    }

    public void setAdapter(ListPlanAdapter adapter){
        this.adapter = adapter;
    }

    /**
     * 完成今日计划
     */
    public void completeTask(final CommonViewHolder holder, final TodayPlanListInfo.ObjsBean bean, final String from, final int item){
        // The task is identified only by bean.tid. This method does not show the dialog, but its
        // callbacks dismiss it.
        Map<String, Object> map = new HashMap<>();
        map.put("tid", bean.tid);
        String url = "https://api.health.example/json/clickTask.htm";
        LogUtil.e("完成计划url", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                    LogUtil.e("完成计划result", result);
                    try {
                        // The reply is read with JSONObject rather than a bean, and only status
                        // and msg are used.
                        JSONObject object = new JSONObject(result);
                        // getString throws when status is absent. The catch below still
                        // dismisses the dialog.
                        String status = object.getString("status");
                        String msg = object.optString("msg");
                        if ("1".equals(status)){
                                // A non-null holder means the task was finished from a list row:
                                // the row's plan icon is hidden and its end label shown. A null
                                // holder opens PlanDetailActivity2 for the task instead.
                                if (holder != null){
                                    holder.getView(R.id.id_iv_plan).setVisibility(View.GONE);
                                    holder.getView(R.id.id_tv_end).setVisibility(View.VISIBLE);
                                    // The row is removed only when item is a valid index and both
                                    // tasks and adapter are set. For example, with 3 tasks and
                                    // item 3, nothing is removed.
                                    if (tasks != null && item < tasks.size() && adapter != null){
                                        tasks.remove(item);
                                        adapter.notifyDataSetChanged();
                                        if (context != null){
                                            // The Activity passed to the constructor must be a
                                            // MainActivity on this path, or the cast throws
                                            // ClassCastException. It receives the shortened list.
                                            MainActivity activity = (MainActivity) context;
                                            activity.setPathList(tasks);
                                        }
                                    }
                                }else {
                                    LogUtil.e("completeTask from", from);
                                    // tid and type are sent as String extras through concatenation
                                    // with "". taskStatus "1" and from "user" are fixed values.
                                    Intent intent = new Intent(context, PlanDetailActivity2.class);
                                    intent.putExtra("tid", bean.tid+"");
                                    intent.putExtra("type", bean.type+"");
                                    intent.putExtra("taskStatus", "1");
                                    intent.putExtra("from", "user");
                                    intent.putExtra("isTop", true);
                                    context.startActivity(intent);
                                }

                        }else {
                            ToastUtil.show(context, msg);
                        }
                        loadingDialog.dismiss();
                    } catch (JSONException e) {
                        loadingDialog.dismiss();
                        LogUtil.e("完成计划error", e.getMessage());
                        e.printStackTrace();
                    }
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("完成计划result", "" + error);
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 销毁
     */
    public void destory(){
        // Callbacks still running after this call skip their view updates but still toast and
        // dismiss the dialog.
        if (view != null)
            view = null;
    }

    /**
     * 获取用户今日计划数据
     */
    public void getPlanInfo(int type, int page, String... params){
        // Sends page as currentPage. The varargs params are passed unchanged to setPlanInfo
        // together with page, so the view can tell which load this was.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("currentPage", page);
        String url = "https://api.health.example/json/personTask.htm";
        LogUtil.e("今日计划url", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("今日计划 onSuccess", result);
                TodayPlanListInfo info = JsonUtil.parseJsonToBean(result, TodayPlanListInfo.class);
                if (info == null){
                    LogUtil.e("今日计划info", "json解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if (!"1".equals(info.status)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }
                // Status "1" with an empty body counts as no data: the dialog closes quietly, with
                // no toast and no view call.
                if (info.body == null || info.body.size() <= 0){
                    loadingDialog.dismiss();
                    return;
                }
                if (view != null){
                    // Only the first body entry is delivered.
                    view.setPlanInfo(info.body.get(0), page, params);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("今日计划 onError", error.getMessage());
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 获取完整的监管列表
     */
    public void getHostedInfo(String uid){
        // Uses the same homeUser endpoint as getHomeInfo, but the uid is supplied by the caller,
        // with no fallback, and the reply is parsed as HostedInfo.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        String url = "https://api.health.example/json/homeUser.htm";
        LogUtil.e("监管列表", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("监管列表 onSuccess", result);
                HostedInfo info = JsonUtil.parseJsonToBean(result, HostedInfo.class);
                if (info == null){
                    LogUtil.e("监管列表info", "json解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if (!"1".equals(info.status)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }
                if (info.body == null || info.body.size() <= 0){
                    loadingDialog.dismiss();
                    return;
                }
                if (view != null){
                    view.setHostedInfo(info);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("监管列表 onError", error.getMessage());
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }



    /**
     * 每次加页item需使用
     * @param type
     * @param pageSize
     * @param item
     */
    public void getOnePageInfo(int type, int pageSize, int item){
        Map<String, Object> map = new HashMap<>();

        // The page holding item is 1 plus item / pageSize, using integer division. For example,
        // with pageSize 10, item 25 gives page 3, item 9 gives page 1, and any item of 0 or less
        // gives page 1. pageSize must not be zero when item is positive.
        int page = 1;
        if (item > 0)
            page += item / pageSize;
        map.put("uid", uid);
        map.put("type", type);
        map.put("currentPage", page);
        String url = "https://api.health.example/json/personTask.htm";
        LogUtil.e("今日计划url", url);
        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("今日计划 onSuccess", result);
                TodayPlanListInfo info = JsonUtil.parseJsonToBean(result, TodayPlanListInfo.class);
                if (info == null){
                    LogUtil.e("今日计划info", "json解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                if (!"1".equals(info.status)){
                    ToastUtil.show(context, info.msg);
                    loadingDialog.dismiss();
                    return;
                }
                if (info.body == null || info.body.size() <= 0){
                    loadingDialog.dismiss();
                    return;
                }
                if (view != null){
                    // item is passed back with the reloaded page so the view can find the entry
                    // that was changed.
                    view.onModifyInfo(info.body.get(0), item);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String msg) {
                LogUtil.e("今日计划 onError", error.getMessage());
                ToastUtil.show(context, msg);
                loadingDialog.dismiss();
            }
        });
    }
}
