/*
 * Shows a multiple-choice test with one question per row and up to four radio options, and records
 * the user's pick for each question. The constructor creates one blank TestInfo1 per question in
 * infoList. Each bind restores the saved pick from that list with the listener detached, then
 * attaches a listener. The listener fills the same TestInfo1 with the chosen answer's letter,
 * text, answer id and question id, and stores it in testMaps under the row position. After each
 * pick an EventBus TestEvent carries the count of answered questions, and getDatas hands back
 * testMaps.
 */
package com.lanranor.dongkang.ui.adapter.tryout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.TestEvent;
import com.lanranor.dongkang.info.TestInfo1;
import com.lanranor.dongkang.info.TryoutAppInfo;
import com.lanranor.dongkang.ui.adapter.common.CommonAdapter;
import com.lanranor.dongkang.ui.adapter.common.CommonViewHolder;
import com.lanranor.dongkang.utils.LogUtil;
import com.lanranor.dongkang.view.MyRadioGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TryoutTestAdapter extends CommonAdapter<TryoutAppInfo.QuestionBean> {
    /**
     * The same list as mDatas; the check methods read qid from it by position.
     */
    private List<TryoutAppInfo.QuestionBean> datas ;
    /**
     * One answer slot per question, indexed by position. The slots are created blank so getView
     * can read any row before it is answered.
     */
    private List<TestInfo1> infoList = new ArrayList<>();
    private TestInfo1 info;
    /**
     * The slot being edited by the current click. The check methods write into it, so the listener
     * sets it before calling them.
     */
    private TestInfo1 info1;
    private List<TryoutAppInfo.AnswersBean> answersBeanList;
    private boolean isChecked;
    /**
     * Answered questions keyed by position as a String, so the map sorts by text: "0", "1", "10",
     * "2". The values are the same objects held in infoList, so a pick shows in both.
     */
    private TreeMap<String , TestInfo1> testMaps = new TreeMap<>();
    private TryoutAppInfo.QuestionBean questionBean;

    public TryoutTestAdapter(Activity activity, List<TryoutAppInfo.QuestionBean> datas) {
        super(activity, datas);
        this.datas = datas;
        // Every aNo starts empty, which getView reads as no answer, so it clears the group.
        for (int m = 0; m <mDatas.size() ; m++) {
            info  = new TestInfo1();
            info .aNo = "";
            info .value = "";
            info .option = "";
            info .qid = "";
            infoList.add(info);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommonViewHolder holder = CommonViewHolder.getHolder(mContext,convertView,parent,R.layout.test_item,position);
        MyRadioGroup myRadioGroup = holder.getView(R.id.rg_test);

        questionBean = mDatas.get(position);
        answersBeanList = questionBean.answers;
        holder.setText(R.id.tv_test_title,(position+1)+". "+questionBean.title);
        // The group's id is set to the row position so the listener can find this row's slot
        // through group.getId(), even after the view is recycled for another row.
        myRadioGroup.setId(position);

        // At least three answers are required. With exactly three, option D has no answer and is hidden.
        if (answersBeanList.size()<4) {
            holder.<RadioButton>getView(R.id.rb_a).setText(answersBeanList.get(0).anum+". "+answersBeanList.get(0).name);
            holder.<RadioButton>getView(R.id.rb_b).setText(answersBeanList.get(1).anum+". "+answersBeanList.get(1).name);
            holder.<RadioButton>getView(R.id.rb_c).setText(answersBeanList.get(2).anum+". "+answersBeanList.get(2).name);
            holder.<RadioButton>getView(R.id.rb_d).setText("D. 蛋白质");
            holder.<RadioButton>getView(R.id.rb_d).setVisibility(View.GONE);
        }else {
            holder.<RadioButton>getView(R.id.rb_a).setText(answersBeanList.get(0).anum+". "+answersBeanList.get(0).name);
            holder.<RadioButton>getView(R.id.rb_b).setText(answersBeanList.get(1).anum+". "+answersBeanList.get(1).name);
            holder.<RadioButton>getView(R.id.rb_c).setText(answersBeanList.get(2).anum+". "+answersBeanList.get(2).name);
            holder.<RadioButton>getView(R.id.rb_d).setText(answersBeanList.get(3).anum+". "+answersBeanList.get(3).name);
            holder.<RadioButton>getView(R.id.rb_d).setVisibility(View.VISIBLE);
        }

        final List<TryoutAppInfo.AnswersBean> answers = questionBean.answers;

        TestInfo1 savedInfo = infoList.get(position);
        // Detach the listener so restoring the saved choice does not count as a new answer
        myRadioGroup.setOnCheckedChangeListener(null);
        // An empty aNo, or any value other than A to D, clears the group, so a recycled view does
        // not show another row's pick.
        if (!TextUtils.isEmpty(savedInfo.aNo)){
            if (savedInfo.aNo.equals("A")){
                myRadioGroup.check(R.id.rb_a);
            }else if (savedInfo.aNo.equals("B")){
                myRadioGroup.check(R.id.rb_b);
            }else if (savedInfo.aNo.equals("C")){
                myRadioGroup.check(R.id.rb_c);
            }else if (savedInfo.aNo.equals("D")){
                myRadioGroup.check(R.id.rb_d);
            }else{
                myRadioGroup.clearCheck();
            }
        }else{
            myRadioGroup.clearCheck();
        }

        myRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {

                info1 = infoList.get(group.getId());
                LogUtil.e("考试=======",info.toString());
                if (info1==null){
                    return;
                }
                 // Each option maps to the answer at the same index: A to 0, B to 1, C to 2, and D
                 // to 3 when four answers exist.
                 switch (checkedId){
                     case R.id.rb_a:
                         checkA(0, position, answers);
                         break;
                     case R.id.rb_b:
                         checkB(1, position, answers);
                         break;
                     case R.id.rb_c:
                         checkC(2, position, answers);
                         break;
                     case R.id.rb_d:
                         if (answers.size()<4){
                             checkD(2, position, answers);
                             return;
                         }else{
                             checkD(3, position, answers);
                         }
                         break;
                 }
                // The event carries the number of answered questions. A second pick on the same
                // question replaces its map entry, so the count only grows when a new question is
                // answered.
                if (testMaps.size()>0){
                    EventBus.getDefault().post(new TestEvent(testMaps.size()));
            }
            }
        });
        return holder.getConvertView();
    }

    /**
     * Copies the chosen answer's letter, text and id, plus the question id, into info1 and files
     * it under the position. checkA, checkB and checkC do the same with their own index.
     */
    private void checkD(int answerIndex, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(answerIndex).anum;//选项
        info1.value  =answers.get(answerIndex).name;//答案
        info1.option = answers.get(answerIndex).aid+"";//答案Id
        info1.qid = datas.get(position).qid +"";//问题id
        testMaps.put(position+"",info1);
        LogUtil.e("info toString===",info1.toString());
    }

    private void checkC(int answerIndex, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(answerIndex).anum;//选项
        info1.value  =answers.get(answerIndex).name;//答案
        info1.option = answers.get(answerIndex).aid+"";//答案Id
        info1.qid = datas.get(position).qid +"";//问题id
        testMaps.put(position+"",info1);
        LogUtil.e("info toString===",info1.toString());
    }

    private void checkB(int answerIndex, int position, List<TryoutAppInfo.AnswersBean> answers) {
        info1.aNo = answers.get(answerIndex).anum;//选项
        info1.value  =answers.get(answerIndex).name;//答案
        info1.option = answers.get(answerIndex).aid+"";//答案Id
        info1.qid = datas.get(position).qid +"";//问题id
        testMaps.put(position+"",info1);
        LogUtil.e("info toString===",info1.toString());
    }

    private void checkA(int answerIndex, int position, List<TryoutAppInfo.AnswersBean> answersBeanList) {
        LogUtil.e("选项==",answersBeanList.get(answerIndex).anum + " ;答案=="+answersBeanList.get(0).name);
        info1.aNo = answersBeanList.get(answerIndex).anum;//选项
        info1.value  =answersBeanList.get(answerIndex).name;//答案
        info1.option = answersBeanList.get(answerIndex).aid+"";//答案Id
        info1.qid = datas.get(position).qid +"";//问题id
        testMaps.put(position+"",info1);
        LogUtil.e("info toString===",info1.toString());
    }

    /**
     * Refreshes the list, then returns the testMaps field itself, so later picks still change what
     * the caller holds.
     */
    public TreeMap<String,TestInfo1> getDatas() {
        notifyDataSetChanged();
        return testMaps;
    }

}
