/*
 * Shows the answer options of one multiple-choice question as rows and records which ones are
 * picked. Each row's checkbox is restored from the shared checkMap. Tapping a row flips the box,
 * updates checkMap, and adds or removes that option's id, number, text and score in an ExamInfo
 * keyed by option index. While at least one option is picked, the ExamInfo sits in the shared
 * examInfoMap under the question index and the App check flag for that question is true; when none
 * is picked, both are cleared.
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
import java.util.TreeMap;

/**
 * 多选题适配器
 */

public class CheckExamAdapter extends CommonRecyclerViewAdapter<QuestionInfos.AnswersBean> {
    /**
     * Index of this question's page; it is the key into examInfoMap and into the App check flags.
     */
    private int groupPosition;
    private Map<Integer, ExamInfo> examInfoMap;
    /**
     * Answer record that multiSelect writes into; setData sets it to the record already stored for
     * this question or to a fresh one with empty maps.
     */
    private ExamInfo examInfo;
    private Map<String, Boolean> checkMap;
    private QuestionInfos.QuestionBean questionBean;
    private String qid;
    private ExamViewPager viewPager;    //  主activity  传递过来的view pager
    public CheckExamAdapter(Context context, List<QuestionInfos.AnswersBean> mDatas,int groupPosition,
                            QuestionInfos.QuestionBean questionBean, Map<Integer, ExamInfo> examInfoMap,
                            Map<String, Boolean> checkMap,ExamViewPager viewPager) {
        super(context, mDatas);
        this.checkMap = checkMap;
        this.groupPosition = groupPosition;
        this.examInfoMap = examInfoMap;
        this.questionBean = questionBean;
        qid = questionBean.qid+"";
        this.viewPager = viewPager;
        // The flag follows any answer already stored for this question when its option list is
        // built. multiSelect sets the flag again once at least one option is chosen.
        App.setCheck(groupPosition,examInfoMap.get(groupPosition) != null);  //  初始化保存此题
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext, R.layout.exam_check_item,null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        if (holder == null)return;
        QuestionInfos.AnswersBean data = mDatas.get(position);
        if (data == null)return;
        CheckBox checkBox = holder.getView(R.id.id_checkBox);
        LinearLayout id_ll_check = holder.getView(R.id.id_ll_check);
        TextView id_tv_question = holder.getView(R.id.id_tv_question);
        ExamInfo examInfo1 = examInfoMap.get(groupPosition);
        // No stored answer yet, so a fresh record is started whose four TreeMaps multiSelect
        // fills; it only enters examInfoMap once an option is picked.
        if (examInfo1 == null){
            examInfo = new ExamInfo();
            examInfo.aidmaps = new TreeMap<>();
            examInfo.anomaps = new TreeMap<>();
            examInfo.valuemaps = new TreeMap<>();
            examInfo.scoremaps = new TreeMap<>();
        }else {
            examInfo = examInfo1;
            examInfo.aidmaps = examInfo1.aidmaps;
            examInfo.anomaps = examInfo1.anomaps;
            examInfo.valuemaps = examInfo1.valuemaps;
            examInfo.scoremaps = examInfo1.scoremaps;
        }
        // The key joins question and option index, so question 3, option 1 gives "第 3 题 : 第 1 项";
        // a missing key means the option was never toggled and shows unchecked.
        Boolean ischeck = checkMap.get("第 " + groupPosition + " 题 : 第 " + position + " 项");
        if (ischeck == null){
            ischeck = false;
        }
        checkBox.setChecked(ischeck);
        id_tv_question.setText(data.anum+"  "+data.name);
        ViewGroup.LayoutParams layoutParams = id_ll_check.getLayoutParams();
        // Sets the row layout to the full screen width, so the tap area of id_ll_check spans the
        // screen.
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        id_ll_check.setLayoutParams(layoutParams);
        // The click listener sits on the row layout and carries this row's CheckBox and position
        // into multiSelect.
        id_ll_check.setOnClickListener(new MyClickListener(position,checkBox));
    }
    class MyClickListener implements View.OnClickListener{
        private CheckBox checkBox;
        private int childPosition;
        public MyClickListener(int position,CheckBox checkBox){
            this.checkBox = checkBox;
            this.childPosition = position;
        }
        @Override
        public void onClick(View v) {
            multiSelect(checkBox,childPosition);
        }
    }
    /**
     * 多选题选中时  处理数据中的  是否选中数据
     */
    private void multiSelect(CheckBox checkbox,int childPosition) {
        LogUtil.e("当前线程名称",Thread.currentThread().getName());
        QuestionInfos.AnswersBean answersBean = mDatas.get(childPosition);
        // The box is flipped by hand here, so its new state is the choice the user just made.
        checkbox.toggle();  //  选中转变 非选中的状态
        boolean isChecked = checkbox.isChecked();    // 如果上一个状态非选中 此时应该为 true
        LogUtil.e("多选题选中状态",isChecked+"");
        // Saved in checkMap so the box comes back in this state when the row or the page is bound
        // again.
        checkMap.put("第 " + groupPosition + " 题 : 第 " + childPosition + " 项",isChecked);
        if (isChecked){ //  选中时
            examInfo.qid = qid;
            examInfo.type = "2";    //  如果是选中的状态  则 type= 2 多选题
            // The TreeMaps are keyed by option index, so picked options stay in index order:
            // picking option 2 and then option 0 leaves keys 0, 2.
            examInfo.aidmaps.put(childPosition,answersBean.aid+"");
            examInfo.anomaps.put(childPosition,answersBean.anum+"");
            examInfo.valuemaps.put(childPosition,answersBean.name+"");
            examInfo.scoremaps.put(childPosition,answersBean.score+"");
        }else { //   非选中时---从aidmaps里面移除上个选中状态的数据
            examInfo.aidmaps.remove(childPosition);
            examInfo.anomaps.remove(childPosition);
            examInfo.valuemaps.remove(childPosition);
            examInfo.scoremaps.remove(childPosition);
        }
        // Example: with options 0 and 2 picked, unpicking 2 leaves size 1, so the answer stays
        // saved; unpicking 0 as well empties the map and drops the question from examInfoMap.
        if (examInfo.aidmaps.size()>0){ //  > 0 则当前选中了选项 --> 进行保存
            examInfoMap.put(groupPosition,examInfo);
            App.setCheck(groupPosition,true);
        }else {
            examInfoMap.remove(groupPosition);
            App.setCheck(groupPosition,false);
        }

    }


}
