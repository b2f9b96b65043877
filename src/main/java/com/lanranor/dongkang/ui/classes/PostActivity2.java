/*
 * Runs a compose screen where the user enters a title, body text, up to three photos or a start
 * and end date, then publishes it. The layout mode depends on the "from" intent extra. onCreate
 * builds the views, reads the intent extras and wires the listeners. Tapping release runs toSend.
 * If photos are picked and not yet uploaded, each one is compressed, gets an upload token over
 * HTTP and is pushed to Qiniu, and the returned accessory ids are collected in imageIds. When the
 * id count equals the photo count, myHandler calls sendPost and deletes the compressed files.
 * sendPost builds a request for the presenter according to "from". sendSuccess returns RESULT_OK
 * and closes the screen.
 */
package com.lanranor.dongkang.ui.classes;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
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
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.listener.RecyclerItemClickListener;
import com.lanranor.dongkang.listener.SyLinearLayoutManager;
import com.lanranor.dongkang.ui.adapter.NormsAdapter;
import com.lanranor.dongkang.ui.adapter.PhotoAdapter;
import com.lanranor.dongkang.ui.classes.presenter.PostPresenterImpl;
import com.lanranor.dongkang.ui.classes.view.PostIView;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * Acts as the view for PostPresenterImpl: the presenter gets this activity and the shared loading
 * dialog, and it reports back through inputCheck and sendSuccess.
 */
public class PostActivity2 extends BaseActivity implements  View.OnClickListener, View.OnFocusChangeListener,PostIView {

    /**
     * User id read from preferences with 0 as the default. It is refreshed before each request URL
     * is built.
     */
    private long uid;
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    /**
     * isUpload turns true once every selected photo has an id. Later taps on release then reuse
     * imageIds instead of uploading again.
     */
    private boolean isClass,isUpload = false ;
    private String tid;

    private RecyclerView mPhotoRecycle;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> selectedPhotos;

