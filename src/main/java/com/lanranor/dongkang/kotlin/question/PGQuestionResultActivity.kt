/*
 * Shows the result of a health questionnaire and lets the user sign up with a health team from it.
 * initView reads the PGResultInfo extra, fills the grade badge and loads the report page into a
 * WebView; the page, the go button and the loading dialog are revealed or dismissed only when
 * loading finishes. The pay button checks the sign status and opens a separate pay screen. The go
 * button checks it again and submits a zero-price signing, which setPayInfo routes to WeChat,
 * Alipay or straight to payedInfo. payedInfo confirms the order and myFinish picks the next
 * screen; the EventBus registration made in initView is released in onDestroy.
 */
package com.lanranor.dongkang.kotlin.question

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.lanranor.dongkang.App
import com.lanranor.dongkang.BaseActivity
import com.lanranor.dongkang.MainActivity
import com.lanranor.dongkang.R
import com.lanranor.dongkang.business.ShareBusiness
import com.lanranor.dongkang.business.WechatPayBusiness
import com.lanranor.dongkang.business.alipay.AliPayBusiness
import com.lanranor.dongkang.business.alipay.PayResult
import com.lanranor.dongkang.info.EnlistEvent
import com.lanranor.dongkang.info.FirstEvent
import com.lanranor.dongkang.info.SignApplyPayInfo
import com.lanranor.dongkang.info.SignExpertInfo
import com.lanranor.dongkang.info.WXPayEvent
import com.lanranor.dongkang.info_new.AddFamilyEvent
import com.lanranor.dongkang.info_new.CheckSignInfo
import com.lanranor.dongkang.info_new.EventAlertStatus
import com.lanranor.dongkang.info_new.EventEvaluation
import com.lanranor.dongkang.info_new.EventToast
import com.lanranor.dongkang.info_new.PGResultInfo
import com.lanranor.dongkang.info_new.home.HostedActivity_201902
import com.lanranor.dongkang.kotlin.setOnClickDelay
import com.lanranor.dongkang.kotlin.lightService.LightlyServiceSignPayActivity
import com.lanranor.dongkang.ui_new.sign.dialog.ISignBackView
import com.lanranor.dongkang.ui_new.sign.dialog.ISignPayView
import com.lanranor.dongkang.ui_new.sign.dialog.SignPayDialogPresenter
import com.lanranor.dongkang.utils.HttpUtil
import com.lanranor.dongkang.utils.JsonUtil
import com.lanranor.dongkang.utils.LogUtil
import com.lanranor.dongkang.utils.MoneyUtil
import com.lanranor.dongkang.utils.MyDialog
import com.lanranor.dongkang.utils.MyDialogJ
import com.lanranor.dongkang.utils.OtherUtils
import com.lanranor.dongkang.utils.PrefUtil
import com.lanranor.dongkang.utils.ToastUtil
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import de.greenrobot.event.EventBus

/**
 * Also receives button callbacks from the SignPayDialogPresenter, which it creates with itself as
 * both the pay view and the back view.
 */
class PGQuestionResultActivity : BaseActivity(), ISignPayView, ISignBackView {
    /*上一个页面传过来的数据*/
    lateinit var bodyBean: PGResultInfo.BodyBean
    var qType: Int = 0//问卷类型
    private var presenter: SignPayDialogPresenter? = null

    /**
     * Set to true when a WeChat payment starts, and cleared again on any failure or once payedInfo
     * has finished.
     */
    private var isWXPay = false//是否是微信支付
    var isFamily: Boolean = false//是不是家人
    /**
     * Set to true on a success from the Alipay handler or a "支付成功" event; reset once payedInfo's
     * request returns.
     */
    private var paySuccess = false//如果支付成功
    /**
     * Filled by setPayInfo from the sign response and sent back by payedInfo to confirm the
     * signing.
     */
    var order_no: String? = null
    /**
     * Stays at -1 until getSignInfo2 succeeds and sets it to 0. It is sent as payType, and a
     * success event only triggers payedInfo while it is 0.
     */
    var payMyType = -1
    /********************************  支付参数  */
    private val SDK_PAY_FLAG = 1
    /**
     * Kept from the sign response and passed to the WeChat pay call.
     */
    var prepay_id: String? = null
    /**
     * Holds the formatted report price for logging on the pay click; both sign submissions
     * overwrite it with "0" before building their request.
     */
    var price1: String = ""

