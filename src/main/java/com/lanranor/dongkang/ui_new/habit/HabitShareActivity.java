/*
 * Fills a share card inside a ScrollView from the punch record passed in the intent. The share
 * button first requests storage permissions, then takes a snapshot of the ScrollView, writes it as
 * a JPEG and passes the file to ShareBusiness's share panel. The panel's circle option calls back
 * through OnshareCircle into shareCircle, which forwards the same record to SelectGroupActivity.
 * initData sets showTime and hrid, which name the saved file, so it has to run before any share.
 * The activity is on EventBus from initView until onDestroy, and two message strings close it.
 */
package com.lanranor.dongkang.ui_new.habit;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.EventInXiaoZu;
import com.lanranor.dongkang.info_new.PunchRecordingInfo;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MD5Util;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class HabitShareActivity extends BaseActivity implements View.OnLongClickListener,IShareHabitView{


    private  ImageView id_iv_share;
    private  ImageView id_iv_code;
    private ImageView im_fanhui;
    private  ImageView im_share;
    private  TextView tv_title;

    private  ScrollView id_sv_share;
    private  LinearLayout id_ll_share;
    private TextView id_tv_insist_day;
    private TextView id_tv_share_habit;
    private TextView id_tv_share_time;
    private TextView id_tv_share_content;
    private TextView id_tv_share_author;

    private HabitShareActivity mContext;
    private ShareBusiness mShareBusiness;
    private File saveFile;
    private LoadingDialog loadingDialog;
    private PunchRecordingInfo.ObjsBean objsBean;
    private String showTime;
    private String hrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_habit_share);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        loadingDialog = loadingDialog.getLoading(this);
        mContext = HabitShareActivity.this;
        //初始化分享支持类
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);

        im_fanhui = (ImageView) findView(R.id.im_fanhui);
        id_iv_share = (ImageView) findView(R.id.id_iv_share);
        id_iv_code = (ImageView) findView(R.id.id_iv_code);
        im_share = (ImageView)findView(R.id.ib_options);
        // The generic options button is reused as the share button, which is why onClick matches
        // the id ib_options.
        im_share.setImageResource(R.drawable.title_icon_share2x);
        tv_title = (TextView)findView(R.id.tv_title);

        id_sv_share = (ScrollView) findView(R.id.id_sv_share);
        id_tv_insist_day = (TextView) findView(R.id.id_tv_insist_day);
        id_tv_share_habit = (TextView) findView(R.id.id_tv_share_habit);
        id_tv_share_time = (TextView) findView(R.id.id_tv_share_time);
        id_tv_share_content = (TextView) findView(R.id.id_tv_share_content);
        id_tv_share_author = (TextView) findView(R.id.id_tv_share_author);
        id_ll_share = (LinearLayout) findView(R.id.id_ll_share);

        tv_title.setText("健康习惯");
    }



    private void initData() {
        objsBean = getIntent().getParcelableExtra("objsBean");
        String title = getIntent().getStringExtra("title");
        // With no record, the share button and the card are hidden. INVISIBLE keeps their layout
        // space.
        if (objsBean==null){
            LogUtil.e("传过来的","objsBean==null");
            ViewUtils.showViews(View.INVISIBLE, im_share,id_ll_share);
        }else{
            showTime = objsBean.showTime;
            hrid = objsBean.hrid;
            LogUtil.e(TAG+" hrid",hrid);
            // Only the first image is shown. With none, the view is GONE, so it takes no height in
            // the snapshot.
            if (objsBean.imgs!=null && objsBean.imgs.size()>0){
                id_iv_share.setVisibility(View.VISIBLE);
                setShareImage(objsBean.imgs.get(0));
            }else{
                id_iv_share.setVisibility(View.GONE);
            }
            id_tv_share_habit.setText(title);
            id_tv_insist_day.setText("第"+objsBean.days+"天");
            id_tv_share_time.setText(objsBean.showTime);
            id_tv_share_content.setText(objsBean.content);
            id_tv_share_author.setText("by "+objsBean.trueName);
            ViewUtils.showViews(View.VISIBLE, im_share,id_ll_share);
        }
    }

    /**
     * 设置分享图片
     * @param imgUrl
     */
    private void setShareImage(final String imgUrl){
        Glide.with(this).load(imgUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
                // The ratio is width over height, rounded to three decimals. Locale.US makes the
                // decimal separator a dot so Double.valueOf can parse the text. Example: a
                // 1080x720 image gives "1.500", so 1.5.
                double scale = Double.valueOf(df.format(1.0*width/(1.0*height)));
                // Both sizes are pixel values. The display width is the screen width minus a 30dp
                // margin on each side. Example: a 1080px screen at density 3 gives 1080 - 2*90 =
                // 900, and with scale 1.5 the height is 900/1.5 = 600.
                int widthDp = ScreenUtil.getScreenWidth(mContext) - (DensityUtil.dp2px(mContext,30)*2);
                int heightDp = (int) ((1.0*widthDp)/scale);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthDp, heightDp);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = DensityUtil.dp2px(mContext,30);
                id_iv_share.setLayoutParams(params);
                // The Glide bitmap is only measured. ImageUtil.showShareHabit loads the image
                // itself into the resized view.
                ImageUtil.showShareHabit(id_iv_share, imgUrl);
                LogUtil.e(TAG,"网络图片: width " + width + " ;网络图片: height " + height);
                LogUtil.e(TAG,"图片缩放比例 scale "+scale);
                LogUtil.e(TAG,"显示图片: width " + widthDp + " ;显示图片: height " + heightDp);
            }
        });
    }

    /**
     * 对ScrollView截图
     * @return
     */
    private Bitmap shotScrollView() {
        // h adds up the children's heights, which is the full content height and not just the
        // visible part, so scrolled-off content is in the snapshot. createBitmap needs h above
        // zero, so this must run after layout.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < id_sv_share.getChildCount(); i++) {
            h += id_sv_share.getChildAt(i).getHeight();
        }
        // The width comes from the screen and not from the view. RGB_565 has no alpha channel.
        bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(this), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts out black, so this white fill becomes the background wherever the
        // views draw nothing.
        canvas.drawColor(Color.WHITE);
        id_sv_share.draw(canvas);
        return bitmap;
    }

    /**
     * 根据一个bitmap转换为一个文件
     * @param bitmap
     * @return
     * @throws IOException
     */
    public File bitmapSaveFile(Bitmap bitmap) throws IOException {
        File dir = null;
        // Primary external storage is used when it is mounted and not removable; otherwise the
        // app's external cache directory is used. getExternalCacheDir can return null, which the
        // next check turns into an IOException.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) &&!Environment.isExternalStorageRemovable()){
            dir = Environment.getExternalStorageDirectory();
        }else {
            dir = getExternalCacheDir();
        }
        if (dir == null) {
            throw new IOException("external storage unavailable");
        }

        // If the folder cannot be created, the FileOutputStream below throws
        // FileNotFoundException, which is also an IOException.
        File sharePathFile = new File(dir.getAbsolutePath(),"shareHabit");
        if(!sharePathFile.exists()){
            sharePathFile.mkdir();
        }
        // The name is the MD5 of showTime and hrid, so sharing the same record again overwrites
        // the same file rather than adding a new one.
        String imgName = MD5Util.md5(showTime+"-"+hrid);
        LogUtil.e("bitmapSaveFile imgName",imgName);
        final File destF = new File(sharePathFile.getAbsolutePath(),imgName+".jpg");
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destF));
        try {
            // The JPEG is written at quality 50. The finally block closes the stream even when
            // compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
            outputStream.flush();
        } finally {
            outputStream.close();
        }
        return destF;
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
        im_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.ib_options:
                // Storage permissions are requested before every share. Only a grant goes on to
                // shareThreePlatform; a denial is just logged.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                LogUtil.e("保存文件","权限通过");
                                shareThreePlatform();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("保存文件","权限被拒绝");
                            }
                        });
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to UMShareAPI so the share SDK can finish its platform callbacks, but
        // only once ShareBusiness has been set up in initView.
        if (mShareBusiness!=null){
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness!=null){
            mShareBusiness.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // The code-image bitmap is decoded as a QR code with ZXing: ARGB pixels become luminance,
        // HybridBinarizer turns that into a binary image, and QRCodeReader decodes it. The cast
        // requires the drawable to be a BitmapDrawable.
        BitmapDrawable bMap = (BitmapDrawable) id_iv_code.getDrawable();
        Bitmap bitmap = bMap.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] data = new int[width * height];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        RGBLuminanceSource ls = new RGBLuminanceSource(width, height, data);
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(ls));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            // Any decode failure is caught and leaves result null, so no dialog appears.
            result = reader.decode(bb);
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

    /**
     * 扫描二维码提示框
     */
    private void showSelectAlert(final String url) {
        LogUtil.e("showSelectAlert",url);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // Item index 1 opens the decoded text as a URI with ACTION_VIEW. Index 0 only dismisses
        // the dialog.
        final String[] items = {"保存图片","扫二维码"};
        // Because the dialog cannot be cancelled, only an item or the cancel button closes it.
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        Uri uri = Uri.parse(url);
                        Intent intent =new Intent(Intent.ACTION_VIEW, uri);
                        // If no app handles the URI, startActivity throws
                        // ActivityNotFoundException.
                        startActivity(intent);
                        break;
                    default:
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
     * EventBus calls this on the main thread because of its method name. The constant is on the
     * left of equals, so a null message closes nothing.
     */
    public void onEventMainThread(EventInXiaoZu event){
        if ("分享圈子弹窗".equals(event.getMsg())){
            finish();
        }
        if ("返回打卡".equals(event.getMsg())){
            finish();
        }
    }


    /**
     * 分享圈子
     */
    @Override
    public void shareCircle (){
        // The record is passed through as the same "objsBean" Parcelable extra that this activity
        // reads.
        Intent intent = new Intent(this,SelectGroupActivity.class);
        intent.putExtra("objsBean",objsBean);
        startActivity(intent);
    }

    /**
     * 分享 三方平台
     */
    @Override
    public void shareThreePlatform() {
        // The steps run in order: snapshot, save, then open the panel with the saved file. An
        // IOException from saving is logged, and the panel is not opened.
        try {
            Bitmap bitmap = shotScrollView();
            saveFile = bitmapSaveFile(bitmap);
            LogUtil.e(TAG+" 保存的截图文件地址", ""+(saveFile==null?"":saveFile.getAbsolutePath()));
            mShareBusiness.openShareMyPanel(saveFile, new OnshareCircle() {
                @Override
                public void onshareCircle() {
                    HabitShareActivity.this.shareCircle();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG+" shareThreePlatform",e.getMessage());
        }
    }


    /**
     * This callback lets ShareBusiness's panel send its circle option back to this activity.
     */
    public interface OnshareCircle{
        void onshareCircle();
    }

}
