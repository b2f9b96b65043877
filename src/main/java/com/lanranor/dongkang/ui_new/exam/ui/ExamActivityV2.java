/*
 * Runs a questionnaire. It loads a question set by eid from the server and shows one ExamFragment
 * per question in a pager. A single button steps through the pages, and its label ("下一题" or "提交")
 * decides whether a click advances or submits. Answers are read by page index from ExamSelectUtil.
 * Submitting first moves to a background HandlerThread, which builds the answer list in
 * ExamSubmitHelper. It then returns to the main thread through mUIHandler to post that list. The
 * "from" extra picks the request's type and oid and which method parses the reply, and most
 * success paths finish the activity.
 */
package com.lanranor.dongkang.ui_new.exam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.ArticleExamInfo;
import com.lanranor.dongkang.info.BaseInfo;
import com.lanranor.dongkang.info.EventExam;
import com.lanranor.dongkang.info.EventPaly;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SignTabInfo;
import com.lanranor.dongkang.info_new.CommonSendInfo;
import com.lanranor.dongkang.info_new.HealthTestInfo;
import com.lanranor.dongkang.ui.trylist.InformationDetailActivity;
import com.lanranor.dongkang.ui_new.exam.ExamSelectUtil;
import com.lanranor.dongkang.ui_new.exam.ExamSubmitHelper;
import com.lanranor.dongkang.ui_new.exam.adapter.ExamFragmentAdapter;
import com.lanranor.dongkang.ui_new.exam.view.MyViewPager;
import com.lanranor.dongkang.ui_new.home.AnswerDetailActivity;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamActivityV2 extends BaseActivity {

    private TextView tvTitle;
    private TextView tvCommit;
    private MyViewPager examViewPager;
    /**
     * Identifies the question set that getExamInfo requests.
     */
    private String eid;
    private ImageView imFanhui;
    private Context mContext;
    private List<QuestionInfos.QuestionBean> questions;
    private HandlerThread handlerThread;
    private Handler childHandler;
    private ExamSubmitHelper helper;
    private String articleId;
    /**
     * Entry-point tag from the intent. initView uses it to pick the header title, and
     * submitExamInfo uses it to pick the request type, the oid source and the reply handler.
     */
    public String from;
    private String sid;
    private long uid;
    /**
     * Besides the codes noted above, submitExamInfo also sets 8, 9 and 10. For "homeBanner",
     * "xiaozu" or an unknown source it stays 0, which sends the reply to groupActivity.
     */
    private int type;//7代表方案 6代表健康资讯
    private String healthOid;
    private String mHlid;// 服务流程中的hlid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam2);

        mContext = this;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        imFanhui = (ImageView) findView(R.id.im_fanhui);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvCommit = (TextView) findView(R.id.tvCommit);
        ViewUtils.showViews(View.VISIBLE, tvCommit);
        tvCommit.setText("下一题");
        examViewPager = (MyViewPager) findView(R.id.id_viewpager_exam);
        from = getIntent().getStringExtra("from");
        String title = getIntent().getStringExtra("title");
        LogUtil.e(TAG + " from", from + " title=" + title);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // For "healthTest" the title extra set just above is kept, if it is non-empty. Every other
        // source overwrites it with a fixed title.
        if (!"healthTest".equals(from)) {
            if ("managePlan".equals(from)) {
                tvTitle.setText("健康问卷");
            } else if ("serviceProcess".equals(from)) {
                tvTitle.setText("完善个人信息");
                // hlid is read only here, so it is null unless from is "serviceProcess". It
                // becomes the oid for that source.
                mHlid = getIntent().getStringExtra("hlid");
            } else {
                tvTitle.setText("营养问卷");
            }
        }
    }

    private void initData() {
        getIntentData();
        // Starts empty so that questions.size() works before the server reply arrives;
        // setTestListInfo replaces it.
        questions = new ArrayList<>();
        helper = new ExamSubmitHelper();

        //请求数据
        loadingDialog.show();
        getExamInfo();
    }

    private void getIntentData() {
        // Defaults to 0 when no uid is stored. submitExamInfo reads it again before sending.
        uid = PrefUtil.getLong("uid", 0, ExamActivityV2.this);
        Intent intent = getIntent();
        eid = intent.getStringExtra("eid");
        articleId = intent.getStringExtra("articleId");
        sid = intent.getStringExtra("sid");
        healthOid = intent.getStringExtra("oid");
        LogUtil.e(TAG + " eid", eid);
        LogUtil.e(TAG + " articleId", articleId);
        LogUtil.e(TAG + " sid", sid);
        LogUtil.e(TAG + " healthOid", healthOid);

    }


    //请求营养试卷
    private void getExamInfo() {

        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("eid", eid);

        String url = "https://api.app.example/json/getHqExamobjInfoV5.htm";
        LogUtil.e("营养问卷url===", url);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("营养问卷 info===", json);
                // Success needs status "1" and a non-empty body. A parse failure only logs. In
                // every case the dialog is dismissed afterwards.
                QuestionInfos info = JsonUtil.parseJsonToBean(json, QuestionInfos.class);
                if (info == null) {
                    LogUtil.e("营养问卷 info", "JSON解析错误");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    setTestListInfo(info);
                } else {
                    ToastUtil.show(mContext, info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingDialog.dismiss();
                LogUtil.e("营养问卷 error", ex.getMessage());
                ToastUtil.show(mContext, error);
            }
        });
    }

    //设置问卷信息
    private void setTestListInfo(QuestionInfos info) {
        //设置数据源
        questions = info.body.get(0).question;
        // Only the first body element's question list is used. If that list is null, no pages are
        // built and the button keeps "下一题".
        if (questions != null) {
            if (questions.size() == 0) {
                tvCommit.setText("");
            } else {
                // With one question the first page is also the last, so the button starts as "提交".
                // With two or more it starts as "下一题", and onPageSelected relabels it.
                tvCommit.setText(questions.size() > 1 ? "下一题" : "提交");
            }
            for (int i = 0; i < questions.size(); i++) {
                QuestionInfos.QuestionBean item = questions.get(i);
                // postion and totals feed ExamFragment's "(n / total)" heading. For example, i = 2
                // of 5 shows "(3 / 5)".
                item.postion = i;
                item.totals = questions.size();
                ExamFragment fragment = new ExamFragment();
                fragment.setQtBean(item);
                fragments.add(fragment);
            }
            // Page changes come from setCurrentItem in onClick. Scrolling on the custom pager is
            // switched off before the adapter is set.
            examViewPager.setCanScroll(false);
            examViewPager.setAdapter(new ExamFragmentAdapter(getSupportFragmentManager(), fragments));
        }

    }

    private void initListener() {
        imFanhui.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        examViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_fanhui:
                showDialog();
                break;
            case R.id.tvCommit:
                // The branch below keys on the button text, so the labels set in setTestListInfo
                // and onPageSelected must match these literals exactly. A null answer for the
                // current page blocks both moving on and submitting.
                int cpos = examViewPager.getCurrentItem();
                String next = tvCommit.getText().toString().trim();
                Object item = ExamSelectUtil.get(cpos);
                loadingDialog.show();
                if (item == null) {
                    loadingDialog.dismiss();
                    ToastUtil.show(mContext, "必答题");
                } else if ("下一题".equals(next)) {
                    // The dialog shown above stays up until onPageSelected dismisses it.
                    examViewPager.setCurrentItem(++cpos, false);
                } else if ("提交".equals(next)) {
                    // Example: with 5 questions but only 4 stored answers, the toast appears even
                    // on the last page. Checking the current page alone does not prove earlier
                    // pages were answered.
                    if (ExamSelectUtil.size() < questions.size()) {
                        ToastUtil.show(mContext, "还有题目没有答完");
                        loadingDialog.dismiss();
                    } else {
                        commitExam();
                    }

                }
                break;
        }
    }

    /**
     * 提交题目
     */
    private void commitExam() {
        // The thread is created on the first submit and reused by later attempts; onDestroy quits
        // it. ChildCallback does not inspect the message's what value, so any message starts a
        // build.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("examThread");
            handlerThread.start();
            childHandler = new Handler(handlerThread.getLooper(), new ChildCallback());
            childHandler.sendEmptyMessage(1);
        } else {
            childHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs on examThread. It builds the answer list there, then hands off to the main thread.
     */
    class ChildCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // what = 2 is the only value mUIHandler acts on.
            Message msg = new Message();
            msg.what = 2;
            // The submit list is rebuilt on every attempt, so a retry sends the current answers.
            helper = new ExamSubmitHelper();
            if (helper.getTestInfoList().isEmpty()) {
                for (int i = 0; i < questions.size(); i++) {
                    QuestionInfos.QuestionBean obj = questions.get(i);
                    // Integer.valueOf throws NumberFormatException if a question's type is not
                    // numeric text.
                    int type = Integer.valueOf(obj.type);
                    Object item = ExamSelectUtil.get(i);
                    // An answer is added only when its stored object matches the question's type
                    // code: 0 String, 1 Integer, 2 List of strings, 3 SparseArray of strings. A
                    // mismatch or a null answer is left out of the submission.
                    if (type == 0 && item instanceof String) {
                        helper.desc(obj, (String) item);
                    } else if (type == 1 && item instanceof Integer) {
                        helper.single(obj, (Integer) item);
                    } else if (type == 2 && item instanceof List) {
                        helper.checks(obj, (List<String>) item);
                    }else if (type == 3 && item instanceof SparseArray){
                        helper.fill(obj, (SparseArray<String>) item);
                    }

                    // The UI message is sent only after the last question is processed. With an
                    // empty question list nothing is sent, so no submission happens.
                    if (i == questions.size() - 1) {
                        mUIHandler.sendMessage(msg);
                    }
                }

            } else {
                mUIHandler.sendMessage(msg);
            }
            // Returning false lets the Handler's own handleMessage run as well. This is a plain
            // Handler, so that adds nothing.
            return false;
        }
    }


    private void submitExamInfo() {

        // Runs on the main thread via mUIHandler once the answer list is built. Gson serialises
        // helper's list into the "json" parameter.
        loadingDialog.show();
        uid = PrefUtil.getLong("uid", 0, mContext);
        Gson gson = new Gson();
        String json = gson.toJson(helper.getTestInfoList());
        String url = "https://api.app.example/json/answeredV4.htm";
        LogUtil.e("上传答题接口", url);
        LogUtil.e("拼装成的字符串===", json);

        uid = PrefUtil.getLong("uid", 0, ExamActivityV2.this);
        Map params = new HashMap();

        // Request codes and dispatch codes differ. "managePlan" sends type "7" but dispatches as
        // 10, and "serviceProcess" sends "10" but dispatches as 8. "healthTest" sends "9" and
        // dispatches as 9.
        if ("healthTest".equals(from)) {//健康评测返回的
            params.put("type", "9");
            params.put("oid", healthOid);
            type = 9;
        } else if ("managePlan".equals(from)) {//是上游营养管理计划传过来的
            params.put("type", "7");
            params.put("oid", sid);
            type = 10;
        } else if ("fangan".equals(from)) {//是方案传过来的
            params.put("type", "7");
            params.put("oid", sid);
            type = 7;
        } else if ("article".equals(from)) {//是通过文章来的
            params.put("type", "6");
            params.put("oid", articleId);
            type = 6;
        } else if ("homeBanner".equals(from)) {//首页轮播图

        } else if ("serviceProcess".equals(from)) {// 服务流程
            params.put("type", "10");
            params.put("oid", mHlid);
            type = 8;
        } else if ("xiaozu".equals(from)) {//小组
            params.put("type", "11");
            params.put("oid", sid);
        }
        // extend carries the uid, which is 0 when none is stored.
        params.put("extend", uid);
        params.put("json", json);
        LogUtil.e(TAG, "提交的json=" + json);
        LogUtil.e(TAG, "提交的map =" + params.toString());

        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("上传考试题目 info===", json);
                // Dispatches on the code chosen above. Any code outside 6–10 falls to
                // groupActivity.
                if (type == 6) {
                    articleInfo(json);
                } else if (type == 7) {
                    schemeInfo(json);
                } else if (type == 9) {
                    healthTestInfo(json);
                } else if (type == 10) {// 上游问卷
                    planExam(json);
                } else if (type == 8) {// 服务流程
                    serviceProcess(json);
                } else {// 小组问卷
                    groupActivity(json);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String error) {
                LogUtil.e("上传考试题目", ex.getMessage());
                ToastUtil.show(mContext, error);
                loadingDialog.dismiss();
            }
        });
    }

    private void groupActivity(String json) {
        CommonSendInfo baseInfo = JsonUtil.parseJsonToBean(json, CommonSendInfo.class);
        if (baseInfo != null) {
            if ("1".equals(baseInfo.status)) {
                // Group replies also post EventPaly("1") on EventBus before returning the result.
                EventBus.getDefault().post(new EventPaly("1"));
                setResult("isExam");
            } else {
                ToastUtil.show(mContext, baseInfo.msg);
            }
        } else {
            LogUtil.e("计划答题", "JSON解析失败");
        }
    }

    private void serviceProcess(String json) {
        BaseInfo baseInfo = JsonUtil.parseJsonToBean(json, BaseInfo.class);
        if (baseInfo != null) {
            if ("1".equals(baseInfo.status)) {
                setResult("isExam");
            } else {
                ToastUtil.show(mContext, baseInfo.msg);
            }
        } else {
            LogUtil.e("服务流程答题", "JSON解析失败");
        }
    }

    private void schemeInfo(String json) {
        SignTabInfo signTabInfo = JsonUtil.parseJsonToBean(json, SignTabInfo.class);
        if (signTabInfo == null) {
            LogUtil.e("上传考试题目", "JSON解析失败");
        } else if ("1".equals(signTabInfo.status)) {
            setResult("isExam");
        } else {
            ToastUtil.show(mContext, signTabInfo.msg + "");
        }
    }

    private void planExam(String json) {
        CommonSendInfo baseInfo = JsonUtil.parseJsonToBean(json, CommonSendInfo.class);
        if (baseInfo != null) {
            if ("1".equals(baseInfo.status)) {
                setResult("isExam");
            } else {
                ToastUtil.show(mContext, baseInfo.msg);
            }
        } else {
            LogUtil.e("计划答题", "JSON解析失败");
        }
    }

    private void articleInfo(String json) {
        ArticleExamInfo examInfo = JsonUtil.parseJsonToBean(json, ArticleExamInfo.class);
        if (examInfo == null) {
            LogUtil.e("上传考试题目", "JSON解析失败");
        } else if ("1".equals(examInfo.status) && examInfo.body != null && examInfo.body.size() > 0) {
            ArticleExamInfo.BodyBean body = examInfo.body.get(0);

            // EventExam is posted whenever the reply is accepted, before isPass is checked.
            EventBus.getDefault().post(new EventExam(true));

            // isPass 0 shows the server message and closes. 1 opens the article detail with the
            // result attached. Any other value leaves the activity open with the dialog dismissed.
            if (body.isPass == 0) {
                ToastUtil.show(mContext, body.msg);
                finish();
            } else if (body.isPass == 1) {
                Intent intent = new Intent(mContext, InformationDetailActivity.class);
                intent.putExtra("className", "InformationActivity");
                intent.putExtra("articleId", articleId);
                intent.putExtra("examInfo", body);
                intent.putExtra("from", "exam");
                startActivity(intent);
                finish();
            }

        } else {
            ToastUtil.show(mContext, examInfo.msg);
        }
    }

    /**
     * 从健康评测进入到答题界面提交答案并解析返回的数据做填充
     */
    private void healthTestInfo(String json) {
        HealthTestInfo healthTestInfo = JsonUtil.parseJsonToBean(json, HealthTestInfo.class);
        if (healthTestInfo == null) {
            LogUtil.e(TAG + " 健康测评提交", "JSON解析失败");
        } else if ("1".equals(healthTestInfo.status) && healthTestInfo.body != null && healthTestInfo.body.size() > 0) {
            // Only the first body entry is passed on to the result screen, and then this activity
            // closes.
            HealthTestInfo.BodyBean item = healthTestInfo.body.get(0);
            Intent intent = new Intent(mContext, AnswerDetailActivity.class);
            intent.putExtra("examResultInfo", item);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(mContext, healthTestInfo.msg);
        }
    }

    /**
     * Callers pass "isExam". A true extra under that key, returned with RESULT_OK, reports a
     * successful submission to the calling screen; then the activity closes.
     */
    private void setResult(String key) {
        Intent data = new Intent();
        data.putExtra(key, true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 是否取消答题
     */
    private void showDialog() {
        // Hides the soft keyboard before the confirm dialog appears. Confirming closes the
        // activity without submitting.
        OtherUtils.hideKeyboard(this); // 隐藏软键盘
        final MyDialog dialog = new MyDialog(this, "是否取消答题?");
        dialog.show();
        dialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Filled in setTestListInfo and handed to the adapter. The field initializer ensures the list
     * exists before any reply arrives.
     */
    private List<Fragment> fragments = new ArrayList<>();


    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            super.onPageSelected(position);
            LogUtil.e("onPageSelected==", position + "");
            // The last page labels the button "提交" and other pages "下一题". For example, with 5
            // questions position 4 gets "提交".
            tvCommit.setText(position == (questions.size() - 1) ? "提交" : "下一题");
            //隐藏键盘
            View view = ExamActivityV2.this.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                OtherUtils.hideKeyboard(ExamActivityV2.this);
            }
            // Closes the dialog opened by the "下一题" click.
            loadingDialog.dismiss();
        }

    };


    /**
     * Created during field initialization on the main thread, so the no-argument constructor binds
     * it to the main looper and submitExamInfo runs there.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                submitExamInfo();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back press goes through the same confirm dialog as the header back button instead of
        // closing directly.
        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quits the submit thread and clears the stored selections, so the next questionnaire
        // starts with no answers.
        if (handlerThread != null) handlerThread.quit();
        ExamSelectUtil.getSelectDatas().clear();
    }
}
