/*
 * Builds a check-in poster from the record passed in the launching Intent. The user can type a
 * short caption and swap the background photo, then publish. Publishing runs a fixed chain:
 * storage permission, a 300 ms delayed snapshot of the scroll view saved as a JPEG on external
 * storage, a request for an upload key and token, a Qiniu upload of that file, and a final post of
 * the returned attachment id and caption to one of two endpoints chosen by lockType. The shared
 * loadingDialog opens at the snapshot and is dismissed on the failure branches or after the final
 * post; a successful post broadcasts EventPeerList and returns RESULT_OK with isUp.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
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
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info_new.EventPeerList;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.kotlin.UtilsKtKt;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 用户打完卡的微海报
 */
public class PunchHabitActivity extends BaseActivity implements View.OnLongClickListener, IShareHabitView {


    /**
     * Set to this in initView; used as the Context for size calculations and for the first upload
     * request.
     */
    private PunchHabitActivity mContext;
    private TextView tv_title;
    private ScrollView id_sv_share;
    private TextView id_tv_insist_day;
    private TextView id_tv_share_habit;
    private TextView id_tv_share_time;
    private TextView id_tv_share_author;
    /**
     * Holds the latest poster snapshot written by shareThreePlatform, which then hands it to
     * uploadImage.
     */
    private File saveFile;

