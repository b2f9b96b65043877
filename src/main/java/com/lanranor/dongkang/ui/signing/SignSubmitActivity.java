/*
 * Collects a health report's labels, note and photos passed in by intent, shows them for
 * confirmation, and submits a paid signing request. Pressing pay uploads each photo to Qiniu
 * storage (first fetching an upload token per photo), gathers the returned accessory ids, and once
 * every photo is stored posts one signing request carrying the labels, note, pay type and ids. The
 * server reply either skips payment or hands a prepay id to WeChat Pay, whose result arrives later
 * as an EventBus FirstEvent. Both paths end by fetching the assigned experts and showing a success
 * dialog that routes the user back to the screen that started the flow.
 */
package com.lanranor.dongkang.ui.signing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.lanranor.dongkang.info.EnlistEvent;
import com.lanranor.dongkang.info.EventCheckInfo;
import com.lanranor.dongkang.info.EventSignedList;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.ReportInfo;
import com.lanranor.dongkang.info.SignApplyPayInfo;
import com.lanranor.dongkang.info.SignExpertInfo;
import com.lanranor.dongkang.info.UploadPictureInfo;
import com.lanranor.dongkang.info.UploadTokenInfo;
import com.lanranor.dongkang.info.WXPayEvent;
import com.lanranor.dongkang.ui.adapter.sign.SignExertAdapter;
import com.lanranor.dongkang.ui.adapter.sign.SignSubmitAdapter;
import com.lanranor.dongkang.ui.program.ProgramSignedActivity;
import com.lanranor.dongkang.ui_new.groupnew.GroupNewDetailsActivity;
import com.lanranor.dongkang.utils.AppManager;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogSign;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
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

public class SignSubmitActivity extends BaseActivity {

