/*
 * Runs a questionnaire that spans several screens, where each instance of this activity shows one
 * question as selectable tags and then starts a new instance for the next question. The question
 * set comes from one of two places: an init request, sent when no AssessReportInitInfo extra
 * arrived, or that extra as handed forward by the previous screen. Either way it is copied into
 * SelectListBean.instance.questionList. Chosen answer positions are kept per question index in
 * SelectListBean.instance.listBean; the screen for index 0 clears that map and later screens add
 * to it. On the last question those selections become TestInfo records that are posted as JSON
 * with the uid, and the reply opens either a report web view or MainActivity. An EventEvaluation
 * on the default EventBus finishes any screen still registered.
 */
package com.lanranor.dongkang.kotlin.evaluation

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.MainActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.TestInfo
import com.lanranor.dongkang.info_new.AssessReportInitInfo
import com.lanranor.dongkang.info_new.EvaluationQResultInfo
import com.lanranor.dongkang.info_new.EventEvaluation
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
import de.greenrobot.event.EventBus
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Describe :自定义评估题目
 */

class EvaluationQuestionOneActivityKt : BaseActivity() {
    /**
     * Position of this screen in the chain, read from the "index" extra (0 when absent). A screen
     * started from the next button gets its parent's value plus one, so the third screen has 2.
     */
    var mIndex = 0
    /**
     * Read from the "classType" extra. Together with mIndex == 0, a value of 1 hides the back
     * control and blocks the back press. It is not forwarded when the next screen is started, so
     * every later screen reads 0 here.
     */
    var classType = 0
    /**
     * Read from the "isStart" extra and passed on unchanged, both to the next question screen and
     * to the report web view.
     */
    var isStart = 0
    /**
     * Holds the question data. It comes either from the parcelable extra or from the init request,
     * and it is passed whole to the next screen so that screen does not send the request again.
     */
    var assessReportInitInfo: AssessReportInitInfo? = null
    /**
     * Index into SelectListBean.instance.questionList of the question shown here. initData sets it
     * from its argument, which is mIndex when the data came from the extra and 0 when it came from
     * the init request.
     */
    var questionIndex = 0
    /**
     * Rebuilt from scratch on each submit, one entry per selected answer across all stored
     * questions, and then serialised by Gson.
     */
    val testInfoList = arrayListOf<TestInfo>()
    /**
     * Set to true before the answer upload starts and at the start of httpSubmit. The code here
     * never sets it back to false.
     */
    private var isSubmit = false

    /**
     * The order matters: initView reads the extras that initHttp then uses to choose the back
     * control's visibility and the starting question, and initListener wires the controls before
     * any data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout holds the back control, the title text, the tag flow layout and the next
        // image that the rest of this class looks up by id.
        setContentView(R.layout.activity_evaluation_question)
        initView()
        initListener()
        initHttp()
    }

    /**
     * Registers with EventBus and copies the three int extras into fields. Each extra falls back
     * to 0 when it is missing.
     */
    private fun initView() {
        // Registering here, paired with the unregister in onDestroy, is what lets
        // onEventMainThread reach this instance while it is alive.
        EventBus.getDefault().register(this)
        TAG = "定制评估"
        mIndex = intent.getIntExtra("index", 0)
        classType = intent.getIntExtra("classType", 0)
        isStart = intent.getIntExtra("isStart", 0)
        LogUtil.e(TAG, "传过来index=" + mIndex)
        LogUtil.e(TAG, "传过来classType=" + classType)
        LogUtil.e(TAG, "传过来isStart=" + isStart)
    }

