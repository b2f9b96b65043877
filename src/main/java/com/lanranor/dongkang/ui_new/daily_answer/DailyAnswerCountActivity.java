/*
 * Home screen for daily answering. Each time the screen resumes it posts the stored uid, then
 * fills the avatar, name, subject image, correct rate, score and ranking from the first body entry
 * of the response. When that entry carries a subjectId, a second request fetches rate data, and
 * the answer-rate text shows answered over total. The fields bodyBean, subjectId, judge, judgeMsg
 * and dailyGetrateInfo are written by these responses and read by the click handlers, which return
 * without doing anything while the data they need is missing. A failed or empty first response
 * hides the content and shows the empty layout, swapping the top-left icon to a back icon.
 */
package com.lanranor.dongkang.ui_new.daily_answer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info_new.DailyAnswerCountInfo;
import com.lanranor.dongkang.info_new.DailyGetrateInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.mvp.presenter.home.dialog.DialogAnswerRatePresenter;
import com.lanranor.dongkang.mvp.presenter.home.dialog.DialogAnswerRulePresenter;
import com.lanranor.dongkang.mvp.presenter.home.dialog.DialogCreditsPresenter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.ImageUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.widget.webview.WebViewX5Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 每日答题首页
 */
public class DailyAnswerCountActivity extends BaseActivity {

