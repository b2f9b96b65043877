/*
 * Start screen for the evaluation. onCreate sets the layout, then runs initView, initListener and
 * initHttp in that order. initView reads the "assessNum" and "canFinish" intent extras. Start
 * opens the first question screen and closes this one.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.LogUtil

/**
 * 用途:评估开始界面
 ******/
class EvaluationStartActivityKt : BaseActivity() {
    /**
     * Copied from the "canFinish" extra in initView. Read by onBackPressed.
     */
    var canFinish = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_start)
        initView()
        initListener()
        initHttp()
    }

    private fun initView() {
        // TAG is shared with the log calls and is also shown as the title.
        TAG = "AI"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        val intExtra1 = intent.getLongExtra("assessNum", 0)
        canFinish = intent.getBooleanExtra("canFinish", false)
        // A missing extra and an explicit 0 both land here. With no assessNum, the text shows
        // 999999.
        if (intExtra1 == 0L) {
            findViewById<TextView>(R.id.tv_dz_num).text = "已有999999名用户定制"
        } else {
            findViewById<TextView>(R.id.tv_dz_num).text = "已有${intExtra1}名用户定制"
        }
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            finish()
        }
        findViewById<TextView>(R.id.tv_start).setOnClickDelay {
            // Sends classType 1 and isStart 1 as Ints.
            startActivity(
                EvaluationQuestionOneActivityKt::class.java,
                "classType",
                1,
                "isStart",
                1
            )
            // Finishing after the start means back from the question screen does not return here.
            finish()
        }
    }

    override fun onBackPressed() {
        // super is not called, so back does nothing unless canFinish is true. The log below still
        // runs after finish().
        if (canFinish){
            finish()
        }
        LogUtil.e(TAG, "返回键不处理");
    }

    private fun initHttp() {
    }
}
