/*
 * Shows the answer rows of one question in a RecyclerView; qBean.type picks a single layout and
 * binding path for every row. Each user action writes the question's current answer into
 * ExamSelectUtil under qBean.postion, or null while it is unanswered. Essay questions store the
 * trimmed text, single choice stores the Integer row position, multiple choice stores checkList,
 * and fill-in stores fillDatas. The selection state (singlePosition, lastCheckBox, checkList,
 * fillDatas) lives in the adapter, not in the recycled views, and each bind rebuilds the checked
 * state and text from it.
 */
package com.lanranor.dongkang.ui_new.exam.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui_new.adapter.common.BaseRecycleAdapter;
import com.lanranor.dongkang.ui_new.adapter.common.CommonRecyclerViewHolder;
import com.lanranor.dongkang.ui_new.exam.ExamSelectUtil;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.CommonEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 练习类型：问答题，单选题，多选题，填空题
 */
public class ExamRecycleAdapter extends BaseRecycleAdapter<QuestionInfos.AnswersBean> {


    // 问答题
    private final static int DESC_TYPE = 0;
    // 单选题
    private final static int SINGLE_TYPE = 1;
    // 多选题
    private final static int CHECK_TYPE = 2;
    // 填空题
    private final static int FILL_TYPE = 3;
    // 错误的类型
    private final static int ERROR_TYPE = 4;


    /**
     * Supplies the type that decides every row's layout and the postion used as the ExamSelectUtil
     * key.
     */
    private QuestionInfos.QuestionBean qBean;
    /**
     * The checkbox of the option chosen last in a single-choice question, kept so the next click
     * on another row can uncheck it.
     */
    private CheckBox lastCheckBox;
    // 单选题当前选中的位置，-1 表示未选
    private int singlePosition = -1;

    // ExamSelectUtil.put() 是多选题的数据 ，List<String>
    private List<String> checkList = new ArrayList<>();
    // ExamSelectUtil.put() 是填空题的数据 ，SparseArray<String>
    private SparseArray<String> fillDatas = new SparseArray<>();



    /**
     * The base class gets null data, then mDatas is set to the question's answers; answers must be
     * non-null because getItemCount calls size on it.
     */
    public ExamRecycleAdapter(Context context, QuestionInfos.QuestionBean qBean) {
        super(context, null);
        this.qBean = qBean;
        // 父类默认的数据集合
        mDatas = this.qBean.answers;
    }

    /**
     * For any type other than 0 to 3 no layout exists and null is returned.
     */
    @Override
    public View getHolderView(ViewGroup parent,int viewType) {
        if(viewType == DESC_TYPE){
            return mInflater.inflate(R.layout.exam_desc, parent, false);
        }else  if(viewType == SINGLE_TYPE){
            return mInflater.inflate(R.layout.exam_radio_item,parent,false);
        }else  if(viewType == CHECK_TYPE){
            return mInflater.inflate(R.layout.exam_check_item,parent,false);
        }else  if(viewType == FILL_TYPE){
            return mInflater.inflate(R.layout.list_fill_item,parent,false);
        }
        return null;
    }

    @Override
    public void setHolderData(CommonRecyclerViewHolder holder, final int position) {
        // The type string must be numeric, or Integer.valueOf throws.
        int type = Integer.valueOf(qBean.type);
        QuestionInfos.AnswersBean answer = mDatas.get(position);
        if(type == 0){
            descHolderData(holder,answer);
        }else if(type == 1){
            singleHolderData(holder,position);
        }else if(type == 2){
            checkHolderData(holder,position);
        }else if(type == 3){
            fillHolderData(holder,position);
        }else{
            LogUtil.e("ExamRecycleAdapter","错误的答题类型");
        }
    }