    /**
     * 回退
     */
    ImageView im_fanhui;
    /**
     * 规则
     */
    ImageView im_guize;
    /**
     * 头像
     */
    ImageView im_touxiang;
    /**
     * 姓名
     */
    TextView tv_name;
    /***
     * 标题图片
     */
    ImageView im_title;
    /**
     * 答题率，
     */
    TextView tv_datilv;
    /**
     * 正确率
     */
    TextView tv_zhengquelv;
    /**
     * 累计积分
     */
    TextView tv_jifen;
    /**
     * 排行榜
     */
    TextView tv_paihangbang;
    /**
     * 去答题
     */
    TextView tv_go_dati;
    /**
     * 答题率布局
     */
    LinearLayout ll_dati;
    /**
     * 正确率布局
     */
    LinearLayout ll_zhengque;
    /**
     * 累计积分布局
     */
    LinearLayout ll_jifen;
    /**
     * 排行榜布局
     */
    LinearLayout ll_paihang;
    /**
     * 空布局
     */
    LinearLayout ll_null;
    /**
     * 当前用户id
     */
    long uid;
    /**
     * 专题id
     */
    String subjectId = "";
    /**
     * Parsed getRate response; it stays null until a rate response with at least one rate entry
     * arrives, and the two rate dialogs need it.
     */
    DailyGetrateInfo dailyGetrateInfo;
    /**
     * /网络返回的答题数据
     */
    DailyAnswerCountInfo.BodyBean bodyBean;
    /**
     * 整个页面
     */
    View root_view;
    /**
     * 是否可以答题0=可以，其他=不可以
     */
    int judge;
    /**
     * 状态值描述',
     */
    String judgeMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar = false;
        setContentView(R.layout.activity_daily_answer_count);
        setLayoutStatusTranslucentNavigatton();
        initView();
        // No request is made here; onResume issues it, including on first display.
        initListener();
    }

    private void initView() {
        // If no uid is stored this is 0, and it is sent as is.
        uid = PrefUtil.getLong("uid", 0, this);
        im_guize = (ImageView) $(R.id.im_guize);
        im_touxiang = (ImageView) $(R.id.im_touxiang);
        tv_name = (TextView) $(R.id.tv_name);
        im_title = (ImageView) $(R.id.im_title);
        tv_datilv = (TextView) $(R.id.tv_datilv);
        tv_zhengquelv = (TextView) $(R.id.tv_zhengquelv);
        tv_jifen = (TextView) $(R.id.tv_jifen);
        tv_paihangbang = (TextView) $(R.id.tv_paihangbang);
        tv_go_dati = (TextView) $(R.id.tv_go_dati);
        im_fanhui = (ImageView) $(R.id.im_fanhui);
        root_view = $(R.id.root_view);
        ll_dati = (LinearLayout) $(R.id.ll_dati);
        ll_zhengque = (LinearLayout) $(R.id.ll_zhengque);
        ll_jifen = (LinearLayout) $(R.id.ll_jifen);
        ll_paihang = (LinearLayout) $(R.id.ll_paihang);
        ll_null = (LinearLayout) $(R.id.ll_null);
        im_fanhui.setImageResource(R.drawable.daily_xx);
        // Both the content and the empty layout stay hidden until the first response decides which
        // one to show.
        ViewUtils.showViews(View.INVISIBLE, root_view, ll_null);
    }

    private void initHttp() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // The dialog is dismissed after initData on success, and on error.
        loadingDialog.show();
        HttpUtil.postNoToast(this, "https://api.healthapp.example/json/dailyQA.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("答题统计", data);
                DailyAnswerCountInfo dailyAnswerCountInfo = JsonUtil.parseJsonToBean(data, DailyAnswerCountInfo.class);
                // A parse failure gives null here, which initData turns into the empty state.
                initData(dailyAnswerCountInfo);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                loadingDialog.dismiss();
                initNullData();
            }
        });
    }

    private void initData(DailyAnswerCountInfo dailyAnswerCountInfo) {
        // A null result, a missing body or an empty body all lead to the empty state.
        if (dailyAnswerCountInfo == null || dailyAnswerCountInfo.body == null || dailyAnswerCountInfo.body.size() == 0) {
            initNullData();
            return;
        }
        // The icon is restored here because an earlier failed load may have switched it to the
        // back icon.
        im_fanhui.setImageResource(R.drawable.daily_xx);
        ViewUtils.showViews(View.INVISIBLE, ll_null);
        ViewUtils.showViews(View.VISIBLE, root_view);
        bodyBean = dailyAnswerCountInfo.body.get(0);
        subjectId = bodyBean.subjectId;
        judge = bodyBean.judge;
        judgeMsg = bodyBean.judgeMsg;
        ImageUtil.showCircle(im_touxiang, bodyBean.img);
        tv_name.setText(bodyBean.name);
        ImageUtil.show_no_img(im_title, bodyBean.subjectImg);
        tv_zhengquelv.setText(bodyBean.rightRate);
        tv_jifen.setText(bodyBean.score);
        tv_paihangbang.setText(bodyBean.ranking);
        // The rate request is chained here because it needs the subjectId that was just read; an
        // empty subjectId skips it.
        initHttpRetRate();
    }

    private void initDataGetrate(DailyGetrateInfo dailyGetrateInfo) {
        if (dailyGetrateInfo == null || dailyGetrateInfo.body == null || dailyGetrateInfo.body.size() == 0
                || dailyGetrateInfo.body.get(0).rate == null || dailyGetrateInfo.body.get(0).rate.size() == 0) {
            // With no rate data, the answer rate reads "0/0" and the rate dialogs stay inactive.
            tv_datilv.setText("0/0");
            // The field was already set to the parsed object in onSuccess, so it must be cleared
            // here for the click guards to see that no rate data exists.
            this.dailyGetrateInfo = null;
            return;
        }

        // Only the first rate entry is shown: for example, answerSum 7 and questionSum 10 display
        // as "7/10".
        DailyGetrateInfo.RateBean rateBean = dailyGetrateInfo.body.get(0).rate.get(0);
        tv_datilv.setText(rateBean.answerSum + "/" + rateBean.questionSum);

    }

    private void initListener() {
        ll_dati.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (dailyGetrateInfo == null) {
                    return;
                }//答题率
                // Both rate tiles open the same presenter on the same data; the content key,
                // "answerRate" here and "correctRate" below, selects what it shows.
                new DialogAnswerRatePresenter(DailyAnswerCountActivity.this, dailyGetrateInfo).setDialogContent("answerRate").show();
            }
        });
        ll_zhengque.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (dailyGetrateInfo == null) {
                    return;
                }//正确率
                new DialogAnswerRatePresenter(DailyAnswerCountActivity.this, dailyGetrateInfo).setDialogContent("correctRate").show();
            }
        });
        ll_jifen.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (bodyBean == null) {
                    return;
                }
                // The credits dialog is built from the first response's rightNum and score.
                new DialogCreditsPresenter(DailyAnswerCountActivity.this, bodyBean.rightNum, bodyBean.score).show();
            }
        });
        ll_paihang.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (bodyBean == null) {
                    return;
                }
                // An empty ranking URL shows a toast instead of opening the web page; a non-empty
                // URL is passed as both "path" and "loadUrl".
                if (TextUtils.isEmpty(bodyBean.url)) {
                    ToastUtil.show(App.getContext(), "暂无排行榜");
                    return;
                }
                Intent intent = new Intent(DailyAnswerCountActivity.this, WebViewX5Activity.class);
                intent.putExtra("path", bodyBean.url);
                intent.putExtra("loadUrl", bodyBean.url);
                intent.putExtra("title", "排行榜");
                intent.putExtra("titleType", 2);
                startActivity(intent);
            }
        });
        tv_go_dati.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                // Answering needs a subjectId; an empty one blocks silently. A judge of 0 lets
                // answering start, while any other value, for example 1, only shows judgeMsg.
                if (TextUtils.isEmpty(subjectId)) {
                    return;
                }
                if (judge != 0) {
                    ToastUtil.show(App.getContext(), judgeMsg);
                    return;
                }
                Intent intent = new Intent(DailyAnswerCountActivity.this, DailyAnswerQuestionActivity.class);
                intent.putExtra("subjectId", subjectId);
                startActivity(intent);
            }
        });
        im_guize.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                if (bodyBean == null) {
                    return;
                }//规则
                // The rule dialog receives the rule text together with the start and end values
                // from the first response.
                new DialogAnswerRulePresenter(DailyAnswerCountActivity.this, bodyBean.rule, bodyBean.start, bodyBean.end).show();
            }
        });
        im_fanhui.setOnClickListener(new NoDoubleClickListener(500) {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the counts when the user comes back to this screen.
        initHttp();
    }

    private void initHttpRetRate() {
        // When skipped, the rate text and dailyGetrateInfo keep whatever an earlier load set.
        if (TextUtils.isEmpty(subjectId)) {
            return;
        }
        String url = "https://api.healthapp.example/json/getRate.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("subjectId", subjectId);
        loadingDialog.show();
        HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("答题规则", data);
                dailyGetrateInfo = JsonUtil.parseJsonToBean(data, DailyGetrateInfo.class);
                initDataGetrate(dailyGetrateInfo);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // On error the earlier rate text and data are left in place.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Empty state: the icon changes to the back icon and the content is hidden behind the empty
     * layout.
     */
    private void initNullData() {
        im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
        ViewUtils.showViews(View.VISIBLE, ll_null);
        ViewUtils.showViews(View.INVISIBLE, root_view);
    }
}
