/*
 * Shows a questionnaire as a list of questions, lets the user fill each answer on a separate edit
 * screen, and submits all answers in one request. onCreate builds the list and header, then calls
 * onRefresh. After a network check, onRefresh either uses the QuestionInfos passed in the intent
 * or fetches it in initHttp, and initData loads the first body entry's questions into the adapter.
 * Answers come back through onActivityResult into each bean's titleInfo, and checkCommit restyles
 * the submit button after each change. commit sends every answer, and on status "1" it posts an
 * EventPlan, returns questionInfo as the result and closes.
 */
package com.lanranor.dongkang.kotlin.other

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.QuestionInfos
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info.TestInfo
import com.lanranor.dongkang.info_new.EventPlan
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.NetworkStateUtil
import com.lanranor.dongkang.utils.ToastUtil

import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_scheme_from.*

class SchemeFromActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * 是否已经提交该试卷
     */
    var isSubmit = false
    // Holds QuestionInfos.QuestionBean items under the type Any, so commit, checkCommit and
    // onActivityResult cast its data back to that bean type.
    private var myAdapter: RecyclerArrayAdapter<Any>? = null
    // Set only in initHeadView, which the adapter calls when it inflates the header, so initHttp
    // checks isInitialized before writing to it.
    lateinit var header_tv_title: TextView
    private lateinit var net: NetworkStateUtil
    // Request code passed to SchemeEditActivity; onActivityResult handles only results carrying
    // this code.
    val FORRESULT=8
    // Comes from the intent extra or, when that is absent, from the initHttp response. Once it is
    // set, onRefresh reuses it instead of fetching again.
    private var questionInfo: QuestionInfos? = null
    // Reused by every commit call, which clears it before refilling it.
    private val testInfoList = ArrayList<TestInfo>()
    protected var handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_from)
        initView()
        initListener()
        onRefresh()
    }

    private fun initView() {
        net = NetworkStateUtil.instance()
        //营养档案问卷
        questionInfo = intent.getParcelableExtra<QuestionInfos>("questionInfo")
        //绑定适配器
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerview?.setLayoutManager(linearLayoutManager)
        recyclerview?.setRefreshListener(this)
        recyclerview?.setRefreshingColor(resources.getColor(R.color.main_color))
        myAdapter = object : RecyclerArrayAdapter<Any>(this) {
            override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                val holder = SchemeFromCardHolder(parent)
                // The callback supplies the item position p with its bean; p is sent along so the
                // returned result can find the same list item.
                holder.setOnSchemek {v,p,bean->
                    startActivityForResult(SchemeEditActivity::class.java,FORRESULT,
                        "bean",bean,"p",p)
                }

                return holder
            }
        }
        recyclerview?.setAdapterWithProgress(myAdapter)
        myAdapter?.setOnItemClickListener { }
        myAdapter?.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                val view = View.inflate(this@SchemeFromActivity, R.layout.activity_scheme_from_head, null)
                initHeadView(view)
                return view
            }

            override fun onBindView(headerView: View) {}
        })

        // Both showing and tapping the error view call resumeMore, which undoes the pauseMore done
        // when there is no network.
        myAdapter?.setError(R.layout.em_view_error, object : RecyclerArrayAdapter.OnErrorListener {
            override fun onErrorShow() {
                myAdapter?.resumeMore()
            }

            override fun onErrorClick() {
                myAdapter?.resumeMore()
            }
        })

        //提交问卷
        btn_commit.setOnClickListener {
            commit()
        }

    }
    /**
     * 设置点击事件
     */
    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }
    }

    override fun onRefresh() {
        // Runs 500 ms later on the main thread. With no connection it stops the refresh spinner,
        // shows a toast and loads nothing.
        handler.postDelayed({
            if (!net.isNetworkConnected(this)) {
                //显示没有网的界面
                myAdapter?.pauseMore()
                recyclerview?.setRefreshing(false)
                ToastUtil.showL(App.getContext(), "网络不给力")
                return@postDelayed
            }
            // Only the first body entry's questions are ever shown, whichever source questionInfo
            // came from.
            if (null == questionInfo) {
                //初始化数据
                initHttp()
            } else {
                initData(questionInfo?.body?.get(0)?.question)
            }
        }, 500)

    }

    private fun initHttp() {
        loadingDialog.show()
        var map: Map<String, String>
        val eid = intent.getStringExtra("eid") //问卷ID
        // A missing "eid" extra is sent as an empty string rather than omitted.
        map = mapOf(
            "eid" to (eid?:""))
        val url = "https://api.health-app.example/json/getHqExamobjInfoV5.htm"
        HttpUtil.post(this, url, map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e("营养问卷 info===", result)
                // A null result, a null body or an empty body each just log and skip initData. The
                // loading dialog is dismissed in every case.
                questionInfo = JsonUtil.parseJsonToBean(result, QuestionInfos::class.java)
                //获取网络数据成功
                if (null == questionInfo) {
                    LogUtil.e("营养问卷 info", "JSON解析错误")
                } else {
                    if (null == questionInfo!!.body) {
                        LogUtil.e("营养问卷 info", "JSON解析错误")
                    } else {
                        if (questionInfo!!.body.size == 0) {
                            LogUtil.e("营养问卷 info", "JSON解析错误")
                        } else {
                            val examname = questionInfo?.body?.get(0)?.examname
                            // The title is written only when examname is non-empty, so an empty
                            // name keeps the layout's default text.
                            if (!TextUtils.isEmpty(examname)) {
                                if (this@SchemeFromActivity::header_tv_title.isInitialized) header_tv_title.text = examname
                                tv_Overall_title.text = examname
                            }
                            initData(questionInfo?.body?.get(0)?.question)
                        }

                    }

                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
            }
        })
    }

    fun initData(question: List<QuestionInfos.QuestionBean>?) {
        // Replaces the whole list rather than appending, so repeated refreshes do not duplicate
        // questions.
        myAdapter?.removeAll()
        myAdapter?.addAll(question)
        myAdapter?.notifyDataSetChanged()
        recyclerview.visibility=View.VISIBLE
        checkCommit()
    }

    fun initHeadView(header: View) {
        // header_tv_title is only assigned once the adapter inflates the header, and the title is
        // written into it on inflation or after loading, whichever comes later.
        header_tv_title = header.findViewById(R.id.tv_title) as TextView
        val examname = questionInfo?.body?.getOrNull(0)?.examname
        if (!TextUtils.isEmpty(examname)) header_tv_title.text = examname
    }


    /**
     * 提交问卷答案
     */
    fun commit() {
        //检查数据是否有未填写的
        val data = myAdapter?.allData as ArrayList<QuestionInfos.QuestionBean>
        // Counts unanswered questions by starting at the total and subtracting one for each
        // non-empty titleInfo. For example, 5 questions with 3 answered leaves 2, which blocks
        // submission.
        var nullNum = data.size
        for (bean in data) {
            if (!TextUtils.isEmpty(bean.titleInfo))
                nullNum -= 1
        }

        // The size check lets an empty list through, so zero questions submits an empty JSON
        // array.
        if (nullNum > 0 && data.size > 0) {
            ToastUtil.show(App.getContext(), "请填写全资料")
            return
        }
        testInfoList.clear()
        // Builds one TestInfo per question, in adapter order, copying its answer text, qid and
        // score.
        for (bean in data) {
            var info = TestInfo()
            info.content = bean.titleInfo
            info.qid = bean.qid
            info.score = bean.score
            testInfoList.add(info)
        }
        val jsonStr = Gson().toJson(testInfoList)
        var map: Map<String, Any>

        val sid=intent.getStringExtra("sid")
        // A missing "sid" extra is sent as an empty string. type is always "7".
        map = mapOf(
            "type" to "7",
            "oid" to (sid?:""),
            "extend" to uid,
            "json" to jsonStr)
        LogUtil.e("上传答题接口", "https://api.health-app.example/json/answeredV4.htm")
        LogUtil.e("拼装成的字符串===", jsonStr)
        LogUtil.e("上传参数===", map.toString())
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-app.example/json/answeredV4.htm", map, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e("上传考试题目 info===", result)
                loadingDialog.dismiss()
                val simpleInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                // Any other status dismisses the dialog but keeps the screen open with isSubmit
                // unchanged and no message shown.
                if ("1" == simpleInfo.status) {
                    LogUtil.e(TAG, "提交成功")
                    isSubmit = true
                    // Notifies EventBus subscribers with the "scheme" tag before the result is set
                    // and the activity closes.
                    EventBus.getDefault().post(EventPlan("scheme"))
                    val intent = Intent()
                    intent.putExtra("questionInfo", questionInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            override fun onError(error: Exception, msg: String) {
                isSubmit = false
                LogUtil.e("上传考试题目", error.message)
                loadingDialog.dismiss()
            }
        })
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when all three hold: RESULT_OK, a non-null intent and the FORRESULT request
        // code.
        if (resultCode==Activity.RESULT_OK){
            if (data!=null){
                if (requestCode==FORRESULT){
                    val content=data.getStringExtra("content")
                    // A missing "p" defaults to -1, which skips the bean update, but checkCommit
                    // still runs.
                    val p=data.getIntExtra("p",-1)
                    LogUtil.e(TAG,"数据返回content="+content)
                    LogUtil.e(TAG,"数据返回p="+p)
                    if (p>=0){
                        // p is the data position sent when the edit screen was opened, so the
                        // returned content goes into that same bean.
                        val bean=myAdapter?.getItem(p) as QuestionInfos.QuestionBean
                        bean.titleInfo=content
                        myAdapter?.notifyDataSetChanged()
                    }
                    checkCommit()
                }
            }
        }
    }
    // Uses the same count as commit but only restyles the button: the first drawable while any
    // answer is empty, the second when all are filled. An empty list counts as fully answered.
    fun checkCommit() {
        val data = myAdapter?.allData as ArrayList<QuestionInfos.QuestionBean>
        var nullNum = data.size
        for (bean in data) {
            if (!TextUtils.isEmpty(bean.titleInfo))
                nullNum -= 1
        }
        if (nullNum > 0) {
            btn_commit.setBackgroundResource(R.drawable.shape_btn_dadada_banyuan)
        } else {
            btn_commit.setBackgroundResource(R.drawable.shape_btn_bdef8c_banyuan)
        }
    }
}
