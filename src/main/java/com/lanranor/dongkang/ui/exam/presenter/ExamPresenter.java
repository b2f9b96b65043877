/*
 * Declares the exam presenter's operations: load questions, and record each answered question by
 * its type.
 */
package com.lanranor.dongkang.ui.exam.presenter;

import com.lanranor.dongkang.ui.exam.bean.ExamInfo;

public interface ExamPresenter {

    void getInfo(String from,String oid,String uuid);

    void desc(ExamInfo info);

    void singleSelect(ExamInfo info);

    void multiSelect(ExamInfo info);

    void fill(ExamInfo info);

}
