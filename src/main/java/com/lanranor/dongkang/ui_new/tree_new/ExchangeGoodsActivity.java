/*
 * Shows the details of one energy-exchange gift and leads the user to order confirmation. onCreate
 * reads the cid and etid extras, fetches the details by cid, and fills the header views and an
 * HTML detail WebView; the content and exchange bar stay invisible until that page finishes
 * loading. Tapping the exchange bar opens a bottom popup for choosing a quantity, which is kept in
 * goodsNum. Confirming posts cid and count for an order preview and, on success, starts
 * OrderConfirmActivity for a result. An EventTree event on the bus fetches the details again.
 */
package com.lanranor.dongkang.ui_new.tree_new;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info_new.ConfirmOrderInfo;
import com.lanranor.dongkang.info_new.ExchangeGoodsInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换商品详情页
 */
public class ExchangeGoodsActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_Overall_title;
    TextView tv_goods_name;
    TextView tv_goods_msg;
    ImageView im_goods;
    TextView tv_nl_num;
    ScrollView scroll_view;
    WebView mWebView;
    TextView tv_duihuan;
    LinearLayout ll_duihuan;
    /**
     * Recreated on each showPopupWindow call, together with the popup view fields below, so these
     * fields always point at the most recently inflated popup.
     */
    PopupWindow popupWindow;
    LinearLayout parent;
    RelativeLayout ll_delete;
    RelativeLayout ll_popup;
    TextView tv_good_name;
    TextView tv_shopping_price;
    TextView mConfirm, tv_danjia;
    EditText mNum;
    Button mAdd, mMinus;
    /**
     * Quantity shared by the popup's add and minus buttons, the confirm handler and getInfo. It
     * outlives each popup, so reopening the popup shows the last chosen amount.
     */
    int goodsNum=1;

    /**
     * Gift id from the launching intent; it is sent with both requests and passed on to the
     * confirm page.
     */
    String cid;
    /**
     * Read from the intent only to be forwarded to OrderConfirmActivity.
     */
    String etid;

    /**
     * Last parsed detail response. The popup reads its first body element for name and price. The
     * exchange bar that opens the popup only becomes visible in onPageFinished, after initData has
     * loaded the page.
     */
    ExchangeGoodsInfo exchangeGoodsInfo;

    private static final int EXCHANGE_CODE = 1; // 兑换确认页的请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods);
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        // Paired with the unregister in onDestroy; while registered, onEventMainThread reloads the
        // details.
        EventBus.getDefault().register(this);
        cid=getIntent().getStringExtra("cid");
        etid=getIntent().getStringExtra("etid");

        tv_goods_name= (TextView) $(R.id.tv_goods_name);
        tv_goods_msg= (TextView) $(R.id.tv_goods_msg);
        im_goods= (ImageView) $(R.id.im_goods);
        tv_nl_num= (TextView) $(R.id.tv_nl_num);
        tv_duihuan= (TextView) $(R.id.tv_duihuan);
        ll_duihuan= (LinearLayout) $(R.id.ll_duihuan);
        rl_fanhui= $(R.id.rl_fanhui);
        mWebView= (WebView) $(R.id.web_view);
        scroll_view= (ScrollView) $(R.id.scroll_view);

        tv_Overall_title= (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("兑换商品");

        // Sets the main image height to the screen width in pixels.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) im_goods.getLayoutParams();
        layoutParams.height= DensityUtil.getScreenWidth(this);
        im_goods.setLayoutParams(layoutParams);

        // Content and exchange bar stay hidden until onPageFinished below reveals them, so the
        // page is not shown half filled.
        ViewUtils.showViews(View.INVISIBLE,scroll_view,ll_duihuan);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true 在本应用内显示， 返回false，去打开系统默认浏览器
                view.loadUrl(url);
                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ViewUtils.showViews(View.VISIBLE,scroll_view,ll_duihuan);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    private void initHttp() {
        // A missing uid preference defaults to 0, and that 0 is still sent.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());

        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("cid", cid);

        // The dialog closes on every outcome: initData closes it for a parsed response, the null
        // branch closes it when parsing yields nothing, and onError closes it on failure.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.shop.example/json/energyGiftInfo.htm", param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("兑换详情",result);
                exchangeGoodsInfo = JsonUtil.parseJsonToBean(result, ExchangeGoodsInfo.class);
                if(exchangeGoodsInfo!=null) {
                    initData(exchangeGoodsInfo);
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e,String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_duihuan.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                showPopupWindow();
            }
        });
    }

    private void initData(ExchangeGoodsInfo exchangeGoodsInfo) {
        // Only the first body element is used. Its goods_detail HTML is loaded with a null base
        // URL, and the dialog is dismissed as soon as the call returns, before the page has
        // rendered.
        ExchangeGoodsInfo.BodyBean bodyBean=exchangeGoodsInfo.body.get(0);

        mWebView.loadDataWithBaseURL(null, bodyBean.goods_detail, "text/html", "UTF-8", null);
        loadingDialog.dismiss();

        tv_goods_name.setText(bodyBean.goodsName);
        tv_goods_msg.setText(bodyBean.zy);
        ImageUtil.showGoodsImage(im_goods,bodyBean.goodsMainPhoto);
        tv_nl_num.setText(bodyBean.exchangeNum+"");
    }

    /**
     * 显示选择数量的popupWindow
     */
    private void showPopupWindow() {
        // Each call inflates a new popup and rebinds all popup fields, so handlers from earlier
        // calls belong to views no longer shown.
        View popupView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View shareView = popupView.findViewById(R.id.id_share_view);
        parent = popupView.findViewById(R.id.parent);
        parent.setVisibility(View.VISIBLE);
        ll_popup = popupView.findViewById(R.id.ll_popup);
        tv_good_name = popupView.findViewById(R.id.tv_spec_name);
        ll_delete = popupView.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = popupView.findViewById(R.id.tv_shopping_price);
        tv_danjia = popupView.findViewById(R.id.tv_danjia);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        // The delete button and the outside share view both close through closePopupWindow, which
        // adds the slide-down animation; the confirm path dismisses directly.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        mConfirm = popupView.findViewById(R.id.tv_confirm_order);
        mConfirm.setText("确认兑换");
        mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // A typed quantity is ordered as shown, at least 1; unparsable text keeps the current one.
                try {
                    goodsNum = Math.max(1, Integer.valueOf(mNum.getText().toString()));
                } catch (NumberFormatException e) {
                }
                // Dismissing fires the OnDismissListener registered below, which resumes the
                // floating window.
                popupWindow.dismiss();
                getInfo();
            }
        });
        // Shows the single-unit exchange energy with a ¥ sign; nothing in this class multiplies it
        // by the quantity.
        tv_shopping_price.setText("¥"+MoneyUtil.formatPriceByString(exchangeGoodsInfo.body.get(0).exchangeNum));
        tv_good_name.setText(exchangeGoodsInfo.body.get(0).goodsName);
        popupWindow = new PopupWindow(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);

        // 弹窗显示期间暂停悬浮窗
        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(true).onPause();
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // The popup is shown at the bottom of the window that holds ll_duihuan, while ll_popup
        // slides in with the loaded animation.
        popupWindow.showAtLocation(ll_duihuan, Gravity.BOTTOM, 0, 0);

        // This covers every way the popup closes (close button, share view, confirm and outside
        // taps), and each one restores the floating window paused above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 弹窗关闭后恢复悬浮窗
                FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(false).onResume();
            }
        });

        // 选择数量
        showGoodsNum(popupView);
    }

    private void closePopupWindow() {
        popupWindow.dismiss();
        // Slides ll_popup down by 236dp over 500ms after the dismiss call.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(ll_popup, "translationY", 0, DensityUtil.dp2px(this,236));
        translationY.setDuration(500);
        translationY.start();
    }

    private void showGoodsNum(View popupView) {
        mAdd=popupView.findViewById(R.id.add_num);
        mNum=popupView.findViewById(R.id.tv_goods_num);
        mMinus=popupView.findViewById(R.id.subtract_num);

        //设置一开始的价格和数量
        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(exchangeGoodsInfo.body.get(0).exchangeNum));
        tv_danjia.setText("能量单价");
        // The minus button's background shows whether a decrement is possible: the selected look
        // above 1, the not-selected look at 1.
        if (goodsNum>1){
            mMinus.setBackgroundResource(R.drawable.left_reduce_select);
        }else{
            mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
        }
        mNum.setText(String.valueOf(goodsNum));
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments the stored goodsNum rather than the typed text and overwrites the
                // field; typed 7 with a stored 2 becomes 3.
                mAdd.setClickable(true);
                goodsNum++;
                mNum.setText(String.valueOf(goodsNum));
                if (goodsNum>1){
                    mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                }

            }
        });
        //点击减少按钮
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入框内容无法解析时沿用当前数量
                try {
                    // Reads the typed value first so minus works from what the user sees, and
                    // replaces unparsable text with the stored count. Text 5 becomes 4, text 1
                    // stays 1, and text 0 or -3 is clamped to 1.
                    goodsNum =Integer.valueOf(mNum.getText().toString());
                } catch (NumberFormatException e) {
                    mNum.setText(String.valueOf(goodsNum));
                }
                if (goodsNum>1) {
                    goodsNum--;
                    mNum.setText(String.valueOf(goodsNum));
                }
                if (goodsNum < 1) {
                    goodsNum = 1;
                    mNum.setText(String.valueOf(goodsNum));
                }
                // At 1 the button shows its not-selected look; the add handler restores the
                // selected one.
                if (goodsNum<=1){
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    //EventBus回调
    public void onEventMainThread(EventTree event) {
        // Any EventTree posted on the bus reloads the details with the loading dialog shown.
        // EventBus finds this handler by its onEventMainThread name and calls it on the main
        // thread.
        initHttp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the confirm page started in getInfo arrive under EXCHANGE_CODE.
        if (requestCode == EXCHANGE_CODE && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("currentEnergy");
        }
    }

    // 获取兑换订单确认信息
    private void getInfo() {
        // Same uid lookup as initHttp, defaulting to 0.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());

        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("cid", cid);
        // goodsNum as left by the popup handlers, which keep it at 1 or more.
        param.put("count", goodsNum);

        String url = "https://api.shop.example/json/energyGiftOrder.htm";
        LogUtil.e("兑换商品url", url);

        HttpUtil.post(this, url, param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("兑换商品result", result);
                ConfirmOrderInfo confirmOrderInfo = JsonUtil.parseJsonToBean(result, ConfirmOrderInfo.class);
                if (confirmOrderInfo == null) {
                    LogUtil.e("兑换商品result", "JSON解析失败");
                } else if ("1".equals(confirmOrderInfo.status) && confirmOrderInfo.body != null && confirmOrderInfo.body.size() > 0) {
                    Intent intent = new Intent(ExchangeGoodsActivity.this, OrderConfirmActivity.class);
                    intent.putExtra("cid", cid); // 商品id
                    intent.putExtra("count", goodsNum + ""); // 数量
                    intent.putExtra("etid", etid);
                    intent.putExtra("ConfirmOrderInfo", confirmOrderInfo);
                    startActivityForResult(intent, EXCHANGE_CODE);
                } else {
                    // Any other status shows the server's msg as a toast.
                    ToastUtil.show(App.getContext(), confirmOrderInfo.msg);
                }

                // Reached from all three branches of the success handler, so the dialog closes
                // whatever the response was.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e,String msg) {
                LogUtil.e("兑换商品error", e.getMessage());
                ToastUtil.show(App.getContext(),msg);
                loadingDialog.dismiss();
            }
        });
    }
}
