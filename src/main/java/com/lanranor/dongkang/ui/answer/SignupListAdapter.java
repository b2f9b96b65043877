/*
 * Drives an expandable list in which each group is one question and its children are the answer
 * widgets for the question's type: "0" description, "1" single choice, "2" multiple choice, "3"
 * fill-in blanks. The constructor prepares per-question state before any view is bound: option
 * check flags, description inputs and one DescQuestionInfo per blank. Binding and user input then
 * write answers into testMap, a string-keyed TreeMap that getTestMap hands out. Fill-in children
 * host a FillListAdapter that shares testMap, and fill-in group headers are bound through an
 * AnswerInterf set by the caller.
 */
package com.lanranor.dongkang.ui.answer;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SimpleExpandableListAdapter;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.answer.holder.BaseViewHolder;
import com.lanranor.dongkang.ui.answer.holder.DescViewHolder;
import com.lanranor.dongkang.ui.answer.holder.GroupFillTitleViewHolder;
import com.lanranor.dongkang.ui.answer.holder.GroupTitleViewHolder;
import com.lanranor.dongkang.ui.answer.holder.MultiSelectViewHolder;
import com.lanranor.dongkang.ui.answer.holder.SingleViewHolder;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 答题报名页面适配器
 */
public class SignupListAdapter extends SimpleExpandableListAdapter {
    private Activity mContext;
    private List<QuestionInfos.QuestionBean> mDatas;
    private String type;

    /**
     * The ids do not follow the constant names: TYPE2 (multiple choice) is 3 and TYPE3 (fill-in)
     * is 2. All of them stay below getChildTypeCount, which is 4.
     */
    private static final int TYPE0 = 0;
    private static final int TYPE1 = 1;
    private static final int TYPE2 = 3;
    private static final int TYPE3 = 2;
    /**
     * Maps a group index to the answer strings currently ticked for that multiple-choice question.
     */
    private Map<Integer, List> multiSelectMap = new HashMap<>();
    /**
     * Holds the checked state per option under keys like "第 0 题 : 第 1 项" for question 0, option 1.
     * The constructor fills it with false for single and multiple choice questions.
     */
    private Map<String,Boolean> checkMap;
    /**
     * Collected answers, keyed "<group> : <option> type=radio", "<group> type=check", "<group> :
     * <blank> type=fill" and "<group> type=desc". Being a TreeMap, it iterates keys in string
     * order.
     */
    private Map<String,String> testMap;
    private Map<Integer,String> fillMap;
    /**
     * Maps a group index to the stored input of that description question.
     */
    private Map<Integer,DescQuestionInfo> descMap;
    /**
     * Maps a group index to a map from blank index to that blank's stored input, for fill-in
     * questions.
     */
    private Map<Integer,Map<Integer,DescQuestionInfo>> maps;
    /**
     * Remembers the watcher attached to each description EditText, so a rebind can detach it
     * before adding another.
     */
    private Map<View,TextWatcher> watcherMap = new HashMap<>();

    /**
     * Lets the caller bind the header of a fill-in question; titleHolder1 passes it the group
     * index, the holder and the question.
     */
    public interface AnswerInterf {
        void answerEdit(int groupPosition, GroupFillTitleViewHolder v, QuestionInfos.QuestionBean qb);
    }

    private AnswerInterf answerInterf;
    /**
     * Holds the most recently created nested adapter, because every fill-in child bind makes a new
     * one.
     */
    private FillListAdapter fillListAdapter;


    public SignupListAdapter(Activity context, List<QuestionInfos.QuestionBean> datas) {
        // All data arguments of the base adapter are null, since the counts and views are
        // overridden to read from mDatas.
        super(context, null, 0, null, null, null, 0, null, null);
        mContext = context;
        mDatas = datas;
        descMap = new HashMap<>();
        fillMap = new HashMap<>();
        checkMap = new HashMap<>();
        testMap = new TreeMap<>();
        maps = new TreeMap<>();
        for (int i = 0; i < mDatas.size(); i++) {
            String type = mDatas.get(i).type;
            List<QuestionInfos.AnswersBean> ab = mDatas.get(i).answers;
            if ("1".equals(type) || "2".equals(type)) {
                if(ab!=null&&ab.size()>0){
                    for (int j = 0; j < ab.size(); j++) {
                        checkMap.put("第 "+i +" 题 : 第 "+j+" 项",false);
                    }
                }
            } else if ("0".equals(type)) {
                descMap.put(i,new DescQuestionInfo());
            } else if("3".equals(type)){
                HashMap<Integer, DescQuestionInfo> map = new HashMap<>();
                // A fill-in title gets one DescQuestionInfo per "$%$" marker, so a title with
                // three markers yields blanks 0, 1 and 2.
                int i1 = countOccurrences(mDatas.get(i).title, "$%$");
                for(int j = 0;j<i1;j++){
                    map.put(j,new DescQuestionInfo());
                }
                maps.put(i,map);
            }
        }
    }

