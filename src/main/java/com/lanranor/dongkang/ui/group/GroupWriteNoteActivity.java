/*
 * Lets the user write a note, attach at most one photo (both picker calls are capped at one), and
 * submit them to the server. On release, each selected photo is compressed and passed to upload,
 * which fetches an upload token, sends the file to cloud storage and collects the returned
 * accessory id in imageIds. Every upload completion, success or failure, goes through onUploadDone
 * to myHandler, which calls putAsk once temp reaches the number of selected photos. With no
 * photos, putAsk runs at once. selectedPhotos is shared by the adapter, picker and preview, and
 * onActivityResult rebuilds it; after a successful submission a PostEvent goes out on EventBus and
 * the screen closes.
 */
package com.lanranor.dongkang.ui.group;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanranor.dongkang.info.PostEvent;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.listener.RecyclerItemClickListener;
import com.lanranor.dongkang.listener.SyLinearLayoutManager;
import com.lanranor.dongkang.ui.adapter.PhotoAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONObject;

/**
 * 写笔记
 **/
public class GroupWriteNoteActivity extends BaseActivity implements View.OnClickListener {


    EditText et_content;
    TextView id_tv_cancel;
    TextView id_tv_release;
    ImageView im_jia;
    RecyclerView mImageGridView;
    EditText id_et_start_time;
    EditText id_et_end_time;
    PhotoAdapter photoAdapter;
    /**
     * Handed to PhotoAdapter and to the picker and preview builders; onActivityResult refills this
     * same list with clear and addAll and then notifies the adapter.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    private String question;
    private LoadingDialog mLoadingDialog;
    private String from;
    long uid;
    /**
     * Number of finished uploads for the current release. myHandler compares it with
     * selectedPhotos.size() and resets it to 0 once they match.
     */
    int temp = 0;
    /**
     * Accessory ids returned by successful uploads. It is cleared at each release and sent by
     * putAsk as the accessoryId list.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    /**
     * Compressed copies whose upload succeeded; deleteFile removes them from disk after
     * submission.
     */
    private List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String classname = getIntent().getStringExtra("CLASSNAME");
        from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(classname)) {
            if (classname.equals("NotesActivity")) {
            }
        }
        // The picker opens as soon as the screen is created; its result arrives in
        // onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .start(this);
        setContentView(R.layout.activity_write_note);
        mLoadingDialog = LoadingDialog.getLoading(this);
        initView();
        initListener();
    }

    private void initListener() {
        id_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupWriteNoteActivity.this.finish();
            }
        });
        id_tv_release.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            public void onNoDoubleClick(View v) {
                OtherUtils.hideKeyboard(GroupWriteNoteActivity.this);
                question = et_content.getText().toString();
                // Empty text stops here with a toast and nothing is sent. Text made only of spaces
                // passes this check, but putAsk trims it and rejects it with its own toast.
                if (TextUtils.isEmpty(question) || question.length() < 1) {
                    ToastUtil.showL(GroupWriteNoteActivity.this, "最少输入1个字");
                } else {
                    mLoadingDialog.show();
                    // With photos, submission waits for the upload callbacks; files and imageIds
                    // are cleared first so ids from an earlier release are not sent again.
                    if (selectedPhotos.size() > 0) {
                        files.clear();
                        imageIds.clear();
                        LogUtil.e("选择返回来 的图片", selectedPhotos.size() + "");
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            // A random UUID goes into the name of each compressed copy, so copies
                            // from repeated releases get distinct names. The uploads then run
                            // concurrently and finish in any order.
                            File fileX = ImageUtil.getimage(selectedPhotos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                            upload(fileX);
                        }
                    } else {
                        putAsk();
                    }
                }
            }
        });
        // Tapping a thumbnail opens the preview at that position; the preview's result is handled
        // in onActivityResult under PhotoPreview.REQUEST_CODE.
        mImageGridView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
