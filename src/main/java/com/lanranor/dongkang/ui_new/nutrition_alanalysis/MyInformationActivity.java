/*
 * Shows the signed-in user's profile and lets each row open an editor screen. initHttp fetches the
 * profile for uid and parses it into info, and initData fills the rows from body index 0 and then
 * reveals the scroll view. Editors are started for a result, and any RESULT_OK return sets
 * isPostEvent and reloads, so later loads also push name and avatar to preferences and over
 * EventBus. Avatar changes go through a permission request, the TakePhoto pick or capture, an
 * upload-token request, a Qiniu upload and a reload. EventBus is registered in initView and
 * unregistered in onDestroy.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.fragment_new.data.MyMenuSignatureActivity;
import com.lanranor.dongkang.info.EventAddress;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info.UserInfo;
import com.lanranor.dongkang.info.login.UserInfo2;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.im.DemoHelper;
import com.lanranor.dongkang.ui.my.AlterNumActivity;
import com.lanranor.dongkang.ui.my.AlterPriceActivity;
import com.lanranor.dongkang.ui.shopping.AddressManageActivity;
import com.lanranor.dongkang.ui.user.AlterPasswordActivity;
import com.lanranor.dongkang.ui.user.MyLabelActivity;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.utils.takephoto.CustomHelper;
import com.lanranor.dongkang.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;
import org.json.JSONObject;

/**
 * 用户信息
 */
