/*
 * Shows one gift card's details and lets the user pick a face value and a quantity before opening
 * the pay screen. onCreate binds the views, sets the back and page-label listeners, then posts gid
 * to the server. On success, initData fills the title, images, a two-page banner and an HTML web
 * view, and only then wires the buy button. That button opens a bottom popup whose price grid and
 * +/- buttons write the shared fields goPrice and goodsNum, which goBuy reads once the order is
 * confirmed. The root content stays invisible until the web view finishes loading its page.
 */
package com.lanranor.dongkang.kotlin.giftCard;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.GiftGardDetailsInfo;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 面值卡详情页
 */
public class GiftGardDetailsActivityJ extends BaseActivity {
    /**
     * Card id sent to the server and passed to the pay screen; initView replaces it with the
     * Intent extra, or with "1" again when that extra is absent.
     */
    String gid = "1";
    ImageView im_head, im_head_2;
    View rl_fanhui, id_rl_title;
    TextView tv_submit, tv_Overall_title, tv_right_ok;
    ConvenientBanner goods_cb;
    TextView tv_info;
    RelativeLayout ll_add_webview;
    View ll_root_con;
    TextView tv_buy, tv_zheng, tv_fan;
    /**
     * giftName and img are filled in initData and read only by goBuy.
     */
    String giftName;
    String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_gard_details);
        initView();
        initListener();
        initHttp();
    }

    private void initView() {
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        // getStringExtra gives null when the extra is missing, so both a missing and an empty gid
        // fall back to "1".
        if (TextUtils.isEmpty(gid)) {
            gid = "1";
        }
        rl_fanhui = $(R.id.rl_fanhui);
        tv_submit = $(R.id.tv_submit);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_right_ok = $(R.id.tv_right_ok);
        goods_cb = $(R.id.goods_cb);
        tv_info = $(R.id.tv_info);
        ll_add_webview = $(R.id.ll_add_webview);
        tv_buy = $(R.id.tv_buy);
        tv_zheng = $(R.id.tv_zheng);
        tv_fan = $(R.id.tv_fan);
        id_rl_title = $(R.id.id_rl_title);
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
        im_head = $(R.id.im_head);
        im_head_2 = $(R.id.im_head_2);
        ll_root_con = $(R.id.ll_root_con);
        // INVISIBLE keeps the layout's space while the content is hidden; onPageFinished in
        // initData makes it visible again.
        ViewUtils.showViews(View.INVISIBLE, ll_root_con);


    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Jumps the banner to page 0, which is faceImg in initData's dataList, and highlights this
        // label through setDotp.
        tv_zheng.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                goods_cb.setcurrentitem(0);
                setDotp(0);
            }
        });
        // Same as above for page 1, the backImg page.
        tv_fan.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                goods_cb.setcurrentitem(1);
                setDotp(1);
            }
        });
    }

    /**
     * Price string of the label last tapped in the popup; null until the first tap, and kept
     * between popups, as are the select flags in the shared priceList, so reopening shows the
     * earlier choice.
     */
    String goPrice;

    /**
     * Builds and shows the bottom sheet each time the buy button is tapped; every path that closes
     * it ends in the dismiss listener, which resumes the float window paused here.
     */
    private void showPopupWindow(final List<GiftGardDetailsInfo.PriceListBean> priceList) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_addcart_gift, null);
        View shareView = contentView.findViewById(R.id.id_share_view);
        final RelativeLayout ll_popup = contentView.findViewById(R.id.ll_popup);
        View delete = contentView.findViewById(R.id.ll_goods_delete);
        GridView guigeView = contentView.findViewById(R.id.guige_view);
        final PriceLabelAdapter adapter = new PriceLabelAdapter(priceList);
        adapter.setOnLabelClickListener(new PriceLabelAdapter.OnLabelClickListener() {
            @Override
            public void OnClickListener(int pos) {
                // Clearing every flag first leaves exactly one bean with select 1; e.g. tapping
                // pos 2 of three labels gives flags 0,0,1 and goPrice = priceList.get(2).price.
                for (GiftGardDetailsInfo.PriceListBean bean : priceList) {
                    bean.select = 0;
                }
                priceList.get(pos).select = 1;
                goPrice = priceList.get(pos).price;
                adapter.notifyDataSetChanged();
            }

        });
        guigeView.setAdapter(adapter);

        final PopupWindow window = new PopupWindow(GiftGardDetailsActivityJ.this);


        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // After dismissal, slides the sheet down by 236 dp over 500 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(ll_popup, "translationY", 0, DensityUtil.dp2px(GiftGardDetailsActivityJ.this, 236));
                animator.setDuration(500);
                animator.start();

            }
        });

        // shareView closes the popup exactly as the delete control does.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                ObjectAnimator animator = ObjectAnimator.ofFloat(ll_popup, "translationY", 0, DensityUtil.dp2px(GiftGardDetailsActivityJ.this, 236));
                animator.setDuration(500);
                animator.start();
            }
        });

        final TextView tv_confirm_order = (TextView) contentView.findViewById(R.id.tv_confirm_order);
        final EditText mCount = contentView.findViewById(R.id.cart_num);
        tv_confirm_order.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A price must be picked before ordering. Quantity is read from the box and
                // falls back to goodsNum when the box holds no valid count.
                if (TextUtils.isEmpty(goPrice)) {
                    ToastUtil.show(App.getContext(), "请选择面值");
                    return;
                }
                // Trace: with etCount 99, a box holding "150" shows the limit toast and returns
                // with goodsNum unchanged; a box holding "abc" yields the current goodsNum.
                int typedNum = parseGoodsNum(mCount);
                if (typedNum > etCount) {
                    ToastUtil.show(App.getContext(), "最多一次购买" + etCount + "件");
                    return;
                }
                if (typedNum > kcCount) {
                    ToastUtil.show(App.getContext(), "库存不足");
                    return;
                }
                // goodsNum is stored only after both checks pass, so goBuy always sends a count
                // within etCount and kcCount.
                goodsNum = typedNum;
                // 确认下单
                goBuy();
                // Dismissal runs onDismiss, which resumes the float window.
                window.dismiss();
            }
        });
        // Lets the popup resize rather than be covered when the keyboard opens for the quantity
        // box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with setOutsideTouchable, is what lets a touch outside
        // the sheet dismiss it on older platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setContentView(contentView);

        // Pauses the float window while the sheet is up; the dismiss listener below undoes this.
        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(true).onPause();
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        window.showAtLocation(tv_confirm_order, Gravity.BOTTOM, 0, 0);
        // Runs after the content is set, filling the quantity box from goodsNum so the last
        // quantity carries over to the next popup.
        showGoodsNum(contentView);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(false).onResume();
            }
        });

    }

    /**
     * Quantity to order; starts at 1 and is kept across popups.
     */
    int goodsNum = 1;
    /**
     * Per-order limit checked by the + button and by confirm.
     */
    int etCount = 99;
    /**
     * Stock limit; replaced in initData by the server count, or 999 when the count is empty.
     */
    int kcCount = 99;
    boolean xiala = true;

    /**
     * Wires the +/- buttons to goodsNum. goodsNum is refreshed from the text box inside these
     * handlers and again when the order is confirmed.
     */
    private void showGoodsNum(View contentView) {
        Button mAdd = contentView.findViewById(R.id.cart_add);
        final EditText mNum = contentView.findViewById(R.id.cart_num);
        final Button mMinus = contentView.findViewById(R.id.cart_minus);

        // The minus button gets its active look only when a decrement is possible.
        if (goodsNum > 1) {
            mMinus.setBackgroundResource(R.drawable.alipay_btn_minus);
        } else {
            mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
        }
        mNum.setText(String.valueOf(goodsNum));

        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMinus.setBackgroundResource(R.drawable.alipay_btn_minus);

                // Empty or non-numeric text keeps the current goodsNum.
                goodsNum = parseGoodsNum(mNum);
                // Uses >= because the check runs before the increment; goodsNum 98 becomes 99,
                // while at 99 the toast shows and the value stays 99.
                if (goodsNum >= etCount) {
                    ToastUtil.show(App.getContext(), "最多一次购买" + etCount + "件");
                    return;
                }
                // With kcCount 5, goodsNum stops at 5 and a further tap only shows the stock
                // toast.
                if (goodsNum >= kcCount) {
                    ToastUtil.show(App.getContext(), "库存不足");
                    return;
                }
                goodsNum++;
                mNum.setText(String.valueOf(goodsNum));
            }
        });
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsNum = parseGoodsNum(mNum);
                // Trace: box "3" becomes 2; box "1" stays 1 and the button turns grey.
                if (goodsNum > 1) {
                    goodsNum--;
                    mNum.setText(String.valueOf(goodsNum));
                }

                if (goodsNum <= 1) {
                    mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
                }
            }
        });
    }

    /**
     * Returns the trimmed typed count when it is at least 1, else the current goodsNum; "0", "-2",
     * "", "abc" or a number beyond int range all give goodsNum. No upper bound is applied here;
     * callers compare the result with etCount and kcCount.
     */
    private int parseGoodsNum(EditText mNum) {
        try {
            int value = Integer.parseInt(mNum.getText().toString().trim());
            return value >= 1 ? value : goodsNum;
        } catch (NumberFormatException e) {
            return goodsNum;
        }
    }

    /**
     * Shows the loading dialog and posts gid; the dialog is closed on error or unparsable JSON,
     * while on success it stays up until the web page finishes loading.
     */
    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("gid", gid);
        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthshop.example/json/getGiftCard.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                GiftGardDetailsInfo info = JsonUtil.parseJsonToBean(json, GiftGardDetailsInfo.class);
                if (info == null) {
                    LogUtil.e(TAG, "Json解释异常");
                    loadingDialog.dismiss();
                } else {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception ex, String json) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(GiftGardDetailsInfo info) {

        // Only the first body element is used.
        final GiftGardDetailsInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) {
            return;
        }
        // 没有库存数时默认999
        if (!TextUtils.isEmpty(bodyBean.count)) {
            // count arrives as a string and becomes the stock limit used by the quantity checks.
            kcCount = Integer.parseInt(bodyBean.count);
        } else {
            kcCount = 999;
        }
        // giftName and img are kept for goBuy.
        giftName = bodyBean.name;
        tv_Overall_title.setText(giftName);
        tv_info.setText(bodyBean.introduce);
        ImageUtil.show(im_head, bodyBean.headImg);
        ImageUtil.show_no_img(im_head_2, bodyBean.infoImg);
        img = bodyBean.faceImg;
        // The order here fixes the page indexes: 0 is faceImg and 1 is backImg, which the two
        // label buttons and setDotp rely on.
        List<String> dataList = new ArrayList<>();
        dataList.add(bodyBean.faceImg);
        dataList.add(bodyBean.backImg);
        // The banner's own dots are hidden because tv_zheng and tv_fan act as its indicator; pages
        // auto-turn every 5000 ms.
        goods_cb.setPointViewVisible(false);
        goods_cb.startTurning(5000);
        goods_cb.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new GiftImgHolderView();
                    }
                }, dataList);
        goods_cb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the labels in step when the page changes by swipe or auto-turn.
            @Override
            public void onPageSelected(int position) {
                setDotp(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Built in code and added to ll_add_webview below, rather than taken from the layout.
        X5WebView mWebView = new X5WebView(this, null);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        // Wide viewport with overview mode scales the HTML to fit the screen width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // Loading the URL here and returning true keeps link taps inside this web view.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Page load is the point where loading ends and the hidden content appears.
                loadingDialog.dismiss();
                ViewUtils.showViews(View.VISIBLE, ll_root_con);
            }
        });
        ll_add_webview.setVisibility(View.VISIBLE);
        // Appending "" turns a null info into the text "null" so the web view never receives null.
        mWebView.loadDataWithBaseURL(null, bodyBean.info + "", "text/html", "UTF-8", null);
        ll_add_webview.addView(mWebView);
        // The buy listener is set only here, so the button does nothing until data has loaded;
        // each popup gets the same priceList object.
        tv_buy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showPopupWindow(bodyBean.priceList);
            }
        });

    }


    // 购买
    private void goBuy() {
        // num is goodsNum as last refreshed from the quantity box. payMyType is passed as 3.
        startActivity(LightlyServiceSignPayActivity.class,
                "gid", gid,
                "price", goPrice,
                "num", goodsNum,
                "cardName", giftName,
                "img", img,
                "payMyType", 3
        );
    }


    /**
     * 0 highlights tv_zheng; any other value highlights tv_fan, swapping the background and text
     * colour of the pair.
     */
    private void setDotp(int i) {
        if (i == 0) {
            tv_zheng.setBackgroundResource(R.drawable.shape_dot_main);
            tv_fan.setBackgroundResource(R.drawable.shape_dot_ef);
            tv_zheng.setTextColor(OtherUtils.getColor(R.color.white));
            tv_fan.setTextColor(OtherUtils.getColor(R.color.char_color13));
        } else {
            tv_fan.setBackgroundResource(R.drawable.shape_dot_main);
            tv_zheng.setBackgroundResource(R.drawable.shape_dot_ef);
            tv_fan.setTextColor(OtherUtils.getColor(R.color.white));
            tv_zheng.setTextColor(OtherUtils.getColor(R.color.char_color13));

        }
    }


}
