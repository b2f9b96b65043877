/*
 * Loads one health report from the server by reportId, with an optional sid, and shows its HTML
 * content in a WebView and its goods in a list. getInfo posts the request, and a successful reply
 * goes through setInfo into initWebView and the goods adapter; swipe-to-refresh runs getInfo
 * again. Tapping a goods row opens that goods' detail screen. The adapter's own click callback
 * instead opens a bottom popup with a quantity stepper, whose buy button posts a one-key order
 * and, on success, opens the payment screen. goodsNum, kcCount, popupWindow and isAlreadyClick are
 * shared by the popup, its stepper and the order request.
 */
package com.lanranor.dongkang.ui.group;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.RecordDetailInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.adapter.GoodsAdapter;
import com.lanranor.dongkang.ui.shopping.GoodsDetailActivity2;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView im_fanhui;
    private TextView tv_title;

    private RelativeLayout id_rl_webview;
    private WebView webView;
    private String reportId;
    private String sid;
    private ListViewForScrollView mGoodsList;
    private GoodsAdapter mGoodsAdapter;
    private List<RecordDetailInfo.GoodsListBean> goodsList;
    private PopupWindow popupWindow;
    /**
     * Quantity sent with the order; reset to 1 whenever the popup's stepper is set up, and clamped
     * to 1..kcCount by readGoodsNum.
     */
    private int goodsNum = 1;
    /**
     * Stock of the goods in the open popup, taken from goods_inventory; it is the upper bound for
     * the quantity.
     */
    private int kcCount;
    private SwipeRefreshLayout mSwipeLayout;
    private LoadingDialog loadingDialog;
    private LinearLayout id_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artcle_detail);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        id_rl_webview = (RelativeLayout) findViewById(R.id.id_rl_webview);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        tv_title = (TextView) findViewById(R.id.tv_title_title);
        mGoodsList = (ListViewForScrollView) findViewById(R.id.id_list_goods);
        id_record = (LinearLayout) findViewById(R.id.id_record);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        // Registers this activity as the refresh listener, so pulling down calls onRefresh.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, this, this);
    }

    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        goodsList = new ArrayList<>();
        reportId = getIntent().getStringExtra("reportId");
        sid = getIntent().getStringExtra("sid");
        LogUtil.e("reportId==",reportId);

        // Both callbacks of getInfo dismiss this dialog; refreshes call getInfo without showing it
        // again.
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("reportId", reportId);
        // sid is optional: a null or empty extra leaves the key out of the request.
        if (!TextUtils.isEmpty(sid)) {
            params.put("sid", sid);
        }
        String url = "https://api.health-app.example/json/ReportUserInfo.htm";
        LogUtil.e("档案报告详情接口url", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("档案报告详情接口info", json);
                RecordDetailInfo recordDetailInfo = JsonUtil.parseJsonToBean(json, RecordDetailInfo.class);
                // A null bean means the reply could not be parsed; this case is only logged and
                // shows no toast.
                if (recordDetailInfo == null) {
                    LogUtil.e("档案报告详情", "JSON解析失败");
                } else {
                    // Only a non-null body together with status "1" counts as success; any other
                    // reply shows the server's msg.
                    if (recordDetailInfo.body != null && recordDetailInfo.status.equals("1")) {
                        setInfo(recordDetailInfo);
                    } else {
                        ToastUtil.show(RecordDetailActivity.this, recordDetailInfo.msg);
                    }
                }
                // Both outcomes end the loading dialog and the pull-to-refresh spinner.
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String error) {
                // When the device is online the spinner stops at once; offline it keeps spinning
                // another 2000 ms before stopping.
                if (NetworkStateUtil.instance().isNetworkConnected(RecordDetailActivity.this)) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }, 2000);
                }
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                LogUtil.e("档案报告详情接口error", String.valueOf(e.getMessage()));
                ToastUtil.show(RecordDetailActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(RecordDetailInfo info) {
        // Clearing first keeps refreshes from appending duplicates; the adapter holds this same
        // list, so it is refilled in place rather than replaced.
        goodsList.clear();
        if (info.body.size() > 0) {
            // Only the first body element is shown; any further entries are ignored.
            RecordDetailInfo.BodyBean recordDetailInfo = info.body.get(0);
            initWebView(recordDetailInfo);
            // With no goods the method returns before touching the adapter or its click listener,
            // after the WebView has already been rebuilt.
            if (recordDetailInfo.goodsList == null || recordDetailInfo.goodsList.size() == 0) {
                return;
            }
            goodsList.addAll(recordDetailInfo.goodsList);
            // The adapter is built on the first report that has goods; later loads only notify it,
            // because it reads goodsList directly.
            if (mGoodsAdapter == null) {
                mGoodsAdapter = new GoodsAdapter(this, goodsList);
                mGoodsList.setAdapter(mGoodsAdapter);
            } else {
                mGoodsAdapter.notifyDataSetChanged();
            }
        }

        // 报告内容为空时适配器可能尚未创建
        if (mGoodsAdapter == null) {
            return;
        }
        // Registered again on every load that reaches here; index is a position in goodsList, the
        // list the adapter displays.
        mGoodsAdapter.setOnClickListener(new GoodsAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int index) {
                RecordDetailInfo.GoodsListBean goodsinfo = goodsList.get(index);
                int gid = goodsinfo.gid;
                addCart(v, goodsinfo);
            }
        });
    }

    private boolean isAlreadyClick = false;
    /**
     * isAlreadyClick blocks a second popup while one is open; it is set here and cleared only by
     * the popup's dismiss listener, so every way of closing the popup allows taps again.
     */
    private void addCart(View v, RecordDetailInfo.GoodsListBean goods) {
        if (isAlreadyClick) {
            return;
        }
        isAlreadyClick = true;
        showPopupWindow(v, goods);
    }

    private void showPopupWindow(View v, final RecordDetailInfo.GoodsListBean goodsinfo) {
        popupWindow = new PopupWindow(this);
        // 输入法弹出时调整窗口大小
        popupWindow.setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Inflated with no parent because it becomes the popup's content view.
        final View popupView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View share_view = popupView.findViewById(R.id.id_share_view);
        final RelativeLayout mll = (RelativeLayout) popupView.findViewById(R.id.ll_popup);
        TextView tv_spec_name = (TextView) popupView.findViewById(R.id.tv_spec_name);//商品名称
        RelativeLayout delete = (RelativeLayout) popupView.findViewById(R.id.ll_goods_delete);
        TextView tv_shopping_price = (TextView) popupView.findViewById(R.id.tv_shopping_price);//商品金额

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        // Tapping share_view closes the popup the same way as the delete button.
        share_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        //一键购买
        TextView tv_confirm_order = (TextView) popupView.findViewById(R.id.tv_confirm_order);
        tv_confirm_order.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View view) {
                LogUtil.e("price", goodsinfo.current_price + "");
                LogUtil.e("goodsName", goodsinfo.goods_name + "");
                LogUtil.e("goodsId", goodsinfo.gid + "");
                LogUtil.e("totlePrice", goodsinfo.goods_price + "");
                // The quantity is read from the text field at tap time, so a typed value is
                // clamped by readGoodsNum before goToBuy sends it.
                goodsNum = readGoodsNum((EditText) popupView.findViewById(R.id.et_value));
                goToBuy(goodsinfo);
            }
        });

        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(goodsinfo.current_price));
        tv_spec_name.setText(goodsinfo.goods_name);

        // 设置弹窗宽高
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because setOutsideTouchable and the back key only close a
        // PopupWindow that has one on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹窗可获取焦点，点击外部可关闭
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        // The slide-in animation runs on the inner panel, not on the popup window itself.
        mll.startAnimation(anim);

        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Runs after showAtLocation and resets goodsNum to 1 and kcCount to this goods' stock, so
        // every popup starts at quantity 1.
        showGoodsNum(popupView, goodsinfo);

        // Fires on every dismissal: the delete button, share_view, an outside touch or back, and
        // closePopupWindow after a successful order.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAlreadyClick = false;
            }
        });
    }

    private void closePopupWindow() {
        // popupWindow always holds the most recently created popup; AnimUtil.light runs after
        // every close made through this method.
        popupWindow.dismiss();
        AnimUtil.light(this);
    }

    /**
     * 商品详情一键购买
     */
    private void goToBuy(RecordDetailInfo.GoodsListBean goodsinfo) {
        // Reads the stored user id, or 0 when none is saved.
        long uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog.show();
        String url = "https://api.health-app.example/json/oneKeyForSale.htm";
        LogUtil.e("一键购买url", url);

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid + "");//用户id
        params.put("goodsId", goodsinfo.gid + "");//商品id
        // goodsNum is the quantity shown in the popup stepper.
        params.put("count", goodsNum + "");//商品数量
        params.put("price", goodsinfo.current_price + "");
        // gsp is always sent empty.
        params.put("gsp", "");
        params.put("buyType", goodsinfo.buy_type);


        LogUtil.e("uid", uid + "");
        LogUtil.e("goodsId", goodsinfo.gid + "");
        LogUtil.e("count", goodsNum + "");
        LogUtil.e("price", goodsinfo.current_price + "");
        LogUtil.e("gsp", "");
        LogUtil.e("buyType", goodsinfo.buy_type);


        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("一键购买", json);
                // The reply is first parsed as an order confirmation. If that fails, it is parsed
                // as SimpleInfo only to show its msg, and nothing is shown if both parses fail.
                OrderConfirmationInfo orderConfirmationInfo = JsonUtil.parseJsonToBean(json, OrderConfirmationInfo.class);
                if (orderConfirmationInfo == null) {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                    if (simpleInfo != null) {
                        ToastUtil.show(RecordDetailActivity.this, simpleInfo.msg);
                    }
                } else {
                    // On status "1" the popup is closed first, which also clears isAlreadyClick.
                    // The payment screen then opens with payMyType 1 and the parsed confirmation.
                    if (orderConfirmationInfo.status.equals("1")) {
                        closePopupWindow();
                        Intent intent = new Intent(RecordDetailActivity.this, LightlyServiceSignPayActivity.class);
                        intent.putExtra("payMyType", 1);
                        intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(RecordDetailActivity.this, orderConfirmationInfo.msg);
                    }
                }
                // The dialog shown at the start of goToBuy is dismissed on every path of both
                // callbacks.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(RecordDetailActivity.this, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void showGoodsNum(View view, RecordDetailInfo.GoodsListBean goods) {
        // kcCount bounds every later increment and every readGoodsNum clamp for this popup.
        kcCount = goods.goods_inventory;
        goodsNum = 1;

        LogUtil.e("商品库存 size ===", kcCount + "");
        LogUtil.e("商品库存 goodsNum ===", goodsNum + "");

        Button add = (Button) view.findViewById(R.id.btn_add);
        final EditText mNum = (EditText) view.findViewById(R.id.et_value);
        final Button mMinus = (Button) view.findViewById(R.id.btn_min);

        TextView tv_shopping_price = (TextView) view.findViewById(R.id.tv_shopping_price);//商品金额
        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(goods.current_price));

        mNum.setText(String.valueOf(goodsNum));
        // The plus button counts from the goodsNum field, not from the text, and stops at kcCount.
        // For example, with kcCount 3 taps go 1, 2, 3, and the next tap shows the out-of-stock
        // toast; with kcCount 0 the first tap already shows it.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsNum < kcCount) {
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    // Once the count passes 1, the minus button takes its active background.
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtil.show(RecordDetailActivity.this, "商品库存不足");
                }
            }
        });
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus re-reads and clamps the text, then lowers the count by one if it is above
                // 1. Text "4" with kcCount 10 gives 3; text "1" stays 1 and greys the button; text
                // "abc" falls back to the current goodsNum.
                goodsNum = readGoodsNum(mNum);
                if (goodsNum > 1) {
                    goodsNum--;
                }
                if (goodsNum <= 1) {
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
                mNum.setText(String.valueOf(goodsNum));
            }
        });
    }

    /**
     * Parses the text and clamps it to 1..kcCount: "7" with kcCount 5 gives 5, and "0" or "-2"
     * gives 1. With kcCount 0 any number gives 1, because the lower bound is applied last. Empty
     * or unparsable text returns goodsNum unchanged.
     */
    private int readGoodsNum(EditText mNum) {
        try {
            int n = Integer.parseInt(mNum.getText().toString().trim());
            return Math.max(1, Math.min(n, kcCount));
        } catch (NumberFormatException e) {
            return goodsNum;
        }
    }

    private void initWebView(RecordDetailInfo.BodyBean recordDetailInfo) {
        tv_title.setText(recordDetailInfo.title);
        // Each call replaces the previous WebView in id_rl_webview with a new one. onDestroy
        // destroys the one the field currently holds.
        if (webView != null) {
            id_rl_webview.removeView(webView);
            webView.destroy();
        }
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The report content is an HTML string from the server, loaded with no base URL.
        webView.loadDataWithBaseURL(null, recordDetailInfo.content, "text/html", "UTF-8", null);
        webView.setWebViewClient(new WebViewClient() {
            // Every link the page follows loads in this same WebView, and returning true marks the
            // navigation as handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The new WebView is added to the container after its content has started loading.
        id_rl_webview.addView(webView);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A row tap opens the goods detail screen with the goods id as a string; the purchase
        // popup is opened separately, by the adapter's click callback.
        mGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordDetailInfo.GoodsListBean goods = goodsList.get(position);
                LogUtil.e("买买买ID", goods.gid + "");
                Intent intent = new Intent(RecordDetailActivity.this, GoodsDetailActivity2.class);
                intent.putExtra("goodsId", goods.gid + "");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys only the WebView the field holds now; earlier ones were destroyed when
        // initWebView replaced them.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs after 500 ms; getInfo's callbacks stop the spinner, and the loading
        // dialog is not shown again.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getInfo();
            }
        }, 500);
    }
}
