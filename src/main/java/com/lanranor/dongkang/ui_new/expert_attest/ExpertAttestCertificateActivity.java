/*
 * Lets a user choose up to nine certificate photos, upload each one to Qiniu storage, and submit
 * the returned accessory ids together with the application id in one request; a skip action opens
 * a payment screen instead. The grid shows `images`, which is built so that its last entry is the
 * Integer 1 used as the add-photo tile, so the photo count is its size minus one. Submitting
 * compresses each local path, gets an upload token for it, uploads it and adds the returned id to
 * `imageIds`. Once the id count equals the photo count, handler message 8 runs the final submit
 * and deletes the compressed files. A successful submit or payment swaps the form for a tips view
 * and posts an EventFinis over EventBus, which this activity registers for in initView and
 * unregisters from in onDestroy.
 */
package com.lanranor.dongkang.ui_new.expert_attest;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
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
 * 上传证书
 */
public class ExpertAttestCertificateActivity extends BaseActivity {

    /**
     * Request code for the payment screen; onActivityResult reads its "ispay" extra only under
     * this code.
     */
    private static final int GOPAY = 0x58;
    /**
     * Grid data: selected photo paths (Strings) first, then the Integer 1 placeholder last; code
     * here reads every index below size() - 1 as a photo.
     */
    private List<Object> images = new ArrayList<>();
    View rl_fanhui, ll_tips, scroll_view;
    TextView tv_Overall_title, tv_overall_right;
    TextView tv_num;
    Button id_btn_submit;
    MyGridView grid_view;
    String amid;
    ExpertImageAdapter mAdapter;
    /**
     * Limit passed to both the grid adapter and the photo picker.
     */
    public static final int maxPhotot = 9;

    /**
     * Filled by upload callbacks in completion order, so the ids need not follow grid order;
     * cleared at each submit so a retry starts from zero.
     */
    List<Integer> imageIds = new ArrayList<>();//保存上传图片返回的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_attest_certificate);

        initView();

