/*
 * Runs a one-question-at-a-time quiz screen whose behaviour depends on the "type" intent extra. It
 * reads ids and a countdown from the intent, then fetches a question batch from the server, or
 * takes a parcelled one for "groupQue". Taps on the ListView rows set isAnswer flags on the
 * question and answer beans. For most types, pressing the bottom button on the last question packs
 * every selected answer into JSON, posts it, and then opens a type-specific result screen or just
 * finishes. For "study", each answer is posted at once, the reply carries the next question, and a
 * bottom popup shows whether the answer was right along with the explanation. The flags isSubmit,
 * isShow, isStop and isShowFinishDialog are shared by the click handlers, the network callbacks
 * and the lifecycle methods to block repeat submission and to guard leaving mid-quiz.
 */
package com.lanranor.dongkang.ui_new.dare_punch;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info.TestInfo;
import com.lanranor.dongkang.info_new.DareSubmitInfo;
import com.lanranor.dongkang.info_new.EventDareResult;
import com.lanranor.dongkang.info_new.EventPhysicals;
import com.lanranor.dongkang.info_new.MedalSubmitInfo;
import com.lanranor.dongkang.info_new.QuestionNewInfo;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.groupnew.GroupEvaluationResultActivity;
import com.lanranor.dongkang.ui_new.groupnew.GroupEvaluationResultBean;
import com.lanranor.dongkang.ui_new.medal.DecorationResultActivity;
import com.lanranor.dongkang.utils.AnimUtil;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.MyDialog;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.PrefUtil;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;
import com.lanranor.dongkang.view.countdownView.CountdownView;
import com.lanranor.dongkang.view.countdownView.DynamicConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * uid, TAG, loadingDialog, isSetStatusBar, the $ view lookup and the key/value startActivity
 * helper are all inherited from BaseActivity.
 */