    /**
     * initView must run before initListener because the handlers rely on the data initView loads,
     * such as bodyBean.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.lanranor.dongkang.R.layout.activity_start_question_pg_result)
        initView()
        initListener()


    }

    private fun initView() {

        // Hidden until the report page finishes loading; onPageFinished later shows the scroll
        // view and the go button, while rl_pay is not shown again in this class.
        findViewById<ScrollView>(com.lanranor.dongkang.R.id.scroll_view).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(com.lanranor.dongkang.R.id.rl_pay).visibility = View.INVISIBLE
        findViewById<TextView>(com.lanranor.dongkang.R.id.id_btn_go).visibility = View.INVISIBLE

        // Resets the stored assessment status to 0 each time a result is shown.
        PrefUtil.putLong("assessStatus", 0, App.getContext())
        // Registered here so the onEventMainThread handlers receive FirstEvent and EventToast;
        // onDestroy unregisters.
        EventBus.getDefault().register(this)
        presenter = SignPayDialogPresenter(this, this)

        // Falls back to 1 when the caller passes no type.
        qType = intent.getIntExtra("qType", 1)
        isFamily = intent.getBooleanExtra("isFamily", false)
        LogUtil.e(TAG, "isFamily==" + isFamily)
        // TAG is replaced after the isFamily log line, so that line still uses the inherited tag;
        // the new value becomes the page title.
        TAG = "定制健管团队"
        // Arriving from the family flow means a family member was just added, so that success is
        // broadcast.
        if (isFamily) {
            EventBus.getDefault().post(AddFamilyEvent("添加家人成功"))
        }
        findViewById<TextView>(R.id.tv_Overall_title).text = TAG

        // The on-screen back area is hidden; the system back key still reaches myFinish through
        // onBackPressed.
        findViewById<RelativeLayout>(com.lanranor.dongkang.R.id.rl_fanhui).visibility = View.INVISIBLE


        // Without this extra the method returns early: no loading dialog, no WebView, and bodyBean
        // stays unassigned.
        val info = intent.getParcelableExtra<PGResultInfo>("info")

        if (info == null) {
            LogUtil.e(TAG, "info==null")
            return
        }
        // Stays visible until onPageFinished dismisses it.
        loadingDialog.show()
        // Only the first body entry is used, so the list must hold at least one element.
        bodyBean = info.body[0]
        findViewById<TextView>(R.id.tv_name).text = bodyBean.testName + "："//检测名称

        /*预警状态为1时通知*/

