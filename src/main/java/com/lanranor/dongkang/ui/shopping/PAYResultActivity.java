/*
 * Shows the payment result for the order id passed in the launching Intent. It sends two requests:
 * one fetches the paid order to fill the summary panel, and one asks whether a question is
 * attached to the order. When there is a question, an icon opens a two-choice answer dialog. An
 * answer the server accepts stores qlId and opens a share dialog. A later EventGuaGuale with the
 * expected message reveals that dialog's parts and posts qlId back, and success hides the icon.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.lanranor.dongkang.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.business.ShareBusiness;
import com.lanranor.dongkang.info.AerifyAnswerINfo;
import com.lanranor.dongkang.info.EventGuaGuale;
import com.lanranor.dongkang.info.OrderDescriptionInfo2;
import com.lanranor.dongkang.info.QuestionInfo;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.ui.order.OrderDescriptionActivity;
import com.lanranor.dongkang.utils.AnswerDialog;
import com.lanranor.dongkang.utils.AnswerDialog2;
import com.lanranor.dongkang.utils.AnswerDialog3;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LoadingDialog;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MoneyUtil;
import com.lanranor.dongkang.utils.NetworkStateUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PAYResultActivity extends BaseActivity {
    private TextView tv_Overall_title;
    private ImageView im_fanhui;
    private Button btn_order, btn_home;
    private ImageView im_answer;//答题
    private String order_id;
    private int load = 0;//加载数据
    private TextView tv_order_num;//订单号
    private TextView tv_address;//收货地址
    private TextView tv_phone_num;//收货电话
    private TextView tv_money;//支付金额
    private LinearLayout ll_info;//可见
    LoadingDialog loadingDialog;
    /**
     * Assigned only by dialog2(), so onEventMainThread, which dereferences it, relies on an
     * accepted answer having opened the share dialog first.
     */
    AnswerDialog2 dialog2;
    AnswerDialog3 dialog3;
    private ShareBusiness mShareBusiness;
    /**
     * Empty until verify gets an accepted answer; guaguaHttp sends whatever value it holds at that
     * moment.
     */
    String qlId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Lets onEventMainThread receive EventGuaGuale posts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        loadingDialog = LoadingDialog.getLoading(this);
        // initView must run first because it reads order_id from the Intent; with no order id no
        // request is made and the two buttons get no listeners.
        initView();
        if (!TextUtils.isEmpty(order_id)) {
            initHttp1();//支付成功详情
            initHttp2();//有没答题
            variousClick();//点击事件
        }
    }

    /**
     * Asks for the order in status order_pay; only a response with status "1" fills the views and
     * reveals ll_info, so on any other reply the panel keeps its layout visibility and the failure
     * is only logged.
     */
    private void initHttp1() {
        loadingDialog.show();
        String url = "https://api.shop.example/json/orderFormInfo.htm";
        LogUtil.e("支付成功详情url", url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_status", "order_pay");//订单状态
        map.put("order_id", order_id);//订单iD
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                LogUtil.e("支付成功详情result", result);
                OrderDescriptionInfo2 info = JsonUtil.parseJsonToBean(result, OrderDescriptionInfo2.class);
                if (info == null) {
                    LogUtil.e("Json封装失败", "支付成功详情result");
                } else {
                    if (info.status.equals("1")) {
                        initData(info);//有效数据
                        ll_info.setVisibility(View.VISIBLE);//数据显示
                    } else {
                        LogUtil.e("Json请求失败", "支付成功详情");
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {
                // Dismissing here as well as in onSuccess keeps the loading dialog from staying up
                // when the request fails.
                loadingDialog.dismiss();
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(PAYResultActivity.this, error);
            }
        });
    }

    private void initHttp2() {
        // Falls back to 0 when no uid is stored in preferences.
        long uid = PrefUtil.getLong("uid", 0, this);
        String url = "https://api.shop.example/json/payAction.htm";
        LogUtil.e("有没答题url", url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("yun_order_no", order_id);//订单编号
        map.put("uid", uid);//用户ID
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("有没答题result", result);
                QuestionInfo questionInfo = JsonUtil.parseJsonToBean(result, QuestionInfo.class);
                if (questionInfo == null) {
                    LogUtil.e("Json封装失败", "有没答题result");
                } else {
                    // Only the first body entry is read; qStatus 1 leads to the question icon, any
                    // other value just logs.
                    if (questionInfo.body.get(0).qStatus == 1) {
                        initQuestionInfo(questionInfo);//显示图标
                    } else {
                        LogUtil.e("msg", "没答题");
                    }
                }
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtil.e("mssg", e.getMessage());
                ToastUtil.showToast(PAYResultActivity.this, error);
            }
        });
    }

    /**
     * 有效数据
     **/
    private void initData(OrderDescriptionInfo2 info) {
        // Every field comes from the first body entry.
        tv_order_num.setText(info.body.get(0).order_no);//订单号
        tv_address.setText(info.body.get(0).address.address);//收货地址

        String phone_num = info.body.get(0).address.mobile;//手机号码
        // Keeps the first three and last four characters, e.g. "12345678901" becomes
        // "123****8901"; a number shorter than four characters makes substring throw.
        String yecshouji = phone_num.substring(0, 3) + "****" + phone_num.substring(phone_num.length() - 4, phone_num.length());
        tv_phone_num.setText(yecshouji);//手机号
        tv_money.setText("¥" + MoneyUtil.formatPriceByString(info.body.get(0).pay_pirce));//支付金额
    }

    /**
     * 点击事件
     **/
    private void variousClick() {
        // Opens the order detail screen with the same order id and the order_pay status that
        // initHttp1 queried.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.e("msg", "查看订单");
                Intent intent = new Intent();
                intent.setClass(PAYResultActivity.this, OrderDescriptionActivity.class);
                intent.putExtra("order_id", "" + order_id);//订单ID
                intent.putExtra("order_status", "order_pay");//订单状态
                startActivity(intent);
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("msg", "返回");
                finish();//返回
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        // Null when the extra is absent, which onCreate checks before loading anything.
        order_id = intent.getStringExtra("order_id");
        LogUtil.e("传过来的==", "order_i=" + order_id);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
        ll_info = (LinearLayout) findViewById(R.id.ll_info);//可见
        im_answer = (ImageView) findViewById(R.id.im_answer);
        btn_order = (Button) findViewById(R.id.btn_order);//查看订单
        btn_home = (Button) findViewById(R.id.btn_home);//返回
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);//订单号
        tv_address = (TextView) findViewById(R.id.tv_address);//收货地址
        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);//收货电话
        tv_money = (TextView) findViewById(R.id.tv_money);//支付金额

        // Share setup is done once here; onActivityResult uses a non-null mShareBusiness as its
        // guard for forwarding results.
        mShareBusiness = new ShareBusiness();
        mShareBusiness.initShareConfig(this);
        // 总标题
        tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("支付结果");
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });

    }

    /**
     * Opens the share dialog showing num, the points from an accepted answer; its share button
     * starts shareTo and then closes the dialog.
     */
    private void dialog2(String num) {
        dialog2 = new AnswerDialog2(this, num);
        dialog2.show();
        dialog2.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo();
                dialog2.dismiss();
            }
        });

    }

    /**
     * Shows the server's hint text after a rejected answer; no extra listeners are attached.
     */
    private void dialog3(String num) {
        dialog3 = new AnswerDialog3(this, num);
        dialog3.show();
    }

    /**
     * EventBus calls this method on the main thread because of its name. Only the one message
     * string acts: it makes the share dialog's title, image and share button visible and then
     * posts qlId via guaguaHttp.
     */
    public void onEventMainThread(EventGuaGuale guale) {
        if (guale.getMsg().equals("guakali")) {
            dialog2.title.setVisibility(View.VISIBLE);
            dialog2.im_tt.setVisibility(View.VISIBLE);
            dialog2.btn_share.setVisibility(View.VISIBLE);
            guaguaHttp();
        }
    }

    /**
     * The icon appears only when the first entry has a question. Each tap builds a fresh dialog
     * from the first two answers. If there are fewer than two, get throws, the catch logs it and
     * no dialog is shown.
     */
    private void initQuestionInfo(final QuestionInfo questionInfo) {
        if (questionInfo.body.get(0).question != null) {
            im_answer.setVisibility(View.VISIBLE);
            im_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("msg", "答题");
                    try {
                        String da1 = questionInfo.body.get(0).question.answer.get(0).name;
                        String da2 = questionInfo.body.get(0).question.answer.get(1).name;
                        final AnswerDialog dialog = new AnswerDialog(PAYResultActivity.this,
                                questionInfo.body.get(0).question.title, da1, da2);
                        dialog.show();
                        dialog.ll_ask_l.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The left choice checks answer index 0 and the right choice index
                                // 1; either tap closes the dialog once the check has been started.
                                verify(questionInfo, 0);//验证第一个答案
                                dialog.dismiss();
                            }
                        });
                        dialog.ll_ask_r.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                verify(questionInfo, 1);//验证第二个答案
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e("msg", "角标越界了");
                    }

                }
            });
        } else {
            //没显示
            LogUtil.e("msg", "没题");
        }
    }

    /**
     * 验证答案
     * index 0、1 分别对应第一第二个答案
     **/
    private void verify(final QuestionInfo questionInfo, final int index) {
        // The uid is read into a variable named time and put into the query string together with
        // the question id and the chosen answer's id and text. A reply with status 1 opens the
        // share dialog and stores qlId. Any other status shows the hint dialog. The loading dialog
        // is dismissed on both success and error.
        loadingDialog.show();
        long time = PrefUtil.getLong("uid", 0, PAYResultActivity.this);
        String url = "https://api.shop.example/json/checkQuestion.htm?" +
                "uid=" + time +//用户id
                "&qid=" + questionInfo.body.get(0).question.qId +//问题id
                "&aids=" + questionInfo.body.get(0).question.answer.get(index).aId +//答案id
                "&answerStr=" + questionInfo.body.get(0).question.answer.get(index).name;//答案
        LogUtil.e("验证答案url", url);
        HttpUtil.post(PAYResultActivity.this, url, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("验证答案result", result);
                AerifyAnswerINfo info = JsonUtil.parseJsonToBean(result, AerifyAnswerINfo.class);
                if (info == null) {
                    LogUtil.e("Json解析失败", "验证答案Json");
                } else {
                    if (info.body.get(0).status == 1) {
                        dialog2("" + info.body.get(0).jf);//弹出分享窗口
                        // Saved for guaguaHttp, which sends it once the EventGuaGuale message
                        // arrives.
                        qlId = info.body.get(0).qlId;
                    } else {
                        dialog3(info.body.get(0).ts);//提示窗口
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * guagua
     **/
    private void guaguaHttp() {
        // Posts the uid and the stored qlId. Only a reply with status "1" hides the answer icon,
        // so the question cannot be reopened; any other reply or an error leaves the icon in
        // place.
        loadingDialog.show();
        long time = PrefUtil.getLong("uid", 0, PAYResultActivity.this);
        String url2 = "https://api.shop.example/json/questionJF.htm?" +
                "uid=" + time +//用户id
                "&qlId=" + qlId;
        LogUtil.e("刮开奖url", url2);
        HttpUtil.post(PAYResultActivity.this, url2, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("刮开奖result", result);
                SimpleInfo info = JsonUtil.parseJsonToBean(result, SimpleInfo.class);
                // The null check comes first, so a reply that fails to parse is ignored rather
                // than dereferenced.
                if (info != null && info.status.equals("1")) {
                    im_answer.setVisibility(View.GONE);//隐藏图标
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on to the share SDK so that a share started from the panel can report
        // back; mShareBusiness is null only before initView has run.
        if (mShareBusiness != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void shareTo() {
        // When offline, shows a toast and returns before any share content is set or the panel is
        // opened.
        if (!NetworkStateUtil.instance().isNetworkConnected(this)) {
            com.lanranor.dongkang.utils.ToastUtil.show(this, "网络不给力");
            LogUtil.e("msg", "分享没网");
            return;
        }
        // The callback only logs once the share has completed.
        mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
            @Override
            public void complete() {
                LogUtil.show("分享统计接口提交成功");
            }
        });
        String title = "示例商城";//分享的文章名
        mShareBusiness.setContent(title, "营养改变生活", "http://a.app.qq.com/o/simple.jsp?pkgname=com.lanranor.dongkang", R.drawable.dongkang);
        mShareBusiness.openSharePanel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this finished activity, and the share helper drops its reference
        // to it.
        EventBus.getDefault().unregister(this);
        if (mShareBusiness != null) {
            mShareBusiness.removeListener(this);
        }
    }

}
