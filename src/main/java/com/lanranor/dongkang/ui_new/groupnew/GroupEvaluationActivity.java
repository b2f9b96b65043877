/*
 * Intro screen for an evaluation. It reads a CourseVideoBean from the "courseVideoBean" extra and
 * shows a sentence with the question count and passing score from its first body entry, with the
 * score highlighted. Tapping the start image opens DareQuestionActivity with that entry's eid, tid
 * and examName and type "evaluation", then closes this screen. The back view just finishes.
 */
package com.lanranor.dongkang.ui_new.groupnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.listener.NoDoubleClickListener;
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.OtherUtils;

public class GroupEvaluationActivity extends BaseActivity {
    View rl_fanhui;
    TextView tv_info;
    ImageView tv_pinggu;
    CourseVideoBean courseVideoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_evaluation);

        initView();
        initListener();
    }

    private void initView() {
        rl_fanhui = $(R.id.rl_fanhui);
        tv_info = ((TextView) $(R.id.tv_info));
        tv_pinggu = ((ImageView) $(R.id.tv_pinggu));
        // When the extra is missing, the text is left unfilled and the start button only logs.
        courseVideoBean = getIntent().getParcelableExtra("courseVideoBean");
        if (courseVideoBean != null) {
            initData();
        }
    }

    private void initListener() {
        rl_fanhui.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        tv_pinggu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (courseVideoBean == null) {
                    LogUtil.e(TAG, "courseVideoBean==null");
                    return;
                }
                Intent intent = new Intent(GroupEvaluationActivity.this, DareQuestionActivity.class);
                // Only the first body entry is used, so body must hold at least one entry.
                intent.putExtra("eid", courseVideoBean.body.get(0).eid);
                intent.putExtra("type", "evaluation");
                intent.putExtra("tid", courseVideoBean.body.get(0).tid);
                intent.putExtra("title", courseVideoBean.body.get(0).examName);
                startActivity(intent);

                // Finishing here means that going back from the question screen does not return to
                // this intro.
                finish();
            }
        });
    }

    private void initData() {
        // Both values are inserted into the sentence as given. score is also passed as the text to
        // highlight in the orange colour.
        String questionNum = courseVideoBean.body.get(0).questionNum;
        String score = courseVideoBean.body.get(0).score;
        SpannableStringBuilder highlight = OtherUtils.getHighlight(
                "本次评估" + questionNum + "题，涵盖对相应慢病的健康行为、健康意识、健康知识等三个维度的考察，综合得分" + score + "分以上即表示你的自我管理能力较强",
                score
                , App.getContext().getResources().getColor(R.color.char_ff7000)
                , true
        );
        tv_info.setText(highlight);
    }
}
