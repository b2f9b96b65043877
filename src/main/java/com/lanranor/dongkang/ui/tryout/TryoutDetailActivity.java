/*
 * Shows one tryout item: its image, name, participant count, stock, tryout price and
 * struck-through store price, plus an HTML description in a WebView. All of it comes from a
 * request keyed by the "tid" intent extra and the stored uid. onCreate runs initView, which also
 * sets up sharing and registers with EventBus, then initData, which shows the loading dialog and
 * calls getInfo, then initListener. The response is kept in info, which the apply, buy and share
 * handlers read, and apply_status decides whether applying opens ApplyTryoutActivity or a notice
 * dialog. The page reloads after a paid apply result or a login event, and onDestroy unregisters
 * and destroys the WebView.
 */
package com.lanranor.dongkang.ui.tryout;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.TryoutInfo;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：试用详情的页面
 */
public class TryoutDetailActivity extends BaseActivity {

    /**
     * Request code for ApplyTryoutActivity, matched in onActivityResult.
     */
    private static final int TRYOUT = 1;
    private WebView webView;
    private ImageView try_goods_image;
    private TextView tv_shops_name;
    private TextView tv_current_price;
    private TextView  tv_num_pep, tv_num, tv_price;
    private Button btn_apply, btn_goods_buy;
    private LinearLayout ll_webview;
    private String id;
    /**
     * Latest parsed response, set even when its status is not "1"; null until a parse succeeds, so
     * the click handlers check it before use.
     */
    private TryoutInfo info;
    private long uid;
    private ShareBusiness mShareBusiness;
    private ImageView im_fenxiang;//分享
    private ImageView im_fanhui;
    private LoadingDialog loadingDialog;
    private ScrollView try_scroll;
    /**
     * Taken from the loaded item; values 1 and 2 make the apply button show a dialog instead of
     * opening the apply screen.
     */
    private int apply_status;//判断申请试用的状态
    /**
     * Colour string in the form Color.parseColor accepts, as setTextColor expects.
     */
    private final String main_color="#85c942";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);
        initView();
        initData();
        initListener();
    }

    private void initView() {

        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // Registered here and unregistered in onDestroy; this is what lets onEventMainThread
        // receive login changes.
        EventBus.getDefault().register(this);

        try_goods_image = (ImageView) findViewById(R.id. try_goods_image);
        tv_shops_name = (TextView) findViewById(R.id.tv_shops_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_num_pep = (TextView) findViewById(R.id.tv_num_pep);
        tv_current_price = (TextView) findViewById(R.id.tv_current_price);
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        try_scroll = (ScrollView) findViewById(R.id.try_scroll);
        btn_goods_buy = (Button) findViewById(R.id.btn_goods_buy);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);//返回
        im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);//分享图片
        im_fenxiang.setVisibility(View.VISIBLE);//显示右侧的分享图片
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setText("试用详情");
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();

    }

    /**
     * 获取网络json数据
     */
    private void getInfo() {
        // uid and id are read again on every call, so a reload after login uses the new uid.
        uid = PrefUtil.getLong("uid", 0, this);
        Intent intent = this.getIntent();
        if (intent != null) {
            // Without a "tid" extra, id keeps its previous value, which is null on the first load.
            id = intent.getStringExtra("tid");
        }
        String url = "https://api.shop.example/json/tryoutInfo.htm";
        LogUtil.e("试用详情 url==", url);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        HttpUtil.post(TryoutDetailActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("试用详情 info", json);
                info = JsonUtil.parseJsonToBean(json, TryoutInfo.class);
                // A failed parse is only logged; the content scroll view is made visible only when
                // a load returns status "1".
                if (info == null) {
                    LogUtil.e("JSON解析错误");
                } else if (info.status != null && info.status.equals("1")) {
                    setInfo(info);
                    try_scroll.setVisibility(View.VISIBLE);

                } else {
                    ToastUtil.show(TryoutDetailActivity.this, info.msg + "");
                }
                // Dismissed in every success branch, including reloads from onActivityResult,
                // which shows the dialog again first.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("试用详情 error", "" + e);
                ToastUtil.show(TryoutDetailActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 设置json数据
     */
    private void setInfo(TryoutInfo info) {

        //得到屏幕宽度
        int screenW = TryoutDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth();
        // 动态设置高度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The image spans the full screen width at a 16:9 ratio: 1080 px wide gives 1080 × 0.5625
        // = 607.5, truncated to 607 px.
        int width = screenW;// 图片的宽度为屏幕的宽度
        double d = width * 0.5625;
        int h = (int) d;
        lp.width = width;
        lp.height = h;
        LogUtil.e("商品图片的高度==",""+lp.height);
        try_goods_image.setLayoutParams(lp);


        // Only the first body element is shown; with no elements, or a null first one, the views
        // keep their previous content.
        if (info.body != null && info.body.size() > 0) {
            TryoutInfo.BodyBean body = info.body.get(0);
            if (body == null) {
                return;
            }
            //商品的详情
            ImageUtil.showRoundedImage(try_goods_image, body.goods_main_img);

            tv_shops_name.setText(body.goods_name);
            tv_num_pep.setText(body.joinNum + "");//参与人数
            tv_num.setText(body.kc+ "");//大图下面的剩余
            tv_price.setText(body.try_price + " 元");//试用价格
            // setFlags replaces the whole flag set, so antialiasing has to be switched back on in
            // the next line.
            tv_current_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_current_price.getPaint().setAntiAlias(true);//抗锯齿
            tv_current_price.setText(" " + body.store_price + " ");
            // Saved for the apply button's check.
            apply_status=body.status;//申请试用的状态
            LogUtil.e("申请试用状态 ==",""+apply_status);
            // A new WebView is created on every successful load. initWebView swaps it into
            // ll_webview in place of the previous one, which is destroyed here.
            if (webView != null) {
                ll_webview.removeView(webView);
                webView.destroy();
            }
            webView = new WebView(this);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            //使用webView显示html代码
            initWebView(body.context);

        }
    }

    /**
     * 将字符串从第5个字符起到末尾设置为指定颜色
     */
    private void setTextColor(TextView tv, String str, String color) {
        // Requires str to have at least 4 characters, or setSpan throws, and a colour in a form
        // Color.parseColor accepts; for a 6-character string, characters 5 and 6 are coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        int index = 4;//开始变色的位置
        // SPAN_EXCLUSIVE_INCLUSIVE leaves text inserted at the start uncoloured but colours text
        // appended at the end.
        builder.setSpan(colorSpan, index, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(builder);
    }

    private void initListener() {
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The uid is read at click time, so a login made elsewhere takes effect without a
                // reload.
                long uid = PrefUtil.getLong("uid", 0, TryoutDetailActivity.this);
                // 判断网络
                if (!NetworkStateUtil.instance().isNetworkConnected(TryoutDetailActivity.this)) {
                    ToastUtil.show(TryoutDetailActivity.this, "网络不给力");
                    return;
                }
                // 0 is the default when no uid is stored, meaning the user is not logged in.
                if (uid == 0) {//游客状态
                    Intent intent = new Intent(TryoutDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Statuses 1 and 2 both mean an application already exists and stop here; any
                    // other value goes on to the apply screen.
                    if (apply_status == 1) {
                        showDialog("你的申请已受理，请在[我的试用]界面查看详情！");
                        return;
                    } else if (apply_status == 2) {
                        showDialog("你的申请已受理，请在[我的试用]界面查看详情!");
                        return;
                    }
                    Intent intent = new Intent(TryoutDetailActivity.this, ApplyTryoutActivity.class);
                    // tid and gid are passed only when both are nonzero; otherwise
                    // ApplyTryoutActivity opens without them.
                    if (info!=null && info.body != null && info.body.size() > 0 && info.body.get(0).tid != 0 && info.body.get(0).gid != 0) {
                        intent.putExtra("tid", info.body.get(0).tid + "");
                        intent.putExtra("gid", info.body.get(0).gid+"");
                    }
                    // Started for a result so a paid application can trigger a reload.
                    startActivityForResult(intent, TRYOUT);

                }
            }
        });

        btn_goods_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays 0, sent as "0", when the detail has not loaded.
                int sub_id = 0;
                if (info != null && info.body != null && info.body.size() > 0) {
                    sub_id = info.body.get(0).gid;
                }
                Intent intent = new Intent(TryoutDetailActivity.this, GoodsDetailActivity2.class);
                intent.putExtra("goodsId", sub_id + "");
                startActivity(intent);
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(info);
            }
        });
    }

    private void showDialog(String message) {

        final MyDialog myDialog = new MyDialog(this, message);
        myDialog.show();
        myDialog.btnCancel.setVisibility(View.GONE);
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * 分享
     *
     * @param info
     */
    private void shareTo(TryoutInfo info) {
        // Does nothing until the details have loaded.
        if (info == null || info.body == null || info.body.size() < 1) {
            return;
        }
        TryoutInfo.BodyBean body = info.body.get(0);
        // 判断网络
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        // The callback only logs, and it replaces any callback set before.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });

        // The title is the goods name with the tryout prefix; the link and image come from the
        // response, and the extra-image array is empty.
        mShareBusiness.setContent("试用" + body.goods_name, "欢迎参加悦享试用活动", "" + body.shareUrl, "" + body.goods_main_img, new String[0]);
        mShareBusiness.openSharePanel();
        return;
    }

    //使用webview
    private void initWebView(String content) {
        final WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the description HTML can run scripts and keep
        // local data.
        settings.setJavaScriptEnabled(true);//支持JS
        settings.setDomStorageEnabled(true);//支持DOM
        // Single-column layout with overview mode fits the HTML to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);//适配手机屏幕
        settings.setSupportZoom(true);//支持缩放

        // The content is HTML from body.context.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Every link followed inside the description loads in this same WebView instead of an
            // external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }

            // Both overrides only call the default behaviour.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // Clears the container before adding the new WebView so only one is attached.
        ll_webview.removeAllViews();
        ll_webview.addView(webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the apply screen returns RESULT_OK with isPayed true, which refreshes
        // apply_status and the counts.
        if (requestCode == TRYOUT) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            boolean b = data.getBooleanExtra("isPayed", false);
            if (b) {
                loadingDialog.show();
                getInfo();//重新请求试用详情信息接口
            }
        }
    }

    /**
     * EventBus delivers UserInfo2 posts here on the main thread, by its onEventMainThread naming
     * rule; only a login reloads the page, a logout does not.
     */
    public void onEventMainThread(UserInfo2 userInfo) {
        LogUtil.e("退登", "有回调");
        if (userInfo.login) {
            getInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share setup before unregistering from EventBus and destroying the WebView.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        EventBus.getDefault().unregister(this);
        // Child views are removed before destroy, and the field is then nulled.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
