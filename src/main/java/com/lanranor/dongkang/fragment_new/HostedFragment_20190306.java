/*
 * Builds a dashboard for one user id with four sections: an energy tree with collectible water
 * drops, a card of pending letters with a team avatar wall, four health-data tiles, and a list of
 * habit punch cards. initData picks the uid and fires four independent HTTP posts. Their callbacks
 * fill the view fields bound in inithead, so the sections can finish in any order and each one
 * fails on its own. A main-thread Handler applies the energy counter, the tree prompt (hidden
 * again 3000 ms after it shows) and the letter badge. EventBus events, activity results and swipe
 * refresh re-run all or some of the loaders.
 */
package com.lanranor.dongkang.fragment_new;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.CollectInfo;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.EventTarget;
import com.lanranor.dongkang.info.EventTree;
import com.lanranor.dongkang.info.EventgetUnreadMessageCount;
import com.lanranor.dongkang.info.Lableinfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.SwitchHostedInfo;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.info_new.AddDataEvent;
import com.lanranor.dongkang.info_new.CommonVoiceInfo;
import com.lanranor.dongkang.info_new.HabitListMyInfo;
import com.lanranor.dongkang.info_new.HostedDataBean;
import com.lanranor.dongkang.info_new.HostedTreeBean;
import com.lanranor.dongkang.info_new.HostedXinBean;
import com.lanranor.dongkang.info_new.home.HomeTeamActivity;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity;
import com.lanranor.dongkang.ui.user.MyFamilyActivity201902;
import com.lanranor.dongkang.ui_new.IntegralRecordListActivity;
import com.lanranor.dongkang.ui_new.dare_punch.DareListActivity;
import com.lanranor.dongkang.ui_new.mydata.MyDataListActivity;
import com.lanranor.dongkang.ui_new.mydata.SomeDataActivity;
import com.lanranor.dongkang.ui_new.mydata.WriteTargetActivity;
import com.lanranor.dongkang.ui_new.plan.HostedListActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.punch.ManagePlanEvent;
import com.lanranor.dongkang.ui_new.punch.NewPunchSActivity;
import com.lanranor.dongkang.ui_new.tree_new.ExchangeListActivity;
import com.lanranor.dongkang.ui_new.tree_new.TreeFuLiActivity;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuHeaderHandler;
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuPalyImgsAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.MyDialogSwitchHostedLabel;
import com.lanranor.dongkang.utils.MyDialogTreeUpgrade;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.WaterView;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.DeviceConfig;

import de.greenrobot.event.EventBus;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Deprecated dashboard fragment; it implements SwipeRefreshLayout.OnRefreshListener so that a pull
 * gesture, wired in initUI, lands in onRefresh and reloads every section.
 */
