/*
 * Shows one enrollment offer, identified by the intent extra "eid", and lets the user share it or
 * buy it through WeChat Pay. getInfo posts to the enrollment-info endpoint, adding the stored uid
 * when it is non-zero. The parsed ClassSignInfo drives the title, banner, price and status row,
 * and on the first load only it also builds two tab fragments. Buying runs toBuyCourse, then a
 * confirmation dialog, then getWeiXinInfo to create the order and toPay to hand the prepay id to
 * WechatPayBusiness. EventBus events refresh the page: a payment-success message sets isPay so
 * onResume refetches, and a login event refetches at once.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.ClassSignInfo;
import com.lanranor.dongkang.info.CoureWeixinInfo;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.ui.adapter.ClassPagerAdapter;
import com.lanranor.dongkang.ui.user.LoginActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名界面
 */
public class ClassSignupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView im_fanhui;
    private ImageView im_share;

    private TextView title;
    private TextView id_tv_coursename;
    private TextView id_tv_classtime;
    private ImageView id_iv_class;
    private TextView id_tv_price;
    private TextView id_tv_sign_status;

    private TabLayout mClassTab;
    private ViewPager mClassViewPager;
    /**
     * Tab titles in the same order as the fragments added in setTabViewpager: intro first, course
     * second.
     */
    private String[] mTitles = new String[]{"介绍", "课程"};

    /**
     * Zero means no logged-in user. It is re-read from preferences in getInfo, setPayInfo and
     * getWeiXinInfo, so a login made while this screen is open is picked up.
     */
    private long uid;
    private NetworkStateUtil mNet;
    private String eid;
    private LoadingDialog loadingDialog;
    private ClassSignInfo classSignInfo;

    private List<Fragment> mFragments;
    private ClassPagerAdapter mAdapter;
    /**
     * Guards setTabViewpager so the fragments are built once; later reloads after payment or login
     * only refresh the course details.
     */
    private boolean isFirst = true;
    /**
     * Set by the payment-success event and read in onResume to trigger a reload. A successful
     * reload clears it again, so later resumes do not refetch.
     */
    private boolean isPay;
    private int payStatus;
    private LinearLayout id_ll_classsignup;
    private String signup_status;
    private RelativeLayout rl_buy_course1;
    private LinearLayout rl_buy_course;
    private ShareBusiness mShareBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_singup_activity);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
    }
    private void initData() {
        loadingDialog = LoadingDialog.getLoading(this);
        getInfo();
    }
    private void getInfo() {
        loadingDialog.show();
        // Read on every call, so a reload after login sends the new uid.
        uid = PrefUtil.getLong("uid", 0, this);

        eid = getIntent().getStringExtra("eid");
        String url = null;
        if (uid == 0) {//未登录的课程的详细信息
            url = "https://api.health-app.example/json/enlistInfo.htm?id=" + eid;
        } else {//已登录的课程的详细信息
            url = "https://api.health-app.example/json/enlistInfo.htm?id=" + eid + "&uid=" + uid;
        }
        LogUtil.e("eid===", eid + "");
        LogUtil.e("班级报名url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("班级报名info", json);
                // Stored before any check, so the buy and share handlers work on the most recent
                // parse, even an unsuccessful one.
                classSignInfo = JsonUtil.parseJsonToBean(json, ClassSignInfo.class);
                if (classSignInfo == null || classSignInfo.body == null) {
                    LogUtil.e("班级报名", "JSON解析失败");
                    loadingDialog.dismiss();
                    return;
                }
                // Only status "1" counts as success here; any other value shows the server's msg
                // and leaves the content container hidden.
                if (classSignInfo.status.equals("1")) {
                    setInfo(classSignInfo);
                    id_ll_classsignup.setVisibility(View.VISIBLE);
                    // Clearing isPay here stops onResume from reloading again after this refresh.
                    isPay = false;
                } else {
                    ToastUtil.show(ClassSignupActivity.this, classSignInfo.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("班级报名", "" + e.getMessage());
                ToastUtil.show(ClassSignupActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void setInfo(ClassSignInfo classSignInfo) {
        ClassSignInfo.BodyBean bodyBean = classSignInfo.body.get(0);

        if (bodyBean == null) {
            return;
        }
        if (isFirst) {
            isFirst = false;
            setTabViewpager(bodyBean);
        }
        setCourseInfo(classSignInfo);
    }

    private void setCourseInfo(ClassSignInfo info) {
        ClassSignInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) {
            return;
        }
        setPayInfo(bodyBean);
        showImage(bodyBean);

        id_tv_coursename.setText("" + bodyBean.ename);
        id_tv_classtime.setText("" + bodyBean.zy);
        title.setText(bodyBean.ename);

    }

    private void setPayInfo(ClassSignInfo.BodyBean bodyBean) {
        // signup_status selects the row: "0" is not yet open, "1" is open for signup, and any
        // other value, null included, is treated as closed.
        signup_status = bodyBean.status;
        if ("0".equals(signup_status)) {
            id_tv_price.setVisibility(View.GONE);
            id_tv_sign_status.setText("敬请期待");
        } else if ("1".equals(signup_status)) {
            uid = PrefUtil.getLong("uid", 0, this);
            // The buy click is wired only while signup is open; upcoming and closed offers get no
            // listener on rl_buy_course from this method.
            rl_buy_course.setOnClickListener(this);

            // A guest sees just the price; tapping then leads to the login screen through
            // toBuyCourse.
            if (uid == 0) {
                id_tv_price.setText("¥" + bodyBean.pirce);
            } else {
                payStatus = bodyBean.payStatus;
                // payStatus 1 keeps the buy action and the price, 2 removes the click handler and
                // shows a waiting label, and 3 hides the whole row. Any other value leaves the
                // views as they were.
                switch (payStatus) {
                    case 1://未支付页面：状 态为待支付时未支付
                        id_tv_sign_status.setText("报名中");
                        id_tv_price.setText("¥" + bodyBean.pirce);
                        break;

                    case 2://已报名：状态为待分班
                        id_tv_price.setVisibility(View.GONE);
                        id_tv_sign_status.setText("等待分班");
                        rl_buy_course.setOnClickListener(null);
                        break;
                    case 3://已报名：状态为已分班
                        rl_buy_course.setVisibility(View.GONE);
                        break;
                }
            }


        } else {
            id_tv_price.setVisibility(View.GONE);
            id_tv_sign_status.setText("报名已截止");
        }
    }

    private void showImage(ClassSignInfo.BodyBean bodyBean) {
        ViewGroup.LayoutParams params = id_iv_class.getLayoutParams();
        int width = getResources().getDisplayMetrics().widthPixels;
        params.width = width;
        // Banner height is a third of the screen width; for example, 1080 px wide gives a 360 px
        // tall image.
        params.height = (width * 1) / 3;
        id_iv_class.setLayoutParams(params);
        ImageUtil.show(id_iv_class, "" + bodyBean.img);

    }

    private void setTabViewpager(ClassSignInfo.BodyBean bodyBean) {
        SinupIntroFragment introFragment = new SinupIntroFragment();
        SinupCoureseFragment courseFragment = new SinupCoureseFragment();

        Bundle intro = new Bundle();
        // Both fragments receive their text under the key "context"; string concatenation passes a
        // null field as the text "null".
        intro.putString("context", "" + bodyBean.content);
        Bundle course = new Bundle();
        course.putString("context", "" + bodyBean.content1);

        introFragment.setArguments(intro);
        courseFragment.setArguments(course);

        mFragments = new ArrayList<>();
        mFragments.add(introFragment);
        mFragments.add(courseFragment);

        mAdapter = new ClassPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mClassViewPager.setAdapter(mAdapter);
        mClassTab.setupWithViewPager(mClassViewPager);
        mClassTab.setTabsFromPagerAdapter(mAdapter);
    }

    private void initView() {
        // Registered here and unregistered in onDestroy. EventBus delivers FirstEvent and
        // UserInfo2 to the onEventMainThread methods on the main thread.
        EventBus.getDefault().register(this);
        mShareBusiness = new ShareBusiness();
        // Share configuration is prepared once, before any press of the share button can reach
        // toShare.
        mShareBusiness.initShareConfig(this);

        mClassTab = findViewById(R.id.class_tab);
        mClassViewPager = findViewById(R.id.class_viewpager);
        rl_buy_course = findViewById(R.id.rl_buy_course);

        im_fanhui = findViewById(R.id.im_fanhui);
        im_share = findViewById(R.id.im_share);
        im_share.setVisibility(View.VISIBLE);
        title = findViewById(R.id.title);

        id_tv_coursename = findViewById(R.id.id_tv_coursename);
        id_tv_classtime = findViewById(R.id.id_tv_classtime);
        id_iv_class = findViewById(R.id.id_iv_class);
        id_tv_price = findViewById(R.id.id_tv_price);
        id_tv_sign_status = findViewById(R.id.id_tv_sign_status);
        id_ll_classsignup = findViewById(R.id.id_ll_classsignup);

    }

    /**
     * 点击调用逻辑
     */
    private void toBuyCourse() {
        // Checks run in order: no network stops with a toast, a guest is sent to LoginActivity,
        // and only a logged-in user sees the purchase dialog.
        mNet = NetworkStateUtil.instance();

        if (!mNet.isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
        } else if (uid == 0) {
            Intent intent = new Intent(ClassSignupActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            showDialog("你是否要购买课程");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui:
                finish();
                break;

            case R.id.im_share:
                // Sharing waits for both storage permissions; when the library reports a denial,
                // the press is only logged.
                Acp.getInstance(ClassSignupActivity.this).request(new AcpOptions.Builder()
                                .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {//允许了
                                toShare(classSignInfo);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });

                break;
            case R.id.rl_buy_course:
                toBuyCourse();
                break;
            default:
                break;
        }
    }

    public void showDialog(String msg) {
        final MyDialog dialog = new MyDialog(this, msg);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes after either outcome; the order request is sent only when the
                // WeChat client is installed.
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtil.show(ClassSignupActivity.this, "请先安装微信");
                } else {
                    getWeiXinInfo();
                }
                dialog.dismiss();
            }
        });

        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void getWeiXinInfo() {
        // Builds the order from the last loaded response, taking the price from its first body
        // element.
        ClassSignInfo.BodyBean bodyBean = classSignInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }
        uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog.show();
        String url = "https://api.health-app.example/json/pay_enlist.htm";
        LogUtil.e("课程微信支付 url===", url);
        Map<String, String> params = new HashMap<>();
        params.put("eid", "" + eid);
        params.put("uid", "" + uid);
        params.put("price", "" + bodyBean.pirce);
        params.put("payType", "1");//1微信支付
        params.put("code", "");

        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String json) {
                LogUtil.e("课程微信支付 info ===", json);
                CoureWeixinInfo info = JsonUtil.parseJsonToBean(json, CoureWeixinInfo.class);

                // A null parse or an empty body stops here with the dialog dismissed and no
                // message shown.
                if (info == null || info.body.size() <= 0) {
                    LogUtil.e("Json解析失败");
                    loadingDialog.dismiss();
                    return;
                }

                // On status "1" the dialog is dismissed inside toPay after the payment call;
                // otherwise the server message is shown.
                if (info.status.equals("1")) {
                    toPay(info);
                } else {
                    ToastUtil.show(ClassSignupActivity.this, "" + info.msg);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("课程微信支付", "" + e.getMessage());
                ToastUtil.show(ClassSignupActivity.this, msg);
                loadingDialog.dismiss();
            }
        });
    }

    private void toPay(CoureWeixinInfo info) {
        WechatPayBusiness mWechat = WechatPayBusiness.getInstance();
        // init is called with this activity before callpay, which receives the prepay_id of the
        // first body element.
        mWechat.init(this);
        mWechat.callpay(info.body.get(0).prepay_id);
        loadingDialog.dismiss();
    }

    /**
     * 微信客户端是否安装
     */
    private boolean isWXAppInstalledAndSupported() {
        return UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    public void onEventMainThread(FirstEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getMsg())) {
            // Only this exact payment-success text marks the page for reload; the shared static
            // MainActivity.pay_status is reset as well.
            if ("支付成功".equals(messageEvent.getMsg())) {
                isPay = true;
                MainActivity.pay_status = "";

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading after a payment lets setPayInfo switch the row from the price to the new pay
        // status.
        if (isPay) {
            getInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void toShare(ClassSignInfo classSignInfo) {
        NetworkStateUtil mNet = NetworkStateUtil.instance();
        if (!mNet.isNetworkConnected(this)) {
            ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }

        // Nothing is shared until a response with at least one body element has been loaded.
        if (classSignInfo == null || classSignInfo.body == null || classSignInfo.body.isEmpty()) {
            return;
        }
        ClassSignInfo.BodyBean bodyBean = classSignInfo.body.get(0);
        if (bodyBean == null) {
            return;
        }

        /*分享界面*/
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.e("回调", "分享成功的回调");
            }
        });
        // The link is shareUrl with the enrollment id appended; for example, shareUrl S and eid 12
        // give S?id=12.
        mShareBusiness.setContent("" + bodyBean.ename, "" + bodyBean.zy, bodyBean.shareUrl + "?id=" + eid,
                bodyBean.img + "", new String[0]);
        mShareBusiness.openSharePanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Results are forwarded to the Umeng share API so that a share started through
            // mShareBusiness can finish.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onEventMainThread(UserInfo2 messageEvent) {
        LogUtil.e("退登", "有回调");
        // Only an event with login set triggers a reload. That reload sends the stored uid and
        // shows that user's pay status.
        if (messageEvent.login) {
            getInfo();
        }
    }
}
