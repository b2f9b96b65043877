/*
 * Shows one group's detail screen: a header with the group's name, intro, admin, member count,
 * rank and announcements, then a post feed split into two columns. onCreate calls initView, which
 * binds views and adapters and calls onRefresh. onRefresh posts initHttp, and initHttp's header
 * response feeds initData, which then calls getData for the posts. getData deals each post to
 * whichever column has the smaller running total of its random field, and the scroll listener
 * calls onLoadMore near the bottom to fetch further pages. The scroll view appears once showView
 * has counted two finished request callbacks; page, totalPage, loaded and position are shared
 * state across these callbacks.
 */
package com.lanranor.dongkang.ui_new.xiaozu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.XiaoZuHeadInfo;
import com.lanranor.dongkang.info.XiaoZuListInfo;
import com.lanranor.dongkang.info_new.XiaoZuHeadInfo_201807;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.classes.PostActivity1;
import com.lanranor.dongkang.ui.datahealth.CommentDetailsActivity;
import com.lanranor.dongkang.ui.program.ProgramActivity;
import com.lanranor.dongkang.ui.xiaozu.WebRankingActivity;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuSettingActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogXiaoZuSignup;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.MyListView;
import com.lanranor.dongkang.view.MyScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小组详情
 */
public class XiaozuDetailsActivity_2018_07_25 extends BaseActivity {

    /**
     * ll_go and im_go both open the ranking page built from qUrl.
     */
    LinearLayout ll_go;
    ImageView im_go;
    ImageView im_send;
    TextView tv_info;
    TextView tv_info_head;
    TextView tv_more_gonggao;
    TextView tv_title_head;
    TextView tv_title_dongtai;
    TextView tv_join_num;
    TextView tv_ming;
    TextView tv_di;
    TextView tv_ming_num;
    ImageView im__u_head;
    TextView tv_u__name;

    LinearLayout ll_join;

    LoadingDialog loadingDialog;
    /**
     * Main-thread Handler that onRefresh and onLoadMore use to post their network work with a 5 ms
     * delay.
     */
    private Handler handler = new Handler();
    ImageView im_fanhui;
    ImageView head_bj;
    View id_rl_title;
    ImageView im_share;
    MyScrollView my_scroll_view;
    ImageView im_head;
    View rl_bu;
    MyListView lv_gonggao_list;
    MyListView lv_data_list_1;
    MyListView lv_data_list_2;

    /**
     * SENDPOST and SETING tell onActivityResult whether a result came from the post editor or from
     * the group settings screen.
     */
    private static final int SENDPOST = 2;// 发帖请求码
    private static final int SETING = 23;

    private NetworkStateUtil net;
    /// 数据类
    List<XiaoZuHeadInfo_201807.PostingsBean> postings = new ArrayList<>();
    /**
     * The two feed columns. oneAdapter and twoAdapter hold these same list objects, so getData
     * changes them in place and then notifies the adapters.
     */
    List<XiaoZuListInfo.ObjsBean> objsBeans_1 = new ArrayList<>();
    List<XiaoZuListInfo.ObjsBean> objsBeans_2 = new ArrayList<>();
    //
    XiaoZuAdapter_One_2018_07_25 oneAdapter;
    XiaoZuAdapter_Two_2018_07_25  twoAdapter;
    XiaoZuAdapterHeadGonggao_2018_07 ggAdapter ;
    //
    int listHigh1 = 0 ;
    int listHigh2 = 0 ;
    //sid
    String sid;
    /**
     * Ranking page address built in initData. It is empty until a header loads, so ranking clicks
     * before then do nothing.
     */
    String qUrl;

    int scrollY = 0;// scrollview滑动距离
    /**
     * Scroll distance in pixels (100 dp) over which the title bar fades from transparent to opaque
     * white.
     */
    private int heightTile = DensityUtil.dp2px(App.getContext(), 100); // 设定滑动title全显示的距离

