/*
 * Holds a question list and an Int-to-Int-set map; every caller of instance gets the same mutable
 * object, created once through the nested holder.
 */
package com.lanranor.dongkang.kotlin.evaluation

import com.lanranor.dongkang.info_new.AssessReportInitInfo

import java.util.ArrayList
import java.util.HashMap

class SelectListBean private constructor(){
    val questionLists = ArrayList<AssessReportInitInfo.QuestionBean>()
    val listBean = HashMap<Int, Set<Int>>()
    val questionList: ArrayList<AssessReportInitInfo.QuestionBean>
        get() = questionLists

    companion object {
        val instance: SelectListBean by lazy { SingleonHolder.holder }
    }
    private object SingleonHolder {
        val holder = SelectListBean()
    }

}
