/*
 * Callbacks a screen implements to receive exam questions, a payment body to pay, and a result
 * signal.
 */
package com.lanranor.dongkang.ui.exam.view;

import com.lanranor.dongkang.info.QuestionInfos;
import com.lanranor.dongkang.info.SignPayInfo;

public interface ExamIView {
    void setTestListInfo(QuestionInfos QuestionInfos);

    void toPay(SignPayInfo.BodyBean BodyMsg); //签约宝支付

    void setResult();

}
