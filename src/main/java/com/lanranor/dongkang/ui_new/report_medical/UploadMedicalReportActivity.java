/*
 * Lets the user gather medical-report images from the camera or album in a grid, uploads them one
 * by one on a background thread, then submits the returned ids with hlid in one request. images
 * feeds the adapter and ends with a non-path entry, while imageList holds only the chosen paths in
 * the same order. Pressing upload queues index 0 on the worker thread. ChildCallback uploads that
 * path through PhotoPresenter, and setUploadPhotoInfo records each returned id and queues the next
 * index. When every path has an id, UploadHandler calls reportUpload on the main thread.
 * reportUpload posts the ids and on success finishes with an isUpload result.
 */
package com.lanranor.dongkang.ui_new.report_medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.ui.adapter.report.ReportImageAdapter;
import com.lanranor.dongkang.ui_new.photo.PhotoIView;
import com.lanranor.dongkang.ui_new.photo.PhotoPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传体检报告
 */
public class UploadMedicalReportActivity extends BaseActivity implements PhotoIView, ReportImageAdapter.OnClickListener {
    private GridView mGridReport;
    private ImageView mImFanhui;

    /**
     * Worker looper named uploadImgThread. It is started in initData, drives ChildCallback through
     * mChildHandler, and is stopped in onDestroy.
     */
    private HandlerThread mHandlerThread;
    private Handler mChildHandler;
    private static final int TAKE_PHOTO = 1;

    /**
     * Created in initData on the main thread, so IMG_UPLOADED is handled on the main looper.
     */
    private Handler myHandler;  // 利用内部类时内存泄露就用这种方法，内部类用弱引用
    private static final int IMG_UPLOADING = 2;
    private static final int IMG_UPLOADED = 3;
    /**
     * Static, so each new UploadHandler overwrites it with the newest activity. onDestroy clears
     * it.
     */
    private static WeakReference<UploadMedicalReportActivity> mWeakReference; //用弱引用

