/*
 * Collects an applicant's name, title, education or work history and one photo of the applicant
 * holding an ID card, then submits them as an application. A photo grid driven by
 * ExpertImageAdapter always ends in an add-photo placeholder, and selected paths are inserted
 * before it. On submit each local photo is compressed and uploaded to cloud storage using a token
 * fetched from the server; each finished upload stores the returned accessory id. The upload then
 * posts message 8 to a main-thread handler, which sends the final form and deletes the temporary
 * compressed files. A status of "1" in the reply opens the certificate step, and an EventBus
 * message can close this screen.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.lanranor.dongkang.info.EventFinis;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info_new.SaveApplyMavinInfo;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.MyGridView;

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
 * 专家认证——身份证上传页面
 */
public class ExpertAttestIDcardActivity extends BaseActivity implements View.OnTouchListener {
    View rl_fanhui;
    TextView tv_Overall_title;
    EditText et_name;//姓名
    EditText et_name_title;//头衔/职务
    CommonEditText id_et_desc;
    TextView tv_num;
    MyGridView grid_view;
    Button id_btn_submit;
    ImageView im_shili;
    // 图片适配器
    ExpertImageAdapter mAdapter;
    /**
     * Selected photo paths followed by exactly one Integer placeholder (maxPhotot) that the
     * adapter shows as the add button, so images.size() - 1 is the number of real photos.
     */
    private List<Object> images = new ArrayList<Object>();
    /**
     * Server accessory ids from finished uploads; it is cleared whenever the photo list changes,
     * so the next submit uploads again instead of reusing an id for a removed photo.
     */
    List<Integer> imageIds = new ArrayList<>();
    /**
     * Compressed temporary files produced for upload, kept so deleteFile can remove them after the
     * form is sent.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Serves both as the picker's selection limit and as the placeholder object stored at the end
     * of images.
     */
    public static final int maxPhotot = 1;//最多添加一张照片
    /**
     * Filled only by inputListener, and these are the values sendPost submits, not the strings
     * read during submit validation.
     */
    String etName, etNameTitle, eDdesc;//姓名、头衔/职务、教育或工作经历


