/*
 * Builds the list of TestInfo records to submit, one record appended per call, from a question and
 * the user's answer to it. The caller picks the method that matches the question type and passes
 * the answer shape that method expects: text for desc, an index for single, a SparseArray of blank
 * texts for fill, a list of index strings for checks. Records pile up in the one list that
 * getTestInfoList returns. Nothing removes duplicates, so calling twice for the same question adds
 * two records.
 */
package com.lanranor.dongkang.ui_new.exam;

import android.text.TextUtils;
import android.util.SparseArray;

import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.TestInfo;
import com.lanranor.dongkang.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ExamSelectUtil.getSelectDatas() 得到的是选择的 SparseArray<Object>;
 * 调用对于的方法构造数据的集合
 *
 */

public class ExamSubmitHelper {

    private static final String TAG = "ExamSubmitHelper";
    /**
     * Records are only ever appended; the list lives as long as this helper.
     */
    private List<TestInfo> testInfoList = new ArrayList<>();

    /**
     * 获取收集后的数据集合，再拿该数据进行提交
     * @return
     */
    public List<TestInfo> getTestInfoList() {
        // Returns the live list itself, so records added later also show in a list already handed
        // out.
        return testInfoList;
    }

    /**
     * 问答题
     *
     * @param question
     * @param content  问答题填写内容
     */
    public void desc(QuestionInfos.QuestionBean question, String content) {
        // The score comes from the question itself, and content may be null if the caller passes
        // null.
        TestInfo data = new TestInfo(question.qid + "",question.score);
        data.content = content;
        testInfoList.add(data);
    }

    /**
     * 单选题
     *
     * @param question
     * @param index    答案在该集合中的index
     */
    public void single(QuestionInfos.QuestionBean question, int index) {
        // Only the upper bound is checked, so index must not be negative; an out-of-range index or
        // missing answers only logs and adds nothing.
        if (question.answers != null && index < question.answers.size()) {
            QuestionInfos.AnswersBean answer = question.answers.get(index);
            TestInfo data = new TestInfo(question.qid + "",answer.score);
            data.aNo = answer.anum;
            data.aid = answer.aid;
            data.value = answer.name;
            testInfoList.add(data);
        } else {
            LogUtil.e("ExamSubmitHelper 单选题", "数据有问题");
        }
    }

    /**
     * 填空题
     *
     * @param question
     * @param selectDatasFill
     */
    public void fill(QuestionInfos.QuestionBean question, SparseArray<String> selectDatasFill) {
        // With no blanks filled, no record is added at all.
        if (selectDatasFill == null || selectDatasFill.size() == 0) {
            LogUtil.e("ExamSubmitHelper 填空题 ", "集合对象为空了");
            return;
        }
        StringBuilder content = new StringBuilder();
        // Reads keys 0..size-1 in order, so content follows blank position; e.g. {0:"a", 1:"b"}
        // gives "a$$b".
        for (int i = 0; i < selectDatasFill.size(); i++) {
            //保持position顺序
            String answer = selectDatasFill.get(i, null);
            if (answer != null) {
                if (i != selectDatasFill.size() - 1)
                    answer += "$$";
                content.append(answer);
            }
        }
        TestInfo data = new TestInfo(question.qid + "",question.score);
        data.content = content.toString();

        testInfoList.add(data);
    }

    /**
     * 多选题
     * @param question
     * @param selectDatas
     */
    public void checks(QuestionInfos.QuestionBean question, List<String> selectDatas) {
        if (selectDatas != null) {
            // Sorts the index strings so the order of parts does not depend on click order; e.g.
            // ["2","0"] becomes ["0","2"].
            Collections.sort(selectDatas);
        }
        LogUtil.e("ExamSubmitHelper 多选题",""+selectDatas);
        if (selectDatas == null || selectDatas.isEmpty()) {
            LogUtil.e("ExamSubmitHelper 多选题"," 集合对象为空了");
            return;
        }
        StringBuilder anums = new StringBuilder();
        StringBuilder aids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        int score = 0;
        for (int i = 0; i < selectDatas.size(); i++) {
            //选择的答案在题目集合中的index
            int select = Integer.valueOf(selectDatas.get(i));
            if (question.answers != null && select < question.answers.size()) {
                QuestionInfos.AnswersBean answer = question.answers.get(select);

                // Only the last entry goes without the "$$" suffix, so anum, aid and name each
                // become parts joined by "$$".
                if (i == selectDatas.size() - 1) {
                    anums.append(answer.anum);
                    aids.append(answer.aid);
                    names.append(answer.name);
                } else {
                    anums.append(answer.anum + "$$");
                    aids.append(answer.aid + "$$");
                    names.append(answer.name + "$$");
                }
                //该答案的分数是否是int型的数字字符串，是直接累计
                if(TextUtils.isDigitsOnly(answer.score)){
                    score += Integer.valueOf(answer.score);
                }else {
                    score += 0;
                }
            }
        }

        TestInfo data = new TestInfo(question.qid + "",score+"");

        data.aNo = anums.toString();
        data.aid = aids.toString();
        data.value = names.toString();

        testInfoList.add(data);
    }
}
