/*
 * Shows one class screen: a header with the class's name, image, counts and intro sits above four
 * tabbed fragments (courses, posts, notes, intro), and each fragment receives the class id in its
 * arguments. onCreate runs initView, initData and initListener in that order, because data setup
 * writes into views found in initView and the listeners attach to those same views. Class details
 * come from a POST request whose reply fills the header and reveals the room layout. The buy row
 * starts a WeChat payment, and a later EventBus success message hides that row. The activity stays
 * registered with EventBus from initView until onDestroy.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.ClassesInfo;
import com.lanranor.dongkang.info.CoureWeixinInfo;
import com.lanranor.dongkang.info.FirstEvent;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks in onClick, which switches on the clicked view's id.
 */
public class ClassRoomActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout mClassTab;
    /**
     * Tab titles, index-aligned with mFragments; ClassPagerAdapter receives both arrays together.
     */
    private String[] mTitles;
    private List<Fragment> mFragments;
    private ViewPager mClassViewPager;
    private ClassPagerAdapter mAdapter;
    /**
     * Kept as a field so onActivityResult can refresh the posts tab after a new post.
     */
    private DynamicFragment dynamicFragment;

    private View head_view;
    private ImageView iv_my_class; // 班级图标
    private TextView id_tv_classname;// 班级名称
    private TextView id_tv_snum; // 同学
    private TextView id_tv_dynmicnum; // 动态
    private TextView id_tv_coursenum; // 课程
    private LinearLayout id_ll_class; // 班级信息
    private TextView tv_class_intro; // 班级介绍
    /**
     * Overwritten by each getInfo reply with whatever JsonUtil returns, even when that reply is
     * then rejected.
     */
    private ClassesInfo classesInfo;
    private LoadingDialog loadingDialog;
    /**
     * Class id from the launching intent. It is appended to the info URL and passed to every
     * fragment and to ClassSettingActivity. A missing extra leaves it null, which string
     * concatenation turns into the text null.
     */
    private String cid;
    private ImageView im_fanhui;
    /**
     * Entry mode from the intent. "classes" selects the own-class layout, and "signup" leaves the
     * setting label without a listener; any other value, including null, gets the
     * neighbouring-class layout.
     */
    private String type;
    private TextView tv_setting;
    private LinearLayout rl_buy_course;
    private TextView title;
    private ShareBusiness mShareBusiness;
    private ImageView im_share;
    private LinearLayout id_ll_class_room;
    private LinearLayout id_ll_classroom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        // initView must come first: initData sets text and visibility on title and tv_setting, and
        // initListener attaches to im_fanhui and tv_setting, all of which are looked up there.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(ClassRoomActivity.this);
        // Paired with the unregister call in onDestroy; while registered, payment events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mClassTab = (TabLayout) findViewById(R.id.class_tab);
        mClassViewPager = (ViewPager) findViewById(R.id.class_viewpager);
        rl_buy_course = (LinearLayout) findViewById(R.id.rl_buy_course);
        id_ll_class = (LinearLayout) findViewById(R.id.id_ll_class);
        id_ll_class_room = (LinearLayout) findViewById(R.id.id_ll_class_room);
        // The header is inflated on its own and added to id_ll_class, and its children are then
        // looked up on head_view.
        head_view = View.inflate(this, R.layout.class_head1, null);
        id_ll_class.addView(head_view);
        initClassUI(head_view);
        im_fanhui = (ImageView) head_view.findViewById(R.id.im_fanhui);
        title = (TextView) head_view.findViewById(R.id.title);
    }

    private void initClassUI(View view) {
        iv_my_class = (ImageView) view.findViewById(R.id.iv_my_class);

        id_tv_classname = (TextView) view.findViewById(R.id.id_tv_classname);
        id_tv_snum = (TextView) view.findViewById(R.id.id_tv_snum);
        id_tv_dynmicnum = (TextView) view.findViewById(R.id.id_tv_dynmicnum);
        id_tv_coursenum = (TextView) view.findViewById(R.id.id_tv_coursenum);

        tv_class_intro = (TextView) view.findViewById(R.id.tv_class_intro);

        tv_setting = (TextView) view.findViewById(R.id.tv_setting);

    }

    private void initData() {
        // Must exist before getInfo runs, because getInfo shows it straight away.
        loadingDialog = LoadingDialog.getLoading(ClassRoomActivity.this);
        cid = getIntent().getStringExtra("cid");
        // 获取班级信息
        getInfo();

        // The four fragments are created here, and each gets its arguments from setBundleInfo
        // before the adapter is built.
        mFragments = new ArrayList<>();
        mTitles = new String[]{"课程", "动态", "笔记", "介绍"};
        mFragments.clear();
        // 课程
        CourseFragment courseFragment = new CourseFragment();
        // 动态
        dynamicFragment = new DynamicFragment();
        // 笔记
        NoteFragment noteFragment = new NoteFragment();
        // 介绍
        IntroduceFragment introduceFragment = new IntroduceFragment();
        mFragments.addAll(Arrays.asList(courseFragment, dynamicFragment, noteFragment, introduceFragment));
        // 判断进入班级方式
        if ("classes".equals(type)) { // 我的班级
            // 判断页面
            setBundleInfo(courseFragment, true, "myclass", "cid", cid);
            setBundleInfo(dynamicFragment, false, "nextclass", "cid", cid);
            setBundleInfo(noteFragment, false, "nextclass", "cid", cid);

            // Only the own-class mode shows the setting label; both branches keep the buy row
            // hidden.
            tv_setting.setVisibility(View.VISIBLE);
            title.setText("我的班级");
            rl_buy_course.setVisibility(View.GONE);
        } else {
            setBundleInfo(courseFragment, false, "myclass", "cid", cid);
            setBundleInfo(dynamicFragment, true, "nextclass", "cid", cid);
            setBundleInfo(noteFragment, true, "nextclass", "cid", cid);

            tv_setting.setVisibility(View.GONE);
            title.setText("隔壁班级");
            rl_buy_course.setVisibility(View.GONE);
        }

        // The intro tab gets its boolean under an empty key, set to false, alongside the class id.
        setBundleInfo(introduceFragment, false, "", "cid", cid);
        mAdapter = new ClassPagerAdapter(getSupportFragmentManager(),
                mFragments, mTitles);
        //给ViewPager设置Adapter
        mClassViewPager.setAdapter(mAdapter);
        // 给ViewPager设置预加载的页面个数
        mClassViewPager.setOffscreenPageLimit(4);
        //将TabLayout和ViewPager关联
        mClassTab.setupWithViewPager(mClassViewPager);
        //给TabLayout设置适配器
        mClassTab.setTabsFromPagerAdapter(mAdapter);
    }

    // 获取班级信息
    private void getInfo() {
        // Shown here and dismissed on each callback path below, including a parse failure and a
        // status other than "1".
        loadingDialog.show();
        String url = "https://api.health-app.example/json/getClassInfo.htm?cid=" + cid;
        LogUtil.e("班级信息url", url);
        HttpUtil.post(ClassRoomActivity.this, url,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String string) {
                        LogUtil.e("班级信息info", string);
                        classesInfo = JsonUtil.parseJsonToBean(string, ClassesInfo.class);
                        // The room layout is made visible only when the reply parses, has a body
                        // and carries status "1". Otherwise only a toast or a log entry follows.
                        if (classesInfo != null && classesInfo.body != null) {
                            if (classesInfo.status.equals("1")) {
                                setInfo(classesInfo);
                                id_ll_class_room.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.show(ClassRoomActivity.this, classesInfo.msg);
                            }
                        } else {
                            LogUtil.e("班级信息", "JSON解析失败");
                        }
                        // 关闭对话框
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        LogUtil.e("班级信息", "" + error.getMessage());
                        ToastUtil.show(ClassRoomActivity.this, msg);
                        // 关闭对话框
                        loadingDialog.dismiss();
                    }
                });
    }

    private void setInfo(ClassesInfo info) {
        // 我的班级
        setClassInfo(info);
    }

    // 我的班级
    private void setClassInfo(ClassesInfo info) {
        // Only the first body entry is shown; an empty list or a null first entry leaves the
        // header unchanged.
        if (info.body.isEmpty()) return;
        ClassesInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null) return;
        // Prefixing "" turns each value into text; a null field appears as the word null.
        id_tv_classname.setText("" + bodyBean.name);
        id_tv_dynmicnum.setText("动态  " + bodyBean.postNum);
        id_tv_coursenum.setText("课程  " + bodyBean.timeTableNum);
        id_tv_snum.setText("同学  " + bodyBean.studentNum);
        tv_class_intro.setText("" + bodyBean.remark);
        ImageUtil.showRoundedImage(iv_my_class, "" + bodyBean.images);
    }

    /**
     * Each call creates a new Bundle holding one boolean under flag and one string under key, and
     * sets it as the fragment's arguments.
     */
    private void setBundleInfo(Fragment fragment, boolean b, String flag, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(flag, b);
        bundle.putString(key, value);
        fragment.setArguments(bundle);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        // When type is "signup" the setting label gets no listener, so tapping it does nothing.
        // initData has already hidden the label for every type except "classes".
        if (!"signup".equals(type)) {
            tv_setting.setOnClickListener(this);
        }
        rl_buy_course.setOnClickListener(this);
    }

    // 提示对话框
    public void showDialog(String msg) {
        // OK checks for WeChat before requesting payment; both buttons close the dialog either
        // way.
        final MyDialog dialog = new MyDialog(ClassRoomActivity.this, msg);
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtil.show(ClassRoomActivity.this, "请先安装微信");
                } else {
                    // 微信支付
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

    // 1、微信支付
    private void getWeiXinInfo() {
        // A stored uid of 0, which is also the default when none is saved, opens the login screen;
        // no request is sent and the loading dialog never shows.
        long uid = PrefUtil.getLong("uid", 0, ClassRoomActivity.this);
        if (uid == 0) {
            startActivity(new Intent(ClassRoomActivity.this, LoginActivity.class));
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // Fixed request values; price and code are sent as empty strings.
        params.put("eid", "1");
        params.put("uid", "" + uid);
        params.put("price", "");
        params.put("payType", "1");
        params.put("code", "");
        HttpUtil.post(ClassRoomActivity.this, "https://api.health-app.example/json/pay_enlist.htm", params,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String string) {
                        LogUtil.e("课程微信支付 info ===", string);
                        CoureWeixinInfo coureWeixinInfo = JsonUtil
                                .parseJsonToBean(string, CoureWeixinInfo.class);
                        // A null reply, a missing body or an empty body ends here with the dialog
                        // closed. Only a non-empty body reaches toPayByWeixin, which reads element
                        // 0.
                        if (coureWeixinInfo == null || coureWeixinInfo.body == null || coureWeixinInfo.body.size() <= 0) {
                            LogUtil.e("Json解析失败");
                            loadingDialog.dismiss();
                            return;
                        } else {
                            // 微信支付
                            toPayByWeixin(coureWeixinInfo);
                        }
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        LogUtil.e("课程微信支付", "" + error.getMessage());
                        ToastUtil.show(ClassRoomActivity.this, msg);
                        loadingDialog.dismiss();
                    }
                });
    }

    // 2、微信支付
    private void toPayByWeixin(CoureWeixinInfo coureWeixinInfo) {
        // init is called with this activity before each callpay on the shared instance, and only
        // the first body entry's prepay_id is passed on.
        WechatPayBusiness.getInstance().init(ClassRoomActivity.this);
        WechatPayBusiness.getInstance().callpay(coureWeixinInfo.body.get(0).prepay_id);
        // The dialog closes once the payment call is made; a success message is handled separately
        // in onEventMainThread.
        loadingDialog.dismiss();
    }

    // 检测是否安装微信或者微信API是否支持
    private boolean isWXAppInstalledAndSupported() {
        // Asks the UMeng share SDK whether the WeChat app is installed.
        return UMShareAPI.get(ClassRoomActivity.this).isInstall(ClassRoomActivity.this,SHARE_MEDIA.WEIXIN);
    }

    // EventBus事件
    public void onEventMainThread(FirstEvent event) {
        // EventBus delivers FirstEvent here on the main thread because of this method's name. Only
        // the exact message 支付成功 (payment succeeded) hides the buy row and resets the shared
        // MainActivity.pay_status to empty; any other message is ignored.
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                paySuccess();
                MainActivity.pay_status = "";
            }
        }
    }

    // 支付成功
    private void paySuccess() {
        rl_buy_course.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; the share listener is removed only when sharing
        // was set up.
        EventBus.getDefault().unregister(this);
        if(mShareBusiness!=null){
            mShareBusiness.removeListener(ClassRoomActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        // tv_setting only reaches this switch when type is not "signup", because only then does it
        // get this listener.
        switch (view.getId()) {
            case R.id.im_fanhui: // 返回
                finish();
                break;
            case R.id.tv_setting: // 设置
                Intent intent = new Intent(ClassRoomActivity.this, ClassSettingActivity.class);
                intent.putExtra("cid", "" + cid);
                startActivity(intent);
                break;
            // Buying asks for confirmation first; payment starts from the dialog's OK button.
            case R.id.rl_buy_course:
                showDialog("你确定要购买吗？");
                break;

        }
    }

    private void toShare(ClassesInfo classesInfo) {
        // Without a connection it shows a toast and stops. A null or empty reply also leads to no
        // share panel.
        if(!NetworkStateUtil.instance().isNetworkConnected(ClassRoomActivity.this)){
            ToastUtil.show(ClassRoomActivity.this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        if(classesInfo!=null && classesInfo.body!=null && classesInfo.body.size()>0){
            ClassesInfo.BodyBean bodyBean = classesInfo.body.get(0);
            if(bodyBean == null) return;
            // The callback only logs. The content uses the first body entry's name, remark and
            // image with fixed link text.
            mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
                @Override
                public void complete() {
                    LogUtil.e("回调","分享成功的回调");
                }
            });
            mShareBusiness.setContent(""+bodyBean.name,
                    ""+bodyBean.remark,"分享地址",""+bodyBean.images);
            mShareBusiness.openSharePanel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying isPost=true refreshes the posts tab and fetches the header
        // again, so its counts are read anew.
        if(resultCode == RESULT_OK){
            if(data!=null){
                boolean isPost = data.getBooleanExtra("isPost", false);
                if(isPost){
                    if(dynamicFragment!=null){
                        dynamicFragment.update();
                        // 获取班级信息
                        getInfo();
                    }
                }
            }
        }
        // Every result, whatever its code, is also passed to the UMeng share API. mShareBusiness
        // is set in initView, so this check passes once onCreate has run.
        if(mShareBusiness!=null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }
}
