/*
 * Lists one text box per blank of a fill-in question and saves what is typed. Each box's text is
 * restored from fillMap, a per-question map owned by the pager adapter. Every edit writes the
 * blank's text into both fillMap and the fmaps of this question's ExamInfo. The ExamInfo stays in
 * the shared examInfoMap while any blank has text, but the App check flag, which the Done key
 * checks before moving to the next page, turns true only once every blank is filled.
 */
package com.lanranor.dongkang.ui.exam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.ui.exam.bean.ExamInfo;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填空题
 */

public class FillExamAdapter extends CommonRecyclerViewAdapter<QuestionInfos.AnswersBean> implements TextView.OnEditorActionListener {

    private int groupPosition;
    private Map<Integer,ExamInfo> examInfoMap;
    private ExamInfo examInfo;
    /**
     * Blank count taken from the question title; it, not the answers list, sets the row count.
     */
    private int num;
    private Map<Integer,String> fillMap;
    private Map<Integer, String> stringMap;
    private String qid;
    private String score;   // 单道题 对应的考试分数
    private QuestionInfos.QuestionBean questionBean;
    private ExamViewPager viewPager;
    public FillExamAdapter(Context context, List<QuestionInfos.AnswersBean> mDatas, int groupPosition,
                           QuestionInfos.QuestionBean questionBean, Map<Integer, ExamInfo> examInfoMap,
                           Map<Integer,String> fillMap,int num,ExamViewPager viewPager) {
        super(context, mDatas);
        this.questionBean = questionBean;
        this.qid = questionBean.qid+"";
        this.score = questionBean.score;
        this.groupPosition = groupPosition;
        this.examInfoMap = examInfoMap;
        this.fillMap = fillMap;
        if (this.fillMap == null){
            this.fillMap = new HashMap<>();
        }
        this.num = num;
        this.viewPager = viewPager;
        stringMap = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return num;
    }

    @Override
    public View initView(int position) {
        return View.inflate(mContext,R.layout.list_fill_item,null);
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, final int position) {
        // Rows past the answers list, which occur when the title has more blanks than answers, get
        // no limit, text or watcher.
        if (holder == null || position >= mDatas.size()) return;
        String maxNum = mDatas.get(position).mostNum;
        Integer max = 20;
        // The limit defaults to 20 characters unless this blank's mostNum is a digit string.
        if (!TextUtils.isEmpty(maxNum) && isNumeric(maxNum)){
            max = Integer.valueOf(maxNum);
        }
        LogUtil.e("最大输入字符数==",""+max);
        EditText fill_title = holder.getView(R.id.id_et_answer);
        fill_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        // Points examInfo at the stored record for this question, or at a fresh one with an empty
        // TreeMap that only joins examInfoMap once a blank has text.
        ExamInfo info = examInfoMap.get(groupPosition);
        if (info == null){
            examInfo = new ExamInfo();
            examInfo.fmaps = new TreeMap<>();
        }else {
            examInfo = info;
            examInfo.fmaps = info.fmaps;
        }
        // A reused row keeps the watcher of its previous position in its tag; removing it first
        // stops setText from writing this row's text under the old position and stops watchers
        // from piling up.
        Object oldWatcher = fill_title.getTag(R.id.id_et_answer);
        if (oldWatcher instanceof MyTextWatcher){
            fill_title.removeTextChangedListener((MyTextWatcher) oldWatcher);
        }
        fill_title.setText(fillMap.get(position));
        // Added after setText, so restoring saved text does not itself count as an edit.
        MyTextWatcher watcher = new MyTextWatcher(position,fill_title);
        fill_title.setTag(R.id.id_et_answer, watcher);
        fill_title.addTextChangedListener(watcher);
        fill_title.setOnEditorActionListener(this);
    }

    class MyTextWatcher implements TextWatcher {
        private int position;
        private EditText id_et_answer;
        public MyTextWatcher(int position,EditText id_et_answer) {
            this.position = position;
            this.id_et_answer = id_et_answer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.e("onTextChanged","" + s);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogUtil.e("填空题 afterTextChanged==", "" + editable);
            // Text is stored per blank index; clearing a box deletes that blank from both maps.
            if (!TextUtils.isEmpty(""+editable)){
                examInfo.qid = qid;
                examInfo.num = num;
                examInfo.type = "3";
                examInfo.fillScore = score;
                examInfo.fmaps.put(position,""+editable);   //  保存 qid、填空项数、第几个空、当前空的输入内容
                fillMap.put(position, "" + editable);
            }else {
                examInfo.fmaps.remove(position);
                fillMap.remove(position);
            }
            //  满足条件 则存到考试map里面
            if (examInfo.fmaps.size() > 0){
                examInfoMap.put(groupPosition,examInfo);
            }else {
                examInfoMap.remove(groupPosition);
            }
            // Example: with num 3 and blanks 0 and 2 filled, the size is 2, so the flag stays
            // false and Done shows the required-question toast.
            if (fillMap.size() == num){  //  所有空都填写后 标记该题已完成
                App.setCheck(groupPosition,true);
            }else {
                App.setCheck(groupPosition,false);
            }
        }
    }

    /**
     *  根据输入法的完成键  判断题目是否完成并下滑题目
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the keyboard's own Done handling in place.
        if(actionId ==EditorInfo.IME_ACTION_DONE){  //  输入法完成键
            int q = viewPager.getCurrentItem();
            boolean check = App.getCheck(q);
            if (check){ //  可以滑动
                viewPager.setCurrentItem(q+1);
            }else { //  必答题  不做不能翻看当前
                ToastUtil.show(mContext,"必答题");
            }
        }
        return false;
    }


    /**
     * Same digit test as the pager adapter: it accepts only 0-9, and the empty string matches too.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }
}