public class DareQuestionActivity extends BaseActivity {
    /**
     * Sent as "studyExamId" when fetching for study, as "eid" for the evaluation and default
     * fetches, and as "oid" when submitting an evaluation.
     */
    String eid;                      //竞赛项目id
    /**
     * Sent as "oid" on blue, physicals and groupQue submits, and passed as "xid" to the blue
     * result screen.
     */
    String oid;                       //任务id
    /**
     * Sent as "hid" for the medal and study fetches and the study submit, and as "oid" on the
     * medal submit.
     */
    String hid;                      //记录ID
    /**
     * Values tested in this class are blue, medal, study, evaluation, physicals, groupQue and
     * dare; any other value uses the default fetch and submit URLs.
     */
    String type;
    /**
     * The batch currently on screen. initData replaces it wholesale, and in study mode it is
     * cleared and refilled from questionNext, so the shown question is always at index 0.
     */
    public List<QuestionInfos.QuestionBean> questionList = new ArrayList<>();
    /**
     * Filled from the study submit reply; an empty list means there is no further question.
     */
    public List<QuestionInfos.QuestionBean> questionNext = new ArrayList<>();
    QuestionInfos questionInfo;
    /**
     * Starts from the server's tMum, grows by one on each advance, and is raised to 1 in
     * SwitchQuestion if it is zero or negative.
     */
    int tMum = 0;             // 当前显示的题号
    int currentQ = 0;     //正在显示的问题在questionList中数组的坐标
    /**
     * For study this is the server's studyQuestionNum; otherwise it is the size of the fetched
     * batch. In non-study modes it decides when the button switches from advancing to submitting.
     */
    int currentQMax;     //当前一批需要答题的最大数
    DareQuestionAdapter mAdapter;
    ImageView im_fanhui;
    TextView tv_Overall_title, tv_wenti, tv_overall_right, tv_q_cur, tv_q_max, tv_next;
    View rl_q;
    ListView list_view;
    private List<TestInfo> testInfoList = new ArrayList<>();
    String tid;                    //竞赛任务id
    CountdownView cv_countdownview;
    LinearLayout id_ll_time;
    View view_title;
    /**
     * In submitHttp it is set before the request and reset only on error; in study mode it is set
     * only on success. While it is true, option taps are ignored.
     */
    boolean isSubmit = false;                          //判断是否已经点过一次提交
    /**
     * Set at the start of initData, even if the body then turns out to be missing, and used to
     * enable back-key interception.
     */
    boolean isShow = false;                          //题目是否已加载显示
    /**
     * Set in onStop and read in onResume, so a medal quiz that was left and then resumed gets
     * closed.
     */
    boolean isStop = false;                          //是否离开过屏幕
    /**
     * Set whenever myFinish opens its dialog and cleared only by that dialog's cancel button.
     */
    boolean isShowFinishDialog = false;                          //是否正在显示退出对话框
    /**
     * Held in milliseconds once initView has run.
     */
    long countTime;                                     //倒计时
    /**
     * The row tapped last, even when that tap deselected it; showAnswer uses it to judge whether
     * the answer was right.
     */
    int mPosition = 0;            //点击的答案的position
    PopupWindow popupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar = false;
        // initView must run before initHttp, because initHttp and initData read the intent fields
        // and the views that initView fills in.
        setContentView(R.layout.activity_dare_question);
        initView();
        initHttp();
        initListener();
    }

    /**
     * Picks the endpoint and parameters by type; the default branch posts only eid. The loading
     * dialog is shown before the post and dismissed in both callbacks.
     */
    private void initHttp() {
        Map<String, Object> params = new HashMap<>();
        String url = "";
        if ("medal".equals(type)) {
            url = "https://api.quiz-host.example/json/startFamilyOfficer.htm";
            params.put("uid", uid);
            params.put("hid", hid);
        } else if ("study".equals(type)) {
            url = "https://api.quiz-host.example/json/startKnowledgeStudy.htm";
            params.put("uid", uid);
            params.put("hid", hid);
            params.put("studyExamId", eid);
        } else if ("evaluation".equals(type)) {//评估
            url = "https://api.quiz-host.example/json/startTeamExam.htm";
            params.put("uid", uid);
            params.put("eid", eid);
            params.put("tid", tid);
        } else if ("groupQue".equals(type)) {
            // groupQue does no network call: the batch arrives as a parcelable extra and is shown
            // straight away.
            params.put("pfeid", oid);
            questionInfo = getIntent().getParcelableExtra("questionInfo");
            initData(questionInfo);
            return;
        } else{
            url = "https://api.quiz-host.example/json/getHqExamobjInfoV5.htm";
            params.put("eid", eid);
        }
        loadingDialog.show();
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("问题", info);
                // If the reply does not parse as QuestionInfos, it is parsed again as SimpleInfo
                // so that a status "0" message can be toasted. In that case rl_q stays invisible.
                questionInfo = JsonUtil.parseJsonToBean(info, QuestionInfos.class);
                if (questionInfo == null) {
                    LogUtil.e(TAG, "Json解析失败");
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(info, SimpleInfo.class);
                    if (simpleInfo != null) {
                        if (simpleInfo.status.equals("0")) {
                            ToastUtil.show(App.getContext(), simpleInfo.msg);
                        }
                    }
                } else {
                    initData(questionInfo);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // A network failure only closes the loading dialog, so the question area stays
                // hidden.
                loadingDialog.dismiss();
            }
        });
    }

    private void initData(QuestionInfos questionInfo) {
        isShow = true;

        // The countdown runs only for medal. Example: an extra of 900 s gives 900000 ms, which is
        // not above 3600000, so hours are hidden; 4000 s gives 4000000 ms, so hours are shown.
        if ("medal".equals(type)) {
            ViewUtils.showViews(View.VISIBLE, id_ll_time);
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            if (countTime > 60 * 60 * 1000) {
                LogUtil.e("msg", "大于一小时" + countTime);
                builder.setShowHour(true);//显示时分秒，毫秒默认不显示
                cv_countdownview.dynamicShow(builder.build());
            } else {
                builder.setShowHour(false);
                cv_countdownview.dynamicShow(builder.build());
                LogUtil.e("msg", "小于一小时" + countTime);
            }
            cv_countdownview.start(countTime);                             //时间
            cv_countdownview.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // When time runs out, a dialog with only an OK button closes the screen.
                    outTimeFinish();
                }
            });
        } else {
            ViewUtils.showViews(View.INVISIBLE, id_ll_time);
        }
        if (questionInfo == null) {
            LogUtil.e(TAG, "questionInfo==null");
            return;
        }
        if (questionInfo.body == null) {
            LogUtil.e(TAG, "questionInfo.body==null");
            return;
        }
        // Only the first body element is used, and it is shown only if it holds at least one
        // question.
        QuestionInfos.BodyBean bodyInfo = questionInfo.body.get(0);
        if (bodyInfo != null && bodyInfo.question != null && bodyInfo.question.size() != 0) {
            tMum = bodyInfo.tMum;
            currentQ = 0;
            tv_Overall_title.setText(bodyInfo.examname);
            // For study the title becomes the server's study name followed by TAG, and the total
            // comes from studyQuestionNum rather than from the batch size.
            if ("study".equals(type)) {
                currentQMax = bodyInfo.studyQuestionNum;
                tv_Overall_title.setText(bodyInfo.studyExamName + TAG);
            } else {
                currentQMax = bodyInfo.question.size();
            }

            // The list is replaced rather than copied into, so later clear() and addAll() calls
            // change the parsed body's own list.
            questionList = bodyInfo.question;
            tv_q_max.setText("/" + currentQMax);
            SwitchQuestion(currentQ);
            ViewUtils.showViews(View.VISIBLE, rl_q);
        }
    }


    private void initView() {
        // Reads all the ids up front; initHttp, submitHttp and answerStudyhttp read them later.
        eid = getIntent().getStringExtra("eid");       //竞赛项目id
        hid = getIntent().getStringExtra("hid");
        oid = getIntent().getStringExtra("oid");
        type = getIntent().getStringExtra("type");
        tid = getIntent().getStringExtra("tid");       //家庭团队竞赛任务
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) title = "";
        // The extra is in seconds. A missing or zero value becomes 10 minutes (600000 ms);
        // otherwise, for example, 120 becomes 120000 ms.
        countTime = getIntent().getLongExtra("countTime", 0);       //秒
        if (countTime == 0) {
            countTime = 10 * 60 * 1000;
        } else {
            countTime = countTime * 1000;
        }
        tv_overall_right = $(R.id.tv_overall_right);
        tv_wenti = $(R.id.tv_wenti);
        list_view = $(R.id.list_view);
        im_fanhui = $(R.id.im_fanhui);
        rl_q = $(R.id.rl_q);
        im_fanhui.setImageResource(R.drawable.ex_fanhui);
        view_title = $(R.id.view_title);
        tv_Overall_title = $(R.id.tv_Overall_title);
        tv_next = $(R.id.tv_next);
        tv_q_cur = $(R.id.tv_q_cur);
        tv_q_max = $(R.id.tv_q_max);
        cv_countdownview = $(R.id.cv_countdownview);
        id_ll_time = $(R.id.id_ll_time);

        // Each known type sets the inherited TAG and its own colours. Any other type keeps the
        // default colours and back icon and leaves TAG unchanged.
        if ("blue".equals(type)) {    //每月一习
            TAG = "评测";
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.char_15478b));
            tv_next.setBackgroundResource(R.drawable.shape_btn_15478b_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.char_15478b));
            im_fanhui.setImageResource(R.drawable.ex_fanhui);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.white));
        } else if ("medal".equals(type)) {    //勋章
            TAG = "挑战";
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_btn_main_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
            im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
        } else if ("study".equals(type)) {    //某一项的学习
            TAG = "学习";
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_btn_main_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
            im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
            // In study mode both buttons start hidden: tv_next appears once an option is picked,
            // and tv_overall_right appears after the server replies.
            tv_next.setText("确认并查看答案");
            tv_overall_right.setText("下一题");
            tv_overall_right.setTextColor(OtherUtils.getColor(R.color.main_color));
            ViewUtils.showViews(View.INVISIBLE, tv_next);
            ViewUtils.showViews(View.INVISIBLE, tv_overall_right);
        }else if ("evaluation".equals(type)) {    //评估
            TAG = "评估";
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_btn_main_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
            im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
        }else if ("physicals".equals(type)) {    //体检评估
            TAG = "体检评估";
            // physicals ignores the passed title and shows TAG instead.
            title=TAG;
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_btn_main_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
            im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
        }else if ("groupQue".equals(type)) {    //群问卷调查
            TAG = "群问卷";
            view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_btn_main_10dp);
            tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
            im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
            tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));
        }

        // The title is applied after the type branches so that physicals' override takes effect.
        // rl_q stays hidden until initData has a batch to show.
        tv_Overall_title.setText(title);
        ViewUtils.showViews(View.INVISIBLE, rl_q);

    }

    private void initListener() {
        // A 1000 ms debounce guards this button. In non-study modes the current question must be
        // answered; the last index submits, and any other index advances. Example: with
        // currentQMax 5 and currentQ 4, 4 + 1 >= 5, so it submits.
        tv_next.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                // In study mode every press goes to answerStudyhttp, which also re-opens the popup
                // once the question has been submitted.
                if ("study".equals(type)) {
                    answerStudyhttp();
                } else {
                    if (isSubmit) {
                        ToastUtil.show(App.getContext(), "已经提交了提交接口");
                        return;
                    }
                    if (questionList == null || questionList.size() == 0) {
                        LogUtil.e(TAG, "没有题目");
                        return;
                    }
                    if (questionList.get(currentQ).isAnswer != 1) {
                        ToastUtil.show(App.getContext(), "请选择答案");
                        return;
                    }
                    if (currentQ + 1 >= currentQMax) {
                        LogUtil.e(TAG, "先提交接口再跳页");
                        // The loading dialog opened here is dismissed by submitHttp's callbacks.
                        loadingDialog.show();
                        submitHttp();
                    } else {
                        tMum++;
                        currentQ++;
                        SwitchQuestion(currentQ);
                    }
                }
            }
        });
        // Advances in study mode after a submission. If questionNext has items they move into
        // questionList, and index 0 is shown; otherwise the screen finishes.
        tv_overall_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!isSubmit) {
                    ToastUtil.show(App.getContext(), "请先选择答案");
                } else {
                    if (questionNext != null && questionNext.size() != 0) {
                        // questionList is refilled before questionNext is cleared, so the next
                        // server reply fills questionNext afresh.
                        questionList.clear();
                        questionList.addAll(questionNext);
                        questionNext.clear();
                        currentQ++;
                        tMum++;
                        SwitchQuestion(0);
                    } else {
                        finish();
                    }
                }
            }
        });
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // medal and evaluation ask for confirmation through a dialog with a cancel button;
                // other types close at once.
                if ("medal".equals(type) || "evaluation".equals(type)) {
                    myFinish(true);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The parameter shadows the field: it picks the question to show, while the "完成" label still
     * checks the field this.currentQ.
     */
    private void SwitchQuestion(int currentQ) {
        if (questionList == null || questionList.size() == 0) {
            LogUtil.e(TAG, "没有题目");
            return;
        }
        final QuestionInfos.QuestionBean question = questionList.get(currentQ);
        // Cleared for each new question so its options can be tapped again.
        isSubmit = false;
        if (tMum <= 0) {
            tMum = 1;
        }
        tv_q_cur.setText(tMum + "");
        String txt = question.title;
        // Type "1" is single choice and "2" is multiple choice. Any other type gets no suffix, but
        // taps on it are handled like multiple choice.
        if ("1".equals(question.type)) {
            txt += "（单选）";
        } else if ("2".equals(question.type)) {
            txt += "（多选）";
        }
        tv_wenti.setText(txt);
        if ("study".equals(type)) {
            tv_next.setText("确认并查看答案");
        } else {
            if (this.currentQ + 1 >= currentQMax) {
                tv_next.setText("完成");
            } else {
                tv_next.setText("下一题");
            }
        }
        // A new adapter is made for each question over that question's answers list, so flag
        // changes show up after notifyDataSetChanged.
        mAdapter = new DareQuestionAdapter(question.answers, type);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSubmit) {
                    LogUtil.e(TAG, "已经提交过答案了");
                    return;
                }
                // Once a blue question is answered, its selection is locked, and deselecting is
                // locked too.
                if ("blue".equals(type)) {    //如果是每月一习且选过了答案那么不能修改了
                    if (question.isAnswer == 1) {
                        LogUtil.e(TAG, "每日一答已经答过了");
                        return;
                    }
                }
                if ("1".equals(question.type)) {//单选
                    // Tapping the selected row clears both it and the question's flag, so the
                    // question counts as unanswered again.
                    if (question.answers.get(position).isAnswer == 1) {
                        question.answers.get(position).isAnswer = 0;
                        question.isAnswer = 0;
                        // In study mode the confirm button is visible only while an option is
                        // selected.
                        if("study".equals(type)){
                            ViewUtils.showViews(View.INVISIBLE, tv_next);
                        }
                    } else {
                        // Every option is cleared first so that exactly one stays selected after
                        // this tap.
                        for (int i = 0; i < question.answers.size(); i++) {
                            question.answers.get(i).isAnswer = 0;
                        }
                        if (question.answers.get(position).isAnswer == 0) {
                            question.answers.get(position).isAnswer = 1;
                            question.isAnswer = 1;
                            if("study".equals(type)){
                                ViewUtils.showViews(View.VISIBLE, tv_next);
                            }
                        }else{
                            question.answers.get(position).isAnswer = 0;
                            question.isAnswer = 0;
                            if("study".equals(type)){
                                ViewUtils.showViews(View.INVISIBLE, tv_next);
                            }
                        }
                    }
                } else if ("2".equals(question.type)) {//多选
                    // Multiple choice toggles the row, then sets question.isAnswer to 1 if any row
                    // is still selected. Example: with only A selected, tapping A again leaves
                    // none, so isAnswer becomes 0.
                    if (question.answers.get(position).isAnswer == 0) {
                        question.answers.get(position).isAnswer = 1;
                    } else {
                        question.answers.get(position).isAnswer = 0;
                    }
                    question.isAnswer = 0;
                    for (int i = 0; i < question.answers.size(); i++) {
                        if (question.answers.get(i).isAnswer == 1) {
                            question.isAnswer = 1;
                            break;
                        }
                    }
                } else {
                    if (question.answers.get(position).isAnswer == 0) {
                        question.answers.get(position).isAnswer = 1;
                    } else {
                        question.answers.get(position).isAnswer = 0;
                    }
                    question.isAnswer = 0;
                    for (int i = 0; i < question.answers.size(); i++) {
                        if (question.answers.get(i).isAnswer == 1) {
                            question.isAnswer = 1;
                            break;
                        }
                    }
                }
                mPosition = position;
                // Redraws the rows so the new flags are visible.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void submitHttp() {
        // Set before the request so a second press is refused; only onError resets it.
        isSubmit = true;
        testInfoList.clear();
        // Walks every question in the batch, not just the current one. A multiple-choice question
        // gives one TestInfo per selected option. Example: three answered questions, one of them
        // with two picks, give four entries.
        for (int i = 0; i < questionList.size(); i++) {     //小问题
            if (questionList.get(i).isAnswer == 1) {  //小问题
                List<QuestionInfos.AnswersBean> sonListSon = questionList.get(i).answers;
                for (int y = 0; y < sonListSon.size(); y++) {
                    if (sonListSon.get(y).isAnswer == 1) {
                        TestInfo info = new TestInfo();
                        info.qid = questionList.get(i).qid;
                        info.aid = sonListSon.get(y).aid;
                        info.aNo = sonListSon.get(y).anum;
                        info.value = sonListSon.get(y).name;
                        info.score = sonListSon.get(y).score;
                        testInfoList.add(info);
                    }
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(testInfoList);//将数组转为json

        // uid is reloaded from preferences, with 0 as the default, before it goes into the
        // parameters.
        uid = PrefUtil.getLong("uid", 0, this);

        Map<String, Object> params = new HashMap<>();
        String url = "";
        // Each type sends its own type code and its own oid source. The default branch sends no
        // type or oid, only extend and json.
        if ("blue".equals(type)) {    //每月一习
            params.put("type", "12");
            params.put("oid", oid);
            url = "https://api.quiz-host.example/json/answeredV4.htm";
        } else if ("medal".equals(type)) {    //勋章
            params.put("type", "13");
            params.put("oid", hid);
            url = "https://api.quiz-host.example/json/answeredV4.htm";

        } else if ("evaluation".equals(type)) {//评估
            params.put("uid", uid);
            params.put("oid", eid);
            params.put("type", "14");
            params.put("tid", tid);
            url = "https://api.quiz-host.example/json/answeredExam.htm";
        }else if("physicals".equals(type)){
            params.put("oid", oid);
            params.put("type", "15");
            url = "https://api.quiz-host.example/json/answeredV4.htm";
        }else if("groupQue".equals(type)){
            params.put("type", "15");
            params.put("oid", oid);
            url = "https://api.quiz-host.example/json/answeredV4.htm";
        }else{
            url = "https://api.quiz-host.example/json/answeredV4.htm";
        }
        params.put("extend", uid);
        params.put("json", json);
        LogUtil.e("上传答题接口", url);
        LogUtil.e("拼装成的字符串===", json);
        LogUtil.e("oid===", "oid=" + oid);

        // The countdown is stopped before posting so it cannot end and open the time-out dialog
        // while the submit is pending. This call runs for every type, even when the countdown
        // never started.
        cv_countdownview.stop();

        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                LogUtil.e("上传考试题目 info===", info);

                if ("blue".equals(type)) {    //每月一习
                    // For blue, the screen navigates only on status "1", using the uuid of the
                    // first body element.
                    DareSubmitInfo simpleInfo = JsonUtil.parseJsonToBean(info, DareSubmitInfo.class);
                    if (simpleInfo != null) {
                        if ("1".equals(simpleInfo.status)) {
                            goBlueResult(simpleInfo.body.get(0).uuid);
                        }
                    }
                } else if ("medal".equals(type)) {    //勋章
                    MedalSubmitInfo simpleInfo = JsonUtil.parseJsonToBean(info, MedalSubmitInfo.class);
                    // The medal reply is passed on as parsed, without a null check here.
                    goMedalResult(simpleInfo);
                }else if ("evaluation".equals(type)){
                    GroupEvaluationResultBean resultBean = JsonUtil.parseJsonToBean(info, GroupEvaluationResultBean.class);
                    goEvaluationResult(resultBean);
                }else if ("physicals".equals(type)){
                    // physicals posts an EventPhysicals("1") before closing; groupQue and the
                    // other types just finish.
                    EventBus.getDefault().post(new EventPhysicals("1"));
                    finish();
                }else{
                    finish();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // Resetting isSubmit lets the user press the button again after a failed post.
                isSubmit = false;
                LogUtil.e("上传考试题目", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    private void goBlueResult(String uuid) {
        // Passes oid as "xid" plus the uuid, then finishes so Back does not return to the quiz.
        startActivity(DareResultActivity.class, new Object[]{"xid", oid, "uuid", uuid});
        finish();
    }

    private void goMedalResult(MedalSubmitInfo simpleInfo) {
        // The EventDareResult("MyMedalList") is posted before the result screen opens.
        EventBus.getDefault().post(new EventDareResult("MyMedalList"));
        Intent intent = new Intent(this, DecorationResultActivity.class);
        intent.putExtra("MedalSubmitInfo", simpleInfo);
        startActivity(intent);
        finish();
    }

    private void goEvaluationResult(GroupEvaluationResultBean resultBean){
        // The parsed result bean goes to the result screen as the "resultBean" extra, and this
        // screen closes.
        Intent intent = new Intent(this, GroupEvaluationResultActivity.class);
        intent.putExtra("resultBean", resultBean);
        startActivity(intent);
        finish();
    }
    /**
     * 时间到finish
     */
    private void outTimeFinish() {
        // The dialog cannot be cancelled and its cancel button is hidden, so OK, which finishes,
        // is the only way out.
        final MyDialog myDialog = new MyDialog(DareQuestionActivity.this, "答题时间结束");
        myDialog.setCancelable(false);
        ViewUtils.showViews(View.GONE, myDialog.btnCancel);
        myDialog.show();
        // Clears the flag set by any earlier onStop, so the next onResume does not stack
        // myFinish's dialog on top of this one.
        isStop = false;
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Only medal, dare and evaluation intercept keys. While an exit dialog is marked as
        // showing, any key opens a dialog without a cancel button. Back after questions load opens
        // the confirm dialog. Anything else goes to default handling.
        if ("medal".equals(type) || "dare".equals(type) || "evaluation".equals(type)) {  //勋章、挑战、评估时拦截返回键
            if (isShowFinishDialog) {
                LogUtil.e(TAG, "拦截返回键isShowFinishDialog" + isShowFinishDialog);
                myFinish(false);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && isShow) {
                LogUtil.e(TAG, "拦截返回键isShow" + isShow);
                myFinish(true);
                return true;
            }
            LogUtil.e(TAG, "未拦截返回键" + isShow);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, but isStop is still false then. A medal quiz that was
        // left and then resumed gets a dialog whose OK closes the screen.
        if (isStop && "medal".equals(type)) {
            myFinish(false);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "isStop退出屏幕了");
        // Marks that the screen has left the foreground; onResume reads this for medal quizzes.
        isStop = true;
    }

    /**
     * The parameter shadows the field. evaluation always shows its own warning; otherwise isShow
     * picks the challenge warning or the "答题已结束" (answering ended) notice. The cancel button shows
     * only when isShow is true and clears isShowFinishDialog; OK finishes.
     */
    private void myFinish(boolean isShow) {
        isShowFinishDialog = true;
        String fillString="";
        if("evaluation".equals(type)){
            fillString="评估已经开始，退出视为本次评估无效，是否确定退出？";
        } else if (isShow) {
            fillString="挑战已经开始,退出视为本次挑战失败,是否确定退出？";
        }else{
            fillString="答题已结束";
        }
        MyDialog myDialog = new MyDialog(this, fillString);
        myDialog.setCancelable(false);
        myDialog.showNotitle();
        if (isShow) {
            ViewUtils.showViews(View.VISIBLE, myDialog.btnCancel);
        } else {
            ViewUtils.showViews(View.GONE, myDialog.btnCancel);
        }
        myDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                isShowFinishDialog = false;
            }
        });
        myDialog.btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //提交学习题目的答案
    private void answerStudyhttp() {
        // Once this question has been submitted, a press only re-opens the popup and does not post
        // again.
        if (isSubmit) {
            LogUtil.e(TAG, "已经提交过了");
            showAnswer();
            return;
        }
        testInfoList.clear();
        // The entries are built as in submitHttp but without a score field, and are posted with
        // uid and hid.
        for (int i = 0; i < questionList.size(); i++) {     //小问题
            if (questionList.get(i).isAnswer == 1) {  //小问题
                List<QuestionInfos.AnswersBean> sonListSon = questionList.get(i).answers;
                for (int y = 0; y < sonListSon.size(); y++) {
                    if (sonListSon.get(y).isAnswer == 1) {
                        TestInfo info = new TestInfo();
                        info.qid = questionList.get(i).qid;
                        info.aid = sonListSon.get(y).aid;
                        info.aNo = sonListSon.get(y).anum;
                        info.value = sonListSon.get(y).name;
                        testInfoList.add(info);
                    }
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(testInfoList);//将数组转为json


        Map<String, Object> params = new HashMap<>();
        String url = "https://api.quiz-host.example/json/answeredKnowledgeStudy.htm";
        params.put("uid", uid);
        params.put("hid", hid);
        params.put("json", json);
        LogUtil.e("上传答题接口", url);
        LogUtil.e("拼装成的字符串===", json);
        LogUtil.e("oid===", "oid=" + oid);
        HttpUtil.post(this, url, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String info) {
                EventBus.getDefault().post(new EventDareResult("MyMedalList"));
                // isSubmit is set only after success, which locks the options and lets
                // tv_overall_right move to the next question.
                isSubmit = true;
                LogUtil.e("学习上传考试题目 info===", info);
                QuestionNewInfo infos = JsonUtil.parseJsonToBean(info, QuestionNewInfo.class);
                ViewUtils.showViews(View.VISIBLE, tv_overall_right);
                if (infos != null) {
                    // The next question comes from the reply's first body element. If there is
                    // none, or the reply did not parse, tv_overall_right is hidden and labelled
                    // "完成".
                    questionNext = infos.body.get(0).question;
                    if (questionNext != null && questionNext.size() != 0) {
                        tv_overall_right.setText("下一题");
                        ViewUtils.showViews(View.VISIBLE, tv_overall_right);
                    } else {  //没有下一题，这是最后一题
                        LogUtil.e(TAG, "没有题目了");
                        tv_overall_right.setText("完成");
                        ViewUtils.showViews(View.INVISIBLE, tv_overall_right);
                    }
                } else {
                    ViewUtils.showViews(View.INVISIBLE, tv_overall_right);
                    tv_overall_right.setText("完成");
                }

                // The popup is shown after every successful submission.
                showAnswer();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                // Resetting isSubmit lets the same answer be posted again after a failure.
                isSubmit = false;
                LogUtil.e("学习上传考试题目", e.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 方法功能：显示答案解析的弹窗
     */
    private void showAnswer() {
        // The question at index 0 is used because study mode always shows that index. The correct
        // letter is the anum of the last option whose status is 1.
        QuestionInfos.QuestionBean askinfo = questionList.get(0);
        String anum = "";
        for (int i = 0; i < askinfo.answers.size(); i++) {
            if (askinfo.answers.get(i).status == 1) {
                anum = askinfo.answers.get(i).anum;
            }

        }

        popupWindow = new PopupWindow(DareQuestionActivity.this);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View convertView = getLayoutInflater().inflate(R.layout.popup_question, null);
        View trimView = convertView.findViewById(R.id.id_share_view);       //外部布局点击关闭自己
        LinearLayout ll_popup = (LinearLayout) convertView.findViewById(R.id.ll_popup);
        TextView tv_a_nl_num = (TextView) convertView.findViewById(R.id.tv_a_nl_num);  //能量值后面的数字
        TextView tv_jiexi = (TextView) convertView.findViewById(R.id.tv_jiexi);  //答案解析
        TextView tv_nlz = (TextView) convertView.findViewById(R.id.tv_nlz);  //能量值字体
        ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);  //X
        TextView tv_msg1 = (TextView) convertView.findViewById(R.id.tv_msg1);  //回答正确
        TextView tv_msg2 = (TextView) convertView.findViewById(R.id.tv_msg2);  //正确答案  B
        View line_1 = convertView.findViewById(R.id.line_1);


        if (questionInfo != null) {
            // The energy value comes from the first body of the initial fetch, not from later
            // submit replies.
            tv_a_nl_num.setText("+" + questionInfo.body.get(0).studyEnergyValue);
        }

        // Tapping the outer area or the X goes through closePopupWindow.
        trimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "关闭popup");
                closePopupWindow();
            }
        });
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(TAG, "关闭popup");
                closePopupWindow();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(convertView);
        // The inner panel slides in while the popup is shown anchored to the bottom of the window.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        popupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.e(TAG, "关闭popup");
            }
        });

        String right_s = "答案解析：";
        String jiexi_s = askinfo.titleInfo;
        // The explanation is prefixed with the label, and the label is highlighted; if the
        // explanation is empty, the label shows alone.
        tv_jiexi.setText(OtherUtils.getHighlight(right_s + (TextUtils.isEmpty(jiexi_s) ? "" : jiexi_s), right_s, OtherUtils.getColor(R.color.char_color13)));
        // The answer is judged by the status of the last tapped row. A right answer hides the
        // correct-answer line and shows the energy gained; a wrong one shows the correct letter
        // and hides the energy.
        if (askinfo.answers.get(mPosition).status == 1) { //如果答对了
            ViewUtils.showViews(View.INVISIBLE, line_1, tv_msg2);
            tv_msg1.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_msg1.setText("回答正确");
            ViewUtils.showViews(View.VISIBLE, tv_nlz, tv_a_nl_num);
        } else {
            ViewUtils.showViews(View.VISIBLE, line_1, tv_msg2);
            tv_msg1.setTextColor(OtherUtils.getColor(R.color.char_f42121));
            tv_msg1.setText("回答错误");
            tv_msg2.setText("正确答案  "+anum);
            ViewUtils.showViews(View.INVISIBLE, tv_nlz, tv_a_nl_num);
        }

        // Redraws the rows now that the question has been submitted.
        mAdapter.notifyDataSetChanged();

    }


    /**
     * 关闭popup
     */
    private void closePopupWindow() {
        // Dismisses the popup, then calls AnimUtil.light on this activity.
        popupWindow.dismiss();
        AnimUtil.light(DareQuestionActivity.this);
    }

}