    /**
     * Counts non-overlapping matches by cutting the string after each match. For "a$%$b$%$c" the
     * cuts leave "b$%$c" and then "c", so the result is 2.
     */
    private int countOccurrences(String src, String str) {
        int count = 0;
        int offset = 0;
        int index = src.indexOf(str);
        while (src.indexOf(str) != -1) {
            offset = index + str.length();
            src = src.substring(offset);
            count++;
            index = src.indexOf(str);
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        // A fill-in question has one child, which holds the whole list of blanks; other types have
        // one child per answer option.
        if(qb.type.equals("3")){
            return 1;
        }else {
            return qb.answers.size();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // An unrecognized question type gives -1, which matches no case, so convertView is
        // returned as passed.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case TYPE0:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.question_desc_item, null);
                }
                DescViewHolder holder0 = DescViewHolder.getDescHolder(convertView);
                questionHolder0(groupPosition, holder0);
                break;
            case TYPE1:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.question_radio_item, null);
                }
                SingleViewHolder holder1 = SingleViewHolder.getRadioHolder(convertView);
                questionHolder1(convertView,groupPosition, childPosition, holder1);
                break;
            case TYPE2:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.question_check_item, null);
                }
                MultiSelectViewHolder holder2 = MultiSelectViewHolder.getCheckHolder(convertView);
                questionHolder2(convertView,groupPosition, childPosition, holder2);
                break;
            case TYPE3://填空
                // Fill-in children are always inflated anew instead of reusing convertView, and
                // each one gets its own FillListAdapter over this group's blank map.
                convertView = View.inflate(mContext, R.layout.question_fill_item, null);
                questionHolder3(groupPosition,convertView);
                break;
        }
        return convertView;
    }

    private void questionHolder3(int groupPosition, View convertView) {
        LogUtil.e("maps",maps.size()+"");
        Map<Integer, DescQuestionInfo> map = maps.get(groupPosition);
        LogUtil.e("填空集合hashcode ==",map.hashCode()+" 填空集合 size "+map.size());
        // The blank count is derived from the title the same way as in the constructor, so it
        // matches the number of entries in the map.
        int i = countOccurrences(mDatas.get(groupPosition).title, "$%$");
        RecyclerView id_fill_recycleview = (RecyclerView) convertView.findViewById(R.id.id_fill_recycleview);
        id_fill_recycleview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        // testMap is shared, so typing in the nested list writes into the same answers that
        // getTestMap returns.
        fillListAdapter = new FillListAdapter(mContext, mDatas,testMap,map,i, groupPosition);
        id_fill_recycleview.setAdapter(fillListAdapter);

    }

    private void questionHolder2(View convertView, int groupPosition, int childPosition, MultiSelectViewHolder holder2) {
        QuestionInfos.AnswersBean answersBean = mDatas.get(groupPosition).answers.get(childPosition);
        // setChecked unboxes this Boolean, so the key must already exist from the constructor.
        Boolean booleanValue = checkMap.get("第 "+groupPosition +" 题 : 第 "+childPosition+" 项");
        holder2.checkBox.setChecked(booleanValue);
        holder2.checkBox.setText(answersBean.anum + " : " + answersBean.name);
        // The listener is set on the whole row, not only on the checkbox.
        convertView.setOnClickListener(new MyClickListener(groupPosition,childPosition, holder2,"check"));
    }

    private void questionHolder1(View convertView,int groupPosition, int childPosition, SingleViewHolder holder) {
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        QuestionInfos.AnswersBean answersBean = qb.answers.get(childPosition);
        Boolean booleanValue = checkMap.get("第 "+groupPosition +" 题 : 第 "+childPosition+" 项");
        holder.checkBox.setChecked(booleanValue);
        holder.checkBox.setText(answersBean.anum + " : " + answersBean.name);
        if(booleanValue){
            // Radio answers are written during binding. A click changes checkMap, removes the
            // other options' answers and then rebinds, which stores the chosen option.
            testMap.put(groupPosition + " : "+childPosition+" type=radio", qb.qid+ "$" +answersBean.aid + "$"+answersBean.anum+"$" + answersBean.name);
        }else {
            testMap.remove(groupPosition + " : "+childPosition+" type=radio");
        }
        convertView.setOnClickListener(new MyClickListener(groupPosition, childPosition, holder,"radio"));
    }

    private void questionHolder0(int groupPosition, DescViewHolder holder) {
        // With no description questions, nothing is bound.
        if(descMap!=null&&descMap.size()>0){
            String qid = mDatas.get(groupPosition).qid;
            LogUtil.e("descMap size",descMap.size()+"");
            DescQuestionInfo descQuestionInfo = descMap.get(groupPosition);
            // The tag carries the group index to the watcher, which builds its answer key from it.
            descQuestionInfo.setPosition(groupPosition+"");
            holder.editText.setTag(descQuestionInfo);
            // Recycled views keep their earlier watcher, so it is removed first; otherwise edits
            // would also be recorded under the question that view showed before.
            TextWatcher oldWatcher = watcherMap.get(holder.editText);
            if(oldWatcher!=null){
                holder.editText.removeTextChangedListener(oldWatcher);
            }
            MyTextWatcher watcher = new MyTextWatcher(groupPosition,holder,qid);
            holder.editText.addTextChangedListener(watcher);
            watcherMap.put(holder.editText, watcher);
            // The text is restored after the new watcher is attached, so afterTextChanged records
            // the stored input again, or removes the entry when it is empty.
            if(!TextUtils.isEmpty(descQuestionInfo.getInput())){
                holder.editText.setText(descQuestionInfo.getInput());
            }else {
                holder.editText.setText("");
            }

        }
    }

    public int getChildType(int groupPosition, int childPosition) {
        // Besides returning the id, this overwrites the type field with this group's type.
        type = mDatas.get(groupPosition).type;
        if (type.equals("0")) {
            return TYPE0;// 0 描述
        } else if (type.equals("1")) {
            return TYPE1;// 1 单选
        } else if (type.equals("2")) {
            return TYPE2;// 2 多选
        } else if(type.equals("3")){
            return TYPE3;// 3 填空
        }
        return -1;
    }

    @Override
    public int getChildTypeCount() {
        return 4;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    /**
     * Fill-in questions use header type 0, bound through AnswerInterf; every other type uses the
     * plain title header, type 1.
     */
    public int getGroupType(int groupPosition) {
        type = mDatas.get(groupPosition).type;
        if (type.equals("3")) {//3 填空
            return 0;
        } else {//0 1 2 以上
            return 1;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        switch (type) {
            case 0:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.ac_answer_edit, null);
                }
                GroupFillTitleViewHolder holder0 = GroupFillTitleViewHolder.getGroupFillHolder(convertView);
                titleHolder1(groupPosition, holder0);
                break;
            case 1:
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.group_list_item, null);
                }
                GroupTitleViewHolder holder1 = GroupTitleViewHolder.getGroupTitleHolder(convertView);
                titleHolder2(groupPosition, holder1);
                break;
        }
        return convertView;
    }

    //普通题目
    private void titleHolder2(int groupPosition, GroupTitleViewHolder holder1) {
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        if (qb.type.equals("1")) {
            // For group 0 titled "Q" this shows "1.Q(单选)", because the number is one-based.
            holder1.tv_title.setText((groupPosition+1) + "." + qb.title + "(" + "单选" + ")");
        } else if (qb.type.equals("2")) {
            holder1.tv_title.setText((groupPosition+1) + "." + qb.title + "(" + "多选" + ")");
        } else {
            holder1.tv_title.setText((groupPosition+1) + "." + qb.title);
        }
    }

    //填空题目
    private void titleHolder1(int groupPosition, GroupFillTitleViewHolder fillTitleViewHolder) {
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        // Without an AnswerInterf, the fill-in header keeps its inflated content.
        if (answerInterf != null) {
            answerInterf.answerEdit(groupPosition, fillTitleViewHolder, qb);
        }
    }

    class MyClickListener implements View.OnClickListener {
        private BaseViewHolder viewHolder;
        private String type;
        private int groupPosition;
        private int childPosition;

        public MyClickListener(int groupPosition, int childPosition, BaseViewHolder viewHolder,String type) {
            this.type = type;
            this.viewHolder = viewHolder;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Any type other than "radio" is handled as multiple choice.
            if("radio".equals(type)){
                SingleViewHolder viewHolder = (SingleViewHolder) this.viewHolder;
                singleSelect(viewHolder,groupPosition,childPosition);
            }else {
                MultiSelectViewHolder viewHolder = (MultiSelectViewHolder) this.viewHolder;
                multiSelect(viewHolder,groupPosition,childPosition);
            }
        }
    }

    /**
     * 多选
     */
    private void multiSelect(MultiSelectViewHolder holder, int groupPosition, int childPosition) {
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        QuestionInfos.AnswersBean ansBean = qb.answers.get(childPosition);

        List vList;
        // Gets this group's list, or creates and registers a new one when none exists yet.
        if (multiSelectMap.size() > 0) {
            vList = multiSelectMap.get(groupPosition);
            if (vList == null) {
                vList = new ArrayList();
                multiSelectMap.put(groupPosition, vList);
            }
        } else {
            vList = new ArrayList();
            multiSelectMap.put(groupPosition, vList);
        }
        // The checkbox is toggled here rather than by its own click, and the new state is copied
        // into checkMap so that rebinds show it.
        holder.checkBox.toggle();
        boolean checked = holder.checkBox.isChecked();
        LogUtil.e("多选题选中状态",""+checked);
        checkMap.put("第 "+groupPosition +" 题 : 第 "+childPosition+" 项",checked);
        String value = qb.qid + "$" + ansBean.aid + "$" + ansBean.anum + "$" + ansBean.name;
        if (checked) {
            vList.add(value);
        } else {
            // Removal matches by string equality, which works because the value is rebuilt from
            // the same fields it was added with.
            boolean remove = vList.remove(value);
            LogUtil.e("multiSelect 删除选项",remove+"");
        }
        if (vList.size() > 0) {
            // All ticked options are stored in one entry, with their "$"-joined strings separated
            // by "and".
            testMap.put(groupPosition + " type=check", listToString(vList));
        } else {
            testMap.remove(groupPosition + " type=check");
        }
    }

    /**
     * Each option is rebuilt into a fresh view by getChildView with no convertView, so its
     * checkbox starts from the stored state and toggle flips it. Trace, with option 0 selected and
     * option 1 clicked: option 0 flips to false, is forced false and loses its radio entry. Option
     * 1 flips from false to true and is stored. Clicking an option that is already selected flips
     * it back to false.
     */
    private void singleSelect(SingleViewHolder holder, int groupPosition, int childPosition) {
        // 获取该Group 下的Item个数
        int childrenCount = getChildrenCount(groupPosition);
        for (int i = 0; i < childrenCount; i++) {
            // 获取指定的Item
            View childView = getChildView(groupPosition, i, i == childrenCount - 1, null, null);
            CheckBox checkBox = (CheckBox) childView.findViewById(R.id.id_single);
            checkBox.toggle();
            boolean checked1 = checkBox.isChecked();
            if (i == childPosition) {
                checkMap.put("第 "+groupPosition +" 题 : 第 "+i+" 项",checked1);
                // 选中
            } else {
                checkMap.put("第 "+groupPosition +" 题 : 第 "+i+" 项",false);
                testMap.remove(groupPosition + " : "+i+" type=radio");
            }
            // This runs once per option. The rebind goes through questionHolder1, which writes the
            // radio entry for whichever option is now true.
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the items with "and" and adds no trailing separator; a null or empty list gives an
     * empty string.
     */
    private String listToString(List<String> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != list.size() - 1) {
                    sb.append(list.get(i) + "and");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    public Map<String, String> getTestMap() {
        return testMap;
    }

    public void setAnswerInterf(AnswerInterf answerInterf) {
        this.answerInterf = answerInterf;
    }

    /**
     * Records description input under "<position> type=desc" as the text and question id joined
     * with "$". The position comes from the EditText's tag, not from the constructor argument.
     */
    class MyTextWatcher implements TextWatcher {
        private DescViewHolder holder;
        private int groupPosition;
        private String qid;


        public MyTextWatcher(int groupPosition,DescViewHolder holder,String qid) {
            this.groupPosition = groupPosition;
            this.holder = holder;
            this.qid = qid;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.e("onTextChanged ",s+"");
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.e("afterTextChanged==",s+"");
            // The tag is read at change time, so it follows whichever DescQuestionInfo
            // questionHolder0 set last on this EditText.
            DescQuestionInfo tag = (DescQuestionInfo) holder.editText.getTag();
            tag.setInput(s+"");
            if(!TextUtils.isEmpty(s)){
                testMap.put(tag.getPosition() + " type=desc", s+"" + "$" +qid);

            }else {
                testMap.remove(tag.getPosition() + " type=desc");
            }
        }
    }
}