    /**
     * Read from preferences with a default of 0. It is sent with the header request and placed in
     * qUrl.
     */
    long uid; // 用户id
    /**
     * Role code from the header. The value 2 makes the settings button visible.
     */
    int usetType; //用户身份（小组类型）
    ///下拉数据
    int totalPage = 1;//总共几页
    int page = 1;//当前页码
    /**
     * Index of the last tapped row, shared by the three lists. onActivityResult uses it to find
     * the row to update, so it always refers to the list tapped most recently.
     */
    private int position = 0;
    /**
     * False while a load-more request is running. showView sets it back to true, so the scroll
     * listener does not start a second request in the meantime.
     */
    private boolean loaded = true;

    /**
     * 跳到详情的请求码
     */
    static final int OBJS1 = 0X51;
    static final int OBJS2 = 0X52;
    static final int GONGGAO = 0X53;
    /**
     * Count of finished request callbacks, added to by showView. The scroll view is shown once it
     * reaches 2, normally after the header and the first post page have both returned.
     */
    int viewNUm = 0 ;
    /**
     * Last parsed header response, stored by the header callback.
     */
    XiaoZuHeadInfo_201807 headInfo;

    /**
     * Only creates the loading dialog and hands everything else to initView, which also starts the
     * first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_detail__2018_07_25);
        loadingDialog = LoadingDialog.getLoading(this);
        initView();
    }

    /**
     * Requests the header for sid and uid and shows the loading dialog until an answer arrives. A
     * body with at least one element goes to initData, which chains the post-list request.
     * Otherwise the message from a SimpleInfo parse of the same JSON, if there is one, is shown as
     * a toast.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("sid", sid);
        params.put("uid", uid);
        LogUtil.e("详情头url=",  "https://api.health-app.example/json/socialCircleHomePageV5.htm");
        HttpUtil.post(this, "https://api.health-app.example/json/socialCircleHomePageV5.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("详情头",json);
                loadingDialog.dismiss();
                headInfo = JsonUtil.parseJsonToBean(json, XiaoZuHeadInfo_201807.class);
                // A null or empty body is treated as an error response, so initData can read
                // element 0 of the body.
                if (headInfo != null && headInfo.body != null && !headInfo.body.isEmpty()) {
                    initData(headInfo);
                } else {
                    LogUtil.e("Json解析出错了=", "详情头");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                    if (simpleInfo != null && !TextUtils.isEmpty(simpleInfo.msg)) {
                        ToastUtil.showToast(App.getContext(), simpleInfo.msg);
                    }
                }
                // Counts as one of the two callbacks that showView waits for, whether parsing
                // succeeded or not.
                showView(1);

            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Wires the buttons and the scroll listener. It runs last in initView, after all views are
     * bound, because every listener reads those fields.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The more button opens group settings behind a 1000 ms double-click guard, and only when
        // sid is present. A result carrying ischange reloads the header.
        im_share.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(sid)) {
                    Intent intent_my = new Intent(XiaozuDetailsActivity_2018_07_25.this, XiaoZuSettingActivity.class);
                    intent_my.putExtra("sid", sid);
                    startActivityForResult(intent_my, SETING);
                }
            }
        });
        im_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) {
                    return;
                }
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07_25.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
        ll_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "去排行榜");
                if (TextUtils.isEmpty(qUrl)) {
                    return;
                }
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07_25.this, WebRankingActivity.class);
                intent.putExtra("qUrl", qUrl);
                startActivity(intent);
            }
        });
        // Only logs; this view opens no screen.
        tv_more_gonggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "更多公告");
            }
        });
        my_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                // Past 50 dp the back and more icons switch to the variants drawn on the white
                // title bar. Above that, the inverse variants sit over the header image.
                if (scrollY > DensityUtil.dp2px(App.getContext(), 50)) {
                    im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more);
                } else {
                    im_fanhui.setImageResource(R.drawable.ex_fanhui);
                    im_share.setImageResource(R.drawable.tree_nav_icon_more_inverse);
                }

                if (scrollY <= 0) {   //设置标题的背景颜色
                    id_rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (scrollY > 0 && scrollY <= heightTile) { //滑动距离小于设定距离时，背景透明度渐变
                    // Alpha grows linearly with scroll. With heightTile at 300 px (100 dp at 3x
                    // density), a scroll of 150 px gives a scale of 0.5 and an alpha of 127.
                    float scale = (float) scrollY / heightTile;
                    float alpha = (255 * scale);
                    id_rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {    //滑动到设定距离下面设置普通颜色
                    id_rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                //判断是否进行上拉

                int shieldingWi = OtherUtils.getShieldingWidth(XiaozuDetailsActivity_2018_07_25.this);

                // 获取图片高度
                int heightImg = shieldingWi * 40 / 75;
                // 屏幕高度
                int shHeight = OtherUtils.getShieldingHeight(XiaozuDetailsActivity_2018_07_25.this);
                //头部加底部
                int height1 = heightImg + DensityUtil.dp2px(App.getContext(), 200) + DensityUtil.dp2px(App.getContext(), postings.size() * 75);
                //第一个列表高度
                int height2 = height1 + DensityUtil.dp2px(App.getContext(), listHigh1 / 2) + DensityUtil.dp2px(App.getContext(), objsBeans_1.size() * 15);
                //第二个列表高度
                int height3 = (height1 + DensityUtil.dp2px(App.getContext(), listHigh2 / 2) + DensityUtil.dp2px(App.getContext(), objsBeans_2.size() * 15)) - shHeight;
                // height1 estimates the header as a screen-width image at a 75:40 ratio, plus 200
                // dp, plus 75 dp per announcement. height2 and height3 add half a column's random
                // sum in dp plus 15 dp per post in that column. Example: with listHigh1 at 300 and
                // 4 posts, height2 adds 150 dp and 60 dp. height2 is compared after the screen
                // height is subtracted, while height3 already has it subtracted.
                if (scrollY >= height2 - shHeight || scrollY >=height3) {
                    // Starts the next page only when no load is running and pages remain. loaded
                    // stays false until getData's callback calls showView, so repeated scroll
                    // events do not queue duplicate requests.
                    if (loaded && totalPage > 1 && page < totalPage) { //正式开始加载更多
                        LogUtil.e("加载更多msg", "正式加载了");
                        loaded = false;
                        ViewUtils.showViews(View.VISIBLE, mListFooter,mLoadingMoreImage);
                        ViewUtils.showViews(View.GONE, id_tv_more);
                        onLoadMore();
                    } else if (loaded && page == totalPage) {
                        LogUtil.e("加载更多msg", "没有更多了");
                        // 这里说明没有更多了 ..
                        ViewUtils.showViews(View.VISIBLE, mListFooter, id_tv_more);
                        ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage);
                    }
                }
            }



        });

        // Opens the post editor for this group with from set to xiaozu. A result carrying isfamily
        // triggers onRefresh.
        im_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XiaozuDetailsActivity_2018_07_25.this,PostActivity1.class);
                intent.putExtra("from","xiaozu");
                intent.putExtra("tid",  sid);
                startActivityForResult(intent, SENDPOST);
            }
        });
    }

    /**
     * Reads uid and sid, binds every view, sizes the header images, attaches the adapters to the
     * shared lists and starts the first load. The scroll view and footer start invisible, so
     * nothing shows until showView has counted both callbacks.
     */
    private void initView() {
        // Pairs with the unregister in onDestroy. While registered, each EventInGongGao reloads
        // the header through onEventMainThread.
        EventBus.getDefault().register(this);
        net = NetworkStateUtil.instance();
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        sid = getIntent().getStringExtra("sid");
        ll_join =  $(R.id.ll_join);
        im_fanhui =  $(R.id.im_fanhui);
        im_share =  $(R.id.im_share);
        id_rl_title =  $(R.id.id_rl_title);
        im_send =  $(R.id.im_send);
        //
        my_scroll_view =  $(R.id.my_scroll_view);
        lv_data_list_1 =  $(R.id.lv_data_list_1);
        lv_data_list_2 =  $(R.id.lv_data_list_2);
        //
        im_share.setImageResource(R.drawable.xiaozu_gengduo2x);
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.null_color));
        ll_go =  $(R.id.ll_go);
        im_go =  $(R.id.im_go);
        im_head =  $(R.id.im_head);
        head_bj =  $(R.id.head_bj);

        tv_title_head =  $(R.id.tv_title_head);
        tv_info_head =  $(R.id.tv_info_head);
        tv_join_num =  $(R.id.tv_join_num);
        tv_info =  $(R.id.tv_info);

        im__u_head =  $(R.id.im__u_head);
        tv_u__name =  $(R.id.tv_u__name);

        tv_info_head =  $(R.id.tv_info_head);

        tv_more_gonggao =  $(R.id.tv_more_gonggao);
        rl_bu =  $(R.id.rl_bu);

        tv_ming =  $(R.id.tv_ming);
        tv_di =  $(R.id.tv_di);
        tv_ming_num =  $(R.id.tv_ming_num);
        lv_gonggao_list =  $(R.id.lv_gonggao_list);
        // 配置底部view
        tv_title_dongtai =  $(R.id.tv_title_dongtai);
        id_tv_more =  $(R.id.id_tv_more);
        mListFooter =  $(R.id.id_rl_foot);
        // The footer is for display only, and disabling it keeps taps from acting on it.
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mLoadingMoreImage =  $(R.id.home2_load_more);
        //
        Glide.with(this)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mLoadingMoreImage);

        // 设置图片高宽

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both header images get the screen width and a 75:40 ratio. For example, 1080 px wide
        // gives 576 px high, which matches heightImg in the scroll listener.
        linearParams.width = OtherUtils.getShieldingWidth(this);
        linearParams.height = linearParams.width * 40 / 75;
        im_head.setLayoutParams(linearParams);
        head_bj.setLayoutParams(linearParams);
        //////////列表
        oneAdapter = new XiaoZuAdapter_One_2018_07_25(this, objsBeans_1);
        twoAdapter = new XiaoZuAdapter_Two_2018_07_25(this,objsBeans_2);
        ggAdapter = new XiaoZuAdapterHeadGonggao_2018_07(this,postings);

        lv_gonggao_list.setAdapter(ggAdapter);
        lv_data_list_1.setAdapter(oneAdapter);
        lv_data_list_2.setAdapter(twoAdapter);
        // The settings button stays hidden until initData sees role 2 or LogUtil.isDebug is set.
        ViewUtils.showViews(View.GONE, im_share, id_tv_more);

        ViewUtils.showViews(View.INVISIBLE, my_scroll_view, mListFooter);
        //item点击
        lv_data_list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                // Saved so that an OBJS1 result can update this row's read count.
                position = itemPosition;
                XiaoZuListInfo.ObjsBean bean = objsBeans_1.get(itemPosition);
                Intent intent;
                intent = new Intent(XiaozuDetailsActivity_2018_07_25.this, CommentDetailsActivity.class);
                intent.putExtra("pId", bean.pId);
                intent.putExtra("shareMsg", bean.shareMsg);
                startActivityForResult(intent, OBJS1);
            }
        });
        //item点击
        lv_data_list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                position = itemPosition;
                XiaoZuListInfo.ObjsBean bean = objsBeans_2.get(itemPosition);
                Intent intent;
                intent = new Intent(XiaozuDetailsActivity_2018_07_25.this, CommentDetailsActivity.class);
                intent.putExtra("pId", bean.pId);
                intent.putExtra("shareMsg", bean.shareMsg);
                startActivityForResult(intent, OBJS2);
            }
        });

        // The header request is posted to the main Handler, so it runs only after initView returns
        // and initListener has attached every listener.
        onRefresh();
        initListener();
    }

    /**
     * Fills the header from the first body element, rebuilds the announcements in place, builds
     * qUrl, sets the settings button by role and sets the rank text. It then requests posts.
     */
    private void initData(XiaoZuHeadInfo_201807 info) {
        // Clearing in place keeps ggAdapter bound to the same list. The notifyDataSetChanged call
        // below shows the new contents.
        postings.clear();

        XiaoZuHeadInfo_201807.BodyBean bean = info.body.get(0);
        if (bean == null) return;

        setJoinBtn();

        LogUtil.e("msg", "填写头部信息");
        ImageUtil.showCircle(im__u_head, bean.adminImg);
        tv_u__name.setText(bean.adminName);
        tv_join_num.setText(bean.joinNum + "人加入");
        tv_title_head.setText(bean.name);
        tv_info_head.setText(bean.intro);
        usetType = bean.type;// 小组身份识别类型

        // qUrl carries uid and sid as query parameters for the ranking web page.
        qUrl = "https://m.health-app.example/Native/ranking/rank.html" +
                "?uid=" + uid
                + "&sid=" + sid;

        // When LogUtil.isDebug is set, the settings button is shown for every role.
        if(LogUtil.isDebug){
            ViewUtils.showViews(View.VISIBLE, im_share);
        }

        // tp is a copy of usetType. Only the value 2 changes visibility here; every other value
        // leaves the button as it was set above.
        int tp = usetType;

        // 类型为2时显示设置按钮
        switch (tp) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                ViewUtils.showViews(View.VISIBLE, im_share);
                break;
        }
        // 设置小组图片
        ImageUtil.show1(im_head, bean.images);
        // -------->添加公告列表
        postings.addAll(bean.postings);
        // 刷新适配器
        ggAdapter.notifyDataSetChanged();


        /*
            公告列表
         */
        lv_gonggao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // Shares position with the post columns, and GONGGAO results update postings at
                // this index.
                position = itemPosition;
                XiaoZuHeadInfo_201807.PostingsBean postingsBean = postings.get(itemPosition);
                Intent intent;
                intent = new Intent(XiaozuDetailsActivity_2018_07_25.this, CommentDetailsActivity.class);
                intent.putExtra("pId", postingsBean.pId);
                startActivityForResult(intent, GONGGAO);
            }
        });

        /*
            配置头部数据
         */
        tv_ming_num.setText("-");
        // 隐藏冠军和隐藏冠军的人名
        ViewUtils.showViews(View.INVISIBLE, tv_di, tv_ming);
        ViewUtils.showViews(View.VISIBLE, tv_di, tv_ming);
        //
        if (TextUtils.isEmpty(bean.rankList)) {
            // An empty rankList shows a dash.
            tv_ming_num.setText("-");
        } else {
            tv_ming_num.setText(bean.rankList);
        }
        // The dialog is shown again for the post-list request that follows, and getData's
        // callbacks dismiss it.
        loadingDialog.show();
        // The post list is requested only after a header has parsed. page is already 1 here
        // because onRefresh or a settings change set it when sending the header request.
        getData();
    }
    /// //////////////////////////刷新加载更多 点击事件/////////
    /**
     * 刷新
     */
    public void onRefresh() {
        // page is 0 until the posted task runs, then becomes 1 once the header request is sent.
        // With no network, a toast shows, page stays 0 and nothing is requested.
        page= 0;
        // Posted with a 5 ms delay on the main Handler, so the network check and the request run
        // after the current call returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_07_25.this)) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                initHttp();
                page = 1;
            }
        }, 5);
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        // When offline, loaded is reset and the spinner hidden, so a later scroll can try again
        // without the page number having moved.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(XiaozuDetailsActivity_2018_07_25.this)) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    loaded = true;
                    ViewUtils.showViews(View.INVISIBLE, mLoadingMoreImage);
                    return;
                }
                // The page is advanced only when online. getData rolls it back if it passes
                // totalPage or the request fails.
                page++;
                getData();
            }
        }, 5);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Stops requests past the last page. With totalPage 3 and page 4, page drops back to 3 and
        // nothing is sent. A totalPage of 0 turns this check off.
        if (page > totalPage && totalPage != 0) {
            page--;
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // type is fixed at 2, and tId carries the group id.
        params.put("currentPage", page);
        params.put("type", 2);
        params.put("tId", sid);
        HttpUtil.post(this, "https://api.health-app.example/json/postingList.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e("小组动态", json);
                XiaoZuListInfo xiaoZuListInfo = JsonUtil.parseJsonToBean(json, XiaoZuListInfo.class);
                if (xiaoZuListInfo != null) {
                    // totalPage is refreshed from every response, so the page checks in the scroll
                    // listener follow the server's count.
                    totalPage = xiaoZuListInfo.body.get(0).totalPage;
                    // 第一页时重新分配两列数据
                    if (page == 1) {
                        // 清空数据
                        objsBeans_1.clear();
                        objsBeans_2.clear();
                        // Page 1 rebuilds both columns from zero sums. Example with random values
                        // 5, 3 and 4: 5 goes to column 1 (0 <= 0), 3 goes to column 2 (5 > 0), and
                        // 4 goes to column 2 (5 > 3), leaving sums of 5 and 7.
                        listHigh1 = 0 ;
                        listHigh2 = 0 ;
                        List<XiaoZuListInfo.ObjsBean> objs = xiaoZuListInfo.body.get(0).objs;
                        // 放入当前较矮的一列
                        for (int i = 0 ; objs != null && i < objs.size();i++){
                            if(listHigh1<=listHigh2){
                                listHigh1 += objs.get(i).random ;
                                objsBeans_1.add(objs.get(i));
                            }else{
                                listHigh2 += objs.get(i).random ;
                                objsBeans_2.add(objs.get(i));
                            }
                        }

                        // The feed title and footer are hidden when page 1 has no posts.
                        if (objs == null || objs.size() == 0) {
                            ViewUtils.showViews(View.GONE, tv_title_dongtai, mListFooter);
                        } else {
                            ViewUtils.showViews(View.VISIBLE, tv_title_dongtai, mListFooter);
                        }

                    } else {
                        // 加载更多 objs
                        List<XiaoZuListInfo.ObjsBean> objs = xiaoZuListInfo.body.get(0).objs;
                        // Later pages keep the running sums, so new posts are balanced against the
                        // existing totals of both columns.
                        for (int i = 0 ; i < objs.size() ; i++) {
                            if(listHigh1<=listHigh2){
                                listHigh1 += objs.get(i).random ;
                                objsBeans_1.add(objs.get(i));
                            }else{
                                listHigh2 += objs.get(i).random ;
                                objsBeans_2.add(objs.get(i));
                            }
                        }
                    }
                    LogUtil.e("objsBeans_1_size",""+objsBeans_1.size());
                    LogUtil.e("objsBeans_2_size",""+objsBeans_2.size());
                    oneAdapter.notifyDataSetChanged();
                    twoAdapter.notifyDataSetChanged();

                } else {
                    LogUtil.e("Json解析失败", "公告列表Json");
                }
                // Counts toward showView, which also resets loaded for the next load-more.
                loadingDialog.dismiss();
                showView(1);
            }
            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(App.getContext(), msg);
                // A failed later page rolls page back, so the same page is requested next time.
                // Page 1 is left as it is.
                if (page > 1) {
                    page--;
                }
                showView(1);
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that are RESULT_OK and carry data are handled. Any other result reaches
        // neither the switch nor the superclass call.
        if (resultCode == RESULT_OK && data != null) {
            LogUtil.e("requestCode==", "" + requestCode);
            switch (requestCode) {
                case SENDPOST:
                    boolean isfamily = data.getBooleanExtra("isfamily", false);
                    LogUtil.e("小组发帖==", "" + isfamily);
                    if (isfamily) {
                        onRefresh();
                    }
                    break;
                case SETING:
                    boolean ischange = data.getBooleanExtra("ischange", false);
                    LogUtil.e("小组设置==", "" + ischange);
                    if (ischange) {
                        // Unlike onRefresh, this sets page to 1 directly and skips the network
                        // check.
                        page = 1;
                        initHttp();
                    }
                    break;
                case OBJS1://item点击详情页面返回 页面刷新
                    XiaoZuListInfo.ObjsBean bean1 = null;
                    // Only readNum is updated, from readNowCount, which defaults to 0 when the
                    // extra is absent.
                    int readNowCount  = data.getIntExtra("readNowCount", 0);
                    bean1 = objsBeans_1.get(position);
                    LogUtil.e("readNowCount1==", ""+readNowCount);
                    if (bean1 != null) {
                        bean1.readNum = readNowCount;
                        oneAdapter.notifyDataSetChanged();
                    }
                    break;
                case OBJS2://item点击详情页面返回 页面刷新
                    XiaoZuListInfo.ObjsBean bean2 = null;
                    int readNowCount2  = data.getIntExtra("readNowCount", 0);
                    LogUtil.e("readNowCount2==", ""+readNowCount2);
                    bean2 = objsBeans_2.get(position);
                    if (bean2 != null) {
                        bean2.readNum = readNowCount2;
                        twoAdapter.notifyDataSetChanged();
                    }
                    break;
                case GONGGAO:
                    XiaoZuHeadInfo_201807.PostingsBean postingsBean1 = null;
                    // Of the values read here, only readNowCount is written to the announcement,
                    // and then the list is redrawn.
                    postingsBean1 = postings.get(position);
                    if(postingsBean1 != null) {
                        LogUtil.e("onActivityResult","notifyDataSetChanged");
                        boolean zanStatus = data.getBooleanExtra("zanStatus",false);
                        int status = data.getIntExtra("zanNowStatus", 0);
                        int snum = data.getIntExtra("zanNowCount", 0);
                        int commentNum = data.getIntExtra("commentNum", 0);
                        int readNowCount1 = data.getIntExtra("readNowCount", 0);
                        //更新view显示
                        LogUtil.e("赞了没有",""+zanStatus);
                        postingsBean1.readNum = readNowCount1;

                        ggAdapter.notifyDataSetChanged();
                    }else{
                        LogUtil.e("onActivityResult","adapter==null");
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the program screen for the given group id.
     */
    private void gotoFangAn(String sid) {
        Intent intent = new Intent(this, ProgramActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
    }
    /**
     * Announcements with typeV2 equal to 1 open the sign-up dialog with the post id and text.
     * Every other type opens the comment detail page with the id and title, without waiting for a
     * result.
     */
    private void gotoGongGao(XiaoZuHeadInfo.PostingsBean bean) {
        if (bean.typeV2 == 1) {// 如果是报名票据的公告
            new MyDialogXiaoZuSignup(this, bean.pId, bean.context).show();
        } else {
            Intent intent;
            intent = new Intent(this, CommentDetailsActivity.class);
            intent.putExtra("pId", bean.pId);
            intent.putExtra("title", bean.title);
            startActivity(intent);
        }

    }
    /**
     * 修改小组头部信息
     */
    public void onEventMainThread(EventInGongGao eventInGongGao) {
        // Reloads the header. initData then requests posts for whatever page is current at that
        // moment.
        initHttp();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    // 设置fg显示
    private void showView(int i) {
        // Every call resets loaded and adds i to viewNUm. The scroll view stays hidden until the
        // total reaches 2.
        loaded = true;
        viewNUm += i ;
        if(viewNUm >= 2){
            ViewUtils.showViews(View.VISIBLE, my_scroll_view);
        }else{
            ViewUtils.showViews(View.GONE, my_scroll_view);
        }
    }

    /**
     * 显示发帖按钮
     */
    private void setJoinBtn() {
        // Shows the post button whenever a header loads; no membership check is made here.
        ViewUtils.showViews(View.VISIBLE, im_send);
    }
}
