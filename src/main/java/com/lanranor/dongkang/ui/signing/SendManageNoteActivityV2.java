/*
 * Builds a screen for writing a post of up to 140 characters with attached photos, and sets its
 * title, hint and photo limit from the "from" extra. Photos chosen through PhotoPresenter come
 * back in onActivityResult and go into two parallel lists: images feeds the grid adapter and keeps
 * a trailing placeholder, while imageList holds only file paths. On submit, each path is
 * compressed, an upload token is fetched over HTTP and the file is put to Qiniu. Each success is
 * recorded as "path,id", and once every photo has reported, a main-thread message runs toSend,
 * which puts the ids back into selection order. sendSuccess returns a result flag chosen by "from"
 * and closes the screen.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.mvp.presenter.send.SendPresenter;
import com.lanranor.dongkang.mvp.view.send.ISendView;
import com.lanranor.dongkang.ui.adapter.sign.SendImageAdapter;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SendManageNoteActivityV2 extends BaseActivity implements View.OnClickListener, SendImageAdapter.OnClickListener, ISendView {
    /**
     * View fields are bound in initView, so nothing that touches them can run before it.
     */
    private ImageView im_fanhui;
    private TextView tv_title;
    private TextView tv_submit;
    private CommonEditText id_et_content;
    private MyGridView id_grid_sign;
    private TextView id_tv_max_num;
    private TextView id_tv_num;//字数
    private String tid;
    private String from;
    private String hId;
    private LoadingDialog loadingDialog;
    private PhotoPresenter photoPresenter;
    private SendPresenter sendPresenter;
    private SendImageAdapter mPhotoAdapter;
    private static final int TAKE_PHOTO = 1;
    /**
     * Starts at nine, but getIntentData lowers it to three for every known "from" value except
     * "manageNote".
     */
    private int maxPhoto = 9;//最大能选九张图片
    private HandlerThread handlerThread;
    private Handler childHandler;
    private String sid;
    /**
     * What value the background callback accepts; it shares the value 1 with TAKE_PHOTO but is
     * used on a different channel.
     */
    private final int IMG_UPLOAD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_note);
        // initView must run first because getIntentData, called from initData, sets the hint on
        // the text field found here.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        loadingDialog = LoadingDialog.getLoading(this);
        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        tv_title = (TextView) findView(R.id.tv_overall_title);
        tv_submit = (TextView) findView(R.id.tv_overall_right);
        tv_submit.setVisibility(View.VISIBLE);
        tv_title.setText("发布");
        tv_submit.setText("提交");
        id_et_content = (CommonEditText) findView(R.id.id_common_et);
        id_grid_sign = (MyGridView) findView(R.id.id_grid_sign);
        id_tv_num = (TextView) findView(R.id.id_tv_num);
        id_tv_max_num = (TextView) findView(R.id.id_tv_max_num);
        id_tv_max_num.setText("/140");
        // The 140 limit matches the "/140" label, so the live counter can never pass the shown
        // maximum.
        id_et_content.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(140) });//设置最多输入140个字符
    }

    private void initData() {
        sendPresenter = new SendPresenter(this,this);
        handlerThread = new HandlerThread("uploadImgThread");
        handlerThread.start();
        // The callback runs on the "uploadImgThread" looper, not the main thread, and the thread
        // is stopped in onDestroy.
        childHandler = new Handler(handlerThread.getLooper(), new ChildCallback());

        imageList = new ArrayList<>();
        imageIds = new ArrayList<>(3);
        images = new ArrayList<>();
        // getIntentData runs before setMaxPhoto and before the adapter is built, so the photo
        // limit chosen from "from" reaches both.
        getIntentData();
        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setMaxPhoto(maxPhoto);
        // The Integer 1 is the "add" placeholder; new photos are inserted before it so it always
        // stays last.
        images.add(1);
        mPhotoAdapter = new SendImageAdapter(this, images, maxPhoto);
        id_grid_sign.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnClickListener(this);
    }

    private void getIntentData() {
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        hId = getIntent().getStringExtra("hId");
        sid = getIntent().getStringExtra("sid");
        // Any other or missing "from" keeps the default hint and a limit of nine.
        if ("manageNote".equals(from)){//笔记
            maxPhoto = 9;
            id_et_content.setHint("请填写你要反馈的内容");
        }else if("PunchActivityForPath".equals(from)){//打卡
            id_et_content.setHint("记录一下吧");
            maxPhoto = 3;
        }else if("DietaryManagementPlanActivity".equals(from)){//饮食管理计划
            id_et_content.setHint("请填写你要反馈的内容");
            maxPhoto = 3;
        }else if ("wo_group".equals(from)){//分享圈
            id_et_content.setHint("分享新鲜事");
            maxPhoto = 3;
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                // Shows the current length; the input filter keeps it within 0 to 140.
                id_tv_num.setText(s.length() + "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_fanhui) {
            finish();
        } else if (id == R.id.tv_overall_right) {
            uploadImage();
        }
    }

    @Override
    public void onDeleteADDItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_add:
                if (null != photoPresenter) {
                    photoPresenter.setImages(images);
                    // The presenter gets the current images list first, presumably so the picker
                    // can account for photos already chosen.
                    photoPresenter.showSelectPhotoDialog(1);
                }
                break;
            case R.id.im_delete:
                // The position works for imageList too, because the placeholder sits after every
                // photo.
                delImages(position);
                break;
            default:
                break;
        }
    }

    private List<Object> images;
    public List<Integer> imageIds;

    //提交：有图片时先逐张上传，否则直接发送
    private void uploadImage() {
        if (TextUtils.isEmpty(id_et_content.getText().toString().trim())) {
            ToastUtil.show(this, "内容不能为空");
        } else {
            // Uploads are started in parallel, one per selected path, so their completions can
            // arrive in any order.
            if (imageList.size() > 0) {
                imgIndex = 0;
                imageIds = new ArrayList<>(3);
                // Clearing earlier results matters on a retry; otherwise old entries would count
                // toward the completion check in upload.
                mImages.clear();
                loadingDialog.show();
                for (int i = 0; i < imageList.size(); i++) {
                    // Each photo is compressed to a new file with a random name so parallel
                    // uploads never share a file.
                    File image = ImageUtil.getimage(imageList.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                    upload(image, imageList.get(i));
                }
            } else {
                loadingDialog.show();
                // With no photos, toSend runs at once and only builds an empty id array of length
                // three.
                toSend();
            }
        }
    }

    private int imgIndex = 0;

    private class ChildCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("ChildCallback Thread", Thread.currentThread().getName());
            LogUtil.e("ChildCallback msg", msg.what + " msg.arg1: " + msg.arg1);
            int count = msg.arg1;
            // Only IMG_UPLOAD is handled. arg1 is an index into imageList and is ignored when it is
            // out of range.
            if (msg.what == IMG_UPLOAD) {
                if (count < imageList.size()) {
                    ImageUtil.getimage(imageList.get(count), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                }
            }
            return false;
        }
    }

    //图片上传Handler
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What value 8 is sent only when the last photo upload succeeds, so toSend runs once
            // per successful batch.
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                toSend();
            }
            super.handleMessage(msg);
        }
    };
    private List<String> mImages = new ArrayList<>();
    private Integer[] mImgIds = new Integer[3];//至少三个位置，没有传null

    public void upload(final File file, final String path) {
        // Missing "uid" falls back to 0, which is still sent as the "x:uid" upload parameter.
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String url = "https://api.noteapp.example/json/getAppImagesUpToken.htm?buffix=" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + "&func=commentImg";
        LogUtil.e("传图片3前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (null == info) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                } else {
                    // Only the first key and token in the response body are used for this one
                    // file.
                    LogUtil.e("上传的文件key", info.body.get(0).key);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:uid", uid + "");
                    params.put("x:path", info.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", info.body.get(0).key);
                    // The custom "x:" parameters carry the user id and storage key with the
                    // upload.
                    UploadOptions options = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtil.e("key=", key);
                            LogUtil.e("qiniu=", info.toString());
                            if (null != response) {
                                UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                // An upload counts as successful when the parsed reply has a key
                                // or a height; otherwise the dialog is closed and a toast shown.
                                if (uploadPictureInfo != null && (!TextUtils.isEmpty(uploadPictureInfo.key) || !TextUtils.isEmpty(uploadPictureInfo.height))) {
                                    int imgId = uploadPictureInfo.accessoryId;
                                    LogUtil.show("上传的图片id：" + imgId);
                                    // Storing the path with the id lets toSend map each id back to
                                    // its slot, whatever order the uploads finish in.
                                    mImages.add(path + "," + imgId);
                                    LogUtil.e("msg", "图上传成功");
                                    // Failed uploads add nothing, so if one fails this count never
                                    // matches and message 8 is never sent for that attempt.
                                    if (mImages.size() == imageList.size()) {
                                        myHandler.sendEmptyMessage(8);
                                    }
                                } else {
                                    loadingDialog.dismiss();
                                    ToastUtil.show(App.getContext(), "图片上传失败");
                                }
                            } else {
                                LogUtil.e("msg", "qiniu图上传失败");
                                loadingDialog.dismiss();
                                ToastUtil.show(App.getContext(), "图片上传失败");
                            }
                        }
                    }, options);
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 发送
     */
    private void toSend() {
        loadingDialog.dismiss();
        // There are always at least three slots; slots with no matching upload stay null.
        mImgIds = new Integer[Math.max(3, imageList.size())];
        for (int i = 0; i < mImages.size(); i++) {
            String[] imgs = mImages.get(i).split(",");
            // Example: imageList is [a, b] and mImages is ["b,57", "a,12"]; the result is mImgIds
            // = [12, 57, null].
            int index = imageList.indexOf(imgs[0]);
            LogUtil.e(TAG + " toSend imgs ", imgs[0]);
            LogUtil.e(TAG + " toSend index ", index + "");
            // A path that is no longer in imageList, for example one deleted during upload, gets
            // an index of -1 and is skipped.
            if (index != -1) {
                mImgIds[index] = Integer.valueOf(imgs[1]);
            }
        }
        // imageIds becomes a fixed-size list view over mImgIds, so it has the same length and
        // nulls.
        imageIds = Arrays.asList(mImgIds);
        for (Integer imageId : imageIds) {
            LogUtil.e(TAG + " toSend imageIds ", imageId + "");
        }
        for (Integer imgId : mImgIds) {
            LogUtil.e(TAG + " toSend imgId ", imgId + "");
        }
    }

    @Override
    public void sendSuccess(String result) {
        Intent i = new Intent();
        // "DietaryManagementPlanActivity" and unknown sources all fall through to "isAdd".
        if ("manageNote".equals(from)) {
            i.putExtra("isSendNote", true);
        } else if("PunchActivityForPath".equals(from)) {
            i.putExtra("isEDIT", true);
        }else if ("wo_group".equals(from)){
            i.putExtra("isfamily", true);
        }else{
            i.putExtra("isAdd", true);
        }
        setResult(RESULT_OK, i);
        finish();
    }

    public List<Object> getImages() {
        return images;
    }

    public void delImages(int position) {
        // Both lists are shortened at the same position to keep them aligned; a position past
        // imageList's end would throw there.
        images.remove(position);
        imageList.remove(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    public void clearPhotoS(int length) {
        LogUtil.e("返回有几张照片", length + "");
        // The length argument is only logged; both lists are emptied and the placeholder is
        // restored, and the adapter is not notified here.
        images.clear();
        imageList.clear();
        images.add(1);
    }

    /**
     * 记录选中图片的路径
     */
    private ArrayList<String> imageList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 233 carries the gallery selection in the "SELECTED_PHOTOS" extra; a
                // null intent or list is ignored.
                case 233:
                    ArrayList<String> selectedPhotos = intent != null ? intent.getStringArrayListExtra("SELECTED_PHOTOS") : null;
                    if (null != selectedPhotos) {
                        // Inserting at size minus one keeps the placeholder last, as in the camera
                        // case below.
                        images.addAll(images.size() - 1, selectedPhotos);
                        imageList.addAll(selectedPhotos);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
                case TAKE_PHOTO:
                    try {
                        // The camera result carries no data, so the path comes from the presenter
                        // that started the capture; any failure is logged and the photo is not
                        // added.
                        String photoPath = photoPresenter.getPhotoPath();
                        images.add(images.size() - 1, photoPath);
                        imageList.add(photoPath);
                        mPhotoAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("相机拍照返回error", e.getMessage());
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendPresenter.onDestroyView();
        if(handlerThread!=null){
            // Quitting stops the background looper so the thread ends with the activity.
            handlerThread.quit();
        }
    }
}
