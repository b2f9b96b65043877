/*
 * Runs a multi-question questionnaire in which each question's answers appear as tappable tags.
 * The questions are fetched from the server, shown one at a time, and the chosen tag positions for
 * each question are recorded. After the last question, every recorded choice is turned into an
 * answer record and posted, and the report page named in the reply is opened. Control runs
 * onCreate → initHttp → initData → showQuestion, after which the next button either advances
 * through showQuestion or builds the upload and calls httpSubmit. questionList and selectList are
 * kept aligned by index, and questionIndex points into both; initData must fill questionList
 * before showQuestion or the next button indexes it.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.MainActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.TestInfo
import com.lanranor.dongkang.info_new.AssessReportInitInfo
import com.lanranor.dongkang.info_new.EvaluationQResultInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.utils.ViewUtils
import com.lanranor.dongkang.view.flowlayout.FlowLayout
import com.lanranor.dongkang.view.flowlayout.TagAdapter
import com.lanranor.dongkang.view.flowlayout.TagFlowLayout
import com.lanranor.dongkang.widget.webview.WebViewX5Activity
import kotlinx.android.synthetic.main.activity_evaluation_question.*

class EvaluationQuestionActivityKt : BaseActivity() {
    // Position in questionList of the question now on screen. It is set to 0 in initData and is
    // only ever incremented, by the next button, so questions are answered strictly in order with
    // no way back. Before the upload starts it always equals the number of sets already stored in
    // selectList. For example, while the third question (index 2) is shown, selectList holds two
    // sets. Both the next button and the tag click listener read this field at tap time, so it
    // must be updated before showQuestion runs.
    var questionIndex = 0// 题目下标
    // Upload records, one TestInfo per selected answer across all questions, rebuilt from scratch
    // on every submit attempt from questionList and selectList. For example, two tags picked on
    // the first question and one on the second give three entries. It is cleared just before each
    // rebuild, so a second attempt after a failed post does not repeat records from the first.
    val testInfoList = ArrayList<TestInfo>()// 上传的数据数据源


    // 题目数据源
    val questionList = ArrayList<AssessReportInitInfo.QuestionBean>()
    // 选择项的数据源
    val selectList = ArrayList<Set<Int>>()


    // Last choice
    private var isLastC = false
    // Set once the upload starts and never cleared in this class. After that, the next button
    // stops appending to selectList and replaces the last recorded set, so tapping it again after
    // a failed upload resends the answers instead of adding another one. An extra entry would
    // make selectList longer than questionList, and questionList[i] in the build loop would then
    // run past the end.
    private var isSubmit = false


    // The order here matters. setContentView must come first, because the synthetic view
    // properties used by initView and initListener are looked up in that layout. initView sets TAG
    // before any logging happens. The listeners are attached before the question request goes out,
    // so both buttons are wired by the time initData reveals them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_question)
        initView()
        initListener()
        initHttp()
    }

    // Prepares the screen before any data arrives: it names the log tag and decides whether the
    // back control is shown, based on how this screen was launched.
    private fun initView() {
        // Every later LogUtil call in this class uses TAG, so it has to be set before initListener
        // and initHttp run.
        TAG = "定制评估"
        // The constant is placed on the left, so a missing "classType" extra (null) simply fails
        // the comparison and falls to the else branch, which shows the back control. Only the
        // exact value "1" hides it. INVISIBLE still reserves the control's space in the layout, so
        // the rest of the header does not shift.
        if ("1" == intent.getStringExtra("classType")) {
            ViewUtils.showViews(View.INVISIBLE, rl_fanhui)
        } else {
            ViewUtils.showViews(View.VISIBLE, rl_fanhui)
        }
    }

    // Wires the two buttons. The back control leaves without sending anything. The next button
    // validates the current selection, stores it, and then either moves to the next question or,
    // on the last one, builds and posts the full answer set.
    private fun initListener() {
        // 退出当前界面
        rl_fanhui.setOnClickDelay {
            // Closes the screen right away. Any selections already stored in selectList are
            // discarded with the activity, because nothing is sent until the last question.
            finish()
        }
        // Every tap is handled against the question at questionIndex. The same handler serves both
        // advancing and submitting, and which one happens depends only on whether questionIndex is
        // the last index of questionList.
        im_next.setOnClickDelay {
            val set = label_xuan.selectedList
            // Both null and an empty set are rejected with a toast. Nothing is stored and
            // questionIndex does not move, so the user stays on the same question. Because of this
            // check, every set in selectList holds at least one position, and each answered
            // question adds at least one record to the upload.
            if (set == null || set.size == 0) {
                ToastUtil.show(App.getContext(), "请选择最少一个关注问题")
                return@setOnClickDelay
            }
            // 记录当前选择的状态
            if (!isSubmit) {
                // Appending puts the set at index questionIndex, because before the upload
                // selectList.size equals questionIndex. For example, on question index 2 the list
                // grows from two to three sets, and the new set lines up with questionList[2].
                selectList.add(set)
            } else {
                // After the upload has started, questionIndex is already the last index and never
                // moves again, so this overwrite can only touch the last question's set. The
                // earlier questions keep the choices recorded on the first pass.
                selectList[questionIndex] = set
            }
            LogUtil.e(TAG, "set.size=" + set.size)
            LogUtil.e(TAG, "questionList.size=" + questionList.size)
            LogUtil.e(TAG, "selectList=" + selectList.size)
            // With five questions, taps on indexes 0 through 3 advance and the tap on index 4
            // takes the else branch and uploads. With a single question, size - 1 is 0, so the
            // very first valid tap goes straight to the upload.
            if (questionIndex < questionList.size - 1) {
                // The index is raised before showQuestion because the tag listener that
                // showQuestion installs looks up questionList[questionIndex] when a tag is tapped,
                // not when it is created.
                questionIndex++
                showQuestion(questionIndex) // 刷新UI界面
                LogUtil.e(TAG, "questionIndex=$questionIndex")
            } else {
                // Reaching this branch means every question has a stored set, so selectList and
                // questionList now have the same length.
                LogUtil.e(TAG, "questionIndex=$questionIndex")
                // 所有题目都询问了一次才上传数据
                // 构建上传的数据
                // 标签的选择情况
                // 遍历每个题目的每个选择状态
                testInfoList.clear()// 清空数据
                // The loop walks selectList and indexes questionList with the same i. It therefore
                // relies on the two lists having equal length, which the append-or-overwrite rule
                // above keeps true.
                for (i in selectList.indices) {
                    // 当前题目下所有答案
                    val answers = questionList[i].answers
                    // 某道题目中所有选择的答案
                    val set2 = selectList[i]
                    // Each position in the set produces exactly one record. Records follow
                    // question order first, then the set's own iteration order within a question.
                    for (j in set2) {
                        // j is a tag position as numbered by the adapter built in showQuestion
                        // from the same answers list. Because of that, answers[j] is the answer
                        // object that was shown at that tag.
                        val index = j.toInt()
                        // Each record pairs the question's qid with the chosen answer's aid, anum,
                        // name and score. For example, positions {0, 2} on the first question give
                        // two records. Both carry that question's qid, and they take their answer
                        // fields from answers[0] and answers[2] respectively.
                        val info = TestInfo()
                        info.qid = questionList[i].qid // 题目id
                        info.aid = answers[index].aid // 答案id
                        info.aNo = answers[index].anum// 答案标签
                        info.value = answers[index].name// 答案内容
                        info.score = answers[index].score // 分值
                        testInfoList.add(info)
                    }
                }
                // Gson turns the whole record list into a single JSON array string. Three
                // selections across the questionnaire produce an array of three objects, sent as
                // one text value.
                val gson = Gson()
                val json = gson.toJson(testInfoList)
                LogUtil.e("上传答题接口", "https://api.health-app.example/json/assessReportAnswered.htm")
                LogUtil.e("拼装成的字符串===", json)
                // The request carries just two fields: the user's uid and the JSON text built
                // above. The answers themselves are not sent as separate form fields.
                val params = mapOf("uid" to uid, "json" to json)
                // Posting is handed off to httpSubmit, which switches isSubmit on. From then on,
                // further taps on the next button overwrite the last stored set instead of
                // appending a new one.
                httpSubmit("https://api.health-app.example/json/assessReportAnswered.htm", params)
            }
        }
    }

    // isSubmit is raised before the request, so any tap during or after it no longer appends a
    // selection. The loading dialog stays up until either callback dismisses it.
    private fun httpSubmit(url: String, params: Map<String, Any>) {
        isSubmit = true
        loadingDialog.show()
        // The reply is handled entirely in the listener below. This method returns right away, and
        // the dialog stays up until one of the two callbacks dismisses it.
        HttpUtil.post(
            this, url, params,
            object : HttpUtil.OnResultListener {
                // The dialog is dismissed first, before any of the navigation branches below, so
                // it is closed whichever screen comes next.
                override fun onSuccess(result: String) {
                    LogUtil.e(TAG, "提交结果=$result")
                    loadingDialog.dismiss()
                    // When parsing fails (null), body is missing, or body is empty, the user goes
                    // to MainActivity and this screen closes. The answers were already accepted by
                    // the server at this point, so nothing is kept for a retry.
                    val info = JsonUtil.parseJsonToBean(result, EvaluationQResultInfo::class.java)
                    if(null == info || null == info.body || info.body.isEmpty()) {
                        LogUtil.e(TAG, "没有结果=")
                        startActivity(MainActivity::class.java)
                        finish()
                        return
                    }
                    // Only the first body entry is checked, and any further entries are ignored. A
                    // null or empty reportUrl is handled the same way as a missing body: the user
                    // goes to MainActivity with no report.
                    if(null == info.body[0].reportUrl || info.body[0].reportUrl.isEmpty()) {
                        LogUtil.e(TAG, "没有结果=")
                        startActivity(MainActivity::class.java)
                        finish()
                        return
                    }
                    val reportUrl = info.body[0].reportUrl
                    // Opens the web view screen and passes reportUrl and the page title under the
                    // keys "path" and "title". The finish that follows takes this activity off the
                    // back stack, so pressing back from the report does not return to the already
                    // submitted questionnaire.
                    startActivity(WebViewX5Activity::class.java, "path", reportUrl, "title", "定制服务")
                    finish()
                }

                // On failure only the dialog closes. The screen stays on the last question with
                // every selection already recorded, and the next tap records the current selection
                // for the last question, rebuilds and posts the data again.
                override fun onError(error: Exception, msg: String) {
                    loadingDialog.dismiss()
                }
            })
    }

    // Fetches the questionnaire for the current uid. A parsed reply goes to initData, which fills
    // questionList and shows the first question. No retry is made here when the request fails.
    private fun initHttp() {
        // 请求数据
        val params = mapOf("uid" to uid)
        // The dialog is shown before the post, and each of the two callbacks dismisses it, so it
        // closes whether the request succeeds or fails.
        loadingDialog.show()
        HttpUtil.post(
            this,
            "https://api.health-app.example/json/assessReportInit.htm",
            params,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String) {
                    loadingDialog.dismiss()
                    // When parsing returns null, the error is only logged. initData is not called,
                    // so no question is shown and the next button has no data behind it.
                    val aRInfo =
                        JsonUtil.parseJsonToBean(result, AssessReportInitInfo::class.java)
                    if (aRInfo != null) {
                        initData(aRInfo)
                    } else {
                        LogUtil.e(TAG, "JSON解析异常")
                    }
                }

                // On a network error the dialog closes and nothing else happens. No question is
                // loaded, and this class does not repeat the request.
                override fun onError(error: Exception, msg: String) {
                    loadingDialog.dismiss()
                }
            }
        )
    }

    // Builds a fixed response text in the same shape the server reply is parsed into. It holds one
    // body entry with five questions, and each answer has name, score, aid and anum fields. The
    // text then goes through the same parse and initData steps that initHttp uses.
    private fun getTestData() {
        val result =
            "{\n" +
                    "    \"body\": [\n" +
                    "        {\n" +
                    "            \"assessStatus\": 1,\n" +
                    "            \"examname\": \"登陆页健康评估\",\n" +
                    "            \"question\": [\n" +
                    "                {\n" +
                    "                    \"expression\": \"1\",\n" +
                    "                    \"title\": \"以下哪些符合您的生活状态/职业/习惯？\",\n" +
                    "                    \"answerRule\": 1,\n" +
                    "                    \"answers\": [\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"长期久坐\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6115,\n" +
                    "                            \"anum\": \"A\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"键盘侠\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6116,\n" +
                    "                            \"anum\": \"B\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"空中飞人\",\n" +
                    "                            \"score\": 2,\n" +
                    "                            \"aid\": 6117,\n" +
                    "                            \"anum\": \"C\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"夜班人\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6118,\n" +
                    "                            \"anum\": \"D\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"用嗓族\",\n" +
                    "                            \"score\": 2,\n" +
                    "                            \"aid\": 6119,\n" +
                    "                            \"anum\": \"E\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"应酬不断\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6120,\n" +
                    "                            \"anum\": \"F\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"长期996\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6121,\n" +
                    "                            \"anum\": \"G\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"外食族\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6122,\n" +
                    "                            \"anum\": \"H\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"一个人的修行\",\n" +
                    "                            \"score\": 4,\n" +
                    "                            \"aid\": 6123,\n" +
                    "                            \"anum\": \"I\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"睡眠不足\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6124,\n" +
                    "                            \"anum\": \"J\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"精力不足\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6125,\n" +
                    "                            \"anum\": \"K\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"中年油腻\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6126,\n" +
                    "                            \"anum\": \"L\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"健康交给医生\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6127,\n" +
                    "                            \"anum\": \"M\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"健康天注定\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6128,\n" +
                    "                            \"anum\": \"N\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"无病即健康\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6129,\n" +
                    "                            \"anum\": \"O\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"排骨精\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6130,\n" +
                    "                            \"anum\": \"P\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"压力肥\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6131,\n" +
                    "                            \"anum\": \"Q\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"营养不良写在脸上\",\n" +
                    "                            \"score\": 3,\n" +
                    "                            \"aid\": 6132,\n" +
                    "                            \"anum\": \"R\"\n" +
                    "                        }\n" +
                    "                    ],\n" +
                    "                    \"qid\": 1516,\n" +
                    "                    \"type\": \"2\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"expression\": \"1\",\n" +
                    "                    \"title\": \"是否有以下膳食习惯\",\n" +
                    "                    \"answerRule\": 1,\n" +
                    "                    \"answers\": [\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"了解卡路里\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6133,\n" +
                    "                            \"anum\": \"A\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"知道低GI\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6134,\n" +
                    "                            \"anum\": \"B\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"偶尔学习营养\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6135,\n" +
                    "                            \"anum\": \"C\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"了解膳食宝塔\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6136,\n" +
                    "                            \"anum\": \"D\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"过午不食\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6137,\n" +
                    "                            \"anum\": \"E\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"不关注营养\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6138,\n" +
                    "                            \"anum\": \"F\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"少糖无糖主义\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6139,\n" +
                    "                            \"anum\": \"G\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"素食主义\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6140,\n" +
                    "                            \"anum\": \"H\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"主动戒烟限酒\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6141,\n" +
                    "                            \"anum\": \"I\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"烟民\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6142,\n" +
                    "                            \"anum\": \"J\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"常喝一口\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6143,\n" +
                    "                            \"anum\": \"K\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"喜食煎炸食品\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6144,\n" +
                    "                            \"anum\": \"L\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"晚餐少主食\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6145,\n" +
                    "                            \"anum\": \"M\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"早餐来不及\",\n" +
                    "                            \"score\": 6,\n" +
                    "                            \"aid\": 6146,\n" +
                    "                            \"anum\": \"N\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"参考膳食宝塔吃喝\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6147,\n" +
                    "                            \"anum\": \"O\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"生酮饮食倡导者\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6148,\n" +
                    "                            \"anum\": \"P\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"无肉不欢\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6149,\n" +
                    "                            \"anum\": \"Q\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"绝对重口味\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6150,\n" +
                    "                            \"anum\": \"R\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"喜食软糯精\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6151,\n" +
                    "                            \"anum\": \"S\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"爱好甜食\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6152,\n" +
                    "                            \"anum\": \"T\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"饭点儿随意\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6153,\n" +
                    "                            \"anum\": \"U\"\n" +
                    "                        }\n" +
                    "                    ],\n" +
                    "                    \"qid\": 1517,\n" +
                    "                    \"type\": \"2\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"expression\": \"1\",\n" +
                    "                    \"title\": \"你是否符合以下运动习惯？\",\n" +
                    "                    \"answerRule\": 1,\n" +
                    "                    \"answers\": [\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"严格按照6000步/天\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6154,\n" +
                    "                            \"anum\": \"A\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"没时间运动\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6155,\n" +
                    "                            \"anum\": \"B\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"相信中医按摩\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6156,\n" +
                    "                            \"anum\": \"C\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"球类爱好者\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6157,\n" +
                    "                            \"anum\": \"D\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"每周有户外活动\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6158,\n" +
                    "                            \"anum\": \"E\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"练功练武者\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6159,\n" +
                    "                            \"anum\": \"F\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"每周有2次运动\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6160,\n" +
                    "                            \"anum\": \"G\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"健身房爱好者\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6161,\n" +
                    "                            \"anum\": \"H\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"运动打卡者\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6162,\n" +
                    "                            \"anum\": \"I\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"跑步爱好者\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6163,\n" +
                    "                            \"anum\": \"J\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"马拉松选手\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6164,\n" +
                    "                            \"anum\": \"K\"\n" +
                    "                        }\n" +
                    "                    ],\n" +
                    "                    \"qid\": 1518,\n" +
                    "                    \"type\": \"2\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"expression\": \"1\",\n" +
                    "                    \"title\": \"是否有以下心理状态？\",\n" +
                    "                    \"answerRule\": 1,\n" +
                    "                    \"answers\": [\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"情绪低落\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6165,\n" +
                    "                            \"anum\": \"A\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"坐立不安\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6166,\n" +
                    "                            \"anum\": \"B\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"心态平和\",\n" +
                    "                            \"score\": 0,\n" +
                    "                            \"aid\": 6167,\n" +
                    "                            \"anum\": \"C\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"暴躁易怒\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6168,\n" +
                    "                            \"anum\": \"D\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"睡眠障碍\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6169,\n" +
                    "                            \"anum\": \"E\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"害怕未来\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6170,\n" +
                    "                            \"anum\": \"F\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"社交恐惧\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6171,\n" +
                    "                            \"anum\": \"G\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"易失控\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6172,\n" +
                    "                            \"anum\": \"H\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"被害妄想\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6173,\n" +
                    "                            \"anum\": \"I\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"极端主义\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6174,\n" +
                    "                            \"anum\": \"J\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"幻听幻视\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6175,\n" +
                    "                            \"anum\": \"K\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"经常哭泣\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6176,\n" +
                    "                            \"anum\": \"L\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"害怕未来\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6177,\n" +
                    "                            \"anum\": \"M\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"虚无主义\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6178,\n" +
                    "                            \"anum\": \"N\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"积极不起来\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6179,\n" +
                    "                            \"anum\": \"O\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"轻度抑郁\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6180,\n" +
                    "                            \"anum\": \"P\"\n" +
                    "                        }\n" +
                    "                    ],\n" +
                    "                    \"qid\": 1519,\n" +
                    "                    \"type\": \"2\"\n" +
                    "                },\n" +
                    "                {\n" +
                    "                    \"expression\": \"1\",\n" +
                    "                    \"title\": \"是否伴有以下健康问题？\",\n" +
                    "                    \"answerRule\": 1,\n" +
                    "                    \"answers\": [\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"痛经\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6181,\n" +
                    "                            \"anum\": \"A\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"高尿酸/痛风\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6182,\n" +
                    "                            \"anum\": \"B\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"前列腺养护\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6183,\n" +
                    "                            \"anum\": \"C\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"骨关节修复\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6184,\n" +
                    "                            \"anum\": \"D\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"血糖波动\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6185,\n" +
                    "                            \"anum\": \"E\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"酒精肝\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6186,\n" +
                    "                            \"anum\": \"F\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"肝胆失常\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6187,\n" +
                    "                            \"anum\": \"G\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"老肠胃\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6188,\n" +
                    "                            \"anum\": \"H\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"眼疲劳\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6189,\n" +
                    "                            \"anum\": \"I\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"口臭毁形象\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6190,\n" +
                    "                            \"anum\": \"J\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"更年期失控\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6191,\n" +
                    "                            \"anum\": \"K\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"贫血现象\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6192,\n" +
                    "                            \"anum\": \"L\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"心脏不强\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6193,\n" +
                    "                            \"anum\": \"M\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"急剧消瘦\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6194,\n" +
                    "                            \"anum\": \"N\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"肠胃不和\",\n" +
                    "                            \"score\": 5,\n" +
                    "                            \"aid\": 6195,\n" +
                    "                            \"anum\": \"O\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"便血\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6196,\n" +
                    "                            \"anum\": \"P\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"痰中带血\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6197,\n" +
                    "                            \"anum\": \"Q\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"甲状腺问题\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6198,\n" +
                    "                            \"anum\": \"R\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"血压跑偏\",\n" +
                    "                            \"score\": 8,\n" +
                    "                            \"aid\": 6199,\n" +
                    "                            \"anum\": \"S\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"莫名背痛\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6200,\n" +
                    "                            \"anum\": \"T\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"常咬到舌头\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6201,\n" +
                    "                            \"anum\": \"U\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"走路偏离\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6202,\n" +
                    "                            \"anum\": \"V\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"心胸不适\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6203,\n" +
                    "                            \"anum\": \"W\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"剧烈头痛\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6204,\n" +
                    "                            \"anum\": \"X\"\n" +
                    "                        },\n" +
                    "                        {\n" +
                    "                            \"status\": 0,\n" +
                    "                            \"name\": \"晕厥\",\n" +
                    "                            \"score\": 10,\n" +
                    "                            \"aid\": 6205,\n" +
                    "                            \"anum\": \"Y\"\n" +
                    "                        }\n" +
                    "                    ],\n" +
                    "                    \"qid\": 1520,\n" +
                    "                    \"type\": \"2\"\n" +
                    "                }\n" +
                    "            ],\n" +
                    "            \"examid\": 103\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"IOS_VERSION_CODE\": \"1010000\",\n" +
                    "    \"IOS_VERSION\": \"1.1.0\",\n" +
                    "    \"status\": \"1\",\n" +
                    "    \"ANDROID_VERSION_CODE\": \"1020008\",\n" +
                    "    \"ANDROID_VERSION\": \"1.2.8\",\n" +
                    "    \"msg\": \"\"\n" +
                    "    }"
        // This parse and branch match initHttp's success callback line for line, so both sources
        // reach initData in exactly the same way.
        val aRInfo = JsonUtil.parseJsonToBean(result, AssessReportInitInfo::class.java)
        if (aRInfo != null) {
            initData(aRInfo)
        } else {
            LogUtil.e(TAG, "JSON解析异常")
        }
    }

    // Loads a parsed questionnaire into the screen and resets the answering state so it starts
    // from the first question. It is called from both the network path and the fixed-response
    // path.
    fun initData(asessReportInitInfo: AssessReportInitInfo) {
        // Returns early when body is null or empty, or when the first entry has a null or empty
        // question list. In that case only a log line is written. The existing questionList,
        // selectList and questionIndex are left unchanged, and the tag layout and next button are
        // not made visible.
        if (asessReportInitInfo.body == null || asessReportInitInfo.body.isEmpty() || asessReportInitInfo.body.get(
                0
            ).question == null || asessReportInitInfo.body.get(0).question.size == 0
        ) {
            LogUtil.e(TAG, "没有问题")
            return
        }
        // Only the first body entry's questions are used. Despite its name, this list holds
        // questions, each of which carries its own answers list.
        val answerList = asessReportInitInfo.body.get(0).question // 所有题目
        // The tag layout and the next button are made visible only once at least one question is
        // known to exist.
        ViewUtils.showViews(View.VISIBLE, label_xuan, im_next)
        // Both lists are cleared together so that their indexes stay aligned. Reloading without
        // clearing selectList would leave stale sets in front of the new answers, and every later
        // selection would then be matched to the wrong question in the upload loop.
        questionList.clear() // 清空题目内容
        selectList.clear()// 清空选择状态
        questionList.addAll(answerList)
        // The index goes back to 0 to match the empty selectList, which keeps the rule that
        // selectList.size equals questionIndex before the next button appends.
        questionIndex = 0// 第一道题目
        showQuestion(questionIndex)
    }

    /**
     * 展示第几个题目
     */
    private fun showQuestion(index: Int) {
        // Throws when index is outside questionList. Both callers pass either 0 right after a
        // non-empty load or an index that was checked against size - 1 before being raised.
        val questionBean = questionList[index]
        tv_Overall_title.setText(questionBean.title)
        // A new adapter is built for every question. Tag positions follow the order of
        // questionBean.answers, and the next button later uses those same positions to index
        // answers when building the upload.
        val mTagAdapter: TagAdapter<AssessReportInitInfo.AnswersBean> =
            object : TagAdapter<AssessReportInitInfo.AnswersBean>(
                questionBean.answers
            ) {
                override fun getView(
                    parent: FlowLayout,
                    position: Int,
                    mete: AssessReportInitInfo.AnswersBean
                ): View? {
                    // Each answer is inflated without a parent and cast to TextView. The cast only
                    // works if the root of that item layout is a TextView; any other root would
                    // throw here. Only the answer name is shown, not its score or anum.
                    val view = View.inflate(
                        App.getContext(),
                        R.layout.mytwo_lable_item_select_evaluation,
                        null
                    ) as TextView
                    view.text = mete.name
                    return view
                }
            }
        // Putting the new adapter on label_xuan replaces the previous question's tags. The next
        // button reads selectedList from this same layout.
        label_xuan.adapter = mTagAdapter
        // isLastC tracks whether the exclusive last tag is currently selected through the toggle
        // below. It is reset here because the value belonged to the previous question's tags.
        isLastC = false
        // The listener is installed again for each question. It applies one rule: when the last
        // answer has option equal to 1, that answer excludes all the others.
        label_xuan.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, layout: FlowLayout): Boolean {
                LogUtil.e("TAG选择p=", position.toString())
                // The question is read through questionIndex at tap time. Because the listener is
                // replaced on every showQuestion, this always matches the tags on screen.
                val tabs = questionList[questionIndex].answers
                // tabS is the last tag's position. answers cannot be empty here, because a tag had
                // to exist for the tap to happen, so tabS is never negative.
                val tabS = tabs.size - 1
                LogUtil.e("TAG选择-tabS=", tabS.toString())
                // 如果选择的标签是最后一个
                if (position == tabS && tabs[position].option == 1) {
                    // Trace of the toggle. With isLastC false, the first tap clears the tags,
                    // selects only the exclusive tag, and sets isLastC to true. A second tap
                    // clears again, skips the reselect, and sets isLastC back to false, which
                    // leaves nothing selected. The next button then rejects that empty selection.
                    label_xuan.clearAllSelect(true, position) // 取消掉所有的选项
                    // 并且选择当前选项
                    if (!isLastC) {
                        // Selects the exclusive tag alone. The clear on the previous line has
                        // already removed any other choices for this question.
                        label_xuan.adapter.setSelectedList(position)
                    }
                    isLastC = !isLastC // 支持反选
                    LogUtil.e("TAG选择-以上均无=", tabS.toString())
                } else {
                    // A tag other than the last was tapped. When the last answer is exclusive, it
                    // has to give way to this choice. When it is not exclusive, nothing more is
                    // done here and the tap is left to the layout alone.
                    val tab = tabs[tabs.size - 1]
                    if (tab.option == 1) { // 最后一个为互斥选项，将其反选掉
                        LogUtil.e("TAG选择-反选=", tab.option.toString())
                        // isLastC is reset together with the clear. Otherwise the next tap on the
                        // exclusive tag would read the stale true value, skip the reselect, and
                        // leave that tag unselected.
                        label_xuan.clearAllSelect(false, tabS) // 取消最后一个选项
                        isLastC = false
                    }
                }
                return true
            }
        })
    }
}
