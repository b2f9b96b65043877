/*
 * Shows one circle's join page and lets the user join it, pay for it or open it. onCreate binds
 * the views, reads uid from preferences and lsid from the launching Intent, and posts both to the
 * circle-info endpoint. A parsed reply goes to initThisData, which keeps the first body entry,
 * sets the buy button and then fills the texts, the admin rows and an embedded web view for the
 * HTML description. A successful free join posts EventJoinXiaoZu("1"), which this activity also
 * receives in onEventMainThread to mark itself joined and open the details screen. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventJoinAndCollection;
import com.lanranor.dongkang.info.EventJoinXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.JoinXiaozuPayInfo;
import com.lanranor.dongkang.info_new.TeamFragmentInfo;
import com.lanranor.dongkang.utils.ActivityUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyScrollView;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen state from the server reply lives in bodyBean, isJoin and isFree, and the button click
 * and the event callback read it again later.
 */
public class JoinXiaozuActivity extends BaseActivity {

    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    MyScrollView scroll_view;
    TextView tv_big_title;
    TextView tv_mid_title;
    TextView tv_info_foot;
    ImageView im_fu;
    TextView tv_fu;
    RelativeLayout rl_fu;
    TextView tv_title_fu;
    TextView tv_buy;
    TextView tv_title_jianjie;
    TextView tv_title;

    LinearLayout id_add_view;
    /**
     * Read from preferences with 0 as the default, and sent as "uid" with both requests.
     */
    long uid;
    /**
     * First entry of the reply body, and null until the info request succeeds, which is why the
     * click handler and the event callback check it first.
     */
    JoinXiaozuPayInfo.BodyBean bodyBean;
    JoinXiaozuPayInfo joinXiaozuPayInfo;
    /**
     * 1 means the current user has joined. It is loaded from the reply and later set to 1 by a
     * successful free join or by a join event.
     */
    int isJoin;
    String lsid;//圈子lsid
    /**
     * setJoinBtn labels the button "加入" only when this is 0 and "购买" for any other value.
     */
    int isFree;// 项目是否收费 0免费 1收费