    private GridView gridView;
    private SignSubmitAdapter mAdapter;
    /**
     * Accessory ids returned by Qiniu, one per stored photo, in completion order rather than photo
     * order; cleared at the start of each upload run and appended to the request as repeated aid
     * parameters.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();

    private ReportInfo reportInfo;
    private TagFlowLayout id_fl_label1;
    private TagFlowLayout id_fl_label2;
    private TextView tv_bz;
    private TextView tv_price;

    private String signPrice;
    private String sign;
    private String tid;
    private String uuid;
    private LinearLayout ll_xiugai;
    private LinearLayout ll_zhifu;
    private TextView tv_Overall_title;
    private ImageView im_fanhui;
    private String from;
    private boolean isSignSuccess;
    /**
     * Local compressed copies that uploaded successfully, kept only so deleteFile can remove them
     * after submission.
     */
    private List<File> files = new ArrayList<>();
    /**
     * 1 selects WeChat and 6 selects the F-code option; after the server replies it is overwritten
     * with the server's payType, which then picks the success dialog layout.
     */
    private int payType = 1;//默认微信支付
    private RelativeLayout rl_code;
    private RelativeLayout rl_wx;
    ImageView im_code_x, im_wxx;
    EditText et_code;
    private RelativeLayout id_rl_code;
    /**
     * First body entry of the submit reply; kept so the order number is still available when the
     * asynchronous WeChat result event arrives.
     */
    private SignApplyPayInfo.BodyBean bodyBean;
    private String TAG = SignSubmitActivity.class.getSimpleName();
    /**
     * Set to "dataChanged" only when the activity is recreated from saved state; it decides
     * whether the next screen receives from=signSubmit.
     */
    private String saveData;
    private String fromClass;
    /**
     * Views and intent data must be loaded before initData and initListener, since both read the
     * fields initView fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_submit);
        initView();
        initData();
        initListener();
        // Restores the marker written in onSaveInstanceState; from and fromClass are re-read from
        // the intent by initView, so only saveData needs the bundle.
        if (savedInstanceState != null) {
            saveData = savedInstanceState.getString(TAG);
            LogUtil.e(TAG + " : onCreate ", saveData);
            LogUtil.e(TAG + " : onCreate ", from);
            LogUtil.e(TAG + " : onCreate ", fromClass);
        }
    }


    private void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives payment
        // results only while this screen exists.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        reportInfo = getIntent().getParcelableExtra("reportInfo");
        signPrice = getIntent().getStringExtra("signPrice");
        tid =getIntent().getStringExtra("tid");
        from =getIntent().getStringExtra("from");
        uuid =getIntent().getStringExtra("uuid");
        fromClass =getIntent().getStringExtra("fromClass");
        LogUtil.e("类名","fromClass=="+fromClass);
        LogUtil.e("reportInfo", reportInfo.toString()+" ;signPrice=" + signPrice+" ;tid=" + tid+" ;uuid=" + uuid);
        sign =getIntent().getStringExtra("sign");
        tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
        tv_Overall_title.setText("申请信息确认");
        gridView = (GridView) $(R.id.gridview);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        id_fl_label1 = (TagFlowLayout) $(R.id.id_fl_label1);
        id_fl_label2 = (TagFlowLayout) $(R.id.id_fl_label2);
        tv_bz = (TextView) $(R.id.tv_bz);
        tv_price = (TextView) $(R.id.tv_price);
        ll_xiugai = (LinearLayout) $(R.id.ll_xiugai);
        ll_zhifu = (LinearLayout) $(R.id.ll_zhifu);
        im_code_x = (ImageView) $(R.id.im_code_x);
        im_wxx = (ImageView) $(R.id.im_wxx);
        et_code = (EditText) $(R.id.et_code);
        rl_code = (RelativeLayout) $(R.id.rl_code);
        rl_wx = (RelativeLayout) $(R.id.rl_wx);
        id_rl_code = (RelativeLayout) $(R.id.id_rl_code);
        TextView id_tv_jcbg = (TextView) $(R.id.id_tv_jcbg);
        View id_view_jcbg = $(R.id.id_view_jcbg);
        LinearLayout ll_content = (LinearLayout) $(R.id.id_ll_content);

        // The report section header, divider and grid are shown only when at least one photo
        // exists; the note block hides when the note is null or empty.
        if (reportInfo.photos != null && reportInfo.photos.size() > 0) {
            showView(View.VISIBLE, id_tv_jcbg, id_view_jcbg, gridView);
        } else {
            showView(View.GONE, id_tv_jcbg, id_view_jcbg, gridView);
        }

        if (TextUtils.isEmpty(reportInfo.bz)){
            ll_content.setVisibility(View.GONE);
        }else {
            ll_content.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Applies one visibility to every view passed; an empty argument list does nothing.
     */
    private void showView(int visibility,View ... views){
        for (int i=0;i<views.length;i++){
            views[i].setVisibility(visibility);
        }
    }
    private void initData() {
        // Without a report there are no labels or photos to bind, so the grid keeps no adapter.
        if (reportInfo == null) {
            return;
        }
        setReportReason();
        mAdapter = new SignSubmitAdapter(this, reportInfo.photos);
        gridView.setAdapter(mAdapter);
    }

