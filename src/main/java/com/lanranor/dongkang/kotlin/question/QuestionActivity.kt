/*
 * Shows a questionnaire one question at a time and sends the answers. onCreate reads qType, wires
 * the back, previous and next buttons, and calls initHttp. initHttp loads the questions into the
 * shared questions list, numbering each one, and shows the first. showQuestion sets index and
 * swaps in a QuestionFragment1 holding that question. next only moves on when the current item's
 * isAnswer is 1, and answers reads the same flags, so an answer must be recorded on the objects
 * held in questions. On the last question submit posts the answers to the endpoint chosen by
 * qType.
 */
package com.lanranor.dongkang.kotlin.question

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.BaseInfo
import com.lanranor.dongkang.info.QuestionInfos
import com.lanranor.dongkang.info.TestInfo
import com.lanranor.dongkang.info_new.EventEvaluation
import com.lanranor.dongkang.info_new.PGResultInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ToastUtil
import de.greenrobot.event.EventBus

/**
 * Answers a questionnaire one question at a time (QuestionFragment1). Opened with "eid" and "sid"
 * by QuestionStartActivity (qType 0: a plan's questionnaire, sent to answeredV4), or with "eid",
 * "mid", "qType" 1 and the profile extras by PGQuestionLabelActivity (the team assessment, whose
 * answers come back as a PGResultInfo report shown by PGQuestionResultActivity).
 */
class QuestionActivity : BaseActivity() {

