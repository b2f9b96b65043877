/*
 * Builds a developer test screen: a grid of numbered labels where tapping a cell opens the
 * matching screen, sends a live-room request, or shows a dialog. initView fills the label list and
 * installs a click handler whose when branches use the same indices as the list, so the two must
 * stay in step. The live-room cell goes through toLIve, which posts a request and, when the reply
 * parses, passes the result to toLiveDetail to open ClassroomActivity2. initListener wires the
 * back control through setOnClickDelay, so repeated taps on it are spaced out.
 */
package com.lanranor.dongkang.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.BigTestAdapter
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.ClassRoomInfo
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.JsonDataActivity
import com.lanranor.dongkang.TestActivity
import com.lanranor.dongkang.info_new.home.HomeTeamActivity
import com.lanranor.dongkang.kotlin.evaluation.EvaluationStartActivityKt
import com.lanranor.dongkang.kotlin.evaluation.FoodAnalysisActivityKt
import com.lanranor.dongkang.kotlin.giftCard.ActivationCardActivity
import com.lanranor.dongkang.kotlin.giftCard.GiftGardDetailsActivityJ
import com.lanranor.dongkang.kotlin.question.PGQuestionStartActivity
import com.lanranor.dongkang.kotlin.question.QuestionStartActivity
import com.lanranor.dongkang.kotlin.remind.RemindListActivity
import com.lanranor.dongkang.ui.alarmclock.AlarmClockActivity
import com.lanranor.dongkang.ui.cac.ConversationAndContactsActivity
import com.lanranor.dongkang.ui.classes.PDFViewActivity
import com.lanranor.dongkang.ui.fenda.AskActivity2
import com.lanranor.dongkang.ui.fenda.FendaMasterListActivity
import com.lanranor.dongkang.ui.fenda.HotListenActivity
import com.lanranor.dongkang.ui.fenda.RecordTestActivity
import com.lanranor.dongkang.ui.im.ClassroomActivity2
import com.lanranor.dongkang.ui.report.MyInterpretationReportActivity
import com.lanranor.dongkang.ui.shopping.CommentEditActivity
import com.lanranor.dongkang.ui.signing.SendManageNoteActivity
import com.lanranor.dongkang.ui.trylist.InformationActivity
import com.lanranor.dongkang.ui.tryout.TryoutListctivity
import com.lanranor.dongkang.ui.tryout.TryoutPlanActivity
import com.lanranor.dongkang.ui_new.course_video.CourseSearchActivity2
import com.lanranor.dongkang.ui_new.daily_answer.DailyAnswerCountActivity
import com.lanranor.dongkang.ui_new.expert.ExpertAdvisoryActivity
import com.lanranor.dongkang.ui_new.expert.ExpertAnswerActivity
import com.lanranor.dongkang.ui_new.expert.WaitAnswerAndCommentActivity
import com.lanranor.dongkang.ui_new.expert_attest.ExpertAttestIDcardActivity
import com.lanranor.dongkang.ui_new.expert_attest.ExpertManageActivity
import com.lanranor.dongkang.ui_new.health_library.HealthLibraryActivity
import com.lanranor.dongkang.ui_new.home.DkxjtListActivity
import com.lanranor.dongkang.ui_new.medal.DecorationListPageActivity
import com.lanranor.dongkang.ui_new.nine_pm.NinePMSubjectActivity
import com.lanranor.dongkang.ui_new.nutrition_alanalysis.InformationNickNameActivity
import com.lanranor.dongkang.ui_new.practice_with_me.PracticeWithMeListActivity
import com.lanranor.dongkang.ui_new.report_medical.ServiceProcessActivity
import com.lanranor.dongkang.ui_new.shooping.SpellGroupDetailActivity
import com.lanranor.dongkang.ui_new.upload_medical_report.TMStartActivity
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuDetailsActivity_2018_07
import com.lanranor.dongkang.ui_new.xiaozu.XiaozuDetailsActivity_2018_07_25
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialoWelcome
import com.lanranor.dongkang.utils.MyDialogDZ
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.widget.webview.WebViewX5ShareActivity
import com.lanranor.dongkang.widget.webview.WebViewX5StartActivity