    private void setReportReason() {
        // Shows the intent's price string after a currency sign, e.g. "99" becomes "¥ 99"; a
        // missing extra would show "¥ null".
        tv_price.setText("¥ " + signPrice);
        if (TextUtils.isEmpty(reportInfo.bz)) {
            tv_bz.setText("");
        } else {
            tv_bz.setText(reportInfo.bz);
        }

        // Each label becomes its own inflated report_reason_item2 TextView in the flow layout; the
        // second adapter below does the same for labels2.
        id_fl_label1.setAdapter(new TagAdapter<String>(reportInfo.labels1) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(SignSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });

        id_fl_label2.setAdapter(new TagAdapter<String>(reportInfo.labels2) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) View.inflate(SignSubmitActivity.this, R.layout.report_reason_item2, null);
                tv.setText(o);
                return tv;
            }
        });
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful signing, back leaves toward the enlist detail or main screen
                // instead of revealing this form again; unlike the dialog handlers it does not
                // check fromClass.
                if (isSignSuccess) {//签约成功
                    if ("enlist".equals(from)) {
                        toEnlistDetail();
                    } else {
                        toMain();
                    }
                } else {
                    finish();
                }
            }
        });

        ll_xiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "修改");
                // Returns RESULT_OK with sign_apply=true so the calling screen can reopen the form
                // for editing.
                Intent intent = new Intent();
                intent.putExtra("sign_apply", true);
                setResult(RESULT_OK,intent);
                finish();
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        ll_zhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up across the whole asynchronous chain; every failure path
                // below and in the callbacks dismisses it.
                loadingDialog.show();
                LogUtil.e("msg", "上传");
                //获取F码的信息
                String fcode = et_code.getText().toString();
                // F-code payment needs a typed code; WeChat payment ignores the field.
                if (payType == 6 && TextUtils.isEmpty(fcode)) {
                    ToastUtil.show(App.getContext(), "F码不能为空");
                    loadingDialog.dismiss();
                    return;
                }
                if (reportInfo == null) {
                    LogUtil.e("支付出问题了", "对象为空了");
                } else {
                    // With photos the request is sent only after all uploads finish; with none it
                    // is sent immediately.
                    if (reportInfo.photos != null && reportInfo.photos.size() > 0) {
                        uploadPhotot();
                    } else {
                        sendPost();
                    }
                }
                // Posted as soon as submission starts, not after the server or payment confirms.
                EventBus.getDefault().post(new EventSignedList("Refresh")); // 通知签约列表刷新
            }
        });

        rl_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the F-code row swaps the check icons and reveals the code input.
                payType = 6;
                im_code_x.setImageResource(R.drawable.report_xuanze2x);
                im_wxx.setImageResource(R.drawable.report_weixuan2x);
                id_rl_code.setVisibility(View.VISIBLE);
            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to WeChat hides the code input and the keyboard, but leaves any
                // typed code in the field.
                OtherUtils.forbidKeyboard(SignSubmitActivity.this);
                id_rl_code.setVisibility(View.GONE);
                payType = 1;
                im_code_x.setImageResource(R.drawable.report_weixuan2x);
                im_wxx.setImageResource(R.drawable.report_xuanze2x);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadPhotot() {
        // Both lists reset so a retried submission does not mix ids or files from an earlier
        // attempt.
        files.clear();
        imageIds.clear();
        if (reportInfo.photos != null) {
            for (int i = 0; i < reportInfo.photos.size(); i++) {
                if (reportInfo.photos.get(i) != null) {
                    // Each non-null photo is compressed to a new uniquely named .jpg and uploaded
                    // independently, so completions can arrive in any order.
                    upload(ImageUtil.getimage(reportInfo.photos.get(i), 1024, "image" + UUID.randomUUID().toString() + ".jpg"));
                }
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that built the activity;
     * sendPost is routed through it once uploads complete.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 8 signals that every photo has an accessory id; the request is sent first
            // and the local copies deleted after, since ids are already in imageIds.
            if(msg.what == 8) {
                LogUtil.e("发送==","报告");
                sendPost();
                deleteFile();
            }
            super.handleMessage(msg);
        }
    };
    public void upload(final File file) {
        // The uid is read from preferences with 0 passed as the default argument and sent as
        // custom upload metadata.
        final long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // Suffix is the text after the last dot, e.g. "imageabc.jpg" gives "jpg", and tells the
        // token endpoint the file type.
        String str = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String f_url = "https://api.signing.example/json/getAppImagesUpToken.htm" + "?buffix=" + str + "&func=commentImg";
        LogUtil.e("传图片3前url", f_url);
        // Each photo gets its own token request, so n photos cause n token calls and n uploads.
        HttpUtil.post(this, f_url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("传图片3前result", info);
                UploadTokenInfo uti = JsonUtil.parseJsonToBean(info, UploadTokenInfo.class);
                if (uti == null) {
                    LogUtil.e(" Json解释失败", "传图片2前Json");
                    loadingDialog.dismiss();
                    return;
                }
                // Only the first body entry is used; its key names the stored object and its token
                // authorizes the put.
                LogUtil.e("上传的文件key", uti.body.get(0).key);
                Map<String, String> params = new HashMap<String, String>();
                params.put("x:uid", uid + "");
                params.put("x:path", uti.body.get(0).key);
                LogUtil.e("uid", uid+"");
                LogUtil.e("path",uti.body.get(0).key);
                // x:-prefixed params are Qiniu custom variables, here carrying the uid and target
                // path alongside the file.
                UploadOptions uploadOptions = new UploadOptions(params, null, false, null, null);
                UploadManager uploadManager = new UploadManager();
                // A fresh UploadManager is built per photo; completion runs the handler below with
                // the upload response.
                uploadManager.put(file, uti.body.get(0).key, uti.body.get(0).token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key,
                                                 ResponseInfo info, JSONObject res) {
                                LogUtil.e("key=",key);
                                LogUtil.e("qiniu=", info.toString());
                                if (res != null) {
                                    UploadPictureInfo upi = JsonUtil.parseJsonToBean(res.toString(), UploadPictureInfo.class);
                                    // A reply with neither key nor height closes the loading
                                    // dialog; this photo adds no id and nothing is submitted.
                                    if (upi == null || (TextUtils.isEmpty(upi.key) && TextUtils.isEmpty(upi.height))) {
                                        loadingDialog.dismiss();
                                        return;
                                    } else {
                                        // The file joins the deletion list only after the server
                                        // accepts it, so failed uploads leave no entry here.
                                        files.add(file);
                                        int accessoryId = 0;
                                        accessoryId=upi.accessoryId;
                                        imageIds.add(accessoryId);
                                        LogUtil.e("msg", "图上传成功");
                                         // Fires once the id count equals the photo count, e.g.
                                         // three photos trigger message 8 on the third success
                                         // regardless of which finished last.
                                         if(imageIds.size()==reportInfo.photos.size()){
                                             myHandler.sendEmptyMessage(8);
                                         }
                                    }
                                } else {
                                    // A null response body ends this attempt; ids already gathered
                                    // stay until the next press clears them.
                                    LogUtil.e("msg", "qiniu图上传失败");
                                    loadingDialog.dismiss();
                                }
                            }
                        }, uploadOptions);
            }

            @Override
            public void onError(Exception e, String errorInfo) {
                // A failed token request shows the library's error text and stops the chain for
                // this photo.
                LogUtil.e("onError", e.getMessage());
                ToastUtil.show(App.getContext(), errorInfo);
                loadingDialog.dismiss();
            }
        });
    }

    private void deleteFile() {
        // Nothing to remove when no upload succeeded.
        if (files == null || files.size() == 0) {
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            // Each file is deleted at once and again 100 ms later through a fresh File on the same
            // path, queued on the handler.
            files.get(i).delete();
            final File f1 = new File(files.get(i).getAbsolutePath());
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    f1.delete();
                }
            }, 100);
        }
    }

    private void sendPost() {
        /**
         * signPrice=签约金额
         * payType=支付方式
         * explain=报告备注
         */
        long uid = PrefUtil.getLong("uid", 0, App.getContext());
        // The code is read again at send time, so edits made while photos were uploading are
        // included.
        String fcode = et_code.getText().toString();
        LogUtil.e("支付类型payType==" + payType);
        String url;
        String explain;
        // The report note becomes the explain parameter, URL-encoded like the other values.
        if (reportInfo != null) {
            explain = reportInfo.bz;
        } else {
            explain = "\"\"";
        }
        // Enlist callers send an empty uuid and their own encoded tid; other callers send an
        // encoded pair of quote characters as uuid and the fixed tid 23.
        if ("enlist".equals(from)){
            url = "https://api.signing.example/json/signTeamV5.htm" + "?uid=" + uid + "&uuid=" + "" + "&price=" + Uri.encode(signPrice) +
                    "&payType=" + payType + "&explain=" + Uri.encode(explain)+"&tid="+Uri.encode(tid);
        }else {
            url = "https://api.signing.example/json/signTeamV5.htm" + "?uid=" + uid + "&uuid=" + Uri.encode("\"\"") + "&price=" + Uri.encode(signPrice) +
                    "&payType=" + payType + "&explain=" + Uri.encode(explain)+"&tid="+23;
        }
        // The F code is added only for pay type 6, so WeChat requests carry no fcode parameter.
        if (payType == 6){
            url += "&fcode=" + Uri.encode(fcode);
        }
        StringBuffer sb1 = new StringBuffer();
        // Labels are comma-joined without a trailing comma, e.g. ["a","b","c"] gives "a,b,c",
        // which Uri.encode sends as "a%2Cb%2Cc"; an empty list sends an empty value.
        for (int i = 0; reportInfo != null && i < reportInfo.labels1.size(); i++) {
            LogUtil.e("健康问题lab1", reportInfo.labels1.get(i));
            if (i == reportInfo.labels1.size() - 1) {
                sb1.append(reportInfo.labels1.get(i));
            } else {
                sb1.append(reportInfo.labels1.get(i) + ",");
            }
        }
        url = url + "&careQuestion=" + Uri.encode(sb1.toString());
        StringBuffer sb2 = new StringBuffer();
        for (int i = 0; reportInfo != null && i < reportInfo.labels2.size(); i++) {
            LogUtil.e("不适症状lab2", reportInfo.labels2.get(i));
            if (i == reportInfo.labels2.size() - 1) {
                sb2.append(reportInfo.labels2.get(i));
            } else {
                sb2.append(reportInfo.labels2.get(i) + ",");
            }
        }
        url = url + "&discomfort=" + Uri.encode(sb2.toString());
        // One aid parameter per id, e.g. ids [12, 15] append "&aid=12&aid=15"; with no photos
        // nothing is appended.
        for (Integer accessoryId :imageIds){
            LogUtil.e("图片ID","" + accessoryId);
            url = url + "&aid=" + accessoryId ;
        }

        LogUtil.e("签约申请支付提交url=", url);
        HttpUtil.post(this, url, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String info) {
                LogUtil.e("签约申请支付提交result=", info);
                SignApplyPayInfo signApplyPayInfo = JsonUtil.parseJsonToBean(info, SignApplyPayInfo.class);
                // Success needs status "1" and a non-empty body; otherwise the server message is
                // shown and the dialog closed.
                if (signApplyPayInfo == null) {
                    LogUtil.e("签约申请支付提交result=", "JSON解析失败");
                    loadingDialog.dismiss();
                } else if ("1".equals(signApplyPayInfo.status) && signApplyPayInfo.body != null
                        && signApplyPayInfo.body.size() > 0) {
                    // The loading dialog stays up here because the payment step that follows still
                    // owns it.
                    setWXPayInfo(signApplyPayInfo);
                } else {
                    ToastUtil.show(SignSubmitActivity.this, signApplyPayInfo.msg);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String errorInfo) {
                loadingDialog.dismiss();
                LogUtil.e("签约申请支付提交error", e + "");
                ToastUtil.show(SignSubmitActivity.this, errorInfo);
            }
        });
    }

    private void setWXPayInfo(SignApplyPayInfo signApplyPayInfo) {
        /**
         * pay_status	0:不需要微信支付  1:需要微信支付
         * prepay_id 	微信支付时候需要该数据
         * order_no 	订单号
         */
        bodyBean = signApplyPayInfo.body.get(0);
        // A null first entry returns with the loading dialog still shown.
        if (bodyBean == null) {
            LogUtil.e("setWXPayInfo", "对象为空了");
            return;
        }
        // The server's pay type replaces the user's choice so the success dialog matches how the
        // order was actually settled.
        payType = bodyBean.payType;
        int pay_status = bodyBean.pay_status;

        // Status 0 means no WeChat payment is due, so the experts are fetched right away and the
        // refresh events posted; 1 starts WeChat Pay, and any other value just closes the loading
        // dialog.
        if (pay_status == 0) {//不需要微信支付
            getExpertInfo(bodyBean.order_no);
            EventBus.getDefault().post(new EventCheckInfo(0)); // 支付成功通知签约列表刷新
            EventBus.getDefault().post(new WXPayEvent(true)); // 支付成功通知签约列表刷新
        } else if (pay_status == 1) {//需要微信支付
            goPay(bodyBean.prepay_id);
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the server which experts the order was assigned, using the order number from the submit
     * reply as a form parameter.
     */
    private void getExpertInfo(String order_no) {
        Map<String, Object> params = new HashMap<>();
        LogUtil.e("order_no", order_no);
        params.put("order_no", order_no);
        String url = "https://api.signing.example/json/signSuccess.htm";

        LogUtil.e("支付成功获取专家信息url", url);
        // Only a status "1" reply reaches the success dialog; parse failures are only logged and
        // other statuses show the server message.
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("支付成功获取专家信息info", info);
                SignExpertInfo signExpertInfo = JsonUtil.parseJsonToBean(info, SignExpertInfo.class);
                if (signExpertInfo == null) {
                    LogUtil.e("支付成功获取专家信息info", "JSON解析失败");
                } else {
                    if ("1".equals(signExpertInfo.status)) {
                        setExpertInfo(signExpertInfo);
                    } else {
                        ToastUtil.show(SignSubmitActivity.this, signExpertInfo.msg);
                    }
                }
                // Dismissed on every success-path outcome, so the loading dialog always ends with
                // this request.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String errorInfo) {
                LogUtil.e("支付成功获取专家信息error", e + "");
                ToastUtil.show(SignSubmitActivity.this, errorInfo);
                loadingDialog.dismiss();
            }
        });
    }

    private void setExpertInfo(SignExpertInfo signExpertInfo) {
        /**
         * smsg	签约成功信息
         * userList	专家集合
         */
        if (signExpertInfo.body != null && signExpertInfo.body.size() > 0
                && signExpertInfo.body.get(0) != null) {

            // Only the first body entry is shown; a null or empty body leaves the user without a
            // dialog.
            SignExpertInfo.BodyBean bodyBean = signExpertInfo.body.get(0);

            paySuccess(bodyBean);
        }
    }

    /**
     * Shared by the whole submit chain; shown once per pay press and dismissed by whichever step
     * ends it.
     */
    LoadingDialog loadingDialog;
    /**
     * Set when any payment result event arrives, whether or not it reports success.
     */
    private boolean isPay;

    /**
     * Stops early with a toast if WeChat is missing or cannot pay; otherwise it initializes the
     * pay helper with this activity and hands it the prepay id, and the outcome comes back through
     * onEventMainThread.
     */
    private void goPay(String prepayId) {
        LogUtil.e("msg", "微信支付");
        // 检查app是否安装 并且支持微信支付
        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            ToastUtil.show(App.getContext(), "请先安装微信");
            loadingDialog.dismiss();
            return;
        }
        WechatPayBusiness.getInstance().init(this);
        WechatPayBusiness.getInstance().callpay(prepayId);
    }

    /**
     * EventBus calls this on the main thread for each FirstEvent; the dialog is closed first, and
     * only the exact success message continues to the expert lookup.
     */
    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        isPay = true;
        // Experts are fetched only when bodyBean was saved from a submit reply, so a stray event
        // before submission does nothing more.
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
            EventBus.getDefault().post(new EventCheckInfo(0)); // 支付成功通知签约列表刷新
            EventBus.getDefault().post(new WXPayEvent(true)); // 支付成功通知签约列表刷新
            if (bodyBean!=null){
                getExpertInfo(bodyBean.order_no);
            }
        }
    }

    private void paySuccess(SignExpertInfo.BodyBean bodyBean) {
        // Marks success so back and the title-bar arrow leave toward the next screen instead of
        // returning to the form.
        isSignSuccess = true;
        final MyDialogSign myDialog = new MyDialogSign(SignSubmitActivity.this);
        // F-code orders hide the signing message and the first support text and show the other;
        // WeChat orders do the reverse; any other pay type keeps the dialog's own defaults.
        if (payType == 6) {
            ViewUtils.showViews(View.GONE,myDialog.id_tv_sign,myDialog.id_tv_zhichi1);
            myDialog.id_tv_zhichi.setVisibility(View.VISIBLE);
        } else if (payType == 1) {
            ViewUtils.showViews(View.VISIBLE,myDialog.id_tv_sign,myDialog.id_tv_zhichi1);
            myDialog.id_tv_zhichi.setVisibility(View.GONE);
        }
        myDialog.show();
        myDialog.id_tv_sign.setText(bodyBean.smsg);
        myDialog.id_recycle_expert.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        myDialog.id_recycle_expert.setAdapter(new SignExertAdapter(this, bodyBean.userList));
        // Home, close and cancel all route the same way: the program-signed list when fromClass
        // asks for it, otherwise enlist detail or main.
        myDialog.tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "返回首页");
               myDialog.dismiss();
                if ("ProgramSignedActivity".equals(fromClass)){
                    toProgramSignedActivity();
                }else {
                    if("enlist".equals(from)){
                        toEnlistDetail();
                    }else {
                        toMain();
                    }
                }
            }
        });
        myDialog.id_fl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

                if ("ProgramSignedActivity".equals(fromClass)) {
                    toProgramSignedActivity();
                }else if("enlist".equals(from)){
                    toEnlistDetail();
                }else {
                    toMain();
                }
            }
        });
        // Progress query only closes the dialog, leaving the user on this screen with
        // isSignSuccess set.
        myDialog.tv_jindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "进度查询");
                myDialog.dismiss();
            }
        });
        // Cancelling by back or outside touch routes like the home button, then dismisses the
        // dialog wrapper.
        myDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.e("onCancel","onCancel");
                if ("ProgramSignedActivity".equals(fromClass)) {
                    toProgramSignedActivity();
                }else if("enlist".equals(from)){
                    toEnlistDetail();
                }else {
                    toMain();
                }
                myDialog.dismiss();
            }
        });
    }
    /**
     * Unregisters from EventBus so payment events are not delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG,"onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts main and finishes this screen, without calling clearStackActivity as the other two
     * routes do.
     */
    private void toMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Calls finishAllActivity on the app's AppManager first, then opens the program-signed list
     * and tells it from=signSubmit only after a state restore.
     */
    private void toProgramSignedActivity(){
        clearStackActivity();
        Intent intent = new Intent(this,ProgramSignedActivity.class);
        if (TextUtils.equals(saveData, "dataChanged")){
            intent.putExtra("from","signSubmit");
        }
        startActivity(intent);
        finish();
    }
    /**
     * Notifies enlist listeners, then opens the group detail for this tid, adding from=signSubmit
     * only after a state restore.
     */
    private void toEnlistDetail(){
        clearStackActivity();
        EventBus.getDefault().post(new EnlistEvent("enlist")); // 通知报名信息更新
        Intent intent =  new Intent(this, GroupNewDetailsActivity.class);
        if (TextUtils.equals(saveData, "dataChanged")) {
            intent.putExtra("from", "signSubmit");
        }
        intent.putExtra("tid",tid);
        startActivity(intent);
        finish();

    }
    /**
     * Does nothing when the app has no activity manager.
     */
    private void clearStackActivity(){
        AppManager activityManager = App.getActivityManager();
        LogUtil.e(TAG,"" + activityManager);
        if (activityManager != null) {
            activityManager.finishAllActivity();
        }
    }
    /**
     * Same routing as the title-bar arrow: before success it behaves as a normal back press.
     */
    @Override
    public void onBackPressed() {
        if (isSignSuccess) {//是否签约成功
            if ("enlist".equals(from)) {
                toEnlistDetail();
            } else {
                toMain();
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e(TAG, "onSaveInstanceState");
        // The stored value only marks that state was saved; onCreate reads it back after
        // recreation to set saveData.
        outState.putString(TAG , "dataChanged");

    }
}