public class MyInformationActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Created lazily by getTakePhoto and shared by onCreate, onSaveInstanceState, onActivityResult
     * and the photo sheet, so all of them drive one instance.
     */
    private TakePhoto takePhoto;

    /**
     * Latest parsed profile, replaced on every successful load; click handlers read body index 0
     * from it.
     */
    UserInfo info;
    View my_scroll_view;
    View id_rl_title;
    ImageView im_fanhui, im_photo;
    TextView tv_Overall_title, tv_edit, tv_name, tv_phone_num, tv_gender, tv_birthday;
    RelativeLayout rl_password, rl_name,rl_phone_num, rl_alter_address, rl_birthday, rl_gender, rl_label;
    MyInfoLabelAdapter healthAdapter, liveAdapter;

    private static final String TAG = "拍照选图和裁剪";
    boolean isBound = false;//是否可以修改手机号
    private LinearLayout ll_m_root;
    private TextView tv_dizhi;
    private RelativeLayout rl_synopsis;
    private RelativeLayout rl_price;
    private TextView tv_price;
    private RelativeLayout rl_alias;
    private TextView tv_alias;
    private RelativeLayout rl_shengao;
    private RelativeLayout rl_shenghuo;
    private TextView tv_shenga;
    private RelativeLayout rl_tizhong;
    private TextView tv_tizhong;
    private RelativeLayout rl_jiankang;
    private RelativeLayout rl_huodong;
    private RelativeLayout rl_jianjie;
    private MyGridView gv_jiankang;
    private MyGridView gv_shenghuo;
    private TextView tv_id_num;
    private TextView tv_hongdong;
    private View rl_age;
    private TextView tv_age;
    private TextView tv_jianjie;

    /**
     * Raw phone value from body.userName, kept so initData can choose between showing it in full
     * and masking it.
     */
    String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so TakePhoto restores the state it wrote in
        // onSaveInstanceState before the activity builds its views.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // initView must come first: it finds the views the listeners attach to and hides the
        // scroll view until data arrives.
        initView();
        // The request is asynchronous, so the listeners below are in place long before initData
        // runs.
        initHttp();
        initListener();
    }

    /** True until a profile with a body entry has arrived; the rows read body index 0. */
    private boolean noProfile() {
        return info == null || info.body == null || info.body.isEmpty();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });

        // Taps on empty grid space are only logged; returning false leaves the event unhandled.
        gv_jiankang.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener()
        {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent)
            {
                LogUtil.e("点击ITem", "=m=" + motionEvent);
                return false;
            }
        });
        gv_shenghuo.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener()
        {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent)
            {
                LogUtil.e("点击ITem", "=m=" + motionEvent);
                return false;
            }
        });

        //健康标签
        gv_jiankang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击ITem", "=p=" + position);
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelCareActivity.class);
                startActivityForResult(intent,SETING11);
            }
        });

        gv_shenghuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.e("点击ITem", "=p=" + position);
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelLifeActivity.class);
                startActivityForResult(intent,SETING12);
            }
        });

        // NoDoubleClickListener is used here so a fast second tap does not start the editor twice.
        rl_huodong.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationStrengthActivity.class);
                // These rows guard against a missing info or an empty body before they read
                // body index 0.
                intent.putExtra("labourIntensity",info.body.get(0).labourIntensity);
                startActivityForResult(intent,SETING10);
            }
        });
        rl_jiankang.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelCareActivity.class);
                startActivityForResult(intent,SETING11);
            }
        });
        rl_shenghuo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelLifeActivity.class);
                startActivityForResult(intent,SETING12);
            }
        });
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is seeded with the displayed name text rather than a field of info,
                // so it works even before a profile has loaded.
                Intent intent = new Intent(MyInformationActivity.this,InformationNickNameActivity.class);
                intent.putExtra("name",tv_name.getText().toString());
                startActivityForResult(intent, SETING1);
            }
        });

        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result code, so returning from this screen never triggers a
                // reload.
                Intent intent = new Intent(MyInformationActivity.this, AlterPasswordActivity.class);
                startActivity(intent);
            }
        });

        im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and both storage permissions are requested together; the photo sheet
                // opens only when all are granted, and a denial is just logged.
                Acp.getInstance(MyInformationActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ActionSheetDialog();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
            }
        });

        rl_phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isBound is set by initData. With no profile loaded yet it stays false, and the
                // tap does nothing.
                if(isBound){
                    Intent intent = new Intent();
                    intent.setClass(MyInformationActivity.this, AlterNumActivity.class);
                    startActivityForResult(intent, SETING2);
                }
            }
        });

        rl_alter_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this, AddressManageActivity.class);
                // No result is awaited here. Address changes reach this screen through the
                // EventAddress subscription, which reloads the profile.
                intent.putExtra("CLASSNAME","BIANJI");
                startActivity(intent);
            }
        });

         //生日
        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationBirthdayActivity2.class);
                intent.putExtra("birthday",info.body.get(0).birthday);
                startActivityForResult(intent,SETING3);
            }
        });

        //选择性别
        rl_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this, InformationGenderActivity.class);
                intent.putExtra("sex",info.body.get(0).sex);
                startActivityForResult(intent, SETING4);
            }
        });
        rl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInformationActivity.this, MyLabelActivity.class);
                // uid comes from BaseActivity and is passed unchanged. This screen is also started
                // without a result.
                intent.putExtra("uid",uid);
                startActivity(intent);
            }
        });

        rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent(MyInformationActivity.this, AlterPriceActivity.class);
                // The price editor gets the same four fields that initData uses to format the
                // price row, so it can show a single price or a range.
                intent.putExtra("priceType",info.body.get(0).priceType);
                intent.putExtra("fd_price",info.body.get(0).fd_price);
                intent.putExtra("fd_max_price",info.body.get(0).fd_max_price);
                intent.putExtra("fd_min_price",info.body.get(0).fd_min_price);
                startActivityForResult(intent, SETING5);
            }
        });

        rl_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent(MyInformationActivity.this, MyMenuSignatureActivity.class);
                intent.putExtra("myTitle", info.body.get(0).title);
                startActivityForResult(intent, SETING7);
            }
        });

        rl_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationHeightActivity.class);
                intent.putExtra("Shengao", info.body.get(0).Shengao);
                startActivityForResult(intent,SETING8);
            }
        });

        rl_tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noProfile())
                    return;
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationWeightActivity.class);
                intent.putExtra("Tizhong", info.body.get(0).Tizhong);
                startActivityForResult(intent,SETING9);
            }
        });
    }


    private void initHttp() {
        // A uid of 0 is treated as signed out. No request is made, and the scroll view stays
        // hidden because initData never runs.
        if(uid == 0){
            ToastUtil.show(this, "未登录");
            return;
        }
        // Shown here and dismissed in both callbacks, including the branch where parsing fails.
        loadingDialog.show();
        String url = "https://api.app-host.example/json/userInfo.htm?uid="+uid;
        HttpUtil.post(this, url, new HttpUtil.OnResultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                LogUtil.e("个人资料", result);

                info = JsonUtil.parseJsonToBean(result, UserInfo.class);
                // A null parse or an empty body leaves the old rows as they were. On the first
                // load that means the page stays invisible.
                if (info == null){
                    LogUtil.e("Json解析失败", "个人资料Json");
                }
                else if (info.body != null && !info.body.isEmpty())
                {
                    initData(info);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error)
            {
                loadingDialog.dismiss();
                LogUtil.e("个人资料", e.getMessage() + "");
                ToastUtil.show(MyInformationActivity.this, error);
            }
        });
    }

    private void initView() {
        EventBus.getDefault().register(this);
        my_scroll_view = $(R.id.my_scroll_view);
        // Kept invisible until initData fills the rows, so no empty fields flash on screen.
        ViewUtils.showViews(View.INVISIBLE, my_scroll_view);
        im_fanhui = $(R.id.im_fanhui);

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_edit = $(R.id.tv_edit);
        im_photo = $(R.id.im_photo);
        tv_phone_num = (TextView) $(R.id.tv_phone_num);
        rl_label = (RelativeLayout) $(R.id.rl_label);
        tv_birthday = (TextView) $(R.id.tv_birthday);
        tv_name = $(R.id.tv_author_name);
        rl_name = $(R.id.rl_name);
        rl_password = $(R.id.rl_password);
        rl_phone_num = $(R.id.rl_phone_num);
        rl_alter_address = $(R.id.rl_alter_address);
        rl_birthday = $(R.id.rl_birthday);
        rl_gender = $(R.id.rl_gender);
        tv_gender = $(R.id.tv_gender);
        tv_alias = $(R.id.tv_alias);
        tv_price = $(R.id.tv_price);
        tv_Overall_title.setText("个人资料");


        id_rl_title = $(R.id.id_rl_title);
        ll_m_root = (LinearLayout) $(R.id.ll_m_root);
        tv_dizhi = (TextView) $(R.id.tv_dizhi);
        rl_synopsis = (RelativeLayout) $(R.id.rl_synopsis);
        rl_price = (RelativeLayout) $(R.id.rl_price);
        rl_alias = (RelativeLayout) $(R.id.rl_alias);
        tv_jianjie = (TextView) $(R.id.tv_jianjie);

        rl_shengao = (RelativeLayout) $(R.id.rl_shengao);
        rl_tizhong = (RelativeLayout) $(R.id.rl_tizhong);
        tv_tizhong = (TextView) $(R.id.tv_tizhong);
        tv_shenga = (TextView) $(R.id.tv_shenga);
        rl_jianjie = (RelativeLayout) $(R.id.rl_jianjie);
        rl_huodong = (RelativeLayout) $(R.id.rl_huodong);

        rl_jiankang = (RelativeLayout) $(R.id.rl_jiankang);
        gv_jiankang = (MyGridView) $(R.id.gv_jiankang);
        rl_shenghuo = (RelativeLayout) $(R.id.rl_shenghuo);
        gv_shenghuo = (MyGridView) $(R.id.gv_shenghuo);

        tv_id_num = (TextView) $(R.id.tv_id_num);
        tv_hongdong = (TextView) $(R.id.tv_hongdong);
        rl_age = $(R.id.rl_age);
        tv_age = (TextView) $(R.id.tv_age);
    }

    private boolean isPostEvent = false;//是否发布消息
    /**
     * Every view it sets is filled from body index 0, so callers must first check that body is
     * non-empty, as initHttp does.
     */
    private void initData(UserInfo info) {
        UserInfo.InofBody body = info.body.get(0);
        String userImg = body.userImg;
        String userName = body.trueName;//昵称

        //顶部的头像
        ImageUtil.showCircle(im_photo,userImg);
        //昵称
        tv_name.setText(userName);
        //手机号
        phoneNum = body.userName;
        tv_shenga.setText(body.Shengao);
        tv_tizhong.setText(body.Tizhong);

        //姓名和头像
        if(isPostEvent){
            UserInfo2 userInfo = new UserInfo2();
            userInfo.trueName =userName;
            userInfo.userImg = userImg;
            userInfo.login = true;
            PrefUtil.putString("trueName",userName,App.getContext());
            PrefUtil.putString("portraitUrl",userImg,App.getContext());
            PrefUtil.putString("bf_trueName",userName,App.getContext());
            PrefUtil.putString("bf_portraitUrl",userImg,App.getContext());

            //通知更新昵称和头像
            EventBus.getDefault().post( userInfo );
        }

        ///以下是处理IM
        PrefUtil.putString("trueName", userName, this);//放入缓存
        // These two keys are written on every load, whatever isPostEvent says, and the IM avatar
        // is updated from the same URL.
        PrefUtil.putString("portraitUrl", userImg, this);
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(userImg);

        // Reads back the key stored just above, with userName as the default, and passes it to the
        // IM nickname update. The result is only logged.
        String myName = PrefUtil.getString("trueName",userName,this);
        LogUtil.e("昵称是",myName);
        if(!DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(myName)){
            LogUtil.e("LoginActivity","更新昵称失败");
        }else {
            LogUtil.e("LoginActivity","更新昵称成功");
        }


        //设置手机号
        if(TextUtils.isEmpty(phoneNum)){
            tv_phone_num.setHint("去绑定");
            isBound = true;
        }else {
            if(phoneNum.length()<11){
                tv_phone_num.setText(phoneNum);
                isBound = true;
            }else {
                String is3 = phoneNum.substring(0,3);
                String vvvv = phoneNum.substring((phoneNum.length()-4),phoneNum.length());
                String benquanPhone = is3+"****"+vvvv;
                tv_phone_num.setText(benquanPhone);
                isBound = false;
            }
        }

        //出生日期
        tv_birthday.setText(info.body.get(0).birthday);

        //性别
        if(info.body.get(0).sex == 1){
            tv_gender.setText("男");
        }else if(info.body.get(0).sex == 2){
            tv_gender.setText("女");
        }else {
            tv_gender.setText("");
        }

        //个人标签
        ll_m_root.setVisibility(View.GONE);
        tv_alias.setText(body.title);
        //ID号
        tv_id_num.setText(body.UserIdCode);
        //选择的地址
        tv_dizhi.setText(body.areaName);
        //活动强度
        if("1".equals(body.labourIntensity)){
            tv_hongdong.setText("轻体力");
        }
        else if("2".equals(body.labourIntensity)){
            tv_hongdong.setText("较轻体力");
        }
        else if("3".equals(body.labourIntensity)){
            tv_hongdong.setText("中体力");
        }
        else if("4".equals(body.labourIntensity)){
            tv_hongdong.setText("重体力");
        }


        //健康标签和生活标签
        healthAdapter = new MyInfoLabelAdapter(body.careHealthList);
        liveAdapter = new MyInfoLabelAdapter(body.liveStatusList);
        gv_jiankang.setAdapter(healthAdapter);
        gv_shenghuo.setAdapter(liveAdapter);

       //健康标签列表的点击监听
        healthAdapter.setOnPositionClickListener(new MyInfoLabelAdapter.OnPositionClickListener() {
            @Override
            public void setOnPositionClickListener(int position) {
                LogUtil.e("点击ITem", "=hAdapter=" + position);
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelCareActivity.class);
                startActivityForResult(intent,SETING11);
            }
        });
        //生活标签列表的点击监听
        liveAdapter.setOnPositionClickListener(new MyInfoLabelAdapter.OnPositionClickListener() {
            @Override
            public void setOnPositionClickListener(int position) {
                LogUtil.e("点击ITem", "=lAdapter=" + position);
                Intent intent = new Intent();
                intent.setClass(MyInformationActivity.this,InformationLabelLifeActivity.class);
                startActivityForResult(intent,SETING12);
            }
        });


        //费用
        if(!TextUtils.isEmpty(info.body.get(0).priceType)){
            if(info.body.get(0).priceType.equals("0")){
                tv_price.setText("¥"+body.fd_price);
            }else {
                tv_price.setText("¥"+body.fd_min_price+"—"+body.fd_max_price);
            }
        }



        //显示界面
        ViewUtils.showViews(View.VISIBLE,my_scroll_view);
    }


    /**
     * Request codes 11 to 23. onActivityResult does not tell them apart: every RESULT_OK return
     * leads to the same full reload.
     */
    private static final int SETING1 = 11;
    private static final int SETING2 = 12;
    private static final int SETING3 = 13;
    private static final int SETING4 = 14;
    private static final int SETING5 = 15;
    private static final int SETING6 = 16;
    private static final int SETING7 = 17;
    private static final int SETING8 = 18;
    private static final int SETING9 = 19;
    private static final int SETING10 = 20;
    private static final int SETING11 = 21;
    private static final int SETING12 = 22;
    private static final int SETING13 = 23;


    /**
     * The chosen item is found by comparing its text with the two entries. A negative position is
     * ignored.
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this,stringItems,new OtherUtils.AlertItemClick(){
            @Override
            public void onItemClick(Object obj, int position) {
                LogUtil.e("msg=position", position + "");
                if(position>=0){
                    if (stringItems[1].equals(stringItems[position])) {// 从相册中选取
                        // Both branches configure CustomHelper the same way: 1 and 1 go to
                        // set_cWidth_cHeight, and 1048576 (1024×1024), 600 and 600 go to
                        // set_zMaxSize_zWidth_zHeight. Only the final call differs.
                        CustomHelper.getInstance().set_cWidth_cHeight(1,1).set_zMaxSize_zWidth_zHeight(1048576, 600, 600)
                                .choosePhoto(getTakePhoto());
                    } else if (stringItems[0].equals(stringItems[position])) {// 拍照
                        // Capturing a photo first checks FileUtils.hasSDCard. If that fails, a
                        // toast is shown and nothing is started.
                        if (FileUtils.hasSDCard()) {
                            CustomHelper.getInstance().set_cWidth_cHeight(1,1).set_zMaxSize_zWidth_zHeight(1048576, 600, 600)
                                    .takePictures(getTakePhoto());
                        }
                        else {
                            ToastUtil.show(App.getContext(), "没有SD卡");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "onActivityResult");
        // TakePhoto sees every result first, so camera and gallery returns reach takeSuccess,
        // takeFail or takeCancel before the result code is checked.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        // Cancelled editors return early, so no reload happens and isPostEvent is left as it was.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        //返回时刷新页面
        isPostEvent = true;
        initHttp();

        super.onActivityResult(requestCode, resultCode, data);
    }


    //拍照选图
    // ---------------------- 拍照、选图、裁剪等操作

    public TakePhoto getTakePhoto() {
        // Lazy creation lets onCreate call this before any other setup. The activity is also the
        // listener that receives the take results.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

   @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e(TAG, "onSaveInstanceState");
        // Saves TakePhoto's own state so the onCreate call can restore it after the activity is
        // recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.e(TAG, "裁剪成功：" + result.getImage().getCompressPath());
        // The compressed file path, not the original, is what gets uploaded.
        String path = result.getImage().getCompressPath();
        upload(path);
    }


    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.e(TAG, "裁剪失败:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e(TAG, getResources().getString(R.string.msg_operation_canceled));
    }


    //更换头像
    public void upload(final String filePath) {
        // The query asks for a token for a jpg file of kind userImg. The response's first body
        // entry supplies both the storage key and the token.
        String url = "https://api.app-host.example/json/getAppImagesUpToken.htm?buffix=jpg&func=userImg";
        Log.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.e("传图片前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (info == null)
                {
                    LogUtil.e(" Json解释失败", "传图片前Json");
                }
                else
                {

                    LogUtil.e("上传的文件key", info.body.get(0).key);
                    // The key from the server becomes the object name in storage, and the same key
                    // is sent again as the x:path variable.
                    uploadManager(filePath, info.body.get(0).key, info.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception e, String error)
            {
            }
        });
    }

    public void uploadManager(String filePath, String saveKey, String upToken) {
        // Keys with the x: prefix are Qiniu custom variables sent along with the file, here the
        // uid and the key.
        Map<String,String> params = new HashMap<>();
        params.put("x:uid", "" + uid);
        params.put("x:path", saveKey);

        LogUtil.e("uid", "" + uid);
        LogUtil.e("path", saveKey);

        // The arguments are params, no MIME type, no CRC check, and no progress handler or cancel
        // signal.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);

        // A new UploadManager is built for each upload, and the completion callback reports the
        // outcome.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(filePath, saveKey, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                // complete is called whether the upload succeeded or failed. A failure is
                // reported, and the profile is reloaded either way.
                if (!info.isOK()) {
                    ToastUtil.show(MyInformationActivity.this, "头像上传失败");
                }
                initHttp();
            }

        }, uploadOptions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls methods with this name on the main thread when an EventAddress is posted,
     * so reloading from here is allowed to touch views.
     */
    public void onEventMainThread(EventAddress address){
        initHttp();
    }

    @Override
    public void onBackPressed() {
        // The back key and the title back icon both go through myFinish, so the caller always gets
        // RESULT_OK.
        myFinish();
    }

    /***
     * 关闭当前Activity,并返回RESULT_OK
     */
    private void myFinish(){
        // An empty Intent is returned with RESULT_OK whether or not anything was edited, so the
        // calling screen can refresh unconditionally.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

}
