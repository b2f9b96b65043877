/*
 * Shows one text box per blank of a single fill-in question and records what is typed into an
 * answer map. The caller passes in the blank count, the question's group index, a per-blank
 * DescQuestionInfo map and the answer map. The DescQuestionInfo map keeps typed text across
 * rebinds. setData tags each EditText with its blank's DescQuestionInfo and attaches a
 * MyTextWatcher. Each text change stores the text on that object and then writes or removes the
 * blank's entry in the answer map.
 */
package com.lanranor.dongkang.ui.answer;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonRecyclerViewHolder;

import java.util.List;
import java.util.Map;

public class FillListAdapter extends CommonRecyclerViewAdapter<QuestionInfos.QuestionBean> {
    private int num;
    private List<QuestionInfos.QuestionBean> mDatas;
    private int groupPosition;
    private Map<String,String> testMap;
    private Map<Integer,DescQuestionInfo> fillMap;

    public FillListAdapter(Activity contxt, List<QuestionInfos.QuestionBean> d, Map<String,String> testMap,Map<Integer,DescQuestionInfo> fillMap,int num, int groupPosition) {
        super(contxt, d);
        this.mDatas = d;
        this.groupPosition = groupPosition;
        this.testMap = testMap;
        this.fillMap = fillMap;
        this.num = num;
    }

    /**
     * Counts non-overlapping matches by cutting the string after each match. For "a$%$b$%$c" the
     * first match ends at 4, leaving "b$%$c" with a count of 1. The next cut leaves "c" with a
     * count of 2, so the result is 2.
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
    public int getItemCount() {
        // The row count is the blank count passed in, not the size of the question list.
        return num;
    }

    @Override
    public View initView(int viewType) {
        mView = View.inflate(mContext, R.layout.list_fill_item, null);
        return mView;
    }

    @Override
    public void setData(CommonRecyclerViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        // A row whose position has no DescQuestionInfo in the map is left unbound.
        DescQuestionInfo holder1 = fillMap.get(position);
        if(holder1==null){
            return;
        }
        // mDatas holds every question, so this question is picked by groupPosition, not by the row
        // position.
        QuestionInfos.QuestionBean qb = mDatas.get(groupPosition);
        EditText id_et_answer = (EditText) holder.getView(R.id.id_et_answer);

        holder1.setPosition(position+"");
        id_et_answer.setTag(holder1);
        id_et_answer.addTextChangedListener(new MyTextWatcher(position,id_et_answer,qb.qid));
        // The watcher is attached before the text is restored, so restoring fires onTextChanged
        // and writes or removes this blank's entry again.
        if(!TextUtils.isEmpty(holder1.getInput())){
            id_et_answer.setText(holder1.getInput());
        }else {
            id_et_answer.setText("");
        }
    }

    class MyTextWatcher implements TextWatcher {
        private int postion;
        private String qid;
        private EditText id_et_answer;

        public MyTextWatcher(int postion,EditText id_et_answer,String qid) {
            this.postion = postion;
            this.qid = qid;
            this.id_et_answer = id_et_answer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            DescQuestionInfo tag = (DescQuestionInfo) id_et_answer.getTag();
            String position = tag.getPosition();
            tag.setInput(s+"");
            if(!TextUtils.isEmpty(tag.getInput())){
                // For group 2, blank 0 the key is "2 : 0 type=fill". The value joins the text, the
                // question id and the blank count with "$", and an emptied box removes the key.
                testMap.put(groupPosition + " : "+position+" type=fill",tag.getInput() + "$" +qid+ "$"+num);
            }else {
                testMap.remove(groupPosition + " : "+position+" type=fill");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Returns the answer map passed to the constructor, including the fill entries written here.
     */
    public Map<String, String> getMap() {
        return testMap;
    }
}
