/*
 * Shows a health home page for one user: an energy tree with collectable drops, letters from an
 * expert team, the latest body measurements and a habit list, all inside one ListView whose header
 * holds everything except the habits. initUI binds the views and registers for EventBus, and
 * initData must come after it. initData then picks the uid and fires four independent POST
 * requests. Each reply is parsed into a bean and written only to its own section's views. Energy
 * numbers, the timed tree bubble and the letter badge are changed through mHandler.
 * Pull-to-refresh, EventBus events and activity results rerun all of the loading or just one
 * section of it.
 */
package com.lanranor.dongkang.fragment_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lanranor.dongkang.ui_new.adapter.HDDKAdaper;
import com.lanranor.dongkang.ui_new.habit.HealthHabitActivity_201901;
import com.lanranor.dongkang.ui_new.mydata.MyDataListActivity;
import com.lanranor.dongkang.ui_new.mydata.UploadDataActivity;
import com.lanranor.dongkang.ui_new.mydata.WriteTargetActivity;
import com.lanranor.dongkang.ui_new.plan.HostedListActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.punch.ManagePlanEvent;
import com.lanranor.dongkang.ui_new.tree_new.ExchangeListActivity;
import com.lanranor.dongkang.ui_new.tree_new.TreeFuLiActivity;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inherits mActivity, view, loadingDialog, TAG and the $, findView and startActivity helpers, none
 * of which are declared here. As the refresh listener, it reloads the page when the list is pulled
 * down.
 */
