/*
 * Guide screen whose next button routes the user using the "AssessReportInitV2Info" extra. If the
 * first body entry has messageStatus 1, it opens PGQuestionInfolActivity; any other value opens
 * PGQuestionLabelActivity. Both receive the info, isFamily, isMyFirst and uid. This screen then
 * finishes itself, and if the extra is missing it shows a toast and finishes.
 */
package com.lanranor.dongkang.kotlin.question

import android.os.Bundle
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info_new.AssessReportInitV2Info
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_start_question_pg.*

/****
 * 定制 健管团队引导页面
 * */
class PGQuestionStartActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_question_pg)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        TAG = "定制健管团队"

    }

    private fun initListener() {
        tv_qd_next_hi.setOnClickDelay {
            val isFamily = intent.getBooleanExtra("isFamily", false)
            val isMyFirst = intent.getBooleanExtra("isMyFirst", false)
            val info = intent.getParcelableExtra<AssessReportInitV2Info>("AssessReportInitV2Info")
            // All routing depends on this extra; without it the user cannot move forward.
            if (info != null) {
                //一、第一步：基本信息    二、第二步：标签
                val messageStatus = info.body[0].messageStatus
                // Only the exact value 1 takes the first branch, so any other status, including 0,
                // leads to the label screen.
                if (messageStatus == 1) {
                    //没有标签
                    startActivity(PGQuestionInfolActivity::class.java,
                            "AssessReportInitV2Info", info,
                            "isFamily", isFamily,
                            "isMyFirst", isMyFirst,
                            "uid", uid)
                } else {
                    //有标签
                    startActivity(PGQuestionLabelActivity::class.java,
                            "AssessReportInitV2Info", info,
                            "isFamily", isFamily,
                            "isMyFirst", isMyFirst,
                            "uid", uid)
                }
                // Finishing after starting the next screen removes this guide from the back stack.
                finish()

            } else {
                //数据错误
                ToastUtil.show(App.getContext(), "数据错误")
                finish()
            }
        }
    }

    private fun initHttp() {

    }
}