@Deprecated
public class HostedFragment_20190306 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes compared in onActivityResult. PROCESSING_LETTER is also used as a Handler
     * message code; the Handler and the activity-result path are separate channels, so sharing the
     * value does not mix them.
     */
    private static final int ADDTATA = 2;
    private static final int MANAGER = 12;
    private static final int MAVINCARD = 6;
    /**
     * Handler message that copies currentEnergy, maxEnergy and allEnergy into the counter text and
     * the round progress bar.
     */
    private static final int DATA_REFRESH = 3;
    private static final int PROCESSING_LETTER = 8;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * User whose data every request posts. initData sets it from the fragment arguments or from
     * preferences before any loader runs.
     */
    long uid;
    /**
     * Read once from preferences in initUI and appended to the web data-view URLs built in
     * initOnClick.
     */
    String idCode;
    String name;
    String relationBZ;
    AnimationDrawable animaition;
    private LinearLayout id_list_plan;
    PopupWindow popupWindow_y;
    View pop_view;
    View rl_null;
    ProgressBar progress;
    String portraitUrl;
    RelativeLayout rl_shame;
    RelativeLayout rl_rool_touxiang;
    ImageView im_jdt, im_tree, im_tree_bj, im_trre_more;
    TextView tv_nl_num;
    TextView tv_shame;
    TextView tv_tree_msg;
    /**
     * Drop list handed to WaterView. It is cleared before each refill so a reload replaces the
     * drops instead of appending to them.
     */
    List<HostedTreeBean.Energy0Bean> mWaters = new ArrayList<>();
    /**
     * Nominal tree canvas height in pixels: screen width scaled by 1280/890. Every drop Y position
     * passed to WaterView is a fraction of this value.
     */
    int mYheight;
    PopupWindow popupWindow_tree;
    TextView tv_name_day;
    TextView tv_tiwen;
    WaterView mWaterView;
    RelativeLayout rl_xin;
    TextView tv_xin_num;
    TextView tv_xin_title;
    TextView tv_xin_byname;
    /**
     * Queue of pending letters. Index 0 is the letter shown on the card and the one opened when
     * the card is tapped; the PROCESSING_LETTER message pops it.
     */
    public List<HostedXinBean.SchedulesBean> schedulesList = new ArrayList<>();
    ImageView im_data_up_more;
    ImageView im_punch_more;
    ImageView im_switch_zu;
    TextView tv_num_tz;
    TextView tv_num_bs;
    TextView tv_num_xy;
    TextView tv_num_xt;
    RelativeLayout rl_data_tz;
    RelativeLayout rl_data_bs;
    RelativeLayout rl_data_xy;
    RelativeLayout rl_data_xt;
    private ShareBusiness mShareBusiness;
    private String ruleUrl;
    private String shareUrl, sharezy, shareTitle, shareImg;

    TextView tv_name_who;
    private String xinNullMsg = "暂无新来信。";
    /**
     * Badge count from the home response. It also gates the letter card tap, which only navigates
     * when the count is positive.
     */
    private int scheduleNum;
    /**
     * Handler created with the no-argument constructor, so it binds to the Looper of the thread
     * that builds the fragment. Every view update it makes runs there, in the order the messages
     * were posted.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The counter shows currentEnergy, while the bar uses maxEnergy as its range and
                // allEnergy as its fill. For example, max 100 and all 40 fill 40% of the ring
                // whatever currentEnergy is.
                case DATA_REFRESH:
                    tv_nl_num.setText("" + currentEnergy);
                    progress.setMax(maxEnergy);
                    progress.setProgress(allEnergy);
                    break;
                // Sent 3000 ms after a prompt appears. It closes the tree popup if one is up,
                // clears isShowPopUp so the next prompt starts fresh, and hides the inline message
                // text.
                case CLOSE_PROMPT:
                    if (popupWindow_tree != null && popupWindow_tree.isShowing()) {
                        popupWindow_tree.dismiss();
                    }
                    isShowPopUp = false;
                    ViewUtils.showViews(View.GONE, tv_tree_msg);
                    break;
                // The text comes from msg.obj, so obj must be non-null because toString is called
                // on it. Only a non-empty text is shown, and only then is the matching
                // CLOSE_PROMPT scheduled 3000 ms later.
                case SHOW_PROMPT:
                    isShowPopUp = true;
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        tv_tree_msg.setText(msg.obj.toString());
                        ViewUtils.showViews(View.VISIBLE, tv_tree_msg);
                        Message message_ = new Message();
                        message_.what = CLOSE_PROMPT;
                        mHandler.sendMessageDelayed(message_, 3000);
                    }
                    break;
                // Badge rules shared with initDataXin. Above 9 the badge uses the "plus"
                // background with no digits, 0 or less shows the plain background with no digits,
                // and 1 to 9 prints the number. For example, 12 shows the plus icon and 3 shows
                // "3".
                case PROCESSING_LETTER:
                    if (scheduleNum > 9) {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
                        ViewUtils.showViews(View.VISIBLE, tv_xin_num);
                        tv_xin_num.setText("");
                    } else if (scheduleNum <= 0) {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
                        ViewUtils.showViews(View.VISIBLE, tv_xin_num);
                        tv_xin_num.setText("");
                    } else {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
                        ViewUtils.showViews(View.VISIBLE, tv_xin_num);
                        tv_xin_num.setText("" + scheduleNum);
                    }
                    // 去掉已处理的一条，再显示下一条
                    if (schedulesList.size() > 0) {
                        schedulesList.remove(0);
                    }
                    // After the pop, an empty queue falls back to the empty-state title and a
                    // blank sender line, so the card never shows a letter that was already
                    // handled.
                    if (schedulesList.size() > 0) {
                        tv_xin_title.setText(schedulesList.get(0).mark);
                        tv_xin_byname.setText(schedulesList.get(0).info);
                    } else {
                        tv_xin_title.setText("暂无新来信。");
                        tv_xin_byname.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These compile-time constants can be used inside the Handler above their declaration because
     * static final fields belong to the class, not to the order of field initialisation.
     */
    private static final int SHOW_PROMPT = 5;
    private static final int CLOSE_PROMPT = 4;
    /**
     * First body entry of the home response. It stays null until that request succeeds, which is
     * why the ask button and the letter card check it before reading team or letter data.
     */
    HostedXinBean.BodyBean hostedBodyBean;
    RelativeLayout rl_lable;
    ImageView id_lable_btn_close;
    TextView id_lable_btn_set;
    TextView tv_name_h;
    ImageView im_touxiang_h;
    View ll_my_family;
    ImageView im_fanhui;
    /**
     * True when another screen opened this fragment with arguments. It switches the uid source to
     * those arguments and makes the back and family buttons finish the host activity.
     */
    boolean isTripartite = false;
    /**
     * Pixel distance from the top of the tree canvas to the band where drops sit. It is recomputed
     * on every tree load from the server's position fraction.
     */
    int STAGEDISTANCE = 0;
    /**
     * Horizontal span, as fractions of the canvas width, that the grid layout spreads across when
     * the drop count is not between 1 and 5.
     */
    float DUO_START_X = 0.06f, DUO_END_X = 0.85f;
    /**
     * Grid resolution for the many-drop layout: 20 X columns, and 10 Y steps whose 9 interior
     * values become candidate rows.
     */
    int LINE_NUM_X = 20;
    int LINE_NUM_Y = 10;
    /**
     * Height in pixels of the vertical band the grid layout fills (156dp). It is evaluated once,
     * when the fragment instance is created.
     */
    float DUO_START_Y = 0, DUO_END_Y = DensityUtil.dp2px_F(getContext(), 156);

    /**
     * Inflates the layout into the base class's view field, then binds widgets and listeners, and
     * returns the root for BaseFragment to attach.
     */
    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_hoste_20190306, null);
        initUI();
        return view;
    }

    TextView tv_unit_tz;
    TextView tv_unit_bs;
    TextView tv_unit_xy;
    TextView tv_unit_xt;

    /**
     * Registers with EventBus here and unregisters in onDestroy, so events reach onEventMainThread
     * only between those two points. idCode is read once at this point and not refreshed on swipe.
     */
    private void initUI() {
        EventBus.getDefault().register(this);
        idCode = PrefUtil.getString("idCode", "", App.getContext());
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_custom_make);
        // Hands this fragment to SwipeRefreshUtil as the refresh listener for the pull gesture.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, mActivity, this);
        id_list_plan = (LinearLayout) $(R.id.id_list_plan);

        inithead();
    }

    View im_xin_more;

    /**
     * Creates the share helper and binds every view field that the loaders and listeners write. It
     * must run before any network callback, or those callbacks would touch null views.
     */
    private void inithead() {

        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(getActivity());

        rl_shame = (RelativeLayout) $(R.id.rl_shame);
        tv_shame = (TextView) $(R.id.tv_shame);

        im_trre_more = (ImageView) $(R.id.im_trre_more);
        im_tree_bj = (ImageView) $(R.id.im_tree_bj);
        im_tree = (ImageView) $(R.id.im_tree);

        tv_nl_num = (TextView) $(R.id.tv_nl_num);
        im_jdt = (ImageView) $(R.id.im_jdt);
        progress = (ProgressBar) $(R.id.progress_round);
        rl_rool_touxiang = (RelativeLayout) $(R.id.rl_rool_touxiang);
        tv_tree_msg = (TextView) $(R.id.tv_tree_msg);
        tv_name_day = (TextView) $(R.id.tv_name_day);
        tv_tiwen = (TextView) $(R.id.tv_tiwen);
        mWaterView = (WaterView) $(R.id.wv_water);
        ViewUtils.showViews(View.GONE, tv_tree_msg);

        rl_xin = (RelativeLayout) $(R.id.rl_xin);
        tv_xin_num = (TextView) $(R.id.tv_xin_num);
        im_xin_more = (View) $(R.id.im_xin_more);
        tv_xin_title = (TextView) $(R.id.tv_xin_title);
        tv_xin_byname = (TextView) $(R.id.tv_xin_byname);

        im_data_up_more = (ImageView) $(R.id.im_data_up_more);
        tv_num_tz = (TextView) $(R.id.tv_num_tz);
        tv_num_bs = (TextView) $(R.id.tv_num_bs);
        tv_num_xy = (TextView) $(R.id.tv_num_xy);
        tv_num_xt = (TextView) $(R.id.tv_num_xt);
        tv_unit_tz = (TextView) $(R.id.tv_unit_tz);
        tv_unit_bs = (TextView) $(R.id.tv_unit_bs);
        tv_unit_xy = (TextView) $(R.id.tv_unit_xy);
        tv_unit_xt = (TextView) $(R.id.tv_unit_xt);
        rl_data_tz = (RelativeLayout) $(R.id.rl_data_tz);
        rl_data_bs = (RelativeLayout) $(R.id.rl_data_bs);
        rl_data_xy = (RelativeLayout) $(R.id.rl_data_xy);
        rl_data_xt = (RelativeLayout) $(R.id.rl_data_xt);

        im_punch_more = (ImageView) $(R.id.im_punch_more);
        im_switch_zu = (ImageView) $(R.id.im_switch_zu);
        tv_name_who = (TextView) $(R.id.tv_name_who);

        rl_null = (View) $(R.id.rl_null);
        rl_lable = (RelativeLayout) $(R.id.rl_lable);
        id_lable_btn_close = (ImageView) $(R.id.id_lable_btn_close);
        id_lable_btn_set = (TextView) $(R.id.id_lable_btn_set);
        tv_name_h = (TextView) $(R.id.tv_name_h);
        im_touxiang_h = (ImageView) $(R.id.im_touxiang_h);
        ll_my_family = (View) $(R.id.ll_my_family);
        im_fanhui = (ImageView) $(R.id.im_fanhui);

    }

    /**
     * Entry point for loading, also re-run by onRefresh and by a successful WXPayEvent. It
     * resolves the uid, shows the avatar, starts the four loaders and reattaches the click
     * listeners.
     */
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isTripartite = arguments.getBoolean("isTripartite", false);
        }
        LogUtil.e("列表过来的", isTripartite + "");
        // Arguments win only when isTripartite is true. Bundle getters return 0 or the given
        // default when a key is absent, so a missing "uid" loads user 0.
        if (isTripartite) {
            //第三方跳转
            uid = getArguments().getLong("uid");
            portraitUrl = arguments.getString("images", "");
            name = arguments.getString("name", "");
            relationBZ = arguments.getString("relationBZ", "");

            LogUtil.e("列表过来的uid", uid + "");
            // Only the tripartite path gives the back icon a listener; in self mode it is left
            // without one here.
            im_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            //自己打开
            uid = PrefUtil.getLong("uid", 0, getContext());
            portraitUrl = PrefUtil.getString("portraitUrl", "", App.getContext());
        }
        ImageUtil.showCircle(im_touxiang_h, portraitUrl);
        // The four requests run independently. A slow or failed one leaves its section unchanged
        // while the others still render.
        initHttpTree();
        initHttpHome();
        initHttpData();
        initHttpPunch();

        // Re-run on every refresh. setOnClickListener replaces the previous listener, so listeners
        // do not pile up.
        initOnClick();
    }

    /**
     * Stops the spinner at once instead of waiting for the requests. The reload then happens in
     * the background with no spinner feedback.
     */
    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(false);
        initData();
    }

    //----------------------------------------------树的数据 111111------------------------------------------
    private void initHttpTree() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/energyTreeInfoV2.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "树", result);
                HostedTreeBean retBean = JsonUtil.parseJsonToBean(result, HostedTreeBean.class);
                if (retBean != null) {
                    initDataTree(retBean);
                } else {
                    LogUtil.e("树", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    /**
     * Energy values shared by the tree load, the collect response and the DATA_REFRESH handler
     * case; the handler reads them when the message is processed.
     */
    int currentEnergy = 0, allEnergy = 0, maxEnergy = 0;
    /**
     * Keyword texts from the tree response, rotated one per call by showPopUpTree2.
     */
    public List<String> wordsList;

    /**
     * Lays out the tree and its drops from the first body entry; an empty body leaves the section
     * untouched. Worked example on a 1080 px wide screen: mYheight = 1080 * 1280 / 890 = 1553
     * after integer division.
     */
    private void initDataTree(HostedTreeBean treeBean) {
        mYheight = DensityUtil.getScreenWidth(getContext()) * 1280 / 890;

        // 26dp lifts the drop band above the point the server's position fraction marks; this is
        // 78 px at density 3.
        float treeHei = DensityUtil.dp2px(getContext(), 26);

        if (treeBean != null) {
            if (treeBean.body != null && treeBean.body.size() != 0) {
                HostedTreeBean.BodyBean bodyBean = treeBean.body.get(0);
                // Share, rule and report fields are cached here for the popup menu, shareTo and
                // goGZ, which read them later without refetching.
                todayReport = bodyBean.todayReport;
                ruleUrl = bodyBean.ruleUrl;
                shareUrl = bodyBean.shareUrl;
                shareImg = bodyBean.shareIcon;
                sharezy = bodyBean.msg;
                shareTitle = bodyBean.title;
                currentEnergy = bodyBean.currentEnergy;
                maxEnergy = bodyBean.maxEnergy;
                allEnergy = bodyBean.allEnergy;
                wordsList = bodyBean.keyWords;

                // The energy views are updated through the Handler rather than directly, so they
                // change in the same ordered queue as the other dashboard messages.
                Message message_ = new Message();
                message_.what = DATA_REFRESH;
                mHandler.sendMessage(message_);

                // adjustViewBounds with max and min height keeps the tree image between 78dp and
                // 110dp tall while preserving its aspect ratio.
                im_tree.setAdjustViewBounds(true);
                im_tree.setMaxHeight(DensityUtil.dp2px(getContext(), 110));
                im_tree.setMinimumHeight(DensityUtil.dp2px(getContext(), 78));

                ImageUtil.show_tree(im_tree, bodyBean.iconImg);
                ImageUtil.show_tree_bj(im_tree_bj, bodyBean.backImage);
                // Copies energy0 element by element; energy0 must be non-null because its size is
                // read.
                mWaters.clear();
                for (int i = 0; i < bodyBean.energy0.size(); i++) {
                    mWaters.add(bodyBean.energy0.get(i));
                }
                // Band offset = canvas height times server fraction, minus the lift. Example:
                // mYheight 1553, position 0.5 and lift 78 give 776.5 - 78 = 698.5, which the int
                // cast truncates to 698.
                STAGEDISTANCE = (int) (mYheight * bodyBean.position - treeHei);

                // Three base rows relative to the band: 4dp above it, 30dp below it, and at it. At
                // density 3 with STAGEDISTANCE 698 they are 686, 788 and 698 px.
                float _y = DensityUtil.dp2px_F(getContext(), -4) + STAGEDISTANCE;
                float _y2 = DensityUtil.dp2px_F(getContext(), 30) + STAGEDISTANCE;
                float base_y3 = DensityUtil.dp2px_F(getContext(), 0);
                float _y3 = base_y3 + STAGEDISTANCE;
                LogUtil.e("几个阶段==", bodyBean.energy0.size() + "");
                LogUtil.e("距离STAGEDISTANCE==", STAGEDISTANCE + "");
                LogUtil.e("基准y5_3==", base_y3 + "");
                LogUtil.e("mYheight==", mYheight + "");

                // Each row is turned into a fraction of the canvas height. Continuing the example,
                // 686/1553 ≈ 0.4417, 788/1553 ≈ 0.5074 and 698/1553 ≈ 0.4494.
                float y_ = _y / mYheight;
                float y_2 = _y2 / mYheight;
                float y_3 = _y3 / mYheight;
                LogUtil.e("基准y_1==", y_ + "");
                LogUtil.e("基准y_2==", y_2 + "");
                LogUtil.e("基准y_3==", y_3 + "");

                // For 1 to 5 drops each count gets a fixed X list and a Y list of the same length,
                // built from the three rows. Higher rows and lower rows alternate so that
                // neighbouring drops do not line up.
                if (mWaters.size() == 5) {
                    List<Float> integers = WaterView.X_MORE_5_DING;
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integers);

                    List<Float> integerslist = Arrays.asList(y_, y_2, y_3, y_2, y_3);
                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerslist);
                } else if (mWaters.size() == 4) {
                    List<Float> integers = Arrays.asList(0.077f, 0.312f, 0.546f, 0.781f);
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integers);

                    List<Float> integerslist = Arrays.asList(y_, y_2, y_3, y_2);
                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerslist);
                } else if (mWaters.size() == 3) {
                    List<Float> integers = Arrays.asList(0.147f, 0.429f, 0.720f);
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integers);

                    List<Float> integerslist = Arrays.asList(y_2, y_3, y_2);
                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerslist);
                } else if (mWaters.size() == 2) {
                    List<Float> integers = Arrays.asList(0.147f, 0.429f);
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integers);

                    List<Float> integerslist = Arrays.asList(y_2, y_3);
                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerslist);
                } else if (mWaters.size() == 1) {
                    List<Float> integers = Arrays.asList(0.429f);
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integers);

                    List<Float> integerslist = Arrays.asList(y_3);
                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerslist);
                } else {
                    List<Float> integerslist = Arrays.asList(y_, y_2, y_3, y_2, y_3);
                    mWaterView.set_Y_MORE_5_DING(integerslist);

                    // 横向等分出候选 X 位置
                    List<Float> integerList = new ArrayList<Float>();
                    float START_X = DUO_START_X;
                    float END_X = DUO_END_X;

                    // Column step = (0.85 - 0.06) / 20 = 0.0395. The loop yields 20 values from
                    // 0.06 to 0.06 + 19 * 0.0395 = 0.8105, so END_X itself is never produced.
                    float abs = (END_X - START_X) / LINE_NUM_X;
                    integerList.add(START_X);
                    for (int i = 1; i < LINE_NUM_X; i++) {
                        START_X += abs;
                        integerList.add(START_X);
                    }
                    mWaterView.setX_MAX_CHOSE_RANDOMS_DING(integerList);

                    // 纵向等分出候选 Y 位置
                    List<Float> integerListY = new ArrayList<Float>();
                    float START_Y = DUO_START_Y;
                    float END_Y = DUO_END_Y;
                    int LINE_NUM_Y_ = LINE_NUM_Y;
                    // The band start and end are turned into fractions. With START_Y 0 the step is
                    // END_Y / (10 * mYheight); for example 468 px over 1553 gives about 0.0301.
                    float STAGEDISTANCE_new = (STAGEDISTANCE + START_Y) / mYheight;
                    float END_Y_new = (STAGEDISTANCE + END_Y) / mYheight;
                    float abs_y = (END_Y_new - STAGEDISTANCE_new) / LINE_NUM_Y_;

                    // j runs from 1 to 9, so the 9 rows lie strictly inside the band: neither its
                    // top edge nor its bottom edge becomes a candidate.
                    for (int j = 1; j < LINE_NUM_Y; j++) {
                        float aFloat = abs_y * j;
                        LogUtil.e("加的Y=",(END_Y_new +aFloat)+"");
                        integerListY.add(aFloat +STAGEDISTANCE_new);
                    }

                    mWaterView.setY_MAX_CHOSE_RANDOMS_DING(integerListY);
                }

                // Positions and the animation flag are configured before setWaters hands over the
                // drop list, so the drops are placed using this load's lists.
                mWaterView.setOpenAnimtion(true);
                mWaterView.setWaters(mWaters);
            }
        }
    }

    //---------------------------信件和班级  首页222222----------------------------------
    private void initHttpHome() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/homeUserV4.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "信封", result);
                HostedXinBean retBean = JsonUtil.parseJsonToBean(result, HostedXinBean.class);
                if (retBean != null) {
                    initDataXinAndTeam(retBean);
                } else {
                    LogUtil.e("信封", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    String bestUserId;
    String trueName;
    String userImg;

    /**
     * Applies the first home body entry. The label bar, family text, goal text and ask or open
     * button are set first; then the team and letter sections are refreshed.
     */
    private void initDataXinAndTeam(HostedXinBean xinBean) {
        if (xinBean != null && xinBean.body != null && xinBean.body.size() != 0) {
            hostedBodyBean = xinBean.body.get(0);

            // The tagging prompt shows only when the server flag equals 1; any other value hides
            // it.
            if (hostedBodyBean.showMeteDataAlert == 1) {
                ViewUtils.showViews(View.VISIBLE, rl_lable);
            } else {
                ViewUtils.showViews(View.GONE, rl_lable);
            }

            // Zero or a negative family count selects the "add family" label; any positive count
            // selects the "family list" label.
            if (hostedBodyBean.familyCount <= 0) {
                tv_name_h.setText("添加家人");
            } else {
                tv_name_h.setText("家人列表");
            }

            tv_shame.setText(hostedBodyBean.purpose);// 目标

            // signStatus 1 sets layoutType 1, which makes the button open the team letter screen.
            // Anything else sets layoutType 0, which opens the sign-up screen. The tv_tiwen
            // listener branches on this value.
            if (hostedBodyBean.signStatus == 1) {
                layoutType = 1;
                tv_tiwen.setText("去提问");
                ViewUtils.showViews(View.VISIBLE, tv_tiwen);
            } else {
                tv_tiwen.setText("去开通");
                // Here a missing isOtherAccount preference reads as false, so the open button
                // shows unless the flag was stored as true.
                if (PrefUtil.getBoolean("isOtherAccount", false, App.getContext())) {
                    // 代理账号隐藏开通按钮
                    ViewUtils.showViews(View.GONE, tv_tiwen);
                } else {
                    ViewUtils.showViews(View.VISIBLE, tv_tiwen);
                }
                layoutType = 0;
                tv_name_day.setText(hostedBodyBean.sysMsg);// 未开通显示系统消息

                //头像墙
                rl_rool_touxiang.removeAllViews();
                int v20 = DensityUtil.dp2px(getContext(), 20);
                int v30 = DensityUtil.dp2px(getContext(), 30);
                if (hostedBodyBean.mavinImgs != null && hostedBodyBean.mavinImgs.size() > 0) {
                    for (int i = hostedBodyBean.mavinImgs.size() - 1; i >= 0; i--) {
                        View viewItem = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                        ImageView im_touxiang = (ImageView) viewItem.findViewById(R.id.im_touxiang);
                        ImageView im_v = (ImageView) viewItem.findViewById(R.id.im_v);
                        ViewUtils.showViews(View.INVISIBLE, im_v);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v30, v30);
                        layoutParams.setMargins(v20 * i, 0, 0, 0);
                        viewItem.setLayoutParams(layoutParams);
                        ImageUtil.showCircle(im_touxiang, hostedBodyBean.mavinImgs.get(i));
                        rl_rool_touxiang.addView(viewItem);
                    }
                }
            }

            // The first team is shown by default. When a team list exists, its name and avatars
            // replace the system message and the wall that the unsigned branch just drew.
            initDataTeam(0);
            initDataXin();
        }
    }

    /**
     * Shows team pos in the day line and rebuilds the avatar wall from its images. It returns
     * early with no teams; otherwise pos must be a valid index into teamList.
     */
    private void initDataTeam(int pos) {
        if (hostedBodyBean.teamList == null || hostedBodyBean.teamList.size() == 0) {
            return;
        }

        int v20 = DensityUtil.dp2px(getContext(), 20);
        int v30 = DensityUtil.dp2px(getContext(), 30);

        // These three values come from the displayed team entry and are overwritten whenever a
        // team is shown.
        bestUserId = hostedBodyBean.teamList.get(pos).bestId;
        trueName = hostedBodyBean.teamList.get(pos).trueName;
        userImg = hostedBodyBean.teamList.get(pos).userImg;

        tv_name_day.setText(hostedBodyBean.teamList.get(pos).teamName);
        // 团队头像墙
        rl_rool_touxiang.removeAllViews();
        if (hostedBodyBean.teamList != null && hostedBodyBean.teamList.size() > 0 && hostedBodyBean.teamList.get(pos).mavinImgs != null && hostedBodyBean.teamList.get(pos).mavinImgs.size() > 0) {
            for (int i = hostedBodyBean.teamList.get(pos).mavinImgs.size() - 1; i >= 0; i--) {
                View viewItem = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                ImageView im_touxiang = (ImageView) viewItem.findViewById(R.id.im_touxiang);
                ImageView im_v = (ImageView) viewItem.findViewById(R.id.im_v);
                ViewUtils.showViews(View.INVISIBLE, im_v);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v30, v30);
                layoutParams.setMargins(v20 * i, 0, 0, 0);
                viewItem.setLayoutParams(layoutParams);
                ImageUtil.showCircle(im_touxiang, hostedBodyBean.teamList.get(pos).mavinImgs.get(i));
                rl_rool_touxiang.addView(viewItem);
            }
        }
    }

    /**
     * Applies the server letter count with the same badge rules as the PROCESSING_LETTER case,
     * then replaces the queue with the server list and shows its head, or the empty-state text
     * when there are no schedules.
     */
    private void initDataXin() {
        scheduleNum = hostedBodyBean.scheduleNum;
        if (scheduleNum > 9) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText("");
        } else if (scheduleNum <= 0) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText("");
        } else {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText(scheduleNum + "");
        }
        schedulesList.clear();
        if (hostedBodyBean.schedules == null || hostedBodyBean.schedules.size() == 0) {
            tv_xin_title.setText("暂无新来信。");
            tv_xin_byname.setText("");
        } else {
            schedulesList.addAll(hostedBodyBean.schedules);// 默认显示第一条
            tv_xin_title.setText(schedulesList.get(0).mark);
            tv_xin_byname.setText(schedulesList.get(0).info);
        }
    }

    //   ------------------------------------- 健康数据  首页3333------------------------------------------------------------------------------------------------------------------------------
    private void initHttpData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/getUserInfoV4.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "数据", result);

                HostedDataBean retBean = JsonUtil.parseJsonToBean(result, HostedDataBean.class);
                if (retBean != null) {
                    initDataData(retBean);
                } else {
                    LogUtil.e("数据", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    /**
     * Fills the four tiles from the first body entry. Each empty reading shows "-" and hides its
     * unit label, so a dash never appears with a unit next to it.
     */
    private void initDataData(HostedDataBean dataBean) {

        if (dataBean != null && dataBean.body != null && dataBean.body.size() != 0) {
            HostedDataBean.BodyBean bodyBean = dataBean.body.get(0);
            String Tizhong = bodyBean.Tizhong;// 体重
            String buNum = bodyBean.buNum;// 步数
            String lowVoltage = bodyBean.lowVoltage;// 血压-低压
            String highPressure = bodyBean.highPressure;// 血压-高压
            String result = bodyBean.result;// 血糖

            if (TextUtils.isEmpty(Tizhong)) {
                Tizhong = "-";
                ViewUtils.showViews(View.GONE, tv_unit_tz);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_unit_tz);
            }

            if (TextUtils.isEmpty(buNum)) {
                buNum = "-";
                ViewUtils.showViews(View.GONE, tv_unit_bs);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_unit_bs);
            }

            if (TextUtils.isEmpty(result)) {
                result = "-";
                ViewUtils.showViews(View.GONE, tv_unit_xt);
            } else {
                ViewUtils.showViews(View.VISIBLE, tv_unit_xt);
            }

            // Blood pressure is printed high over low. With only one side present the other
            // becomes "-", so high 120 with no low shows "120/-"; with both missing the tile shows
            // a single "-".
            if (TextUtils.isEmpty(lowVoltage) && TextUtils.isEmpty(highPressure)) {
                tv_num_xy.setText("-");
                ViewUtils.showViews(View.GONE, tv_unit_xy);
            } else {
                if (TextUtils.isEmpty(lowVoltage)) {
                    lowVoltage = "-";
                }
                if (TextUtils.isEmpty(highPressure)) {
                    highPressure = "-";
                }
                tv_num_xy.setText(highPressure + "/" + lowVoltage);
                ViewUtils.showViews(View.VISIBLE, tv_unit_xy);
            }

            tv_num_tz.setText("" + Tizhong);
            tv_num_bs.setText("" + buNum);
            tv_num_xt.setText("" + result);

        } else {
            tv_num_tz.setText("-");
            tv_num_bs.setText("-");
            tv_num_xt.setText("-");
            tv_num_xy.setText("-");
        }
    }

    //   ------------------------------------ 打卡  首页4444----------------------------------------------------------------------------------------------------------------------------
    private void initHttpPunch() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(DeviceConfig.context, "https://api.healthapp.example/json/habitList.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的打卡列表", result);

                HabitListMyInfo retBean = JsonUtil.parseJsonToBean(result, HabitListMyInfo.class);
                // A null, bodyless or empty response clears any old cards and swaps the list for
                // the empty-state view.
                if (retBean == null || retBean.body == null || retBean.body.size() == 0) {
                    LogUtil.e("我的打卡列表", "没有数据");
                    id_list_plan.removeAllViews();
                    ViewUtils.showViews(View.VISIBLE, rl_null);
                    ViewUtils.showViews(View.GONE, id_list_plan);
                } else {
                    ViewUtils.showViews(View.GONE, rl_null);
                    ViewUtils.showViews(View.VISIBLE, id_list_plan);
                    initDataPunch(retBean);
                }
                // Sets the static twoShow flag on HostedFragment after every successful response,
                // whether or not the list was empty.
                HostedFragment.twoShow = true;
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the card list from scratch on each load: old cards are removed and one inflated
     * card is added per habit, in response order.
     */
    private void initDataPunch(HabitListMyInfo retBean) {
        List<HabitListMyInfo.BodyBean> body = retBean.body;
        id_list_plan.removeAllViews();
        for (int i = 0; i < body.size(); i++) {
            HabitListMyInfo.BodyBean obj = body.get(i);
            View convertView = View.inflate(App.getContext(), R.layout.plan_hddk_item, null);
            ImageView im_dabj = (ImageView) $(convertView, R.id.im_dabj);
            ImageView im_yidaka = (ImageView) $(convertView, R.id.im_yidaka);
            TextView tv_join_num = (TextView) $(convertView, R.id.tv_join_num);
            TextView tv_punch_type = (TextView) $(convertView, R.id.tv_punch_type);
            TextView tv_add = (TextView) $(convertView, R.id.tv_add);
            View rl_jkdk_root = (View) $(convertView, R.id.rl_jkdk_root);
            TextView tv_water = (TextView) $(convertView, R.id.tv_water);
            RelativeLayout rl_rool_touxiang = (RelativeLayout) $(convertView, R.id.rl_rool_touxiang);
            RelativeLayout ll_water = (RelativeLayout) $(convertView, R.id.ll_water);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Card width is screen width minus 30dp, and height keeps a 690:218 ratio. For
            // example, 1080 - 90 = 990 px wide gives 990 * 218 / 690 = 312 px tall after integer
            // division.
            int width = OtherUtils.getShieldingWidth(mActivity) - DensityUtil.dp2px(mActivity, 30);
            layoutParams.width = width;
            layoutParams.height = width * 218 / 690;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            im_dabj.setLayoutParams(layoutParams);

            tv_join_num.setText(obj.joinNum + "人参加");
            // The join count text is filled, but its view is hidden right after, so it never shows
            // on this card.
            ViewUtils.showViews(View.GONE, tv_join_num);
            ImageUtil.show(im_dabj, obj.img);

            // clickStatus 1 marks the habit as punched: the done badge shows and the reward is
            // hidden. Otherwise the reward shows as "+" plus energyValue, for example "+5".
            if (obj.clickStatus == 1) {
                ViewUtils.showViews(View.VISIBLE, im_yidaka);
                ViewUtils.showViews(View.INVISIBLE, ll_water);
            } else {
                ViewUtils.showViews(View.INVISIBLE, im_yidaka);
                ViewUtils.showViews(View.VISIBLE, ll_water);
                tv_water.setText("+" + obj.energyValue);
            }
            ViewUtils.showViews(View.VISIBLE, tv_punch_type);
            ViewUtils.showViews(View.GONE, tv_add);
            // Type 2 gets the assigned-by-manager tag; every other type gets the self-chosen tag.
            if (obj.type == 2) {
                tv_punch_type.setText("#健管指定#");
            } else {
                tv_punch_type.setText("#自选#");
            }
            rl_jkdk_root.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToActivity(obj);
                        }
                    }
            );
            // Long press asks for confirmation before deleting and returns true, which consumes
            // the gesture so the tap listener does not also open the punch screen.
            rl_jkdk_root.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            LogUtil.e("item", "长按");
                            final MyDialog myDialog = new MyDialog(mActivity, "是否删除该打卡项");
                            myDialog.show();
                            myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                    delHabit(obj);
                                }
                            });
                            return true;
                        }
                    }
            );
            rl_rool_touxiang.removeAllViews();
            RelativeLayout rl_add_tx = (RelativeLayout) $(convertView, R.id.rl_add_tx);
            RecyclerView recyclerView = (RecyclerView) $(convertView, R.id.recyclerView);
            ImageView im_touxiang_1 = (ImageView) $(convertView, R.id.im_touxiang_1);
            ImageView im_touxiang_2 = (ImageView) $(convertView, R.id.im_touxiang_2);
            ViewUtils.showViews(View.VISIBLE, rl_add_tx);
            // The avatar strip for the card is set up from the habit's user images; obj.userImgs
            // must be non-null because initAvatar reads its size.
            initAvatar(obj.userImgs, recyclerView, im_touxiang_1, im_touxiang_2);

            id_list_plan.addView(convertView);
        }
    }

    /**
     * Fills one card's horizontal avatar strip. A negative right offset of 5dp makes neighbouring
     * avatars overlap, and the strip is aligned to the parent's end edge.
     */
    private void initAvatar(List<String> urls, RecyclerView recyclerView, ImageView im_touxiang_1, ImageView im_touxiang_2) {
        final int outRectLeft = -DensityUtil.dp2px(App.getContext(), 5);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = outRectLeft;
            }
        };
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        ViewUtils.showViews(View.VISIBLE, recyclerView);
        RelativeLayout.LayoutParams layoutParams_ = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams_.addRule(RelativeLayout.ALIGN_PARENT_END);
        recyclerView.setLayoutParams(layoutParams_);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        XiaozuPalyImgsAdapter adapter = new XiaozuPalyImgsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        FadeInAnimator animator = new FadeInAnimator();
        // Added items appear almost at once (1 ms) while removed items fade out over 500 ms, as
        // the strip rotates avatars.
        animator.setAddDuration(1);
        animator.setRemoveDuration(500);
        recyclerView.setItemAnimator(animator);
        // Five or fewer URLs are all shown and the two side images are hidden. With more, the
        // first five go to list1 and the rest to list2; for example 8 URLs give list1 = indices
        // 0–4 and list2 = 5–7. Both lists are then handed to XiaozuHeaderHandler.
        if (urls.size() <= 5) {
            adapter.notifyDataSetChanged(urls);
            ViewUtils.showViews(View.INVISIBLE, im_touxiang_1, im_touxiang_2);
        } else {
            // 前5个直接显示，其余交给 XiaozuHeaderHandler
            List<String> list1 = new ArrayList<String>();
            List<String> list2 = new ArrayList<String>();
            for (int i = 0; i < urls.size(); i++) {
                if (i < 5) {
                    list1.add(urls.get(i));
                } else {
                    list2.add(urls.get(i));
                }
            }
            adapter.notifyDataSetChanged(list1);
            new XiaozuHeaderHandler(recyclerView, adapter, im_touxiang_1, im_touxiang_2, list1, list2).start(0, true, 1);
        }
    }

    //   ----------------------------------------------------------------------------------------------------------------------------------------
    TextView hosted_msg;

    /**
     * Attaches every dashboard click handler; each one is wrapped in NoDoubleClickListener
     * constructed with 1000.
     */
    private void initOnClick() {

        ll_my_family.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "我的家人");
                // When opened from another screen, the family entry closes the host activity
                // instead of opening the family list.
                if (isTripartite) {
                    getActivity().finish();
                } else {
                    startActivity(MyFamilyActivity201902.class, uid);
                }
            }
        });
        id_lable_btn_close.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                ViewUtils.showViews(View.GONE, rl_lable);
            }
        });
        // Setting tags first fetches the label list; the chosen tags are submitted from the dialog
        // callback in initHttpLable.
        id_lable_btn_set.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                initHttpLable();
            }
        });


        im_trre_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                showPopUp(v);
            }
        });

        // Does nothing until the home response has arrived. Signed users (layoutType 1) write to
        // the first team, with its tid and mid, or get a toast when no team exists yet. Unsigned
        // users go to the team sign-up screen.
        tv_tiwen.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (hostedBodyBean == null) {
                    return;
                }

                String name = "";
                if (layoutType == 1) {
                    if (hostedBodyBean.teamList != null && hostedBodyBean.teamList.size() > 0) {
                        HostedXinBean.TeamListBean teamListBean = hostedBodyBean.teamList.get(0);
                        name = OtherUtils.addString(name, teamListBean.teamName, "专家团队");
                        startActivity(SendManageNoteActivity.class, "from", "xiexin", "title", name, "tid", teamListBean.tid, "mid", teamListBean.mid);
                    } else {
                        ToastUtil.show(App.getContext(), "正在为你分配专家团队");
                    }
                } else {
                    startActivity(HomeTeamActivity.class, uid);
                    LogUtil.e(TAG, "没有签约,去开通");
                }
            }
        });


        // Opens the head of the letter queue only when the home data exists and the count is
        // positive. It relies on schedulesList holding at least one entry whenever scheduleNum is
        // above 0.
        rl_xin.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                if (hostedBodyBean != null && scheduleNum > 0) {
                    gotoGLJHDetails(schedulesList.get(0).sid);
                } else {
                    ToastUtil.show(App.getContext(), "暂无新来信信");
                }
            }
        });

        im_xin_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(HostedListActivity.class, uid);
            }
        });
        im_data_up_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(MyDataListActivity.class, uid);
            }
        });


        // Steps and blood pressure open the web data view directly, with types 0 and 2 in both the
        // URL and myDataType. Blood sugar and weight go through goMyDataActivity instead.
        rl_data_bs.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                String loadUrl = "https://m.healthapp.example/app_native/mini_program/data_show.html?uid=" + uid + "&idCode=" + idCode + "&type=" + 0;
                Intent intent_ = new Intent(getContext(), WebViewX5Activity.class);
                intent_.putExtra("path", loadUrl);
                intent_.putExtra("loadUrl", loadUrl);
                intent_.putExtra("myDataType", 0);//运动步数
                intent_.putExtra("titleType", 8);
                intent_.putExtra("title", "运动数据");
                intent_.putExtra("uid", uid);
                startActivity(intent_);
            }
        });
        rl_data_xy.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                String loadUrl = "https://m.healthapp.example/app_native/mini_program/data_show.html?uid=" + uid + "&idCode=" + idCode + "&type=" + 2;
                Intent intent_ = new Intent(getContext(), WebViewX5Activity.class);
                intent_.putExtra("path", loadUrl);
                intent_.putExtra("loadUrl", loadUrl);
                intent_.putExtra("myDataType", 2);//血压
                intent_.putExtra("titleType", 8);
                intent_.putExtra("title", "血压数据");
                intent_.putExtra("uid", uid);
                startActivity(intent_);
            }
        });

        rl_data_xt.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                goMyDataActivity("2");//血糖
            }
        });

        rl_data_tz.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                goMyDataActivity("3");//体重
            }
        });

        im_punch_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(DareListActivity.class, uid);
            }
        });

        rl_shame.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "写一句话");
                startActivity(WriteTargetActivity.class);
            }
        });
    }

    // ------------------------------------------------树首页 111111-------------------------------------------------------------------------------------

    private void httpCollect(final int stageNum, String elid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("elid", elid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/collectEnergy.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("收集", result);
                CollectInfo collectInfo = JsonUtil.parseJsonToBean(result, CollectInfo.class);
                if (collectInfo != null && collectInfo.body != null && collectInfo.body.size() != 0) {
                    if ("1".equals(collectInfo.status)) {
                        currentEnergy = collectInfo.body.get(0).currentEnergy;
                        allEnergy = collectInfo.body.get(0).allEnergy;

                        Message message_ = new Message();
                        message_.what = DATA_REFRESH;
                        mHandler.sendMessage(message_);

                        if (collectInfo.body.get(0).upStatus == 1) {
                            new MyDialogTreeUpgrade(getActivity(), collectInfo.body.get(0).iconImg, new MyDialogTreeUpgrade.OnCallback() {

                                @Override
                                public void onBack() {

                                    LogUtil.e("msg", "disss");
                                    initHttpTree();
                                }
                            }).show();
                        }
                    } else {
                        ToastUtil.show(getContext(), collectInfo.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {

            }
        });
    }

    View tx_fx, tx_lb, tx_gz, tx_mx, tx_fl;

    /**
     * Builds a new menu popup on every tap, anchored 65dp left of and 50dp below the tapped view,
     * and dims the window to 0.6 while it is open. Each entry dismisses the popup and restores
     * full alpha before it acts.
     */
    private void showPopUp(View v) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_view = inflater.inflate(R.layout.activity_add_bank_card_pop_tree2, null);

        tx_fx = findView(pop_view, R.id.tx_fx);
        tx_lb = findView(pop_view, R.id.tx_lb);
        tx_gz = findView(pop_view, R.id.tx_gz);
        tx_mx = findView(pop_view, R.id.tx_mx);
        tx_fl = findView(pop_view, R.id.tx_fl);

        tx_fl.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                startActivity(TreeFuLiActivity.class, uid);
            }
        });
        tx_mx.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                startActivity(IntegralRecordListActivity.class, uid);
            }
        });
        // Sharing needs the share URL from the last tree load; without one the entry only logs.
        tx_fx.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                } else {
                    LogUtil.e("msg", "没有分享地址");
                }
            }
        });
        tx_lb.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                startActivity(ExchangeListActivity.class, uid);
            }
        });
        tx_gz.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1.0f);
                goGZ();
            }
        });

        popupWindow_y = new PopupWindow(pop_view, DensityUtil.dp2px(getContext(), 98), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //      设置点击popwindow外屏幕其它地方消失
        popupWindow_y.setFocusable(true);
        popupWindow_y.setTouchable(true); // 设置popupwindow可点击
        popupWindow_y.setOutsideTouchable(true); // 设置popupwindow外部可点击
        // setOutsideTouchable together with a background drawable is what lets an outside tap
        // close the popup, which then fires the dismiss listener that restores alpha.
        popupWindow_y.setBackgroundDrawable(getResources().getDrawable(R.drawable.tree_popoverbg));
        // 获取按钮在屏幕上的位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow_y.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        setBackgroundAlpha(0.6f);
        popupWindow_y.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtil.dp2px(getContext(), 65), location[1] + DensityUtil.dp2px(getContext(), 50));
        popupWindow_y.update();
    }

    /**
     * Rotating index into wordsList. It only grows, and the modulo keeps reads in range.
     */
    private int positionWord = 0;
    boolean isShowPopUp = false;

    /**
     * Shows the next keyword through the Handler. If a prompt is already up, its pending close is
     * cancelled first, so the new text gets its own full 3000 ms. With 3 words the indices cycle
     * 0, 1, 2, 0 and so on.
     */
    private void showPopUpTree2() {
        if (wordsList != null && wordsList.size() > 0) {

            if (isShowPopUp) {
                LogUtil.e(TAG, "还在弹窗");
                mHandler.removeMessages(CLOSE_PROMPT);
            }

            int index = positionWord % wordsList.size();
            String s = wordsList.get(index);

            positionWord++;
            Message message_ = new Message();
            message_.what = SHOW_PROMPT;
            message_.obj = s;
            mHandler.sendMessage(message_);
        }
    }

    /**
     * Toggles a prompt popup anchored 100dp left of and 60dp above the view. A call while one is
     * showing only dismisses it, and the dismiss listener then clears the flag. A new popup is
     * non-focusable and non-touchable, and CLOSE_PROMPT removes it after 3000 ms.
     */
    private void showPopUpTree(View v) {
        if (isShowPopUp) {
            LogUtil.e(TAG, "弹窗没关闭");

            popupWindow_tree.dismiss();
        } else {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            hosted_msg = (TextView) inflater.inflate(R.layout.pop_hosted_msg, null);
            popupWindow_tree = new PopupWindow(hosted_msg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow_tree.setFocusable(false);
            popupWindow_tree.setTouchable(false);
            popupWindow_tree.setOutsideTouchable(false);
            // 获取锚点在屏幕上的位置
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            popupWindow_tree.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShowPopUp = false;
                }
            });
            LogUtil.e("弹出位置location[0]==", location[0] + "");
            LogUtil.e("弹出位置location[1]==", location[1] + "");
            popupWindow_tree.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - DensityUtil.dp2px(getContext(), 100), location[1] - DensityUtil.dp2px(getContext(), 60));
            isShowPopUp = true;
            popupWindow_tree.update();

            Message message_ = new Message();
            message_.what = CLOSE_PROMPT;
            mHandler.sendMessageDelayed(message_, 3000);
        }
    }

    /**
     * Sets the host window's alpha. Exactly 1 clears FLAG_DIM_BEHIND and any other value adds it;
     * the exact float compare works because callers pass the literals 1.0f and 0.6f.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }

    // ---------------------------------------------------------信件 222222---------------------------------------------------------------------------------------------

    private void gotoGLJHDetails(String sid) {
        LogUtil.e("点击了sid==", sid);
        Intent intent = new Intent(getContext(), DietaryManagementPlanActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("from", "home");
        intent.putExtra("uid", uid);
        // Using PROCESSING_LETTER as the request code means onActivityResult reloads the letters
        // after the plan screen.
        startActivityForResult(intent, PROCESSING_LETTER);

    }

    /**
     * Runs the share SDK's result handling while mShareBusiness exists, so after onDestroy nothing
     * is forwarded to it. Dashboard reactions need RESULT_OK and a non-null intent.
     */
    @Override
    public void onActivityResult(int request, int result, Intent in) {
        super.onActivityResult(request, result, in);
        LogUtil.e("添加的数据request", request + "");
        LogUtil.e("添加的数据result", result + "");
        if (mShareBusiness != null) {
            UMShareAPI.get(getContext()).onActivityResult(request, result, in);
        }
        FragmentActivity mActivity = this.mActivity;
        if (result == FragmentActivity.RESULT_OK && in != null) {
            switch (request) {
                case ADDTATA:
                    Boolean add = in.getBooleanExtra("add", false);
                    LogUtil.e("添加的数据", add + "");
                    break;
                case MANAGER:
                    in.getBooleanExtra("isManager", false);
                    break;
                // A letter was handled on the plan screen, so the home data is refetched and the
                // queue and badge rebuilt.
                case PROCESSING_LETTER:
                    initHttpHome();
                    break;
                case MAVINCARD:
                    in.getBooleanExtra("mavin_card", false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * greenrobot EventBus delivers to methods named onEventMainThread on the main thread, so each
     * branch can touch views directly. Each event type reloads only the section it concerns;
     * EventTarget sets the goal text without a request.
     */
    public void onEventMainThread(Object event) {
        if (event != null) {
            if (event instanceof EventNewMsg) {
                "msg_one".equals(((EventNewMsg) event).getMsg());
            } else if (event instanceof WXPayEvent) {
                WXPayEvent messageEvent = (WXPayEvent) event;
                boolean b = messageEvent.isB();
                // Only a WXPayEvent whose flag is true triggers the full reload; false is ignored.
                if (b) {
                    initData();
                }
            } else if (event instanceof AddDataEvent) {

                initHttpData();
            } else if (event instanceof EventgetUnreadMessageCount) {
                // 不处理
            } else if (event instanceof ManagePlanEvent) {
                initHttpHome();
            } else if (event instanceof UpdateHome) {
                initHttpTree();
                initHttpPunch();
            } else if (event instanceof EventTree) {
                initHttpTree();
            } else if (event instanceof EventTarget) {
                EventTarget event_target = (EventTarget) event;
                tv_shame.setText(event_target.getMsg());
            }
        }
    }

    /**
     * Needs a network connection; otherwise it shows a toast and stops. An empty summary or title
     * gets default text, which is written back into the fields and kept for later shares. A
     * missing image URL falls back to the bundled app drawable.
     */
    private void shareTo() {
        if (!NetworkStateUtil.instance().isNetworkConnected(getContext())) {
            ToastUtil.show(getContext(), "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
            }
        });
        if (TextUtils.isEmpty(sharezy)) {
            sharezy = "我在悦行种下了一颗能量树，邀你一起加入！";
        }
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "悦行能量树";
        }
        if (TextUtils.isEmpty(shareImg)) {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
            LogUtil.e("img1", "没图");
        } else {
            mShareBusiness.setContent(shareTitle, sharezy, shareUrl, shareImg);
            LogUtil.e("img1", "有图" + shareImg);
        }
        mShareBusiness.openSharePanel();
    }

    // --------------------------------------打卡------------------------------------------------------------

    private void delHabit(HabitListMyInfo.BodyBean data) {
        Map<String, Object> map = new HashMap<>();
        map.put("hid", data.hId);

        HttpUtil.post(mActivity, "https://api.healthapp.example/json/delHabit.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("删除健康习惯", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    LogUtil.e("删除健康习惯", "删除成功");
                    initHttpPunch();
                }
            }

            @Override
            public void onError(Exception e, String error) {
            }
        });
    }

    /**
     * Opens the punch screen for one habit with its ids and name; isCanPunch is always passed as
     * true from this dashboard.
     */
    private void goToActivity(HabitListMyInfo.BodyBean obj) {
        Intent intent = new Intent(mActivity, NewPunchSActivity.class);
        intent.putExtra("hId", obj.hId);
        intent.putExtra("dhid", obj.dhId);
        intent.putExtra("title", obj.name);
        intent.putExtra("isCanPunch", true);
        startActivity(intent);
    }

    /**
     * Maps the tile code to the page type and title: "0"→0, "1"→2, "2"→1, "3"→4, and anything else
     * gives type 0 with an empty title. For example, the weight tile passes "3", so the URL gets
     * type=4.
     */
    private void goMyDataActivity(String dataType) {
        int type = 0;
        String title;
        if ("0".equals(dataType)) {
            title = "运动数据";
        } else if ("1".equals(dataType)) {
            type = 2;
            title = "血压数据";
        } else if ("2".equals(dataType)) {
            type = 1;
            title = "血糖数据";
        } else if ("3".equals(dataType)) {
            type = 4;
            title = "身体数据";
        } else {
            title = "";
        }
        Intent intent = new Intent(getContext(), SomeDataActivity.class);
        // idCode is read from preferences again here, so this URL uses the stored value even if it
        // changed after initUI cached the field.
        intent.putExtra("path", "https://m.healthapp.example/app_native/mini_program/data_show.html?idCode="
                + PrefUtil.getString("idCode", "", App.getContext()) + "&uid=" + uid + "&type=" + type);
        intent.putExtra("dataType", dataType);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    /**
     * Unregisters from EventBus and releases the share listener. mShareBusiness is set to null so
     * that a late onActivityResult no longer forwards to the share SDK.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mShareBusiness != null) {
            mShareBusiness.removeListener(getActivity());
            mShareBusiness = null;
        }
    }

    /**
     * Opens the energy rules page in the web view; without a rule URL from the tree response it
     * does nothing.
     */
    private void goGZ() {
        if (TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        Intent intent_ = new Intent(getContext(), WebViewX5Activity.class);
        intent_.putExtra("path", ruleUrl);
        intent_.putExtra("loadUrl", ruleUrl);
        intent_.putExtra("title", "能量规则");
        intent_.putExtra("uid", uid);
        startActivity(intent_);
    }

    /**
     * Today's report object from the tree response, replaced on every tree load.
     */
    CommonVoiceInfo todayReport;

    /**
     * Fetches the tag list with uid in the query and shows the picker. Selected ids are used as
     * indexes into info.body. Each one adds an "&mids=" parameter, so ids {0, 2} produce two mids
     * entries in the Set's iteration order; an empty selection sends nothing.
     */
    private void initHttpLable() {
        String url = "https://api.healthapp.example/json/meteDateList2.htm?uid=" + uid;
        loadingDialog.show();
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("标签result=", result);
                final Lableinfo info = JsonUtil.parseJsonToBean(result, Lableinfo.class);
                if (info != null) {
                    new MyDialogSwitchHostedLabel(getActivity(), info.body)
                            .show(new MyDialogSwitchHostedLabel.OnConfirmnClick() {
                                @Override
                                public void onSelectIds(Set<Integer> ids) {
                                    if (ids != null && ids.size() != 0) {
                                        String parma = "";
                                        for (Integer id : ids) {
                                            String mName = info.body.get(id).mName;
                                            String mid = info.body.get(id).mid;
                                            parma += ("&mids=" + mid);
                                            LogUtil.e("已选标签", mName + "=id=" + mid);
                                        }

                                        String url = "https://api.healthapp.example/json/updateMeteV2.htm?uid=" + uid + parma;
                                        submitHttpLable(url);
                                    }
                                }
                            });
                }
                // The loading dialog is closed right after the picker opens; the picker does not
                // wait on it.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Submits the built tag URL. A status of "1" hides the tag prompt; retBean.status must be
     * non-null because equals is called on it.
     */
    private void submitHttpLable(String url) {
        loadingDialog.show();
        HttpUtil.post(getContext(), url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("打标签url", result);
                SimpleInfo retBean = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (retBean != null && retBean.status.equals("1")) {
                    LogUtil.e(TAG, "打标签成功");
                    ViewUtils.showViews(View.GONE, rl_lable);
                } else {
                    LogUtil.e("json封装出错", "打标签");
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Set by initDataXinAndTeam from signStatus; 1 sends the ask button to the team letter screen,
     * and 0 to sign-up.
     */
    private int layoutType = 0;

    // -----------------------------------------------数据labase2---------------------------------------------------------------------------------------------
    private void initSwitchHostedData(SwitchHostedInfo homeSwitchHostedInfo) {
        SwitchHostedInfo.BodyBean bodyBean = homeSwitchHostedInfo.body.get(0);
        if (bodyBean == null)
            return;

        int scheduleNum = bodyBean.scheduleNum;
        if (scheduleNum > 9) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText("");
        } else if (scheduleNum <= 0) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText("");
        } else {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE, tv_xin_num);
            tv_xin_num.setText(scheduleNum + "");
        }

        schedulesList.clear();
        if (bodyBean.schedules == null || bodyBean.schedules.size() == 0) {
            tv_xin_title.setText("暂无新来信。");
            tv_xin_byname.setText("");
        } else {
            schedulesList.addAll(bodyBean.schedules);// 默认显示第一条
            tv_xin_title.setText(schedulesList.get(0).mark);
            tv_xin_byname.setText(schedulesList.get(0).info);
        }
    }

    /**
     * Posts uid and tid, sent as a string, to record a report play; the response is only logged.
     */
    public void getPlayTodayReport(String tid) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("tid", "" + tid);
        HttpUtil.post(getContext(), "https://api.healthapp.example/json/playTodayReport.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + "点击播放", result);
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("获取今日播报人数 onError", e.getMessage());
            }
        });
    }

    /**
     * When the account flag is set, copies the bf_ backup values back into the main uid, idCode,
     * trueName and portraitUrl keys and clears the flag. The flag is read with default true here,
     * so an absent flag also triggers the restore, using the backups' defaults.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount", true, App.getContext());
        LogUtil.e(TAG + "还原账号H", "" + isOtherAccount);
        if (isOtherAccount) {
            long bf_uid = PrefUtil.getLong("bf_uid", 0, App.getContext());
            String bf_idCode = PrefUtil.getString("bf_idCode", "", App.getContext());
            String bf_trueName = PrefUtil.getString("bf_trueName", "", App.getContext());
            String bf_portraitUrl = PrefUtil.getString("bf_portraitUrl", "", App.getContext());
            LogUtil.e(TAG + "还原账号H", "" + bf_uid);
            LogUtil.e(TAG + "还原账号H", "" + bf_trueName);
            LogUtil.e(TAG + "还原账号H", "" + bf_idCode);
            LogUtil.e("还原账号H", "" + bf_portraitUrl);
            PrefUtil.putLong("uid", bf_uid, App.getContext());
            PrefUtil.putString("idCode", bf_idCode, App.getContext());
            PrefUtil.putString("trueName", bf_trueName, App.getContext());
            PrefUtil.putString("portraitUrl", bf_portraitUrl, App.getContext());
            PrefUtil.putBoolean("isOtherAccount", false, App.getContext());
        }
    }
}
