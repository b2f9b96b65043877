/*
 * Shows the options of one single-choice question, at groupPosition in an exam, as full-width
 * rows. Each tap clears every option of this group in the shared checkMap and unchecks the
 * previous box. It then toggles the tapped box and writes the matching answer into the shared
 * examInfoMap, or removes it. App.setCheck mirrors whether this group has an answer. checkMap and
 * examInfoMap are passed in, so selections survive when this adapter is rebuilt for the same
 * question.
 */
package com.lanranor.dongkang.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.ui.exam.bean.ExamInfo;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ScreenUtil;

import java.util.List;
import java.util.Map;

public class SingleExamAdapter extends CommonRecyclerViewAdapter<QuestionInfos.AnswersBean> {
    private int groupPosition;
    private Map<Integer, ExamInfo> examInfoMap;
    /**
     * Keys are "group:option", for example "3:1" for option 1 of question 3. A value of true marks
     * the chosen option.
     */
    private Map<String, Boolean> checkMap;
    /**
     * Answer object that a tap fills. setData takes the stored one for this group, or a new one
     * when none is stored.
     */
    private ExamInfo examInfo;
    private String qid;
    private QuestionInfos.QuestionBean questionBean;
    /**
     * Box of the row last bound or tapped as checked. Unchecking it directly makes the old choice
     * disappear without a full rebind.
     */
    private CheckBox lastCheckBox;
    private ExamViewPager viewPager;

    public SingleExamAdapter(Context context,
                             List<QuestionInfos.AnswersBean> mDatas,
                             QuestionInfos.QuestionBean questionBean,
                             int groupPosition,
                             Map<Integer, ExamInfo> examInfoMap,
                             Map<String, Boolean> checkMap,
                             ExamViewPager viewPager) {
        super(context, mDatas);
        this.groupPosition = groupPosition;
        this.examInfoMap = examInfoMap;
        this.checkMap = checkMap;
        this.questionBean = questionBean;
        qid = questionBean.qid + "";
        this.viewPager = viewPager;
        // The flag follows any answer already stored for this question when its option list is
        // built.
        App.setCheck(groupPosition, examInfoMap.get(groupPosition) != null);
    }

    @Override
    public View initView(int viewType) {
        return View.inflate(mContext, R.layout.exam_radio_item, null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Every row shares groupPosition, so each bind points examInfo at the same stored answer,
        // or at a fresh object until an option is chosen.
        ExamInfo examInfo1 = examInfoMap.get(groupPosition);
        if (examInfo1 == null) {
            examInfo = new ExamInfo();
        } else {
            examInfo = examInfo1;
        }
        QuestionInfos.AnswersBean answersBean = mDatas.get(position);
        final CheckBox single = (CheckBox) holder.getView(R.id.id_single);
        TextView tv_question = (TextView) holder.getView(R.id.id_tv_question);
        tv_question.setText(answersBean.anum + "  " + answersBean.name);
        final LinearLayout ll_single = (LinearLayout) holder.getView(R.id.id_ll_single);

        // Restores the choice from checkMap, because the holder may be reused from another option.
        Boolean aBoolean = checkMap.get(groupPosition + ":" + position);
        if (aBoolean != null && aBoolean) {
            single.setChecked(true);
            lastCheckBox = single;
        } else {
            single.setChecked(false);
        }
        // Each row is stretched to the full screen width.
        ViewGroup.LayoutParams layoutParams = ll_single.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = screenWidth;
        ll_single.setLayoutParams(layoutParams);
        // A new listener on each bind ties the recycled row to its current position and box.
        ll_single.setOnClickListener(new MyClickListener(position, single));
    }

    /**
     * 自定义点击事件
     */
    class MyClickListener implements View.OnClickListener {
        private CheckBox checkBox;
        private int childPosition;

        // 自定义点击事件的有参构造
        public MyClickListener(int childPosition, CheckBox checkBox) {
            this.checkBox = checkBox;
            this.childPosition = childPosition;

        }

        /**
         * 当点击整个Item的时候，CheckBox也实现选中/取消选中的状态
         */
        @Override
        public void onClick(View v) {
            singleSelect(checkBox, childPosition);
        }
    }

    /**
     * 单选
     *
     * @param position
     */
    private void singleSelect(CheckBox checkBox, int position) {
        LogUtil.e("当前线程名称", Thread.currentThread().getName());
        QuestionInfos.AnswersBean answersBean = mDatas.get(position);
        int childSum = getItemCount();
        LogUtil.e("childSum ==", "" + childSum);
        // With 4 options in group 2, this writes "2:0" to "2:3" as false. Rows that are not
        // visible pick this up when they are bound again.
        for (int i = 0; i < childSum; i++) {
            checkMap.put(groupPosition + ":" + i, false);
        }
        // Only the previously checked box is unchecked directly. Other rows take the cleared state
        // from checkMap when they are rebound.
        if (lastCheckBox != null && lastCheckBox.isChecked()) {
            if (lastCheckBox != checkBox) {
                lastCheckBox.setChecked(false);
            }
        }

        // Tapping the already chosen option turns it off. The map was just cleared, lastCheckBox
        // is this box and is skipped, and the toggle leaves it unchecked, so the answer is removed
        // below.
        checkBox.toggle();
        checkMap.put(groupPosition + ":" + position, checkBox.isChecked());
        lastCheckBox = checkBox;
        if (checkBox.isChecked()) {
            examInfo.qid = qid;
            examInfo.type = "1";
            // Each selection gets a new AnswerInfo, so the stored answer always describes the
            // option tapped last.
            examInfo.answerInfo = new ExamInfo.AnswerInfo();
            examInfo.answerInfo.aNo = answersBean.anum;
            examInfo.answerInfo.aid = answersBean.aid;
            examInfo.answerInfo.value = answersBean.name;
            examInfo.answerInfo.score = answersBean.score;
            examInfoMap.put(groupPosition, examInfo);
            App.setCheck(groupPosition, true);
        } else {
            examInfoMap.remove(groupPosition);
            App.setCheck(groupPosition, false);
        }
    }
}
