/*
 * Settings screen for the record named by the "sid" intent extra. Each onResume resets paging and
 * posts sid to load the record, and initData fills the cover, head portrait, standard, invitation,
 * intro, name, expert rows and member grid. Text values are edited through showDialogyqm. Images
 * go through openPhoto, ActionSheetDialog, the TakePhoto callbacks and upload. Both paths end in
 * httpXG, which posts a type code with the new value and reloads on success. photoType is shared
 * state that must be set before the photo flow starts, and ischange is returned to the caller in
 * the RESULT_OK intent on leaving.
 */
package com.lanranor.dongkang.ui.xiaozu;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.lanranor.dongkang.info.XiaoZuPersonInfo;
import com.lanranor.dongkang.info.XiaoZuSettingInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.expert.ExpertHomepageActivity;
import com.lanranor.dongkang.ui_new.fcode.FCodeManageActivity;
import com.lanranor.dongkang.ui_new.xiaozu.XiaoZuDleActivity2018_10;
import com.lanranor.dongkang.ui_new.xiaozu.release_activity.TypeSelectionActivity;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogEditText;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.utils.takephoto.CustomHelper;
import com.lanranor.dongkang.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;

/**
 * 小组设置
 */

public class XiaoZuSettingActivity extends BaseActivity implements TakePhoto.TakeResultListener{

    /**
     * Set only after an update call reports status "1". Both exit paths put it into the result
     * intent as "ischange", so the caller can tell whether anything was saved.
     */
    private boolean ischange = false;

    Uri phoneUri;
    TextView tv_Overall_title, tv_yqm, tv_jianjie,tv_zhangkai,tv_xiaozu_name;
    TextView tv_bu;
    ImageView im_fanhui, im_head, im_head_set, im_touxiang,head_bj,im_del,im_ruzhu;
    RelativeLayout rl_yqm, rl_gonggao, rl_huodong,rl_bu,rl_touxiang,rl_xiaozu_namel,rl_xiaozu_fcode;
    LinearLayout ll_jianjie,ll_add_zj;
    ScrollView scrollView;
    MyGridView gridView;
    private File headFile;
    String sid;
    long uid;
    LoadingDialog loadingDialog;
    XiaoItemAdapter xiaoItemAdapter;
    /**
     * Raw list backing the member grid adapter. initData replaces its contents with the first page
     * and httpZangkai appends later pages, so both add MembersBean objects.
     */
    List groups = new ArrayList();
    /**
     * Member page number. onResume resets it to 1, each expand tap adds one before the request,
     * and a failed request takes it back.
     */
    int page = 1;
    /**
     * Cover proportions. initView sets the cover height to width * wImg / hImg and the cover crop
     * uses hImg by wImg, so both keep the same 75:20 shape.
     */
    public static final int hImg = 75;
    public static final int wImg = 20;


    View id_rl_title;

    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory() + "temp.jpg";//temp file
    private File tempFile;

    /**
     * 0 until a row is tapped, 1 for the head portrait, 2 for the cover. It is read again in
     * ActionSheetDialog to choose crop settings and in the upload completion to choose update type
     * "4" or "3".
     */
    private int photoType = 0;
    private String PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Output target handed to the system crop intent in crop.
     */
    Uri imageUri = Uri.fromFile(new File(IMAGE_FILE_LOCATION));

    private static final String TAG = "拍照选图和裁剪";