    private ShareBusiness mShareBusiness;
    private LinearLayout id_ll_share;
    private ImageView id_iv_code;
    private ImageView id_iv_share;
    private ImageView im_fanhui;
    private String showTime;
    EditText et_con;
    TextView tv_num;
    /**
     * Copied from objsBean; sent under the key "hrid" when lockType is 6 and under "hid"
     * otherwise.
     */
    private String hrid;
    /**
     * Null when the Intent has no "objsBean" extra; initData then hides the publish button, so the
     * publish chain that reads lockType and times cannot be started.
     */
    private PunchRecordingInfo.ObjsBean objsBean;
    private TextView id_tv_share_content;
    View ll_add_img;
    View ll_etc;
    /**
     * Passed to the camera and gallery helpers as a limit of one photo; showPhotos uses only the
     * first path in any case.
     */
    private final int maxPhoto = 1;
    /**
     * Set only when the user picks the camera option, and read back in onActivityResult for
     * request code 1, so it must keep its value between launching the camera and receiving the
     * result.
     */
    File targetFile;
    String PHOTO_FILE_NAME;
    /**
     * The counter shows maxLength minus the text length, e.g. a 4-character caption shows 11; this
     * class itself does not cap the input.
     */
    int maxLength = 15;
    TextView tv_title_alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_share);
        // initView must run first because initData and initListener both write to or attach to the
        // views it looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Paired with unregister in onDestroy; the only handler here is the empty
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mContext = this;

        // 初始化分享
        mShareBusiness = new ShareBusiness();
        // Set up the sharing helper; onDestroy removes this activity as its listener.
        mShareBusiness.initShareConfig(PunchHabitActivity.this);
        //初始化控件
        im_fanhui = (ImageView) this.findView(R.id.im_fanhui);
        id_iv_share = this.findView(R.id.id_iv_share); //分享图片容器
        id_iv_code = this.findView(R.id.id_iv_code);
        tv_title = this.findView(R.id.tv_title);
        id_sv_share = this.findView(R.id.id_sv_share);
        id_tv_insist_day = this.findView(R.id.id_tv_insist_day);
        id_tv_share_habit = this.findView(R.id.id_tv_share_habit);
        id_tv_share_time = this.findView(R.id.id_tv_share_time);
        id_tv_share_content = this.findView(R.id.id_tv_share_content);
        id_tv_share_author = this.findView(R.id.id_tv_share_author);
        id_ll_share = this.findView(R.id.id_ll_share); //分享内容容器
        tv_title.setText("打卡");
        ll_add_img = $(R.id.ll_add_img);
        et_con = (EditText) $(R.id.et_con);
        tv_num = (TextView) $(R.id.tv_num);
        ll_etc = $(R.id.ll_etc);
        tv_title_alarm = $(R.id.tv_title_alarm);
        // The title bar action view becomes the publish button, resized to 54 x 26 dp.
        tv_title_alarm.setText("发布");
        ViewGroup.LayoutParams layoutParams = tv_title_alarm.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, 26);
        layoutParams.width = DensityUtil.dp2px(this, 54);
        tv_title_alarm.setLayoutParams(layoutParams);
        tv_num.setText(maxLength + "");
        // Poster width is the screen width minus a 30 dp margin on each side, and height keeps a
        // 630:640 ratio, e.g. a 1080 px screen at density 3 gives 1080 - 180 = 900 wide and 900 *
        // 640 / 630 = 914 high (integer division).
        int screenWidth = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 30) * 2;
        int screenHeight = screenWidth * 640 / 630;//留底的宽和高
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // This is only the initial size; setShareImage replaces it with the loaded image's own
        // aspect ratio.
        id_iv_share.setLayoutParams(relativeLayout);


    }


    private void initData() {

        Intent intent = getIntent();
        objsBean = intent.getParcelableExtra("objsBean");
        if (objsBean == null) {
            LogUtil.e("传过来的", "objsBean==null");
            // Without a record there is nothing to publish, so the publish button and share
            // container are hidden instead of filled in.
            ViewUtils.showViews(View.INVISIBLE, tv_title_alarm, id_ll_share);
        } else {
            showTime = objsBean.showTime;
            hrid = objsBean.hrid;
            LogUtil.e(TAG + " hrid", hrid);
            // 1，有自定义图片，就显示自定义图片 2，没有自定义图片就显示默认图片
            if (objsBean.randomId != -1) {
                id_iv_share.setVisibility(View.VISIBLE);
                setShareImage(objsBean.randomImg);
            } else {
                id_iv_share.setVisibility(View.VISIBLE);
                id_iv_share.setImageResource(R.drawable.punch_hab_bj);

            }
            // Records with lockType 6 show both day and count, e.g. days 3 and times 2 give "第 3
            // 天第 2 次"; other types show only the day.
            if (objsBean.lockType == 6) {
                id_tv_insist_day.setText("第 " + objsBean.days + " 天第 " + objsBean.times + " 次");
            } else {
                id_tv_insist_day.setText("第 " + objsBean.days + " 天");
            }
            id_tv_share_time.setText(objsBean.showTime);
            // The author name is appended right after "by" with no space.
            id_tv_share_author.setText("by" + objsBean.trueName);
            id_tv_share_habit.setText(objsBean.content);
            ViewUtils.showViews(View.VISIBLE, tv_title_alarm, id_ll_share);
        }
    }

    /**
     * 设置分享图片
     */
    private void setShareImage(final String imgUrl) {
        LogUtil.e(TAG, "图片地址1:" + imgUrl);
        // The bitmap delivered here is used only to read its dimensions; the image itself is put
        // into the view afterwards through ImageUtil.showShareHabit with the same URL or local
        // path.
        Glide.with(this).load(imgUrl)
                .asBitmap()
                .error(R.drawable.punch_hab_bj)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 保存"全部"的图片，包括原始分辨率图片和缩略图。另一个参数ALL_SOURCE只保留原始图片
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // 禁止拉伸，保存非拉伸的图片
                        int width = bitmap.getWidth();// 网络图片的宽度
                        int height = bitmap.getHeight();// 网络高度
                        DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
                        // The width-to-height ratio is rounded to three decimals with US symbols
                        // so Double.valueOf can always parse the result, e.g. 1200 x 900 gives
                        // "1.333".
                        double scale = Double.valueOf(df.format(width * 1.0 / height));
                        int screenWidth = ScreenUtil.getScreenWidth(PunchHabitActivity.this) - DensityUtil.dp2px(PunchHabitActivity.this, 30) * 2;
                        // Height follows the ratio at the poster width, e.g. 900 / 1.333 = 675.16,
                        // truncated to 675, so the image is shown without stretching.
                        int screenHeight = (int) (screenWidth / scale);
                        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                        id_iv_share.setLayoutParams(relativeLayout);
                        // Loads the image into the resized view; the bitmap from this callback is
                        // not reused for display.
                        ImageUtil.showShareHabit(id_iv_share, imgUrl);
                        LogUtil.e(TAG, "图片地址2:" + imgUrl);
                        LogUtil.e(TAG, "网络图片: width" + " " + width + " ;网络图片:" + " height " + height);
                        LogUtil.e(TAG, "网络图片: width" + " " + width + " ;网络图片:" + " height " + height);
                        LogUtil.e(TAG, "图片缩放比例 scale " + scale);
                        LogUtil.e(TAG, "显示图片: width" + " " + screenWidth + " ;显示图片:" + " height " + screenHeight);
                    }
                });
    }

    /**
     * 截取相应的views创建bitmap
     *
     * @return 处理过后的bitmap
     */
    private Bitmap shotScrollView() {
        // Adding up the children's heights gives the full content height, including any part
        // scrolled out of view, so the capture covers the whole poster.
        int h = 0;
        for (int i = 0; i < id_sv_share.getChildCount(); i++) {
            h += id_sv_share.getChildAt(i).getHeight();
        }
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 2000 capture takes about 8.6 MB; the width
        // is the full screen width, not the poster's inset width.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(this), h, Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(bitmap);
        // 设置白色背景
        canvas.drawColor(Color.WHITE);
        // 绘制(ScrollView内部封装了LinearLayout)
        id_sv_share.draw(canvas);
        return bitmap;
    }

    /**
     * 把截屏的view保存成图片
     *
     * @param bitmap
     * @throws IOException
     */
    public File bitmapSaveFile(Bitmap bitmap) throws IOException {
        File sdCardDir;
        //SD卡已挂载且不可移除时取根目录，否则取应用外部缓存目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && !Environment.isExternalStorageRemovable()) {
            sdCardDir = Environment.getExternalStorageDirectory();
        } else {
            sdCardDir = getExternalCacheDir();
        }
        // getExternalCacheDir can return null; the IOException thrown here is caught in
        // shareThreePlatform, which then dismisses the loading dialog.
        if (sdCardDir == null) {
            throw new IOException("external storage unavailable");
        }

        File UpFile = new File(sdCardDir.getAbsolutePath(), "shareHabit");
        if (!UpFile.exists()) {
            // The result of mkdir is not checked; if the folder cannot be created, the
            // FileOutputStream below throws FileNotFoundException, which is also an IOException.
            UpFile.mkdir();
        }
        // The current milliseconds plus a random UUID give each snapshot a distinct name, so
        // earlier files in the folder are never overwritten.
        String imgUuid = System.currentTimeMillis() + UUID.randomUUID().toString();
        LogUtil.e("bitmapSaveFile imgName=", imgUuid);
        File finalFile = new File(UpFile.getAbsolutePath(), imgUuid + ".jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(finalFile));
        try {
            // Quality 100 is maximum JPEG quality; the alpha channel is dropped, which is why the
            // canvas was filled with white.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        return finalFile;
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                PunchHabitActivity.this.finish();
            }
        });
        et_con.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Besides updating the remaining-character counter, each edit is mirrored into the
                // poster's caption TextView, which is what the snapshot captures and what
                // initHttpUp later sends.
                int num = maxLength - s.length();
                tv_num.setText(num + "");
                id_tv_share_content.setText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        tv_title_alarm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //发布
                id_tv_share_content.setVisibility(View.VISIBLE);
                ll_etc.setVisibility(View.GONE);
                ll_add_img.setVisibility(View.GONE);
                // Storage permission is needed because the snapshot is written to external
                // storage; on denial the chain only logs and stops.
                Acp.getInstance(PunchHabitActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {

                            @Override
                            public void onGranted() {
                                LogUtil.e("保存文件", "权限通过");
                                shareThreePlatform(); //保存图片并进行上传
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                                LogUtil.e("保存文件", "权限被拒绝");
                            }


                        });
            }
        });
        ll_add_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for camera and storage permission, then offers camera or gallery.
                showMyDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "resultCode=" + resultCode);
        LogUtil.e(TAG, "requestCode=" + requestCode);
        // Photo results are handled only for RESULT_OK; a cancelled camera or gallery leaves the
        // current poster image as it is.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> mSelectPath = null;
            switch (requestCode) {
                // Camera result: the photo path is rebuilt from targetFile and PHOTO_FILE_NAME,
                // which showMyDialog set before launching the camera; any exception is caught and
                // the image stays unchanged.
                case 1:
                    try {
                        String photoPath = UtilsKtKt.getPhotoPathKt(targetFile, PHOTO_FILE_NAME);
                        mSelectPath = new ArrayList<>();
                        mSelectPath.add(photoPath);
                        showPhotos(mSelectPath);
                        LogUtil.e("相机拍照返回photoPath", photoPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Gallery result: the chosen paths come back in the "SELECTED_PHOTOS" extra, and a
                // missing Intent or extra leaves mSelectPath null and skips the update.
                case 233:
                    // 相册选择返回
                    if (data != null) {
                        mSelectPath = data.getStringArrayListExtra("SELECTED_PHOTOS");

                    }
                    if (mSelectPath != null) {
                        showPhotos(mSelectPath);

                    }
                    break;

            }
        }
        // Every result, whatever its code, is also passed to UMShareAPI so a share started through
        // the Umeng SDK can finish its callback.
        if (mShareBusiness != null) {
            UMShareAPI.get(PunchHabitActivity.this).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (mShareBusiness != null) {
            // Detaches this activity from the sharing helper set up in initView.
            mShareBusiness.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onLongClick(View v) {

        // Assumes the code view holds a BitmapDrawable; its pixels are copied into an int array
        // for ZXing.
        Bitmap bitmap = ((BitmapDrawable) id_iv_code.getDrawable()).getBitmap();

        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // ZXing turns the ARGB pixels into luminance, binarizes them with HybridBinarizer and then
        // tries to read a QR code.
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

        QRCodeReader reader = new QRCodeReader();

        Result result = null;
        try {
            // decode throws when no code is found; the exception is logged, result stays null and
            // no dialog is shown.
            result = reader.decode(bitmap1);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("分享页面长按事件");
        }

        if (result != null) {

            showSelectAlert(result.getText());
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }


    private void showSelectAlert(final String url) {
        LogUtil.e("showSelectAlert", url);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("请选择");

        // Item 0 only closes the dialog; item 1 opens the decoded text as a URI.
        final String[] listItem = new String[]{"保存图片", "扫二维码"};

        // Not cancelable, so the dialog closes only through an item or the cancel button.
        builder.setCancelable(false);

        builder.setItems(listItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        break;
                    case 1:
                        //跳转到二维码界面

                        Uri cont = Uri.parse(url);
                        Intent web = new Intent(Intent.ACTION_VIEW, cont);
                        startActivity(web);
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 分享给圈子
     */
    @Override
    public void shareCircle() {
        // Passes the same check-in record on to the group picker.
        Intent intent = new Intent(this, SelectGroupActivity.class);
        intent.putExtra("objsBean", objsBean);
        startActivity(intent);
    }

    /**
     * 三方分享
     */
    @Override
    public void shareThreePlatform() {
        // The 300 ms delay on the scroll view's handler lets the visibility changes just made in
        // the publish click be laid out and drawn before the capture.
        id_sv_share.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opened here and dismissed either in the catch below or at the end of the
                    // upload and publish chain.
                    loadingDialog.show();
                    Bitmap bitmap = shotScrollView();
                    saveFile = bitmapSaveFile(bitmap);
                    LogUtil.e(TAG + " 保存的截图文件地址", saveFile != null ? ("" + saveFile.getAbsolutePath()) : "");

                    // Only IOException from saving is caught here; later failures are handled
                    // inside uploadImage's callbacks.
                    uploadImage(saveFile); //保存图片并进行上传

                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG + " shareThreePlatform", e.getMessage());
                    loadingDialog.dismiss();
                }
            }
        }, 300);
    }

    private void showMyDialog() {
        // Camera and storage permissions are requested together before either picture source is
        // offered.
        Acp.getInstance(PunchHabitActivity.this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .build(),
                new AcpListener() {

                    @Override
                    public void onGranted() {
                        final String[] listItem = new String[]{"拍照", "从手机相册选择"};
                        OtherUtils.showAlert(PunchHabitActivity.this, listItem, new OtherUtils.AlertItemClick() {

                            @Override
                            public void onItemClick(Object values, int position) {

                                if (position == 0) {
                                    //拍照
                                    targetFile = UtilsKtKt.getTargetFileKt(PunchHabitActivity.this);
                                    PHOTO_FILE_NAME = UtilsKtKt.getPhotoNameKt();
                                    UtilsKtKt.photoKt(PunchHabitActivity.this, targetFile, PHOTO_FILE_NAME, maxPhoto);

                                } else if (position == 1) {
                                    UtilsKtKt.fromGalleryKt(PunchHabitActivity.this, maxPhoto);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        LogUtil.e(permissions.toString(), "权限拒绝");
                    }
                });

    }
    private void showPhotos(ArrayList<String> paths) {
        //显示照片
        if (paths != null && paths.size() > 0) {
            LogUtil.e(TAG, "有照片" + paths.get(0));
            // Only the first selected path is used; setShareImage receives a local file path here
            // instead of a URL.
            setShareImage(paths.get(0));
        } else {
            LogUtil.e(TAG, "没有选择照片");
        }
    }
    public void uploadImage(final File targetFile) {
        // The user id comes from preferences and defaults to 0 when none is stored.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String filename = targetFile.getName();
        // The extension is the text after the last dot, e.g. "1700abc.jpg" gives "jpg"; a name
        // with no dot would give the whole name.
        final String buffix = filename.substring(filename.lastIndexOf(".") + 1);
        LogUtil.e("上传的文件格式", buffix);
        LogUtil.e("传图片3前url", "https://api.example/json/getAppImagesUpToken.htm");
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", buffix);
        params.put("func", "commentImg");
        // The first request sends the extension and the "commentImg" purpose and receives the
        // storage key and upload token.
        HttpUtil.post(mContext, "https://api.example/json/getAppImagesUpToken.htm", params,
                new HttpUtil.OnResultListener() {

                    @Override
                    public void onSuccess(String var) {
                        LogUtil.e("传图片3前result", var);
                        final UploadTokenInfo info = JsonUtil.parseJsonToBean(var, UploadTokenInfo.class);
                        if (info == null) {
                            LogUtil.e(" Json解释失败", "传图片2前Json");
                            loadingDialog.dismiss();
                            return;
                        }
                        // Only the first entry of body is used, for both the storage key and the
                        // token.
                        LogUtil.e("上传的文件key", info.body.get(0).key);
                        Map<String, String> params = new HashMap<>();
                        // Keys starting with "x:" are sent to Qiniu as custom variables carrying
                        // the user id and the storage path.
                        params.put("x:uid", uid + "");
                        params.put("x:path", info.body.get(0).key);

                        LogUtil.e("uid", uid + "");
                        LogUtil.e("path", info.body.get(0).key);
                        // Custom variables only: no MIME type, CRC check off, and no progress or
                        // cancellation handler.
                        UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(targetFile, info.body.get(0).key, info.body.get(0).token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                LogUtil.e("key=", key);
                                LogUtil.e("qiniu=", info.toString());
                                // A null response means the upload failed; otherwise the response
                                // body carries the accessoryId needed for the final post.
                                if (response != null) {
                                    UploadPictureInfo infoUp = JsonUtil.parseJsonToBean(response.toString(), UploadPictureInfo.class);
                                    if (infoUp != null) {
                                        initHttpUp(infoUp.accessoryId);
                                        //发布
                                    } else {
                                       loadingDialog.dismiss();
                                    }

                                } else {
                                    loadingDialog.dismiss();
                                    LogUtil.e("msg", "qiniu图上传失败");
                                }
                            }
                        }, uploadOptions);

                    }

                    @Override
                    public void onError(Exception exception, String string) {
                        LogUtil.e("onError", exception.getMessage());
                        // A failed token request shows the message passed to the callback and ends
                        // the chain.
                        ToastUtil.show(App.getContext(), string);
                        loadingDialog.dismiss();
                    }
                });
    }

    private void initHttpUp(int accessoryId) {
        // The caption is read from the poster TextView, which onTextChanged keeps in step with the
        // input field.
        String conten = id_tv_share_content.getText().toString();
        String url = "";
        // A caption of only whitespace is sent as an empty string; any other caption is sent
        // untrimmed.
        if (conten == null || "".equals(conten.trim())) {
            conten = "";
        }
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("aid", accessoryId);
        param.put("content", conten);
        // lockType 6 uses the newer endpoint with the key "hrid" and replaces an empty caption
        // with a count, e.g. times 2 gives "第2次打卡"; other types use the older endpoint with the
        // key "hid".
        if (objsBean.lockType == 6) {
            //新的锁接口
            param.put("hrid", hrid);
            if (TextUtils.isEmpty(conten)) {
                param.put("content", "第" + objsBean.times + "次打卡");
            }
            url = "https://api.example/json/hotTopicCommentSaveHabitClockType6.htm";

        } else {
            //旧锁的接口
            param.put("hid", hrid);
            url = "https://api.example/json/hotTopicCommentSaveHabit.htm";

        }
        // The loading dialog is usually already open from shareThreePlatform; show is called again
        // here.
        loadingDialog.show();
        HttpUtil.post(this, url, param, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享info", result);
                SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // Only status "1" counts as published and returns a result to the caller; any
                // other reply just closes the screen without setting RESULT_OK.
                if (simpleInfo != null && "1".equals(simpleInfo.status)) {
                    myFinish();
                } else {
                    PunchHabitActivity.this.finish();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception exception, String msg) {

                // On a network error only the dialog is dismissed, so the user stays on the poster
                // screen.
                loadingDialog.dismiss();
            }
        });

    }

    private void myFinish() {
        // Informs other EventBus subscribers that the peer list changed, then returns isUp = true
        // so the launching screen can react.
        EventBus.getDefault().post(new EventPeerList("1"));
        Intent intent = new Intent();
        intent.putExtra("isUp", true);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * greenrobot EventBus 2 needs at least one onEvent method in a class that registers, which
     * this handler supplies; it does nothing.
     */
    public void onEventMainThread(EventInXiaoZu event) {
    }

    public interface OnshareCircle {
        public void onshareCircle();
    }


}