        if (!OtherUtils.isMyAccount(uid) && bodyBean.alertStatus == 1) {
            EventBus.getDefault().post(EventAlertStatus(bodyBean.alertStatus))
        }
        // The alert status is stored only for the user's own, non-family account.
        if (!isFamily && OtherUtils.isMyAccount(uid)) {
            PrefUtil.putInt("alertStatus", bodyBean.alertStatus, App.getContext())
        }
        /*显示分数*/
        if (bodyBean.examReport != null) {
            // The badge reads level followed by plus, e.g. level "B" and plus "+" shows "B+".
            // Colours are tested A, then B, then C, ignoring case, so a level containing both "A"
            // and "B" gets the A shape. Any other level gets the D shape.
            findViewById<TextView>(R.id.tv_info).text = bodyBean.examReport.msg
            findViewById<TextView>(R.id.tv_fen_fraction_pg).text = bodyBean.examReport.level + bodyBean.examReport.plus
            if (bodyBean.examReport.level.contains("A") || bodyBean.examReport.level.contains("a")) {
                findViewById<TextView>(R.id.tv_fen_fraction_pg).setBackgroundResource(com.lanranor.dongkang.R.drawable.shape_dot_hosted_a)
            } else if (bodyBean.examReport.level.contains("B") || bodyBean.examReport.level.contains("b")) {
                findViewById<TextView>(R.id.tv_fen_fraction_pg).setBackgroundResource(com.lanranor.dongkang.R.drawable.shape_dot_hosted_b)
            } else if (bodyBean.examReport.level.contains("C") || bodyBean.examReport.level.contains("c")) {
                findViewById<TextView>(R.id.tv_fen_fraction_pg).setBackgroundResource(com.lanranor.dongkang.R.drawable.shape_dot_hosted_c)
            } else {
                findViewById<TextView>(R.id.tv_fen_fraction_pg).setBackgroundResource(com.lanranor.dongkang.R.drawable.shape_dot_hosted_d)
            }
        }

        // Formatted from the report's price; only the pay-click log uses it before a submission
        // resets it.
        price1 = MoneyUtil.formatPriceByString(bodyBean.price)

