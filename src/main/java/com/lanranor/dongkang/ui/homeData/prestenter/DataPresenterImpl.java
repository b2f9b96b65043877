/*
 * Runs the network requests behind the health home screens and hands parsed results to a
 * CustomMakeIView. Each public method posts a form map to one endpoint and parses the JSON into a
 * bean. It then checks that status is "1" and the body is non-empty, and either passes the bean to
 * the view or shows the server's message. A single loading dialog is shared: the constructor shows
 * it and the request callbacks hide it. completeTask chains into getHomeInfo after a successful
 * check-in, and destory drops the view so later callbacks skip it.
 */
package com.lanranor.dongkang.ui.homeData.prestenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.HomeInfo;
import com.lanranor.dongkang.info.MavinHomeInfo;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.ui.datahealth.view.CustomMakeIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataPresenterImpl implements DataPresenter {
    private Activity context;
    private CustomMakeIView view;
    public LoadingDialog loadingDialog;
    /**
     * Read once at construction with 0 as the default; getAdminInfo and getHomeInfo re-read the
     * preference on each call instead.
     */
    private final long uid;
    private Bundle bundle;
    /**
     * completeTask sets it to true; otherwise it changes only through setCompelete.
     */
    private boolean isCompelete;
    private String type;
    /**
     * Kept from the last checkInfo call that passed one, so a later call without it still stops
     * the same refresh spinner.
     */
    private SwipeRefreshLayout swipe;

    public DataPresenterImpl(Activity context, CustomMakeIView view) {
        this.context = context;
        this.view = view;
        loadingDialog = LoadingDialog.getLoading(context);
        loadingDialog.setFinish(false);
        bundle = new Bundle();
        uid = PrefUtil.getLong("uid", 0, context);
        // Shown at once, so it is the first request's callbacks that hide it.
        loadingDialog.show();
    }

    /**
     * 检测用户信息
     */
    public void checkInfo(String userId, Object... obj) {
        // obj[0] must be a SwipeRefreshLayout; any other type makes the cast throw.
        if (obj != null && obj.length > 0) {
            swipe = (SwipeRefreshLayout) obj[0];
        }
        Map<String, Object> map = new HashMap<>();
        // A null or empty userId falls back to the stored uid, which is 0 when none was saved.
        if (TextUtils.isEmpty(userId))
            map.put("uid", uid);
        else
            map.put("uid", userId);
        LogUtil.e("检测用户接口url", "https://api.health-app.example/json/checkHealthV2.htm");
        HttpUtil.post(context, "https://api.health-app.example/json/checkHealthV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("检测用户接口Info", result);
                CheckInfoV2 info = JsonUtil.parseJsonToBean(result, CheckInfoV2.class);
                if (info == null) {
                    LogUtil.e("检测用户", "JSON解析失败");
                    loadingDialog.dismiss();
                } else {
                    // On this path the dialog is not dismissed here, unlike both failure paths.
                    if (info.body != null && info.body.size() > 0 && "1".equals(info.status)) {
                        if (view != null)
                            view.setCheckInfo(info, type);
                    } else {
                        ToastUtil.show(context, info.msg);
                        loadingDialog.dismiss();
                    }
                }
                // The spinner is stopped after every success outcome, whether or not parsing
                // worked.
                if (swipe != null)
                    swipe.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String response) {
                LogUtil.e("检测用户error", "" + ex);
                ToastUtil.show(context, response);
                loadingDialog.dismiss();
                if (swipe != null)
                    swipe.setRefreshing(false);
            }
        });
    }

    /**
     * 获取营养师首页数据
     */
    public void getAdminInfo(String... limitId) {

        Map<String, Object> map = new HashMap<>();
        // Reads the stored uid fresh, shadowing the field of the same name.
        long uid = PrefUtil.getLong("uid", 0, context);
        map.put("uid", uid);
        LogUtil.e("营养师首页url==", "https://api.health-app.example/json/adminHome.htm");
        HttpUtil.post(context, "https://api.health-app.example/json/adminHome.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String pIndex) {
                LogUtil.e("营养师首页info==", pIndex);
                MavinHomeInfo info = JsonUtil.parseJsonToBean(pIndex, MavinHomeInfo.class);
                if (info == null) {
                    LogUtil.e("营养师首页info==", "JSON解析失败");
                } else {
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        if (view != null)
                            view.setAdminInfo(info);
                    } else {
                        ToastUtil.show(context, info.msg);
                    }
                }
                // Dismissed after all three outcomes: parse failure, rejected status, or data
                // handed to the view.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("营养师首页info==", e + "");
                ToastUtil.show(context, error);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public <T> void getHomeInfo(String type, String uid, T... t) {
        // this.type is the field, not the type parameter, so the dialog is re-shown only for that
        // field value.
        if ("initPermission".equals(this.type)) {
            loadingDialog.show();
        }
        long id = PrefUtil.getLong("uid", 0, context);
        Map<String, Object> map = new HashMap<>();
        String u_id = null;
        // t[1], when present and non-null, must be a String, and it overrides the stored uid. For
        // example, completeTask passes {null, null, "plan"}, so t[1] is null and the stored uid is
        // sent.
        if (t != null && t.length > 1 && t[1] != null)
            u_id = (String) t[1];
        if (TextUtils.isEmpty(u_id))
            map.put("uid", id);
        else
            map.put("uid", u_id);
        String url = "";
        // The second argument picks the endpoint: "none" posts only uid, while "member" also sends
        // the first argument as tId. Any other value leaves url empty, hides the dialog and
        // returns without a request.
        if ("none".equals(uid)) {
            url = "https://api.health-app.example/json/homeNoneV2.htm";
            LogUtil.e("用户没有签约的url", "https://api.health-app.example/json/homeNoneV2.htm");
        } else if ("member".equals(uid)) {
            map.put("tId", type);
            LogUtil.e("用户签约的url", "https://api.health-app.example/json/homeMemberV2.htm");
            url = "https://api.health-app.example/json/homeMemberV2.htm";
        }
        if (TextUtils.isEmpty(url)) {
            loadingDialog.dismiss();
            return;
        }

        HttpUtil.post(context, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("用户信息 info", s);
                HomeInfo info = JsonUtil.parseJsonToBean(s, HomeInfo.class);
                if (info == null) {
                    LogUtil.e("用户信息 info", "JSON解析失败");
                } else if (!"1".equals(info.status) || info.body == null || info.body.size() <= 0) {
                    ToastUtil.show(context, info.msg);
                }
                // t[0], if it is an EasyRecyclerView, has its refresh spinner stopped; any other
                // value there is ignored.
                if (t != null && t.length > 0 && t[0] instanceof EasyRecyclerView) {
                    ((EasyRecyclerView) t[0]).setRefreshing(false);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception error, String response) {
                LogUtil.e("用户信息 error", "" + error);
                ToastUtil.show(context, response);
                loadingDialog.dismiss();
                if (t != null && t.length > 0 && t[0] instanceof EasyRecyclerView) {
                    ((EasyRecyclerView) t[0]).setRefreshing(false);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 完成计划
     */
    public void completeTask(View view, HomeInfo.TaskBean taskBean, String from) {


        Map<String, Object> map = new HashMap<>();
        // Only the task id is sent; the from argument is used after the reply.
        map.put("tid", taskBean.tid);
        LogUtil.e("完成计划url", "https://api.health-app.example/json/clickTask.htm");
        HttpUtil.post(context, "https://api.health-app.example/json/clickTask.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("完成计划result", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // getString throws when status is missing. The catch below then only
                    // dismisses the dialog and logs.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    if ("1".equals(status)) {
                        /*完成计划后获取数据*/
                        setCompelete(true);
                        // instanceof already rejects null. When the clicked view is an ImageView,
                        // it switches to the checked icon and the home data is reloaded with from
                        // as the endpoint selector. The early return skips the dismiss below,
                        // because getHomeInfo's own paths hide the dialog.
                        if (view != null && view instanceof ImageView) {
                            ((ImageView) view).setImageResource(R.drawable.daka_selected);
                            loadingDialog.show();
                            getHomeInfo(taskBean.tid + "", from, new String[]{null, null, "plan"});
                            return;
                        } else {
                            // Any other view opens the plan detail screen for this task, marked
                            // completed with taskStatus "1" and from fixed to "user".
                            LogUtil.e("completeTask from", from);
                            Intent intent = new Intent(context, PlanDetailActivity2.class);
                            intent.putExtra("tid", taskBean.tid + "");
                            intent.putExtra("type", taskBean.type + "");
                            intent.putExtra("taskStatus", "1");
                            intent.putExtra("from", "user");
                            intent.putExtra("isTop", true);
                            context.startActivity(intent);
                        }

                    } else {
                        ToastUtil.show(context, msg);
                    }
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    // Also reached when the reply is not valid JSON at all; no message is shown to
                    // the user.
                    loadingDialog.dismiss();
                    LogUtil.e("完成计划error", e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception error, String response) {
                LogUtil.e("完成计划result", error + "");
                ToastUtil.show(context, response);
                loadingDialog.dismiss();
            }
        });
    }


    public boolean isCompelete() {
        return isCompelete;
    }

    public void setCompelete(boolean compelete) {
        isCompelete = compelete;
    }

    /**
     * After this, each callback's view != null check skips the view update, while toasts and
     * dialog handling still run.
     */
    public void destory() {
        if (view != null) {
            view = null;
        }
    }
}
