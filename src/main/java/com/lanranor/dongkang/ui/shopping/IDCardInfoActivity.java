/*
 * Collects a person's name, 18-character ID number and two ID card photos, posts them to the
 * server and hands the entry back to the caller. Tapping a photo frame asks for camera and storage
 * permissions and offers camera or gallery. Both choices end in a system crop whose output is
 * watermarked, shown in the front or back ImageView, and uploaded. An upload first fetches a key
 * and token over HTTP, then puts the JPEG bytes to cloud storage, whose reply supplies an
 * accessoryId stored by side in accessoryIds. Complete validates the fields and both ids, builds
 * the save URL, and on success finishes with the entry parcelled as objsEntity.
 */
package com.lanranor.dongkang.ui.shopping;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.IDCardInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info.UserIDInfo;
import com.lanranor.dongkang.utils.Bimp;
import com.lanranor.dongkang.utils.FileUtils;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证信息输入界面
 * json里面包括2个accessoryId
 */
public class IDCardInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each must
     * stay distinct. ADD_SUCCESS also equals 1, but it is a result code, so it does not clash with
     * RESULT_LOAD_IMAGE.
     */
    private static final int TAKE_PICTURE = 0;    //启动相机
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int RESULT_LOAD_IMAGE = 1;  //启动相册
    private static final int SELECTIMG_SEARCH = 3;
    /**
     * Passed to setResult as the result code after a successful save, in place of RESULT_OK (-1).
     */
    private static final int ADD_SUCCESS = 1;//添加成功
    private AlertDialog dialog;
    private View view;
    private String url;
    private IDCardInfo cardInfo;// 保存信息
    /**
     * Server ids of the uploaded photos: index 0 is the front and index 1 the back. Zero means no
     * id yet, which addUserInfo rejects; uploadManager fills a slot when storage replies with an
     * accessoryId.
     */
    private long[] accessoryIds = new long[2];
    /**
     * Read from preferences with default 0, then sent both in the save URL and as the x:uid upload
     * variable.
     */
    private long uid;    //uid
    /**
     * Incremented on each tap of either photo frame, whether or not a photo follows. addUserInfo
     * requires at least 2, alongside two nonzero ids.
     */
    private int checkPhotoNumber;//检测正反面照片的张数
    /**
     * This is read when the crop returns and again when the upload starts. Both use whatever
     * side was tapped last at that moment.
     */
    private boolean isLeft;//判断是左边还是右边

    ImageView ivBack; //返回
    ImageView ivComplete; //完成
    ImageView ivFrontPhoto; //身份证正面 照片
    ImageView ivReversePhoto; //身份证反面 照片

    EditText etName; //姓名
    EditText etIdNumber; //身份证号码
    TextView tvPrompt; //提示
    TextView tvIdReverse; //反面
    TextView tvReversePhoto;//反面
    TextView tvIdFront;//正面
    FrameLayout flFrontPhoto; //身份证正面，整个布局
    FrameLayout flReversePhoto; //身份证反面，整个布局
    private File tempFile;

    private List<UserIDInfo> userIDInfos; //身份证信息
    private UserIDInfo userIDInfo;
    /**
     * Built by addUserInfo and parcelled into the result intent once the server answers.
     */
    private UserIDInfo.BodyEntity.ObjsEntity objsEntity;
    /**
     * Id of an existing card from the launching intent. Null means a new card; otherwise it is
     * sent as idCardId.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_info);
        // initView must run first, because initData and initListener both use the views it looks
        // up.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化布局
     */
    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivComplete = (ImageView) findViewById(R.id.iv_complete);

        ivFrontPhoto = (ImageView) findViewById(R.id.iv_front_photo);
        ivReversePhoto = (ImageView) findViewById(R.id.iv_reverse_photo);

        etName = (EditText) findViewById(R.id.et_name);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);

        tvIdReverse = (TextView) findViewById(R.id.tv_id_reverse);
        tvIdFront = (TextView) findViewById(R.id.tv_id_front);
        flFrontPhoto = (FrameLayout) findViewById(R.id.fl_front_photo);
        flReversePhoto = (FrameLayout) findViewById(R.id.fl_reverse_photo);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        ivComplete.setOnClickListener(this);

        flFrontPhoto.setOnClickListener(this);
        flReversePhoto.setOnClickListener(this);


    }

    /**
     * 获取数据
     */
    private void initData() {
        uid = PrefUtil.getLong("uid", 0, this);
        userIDInfos = new ArrayList<>();
        Intent intent = getIntent();
        // Prefills the fields from the caller's extras. A missing extra is null, and setText then
        // leaves the field empty.
        if (intent != null) {
            String name = intent.getStringExtra("username");
            String IDCardNum = intent.getStringExtra("IDCardNum");
            cardId = intent.getStringExtra("cardId");
            etName.setText(name);
            etIdNumber.setText(IDCardNum);
            Toast.makeText(this, "cardId == "+cardId, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 添加身份证信息
     * 判断信息的完整性和合法性
     */
    private boolean addUserInfo() {
        // The checks run in order and stop at the first failure, each with its own toast. cardInfo
        // and objsEntity are built only when every check passes.
        String name = etName.getText().toString().trim();
        String id_number = etIdNumber.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "亲，姓名不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        // The pattern below accepts exactly 18 characters: 17 digits then one letter or digit. For
        // example, 17 digits followed by X passes, while a 15-digit number fails.
        if (TextUtils.isEmpty(id_number)) {
            Toast.makeText(this, "亲，身份证号码不能为空", Toast.LENGTH_LONG).show();
            return false;
        }

        //18位身份证号码：17位数字加1位校验位
        if (!id_number.matches("\\d{17}[a-zA-Z0-9]")) {
            Toast.makeText(this, "亲，身份证号码输入不合法", Toast.LENGTH_LONG).show();
            return false;
        }
        //如果没传相片。检测
        if (checkPhotoNumber < 2 || accessoryIds[0] == 0 || accessoryIds[1] == 0) {
            // Both slots must be nonzero. An upload still in flight leaves its slot at 0, so
            // complete is refused until storage has replied for both sides.
            Toast.makeText(this, "亲，请上传身份证照片", Toast.LENGTH_LONG).show();
            return false;
        }

        // 保存身份证信息
        cardInfo = new IDCardInfo(
                uid, name + "", id_number + ""
                , accessoryIds[0], accessoryIds[1]);

        //将信息放在intent里面
        objsEntity = new UserIDInfo.BodyEntity.ObjsEntity(2, name, id_number
                , String.valueOf(accessoryIds[0]), String.valueOf(accessoryIds[1]));
        // objsEntity, built above with type 2 and the ids as strings, is what the caller receives.
        // cardInfo holds the same values, with the ids as longs, for the URL.
        Toast.makeText(this, "恭喜你，身份证信息添加成功，么么哒！", Toast.LENGTH_LONG).show();

        return true;
    }

    @Override
    public void onClick(View v) {
        // Back finishes without setting a result. Each photo frame records its side in isLeft
        // before requesting permissions.
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_complete: //完成
                if (!addUserInfo()) return;
                // The post is asynchronous. The result is set and the activity finishes once the
                // server answers; an error is toasted and the screen stays open.
                uploadJsonData(cardInfo);//将数据上传服务器
                break;
            case R.id.fl_front_photo: //正面照片
                isLeft = true;
                // The permission request is asynchronous. The chooser appears only from onGranted,
                // and a denial just logs, leaving the frame unchanged.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ActionSheetDialog();//权限通过后弹出拍照和相册选择框
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
                // Runs right after the request is issued, without waiting for the permission
                // outcome or a photo.
                checkPhotoNumber++;
                break;
            case R.id.fl_reverse_photo: //反面照片
                isLeft = false;
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                ActionSheetDialog();//权限通过后弹出拍照和相册选择框
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg", "设备权限没拿到");
                            }
                        });
                // Shares the counter with the front frame, so two taps on the same side also reach
                // 2.
                checkPhotoNumber++;
                break;
        }
    }

    /**
     * 上传身份证信息
     */
    private void uploadJsonData(IDCardInfo cardInfo) {

        // The base URL is reassigned here because upload also overwrites url.
        url = "https://api.health-shop.example/json/saveIdCard.htm";
        LogUtil.e("IDCardInfo ---", cardInfo.toString());
        // Both branches build the same query; idCardId is appended only when editing an existing
        // card. Only name is URI-encoded. Example: uid 5 and ids 12 and 13 give
        // ?uid=5&name=…&cardNum=…&accessoryId1=12&accessoryId2=13.
        if(cardId == null){
            LogUtil.e("uploadJsonData cardId",""+ cardId );
            url = url + "?uid=" + uid + "&name=" + Uri.encode(cardInfo.name) + "&cardNum=" + cardInfo.cardNum +
                    "&accessoryId1=" + cardInfo.accessoryId1 + "&accessoryId2=" + cardInfo.accessoryId2;
        } else {
            LogUtil.e("uploadJsonData cardId",cardId);
            url = url + "?uid=" + uid + "&name=" + Uri.encode(cardInfo.name) + "&cardNum=" + cardInfo.cardNum +
                    "&accessoryId1=" + cardInfo.accessoryId1 + "&accessoryId2=" + cardInfo.accessoryId2
                    + "&idCardId=" + cardId;
        }

        LogUtil.e("url==", "url==" + url);
        // The response body is only logged, so any answer that reaches onSuccess is treated as a
        // successful save.
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("uploadJsonData result ", result);
                Intent intent = new Intent();
                // The cast requires the entity type to implement Parcelable; otherwise it throws
                // ClassCastException.
                intent.putExtra("objsEntity", (Parcelable) objsEntity);
                setResult(ADD_SUCCESS, intent);
                finish();
            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(IDCardInfoActivity.this, error);
            }
        });
    }


    /**
     * File URI of the camera output. photo() sets it and the TAKE_PICTURE branch hands it to the
     * crop.
     */
    private Uri photoUri;
    private String path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both lead to startPhotoZoom. Only the crop result produces
        // the image that is shown and uploaded.
        switch (requestCode) {
            case TAKE_PICTURE://拍照返回
                if (resultCode == RESULT_OK) {
                    // photoUri is the file photo() asked the camera to write. Any other result
                    // code, such as a cancel, drops the capture.
                    startPhotoZoom(photoUri);
                }
                break;
            case CUT_PHOTO_REQUEST_CODE://裁剪返回
                if (resultCode == RESULT_OK && data != null) {
                    // The watermark drawable goes through Bimp.createFramedPhoto with the crop's
                    // 540x340 size before being drawn over the photo at 0,0.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
                    bitmap = Bimp.createFramedPhoto(540, 340, bitmap, 0);//加水印
                    // The cropped image is read from the last path in drr, which startPhotoZoom
                    // appended before launching the crop, not from data.
                    Bitmap photo = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));//原图
                    photo = IDCardInfoActivity.watermarkBitmap(photo, bitmap);//有水印图

                    // The watermarked image is encoded as quality-100 JPEG bytes for upload. The
                    // same Bitmap is also shown and kept in bmp.
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    byte[] bytes = os.toByteArray();

                    // isLeft picks which ImageView shows the photo. It is read again in
                    // upload to pick the accessoryIds slot.
                    if (isLeft) {
                        photoNumber++;
                        tvIdFront.setVisibility(View.INVISIBLE); //点击之后正面照下面的文字隐藏
                        ivFrontPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivFrontPhoto.setImageBitmap(photo);
                        upload(bytes);
                    } else {
                        photoNumber++;
                        tvIdReverse.setVisibility(View.INVISIBLE); //点击之后反面照下面的文字隐藏
                        ivReversePhoto.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivReversePhoto.setImageBitmap(photo);
                        upload(bytes);
                    }
                    // bmp keeps every processed photo for the life of the activity; nothing in
                    // this class removes entries.
                    bmp.add(photo);
                }
                break;
            case RESULT_LOAD_IMAGE://选择图库图片返回
                if (resultCode == RESULT_OK && data != null) {
                    // A null URI from the gallery is ignored, so nothing is cropped.
                    Uri uri = data.getData();
                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                }
                break;
        }
    }

    /**
     * 剪裁图片
     */
    private void startPhotoZoom(Uri uri) {
        try {
            // The current time, formatted to the second as 14 digits, names the crop output file.
            String timeStr = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
            boolean fileExist = FileUtils.isFileExist("");
            if (!fileExist) {
                FileUtils.createSDDir("");
            }
            // Recorded before the crop starts, so onActivityResult finds the file by taking drr's
            // last entry.
            drr.add(FileUtils.SDPATH + timeStr + ".JPEG");//图片存储路径

            Uri outUri = Uri.parse("file:///sdcard/formats/" + timeStr + ".JPEG");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 540);
            intent.putExtra("aspectY", 340);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 540);
            intent.putExtra("outputY", 340);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false, the crop writes to EXTRA_OUTPUT instead of putting a bitmap
            // in the result intent, which is why the result is read from a file.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * drr holds crop output paths in launch order. bmp holds the watermarked bitmaps produced from
     * them.
     */
    public List<String> drr = new ArrayList<>();
    public List<Bitmap> bmp = new ArrayList<>();
    private static int photoNumber = 0;

    /**
     * 调取照相机拍摄
     */
    public void photo() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // If external storage is not mounted, file stays null and the camera never starts,
            // with no message.
            String state = Environment.getExternalStorageState();
            String PATH = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File file = null;
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file1 = new File(PATH);
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                file = new File(PATH + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                // The camera receives the URI from FileUtils.cameraUri, while photoUri keeps the
                // plain file URI for cropping.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.cameraUri(this, file));
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册获取
     */
    private void fromGallery() {
        // Picks from the shared image collection; the chosen URI arrives under RESULT_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);
    }

    /**
     * 底部弹出拍照和相册选择框
     */
    private void ActionSheetDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        OtherUtils.showAlert(this, stringItems, new OtherUtils.AlertItemClick() {
            @Override
            public void onItemClick(Object Object, int position) {
                // Items are matched by label text, so the labels in stringItems and these
                // comparisons must stay identical.
                if ("从相册中选取".equals(stringItems[position])) {
                    fromGallery();
                } else if ("拍照".equals(stringItems[position])) {
                    photo();
                }
            }
        });
    }


    /**
     * 上传照片
     */
    public void upload(final byte[] bytes) {
        // Copied into the callbacks, so a later tap that changes isLeft does not affect this
        // upload.
        final boolean left = isLeft;
        // Fetches a storage key and upload token for a jpg; buffix and func are sent exactly as
        // written.
        url = "https://api.health-shop.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result,
                        UploadTokenInfo.class);
                // A parse failure only logs, leaving that side's slot at its previous value.
                // Otherwise the first element of body supplies the key and token.
                if (info == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                } else {
                    Log.e("上传的文件key", info.body.get(0).key);
                    uploadManager(bytes, info.body.get(0).key, info.body.get(0).token, left);
                }

            }

            @Override
            public void onError(Exception e, String error) {
                ToastUtil.show(IDCardInfoActivity.this, error);
            }
        });
    }

    /**
     * 上传七牛云
     */
    public void uploadManager(final byte[] bytes, final String key, String token, final boolean left) {
        // Custom x: variables carry uid and the key with the upload. The later UploadOptions
        // arguments pass no mime type, progress handler or cancel signal, and CRC checking is off.
        Map map = new HashMap();
        map.put("x:uid", uid + "");
        map.put("x:path", key);
        Log.e("uid", uid + "");
        Log.e("path", key);
        final UploadOptions opt = new UploadOptions(map, null, false, null, null);
        // A new UploadManager is made for each upload. put returns at once, and complete runs when
        // storage answers.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(bytes, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject res) {
                LogUtil.e("key=", key);
                LogUtil.e("qiniu=", info.toString());
                // A null reply body leaves the slot unchanged.
                if (res == null) {
                    return;
                }
                // A missing or non-integer accessoryId throws JSONException before any slot is
                // written.
                int accessoryId = 0;
                try {
                    accessoryId = res.getInt("accessoryId");
                    Log.i("accessoryId = ", accessoryId + "");
                    // The slot is chosen by the side tapped when the upload started.
                    if (left) {
                        accessoryIds[0] = accessoryId;
                    } else {
                        accessoryIds[1] = accessoryId;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, opt);
    }

    /**
     * 图片加水印
     */
    public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark) {
        // Returns a new ARGB_8888 bitmap the size of src, with the watermark drawn unscaled at the
        // top-left; src itself is not modified. A null src gives null, and a null watermark gives
        // a plain copy of src.
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src

        Paint paint = new Paint();
        if (watermark != null) {
            int ww = watermark.getWidth();
            int wh = watermark.getHeight();
            cv.drawBitmap(watermark, 0, 0, paint);// 在src的左上角画入水印
        }

        // This save is followed at once by restore, so the canvas state is unchanged; the drawing
        // is already in newb.
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存

        cv.restore();// 恢复

        return newb;
    }
}
