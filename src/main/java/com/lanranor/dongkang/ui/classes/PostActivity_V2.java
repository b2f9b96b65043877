/*
 * Builds a post or reply from the caller's intent extras, mainly "from", which decide which
 * widgets show and which submit path runs. On release, inputCheck copies the title, body and date
 * text into fields and validates them. sendPost then sends an expert-group task with a date range,
 * or replies to a task or plan with one photo. A reply photo comes from the camera or the gallery
 * and is compressed into a local file held in mFile. If aidsList holds no accessory id yet, the
 * file is uploaded through the Qiniu UploadManager first, and the returned id is posted with the
 * reply.
 */
package com.lanranor.dongkang.ui.classes;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.maple.msdialog.ActionSheetDialog;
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
import com.lanranor.dongkang.ui.classes.presenter.PostPresenterImpl;
import com.lanranor.dongkang.ui.classes.view.PostIView;
import com.lanranor.dongkang.ui.datahealth.PlanDetailActivity2;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;

/**发帖页(教研组，小组，任务回复，计划回复，笔记本)
 *
 * */
public class PostActivity_V2 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,PostIView {

    /**
     * Sends tasks and replies for this screen; built in onCreate with the same loading dialog this
     * activity uses, and released in onDestroy.
     */
    private PostPresenterImpl postPresenter;
    private CommonEditText id_et_content;
    private TextView id_et_title;
    private TextView id_et_start_time;
    private TextView id_et_end_time;
    private LinearLayout id_ll_date;
    private TextView id_tv_cancel;
    private TextView id_tv_post;
    private View id_view_post;
    private  float dp;
    private ImageView im_fanhui;
    /**
     * Current user id from preferences, 0 when none is stored; sent as "uid" with expert tasks and
     * as upload metadata.
     */
    private long  uid;
    private String cid;
    private String title;
    /**
     * Trimmed body text captured by inputCheck; sent under "context" for expert tasks and under
     * "content" for replies.
     */
    private String context;
    /**
     * Start and end hold picker text in yyyy-MM-dd form, captured by inputCheck; toSendTask
     * appends a midnight time to each.
     */
    private String startTime;
    private String endTime;
    private String gid;
    private LoadingDialog loadingDialog;
    private TextView id_tv_max_num;
    private TextView id_tv_release;
    ImageView image_view;
    Button item_grida_bt;
    private LinearLayout id_ll_select_photo;
    private ActionSheetDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isTop is read and passed to setTop before super.onCreate runs; sendSuccess also uses it
        // to choose between opening the plan detail screen and returning a result.
        isTop = getIntent().getBooleanExtra("isTop",false);
        LogUtil.e("isTop",isTop+"");
        setTop(isTop);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_v2);
        loadingDialog = LoadingDialog.getLoading(this);
        // The presenter gets this same dialog instance, so a dialog shown on one side can be
        // dismissed by the other.
        postPresenter = new PostPresenterImpl(this, this, loadingDialog);

        // initView must run first, because initData and initListener dereference the views it
        // looks up.
        initView();
        initData();
        initListener();
    }
    private void initView() {
        uid = PrefUtil.getLong("uid", 0, this);
        im_fanhui=$(R.id.id_iv_fanhui);

        id_tv_cancel = $(R.id.id_tv_cancel);
        id_tv_post = $(R.id.id_tv_post);
        id_tv_release = $(R.id.id_tv_release);

        id_et_title = $(R.id.id_et_title);
        id_et_content = $(R.id.id_common_et);
        tv_num = $(R.id.tv_num);
        id_tv_max_num=$(R.id.id_tv_max_num);

        id_et_content.setHint("请输入正文");

        // The 100-character cap and the "/100" label go together, and tv_num shows the current
        // count beside them, so change both values as one.
        InputFilter[] filters = {new InputFilter.LengthFilter(100)}; // 100指的是输入的长度
        id_et_content.setFilters(filters);
        id_tv_max_num.setText("/100");


        id_et_start_time = $(R.id.id_et_start_time);
        id_et_end_time = $(R.id.id_et_end_time);
        id_ll_date=$(R.id.id_ll_date);

        id_ll_select_photo=$(R.id.id_ll_select_photo);
        id_view_post=$(R.id.id_view_post);
        dp = getResources().getDimension(R.dimen.dp);

        image_view=$(R.id.image_view);
        item_grida_bt=$(R.id.item_grida_bt);

        //右上角显示文字
        String planName = getIntent().getStringExtra("planName");
        LogUtil.e("planName",planName);

        // This is the same view as id_tv_post, so the plan name shows in the header; note mode
        // later clears it.
        TextView tv_header =$(R.id.id_tv_post);
        tv_header.setText(planName);

    }

    /**
     * source and type are read in initData but only logged in this class.
     */
    private String source;
    private String type;
    private String from;
    private String userId;
    private String tid;
    /**
     * False when the extra is missing, which swaps the cancel button for the back arrow.
     */
    private boolean isClass;
    private void initData() {
       Intent intent = getIntent();
       if(intent != null){
           cid = intent.getStringExtra("cid");
           source = intent.getStringExtra("source");
           type = intent.getStringExtra("type");
           isClass = intent.getBooleanExtra("isClass", false);
           from = intent.getStringExtra("from");
           gid = intent.getStringExtra("gid");
           userId =intent.getStringExtra("userId");
           tid = intent.getStringExtra("tid");
           LogUtil.e("from==",from+" ;tid="+tid);
       }

       if(isClass==false){
           //不显示取消按钮，显示返回按钮
           id_tv_cancel.setVisibility(View.GONE);
           im_fanhui.setVisibility(View.VISIBLE);
       }
        // Expert mode shows the date row and hides the photo picker. The reply and plan modes hide
        // the title, and inputCheck then skips the title rule, because that rule depends only on
        // whether the title view is visible.
        if("expert".equals(from)){
            //专家组：显示返回按钮和日期选择，不选图片
            id_tv_cancel.setVisibility(View.GONE);
            im_fanhui.setVisibility(View.VISIBLE);

            id_ll_select_photo.setVisibility(View.GONE);
            id_ll_date.setVisibility(View.VISIBLE);
        }else if ("note".equals(from)){
            //笔记本页面
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
            id_view_post.setVisibility(View.GONE);
            id_tv_post.setText("");
        }else if("group".equals(from)){
            //从小组、教研组进入保留标题
        }else if("replyTask".equals(from) || "replyTask_index".equals(from)  || "plan".equals(from)){
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
        }
        LogUtil.e("发帖页面","source=="+source+" ;type=="+type);

        // Created empty here; it caches accessory ids returned by uploads, and only the first
        // entry is ever sent.
        aidsList =new ArrayList<String>();
    }

    private TextView tv_num;
    private void initListener() {
        id_tv_cancel.setOnClickListener(this);
        id_tv_release.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        id_et_start_time.setOnClickListener(this);
        id_et_end_time.setOnClickListener(this);
        id_et_title.setOnFocusChangeListener(this);
        id_et_content.setOnFocusChangeListener(this);

        image_view.setOnClickListener(this);
        item_grida_bt.setOnClickListener(this);

        // Runs on each text change, so the counter tracks the body length, from 0 up to the
        // 100-character cap.
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String str) {
                tv_num.setText(""+str.length());
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_et_end_time://结束时间
                OtherUtils.hideKeyboard(this);
                showDateDialog(id_et_end_time);
                break;
            case R.id.id_et_start_time://开始时间
                OtherUtils.hideKeyboard(this);
                showDateDialog(id_et_start_time);
                break;
            case R.id.id_iv_fanhui://返回，结束当前页面
                finishActivity();
                break;
            case R.id.id_tv_cancel://取消，结束当前页面
                OtherUtils.hideKeyboard(this);
                finishActivity();
                break;
            case R.id.id_tv_release://发布，发帖
               toSend();
                break;
            case R.id.image_view://点击图片显示选择框
                // With no photo chosen, tapping asks for storage and camera permissions and then
                // offers camera or gallery; once a photo exists, tapping opens a preview of it
                // instead.
                if(selectedPhotos.size() == 0){
                    Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA)
                                    .build(),
                            new AcpListener() {
                                @Override
                                public void onGranted() {
                                    ActionSheetDialog();
                                }

                                @Override
                                public void onDenied(List<String> permissions) {
                                    // A denial only logs, so no choice sheet appears and the tap
                                    // does nothing visible.
                                    LogUtil.e("msg","设备权限没拿到");
                                }
                            });
                }else{
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start(this);
                }
                break;
            // This button is only made visible after onActivityResult has set mFile. Clearing
            // aidsList as well forces the next reply to upload again, rather than reuse the id of
            // the photo just removed.
            case R.id.item_grida_bt:
                deleteFile2(mFile.getAbsolutePath());
                aidsList.clear();
                selectedPhotos.clear();
                image_view.setImageResource(R.drawable.tupianmoren);
                item_grida_bt.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, and only while the input method
     * manager reports itself active.
     */
    private void closeInput(){
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodManager.isActive()){
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        }
    }

    /**
     * The picker starts on today's date and spans the years 1990 to 2550. The picked dateDesc is
     * written into the given view, and inputCheck later parses that text as yyyy-MM-dd.
     */
    private void showDateDialog(final TextView textView) {
        new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {

            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                textView.setText(dateDesc);
                textView.setTextColor(getResources().getColor(R.color.char_color10));
            }
        }).textConfirm("确定") //text of confirm button
                .textCancel("取消") //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")) //color of cancel button
                .colorConfirm(Color.parseColor("#009900"))//color of confirm button
                .minYear(1990) //min year in loop
                .maxYear(2550) // max year in loop
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))// date chose when init popwindow
                .build().showPopWin(PostActivity_V2.this);

    }

    /**
     * Losing focus on either the title or the body hides the keyboard; gaining focus does nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()){
            case R.id.id_et_title://标题失去焦点时隐藏键盘
                if(!hasFocus){
                    closeInput();
                }
                break;
            case R.id.id_et_content://正文失去焦点时隐藏键盘
                if(!hasFocus){
                    closeInput();
                }
                break;
        }
    }

    //是否发送通过
    private void toSend() {

        // sendPost reads the title, context and date fields, which are filled by this activity's
        // inputCheck.
        boolean isSend = postPresenter.inputCheck();
        if(!isSend){
            return;
        }
        sendPost();
    }

    //发送，由于发送有普通发帖与回复任务2种
    private void sendPost(){
        // Only expert, replyTask, replyTask_index and plan have a send path; with any other "from"
        // value, such as note or group, a passing check sends nothing.
        if("expert".equals(from)){
            toSendTask();
        }else if("replyTask".equals(from) || "replyTask_index".equals(from)){
            toReplyTask();
        }else if("plan".equals(from)){
            toReplyTask();
        }
    }

    private String url;
    /**
     * Reuses a cached accessory id when there is one, for example after an upload whose reply did
     * not succeed. Otherwise it uploads the compressed file, and the upload callback calls
     * toReplyTask2. With neither, it shows that the plan image is required, so every reply needs a
     * photo.
     */
    private void toReplyTask() {
        LogUtil.e("tid===",tid);
        if (!aidsList.isEmpty()) {
            toReplyTask2();
        } else if (mFile != null && mFile.exists()) {
            loadingDialog.show();
            upload(mFile);
        } else {
            ToastUtil.show(PostActivity_V2.this,"计划图片不能为空");
        }
    }

    private void toReplyTask2(){
        String tempUrl ;
        // The plan mode posts to the daily plan photo endpoint, and every other reply mode posts
        // to the task reply endpoint; both get the same tid, content and accessory id.
        if("plan".equals(from)){//每日回复
          tempUrl="https://api.health-app.example/json/photoTask.htm";
        }else{//回复任务
          tempUrl ="https://api.health-app.example/json/saveTaskReply.htm";
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("content", context);
        // aidsList is never empty here, because toReplyTask checks it and uploadManager adds an id
        // just before it calls this method.
        params.put("accessoryId",aidsList.get(0));

        LogUtil.e("今日计划url",tempUrl);
        postPresenter.replyTask(tempUrl,params);
    }


    /**
     * Expert task submission sends the user, title, body, group id, date range and keeper straight
     * to the presenter, with no photo step.
     */
    private void toSendTask(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("title", title);
        params.put("context", context);
        params.put("gid", gid);
        // A picked value of yyyy-MM-dd is sent as "yyyy-MM-dd 00:00:00", so both bounds fall at
        // midnight.
        params.put("startTime", startTime+" 00:00:00");
        params.put("endTime", endTime+" 00:00:00");
        params.put("keeper",  ""+userId);

        loadingDialog.show();
        postPresenter.sendTask(params);
    }

    /**
     * Opens the photo preview at the given index over the given list, without a delete button.
     */
    protected void imageBrower(int position, ArrayList<String> discUrls) {
        PhotoPreview.builder()
                .setPhotos(discUrls)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    private void ActionSheetDialog() {
        final String [] stringItems = {"拍照","从相册中选取"};
        OtherUtils.showAlert(PostActivity_V2.this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object obj, int position) {

                // Choices are matched by their label text, so the labels in stringItems and in
                // these checks must stay identical.
                if ("从相册中选取".equals(stringItems[position])) {
                    fromGallery();
                }else if("拍照".equals(stringItems[position])){
                    photo();
                }
            }
        });
    }

    private void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }


    /**
     * Gallery requests use 1 and camera requests use 0; onActivityResult switches on these codes.
     */
    private static final int RESULT_LOAD_IMAGE = 0x001;
    private static final int TAKE_PICTURE = 0x000;
    /**
     * photo() replaces this with a fresh random name each time, and onActivityResult rebuilds the
     * same path from it. It must not change between launching the camera and handling the result.
     */
    private String PHOTO_FILE_NAME = "temp_photo.jpg";

    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //android.media.action.IMAGE_CAPTURE
        PHOTO_FILE_NAME="yydj" + UUID.randomUUID().toString()+".jpg";
        // The camera writes its full-size image to this file in the external storage root, and the
        // result intent carries no data for this case.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(this, new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
        startActivityForResult(intent, TAKE_PICTURE);
    }


    /**
     * Fields are captured before any rule runs, so they hold the latest input even when the check
     * fails. The order is title, body, start date, end date, then the date order. Each empty
     * if-branch means the rule passed; its else-branch shows a message and returns false.
     */
    @Override
    public boolean inputCheck() {

        //1.标题是否为空
         title = id_et_title.getText().toString().trim();
        //2.内容是否为空
         context = id_et_content.getText().toString().trim();
        //3.开始、结束时间不为空,并且结束时间大于开始时间
         startTime = id_et_start_time.getText().toString().trim();
         endTime = id_et_end_time.getText().toString().trim();
        //将字符串转换为日期比较大小
        boolean timeSize =false;
        // timeSize becomes true when the end is not after the start; for example, the same day on
        // both gives equal times and is rejected. If either text is empty or unparsable, parse
        // throws, the exception is logged, and timeSize stays false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            if (endDate.getTime() <= startDate.getTime()) {
               timeSize =true;
            }

        } catch (Exception e) {
            LogUtil.e("时间转换",e.getMessage());
            e.printStackTrace();
        }
        // The title is required only while its view is visible, and the date rules apply only in
        // expert mode.
        if(!TextUtils.isEmpty(title) || id_et_title.getVisibility() != View.VISIBLE){
        }else{
            ToastUtil.show(this, "标题不能为空");
            return false;
        }
        if(!TextUtils.isEmpty(context)){
        }else{
            ToastUtil.show(this, "正文不能为空");
            return false;
        }
        if(!TextUtils.isEmpty(startTime) || !"expert".equals(from)){
        }else{
            ToastUtil.show(this, "开始时间不能为空");
            return false;
        }
        if(!TextUtils.isEmpty(endTime)  || !"expert".equals(from)){
        }else{
            ToastUtil.show(this, "结束时间不能为空");
            return false;
        }
        if(!timeSize || !"expert".equals(from)){
        }else{
            ToastUtil.show(this, "结束时间必须大于开始时间");
            return false;
        }
        return true;
    }

    @Override
    public void sendSuccess(String msg) {//发帖成功后都结束当前页面或者结束返回
        // In top mode, success opens the plan detail screen for this tid with fixed extras and
        // plays the top-to-bottom animation. Here isTop is true, so the animation branch is taken.
        if(isTop == true){
            Intent intent = new Intent(this,PlanDetailActivity2.class);
            intent.putExtra("tid",tid);
            intent.putExtra("type","1");
            intent.putExtra("taskStatus","1");
            intent.putExtra("from","user");
            intent.putExtra("isTop",isTop);
            startActivity(intent);
            if(isTop==true){
                AnimUtil.fromTopToBottom2(this);
            }else{
                finishActivity();
            }
        }else{
            Intent intent = new Intent();
            // The result extra's key is the presenter's message string with the value true, so the
            // caller must look it up by that same text. With isTop false, the activity then
            // finishes.
            intent.putExtra(msg, true);
            setResult(RESULT_OK, intent);
            if(isTop==true){
                AnimUtil.fromTopToBottom2(this);
            }else{
                finishActivity();
            }
        }
    }


    /**
     * The compressed copy of the chosen photo. It is set in onActivityResult, uploaded by
     * toReplyTask, and deleted after a successful upload or by the delete button.
     */
    private File mFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Uri.fromFile gives a file scheme, so getRealFilePath returns this path
                    // directly, with no content query.
                    String tempFile = getRealFilePath(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                    LogUtil.e("tempFile",tempFile);

                    //对照片进行压缩
                    loadingDialog.show();
                    Bitmap bitmap = ImageUtil.getimage2(tempFile, 1024);
                    try {//压缩后的保存为文件
                        // The compressed bitmap is saved under its own random name, apart from the
                        // camera original. Only this copy is previewed, uploaded and later
                        // deleted. An exception here closes the dialog and shows a toast.
                        mFile = ImageUtil.saveFile2(bitmap, "image" + UUID.randomUUID().toString()+".jpg");
                        loadingDialog.dismiss();
                        image_view.setImageBitmap(bitmap);
                        item_grida_bt.setVisibility(View.VISIBLE);

                        // The selection is cleared before adding, so it only ever holds the one
                        // compressed file.
                        selectedPhotos.clear();
                        selectedPhotos.add(mFile.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingDialog.dismiss();
                        ToastUtil.showL(App.getContext(), "选择图片失败");
                    }
                }

                break;
            case RESULT_LOAD_IMAGE:
                // The gallery case requires a data intent. The picked image is decoded through the
                // content resolver, compressed and saved like the camera copy, and imagePath is
                // only logged.
                if (resultCode == RESULT_OK && data != null) {
                    // 获取返回的数据，这里是android自定义的Uri地址
                    Uri selectedImage = data.getData();
                    // 从系统表中查询指定Uri对应的照片
                    String imagePath = getRealFilePath(selectedImage);
                    LogUtil.e("图片地址",imagePath);
                    try {
                        // A decode, compression or save failure falls to the catch below, which
                        // closes the dialog and leaves the earlier selection as it was.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        loadingDialog.show();
                        bitmap=ImageUtil.comp2(bitmap,1024);
                        mFile = ImageUtil.saveFile2(bitmap, "image" + UUID.randomUUID().toString()+".jpg");
                        loadingDialog.dismiss();
                        selectedPhotos.clear();
                        selectedPhotos.add(mFile.getAbsolutePath());
                        image_view.setImageBitmap(bitmap);
                        item_grida_bt.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        loadingDialog.dismiss();
                        ToastUtil.showL(App.getContext(), "选择图片失败");
                    }
                }
                break;
        }
        // The superclass sees every result, after both request codes have been handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null uri returns null. A missing scheme or a file scheme returns the uri's path. A content
     * scheme returns the DATA column of the first row, or null when there are no rows or no such
     * column. Any other scheme returns null.
     */
    public String getRealFilePath(final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = App.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whenever the query returns one, whether or not a row was
                // found.
                cursor.close();
            }
        }
        return data;
    }

    private List<String> aidsList;

    /**
     * The first step of an upload: it fetches a jpg upload token, then hands the file with the
     * first key and token to uploadManager. The loading dialog stays shown until that upload
     * completes or a step fails.
     */
    public void upload(final File file) {
        url ="https://api.health-app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";

        LogUtil.e("传图片前url",url);
        HttpUtil.post(PostActivity_V2.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片前result",result);

                // A body that cannot be parsed yields null here, which ends the upload with a
                // failure message.
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败","传图片前Json");
                    loadingDialog.dismiss();
                    ToastUtil.showL(App.getContext(), "上传失败");
                 }else{
                    LogUtil.e("上传的文件key",uploadTokenInfo.body.get(0).key);
                    uploadManager(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // A failed token request shows the error message and closes the dialog, so no
                // upload is attempted.
                LogUtil.e("图片上传",e.getMessage());
                ToastUtil.show(PostActivity_V2.this, msg);
                loadingDialog.dismiss();
            }
        });
    }


    /**传图片服务器
     *
     *
     * */
    public void uploadManager(final File file, final String key, final String token) {
        // The user id and storage key travel with the file as custom upload variables under the
        // "x:" prefix.
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:uid", uid+"");
        params.put("x:path", key);

        LogUtil.e("uid",uid+"");
        LogUtil.e("path",key);
        UploadOptions opt = new UploadOptions(params, null, false, null,
                null);
        // The file is stored under the key that came with the token, and the result arrives in the
        // completion handler.
        new UploadManager().put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        LogUtil.e("key=",key);
                        LogUtil.e("qiniu=",info.toString());
                        loadingDialog.dismiss();
                        // The dialog is dismissed as soon as any completion arrives; a null
                        // response means the upload failed.
                        if (response == null) {
                            //上传失败时没有返回内容
                            ToastUtil.showL(App.getContext(), "上传图片失败");
                            return;
                        }
                        try {
                            // A missing accessoryId throws JSONException, which is only printed,
                            // so the user sees no message and no reply is sent.
                            int id = response.getInt("accessoryId");
                            LogUtil.e("accessoryId = ",id+"图片ID");
                            if(id != 0){
                                aidsList.add(String.valueOf(id));
                                LogUtil.e(" aidsList.size() = ",aidsList.size()+"");
                                // Once the id is cached, the local copy is no longer needed; a
                                // retry reuses the cached id instead of reading this file.
                                deleteFile2(mFile.getAbsolutePath());
                                toReplyTask2();
                            }else{//上传失败，不能发布任务
                                LogUtil.e("msg","上传图片失败");
                                ToastUtil.showL(App.getContext(), "上传图片失败");
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, opt);
    }


    @Override
    protected void onDestroy() {
        // The presenter is released after the superclass teardown, and only if onCreate got far
        // enough to create it.
        super.onDestroy();
        if (postPresenter != null){
            postPresenter.destory();
        }
    }
    /**删除指定路径的本地文件
     * */
    public void deleteFile2(String path){
        // Deletes only when the path is an existing regular file; in every case the outcome is
        // only logged, and callers get no result.
        boolean result;
        File localFile = new File(path);
        if (localFile.isFile() && localFile.exists()) {
            LogUtil.e("localFile-Path-",localFile.getPath()+"Ab "+localFile.getAbsolutePath());
            LogUtil.e("localFile-File-",localFile+"Ab "+localFile.getAbsoluteFile());
            LogUtil.e("localFileName--",path);
            result = localFile.getAbsoluteFile().delete();
        } else {
            result = false;
            LogUtil.e("localFileName--", "文件不在");
        }
        LogUtil.e("文件",path+"是否删除成功："+result);
    }
}
