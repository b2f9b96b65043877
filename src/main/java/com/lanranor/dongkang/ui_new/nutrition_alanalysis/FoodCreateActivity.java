/*
 * Creates a custom food record from a name, an optional weight and heat pair, and an optional
 * photo, then posts it to the server. Photo selection runs as a chain: a permission request, a
 * choice dialog, capture or gallery pick through TakePhoto, then a two-step upload that first
 * fetches an upload key and token from the server and then sends the compressed file with the
 * Qiniu UploadManager. The upload callback stores the returned accessoryId in mAccessoryId. The
 * remove button resets it to 0, and the submit handler reads it to decide whether to attach the
 * image.
 */
package com.lanranor.dongkang.ui_new.nutrition_alanalysis;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lanranor.dongkang.info_new.EventInNutritional;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.utils.takephoto.CustomHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.TResult;
import org.json.JSONObject;

public class FoodCreateActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    /**
     * Taken from the launching Intent; timeDate is sent as the "day" field of the create request.
     */
    String timeDate;
    String timeDateMD;
    /**
     * Meal or record type from the "datatype" extra, defaulting to 0 when absent, and sent as
     * "type".
     */
    int datatype;
    EditText et_name;
    EditText et_weight;
    EditText et_heat;
    TextView tv_right_ok;
    RelativeLayout rl_fanhui;
    TextView tv_Overall_title;
    RelativeLayout rl_photo;
    RelativeLayout ll_img;
    ImageView tv_quchu_img;
    ImageView im_loge;

    /**
     * 0 means no uploaded image; any other value is the server's accessory id from the last
     * successful upload.
     */
    private int mAccessoryId = 0;
    /**
     * Created lazily by getTakePhoto so every caller shares one instance bound to this activity.
     */
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_create);
        initView();
        initListener();
    }

    /**
     * The preview container ll_img starts invisible and is only shown after an image upload
     * succeeds.
     */
    protected void initView() {
        this.timeDate = getIntent().getStringExtra("timeDate");
        this.timeDateMD = getIntent().getStringExtra("timeDateMD");
        this.datatype = getIntent().getIntExtra("datatype", 0);
        TAG = "创建食物";
        rl_photo = (RelativeLayout) $(R.id.rl_photo);
        et_name = (EditText) $(R.id.et_name);
        et_weight = (EditText) $(R.id.et_weight);
        et_heat = (EditText) $(R.id.et_heat);
        tv_right_ok = (TextView) $(R.id.tv_right_ok);
        rl_fanhui = (RelativeLayout) $(R.id.rl_fanhui);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        ll_img = (RelativeLayout) $(R.id.ll_img);
        im_loge = (ImageView) $(R.id.im_loge);
        tv_quchu_img = (ImageView) $(R.id.tv_quchu_img);
        tv_right_ok.setText("完成");
        ViewUtils.showViews(View.VISIBLE, tv_right_ok);
        ViewUtils.showViews(View.INVISIBLE, ll_img);
        tv_Overall_title.setText(TAG);
    }

    private void initListener() {

        // Removing the image zeroes mAccessoryId so the next submit omits accessoryId, then resets
        // the preview drawable and hides it.
        tv_quchu_img.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mAccessoryId = 0;
                im_loge.setImageResource(R.drawable.error);
                ViewUtils.showViews(View.INVISIBLE, ll_img);
            }
        });
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        rl_photo.setOnClickListener(new NoDoubleClickListener(100) {
            @Override
            public void onNoDoubleClick(View v) {
                openPhoto();
            }
        });
        // Name is required, and weight and heat must be both filled or both empty; for example
        // weight "200" with heat "" shows the heat prompt and sends nothing.
        tv_right_ok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String name = et_name.getText().toString();
                String weight = et_weight.getText().toString();
                String heat = et_heat.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(App.getContext(), "食物名称不能为空");
                    return;
                }
                Map map = new HashMap();
                map.put("uid", uid);
                map.put("name", name);
                map.put("type", datatype);
                map.put("day", timeDate);
                if (TextUtils.isEmpty(weight)) {
                    weight = "";
                }
                if (TextUtils.isEmpty(heat)) {
                    heat = "";
                }
                if (TextUtils.isEmpty(heat) && !TextUtils.isEmpty(weight)) {
                    ToastUtil.show(App.getContext(), "请输入热量");
                    return;
                }
                if (TextUtils.isEmpty(weight) && !TextUtils.isEmpty(heat)) {
                    ToastUtil.show(App.getContext(), "请输入重量");
                    return;
                }
                // Heat goes to the server under the key "cRatio"; when both fields are blank,
                // empty strings are sent for weight and cRatio.
                map.put("weight", weight);
                map.put("cRatio", heat);
                // accessoryId is only included when an upload has succeeded and the image was not
                // removed since.
                if (mAccessoryId != 0) {
                    map.put("accessoryId", mAccessoryId);
                }
                createHttp(map);
            }
        });
    }

    /**
     * Posts the form to addCustomFood; only a parsed response with status "1" closes the screen,
     * while any other status, unparseable body or error just dismisses the loading dialog and
     * leaves the form open for another try.
     */
    public void createHttp(Map map) {
        loadingDialog.show();
        String basePath = "https://api.foodapp.example/json/addCustomFood.htm";
        LogUtil.e(TAG,basePath);
        HttpUtil.post(FoodCreateActivity.this, basePath, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e(TAG + "-3-", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    if ("1".equals(info.status)) {
                        // Notifies EventBus subscribers with the "FoodCreate" tag before finishing
                        // so other screens can react to the new food.
                        EventBus.getDefault().post(new EventInNutritional("FoodCreate"));
                        ToastUtil.show(App.getContext(), info.msg);
                        finish();
                    }
                }
            }

            @Override
            public void onError(Exception e, String json) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 打开相机相册
     */
    private void openPhoto() {
        // Camera and storage permissions must all be granted before the choice dialog opens; a
        // denial is only logged and nothing else happens.
        Acp.getInstance(FoodCreateActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        actionSheetDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });
    }

    /**
     * 打开相机相册选择
     */
    private void actionSheetDialog() {
        // The handler picks the action by comparing the chosen label, so these strings and the
        // comparisons below must stay in sync.
        final String stringItems[] = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(FoodCreateActivity.this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object tag, int which) {
                if ("从相册中选取".equals(stringItems[which])) {
                    // Both branches configure CustomHelper identically before opening the gallery
                    // or the camera with the shared TakePhoto instance.
                    CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(1024 * 1024, 1000, 1000).choosePhoto(getTakePhoto());
                } else if ("拍照".equals(stringItems[which])) {
                    // Taking a picture is offered only when FileUtils reports an SD card;
                    // otherwise a toast is shown and no camera is opened.
                    if (FileUtils.hasSDCard()) {
                        CustomHelper.getInstance().set_cWidth_cHeight(1, 1).set_zMaxSize_zWidth_zHeight(1024 * 1024, 1000, 1000).takePictures(getTakePhoto());
                    } else {
                        ToastUtil.show(App.getContext(), "没有SD卡");
                    }
                }
            }
        });
    }

    /**
     * The activity is passed as the result listener, so takeSuccess, takeFail and takeCancel here
     * receive the outcome.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.e(TAG, "onSaveInstanceState");
        // TakePhoto saves its own pending-capture state, so a result can still be handled if the
        // activity is recreated while the camera is open.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed file, not the original, is what gets uploaded and later previewed.
        final String path = result.getImage().getCompressPath();
        LogUtil.e(TAG, "ncl裁剪成功1：" + path);
        upload(path);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LogUtil.e(TAG, "ncl裁剪失败:" + msg);
    }

    @Override
    public void takeCancel() {
        LogUtil.e(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded first so TakePhoto can finish a capture or pick and call
        // takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Step one asks the server for an upload key and token for a jpg; step two uploads the local
     * file to Qiniu under that key, and the server's reply supplies the accessoryId.
     */
    public void upload(final String path) {
        String url = "https://api.foodapp.example/json/getAppImagesUpToken.htm";
        LogUtil.e("传图片前url", url);
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("buffix", "jpg");
        maps.put("func", "commentImg");
        // Dialog calls are wrapped in runOnUiThread so they run on the main thread whichever
        // thread calls upload or the callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
        HttpUtil.post(FoodCreateActivity.this, url, maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                // A response that fails to parse ends the upload with a toast; mAccessoryId keeps
                // its previous value.
                if (info == null) {
                    LogUtil.e(" Json解释失败", "传图片前Json");
                    ToastUtil.showL(App.getContext(), "上传失败");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                    return;
                }
                // The first element of body supplies both the storage key and the token for this
                // single file.
                LogUtil.e("上传的文件key", info.body.get(0).key);
                Map<String, String> params = new HashMap<String, String>();
                // Qiniu passes parameters prefixed with "x:" through as custom variables, here the
                // user id and the storage key.
                params.put("x:uid", uid + "");
                params.put("x:path", info.body.get(0).key);
                LogUtil.e("uid", uid + "");
                LogUtil.e("path", info.body.get(0).key);
                // No mime type, CRC check, progress handler or cancellation signal is set; only
                // the custom parameters are used.
                UploadOptions options = new UploadOptions(params, null, false, null, null);
                UploadManager uploadManager = new UploadManager();
                uploadManager.put(path, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        LogUtil.e("key=", key);
                        LogUtil.e("qiniu=", info.toString());
                        // The dialog is dismissed on every completion, before the response is
                        // examined.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                        if (response != null) {
                            UploadPictureInfo uploadInfo = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                            // The reply is ignored when it cannot be parsed, or when both key and
                            // height are empty; the preview then stays hidden and mAccessoryId is
                            // unchanged.
                            if (uploadInfo == null || (TextUtils.isEmpty(uploadInfo.key) && TextUtils.isEmpty(uploadInfo.height))) {
                                return;
                            }
                            // Saved for the submit handler, which adds it to the create request as
                            // accessoryId.
                            mAccessoryId = uploadInfo.accessoryId;
                            LogUtil.e(TAG + "msg", "图上传成功" + mAccessoryId);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // The preview loads the local compressed file rather than
                                    // downloading the uploaded copy.
                                    ImageUtil.showLocal(im_loge, path);
                                    ViewUtils.showViews(View.VISIBLE, ll_img);
                                }
                            });
                        } else {
                            LogUtil.e("msg", "图上传失败");
                        }
                    }
                }, options);
            }

            @Override
            public void onError(Exception e, String json) {
                loadingDialog.dismiss();
            }
        });
    }
}
