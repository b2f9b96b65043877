/*
 * Shows one physical-exam service flow, chosen by the "pfid" intent extra, as a four-step
 * timeline. onCreate hides the content and posts a request, and a parsed response goes to
 * initMyData. initMyData resets the step widgets through initMyView, unlocks steps one threshold
 * at a time as flowStatus rises, and then wires the click handlers in initMyListener. Booking and
 * review submission each post an update carrying a target flowStatus. When the server answers with
 * status "1", they call initHttp again, so the whole screen is rebuilt from fresh data. An
 * EventPhysicals posted on EventBus triggers the same reload while the activity is registered,
 * from initView until onDestroy.
 */
package com.lanranor.dongkang.kotlin.lightService

import android.os.Bundle
import android.view.View

import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.info.SimpleInfo
import com.lanranor.dongkang.info_new.EventPhysicals
import com.lanranor.dongkang.info_new.PhysicalsMyInfo
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.ui.classes.PDFViewActivity
import com.lanranor.dongkang.ui_new.dare_punch.DareQuestionActivity
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.ImageUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.ToastUtil
import com.lanranor.dongkang.widget.webview.WebViewX5Activity

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_physicals.*

class PhysicalsActivity : BaseActivity() {
    // The init calls run after setContentView because they use the synthetic view properties of
    // activity_physicals, which exist only once the layout is set.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_physicals)
        //初始化控件
        initView()
        //初始化监听
        initListener()
        //初始化数据请求
        initHttp()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        // While this registration lasts, onEventMainThread receives EventPhysicals posts and
        // reloads the data.
        EventBus.getDefault().register(this)
        TAG = "服务详情"
        tv_Overall_title.text = TAG
        // Stays hidden until a response parses, so on a pending request, a network error or a null
        // parse the timeline is not shown.
        scroll_view_p.visibility = View.GONE
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        rl_fanhui.setOnClickDelay {
            finish()
        }

    }

    /**
     * 网络数据请求
     */
    private fun initHttp() {
        // getStringExtra returns null when the extra is absent, so the value sent may be null.
        val map = mapOf(
            "pfid" to intent.getStringExtra("pfid")
        )

        // Both callbacks dismiss the dialog; onSuccess does it before the null check, so the
        // dialog closes whether or not the JSON parses.
        loading.show()
        HttpUtil.post(
            this, "https://api.health-service.example/json/physicalExamFlowInfo.htm", map, object : HttpUtil.OnResultListener {

                override fun onSuccess(result: String) {
                    val pInfo = JsonUtil.parseJsonToBean(result, PhysicalsMyInfo::class.java)
                    loading.dismiss()
                    if (pInfo != null) {
                        initMyData(pInfo)
                    } else {
                        LogUtil.e(TAG, "Json解析失败")
                    }
                }

                override fun onError(error: Exception, msg: String) {
                    loading.dismiss()
                }
            })
    }

    // Only body[0] is read, so body must hold at least one element.
    private fun initMyData(pInfo: PhysicalsMyInfo) {
        scroll_view_p.visibility = View.VISIBLE
        // Runs before any threshold block, so a reload after booking or review starts from the
        // reset widget state instead of what the previous response set.
        initMyView()
        val pInfoBase = pInfo.body[0]
        // Sets only the status badge, which initMyView does not reset; a value not listed here,
        // such as 35, leaves the badge as the layout or an earlier response left it.
        when (pInfoBase.flowStatus) {
            0 -> {
                tv_fw_0_open.text = "待开启"
                tv_fw_0_open.setTextColor(OtherUtils.getColor(R.color.char_color1))
                tv_fw_0_open.setBackgroundResource(R.drawable.shape_btn_999_k_banyuan)
            }
            10, 20, 22, 24, 30 -> {
                tv_fw_0_open.text = "进行中"
                tv_fw_0_open.setTextColor(OtherUtils.getColor(R.color.main_color))
                tv_fw_0_open.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan)
            }
            40 -> {
                tv_fw_0_open.text = "待评价"
                tv_fw_0_open.setTextColor(OtherUtils.getColor(R.color.main_color))
                tv_fw_0_open.setBackgroundResource(R.drawable.shape_btn_main_k_banyuan)
            }
            50 -> {
                tv_fw_0_open.text = "已结束"
                tv_fw_0_open.setTextColor(OtherUtils.getColor(R.color.char_color1))
                tv_fw_0_open.setBackgroundResource(R.drawable.shape_btn_999_k_banyuan)
            }
        }
        //指定服务
        tv_0_dzfw.text = pInfoBase.name
        //服务编号
        tv_fw_num.text = "服务编号：" + pInfoBase.sNo
        //购买时间
        tv_fw_0_time.text = "购买时间：" + pInfoBase.addTime

        tv_1_msg.text = pInfoBase.step1.step1_msg
        /**
         * 进度判断
         */
        if (pInfoBase.flowStatus >= 10) {
            // step1_status 0 shows the arrow, 1 shows the booking button and hides the arrow, and
            // 4 shows the done icon; any other value keeps initMyView's defaults.
            when (pInfoBase.step1.step1_status) {
                0 -> {
                    im_1_go.visibility = View.VISIBLE
                }
                1 -> {
                    tv_1_yu.visibility = View.VISIBLE
                    im_1_go.visibility = View.GONE
                }
                4 -> {
                    im_status_1.setImageResource(R.drawable.physicals_status_y)
                }
            }
        }
        // From 20 on, step two becomes the active segment, and the booking button is hidden again
        // even if step1_status 1 showed it above.
        if (pInfoBase.flowStatus >= 20) {
            v_line_1_cu.visibility = View.GONE
            v_line_2_cu.visibility = View.VISIBLE
            v_line_2_xi.visibility = View.GONE
            tv_1_yu.visibility = View.GONE
            im_t_2.setImageResource(R.drawable.physicals_num2_y)
            con_2_no.visibility = View.VISIBLE

        }
        // Replaces the empty step-two panel with the expert's details from step2 and shows the
        // talk button; the >=24 block overwrites the placeholder summary line.
        if (pInfoBase.flowStatus >= 22) {
            con_2_no.visibility = View.GONE
            con_2_yes.visibility = View.VISIBLE
            tv_2_gt.visibility = View.VISIBLE
            ImageUtil.showCircle(im_2_head, pInfoBase.step2.mavinUrl)
            tv_2_name.text = pInfoBase.step2.mavinName
            tv_2_lable.text = pInfoBase.step2.mavinTitel
            tv_2_info.text = pInfoBase.step2.mavinRemark
            tv_2_gtmsg.text = pInfoBase.step2.msg
            tv_2_gtmsg.setTextColor(OtherUtils.getColor(R.color.char_ff7000))
            tv_2_zj_zw.text = "暂无沟通总结"
        }
        // Closes step two: hides the talk button, swaps in the finished message, fills in the
        // dialogue time and summary, and opens the empty step-three panel.
        if (pInfoBase.flowStatus >= 24) {
            view_3_null_head.visibility = View.GONE
            v_line_2_cu.visibility = View.GONE
            v_line_2_xi.visibility = View.GONE
            v_line_3_cu.visibility = View.VISIBLE
            tv_2_gt.visibility = View.GONE
            tv_2_gtmsg.text = "你已经与专家沟通结束"
            tv_2_gtmsg.setTextColor(OtherUtils.getColor(R.color.char_color1))
            tv_2_zj_zw.text = pInfoBase.step2.dialogueTime
            tv_2_zongjie.text = pInfoBase.step2.dialogueMsg
            im_t_3.setImageResource(R.drawable.physicals_num3_y)
            con_3_no.visibility = View.VISIBLE
        }
        // Shows the report in step three and makes the step-four review editable: the rating bar
        // takes input, the text field is enabled and the submit button is labelled and clickable.
        if (pInfoBase.flowStatus >= 40) {
            v_line_3_xi.visibility = View.GONE
            v_line_3_cu.visibility = View.GONE
            tv_3_title.text = pInfoBase.step3.step3_msg
            tv_3_time.text = pInfoBase.step3.reportTime
            con_3_yes.visibility = View.VISIBLE
            con_3_no.visibility = View.GONE

            v_line_4_xi.visibility = View.GONE
            con_4_yes.visibility = View.VISIBLE

            im_t_4.setImageResource(R.drawable.physicals_num4_y)
            im_status_4.visibility = View.VISIBLE
            im_status_4.setImageResource(R.drawable.physicals_status_n)
            tv_4_submit.visibility = View.VISIBLE
            tv_4_submit.text = "确定提交"
            tv_4_submit.setBackgroundResource(R.drawable.shape_btn_main_banyuan)
            tv_4_submit.isClickable = true
            tv_pj_star.setIsIndicator(false)
            et_pj.isEnabled = true
        }
        // Overrides the >=40 setup with a read-only view: the submit button gets the done label
        // and grey background, and the stored score and text are shown.
        if (pInfoBase.flowStatus >= 50) {
            v_line_4_xi.visibility = View.GONE
            con_4_yes.visibility = View.VISIBLE
            im_status_4.visibility = View.VISIBLE
            im_status_4.setImageResource(R.drawable.physicals_status_y)
            tv_4_submit.visibility = View.VISIBLE
            tv_4_submit.text = "提交成功"
            tv_4_submit.setBackgroundResource(R.drawable.shape_btn_d8_banyuan)
            tv_4_submit.isClickable = false
            tv_pj_star.setIsIndicator(true)
            tv_pj_star.rating = pInfoBase.step4.appraiseScore.toFloat()
            et_pj.setText(pInfoBase.step4.appraise)
            et_pj.isEnabled = false
        }
        //设置点击监听
        initMyListener(pInfoBase)
    }

    // Called after each successful load, so each reload replaces these listeners with ones that
    // capture the new pInfoBase.
    private fun initMyListener(pInfoBase: PhysicalsMyInfo.BodyBean) {
        tv_4_submit.setOnClickDelay {
            LogUtil.e(TAG, "提交评价")
            // This check, not the button's clickable flag, makes the click do nothing at 50;
            // otherwise blank or whitespace-only text shows a toast instead of posting.
            if (pInfoBase.flowStatus != 50) {
                val pj = et_pj.text.toString()
                if (pj.isBlank()) {
                    ToastUtil.show(App.getContext(), "请输入评价内容")
                } else {
                    LogUtil.e(TAG, "提交:$pj")
                    submitPJ(pj, pInfoBase.pfid)
                }
            }
        }

        // The button is visible only when step1_status is 1 and flowStatus is from 10 to 19,
        // because the >=20 block hides it.
        tv_1_yu.setOnClickDelay {
            LogUtil.e(TAG, "预约")
            reserve(pInfoBase.pfid)
        }
        // Only logs; no action is taken.
        tv_2_gt.setOnClickDelay {
            LogUtil.e(TAG, "立即沟通")
        }
        // The target depends on flowStatus: 0 opens the questionnaire, 10 offers a choice, and any
        // other value opens the answered questionnaire page in a web view.
        rl_1_c.setOnClickDelay {
            LogUtil.e(TAG, "问卷" + pInfoBase.eid)

            if (pInfoBase.flowStatus == 0) {
                /**
                 * 未答题
                 */
                startActivity(
                    DareQuestionActivity::class.java,
                    "eid", pInfoBase.eid,
                    "type", "physicals",
                    "oid", pInfoBase.pfid
                )
            } else if (pInfoBase.flowStatus == 10) {
                // The cancel button is relabelled to retake and OK to view; the listener's
                // onDismiss opens the questionnaire again and onClick opens the answered page.
                val myDialog = MyDialog(this, "重新答题或者查看")
                myDialog.btnCancel.text = "重新答题"
                myDialog.btnOK.text = "查看答题"
                myDialog.show()
                myDialog.setOnDialogListener(object : MyDialog.OnDialogListener {

                    override fun onDismiss() {
                        startActivity(
                            DareQuestionActivity::class.java,
                            "eid", pInfoBase.eid,
                            "type", "physicals",
                            "oid", pInfoBase.pfid
                        )
                    }

                    override fun onClick() {
                        startActivity(
                            WebViewX5Activity::class.java,
                            "title", "体检问卷",
                            "path", pInfoBase.step1.answered_url
                        )
                    }
                })
            } else {
                startActivity(
                    WebViewX5Activity::class.java,
                    "title", "体检问卷",
                    "path", pInfoBase.step1.answered_url
                )
            }

        }
        // The panel can be clicked at any status, but it is visible only from flowStatus 40.
        con_3_yes.setOnClickDelay {
            startActivity(
                PDFViewActivity::class.java,
                *arrayOf("title", pInfoBase.step3.step3_msg, "pdfUrl", pInfoBase.step3.pdfUrl)
            )
        }

    }

    // Puts every step widget that the thresholds change back into its not-started look, so
    // initMyData applies them to a known baseline.
    private fun initMyView() {
        tv_1_yu.visibility = View.GONE
        im_1_go.visibility = View.GONE
        im_status_1.setImageResource(R.drawable.physicals_status_n)
        im_t_2.setImageResource(R.drawable.physicals_num2_n)
        im_t_3.setImageResource(R.drawable.physicals_num3_n)
        im_t_4.setImageResource(R.drawable.physicals_num4_n)
        v_line_1_cu.visibility = View.VISIBLE
        v_line_2_cu.visibility = View.GONE
        v_line_3_cu.visibility = View.GONE
        v_line_2_xi.visibility = View.VISIBLE
        v_line_3_xi.visibility = View.VISIBLE
        v_line_4_xi.visibility = View.VISIBLE
        con_2_no.visibility = View.GONE
        con_2_yes.visibility = View.GONE
        con_3_no.visibility = View.GONE
        con_3_yes.visibility = View.GONE
        con_4_yes.visibility = View.GONE
        tv_4_submit.visibility = View.GONE
        im_status_2.visibility = View.GONE
        im_status_3.visibility = View.GONE
        im_status_4.visibility = View.GONE
        tv_2_gt.visibility = View.GONE
        // Cleared because only the >=24 block fills it, so a response below 24 does not show an
        // older summary.
        tv_2_zongjie.text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // EventBus finds this handler by its method name and calls it on the UI thread, so initHttp
    // can show the loading dialog directly.
    fun onEventMainThread(event: EventPhysicals) {
        //重置数据
        initHttp()
    }

    /**
     * 预约
     * 网络请求
     * 请求服务最新状态
     */
    private fun reserve(pfid: String?) {
        loading.show()
        val map = mapOf(
            "pfid" to pfid,
            "flowStatus" to "20"
        )
        HttpUtil.post(
            this,
            "https://api.health-service.example/json/physicalExamFlowUpdate.htm",
            map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String?) {
                    // 解析Json
                    val bean = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    loading.dismiss()
                    // Reloads only when the response parses and its status is "1"; otherwise it
                    // only logs.
                    if (bean != null && bean.status == "1") {
                        initHttp()
                    } else {
                        LogUtil.e(TAG, "Json解析失败")
                    }
                }

                override fun onError(error: Exception, msg: String) {
                    loading.dismiss()
                }
            }
        )
    }

    /**
     * 提交评价
     */
    private fun submitPJ(pjText: String, pfid: String?) {
        loading.show()
        // Sends flowStatus "50" with the current star rating as a Float and the review text; after
        // a status "1" reply, the reload puts step four into its read-only state.
        val map = mapOf(
            "pfid" to pfid,
            "flowStatus" to "50",
            "appraiseScore" to tv_pj_star.rating,
            "appraise" to pjText
        )
        HttpUtil.post(
            this,
            "https://api.health-service.example/json/physicalExamFlowUpdate.htm",
            map,
            object : HttpUtil.OnResultListener {
                override fun onSuccess(result: String?) {
                    // 解析Json
                    val bean = JsonUtil.parseJsonToBean(result, SimpleInfo::class.java)
                    loading.dismiss()
                    if (bean != null && bean.status == "1") {
                        initHttp()
                    } else {
                        LogUtil.e(TAG, "Json解析失败")
                    }
                }

                override fun onError(error: Exception, msg: String) {
                    loading.dismiss()
                }
            }
        )
    }
}