        initListener();
    }

    /**
     * Registers with EventBus before the views are bound; onEventMainThread can only receive
     * events after this, and onDestroy undoes it.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        amid = getIntent().getStringExtra("amid");
        ll_tips = $(R.id.ll_tips);
        scroll_view = $(R.id.scroll_view);
        rl_fanhui = $(R.id.rl_fanhui);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_overall_right = $(R.id.tv_overall_right);
        tv_Overall_title.setText("健康官认证");
        tv_overall_right.setText("跳过");
        tv_num = $(R.id.tv_num);
        grid_view = $(R.id.grid_view);
        id_btn_submit = $(R.id.id_btn_submit);

        grid_view.setNumColumns(3);
        // Seeds the add-photo placeholder, so an empty selection gives size 1 and the photo loops
        // run zero times.
        images.add(1);
        // The adapter reports delete, add and preview taps back to this activity, which owns the
        // list and refreshes the adapter itself.
        mAdapter = new ExpertImageAdapter(this, images, maxPhotot, new ExpertImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(View v, int position) {
                dleImages(position);
            }

            @Override
            public void onSelectPhoto(View view, int position) {
                selectPhoto();
            }

            @Override
            public void onLookPhoto(View v, int position) {
                lookPhoto(position);
            }
        });
        grid_view.setAdapter(mAdapter);
    }

    public List<Object> getImages() {
        return images;
    }

    /**
     * Scratch list of paths without the placeholder, rebuilt before each picker or preview launch.
     */
    ArrayList<String> photots = new ArrayList<>();

    //选择图片
    private void selectPhoto() {
        // Collects the current paths so the picker opens with them already selected, e.g. images
        // [a, b, 1] gives photots [a, b].
        photots.clear();
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        // The picker only opens once storage and camera permissions are all granted; on denial the
        // refusal is only logged and nothing opens.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                LogUtil.e("msg", "权限外全部通过");
                PhotoPicker.builder()
                        .setPhotoCount(maxPhotot)
                        .setShowCamera(true)
                        .setSelected(photots)
                        .start(ExpertAttestCertificateActivity.this);
            }

            @Override
            public void onDenied(List<String> permissions) {
                LogUtil.e(permissions.toString(), "权限拒绝");
            }
        });
    }

    //移除图片
    public void dleImages(int position) {
        images.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    //选择图片后 将样图剔除
    public void clearPhotoS() {
        // Resets the list to just the placeholder; onActivityResult calls this before inserting
        // the picker result, so that result replaces the old selection rather than adding to it.
        images.clear();
        images.add(1);
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A size below 2 means only the placeholder is present, i.e. no photo chosen.
                if (images.size() < 2) {
                    ToastUtil.show(App.getContext(), "请上传证书");
                } else {
                    loadingDialog.show();
                    // The loading dialog stays up across all uploads and is dismissed by the first
                    // failure or by goSubmit's response.
                    imageIds.clear();
                    for (Object image : images) {
                        // Only local paths are compressed and uploaded; entries containing "http"
                        // and the Integer placeholder are skipped.
                        if (image instanceof String && !((String) image).contains("http")) {
                            LogUtil.e("图片==", image.toString());
                            // Writes a compressed copy under a random name ending in ".jpg", so
                            // the extension sent by upload is "jpg" and names do not clash between
                            // uploads.
                            File file = ImageUtil.getimage(image.toString(), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                            upload(file);
                        }
                    }
                }

            }
        });

        // Uses NoDoubleClickListener with 500 instead of a plain listener; without an application
        // id nothing happens.
        tv_overall_right.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(amid)) {
                    return;
                }
                Intent i = new Intent(ExpertAttestCertificateActivity.this, ExpertAttestPayActivity.class);
                i.putExtra("amid", amid);
                startActivityForResult(i, GOPAY);
            }
        });
    }


    //提交申请
    private void goSubmit() {
        // The uid comes from preferences with 0 as its default; image ids go into the query string
        // while the application id goes in the POST body.
        String url = "https://api.health-app.example/json/saveApplyMavin.htm?uid=" + PrefUtil.getLong("uid", 0, App.getContext());

        String imageId = "";
        Map<String, Object> map = new HashMap<>();
        map.put("amid", amid);

        // Each id adds its own "aids" pair, e.g. ids [12, 7] append "&aids=12&aids=7".
        for (Integer id : imageIds) {
            imageId += "&aids=" + id;
        }
        url += imageId;
        LogUtil.e("url", url);
        loadingDialog.show();
        HttpUtil.post(ExpertAttestCertificateActivity.this, url, (map), new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("提交result=", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (simpleInfo != null) {
                    // Only status "1" counts as success; any other status shows the server message
                    // and leaves the form visible.
                    if ("1".equals(simpleInfo.status)) {
                        LogUtil.e(TAG, "提交成功");
                        eventFiniPay();
                    } else {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                } else {
                    LogUtil.e(TAG, "JSon解析失败");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                loadingDialog.dismiss();
            }
        });
    }


    //将图片上传到七牛
    public void upload(final File file) {
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // The suffix is the text after the last dot of the file name, e.g. "image<uuid>.jpg" gives
        // "jpg".
        String url = "https://api.health-app.example/json/getAppImagesUpToken.htm?buffix=" + file.getName().substring(file.getName().lastIndexOf(".") + 1) + "&func=commentImg";

        LogUtil.e("传图片3前url", url);
        HttpUtil.post(ExpertAttestCertificateActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                // Only the first entry of the token body is used, giving both the storage key and
                // the upload token for this one file.
                final UploadTokenInfo uploadInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadInfo != null) {
                    LogUtil.e("上传的文件key", uploadInfo.body.get(0).key);
                    Map<String, String> params = new HashMap<String, String>();
                    // Keys prefixed "x:" travel with the Qiniu upload as custom variables carrying
                    // the user id and storage path.
                    params.put("x:uid", uid + "");
                    params.put("x:path", uploadInfo.body.get(0).key);
                    LogUtil.e("uid", uid + "");
                    LogUtil.e("path", uploadInfo.body.get(0).key);
                    UploadOptions options = new UploadOptions(params, null, false, null, null);
                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, uploadInfo.body.get(0).key, uploadInfo.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", info.toString());
                                    if (response != null) {
                                        UploadPictureInfo pictureInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                        // Counts as success when the storage response has either a
                                        // key or a height.
                                        if (!TextUtils.isEmpty(pictureInfo.key) || !TextUtils.isEmpty(pictureInfo.height)) {
                                            // Remembered so deleteFile can remove the compressed
                                            // copy after submitting.
                                            files.add(file);
                                            int accessoryId = pictureInfo.accessoryId;
                                            imageIds.add(accessoryId);
                                            LogUtil.e("msg", "图上传成功");

                                            // Fires once the last expected id arrives, e.g. three
                                            // photos give images size 4, so submission starts when
                                            // the third id is added.
                                            if (imageIds.size() == images.size() - 1) {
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
                } else {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                    ToastUtil.show(App.getContext(), "图片上传失败");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private List<File> files = new ArrayList<File>();

    /**
     * Deletes each compressed copy at once and schedules a second delete of the same path 100 ms
     * later on the handler.
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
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
     * 主线程
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                goSubmit();
                // Runs right after goSubmit starts its request, which does not use the files.
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("返回onActivityResult", "-1");
        LogUtil.e("返回onrequestCode", requestCode + "");
        // Cancelled picker, preview or payment results are ignored, so the selection and button
        // color stay as they were.
        if (resultCode != RESULT_OK)
            return;
        ArrayList<String> photos = null;
        switch (requestCode) {
            case PhotoPicker.REQUEST_CODE:
            case PhotoPreview.REQUEST_CODE:
                if (data != null) {
                    LogUtil.e("photos=", "photos==null" + "___" + requestCode);
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                clearPhotoS();
                if (photos != null) {
                    LogUtil.e("photos.size()=", photos.size() + "");
                    // Inserts the returned paths before the placeholder, e.g. [1] plus [a, b]
                    // becomes [a, b, 1].
                    images.addAll(images.size() - 1, photos);
                }
                mAdapter.notifyDataSetChanged();

                break;
            case GOPAY:
                // Assumes the payment screen returned an Intent; only an "ispay" value of true
                // counts as paid.
                boolean ispay = data.getBooleanExtra("ispay", false);
                LogUtil.e("支付返回", ispay + "");
                if (ispay) {
                    eventFiniPay();
                }
                break;

        }
        // Runs after every result that was OK, so the submit button color follows the current
        // photo count.
        inputListener();
    }

    private void inputListener() {
        // Uses the grey color when only the placeholder remains, otherwise the main color.
        if (images.size() - 1 <= 0) {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.char_color9));
        } else {
            id_btn_submit.setBackgroundColor(OtherUtils.getColor(R.color.main_color));
        }
    }

    private void lookPhoto(ArrayList<String> images) {
        if (images.size() <= 0) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(images)
                .setCurrentItem(0)
                .setShowDeleteButton(false)
                .start(ExpertAttestCertificateActivity.this);
    }

    /**
     * Opens a read-only preview of all chosen photos at the tapped grid position, which lines up
     * with photots because the placeholder is last.
     */
    private void lookPhoto(int curretn) {
        photots.clear();
        for (int i = 0; i < images.size() - 1; i++) {
            photots.add(images.get(i).toString());
        }
        if (photots.size() <= 0) {
            return;
        }
        PhotoPreview.builder()
                .setPhotos(photots)
                .setCurrentItem(curretn)
                .setShowDeleteButton(false)
                .start(ExpertAttestCertificateActivity.this);
    }

    /**
     * 支付完成
     */
    private void eventFiniPay() {
        // Shows the tips view and hides the form and skip action, then tells other EventBus
        // subscribers to close with "关闭页面".
        ViewUtils.showViews(View.VISIBLE, ll_tips);
        ViewUtils.showViews(View.GONE, scroll_view, tv_overall_right);
        EventBus.getDefault().post(new EventFinis("关闭页面"));
    }

    /**
     * 关闭监听
     *
     * @param event
     */
    public void onEventMainThread(EventFinis event) {
        LogUtil.e("关闭监听r", event.getMsg());
        if ("支付成功".equals(event.getMsg())) {
            eventFiniPay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