    /**
     * Wires the two controls. The back control returns RESULT_OK through myfinish. The next
     * control either advances to a new screen or, on the last question, builds and sends the
     * answers.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.rl_fanhui).setOnClickDelay {
            myfinish()
        }
        // setOnClickDelay is a project extension. The handler it receives reads the live selection
        // from the tag layout rather than relying only on what the tag click listener stored.
        findViewById<ImageView>(R.id.im_next).setOnClickDelay {
            // Taken directly from the TagFlowLayout, so it reflects exactly what is highlighted at
            // the moment of the tap.
            val selectList = findViewById<TagFlowLayout>(R.id.label_xuan)
                .selectedList
//            选中不为空
            if (selectList != null && selectList.size != 0) {
                // Stores this question's selection under its index, so the final loop can map it
                // back to the question. It also overwrites any earlier choice for the same index,
                // which happens when the user returns to a screen and taps next again.
                SelectListBean.instance.listBean[questionIndex] = selectList
                LogUtil.e(TAG, "set.size=" + selectList.size)
                LogUtil.e(TAG, "questionList.size=" + SelectListBean.instance.questionList.size)
                LogUtil.e(TAG, "selectList=" + SelectListBean.instance.listBean.size)
                // Every question except the last opens another screen. With 5 questions, indices 0
                // to 3 take this branch and index 4 falls through to the upload.
                if (questionIndex < SelectListBean.instance.questionList.size - 1) {
                    LogUtil.e(TAG, "questionIndex=" + questionIndex)
                    // Starts another instance of this same activity for question mIndex + 1, with
                    // request code 8. Passing the parsed AssessReportInitInfo makes the new screen
                    // call initData(mIndex) instead of requesting the questions again. classType
                    // is not included, so the new screen treats it as 0.
                    startActivityForResult<EvaluationQuestionOneActivityKt>(
                        8,
                        "index" to mIndex + 1,
                        "AssessReportInitInfo" to assessReportInitInfo,
                        "isStart" to isStart)
                } else {
                    LogUtil.e(TAG, "questionIndex=" + questionIndex)
                    // Clearing first keeps a second tap on next, for example after a failed
                    // upload, from appending duplicate records.
                    testInfoList.clear()
                    //遍历map
                    for (entry in SelectListBean.instance.listBean) {
                        // entry.key is a question index and entry.value holds the positions of the
                        // selected answers within that question's answers list. Both index
                        // directly into the shared questionList, so they are only meaningful
                        // against the same question set they were recorded from.
                        val answers = SelectListBean.instance.questionList[entry.key].answers
                        // Each selected position produces one record. For example, listBean {0:
                        // {1, 3}, 1: {0}} gives three TestInfo entries: two carrying question 0's
                        // qid and one carrying question 1's qid.
                        for (index in entry.value) {
                            // Each record copies the question's qid and the chosen answer's aid,
                            // anum (as aNo), name (as value) and score.
                            val testInfo = TestInfo()
                            testInfo.qid = SelectListBean.instance.questionList[entry.key].qid
                            testInfo.aid = answers[index].aid
                            testInfo.aNo = answers[index].anum
                            testInfo.value = answers[index].name
                            testInfo.score = answers[index].score
                            testInfoList.add(testInfo)
                        }
                    }
                    // Gson writes the list as a JSON array of TestInfo objects, and that array is
                    // sent as a single form value named "json".
                    val json = Gson().toJson(testInfoList)
                    LogUtil.e("上传答题接口", "https://api.health.example/json/assessReportAnswered.htm")
                    LogUtil.e("拼装成的字符串===", json)

                    // The request body holds just two values: the uid that BaseActivity supplies
                    // and the serialised answers.
                    val map = mapOf(
                        "uid" to uid,
                        "json" to json
                    )
                    isSubmit = true
                    httpSubmit("https://api.health.example/json/assessReportAnswered.htm", map)

                }
            } else {
                ToastUtil.show(App.getContext(), "请选择最少一个标签")
            }
        }

    }

    /**
     * Shows the loading dialog and posts the answers. A successful reply moves the user to a
     * report or to MainActivity and finishes this screen. A failed request only dismisses the
     * dialog, so the user stays on the last question and can tap next again.
     */
    private fun httpSubmit(url: String, map: Map<String, Any>) {
        isSubmit = true
        // The loading dialog from BaseActivity stays up until one of the two callbacks dismisses
        // it.
        loadingDialog.show()
        HttpUtil.post(this, url, map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String?) {
                LogUtil.e(TAG, "提交结果=" + result)
                loadingDialog.dismiss()
                // JsonUtil.parseJsonToBean can yield null, which is why the check below tests
                // resultInfo itself before reading its body.
                val resultInfo = JsonUtil.parseJsonToBean(result, EvaluationQResultInfo::class.java)
                if (resultInfo != null && resultInfo.body != null && resultInfo.body.isNotEmpty()) {
                    // The result body is read at element 0 only.
                    val lead_frame = resultInfo.body.get(0).leadFrame
                    // reportUrl decides the destination: a null or empty value goes to
                    // MainActivity, and anything else is opened in WebViewX5Activity.
                    var reportUrl = resultInfo.body.get(0).reportUrl
                    // Both branches finish this screen. Screens for earlier questions stay on the
                    // back stack unless something else finishes them, such as an EventEvaluation.
                    if (reportUrl == null || reportUrl.isEmpty()) {
                        LogUtil.e(TAG, "没有结果=")
                        startActivity<MainActivity>()
                        finish()
                    } else {
                        // Opens the report with its URL as "path", the report id as "rid", a fixed
                        // "noCanCack" value of "1", and isStart and leadFrame carried over from
                        // this chain and the reply.
                        startActivity<WebViewX5Activity>(
                            "path" to resultInfo.body.get(
                                0
                            ).reportUrl,
                            "title" to "评估报告",
                            "rid" to resultInfo.body.get(0).id,
                            "noCanCack" to "1",
                            "isStart" to isStart,
                            "leadFrame" to lead_frame
                        )
                        // Finishing here removes the last question screen, so backing out of the
                        // report does not return to it.
                        finish()
                    }
                } else {
                    // A response that fails to parse, or that has no body entry, is handled the same
                    // as an empty report: the app goes to MainActivity.
                    LogUtil.e(TAG, "没有结果=")
                    startActivity<MainActivity>()
                    finish()
                }

            }

            // Errors reset nothing and show no message. The stored selections and testInfoList
            // stay as they were for a retry.
            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }

        })
    }

    /**
     * Sets the back control's visibility, then loads the questions. It uses the
     * AssessReportInitInfo extra when one is present and otherwise requests it with the uid. The
     * request path always starts at question 0, whatever mIndex holds.
     */
    private fun initHttp() {
        // The back control is hidden only on the first question when classType is 1. This matches
        // onBackPressed, which blocks the system back press under the same condition.
        if (mIndex == 0 && classType == 1) {
            ViewUtils.showViews(View.INVISIBLE, findViewById<RelativeLayout>(R.id.rl_fanhui))
        } else {
            ViewUtils.showViews(View.VISIBLE, findViewById<RelativeLayout>(R.id.rl_fanhui))
        }
        // Set only by a previous screen of this class through the next button. The first screen of
        // a chain normally arrives without it.
        assessReportInitInfo = intent.getParcelableExtra("AssessReportInitInfo")
        // With no data in hand, the question set is fetched. The tag layout and next button are
        // made visible only once initData finds a non-empty question list.
        if (assessReportInitInfo == null) {
            LogUtil.e(TAG, "assessReportInitInfo==null")
            val map = mapOf("uid" to uid)
            loadingDialog.show()
            HttpUtil.post(
                this,
                "https://api.health.example/json/assessReportInit.htm",
                map,
                object : HttpUtil.OnResultListener {
                    override fun onSuccess(result: String?) {
                        loadingDialog.dismiss()
                        // A reply that parses replaces the field, so the next screen receives this
                        // parsed object as its extra.
                        assessReportInitInfo =
                            JsonUtil.parseJsonToBean(result, AssessReportInitInfo::class.java)
                        if (assessReportInitInfo != null) {
                            // Starting at 0 also clears SelectListBean.instance.listBean inside
                            // initData, which drops any answers kept from an earlier run.
                            initData(0)
                        } else {
                            // On a parse failure no question is shown, and the back control is
                            // made visible even when it was hidden for classType 1. That gives the
                            // user a way out, since onBackPressed may still be blocked.
                            LogUtil.e(TAG, "JSON解析异常")
                            ToastUtil.show(App.getContext(), "加载失败，请返回重试")
                            ViewUtils.showViews(View.VISIBLE, findViewById<RelativeLayout>(R.id.rl_fanhui))
                        }
                    }

                    // A network failure likewise leaves no question on screen and shows the back
                    // control so the screen can still be left.
                    override fun onError(error: Exception?, msg: String?) {
                        loadingDialog.dismiss()
                        ViewUtils.showViews(View.VISIBLE, findViewById<RelativeLayout>(R.id.rl_fanhui))
                    }

                })
        } else {
            LogUtil.e(TAG, "assessReportInitInfo有货")
            // Reuses the question set passed forward and shows the question at this screen's own
            // index.
            initData(mIndex)
        }
    }

    /**
     * Loads the question list into the shared SelectListBean.instance.questionList and shows the
     * question at index. If the list is missing or empty it logs and returns, leaving the tag
     * layout, the next button and the stored answers untouched.
     */
    fun initData(index: Int) {
        // Only the first body element is read. The null-safe chain stops at a null or empty body.
        val questionList = assessReportInitInfo?.body?.firstOrNull()?.question
        if (questionList == null || questionList.size == 0) {
            LogUtil.e(TAG, "没有问题")
            return
        }
        // Only the first question resets the stored answers. Later screens add to the same map, so
        // the final upload covers every index stored since that reset.
        if (index == 0) {
            SelectListBean.instance.listBean.clear()
        }
        // The tag layout and next button are made visible here, after the question list is known
        // to be non-empty.
        ViewUtils.showViews(
            View.VISIBLE,
            findViewById<TagFlowLayout>(R.id.label_xuan),
            findViewById<ImageView>(R.id.im_next)
        )
        // Each screen replaces the shared list with the same question set it was handed. Later
        // screens therefore overwrite, rather than append to, what earlier screens loaded.
        SelectListBean.instance.questionList.clear()
        SelectListBean.instance.questionList.addAll(questionList)
        // questionIndex must be a valid position in questionList. showQuestion, the tag listener
        // and the next handler all index the list with it.
        questionIndex = index
        showQuestion(questionIndex)
    }

    /**
     * Shows the question title and builds a TagAdapter over its answers. It restores any selection
     * already stored for this index, then installs the click listener that keeps the stored
     * selection in step with the layout.
     */
    private fun showQuestion(index: Int) {
        // Precondition: index lies between 0 and questionList.size - 1, since the list is read
        // with the plain index operator.
        val myquestion = SelectListBean.instance.questionList[index]
        findViewById<TextView>(R.id.tv_Overall_title).text = myquestion.title
        // The adapter holds the question's answers in their received order. A tag's position p is
        // therefore the same position that is later stored and looked up in answers during submit.
        val myAdapter = object :
            TagAdapter<AssessReportInitInfo.AnswersBean>(myquestion.answers) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                mete: AssessReportInitInfo.AnswersBean
            ): View {
                // Each tag is a fresh TextView inflated from the item layout with the application
                // context and no parent. Its text is the answer's name.
                var inflate = View.inflate(
                    App.getContext(),
                    R.layout.mytwo_lable_item_select_evaluation,
                    null
                ) as TextView
                inflate.text = mete.name
                return inflate
            }

        }
        findViewById<TagFlowLayout>(R.id.label_xuan).adapter = myAdapter
        // Restores the selection saved for this question, for example when the user comes back to
        // this screen after leaving a later one.
        myAdapter.setSelectedList(SelectListBean.instance.listBean[index])
        myAdapter.notifyDataChanged()
        // Runs on every tag tap. It applies the rule that the last answer may be exclusive, then
        // writes the layout's current selection back into SelectListBean.instance.listBean under
        // questionIndex.
        findViewById<TagFlowLayout>(R.id.label_xuan).setOnTagClickListener { view, p, _ ->
            LogUtil.e("TAG选择p=", p.toString())
            LogUtil.e("TAG选择-问题几=", questionIndex.toString())
            LogUtil.e("TAG选择-问题数=", SelectListBean.instance.questionList.size.toString())
            LogUtil.e("TAG选择-问题是=", SelectListBean.instance.questionList[questionIndex].title)
            // tabS is the index of the last answer. With 6 answers, tabS is 5.
            val tabS = SelectListBean.instance.questionList[questionIndex].answers.size - 1
            val answer = SelectListBean.instance.questionList[questionIndex].answers
            LogUtil.e("TAG选择-tabS=", tabS.toString())
            LogUtil.e("TAG选择-option=", answer[p].option.toString())
            // When the tapped tag is the last answer and that answer's option is 1, clearAllSelect
            // is called with true and p, and the adapter's selection is then set to p alone. With
            // 6 answers, tapping position 5 takes this branch.
            if (p == tabS && answer[p].option == 1) {
                findViewById<TagFlowLayout>(R.id.label_xuan).clearAllSelect(true, p)
                findViewById<TagFlowLayout>(R.id.label_xuan).adapter.setSelectedList(p)
                LogUtil.e("TAG选择-以上均无=", tabS.toString())
            } else {
                // Any tap outside the first branch looks at the last answer, whichever tag was
                // tapped.
                val bean =  answer[answer.lastIndex ]
                // If the last answer has option 1, clearAllSelect is called with false and tabS.
                // For example, with 6 answers, tapping position 2 calls it for position 5. If
                // option is anything else, nothing here changes the selection.
                if (bean.option == 1) {
                    LogUtil.e("TAG选择-反选=", bean.option.toString())
                    findViewById<TagFlowLayout>(R.id.label_xuan).clearAllSelect(false, tabS)
                }
            }
            // Storing on each tap means the saved selection follows the layout even before next is
            // pressed. The next handler later overwrites it with the same live value.
            SelectListBean.instance.listBean.put(
                questionIndex,
                findViewById<TagFlowLayout>(R.id.label_xuan).selectedList
            )
            // The lambda's result is returned to TagFlowLayout after the selection has been
            // stored.
            true
        }
    }

    /**
     * Parses a fixed JSON payload into assessReportInitInfo and, on success, shows the first
     * question, the same way the init request's success path does.
     */
    private fun getTestData() {
        // The payload has the same shape as the init reply: a body array whose first element
        // carries a question list. Each question has a title, a qid and answers with name, score,
        // aid and anum. It holds 5 questions.
        val json =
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
        // The result takes the same route as a network reply. A null parse logs and leaves the
        // screen without questions.
        assessReportInitInfo = JsonUtil.parseJsonToBean(json, AssessReportInitInfo::class.java)
        if (assessReportInitInfo != null) {
            // Index 0 clears the stored answers, as it does on the request path.
            initData(0)
        } else {
            LogUtil.e(TAG, "JSON解析异常")
        }
    }

    /**
     * Ends this screen with RESULT_OK and an empty Intent. The previous screen's onActivityResult
     * receives it for request code 8.
     */
    fun myfinish() {
        // RESULT_OK is returned both from the back control and from back
        // presses that are not blocked.
        setResult(RESULT_OK, Intent())
        finish()
    }

    /**
     * On the first question with classType 1 the back press is only logged and the screen stays
     * open. In every other case it finishes through myfinish.
     */
    override fun onBackPressed() {
        if (mIndex == 0 && classType == 1) {
            LogUtil.e(TAG, "拦截返回")
        } else {
            myfinish()
        }
    }

    /**
     * EventBus delivers to a method named onEventMainThread on the main thread. Any screen of this
     * class still registered finishes when an EventEvaluation is posted, which can close an entire
     * chain of question screens at once.
     */
    fun onEventMainThread(event: EventEvaluation) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super.onDestroy stops events from reaching a destroyed instance and
        // keeps the bus from holding on to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only passes the call to the superclass. The result from a later question screen does not
     * refresh this one; the tag selection it restored in showQuestion stays on screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