    /**
     * Created lazily by getTakePhoto. The same instance must see onCreate, onSaveInstanceState and
     * onActivityResult so that a pick or capture still reaches takeSuccess.
     */
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set so TakePhoto restores its own state from
        // savedInstanceState first.
        getTakePhoto().onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaozu_setting);
        loadingDialog = LoadingDialog.getLoading(this);
        // No data is loaded here; onResume runs after onCreate and makes the first request.
        initView();
        initListener();
    }

    private void initView() {
        // Every request on this screen sends this value; if the extra is missing it is null and is
        // sent as is.
        sid = getIntent().getStringExtra("sid");
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("小组设置");
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        scrollView = (ScrollView) $(R.id.scrollView);
        // Hidden until initData has filled it from the first successful response, so empty fields
        // are not shown.
        scrollView.setVisibility(View.GONE);
        im_head = (ImageView) $(R.id.im_head);
        head_bj = (ImageView) $(R.id.head_bj);
        im_del = (ImageView) $(R.id.im_del);
        tv_xiaozu_name = (TextView) $(R.id.tv_xiaozu_name);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = OtherUtils.getShieldingWidth(this);
        // Integer arithmetic: a 1080 pixel wide screen gives 1080 * 20 / 75 = 288 pixels of
        // height. The same params object is given to the cover and its background view so they
        // stay the same size.
        params.height = params.width * wImg / hImg;
        im_head.setLayoutParams(params);
        head_bj.setLayoutParams(params);
        im_head_set = (ImageView) $(R.id.im_head_set);
        im_touxiang = (ImageView) $(R.id.im_touxiang);
        tv_bu = (TextView) $(R.id.tv_bu);
        tv_yqm = (TextView) $(R.id.tv_yqm);
        tv_jianjie = (TextView) $(R.id.tv_jianjie);
        tv_zhangkai = (TextView) $(R.id.tv_zhangkai);
        im_head_set = (ImageView) $(R.id.im_head_set);
        rl_yqm = (RelativeLayout) $(R.id.rl_yqm);
        rl_gonggao = (RelativeLayout) $(R.id.rl_gonggao);
        rl_huodong = (RelativeLayout) $(R.id.rl_huodong);
        rl_bu = (RelativeLayout) $(R.id.rl_bu);
        rl_touxiang = (RelativeLayout) $(R.id.rl_touxiang);
        ll_jianjie = (LinearLayout) $(R.id.ll_jianjie);
        rl_xiaozu_namel = (RelativeLayout) $(R.id.rl_xiaozu_namel);
        rl_xiaozu_fcode = (RelativeLayout) $(R.id.rl_xiaozu_fcode);
        gridView = (MyGridView) $(R.id.gridView);
        id_rl_title = $(R.id.id_rl_title);
        im_ruzhu = (ImageView) $(R.id.im_ruzhu);
        ll_add_zj = (LinearLayout) $(R.id.ll_add_zj);
        tv_more = (TextView) $(R.id.tv_more);
    }

    /**
     * Loads the full record. onSuccess hands a parsed response to initData, while a parse failure
     * or network error only closes the loading dialog and leaves the previous content.
     */
    private void initHttp() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        HttpUtil.post(this, "https://app.example/json/setSocialCircle.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("小组设置result", result);
                loadingDialog.dismiss();
                XiaoZuSettingInfo xiaoZuSettingInfo = JsonUtil.parseJsonToBean(result, XiaoZuSettingInfo.class);
                if (xiaoZuSettingInfo == null) {
                    loadingDialog.dismiss();
                    LogUtil.e("Json解析失败", "小组设置");
                } else {
                    initData(xiaoZuSettingInfo);
                }
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Each row either opens an edit dialog seeded with the displayed text, starts the photo flow
     * after setting photoType, or opens another screen with sid. Changes made in those screens
     * show up because onResume reloads on return.
     */
    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ischange", ischange);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Cover image edit: photoType 2 makes the crop follow the 75:20 cover shape and the upload
        // send update type "3".
        im_head_set.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "更改图片");

                photoType = 2;
                openPhoto();
            }
        });
        // Head portrait edit: photoType 1 gives a square crop and update type "4".
        rl_touxiang.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "小组头像");

                photoType = 1;
                openPhoto();
            }
        });
        rl_bu.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "达标步数");
                String s = tv_bu.getText().toString();
                // Type "5" is the code for the value shown in tv_bu, which initData fills from
                // bean.standard.
                showDialogyqm("5","修改步数",s);
            }
        });
        rl_gonggao.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "发布公告");
                Intent intent = new Intent(XiaoZuSettingActivity.this,XiaoZuGongGaoActivity.class);
                intent.putExtra("sid",sid);
                startActivity(intent);
            }
        });
        rl_huodong.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "发布活动");
                Intent intent = new Intent(XiaoZuSettingActivity.this,TypeSelectionActivity.class);
                intent.putExtra("sid",sid);
                startActivity(intent);
            }
        });
        rl_yqm.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "邀请码");
                String yqm = tv_yqm.getText().toString();
                // Type "6" is the code for the value from bean.invitation; unlike the other codes
                // it may be saved empty.
                showDialogyqm("6", "修改邀请码", yqm);
            }

        });
        ll_jianjie.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "简介");
                String s = tv_jianjie.getText().toString();
                Intent intent = new Intent(XiaoZuSettingActivity.this,XiaoZuSetTextActivity.class);
                intent.putExtra("sid",sid);
                intent.putExtra("jianjie",s);
                // The edited text comes back through onActivityResult under SET_TEXT and is
                // written straight into tv_jianjie without a reload.
                startActivityForResult(intent,SET_TEXT);

            }
        });
        im_del.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "删除成员");
                Intent intent = new Intent(XiaoZuSettingActivity.this,XiaoZuDleActivity2018_10.class);
                intent.putExtra("sid",sid);
                startActivity(intent);
            }
        });
        tv_zhangkai.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "展开更多");
                // page is raised before the call so the request asks for the next page;
                // httpZangkai lowers it again on error.
                page += 1;
                httpZangkai();
            }
        });
        rl_xiaozu_namel.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "修改名称");
                String smxc = tv_xiaozu_name.getText().toString();
                // Type "1" is the code used to update the value shown in tv_xiaozu_name.
                showDialogyqm("1","修改小组名称",smxc);

            }
        });
        rl_xiaozu_fcode.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                LogUtil.e("msg", "F码福利");
                startActivity(FCodeManageActivity.class,new Object[]{"sid",sid});
            }
        });

    }

    /**
     * Reads only the first body element; any later elements are ignored. The views are rebuilt
     * from that element, so calling it again after an update replaces the old content rather than
     * adding to it.
     */
    private void initData(XiaoZuSettingInfo info) {

        XiaoZuSettingInfo.BodyBean bean = info.body.get(0);
        //已经到底
        if(bean.nextPage==0){
            // nextPage 0 means there are no further member pages, so the expand button is hidden;
            // any other value shows it.
            tv_zhangkai.setVisibility(View.GONE);
        }else{
            tv_zhangkai.setVisibility(View.VISIBLE);
        }
        //小组相册背景
        ImageUtil.show1(im_head, bean.cover);
        //小组头像
        ImageUtil.showCircle(im_touxiang, bean.headPortrait);
        //达标步数
        tv_bu.setText(bean.standard+"");
        //邀请码
        tv_yqm.setText(bean.invitation);
        //简介
        tv_jianjie.setText(bean.intro);
        //名称
        tv_xiaozu_name.setText(bean.name);
        //小组专家
        ll_add_zj.removeAllViews();
        // Expert rows are inflated fresh after the container is cleared. With a null or empty list
        // the im_ruzhu image is shown in place of the container.
        if (bean.expertList != null&&bean.expertList.size()!=0) {
            ViewUtils.showViews(View.GONE,im_ruzhu);
            ViewUtils.showViews(View.VISIBLE,ll_add_zj);
            for (int i = 0; i < bean.expertList.size(); i++) {
                View inflate = View.inflate(App.getContext(), R.layout.item_xiaozu_zj, null);
                // Final so the click listener below keeps this row's expert rather than a later
                // one.
                final XiaoZuSettingInfo.ExpertListBean expertListBean = bean.expertList.get(i);
                ImageView im_tx = (ImageView) inflate.findViewById(R.id.im_tx);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView id_lable = (TextView) inflate.findViewById(R.id.id_lable);
                TextView tv_xf = (TextView) inflate.findViewById(R.id.tv_xf);
                View rl_xf = inflate.findViewById(R.id.rl_xf);
                // Appending "" turns a null field into the text "null" instead of passing null on.
                ImageUtil.showCircle(im_tx, expertListBean.eimg+"");
                tv_name.setText(expertListBean.ename+"");
                id_lable.setText(expertListBean.etitle+"");
                rl_xf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e(TAG, "续费");
                        // Opens the expert page for this row's eid through goXufei.
                        goXufei(expertListBean.eid);
                    }
                });

                ll_add_zj.addView(inflate);

            }
        }else{//没有专家
            ViewUtils.showViews(View.GONE,ll_add_zj);
            ViewUtils.showViews(View.VISIBLE,im_ruzhu);
        }

        //小组成员
        if (bean.members != null&&bean.members.size()!=0) {
            // The first page replaces the list, and a new adapter is set, so the grid starts over
            // from these members.
            groups.clear();
            groups.addAll(bean.members);
            im_del.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            xiaoItemAdapter = new XiaoItemAdapter(this, groups);
            gridView.setAdapter(xiaoItemAdapter);
        }else{
            // With no members both the grid and the delete entry are hidden, and xiaoItemAdapter
            // keeps its previous value.
            im_del.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
        // Shown only here, so the first display waits for data.
        scrollView.setVisibility(View.VISIBLE);
    }
    TextView tv_more;
    /**
     * Opens ExpertHomepageActivity with classType 1 and the given eid.
     */
    private void goXufei(String s) {
        Intent intent = new Intent(XiaoZuSettingActivity.this,ExpertHomepageActivity.class);
        intent.putExtra("classType",1);
        intent.putExtra("eid",s);
        startActivity(intent);
    }

    /**
     * type is the update code passed to httpXG, hit is the dialog title, and s is the current
     * value that pre-fills the field with the cursor at its end.
     */
    private void showDialogyqm(final String type, String hit, String s) {
        MyDialogEditText dialog = new MyDialogEditText(this, hit);

        // Codes "5" and "6" allow digits only, at most 6 characters. Every other code gets plain
        // text up to 20 characters.
        if(type.equals("5")||type.equals("6")){
            dialog.et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
            dialog.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }else{
            dialog.et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            dialog.et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        }
        dialog.et_content.setText(s);
        // s must not be null; the callers pass TextView text converted with toString.
        dialog.et_content.setSelection(s.length());
        dialog.show(new MyDialogEditText.OnValueListener() {
            @Override
            public void getStarValur(String value) {
                LogUtil.e("value",value);
                // For code "6" an empty entry is sent as an empty string, so even a null value
                // reaches the server as "". Other codes stop with a toast on empty input and send
                // nothing.
                if (type.equals("6")){
                    if(TextUtils.isEmpty(value)){
                        httpXG(type, "");
                    }else{
                        httpXG(type, value);
                    }
                }else{
                    if(TextUtils.isEmpty(value)){
                        ToastUtil.show(App.getContext(),"不能为空");
                    }else{
                        httpXG(type, value);
                    }
                }

            }
        });
    }

    /**
     * Sends one field change as sid, type code and value. On status "1" the record is reloaded and
     * ischange is set. Other statuses only show the returned msg, and parse failures or errors
     * just close the dialog.
     */
    private void httpXG(String type, String value) {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("type", type);
        map.put("value", value);
        HttpUtil.post(this, "https://app.example/json/updateSocialCircle.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改信息result", result);

                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(),info.msg);
                    if(info.status.equals("1")){
                        // Reloading refreshes every displayed field from the server, including
                        // images after an upload, instead of patching views locally.
                        initHttp();
                        ischange = true;
                    }
                }
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fetches member page page and appends it to groups. Each appended MembersBean carries only
     * images, which is all the grid is given for these members.
     */
    private void httpZangkai() {
        loadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("currentPage", page);
        map.put("sid", sid);
        HttpUtil.post(this, "https://app.example/json/getAllSocialMember.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("展开成员result", result);
                loadingDialog.dismiss();
                XiaoZuPersonInfo xiaoZuPersonInfo = JsonUtil.parseJsonToBean(result, XiaoZuPersonInfo.class);
                // A null parse, a null list or an empty list all hide the expand button, so an
                // empty page ends paging without an error message.
                if (xiaoZuPersonInfo == null|| xiaoZuPersonInfo.body.get(0).memberList == null|| xiaoZuPersonInfo.body.get(0).memberList.size()<=0) {
                    tv_zhangkai.setVisibility(View.GONE);
                } else {
                    tv_zhangkai.setVisibility(View.VISIBLE);
                    for (int i = 0; i < xiaoZuPersonInfo.body.get(0).memberList.size(); i++) {
                        XiaoZuSettingInfo.MembersBean membersBean = new XiaoZuSettingInfo.MembersBean();
                        membersBean.images = xiaoZuPersonInfo.body.get(0).memberList.get(i).images;
                        groups.add(membersBean);
                    }
                    // Relies on the adapter created by initData for the first page, since the new
                    // members go into the same groups list.
                    xiaoItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e, String result) {
                loadingDialog.dismiss();
                // Undoes the increment from the click so the next tap asks for the same page
                // again.
                page -= 1;
            }
        });
    }

    /**
     * Request codes: SET_TEXT for the intro editor and MY_CUT for MyCutActivity.
     */
    public static final int SET_TEXT = 7;
    public static final int MY_CUT = 88;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto receives every result first, whatever the code, because its own pick and
        // capture requests come back here too.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here; SET_TEXT is the only code this class handles
        // itself.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SET_TEXT) {//修改文字简介
            tv_jianjie.setText(data.getStringExtra("Text"));
        }
    }


    /**
     * photoType must be set before this call. If camera and storage access are granted, the source
     * chooser opens; on denial only a log line is written.
     */
    private void openPhoto() {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
     * 裁剪图片
     */
    private void crop(Uri uri, int width, int height) {
        // Uses the system crop action with aspect and output size both set to width and height. It
        // writes to imageUri, also asks for the bitmap in the result, and uses PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * 七牛图片上传
     */
    public void upload(final String path) {
        // Two steps: first request an upload key and token for a jpg, then send the local file at
        // path with UploadManager under that key. The completion handler turns the stored image's
        // accessoryId into an update call.
        Log.e("传图片前url", "https://app.example/json/getAppImagesUpToken.htm");
        Map<String, Object> map = new HashMap<>();
        map.put("buffix", "jpg");
        map.put("func", "commentImg");
        HttpUtil.post(this, "https://app.example/json/getAppImagesUpToken.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    ToastUtil.showL(App.getContext(), "上传失败");
                    return;
                } else {
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<>();
                    // Custom x: parameters sent with the file; x:path repeats the key from the
                    // token response.
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    // The callback arrives after the transfer, and photoType is read at that
                    // moment, not when the upload starts.
                    uploadManager.put(path, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", info.toString());
                                    if (res != null) {
                                        UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                        // A response with neither key nor height ends here without
                                        // any update or message.
                                        if (uploadPictureInfo == null || (TextUtils.isEmpty(uploadPictureInfo.key) && TextUtils.isEmpty(uploadPictureInfo.height))) {
                                            return;
                                        }
                                        int accessoryId = uploadPictureInfo.accessoryId;
                                        LogUtil.show("上传的图片1：" + accessoryId);
                                        LogUtil.e("msg", "图上传成功");
                                        // photoType 1 sends code "4" and 2 sends code "3"; with 0
                                        // nothing is sent.
                                        if(photoType==1){
                                            httpXG("4",accessoryId+"");
                                        }else if(photoType==2){
                                            httpXG("3",accessoryId+"");
                                        }
                                    } else {
                                        LogUtil.e("msg", "图上传失败");
                                    }
                                }
                            }, uploadOptions);
                }
            }
            @Override
            public void onError(Exception e, String result) {
            }
        });
    }

    private void ActionSheetDialog(){
        // The chosen label, not its index, decides the branch, so reordering the array keeps each
        // action working.
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object o, int position) {
                if ("从相册中选取".equals(stringItems[position])) {//相册
                    // Cover picks use the hImg by wImg crop (75 by 20) with the values 1024*1024 =
                    // 1048576, 1500*5 = 7500 and 200*10 = 2000. Head portraits use a 1 by 1 crop
                    // with 1048576, 1000 and 1000.
                    if(photoType==2){
                        CustomHelper.getInstance()
                                .set_cWidth_cHeight(hImg,wImg)
                                .set_zMaxSize_zWidth_zHeight(1024*1024,1500*5,200*10)
                                .choosePhoto(getTakePhoto());
                    }else{
                        CustomHelper.getInstance()
                                .set_cWidth_cHeight(1,1)
                                .set_zMaxSize_zWidth_zHeight(1024*1024,1000,1000)
                                .choosePhoto(getTakePhoto());
                    }

                } else if ("拍照".equals(stringItems[position])) {//照相
                    // Camera capture requires FileUtils.hasSDCard; otherwise a toast is shown and
                    // no capture starts. The gallery branch makes no such check.
                    if (FileUtils.hasSDCard()) {
                        if(photoType==2){
                            CustomHelper.getInstance()
                                    .set_cWidth_cHeight(hImg,wImg)
                                    .set_zMaxSize_zWidth_zHeight(1024*1024,1500*5,200*10)
                                    .takePictures(getTakePhoto());
                        }else{
                            CustomHelper.getInstance()
                                    .set_cWidth_cHeight(1,1)
                                    .set_zMaxSize_zWidth_zHeight(1024*1024,1000,1000)
                                    .takePictures(getTakePhoto());
                        }

                    } else {
                        ToastUtil.show(App.getContext(),"没有SD卡");
                    }
                }
            }
        });
    }
    private void openCamera() {
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh random name for each capture, so each photo goes to a new file under the
        // external storage root; the URI comes from FileUtils.cameraUri.
        PHOTO_FILE_NAME = "yydj"+UUID.randomUUID().toString()+".jpg";
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(this, new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(intent_camera, PHOTO_REQUEST_CAMERA);
    }
    /**
     * Returns null when the stream cannot be opened. A stream that opens but does not decode also
     * yields null from BitmapFactory.
     */
    private android.graphics.Bitmap decodeUriAsBitmap(android.net.Uri uri) {
        android.graphics.Bitmap bitmap = null;
        try {
            bitmap = android.graphics.BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    /**
     * Starts MyCutActivity with the image URI and the "bili" extra under request code MY_CUT.
     */
    private void goMyCut(Uri data,String str) {
        Intent intent = new Intent(this, MyCutActivity.class);
        intent.setData(data);
        intent.putExtra("bili",str);
        startActivityForResult(intent,MY_CUT);
    }
    private File uri2File(android.net.Uri uri) {
        // Looks up the DATA column for the URI and builds a File from the first row's path.
        android.database.Cursor cursor = this.managedQuery(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null);
        int actual_image_column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(actual_image_column_index);
        return new File(img_path);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen restarts member paging from page 1 and reloads the record.
        page = 1;
        initHttp();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Same result as the back arrow, so the caller sees ischange either way.
        intent.putExtra("ischange", ischange);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
    /************************************拍照选图和裁剪*******************************************************/
    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // This activity serves as both the host Activity and the result listener.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtil.e(TAG, "onSaveInstanceState");
        // Lets TakePhoto save its own state alongside the activity's.
        getTakePhoto().onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.e(TAG, "裁剪成功：" + result.getImage().getCompressPath());
        // The compressed path is what gets uploaded, starting the upload and update chain for the
        // current photoType.
        upload(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only log; photoType keeps its value until the next tap sets it.
        LogUtil.e(TAG,"裁剪失败:"+msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e(TAG,getResources().getString(R.string.msg_operation_canceled));
    }
}
