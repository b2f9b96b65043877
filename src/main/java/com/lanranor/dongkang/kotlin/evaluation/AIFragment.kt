/*
 * Shows the AI assessment entry screen inside a fragment. On data init it posts to a count
 * endpoint, parses the reply into AINumInfo and passes the first body entry's assessNum to setNum.
 * The close and back clicks call a finish callback only once setOnFinish has stored one. The two
 * start buttons open a food analysis screen or the first question screen.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanranor.dongkang.R
import com.lanranor.dongkang.fragment.BaseFragment
import com.lanranor.dongkang.info_new.AINumInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_ai.*

/**
 * 用途:AI评估分析中介
 ******/
class AIFragment : BaseFragment() {
    // Set only through setOnFinish; the click handlers check isInitialized first, because reading
    // it unset throws.
    lateinit var onFinishListener: () -> Unit
    override fun initLayout(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_ai, container, false)
    }

    override fun initData() {
        HttpUtil.post(
            context,
            "https://api.app.example/json/assessReportCount.htm",
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    val infoNum = JsonUtil.parseJsonToBean(result, AINumInfo::class.java)
                    if (infoNum != null) {
                        // Reads only body[0], so an empty body list throws here.
                        setNum(infoNum.body[0].assessNum)
                    } else {
                        LogUtil.e(TAG, "JSON解析异常")
                    }

                }

                // Request failures are ignored, so the count view keeps its layout state.
                override fun onError(error: Exception, msg: String) {


                }
            })
    }

    override fun initView() {
        tv_Overall_title.text = "AI"
        rl_fanhui.visibility = View.INVISIBLE
        id_rl_title.visibility = View.INVISIBLE
    }


    fun onMyDestroy() {
        LogUtil.e(TAG, "手动结束1")
    }


    fun setOnFinish(listener: () -> Unit) {
        onFinishListener = listener
    }

    override fun initListener() {
        // Clicks on the root are taken here, so taps do not reach views beneath the fragment.
        con_root.setOnClickDelay {
            LogUtil.e("msg", "bj事件占用")
        }
        rl_fanhui.setOnClickDelay {
            if (::onFinishListener.isInitialized) {
                onFinishListener()
            }
        }
        im_close.setOnClickDelay {
            if (::onFinishListener.isInitialized) {
                onFinishListener()
            }
        }
        tv_start1.setOnClickDelay {
            startActivity(FoodAnalysisActivityKt::class.java)
        }
        tv_start2.setOnClickDelay {
            // classType goes as the String "0" here, while EvaluationStartActivityKt sends the Int
            // 1.
            startActivity(
                EvaluationQuestionOneActivityKt::class.java,
                "classType",
                0.toString()
            )
        }

    }


    // 展示数量
    private fun setNum(assessNum: Long) {
        // Zero or negative counts use GONE, so the line takes no space. For example, 12 shows
        // "已有12名用户定制".
        if (assessNum > 0) {
            tv_dz_num.visibility = View.VISIBLE
            tv_dz_num.text = "已有${assessNum}名用户定制"
        } else {
            tv_dz_num.visibility = View.GONE

        }

    }
}