@Deprecated
public class HostedFragment_20190114 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Handler message codes: DATA_REFRESH redraws the energy figures, and SHOW_PROMPT and
     * CLOSE_PROMPT open and close the tree bubble.
     */
    private static final int DATA_REFRESH = 3;
    /**
     * Used both as a Handler code and as the request code in gotoGLJHDetails, so onActivityResult
     * can tell when a letter screen returns.
     */
    private static final int PROCESSING_LETTER = 8;
    /**
     * Request codes checked in onActivityResult; for MAVINCARD, MANAGER and ADDTATA it only reads
     * the boolean extra.
     */
    private static final int MAVINCARD = 6;
    private static final int MANAGER = 12;
    private static final int ADDTATA = 2;
    private static final int SHOW_PROMPT = 5;
    private static final int CLOSE_PROMPT = 4;
    /**
     * Wraps id_list_plan; a pull calls onRefresh through SwipeRefreshUtil.
     */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Header row of id_list_plan; every view bound in inithead is looked up inside it, not in the
     * fragment root.
     */
    View mHeadView;
    TextView tv_nl_num;
    /**
     * Text bubble above the tree, shown by SHOW_PROMPT and hidden by CLOSE_PROMPT.
     */
    TextView tv_tree_msg;
    TextView tv_name_h;

    TextView tv_name_who;
    TextView tv_name_day;
    TextView tv_tiwen;
    ImageView im_data_up_more;
    TextView tv_xin_title;
    TextView tv_xin_byname;
    TextView tv_xin_num;
    View im_xin_more;
    ImageView im_tree_bj;
    ImageView im_tree;
    ImageView im_jdt;
    ImageView im_trre_more;
    RelativeLayout rl_data_tz;
    RelativeLayout rl_xin;
    RelativeLayout rl_shame;
    RelativeLayout rl_data_xt;
    ProgressBar progress;
    RelativeLayout rl_data_xy;
    RelativeLayout rl_data_bs;
    RelativeLayout rl_rool_touxiang;
    TextView tv_shame;
    /**
     * Receives the drop list and the candidate x and y fractions built in initDataTree.
     */
    WaterView mWaterView;
    TextView tv_unit_tz;
    TextView tv_unit_bs;
    TextView tv_unit_xt;
    TextView tv_unit_xy;
    TextView tv_num_tz;
    TextView tv_num_bs;
    TextView tv_num_xt;
    TextView tv_num_xy;
    /**
     * Label banner; it is shown when showMeteDataAlert is 1 and hidden again by its close button
     * or by a successful label save.
     */
    RelativeLayout rl_lable;
    ImageView id_lable_btn_close;
    TextView id_lable_btn_set;
    /**
     * First body element of the home reply; it stays null until initHttpHome succeeds, and the
     * click handlers check it before using it.
     */
    HostedXinBean.BodyBean hostedBodyBean;
    /**
     * Backing list shared with mPlanAdapter; it is cleared and refilled on each successful load
     * and shrunk by delHabit.
     */
    private List<HabitListMyInfo.BodyBean> taskList = new ArrayList<>();//任务
    /**
     * Drops copied from the tree reply and handed to mWaterView; its size picks the layout branch.
     */
    List<HostedTreeBean.Energy0Bean> mWaters = new ArrayList<>();
    /**
     * Pending letters; the first entry is the one shown in the header and opened when rl_xin is
     * tapped.
     */
    public List<HostedXinBean.SchedulesBean> schedulesList = new ArrayList<>();
    /**
     * 1 when signStatus is 1, otherwise 0; it decides whether tv_tiwen writes to the team or opens
     * the sign-up page.
     */
    private int layoutType = 0;
    /**
     * Placeholder title shown when there are no letters.
     */
    private final String xinNullMsg = "暂无新来信。";
    /**
     * Id whose data every request loads. It comes from the arguments on another person's page,
     * otherwise from preferences, where the default is 0.
     */
    long uid;
    private ListView id_list_plan;
    ImageView im_switch_zu;
    ImageView im_punch_more;
    ImageView im_touxiang_h;
    LinearLayout ll_my_family;
    ImageView im_fanhui;
    /**
     * Taken from the selected team in initDataTeam along with bestUserId.
     */
    String trueName;
    String userImg;
    /**
     * Badge count from the home reply: above 9 shows the plus badge, 0 or below an empty badge, 1
     * to 9 the number itself.
     */
    private int scheduleNum;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. The energy texts, the bubble and the badge change here rather than
     * straight from the request callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reads the shared energy fields when the message is handled, so the latest values
                // set by initDataTree or httpCollect are the ones drawn.
                case DATA_REFRESH:
                    tv_nl_num.setText(currentEnergy + "");
                    progress.setMax(maxEnergy);
                    progress.setProgress(allEnergy);
                    break;

                // Marks the bubble as shown before the text is set, so a quick second tap sees the
                // flag.
                case SHOW_PROMPT:
                    isShowPopUp = true;
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        tv_tree_msg.setText(msg.obj.toString());
                        ViewUtils.showViews(View.VISIBLE,tv_tree_msg);
                        Message msg2 = new Message();
                        msg2.what = CLOSE_PROMPT;
                        // Each shown word schedules its own close after 3000 ms. showPopUpTree2
                        // removes an older pending close first, so a new word gets the full time.
                        mHandler.sendMessageDelayed(msg2, 3000);
                    }

                    break;
                // Closes the popup opened by showPopUpTree if there is one, then clears the flag
                // and hides the text bubble.
                case CLOSE_PROMPT:
                    if (popupWindow_tree != null && popupWindow_tree.isShowing()) {
                        popupWindow_tree.dismiss();
                    }
                    isShowPopUp = false;
                    ViewUtils.showViews(View.GONE,tv_tree_msg);
                    break;
                case PROCESSING_LETTER:
                    // Same three badge cases as initDataXin: for example, 12 gives the plus badge
                    // with no text, 0 the plain badge with no text, and 4 the plain badge showing
                    // 4.
                    if (scheduleNum > 9) {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
                        ViewUtils.showViews(View.VISIBLE,tv_xin_num);
                        tv_xin_num.setText("");
                    } else if (scheduleNum <= 0) {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
                        ViewUtils.showViews(View.VISIBLE,tv_xin_num);
                        tv_xin_num.setText("");
                    } else {
                        tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
                        ViewUtils.showViews(View.VISIBLE,tv_xin_num);
                        tv_xin_num.setText(scheduleNum + "");
                    }
                    // Drops the head letter and shows the next one as the current entry.
                    if (schedulesList.size() > 0) {
                        schedulesList.remove(0);
                        tv_xin_title.setText(schedulesList.get(0).mark);
                        tv_xin_byname.setText(schedulesList.get(0).info);
                    } else {
                        tv_xin_title.setText(xinNullMsg);
                        tv_xin_byname.setText("");
                    }
                    break;
            }
        }
    };
    /**
     * Rebuilt on every initHttpPunch call, always over the same taskList.
     */
    HDDKAdaper mPlanAdapter;
    /**
     * Empty state for the habit list, shown when a load or a delete leaves no items.
     */
    View rl_null;
    /**
     * True when the arguments mark this as another person's page. It changes where uid comes from,
     * the header title, the back arrow and what the family button does.
     */
    boolean isTripartite = false;

    /**
     * Inflates the root layout and binds all views; the later loading code writes into these
     * views.
     */
    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_hoste_20190114, null);
        initUI();
        return view;
    }

    private void initUI() {
        // Registered once here and unregistered in onDestroy. Every posted event then reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        idCode = PrefUtil.getString("idCode", "", App.getContext());
        mSwipeLayout = $(R.id.id_swipe_custom_make);
        // Hooks the pull gesture to onRefresh through this fragment as listener.
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, mActivity, this);

        id_list_plan = $(R.id.id_list_plan);

        mHeadView = View.inflate(mActivity, R.layout.fragment_hosted_head_20190114, null);
        // Header and footer are added before initHttpPunch calls setAdapter, which older Android
        // versions require for ListView.
        id_list_plan.addHeaderView(mHeadView);
        addFootView();
        inithead();
    }

    /**
     * Creates the share helper before any popup can ask for it, then binds the header views by id
     * under mHeadView.
     */
    private void inithead() {
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(getActivity());
        rl_shame = $(mHeadView, R.id.rl_shame);
        tv_shame = $(mHeadView, R.id.tv_shame);
        im_trre_more = $(mHeadView, R.id.im_trre_more);
        im_tree_bj = $(mHeadView, R.id.im_tree_bj);
        im_tree = $(mHeadView, R.id.im_tree);
        // 能量
        tv_nl_num = $(mHeadView, R.id.tv_nl_num);
        im_jdt = $(mHeadView, R.id.im_jdt);
        progress = $(mHeadView, R.id.progress);
        // 团队
        rl_rool_touxiang = $(mHeadView, R.id.rl_rool_touxiang);
        // 提问
        tv_tree_msg = $(mHeadView, R.id.tv_tree_msg);
        tv_name_day = $(mHeadView, R.id.tv_name_day);
        tv_tiwen = $(mHeadView, R.id.tv_tiwen);

        mWaterView = $(mHeadView, R.id.wv_water);
        // The bubble starts hidden until a tree tap posts SHOW_PROMPT.
        ViewUtils.showViews(View.GONE, tv_tree_msg);
        //信  消息
        rl_xin = $(mHeadView, R.id.rl_xin);
        tv_xin_num = $(mHeadView, R.id.tv_xin_num);
        im_xin_more = $(mHeadView, R.id.im_xin_more);
        tv_xin_title = $(mHeadView, R.id.tv_xin_title);
        tv_xin_byname = $(mHeadView, R.id.tv_xin_byname);
        // 数据
        im_data_up_more = $(mHeadView, R.id.im_data_up_more);
        tv_num_tz = $(mHeadView, R.id.tv_num_tz);
        tv_num_bs = $(mHeadView, R.id.tv_num_bs);
        tv_num_xy = $(mHeadView, R.id.tv_num_xy);
        tv_num_xt = $(mHeadView, R.id.tv_num_xt);
        tv_unit_tz = $(mHeadView, R.id.tv_unit_tz);
        tv_unit_bs = $(mHeadView, R.id.tv_unit_bs);
        tv_unit_xt = $(mHeadView, R.id.tv_unit_xt);
        tv_unit_xy = $(mHeadView, R.id.tv_unit_xy);

        rl_data_tz = $(mHeadView, R.id.rl_data_tz);
        rl_data_bs = $(mHeadView, R.id.rl_data_bs);
        rl_data_xy = $(mHeadView, R.id.rl_data_xy);
        rl_data_xt = $(mHeadView, R.id.rl_data_xt);

        //  坚持不懈
        im_punch_more = $(mHeadView, R.id.im_punch_more);


        im_switch_zu = $(mHeadView, R.id.im_switch_zu);
        tv_name_who = $(mHeadView, R.id.tv_name_who);
        rl_null = $(mHeadView, R.id.rl_null);

        rl_lable = $(mHeadView, R.id.rl_lable);
        id_lable_btn_close = $(mHeadView, R.id.id_lable_btn_close);
        id_lable_btn_set = $(mHeadView, R.id.id_lable_btn_set);
        tv_name_h = $(mHeadView, R.id.tv_name_h);
        im_touxiang_h = $(mHeadView, R.id.im_touxiang_h);
        ll_my_family = $(mHeadView, R.id.ll_my_family);
        im_fanhui = $(mHeadView, R.id.im_fanhui);
    }

    private ShareBusiness mShareBusiness;
    /**
     * Height of the tree area in pixels, derived from the screen width in initDataTree; the drop
     * rows are fractions of it.
     */
    int mYheight;

    /**
     * Copied from the selected team in initDataTeam.
     */
    String bestUserId;
    String name;
    String relationBZ;

    /**
     * Runs on first load and again on refresh and on a WXPayEvent whose flag is true. Each run
     * reassigns the click listeners and rebuilds the habit adapter, so repeating it replaces state
     * instead of stacking it.
     */
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments the page falls back to the user's own data.
            isTripartite = arguments.getBoolean("isTripartite", false);
        }
        LogUtil.e("列表过来的", isTripartite + "");
        if (isTripartite) {
            // Another person's page takes uid, avatar, name and relation note from the arguments,
            // and the back arrow finishes the host activity.
            uid = getArguments().getLong("uid");
            portraitUrl = arguments.getString("images", "");
            name = arguments.getString("name", "");
            relationBZ = arguments.getString("relationBZ", "");

            ViewUtils.showViews(View.VISIBLE,im_fanhui);
            LogUtil.e("列表过来的uid", uid + "");
            im_fanhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // With a relation note, the title becomes the name followed by the note in full-width
            // brackets, joined by OtherUtils.addString.
            if (TextUtils.isEmpty(relationBZ)) {
                tv_name_h.setText(name);
            } else {
                tv_name_h.setText(OtherUtils.addString(name, "（", relationBZ, "）"));

            }

        } else {

            // Own page: a fixed title, no back arrow, and uid and avatar from preferences.
            tv_name_h.setText("家人列表");
            ViewUtils.showViews(View.GONE,im_fanhui);

            uid = PrefUtil.getLong("uid", 0, getContext());
            portraitUrl = PrefUtil.getString("portraitUrl", "", App.getContext());
        }
        // The avatar is drawn before the loads start, because it needs no request.
        ImageUtil.showCircle(im_touxiang_h, portraitUrl);
        // The four loads are independent and may finish in any order; each callback touches only
        // its own section.
        initHttpTree();
        initHttpHome();
        initHttpData();
        initHttpPunch();
        initOnClick();


    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, because the four loads report separately and none of
        // them ends the refresh.
        mSwipeLayout.setRefreshing(false);
        initData();
    }

    /**
     * Posts uid to the tree endpoint and passes a parsed reply to initDataTree. Network errors are
     * ignored, and parse failures are only logged.
     */
    private void initHttpTree() {
        String url = "https://api.healthapp.example/json/energyTreeInfoV2.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG + "树", s);
                HostedTreeBean treeInfo = JsonUtil.parseJsonToBean(s, HostedTreeBean.class);
                if (treeInfo != null) {
                    initDataTree(treeInfo);
                } else {
                    LogUtil.e("树", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String s) {

            }
        });
    }

    /**
     * Loads signing status, team, letters and the label flag for initDataXinAndTeam. It is also
     * rerun after a letter screen returns and on a ManagePlanEvent.
     */
    private void initHttpHome() {
        String url = "https://api.healthapp.example/json/homeUserV4.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG + "信封", s);
                HostedXinBean hostedInfo = JsonUtil.parseJsonToBean(s, HostedXinBean.class);
                if (hostedInfo != null) {
                    initDataXinAndTeam(hostedInfo);
                } else {
                    LogUtil.e("信封", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String s) {

            }
        });
    }

    /**
     * Loads the latest measurements for the four data tiles; it is rerun on an AddDataEvent.
     */
    private void initHttpData() {
        String url = "https://api.healthapp.example/json/getUserInfoV4.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpUtil.post(getContext(), url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG + "数据", s);
                HostedDataBean dataInfo = JsonUtil.parseJsonToBean(s, HostedDataBean.class);
                if (dataInfo != null) {
                    initDataData(dataInfo);
                } else {
                    LogUtil.e("数据", "Josn解析出错");
                }
            }

            @Override
            public void onError(Exception e, String s) {

            }
        });
    }

    /**
     * Makes a new adapter over taskList whose long press deletes that habit, then loads the habit
     * list under the loading dialog.
     */
    private void initHttpPunch() {
        mPlanAdapter = new HDDKAdaper(mActivity, taskList, true, new HDDKAdaper.OnLongClickListener() {
            @Override
            public void setOnLongClickListener(HabitListMyInfo.BodyBean bodyBean, int position) {
                LogUtil.e("msg", "1长按" + position + "");
                // The long press passes the bean itself, so delHabit can remove that exact object
                // from taskList.
                delHabit(bodyBean);

            }

        });
        id_list_plan.setAdapter(mPlanAdapter);
        //请求服务器设置数据
        String habitListUrl = "https://api.healthapp.example/json/habitList.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        loadingDialog.show();
        HttpUtil.post(DeviceConfig.context, habitListUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("我的打卡列表", s);
                HabitListMyInfo obj = JsonUtil.parseJsonToBean(s, HabitListMyInfo.class);
                // A missing or empty body shows the empty view but leaves whatever taskList
                // already held.
                if (obj != null && obj.body != null && obj.body.size() != 0) {
                    ViewUtils.showViews(View.GONE,rl_null);
                    taskList.clear();
                    taskList.addAll(obj.body);
                    LogUtil.e("设置列表数据", taskList.size() + "");
                    mPlanAdapter.notifyDataSetChanged();
                } else {
                    LogUtil.e("我的打卡列表", "没有数据");
                    ViewUtils.showViews(View.VISIBLE,rl_null);

                }
                // A static flag on HostedFragment, set after every successful reply whether or not
                // habits came back.
                HostedFragment.twoShow = true;
                // The dialog opened before the request is closed on both paths, so it never stays
                // up after a reply or an error.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Pixel offset of the current stage from the top of the tree area, set in initDataTree and
     * reused for every drop row.
     */
    int STAGEDISTANCE = 0;
    //----------- 树
    private void initDataTree(HostedTreeBean tree) {
        //屏幕高度的算法
        mYheight = DensityUtil.getScreenWidth(getContext()) * 1280 / 890;
        // mYheight scales the screen width by 1280/890 in integer math; for example, a width of
        // 1080 gives 1382400/890 = 1553.
        float f26 = DensityUtil.dp2px(getContext(), 26);
        // Only the first body element is used. It supplies the share and rule texts, the energy
        // numbers and the bubble words, and then the drops are laid out.
        if (tree != null && tree.body != null && tree.body.size() != 0) {
            HostedTreeBean.BodyBean treeBody = tree.body.get(0);
            ruleUrl = treeBody.ruleUrl;
            shareUrl = treeBody.shareUrl;
            shareImg = treeBody.shareIcon;
            sharezy = treeBody.msg;
            shareTitle = treeBody.title;

            // 能量
            currentEnergy = treeBody.currentEnergy;
            maxEnergy = treeBody.maxEnergy;
            allEnergy = treeBody.allEnergy;
            // The bubble words are replaced on each tree load; positionWord keeps counting across
            // loads.
            wordsList = treeBody.keyWords;
            Message msg = new Message();
            msg.what = DATA_REFRESH;
            // Energy text and progress are updated through DATA_REFRESH rather than set here.
            mHandler.sendMessage(msg);
            //小树  高度
            im_tree.setAdjustViewBounds(true);
            im_tree.setMaxHeight(DensityUtil.dp2px(getContext(), 150));
            im_tree.setMinimumHeight(DensityUtil.dp2px(getContext(), 78));
            ImageUtil.show_tree(im_tree, treeBody.iconImg);
            ImageUtil.show_tree_bj(im_tree_bj, treeBody.backImage);
            // 树的水滴
            mWaters.clear();
            for (int i = 0; i < treeBody.energy0.size(); i++) {
                mWaters.add(treeBody.energy0.get(i));
            }
            //1差值 position
            double mStage = treeBody.position;
            // Stage offset is mYheight times the server position, minus 26 dp. For example,
            // mYheight 1553, position 0.5 and f26 of 78 px give (int)(776.5 - 78) = 698.
            STAGEDISTANCE = (int) (mYheight * (mStage) - f26);//一个阶段的高度

            float f4 = DensityUtil.dp2px_F(getContext(), -4);
            float f30 = DensityUtil.dp2px_F(getContext(), 30);
            float f5_3 = DensityUtil.dp2px_F(getContext(), 0);

            LogUtil.e("几个阶段==", treeBody.energy0.size() + "");
            LogUtil.e("距离STAGEDISTANCE==", STAGEDISTANCE + "");
            LogUtil.e("基准y5_3==", f5_3 + "");
            LogUtil.e("mYheight==", mYheight + "");

            // Row heights as fractions of mYheight: y_1 lies 4 dp above the stage line, y_2 30 dp
            // below it, and y_3 on it. With 698 and 1553 and f4 at -12 px, y_1 = 686/1553 ≈ 0.442
            // and y_3 ≈ 0.449.
            float y_1 = (f4 + STAGEDISTANCE) / mYheight;
            float y_2 = (f30 + STAGEDISTANCE) / mYheight;
            float y_3 = (f5_3 + STAGEDISTANCE) / mYheight;
            LogUtil.e("基准y_1==", y_1 + "");
            LogUtil.e("基准y_2==", y_2 + "");
            LogUtil.e("基准y_3==", y_3 + "");
            //2  定位所有水滴的具体位置
            if (mWaters.size() == 5) {
                List<Float> x_5_ding = WaterView.X_MORE_5_DING;
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_5_ding);
                //2.2
                List<Float> y_5_ding = Arrays.asList(y_1, y_2, y_3, y_2, y_3);
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_5_ding);
            } else if (mWaters.size() == 4) {
                //2.3
                List<Float> x_4_ding = Arrays.asList(0.077f, 0.312f, 0.546f, 0.781f);
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_4_ding);
                //2.4
                List<Float> y_4_ding = Arrays.asList(y_1, y_2, y_3, y_2);
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_4_ding);
            } else if (mWaters.size() == 3) {
                //2.5
                List<Float> x_3_ding = Arrays.asList(0.147f, 0.429f, 0.72f);
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_3_ding);
                //2.6
                List<Float> y_3_ding = Arrays.asList(y_2, y_3, y_2);
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_3_ding);
            } else if (mWaters.size() == 2) {
                //2.7
                List<Float> x_2_ding = Arrays.asList(0.147f, 0.429f);
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_2_ding);
                //2.8
                List<Float> y_2_ding = Arrays.asList(y_2, y_3);
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_2_ding);
            } else if (mWaters.size() == 1) {
                //2.9
                List<Float> x_1_ding = Arrays.asList(0.429f);
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_1_ding);
                //2.10
                List<Float> y_1_ding = Arrays.asList(y_3);
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_1_ding);
            } else {
                // 多于5个的情况
                List<Float> y_5_ding_more = Arrays.asList(y_1, y_2, y_3, y_2, y_3);
                mWaterView.set_Y_MORE_5_DING(y_5_ding_more);
                //2.2 x 的取值范围 DUO_START_X 到 DUO_END_X

                List<Float> x_more = new ArrayList<>();

                // The x grid has LINE_NUM_X points, starting at DUO_START_X and stepping by (0.85
                // - 0.06)/20 = 0.0395: 0.06, 0.0995, and so on up to 0.8105. DUO_END_X itself is
                // not added.
                float waqi = (DUO_END_X - DUO_START_X) / (float) LINE_NUM_X;//均分
                float juli = DUO_START_X;
                x_more.add(juli);
                for (int i = 1; i < (LINE_NUM_X); i++) {
                    juli = juli + waqi;
                    x_more.add(juli);
                }
                mWaterView.setX_MAX_CHOSE_RANDOMS_DING(x_more);
                //2.2.2 设置所有y的取值
                List<Float> y_more = new ArrayList<>();
                // The y grid spans from the stage line to DUO_END_Y below it, split into
                // LINE_NUM_Y parts. The loop adds only the nine inner points, at 1/10 through 9/10
                // of the span, and skips both ends.
                float y_end_zanshi = (STAGEDISTANCE + DUO_START_Y) / mYheight;
                float y_waqi_end = (STAGEDISTANCE + DUO_END_Y) / mYheight;

                float y_one = (y_waqi_end - y_end_zanshi);
                float y_waqi = y_one / LINE_NUM_Y;//均分
                for (int i = 1; i < (LINE_NUM_Y); i++) {
                    float juli_motai = y_waqi * i;

                    LogUtil.e("加的Y=", (y_waqi_end + juli_motai) + "");
                    y_more.add(juli_motai + y_end_zanshi);
                }

                // Replaces the y candidates for this many-drop case; the fixed branches above set
                // their own.
                mWaterView.setY_MAX_CHOSE_RANDOMS_DING(y_more);
            }
            //和动画绑定一起
            mWaterView.setOpenAnimtion(true);
            //随机产生水
            mWaterView.setWaters(mWaters);
        }

    }

    /**
     * Fractions of the view width that bound the x grid used for more than five drops.
     */
    float DUO_START_X = 0.06f;
    float DUO_END_X = 0.85f;
    /**
     * Number of parts the x range is cut into; the grid gets exactly this many points.
     */
    int LINE_NUM_X = 20;//分20份

    // y 要根据 stageDistance 取值的
    int LINE_NUM_Y = 10;
    /**
     * Pixel offsets below the stage line that bound the y grid for more than five drops.
     */
    float DUO_START_Y = 0f;
    float DUO_END_Y = DensityUtil.dp2px_F(getContext(), 156);

    //-----------信封
    boolean isShowPopUp;//弹窗是否已经显示,接口调用太快需要判断

    /**
     * Runs only when the body is non-empty. Unsigned users first get the default greeting and
     * expert avatars, then initDataTeam overwrites them when a team exists, so the order of these
     * steps decides what is shown.
     */
    private void initDataXinAndTeam(HostedXinBean hostedXinBean) {
        if (hostedXinBean != null && hostedXinBean.body != null && hostedXinBean.body.size() != 0) {
            hostedBodyBean = hostedXinBean.body.get(0);
            // 1 shows the label banner, and its set button opens the label picker.
            if (hostedBodyBean.showMeteDataAlert == 1) {
                ViewUtils.showViews(View.VISIBLE, rl_lable);
            } else {
                ViewUtils.showViews(View.GONE, rl_lable);
            }
            tv_shame.setText(hostedBodyBean.purpose);
            if (hostedBodyBean.signStatus == 1) {
                // Signed users always see the ask button, whatever the account flag says.
                layoutType = 1;
                tv_tiwen.setText("去提问");
                ViewUtils.showViews(View.VISIBLE,tv_tiwen);
            } else {//未签约
                tv_tiwen.setText("去开通");
                // Unsigned: the sign-up button is hidden for accounts flagged isOtherAccount in
                // preferences and shown otherwise.
                boolean isOtherAccount = PrefUtil.getBoolean("isOtherAccount", false, App.getContext());
                if (isOtherAccount) {
                    ViewUtils.showViews(View.GONE,tv_tiwen);
                } else {
                    ViewUtils.showViews(View.VISIBLE,tv_tiwen);

                }

                layoutType = 0;

                tv_name_day.setText(hostedBodyBean.sysMsg);

                // Old avatars are removed first, so repeated loads don't stack copies.
                rl_rool_touxiang.removeAllViews();
                int touxiang = DensityUtil.dp2px(getContext(), 20);
                int touxiang30 = DensityUtil.dp2px(getContext(), 30);
                if (hostedBodyBean.mavinImgs != null && hostedBodyBean.mavinImgs.size() > 0) {
                    // Built from last to first with a left margin of 20 dp per index on 30 dp
                    // views, so neighbours overlap by 10 dp. The first avatar is added last and
                    // draws on top; three images sit at 0, 20 and 40 dp.
                    for (int i = hostedBodyBean.mavinImgs.size() - 1; i >= 0; i--) {
                        View inflate = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                        ImageView im_touxiang = inflate.findViewById(R.id.im_touxiang);
                        ImageView im_v = inflate.findViewById(R.id.im_v);
                        ViewUtils.showViews(View.INVISIBLE,im_v);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(touxiang30, touxiang30);
                        params.setMargins(touxiang * i, 0, 0, 0);
                        inflate.setLayoutParams(params);

                        ImageUtil.showCircle(im_touxiang, hostedBodyBean.mavinImgs.get(i));

                        rl_rool_touxiang.addView(inflate);
                    }
                }
            }

            // Team 0 and the letters are applied on every successful load, signed or not.
            initDataTeam(0);
            initDataXin();
        }

    }


    // 切换内容

    private void initDataTeam(int position) {
        // Does nothing when there is no team; otherwise position must be a valid index into
        // teamList. It stores that team's ids and names and redraws its avatars with the same
        // overlap layout.
        if (hostedBodyBean.teamList != null && hostedBodyBean.teamList.size() != 0) {
            int touxiang = DensityUtil.dp2px(getContext(), 20);
            int touxiang30 = DensityUtil.dp2px(getContext(), 30);
            bestUserId = hostedBodyBean.teamList.get(position).bestId;
            trueName = hostedBodyBean.teamList.get(position).trueName;
            userImg = hostedBodyBean.teamList.get(position).userImg;
            tv_name_day.setText(hostedBodyBean.teamList.get(position).teamName);

            rl_rool_touxiang.removeAllViews();
            if (hostedBodyBean.teamList != null && hostedBodyBean.teamList.size() > 0 &&
                    hostedBodyBean.teamList.get(position).mavinImgs != null && hostedBodyBean.teamList.get(position).mavinImgs.size() > 0) {
                for (int i = hostedBodyBean.teamList.get(position).mavinImgs.size() - 1; i >= 0; i--) {
                    View inflate = View.inflate(getContext(), R.layout.eam_item_touxiang, null);
                    ImageView im_touxiang = inflate.findViewById(R.id.im_touxiang);
                    ImageView im_v = inflate.findViewById(R.id.im_v);
                    ViewUtils.showViews(View.INVISIBLE,im_v);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(touxiang30, touxiang30);
                    params.setMargins(touxiang * i, 0, 0, 0);
                    inflate.setLayoutParams(params);

                    ImageUtil.showCircle(im_touxiang, hostedBodyBean.teamList.get(position).mavinImgs.get(i));

                    rl_rool_touxiang.addView(inflate);
                }
            }
        }
    }

    /**
     * Needs hostedBodyBean to be set already. It copies the count into the field that rl_xin's
     * click checks and rebuilds the letter list.
     */
    private void initDataXin() {
        //信
        scheduleNum = hostedBodyBean.scheduleNum;
        if (scheduleNum > 9) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText("");
        } else if (scheduleNum <= 0) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText("");
        } else {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText(scheduleNum + "");
        }
        // The list is replaced rather than appended, so a reload shows only the server's current
        // letters.
        schedulesList.clear();
        if (hostedBodyBean.schedules != null && hostedBodyBean.schedules.size() != 0) {
            schedulesList.addAll(hostedBodyBean.schedules);
            tv_xin_title.setText(schedulesList.get(0).mark);
            tv_xin_byname.setText(schedulesList.get(0).info);
        } else {
            tv_xin_title.setText(xinNullMsg);
            tv_xin_byname.setText("");
        }
    }
