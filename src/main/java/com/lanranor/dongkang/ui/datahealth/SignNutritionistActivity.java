/*
 * Lists the nutritionist teams a user can sign with and drives signing, either through a
 * qualifying exam in ExamActivity1 or through a sign-up request that may open a WeChat payment.
 * initHttp first checks the user's status; getInfo uses that reply to choose and call the
 * team-list endpoint, and setInfo fills the adapter and installs the row click handler. A row
 * click leads to toExam or getSignTeamInfo, and success ends in setResult, which returns
 * isSign=true to the caller and closes the screen. Payment success arrives later as a FirstEvent
 * over EventBus, registered in initView and unregistered in onDestroy.
 */
package com.lanranor.dongkang.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.info.CheckInfoV2;
import com.lanranor.dongkang.info.FirstEvent;
import com.lanranor.dongkang.info.SignNutritionistInfo;
import com.lanranor.dongkang.info.SignPayInfo;
import com.lanranor.dongkang.ui.adapter.SignNutritionistAdapter;
import com.lanranor.dongkang.ui.exam.ExamActivity1;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.SwipeRefreshUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*签约营养师的类
 */
public class SignNutritionistActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageView im_fanhui;
    private ListView mListSign;
    private SwipeRefreshLayout mSwipeLayout;
    private Context mContext;
    private LoadingDialog loadingDialog;
    private SignNutritionistAdapter mSignAdapter;
    /**
     * Shared with the adapter, which keeps a reference to it, so reloads clear and refill it in
     * place.
     */
    private List<SignNutritionistInfo.BodyBean> groupInfos;
    private List<SignNutritionistInfo.BodyBean> newGroupInfos;
    /**
     * Both come from the starting Intent; type is handed to the adapter when it is first created.
     */
    private String type, tid;
    /**
     * Set once a payment-success event arrives; onResume then returns the signed result.
     */
    private boolean isPay = false;
    private boolean isAnswer = false;
    /**
     * Set from the exam result; when true, the back button and the close icon return the signed
     * result instead of a plain finish.
     */
    private boolean isSign = false;
    private long uid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_nutritionist);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Registered before any request starts and unregistered in onDestroy, so payment events
        // reach onEventMainThread for the whole life of the screen.
        EventBus.getDefault().register(this);
        mSwipeLayout = (SwipeRefreshLayout) $(R.id.id_swipe_sgin_nutritionist);
        SwipeRefreshUtil.setSiwpeLayout(mSwipeLayout, mContext, this);

        mListSign = (ListView) $(R.id.id_list_sign_nutritionist);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        ((TextView) $(R.id.tv_title)).setText("签约营养师团队");
    }
    private void initData(){
        groupInfos = new ArrayList<>();
        newGroupInfos = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        tid = getIntent().getStringExtra("tid");
        uid = PrefUtil.getLong("uid", 0, this);
        loadingDialog = LoadingDialog.getLoading(this);
        // The dialog is dismissed by whichever callback ends the request chain: initHttp's own
        // callback, or getInfo's second request when one is sent.
        loadingDialog.show();
        initHttp();

    }

    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        String url = "https://api.health-app.example/json/checkHealthV2.htm";
        LogUtil.e("检测用户接口url", url);
        HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("检测用户接口Info", s);
                CheckInfoV2 info = JsonUtil.parseJsonToBean(s, CheckInfoV2.class);
                if (info == null) {
                    LogUtil.e("检测用户", "JSON解析失败");
                } else if ("1".equals(info.status)) {
                    // When getInfo has sent the team-list request, return here so the dialog and
                    // spinner stay up until that second callback; otherwise fall through and stop
                    // them now.
                    if (getInfo(info)) {
                        return;
                    }
                } else {
                    ToastUtil.show(mContext, info.msg);
                }
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("检测用户error", "" + e);
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The local type shadows the field, so the adapter still gets the type passed in the Intent. A
     * "member" type loads the team for tId, while "none" loads the default list without a tid. An
     * empty body or any other type returns false without a request.
     */
    private boolean getInfo(CheckInfoV2 info){
        String url;
        if (info.body == null || info.body.size() <= 0) {
            return false;
        }
        CheckInfoV2.BodyBean bodyBean = info.body.get(0);
        String type = bodyBean.type;
        int tId = bodyBean.tId;
        LogUtil.e("tid", "" + tId);
        Map<String, Object> map = new HashMap<>();
        if ("member".equals(type)) {
            url = "https://api.health-app.example/json/getTeamV2.htm";
            map.put("tid", tId);
        } else if ("none".equals(type)) {
            url = "https://api.health-app.example/json/getTeamByMeteV2.htm";
        } else {
            return false;
        }
        // Both endpoints get the uid; only the member endpoint also gets the team id.
        map.put("uid", uid);
        LogUtil.e("签约营养师列表url==", url);
        HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("签约营养师列表info==", s);
                SignNutritionistInfo signNutritionistInfo = JsonUtil.parseJsonToBean(s, SignNutritionistInfo.class);
                if (signNutritionistInfo == null) {
                    LogUtil.e("签约营养师列表info==", "JSON解析失败");
                } else if ("1".equals(signNutritionistInfo.status)) {
                    setInfo(signNutritionistInfo);
                } else {
                    ToastUtil.show(mContext, signNutritionistInfo.msg);
                }
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
                mSwipeLayout.setRefreshing(false);
            }
        });
        // true tells initHttp's callback that this request now owns dismissing the dialog and the
        // spinner.
        return true;
    }

    private void setInfo(final SignNutritionistInfo signNutritionistInfo) {

        // A reply with no body leaves the current rows and the click handler as they were.
        if (signNutritionistInfo.body == null) {
            return;
        }
        if (mSignAdapter == null) {
            groupInfos.clear();
            groupInfos.addAll(signNutritionistInfo.body);
            // The field type from the Intent is passed, not the type from the status reply.
            mSignAdapter = new SignNutritionistAdapter(this, groupInfos, type);
            mListSign.setAdapter(mSignAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    groupInfos.clear();
                    groupInfos.addAll(signNutritionistInfo.body);
                    // Refills in place and requests a new layout before notifying, so the list
                    // redraws with the new rows.
                    mListSign.requestLayout();
                    mSignAdapter.notifyDataSetChanged();

                }
            });
        }
        if (mSignAdapter == null) {
            return;
        }
        // The click handler is set again on every successful load and reads groupInfos, the same
        // list the adapter shows.
        mSignAdapter.setOnClickListener(new SignNutritionistAdapter.OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                // An empty list means no row can be resolved, so clicks are ignored.
                if (groupInfos == null || groupInfos.size() <= 0) {
                    return;
                }
                SignNutritionistInfo.BodyBean bodyBean = groupInfos.get(position);
                // Only rows whose type is "0" can be signed; within those, exam "0" needs the exam
                // first, exam "1" signs directly, and any other value does nothing.
                if ("0".equals(bodyBean.type)) {
                    // 0, 可以签约 type是0
                    if ("0".equals(bodyBean.exam)) {
                        // exam是0，去闯关考试; 然后再签约
                        toExam(bodyBean.eid, bodyBean.tId + "", bodyBean.price);

                    } else if ("1".equals(bodyBean.exam)) {
                        // exam是1，则直接支付金额
                        // 1,不用去考试，直接签约
                        String uuid = bodyBean.uuid;
                        LogUtil.e("uuid", uuid);
                        String ifpay = bodyBean.ifpay;

                        // ifpay is taken from the row, not from the sign reply, and decides later
                        // whether payment is needed.
                        getSignTeamInfo(bodyBean.tId, bodyBean.price, uuid, ifpay);
                    }
                }
            }
        });
    }

    private void toExam(String eid, String tid, String price) {
        Intent intent = new Intent(this, ExamActivity1.class);
        intent.putExtra("eid", eid);
        intent.putExtra("from", "sign");
        intent.putExtra("tid", tid);
        intent.putExtra("price", price);
        // The exam screen reports back through onActivityResult under REQUEST_ANSWED with isSign
        // and isAnswer extras.
        startActivityForResult(intent, REQUEST_ANSWED);
    }
    private static final int REQUEST_ANSWED = 1;

    private void getSignTeamInfo(int tid, final String price, String uuid, final String ifpay) {
        // uuid，payType. 1则需要
        loadingDialog.show();
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.health-app.example/json/signTeam.htm";
        Map<String, Object> map = new HashMap<>();
        LogUtil.e("uid", uid + "");
        LogUtil.e("签约营养师price", price);
        map.put("uid", uid);
        map.put("tid", tid);
        map.put("price", price);
        // payType is always sent as "1", and uuid is added only when it is non-empty.
        map.put("payType", "1");
        if (!TextUtils.isEmpty(uuid)) {
            map.put("uuid", uuid);
        }

        LogUtil.e("营养师签约url", url);
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("营养师签约info", s);
                SignPayInfo info = JsonUtil.parseJsonToBean(s, SignPayInfo.class);
                if (info == null) {
                    LogUtil.e("营养师签约info", "JSON解析失败");
                    loadingDialog.dismiss();
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    SignPayInfo.BodyBean bodyBean = info.body.get(0);
                    // With ifpay "0" the screen closes at once with the signed result, and the
                    // toast shows the server message.
                    if ("0".equals(ifpay)) {
                        // 0,免费，不用支付
                        loadingDialog.dismiss();
                        setResult();
                        ToastUtil.show(mContext, info.msg);

                    } else if ("1".equals(ifpay)) {
                        // 1, 需要支付  1的话， bodyBean里面有prepay_id
                        if (!isWXAppInstalledAndSupported()) {
                            ToastUtil.show(mContext, "请先安装微信");
                            loadingDialog.dismiss();
                        } else {
                            // toPay dismisses the dialog after handing off; the signed result only
                            // comes later, from the payment-success event.
                            toPay(bodyBean);
                        }
                    } else {
                        // Any other ifpay value just stops the dialog and leaves the screen open.
                        loadingDialog.dismiss();
                    }

                } else {
                    ToastUtil.show(mContext, info.msg);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtil.e("营养师签约error", "" + e);
                ToastUtil.show(mContext, msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 支付操作*
     */
    private void toPay(SignPayInfo.BodyBean bodyBean) {
        // init is called with this context before every payment request; the payment outcome comes
        // back only through a FirstEvent.
        WechatPayBusiness.getInstance().init(mContext);
        WechatPayBusiness.getInstance().callpay(bodyBean.prepay_id);
        loadingDialog.dismiss();

    }
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /***
     * 判断是否安装了微信应用 *
     */
    private boolean isWXAppInstalledAndSupported() {
        // Uses the UMeng share API to check whether the WeChat app is installed.
        return UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only the message
     * "支付成功" is acted on; it returns the signed result, marks isPay and clears
     * MainActivity.pay_status.
     */
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            if ("支付成功".equals(event.getMsg())) {
                setResult();
                isPay = true;
                MainActivity.pay_status = "";
            }
        }
    }

    /**
     * Puts isSign=true, sets RESULT_OK and finishes, so the caller sees a successful sign
     * whichever path led here.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("isSign", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the screen resumes after a payment-success event, it returns the signed result again.
        if (isPay) {
            // 支付成功已经签约成功
            setResult();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        im_fanhui.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.im_fanhui) {
            if (isSign) {
                setResult();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isSign) {
            setResult();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRefresh() {
        // Waits 500 ms on the main thread, then reruns the whole chain from the status check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHttp();
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Both extras default to false when absent; either one being true reloads from the
                // status check, and isSign stays set for the back paths.
                case REQUEST_ANSWED:
                    isSign = data
                            .getBooleanExtra("isSign", false);
                    isAnswer = data
                            .getBooleanExtra("isAnswer", false);
                    LogUtil.e("isSign" + isSign + " ;isAnswer" + isAnswer);
                    if ((isAnswer || isSign)) {
                        initHttp();
                    }
                    break;
            }

        }
    }
}
