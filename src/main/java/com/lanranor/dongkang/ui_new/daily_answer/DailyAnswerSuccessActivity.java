/*
 * Fetches one daily-question result, identified by the lid in the intent and the stored uid, and
 * builds a shareable picture of it. The screen starts hidden; initHttp posts the request, and its
 * success callback passes the parsed data to initData, which fills the texts, picks the right or
 * wrong layout and reveals the root. Tapping share first requests storage permission, then renders
 * rl_qz_view to a bitmap, writes it as a JPEG named from showTime and lid, and opens the
 * ShareBusiness panel with that file. mShareBusiness is created in initView and cleared in
 * onDestroy.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.DailyAnswerSuccessInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MD5Util;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ScreenUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 每日一答，答题成功后，跳转的结果
 */
public class DailyAnswerSuccessActivity extends BaseActivity {

    /**
     * Close control, bound as a plain View; a click finishes the activity.
     */
    View im_fanhui;
    RelativeLayout root_view;
    TextView tv_add_fen,tv_great,tv_success,tv_qkds,tv_msg,tv_time;
    View rl_qz_view;
    /**
     * lid is read from the "lid" extra and sent to the server; showTime is filled by initData.
     * Both feed the screenshot file name.
     */
    String lid,showTime;
    /**
     * Most recent screenshot file given to ShareBusiness.
     */
    private File saveFile;
    private ShareBusiness mShareBusiness;
    TextView tv_share;
    LinearLayout rl_right,ll_erron;
    TextView tv_right_name,tv_right_jifen,tv_right_time;
    ImageView im_1;
    ImageView im_2;
    boolean isShow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar=false;
        setContentView(R.layout.activity_daily_answer_success);
        setLayoutStatusTranslucent();
        // Views and lid must be set before initHttp, whose callback writes into those views.
        initView();
        initHttp();
        initListener();
    }

    private void initView() {
        mShareBusiness = new ShareBusiness();
        // Undone by removeListener(this) in onDestroy.
        mShareBusiness.initShareConfig(this);
        lid=getIntent().getStringExtra("lid");
        im_fanhui= $(R.id.im_fanhui);
        root_view= $(R.id.root_view);
        tv_add_fen= $(R.id.tv_add_fen);
        tv_great= $(R.id.tv_great);
        tv_success= $(R.id.tv_success);
        tv_qkds= $(R.id.tv_qkds);
        tv_msg= $(R.id.tv_msg);
        tv_time= $(R.id.tv_time);
        tv_share= $(R.id.tv_share);
        rl_qz_view= $(R.id.rl_qz_view);
        ll_erron= $(R.id.ll_erron);
        rl_right= $(R.id.rl_right);
        tv_right_name= $(R.id.tv_right_name);
        tv_right_jifen= $(R.id.tv_right_jifen);
        tv_right_time= $(R.id.tv_right_time);
        im_2= $(R.id.im_2);
        im_1= $(R.id.im_1);
        TAG="答题成功";
        // The root stays invisible until initData finds at least one body entry.
        ViewUtils.showViews(View.INVISIBLE,root_view);
    }
    /**
     * Parsed reply; share clicks are ignored while it is null.
     */
    DailyAnswerSuccessInfo dailyAnswerSuccessInfo;
    private void initHttp() {
        // Defaults to 0 when no uid is stored.
        long uid = PrefUtil.getLong("uid",0,this);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("lid",lid);
        // The dialog is dismissed in both callbacks, so it never stays up after the request ends.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.health-app.example/json/dailyShare.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG, result);
                dailyAnswerSuccessInfo = JsonUtil.parseJsonToBean(result, DailyAnswerSuccessInfo
                        .class);
                // A null parse falls back to SimpleInfo, whose msg is toasted only when status
                // equals "0"; other statuses show nothing.
                if(dailyAnswerSuccessInfo==null){
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    if(simpleInfo!=null&&simpleInfo.status.equals("0")){
                        ToastUtil.show(App.getContext(),simpleInfo.msg);
                    }
                }else {
                    initData(dailyAnswerSuccessInfo);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String result) {
                loadingDialog.dismiss();
            }
        });
    }
    private void initData(DailyAnswerSuccessInfo dailyAnswerSuccessInfo) {
        // Requires a non-empty body and reads only its first entry; otherwise the screen stays
        // hidden.
        if (dailyAnswerSuccessInfo != null&&dailyAnswerSuccessInfo.body!=null&&dailyAnswerSuccessInfo.body.size()!=0) {
            DailyAnswerSuccessInfo.BodyBean myInfo = dailyAnswerSuccessInfo.body.get(0);
            showTime=myInfo.time;
            // Shown with a leading plus, e.g. score 10 becomes "+10".
            tv_add_fen.setText("+"+myInfo.score);
            tv_great.setText(myInfo.titleEn1);
            tv_success.setText(myInfo.titleEn2);
            tv_qkds.setText(myInfo.titleCh);
            tv_msg.setText(myInfo.msg);
            tv_time.setText(myInfo.time);
            ImageUtil.show_no_img(im_1,myInfo.subjectImg);
            //正确
            if(myInfo.rightWrong==1){
                ViewUtils.showViews(View.VISIBLE,rl_right);
                ViewUtils.showViews(View.GONE,ll_erron);
                String trueName=myInfo.trueName;
                String nameMsg = "恭喜 " + trueName + " 闯关成功";
                // Colours trueName inside the message, e.g. for "A" the text is "恭喜 A 闯关成功" with
                // "A" highlighted; a null result falls back to the uncoloured text.
                SpannableStringBuilder highlight = OtherUtils.getHighlight(nameMsg, trueName, OtherUtils.getColor(R.color
                        .char_color_fc4a5c));
                if(highlight!=null){
                    tv_right_name.setText(highlight);
                }else {
                    tv_right_name.setText(nameMsg);
                }
                tv_right_jifen.setText("+"+myInfo.score);
                tv_right_time.setText(myInfo.time);
                im_2.setImageResource(R.drawable.daily_share_dui);
            }else {//错误
                ViewUtils.showViews(View.VISIBLE,ll_erron);
                im_2.setImageResource(R.drawable.daily_share_cuo);
            }
            isShow=true;
            ViewUtils.showViews(View.VISIBLE,root_view);
        }
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv_share.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View view) {
                // Does nothing once onDestroy has cleared ShareBusiness or before a response has
                // been parsed.
                if (mShareBusiness != null){
                    if (dailyAnswerSuccessInfo != null){
                        // Read and write storage permissions are needed because the screenshot is
                        // saved to external storage; denial just logs.
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                                .permission.READ_EXTERNAL_STORAGE};
                        Acp.getInstance(DailyAnswerSuccessActivity.this).request(new AcpOptions.Builder()
                                .setPermissions(permissions).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                shareTo();
                            }
                            @Override
                            public void onDenied(List<String> permissions) {
                                LogUtil.e("msg","设备权限没拿到");
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     *
     * 分享
     *
     */
    private void shareTo() {
        try {
            // Draws, saves, then sets the content and opens the panel; an IOException from saving
            // stops before the panel opens.
            saveFile = bitmapSaveFile(shotScrollView());
            LogUtil.e(TAG + " 保存的截图文件地址", saveFile != null?"" +  saveFile.getAbsolutePath() : "");
            mShareBusiness.setContent(saveFile);
            mShareBusiness.openSharePanel();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG + " shareThreePlatform", e.getMessage());
        }
    }

    public File bitmapSaveFile(Bitmap bitmap) throws IOException {
        File baseDir;
        // Prefers the external storage root when it is mounted and non-removable, otherwise the
        // app's external cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
                !Environment.isExternalStorageRemovable()) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = getExternalCacheDir();
        }
        // Made on first use.
        File saveDir = new File(baseDir.getAbsolutePath(), "shareHabit");
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // Hashing showTime, "-" and lid gives one fixed name per result, e.g. "T-7" for time "T"
        // and lid "7", so repeated shares overwrite one file.
        String imgName=MD5Util.md5(showTime+"-"+lid);
        LogUtil.e("bitmapSaveFile imgName",imgName);
        File saveFile = new File(saveDir.getAbsolutePath(), imgName + ".jpg");
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
        try {
            // Quality 60 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            bos.flush();
        } finally {
            // Closed in finally so the file handle is released even when writing fails; the
            // IOException still propagates.
            bos.close();
        }
        return saveFile;
    }

    // 将分享区域绘制成一屏大小的图片
    private Bitmap shotScrollView() {
        int height;
        int h = OtherUtils.getScreenHeight(this);
        height = h;
        // Screen-sized, 2 bytes per pixel with ARGB_4444; e.g. 1080×1920 is about 4.1 MB.
        Bitmap bitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(this), height, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        // White background so uncovered areas are not transparent.
        canvas.drawColor(Color.WHITE);
        // Draws rl_qz_view at the top-left; content taller than the screen is clipped.
        rl_qz_view.draw(canvas);
        return bitmap;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareBusiness != null) {
            // Forwards results to UMShareAPI for share callbacks while ShareBusiness is still set.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareBusiness != null) {
            // Once this is null, share clicks and onActivityResult no longer use the share
            // library.
            mShareBusiness.removeListener(this);
            mShareBusiness = null;
        }
    }
}
