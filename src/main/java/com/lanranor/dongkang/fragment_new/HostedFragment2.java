package com.lanranor.dongkang.fragment_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.LoginBusiness;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventNewMsg;
import com.lanranor.dongkang.info.EventgetUnreadMessageCount;
import com.lanranor.dongkang.info.UpdateHome;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.info_new.HostedFragmentInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.cac.ConversationAndContactsActivity;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.db.InviteMessgeDao;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivityNoComment;
import com.lanranor.dongkang.ui_new.plan.ManagePlanListActivity;
import com.lanranor.dongkang.ui_new.punch.DietaryManagementPlanActivity;
import com.lanranor.dongkang.ui_new.punch.ManagePlanEvent;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CustomSwipeToRefresh;
import com.lanranor.dongkang.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 托管 托管
 */
public class HostedFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private CustomSwipeToRefresh id_swipe_hosted;
    protected View view;
    private long uid = 0;

    private LoadingDialog loading;
    private Handler handler = new Handler();
    private NetworkStateUtil net;
    private HostedFragmentInfo hostedFragmentInfo;
    private static final int MSG_REFRESH = 2;
    private LocalBroadcastManager broadcastManager;

    private boolean first = true;
    private InviteMessgeDao inviteMessgeDao;
    private View iv_msg_dot;//消息红点
    View vvv_yys_msg_dot;//营养师红点
    ImageView im_null,//签约咨询
            id_im_msg//营养师图标
            ;
    View   rl_left,//营养师
            rl_wen;//签约咨询


    View ll_null_daiban, rl_tuandui;
    ImageView im_1, im_2, im_3, im_4, im_5;
    TextView tv_item_ts,//团队标识模块 切换更多和建议事项
            tv_title_guanli;//团队标识模块 团队名称 ///第一个TextView中间名称
    TextView tv_gljh_more;//生活管理计划的-更多
    TextView tv_title_daiban;//生活管理计划的-更多代办
    MyListView list_view;
    View scroll_view;

    /*********
     * 广播
     ********/
    private BroadcastReceiver broadcastReceiver;


    String bestUserId = "";
    private int msgNun = 0;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mActivity, R.layout.fragment_hoste2, null);
        return view;
    }

    @Override
    protected void initView() {
        // 注册此广播Receiver，即可收到未读消息数变化的回执
        registerBroadcastReceiver();
        EventBus.getDefault().register(this);

        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
            loading.setFinish(false);
        }
        net = NetworkStateUtil.instance();
        uid = LoginBusiness.getUid();

        id_swipe_hosted = (CustomSwipeToRefresh) $(R.id.id_swipe_hosted);
        SwipeRefreshUtil.setSiwpeLayout(id_swipe_hosted, mActivity, this);//刷新

        iv_msg_dot = $(R.id.iv_msg_dot);
        vvv_yys_msg_dot = $(R.id.vvv_yys_msg_dot);

        rl_left = $(R.id.rl_left);

        id_im_msg = (ImageView) $(R.id.id_im_msg);


        rl_wen = $(R.id.rl_wen);

        im_1 = (ImageView) $(R.id.im_1);
        im_2 = (ImageView) $(R.id.im_2);
        im_3 = (ImageView) $(R.id.im_3);
        im_4 = (ImageView) $(R.id.im_4);
        im_5 = (ImageView) $(R.id.im_5);

        im_null = (ImageView) $(R.id.im_null);
        rl_tuandui = $(R.id.rl_tuandui);


        tv_item_ts = (TextView) $(R.id.tv_item_ts);
        tv_title_guanli = (TextView) $(R.id.tv_title_guanli);
        tv_gljh_more = (TextView) $(R.id.tv_gljh_more);
        tv_title_daiban = (TextView) $(R.id.tv_title_daiban);

        ll_null_daiban = $(R.id.ll_null_daiban);

        list_view = (MyListView) $(R.id.list_view);
        scroll_view = $(R.id.scroll_view);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 32);
        params.rightMargin = DensityUtil.dp2px(getContext(), 16);
        params.leftMargin = DensityUtil.dp2px(getContext(), 16);

        im_null.setLayoutParams(params);


        ViewUtils.showViews(View.VISIBLE, id_im_msg);//营养师的图标显示
        ViewUtils.showViews(View.INVISIBLE, scroll_view);//数据加载前先隐藏

    }

    @Override
    protected void initListener() {
        super.initListener();

        im_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        rl_left.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                Intent it = new Intent(getContext(), ConversationAndContactsActivity.class);
                startActivity(it);

            }
        });

        rl_wen.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if(hostedFragmentInfo!=null&&hostedFragmentInfo.body!=null&&hostedFragmentInfo.body.size()!=0){
                    HostedFragmentInfo.BodyBean bean = hostedFragmentInfo.body.get(0);
                    if (layoutType == 1 && bean.bestUser != null) {

                        String trueName = bean.bestUser.trueName;
                        String avatarOfOhter = bean.bestUser.userImg;
                        LogUtil.e("userImg", avatarOfOhter + "0");
                        LogUtil.e("trueName", trueName + "0");
                        LogUtil.e("bestUserId", bestUserId + "0");
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // it is single chat
                        intent.putExtra("userId", bestUserId);
                        intent.putExtra("userNickName", trueName);

                        intent.putExtra("chatType", 1);

                        intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                        intent.putExtra("avatarOfOhter", avatarOfOhter);
                        startActivity(intent);
                        AnimUtil.forward(mActivity);

                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        // it is single chat
                        intent.putExtra("userId", "health");
                        intent.putExtra("userNickName", "签约咨询");
                        intent.putExtra("chatType", 1);
                        intent.putExtra("nickname", PrefUtil.getString("trueName", "", App.getContext()));
                        String avatarOfOhter = "";
                        intent.putExtra("avatarOfOhter", avatarOfOhter);
                        intent.putExtra("nickNameOfOhter", "签约咨询");


                        startActivity(intent);


                        AnimUtil.forward(mActivity);
                    }
                }

            }
        });
        tv_gljh_more.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {

                if(hostedFragmentInfo==null||hostedFragmentInfo.body==null||hostedFragmentInfo.body.size()==0)
                    return;
                startActivity(ManagePlanListActivity.class, "tid", hostedFragmentInfo.body.get(0).tId);
            }
        });


        tv_item_ts.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if(hostedFragmentInfo==null||hostedFragmentInfo.body==null||hostedFragmentInfo.body.size()==0)
                    return;

                HostedFragmentInfo.BodyBean bean = hostedFragmentInfo.body.get(0);
                if (bean.scheduleNum == 1) {
                    if (bean.currentScheduleType==5){
                        Intent it = new Intent(getContext(),InformationDetailActivityNoComment.class);
                        it.putExtra("artcleId",bean.currentScheduleId);
                        startActivity(it);

                    }
                    else
                        gotoGLJHDetails(hostedFragmentInfo.body.get(0).currentScheduleId);
                } else
                    startActivity(ManagePlanListActivity.class, "tid", hostedFragmentInfo.body.get(0).tId);


            }
        });




        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(hostedFragmentInfo==null||hostedFragmentInfo.body==null||hostedFragmentInfo.body.size()==0)
                    return;
                HostedFragmentInfo.SchedulesBean bean = hostedFragmentInfo.body.get(0).schedules.get(position);

                gotoGLJHDetails(bean.sid);
            }
        });








    }

    private void gotoGLJHDetails(String sid) {
        LogUtil.e("点击了sid==", sid);
        Intent it = new Intent(getContext(), DietaryManagementPlanActivity.class);
        it.putExtra("sid", sid);
        it.putExtra("from", "home");
        startActivity(it);
    }


    @Override
    public void onRefresh() {//刷新数据的数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!net.isNetworkConnected(getContext())) {
                    ToastUtil.showL(App.getContext(), "网络不给力");
                    return;
                }
                initData();
            }
        }, 5);
    }


    @Override
    public void initData() {

        if (first)
            loading.show();


        final String  serviceUrl = "https://api.hosted-service.example/json/homeUserV3.htm";
        LogUtil.e("服务url",serviceUrl);
        Map<String,Object> params = new HashMap<>();
        params.put("uid",uid);


        HttpUtil.post(getContext(), serviceUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("服务",data);
                if (id_swipe_hosted.isRefreshing())
                    id_swipe_hosted.setRefreshing(false);

                hostedFragmentInfo = JsonUtil.parseJsonToBean(data,HostedFragmentInfo.class);
                if(hostedFragmentInfo!=null&&hostedFragmentInfo.body!=null) {
                    setMyData(hostedFragmentInfo);
                }else {
                    LogUtil.e("Json解析失败","服务");
                }
                loading.dismiss();
                first = false;
            }
            @Override
            public void onError(Exception ex, String data) {
                LogUtil.e("mssg",ex.getMessage());
                ToastUtil.showToast(App.getContext(), data);
                if (id_swipe_hosted.isRefreshing())
                    id_swipe_hosted.setRefreshing(false);
                loading.dismiss();
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private String TYPE_MEMBER = "member";//自己团队
    private void setMyData(HostedFragmentInfo data) {

        ViewUtils.showViews(View.VISIBLE,scroll_view);
        HostedFragmentInfo.BodyBean bean = data.body.get(0);
        if (bean.bestUser != null && !TextUtils.isEmpty(bean.bestUser.bestId))
            bestUserId = bean.bestUser.bestId;

        if(TYPE_MEMBER.equals(bean.type)){//显示我的团队
            layoutType = 1;
            ViewUtils.showViews(View.VISIBLE,rl_tuandui);
            ViewUtils.showViews(View.GONE, im_null);

            tv_title_guanli.setText(bean.teamName);


            ViewUtils.showViews(View.INVISIBLE, im_1, im_2, im_3, im_4, im_5);
            for (int i = 0; (i < bean.managerImgs.size()) && (i < 5); i++) {
                if (i == 0) {
                    ViewUtils.showViews(View.VISIBLE, im_1);
                    ImageUtil.showCircle(im_1, bean.managerImgs.get(i));
                } else if (i == 1) {
                    ViewUtils.showViews(View.VISIBLE, im_2);
                    ImageUtil.showCircle(im_2, bean.managerImgs.get(i));
                } else if (i == 2) {
                    ViewUtils.showViews(View.VISIBLE, im_3);
                    ImageUtil.showCircle(im_3, bean.managerImgs.get(i));
                } else if (i == 3) {
                    ViewUtils.showViews(View.VISIBLE, im_4);
                    ImageUtil.showCircle(im_4, bean.managerImgs.get(i));
                } else if (i == 4) {
                    ViewUtils.showViews(View.VISIBLE, im_5);
                    ImageUtil.showCircle(im_5, bean.managerImgs.get(i));
                }
            }

        }else{
            ViewUtils.showViews(View.GONE,rl_tuandui);//团队的显示
            ViewUtils.showViews(View.VISIBLE, im_null);
            layoutType = 0;
        }



        tv_item_ts.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tv_item_ts.getPaint().setAntiAlias(true); //抗锯齿
        tv_item_ts.setText(bean.scheduleNumTitle);//显示更多待办事件还是第一个待办事件

        if (bean.schedules == null || bean.schedules.size() == 0) {
            ViewUtils.showViews(View.VISIBLE, ll_null_daiban);
            tv_title_daiban.setText("代办事项（0）");
        } else {
            ViewUtils.showViews(View.GONE, ll_null_daiban);
            tv_title_daiban.setText("代办事项（" + bean.schedules.size() + "）");

            HostedListAdapter adapter = new HostedListAdapter(bean.schedules);
            list_view.setAdapter(adapter);

        }

        refreshDot();
    }

    private void refreshDotJG() {
        int msgNun_G = 0;
        // unread message count
        if (!TextUtils.isEmpty(bestUserId)) {
            msgNun_G = DemoHelper.getUnreadMsgCount(bestUserId);
        }
        if (msgNun_G > 0)
            ViewUtils.showViews(View.VISIBLE, vvv_yys_msg_dot);
        else
            ViewUtils.showViews(View.INVISIBLE, vvv_yys_msg_dot);//未读消息红点
    }


    private int layoutType = 0;//0:代表默认显示   1：显示我的团队
    private void refreshDot() {//获得未读消息总数
        msgNun = DemoHelper.getUnreadMsgCountTotal(bestUserId);
        LogUtil.e("2_G_msgNun==", msgNun + "");
        LogUtil.e("bestUserId==", bestUserId + "88");
        if (inviteMessgeDao == null)
            inviteMessgeDao = new InviteMessgeDao(getActivity());
        int daoNum = inviteMessgeDao.getUnreadMessagesCount();//好友请求的未接收消息数

        if (null != iv_msg_dot) {
            int hasMessage = PrefUtil.getInt("hasMessage", 0, App.getContext());
            int scheduleNum = PrefUtil.getInt("scheduleNum", 0, App.getContext());
            LogUtil.e(TAG + "2_==hasMessage==", hasMessage + "");
            LogUtil.e(TAG + "2_==daoNum==", daoNum + "");
            LogUtil.e(TAG + "2_==scheduleNum 计划==", scheduleNum + "");

            if (msgNun + daoNum + hasMessage > 0)
                ViewUtils.showViews(View.VISIBLE, iv_msg_dot);
            else
                ViewUtils.showViews(View.INVISIBLE, iv_msg_dot);//动态显示主视图的红点

        }

        refreshDotJG();
    }


    /**
     * register broadcast receiver
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.e("NavTwoFragment3—Receive", "联系人有变化");
                refreshDot();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * clear the broadcast receiver
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(bestUserId))
            refreshDot();
    }

    /**
     * 接收状态码通知刷新界面
     */
    public void refresh(int isRefresh) {
        Message msg = new Message();
        msg.arg1 = isRefresh;
        msg.what = MSG_REFRESH;
        if (null != iv_msg_dot)
            handler.sendMessage(msg);
    }

    public void onEventMainThread(Object event) {
        if (event == null)
            return;
        if (event instanceof EventNewMsg) {
            String msg = ((EventNewMsg) event).getMsg();
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getLoading(mActivity);
            }
            if ("msg_one".equals(msg)) {
                initData();
            }
        } else if (event instanceof WXPayEvent) {//微信成功支付成功后的操作
            if (((WXPayEvent) event).isB()) {
                initData();
            }
        } else if (event instanceof UpdateHome) {
            initData();
        } else if (event instanceof EventgetUnreadMessageCount) {
            refreshDot();
        } else if (event instanceof ManagePlanEvent) {//刷新管家计划模块
            onRefresh();
        }
    }


}