//                        跳转条目

                        PhotoPreview.builder()
                                .setPhotos(selectedPhotos)
                                .setCurrentItem(position)
                                .start(GroupWriteNoteActivity.this);
                    }
                }));
        im_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage and camera permissions are requested before the picker opens; on denial
                // they are only logged and the picker is not shown.
                final AcpOptions options = new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build();
                Acp.getInstance(GroupWriteNoteActivity.this).request(options,
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                LogUtil.e("msg", "权限外全部通过");
                                // setSelected passes the current list, so the picker opens with
                                // the existing choice already marked.
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .setShowCamera(true)
                                        .setSelected(selectedPhotos)
                                        .start(GroupWriteNoteActivity.this);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
//                                部分权限未获取到
                                LogUtil.e(permissions.toString(), "权限拒绝");
                            }
                        });
            }
        });
    }

    private void initView() {
        // Defaults to 0 when no uid is stored; it is sent as the x:uid custom value with each
        // upload.
        uid = PrefUtil.getLong("uid", 0, App.getContext());
        et_content = (EditText) $(R.id.et_content);
        id_tv_cancel = (TextView) $(R.id.id_tv_cancel);
        id_tv_release = (TextView) $(R.id.id_tv_release);
        im_jia = (ImageView) $(R.id.im_jia);
        mImageGridView = (RecyclerView) $(R.id.id_gv_images);
        mImageGridView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        photoAdapter = new PhotoAdapter(this, selectedPhotos);

        im_jia = (ImageView) findViewById(R.id.im_jia);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The add button is a square a fifth of this width, using integer division: 1080 gives 216
        // by 216.
        int width = OtherUtils.getShieldingWidth(this);
        params.width = width / 5;
        params.height = width / 5;
        im_jia.setLayoutParams(params);
        // A horizontal strip of thumbnails; it replaces the staggered grid manager set above.
        SyLinearLayoutManager manager = new SyLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mImageGridView.setLayoutManager(manager);
        mImageGridView.setAdapter(photoAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the picker or preview are handled, so a cancel keeps the current
        // selection. A null intent or a missing extra clears the selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                // Hiding the add button once one photo is chosen keeps the user from opening the
                // picker again while the list is full; it reappears when the list is empty.
                if (selectedPhotos.size() >= 1) {
                    im_jia.setVisibility(View.GONE);
                } else {
                    im_jia.setVisibility(View.VISIBLE);
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes every compressed copy recorded as uploaded. The list itself is emptied only at the
     * next release.
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 3.获取七牛的上传token,成功后给上传文件
     **/
    public void upload(final File file) {
        String url = "";
        url = "https://api.sample-notes.example/json/getAppImagesUpToken.htm";
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        url = url + "?buffix=" + extension + "&func=" + "commentImg";
        LogUtil.e("传图片3前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                final UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);

                // The first body entry supplies both the storage key and the token. x:uid and
                // x:path travel with the file as custom values.
                if (uploadTokenInfo != null) {
                    LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadTokenInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                    final UploadOptions options = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadTokenInfo.body.get(0).key,
                            uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", info.toString());
                                    // An upload counts as a success only when the response parses
                                    // and carries a key or a height. Only then are the file and
                                    // its accessoryId recorded. A failed photo adds no id but is
                                    // still counted below, so temp can still reach the total.
                                    if (response != null) {
                                        UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        if (uploadPictureInfo == null || (TextUtils.isEmpty(uploadPictureInfo.key) && TextUtils.isEmpty(uploadPictureInfo.height))) {
                                        } else {
                                            files.add(file);
                                            int accessoryId = uploadPictureInfo.accessoryId;
                                            imageIds.add(accessoryId);
                                            LogUtil.e("msg", "图上传成功");
                                        }
                                    } else {
                                        LogUtil.e("msg", "qiniu图上传失败");
                                    }
                                    onUploadDone();
                                }
                            }, options);
                } else {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    // A token response that fails to parse still counts as a completion; without
                    // this call temp would never reach the photo count.
                    onUploadDone();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                // A failed token request is counted too, so the remaining photos can still trigger
                // submission.
                onUploadDone();
            }
        });
    }

    /**
     * Counts every completion, successful or not; message 8 then makes the UI-thread handler
     * check whether every photo is done.
     */
    private void onUploadDone() {
        temp++;
        myHandler.sendEmptyMessage(8);
    }

    /**
     * 发布回答提交数据
     */
    private void putAsk() {
        // tid comes from the launching intent and identifies what the reply is saved against.
        String tid = getIntent().getStringExtra("tid");
        LogUtil.e("tid===", tid);
        String context = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(context)) {
            ToastUtil.show(GroupWriteNoteActivity.this, "内容不能为空");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", tid);
        params.put("context", context);
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < imageIds.size(); i++) {
            ids.add(imageIds.get(i).toString());
            LogUtil.e("要上传的图片ID是", imageIds.get(i).toString());
        }
        // accessoryId is added only when at least one upload succeeded. It is a list of id
        // strings: ids 12 and 34 are sent as ["12", "34"].
        if (imageIds.size() != 0) {
            params.put("accessoryId", ids);
        } else {
            LogUtil.e("msg", "没有图片");
        }
        mLoadingDialog.show();
        HttpUtil.post(GroupWriteNoteActivity.this, "https://api.sample-notes.example/json/saveTaskReply.htm", params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("完成任务info", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "完成任务");
                } else {
                    // Status "1" means saved. Listeners are told through PostEvent(true) and the
                    // screen closes. Any other status shows the server's msg, and the user can
                    // retry.
                    if (info.status.equals("1")) {
                        EventBus.getDefault().post(new PostEvent(true));
                        GroupWriteNoteActivity.this.finish();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
                // The loading dialog is dismissed after every response, whether parsing succeeded
                // or not.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("完成error", e.getMessage());
                ToastUtil.show(App.getContext(), msg);
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * Created with the default constructor during construction on the main thread, so
     * handleMessage runs on that thread and each check of temp happens one message at a time.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // When completions have brought temp up to the photo count, temp is reset for the next
            // release, the note is submitted, and the compressed copies are deleted.
            if (msg.what == 8) {
                LogUtil.e("Handler_temp==", temp + "");
                LogUtil.e("Handler_selectedPhotos==", selectedPhotos.size() + "");
                // For one selected photo, its single completion makes temp 1, which equals size 1,
                // so the note is submitted.
                if (selectedPhotos.size() == temp) {
                    mLoadingDialog.dismiss();
                    temp = 0;
                    putAsk();
                    deleteFile();
                }
            }
            super.handleMessage(msg);
        }
    };
}
