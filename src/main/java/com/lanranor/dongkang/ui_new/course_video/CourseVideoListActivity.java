/*
 * Shows one paid video course and lets the user buy it. getInfo posts the course id (vcId) and the
 * saved uid, then fills a list header (banner, title, play count, teacher and course text, price)
 * and the video list from the first body element. Buying goes through a choice dialog, a server
 * pay request, and then Alipay or WeChat; a successful Alipay result or a payment-success EventBus
 * event reloads the page so the new payStatus applies. vcId, price, payType, mPayStatus and
 * mVideoCourses are shared between loading, paying and item clicks. Scrolling fades the title bar
 * in and switches pull-to-refresh on only at the top.
 */
package com.lanranor.dongkang.ui_new.course_video;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.info_new.CourseVideoInfo;
import com.lanranor.dongkang.info_new.VideoPayInfo;
import com.lanranor.dongkang.ui_new.adapter.CourseVideoAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own scroll, item-click, refresh and Alipay-result listener, so it passes
 * itself to the list, the swipe layout and AliPayBusiness.
 */
public class CourseVideoListActivity extends BaseActivity implements
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,AliPayBusiness.AliCallpayResult{

    private ListView mLvCourse;
    private View mHeadView;
    private ImageView mIvCourseBg;
    private ImageView mIvCourse;
    private TextView mTvCourseTitle;
    private TextView mCoursePlayAmount;
    private TextView mTvTeacherZy;
    private ImageView mIvCourseShrink;
    private TextView mTvCourseZy;
    private LinearLayout mLlCourseHead;
    private RelativeLayout mRlCourse;
    private ImageView mIvCourseBack;
    private TextView mTvCoursePrice;
    private Button mBtnBuyCourse;
    private TextView mTvTitle;
    private View mViewCourseTitle;
    private View mViewStatusBar;
    private LinearLayout mLlCourseBottom;
    /**
     * True while the course text is shown; shrinkCourseZy reads it and then flips it.
     */
    private boolean isOpen = true;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque,
     * computed once per instance from 100 dp.
     */
    private int mHeightTitle = DensityUtil.dp2px(App.getContext(),100);
    private SwipeRefreshLayout mSwipeCourse;
    /**
     * Course id from the intent extra, sent both in the list request and in the pay request.
     */
    private String vcId;
    private CourseVideoAdapter mVideoAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place so the existing adapter sees new
     * data after notifyDataSetChanged.
     */
    private List<CourseVideoInfo.VideoCourseBean> mVideoCourses;
    private String price;
    /**
     * 0 means Alipay and 1 means WeChat; it is set by the dialog before toBuyCourse and read again
     * when the pay response arrives.
     */
    private int payType;
    /**
     * "1" marks the course as bought: it hides the buy bar and is required before a video row
     * opens its detail.
     */
    private String mPayStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        // initView must run before initData, because getInfo's callbacks use the header, the list
        // and the swipe layout.
        initView();
        initData();
        initListener();
        translucentStatusBar();
    }

    private void initView() {
        // Subscribes to EventBus so FirstEvent reaches onEventMainThread; onDestroy unsubscribes.
        EventBus.getDefault().register(this);
        mLvCourse = (ListView) findView(R.id.lv_course);
        mTvCoursePrice = (TextView) findView(R.id.tv_course_price);
        mTvTitle = (TextView) findView(R.id.tv_title);
        mBtnBuyCourse = (Button) findView(R.id.btn_buy_course);
        mViewCourseTitle = findView(R.id.view_course_title);
        mViewStatusBar = findView(R.id.view_status_bar);
        mIvCourseBack = ((ImageView) findView(R.id.iv_course_back));
        mLlCourseBottom = (LinearLayout)findView(R.id.ll_course_bottom);
        mSwipeCourse = (SwipeRefreshLayout)findView(R.id.swipe_course);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeCourse,this,this);
        addHeadView();
    }

    private void addHeadView() {
        mHeadView = LayoutInflater.from(this).inflate(R.layout.course_list_head,null,false);
        // The header is not selectable and takes adapter position 0, which is why onItemClick
        // subtracts one from the position.
        mLvCourse.addHeaderView(mHeadView,null,false);
        // Header children are looked up inside mHeadView, not in the activity layout.
        mLlCourseHead = (LinearLayout) findView(mHeadView, R.id.ll_course_head);
        mRlCourse = (RelativeLayout)findView(mHeadView, R.id.rl_course);
        mIvCourseBg = ((ImageView) findView(mHeadView, R.id.iv_course_bg));
        mIvCourse = (ImageView) findView(mHeadView, R.id.iv_course);
        mTvCourseTitle = (TextView) findView(mHeadView, R.id.tv_course_title);
        mCoursePlayAmount = (TextView) findView(mHeadView, R.id.tv_course_play_amount);
        mTvTeacherZy = (TextView) findView(mHeadView, R.id.tv_teacher_zy);
        mIvCourseShrink = ((ImageView) findView(mHeadView, R.id.iv_course_shrink));
        mTvCourseZy = (TextView) findView(mHeadView, R.id.tv_course_zy);
    }

    private void initData() {
        vcId = getIntent().getStringExtra("vcId");
        LogUtil.e(TAG + " vcId",vcId);
        mVideoCourses = new ArrayList<>();
        // The dialog stays up until the first list response or error dismisses it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        getInfo();
    }

    private void getInfo() {
        // With no saved uid, 0 is sent.
        long uid = PrefUtil.getLong("uid",0,this);
        String url = "https://api.healthapp.example/json/videoCourseList.htm" +
                "?vcId=" + vcId +
                "&uid=" + uid;
        LogUtil.e("付费课程列表url",url);
        // Both callbacks dismiss the dialog and stop the refresh spinner, so one method serves the
        // first load, pull-to-refresh and reloads after payment.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("付费课程列表result",result);
                CourseVideoInfo courseVideoInfo = JsonUtil.parseJsonToBean(result,
                        CourseVideoInfo.class);
                // There are three outcomes: parse failure, status "1" with a non-empty body (only
                // element 0 is used), or any other reply, which shows the server's msg.
                if(courseVideoInfo == null){
                    setNullAdapter();
                    LogUtil.e("付费课程列表","JSON解析失败");
                }else if("1".equals(courseVideoInfo.status) && courseVideoInfo.body != null &&
                        !courseVideoInfo.body.isEmpty()){
                    mLlCourseHead.setVisibility(View.VISIBLE);
                    setInfo(courseVideoInfo.body.get(0));
                }else {
                    setNullAdapter();
                    ToastUtil.show(App.getContext(),courseVideoInfo.msg);
                }
                loadingDialog.dismiss();
                mSwipeCourse.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e("付费课程列表error",e.getMessage());
                ToastUtil.show(App.getContext(),message);
                loadingDialog.dismiss();
                mSwipeCourse.setRefreshing(false);
                setNullAdapter();
            }
        });
    }

    /**
     * INVISIBLE hides the header but keeps its space. Nulling the adapter makes the next setInfo
     * build and attach a new one, while mVideoCourses keeps its old items.
     */
    public void setNullAdapter() {
        mLlCourseHead.setVisibility(View.INVISIBLE);
        mLvCourse.setAdapter(null);
        mVideoAdapter = null;
    }

    private void setInfo(CourseVideoInfo.BodyBean bodyBean) {
        try{
            // The banner keeps a 750:340 ratio to the screen width; for example, a width of 1080
            // gives 1080 * 340 / 750 = 489.6, stored as 489.
            int width = ScreenUtil.getScreenWidth(this);
            ViewGroup.LayoutParams params = mRlCourse.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 340 / 750.0f);

            mRlCourse.setLayoutParams(params);
            mPayStatus = bodyBean.topic.payStatus;
            // "1" hides the bottom bar with the price and buy button; any other value, including
            // null, shows it.
            if("1".equals(mPayStatus)){
                mLlCourseBottom.setVisibility(View.GONE);
            }else {
                mLlCourseBottom.setVisibility(View.VISIBLE);
            }
            String backImg = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1533548996483&di" +
                    "=c3ab8a64d9af520d3aa7b0a36fc2d258&imgtype=0&src=http%3A%2F%2Fe.hiphotos.baidu.com%2Fimage%2Fpic" +
                    "%2Fitem%2F42a98226cffc1e17461390ed4690f603728de9ba.jpg";
            // One image is used twice: blurred with radius 20 as the background, and with 4 dp
            // rounded corners as the cover.
            ImageUtil.show_gaosi(mIvCourseBg,backImg,20);
            ImageUtil.showRoundImage(mIvCourse,backImg,DensityUtil.dp2px(this,4));
            mTvTitle.setText(bodyBean.topic.title);
            mTvCourseTitle.setText(bodyBean.topic.zy);
            mCoursePlayAmount.setText(bodyBean.topic.readNum);
            mTvTeacherZy.setText(bodyBean.topic.author_bz);
            mTvCourseZy.setText(bodyBean.topic.advantage);
            // Kept as text and sent unchanged as the price in toBuyCourse.
            price = bodyBean.topic.price;
            mTvCoursePrice.setText("¥ " + bodyBean.topic.price);

            // The list is cleared and refilled instead of replaced, because the adapter holds this
            // same list object.
            mVideoCourses.clear();
            mVideoCourses.addAll(bodyBean.videoCourse);
            // The adapter is created on the first successful load, or after it was detached;
            // later refreshes just notify it.
            if(mVideoAdapter == null){
                mVideoAdapter = new CourseVideoAdapter(this,mVideoCourses);
                mLvCourse.setAdapter(mVideoAdapter);
            }else {
                mVideoAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            LogUtil.e(TAG + " error",e.getMessage());
        }
    }

    private void initListener() {
        mIvCourseBack.setOnClickListener(this);
        mBtnBuyCourse.setOnClickListener(this);
        mIvCourseShrink.setOnClickListener(this);
        mLvCourse.setOnItemClickListener(this);
        mLvCourse.setOnScrollListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_course_back: //返回
                finish();
                break;
            case R.id.btn_buy_course: //购买课程
                showPayDialog();

                break;
            case R.id.iv_course_shrink: //展开或收起专业信息
                shrinkCourseZy();
                break;
            default:
                break;
        }
    }

    private void showPayDialog() {
        // Row 0 chooses Alipay (payType 0); any other row chooses WeChat (payType 1). Both then
        // request an order.
        OtherUtils.showAlert(this, new String[]{"支付宝", "微信支付"}, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object bean, int pos) {
                if (pos == 0) {
                    payType = 0;
                    toBuyCourse();
                } else {
                    payType = 1;
                    toBuyCourse();
                }
            }
        });
    }

    /**
     * 展开或收起专业信息
     */
    private void shrinkCourseZy() {
        // Reads isOpen before flipping it: while the text is open, a tap hides it and shows the up
        // icon.
        mTvCourseZy.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        mIvCourseShrink.setImageResource(isOpen ? R.drawable.course_up : R.drawable.course_down);
        isOpen = !isOpen;
    }

    /**
     * 付费购买课程
     */
    private void toBuyCourse() {
        long uid = PrefUtil.getLong("uid",0,this);
        // The dialog stays up through the request; each branch of the response dismisses it.
        loadingDialog.show();
        // The pay request sends uid, vcId, the stored price text and payType.
        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("vcId",vcId);
        map.put("price", price);
        map.put("payType", payType);
        LogUtil.e(TAG + " 付费视频支付url","https://api.healthapp.example/json/pay_videoCourse.htm");
        HttpUtil.post(this, "https://api.healthapp.example/json/pay_videoCourse.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("付费视频支付接口",result);
                loadingDialog.dismiss();
                VideoPayInfo payInfo = JsonUtil.parseJsonToBean(result, VideoPayInfo.class);
                if(payInfo == null){
                    LogUtil.e("付费视频支付接口","JSON解析失败");
                    loadingDialog.dismiss();
                }else if("1".equals(payInfo.status) && payInfo.body != null &&
                        !payInfo.body.isEmpty()){
                    // Only the first body element is used, and payType decides which payment SDK
                    // receives it.
                    setPayInfo(payInfo.body.get(0));
                }else {
                    ToastUtil.show(App.getContext(),payInfo.msg);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtil.e(TAG + "付费视频支付接口error",e.getMessage());
                ToastUtil.show(App.getContext(),message);
                loadingDialog.dismiss();
            }
        });
    }

    private void setPayInfo(VideoPayInfo.BodyBean body) {
        // payType was fixed before the request was sent; a value other than 0 or 1 does nothing
        // here.
        if(payType == 0){
            // Builds the Alipay order from the server reply: videoName is used as both info and
            // goods name, payNo as the order number, with the server's notify URL and timeout.
            com.lanranor.dongkang.info.alipayResult.Body payBody = new com.lanranor.dongkang.info.alipayResult.Body();
            payBody.setInfo(body.videoName)
                    .setIt_b_pay(body.it_b_pay)
                    .setOrder_no(body.payNo)
                    .setGoodsName(body.videoName)
                    .setPrice(body.price)
                    .setClassName("pay")
                    .setNotify_url(body.notifyUrl);
            aliPayInfo(payBody);
        }else if(payType == 1){
            wxPayInfo(body.prepay_id);
        }
    }


    /**
     * 微信支付信息
     * @param prepayid
     */
    private void wxPayInfo(String prepayid) {
        // Without WeChat installed, the dialog is closed and a toast asks the user to install it;
        // no payment starts.
        boolean isInstalled = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN); //判断微信是否安装
        if (!isInstalled) {//微信如果没有安装
            loadingDialog.dismiss();
            ToastUtil.show(App.getContext(), "请先安装微信");
        } else {
            // init must come before callpay; no result is returned here.
            WechatPayBusiness.getInstance().init(this);
            WechatPayBusiness.getInstance().callpay(prepayid);
        }

    }

    /**
     * 支付宝支付信息
     * @param body
     */
    private void aliPayInfo(Body body) {
        // The result listener is set after callpay and is delivered to getPayResult.
        AliPayBusiness.getInstance().init(this,"videoCoursePayActivity");
        AliPayBusiness.getInstance().callpay(body);
        AliPayBusiness.getInstance().setCallBack(this);
    }

    /**
     * EventBus回调方法
     */
    public void onEventMainThread(FirstEvent event) {
        // Any event closes the dialog; only the exact payment-success message reopens it and
        // reloads, so the new payStatus hides the buy bar.
        loadingDialog.dismiss();
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                loadingDialog.show();
                getInfo();
            }
        }
    }

    // 支付宝支付回调方法
    @Override
    public String getPayResult(String payResult) {
        loadingDialog.dismiss();
        // Only "9000" reloads the course; any other result is just logged as a failure. The return
        // value is always null.
        if ("9000".equals(payResult)) {
            loadingDialog.show();
            getInfo();
        } else {
            LogUtil.e(TAG + " 商品支付 支付宝", "支付失败");
        }
        return null;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            boolean enable = true;
            // Refresh stays enabled when the list has no children. Otherwise it is enabled only
            // when position 0 is first and its top sits exactly at 0.
            if (mLvCourse != null && mLvCourse.getChildCount() > 0) {
                // check if the first item of the list is visible
                boolean firstItemVisible = mLvCourse.getFirstVisiblePosition() == 0;
                // check if the top of the first item is visible
                boolean topOfFirstItemVisible = mLvCourse.getChildAt(0).getTop() == 0;
                // enabling or disabling the refresh layout
                enable = firstItemVisible && topOfFirstItemVisible;

                // The title style changes only while the list has children, so that getChildAt(0)
                // exists.
                setTitleStyle(firstVisibleItem);
            }
            mSwipeCourse.setEnabled(enable);

        } catch (Exception e) {
            LogUtil.e(TAG + " onScroll",e.getMessage());
        }
    }

    private void setTitleStyle(int firstVisibleItem) {
        // Runs only while the header is the first visible row; after it scrolls off, the colors
        // stay as last set.
        if (firstVisibleItem == 0) {
            // 滑动距离
            int scrolledDistance = mLvCourse.getChildAt(0).getTop();
            float rate = 0;
            if (Math.abs(scrolledDistance) <= mHeightTitle) {
                // For example, if mHeightTitle is 300 px and the header top is -150, then rate =
                // 0.5 and alpha = (int)(255 * 0.5) = 127 for both the black status bar and the
                // white title bar.
                rate = (float) (Math.abs(scrolledDistance) * 1.0 / mHeightTitle); // 渐变率
                LogUtil.e(TAG + " onScroll","渐变比例=" + rate);
                mViewStatusBar.setBackgroundColor(Color.argb((int)(255 * rate),0,0,0));
                mViewCourseTitle.setBackgroundColor(Color.argb((int)(255 * rate),255,255,255));
            } else {
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.char_color_1b1b1b));
                mViewStatusBar.setBackgroundColor(Color.argb(255,0,0,0));
                mViewCourseTitle.setBackgroundColor(Color.argb(255,255,255,255));
            }
            // A separate 50 dp threshold switches the back icon and title color: below it, white
            // text and the plain icon; from it onward, dark text and the green icon.
            if(Math.abs(scrolledDistance) >= DensityUtil.dp2px(this,50)){
                mIvCourseBack.setImageResource(R.drawable.meal_back_green);
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.char_color_1b1b1b));
            }else {
                mIvCourseBack.setImageResource(R.drawable.meal_back);
                mTvTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

        }
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms on the main thread before reloading; getInfo's callbacks then stop the
        // spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        },500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(TAG + " position",position + "");
        // Subtract one for the header; for example, tapping the first video gives position 1 and
        // index 0. The bounds check skips the header and any stale position.
        if(position - 1 >= 0 && position - 1 < mVideoCourses.size()){
            // Only a bought course opens the detail screen, passing "from" and the video's vId as
            // "ciId".
            if("1".equals(mPayStatus)){
                toActivity(CourseDetailActivity.class,
                        "from","xlpc",
                        "ciId",mVideoCourses.get((position - 1)).vId

                );
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