    /**
     * 0 or 1 from the "qType" extra; it picks the title, whether mid is sent on load, and the
     * submit endpoint and reply bean.
     */
    private var qType = 0
    /**
     * Position of the question on screen; only showQuestion sets it, and next and the previous
     * button read it.
     */
    private var index = 0
    private val questions = ArrayList<QuestionInfos.QuestionBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)
        qType = intent.getIntExtra("qType", 0)
        TAG = if (qType == 1) "定制健管团队" else "健康问卷"
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG
        findViewById<View>(R.id.rl_fanhui).setOnClickDelay { finish() }
        findViewById<View>(R.id.tv_up).setOnClickDelay {
            // Nothing happens on the first question, where showQuestion also hides this button.
            if (index > 0) showQuestion(index - 1)
        }
        findViewById<View>(R.id.tv_next).setOnClickDelay { next() }
        initHttp()
    }

    private fun initHttp() {
        val params = HashMap<String, Any>()
        // A missing extra is sent as an empty string rather than left out.
        params["eid"] = intent.getStringExtra("eid") ?: ""
        params["uid"] = uid
        if (qType == 1) params["mid"] = intent.getStringExtra("mid") ?: ""
        loadingDialog.show()
        HttpUtil.post(this, "https://api.app.example/json/getHqExamobjInfoV5.htm", params, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                loadingDialog.dismiss()
                val info = JsonUtil.parseJsonToBean(result, QuestionInfos::class.java)
                if (info == null) {
                    LogUtil.e(TAG, "JSON解析失败")
                } else if ("1" == info.status && info.body != null && info.body.size > 0 && info.body[0].question != null) {
                    questions.clear()
                    questions.addAll(info.body[0].question)
                    // Example: 5 questions get postion 1 to 5 and totals 5, which reach the
                    // fragment with each question.
                    for (i in questions.indices) {
                        questions[i].postion = i + 1
                        questions[i].totals = questions.size
                    }
                    // An empty list leaves the screen blank; next then returns at once.
                    if (questions.size > 0) showQuestion(0)
                } else {
                    ToastUtil.show(App.getContext(), info.msg)
                }
            }

            // A failed load only closes the dialog; the screen stays without questions.
            override fun onError(error: Exception, msg: String) {
                loadingDialog.dismiss()
            }
        })
    }

    private fun showQuestion(i: Int) {
        index = i
        // A new fragment each time replaces the old one, so it shows only what the parcelled
        // question holds.
        val fragment = QuestionFragment1()
        val args = Bundle()
        args.putParcelable("question", questions[i])
        args.putInt("qType", qType)
        fragment.arguments = args
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, as when the reply lands while the screen is in the background.
        supportFragmentManager.beginTransaction().replace(R.id.fl_question, fragment).commitAllowingStateLoss()
        findViewById<TextView>(R.id.tv_progress).text = "${i + 1}/${questions.size}"
        findViewById<View>(R.id.tv_up).visibility = if (i > 0) View.VISIBLE else View.INVISIBLE
        // Example: with 5 questions, index 4 shows 5/5, the previous button stays visible and the
        // label reads 提交.
        findViewById<TextView>(R.id.tv_next).text = if (i == questions.size - 1) "提交" else "下一题"
    }

    /** An unanswered question keeps the screen on it; the last one submits every answer. */
    private fun next() {
        if (questions.isEmpty()) return
        if (questions[index].isAnswer != 1) {
            ToastUtil.show(App.getContext(), "请先回答本题")
            return
        }
        if (index < questions.size - 1) {
            showQuestion(index + 1)
        } else {
            submit()
        }
    }

    /**
     * Types "1" and "2" give one TestInfo per chosen answer, so two chosen answers make two
     * entries; any other type gives one entry with the question's own score and its titleInfo as
     * value.
     */
    private fun answers(): List<TestInfo> {
        val list = ArrayList<TestInfo>()
        for (q in questions) {
            if ("1" == q.type || "2" == q.type) {
                for (a in q.answers) {
                    if (a.isAnswer != 1) continue
                    val info = TestInfo()
                    info.qid = q.qid
                    info.aid = a.aid
                    info.aNo = a.anum
                    info.value = a.name
                    info.score = a.score
                    list.add(info)
                }
            } else {
                val info = TestInfo(q.qid, q.score)
                info.value = q.titleInfo
                list.add(info)
            }
        }
        return list
    }

    private fun submit() {
        val params = HashMap<String, Any>()
        // The answers travel as one JSON array string under "json"; extend always carries the
        // signed-in uid.
        params["json"] = Gson().toJson(answers())
        params["extend"] = uid
        loadingDialog.show()
        if (qType == 1) {
            // For the assessment a "uid" extra, when given, replaces the signed-in uid; extend
            // still holds the signed-in one.
            params["uid"] = intent.getLongExtra("uid", uid)
            params["eid"] = intent.getStringExtra("eid") ?: ""
            params["mid"] = intent.getStringExtra("mid") ?: ""
            // The five profile fields are sent only when needuserInfo is 1, and a missing one is
            // sent empty.
            if (intent.getIntExtra("needuserInfo", 0) == 1) {
                for (key in arrayOf("name", "sex", "sg", "tz", "sr")) params[key] = intent.getStringExtra(key) ?: ""
            }
            HttpUtil.post(this, "https://api.healthapp.example/json/assessReportAnsweredV3.htm", params, object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    loadingDialog.dismiss()
                    val info = JsonUtil.parseJsonToBean(result, PGResultInfo::class.java)
                    if (info != null && "1" == info.status && info.body != null && info.body.size > 0) {
                        // Subscribers are told before the result screen opens; this screen then
                        // finishes, so back does not lead to the answered sheet.
                        EventBus.getDefault().post(EventEvaluation(0))
                        startActivity(PGQuestionResultActivity::class.java, "info", info, "qType", qType,
                                "isFamily", intent.getBooleanExtra("isFamily", false))
                        finish()
                    } else if (info != null) {
                        ToastUtil.show(App.getContext(), info.msg)
                    }
                }

                override fun onError(error: Exception, msg: String) {
                    loadingDialog.dismiss()
                }
            })
        } else {
            // The plan questionnaire goes as type "7" with the "sid" extra as oid; a status "1"
            // reply returns RESULT_OK to the caller.
            params["type"] = "7"
            params["oid"] = intent.getStringExtra("sid") ?: ""
            HttpUtil.post(this, "https://api.app.example/json/answeredV4.htm", params, object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    loadingDialog.dismiss()
                    // Only status and msg are read here, so BaseInfo is enough to parse the reply.
                    val info = JsonUtil.parseJsonToBean(result, BaseInfo::class.java)
                    if (info != null && "1" == info.status) {
                        ToastUtil.show(App.getContext(), "提交成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else if (info != null) {
                        ToastUtil.show(App.getContext(), info.msg)
                    }
                }

                // A failed send only closes the dialog; the answers stay and the submit button can
                // be pressed again.
                override fun onError(error: Exception, msg: String) {
                    loadingDialog.dismiss()
                }
            })
        }
    }
}