    //X5
    FrameLayout mViewParent;
    /**
     * Built only when the description HTML is non-empty, so it can stay null, and onDestroy checks
     * for that.
     */
    X5WebView mWebView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_xiaozu);
        // initView must run first because initHttp sends the lsid and uid it reads, and the
        // listeners need the bound views.
        initView();
        initHttp();
        initListener();
    }

    /**
     * Requests the circle's info for lsid and uid. On success, the reply is parsed into
     * joinXiaozuPayInfo and handed to initThisData.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        params.put("lsid", lsid);
        params.put("uid", uid);
        // Both callbacks dismiss this dialog, so it never stays up after the request ends.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.circle-app.example/json/paySocialCircleInfo.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                loadingDialog.dismiss();
                joinXiaozuPayInfo = JsonUtil.parseJsonToBean(result, JoinXiaozuPayInfo.class);
                // A parse failure is only logged, so scroll_view and tv_buy stay invisible as
                // initView left them.
                if (joinXiaozuPayInfo == null) {
                    LogUtil.e("JSon解析失败", TAG);
                } else {
                    initThisData(joinXiaozuPayInfo);
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                // A failed request only closes the dialog and leaves the page hidden.
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        // Registering this early means join events posted while the screen is open reach
        // onEventMainThread, and onDestroy balances it.
        EventBus.getDefault().register(this);
        ActivityUtils.getInstance().addActivity("JoinXiaozuActivity", this);
        TAG = "加入圈子";
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        lsid = getIntent().getStringExtra("lsid");
        LogUtil.e("传过来的lsid", "lsid=" + lsid);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        scroll_view = (MyScrollView) $(R.id.scroll_view);
        tv_big_title = (TextView) $(R.id.tv_big_title);
        tv_mid_title = (TextView) $(R.id.tv_mid_title);
        tv_title = (TextView) $(R.id.tv_title);
        id_add_view = (LinearLayout) $(R.id.id_add_view);
        tv_title_jianjie = (TextView) $(R.id.tv_title_jianjie);
        tv_info_foot = (TextView) $(R.id.tv_info_foot);
        tv_title_fu = (TextView) $(R.id.tv_title_fu);
        rl_fu = (RelativeLayout) $(R.id.rl_fu);
        im_fu = (ImageView) $(R.id.im_fu);
        tv_fu = (TextView) $(R.id.tv_fu);
        tv_buy = (TextView) $(R.id.tv_buy);
        mViewParent = (FrameLayout) $(R.id.webView1);

        tv_Overall_title.setText(TAG);
        // The page stays hidden until data arrives: setJoinBtn reveals tv_buy and initData reveals
        // scroll_view.
        ViewUtils.showViews(View.INVISIBLE, scroll_view, tv_buy);

    }

    /**
     * 取得bodyBean
     *
     * @param joinXiaozuPayInfo
     */
    private void initThisData(JoinXiaozuPayInfo joinXiaozuPayInfo) {
        // Only the first element is used. A null entry returns early, which leaves the page hidden
        // and the button without a listener.
        bodyBean = joinXiaozuPayInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }

        isJoin = bodyBean.join;
        isFree = bodyBean.free;
        // The label is set from the loaded isJoin and isFree before the click listener is
        // attached.
        setJoinBtn();
        // 1 shows the bundled goods image and name, 2 shows the video course, and any other value
        // hides both views. Only this branch sets the section title text, because initData repeats
        // the checks without it.
        if (bodyBean.lsTypeV2 == 1) {//附赠营养品
            ViewUtils.showViews(View.VISIBLE, tv_title_fu, rl_fu);
            ImageUtil.showGoodsImage(im_fu, bodyBean.goodsImg);
            tv_title_fu.setText("附赠营养品");
            tv_fu.setText(bodyBean.goodsName);

        } else if (bodyBean.lsTypeV2 == 2) {//系列视频课程
            ViewUtils.showViews(View.VISIBLE, tv_title_fu, rl_fu);
            ImageUtil.showGoodsImage(im_fu, bodyBean.videoCourseTopicImg);
            tv_title_fu.setText("附赠系列视频课程");
            tv_fu.setText(bodyBean.videoCourseTopicName);
        } else {
            ViewUtils.showViews(View.GONE, tv_title_fu, rl_fu);
        }

        // The click branches on isJoin and on bodyBean.free as loaded. isJoin ==
        // 1 opens the details screen, free == 1 opens payment, and any other free value joins
        // directly through joinHttp.
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isJoin is read at click time, so after a free join sets it to 1, the next click
                // opens the details screen instead of joining again.
                if (bodyBean != null) {
                    if (isJoin != 1) {//未加入圈子
                        if (bodyBean.free == 1) {
                            LogUtil.e(TAG, "去购买");
                            Intent intent = new Intent(JoinXiaozuActivity.this, JoinXiaozuPayActivity.class);
                            // The whole bean goes to the payment screen as an extra, so the
                            // payment screen does not need to fetch it again.
                            intent.putExtra("bodyBean", bodyBean);
                            startActivity(intent);
                        } else {
                            joinHttp();
                        }
                    } else {//已加入圈子
                        Intent intent = new Intent(JoinXiaozuActivity.this, XiaozuDetailsActivity_2018_10_18.class);
                        intent.putExtra("lsid", bodyBean.lsid);
                        intent.putExtra("tId", bodyBean.scid);
                        startActivity(intent);
                    }
                }
            }
        });
        // Fills the rest of the page from the same entry, after the button is already set up.
        initData(bodyBean);

    }

    /**
     * 初始化控件的值
     *
     * @param entity
     */
    private void initData(JoinXiaozuPayInfo.BodyBean entity) {
        tv_big_title.setText(entity.advertisement);
        // The name gets "详情" appended, so a name of "跑步" shows as "跑步详情".
        tv_mid_title.setText(entity.name + "详情");
        tv_info_foot.setText(entity.zy);

        // Clearing first keeps a repeated call from stacking a second set of admin rows.
        id_add_view.removeAllViews();
        // A null or empty adminList adds no rows.
        for (int i = 0; null != entity.adminList && i < entity.adminList.size(); i++) {
            final TeamFragmentInfo.AdminListBean entity2 = entity.adminList.get(i);
            View view = View.inflate(App.getContext(), R.layout.dialog_health_manager_list_holder, null);
            ImageView im_touxiang = (ImageView) view.findViewById(R.id.im_touxiang);
            ImageView im_v = (ImageView) view.findViewById(R.id.im_v);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_leble = (TextView) view.findViewById(R.id.tv_leble);
            TextView tv_name_info = (TextView) view.findViewById(R.id.tv_name_info);
            // Only the first admin row shows the im_v badge. For three admins, row 0 is VISIBLE
            // and rows 1 and 2 are INVISIBLE, which keeps their layout space.
            if (i == 0) {
                ViewUtils.showViews(View.VISIBLE, im_v);
            } else {
                ViewUtils.showViews(View.INVISIBLE, im_v);
            }
            ImageUtil.showCircle(im_touxiang, entity2.adminImg);
            tv_name.setText(entity2.adminName);
            tv_leble.setText(entity2.adminTitle);
            tv_name_info.setText(entity2.adminRemark);
            id_add_view.addView(view);
        }

        if (entity.lsTypeV2 == 1) {//附赠营养品
            ViewUtils.showViews(View.VISIBLE, tv_title_fu, rl_fu);
            ImageUtil.showGoodsImage(im_fu, entity.goodsImg);
            tv_fu.setText(entity.goodsName);

        } else if (entity.lsTypeV2 == 2) {//系列视频课程
            ViewUtils.showViews(View.VISIBLE, tv_title_fu, rl_fu);
            ImageUtil.showGoodsImage(im_fu, entity.videoCourseTopicImg);
            tv_fu.setText(entity.videoCourseTopicName);
        } else {
            ViewUtils.showViews(View.GONE, tv_title_fu, rl_fu);
        }
        // A null or empty description creates no web view, and mWebView stays null.
        if (!TextUtils.isEmpty(entity.context)) {
            initWebView(entity.context);
        }
        // The page becomes visible only after every field has been filled.
        ViewUtils.showViews(View.VISIBLE, scroll_view);

    }

    private void initListener() {

        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加入圈子（不付费）
     */
    private void joinHttp() {
        Map<String, Object> params = new HashMap<>();
        // Uses the loaded bodyBean.lsid rather than the Intent's lsid. This method is only reached
        // from the click handler after its null check.
        params.put("lsid", bodyBean.lsid);
        params.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.circle-app.example/json/paySocialCircle.htm", params,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("不支付result", result);
                        SimpleInfo threeInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                        if (threeInfo == null) {
                            LogUtil.e("不支付", "JSON解析失败");
                            loadingDialog.dismiss();
                        } else {
                            // On status "1" the user is marked joined, and the posted event makes
                            // this same activity relabel the button and open the details screen.
                            // The server's msg is shown as a toast whether or not the status is
                            // "1".
                            if ("1".equals(threeInfo.status)) {


                                isJoin = 1;

                                EventBus.getDefault().post(new EventJoinXiaoZu("1"));
                            }
                            ToastUtil.show(App.getContext(), threeInfo.msg);

                            loadingDialog.dismiss();

                        }
                    }

                    @Override
                    public void onError(Exception ex, String errorMsg) {
                        // A network error only closes the dialog, and the user sees no message.
                        loadingDialog.dismiss();

                    }
                });
    }


    /**
     * 加入圈子
     */
    public void onEventMainThread(EventJoinXiaoZu event) {

        // Only a msg of exactly "1" marks the circle joined and relabels the button.
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("1".equals(event.getMsg())) {
                isJoin = 1;
                setJoinBtn();
            }
        }

        // This runs for every EventJoinXiaoZu once bodyBean is loaded, whatever the msg, and opens
        // the details screen with the circle's lsid and scid.
        if (bodyBean != null) {
            Intent intent = new Intent(this, XiaozuDetailsActivity_2018_10_18.class);
            intent.putExtra("lsid", bodyBean.lsid);
            intent.putExtra("tId", bodyBean.scid);
            startActivity(intent);
        }
    }

    /**
     * 设置控件
     */
    private void setJoinBtn() {
        // Each call also posts EventJoinAndCollection("1") to other subscribers, both on first
        // load and after each join event.
        EventBus.getDefault().post(new EventJoinAndCollection("1"));
        // Joined shows "点击进入". Otherwise the label depends on isFree, and the button is made
        // visible in both branches.
        if (isJoin == 1) {
            tv_buy.setText("点击进入");
            ViewUtils.showViews(View.VISIBLE, tv_buy);
        } else {
            ViewUtils.showViews(View.VISIBLE, tv_buy);
            if (isFree == 0) {
                tv_buy.setText("加入");
            } else {
                tv_buy.setText("购买");
            }
        }
    }

    /**
     * Creates the web view inside the webView1 frame, configures it and loads the given HTML
     * string as the circle description.
     */
    private void initWebView(String ceshi) {
        mWebView = new X5WebView(this, null);

        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Links load inside this same web view, and returning true tells it the click has
                // already been handled.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Build.VERSION.SDK is the API level as a string, so the dialog is dismissed here
                // only on API 16 and later.
                if (Integer.parseInt(Build.VERSION.SDK) >= 16)
                    loadingDialog.dismiss();

            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // These fields carry the fullscreen video view, the frame it replaced and the player
            // callback from onShowCustomView to onHideCustomView.
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            /**
             * 全屏播放配置
             */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {

                // Swaps the webView1 frame for the fullscreen view inside the same parent, and
                // onHideCustomView reverses the swap.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();

                viewGroup.removeView(normalView);

                viewGroup.addView(view);

                myVideoView = view;

                myNormalView = normalView;

                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The player is told the view is hidden before the views are swapped back, and the
                // callback is cleared so it fires only once.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }

                // The null check makes a hide without a matching show do nothing.
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);

                    viewGroup.addView(myNormalView);
                    myVideoView = null;

                }

            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Passes null instead of the web view to the default alert handling.
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
                // Asks before a download the page starts. Yes, no and cancel each answer only with
                // a toast.
                new AlertDialog.Builder(JoinXiaozuActivity.this)
                        .setTitle("allow to download？")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToastUtil.show(App.getContext(), "fake message: i'll download...");
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ToastUtil.show(App.getContext(), "fake message: refuse download...");
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ToastUtil.show(App.getContext(), "fake message: refuse download...");
                                    }
                                }).show();
            }
        });
        // Settings: no zoom controls, narrow-column layout, DOM storage and app cache on, with
        // cache, database and geolocation data kept in private app directories.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // getDir with MODE_PRIVATE creates the directory when it is missing and returns its path.
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE)
                .getPath());
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE)
                .getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation",
                MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();

        // The cache is cleared before each load. The HTML is then loaded with a null base URL, so
        // relative links in it have no base to resolve against.
        mWebView.clearCache(true);
        mWebView.loadDataWithBaseURL(null, ceshi, "text/html", "UTF-8", null);
        // The logged time covers only the cache clear and the load call, not page rendering.
        TbsLog.d("time-cost", "cost time: "
                + (System.currentTimeMillis() - time));
        // Creates the cookie sync manager and pushes the current cookies to storage.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further join events from reaching this closing activity, and
        // the web view is destroyed only if one was built.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

}
