/*
 * Shows a subscription detail screen: a header with an image, title, label and HTML body, and a
 * paged course list under it. onCreate shows a loading dialog and builds the header and footer
 * views. initHttp then fetches the detail and, whether it succeeds or fails, calls initHttp2 for
 * page one of the list. An idle scroll to the bottom raises currentPage and calls initHttp2 again,
 * and the loaded flag stops page requests from overlapping. Tapping a course, or a payment success
 * event, opens SubscriptionListActivity, and any activity result reloads page one.
 */
package com.lanranor.dongkang.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.PayInfoSubscibe;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.SubscribeInfo;
import com.lanranor.dongkang.info.SubscribeList;
import com.lanranor.dongkang.ui.adapter.NullAdapterCourse;
import com.lanranor.dongkang.ui.adapter.SubscibeAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogPay;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SubscibeActivity extends BaseActivity {
    ListView list_apply_test;
    ImageView subscibe_img;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mFooterView;
    SubscribeInfo subscribeInfo;
    SubscribeList subscribeList;
    SubscibeAdapter mAdapter;
    String subId;
    TextView tv_name, tv_lable;
    RelativeLayout rl_webView;
    WebView web_view;
    /**
     * False only while a later-page request is in flight: the scroll listener clears it before
     * calling initHttp2, and that request's success or error sets it back.
     */
    boolean loaded = true;// 是否已完成加载
    TextView tv_Overall_title;
    /**
     * totalPage and rows come from the first body element of the page-one response. The defaults
     * of 1 and 0 keep paging off until then, because the scroll check needs rows != 0 and
     * currentPage < totalPage.
     */
    int totalPage = 1;
    int rows = 0;
    /**
     * One-based page sent to the list request. Page 1 replaces the list and adapter, while any
     * higher page appends to them.
     */
    int currentPage = 1;
    ImageView im_fanhui;
    private LoadingDialog mLoadingDialog;
    /**
     * Course id as a string, set by an item tap or by goPay, and passed on to
     * SubscriptionListActivity.
     */
    String courI;
    /**
     * A value of 0 means no stored login; it is reread from preferences before each tap check and
     * each list request.
     */
    long uid;
    ImageView im_fenxiang;
    private ShareBusiness mShareBusiness;
    /**
     * Filled by initData and used by shareTo; they stay null if the detail request failed.
     */
    String title, zy, shareUrl, shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onEventMainThread can receive payment results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_subscibe);
        // 获取显示dialog对象
        mLoadingDialog = LoadingDialog.getLoading(this);
        // The page-one branch of initHttp2 dismisses this dialog on success, or its error handler
        // does, and initHttp always chains to initHttp2.
        mLoadingDialog.show();
        // initView must run before initHttp because it reads subId and creates the views that the
        // callbacks fill.
        initView();
        initHttp();
        initThisListener();
    }

    private void initThisListener() {
        im_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTo();
            }
        });

        list_apply_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击的position是==",position+"");
                // Ignores taps that come before the list has loaded, or while the empty adapter is
                // showing.
                if (subscribeList == null || subscribeList.body == null || subscribeList.body.size() == 0) {
                    return;
                }
                // Later pages are appended into this same objs list, so the count covers every
                // page loaded so far.
                int count1 = subscribeList.body.get(0).objs.size();
                // position 0 是头部视图
                if(position >= 1 && count1 >position-1){
                    // Read at tap time so that a login done since the last list request is seen.
                    uid = PrefUtil.getLong("uid" , 0, SubscibeActivity.this);
                    if (uid == 0) {
                        Intent intent = new Intent(SubscibeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    int courId = subscribeList.body.get(0).objs.get(position-1).courId;
                    courI=Integer.toString(courId);
                    LogUtil.e("已经订阅了", "courI="+courI);

                    Intent intent = new Intent(SubscibeActivity.this, SubscriptionListActivity.class);
                    intent.putExtra("courI", courI);
                    // Request code 0; on return, onActivityResult reloads page one so the list
                    // reflects any change.
                    startActivityForResult(intent, 0);
                }
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        list_apply_test.setOnScrollListener(new AbsListView.OnScrollListener() {

            // 状态改变后调用的方法
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        // getCount includes the header and the footer, so this is true once the
                        // footer row is on screen.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            //是当前页面最后一个列表并且已完成加载且不是只有一页可加载
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                mFooterView.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtil.e("msg", "加载更多" + currentPage + "次");
                                // Raised before the request because initHttp2 reads the field. The
                                // error handler lowers it again if the load fails.
                                currentPage = currentPage + 1;
                                //开始加载数据并设置不可加载状态
                                loaded = false;
                                initHttp2();

                            } else if (loaded && currentPage == totalPage) {
                                //已加载到最后一页
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                            //显示底部结束标记
                            mEndText.setVisibility(View.VISIBLE);
                        }
                        // With one page the whole footer is hidden, including the end marker shown
                        // just above.
                        if (totalPage == 1) {
                            LogUtil.e("msg", "隐藏了脚");
                            //只有一页时底部脚隐藏
                            mFooterView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case SCROLL_STATE_FLING: {
                        //快速滑动时状态码改变
                        LogUtil.e("惯性状态", "加载更多");
                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        //有手指屏幕时状态码改变
                        LogUtil.e("手指状态", "加载更多");
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            // 状态滑动时
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Builds a payment dialog offering only WeChat; tapping it starts goPay and then closes the
     * dialog.
     */
    private void showCodeDialog(final int courId, final String price,String sub_title) {
        final MyDialogPay dialog = new MyDialogPay(this,sub_title);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setLeft();
        dialog.tv_zhb.setVisibility(View.GONE); //隐藏支付宝支付
        dialog.tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay(courId,price);
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts payType "1", the uid field as last read, the course id and the price. courI is set
     * here so that the success event opens the course just paid for.
     */
    private void goPay(int courId, String price) {
        mLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();

        map.put("payType", "1");

        map.put("uid", Long.toString(uid));
        courI = Integer.toString(courId);
        map.put("courId", courI);
        LogUtil.e("courId", Integer.toString(courId));
        map.put("price", price);
        LogUtil.e("price", price);

        HttpUtil.post(SubscibeActivity.this, "https://api.app.example/json/payWeixin_LessonTrailer.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("订阅支付result", result);
                // If the pay response does not parse, it is parsed again as a SimpleInfo so the
                // server's msg can be shown.
                PayInfoSubscibe info = JsonUtil.parseJsonToBean(result, PayInfoSubscibe.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "提问Json");
                    SimpleInfo info1 = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if (info1 != null) {
                        ToastUtil.show(SubscibeActivity.this, info1.msg);
                    }
                    mLoadingDialog.dismiss();
                } else {
                    // Uses the prepay_id of the first body element.
                    String prepayId = info.body.get(0).prepay_id;
                    LogUtil.e("支付ID", prepayId);
                    if (TextUtils.isEmpty(prepayId)) {
                        ToastUtil.show(App.getContext(), "没有支付ID");
                        mLoadingDialog.dismiss();
                    } else {

                        //获取微信支付对象
                        WechatPayBusiness.getInstance().init(SubscibeActivity.this);
                        //发起支付
                        WechatPayBusiness.getInstance().callpay(prepayId);

                    }
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                ToastUtil.show(SubscibeActivity.this, errorMsg);
                mLoadingDialog.dismiss();

            }
        });
    }


    private void initHttp() {
        // subId is appended by string concatenation, so a missing intent extra yields the literal
        // text "null" in the query.
        String url = "https://api.app.example/json/subscribeInfo.htm" + "?subId=" + subId;
        LogUtil.e("订阅课程url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("订阅课程result", result);
                subscribeInfo = JsonUtil.parseJsonToBean(result, SubscribeInfo.class);
                if (subscribeInfo == null || subscribeInfo.body == null || subscribeInfo.body.size() == 0) {
                    LogUtil.e("Json解析失败", "订阅课程Json");
                } else {
                    initData();
                }
                // The list is requested whether or not the detail parsed, so the page-one response
                // can close the loading dialog.
                initHttp2();
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                ToastUtil.show(SubscibeActivity.this, errorMsg);
                initHttp2();

            }
        });
    }


    private void initHttp2() {
        uid = PrefUtil.getLong("uid" , 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("subId", subId);
        LogUtil.e("订阅课程列表uid", uid + "");
        LogUtil.e("订阅课程列表currentPage", currentPage + "");
        LogUtil.e("订阅课程列表subId", subId);

        // uid is sent only when a login is stored; guests still get the list.
        if (uid != 0) {
            map.put("uid", "" + uid);
        }
        HttpUtil.post(SubscibeActivity.this, "https://api.app.example/json/courseList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // This branch also runs after onActivityResult resets currentPage, so the list and
                // adapter are rebuilt from scratch.
                if (currentPage == 1) {
                    LogUtil.e("订阅课程列表result", result);
                    subscribeList = JsonUtil.parseJsonToBean(result, SubscribeList.class);
                    if (subscribeList == null || subscribeList.body == null || subscribeList.body.size() == 0) {
                        LogUtil.e("Json解析失败", "订阅课程列表");
                        // A placeholder adapter is shown when nothing usable parsed; totalPage and
                        // rows keep their previous values.
                        NullAdapterCourse nullAdapter = new NullAdapterCourse(SubscibeActivity.this);
                        list_apply_test.setAdapter(nullAdapter);
                    } else {
                        totalPage = subscribeList.body.get(0).totalPage;
                        rows = subscribeList.body.get(0).rows;
                        mAdapter = new SubscibeAdapter(subscribeList);
                        list_apply_test.setAdapter(mAdapter);
                        if (totalPage == 1) {
                            mFooterView.setVisibility(View.GONE);
                        }
                    }
                    mLoadingDialog.dismiss();
                } else {
                    LogUtil.e("订阅课程列表result", result);
                    SubscribeList subscribeList1;
                    subscribeList1 = JsonUtil.parseJsonToBean(result, SubscribeList.class);
                    if (subscribeList1 == null) {
                        LogUtil.e("Json解析失败", "订阅课程列表");
                    } else if (subscribeList1.body == null || subscribeList1.body.size() == 0 || subscribeList1.body.get(0).objs == null) {
                    } else {
                        // Appends into the page-one list that was handed to the adapter, then
                        // tells the adapter to redraw.
                        subscribeList.body.get(0).objs.addAll(subscribeList1.body.get(0).objs);
                        mAdapter.notifyDataSetChanged();
                    }
                    mLoadingDialog.dismiss();
                    // Reopens paging for the next idle scroll.
                    loaded = true;
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                ToastUtil.show(SubscibeActivity.this, errorMsg);
                // The rollback happens only when a later-page request failed. Example: page 2
                // fails, so currentPage returns to 1 and the next bottom scroll asks for page 2
                // again.
                if (!loaded) {
                    currentPage = currentPage - 1;
                    loaded = true;
                }
                mLoadingDialog.dismiss();
            }
        });

    }


    /**
     * Precondition: subscribeInfo.body is non-empty, which initHttp checks before calling this.
     */
    private void initData() {
        title = subscribeInfo.body.get(0).title;
        zy = subscribeInfo.body.get(0).title1;
        shareUrl = subscribeInfo.body.get(0).shareUrl;
        shareImg = subscribeInfo.body.get(0).img;

        tv_name.setText(subscribeInfo.body.get(0).title);
        tv_lable.setText(subscribeInfo.body.get(0).title1);
        // The body is HTML text rendered inline with no base URL.
        web_view.loadDataWithBaseURL(null, subscribeInfo.body.get(0).context, "text/html", "UTF-8", null);

        ImageUtil.show(subscibe_img,subscribeInfo.body.get(0).img);
    }

    private void initView() {
        subId = getIntent().getStringExtra("subId");
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        im_fenxiang = $(R.id.fenxiang);
        im_fenxiang.setVisibility(View.VISIBLE);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("订阅课程");
        list_apply_test = $(R.id.list_apply_test);

        // Inflated without a parent and added below as the list header, which is why item
        // positions start at 1.
        View view = View.inflate(this, R.layout.subscibe_head_view, null);

        subscibe_img = (ImageView) view.findViewById(R.id.subscibe_img);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_lable = (TextView) view.findViewById(R.id.tv_lable);
        rl_webView = (RelativeLayout) view.findViewById(R.id.rl_webView);
        // The WebView is created in code inside rl_webView and is destroyed in onDestroy.
        web_view = new WebView(SubscibeActivity.this);
        rl_webView.addView(web_view);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = OtherUtils.getShieldingWidth(this);
        // Height is width times 0.5625, truncated by the cast; for example, a width of 1080 gives
        // 607.
        layoutParams.height = (int) (layoutParams.width * 0.5625);
        subscibe_img.setLayoutParams(layoutParams);

        list_apply_test.addHeaderView(view);
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setClickable(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // The footer starts hidden, and the scroll listener decides when to show it.
        list_apply_test.addFooterView(mFooterView);

        // 设置图片
        Glide.with(this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        // 隐藏
        mFooterView.setVisibility(View.GONE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mEndText.setVisibility(View.INVISIBLE);

    }


    /**
     * Under EventBus's naming convention this runs on the main thread. It closes the dialog that
     * goPay left open and opens the course list only for the exact success message.
     */
    public void onEventMainThread(FirstEvent event) {
        mLoadingDialog.dismiss();
        LogUtil.e("有回调", "msg");
        if (!TextUtils.isEmpty(event.mMsg) && "支付成功".equals(event.mMsg)) {
            Intent intent = new Intent(SubscibeActivity.this, SubscriptionListActivity.class);
            intent.putExtra("courI", courI);
            startActivityForResult(intent, 0);
        } else {
            LogUtil.e("没有回调", "支付没有回调");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
        if (web_view != null) {
            web_view.removeAllViews();
            // Releases the WebView built in initView.
            web_view.destroy();
        }
    }


    private void shareTo() {
        // Sharing stops early with a toast when there is no network.
        if(!NetworkStateUtil.instance().isNetworkConnected(this)){
            ToastUtil.show(this,"网络不给力");
            LogUtil.e("msg","分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });

        // The summary falls back to the title, then to "."; for example, an empty label and an
        // empty title give ".".
        if(TextUtils.isEmpty(zy)){
            if(TextUtils.isEmpty(title)){
                zy = ".";
            }else{
                zy = title;
            }
        }

        // Without an image URL, the app's bundled drawable is shared instead.
        if(TextUtils.isEmpty(shareImg)){
            mShareBusiness.setContent(title, zy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1","没图");
        }else{
            mShareBusiness.setContent(title, zy, shareUrl, shareImg);
            LogUtil.e("img1","有图"+shareImg);
        }


        mShareBusiness.openSharePanel();
    }
    /**
     * Every result, whether from SubscriptionListActivity or from a share, resets the list to page
     * one and reloads it. The result is also passed on to UMShareAPI so the share flow gets its
     * callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("onActivityResult", requestCode+"");
        currentPage = 1;
        initHttp2();
        if(mShareBusiness!=null){
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }
}