//---------数据

    private void initDataData(HostedDataBean hostedDataInfo) {
        // Each empty measurement shows "-" and hides its unit label, while a filled one shows the
        // value with its unit.
        if (hostedDataInfo != null && hostedDataInfo.body != null && hostedDataInfo.body.size() != 0) {
            HostedDataBean.BodyBean body = hostedDataInfo.body.get(0);
            String Tizhong = body.Tizhong;
            String buNum = body.buNum;
            String lowVoltage = body.lowVoltage;
            String highPressure = body.highPressure;
            String result = body.result;
            if (TextUtils.isEmpty(Tizhong)) {
                Tizhong = "-";
                ViewUtils.showViews(View.GONE,tv_unit_tz);
            } else {
                ViewUtils.showViews(View.VISIBLE,tv_unit_tz);
            }
            if (TextUtils.isEmpty(buNum)) {
                buNum = "-";
                ViewUtils.showViews(View.GONE,tv_unit_bs);
            } else {
                ViewUtils.showViews(View.VISIBLE,tv_unit_bs);
            }
            if (TextUtils.isEmpty(result)) {
                result = "-";
                ViewUtils.showViews(View.GONE,tv_unit_xt);
            } else {
                ViewUtils.showViews(View.VISIBLE,tv_unit_xt);
            }
            // The pressure tile shows high/low. It falls back to a single "-" only when both are
            // empty; otherwise a missing side becomes "-", so a high of 120 with no low gives
            // 120/-.
            if (TextUtils.isEmpty(lowVoltage) && TextUtils.isEmpty(highPressure)) {
                tv_num_xy.setText("-");
                ViewUtils.showViews(View.GONE,tv_unit_xy);
            } else {

                if (TextUtils.isEmpty(lowVoltage)) {
                    lowVoltage = "-";
                }
                if (TextUtils.isEmpty(highPressure)) {
                    highPressure = "-";
                }
                tv_num_xy.setText(highPressure + "/" + lowVoltage);
                ViewUtils.showViews(View.VISIBLE,tv_unit_xy);
            }
            tv_num_tz.setText(Tizhong);
            tv_num_bs.setText(buNum);
            tv_num_xt.setText(result);


        } else {
            // With no body, all four tiles show "-" and the unit labels keep their previous
            // visibility.
            tv_num_tz.setText("-");
            tv_num_bs.setText("-");
            tv_num_xt.setText("-");
            tv_num_xy.setText("-");

        }

    }


    /**
     * Wires every header control. Each one is wrapped in NoDoubleClickListener with 1000, except
     * the tree, which gets 100 so taps can cycle the bubble words quickly.
     */
    private void initOnClick() {
        //我的家人
        ll_my_family.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG,"我的家人");
                // On another person's page the family button just finishes the host activity; on
                // the own page it opens the family list for uid.
                if (isTripartite) {
                    getActivity().finish();
                } else {
                    startActivity(MyFamilyActivity201902.class, uid);
                }
            }
        });
        // 标签关闭
        id_lable_btn_close.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Closing the banner is local only; no request is sent, so the banner returns on
                // the next home load if the flag is still 1.
                ViewUtils.showViews(View.GONE,rl_lable);
            }
        });
        //标签确定
        id_lable_btn_set.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // The set button fetches label options and opens the picker.
                initHttpLable();
            }
        });
        im_trre_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                showPopUp(v);
            }
        });
        //提问
        tv_tiwen.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing happens until the home data has loaded.
                if (hostedBodyBean == null) {
                    return;
                }
                if (layoutType == 1) {
                    //有签约
                    if (hostedBodyBean.teamList != null && hostedBodyBean.teamList.size() > 0) {
                        // Always writes to the first team. The title is its team name plus a fixed
                        // suffix, and tid and mid are passed as extras.
                        HostedXinBean.TeamListBean teamListBean = hostedBodyBean.teamList.get(0);
                        String name = "";
                        name = OtherUtils.addString(name, teamListBean.teamName,"专家团队");
                        startActivity(SendManageNoteActivity.class, "from", "xiexin", "title", name,
                                "tid", teamListBean.tid, "mid", teamListBean.mid);
                    } else {
                        ToastUtil.show(App.getContext(), "正在为你分配专家团队");
                    }

                } else {
                    //去开通
                    startActivity(HomeTeamActivity.class, uid);
                    LogUtil.e(TAG, "没有签约,去开通");
                }

            }
        });
        //新来信
        rl_xin.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Needs loaded data and a positive count, then opens the first pending letter's
                // plan.
                if (hostedBodyBean == null || scheduleNum <= 0) {
                    ToastUtil.show(App.getContext(), "暂无新来信信");
                } else {

                    gotoGLJHDetails(schedulesList.get(0).sid);
                }
            }
        });
        //查看更多
        im_xin_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // Full letter list for uid.
                startActivity(HostedListActivity.class, uid);
            }
        });
        //数据
        im_data_up_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(MyDataListActivity.class, uid);
            }
        });

        //步数
        rl_data_bs.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // UploadDataActivity gets dataType 0 to 3, one per tile: bs 0, xy 1, xt 2, tz 3.
                startActivity(UploadDataActivity.class, "dataType", "0");
            }
        });
        // 血压
        rl_data_xy.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(UploadDataActivity.class, "dataType", "1");
            }
        });
        //血糖
        rl_data_xt.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(UploadDataActivity.class, "dataType", "2");
            }
        });
        //体重
        rl_data_tz.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(UploadDataActivity.class, "dataType", "3");
            }
        });
        //树
        im_tree.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap shows the next bubble word.
                showPopUpTree2();
            }
        });

        im_punch_more.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(HealthHabitActivity_201901.class, uid);
            } //健康习惯
        });

        //健康目标
        rl_shame.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e(TAG, "写一句话");
                // The goal text comes back through EventTarget rather than a reload.
                startActivity(WriteTargetActivity.class);
            }
        });


    }

    String idCode;
    String portraitUrl;

    //收集
    private void httpCollect(int position, String elId) {
        // Collects the drop identified by elId for uid, and only acts on a non-empty body. Status
        // "1" updates current and total energy and redraws through DATA_REFRESH; any other status
        // toasts the server message.
        String urlHosted = "https://api.healthapp.example/json/collectEnergy.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("elid", elId);
        HttpUtil.post(getContext(), urlHosted, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("收集", s);
                CollectInfo collectInfo = JsonUtil.parseJsonToBean(s, CollectInfo.class);
                if (collectInfo != null && collectInfo.body != null && collectInfo.body.size() != 0) {
                    if ("1".equals(collectInfo.status)) {
                        currentEnergy = collectInfo.body.get(0).currentEnergy;
                        allEnergy = collectInfo.body.get(0).allEnergy;
                        Message msg = new Message();
                        msg.what = DATA_REFRESH;
                        mHandler.sendMessage(msg);
                        //upStatus  =1表示升级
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
            public void onError(Exception e, String s) {

            }
        });


    }


    TextView hosted_msg;
    PopupWindow popupWindow_y;
    View tx_lb;
    View pop_view;
    /**
     * Energy values shared by the tree load, httpCollect and the DATA_REFRESH handler: the text
     * shows currentEnergy, and the bar shows allEnergy out of maxEnergy.
     */
    int currentEnergy;
    int allEnergy;
    int maxEnergy;
    PopupWindow popupWindow_tree;
    /**
     * Rule and share fields are filled from the tree reply; shareTo writes defaults into the empty
     * ones.
     */
    private String ruleUrl;
    private String shareUrl;
    View tx_fx;
    private String shareImg;
    private String sharezy;
    View tx_gz;
    private String shareTitle;
    View tx_mx;
    View tx_fl;

    /**
     * Builds a new menu popup on each call, 98 dp wide, and dims the window to 0.6. Each item
     * dismisses the popup and restores full alpha before it acts.
     */
    private void showPopUp(View view) {
        pop_view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_add_bank_card_pop_tree2, null);

        tx_fx = findView(pop_view, R.id.tx_fx);
        tx_lb = findView(pop_view, R.id.tx_lb);

        tx_gz = findView(pop_view, R.id.tx_gz);
        tx_mx = findView(pop_view, R.id.tx_mx);
        tx_fl = findView(pop_view, R.id.tx_fl);

        //奖励发放
        tx_fl.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1f);
                startActivity(TreeFuLiActivity.class,uid);

            }
        });
        //能量明细
        tx_mx.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1f);
                startActivity(IntegralRecordListActivity.class,uid);

            }
        });
        //分享
        tx_fx.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1f);
                // Sharing is skipped with only a log when the tree reply gave no share URL.
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareTo();
                } else {
                    LogUtil.e("msg", "没有分享地址");
                }

            }
        });
        //兑换列表
        tx_lb.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1f);
                startActivity(ExchangeListActivity.class,uid);

            }
        });
        //规则
        tx_gz.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                popupWindow_y.dismiss();
                setBackgroundAlpha(1f);
                goGZ();

            }
        });

        // Focusable, with outside touch on, so a tap elsewhere closes it. The background drawable
        // is set because older Android versions need one for outside touches to dismiss a
        // PopupWindow.
        popupWindow_y = new PopupWindow(pop_view, DensityUtil.dp2px(getContext(), 98), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_y.setFocusable(true);
        popupWindow_y.setTouchable(true);
        popupWindow_y.setOutsideTouchable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.tree_popoverbg);
        popupWindow_y.setBackgroundDrawable(drawable);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 关闭时恢复屏幕亮度
        popupWindow_y.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });

        // 让popupWindow出现的时候屏幕变暗
        setBackgroundAlpha(0.6f);

        // Placed 65 dp left of and 50 dp below the anchor's top-left corner on screen.
        popupWindow_y.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - DensityUtil.dp2px(getContext(), 65)
                , location[1] + DensityUtil.dp2px(getContext(), 50));
        popupWindow_y.update();

    }

    /**
     * Bubble words from the tree reply, cycled by positionWord.
     */
    public List<String> wordsList;
    private int positionWord = 0;
    //树  随机显示气泡
    private void showPopUpTree2() {
        // Does nothing when there are no words. positionWord grows on each tap and is taken modulo
        // the list size, so with three words the taps show indexes 0, 1, 2, 0, and so on.
        if (wordsList != null && wordsList.size() > 0) {
            if (isShowPopUp) {
                LogUtil.e(TAG, "还在弹窗");
                // Drops the earlier pending close, so it can't hide the new word early;
                // SHOW_PROMPT schedules a fresh one.
                mHandler.removeMessages(CLOSE_PROMPT);
            }
            int index = positionWord % wordsList.size();
            String postionWord = wordsList.get(index);//循环取值

            positionWord = positionWord + 1;

            Message msg = new Message();
            msg.what = SHOW_PROMPT;
            msg.obj = postionWord;
            mHandler.sendMessage(msg);
        }


    }

    //点树弹窗
    private void showPopUpTree(View view) {
        // A call while the bubble popup is open only closes it. Otherwise it shows a non-touchable
        // popup 100 dp left of and 60 dp above the anchor and schedules CLOSE_PROMPT after 3000
        // ms; the dismiss listener resets isShowPopUp.
        if (isShowPopUp) {
            LogUtil.e(TAG, "弹窗没关闭");
            popupWindow_tree.dismiss();
            return;
        }
        hosted_msg = (TextView) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_hosted_msg, null);


        popupWindow_tree = new PopupWindow(hosted_msg, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_tree.setFocusable(false);
        popupWindow_tree.setTouchable(false);
        popupWindow_tree.setOutsideTouchable(false);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow_tree.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                isShowPopUp = false;

            }
        });


        LogUtil.e("弹出位置location[0]==", location[0] + "");
        LogUtil.e("弹出位置location[1]==", location[1] + "");
        popupWindow_tree.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - DensityUtil.dp2px(getContext(), 100)
                , location[1] - DensityUtil.dp2px(getContext(), 60));

        isShowPopUp = true;
        popupWindow_tree.update();

        Message msg = new Message();
        msg.what = CLOSE_PROMPT;
        mHandler.sendMessageDelayed(msg, 3000);
    }

    /**
     * An alpha of exactly 1 clears the dim flag, and any other value sets it; 0.6 darkens the page
     * while a menu is open.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * 未处理的点击条目
     */
    private void gotoGLJHDetails(String sid) {
        // Opens the letter's plan with sid, uid and from=home. The request code PROCESSING_LETTER
        // makes a RESULT_OK return with data reload the home section.
        LogUtil.e("点击了sid==", sid);
        Intent intent = new Intent(getContext(), DietaryManagementPlanActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("from", "home");
        intent.putExtra("uid", uid);
        startActivityForResult(intent, PROCESSING_LETTER);
    }

    /**
     * Empty footer added once in initUI, below the habit rows.
     */
    private void addFootView() {
        View footView = View.inflate(mActivity, R.layout.footer_home2_null_, null);
        id_list_plan.addFooterView(footView);
    }


    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        LogUtil.e("添加的数据request", request + "");
        LogUtil.e("添加的数据result", result + "");
        // Forwards every result to UMShareAPI while the share helper exists, so share flows opened
        // from this page get their result.
        if (mShareBusiness != null) {
            UMShareAPI.get(getContext()).onActivityResult(request, result, data);
        }
        // Only RESULT_OK results that carry data are handled; anything else is ignored after
        // forwarding.
        if (result == Activity.RESULT_OK && null != data) {
            switch (request) {
                case ADDTATA:
                    boolean add = data.getBooleanExtra("add", false);
                    LogUtil.e("添加的数据", add + "");
                    break;
                case MAVINCARD:
                    boolean mavin_card = data.getBooleanExtra("mavin_card", false);
                    break;
                case PROCESSING_LETTER:
                    initHttpHome();
                    break;
                case MANAGER:
                    boolean isManager = data.getBooleanExtra("isManager", false);
                    break;
            }
        }
    }

    /**
     * Receives every event posted to the default EventBus on the main thread, because of its name
     * and Object parameter. Each event type reloads just the section it affects.
     */
    public void onEventMainThread(Object event) {
        if (event != null) {
            if (event instanceof EventNewMsg) {
                EventNewMsg eventNewMsg = (EventNewMsg) event;
                "msg_one".equals(eventNewMsg.getMsg());
            } else if (event instanceof WXPayEvent) {
                WXPayEvent event_wx = (WXPayEvent) event;
                boolean b = event_wx.isB();
                // A true flag reloads the whole page through initData.
                if (b) {
                    initData();
                }

            } else if (event instanceof AddDataEvent) {
                initHttpData();
            } else if (event instanceof EventgetUnreadMessageCount) {
                // 不处理
            } else if (event instanceof ManagePlanEvent) {
                // A plan change reloads letters and team.
                initHttpHome();
            } else if (event instanceof UpdateHome) {
                // Reloads only the habit list and rebuilds its adapter.
                initHttpPunch();
            } else if (event instanceof EventTree) {
                initHttpTree();
            } else if (event instanceof EventTarget) {
                // The goal text is set straight from the event, without a request.
                EventTarget event1 = (EventTarget) event;
                String target = event1.getMsg();
                tv_shame.setText(target);
            }
        }


    }

    private void shareTo() {

        // When offline, a toast is shown and no share panel opens.
        if (!NetworkStateUtil.instance().isNetworkConnected(getContext())) {

            ToastUtil.show(getContext(), "网络不给力");

            LogUtil.e("msg", "分享没网");
        } else {
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                }
            });

            // Defaults are written back into the fields, so later shares reuse them until the next
            // tree load.
            if (TextUtils.isEmpty(sharezy)) {
                sharezy = "我在青木种下了一颗能量树，邀你一起加入！";
            }
            if (TextUtils.isEmpty(shareTitle)) {
                shareTitle = "青木能量树";
            }
            // With no image URL, the app's drawable is used; otherwise the image URL is passed.
            if (TextUtils.isEmpty(shareImg)) {
                mShareBusiness.setContent(shareTitle, sharezy, shareUrl, R.drawable.dongkang);
                LogUtil.e("img1", "没图");
            } else {
                mShareBusiness.setContent(shareTitle, sharezy, shareUrl, shareImg);
                LogUtil.e("img1", "有图" + shareImg);

            }
            mShareBusiness.openSharePanel();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initUI. Nulling the share helper also stops onActivityResult
        // from forwarding to UMShareAPI.
        EventBus.getDefault().unregister(this);

        if (mShareBusiness != null) {
            mShareBusiness.removeListener(getActivity());
            mShareBusiness = null;
        }
    }

    private void goGZ() {
        // With no rules address, nothing opens. The same address is passed as both path and
        // loadUrl.
        if (TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        Intent intent = new Intent(getContext(), WebViewX5Activity.class);
        intent.putExtra("path", ruleUrl);
        intent.putExtra("loadUrl", ruleUrl);
        intent.putExtra("title", "能量规则");
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    /**
     * Fetches label options with uid in the query string and no body map, under the loading
     * dialog.
     */
    private void initHttpLable() {
        String meteDateListUrl = "https://api.healthapp.example/json/meteDateList2.htm?uid=" + uid;
        loadingDialog.show();
        HttpUtil.post(getContext(), meteDateListUrl, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("标签result=", s);
                final Lableinfo info = JsonUtil.parseJsonToBean(s, Lableinfo.class);
                if (info != null) {
                    // The picker receives info.body directly, and the selected ids are indexes
                    // into that list.
                    MyDialogSwitchHostedLabel myDialogSwitchHostedLabel = new MyDialogSwitchHostedLabel(getActivity(), info.body);
                    myDialogSwitchHostedLabel.show(new MyDialogSwitchHostedLabel.OnConfirmnClick() {
                        @Override
                        public void onSelectIds(Set<Integer> selectIds) {
                            // An empty selection sends nothing.
                            if (selectIds != null && selectIds.size() != 0) {
                                String ids = "";
                                Iterator<Integer> iterator = selectIds.iterator();
                                while (iterator.hasNext()) {
                                    Integer next = iterator.next();
                                    String mName = info.body.get(next).mName;
                                    String mid = info.body.get(next).mid;
                                    // Each selected index appends &mids= and that item's mid, so
                                    // picking indexes 0 and 2 adds two mids pairs, in the set's
                                    // iteration order.
                                    ids = ids + "&mids=" + mid;
                                    LogUtil.e("已选标签", mName + "=id=" + mid);
                                }
                                String url_Lable_ = "https://api.healthapp.example/json/updateMeteV2.htm?uid=" + uid + ids;
                                submitHttpLable(url_Lable_);
                            }
                        }
                    });
                }
                // The dialog is dismissed after any reply, parsed or not.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void submitHttpLable(String url_Lable_) {
        loadingDialog.show();
        HttpUtil.post(getContext(), url_Lable_, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("打标签url", s);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                // Status "1" means the labels were saved, and the banner is hidden; otherwise it
                // stays on screen.
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    LogUtil.e(TAG, "打标签成功");
                    ViewUtils.showViews(View.GONE,rl_lable);

                } else {
                    LogUtil.e("json封装出错", "打标签");

                }
                loadingDialog.dismiss();

            }

            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();

            }
        });
    }

    /**
     * Applies a switched hosting reply to the letter badge and list with the same rules as
     * initDataXin. The count is kept in a local, so the scheduleNum field is left as it was.
     */
    private void initSwitchHostedData(SwitchHostedInfo switchHostedInfo) {
        SwitchHostedInfo.BodyBean body = switchHostedInfo.body.get(0);
        if (body == null) {
            return;
        }
        int scheduleNum = body.scheduleNum;
        if (scheduleNum > 9) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin_jia);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText("");
        } else if (scheduleNum <= 0) {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText("");
        } else {
            tv_xin_num.setBackgroundResource(R.drawable.hosted_img_hongxin);
            ViewUtils.showViews(View.VISIBLE,tv_xin_num);
            tv_xin_num.setText(scheduleNum + "");
        }
        schedulesList.clear();
        if (body.schedules != null && body.schedules.size() != 0) {
            schedulesList.addAll(body.schedules);
            tv_xin_title.setText(schedulesList.get(0).mark);
            tv_xin_byname.setText(schedulesList.get(0).info);
        } else {
            tv_xin_title.setText(xinNullMsg);
            tv_xin_byname.setText("");
        }
    }

    /**
     * Deletes by hId. Only a status "1" reply removes the item locally, and the empty view returns
     * once the adapter reports no items.
     */
    private void delHabit(final HabitListMyInfo.BodyBean obj) {
        String url = "https://api.healthapp.example/json/delHabit.htm";
        Map<String, Object> map1 = new HashMap<>();
        map1.put("hid", obj.hId);//健康习惯表id
        HttpUtil.post(mActivity, url, map1, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("删除健康习惯", s);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(s, SimpleInfo.class);
                if (simpleInfo != null && simpleInfo.status.equals("1")) {
                    LogUtil.e("删除健康习惯", "删除成功");
                    taskList.remove(obj);
                    mPlanAdapter.notifyDataSetChanged();
                    if (mPlanAdapter.getCount() == 0) {
                        ViewUtils.showViews(View.VISIBLE,rl_null);
                    }
                }
            }

            @Override
            public void onError(Exception e, String s) {
            }
        });
    }

}
