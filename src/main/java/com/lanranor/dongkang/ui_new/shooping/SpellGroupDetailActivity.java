/*
 * Shows the detail page of one group-buy item and lets the user join it or start a new group.
 * onCreate reads the intent extras, then loads the detail over POST. setInfo fills the price, the
 * commission and the HTML body, and stores mGroupBean, lsid and mGroupType, which the buttons rely
 * on. Joining either posts a light order at once (type 2) or first opens a quantity popup whose
 * confirm posts it; the order result opens GroupOrderPayActivity. Starting a group posts a
 * request, then opens the share panel or a certificate dialog, depending on the reply.
 */
package com.lanranor.dongkang.ui_new.shooping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info_new.LightOrderInfo;
import com.lanranor.dongkang.info_new.SendGroupInfo;
import com.lanranor.dongkang.info_new.SpellGroupInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.expert_attest.ExpertAttestIDcardActivity;
import com.lanranor.dongkang.ui_new.expert_attest.dialog.CertificateDialogPresenter;
import com.lanranor.dongkang.ui_new.expert_attest.dialog.ICerticateView;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpellGroupDetailActivity extends BaseActivity implements ICerticateView {

    private ImageView mImFanhui;
    private TextView mTvTitle;
    private LinearLayout mLlCustomer;
    private LinearLayout mLlSpellGroup;
    private LinearLayout mLlSendGroup;
    private TextView mTvPrice;
    private TextView mTvCommission;
    private WebView mWebview;
    TextView tv_lijicantuan;
    public String goodsType;
    RelativeLayout ll_delete;

    TextView tv_good_name;

    /**
     * Item id sent with every request; it starts as the intent extra (or "3") and is replaced by
     * the server's value once setInfo runs.
     */
    private String lsid;
    /**
     * Stays null until the detail request succeeds, and the join button does nothing until then.
     */
    private SpellGroupInfo.BodyBean mGroupBean;
    /**
     * 拼团类型，-1 为初始值
     */
    private int mGroupType = -1;
    /**
     * Optional extra that is forwarded to the order request only when non-empty.
     */
    private String gpul;
    PopupWindow popupWindow;
    long uid;
    private String cuid;
    /**
     * Cleared whenever the popup is dismissed.
     */
    boolean isAlreadyClick = false;
    private ShareBusiness mShareBusiness;
    private CertificateDialogPresenter mPresenter;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_group);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        goodsType = getIntent().getStringExtra("goodsType");
        lsid = getIntent().getStringExtra("lsid");
        gpul = getIntent().getStringExtra("gpul");
        // A missing or empty lsid extra falls back to "3", so the detail request always has an id.
        if (TextUtils.isEmpty(lsid)) {
            lsid = "3";
        }
        LogUtil.e(TAG, "传过来的gpul==" + gpul);
        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        mTvTitle = (TextView) findView(R.id.tv_title);
        mLlCustomer = (LinearLayout) findView(R.id.ll_customer);
        mLlSpellGroup = (LinearLayout) findView(R.id.ll_spell_group);
        mLlSendGroup = (LinearLayout) findView(R.id.ll_send_group);
        mTvPrice = (TextView) findView(R.id.tv_price);
        mTvCommission = (TextView) findView(R.id.tv_commission);
        mWebview = (WebView) findView(R.id.webview);
        tv_lijicantuan = (TextView) findView(R.id.tv_lijicantuan);
        mTvTitle.setText("参团");
        // Only goodsType "activity" changes the screen: it retitles the page, hides the send-group
        // button and relabels the join text. Any other value keeps the join layout.
        if (!TextUtils.isEmpty(goodsType)) {
            if ("activity".equals(goodsType)) {
                mTvTitle.setText("品鉴");
                ViewUtils.showViews(View.GONE, mLlSendGroup);
                tv_lijicantuan.setText("立即购买");
            }
        }

    }

    private void initData() {
        // The presenter is built with this activity as its ICerticateView, so the dialog calls
        // back into toCertificate.
        mActivity = this;
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        mPresenter = new CertificateDialogPresenter(this, this);
        // The loading dialog is shown here and dismissed in every success and error branch of
        // getInfo.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        // The uid defaults to 0 when none is stored; it is still sent, so the server decides what
        // a guest sees.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> map = new HashMap<>();
        map.put("lsid", lsid);
        map.put("uid", uid);
        LogUtil.e("参团详情页url", "https://api.app.example/json/lightServiceInfo.htm");
        HttpUtil.post(this, "https://api.app.example/json/lightServiceInfo.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("参团详情页result", result);
                SpellGroupInfo info = JsonUtil.parseJsonToBean(result, SpellGroupInfo.class);
                if (info == null) {
                    LogUtil.e("参团详情页result", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setInfo(info.body);
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("参团详情页error", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(List<SpellGroupInfo.BodyBean> body) {
        // Only the first element of the body list is used.
        mGroupBean = body.get(0);
        lsid = mGroupBean.lsid;
        mGroupType = mGroupBean.type;
        mTvPrice.setText("¥ " + mGroupBean.price);
        // The rate is treated as a fraction. For example, a rate of 0.5 becomes 50.0 and the text
        // reads "提点 50.0%".
        mTvCommission.setText("提点 " + mGroupBean.rate * 100.0 + "%");
        mWebview.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        mWebview.getSettings().setDomStorageEnabled(true);// 启用DOM存储
        // The HTML is loaded with a null base URL, so the page gets no base address for relative
        // links.
        mWebview.loadDataWithBaseURL(null, mGroupBean.content, "text/html", "UTF-8", null);
    }

    private void initListener() {
        mImFanhui.setOnClickListener(this);
        mLlCustomer.setOnClickListener(this);
        mLlSpellGroup.setOnClickListener(this);
        mLlSendGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so BaseActivity can handle its own views before the ids below.
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.ll_customer://在线客服
                ViewUtils.toChat(this, null);
                break;
            case R.id.ll_spell_group://参团
                if (mGroupBean == null) {
                    return;
                }
                // Type 2 skips the quantity popup and orders the current goodsNum. That is 1
                // unless an earlier popup changed it.
                if (mGroupBean.type == 2) {
                    getLightOrderInfo();
                } else {
                    showPopupWindow(mGroupBean.goodsName,mGroupBean.goodsId, mGroupBean.goodsCurrentPrice, mGroupBean.kc, mGroupBean.buyType);
                }
                break;
            case R.id.ll_send_group://发团
                sendGroup();
                break;
        }
    }

    private void sendGroup() {
        long uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog.show();
        LogUtil.e(TAG + " 发团url", "https://api.app.example/json/groupPurchase.htm");
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Type "0" is sent for starting a group, with the same uid and lsid as the detail request.
        map.put("type", "0");
        map.put("lsid", lsid);
        HttpUtil.post(this, "https://api.app.example/json/groupPurchase.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 发团result", result);
                SendGroupInfo info = JsonUtil.parseJsonToBean(result, SendGroupInfo.class);
                if (info == null) {
                    LogUtil.e("发团详情页result", "JSON解析失败");
                    loadingDialog.dismiss();
                } else if ("1".equals(info.status)) {
                    toShare(info.body);
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    // A failure with no body shows msg. With a body, only errorStatus "2" reacts,
                    // opening the certificate dialog with that item's msg; other error statuses
                    // close silently.
                    if (info.body == null || info.body.isEmpty()) {
                        ToastUtil.show(App.getContext(), info.msg);
                    } else {
                        SendGroupInfo.BodyBean bean = info.body.get(0);
                        if ("2".equals(bean.errorStatus)) {
                            showCertificateDialog(bean.msg);

                        }
                    }

                }
            }
            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e(TAG + " 发团error", e.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private void showCertificateDialog(final String msg) {
        // The text is set before show so the dialog opens with this message.
        mPresenter.setCertificateDesc(msg);
        mPresenter.show();
    }

    public void toShare(final List<SendGroupInfo.BodyBean> body) {
        NetworkStateUtil instance = NetworkStateUtil.instance();
        // The network is checked before anything else, so with no connection the user gets a toast
        // even if the body holds data.
        if (!instance.isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            return;
        }
        if (body == null || body.isEmpty()) {
            return;
        }
        // Only the first body item supplies the title, text, link and icon for the share.
        SendGroupInfo.BodyBean bean = body.get(0);
        // The callback is set before the content and before the panel opens, so a completed share
        // always reaches this listener.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        mShareBusiness.setContent(bean.title, bean.msg, bean.shareUrl, bean.shareIcon);
        mShareBusiness.openSharePanel();
    }

    private void getLightOrderInfo() {
        long uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("lsid", lsid);
        // cuid is always "1" here.
        cuid = "1";
        map.put("cuid", cuid);
        // count is whatever goodsNum holds now. The popup confirm sets it first, and the type 2
        // path sends the last value, 1 by default.
        map.put("count", goodsNum);
        if(!TextUtils.isEmpty(gpul)){
            map.put("gpul",gpul);
        }
        LogUtil.e(TAG + " 参团获取轻服务url", "https://api.app.example/json/createLightOrder.htm");
        HttpUtil.post(this, "https://api.app.example/json/createLightOrder.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 获取轻服务result", result);
                LightOrderInfo info = JsonUtil.parseJsonToBean(result, LightOrderInfo.class);
                if (info == null) {
                    LogUtil.e(TAG + " 参团获取轻服务", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && !info.body.isEmpty()) {
                    setLightOrderInfo(info);
                } else {
                    ToastUtil.show(App.getContext(), info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e(TAG + " 服务支付error", e.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });

    }

    private void setLightOrderInfo(LightOrderInfo info) {
        // The payment page opens only when the stored type is 0 or 1. For any other value,
        // including -1 before details load, a successful order starts nothing.
        if (mGroupType == 0 || mGroupType == 1) {
            Intent intent = new Intent(this, GroupOrderPayActivity.class);
            // The whole LightOrderInfo is passed as an extra, so it must stay Serializable or
            // Parcelable.
            intent.putExtra("orderInfo", info);
            intent.putExtra("groupType", mGroupType);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the presenter released here, as neither is released
        // elsewhere.
        mWebview.destroy();
        mPresenter.onDestory();
    }

    //实现接口中toCertificate方法
    @Override
    public void toCertificate() {
        toActivity(ExpertAttestIDcardActivity.class);
    }

    private void showPopupWindow(String goodsName, final String goodsId, final String goodsCurrentPrice, long kc, int buyType) {
        // A new popup and view tree are built on every join click, and popupWindow always points
        // at the latest one.
        popupWindow = new PopupWindow(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View contentView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View id_share_view = contentView.findViewById(R.id.id_share_view);
        RelativeLayout mLlPopupWindow = (RelativeLayout) contentView.findViewById(R.id.ll_popup);//popwindow的父布局
        tv_good_name = (TextView) contentView.findViewById(R.id.tv_spec_name);
         // Both this close area and id_share_view dismiss through closePopupWindow.
         ll_delete = (RelativeLayout) contentView.findViewById(R.id.ll_goods_delete);
         tv_shopping_price = (TextView) contentView.findViewById(R.id.tv_shopping_price);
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
        // The 1000 passed here goes to NoDoubleClickListener, which wraps the confirm handler.
        mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("price",""+goodsCurrentPrice);
                LogUtil.e("goodsName",""+goodsName);
                LogUtil.e("goodsId",""+goodsId);
                long uid = PrefUtil.getLong("uid", 0, SpellGroupDetailActivity.this);
                // A stored uid of 0 is treated as not logged in and blocks the order.
                if (uid == 0) {
                    ToastUtil.show(SpellGroupDetailActivity.this, "未登录");
                } else {
                    // The quantity is re-read from the text box before posting, so a typed value
                    // is clamped to stock and stored in goodsNum. For example, "9" with stock 5
                    // orders 5.
                    goodsNum = readGoodsNum();
                    getLightOrderInfo();
                }

            }
        });
        //设置页面赋值，对话框的子控件
        //价格
        tv_shopping_price.setText( "¥" +MoneyUtil.formatPriceByString(goodsCurrentPrice));
        tv_good_name.setText(goodsName);
        //设置宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//水平充满
        //设置高度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with focusable and outside-touchable so that a
        // touch outside the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //设置可获取焦点，弹框外可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
        //弹出动画
        mLlPopupWindow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));

        // The popup is anchored to the bottom of the window through the join button's view.
        popupWindow.showAtLocation(mLlSpellGroup, Gravity.BOTTOM, 0, 0);

        // Runs after the popup is shown, and resets the quantity controls for this item.
        showGoodsNum(contentView, goodsName,goodsId, goodsCurrentPrice, kc, buyType);
        //设置popupWindow关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isAlreadyClick = false;
            }
        });
    }
    /**
     * Shared quantity: set by the popup controls and read by getLightOrderInfo as count.
     */
    long goodsNum = 1;
    /**
     * Stock limit taken from the item's kc and used as the upper bound for the quantity.
     */
    long kcCount;
    Button mAdd;
    EditText mNum;
    Button mMinus;
    TextView tv_shopping_price;
    TextView mConfirm;
    private void showGoodsNum(final View contentView, String goodsName,String goodsId, final String goodsCurrentPrice, long kc, int buyType) {
        kcCount = kc;
        // The quantity restarts at 1 each time the popup opens, whatever was ordered before.
        goodsNum = 1;
        LogUtil.e("商品库存 size ===", kcCount + "");
        LogUtil.e("商品库存 goodsNum ===", goodsNum + "");
        mAdd = (Button) contentView.findViewById(R.id.tv_add);
        mNum = (EditText) contentView.findViewById(R.id.tv_num);
        mMinus = (Button) contentView.findViewById(R.id.tv_min);
        tv_shopping_price.setText( "¥" +MoneyUtil.formatPriceByString(goodsCurrentPrice));
        mNum.setText(String.valueOf(goodsNum));
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus works from goodsNum, not the text box, so a typed number is not seen here.
                // For example, with stock 3 it stops at 3 and then shows the out-of-stock toast.
                if (goodsNum < kcCount) {
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtil.show(SpellGroupDetailActivity.this, "商品库存不足");
                }
            }
        });

        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus reads the text box first, so a typed value is honored and clamped before
                // it is decremented. The count never goes below 1, and at 1 the button shows its
                // unselected background.
                goodsNum = readGoodsNum();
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

    private long readGoodsNum() {
        try {
            // Clamps the typed number to the range 1 to kcCount. For example, "7" with stock 5
            // gives 5, and "0" gives 1. With stock 0, min gives 0 and max lifts it to 1.
            return Math.max(1, Math.min(Long.parseLong(mNum.getText().toString().trim()), kcCount));
        } catch (NumberFormatException e) {
            // An empty or non-numeric entry keeps the previous goodsNum.
            return goodsNum;
        }
    }
    private void closePopupWindow(){
        // AnimUtil.light runs after the dismiss, on both close paths.
        popupWindow.dismiss();
        AnimUtil.light(this);
    }
}
