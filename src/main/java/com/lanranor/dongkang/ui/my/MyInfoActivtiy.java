/*
 * Shows and edits the signed-in user's profile: avatar, name, phone, birthday, gender, price,
 * title, remark, height and weight. onCreate binds the views, reads uid from preferences, then
 * posts it to the userInfo endpoint; initData fills the screen from the first body element and
 * also pushes the name and avatar to the chat profile manager. Each editable row starts an editor
 * activity with its own request code, and onActivityResult sends the reply back into the matching
 * view and, for some fields, into info. A new avatar goes from the TakePhoto library (takeSuccess)
 * or the system crop flow to an upload-token request and then an UploadManager upload. When an
 * upload completes, disposeFuneral deletes temporary images and reloads the profile so the new
 * avatar appears.
 */
package com.lanranor.dongkang.ui.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info.UserInfo;
import com.lanranor.dongkang.ui.datahealth.input_data.UtilRulerSelectActivity;
import com.lanranor.dongkang.ui.im.DemoHelper;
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
import com.lanranor.dongkang.utils.takephoto.ResultActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class MyInfoActivtiy extends BaseActivity implements TakePhoto.TakeResultListener {
    ImageView im_fanhui;
    TextView tv_Overall_title;
    TextView tv_edit;
    ImageView im_photo;
    TextView tv_phone_num;
    RelativeLayout rl_label;
    TextView tv_name1;
    TextView tv_name;
    RelativeLayout rl_name;
    RelativeLayout rl_password;
    RelativeLayout rl_phone_num;
    RelativeLayout rl_alter_address;
    RelativeLayout rl_gender;
    RelativeLayout rl_birthday;
    TextView tv_birthday;
    TextView tv_gender;
    ImageView im_phone_num;
    View id_rl_title;
    /**
     * Parsed userInfo response; stays null until the first successful load, so click handlers that
     * read info.body.get(0) check it first.
     */
    UserInfo info;
    /**
     * Raw phone number from the userName field of the profile; initData masks it for display.
     */
    String phoneNum;
    /**
     * Request codes SETING1 to SETING9 tell onActivityResult which editor is replying: name,
     * phone, birthday, gender, price, remark, title, height and weight, in that order.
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
    /**
     * Request codes for the hand-built camera, gallery and crop flow handled in onActivityResult,
     * kept apart from the codes TakePhoto handles itself.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Read from preferences in initView with default 0; initHttp treats 0 as not logged in.
     */
    long uid;
    /**
     * True only when the loaded profile has no phone number; the phone row opens AlterNumActivity
     * only in that case.
     */
    boolean isBound = false;
    private static final String TAG = "拍照选图和裁剪";
    Uri phoneUri;
    /**
     * Created lazily by getTakePhoto so that onCreate, onSaveInstanceState and onActivityResult
     * all forward to the same instance.
     */
    private TakePhoto takePhoto;
    private LinearLayout ll_m_root;
    private RelativeLayout rl_synopsis;
    private RelativeLayout rl_price;
    private RelativeLayout rl_alias;
    private TextView tv_price;
    private TextView tv_alias;
    private TextView tv_jianjie;
    private RelativeLayout rl_jianjie;
    private RelativeLayout rl_shengao;
    private RelativeLayout rl_tizhong;
    private TextView tv_tizhong;
    private TextView tv_shenga;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto gets the saved state before super.onCreate, so a capture that was running
        // before the activity was recreated can still deliver its result.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // 初始化View
        initView();
        // Must come after initView, because initHttp reads the uid that initView loads.
        initHttp();
        // 设置监听
        initListener();

    }

    /**
     * Loads the profile for uid and hands it to initData; the loading dialog is dismissed on every
     * path, including not logged in, parse failure and network error.
     */
    private void initHttp() {
        loadingDialog.show();
        if (uid == 0) {
            ToastUtil.show(MyInfoActivtiy.this, "未登录");
            loadingDialog.dismiss();
            return;
        }
        String url = "https://api.app.example/json/userInfo.htm?uid=" + uid;
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtil.e("个人资料", jsonString);
                // A null result means the JSON could not be parsed; it is only logged, and the
                // screen stays as the layout left it.
                info = JsonUtil.parseJsonToBean(jsonString, UserInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "个人资料Json");
                } else {
                    // initData reads body.get(0), so an empty or missing body skips it entirely.
                    if (info.body != null && !info.body.isEmpty()) {
                        initData(info);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String message) {
                loadingDialog.dismiss();
                LogUtil.e("个人资料", e.getMessage() + "");
                ToastUtil.show(MyInfoActivtiy.this, message);

            }
        });
    }

    /**
     * Wires each profile row to its editor; rows whose results come back through onActivityResult
     * use startActivityForResult with their own SETING code.
     */
    private void initListener() {
        // 返回
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivtiy.this.finish();
            }
        });
        // 设置名称
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterNameActivity.class);
                // The editor starts from the name shown on screen, not from info.
                intent.putExtra("name", tv_name.getText().toString());
                startActivityForResult(intent, SETING1);
            }
        });
        // 设置密码
        rl_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, AlterPasswordActivity.class);
                startActivity(intent);

            }
        });
        // 设置头像
        im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and both storage permissions must all be granted before the photo source
                // dialog opens; if any is denied, only a log line is written.
                Acp.getInstance(MyInfoActivtiy.this).request(new AcpOptions.Builder().setPermissions(
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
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
        // 设置电话号码
        rl_phone_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lets the user open the phone editor when no number is on record (isBound
                // set in initData).
                if (isBound) {
                    Intent intent = new Intent();
                    intent.setClass(MyInfoActivtiy.this, AlterNumActivity.class);
                    startActivityForResult(intent, SETING2);
                }
            }
        });
        // 收货地址
        rl_alter_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInfoActivtiy.this, AddressManageActivity.class);
                intent.putExtra("CLASSNAME", "BIANJI");
                startActivity(intent);
            }
        });
        // 生日
        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against clicks made before the profile has loaded, since the extras come
                // from info.body.get(0).
                if (info == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(MyInfoActivtiy.this, AlterBirthdayActivity.class);
                intent.putExtra("birthday", info.body.get(0).birthday);
                startActivityForResult(intent, SETING3);
            }
        });
        // 性别
        rl_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyInfoActivtiy.this, AlterSexActivity.class);
                intent.putExtra("sex", info.body.get(0).sex);
                startActivityForResult(intent, SETING4);
            }
        });
        // 标签
        rl_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInfoActivtiy.this, MyLabelActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        // 定价
        rl_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(MyInfoActivtiy.this, AlterPriceActivity.class);
                // The price editor receives the type and all three price fields, so it can open in
                // either fixed or floating mode.
                intent.putExtra("priceType", info.body.get(0).priceType);
                intent.putExtra("fd_price", info.body.get(0).fd_price);
                intent.putExtra("fd_max_price", info.body.get(0).fd_max_price);
                intent.putExtra("fd_min_price", info.body.get(0).fd_min_price);
                startActivityForResult(intent, SETING5);
            }
        });
        // 头衔
        rl_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(MyInfoActivtiy.this, AlterMyTitleActivity.class);
                intent.putExtra("my_title", info.body.get(0).title);
                startActivityForResult(intent, SETING7);
            }
        });
        // 简介
        tv_jianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // The remark text and the remark row (rl_synopsis below) open the same editor with
                // the same request code, SETING6.
                Intent intent = new Intent(MyInfoActivtiy.this, AlterRemarkActivity.class);
                intent.putExtra("remark", info.body.get(0).remark);
                startActivityForResult(intent, SETING6);
            }
        });
        // 简介
        rl_synopsis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(MyInfoActivtiy.this, AlterRemarkActivity.class);
                intent.putExtra("remark", info.body.get(0).remark);
                startActivityForResult(intent, SETING6);
            }
        });
        // 身高
        rl_shengao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // The ruler opens at 170 when no height is shown; otherwise it starts at the
                // displayed value, e.g. "175.5" becomes 175.5f.
                float defaultNum = 170;
                String shenga = tv_shenga.getText().toString();
                if (TextUtils.isEmpty(shenga)) {
                } else {
                    defaultNum = Float.valueOf(shenga);
                }
                Intent intent1 = new Intent(MyInfoActivtiy.this, UtilRulerSelectActivity.class);
                intent1.putExtra("title", "身高");
                intent1.putExtra("digits", 1);//位数
                intent1.putExtra("unit", "cm");
                // Height is bounded to 0 to 300 cm with one decimal digit; the chosen value comes
                // back as the "value" extra under SETING8.
                intent1.putExtra("max", 300f);
                intent1.putExtra("min", 0f);
                intent1.putExtra("default_num", defaultNum);
                intent1.putExtra("enName", "Shengao");
                startActivityForResult(intent1, SETING8);

            }
        });
        // 体重
        rl_tizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info == null) {
                    return;
                }
                // Same scheme as height: default 50 when empty, range 0 to 380 kg, reply under
                // SETING9.
                float defaultNum = 50;
                String tizhong = tv_tizhong.getText().toString();
                if (TextUtils.isEmpty(tizhong)) {
                } else {
                    defaultNum = Float.valueOf(tizhong);
                }
                Intent intent = new Intent(MyInfoActivtiy.this, UtilRulerSelectActivity.class);
                intent.putExtra("title", "体重");
                intent.putExtra("digits", 1);//位数
                intent.putExtra("unit", "kg");
                intent.putExtra("max", 380f);
                intent.putExtra("min", 0f);
                intent.putExtra("default_num", defaultNum);
                intent.putExtra("enName", "Tizhong");
                startActivityForResult(intent, SETING9);
            }
        });
    }

    private void initView() {
        // uid must be read here before initHttp runs; 0 means no stored login.
        uid = PrefUtil.getLong("uid", 0, MyInfoActivtiy.this);
        im_fanhui = $(R.id.im_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_edit = $(R.id.tv_edit);
        im_photo = $(R.id.im_photo);
        tv_phone_num = $(R.id.tv_phone_num);
        rl_label = $(R.id.rl_label);
        im_phone_num = $(R.id.im_phone_num);
        tv_birthday = $(R.id.tv_birthday);
        tv_name1 = $(R.id.tv_name1);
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
        id_rl_title.setBackgroundColor(OtherUtils.getColor(R.color.main_color));
        ll_m_root = (LinearLayout) $(R.id.ll_m_root);
        rl_synopsis = (RelativeLayout) $(R.id.rl_synopsis);//简介
        rl_price = (RelativeLayout) $(R.id.rl_price);//定价
        rl_alias = (RelativeLayout) $(R.id.rl_alias);//头衔
        tv_jianjie = (TextView) $(R.id.tv_jianjie);//简介
        rl_shengao = (RelativeLayout) $(R.id.rl_shengao);//身高
        rl_tizhong = (RelativeLayout) $(R.id.rl_tizhong);//体重
        tv_tizhong = (TextView) $(R.id.tv_tizhong);//体重
        tv_shenga = (TextView) $(R.id.tv_shenga);//身高
        rl_jianjie = (RelativeLayout) $(R.id.rl_jianjie);//简介
        // The title and both remark rows start hidden; initData does not show them again, while
        // the price row is shown or hidden by role.
        ViewUtils.showViews(View.GONE, rl_alias, rl_synopsis, rl_jianjie);
    }

    /**
     * Fills every view from the first profile entry and syncs the name and avatar with preferences
     * and the chat user profile.
     */
    private void initData(UserInfo info) {
        String imgeUrl = info.body.get(0).userImg;
        String uesrName = info.body.get(0).trueName;// 用户姓名
        ImageUtil.showCircle(im_photo, imgeUrl);
        tv_name1.setText(uesrName);
        tv_name.setText(uesrName);
        phoneNum = info.body.get(0).userName;// 用户电话号码
        // 身高体重设置----------------------
        tv_shenga.setText(info.body.get(0).Shengao);
        tv_tizhong.setText(info.body.get(0).Tizhong);
        // 环信设置昵称------------------------
        PrefUtil.putString("trueName", uesrName, this);
        PrefUtil.putString("portraitUrl", imgeUrl, this);
        // Sets the chat avatar from the same URL shown in im_photo.
        DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(imgeUrl);
        String nick = PrefUtil.getString("trueName", uesrName, this);
        LogUtil.e("昵称是", nick);
        if (!DemoHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(nick)) {
            LogUtil.e("LoginActivity", "更新昵称失败");
        } else {
            LogUtil.e("LoginActivity", "更新昵称成功");
        }
        // No number on record: show an empty field with a hint, show the arrow icon and allow
        // binding through the phone row.
        if (TextUtils.isEmpty(phoneNum)) {
            tv_phone_num.setText("");
            tv_phone_num.setHint("去绑定");
            isBound = true;
            im_phone_num.setVisibility(View.VISIBLE);
        } else {
            // Keeps the first three and last four characters, e.g. "13812345678" becomes
            // "138****5678".
            String start = phoneNum.substring(0, 3);
            String end = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            String masked = start + "****" + end;
            tv_phone_num.setText(masked);
            isBound = false;
            im_phone_num.setVisibility(View.INVISIBLE);
        }
        tv_birthday.setText(info.body.get(0).birthday);
        // Gender codes: 1 shows 男, 2 shows 女, anything else shows blank; onActivityResult repeats
        // the same mapping for SETING4.
        if (info.body.get(0).sex == 1) {
            tv_gender.setText("男");
        } else if (info.body.get(0).sex == 2) {
            tv_gender.setText("女");
        } else {
            tv_gender.setText("");
        }
        UserInfo.InofBody bobyInfo = info.body.get(0);
        // Only the role "mavin" shows the price row; every other role hides it.
        if (bobyInfo.role.equals("mavin")) {
            // 是达人
            ViewUtils.showViews(View.VISIBLE, rl_price);
        } else {
            ViewUtils.showViews(View.GONE, rl_price);
        }
        // The root content is made visible here, once profile data is on screen.
        ll_m_root.setVisibility(View.VISIBLE);
        tv_alias.setText(info.body.get(0).title);
        tv_jianjie.setText(info.body.get(0).remark);
        // 价格设置
        if (!TextUtils.isEmpty(bobyInfo.priceType)) {
            if (bobyInfo.priceType.equals("0")) {
                // 固定
                tv_price.setText("¥" + bobyInfo.fd_price);
            } else {
                // 浮动
                tv_price.setText("¥" + bobyInfo.fd_min_price + "—" + bobyInfo.fd_max_price);
            }
        }

    }

    /**
     * Offers two photo sources; both go through CustomHelper and TakePhoto, and the result comes
     * back in takeSuccess, takeFail or takeCancel.
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object item, int position) {
                LogUtil.e("msg=position", position + "");
                if (position >= 0) {
                    // The chosen item is matched by comparing strings, so index 1 means gallery
                    // and index 0 means camera; a negative position does nothing.
                    if (stringItems[1].equals(stringItems[position])) {
                        // Both sources use the same settings: set_cWidth_cHeight(1, 1) and
                        // set_zMaxSize_zWidth_zHeight(1024 * 1024, 600, 600).
                        CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(1024 * 1024, 600, 600).choosePhoto(getTakePhoto());

                    } else if (stringItems[0].equals(stringItems[position])) {
                        //判断手机有没有存储
                        if (FileUtils.hasSDCard()) {
                            // Taking a picture needs external storage; without it, only a toast is
                            // shown.
                            CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(1024 * 1024, 600, 600).takePictures(getTakePhoto());

                        } else {
                            ToastUtil.show(App.getContext(), "没有SD卡");
                        }

                    }
                }

            }
        });

    }

    /**
     * Dispatches results from TakePhoto, the hand-built photo flow and the field editors by
     * request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtil.e(TAG, "onActivityResult");
        // TakePhoto sees every result first, including cancelled ones, so it can run its own
        // callbacks before the OK check below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results stop here; neither the field handlers nor
        // super.onActivityResult run for them.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery pick: the picked image URI goes straight to the system crop screen.
        if (requestCode == PHOTO_REQUEST_GALLERY) {// 相册
            if (data != null) {
                phoneUri = data.getData();
                if (phoneUri != null) {
                    crop(phoneUri);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA) {// 拍照
            // 判断手机有没有存储
            if (FileUtils.hasSDCard()) {
                // Rebuilds the capture path from PHOTO_FILE_NAME, which openCamera sets before
                // starting the camera; it is stored in tempFile so disposeFuneral can delete it
                // after upload.
                tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                crop(Uri.fromFile(tempFile));
            } else {
                ToastUtil.show(this, "未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {// 裁减
            try {
                // crop asks for return-data, so the cropped bitmap arrives in the "data" extra; it
                // is saved under a random name and then uploaded.
                Bitmap bitmap = data.getParcelableExtra("data");
                String photoName = "yydj" + UUID.randomUUID().toString() + ".jpg";
                File file = ImageUtil.saveFile(bitmap, photoName);
                if (file == null) {
                    LogUtil.e("msg", "saveFile出错了");

                } else {

                    // The token request and upload run asynchronously; the profile reload happens
                    // later, in disposeFuneral.
                    upload(file);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("bitmap", "出错了");
            }
        } else if (requestCode == SETING1) {
            // Name editor reply: updates info and both name views, so a later edit starts from the
            // new value.
            String HourAndMinute = data.getStringExtra("name");
            LogUtil.e("name==", HourAndMinute + "");
            info.body.get(0).trueName = HourAndMinute;
            tv_name1.setText(HourAndMinute);
            tv_name.setText(HourAndMinute);
        } else if (requestCode == SETING2) {
            String phone = data.getStringExtra("phone");
            LogUtil.e("phone==", phone + "");
            tv_phone_num.setText(phone);
        } else if (requestCode == SETING3) {
            String birthday = data.getStringExtra("birthday");
            info.body.get(0).birthday = birthday;
            LogUtil.e("birthday==", birthday + "");
            tv_birthday.setText(birthday);
        } else if (requestCode == SETING4) {
            // Gender arrives as a long with default 0, which shows blank; info is updated so the
            // next gender edit starts from it.
            long sex = data.getLongExtra("sex", 0);
            info.body.get(0).sex = sex;
            LogUtil.e("sex==", sex + "");
            if (sex == 1) {
                tv_gender.setText("男");
            } else if (sex == 2) {
                tv_gender.setText("女");
            } else {
                tv_gender.setText("");
            }
        } else if (requestCode == SETING5) {
            // Same fixed-or-range formatting as initData, but built from the editor's extras; only
            // tv_price changes here.
            String priceType = data.getStringExtra("priceType");
            // 返回tv_price信息==================
            if (priceType.equals("0")) {
                // 固定
                String fd_price = data.getStringExtra("fd_price");
                tv_price.setText("¥" + fd_price);
            } else {
                String fd_max_price = data.getStringExtra("fd_max_price");
                String fd_min_price = data.getStringExtra("fd_min_price");
                tv_price.setText("¥" + fd_min_price + "—" + fd_max_price);
            }
        } else if (requestCode == SETING6) {
            // 简介
            String remark = data.getStringExtra("remark");
            tv_jianjie.setText(remark);
        } else if (requestCode == SETING7) {
            //头衔
            String my_title = data.getStringExtra("my_title");
            tv_alias.setText(my_title);
        } else if (requestCode == SETING8) {
            //身高
            String value = data.getStringExtra("value");
            // The height and weight rulers read their start value from these text views, so the
            // next open starts from the value just chosen.
            tv_shenga.setText(value);
        } else if (requestCode == SETING9) {
            //体重
            String value = data.getStringExtra("value");
            tv_tizhong.setText(value);
        }
        // Reached only for OK results, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片获取token
     */
    public void upload(final File file) {
        // Asks the server for an upload key and token for a JPEG avatar, then uploads the saved
        // crop file with them.
        String url = "https://api.app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=userImg";
        Log.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                Log.e("传图片前result", jsonString);
                UploadTokenInfo tokenInfo = JsonUtil.parseJsonToBean(jsonString, UploadTokenInfo.class);
                if (tokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片前Json");
                } else {
                    LogUtil.e("上传的文件key", tokenInfo.body.get(0).key);
                    // Only the first body entry of the token reply is used.
                    uploadManager(file, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }

        });
    }

    /**
     * 选完图片上传
     * 两个七牛的传法
     */
    public void uploadManager(byte[] file, String key, String token) {
        // Tags the upload with the user id and the object key as custom x: parameters; when it
        // completes, temp files are cleaned up and the profile reloads.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("x:uid", uid + "");
        parameter.put("x:path", key);
        LogUtil.e("uid", uid + "");
        LogUtil.e("path", key);
        // Only the custom parameter map is set; the other UploadOptions arguments are null or
        // false.
        UploadOptions uploadOptions = new UploadOptions(parameter, null, false, null, null);
        UploadManager up = new UploadManager();
        up.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject qiniu) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                LogUtil.e("response=", qiniu.toString());
                disposeFuneral();
            }
        }, uploadOptions);
    }

    /**
     * File version of the upload, used by the crop flow; when it completes, it runs the same
     * cleanup and reload as the other overloads.
     */
    public void uploadManager(File file, String key, String token) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("x:uid", uid + "");
        parameter.put("x:path", key);
        LogUtil.e("uid", uid + "");
        LogUtil.e("path", key);
        UploadOptions uploadOptions = new UploadOptions(parameter, null, false, null, null);
        UploadManager up = new UploadManager();
        up.put(file, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject qiniu) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                disposeFuneral();
            }
        }, uploadOptions);

    }

    /**
     * Deletes any temporary camera capture (tempFile) and saved bitmap (headFile) that still
     * exist, then reloads the profile so initData shows the new avatar. It runs whether or not the
     * upload succeeded.
     */
    public void disposeFuneral() {
        // 上传后删除拍照或选图而生产的图片
        if (tempFile != null && tempFile.exists()) {
            LogUtil.e("tempFile", "删除了临时文件" + tempFile.delete());
        } else {
            LogUtil.e("tempFile", "文件不在？搞笑吗？");
        }
        if (headFile != null && headFile.exists()) {
            LogUtil.e("headFile", "删除了临时文件" + headFile.delete());
        } else {
            LogUtil.e("headFile", "文件不在？搞笑吗？");
        }
        // 重新获取个人资料==============
        goToInitHttp();
    }

    /**
     * 拍照后剪切
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // Starts the system crop screen for the given image with a 1:1 aspect and a 250 x 250
        // output; the result returns under PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);
        // Makes the crop screen return the bitmap in the result intent instead of writing it to a
        // file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * bitmap转file
     *
     * @param bitmap
     * @param fileName
     */
    boolean saveBitmap2file(Bitmap bitmap, String fileName) {
        // Writes the bitmap as a JPEG at quality 100 to the SD path plus fileName and returns
        // whether compression succeeded; the file is kept in headFile so disposeFuneral can delete
        // it.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        FileOutputStream stream = null;
        try {
            // Any old file at the same path is deleted first, so the new image replaces it.
            headFile = new File(FileUtils.getSDPath() + fileName);
            if (headFile.exists()) {
                headFile.delete();
            }
            stream = new FileOutputStream(headFile);
            LogUtil.e("要保存的路径", FileUtils.getSDPath() + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e("msg", "保存出错");
            // If the stream cannot be opened, it returns false before compressing anything.
            return false;
        }

        try {
            // The stream is closed in finally, whether compress returns or throws.
            return bitmap.compress(format, quality, stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by the camera branch of onActivityResult and deleted in disposeFuneral.
     */
    private File tempFile;
    /**
     * Default name for the camera output; openCamera replaces it with a random name so each
     * capture gets its own file.
     */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Set by saveBitmap2file and deleted in disposeFuneral.
     */
    private File headFile;

    /**
     * 拍照获取图片
     */
    private void openCamera() {
        // Captures with the system camera into external storage; the file name must be kept in
        // PHOTO_FILE_NAME because the camera result carries no path and onActivityResult rebuilds
        // it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PHOTO_FILE_NAME = "yydj" + UUID.randomUUID().toString() + ".jpg";
        // 根据文件地址创建文件
        File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(this, file));
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * Reloads the profile after an upload by running initHttp again.
     */
    private void goToInitHttp() {
        initHttp();
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The activity is both the context and the result listener, so takeSuccess, takeFail and
        // takeCancel here receive the results.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * 保存拍照的照片路径
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto save its in-progress state so a recreated activity can still receive the
        // capture result.
        LogUtil.e(TAG, "onSaveInstanceState");
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy of the chosen image rather than the original.
        LogUtil.e(TAG, "裁剪成功：" + result.getImage().getCompressPath());
        /**
         * 与七牛云交互
         */
        upload(result.getImage().getCompressPath());

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancellations are only logged; the avatar stays unchanged.
        LogUtil.e(TAG, "裁剪失败:" + msg);

    }

    @Override
    public void takeCancel() {
        LogUtil.e(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    private void showImg(ArrayList<TImage> images) {
        // Passes the image list to ResultActivity for display.
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("images", images);
        startActivity(intent);
    }

    /**
     * 上传图片获取token
     */
    public void upload(final String filePath) {
        // Same token request as the File version; on success, the key and token go to the
        // file-path upload below.
        String url = "https://api.app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=userImg";
        Log.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String jsonString) {
                Log.e("传图片前result", jsonString);
                UploadTokenInfo tokenInfo = JsonUtil.parseJsonToBean(jsonString, UploadTokenInfo.class);
                if (tokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片前Json");
                } else {
                    LogUtil.e("上传的文件key", tokenInfo.body.get(0).key);
                    // Only the first body entry of the token reply is used.
                    uploadManager(filePath, tokenInfo.body.get(0).key, tokenInfo.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }


        });
    }

    /**
     * 选完图片上传
     */

    public void uploadManager(String filePath, String key, String token) {
        // Uploads the image at filePath with the user id and key as custom parameters; on a non-OK
        // response, a failure toast is shown.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("x:uid", uid + "");
        parameter.put("x:path", key);
        LogUtil.e("uid", uid + "");
        LogUtil.e("path", key);
        UploadOptions uploadOptions = new UploadOptions(parameter, null, false, null, null);
        UploadManager up = new UploadManager();
        up.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject qiniu) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                if (!info.isOK()) {
                    ToastUtil.show(MyInfoActivtiy.this, "头像上传失败");
                }
                // Cleanup and the profile reload run whether or not the upload succeeded.
                disposeFuneral();
            }
        }, uploadOptions);
    }

}
