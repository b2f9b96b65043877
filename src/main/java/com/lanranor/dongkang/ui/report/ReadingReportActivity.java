/*
 * Collects a report questionnaire made of two tag groups loaded from the server, a note of up to
 * 140 characters and a grid of photos. For a first submission, the choices are checked and passed
 * in a ReportInfo to ReportSubmitActivity. For a resubmission (isAgain), the earlier answers are
 * fetched and filled in. New local photos are then compressed and uploaded one by one, and once
 * every upload has returned an id, handler message 8 posts an update URL. Nearly all of this needs
 * mInfo, which only exists after initHttp succeeds.
 */
package com.lanranor.dongkang.ui.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.EventReportList;
import com.lanranor.dongkang.info.LibSheetInfo;
import com.lanranor.dongkang.info.ReportInfo;
import com.lanranor.dongkang.info.ReportReviewAdminInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.ui.adapter.report.ImageAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogReportIllustrate;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.CommonEditText;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * All form state lives in fields that the HTTP callbacks, the upload completion handler and
 * myHandler read and write.
 */
public class ReadingReportActivity extends BaseActivity  {

    private ImageView im_fanhui,im_share;

    private TagFlowLayout id_fl_label1,id_fl_label2;//流式布局

    private CommonEditText id_common_et; //自定义文本输入框

    private Button id_btn_submit_record;//提交

    private TextView tv_Overall_title, tv_num;

    private ImageAdapter mAdapter;

    private GridView grid_view;

    /**
     * Grid contents. String entries are local file paths or earlier uploaded URLs, told apart by
     * containing "http". An Integer 1 marks the add-photo button, and new entries are inserted at
     * size()-1 so the marker stays last.
     */
    private List<Object> images = new ArrayList<>();

    /**
     * Compressed files whose upload succeeded; deleteFile removes them from disk after the
     * submission is sent.
     */
    private List<File> files = new ArrayList<>();

    public static final int maxPhotot = 9;

    /**
     * Request code for ReportSubmitActivity, whose result can close this screen.
     */
    private final static int SETING1 = 11;

    /**
     * Payload for a first submission. Its lists are created in initView and refilled on every
     * submit press.
     */
    private ReportInfo reportInfo;

    /**
     * Label options parsed from libSheetInfo; only body.get(0) is ever read. It stays null until
     * initHttp succeeds, and until then submit presses return early.
     */
    LibSheetInfo mInfo;

    private ScrollView id_sv_report;//问券

    TagAdapter id_fl_label1_Adapter;//标签适配器

    TagAdapter id_fl_label2_Adapter;//标签适配器

    LoadingDialog loadingDialog;

    /**
     * Read from the intent extra "isAgain". It chooses between the fill-in-and-resubmit flow and a
     * fresh submission.
     */
    boolean isAgain; //判断是否重新提交

    /**
     * id names the earlier submission in the fill-in and update URLs; err is the text shown in
     * tv_msg.
     */
    String id, err;//判断是否重新提交回填使用

    /**
     * Accessory ids returned by this round's uploads. When its size reaches
     * reportInfo.photos.size(), the final post is triggered.
     */
    List<Integer> imageIds = new ArrayList<>();//图片返回id

    /**
     * Defaults to -1, and is echoed back in EventReportList after a successful resubmission.
     */
    private int mPosition = -1;

    /**
     * Forwarded unchanged to ReportSubmitActivity.
     */
    boolean isList;

    LinearLayout ll_bohui;

    TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_report);
        initView();
        initHttp();
        initListener();
    }

    /**
     * 加载解读报告问卷的的Http
     */
    private void initHttp() {
        // The dialog is dismissed in both callbacks. A parse failure only logs, so mInfo stays
        // null and the form is never revealed.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.report-app.example/json/libSheetInfo.htm", new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("报告标签result", result);
                mInfo = JsonUtil.parseJsonToBean(result, LibSheetInfo.class);
                if (mInfo != null) {
                    initData();
                } else {
                    LogUtil.e("报告标签", "Json解析失败");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    private void initView() {
        // Every intent extra is read before the views are built, because isAgain decides whether
        // ll_bohui is shown.
        loadingDialog = LoadingDialog.getLoading(this);
        isAgain = getIntent().getBooleanExtra("isAgain", false);
        id = getIntent().getStringExtra("id");
        err = getIntent().getStringExtra("err");
        mPosition = getIntent().getIntExtra("position", -1);
        isList = getIntent().getBooleanExtra("isList", false);
        LogUtil.e("重新提交isAgain", isAgain + "");
        LogUtil.e("重新提交isAgain", isAgain + "");
        LogUtil.e("重新提交ID", id);
        LogUtil.e("重新提交position", mPosition + "");
        // The ReportInfo lists are created empty here, so later clear() and add() calls never meet
        // null.
        reportInfo = new ReportInfo();
        reportInfo.labels1 = new ArrayList<>();
        reportInfo.labels2 = new ArrayList<>();
        reportInfo.labels1ID = new ArrayList<>();
        reportInfo.labels2ID = new ArrayList<>();
        reportInfo.photos = new ArrayList<>();
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("解读报告");
        grid_view = (GridView) $(R.id.grid_view);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        im_share = (ImageView) $(R.id.im_share);
        id_fl_label1 = (TagFlowLayout) $(R.id.id_fl_label1);
        id_fl_label2 = (TagFlowLayout) $(R.id.id_fl_label2);
        id_common_et = (CommonEditText) $(R.id.id_common_et);
        // Caps the note at 140 characters; tv_num shows the current length through the listener
        // set in initListener.
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        id_common_et.setFilters(filters);
        id_common_et.setHint("请补充说明");
        id_btn_submit_record = (Button) $(R.id.id_btn_submit_record);
        id_sv_report = (ScrollView) $(R.id.id_sv_report);
        // The questionnaire stays hidden until initData (new report) or initDataHuiTian (fill-in)
        // makes it visible.
        id_sv_report.setVisibility(View.GONE);
        ll_bohui = (LinearLayout) $(R.id.ll_bohui);
        tv_msg = (TextView) $(R.id.tv_msg);
        //设置说明按钮
        im_share.setImageResource(R.drawable.wenjuan_note);
        im_share.setVisibility(View.VISIBLE);
        tv_num = (TextView) $(R.id.tv_num);
        //绑定图片
        grid_view.setNumColumns(3);//3列
        if (isAgain) {
            ll_bohui.setVisibility(View.VISIBLE);
            tv_msg.setText(err);
        } else {
            ll_bohui.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live list, not a copy, so any caller sees and changes the same entries as this
     * activity.
     */
    public List<Object> getImages() {
        return images;
    }

    /**
     * Removes grid entry i. For a new report, the same index is also removed from
     * reportInfo.photos, so both lists must hold the photos in the same order. For a resubmission,
     * a URL entry also drops index i from the parallel lists imgIds_ht and imgs_ht, so sendPost no
     * longer sends that id. Local paths need no extra bookkeeping, because photos is rebuilt on
     * submit.
     */
    public void dleImages(int i) {
        if (!isAgain) { //非重新提交
            reportInfo.photos.remove(i);
        } else {
            // Only URL entries have ids in imgIds_ht; local paths picked after the fill-in are
            // skipped here.
            if (images.get(i) instanceof String) {
                if (((String) images.get(i)).contains("http")) {
                    LogUtil.e("删除缓存的图片ID", String.valueOf(imgIds_ht.get(i)));
                    imgIds_ht.remove(i);//ID也移除
                    imgs_ht.remove(i);//地址也移除
                }
            }
        }
        images.remove(i);
    }

    public void clearPhotoS() {
        // Resets the grid to just the add-button marker, the Integer 1 that later insertions keep
        // last.
        images.clear();
        images.add(1);
    }

    private void initData() {
        // Must run only after mInfo is parsed, because the tag adapters read mInfo.body.get(0).
        setReportReason();
        // Seeds the grid with the marker before the adapter is created, so the add button is
        // present from the first draw.
        images.add(1);
        mAdapter = new ImageAdapter(this, images);
        grid_view.setAdapter(mAdapter);
        id_btn_submit_record.setVisibility(View.VISIBLE);
        //未勾选过且非重新提交时显示说明
        if (!PrefUtil.getBoolean("isGou", false, App.getContext()) && !isAgain) {
            showShuoMing();
        }
        if (isAgain) {
            //设置回填
            initHttpHuiTian();
        } else {
            id_sv_report.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置报告标签Adapter
     */
    private void setReportReason() {
        // Both groups use the same item layout. The adapter position is the index into libr or
        // libq, and that is how selected positions map back to mid values on submit.
        id_fl_label1_Adapter = new TagAdapter<LibSheetInfo.LibrBean>(mInfo.body.get(0).libr) {
            @Override
            public View getView(FlowLayout parent, int position, LibSheetInfo.LibrBean librBean) {
                TextView tv = (TextView) View.inflate(ReadingReportActivity.this, R.layout.report_reason_item, null);
                tv.setText(librBean.name);
                return tv;
            }
        };
        id_fl_label1.setAdapter(id_fl_label1_Adapter);
        id_fl_label2_Adapter = new TagAdapter<LibSheetInfo.LibqBean>(mInfo.body.get(0).libq) {
            @Override
            public View getView(FlowLayout parent, int position, LibSheetInfo.LibqBean libqBean) {
                TextView tv = (TextView) View.inflate(ReadingReportActivity.this, R.layout.report_reason_item, null);
                tv.setText(libqBean.name);
                return tv;
            }
        };
        id_fl_label2.setAdapter(id_fl_label2_Adapter);
    }

    /**
     * Set once the keyboard-open scroll has run and cleared when the keyboard closes, so each
     * opening scrolls only once.
     */
    boolean isShow = false;

    private void initListener() {

        //监听输入框打开和关闭,来回调整滑动
        final View id_root_view = findViewById(R.id.id_ll_report);
        // Treats the keyboard as open when the root view is taller than this layout by more than
        // 200 dp. Example: root 2000 px and layout 1100 px give 900, which is above 600 px at
        // density 3, so the scroll is scheduled.
        id_root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View root = id_root_view.getRootView();
                int v = root.getHeight() - id_root_view.getHeight();
                LogUtil.e("initListener", v + "");
                if (v > DensityUtil.dp2px(ReadingReportActivity.this, 200.0F)) {
                    LogUtil.e("initListener", "键盘打开了" + id_root_view.getHeight());
                    if (isShow) {
                        return;
                    }
                    // The scroll runs 11 ms later on myHandler, and isShow is set inside that
                    // runnable.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShow = true;
                            id_sv_report.smoothScrollBy(0, DensityUtil.dp2px(ReadingReportActivity.this, id_root_view.getHeight()));
                        }
                    }, 11);
                } else {
                    isShow = false;
                    LogUtil.e("initListener", "键盘关闭了");
                }
            }
        });

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Ignores presses until mInfo has loaded. A resubmission uploads its new images and
        // finishes through myHandler; a new report is checked here and handed on to
        // ReportSubmitActivity.
        id_btn_submit_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfo == null) {
                    return;
                }
                if (isAgain) {
                    LogUtil.e("备注==", "重新提交");
                    // At least one image must remain in the grid: a local path or a kept history
                    // image. reportInfo.photos is then rebuilt to hold only the local paths that
                    // still need uploading, and imageIds is reset to count only this round's uploads.
                    if (images.size() > (images.contains(1) ? 1 : 0)) {//只要是以前的保留的图片,或新上传的,或编辑重新上传的
                        reportInfo.photos.clear();
                        imageIds.clear();
                    } else {
                        ToastUtil.show(App.getContext(), "至少上传一张图片");
                        return;
                    }
                    //加入本地图片
                    int count = 0;
                    // Example: images [url, /sdcard/a.jpg, 1] skips the Integer marker and the
                    // URL, so only a.jpg is uploaded and count ends at 1.
                    for (Object image : images) {
                        if (!(image instanceof String)) { //判断是否添加图片按钮，不是才加入本地图片
                            continue;
                        }
                        if (((String) image).contains("http")) {//跳过以前已上传的网络图片,防止两次上传
                            continue;
                        }
                        LogUtil.e("图片==", image.toString());
                        reportInfo.photos.add(image.toString());
                        count++;
                        // Each local image is first compressed by ImageUtil.getimage into a
                        // uniquely named .jpg, and that file, not the original path, is what gets
                        // uploaded.
                        File imgfile = ImageUtil.getimage(image.toString(), 1024, "image" + UUID.randomUUID().toString() + ".jpg");
                        upload(imgfile);//上传图片
                    }
                    if (count == 0) {//没有新图片时直接提交
                        myHandler.sendEmptyMessage(8);
                    }
                } else {
                    //备注
                    String bz = id_common_et.getText().toString();
                    // Every field of reportInfo is refilled from the current form, so pressing
                    // submit again after returning from ReportSubmitActivity sends the latest
                    // choices.
                    reportInfo.bz = bz;
                    // sheet_scale is copied from the server data, not entered by the user.
                    reportInfo.sheet_scale = mInfo.body.get(0).sheet_scale;
                    LogUtil.e("备注==", bz);
                    LogUtil.e("价钱==", reportInfo.sheet_scale);
                    //设置报告理由
                    Set<Integer> seletl1 = id_fl_label1.getSelectedList();
                    Set<Integer> seletl2 = id_fl_label2.getSelectedList();
                    reportInfo.labels1.clear();
                    reportInfo.labels2.clear();
                    reportInfo.labels1ID.clear();
                    reportInfo.labels2ID.clear();
                    reportInfo.photos.clear();

                    // Each selected position adds both the display name and the mid in one step,
                    // so labels1 and labels1ID stay index-aligned even though the set's order is
                    // not fixed.
                    for (Integer integer : seletl1) {
                        LogUtil.e("lanel1==", integer.toString());
                        LogUtil.e("原因==", mInfo.body.get(0).libr.get(integer).name);
                        LogUtil.e("原因==", mInfo.body.get(0).libr.get(integer).mid);
                        reportInfo.labels1.add(mInfo.body.get(0).libr.get(integer).name);
                        reportInfo.labels1ID.add(mInfo.body.get(0).libr.get(integer).mid);
                    }
                    for (Integer integer : seletl2) {
                        LogUtil.e("lanel2==", integer.toString());
                        LogUtil.e("问题==", mInfo.body.get(0).libq.get(integer).name);
                        LogUtil.e("问题==", mInfo.body.get(0).libq.get(integer).mid);
                        reportInfo.labels2.add(mInfo.body.get(0).libq.get(integer).name);
                        reportInfo.labels2ID.add(mInfo.body.get(0).libq.get(integer).mid);
                    }
                    // Only String entries are photos; the Integer marker is skipped.
                    for (Object image : images) {
                        if (image instanceof String) {
                            LogUtil.e("图片==", image.toString());
                            reportInfo.photos.add(image.toString());
                        }
                    }

                    //照片判断
                    if (reportInfo.photos == null || reportInfo.photos.size() == 0) {
                        ToastUtil.show(App.getContext(), "至少上传一张图片");
                        return;
                    }

                    //标签判断,
                    if (reportInfo.labels1 == null || reportInfo.labels1.size() == 0) {
                        ToastUtil.show(App.getContext(), "至少选择一个解读原因");
                        return;
                    }
                    if (reportInfo.labels2 == null || reportInfo.labels2.size() == 0) {
                        ToastUtil.show(App.getContext(), "至少选择一个关注的点");
                        return;
                    }


                    //判断可以新提交啦,跳转
                    Intent intent = new Intent(ReadingReportActivity.this, ReportSubmitActivity.class);
                    intent.putExtra("reportInfo", reportInfo);
                    intent.putExtra("isList", isList);
                    startActivityForResult(intent, SETING1);
                }
            }
        });

        //说明
        im_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg ", "说明");
                showShuoMing();
            }
        });

        id_common_et.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String str) {
                // Shows the note's current length, for example 12 after twelve characters; the 140
                // filter bounds it.
                tv_num.setText("" + str.length());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SETING1) {
            if (data.getBooleanExtra("isFinish", false)) {
                finish();
            }
            return;
        }

        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> photos = null;
            if (data != null) {
                LogUtil.e("photos=", "photos==null___" + requestCode);
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            clearPhotoS();

            if (photos != null) {
                LogUtil.e("photos.size()=", "" + photos.size());
                if (isAgain && requestCode != 666) {//如果是编辑重新提交并且是批量返回将从缓存重新拿下以前的各种图片,编辑重新上传的删除,旧的图片添加
                    // URLs in imgs_ht are put back before the marker, skipping any already
                    // present. Example: imgs_ht [u1, u2] and picks [p1] give [u1, u2, p1, 1].
                    for (int i = 0; i < imgs_ht.size(); i++) {
                        if (!images.contains(imgs_ht.get(i))) {
                            images.add(images.size() - 1, imgs_ht.get(i));
                        }
                    }
                }
                // Picks go in just before the marker, which keeps it last.
                images.addAll(images.size() - 1, photos);
                reportInfo.photos.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showShuoMing() {
        new MyDialogReportIllustrate(ReadingReportActivity.this).show();
    }

    /**
     * imgIds_ht and imgs_ht are parallel: entry k of each describes the same earlier image. Both
     * are filled in initDataHuiTian and trimmed together in dleImages, and any id still here is
     * re-sent by sendPost.
     */
    List<Integer> imgIds_ht = new ArrayList<>();//图片返回id（历史）
    List<String> imgs_ht = new ArrayList<>();//图片路径url（历史）
    /**
     * Label ids from the earlier submission, matched against mid strings in mInfo to restore
     * selections.
     */
    List<Integer> librIds_ht = new ArrayList<>();//解读原因id（历史）
    List<Integer> libqIds_ht = new ArrayList<>();//关注问题id（历史）

    /**
     * 初始化回填的Http请求
     */
    private void initHttpHuiTian() {
        // Called only from initData, after the tag adapters exist, because a successful fill-in
        // sets their selections.
        loadingDialog.show();
        HttpUtil.post(this, "https://api.report-app.example/json/libSheet.htm?id=" + id, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("我的解读报告回填", result);
                ReportReviewAdminInfo info = JsonUtil.parseJsonToBean(result, ReportReviewAdminInfo.class);
                if (info != null) {
                    initDataHuiTian(info);
                } else {
                    LogUtil.e("我的解读报告详情", "Json解析出错");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化回填的数据
     */
    private void initDataHuiTian(ReportReviewAdminInfo info) {
        // Restores the note and places each earlier image URL before the marker, recording its id
        // and URL in the parallel lists. Selections are found by comparing each earlier label id,
        // as a string, with every mid in mInfo, and an id with no match is dropped. Example: libr
        // mids ["3", "7", "9"] and earlier id 7 select position 1.
        String bz = info.body.get(0).bz;//回填文本
        id_common_et.setText(bz);
        // Puts the cursor after the restored text.
        id_common_et.setSelection(bz.length());
        ArrayList<ReportReviewAdminInfo.AccessoryBean> accessory = info.body.get(0).accessory;
        clearPhotoS(); //图片回填
        imgs_ht.clear();
        imgIds_ht.clear();
        for (int i = 0; i < accessory.size(); i++) {
            imgIds_ht.add(accessory.get(i).id);//将回填ID加入集合，因为本身提交的时候就会被加入列表
            // Inserting at imgs_ht.size() appends, which keeps it aligned with imgIds_ht.
            imgs_ht.add(imgs_ht.size(), accessory.get(i).url);
            LogUtil.e("回填图片ID", accessory.get(i).id + "");
            LogUtil.e("回填图片", accessory.get(i).url);
            images.add(images.size() - 1, accessory.get(i).url);
        }
        mAdapter.notifyDataSetChanged();
        //选择
        List<ReportReviewAdminInfo.LibqBean> libqs = info.body.get(0).libq;
        List<ReportReviewAdminInfo.LibrBean> librs = info.body.get(0).libr;
        for (int i = 0; i < librs.size(); i++) {
            librIds_ht.add(librs.get(i).id);
        }
        for (int i = 0; i < libqs.size(); i++) {
            libqIds_ht.add(libqs.get(i).id);
        }
        //问题
        Set<Integer> selectl1 = new HashSet<>();
        Set<Integer> selectl2 = new HashSet<>();

        // The inner loop stops at the first matching mid, so each earlier id selects at most one
        // position, and the HashSet absorbs duplicates.
        for (int i = 0; i < librIds_ht.size(); i++) {//哪个选项被选择
            String librId_str = librIds_ht.get(i).toString();
            for (int j = 0; j < mInfo.body.get(0).libr.size(); j++) { //遍历总数
                if (mInfo.body.get(0).libr.get(j).mid.equals(librId_str)) {
                    selectl1.add(j);
                    break;
                }
            }
        }
        for (int i = 0; i < libqIds_ht.size(); i++) {//哪个选项被选择
            String libqId_str = libqIds_ht.get(i).toString();
            for (int j = 0; j < mInfo.body.get(0).libq.size(); j++) { //遍历总数
                if (mInfo.body.get(0).libq.get(j).mid.equals(libqId_str)) {
                    selectl2.add(j);
                    break;
                }
            }
        }


        // Selections are applied and redrawn before the form is made visible.
        id_fl_label1_Adapter.setSelectedList(selectl1);
        id_fl_label2_Adapter.setSelectedList(selectl2);
        id_fl_label1_Adapter.notifyDataChanged();
        id_fl_label2_Adapter.notifyDataChanged();
        id_sv_report.setVisibility(View.VISIBLE);
    }

    /**
     * Each file takes two steps. First the server is asked for an upload key and token for the
     * file's suffix. Then the file is sent with UploadManager using that key and token, with uid
     * and key attached as x: custom parameters. A reply whose key or height is non-empty counts as
     * success: its accessoryId is recorded and the file is kept for deletion.
     */
    public void upload(final File file) {
        // uid falls back to 0 when it is not stored.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // Takes the suffix after the last dot: "image<uuid>.jpg" gives "jpg". A name with no dot
        // gives the whole name, since lastIndexOf returns -1.
        int begin = file.getName().lastIndexOf(".") + 1;
        String buffix = file.getName().substring(begin); // 后缀
        final String requestUrl = "https://api.report-app.example/json/getAppImagesUpToken.htm";
        LogUtil.e("传图片3前url", requestUrl);
        Map<String, Object> params = new HashMap<>();
        params.put("buffix", buffix);
        params.put("func", "commentImg");
        HttpUtil.post(this, requestUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo info = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                if (info != null) {
                    LogUtil.e("上传的文件key", info.body.get(0).key);
                    Map<String, String> params = new HashMap<>();
                    params.put("x:uid", "" + uid);
                    params.put("x:path", info.body.get(0).key);
                    LogUtil.e("uid", "" + uid);
                    LogUtil.e("path", info.body.get(0).key);
                    // Only the custom parameters are set; the other UploadOptions arguments are
                    // null or false.
                    UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);

                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, info.body.get(0).key, info.body.get(0).token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    LogUtil.e("key=", key);
                                    LogUtil.e("qiniu=", info.toString());
                                    if (res != null) {
                                        UploadPictureInfo infoReal = JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                        if (infoReal != null && (!TextUtils.isEmpty(infoReal.key) || !TextUtils.isEmpty(infoReal.height))) {
                                            files.add(file);
                                            int accessoryId = infoReal.accessoryId;//得到返回ID图片
                                            // Example: two new photos make photos.size() 2, so
                                            // only the second successful completion sends message
                                            // 8.
                                            imageIds.add(accessoryId);
                                            LogUtil.e("msg", "图上传成功");
                                            if (imageIds.size() == reportInfo.photos.size()) {//判断最后
                                                myHandler.sendEmptyMessage(8);
                                            }

                                        }

                                    } else {
                                        LogUtil.e("msg", "qiniu图上传失败");
                                    }
                                }

                            }, uploadOptions);
                } else {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                }
            }

            @Override
            public void onError(Exception e, String s) {
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), s);
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Built with the default constructor while the activity is created, so it runs on the main
     * thread's Looper. Message 8 signals that all uploads are done, and it runs sendPost and then
     * deleteFile.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                sendPost();//发送提交重新提交
                // sendPost has only started its request at this point; the uploads have already
                // completed, so the compressed copies are no longer needed.
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Deletes each uploaded compressed file, then posts a second delete of the same path 100 ms
     * later on myHandler.
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            file.delete();
            final File f = new File(file.getAbsolutePath());
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    f.delete();
                }
            }, 100);
        }

    }


    /**
     * Builds the query string on the POST URL: id, the URI-encoded note, one libr and one libq per
     * selected tag, one accessorys per new upload id, and then one per kept earlier id. Example:
     * id 5, note "ok", reason mid 3, concern mid 7, new id 12 and kept id 4 give
     * ?id=5&bz=ok&libr=3&libq=7&accessorys=12&accessorys=4.
     */
    private void sendPost() {
        String bz = id_common_et.getText().toString();
        String url = "https://api.report-app.example/json/updateLibSheet.htm?id=" + id + "&bz=" + Uri.encode(bz);//提交

        //得到标签选择啦
        Set<Integer> seletl1 = id_fl_label1.getSelectedList();
        Set<Integer> seletl2 = id_fl_label2.getSelectedList();
        // In a resubmission, the tag choices are checked only here, after the uploads have
        // finished.
        if (seletl1.size() == 0) {
            ToastUtil.show(App.getContext(), "至少选择一个解读原因");
            return;
        }
        if (seletl2.size() == 0) {
            ToastUtil.show(App.getContext(), "至少选择一个关心的健康问题");
            return;
        }

        for (Integer integer : seletl1) {
            LogUtil.e("lanel1==", integer.toString());
            LogUtil.e("原因==", mInfo.body.get(0).libr.get(integer).name);
            LogUtil.e("原因==", mInfo.body.get(0).libr.get(integer).mid);
            url = url + "&libr=" + mInfo.body.get(0).libr.get(integer).mid;
        }

        for (Integer integer : seletl2) {
            LogUtil.e("lanel2==", integer.toString());
            LogUtil.e("问题==", mInfo.body.get(0).libq.get(integer).name);
            LogUtil.e("问题==", mInfo.body.get(0).libq.get(integer).mid);
            url = url + "&libq=" + mInfo.body.get(0).libq.get(integer).mid;
        }

        for (Integer accessoryId : imageIds) {
            url = url + "&accessorys=" + accessoryId;
        }
        for (Integer img_id : imgIds_ht) {//遍历历史图片ID,加入列表
            url = url + "&accessorys=" + img_id;
        }

        LogUtil.e("重新提交url", url);
        loadingDialog.show();
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("重新提交result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                if (info != null) {
                    // Status "1" means success: a Refresh event carrying mPosition is posted on
                    // EventBus for its subscribers, and the screen closes. Any other status only
                    // shows msg.
                    if (info.status.equals("1")) {
                        ToastUtil.show(App.getContext(), info.msg);
                        EventBus.getDefault().post(new EventReportList("Refresh", 20, mPosition));
                        finish();
                    } else {
                        ToastUtil.show(App.getContext(), info.msg);
                    }
                } else {
                    LogUtil.e("重新提交", "Json出错");
                }
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Exception e, String s) {
                loadingDialog.dismiss();
            }
        });
    }

}
