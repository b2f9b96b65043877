package com.lanranor.dongkang.fragment_new.service_team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment.BaseFragment;
import com.lanranor.dongkang.info.EventgetUnreadMessageCountCustomer;
import com.lanranor.dongkang.info.login.MyUserInfo;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.im.ui.ChatActivity;
import com.lanranor.dongkang.ui.my.MyInfoActivtiy;
import com.lanranor.dongkang.ui.order.DiscountCouponActivity;
import com.lanranor.dongkang.ui.order.MyOrderActivity;
import com.lanranor.dongkang.ui.rq_code.MyDeviceActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

public class AccountFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int MESSAGEREAD = 0x1;
    private static final int MSG_REFRESH =0x2;
    private boolean first=true;
    SwipeRefreshLayout id_swipelayout_my;
    RelativeLayout rl_my_basic,rl_dingdan
            ,rl_shebei
            ,rl_quan
            ,rl_kefu
            ;
//基本信息
    ImageView im_touxiang_basic;
    TextView tv_name_basic,tv_id_basic;

    long uid;
    private String userRole;
    private MyUserInfo myUserInfo;
    private View iv_dot;

    @Override
    protected View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    @Override
    protected void initData() {
        if(loadingDialog==null)
        loadingDialog = LoadingDialog.getLoading(getActivity());
        loadingDialog.setFinish(false);
        uid = PrefUtil.getLong("uid", 0,mActivity);
        if(first){
            loadingDialog.show();
            getInfo();
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfo();
            }
        },5);
    }

    private void getInfo() {
        uid = PrefUtil.getLong("uid", 0,mActivity);
        String url = "https://api.app-host.example/json/getMyFaceV2.htm?uid=" + uid;
        LogUtil.e("我的其他信息url=", url);
        HttpUtil.post(mActivity, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的其他信息result=", result);
                myUserInfo = JsonUtil.parseJsonToBean(result, MyUserInfo.class);
                if (myUserInfo == null) {
                    LogUtil.e("Json解释失败", "我的其他信息Json");
                } else if (!"1".equals(myUserInfo.status)) {
                    ToastUtil.showL(mActivity, myUserInfo.msg);
                }else {
                    first=false;
                    final MyUserInfo.BodyBean bodyBean = myUserInfo.body.get(0);
                    initFace(bodyBean);
                }
                id_swipelayout_my.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(mActivity, msg);
                id_swipelayout_my.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    private void initFace(final MyUserInfo.BodyBean bodyBean) {
        if (bodyBean == null) {
            return;
        }
        if(getActivity()!=null)
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userRole = bodyBean.role;
                ImageUtil.showSquareAvatar(im_touxiang_basic, bodyBean.user_img);
                tv_name_basic.setText( "" +bodyBean.trueName);
                tv_id_basic.setText("ID: " + bodyBean.idCode);
                if(mActivity!=null){
                    PrefUtil.putInt("unReadNum",bodyBean.unReadNum, App.getContext());
                    ((MainActivity)mActivity).refreshDot();
                }
            }
        });
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        TAG="账号模块";
        id_swipelayout_my = (SwipeRefreshLayout) view.findViewById(R.id.id_swipelayout_my);
        SwipeRefreshUtil.setSiwpeLayout(id_swipelayout_my, mActivity,this);

        rl_my_basic = $(R.id.rl_my_basic);
        rl_dingdan = $(R.id.rl_dingdan);
        rl_quan = $(R.id.rl_quan);
        rl_shebei = $(R.id.rl_shebei);
        rl_kefu = $(R.id.rl_kefu);

        im_touxiang_basic = $(R.id.im_touxiang_basic);
        tv_name_basic = $(R.id.tv_name_basic);
        tv_id_basic = $(R.id.tv_id_basic);

        iv_dot = $(R.id.iv_dot);
        initListener();
    }

    @Override
    protected void initListener() {
        rl_my_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyInfoActivtiy.class);
            }
        });
        rl_dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyOrderActivity.class,"from","home");
            }
        });
        rl_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DiscountCouponActivity.class,"from","home");
            }
        });
        rl_shebei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyDeviceActivity.class,"from", "home");
            }
        });
        rl_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "customer");
                intent.putExtra("userNickName","客服咨询");

                intent.putExtra("chatType", 1);
                intent.putExtra("nickname", PrefUtil.getString("trueName","", App.getContext()));
                intent.putExtra("avatarOfOhter", "");
                intent.putExtra("nickNameOfOhter", "客服咨询");
                startActivity(intent);
                AnimUtil.forward(mActivity);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FragmentActivity mActivity = this.mActivity;
        if (resultCode == mActivity.RESULT_OK) {
            switch (requestCode) {
                case 8:
                    String value =data.getStringExtra("value");
                    LogUtil.e("返回的数值是",value);
                     break;
                case MESSAGEREAD://页面刷新
                    boolean back = data.getBooleanExtra("isBack",false);
                    LogUtil.e("isBack ===",""+ back);
                    if(back)
                    getInfo();
                    break;
            }
        }
    }

    public void refresh(){
        Message message = new Message();
        message.what =MSG_REFRESH;
        if(iv_dot != null){
            handler.sendMessage(message);
        }

    }

    /**
     * 刷新未读消息数
     */
    public int msgNun = 0;




    public String unReadNums;

    /**
     * 获取未读信息
     */
    protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int do_what = msg.what;
            switch (do_what){
                case MSG_REFRESH:
                        msgNun = DemoHelper.getUnreadMsgCountCustomer();
                        LogUtil.e("K未读数量msgNun", msgNun + "");
                        if (msgNun > 0) {
                            ViewUtils.showViews(View.VISIBLE, iv_dot);
                        }else {
                            ViewUtils.showViews(View.INVISIBLE,iv_dot);
                        }
                    break;
            }
        }
    };

    public void onEventMainThread(EventgetUnreadMessageCountCustomer event) {
        LogUtil.e("onEventMainThread",""+event.getMsg());

        Message message = new Message();
        message.what =MSG_REFRESH;
        if(iv_dot != null){
            handler.sendMessage(message);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
