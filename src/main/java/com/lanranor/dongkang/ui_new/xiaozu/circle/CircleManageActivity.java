/*
 * Shows and edits the administration settings of one circle, identified by the "sid" intent extra.
 * Every onResume reloads the circle's details from the server into the views, and the scroll view
 * stays hidden until that data arrives. The name, step target and invitation code are edited in a
 * text dialog and sent to the update endpoint with a type code. A successful update reloads the
 * screen and sets the change flag that is handed back to the caller when the user leaves. Cover
 * pictures go through a permission request, a camera-or-gallery chooser and TakePhoto cropping,
 * then a token request and an upload; the returned accessory id is sent as one more update.
 */
package com.lanranor.dongkang.ui_new.xiaozu.circle;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info_new.CircleManageInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuGongGaoActivity;
import com.lanranor.dongkang.ui.xiaozu.XiaoZuSetTextActivity;
import com.lanranor.dongkang.ui_new.expert.ExpertHomepageActivity;
import com.lanranor.dongkang.ui_new.fcode.FCodeManageActivity;
import com.lanranor.dongkang.ui_new.xiaozu.XiaoZuDleActivity2018_10;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.takephoto.CustomHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;
import org.json.JSONObject;

/**
 * Administration -> 圈子管理
 */
public class CircleManageActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    TextView tv_Overall_title;
    ImageView im_fanhui;
    /**
     * Starts hidden in initView and is made visible only at the end of initData, so the page never
     * shows its empty layout placeholders.
     */
    ScrollView scrollView;

    ImageView im_head;
    RelativeLayout rl_head;                     //圈子封面
    TextView tv_xiaozu_num;
    TextView tv_xiaozu_name;
    RelativeLayout rl_touxiang;
    ImageView im_touxiang;
    TextView tv_name;
    TextView tv_jianjie;
    RelativeLayout rl_fcode;
    RelativeLayout rl_table;
    RelativeLayout rl_bulletin;
    RelativeLayout rl_member;
    RelativeLayout rl_icode;    //邀请码
    RelativeLayout rl_sport;    //达标步数
    RelativeLayout rl_huodong;
    ConstraintLayout ll_bjh;  //编辑区

    TextView tv_fcode_num;
    TextView tv_bulletin_num;
    TextView tv_member_num;

    TextView tv__icode_num; //邀请码num
    TextView tv_sport_num;  //达标步数num


    /**
     * Becomes true after any update that the server reports with status "1". The back icon and
     * onBackPressed both return it to the caller as the "ischange" extra.
     */
    private boolean ischange = false;
    /**
     * Must be set before openPhoto runs. It picks the crop shape in ActionSheetDialog and the
     * update type code used after upload: 2 sends "3" and 1 sends "4".
     */
    private int photoType = 0;      // 1:头像 2:圈子封面
    /**
     * Circle id read from the launching intent in initView. Every request sends it, and every
     * sub-screen opened from here receives it.
     */
    String sid;
    /**
     * Created lazily by getTakePhoto, so that onActivityResult, onSaveInstanceState and the
     * chooser all share one instance.
     */
    private TakePhoto takePhoto;
    /**
     * Request code for the intro editor; onActivityResult copies the edited text back when it sees
     * this code.
     */
    public static final int SET_TEXT = 7;
    /**
     * Together with hImg this fixes the cover's aspect ratio. The same pair sizes the cover view
     * and sets the crop aspect for cover pictures.
     */
    public static final int wImg = 375;
    public static final int hImg = 156;

    /**
     * Finds views and wires listeners once only. Loading is left to onResume so that returning
     * from sub-screens such as bulletins or members refreshes the counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_manage);
        loadingDialog = LoadingDialog.getLoading(this);

        initView();
        initListener();

    }
    /**
     * Reloads each time the activity comes to the front. This includes after a camera or gallery
     * round trip.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initHttp();
    }
    private void initView() {
        TAG = "圈子管理";
        sid = getIntent().getStringExtra("sid");

        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_Overall_title.setText("圈子管理");

        im_fanhui = $(R.id.im_fanhui);
        scrollView = $(R.id.scrollView);
        scrollView.setVisibility(View.GONE);
        im_head = $(R.id.im_head);
        rl_head = $(R.id.rl_head);
        tv_xiaozu_num = $(R.id.tv_xiaozu_num);
        tv_xiaozu_name = $(R.id.tv_xiaozu_name);

        rl_touxiang = $(R.id.rl_touxiang);
        im_touxiang = $(R.id.im_touxiang);
        tv_name = $(R.id.tv_name);
        tv_jianjie = $(R.id.tv_jianjie);
        rl_fcode = $(R.id.rl_fcode);
        rl_table = $(R.id.rl_table);
        rl_bulletin = $(R.id.rl_bulletin);
        rl_member = $(R.id.rl_member);
        rl_icode = $(R.id.rl_icode);

        rl_sport = $(R.id.rl_sport);
        rl_huodong = $(R.id.rl_huodong);
        ll_bjh = $(R.id.ll_bjh);
        tv_fcode_num = $(R.id.tv_fcode_num);
        tv_bulletin_num = $(R.id.tv_bulletin_num);
        tv_member_num = $(R.id.tv_member_num);

        tv__icode_num = $(R.id.tv__icode_num);
        tv_sport_num = $(R.id.tv_sport_num);
        // 封面按 375:156 的比例铺满屏宽
        LinearLayout.LayoutParams para_head = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Multiplying before dividing keeps precision in integer math. A 1080 px width gives 1080
        // * 156 / 375 = 168480 / 375 = 449 px height, because the fraction .28 is truncated.
        int wFil = OtherUtils.getShieldingWidth(this);
        para_head.width = wFil;
        para_head.height = wFil * hImg / wImg;
        rl_head.setLayoutParams(para_head);
    }

    /**
     * 获取圈子管理中的各种信息(圈子相关的)
     */
    private void initHttp() {
        // The sid goes in the query string, and the post sends no body map.
        String url = "https://api.circleapp.example/json/setSocialCircleByCid.htm?" +
                "sid=" + sid;
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("小组设置result", result);
                loadingDialog.dismiss();
                // A null result means the response could not be parsed; the views then stay
                // unchanged and the scroll view stays hidden.
                CircleManageInfo info = JsonUtil.parseJsonToBean(result, CircleManageInfo.class);
                if (info == null) {
                    loadingDialog.dismiss();
                    LogUtil.e("Json解析失败", "小组设置");
                } else {
                    initData(info);
                }
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initListener() {
        // Ends the screen with the same result as onBackPressed, so the caller learns about
        // changes whichever way the user leaves.
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ischange", ischange);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // photoType is set to 2 before openPhoto, so the chooser crops to the cover ratio and the
        // upload handler sends type "3".
        im_head.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "更改图片");
                photoType = 2;
                openPhoto();
            }
        });

        rl_sport.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "达标步数");
                // initData appends "步" to the step count. Dropping the last character recovers the
                // number, so "8000步" becomes "8000" for the dialog.
                String valus = tv_sport_num.getText().toString();
                valus = valus.substring(0, valus.length() - 1);
                showDialogyqm("5", "修改步数", valus);
            }
        });
        // Opens the bulletin screen with isManagement set to 1 and the circle's sid.
        rl_bulletin.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "发布公告");
                Intent intent = new Intent(CircleManageActivity.this, XiaoZuGongGaoActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("isManagement", 1);
                startActivity(intent);
            }
        });
        rl_huodong.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "发布活动");
                Intent intent = new Intent(CircleManageActivity.this, DoingsInitiateActivity.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }
        });
        rl_icode.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "邀请码");
                // The invitation code is offered as shown, with no suffix to strip, and it may be
                // empty.
                String valus = tv__icode_num.getText().toString();
                showDialogyqm("6", "修改邀请码", valus);
            }
        });
        tv_jianjie.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "简介");
                String cont = tv_jianjie.getText().toString();
                // Started for a result with SET_TEXT. The edited intro comes back in the "Text"
                // extra and is written straight into tv_jianjie without a reload.
                Intent intent4 = new Intent(CircleManageActivity.this, XiaoZuSetTextActivity.class);
                intent4.putExtra("sid", sid);
                intent4.putExtra("jianjie", cont);
                startActivityForResult(intent4, SET_TEXT);
            }
        });

        rl_member.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "小组成员");
                Intent intent = new Intent(CircleManageActivity.this, XiaoZuDleActivity2018_10.class);
                intent.putExtra("sid", sid);
                startActivity(intent);
            }
        });

        tv_xiaozu_name.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "修改名称");
                // initData shows the name with " | " appended. Stripping three characters gives
                // the bare name, so "Runners | " becomes "Runners".
                String valus = tv_xiaozu_name.getText().toString();
                if (valus.endsWith(" | ")) {
                    valus = valus.substring(0, valus.length() - 3);
                }
                showDialogyqm("1", "修改小组名称", valus);
            }
        });

        rl_fcode.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "F码福利");
                startActivity(FCodeManageActivity.class, "sid", sid);
            }
        });

        rl_table.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "活动排名");
                // Opens the ranking history with sid, and with flag and type both set to 1.
                startActivity(DoingsHistoryActivity.class, "sid", sid, "flag", 1, "type", 1);
            }
        });


    }

    /**
     * Only the first element of body is read. Its fields fill the cover, creator avatar and name,
     * the counts, the intro and the circle name.
     */
    private void initData(CircleManageInfo info) {
        CircleManageInfo.BodyBean bodyBean = info.body.get(0);
        ImageUtil.show1(im_head, bodyBean.cover);
        ImageUtil.showCircle(im_touxiang, bodyBean.creatorImages);
        tv_name.setText(bodyBean.creatorTrueName);

        // A null or empty invitation code is shown as empty text.
        if (TextUtils.isEmpty(bodyBean.invitation)) {    //邀请码
            tv__icode_num.setText("");
        } else {
            tv__icode_num.setText(bodyBean.invitation);
        }

        // Numbers are concatenated with "" because TextView.setText(int) would treat an int as a
        // string resource id.
        tv_member_num.setText(bodyBean.socialMemberNum + "");//小组成员个数
        tv_fcode_num.setText(bodyBean.fCodeNum + "");//F码个数
        // The "步" suffix added here is removed again by the step-row listener before editing.
        tv_sport_num.setText(bodyBean.standard + "步");//达标步数
        // With no intro a prompt text is shown instead. Tapping it opens the editor prefilled with
        // that prompt.
        if (TextUtils.isEmpty(bodyBean.intro)) {
            tv_jianjie.setText("点击此处编辑圈子简介。");
        } else {
            tv_jianjie.setText(bodyBean.intro);
        }
        // The " | " suffix added here is stripped by the name listener before editing.
        tv_xiaozu_name.setText(bodyBean.name + " | ");
        tv_xiaozu_num.setText(bodyBean.socialMemberNum + "");
        scrollView.setVisibility(View.VISIBLE);
    }

    /*
                   服务
     */

    /**
     * 打开专家主页
     **/
    private void goXufei(String eid) {
        // Opens the expert homepage for the given eid with classType 1.
        Intent intent2 = new Intent(CircleManageActivity.this, ExpertHomepageActivity.class);
        intent2.putExtra("classType", 1);
        intent2.putExtra("eid", eid);
        startActivity(intent2);
    }

    /**
     * @param type 1:小组名称 5:达标步数 6:邀请码
     */
    private void showDialogyqm(final String type, String title, final String value) {
        final MyDialogEditText myDialogEditText = new MyDialogEditText(CircleManageActivity.this, title);
        // Types "5" and "6" get a numeric keyboard and at most 6 characters, so the largest value
        // that can be typed is 999999. Other types, such as the name, accept text of up to 20
        // characters.
        if (type.equals("5") || type.equals("6")) {
            myDialogEditText.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
            myDialogEditText.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            myDialogEditText.et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            myDialogEditText.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }

        // Prefills the current value and puts the cursor at its end, so the user can delete or
        // append at once.
        myDialogEditText.et_content.setText(value);
        myDialogEditText.et_content.setSelection(myDialogEditText.et_content.getText().length());
        myDialogEditText.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("value", value);
                // An invitation code may be cleared. A null or empty entry is sent as an empty
                // string, and any other entry is sent unchanged.
                if (type.equals("6")) {    //邀请码允许为空
                    if (TextUtils.isEmpty(value)) {
                        httpXG(type, "");
                    } else {
                        httpXG(type, value);
                    }
                } else {
                    // For the name and step target an empty entry only shows a toast, and no
                    // request is made.
                    if (TextUtils.isEmpty(value)) {
                        ToastUtil.show(App.getContext(), "不能为空");
                    } else {
                        httpXG(type, value);
                    }
                }
            }
        });
    }

    /**
     * 当修改圈子名称、达标步数、邀请码、图片 之后需要访问/json/updateSocialCircleByAdmin.htm
     * 修改圈子信息,字段 sid:圈子id,type:类型,value:修改内容（统一转成string）
     **/
    private void httpXG(final String type, String value) {
        // Type codes reaching here are "1" name, "5" steps and "6" invitation from the dialog,
        // plus "3" and "4" with an accessory id after an image upload. The value is always sent as
        // a string.
        loadingDialog.show();
        String url = "https://api.circleapp.example/json/updateSocialCircleByAdmin.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("type", type);
        map.put("value", value);
        HttpUtil.post(CircleManageActivity.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // An unparseable response only closes the dialog: no toast, no reload and no
                // change flag.
                if (info == null) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    // The server's message is shown whether the update succeeded or not.
                    ToastUtil.show(App.getContext(), info.msg);
                    // Only status "1" counts as success. It reloads the whole page so the new
                    // value shows, and it marks the result as changed for the caller.
                    if (info.status.equals("1")) {
                        initHttp();
                        ischange = true;
                    }
                }
            }
            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /*
                   图片选择及方法调用
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets every result first, so camera, gallery and crop results reach takeSuccess
        // even when resultCode is not RESULT_OK.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled intro edit leaves the displayed text unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SET_TEXT:      //  小组简介接收
                tv_jianjie.setText(data.getStringExtra("Text"));
                break;
        }
    }

    private void openPhoto() {
        // Asks for camera and storage permissions together. The camera-or-gallery chooser opens
        // only once they are granted; a denial is only logged.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        ActionSheetDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });

    }

    /**
     * 上传图片到七牛
     *
     * @param path 本地图片路径
     */
    public void upload(final String path) {
        // First asks the server for an upload token and key for a jpg. The picture itself goes up
        // only after that succeeds.
        String url = "https://api.circleapp.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                // If the token response cannot be parsed, a failure toast is shown and nothing is
                // uploaded.
                UploadTokenInfo uInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uInfo == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    ToastUtil.showL(App.getContext(), "上传失败");
                    return;
                } else {
                    // The key and token come from the first body element, and the upload is stored
                    // under that key.
                    Log.e("上传的文件key", uInfo.body.get(0).key);
                    // 创建UploadManager；这里可以设置一些配置，或者不传，直接默认的方式
                    Map<String, String> params = new HashMap<>();
                    // Custom upload variables carry uid and the target key along with the file.
                    params.put("x:uid", uid + "");
                    params.put("x:path", uInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uInfo.body.get(0).key);
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    // 开始上传
                    uploadManager.put(path, uInfo.body.get(0).key, uInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject res) {
                                    // res包含hash、key等信息，具体字段取决于上传策略的设置
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", info.toString());

                                    // A null res is only logged as a failed upload; no update
                                    // request follows.
                                    if (res != null) {
                                        UploadPictureInfo upci = JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                        // A reply with neither key nor height, or one that cannot
                                        // be parsed, is dropped silently.
                                        if (upci == null || (TextUtils.isEmpty(upci.key) && TextUtils.isEmpty(upci.height))) {
                                            return;
                                        }
                                        // The accessory id of the stored picture becomes the
                                        // update value. For example, id 57 with photoType 2 calls
                                        // httpXG("3", "57").
                                        int accessoryId = upci.accessoryId;//获取上传的图片的id
                                        LogUtil.show("上传的图片1：" + accessoryId);
                                        LogUtil.e("msg", "图上传成功");
                                        // photoType 1 updates type "4" and 2 updates type "3"; any
                                        // other value uploads the picture but updates nothing.
                                        if (photoType == 1) {
                                            httpXG("4", accessoryId + "");
                                        } else if (photoType == 2) {
                                            httpXG("3", accessoryId + "");
                                        }

                                    } else {
                                        LogUtil.e("msg", "图上传失败");
                                    }

                                }

                            }, uploadOptions);
                }
            }
            @Override
            public void onError(Exception e, String error) {

            }
        });

    }

    private void ActionSheetDialog() {
        // Taps are matched by item text rather than by position, so reordering the array keeps
        // each action correct.
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object sender, int position) {
                if ("从相册中选取".equals(stringItems[position])) {
                    // Cover pictures are cropped to the wImg:hImg ratio, and every other photoType
                    // is cropped square.
                    if (photoType == 2) {       //圈子封面
                        CustomHelper.getInstance().set_cWidth_cHeight(wImg, hImg)
                                .set_zMaxSize_zWidth_zHeight(1048576, 7500, 2000)
                                .choosePhoto(CircleManageActivity.this.getTakePhoto());
                    } else {
                        CustomHelper.getInstance().set_cWidth_cHeight(1, 1)
                                .set_zMaxSize_zWidth_zHeight(1048576, 1000, 1000)
                                .choosePhoto(CircleManageActivity.this.getTakePhoto());
                    }
                } else if ("拍照".equals(stringItems[position])) {
                    // Taking a picture is offered only when FileUtils.hasSDCard reports storage;
                    // otherwise a toast is shown and the camera is not opened.
                    if (FileUtils.hasSDCard()) {
                        if (photoType == 2) {        //圈子封面
                            CustomHelper.getInstance().set_cWidth_cHeight(wImg, hImg)
                                    .set_zMaxSize_zWidth_zHeight(1048576, 7500, 2000)
                                    .takePictures(CircleManageActivity.this.getTakePhoto());
                        } else {
                            CustomHelper.getInstance().set_cWidth_cHeight(1, 1)
                                    .set_zMaxSize_zWidth_zHeight(1048576, 1000, 1000)
                                    .takePictures(CircleManageActivity.this.getTakePhoto());
                        }
                    } else {
                        ToastUtil.show(App.getContext(), "没有SD卡");
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns the ischange flag to the caller, the same way the back icon does.
        Intent intent = new Intent();
        intent.putExtra("ischange", ischange);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // The activity is passed both as host and as TakeResultListener, so crop results arrive in
        // takeSuccess, takeFail or takeCancel.
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * 保证拍照过后，TakePhoto成功返回
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e(TAG, "onSaveInstanceState");
        // TakePhoto's state is written into outState before super, so a result can still be
        // handled if the activity is recreated while the camera is open.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void takeSuccess(TResult result) {
        // The compressed file path from the crop is what gets uploaded.
        LogUtil.e(TAG, "裁剪成功：" + result.getImage().getCompressPath());
        upload(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed crop is only logged; no upload or update follows, and photoType keeps its
        // value.
        LogUtil.e(TAG, "裁剪失败:" + msg);
    }

    @Override
    public void takeCancel() {
        // A cancelled pick is only logged, and the screen stays as it was.
        LogUtil.e(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

}