    /**
     * 图片上传完成后提交并删除压缩文件
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 8 is sent from the upload completion callback; handling it here runs the
            // final submit and file cleanup on the main thread.
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                sendPost();
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 已选择图片的路径列表
     */
    ArrayList<String> photots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_attest_idcard);
        initView();
        initListener();
    }


    private void initView() {
        // Registration here is paired with unregister in onDestroy so onEventMainThread stops
        // receiving events after the screen is gone.
        EventBus.getDefault().register(this);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("健康官认证");
        et_name = (EditText) $(R.id.et_name);
        et_name_title = (EditText) $(R.id.et_name_title);
        id_et_desc = (CommonEditText) $(R.id.id_et_desc);
        tv_num = (TextView) $(R.id.tv_num);
        grid_view = (MyGridView) $(R.id.grid_view);
        id_btn_submit = (Button) $(R.id.id_btn_submit);
        im_shili = (ImageView) $(R.id.im_shili);

        //设置最多输入200字
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};
        // Caps the description at 200 characters, so the counter in tv_num never shows more than
        // 200.
        id_et_desc.setFilters(filters);

        // Lets the description box scroll its own text when it sits inside a scrolling parent; see
        // onTouch.
        id_et_desc.setOnTouchListener(this);

        grid_view.setNumColumns(3);

        //初始化一张照片添加图标
        images.add(maxPhotot);

        // The adapter receives the same images list instance, so changes made here followed by
        // notifyDataSetChanged are what the grid displays.
        mAdapter = new ExpertImageAdapter(this, images, maxPhotot, new ExpertImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                dleImages(position);
            }

            @Override
            public void onSelectPhoto(View v, int position) {
                selectPhoto();//选择图片
            }

            @Override
            public void onLookPhoto(View v, int position) {
                lookPhoto(position);//查看大图
            }
        });
        grid_view.setAdapter(mAdapter);
    }

    /**
     * 选择图片
     */
    private void selectPhoto() {
        // Copies every entry except the trailing placeholder so the picker opens with the current
        // photo already selected.
        photots.clear();
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        //使用acp库申请权限
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {

                    @Override
                    public void onGranted() {
                        LogUtil.e("msg", "权限外全部通过");
                        // The result comes back through onActivityResult with
                        // PhotoPicker.REQUEST_CODE.
                        PhotoPicker.builder()
                                .setPhotoCount(maxPhotot)
                                .setShowCamera(true)
                                .setSelected(photots)
                                .start(ExpertAttestIDcardActivity.this);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }


    /**
     * Previews the current photos starting at the tapped position; with only the placeholder
     * present there is nothing to show, so it returns.
     */
    private void lookPhoto(int position) {
        photots.clear();
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        if (photots.size() <= 0) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(photots)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the text can scroll, the parent is told not to intercept touches so drags move the
        // text; ACTION_UP hands control back. Returning false lets the EditText still handle the
        // event normally.
        if (v.getId() == R.id.id_et_desc) {
            if (canVerticalScroll(id_et_desc)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // 滚动的距离
        int scrollY = editText.getScrollY();
        // 控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        // 控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // 控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal heights mean everything fits and nothing can scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // Example: content 500 px tall, visible 300 px, difference 200; at scrollY 0, 0 < 199
        // gives true. If content is only 200 px the difference is -100, and scrollY 0 fails both
        // tests, giving false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    public List<Object> getImages() {

        return images;
    }

    /**
     * Removing a photo invalidates any earlier upload, so imageIds is emptied to force a fresh
     * upload on the next submit.
     */
    public void dleImages(int i) {
        imageIds.clear();

        images.remove(i);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the list to only the placeholder without notifying the adapter; callers notify after
     * adding new photos.
     */
    public void clearPhotoS() {
        imageIds.clear();

        images.clear();
        images.add(maxPhotot);
    }


    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_shili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        id_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                String name = et_name.getText().toString();
                if (TextUtils.isEmpty(name)) {

                    ToastUtil.show(App.getContext(), "请输入姓名");
                    return;
                }
                String nameTitle = et_name_title.getText().toString();
                if (TextUtils.isEmpty(nameTitle)) {
                    ToastUtil.show(App.getContext(), "请输入头衔");
                    return;
                }
                String desc = id_et_desc.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtil.show(App.getContext(), "请输入教育或工作经历");
                    return;
                }
                LogUtil.e("姓名:", name);
                LogUtil.e("头衔:", nameTitle);
                LogUtil.e("教育或工作经历:", desc);

                // Only the placeholder left means no photo was chosen.
                if (images.size() - 1 < 1) {
                    ToastUtil.show(App.getContext(), "请上传手持身份证照片");
                    return;
                }
                // An empty imageIds means the current photo has not been uploaded yet. Entries
                // that are not Strings (the placeholder) and paths containing "http" are skipped,
                // so only local files are compressed and uploaded.
                if (imageIds.size() == 0) {
                    for (Object bean : images) {
                        if (!(bean instanceof String))
                            continue;
                        if (!bean.toString().contains("http")) {
                            LogUtil.e("图片==", bean.toString());
                            // Writes a compressed copy under a random name so repeated submits
                            // never overwrite an earlier temporary file.
                            File f = ImageUtil.getimage(bean.toString(), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                            upload(f);
                        }
                    }
                } else {
                    // The photo was already uploaded by an earlier attempt, so only the form is
                    // sent again.
                    sendPost();
                }
            }
        });
        // Shows the current character count and re-evaluates the button colour on every change.
        id_et_desc.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                tv_num.setText("" + s.length());
                inputListener();
            }
        });
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("onTextChanged", s.toString());
                inputListener();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_name_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("onTextChanged", s.toString());
                inputListener();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 输入框的监听
     */
    private void inputListener() {
        // Turns the submit button to the main colour only when all three fields are non-empty and
        // at least one photo exists, stopping at the first missing item. The button stays
        // clickable either way; the click handler repeats the checks.
        etName = et_name.getText().toString();
        if (TextUtils.isEmpty(etName)) {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.char_color9));
            return;
        }
        etNameTitle = et_name_title.getText().toString();
        if (TextUtils.isEmpty(etNameTitle)) {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.char_color9));
            return;
        }
        eDdesc = id_et_desc.getText().toString();
        if (TextUtils.isEmpty(eDdesc)) {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.char_color9));
            return;
        }
        if (images.size() - 1 < 1) {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.char_color9));
            return;
        }
        id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.main_color));
    }


    /**
     * Fetches an upload token for the file's extension, uploads the file with it, and on success
     * records the file and accessory id before signalling the handler. The loading dialog stays
     * shown across the whole chain and is dismissed on each failure path or later by sendPost.
     */
    public void upload(final File file) {
        // Falls back to 0 when no uid has been saved.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());

        // Takes the text after the last dot, so "image<uuid>.jpg" gives "jpg".
        String ex = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String url = "https://api.healthapp.example/json/getAppImagesUpToken.htm" + "?buffix=" + ex + "&func=commentImg";
        LogUtil.e("传图片3前url", url);

        loadingDialog.show();

        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                // Only the first body entry's key and token are used for this upload.
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    ToastUtil.show(App.getContext(), "图片上传失败");
                    loadingDialog.dismiss();
                    return;
                }
                LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                final Map<String, String> params = new HashMap<>();
                params.put("x:uid", "" + uid);
                params.put("x:path", uploadTokenInfo.body.get(0).key);
                LogUtil.e("uid", "" + uid);
                LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                // The x:uid and x:path values are attached to the upload as custom variables
                // alongside the file.
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtil.e("key=", key);
                        LogUtil.e("qiniu=", info.toString());
                        if (response != null) {
                            UploadPictureInfo qiniuInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                            // The upload counts as failed only when both key and height are empty
                            // in the storage response.
                            if (TextUtils.isEmpty(qiniuInfo.key) && TextUtils.isEmpty(qiniuInfo.height)) {
                                ToastUtil.show(App.getContext(), "图片上传失败");
                                loadingDialog.dismiss();
                                return;
                            }
                            // The file is remembered for deletion and its id for the final submit.
                            files.add(file);
                            int id = qiniuInfo.accessoryId;
                            imageIds.add(id);

                            LogUtil.e("msg", "图上传成功");
                            if (imageIds.size() >= 1) {
                                // Every successful upload sends message 8, which triggers one
                                // submit per upload.
                                myHandler.sendEmptyMessage(8);
                            }

                        } else {
                            LogUtil.e("msg", "qiniu图上传失败");
                            ToastUtil.show(App.getContext(), "图片上传失败");
                            loadingDialog.dismiss();
                        }

                    }
                }, uploadOptions);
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
     * 文件删除
     */
    private void deleteFile() {
        // Deletes each compressed file immediately and schedules a second delete of the same path
        // 100 ms later on the handler.
        if (files == null) {
            return;
        }
        if (files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
            final File file = new File(files.get(i).getAbsolutePath());
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            }, 100);
        }
    }


    /**
     * 最终提交
     */
    private void sendPost() {
        // Uses the same saved uid as upload, with 0 when absent.
        long uid = PrefUtil.getLong("uid", 0, this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("trueName", etName);
        params.put("title", etNameTitle);
        params.put("info", eDdesc);
        // Sends the most recently added accessory id as the ID-card photo.
        params.put("sfz", imageIds.get(imageIds.size() - 1));
        String url = "https://api.healthapp.example/json/checkApply.htm";
        LogUtil.e("url==", url);
        loadingDialog.show();
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();

                SaveApplyMavinInfo info = JsonUtil.parseJsonToBean(result, SaveApplyMavinInfo.class);
                if (info != null) {
                    // Only status "1" moves on, passing amid as a string; any other status shows
                    // the server message, and an unparsable reply does nothing besides closing the
                    // dialog.
                    if ("1".equals(info.status)) {
                        Intent intent = new Intent(ExpertAttestIDcardActivity.this, ExpertAttestCertificateActivity.class);
                        intent.putExtra("amid", info.body.get(0).amid + "");
                        startActivity(intent);
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current photo list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE: //选择图片
                case PhotoPreview.REQUEST_CODE: //预览图片
                    ArrayList<String> photos = null;
                    if (data != null) {
                        LogUtil.e("photos=", "photos==null___" + requestCode);
                        photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    }
                    // Both the picker and the preview return the full selection, so the list is
                    // rebuilt from scratch rather than merged. If data is null the list ends up
                    // holding only the placeholder.
                    clearPhotoS();
                    if (photos != null) {
                        LogUtil.e("photos.size()=", photos.size() + "");
                        // Inserting at size() - 1 places photos before the placeholder; after
                        // clearPhotoS the index is 0, so ["/a.jpg"] gives ["/a.jpg", 1].
                        images.addAll(images.size() - 1, photos);//插入到添加图标之前
                    }
                    mAdapter.notifyDataSetChanged();
                    // The photo count changed, so the button colour is re-evaluated.
                    inputListener();
                    break;
            }

        }
    }

    /**
     * 预览图片
     *
     * @param photos1
     */
    private void lookPhotos(ArrayList<String> photos1) {
        // Opens a read-only preview of the given paths at the first one; an empty list shows
        // nothing.
        if (photos1.size() <= 0) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(photos1)
                .setCurrentItem(0)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver EventFinis on the main thread; only the
     * exact close-page text finishes the screen.
     */
    public void onEventMainThread(EventFinis msgEvent) {//事件的接收方法
        LogUtil.e("关闭监听r", msgEvent.getMsg());
        if ("关闭页面".equals(msgEvent.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
