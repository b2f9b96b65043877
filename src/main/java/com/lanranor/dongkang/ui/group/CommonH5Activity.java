/*
 * Hosts a WebView that shows a health page chosen by the "from" and "type" intent extras. A
 * loading dialog is shown in onCreate and dismissed when the page finishes or fails. The title-bar
 * back button and the system back key both step back through web history first. Only when no
 * history remains do they finish with RESULT_OK and add=true, which the calling list uses to
 * reload. For from "data", the right-hand button opens AddDataActivity and closes this page.
 * Otherwise it starts an add page for result, and a returned add=true reruns initData to rebuild
 * the URL and reload.
 */
package com.lanranor.dongkang.ui.group;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.ui.datahealth.AddDataActivity;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.umeng.socialize.UMShareAPI;

public class CommonH5Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the HealthH5Activity add pages; checked in onActivityResult.
     */
    private static final int ADDDATA = 1;
    WebView webView;
    private ImageView im_fanhui, im_share;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private ShareBusiness mShareBusiness;
    /**
     * All of these are read from the launching intent in initData. userId from the intent goes
     * into the display URLs, while the preference uid goes into the add-data URLs and
     * AddDataActivity extras.
     */
    private String from, type,title,dataJson,userId,unit;
    private long uid;
    private String url;
    private LoadingDialog loadingDialog;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        //创建LoadingDialog对象
        loadingDialog = LoadingDialog.getLoading(CommonH5Activity.this);
        // Shown before any URL is loaded; only the WebViewClient callbacks in setWebView dismiss
        // it.
        loadingDialog.show();
        // initView must precede initData because initData writes to im_share and tv_title and
        // loads into webView.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        rl_title = (RelativeLayout) findViewById(R.id.id_layout_h5);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        im_share = (ImageView) findViewById(R.id.im_share);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        dataJson = getIntent().getStringExtra("dataJson");
        userId = getIntent().getStringExtra("uid");
        unit = getIntent().getStringExtra("unit");
        LogUtil.e("dataJson-===",dataJson+" title=="+title +" userId=="+userId+" unit="+unit);
        uid = PrefUtil.getLong("uid", 0, this);
        // The right-hand button is shown, with a create icon, only for the "data" source; the icon
        // resource is swapped before the button is made visible.
        if ("data".equals(from)){
            im_share.setImageResource(R.drawable.activity_icon_create);
            im_share.setVisibility(View.VISIBLE);
        }else {
            im_share.setVisibility(View.GONE);
        }
        // The URL and title are chosen from "from". For "physical", the title is set only when
        // type is "1" or "2", and type is also appended as a query parameter.
        if ("blood_sugar".equals(from)) {
            url = "https://m.healthapp.example/Native/bloodSugarDatav1.html?uid=" + userId;
            tv_title.setText("血糖");
        } else if ("blood_pressure".equals(from)) {
            url = "https://m.healthapp.example/Native/bloodSugarDatav1.html?uid=" + userId;
            tv_title.setText("血压");
        } else if ("physical".equals(from)) {
            url = "https://m.healthapp.example/Native/bodyv1.html?uid=" + userId + "&type=" + type;
            if ("1".equals(type)) {
                tv_title.setText("国民十项");
            } else if ("2".equals(type)) {
                tv_title.setText("体质分析");
            }
        } else if("data".equals(from)){
            tv_title.setText(title);
            url = "https://api.healthapp.example/json/DemoLiveRadio/NativeApp_soloDataShowPart3.html?uid=" + userId + "&type=" + dataJson;
        }
        LogUtil.e("url-===", url);
        setWebView(url);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
    }

    @SuppressLint({"NewApi", "JavascriptInterface"})
    private void setWebView(String url) {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Wide viewport plus overview mode make the page lay out at its declared width and zoom
        // out to fit the screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
        // The client is attached after loadUrl is called, and each call to this method replaces
        // it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link in this view and returning true keeps navigation inside this
                // WebView, building the history that back handling walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {

                super.onPageFinished(view, url);
                //消失webview 打开
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (webView != null) {
            webView.removeAllViews();
            // The view is torn down after the share listener is removed and the field is nulled,
            // so nothing reaches the destroyed WebView through it afterwards.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back button: web history is consumed before the activity
        // finishes.
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            Intent intent = new Intent();
            // add=true tells the caller that data may have changed; BindDeviceActivity reloads on
            // the RESULT_OK alone.
            intent.putExtra("add",true);
            this.setResult(RESULT_OK,intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("add",true);
                    this.setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.im_share:
                // Forwards the data-view extras, with the preference uid as a string, then
                // finishes so this page is not left under the editor.
                if ("data".equals(from)){
                    Intent intent = new Intent(this, AddDataActivity.class);
                    intent.putExtra("from","data");
                    intent.putExtra("dataJson",dataJson);
                    intent.putExtra("title", title);
                    intent.putExtra("uid",uid+"");
                    intent.putExtra("unit",unit);
                    startActivity(intent);
                    finish();
                }else{
                    toAddData();
                }
                break;
        }
    }

    private void toAddSingleData(){
        // Builds the single-item add page from dataJson, while toAddData uses type.
        String url = "https://api.healthapp.example/DemoLiveRadio/NativeApp_addDataPart3.html?uid=" + uid + "&type=" + dataJson;
        startActivityForResult(new Intent(this, HealthH5Activity.class).putExtra("url", url), ADDDATA);
    }

    private void toAddData(){
        String url = "https://api.healthapp.example/DemoLiveRadio/NativeApp_addDataPart3_mixItem.html?uid=" + uid + "&type=" + type;
        startActivityForResult(new Intent(this, HealthH5Activity.class).putExtra("url", url), ADDDATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // The share SDK is given the result first so its own callbacks run, whatever the
            // request code.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode){
            case ADDDATA:
                if (resultCode == RESULT_OK && data != null){
                    boolean add = data.getBooleanExtra("add",false);
                    LogUtil.e("添加状态",""+add);
                    // Only a confirmed addition reloads the page; RESULT_OK with add=false leaves
                    // it as it is.
                    if (add) {
                        update();
                    }
                }

                break;
        }

    }


    private void update(){
        // Reruns initData, which re-reads the same intent extras, rebuilds the URL and calls
        // setWebView to reload it. The loading dialog is not shown again for this reload.
        initData();
    }
}