    private ReportImageAdapter mPhotoAdapter;
    /**
     * Shown by the grid. Paths are always inserted before its last entry, so a path at position p
     * here is also at position p in imageList.
     */
    private List<Object> images; //图片路径列表
    private PhotoPresenter photoPresenter; // 图片上传操作对象
    /**
     * Ids returned by the server in upload order. Cleared at the start of each upload run and
     * compared with imageList's size to detect the end.
     */
    public ArrayList<Integer> imageIds;
    private String hlid;
    private TextView mTvUploadReport;
    /**
     * Passed to both the presenter and the adapter as the selection limit.
     */
    private int maxPhoto = 30; //最多选择的图片数
    private ArrayList<String> imageList; //图片选择的路径集合
    /**
     * Index of the path being uploaded. It is reset to 0 per run and advanced only after an id
     * arrives.
     */
    private int imgIndex = 0; //当前上传的图片下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_report);
        initView();
        initData();
        initListner();
    }

    private void initView() {
        mImFanhui = (ImageView) findView(R.id.im_fanhui);
        TextView tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("上传体检报告");
        mGridReport = (GridView) findView(R.id.grid_report);
        mTvUploadReport = (TextView) findView(R.id.tv_report_upload);
    }

    private void initData() {
        // Sent as hlid in the final report request.
        hlid = getIntent().getStringExtra("hlid");
        images = new ArrayList<>();
        imageList = new ArrayList<>();
        imageIds = new ArrayList<>();
        myHandler = new UploadHandler(this);
        mHandlerThread = new HandlerThread("uploadImgThread");
        mHandlerThread.start();
        // Messages sent here run ChildCallback on the worker thread, not on the UI thread.
        mChildHandler = new Handler(mHandlerThread.getLooper(), new ChildCallback());
        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setLoadingDialog(loadingDialog);
        photoPresenter.setPhotoIView(this);
        photoPresenter.setMaxPhoto(maxPhoto);
        //列表添加点击添加按钮
        images.add(1);
        // At this point images holds only Integer 1. Every path is inserted at size()-1, so this
        // entry stays last, after all the paths.
        mPhotoAdapter = new ReportImageAdapter(this, images, maxPhoto);
        mGridReport.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnClickListener(this);
    }

    private void initListner() {
        mImFanhui.setOnClickListener(this);
        mTvUploadReport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.im_fanhui) {
            finish();
        } else if (id == R.id.tv_report_upload) {
            uploadImg();
        }
    }

    /**
     * Adapter callback that gives the grid position. The delete icon removes that entry, and the
     * add icon opens the presenter's photo chooser with request code TAKE_PHOTO.
     */
    @Override
    public void onClick(View v, int position) {
        int id = v.getId();
        if (id == R.id.im_delete) {
            delImages(position);
        } else if (id == R.id.iv_add) {
            if (photoPresenter != null) {
                photoPresenter.setImages(images);
                photoPresenter.showSelectPhotoDialog(TAKE_PHOTO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due finish, then stops the worker looper.
            mHandlerThread.quitSafely();
        }
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO: //拍照
                    try {
                        String photoPath = photoPresenter.getPhotoPath();
                        // Inserts before the trailing entry, so [a, 1] becomes [a, photo, 1], and
                        // appends the same path to imageList.
                        images.add(images.size() - 1, photoPath);
                        imageList.add(photoPath);
                        mPhotoAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("相机拍照返回error", e.getMessage());
                    }
                    break;
                // Album result under request code 233, carrying the chosen paths as the
                // SELECTED_PHOTOS string list. A missing list adds nothing.
                case 233://从相册返回选择多张图片
                    ArrayList<String> mSelectPhotos = null;
                    if (data != null)
                        mSelectPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    if (mSelectPhotos != null) {
                        images.addAll(images.size() - 1, mSelectPhotos);//加到倒数第二个
                        imageList.addAll(mSelectPhotos);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 从列表删除图片的方法
     *
     * @param position
     */
    public void delImages(int position) {
        // The same index is removed from both lists because their paths share positions. position
        // must therefore point at a path, not the trailing entry.
        images.remove(position);
        imageList.remove(position);
        mPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * 上传所有本机图片
     */
    private void uploadImg() {
        // With no paths there is nothing to upload, so the run is refused before the loading
        // dialog appears.
        if (imageList == null || imageList.isEmpty()) {
            ToastUtil.show(App.getContext(), "至少添加一张图片");
            return;
        }
        // Resets progress so a second press starts again from the first path with no stale ids.
        imgIndex = 0;
        imageIds.clear();
        loadingDialog.show();
        //启动线程递归上传图片
        Message msg = new Message();
        msg.what = IMG_UPLOADING;
        msg.arg1 = imgIndex;
        mChildHandler.sendMessage(msg);
    }

    //第一步，上传图片并返回id
    @Override
    public void setUploadPhotoInfo(UploadPictureInfo info, int index) {
        // Step one of the chain. Each returned id is stored, and then either the run finishes or
        // the next path is queued.
        int imageId = info.accessoryId;
        LogUtil.show("上传的图片id：" + imageId);
        imageIds.add(imageId);
        LogUtil.e("msg", "图上传成功");
        LogUtil.e("msg", "图上传成功");
        // With 3 paths, the third id makes both sizes 3. Pending uploads are dropped and the main
        // handler is told to submit.
        if (imageIds.size() == imageList.size()) {
            mChildHandler.removeMessages(IMG_UPLOADING);
            myHandler.sendEmptyMessage(IMG_UPLOADED);
        } else if (imageIds.size() < imageList.size()) {
            Message msg = new Message();
            msg.what = IMG_UPLOADING;
            // Pre-increment queues the following path. After the first id, 1 < 3 sends index 1.
            msg.arg1 = ++imgIndex;
            mChildHandler.sendMessage(msg);
        }
        LogUtil.e("imgIndex", imgIndex + "");
        LogUtil.e("imageIds size", imageIds.size() + "");
    }

    //第二步：提交上传体检报告请求
    private void reportUpload() {
        // Falls back to 0 when no uid is stored, and that value is still sent.
        long uid = PrefUtil.getLong("uid", 0, UploadMedicalReportActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("hlid", hlid);
        map.put("uid", uid);
        String url_referee = "https://api.health-service.example/json/hsServiceUpload.htm";
        String imgPts = "";
        // Ids [5, 9] build "?aids=5&aids=9", which is appended to the URL while uid and hlid go in
        // the form map.
        for (int i = 0; i < imageIds.size(); i++) {
            imgPts += i == 0 ? "?aids=" : "&aids=";
            imgPts += imageIds.get(i);
        }
        url_referee = url_referee + imgPts;
        LogUtil.e(TAG + " 上传体检报告", url_referee);
        HttpUtil.post(UploadMedicalReportActivity.this, url_referee, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG + " 上传体检报告result", result);
                BaseInfo mBaseInfo = JsonUtil.parseJsonToBean(result, BaseInfo.class);
                if (mBaseInfo != null) {
                    // Comparing from the literal also handles a null status without throwing.
                    if ("1".equals(mBaseInfo.status)) {
                        //提交成功，关闭当前页面
                        Intent intent = new Intent();
                        intent.putExtra("isUpload", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.show(App.getContext(), mBaseInfo.msg);
                    }
                } else {
                    LogUtil.e(TAG + " 上传体检报告", "JSON解析失败");
                }
                // Reached after each parse outcome. The error callback below dismisses the dialog
                // too.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String result) {
                LogUtil.e(TAG + " 上传体检报告error", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the worker thread and handles one upload per message.
     */
    private final class ChildCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.e("ChildCallback Thread", Thread.currentThread().getName());
            LogUtil.e("ChildCallback msg", msg.what + " msg.arg1: " + msg.arg1);
            int index = msg.arg1;
            // The index is checked against the current imageList, so a message whose index is past
            // the end, for example after deletions, does nothing.
            if (msg.what == IMG_UPLOADING && index < imageList.size()) {
                String imgUrl = imageList.get(index);
                // The path, 1024 and a random "image<uuid>.jpg" name go to ImageUtil.getimage. Its
                // file is uploaded with the index.
                File imageFile = ImageUtil.getimage(imgUrl, 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                photoPresenter.uploadImage(imageFile, index);
            }
            // Returning false lets the Handler's own handleMessage run as well, and for this plain
            // Handler that does nothing.
            return false;
        }
    }

    /**
     * A static nested class holds no hidden reference to the activity. It reaches the activity
     * only through the static weak reference.
     */
    private static final class UploadHandler extends Handler {
        UploadHandler(UploadMedicalReportActivity activity) {
            mWeakReference = new WeakReference<>(activity);  //弱引用
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Step two runs only while the activity is still reachable through the weak reference.
            if (msg.what == IMG_UPLOADED) {
                if (mWeakReference.get() != null) {
                    mWeakReference.get().reportUpload();
                }
            }
        }
    }
}
