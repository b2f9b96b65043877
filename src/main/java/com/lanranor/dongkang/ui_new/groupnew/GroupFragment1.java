/*
 * A pager tab that shows a team plan's HTML in a WebView. initData uses a BodyBean passed in the
 * arguments when one is present. Otherwise getInfo posts tid and uid to getTeamInfoV3 and uses the
 * first body entry. setInfo loads that entry's HTML and stores its type, teamStatus and teamType.
 * Outcomes go to the host through OnDataLoaded: 1 when the page finishes loading, 0 for an error
 * or an unusable response. The fragment registers with EventBus in initUI and unregisters in
 * onDestroy, and an "enlist" event triggers a fresh fetch.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info_new.CheckSignInfo;
import com.lanranor.dongkang.info_new.GroupNewDetailsInfo;
import com.lanranor.dongkang.ui.signing.ForMyFamilySIgnActivity;
import com.lanranor.dongkang.ui_new.expert.HeaderViewPagerFragment;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GroupFragment1 extends HeaderViewPagerFragment {

    private WebView id_webview_plan;
    private GroupNewDetailsInfo.BodyBean bodyBean;
    private String tid;
    private int type = -1;//各种数据状态
    private int teamStatus = -1;//团队状态
    private long remainTime;
    private int teamType;
    private String from;

    /**
     * Host callback set through setOnDataLoaded. It may be null, so every call site checks it
     * first.
     */
    GroupFragment1.OnDataLoaded onDataLoaded;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_group_1, null);
        initUI();
        return view;
    }


    private void initUI() {
        // Registered as the view is built and unregistered in onDestroy, so enlist events arrive
        // only while the fragment exists.
        EventBus.getDefault().register(this);
        id_webview_plan = (WebView) $(R.id.id_webview_plan);
    }

    @Override
    protected void initData() {
        // This local shadows the field; the field is set only through setInfo, whether the data
        // came from the arguments or the network.
        GroupNewDetailsInfo.BodyBean bodyBean = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            tid = arguments.getString("tid");
            from = arguments.getString("from");
            bodyBean = arguments.getParcelable("bodyBean");
        }
        LogUtil.e(TAG + " : from ", from);
        LogUtil.e(GroupNewDetailsActivity.class.getSimpleName(), from);
        LogUtil.e("tid", tid);
        // A body passed in the arguments skips the network request completely.
        if (bodyBean != null) {
            setInfo(bodyBean);
        } else {
            getInfo();
        }

    }

    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        map.put("uid", uid);

        String url_teamInfo = "https://api.app.example/json/getTeamInfoV3.htm";
        LogUtil.e("招募计划详情url", url_teamInfo);
        HttpUtil.post(getContext(), url_teamInfo, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("招募计划详情info", result);
                GroupNewDetailsInfo info = JsonUtil.parseJsonToBean(result, GroupNewDetailsInfo.class);
                if (info == null) {
                    LogUtil.e("招募计划详情info", "JSOn解析失败");
                } else {
                    // Only status "1" with a non-empty body is shown. Anything else reports 0,
                    // while a parse failure only logs.
                    if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        setInfo(info.body.get(0));
                    } else {
                        if (onDataLoaded != null) {
                            onDataLoaded.onPageFinished(0);
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("签约说明error", e + "");
                // On a network error the loading dialog is closed and the host is told 0.
                loadingDialog.dismiss();
                if (onDataLoaded != null) {
                    onDataLoaded.onPageFinished(0);
                }
            }
        });
    }

    /**
     * 使用bodybean 赋值UI
     *
     * @param bodyBean
     */
    private void setInfo(GroupNewDetailsInfo.BodyBean bodyBean) {
        this.bodyBean = bodyBean;
        if (this.bodyBean != null) {
            String contextStr = this.bodyBean.context;
            WebViewUtil.loadHtmlByData(id_webview_plan, contextStr);
            // Links inside the plan page load in this same WebView; returning true tells the
            // WebView that the app has handled the URL.
            id_webview_plan.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // onPageFinished fires for each page the WebView finishes, including followed
                    // links, so the host may receive 1 more than once.
                    loadingDialog.dismiss();
                    if (onDataLoaded != null) {
                        onDataLoaded.onPageFinished(1);
                    }

                }
            });
            // Status values are copied from the body so they are still available after the
            // argument bundle or the response is gone.
            type = this.bodyBean.type;
            teamStatus = this.bodyBean.teamStatus;
            teamType = this.bodyBean.teamType;
        } else {
            loadingDialog.dismiss();
            if (onDataLoaded != null) {
                onDataLoaded.onPageFinished(1);
            }
        }

    }

    @Override
    protected void initListener() {

    }

    /**
     * Depends on setInfo having stored bodyBean. It replaces tid with the body's tid and passes an
     * order name, a price, empty step values and the user id to the signing screen.
     */
    private void toForWhoSigm() {
        CheckSignInfo.BodyBean signInfo = new CheckSignInfo.BodyBean();
        this.tid = bodyBean.tid;
        signInfo.orderName = bodyBean.orderName;
        signInfo.price = bodyBean.price;
        Intent intent = new Intent(getContext(), ForMyFamilySIgnActivity.class);
        intent.putExtra("signInfo", signInfo);
        intent.putExtra("tid", tid);
        intent.putExtra("from", from);
        intent.putExtra("step1", "");
        intent.putExtra("step2", "");
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * greenrobot EventBus delivers this method on the main thread because of its name. An enlist
     * event always re-fetches from the network, even when the first data came from the arguments.
     */
    public void onEventMainThread(EnlistEvent event) {
        if ("enlist".equals(event.getEnlist())) {//报名成功 刷新数据
            getInfo();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getScrollableView() {
        return id_webview_plan;
    }

    /**
     * GroupFragment2 uses this callback too. In this file the argument is 1 for a loaded page and
     * 0 for a failed or empty load.
     */
    public interface OnDataLoaded {
        void onPageFinished(int i);
    }

    public void setOnDataLoaded(GroupFragment1.OnDataLoaded onDataLoaded) {
        this.onDataLoaded = onDataLoaded;
    }
}