    private void descHolderData(CommonRecyclerViewHolder holder,QuestionInfos.AnswersBean answer){

        // mostNum must be a numeric string: it is shown as "/max" and used as the length cap.
        holder.setText(R.id.id_tv_max_num,"/"+answer.mostNum);
        final TextView tv_num = holder.getView(R.id.id_tv_num);
        CommonEditText editDesc = holder.getView(R.id.id_et_desc);
        editDesc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(answer.mostNum))});
        editDesc.setOnTextChaged(new CommonEditText.OnTextChaged() {
            @Override
            public void setText(String s) {
                String regInput = s.trim();
                tv_num.setText(regInput.length()+"");
                // 校验是否为空字符，不是才记录
                Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                Matcher m = p.matcher(s);
                String removeText = m.replaceAll("");
                if (! TextUtils.isEmpty(regInput) && ! TextUtils.isEmpty(removeText)) {
                    // 放数据进selectData
                    ExamSelectUtil.put(qBean.postion,TextUtils.isEmpty(regInput)? null : regInput);
                } else {
                    ExamSelectUtil.put(qBean.postion, null);
                }
            }
        });

    }

    private void singleHolderData(CommonRecyclerViewHolder holder,int position){
        QuestionInfos.AnswersBean answer = mDatas.get(position);
        holder.setText(R.id.id_tv_question,answer.anum+" "+answer.name);
        CheckBox checkBox = holder.getView(R.id.id_single);
        LinearLayout singleClick = holder.getView(R.id.id_ll_single);
        // The checked state is taken from singlePosition, not from the view, because a recycled
        // view may still show another row's state.
        checkBox.setChecked(position == singlePosition);
        if (position == singlePosition) {
            // lastCheckBox is pointed at the checkbox now bound to the chosen row, since the row
            // may have moved to a different view.
            lastCheckBox = checkBox;
        }
        singleClick.setOnClickListener(new MyOnClickListener(position,checkBox));
    }

    private void checkHolderData(CommonRecyclerViewHolder holder,int position){
        QuestionInfos.AnswersBean answer = mDatas.get(position);
        holder.setText(R.id.id_tv_question,answer.anum+" "+answer.name);
        LinearLayout checkClick = holder.getView(R.id.id_ll_check);
        CheckBox checkBox = holder.getView(R.id.id_checkBox);
        // checkList holds row positions as strings; e.g. rows 0 and 2 checked means ["0","2"].
        checkBox.setChecked(checkList.contains(String.valueOf(position)));
        checkClick.setOnClickListener(new MyOnClickListener(position,checkBox));
    }
    /**
     * Fixes the row position and its checkbox at bind time and passes the click to single or
     * check, depending on which row layout's id was clicked.
     */
    private final class MyOnClickListener implements android.view.View.OnClickListener  {

        private int position;
        private CheckBox checkBox;
        public MyOnClickListener(int position,CheckBox checkBox) {
            this.position = position;
            this.checkBox = checkBox;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_ll_single:
                    single(position,checkBox);
                    break;
                case R.id.id_ll_check:
                    check(position,checkBox);
                    break;
            }
        }
    }

    private void fillHolderData(CommonRecyclerViewHolder holder,int position){
        EditText ed = holder.getView(R.id.id_et_answer);
        // The watcher from the last bind is kept in the view's tag; removing it first stops
        // setText below and later typing from writing into the old row's position.
        Object oldWatcher = ed.getTag(R.id.id_et_answer);
        if (oldWatcher instanceof TextWatcher) {
            ed.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The number of blanks is the number of "$%$" markers in the title; e.g. "x$%$y$%$" gives
        // 2.
        int num = countSeparators(qBean.title, "$%$");
        QuestionInfos.AnswersBean answer = mDatas.get(position);
        ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.valueOf(answer.mostNum))});
        // Restores the text stored for this row, or clears the field when no text is stored for
        // it.
        ed.setText(fillDatas.get(position));
        MyTextWatcher watcher = new MyTextWatcher(position,num);
        ed.addTextChangedListener(watcher);
        ed.setTag(R.id.id_et_answer, watcher);
    }

    /**
     * 计算出现的个数
     * @param text
     * @param str
     * @return
     */
    private int countSeparators(String text, String str) {
        int index = text.indexOf(str);
        int i = 0;
        // Each pass cuts the text after the match found, so the markers are counted without
        // overlap; e.g. "a$%$b$%$c" gives 2, and text with no marker gives 0.
        while (text.indexOf(str) != -1) {
            text = text.substring(index + str.length());
            i++;
            index = text.indexOf(str);
        }
        return i;
    }

    private final class MyTextWatcher implements TextWatcher {

        public int position ;
        /**
         * The number of blanks in the title that must all be filled before the answer counts.
         */
        public int size ;

        public MyTextWatcher(  int position, int size) {

            this.position = position ;
            this.size = size;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // Blank or whitespace-only text removes the entry, so fillDatas holds only non-blank,
            // trimmed answers.
            if( TextUtils.isEmpty(editable.toString().trim())   ){
                fillDatas.remove(position);
            }else{
                fillDatas.put(position, editable.toString().trim());
            }

            // 填空要填完所有才进行判断
            if (fillDatas.size() == size) {
                // Stores fillDatas only when the number of non-blank entries equals the number of
                // blanks; e.g. 2 blanks with 1 filled stores null.
                ExamSelectUtil.put(qBean.postion, fillDatas);
            } else {
                ExamSelectUtil.put(qBean.postion, null);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position; the same view type is returned for every row.
        int type = Integer.valueOf(qBean.type);
        if(type == 0){
            return DESC_TYPE;
        }else  if(type == 1){
            return SINGLE_TYPE ;
        }else  if(type == 2){
            return CHECK_TYPE ;
        }else  if(type == 3){
            return FILL_TYPE ;
        }else{
            return ERROR_TYPE;
        }
    }

    /**
     * 单选题的选择处理
     * @param position
     * @param checkBox
     */
    public void single(int position ,CheckBox checkBox) {
        // A click on an unchecked row checks it and unchecks the checkbox remembered in
        // lastCheckBox; a click on the checked row unchecks it.
        if (checkBox == null) {
            return;
        }

        // 点击的是另一条选择时
        if (lastCheckBox != null && lastCheckBox != checkBox) {
            if (lastCheckBox.isChecked()) {
                //取消上一次点击的选择
                lastCheckBox.setChecked(false);
            }
        }

        //当前点击的选择
        checkBox.toggle();
        //把当前的选择保存到上一次点击选择
        lastCheckBox = checkBox;

        // The answer is stored as an Integer row position; unchecking stores null and sets
        // singlePosition back to -1.
        if ( checkBox.isChecked() ) {
            ExamSelectUtil.put(qBean.postion, position );
            singlePosition = position;
        } else {
            ExamSelectUtil.put(qBean.postion, null);
            singlePosition = -1;
        }

    }

    /**
     * 多选题的选择处理
     * @param position
     * @param checkBox
     */
    public void check(int position ,CheckBox checkBox) {
        if (checkBox == null) {
            return;
        }
        checkBox.toggle();
        // The position is stored as a string, and remove(Object) finds the entry by string
        // equality.
        if (checkBox.isChecked()) {
            checkList.add(String.valueOf(position));
        } else {
            checkList.remove(String.valueOf(position));
        }
        if (checkList.size() > 0) {
            // The same checkList instance is stored each time, so the stored value follows later
            // changes until it is replaced by null.
            ExamSelectUtil.put(qBean.postion, checkList);
        } else {
            ExamSelectUtil.put(qBean.postion, null);
        }
        LogUtil.e("checkHolderData",""+checkList);
    }
}