        // Built with the application context and attached to ll_mavin only after its client and
        // URL are set.
        val webView = WebView(applicationContext, null)
        webView.isHorizontalScrollBarEnabled = false//水平不显示
        webView.isVerticalScrollBarEnabled = false //垂直不显示
        val webSetting: WebSettings = webView.settings
        webSetting.javaScriptEnabled = true
        // Each link is loaded in this same view, and returning true keeps the load from being
        // handed elsewhere.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            //网页加载完成后显示内容
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Reveals the report, scrolls it back to the top and shows the go button; this is
                // where the loading dialog from initView is dismissed.
                findViewById<ScrollView>(com.lanranor.dongkang.R.id.scroll_view).visibility = View.VISIBLE
                findViewById<ScrollView>(com.lanranor.dongkang.R.id.scroll_view).smoothScrollTo(0, 0)
                findViewById<TextView>(com.lanranor.dongkang.R.id.id_btn_go).visibility = View.VISIBLE
                loadingDialog.dismiss()
            }
        }
        // If reportUrl never finishes loading, the scroll view and go button stay hidden.
        webView.loadUrl(bodyBean.reportUrl)
        findViewById<LinearLayout>(com.lanranor.dongkang.R.id.ll_mavin).addView(webView)
    }


    private fun initListener() {
        // rl_fanhui is hidden in initView but still wired to myFinish; the total price row does
        // the same.
        findViewById<RelativeLayout>(com.lanranor.dongkang.R.id.rl_fanhui).setOnClickDelay {
            myFinish()
        }
        findViewById<LinearLayout>(com.lanranor.dongkang.R.id.rl_zong_price).setOnClickDelay {
            myFinish()
        }


        // Starts the sign check for this report's team id and leads to the separate pay screen
        // through initPayData.
        findViewById<Button>(com.lanranor.dongkang.R.id.id_btn_pay).setOnClickDelay {
            LogUtil.e(TAG, "去支付" + price1)
            getSignInfo(bodyBean.tid)//得到签约信息

        }
        // Clickable only once onPageFinished has made it visible.
        findViewById<TextView>(com.lanranor.dongkang.R.id.id_btn_go).setOnClickDelay {
            showDialogMsg()
        }
    }

    /**
     * Single-button notice: its title, cancel button and divider are hidden. Pressing OK starts
     * getSignInfo2; dismissing it does nothing.
     */
    private fun showDialogMsg() {
        val dialog = MyDialogJ(this, "欢迎你加入乐活！请查阅首页\"小信箱\"里的健康信件；您的健康顾问会与你电话联系！")
        dialog.tv_title.visibility = View.GONE
        dialog.btnCancel.visibility = View.GONE
        dialog.dialog_line_shu.visibility = View.GONE
        dialog.btnOK.text = "知道了"
        dialog.setOnDialogListener(object : MyDialogJ.OnDialogListener {
            override fun onClick() {
                getSignInfo2(bodyBean.tid)//得到签约信息
            }

            override fun onDismiss() {
            }
        })
        dialog.show()
    }

    /**
     * Back does not simply close the page; it goes through the same routing as every other exit.
     */
    override fun onBackPressed() {
        myFinish()
    }


    /**
     * Opens MainActivity with label "one"; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
     * existing MainActivity, and this page finishes itself.
     */
    private fun goOne() {
        val intent1 = Intent(this, MainActivity::class.java)
        intent1.putExtra("label", "one")
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent1)
        finish()
    }

    /**
     * Same routing as goOne, but with label "four" for the family flow.
     */
    private fun goFamily() {
        LogUtil.e(TAG, "goFamily=")
        val intent1 = Intent(this, MainActivity::class.java)
        intent1.putExtra("label", "four")
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent1)
        finish()
    }


    /**
     * Sends tid, the signer uid, the booker's bf_uid and type 0 to the sign check. The signer is
     * the stored uid, or the activity's own uid in the family flow. On status "1" with a body, it
     * marks its own intent with payMyType 0 and opens the pay screen with the first body entry.
     * Any other status shows the server message in a one-button dialog, and a parse failure is
     * only logged.
     */
    private fun getSignInfo(tid: String) {
        val bfuid = PrefUtil.getLong("bf_uid", 0, App.getContext())
        var uid = PrefUtil.getLong("uid", 0, App.getContext())
        if (isFamily) {
            uid = this.uid
        }
        LogUtil.e(TAG, "bf_uid=$bfuid")
        LogUtil.e(TAG, "uid=$uid")
        val map = mapOf(
            "tid" to tid,
            "uid" to uid,
            "fUid" to bfuid,
            "type" to 0
        )
        loadingDialog.show()
        LogUtil.e("签约之前调取的接口url", "https://api.health-app.example/json/checkSignV4.htm")
        HttpUtil.postNoToast(this, "https://api.health-app.example/json/checkSignV4.htm", map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                LogUtil.e("签约之前调取的接口info", result)
                val info = JsonUtil.parseJsonToBean(result, CheckSignInfo::class.java)
                if (info == null) {
                    LogUtil.e("签约之前调取的接口info", "JSON解析失败")
                    return
                }
                if ("1" == info.status && info.body != null) {
                    this@PGQuestionResultActivity.intent.putExtra("payMyType", 0)
                    initPayData(info.body[0])
                } else {
                    val dialog = MyDialog(this@PGQuestionResultActivity, info.msg)
                    dialog.btnCancel.visibility = View.GONE
                    dialog.show()
                    dialog.btnOK.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                LogUtil.e("签约之前调取的接口error", error!!.message)
                loadingDialog.dismiss()
            }

        })
    }

    /*初始化支付数据*/
    fun initPayData(signInfo: CheckSignInfo.BodyBean) {
        val intent = Intent(this, LightlyServiceSignPayActivity::class.java)
        intent.putExtra("signInfo", signInfo as Parcelable)
        intent.putExtra("payMyType", 0)
        intent.putExtra("isFamily", isFamily)
        startActivity(intent)
    }


    /**
     * Reached only from cardOrPay, with no invite code. The booker is the stored bf_uid and the
     * signer is this activity's uid; all prices are "0". mapOf is read-only, so a non-blank code
     * rebuilds the whole map with an extra "fcode" key. On success setPayInfo takes over, and the
     * loading dialog stays up for the payment step.
     */
    private fun toPaySign(fCode: String?) {
        price1 = "0"
        val bf_uid = PrefUtil.getLong("bf_uid", 0, App.getContext())
        var map = mapOf(
            "uid" to bf_uid,//预约人的id
            "tid" to bodyBean.tid,
            "signFor" to uid,//签约人的id
            "gcPrice" to "0",
            "payPrice" to price1,
            "price" to price1,
            "payType" to payMyType
        )
        /*带上邀请码*/
        if (!fCode.isNullOrBlank()) {
            map = mapOf(
                "uid" to bf_uid,//预约人的id
                "tid" to bodyBean.tid,
                "signFor" to uid,//签约人的id
                "gcPrice" to "0",
                "payPrice" to price1,
                "price" to price1,
                "payType" to payMyType,
                "fcode" to fCode
            )
        }
        LogUtil.e("签约提交url", "https://api.health-app.example/json/signTeamV9.htm")
        LogUtil.e("签约参数=", map.toString())
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-app.example/json/signTeamV9.htm", map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                LogUtil.e("支付提交result=", result)
                val info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo::class.java)
                if (info == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败")
                    loadingDialog.dismiss()
                    return
                }
                if ("1" == info.status && info.body != null && info.body.size > 0) {
                    setPayInfo(info)
                } else {
                    loadingDialog.dismiss()
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
                LogUtil.e("签约申请支付提交error", "" + error.toString())
            }

        })
    }

    /**
     * Keeps prepay_id and order_no for the later steps. When pay_status is 1, payType picks the
     * channel: 1 or 9 goes to WeChat, 0, 7 or 10 to Alipay, and anything else is only logged. Any
     * other pay_status needs no payment and confirms the signing at once.
     */
    private fun setPayInfo(info: SignApplyPayInfo) {
        val body = info.body[0]
        /* pay_status为1时需要支付，否则直接确认签约 */
        val status = body.pay_status
        prepay_id = body.prepay_id
        order_no = body.order_no
        if (status == 1) {
            val payType = body.payType
            when {
                payType == 1 || payType == 9 -> {
                    /* 调用微信支付*/
                    toWXPay(prepay_id)
                }
                payType == 0 || payType == 7 || payType == 10 -> {
                    /* 调用支付宝支付*/
                    toZFBPay(body.orderString)
                }
                else -> {
                    LogUtil.e(TAG, "支付方式不对")
                }
            }
        } else {
            payedInfo()
        }

    }

    /**
     * Own accounts first broadcast an EnlistEvent, then order_no is confirmed with the server. A
     * body status of 20 also broadcasts WXPayEvent(true) for the own account and leaves through
     * myFinish. Status 10 leaves without the broadcast, and any other status keeps the page open.
     * A non-"1" response shows its message as a toast. Both callbacks reset the pay flags so a
     * later event starts clean.
     */
    private fun payedInfo() {
        if (OtherUtils.isMyAccount(uid)) {
            EventBus.getDefault().post(EnlistEvent("enlist"))
        }
        LogUtil.e("order_no", order_no)
        val map = mapOf("order_no" to order_no)
        LogUtil.e("支付完成之后调用接口url", "https://api.health-app.example/json/signSuccess.htm")
        HttpUtil.post(this, "https://api.health-app.example/json/signSuccess.htm", map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                LogUtil.e("支付完成之后调用接口info", result)
                val info = JsonUtil.parseJsonToBean(result, SignExpertInfo::class.java)
                if (info == null) {
                    LogUtil.e("支付完成之后调用接口info", "JSON解析失败")
                } else if ("1" == info.status && info.body != null && info.body.size > 0) {

                    val body = info.body[0]
                    val status = body.status
                    if (status == 20) {
                        if (OtherUtils.isMyAccount(uid)) {
                            EventBus.getDefault().post(WXPayEvent(true))
                        }
                        myFinish()
                    } else if (status == 10) {
                        myFinish()
                    }
                } else {
                    ToastUtil.show(App.getContext(), info.msg)
                }
                loadingDialog.dismiss()
                isWXPay = false
                paySuccess = false
            }

            override fun onError(error: Exception?, msg: String?) {
                LogUtil.e("支付完成之后调用接口error", "" + error.toString())
                loadingDialog.dismiss()
                isWXPay = false
                paySuccess = false
            }

        })
    }


    /**
     * Stops with a toast if WeChat is missing or unsupported. Otherwise it sets isWXPay and hands
     * prepay_id to the pay business; a "支付成功" FirstEvent is what later leads on to payedInfo.
     */
    private fun toWXPay(prepay_id: String?) {
        LogUtil.e(TAG + " msg", "微信支付")

        if (!ShareBusiness.isWXAppInstalledAndSupported(this)) {
            isWXPay = false
            ToastUtil.show(App.getContext(), "请先安装微信")
            loadingDialog.dismiss()
            return
        }
        isWXPay = true
        WechatPayBusiness.getInstance().init(this)
        WechatPayBusiness.getInstance().callpay(prepay_id)
    }

    /*调用支付宝实现*/
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val map =
                        msg.obj as MutableMap<String, String>
                    val payResult =
                        PayResult(map)
                    /**
                     * 对于支付结果，请商家以服务器异步通知结果为准,客户端返回的只是参考信息
                     */
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        paySuccess = true
                        payedInfo()
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知
                        isWXPay = false
                        paySuccess = false
                        EventBus.getDefault().post(EventToast("支付取消"))
                        loadingDialog.dismiss()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * A blank orderString stops with a "支付失败" toast. Otherwise the result map from fastPay is
     * wrapped in a Message tagged SDK_PAY_FLAG and posted to mHandler.
     */
    private fun toZFBPay(orderInfo: String?) {
        LogUtil.e(TAG + " msg", "支付宝")

        if (orderInfo.isNullOrBlank()) {
            ToastUtil.show(App.getContext(), "支付失败")
            loadingDialog.dismiss()
            return
        }
        AliPayBusiness.getInstance()
            .fastPay(this, orderInfo, true, object : AliPayBusiness.OnNewCallBack {
                override fun OnCallBack(obj: MutableMap<String, String>) {
                    LogUtil.e("支付宝info=", obj.toString())
                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = obj
                    mHandler.sendMessage(msg)
                }
            })
    }

    /**
     * A "支付成功" event marks the payment as made. It calls payedInfo only when the presenter dialog
     * is not showing and payMyType is 0, which holds only after getSignInfo2 succeeds. Any other
     * message resets the flags and is reposted as an EventToast for the handler below.
     */
    fun onEventMainThread(event: FirstEvent?) {
        loadingDialog.dismiss()
        if (event != null && "支付成功" == event.msg) {
            paySuccess = true
            if (!presenter!!.isShowing && payMyType == 0) {
                payedInfo()
            }
        } else {
            isWXPay = false
            paySuccess = false
            EventBus.getDefault().post(EventToast(event!!.msg))
            loadingDialog.dismiss()
        }
    }

    /**
     * Null events are ignored; otherwise the message is shown as a toast.
     */
    fun onEventMainThread(event: EventToast?) {
        if (event != null) {
            ToastUtil.show(App.getContext(), event.msg)
        }
    }

    /** 直接返回*/
    override fun backExit() {
        myFinish()
    }

    /** 暂不支付 放弃支付 */
    override fun backOrAbandon() {
        presenter!!.dismiss()
        myFinish()
    }


    /** 查看支付内容 或者进入支付 */
    override fun cardOrPay() {
        presenter!!.dismiss()
        val btnText = presenter!!.btn2Text
        when (btnText) {
            "去查看" -> {
                myFinish()
            }
            "继续支付" -> {
                //继续支付
                toPaySign(null)
            }
        }
    }

    /**
     * The family flow returns to MainActivity's "four" tab. Otherwise it sets leadFrameSet to 1,
     * posts EventEvaluation(1) and compares the stored bf_uid with this uid. For example, bf_uid
     * 42 and uid 42 go to tab "one", while uid 57 opens HostedActivity_201902.
     */
    private fun myFinish() {
        if (loadingDialog != null)
            loadingDialog.dismiss()
        if (isFamily) {
            goFamily()
        } else {
            PrefUtil.putInt("leadFrameSet", 1, App.getContext())
            EventBus.getDefault().post(EventEvaluation(1))
            val bfuid = PrefUtil.getLong("bf_uid", 0, App.getContext())
            LogUtil.e(TAG, "uid=$bfuid")
            LogUtil.e(TAG, "bfuid=$bfuid")
            if (bfuid == uid) {
                goOne()
            } else {
                startActivity(HostedActivity_201902::class.java)
                finish()
            }
        }
    }


    /*确认之后的逻辑  获取签约信息*/
    private fun getSignInfo2(tid: String) {
        val bfuid = PrefUtil.getLong("bf_uid", 0, App.getContext())
        var uid = PrefUtil.getLong("uid", 0, App.getContext())
        if (isFamily) {
            uid = this.uid
        }
        LogUtil.e(TAG, "bf_uid=$bfuid")
        LogUtil.e(TAG, "uid=$uid")
        val map = mapOf(
            "tid" to tid,
            "uid" to uid,
            "fUid" to bfuid,
            "type" to 0
        )
        loadingDialog.show()
        LogUtil.e("签约之前调取的接口url", "https://api.health-app.example/json/checkSignV4.htm")
        HttpUtil.postNoToast(this, "https://api.health-app.example/json/checkSignV4.htm", map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                loadingDialog.dismiss()
                LogUtil.e("签约之前调取的接口info", result)
                val info = JsonUtil.parseJsonToBean(result, CheckSignInfo::class.java)
                if (info == null) {
                    LogUtil.e("签约之前调取的接口info", "JSON解析失败")
                    return
                }
                if ("1" == info.status && info.body != null) {
                    payMyType = 0
                    toPaySign2(info.body[0])
                } else {
                    val dialog = MyDialog(this@PGQuestionResultActivity, info.msg)
                    dialog.btnCancel.visibility = View.GONE
                    dialog.show()
                    dialog.btnOK.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                LogUtil.e("签约之前调取的接口error", error!!.message)
                loadingDialog.dismiss()
            }

        })
    }


    /*第二个版本的请求*/
    private fun toPaySign2(signInfo: CheckSignInfo.BodyBean) {
        price1 = "0"
        val map = mapOf(
            "uid" to signInfo.uid,//预约人的id
            "tid" to signInfo.tid,
            "signFor" to signInfo.fUid,//签约人的id
            "gcPrice" to "0",
            "payPrice" to price1,
            "price" to price1,
            "payType" to payMyType
        )
        LogUtil.e("签约提交url", "https://api.health-app.example/json/signTeamV9.htm")
        LogUtil.e("签约参数=", map.toString())
        loadingDialog.show()
        HttpUtil.post(this, "https://api.health-app.example/json/signTeamV9.htm", map, object : HttpUtil.OnResultListener {

            override fun onSuccess(result: String?) {
                LogUtil.e("支付提交result=", result)
                val info = JsonUtil.parseJsonToBean(result, SignApplyPayInfo::class.java)
                if (info == null) {
                    LogUtil.e("支付提交result=", "JSON解析失败")
                    loadingDialog.dismiss()
                    return
                }
                if ("1" == info.status && info.body != null && info.body.size > 0) {
                    setPayInfo(info)
                } else {
                    loadingDialog.dismiss()
                }
            }

            override fun onError(error: Exception?, msg: String?) {
                loadingDialog.dismiss()
                LogUtil.e("签约申请支付提交error", "" + error.toString())
            }

        })
    }


    /**
     * Unregisters from EventBus so events posted after the activity closes no longer reach its
     * handlers.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