/**
 * Several members used here are not declared in this class: TAG, uid, loadingDialog, and the
 * startActivity overloads that take a target class followed by extra arguments.
 */
class BigTestActivityKt : BaseActivity() {

    /**
     * setContentView must run before initView and initListener, because both look up their views
     * by id in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_big_test_kt)
        initView()
        initListener()


    }
    private fun initView() {
        // TAG is reused as the on-screen title and as the log tag for grid clicks and dialog
        // callbacks.
        TAG = "大测试工程页"
        val tv_Overall_title: TextView = findViewById(R.id.tv_Overall_title)
        tv_Overall_title.text = TAG

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Each label begins with its own index, which is also the position the grid reports on a
        // tap. A new entry must be appended at the end with the next number and given a matching
        // when branch, or later cells open the wrong screen.
        var list: MutableList<String> = mutableListOf()
        list.add("0快问")
        list.add("1热听")
        list.add("2企业入驻")
        list.add("3家庭签约")
        list.add("4VIP订制")
        list.add("5专家列表")
        list.add("6付费视频")
        list.add("7参团")
        list.add("8专家管理")
        list.add("9专家待回答")
        list.add("10购买卡")
        list.add("11激活卡")
        list.add("12试用计划")
        list.add("13视频列表")
        list.add("14文章列表")
        list.add("15服务流程")
        list.add("16专家咨询")
        list.add("17专家回答")
        list.add("18我的报告")
        list.add("19专家认证")
        list.add("20商品评价")
        list.add("21健康智库")
        list.add("22跟我练")
        list.add("23晚九点")
        list.add("24PDF文件")
        list.add("25录音")
        list.add("26上传PDF")
        list.add("27联系人")
        list.add("28营养分析")
        list.add("29家庭健康官")
        list.add("30天气")
        list.add("31闹钟")
        list.add("32提醒")
        list.add("33播报")
        list.add("34申请试用")
        list.add("35服务列表")
        list.add("36东康大脑")
        list.add("37省市区联动")
        list.add("38直播间")
        list.add("39签约小组")
        list.add("40cai菜品识别")
        list.add("41定制弹窗")
        list.add("42瀑布流1")
        list.add("43瀑布流2")
        list.add("44新答题界面")
        list.add("45报告存储")
        list.add("46服药记录")
        list.add("47膳食记录")
        list.add("48定制健管团队")
        list.add("49注册成功")
        list.add("50每日一答")
        // The adapter gets the same list that the positions in the click handler refer to.
        var adapter = BigTestAdapter(this, list)
        val gridview: GridView = findViewById(R.id.gridview)
        gridview.adapter = adapter
        // Only position is used. Each branch matches it exactly, and a position with no branch
        // does nothing. For example, the cell labelled 46 reports position 46 and opens
        // TMStartActivity with oType 1, while 45 opens it with no extra and 47 with oType 2.
        gridview.setOnItemClickListener { adapterView, view, position, l ->
            LogUtil.e(TAG, "ItemClick=$position")
            when (position) {
                0 -> startActivity(AskActivity2::class.java)
                1 -> startActivity(HotListenActivity::class.java)
                // The arguments after the target class are written as alternating names and
                // values, here a page path and start_type 1.
                2 -> startActivity(
                    WebViewX5ShareActivity::class.java,
                    "path",
                    "http://web.example/d_/dk_native/company/company.html",
                    "start_type",
                    1
                )
                // Opens the X5 start page with an empty path and start_type 2, and passes tid as
                // the string "30", not a number.
                3 -> startActivity(
                    WebViewX5StartActivity::class.java,
                    "path",
                    "",
                    "start_type",
                    2,
                    "tid",
                    "30"
                )
                // Passes a fixed HTML fragment under mData instead of a path: a style block that
                // makes images full-width block elements, followed by a run of image tags.
                4 -> startActivity(
                    WebViewX5ShareActivity::class.java,
                    "mData",
                    "<style>strong{font-weight:bold}img {display:block;width:100%;}body{line-height:1.5;margin-top:0;padding-top:0;text-align: justify;word-break: break-all;}p{margin:0;padding:0;}</style>" +
                            "<img src=\"http://res.example/img/2019/7/31/10148227827.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101420289540.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/10153165248.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101521953090.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101612193303.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/1016299119.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/10179657131.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101812616906.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101823136962.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/10199525391.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101920925956.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101938382604.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/101954795874.jpg\" alt=\"\" /><img src=\"http://res.example/img/2019/7/31/10202802048.jpg\" alt=\"\" /><br />"

                )
                5 -> startActivity(FendaMasterListActivity::class.java)
                // Sends from=videoList; position 23 opens the same activity without any extra.
                6 -> startActivity(
                    NinePMSubjectActivity::class.java,
                    "from",
                    "videoList"
                )
                7 -> startActivity(SpellGroupDetailActivity::class.java)
                8 -> startActivity(ExpertManageActivity::class.java)
                9 -> startActivity(WaitAnswerAndCommentActivity::class.java)
                10 -> startActivity(GiftGardDetailsActivityJ::class.java)
                11 -> startActivity(ActivationCardActivity::class.java)
                12 -> startActivity(TryoutPlanActivity::class.java)
                13 -> startActivity(CourseSearchActivity2::class.java)
                // The title and type extras both carry the same code string.
                14 -> startActivity(
                    InformationActivity::class.java,
                    "TITLENAME", "yysd", "type", "yysd"
                )
                15 -> startActivity(ServiceProcessActivity::class.java, "from", "user")
                16 -> startActivity(ExpertAdvisoryActivity::class.java)
                17 -> startActivity(ExpertAnswerActivity::class.java)
                18 -> startActivity(MyInterpretationReportActivity::class.java)
                19 -> startActivity(ExpertAttestIDcardActivity::class.java)
                20 -> startActivity(CommentEditActivity::class.java)
                21 -> startActivity(HealthLibraryActivity::class.java)
                22 -> startActivity(PracticeWithMeListActivity::class.java)
                23 -> startActivity(NinePMSubjectActivity::class.java)
                24 -> startActivity(
                    PDFViewActivity::class.java,
                    "pdfUrl",
                    "http://res.example/pdf/2018/8/4/44325901145.pdf",
                    "title",
                    "PDF文件"
                )
                25 -> startActivity(RecordTestActivity::class.java)
                26 -> startActivity(SendManageNoteActivity::class.java, "from", "MRListActivity")
                27 -> startActivity(ConversationAndContactsActivity::class.java)
                // isLian is passed as a Boolean, unlike the string extras used elsewhere.
                28 -> startActivity(InformationNickNameActivity::class.java, "isLian", true)
                29 -> startActivity(DecorationListPageActivity::class.java)
                30 -> startActivity(TestActivity::class.java)
                31 -> startActivity(AlarmClockActivity::class.java)
                32 -> startActivity(RemindListActivity::class.java)
                33 -> startActivity(DkxjtListActivity::class.java)
                34 -> startActivity(TryoutListctivity::class.java)
                35 -> startActivity(HomeTeamActivity::class.java)
                36 -> startActivity(EvaluationStartActivityKt::class.java)
                37 -> startActivity(JsonDataActivity::class.java)
                // Does not navigate directly; toLIve first fetches the room data over the network.
                38 -> toLIve()
                39 -> startActivity(HomeTeamActivity::class.java)
                40 -> startActivity(FoodAnalysisActivityKt::class.java)
                // Shows the two-button dialog from shwoDialog2 instead of opening a screen.
                41 -> shwoDialog2()
                42 -> startActivity(XiaozuDetailsActivity_2018_07::class.java, "sid", "5")
                43 -> startActivity(XiaozuDetailsActivity_2018_07_25::class.java, "sid", "5")
                44 -> startActivity(QuestionStartActivity::class.java)
                45 -> startActivity(TMStartActivity::class.java)
                46 -> startActivity(TMStartActivity::class.java, "oType", 1)
                47 -> startActivity(TMStartActivity::class.java, "oType", 2)
                48 -> startActivity(PGQuestionStartActivity::class.java)
                // Shows a dialog on top of this screen; its OK callback only logs, so no
                // navigation happens.
                49 -> MyDialoWelcome(this, object : MyDialoWelcome.OnOkListener {
                    override fun onOk() {
                        LogUtil.e(TAG, "好的")
                    }
                }).show()
                50 -> startActivity(DailyAnswerCountActivity::class.java)
            }
        }
    }

    /**
     * The back control finishes this activity. setOnClickDelay ignores a repeat tap on the same
     * view that arrives within its spacing interval.
     */
    private fun initListener() {
        //返回
        val rl_fanhui: RelativeLayout = findViewById(R.id.rl_fanhui)
        rl_fanhui.setOnClickDelay {
            finish()
        }
    }

