/*
 * Shows a web page named by the launching Intent's extras in an X5WebView, with a title bar, a
 * back button and a share button. initView registers with EventBus and sets up ShareBusiness
 * before initData reads the extras and loads the page. The share button fills in a missing summary
 * or link and opens the share panel, and onActivityResult passes results on to UMShareAPI.
 * onDestroy unregisters from EventBus, detaches the share listener and tears down the web view,
 * while onPause and onResume forward to the web view.
 */
package com.lanranor.dongkang.ui_new.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.PlayEvent;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

public class JrbbDetailActivity extends BaseActivity {
    private ImageView im_fanhui;
    private ImageView im_share;
    private TextView tv_title;
    private String title;
    private X5WebView mWebView;
    private String shareUrl;
    private ShareBusiness mShareBusiness;
    private String zy;
    private boolean isHasAudio;
    private String image;
    private String tid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yybb_detail_activity);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        //初始化分享工具类
        mShareBusiness = new ShareBusiness();
        // Share setup happens before any content is set; toShare later sets the content and opens
        // the panel, and onDestroy removes this activity as listener.
        mShareBusiness.initShareConfig(this);
        
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        im_share = (ImageView) findView(R.id.im_share);
        im_share.setImageResource(R.drawable.title_icon_share2x);
        im_share.setVisibility(View.VISIBLE);
        tv_title = (TextView) findView(R.id.tv_title);
        mWebView = (X5WebView) findView(R.id.id_web_jrbb);
    }

    private void initData() {
        Intent intent = getIntent();
        // Any of these extras can be absent and then stays null; toShare substitutes values only
        // for zy and shareUrl.
        shareUrl = intent.getStringExtra("shareUrl");
        title = intent.getStringExtra("title");
        zy = intent.getStringExtra("zy");
        image = intent.getStringExtra("image");
        tid = intent.getStringExtra("tid");
        
        tv_title.setText(title);
        setWebView();
    }


    private void setWebView() {
        LogUtil.e(TAG, "加载地址="+shareUrl);
        mWebView.loadUrl(shareUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked inside the page load in this same web view rather than another
                // app; returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share:
                toShare();
                break;
            default:
                break;
        }
    }

    private void toShare() {

        // The summary falls back to the title, or to "." when both are empty; for example, a title
        // "X" with no zy shares "X". The value is stored in the field, so later shares reuse it.
        if (TextUtils.isEmpty(zy)) {
            if (TextUtils.isEmpty(title)) {
                zy = ".";
            } else {
                zy = title;
            }

        }
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://www.sharehost.example";
        }

        LogUtil.e("img", image + "-_-");
        LogUtil.e("title", title + "-_-");
        LogUtil.e("zy", zy + "-_-");
        LogUtil.e("shareUrl", shareUrl);

        // With no image URL, the bundled drawable is used as the share image; otherwise the URL is
        // passed together with an empty extra array.
        if (TextUtils.isEmpty(image)) {
            mShareBusiness.setContent(title, zy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(title, zy, shareUrl, image, new String[0]);
        }

        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        //打开分享面板
        mShareBusiness.openSharePanel();
    }

    /**
     * EventBus delivers PlayEvent here on the main thread because of the onEventMainThread name;
     * greenrobot EventBus refuses to register a class that has no such onEvent method.
     */
    public void onEventMainThread(PlayEvent event) {
        boolean isPlaying = event.isSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach UMShareAPI only once the share helper exists, letting the share SDK finish
        // authorization flows started from the panel.
        if (mShareBusiness != null) {
            //授权结果回调
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (mWebView != null) {
            mWebView.clearHistory();
            // 不使用缓存
            mWebView.getSettings().setCacheMode(2);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is paused together with the activity and resumed in onResume.
        mWebView.onPause();
        mWebView.reload();
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
