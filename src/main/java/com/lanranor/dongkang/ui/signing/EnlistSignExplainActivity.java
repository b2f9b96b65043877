/*
 * Shows a team's sign-up description page. It reads "tid" and "from" from the intent and posts tid
 * and uid to the team-info endpoint. The first body item is rendered as HTML in a WebView, with a
 * title, price, service period and an apply button whose label depends on the item's type and
 * teamStatus. For teamType 1 a countdown runs to endTime; when it reaches zero the button switches
 * to the closed label and teamStatus becomes 1, which stops the apply click from opening the
 * signing screen. Back navigation depends on "from", and an EnlistEvent carrying "enlist" fetches
 * the page again.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EnlistDetailInfo;
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.ui_new.sign.SignApplyActivity1;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.TimeUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.WebViewUtil;
import com.lanranor.dongkang.view.countdownView.CountdownView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EnlistSignExplainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView id_iv_fanhui;
    private TextView id_tv_title;
    private WebView id_webview_plan;
    private CountdownView id_cdv_plan;
    private ShareBusiness mShareBusiness;
    private String tid;
    private ImageView im_share;
    /**
     * Stays -1 until a response is applied. With -1 the apply click matches no branch and does
     * nothing.
     */
    private int type = -1;
    /**
     * 1 forces the closed label, and 0 lets the type-based labels show. The countdown listener
     * also sets it to 1 at zero.
     */
    private int teamStatus = -1;
    /**
     * Last remaining time reported by the countdown interval listener.
     */
    private long remainTime;
    private LoadingDialog loadingDialog;
    private ScrollView id_sv_enlist;
    private LinearLayout id_ll_bottom;
    private TextView id_tv_price;
    private LinearLayout id_ll_apply;
    private TextView id_tv_apply;
    private ImageView id_iv_kefu;
    /**
     * First body item of the latest response. It is null until setInfo runs, so share() shows no
     * panel before a successful fetch.
     */
    private EnlistDetailInfo.BodyBean bodyBean;
    /**
     * Caller tag from the intent. Both back paths choose their behaviour from it.
     */
    private String from;
    /**
     * 1 enables the countdown row. It is set in setInfo after the HTML load starts and is read
     * later in onPageFinished.
     */
    private int teamType;
    private TextView tvServiceTime;
    private LinearLayout id_ll_cdv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData starts the fetch, because the response callbacks write
        // to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlist_detail);
        initView();
        initData();
        initListener();

    }

    /**
     * Registers with the app's activity manager and EventBus and sets up sharing. onDestroy undoes
     * each of these. It also binds the views and makes the share icon visible.
     */
    private void initView() {
        TAG = "签约界面";
        AppManager appManager = App.getActivityManager();
        if (appManager != null) {
            appManager.addActivity(this);
        }
        // Needed for onEventMainThread to receive EnlistEvent. It is balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        loadingDialog = LoadingDialog.getLoading(this);
        id_iv_fanhui = (ImageView) findView(R.id.im_fanhui);
        id_tv_title = (TextView) findView(R.id.id_tv_title);
        id_webview_plan = (WebView) findView(R.id.id_webview_plan);
        id_cdv_plan = (CountdownView) findView(R.id.id_cdv_plan);
        im_share = (ImageView) findView(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);
        id_ll_cdv_time = (LinearLayout) findView(R.id.id_ll_cdv_time);
        id_sv_enlist = (ScrollView) findView(R.id.id_sv_enlist);
        id_ll_bottom = (LinearLayout) findView(R.id.id_ll_bottom);
        id_tv_price = (TextView) findView(R.id.id_tv_price);
        id_ll_apply = (LinearLayout) findView(R.id.id_ll_apply);
        id_tv_apply = (TextView) findView(R.id.id_tv_apply);
        id_iv_kefu = (ImageView) findView(R.id.id_iv_kefu);
        tvServiceTime = (TextView) findView(R.id.id_tv_serviceTime);
    }

    private void initData() {
        // Stays up until the page finishes loading, or until a failure path in getInfo dismisses
        // it.
        loadingDialog.show();
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        LogUtil.e(TAG+" : from ", from);
        LogUtil.e(GroupNewDetailsActivity.class.getSimpleName(), from);
        LogUtil.e("tid", tid);
        getInfo();
    }

    /**
     * Posts tid and the inherited uid. The response is applied only when status is "1" and body
     * has at least one item. Otherwise the dialog is dismissed and the server msg is shown as a
     * toast. A parse failure or network error only logs and dismisses the dialog. On success the
     * dialog stays up until onPageFinished.
     */
    private void getInfo() {

        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("uid", uid);
        String url = "https://api.health-app.example/json/getTeamInfoV2.htm";
        LogUtil.e("招募计划详情url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("招募计划详情info", string);
                EnlistDetailInfo bean = JsonUtil.parseJsonToBean(string,
                        EnlistDetailInfo.class);
                if (bean == null) {
                    loadingDialog.dismiss();
                    LogUtil.e("招募计划详情info", "JSOn解析失败");
                    return;
                }

                if ("1".equals(bean.status) && bean.body != null && bean.body.size() > 0) {
                    setInfo(bean);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(EnlistSignExplainActivity.this, bean.msg);
                }

            }

            @Override
            public void onError(Exception e, String errorMessage) {
                LogUtil.e("签约说明error", "" + e);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses only the first element of body. Any other items are ignored.
     */
    private void setInfo(EnlistDetailInfo bean) {
        bodyBean = bean.body.get(0);
        if (bodyBean != null) {
            WebViewUtil.loadHtmlByData(id_webview_plan, bodyBean.context);
            // Returning true after loadUrl keeps links clicked inside the page in this WebView.
            // onPageFinished runs again for each such navigation and repeats the visibility
            // changes.
            id_webview_plan.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    loadingDialog.dismiss();
                    id_sv_enlist.setVisibility(View.VISIBLE);
                    id_ll_bottom.setVisibility(View.VISIBLE);
                    // The countdown row goes from INVISIBLE to VISIBLE only here, for teamType 1,
                    // so the timer appears together with the loaded page.
                    if (teamType == 1) {
                        id_ll_cdv_time.setVisibility(View.VISIBLE);
                    } else {
                        id_ll_cdv_time.setVisibility(View.GONE);
                    }
                }
            });
            id_cdv_plan.setTag("enlist");
            type = bodyBean.type;
            teamStatus = bodyBean.teamStatus;
            teamType = bodyBean.teamType;
            if (teamType == 1) {
                id_tv_title.setText("大咖招募计划");
                // INVISIBLE keeps the row's space reserved until the page finishes. GONE in the
                // other branch removes it.
                id_ll_cdv_time.setVisibility(View.INVISIBLE);
            } else {
                id_ll_cdv_time.setVisibility(View.GONE);
                id_tv_title.setText(bodyBean.title);
            }
            // An empty or null serviceTime falls back to a half-year label. Otherwise "/" is
            // prefixed, so "一年" becomes "/一年".
            tvServiceTime.setText(TextUtils.isEmpty(bodyBean.serviceTime) ? "/半年" : "/" + bodyBean.serviceTime);
            id_tv_price.setText(bodyBean.price);
            // teamStatus 1 overrides every type label. Values other than 0 and 1 leave the button
            // text as the layout set it.
            if (teamStatus == 1) {
                enlistEnd();
            } else if (teamStatus == 0) {
                // A type outside 0 to 6 leaves the label unchanged.
                if (type == 0) {
                    //未加入
                    id_tv_apply.setText("立即加入");
                } else if (type == 1) {
                    id_tv_apply.setText("待审核");
                } else if (type == 2) {
                    id_tv_apply.setText("已签约");
                } else if (type == 3) {
                    //自己管理的小组
                    id_tv_apply.setText("不能签约");
                } else if (type == 4) {
                    //待支付
                    id_tv_apply.setText("待支付");
                } else if (type == 5) {
                    //未通过
                    id_tv_apply.setText("未通过");
                } else if (type == 6) {
                    //已签约其他小组
                    id_tv_apply.setText("已签约其他小组");
                }
                if (teamType == 1) {
                    id_ll_cdv_time.setVisibility(View.INVISIBLE);
                    // Both times must be present; otherwise no countdown starts. The remainder
                    // uses the server's nowTime, not the device clock. For example, if endTime
                    // converts to 5000 more than nowTime, the countdown starts at 5000; zero or
                    // less stops it and shows all zeros.
                    if (!TextUtils.isEmpty(bodyBean.endTime) && !TextUtils.isEmpty(bodyBean.nowTime)) {
                        long endTime = TimeUtil.timeConvertLong(bodyBean.endTime);
                        long nowTime = TimeUtil.timeConvertLong(bodyBean.nowTime);
                        long remain = endTime - nowTime;
                        if (remain > 0) {
                            id_cdv_plan.start(remain);
                        } else {
                            id_cdv_plan.stop();
                            id_cdv_plan.allShowZero();
                        }
                    }
                }

            }
        }

    }

    private void initListener() {
        id_iv_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
        id_ll_apply.setOnClickListener(this);
        id_iv_kefu.setOnClickListener(this);
        // Reports every 1000 time units of the countdown.
        id_cdv_plan.setOnCountdownIntervalListener(1000,
                new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        EnlistSignExplainActivity.this.remainTime = remainTime;
                        // Setting teamStatus to 1 here makes a later apply click take the toast
                        // branch instead of opening the signing screen.
                        if (remainTime <= 0) {
                            enlistEnd();
                            teamStatus = 1;
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                // Mirrors onBackPressed, except the final branch calls finish() instead of the
                // default back handling.
                if ("member".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("mavin_card",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // Finishes every activity registered with the manager, including this one
                    // added in initView. The "signSubmit" caller is then sent to MainActivity.
                    clearStackActivity();
                    if ("signSubmit".equals(from)) {
                        toActivity(MainActivity.class);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.im_share:
                share();
                break;
            case R.id.id_ll_apply:
                // Both must be 0 to open the signing screen. For example, type 4 with teamStatus 0
                // only shows the "待支付" toast.
                if (this.type == 0 && this.teamStatus==0) {
                    toForWhoSigm();
                } else {
                    if (type == 1) {
                        ToastUtil.show(App.getContext(), "待审核");
                    } else if (type == 2) {
                        ToastUtil.show(App.getContext(), "已签约");
                    } else if (type == 3) {
                        ToastUtil.show(App.getContext(), "小组管理员不能签约自己管理的小组");
                    } else if (type == 4) {
                        ToastUtil.show(App.getContext(), "待支付");
                    } else if (type == 5) {
                        ToastUtil.show(App.getContext(), "未通过");
                    } else if (type == 6) {
                        ToastUtil.show(App.getContext(), "已签约其他小组");
                    }
                }
                break;
            case R.id.id_iv_kefu:
                // Opens a chat with a fixed service peer. The user's nickname comes from the
                // "trueName" preference, defaulting to empty.
                Intent intent1 = new Intent(this, ChatActivity.class);
                intent1.putExtra("userId", "health");
                intent1.putExtra("userNickName", "签约咨询");
                intent1.putExtra("chatType", "签约咨询");
                intent1.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                intent1.putExtra("avatarOfOhter", "");
                intent1.putExtra("nickNameOfOhter", "签约咨询");
                startActivity(intent1);
                break;

        }
    }

    /**
     * Reads uid from preferences with default 0. This local shadows the inherited field. A
     * successful check opens SignApplyActivity1 with "from" set to "enlist".
     */
    private void getSignInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        params.put("uid", uid);
        String url = "https://api.health-app.example/json/checkSign.htm";
        LogUtil.e("签约之前调取的接口url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String string) {
                LogUtil.e("签约之前调取的接口info", string);
                CheckSignInfo bean = JsonUtil.parseJsonToBean(string,
                        CheckSignInfo.class);
                if (bean == null) {
                    LogUtil.e("签约之前调取的接口info", "JSON解析失败");
                    return;
                }

                if ("1".equals(bean.status) && bean.body != null) {
                    Intent intent = new Intent(
                            EnlistSignExplainActivity.this,
                            SignApplyActivity1.class);
                    intent.putExtra("from", "enlist");
                    // Both casts are needed so the ternary has a Parcelable type and
                    // putExtra(String, Parcelable) is chosen. An empty body sends null.
                    intent.putExtra("signInfo", bean.body.isEmpty() ? (Parcelable) null : (Parcelable) bean.body.get(0));
                    startActivity(intent);
                } else {
                    ToastUtil.show(EnlistSignExplainActivity.this, bean.msg);

                }

            }

            @Override
            public void onError(Exception e, String errorMessage) {
                LogUtil.e("签约之前调取的接口error", e.getMessage());
                ToastUtil.show(EnlistSignExplainActivity.this, errorMessage);
            }
        });
    }

    /**
     * Logs the manager and finishes all its activities. If no manager is available, nothing is
     * finished.
     */
    private void clearStackActivity() {
        AppManager am = App.getActivityManager();
        LogUtil.e(GroupNewDetailsActivity.class.getSimpleName(), "" + am);
        if (am != null) {
            am.finishAllActivity();
        }
    }

    /**
     * Changes only the label. Callers that also need teamStatus to be 1 set it themselves.
     */
    private void enlistEnd() {
        id_tv_apply.setText("报名已截止");
    }

    /**
     * Acts only for type 0 or 4 once bodyBean is loaded. It blanks the "bszz_pid" preference, then
     * passes price, uuid, "from" and tid as key and value pairs.
     */
    private void toSign() {
        if (bodyBean != null) {
            if (type == 0 || type == 4) {
                PrefUtil.putString("bszz_pid", "", this);
                toActivity(SignApplyActivity.class, "signPrice", bodyBean.price,
                        "uuid", bodyBean.uuid, "from", "enlist", "tid",
                        "" + (bodyBean.tid));
            }
        }
    }

    private void share() {
        // The callback only logs. The panel opens only after bodyBean has been loaded.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        if (bodyBean != null) {
            mShareBusiness.setContent(bodyBean.title, bodyBean.zy,
                    bodyBean.shareUrl, bodyBean.userImg);
            mShareBusiness.openSharePanel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations from initView. Stopping the countdown keeps its listener from
        // firing after destroy.
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (id_cdv_plan != null) {
            id_cdv_plan.stop();
        }
    }

    /**
     * EventBus delivers this on the main thread by method name. A refresh re-runs setInfo, which
     * reloads the HTML and replaces the WebViewClient, but it does not show the loading dialog
     * again.
     */
    public void onEventMainThread(EnlistEvent event) {
        if ("enlist".equals(event.getEnlist())) {
            getInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // "member" callers get RESULT_OK with "mavin_card" true. Other callers clear the activity
        // stack first, and "signSubmit" ones go to MainActivity.
        if ("member".equals(from)) {
            Intent intent = new Intent();
            intent.putExtra("mavin_card",true);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            clearStackActivity();
            if ("signSubmit".equals(from)) {
                toActivity(MainActivity.class);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to UMShareAPI so the share SDK receives replies from the apps it
        // launched.
        if(mShareBusiness!=null){
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        }
    }
    /**
     * Reached only when type is 0, which means setInfo has already set bodyBean. It builds a
     * CheckSignInfo.BodyBean from the loaded order name and price and passes it on with tid, from,
     * uid and empty step1 and step2 values.
     */
    private void toForWhoSigm() {
        CheckSignInfo.BodyBean body0 = new CheckSignInfo.BodyBean();
        // Overwrites the intent's tid with the server's value. Later calls to getInfo use this
        // tid.
        this.tid = bodyBean.tid;
        body0.orderName = bodyBean.orderName;
        body0.price = bodyBean.price;
        Intent intent = new Intent(this, ForMyFamilySIgnActivity.class);
        intent.putExtra("signInfo", body0);
        intent.putExtra("tid",this.tid);
        intent.putExtra("from",from);
        intent.putExtra("step1","");
        intent.putExtra("step2","");
        intent.putExtra("uid",uid);
        startActivity(intent);
    }
}
