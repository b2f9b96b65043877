/*
 * Composes and submits one piece of text content (optionally with a title, a date range and
 * photos) to one of several server endpoints, chosen by the "from" intent extra. The "from" value
 * drives both the form in initData (which fields are visible) and the dispatch in sendPost (which
 * submit method runs). On submit, toSend validates the text. If there are photos not yet uploaded,
 * a chain starts on a background HandlerThread: ChildCallback compresses one photo, upload fetches
 * a token and sends it through the Qiniu UploadManager, and each success queues the next index.
 * When the collected accessory ids match the selection count, myHandler calls sendPost on the main
 * thread and deletes the temporary files. Results go back through setResult or EventBus events
 * before the activity finishes.
 */
package com.lanranor.dongkang.ui.classes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventInGongGao;
import com.lanranor.dongkang.info.EventMsg;
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.info.PostInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.ui_new.adapter.photo.NoticePhotoAdapter;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.CommonEditText;

import de.greenrobot.event.EventBus;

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

/**
 * 发帖的Activity
 */
public class PostActivity1 extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, NoticePhotoAdapter.OnClickListener {
    /**
     * Request code used both to open the photo dialog and to recognise the camera result in
     * onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;//拍照标识
    private String cid;// 班级Id
    private long uid;
    private CommonEditText id_et_content;
    private EditText id_et_title;
    private View rl_fanhui;
    private TextView tv_Overall_title;// 标题栏
    private TextView tv_overall_right;// 标题栏 发送文字
    private TextView tv_num;
    private LoadingDialog loadingDialog;
    private EditText id_et_start_time;
    private EditText id_et_end_time;
    private LinearLayout id_ll_date;
    // 照片
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * Compressed temporary files that were uploaded successfully; deleteFile removes them after
     * the post has been submitted.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Server accessory ids of uploaded photos, in completion order; the send methods turn these
     * into aIds/accessoryIds parameters or an accessoryId field.
     */
    public  ArrayList<Integer> imageIds = new ArrayList<>();
    //图片控件
    private RecyclerView mPhotoRecycle;
    private NoticePhotoAdapter photoAdapter;
    /**
     * Adapter backing list: picked photo paths followed by a trailing Integer 1 placeholder for
     * the add button, so real photos occupy indices 0 to size-2.
     */
    private ArrayList<Object> imgs;
    /**
     * Photo paths still to upload, kept in the same order as the real entries of imgs so that one
     * index removes the matching item from both lists.
     */
    private ArrayList<String> selectedPhotos;

    /**
     * Set only when every selected photo has an accessory id; any change to the selection resets
     * it, so the next submit uploads the whole set again.
     */
    private boolean isUpload = false;// 判断改文章图片是否 上传七牛
    private PhotoPresenter photoPresenter;
    /**
     * Recomputed in initPhotoRecycleView from the "from" extra: 9 for send_question, otherwise 3.
     */
    private int maxPhoto = 3;    //最多显示的图片数
    private int maxTextNum = 500;// 正文内容为 500
    private String source;
    private String type;
    private View id_view_post;
    private boolean isClass;
    private String gid;
    /**
     * Mode string from the intent; chooses the visible fields, the validation and the endpoint.
     */
    private String from;
    private String userId;
    private String tid;
    private String scId;// 咨询专家scId
    private String mavinId;


    /**
     * The order matters: initView reads "from" and sizes the photo list before initData starts the
     * upload thread, and listeners are attached only after both have set up views and state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        initView();
        initData();
        initListener();
    }

    /**
     * Binds the views and reads "from" here because initPhotoRecycleView, called at the end, needs
     * it to pick the photo limit before initData runs.
     */
    private void initView() {
        rl_fanhui = findViewById(R.id.rl_fanhui);
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_overall_right = (TextView) findViewById(R.id.tv_overall_right);
        tv_overall_right.setText("提交");
        ViewUtils.showViews(View.VISIBLE, tv_overall_right);

        id_et_title = $(R.id.id_et_title);
        id_et_content = (CommonEditText) findViewById(R.id.id_common_et);
        tv_num = (TextView) findViewById(R.id.tv_num);
        id_et_start_time = (EditText) findViewById(R.id.id_et_start_time);
        id_et_end_time = (EditText) findViewById(R.id.id_et_end_time);
        id_ll_date = (LinearLayout) findViewById(R.id.id_ll_date);
        id_view_post = findViewById(R.id.id_view_post);
        mPhotoRecycle = (RecyclerView) findViewById(R.id.id_recycler_photo);
        from = getIntent().getStringExtra("from");
        // 关闭键盘
        setEditText(id_et_start_time);
        setEditText(id_et_end_time);
        //初始化图片适配器
        initPhotoRecycleView();
    }

