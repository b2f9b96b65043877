/*
 * Shows a tipping screen for an article's author, lets the user pick one of six preset amounts and
 * one of two pay types, and starts a payment for that choice. onCreate builds the loading dialog,
 * then initView reads the intent extras and binds the views, then variousClick attaches the
 * listeners; that order matters because the listeners use the bound views. Confirming posts uid,
 * articleId and amount to an endpoint chosen by currentPayType and hands the reply to the alipay
 * or wechatpay business singleton. A successful payment leads to submit, reached either from the
 * alipay callback or from onResume when the static MainActivity.pay_status shows success. submit
 * reports the tip and shows a dialog with the tipper's place in the order.
 */
package com.lanranor.dongkang.ui.artcle;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.MainActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.WechatPayBusiness;
import com.lanranor.dongkang.business.alipay.AliPayBusiness;
import com.lanranor.dongkang.info.Aliinfo;
import com.lanranor.dongkang.info.RewardInfo;
import com.lanranor.dongkang.info.RewardedInfo;
import com.lanranor.dongkang.info.alipayResult.Body;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialogPlay;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.animation.BounceTopEnter;
import com.lanranor.dongkang.widget.animation.SlideBottomExit;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The chosen amount and pay type are plain fields that the selection listeners write and the
 * confirm listener reads only at click time.
 */
public class RewardActivity extends BaseActivity {
    ImageView mTouxiang;
    TextView mName, mJianjie;
    private BounceTopEnter mBasIn;
    private SlideBottomExit mBasOut;
    private ImageView mfanhui, money1, money2, money3, money4, money5, money6;
    private TextView rewardOk;
    private RelativeLayout confirmorder_wechatpay, confirmorder_alipay;
    private ImageView mWechatpayCheck, mAlipayCheck;
    private EditText ed_Content;
    /**
     * Chooses both the request URL and which bean the server reply is parsed into.
     */
    enum Paytype {
        alipay, wechatpay
    }