    /**
     * Holds only the compressed files whose upload succeeded, so that deleteFile removes them
     * after posting.
     */
    private List<File> files = new ArrayList<File>();
    private Button id_btn_selectphoto;
    /**
     * Class id from the intent. toSendPost sends it as classId when "from" is "class".
     */
    private String cid;
    private String source;
    public ArrayList<Integer> imageIds = new ArrayList<Integer>();  // 图片ID
    private String type;
    private LoadingDialog loadingDialog;
    private PostPresenterImpl postPresenter;
    private LinearLayout id_ll_date;
    private ImageView im_fanhui;
    private EditText id_et_end_time;
    private EditText id_et_start_time;
    private LinearLayout id_ll_select_photo;
    private String from;
    /**
     * Group id from the intent. It is sent as groupId for posts and as gid for tasks. Local
     * variables named gid in the send methods shadow it.
     */
    private String gid;
    private String userId;
    private String title;
    private TextView id_tv_release;
    private TextView id_tv_post;
    private TextView id_et_title;
    private TextView id_et_content;
    private TextView id_tv_cancel;
    /**
     * Body text read by inputCheck. It is sent as "context" or "content" depending on the request.
     */
    private String context;
    private String startTime;
    private String endTime;
    private View id_view_post;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post1);
        loadingDialog = LoadingDialog.getLoading(this);
        postPresenter = new PostPresenterImpl(this,this,loadingDialog);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        im_fanhui = (ImageView) findViewById(R.id.id_iv_fanhui);
        id_tv_cancel = (TextView) findViewById(R.id.id_tv_cancel);
        id_tv_post = (TextView) findViewById(R.id.id_tv_post);
        id_tv_release = (TextView) findViewById(R.id.id_tv_release);
        id_et_title = (TextView) findViewById(R.id.id_et_title);
        id_et_content = (TextView) findViewById(R.id.id_et_content);
        id_et_start_time = (EditText) findViewById(R.id.id_et_start_time);
        id_et_end_time = (EditText) findViewById(R.id.id_et_end_time);
        id_ll_date = (LinearLayout) findViewById(R.id.id_ll_date);
        id_ll_select_photo = (LinearLayout) findViewById(R.id.id_ll_select_photo);
        id_view_post =  findViewById(R.id.id_view_post);


        id_btn_selectphoto = (Button) findViewById(R.id.id_btn_selectphoto);
        mPhotoRecycle = (RecyclerView) findViewById(R.id.id_recycler_photo);
        initPhotoRecycleView();
    }

    private void initPhotoRecycleView() {
        selectedPhotos = new ArrayList<>();
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        mPhotoRecycle.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(this,selectedPhotos);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Makes the add-photo button a square one fifth of the width that getShieldingWidth
        // returns. For example, 1080 gives 216 by 216.
        int w = OtherUtils.getShieldingWidth(this) / 5;
        params.height = w;
        params.width = w;
        id_btn_selectphoto.setLayoutParams(params);
        //水平测显示
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPhotoRecycle.setLayoutManager(linearLayoutManager);
        mPhotoRecycle.setAdapter(photoAdapter);
    }

    private void initData(){

        Intent intent = getIntent();
        // Every extra is read by key. Missing string extras stay null, and isClass defaults to
        // false.
        if(intent!=null) {
            cid = intent.getStringExtra("cid");
            source = intent.getStringExtra("source");
            type = intent.getStringExtra("type");
            isClass = intent.getBooleanExtra("isClass", false);
            from = intent.getStringExtra("from");
            gid = intent.getStringExtra("gid");
            userId = intent.getStringExtra("userId");
            tid =  intent.getStringExtra("tid");

        }
        // Outside the class flow, the cancel text is hidden and the back arrow is shown instead.
        if (isClass == false) {
            id_tv_cancel.setVisibility(View.GONE);
            im_fanhui.setVisibility(View.VISIBLE);
        }

        // 专家模式，隐藏选择图片，显示日期
        if("expert".equals(from)){
            id_tv_cancel.setVisibility(View.GONE);
            im_fanhui.setVisibility(View.VISIBLE);
            id_ll_select_photo.setVisibility(View.GONE);
            id_ll_date.setVisibility(View.VISIBLE);
        }else if("note".equals(from)){
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
            id_view_post.setVisibility(View.GONE);
            id_tv_post.setText("");
        }else if("group".equals(from)){
            // 社群保持默认界面
        }else if("replyTask".equals(from)||"replyTask_index".equals(from)){
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
        }else if("family".equals(from)){
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
        }else if("plan".equals(from)){
            id_view_post.setVisibility(View.GONE);
            id_et_title.setVisibility(View.GONE);
        }

        LogUtil.e("发帖页面","source=="+source+" ;type=="+type);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        id_tv_cancel.setOnClickListener(this);
        id_tv_release.setOnClickListener(this);
        im_fanhui.setOnClickListener(this);
        id_et_start_time.setOnClickListener(this);
        id_et_end_time.setOnClickListener(this);
        id_et_title.setOnFocusChangeListener(this);
        id_et_content.setOnFocusChangeListener(this);
        id_btn_selectphoto.setOnClickListener(this);
        mPhotoRecycle.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps while no photo is selected. Otherwise it opens a preview at the
                // tapped position, and its result comes back through onActivityResult.
                if(selectedPhotos.size()<=0){
                    return;
                }
                PhotoPreview.builder()
                        .setPhotos(selectedPhotos)
                        .setCurrentItem(position)
                        .start(PostActivity2.this);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_fanhui:
                finish();
                break;
            case R.id.id_tv_cancel:
                finish();
                break;
            case R.id.id_btn_selectphoto:  //选择图片
                selectPhoto();
                break;
            case R.id.id_tv_release:
                toSend();
                break;
            // The keyboard is hidden before the date popup opens, so that the popup is not
            // covered.
            case R.id.id_et_start_time:
                OtherUtils.hideKeyboard(this);
                showDateDialog( id_et_start_time);
                break;
            case R.id.id_et_end_time:
                OtherUtils.hideKeyboard(this);
                showDateDialog( id_et_end_time);
                break;
        }
    }

    /**
     * 选择照片对话
     */
    private void selectPhoto() {
        // The picker is started only after storage and camera permissions are granted. When they
        // are denied, the refusal is only logged.
        AcpOptions op = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .build();
        Acp.getInstance(this).request(op, new AcpListener() {
            @Override
            public void onGranted() {
                LogUtil.e("msg", "权限外全部通过");
                // Caps the selection at three photos and pre-checks the current ones, so the
                // result replaces the whole selection rather than adding to it.
                PhotoPicker.builder()
                        .setPhotoCount(3)
                        .setShowCamera(true)
                        .setSelected(selectedPhotos)
                        .start(PostActivity2.this);
            }
            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });
    }


    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // This hides the keyboard. It is called when the title or content field loses focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
    /**
     * The popup offers years 1990 to 2550 and opens on today's date. The picked description is
     * written straight into the given field, which inputCheck later parses as yyyy-MM-dd.
     */
    private void showDateDialog(final EditText editText) {
        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(PostActivity2.this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                editText.setText(dateDesc);
            }
        }).textConfirm("确定")
                .textCancel("取消")
                .btnTextSize(16)
                .viewTextSize(25)
                .colorCancel(Color.parseColor("#999999"))
                .colorConfirm(Color.parseColor("#009900"))
                .minYear(1990)
                .maxYear(2550)
                .dateChose(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .build();

        pickerPopWin.showPopWin(this);
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()){
            case R.id.id_et_title:
                if(hasFocus==false){
                    closeInput();
                }
                break;
            case R.id.id_et_content:
                if(hasFocus==false){
                    closeInput();
                }
                break;
        }

    }
    /**
     * 数据发送之前进行图片数据加载
     */
    private void toSend() {
        // Stops here if the presenter's input check fails, so nothing is uploaded for an invalid
        // post.
        if(!postPresenter.inputCheck()){
            return;
        }

        // isUpload 为true时避免重复上传图片 第一次isUpload为false
        if(isUpload==false&&selectedPhotos.size()>0){
            loadingDialog.show();
            // Clearing here makes a fresh upload start from an empty id list. The completion check
            // compares the size of this list with the photo count.
            files.clear();
            imageIds.clear();
            LogUtil.e("选择返回来 的图片",""+selectedPhotos.size());
            for(int i=0;i<selectedPhotos.size();i++){
                File file = ImageUtil.getimage(selectedPhotos.get(i), 1024,
                        "image" + UUID.randomUUID().toString() + ".jpg");
                upload(file,i);
            }
        }else{
            sendPost();
        }
    }


    /**
     * 发送数据
     */
    private void sendPost() {
        // Routes the request: "expert" sends a task. "class", "note" and "group" send a forum
        // post. Any other value, such as family, wo_group or xzgg, goes to toSendFamilyInfo.
        uid = PrefUtil.getLong("uid", 0, this);

        if ("expert".equals(from)) {
            toSendTask();
        }else if ("class".equals(from) || "note".equals(from) ||"group".equals(from)) {
            toSendPost();
        }else{
            toSendFamilyInfo();
        }
    }

    /**
     * 网络请求发布家庭消息
     */
    private void toSendFamilyInfo() {
        // This local gid collects one "&aIds=" pair per uploaded image. For example, ids 7 and 9
        // give "&aIds=7&aIds=9".
        String gid = "";
        for (int i = 0; i < imageIds.size(); i++) {
            gid += "&aIds=" + imageIds.get(i);
        }
        Intent intent = getIntent();
        String tid = intent.getStringExtra("tid");
        LogUtil.e("tid===", tid);
        // For a "from" value other than family, wo_group or xzgg, the base URL is passed on with
        // no query parameters.
        String url = "https://api.post-service.example/json/postingSave.htm";
        if ("family".equals(from)) {
            // Family posts use type 0 and carry no title. wo_group uses type 2 and xzgg uses type
            // 3, and both send the title and the tId from the intent.
            url = "https://api.post-service.example/json/postingSave.htm" + "?content=" + Uri.encode(context) + gid
                    + "&type=" + "0" + "&uid=" + uid;
        }else if ("wo_group".equals(from)) {
            url = "https://api.post-service.example/json/postingSave.htm" + "?content=" + Uri.encode(context) + gid
                    + "&title=" + Uri.encode(title) +"&type="+"2"+"&uid=" + uid+"&tId="+tid;
        }else if ("xzgg".equals(from)) {
            url = "https://api.post-service.example/json/postingSave.htm" + "?content=" + Uri.encode(context) +"&title=" + Uri.encode(title) + gid +"&type="+"3"+"&uid=" + uid+"&tId="+tid;
        }
        LogUtil.e("发布图片地址==", gid);
        postPresenter.sendFamilyMsg(url);
    }

    /**
     *
     * 发贴网络请求，
     * 来源不同，请求参数不同
     *
     */
    private void toSendPost() {
        uid = PrefUtil.getLong("uid", 0, this);
        String keeper = cid;
        // The image ids go in as repeated accessoryIds parameters. this.gid is the group id field,
        // not this local.
        String gid = "";
        for (int i = 0; i < imageIds.size(); i++) {
            gid += "&accessoryIds=" + imageIds.get(i);
        }

        // This default URL (source 5, type 1, keeper set to the user) is the one used for "note",
        // since class and group overwrite it below.
        String url = "https://api.post-service.example/json/writeClassPost.htm" + "?uid=" + uid
                + "&source=5&type=1&keeper=" + uid + "&groupId="+ this.gid
                + "&context=" + Uri.encode(context) + gid;

        // Class posts use source 2 with the intent's cid as classId. Group posts use source 4 with
        // the group id, and both include the title.
        if ("class".equals(from)) {
            url = "https://api.post-service.example/json/writeClassPost.htm" + "?uid=" + uid
                    + "&source=2&type=2&classId=" + keeper
                    + "&title=" + Uri.encode(title)+ "&context=" + Uri.encode(context) + gid;
        }else if("group".equals(from)){
            url = "https://api.post-service.example/json/writeClassPost.htm" + "?uid=" + uid
                    + "&source=4&type=2&groupId="+ this.gid
                    + "&title=" +Uri.encode(title) + "&context=" + Uri.encode(context) + gid;
        }

        postPresenter.sendPost(url,from);
    }

    /**
     * 发布任务
     */
    private void toSendTask() {
        // uid was already refreshed by sendPost. The task keeps no image ids, because expert mode
        // hides photo selection.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("title", title);
        map.put("context", context);
        map.put("gid", gid);
        // Appends midnight to each date, so a field holding yyyy-MM-dd becomes "yyyy-MM-dd
        // 00:00:00". If the field was empty, the value is " 00:00:00".
        map.put("startTime", startTime+ " 00:00:00");
        map.put("endTime", endTime+ " 00:00:00");
        map.put("keeper", "" + userId);

        postPresenter.sendTask(map);
    }

    @Override
    public boolean inputCheck() {
        // Stores the trimmed inputs in fields. The send methods read these fields rather than the
        // views, so they hold whatever was captured here last.
        title = id_et_title.getText().toString().trim();
        context = id_et_content.getText().toString().trim();
        startTime = id_et_start_time.getText().toString().trim();
        endTime = id_et_end_time.getText().toString().trim();
        boolean isOK = false ;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        // When either date is empty or cannot be parsed, the exception is logged and isOK stays
        // false, so the order check below is skipped. If both dates are the same day, end <= start
        // makes isOK true.
        try {
            long end=sdf.parse(endTime).getTime();
            long start=sdf.parse(startTime).getTime();
            if(end<=start){
                isOK = true;
            }
        } catch (Exception e) {
            LogUtil.e("时间转换",e.getMessage());
            e.printStackTrace();
        }

        // Checks run in order, and only the first failure is shown. The title counts only while
        // its field is visible. The date rules apply only when "from" is "expert".
        if(TextUtils.isEmpty(title)&&id_et_title.getVisibility()==View.VISIBLE){
            ToastUtil.show(this,"标题不能为空");
            return false;
        }else if(TextUtils.isEmpty(context)){
            ToastUtil.show(this,"正文不能为空");
            return false;
        }else if(TextUtils.isEmpty(startTime)&&"expert".equals(from)){
            ToastUtil.show(this,"开始时间不能为空");
            return false;
        }else if(TextUtils.isEmpty(endTime)&&"expert".equals(from)){
            ToastUtil.show(this,"结束时间不能为空");
            return false;
        }else if(isOK&&"expert".equals(from)){
            ToastUtil.show(this,"结束时间必须大于开始时间");
            return false;
        }
        return true;
    }

    @Override
    public void sendSuccess(String msg) {
        // The msg string is used as the extra's key, with the value true, so the caller can tell
        // which kind of post succeeded.
        Intent intent = new Intent();
        intent.putExtra(msg, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker and the preview both return the full current list under the same key. The
        // list is cleared first, so a null result leaves no photos selected.
        if (resultCode == RESULT_OK &&
                (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }

            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            // Hides the add button once three photos are chosen, matching the picker's limit of
            // three.
            if(selectedPhotos.size()>=3){
                id_btn_selectphoto.setVisibility(View.GONE);
            }else{
                id_btn_selectphoto.setVisibility(View.VISIBLE);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void upload(final File file, final int i) {

        // Takes the text after the last dot of the file name. For "image<uuid>.jpg" this gives
        // "jpg", which is sent as buffix.
        String suffix = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1);  // 获取上传图片后缀
        String api = "https://api.post-service.example/json/getAppImagesUpToken.htm";
        String func = "commentImg";

        String url = api + "?buffix=" + suffix + "&func=" + func;
        LogUtil.e("传图片3前url", url);

        // Step one requests a token and key for this image. Step two uploads the file with that
        // key and token, attaching uid and path as custom x: parameters.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(
                        result, UploadTokenInfo.class);
                // If the token response does not parse, this image is never uploaded, its id never
                // arrives, and the post is not sent: the dialog is closed and the user told.
                if (info == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(), "上传失败");
                    return;
                }
                // Uses only the first entry of the token response body for the key and the token.
                LogUtil.e("上传的文件key", info.body.get(0).key);
                Map<String, String> params = new HashMap<>();
                uid = PrefUtil.getLong("uid", 0, PostActivity2.this);
                params.put("x:uid", uid + "");
                params.put("x:path", info.body.get(0).key);
                LogUtil.e("uid", uid + "");
                LogUtil.e("path", info.body.get(0).key);
                UploadOptions option = new UploadOptions(params, null, false, null,
                        null);
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, info.body.get(0).key,
                        info.body.get(0).token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject arg) {
                                LogUtil.e("key=", key);
                                LogUtil.e("qiniu=", info.toString());
                                // A null response body counts as a failed upload. The dialog is
                                // closed, and this image's id is never added, so the post is not
                                // sent.
                                if (arg == null) {
                                    LogUtil.e("msg", "qiniu图上传失败");
                                    loadingDialog.dismiss();
                                    ToastUtil.show(App.getContext(), "上传图片失败");
                                } else {
                                    UploadPictureInfo info1 = JsonUtil
                                            .parseJsonToBean(arg.toString(),
                                                    UploadPictureInfo.class);

                                    // The upload counts as stored when the response has a
                                    // non-empty key or height. Its accessory id is then added in
                                    // the order the callbacks arrive, which can differ from the
                                    // selection order.
                                    if (info1 != null && (!TextUtils.isEmpty(info1.key)
                                            || !TextUtils.isEmpty(info1.height))) {
                                        files.add(file);
                                        int fileId = info1.accessoryId;
                                        imageIds.add(fileId); // 将图片上传成功后设置图片ID，便于发布帖子集合
                                        LogUtil.e("msg","图上传成功");
                                        // The post is sent only when the number of ids equals the
                                        // number of selected photos, so one failed image holds the
                                        // send back. The message moves sending onto the main
                                        // thread.
                                        if(imageIds.size()==selectedPhotos.size()){
                                            myHandler.sendEmptyMessage(8);
                                            isUpload = true;
                                        }
                                    }
                                }
                                // This shared static counter increases on every completion, failed
                                // or not. It is only logged and then reset by myHandler.
                                NormsAdapter.temp++;
                            }
                        }, option);
            }

            @Override
            public void onError(Exception e, String msg) {
                // A failed token request closes the dialog and shows the message. Uploads of other
                // images may still complete.
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }
    // 图片全部上传后发帖并删除本地文件
    Handler myHandler = new Handler(Looper.getMainLooper()) {

        // Message 8 resets the completion counter, sends the post with the collected ids, and then
        // deletes the compressed files.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8: // 请求网络
                    LogUtil.e("Handler_temp==",NormsAdapter.temp+"");
                    LogUtil.e("Handler_selectedPhotos==",selectedPhotos.size()+"");
                    NormsAdapter.temp = 0;
                    sendPost();
                    deleteFile();

                    break;
            }

            super.handleMessage(msg);
        }

    };
    /**
     * 删除上传成功后手机本地图片文件
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
            return;
        }
        // Deletes each recorded compressed file. The return value of delete is ignored.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            file.delete();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen goes away.
        if(postPresenter!=null){
            postPresenter.destory();
        }
    }
}
