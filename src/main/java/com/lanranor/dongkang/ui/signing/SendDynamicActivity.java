/*
 * Screen for composing and sending a post with up to 140 characters of text and up to three
 * photos. `images` feeds the grid adapter and always ends with the `TAKE_PHOTO` placeholder, which
 * acts as the add button. `imageList` holds the same photo paths without the placeholder, and the
 * two lists are kept index-aligned. On send, a post without photos is posted at once. Otherwise
 * each photo is compressed, gets an upload token and is uploaded to Qiniu storage, and its
 * accessory id is collected. When every id has arrived, handler message 8 posts the text with the
 * ids and deletes the compressed files. `uploadRound` makes callbacks from an abandoned attempt do
 * nothing.
 */
package com.lanranor.dongkang.ui.signing;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

//   发布动态
public class SendDynamicActivity extends BaseActivity implements View.OnClickListener, SendImageAdapter.OnClickListener {
    private ImageView im_fanhui;
    private TextView tv_title;
    private TextView tv_submit;
    private CheckBox id_cb_top;
    private CommonEditText id_et_content;
    private MyGridView id_grid_sign;
    private TextView id_tv_max_num;
    private TextView id_tv_num;
    private FrameLayout id_fl_top;
    private String TAG;
    private String tid;
    /**
     * Paths of the chosen photos, in the same order as the photo entries of `images`; its size is
     * the number of ids a send must collect before posting.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * Compressed files that uploaded successfully in the current round, kept so `deleteFile` can
     * remove them after posting.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Accessory ids in the order uploads finish, which need not match the order of the photos.
     */
    public ArrayList<String> imageIds = new ArrayList<>();
    /**
     * Passed both to the photo presenter and to the picker as the photo limit.
     */
    public static final int maxPhoto = 3;
    private LoadingDialog loadingDialog;
    /**
     * Round counter for send attempts: each send and each first failure raises it, and upload
     * callbacks compare it with the value they captured to drop stale results.
     */
    private int uploadRound;
    /**
     * 和关注（top）从哪里来的
     */
    private String from;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_dynamic);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        TAG = getClass().getSimpleName();
        loadingDialog = LoadingDialog.getLoading(SendDynamicActivity.this);
        im_fanhui = $(R.id.im_fanhui);
        tv_title = $(R.id.id_tv_home_title);
        tv_submit = $(R.id.tv_overall_right);
        tv_submit.setVisibility(View.VISIBLE);
        tv_title.setText("发布");
        tv_submit.setText("发送");
        id_et_content = $(R.id.id_common_et);
        id_grid_sign = $(R.id.id_grid_sign);
        id_tv_num = $(R.id.id_tv_num);
        id_tv_max_num = $(R.id.id_tv_max_num);
        id_cb_top = $(R.id.id_cb_top);
        id_fl_top = $(R.id.id_fl_top);
        id_et_content.setHint("分享新鲜事");
        id_tv_max_num.setText("/140");
        // Caps input at 140 characters, matching the "/140" label set above.
        id_et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
    }


    private List<Object> images = new ArrayList<>();
    private SendImageAdapter mPhotoAdapter;
    private PhotoPresenter photoPresenter;

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        from = getIntent().getStringExtra("from");
        // `from` decides whether the pin-to-top checkbox frame is shown and whether `toSend` adds
        // the `isTop` parameter; any other value leaves the frame as the layout defines it.
        if ("top".equals(from)) {//关注
            id_fl_top.setVisibility(View.VISIBLE);
        } else if ("wo_group".equals(from)) {
            id_fl_top.setVisibility(View.GONE);
        }
        LogUtil.e(TAG + " initData", tid);
        photoPresenter = new PhotoPresenter(this);
        photoPresenter.setMaxPhoto(maxPhoto);

        // The placeholder is added first so that every later photo is inserted before it and it
        // stays the last grid item.
        images.add(TAKE_PHOTO);
        mPhotoAdapter = new SendImageAdapter(this, images);
        id_grid_sign.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnClickListener(this);
    }


    private void initListener() {
        im_fanhui.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        id_et_content.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String str) {
                // Shows the live character count next to the "/140" label.
                id_tv_num.setText("" + str.length());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_fanhui://返回
                finish();
                break;
            case R.id.tv_overall_right://发送
                uploadImage();
                break;

            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        String trim = id_et_content.getText().toString().trim();
        // Only the text is checked: blank or whitespace-only content blocks sending even when
        // photos are chosen.
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.show(SendDynamicActivity.this, "内容不能为空");
        } else {
            // Starting a new round here means callbacks still pending from an earlier attempt are
            // ignored.
            uploadRound++;
            if (imageList.size() <= 0) {///没有图直接发布
                loadingDialog.show();
                imageIds.clear();
                toSend();
            } else {//有图转发布
                loadingDialog.show();
                files.clear();
                imageIds.clear();
                // Every photo is compressed through `ImageUtil.getimage` with 1024 and a random
                // file name, and all uploads start at once; completion is detected by counting
                // ids, not by waiting on each upload in turn.
                for (int i = 0; i < imageList.size(); i++) {
                    upload(ImageUtil.getimage(imageList.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg"));
                }

            }
        }
    }

    public void upload(final File file) {
        // Captured so the callbacks below can tell whether this upload still belongs to the
        // current send attempt.
        final int round = uploadRound;
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // The token request carries the file's extension, taken after the last dot; for a name
        // ending in ".jpg" the `buffix` value is "jpg".
        String httpUrl = "https://api.health-app.example/json/getAppImagesUpToken.htm?buffix=" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + "&func=commentImg";
        LogUtil.e("传图片3前url", httpUrl);
        HttpUtil.post(this, httpUrl, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("传图片3前result", json);
                final UploadTokenInfo uploadToken = JsonUtil.parseJsonToBean(json, UploadTokenInfo.class);
                // An unparseable token response fails the whole round through `onUploadFailed`.
                if (uploadToken == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    onUploadFailed(round);
                } else {
                    LogUtil.e("上传的文件key", uploadToken.body.get(0).key);
                    // Custom "x:" variables carry the user id and storage key with the upload;
                    // only the first token entry in the response body is used.
                    Map<String, String> metaDataMap = new HashMap<String, String>();
                    metaDataMap.put("x:uid", uid + "");
                    metaDataMap.put("x:path", uploadToken.body.get(0).key);

                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadToken.body.get(0).key);

                    UploadOptions upLoadOptions = new UploadOptions(metaDataMap, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadToken.body.get(0).key, uploadToken.body.get(0).token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            LogUtil.e("key=", key);
                            LogUtil.e("qiniu=", info.toString());
                            // A result from an abandoned round is dropped, so it can neither add
                            // an id nor trigger posting.
                            if (round != uploadRound) {
                                return;
                            }
                            if (response != null) {
                                UploadPictureInfo uploadPicture = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                // The upload counts as successful when the returned info has a
                                // non-empty `key` or `height`.
                                if (uploadPicture != null && (!TextUtils.isEmpty(uploadPicture.key) || !TextUtils.isEmpty(uploadPicture.height))) {
                                    files.add(file);
                                    int accessoryId = uploadPicture.accessoryId;
                                    imageIds.add(accessoryId + "");
                                    LogUtil.e("msg", "图上传成功");
                                    // Posting starts only when every photo has an id; with three
                                    // photos, the third success sends message 8. After any failure
                                    // the round changes, so later successes return at the round
                                    // check above instead.
                                    if (imageIds.size() == imageList.size()) {
                                        myHandler.sendEmptyMessage(8);
                                    }
                                } else {
                                    onUploadFailed(round);
                                }
                            } else {
                                LogUtil.e("msg", "qiniu图上传失败");
                                onUploadFailed(round);
                            }
                        }
                    }, upLoadOptions);

                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                // A failed token request closes the dialog and ends the round; the other uploads
                // in it keep running, but their results are ignored.
                if (round == uploadRound) {
                    uploadRound++;
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Only the first failure in a round acts: advancing `uploadRound` makes later failures and
     * successes of that round return early, so the dialog closes and the toast shows once.
     */
    private void onUploadFailed(int round) {
        if (round != uploadRound) {
            return;
        }
        uploadRound++;
        loadingDialog.dismiss();
        ToastUtil.show(SendDynamicActivity.this, "图片上传失败");
    }


    /**
     * Created during field initialization, so it uses the looper of the thread that builds the
     * activity; message 8 is the only one handled.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                toSend();
                // The post request needs only the collected ids, so the compressed files can be
                // deleted as soon as the request has been started.
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };

    private void toSend() {
        String content = id_et_content.getText().toString().trim();//发表文字
        LogUtil.e("图片集合大小", " size=" + imageList.size());
        long uid = PrefUtil.getLong("uid", 0, this);//用户
        int istop;
        if (id_cb_top.isChecked()) {//是否置顶
            istop = 1;
        } else {
            istop = 0;
        }
        // Text and `tid` are URL-encoded, `type` is fixed at 2, and the user id comes from
        // preferences, defaulting to 0.
        String url = "https://api.health-app.example/json/postingSave.htm?content=" + Uri.encode(content) + "&type=2&uid=" + uid + "&tId=" + Uri.encode(tid);
        if ("top".equals(from)) {//关注
            url += "&isTop=" + istop;
        } else if ("wo_group".equals(from)) {

        }
        // Each id becomes a repeated parameter; ids 11 and 12 give "&aIds=11&aIds=12".
        for (String str : imageIds) {
            LogUtil.e("图片ID", str + "");
            url += "&aIds=" + str;
        }
        LogUtil.e("用户发布动态接口url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("用户发布动态接口info", json);
                try {
                    JSONObject json_sings = new JSONObject(json);
                    String status_sign = json_sings.getString("status");
                    String msgs = json_sings.optString("msg");
                    // Status "1" returns RESULT_OK with both flags set and closes the screen. The
                    // server's `msg` is shown whatever the status, and `finally` dismisses the
                    // dialog even when the JSON cannot be parsed.
                    if ("1".equals(status_sign)) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isfamily", true);
                        mIntent.putExtra("isOK", true);
                        // 设置结果，并进行传送
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }
                    ToastUtil.show(SendDynamicActivity.this, msgs);
                } catch (JSONException e) {
                    LogUtil.e("用户发布动态info", e + "");
                    e.printStackTrace();
                } finally {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("用户发布动态error", e + "");
                ToastUtil.show(SendDynamicActivity.this, errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    public List<Object> getImages() {
        return images;
    }

    //移除的图片
    public void delImages(int position) {
        // The same index is removed from both lists, so `position` must point at a photo entry,
        // not at the trailing placeholder.
        images.remove(position);
        imageList.remove(position);
        if (mPhotoAdapter != null) {
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    //清空照片
    public void clearPhotoS(int position) {
        // The argument is only logged; both lists are reset to just the placeholder, and the
        // adapter is not notified here.
        LogUtil.e("返回有几张照片", position + "");
        images.clear();
        imageList.clear();
        images.add(TAKE_PHOTO);
    }

    private void deleteFile() {
        // Returns early when no upload succeeded, for example after a text-only post.
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
            // A second `File` for the same path is deleted again 100 ms later on the handler.
            final File f = new File(files.get(i).getAbsolutePath());
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    f.delete();
                }
            }, 100);
        }
    }

    /**
     * Used both as the grid's add-button placeholder in `images` and as the camera request code
     * passed to the presenter.
     */
    private static final int TAKE_PHOTO = 1;//拍照

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave both lists unchanged.
        if (resultCode == RESULT_OK) {//RESULT_OK = -1;RESULT_CANCELED =0;
            switch (requestCode) {
                case TAKE_PHOTO://拍照
                    try {
                        String photoPath = photoPresenter.getPhotoPath();
                        // Inserting at `size() - 1` keeps the placeholder last while the same path
                        // is appended to `imageList`, preserving the index alignment.
                        images.add(images.size() - 1, photoPath);
                        imageList.add(photoPath);
                        mPhotoAdapter.notifyDataSetChanged();
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("相机拍照返回error", e.getMessage());
                    }
                    break;
                case PhotoPicker.REQUEST_CODE://多选返回
                    ArrayList<String> photoPicker = null;
                    if (data != null) {
                        photoPicker = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    }
                    if (photoPicker != null) {
                        // Picked paths go in before the placeholder and are appended to
                        // `imageList` in the same order; a null intent or an empty extra changes
                        // nothing.
                        images.addAll(images.size() - 1, photoPicker);
                        imageList.addAll(photoPicker);
                        mPhotoAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private ArrayList<String> photots = new ArrayList<>();

    private void selectPhoto() {
        List<Object> objectList = getImages();
        photots.clear();
        // Stops one short of the end to leave out the placeholder, so only photo paths are passed
        // to the picker as already selected.
        for (int i = 0; i < objectList.size() - 1; i++) {
            photots.add(objectList.get(i).toString());
        }
        // The picker opens only after storage and camera permissions are all granted.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        PhotoPicker.builder()
                                .setPhotoCount(maxPhoto)
                                .setShowCamera(true)
                                .setSelected(photots)
                                .start(SendDynamicActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {//拒绝权限
                        // A refusal is only logged, and the picker does not open.
                        LogUtil.e(permissions.toString(), "权限拒绝");

                    }
                });
    }

    @Override
    public void onDeleteADDItemClick(View view, int posotion) {
        // The add button hands the current list to the presenter and opens its photo dialog with
        // `TAKE_PHOTO` as the request code; the delete icon removes the photo at the clicked
        // position.
        switch (view.getId()) {
            case R.id.iv_add:
                photoPresenter.setImages(images);
                photoPresenter.showSelectPhotoDialog(TAKE_PHOTO);
                break;
            case R.id.im_delete:
                delImages(posotion);
                break;
        }

    }
}