    /**
     * Shown on confirm and dismissed on error, when the install check fails, or one second after a
     * successful reply.
     */
    private LoadingDialog loading;
    /**
     * wechatpay is the default, so confirming without tapping either pay row uses the wechatpay
     * endpoint.
     */
    private Paytype currentPayType = Paytype.wechatpay;
    /**
     * List of users handed to MyDialogPlay after a successful report.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Amount in hundredths as sent to the server: the first button stores 100 and the sixth stores
     * 10000; initView starts it at 100.
     */
    private int money;
    /**
     * Read from preferences in initView; it is 0 when no uid is stored.
     */
    private long uid;
    private String articleId;
    private String authorId;
    /**
     * Header values taken from the intent and shown by initView.
     */
    String portrait,name,overview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward2);
        AnimUtil.fromTopToBottom(this);
        // The field is null on every new instance, so a fresh dialog is built each time this
        // activity is created.
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        initView();
        variousClick();
    }
    /**
     * Constructed with the activity on the main thread, so the delayed dismissals run on that
     * thread and may touch the dialog.
     */
    Handler mHandler = new Handler();
    /**
     * Needs initView to have run first: every listener is set on a view field that initView fills,
     * and an unfilled field would throw here.
     */
    private void variousClick() {
        mfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardActivity.this.finish();
                // The exit animation is applied right after finish so it replaces the default
                // transition.
                AnimUtil.fromBottomToTop(RewardActivity.this);
            }
        });


        confirmorder_alipay.setOnClickListener(new View.OnClickListener() {  //支付寶
            @Override
            public void onClick(View view) {
                // Only the field and the two check images change; nothing is sent until the
                // confirm button is tapped.
                currentPayType = Paytype.alipay;
                mWechatpayCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
                mAlipayCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
            }
        });

        confirmorder_wechatpay.setOnClickListener(new View.OnClickListener() {//微信
            @Override
            public void onClick(View view) {
                currentPayType = Paytype.wechatpay;
                mWechatpayCheck.setImageResource(R.drawable.dashang_xuanzhong3x);
                mAlipayCheck.setImageResource(R.drawable.dashang_weixuanzhong3x);
            }
        });

        // Sends the order request; the reply path depends on currentPayType as it stands when the
        // reply arrives, not when the button was tapped.
        rewardOk.setOnClickListener(new View.OnClickListener() {  //确认打赏
            @Override
            public void onClick(View v) {
                loading.show();
                // Made non-cancelable so the back key cannot close it while the request is
                // pending.
                loading.setCancelable(false);


                String url = "https://api.rewardshop.example/json/contribute/alipay.htm";
                if (currentPayType == Paytype.alipay) {
                    url = "https://api.rewardshop.example/json/contribute/alipay.htm";
                } else if (currentPayType == Paytype.wechatpay) {
                    url = "https://api.rewardshop.example/json/contribute/weixinpay.htm";
                }
                // Encodes any space in the URL; the constants above contain none, so they pass
                // unchanged.
                url = url.replace(" ", "%20");
                // The amount goes in hundredths; for the fifth button the server receives 5000.
                Map<String, Object> map = new HashMap<>();
                map.put("uid", uid);
                map.put("articleId", articleId);
                map.put("amount", money);
                HttpUtil.post(RewardActivity.this, url, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (currentPayType == Paytype.alipay) {
                            final Aliinfo opentimecourseInfo = JsonUtil.parseJsonToBean(result, Aliinfo.class);
                            // Only status "1" starts a payment, and the order fields are taken
                            // from the first element of body.
                            if (opentimecourseInfo != null && opentimecourseInfo.status.equals("1")) {
                                Body mBody = new Body();
                                mBody.setInfo("打赏-价格");
                                mBody.setIt_b_pay(opentimecourseInfo.body.get(0).it_b_pay);
                                mBody.setOrder_no(opentimecourseInfo.body.get(0).out_trade_no);
                                mBody.setGoodsName("安和-打赏");
                                mBody.className = "le";
                                mBody.notify_url = opentimecourseInfo.body.get(0).notify_url;
                                // money is divided as an int before the cast: for 500 this gives
                                // 5, then 5.0.
                                mBody.setPrice((double) (money / 100));
                                // The singleton is initialised with this activity and a tag before
                                // callpay, and the result callback is set on the same instance.
                                AliPayBusiness.getInstance().init(RewardActivity.this, "RewardActivity");
                                AliPayBusiness.getInstance().callpay(mBody);
                                AliPayBusiness.getInstance().setCallBack(new AliPayBusiness.AliCallpayResult() {
                                    @Override
                                    public String getPayResult(String result) {
                                        // Only the result string "9000" triggers the report; any
                                        // other result is ignored and the returned value is null.
                                        if ("9000".equals(result)) {
                                            submit();
                                        }
                                        return null;
                                    }

                                });

                            }
                            // The dismissal is posted one second later whatever the reply's status
                            // was.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                }
                            }, 1000);
                        } else {
                            RewardInfo rewardInfo = JsonUtil.parseJsonToBean(result, RewardInfo.class);
                            if (rewardInfo != null) {
                                if (rewardInfo.status.equals("1")) {
                                    // Without the app the dialog is closed at once and the return
                                    // skips the delayed dismissal below.
                                    boolean ms = isWXAppInstalledAndSupported();
                                    if (!ms){
                                        loading.dismiss();
                                        ToastUtil.show(RewardActivity.this,"请安装微信");
                                        return;
                                    }
                                    WechatPayBusiness.getInstance().init(RewardActivity.this);
                                    // No callback is set for this path; the only follow-up shown
                                    // is the pay_status check in onResume, which runs when this
                                    // activity resumes.
                                    WechatPayBusiness.getInstance().callpay(rewardInfo.body.get(0).prepay_id);
                                } else {
                                    // A non-"1" status shows the server's msg instead of paying.
                                    ToastUtil.showL(RewardActivity.this, rewardInfo.msg);
                                }
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loading.dismiss();
                                }
                            }, 1000);
                        }

                    }

                    @Override
                    public void onError(Exception e, String result) {
                        // The dialog is closed at once here, not after a delay, and the raw result
                        // text is shown.
                        loading.dismiss();
                        ToastUtil.show(RewardActivity.this, result);
                    }
                });
            }
        });


        // Each of the six listeners sets every image to its unselected drawable except its own and
        // stores its amount, so adding a button means updating all of them.
        money1.setOnClickListener(new View.OnClickListener() {//1
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1xuanzhong3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // First button: 100, shown to the server as hundredths.
                money = 100;

            }
        });
        money2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5xuanzhong3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // Second button: 500.
                money = 500;
            }
        });
        money3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10xuanzhong3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // Third button: 1000.
                money = 1000;
            }
        });
        money4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20xuanzhong3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // Fourth button: 2000.
                money = 2000;
            }
        });
        money5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50xuanzhong3x);
                money6.setImageResource(R.drawable.dashang_100weixuanzhong3x);
                // Fifth button: 5000.
                money = 5000;
            }
        });
        money6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money1.setImageResource(R.drawable.dashang_1qiandai3x);
                money2.setImageResource(R.drawable.dashang_5qiandai3x);
                money3.setImageResource(R.drawable.dashang_10qiandai3x);
                money4.setImageResource(R.drawable.dashang_20qiandai3x);
                money5.setImageResource(R.drawable.dashang_50qiandai3x);
                money6.setImageResource(R.drawable.dashang_100xuanzhong3x);
                // Sixth button: 10000.
                money = 10000;
            }
        });
    }

    /**
     * Reads the intent, fills the header and binds every view used by variousClick; it must run
     * before that method.
     */
    private void initView() {
        // Prefixing "" turns a missing extra into the text "null" rather than a null reference, so
        // later string use does not throw.
        articleId = "" + getIntent().getStringExtra("articleId");
        authorId = "" + getIntent().getStringExtra("authorId");
        portrait = "" + getIntent().getStringExtra("portrait");
        name = "" + getIntent().getStringExtra("name");
        overview = "" + getIntent().getStringExtra("overview");
        mTouxiang = (ImageView)findViewById(R.id.touxiang);
        mName = (TextView)findViewById(R.id.name);
        mJianjie = (TextView)findViewById(R.id.jianjie);

        // The portrait string is passed as is and may be the text "null" when the extra was
        // absent.
        ImageUtil.showCircle(mTouxiang,portrait);
        mName.setText(name);
        mJianjie.setText(overview);
        //进出动画
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();

        mfanhui = (ImageView) findViewById(R.id.im_fanhui);
        rewardOk = (TextView) findViewById(R.id.reward_ok);

        money1 = (ImageView) findViewById(R.id.money1);
        money2 = (ImageView) findViewById(R.id.money2);
        money3 = (ImageView) findViewById(R.id.money3);
        money4 = (ImageView) findViewById(R.id.money4);
        money5 = (ImageView) findViewById(R.id.money5);
        money6 = (ImageView) findViewById(R.id.money6);
        mWechatpayCheck = (ImageView) findViewById(R.id.wechatpay_check);
        mAlipayCheck = (ImageView) findViewById(R.id.alipay_check);
        ed_Content = (EditText) findViewById(R.id.ed_Content);

        confirmorder_wechatpay = (RelativeLayout) findViewById(R.id.confirmorder_wechatpay);
        confirmorder_alipay = (RelativeLayout) findViewById(R.id.confirmorder_alipay);

        // Default amount, so a tip can be confirmed without tapping any amount button.
        money = 100;

        // 0 is the default when preferences hold no uid, and that value is sent as is.
        uid = PrefUtil.getLong("uid", 0, this);
    }


    /**
     * Reports a finished payment and shows the tipper's order number; it is called from the alipay
     * callback and from onResume.
     */
    private void submit() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // This request sends the article under the key artcleId, while the pay request uses
        // articleId.
        map.put("artcleId", articleId);
        HttpUtil.post(this, "https://api.rewardshop.example/json/contribute/dsReport.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                RewardedInfo rewardedInfo = JsonUtil.parseJsonToBean(result, RewardedInfo.class);
                if (rewardedInfo != null) {
                    // Any status other than "0" counts as success and opens the dialog; "0" shows
                    // the server msg.
                    if (!rewardedInfo.status.equals("0")) {
                        // imgs is replaced for each report, so it holds only this report's users.
                        imgs = new ArrayList<>();
                        imgs.addAll(rewardedInfo.body.get(0).users);
                        // orderNo and users both come from the first element of body.
                        final MyDialogPlay dialog = new MyDialogPlay(RewardActivity.this, "你是第"+rewardedInfo.body.get(0).orderNo+"位打赏的人", imgs);
                        dialog.show();
                        // The OK button only closes the dialog; the activity stays open.
                        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        ToastUtil.showL(RewardActivity.this, rewardedInfo.msg);
                    }
                }

            }

            @Override
            public void onError(Exception e, String result) {
                ToastUtil.show(RewardActivity.this, result);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the shared status on every resume, before it is checked.
        LogUtil.e("打赏onResume", "打赏=" + MainActivity.pay_status);
        // pay_status is static on MainActivity, so a success written there is seen here on the
        // next resume of this activity.
        if (MainActivity.pay_status.equals("支付成功")) {
            submit();
            // Cleared after use so a later resume does not report the same payment twice.
            MainActivity.pay_status = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Applies the same exit animation as the back icon in variousClick.
        super.onBackPressed();
        finish();
        AnimUtil.fromBottomToTop(this);
    }

    /**
     * Asks the share library whether the app for SHARE_MEDIA.WEIXIN is installed; the wechatpay
     * path will not call pay when this is false.
     */
    private boolean isWXAppInstalledAndSupported() {
        return UMShareAPI.get(RewardActivity.this).isInstall(RewardActivity.this, SHARE_MEDIA.WEIXIN);
    }
}
