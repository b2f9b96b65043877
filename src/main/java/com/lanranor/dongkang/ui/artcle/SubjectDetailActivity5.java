/*
 * Shows a topic page fetched by its "mid" extra: an expert header, an HTML body in a WebView built
 * in code, and a row of goods that can be bought through a quantity popup. onCreate runs initView,
 * which reads the intent and builds the WebView, then initHttp, whose reply fills the header
 * through initData and loads the HTML. When the page starts loading, initViews builds the goods
 * grid after a 300 ms delay. The selected item lives in goodsInfo, shared by the grid, the header
 * and both buy buttons. Buying goes through addCart, showPopupWindow, readGoodsNum and then
 * goToBuy, which posts the order and opens the pay screen on status "1".
 */
package com.lanranor.dongkang.ui.artcle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.SubjectDetailInfo4;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.ShopGridViewAdapter;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.MyScrollView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
新专题
* */
public class SubjectDetailActivity5 extends BaseActivity {



    /**
     * Logged-in user id read from preferences, where 0 stands for no login; it is read again
     * before chat and before each purchase.
     */
    private long uid;
    private LinearLayout ll_back;
    private WebView mWebview;
    TextView tv_expert_lable;//专家标签
    String title,zy,shareUrl,shareImg;
    TextView tv_good_name;//商品名字
    LinearLayout ll_webview;
    private PopupWindow popupWindow;
    MyScrollView my_scroll_view;//父控件
    Button mMinus, mAdd;
    EditText mNum;
    ImageView mImg;
    RelativeLayout ll_delete;
    private List<SubjectDetailInfo4.Goods> goods;
    TextView tv_shopping_price;//购物车总价
    TextView mConfirm;
    ShopGridViewAdapter mAdapter;
    private GridView gridView;//商品gridview
    ImageView im_expert_p;
    TextView tv_expert_name;//专家名字
    LinearLayout ll_kefu;//客服
    TextView tv_expert_zj;//专家总结
    private Button sub_btn_goods_go;//加入购物车按钮
    LinearLayout  sub_tv_goods_go;//加入购物车
    LinearLayout ll_gooods1,ll_gooods2;//商品区域
    TextView sub_tv_goods_name,tv_subject_name;//商品介绍
    TextView sub_tv_goods_price;//商品价格
    SubjectDetailInfo4 subjectDetailInfo4;//专题详情
    /**
     * Set when the quantity popup opens and cleared by its dismiss listener, so repeated taps on a
     * buy button open only one popup at a time.
     */
    boolean isAlreadyClick = false;//是否已经点击了
    SubjectDetailInfo4.Goods goodsInfo;//购买商品
    LinearLayout ll_gooods;
    private ShareBusiness mShareBusiness;
    /**
     * Quantity to buy. It is reset to 1 for each popup, changed by the plus and minus buttons and
     * by readGoodsNum, and sent as "count".
     */
    long goodsNum = 1;//购买的个数
    LinearLayout ll_share3;
    String mid;
    LoadingDialog loadingDialog;
    /**
     * Created on the main thread, so the delayed grid build in onPageStarted runs on the UI
     * thread.
     */
    Handler  mHandler = new Handler();
    /**
     * Stock of the goods shown in the popup, copied from its kc field; the plus button and
     * readGoodsNum keep goodsNum within it.
     */
    long kcCount;
    double totlePrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail5);
        // The dialog stays up until the topic request answers or the WebView starts loading,
        // whichever dismisses it first.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // initView must come first: it reads mid, which initHttp posts, and creates mWebview,
        // which initClickListener configures.
        initView();
        initHttp();
        initClickListener();
    }

    private void initHttp() {
        String SUBJECT_DETAIL_URL = "https://api.health.example/json/themInfo.htm";
        LogUtil.e("新专题url",SUBJECT_DETAIL_URL);
        // The only request parameter is the topic id taken from the intent.
        Map map = new HashMap();
        map.put("mid",mid);
        HttpUtil.post(this, SUBJECT_DETAIL_URL, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("新专题result",result);
                subjectDetailInfo4 = JsonUtil.parseJsonToBean(result, SubjectDetailInfo4.class);
                // Every later step reads body.get(0), so a reply without a first body element
                // stops here with only a log, and nothing is filled in.
                if(subjectDetailInfo4 ==null || subjectDetailInfo4.body==null || subjectDetailInfo4.body.isEmpty() || subjectDetailInfo4.body.get(0)==null){
                    LogUtil.e("Json解析出错","专题Json");
                }else {
                    initData();
                }
                // Dismissed on both branches, so a bad reply does not leave the dialog showing.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(SubjectDetailActivity5.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void initData() {
        if(im_expert_p!=null && subjectDetailInfo4!=null){
            // The header, the web content and the sharing fields all come from the first body
            // element only.
            ImageUtil.showCircle(im_expert_p,subjectDetailInfo4.body.get(0).user_img);
            tv_subject_name.setText(subjectDetailInfo4.body.get(0).mName);
        }
        tv_expert_name.setText(subjectDetailInfo4.body.get(0).userName);//专家名称
        String meteDatas = subjectDetailInfo4.body.get(0).meteDatas;
        if(!TextUtils.isEmpty(meteDatas)){
            tv_expert_lable.setVisibility(View.VISIBLE);
            // Only the first comma-separated value is shown; for "a,b,c" the label reads "a".
            String[] split = meteDatas.split(",");
            String  label = split[0];//专家标签
            tv_expert_lable.setText(label);
        }else {
            tv_expert_lable.setVisibility(View.GONE);
        }
        tv_expert_zj.setText(subjectDetailInfo4.body.get(0).remark);//专家总结
        if(mWebview!=null){
            // Loads the topic HTML from a string; starting this load fires onPageStarted, which is
            // what builds the goods grid.
            mWebview.loadDataWithBaseURL(null, subjectDetailInfo4.body.get(0).context, "text/html", "UTF-8", null);// 加载要显示的数据
        }
        // These four values are kept for shareTo, which reads them when the share button is
        // tapped.
        title = subjectDetailInfo4.body.get(0).title;
        zy = subjectDetailInfo4.body.get(0).zy;
        shareUrl = subjectDetailInfo4.body.get(0).shareUrl;
        shareImg = subjectDetailInfo4.body.get(0).shareImg;
    }

    private void initView() {
        sub_tv_goods_price = (TextView) findViewById(R.id.sub_tv_goods_price);
        sub_tv_goods_go = (LinearLayout) findViewById(R.id.sub_tv_goods_go);
        sub_tv_goods_name = (TextView) findViewById(R.id.sub_tv_goods_name);
        ll_gooods1 = $(R.id.ll_gooods1);
        ll_gooods2 = $(R.id.ll_gooods2);
        tv_subject_name = $(R.id.tv_subject_name);
        ll_kefu = $(R.id.ll_kefu);
        my_scroll_view = $(R.id.my_scroll_view);
        tv_expert_zj = $(R.id.tv_expert_zj);
        im_expert_p = $(R.id.im_expert_p);
        ll_share3 = $(R.id.ll_share3);
        ll_webview = $(R.id.ll_webview);
        // The WebView is built in code with the application context and placed as the only child
        // of ll_webview; onDestroy destroys it.
        mWebview = new WebView(getApplicationContext());
        ll_webview.removeAllViews();
        ll_webview.addView(mWebview);
        ll_back = $(R.id.ll_back);
        tv_expert_name = $(R.id.tv_expert_name);
        sub_btn_goods_go = $(R.id.sub_btn_goods_go);
        tv_expert_lable = $(R.id.tv_expert_lable);
        mImg = $(R.id.sub_im_goods);
        ll_gooods = $(R.id.ll_gooods);
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        uid = PrefUtil.getLong("uid", 0, this);
        // mid is the topic id passed by the caller; initHttp sends it as the "mid" parameter.
        mid = getIntent().getStringExtra("mid");
        LogUtil.e("传过来的mid",mid);
        gridView = (GridView)findViewById(R.id.grid);
    }

    private void initClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确保分享的地址有效
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                }
            }
        });
        ll_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uid 0 means no logged-in user, so the chat is replaced by the login screen. uid
                // is read again on each tap, so a login made later is seen here.
                uid = PrefUtil.getLong("uid", 0, SubjectDetailActivity5.this);
                if(uid !=0){
                    Intent intent = new Intent(SubjectDetailActivity5.this, ChatActivity.class);
                    intent.putExtra("userId", "sell");
                    intent.putExtra("userNickName", "商品咨询");
                    intent.putExtra("chatType", 1);
                    intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                    intent.putExtra("avatarOfOhter", "");
                    intent.putExtra("nickNameOfOhter", "商品咨询");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SubjectDetailActivity5.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // JavaScript is enabled so the topic HTML can run its scripts.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            // Links are loaded inside the same WebView instead of an outside browser; each such
            // load starts a new page and so runs onPageStarted again.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page start also dismisses the loading dialog and reveals the scroll view that
                // holds the whole page.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                my_scroll_view.setVisibility(View.VISIBLE);
                // The grid is built 300 ms after the page starts, and again on every later page
                // start, each time reselecting the first item.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                },300);

            }

        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the tapped cell and the header switches to that item, so
                // the buy buttons act on it.
                mAdapter.setSeclection(position);
                mAdapter.notifyDataSetChanged();
                goodsInfo = goods.get(position);
                setGoodsInfo();
            }
        });
        sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buy controls do the same thing with the item currently selected in the
                // grid, which setGridView first sets to the first item.
                addCart(goodsInfo);
            }
        });
        sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart(goodsInfo);
            }
        });
    }


    /**
     * 分享
     */
    private void shareTo() {
        // Without a network connection the share panel is not opened at all.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(SubjectDetailActivity5.this, "网络不给力");
            LogUtil.e("msg","分享没网");
            return;
        }

        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        // The share text falls back to the title, and to "." when both are empty; with empty zy
        // and title "X" it becomes "X". The fallback is stored in zy, so later shares reuse it.
        if(TextUtils.isEmpty(zy)){
            if(TextUtils.isEmpty(title)){
                zy = ".";
            }else {
                zy = title;
            }
        }
        // With no share image URL the app drawable is used as the share picture instead.
        if (TextUtils.isEmpty(shareImg)) {
            mShareBusiness.setContent( title
                    , zy, shareUrl,R
                            .drawable.dongkang);
            LogUtil.e("img1","没图");

        } else {
            mShareBusiness.setContent( title
                    , zy, shareUrl,shareImg);
        }




        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share SDK results are forwarded only while mShareBusiness exists, which is until
        // onDestroy clears it.
        if(mShareBusiness !=null){
            UMShareAPI.get(this).onActivityResult( requestCode, resultCode,data);
        }
    }

    private void initViews() {
        // Goods exist only when the first body element has a non-empty goods list; otherwise the
        // three goods areas are hidden.
        if (subjectDetailInfo4 != null && subjectDetailInfo4.body.get(0).goods!=null && subjectDetailInfo4.body.get(0).goods.size() > 0) {
            ll_gooods.setVisibility(View.VISIBLE);
            ll_gooods1.setVisibility(View.VISIBLE);
            ll_gooods2.setVisibility(View.VISIBLE);
            goods = subjectDetailInfo4.body.get(0).goods;
            setGridView(goods);
        } else {
            LogUtil.e("msg","专题没有商品" );
            ll_gooods.setVisibility(View.GONE);
            ll_gooods1.setVisibility(View.GONE);
            ll_gooods2.setVisibility(View.GONE);
        }
    }

    private void setGridView(List<SubjectDetailInfo4.Goods> list) {
        // The first item is selected and shown in the header before the grid is attached.
        mAdapter = new ShopGridViewAdapter(this,list);
        goodsInfo = list.get(0);
        setGoodsInfo();
        int size = list.size();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        DisplayMetrics dm = new DisplayMetrics();//获取分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell gets a quarter of the screen width, so four items span the screen; on a 1080
        // px screen avgWidth is 270 and the cell is 270 minus 5 dp in pixels.
        int avgWidth = w/4;
        int itemWidth = avgWidth - DensityUtil.dp2px(SubjectDetailActivity5.this,5);
        // 设置GridView的宽度为适应屏幕大小的，保证所有Item都能显示
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * avgWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(5);
        // NO_STRETCH keeps cells at the set column width instead of widening them to fill the
        // grid.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(list.size());
        LogUtil.e("goods size===",""+list.size());
        gridView.setAdapter(mAdapter);

    }

    //隐藏每个子项的第二个子控件
    private void changeView(LinearLayout sub_content_check) {
        // Each child must be a RelativeLayout with at least two children, or the cast or
        // getChildAt(1) fails.
        int childCount = sub_content_check.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RelativeLayout child = (RelativeLayout) sub_content_check.getChildAt(i);
            View view = child.getChildAt(1);
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void addCart(SubjectDetailInfo4.Goods goods) {
        // A user who is not logged in is sent to login rather than to the popup.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "com.lanranor.dongkang.activity.GoodsDetailActivity2");
        } else {
            // A second tap while the popup is open is ignored; the flag is cleared in onDismiss.
            if (isAlreadyClick) {
                return;
            }
            isAlreadyClick = true;
            showPopupWindow(goods);
        }
    }
    /**
     * 显示popwindow
     */
    private void showPopupWindow(SubjectDetailInfo4.Goods goodsinfo) {

        // A new popup is built on every call, and its views replace the fields tv_good_name,
        // tv_shopping_price, mNum and the buttons, so later reads always hit the popup now
        // showing.
        popupWindow = new PopupWindow(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View contentView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View id_share_view = contentView.findViewById(R.id.id_share_view);
        RelativeLayout ll_popup = (RelativeLayout) contentView.findViewById(R.id.ll_popup);
        tv_good_name = (TextView) contentView.findViewById(R.id.tv_spec_name);
        ll_delete = (RelativeLayout) contentView.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = (TextView) contentView.findViewById(R.id.tv_shopping_price);
        // Both the close area and the outside view close the popup through closePopupWindow.
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        id_share_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();

            }
        });
        mConfirm = (TextView) contentView.findViewById(R.id.tv_confirm_order);
        // Confirm checks login again, then the typed quantity; goToBuy runs only when readGoodsNum
        // accepts it.
        mConfirm.setOnClickListener(new NoDoubleClickListener(1000){
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e("price",""+goodsinfo.goodsCurrentPrice);
                LogUtil.e("goodsName",""+goodsinfo.goodsName);
                LogUtil.e("goodsId",""+goodsinfo.goodsId);
                LogUtil.e("totlePrice",""+totlePrice);
                long uid = PrefUtil.getLong("uid", 0, SubjectDetailActivity5.this);
                if(uid==0){
                    ToastUtil.show(SubjectDetailActivity5.this,"未登录");
                }else if (readGoodsNum()) {
                    goToBuy(goodsinfo);
                }
            }
        });

        tv_shopping_price.setText("¥"+ MoneyUtil.formatPriceByString(goodsinfo.goodsCurrentPrice));
        tv_good_name.setText(goodsinfo.goodsName);
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // or the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_popup.startAnimation(animation);
        // Anchored at the bottom of the window; showGoodsNum then wires the quantity controls and
        // resets the count to 1.
        popupWindow.showAtLocation(sub_btn_goods_go, Gravity.BOTTOM, 0, 0);
        showGoodsNum(contentView,goodsinfo);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismiss, including outside taps and closing after a
                // successful order, so addCart can open a popup again.
                isAlreadyClick = false;//弹框消失后设为false
            }
        });
    }

    private void closePopupWindow() {
        // dismiss fires the popup's dismiss listener, which resets isAlreadyClick.
        popupWindow.dismiss();
        AnimUtil.light(this);
    }

    private boolean readGoodsNum() {
        long num;
        // Takes the typed text rather than goodsNum, so a number entered by hand is honoured.
        try {
            num = Long.parseLong(mNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text is treated as 0 and rejected below.
            num = 0;
        }
        if (num < 1) {
            // A count below 1 restores the box to the last accepted count and blocks the order
            // without a message.
            mNum.setText(String.valueOf(goodsNum));
            return false;
        }
        // With kcCount 5, "7" is refused with a stock toast while "3" is accepted and stored; a
        // count of exactly 1 is accepted whatever the stock.
        if (num > 1 && num > kcCount) {
            ToastUtil.show(this, "商品库存不足");
            return false;
        }
        goodsNum = num;
        return true;
    }

    private void goToBuy(SubjectDetailInfo4.Goods goods) {
        // The dialog is dismissed by every branch of the reply and of the error callback.
        loadingDialog.show();
        uid = PrefUtil.getLong("uid", 0, this);
        if (uid == 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        String GOODS_BUY_IMMEDIATLY_URL = "https://api.health.example/json/oneKeyForSale.htm";
        LogUtil.e("一键购买url",GOODS_BUY_IMMEDIATLY_URL);
        Map params = new HashMap();
        params.put("uid", "" + uid);

        params.put("goodsId", "" + goods.goodsId);
        // count is the quantity accepted by readGoodsNum and price is the item's current price as
        // a string; gsp is sent empty.
        params.put("count", "" + goodsNum);
        params.put("price", "" + goods.goodsCurrentPrice);
        params.put("gsp", "");
        params.put("buyType", goods.buyType);
        LogUtil.e("uid", "" + uid);
        LogUtil.e("goodsId", "" + goods.goodsId);
        LogUtil.e("count", "" + goodsNum);
        LogUtil.e("price", "" + goods.goodsCurrentPrice);
        LogUtil.e("gsp", "");
        LogUtil.e("buyType", goods.buyType);

        HttpUtil.post(this, GOODS_BUY_IMMEDIATLY_URL, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("一键购买", result);
                OrderConfirmationInfo jsonBean = JsonUtil.parseJsonToBean(result, OrderConfirmationInfo
                        .class);
                // A reply that does not parse as an order is read as a plain message so its msg
                // can be shown.
                if (jsonBean == null) {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if(simpleInfo!=null){
                        ToastUtil.show(SubjectDetailActivity5.this,simpleInfo.msg);
                    }
                    loadingDialog.dismiss();
                } else if (jsonBean != null) {
                    // Only status "1" counts as success: the popup closes and the pay screen gets
                    // the order object with payMyType 1.
                    if(jsonBean.status.equals("1")){
                        closePopupWindow();
                        Intent it = new Intent(SubjectDetailActivity5.this, LightlyServiceSignPayActivity.class);
                        it.putExtra("payMyType", 1);
                        it.putExtra("orderConfirmationInfo",jsonBean);
                        startActivity(it);
                    }else {
                        ToastUtil.show(SubjectDetailActivity5.this,jsonBean.msg);
                    }
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(SubjectDetailActivity5.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /*
       * 显示商品数量
       * */
    private void showGoodsNum(View contentView,SubjectDetailInfo4.Goods goods) {
        // Each popup starts from the selected item's stock and a count of 1, whatever was chosen
        // in a previous popup.
        kcCount = goods.kc;
        goodsNum = 1;
        LogUtil.e("商品库存 size ===", "" + kcCount);
        LogUtil.e("商品库存 goodsNum ===", "" + goodsNum);
        mAdd = (Button) contentView.findViewById(R.id.order_button_add);
        mNum = (EditText) contentView.findViewById(R.id.order_edittxt_num);
        mMinus = (Button) contentView.findViewById(R.id.order_button_minus);
        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(goods.goodsCurrentPrice));
        mNum.setText(String.valueOf(goodsNum));
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike minus, this works from the stored goodsNum, not the box text; with stock
                // 3 the count goes 1, 2, 3 and the next tap shows the stock toast.
                if (goodsNum < kcCount) {
                    goodsNum += 1;
                    mNum.setText(String.valueOf(goodsNum));
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtil.show(SubjectDetailActivity5.this, "商品库存不足");
                }
            }
        });
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The box is read first so a typed number is the base for the decrement.
                    goodsNum = Integer.valueOf(mNum.getText().toString());
                } catch (NumberFormatException e) {
                    // the last count is kept when the box holds no number
                }
                // The count never goes below 1: 2 becomes 1, while 1 stays 1 and the button
                // switches to its disabled look.
                if (goodsNum > 1) {//大于1的时候才能
                    goodsNum -= 1;
                }
                if (goodsNum <= 1) {//最小是1
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
                mNum.setText(String.valueOf(goodsNum));
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtil.e("SubjectDetailActivity5","onDestroy");
        if (mShareBusiness != null) {
            // The share listener is removed and the field cleared, which also makes
            // onActivityResult stop forwarding to the share SDK.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        if(mWebview!=null){
            // Child views are removed before destroy to release the WebView built in initView.
            mWebview.removeAllViews();
            mWebview.destroy();

        }
        super.onDestroy();
    }

    /**
     * Fills the header card with the image, name and formatted price of goodsInfo; it is called
     * when the grid is built and on each grid tap.
     */
    public void setGoodsInfo () {
        ImageUtil.show(mImg, goodsInfo.goodsMainPhoto);
        sub_tv_goods_name.setText(goodsInfo.goodsName);
        sub_tv_goods_price.setText("¥" + MoneyUtil.formatPriceByString(goodsInfo.goodsCurrentPrice));



    }
}
