/*
 * Shows the result of one answered daily-study question: the options with the user's choice
 * marked, a right or wrong verdict, the correct option when wrong, and an explanation. initView
 * reads hid, qid, studyAnsweredId and status from the intent and hides the question area. initHttp
 * posts them with uid; a parsed ShowQuestionInfo goes to initData, while an unparseable reply is
 * reread as SimpleInfo so a status "0" message can be toasted. initData fills the views from the
 * first body entry and its first question, then reveals the question area.
 */
package com.lanranor.dongkang.ui_new.medal;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SimpleInfo;
import com.lanranor.dongkang.info_new.ShowQuestionInfo;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionAdapter;
import com.lanranor.dongkang.utils.HttpUtil;
import com.lanranor.dongkang.utils.JsonUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 每日学习查看答题
 */
public class ShowQuestionActivity extends BaseActivity {

    String hid;

    String qid;
    String studyAnsweredId;

    String status;


    TextView tv_wenti;

    ListView list_view;

    ImageView im_fanhui;

    View rl_q;

    TextView tv_msg1;

    TextView tv_msg2;

    View line_1;

    View view_title;

    TextView tv_Overall_title;

    TextView tv_q_cur;

    TextView tv_q_max;

    TextView tv_jiexi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSetStatusBar = false;
        setContentView(R.layout.activity_question_show);
        initView();
        // initHttp must follow initView because the request map uses the ids read from the intent
        // there.
        initHttp();
        initListener();
    }

    private void initHttp() {

        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("hid", hid);
        map.put("status", status);
        map.put("qid", qid);
        // An absent intent extra is put into the map as null.
        map.put("studyAnsweredId", studyAnsweredId);

        loadingDialog.show();
        HttpUtil.post(this, "https://api.healthapp.example/json/userStudyResultViewDetails.htm", map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String json) {

                LogUtil.e("问题", json);
                ShowQuestionInfo info = JsonUtil.parseJsonToBean(json, ShowQuestionInfo.class);
                if (info == null) {
                    LogUtil.e(TAG, "Json解析失败");
                    // The server answers with a plain status/msg object when there is no result,
                    // so the same JSON is reparsed in that shape.
                    SimpleInfo simpleInfo = JsonUtil.parseJsonToBean(json, SimpleInfo.class);
                    //状态为0时提示返回的信息
                    if (simpleInfo != null && simpleInfo.status.equals("0")) {
                        ToastUtil.show(App.getContext(), simpleInfo.msg);
                    }
                } else {
                    initData(info);
                }
                // Dismissed after either branch has run, so the dialog covers the view updates as
                // well.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                loadingDialog.dismiss();
            }
        });


    }

    private void initData(final ShowQuestionInfo info) {
        // On either early return, rl_q stays INVISIBLE, so no partial result is shown.
        if (info.body == null || info.body.isEmpty()) {
            return;
        }
        ShowQuestionInfo.BodyBean bodyBean = info.body.get(0);
        if (bodyBean == null || bodyBean.question == null || bodyBean.question.size() == 0) {
            return;
        }

        // The exam name is followed by TAG, which initView sets to "学习".
        tv_Overall_title.setText(bodyBean.studyExamName + TAG);
        tv_q_cur.setText("" + bodyBean.tMum);

        // With tMum 3 and studyQuestionNum 10, the two views read "3" and "/10".
        tv_q_max.setText("/" + bodyBean.studyQuestionNum);

        // The explanation comes from the first question; null or empty becomes "", leaving just
        // the label.
        String op = bodyBean.question.get(0).titleInfo;


        if (TextUtils.isEmpty(op)) {
            op = "";
        }

        List<QuestionInfos.AnswersBean> op_list = bodyBean.question.get(0).answers;

        String correct = "";

        // Each option whose aid equals tOptions, the user's chosen id, is flagged isAnswer=1 for
        // the adapter. correct takes the anum of the last option with status 1, and stays "" if
        // none has it. For example, with options A (aid "11", status 0) and B (aid "12", status 1)
        // and tOptions "11", A is flagged and correct becomes B's anum.
        for (int i = 0; i < op_list.size(); i++) {

            if (op_list.get(i).aid.equals(bodyBean.tOptions)) {
                op_list.get(i).isAnswer = 1;
            }
            if (op_list.get(i).status == 1) {

                correct = op_list.get(i).anum;
            }

        }

        // The "答案解析：" label is passed as the part to colour with char_color13 within the full
        // text.
        SpannableStringBuilder builder = OtherUtils.getHighlight("答案解析：" + op, "答案解析：", OtherUtils.getColor(R.color.char_color13));
        tv_jiexi.setText(builder);


        // A status of "1" means the answer was right. INVISIBLE keeps the space of the divider and
        // the correct-answer line, so the layout does not shift between the two cases.
        if ("1".equals(bodyBean.status)) {

            ViewUtils.showViews(View.INVISIBLE, line_1, tv_msg2);
            tv_msg1.setTextColor(OtherUtils.getColor(R.color.main_color));
            tv_msg1.setText("回答正确");
        } else {
            ViewUtils.showViews(View.VISIBLE, line_1, tv_msg2);

            tv_msg1.setTextColor(OtherUtils.getColor(R.color.char_f42121));
            tv_msg1.setText("回答错误");
            tv_msg2.setText("正确答案  " + correct);


        }

        // The "study" argument is passed to the shared DareQuestionAdapter along with the marked
        // option list.
        DareQuestionAdapter adapter = new DareQuestionAdapter(op_list, "study");

        list_view.setAdapter(adapter);

        // Revealed only after every view has been filled.
        ViewUtils.showViews(View.VISIBLE, rl_q);


    }

    private void initView() {

        hid = getIntent().getStringExtra("hid");
        qid = getIntent().getStringExtra("qid");
        studyAnsweredId = getIntent().getStringExtra("studyAnsweredId");
        status = getIntent().getStringExtra("status");

        tv_wenti = $(R.id.tv_wenti);

        list_view = $(R.id.list_view);

        im_fanhui = $(R.id.im_fanhui);

        rl_q = $(R.id.rl_q);

        tv_msg1 = $(R.id.tv_msg1);

        tv_msg2 = $(R.id.tv_msg2);

        line_1 = $(R.id.line_1);

        im_fanhui.setImageResource(R.drawable.ex_fanhui);

        view_title = $(R.id.view_title);

        tv_Overall_title = $(R.id.tv_Overall_title);

        tv_q_cur = $(R.id.tv_q_cur);
        tv_q_max = $(R.id.tv_q_max);
        tv_jiexi = $(R.id.tv_jiexi);
        TAG = "学习";
        view_title.setBackgroundColor(OtherUtils.getColor(R.color.white));
        tv_q_cur.setTextColor(OtherUtils.getColor(R.color.main_color));
        // This later call replaces the ex_fanhui image set above, so tree_nav_icon_back is what
        // shows.
        im_fanhui.setImageResource(R.drawable.tree_nav_icon_back);
        tv_Overall_title.setTextColor(OtherUtils.getColor(R.color.char_color_050520));

        // Kept hidden until initData has filled every part of the question area.
        ViewUtils.showViews(View.INVISIBLE, rl_q);
    }

    private void initListener() {

        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
