/*
 * Shows one free-text question and posts the typed answer. The question first comes from the
 * "bean" extra. initHttp then fetches the question set for the "eid" extra. If that response
 * parses, its first question replaces qBean and the view is filled again. initData fills the text
 * box and hint, reads the picture's size off the main thread, scales the image to screen width,
 * and only then reveals the scroll view. commit reads qBean and p, sends a one-item answer list,
 * and on success notifies EventBus subscribers and returns the answer and position to the caller.
 */
package com.lanranor.dongkang.kotlin.other

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.google.gson.Gson
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.QuestionInfos
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.TestInfo
import com.lanranor.dongkang.info_new.EventPlan
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.OtherUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_scheme_edit.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SchemeEditActivity : BaseActivity() {
    /**
     * Last parsed server response. Only the first question of its first body entry is ever used.
     */
    private var questionInfo: QuestionInfos? = null
    /**
     * Reused on every submit. It is cleared first, so a retried submit still sends exactly one
     * entry.
     */
    private val testInfoList = ArrayList<TestInfo>()
    /**
     * The question being answered. Its qid and score go into the submitted answer.
     */
    private var qBean: QuestionInfos.QuestionBean? = null
    /**
     * Position of this question in the caller's list, or -1 when the extra is absent. It is echoed
     * back unchanged in the result.
     */
    var p = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_edit)
        initView()
        initListener()
        // Runs after initView, so a question fetched from the server overrides the one passed in
        // the intent.
        initHttp()
    }

    private fun initView() {
        loadingDialog.show()
        qBean = intent.getParcelableExtra("bean")
        p = intent.getIntExtra("p", -1)
        TAG = "填写"
        tv_Overall_title.text = TAG
        qBean?.let {
            initData(it)
        }

    }

    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
        btn_commit.setOnClickDelay {
            commit()
        }
    }

    /**
     * Sends "eid", or an empty string if the extra is missing. Any failure case only logs and
     * keeps whatever question is already shown: a null response, a null or empty body, or a null
     * or empty question list.
     */
    private fun initHttp() {
        loadingDialog.show()
        val eid = intent.getStringExtra("eid")
        val map = mapOf<String, String>("eid" to (eid ?: ""))
        HttpUtil.post(
            this,
            "https://api.example/json/getHqExamobjInfoV5.htm",
            map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    LogUtil.e("营养问卷 info===", result)
                    questionInfo =
                        JsonUtil.parseJsonToBean(result, QuestionInfos::class.java)
                    if (null != questionInfo) {
                        if (questionInfo?.body == null) {
                            LogUtil.e(
                                "营养问卷 info",
                                ("JSON解析错误")
                            )
                        } else {
                            if (questionInfo?.body?.size == 0) {
                                LogUtil.e(
                                    "营养问卷 info",
                                    ("JSON解析错误")
                                )
                            } else if (questionInfo?.body?.get(0)?.question == null) {
                                LogUtil.e(
                                    "营养问卷 info",
                                    ("JSON解析错误")
                                )

                            } else {
                                if (questionInfo?.body?.get(0)?.question?.size == 0) {
                                    LogUtil.e(
                                        "营养问卷 info",
                                        ("JSON解析错误")
                                    )
                                } else {
                                    // Other body entries and questions in the response are
                                    // ignored.
                                    qBean =
                                        questionInfo?.body?.get(0)?.question?.get(0)
                                    initData(qBean)
                                }
                            }
                        }
                    } else { // 为空
                        LogUtil.e(
                            "营养问卷 info",
                            ("JSON解析错误")
                        )
                    }
                    // The dialog is dismissed here even though initData's coroutine dismisses it
                    // again later.
                    loadingDialog.dismiss()
                }


                override fun onError(error: Exception?, msg: String?) {
                    loadingDialog.dismiss()
                }
            })

    }

    private fun initData(bean: QuestionInfos.QuestionBean?) {
        if (TextUtils.isEmpty(bean?.titleInfo)) {
            et_content?.setText("")
        } else {
            et_content?.setText(bean?.titleInfo)
        }
        if (TextUtils.isEmpty(bean?.ts)) {
            et_content?.hint = ""
        } else {
            et_content?.hint = bean?.ts
        }

        LogUtil.e(TAG, "bean.url=" + bean?.url)
        val wScreen = OtherUtils.getScreenWidth(this@SchemeEditActivity)
        // Reading the image size is blocking work, so it runs on IO. The layout changes return to
        // Main.
        GlobalScope.launch(Dispatchers.Main) {
            val hwUrl = withContext(Dispatchers.IO) {
                // A question whose picture can't be read (none, or not reachable) gets an image
                // area of no height, so the text box still shows.
                try { ImageUtil.getImgUrlWH(bean?.url) } catch (e: Exception) { intArrayOf(1, 0) }
            }
            LogUtil.e(TAG, "图片长是=" + hwUrl[1])
            // The image keeps its aspect ratio at full screen width, using integer math. For
            // example, a 500-wide by 1000-high picture on a 1080 screen gives 1000*1080/500 =
            // 2160.
            val heightLayout = hwUrl[1] * wScreen / hwUrl[0]
            LogUtil.e(TAG, "布局宽是=$wScreen")
            LogUtil.e(TAG, "布局长是=$heightLayout")
            val layoutParams = LinearLayout.LayoutParams(wScreen, heightLayout)
            im_img?.layoutParams = layoutParams
            ImageUtil.show_no_img(im_img, bean?.url)
            // Content is revealed only after the image area has its final size, which avoids a
            // visible jump.
            scroll_view.visibility = View.VISIBLE
            loadingDialog.dismiss()
        }
    }

    private fun commit() {
        testInfoList.clear()
        var content: String = et_content.text.toString()
        if (TextUtils.isEmpty(content)) {
            content = "."  // 提交服务器的是个点
        }
        // The answer is built from the text box plus the current qBean. If no question was ever
        // loaded, qid and score are null.
        val t1 = TestInfo()
        t1.content = content
        t1.qid = qBean?.qid
        t1.score = qBean?.score
        testInfoList.add(t1)


        val gson = Gson()
        // Produces a JSON array holding a single answer object.
        val json = gson.toJson(testInfoList)
        var sid = intent.getStringExtra("sid")
        if (sid == null) sid = ""
        // "type" is fixed at "7". "oid" carries the "sid" extra, or an empty string if it is
        // missing. "extend" carries uid.
        val map = mapOf(
            "type" to "7",
            "oid" to sid,
            "extend" to uid,
            "json" to json
        )
        LogUtil.e("上传答题接口", "https://api.example/json/answeredV4.htm")
        LogUtil.e("拼装成的字符串===", json)
        LogUtil.e("上传参数===", map.toString())
        loadingDialog.show()
        HttpUtil.post(
            this,
            "https://api.example/json/answeredV4.htm",
            map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    LogUtil.e("上传考试题目 info===", result)
                    loadingDialog.dismiss()
                    val bean = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    // Only status "1" counts as success. Any other status leaves the activity open
                    // with the typed answer intact, so it can be resubmitted.
                    val b = "1" == bean.status
                    if (b) {
                        LogUtil.e(TAG, "提交成功")
                        val eventPlan = EventPlan("scheme")
                        // Subscribers listening for EventPlan receive the tag "scheme".
                        EventBus.getDefault().post(eventPlan)
                        // The list that opened this question records the answer at position p.
                        setResult(RESULT_OK, Intent().putExtra("content", content).putExtra("p", p))
                        finish()
                    }
                }

                override fun onError(error: java.lang.Exception, msg: String) {
                    LogUtil.e("上传考试题目", error.message)
                    loadingDialog.dismiss()
                }
            }
        )
    }
}
