/*
 * Builds a goods detail screen: it fetches goods data and paged comments over HTTP, shows the
 * goods as a header inside the comment ListView, and lets a logged-in user pick a quantity in a
 * bottom popup and place a one-click order that opens the payment screen. onCreate runs initView
 * (which inflates the header and footer), then initData (which starts both requests under one
 * loading dialog), then initListener. bodyEntity, filled by the goods request, feeds the popup,
 * the order, the consult button and the brand dialog. currentPage, totalPage, rows and loaded are
 * shared by onScrollStateChanged, getCommentInfo, setComments and onCommentPageFailed to drive
 * comment paging.
 */
package com.lanranor.dongkang.ui.shopping;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.Commodity;
import com.lanranor.dongkang.info.GoodsCommentInfo;
import com.lanranor.dongkang.info.GoodsInfo;
import com.lanranor.dongkang.info.OrderConfirmationInfo;
import com.lanranor.dongkang.info.commodity.Body;
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity;
import com.lanranor.dongkang.media.floatwindow.FloatWindowHelper;
import com.lanranor.dongkang.ui.adapter.ShoppingCommentAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.BiaozhuViewHolderView;
import com.lanranor.dongkang.view.SubjectViewHolderView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * 商品详情
 */
public class GoodsDetailActivity2 extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private ImageView im_fanhui;
    private TextView title;
    private GoodsInfo goodsInfo;
    private ConvenientBanner goods_cb;
    private TextView tv_goods_name;
    /**
     * Read from the "goodsId" intent extra and sent as a parameter in the goods, comment and order
     * requests; a missing extra is sent as the text "null" because of string concatenation.
     */
    private String goodsId;
    private TextView tv_goods_price;
    private WebView webView;
    private ImageView iv_nation1;
    private ImageView iv_nation2;
    private ImageView iv_nation3;
    private LinearLayout ll_image;
    private ImageView im_fenxiang;
    private ShareBusiness mShareBusiness;
    private View view_line;
    private LinearLayout ll_bottom;
    private TextView tv_kefu;
    private RelativeLayout ll_add_webview;
    /**
     * First body entry of a successful goods response; stays null until getInfo succeeds, and is
     * read later by the popup, the order's buy_type fallback, consulting and the brand dialog.
     */
    private GoodsInfo.BodyEntity bodyEntity;
    private GoodsCommentInfo goodsParamBean;
    /**
     * Current price kept as a string and sent as the "price" parameter of the order request.
     */
    private String goodsPrice;
    private boolean isHaveImage = false;
    private View view;

    /**
     * Holds the three brand image URLs in pp1, pp2, pp3 order and backs the dialog pager adapter;
     * stays null unless all three URLs are non-empty.
     */
    private ArrayList<String> imageUrls;
    TextView tv_expert_yj, tv_price2;


    /**
     * Optional intent extras that oneKeyForSale forwards only when non-empty; buyType falls back
     * to the goods' own buy_type.
     */
    String buyType, lsid, gpul;
    /**
     * Two alternative price rows in the header; addHeadView makes exactly one of them visible,
     * depending on the isFuLi extra.
     */
    LinearLayout ll_price1, ll_price2;
    /**
     * Read from the intent with a default of 0; here it is only logged.
     */
    double rate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initView looks up views in it, and initListener
        // must come after initView because it attaches listeners to the views found there.
        setContentView(R.layout.activity_goods_detail2);

        initView();
        initData();
        initListener();

    }

    private void initView() {
        // A missing string extra comes back as null; only lsid, gpul and buyType are later
        // null-checked before use.
        from = getIntent().getStringExtra("from");
        goodsId = getIntent().getStringExtra("goodsId");
        buyType = getIntent().getStringExtra("buyType");
        lsid = getIntent().getStringExtra("lsid");
        gpul = getIntent().getStringExtra("gpul");
        rate = getIntent().getDoubleExtra("rate", 0);

        LogUtil.e(TAG, "buyType=" + buyType);
        LogUtil.e(TAG, "lsid=" + lsid);
        LogUtil.e(TAG, "gpul=" + gpul);
        LogUtil.e(TAG, "rate=" + rate);

        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);

        // addHeadView assigns id_rl_banner and list_comments, so it must run before the banner is
        // sized below and before listeners are set.
        addHeadView();

        addFootView();

        im_fanhui = (ImageView) findView(R.id.im_fanhui);

        title = (TextView) findView(R.id.top_title_bar_textv);


        title.setText("商品小课堂");
        im_fenxiang = (ImageView) findView(R.id.im_fenxiang);
        im_fenxiang.setImageResource(R.drawable.share_practice_main);
        // INVISIBLE keeps the share icon's space in the title bar while hiding it.
        im_fenxiang.setVisibility(View.INVISIBLE);
        ll_bottom = (LinearLayout) findView(R.id.ll_bottom);
        btn_gooods_buy = (TextView) findView(R.id.btn_gooods_buy);
        view_line = findView(R.id.view_line);
        tv_kefu = (TextView) findView(R.id.tv_kefu);
        tv_kefu.setText("商品咨询");


        // Makes the banner square and inset by 15dp on each side; e.g. a 1080px-wide screen at
        // density 3 gives 1080 − 2×45 = 990px for both width and height.
        int marginValue = DensityUtil.dp2px(this, 15);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) id_rl_banner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(this) - marginValue * 2;
        layoutParams.height = layoutParams.width;

        id_rl_banner.setLayoutParams(layoutParams);


        // The bottom bar and its divider stay hidden until setGoodsInfo shows them after goods
        // data arrives.
        view_line.setVisibility(View.INVISIBLE);
        ll_bottom.setVisibility(View.INVISIBLE);


    }


    private void addHeadView() {
        // The header is inflated without a parent and later added to the comment list, so the
        // goods info scrolls together with the comments.
        View view = View.inflate(this, R.layout.goods_detail_head, null);
        goods_cb = (ConvenientBanner) findView(view, R.id.goods_cb);
        view_qj = findView(view, R.id.view_qj);
        tv_goods_name = (TextView) findView(view, R.id.tv_goods_name);
        tv_goods_price = (TextView) findView(view, R.id.tv_goods_price);
        ll_add_webview = (RelativeLayout) findView(view, R.id.ll_add_webview);
        iv_nation1 = (ImageView) findView(view, R.id.iv_nation1);
        iv_nation2 = (ImageView) findView(view, R.id.iv_nation2);
        iv_nation3 = (ImageView) findView(view, R.id.iv_nation3);
        ll_image = (LinearLayout) findView(view, R.id.ll_image);
        ll_comment = (LinearLayout) findView(view, R.id.ll_comment);
        id_rl_banner = (RelativeLayout) findView(view, R.id.id_rl_banner);
        // Unlike the other lookups, the list is found in the activity layout, not in the header
        // view.
        list_comments = (ListView) findView(R.id.id_list_goodsComment);

        ll_price1 = (LinearLayout) findView(view, R.id.ll_price1);
        ll_price2 = (LinearLayout) findView(view, R.id.ll_price2);
        tv_price2 = (TextView) findView(view, R.id.tv_price2);
        tv_expert_yj = (TextView) findView(view, R.id.tv_expert_yj);
        // Strikes through the original-price text so it reads as a former price.
        tv_expert_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_expert_yj.getPaint().setAntiAlias(true);
        String isFuLi = getIntent().getStringExtra("isFuLi");
        // An isFuLi extra of exactly "1" shows the second price row; any other value, including a
        // missing extra, shows the first.
        if ("1".equals(isFuLi)) {
            ViewUtils.showViews(View.VISIBLE, ll_price2);
            ViewUtils.showViews(View.GONE, ll_price1);

        } else {
            ViewUtils.showViews(View.VISIBLE, ll_price1);
            ViewUtils.showViews(View.GONE, ll_price2);
        }

        // The header is attached before any adapter is set; the list only shows it once
        // setComments or onCommentPageFailed gives it an adapter.
        list_comments.addHeaderView(view);


    }

    private void addFootView() {
        // The footer is only built here, not attached; setComments adds it once comments exist and
        // removes it when there are none.
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // Both the end marker and the loading spinner start hidden; onScrollStateChanged shows the
        // spinner, and the comment callbacks hide it again.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
    }


    private void initData() {
        LogUtil.e("传过来的商品ID", "" + goodsId);
        // One loading dialog covers both requests, but only getInfo's callbacks dismiss it; the
        // comment request runs at the same time and does not wait.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();

        getInfo();
        getCommentInfo();

    }

    /**
     * Requests the comment page numbered currentPage; for later pages the scroll handler has
     * already incremented it. Parse failure, a status other than "1" or an empty body goes to
     * onCommentPageFailed, and a usable body goes to setComments.
     */
    private void getCommentInfo() {
        //商品评论
        String Commentcommodity_url = "https://api.shop.example/json/getEvaluates.htm";
        LogUtil.e("商品评论 url==", Commentcommodity_url);

        Map<String, String> params = new HashMap<>();
        params.put("goodsId", "" + goodsId);
        params.put("currentPage", currentPage + "");
        HttpUtil.post(this, Commentcommodity_url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("商品评论 info==", result);
                goodsParamBean = JsonUtil.parseJsonToBean(result, GoodsCommentInfo.class);
                if (goodsParamBean == null) {
                    LogUtil.e("Json解析失败", "商品详情");
                    onCommentPageFailed();
                } else {
                    if ("1".equals(goodsParamBean.getStatus())
                            && goodsParamBean.getBody() != null && !goodsParamBean.getBody().isEmpty()) {

                        setComments();

                    } else {
                        // Shows the server's own message before falling back.
                        ToastUtil.show(GoodsDetailActivity2.this, goodsParamBean.getMsg());
                        onCommentPageFailed();
                    }
                }

            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(GoodsDetailActivity2.this, msg);
                onCommentPageFailed();
            }
        });
    }

    /**
     * A comment page that brings nothing still gives the list its adapter, so the goods header
     * shows, and lets a later page be asked for again.
     */
    private void onCommentPageFailed() {
        // The adapter is created only once, over the current objs list (empty at first), so the
        // header becomes visible even when no comments load.
        if (mAdapter == null) {
            mAdapter = new ShoppingCommentAdapter(this, objs);
            list_comments.setAdapter(mAdapter);
        }
        // Undoes the increment made by the scroll handler so the same page is asked for again;
        // e.g. if page 2 fails, currentPage drops back to 1 and the next stop at the bottom
        // requests 2 again.
        if (currentPage > 1) {
            currentPage--;
        }
        // Clearing the in-flight flag lets the next scroll to the bottom trigger another request.
        loaded = true;
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
    }


    /**
     * Page 1 reads the paging totals, shows the comment section and replaces objs with the
     * response list under a new adapter. Later pages append to that same list on the UI thread and
     * refresh the adapter. Afterwards the footer is attached or detached to match whether any
     * comments exist.
     */
    private void setComments() {
        if (currentPage == 1) {
            initPager(goodsParamBean);
            ll_comment.setVisibility(View.VISIBLE);
            // objs is reassigned to the list from the response, and later pages append into this
            // same list, which the adapter holds.
            objs = goodsParamBean.getBody().get(0).getObjs();
            mAdapter = new ShoppingCommentAdapter(this, objs);
            list_comments.setAdapter(mAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    objs.addAll(goodsParamBean.getBody().get(0).getObjs());
                    list_comments.requestLayout();
                    mAdapter.notifyDataSetChanged();
                    // Re-enables paging only after the new rows are in the list, so a scroll event
                    // cannot request the next page early.
                    loaded = true;
                    mEndText.setVisibility(View.VISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);

                }


            });
        }
        // Attaches the footer only when there are comments and none is attached yet, and removes
        // it when the list is empty; e.g. a first page of 10 comments with no footer adds one, and
        // an empty first page adds none.
        int footerViewsCount = list_comments.getFooterViewsCount();
        LogUtil.e("footerViewsCount", "" + footerViewsCount);
        if ((objs == null || objs.isEmpty()) && footerViewsCount > 0) {
            list_comments.removeFooterView(mFooterView);
        }
        if (objs != null && objs.size() > 0 && footerViewsCount == 0) {
            list_comments.addFooterView(mFooterView);

        }

    }

    private Body body;
    public double goodsSpecPrice;
    /**
     * Stock limit for the quantity picker, copied from goodsInventory each time the popup opens;
     * it caps both the add button and readGoodsNum.
     */
    public int kcCount;
    /**
     * Starts at 1 and survives closing the popup, so reopening it shows the last chosen quantity.
     */
    public int goodsNum = 1;
    private String goodsName, goodsCurrentPrice, goodsPhoto;

    /**
     * Called only for page 1, so rows and totalPage come from the first response; the scroll
     * handler needs rows > 0 and currentPage < totalPage to load more.
     */
    private void initPager(GoodsCommentInfo info) {

        rows = info.getBody().get(0).getRows();
        totalPage = info.getBody().get(0).getTotalPage();
    }

    /**
     * On status "1" with a non-empty body, fills bodyEntity and the header, then parses the same
     * JSON a second time as Commodity to fill body, goodsName, goodsCurrentPrice, goodsPhoto and
     * shareUrl. Other statuses show the server message.
     */
    private void getInfo() {

        String url = "https://api.shop.example/json/goods.htm";
        LogUtil.e("新的商品详情 url====", url);
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId + "");
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("新的商品详情 ==", result);
                goodsInfo = JsonUtil.parseJsonToBean(result, GoodsInfo.class);
                if (goodsInfo == null) {
                    LogUtil.e("JSON解析错误");
                } else {
                    if ("1".equals(goodsInfo.status) && goodsInfo.body != null && !goodsInfo.body.isEmpty()) {

                        bodyEntity = goodsInfo.body.get(0);

                        setGoodsInfo(goodsInfo);

                        Commodity commodity = JsonUtil.parseJsonToBean(result, Commodity.class);
                        if (commodity != null) {
                            body = commodity.getBody().get(0);
                            goodsName = commodity.getBody().get(0).getGoodsName();
                            goodsCurrentPrice = commodity.getBody().get(0).getGoodsCurrentPrice() + "";
                            goodsPhoto = commodity.getBody().get(0).getGoodsMainPhoto();
                            shareUrl = commodity.getBody().get(0).shareUrl;
                        }


                    } else {
                        ToastUtil.show(GoodsDetailActivity2.this, goodsInfo.msg);
                    }
                }

                // Dismissal runs after every outcome, including a parse failure, so the dialog
                // opened in initData never stays up once this request returns.
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(GoodsDetailActivity2.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void setGoodsInfo(GoodsInfo info) {

        // Returns before touching any view when there is no body entry, leaving the bottom bar
        // hidden.
        if (info.body.size() <= 0) {
            return;
        }


        // Showing the bottom bar here ties it to goods data being present.
        view_line.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);

        final GoodsInfo.BodyEntity bodyEntity = info.body.get(0);
        // Stored as text because the order request sends it as the "price" parameter.
        goodsPrice = bodyEntity.goodsCurrentPrice + "";
        tv_goods_name.setText(bodyEntity.goodsName);
        tv_goods_price.setText("¥ " + bodyEntity.goodsCurrentPrice);
        tv_price2.setText(bodyEntity.goodsCurrentPrice + "");

        tv_expert_yj.setText(OtherUtils.addString("原价：", bodyEntity.goods_price + "", "元"));

        if (bodyEntity.goods_detail != null) {

            // The WebView is built on the application context and receives the goods_detail HTML
            // with a null base URL; onDestroy releases it.
            webView = new WebView(getApplicationContext());
            ll_add_webview.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, bodyEntity.goods_detail + "", "text/html", "UTF-8", null);
            ll_add_webview.addView(webView);


        }
        //设置品牌故事
        LogUtil.e("pp1 url===", bodyEntity.pp1);

        // All three brand URLs must be non-empty; if any is missing, no brand images are set,
        // ll_image keeps its layout visibility and imageUrls stays null.
        if (!TextUtils.isEmpty(bodyEntity.pp1) && !TextUtils.isEmpty(bodyEntity.pp2) && !TextUtils.isEmpty(bodyEntity.pp3)) {
            ImageUtil.show(iv_nation1, bodyEntity.pp1);
            ImageUtil.show(iv_nation2, bodyEntity.pp2);
            ImageUtil.show(iv_nation3, bodyEntity.pp3);
            imageUrls = new ArrayList<>();
            imageUrls.add(bodyEntity.pp1);
            imageUrls.add(bodyEntity.pp2);
            imageUrls.add(bodyEntity.pp3);
            ll_image.setVisibility(View.VISIBLE);
            isHaveImage = true;
        }


        //设置商品顶部
        if (bodyEntity.photosMap != null) {

            // Each banner page holder is created with the same bodyEntity, and the pages come from
            // photosMap.
            goods_cb.setPages(new CBViewHolderCreator() {
                                  @Override
                                  public Object createHolder() {
                                      return new SubjectViewHolderView(bodyEntity);
                                  }
                              },
                    bodyEntity.photosMap)
                    //设置指示器
                    .setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                    //设置指示器位置（当banner模式中有指示器时）
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        }

    }

    private RelativeLayout ll_delete, ll_popup;
    private LinearLayout parent;
    /**
     * The popup's views are re-bound each time showPopupWindow inflates a new popup.
     */
    public TextView mConfirm;        // 确认按钮
    private TextView btn_gooods_buy;    // 立即购买
    public EditText mNum;            // 输入产品数量
    private Button mMinus;        // 弹出框减
    private Button mAdd;            // 弹出框加
    public TextView mSpecPrice;
    public TextView mSpecInventory;

    private View view_qj;
    private RelativeLayout id_rl_banner;
    /**
     * Assigned in showPopupWindow; closePopupWindow dismisses it, so it must not run before a
     * popup has been shown.
     */
    private PopupWindow popupWindow;

    private LinearLayout ll_comment;

    private TextView tv_good_name;
    public TextView tv_shopping_price;


    private ListView list_comments;
    private ShoppingCommentAdapter mAdapter;
    private LoadingDialog loadingDialog;
    private LoadingDialog loadingDialog1;
    /**
     * Starts as an empty list so onCommentPageFailed can build an adapter before any page
     * succeeds; setComments replaces it on page 1.
     */
    private List<GoodsCommentInfo.BodyEntity.ObjsEntity> objs = new ArrayList<>();
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * Rows count from the first comment page; the scroll handler loads more only when it is above
     * 0.
     */
    private int rows;

    /**
     * False while a later comment page is in flight, which keeps repeated idle scroll events from
     * firing duplicate requests.
     */
    private boolean loaded = true;

    /**
     * The confirm button is not wired here; showPopupWindow attaches this same listener when it
     * inflates the popup, so its click also lands in onClick.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_fenxiang.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);

        iv_nation1.setOnClickListener(this);
        iv_nation2.setOnClickListener(this);
        iv_nation3.setOnClickListener(this);

        btn_gooods_buy.setOnClickListener(this);
        list_comments.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gooods_buy://立即购买
                addCart();

                break;

            // Re-reads the typed quantity, clamped to stock, before ordering, so a number entered
            // by keyboard is respected; the loading dialog is the same one created in initData.
            case R.id.tv_confirm_order:
                //确认订单

                goodsNum = readGoodsNum();
                loadingDialog.show();
                oneKeyForSale();

                break;

            case R.id.im_fanhui:
                finish();

                break;
            case R.id.im_fenxiang:
                shareTo(goodsInfo);

                break;
            case R.id.iv_nation1:
                showExtendDialog(0);
                break;
            case R.id.iv_nation2:
                showExtendDialog(1);
                break;
            case R.id.iv_nation3:
                showExtendDialog(2);
                break;
            case R.id.tv_kefu://商品咨询
                toKefu(bodyEntity);

                break;

        }
    }

    /**
     * Sends uid (0 if none is stored), goodsId, count, price, an empty gsp and a buy type. On
     * status "1" it opens the payment screen with payMyType 1 and the parsed confirmation;
     * otherwise it shows the message. Only the success path closes the popup, so after a network
     * error the popup stays open.
     */
    private void oneKeyForSale() {
        long uid = PrefUtil.getLong("uid", 0, this);

        String url = "https://api.shop.example/json/oneKeyForSale.htm";
        LogUtil.e("确认订单url ===", url);
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid + "");
        param.put("goodsId", goodsId + "");
        param.put("count", goodsNum + "");
        param.put("price", goodsPrice + "");

        if (!TextUtils.isEmpty(lsid)) {
            param.put("lsid", lsid);
        }

        if (!TextUtils.isEmpty(gpul)) {
            param.put("gpul", gpul);
        }

        if (!TextUtils.isEmpty(buyType)) {
            param.put("buyType", buyType);
        } else {
            // Without a buyType extra the goods' own buy_type is sent, which needs bodyEntity to
            // be loaded.
            param.put("buyType", bodyEntity.buy_type);
        }


        param.put("gsp", "");


        HttpUtil.post(this, url, param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                LogUtil.e("确认订单 ===", result);
                OrderConfirmationInfo orderConfirmationInfo = JsonUtil.parseJsonToBean(result, OrderConfirmationInfo.class);
                if (orderConfirmationInfo == null) {
                    LogUtil.e("JSON解析错误");
                } else {
                    if ("1".equals(orderConfirmationInfo.status)) {
                        Intent intent = new Intent(GoodsDetailActivity2.this, LightlyServiceSignPayActivity.class);
                        intent.putExtra("payMyType", 1);
                        intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(GoodsDetailActivity2.this, orderConfirmationInfo.msg + "");
                    }
                }

                loadingDialog.dismiss();
                closePopupWindow();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(GoodsDetailActivity2.this, msg);
                loadingDialog.dismiss();
            }
        });

    }


    /**
     * 添加到购物车
     */
    private void addCart() {
        // A user who is not logged in is sent to login and never sees the quantity popup.
        if (!LoginBusiness.isLogin()) {
            LoginBusiness.goToLogin(this, "com.lanranor.dongkang.activity.GoodsDetailActivity");
            return;
        }

        showPopupWindow();

    }

    /**
     * Inflates a fresh popup on each call and re-binds all popup fields to it. Tapping the delete
     * area or the share view closes it. The floating window is paused while the popup shows and
     * resumed in the dismiss listener, and the popup slides in anchored to the bottom of the buy
     * button's window.
     */
    private void showPopupWindow() {

        View popupView = getLayoutInflater().inflate(R.layout.popup_addcart, null);
        View view = popupView.findViewById(R.id.id_share_view);
        parent = (LinearLayout) popupView.findViewById(R.id.parent);
        parent.setVisibility(View.VISIBLE);
        ll_popup = (RelativeLayout) popupView.findViewById(R.id.ll_popup);
        tv_good_name = (TextView) popupView.findViewById(R.id.tv_spec_name);
        ll_delete = (RelativeLayout) popupView.findViewById(R.id.ll_goods_delete);
        tv_shopping_price = (TextView) popupView.findViewById(R.id.tv_shopping_price);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow();
            }
        });
        mConfirm = (TextView) popupView.findViewById(R.id.tv_confirm_order);
        mConfirm.setOnClickListener(this);
        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(bodyEntity.goodsCurrentPrice));
        tv_good_name.setText(bodyEntity.goodsName);


        popupWindow = new PopupWindow(this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗体的高
        // A non-null background lets the PopupWindow treat outside touches and the back key as a
        // dismiss on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);// 设置弹出窗体能够获取焦点
        popupWindow.setOutsideTouchable(true); // 设置弹出窗体可触摸
        popupWindow.setContentView(popupView); // 设置弹出窗体显示的视图
        // Pauses the app's floating window while the popup is open; the dismiss listener below
        // resumes it.
        FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(true).onPause();

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        ll_popup.startAnimation(anim);
        popupWindow.showAtLocation(btn_gooods_buy, Gravity.BOTTOM, 0, 0);

        // 显示加减数量
        showGoodsNum(popupView);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FloatWindowHelper.getFloatWindow(App.getContext()).setShowDialog(false).onResume();
            }
        });


    }


    /**
     * Copies stock into kcCount, shows the price, sets the minus icon to its active look when the
     * kept quantity is above 1, and wires the add and minus buttons that change goodsNum and the
     * text field.
     */
    private void showGoodsNum(View popupView) {

        kcCount = bodyEntity.goodsInventory;
        LogUtil.e("商品库存 size ===", "" + kcCount);

        mAdd = (Button) popupView.findViewById(R.id.button_add);
        mNum = (EditText) popupView.findViewById(R.id.goods_num);
        mMinus = (Button) popupView.findViewById(R.id.button_minus);

        tv_shopping_price.setText("¥" + MoneyUtil.formatPriceByString(bodyEntity.goodsCurrentPrice));
        // 如果当前产品购买数目大于一则左边减号图标启用颜色
        if (goodsNum > 1) {
            mMinus.setBackgroundResource(R.drawable.left_reduce_select);
        } else {
            mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
        }

        mNum.setText(String.valueOf(goodsNum));


        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Add counts from goodsNum, not from the text field; e.g. with stock 3, a quantity
                // of 2 becomes 3, and a further tap shows the low-stock toast.
                if (goodsNum < kcCount) {
                    mAdd.setClickable(true);
                    goodsNum++;
                    mNum.setText(String.valueOf(goodsNum));
                    // 当前产品购买数目大于最小数量的时候左边减号变成可用
                    if (goodsNum > 1) {
                        mMinus.setBackgroundResource(R.drawable.left_reduce_select);
                    }
                } else {
                    ToastUtil.show(GoodsDetailActivity2.this, "商品库存不足");
                }

            }
        });
        mMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Minus first reads the typed value clamped to stock, then decrements it; e.g.
                // typing 7 with stock 5 gives 5, then 4.
                goodsNum = readGoodsNum();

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
     * Clamps the typed quantity to the range 1 to kcCount; e.g. "0" gives 1 and "12" with stock 10
     * gives 10. Empty or non-numeric text keeps the current goodsNum, and with stock 0 any number
     * ends up as 1 because the lower bound is applied last.
     */
    private int readGoodsNum() {
        try {
            return Math.max(1, Math.min(Integer.parseInt(mNum.getText().toString().trim()), kcCount));
        } catch (NumberFormatException e) {
            return goodsNum;
        }
    }

    /**
     * 关闭弹出框的动画效果
     */
    private void closePopupWindow() {

        // Dismisses first, then slides ll_popup down by 236dp over 500ms; it depends on a popup
        // having been shown so popupWindow and ll_popup are set.
        popupWindow.dismiss();
        ObjectAnimator anim = ObjectAnimator.ofFloat(ll_popup, "translationY", 0f,
                DensityUtil.dp2px(this, 236));
        anim.setDuration(500);
        anim.start();

    }

    private void toKefu(final GoodsInfo.BodyEntity bodyEntity) {


        // A stored uid other than 0 counts as logged in and opens the "sell" chat type; otherwise
        // the login screen opens.
        long uid = PrefUtil.getLong("uid", 0, this);
        if (uid != 0) {
            ViewUtils.toChatType(this, "sell");
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }


    }
    private String shareUrl;
    /**
     * Needs a loaded goodsInfo with at least one body entry. It stops with a toast when offline,
     * otherwise fills the share panel with goodsName, zy as the title and shareUrl, using the
     * goods main photo or the app's own drawable when the photo URL is empty.
     */
    private void shareTo( GoodsInfo goodsInfo2) {
        final GoodsInfo.BodyEntity bodyEntity = goodsInfo2.body.get(0);
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }

        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.show("分享统计接口提交成功");
                if (bodyEntity != null) {
                    String id = bodyEntity.shareUrl;
                }

            }
        });


        if (bodyEntity != null) {
            String shareUrl = bodyEntity.shareUrl;
            LogUtil.e(TAG + " 商品分享地址", shareUrl);
            String title = bodyEntity.zy;
            String content = bodyEntity.goodsName;

            String image = bodyEntity.goodsMainPhoto;
            LogUtil.e("商品图片地址==", image);
            LogUtil.e("商品描述==", title + "ms");
            if (TextUtils.isEmpty(image)) {
                mShareBusiness.setContent(content, title, shareUrl, R.drawable.dongkang);
            } else {
                mShareBusiness.setContent(content, title, shareUrl, image);
            }
            mShareBusiness.openSharePanel();
        } else {
            LogUtil.e(TAG, "商品分享的对象为空了");
        }

    }

    /**
     * Opens a full-screen dialog that pairs a pager of brand images with a banner of the three
     * brand texts. Both start at the tapped position, and swiping the banner moves the pager but
     * not the other way round. The pager adapter reads imageUrls, which is only set once all three
     * brand URLs exist.
     */
    private void showExtendDialog(final int position) {

        final Dialog mShowDialog = new Dialog(this, R.style.dialog);
        View popupView = View.inflate(this, R.layout.subject_extend, null);

        final ViewPager biaoshi_viewpager = (ViewPager) popupView.findViewById(R.id.biaoshi_viewpager);
        ConvenientBanner cb = (ConvenientBanner) popupView.findViewById(R.id.id_cb);
        ImageView iv_guanbi = (ImageView) popupView.findViewById(R.id.iv_guanbi);

        biaoshi_viewpager.setAdapter(adapter);
        biaoshi_viewpager.setCurrentItem(position);

        List<String> totalList = new ArrayList<>();
        // Without goods data the text banner gets an empty list.
        if (bodyEntity != null) {
            totalList.add(bodyEntity.pp1_text1);
            totalList.add(bodyEntity.pp2_text2);
            totalList.add(bodyEntity.pp3_text3);
        }


        mShowDialog.setContentView(popupView);

        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = mShowDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        // The window size is set from the display before show so the dialog opens full screen.
        lp.width = display.getWidth() * 1; //设置宽度
        lp.height = display.getHeight() * 1; //设置高度
        dialogWindow.setAttributes(lp);
        mShowDialog.show();
        mShowDialog.setCanceledOnTouchOutside(true);
        cb.setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new BiaozhuViewHolderView();
                        }
                    },
                totalList)
                //设置指示器
                .setPageIndicator(new int[]{R.drawable.xiaoyuandian_normal, R.drawable.xiaoyuandian_select})
                //设置指示器位置（当banner模式中有指示器时）
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        cb.setcurrentitem(position);
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowDialog.dismiss();
            }
        });
        cb.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                biaoshi_viewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Page numbers start at 1; totalPage comes from the first comment response.
     */
    private int currentPage = 1;
    private int totalPage;

    /**
     * Creates one ImageView per brand URL, and removes each page's view when the pager destroys
     * it.
     */
    PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GoodsDetailActivity2.this);
            if (imageUrls != null && imageUrls.size() > 0) {
                ImageUtil.show(imageView, imageUrls.get(position));
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    /**
     * Opens a photo preview of the given URLs at the given index with the delete button hidden.
     */
    protected void imageBrower(int position, ArrayList<String> urls2, Activity activity) {
        PhotoPreview.builder()
                .setPhotos(urls2)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(activity);
    }


    @Override
    protected void onDestroy() {
        // Removes the share listener and destroys the WebView built in setGoodsInfo, so neither
        // outlives the activity.
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
        if (webView != null) {
            webView.removeAllViews();   //如果存在，则需要把他们先remove掉
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Forwards activity results to the share SDK so it can finish a share begun from the
            // share panel.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last row visible (getCount includes the
        // header and footer), no page is in flight, rows > 0 and pages remain; e.g. with totalPage
        // 3, currentPage 1 requests page 2, and at page 3 nothing is requested.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                LogUtil.e("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                if (loaded && rows > 0) {
                    if (currentPage < totalPage) {
                        loaded = false;
                        currentPage++;
                        getCommentInfo();
                        mEndText.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