    /**
     * Sets the same maxPhoto on the presenter (which limits picking) and the adapter (which limits
     * display), so both enforce one limit.
     */
    private void initPhotoRecycleView() {
        if ("send_question".equals(from)) {//咨询专家 最多9张图片
            maxPhoto = 9;
        } else {
            maxPhoto = 3;
        }
        imgs = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setMaxPhoto(maxPhoto);
        mPhotoRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The placeholder entry is appended first; later inserts use imgs.size() - 1 to keep it at
        // the end. For example, [1] becomes [pathA, 1] after one photo.
        imgs.add(1);
        photoAdapter = new NoticePhotoAdapter(this, imgs);
        photoAdapter.setMaxPhoto(maxPhoto);
        mPhotoRecycle.setAdapter(photoAdapter);
        photoAdapter.setOnClickListener(this);
    }

    /**
     * The HandlerThread must be running before toSend posts IMG_UPLOAD to childHandler, so it is
     * started here, once per activity instance. uid comes from preferences, with 0 when no value
     * is stored.
     */
    private void initData() {
        handlerThread = new HandlerThread("uploadImgThread");
        handlerThread.start();
        childHandler = new Handler(handlerThread.getLooper(), new ChildCallback());
        uid = PrefUtil.getLong("uid", 0, this);
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
            source = intent.getStringExtra("source");
            type = intent.getStringExtra("type");
            isClass = intent.getBooleanExtra("isClass", false);
            from = intent.getStringExtra("from");
            gid = intent.getStringExtra("gid");
            userId = intent.getStringExtra("userId");
            tid = intent.getStringExtra("tid");
            scId = intent.getStringExtra("scId");
            mavinId = intent.getStringExtra("mavinId");
        }
        // Only "expert" shows the title and the date row and hides the photo list; the other modes
        // hide the title, and "group" keeps the layout defaults.
        if ("expert".equals(from)) {//专家任务
            ViewUtils.showViews(View.VISIBLE, id_et_title, id_view_post);
            OtherUtils.showKeyboard(id_et_title);
            ViewUtils.showViews(View.GONE, mPhotoRecycle);
            ViewUtils.showViews(View.VISIBLE, id_ll_date);
        } else if ("note".equals(from)) {//便签
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post);
            tv_Overall_title.setText("");
        } else if ("group".equals(from)) { // 小组

        } else if ("replyTask".equals(from) || "replyTask_index".equals(from)) { // 回复任务
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post);
        } else if ("family".equals(from)) { // 家庭圈
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post);
        } else if ("plan".equals(from)) { // 发布计划页面
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post);
        } else if ("send_question".equals(from)) { // 咨询专家
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post, mPhotoRecycle);
        } else if ("xiaozu".equals(from)) { // 小组界面
            ViewUtils.showViews(View.GONE, id_et_title, id_view_post);
        }
        // Checked separately from the chain above, so "xzgg" always shows the title and the
        // announcement hint; every other mode gets the generic content hint.
        if ("xzgg".equals(from)) { // 公告
            ViewUtils.showViews(View.VISIBLE, id_et_title, id_view_post);
            OtherUtils.showKeyboard(id_et_title);
            id_et_content.setHint("请输入公告内容");
            tv_Overall_title.setText("发布");
        } else {
            id_et_content.setHint("请输入正文");
        }
        LogUtil.e("发帖页面", "source==" + source + " ;type==" + type);
        // The same dialog instance is shown by toSend and dismissed by every validation failure
        // and HTTP callback.
        loadingDialog = LoadingDialog.getLoading(this);
    }


    /**
     * Both date fields get click and focus listeners: the first tap gives focus and opens the
     * picker through onFocusChange, and later taps on the already focused field arrive through
     * onClick.
     */
    private void initListener() {
        tv_overall_right.setOnClickListener(this);
        id_et_title.addTextChangedListener(new MyTextWatcher(id_et_title));
        id_et_content.addTextChangedListener(new MyTextWatcher(id_et_content));
        rl_fanhui.setOnClickListener(this);
        id_et_start_time.setOnClickListener(this);
        id_et_end_time.setOnClickListener(this);
        id_et_start_time.setOnFocusChangeListener(this);
        id_et_end_time.setOnFocusChangeListener(this);
        id_et_title.setOnFocusChangeListener(this);
        id_et_content.setOnFocusChangeListener(this);

        // The counter shows the raw length reported by CommonEditText, which may include spaces
        // that toSend trims before checking the limit.
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                tv_num.setText(s.length() + "");
            }
        });

    }


    /**
     * Handles the back button, submit and the two date fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_fanhui:
                finish();
                break;
            case R.id.tv_overall_right:
                toSend();
                break;
            case R.id.id_et_start_time:
                showDateDialog(id_et_start_time);
                break;
            case R.id.id_et_end_time:
                showDateDialog(id_et_end_time);
                break;
        }
    }

    /**
     * Callback from NoticePhotoAdapter with the tapped item position; the presenter receives imgs
     * first so it knows how many photos are already chosen.
     */
    @Override
    public void onClick(View v, int position) {
        switch (v.getId()) {
            case R.id.iv_add:
                photoPresenter.setImages(imgs);
                photoPresenter.showSelectPhotoDialog(TAKE_PHOTO);
                break;
            case R.id.im_delete:
                delImages(position);
                break;
            case R.id.im_photo:
                lookPhoto(position);
                break;
        }
    }

    /**
     * @param postion 设置预览图片
     */
    private void lookPhoto(int postion) {
        // Collects only the real photo paths; the loop stops before the last element, which is the
        // add placeholder.
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < imgs.size() - 1; i++) {
            photos.add(imgs.get(i).toString());
        }
        // With only the placeholder present there is nothing to preview, so the preview is not
        // opened.
        if (photos.size() <= 0) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(photos)
                .setCurrentItem(postion)
                .setShowDeleteButton(false)
                .start(this);
    }


    //删除itme 图片
    public void delImages(int index) {
        // Removes the same index from both lists, which relies on their matching order. isUpload
        // is cleared because the uploaded ids no longer match the selection; imageIds itself is
        // cleared later, in toSend.
        imgs.remove(index);
        selectedPhotos.remove(index);
        isUpload = false;
        photoAdapter.notifyDataSetChanged();
    }

    // 关闭键盘
    private void closeInput() {
        // Hides the keyboard for the whole window, not just one field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //显示日期选择
    private void showDateDialog(final EditText editText) {
        // The chosen date description is written straight into the read-only EditText. The picker
        // opens on today's date, formatted as yyyy-MM-dd, within years 1990 to 2550.
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                editText.setText(dateDesc);// 设置选择的日期
            }
        }).textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).build();
        // showPopWin attaches the picker to this activity.
        pickerPopWin.showPopWin(this);
    }

    /**
     * 焦点改变监听
     */
    @Override
    public void onFocusChange(View view_fouce, boolean hasFocus) {
        // Hides the keyboard when a text field loses focus and opens the picker when a date field
        // gains focus.
        switch (view_fouce.getId()) {
            case R.id.id_et_title: //标题
                if (!hasFocus) {// 失去焦点
                    closeInput();
                }
                break;
            case R.id.id_et_content: // 正文
                if (!hasFocus) {// 失去焦点
                    closeInput();
                }
                break;
            // The date fields have TYPE_NULL input, so focusing them only opens the picker and
            // never the keyboard.
            case R.id.id_et_start_time:  // 开始日期
                if (hasFocus) {
                    showDateDialog(id_et_start_time);
                }

                break;
            case R.id.id_et_end_time: // 结束日期
                if (hasFocus) {
                    showDateDialog(id_et_end_time);
                }
                break;
        }
    }


    /**
     * Entry point for submit. Validation order: a title is required only for wo_group and xzgg,
     * then content must not be empty after trimming, then it may be at most maxTextNum (500)
     * characters. A 501-character text shows the blocking dialog and stops.
     */
    private void toSend() {// 检查 标题正文
        if ((TextUtils.isEmpty(id_et_title.getText().toString().trim())) && ("wo_group".equals(from) || "xzgg".equals(from))) {
            ToastUtil.show(this, "标题不能为空");
            loadingDialog.dismiss();
            return;
        }
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "正文不能为空");
            loadingDialog.dismiss();
            return;
        }
        //提示字数不能超过500
        if (content.length() > maxTextNum) {
            // This branch returns without dismissing loadingDialog, because the dialog has not
            // been shown yet at this point.
            new MyDialog(this, "你输入的内容过长, 不能超过" + maxTextNum + "字符").showNotitleNoCancel("知道了");
            return;
        }
        //上传七牛,存图片的URL
        if (isUpload || selectedPhotos.size() <= 0) {//已上传或没有图片
            // Skips the upload chain when nothing is selected or the current selection is already
            // uploaded, for example on a second submit after a failed post.
            sendPost(); // 直接提交
        } else {// 未上传
            // Resets the per-upload state so that a re-upload collects ids and files from scratch,
            // then starts the chain at index 0 on the background thread.
            loadingDialog.show();
            files.clear();
            imageIds.clear();
            imgIndex = 0;
            LogUtil.e("选择返回来 的图片", selectedPhotos.size() + "");
            Message message = new Message();
            message.what = IMG_UPLOAD;
            message.arg1 = imgIndex;
            childHandler.sendMessage(message);
        }
    }

    /**
     * Dispatch table from "from" to a submit method. Several modes share toSendPost or
     * toSendFamilyInfo, which branch on "from" again; a value with no branch here sends nothing.
     */
    private void sendPost() {
        // uid is read again from preferences so the value used for sending reflects the stored
        // login at submit time.
        uid = PrefUtil.getLong("uid", 0, this);
        if ("expert".equals(from)) {// 发布任务
            toSendTask();
        } else if ("class".equals(from)) { // 帖子
            toSendPost();
        } else if ("note".equals(from)) { // 便签
            toSendPost();
        } else if ("group".equals(from)) { // 小组
            toSendPost();
        } else if ("replyTask".equals(from) || "replyTask_index".equals(from)) { // 回复任务
            toReplyTask();
        } else if ("family".equals(from)) { // 家庭圈
            toSendFamilyInfo();
        } else if ("plan".equals(from)) { // 计划
            toSendPost();
        } else if ("wo_group".equals(from)) { // 小组
            toSendFamilyInfo();
        } else if ("xzgg".equals(from)) { // 公告
            toSendFamilyInfo();
        } else if ("send_question".equals(from)) { // 咨询专家
            toSendQuestion();
        } else if ("xiaozu".equals(from)) { // 小组 的小组
            toSendFamilyInfo();
        }
    }

    /**
     * 家庭圈
     */
    private void toSendFamilyInfo() {
        // Used for family, wo_group, xzgg and xiaozu. It checks title and content again because
        // sendPost is also reached from the upload handler after toSend's checks.
        uid = PrefUtil.getLong("uid", 0, this);
        String title = id_et_title.getText().toString().trim();

        if (TextUtils.isEmpty(title) && ("wo_group".equals(from) || "xzgg".equals(from))) {
            ToastUtil.show(this, "标题不能为空");
            loadingDialog.dismiss();
            return;
        }
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "正文不能为空");
            loadingDialog.dismiss();
            return;
        }

        String url = "https://api.health-app.example/json/postingSave.htm";
        String img_url = "";

        // Builds a repeated query parameter from the ids. For imageIds [12, 34] the suffix is
        // "?aIds=12&aIds=34"; with no ids it stays empty.
        for (int i = 0; i < imageIds.size(); i++) {
            if (i == 0) {
                img_url = img_url + "?aIds=" + imageIds.get(i);
            } else {
                img_url = img_url + "&aIds=" + imageIds.get(i);
            }
        }
        // The tid is read from the intent at send time rather than from the field set in initData;
        // both come from the same extra.
        String tId = getIntent().getStringExtra("tid");

        LogUtil.e("tid===", tId);
        LogUtil.e("images===", img_url);
        // Each mode sends content, type and uid; the group modes add title and tId, xzgg uses type
        // "3", and xiaozu sends an empty title and isTop "0". The id query string is appended to
        // the URL and the fields go in the map.
        final Map<String, Object> map = new HashMap<>();
        if ("family".equals(from)) {
            map.put("content", content);
            map.put("type", "2");
            map.put("uid", uid);
            url = url + img_url;
        } else if ("wo_group".equals(from)) {
            map.put("content", content);
            map.put("title", title);
            map.put("type", "2");
            map.put("uid", uid);
            map.put("tId", tId);
            url = url + img_url;
        } else if ("xzgg".equals(from)) {
            map.put("content", content);
            map.put("title", title);
            map.put("type", "3");
            map.put("uid", uid);
            map.put("tId", tId);
            url = url + img_url;
        } else if ("top".equals(from)) {
            map.put("content", content);
            map.put("title", title);
            map.put("type", "2");
            map.put("uid", uid);
            map.put("tId", tId);
            map.put("isTop", "1");
            url = url + img_url;
        } else if ("xiaozu".equals(from)) { // 小组的小组
            map.put("content", content);
            map.put("title", "");
            map.put("type", "2");
            map.put("uid", uid);
            map.put("tId", tId);
            map.put("isTop", "0");
            url = url + img_url;
        }
        // The callbacks only dismiss the dialog and finish the activity, so they are expected to
        // run on the main thread.
        HttpUtil.post(PostActivity1.this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("发布info", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.optString("msg");
                    // On status "1" the caller gets RESULT_OK with isfamily, and an EventInGongGao
                    // event is posted before finishing. The server msg is toasted on success and
                    // failure alike.
                    if ("1".equals(status)) {
                        Intent intent = new Intent();
                        intent.putExtra("isfamily", true);
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new EventInGongGao("发布公告"));
                        finish();
                    }
                    ToastUtil.show(PostActivity1.this, msg);
                } catch (JSONException e) {
                    LogUtil.e("发布 info", e.getMessage());
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("家庭圈发布info", ex + "");
                ToastUtil.show(PostActivity1.this, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 咨询专家
     */
    private void toSendQuestion() {
        // Question to an expert: a content check, then scId, mavinId, uid and content, with every
        // image id in the URL query and the first one also sent as accessoryId.
        LogUtil.e("tid===", tid);
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "正文不能为空");
            return;
        }
        String img_url = "";
        for (int i = 0; i < imageIds.size(); i++) {
            if (i == 0) {
                img_url = img_url + "?aIds=" + imageIds.get(i);
            } else {
                img_url = img_url + "&aIds=" + imageIds.get(i);
            }
        }
        String url = "https://api.health-app.example/json/saveExpertQuestion.htm" + img_url;

        Map map = new HashMap();
        map.put("scId", scId);
        map.put("mavinId", mavinId);
        map.put("uid", uid);
        map.put("content", content);
        // Sending without images is allowed; only the accessoryId field is left out.
        if (imageIds.size() <= 0) {
            LogUtil.e("msg", "没有图片");
        } else {
            map.put("accessoryId", imageIds.get(0));
        }
        loadingDialog.show();
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("咨询专家info", result);
                // A null parse result only logs; the dialog is still dismissed below, and the
                // activity stays open so the user can retry.
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "咨询专家");
                } else {
                    // On success an EventMsg is posted for other listeners, and the caller gets
                    // RESULT_OK with isPost.
                    if (info.status.equals("1")) {
                        EventBus.getDefault().post(new EventMsg("咨询专家"));
                        Intent intent = new Intent();
                        intent.putExtra("isPost", true);
                        setResult(RESULT_OK, intent);
                        PostActivity1.this.finish();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("完成error", ex.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 回复任务
     */
    private void toReplyTask() {
        // Task reply: sends tid, the content under the key "context", and one accessory id.
        LogUtil.e("tid===", tid);
        String content = id_et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "正文不能为空");
            return;
        }
        // Sending a task reply requires at least one uploaded image. Only the first uploaded
        // accessory id is sent.
        if (imageIds.size() <= 0) {
            ToastUtil.show(this, "任务图片不能为空");
            return;
        }


        Map map = new HashMap();
        map.put("tid", tid);
        map.put("context", content);
        map.put("accessoryId", imageIds.get(0));
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/saveTaskReply.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成任务info", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "完成任务");
                } else {
                    if (info.status.equals("1")) {
                        // replyTask_index notifies through an EventBus PostEvent, while replyTask
                        // returns the result to the calling activity; both then finish.
                        if ("replyTask_index".equals(from)) {
                            EventBus.getDefault().post(new PostEvent(true));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isPost", true);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("完成error", ex.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 发帖或发便签
     */
    private void toSendPost() {
        // Used for class, note, group and plan. All parameters go into the URL query with title
        // and content passed through Uri.encode; the map filled below is not passed to
        // HttpUtil.post.
        uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.health-app.example/json/writeClassPost.htm";  // 发贴
        String classId = cid; // 班级id
        String title = id_et_title.getText().toString().trim();  // 标题
        String context = id_et_content.getText().toString().trim();  // 文本内容
        // Note mode is the only one here that allows an empty title.
        if (TextUtils.isEmpty(title) && !"note".equals(from)) {
            ToastUtil.show(this, "标题不能为空");
            loadingDialog.dismiss();
            return;
        }
        if (TextUtils.isEmpty(context)) {
            ToastUtil.show(this, "正文不能为空");
            loadingDialog.dismiss();
            return;
        }

        Map map = new HashMap(); // 备用接口
        String imgUrl = "";
        // Note posts use source 5 and type 1, and set keeper to the current uid; image ids are
        // appended as repeated accessoryIds parameters.
        if ("note".equals(from)) {// 便签
            map.put("keeper", uid);
            map.put("groupId", gid);
            url = "https://api.health-app.example/json/writeClassPost.htm?uid=" + uid + "&source=5&type=1&keeper=" + uid + "&groupId="
                    + gid + "&context=" + Uri.encode(context);
            for (int i = 0; i < imageIds.size(); i++) {
                imgUrl = imgUrl + "&accessoryIds=" + imageIds.get(i);
            }
            url = url + imgUrl;
        } else if ("class".equals(from)) {// 帖子
            map.put("classId", classId);
            map.put("title", title);
            // Class posts use source 2 and type 2 with classId; group posts below use source 4 and
            // type 2 with groupId.
            url = "https://api.health-app.example/json/writeClassPost.htm?" + "uid=" + uid + "&source=2&type=2&"
                    + "classId=" + classId + "&title=" + Uri.encode(title) + "&context=" + Uri.encode(context);
            for (int i = 0; i < imageIds.size(); i++) {
                imgUrl = imgUrl + "&accessoryIds=" + imageIds.get(i);
            }
            url = url + imgUrl;
        } else if ("group".equals(from)) {// 小组
            map.put("groupId", gid);
            map.put("title", title);
            url = "https://api.health-app.example/json/writeClassPost.htm?" + "uid=" + uid + "&source=4&type=2&"
                    + "groupId=" + gid + "&title=" + Uri.encode(title) + "&context=" + Uri.encode(context);
            for (int i = 0; i < imageIds.size(); i++) {
                imgUrl = imgUrl + "&accessoryIds=" + imageIds.get(i);
            }
            url = url + imgUrl;
        }
        LogUtil.e("发布Url=", url);
        // This overload of HttpUtil.post takes only the URL, so everything the server needs must
        // already be in the query string.
        HttpUtil.post(PostActivity1.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("帖子发布页面", result);
                PostInfo info = JsonUtil.parseJsonToBean(result, PostInfo.class);
                if (info == null) {
                    LogUtil.e("帖子发布页面", "JSON解析失败");
                } else {
                    // Group mode announces success through a PostEvent; the other modes return
                    // RESULT_OK with isPost. The toast is shown after finish() and uses this
                    // activity as its context.
                    if (info.status.equals("1")) {
                        if ("group".equals(from)) {// 小组
                            EventBus.getDefault().post(new PostEvent(true));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isPost", true);
                            setResult(RESULT_OK, intent);
                        }
                        PostActivity1.this.finish();
                        ToastUtil.show(PostActivity1.this, "发布成功！");
                    } else {
                        ToastUtil.show(PostActivity1.this, info.msg + "");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("帖子发布", ex.getMessage());
                ToastUtil.show(PostActivity1.this, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 专家发布任务
     */
    private void toSendTask() {
        // Expert task creation, which also needs both dates. The comparison runs before the empty
        // checks; if either date fails to parse, check_timeFlag stays false and the empty-date
        // checks below report the problem.
        String title = id_et_title.getText().toString().trim();
        String context = id_et_content.getText().toString().trim();
        String startTime = id_et_start_time.getText().toString().trim();
        String endTime = id_et_end_time.getText().toString().trim();
        //开始结束时间比较
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // True when the end date is on or before the start date, so choosing the same day for both
        // is rejected.
        boolean check_timeFlag = false;
        try {
            Date endData = sdf.parse(endTime);
            Date startDate = sdf.parse(startTime);
            check_timeFlag = endData.getTime() <= startDate.getTime();// 结束时间 不大于 开始时间
        } catch (Exception e) {
            LogUtil.e("时间转换", e.getMessage());
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtil.show(this, "标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(context)) {
            ToastUtil.show(this, "正文不能为空");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(this, "开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(this, "结束时间不能为空");
            return;
        }
        if (check_timeFlag) {
            ToastUtil.show(this, "结束时间必须大于开始时间");
            return;
        }
        Map map = new HashMap();
        map.put("uid", uid);
        map.put("title", title);
        map.put("context", context);
        map.put("gid", gid);
        // Dates picked at day granularity are sent as midnight timestamps by appending "
        // 00:00:00".
        map.put("startTime", startTime + " 00:00:00");
        map.put("endTime", endTime + " 00:00:00");
        map.put("keeper", "" + userId);
        LogUtil.e("专家发布任务url", "https://api.health-app.example/json/saveTask.htm");
        // Unlike the other send methods, this path never shows loadingDialog, so the dismiss calls
        // in the callbacks have no visible effect here.
        HttpUtil.post(PostActivity1.this, "https://api.health-app.example/json/saveTask.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("专家发布任务info", result);
                PostInfo info = JsonUtil.parseJsonToBean(result, PostInfo.class);
                if (info == null) {
                    LogUtil.e("专家发布任务", "JSON解析失败");
                } else {
                    if (info.status.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("isPost", true);
                        setResult(RESULT_OK, intent);
                        PostActivity1.this.finish();
                        ToastUtil.show(PostActivity1.this, info.msg);
                    } else {
                        ToastUtil.show(PostActivity1.this, info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("专家发布任务", ex.getMessage());
                ToastUtil.show(PostActivity1.this, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    //设置不可输入
    private void setEditText(View v) {
        // Called only for the two date fields from initView; any other view id does nothing.
        switch (v.getId()) {
            case R.id.id_et_start_time:
                noCanInput(id_et_start_time);

                break;
            case R.id.id_et_end_time:
                noCanInput(id_et_end_time);
                break;

        }

    }

    //设置主机不能输入时间
    private void noCanInput(EditText editText) {
        // Hides any open keyboard first, then TYPE_NULL stops the field from requesting a soft
        // keyboard, leaving the picker as the only way to set the value.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.setInputType(InputType.TYPE_NULL);
    }


    /**
     * Runs on the main looper so that sendPost, which touches views and the dialog, is reached on
     * the UI thread after background uploads finish.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the upload completion once imageIds.size() equals
                // selectedPhotos.size(). deleteFile runs right after sendPost starts the request,
                // which is safe because the request carries accessory ids rather than the files.
                case 8:  //图片上传完成,提交内容
                    LogUtil.e("Handler_temp==", "" + temp);
                    LogUtil.e("Handler_selectedPhotos==", "" + selectedPhotos.size());
                    // temp counts Qiniu completion callbacks only for logging; it is reset before
                    // each send.
                    temp = 0;
                    sendPost();
                    deleteFile();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Adds picked photos to both lists and clears isUpload. Cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            //拍照返回
            case TAKE_PHOTO:
                // The camera path is kept by the presenter. It is inserted before the placeholder,
                // so [a, 1] becomes [a, b, 1].
                try {
                    String photoPath = photoPresenter.getPhotoPath();
                    selectedPhotos.add(photoPath);
                    isUpload = false;
                    imgs.add(imgs.size() - 1, photoPath);
                    photoAdapter.notifyDataSetChanged();
                    LogUtil.e("相机拍照返回photoPath", photoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("相机拍照返回error", e.getMessage());
                }
                break;
            //相册选的图片
            case 233:
                // Request code 233 is handled as the album picker result. Its paths come in the
                // SELECTED_PHOTOS extra, and a missing extra leaves both lists unchanged.
                ArrayList<String> list = null;
                if (data != null) {
                    list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (list != null) {
                    selectedPhotos.addAll(list);
                    isUpload = false;
                    // addAll at size() - 1 keeps the placeholder last and the new paths in the
                    // same order as in selectedPhotos.
                    imgs.addAll(imgs.size() - 1, list);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Two-step upload of one compressed file: an HTTP call gets an upload key and token for the
     * file extension, then UploadManager.put sends the file. The completion callback either
     * records the id and moves on to the next photo, or stops the chain.
     */
    public void upload(final File file) {
        // Extension after the last dot; "image<uuid>.jpg" gives "jpg". A name without a dot yields
        // the whole name, because lastIndexOf returns -1.
        String buffix = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String url = "https://api.health-app.example/json/getAppImagesUpToken.htm?buffix=" + buffix + "&func=commentImg";
        LogUtil.e("传图片3前url", url);
        HttpUtil.post(PostActivity1.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                // Only the first body entry is used, for both the key and the token.
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (info == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                } else {
                    LogUtil.e("上传的文件key", info.body.get(0).key);
                    // Custom "x:" parameters attach the uid and the storage path to the upload
                    // request through UploadOptions.
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("x:uid", uid + "");
                    param.put("x:path", info.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", info.body.get(0).key);
                    UploadOptions opts = new UploadOptions(param, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo qiniu, JSONObject object) {
                            LogUtil.e("key=", key);
                            LogUtil.e("qiniu=", qiniu.toString());
                            // A null response object means the upload gave no result, so the
                            // dialog is dismissed and no further IMG_UPLOAD is queued; submitting
                            // again restarts from index 0.
                            if (object != null) {
                                UploadPictureInfo info = JsonUtil.parseJsonToBean(object.toString(), UploadPictureInfo.class);
                                String key1 = info == null ? null : info.key;// 七牛图片key
                                String height = info == null ? null : info.height;

                                // Counts as success if either the key or the height came back;
                                // only then are the file and the accessory id recorded.
                                if (!TextUtils.isEmpty(key1) || !TextUtils.isEmpty(height)) {// 上传图片成功
                                    files.add(file);
                                    int id = info.accessoryId;
                                    imageIds.add(id);
                                    LogUtil.e("msg", "图上传成功");

                                    // Completion is detected by count, not by index. With 3
                                    // photos, ids 1 and 2 each queue the next index, and the third
                                    // id makes the sizes equal and triggers the send.
                                    if (imageIds.size() == selectedPhotos.size()) {// 表示上传结束
                                        // Drops any IMG_UPLOAD still queued so that no extra
                                        // upload starts after the set is complete.
                                        childHandler.removeMessages(IMG_UPLOAD);// 如果上传任务已经完成 就移除
                                        isUpload = true;
                                        // 可以提交帖子信息
                                        myHandler.sendEmptyMessage(8);
                                    } else {// 如果上传图片没有完成
                                        // Advances the shared imgIndex and hands the next photo to
                                        // the background thread, so uploads run one after another,
                                        // not in parallel.
                                        Message message = new Message();
                                        message.what = IMG_UPLOAD;
                                        message.arg1 = ++imgIndex;
                                        childHandler.sendMessage(message);
                                    }
                                }
                            } else {
                                LogUtil.e("msg", "qiniu图上传失败");
                                loadingDialog.dismiss();
                            }
                            // Incremented for every completion, successful or not.
                            ++temp;
                        }
                    }, opts);
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtil.e("onError", ex.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Upload state shared between the background thread and the callbacks: temp for logging, the
     * worker handler and thread, the next photo index, and the message code for uploads.
     */
    private int temp; // 七牛上传回调次数
    private HandlerThread handlerThread;
    private Handler childHandler;
    private int imgIndex = 0;
    /**
     * Only messages to childHandler use this code, so it does not clash with TAKE_PHOTO even
     * though both are 1.
     */
    private final int IMG_UPLOAD = 1;// 上传图片的消息标识

    /**
     * Quitting the thread stops any IMG_UPLOAD messages that have not yet been processed; an
     * upload already in progress continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Runs on the "uploadImgThread" looper, so image compression stays off the UI thread.
     */
    private final class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("ChildCallback Thread", Thread.currentThread().getName());
            LogUtil.e("ChildCallback msg", msg.what + " msg.arg1: " + msg.arg1);
            // arg1 carries the photo index set by toSend (0) or by the upload callback
            // (++imgIndex).
            int index = msg.arg1;
            if (msg.what == IMG_UPLOAD) {
                // An index past the selection, for example after a photo was deleted mid-chain, is
                // ignored.
                if (index < selectedPhotos.size()) {

                    // Each compressed copy gets a random UUID name so that repeated uploads never
                    // overwrite an earlier temporary file.
                    File f = ImageUtil.getimage(selectedPhotos.get(index), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                    upload(f);
                }
            }

            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    }

    /**
     * Holds the watched view only to tell the title from the content in afterTextChanged, where
     * each change is logged.
     */
    private static class MyTextWatcher implements TextWatcher {
        View view;

        public MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (view.getId()) {
                case R.id.id_et_content:
                    LogUtil.e("afterTextChanged==", "" + s.toString());
                    break;
                case R.id.id_et_title:
                    LogUtil.e("afterTextChanged==", "" + s.toString());
                    break;
            }
        }
    }

    /**
     * Deletes only the files recorded as successfully uploaded. The list itself is cleared by the
     * next toSend before a new upload starts.
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
    }
}
