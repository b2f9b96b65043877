/*
 * Renders one question from the bean set through setQtBean, which must be called before initData
 * runs. The heading is "(n / total)" plus the title and a type label. Fill-in questions (type 3)
 * are laid out by SpansManager in a content text view paired with an input field. Other types show
 * the heading in a plain title view. A RecyclerView adapter built from the same bean lists the
 * question's body.
 */
package com.lanranor.dongkang.ui_new.exam.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.base.BaseFragment;
import com.lanranor.dongkang.ui_new.exam.adapter.ExamRecycleAdapter;
import com.lanranor.dongkang.ui_new.exam.view.ReplaceSpan;
import com.lanranor.dongkang.ui_new.exam.view.SpansManager;
import com.lanranor.dongkang.utils.LogUtil;

public class ExamFragment extends BaseFragment implements ReplaceSpan.OnClickListener {

    private RecyclerView recycleExam;
    private QuestionInfos.QuestionBean qtBean;
    private TextView id_tv_title;
    private TextView id_tv_content;
    private EditText id_et_input;
    private RelativeLayout id_rl_fill;
    private SpansManager mSpansManager;

    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.exam_fragment, null);

        id_tv_title = (TextView) findView(R.id.id_tv_title);

        id_rl_fill = (RelativeLayout) findView(R.id.id_rl_fill);
        id_tv_content = (TextView) findView(R.id.id_tv_content);
        id_et_input = (EditText) findView(R.id.id_et_input);
        recycleExam = (RecyclerView) findView(R.id.id_recycle_exam);

        return view;
    }

    @Override
    protected void initData() {
        // With no bean the fragment only logs and leaves its views unfilled.
        if (qtBean == null) {
            LogUtil.e(TAG,"题目对象为空了");
            return;
        }
        // Integer.valueOf throws NumberFormatException if type is not numeric text.
        int type = Integer.valueOf(qtBean.type);

        // Example: postion 0, totals 5 and title "Q" give "(1 / 5)Q" before the type suffix.
        String title = "(" + (qtBean.postion + 1) + " / " + qtBean.totals + ")" + qtBean.title;
        // Fill-in questions pass the whole heading, including "(填空题)", to SpansManager and hide
        // the plain title view.
        if (type == 3) {
            title += "(填空题)";
            id_rl_fill.setVisibility(View.VISIBLE);
            id_tv_title.setVisibility(View.GONE);
            mSpansManager = new SpansManager(this, id_tv_content, id_et_input);
            mSpansManager.doFillBlank(title);
        } else {
            id_tv_title.setVisibility(View.VISIBLE);
            id_rl_fill.setVisibility(View.GONE);
            // A type outside 0–3 leaves the title view without text.
            if (type == 0) {
                id_tv_title.setText(title + "(描述题)");
            } else if (type == 1) {
                id_tv_title.setText(title + "(单选题)");
            } else if (type == 2) {
                id_tv_title.setText(title + "(多选题)");
            }
        }


        // The list adapter is set for every type, fill-in questions included.
        recycleExam.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleExam.setHasFixedSize(true);
        recycleExam.setAdapter(new ExamRecycleAdapter(mActivity, qtBean));
    }


    public void setQtBean(QuestionInfos.QuestionBean qtBean) {
        this.qtBean = qtBean;
    }

    @Override
    public void OnClick(TextView widget, int position, ReplaceSpan span) {
        LogUtil.e(TAG+" OnClick", ""+position);

    }

    private String getMyAnswerStr() {
        // Pushes the current input into the last checked span before reading the assembled answer.
        // mSpansManager is set only for type 3, so this works only for a fill-in question.
        mSpansManager.setLastCheckedSpanText(id_et_input.getText().toString());
        return mSpansManager.getMyAnswer().toString();
    }
}
