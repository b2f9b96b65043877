/*
 * Shows a report passed in through the launching Intent (price, optional note, two sets of label
 * tags and a photo grid), lets the user pick one of two pay types, and submits the report.
 * Submitting compresses and uploads every photo: each file first gets a key and token from the
 * backend, then goes to Qiniu, and each successful callback adds an accessory id to imageIds. When
 * the id count equals the photo count, message 8 on myHandler runs sendPost. sendPost builds the
 * submit URL from the report, pay type, label ids and image ids, then either starts WeChat pay or
 * shows the success dialog. loadingDialog opens at upload start and is dismissed on each failure
 * path, on direct success, or when the payment FirstEvent arrives.
 */
package com.lanranor.dongkang.ui.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.EventReportList;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.ReportInfo;
import com.lanranor.dongkang.info.ReportPayInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.ui.adapter.report.ReportSubmitAdapter;
import com.lanranor.dongkang.utils.DensityUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogReport;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.view.flowlayout.FlowLayout;
import com.lanranor.dongkang.view.flowlayout.TagAdapter;
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportSubmitActivity extends BaseActivity {
    private ImageView im_fanhui;
    private TextView tv_Overall_title;
    private GridView gridView;
    private ReportSubmitAdapter mAdapter;
    private ReportInfo reportInfo;
    private TagFlowLayout id_fl_label1;
    private TagFlowLayout id_fl_label2;
    private TextView tv_bz;
    private TextView tv_price;
    private LinearLayout ll_xiugai;
    private LinearLayout ll_zhifu;
    /**
     * Accessory ids returned by successful uploads, in the order the callbacks complete. It is
     * cleared on each submit, and its size is compared with the photo count to detect that all
     * uploads are done.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    /**
     * Compressed temp files whose upload succeeded. deleteFile removes them once the report has
     * been sent.
     */
    private List<File> files = new ArrayList<File>();
    private RelativeLayout rl_et_code;
    private RelativeLayout rl_code;
    private RelativeLayout rl_wx;
    private ImageView im_code_x;
    private ImageView im_wxx;
    /**
     * Starts at 1, so the WeChat row counts as selected until rl_code is tapped. Only the rl_code
     * and rl_wx handlers change it, and sendPost reads it to choose the URL form.
     */
    private int payType = 1;    //1微信，6邀请码
    LoadingDialog loadingDialog;
    /**
     * Queue number from the submit response. It is kept in a field so the later payment event can
     * still pass it to the success dialog.
     */
    private int wait_num = 0;
    EditText et_code;
    ScrollView id_sv_report;
    LinearLayout ll_btn;
    private String sign;

    LinearLayout ll_bz;
    View line_bz;
    /**
     * Read from the "isList" extra, default false. It decides whether the progress button opens
     * MyInterpretationReportActivity.
     */
    boolean isList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_submit);
        // initView must run first because initData and initListener use the views and reportInfo
        // it assigns.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Registering here lets onEventMainThread receive the payment result. It is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        reportInfo = getIntent().getParcelableExtra("reportInfo");
        isList= getIntent().getBooleanExtra("isList",false);
        sign=getIntent().getStringExtra("sign");
        LogUtil.e("isList==", "" + isList);
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("报告提交");
        gridView = (GridView) $(R.id.gridView);
        im_fanhui = $(R.id.im_fanhui);
        id_fl_label1 = $(R.id.id_fl_label1);
        id_fl_label2 = $(R.id.id_fl_label2);
        tv_bz = $(R.id.tv_bz);
        tv_price = $(R.id.tv_price);
        ll_xiugai = $(R.id.ll_xiugai);
        ll_zhifu = $(R.id.ll_zhifu);
        rl_et_code = $(R.id.rl_et_code);
        im_code_x = $(R.id.im_code_x);
        im_wxx = $(R.id.im_wxx);
        et_code = $(R.id.et_code);
        ll_bz = $(R.id.ll_bz);
        rl_code = $(R.id.rl_code);
        rl_wx = $(R.id.rl_wx);
        ll_btn = $(R.id.ll_btn);
        id_sv_report = $(R.id.id_sv_report);
        line_bz=$(R.id.line_bz);
        // Content stays hidden until initData confirms that reportInfo exists.
        id_sv_report.setVisibility(View.GONE);

    }

    private void initData() {
        // reportInfo is null when the Intent has no "reportInfo" parcelable. No adapter is then
        // set and the content stays hidden.
        if (reportInfo == null) {
            return;
        }
        setReportReason();

        mAdapter = new ReportSubmitAdapter(this, reportInfo.photos);
        gridView.setAdapter(mAdapter);
        ll_btn.setVisibility(View.VISIBLE);
        id_sv_report.setVisibility(View.VISIBLE);
    }

    private void setReportReason() {
        // The same sheet_scale value is sent unchanged as the price parameter in sendPost.
        tv_price.setText("¥ " + reportInfo.sheet_scale);
        // An empty or null note hides both the note row and its divider line.
        if(TextUtils.isEmpty(reportInfo.bz)){
            line_bz.setVisibility(View.GONE);
            ll_bz.setVisibility(View.GONE);
            tv_bz.setText("");

        }else {
            line_bz.setVisibility(View.VISIBLE);
            ll_bz.setVisibility(View.VISIBLE);
            tv_bz.setText(reportInfo.bz);

        }

        // Only the label texts are shown here. The matching ids in labels1ID and labels2ID are
        // what sendPost submits.
        id_fl_label1.setAdapter(new TagAdapter<String>(reportInfo.labels1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        });
        id_fl_label2.setAdapter(new TagAdapter<String>(reportInfo.labels2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) View.inflate(ReportSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(s);
                return tv;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "修改");
                // finish runs before overridePendingTransition so that the given animations apply
                // to this exit.
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        ll_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "上传");
                String  ss=et_code.getText().toString();
                // The code field is required only for payType 6; with WeChat pay its text is
                // ignored.
                if (payType == 6 && TextUtils.isEmpty(ss)) {
                    ToastUtil.show(App.getContext(), "邀请码不能为空");
                    return;
                }
                uploadPhotot();
            }
        });
        rl_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the option already selected returns early, so the keyboard and scroll
                // steps are not repeated.
                if (payType == 6) {
                    return;
                }
                rl_et_code.setVisibility(View.VISIBLE);
                payType = 6;
                im_code_x.setImageResource(R.drawable.report_xuanze2x);
                im_wxx.setImageResource(R.drawable.report_weixuan2x);
                // The 50 ms delay lets the field that was just made visible take focus before the
                // keyboard is toggled. The view then scrolls down so the field can be seen.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg", "打开键盘");
                        et_code.requestFocus();
                        InputMethodManager imm = (InputMethodManager) et_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        id_sv_report.smoothScrollBy(0, DensityUtil.dp2px(ReportSubmitActivity.this, id_sv_report.getHeight()));
                    }
                }, 50);
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (payType == 1) {
                    return;
                }
                rl_et_code.setVisibility(View.GONE);
                payType = 1;
                im_code_x.setImageResource(R.drawable.report_weixuan2x);
                im_wxx.setImageResource(R.drawable.report_xuanze2x);
                // The 11 ms delay hides the keyboard after the code field has been set to GONE.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("msg", "关闭键盘");
                        OtherUtils.forbidKeyboard(ReportSubmitActivity.this);

                    }
                }, 11);
            }
        });
        final View id_root_view = this.findViewById(R.id.id_ll_report);
        //根据根布局高度变化判断键盘是否弹出
        id_root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When the keyboard opens, this layout shrinks while the root view does not, so
                // the gap grows. A gap above the converted 200 value counts as open. Since this
                // fires on every layout pass, the scroll may repeat while the keyboard stays up.
                int heightDifference = id_root_view.getRootView().getHeight() - id_root_view.getHeight();
                LogUtil.e("initListener", "" + heightDifference);
                if (heightDifference > DensityUtil.dp2px(ReportSubmitActivity.this, 200)) {
                    LogUtil.e("initListener", "键盘打开了" + id_root_view.getHeight());
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            id_sv_report.smoothScrollBy(0, DensityUtil.dp2px(ReportSubmitActivity.this, id_root_view.getHeight()));
                        }
                    }, 11);
                } else {
                    LogUtil.e("initListener", "键盘关闭了");

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void uploadPhotot() {
        // Without photos there is nothing to upload, so nothing is sent and the loading dialog is
        // not shown.
        if (reportInfo == null || reportInfo.photos == null) {
            ToastUtil.show(App.getContext(), "没有图片");
            return;
        }
        // Both lists are cleared so a retry after a failed attempt counts from zero. Ids left from
        // an earlier attempt would otherwise be sent again and could upset the count check.
        files.clear();
        loadingDialog.show();
        imageIds.clear();
        for (int i = 0; i < reportInfo.photos.size(); i++) {
            // Each photo is compressed with the value 1024 and a random UUID name so temp names do
            // not collide. The uploads all start here and run independently of each other.
            upload(ImageUtil.getimage(reportInfo.photos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg"));
        }
    }

    /**
     * qiniu图片上传
     * @param file
     */
    public void upload(final File file) {
        // uid is 0 when none is stored.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // Takes the text after the last dot: "a.b.jpg" gives "jpg". With no dot, lastIndexOf
        // returns -1, so the whole name is used.
        String type = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        LogUtil.e("传图片3前url", "https://api.health-report.example/json/getAppImagesUpToken.htm");
        Map<String, Object> maps = new HashMap<>();
        maps.put("buffix", type);
        maps.put("func", "commentImg");
        HttpUtil.post(this, "https://api.health-report.example/json/getAppImagesUpToken.htm", maps, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("传图片3前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtil.parseJsonToBean(result, UploadTokenInfo.class);
                // A failed parse aborts only this file; other uploads may still be in progress.
                if (uploadTokenInfo == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    ToastUtil.show(App.getContext(), "图片上传失败");
                    loadingDialog.dismiss();
                    return;
                }
                // Only the first body entry is read, so the token response is expected to hold at
                // least one entry.
                LogUtil.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                final Map<String, String> params = new HashMap<String, String>();
                params.put("x:uid", uid + "");
                params.put("x:path", uploadTokenInfo.body.get(0).key);
                LogUtil.e("uid", uid + "");
                LogUtil.e("path", uploadTokenInfo.body.get(0).key);
                // The x: custom parameters carry the uid and storage path along with the upload.
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                final UploadManager uploadManager = new UploadManager();
                uploadManager.put(file, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                                LogUtil.e("key=", key);
                                LogUtil.e("qiniu=", info.toString());
                                if (res != null) {
                                    UploadPictureInfo uploadPictureInfo = JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                    // The upload counts as failed when parsing fails or when both
                                    // key and height are empty.
                                    if (uploadPictureInfo == null || (TextUtils.isEmpty(uploadPictureInfo.key) && TextUtils.isEmpty(uploadPictureInfo.height))) {
                                        ToastUtil.show(App.getContext(), "图片上传失败");
                                        loadingDialog.dismiss();
                                        return;
                                    }
                                    files.add(file);
                                    int imageId = uploadPictureInfo.accessoryId;
                                    imageIds.add(imageId);
                                    LogUtil.e("msg", "图上传成功");
                                    // Only the callback that brings the count up to the photo
                                    // count posts message 8. One failed file keeps the count
                                    // short, so sendPost never runs for that attempt.
                                    if (imageIds.size() == reportInfo.photos.size()) {
                                        // Posting through myHandler moves sendPost onto the
                                        // handler's looper instead of the upload callback's.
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
     * The handler is created during field initialisation on the activity's thread, so it is bound
     * to that looper. It also runs the delayed keyboard and scroll Runnables, and only what == 8
     * triggers any work.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 8) {
                LogUtil.e("发送==", "报告");
                sendPost();
                // deleteFile runs right after sendPost starts its asynchronous request. By then
                // every file has already been uploaded.
                deleteFile();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 删除图片
     */
    private void deleteFile() {
        if (files == null || files.size() == 0) {
            return;
        }
        // Each file is deleted at once, and a second delete on the same path is scheduled 100 ms
        // later.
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
     * 提交报告
     */
    private void sendPost() {
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        String paramsOne;
        String ss=et_code.getText().toString();
        // payType 6 adds payType=6 and the typed code as fcode; any other value sends payType=1
        // with no fcode. The note and code are URI-encoded, while the price is appended as is.
        if (payType == 6) {
            paramsOne = OtherUtils.addString("https://api.health-report.example/json/saveLibSheet.htm", "?uid=", String.valueOf(uid), "&bz=", Uri.encode(reportInfo.bz), "&payType=6", "&fcode=", Uri.encode(ss), "&price=", reportInfo.sheet_scale);
        } else {
            paramsOne = OtherUtils.addString("https://api.health-report.example/json/saveLibSheet.htm", "?uid=", String.valueOf(uid), "&bz=", Uri.encode(reportInfo.bz), "&payType=1", "&price=", reportInfo.sheet_scale);
        }
        // Each id adds its own repeated parameter: labels1ID of ["3","7"] gives &libr=3&libr=7.
        for (String s : reportInfo.labels1ID) {
            LogUtil.e("原因lab1", s);
            paramsOne += ("&libr=" + s);
        }
        for (String s : reportInfo.labels2ID) {
            LogUtil.e("问题lab1", s);
            paramsOne += ("&libq=" + s);
        }
        // One accessorys parameter is added per uploaded image id.
        for (Integer integer : imageIds) {
            LogUtil.e("图片ID", integer + "");
            paramsOne += ("&accessorys=" + integer);
        }
        LogUtil.e("发送报告url=", paramsOne);

        // All data travels in the URL query string; no parameter map is passed.
        HttpUtil.post(this, paramsOne, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("发送报告result=", result);

                ReportPayInfo reportPayInfo = JsonUtil.parseJsonToBean(result, ReportPayInfo.class);
                // Only status "1" counts as accepted. Otherwise the msg from a SimpleInfo parse is
                // shown, or "提交失败" (submit failed) if that parse also fails.
                if (reportPayInfo == null || !reportPayInfo.status.equals("1")) {
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                    ToastUtil.show(App.getContext(), simpleInfo == null ? "提交失败" : simpleInfo.msg);
                    loadingDialog.dismiss();
                    return;
                }
                // wait_num is stored before paying so onEventMainThread can use it after the
                // payment result comes back.
                wait_num = reportPayInfo.body.get(0).num;
                // need == 1 means payment is required. The loading dialog stays open until a
                // FirstEvent dismisses it.
                if (reportPayInfo.body.get(0).need == 1) {
                    goPay(reportPayInfo.body.get(0).prepay_id);
                    return;
                }
                // With no payment needed, the success dialog opens directly with the queue number.
                loadingDialog.dismiss();
                paySuccess(wait_num);

            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
            }
        });


    }

    private void goPay(String prepay_id) {
        LogUtil.e("msg", "微信支付");
        // Checks whether WeChat is installed and supported before the pay call.
        boolean result = ShareBusiness.isWXAppInstalledAndSupported(this);
        if (!result) {
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
        }
        WechatPayBusiness.getInstance().init(this);
        WechatPayBusiness.getInstance().callpay(prepay_id);
    }
    /**
     * EventBus delivers FirstEvent here on the main thread. Any such event dismisses the loading
     * dialog, but only the message "支付成功" (payment succeeded) opens the success dialog.
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        if(!TextUtils.isEmpty(event.getMsg())){
            String ss=event.getMsg();
            if("支付成功".equals(ss)){
                paySuccess(wait_num);
            }
        }
    }

    private void paySuccess(int wait_num) {
        // The dialog shows the queue number. Its getIsDismiss callback opens MainActivity with
        // label "one" and FLAG_ACTIVITY_CLEAR_TOP, then finishes this screen.
        final MyDialogReport myDialogReport = new MyDialogReport(this,wait_num);
        myDialogReport.show(new MyDialogReport.OnDismissListener() {
            @Override
            public void getIsDismiss(boolean isDismiss) {
                LogUtil.e("是不是关闭了", isDismiss+"");
                Intent intent = new Intent(ReportSubmitActivity.this, MainActivity.class);
                intent.putExtra("label", "one");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        myDialogReport.tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.e("msg", "返回首页");
                // isListener(true) is set before dismiss so the dialog knows the home button
                // closed it.
                myDialogReport.isListener(true);
                myDialogReport.dismiss();
            }
        });
        myDialogReport.tv_jindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "Refresh" EventReportList is posted before leaving so a report list listening
                // on the bus can reload.
                EventBus.getDefault().post(new EventReportList("Refresh",-1,-1));
                LogUtil.e("msg", "解读进度");
                myDialogReport.isListener(false);
                myDialogReport.dismiss();
                // When this screen was not opened from the list, the interpretation report screen
                // is started. In every case the launching Intent is returned with isFinish true as
                // RESULT_OK.
                if(!isList){
                    Intent intent = new Intent(ReportSubmitActivity.this, MyInterpretationReportActivity.class);
                    startActivity(intent);
                }

                Intent intentTwo =getIntent();
                intentTwo.putExtra("isFinish",true);
                ReportSubmitActivity.this.setResult(RESULT_OK,intentTwo);
                finish();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, or keeping a reference to, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