    /**
     * Requests live-room details for the fixed course id "18" and the current uid, and shows
     * loadingDialog until one of the callbacks runs. The same clId string is also passed on to
     * toLiveDetail.
     */
    fun toLIve() {
        val clId = "18"
        val body = mapOf("uid" to uid, "cid" to clId)
        loadingDialog.show()
        LogUtil.e("直播详情url", "https://api.example/json/courseliveV2.htm")
        // Both callbacks dismiss loadingDialog, so the loading state ends whether the request
        // succeeds, returns data that does not parse, or fails.
        HttpUtil.post(this, "https://api.example/json/courseliveV2.htm", body, object : HttpUtil.OnResultListener {
            override fun onSuccess(result: String) {
                LogUtil.e("直播详情", result)
                val classRoomInfo = JsonUtil.parseJsonToBean(result, ClassRoomInfo::class.java)
                // A null ClassRoomInfo means the body did not map to the room bean. The same text
                // is then parsed as SimpleInfo only to log its msg, and nothing is opened.
                if (classRoomInfo != null) {
                    toLiveDetail(classRoomInfo, clId)
                } else {
                    val sInfo = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    LogUtil.e("直播详情jSON解析失败", sInfo?.msg)
                }
                loadingDialog.dismiss()
            }

            override fun onError(error: Exception, msg: String) {
                LogUtil.e("error", error.message)
                // On failure the error message is logged and the listener's msg is shown as a
                // toast; no screen is opened.
                ToastUtil.show(App.getContext(), msg)
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * Builds the chat-room intent from the parsed room plus the name and portrait URL stored in
     * preferences. Each stored value fills both the own-user and the other-user extras.
     */
    private fun toLiveDetail(classRoomInfo: ClassRoomInfo, clId: String) {
        val uid = PrefUtil.getLong("uid", 0, App.getContext())
        val trueName = PrefUtil.getString("trueName", "", App.getContext())
        val portraitUrl = PrefUtil.getString("portraitUrl", "", App.getContext())
        val intent = Intent(this, ClassroomActivity2::class.java)
        intent.putExtra("ClassRoomInfo", classRoomInfo)
        intent.putExtra("userId", "" + clId)
        intent.putExtra("userNickName", trueName)
        intent.putExtra("nickname", trueName)
        intent.putExtra("avatar", portraitUrl)
        intent.putExtra("chatType", 3)
        // This second userId replaces the one set from clId above, so ClassroomActivity2 reads the
        // stored uid converted to a string. When the stored value falls back to the default 0, it
        // reads "0".
        intent.putExtra("userId", "" + uid)
        intent.putExtra("avatarOfOhter", portraitUrl)
        intent.putExtra("nickNameOfOhter", trueName)
        startActivity(intent)
    }

    /**
     * Shows MyDialogDZ with a fixed message, then attaches the listener; both callbacks only write
     * to the log.
     */
    fun shwoDialog2() {
        val dz = MyDialogDZ(this, "是；监管机构即佛啊")
        dz.show()
        dz.setOnDialogListener(object : MyDialogDZ.OnDialogListener {
            override fun onDismiss() {
                LogUtil.e(TAG, "左边")
            }

            override fun onClick() {
                LogUtil.e(TAG, "右边")
            }
        })
    }


}
